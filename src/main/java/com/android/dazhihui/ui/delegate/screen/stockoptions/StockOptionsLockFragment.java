/*
 * Drives a trading form for locking or unlocking a position, chosen by the "type" argument, on top
 * of a table fragment that lists records. Typing a full 6-character code sends request 11102; its
 * reply fills the name and chains request 12570, whose reply fills the available count. Confirming
 * sends request 12582, and its reply clears the form, prompts the result and refreshes the table.
 * Building the table query in handlerQueryCategory may store the 1755/2321 pair that the two later
 * requests reuse. Replies are matched against the most recently sent request of each kind by
 * identity.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

/**
 * 备兑锁定/解锁交易界面
 */
public class StockOptionsLockFragment extends TradeTableBaseFragment {

    private EditText mCodeEt;
    private EditText mNameEt;

    private TextView mAvaNumTv;
    private EditText mAvaCountEt;

    private TextView mNumTv;
    private EditText mCountEt;

    private ImageView mCountSubtractImg;
    private ImageView mCountAddImg;

    private Button mConfirmBtn;

    private TradeNioRequest request_12582;
    private TradeNioRequest request_12570;
    private TradeNioRequest request_11102;

    /**
     * Holds the code only while the code field has exactly 6 characters; the text watcher resets
     * it to null for any other length, and isConfirm relies on that.
     */
    private String mCode;

    private int viewType;// 0：锁定；1：解锁
    /**
     * Set by initData to "1" for viewType 0 or "2" for viewType 1, and sent as field 1026 of both
     * the order and the table query.
     */
    private String str1026;
    /**
     * Stays null until handlerQueryCategory picks a collateral entry; while either this or str2321
     * is null, the order and count requests omit both fields.
     */
    private String str1755;
    private String str2321;

    @Override
    public void setStockOptionsFlag() {
        isMarketFlagTable = true;
    }

    @Override
    public int setDefaultRequestId(int requestId) {
        return 12586;
    }

    private void decodeArguments(Bundle arguments) {
        // Without arguments, or without a "type" key, viewType stays 0, so the screen acts as the
        // lock form.
        if (arguments != null) {
            viewType = arguments.getInt("type", 0);
        }
    }

    private void findviews(LinearLayout view) {
        mCodeEt = (EditText) view.findViewById(R.id.et_code);
        mNameEt = (EditText) view.findViewById(R.id.et_name);

        mAvaNumTv = (TextView) view.findViewById(R.id.tv_ava_num);
        mAvaCountEt = (EditText) view.findViewById(R.id.et_ava_count);

        mNumTv = (TextView) view.findViewById(R.id.tv_num);
        mCountEt = (EditText) view.findViewById(R.id.et_count);

        mCountSubtractImg = (ImageView) view.findViewById(R.id.count_subtract_img);
        mCountAddImg = (ImageView) view.findViewById(R.id.count_add_img);

        mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void initData() {
        // Must run after decodeArguments and findviews, because it reads viewType and writes the
        // two labels; any type other than 0 or 1 closes the hosting activity.
        if (viewType == 0) {
            str1026 = "1";
            mAvaNumTv.setText("可锁定数");
            mNumTv.setText("锁定数量");

        } else if (viewType == 1) {
            str1026 = "2";
            mAvaNumTv.setText("可解锁数");
            mNumTv.setText("解锁数量");

        } else {
            getActivity().finish();
        }

        // Runs after registerListener, so this length filter replaces the 6-character one set
        // there.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        mCodeEt.setFilters(filters);
    }

    private void clearData() {
        mCodeEt.setText("");
        clearDataExceptCode();
    }

    /**
     * Leaves the code field untouched so the watcher can keep it while the dependent fields are
     * reset.
     */
    private void clearDataExceptCode() {
        mNameEt.setText("");
        mAvaCountEt.setText("");
        mCountEt.setText("");
    }

    private void registerListener() {
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        mCodeEt.setFilters(filters);
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 6 starts a lookup; e.g. typing "60000" clears the name
                // and counts, and the sixth character sets mCode and sends the stock query.
                if (s.length() == 6) {
                    mCode = s.toString();
                    sendStockQuery();
                    // Hides the keyboard once a full code is entered, since nothing else needs
                    // typing before the count.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
                } else {
                    mCode = null;
                    clearDataExceptCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCountSubtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 100 only when a name has been resolved and the count is at least
                // 100: 250 becomes 150, while 50 stays 50 and never goes negative.
                if (mNameEt.getText().toString().equals("") == false &&
                        mCountEt.getText().toString().equals("") == false) {
                    int count = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
                    if (count >= 100) {
                        mCountEt.setText("" + (count - 100));
                    }
                }
            }
        });

        mCountAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 100 once a name exists; an empty count becomes 100 and 150 becomes
                // 250.
                if (mNameEt.getText().toString().equals("") == false) {
                    if (mCountEt.getText().toString().equals("") == false) {
                        int count = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
                        mCountEt.setText("" + (count + 100));
                    } else {
                        mCountEt.setText("100");
                    }
                }
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm();
            }
        });
    }

    private void isConfirm() {
        // The checks run in order: incomplete code, then code with no resolved name (query failed
        // or returned no row), then empty count; the first failure shows a toast and stops.
        if (mCode == null) {
            showShortToast("  股票代码必须为完整的6位。");
            return;
        }

        if (mCode != null && mNameEt.getText().toString().equals("")) {
            showShortToast("  请输入正确的股票代码。");
            return;
        }

        if (mCodeEt.getText().toString().equals("") || mCountEt.getText().toString().equals("")) {
            showShortToast("  股票代码、数量必须填写。");
            return;
        }
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("证券标的:", mCode);
        dialogModel.add("证券名称:", mNameEt.getText().toString());
        dialogModel.add("委托数量:", mCountEt.getText().toString());

        String content = "";
        // Only warns and does not block: with count 300 and an available value of 200 the dialog
        // text gets the over-limit warning before the question; an empty available field skips the
        // comparison.
        if (mAvaCountEt.getText().toString().equals("") == false && Functions.parseFloat(mCountEt.getText().toString()) > Functions.parseFloat(mAvaCountEt.getText().toString())) {
            content += ("\t\t委托数量大于最大委托，交易可能不成功。");
        }
        content += ("\t\t是否交易?");

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("交易确认");
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setContent(content);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                showShortToast("  委托请求提交中，请稍等……");
                // The order is sent only from the dialog's confirm button; cancelling does
                // nothing.
                sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    private void sendEntrust() {
        // Without loaded accounts no order is built; the first account row supplies fields 1021
        // and 1019.
        if (TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12582")
                .setString("1026", str1026)
                .setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
                .setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
                .setString("2287", mCode)
                .setString("1040", mCountEt.getText().toString());
        if (str1755 != null && str2321 != null) {
            dataHolder.setString("1755", str1755)
                    .setString("2321", str2321);
        }

        TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        // Storing the new request here is what lets handleResponse recognise its reply; a reply to
        // an earlier order object no longer matches.
        request_12582 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12582);
        sendRequest(request_12582, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // Stops before any branch when existDB rejects the pack.
        if (TradePack.existDB(tradePack, getActivity()) == false) {
            return;
        }
        // Branches compare by reference with the latest stored request, so each reply is routed to
        // the step that sent it.
        if (request == request_11102) {
            // 股票查询
            DataHolder dh = DataHolder.getFrom(tradePack.getData());
            if (dh.isOK() == false) {
                return;
            }
            if (dh.getRowCount() == 0) {
                return;
            }
            mNameEt.setText(dh.getString(0, "1037"));

            // Chains the available-count query only after a name was found, so a failed or empty
            // lookup leaves name and counts blank.
            sendDealCount();

        } else if (request == request_12570) {
            // 可委托
            DataHolder dh = DataHolder.getFrom(tradePack.getData());
            if (dh.isOK() == false) {
                promptTrade(dh.getMessage());
                return;
            }
            if (dh.getRowCount() == 0) {
                // An empty result is shown as 0 rather than left blank, which still lets the
                // over-limit check in isConfirm run.
                mAvaCountEt.setText("0");
            } else {
                mAvaCountEt.setText(dh.getString(0, "1462"));
            }

        } else if (request == request_12582) {
            // 委托
            DataHolder dh = DataHolder.getFrom(tradePack.getData());
            // Clearing before the result check empties the form on both failure and success;
            // blanking the code also fires the watcher, which resets mCode.
            clearData();
            if (dh.isOK() == false) {
                promptTrade(dh.getMessage());
                return;
            } else {
                promptTrade("  委托请求提交成功，委托号为：" + dh.getString(0, "1042"));
                // Reloads the table only after a successful order.
                refreshTable();
            }
        }
    }

    /**
     * Public so it can be called outside the watcher; it does nothing while mCode is null or
     * accounts are not loaded.
     */
    public void sendStockQuery() {
        if (mCode == null) {
            return;
        }
        if (TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", "0")
                .setString("1036", mCode)
                .setString("2315", "");
        TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        request_11102 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }

    public void sendDealCount() {
        // Reads the code field directly rather than mCode and requires exactly 6 characters, so a
        // call after the code was edited sends nothing.
        String code = mCodeEt.getText().toString();
        if (code.length() != 6 || TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12570")
                .setString("1026", viewType == 0 ? "8" : "9")
                .setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
                .setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
                .setString("2285", "")
                .setString("1041", "")
                .setString("1213", "")
                .setString("2287", code);
        if (str1755 != null && str2321 != null) {
            dataHolder.setString("1755", str1755)
                    .setString("2321", str2321);
        }

        TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        request_12570 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12570);
        sendRequest(request_12570, true);
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder holder) {
        // Fills the table query with the first account row and str1026, so initData must have run
        // before the table request is built.
        holder.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
                .setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
                .setString("2287", "")
                .setString("1026", str1026);
        // The collateral pair is chosen and cached only when the second-login flag is "1" and the
        // collateral list exists; otherwise str1755 and str2321 keep their previous values.
        if (StockOptionsHelper.secondLoginFlag.equals("1") &&
                StockOptionsHelper.sCollateHolder != null) {
            String sdssdm = TradeHelper.STOCK_ACCOUNTS[0][0];
            // Entry choice: the first entry for this account with flag mIsMain equal to "1"; else the
            // first entry for this account; else entry 0. For entries [mAccountType=B], [mAccountType=A,mIsMain=0], [mAccountType=A,mIsMain=1]
            // and account A, index 2 is chosen.
            int size = StockOptionsHelper.sCollateHolder.size(), defaultI = -1;
            for (int i = 0; i < size; i++) {
                StockOptionsHelper.CollateHolder collate = StockOptionsHelper.sCollateHolder.get(i);
                // sdssdm是否相等
                if (sdssdm.equals(collate.mAccountType) == false) {
                    continue;
                }
                String collat_flag = collate.mIsMain;
                if (collat_flag != null && collat_flag.equals("1")) {
                    defaultI = i;
                    break;
                } else {
                    // 获取第一个匹配记录
                    if (defaultI == -1) {
                        defaultI = i;
                    }
                }
            }
            if (defaultI == -1) {
                // 取第一个
                defaultI = 0;
            }
            // If the list is empty, index 0 does not exist, so callers reaching here depend on at
            // least one entry being present.
            str1755 = StockOptionsHelper.sCollateHolder.get(defaultI).mCode;
            // Like str1755, this value comes from the entry chosen above.
            str2321 = StockOptionsHelper.sCollateHolder.get(defaultI).mAccount;

            holder.setString("1755", str1755);
            holder.setString("2321", str2321);
            return holder;
        }
        return holder;
    }

    @Override
    public void initView() {
        // Arguments are decoded before initData reads viewType, and views are found before
        // listeners and labels touch them; the table request is sent last.
        decodeArguments(getArguments());
        LinearLayout mainView = (LinearLayout) mLayoutInflater.inflate(R.layout.stockoptions_lock, null);
        setTradeContentView(mainView);
        findviews(mainView);
        registerListener();
        initData();
        sendTableRequest(false);
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int index, String[] detail, String[] date) {
        // Accepts only indexes inside the table model and rows with a code; setting the field
        // fires the watcher, so a 6-character code starts the same query as typing it.
        if (index >= 0 && index < tableLayout.getDataModel().size() && !TextUtils.isEmpty(tableLayoutData.stockCode)) {
            mCodeEt.setText(tableLayoutData.stockCode);
            mCodeEt.setSelection(tableLayoutData.stockCode.length());
        }
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(false);
    }
}
