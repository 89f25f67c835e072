/*
 * Shows a wealth-product holdings screen: a header with total assets and expected profit, four
 * shortcut tiles to other financial screens, and a paged list of held products. Loading is a chain
 * run through handleResponse. sendProductQuery (12604) fetches the product catalogue, and its
 * first product's code starts the available-cash query (12612) and the first holdings page
 * (12610). Each holdings reply may then request the next page. Replies are matched to requests by
 * identity against three request fields that each send method overwrites, and holdings rows and
 * the cash reply feed shared running totals that refreshCapital turns into header text.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.delegate.screen.fundnew.adapter.RvAdapter;
import com.android.dazhihui.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

public class FinancialMenuV2 extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener, HeaderPagerBehavior.OnPagerStateListener {
    private View mRootView;
    private DzhHeader mTitle;
    private String[] headers;// 表头
    private String[] fields;// 表头对应的字段

    private RecyclerView mListView;
    private NestedScrollView nothing;
    private RvAdapter mMyFundAdapter;
    /**
     * Catalogue from the last product query; getProductProfit looks up each holding's yearly
     * income here, so profits count as 0 until it is set.
     */
    public List<FinancialProductInfo> productList;
    private int mTableCount;// 本次返回的记录条数
    private TradeNioRequest queryRequest;//产品查询
    private TradeNioRequest request_count;//可用资金
    /**
     * Field 1289 of the latest holdings reply. It is -1 before any reply; when a reply itself
     * carries -1, paging falls back to asking again only while pages come back full.
     */
    public int remainingCount = -1;
    /**
     * Row count asked for in the next holdings request. It starts at the controller's table
     * length, becomes 10 after the first non-empty page, and is not reset by onResume.
     */
    private int number = StockController.getInstance().getRequestTableLength();
    /**
     * Row offset of the next holdings page, which is also the number of rows already added to the
     * adapter; 0 marks the first page, whose reply resets the running totals.
     */
    private int new_beginID = 0;
    private TextView left_Title;
    /**
     * Lets the first onResume skip reloading, because onCreate has already started the load chain.
     */
    private boolean firstInit = true;
    private TradeNioRequest request_12610 = null;
    private RelativeLayout rl_title;
    private TextView mHoldTitle;
    private ImageView img_back;
    private HeaderPagerBehavior mHeaderPagerBehavior;
    private View mHeaderView;

    private LinearLayout mLlProductQuery;
    private LinearLayout mLlCancelOrder;
    private LinearLayout mLlTradeQuery;
    private LinearLayout mLlDeliveryNote;
    private TextView mTvTotalProfit;
    private TextView mTvTotalCapital;
    private TextView mTvProfitUnit;
    private TextView mTvCapitalUnit;
    private double mTotalProductValues = 0;
    private double mTotalProductProfit = 0;
    /**
     * Stays null until a successful cash reply; refreshCapital then treats it as no cash.
     */
    private String mCapitalRemain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_financial_menu_v2, null);
        setContentView(mRootView);
        // setup must run before initData, which hands headers and fields to the adapter.
        setup();
        initView();
        registerListener();
        initData();
    }

    private void initView() {
        mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
        mTitle.setVisibility(View.VISIBLE);
        left_Title = (TextView) findViewById(R.id.left_title);
        mListView = (RecyclerView) findViewById(R.id.rv_list);
        nothing = (NestedScrollView) findViewById(R.id.nsv_nothing);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        mHoldTitle = (TextView) findViewById(R.id.txt_title);
        img_back = (ImageView) findViewById(R.id.img_backward);
        mHeaderView = findViewById(R.id.id_fund_header);
        // The cast assumes the layout attaches a HeaderPagerBehavior to this header view; its
        // collapse callback is what restyles the title bar.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams();
        mHeaderPagerBehavior = (HeaderPagerBehavior) params.getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(this);
        // Start in the expanded look: onPagerClosed swaps these two titles and handleBack swaps
        // them back.
        mHoldTitle.setVisibility(View.GONE);
        left_Title.setVisibility(View.VISIBLE);
        mLlProductQuery = (LinearLayout) findViewById(R.id.ll_product_query);
        mLlCancelOrder = (LinearLayout) findViewById(R.id.ll_cancel_order);
        mLlTradeQuery = (LinearLayout) findViewById(R.id.ll_trade_query);
        mLlDeliveryNote = (LinearLayout) findViewById(R.id.ll_delivery_note);
        mTvTotalProfit = (TextView) findViewById(R.id.tv_total_profit);
        mTvTotalCapital = (TextView) findViewById(R.id.tv_total_capital);
        mTvProfitUnit = (TextView) findViewById(R.id.tv_profit_unit);
        mTvCapitalUnit = (TextView) findViewById(R.id.tv_capital_unit);
    }


    private void registerListener() {
        // Both the method references and the listener itself route clicks into onClick.
        mLlProductQuery.setOnClickListener(this::onClick);
        mLlCancelOrder.setOnClickListener(this::onClick);
        mLlTradeQuery.setOnClickListener(this::onClick);
        mLlDeliveryNote.setOnClickListener(this::onClick);
        img_back.setOnClickListener(this);
    }

    private void initData() {
        mTitle.create(this, this);
        mMyFundAdapter = new RvAdapter(this);
        mMyFundAdapter.setDictionary(headers, fields);
        mMyFundAdapter.setShowType(13);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new SimplePaddingDecoration(this));
        mListView.setAdapter(mMyFundAdapter);
        // Starts the product, cash and holdings load chain; it does nothing if the user is not
        // logged in.
        sendProductQuery();
    }


    /**
     * Gives every list item a dip10 bottom gap and paints the item view itself with the trade tab
     * background color, so the gap between cards shows the list's own background.
     */
    public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public SimplePaddingDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
            view.setBackgroundColor(getResources().getColor(R.color.trade_tab_background));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: handleBack first re-expands a collapsed header and only
        // finishes the screen from the expanded state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceAsColor")
    private void handleBack() {
        // From the collapsed state, restore the expanded title styling, reopen the header and
        // scroll the list to the top, instead of leaving the screen.
        if (mHeaderPagerBehavior.isClosed()) {
            mHoldTitle.setTextColor(getResources().getColor(R.color.fundholdcolor));
            // -1 as an ARGB int is opaque white.
            rl_title.setBackgroundColor(-1);
            img_back.setImageResource(R.drawable.shape_otc_title_left);
            mHoldTitle.setVisibility(View.GONE);
            left_Title.setVisibility(View.VISIBLE);
            mHeaderPagerBehavior.openPager();
            mListView.smoothScrollToPosition(0);
        }else{
            finish();
        }
    }

    private void setup() {
        // Column titles and their field keys for the holdings table come from the dictionary entry
        // keyed by 12611.
        String[][] headerAndFields = AWalkingDictionary.getHeadersAndFields(String.valueOf(12611));
        headers = headerAndFields[0];
        fields = headerAndFields[1];
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header passes a child view tagged with an int; tag 0 finishes the screen, and every
        // other tag only returns false.
        int id = (int) view.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects objs) {
        objs.style = 40;
        objs.mListener = this;
        objs.mTitle = "多金理财";
    }

    @Override
    public void getTitle(DzhHeader mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(pack, this)) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // Identity comparison means only the newest request of each kind is answered here,
            // since every send overwrites its field.
            if (request == request_12610) {
                if (holder.isOK()) {
                    mTableCount = holder.getRowCount();
                    remainingCount = holder.getInt("1289");
                    if (mTableCount == 0) {
                        // An empty first page with no positive remaining count is shown as the
                        // empty view; an empty later page just stops paging and leaves the
                        // existing list.
                        boolean hold = new_beginID == 0 && remainingCount <= 0;
                        if (new_beginID == 0) {
                            mTotalProductValues = 0;
                            mTotalProductProfit = 0;
                            refreshCapital();
                        }
                        if (hold) {
                            mListView.setVisibility(View.GONE);
                            nothing.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                    // A first page replaces totals left from a previous load, such as the one
                    // before onResume.
                    if (new_beginID == 0) {
                        mTotalProductValues = 0;
                        mTotalProductProfit = 0;
                    }
                    if (mTableCount > 0) {
                        calculatorCapital(holder);
                        mMyFundAdapter.addDataList(holder, new_beginID);
                        new_beginID = new_beginID + mTableCount;
                        // Example with 1289 = 25: pages of 10 advance new_beginID to 10 and then
                        // 20, each below 25 so another page is sent, and at 25 paging stops. With
                        // 1289 = -1, a new page is sent only if the reply filled the requested row
                        // count.
                        if (remainingCount == -1) {
                            if (mTableCount == number) {
                                number = 10;
                                sendHoldingTable(false);
                            }
                        } else {
                            number = 10;
                            if (new_beginID < remainingCount) {
                                sendHoldingTable(false);
                            }
                        }
                        mListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    promptTrade(holder.getMessage());
                }
            } else if (request == request_count) {//可用资金
                if (holder.isOK()) {
                    // A missing value becomes "", which refreshCapital treats as no cash, so the
                    // total shows product values alone.
                    mCapitalRemain = holder.getString(0, "1078") == null ? "" : holder.getString(0, "1078");//可用资金
                    refreshCapital();
                }
            } else if (request == queryRequest) {//产品查询

                // A failed or empty product reply ends the chain silently: neither the cash nor
                // the holdings query is sent.
                if (!holder.isOK()) {
                    return;
                }
                if (holder.getRowCount() <= 0) {

                    return;
                }
                productList = FinancialUtils.formatProductInfo(holder);
                // Only the first catalogue product's code is used for the available-cash query.
                FinancialProductInfo productInfo = productList.get(0);
                sendAvaMoneyQuery(productInfo.getProductCode());
                sendHoldingTable(true);
            }

        }
    }

    /**
     * Adds each row's product value (1065) and estimated profit to the running totals, then
     * redraws the header. Each value must parse as a decimal, because new BigDecimal throws
     * otherwise.
     */
    private void calculatorCapital(DataHolder holder) {
        int count = holder.getRowCount();
        String productValue;
        String profit;
        for (int i = 0; i < count; i++) {
            productValue = holder.getString(i, "1065");
            holder.getString(i, "6002");
            // Summing goes through BigDecimal and returns to double, so the running totals stay
            // doubles between pages.
            mTotalProductValues = new BigDecimal(productValue).add(new BigDecimal(mTotalProductValues)).doubleValue();
            profit = getProductProfit(holder, i);
            mTotalProductProfit = new BigDecimal(profit).add(new BigDecimal(mTotalProductProfit)).doubleValue();
        }
        refreshCapital();
    }

    /**
     * Total assets are the summed product values plus the available cash when known. For example,
     * cash "1000.50" plus product values 2000 gives 3000.5, and with no cash the total is 2000.
     */
    private void refreshCapital() {
        BigDecimal bigDecimal;
        double total_capital;
        if (TextUtils.isEmpty(mCapitalRemain)) {
            total_capital = mTotalProductValues;
        } else {
            BigDecimal capitalBigDecimal = new BigDecimal(mCapitalRemain);
            bigDecimal = new BigDecimal(mTotalProductValues);

            total_capital = capitalBigDecimal.add(bigDecimal).doubleValue();
        }

        // The helper returns the display number at index 0 and a unit string at index 1, which is
        // placed in the label's parentheses.
        String[] capital_value = Util.calculateValueToArray(String.valueOf(total_capital));
        mTvTotalCapital.setText(capital_value[0]);
        mTvCapitalUnit.setText(String.format("总资产(%s)", capital_value[1]));
        capital_value = Util.calculateValueToArray(String.valueOf(mTotalProductProfit));
        mTvTotalProfit.setText(capital_value[0]);
        mTvProfitUnit.setText(String.format("预计收益(%s)", capital_value[1]));

    }

    /**
     * Estimated profit for one holdings row is held amount (1110) × days since trade date (1045) ×
     * the matched product's yearly income / 365, rounded half-up to 2 decimals. It is "0" when the
     * catalogue is empty or no product code matches.
     */
    private String getProductProfit(DataHolder holder, int dataIndex) {
        if (CollectionUtils.isEmpty(productList)) {
            return "0";
        }
        String productCode = holder.getString(dataIndex, "6002");
        String productValue = holder.getString(dataIndex, "1110");
        String tradeDate = holder.getString(dataIndex, "1045");
        for (int i = 0; i < productList.size(); i++) {
            FinancialProductInfo productInfo = productList.get(i);
            if (TextUtils.equals(productCode, productInfo.getProductCode())) {
                BigDecimal bigDecimal1 = new BigDecimal(productValue);
                BigDecimal bigDecimal2 = new BigDecimal(productInfo.getYearIncome());
                // 持有天数 = 交易日期距今的天数
                long dayCount = TimeUtils.getTimeSpanByNow(tradeDate, TimeUtils.getSafeDateFormat("yyyyMMdd"), 86400000);
                // getTimeSpanByNow gives the date minus now, which is negative for a past trade
                // date, so negating yields the days held.
                dayCount = -dayCount;
                BigDecimal bigDecimal3 = new BigDecimal(dayCount);
                BigDecimal bigDecimal4 = new BigDecimal(365);
                // Example: amount 10000, held 30 days, yearly income 0.04 gives 10000 × 30 × 0.04
                // / 365 = 32.876…, which rounds to 32.88.
                BigDecimal value = bigDecimal1.multiply(bigDecimal3.multiply(bigDecimal2)).divide(bigDecimal4, 2, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(value.doubleValue());
            }
        }
        return "0";
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        Bundle bundle = new Bundle();
        if (i == R.id.ll_product_query) {
            startActivity(FinancialQuery.class);
        } else if (i == R.id.ll_trade_query) {
            startActivity(FinancialSearchMenu.class);
        } else if (i == R.id.ll_cancel_order) {//  委托撤单
            // Cancel order and delivery note share one host screen, told apart by the id_Mark code
            // (12616 or 12620) and a display name.
            bundle.putInt("id_Mark", 12616);
            bundle.putString("name_Mark", "委托撤单");
            bundle.putInt("mark_type", 1);
            this.startActivity(FinancialFragmentActivity.class, bundle);
        } else if (i == R.id.ll_delivery_note) {//  交割单
            bundle.putString("name_Mark", "交割单");
            bundle.putInt("id_Mark", 12620);
            bundle.putInt("mark_type", 1);
            this.startActivity(FinancialFragmentActivity.class, bundle);
        } else if (i == R.id.img_backward) {
            handleBack();
        }

    }

    /**
     * 查询持仓信息
     */
    public void sendHoldingTable(boolean showDialog) {
        // Requests one holdings page starting at new_beginID with number rows; it is skipped when
        // the user is not logged in.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder d = TradeHelper.getDataHolder("12610");
        d.setInt("1206", new_beginID)
                .setInt("1277", number)
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(d.getData())};
        // Replacing the field makes a reply to any earlier holdings request no longer match in
        // handleResponse.
        request_12610 = new TradeNioRequest(pack);
        registRequestListener(request_12610);
        sendRequest(request_12610, showDialog);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Later resumes restart the whole chain from offset 0 with an emptied adapter, so the list
        // and totals are rebuilt from scratch.
        if (!firstInit) {
            new_beginID = 0;
            mMyFundAdapter.clearData();
            sendProductQuery();
        }
        firstInit = false;
    }

    /**
     * Collapsed look: the left title is hidden and the white hold title sits on a solid colored
     * bar with the back arrow icon.
     */
    @Override
    public void onPagerClosed() {
        left_Title.setVisibility(View.GONE);
        mHoldTitle.setTextColor(Color.WHITE);
        rl_title.setBackgroundColor(-14793036);
        img_back.setImageResource(R.drawable.back_arrow);
        mHoldTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPagerOpened() {

    }

    /**
     * 查询产品信息
     */
    private void sendProductQuery() {
        // Catalogue query for up to 100 products from offset 0; it is skipped when the user is not
        // logged in, and its reply starts the cash and holdings queries.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder d = TradeHelper.getDataHolder(String.valueOf(12604));
        d.setInt("1206", 0)
                .setInt("1277", 100)
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(d.getData())};
        queryRequest = new TradeNioRequest(pack);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    /**
     * 查询可用余额
     */
    public void sendAvaMoneyQuery(String ware_code) {
        // Asks for available cash for one product code; it is skipped when the user is not logged
        // in or the code is empty.
        if (!TradeHelper.hasLogined() || TextUtils.isEmpty(ware_code)) {
            return;
        }
        DataHolder d = TradeHelper.getDataHolder("12612");
        d.setString("1026", "2")
                .setString("6002", ware_code)
                .setString("2315", "2");
        TradePack[] pack = {new TradePack(d.getData())};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count, true);
    }
}
