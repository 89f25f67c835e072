/*
 * Shows the user's fund auto-investment plans fetched from the trade server, in one of two modes
 * chosen by the "type" extra: 0 lists the current plans over a fixed wide date range with bottom
 * actions, and 1 lists stopped plans filtered by a date range picked through three tabs or a date
 * picker. init runs findViews, registerListener, dealBundle and initData in that order, and
 * dealBundle sends the first query. handleResponse rebuilds mList from the rows and notifies
 * MyAdapter. Returns from the detail page, the picker and a RefreshModel event all clear the list
 * and send the query again for the same mode.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;
import com.android.dazhihui.ui.delegate.util.EventBusUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的定投页面
 */
public class FundAutoInvestmentActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener,DzhHeader.TitleCreator,View.OnClickListener {

    private LayoutInflater inflater;
    private DzhHeader mDzhHeader;//头部head
    private ListView mListView;//listView
    private LinearLayout mNorecord;//暂无定投记录
    private LinearLayout mLinearBottom;//底部按钮区域
    private TextView mTvStoppedInvestment;//已终止的定投
    private Button mBtnInvestment;//定投

    /**
     * Rows shown by MyAdapter. handleResponse replaces its contents on each successful query, and
     * the refresh paths clear it before querying again.
     */
    private ArrayList<FundAutoModel> mList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Holds the most recent query, so handleResponse can match a reply by identity; sending a new
     * query replaces it, and replies to older requests are then ignored.
     */
    private TradeNioRequest request_12086;
    /**
     * Stays 0 when the activity is started without extras, so the current-plans mode is the
     * default.
     */
    private int mType;//type 0或1  0是 我的定投（主页）  1是已终止的定投（子页）

    //begin 定投查询界面控件
    private RelativeLayout mRlSelectDate;// 日期选择view
    private ImageView img_SelectDate;// 选择按钮
    private LinearLayout ll_show_date;// 日期显示
    private TextView tab_week, tab_one_month, tab_three_month,dateShowTv;
    /**
     * Both dates are kept as eight-digit yyyyMMdd strings, because setDate and setDateShowInfo
     * read fixed substrings from them.
     */
    private String sDate = "";// 起始日期
    private String eDate = "";// 结束日期
    /**
     * Day offsets that replace the tab defaults (-6, -30, -90) when nonzero; a zero value selects
     * the default.
     */
    private int day1 = 0,day2 = 0,day3 = 0;
    /**
     * Index of the selected tab (0 week, 1 one month, 2 three months). -1 means none, so the next
     * tap on any tab queries even if it is already highlighted.
     */
    public int tabIndex = -1;
    //end


    public static int getDay1(FundAutoInvestmentActivity activity) {
        return activity.day1;
    }

    public static ArrayList getList(FundAutoInvestmentActivity activity) {
        return activity.mList;
    }

    /**
     * Assigns the start date and returns the same string, so the call can be used inside an
     * expression.
     */
    public static String setSDate(FundAutoInvestmentActivity activity, String str) {
        activity.sDate = str;
        return str;
    }

    public static int getType(FundAutoInvestmentActivity activity) {
        return activity.mType;
    }

