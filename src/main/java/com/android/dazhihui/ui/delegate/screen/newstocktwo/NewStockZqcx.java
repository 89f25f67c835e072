/*
 * Shows a paged, date-filtered list of new-share allotment records fetched from the trade server,
 * with three preset range tabs and a date-picker activity for choosing the range. onCreateView
 * wires the views, loads column headers and field keys from AWalkingDictionary, then calls
 * sendXgzq, which builds a request from the shared fields sDate, eDate, new_beginID, number and
 * str1972. handleResponse turns each reply row into a NewStockQueryModel for MyAdapter and also
 * hands the raw DataHolder to NewInfoAdapter. queryStyle decides which of the two adapters the
 * ListView shows, and showTableOrListView switches between them. Pulling from the list end
 * requests the next page, while refreshTable resets the paging fields and reloads from row 0.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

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
import android.widget.Toast;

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
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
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
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 功能：新股中签查询
 */
public class NewStockZqcx extends DelegateBaseFragment implements RefreshView,
        ListSwitchOnClickListener {

    /**
     * Range bounds sent with each request; setDate and setDateShowInfo slice them by position (0-4
     * year, 4-6 month, 6-8 day), so each must hold at least eight digits.
     */
    private String sDate = "";
    private String eDate = "";
    /**
     * Rows accumulated across pages; after adapter.setData, MyAdapter holds this same list
     * instance, so clearing it here also empties the adapter's data.
     */
    private List<NewStockQueryModel> mSingleInfos = new ArrayList<NewStockQueryModel>();
    /**
     * Only recomputed when the server sends no cursor (serverCursor == -1): true when the last
     * page came back full, so another page may exist.
     */
    private boolean hasMoreData;
    private MyAdapter adapter;
    private NewInfoAdapter newInfoAdapter;
    private LinearLayout llHeader;
    private TextView mTips, tab_week, tab_one_month, tab_three_month;
    private DzhRefreshListView refreshListView;
    /**
     * Page size sent under "1277"; the first page asks for 100 or 20 rows, later pages for 100 or
     * 10, depending on TradeFlagHelper.
     */
    public int number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
    /**
     * Start row of the request being sent; it is also the offset handed to refreshDataHolder and
     * NewInfoAdapter.addDataList so appended rows land after earlier ones.
     */
    private int new_beginID = 0;
    /**
     * Cursor read from "1289" in the last successful reply; -1 makes paging depend on hasMoreData,
     * any other value caps paging at this row index.
     */
    public int serverCursor = -1;
    /**
     * Start row for the next page, initially equal to the first page size. Example without the
     * TradeFlagHelper flag: the first request covers rows 0-19, so a pull sends new_beginID 20
     * with number 10 and moves this to 30.
     */
    public int nextBeginID = !TradeFlagHelper.isZhongXinJianTou() ? 20 : 100;

    /**
     * Parallel arrays from AWalkingDictionary; indices 0-4 are read as date, name, code, count and
     * price, so both need at least five entries.
     */
    public String[] headers, fieldKeys;
    /**
     * Value echoed back under "1972" on the next request; taken from the first reply row, or from
     * the last when isSMTrade, and reset to null by refreshTable.
     */
    private String str1972;

    private DzhHeader mHeader;
    private ImageView img_SelectDate, mNorecordImage;
    private LinearLayout ll_show_date;
    private TextView dateShowTv;
    /**
     * Read from the "filter" argument; when true, sendXgzq adds an empty "1026" field to the
     * request.
     */
    private boolean isContainKZZ = false;

    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    private ShapeButton mBtnRiskMore;
    private TextView mZqDate, mStockNameAndCode, mDealPriceAndNum;
    private ListView mListView;
    private View rootView;
    /**
     * Pixel size of R.dimen.dip10; used whole as the divider in the original style and divided by
     * ten in the new style.
     */
    private int dp2px10;

    /**
     * Order matters: the views must exist before registerListener and initData touch them, and
     * initData must fill fieldKeys and the adapters before a reply to sendXgzq can be parsed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_stock_xgzq, container, false);
        findViews();
        registerListener();
        initData();
        sendXgzq();

        // The risk notice is loaded only when DzhConstCustom enables it; praseXgsgJson may then
        // replace the static tips with a marquee strip.
        if (DzhConstCustom.isSupportShowNewStockRiskTips()) {
            praseXgsgJson();
        }
        return rootView;
    }

    private void findViews() {
        // Shows the search area but hides its main date row and divider; the range appears in
        // ll_date instead.
        rootView.findViewById(R.id.fund_trade_search_layout).setVisibility(View.VISIBLE);
        ((LinearLayout) rootView.findViewById(R.id.ll_main_date)).setVisibility(View.GONE);
        rootView.findViewById(R.id.divide_line).setVisibility(View.GONE);
        refreshListView = rootView.findViewById(R.id.listView);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the end is allowed, so a pull always means loading the next page,
        // never a reload from the top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Two paging modes: without a server cursor, rely on whether the last page was
                // full; with one, page until nextBeginID reaches it.
                if (serverCursor == -1) {
                    // 加载下一页
                    if (hasMoreData == true) {
                        // Later pages shrink to 10 rows (100 with the flag); new_beginID takes the
                        // saved start and nextBeginID moves ahead by one page.
                        number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 10;
                        new_beginID = nextBeginID;
                        nextBeginID += number;
                        sendXgzq();
                    } else {
                        // Nothing more to load, so no request is sent; the pull indicator is
                        // closed after 100 ms through a Handler.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100L);
                    }
                } else {
                    // Example: serverCursor 35 and nextBeginID 30 request rows 30-39 and set
                    // nextBeginID to 40, so the next pull only closes the indicator.
                    if (nextBeginID < serverCursor) {
                        number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 10;
                        new_beginID = nextBeginID;
                        nextBeginID += number;
                        sendXgzq();
                    } else {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100L);
                    }
                }
            }
        });
        mListView = refreshListView.getRefreshableView();

        llHeader = rootView.findViewById(R.id.llHeader);
        mTips = rootView.findViewById(R.id.phTip);
        // Default range uses the same bounds as the week tab, getDate(-6) to getDate(0).
        sDate = TradeHelper.getDate(-6);
        eDate = TradeHelper.getDate(0);
        tab_week = rootView.findViewById(R.id.week);
        tab_one_month = rootView.findViewById(R.id.one_month);
        tab_three_month = rootView.findViewById(R.id.three_month);

        img_SelectDate = rootView.findViewById(R.id.img_date);
        ll_show_date = rootView.findViewById(R.id.ll_date);
        dateShowTv = rootView.findViewById(R.id.date_show_tv);

        mLlRiskTips = rootView.findViewById(R.id.ll_risk_tips);
        mTvRiskTips = rootView.findViewById(R.id.tv_risk_tips);
        mBtnRiskMore = rootView.findViewById(R.id.btn_risk_more);

        mZqDate = rootView.findViewById(R.id.zqDate);
        mStockNameAndCode = rootView.findViewById(R.id.stockNameAndCode);
        mDealPriceAndNum = rootView.findViewById(R.id.dealPriceAndNum);
        mNorecordImage = rootView.findViewById(R.id.norecord);

        // Flag 8661 relabels the tabs; TabOnClickListener uses matching shorter offsets for the
        // same flag.
        if (DzhConstCustom.getFlag() == 8661) {
            tab_week.setText("近一周");
            tab_one_month.setText("近半月");
            tab_three_month.setText("近一月");
        }
        // The week tab is highlighted at start while tabIndex stays -1, so the first tap on it
        // still reloads.
        tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
        tab_week.setTextColor(Color.WHITE);

        setDate();
    }

    /**
     * Loads the column dictionary, builds both adapters, attaches the one matching the saved query
     * style and sets the tips text.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isContainKZZ = bundle.getBoolean("filter", false);
        }
        // entrust_mode 1 picks the "12523" dictionary; sendXgzq uses the same condition to pick
        // "12522", so the columns match the request type.
        String[][] strings = TradeHelper.entrust_mode == 1 ? AWalkingDictionary
                .getHeadersAndFields("12523") : AWalkingDictionary
                .getHeadersAndFields("12025");
        headers = strings[0];
        fieldKeys = strings[1];

        // Header labels pair columns 1/2 and 3/4, matching the two-value cells MyAdapter fills.
        mZqDate.setText(headers[0]);
        mStockNameAndCode.setText(headers[1] + "/" + headers[2]);
        mDealPriceAndNum.setText(headers[3] + "/" + headers[4]);

        dp2px10 = getResources().getDimensionPixelSize(R.dimen.dip10);

        // Both adapters are created and filled by every reply, so showTableOrListView can swap
        // them without another request.
        adapter = new MyAdapter();
        newInfoAdapter = new NewInfoAdapter((BaseActivity) getActivity());
        newInfoAdapter.setDictionary(strings[0], strings[1]);
        queryStyle = SettingManager.getInstance().getQueryStyle();
        // New style: custom header row, thin divider, and a tap opens the detail popup; the item
        // id equals the position because MyAdapter.getItemId returns it.
        if (queryStyle == QueryStyle.NEW) {
            mListView.setAdapter(adapter);
            llHeader.setVisibility(View.VISIBLE);
            mListView.setDividerHeight(dp2px10 / 10);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoInfo((int) id);
                }
            });
        } else {
            // Original style: NewInfoAdapter draws its own layout, so the header row is hidden and
            // taps do nothing.
            mListView.setAdapter(newInfoAdapter);
            llHeader.setVisibility(View.GONE);
            mListView.setDividerHeight(dp2px10);
            mListView.setOnItemClickListener(null);
        }

        String tips = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n" +
                "6个月内将不允许参与新股申购。";
        if (DzhConstCustom.getFlag() == 8702) {
            tips = "温馨提示：\n" +
                    "本页面提供中签、缴款时间查询，请在中签后及时缴款。对于中签新股，如果12个月累计出现3次中签后未足缴款，\n" +
                    "6个月内将不允许参与新股申购。";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        // Both tip variants must keep this exact last sentence; if indexOf returned -1, setSpan
        // would get an invalid range.
        int start = tips.indexOf("6个月内将不允许参与新股申购。");
        style.setSpan(new ForegroundColorSpan(Color.RED), start, start + "6个月内将不允许参与新股申购。"
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTips.setText(style);
    }

    /**
     * RefreshView callback; always reloads from the first page.
     */
    public void refreshView() {
        refreshTable();
    }

    /**
     * Resets paging to page one: rows cleared in both adapters, begin index 0, page size 100 or 20
     * with nextBeginID equal to it, str1972 and hasMoreData cleared. serverCursor keeps its old
     * value until the next reply replaces it.
     */
    private void refreshTable() {
        mSingleInfos.clear();
        adapter.setData(mSingleInfos);
        newInfoAdapter.clearData();
        new_beginID = 0;
        number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
        nextBeginID = number;
        str1972 = null;
        hasMoreData = false;
        sendXgzq();
    }

    /**
     * All three tabs share one TabOnClickListener; the date icon and both risk views go to
     * oncLickListener.
     */
    private void registerListener() {
        TabOnClickListener tabOnClickListener = new TabOnClickListener();
        tab_week.setOnClickListener(tabOnClickListener);
        tab_one_month.setOnClickListener(tabOnClickListener);
        tab_three_month.setOnClickListener(tabOnClickListener);
        img_SelectDate.setOnClickListener(oncLickListener);

        mLlRiskTips.setOnClickListener(oncLickListener);
        mBtnRiskMore.setOnClickListener(oncLickListener);
    }

    /**
     * Most recent list request; handleResponse compares by identity, so a reply to an older
     * request is ignored once a new one has been sent.
     */
    private TradeNioRequest request_list = null;

    /**
     * Sends nothing when not logged in. Otherwise it packs range, start row, page size and the
     * echoed "1972" value into one TradePack.
     */
    private void sendXgzq() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder((TradeHelper.entrust_mode == 1) ? "12522"
                : "12024");
        dataHolder.setString("1022", sDate);
        dataHolder.setString("1023", eDate);
        dataHolder.setInt("1206", new_beginID);
        dataHolder.setInt("1277", number);
        // A null str1972 after a reset is sent as an empty string.
        dataHolder.setString("1972", str1972 == null ? "" : str1972);
        if (isContainKZZ) {
            dataHolder.setString("1026", "");
        }
        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request_list = new TradeNioRequest(packs);
        // The listener is registered before sending so the reply reaches handleResponse.
        registRequestListener(request_list);
        sendRequest(request_list, true);
    }

    /**
     * Selected tab: 0 week, 1 month, 2 three months, -1 for none (initial state or a custom
     * range). Tapping the current tab returns early, so it never reloads twice.
     */
    public int tabIndex = -1;

    /**
     * Each case sets the range, shows it, highlights its own tab, clears the other two and reloads
     * through refreshTable.
     */
    public class TabOnClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.week: {
                    if (tabIndex == 0) {
                        return;
                    }
                    sDate = TradeHelper.getDate(-6);
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
                    tab_week.setTextColor(Color.WHITE);
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tabIndex = 0;
                    refreshTable();
                }
                break;
                case R.id.one_month: {
                    if (tabIndex == 1) {
                        return;
                    }
                    // Flag 8661 uses 15 and 30 day offsets for the second and third tabs; all
                    // others use 30 and 90.
                    if (DzhConstCustom.getFlag() == 8661) {
                        sDate = TradeHelper.getDate(-15);
                    } else {
                        sDate = TradeHelper.getDate(-30);
                    }
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_one_month.setBackgroundResource(R.drawable.card_item_history_date_selector);
                    tab_one_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tabIndex = 1;
                    refreshTable();
                }
                break;
                case R.id.three_month: {
                    if (tabIndex == 2) {
                        return;
                    }
                    if (DzhConstCustom.getFlag() == 8661) {
                        sDate = TradeHelper.getDate(-30);
                    } else {
                        sDate = TradeHelper.getDate(-90);
                    }
                    eDate = TradeHelper.getDate(0);
                    setDate();
                    tab_three_month.setBackgroundResource(R.drawable.card_item_history_date_right);
                    tab_three_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tabIndex = 2;
                    refreshTable();
                }
                break;
            }
        }
    }

    /**
     * Writes the range with 年/月/日 labels; Integer.parseInt drops leading zeros, so a month "05"
     * shows as "5".
     */
    private void setDate() {
        int startYear = Integer.parseInt(sDate.substring(0, 4));
        int startMonth = Integer.parseInt(sDate.substring(4, 6));
        int startDay = Integer.parseInt(sDate.substring(6, 8));
        int endYear = Integer.parseInt(eDate.substring(0, 4));
        int endMonth = Integer.parseInt(eDate.substring(4, 6));
        int endDay = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(startYear + "年" + startMonth + "月" + startDay + "日" + "——" + endYear + "年" +
                endMonth + "月" + endDay + "日");
        ll_show_date.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // String compareTo works as date order here only because both bounds are
                // fixed-width digit strings.
                case R.id.btn_query:
                    String startDate = sDate;
                    String endDate = eDate;
                    if (startDate.compareTo(endDate) > 0) {
                        promptTrade("　　起始日期不能比结束日期晚。");
                        return;
                    }
                    // Clears the shown rows and requests again with the current paging fields.
                    mSingleInfos.clear();
                    sendXgzq();
                    break;

                // Opens the date picker with the bounds converted by Util.formatDate2; the chosen
                // range comes back through onActivityResult with request code 1.
                case R.id.img_date:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
                    intent.putExtra("parm_sDate", Util.formatDate2(sDate));
                    intent.putExtra("parm_eDate", Util.formatDate2(eDate));
                    startActivityForResult(intent, 1);
                    break;

                // The risk strip and its button open the same dialog.
                case R.id.ll_risk_tips:
                case R.id.btn_risk_more:
                    showRiskTips();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only resultCode 1 is handled, not Activity.RESULT_OK (-1), so the picker must return 1 for a
     * new range to apply.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String start_date = bundle.getString("startdate");
                String end_date = bundle.getString("enddate");
                // Returned dates go through Util.formatDate before being stored, because
                // setDateShowInfo and sendXgzq use sDate and eDate directly.
                sDate = Util.formatDate(start_date);
                eDate = Util.formatDate(end_date);
                // Reloads first, then shows the custom range and clears every tab highlight.
                refreshTable();
                setDateShowInfo();
            }
        }
    }

    /**
     * Dash-separated form of the range for custom dates; resetting tabIndex to -1 lets any preset
     * tab reload afterwards.
     */
    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        int startYear = Integer.parseInt(sDate.substring(0, 4));
        int startMonth = Integer.parseInt(sDate.substring(4, 6));
        int startDay = Integer.parseInt(sDate.substring(6, 8));
        int endYear = Integer.parseInt(eDate.substring(0, 4));
        int endMonth = Integer.parseInt(eDate.substring(4, 6));
        int endDay = Integer.parseInt(eDate.substring(6, 8));

        dateShowTv.setText(startYear + "-" + startMonth + "-" + startDay + "——"
                + endYear + "-" + endMonth + "-" + endDay);
        ll_show_date.setVisibility(View.VISIBLE);
        tab_week.setBackgroundResource(0);
        tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tabIndex = -1;
    }

    public static class NormalQueryObj {
        public int style = 0;
        public int startDate = 0;
        public int endDate = 0;
    }

    /**
     * Adapter for the new query style; each row shows date, name, code and two numeric columns
     * from NewStockQueryModel.
     */
    public class MyAdapter extends BaseAdapter {

        private List<NewStockQueryModel> mListData;

        public MyAdapter() {
            mListData = new ArrayList<>();
        }

        /**
         * Keeps the given list by reference, which is mSingleInfos, so changes to that list show
         * up on the next notifyDataSetChanged.
         */
        public void setData(List<NewStockQueryModel> data) {
            this.mListData = data;
            notifyDataSetChanged();
        }

        public int getCount() {
            return mListData.size();
        }

        public Object getItem(int position) {
            return mListData.get(position);
        }

        /**
         * The position doubles as the id that the item click handler passes to gotoInfo as a row
         * index.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates stock_xgph_item once per recycled view and caches its TextViews in a ViewHolder
         * tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.stock_xgph_item, null);
                holder = new ViewHolder();

                holder.textFinishDate = (TextView) convertView.findViewById(R.id.finishDate);
                holder.textName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.textCode = (TextView) convertView.findViewById(R.id.tv_code);
                holder.textBeginPh = (TextView) convertView.findViewById(R.id.beginPh);
                holder.textNum = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Skips binding when the position is past the list end, leaving the recycled view's
            // old text in place.
            if (mListData != null && mListData.size() > position) {
                NewStockQueryModel model = mListData.get(position);
                holder.textFinishDate.setText(model.getZqDate());
                holder.textName.setText(model.getStockName());
                holder.textCode.setText(model.getStockCode());
                // getZqNum fills beginPh and getZqPrice fills num, in the order of header columns
                // 3 and 4.
                holder.textBeginPh.setText(model.getZqNum());
                holder.textNum.setText(model.getZqPrice());
            }
            return convertView;

        }
    }

    /**
     * Closes the pull indicator for any reply, even a null one or one for another request.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        refreshListView.onRefreshComplete(true);
        if (response == null) {
            return;
        }
        if (request == request_list) {
            TradePack tp = ((TradeNioResponse) response).getTradePack();
            // Stops when TradePack.existDB rejects the pack.
            if (!TradePack.existDB(tp, getActivity())) {
                return;
            }
            DataHolder dh = DataHolder.getFrom(tp.getData());
            if (dh.isOK()) {
                // Cursor is refreshed on every successful reply, which changes which paging branch
                // the next pull takes.
                serverCursor = dh.getInt("1289");
                int listSize = dh.getRowCount();
                // The previous page was full but this one is empty: toast and stop, leaving the
                // rows already shown and the empty image untouched.
                if (hasMoreData == true && listSize == 0) {
                    hasMoreData = false;
                    showShortToast("没有更多数据了");
                    return;
                }
                // Example: number 20 and 20 rows back sets hasMoreData true; 13 rows back sets it
                // false.
                if (serverCursor == -1) {
                    if (listSize == number) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }
                // An empty first page shows the no-record image.
                if (listSize == 0) {
                    mNorecordImage.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    newInfoAdapter.notifyDataSetChanged();
                } else {
                    // Usually the first row's "1972" value is echoed on the next request; with
                    // isSMTrade the last row's value is used.
                    if (!DzhConstCustom.isSMTrade()) {
                        str1972 = dh.getString(0, "1972");
                    } else {
                        str1972 = dh.getString(listSize - 1, "1972");
                    }
                    mNorecordImage.setVisibility(View.GONE);
                    // Each of the five columns goes through TradeHelper.changeWithFields using its
                    // field key before being stored in the model.
                    for (int i = 0; i < listSize; i++) {
                        NewStockQueryModel model = new NewStockQueryModel();

                        model.setZqDate(TradeHelper.changeWithFields(fieldKeys[0],
                                dh.getString(i, fieldKeys[0])));

                        // 股票名称
                        model.setStockName(TradeHelper.changeWithFields(fieldKeys[1],
                                dh.getString(i, fieldKeys[1])));

                        // 股票代码
                        model.setStockCode(TradeHelper.changeWithFields(fieldKeys[2],
                                dh.getString(i, fieldKeys[2])));

                        model.setZqNum(TradeHelper.changeWithFields(fieldKeys[3],
                                dh.getString(i, fieldKeys[3])));

                        model.setZqPrice(TradeHelper.changeWithFields(fieldKeys[4],
                                dh.getString(i, fieldKeys[4])));

                        mSingleInfos.add(model);
                    }
                    // refreshDataHolder gives the base class the raw rows with their start offset;
                    // gotoInfo reads rows back through getmTradeData.
                    adapter.setData(mSingleInfos);
                    refreshDataHolder(dh, new_beginID);
                }
                // NewInfoAdapter gets the rows at the same offset, whichever style is showing.
                newInfoAdapter.addDataList(dh, new_beginID);
            } else {
                // On a server error, the message is shown in a centered toast and the no-record
                // image appears.
                mNorecordImage.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                adapter.notifyDataSetChanged();
                newInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the pull indicator on timeout so the list does not stay in its loading state.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
    }

    /**
     * Popup is built on first use and reused; value_tv keeps its value cells so each later open
     * only refills the text.
     */
    private SelfPopwindow mPopupWindow;
    private CustomTextView value_tv[];

    /**
     * position is a row index into the base class data; nothing opens when that row is missing or
     * empty.
     */
    public void gotoInfo(int position) {
        final String[] headers = this.headers;
        final String[] fieldKeys = this.fieldKeys;

        Hashtable<String, String> table = getmTradeData(position);
        if (table != null && table.size() > 0) {
            final int paramsLen = headers.length;

            if (mPopupWindow == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fund_detail_popwin, null);
                TableLayout detail_table = (TableLayout) layout.findViewById(R.id.auto_table);
                TableRow name_tr[] = new TableRow[paramsLen];
                CustomTextView name_tv[] = new CustomTextView[paramsLen];
                value_tv = new CustomTextView[paramsLen];

                // 加入列
                for (int i = 0; i < headers.length; i++) {
                    name_tr[i] = new TableRow(getActivity());
                    name_tr[i].setGravity(Gravity.CENTER);
                    name_tv[i] = new CustomTextView(getActivity());
                    name_tv[i].setWidth(0);
                    name_tv[i].setLayoutParams(new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    name_tv[i].setTextColor(0xff6478b5);
                    name_tv[i].setGravity(Gravity.LEFT);
                    name_tv[i].setMaxSize(16);
                    name_tv[i].setPadding(50, 5, 10, 5);
                    name_tr[i].addView(name_tv[i]);
                    name_tv[i].setText(headers[i]);

                    value_tv[i] = new CustomTextView(getActivity());

                    value_tv[i].setWidth(0);
                    value_tv[i].setLayoutParams(new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    value_tv[i].setTextColor(getActivity().getResources().getColor(R.color.black));
                    value_tv[i].setGravity(Gravity.LEFT);
                    value_tv[i].setMaxSize(16);
                    value_tv[i].setPadding(50, 5, 50, 5);
                    name_tr[i].addView(value_tv[i]);
                    value_tv[i].setText("--");
                    detail_table.addView(name_tr[i]);
                }

                mPopupWindow = new SelfPopwindow(getActivity());
                mPopupWindow.setCapitalRootView(layout);
                mPopupWindow.setTitle("详情");
            }

            // Values that are blank after trimming show "--"; the rest are formatted with
            // changeWithFields for their field key.
            for (int i = 0; i < paramsLen; i++) {
                String str = Functions.nonNull(table.get(fieldKeys[i])).trim();
                if (!TextUtils.isEmpty(str)) {
                    value_tv[i].setText(TradeHelper.changeWithFields(fieldKeys[i],
                            table.get(fieldKeys[i])));
                } else {
                    value_tv[i].setText("--");
                }
            }
            // Anchored on the activity's decor view, so it opens over the whole window.
            mPopupWindow.showPopupWindow(getActivity().getWindow().getDecorView());
        }
    }

    /**
     * Swaps the adapter only when the style actually changes, using the same setup as initData for
     * each style.
     */
    @Override
    public void showTableOrListView(QueryStyle style) {
        if (queryStyle != style) {
            if (style == QueryStyle.ORIGINAL) {
                mListView.setAdapter(newInfoAdapter);
                llHeader.setVisibility(View.GONE);
                mListView.setDividerHeight(dp2px10);
                mListView.setOnItemClickListener(null);
            } else {
                mListView.setAdapter(adapter);
                llHeader.setVisibility(View.VISIBLE);
                mListView.setDividerHeight(dp2px10 / 10);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        gotoInfo((int) id);
                    }
                });
            }
        }
        // Stored even when nothing changed, so the next call compares against it.
        queryStyle = style;
    }

    // 风险提示信息
    private XgsgTipsBean zqfxjs;

    /**
     * Loads the "zqfxjs" notice via NewShareHelper. Flag 8639 opens it as a dialog right away;
     * other flags show a marquee strip in place of the static tips, with its text chosen by
     * isShowWords.
     */
    private void praseXgsgJson() {
        zqfxjs = NewShareHelper.praseXgsgJson("zqfxjs");
        if (zqfxjs != null) {
            if (DzhConstCustom.getFlag() == 8639) {
                showRiskTips();
            } else {
                mLlRiskTips.setVisibility(View.VISIBLE);
                mTips.setVisibility(View.GONE);
                if (zqfxjs.isShowWords()) {
                    mTvRiskTips.setText(zqfxjs.getInfo());
                } else {
                    mTvRiskTips.setText(zqfxjs.getValue());
                }
            }

        } else {
            // Falls back to an empty bean when parsing yields null.
            zqfxjs = new XgsgTipsBean();
        }
    }

    /**
     * With isShowWords the info is shown as plain text in a BaseDialog; otherwise WebViewDialog is
     * built from the info. Both use the value as title, and flag 8665 replaces the confirm label.
     */
    private void showRiskTips() {
        BaseDialog dialog;
        if (zqfxjs.isShowWords()) {
            dialog = new BaseDialog();
            dialog.setTitle(zqfxjs.getValue());
            dialog.setContent(zqfxjs.getInfo());
            String message = DzhConstCustom.getFlag() != 8665 ? getString(R.string.confirm) : "已知晓并同意";
            dialog.setConfirm(message, null);
        } else {
            dialog = new WebViewDialog(zqfxjs.getInfo());
            dialog.setTitle(zqfxjs.getValue());
            String message = DzhConstCustom.getFlag() != 8665 ? getString(R.string.confirm) : "已知晓并同意";
            dialog.setConfirm(message, null);
        }
        dialog.show(getActivity());
    }

    /**
     * Caches one row's five TextViews; the private constructor still lets MyAdapter create it,
     * since both are nested in the same class.
     */
    public class ViewHolder {
        public TextView textFinishDate;
        public TextView textName, textCode;
        public TextView textBeginPh;
        public TextView textNum;

        private ViewHolder() {
        }
    }
}
