/*
 * A fragment that pages through a date-bounded trade-server query and shows each row's date, stock
 * name, code, quantity and price. A range tab, the date picker or refreshTable resets paging to a
 * first page of 20 rows, and sendXgzq sends the request. Pulling from the list end asks for 10
 * more rows, and handleResponse appends the parsed rows to mSingleInfos. The rows show either
 * through MyAdapter, with a column header and a click-through detail popup, or through
 * NewInfoAdapter, depending on the QueryStyle setting. Paging state (number, new_beginID,
 * loadedCount, totalNum, hasMoreData) is shared between the pull listener, sendXgzq and
 * handleResponse.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.RefreshView;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as a RefreshView, so refreshView reloads from the first page, and as a
 * ListSwitchOnClickListener, so showTableOrListView swaps between the two list presentations.
 */
public class NewStockZqcxNew extends DelegateBaseFragment implements RefreshView, ListSwitchOnClickListener {

    private DzhHeader mHeader;
    private DzhRefreshListView refreshListView;
    private ListView mListView;
    private View mRootView;
    /**
     * Column titles from AWalkingDictionary, kept parallel to fields: headers[i] labels the value
     * stored under fields[i]. At least five entries are needed, because initData and
     * handleResponse read indexes 0 to 4.
     */
    public String[] headers;
    /**
     * Response field keys, in the same order as headers; handleResponse and gotoInfo look row
     * values up by these keys.
     */
    public String[] fields;

    private MyAdapter adapter;//列表展示model
    private NewInfoAdapter newInfoAdapter;//列表展示model

    private TextView mTips;//温馨提示

    private TextView tab_one_month;
    private TextView tab_three_month;
    private LinearLayout ll_show_date;//显示时间
    private TextView dateShowTv;
    private ImageView img_SelectDate;

    private TextView mZqDate;//中签日期
    private TextView mStockNameAndCode;//股票简称/代码
    private TextView mDealPriceAndNum;//中签数量/中签价格
    private ImageView mNorecordImage;//暂无数据图标

    /**
     * Range bounds as yyyyMMdd strings. setDate and setDateShowInfo slice them at fixed offsets,
     * and the query button compares them as strings.
     */
    private String sDate = "";
    private String eDate = "";
    /**
     * This same list instance is handed to MyAdapter.setData, so rows appended here show after the
     * next notify without copying.
     */
    private List<NewStockQueryModel> mSingleInfos = new ArrayList<NewStockQueryModel>();
    /**
     * Rows asked for by the next request: 20 for a first page and 10 for each pull-up.
     * handleResponse compares the returned row count against it to decide hasMoreData.
     */
    public int number = 20;// 添加一页显示20条数据

    /**
     * Kept so handleResponse can match a reply to the latest request by identity; a reply to a
     * replaced request is ignored.
     */
    private TradeNioRequest request_list = null;
    /**
     * Zero-based offset of the first row sent in the next request; also passed to
     * refreshDataHolder and NewInfoAdapter.addDataList so they know where the page starts.
     */
    private int new_beginID = 0;//要请求的页数开始id

    /**
     * Used only while totalNum is -1: true when the last page came back full, which lets another
     * pull-up be sent.
     */
    private boolean hasMoreData;
    /**
     * Total row count reported by the server, or -1 when it reports none, in which case paging
     * falls back to hasMoreData.
     */
    public int totalNum = -1;
    /**
     * End offset of the rows requested so far, raised when a page is requested rather than when it
     * arrives. For example, after the first page it is 20, and a pull-up sends offset 20 and sets
     * it to 30.
     */
    public int loadedCount = 20;// 已请求的数据条数
    /**
     * Pixel size of the dip10 dimension. It is the card-mode divider, and a tenth of it is the
     * list-mode divider.
     */
    private int dp2px10;

    private View mBottomLinear;
    private LinearLayout llHeader;

    //中签风险提示内容
    private XgsgTipsBean zqfxjs = new XgsgTipsBean();

    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    private ShapeButton mBtnRiskMore;

    private SelfPopwindow mPopupWindow;
    /**
     * Value cells of the detail popup, one per header, built with the popup and rewritten on each
     * gotoInfo call.
     */
    private CustomTextView[] value_tv;

    private TextView tab_week;

