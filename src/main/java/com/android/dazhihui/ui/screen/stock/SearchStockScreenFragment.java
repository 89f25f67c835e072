/*
 * Lets the user type a stock code on a custom keyboard, sends the text to the server and lists the
 * matching stocks; when the input is empty it lists the recently browsed or self-selected stocks
 * instead. Requests go through NetworkManager with this fragment as listener, and httpCompleted
 * parses replies of protocol 2939, 2943 or 2955 into the shared parallel arrays of codes, names,
 * types and self-stock flags. It then posts a message to MyHandler, which binds those arrays to
 * SearchAdapter and re-enables clicks. Tapping a row acts on the searchType extra: open a chart,
 * open the warning screen, return a result, or store an index choice. Self-stock adds and deletes
 * made from a row show up when the add/delete broadcast reaches the receiver registered between
 * onResume and onPause.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.LabelMenu;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ImageUtil;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * 搜索股票的Fragment(临时)
 */
@Deprecated
public class SearchStockScreenFragment extends BaseFragment {
    /**
     * Inflated in onCreateView before init runs; initViews and changeLookFace do nothing with the
     * views while this is null.
     */
    private View mRootView = null;


    /**
     * Tab menu shown only when mSearchType is not 0; tab 0 loads the self-stock list and any other
     * tab loads the recent-browse list.
     */
    private LabelMenu mLabelMenu;
    private ListView mListView;
    private TextView mLabelResultView;
    private TextView mLabelRecentStock;
    private EditText mInput;
    private ImageView mImageView;
    private KeyboardUtil mKeyboard;

    /**
     * Created in initData on the caller's looper, so the array binding it does in handleMessage
     * runs on that thread rather than the network thread.
     */
    private MyHandler mHandler;

    private SearchAdapter adapter;
    private MarketDataBase mRms;
    private SelfSelectedStockManager mSSSMgr;
    /**
     * Tint applied to the add and delete icons in the WHITE theme; the BLACK theme uses the
     * drawables untinted.
     */
    private int mFilterColor;

    //请求类型
    private int requestType = 0;
    private String TAG = "SEARCH";
    /**
     * Set by afterTextChanged and cleared by onTextChanged or by update once it has run a search,
     * so update only searches after a fresh edit.
     */
    private boolean onKeyDown = false;
    /**
     * Time of the last edit; update waits until 500 ms past this before searching again.
     */
    private long mLastSearchTime;
    /**
     * Latest input text, set by the TextWatcher and cleared by the clear icon and the receiver;
     * process reads it.
     */
    private CharSequence temp;
    /**
     * Upper-cased text of the last 2939 request; its length decides whether a single result jumps
     * straight to a chart.
     */
    private String mInputCode = "";
    /**
     * False from the moment a reply starts parsing until MyHandler has handled the matching
     * message, so row and icon taps never read arrays that are being rebuilt.
     */
    private boolean mCanClick;
    /**
     * From the searchType extra: 0 goes to market screens, 1 to the warning screen, 2 returns a
     * result to the caller, 3 saves an index choice.
     */
    private int mSearchType = 0;
    private int mType;          //回到行情上用的type
    private boolean isSelfStockList = false;
    /**
     * Parallel arrays rebuilt on each reply and read by the click handlers; the adapter holds
     * references to the same arrays after MyHandler binds them.
     */
    private String[] codes, names, realCodes, tmp_realCodes;
    private boolean[] isMineStock, isLong;
    private int[] types;

    /**
     * Sent in place of the typed text when the input is exactly "03"; SZZS is sent for "04".
     */
    private static String SHZS = "SH000001";
    private static String SZZS = "SZ399001";

    //深广两市指数
    private int mIndexType = 0;

    private View mLabelView;
    private View mInputRelativeLayout, mInputLinearLayout;

    /**
     * Set by the receiver just before it clears the input, so the next process call with empty
     * text keeps the current rows instead of reloading a list.
     */
    private boolean mAddOrDelete = false;

    /**
     * Row whose add or delete icon was tapped last; -1 means none, and the receiver ignores any
     * value outside the adapter's code array.
     */
    private int mAddOrDeletePosition = -1;


