/*
 * Shows the repo-style bond products of one market as a list, with each row's annual rate and the
 * income that rate gives on a fixed amount, and hands the tapped product on. sendStockRequest asks
 * for protocol 2990 on init, on each tab switch, on manual refresh and every 15 seconds through
 * mHandler. handleResponse decodes the reply into list, drops replies sent for a market that is no
 * longer selected, sorts by name and refreshes MyAdapter. The state that ties these together is
 * currentType and currentRequestId; they must be changed together, before the next request is
 * sent.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国债回购页面的选择交易品种界面
 */

public class NationalDebtTradingVariety extends DelegateBaseActivity implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener,View.OnClickListener {


    /**
     * Market code sent with the request and passed on with the chosen row; it pairs with lay_sh
     * and request id 52.
     */
    public static final int NS = 3;// 沪市
    /**
     * Pairs with lay_sz and request id 54.
     */
    public static final int NZ = 2;// 深市
    private ListView listView;
    private MyAdapter adapter;
    private View v_sh;
    private View v_sz;
    private TextView tv_sh;
    private TextView tv_sz;
    private TextView tv_profit;
    private LinearLayout lay_sh;
    private LinearLayout lay_sz;
    private DzhHeader mTitle;
    /**
     * Rows shown by MyAdapter and read by position in the item click handler; only handleResponse
     * and onClick change it.
     */
    private List<NationalDebtStock> list = new ArrayList<>();
    public NioRequest request;//交易品种列表的请求
    /**
     * Written into each request as its index; the default of 52 matches the default currentType of
     * NS.
     */
    private int currentRequestId = 52;
    private int currentType = NS;
    /**
     * Read from the "lend" intent extra: when true, a tap returns the row to the caller instead of
     * opening a new screen.
     */
    private boolean isLendIn;//是否是逆回购出借处进来的




    @Override
    public void onResume() {
        super.onResume();
        setAutoRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 15-second polling while the screen is hidden; onResume starts it again.
        mHandler.removeMessages(0);
    }
    /**
     * Each message 0 fetches the first page again and schedules the next message, so polling keeps
     * going until onPause removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendStockRequest(0,false);
            setAutoRequest();
        }
    };

    /****
     * 发送询价请求全推15S一次
     *
     */
    private void setAutoRequest() {
        // Clears any pending message first, so a manual refresh or a tab switch restarts the
        // 15-second wait instead of adding a second timer.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0,15000);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.nationaldebt_tradingvariety);

        findViews();
        registerListener();
        initData();
        // Views must be bound and the adapter set before this first request, because its reply
        // calls adapter.notifyDataSetChanged.
        sendStockRequest(0, false);
    }

    private void findViews(){
        v_sh = findViewById(R.id.v_sh);
        v_sz = findViewById(R.id.v_sz);
        tv_sh = (TextView) findViewById(R.id.tv_sh);
        tv_sz = (TextView) findViewById(R.id.tv_sz);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        lay_sh = (LinearLayout) findViewById(R.id.lay_sh);
        lay_sz = (LinearLayout) findViewById(R.id.lay_sz);
        listView = (ListView) findViewById(R.id.listView);
        mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mTitle.create(this, this);
    }

