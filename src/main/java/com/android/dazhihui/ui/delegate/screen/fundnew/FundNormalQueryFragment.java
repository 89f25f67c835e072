/*
 * Shows a paged list of fund trade records for one query category and, for history queries, lets
 * the user pick the date range. The category, flags, starting tab and custom range arrive as
 * fragment arguments in initCategory. onCreateView then finds the views, sets up the pull-up
 * listener and adapter, chooses columns and row actions in initData, and sends the first query.
 * sendQuery packs the category, offset, page size, date range and the key saved from the previous
 * response into one trade request. handleResponse reads the rows, updates the paging fields, and
 * either replaces or appends the adapter's data. Date tabs, the date picker result and pull-up
 * refresh all lead back to sendQuery, either through refreshTable or through the paging fields.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.bean.FundModel;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

// 委托买卖 - 基金流水模块
public class FundNormalQueryFragment extends DelegateBaseFragment{
    /**
     * Created in registerListener, configured in initData, and filled by handleResponse with each
     * response's rows.
     */
    public NewInfoAdapter mAdapter;
    /**
     * Holds the most recent query. handleResponse compares each incoming request with it by
     * identity, so a response to a request that has since been replaced is ignored.
     */
    private TradeNioRequest request_query;
    public View mRootView;
    //headers 与 fields 为动态变量
    public String[] headers,fields;
    //headersdict 与 fieldsdict 为字典表内容
    public String[] headersdict,fieldsdict;
    /**
     * Taken from the pull-to-refresh view in registerListener; it must exist before initData and
     * clearTable run.
     */
    public ListView mListView;
    /**
     * Read from the arguments. When true, initData adds the date bar for categories 11908 and
     * 11912, and onCreateView picks the starting tab.
     */
    public boolean isHistoryQuery = false;  //是否查询历史流水,默认不查询历史流水
    public boolean isTodayQuery = false; //是否查询当天流水,默认不查询当天流水
    /**
     * Set by initCategory, which rewrites argument values 1 and 5 to 11908 and 11912; initData
     * looks up columns with this value plus one.
     */
    public int mCategory; //需要查询的流水类型
    /**
     * Decides the first load in onCreateView: 0, 1 and 2 click the three tabs, and -1 uses
     * query_sdate and query_edate.
     */
    public int mTabPostion; //tab条上的位置

    //必传区
    public int number = 20; //请求条数，默认请求20条数据
    /**
     * Row offset sent as 1206 with the next query. Pull-up sets it to the old beginIndex, and
     * handleResponse passes it to the adapter so appended rows start there.
     */
    private int new_beginID = 0;  //要请求的流水起始编号
    /**
     * Reassigned from field 1289 on every successful response. While it is not -1, pull-up keeps
     * paging until beginIndex reaches it.
     */
    public int nextIndex = -1; // -1 代表空  其他代表不为空
    /**
     * Taken from the last row when DzhConstCustom.isSMTrade() is true and from the first row
     * otherwise. clearTable resets it, so a fresh query sends an empty string.
     */
    private String last1972; //上次查询返回的1972字段,随下次请求带上
    private DzhRefreshListView refreshListView;
    /**
     * Updated only when nextIndex is -1. It is true when the last response returned exactly number
     * rows, which the pull-up listener treats as a sign that another page exists.
     */
    private boolean hasMoreData ;
    /**
     * Offset just past the rows requested so far. It starts at 20 to match the first page of 20
     * rows and grows by 10 per pull-up.
     */
    private int beginIndex = 20;

    /**
     * Container for the date bar; findViews must run before setTopView uses it.
     */
    private FrameLayout mTopView;
    /**
     * Ignores null; otherwise makes the container visible and replaces its contents, so a second
     * call keeps only the latest view.
     */
    public void setTopView(View view) {
        if(view == null){
            return;
        }
        mTopView.setVisibility(View.VISIBLE);
        mTopView.removeAllViews();
        mTopView.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Must run first in onCreateView, because registerListener and addElseView use the views found
     * here.
     */
    private void findViews(){
        mTopView=(FrameLayout)mRootView.findViewById(R.id.flContent);
        refreshListView = (DzhRefreshListView)mRootView.findViewById(R.id.listView);
    }

    ////////////////////////////////////////按时间查询开始/////////////////////////////////////////////
    public String query_sdate = "";//传入的起始时间
    public String query_edate = "";//传入的终止时间
    /**
     * Both dates are kept as yyyyMMdd and sent as 1022 and 1023; formatDate and setDateShowInfo
     * depend on that layout. initCategory, the tabs and the date picker overwrite them.
     */
    private String sDate = TradeHelper.getDate(-7);//默认的起始时间为近一周
    private String eDate = TradeHelper.getDate(0);//默认的终止时间为当日
    private ImageView img_SelectDate;
    private TextView dateShowTv,tab_week,tab_one_month,tab_three_month;
    private LinearLayout ll_show_date;
    //设置时间块
    public void addElseView(){
        // Inflates the date bar, installs it through setTopView, and binds one shared listener to
        // the three range tabs and the calendar icon. The tab fields stay null unless this runs,
        // and onCreateView clicks them for history queries.
        RelativeLayout r = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fund_trade_search_layout, null);
        setTopView(r);
        tab_week = r.findViewById(R.id.week);
        tab_one_month = r.findViewById(R.id.one_month);
        tab_three_month = r.findViewById(R.id.three_month);
        TabOnClickListener onClickListener = new TabOnClickListener();
        tab_week.setOnClickListener(onClickListener);
        tab_one_month.setOnClickListener(onClickListener);
        tab_three_month.setOnClickListener(onClickListener);
        img_SelectDate = r.findViewById(R.id.img_date);
        img_SelectDate.setOnClickListener(onClickListener);
        ll_show_date = r.findViewById(R.id.ll_date);
        dateShowTv = r.findViewById(R.id.date_show_tv);

        //特定版本下按钮文字标题需要改变
        if (DzhConstCustom.getFlag() == 8661){
            // Under flag 8661 the tabs read as one week, half a month and one month, matching the
            // -15 and -30 offsets the listener uses in place of -30 and -90.
            tab_week.setText("近一周");
            tab_one_month.setText("近半月");
            tab_three_month.setText("近一月");
        }
    }

    /**
     * Each range tab sets sDate and eDate, highlights itself, resets the other two tabs, and
     * reloads from the first page. It then hides the custom range text and stores its index (0, 1
     * or 2) in the host's mTabIndex, so the host must be a FundNewFragmentActivity.
     */
    public class TabOnClickListener implements View.OnClickListener{


        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.week:
                    // The week tab starts six days back, while the field default is seven.
                    sDate = TradeHelper.getDate(-6);
                    eDate = TradeHelper.getDate(0);
                    tab_week.setBackgroundResource(R.drawable.btn_blue_corner_selector);
                    tab_week.setTextColor(Color.WHITE);
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    // refreshTable resets paging, so the new range loads 20 rows from offset 0 and
                    // the response replaces the list.
                    refreshTable();
                    //隐藏日期显示
                    ll_show_date.setVisibility(View.GONE);
                    ((FundNewFragmentActivity)getActivity()).mTabIndex = 0;
                    break;
                case R.id.one_month:
                    // Flag 8661 narrows this tab to 15 days instead of 30.
                    if (DzhConstCustom.getFlag() == 8661){
                        sDate = TradeHelper.getDate(-15);
                    }else {
                        sDate = TradeHelper.getDate(-30);
                    }
                    eDate = TradeHelper.getDate(0);
                    tab_one_month.setBackgroundResource(R.drawable.btn_blue_corner_selector);
                    tab_one_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    refreshTable();
                    //隐藏日期显示
                    ll_show_date.setVisibility(View.GONE);
                    ((FundNewFragmentActivity)getActivity()).mTabIndex = 1;
                    break;
                case R.id.three_month:
                    // Flag 8661 gives 30 days instead of 90.
                    if (DzhConstCustom.getFlag() == 8661){
                        sDate = TradeHelper.getDate(-30);
                    }else {
                        sDate = TradeHelper.getDate(-90);
                    }
                    eDate = TradeHelper.getDate(0);
                    tab_three_month.setBackgroundResource(R.drawable.btn_blue_corner_selector);
                    tab_three_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                    refreshTable();
                    //隐藏日期显示
                    ll_show_date.setVisibility(View.GONE);
                    ((FundNewFragmentActivity)getActivity()).mTabIndex = 2;
                    break;
                case R.id.img_date:
                    // Opens the date picker with the current range converted to yyyy-M-d, using
                    // request code 1. onActivityResult checks only the result code, not the
                    // request code.
                    Intent i = new Intent();
                    i.setClass(getActivity(), HistoryDateSelecteActivity.class);
                    i.putExtra("parm_sDate",formatDateForDisplay(sDate));
                    i.putExtra("parm_eDate",formatDateForDisplay(eDate));
                    startActivityForResult(i, 1);
                    break;
            }
        }
    }



    //根据用户选择的日期刷新界面
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 is handled. The startdate and enddate extras are expected as
        // yyyy-M-d and are converted to yyyyMMdd before querying.
        if (resultCode == 1){
            Bundle b = data.getExtras();
            if (b == null) {
                return;
            }
            String startdate = b.getString("startdate");
            String enddate = b.getString("enddate");
            sDate = formatDate(startdate);
            eDate = formatDate(enddate);
            // The list reloads with the chosen range, and then setDateShowInfo shows that range
            // and clears the tab highlights.
            refreshTable();
            setDateShowInfo();
        }
    }

    //设置日期显示提示信息
    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        // Splits yyyyMMdd by position and parses each part as an int, so leading zeros drop: a
        // month of 03 shows as 3. Strings shorter than eight characters make substring throw.
        int startYear = Integer.parseInt(sDate.substring(0,4));
        int startMonth = Integer.parseInt(sDate.substring(4,6));
        int startDay = Integer.parseInt(sDate.substring(6,8));
        int endYear = Integer.parseInt(eDate.substring(0,4));
        int endMonth = Integer.parseInt(eDate.substring(4,6));
        int endDay = Integer.parseInt(eDate.substring(6,8));
        dateShowTv.setText(startYear + "-" + startMonth + "-" + startDay + "\u3161" + endYear + "-" + endMonth + "-" + endDay);

        ll_show_date.setVisibility(View.VISIBLE);
        // No tab stays highlighted for a custom range. The host also receives tab index -1 and the
        // range, which is the same index onCreateView treats as a custom range.
        tab_week.setBackgroundResource(0);
        tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        ((FundNewFragmentActivity)getActivity()).mTabIndex = -1;
        ((FundNewFragmentActivity)getActivity()).mStartDate = sDate;
        ((FundNewFragmentActivity)getActivity()).mEndDate = eDate;
    }


    //将 yyyy-M-d 形式的日期转为 yyyyMMdd
    private String formatDate(String sdate) {
        // Splits on '-' and rebuilds the number arithmetically, which zero-pads month and day:
        // month 3 and day 5 add 300 + 5, so the result ends in 0305. Fewer than three parts make
        // the array index throw.
        String[] aa = sdate.split("\\-");
        int y = Functions.parseInt(aa[0]);
        int m = Functions.parseInt(aa[1]);
        int d = Functions.parseInt(aa[2]);
        String r = String.valueOf(y*10000+m*100+d);
        return r;
    }

    //将 yyyyMMdd 形式的日期格式化为 yyyy-M-d
    private String formatDateForDisplay(String sdate) {
        try {
            // Parses yyyyMMdd and reformats it without zero padding. On a parse error the result
            // is an empty string, and that is what the picker receives.
            SimpleDateFormat sdf_old = new SimpleDateFormat("yyyyMMdd");
            Date oldDate = sdf_old.parse(sdate);

            SimpleDateFormat sdf_new = new SimpleDateFormat("yyyy-M-d");
            return sdf_new.format(oldDate);

        } catch (ParseException e) {

        }
        return "";
    }