    /**
     * Must run after findViews, because it changes the visibility of views that findViews looks
     * up.
     */
    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stored before the branch below, and createTitleObj and MyAdapter read it later.
            mType = bundle.getInt("type");
        }
        if (mType == 1) {
            mLinearBottom.setVisibility(View.GONE);
            //时间控件
            mRlSelectDate.setVisibility(View.VISIBLE);
            //时间控件 中的日期显示
            ll_show_date.setVisibility(View.VISIBLE);
            //发送查询
            sendQuery(true);
        } else {
            //隐藏时间控件
            mRlSelectDate.setVisibility(View.GONE);
            //隐藏时间控件 中的日期显示
            ll_show_date.setVisibility(View.GONE);

            sendQuery(false);
        }
    }

    public static LayoutInflater getInflater(FundAutoInvestmentActivity activity) {
        return activity.inflater;
    }

    public static String setEDate(FundAutoInvestmentActivity activity, String str) {
        activity.eDate = str;
        return str;
    }

    /**
     * Besides looking up views, this sets the default one-week range (six days back through
     * today), highlights the week tab and shows the range text. tabIndex stays -1, so the first
     * tap on the week tab still queries.
     */
    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.dzh_header);
        mListView = (ListView) findViewById(R.id.listView);
        mNorecord = (LinearLayout) findViewById(R.id.norecord);
        mLinearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        mTvStoppedInvestment = (TextView) findViewById(R.id.tv_stopped_investment);
        mBtnInvestment = (Button) findViewById(R.id.btn_investment);

        //初始化时间控件
        mRlSelectDate = (RelativeLayout) findViewById(R.id.rl_selectDate);
        tab_week = (TextView) findViewById(R.id.week);
        tab_one_month = (TextView) findViewById(R.id.one_month);
        tab_three_month = (TextView) findViewById(R.id.three_month);
        TabOnClickListener tl = new TabOnClickListener();
        tab_week.setOnClickListener(tl);
        tab_one_month.setOnClickListener(tl);
        tab_three_month.setOnClickListener(tl);
        img_SelectDate = (ImageView) findViewById(R.id.img_date);
        img_SelectDate.setOnClickListener(this);
        ll_show_date = (LinearLayout) findViewById(R.id.ll_date);
        dateShowTv = (TextView) findViewById(R.id.date_show_tv);
        sDate = TradeHelper.getDate(-6);
        eDate = TradeHelper.getDate(0);
        tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
        tab_week.setTextColor(Color.WHITE);
        setDate();
    }

    /**
     * Turns a dash-separated year-month-day string from the date picker into the eight-digit form
     * the rest of the class uses. For example, year Y, month 3 and day 5 give Y*10000 + 300 + 5,
     * which is written as Y0305. An input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String formatDate(String str) {
        String[] dateStr = str.split("-");
        int year = Functions.parseInt(dateStr[0]);
        int month = Functions.parseInt(dateStr[1]);
        int day = Functions.parseInt(dateStr[2]);
        return year * 10000 + month * 100 + day + "";
    }

    public static void refreshDate(FundAutoInvestmentActivity activity) {
        activity.setDate();
    }

    public static TextView getTabWeek(FundAutoInvestmentActivity activity) {
        return activity.tab_week;
    }

    public static TextView getTabOneMonth(FundAutoInvestmentActivity activity) {
        return activity.tab_one_month;
    }

    /**
     * Builds the header and the adapter. The first query has already been sent from dealBundle.
     */
    private void initData() {
        mDzhHeader.create(this, this);
        inflater = LayoutInflater.from(this);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
    }

    public static TextView getTabThreeMonth(FundAutoInvestmentActivity activity) {
        return activity.tab_three_month;
    }

    /**
     * Lets the tab listener send a query; true asks for the stopped-plans query over the current
     * sDate and eDate.
     */
    public static void requestQuery(FundAutoInvestmentActivity activity, boolean type) {
        activity.sendQuery(type);
    }

    public static int getDay2(FundAutoInvestmentActivity activity) {
        return activity.day2;
    }

    public static int getDay3(FundAutoInvestmentActivity activity) {
        return activity.day3;
    }

    //第一步
    @Override
    public void init(Bundle savedInstanceState) {
        // The order below matters: views must exist before listeners are registered and before
        // dealBundle reads the mode and queries.
        super.init(savedInstanceState);
        setContentView(R.layout.fund_auto_investment_activity);
        findViews();
        registerListener();
        dealBundle();
        initData();
        // Paired with the unregister in onDestroy; the subscription delivers RefreshModel events
        // to handleFundingEvent.
        EventBusUtil.register(this);
    }

    //第二步
    private void registerListener() {
        mTvStoppedInvestment.setOnClickListener(this);
        mBtnInvestment.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly, which matches the adapter's getItem.
                FundAutoModel fundAutoModel = mList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", fundAutoModel);
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                intent.setClass(FundAutoInvestmentActivity.this, FundAutoDetailActivity.class);
                // Starts with request code 0; onActivityResult reloads the list when the result
                // code is 0.
                startActivityForResult(intent, 0);
            }
        });
    }

    //第三步
    private void sendQuery(boolean flag) {
        boolean isHistory = flag;
        DataHolder dataHolder = TradeHelper.getDataHolder("12086");
        if (isHistory) {
            dataHolder.setString("1010", 2 + "").
                    setString("1022", sDate).setString("1023", eDate);
        } else {
            dataHolder.setString("1010", 1 + "").
                    setString("1022", "19800101").setString("1023", "20991230");
        }
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        request_12086 = new TradeNioRequest(tradePacks);
        // Tags the request with its mode.
        request_12086.setExtraData(isHistory);
        registRequestListener(request_12086);
        sendRequest(request_12086, true);
    }

    //定投查询界面方法
    private void setDate() {
        // Integer.parseInt drops leading zeros, so a stored month "03" and day "07" are shown as 3
        // and 7. A string shorter than eight characters throws here.
        int syear = Integer.parseInt(sDate.substring(0, 4));
        int smonth = Integer.parseInt(sDate.substring(4, 6));
        int sday = Integer.parseInt(sDate.substring(6, 8));
        int eyear = Integer.parseInt(eDate.substring(0, 4));
        int emonth = Integer.parseInt(eDate.substring(4, 6));
        int eday = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(syear + "年" + smonth + "月"
                + sday + "日——" + eyear + "年" + emonth
                + "月" + eday + "日");
        // Makes the range visible whatever state dealBundle left it in.
        ll_show_date.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        int syear = Integer.parseInt(sDate.substring(0, 4));
        int smonth = Integer.parseInt(sDate.substring(4, 6));
        int sday = Integer.parseInt(sDate.substring(6, 8));
        int eyear = Integer.parseInt(eDate.substring(0, 4));
        int emonth = Integer.parseInt(eDate.substring(4, 6));
        int eday = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(syear + "年" + smonth + "月"
                + sday + "日——" + eyear + "年" + emonth
                + "月" + eday + "日");
        ll_show_date.setVisibility(View.VISIBLE);
        tab_week.setBackgroundResource(0);
        tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    }

    //第四步，请求网络，得到返回值
    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        // Only replies whose trade pack passes existDB are read. The identity check below then
        // makes sure only the latest query updates the list.
        if (TradePack.existDB(tradePack, this)) {
            DataHolder mDataHolder = DataHolder.getFrom(tradePack.getData());
            if (iRequest == request_12086) {

                if (mDataHolder.isOK()) {
                    int count = mDataHolder.getRowCount();
                    // When rows come back, the list is shown and the empty-state view hidden. When
                    // none come back, the reverse is done.
                    if (count > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNorecord.setVisibility(View.GONE);
                        // 每次查询结果替换原列表
                        mList.clear();
                        for (int i = 0; i < count; i++) {
                            // Each row is copied field by field into a new model, keyed by the
                            // server field ids, in the same order the rows arrive.
                            FundAutoModel fundAutoModel = new FundAutoModel();
                            fundAutoModel.setFundCode(Functions.nonNull(mDataHolder.getString(i, "1090")));
                            fundAutoModel.setFundName(Functions.nonNull(mDataHolder.getString(i, "1091")));
                            fundAutoModel.setFundCompanyCode(Functions.nonNull(mDataHolder.getString(i, "1115")));

                            fundAutoModel.setInvestNum(Functions.nonNull(mDataHolder.getString(i, "1042")));
                            fundAutoModel.setTradeDate(Functions.nonNull(mDataHolder.getString(i, "1038")));
                            fundAutoModel.setStartDate(Functions.nonNull(mDataHolder.getString(i, "1022")));
                            fundAutoModel.setEndDate(Functions.nonNull(mDataHolder.getString(i, "1023")));
                            fundAutoModel.setTotalInvest(Functions.nonNull(mDataHolder.getString(i, "2282")));
                            fundAutoModel.setHaveInvest(Functions.nonNull(mDataHolder.getString(i, "6315")));
                            fundAutoModel.setConcreteDay(Functions.nonNull(mDataHolder.getString(i, "1397")));
                            fundAutoModel.setCircleTime(Functions.nonNull(mDataHolder.getString(i, "1398")));
                            fundAutoModel.setEachInvest(Functions.nonNull(mDataHolder.getString(i, "1093")));
                            fundAutoModel.setPlaneFinish(Functions.nonNull(mDataHolder.getString(i, "6317")));
                            fundAutoModel.setConcreteMoneyFinish(Functions.nonNull(mDataHolder.getString(i, "6318")));
                            fundAutoModel.setConcreteNumFinish(Functions.nonNull(mDataHolder.getString(i, "6319")));
                            fundAutoModel.setStr1208(Functions.nonNull(mDataHolder.getString(i, "1208")));
                            mList.add(fundAutoModel);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNorecord.setVisibility(View.VISIBLE);

                        // The list view is hidden in this branch, so the cleared data does not
                        // show even without a notify call.
                        mList.clear();
                    }
                } else {
                    // On a failed query, only the server message is shown, and mList and the views
                    // keep their previous state.
                    promptTrade(mDataHolder.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Bundle bundle = new Bundle();
        // Opens a new instance of this same activity with type 1, so the stopped-plans page is a
        // separate screen on top of this one.
        if (id == R.id.tv_stopped_investment) {
            bundle.putInt("type", 1);
            startActivity(FundAutoInvestmentActivity.class, bundle);
            //去已终止的定投页面
        } else if (id == R.id.btn_investment) {
            // The product page receives two boolean extras, both true.
            bundle.putBoolean("flag", true);
            bundle.putBoolean("type", true);
            startActivity(FundProductInfoActivity.class, bundle);
        }else if (id == R.id.img_date){
            Intent intent = new Intent();
            intent.setClass(this,HistoryDateSelecteActivity.class);
            // The picker gets both dates reformatted by Util.formatDate2. It is started with
            // request code 1, and it returns "startdate" and "enddate", which onActivityResult
            // reads under result code 1.
            intent.putExtra("parm_sDate",Util.formatDate2(sDate));
            intent.putExtra("parm_eDate",Util.formatDate2(eDate));
            startActivityForResult(intent,1);
        }
    }

    /**
     * Caches the row's text views on the row through setTag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView fundName, fundCode, investmentValue, alreadyInvestValue,haveEnd;
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given, then fills the name, code, total and
         * invested amounts from the model at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fund_auto_item, null);
                viewHolder.fundName = (TextView) convertView.findViewById(R.id.tv_fundName);
                viewHolder.fundCode = (TextView) convertView.findViewById(R.id.tv_fundCode);
                viewHolder.investmentValue = (TextView) convertView.findViewById(R.id.tv_investment_value);
                viewHolder.alreadyInvestValue = (TextView) convertView.findViewById(R.id.tv_already_invest_value);
                viewHolder.haveEnd = (TextView) convertView.findViewById(R.id.tv_have_end);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The "ended" label is only shown in stopped-plans mode. mType is fixed for the life
            // of the activity, so recycled rows never need it hidden again.
            if(getType(FundAutoInvestmentActivity.this)==1){
                viewHolder.haveEnd.setVisibility(View.VISIBLE);
            }

            FundAutoModel fundAutoModel = mList.get(position);
            viewHolder.fundName.setText(fundAutoModel.getFundName());
            viewHolder.fundCode.setText(fundAutoModel.getFundCode());
            viewHolder.investmentValue.setText(fundAutoModel.getTotalInvest());
            viewHolder.alreadyInvestValue.setText(fundAutoModel.getHaveInvest());

            return convertView;
        }
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Set by handleFundingEvent and read in onResume, so a refresh requested while another screen
     * is in front runs when this screen comes back.
     */
    public RefreshModel refreshModel;

    /**
     * Runs on the main thread, and only stores the event; the reload itself waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFundingEvent(RefreshModel refresh) {
        this.refreshModel = refresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an event whose isNeedRefresh is true clears the list and queries again in the
        // current mode. The model is cleared after that, so it runs once; an event that does not
        // need a refresh stays stored.
        if (refreshModel != null) {
            if (refreshModel.isNeedRefresh()) {
                mList.clear();
                myAdapter.notifyDataSetChanged();
                sendQuery(mType == 1);
                refreshModel = null;
            }
        }
    }

    //header接口
    @Override
    public void getTitle(DzhHeader mDzhHeader) {
        this.mDzhHeader = mDzhHeader;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // The title depends on mType, so dealBundle has to set the mode before the header builds
        // its title.
        String title = "";
        if (mType == 1) {
            title = "已终止的定投";
        }else {
            title = "我的定投";
        }
        titleObjects.style = 40;
        titleObjects.mTitle = title;
        titleObjects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The tag is unboxed to int, so header children must carry Integer tags. Tag 0 closes the
        // page, and the click is always reported as not consumed.
        int id = (int) view.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace type) {
        super.changeLookFace(type);
        // Refreshes the header for the new look after the base class has switched it.
        mDzhHeader.changeLookFace();
    }

    //定投查询界面日期标签点击
    public class TabOnClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) {
                if (tabIndex == 0) {
                    return;
                }
                // A nonzero day1 is used as the start offset; otherwise the start is six days
                // back, which gives seven days including today.
                if (getDay1(FundAutoInvestmentActivity.this) != 0) {
                    sDate = TradeHelper.getDate(
                            getDay1(FundAutoInvestmentActivity.this));
                } else {
                    sDate = TradeHelper.getDate(-6);
                }
                eDate = TradeHelper.getDate(0);
                setDate();
                // Uses the left-edge drawable, because the week tab sits on the left of the group.
                getTabWeek(FundAutoInvestmentActivity.this).setBackgroundResource(
                        R.drawable.card_item_history_date_left);
                getTabWeek(FundAutoInvestmentActivity.this).setTextColor(Color.WHITE);
                getTabOneMonth(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabOneMonth(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                getTabThreeMonth(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabThreeMonth(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 0;
                requestQuery(FundAutoInvestmentActivity.this, true);
            } else if (id == R.id.one_month) {
                if (tabIndex == 1) {
                    return;
                }
                // A nonzero day2 is used as the start offset; otherwise the start is thirty days
                // back.
                if (getDay2(FundAutoInvestmentActivity.this) != 0) {
                    sDate = TradeHelper.getDate(
                            getDay2(FundAutoInvestmentActivity.this));
                } else {
                    sDate = TradeHelper.getDate(-30);
                }
                eDate = TradeHelper.getDate(0);
                setDate();
                getTabOneMonth(FundAutoInvestmentActivity.this).setBackgroundResource(
                        R.drawable.card_item_history_date_selector);
                getTabOneMonth(FundAutoInvestmentActivity.this).setTextColor(Color.WHITE);
                getTabWeek(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabWeek(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                getTabThreeMonth(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabThreeMonth(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 1;
                requestQuery(FundAutoInvestmentActivity.this, true);
            } else if (id == R.id.three_month) {
                if (tabIndex == 2) {
                    return;
                }
                // A nonzero day3 is used as the start offset; otherwise the start is ninety days
                // back.
                if (getDay3(FundAutoInvestmentActivity.this) != 0) {
                    sDate = TradeHelper.getDate(
                            getDay3(FundAutoInvestmentActivity.this));
                } else {
                    sDate = TradeHelper.getDate(-90);
                }
                eDate = TradeHelper.getDate(0);
                setDate();
                // Uses the right-edge drawable, because the three-month tab sits on the right of
                // the group.
                getTabThreeMonth(FundAutoInvestmentActivity.this).setBackgroundResource(
                        R.drawable.card_item_history_date_right);
                getTabThreeMonth(FundAutoInvestmentActivity.this).setTextColor(Color.WHITE);
                getTabWeek(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabWeek(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                getTabOneMonth(FundAutoInvestmentActivity.this).setBackgroundResource(0);
                getTabOneMonth(FundAutoInvestmentActivity.this).setTextColor(
                        getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 2;
                requestQuery(FundAutoInvestmentActivity.this, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 covers any return from the detail page started with request code 0, and
        // reloads the list for this page's type. It does not look at the
        // request code.
        if (resultCode == 0) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
            sendQuery(mType == 1);
        } else if (resultCode == 1) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                // No tab matches a custom range, so the selection is reset, and the next tap on
                // any tab queries again.
                tabIndex = -1;
                String s_date = extras.getString("startdate");
                String e_date = extras.getString("enddate");
                // Both dates are converted to the eight-digit form before sendQuery reads them.
                // setDateShowInfo then shows the range and clears the tab highlights.
                sDate = formatDate(s_date);
                eDate = formatDate(e_date);
                sendQuery(true);
                setDateShowInfo();
            }
        }
    }
}
