/*
 * Runs a search screen for stock codes and names. Each edit of the input is debounced into
 * process(), which sends a binary keyword request; the replies come back through handleResponse
 * into decode, or into the JSON decoders for HTTP replies. The decoders fill the shared
 * mSearchStockVo, and MyHandler then binds it to the list through SearchAdapter. When the input is
 * empty, the list instead shows the recently browsed codes or the self-selected codes. A single
 * exact match can jump straight to a chart or plate screen. mCanClick blocks list and add taps
 * from the moment decode starts until the handler has processed its next message.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SearchHuiSouStockVo;
import com.android.dazhihui.ui.model.stock.SearchStockVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.KeyboardWizardUtil;
import com.android.dazhihui.ui.widget.LabelMenu;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ImageUtil;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 搜索界面
 */
@Deprecated
public class SearchStockScreenNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Base of the query URL built by sendByHttp, which appends the keyword, then "&p=" and the
     * current page; handleResponse sends the reply to httpDecode.
     */
    private static final String SEARCHSTOCK_URL = "http://203.0.113.10:7879/gw_sugg?key=";
    /**
     * Base of the query URL built by sendHuiSouHttp, which appends only the keyword;
     * handleResponse sends the reply to httpDecodeNew.
     */
    private static final String HUISOU_URL = "https://stock-search.example/stock/query?q=";
    private final int requestType = 0;
    /**
     * Compared with the request-type field of 2955/2990 replies in decode. It is the same value as
     * the 536870912 that sendRecentStockList and sendSelfStockList write for protocol 2990. Its
     * bit 29 is set: 0x20000000 >>> 29 gives 1.
     */
    private final int requestTypeSupportBjs = 0x20000000;
    private final String TAG = "SEARCH";
    /**
     * Registered in init and unregistered in onDestroy. After an add or delete, it re-reads
     * whether the row at mAddOrDeletePosition is now a self-selected stock and redraws the list.
     */
    private final BroadcastReceiver mSelfStockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                if (getActivity() == null)
                    return;
                // A position of -1 means no add or delete icon has been tapped in this screen yet,
                // so there is no row to update.
                if (mAddOrDeletePosition < 0)
                    return;
                if (adapter != null && adapter.getSearchs() != null) {
                    // The list may have been replaced by a shorter result since the tap, so an
                    // out-of-range position is dropped instead of indexed.
                    if (mAddOrDeletePosition >= adapter.getSearchs().size())
                        return;
                    boolean exist = StockController.getInstance().getSelfStockManager().exitSelfStock(adapter.getSearchs()
                            .get(mAddOrDeletePosition).ucode);
                    adapter.setisMineStock(mAddOrDeletePosition, exist);
                    adapter.notifyDataSetChanged();
                    // Once set, process no longer reloads the recent or self-stock list when the
                    // input is cleared, until text is typed again.
                    mAddOrDelete = true;
                }
            }
        }
    };
    /**
     * handleResponse tells the two HTTP requests apart by object identity. Each send replaces the
     * field, so a reply to an earlier request matches neither identity branch.
     */
    private HttpRequest mHttpRequest;
    private HttpRequest huiSouHttpRequest;
    /**
     * Screen height in pixels, read in initData. The keyboard title's layout listener compares
     * against it.
     */
    private int displayHeight;
    private boolean onKeyDown = false;
    private String mInputCode = "";
    /**
     * Latest input text, stored by onTextChanged. process() and the exact-match checks in the
     * decoders read it trimmed. The cancel icon resets it to "".
     */
    private CharSequence temp = "";
    private EditText mInput;
    private ListView mListView;
    private ImageView mImageView;
    private TextView mLabelRecentStock;
    private TextView mLabelResultView;
    private LabelMenu mLabelMenu;
    private MyHandler mHandler;
    private int mFilterColor;
    private KeyboardWizardUtil mKeyboard;
    private View mLabelView;
    private View mInputRelativeLayout;
    private View mInputLinearLayout;
    private SearchAdapter adapter;
    private int mSearchType;
    private int mType;
    private boolean mAddOrDelete = false;
    private int mAddOrDeletePosition = -1;
    /**
     * The one result holder shared by every decoder, the adapter and the scroll listener.
     * resetList clears it before each binary reply is parsed, while the HTTP decoders append to
     * it.
     */
    private SearchStockVo mSearchStockVo = new SearchStockVo();
    /**
     * Set back to 0 by resetList, increased by MSGCODE_LOAD_MORE, and appended to the URL in
     * sendByHttp.
     */
    private int page = 0;
    /**
     * Set true when a request is sent or a load-more is scheduled, and set false on any response,
     * timeout or network exception. While it is true, the scroll listener schedules nothing.
     */
    private boolean isSearching = false;
    private PopupWindow mPopupWindow = null;
    private float scale;

    private View mRootView;
    /**
     * Set false at the start of decode and true after MyHandler handles any message, and in
     * goToMinute for one flag value. Item clicks and the add icon are ignored while it is false.
     */
    private boolean mCanClick;

    private static final int DELAY_TIME = 300;                        //请求延迟时间，当延时时间到时，真正发送请求
    private static final int MSGCODE_EDIT_INPUT = 0x11112222;        //延时点击键盘后，发送Handle的标识
    /**
     * Handled by MyHandler exactly like MSGCODE_UPDATE_LIST: it creates or refreshes the adapter
     * from mSearchStockVo and re-enables clicks.
     */
    private static final int MSGCODE_EDIT_INPUT_HTTP = 0x22224444;

    private TextView keyboard_numeral;
    private TextView keyboard_letter;
    private TextView keyboard_chinese;
    private TextView keyboard_speech;
    private View keyboard_title;
    private ImageView keyboard_close;
    private Toast mToast;
    /**
     * MyHandler only increments page for this message.
     */
    private static final int MSGCODE_LOAD_MORE = 0x00001111;

    /**
     * Has the value 1, so it matches "case 1" in MyHandler.handleMessage.
     */
    private static final int MSGCODE_UPDATE_LIST = 1;

    /**
     * A transparent background together with outside-touchable lets a touch outside the tip popup
     * dismiss it. Focusable lets the popup take key events such as back.
     */
    private void initPopupWindow() {
        mPopupWindow = new PopupWindow();
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows a one-time hint bubble above the Chinese keyboard tab. It raises showCount before
     * showing, so later ifNeedShowTip calls find the count at 1 or more and do not schedule the
     * bubble again.
     */
    private void showMaskWindow() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity().getWindow().getDecorView() == null) {
            return;
        }
        // Uses the same preferences file name (class simple name plus "_MB") and key as
        // ifNeedShowTip, so the two share one counter.
        SharedPreferences preferences = getActivity().getSharedPreferences(SearchStockScreenNewFragment.class
                .getSimpleName() + "_MB", Context.MODE_PRIVATE);
        int count = preferences.getInt("showCount", 0);
        preferences.edit().putInt("showCount", count + 1).commit();

        RelativeLayout tipLayout = new RelativeLayout(getActivity());

        if (mPopupWindow == null) {
            initPopupWindow();
        }

        int dip10 = getResources().getDimensionPixelOffset(R.dimen.dip10);
        int dip8 = getResources().getDimensionPixelOffset(R.dimen.dip8);

        TextView tipTextView = new TextView(getActivity());
        // RelativeLayout rules refer to views by id, so each dynamically created view gets its
        // hash code as an id.
        tipTextView.setId(tipTextView.hashCode());
        tipTextView.setTextColor(0xFFFFFFFF);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tipTextView.setText("想搜什么搜什么");
        tipTextView.setSingleLine();
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setPadding(dip10, dip8, dip10, dip8);
        tipTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
        tipLayout.addView(tipTextView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        ImageView tipImageView = new ImageView(getActivity());
        tipImageView.setId(tipImageView.hashCode());
        tipImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_down));
        // The arrow is 19 by 9 dip and sits below the text, centered. A negative top margin of 1
        // dip pulls it up to overlap the bubble's edge.
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen
                .dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
        arrowLp.addRule(RelativeLayout.BELOW, tipTextView.getId());
        arrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL, tipTextView.getId());
        arrowLp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
        tipLayout.addView(tipImageView, arrowLp);

        tipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        // 这个set宽和高会在显示pop后才有。所以此处要提前测量一次
        tipLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not size itself to wrap content here, so it takes the size from the
        // measurement just made.
        mPopupWindow.setHeight(tipLayout.getMeasuredHeight());
        mPopupWindow.setWidth(tipLayout.getMeasuredWidth());

        mPopupWindow.setContentView(tipLayout);
        // Anchors under the Chinese tab, then shifts left by half the tab width and up by the tab
        // height plus the bubble height, which puts the bubble above the tab. For example, a
        // 100×40 px tab and a 60 px bubble give offsets of -50 and -100.
        mPopupWindow.showAsDropDown(keyboard_chinese, -(keyboard_chinese.getWidth() / 2), -(keyboard_chinese.getHeight() + tipLayout
                .getMeasuredHeight()));
        mPopupWindow.update();
    }

    private void dismissMaskWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置软键盘状态
     */
    private void setInputType() {
        // On API level 10 and below, clearing the input type stops the system keyboard. Newer
        // levels hide the soft-input state for the window and, by reflection, turn off
        // setSoftInputShownOnFocus. Reflection errors are ignored, which leaves only the window
        // setting in force.
        if (Build.VERSION.SDK_INT <= 10) {
            mInput.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
     * Looks up all views from mRootView and creates the custom keyboard, and does nothing when
     * mRootView is still null. Search type 0 shows the recent-stock label; any other type shows
     * the label menu instead.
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
        if (mSearchType != 0) {
            mLabelRecentStock.setVisibility(View.GONE);
            mLabelMenu.setVisibility(View.VISIBLE);
        } else {
            mLabelRecentStock.setVisibility(View.VISIBLE);
            mLabelMenu.setVisibility(View.GONE);
        }

        keyboard_title = mRootView.findViewById(R.id.keyboard_title);
        keyboard_numeral = (TextView) mRootView.findViewById(R.id.keyboard_numeral);
        keyboard_letter = (TextView) mRootView.findViewById(R.id.keyboard_letter);
        keyboard_chinese = (TextView) mRootView.findViewById(R.id.keyboard_chinese);
        keyboard_close = (ImageView) mRootView.findViewById(R.id.keyboard_close);
        keyboard_speech = (TextView) mRootView.findViewById(R.id.keyboard_speech);

        Drawable speechDrawable = getResources().getDrawable(R.drawable.speech_img);
        // scale comes from init's density formula. For example, density 3 gives scale about 1.667,
        // so the bounds are (5, 0, 33, 53) and the drawable is 28×53 px.
        speechDrawable.setBounds(5, 0, (int) (20 * scale), (int) (32 * scale));
        keyboard_speech.setCompoundDrawables(speechDrawable, null, null, null);

        setInputType();

        // The custom keyboard writes into mInput inside mRootView. Its listener keeps the tab
        // strip in step with the keyboard kind and runs a search at once on the keyboard's search
        // key.
        mKeyboard = new KeyboardWizardUtil(getActivity(), getActivity(), mInput, mRootView);
        mKeyboard.setOnKeyboardChangeListener(new KeyboardWizardUtil.OnKeyboardChangeListener() {
            @Override
            public void changeKeyboard(int kind) {
                // Kind -1 means the keyboard is hidden, so the tab strip is hidden too. Kinds 0 to
                // 2 highlight a tab and may show the first-use tip.
                if (kind == -1) {
                    keyboard_title.setVisibility(View.GONE);
                    return;
                }
                keyboard_title.setVisibility(View.VISIBLE);
                updateKeyboardTitle(kind);
                ifNeedShowTip();
            }

            @Override
            public void gotoSearch() {
                // Searches at once, without waiting for the 300 ms debounce that text changes go
                // through.
                process();
            }
        });

        mListView = (ListView) mRootView.findViewById(R.id.searchstock_listview);

        mImageView = (ImageView) mRootView.findViewById(R.id.searchstock_cancel);
        mImageView.setVisibility(View.GONE);

    }

    private void updateKeyboardTitle(int kind) {
        // Kinds 0, 1 and 2 select the numeral, letter and Chinese tabs; onClick asks the keyboard
        // for these same kinds. Any other kind leaves the selection unchanged.
        if (kind == 0) {
            keyboard_numeral.setSelected(true);
            keyboard_letter.setSelected(false);
            keyboard_chinese.setSelected(false);
        } else if (kind == 1) {
            keyboard_numeral.setSelected(false);
            keyboard_letter.setSelected(true);
            keyboard_chinese.setSelected(false);
        } else if (kind == 2) {
            keyboard_numeral.setSelected(false);
            keyboard_letter.setSelected(false);
            keyboard_chinese.setSelected(true);
        }
    }

    private void showTip(String msg) {
        // Reuses the single toast created at the end of initData, so a new message replaces the
        // text of one that is still showing.
        mToast.setText(msg);
        mToast.show();
    }

    @Override
    public void beforeHidden() {
        // Hides the custom and system keyboards before the fragment is hidden.
        mKeyboard.hideKeyboardAndSystem();
        super.beforeHidden();
    }

    @Override
    public void changeLookFace(LookFace skin) {
        // Recolors the fixed views for the BLACK and WHITE skins. This needs the views found by
        // initViews; a null mRootView skips recoloring, and other skins leave the colors
        // unchanged.
        super.changeLookFace(skin);
        if (skin != null) {
            switch (skin) {
                case BLACK:
                    if (mRootView == null) {
                        break;
                    }
                    mRootView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_bg));
                    mLabelView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                    mLabelRecentStock.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                    mLabelResultView.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                    mLabelMenu.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                    mInput.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));

                    mLabelMenu.changeLookFace(skin);
                    mInputRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    mInputLinearLayout.setBackgroundResource(R.drawable.theme_black_search_input_bg);
                    break;

                case WHITE:
                    if (mRootView == null) {
                        break;
                    }
                    mRootView.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_bg));
                    mLabelView.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                    mLabelRecentStock.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                    mLabelResultView.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                    mLabelMenu.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                    mInput.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));

                    mLabelMenu.changeLookFace(skin);
                    mInputRelativeLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_label_bg));
                    mInputLinearLayout.setBackgroundResource(R.drawable.theme_white_search_input_bg);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Clears the in-flight flag so that scrolling can schedule a load-more again.
        isSearching = false;
    }

    @Override
    public void netException(IRequest request, Exception reason) {
        isSearching = false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Cleared first, so a reply that fails to parse still releases the scroll listener.
        isSearching = false;
        if (request == mHttpRequest) {
            try {
                HttpResponse res = (HttpResponse) response;
                // Decodes the body with the platform default charset. Any exception in decoding is
                // swallowed, so a bad body leaves the list unchanged.
                String content = new String(res.getContent());
                httpDecode(content);
            } catch (Exception e) {
            }
        } else if (request == huiSouHttpRequest) {
            try {
                HttpResponse res = (HttpResponse) response;
                String content = new String(res.getContent());
                httpDecodeNew(content);
            } catch (Exception e) {
            }
        } else if (response instanceof NioResponse) {
            // Replies to send, sendRecentStockList and sendSelfStockList arrive here as NIO
            // responses.
            decode(((NioResponse) response).getData());
        }

    }

    /**
     * Parses a binary reply into mSearchStockVo, choosing the layout by protocol type. 2955/2990
     * carry a list of codes, 2943/3346 keyword matches, and 2939 a single item. It clears the old
     * results first, so each binary reply replaces them. After parsing it posts a message; the
     * handler then binds the list and re-enables clicks.
     */
    public void decode(NioResponse.ResponseData data) {
        ParseResponse parse = null;
        resetList();

        byte[] b = data.data;
        int functionId = data.protocolType;
        if (b == null) {
            return;
        }

        // An empty 2939 body still posts a message, so the handler shows the now-empty list and
        // re-enables clicks.
        if (b.length == 0 && functionId == 2939) {
            mCanClick = false;
            Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
            mHandler.sendMessage(msg);
            return;
        }
        mCanClick = false;
        // Reads advance through the body in order, so each branch must read every field, unused
        // ones included, to reach the next item.
        parse = new ParseResponse(b);
        try {
            if (functionId == 2955 || functionId == 2990) {
                int reqType;
                int source = parse.readShort();
                // 2990 requests write the request type as an int and 2955 requests write it as a
                // short, so the reply is read with the same width.
                if (functionId == 2990) {
                    reqType = parse.readInt();
                } else {
                    reqType = parse.readShort();
                }
                int pageNo = parse.readShort();
                int size = parse.readShort();
                // Records how many items came from the binary reply. The scroll listener subtracts
                // this from docs.size() to count the HTTP items appended later.
                mSearchStockVo.firstNumFound = size;
                for (int i = 0; i < size; i++) {
                    SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                    item.ucode = parse.readString();
                    item.name = parse.readString();
                    int choice = parse.readByte();
                    int stockType = parse.readByte();//类型

                    int priceDecimal = parse.readInt();
                    int volumeDecimal = parse.readInt();
                    int nLastPrice = parse.readInt();
                    int nZangSu = parse.readInt();
                    int n周转 = parse.readInt();
                    int nBiao = parse.readInt();
                    // Only an int can hold 536870912, so a 2955 reply, whose type is read as a
                    // short, never reads the extra long. A 2990 reply reads it when its type
                    // equals that value.
                    if (reqType == requestTypeSupportBjs && ((reqType >>> 29) & 1) != 0) {
                        item.stockExtendedStatus = parse.readLong();
                    }

                    item.tag = getStockType(stockType, item.ucode, item.stockExtendedStatus);// 获取股票类型
                    item.isMineStock = StockController.getInstance().getSelfStockManager().exitSelfStock(item.ucode);// 自选股是否存在
                    item.code = Functions.getRealCode(item.ucode);
                    mSearchStockVo.docs.add(item);

                }
                Message msg = Message.obtain(mHandler, MSGCODE_UPDATE_LIST);
                mHandler.sendMessage(msg);
            } else if (functionId == 2943 || functionId == 3346) {
                // The count is read as a signed short. A count of -1 also starts the HuiSou HTTP
                // lookup when that is enabled, and the loop below then runs zero times.
                int numFound = parse.readShort();
                if (numFound == -1 && DzhConstCustom.isSupportHuiSou()) {
                    sendHuiSouHttp(temp.toString().trim());
                }
                mSearchStockVo.firstNumFound = numFound;
                for (int i = 0; i < numFound; i++) {
                    SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                    item.ucode = parse.readString();
                    item.name = parse.readString();
                    int stockType = parse.readByte();//类型
                    // 3346 items carry table fields before the extended status. Only the status is
                    // kept; the others are read to keep the position in the body.
                    if (functionId == 3346) {
                        int nTableIndex = parse.readByte();
                        int nTableOffset = parse.readInt();
                        int nTableSize = parse.readInt();
                        item.stockExtendedStatus = parse.readLong();
                    }
                    item.code = Functions.getRealCode(item.ucode);
                    item.isMineStock = StockController.getInstance().getSelfStockManager().exitSelfStock(item.ucode);
                    item.tag = getStockType(stockType, item.ucode, item.stockExtendedStatus);
                    mSearchStockVo.docs.add(item);
                }
                // Jumps straight to the result only when type is 0, there is exactly one result
                // with a non-empty code and name, and the trimmed input equals its ucode, code or
                // name. For example, typing a full code that comes back as the only match opens
                // its screen. Every other case posts the message that shows the list.
                if (mType == 0) {
                    if (mSearchStockVo.docs.size() == 1 && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).ucode) && !TextUtils
                            .isEmpty(mSearchStockVo.docs.get(0).name)) {
                        if (mSearchStockVo.docs.get(0).ucode.equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).code
                                .equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).name.equals(temp.toString().trim())) {
                            if (mSearchType == 0) {
                                // A ucode containing "BI" opens the plate screen and closes this
                                // activity. Any other ucode goes to goToMinute(0).
                                if (mSearchStockVo.docs.get(0).ucode.contains("BI")) {   //返回的实体代码带BI标识
                                    MarketVo nextPageData = new MarketVo(mSearchStockVo.docs.get(0).name, false, false, -1);// 板块名称，
                                    // 不是指数
                                    Functions.goToPlateScreen(getActivity(), nextPageData, mSearchStockVo.docs.get(0).ucode);
                                    getActivity().finish();
                                } else {
                                    goToMinute(0);
                                }
                            } else {
                                Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                    mHandler.sendMessage(msg);
                }
            } else if (functionId == 2939) {
                // A 2939 reply holds one item. Most fields are read only to advance the position;
                // the trailing type byte sets isLong when it is 1.
                SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                String ucode = parse.readString();
                String name = parse.readString();
                int stockType = parse.readByte();
                int bit = parse.readByte();
                int sPriceDecimal = parse.readShort();
                int lPriceDecimal = parse.readInt();
                int selfspread = parse.readInt();
                int shouspread = parse.readInt();
                int priceDecimal = parse.readInt();
                int volumeDecimal = parse.readInt();
                int type = parse.readByte();

                item.ucode = ucode;
                item.name = name;
                item.code = Functions.getRealCode(item.ucode);
                item.tag = getStockType(stockType, item.ucode, 0);// 获取股票类型
                item.isMineStock = StockController.getInstance().getSelfStockManager().exitSelfStock(item.ucode);// 自选股是否存在
                item.isLong = type == 1;
                mSearchStockVo.docs.add(item);
                mSearchStockVo.firstNumFound = 1;
                // Unlike the 2943 branch, the list refresh is posted before the exact-match check,
                // so the item is shown even when the screen jumps away.
                Message msg = Message.obtain(mHandler, MSGCODE_UPDATE_LIST);
                mHandler.sendMessage(msg);
                if (mType == 0) {
                    if (!TextUtils.isEmpty(mSearchStockVo.docs.get(0).ucode) && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).name)) {
                        if (mSearchStockVo.docs.get(0).ucode.equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).code
                                .equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).name.equals(temp.toString().trim())) {
                            if (mSearchType == 0) {
                                if (mSearchStockVo.docs.get(0).ucode.contains("BI")) {   //返回的实体代码带BI标识
                                    MarketVo nextPageData = new MarketVo(mSearchStockVo.docs.get(0).name, false, false, -1);// 板块名称，
                                    // 不是指数
                                    Functions.goToPlateScreen(getActivity(), nextPageData, mSearchStockVo.docs.get(0).ucode);
                                    getActivity().finish();
                                } else {
                                    goToMinute(0);
                                }
                            }
                        } else {
                            Message httpSearchMsg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                            mHandler.sendMessage(httpSearchMsg);
                        }
                    } else {
                        Message httpSearchMsg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                        mHandler.sendMessage(httpSearchMsg);
                    }
                }
            } else {
                // 未知协议：只让Handler恢复点击
                parse.close();
                // MyHandler has no case for 2, so this message only re-enables clicks. Unknown
                // protocol types and parse failures both end here.
                Message msg = Message.obtain(mHandler, 2);
                mHandler.sendMessage(msg);
                return;
            }
            parse.close();
        } catch (Exception e) {
            // A failure part-way through the body leaves any items already added in
            // mSearchStockVo, but this path posts no list refresh.
            if (parse != null) {
                parse.close();
            }
            Message msg = Message.obtain(mHandler, 2);
            mHandler.sendMessage(msg);
        }
        return;
    }

    /**
     * Parses a JSON reply into SearchStockVo with Gson and appends its items to mSearchStockVo,
     * marking them as HTTP items and flagging the ones already self-selected. An empty body or a
     * missing docs list changes nothing, and exceptions are swallowed.
     */
    public void httpDecode(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            SearchStockVo searchVo = new Gson().fromJson(content, SearchStockVo.class);
            if (searchVo != null) {
                List<SearchStockVo.SearchItem> list = searchVo.docs;
                if (list != null) {
                    mSearchStockVo.numFound = searchVo.numFound;
                    mSearchStockVo.query = searchVo.query;
                    for (SearchStockVo.SearchItem item : list) {
                        // 自选股是否存在
                        boolean exist = StockController.getInstance().getSelfStockManager().exitSelfStock(item.ucode);
                        item.isMineStock = exist;
                        item.isHttpItem = true;
                        mSearchStockVo.docs.add(item);
                    }
                    Message msg = Message.obtain(mHandler, MSGCODE_UPDATE_LIST);
                    mHandler.sendMessage(msg);
                    // Here one or two results are enough for the exact-match jump, which is
                    // checked against the first item only. On a match the activity is always
                    // finished after the plate or chart screen opens.
                    if ((mSearchStockVo.docs.size() == 1 || mSearchStockVo.docs.size() == 2) && !TextUtils.isEmpty(mSearchStockVo.docs
                            .get(0).ucode) && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).name)) {
                        if (mSearchStockVo.docs.get(0).ucode.equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).code.equals(temp
                                .toString().trim()) || mSearchStockVo.docs.get(0).name.equals(temp.toString().trim())) {
                            if (mSearchStockVo.docs.get(0).ucode.contains("BI")) {   //返回的实体代码带BI标识
                                MarketVo nextPageData = new MarketVo(mSearchStockVo.docs.get(0).name, false, false, -1);
                                Functions.goToPlateScreen(getActivity(), nextPageData, mSearchStockVo.docs.get(0).ucode);
                            } else {
                                if (mSearchStockVo.docs.get(0).isHttpItem && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).ucode)
                                        && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).name)) {
                                    // Stores the first item's name under its ucode in the
                                    // "keyboard_selfstock_name" preference, as the item-click and
                                    // add-icon paths also do for HTTP items.
                                    PreferencesManager.getInstance().setString("keyboard_selfstock_name", mSearchStockVo.docs.get(0).ucode,
                                            mSearchStockVo.docs.get(0).name);
                                }
                                goToMinute(0);
                            }
                            getActivity().finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a HuiSou JSON reply into SearchItems: Symbol becomes ucode, Code goes through
     * getRealCode to become code, and Category is used directly as the tag. firstNumFound is set
     * from Found even when Docs is empty. The jump rules that follow match the 2943/3346 branch of
     * decode.
     */
    public void httpDecodeNew(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            SearchHuiSouStockVo searchVo = new Gson().fromJson(content, SearchHuiSouStockVo.class);
            if (searchVo != null && searchVo.Data != null) {
                mSearchStockVo.firstNumFound = searchVo.Data.Found;
                if (searchVo.Data.Docs != null && searchVo.Data.Docs.size() > 0) {
                    List<SearchStockVo.SearchItem> items = new ArrayList<SearchStockVo.SearchItem>();
                    for (int i = 0; i < searchVo.Data.Docs.size(); i++) {
                        SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                        SearchHuiSouStockVo.SearchStockData.StockData stockData = searchVo.Data.Docs.get(i);
                        item.ucode = stockData.Symbol;
                        item.name = stockData.Name;
                        item.code = Functions.getRealCode(stockData.Code);
                        item.isMineStock = StockController.getInstance().getSelfStockManager().exitSelfStock(item.ucode);// 自选股是否存在
                        item.tag = stockData.Category;
                        items.add(item);
                    }
                    mSearchStockVo.docs.addAll(items);
                }
                if (mType == 0) {
                    if (mSearchStockVo.docs.size() == 1 && !TextUtils.isEmpty(mSearchStockVo.docs.get(0).ucode) && !TextUtils
                            .isEmpty(mSearchStockVo.docs.get(0).name)) {
                        if (mSearchStockVo.docs.get(0).ucode.equals(temp.toString().trim()) || mSearchStockVo.docs.get(0).code.equals(temp
                                .toString().trim()) || mSearchStockVo.docs.get(0).name.equals(temp.toString().trim())) {
                            if (mSearchType == 0) {
                                if (mSearchStockVo.docs.get(0).ucode.contains("BI")) {   //返回的实体代码带BI标识
                                    MarketVo nextPageData = new MarketVo(mSearchStockVo.docs.get(0).name, false, false, -1);// 板块名称，
                                    // 不是指数
                                    Functions.goToPlateScreen(getActivity(), nextPageData, mSearchStockVo.docs.get(0).ucode);
                                    getActivity().finish();
                                } else {
                                    goToMinute(0);
                                }
                            } else {
                                Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain(mHandler, MSGCODE_EDIT_INPUT_HTTP);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    public void init() {
        // Registered here and unregistered in onDestroy, so init must run once per fragment
        // lifetime.
        getActivity().registerReceiver(mSelfStockReceiver, new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));
        // Loads the stored self-selected stocks when the in-memory list is empty, so the
        // isMineStock flags are correct from the first reply.
        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0)
            SelfSelectedStockManager.getInstance().loadDataFromLocal();
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            // Bundle.getInt returns 0 for a missing key, so without extras both values default to
            // type 0.
            mSearchType = b.getInt("searchType");
            mType = b.getInt("type");
        }
        mFilterColor = getResources().getColor(R.color.theme_white_self_stock_label_name);
        mSSSMgr = StockController.getInstance().getSelfStockManager();

        float densty = getResources().getDisplayMetrics().density;
        // Scale grows by one third for each unit of density above 1. Density 1 gives 1.0, 2 gives
        // about 1.333, and 3 gives about 1.667.
        scale = ((densty - 1) / 3) + 1f;
        // initViews must come before initData, which attaches listeners to the views it finds.
        initViews();
        initData();
        // Opens the custom keyboard half a second after setup, on a handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboard.showKeyboard(mKeyboard.mType);
            }
        }, 500);
        changeLookFace(mLookFace);
    }

    public void initData() {
        // getHeight on the default display gives the screen height in pixels, later compared with
        // the keyboard title's bottom edge.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayHeight = wm.getDefaultDisplay().getHeight();
        // Returning true consumes the touch. The EditText never handles it itself, so only the
        // custom keyboard opens and the system keyboard does not.
        mInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mInput.setFocusable(true);
                mInput.setFocusableInTouchMode(true);
                mInput.requestFocus();
                mInput.findFocus();
                mKeyboard.showKeyboard(mKeyboard.mType);
                return true;
            }
        });
        mImageView.setOnClickListener(this);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onKeyDown = false;
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Debounce: each edit removes the pending search and schedules a new one 300 ms later.
            // Typing three characters quickly therefore runs process() once, 300 ms after the last
            // one. mHandler is assigned further down in this method and is only used here when
            // text changes.
            @Override
            public void afterTextChanged(Editable s) {
                onKeyDown = true;
                mHandler.removeMessages(MSGCODE_EDIT_INPUT);
                mHandler.sendEmptyMessageDelayed(MSGCODE_EDIT_INPUT, DELAY_TIME);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Taps are ignored until the handler has handled the reply that filled the list.
                if (!mCanClick) {
                    return;
                }
                if (mSearchType == 0) {
                    if (position < mSearchStockVo.docs.size()) {
                        // Rows whose ucode starts with "BI" open the plate screen. HTTP rows open
                        // their own url through LinkageJumpUtil. All other rows go to the chart
                        // through goToMinute.
                        if (mSearchStockVo.docs.get(position).ucode.startsWith("BI")) {// 有BI前缀
                            MarketVo nextPageData = new MarketVo(mSearchStockVo.docs.get(position).name, false, false, -1);
                            Functions.goToPlateScreen(getActivity(), nextPageData, mSearchStockVo.docs.get(position).ucode);
                            getActivity().finish();
                        } else if (mSearchStockVo.docs.get(position).isHttpItem) {
                            if (!TextUtils.isEmpty(mSearchStockVo.docs.get(position).ucode) && !TextUtils.isEmpty(mSearchStockVo.docs.get
                                    (position).name)) {
                                PreferencesManager.getInstance().setString("keyboard_selfstock_name", mSearchStockVo.docs.get(position).ucode,
                                        mSearchStockVo.docs.get(position).name);
                            }
                            LinkageJumpUtil.gotoPageAdv(mSearchStockVo.docs.get(position).url, getActivity(), null, null);
                            getActivity().finish();
                        } else {
                            goToMinute(position);
                        }
                    }
                } else if (mSearchType == 1) {
                    // In search type 1, a tap opens the add-warning screen with the row's name and
                    // ucode. Screen id 8002 is used when isExistWarnCode finds the code, and 8001
                    // when it returns a negative index.
                    Bundle b = new Bundle();
                    int index = Functions.isExistWarnCode(mSearchStockVo.docs.get(position).ucode);
                    if (index >= 0) {
                        b.putInt("screenId", 8002);
                    } else {
                        b.putInt("screenId", 8001);
                    }
                    b.putString("name", mSearchStockVo.docs.get(position).name);
                    b.putString("code", mSearchStockVo.docs.get(position).ucode);
                    ((BaseActivity) getActivity()).startActivity(AddWarningActivity.class, b);
                    getActivity().finish();
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                mKeyboard.hideKeyboardAndSystem();
                return false;
            }
        });
        mListView.setOnScrollListener(new ScrollListener());

        // Fills the list with recently browsed codes before anything is typed.
        sendRecentStockList();

        Functions.statisticsUserAction("", 1178);//打开键盘精灵统计
        // Binds the handler to the looper of the thread running initData, so list updates posted
        // from network callbacks run there.
        mHandler = new MyHandler(Looper.myLooper());
        // Menu id 0 shows the self-selected list and any other id shows the recent list. The flag
        // is kept so that process() reloads the same list when the input is cleared.
        mLabelMenu.setOnChangeListener(new LabelMenu.OnChangeListener() {

            @Override
            public void changed(int id) {
                if (id == 0) {
                    isSelfStockList = true;
                    sendSelfStockList();
                } else {
                    isSelfStockList = false;
                    sendRecentStockList();
                }
            }
        });
        //数字，字母，中文
        keyboard_numeral.setOnClickListener(this);
        keyboard_letter.setOnClickListener(this);
        keyboard_chinese.setOnClickListener(this);
        keyboard_close.setOnClickListener(this);
        keyboard_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int
                    oldBottom) {
                // Hides the tab strip when less than 400 px remain below its bottom edge. For
                // example, with a 1920 px display, a bottom of 1600 gives 2000, which is more than
                // 1920, so the strip is hidden. INVISIBLE keeps its space in the layout.
                if (bottom + 400 > displayHeight) {
                    keyboard_title.setVisibility(View.INVISIBLE);
                } else {
                    keyboard_title.setVisibility(View.VISIBLE);
                    ifNeedShowTip();
                }

            }
        });
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        keyboard_speech.setVisibility(View.GONE);
    }

    /**
     * Schedules the tip only while the stored count is 0, delayed 300 ms on the Chinese tab. A
     * negative count is only incremented, and a count of 1 or more does nothing.
     */
    private void ifNeedShowTip() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SharedPreferences preferences = getActivity().getSharedPreferences(SearchStockScreenNewFragment.class.getSimpleName() + "_MB", Context
                .MODE_PRIVATE);
        int count = preferences.getInt("showCount", 0);
        if (count < 1) {
            if (count == 0) {
                keyboard_chinese.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 首次显示tip
                        showMaskWindow();
                    }
                }, DELAY_TIME);
            } else {
                // 增加显示次数
                preferences.edit().putInt("showCount", count + 1).commit();
            }
        }
    }

    /**
     * Clears the shared results, redraws the adapter if one exists, and resets paging to the first
     * page.
     */
    private void resetList() {
        mSearchStockVo.cleanList();
        if (adapter != null)
            adapter.refresh(mSearchStockVo);
        page = 0;
    }

    /**
     * Runs the search for the current text. Non-empty text switches the header to results, shows
     * the cancel icon and sends the keyword. Empty text restores the recent or self-selected list
     * unless an add or delete has happened since the last non-empty search. Each call clears the
     * old results first.
     */
    public void process() {
        resetList();

        if (temp.length() > 0) {

            mLabelMenu.setVisibility(View.GONE);
            mLabelRecentStock.setVisibility(View.GONE);
            mLabelResultView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mAddOrDelete = false;
            // Two fixed keywords, compared without regard to case, open other screens instead of
            // sending a search.
            if (temp.toString().equalsIgnoreCase("max911")) {
                ((BaseActivity) getActivity()).startActivity(ScrectScreen.class);
            } else if (temp.toString().equalsIgnoreCase("shsj66")) {
                ((BaseActivity) getActivity()).startActivity(ScrectScreen3.class);
            } else {
                send(temp.toString().trim());
            }
        } else {
            if (!mAddOrDelete) {
                // The list is reloaded when either label is not showing, using the recent or
                // self-selected list chosen last in the label menu.
                if (!mLabelMenu.isShown() || !mLabelRecentStock.isShown()) {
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
            }
            if (mImageView.getVisibility() == View.VISIBLE) {
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handler主要用于键盘监听时，延时发送请求到服务器
     *
     */
    public class MyHandler extends Handler {

        /**
         * Runs on the looper passed in, so adapter changes happen on that thread. Every message,
         * known or not, ends by re-enabling clicks.
         */
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (adapter == null) {
                        adapter = new SearchAdapter(mSearchStockVo);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.refresh(mSearchStockVo);
                    }
                    break;
                case MSGCODE_EDIT_INPUT:
                    process();
                    break;
                case MSGCODE_EDIT_INPUT_HTTP:
                    if (adapter == null) {
                        adapter = new SearchAdapter(mSearchStockVo);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.refresh(mSearchStockVo);
                    }
                    break;
                case MSGCODE_LOAD_MORE:
                    // Only advances the page; sendByHttp reads page when it builds its URL.
                    ++page;
                    break;
            }
            mCanClick = true;
        }
    }

    /**
     * Schedules loading more results when the list is scrolled to its last row.
     */
    public final class ScrollListener implements AbsListView.OnScrollListener {
        private ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The last visible position plus one equals totalItemCount only when the final row is
            // on screen.
            if (mListView.getLastVisiblePosition() + 1 == totalItemCount) {
                if (!isSearching && mSearchStockVo != null) {
                    // Compares the HTTP items held with the HTTP total. For example, 5 binary
                    // results plus 10 HTTP items gives docs.size() 15, and 15 - 5 = 10 differs
                    // from a numFound of 20, so more is requested.
                    if ((mSearchStockVo.docs.size() - mSearchStockVo.firstNumFound) != mSearchStockVo.numFound) {
                        isSearching = true;
                        if (totalItemCount > 0) {
                            // The 500 ms wait runs on a new thread so the UI thread is not
                            // blocked; the message is then handled on mHandler's looper.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                    }
                                    mHandler.sendEmptyMessage(MSGCODE_LOAD_MORE);
                                }
                            }).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the screen for the row at position, provided the row exists and has a ucode. It wraps
     * the row in a one-element StockVo vector, which the stock chart also receives as its list.
     * Codes containing "BI" go to the plate screen, codes starting "OF" go to the fund chart, and
     * all others go to the stock chart.
     */
    public void goToMinute(int position) {
        if (mSearchStockVo.docs.size() > position && !TextUtils.isEmpty(mSearchStockVo.docs.get(position).ucode)) {
            Vector<StockVo> stockListSearch = new Vector<StockVo>();// 股票列表，单独进入K时候用到了
            stockListSearch.add(new StockVo(mSearchStockVo.docs.get(position).name, mSearchStockVo.docs.get(position).ucode, 1, mSearchStockVo.docs.get
                    (position).isLong));
            Bundle bundle = new Bundle();
            StockVo vo = stockListSearch.get(0);// vo存的是stockList的为0
            // 传递过来的单个
            // 股票数据
            String code = vo.getCode();
            if (code != null && code.contains("BI")) {
                MarketVo nextPageData = new MarketVo(vo.getName(), false, false, -1);
                Functions.goToPlateScreen(getActivity(), nextPageData, vo.getCode());
            } else if (code != null && code.startsWith("OF")) {
                Intent intent = new Intent(getActivity(), FundStockChartScreen.class);
                bundle.putString("code", code);
                bundle.putString("name", vo.getName());
                // Marks the fund as a currency fund when the row's tag equals the MONEYFUND string
                // that getStockType gives for type 23.
                if (mSearchStockVo.docs.get(position).tag.equals(getResources().getString(R.string.MONEYFUND))) {
                    bundle.putBoolean("is_currency", true);
                }
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else {
                bundle.putParcelable("stock_vo", stockListSearch.get(0));
                LinkageJumpUtil.gotoStockChart(getActivity(), stockListSearch, 0, bundle);
            }
            // When DzhConstCustom.getFlag() returns 8650 this screen stays open and taps are
            // re-enabled. For any other flag it closes.
            if (DzhConstCustom.getFlag() != 8650) {
                getActivity().finish();
            } else {
                mCanClick = true;
            }
        }
    }

    /**
     * Builds the type label shown beside a row. A stock flagged by its extended status as Beijing
     * exchange always gets the bjs label. Types 0, 1, 13 and 16 are refined by the code's
     * two-letter prefix, 10 and 11 return literal strings, and type 4, unknown types or unmatched
     * prefixes give an empty string, which hides the label in getView.
     */
    private String getStockType(int type, String obcode, long extended) {
        //判断是否北交所股票，北交所股票单独定义，不按照类型定义
        if (StockHelper.isBjsStock(extended)) {
            return getResources().getString(R.string.bjs);
        }
        int nameType = 0;
        switch (type) {
            case 0:
            // Prefixes are tested in order and the first match wins. For example, type 1 with a
            // ucode starting "HK" gives the ganggu string, and one starting "XX" gives "".
            case 1:
                if (!TextUtils.isEmpty(obcode)) {
                    if (obcode.startsWith("SH")) {
                        nameType = R.string.huA;
                    } else if (obcode.startsWith("SZ")) {
                        nameType = R.string.shenA;
                    } else if (obcode.startsWith("BX")) {
                        nameType = R.string.shangH;
                    } else if (obcode.startsWith("ZH")) {
                        nameType = R.string.shenH;
                    } else if (obcode.startsWith("HK")) {
                        nameType = R.string.ganggu;
                    } else if (obcode.startsWith("HH")) {
                        nameType = R.string.hugangtong;
                    } else if (obcode.startsWith("NS") || obcode.startsWith("NY")) {
                        nameType = R.string.meigu;
                    } else if (obcode.startsWith("HZ")) {
                        nameType = R.string.shengangtong;
                    } else if (obcode.startsWith("SO")) {
                        nameType = R.string.xinsanban;
                    } else if (obcode.startsWith("BI")) {//板块
                        nameType = R.string.bankuai;
                    } else if (obcode.startsWith("LS")) {
                        nameType = R.string.yinggu;
                    } else if (obcode.startsWith("LT")) {//gdr
                        nameType = R.string.gdr;
                    } else if (obcode.startsWith("IX")) {//指数
                        nameType = R.string.zhishu;
                    } else if (obcode.startsWith("BJ")) {//北交所
                        nameType = R.string.bjs;
                    }
                }
                break;
            case 2:
                nameType = R.string.jijin;
                break;
            case 3:
                nameType = R.string.zhaiquan;
                break;
            case 5:
                nameType = R.string.xzq;
                break;
            case 6:
                nameType = R.string.waihui;
                break;
            case 13:
                // Type 13 with a non-empty code falls back to the xintuo string when neither
                // prefix matches; an empty code leaves the label empty.
                if (!TextUtils.isEmpty(obcode)) {
                    if (obcode.startsWith("HH")) {
                        nameType = R.string.hugangtong;
                    } else if (obcode.startsWith("HZ")) {
                        nameType = R.string.shengangtong;
                    } else {
                        nameType = R.string.xintuo;
                    }
                }
                break;
            case 15:
                nameType = R.string.huigou;
                break;
            case 16:
                if (!TextUtils.isEmpty(obcode)) {
                    if (obcode.startsWith("SH")) {
                        nameType = R.string.huB;
                    } else if (obcode.startsWith("SZ")) {
                        nameType = R.string.shenB;
                    } else if (obcode.startsWith("BX")) {
                        nameType = R.string.shangH;
                    } else if (obcode.startsWith("ZH")) {
                        nameType = R.string.shenH;
                    }
                }
                break;
            case 17:
                nameType = R.string.shangpin;
                break;
            case 7:
                nameType = R.string.qihuo;
                break;
            case 8:
                nameType = R.string.qizhi;
                break;
            case 4:
                break;
            case 9:
                nameType = R.string.rgz;
                break;
            case 12:
                nameType = R.string.zhuanzhai;
                break;
            case 14:// 权证
                nameType = R.string.quanzheng;
                break;
            case 10:// ETF
                return "ETF";
            case 11:// LOF
                return "LOF";
            case 19://股票型基金
                nameType = R.string.STOCKFUND;
                break;
            case 20://债券型基金
                nameType = R.string.BONDFUND;
                break;
            case 21://混合型基金
                nameType = R.string.HYBRIDFUND;
                break;
            case 22://保本型基金
                nameType = R.string.CPTPSVFUND;
                break;
            case 23://货币型基金
                nameType = R.string.MONEYFUND;
                break;
            case 42:
                nameType = R.string.REITs;
                break;
            default:
                break;
        }
        String stockType = "";
        // A resource id of 0 means no label was chosen, so no lookup is made.
        if (nameType != 0) {
            stockType = getResources().getString(nameType);
        }
        return stockType;
    }

    /**
     * Sends the keyword as a binary search, using protocol 3346 when Beijing exchange support is
     * on and 2943 otherwise; decode parses the reply. The keyword is upper-cased first, so "abc"
     * is sent as "ABC".
     */
    public void send(String keyword) {
        isSearching = true;
        int protocolType = DzhConstCustom.isSupportBJStockExchange() ? 3346 : 2943;
        WrapRequest pack = new WrapRequest(protocolType);
        mInputCode = keyword.toUpperCase();
        pack.writeString(mInputCode);
        AbstractRequest req = new NioRequest(pack);
        req.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(req);
    }

    /**
     * Requests the current page of HTTP suggestions for the keyword.
     */
    public void sendByHttp(String keyword) {
        isSearching = true;
        mHttpRequest = new HttpRequest();
        mHttpRequest.setUrl(SEARCHSTOCK_URL + keyword + "&p=" + page);
        mHttpRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mHttpRequest);
    }

    public void sendHuiSouHttp(String keyword) {
        // Keywords shorter than three characters send nothing and leave isSearching unchanged. For
        // example, "ab" returns at once.
        if (TextUtils.isEmpty(keyword) || keyword.length() < 3) {
            return;
        }
        isSearching = true;
        huiSouHttpRequest = new HttpRequest();
        huiSouHttpRequest.setUrl(HUISOU_URL + keyword);
        huiSouHttpRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(huiSouHttpRequest);
    }

    /**
     * True after the label menu selects the self-selected list. It tells process() which list to
     * reload on empty input.
     */
    private boolean isSelfStockList = false;
    private SelfSelectedStockManager mSSSMgr;

    /**
     * Requests quote data for the recently browsed codes. With Beijing exchange support the
     * request is 2990 with an int type of 536870912; otherwise it is 2955 with a short type of 0.
     * It differs from sendSelfStockList only in the leading short (106 against 107) and in the
     * code vector sent.
     */
    public void sendRecentStockList() {
        WrapRequest pack;
        if (DzhConstCustom.isSupportBJStockExchange()) {
            pack = new WrapRequest(2990);
            pack.writeShort(106);
            pack.writeInt(536870912);
            pack.writeVector(mSSSMgr.getBrowseStockCodeVector());
        } else {
            pack = new WrapRequest(2955);
            pack.writeShort(106);
            pack.writeShort(0);
            pack.writeVector(mSSSMgr.getBrowseStockCodeVector());
        }
        AbstractRequest req = new NioRequest(pack);
        req.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(req);
    }

    /**
     * Same request layout as sendRecentStockList, but with 107 as the leading short and the
     * self-selected codes as the vector.
     */
    public void sendSelfStockList() {
        WrapRequest pack;
        if (DzhConstCustom.isSupportBJStockExchange()) {
            pack = new WrapRequest(2990);
            pack.writeShort(107);
            pack.writeInt(536870912);
            pack.writeVector(mSSSMgr.getSelfStockCodeVector());
        } else {
            pack = new WrapRequest(2955);
            pack.writeShort(107);
            pack.writeShort(0);
            pack.writeVector(mSSSMgr.getSelfStockCodeVector());
        }
        AbstractRequest req = new NioRequest(pack);
        req.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(req);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchstock_cancel) {
            // Clearing temp first and then the text fires the text watcher, so the debounced
            // process() sees empty input and restores the default list.
            temp = "";
            mInput.setText("");
        } else if (id == R.id.keyboard_numeral) {
            // Each tab logs its own statistics id and then switches the keyboard to kind 0, 1 or
            // 2, which updateKeyboardTitle highlights.
            Functions.statisticsUserAction("", 20364);//切换数字键盘点击次数
            mKeyboard.showKeyboard(0);
        } else if (id == R.id.keyboard_letter) {
            Functions.statisticsUserAction("", 20365);//切换字母键盘点击次数
            mKeyboard.showKeyboard(1);
        } else if (id == R.id.keyboard_chinese) {
            Functions.statisticsUserAction("", 20366);//切换中文键盘点击次数
            mKeyboard.showKeyboard(2);
        } else if (id == R.id.keyboard_close) {
            mKeyboard.hideKeyboardAndSystem();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the custom and system keyboards when the configuration changes, such as on
        // rotation.
        mKeyboard.hideKeyboardAndSystem();
    }

    /**
     * Adapter over the docs list of a SearchStockVo. It holds that list object itself, so items
     * added to mSearchStockVo.docs show up on the next notify. refresh rebinds it after a reset.
     */
    public class SearchAdapter extends BaseAdapter {

        private List<SearchStockVo.SearchItem> searchs;

        public SearchAdapter(SearchStockVo vo) {
            searchs = vo.docs;
        }

        public List<SearchStockVo.SearchItem> getSearchs() {
            return searchs;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of failing.
            if (searchs == null) {
                return 0;
            }
            return searchs.size();
        }

        @Override
        public Object getItem(int position) {
            return searchs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds a row. Each call reapplies the skin colors and icons, because a recycled view may
         * have been drawn under another skin. It sets the add, delete and added views from the
         * row's ucode, the search type and isMineStock, and attaches click listeners that capture
         * this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_stock_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.codeView = (TextView) convertView.findViewById(R.id.searchListStockCode);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.searchListStockName);
                viewHolder.addedView = (TextView) convertView.findViewById(R.id.searchListAdded);
                viewHolder.addIcon = (ImageView) convertView.findViewById(R.id.searchListAddIcon);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.searchListDelIcon);
                viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.searchSouRightIcon);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.stockType);
                viewHolder.rightAddLayout = (LinearLayout) convertView.findViewById(R.id.right_add_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mLookFace == LookFace.WHITE) {
                convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
                viewHolder.codeView.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));

                viewHolder.typeView.setTextColor(0xFF666666);// 类型文字颜色
                viewHolder.typeView.setBackgroundColor(0xFFEDEDF1);// 类型背景颜色

                viewHolder.addIcon.setImageDrawable(ImageUtil.getFilterDrawable(getContext(), R.drawable.search_add_stock, mFilterColor));
                viewHolder.deleteIcon.setImageDrawable(ImageUtil.getFilterDrawable(getContext(), R.drawable.search_delete_stock, mFilterColor));
                viewHolder.rightIcon.setImageDrawable(ImageUtil.getFilterDrawable(getContext(), R.drawable.search_right_sou, mFilterColor));
            } else {
                convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
                viewHolder.codeView.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));

                viewHolder.typeView.setTextColor(0xFFFFFFFF);// 类型文字颜色
                viewHolder.typeView.setBackgroundColor(0xFF303940);// 类型背景颜色

                viewHolder.addIcon.setImageDrawable(ImageUtil.getOriginDrawable(getContext(), R.drawable.search_add_stock));
                viewHolder.deleteIcon.setImageDrawable(ImageUtil.getOriginDrawable(getContext(), R.drawable.search_delete_stock));
                viewHolder.rightIcon.setImageDrawable(ImageUtil.getOriginDrawable(getContext(), R.drawable.search_right_sou));
            }
            viewHolder.codeView.setText(searchs.get(position).code);
            viewHolder.nameView.setText(searchs.get(position).name);
            if (TextUtils.isEmpty(searchs.get(position).tag)) {
                viewHolder.typeView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setText(searchs.get(position).tag);
            }
            // Only rows whose tag is exactly "搜" show the right-hand icon.
            if (!TextUtils.isEmpty(searchs.get(position).tag) && searchs.get(position).tag.equals("搜")) {
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightIcon.setVisibility(View.GONE);
            }
            // Rows without a ucode cannot be added or deleted, so all three controls are hidden.
            // The same applies in search type 1.
            if (TextUtils.isEmpty(searchs.get(position).ucode)) {
                viewHolder.addIcon.setVisibility(View.GONE);
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.addedView.setVisibility(View.GONE);
            } else {
                if (mSearchType == 1) {
                    viewHolder.addIcon.setVisibility(View.GONE);
                    viewHolder.deleteIcon.setVisibility(View.GONE);
                    viewHolder.addedView.setVisibility(View.GONE);
                } else {
                    if (searchs.get(position).isMineStock) {
                        viewHolder.addIcon.setVisibility(View.GONE);
                        viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                        viewHolder.addedView.setVisibility(View.VISIBLE);
                        viewHolder.addedView.setText(getString(R.string.alreadyadd));
                    } else {
                        viewHolder.addIcon.setVisibility(View.VISIBLE);
                        viewHolder.deleteIcon.setVisibility(View.GONE);
                        viewHolder.addedView.setVisibility(View.GONE);
                    }
                    // A new listener is set on every bind, so a recycled view always acts on the
                    // position it shows now.
                    viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mCanClick) {
                                return;
                            }
                            // The results may have shrunk since this row was bound, so a stale
                            // position is ignored.
                            if (position >= getSearchs().size()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(getSearchs().get(position).ucode)) {
                                if (getSearchs().get(position).isHttpItem && !TextUtils.isEmpty(getSearchs().get(position).ucode) && !TextUtils
                                        .isEmpty(getSearchs().get(position).name)) {
                                    PreferencesManager.getInstance().setString("keyboard_selfstock_name", getSearchs().get
                                            (position).ucode, getSearchs().get(position).name);
                                }
                                // Remembered so the broadcast receiver can update this row's added
                                // state once the change is broadcast.
                                mAddOrDeletePosition = position;
                                //自选股增加
                                if (DzhConstCustom.isSupportSelfGroup()) {
                                    //当不止一组的时候弹出来自选股管理界面
                                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                                        // With no groups yet the stock goes to the self-stock
                                        // list, so its limit gives the same tip.
                                        List<SelfGroup.Group> groups = SelfGroupManager.getInstance().getGroupList();
                                        if (SelfGroupManager.getInstance().showFirstMaxTip()
                                                || ((groups == null || groups.isEmpty()) && mSSSMgr.getSelfStockVectorSize() >= 100)) {
                                            showShortToast(R.string.self_group_first_max_tip);
                                        } else {
                                            SelfGroupManager.getInstance().addSelfInCurGroup(getSearchs().get(position).ucode, getSearchs()
                                                    .get(position).name);
                                            StockController.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast();
                                            ToastMaker.makeToast(getContext(), "添加自选股成功!");
                                        }
                                    } else {
                                        // With more than one group, the group management screen
                                        // lets the user pick where to add the stock.
                                        SelfGroupStockManage.startSelfStockManage(getContext(), getSearchs().get(position).ucode,
                                                getSearchs().get(position).name);
                                    }
                                } else {
                                    // The toast and broadcast happen only when addSelfStock
                                    // reports success; a full list opens the tip screen.
                                    if (StockController.getInstance().getSelfStockManager().addSelfStock(getSearchs().get(position).ucode,
                                            getSearchs().get(position).name)) {
                                        ToastMaker.makeToast(getContext(), "添加自选股成功!");
                                        StockController.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast();
                                    } else if (mSSSMgr.getSelfStockVectorSize() >= 100) {
                                        Intent intent = new Intent(getContext(), TipActivity.class);
                                        intent.putExtra("type", 32);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // A row without a ucode only opens the full-list tip screen, with
                                // type 32, when 100 or more self-selected stocks exist.
                                if (mSSSMgr.getSelfStockVectorSize() >= 100) {
                                    Bundle b = new Bundle();
                                    b.putInt("type", 32);
                                    Intent intent = new Intent();
                                    intent.putExtras(b);
                                    intent.setClass(getContext(), TipActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the add icon, delete does not check mCanClick. With one group
                            // it deletes from the current group; with several it opens group
                            // management; without group support it removes the stock from the
                            // self-selected list directly.
                            if (DzhConstCustom.isSupportSelfGroup()) {
                                //当不止一组的时候弹出来自选股管理界面
                                if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                                    SelfGroupManager.getInstance().deleteSelfInCurGroup(getSearchs().get(position).ucode);
                                    StockController.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast();
                                    ToastMaker.makeToast(getContext(), "删除自选股成功!");
                                } else {
                                    SelfGroupStockManage.startSelfStockManage(getContext(), getSearchs().get(position).ucode, getSearchs()
                                            .get(position).name);
                                }
                            } else {
                                StockController.getInstance().getSelfStockManager().removeSelfStock(getSearchs().get(position).ucode);
                                StockController.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast();
                                ToastMaker.makeToast(getContext(), "删除自选股成功!");
                            }
                            // Set after the delete has been broadcast, so the receiver's update
                            // uses this position when the broadcast is delivered afterwards.
                            mAddOrDeletePosition = position;
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Points the adapter at the holder's current docs list and redraws.
         */
        public void refresh(SearchStockVo vo) {
            searchs = vo.docs;
            notifyDataSetChanged();
        }

        /**
         * Does no bounds check; the broadcast receiver checks the position first.
         */
        public void setisMineStock(int pos, boolean boo) {
            searchs.get(pos).isMineStock = boo;

        }

        public class ViewHolder {
            public TextView codeView;
            public TextView nameView;
            public TextView addedView;
            public ImageView deleteIcon, addIcon, rightIcon;
            public TextView typeView;
            public LinearLayout rightAddLayout;
        }
    }

    /**
     * Back hides a visible custom keyboard first, and only closes the activity when the keyboard
     * is already hidden. Always returns false.
     */
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mKeyboard != null && mKeyboard.isShow()) {
                    mKeyboard.hideKeyboardAndSystem();
                } else {
                    getActivity().finish();
                }
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the system keyboard for view, focusing it first and using SHOW_FORCED, or hides it
     * using the view's window token.
     */
    public void showSoftInput(final Boolean blShow, final View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (blShow) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in init.
        getActivity().unregisterReceiver(mSelfStockReceiver);
        super.onDestroy();
    }

    /**
     * Re-opens the custom keyboard in its last kind when the fragment is shown again.
     */
    @Override
    public void show() {
        super.show();
        if (mKeyboard != null) {
            mKeyboard.showKeyboard(mKeyboard.mType);
        }
    }
}
