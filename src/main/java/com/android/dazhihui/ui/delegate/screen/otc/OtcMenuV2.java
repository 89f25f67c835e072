/*
 * Shows an OTC trading account's capital summary and a paged list of fund holdings, and opens the
 * related query, cancel, redeem and contract screens. onCreate runs setup, initView,
 * registerListener and initData in that order; initData sends the capital request (12710) and the
 * first holdings page (12696). handleResponse matches each reply to its stored request: the
 * capital reply fills the header texts and ring chart, and each holdings reply appends rows and
 * asks for the next page until no more are due. Later resumes clear the list and reload both. Back
 * collapses nothing itself: when the header is collapsed, back reopens it, otherwise it closes the
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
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
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.adapter.RvAdapter;
import com.android.dazhihui.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.CircleCapitalView;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;

import java.util.Arrays;

/**
 * Acts as its own header title builder, header child-click listener, view click listener and
 * header pager state listener, so all of these callbacks land in this activity.
 */
public class OtcMenuV2 extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener, HeaderPagerBehavior.OnPagerStateListener {
    private RecyclerView mListView;
    private RvAdapter mMyFundAdapter;
    private String[] headers;
    private String[] fields;
    private String[] headers2;
    private String[] fields2;
    private DzhHeader mTitle;
    private int mTableCount;
    /**
     * Holds the total row count from field "1289" of the last holdings reply; -1 selects the
     * full-page rule in handleResponse.
     */
    public int totalCount = -1;
    /**
     * Page size sent as field "1277". It starts at the controller's table length and is set to 10
     * after the first non-empty page, so every later request, including those after onResume, asks
     * for 10 rows.
     */
    private int number = StockController.getInstance().getRequestTableLength();

    /**
     * Row offset of the next holdings page. It is advanced by the rows received and reset to 0 in
     * onResume before the list is reloaded.
     */
    private int new_beginID = 0;

    /**
     * Lets onResume skip its reload once, because initData has already sent both requests during
     * onCreate.
     */
    private boolean firstInit = true; // 首次进入时为true

    private TextView left_Title;

    private LinearLayout mLlProductQuery;
    private LinearLayout mLlEntrustQuery;
    private LinearLayout mLlCancelOrder;
    private LinearLayout mLlDealQuery;
    private LinearLayout mLlElecContract;
    private View mRootView;

    /**
     * Both requests are kept so handleResponse can tell replies apart by object identity.
     */
    private TradeNioRequest request_12710 = null;
    private TradeNioRequest request_12696 = null;
    private NestedScrollView nothing;

