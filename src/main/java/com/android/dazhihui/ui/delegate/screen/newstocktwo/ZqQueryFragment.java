/*
 * Lists the user's new-share subscription records and today's winning-lot status, with a tip line
 * and buttons for allotment, lottery results and fund transfer. Requests go out when the fragment
 * becomes visible, or at creation when the gotoFlag argument is true. The xgxx query always goes;
 * the win-lots query goes only when TradeHelper.isSubscriptionNewShares() is true. handleResponse
 * tells replies apart by comparing the request with the stored request fields. The xgxx reply
 * fills MyAdapter sorted by buy time, and the win-lots reply sets the tip and can chain an rgxx
 * query that works out shortfall and total pay amounts. Risk tips from NewShareHelper appear as a
 * marquee banner or as a dialog.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.NewStockData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.hjq.shape.view.ShapeButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ZqQueryFragment extends DelegateBaseFragment implements View.OnClickListener {
    /**
     * Orders rows by the int value of Functions.sub(o2, o1) on buy times, reversing the usual
     * operand order so a larger o2 time yields a positive result. That places later buy times
     * first. A null row or null buy time is checked on o1 first, so it compares as smaller than
     * anything.
     */
    public static final Comparator<NewStockData> VECTOR_COMPARATOR = new Comparator<NewStockData>() {
        @Override
        public int compare(NewStockData o1, NewStockData o2) {
            if (o1 == null || o1.getBuyTime() == null) {
                return -1;
            }
            if (o2 == null || o2.getBuyTime() == null) {
                return 1;
            }
            return Functions.sub(o2.getBuyTime(), o1.getBuyTime()).intValue();
        }
    };
    /**
     * Set from the gotoFlag argument; when true, initData sends the queries at creation instead of
     * waiting for setUserVisibleHint.
     */
    private boolean isFromOther;
    private MyAdapter mAdapter;
    private Button mBtn_xgph;
    private Button mBtn_xgzq;
    private Button mBtn_yz;
    private ShapeButton mBtnRiskMore;
    /**
     * Read from the filter argument and passed on unchanged as filter to both query screens opened
     * from onClick.
     */
    private boolean isContainKZZ = false;
    private ListView mListView;
    private LinearLayout mLlRiskTips;
    private View mRootView;
    private TextView mTips;
    private MarqueenText mTvRiskTips;
    /**
     * These request fields act as identity tokens: handleResponse matches a reply by reference, so
     * each new send replaces the token and a late reply to an older request matches no branch.
     */
    private TradeNioRequest request_rgxx = null;
    private TradeNioRequest request_win_lots = null;
    private TradeNioRequest request_xgxx = null;
    /**
     * Risk-tip content loaded by praseXgsgJson; replaced with an empty XgsgTipsBean when nothing
     * could be parsed.
     */
    private XgsgTipsBean sgcxjs;

    /**
     * Caches the row's text views on the recycled view's tag so findViewById runs once per
     * inflated row.
     */
    public class ViewHolder {
        public TextView mStockName;
        public TextView mStockPrice;
        public TextView mXgPh;
        public TextView mXgphContent;
        public TextView mXgsg;
        public TextView mXgzq;
        public TextView mXgzqContent;
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount works before the first reply; setData later swaps in the
         * caller's list itself.
         */
        private List<NewStockData> mListData = new ArrayList();

        @Override
        public int getCount() {
            return this.mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = ZqQueryFragment.this.getLayoutInflater(null).inflate(R.layout.xgzq_item, null);
                holder = new ViewHolder();
                holder.mStockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.mStockPrice = (TextView) convertView.findViewById(R.id.stockPrice);
                holder.mXgsg = (TextView) convertView.findViewById(R.id.tv_xgsg);
                holder.mXgPh = (TextView) convertView.findViewById(R.id.tv_xgph);
                holder.mXgphContent = (TextView) convertView.findViewById(R.id.tv_xgph_content);
                holder.mXgzq = (TextView) convertView.findViewById(R.id.tv_xgzq);
                holder.mXgzqContent = (TextView) convertView.findViewById(R.id.tv_xgzq_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position past the end if the list was swapped between layout and
            // bind; the view is then returned with its old text.
            if (this.mListData != null && this.mListData.size() > position) {
                NewStockData item = (NewStockData) this.mListData.get(position);
                // All message variants are built up front; only those picked by the tip code below
                // are shown. Dates pass through getFormatDate, so an 8-character value shows as
                // MM-dd.
                String TextStr1 = "申购 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getBuyTime()) + ") : 已成功申购" + item.getBuyNum() + "股";
                holder.mXgsg.setText(TextStr1);
                holder.mXgsg.setTextColor(-12152338);
                String TextStr2 = "预计在 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getPhTime()) + ") 公布配号";
                String TextStr3 = "配号 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getPhTime()) + ") : 起始配号 : " + item.getPhBegin() + "，配号数量 : " + item.getPhNum();
                String TextStr4 = "预计在 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getZqDate()) + ") 可查到券商处返回中签结果";
                String TextStr6 = "中签 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getZqDate()) + ") : ";
                String TextStr7 = "恭喜您中签啦！\n" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getZqDate()) + "日16:00前尽快确认好该股的应缴款: " + item.getNeedPay() + "元。如已扣款，请忽略。";
                String TextStr8 = "中签 (" + ZqQueryFragment.formatDateFor(ZqQueryFragment.this, item.getZqDate()) + ") : 未查询到中签记录！";
                holder.mStockName.setText(item.getStockName() + " " + item.getStockCode());
                holder.mStockPrice.setText(item.getBuyPrice());
                // An empty tip code leaves the phase rows blank. So does any code other than
                // 0, 1 or 2.
                holder.mXgPh.setText("");
                holder.mXgzq.setText("");
                holder.mXgzqContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getNewStockTip())) {
                    // The tip must parse as a decimal integer; Integer.valueOf throws
                    // NumberFormatException for any other non-empty text. Code 0 shows only the
                    // expected allotment and result dates, code 1 adds the known allotment range,
                    // and code 2 also reports the lottery result.
                    switch (Integer.valueOf(item.getNewStockTip()).intValue()) {
                        case 0:
                            holder.mXgPh.setText(TextStr2);
                            holder.mXgPh.setTextColor(-13421773);
                            holder.mXgzq.setText(TextStr4);
                            holder.mXgzq.setTextColor(-13421773);
                            holder.mXgzqContent.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.mXgPh.setText(TextStr3);
                            holder.mXgPh.setTextColor(-12152338);
                            holder.mXgzq.setText(TextStr4);
                            holder.mXgzq.setTextColor(-13421773);
                            holder.mXgzqContent.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.mXgPh.setText(TextStr3);
                            holder.mXgPh.setTextColor(-12152338);
                            // A win needs a non-empty winning count that parses above zero. Then
                            // the red congratulation row with the amount due is shown and the
                            // break skips the no-win text below.
                            if (!TextUtils.isEmpty(item.getZqNum()) && Functions.parseFloat(item.getZqNum()) > 0.0f) {
                                holder.mXgzq.setText(TextStr6);
                                holder.mXgzq.setTextColor(ZqQueryFragment.this.getResources().getColor(R.color.red));
                                holder.mXgzqContent.setText(TextStr7);
                                holder.mXgzqContent.setTextColor(ZqQueryFragment.this.getResources().getColor(R.color.red));
                                holder.mXgzqContent.setVisibility(View.VISIBLE);
                                break;
                            }
                            // Reached in case 2 when the winning count is empty or zero.
                            holder.mXgzq.setText(TextStr8);
                            holder.mXgzq.setTextColor(-12152338);
                            holder.mXgzqContent.setVisibility(View.GONE);
                            break;
                    }
                }
            }
            return convertView;
        }

        /**
         * Keeps the given list by reference rather than copying it, then asks the ListView to
         * rebind.
         */
        public void setData(List<NewStockData> listData) {
            this.mListData = listData;
            notifyDataSetChanged();
        }
    }

    /**
     * Static bridge that lets the inner adapter reach the private getFormatDate of a given
     * fragment instance.
     */
    public static String formatDateFor(ZqQueryFragment instance, String date) {
        return instance.getFormatDate(date);
    }

    /**
     * Turns an 8-character date into month-day by taking characters 5–6 and 7–8, e.g. "12345678"
     * becomes "56-78". Null or any other length is returned unchanged.
     */
    private String getFormatDate(String date) {
        if (date != null && date.length() == 8) {
            return date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }

    /**
     * The adapter is attached before any request is sent, so handleResponse can always call
     * mAdapter.setData.
     */
    private void initData() {
        this.mAdapter = new MyAdapter();
        this.mListView.setAdapter(this.mAdapter);
        Bundle bd = getArguments();
        if (bd != null) {
            this.isFromOther = bd.getBoolean("gotoFlag", false);
            this.isContainKZZ = bd.getBoolean("filter", false);
            // Without gotoFlag no request is sent here; the first load then comes from
            // setUserVisibleHint.
            if (this.isFromOther) {
                sendXgxx();
                if (TradeHelper.isSubscriptionNewShares()) {
                    sendNewStockZqRequest();
                }
            }
        }
    }

    private void initView() {
        this.mListView = (ListView) this.mRootView.findViewById(R.id.zqList);
        this.mTips = (TextView) this.mRootView.findViewById(R.id.zqTip);
        this.mBtn_yz = (Button) this.mRootView.findViewById(R.id.btn_yz);
        this.mBtn_xgph = (Button) this.mRootView.findViewById(R.id.btn_ph);
        this.mBtn_xgzq = (Button) this.mRootView.findViewById(R.id.btn_zq);
        this.mLlRiskTips = (LinearLayout) this.mRootView.findViewById(R.id.ll_risk_tips);
        this.mTvRiskTips = (MarqueenText) this.mRootView.findViewById(R.id.tv_risk_tips);
        this.mBtnRiskMore = (ShapeButton) this.mRootView.findViewById(R.id.btn_risk_more);
    }

    /**
     * Loads the tips stored under the sgcxjs key. With DzhConstCustom flag 8639 it shows them at
     * once as a dialog; otherwise it reveals the banner and shows the info or value text depending
     * on isShowWords.
     */
    private void praseXgsgJson() {
        this.sgcxjs = NewShareHelper.praseXgsgJson("sgcxjs");
        if (this.sgcxjs != null) {
            if (DzhConstCustom.getFlag() == 8639) {
                showRiskTips();
            } else {
                this.mLlRiskTips.setVisibility(View.VISIBLE);
                if (this.sgcxjs.isShowWords()) {
                    this.mTvRiskTips.setText(this.sgcxjs.getInfo());
                } else {
                    this.mTvRiskTips.setText(this.sgcxjs.getValue());
                }
            }
        } else {
            // An empty bean stands in when parsing yields null, so sgcxjs is not null after this
            // method returns.
            this.sgcxjs = new XgsgTipsBean();
        }
    }

    /**
     * Banner and more button both lead to showRiskTips, and the three buttons navigate; all are
     * dispatched by view id in onClick.
     */
    private void registerListener() {
        this.mBtn_yz.setOnClickListener(this);
        this.mBtn_xgph.setOnClickListener(this);
        this.mBtn_xgzq.setOnClickListener(this);
        this.mLlRiskTips.setOnClickListener(this);
        this.mBtnRiskMore.setOnClickListener(this);
    }

    /**
     * Queries subscription funding details for today only, since start and end dates are both
     * getDate(0). It is sent only after a positive win-lots reply, and only when
     * TradeFlagHelper.isLianchu8606() is true.
     */
    private void sendRgxxRequest() {
        if (TradeHelper.hasLogined()) {
            int entrustWay = TradeHelper.entrust_mode;
            String funcNo = String.valueOf(12926);
            // Entrust mode 1 uses the alternate function number, the same switch the other two
            // queries make.
            if (entrustWay == 1) {
                funcNo = String.valueOf(12940);
            }
            DataHolder dh = TradeHelper.getDataHolder(funcNo).setString("1206", "").setString("1277", "").setString("6133", "");
            dh.setString("1022", TradeHelper.getDate(0));
            dh.setString("1023", TradeHelper.getDate(0));
            TradePack[] packs = new TradePack[]{new TradePack(dh.getData())};
            this.request_rgxx = new TradeNioRequest(packs);
            // Registering before sending is what routes the reply into handleResponse.
            registRequestListener(this.request_rgxx);
            sendRequest(this.request_rgxx);
        }
    }

    /**
     * With isShowWords the info text is the dialog content; otherwise info is handed to
     * WebViewDialog and the value is used as the title. Flag 8665 swaps the confirm label for a
     * fixed agreement text in both branches.
     */
    private void showRiskTips() {
        BaseDialog baseDialog;
        if (this.sgcxjs.isShowWords()) {
            baseDialog = new BaseDialog();
            baseDialog.setTitle(this.sgcxjs.getValue());
            baseDialog.setContent(this.sgcxjs.getInfo());
            baseDialog.setConfirm(DzhConstCustom.getFlag() == 8665 ? "已知晓并同意" : getString(R.string.confirm), null);
            baseDialog.show(getActivity());
            return;
        }
        baseDialog = new WebViewDialog(this.sgcxjs.getInfo());
        baseDialog.setTitle(this.sgcxjs.getValue());
        baseDialog.setConfirm(DzhConstCustom.getFlag() == 8665 ? "已知晓并同意" : getString(R.string.confirm), null);
        baseDialog.show(getActivity());
    }

    @Override
    public void handleResponse(IRequest request, IResponse incomingResponse) {
        super.handleResponse(request, incomingResponse);
        if (incomingResponse != null) {
            // Every request in this class is a TradeNioRequest, which is why the reply is cast to
            // TradeNioResponse before unpacking.
            DataHolder dh = DataHolder.getFrom(((TradeNioResponse) incomingResponse).getTradePack().getData());
            float needPayFloat;
            if (request == this.request_xgxx) {
                if (dh.isOK()) {
                    // Builds one NewStockData per row, with missing strings replaced through
                    // Functions.nonNull. Buy and winning counts are normalised to integer text
                    // through Util.getSafeInteger.
                    int count = dh.getRowCount();
                    List<NewStockData> vector = new ArrayList();
                    needPayFloat = 0.0f;
                    int i = 0;
                    while (i < count) {
                        NewStockData data = new NewStockData();
                        data.setStockCode(Functions.nonNull(dh.getString(i, "1036")));
                        data.setStockName(Functions.nonNull(dh.getString(i, "1037")));
                        data.setBuyTime(Functions.nonNull(dh.getString(i, "1285")));
                        data.setBuyPrice(Functions.nonNull(dh.getString(i, "1116")));
                        data.setBuyNum("" + Util.getSafeInteger(Functions.nonNull(dh.getString(i, "1047"))));
                        data.setPhTime(Functions.nonNull(dh.getString(i, "1056")));
                        data.setPhBegin(Functions.nonNull(dh.getString(i, "1057")));
                        data.setPhNum(Functions.nonNull(dh.getString(i, "1058")));
                        data.setZqDate(Functions.nonNull(dh.getString(i, "1279")));
                        data.setZqNum("" + Util.getSafeInteger(Functions.nonNull(dh.getString(i, "1060"))));
                        data.setNeedPay(Functions.nonNull(dh.getString(i, "6134")));
                        data.setCanUseMoney(Functions.nonNull(dh.getString(i, "1078")));
                        data.setNewStockTip(Functions.nonNull(dh.getString(i, "6196")));
                        data.setIsTradeDay(Functions.nonNull(dh.getString(i, "6197")));
                        vector.add(data);
                        // Only rows whose raw winning count parses above zero add their pay
                        // amount. For example, rows (1000 won, 5000.5 due) and (0 won, 300 due)
                        // give a total of 5000.5.
                        if (Functions.parseFloat(dh.getString(i, "1060")) > 0.0f) {
                            needPayFloat += Functions.parseFloat(dh.getString(i, "6134"));
                        }
                        i++;
                    }
                    // In subscription mode the tip is left to the win-lots reply, which is sent
                    // alongside this query in that mode.
                    if (!TradeHelper.isSubscriptionNewShares()) {
                        if (needPayFloat != 0.0f) {
                            // The float total is concatenated directly, so it prints in Java float
                            // form, e.g. 5000.5.
                            this.mTips.setText("今天有新股中签了！请在16:00前准备可用资金" + needPayFloat + "元。");
                            this.mBtn_yz.setVisibility(View.VISIBLE);
                            if (DzhConstCustom.isSupportShowNewStockRiskTips()) {
                                praseXgsgJson();
                            }
                        } else {
                            this.mTips.setText("今日无中签新股，不需要预留可用资金");
                            this.mBtn_yz.setVisibility(View.GONE);
                        }
                    }
                    Collections.sort(vector, VECTOR_COMPARATOR);
                    this.mAdapter.setData(vector);
                    return;
                }
                // A failed xgxx reply only prompts the server message; the list and tip keep their
                // previous state.
                promptTrade(dh.getMessage());
            } else if (request == this.request_win_lots) {
                if (dh.isOK()) {
                    // Any returned row counts as a win today; the amount itself is filled in by
                    // the chained rgxx query, if that query is sent.
                    if (dh.getRowCount() > 0) {
                        this.mTips.setText("今天有新股中签啦！请确保缴款资金充足。");
                        this.mBtn_yz.setVisibility(View.VISIBLE);
                        if (TradeFlagHelper.isLianchu8606()) {
                            sendRgxxRequest();
                        }
                        if (DzhConstCustom.isSupportShowNewStockRiskTips()) {
                            praseXgsgJson();
                            return;
                        }
                        return;
                    }
                    // Reached when the reply is OK but empty; a failed reply leaves the tip
                    // unchanged.
                    this.mTips.setText("今日无中签新股，不需要预留可用资金");
                    this.mBtn_yz.setVisibility(View.GONE);
                }
            } else if (request == this.request_rgxx && dh.isOK()) {
                int count = dh.getRowCount();
                // Shortfall comes only from row 0 when its value parses above zero. The pay total
                // sums every positive row. The list date is the smallest non-empty value across
                // rows, and unparseable dates are skipped by the empty catch.
                BigDecimal bgFirstAmt = new BigDecimal("0");
                BigDecimal bgAmt = new BigDecimal("0");
                BigDecimal bgListDate = null;
                for (int i = 0; i < count; i++) {
                    String stringFirstAmt = dh.getString(i, "6135");
                    needPayFloat = Functions.parseFloat(stringFirstAmt);
                    if (needPayFloat > 0.0f && i == 0) {
                        bgFirstAmt = new BigDecimal(stringFirstAmt);
                    }
                    String amt = dh.getString(i, "6134");
                    needPayFloat = Functions.parseFloat(amt);
                    if (needPayFloat > 0.0f) {
                        bgAmt = bgAmt.add(new BigDecimal(amt));
                    }
                    try {
                        if (!TextUtils.isEmpty(dh.getString(i, "1761"))) {
                            if (bgListDate == null) {
                                bgListDate = new BigDecimal(dh.getString(i, "1761"));
                            } else {
                                bgListDate = bgListDate.min(new BigDecimal(dh.getString(i, "1761")));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Both amounts round up to two decimals, e.g. 12.341 becomes 12.35, so the user is
                // never told to prepare less than needed.
                bgFirstAmt = bgFirstAmt.setScale(2, RoundingMode.UP);
                bgAmt = bgAmt.setScale(2, RoundingMode.UP);
                // The tip is rewritten only when there is a positive shortfall; otherwise the
                // win-lots text stays.
                if (bgFirstAmt.doubleValue() > 0.0d) {
                    try {
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
                        // The minimum date is expected as yyyyMMdd and is reformatted into the
                        // Chinese year-month-day form. A null date raises NullPointerException
                        // here, which the catch also handles.
                        Date dt1 = df1.parse(bgListDate.toString());
                        df1.applyPattern("yyyy年MM月dd日");
                        this.mTips.setText(String.format("请确保%s 16点前补充%s元（缺口资金），保障可用缴款资金大于%s元（中签资金），防止资金不足缴款失败影响您的后续申购。", new Object[]{df1.format(dt1), bgFirstAmt.toString(), bgAmt.toString()}));
                    } catch (Exception e2) {
                        // fall back to the raw list date when it cannot be parsed (or is absent)
                        this.mTips.setText(String.format("请确保%s 16点前补充%s元（缺口资金），保障可用缴款资金大于%s元（中签资金），防止资金不足缴款失败影响您的后续申购。", new Object[]{bgListDate != null ? bgListDate.toString() : "", bgFirstAmt.toString(), bgAmt.toString()}));
                    } finally {
                        // In finally so the transfer button appears whether or not the date could
                        // be formatted.
                        this.mBtn_yz.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before registerListener and initData, both of which use the views it
        // looks up.
        this.mRootView = inflater.inflate(R.layout.fragment_zqquery, null);
        initView();
        registerListener();
        initData();
        return this.mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the allotment query with mark type 4353. It forwards the filter flag and the
            // caller's type argument, defaulting to -1, but only when arguments exist.
            case R.id.btn_ph:
                Bundle bd = new Bundle();
                bd.putString("name_Mark", getString(R.string.TradeQueryMenu_PH));
                bd.putInt("mark_type", 4353);
                bd.putBoolean("filter", this.isContainKZZ);
                Bundle b = getArguments();
                if (b != null) {
                    bd.putInt("type", b.getInt("type", -1));
                }
                startActivity(NewStockFragmentActivity2.class, bd);
                return;
            case R.id.btn_risk_more:
            case R.id.ll_risk_tips:
                showRiskTips();
                return;
            // Opens the transfer menu and records user action 1353.
            case R.id.btn_yz:
                startActivity(TransferMenuNew.class);
                Functions.statisticsUserAction("", 1353);
                return;
            // Opens the lottery-result query with mark type 4354; unlike the allotment button it
            // forwards no type.
            case R.id.btn_zq:
                Bundle bd_zq = new Bundle();
                bd_zq.putString("name_Mark", getString(R.string.TradeQueryMenu_ZQ));
                bd_zq.putBoolean("filter", this.isContainKZZ);
                bd_zq.putInt("mark_type", 4354);
                startActivity(NewStockFragmentActivity2.class, bd_zq);
                return;
            default:
                return;
        }
    }

    /**
     * Requests today's winning records, with fields 1206 set to 0 and 1277 to 20 and field 6306
     * set to "1". Nothing is sent when not logged in, so the tip then stays at its layout default.
     */
    public void sendNewStockZqRequest() {
        if (TradeHelper.hasLogined()) {
            String functionNumber = "12024";
            if (TradeHelper.entrust_mode == 1) {
                functionNumber = "12522";
            }
            DataHolder dh = TradeHelper.getDataHolder(functionNumber).setInt("1206", 0).setInt("1277", 20);
            dh.setString("1026", "").setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
            dh.setString("6306", "1");
            TradePack[] packs = new TradePack[]{new TradePack(dh.getData())};
            this.request_win_lots = new TradeNioRequest(packs);
            registRequestListener(this.request_win_lots);
            sendRequest(this.request_win_lots, true);
        }
    }

    /**
     * Requests the subscription list; field 1552 mirrors entrust mode 0 or 1 and stays unset for
     * any other mode.
     */
    public void sendXgxx() {
        if (TradeHelper.hasLogined()) {
            String functionNumber = "18416";
            if (TradeHelper.entrust_mode == 1) {
                functionNumber = "18418";
            }
            DataHolder dataHolder = TradeHelper.getDataHolder(functionNumber);
            if (TradeHelper.entrust_mode == 0) {
                dataHolder.setString("1552", "0");
            } else if (TradeHelper.entrust_mode == 1) {
                dataHolder.setString("1552", "1");
            }
            TradePack[] packs = new TradePack[]{new TradePack(dataHolder.getData())};
            this.request_xgxx = new TradeNioRequest(packs);
            registRequestListener(this.request_xgxx);
            sendRequest(this.request_xgxx, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible resends the queries, replacing the request tokens so that
        // replies to earlier sends are ignored.
        if (isVisibleToUser) {
            sendXgxx();
            if (TradeHelper.isSubscriptionNewShares()) {
                sendNewStockZqRequest();
            }
        }
    }
}
