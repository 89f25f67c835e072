/*
 * Shows a one-tap screen for applying to several new-share offerings at once: it loads the
 * account's subscription quota, lists the offerings the account can apply for, lets the user tick
 * rows and edit quantities, and sends every ticked row in one batch order. Control runs onVisible
 * → sendNewStockEd → quota response → sendXGRL → list response, which fills mSingleInfos and the
 * adapter. Submitting passes through optional risk-tip dialogs, checkSubmit, a confirmation dialog
 * and optionally the appropriateness manager before sendBatchEntrust. The list, the index array
 * mSendStockList, the stored list DataHolder and applyResult are shared fields that the later
 * steps read, so the quota and list responses must arrive before a batch is sent.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A tab fragment that is also the appropriateness listener, so the appropriateness manager calls
 * back into approriatenessSuccess to finish a batch submission that it gated.
 */
public class OneKeyStock extends TradeTabViewBaseFragment implements View.OnClickListener,
        ApproriatenessManager.ApproriatenessListener {
    private TextView entrustTimeTip;
    private TextView mBuyHelp;
    private Button mEntrust;
    private TextView mShValue;
    private ListView mListView;
    private TextView mSzValue;
    private LinearLayout mLinearTip;
    /**
     * Request identities are compared with == in handleResponse and handleTimeout, so each send
     * replaces the field to route its own response.
     */
    private TradeNioRequest request_entrust;
    public TradeNioRequest newStockEdRequest;
    /**
     * Rows of the current list, in response order; each item's index points back to its row in
     * dataHolder, and list positions are what mSendStockList stores.
     */
    private ArrayList<StockBatchEntrust> mSingleInfos;
    /**
     * Selection captured when the appropriateness check starts, replayed by approriatenessSuccess
     * once the check passes.
     */
    private List<StockBatchEntrust> mStockBatchEntrustList;
    private ImageView mqusImg;
    private RelativeLayout all_rl;
    private ImageView all_iv;
    private TextView mCheckStock;
    /**
     * Mirrors whether every row is ticked; flipped by the select-all control and recomputed by
     * MyOnCheckedChangeListener.
     */
    private boolean isSelectAll;
    /**
     * For the k-th sent row, holds its position in mSingleInfos, so the k-th row of the batch
     * response can be matched to a name and code.
     */
    private int[] mSendStockList;
    /**
     * Quota summary text built from the quota response; used as the first line of both result
     * dialogs.
     */
    private String applyResult;
    private TradeNioRequest request_query;

    /**
     * Places the cursor near where the user tapped, assuming every character is equally wide:
     * index = (tap x − left padding) / text width × length. Example: text "1000" 40px wide,
     * padding 10, tap at x=30 gives 20/40×4 = 2, so the cursor lands after "10". The index is
     * capped at the text length, and a negative index (tap inside the padding) leaves the
     * selection unchanged.
     */
    public void changeSelection(float rowx, EditText edt) {
        if (edt.getText() != null) {
            if (!edt.getText().toString().equals("")) {
                int pr = BaseFuction.stringWidthWithSize(edt.getText().toString(), edt.getTextSize());
                int indexMax = (int) ((rowx - edt.getPaddingLeft()) / pr * edt.getText().toString().length());
                if (indexMax > edt.getText().toString().length()) {
                    indexMax = edt.getText().toString().length();
                }
                if (indexMax >= 0) {
                    edt.setSelection(indexMax);
                }
            }
        }
    }

    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    private ShapeButton mBtnRiskMore;
    private TextView mTxTipForXiangcai;
    private TextView mTvTipForGuoyuan;
    private MyAdapter adapter;
    private XgsgTipsBean yjdxts;
    private XgsgTipsBean drxgsgts;

    /**
     * Returns whichever of the two numeric strings is smaller, as its original text, e.g. ("1500",
     * "1000.0") gives "1000.0"; equal values return a. Null, empty or non-numeric input gives
     * null.
     */
    public String getMin(String a, String b) {
        double da;
        double db;
        if (a == null || a.equals("") || b == null || b.equals("")) {
            return null;
        }
        try {
            da = Double.parseDouble(a);
            db = Double.parseDouble(b);
        } catch (Exception e) {
            return null;
        }
        if (da > db) {
            return b;
        }
        return a;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be found before listeners are registered and before handleView writes text
        // into them, so the order of these three calls matters.
        decodeArguments(getArguments());
        View view = inflater.inflate(R.layout.trade_new_stock_onekey, null);
        findViews(view);
        registerListener();
        handleView();
        // When opened with From=Renew the quota and list queries start at once instead of waiting
        // for the tab to become visible.
        if (getArguments() != null) {
            String isRenew = getArguments().getString("From", "");
            if ("Renew".equals(isRenew)) {
                onVisible();
            }
        }
        super.afterCreateView();
        return view;
    }

    private void decodeArguments(Bundle arguments) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a pending appropriateness flow only when this fragment is the manager's current
        // listener, so another screen's flow is not continued here.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness())
                ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    private DataHolder dataHolder;

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeNioResponse trade = (TradeNioResponse) response;
        // All three responses share one DataHolder parse; which branch runs depends only on which
        // request object the response belongs to.
        DataHolder dataHolder = DataHolder.getFrom(trade.getTradePack().getData());
        if (request == request_query) {
            if (dataHolder.isOK()) {
                int rowCount = dataHolder.getRowCount();
                // The list is replaced on every successful query, so ticks and edited quantities
                // from a previous load are dropped.
                mSingleInfos = new ArrayList<>();
                // With no rows the empty-state tip is shown and the old dataHolder field is kept,
                // since it is assigned only below.
                if (rowCount == 0) {
                    mLinearTip.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                mLinearTip.setVisibility(View.GONE);
                // Kept for sendBatchEntrust, which reads each row's account type back from it by
                // item index.
                this.dataHolder = dataHolder;
                for (int i = 0; i < rowCount; i++) {
                    StockBatchEntrust item = new StockBatchEntrust();
                    item.setIndex(i);
                    String name = dataHolder.getString(i, "1037");
                    item.setName(name == null ? "" : name.trim());
                    String code = dataHolder.getString(i, "1036");
                    item.setCode(code == null ? "" : code.trim());
                    String price = dataHolder.getString(i, "1116");
                    item.setPrice(price == null ? "" : price.trim());
                    String atype = dataHolder.getString(i, "1021");
                    item.setAccountType(atype == null ? "" : atype.trim());
                    // Missing values for the two limit fields default to "0", so a row with either
                    // missing ends with an available amount of 0.
                    String a = dataHolder.getString(i, "2323");
                    a = (a == null ? "0" : a.trim());
                    String b = dataHolder.getString(i, "6138");
                    b = (b == null ? "0" : b.trim());

                    String unit_limit = Functions.nonNull(dataHolder.getString(i, "6281"));

                    // The available quantity is the smaller of the two limits, rounded down to a
                    // whole multiple of the row's unit when that unit is positive. Example: limits
                    // 1234 and 2000 with unit 500 give min 1234, then 1234/500×500 = 1000; with
                    // unit 0 or missing, 1234 is kept. Non-numeric limits give "0".
                    String avan = getMin(a, b);
                    //金额是股票数量的倍数
                    if (avan == null) {
                        avan = "0";
                    } else {
                        if (Util.getSafeDouble(unit_limit) > 0) {
                            int cnt = (int) Util.getSafeDouble(avan);
                            int mod = (int) Util.getSafeDouble(unit_limit);
                            avan = String.valueOf((cnt / mod) * mod);
                        }
                    }
                    item.setAvanum(avan);
                    // The editable quantity starts equal to the available quantity.
                    item.setNum(item.getAvanum());
                    mSingleInfos.add(item);
                }
                // The adapter is created once; later loads only refresh it and scroll the list
                // back to the top.
                if (adapter == null) {
                    adapter = new MyAdapter();
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    mListView.scrollTo(0, 0);
                }
                // Auto-ticks every row whose quantity is positive after each load.
                setSelectAllAva(mSingleInfos);
            } else {
                Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (request == request_entrust) {
            // 批量申购 response
            String apply = "您当前申购额度为：" + applyResult + "\n";
            if (dataHolder.isOK()) {
                int rowCount = dataHolder.getRowCount();
                if (rowCount == 0) {
                    return;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(apply);
                int a = apply.length();
                for (int i = 0; i < rowCount; i++) {
                    String code = mSingleInfos.get(mSendStockList[i]).getCode();
                    String name = mSingleInfos.get(mSendStockList[i]).getName();
                    String result = dataHolder.getString(i, "6146");
                    String ensend = dataHolder.getString(i, "6147");
                    if (result.equals("0")) {
                        String str = name + "(" + code + ") " + "申购失败" + "\n" + "原因：" + ensend + "\n";
                        style.append(str);
                        style.setSpan(new ForegroundColorSpan(Color.RED), a, a + str.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        // a tracks the running end of the text so each span covers exactly the
                        // line just appended.
                        a = a + str.length();
                        apply = apply + str;
                    } else if (result.equals("1")) {
                        String str = name + "(" + code + ") " + "申购成功" + "\n" + "委托编号：" + ensend + "\n";
                        style.append(str);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), a, a + str.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        a = a + str.length();
                        apply = apply + str;
                    }
                }
                // Selections are cleared after a successful batch so a second tap does not resend
                // the same rows.
                setAllCancel();
                showResultDialog(style, dataHolder);
            } else {
                // On a failed batch the quota line is followed by the server's message, which
                // alone is coloured red.
                String errMsg = dataHolder.getMessage();
                apply = apply + errMsg;
                int start = apply.indexOf(errMsg);
                SpannableStringBuilder style = new SpannableStringBuilder(apply);
                style.setSpan(new ForegroundColorSpan(Color.RED), start, start + errMsg.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("申购结果");
                dialog.setContent(style);
                dialog.setCancelable(false);
                dialog.setConfirm("好的",null);
                dialog.show(getActivity());
            }


        } else if (request == newStockEdRequest) {
            // The list query is chained off the quota response and runs whether or not the quota
            // request succeeded, so one onVisible loads both.
            sendXGRL();
            if (dataHolder.isOK()) {
                String stshValue = "";
                String stszValue = "";
                String stkcbanValue = "";
                int rowCount = dataHolder.getRowCount();
                if (rowCount > 0) {
                    // Rows are split by account type: type "3" supplies the first market's quota
                    // plus the extra value shown in mTechValue, type "2" the second market's
                    // quota; other types are ignored and a later matching row overwrites an
                    // earlier one.
                    for (int i = 0; i < rowCount; i++) {
                        String account = dataHolder.getString(i, "1021");
                        if (!TextUtils.isEmpty(account)) {
                            account = account.trim();
                        }
                        if (account.equals("3")) {
                            // 上海
                            stshValue = dataHolder.getString(i, "1060");
                            if (!TextUtils.isEmpty(stshValue)) {
                                stshValue = stshValue.trim();
                            }
                            stkcbanValue = Functions.nonNull(dataHolder.getString(i, "6288")).trim();
                        } else if (account.equals("2")) {
                            // 深圳
                            stszValue = dataHolder.getString(i, "1060");
                            if (!TextUtils.isEmpty(stszValue)) {
                                stszValue = stszValue.trim();
                            }
                        }
                    }
                }
                // Empty quotas display as "0股".
                mShValue.setText(TextUtils.isEmpty(stshValue) ? "0股" : stshValue + "股");
                mSzValue.setText(TextUtils.isEmpty(stszValue) ? "0股" : stszValue + "股");
                mTechValue.setText(TextUtils.isEmpty(stkcbanValue) ? "0股" : stkcbanValue + "股");

                // Uses the three-value template under the same condition that findViews uses to
                // show the extra row, so the dialog text and the visible rows agree.
                if (DzhConstCustom.supportTechnology() && !TradeHelper.isSubscriptionNewShares()) {
                    applyResult = getResources().getString(R.string.new_stock_apply_max_hint_with_technology,
                            TextUtils.isEmpty(stshValue) ? "0" : stshValue,
                            TextUtils.isEmpty(stszValue) ? "0" : stszValue,
                            TextUtils.isEmpty(stkcbanValue) ? "0" : stkcbanValue);
                } else {
                    applyResult = getResources().getString(R.string.new_stock_apply_max_hint,
                            TextUtils.isEmpty(stshValue) ? "0" : stshValue,
                            TextUtils.isEmpty(stszValue) ? "0" : stszValue);
                }

            } else {
                Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Each time the tab becomes visible both queries are re-run from the quota step.
     */
    @Override
    public void onVisible() {
        sendNewStockEd();
    }
    /**
     * 查询批量新股可申购的信息
     */
    private void sendXGRL() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper
                .getDataHolder(TradeHelper.entrust_mode == 1 ? "12938"
                        : "12924");
        dataHolder.setString("1036", "").setString("1022", "").setString("1023", "")
                .setString("1206", "").setString("1277", "").setString("2315", "4").setString("1972", "");
        TradePack pack = new TradePack(dataHolder.getData());
        request_query = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_query);
        sendRequest(request_query, true);
    }
    /**
     * 获取新股申购额度
     */
    private void sendNewStockEd() {
        DataHolder dataHolder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12558" : "12556");
        TradePack pack = new TradePack(dataHolder.getData());
        newStockEdRequest = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(newStockEdRequest);
        sendRequest(newStockEdRequest, true);
    }
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A batch timeout gets a separate message because the order may still have reached the
        // server even though no reply arrived.
        if (request == request_entrust) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        } else
            prmptExecption("请求超时。");

    }

    /**
     * Posts the prompt through runOnUiThread so it shows on the UI thread whichever thread calls
     * this.
     */
    private void prmptExecption(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(text);
            }
        });
    }

    /**
     * The risk-tip views are looked up before praseXgsgJson runs, because it writes into them.
     */
    private void findViews(View view) {
        mTvTipForGuoyuan = (TextView) view.findViewById(R.id.tv_tip_for_guoyuan);
        mShValue = (TextView) view.findViewById(R.id.shStockValue);
        mSzValue = (TextView) view.findViewById(R.id.szStockValue);
        mTechValue = (TextView) view.findViewById(R.id.techStockValue);
        mListView = (ListView) view.findViewById(R.id.listview);
        all_rl = (RelativeLayout) view.findViewById(R.id.all_rl);
        all_iv = (ImageView) view.findViewById(R.id.all_iv);
        mEntrust = (Button) view.findViewById(R.id.sendEntrust);
        mBuyHelp = (TextView) view.findViewById(R.id.buyHelp);
        mqusImg = (ImageView) view.findViewById(R.id.question);
        mLinearTip = (LinearLayout) view.findViewById(R.id.linear_no);
        mCheckStock = (TextView) view.findViewById(R.id.check);
        entrustTimeTip = (TextView) view.findViewById(R.id.entrustTimeTip);
        mTxTipForXiangcai = (TextView) view.findViewById(R.id.tv_remind);
        mLlRiskTips = (LinearLayout) view.findViewById(R.id.ll_risk_tips);
        mTvRiskTips = (MarqueenText) view.findViewById(R.id.tv_risk_tips);
        mBtnRiskMore = (ShapeButton) view.findViewById(R.id.btn_risk_more);
        if (DzhConstCustom.isSupportShowNewStockRiskTips()) {//一键打新风险提示语
            praseXgsgJson();
        }

        if (DzhConstCustom.getFlag() == 8639) {//一键打新的基本面介绍文字调整
            mBuyHelp.setText("新股基本面介绍");
        }
        // The extra quota row and its divider are shown only when the technology feature is on and
        // isSubscriptionNewShares is false.
        if (DzhConstCustom.supportTechnology() && !TradeHelper.isSubscriptionNewShares()) {
            view.findViewById(R.id.llTech).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vLine).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.llTech).setVisibility(View.GONE);
            view.findViewById(R.id.vLine).setVisibility(View.GONE);
        }
    }
    private TextView mTechValue;
    private void handleView() {
        // Sets the default timing text; under flag 8635 it is replaced by the same text followed
        // by the stored tip from getXgsgTswz.
        entrustTimeTip.setText("上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00 ");
        if (DzhConstCustom.getFlag() == 8635) {
            entrustTimeTip.setText(
                    "上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00\n"
                            + getXgsgTswz());
        }
        if (DzhConstCustom.getFlag() == 8627) {
            mTxTipForXiangcai.setVisibility(View.VISIBLE);
        }
        if (DzhConstCustom.getFlag() == 8661) {
            mTvTipForGuoyuan.setVisibility(View.VISIBLE);
            mTvTipForGuoyuan.setText(getResources().getString(R.string.shengou_newstock_tip_for_guoyuan));
        }
    }

    /**
     * Reads the stored tip JSON and returns info from the first element's data.xgsg[0]; a missing
     * preference or any parse or path error gives "".
     */
    private String getXgsgTswz() {
        String js = SharedPreferencesUtil.getInstance(getActivity()).getString("TIP_JSON");
        if (TextUtils.isEmpty(js)) {
            return "";
        } else {
            try {
                JSONArray arr = new JSONArray(js);
                js = arr.getJSONObject(0).getJSONObject("data").getJSONArray("xgsg").getJSONObject(0).getString("info");
            } catch (Exception e) {
                js = "";
            }
            return js;
        }
    }
    private void registerListener() {
        mBuyHelp.setOnClickListener(this);
        mqusImg.setOnClickListener(this);
        all_rl.setOnClickListener(this);
        mEntrust.setOnClickListener(this);
        mCheckStock.setOnClickListener(this);
        mLlRiskTips.setOnClickListener(this);
        mBtnRiskMore.setOnClickListener(this);
        // Select-all starts off with its unticked icon, matching a list that has no rows yet.
        isSelectAll = false;
        all_iv.setImageResource(R.drawable.check_unselect);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buyHelp) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            // A stored URL takes priority; the string resource is used only when the preference is
            // empty. The R.id.check branch below opens the same page the same way.
            String url = SharedPreferencesUtil.getInstance(getActivity()).getString("NEW_STOCK_URL");
            bundle.putString("nexturl",
                    TextUtils.isEmpty(url) ? getResources().getString(R.string.TRADE_NEW_STOCK_ANALYSE_URL) : url);
            bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(bundle);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        } else if (id == R.id.all_rl) {
            // Toggling does nothing while the list is empty; turning it off clears every tick, and
            // the icon then follows through the checkbox listener as rows rebind.
            if (mSingleInfos != null && mSingleInfos.size() > 0) {
                isSelectAll = isSelectAll ? false : true;
                if (isSelectAll) {
                    setSelectAll(mSingleInfos);
                } else {
                    setAllCancel();
                }
            }
        } else if (id == R.id.sendEntrust) {
            // Submission needs at least one ticked row, otherwise a prompt dialog is shown and
            // nothing is sent.
            if (mSingleInfos == null || mSingleInfos.size() <= 0) {
                return;
            }
            List<StockBatchEntrust> selectedList = new ArrayList<StockBatchEntrust>();
            for (int i = 0; i < mSingleInfos.size(); i++) {
                if (mSingleInfos.get(i).ischecked()) {
                    selectedList.add(mSingleInfos.get(i));
                }
            }
            if (selectedList.size() == 0) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示信息");
                dialog.setContent("请选择需要申购的证券!");
                dialog.setConfirm("确定",null);
                dialog.show(getActivity());
                return;
            }

            // When risk tips are enabled, the pre-buy tip dialog must be confirmed before
            // checkSubmit runs; cancelling there aborts the submission.
            if (DzhConstCustom.isSupportShowNewStockRiskTips()) {//一键打新买入前的风险提示语
                showBuyRiskTips();
            } else {
                checkSubmit();

            }
        } else if (id == R.id.check) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            String url = SharedPreferencesUtil.getInstance(getActivity()).getString("NEW_STOCK_URL");
            bundle.putString("nexturl",
                    TextUtils.isEmpty(url) ? getResources().getString(R.string.TRADE_NEW_STOCK_ANALYSE_URL) : url);
            bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(bundle);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        } else if (id == R.id.question) {//申购额度的弹出框
            String visbleContent="";
            // The quota explanation text depends on isSubscriptionNewShares.
            if(TradeHelper.isSubscriptionNewShares()){
                visbleContent="申购额度由您同一个身份证名下的账户在申购前的第22个交易日至前2个交易日的平均持仓市值计算所得：沪深5000元市场=1个申购单位（500股）。";
            }else{
                visbleContent="申购额度由您同一个身份证名下的账户在申购前第22个交易日至申购前2个交易日的平均持仓市值计算所得：一万元市值=沪市1个申购单位=深市2个申购单位=1000股（科创板1万市值=2个申购单位=1000股）";
            }
            BaseDialog baseDialog1 = new BaseDialog();
            baseDialog1.setContent(visbleContent);
            baseDialog1.setConfirm("确定",null);
            baseDialog1.show(getActivity());
        } else if (id == R.id.ll_risk_tips || id == R.id.btn_risk_more) {
            showRiskTips();
        }

    }

    /**
     * Rebuilds the selection at confirm time and fills mSendStockList in the same pass order, so
     * the k-th selected item is always mSingleInfos[mSendStockList[k]], the mapping the batch
     * response relies on.
     */
    private void checkSubmit() {
        List<StockBatchEntrust> selectedList = new ArrayList<StockBatchEntrust>();
        for (int i = 0; i < mSingleInfos.size(); i++) {
            if (mSingleInfos.get(i).ischecked()) {
                selectedList.add(mSingleInfos.get(i));
            }
        }
        mSendStockList = new int[selectedList.size()];
        for (int i = 0, b = 0; i < mSingleInfos.size(); i++) {
            if (mSingleInfos.get(i).ischecked()) {
                mSendStockList[b] = i;
                b++;
            }
        }
        if (selectedList.size() == 0) {
            return;
        }
        String tip = "";
        if (DzhConstCustom.getFlag() == 8659) {
            tip = getString(R.string.trade_newstock_special_tip);
        }
        String notice = tip + "确认是否申购?";

        // Each confirmation row shows the name against the code and the quantity that will be
        // sent.
        DialogModel model = DialogModel.create();
        for (int i = 0; i < selectedList.size(); i++) {
            StockBatchEntrust single = selectedList.get(i);
            // 证券名称、证券代码、申购数量
            model.add(single.getName(), single.getCode() + "    " + single.getNum());
        }

        // Under flag 8621 a notice dialog comes first and only its continue button opens the
        // confirmation; the model and list are copied into local variables the anonymous listener
        // can capture.
        if (DzhConstCustom.getFlag() == 8621) {
            DialogModel dialogModel = model;
            List<StockBatchEntrust> temp = selectedList;
            promptTrade("特别提示","1、请于T+2日（T日是指新股申购日，下同）及时查询中签结果。\n"
                    + "2、如果您中签，请您依据中签结果履行资金交收义务，确保您的账户在T+2日16：00有足够的新股认购资金。新股认购资金不足的，不足部分视为放弃认购，由此产生 "
                    + "的后果及相关法律责任，由您自行承担。根据新股申购规定，如果您连续12个月内累计出现3次中签但未足额缴纳款的情形时，6个月内不得参与网上新股申购。\n"
                    + "3、如果您在同一日中签多只新股，您可于T+2日16:00前自行设置缴款顺序。\n"
                    + "若T+2日16：00，您的资金不足够缴付新股认购款总额，我公司将按照您设置的缴款顺序进行多只中签新股扣款；若您于T+2日16:00前未自行设置缴款顺序，我公司 将按照中签新股待缴款金额从小到大的顺序依次扣款，不足部分视为放弃认购，由此产生的后果及相关法律责任，由您自行承担。",
                            "继续申购", "取消申购",
                    new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {

                            showDetailInfo(dialogModel.getTableList(), "确认是否申购?", temp);
                        }
                    }, null, null);
        } else {
            showDetailInfo(model.getTableList(), notice, selectedList);

        }

    }
    /**
     * Builds one multi-item request with one item per selected row; the
     * begin/item-begin/item-end/end calls must stay paired in this order around each item.
     */
    private void sendBatchEntrust(List<StockBatchEntrust> list, String orderId) {
        String funId = "18400";
        if (TradeHelper.entrust_mode == 1) {
            funId = "18402";
        }

        // Uses the second account lookup when a recorded-account row matches both the current
        // entrust_mode and the logged-in account.
        boolean useSecondAccount = false;
        if (DelegateDataBase.RECORDACCOUNT != null) {
            for (int k = 0; k < DelegateDataBase.RECORDACCOUNT.length; k++) {
                if (DelegateDataBase.RECORDACCOUNT[k][0].equals(TradeHelper.entrust_mode + "")) {
                    if (DelegateDataBase.getInstance().RECORDACCOUNT[k][1].equals(TradeLoginUtil.LoginAccount)) {
                        useSecondAccount = true;
                    }

                }
            }
        }

        DataHolder dataHolder = TradeHelper.getDataHolder(funId);
        dataHolder.multiDataBegin(list.size());
        for (int i = 0; i < list.size(); i++) {
            // Account type comes from the stored list DataHolder at the item's original row, so
            // the batch must be built from the same load that filled mSingleInfos.
            String type = this.dataHolder.getString(list.get(i).getIndex(), "1021");
            String accountCode = useSecondAccount ? TradeHelper.getAccountByType2(type) : TradeHelper.getAccountByType(type);
            dataHolder.multiDataItemBegin(i);
            dataHolder.setMultiDataItemString("1021", type)
                    .setMultiDataItemString("1019", accountCode).setMultiDataItemString("1036", list.get(i).getCode())
                    .setMultiDataItemString("1041", list.get(i).getPrice()).setMultiDataItemString("1040", list.get(i).getNum())
                    .setMultiDataItemString("2315", "4");
            // The appropriateness order id is attached only under flag 8650, the same case in
            // which showDetailInfo routes through the appropriateness check.
            if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8650) {
                dataHolder.setMultiDataItemString("6225", orderId);
            }
            dataHolder.multiDataItemEnd(i);
        }
        dataHolder.multiDataEnd(list.size());
        TradePack pack = new TradePack(dataHolder.getMultiData());
        request_entrust = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_entrust);
        sendRequest(request_entrust, true);
    }
    /**
     * Clears every tick but leaves isSelectAll and the icon alone; rebinding rows fires the
     * checkbox listener, which resets them.
     */
    private void setAllCancel() {
        for (int i = 0; i < mSingleInfos.size(); i++) {
            mSingleInfos.get(i).setIschecked(false);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Ticks every row and sets the select-all flag and icon directly; an empty or null list is
     * left unchanged.
     */
    private void setSelectAll(List<StockBatchEntrust> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (StockBatchEntrust key : list) {
            key.setIschecked(true);
        }
        isSelectAll = true;
        all_iv.setImageResource(R.drawable.check_select);
        adapter.notifyDataSetChanged();
    }
    /**
     * Ticks only rows with a positive quantity and never unticks; under flag 8639 nothing is
     * auto-ticked.
     */
    private void setSelectAllAva(List<StockBatchEntrust> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (DzhConstCustom.getFlag() == 8639) {//取消一键打新的列表选股
            return;
        }
        for (StockBatchEntrust key : list) {
            if (Functions.parseFloat(key.getNum()) > 0f) {
                key.setIschecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * On confirm, flags 8650 and 8654 hand the selection to the appropriateness manager, whose
     * success callback sends the batch; other cases send at once with no order id. Flag 8654
     * checks only the first selected row's code and account.
     */
    private void showDetailInfo(ArrayList<String[]> tableList, String notice, final List<StockBatchEntrust> selectedList) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("批量申购信息确认");
        dialog.setTableContent(tableList);//解析显示的内容
        dialog.setContent(notice);
        dialog.setConfirm("申购", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8650) {
                    mStockBatchEntrustList = selectedList;

                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), OneKeyStock.this, "", null,
                            null, "30", "1", "0");
                } else if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8654) {
                    ApproriatenessManager.getInstance().clearData();
                    mStockBatchEntrustList = selectedList;
                    StockBatchEntrust stockBatchEntrust = mStockBatchEntrustList.get(0);
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), OneKeyStock.this,
                            stockBatchEntrust.getCode(), stockBatchEntrust.getAccountType(),
                            TradeHelper.getAccountByType(stockBatchEntrust.getAccountType()), "30", "1", "0");
                } else {
                    sendBatchEntrust(selectedList, null);
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * Shows the pre-buy tip as plain text or, when isShowWords is false, as a web dialog built
     * from info; confirming either one continues to checkSubmit. Under flag 8665 the confirm label
     * changes.
     */
    private void showBuyRiskTips() {

        if (drxgsgts.isShowWords()) {
            BaseDialog baseDialog2 = new BaseDialog();
            baseDialog2.setTitle(drxgsgts.getValue());
            baseDialog2.setContent(drxgsgts.getInfo());
            baseDialog2.setConfirm((DzhConstCustom.getFlag() == 8665)
                            ? "已知晓并同意" : getString(R.string.confirm),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            checkSubmit();
                        }
                    });
            baseDialog2.setCancel(getString(R.string.cancel), null);
            baseDialog2.show(getActivity());

        } else {
            WebViewDialog xgsgWebViewDialog = new WebViewDialog(drxgsgts.getInfo());
            xgsgWebViewDialog.setTitle(drxgsgts.getValue());
            xgsgWebViewDialog.setConfirm((DzhConstCustom.getFlag() == 8665)
                            ? "已知晓并同意" : getString(R.string.confirm),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            checkSubmit();
                        }
                    });
            xgsgWebViewDialog.setCancel(getString(R.string.cancel), null);
            xgsgWebViewDialog.show(getActivity());
        }
    }

    /**
     * Not cancelable, so the user must acknowledge; on confirm, outside flag 8617, the follow-up
     * tip step runs.
     */
    private void showResultDialog(SpannableStringBuilder style, final DataHolder holder) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("申购结果");
        dialog.setContent(style);
        dialog.setCancelable(false);
        dialog.setConfirm("好的",new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (!(DzhConstCustom.getFlag() == 8617)) {
                    handleCdrTip(holder);
                }
            }
        });
        handle6294SpecialForChangchengguorui(dialog, holder);
        dialog.show(getActivity());
    }
    /**
     * Only under flag 8617: if any response row carries one of the listed codes, a second button
     * opens a redirect page, passing the last logged-in holder's account details in the bundle.
     */
    private void handle6294SpecialForChangchengguorui(final BaseDialog dialog, DataHolder holder) {
        if (DzhConstCustom.getFlag() == 8617) {
            boolean isCDRStocks = false;
            for (int i = 0; i < holder.getRowCount(); ++i) {
                String code = holder.getString(i,"6274");
                if("251299".equals(code) || "251240".equals(code) || "251259".equals(code)
                        || "251260".equals(code) || "251303".equals(code)){
                    isCDRStocks = true;
                    break;
                }
            }
            if(isCDRStocks){
                dialog.setCancel("权限开通",  new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Intent mIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount());
                        bundle.putString("password",  DelegateLoginManager.getInstance().getLastLoginedHolder().getAccountPassword());
                        mIntent.putExtras(bundle);
                        RedirectService.getIntent(new RedirectServiceData(getActivity(),
                                mIntent, 5003));
                    }
                });
            }
        }
    }
    /**
     * Kept as a field because the confirm listener reads it after the loop has finished.
     */
    private String cdrCode = null;
    /**
     * Picks the tip for the first row whose code matches either listed value; with no match no
     * dialog appears. On confirm the matched code is handed to TradeHelper.handleEntrust.
     */
    private void handleCdrTip(DataHolder holder) {
        if (DzhConstCustom.isSupportCDRPermission()) {
            String tip = null;
            cdrCode = null;
            for (int i = 0; i < holder.getRowCount(); ++i) {
                cdrCode = holder.getString(i, "6274");
                if ("251240".equals(cdrCode)) {
                    tip = getResources().getString(R.string.trade_cdr_sign_depository_voucher_tip);
                    break;
                } else if ("251241".equals(cdrCode)) {
                    tip = getResources().getString(R.string.trade_cdr_sign_innovate_stock_tip);
                    break;
                }
            }

            if (!TextUtils.isEmpty(tip)) {
                BaseDialog dialog = new BaseDialog();
                dialog.setContent(tip);
                dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if(!TextUtils.isEmpty(cdrCode)){
                            TradeHelper.handleEntrust(cdrCode, getActivity());
                        }
                    }
                });
                dialog.show(getActivity());
            }
        }

    }

    /**
     * 打新风险提示语
     */
    private void showRiskTips() {

        if (yjdxts.isShowWords()) {
            BaseDialog riskTipsDialog = new BaseDialog();
            riskTipsDialog.setTitle(yjdxts.getValue());
            riskTipsDialog.setContent(yjdxts.getInfo());
            riskTipsDialog.setConfirm((DzhConstCustom.getFlag() == 8665)
                            ? "已知晓并同意" : getString(R.string.confirm),
                    null);
            riskTipsDialog.show(getActivity());
        } else {
            WebViewDialog riskTipsDialog = new WebViewDialog(yjdxts.getInfo());
            riskTipsDialog.setTitle(yjdxts.getValue());
            riskTipsDialog.setConfirm((DzhConstCustom.getFlag() == 8665)
                            ? "已知晓并同意" : getString(R.string.confirm),
                    null);
            riskTipsDialog.show(getActivity());
        }
    }
    /**
     * 解析风险提示语json
     */
    private void praseXgsgJson() {
        yjdxts = NewShareHelper.praseXgsgJson("yjdxts");
        if (yjdxts != null) {
            if (DzhConstCustom.getFlag() == 8639) {
                showRiskTips();
            } else
            {
                mLlRiskTips.setVisibility(View.VISIBLE);
                if (yjdxts.isShowWords()) {
                    mTvRiskTips.setText(yjdxts.getInfo());
                } else {
                    mTvRiskTips.setText(yjdxts.getValue());
                }
            }
        } else {
            yjdxts = new XgsgTipsBean();
        }
        //一键打新风险提示语
        drxgsgts = NewShareHelper.praseXgsgJson("drxgsgts");
        if (drxgsgts == null) {
            drxgsgts = new XgsgTipsBean();
        }
    }

    @Override
    public void approriatenessFailByError(String data) {
        // Error text is shown only when provided.
        if (data != null) {
            promptTrade(data);
        }
    }
    @Override
    public void approriatenessSuccess(String orderId) {
        // Sends the selection stored in showDetailInfo together with the order id from the
        // appropriateness check.
        sendBatchEntrust(mStockBatchEntrustList, orderId);
    }
    @Override
    public void approriatenessShowRequestDialog() {
    }
    @Override
    public void approriatenessDismissRequestDialog() {

    }
    @Override
    public void approriatenessFailByNetwork() {
    }
    /**
     * Binds mSingleInfos to rows with a checkbox and an editable quantity; index and rowx remember
     * the last tapped quantity field, so after any notifyDataSetChanged that row gets its focus
     * back and its cursor placed again by changeSelection.
     */
    public class MyAdapter extends BaseAdapter {
        private int index = -1;
        private float rowx = -1;
        @Override
        public int getCount() {
            return mSingleInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mSingleInfos.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            MyOnCheckedChangeListener onCheckedChangeListener;
            MTextWatcher watcher;
            // Reused rows carry their holder and both listeners as view tags keyed by child ids,
            // so one listener of each kind stays attached per row view.
            LayoutInflater inflater = getLayoutInflater(null);
            if (view == null) {
                view = inflater.inflate(R.layout.onekey_item, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkItem);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tvCode = (TextView) view.findViewById(R.id.tv_code);
                viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tvAvanum = (TextView) view.findViewById(R.id.tv_avanum);
                viewHolder.etNum = (EditText) view.findViewById(R.id.et_num);

                onCheckedChangeListener = new MyOnCheckedChangeListener();
                viewHolder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

                watcher = new MTextWatcher();
                viewHolder.etNum.addTextChangedListener(watcher);

                view.setTag(viewHolder);
                view.setTag(viewHolder.checkBox.getId(), onCheckedChangeListener);
                view.setTag(viewHolder.etNum.getId(), watcher);
                viewHolder.ignoreChange = false;
            } else {
                viewHolder = (ViewHolder) view.getTag();
                onCheckedChangeListener = (MyOnCheckedChangeListener) view
                        .getTag(viewHolder.checkBox.getId());
                watcher = (MTextWatcher) view.getTag(viewHolder.etNum.getId());
                viewHolder.ignoreChange = false;
            }

            if (mSingleInfos == null || mSingleInfos.size()<= position) {
                return view;
            }
            viewHolder.tvName.setText(mSingleInfos.get(position).getName());
            viewHolder.tvCode.setText(mSingleInfos.get(position).getCode());
            viewHolder.tvPrice.setText(mSingleInfos.get(position).getPrice());
            viewHolder.tvAvanum.setText(mSingleInfos.get(position).getAvanum());
            // Position is set before setText below, because setText fires afterTextChanged, which
            // writes the quantity into the item at the watcher's position.
            watcher.setPosition(position);
            // The watcher only gets a holder under flag 8678; without it, onTextChanged returns at
            // once and only afterTextChanged runs.
            if (DzhConstCustom.getFlag() == 8678) {
                watcher.setViewHolder(viewHolder);
            }
            // Returning false lets the EditText handle the touch normally; the listener only
            // records which row and x position were tapped on release.
            viewHolder.etNum.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = position;
                        rowx = event.getX();
                    }
                    return false;
                }
            });
            viewHolder.etNum.clearFocus();
            if (index != -1 && index == position) {
                viewHolder.etNum.requestFocus();
            }
            viewHolder.etNum.setText(mSingleInfos.get(position).getNum());
            if (index != -1 && index == position) {
                changeSelection(rowx, viewHolder.etNum);
            }
            // Position is set before setChecked, which fires the listener only when the state
            // changes, and that listener then refreshes the whole list.
            onCheckedChangeListener.setPosition(position);
            viewHolder.checkBox.setChecked(mSingleInfos.get(position).ischecked());
            // Quantity can be edited only on ticked rows.
            viewHolder.etNum.setEnabled(mSingleInfos.get(position).ischecked());
            return view;
        }

    }
    /**
     * Stores the new tick on the item, recomputes whether every row is ticked to keep the
     * select-all flag and icon in step, then refreshes the list.
     */
    public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        public int position;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSingleInfos.get(position).setIschecked(isChecked);
            boolean isSelectAll = true;
            for (StockBatchEntrust key : mSingleInfos) {
                if (!key.ischecked()) {
                    isSelectAll = false;
                    break;
                }
            }
            if (isSelectAll) {
                OneKeyStock.this.isSelectAll = true;
                all_iv.setImageResource(R.drawable.check_select);
            } else {
                OneKeyStock.this.isSelectAll = false;
                all_iv.setImageResource(R.drawable.check_unselect);
            }
            adapter.notifyDataSetChanged();
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public EditText etNum;
        public TextView tvName;
        public TextView tvCode;
        public TextView tvPrice;
        public TextView tvAvanum;
        /**
         * Set false on each bind; MTextWatcher uses it to let the bind-time setText pass untouched
         * and to act on later edits.
         */
        public boolean ignoreChange;
    }

    public class MTextWatcher implements TextWatcher {

        public int position = 0;
        public ViewHolder viewHolder;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The first change after a bind (the adapter's setText) only arms ignoreChange. After
         * that, a field reading "0" with the cursor at the start is cleared, and an emptied field
         * is set back to "0" with the cursor at the end; otherwise a leading character "0" is
         * dropped, e.g. typing 5 after "0" gives "05" and then "5". The setText calls here
         * re-enter this method.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ((viewHolder == null)) {
                return;
            }
            int selectStart = viewHolder.etNum.getSelectionStart();
            if (viewHolder.ignoreChange) {
                if (selectStart == 0) {
                    if (s.toString().equals("0")) {
                        viewHolder.etNum.setText("");
                        return;
                    } else if (s.toString().equals("")) {
                        viewHolder.ignoreChange = false;
                        viewHolder.etNum.setText("0");
                        viewHolder.etNum.setSelection(viewHolder.etNum.getText().toString().length());
                        return;
                    }
                } else if (viewHolder.etNum.getText().toString().startsWith("0")) {
                    viewHolder.etNum.setText(s.toString().substring(1));
                    viewHolder.etNum.setSelection(viewHolder.etNum.getText().toString().length());
                    return;
                }
            } else {
                viewHolder.ignoreChange = true;
            }
        }

        /**
         * An empty field is stored as "0", so the item's quantity is never an empty string.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals("")) {
                mSingleInfos.get(position).setNum("0");
            } else {
                mSingleInfos.get(position).setNum(s.toString());
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }



}