    /**
     * Maps a market type byte, plus the code prefix for types 0, 1 and 16, to a label string;
     * unknown types or prefixes give "". For example, type 16 with a code starting "SZ" gives
     * R.string.shenB, and type 10 gives "ETF" without a resource lookup.
     */
    private String getStockType(int type, String code) {
        int result = 0;
        switch (type) {
            case 0:
            case 1:
                if (!TextUtils.isEmpty(code)) {
                    if (code.startsWith("SH")) {
                        result = R.string.huA;
                    } else if (code.startsWith("SZ")) {
                        result = R.string.shenA;
                    } else if (code.startsWith("ZH")) {
                        result = R.string.shenH;
                    } else if (code.startsWith("HK")) {
                        result = R.string.ganggu;
                    } else if (code.startsWith("HH")) {
                        result = R.string.hugangtong;
                    } else if (code.startsWith("NS") || code.startsWith("NY")) {
                        result = R.string.meigu;
                    }
                }
                break;
            case 2:
                result = R.string.jijin;
                break;
            case 3:
                result = R.string.zhaiquan;
                break;
            case 5:
                result = R.string.xzq;
                break;
            case 6:
                result = R.string.waihui;
                break;
            case 7:
                result = R.string.qihuo;
                break;
            case 8:
                result = R.string.qizhi;
                break;
            case 9:
                result = R.string.rgz;
                break;
            case 10:
                return "ETF";
            case 11:
                return "LOF";
            case 12:
                result = R.string.zhuanzhai;
                break;
            case 13:
                result = R.string.xintuo;
                break;
            case 14:
                result = R.string.quanzheng;
                break;
            case 15:
                result = R.string.huigou;
                break;
            case 16: // B股
                if (!TextUtils.isEmpty(code)) {
                    if (code.startsWith("SH")) {
                        result = R.string.huB;
                    } else if (code.startsWith("SZ")) {
                        result = R.string.shenB;
                    }
                }
                break;
            case 17:
                result = R.string.shangpin;
                break;

            default:
                break;
        }
        // A result of 0 means no case matched, and getView then hides the label.
        return result == 0 ? "" : getResources().getString(result);
    }

    /**
     * Stops the system keyboard from appearing so that only the KeyboardUtil keyboard is used. API
     * 10 and older just drop the input type; newer versions hide the soft input in the window mode
     * and call setSoftInputShownOnFocus(false) through reflection, and any failure of that call is
     * swallowed.
     */
    private void setInputType() {
        if (Build.VERSION.SDK_INT <= 10) {
            mInput.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // 通过反射禁止获取焦点时弹出系统键盘
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(mInput, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run after mRootView is inflated and before initData, which attaches listeners to the
     * views found here. The custom keyboard is shown at once, and the clear icon starts hidden
     * until process sees text.
     */
    public void initViews() {
        if (mRootView == null) {
            return;
        }
        mLabelView = mRootView.findViewById(R.id.label_group);
        mLabelMenu = (LabelMenu) mRootView.findViewById(R.id.label_menu_view);
        mLabelResultView = (TextView) mRootView.findViewById(R.id.label_search_result);
        mInput = (EditText) mRootView.findViewById(R.id.edit);
        mInputRelativeLayout = mRootView.findViewById(R.id.searchstock_input);
        mInputLinearLayout = mRootView.findViewById(R.id.input_viewgroup);

        mLabelRecentStock = (TextView) mRootView.findViewById(R.id.label_recent_stock);

        // Plain search (type 0) shows only the recent-stock label; the other modes show the tab
        // menu for switching between self and recent lists.
        if (mSearchType != 0) {
            mLabelRecentStock.setVisibility(View.GONE);
            mLabelMenu.setVisibility(View.VISIBLE);
        } else {
            mLabelRecentStock.setVisibility(View.VISIBLE);
            mLabelMenu.setVisibility(View.GONE);
        }

        setInputType();
        mKeyboard = new KeyboardUtil(getActivity(), getActivity(), mInput, mRootView);
        mKeyboard.showKeyboard();

        mListView = (ListView) mRootView.findViewById(R.id.searchstock_listview);

        mImageView = (ImageView) mRootView.findViewById(R.id.searchstock_cancel);
        mImageView.setVisibility(View.GONE);
    }

    /**
     * Repaints the root, labels, input and tab menu for the WHITE or BLACK theme; a null theme or
     * any other value leaves them unchanged. The views are assumed found, which holds when
     * initViews ran first, as init does.
     */
    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        if (mLookFace != null) {
            switch (mLookFace) {
                case WHITE:
                    if (mRootView != null) {
                        mRootView.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_bg));
                        mLabelView.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                        mLabelRecentStock.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                        mLabelResultView.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                        mLabelMenu.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                        mInput.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                        mLabelMenu.changeLookFace(mLookFace);
                        mInputRelativeLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_label_bg));
                        mInputLinearLayout.setBackgroundResource(R.drawable.theme_white_search_input_bg);
                    }
                    break;
                case BLACK:
                    if (mRootView != null) {
                        mRootView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_bg));
                        mLabelView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                        mLabelRecentStock.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                        mLabelResultView.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                        mLabelMenu.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                        mInput.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                        mLabelMenu.changeLookFace(mLookFace);
                        mInputRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        mInputLinearLayout.setBackgroundResource(R.drawable.theme_black_search_input_bg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs once from onCreateView. The order matters: extras must be read before initViews picks
     * label visibility, and the views must exist before initData wires them and changeLookFace
     * colours them.
     */
    public void init() {
        // Loads the self-stock list from local storage only when the in-memory list is empty, so
        // that the self flags computed in httpCompleted are correct.
        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
            SelfSelectedStockManager.getInstance().loadDataFromLocal();
        }

        Bundle data = getActivity().getIntent().getExtras();

        if (data != null) {
            // Missing keys read as 0, which selects the plain market search, mType 0 and no index
            // side.
            mSearchType = data.getInt("searchType");
            mType = data.getInt("type");
            mIndexType = data.getInt("index_type");
        }
        mFilterColor = getResources().getColor(R.color.theme_white_self_stock_label_name);
        mSSSMgr = StockController.getInstance().getSelfStockManager();
        initViews();
        initData();

        changeLookFace(mLookFace);
    }

