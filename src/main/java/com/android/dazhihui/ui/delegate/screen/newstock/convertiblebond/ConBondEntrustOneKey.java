/*
 * Lists the securities returned by a trade query, lets the user tick rows and subscribe for all
 * ticked rows in one batch order, then shows the result for each row. Creating or refreshing the
 * view sends a list query. Its reply fills mStockList and triggers a second query, whose
 * comma-separated value goes to OnekeyAdapter, which shows the checkbox rows. The confirm button
 * runs a chain of optional dialogs, then either request 22036 or an appropriateness check, and
 * finally sendBatchEntrust. handleResponse tells replies apart by comparing the incoming request
 * with the stored request fields, so each sender replaces its field before sending.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConBondEntrustOneKey extends TradeTabViewBaseFragment implements View.OnClickListener, ApproriatenessManager.ApproriatenessListener {
    /**
     * Mirrors the select-all icon. It is reset to false in registerListener, set true after each
     * quantity reply when zsTypeKey is not special, and toggled by the all_rl click or the adapter
     * callback.
     */
    private boolean isSelectAll;
    private View mRootView = null;
    private LinearLayout llContent = null;
    private LinearLayout llNone = null;
    private ListView mListView = null;
    private RelativeLayout all_rl = null;
    private ImageView all_iv = null;
    private Button btnConfirm = null;

    /**
     * Rows of the current list query, in reply order. The adapter, the submit checks and the
     * quantity request all read this same list, and each successful list query clears and rebuilds
     * it.
     */
    private ArrayList<StockBatchEntrust> mStockList = new ArrayList<>();
    private OnekeyAdapter mOnekeyAdapter = null;
    /**
     * The exact list sent in the last batch order. Reply row i is labelled with element i, so the
     * reply rows must follow send order and must not outnumber it.
     */
    private List<StockBatchEntrust> mSendEntrustTemp = null;
    /**
     * request_entrust, request_query, request_Quantity and request_22036 are compared by identity
     * in handleResponse. A reply to an older request that has since been replaced matches none of
     * them and is ignored.
     */
    private TradeNioRequest request_entrust;
    private TradeNioRequest request_query;
    private TradeNioRequest request_Quantity = null;
    public TradeNioRequest request_22036;
    /**
     * Ticked rows gathered by checkSubmit. The 22036 reply later reads this field to place the
     * real order, so it must not be replaced while that request is pending.
     */
    private List<StockBatchEntrust> list;
    /**
     * Read from the "typeKey" argument in initCategory. ZsUtils.isZsSpecial on it decides the
     * unchecked start state, the hidden select-all row and the 22036 pre-check path.
     */
    private String zsTypeKey;
    private TextView mTxTipForXiangcai;
    /**
     * Gates checkSubmit. It starts true and only becomes false in showKcbkzzTip when the rb flag
     * asks for an explicit tick.
     */
    public boolean agreementChecked = true;
    private LinearLayout mLlKcbzz;
    private ImageView mImgKcbzz;
    private TextView mTvKcbzz;
    /**
     * kcbkzzTitle, kcbkzzTip, kcbkzzConfig and kcbkzzRbFlag come from the TIP_JSON preference in
     * showKcbkzzTip. They fall back to string resources and false when the preference can't be
     * parsed.
     */
    public String kcbkzzTitle = null;
    public String kcbkzzTip = null;
    public boolean kcbkzzConfig = false;
    public boolean kcbkzzRbFlag = false;
    private TextView mTvTipForGuoyuan;

    /**
     * Callback fired after a list query returns at least one row and
     * TradeHelper.getConBondRemindFlag gives 1 for the current entrust mode and login account.
     */
    public interface OnQueryFinishedListener {
        void showRedDot();
    }

    public OnQueryFinishedListener queryFinishedListener;
    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    /**
     * Holds the rows waiting on the appropriateness check. approriatenessSuccess receives only the
     * result string, so it takes the rows from here.
     */
    private List<StockBatchEntrust> mStockBatchEntrustList;
    private ShapeButton mBtnRiskMore;
    /**
     * Both tip beans are filled by praseXgsgJson. Each gets an empty XgsgTipsBean when nothing is
     * found, so later isShowWords calls on it have an object to work on.
     */
    private XgsgTipsBean yjdxts;
    private XgsgTipsBean drxgsgts;

    /**
     * Refresh always re-sends the list query. It is also called after a successful batch order so
     * that the list reflects the new state.
     */
    @Override
    public void doRefresh() {
        super.doRefresh();
        sendXGRL();
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        // A null response ends handling after the base class has seen it. Anything else is assumed
        // to be a TradeNioResponse carrying a TradePack.
        if (iResponse == null) {
            return;
        }
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        DataHolder data = DataHolder.getFrom(tradePack.getData());
        if (iRequest == request_query) {
            // A failed or empty list query swaps in the empty layout instead of leaving stale rows
            // on screen.
            if (!data.isOK()) {
                showShortToast(data.getMessage());
                noDataView();
                return;
            }
            int rowCount = data.getRowCount();
            if (rowCount == 0) {
                noDataView();
                return;
            }
            if (queryFinishedListener != null) {
                int conBondRemindFlag = TradeHelper.getConBondRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount);
                if (conBondRemindFlag == 1) {
                    queryFinishedListener.showRedDot();
                }
            }
            showDataView();
            mStockList.clear();
            for (int i = 0; i < rowCount; i++) {
                StockBatchEntrust stockBatchEntrust = new StockBatchEntrust();
                stockBatchEntrust.setType(Functions.nonNull(data.getString(i, "6001")));
                stockBatchEntrust.setName(Functions.nonNull(data.getString(i, "1037")));
                stockBatchEntrust.setCode(Functions.nonNull(data.getString(i, "1036")));
                stockBatchEntrust.setPrice(Functions.nonNull(data.getString(i, "1116")));
                stockBatchEntrust.setAccountType(Functions.nonNull(data.getString(i, "1021")));
                stockBatchEntrust.setUpperLimit(Functions.nonNull(data.getString(i, "2420")));
                stockBatchEntrust.setLowerLimit(Functions.nonNull(data.getString(i, "2418")));
                // Special typeKey rows start unticked and their available number is passed through
                // Util.getSafeInteger. Other rows start ticked and keep the raw text. In both
                // cases the order number defaults to the available number.
                if (ZsUtils.isZsSpecial(zsTypeKey)) {
                    stockBatchEntrust.setIschecked(false);
                    stockBatchEntrust.setAvanum(String.valueOf(Util.getSafeInteger(Functions.nonNull(data.getString(i, "2323")))));
                } else {
                    stockBatchEntrust.setIschecked(true);
                    stockBatchEntrust.setAvanum(Functions.nonNull(data.getString(i, "2323")));
                }
                stockBatchEntrust.setNum(stockBatchEntrust.getAvanum());
                mStockList.add(stockBatchEntrust);
            }
            // The list must be complete before this call, because sendAvailNumberQuantity joins
            // the codes and account types of every row in mStockList.
            sendAvailNumberQuantity();
        } else if (iRequest == request_Quantity) {
            // Only row 0 field 6203 is read. It is split on commas, so a value such as "100,200"
            // gives two entries for the adapter.
            String[] split = Functions.nonNull(data.getString(0, "6203")).split(",");
            // The adapter is built once and bound to the same mStockList object. Later replies
            // only update the quantities and notify, which is why mStockList is cleared rather
            // than replaced.
            if (mOnekeyAdapter == null) {
                mOnekeyAdapter = new OnekeyAdapter(mStockList, getActivity());
                mOnekeyAdapter.setTypeKey(zsTypeKey);
                mOnekeyAdapter.setPublishAllCheckListener(new OnekeyAdapter.PublishAllCheckListener() {
                    @Override
                    public void setAllChecked(boolean z) {
                        isSelectAll = z;
                        if (isSelectAll) {
                            all_iv.setImageResource(R.drawable.check_select);
                            mOnekeyAdapter.checkAll();
                            return;
                        }
                        all_iv.setImageResource(R.drawable.check_unselect);
                    }
                });
                mOnekeyAdapter.setAvailableQuantity(split);
                this.mListView.setAdapter(mOnekeyAdapter);
            } else {
                mOnekeyAdapter.setAvailableQuantity(split);
                mOnekeyAdapter.notifyDataSetChanged();
            }
            // Outside the special typeKey, every quantity reply re-ticks all rows, so a refresh
            // drops any unticking the user did.
            if (!ZsUtils.isZsSpecial(zsTypeKey)) {
                this.isSelectAll = true;
                all_iv.setImageResource(R.drawable.check_select);
                this.mOnekeyAdapter.checkAll();
            }
        } else if (iRequest == request_entrust) {
            // shownText tracks how much text is already in the builder, and each new line's span
            // starts at its length. For example, a 20-character failure line followed by a
            // 25-character success line colours 0–20 red and 20–45 blue.
            String shownText = "";
            if (data.isOK()) {
                int rowCount = data.getRowCount();
                // An OK reply with no rows shows no dialog and does not refresh.
                if (rowCount == 0) {
                    return;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(shownText);
                for (int i = 0; i < rowCount; i++) {
                    String code = mSendEntrustTemp.get(i).getCode();
                    String name = mSendEntrustTemp.get(i).getName();
                    String resultFlag = data.getString(i, "6146");
                    String resultInfo = data.getString(i, "6147");
                    // Flag "0" gives a red failure line with its reason, and flag "1" gives a blue
                    // success line with the order number. Rows with any other flag add no text.
                    if (resultFlag.equals("0")) {
                        String failLine = name + "(" + code + ") 申购失败\n原因：" + resultInfo + "\n";
                        spannableStringBuilder.append(failLine);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), shownText.length(), shownText.length() + failLine.length(), 34);
                        shownText = shownText + failLine;
                    } else if (resultFlag.equals("1")) {
                        String successLine = name + "(" + code + ") 申购成功\n委托编号：" + resultInfo + "\n";
                        spannableStringBuilder.append(successLine);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), shownText.length(), shownText.length() + successLine.length(), 34);
                        shownText = shownText + successLine;
                    }
                }
                showResultDialog(spannableStringBuilder, data);
                doRefresh();
            } else {
                // shownText is still empty here, so indexOf is 0 and the red span covers the whole
                // server message.
                String message = data.getMessage();
                String messageText = shownText + message;
                int indexOf = messageText.indexOf(message);
                SpannableStringBuilder errorBuilder = new SpannableStringBuilder(messageText);
                errorBuilder.setSpan(new ForegroundColorSpan(Color.RED), indexOf, message.length() + indexOf, 34);
                showResultDialog(errorBuilder, data);
            }
        } else if (iRequest == request_22036) {
            // An OK 22036 reply places the real order for the rows saved in list. Any other reply
            // only shows the server message through promptTrade.
            if (data.isOK()) {
                entrustStocks(list);
                return;
            }
            promptTrade(data.getMessage());
        }
    }

    @Override
    public void handleTimeout(IRequest iRequest) {
        if (iRequest == request_22036) {
            promptTrade(getResources().getString(R.string.zs_special_time_out_tip));
        }
    }

    @Override
    public void initCategory() {
        // This must run before findViews, because findViews reads zsTypeKey to hide the select-all
        // row.
        Bundle arguments = getArguments();
        if (arguments != null) {
            zsTypeKey = arguments.getString("typeKey");
        }
    }

    private void addTestData() {
        for (int i = 0; i < 10; i++) {
            StockBatchEntrust stockBatchEntrust = new StockBatchEntrust();
            stockBatchEntrust.setName("证券名称" + i);
            stockBatchEntrust.setCode("" + ((i * 2) + 600000));
            stockBatchEntrust.setPrice((((double) i) + 10.5d) + "");
            stockBatchEntrust.setAccountType("0");
            stockBatchEntrust.setAvanum((((long) (i * 3)) + 100000) + "");
            stockBatchEntrust.setUpperLimit("");
            stockBatchEntrust.setLowerLimit("");
            stockBatchEntrust.setNum(stockBatchEntrust.getAvanum());
            stockBatchEntrust.setIschecked(true);
            mStockList.add(stockBatchEntrust);
        }
    }

    private void findViews(View view) {
        mTvTipForGuoyuan = view.findViewById(R.id.tv_tip_for_guoyuan);
        this.llContent = view.findViewById(R.id.llContent);
        this.llNone = view.findViewById(R.id.ll_none);
        this.mListView = view.findViewById(R.id.listview);
        this.all_rl = view.findViewById(R.id.all_rl);
        this.all_iv = view.findViewById(R.id.all_iv);
        this.btnConfirm = view.findViewById(R.id.btn_confirm);
        this.mLlKcbzz = view.findViewById(R.id.ll_kcbzztip);
        this.mImgKcbzz = view.findViewById(R.id.img_kcbzz_hint);
        this.mTvKcbzz = view.findViewById(R.id.tv_kcbzz_hint);
        this.mTxTipForXiangcai = view.findViewById(R.id.tv_remind);
        // Special typeKey screens have no select-all row, and the button is relabelled to
        // subscribe.
        if (ZsUtils.isZsSpecial(zsTypeKey)) {
            this.all_rl.setVisibility(View.GONE);
            btnConfirm.setText("申购");
        }
        this.mLlRiskTips = view.findViewById(R.id.ll_risk_tips);
        this.mTvRiskTips = view.findViewById(R.id.tv_risk_tips);
        this.mBtnRiskMore = view.findViewById(R.id.btn_risk_more);

    }

    /**
     * Flag-specific tweaks applied after findViews. Flag 8638 hides select-all and relabels the
     * button the same way as the special typeKey does.
     */
    private void initData() {
        if (DzhConstCustom.getFlag() == 8661) {
            mTvTipForGuoyuan.setVisibility(View.VISIBLE);
            mTvTipForGuoyuan.setText(getResources().getString(R.string.shengou_newsbond_tip_for_guoyuan));
        }
        if (DzhConstCustom.getFlag() == 8627) {
            mTxTipForXiangcai.setVisibility(View.VISIBLE);
        }
        if (DzhConstCustom.getFlag() == 8638) {
            all_rl.setVisibility(View.GONE);
            btnConfirm.setText("申购");
        }
    }

    /**
     * This and showDataView toggle llContent and llNone as a pair, so exactly one of them is
     * visible.
     */
    private void noDataView() {
        this.llContent.setVisibility(View.GONE);
        this.llNone.setVisibility(View.VISIBLE);
    }

    /**
     * The "yjdxts" bean fills the scrolling banner, using its info text when isShowWords is true
     * and its value otherwise. The banner only appears when the bean exists. The "drxgsgts" bean
     * is used later by showRiskTips.
     */
    private void praseXgsgJson() {
        yjdxts = NewShareHelper.praseXgsgJson("yjdxts");
        if (yjdxts != null) {
            mLlRiskTips.setVisibility(View.VISIBLE);
            if (yjdxts.isShowWords()) {
                mTvRiskTips.setText(yjdxts.getInfo());
            } else {
                mTvRiskTips.setText(yjdxts.getValue());
            }
        } else {
            yjdxts = new XgsgTipsBean();
        }
        drxgsgts = NewShareHelper.praseXgsgJson("drxgsgts");
        if (drxgsgts == null) {
            drxgsgts = new XgsgTipsBean();
        }
    }

    private void registerListener() {
        this.all_rl.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        this.mLlRiskTips.setOnClickListener(this);
        this.mBtnRiskMore.setOnClickListener(this);
        // The icon starts unchecked. The first quantity reply ticks everything unless zsTypeKey is
        // special.
        this.isSelectAll = false;
        this.all_iv.setImageResource(R.drawable.check_unselect);
    }

    /**
     * The pre-check is built from the first row of entrustList only: its account type, code,
     * number and price. The JSON is carried in field 1867. Nothing is sent when the user is not
     * logged in, and then no order follows.
     */
    private void send22036(List<StockBatchEntrust> entrustList) {
        if (TradeHelper.hasLogined()) {
            StockBatchEntrust stockBatchEntrust = entrustList.get(0);
            boolean useRecordedAccount = false;
            // The flag is true when any RECORDACCOUNT row matches both the current entrust mode
            // and the login account. In that case getAccountByType2 resolves the account instead
            // of getAccountByType.
            if (!(DelegateDataBase.RECORDACCOUNT == null)) {
                for (int i = 0; i < DelegateDataBase.RECORDACCOUNT.length; i++) {
                    if (DelegateDataBase.RECORDACCOUNT[i][0].equals("" + TradeHelper.entrust_mode)) {
                        if (DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(TradeLoginUtil.LoginAccount)) {
                            useRecordedAccount = true;
                        }
                    }
                }
            }
            String accountByType = useRecordedAccount ? TradeHelper.getAccountByType2(stockBatchEntrust.getAccountType()) : TradeHelper.getAccountByType(stockBatchEntrust.getAccountType());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shareholderAccount", accountByType);
            String fundAccount = TradeLoginUtil.accout1016;
            // A null fund account is sent as an empty string, and a missing standard customer ID
            // is treated the same way.
            if (fundAccount == null) {
                fundAccount = "";
            }
            jsonObject.put("fundAccount", fundAccount);
            jsonObject.put("personId", !TextUtils.isEmpty(EarmarkedEitor.standardCustomerID) ? EarmarkedEitor.standardCustomerID : "");
            jsonObject.put("secCode", stockBatchEntrust.getCode());
            jsonObject.put("marketCode", ZsUtils.getZsMarketCode(stockBatchEntrust.getAccountType()));
            jsonObject.put("typeKEY", "101");
            jsonObject.put("opDate", ZsUtils.getOpDate());
            jsonObject.put("buyOrSale", "0");
            jsonObject.put("sysName", "zszhn");
            jsonObject.put("isTry", "0");
            // opAmount goes out as an Integer produced by Util.getSafeInteger from the row's
            // number text, not as the raw string.
            jsonObject.put("opAmount", Integer.valueOf(Util.getSafeInteger(stockBatchEntrust.getNum())));
            jsonObject.put("commissionPrice", stockBatchEntrust.getPrice());
            jsonObject.put("isFilter", "1");
            TradePack[] packs = {new TradePack(TradeHelper.getDataHolder("22036").setString("1867", jsonObject.toString()).getData())};
            this.request_22036 = new TradeNioRequest(packs);
            registRequestListener(this.request_22036);
            sendRequest(this.request_22036, false);
        }
    }

    /**
     * Builds one multi-item packet with one item per row, in list order. entrust_mode 1 selects
     * function 18402 and any other mode selects 18400. appropriatenessResult is only written, as
     * field 6225, under the same support-and-flag condition that routes entrustStocks through the
     * appropriateness check.
     */
    private void sendBatchEntrust(List<StockBatchEntrust> entrustList, String appropriatenessResult) {
        String funcType = TradeHelper.entrust_mode == 1 ? "18402" : "18400";
        boolean useRecordedAccount = false;
        if (!(DelegateDataBase.RECORDACCOUNT == null)) {
            for (int i = 0; i < DelegateDataBase.RECORDACCOUNT.length; i++) {
                if (DelegateDataBase.RECORDACCOUNT[i][0].equals("" + TradeHelper.entrust_mode)) {
                    if (DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(TradeLoginUtil.LoginAccount)) {
                        useRecordedAccount = true;
                    }
                }
            }
        }
        DataHolder dataHolder = TradeHelper.getDataHolder(funcType);
        // multiDataBegin and multiDataEnd take the same count, and each item is wrapped in
        // multiDataItemBegin and multiDataItemEnd with its index. Changing the loop bounds must
        // keep these calls matched.
        dataHolder.multiDataBegin(entrustList.size());
        for (int i = 0; i < entrustList.size(); i++) {
            String accountType = entrustList.get(i).getAccountType();
            String accountByType = useRecordedAccount ? TradeHelper.getAccountByType2(accountType) : TradeHelper.getAccountByType(accountType);
            dataHolder.multiDataItemBegin(i);
            dataHolder.setMultiDataItemString("1021", accountType).setMultiDataItemString("1019", accountByType)
                    .setMultiDataItemString("1036", entrustList.get(i).getCode())
                    .setMultiDataItemString("1041", entrustList.get(i).getPrice())
                    .setMultiDataItemString("1040", entrustList.get(i).getNum())
                    .setMultiDataItemString("2315", "4");
            if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8650) {
                dataHolder.setMultiDataItemString("6225", appropriatenessResult);
            }
            dataHolder.multiDataItemEnd(i);
        }
        dataHolder.multiDataEnd(entrustList.size());
        // The sent list is saved before the request goes out, so the reply handler can label reply
        // rows with names and codes.
        this.mSendEntrustTemp = entrustList;
        TradePack[] packs = {new TradePack(dataHolder.getMultiData())};
        this.request_entrust = new TradeNioRequest(packs);
        registRequestListener(this.request_entrust);
        sendRequest(this.request_entrust, true);
    }

    /**
     * List query: entrust_mode 1 picks function 12938 and any other mode picks 12924. It sends
     * only when logged in, so a logged-out refresh leaves the current view untouched.
     */
    private void sendXGRL() {
        if (TradeHelper.hasLogined()) {
            DataHolder dataHolderByFunType = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12938" : "12924");
            dataHolderByFunType.setString("1036", "");
            dataHolderByFunType.setString("1022", "");
            dataHolderByFunType.setString("1023", "");
            dataHolderByFunType.setString("1206", "");
            dataHolderByFunType.setString("1277", "");
            dataHolderByFunType.setString("2315", "4");
            dataHolderByFunType.setString("1972", "");
            dataHolderByFunType.setString("1026", "2");
            TradePack[] packs = {new TradePack(dataHolderByFunType.getData())};
            this.request_query = new TradeNioRequest(packs);
            registRequestListener(this.request_query);
            sendRequest(this.request_query, true);
        }
    }

    private void showDataView() {
        this.llContent.setVisibility(View.VISIBLE);
        this.llNone.setVisibility(View.GONE);
        if (DzhConstCustom.isSupportKcbkzzTip()) {
            showKcbkzzTip();
        }
    }

    /**
     * Confirmation dialog. On confirm, a special typeKey whose first row passes ZsUtils.isHuOrShen
     * goes through the 22036 pre-check first. Every other case places the order directly through
     * entrustStocks.
     */
    private void showDetailInfo(ArrayList<String[]> tableList, String content, List<StockBatchEntrust> entrustList) {
        BaseDialog baseDialog = new BaseDialog();
        String title = "可转债申购信息确认";
        baseDialog.setTitle(title);
        baseDialog.setTableContent(tableList);
        baseDialog.setContent(content);
        final List<StockBatchEntrust> selectedList = entrustList;
        baseDialog.setConfirm("申购", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                List list = selectedList;
                if (ZsUtils.isZsSpecial(zsTypeKey) && ZsUtils.isHuOrShen(((StockBatchEntrust) selectedList.get(0)).getAccountType())) {
                    send22036(list);
                } else {
                    entrustStocks(list);
                }
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }

    private void showKcbkzzTip() {
        // Any parse failure, including an empty preference, falls back to the resource strings
        // with both flags false. If the JSON parses but has no "xzsg" entry, the four fields keep
        // their earlier values. When several entries match, the last one wins.
        String tipJson = SharedPreferencesUtil.getInstance(this.getActivity()).getString("TIP_JSON");
        if (TextUtils.isEmpty(tipJson)) {
            this.kcbkzzTip = this.getResources().getString(R.string.kcbkzz_sg_tip);
            this.kcbkzzTitle = this.getResources().getString(R.string.kcbkzz_title);
            this.kcbkzzConfig = false;
            this.kcbkzzRbFlag = false;
        }
        try {
            JSONArray param = new JSONArray(tipJson);
            JSONArray data = param.getJSONObject(0).getJSONObject("data").getJSONArray("kcbkzz");
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).getString("flag").equals("xzsg")) {
                    this.kcbkzzTip = data.getJSONObject(i).getString("info");
                    this.kcbkzzTitle = data.getJSONObject(i).getString("value");
                    this.kcbkzzConfig = data.getJSONObject(i).getString("config").equals("1");
                    this.kcbkzzRbFlag = data.getJSONObject(i).getString("rb").equals("1");
                }
            }
        } catch (Exception e) {
            this.kcbkzzTip = this.getResources().getString(R.string.kcbkzz_sg_tip);
            this.kcbkzzTitle = this.getResources().getString(R.string.kcbkzz_title);
            this.kcbkzzConfig = false;
            this.kcbkzzRbFlag = false;
        }
        mLlKcbzz.setVisibility(View.VISIBLE);
        // With rb set, the user must tick the box, or open the document, before submitting.
        // Otherwise agreementChecked is forced true and no toggle listener is attached.
        if (kcbkzzRbFlag) {
            mImgKcbzz.setBackgroundResource(R.drawable.check_unselect);
            agreementChecked = false;
            mImgKcbzz.setImageDrawable(getResources().getDrawable(R.drawable.check_unselect));
            mImgKcbzz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreementChecked) {
                        agreementChecked = false;
                        mImgKcbzz.setImageDrawable(getResources().getDrawable(R.drawable.check_unselect));
                    } else {
                        agreementChecked = true;
                        mImgKcbzz.setImageDrawable(getResources().getDrawable(R.drawable.check_select));
                    }
                }
            });
        } else {
            agreementChecked = true;
            mImgKcbzz.setBackgroundResource(R.drawable.gantanhao);
        }
        mTvKcbzz.setText(kcbkzzTitle);
        mTvKcbzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config set opens the tip text as a URL (type "1"). Otherwise the title and tip
                // are shown as plain content (type "0"). In both cases opening the document ticks
                // the box when rb is set.
                if (kcbkzzConfig) {
                    Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("nexturl", kcbkzzTip);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    bundle.putString("title", kcbkzzTitle);
                    bundle.putString("content", kcbkzzTip);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                if (kcbkzzRbFlag) {
                    agreementChecked = true;
                    mImgKcbzz.setImageDrawable(getResources().getDrawable(R.drawable.check_select));
                }
            }
        });
    }

    private void showKzzTip() {
        BaseDialog baseDialog = new BaseDialog();
        // getTechnologyZzTip may return a String, which becomes padded dialog text, or a String
        // array. Only an array of exactly four entries is used: the third and fourth are tested
        // against "1". Any other type or length leaves the dialog with empty content.
        Object technologyZzTip = TradeHelper.getTechnologyZzTip(getActivity());
        String content = "";
        if (technologyZzTip instanceof String) {
            String tip = (String) technologyZzTip;
            if (!TextUtils.isEmpty(tip)) {
                content = "\n" + tip + "\n";
            }
        } else if (technologyZzTip instanceof String[]) {
            String[] tipItems = (String[]) technologyZzTip;
            if (tipItems.length == 4) {
                baseDialog.setSingleProtocolItem(tipItems[0], tipItems[1], tipItems[2].equals("1"), tipItems[3].equals("1"));
            }
        }
        baseDialog.setTitle("提示信息");
        baseDialog.setContent(content);
        baseDialog.setWarnFlag(true);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                checkSubmit();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }

    /**
     * handle6294SpecialForChangchengguorui may add a second button, so it has to run before show.
     */
    private void showResultDialog(SpannableStringBuilder content, DataHolder dataHolder) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("申购结果");
        baseDialog.setContent(content);
        baseDialog.setCancelable(false);
        baseDialog.setConfirm("好的", null);
        handle6294SpecialForChangchengguorui(baseDialog, dataHolder);
        baseDialog.show(getActivity());
    }

    /**
     * Shown only when isSupportShowNewStockRiskTips holds and the flag is 8638 or 8704.
     * onCreateView runs praseXgsgJson under the same condition, so drxgsgts is set by then.
     * Confirming continues with confirm().
     */
    private void showRiskTips() {
        if (drxgsgts.isShowWords()) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(drxgsgts.getValue());
            baseDialog.setContent(drxgsgts.getInfo());
            baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    confirm();
                }
            });
            baseDialog.setCancel(getString(R.string.cancel), null);
            baseDialog.show(getActivity());
        } else {
            BaseDialog baseDialog = new WebViewDialog(drxgsgts.getInfo());
            baseDialog.setTitle(drxgsgts.getValue());
            baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    confirm();
                }
            });
            baseDialog.setCancel(getString(R.string.cancel), null);
            baseDialog.show(getActivity());
        }
    }

    /**
     * The agreement check comes first. Ticked rows are then copied into list, with dialog lines of
     * the form name → "code    number", and an empty selection stops with a toast before any
     * dialog.
     */
    private void checkSubmit() {
        if (!agreementChecked) {
            showInfoDialog("提示", "请阅读协议并打勾");
            return;
        }
        list = new ArrayList<>();
        DialogModel dialogModel = DialogModel.create();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mStockList.size(); i++) {
            if (mStockList.get(i).ischecked()) {
                list.add(mStockList.get(i));
                dialogModel.add(mStockList.get(i).getName(), mStockList.get(i).getCode() + "    " + mStockList.get(i).getNum());
            }
        }
        if (list.size() == 0) {
            showShortToast("请勾选申购项！");
            return;
        }
        if (DzhConstCustom.getFlag() == 8659) {
            sb.append(getString(R.string.trade_newstock_special_tip));
            sb.append("\n");
        }
        sb.append("\n是否确认申购?");
        showDetailInfo(dialogModel.getTableList(), sb.toString(), list);
    }

    /**
     * True when at least one ticked row has type "3", the value read from field 6001 in the list
     * reply.
     */
    private boolean checkContainKzz() {
        boolean isContainKzz = false;
        for (int i = 0; i < mStockList.size(); i++) {
            if (mStockList.get(i).ischecked() && ("3".equals(mStockList.get(i).getType()))) {
                isContainKzz = true;
                break;
            }
        }
        return isContainKzz;
    }

    /**
     * The extra getTechnologyZzTip dialog is only inserted for flag 8627 with a type "3" row
     * ticked. Both paths end in checkSubmit.
     */
    private void confirm() {
        if (checkContainKzz() && DzhConstCustom.getFlag() == 8627) {
            showKzzTip();
        } else {
            checkSubmit();
        }
    }

    /**
     * Only for flag 8617: if any reply row's field 6274 equals one of the five listed codes, the
     * result dialog's cancel slot becomes a button. That button passes the last logged-in holder's
     * account and password to RedirectService with code 5003.
     */
    private void handle6294SpecialForChangchengguorui(final BaseDialog baseDialog, final DataHolder dataHolder) {
        if (DzhConstCustom.getFlag() == 8617) {
            boolean needsPermission = false;
            for (int i = 0; i < dataHolder.getRowCount(); i++) {
                String string = dataHolder.getString(i, "6274");
                if ("251299".equals(string) || "251240".equals(string) || "251259".equals(string) || "251260".equals(string) || "251303".equals(string)) {
                    needsPermission = true;
                    break;
                }
            }
            if (needsPermission) {
                baseDialog.setCancel("权限开通", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount());
                        bundle.putString("password", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccountPassword());
                        intent.putExtras(bundle);
                        RedirectService.getIntent(new RedirectServiceData(getActivity(), intent, 5003));
                    }
                });
            }
        }
    }

    /**
     * Under new-appropriateness support with flag 8650, the order waits for approriatenessSuccess,
     * so the rows are parked in mStockBatchEntrustList. Otherwise it is sent at once with a null
     * result.
     */
    public void entrustStocks(List<StockBatchEntrust> stockList) {
        if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8650) {
            this.mStockBatchEntrustList = stockList;
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, null, null, null, "31", "1", "0");
        } else {
            sendBatchEntrust(stockList, null);
        }
    }

    public void showInfoDialog(String title, String content) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setContent(content);
        baseDialog.setConfirm("确认", null);
        baseDialog.show(getActivity());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are routed by view id. The select-all branch only acts once an adapter exists,
        // that is after the first quantity reply.
        if (id != R.id.all_rl) {
            if (id == R.id.btn_confirm) {
                // This scan only checks that something is ticked. checkSubmit gathers the rows
                // again after any dialogs, so ticks changed in between still count.
                ArrayList checkedList = new ArrayList();
                for (int i = 0; i < this.mStockList.size(); i++) {
                    if (this.mStockList.get(i).ischecked()) {
                        checkedList.add(this.mStockList.get(i));
                    }
                }
                if (checkedList.size() == 0) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle("提示信息");
                    baseDialog.setContent("请选择需要申购的证券!");
                    baseDialog.setConfirm("确定", null);
                    baseDialog.show(getActivity());
                    return;
                }
                if (DzhConstCustom.isSupportShowNewStockRiskTips() && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)) {
                    showRiskTips();
                } else {
                    confirm();
                }
            } else if (id == R.id.btn_risk_more || id == R.id.ll_risk_tips) {
                if (yjdxts.isShowWords()) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(yjdxts.getValue());
                    baseDialog.setContent(yjdxts.getInfo());
                    baseDialog.setConfirm(getString(R.string.confirm), null);
                    baseDialog.show(getActivity());
                } else {
                    BaseDialog baseDialog = new WebViewDialog(yjdxts.getInfo());
                    baseDialog.setTitle(yjdxts.getValue());
                    baseDialog.setConfirm(getString(R.string.confirm), null);
                    baseDialog.show(getActivity());
                }
            }
        } else if (mOnekeyAdapter != null) {
            // Toggling flips isSelectAll and the icon, then ticks or unticks every row through the
            // adapter.
            boolean selectAll = !isSelectAll;
            isSelectAll = selectAll;
            if (selectAll) {
                all_iv.setImageResource(R.drawable.check_select);
                mOnekeyAdapter.checkAll();
                return;
            }
            all_iv.setImageResource(R.drawable.check_unselect);
            mOnekeyAdapter.unCheckAll();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The steps run in a fixed order: the arguments are read, the views are found and given
        // listeners, flag tweaks are applied, and then the first list query is sent. Reordering
        // them would let findViews or initData run without zsTypeKey or without views.
        this.mRootView = layoutInflater.inflate(R.layout.trade_con_entrust_onekey, null);
        initCategory();
        findViews(this.mRootView);
        registerListener();
        initData();
        sendXGRL();
        if (DzhConstCustom.isSupportShowNewStockRiskTips() && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)) {
            praseXgsgJson();
        }
        super.afterCreateView();
        return this.mRootView;
    }

    /**
     * Before onCreateView, mRootView is null, so visibility changes cannot trigger a query on
     * views that do not exist yet.
     */
    @Override
    public void onVisible() {
        if (this.mRootView != null) {
            doRefresh();
        }
    }

    /**
     * Joins the account types and codes of all rows into parallel comma lists in row order. For
     * example, rows (type "1", code "110001") and (type "2", code "120001") give "1,2" and
     * "110001,120001". Nothing is sent when the user is logged out.
     */
    public void sendAvailNumberQuantity() {
        if (TradeHelper.hasLogined()) {
            String accountTypes = "";
            String codes = accountTypes;
            for (int i = 0; i < this.mStockList.size(); i++) {
                if (i == 0) {
                    accountTypes = this.mStockList.get(i).getAccountType();
                    codes = this.mStockList.get(i).getCode();
                } else {
                    accountTypes = accountTypes + "," + this.mStockList.get(i).getAccountType();
                    codes = codes + "," + this.mStockList.get(i).getCode();
                }
            }
            DataHolder dataHolderByFunType = TradeHelper.getDataHolder("22028");
            dataHolderByFunType.setString("1021", accountTypes);
            dataHolderByFunType.setString("1036", codes);
            dataHolderByFunType.setString("1026", "1");
            TradePack[] packs = {new TradePack(dataHolderByFunType.getData())};
            this.request_Quantity = new TradeNioRequest(packs);
            registRequestListener(this.request_Quantity);
            sendRequest(this.request_Quantity, false);
        }
    }

    public void setOnQueryFinishedListener(OnQueryFinishedListener onQueryFinishedListener) {
        this.queryFinishedListener = onQueryFinishedListener;
    }

    @Override
    public void show() {
        super.show();
        if (this.mRootView != null) {
            doRefresh();
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessSuccess(String s) {
        sendBatchEntrust(mStockBatchEntrustList, s);
    }


    @Override
    public void approriatenessDismissRequestDialog() {

    }

    @Override
    public void approriatenessShowRequestDialog() {

    }

    @Override
    public void approriatenessFailByError(String data) {

    }
}
