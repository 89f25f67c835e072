/*
 * Provides a stock-code input field with a dropdown list of matches fetched from the server as the
 * user types. The text watcher on the code field posts work to a Handler: message 1 runs
 * sendFuzzyQuery, either 500 ms after the last keystroke or at once when six characters are
 * present, and message 2 hands a typed six-character code to the listener after a delay if no
 * match has been picked by then. Server replies reach handleResponse, which filters the entries
 * and then either picks one automatically or fills the adapter and shows the PopupWindow. Every
 * pick, by tap or automatically, goes through doTradeStockFuzzyItemSelecetedListener, which sets
 * lastCode. While lastCode is set, later replies are ignored.
 */
package com.android.dazhihui.ui.delegate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易股票模糊查询
 * The type Trade stock fuzzy query view.
 */
public class TradeStockFuzzyQueryView extends LinearLayout implements IRequestListener {
    /**
     * Inflated with this view as the root, so it refers to this layout itself; used as the popup
     * anchor when no anchorView is given.
     */
    private View mView;
    private EditText mEtCode;
    private CustomTextView mTvName;
    private ImageView mImgClose;
    /**
     * Host callbacks for written-down codes, incomplete input, picked items and every text change.
     */
    private TradeStockFuzzyQueryListener mTradeStockFuzzyQueryListener;

    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private View mPopView;
    private ListView mListView;

    /**
     * Current list of matches shown by the adapter; setData replaces the reference, and
     * mSelectPosition indexes into it.
     */
    private List<TradeFuzzyQueryStockInfo> mData;
    private MyAdapter mAdapter;
    /**
     * Carries the debounced query (what 1) and the delayed raw-code report (what 2) for this view.
     */
    private MyHandler myHandler;
    /**
     * The Last code.校验上一次最后的股票代码
     */
    public String lastCode;
    /**
     * Set by a row tap so that the onTextChanged call fired by the resulting setText skips
     * resetting the name, lastCode and GGT flag; it is cleared when onTextChanged runs to its end.
     */
    private boolean isChoose = false;
    /**
     * The Holding stock name.持仓界面可卖股票名称
     */
    public String holdingStockName;  //持仓界面可卖股票名称
    /**
     * Index in mData of the row just tapped, or -1 for none; when the tapped code fills six
     * characters, onTextChanged reports that row directly instead of scheduling message 2.
     */
    private int mSelectPosition = -1;
    /**
     * True after tapping a row whose real code has five characters; while set, edits of other
     * lengths schedule no debounced query. It is cleared by the reset branch in onTextChanged.
     */
    private boolean mIsGgt = false;
    /**
     * Optional view the popup drops below; when null the popup anchors to this view and takes the
     * code field's width.
     */
    private View anchorView;
    /**
     * Set by holdClick and cleared on every text change.
     */
    private boolean isHoldClick;   //是否待持仓选择items