    /**
     * Wires the input, clear icon, list and tabs, then fires the first recent-list request and
     * creates the handler that its reply will use.
     */
    public void initData() {
        mRms = MarketDataBase.getInstance();
        mInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                // Returning true consumes the touch, so the EditText never gets it to raise the
                // system keyboard; the custom keyboard is shown instead.
                return true;
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                temp = "";
                mInput.setText(temp);
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing here and setting again in afterTextChanged leaves onKeyDown true only
                // after a completed edit.
                onKeyDown = false;

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onKeyDown = true;
                mLastSearchTime = System.currentTimeMillis();
                // Searches at once on each edit; update may run process again once 500 ms have
                // passed since this edit.
                process();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while a reply is being parsed or before the first reply has been
                // bound.
                if (!mCanClick) {
                    return;
                }

                if (mSearchType == 0) {
                    // 跳转行情
                    if (realCodes != null && position < realCodes.length && realCodes[position].startsWith("BI")) {
                        MarketVo mv = new MarketVo(names[position], false, false, -1);
                        Functions.goToPlateScreen(getActivity(), mv, realCodes[position]);
                        getActivity().finish();
                    } else {
                        goToMinute(position);
                    }
                } else if (mSearchType == 1) {
                    // 跳转到添加预警页
                    Bundle data = new Bundle();
                    // A non-negative result means a warning already exists for this code, so
                    // screen 8002 is opened; otherwise 8001.
                    if (Functions.isExistWarnCode(realCodes[position]) >= 0) {
                        data.putInt("screenId", 8002);
                    } else {
                        data.putInt("screenId", 8001);
                    }
                    data.putString("name", names[position]);
                    data.putString("code", realCodes[position]);
                    ((BaseActivity) getActivity()).startActivity(AddWarningActivity.class, data);
                    getActivity().finish();
                } else if (mSearchType == 2) {
                    Bundle data = new Bundle();
                    data.putString("name", names[position]);
                    data.putString("code", realCodes[position]);
                    // The market type is sent as a string, so the caller must parse it back.
                    data.putString("type", String.valueOf(types[position]));
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(data));
                    getActivity().finish();
                } else if (mSearchType == 3) {

                    // The choice is saved to MarketDataBase under LEFT_ or RIGHT_ keys according
                    // to mIndexType; any other value just closes the screen.
                    if (mIndexType == 1) {

                        mRms.put("LEFT_INDEX_CODE", realCodes[position]);
                        mRms.put("LEFT_INDEX_NAME", names[position]);
                        mRms.put("LEFT_INDEX_TYPE", types[position]);
                        mRms.close();
                    } else if (mIndexType == 2) {
                        mRms.put("RIGHT_INDEX_CODE", realCodes[position]);
                        mRms.put("RIGHT_INDEX_NAME", names[position]);
                        mRms.put("RIGHT_INDEX_TYPE", types[position]);
                        mRms.close();
                    }
                    getActivity().finish();
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides both keyboards when the list is touched but returns false, so scrolling
                // and item clicks still work.
                mKeyboard.hideSystemInputMethod();
                mKeyboard.hideKeyboard();
                return false;
            }
        });

        sendRecentStockList();
        Functions.statisticsUserAction("", 1178);//搜索股票开启统计
        mHandler = new MyHandler(Looper.myLooper());
        // Tab 0 loads self stocks and any other tab recent stocks; isSelfStockList remembers the
        // choice so that clearing the input reloads the same list.
        mLabelMenu.setOnChangeListener(new LabelMenu.OnChangeListener() {
            @Override
            public void changed(int index) {
                if (index == 0) {
                    isSelfStockList = true;
                    sendSelfStockList();
                } else {
                    isSelfStockList = false;
                    sendRecentStockList();
                }
            }
        });

    }

    /**
     * Builds a StockVo for every row, so the chart screen gets the whole result list and can page
     * from the tapped row. It returns without navigating when there are no results, the position
     * is out of range, or the name count differs from the code count; otherwise it finishes the
     * activity after navigating.
     */
    public void goToMinute(int position) {
        if (realCodes == null) {
            return;
        }

        int size = realCodes.length;

        if (position < 0 || position >= size) {
            return;
        }

        if (names.length != size || names.length != size) {
            return;
        }

        Vector<StockVo> stockList = new Vector<>();
        for (int i = 0; i < size; i++) {

            //String name, String code, int type, boolean is_long
            StockVo vo = new StockVo(names[i], realCodes[i], types[i], isLong[0]);
            stockList.add(vo);
        }
        Bundle bundle = new Bundle();
        StockVo vo = stockList.get(position);
        String code = vo.getCode();
        // A code containing "BI" goes to the plate screen, matching the check in the item click
        // handler.
        if (code != null && code.contains("BI")) {
            MarketVo mv = new MarketVo(vo.getName(), false, false, -1);
            Functions.goToPlateScreen(getActivity(), mv, vo.getCode());
        } else {
            bundle.putParcelable("stock_vo", stockList.get(position));
            LinkageJumpUtil.gotoStockChart(getActivity(), stockList, position, bundle);
        }
        getActivity().finish();
    }


    //接收广播
    private BroadcastReceiver mSelfStockReceiver = new BroadcastReceiver() {

        // On the add/delete broadcast, re-reads the self-stock flag of the row saved in
        // mAddOrDeletePosition and redraws the list. The input is then cleared with mAddOrDelete
        // set, so process hides the clear icon but does not reload a list over the current rows.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                // The broadcast can arrive after the fragment is detached; nothing is touched
                // then.
                if (getActivity() == null) {
                    return;
                }

                if (mAddOrDeletePosition < 0 || mAddOrDeletePosition >= adapter.getMRealCodes().length) {
                    return;
                }

                boolean is_myStock = StockController.getInstance().getSelfStockManager().exitSelfStock(adapter.getMRealCodes()[mAddOrDeletePosition]);
                adapter.setisMineStock(mAddOrDeletePosition, is_myStock);

                adapter.notifyDataSetChanged();

                mAddOrDelete = true;
                temp = "";
                mInput.setText(temp);
            }
        }
    };

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver is only active while the
        // screen is in the foreground.
        getActivity().unregisterReceiver(mSelfStockReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mSelfStockReceiver,
                new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));
    }

    /**
     * Delayed re-search: process runs only when an edit is pending and at least 500 ms have passed
     * since it. For example, with the last edit at t=1000 ms, a call at 1400 does nothing and a
     * call at 1500 runs process and clears the flag.
     */
    public void update() {
        //处理updateUI
        if (onKeyDown) {
            long systime = System.currentTimeMillis();

            if (systime >= mLastSearchTime + 500) {
                onKeyDown = false;
                process();
            }
        }
    }

    /**
     * Expects temp to hold the current input. Non-empty text switches the header to the result
     * label and sends a search; "03" and "04" search fixed index codes and "max911" (any case)
     * opens ScrectScreen. Empty text restores the list header and reloads the self or recent list,
     * unless a self-stock change just cleared the input.
     */
    public void process() {
        if (temp.length() > 0) {
            mLabelMenu.setVisibility(View.GONE);
            mLabelRecentStock.setVisibility(View.GONE);
            mLabelResultView.setVisibility(View.VISIBLE);
            mAddOrDelete = false;
            if (mImageView.getVisibility() == View.GONE) {
                mImageView.setVisibility(View.VISIBLE);
            }

            if (temp.toString().equals("03")) {
                send(SHZS);
            } else if (temp.toString().equals("04")) {
                send(SZZS);
            } else if (temp.toString().toLowerCase().equals("max911")) {
                ((BaseActivity) getActivity()).startActivity(ScrectScreen.class);
            } else {
                send(temp.toString());
            }
        } else {
            // Reloads only when the clear did not come from the receiver and the two list headers
            // are not both on screen.
            if (!mAddOrDelete && !(mLabelMenu.isShown() && mLabelRecentStock.isShown())) {
                if (mSearchType == 0) {
                    mLabelRecentStock.setVisibility(View.VISIBLE);
                } else {
                    mLabelMenu.setVisibility(View.VISIBLE);
                }
                mLabelResultView.setVisibility(View.GONE);

                if (isSelfStockList) {
                    sendSelfStockList();
                } else {
                    sendRecentStockList();
                }
            }

            if (mImageView.getVisibility() == View.VISIBLE) {
                mImageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends protocol 2939 with the upper-cased text, which is also saved in mInputCode for the
     * auto-jump check on the reply.
     */
    public void send(String code) {
        WrapRequest request = null;
        request = new WrapRequest(2939);
        request.writeString(mInputCode = code.toUpperCase());
        NioRequest nr = new NioRequest(request);
        nr.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nr);
    }

    /**
     * Protocol 2955 with sub-type 106 and the browse-history codes; sendSelfStockList uses 107 and
     * the self-stock codes. Both replies are parsed by the same 2955 branch.
     */
    public void sendRecentStockList() {
        WrapRequest request = new WrapRequest(2955);
        request.writeShort(106);
        request.writeShort(requestType);
        request.writeVector(mSSSMgr.getBrowseStockCodeVector());
        NioRequest nr = new NioRequest(request);
        nr.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nr);
    }

    public void sendSelfStockList() {
        WrapRequest request = new WrapRequest(2955);
        request.writeShort(107);
        request.writeShort(requestType);
        request.writeVector(mSSSMgr.getSelfStockCodeVector());
        NioRequest nr = new NioRequest(request);
        nr.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nr);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Only NioResponse replies are parsed; timeouts and network errors are ignored, so
        // mCanClick keeps whatever value it had.
        if (response instanceof NioResponse) {
            NioResponse nr = (NioResponse) response;
            httpCompleted(nr.getData());
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    /**
     * Parses a reply into the shared arrays and tells MyHandler what to do: message 1 binds the
     * new arrays and enables clicks, message 2 only enables clicks. A null payload returns with no
     * message; an empty 2939 payload posts message 2 and leaves the old rows shown.
     */
    public void httpCompleted(NioResponse.ResponseData result) {
        byte[] resultStr = result.data;
        int protocol = result.protocolType;
        if (resultStr == null) {
            return;
        }
        if (resultStr.length == 0) {
            if (protocol == 2939) {
                mCanClick = false;
                Message message = Message.obtain(mHandler, 2);
                mHandler.sendMessage(message);
                return;
            }
        }
        // Blocks taps from here until the handler runs, because the arrays below are replaced
        // while the list may still show the old ones.
        mCanClick = false;
        ParseResponse response = new ParseResponse(resultStr);
        try {
            // The 2955 layout: three skipped shorts, a row count, then for each row a code, a
            // name, a change-flag byte, a market-type byte and six ints. Only code, name and type
            // are kept.
            if (protocol == 2955) {
                response.readShort();
                response.readShort();
                response.readShort();
                int len2 = response.readShort();
                realCodes = new String[len2];
                codes = new String[len2];
                types = new int[len2];
                names = new String[len2];
                isMineStock = new boolean[len2];
                isLong = new boolean[len2];
                for (int i = 0; i < len2; i++) {
                    //代码
                    realCodes[Math.abs(0 + i)] = response.readString();
                    //股票名称
                    names[Math.abs(0 + i)] = response.readString();
                    //涨跌标志
                    response.readByte();
                    //市场类别
                    int type = response.readByte();
                    types[i] = type;
                    //昨收
                    response.readInt();
                    //最新
                    response.readInt();
                    //买价
                    response.readInt();
                    //卖价
                    response.readInt();
                    //现量
                    response.readInt();
                    //总量
                    response.readInt();
                    // The self flag comes from the local self-stock manager, not from the reply.
                    isMineStock[Math.abs(0 + i)] = StockController.getInstance().getSelfStockManager().exitSelfStock(realCodes[Math.abs(0 + i)]);
                    codes[Math.abs(0 + i)] = Functions.getRealCode(realCodes[Math.abs(0 + i)]);
                }
                Message message = Message.obtain(mHandler, 1);
                mHandler.sendMessage(message);
            } else if (protocol == 2943) {
                //名称
                //代码
                //市场类别
                int allLen = response.readShort();
                // Temporary arrays sized to allAllen rows; every row is kept, so count ends equal
                // to allLen and the copies below take all of them.
                String[] tmp_names = new String[allLen];
                String[] tmp_codes = new String[allLen];
                tmp_realCodes = new String[allLen];
                int[] tmp_types = new int[allLen];
                boolean[] tmp_isMineStock = new boolean[allLen];
                int count = 0;
                for (int i = 0; i < allLen; i++) {

                    String code = response.readString();
                    String name = response.readString();
                    int type = response.readByte();
                    tmp_realCodes[count] = code;    //返回真实代码(大盘全部前面)
                    tmp_names[count] = name;    //股票名称
                    // The display code comes from Functions.getRealCode, while the full code is
                    // kept in tmp_realCodes for requests and navigation.
                    tmp_codes[count] = Functions.getRealCode(tmp_realCodes[count]); //股票代码
                    //是否自选
                    tmp_isMineStock[count] = StockController.getInstance().getSelfStockManager().exitSelfStock(tmp_realCodes[count]);

                    tmp_types[count] = type;
                    count = count + 1;
                }

                names = new String[count];
                codes = new String[count];
                types = new int[count];
                realCodes = new String[count];
                isMineStock = new boolean[count];
                // isLong is only allocated here, so every entry stays false for this protocol.
                isLong = new boolean[count];

                System.arraycopy(tmp_names, 0, names, 0, count);
                System.arraycopy(tmp_codes, 0, codes, 0, count);
                System.arraycopy(tmp_types, 0, types, 0, count);
                System.arraycopy(tmp_realCodes, 0, realCodes, 0, count);
                System.arraycopy(tmp_isMineStock, 0, isMineStock, 0, count);


                Message message = Message.obtain(mHandler, 1);
                mHandler.sendMessage(message);
                // Returns before response.close and the trailing message 2; message 1 already
                // re-enables clicks.
                return;

            } else if (protocol == 2939) {
                // A single match: code, name and type byte come first, then a flag byte, a short,
                // five ints and a trading byte; isLong[0] is true only when that last byte is 1.
                String code = response.readString();
                String name = response.readString();
                int type = response.readByte();

                tmp_realCodes = new String[1];
                names = new String[1];
                codes = new String[1];
                types = new int[1];
                realCodes = new String[1];
                isMineStock = new boolean[1];
                isLong = new boolean[1];

                names[0] = name;
                realCodes[0] = code;
                tmp_realCodes[0] = code;
                types[0] = type;
                codes[0] = Functions.getRealCode(code);
                //是否自选
                isMineStock[0] = StockController.getInstance().getSelfStockManager().exitSelfStock(code);
                //涨跌标志
                response.readByte();
                //昨收
                response.readShort();
                //最新
                response.readInt();
                //买价
                response.readInt();
                //卖价
                response.readInt();
                //现量
                response.readInt();
                //总量
                response.readInt();


                int isTrading = response.readByte();
                isLong[0] = isTrading == 1;

                // When a type was passed in, the match is always just listed.
                if (mType != 0) {
                    Message message = Message.obtain(mHandler, 1);
                    mHandler.sendMessage(message);
                    return;
                } else {
                    try {
                        // A typed code longer than five characters jumps straight to the match in
                        // plain search mode, so "600000" (6 chars) opens the chart while "6000"
                        // only lists the row. Other search modes list it.
                        if (mInputCode.length() > 5) {
                            if (mSearchType == 0) {
                                Message message = Message.obtain(mHandler, 2);
                                mHandler.sendMessage(message);
                                if (tmp_realCodes[0].contains("BI")) {
                                    MarketVo mv = new MarketVo(names[0], false, false, -1);
                                    Functions.goToPlateScreen(getActivity(), mv, tmp_realCodes[0]);
                                    getActivity().finish();
                                } else
                                    goToMinute(0);
                            } else {
                                Message message = Message.obtain(mHandler, 1);
                                mHandler.sendMessage(message);
                            }

                            Integer.parseInt(mInputCode);
                        } else {
                            Message message = Message.obtain(mHandler, 1);
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {

                        // Any exception inside the jump path still binds the single row.
                        Message message = Message.obtain(mHandler, 1);
                        mHandler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached after 2955 parsing, after the 2939 path with mType 0, or after a parse error
        // that the outer catch swallowed; the final message 2 re-enables clicks in each case.
        response.close();
        Message message = Message.obtain(mHandler, 2);
        mHandler.sendMessage(message);
    }

    /**
     * Runs on the looper passed in, which is the one initData was called on. Message 1 creates the
     * adapter on first use or swaps in the current arrays; any other what value only re-enables
     * clicks.
     */
    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (adapter == null) {
                    adapter = new SearchAdapter(codes, names, isMineStock, realCodes, types);
                    mListView.setAdapter(adapter);
                } else {
                    // refresh replaces the adapter's array references with the arrays just parsed,
                    // so the adapter and the click handlers see the same rows.
                    adapter.refresh(codes, names, isMineStock, realCodes, types);
                }
                mCanClick = true;
            } else {
                mCanClick = true;
            }
        }
    }


    /**
     * 自定义adapter
     */
    public class SearchAdapter extends BaseAdapter {


        /**
         * References to the arrays passed in, not copies; they are replaced as a whole by refresh.
         */
        private String[] mCodesList;
        private String[] mNameList;
        private String[] mRealCodes;
        private boolean[] isMine;
        private int[] mTypes;

        public SearchAdapter(String[] mCodes, String[] mNames, boolean[] isMine, String[] mRealCodes, int[] mTypes) {
            this.mCodesList = mCodes;
            this.mNameList = mNames;
            this.mRealCodes = mRealCodes;
            this.isMine = isMine;
            this.mTypes = mTypes;
        }

        @Override
        public int getCount() {
            // The row count follows the display-code array; the other arrays are expected to be at
            // least this long.
            return mCodesList.length;
        }

        @Override
        public Object getItem(int position) {
            return mCodesList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder, applies the theme colours, fills code, name and
         * market label, and shows either the add icon or the delete icon with the "already added"
         * label from the row's self flag. The icons are hidden entirely in warning mode
         * (mSearchType 1).
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_stock_list_item, null);
                holder = new ViewHolder();
                holder.stockCode = (TextView) convertView.findViewById(R.id.searchListStockCode);
                holder.stockName = (TextView) convertView.findViewById(R.id.searchListStockName);
                holder.addedLabel = (TextView) convertView.findViewById(R.id.searchListAdded);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.searchListAddIcon);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.searchListDelIcon);
                holder.stockTypeLabel = (TextView) convertView.findViewById(R.id.stockType);
                holder.rightAddLayout = (LinearLayout) convertView.findViewById(R.id.right_add_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mLookFace == LookFace.WHITE) {
                convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
                holder.stockCode.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                holder.stockName.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                holder.stockTypeLabel.setTextColor(0xff666666);
                holder.stockTypeLabel.setBackgroundColor(0xffededf1);
                holder.addIcon.setImageDrawable(ImageUtil.getFilterDrawable(getContext(), R.drawable.search_add_stock,
                        mFilterColor));
                holder.deleteIcon.setImageDrawable(ImageUtil.getFilterDrawable(getContext(), R.drawable.search_delete_stock,
                        mFilterColor));
            } else {
                convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
                holder.stockCode.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                holder.stockName.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                holder.stockTypeLabel.setTextColor(0xffffffff);
                holder.stockTypeLabel.setBackgroundColor(0xff303940);
                holder.addIcon.setImageDrawable(ImageUtil.getOriginDrawable(getContext(), R.drawable.search_add_stock));
                holder.deleteIcon.setImageDrawable(ImageUtil.getOriginDrawable(getContext(), R.drawable.search_delete_stock));
            }

            holder.stockCode.setText(this.mCodesList[position]);
            holder.stockName.setText(this.mNameList[position]);
            // The market label hides when the type or full-code array is shorter than the row
            // count.
            if (mTypes == null || mTypes.length <= position || mRealCodes == null || mRealCodes.length <= position) {
                holder.stockTypeLabel.setVisibility(View.INVISIBLE);
            } else {
                String typeString = getStockType(mTypes[position], mRealCodes[position]);
                if (TextUtils.isEmpty(typeString)) {
                    holder.stockTypeLabel.setVisibility(View.INVISIBLE);
                } else {
                    holder.stockTypeLabel.setVisibility(View.VISIBLE);
                    holder.stockTypeLabel.setText(typeString);
                }
            }
            if (mSearchType == 1) {
                // 隐藏添加自选
                holder.addIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.addedLabel.setVisibility(View.GONE);
            } else {
                if (this.isMine[position]) {
                    holder.addIcon.setVisibility(View.GONE);
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.addedLabel.setVisibility(View.VISIBLE);
                    holder.addedLabel.setText(getString(R.string.alreadyadd));
                } else {
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.addedLabel.setVisibility(View.GONE);
                }
                // Listeners are re-created on every bind so that the captured position matches the
                // current row of a recycled view.
                holder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mCanClick) {
                            return;
                        }

                        // Reads the fragment's arrays rather than the adapter's, and checks bounds
                        // because they may have been replaced since the row was drawn.
                        if (realCodes != null && names != null) {
                            if (position < realCodes.length && position < names.length) {
                                if (!TextUtils.isEmpty(realCodes[position])) {
                                    // The position is saved before adding, so the broadcast
                                    // receiver can refresh this row's flag. A full list opens
                                    // the tip screen (type 32) instead.
                                    mAddOrDeletePosition = position;
                                    if (!StockController.getInstance().getSelfStockManager().addSelfStock(realCodes[position], names[position])
                                            && mSSSMgr.getSelfStockVectorSize() >= 100) {
                                        Intent intent = new Intent(getContext(), TipActivity.class);
                                        intent.putExtra("type", 32);
                                        startActivity(intent);
                                    }
                                } else {
                                    // For an empty code nothing is added; the tip screen is still
                                    // shown when the self list is at 100 or more.
                                    Bundle data = null;
                                    Intent intent = new Intent();
                                    data = new Bundle();
                                    int selfStockSize = mSSSMgr.getSelfStockVectorSize();
                                    if (selfStockSize >= 100) {
                                        data.putInt("type", 32);
                                        intent.putExtras(data);
                                        intent.setClass(getContext(), TipActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }

                    }
                });

                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The stored position lets the receiver update this row's flag once the
                        // change is broadcast.
                        if (!mCanClick || realCodes == null || position >= realCodes.length) {
                            return;
                        }
                        StockController.getInstance().getSelfStockManager().removeSelfStock(realCodes[position]);

                        mAddOrDeletePosition = position;
                    }
                });
            }
            return convertView;
        }

        /**
         * Swaps in new arrays and redraws the list; the arrays are used as they are, not copied.
         */
        public void refresh(String[] mCodes, String[] mNames, boolean[] newIsMineStock, String[] mRealCodes, int[] newTypes) {
            this.mCodesList = mCodes;
            this.mNameList = mNames;
            this.isMine = newIsMineStock;
            this.mRealCodes = mRealCodes;
            this.mTypes = newTypes;
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        /**
         * Has no bounds check; the receiver checks the position against getMRealCodes first.
         */
        public void setisMineStock(int position, boolean isMyStock) {
            this.isMine[position] = isMyStock;
        }

        public String[] getMRealCodes() {
            return mRealCodes;
        }

        public boolean getIsMine(int position) {
            return isMine[position];
        }

        public class ViewHolder {
            public TextView stockCode;
            public TextView stockName;
            public TextView addedLabel;
            public ImageView addIcon;
            public ImageView deleteIcon;
            public TextView stockTypeLabel;
            public LinearLayout rightAddLayout;
        }
    }


    /**
     * Back hides the custom and system keyboards when the custom one is showing, and otherwise
     * finishes the activity. It always returns false, whatever the key.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mKeyboard != null && mKeyboard.isShow()) {
                mKeyboard.hideSystemInputMethod();

                mKeyboard.hideKeyboard();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * Hides both keyboards on a configuration change; this assumes initViews has already created
     * mKeyboard.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mKeyboard.hideSystemInputMethod();
        mKeyboard.hideKeyboard();
    }

    /**
     * True focuses the view and forces the system keyboard open; false hides it using the view's
     * window token.
     */
    public void showSoftInput(Boolean openOrClose, View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (openOrClose) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inflated with no parent, and init runs before the view is returned, so every view and
     * listener is ready when the fragment first draws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.search_stock_screen_fragment, null);
        init();
        return mRootView;
    }
}
