/*
 * Shows a three-column grid of index quotes and keeps it current by polling. The constructor
 * inflates the layout, fills the shared static name and code lists from the defaults, builds one
 * placeholder SelfStock per code, and patches them from index stocks that SelfSelectedStockManager
 * already holds. start() builds one reusable request for those codes and posts a runnable that
 * resends it every five seconds until stop() removes it. Replies reach handleResponse through
 * requestAdapter, which parses them, replaces mGridItemList and redraws the grid. updateFrom2955
 * and updateFrom2978 update matching items in place from other sources.
 */
package com.torvetor.eldermarket.option.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.market.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The layout both sends requests and receives their replies. Sending calls go to requestAdapter,
 * and that adapter routes the callbacks back to this class's handlers.
 */
public class ElderOptionIndexTopLayout extends RelativeLayout implements IRequestListener, IRequestAdapterListener {

    private static final String TAG = "OptionIndexTopLayout";
    private RecyclerView recyclerView;
    private RecyclerAdapter mGridAdapter;
    /**
     * These lists are static, so every instance shares them. Each constructor clears and refills
     * them in initData. The adapter's item count and the bind logic read them instead of
     * mGridItemList.
     */
    private static ArrayList<String> sGridItemNames = new ArrayList<>();
    private static ArrayList<String> sStockCodes = new ArrayList<>();
    /**
     * This array and sStockCodesDef are parallel: the name at index i labels the code at index i.
     * initData walks the names' length and indexes the codes with the same i.
     */
    private static String[] sGridItemNamesDef = {"上证", "深证", "创业"};
    private static String[] sStockCodesDef = {"SH000001", "SZ399001", "SZ399006",};
    /**
     * Holds the codes sent in the polling request, in the same order as sStockCodes.
     */
    private Vector<String> mHKZSCode;
    /**
     * Stays null until start() runs, and is then reused for every poll. handleResponse compares
     * against this reference to pick out its own replies.
     */
    private NioRequest mManualRequest;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds one SelfStock per grid cell, in code order. handleResponse or setData replace it
     * whole, and the updateFrom methods change its items in place.
     */
    private ArrayList<SelfStock> mGridItemList = null;
    /**
     * Polling period in milliseconds: 1000 * 5 = 5000, so one request goes out every five seconds.
     */
    private int mAutoRefreshTime = 1000 * 5;
    private Handler mAutoFlipHandler = new Handler();
    /**
     * Each run sends the request and then schedules itself again. If no request exists yet, it
     * returns without rescheduling, so polling stops until start() posts it again. Removing
     * callbacks before postDelayed keeps at most one pending copy.
     */
    private Runnable mAutoFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (getLayoutContext(ElderOptionIndexTopLayout.this) != null) {
                if (getManualRequest(ElderOptionIndexTopLayout.this) == null) {
                    return;
                }
                sendRequest(getManualRequest(ElderOptionIndexTopLayout.this));
                getAutoFlipHandler(ElderOptionIndexTopLayout.this).removeCallbacks(getAutoFlipRunnable(ElderOptionIndexTopLayout.this));
                getAutoFlipHandler(ElderOptionIndexTopLayout.this).postDelayed(getAutoFlipRunnable(ElderOptionIndexTopLayout.this), getAutoRefreshTime(ElderOptionIndexTopLayout.this));
            }
        }
    };

    //支持RequestAdapter
    public RequestAdapter requestAdapter = new RequestAdapter() {
        // Each callback forwards to the outer method of the same role. Responses, timeouts and
        // network errors for requests sent through this adapter therefore all arrive in this
        // layout.
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            ElderOptionIndexTopLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            ElderOptionIndexTopLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            ElderOptionIndexTopLayout.this.netException(request, e);
        }
    };

    /**
     * Builds a single wrap with command 107, property mask 0 and the codes vector. handleResponse
     * only parses replies whose header carries command 107 and mask 0, so these values must stay
     * in step.
     */
    private NioRequest getRequest() {
        WrapRequest[] wrapRequestList = new WrapRequest[1];
        WrapRequest wrapRequest = Stock3402Wrap.getStockListWrapBuilder(107)
                .setProperty(0L).setVector(mHKZSCode).setWhat("自选上面-指数-沪-深-创").buildWrap();
        wrapRequestList[0] = wrapRequest;
        NioRequest request = new NioRequest(wrapRequestList);
        return request;
    }

    public ElderOptionIndexTopLayout(Context context) {
        this(context, null);
    }

    public ElderOptionIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, because initData configures the recyclerView that
     * initView looks up.
     */
    public ElderOptionIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    /**
     * These static accessors just return instance fields. The runnable, adapter and view holder
     * use them instead of touching the fields directly.
     */
    public static Context getLayoutContext(ElderOptionIndexTopLayout layout) {
        return layout.mContext;
    }

    public static NioRequest getManualRequest(ElderOptionIndexTopLayout layout) {
        return layout.mManualRequest;
    }

    public static Runnable getAutoFlipRunnable(ElderOptionIndexTopLayout layout) {
        return layout.mAutoFlipRunnable;
    }

    public static Handler getAutoFlipHandler(ElderOptionIndexTopLayout layout) {
        return layout.mAutoFlipHandler;
    }

    public static int getAutoRefreshTime(ElderOptionIndexTopLayout layout) {
        return layout.mAutoRefreshTime;
    }

    public static ArrayList getGridItemNames() {
        return sGridItemNames;
    }

    public static ArrayList getGridItemList(ElderOptionIndexTopLayout layout) {
        return layout.mGridItemList;
    }

    public static ArrayList getStockCodes() {
        return sStockCodes;
    }

    /**
     * Resets the shared lists to the three defaults, then builds the request codes and placeholder
     * items in the same order. It then sets up a three-column grid with 8dp spacing and attaches
     * the adapter.
     */
    private void initData() {
        sGridItemNames.clear();
        sStockCodes.clear();
        for (int i = 0; i < sGridItemNamesDef.length; i++) {
            sGridItemNames.add(sGridItemNamesDef[i]);
            sStockCodes.add(sStockCodesDef[i]);
        }
        mHKZSCode = new Vector<>();
        mGridItemList = new ArrayList<>();
        for (int j = 0; j < sStockCodes.size(); j++) {
            mHKZSCode.add(sStockCodes.get(j));

            // Each placeholder has a code and a default name but no quote fields. selfType 3
            // matches the value handleResponse gives to parsed items.
            SelfStock selfStock = new SelfStock();
            selfStock.setStockCode(sStockCodes.get(j));
            selfStock.setStockName(sGridItemNames.get(j));
            selfStock.selfType = 3;
            selfStock.setLoanable(false);
            mGridItemList.add(selfStock);
        }

        //设置网格布局管理器，列数 3
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //设置间隔样式
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,SizeUtils.dp2px(8), true));
        //初始化并设置适配器
        mGridAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(mGridAdapter);
        // Fills in quotes cached from earlier updates so the grid is not blank before the first
        // poll returns. updateFrom2955 ignores any cached stock outside the three fixed codes.
        Vector<SelfStock> indexStockVector = SelfSelectedStockManager.getInstance().getIndexStockVector();
        if (indexStockVector != null && indexStockVector.size() > 0) {
            for (SelfStock stock : indexStockVector) {
                updateFrom2955(stock);
            }
        }
    }

    /**
     * Inflates into this view itself, so the layout resource must contain a view with id
     * recycler_view.
     */
    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.torvetor_option_index_top_layout_elder, this);
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Parses a reply by reading fields strictly in order. The header is a command short, a
     * property-mask long, one skipped short and a count short. Each record is code, name, decimal
     * byte, type byte, a close int, one skipped int, a latest int, two skipped ints, then a volume
     * int. Every read advances the cursor, so adding or removing a read shifts every later field.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        ParseResponse parse = null;
        try {
            // Replies to any other request are ignored.
            if (request == mManualRequest) {
                NioResponse nioResponse = (NioResponse) response;
                if (nioResponse == null) {
                    return;
                }
                NioResponse.ResponseData data = nioResponse.getData();
                // Only protocol type 3402 is parsed; a null payload or any other type leaves the
                // grid as it is.
                if (data != null && data.protocolType == 3402) {
                    parse = new ParseResponse(data.data);
                    int m_nCmd = parse.readShort();
                    long m_lPropertyMask = parse.readLong();
                    parse.readShort();
                    int num = parse.readShort();
                    ArrayList<SelfStock> selfStockArrayList = new ArrayList<>();
                    if (m_nCmd == 107 && m_lPropertyMask == 0) {
                        for (int i = 0; i < num; i++) {
                            SelfStock selfStock = new SelfStock();
                            selfStock.selfType = 3;
                            String code = parse.readString();
                            String name = parse.readString();
                            selfStock.setStockCode(code);
                            selfStock.setStockName(name);
                            selfStock.setDecl(parse.readByte());
                            selfStock.setType(parse.readByte());
                            selfStock.setZs(parse.readInt());
                            parse.readInt();
                            selfStock.setZxData(parse.readInt());
                            parse.readInt();
                            parse.readInt();
                            selfStock.setCje(parse.readInt());
                            selfStock.setLoanable(false);
                            selfStockArrayList.add(selfStock);
                            // Each parsed record is also pushed to the shared manager, even when
                            // the list below is not swapped in.
                            com.android.dazhihui.ui.model.stock.SelfSelectedStockManager.getInstance().updateIndexStock(selfStock);
                        }
                        // The list is replaced only when the count equals the grid size. A short
                        // reply keeps the old quotes. Any exception is logged, which also
                        // leaves the grid unchanged.
                        if (selfStockArrayList.size() == sGridItemNames.size()) {
                            mGridItemList = selfStockArrayList;
                            if (mGridAdapter != null){
                                mGridAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // This close covers the normal path. When parsing throws, the catch block
                    // closes the parser instead.
                    parse.close();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "handleResponse parse failed", e);
            if (parse != null) {
                try {
                    parse.close();
                } catch (Exception closeError) {
                    Log.w(TAG, "handleResponse close failed", closeError);
                }
            }
        }
    }

    /**
     * Timeouts and network errors are ignored. Polling keeps going, because the runnable
     * reschedules itself whatever the outcome.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void registRequestListener(IRequest iRequest) {
        requestAdapter.registRequestListener(iRequest);
    }

    @Override
    public void removeRequest(IRequest iRequest) {
        requestAdapter.removeRequest(iRequest);
    }

    @Override
    public void sendRequest(IRequest iRequest) {
        requestAdapter.sendRequest(iRequest);
    }

    @Override
    public void setAutoRequest(IRequest iRequest) {
        requestAdapter.setAutoRequest(iRequest);
    }

    @Override
    public void setAutoRequestPeriod(long l) {
        requestAdapter.setAutoRequestPeriod(l);
    }

    /**
     * The item count follows the shared name list, not mGridItemList. This gives three cells with
     * default labels even before any quote arrives.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return getGridItemNames().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item_elder, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id.
            return position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView price;
        private TextView zf;
        private LinearLayout ll_container;
        private float defaultPriceTextSize;
        private float defaultZfTextSize;

        /**
         * Records the text sizes set by the layout before any bind shrinks them. This lets every
         * bind start again from the original size rather than an already reduced one.
         */
        public ViewHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            name = view.findViewById(R.id.market_label_title);
            price = view.findViewById(R.id.indexPrice);
            defaultPriceTextSize = price.getTextSize();
            zf = view.findViewById(R.id.indexZf);
            defaultZfTextSize = zf.getTextSize();
            //指数屏摇筛数字字体统一
            DigitalFontManager.getInstance().setFontMedium(price);
            DigitalFontManager.getInstance().setFontMedium(zf);
        }

        /**
         * Quote fields are drawn only when mGridItemList has one item per name; otherwise only the
         * default label is set. The item name is cut to two characters; for example, a
         * four-character name keeps its first two. An empty name falls back to the default label
         * when the item's code matches the default code at that position, otherwise it shows "--".
         */
        public void bind(int position) {
            if (getGridItemList(ElderOptionIndexTopLayout.this) != null && getGridItemList(ElderOptionIndexTopLayout.this).size() == getGridItemNames().size()) {
                String tempName = ((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).getName();//避免没有得到code，尝试从默认的开始code获取
                if (TextUtils.isEmpty(tempName)) {
                    if (getStockCodes().size() > position && getStockCodes().get(position).equals(((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).getCode())) {
                        tempName = (String) getGridItemNames().get(position);
                    } else {
                        tempName = "--";
                    }
                } else if (tempName.length() > 2) {
                    tempName = tempName.substring(0, 2);
                }
                this.name.setText(tempName);
                SelfStock selfStock = (SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position);
                price.setText(selfStock.getZx());
                float textSize = defaultPriceTextSize;
                TextPaint textPaint = price.getPaint();
                textPaint.setTextSize(textSize);
                // The available price width is 30% of the screen width minus 26dp and the price
                // padding. For example, on a 1080px-wide screen at density 3 with no padding: 324
                // - 78 = 246px. The text then shrinks 2px at a time until it fits. The width > 0
                // guard stops the loop when there is no room at all.
                int totalWidth = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 10;
                int width = totalWidth - Functions.dip2px(getLayoutContext(ElderOptionIndexTopLayout.this), 26) - price.getPaddingLeft() - price.getPaddingRight();
                String firstPrice = selfStock.getZx();
                //如果字的尺寸比组件还长需要一直缩小
                while (textPaint.measureText(firstPrice) > width && width > 0) {
                    textSize -= 2;
                    textPaint.setTextSize(textSize);
                }
                // The size is applied in pixels because it came from getTextSize, which reports
                // pixels. Setting it in the default sp unit would scale it a second time.
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The change figure gets what is left of the price width after the two-character
                // name and a 4dp gap. It is then shrunk the same way as the price.
                int secondWidth = width - (int) this.name.getPaint().measureText(tempName, 0, tempName.length()) - Functions.dip2px(getLayoutContext(ElderOptionIndexTopLayout.this), 4);
                String secondPrice = selfStock.getZf();
                this.zf.setText(secondPrice);
                TextPaint secondPaint = this.zf.getPaint();
                float secondTextSize = defaultZfTextSize;
                secondPaint.setTextSize(secondTextSize);
                while (secondPaint.measureText(secondPrice) > secondWidth && secondWidth > 0) {
                    secondTextSize -= 2;
                    secondPaint.setTextSize(secondTextSize);
                }
                this.zf.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextSize);
                price.setTextColor(selfStock.getColor3X());
                zf.setTextColor(selfStock.getColor3X());
            } else {
                this.name.setText((CharSequence) getGridItemNames().get(position));
            }
            // The list may have been replaced since bind, so the index is checked again at click
            // time. Positions 0 and 1 record separate statistics events. The tapped item's name,
            // code, type and loanable flag go into a StockVo that opens its chart.
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getGridItemList(ElderOptionIndexTopLayout.this) != null) {
                        if (getGridItemList(ElderOptionIndexTopLayout.this).size() <= position || position < 0) {
                            return;
                        }
                        //添加统计
                        if(position == 0){
                            Functions.statisticsUserAction("",1244);
                        }else if(position == 1){
                            Functions.statisticsUserAction("",1245);
                        }
                        StockVo stockVo = new StockVo(((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).getStockName(), ((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).getStockCode(),
                                ((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).getType(),
                                ((SelfStock) getGridItemList(ElderOptionIndexTopLayout.this).get(position)).isLoanable());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stockVo);
                        LinkageJumpUtil.gotoStockChart(getLayoutContext(ElderOptionIndexTopLayout.this), stockVo, bundle);
                    }
                }
            });
        }
    }

    /**
     * Creates and registers the request only on the first call, so later calls reuse it. Removing
     * callbacks before posting means calling start twice never runs two polling loops.
     */
    public void start() {
        if (mManualRequest == null) {
            mManualRequest = getRequest();
            mManualRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            mManualRequest.setReusable(true);
            registRequestListener(mManualRequest);
        }
        mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
        mAutoFlipHandler.post(mAutoFlipRunnable);
    }

    /**
     * Cancels the pending poll. A reply already in flight is still handled.
     */
    public void stop() {
        mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
    }

    /**
     * Replaces the list without notifying the adapter. Bind uses the new list only when its size
     * equals the name list.
     */
    public void setData(ArrayList<SelfStock> list) {
        mGridItemList = list;
    }

    /**
     * Accepts only the three fixed codes and copies decimal length, type, close, latest price and
     * volume into each item with the same code. The adapter redraws once per match.
     */
    public void updateFrom2955(SelfStock selfStock) {
        if (selfStock == null) {
            return;
        }
        if ("SH000001".equals(selfStock.getCode()) || "SZ399001".equals(selfStock.getCode()) || "SZ399006".equals(selfStock.getCode())) {
            if (mGridAdapter != null && mGridItemList != null) {
                for (int i = 0; i < mGridItemList.size(); i++) {
                    SelfStock item = mGridItemList.get(i);
                    if (item != null && selfStock.getCode().equals(item.code)) {
                        item.setDecl(selfStock.getDecLen());
                        item.setType(selfStock.getType());
                        item.setZs(selfStock.getClosePrice());
                        item.setZxData(selfStock.getLatestPrice());
                        item.setCje(selfStock.getTradeVolumn());
                        item.setLoanable(false);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Like updateFrom2955, but it copies only decimal length, type, latest price and volume. Close
     * price and the loanable flag keep their previous values.
     */
    public void updateFrom2978(String code, int priceType, int DecLen, int ClosePrice, int Open, int Max, int LatestPrice, int LastClosePrice, int TradeVolumn) {
        if ("SH000001".equals(code) || "SZ399001".equals(code) || "SZ399006".equals(code)) {
            if (mGridItemList != null && mGridAdapter != null) {
                for (int i = 0; i < mGridItemList.size(); i++) {
                    SelfStock item = mGridItemList.get(i);
                    if (item != null && code.equals(item.code)) {
                        item.setDecl(DecLen);
                        item.setType(priceType);
                        item.setZxData(LatestPrice);
                        item.setCje(TradeVolumn);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
