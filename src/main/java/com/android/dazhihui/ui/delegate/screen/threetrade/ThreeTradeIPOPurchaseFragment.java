/*
 * Screen for entering a new-share subscription (curType 4097) or inquiry (4098) order, sitting
 * above an offerings table supplied by the base fragment. An offering reaches the form in one of
 * three ways: from the fragment arguments, from a table row click, or from a lookup fired when six
 * characters are typed into the code field. dataInput then shows the offering's price and quantity
 * ranges and selects a matching shareholder account. Typing a price triggers a debounced request
 * for the available quantity, whose reply fills the label that the half, third and all buttons
 * read back. The operate button validates the input, may show a risk-tips dialog, and then shows a
 * confirm dialog whose confirm sends the order; the appropriateness success callback can also send
 * it with a bank key.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Every button registered in registerListener routes to onClick here. approriatenessSuccess is the
 * second route by which an order is sent.
 */
public class ThreeTradeIPOPurchaseFragment extends TradeTableBaseFragment implements View.OnClickListener, ApproriatenessManager.ApproriatenessListener {
    /**
     * Share step used by the count buttons and by the rounding in the half and third buttons;
     * onClick writes this step as the literal 100.
     */
    private static final int COUNT_UNIT = 100;
    private static final int MSG_SEND_QUERY_COUNT = 1;
    /**
     * Price step for the price buttons; onClick writes it as the literal "0.01".
     */
    private static final float PRICE_UNIT = 0.01f;
    private TextView available;
    private Button btnAll;
    private Button btnCountAdd;
    private Button btnCountReduce;
    private Button btnHalf;
    private Button btnOperate;
    private Button btnPriceAdd;
    private Button btnPriceReduce;
    private Button btnThird;
    /**
     * The offering whose limits bound the +/- buttons and the confirm warnings. It is null until a
     * lookup, argument or table row supplies one, and cleanWithOutCode resets it to null whenever
     * the code field leaves six characters.
     */
    private ThreeTradeNewStock curThreeTradeNewStock;
    /**
     * 4097 selects the subscription labels, hints and order codes; other values get the inquiry
     * ones in most branches. It is set once in initData and defaults to 4097 when there are no
     * arguments.
     */
    private int curType;
    private EditText etCode;
    private EditText etCount;
    private EditText etPrice;
    private View flInfo;
    private View llPrice;
    private View llTipCount;
    private ShapeButton mBtnRiskMore;
    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    /**
     * handleResponse matches replies against this field and request_trade by reference. Each send
     * replaces the stored request, so a late reply to an older request matches neither and is
     * ignored.
     */
    private TradeNioRequest request_ava_count;
    private TradeNioRequest request_trade;
    private DropDownEditTextView spAccount;
    private ThreeTradeIPOQueryManager threeTradeIPOQuery;
    private TextView tvCodeName;
    private TextView tvCount;
    private TextView tvEndData;
    private TextView tvPrice;
    private TextView tvPriceName;
    private TextView tv_count;
    private TextView tv_price;
    /**
     * Captured from TradeHelper.STOCK_ACCOUNTS when the fragment is built. Index 0 of each row is
     * the account type and index 1 the account number. spAccount positions index straight into
     * this array because initData builds the dropdown list in the same row order.
     */
    private final String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
    /**
     * When true, a complete six-character code triggers a lookup. It is set to false when the
     * offering is already known from a row, and set back to true by cleanWithOutCode.
     */
    private boolean isNeedQuery = true;
    /**
     * Debounces the available-quantity query. The price watcher removes any pending message 1 and
     * posts a new one 1500 ms later, so only the last keystroke in a burst reaches
     * sendAvailableCount.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ThreeTradeIPOPurchaseFragment.this.sendAvailableCount();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Tips for the scrolling risk banner and for the dialog opened from it. This stays null unless
     * praseXgsgJson ran, and becomes an empty bean when parsing returns nothing.
     */
    private XgsgTipsBean yjdxts;

