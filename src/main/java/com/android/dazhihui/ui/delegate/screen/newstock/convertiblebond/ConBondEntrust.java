/*
 * Screen for entering a bond subscription order ("申购债券"): a table of items is loaded through
 * sendTableRequest using the query fields set in handlerQueryCategory, and picking a row or typing
 * a 6-character code fills the name, price, mAccountType and avacount. A typed code sends a query
 * whose reply fills the same fields in handleResponse. A row click fills them straight from the
 * table data. The button validates the input, picks a shareholder account from
 * TradeHelper.STOCK_ACCOUNTS, shows a confirmation dialog and then sends the entrust request.
 * Replies are matched to their request by identity against hqRequest and entrustRequest. The code
 * field uses a custom KeyboardLoginUtil keyboard instead of the system one.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ConBondEntrust extends TradeTableBaseFragment {
    private Button mBtn;
    private KeyboardLoginUtil mKeyboard;
    private TextView mTvName;
    private EditText mEtPrice;
    private EditText mEtCount;
    private EditText mEtCode;
    /**
     * Default account type, sent with the entrust and used to match a STOCK_ACCOUNTS row;
     * clearDataWithoutCode restores this value.
     */
    private String mAccountType = "3";
    private String avacount;
    /**
     * Both requests are kept so handleResponse can tell the replies apart by reference; each send
     * replaces the stored request, so a reply to an older request matches neither branch.
     */
    public TradeNioRequest hqRequest;
    public TradeNioRequest entrustRequest;
    private String mAccount;
    private String mCode;
    /**
     * Set by onTableRowClick just before it writes the code, so the text watcher that fires on
     * that write skips the network query.
     */
    private boolean isClickListItem = false;

    @Override
    public void handleResponse(IRequest curRequest, IResponse curResponse) {
        super.handleResponse(curRequest, curResponse);
        TradeNioResponse response = (TradeNioResponse) curResponse;
        TradePack tradePack = response.getTradePack();
        // Replies are only read when TradePack.existDB accepts the pack for this activity.
        if (TradePack.existDB(tradePack, getActivity())) {
            if (curRequest == this.hqRequest) {
                DataHolder holder = DataHolder.getFrom(tradePack.getData());
                if (!holder.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (holder.getRowCount() > 0) {
                    String ava = holder.getString(0, "2323");
                    String accountType = holder.getString(0, "1021");
                    String name = holder.getString(0, "1037");
                    this.mTvName.setText(name == null ? "" : name);
                    String price = holder.getString(0, "1116");
                    this.mEtPrice.setText(price == null ? "" : price);
                    this.mAccountType = accountType;
                    this.avacount = ava;
                    // A missing value becomes "-", which checkApply treats as "no limit known"; a
                    // decimal value is cut at the dot, e.g. "1000.00" becomes "1000".
                    if (ava == null) {
                        this.avacount = "-";
                    } else if (this.avacount.contains(".")) {
                        String[] s = this.avacount.split("\\.");
                        this.avacount = s[0];
                    }
                }
            } else if (curRequest == this.entrustRequest) {
                DataHolder holder2 = DataHolder.getFrom(tradePack.getData());
                if (!holder2.isOK()) {
                    promptTrade(holder2.getMessage());
                } else if (holder2.getRowCount() > 0) {
                    // Field "1042" of the first row is shown as the entrust number in the success
                    // message.
                    String weituo = holder2.getString(0, "1042");
                    showMessage("申购成功，委托编号：" + weituo);
                }
            }
        }
    }

    /**
     * Inflates the shared new-stock entrust layout, then wires views, keyboard and listeners in
     * that order, because the later steps use the fields that findViews assigns.
     */
    @Override
    public void initView() {
        LinearLayout layout = (LinearLayout) this.mLayoutInflater.inflate(R.layout.trade_new_stock_entrust, null);
        setTradeContentView(layout);
        findViews(layout);
        initKeyBoard();
        registerListener();
    }

    /**
     * Relabels the shared layout for bond subscription and hides the parts it does not use; the
     * available-count view is INVISIBLE, so it still takes up space, while the others are GONE.
     */
    private void findViews(View v) {
        if (v == null) {
            return;
        }
        this.mEtCode = (EditText) v.findViewById(R.id.et_code);
        this.mTvName = (TextView) v.findViewById(R.id.tv_name);
        this.mEtPrice = (EditText) v.findViewById(R.id.et_price);
        this.mEtCount = (EditText) v.findViewById(R.id.et_count);
        this.mBtn = (Button) v.findViewById(R.id.btn);
        TextView tvsgdm = (TextView) v.findViewById(R.id.tv_sgdm);
        tvsgdm.setText("申购债券");
        this.mEtCode.setHint("请点击选择下方可申购债券");
        TextView tv_avaCount = (TextView) v.findViewById(R.id.tv_ava_count);
        TextView tv_analyse = (TextView) v.findViewById(R.id.tv_analyse);
        TextView tv_tip = (TextView) v.findViewById(R.id.tv_tip);
        v.findViewById(R.id.ll_sged).setVisibility(View.GONE);
        tv_avaCount.setVisibility(View.INVISIBLE);
        tv_tip.setVisibility(View.GONE);
        tv_analyse.setVisibility(View.GONE);
    }

    /**
     * setInputType must run before the custom keyboard is attached, so the system keyboard does
     * not also appear when the field gains focus.
     */
    private void initKeyBoard() {
        setInputType(this.mEtCode);
        this.mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), this.mEtCode, null);
        this.mKeyboard.hideKeyboard();
        // The touch handler returns true, which consumes the event so the EditText's own touch
        // handling never runs; the keyboard instead places the cursor from the touch x position.
        this.mEtCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ConBondEntrust.this.mKeyboard.showKeyboard();
                ConBondEntrust.this.mKeyboard.setEditText(ConBondEntrust.this.mEtCode);
                ConBondEntrust.this.mEtCode.requestFocus();
                ConBondEntrust.this.mKeyboard.changeSelection(event.getX());
                return true;
            }
        });
        this.mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ConBondEntrust.this.mKeyboard.setEditText(ConBondEntrust.this.mEtCode);
                    ConBondEntrust.this.mKeyboard.showKeyboard();
                    // The complete button of the custom keyboard only hides it and does not submit
                    // anything.
                    ConBondEntrust.this.mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            ConBondEntrust.this.mKeyboard.hideKeyboard();
                        }
                    });
                    return;
                }
                ConBondEntrust.this.mKeyboard.hideKeyboard();
            }
        });
    }

    // Keeps the system soft keyboard from showing so that the custom keyboard is used instead.
    private void setInputType(EditText editText) {
        // On API level 10 and below the input type is set to TYPE_NULL; newer levels change the
        // window's soft input mode and call the EditText method by reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
            return;
        }
        getActivity().getWindow().setSoftInputMode(3);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    private void registerListener() {
        this.mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 6 counts as a code; any other length, including 7 or an
                // empty field, clears the filled data through clearDataWithoutCode.
                if (s.length() == 6) {
                    ConBondEntrust.this.mCode = s.toString();
                    // A code filled in from a table row already carries its data, so no query is sent.
                    if (ConBondEntrust.this.isClickListItem) {
                        ConBondEntrust.this.isClickListItem = false;
                    } else {
                        ConBondEntrust.this.sendHq();
                    }
                } else {
                    ConBondEntrust.this.clearDataWithoutCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConBondEntrust.this.checkApply();
            }
        });
    }

    /**
     * Sets each content row height to four fifths of the table content height using integer
     * division, e.g. a height of 503 gives 503/5 = 100, times 4 = 400.
     */
    @Override
    public void tableLayoutSetAgain(TableLayoutGroup tableLayout) {
        int height = tableLayout.getContentHeight();
        int h = (height / 5) * 4;
        tableLayout.setContentRowHeight(h);
    }

    /**
     * Fills the list query with the same fixed values that sendHq uses, but leaves the code and
     * fields "1206" and "1277" blank so that the whole list is queried.
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder holder) {
        holder.setString("1036", "");
        holder.setString("1022", "");
        holder.setString("1023", "");
        holder.setString("1206", "");
        holder.setString("1277", "");
        holder.setString("2315", "4");
        holder.setString("1972", "");
        holder.setString("1026", "2");
        return holder;
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    /**
     * Fills the form from the clicked row's table data instead of sending a query.
     */
    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position, String[] modelType, String[] titles) {
        String code = tableLayoutData.stockCode;
        // The flag and the account reset must come before setText, because setText runs the text
        // watcher synchronously. A 6-character code then skips sendHq, and any other length runs
        // clearDataWithoutCode, which the lines below overwrite.
        this.isClickListItem = true;
        this.mAccount = null;
        this.mEtCode.setText(code == null ? "" : code);
        Hashtable<String, String> ht = getmTradeData(position);
        String ava = ht.get("2323");
        String accountType = ht.get("1021");
        String name = ht.get("1037");
        this.mTvName.setText(name == null ? "" : name);
        String price = ht.get("1116");
        this.mEtPrice.setText(price == null ? "" : price);
        this.mAccountType = accountType;
        this.avacount = ava;
        if (ava == null) {
            this.avacount = "-";
        } else if (this.avacount.contains(".")) {
            String[] s = this.avacount.split("\\.");
            this.avacount = s[0];
        }
    }

    @Override
    public void setTableFlag() {
        this.isSpecialTable = true;
    }

    /**
     * Returns whichever argument has the smaller numeric value, or a on a tie, e.g. ("10.5", "9")
     * gives "9". It returns null if either argument is null, empty or not parseable as a double.
     */
    public String getMin(String a, String b) {
        double da;
        double db;
        if (a != null && !a.equals("") && b != null && !b.equals("")) {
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
        return null;
    }

    /**
     * Needs a code, a price and a count before it does anything. Apart from the table write,
     * mAccount is not cleared here; onTableRowClick and clearDataWithoutCode reset it.
     */
    private void checkApply() {
        String account;
        if (this.mCode != null && !this.mEtPrice.getText().toString().equals("") && !this.mEtCount.getText().toString().equals("")) {
            // Scans STOCK_ACCOUNTS from the last row down, keeping column 1 of each row whose
            // column 0 equals mAccountType, and stops at the first such row whose column 2 is "1".
            // For example, rows (3,A,0), (3,B,1), (3,C,0) give C and then B, and the scan stops;
            // if no matching row has "1", the lowest-index match wins.
            int i = TradeHelper.STOCK_ACCOUNTS.length - 1;
            while (true) {
                if (i < 0) {
                    break;
                } else if (!TradeHelper.STOCK_ACCOUNTS[i][0].equals(this.mAccountType)) {
                    i--;
                } else if ("1".equals(TradeHelper.STOCK_ACCOUNTS[i][2])) {
                    this.mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
                    break;
                } else {
                    this.mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
                    i--;
                }
            }
            if (this.mAccount == null) {
                showShortToast("  未匹配到对应的股东账号");
                return;
            }
            // When avacount holds a real value and Functions.sub of the entered count and avacount
            // gives a positive int, the dialog text starts with a warning that the order may fail;
            // the order itself is still allowed.
            if (this.avacount != null && !this.avacount.equals("") && !this.avacount.equals("-") && Functions.sub(this.mEtCount.getText().toString(), this.avacount).intValue() > 0) {
                account = "申购数量大于可申购上限，申购可能不成功。\n";
            } else {
                account = "";
            }
            DialogModel model = DialogModel.create();
            model.add("股东账号:", this.mAccount);
            model.add("申购代码:", this.mCode);
            model.add("股票名称:", this.mTvName.getText().toString());
            model.add("委托数量:", this.mEtCount.getText().toString());
            model.add("委托价格:", this.mEtPrice.getText().toString());
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("申购");
            dialog.setTableContent(model.getTableList());
            dialog.setContent(account + "是否交易？");
            dialog.setConfirm("申购", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // The order matters: sendEntrust reads mCode, mAccount, price and count, and
                    // clearing the code afterwards triggers clearDataWithoutCode, which wipes
                    // them. In the opposite order sendEntrust would return early on a null mCode.
                    ConBondEntrust.this.sendEntrust();
                    ConBondEntrust.this.mEtCode.setText("");
                }
            });
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.show(getActivity());
        } else {
            showShortToast("  申购代码、申购价格、申购数量都必须填写。");
        }
    }

    /**
     * Clearing the code also clears the other inputs, through the text watcher, and then empties
     * the table and scrolls it to the top.
     */
    private void clearData() {
        this.mEtCode.setText("");
        this.tableLayout.clearDataModel();
        this.tableLayout.scrollTop();
    }

    /**
     * Resets every value filled from a query or a row to its initial state, while the code text
     * itself is kept.
     */
    private void clearDataWithoutCode() {
        this.mTvName.setText("");
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.mAccountType = "3";
        this.mAccount = null;
        this.mCode = null;
        this.avacount = null;
        this.isClickListItem = false;
    }

    /**
     * Does nothing unless the user is logged in and mCode has at least 6 characters. The function
     * id depends on TradeHelper.entrust_mode, where 1 selects "12938" and any other value selects
     * "12924".
     */
    private void sendHq() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (this.mCode == null || this.mCode.length() < 6) {
            return;
        }
        String functionId = TradeHelper.entrust_mode == 1 ? "12938" : "12924";
        DataHolder holder = TradeHelper.getDataHolder(functionId);
        holder.setString("1036", this.mCode);
        holder.setString("1022", "");
        holder.setString("1023", "");
        holder.setString("1206", "0");
        holder.setString("1277", "1");
        holder.setString("2315", "4");
        holder.setString("1972", "");
        holder.setString("1026", "2");
        TradePack pack = new TradePack(holder.getData());
        TradePack[] tradePacks = {pack};
        this.hqRequest = new TradeNioRequest(tradePacks);
        registRequestListener(this.hqRequest);
        sendRequest(this.hqRequest, true);
    }

    /**
     * Repeats the checks from checkApply, so it also returns without sending if the user is logged
     * out or no account was matched.
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined() || this.mCode == null || this.mCode.length() < 6 || this.mAccount == null) {
            return;
        }
        // Same entrust_mode switch as sendHq: 1 selects "12512" and any other value selects
        // "12508". The price and count are sent as the raw text of the fields.
        String functionId = TradeHelper.entrust_mode == 1 ? "12512" : "12508";
        DataHolder holder = TradeHelper.getDataHolder(functionId);
        holder.setString("1021", this.mAccountType);
        holder.setString("1019", this.mAccount);
        holder.setString("1036", this.mCode);
        holder.setString("1041", this.mEtPrice.getText().toString());
        holder.setString("1040", this.mEtCount.getText().toString());
        TradePack pack = new TradePack(holder.getData());
        TradePack[] tradePacks = {pack};
        this.entrustRequest = new TradeNioRequest(tradePacks);
        registRequestListener(this.entrustRequest);
        sendRequest(this.entrustRequest, true);
    }

    /**
     * The table is refreshed only once the root view exists, so a call to show() before the view
     * is built only runs the superclass code.
     */
    @Override
    public void show() {
        super.show();
        if (this.mRootView != null) {
            refreshTable();
        }
    }

    public boolean isKeyboardShow() {
        return this.mKeyboard != null && this.mKeyboard.isShow();
    }

    public void hideKeyboard() {
        if (isKeyboardShow()) {
            this.mKeyboard.hideKeyboard();
        }
    }

    /**
     * While the custom keyboard is open, Back closes it and does not leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isKeyboardShow()) {
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }
}