    /**
     * Binds views and wires pull-to-refresh paging. It also seeds a default range by passing
     * offsets -6 and 0 to TradeHelper.getDate, the same values the week tab uses.
     */
    private void findViews() {
        mHeader = mRootView.findViewById(R.id.header);
        if (mHeader != null)
            mHeader.setVisibility(View.GONE);

        // The search layout is shown while the layout's own date block is hidden; the range tabs
        // and date label bound below replace it.
        mRootView.findViewById(R.id.fund_trade_search_layout).setVisibility(View.VISIBLE);

        ((LinearLayout) mRootView.findViewById(R.id.ll_main_date)).setVisibility(View.GONE);

        refreshListView = mRootView.findViewById(R.id.listView);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling up from the end refreshes, so the gesture means "load more" and never
        // reloads from the top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Two paging modes: with no server total (-1), it relies on whether the last page
                // was full; otherwise it compares the rows requested so far with the total.
                final int totalNums = totalNum;
                if(totalNums == -1){
                    if(hasMoreData){
                        // A pull-up page is 10 rows, starting where the requested rows end. For
                        // example, loadedCount 20 gives new_beginID 20, number 10, and a new
                        // loadedCount of 30.
                        number = 10;
                        new_beginID = loadedCount;
                        loadedCount += number;
                        sendXgzq();
                    }else{
                        // No request goes out here, so handleResponse will never close the
                        // indicator. It is closed after 100 ms instead.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                }else{
                    // With a known total, rows are left while the requested end is below it. For
                    // example, a total of 25 with loadedCount 20 sends offset 20 for 10 rows, and
                    // the next pull (loadedCount 30) only closes the indicator.
                    int index = loadedCount;
                    if (index < totalNums) {
                        number = 10;
                        new_beginID = loadedCount;
                        loadedCount += number;
                        sendXgzq();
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
        mListView = refreshListView.getRefreshableView();

        llHeader = (LinearLayout) mRootView.findViewById(R.id.llHeader);
        mTips = (TextView) mRootView.findViewById(R.id.phTip);
        sDate = TradeHelper.getDate(-6);
        eDate = TradeHelper.getDate(0);

        tab_week = mRootView.findViewById(R.id.week);//近一周
        tab_one_month = (TextView) mRootView.findViewById(R.id.one_month);
        tab_three_month = (TextView) mRootView.findViewById(R.id.three_month);
        img_SelectDate = (ImageView) mRootView.findViewById(R.id.img_date);
        ll_show_date = (LinearLayout) mRootView.findViewById(R.id.ll_date);
        dateShowTv = (TextView) mRootView.findViewById(R.id.date_show_tv);

        mZqDate = (TextView) mRootView.findViewById(R.id.zqDate);
        mStockNameAndCode = (TextView) mRootView.findViewById(R.id.stockNameAndCode);
        mDealPriceAndNum = (TextView) mRootView.findViewById(R.id.dealPriceAndNum);
        mNorecordImage = (ImageView) mRootView.findViewById(R.id.norecord);

        mBottomLinear = (View) mRootView.findViewById(R.id.bottomLinear);

        mLlRiskTips = mRootView.findViewById(R.id.ll_risk_tips);
        mTvRiskTips = mRootView.findViewById(R.id.tv_risk_tips);
        mBtnRiskMore = mRootView.findViewById(R.id.btn_risk_more);

    }

    /**
     * Loads column titles and fields for the current entrust_mode, builds both adapters, applies
     * the saved list style, then selects the week tab, which sends the first query. It must run
     * after registerListener, or performClick has no listener.
     */
    private void initData() {
        String[][] headersAndFields;
        // The dictionary key follows entrust_mode; sendXgzq switches its request code on the same
        // test, so titles and fields match the reply.
        if (TradeHelper.entrust_mode == 1) {
            headersAndFields = AWalkingDictionary.getHeadersAndFields("12523");
        } else {
            headersAndFields = AWalkingDictionary.getHeadersAndFields("12025");
        }
        headers = headersAndFields[0];
        fields = headersAndFields[1];

        // The header titles are joined in pairs to match the card layout: index 0 alone, 1 with 2,
        // and 3 with 4.
        mZqDate.setText(headers[0]);//中签日期
        mStockNameAndCode.setText(headers[1] + "/" + headers[2]);//股票简称/代码
        mDealPriceAndNum.setText(headers[3] + "/" + headers[4]);//中签数量/中签价格

        dp2px10 = getResources().getDimensionPixelSize(R.dimen.dip10);
        // Both adapters are created before the week tab's performClick below, because refreshTable
        // writes to both.
        adapter = new MyAdapter();
        newInfoAdapter = new NewInfoAdapter((BaseActivity) getActivity());

        newInfoAdapter.setDictionary(headersAndFields[0], headersAndFields[1]);

        String mText = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n6个月内将不允许参与新股申购。";
        SpannableStringBuilder style = new SpannableStringBuilder(mText);
        // The span ends at index + 15, the length of the searched sentence, so the red colour
        // covers exactly that last sentence.
        int index = mText.indexOf("6个月内将不允许参与新股申购。");
        style.setSpan(new ForegroundColorSpan(Color.RED), index, index + 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTips.setText(style);


        // Kept hidden unless praseXgsgJson finds risk-tip content and shows it.
        mBottomLinear.setVisibility(View.GONE);

        // queryStyle is an inherited field; storing it here lets showTableOrListView skip
        // rebuilding when the style has not changed.
        queryStyle = SettingManager.getInstance().getQueryStyle();

        showListCard(queryStyle);

        // tabIndex starts at -1, so the week tab's guard passes and the click sets the range,
        // highlights the tab and calls refreshTable.
        tab_week.performClick();
    }

    /**
     * One TabOnClickListener serves all three range tabs. The date icon and both risk-tip views
     * share oncLickListener.
     */
    private void registerListener() {
        TabOnClickListener tabClick = new TabOnClickListener();
        tab_week.setOnClickListener(tabClick);
        tab_one_month.setOnClickListener(tabClick);
        tab_three_month.setOnClickListener(tabClick);
        img_SelectDate.setOnClickListener(oncLickListener);
        mLlRiskTips.setOnClickListener(oncLickListener);
        mBtnRiskMore.setOnClickListener(oncLickListener);
        // When DzhConstCustom.getFlag() returns 8661, the tab captions change, and
        // TabOnClickListener uses 15 and 30 day offsets for the two longer tabs to match.
        if (DzhConstCustom.getFlag() == 8661) {
            tab_week.setText("近一周");
            tab_one_month.setText("近半月");
            tab_three_month.setText("近一月");
        }
    }

    /**
     * 去服务器要数据
     */
    private void sendXgzq() {
        // Returns quietly when not logged in, so no request goes out and the refresh indicator is
        // not closed here.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The request code follows entrust_mode in the same way as the dictionary key chosen in
        // initData.
        DataHolder holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12522" : "12024");
        // Sends the range (1022, 1023), the start offset (1206) and the page size (1277) taken
        // from the paging fields, plus a constant "2" under 1026.
        holder.setString("1022", sDate).setString("1023", eDate).
                setInt("1206", new_beginID).setInt("1277", number).setString("1026", "2");
        TradePack[] pack = {new TradePack(holder.getData())};
        // The new request replaces request_list before sending, so only its reply passes the
        // identity check in handleResponse.
        request_list = new TradeNioRequest(pack);
        registRequestListener(request_list);
        sendRequest(request_list, true);
    }

    /**
     * Each tab sets sDate and eDate, shows the range, highlights only itself, records tabIndex and
     * reloads from the first page. Clicking the tab that is already selected does nothing.
     */
    public class TabOnClickListener implements View.OnClickListener {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.week://近一周
                    // The tabIndex guard stops a repeat click from re-sending the same query;
                    // setDateShowInfo sets it back to -1 so every tab becomes clickable again.
                    if (tabIndex == 0)
                        return;
                    sDate = TradeHelper.getDate(-6);
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_week
                            .setBackgroundResource(R.drawable.card_item_history_date_left);
                    tab_week.setTextColor(Color.WHITE);
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tabIndex = 0;
                    refreshTable();
                    break;
                case R.id.one_month:
                    if (tabIndex == 1) {
                        return;
                    }
                    // Under flag 8661 this tab starts 15 days back; otherwise it starts 30 days
                    // back.
                    if (DzhConstCustom.getFlag() == 8661) {
                        sDate = TradeHelper.getDate(-15);
                    } else {
                        sDate = TradeHelper.getDate(-30);
                    }
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_one_month
                            .setBackgroundResource(R.drawable.card_item_history_date_selector);
                    tab_one_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tabIndex = 1;
                    refreshTable();
                    break;
                case R.id.three_month:
                    if (tabIndex == 2) {
                        return;
                    }
                    // Under flag 8661 this tab starts 30 days back; otherwise it starts 90 days
                    // back.
                    if (DzhConstCustom.getFlag() == 8661) {
                        sDate = TradeHelper.getDate(-30);
                    } else {
                        sDate = TradeHelper.getDate(-90);
                    }
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_three_month
                            .setBackgroundResource(R.drawable.card_item_history_date_right);
                    tab_three_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getActivity().getResources()
                            .getColor(R.color.fundtxtcolor));
                    tabIndex = 2;
                    refreshTable();
                    break;
            }
        }
    }


    /**
     * A holder for an integer start and end date and a query style, all defaulting to 0.
     */
    public static class NormalQueryObj {
        public int startDate = 0;
        public int endDate = 0;
        public int style; // query style
    }

    /**
     * Selected range tab: 0 for week, 1 for one month, 2 for three months, and -1 for none, either
     * before the first click or after a picked custom range.
     */
    public int tabIndex = -1;

    /**
     * Formats the range with Chinese year, month and day marks. Integer.parseInt drops leading
     * zeros, so a month part "05" prints as 5. Both strings need at least eight characters, or
     * substring throws.
     */
    private void setDate() {
        int year1 = Integer.parseInt(sDate.substring(0, 4));
        int month1 = Integer.parseInt(sDate.substring(4, 6));
        int day1 = Integer.parseInt(sDate.substring(6, 8));

        int year2 = Integer.parseInt(eDate.substring(0, 4));
        int month2 = Integer.parseInt(eDate.substring(4, 6));
        int day2 = Integer.parseInt(eDate.substring(6, 8));

        dateShowTv.setText(year1 + "年" + month1 + "月" + day1 + "日——"
                + year2 + "年" + month2 + "月" + day2 + "日");
        ll_show_date.setVisibility(View.VISIBLE);
    }


    /**
     * Handles the query button, the date-picker icon and both risk-tip views.
     */
    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_query:
                    // Plain string comparison orders the dates correctly only because both use the
                    // fixed-width yyyyMMdd form.
                    int i = sDate.compareTo(eDate);
                    if (i > 0) {
                        promptTrade("　　起始日期不能比结束日期晚。");

                        return;
                    }
                    // Clears the shown rows and re-sends with the current paging values; unlike
                    // refreshTable, it does not reset them.
                    mSingleInfos.clear();
                    sendXgzq();
                    break;
                case R.id.img_date:
                    Intent it = new Intent();
                    it.setClass(getActivity(), HistoryDateSelecteActivity.class);
                    it.putExtra("parm_sDate", Util.formatDate2(sDate));
                    it.putExtra("parm_eDate", Util.formatDate2(eDate));
                    // Request code 1; onActivityResult reacts to result code 1, not to the request
                    // code.
                    startActivityForResult(it, 1);
                    break;
                case R.id.btn_risk_more:
                case R.id.ll_risk_tips:
                    BaseDialog webDialog;
                    // isShowWords selects a plain text dialog with getInfo as its body; otherwise
                    // getInfo is handed to a WebViewDialog. Both use getValue as the title.
                    if (zqfxjs.isShowWords()) {
                        webDialog = new BaseDialog();
                        webDialog.setTitle(zqfxjs.getValue());
                        webDialog.setContent(zqfxjs.getInfo());
                        webDialog.setConfirm(getString(R.string.confirm), null);
                        webDialog.show(getActivity());
                    } else {
                        webDialog = new WebViewDialog(zqfxjs.getInfo());
                        webDialog.setTitle(zqfxjs.getValue());
                        webDialog.setConfirm(getString(R.string.confirm), null);
                        webDialog.show(getActivity());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes the range picked in HistoryDateSelecteActivity, reloads from the first page, then
     * relabels the range and clears the tab selection.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode; a result other than 1, such as a cancel, leaves the range
        // unchanged.
        switch (resultCode) {
            case 1:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String sStartDate = bundle.getString("startdate");
                    String sEndDate = bundle.getString("enddate");

                    // Util.formatDate converts the picked dates back to the yyyyMMdd form that
                    // sendXgzq and the display methods use.
                    sDate = Util.formatDate(sStartDate);
                    eDate = Util.formatDate(sEndDate);

                    refreshTable();
                    setDateShowInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a picked range with dashes between year, month and day, using the same fixed-offset
     * parsing as setDate.
     */
    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        int year1 = Integer.parseInt(sDate.substring(0, 4));
        int month1 = Integer.parseInt(sDate.substring(4, 6));
        int day1 = Integer.parseInt(sDate.substring(6, 8));

        int year2 = Integer.parseInt(eDate.substring(0, 4));
        int month2 = Integer.parseInt(eDate.substring(4, 6));
        int day2 = Integer.parseInt(eDate.substring(6, 8));

        dateShowTv.setText(year1 + "-" + month1 + "-" + day1 + "" + "——"
                + year2 + "-" + month2 + "-" + day2 + "");
        ll_show_date.setVisibility(View.VISIBLE);
        // A picked range matches no tab, so all tab highlights are cleared and tabIndex is reset.
        tabIndex = -1;
        tab_week.setBackgroundResource(0);
        tab_week.setTextColor(getActivity().getResources()
                .getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getActivity().getResources()
                .getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getActivity().getResources()
                .getColor(R.color.fundtxtcolor));
    }

    /**
     * Starts over from the first page: the offset is reset to 0, the page size to 20 and the
     * requested end to 20, and both adapters are emptied before the query is sent. totalNum is not
     * reset here; the next reply overwrites it.
     */
    private void refreshTable() {
        mSingleInfos.clear();
        number = 20;
        new_beginID = 0;
        loadedCount = 20;
        // Hands MyAdapter the now-empty shared list, which also notifies it, so old rows vanish
        // before the reply arrives.
        adapter.setData(mSingleInfos);
        newInfoAdapter.clearData();
        sendXgzq();
    }

    /**
     * Each time the fragment is shown, doRefresh re-queries.
     */
    @Override
    public void show() {
        super.show();
        doRefresh();
    }

    /**
     * Inflates the layout, then binds views, registers listeners and loads data in that order,
     * since each step uses what the one before it set up.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_stock_xgzq, null);
        findViews();
        registerListener();
        initData();
        // Risk tips are loaded only when the feature is supported and the flag is 8638 or 8704; in
        // other cases zqfxjs stays an empty bean.
        if (DzhConstCustom.isSupportShowNewStockRiskTips() && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)) {
            praseXgsgJson();
        }

        return mRootView;
    }


    /**
     * Loads the "zqfxjs" tip through NewShareHelper. When found, it shows the scrolling tip bar
     * and bottom area and hides the fixed warning text.
     */
    private void praseXgsgJson() {
        zqfxjs = NewShareHelper.praseXgsgJson("zqfxjs");
        if (zqfxjs != null) {
            mLlRiskTips.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.GONE);
            if (zqfxjs.isShowWords()) {
                mTvRiskTips.setText(zqfxjs.getInfo());
            } else {
                mTvRiskTips.setText(zqfxjs.getValue());
            }
        } else {
            // An empty bean replaces null, so the tip click handlers can call it without a null
            // check.
            zqfxjs = new XgsgTipsBean();
        }
    }

    /**
     * Shows a popup listing every header with its value from the row map getmTradeData returns for
     * the index. An empty or null map shows nothing.
     */
    public void gotoInfo(int index) {
        String[] headers = this.headers;
        String[] fields = this.fields;
        Hashtable map = getmTradeData(index);
        int k = 0;
        if (map != null && map.size() > 0) {
            k = headers.length;
            // The popup and its rows are built once and reused; later calls only rewrite value_tv.
            // This relies on headers keeping the same length.
            if (mPopupWindow == null) {
                LinearLayout pop = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.fund_detail_popwin, null);
                TableLayout main_table = (TableLayout) pop.findViewById(R.id.auto_table);
                TableRow[] rowp = new TableRow[k];
                CustomTextView[] param_name_tv = new CustomTextView[k];
                value_tv = new CustomTextView[k];
                int i = 0;
                for (i = 0; i < headers.length; i++) {
                    rowp[i] = new TableRow(getActivity());
                    rowp[i].setGravity(Gravity.CENTER);

                    param_name_tv[i] = new CustomTextView(getActivity());
                    // Width 0 with layout weight 1 splits each row evenly between the name cell
                    // and the value cell.
                    param_name_tv[i].setWidth(0);
                    param_name_tv[i].setLayoutParams(new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                    param_name_tv[i].setTextColor(0xff6478B5);
                    param_name_tv[i].setGravity(Gravity.LEFT);
                    param_name_tv[i].setMaxSize(16);
                    param_name_tv[i].setPadding(50, 5, 10, 5);
                    rowp[i].addView(param_name_tv[i]);
                    param_name_tv[i].setText(headers[i]);

                    value_tv[i] = new CustomTextView(getActivity());
                    value_tv[i].setWidth(0);
                    value_tv[i].setLayoutParams(new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                    value_tv[i].setTextColor(getActivity().getResources()
                            .getColor(R.color.black));
                    value_tv[i].setGravity(Gravity.LEFT);
                    value_tv[i].setMaxSize(16);
                    value_tv[i].setPadding(50, 5, 50, 5);
                    rowp[i].addView(value_tv[i]);
                    // "--" is a placeholder until the loop below fills the real values.
                    value_tv[i].setText("--");
                    main_table.addView(rowp[i]);
                }

                mPopupWindow = new SelfPopwindow(getActivity());
                mPopupWindow.setCapitalRootView(pop);
                mPopupWindow.setTitle("详情");
            }
            int i = 0;
            for (i = 0; i < k; i++) {
                // Blank values, after trimming, show "--"; others are formatted for their field by
                // TradeHelper.changeWithFields.
                if(!TextUtils.isEmpty(Functions.nonNull((String) map.get(fields[i])).trim())){
                    value_tv[i].setText(TradeHelper.changeWithFields(fields[i], (String) map.get(fields[i])));

                }else{
                    value_tv[i].setText("--");
                }
            }
            mPopupWindow.showPopupWindow(getActivity().getWindow().getDecorView());
        }
    }

    /**
     * ORIGINAL uses NewInfoAdapter with no column header and no click-through. Any other style
     * uses MyAdapter with the header row, a thin divider and a detail popup on click.
     */
    private void showListCard(QueryStyle queryStyle) {

        if (queryStyle == QueryStyle.ORIGINAL) {
            mListView.setAdapter(newInfoAdapter);
            llHeader.setVisibility(View.GONE);
            mListView.setOnItemClickListener(null);

            // Card mode keeps the full dip10 gap between items.
            mListView.setDividerHeight(dp2px10);
        } else {
            mListView.setAdapter(adapter);
            llHeader.setVisibility(View.VISIBLE);

            // Integer division: a dip10 of 30 px gives a 3 px divider.
            mListView.setDividerHeight(dp2px10 / 10);//设置listview 分割线高度
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The clicked position is passed straight to gotoInfo as the row index.
                    gotoInfo(position);
                }
            });
        }
    }

    /**
     * Rebuilds the list only when the style actually changes, then records it.
     */
    @Override
    public void showTableOrListView(QueryStyle style) {
        if (this.queryStyle != style) {
            showListCard(style);
        }
        this.queryStyle = style;
    }

    /**
     * Re-reads the saved list style when the fragment is shown again, in case it was changed while
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            QueryStyle queryStyle = SettingManager.getInstance().getQueryStyle();
            showTableOrListView(queryStyle);
        }
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        // Skipped before onCreateView, when the views and adapters do not exist yet. Otherwise it
        // clears the card rows and re-sends with the current paging values.
        if (mRootView != null) {
            mSingleInfos.clear();
            adapter.notifyDataSetChanged();
            sendXgzq();
        }
    }

    /**
     * Parses a query reply into list rows and paging state. The refresh indicator is closed first,
     * for every reply, even a null one or one to an older request.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        refreshListView.onRefreshComplete(true);
        if (response == null)
            return;
        if (request == request_list) {
            TradePack pk = ((TradeNioResponse) response).getTradePack();
            // Rows are read only when TradePack.existDB accepts the pack.
            if (TradePack.existDB(pk, getActivity())) {
                DataHolder holder = DataHolder.getFrom(pk.getData());
                if (holder.isOK()) {
                    // A total of -1 means the server gave none. In that case, only a full page
                    // marks more data: number 10 with 10 rows sets hasMoreData, and 7 rows clears
                    // it.
                    totalNum = holder.getInt("1289");
                    int rowCount = holder.getRowCount();

                    if(totalNum == -1){
                        if (rowCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }

                    // An empty page shows the no-record image and redraws both adapters without
                    // adding rows.
                    if (rowCount == 0) {
                        mNorecordImage.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        newInfoAdapter.notifyDataSetChanged();
                    } else {
                        mNorecordImage.setVisibility(View.GONE);
                        // Each row's five columns are read by the keys in fields[0..4] and
                        // formatted with changeWithFields, in the order the card layout shows
                        // them.
                        for (int i = 0; i < rowCount; i++) {
                            NewStockQueryModel item = new NewStockQueryModel();
                            item.setZqDate(TradeHelper.changeWithFields(fields[0], holder.getString(i, fields[0])));//中签日期
                            item.setStockName(TradeHelper.changeWithFields(fields[1],holder.getString(i, fields[1])));//股票名称
                            item.setStockCode(TradeHelper.changeWithFields(fields[2],holder.getString(i, fields[2])));//股票代码
                            item.setZqNum(TradeHelper.changeWithFields(fields[3],holder.getString(i, fields[3])));//中签数量
                            item.setZqPrice(TradeHelper.changeWithFields(fields[4],holder.getString(i, fields[4])));//中签价格

                            mSingleInfos.add(item);
                        }
                        // Passing the shared list again notifies MyAdapter of the appended rows.
                        adapter.setData(mSingleInfos);

                        // Passes the reply and its start offset to the inherited
                        // refreshDataHolder.
                        refreshDataHolder(holder, new_beginID);
                    }
                    // NewInfoAdapter gets the raw reply with its offset, for empty pages as well
                    // as full ones.
                    newInfoAdapter.addDataList(holder, new_beginID);
                } else {
                    // On a failed reply, the server message is shown as a toast and the no-record
                    // image appears.
                    mNorecordImage.setVisibility(View.VISIBLE);
                    showShortToast(holder.getMessage());
                    adapter.notifyDataSetChanged();
                    newInfoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A timeout closes the pull indicator so the list can be pulled again; paging fields keep
     * their advanced values.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
    }

    /**
     * The RefreshView entry point reloads from the first page through refreshTable.
     */
    @Override
    public void refreshView() {
        refreshTable();
    }

    /**
     * Card-style rows for the non-ORIGINAL style. It shows a list it holds by reference, so it
     * needs a notify after that list changes.
     */
    public class MyAdapter extends BaseAdapter {
        private List<NewStockQueryModel> mListData = new ArrayList<NewStockQueryModel>();

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflates and binds a ViewHolder only for a new row view; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.stock_xgph_item, null);
                holder = new ViewHolder();
                holder.finishDate = (TextView) convertView.findViewById(R.id.finishDate);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.beginPh = (TextView) convertView.findViewById(R.id.beginPh);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The bounds check leaves a recycled view's old text in place when the position is
            // past the list end.
            if (mListData != null && mListData.size() > position) {
                NewStockQueryModel item = mListData.get(position);
                // Field names do not match content: finishDate shows the date, beginPh the
                // quantity and num the price.
                holder.finishDate.setText(item.getZqDate());//中签日期
                holder.name.setText(item.getStockName());//股票名称
                holder.code.setText(item.getStockCode());//股票代码
                holder.beginPh.setText(item.getZqNum());//中签数量
                holder.num.setText(item.getZqPrice());//中签价格
            }
            return convertView;
        }

        /**
         * Keeps the given list itself, not a copy, and redraws.
         */
        public void setData(List<NewStockQueryModel> list) {
            mListData = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Cached row views for MyAdapter. Each field's content is decided in getView, whatever its
     * name says.
     */
    public class ViewHolder {
        public TextView finishDate;
        public TextView name;//股票名称
        public TextView code;
        public TextView beginPh;//中签数量
        public TextView num;//中签价格

        private ViewHolder() {}
    }

}