    /**
     * Selects the account row for a market type in two passes. The first pass prefers a matching
     * row whose third column is "1" and stops there; matching rows without that flag move the
     * selection but the loop keeps searching. If no flagged row matched, the second pass resets
     * the selection to the first matching row. Example: with rows [A,x,"0"] and [A,y,"1"], type A
     * ends on row 1. With [A,x,"0"] and [A,z,"0"], the first pass ends on row 1 and the fallback
     * moves it back to row 0. When no row matches, the selection is left unchanged.
     */
    private void adaptAccount(String type) {
        int len = TradeHelper.STOCK_ACCOUNTS.length;
        int i = 0;
        boolean isFind = false;
        int i2 = 0;
        while (true) {
            if (i2 >= len) {
                break;
            } else if (TradeHelper.STOCK_ACCOUNTS[i2][0].equals(type)) {
                String[] split = TradeHelper.STOCK_ACCOUNTS[i2];
                if (split[2] == null || !split[2].equals("1")) {
                    this.spAccount.setDropDownListData(this.spAccount.getDataList(), i2, false);
                } else {
                    this.spAccount.setDropDownListData(this.spAccount.getDataList(), i2, false);
                    isFind = true;
                    break;
                }
            }
            i2++;
        }
        if (!isFind) {
            while (true) {
                if (i >= len) {
                    break;
                } else if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(type)) {
                    this.spAccount.setDropDownListData(this.spAccount.getDataList(), i, false);
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Clearing only the code is enough, because the code watcher sees a length other than six and
     * calls cleanWithOutCode, which wipes everything else.
     */
    private void cleanAll() {
        this.etCode.setText("");
    }

    /**
     * Resets all fields derived from the offering but leaves the code text. It re-enables lookups
     * for the next code and drops any pending debounced quantity query.
     */
    private void cleanWithOutCode() {
        this.curThreeTradeNewStock = null;
        this.tvCodeName.setText("");
        this.flInfo.setVisibility(View.GONE);
        this.tvPrice.setText("");
        this.tvCount.setText("");
        this.tvEndData.setText("");
        this.etPrice.setText("");
        this.etCount.setText("");
        setAvailable("--");
        this.isNeedQuery = true;
        this.mHandler.removeMessages(1);
    }

    /**
     * A null offering leaves the form untouched.
     */
    private void dataInput(ThreeTradeNewStock threeTradeNewStock) {
        if (threeTradeNewStock != null) {
            this.tvCodeName.setText(threeTradeNewStock.getStockName());
            this.flInfo.setVisibility(View.VISIBLE);
            this.tvEndData.setText(threeTradeNewStock.getEndDate());
            // Inquiry mode always shows the price range and leaves the price field for the user to
            // fill.
            if (this.curType == 4098) {
                this.tvPriceName.setText("价格区间(元)");
                this.tvPrice.setText(threeTradeNewStock.getPriceLimit() + "-" + threeTradeNewStock.getPriceCap());
            } else if (threeTradeNewStock.getPriceCap().equals(threeTradeNewStock.getPriceLimit())) {
                this.tvPriceName.setText("申购价格(元)");
                this.tvPrice.setText(threeTradeNewStock.getPurchasePrice());
                this.etPrice.setText(threeTradeNewStock.getPurchasePrice());
            } else {
                this.tvPriceName.setText("价格区间(元)");
                this.tvPrice.setText(threeTradeNewStock.getPriceLimit() + "-" + threeTradeNewStock.getPriceCap());
            }
            // Shows the quantity range as "limit-cap", e.g. "100-5000".
            this.tvCount.setText(threeTradeNewStock.getPurchaseLimit() + "-" + threeTradeNewStock.getPurchaseCap());
            // Moves the account selection to the offering's market.
            adaptAccount(threeTradeNewStock.getMarket());
        }
    }

    /**
     * The first views come from the inflated content view; the three risk-tip views are looked up
     * from mRootView instead.
     */
    private void findViews(View view) {
        this.spAccount = (DropDownEditTextView) view.findViewById(R.id.account_spinner1);
        this.etCode = (EditText) view.findViewById(R.id.etCode);
        this.etPrice = (EditText) view.findViewById(R.id.etPrice);
        this.etCount = (EditText) view.findViewById(R.id.etCount);
        this.tvCodeName = (TextView) view.findViewById(R.id.tvCodeName);
        this.tvPriceName = (TextView) view.findViewById(R.id.tvPriceName);
        this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        this.tvCount = (TextView) view.findViewById(R.id.tvCount);
        this.tv_price = (TextView) view.findViewById(R.id.tv_price);
        this.tv_count = (TextView) view.findViewById(R.id.tv_count);
        this.tvEndData = (TextView) view.findViewById(R.id.tvEndData);
        this.available = (TextView) view.findViewById(R.id.available);
        this.btnPriceReduce = (Button) view.findViewById(R.id.btnPriceReduce);
        this.btnPriceAdd = (Button) view.findViewById(R.id.btnPriceAdd);
        this.btnCountReduce = (Button) view.findViewById(R.id.btnCountReduce);
        this.btnCountAdd = (Button) view.findViewById(R.id.btnCountAdd);
        this.btnHalf = (Button) view.findViewById(R.id.btnHalf);
        this.btnThird = (Button) view.findViewById(R.id.btnThird);
        this.btnAll = (Button) view.findViewById(R.id.btnAll);
        this.btnOperate = (Button) view.findViewById(R.id.btnOperate);
        this.flInfo = view.findViewById(R.id.flInfo);
        this.llPrice = view.findViewById(R.id.llPrice);
        this.llTipCount = view.findViewById(R.id.llTipCount);
        this.mLlRiskTips = (LinearLayout) this.mRootView.findViewById(R.id.ll_risk_tips);
        this.mTvRiskTips = (MarqueenText) this.mRootView.findViewById(R.id.tv_risk_tips);
        this.mBtnRiskMore = (ShapeButton) this.mRootView.findViewById(R.id.btn_risk_more);
    }

    /**
     * Must run after findViews, since it writes labels, hints and the account list into those
     * views.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            this.curType = args.getInt("type");
            this.curThreeTradeNewStock = (ThreeTradeNewStock) args.getParcelable("new_stock");
        } else {
            this.curType = 4097;
        }
        if (this.curType == 4097) {
            this.tv_price.setText("申购价格");
            this.tv_count.setText("申购数量");
            this.btnOperate.setText("申购");
            // The tip-count row appears only in subscription mode and only under flag 8661.
            if (DzhConstCustom.getFlag() == 8661) {
                this.llTipCount.setVisibility(View.VISIBLE);
            } else {
                this.llTipCount.setVisibility(View.GONE);
            }
            setAvailable("--");
        } else {
            this.tv_price.setText("询价价格");
            this.tv_count.setText("询价数量");
            this.btnOperate.setText("询价");
            this.llTipCount.setVisibility(View.GONE);
            setAvailable("--");
        }
        this.spAccount.setEditable(false);
        // Each entry reads "<type name> <account number>". When isSupportBJStockExchange holds and
        // isResponseBjsTypeByService does not, the displayed name 股转A is replaced by 京A.
        ArrayList<String> list = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                String type2Name = TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]);
                if (DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
                    type2Name = type2Name.replace("股转A", "京A");
                }
                list.add(type2Name + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        // The first account is selected by default; dataInput later moves the selection to match
        // the offering's market.
        this.spAccount.setDropDownListData(list, 0, true);
        this.threeTradeIPOQuery = new ThreeTradeIPOQueryManager();
        // A passed offering fills the code with the cursor at the end and is shown at once.
        if (this.curThreeTradeNewStock != null) {
            this.etCode.setText(this.curThreeTradeNewStock.getStockCode());
            this.etCode.setSelection(this.etCode.getText().length());
            this.isNeedQuery = false;
            dataInput(this.curThreeTradeNewStock);
        }
        // Lookup results replace the current offering and are shown. The loading dialog is touched
        // only while the fragment is attached to an activity.
        this.threeTradeIPOQuery.setIpoCallBack(new ThreeTradeIPOQueryManager.IPOQueryWithCodeCallBack() {

            @Override
            public void getData(ThreeTradeNewStock threeTradeNewStock) {
                ThreeTradeIPOPurchaseFragment.this.curThreeTradeNewStock = threeTradeNewStock;
                ThreeTradeIPOPurchaseFragment.this.dataInput(threeTradeNewStock);
            }

            @Override
            public void requestNoData() {
            }

            @Override
            public void dialogShow() {
                if (ThreeTradeIPOPurchaseFragment.this.getActivity() != null && ThreeTradeIPOPurchaseFragment.this.isAdded()) {
                    ThreeTradeIPOPurchaseFragment.this.getLoadingDialog().show();
                }
            }

            @Override
            public void dialogDismiss() {
                if (ThreeTradeIPOPurchaseFragment.this.getActivity() != null && ThreeTradeIPOPurchaseFragment.this.isAdded() && ThreeTradeIPOPurchaseFragment.this.getLoadingDialog().isShowing()) {
                    ThreeTradeIPOPurchaseFragment.this.getLoadingDialog().dismiss();
                }
            }
        });
        // The hints match the mode labels set above.
        if (this.curType == 4098) {
            this.etPrice.setHint("请输入询价价格");
            this.etCount.setHint("请输入询价数量");
            return;
        }
        this.etPrice.setHint("请输入申购价格");
        this.etCount.setHint("请输入申购数量");
    }

    /**
     * Loads two tip beans. yjdxts feeds the banner and is read from key "bjsxg" when isYinhe8638
     * holds, otherwise from "yjdxts". drxgsgts feeds the pre-order dialog. A null parse yields an
     * empty bean so later isShowWords calls have an object. The banner becomes visible only when
     * its bean actually parsed, showing info when isShowWords holds and value otherwise.
     */
    private void praseXgsgJson() {
        if (TradeFlagHelper.isYinhe8638()) {
            this.yjdxts = NewShareHelper.praseXgsgJson("bjsxg");
        } else {
            this.yjdxts = NewShareHelper.praseXgsgJson("yjdxts");
        }
        if (this.yjdxts != null) {
            this.mLlRiskTips.setVisibility(View.VISIBLE);
            if (this.yjdxts.isShowWords()) {
                this.mTvRiskTips.setText(this.yjdxts.getInfo());
            } else {
                this.mTvRiskTips.setText(this.yjdxts.getValue());
            }
        } else {
            this.yjdxts = new XgsgTipsBean();
        }
        this.drxgsgts = NewShareHelper.praseXgsgJson("drxgsgts");
        if (this.drxgsgts == null) {
            this.drxgsgts = new XgsgTipsBean();
        }
    }

    /**
     * Tips for the dialog shown before the confirm dialog. showRiskTips reads it, and under
     * isYinhe8638 reloads it from key "bjsxg".
     */
    private XgsgTipsBean drxgsgts;

    private void registerListener() {
        this.etCode.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters counts as a complete code: the watcher looks it up unless
                // isNeedQuery is off, and hides the keyboard either way. Any other length,
                // including the empty text set by cleanAll, clears the offering data.
                if (s.length() == 6) {
                    if (ThreeTradeIPOPurchaseFragment.this.isNeedQuery) {
                        ThreeTradeIPOPurchaseFragment.this.threeTradeIPOQuery.sendIPOCalendarWithCode(s.toString(), ThreeTradeIPOPurchaseFragment.this.curType);
                    }
                    ((InputMethodManager) ThreeTradeIPOPurchaseFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ThreeTradeIPOPurchaseFragment.this.etCode.getWindowToken(), 0);
                    return;
                }
                ThreeTradeIPOPurchaseFragment.this.cleanWithOutCode();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.etPrice.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty price restarts the 1500 ms debounce. Clearing the price shows "--"
                // instead of querying.
                if (s.length() > 0) {
                    ThreeTradeIPOPurchaseFragment.this.mHandler.removeMessages(1);
                    ThreeTradeIPOPurchaseFragment.this.mHandler.sendEmptyMessageDelayed(1, 1500);
                    return;
                }
                ThreeTradeIPOPurchaseFragment.this.setAvailable("--");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.btnPriceReduce.setOnClickListener(this);
        this.btnPriceAdd.setOnClickListener(this);
        this.btnCountReduce.setOnClickListener(this);
        this.btnCountAdd.setOnClickListener(this);
        this.btnHalf.setOnClickListener(this);
        this.btnThird.setOnClickListener(this);
        this.btnAll.setOnClickListener(this);
        this.btnOperate.setOnClickListener(this);
        this.mLlRiskTips.setOnClickListener(this);
        this.mBtnRiskMore.setOnClickListener(this);
    }

    /**
     * Runs only when the user is logged in, the price is non-empty and non-zero, and at least one
     * account exists. A price counts as zero when its absolute value is under 1e-5, so "0.00" is
     * skipped. Key 1026 is "83" in subscription mode and "82" otherwise. The typed code is stored
     * as extra data so that handleResponse can drop replies for a code the user has since changed.
     */
    private void sendAvailableCount() {
        if (TradeHelper.hasLogined() && !TextUtils.isEmpty(this.etPrice.getText().toString()) && ((Util.getSafeDouble(this.etPrice.getText().toString()) >= 1.0E-5d || Util.getSafeDouble(this.etPrice.getText().toString()) <= -1.0E-5d) && this.accounts != null && this.accounts.length != 0)) {
            String[] account = new String[2];
            if (this.accounts != null) {
                account = this.accounts[this.spAccount.getRealPosition()];
            }
            DataHolder holder = TradeHelper.getDataHolder("12124").setString("1026", this.curType == 4097 ? "83" : "82").setString("1021", Functions.nonNull(account[0])).setString("1019", Functions.nonNull(account[1])).setString("1036", this.etCode.getText().toString()).setString("1041", this.etPrice.getText().toString());
            TradePack[] pack = {new TradePack(holder.getData())};
            this.request_ava_count = new TradeNioRequest(pack);
            this.request_ava_count.setExtraData(this.etCode.getText().toString());
            registRequestListener(this.request_ava_count);
            sendRequest(this.request_ava_count, false);
        }
    }

    /**
     * Builds the order from the selected account, the offering's market ("0" when there is no
     * offering), and the code, price and count fields. entrust_mode 0 picks function 22082 with
     * 1552 set to "0"; any other mode picks 22120 with 1552 set to "1". Key 1026 is "112" for
     * subscription and "111" otherwise. bankKey is non-null only when it comes from
     * approriatenessSuccess. The holder is stored as extra data, and sendRequest gets true here
     * where the quantity query passes false.
     */
    private void sendTrade(String bankKey) {
        String[] account;
        if (TradeHelper.hasLogined()) {
            String[] account2 = new String[2];
            if (this.accounts != null) {
                account = this.accounts[this.spAccount.getRealPosition()];
            } else {
                account = account2;
            }
            DataHolder holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 0 ? "22082" : "22120").setString("1026", this.curType == 4097 ? "112" : "111").setString("1021", Functions.nonNull(account[0])).setString("1019", Functions.nonNull(account[1])).setString("1003", Functions.nonNull(this.curThreeTradeNewStock == null ? "0" : this.curThreeTradeNewStock.getMarket())).setString("1036", this.etCode.getText().toString()).setString("1029", "1").setString("1041", this.etPrice.getText().toString()).setString("1040", this.etCount.getText().toString()).setString("1552", TradeHelper.entrust_mode != 0 ? "1" : "0");
            if (bankKey != null) {
                holder.setString("6225", bankKey);
            }
            TradePack[] pack = {new TradePack(holder.getData())};
            this.request_trade = new TradeNioRequest(pack);
            registRequestListener(this.request_trade);
            this.request_trade.setExtraData(holder);
            sendRequest(this.request_trade, true);
        }
    }

    /**
     * Lists the account, name (only when non-empty), code, price and count. It then collects range
     * warnings against the current offering; when there is no offering, no range warnings are
     * added.
     */
    private void showConfirmDialog() {
        String price = this.etPrice.getText().toString();
        String count = this.etCount.getText().toString();
        String code = this.etCode.getText().toString();
        DialogModel model = DialogModel.create();
        model.add("股东账号:", this.spAccount.getCurrentItem());
        if (!(this.tvCodeName == null || (this.tvCodeName != null && TextUtils.isEmpty(this.tvCodeName.getText().toString())))) {
            model.add("证券名称:", this.tvCodeName.getText().toString());
        }
        model.add("证券代码:", code);
        if (this.curType == 4098) {
            model.add("询价价格:", price);
            model.add("询价数量:", count);
        } else {
            model.add("申购价格:", price);
            model.add("申购数量:", count);
        }
        StringBuilder msg = new StringBuilder();
        if (this.curThreeTradeNewStock != null) {
            // The price is checked only in inquiry mode or when the price is fixed. Example: limit
            // 5.00, cap 5.00 and an entered 5.10 appends the price warning. A subscription with a
            // real price range is not checked.
            if ((this.curType == 4098 || this.curThreeTradeNewStock.getPriceCap().equals(this.curThreeTradeNewStock.getPriceLimit())) && (Util.getSafeFloat(price) < Util.getSafeFloat(this.curThreeTradeNewStock.getPriceLimit()) || Util.getSafeFloat(price) > Util.getSafeFloat(this.curThreeTradeNewStock.getPriceCap()))) {
                msg.append("您的委托价格不在正常范围内，委托可能失效！\n");
            }
            // Quantities compare as longs. Example: limit 100, cap 5000 and an entered 50 appends
            // the count warning.
            if (Util.getSafeLong(count) < Util.getSafeLong(this.curThreeTradeNewStock.getPurchaseLimit()) || Util.getSafeLong(count) > Util.getSafeLong(this.curThreeTradeNewStock.getPurchaseCap())) {
                msg.append("您的委托数量不在正常范围内，委托可能失效！\n");
            }
        }
        if (this.curType == 4098) {
            msg.append(getResources().getString(R.string.three_trade_ipo_inquiry_tip));
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("确认" + (this.curType == 4097 ? "申购" : "询价"));
        dialog.setTableContent(model.getTableList());
        // Any warning or inquiry tip switches the dialog to warning style and adds the prompt
        // asking whether to continue.
        if (msg.length() > 0) {
            dialog.setContent(msg.append("是否继续下单？").toString());
            dialog.setWarnFlag(true);
        }
        // Confirm sends the order first and clears afterwards. sendTrade reads the code, price and
        // count fields, and cleanAll empties the code, which makes the watcher wipe the price and
        // count.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                ThreeTradeIPOPurchaseFragment.this.sendTrade(null);
                ThreeTradeIPOPurchaseFragment.this.cleanAll();
            }
        });
        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Shows the drxgsgts tips as a gate before the confirm dialog. With isShowWords the info is
     * plain dialog text; otherwise it is given to a WebViewDialog. In both forms, confirm opens
     * showConfirmDialog and cancel stops the order.
     */
    private void showRiskTips() {
        if (TradeFlagHelper.isYinhe8638()) {
            this.drxgsgts = NewShareHelper.praseXgsgJson("bjsxg");
            if (this.drxgsgts == null) {
                this.drxgsgts = new XgsgTipsBean();
            }
        }
        if (this.drxgsgts.isShowWords()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(this.drxgsgts.getValue());
            dialog.setContent(this.drxgsgts.getInfo());
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    ThreeTradeIPOPurchaseFragment.this.showConfirmDialog();
                }
            });
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.show(getActivity());
            return;
        }
        BaseDialog dialog2 = new WebViewDialog(this.drxgsgts.getInfo());
        dialog2.setTitle(this.drxgsgts.getValue());
        dialog2.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                ThreeTradeIPOPurchaseFragment.this.showConfirmDialog();
            }
        });
        dialog2.setCancel(getString(R.string.cancel), null);
        dialog2.show(getActivity());
    }

    /**
     * Reads the number back out of the rendered label by removing the mode prefix and 股. A label
     * showing 可申购3500股 returns "3500", and "--" when no quantity is known. The half, third and all
     * buttons depend on setAvailable and this method using the same text.
     */
    public String getAvailable() {
        String value = this.available.getText().toString();
        if (this.curType == 4097) {
            return value.replace("可申购", "").replace("股", "");
        }
        return value.replace("可询价", "").replace("股", "");
    }

    /**
     * Renders the prefix and 股 in grey around the value in red. The curType check must match the
     * one in getAvailable, or the prefix would not be stripped.
     */
    public void setAvailable(String value) {
        String html;
        if (this.curType == 4097) {
            html = "<font color='#ABB2C4'>可申购</font><font color='#FF3333'>" + value + "</font><font color='#ABB2C4'>股</font>";
        } else {
            html = "<font color='#ABB2C4'>可询价</font><font color='#FF3333'>" + value + "</font><font color='#ABB2C4'>股</font>";
        }
        this.available.setText(Html.fromHtml(html));
    }

    public void onClick(View v) {
        if (R.id.btnPriceReduce == v.getId()) {
            // The +/- buttons need an offering's limits and do nothing without one.
            if (this.curThreeTradeNewStock == null) {
                return;
            }
            String price = this.etPrice.getText().toString();
            // An empty price, or a lone dot, starts at the price limit when that is above 0.01,
            // and at 0.01 otherwise.
            if (Functions.nonNull(price).length() == 0 || Functions.nonNull(price).equals(".")) {
                this.etPrice.setText(Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit()) > 0.01f ? this.curThreeTradeNewStock.getPriceLimit() : "0.01");
            } else {
                // Steps down by 0.01, then clamps: a result below the limit snaps to the limit and
                // one above the cap snaps to the cap; a negative bound is ignored. Example: 10.00
                // with limit 9.50 gives 9.99, while 9.50 gives 9.49, which snaps back to 9.50.
                String tempPrice = Functions.sub(price, "0.01").toString();
                if (Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit()) < 0.0f || Functions.parseFloat(tempPrice) >= Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit())) {
                    if (Functions.parseFloat(this.curThreeTradeNewStock.getPriceCap()) < 0.0f || Functions.parseFloat(tempPrice) <= Functions.parseFloat(this.curThreeTradeNewStock.getPriceCap())) {
                        this.etPrice.setText(tempPrice);
                    } else {
                        this.etPrice.setText(this.curThreeTradeNewStock.getPriceCap());
                    }
                } else {
                    this.etPrice.setText(this.curThreeTradeNewStock.getPriceLimit());
                }
            }
            // Focuses the field and puts the cursor after the new text.
            this.etPrice.requestFocus();
            this.etPrice.setSelection(this.etPrice.getText().length());
        } else if (R.id.btnPriceAdd == v.getId()) {
            if (this.curThreeTradeNewStock == null) {
                return;
            }
            String price2 = this.etPrice.getText().toString();
            if (Functions.nonNull(price2).length() == 0 || Functions.nonNull(price2).equals(".")) {
                this.etPrice.setText(Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit()) > 0.01f ? this.curThreeTradeNewStock.getPriceLimit() : "0.01");
            } else {
                // Steps up by 0.01 with the same clamping, but here bounds of zero or less are
                // ignored. Example: cap 11.00 turns 10.99 into 11.00, and turns 11.00 into 11.01,
                // which snaps to 11.00.
                String tempPrice2 = Functions.add(price2, "0.01").toString();
                if (Functions.parseFloat(this.curThreeTradeNewStock.getPriceCap()) <= 0.0f || Functions.parseFloat(tempPrice2) <= Functions.parseFloat(this.curThreeTradeNewStock.getPriceCap())) {
                    if (Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit()) <= 0.0f || Functions.parseFloat(tempPrice2) >= Functions.parseFloat(this.curThreeTradeNewStock.getPriceLimit())) {
                        this.etPrice.setText(tempPrice2);
                    } else {
                        this.etPrice.setText(this.curThreeTradeNewStock.getPriceLimit());
                    }
                } else {
                    this.etPrice.setText(this.curThreeTradeNewStock.getPriceCap());
                }
            }
            this.etPrice.requestFocus();
            this.etPrice.setSelection(this.etPrice.getText().length());
        } else if (R.id.btnCountReduce == v.getId()) {
            if (this.curThreeTradeNewStock == null) {
                return;
            }
            String count = this.etCount.getText().toString();
            if (Functions.nonNull(count).length() == 0) {
                // An empty count starts at the purchase limit when that is above 100, and at 100
                // otherwise.
                this.etCount.setText(Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit()) > 100.0f ? this.curThreeTradeNewStock.getPurchaseLimit() : "100");
            } else {
                // Steps down by 100 and clamps to the quantity range. Example: limit 200 turns 500
                // into 400, and turns 200 into 100, which snaps back to 200.
                String tempCount = Functions.sub(count, "100").toString();
                if (Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit()) < 0.0f || Functions.parseFloat(tempCount) >= Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit())) {
                    if (Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseCap()) < 0.0f || Functions.parseFloat(tempCount) <= Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseCap())) {
                        this.etCount.setText(tempCount);
                    } else {
                        this.etCount.setText(this.curThreeTradeNewStock.getPurchaseCap());
                    }
                } else {
                    this.etCount.setText(this.curThreeTradeNewStock.getPurchaseLimit());
                }
            }
            this.etCount.requestFocus();
            this.etCount.setSelection(this.etCount.getText().length());
        } else if (R.id.btnCountAdd == v.getId()) {
            if (this.curThreeTradeNewStock == null) {
                return;
            }
            String count2 = this.etCount.getText().toString();
            if (Functions.nonNull(count2).length() == 0) {
                this.etCount.setText(Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit()) > 100.0f ? this.curThreeTradeNewStock.getPurchaseLimit() : "100");
            } else {
                // Steps up by 100 and clamps. Example: cap 1000 turns 950 into 1050, which snaps
                // to 1000.
                String tempCount2 = Functions.add(count2, "100").toString();
                if (Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseCap()) <= 0.0f || Functions.parseFloat(tempCount2) <= Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseCap())) {
                    if (Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit()) <= 0.0f || Functions.parseFloat(tempCount2) >= Functions.parseFloat(this.curThreeTradeNewStock.getPurchaseLimit())) {
                        this.etCount.setText(tempCount2);
                    } else {
                        this.etCount.setText(this.curThreeTradeNewStock.getPurchaseLimit());
                    }
                } else {
                    this.etCount.setText(this.curThreeTradeNewStock.getPurchaseCap());
                }
            }
            this.etCount.requestFocus();
            this.etCount.setSelection(this.etCount.getText().length());
        } else if (R.id.btnHalf == v.getId()) {
            String availableCount = getAvailable();
            this.etCount.requestFocus();
            // An empty or unknown quantity fills 0.
            if (availableCount.isEmpty() || "--".equals(availableCount)) {
                this.etCount.setText("0");
                this.etCount.setSelection(1);
                return;
            }
            // Halves and rounds down to whole 100-share lots. Example: 1250 becomes 625, then 6
            // lots, so "600".
            long newCount = (Long.parseLong(availableCount) / 2) / 100;
            this.etCount.setText(String.valueOf(newCount * 100));
            this.etCount.setSelection(String.valueOf(100 * newCount).length());
        } else if (R.id.btnThird == v.getId()) {
            String availableCount2 = getAvailable();
            this.etCount.requestFocus();
            if (availableCount2.isEmpty() || "--".equals(availableCount2)) {
                this.etCount.setText("0");
                this.etCount.setSelection(1);
                return;
            }
            // Example: 1250 divided by 3 is 416, which is 4 lots, so "400".
            long newCount2 = (Long.parseLong(availableCount2) / 3) / 100;
            this.etCount.setText(String.valueOf(newCount2 * 100));
            this.etCount.setSelection(String.valueOf(100 * newCount2).length());
        } else if (R.id.btnAll == v.getId()) {
            String availableCount3 = getAvailable();
            this.etCount.requestFocus();
            if (availableCount3.isEmpty() || "--".equals(availableCount3)) {
                this.etCount.setText("0");
                this.etCount.setSelection(1);
                return;
            }
            // All copies the available quantity as shown, without lot rounding.
            this.etCount.setText(availableCount3);
            this.etCount.setSelection(availableCount3.length());
        } else if (R.id.btnOperate == v.getId()) {
            // Checks run in order: an account exists, a code is entered, then the price and count
            // for the mode.
            if (this.accounts == null || this.accounts.length == 0) {
                showShortToast("没有匹配的股东账号，无法交易。");
            } else if (TextUtils.isEmpty(this.etCode.getText().toString())) {
                showShortToast("请输入证券代码。");
            } else {
                String price3 = this.etPrice.getText().toString();
                String count3 = this.etCount.getText().toString();
                // Inquiry needs both price and count and goes straight to the confirm dialog.
                if (this.curType == 4098) {
                    if (TextUtils.isEmpty(price3) || "--".equals(price3) || TextUtils.isEmpty(count3)) {
                        showShortToast("请输入询价数据。");
                        return;
                    }
                    showConfirmDialog();
                } else if (TextUtils.isEmpty(price3) || "--".equals(price3)) {
                    showShortToast("请输入申购价格。");
                } else if (TextUtils.isEmpty(count3)) {
                    showShortToast("请输入申购数量。");
                } else if (!DzhConstCustom.isSupportShowNewStockRiskTips() || (DzhConstCustom.getFlag() != 8638 && DzhConstCustom.getFlag() != 8704)) {
                    showConfirmDialog();
                } else {
                    showRiskTips();
                }
            }
        } else if (v.getId() == R.id.btn_risk_more || v.getId() == R.id.ll_risk_tips) {
            if (this.yjdxts.isShowWords()) {
                BaseDialog dlg2 = new BaseDialog();
                dlg2.setTitle(this.yjdxts.getValue());
                dlg2.setContent(this.yjdxts.getInfo());
                dlg2.setConfirm(getString(R.string.confirm), null);
                dlg2.show(getActivity());
                return;
            }
            BaseDialog dlg3 = new WebViewDialog(this.yjdxts.getInfo());
            dlg3.setTitle(this.yjdxts.getValue());
            dlg3.setConfirm(getString(R.string.confirm), null);
            dlg3.show(getActivity());
        }
    }

    /**
     * Resumes a pending appropriateness check only when the new flow is enabled and the manager
     * accepts this fragment as its listener.
     */
    public void onResume() {
        super.onResume();
        if (!DzhConstCustom.isSupportNewAppropriateness()) {
            return;
        }
        if (ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    /**
     * Order matters here. cleanAll fires the code watcher, which nulls the offering and sets
     * isNeedQuery to true. Only after that is isNeedQuery turned off, so setting the row's code
     * below does not start a lookup. The offering is then built from the row's fields, with
     * missing values turned into empty strings.
     */
    public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int startPos, String[] columnTitles, String[] columnContent) {
        cleanAll();
        Hashtable<String, String> d = getmTradeData(startPos);
        this.isNeedQuery = false;
        this.curThreeTradeNewStock = new ThreeTradeNewStock();
        this.curThreeTradeNewStock.setStockCode(Functions.nonNull(d.get("1036")));
        this.curThreeTradeNewStock.setStockName(Functions.nonNull(d.get("1037")));
        this.curThreeTradeNewStock.setPriceCap(Functions.nonNull(d.get("2422")));
        this.curThreeTradeNewStock.setPriceLimit(Functions.nonNull(d.get("2423")));
        // The quantity bounds pass through removeDecimal before they are stored.
        this.curThreeTradeNewStock.setPurchaseCap(this.threeTradeIPOQuery.removeDecimal(Functions.nonNull(d.get("2323"))));
        this.curThreeTradeNewStock.setPurchaseLimit(this.threeTradeIPOQuery.removeDecimal(Functions.nonNull(d.get("6281"))));
        this.curThreeTradeNewStock.setMarket(Functions.nonNull(d.get("1021")));
        this.curThreeTradeNewStock.setIssueDate(Functions.nonNull(d.get("2283")));
        this.curThreeTradeNewStock.setEndDate(Functions.nonNull(d.get("1023")));
        this.curThreeTradeNewStock.setUnit(Functions.nonNull(d.get("1383")));
        this.curThreeTradeNewStock.setTransferStatus(this.curType == 4097 ? "2" : "1");
        this.curThreeTradeNewStock.setTransferType(Functions.nonNull(d.get("6293")));
        // The purchase price comes from key 1116 when present; otherwise it falls back to 2422,
        // the same value used for the price cap.
        String price = d.get("1116");
        if (TextUtils.isEmpty(price)) {
            price = Functions.nonNull(d.get("2422"));
        }
        this.curThreeTradeNewStock.setPurchasePrice(price);
        this.etCode.setText(this.curThreeTradeNewStock.getStockCode());
        this.etCode.setSelection(this.etCode.getText().length());
        dataInput(this.curThreeTradeNewStock);
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    @Override
    public void setTableFlag() {
        this.isSpecialTable = true;
    }

    /**
     * Refreshes the table each time the tab is shown, but only once its views exist.
     */
    public void show() {
        super.show();
        // A tab shown before its views are built (the 询价 tab opened first) asks in onCreateView.
        if (this.tableLayout != null) {
            sendTableRequest(true);
        }
    }

    @Override
    public void initView() {
        View contentView = this.mLayoutInflater.inflate(R.layout.three_trade_ipo_purchase_layout, null);
        setTradeContentView(contentView);
        findViews(contentView);
        registerListener();
        initData();
        if (DzhConstCustom.isSupportShowNewStockRiskTips() && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704) && this.curType == 4097) {
            praseXgsgJson();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        boolean existDB = TradePack.existDB(tradePack, getActivity());
        DataHolder holder = DataHolder.getFrom(tradePack.getData());
        if (!existDB) {
            return;
        }
        if (this.request_ava_count == request) {
            if (!this.etCode.getText().toString().equals(request.getExtraData())) {
                return;
            }
            if (!holder.isOK()) {
                return;
            }
            if (holder.getRowCount() > 0) {
                String sting1462 = Functions.nonNull(holder.getString(0, "1462"));
                if (TextUtils.isEmpty(sting1462)) {
                    sting1462 = "--";
                }
                if (sting1462.contains(".")) {
                    sting1462 = sting1462.substring(0, sting1462.indexOf("."));
                }
                setAvailable(sting1462);
            }
        } else if (this.request_trade == request) {
            if (holder.isOK()) {
                String orderId = holder.getString(0, "1042");
                BaseDialog dlg = new BaseDialog();
                dlg.setContent("委托请求提交成功。" + "合同号为：" + orderId);
                dlg.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                    @Override
                    public void onListener() {
                        ThreeTradeIPOPurchaseFragment.this.cleanAll();
                    }
                });
                dlg.setCancelable(false);
                dlg.show(getActivity());
                return;
            }
            showMessage(holder.getMessage());
        }
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder baseHolder) {
        baseHolder.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1206", "").setString("1277", "").setString("1972", "").setString("1552", TradeHelper.entrust_mode == 1 ? "1" : "0").setString("6292", this.curType == 4097 ? "2" : "1");
        return baseHolder;
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        if (getActivity() != null && isAdded() && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void approriatenessFailByError(String msg) {
        if (msg != null) {
            promptTrade(msg);
        }
        cleanAll();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        if (getActivity() != null && isAdded()) {
            getLoadingDialog().show();
        }
    }

    @Override
    public void approriatenessSuccess(String bankKey) {
        sendTrade(bankKey);
    }
}