    private void initData(){
        Intent intent = getIntent();
        if (intent != null) {
            isLendIn = intent.getBooleanExtra("lend", false);
        }
        boolean isSuooprtNewBusiness = TradeHelper.isSuooprtNewBondBusiness();
        if (isSuooprtNewBusiness) {
            SpannableStringBuilder shbuilder = new SpannableStringBuilder("沪市 (1千起)");
            SpannableStringBuilder szbuilder = new SpannableStringBuilder("深市 (1千起)");
            // Indices 2 to 8 cover " (1千起)" in the 8-character label, which is drawn at 80% size
            // after the market name.
            shbuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            szbuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_sh.setText(shbuilder);
            tv_sz.setText(szbuilder);
            tv_profit.setText("1千收益(元)");
        } else {
            SpannableStringBuilder shbuilder = new SpannableStringBuilder("沪市 (10万起)");
            SpannableStringBuilder szbuilder = new SpannableStringBuilder("深市 (1千起)");
            // This label is 9 characters long, so the smaller span runs from 2 to 9 to cover "
            // (10万起)".
            shbuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 9,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            szbuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_sh.setText(shbuilder);
            tv_sz.setText(szbuilder);
        }

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void registerListener(){
        lay_sh.setOnClickListener(this);
        lay_sz.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads list directly, so the position matches the rows MyAdapter drew from the
                // same list.
                bundle.putSerializable("stock", (Serializable) list.get(position));
                bundle.putInt("type",currentType);
                bundle.putInt("inletType",1);
                if (!isLendIn){
                    startActivity(TransactionLending.class,bundle);
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(1,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void getTitle(DzhHeader mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        mTitle.changeLookFace();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Only replies to NioRequest are handled; a null response returns before the progress
        // indicator is hidden.
        if (request instanceof NioRequest) {
            if (response == null) {
                return;
            }
            NioResponse nioResponse = (NioResponse) response;
            final NioResponse.ResponseData responseData = nioResponse.getData();
            if (responseData.protocolType == 2990) {
                byte[] data = responseData.data;
                if (data != null) {
                    ParseResponse pr = new ParseResponse(data);
                    // Header order is type, precision, an ignored short and the row count; each
                    // row is then decoded with the type and precision.
                    int type = pr.readShort();
                    int prec = pr.readInt();
                    pr.readShort();
                    int count = pr.readShort();// uCount;// 显示个数
                    // One value object is reused: each decode call fills it again before its
                    // fields are copied into a new NationalDebtStock.
                    Stock2990Vo stock2990Vo = new Stock2990Vo();
                    // 丢弃已切换市场之前发出的请求的应答
                    if (request.getExtraData() != null && Integer.valueOf(request.getExtraData().toString().split(",")[1]) != currentType) {
                        return;
                    }
                    // The list is cleared only after the stale-reply check, so a dropped reply
                    // leaves the rows on screen as they were.
                    list.clear();
                    for (int i = 0; i < count; i++) {
                        stock2990Vo.decode(pr, type, prec);
                        NationalDebtStock nationalDebtStock = new NationalDebtStock();
                        nationalDebtStock.setStockName(stock2990Vo.name);
                        nationalDebtStock.setStockCode(Functions.getRealCode(stock2990Vo.code));
                        nationalDebtStock.setShowName(reSetStockName(stock2990Vo.name));
                        //zx为0时取zshou 否则取zx 作为年收益率
                        if (stock2990Vo.zx == 0 && stock2990Vo.zshou != 0) {
                            nationalDebtStock.setAnnualRate(Drawer.formatPrice(stock2990Vo.zshou, stock2990Vo.decLen));
                        } else if (stock2990Vo.zx != 0) {
                            nationalDebtStock.setAnnualRate(Drawer.formatPrice(stock2990Vo.zx, stock2990Vo.decLen));
                        }
                        // An unset rate is treated as "0", so that row shows zero income.
                        nationalDebtStock.setIncome10(calculateProfit(nationalDebtStock.getAnnualRate() == null ? "0" : nationalDebtStock.getAnnualRate(), stock2990Vo.actual_occupy_day));
                        list.add(nationalDebtStock);
                    }
                    //按照名字升序排列
                    try {
                        // If sorting throws, the error is logged and the rows keep the order they
                        // arrived in.
                        Collections.sort(list, (lhs, rhs) -> lhs.stockName.compareTo(rhs.stockName));
                    } catch (Exception e) {
                        DzhLog.logError("国债逆回购-选择教育品种-排序ERROR", e);
                    }
                    adapter.notifyDataSetChanged();
                    pr.close();
                }
            }
            if (mTitle != null) {
                mTitle.hideProgress();
            }
        }
    }

    /**
     * 计算所选金额的收益
     */
    private String calculateProfit(String rate, int days) {
        // The amount depends on currentType at parse time, which the market check above keeps in
        // step with the reply.
        boolean suooprtNewBondBusiness = TradeHelper.isSuooprtNewBondBusiness();
        int currentAmount = 0;//客户选择的金额
        if (suooprtNewBondBusiness) {//若支持新逆回购业务
            currentAmount = 1000;
        } else {
            if (currentType == NS) {
                currentAmount = 100000;
            } else {
                currentAmount = 1000;
            }
        }

        DecimalFormat df = new DecimalFormat("0.000");
        BigDecimal b1 = new BigDecimal(rate);
        BigDecimal b2 = new BigDecimal(currentAmount);
        BigDecimal b3 = new BigDecimal(days);
        BigDecimal b4 = new BigDecimal(36500);
        // Income is amount × rate ÷ 36500 × days, the rate being a yearly percentage over 365
        // days. For example, rate "2.500", 1000 and 7 days give 1000×2.5÷36500×7 ≈ 0.47945, which
        // prints as "0.479". rate must be a decimal string that BigDecimal accepts.
        return df.format(b2.multiply(b1).divide(b4, 15,BigDecimal.ROUND_HALF_UP).multiply(b3).doubleValue());
    }

    /**
     * 重新设置名称 (幅度不同名称后面的天数不同)
     */
    private String reSetStockName(String originStockName) {
        String newStockName = originStockName;
        try {
            // Takes the last three characters as the term; a name shorter than three characters
            // throws, and the catch leaves the original name.
            String trueName = originStockName.substring(originStockName.length() - 3, originStockName.length());
            int day = Functions.parseInt(trueName);
            // A tail that parses to 0 keeps the original name; otherwise a tail read as 7 gives
            // "7天期".
            if (day == 0) {
                return originStockName;
            }
            newStockName = day +"天期";
        } catch (Exception e) {
        }

        return newStockName;
    }

    /**
     * 发送交易品种列表的请求
     */
    public void sendStockRequest(int lastNumber, boolean isRefresh) {
        try {
            // Sends one request for up to 30 rows starting at lastNumber, using the current
            // request id and market. Any exception while the request is built or sent is
            // swallowed, and the list stays as it was.
            WrapRequest wrapNewStock = new WrapRequest(2990);
            wrapNewStock.writeShort(currentRequestId);// 请求索引
            wrapNewStock.writeInt(0x400000);// 请求条件
            wrapNewStock.writeByte(9);// 排序条件
            wrapNewStock.writeByte(1);// 升降序
            wrapNewStock.writeShort(lastNumber);// 起始位置
            wrapNewStock.writeShort(30);// 请求个数
            request = new NioRequest(wrapNewStock);
            // Tags the request with its start and market so handleResponse can throw away replies
            // to an earlier market.
            request.setExtraData(lastNumber + "," + this.currentType);
            registRequestListener(request);
            sendRequest(request, isRefresh);
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // Tapping the tab that is already selected does nothing, which avoids clearing the list
        // and sending the same request again.
        if(currentType == NS && id == R.id.lay_sh){
            return;
        }
        if(currentType == NZ && id == R.id.lay_sz){
            return;
        }
        if(id == R.id.lay_sh){
            currentType = NS;
            currentRequestId = 52;
            v_sh.setVisibility(View.VISIBLE);
            v_sz.setVisibility(View.GONE);
            tv_sz.setTextColor(Color.parseColor("#ff999999"));
            tv_sh.setTextColor(Color.parseColor("#ff508cee"));
            boolean suooprtNewBondBusiness = TradeHelper.isSuooprtNewBondBusiness();
            if (suooprtNewBondBusiness) {
                tv_profit.setText("1千收益(元)");
            } else {
                tv_profit.setText("10万收益(元)");
            }

        }else if(id == R.id.lay_sz){
            currentType = NZ;
            currentRequestId = 54;
            v_sh.setVisibility(View.GONE);
            v_sz.setVisibility(View.VISIBLE);
            tv_sh.setTextColor(Color.parseColor("#ff999999"));
            tv_sz.setTextColor(Color.parseColor("#ff508cee"));
            tv_profit.setText("1千收益(元)");

        }
        // Old rows are cleared before the new request goes out, so the other market's rows are
        // never shown under this tab while the reply is pending.
        list.clear();
        adapter.notifyDataSetChanged();
        sendStockRequest(0, false);
        setAutoRequest();

    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects tbj) {
        tbj.style=8232;
        tbj.mTitle="选择交易品种";
        tbj.mRightDrawable=getResources().getDrawable(R.drawable.icon_refresh);
        tbj.mListener=this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header tags buttons with numbers: 0 closes the screen and 3 refreshes now and
        // restarts the 15-second timer.
        int buttonId = (int) view.getTag();
        switch(buttonId){
            case 0: //返回
                finish();
                break;
            case 3: //刷新
                sendStockRequest(0, true);
                setAutoRequest();
                break;
        }

        return false;
    }

    /**
     * Rows are built from list by position. getItem and getItemId are not used by this screen,
     * because the click handler reads list itself.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses recycled row views; the ViewHolder stored as the tag saves the four
            // findViewById lookups on each bind.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NationalDebtTradingVariety.this).inflate(R.layout.nationaldebt_variety_item, null);
                holder.tv_annual_income = (TextView) convertView.findViewById(R.id.tv_annual_income);
                holder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
                holder.tv_stockCode = (TextView) convertView.findViewById(R.id.tv_stockCode);
                holder.tv_income10 = (TextView) convertView.findViewById(R.id.tv_income10);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows the rewritten term name, not the raw stock name that the sort uses.
            holder.tv_stockName.setText(list.get(position).showName);
            holder.tv_stockCode.setText(list.get(position).stockCode);
            holder.tv_annual_income.setText(list.get(position).annualRate);
            holder.tv_income10.setText(list.get(position).income10);
            return convertView;
        }

        private class ViewHolder{
            private TextView tv_annual_income;
            private TextView tv_stockName;
            private TextView tv_stockCode;
            private TextView tv_income10;
        }
    }


}
