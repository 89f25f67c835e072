/*
 * Lets the user submit a subscription order for one quoted repurchase product that an earlier
 * screen passes in through the intent's "product" map. On init, views are bound, then the product
 * row fills fields and labels, the shareholder account is preselected, and an available-balance
 * query goes out. After that, the listeners are wired. Clicks toggle the continuation option or
 * open a date picker, and the confirm button validates the input before showing a summary dialog.
 * Only the dialog's confirm button sends the order request. handleResponse routes each reply by
 * comparing it with the stored request objects, and on success or failure it clears the entry
 * field.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * 委托申报页
 */
public class OfferRepurchaseEntrustActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator, View.OnClickListener {

    // 产品代码
    private String productCode;
    // 是否续作(1688 0) 不续作状态 1：可设置是否续作  0：持有到期，不能设置是否续作
    private String continueSign;
    // 交易市场
    private String exchangeName;
    // 产品名称
    private String productName;
    // 预期到期利率
    private String maturityRate;
    /**
     * Passed through unchanged as tag 1684 in the order request.
     */
    private String advanceRepurchaseRate;// 预计提前购回利率
    // 预期计息天数
    private String offerrepurchaseDays;
    // 可用信用额度
    private String availableCredit;
    /**
     * Filled from the same 1688 tag as continueSign, but the screen's logic only reads
     * continueSign.
     */
    private String str1688;// 是否续作
    // 最小委托金额
    private String leastBuy;
    // 交易单位
    private String tradeUnit;

    /**
     * Of the three raw values below, only str6002 goes into a request (tag 6002 in sendEntrust);
     * the other two are only stored.
     */
    private String str1996;
    private String str6174;
    private String str6002;

    /**
     * Whether the order asks for continuation; it decides if an end date is required, shown and
     * sent.
     */
    private boolean isContinue;// 是否续作
    // 日历
    private Calendar dstCalendar;
    /**
     * Each entry is indexed as [0] account code (sent as 1021), [1] account type (sent as 1019)
     * and [2] a default marker compared against "1".
     */
    private ArrayList<String[]> accountHolder;
    private DzhHeader mDzhHeader;
    private String mTitle;

    private RelativeLayout continue_rl;// 是否续作
    private RelativeLayout select_rl;// 是否续作--勾
    private ImageView check_iv;
    private LinearLayout date_ll;// 终止日期列表点击
    private TextView end_date_tv;// 终止日期
    private TextView show_tip_tv;// 提示信息
    private TextView kyye_tv;// 可用余额
    /**
     * Labels and value for the estimated-income line, plus the label that switches to "委托数量" in
     * count mode.
     */
    private TextView yqsy_tv, yqsy_tv0, wtje_tv0;
    private EditText entrust_et;// 委托金额
    private Button confirm_btn;// 确认按钮

    private TextView trade_name_tv;// 交易市场名称
    private TextView product_tv;// 产品名称
    private TextView maturity_rate_tv;// 预期到期利率
    private TextView available_credit_tv;// 可用信用额度
    private DropDownEditTextView sp_account;// 股东代码下拉列表
    private View vStepView;
    private TextView tvDay;
    private TextView tvLoanDay;
    private TextView tvAvaDay;
    private TextView tvDesirableDay;

    /**
     * Label used for the entered value in the confirmation dialog; the constructor sets it.
     */
    private  String dialogTip  = "";
    /**
     * isByCount means the input is a quantity rather than an amount, and cancalcYqsy enables the
     * live income estimate; the constructor always sets them as opposites.
     */
    private boolean isByCount=false,cancalcYqsy=true;

    /**
     * Chooses the input mode once per instance, based on the custom flag: flags 8661 and 8635
     * switch to count mode with no income estimate, and any other flag uses amount mode with the
     * estimate.
     */
    public OfferRepurchaseEntrustActivity(){
        if(DzhConstCustom.getFlag() == 8661||DzhConstCustom.getFlag() == 8635){
            dialogTip = "委托数量";
            isByCount = true;
            cancalcYqsy = false;
        }else{
            dialogTip = "委托金额";
            isByCount = false;
            cancalcYqsy = true;
        }
    }

