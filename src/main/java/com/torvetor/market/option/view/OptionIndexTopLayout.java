/*
 * Shows a two-cell grid of market index quotes with a toggle for an expandable index panel and two
 * shortcut buttons that open a news screen or a quote list. Construction inflates the layout,
 * seeds one SelfStock row per default code and fills rows from the shared index cache. Calling
 * start sends a reusable 3402 request every five seconds until stop. Replies come back through
 * requestAdapter into handleResponse, which replaces the row list. updateFrom2955 and
 * updateFrom2978 patch single rows from outside pushes, and the adapter rebinds after each change.
 * The static name and code lists are shared by every instance, and each constructor resets them.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.DzhApplication;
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
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.market.utils.CommonUtils;
import com.torvetor.market.utils.DzhFontManager;
import com.torvetor.market.utils.GridSpacingItemDecoration;
import com.torvetor.news.OptionNewsActivity;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

import java.util.ArrayList;
import java.util.Vector;

public class OptionIndexTopLayout extends RelativeLayout implements IRequestListener, IRequestAdapterListener, View.OnClickListener, IQMUISkinHandlerView {
    private static final String TAG = "OptionIndexTopLayout";

    /*固定显示2个， 上证指数 深证指数*/
    private static ArrayList<String> sGridItemNames = new ArrayList<>();
    /**
     * Parallel static lists: the index i in sGridItemNames labels the code at the same index in
     * sStockCodes. Their size is the grid's item count.
     */
    private static ArrayList<String> sStockCodes = new ArrayList<>();

    /**
     * Default labels and codes, copied in order into the static lists by initData. Both arrays
     * must keep the same length.
     */
    private static String[] sGridItemNamesDef = {"上证", "深证"};
    private static String[] sStockCodesDef = {"SH000001", "SZ399001"};
    /**
     * The one reusable index request, built lazily by start and compared by identity in
     * handleResponse to pick out its replies.
     */
    private NioRequest mManualRequest;

    private Context mContext;
    private RecyclerView recyclerView;
    private RecyclerAdapter mGridAdapter;
    private RelativeLayout rl_more;
    private ImageView icon_more, img_selfstock_menu;
    /**
     * Whether the index panel is open. It is flipped by each rl_more click and picks the arrow
     * bitmap.
     */
    private boolean mIndexOpen;
    private ImageView img_selfstock_money;
    private LayoutInflater mInflater;
    /**
     * Arrow bitmaps built in handle on each skin change. They stay null until handle has run.
     */
    private Bitmap mArrowDownBitmap;
    private Bitmap mArrowUpBitmap;

    /**
     * Static accessors that return instance or static fields as they are. The inner ViewHolder
     * reads the row list, names, codes and context through them.
     */
    public static Context getLayoutContext(OptionIndexTopLayout layoutFun) {
        return layoutFun.mContext;
    }

    public static NioRequest getManualRequest(OptionIndexTopLayout layoutFun) {
        return layoutFun.mManualRequest;
    }

    public static Runnable getAutoFlipRunnable(OptionIndexTopLayout layoutFun) {
        return layoutFun.mAutoFlipRunnable;
    }

    public static Handler getAutoFlipHandler(OptionIndexTopLayout layoutFun) {
        return layoutFun.mAutoFlipHandler;
    }

    public static int getAutoRefreshTime(OptionIndexTopLayout layoutFun) {
        return layoutFun.mAutoRefreshTime;
    }

    public static ArrayList getGridItemNames() {
        return sGridItemNames;
    }

    public static ArrayList getGridItemList(OptionIndexTopLayout layoutFun) {
        return layoutFun.mGridItemList;
    }

    /**
     * Current rows, one per grid cell. initData, setData and handleResponse replace it wholesale,
     * and the update methods mutate its elements in place.
     */
    private ArrayList<SelfStock> mGridItemList = null;

    public static ArrayList getStockCodes() {
        return sStockCodes;
    }

    /**
     * Codes sent in the 3402 request. The request holds this vector, so it must be filled before
     * start builds the request.
     */
    private Vector<String> mHKZSCode;


    /*自动刷新的时间间隔，五秒*/
    private int mAutoRefreshTime = 1000 * 5;

    /*用来定时刷新的runnable和handler*/
    private Handler mAutoFlipHandler = new Handler();

    /**
     * Polling loop: each run sends the request, then reschedules itself five seconds later.
     * Removing callbacks first keeps at most one pending run. If no request has been built yet,
     * nothing is rescheduled and the loop ends.
     */
    private Runnable mAutoFlipRunnable = new Runnable() {
        public void run() {
            if (mContext != null) {
                if (mManualRequest != null) {
                    sendRequest(mManualRequest);
                    mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
                    mAutoFlipHandler.postDelayed(mAutoFlipRunnable, mAutoRefreshTime);
                }
            }
        }
    };

    public OptionIndexTopLayout(Context context) {
        this(context, null);
    }

    public OptionIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, because initData uses the RecyclerView and click targets
     * found by initView.
     */
    public OptionIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /*初始化view*/
    private void initView(Context context) {
        // The constructor's context is kept and later used to start activities and convert dp to
        // px.
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.torvetor_option_index_top_layout, this);
        recyclerView = findViewById(R.id.recycler_view);
        selfstock_menu_money_text = findViewById(R.id.selfstock_menu_money_text);
        selfstock_menu_suggest_text = findViewById(R.id.selfstock_menu_suggest_text);
        rl_more = findViewById(R.id.rl_more);
        icon_more = findViewById(R.id.icon_more);
        img_selfstock_menu = findViewById(R.id.img_selfstock_menu);
        img_selfstock_money = findViewById(R.id.img_selfstock_money);
        selfstock_menu_suggest = findViewById(R.id.selfstock_menu_suggest);
        selfstock_menu_money = findViewById(R.id.selfstock_menu_money);

    }

    private View selfstock_menu_suggest;
    private View selfstock_menu_money;
    private TextView selfstock_menu_suggest_text;
    private TextView selfstock_menu_money_text;

    /**
     * Applies the app's font-size setting to both shortcut labels, starting from a 14sp base.
     */
    public void changeDzhFont() {
        float fontSize = 14f;
        selfstock_menu_suggest_text.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(fontSize));
        selfstock_menu_money_text.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(fontSize));
    }


    /*填充数据*/
    private void initData() {
        // Clearing before refilling keeps the shared static lists at exactly the default length.
        // Without it, every new instance would append duplicates and grow the grid.
        sGridItemNames.clear();
        sStockCodes.clear();

        for (int i = 0; i < sGridItemNamesDef.length; i++) {
            sGridItemNames.add(sGridItemNamesDef[i]);
            sStockCodes.add(sStockCodesDef[i]);
        }

        mHKZSCode = new Vector<>();
        mGridItemList = new ArrayList<>();
        // Builds one placeholder row per code, with the code and display name, selfType 3 and not
        // loanable. Cells show the name before any quote arrives.
        for (int i = 0; i < sStockCodes.size(); i++) {
            mHKZSCode.add(sStockCodes.get(i));
            SelfStock stock = new SelfStock();
            stock.setStockCode(sStockCodes.get(i));
            stock.setStockName(sGridItemNames.get(i));
            stock.selfType = 3;
            stock.setLoanable(false);
            mGridItemList.add(stock);
        }

        // Two columns, so the two default indexes sit side by side in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, true));
        mGridAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(mGridAdapter);

        // Seeds the rows from cached index quotes in the shared manager, so values can show before
        // the first network reply.
        Vector<SelfStock> sGridItemList = SelfSelectedStockManager.getInstance().getIndexStockVector();
        if (sGridItemList != null && sGridItemList.size() > 0) {
            for (SelfStock stock : sGridItemList) {
                updateFrom2955(stock);
            }
        }

        selfstock_menu_suggest.setOnClickListener(this);
        selfstock_menu_money.setOnClickListener(this);
        rl_more.setOnClickListener(this);
    }


    /**
     * Builds a single-wrap 3402 request with 107 as the builder argument, property 0 and the code
     * vector. handleResponse only parses replies whose header repeats 107 and property 0.
     */
    private NioRequest getRequest() {
        WrapRequest[] wrapRequests = new WrapRequest[1];
        wrapRequests[0] = Stock3402Wrap.getStockListWrapBuilder(107)
                .setProperty(0L)
                .setVector(mHKZSCode)
                .setWhat("自选上面-指数-沪-深-创")
                .buildWrap();
        NioRequest cmd = new NioRequest(wrapRequests);
        return cmd;
    }

    public void onDestoy() {

    }

    /**
     * The request is built and registered only on the first call. Later calls only restart the
     * timer, and the runnable is posted at once so data is fetched without waiting five seconds.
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
     * Only cancels the pending refresh. The request stays registered, so a later start reuses it.
     */
    public void stop() {
        mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
    }

    /**
     * Swaps the row list without notifying the adapter. Cells show the new rows only on their next
     * bind.
     */
    public void setData(ArrayList<SelfStock> sStockInfoGroupList) {
        mGridItemList = sStockInfoGroupList;
    }

    /**
     * Copies decimals, type, close, latest price and volume onto the row with the same code. A
     * code outside the three listed codes, or one with no matching row, changes nothing. The
     * adapter is notified once per matching row.
     */
    public void updateFrom2955(SelfStock stockVo) {
        if (stockVo == null) {
            return;
        }
        if ("SH000001".equals(stockVo.getCode()) || "SZ399001".equals(stockVo.getCode()) || "SZ399006".equals(stockVo.getCode())) {
            if (mGridAdapter != null && mGridItemList != null) {
                for (int i = 0; i < mGridItemList.size(); i++) {
                    SelfStock vo = mGridItemList.get(i);
                    if (vo != null && stockVo.getCode().equals(vo.code)) {
                        vo.setDecl(stockVo.getDecLen());
                        vo.setType(stockVo.getType());
                        vo.setZs(stockVo.getClosePrice());
                        vo.setZxData(stockVo.getLatestPrice());
                        vo.setCje(stockVo.getTradeVolumn());
                        vo.setLoanable(false);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    /**
     * Only decl, type, zx and cje are copied onto the matching row. kp, zs, zf and zl are not read
     * here, so the close price set elsewhere is kept.
     */
    public void updateFrom2978(String code, int type, int decl, int kp, int zs, int zf, int zx, int zl, int cje) {
        if ("SH000001".equals(code) || "SZ399001".equals(code) || "SZ399006".equals(code)) {
            if (mGridItemList != null && mGridAdapter != null) {
                for (int i = 0; i < mGridItemList.size(); i++) {
                    SelfStock vo = mGridItemList.get(i);
                    if (vo != null && code.equals(vo.code)) {
                        vo.setDecl(decl);
                        vo.setType(type);
                        vo.setZxData(zx);
                        vo.setCje(cje);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void handleResponse(IRequest IRequest, IResponse iResponse) {
        try {
            //获取3402反馈指数最新的数据
            if (IRequest == mManualRequest) {
                // Replies to any other request are ignored. Only the request built by start is
                // parsed here.
                NioResponse response = (NioResponse) iResponse;
                if (response == null)
                    return;
                final NioResponse.ResponseData data = response.getData();
                if (data != null) {
                    if (data.protocolType == 3402) {
                        byte[] array = data.data;

                        ParseResponse parse = new ParseResponse(array);
                        try {
                        // The header is a short that must be 107, a long property, one short
                        // skipped, and then the record count.
                        boolean isZS = (parse.readShort() == 107);
                        long property = parse.readLong();
                        parse.readShort();
                        final int qsSize = parse.readShort();

                        ArrayList<SelfStock> sStockInfoGroupList = new ArrayList<>();

                        if (isZS && property == 0) {
                            // Each record is a code string, a name string, decimal and type bytes,
                            // and then six ints: close, open, latest, high, low and volume. Open,
                            // high and low are read only to move the parser forward; they are not
                            // stored.
                            for (int i = 0; i < qsSize; i++) {
                                SelfStock vo = new SelfStock();
                                vo.selfType = 3;
                                String code = parse.readString();
                                String name = parse.readString();
                                vo.setStockCode(code);
                                vo.setStockName(name);
                                byte decl = parse.readByte();
                                byte type = parse.readByte();

                                vo.setDecl(decl);
                                vo.setType(type);

                                int zs = parse.readInt();
                                vo.setZs(zs);

                                int kp = parse.readInt();

                                int zx = parse.readInt();
                                vo.setZxData(zx);

                                int zg = parse.readInt();
                                int zd = parse.readInt();

                                int cje = parse.readInt();
                                vo.setCje(cje);

                                vo.setLoanable(false);
                                sStockInfoGroupList.add(vo);

                                // Each parsed row is pushed to the shared index cache, which
                                // initData of later instances reads.
                                SelfSelectedStockManager.getInstance().updateIndexStock(vo);
                            }
                            // The rows are replaced only when the reply has one record per grid
                            // name, two with the defaults. A short or longer reply still updates
                            // the cache but leaves the grid as it was.
                            if (sStockInfoGroupList.size() == sGridItemNames.size()) {
                                mGridItemList = sStockInfoGroupList;
                                if (mGridAdapter != null) {
                                    mGridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        } finally {
                            // The parser is closed whether parsing finishes or throws. Any
                            // exception reaches the outer catch and is only logged, so the
                            // previous rows stay on screen.
                            parse.close();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "3402 response parse failed", ex);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    @Override
    public void registRequestListener(IRequest IRequest) {
        requestAdapter.registRequestListener(IRequest);
    }

    @Override
    public void removeRequest(IRequest IRequest) {
        requestAdapter.removeRequest(IRequest);
    }

    @Override
    public void sendRequest(IRequest IRequest) {
        requestAdapter.sendRequest(IRequest);
    }

    @Override
    public void setAutoRequest(IRequest IRequest) {
        requestAdapter.setAutoRequest(IRequest);
    }

    @Override
    public void setAutoRequestPeriod(long millis) {
        requestAdapter.setAutoRequestPeriod(millis);
    }

    /**
     * Network callbacks arrive here and are routed back to this view's handlers. The
     * IRequestAdapterListener methods above delegate to this adapter.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleResponseEx(IRequest IRequest, IResponse IResponse) {
            OptionIndexTopLayout.this.handleResponse(IRequest, IResponse);
        }

        @Override
        public void handleTimeoutEx(IRequest IRequest) {
            OptionIndexTopLayout.this.handleTimeout(IRequest);
        }

        @Override
        public void netExceptionEx(IRequest IRequest, Exception e) {
            OptionIndexTopLayout.this.netException(IRequest, e);
        }
    };


    public void onClick(View view) {
        if (view == null || getContext() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.selfstock_menu_suggest://看资讯
                // Rapid repeat taps are dropped before the statistics are recorded or the activity
                // is started.
                if (CommonUtils.isFastClick()) return;

                Functions.statisticsUserAction("", 0x47c);
                DzhApplication.getAppInstance().buryPointClick(3002);


                Intent intent = new Intent(mContext, OptionNewsActivity.class);
                Bundle bundle = new Bundle();
                // The news screen title defaults to a string resource. When self groups are
                // supported, it becomes the current group name followed by "新闻".
                String newsName = mContext.getResources().getString(R.string.stock_self_news);
                // 自选股组新闻栏目
                if (DzhConstCustom.isSupportSelfGroup()) {
                    newsName = SelfGroupManager.getInstance().getCurName() + "新闻";
                }
                bundle.putString("name", newsName);

                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.selfstock_menu_money: //看行情
                if (CommonUtils.isFastClick()) return;
                Functions.statisticsUserAction("", 0x4a2);
                DzhApplication.getAppInstance().buryPointClick(3003);
                mContext.startActivity(new Intent(mContext, NewSelfStockMoreListScreen.class));
                break;
            case R.id.rl_more://看指数
                // Toggles the panel flag, swaps the arrow and reports the new state to the
                // listener, if one is set.
                mIndexOpen = !mIndexOpen;
                updateMoreStatus();
                if (clickMoreInter != null) {
                    clickMoreInter.clickMore(mIndexOpen);
                }
                break;
        }
    }

    private void updateMoreStatus() {
        // Chooses the up arrow when the panel is open and the down arrow when it is closed.
        icon_more.setImageBitmap(mIndexOpen ? mArrowUpBitmap : mArrowDownBitmap);
    }

    /**
     * Receives the panel open state on each rl_more click. It is optional and may be null.
     */
    private ClickMoreInter clickMoreInter;

    public interface ClickMoreInter {
        void clickMore(boolean isOpen);
    }

    public void setClickMoreInter(ClickMoreInter clickMoreInter) {
        this.clickMoreInter = clickMoreInter;
    }


    public class RecyclerAdapter extends RecyclerView.Adapter {

        /**
         * The count follows the static name list, not the row list, so bind must guard against the
         * two sizes differing.
         */
        public int getItemCount() {
            return getGridItemNames().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder mHolder = (ViewHolder) holder;
                mHolder.bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the stable id, which matches the fixed cell order.
            return position;
        }

    }

    /**
     * Index grid item view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //容器
        private LinearLayout ll_container;
        // 指数名称
        private TextView name;
        // 指数点位
        private TextView price;
        // 指数涨幅
        private TextView zf;
        /**
         * Sizes from the item layout are captured once. Each bind starts its shrink loop from
         * them, so a value that fit earlier can grow back.
         */
        private float defaultPriceTextSize;
        private float defaultZfTextSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            name = (TextView) itemView.findViewById(R.id.market_label_title);
            price = (TextView) itemView.findViewById(R.id.indexPrice);
            zf = (TextView) itemView.findViewById(R.id.indexZf);
            defaultPriceTextSize = price.getTextSize();
            defaultZfTextSize = zf.getTextSize();
            DigitalFontManager.getInstance().setFontMedium(price);
            DigitalFontManager.getInstance().setFontMedium(zf);
        }

        public void bind(final int position) {
            String infoStr = "--";
            // Quote values are shown only when rows and names line up one to one. Otherwise the
            // cell shows just the default name.
            if (getGridItemList(OptionIndexTopLayout.this) != null && getGridItemList(OptionIndexTopLayout.this).size() == getGridItemNames().size()) {
                String name1 = ((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).getName();
                if (TextUtils.isEmpty(name1)) {
                    // With no name in the row, the default label is used only if the code at this
                    // position matches the row's code; otherwise the cell shows "--".
                    if (getStockCodes().size() > position && ((String) getStockCodes().get(position)).equals(((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).getCode())) {
                        infoStr = (String) getGridItemNames().get(position);
                    }
                } else {
                    // Names are cut to two characters, so "上证指数" becomes "上证".
                    if (name1.length() > 2) {
                        infoStr = name1.substring(0, 2);
                    } else {
                        infoStr = name1;
                    }
                }
                name.setText(infoStr);

                SelfStock vo = (SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position);
                price.setText(vo.getZx());
                float price1Size = defaultPriceTextSize;
                // This is the TextView's own paint, so setting its size here also changes how the
                // text is measured. The final size is applied through setTextSize below.
                TextPaint price1PaintCopy = price.getPaint();

                price1PaintCopy.setTextSize(price1Size);
                int screenWidth = OptionIndexTopLayout.this.getContext().getResources().getDisplayMetrics().widthPixels;
                // The width budget is 3/10 of the screen, minus 26dp and the price paddings. For
                // example, a 1080px screen at density 3 gives 324 − 78 = 246px with no padding.
                int availableTextWidth = screenWidth * 3 / 10;


                int space = Functions.dip2px(getLayoutContext(OptionIndexTopLayout.this), 26);
                availableTextWidth = availableTextWidth - space - price.getPaddingLeft() - price.getPaddingRight();
                String zx = vo.getZx();
                // 缩小字号直到点位文字放得下
                while (price1PaintCopy.measureText(zx) > availableTextWidth && availableTextWidth > 0) {
                    price1Size -= 2;
                    price1PaintCopy.setTextSize(price1Size);
                }
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price1Size);

                int namesTextWidth = (int) name.getPaint().measureText(infoStr, 0, infoStr.length());
                // The change text gets the same budget minus the label's measured width and 4dp,
                // then shrinks the same way.
                int widthAvailable = availableTextWidth - namesTextWidth - Functions.dip2px(getLayoutContext(OptionIndexTopLayout.this), 4);
                String zf1 = vo.getZf();
                this.zf.setText(zf1);
                TextPaint paint_gp_zf = this.zf.getPaint();
                float size_Gp_Zf = defaultZfTextSize;
                paint_gp_zf.setTextSize(size_Gp_Zf);
                while (paint_gp_zf.measureText(zf1) > widthAvailable && widthAvailable > 0) {
                    size_Gp_Zf -= 2;
                    paint_gp_zf.setTextSize(size_Gp_Zf);
                }
                zf.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_Gp_Zf);

                // The price and the change share one colour taken from the row.
                price.setTextColor(vo.getColor3X());
                zf.setTextColor(vo.getColor3X());

            } else {
                name.setText((CharSequence) getGridItemNames().get(position));
            }

            ll_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the row list at tap time, so it opens whatever row currently
                    // sits at this position. Positions 0 and 1 record different statistics events.
                    if (getGridItemList(OptionIndexTopLayout.this) != null && getGridItemList(OptionIndexTopLayout.this).size() > position && position >= 0) {
                        if (position == 0) {
                            Functions.statisticsUserAction("", 0x4dc);
                        } else if (position == 1) {
                            Functions.statisticsUserAction("", 0x4dd);
                        }
                        // The chart screen gets the row's name, code, type and loanable flag, both
                        // as the StockVo argument and under "stock_vo" in the bundle.
                        StockVo vo = new StockVo(((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).getStockName(), ((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).getStockCode(), ((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).getType(), ((SelfStock) getGridItemList(OptionIndexTopLayout.this).get(position)).isLoanable());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", vo);
                        LinkageJumpUtil.gotoStockChart(getLayoutContext(OptionIndexTopLayout.this), vo, bundle);
                    }
                }
            });
        }
    }


    @Override
    public void handle(@NonNull QMUISkinManager manager, int currentSkin, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> skinIndexAttr) {
        // On each skin change, the theme's "more" drawable becomes the down arrow. The up arrow is
        // that bitmap rotated 180 degrees, and the icon is refreshed to match mIndexOpen.
        mArrowDownBitmap = ImageUtils.drawable2Bitmap(QMUIResHelper.getAttrDrawable(getContext(), theme, R.attr.skin_iv_selfstock_menu_more));
        Matrix matrix = new Matrix();
        matrix.postRotate(-180f);
        mArrowUpBitmap = Bitmap.createBitmap(mArrowDownBitmap, 0, 0, mArrowDownBitmap.getWidth(), mArrowDownBitmap.getHeight(), matrix, true);
        updateMoreStatus();
    }
}