    /**
     * Holds the view only through a WeakReference, so a queued delayed message does not keep a
     * discarded view reachable; messages that arrive after it is gone are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<TradeStockFuzzyQueryView> mWeakReference;

        /**
         * Instantiates a new My handler.
         *
         * @param view the view
         */
        public MyHandler(TradeStockFuzzyQueryView view) {
            mWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeStockFuzzyQueryView view = mWeakReference.get();
            if (null == view) {
                return;
            }
            // What 1 runs a query on the field's current text; what 2 reports msg.obj, the typed
            // code, as written down.
            switch (msg.what) {
                case 1:
                    view.sendFuzzyQuery();

                    break;
                case 2:
                    // Skips the report if an item was picked while the message waited, because a
                    // pick sets lastCode.
                    if (TextUtils.isEmpty(view.lastCode)) {
                        view.mTradeStockFuzzyQueryListener.onTradeStockFuzzyWriteDown(String.valueOf(msg.obj));
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Instantiates a new Trade stock fuzzy query view.
     *
     * @param context the context
     */
    public TradeStockFuzzyQueryView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new Trade stock fuzzy query view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TradeStockFuzzyQueryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The handler is created first and the views are found before registerListener, because the
     * text watcher and clear button use both.
     */
    private void init(Context context) {
        myHandler = new MyHandler(this);
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.tradestock_fuzzyquery_main_layout, this);
        findViews();

        initData(context);

        registerListener();

    }

    private void findViews() {
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvName = (CustomTextView) findViewById(R.id.tv_name);
        mImgClose = (ImageView) findViewById(R.id.img_clear);
    }

    private void initData(Context context) {
        // The popup is not focusable, so keystrokes keep going to mEtCode while the list is shown;
        // the transparent background and wrap-content size leave the look to the list layout.
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setFocusable(false);
        // Inflated without a parent; the adapter reads the outer mData on each call, so replacing
        // mData in setData is seen by the list.
        mPopView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.tradestock_fuzzyqurty_layout, null);
        mListView = (ListView) mPopView.findViewById(R.id.listview);
        mData = new ArrayList<>();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mPopupWindow.setContentView(mPopView);
    }

    private void registerListener() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly six characters, a listener set, and text different from lastCode: a
                // tapped row is reported at once and the method returns early; otherwise a
                // raw-code report is queued for 2000 ms, replacing any pending one. A typed
                // '600000' therefore reaches the listener after two seconds unless a reply or a
                // pick comes first.
                if (s.toString().length() == 6) {
                    if (mTradeStockFuzzyQueryListener != null && !TextUtils.equals(lastCode, s.toString())) {
                        if (mSelectPosition != -1) {
                            doTradeStockFuzzyItemSelecetedListener(mData.get(mSelectPosition),
                                    isMultiMarket(mData.get(mSelectPosition).getCode()));
                            mSelectPosition = -1;
                            return;
                        } else {
                            myHandler.removeMessages(2);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = s.toString();
                            myHandler.sendMessageDelayed(message, 2000);
                        }

                    }
                } else {
                    // Any other length cancels the pending raw-code report. Unless the text came
                    // from a row tap, it resets name, holding name, lastCode and the GGT flag and
                    // tells the listener the code is incomplete.
                    myHandler.removeMessages(2);
                    if (!isChoose) {
                        mTradeStockFuzzyQueryListener.onTradeStockFuzzyWriteUnDown();
                        mTvName.setText("");
                        holdingStockName = null;
                        lastCode = null;
                        mIsGgt = false;
                    }
                }
                // Query scheduling: empty text cancels queries and hides the list; six characters
                // not equal to lastCode query at once. Other lengths are debounced. Typing '6',
                // '0', '0' quickly removes and reposts message 1 on each key, so one query goes
                // out 500 ms after the last key.
                if (s.toString().length() == 0) {
                    myHandler.removeMessages(1);
                    dismissFuzzyPopWin();
                } else if (s.toString().length() == 6) {
                    if (lastCode == null || !lastCode.equals(s.toString())) {
                        myHandler.removeMessages(1);
                        myHandler.sendEmptyMessage(1);
                    }
                } else {
                    if (!mIsGgt) {
                        myHandler.removeMessages(1);
                        myHandler.sendEmptyMessageDelayed(1, 500);
                    }
                }
                // The clear icon shows only while there is text and no stock name is displayed.
                if (mTvName.getText().toString().length() <= 0
                        && s.toString().length() != 0) {
                    mImgClose.setVisibility(View.VISIBLE);
                } else {
                    mImgClose.setVisibility(View.GONE);
                }
                // Resets the per-change flags so the next edit counts as typing rather than a
                // pick.
                isChoose = false;
                mSelectPosition = -1;
                isHoldClick = false;
                if (mTradeStockFuzzyQueryListener != null) {
                    mTradeStockFuzzyQueryListener.onContentChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mImgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes through the text watcher, whose empty-text branch cancels queries and hides
                // the list.
                mEtCode.setText("");
            }
        });

    }

    /**
     * Reads the field when the message fires, so a debounced query always carries the latest text;
     * empty text sends nothing.
     */
    private void sendFuzzyQuery() {

        if (mEtCode.getText().toString().length() == 0) {
            return;
        }
        int id;
        // Request 3346 carries extra per-entry fields that handleResponse reads; it is chosen when
        // the BJ exchange is supported, or under flag 8639 after hours.
        if (DzhConstCustom.isSupportBJStockExchange() || (DzhConstCustom.getFlag() == 8639 && isAfterHours)) {
            id = 3346;
        } else {
            id = 2943;
        }
        WrapRequest wrapRequest = new WrapRequest(id);
        wrapRequest.writeString(mEtCode.getText().toString().trim().toUpperCase());
        NioRequest nioRequest = new NioRequest(wrapRequest);
        // The trimmed text, not upper-cased, is stored on the request so handleResponse can tell
        // whether the query had six characters.
        nioRequest.setExtraData(mEtCode.getText().toString().trim());
        nioRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);

    }

    /**
     * A null or empty list clears the matches and hides the popup; otherwise the given list is
     * kept by reference and shown.
     */
    private void setData(List<TradeFuzzyQueryStockInfo> tradeFuzzyQueryStockInfoList) {
        if (tradeFuzzyQueryStockInfoList == null || tradeFuzzyQueryStockInfoList.size() == 0) {
            mData.clear();
            dismissFuzzyPopWin();
            return;
        }
        mData = tradeFuzzyQueryStockInfoList;
        mAdapter.notifyDataSetChanged();
        showFuzzyPopWin();
    }


    /**
     * Binds mData rows to code and name cells; every call reads the outer field, so it always
     * reflects the latest setData.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public Object getItem(int position) {

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses row views through a ViewHolder tag, but attaches a new click listener on every
         * bind so it captures the row's current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tradestock_fuzzyquery_item_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap records the row and marks the coming text change as a pick; writing
                    // the code into the field then drives the watcher, which reports the row when
                    // the code has six characters.
                    mSelectPosition = position;
                    isChoose = true;

                    String realcode = Functions.getRealCode(mData.get(position).getCode());
                    if (realcode.length() == 5) {
                        mIsGgt = true;
                    }
                    mEtCode.setText(realcode);
                    mEtCode.setSelection(mEtCode.getText().toString().length());
                    dismissFuzzyPopWin();
                }
            });
            String code = mData.get(position).getCode();
            // Changes only the displayed code: with three-trade support, 'SO' becomes 'BJ' for
            // BJ-exchange stocks when that exchange is supported, else 'NQ'; the stored code is
            // untouched.
            if (DzhConstCustom.isSupportThreeTradeConvenient() && !TextUtils.isEmpty(code) && code.contains("SO")) {
                if (DzhConstCustom.isSupportBJStockExchange() && StockHelper.isBjsStock(mData.get(position).getStockExtendedStatus())) {
                    code = code.replace("SO", "BJ");
                } else {
                    code = code.replace("SO", "NQ");
                }
            }
            mViewHolder.codeView.setText(code);
            mViewHolder.nameView.setText(mData.get(position).getName());
            return convertView;
        }
    }

    /**
     * Caches the two text cells of a recycled row so getView does not look them up again.
     */
    public class ViewHolder {
        public TextView codeView;
        public TextView nameView;

        private ViewHolder() {
        }
    }

    /**
     * Height is one dip50 row per entry, capped at four; seven matches give four rows and the list
     * scrolls. Width follows the anchor or the code field.
     */
    private void showFuzzyPopWin() {
        int size = mData.size();
        if (size > 4) {
            size = 4;
        }
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        layoutParams.width = anchorView == null ? mEtCode.getWidth() : anchorView.getWidth();
        mListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dip50) * size;
        // The popup is shown only when the context is an Activity that is not finishing.
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            mPopupWindow.showAsDropDown(anchorView == null ? mView : anchorView);
        }
    }

    /**
     * Changes where later popups appear and how wide the list is; it does not move one already
     * shown.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Dismiss fuzzy pop win.
     */
    public void dismissFuzzyPopWin() {
        // Safe to call when nothing is showing; used on empty input, empty results, picks and
        // detach.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 背景变暗
     *
     * @param bgcolor 变暗系数
     */
    private void dimBackground(PopupWindow popupWindow, float bgcolor) {
        ViewParent parent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parent = popupWindow.getContentView().getParent().getParent();
        } else {
            parent = popupWindow.getContentView().getParent();
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        if (parent instanceof View) {
            View view = (View) parent;
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) view.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = bgcolor;
            windowManager.updateViewLayout(view, p);
        } else {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWindow.getContentView().getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = bgcolor;
            windowManager.updateViewLayout(popupWindow.getContentView(), p);
        }

    }

    /**
     * Replies are dropped when they are not NioResponse, have no data, or arrive after a stock was
     * picked, since lastCode is then set.
     */
    @Override
    public void handleResponse(final IRequest request, IResponse response) {

        if (response instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data == null) {
                return;
            }

            if (lastCode != null) {
                //股票代码不为空则不用查询
                return;
            }

            switch (data.protocolType) {
                // Single-stock reply: code, name and one market byte. The listed market types only
                // hide the list; any other type is picked at once with status 0.
                case 2939: // 查找个股信息
                    byte[] rData = data.data;
                    if (rData != null && rData.length > 0) {
                        ParseResponse parseResponse = new ParseResponse(rData);
                        String stockcode = parseResponse.readString();
                        String name = parseResponse.readString();
                        int whichMarket = parseResponse.readByte();
                        switch (whichMarket) {
                            case 0:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 13:
                            case 17:// 其他市场（不是指数，基金，债券，A股）
                                dismissFuzzyPopWin();
                                break;
                            default:
                                doTradeStockFuzzyItemSelecetedListener(new TradeFuzzyQueryStockInfo(name, stockcode, whichMarket, 0), false);
                                dismissFuzzyPopWin();
                                break;
                        }
                    }

                    break;
                case 2943:
                case 3346:
                    rData = data.data;
                    if (rData != null && rData.length > 0) {
                        ParseResponse parseResponse = new ParseResponse(rData);
                        List<TradeFuzzyQueryStockInfo> datas = new ArrayList<>();
                        // A short gives the entry count; each entry holds code, name and market
                        // byte, and 3346 entries add a byte and two ints that are skipped, then a
                        // long status.
                        int size = parseResponse.readShort();
                        for (int i = 0; i < size; i++) {
                            TradeFuzzyQueryStockInfo tradeFuzzyQueryStockInfo;
                            String code = parseResponse.readString();
                            String name = parseResponse.readString();
                            int marketType = parseResponse.readByte();
                            long status = 0;
                            if (data.protocolType == 3346) {
                                parseResponse.readByte();   //股票扩展状态
                                parseResponse.readInt();
                                parseResponse.readInt();
                                status = parseResponse.readLong();
                            }
                            // Entries are dropped for the listed market types and for codes
                            // starting with 'OF'. Under flag 8639 after hours, only entries with
                            // status bit 19 set are kept; status 0x80000 passes, status 0 does
                            // not.
                            switch (marketType) {
                                case 0:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 13:
                                case 17:
                                    tradeFuzzyQueryStockInfo = null;
                                    break;
                                default:
                                    if (code != null && code.startsWith("OF")) {
                                        tradeFuzzyQueryStockInfo = null;
                                        break;
                                    } else if (DzhConstCustom.getFlag() == 8639 && isAfterHours) {
                                        if (((status >> 19) & 1) > 0) {
                                            tradeFuzzyQueryStockInfo = new TradeFuzzyQueryStockInfo(name, code, marketType, status);
                                            break;
                                        } else {
                                            tradeFuzzyQueryStockInfo = null;
                                            break;
                                        }
                                    } else {
                                        tradeFuzzyQueryStockInfo = new TradeFuzzyQueryStockInfo(name, code, marketType, status);
                                        break;
                                    }
                            }
                            if (tradeFuzzyQueryStockInfo != null) {
                                datas.add(tradeFuzzyQueryStockInfo);
                            }
                        }
                        // Outcome: no entries hides the list; one entry for a six-character query
                        // is picked at once. Otherwise the first entry whose name contains the
                        // holding name, or is contained in it, is picked; failing that, the
                        // pending raw-code report is cancelled and the list is shown.
                        parseResponse.close();
                        if (datas.size() == 0) {
                            dismissFuzzyPopWin();
                        } else if (datas.size() == 1
                                && request.getExtraData() != null
                                && ((String) request.getExtraData()).length() == 6) {
                            // 输入条件为6位数且返回结果为1时直接返回
                            doTradeStockFuzzyItemSelecetedListener(datas.get(0), false);
                            dismissFuzzyPopWin();
                        } else {
                            if (!TextUtils.isEmpty(holdingStockName)) {
                                for (TradeFuzzyQueryStockInfo info : datas) {
                                    if (info.getName().contains(holdingStockName)
                                            || holdingStockName.contains(info.getName())) {
                                        doTradeStockFuzzyItemSelecetedListener(info, false);
                                        dismissFuzzyPopWin();
                                        return;
                                    }
                                }
                            }
                            myHandler.removeMessages(2);
                            setData(datas);
                            showFuzzyPopWin();
                        }


                    } else {
                        // An empty reply to a six-character query with no tapped row sends the
                        // raw-code report at once instead of waiting out the 2000 ms delay.
                        if (mSelectPosition == -1 && !TextUtils.equals(lastCode, (String) request.getExtraData())
                                && request.getExtraData() != null && ((String) request.getExtraData()).length() == 6) {
                            myHandler.removeMessages(2);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = (String) request.getExtraData();
                            myHandler.sendMessage(message);
                        }
                        dismissFuzzyPopWin();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets lastCode before writing the field, so for a six-character code the watcher sees text
     * equal to lastCode and schedules neither a query nor a raw-code report. The caret then moves
     * to the end.
     */
    private void doTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean isMultiMarket) {
        myHandler.removeMessages(1);
        if (isMultiMarket) {
            mTvName.setText("");
        }
        lastCode = Functions.getRealCode(stockInfo.getCode());
        mEtCode.setText(lastCode);
        mEtCode.setSelection(mEtCode.getText().toString().length());

        if (mTradeStockFuzzyQueryListener != null) {
            // The multi-market flag is passed as the listener's second argument.
            mTradeStockFuzzyQueryListener.onTradeStockFuzzyItemSelecetedListener(stockInfo, isMultiMarket);
        }
    }

    /**
     * Timeouts leave the list and field as they are.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    /**
     * Network errors are ignored the same way as timeouts.
     */
    @Override
    public void netException(IRequest request, Exception e) {

    }

    /**
     * Hold click.
     */
    public void holdClick() {
        // Set here and cleared by the next text change.
        isHoldClick = true;
    }

    /**
     * After hours.
     *
     * @param isAfterHours the is after hours
     */
    public void isAfterHours(boolean isAfterHours) {
        // Read by sendFuzzyQuery for the request id, and by handleResponse for status-bit
        // filtering, under flag 8639.
        this.isAfterHours = isAfterHours;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myHandler.removeMessages(1);
        myHandler.removeMessages(2);
        dismissFuzzyPopWin();
    }


    /**
     * Defaults to false, so the after-hours request and filtering apply only after
     * isAfterHours(true).
     */
    private boolean isAfterHours = false;

    /**
     * 是否包含多市场
     *
     * @param code the code
     * @return boolean boolean
     */
    private boolean isMultiMarket(String code) {
        // Counts entries in mData whose real code equals that of the given code; two entries with
        // the same digits in different markets give a count of 2 and return true.
        if (mData == null || TextUtils.isEmpty(code)) {
            return false;
        }
        String realCode = Functions.getRealCode(code);

        int size = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(Functions.getRealCode(mData.get(i).getCode()), realCode)) {
                size++;
            }
        }
        return size > 1;
    }

    /**
     * Clear et code.
     */
    public void clearEtCode() {
        // Same effect as tapping the clear icon: the watcher sees empty text.
        mEtCode.setText("");
    }

    /**
     * Gets stock name.
     *
     * @return the stock name
     */
    public String getStockName() {
        return mTvName.getText().toString();
    }

    /**
     * Gets the code input.
     *
     * @return the code input
     */
    public EditText getmEtCode() {
        return mEtCode;
    }

    /**
     * Sets stock code.
     *
     * @param code the code
     */
    public void setStockCode(String code) {
        // Clearing lastCode first makes a six-character code count as new, so the watcher queues a
        // raw-code report and queries at once. The name and holding name are cleared after the
        // text is set.
        lastCode = null;
        mEtCode.setText(code);
        mEtCode.setSelection(mEtCode.getText().length());
        mTvName.setText("");
        holdingStockName = null;
    }

    /**
     * Sets stock name.
     *
     * @param name the name
     */
    public void setStockName(String name) {
        // Hides the clear icon to match the watcher's rule that it shows only while no name is
        // displayed.
        mTvName.setText(name);
        mImgClose.setVisibility(View.GONE);
    }

    /**
     * Sets et frame.
     *
     * @param resId the res id
     */
    public void setEtFrame(int resId) {
        mEtCode.setBackgroundResource(resId);
    }

    /**
     * Sets et focusable in touch mode.
     *
     * @param focusableInTouchMode the focusable in touch mode
     */
    public void setEtFocusableInTouchMode(boolean focusableInTouchMode) {
        mEtCode.setFocusableInTouchMode(focusableInTouchMode);
    }

    /**
     * Sets et focusable.
     *
     * @param focusable the focusable
     */
    public void setEtFocusable(boolean focusable) {
        mEtCode.setFocusable(focusable);
    }

    /**
     * Set et selection.
     *
     * @param index the index 不能越界
     */
    public void setEtSelection(int index) {
        // Ignores indexes past the end of the current text.
        if (index <= mEtCode.getText().toString().length()) {
            mEtCode.setSelection(index);
        }
    }

    /**
     * Sets large.
     */
    public void setLarge() {
        mEtCode.setTextSize(20);
        mTvName.setTextSize(20);
    }

    /**
     * Et request focus.
     */
    public void setEtRequestFocus() {
        mEtCode.requestFocus();
    }

    /**
     * Set holding stock name.
     *
     * @param holdingStockName the holding stock name
     */
    public void setHoldingStockName(String holdingStockName) {
        // When a reply holds several entries, one whose name overlaps this value is picked
        // automatically.
        this.holdingStockName = holdingStockName;
    }

    /**
     * 股票模糊查询回调接口
     */
    public interface TradeStockFuzzyQueryListener {
        /**
         * On trade stock fuzzy write down.
         */
        void onTradeStockFuzzyWriteDown(String stockCode);

        /**
         * On trade stock fuzzy write un down.
         */
        void onTradeStockFuzzyWriteUnDown();

        /**
         * On tradestock fuzzy item selecetedlistener.
         *
         * @param stockInfo     the stock info
         * @param isChangeFocus the is change focus
         */
        void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean isChangeFocus);

        /**
         * On content change.
         *
         * @param s the s
         */
        void onContentChange(CharSequence s);
    }

    /**
     * Sets tradestock fuzzy query listener.
     *
     * @param listener the listener
     */
    public void setTradeStockFuzzyQueryListener(TradeStockFuzzyQueryListener listener) {
        // The listener is called from the text watcher, from picks and from delayed handler
        // messages.
        mTradeStockFuzzyQueryListener = listener;
    }

}