    private CircleCapitalView mCapitalView;
    private RelativeLayout rl_title;
    private TextView mHoldTitle;
    private ImageView img_back;
    //header
    private View mHeaderView;
    private HeaderPagerBehavior mHeaderPagerBehavior;
    //header-content
    private TextView mTvFundValues1;
    private TextView mTvFundValues2;
    private TextView mTvFundValues3;
    private TextView mTvFundValues4;
    private TextView mTvAccount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRootView = getLayoutInflater().inflate(R.layout.activity_otc_menu_v2, null);
        setContentView(this.mRootView);
        // setup must run before initData, which hands headers and fields to the adapter. initView
        // must run before registerListener, which attaches listeners to the views it finds.
        setup();
        initView();
        registerListener();
        initData();

    }

    private void setup() {
        // The dictionary returns column headers at index 0 and field codes at index 1.
        String[][] arrays = AWalkingDictionary.getHeadersAndFields("12697");
        headers = arrays[0];
        fields = arrays[1];
        arrays = AWalkingDictionary.getHeadersAndFields("12711");
        headers2 = arrays[0];
        fields2 = arrays[1];
    }

    private void initView() {
        mTitle = findViewById(R.id.mainmenu_upbarfund);
        mTitle.setVisibility(View.VISIBLE);
        left_Title = findViewById(R.id.left_title);
        mListView = (RecyclerView) findViewById(R.id.rv_list);
        nothing = (NestedScrollView) findViewById(R.id.nsv_nothing);
        mLlProductQuery = (LinearLayout) mRootView.findViewById(R.id.ll_product_query);
        //OTC产品查詢等
        mLlEntrustQuery = (LinearLayout) mRootView.findViewById(R.id.ll_entrust_query);
        mLlCancelOrder = (LinearLayout) mRootView.findViewById(R.id.ll_cancel_order);
        mLlDealQuery = (LinearLayout) mRootView.findViewById(R.id.ll_deal_query);

        // The electronic contract entry is shown only for these flag values. In every other case
        // mLlElecContract stays null, which registerListener checks before wiring it.
        if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8646 || TradeFlagHelper.isHongxin8660()) {
            mLlElecContract = (LinearLayout) mRootView.findViewById(R.id.ll_elec_contract);
            mLlElecContract.setVisibility(View.VISIBLE);
        }

        mCapitalView = (CircleCapitalView) mRootView.findViewById(R.id.capitalView);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        mHoldTitle = findViewById(R.id.txt_title);
        img_back = findViewById(R.id.img_backward);
        mHeaderView = findViewById(R.id.id_fund_header);
        // The layout must attach a HeaderPagerBehavior to this header view. Otherwise this cast
        // and the listener registration on the next line cannot work.
        mHeaderPagerBehavior = (HeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams()).getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(this);
        // The screen starts in the expanded state, with the left title shown and the hold title
        // hidden. onPagerClosed and handleBack swap between the two states.
        mHoldTitle.setVisibility(View.GONE);
        left_Title.setVisibility(View.VISIBLE);

        //头部-基金持仓
        mTvFundValues1 = findViewById(R.id.tv_fund_values1);
        mTvFundValues2 = findViewById(R.id.tv_fund_values2);
        mTvFundValues3 = findViewById(R.id.tv_fund_values3);
        mTvFundValues4 = findViewById(R.id.tv_fund_values4);

        mTvAccount = findViewById(R.id.tv_account);
    }

    private void initData() {
        mTitle.create(this, this);
        // Clicking a row's right field copies that row's data table into a DataHolder. OtcUtils
        // turns it into product info, which is passed as the "product_detail" parcelable to
        // OtcRedeem.
        mMyFundAdapter = new RvAdapter(OtcMenuV2.this);
        mMyFundAdapter.setDictionary(headers, fields);
        mMyFundAdapter.setShowType(8);
        mMyFundAdapter.setRightFieldClickListener(new RvAdapter.RightFieldClickListener() {
            @Override
            public void click(InfoModel model, String[] headers, String[] fields) {
                DataHolder dataHolder = new DataHolder();
                dataHolder.setHead(model.getDataTable());
                OtcProductInfo info = OtcUtils.formatProductInfo2(dataHolder);
                Bundle bundle = new Bundle();
                bundle.putParcelable("product_detail", info);
                startActivity(OtcRedeem.class, bundle);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mListView.setLayoutManager(layoutManager);
        SimplePaddingDecoration simplePaddingDecoration = new SimplePaddingDecoration(this);
        mListView.addItemDecoration(simplePaddingDecoration);
        mListView.setAdapter(mMyFundAdapter);
        // The capital request shows a progress dialog and the first holdings page does not.
        sendCapital();
        sendHoldingTable(false);

    }

    /**
     * OTC账户资金
     *
     * @param holder
     */
    private void refreshFund(DataHolder holder) {

        // An empty reply returns early, so the header keeps whatever values it showed before.
        int length = holder.getRowCount();
        if (length <= 0)
            return;

        // 如果取到多行，取第一个资金可用（1415为"1"）的行，否则取第一行
        int index = 0;
        for (int i = 0; i < length; i++) {
            String canUse = holder.getString(i, "1415");
            if (canUse != null && canUse.equals("1")) {
                index = i;
                break;
            }
        }
        //当前账户
        mTvAccount.setText(holder.getString(index, "1017"));
        mTvFundValues1.setText(Util.caculateValue(holder.getString(index, "1065"), "--"));
        mTvFundValues2.setText(Util.caculateValue(holder.getString(index, "1064"), "--"));
        // The raw string is passed on, not the formatted one, because setFdykColor parses it as a
        // number.
        setFdykColor(holder.getString(index, "1064"));//设置浮动盈亏显示颜色
        mTvFundValues3.setText(Util.caculateValue(holder.getString(index, "1077"), "--"));
        mTvFundValues4.setText(Util.caculateValue(holder.getString(index, "1078"), "--"));
        //设置资金占比
        mCapitalView.setData(
                Arrays.asList(parseAmount(holder.getString(index, "1065")),
                        parseAmount(holder.getString(index, "1077"))),
                Arrays.asList(
                        ContextCompat.getColor(OtcMenuV2.this, R.color.otc_fund_zxsz),
                        ContextCompat.getColor(OtcMenuV2.this, R.color.otc_fund_zjye)));
    }

    /**
     * Returns 0 for null, blank or unparsable input instead of throwing. For example, " 12.5 "
     * gives 12.5 and "abc" gives 0.
     */
    private double parseAmount(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void registerListener() {
        // The method references and the plain listener on img_back both end in onClick, which
        // dispatches on the view id.
        mLlProductQuery.setOnClickListener(this::onClick);
        mLlEntrustQuery.setOnClickListener(this::onClick);
        mLlDealQuery.setOnClickListener(this::onClick);
        mLlCancelOrder.setOnClickListener(this::onClick);
        if (mLlElecContract != null) {
            mLlElecContract.setOnClickListener(this::onClick);
        }
        this.img_back.setOnClickListener(this);
    }

    /**
     * When the header is collapsed, this restores the expanded styling, which undoes
     * onPagerClosed, reopens the pager and scrolls the list to the top. Only when the header is
     * already open does it finish, so a collapsed screen needs two back presses to close.
     */
    private void handleBack() {
        if (this.mHeaderPagerBehavior.isClosed()) {
            this.mHoldTitle.setTextColor(ContextCompat.getColor(this, R.color.fundholdcolor));
            this.rl_title.setBackgroundColor(Color.WHITE);
            this.img_back.setImageResource(R.drawable.shape_otc_title_left);
            this.mHoldTitle.setVisibility(View.GONE);
            this.left_Title.setVisibility(View.VISIBLE);
            this.mHeaderPagerBehavior.openPager();
            mListView.smoothScrollToPosition(0);
        } else {
            finish();
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry integer tags. Tag 0 closes the screen, and false is returned in
        // every case.
        int id = (Integer) view.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // The header uses style 40, routes child clicks back to this activity and shows the fixed
        // title.
        titleObjects.style = 40;
        titleObjects.mListener = this;
        titleObjects.mTitle = "OTC业务";
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mTitle = dzhHeader;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mTitle.changeLookFace();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is cleared and the offset reset before reloading, so the first page is not
        // appended after the old rows.
        if (!firstInit) {
            sendCapital(); //OTC账户资金列表查询 12710
            new_beginID = 0;
            mMyFundAdapter.clearData();
            sendHoldingTable(false); //基金持仓 列表查询 12696
        }
        firstInit = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        // The entrust query and deal query entries open the same OtcTabFragmentActivity. They
        // differ only in the name_Mark string passed in the bundle.
        if (id == R.id.ll_product_query) {
            startActivity(OtcQueryV2.class);
        } else if (id == R.id.ll_entrust_query) {
            bundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
            startActivity(OtcTabFragmentActivity.class, bundle);
        } else if (id == R.id.ll_cancel_order) {
            // The cancel screen is configured entirely by these three bundle values.
            bundle.putInt("mark_type", 4098);
            bundle.putInt("id_Mark", 12698);
            bundle.putString("name_Mark", "OTC撤单");
            startActivity(OtcFragmentActivity.class, bundle);
        } else if (id == R.id.ll_deal_query) {
            bundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
            startActivity(OtcTabFragmentActivity.class, bundle);
        }else if (id == R.id.ll_elec_contract){
            startActivity(ElectronContractMenu.class);
        } else if (id == R.id.img_backward) {
            handleBack();
        }
    }

    public void sendCapital() {
        // Nothing is sent when the user is not logged in, so the header keeps its earlier values.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh_12120 = TradeHelper.getDataHolder("12710");
        dh_12120.setString("1028", String.valueOf("0"));
        dh_12120.setString("2315", "2");
        // The request is stored before it is sent, so the reply can be matched against it.
        request_12710 = new TradeNioRequest(new TradePack[]{new TradePack(dh_12120.getData())});
        registRequestListener(request_12710);
        sendRequest(request_12710, true);
    }

    /**
     * OTC基金持仓列表查询 12696
     *
     * @param isShowDialog
     */
    public void sendHoldingTable(boolean isShowDialog) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh_3031 = TradeHelper.getDataHolder("12696");
        // Field "1206" carries the start offset and "1277" carries the page size.
        dh_3031.setInt("1206", new_beginID);
        dh_3031.setInt("1277", number);
        dh_3031.setString("2315", "2");
        request_12696 = new TradeNioRequest(new TradePack[]{new TradePack(dh_3031.getData())});
        registRequestListener(request_12696);
        sendRequest(request_12696, isShowDialog);
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradeNioResponse response = (TradeNioResponse) iResponse;
        TradePack tPack = response.getTradePack();

        // A reply is handled only when TradePack.existDB returns true.
        boolean isContinue = TradePack.existDB(tPack, this);
        DataHolder dataHolder = DataHolder.getFrom(tPack.getData());

        if (isContinue) {
            // Replies are matched by identity. A reply to a request that has since been replaced
            // by a newer one matches neither field and is dropped.
            if (iRequest == request_12710) {
                // On an error reply the message is shown and no views or paging state change.
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                refreshFund(dataHolder);
            } else if (iRequest == request_12696) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                mTableCount = dataHolder.getRowCount();
                totalCount = dataHolder.getInt("1289");

                // A page with no rows shows the empty view only on the first page when the total
                // is not positive. A later empty page leaves the list as it is and stops paging.
                if (0 == mTableCount) {
                    if (0 == new_beginID && totalCount <= 0) {
                        mListView.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                mListView.setVisibility(View.VISIBLE);
                nothing.setVisibility(View.GONE);

                if (mTableCount > 0) {
                    // Rows are added at the current offset, and the offset then moves past them,
                    // which gives the start of the next request.
                    mMyFundAdapter.addDataList(dataHolder, new_beginID);
                    new_beginID += mTableCount;

                    // 分页：未返回总数时按整页判断是否还有数据，否则按总数续取
                    if (totalCount == -1) {
                        if (mTableCount == number) {
                            number = 10;
                            sendHoldingTable(false);
                        }
                    } else {
                        number = 10;
                        if (new_beginID < totalCount) {
                            sendHoldingTable(false);
                        }
                    }
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same header-first rule as the on-screen back arrow. It
        // is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPagerOpened() {

    }

    /**
     * Switches the title bar to its collapsed styling. onPagerOpened does nothing, so the expanded
     * styling is restored only in handleBack.
     */
    @Override
    public void onPagerClosed() {
        this.left_Title.setVisibility(View.GONE);
        this.mHoldTitle.setTextColor(Color.WHITE);
        this.rl_title.setBackgroundColor(0xff1e46b4);
        this.img_back.setImageResource(R.drawable.back_arrow);
        this.mHoldTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a bottom gap of dip10 below every list item. Each time offsets are computed, it also
     * sets the item's background color.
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

    /**
     * 浮动盈亏颜色设定
     *
     * @param fdyk
     */
    private void setFdykColor(String fdyk) {
        // A positive value shows red, a negative value shows green, and an empty string or zero
        // shows grey. For example, "-3.2" turns the text green and "0" turns it grey.
        if (!fdyk.equals("") && Double.parseDouble(fdyk) > 0) {// 盈利显示为红色
            mTvFundValues2.setTextColor(getResources().getColor(R.color.capital_red));
        } else if (!fdyk.equals("") && Double.parseDouble(fdyk) < 0) {// 亏损显示为绿色
            mTvFundValues2.setTextColor(getResources().getColor(R.color.capital_green));
        } else {// 其余显示为灰色
            mTvFundValues2.setTextColor(Color.parseColor("#919191"));
        }
    }
}
