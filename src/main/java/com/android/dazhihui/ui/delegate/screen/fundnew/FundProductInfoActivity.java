/*
 * Shows a paged, filterable list of fund products for a logged-in trading user and sends a chosen
 * product to a detail screen, an auto-invest setup screen, or back to the calling screen. On start
 * it sends a menu request, and the first product query is sent only from that request's response
 * handler, which also fills the right-side filter drawer and sets the default filter string.
 * Pulling up from the end of the list asks for the next page of ten rows, using an offset and the
 * page key kept from the last response. Applying a filter in the drawer resets that paging state
 * and queries again. Each response is matched to the request that produced it by object identity,
 * and its rows are appended to the one list that the adapter renders.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundHelper;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.sidebar.RightSidesDispLay;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own header title creator and header click listener. Its own onClick is empty; clicks
 * on the code search box go through the separate listener field instead.
 */
public class FundProductInfoActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    /**
     * 基金名称
     */
    public static final String PRODUCT_NAME = "productName";
    /**
     * 基金代码
     */
    public static  final  String PRODUCT_CDOE = "productCode";
    /**
     * 基金净值
     */
    public static final String PRODUCT_VALUE = "productValue";
    /**
     * 风险等级
     */
    public static final String PRODUCT_LEVEL = "productLevel";
    /**
     * 基金类型
     */
    public static final String PRODUCT_TYPE = "productType";
    /**
     * 发行状态
     */
    public static final String PRODUCT_STATUS = "productStatus";
    /**
     * 管理人代码
     */
    public static final String PRODUCT_COMPANYID = "productCompanyId";
    /**
     * 管理人名称
     */
    public static final String PRODUCT_COMPANYNAME = "productCompanyName";
    /**
     * 手续费折扣
     */
    public static final String PRODUCT_CHARGEWAYS = "productChargeWays";
    /**
     * 产品公告/风险提示
     */
    public static final String PRODUCT_STR1323 = "productstr1323";

    private RelativeLayout mRlCodeSearch;
    /**
     * Its text is sent as the code condition of every product query, and tapping it opens the
     * search screen rather than accepting typed input here.
     */
    private TextView mEtCode;

    private DrawerLayout drawer;
    private LinearLayout navigationView;
    private RightSidesDispLay menuHeaderView;

    private LayoutInflater inflater;
    /**
     * Rows from every loaded page accumulate here. The list is cleared only when a drawer filter
     * is applied, so paging always appends.
     */
    private List<ProductInfo> mDatas = new ArrayList<ProductInfo>();
    private MyAdapter myAdapter;

    private DzhHeader mTitle;
    private View mRootView;
    private ListView itemListView;
    /**
     * Both request fields are kept so that handleResponse can tell the two replies apart by
     * reference; a newer request replaces the stored one.
     */
    private TradeNioRequest queryRequest;
    private TradeNioRequest menuRequest;
    private DzhRefreshListView refreshListView;
    private ImageView norecordIv;
    /**
     * Consulted only when the server reports no total (totalRows is -1). It is true when the last
     * page came back exactly as large as the requested page size.
     */
    private boolean hasMoreData;
    // 每页显示的记录数
    public int number = 20;
    // 定义的刷新时当前的开始记录数
    private int newBeginID = 0;
    /**
     * Total row count reported by the last product response, or -1 when the server gives none. In
     * that case hasMoreData decides whether another page is requested.
     */
    public int totalRows = 0;
    // 定义的刷新时下一页的开始记录数
    private int beginIndex = 20;
    // 定义请求后返回的一个页关键值，用于下次请求的标识
    private String pageKey;
    /**
     * The default filter sent with each query. It is overwritten by the menu response and again by
     * any filter chosen in the drawer.
     */
    private String filterString = "1395:2,1,|";
    /**
     * Read from the "flag" extra; when true, the buy button returns or redirects instead of
     * opening the product detail screen.
     */
    private boolean doNotJumpDetail = false;
    private boolean isFundAutoInvest = false;//判断是基金入口还是基金定投

    private void findViews() {
        mTitle = (DzhHeader) this.findViewById(R.id.mainmenu_upbar);
        mTitle.create(this, this);
        mRlCodeSearch = (RelativeLayout) this.findViewById(R.id.rl_codesearch);
        mEtCode = (TextView) this.findViewById(R.id.et_code);

        refreshListView = (DzhRefreshListView) this.findViewById(R.id.listView);
        norecordIv = (ImageView) this.findViewById(R.id.norecordIv);
        drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        navigationView = (LinearLayout) this.findViewById(R.id.nav_view);
        // The drawer cannot be swiped open, so the header's right-side button (tag 3) is the only
        // way to open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);//禁止侧边栏滑动出现

        menuHeaderView = new RightSidesDispLay(this);
        navigationView.addView(menuHeaderView);

        mEtCode.setOnClickListener(listener);
        menuHeaderView.setCloseMenuCallBack(new RightSidesDispLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean() {
                closeMenu();
            }
        });
        // Builds the filter as "key:value|" pairs from every map, skipping empty values. For
        // example, [{A:1},{B:""}] gives "A:1|". It then restarts paging at offset 0 with a page
        // size of 20 and queries with a progress indicator.
        menuHeaderView.setMyCallBack(new RightSidesDispLay.MyCallBack() {
            @Override
            public void query(List<HashMap<String, String>> list) {
                String sortBondString = "";
                for (HashMap<String, String> map : list) {
                    for (String key : map.keySet()) {
                        //拼接 字段:值| 的筛选字符串
                        Object value = map.get(key);
                        if (TextUtils.isEmpty(value.toString()))
                            continue;
                        sortBondString += key + ":" + value.toString() + "|";
                    }
                }
                filterString = sortBondString;
                mDatas.clear();
                // Without resetting the size, offsets and page key, the new filter would start
                // from the previous filter's position and page key.
                number=20;
                newBeginID = 0;
                beginIndex = 20;
                pageKey = null;
                // The adapter is notified before the query so that stale rows disappear while the
                // new result is pending.
                myAdapter.notifyDataSetChanged();
                sendQueryInfo(true);
            }
        });
    }


    /**
     * The order here matters. The layout must be set before findViews, and registerListener must
     * run before initData because itemListView is only assigned in registerListener and initData
     * attaches the adapter to it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.fund_product_info_layout);
        Intent intent = getIntent();
        doNotJumpDetail = intent.getBooleanExtra("flag", false);
        // A false value means the plain fund entry and true means auto-invest mode, which changes
        // the header, the status label and what the buy button opens.
        isFundAutoInvest = intent.getBooleanExtra("type", false);//基金入口为false，基金定投为true
        findViews();
        registerListener();
        initData();
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mTitle.changeLookFace();
    }

    /**
     * Only the menu request is sent here; the product list is loaded later, once the menu response
     * has set the filter.
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);
        send22034();
    }

    private void registerListener() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Paging works on offsets. The first page covers offset 0 with 20 rows and beginIndex 20.
        // Each pull sets number to 10, newBeginID to beginIndex, then advances beginIndex by 10.
        // With totalRows 45, pulls request offsets 20, 30 and 40, after which beginIndex is 50 and
        // further pulls stop.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                if (totalRows == -1) {
                    if (hasMoreData) {
                        number = 10;
                        newBeginID = beginIndex;
                        beginIndex += number;
                        sendQueryInfo(false);
                    } else {
                        // No request is sent on this path, so handleResponse will never end the
                        // pull; the delayed call closes the refresh indicator instead.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);

                    }
                } else {
                    if (beginIndex < totalRows) {
                        number = 10;
                        newBeginID = beginIndex;
                        beginIndex += number;
                        sendQueryInfo(false);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }

                }

            }
        });
        // The inner ListView is stored here for initData to attach the adapter to.
        itemListView = refreshListView.getRefreshableView();

    }

    /**
     * Requests the filter menu with an empty page key. When the user is not logged in it returns
     * without sending anything, so neither the drawer nor the list is ever filled.
     */
    private void send22034() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("22034").setString("1026", "1");
        dataHolder.setString("1972", "");// 分页查询
        TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
        menuRequest = new TradeNioRequest(pack);
        this.registRequestListener(menuRequest);
        this.sendRequest(menuRequest, true);
    }

    /**
     * Builds one product query from the current offset (newBeginID), page size (number), the text
     * of the code box, filterString and pageKey, sending an empty key on the first page.
     * showProgress is true only for drawer-driven queries.
     */
    private void sendQueryInfo(boolean showProgress) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String code = mEtCode.getText().toString();
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(11916)).setInt("1206", newBeginID)
                .setInt("1277", number).setString("1090", code).setString("1321", "0");
        dataHolder.setString("1972", "");
        // Field "1395" is sent blank and the whole filter string travels in "3254".
        dataHolder.setString("1395", "").setString("3254", filterString);
        dataHolder.setString("1972", pageKey != null ? pageKey : "");// 分页查询
        TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
        queryRequest = new TradeNioRequest(pack);
        this.registRequestListener(queryRequest);
        this.sendRequest(queryRequest, showProgress);
    }

    /**
     * In auto-invest mode the header has no right-side text, so the filter drawer is unreachable
     * there; otherwise a filter button is shown.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        if (isFundAutoInvest) {
            titleObjects.style = 40;
        } else {
            titleObjects.style = 16424;
            titleObjects.mRightStr = "筛选";
        }
        titleObjects.mTitle = "产品查询";
        titleObjects.mListener = this;
    }

    /**
     * Header children are told apart by their Integer tag: tag 0 closes the screen and tag 3 opens
     * the filter drawer. Returning false reports the click as not consumed.
     */
    @Override
    public boolean OnChildClick(View view) {
        int item = (Integer) view.getTag();
        switch (item) {
        case 0:
            finish();
            break;
        case 3:
            openMenu();
        default:
            break;
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mTitle = header;
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        drawer.openDrawer(Gravity.END);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        drawer.closeDrawer(Gravity.END);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the history search screen, passing the jump flag and mode so that picks made there
     * follow the same routing as the buy button here.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFuzzy", false);
            bundle.putBoolean("jumpflag", doNotJumpDetail);
            bundle.putBoolean("type", isFundAutoInvest);
            FundProductInfoActivity.this.startActivity(FundHistorySearch.class, bundle);
        }
    };

    /**
     * The refresh indicator is closed on every response, including a null one, before the response
     * is dispatched to the matching request.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        refreshListView.onRefreshComplete(true);
        if (response == null) {
            return;
        }

        if (request == queryRequest) {
            TradeNioResponse trep = (TradeNioResponse) response;
            TradePack tpk = trep.getTradePack();

            if (TradePack.existDB(tpk, FundProductInfoActivity.this)) {
                DataHolder dataHolder = DataHolder.getFrom(tpk.getData());
                // A failed query shows the server message and hides the whole list.
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    refreshListView.setVisibility(View.GONE);
                    return;
                }
                // This local count shadows the field; this.number is the page size that was
                // requested. For example, requesting 10 and receiving 10 sets hasMoreData true,
                // while receiving 7 sets it false.
                int number = dataHolder.getRowCount();

                totalRows = dataHolder.getInt("1289");
                if (totalRows == -1) {
                    //没有总记录数 1289 时，通过返回条数判断是否还有更多数据
                    if (number == this.number) {

                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }

                // A reply with no rows shows the empty-state image in place of the list and stops
                // without changing the page key.
                if (number == 0) {
                    norecordIv.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                    return;
                }

                // The key for the next page comes from the last row in SM trade mode and from the
                // first row otherwise.
                if (DzhConstCustom.isSMTrade()) {// 取最后一行数据的分页关键值
                    pageKey = dataHolder.getString(number - 1, "1972");
                } else {
                    pageKey = dataHolder.getString(0, "1972");
                }
                norecordIv.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                mRlCodeSearch.setVisibility(View.VISIBLE);
                List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();
                // Each row becomes one ProductInfo. Every field is read by its column code, passed
                // through Functions.nonNull and trimmed.
                for (int i = 0; i < number; i++) {
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.productName = Functions.nonNull(dataHolder.getString(i, "1091")).trim();
                    productInfo.productCode = Functions.nonNull(dataHolder.getString(i, "1090")).trim();
                    productInfo.value = Functions.nonNull(dataHolder.getString(i, "1094")).trim();
                    productInfo.level = Functions.nonNull(dataHolder.getString(i, "1336")).trim();
                    productInfo.type = Functions.nonNull(dataHolder.getString(i, "1261")).trim();
                    productInfo.status = Functions.nonNull(dataHolder.getString(i, "1338")).trim();
                    // The status is rewritten by FundHelper.handData, and the adapter's
                    // comparisons against status text see the rewritten value.
                    productInfo.status = FundHelper.handData(productInfo.status);
                    productInfo.companyId = Functions.nonNull(dataHolder.getString(i, "1115")).trim();
                    productInfo.companyName = Functions.nonNull(dataHolder.getString(i, "1089")).trim();
                    productInfo.chargeWays = Functions.nonNull(dataHolder.getString(i, "1256")).trim();// 手续费折扣
                    productInfo.extraInfo = Functions.nonNull(dataHolder.getString(i, "1323")).trim();// 产品公告/风险提示
                    productInfoList.add(productInfo);
                }
                // New rows are appended after earlier pages, never replacing them.
                if (productInfoList.size() > 0) {
                    mDatas.addAll(productInfoList);
                }
                myAdapter.notifyDataSetChanged();

            }

        } else if (request == menuRequest) {
            // Each menu row's "1208" string becomes one drawer entry. A row mentioning "1395" sets
            // the default filter to the ",0:" variant when that text is present, and to the other
            // variant otherwise.
            TradeNioResponse trep = (TradeNioResponse) response;
            TradePack tpk = trep.getTradePack();

            if (TradePack.existDB(tpk, FundProductInfoActivity.this)) {
                DataHolder dataHolder = DataHolder.getFrom(tpk.getData());
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    return;
                }
                int number = dataHolder.getRowCount();
                if (number > 0) {
                    List<String> menuList = new ArrayList<String>();
                    for (int i = 0; i < number; i++) {
                        String rowStr = Functions.nonNull(dataHolder.getString(i, "1208"));
                        menuList.add(rowStr);
                        if (rowStr.contains("1395")) {
                            if (rowStr.contains(",0:"))
                                filterString = "1395:0,1,|";
                            else
                                filterString = "1395:2,1,|";
                        }
                    }
                    // The first product query is sent from here, after filterString is known; if
                    // the menu has no rows, no product query is ever sent automatically.
                    sendQueryInfo(false);
                    menuHeaderView.addData(menuList);
                }
            }
        }
    }

    /**
     * Closes a pending pull after a timeout, which would otherwise leave the indicator spinning.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
    }

    /**
     * Same as for a timeout, but for network exceptions.
     */
    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        refreshListView.onRefreshComplete(true);
    }

    /**
     * Renders mDatas directly, so notifyDataSetChanged must follow every change to that list.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.fund_product_item, null);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.codeText = (TextView) view.findViewById(R.id.code);
                holder.levelImage = (ImageView) view.findViewById(R.id.img_level);
                holder.statusText = (TextView) view.findViewById(R.id.tv_status);
                holder.valueText = (TextView) view.findViewById(R.id.tv_value);
                holder.typeText = (TextView) view.findViewById(R.id.tv_type);
                holder.buyButton = (Button) view.findViewById(R.id.btn_buy_now);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final ProductInfo productInfo = mDatas.get(position);
            // The click listener is bound again on each call so that a recycled view acts on its
            // current position.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getIntent() == null) {
                        return;
                    }
                    // Routing works as follows: with the flag in auto-invest mode the product
                    // opens the auto-invest add screen; with the flag in the plain mode, the code
                    // is returned to the caller; without the flag, the detail screen opens. Both
                    // screens receive the same bundle of PRODUCT_* keys.
                    if (doNotJumpDetail) {
                        if (isFundAutoInvest) {
                            Bundle bundle = new Bundle();
                            bundle.putString(PRODUCT_CDOE, mDatas.get(position).productCode);
                            bundle.putString(PRODUCT_NAME, mDatas.get(position).productName);
                            bundle.putString(PRODUCT_VALUE, mDatas.get(position).value);
                            bundle.putString(PRODUCT_STR1323, mDatas.get(position).extraInfo);
                            bundle.putString(PRODUCT_STATUS, mDatas.get(position).status);
                            bundle.putString(PRODUCT_LEVEL, mDatas.get(position).level);
                            bundle.putString(PRODUCT_TYPE, mDatas.get(position).type);
                            bundle.putString(PRODUCT_COMPANYID, mDatas.get(position).companyId);
                            bundle.putString(PRODUCT_COMPANYNAME, mDatas.get(position).companyName);
                            bundle.putString(PRODUCT_CHARGEWAYS, mDatas.get(position).chargeWays);
                            FundProductInfoActivity.this.startActivity(FundAutoAddActivity.class, bundle);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("fund_code", mDatas.get(position).productCode);

                            // The caller receives screenId 1 for the open-subscription status and
                            // 0 for the initial-offering status; any other status leaves screenId
                            // unset. The result code is 2.
                            if (mDatas.get(position).status.equals("可申购")) {
                                intent.putExtra("screenId", 1);
                            } else if (mDatas.get(position).status.equals("可认购")) {
                                intent.putExtra("screenId", 0);
                            }
                            setResult(2, intent);
                            finish();
                        }


                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(PRODUCT_CDOE,mDatas.get(position).productCode);
                        bundle.putString(PRODUCT_NAME, mDatas.get(position).productName);
                        bundle.putString(PRODUCT_VALUE, mDatas.get(position).value);
                        bundle.putString(PRODUCT_STR1323, mDatas.get(position).extraInfo);
                        bundle.putString(PRODUCT_STATUS, mDatas.get(position).status);
                        bundle.putString(PRODUCT_LEVEL, mDatas.get(position).level);
                        bundle.putString(PRODUCT_TYPE, mDatas.get(position).type);
                        bundle.putString(PRODUCT_COMPANYID, mDatas.get(position).companyId);
                        bundle.putString(PRODUCT_COMPANYNAME, mDatas.get(position).companyName);
                        bundle.putString(PRODUCT_CHARGEWAYS, mDatas.get(position).chargeWays);
                        FundProductInfoActivity.this.startActivity(FundDetailProductActivity.class, bundle);
                    }
                }
            });

            holder.nameText.setText(productInfo.productName);
            holder.codeText.setText(productInfo.productCode);
            // Only the first two characters pick the icon. The branch order matters: "R4" and the
            // mid-high prefix are tested before the plain mid prefix, so a mid-high level such as
            // a level beginning with "中高" does not match the mid branch. An empty level clears the
            // icon.
            if (!TextUtils.isEmpty(productInfo.level)) {
                if (productInfo.level.length() >= 2) {
                    String risk = productInfo.level.substring(0, 2);
                    if (risk.equals("R1") || risk.startsWith("低")) {
                        holder.levelImage.setImageResource(R.drawable.di);
                    } else if (risk.equals("R2") || risk.startsWith("中低")) {
                        holder.levelImage.setImageResource(R.drawable.zhongdi);
                    } else if (risk.equals("R4") || risk.startsWith("中高")) {
                        holder.levelImage.setImageResource(R.drawable.zhonggao);
                    } else if (risk.equals("R3") || risk.startsWith("中")) {
                        holder.levelImage.setImageResource(R.drawable.zhong);
                    } else if (risk.equals("R5") || risk.startsWith("高")) {
                        holder.levelImage.setImageResource(R.drawable.gao);
                    } else
                        holder.levelImage.setImageResource(0);
                }
            } else
                holder.levelImage.setImageResource(0);

            // The not-subscribable status disables both the row and its button and greys the
            // button text; every other status enables them.
            if ("不可申认购".equals(productInfo.status)) {
                view.setEnabled(false);
                holder.buyButton.setEnabled(false);
                holder.buyButton.setTextColor(0xff999999);
            } else {
                view.setEnabled(true);
                holder.buyButton.setEnabled(true);
                holder.buyButton.setTextColor(0xff2fa1f1);
            }
            // In auto-invest mode every row shows the fixed auto-invest label and button text
            // regardless of the status from the server.
            if (isFundAutoInvest) {
                holder.statusText.setText("可定投");
                holder.buyButton.setText("立即定投");
            } else {
                holder.statusText.setText(productInfo.status);
            }
            holder.valueText.setText(productInfo.value);
            holder.typeText.setText(productInfo.type);
            return view;
        }

        /**
         * No row is clickable as a whole; all actions go through the buy button.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public TextView nameText, codeText;
        public ImageView levelImage;
        public TextView statusText;
        public TextView valueText;
        public TextView typeText;
        public Button buyButton;
    }

    /**
     * One fund row parsed in handleResponse. Its fields are copied one by one into the bundles
     * that the buy button passes to the next screen.
     */
    public class ProductInfo {

        /**
         * 基金名称
         */
        public String productName;
        /**
         * 基金代码
         */
        public String productCode;
        /**
         * 风险等级
         */
        public String level;
        /**
         * 发行状态
         */
        public String status;
        /**
         * 参考净值
         */
        public String value;
        /**
         * 基金类型
         */
        public String type;
        /**
         * 管理人代码
         */
        public String companyId;
        /**
         * 管理人名称
         */
        public String companyName;
        /**
         * 手续费折扣
         */
        public String chargeWays;
        /**
         * 产品公告/风险提示
         */
        public String extraInfo;

    }

}