////////////////////////////////////////按时间查询结束/////////////////////////////////////////////


    private void initData(){
        // The dictionary key is the category plus one, so 11908 looks up "11909". Row 0 holds
        // column titles and row 1 holds field codes.
        String[][] ret = AWalkingDictionary.getHeadersAndFields(""+(mCategory+1));
        // The dict arrays keep the full column list for the detail lines. headers and fields start
        // as the same arrays, and adjustHeadersAndFields may swap in shorter copies without
        // touching the dict arrays.
        headersdict = ret[0];
        fieldsdict = ret[1];
        headers = ret[0];
        fields = ret[1];
        adjustHeadersAndFields(); //是否需要改变请求列表标题部分字段信息
        // Categories 11908 and 11912 show a left icon and, for history, a right-side date field
        // plus the date bar. 11908 gets a cancel icon when neither history nor today is set, and
        // 11906 gets an edit icon with no left icon. Other categories get only the shared setup
        // below.
        switch (mCategory){
            case 11908:
                if (isHistoryQuery){
                    if(mCategory == 11908){
                        mAdapter.setRightField("1038"); //设置日期
                    }else{
                        mAdapter.setRightField("1045");
                    }
                    // addElseView needs mTopView, so findViews must already have run.
                    addElseView();
                }else if (!isTodayQuery){
                    mAdapter.setRightDrawable(R.drawable.fund_chedan);
                    // Tapping the icon turns that row's data table into a FundModel and passes it
                    // to isConfirm, together with the row and the adapter's header and field
                    // arrays.
                    mAdapter.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {
                        @Override
                        public void click(InfoModel ll, String[] header, String[] field) {
                            FundModel model = new FundModel();
                            Hashtable<String, String> data = ll.getDataTable();
                            model.fundCode = Functions.nonNull(data.get("1090")); //基金代码
                            model.fundName = Functions.nonNull(data.get("1091")); //基金名称
                            if(mCategory == 11908){
                                model.tradeDate = Functions.nonNull(data.get("1038")); //委托日期
                                model.tradeNo = Functions.nonNull(data.get("1042")); //委托编号
                                model.tradeNum = Functions.nonNull(data.get("1111"));//成交份额
                                model.tradeStatus = Functions.nonNull(data.get("1043"));//委托状态
                                String wtfs = data.get("1093");  //委托份额
                                // The share count is used as the sum unless it is missing or zero;
                                // a value of "0" falls back to field 1044.
                                if(TextUtils.isEmpty(wtfs) || Util.getSafeInteger(wtfs) == 0){
                                    model.tradeSum = Functions.nonNull(data.get("1044")); //委托金额
                                }else {
                                    model.tradeSum = wtfs;
                                }
                                model.str1800 = Functions.nonNull(data.get("1800"));
                            }else{
                                model.tradeDate = Functions.nonNull(data.get("1045")); //成交日期
                            }
                            model.entrustType = Functions.nonNull(data.get("1026")); //委托类型 "申购"、"赎回"
                            model.child = new String[field.length];
                            for(int i = 0;i < field.length;i++){
                                // Each column becomes "title:  value", and blank values become
                                // "--", so a column with no data reads as its title followed by
                                // "--".
                                String cc = Functions.nonNull(data.get(field[i])).trim();
                                if(cc.equals("")){
                                    cc="--";
                                }
                                model.child[i] = header[i]+":  "+cc;
                            }
                            // Detail lines use the full dictionary columns and a two-space
                            // separator with no colon.
                            model.dict = new String[fieldsdict.length];
                            for(int i = 0;i < fieldsdict.length;i++){
                                String cc = Functions.nonNull(data.get(fieldsdict[i])).trim();
                                if(cc.equals("")){
                                    cc="--";
                                }
                                model.dict[i] = headersdict[i]+"  "+cc;
                            }
                            isConfirm(model,ll,header,field);
                        }
                    });
                }
                mAdapter.setShowLeftIcon(true);
                break;
            case 11906:
                // The edit icon builds the FundModel with the same code as the cancel icon before
                // calling isConfirm.
                mAdapter.setRightDrawable(R.drawable.fund_xiugai);
                mAdapter.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {
                    @Override
                    public void click(InfoModel ll, String[] header, String[] field) {
                        FundModel model = new FundModel();
                        Hashtable<String, String> data = ll.getDataTable();
                        model.fundCode = Functions.nonNull(data.get("1090")); //基金代码
                        model.fundName = Functions.nonNull(data.get("1091")); //基金名称
                        if(mCategory == 11908){
                            model.tradeDate = Functions.nonNull(data.get("1038")); //委托日期
                            model.tradeNo = Functions.nonNull(data.get("1042")); //委托编号
                            model.tradeNum = Functions.nonNull(data.get("1111"));//成交份额
                            model.tradeStatus = Functions.nonNull(data.get("1043"));//委托状态
                            String wtfs = data.get("1093");  //委托份额
                            if(TextUtils.isEmpty(wtfs) || Util.getSafeInteger(wtfs) == 0){
                                model.tradeSum = Functions.nonNull(data.get("1044")); //委托金额
                            }else {
                                model.tradeSum = wtfs;
                            }
                            model.str1800 = Functions.nonNull(data.get("1800"));
                        }else{
                            model.tradeDate = Functions.nonNull(data.get("1045")); //成交日期
                        }
                        model.entrustType = Functions.nonNull(data.get("1026")); //委托类型 "申购"、"赎回"
                        model.child = new String[field.length];
                        for(int i = 0;i < field.length;i++){
                            String cc = Functions.nonNull(data.get(field[i])).trim();
                            if(cc.equals("")){
                                cc="--";
                            }
                            model.child[i] = header[i]+":  "+cc;
                        }
                        model.dict = new String[fieldsdict.length];
                        for(int i = 0;i < fieldsdict.length;i++){
                            String cc = Functions.nonNull(data.get(fieldsdict[i])).trim();
                            if(cc.equals("")){
                                cc="--";
                            }
                            model.dict[i] = headersdict[i]+"  "+cc;
                        }
                        isConfirm(model,ll,header,field);
                    }
                });
                mAdapter.setShowLeftIcon(false);
                break;
            case 11912:
                if (isHistoryQuery){
                    if(mCategory == 11908){
                        mAdapter.setRightField("1038"); //设置日期
                    }else{
                        mAdapter.setRightField("1045");
                    }
                    addElseView();
                }
                mAdapter.setShowLeftIcon(true);
                break;
            default:
                break;
        }

        // Shared setup for every category: the adapter gets the full dictionary columns, and only
        // now is it attached to the list.
        mAdapter.setDictionary(headersdict, fieldsdict);
        mAdapter.setShowType(4);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the holder unchanged; sendQuery passes every request through it just before packing.
     */
    public DataHolder handlerQueryCategory(DataHolder dataHolder){
        return dataHolder;
    }

    /**
     * 是否需要单独改变Headers与Fields
     */
    private void adjustHeadersAndFields(){
        // Null arrays are left as they are.
        if(headers == null || fields == null){
            return;
        }
        // If a code appears more than once, the last index wins. Both 1090 and 1091 must be
        // present, or nothing is removed.
        int codeIndex = -1,nameIndex = -1;
        //去  基金名称 与 基金代码
        for(int i = 0;i < fields.length;i++){
            if(fields[i].equals("1090")){
                codeIndex = i;
            }
            if(fields[i].equals("1091")){
                nameIndex = i;
            }
        }
        if(nameIndex != -1 && codeIndex != -1){
            List<String> newHeaders = new ArrayList<>();
            for (String header : headers) {
                newHeaders.add(header);
            }
            List<String> newFields = new ArrayList<>();
            for (String field : fields) {
                newFields.add(field);
            }
            // The larger index is removed first so the smaller one still points at the same
            // element. For example, code at 0 and name at 1 removes index 1 and then index 0.
            if(nameIndex > codeIndex){
                newHeaders.remove(nameIndex);
                newFields.remove(nameIndex);
                newHeaders.remove(codeIndex);
                newFields.remove(codeIndex);
            }else{
                newHeaders.remove(codeIndex);
                newFields.remove(codeIndex);
                newHeaders.remove(nameIndex);
                newFields.remove(nameIndex);
            }
            // New arrays replace headers and fields, so headersdict and fieldsdict, which still
            // refer to the original arrays, keep the code and name columns.
            headers = newHeaders.toArray(new String[newHeaders.size()]);
            fields = newFields.toArray(new String[newFields.size()]);
        }
    }

    /**
     * Does nothing in this class; both icon listeners in initData end by calling it.
     */
    public void isConfirm(final FundModel model, final InfoModel ll, String[] header, String[] field){
    }

    @Override
    public void initCategory() {
        // Reads the category, query flags, starting tab and custom range from the arguments.
        // Missing arguments leave the defaults, so the category stays 0.
        Bundle b = getArguments();
        if(b !=null) {
            mCategory = b.getInt("category", 0);
            isHistoryQuery = b.getBoolean("isHistoryQuery",false);
            isTodayQuery = b.getBoolean("isTodayQuery",false);
            mTabPostion = b.getInt("fundtabposition",0);
            query_sdate = b.getString("query_sdate","");
            query_edate = b.getString("query_edate","");
        }
        // Categories 1 and 5 are rewritten to 11908 and 11912 with both dates set to today, so the
        // list covers a single day.
        if(mCategory == 1){
            //起止时间均为当日
            sDate = TradeHelper.getDate(0);
            eDate = TradeHelper.getDate(0);
            mCategory = 11908;
        }
        if(mCategory == 5){
            //起止时间均为当日
            sDate = TradeHelper.getDate(0);
            eDate = TradeHelper.getDate(0);
            mCategory = 11912;
        }
    }

    private void registerListener() {
        // Only a pull-up at the end of the list triggers loading. The listener below either
        // fetches the next 10 rows or just closes the spinner.
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //nextIndex由服务端返回, -1是空, 不为空时与已加载的条数做对比
                //当nextIndex ==-1时,根据返回的条数是否等于请求设置的条数判断是否还有下一页
                if (nextIndex == -1) {
                    // Without a server total, more pages are assumed only when the last page was
                    // full. Example: the first page asks for 20 rows from 0; if 20 come back,
                    // pull-up asks for 10 from 20 and moves beginIndex to 30.
                    if (hasMoreData) {
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex = beginIndex + number;
                        sendQuery(false);
                    } else {
                        // No request is sent; the spinner is closed after 100 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                } else {
                    //随着上拉刷新,已加载的条目不断地累加,直到等于nextIndex
                    if (beginIndex < nextIndex) {
                        // Example with nextIndex 35: pulls request offsets 20 and 30, then
                        // beginIndex is 40 and further pulls only close the spinner.
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex = beginIndex + number;
                        sendQuery(false);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                }
            }
        });
        // The list and adapter are created here, so registerListener must run before initData and
        // clearTable.
        mListView = refreshListView.getRefreshableView();
        mAdapter = new NewInfoAdapter((BaseActivity)getActivity());
    }

    private void sendQuery(boolean isRefresh) {
        // Key 1206 carries the start offset and key 1277 the row count.
        DataHolder query = TradeHelper.getDataHolder(""+mCategory)
                .setInt("1206", new_beginID)
                .setInt("1277", number);
        // Keys 1022 and 1023 carry the current sDate and eDate.
        query.setString("1022", sDate)
                .setString("1023", eDate);
        // A null key, as after clearTable, is sent as an empty string.
        query.setString("1972",last1972 != null ? last1972 : "");
        query = handlerQueryCategory(query);
        TradePack[] tps = {new TradePack(query.getData())};
        // Replacing request_query makes handleResponse ignore any response to an earlier query.
        request_query = new TradeNioRequest(tps);
        // isRefresh is carried as extra data, and handleResponse reads it to decide between
        // replacing and appending rows.
        request_query.setExtraData(isRefresh);
        registRequestListener(request_query);
        sendRequest(request_query, true);
    }

    /**
     * Resets paging to a first page of 20 rows and drops the saved key. It does not clear the
     * adapter; that happens when a refresh response arrives.
     */
    public void clearTable() {
        new_beginID = 0;
        number = 20;
        beginIndex = 20;
        last1972 = null;
        mListView.setSelection(0);

    }

    public void refreshTable() {
        // Refresh responses replace the list, unlike pull-up pages, which append.
        clearTable();
        sendQuery(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //解析xml文件
        mRootView = inflater.inflate(R.layout.fund_query_fragment, container, false);
        // The order matters: views first, then the list and adapter, then the column setup that
        // uses the adapter, then the paging reset.
        findViews();
        registerListener();
        initData();
        clearTable();
        // History queries start by clicking the remembered tab, which sends the query, and -1
        // restores the custom range; any other position sends nothing. Other queries send the
        // first page with isRefresh false, which works because the adapter is still empty.
        if (isHistoryQuery){
            if (mTabPostion == 0){
                tab_week.callOnClick();
            }else if (mTabPostion == 1){
                tab_one_month.callOnClick();
            }else if (mTabPostion == 2){
                tab_three_month.callOnClick();
            }else if (mTabPostion == -1){
                sDate = query_sdate;
                eDate = query_edate;
                setDateShowInfo();
                refreshTable();
            }
        }else {
            sendQuery(false);
        }
        return mRootView;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The spinner closes for every response, including responses to older requests.
        refreshListView.onRefreshComplete(true);
        TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
        TradePack tp = tradeNioResponse.getTradePack();
        if (TradePack.existDB(tp,getActivity())) {
            DataHolder query_dh = DataHolder.getFrom(tp.getData());
            if (request == request_query) {
                if (query_dh.isOK()) {
                    // The flag set by sendQuery: true for refreshTable, and false for the first
                    // plain load and for pull-up pages.
                    boolean isExtra = (boolean) request.getExtraData();
                    //nextIndex由服务端返回, -1是空
                    nextIndex = query_dh.getInt("1289");
                    // hasMoreData is recomputed only when there is no server total. For example,
                    // asking for 10 rows and receiving 7 ends paging.
                    int rowCount = query_dh.getRowCount();
                    if (nextIndex == -1) {
                        //返回的条数等于请求设置的条数时说明还有下一页
                        if (rowCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    if (rowCount > 0) {
                        // The key for the next request comes from the last row when isSMTrade is
                        // true and from the first row otherwise.
                        if(DzhConstCustom.isSMTrade()) {
                            last1972 = query_dh.getString(rowCount - 1, "1972");
                        }else{
                            last1972 = query_dh.getString(0, "1972");
                        }
                        List<FundModel> assetList = new ArrayList<>();
                        String wtfs;
                        // Builds one FundModel per row with the same layout as the icon listeners,
                        // except that values first pass through TradeHelper.changeWithFields.
                        for (int i = 0; i < rowCount; i++) {
                            FundModel model = new FundModel();
                            model.fundCode = Functions.nonNull(query_dh.getString(i, "1090")); //基金代码
                            model.fundName = Functions.nonNull(query_dh.getString(i, "1091")); //基金名称
                            if(mCategory == 11908){
                                model.tradeDate = Functions.nonNull(query_dh.getString(i, "1038")); //委托日期
                                model.tradeNo = Functions.nonNull(query_dh.getString(i, "1042")); //委托编号
                                model.tradeNum = Functions.nonNull(query_dh.getString(i, "1111"));//成交份额
                                model.tradeStatus = Functions.nonNull(query_dh.getString(i, "1043"));//委托状态
                                wtfs = query_dh.getString(i, "1093");  //委托份额
                                if(TextUtils.isEmpty(wtfs) || Util.getSafeInteger(wtfs) == 0){
                                    model.tradeSum = Functions.nonNull(query_dh.getString(i, "1044")); //委托金额
                                }else {
                                    model.tradeSum = wtfs;
                                }
                                model.str1800 = Functions.nonNull(query_dh.getString(i, "1800"));
                            }else{
                                model.tradeDate = Functions.nonNull(query_dh.getString(i, "1045")); //成交日期
                            }
                            model.entrustType = Functions.nonNull(query_dh.getString(i, "1026")); //委托类型 "申购"、"赎回"
                            model.child = new String[fields.length];
                            for(int j = 0;j < fields.length;j++){
                                String cc = Functions.nonNull(query_dh.getString(i,fields[j])).trim();
                                cc = TradeHelper.changeWithFields(fields[j], cc);
                                if(cc.equals("")){
                                    cc="--";
                                }
                                model.child[j] = headers[j]+":  "+cc;
                            }
                            model.dict = new String[fieldsdict.length];
                            for(int j = 0;j < fieldsdict.length;j++){
                                String cc = Functions.nonNull(query_dh.getString(i,fieldsdict[j])).trim();
                                cc = TradeHelper.changeWithFields(fieldsdict[j],cc);
                                if(cc.equals("")){
                                    cc="--";
                                }
                                model.dict[j] = headersdict[j]+"  "+cc;
                            }
                            model.isExpand = false;
                            assetList.add(model);
                        }
                        // The list wraps its rows when there are results and fills its parent when
                        // empty, so the empty-state background covers it.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
                        if (layoutParams.height != FrameLayout.LayoutParams.WRAP_CONTENT) {
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            mListView.setLayoutParams(layoutParams);
                        }
                        //刷新时先清空数据,加载更多时直接追加
                        if (isExtra) {
                            mAdapter.clearData();
                        }
                        // The adapter receives the raw holder plus this page's start offset.
                        mAdapter.addDataList(query_dh, new_beginID);
                        mAdapter.notifyDataSetChanged(); //更新ui
                        mListView.setBackgroundColor(getResources().getColor(R.color.white));
                    } else if (isExtra || new_beginID == 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
                        if (layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                            mListView.setLayoutParams(layoutParams);
                        }
                        mAdapter.clearData();
                        mListView.setBackgroundResource(R.drawable.norecord);
                    }
                } else {
                    // Server errors show the returned message and leave the list, nextIndex and
                    // the saved key unchanged.
                    promptTrade(query_dh.getMessage());
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
        // Shows a toast only when this fragment's activity is the one PushManager reports as
        // current, so a screen in the background stays silent.
        if (getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        // Network errors close the spinner the same way as timeouts, with a different toast code.
        refreshListView.onRefreshComplete(true);
        if (getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }
}