    /**
     * Latest request of each kind; handleResponse matches replies by reference, so each new send
     * replaces the object that a reply is matched against.
     */
    private TradeNioRequest request12328 = null,request12124 = null, request12192 = null;
    /**
     * 清空页面数据
     */
    private void clearData() {
        // Runs after both success and error dialogs so the same order is not resubmitted by
        // accident; the estimate is reset by hand because the text watcher only recalculates on
        // edits.
        entrust_et.setText("");
        yqsy_tv.setText("0.00元");
    }

    /**
     * 查找View
     */
    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        trade_name_tv = (TextView) findViewById(R.id.trade_name_tv);
        product_tv = (TextView) findViewById(R.id.product_tv);
        maturity_rate_tv = (TextView) findViewById(R.id.maturity_rate_tv);
        available_credit_tv = (TextView) findViewById(R.id.available_credit_tv);
        sp_account = (DropDownEditTextView) findViewById(R.id.sp_account);// 股东代码下拉列表
        kyye_tv = (TextView) findViewById(R.id.kyye_tv);
        yqsy_tv0 = (TextView)findViewById(R.id.yqsy_tv0);
        yqsy_tv = (TextView) findViewById(R.id.yqsy_tv);
        wtje_tv0= (TextView)findViewById(R.id.wtje_tv0);
        entrust_et = (EditText) findViewById(R.id.entrust_et);// 委托金额
        continue_rl = (RelativeLayout) findViewById(R.id.continue_rl);
        select_rl = (RelativeLayout) findViewById(R.id.select_rl);
        check_iv = (ImageView) findViewById(R.id.check_iv);
        date_ll = (LinearLayout) findViewById(R.id.date_ll);// 终止日期列表点击
        end_date_tv = (TextView) findViewById(R.id.end_date_tv);
        show_tip_tv = (TextView) findViewById(R.id.show_tip_tv);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        vStepView = findViewById(R.id.stepView);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvLoanDay = (TextView) findViewById(R.id.tvLoanDay);
        tvAvaDay = (TextView) findViewById(R.id.tvAvaDay);
        tvDesirableDay = (TextView) findViewById(R.id.tvDesirableDay);

        // The account list is read-only and is filled by OfferRepurchaseManager, which also
        // returns the backing rows used by getStockAccount.
        sp_account.setSelectIcon(R.drawable.arrow_right_contract);
        sp_account.setEditable(false);
        accountHolder = OfferRepurchaseManager.adaptDefaultAccount(sp_account);
    }

    /**
     * 获取选中的账号和账号类型
     */
    private String[] getStockAccount() {
        // The selected position indexes straight into accountHolder, so the dropdown order must
        // match the list order.
        int index = sp_account.getSelectedItemPosition();
        if (accountHolder != null && accountHolder.size() != 0) {
            return accountHolder.get(index);
        } else {
            // With no accounts, three empty strings stand in so callers can index [0] and [1]
            // without null checks.
            return new String[] { "", "", "" };
        }
    }

    /**
     * 处理默认选中的帐户类型
     */
    private void handlerAccount(String targetAccount) {
        if (!TextUtils.isEmpty(targetAccount)) {
            if (accountHolder != null && !accountHolder.isEmpty()) {
                int size = accountHolder.size();
                // Labels are built as the account type name plus a space plus the account code,
                // one per row, in row order.
                ArrayList<String> accounts = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    accounts.add(TradeHelper.getAccountType(accountHolder.get(i)[0]) + " " + accountHolder.get(i)[1]);
                }
                // Selects the row whose code matches targetAccount. A match marked default "1"
                // wins and stops the scan; otherwise the scan continues, so the last non-default
                // match stays selected.
                for (int i = 0; i < size; i++) {
                    if (accountHolder.get(i)[0] != null && accountHolder.get(i)[0].equals(targetAccount)) {
                        String isDefault = accountHolder.get(i)[2];
                        if (isDefault != null && isDefault.equals("1")) {
                            sp_account.setDropDownListData(accounts, i, true);
                            return;
                        } else {
                            sp_account.setDropDownListData(accounts, i, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理可用余额查询返回数据
     * */
    private void handlerDealCount(DataHolder holder) {
       // Available balance comes from tag 1078 of the first row; an empty reply leaves the
       // previous text unchanged.
       if (holder.getRowCount() > 0) {
           kyye_tv.setText(Functions.nonNull(holder.getString(0, "1078")));
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras, no product data is loaded and no balance is queried, leaving
        // continueSign unset for registListeners.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("name_Mark",this.getResources().getString(R.string.OfferRepurchaseMenu_HGSB));
            @SuppressWarnings("unchecked")
            Map<String, String> row = (Map<String, String>) bundle.getSerializable("product");
            // Must run before handlerAccount and sendDealCount: the balance query reads
            // productCode, and the product row's 1021 value picks the account whose balance is
            // requested.
            obianRowData(row);
            handlerAccount(row.get("1021"));
            sendDealCount();
        }
    }

    /**
     * 设置终止日期
     * */
    private void initDatePackerPop() {
        final PopBirthHelper popHelper = new PopBirthHelper(this);
        popHelper.setTipName("设置日期");
        popHelper.setShowTranslucent(true);
        String date = end_date_tv.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            // The end date text has the form year-month-day, as written by registListeners or the
            // picker; Calendar months are zero-based, hence the minus one.
            String[] array = date.split("-");
            if (array.length >= 3) {
                // Writes into dstCalendar, which registListeners only creates when continueSign is
                // "1"; the date row is meant to be reachable only in that case.
                dstCalendar.set(Util.getSafeInteger(array[0]), Util.getSafeInteger(array[1]) - 1, Util.getSafeInteger(array[2]));
            }
        }
        popHelper.setDstCalendar(dstCalendar);
        // The earliest selectable date is derived from the interest-day count through
        // Util.getCalendar, and no upper limit is set.
        popHelper.setMinMaxCalendar(Util.getCalendar("", Util.getSafeInteger(offerrepurchaseDays)),null);

        popHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity, since the popup is shown with a translucent backdrop.
                popHelper.setWindowAlpah(1.0f);
            }
        });
        popHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

            @Override
            public void onClickOk(String date) {
                end_date_tv.setText(date);
            }
        });
        popHelper.show(end_date_tv);
    }

    /**
     * 确认委托
     */
    private void isConfirm() {
        // Validation runs in this order: empty input first, then a missing end date, but only when
        // continuation is on.
        if (TextUtils.isEmpty(entrust_et.getText().toString())) {
            if(isByCount == true){
                showShortToast("请输入委托数量");
            }else{
                showShortToast("请输入委托金额");
            }
            return;
        } else if (isContinue && TextUtils.isEmpty(end_date_tv.getText().toString())) {
            showShortToast("请设置终止日期");
            return;
        }
        DialogModel model = DialogModel.create();
        model.add("股东账户:", sp_account.getCurrentItem());
        model.add("名称:", productName + "(" + productCode + ")");
        // The rate is shown as a percentage through handData, while the request sends the raw
        // value.
        model.add("预到期利率:", handData("1683", maturityRate));
        model.add(dialogTip+":", entrust_et.getText().toString());
        if (isContinue) {
            model.add("是否续作:", "是");
            model.add("操作终止日期:", end_date_tv.getText().toString());
        } else {
            model.add("是否续作:", "否");
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("申报确认");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("你确认吗？");
        // The order is only sent from this confirm callback; cancelling just closes the dialog.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    /**
     * 赋值
     */
    private void obianRowData(Map<String, String> row) {
        if (row != null) {
            // Functions.nonNull guards every field, so missing tags become strings rather than
            // nulls that later equals or BigDecimal calls would hit.
            productCode = Functions.nonNull(row.get("1036"));//产品代码
            continueSign = Functions.nonNull(row.get("1688"));
            exchangeName = Functions.nonNull(row.get("1004"));//交易市场
            productName = Functions.nonNull(row.get("1037"));//产品名称
            maturityRate = Functions.nonNull(row.get("1683"));//预计到期利率
            advanceRepurchaseRate = Functions.nonNull(row.get("1684"));//预计提前购回利率
            offerrepurchaseDays = Functions.nonNull(row.get("1686"));//计息天数
            // Defaults to "0" so the income estimate's BigDecimal and the date picker's integer
            // parse both get a number.
            if (TextUtils.isEmpty(offerrepurchaseDays)) {
                offerrepurchaseDays = "0";
            }
            availableCredit = Functions.nonNull(row.get("1687"));//可用信用额度
            str1688 = Functions.nonNull(row.get("1688"));
            leastBuy = Functions.nonNull(row.get("1869"));//最小委托金额

            // Trade-unit source tag depends on the trade group flag (1870 when it is 20, 1383
            // otherwise), matching the same split in sendDealCount.
            if(DzhConstCustom.getTradeGtflag() == 20){
                tradeUnit = Functions.nonNull(row.get("1870"));
            }else{
                tradeUnit = Functions.nonNull(row.get("1383"));
            }

            str1996 = Functions.nonNull(row.get("1996"));
            str6174 = Functions.nonNull(row.get("6174"));
            str6002 = Functions.nonNull(row.get("6002"));
            trade_name_tv.setText(exchangeName);
            product_tv.setText(productName + "(" + productCode + ")");
            // Reads the raw row value again rather than maturityRate, so a missing tag goes to
            // handData as null instead of an empty string.
            maturity_rate_tv.setText(handData("1683", row.get("1683")));
            available_credit_tv.setText(availableCredit);// 可用信用额度不用转换
            // The hint and notice text vary by mode. In count mode, flag 8635 gets its own
            // wording. In amount mode, the unit "元" is appended only when leastBuy does not
            // already contain it, so it is not doubled.
            if(isByCount == true){
                if(8635 == DzhConstCustom.getFlag()){
                    entrust_et.setHint("最少委托"+leastBuy+"手，以"+leastBuy+"手递增");
                    show_tip_tv.setText(String.format(this.getResources().getString(R.string.investment_notice_bohai),leastBuy,leastBuy));
                }  else{
                    entrust_et.setHint("最少买入"+leastBuy);
                    show_tip_tv.setText(String.format(this.getResources().getString(R.string.investment_notice3),leastBuy,leastBuy));
                }
            }else{
                if(!TextUtils.isEmpty(leastBuy) && leastBuy.contains("元")){
                    entrust_et.setHint("最少买入" + leastBuy);
                    show_tip_tv.setText(String.format(this.getResources().getString(R.string.investment_notice2),leastBuy,leastBuy));
                }else{
                    entrust_et.setHint("最少买入" + leastBuy + "元");
                    show_tip_tv.setText(String.format(this.getResources().getString(R.string.investment_notice),leastBuy,leastBuy));
                }
            }
            String str6210 = Functions.nonNull(row.get("6210"));//期限起始日
            String str6209 = Functions.nonNull(row.get("6209"));//期限终止日
            // The term timeline shows only when both the start and end tags are present; the first
            // point is today, from TradeHelper.getDate(0).
            if(!TextUtils.isEmpty(str6210)&&!TextUtils.isEmpty(str6209)){
                vStepView.setVisibility(View.VISIBLE);
                String str6208 = Functions.nonNull(row.get("6208"));//期限
                tvDay.setText((TextUtils.isEmpty(str6208) ? "--" : str6208) + "天");
                tvLoanDay.setText(reSetDate(TradeHelper.getDate(0)));
                tvAvaDay.setText(reSetDate(str6210));
                tvDesirableDay.setText(reSetDate(str6209));
            }else{
                vStepView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新格式化日期
     * */
    private String reSetDate(String date){
        // Turns a compact year-month-day string into slashes: the first four characters are the
        // year. If the fifth character is 0 or 1, a two-digit month is taken; otherwise one digit
        // is. The rest is the day. Strings shorter than six characters come back unchanged.
        if (date.length() < 6) {
            return date;
        }
        String text = date.substring(0, 4);
        String monthDigit = "" + date.charAt(4);
        if (monthDigit.equals("0") || monthDigit.equals("1")) {
            text += "/" + date.substring(4, 6) + "/" + date.substring(6);
        } else {
            text += "/" + date.substring(4, 5) + "/" + date.substring(5);
        }
        return text;
    }

    /**
     * 刷新是否续作模块
     */
    private void refreshContinueView() {
        // The date row is shown only while continuation is on, which matches isConfirm requiring
        // an end date only then.
        if (isContinue) {
            check_iv.setImageResource(R.drawable.check_select);
            date_ll.setVisibility(View.VISIBLE);
        } else {
            check_iv.setImageResource(R.drawable.check_unselect);
            date_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 注册监听
     */
    private void registListeners() {
        mDzhHeader.create(this, this);
        // Needs initData to have set continueSign. When it is "1", continuation starts enabled,
        // and the default end date is the calendar Util.getCalendar returns for an offset of 359.
        if (continueSign.equals("1")) {// 是否续作(1688//0)
            // 不续作状态 1：可设置是否续作 0：持有到期，不能设置是否续作
            continue_rl.setVisibility(View.VISIBLE);
            isContinue = true;
            refreshContinueView();
            dstCalendar = Util.getCalendar("", 359);
            // Written without zero padding, for example a month of 3 rather than 03;
            // initDatePackerPop and sendEntrust both split this text on "-".
            end_date_tv.setText(dstCalendar.get(Calendar.YEAR) + "-" + (dstCalendar.get(Calendar.MONTH) + 1) + "-" + dstCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continue_rl.setVisibility(View.GONE);
            isContinue = false;
        }
        continue_rl.setOnClickListener(this);
        select_rl.setOnClickListener(this);
        date_ll.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        if(cancalcYqsy){
            yqsy_tv0.setVisibility(View.VISIBLE);
            yqsy_tv.setVisibility(View.VISIBLE);
            entrust_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Estimated income = amount × rate × days ÷ 365. divide(year, 2) keeps the
                    // product's scale and uses rounding mode 2 (ceiling). For example, 10000 ×
                    // 0.035 × 7 = 2450.000; divided by 365 that gives 6.713 at scale 3, and
                    // truncation to two places shows 6.71元.
                    String entrustJe = entrust_et.getText().toString();
                    if (!TextUtils.isEmpty(entrustJe)) {
                        // The field text is parsed directly as a BigDecimal, so it must be a plain
                        // decimal number.
                        BigDecimal je = new BigDecimal(entrustJe);
                        BigDecimal rate = new BigDecimal(maturityRate);
                        BigDecimal days = new BigDecimal(offerrepurchaseDays);
                        BigDecimal year = new BigDecimal(365);
                        BigDecimal temp = je.multiply(rate).multiply(days).divide(year, 2);
                        yqsy_tv.setText(temp.setScale(2, BigDecimal.ROUND_DOWN) + "元");
                    }else{
                        yqsy_tv.setText("0.00元");
                    }

                }
            });
        }else{
            yqsy_tv0.setVisibility(View.GONE);
            yqsy_tv.setVisibility(View.GONE);
        }
        // Only the label changes in count mode; the "0.00元" estimate line is already hidden by the
        // cancalcYqsy branch.
        if(isByCount ==true)
            wtje_tv0.setText("委托数量：");
    }

    /**
     * 可用余额查询
     * */
    private void sendDealCount() {
        String[] stockAccount = getStockAccount();
        // Trade group flag 20 uses query 12124 with account, type, product and a blank market.
        // Other flags use query 12328 with the account code only. Both replies go to
        // handlerDealCount.
        if(DzhConstCustom.getTradeGtflag() == 20){

            DataHolder holder = TradeHelper.getDataHolder("12124");
            holder.setString("1026", "9");
            String exchangeType = "";

            holder.setString("1021", stockAccount[0])//股东代码
                    .setString("1019", stockAccount[1])//帐户类型
                    .setString("1036", productCode)//产品代码
                    .setString("1041", exchangeType);//交易市场

            TradePack[] packs = {new TradePack(holder.getData())};
            request12124 = new TradeNioRequest(packs);
            registRequestListener(request12124);
            sendRequest(request12124,true);
        }else{
            DataHolder holder = TradeHelper.getDataHolder("12328");
            holder.setString("1021", stockAccount[0]);//股东代码
            TradePack[] packs = {new TradePack(holder.getData())};
            request12328 = new TradeNioRequest(packs);
            registRequestListener(request12328);
            sendRequest(request12328, true);
        }
    }

    /**
     * 委托发送
     */
    private void sendEntrust() {
        String[] stockAccount = getStockAccount();
        String endDate = "";
        String continueFlag = "";
        // Without continuation, the flag is "0" and the end date stays empty. With it, the
        // year-month-day text is reformatted to yyyyMMdd through Util.getFormatDate.
        if (!isContinue) {// 不续作时终止日期为空,是否续作传0
            continueFlag = "0";
        } else {
            endDate = Util.getFormatDate(end_date_tv.getText().toString().split("-"), "yyyyMMdd");
            continueFlag = "1";
        }

        DataHolder holder = TradeHelper.getDataHolder("12192");
        holder.setString("1021", stockAccount[0])//股东代码
                .setString("1019", stockAccount[1])//帐户类型
        .setString("1036", productCode)//报价产品代码
        .setString("1683", maturityRate)//报价预期收益率
        .setString("1684", advanceRepurchaseRate)//预计提前购回利率
        .setString("1040", entrust_et.getText().toString())//委托金额(份额)
        .setString("1688", continueFlag);//是否续作(1688)
        holder.setString("6002", str6002);

        // Tag 1023 is set on every order; it carries a date only when the flag is "1" and the date
        // is non-empty.
        setEndDate(holder, endDate, continueFlag);

        TradePack[] pack = {new TradePack(holder.getData())};
        request12192 = new TradeNioRequest(pack);
        registRequestListener(request12192);
        sendRequest(request12192, true);
    }

    /**
     * 设置终止日期
     *
     * @param endDate      终止日期
     * @param continueFlag 是否续作
     */

    private void setEndDate(DataHolder holder, String endDate,
                            String continueFlag) {
        // Tag 1023 is written in every branch, so the request always includes the field even when
        // no date applies.
        if (Functions.nonNull(continueFlag).equals("1")) {// 续作传终止日期
            if (!TextUtils.isEmpty(endDate)) {
                holder.setString("1023", endDate);//发行终止日期
            } else {
                holder.setString("1023", "");
            }
        } else {
            holder.setString("1023", "");
        }
    }

    /**
     * 处理业务数据
     */
    public String handData(String tag, String value) {
        // Only the two rate tags are formatted, as percentages through Util.getPercent and
        // Util.getNonStr; any other tag returns null.
        if (tag.equals("1683") || tag.equals("1684")) {// 利率
            return Util.getNonStr(Util.getPercent(value));
        }
        return null;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Replies go through two gates before dispatch: TradePack.existDB must pass, then an error
        // status shows the server message and clears the input.
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder dataHolder = DataHolder.getFrom(pack.getData());
        if (!dataHolder.isOK()) {
            promptTrade(dataHolder.getMessage(),  new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    clearData();
                }
            }, false);
            return;
        }
        // The reply is matched to its request by object identity; the order reply shows the
        // contract number from tag 1042 of the first row.
        if (request == request12192) {//委托申报
            promptTrade("委托请求提交成功。合同号为：" + dataHolder.getString(0, "1042"), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    clearData();
                }
            });
        } else if (request == request12328) {
            handlerDealCount(dataHolder);
        }else if (request == request12124) {
            handlerDealCount(dataHolder);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Order matters: views must exist before initData writes product data into them, and
        // registListeners reads continueSign, which initData sets.
        setContentView(R.layout.offerrepurchase_entrust_layout);
        findViews();// 查询View
        initData();// 初始化数据
        registListeners();// 注册监听
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The check area toggles continuation both ways, while tapping the surrounding row can
        // only turn it on.
        if (id == R.id.select_rl) {
            if (isContinue) {
                isContinue = false;
            } else {
                isContinue = true;
            }
            refreshContinueView();
        } else if (id == R.id.continue_rl) {
            if (!isContinue) {
                isContinue = true;
                refreshContinueView();
            }
        } else if (id == R.id.date_ll) {// 终止日期
            initDatePackerPop();
        } else if (id == R.id.confirm_btn) {// 确认按钮
            isConfirm();
        }
    }

    // 返回键
    @Override
    public boolean OnChildClick(View view) {
        // The header tag is cast to Integer, so every clickable header child needs an integer tag;
        // 0 closes the screen, and false is returned in every case.
        switch ((Integer) view.getTag()) {
            case 0:
                this.finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace aLookFace) {
        super.changeLookFace(aLookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        // The title comes from the intent's "name_Mark" extra, falling back to the menu string
        // resource; style 40 and this activity as listener are passed to the header.
        obj.mTitle = mTitle;
        obj.style = 40;
        obj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzh) {
        // Replaces the header reference bound in findViews with the instance the header reports,
        // which changeLookFace later refreshes.
        mDzhHeader = dzh;
    }
}
