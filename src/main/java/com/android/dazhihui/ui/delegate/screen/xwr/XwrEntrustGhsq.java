/*
 * Lets the user pick an agreement row from the inherited trade table, choose an application date
 * and submit a repurchase application for it. A row click fills the agreement number and original
 * repurchase date, and seeds the date picker from that date. Each new application date is compared
 * with the original date to set the category to early or deferred, and sends request 12750 to
 * fetch the repurchase amount. The confirm button shows a summary dialog, then sends request
 * 12744. handleResponse tells the two replies apart by the stored request objects, and a
 * successful 12744 clears the form and reloads the table.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class XwrEntrustGhsq extends TradeTableBaseFragment {
    private CustomTextView mXybhEt;
    private EditText mGhrqEt;
    private EditText mGhjeEt;
    private EditText mSqlbEt;
    private Button mOprateBtn;
    private EditText mSqghrq;
    // 发送根据购回信息
    private TradeNioRequest request_12750;
    // 发送购回申请
    private TradeNioRequest request_12744;
    /**
     * Field 1800 of the selected row, sent with both requests; it is replaced on each row click
     * and sent as an empty string while null.
     */
    private String str1800;

    /**
     * Date-picker state: mMonth is zero-based as DatePickerDialog expects, seeded from the row's
     * original date and overwritten by each picked date.
     */
    private int mYear, mMonth, mDay;

    /**
     * Runs only after a successful 12744 reply; the category is reset to the early default rather
     * than blanked, so the form starts in the same state as after initData.
     */
    private void clearData() {
        mXybhEt.setText("");
        mGhrqEt.setText("");
        mSqghrq.setText("");
        mGhjeEt.setText("");
        mSqlbEt.setText("提前购回");
    }

    private void initData() {
        mSqlbEt.setText("提前购回");
    }

    /**
     * Checks only the agreement and the applied date, so the amount field can still be empty if
     * the 12750 reply has not arrived.
     */
    private boolean isConfirm() {
        if (mXybhEt.getText().toString().length() == 0) {
            showShortToast("　　请先选择协议。");
            return false;
        } else if (mSqghrq.getText().toString().length() == 0) {
            showShortToast("　　请选择购回日期");
            return false;
        }
        return true;
    }

    private void registerListener() {
        OnClickListener listener = new XwrEntrustGhsq.OnClickListener();
        mOprateBtn.setOnClickListener(listener);
        mSqghrq.setOnClickListener(listener);
        mSqghrq.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // clearData and onTableRowClick blank this field and fire the watcher; returning
                // here keeps parseDouble from throwing NumberFormatException on an empty string.
                if (s.toString().length() == 0) {
                    return;
                }
                // Both dates are yyyyMMdd digit strings, so numeric order matches calendar order:
                // an applied date one day after the original gives a positive difference and the
                // deferred category. mGhrqEt is never empty here because the picker only opens
                // when it is filled.
                double sqghrq = Double.parseDouble(s.toString());
                double ghrq = Double.parseDouble(mGhrqEt.getText().toString());
                if (sqghrq - ghrq > 0) {
                    mSqlbEt.setText("延期购回");
                } else {
                    mSqlbEt.setText("提前购回");
                }
                // Every change of the applied date asks the server again for the amount.
                sendGhje();
            }
        });
    }

    /**
     * 发送购回申请
     */
    private void sendEntrust() {
        // Nothing is sent until a row has been chosen.
        if (0 == mXybhEt.getText().toString().length()) {
            return;
        }
        DataHolder tempHolder = TradeHelper.getDataHolder("12744");
        tempHolder.setString("1800", str1800 == null ? "" : str1800);
        tempHolder.setString("1887", mSqghrq.getText().toString());
        // The category text is mapped to code "1" for early and "2" for anything else.
        tempHolder.setString("2429", mSqlbEt.getText().toString().equals("提前购回") ? "1" : "2");
        tempHolder.setString("2430", "");
        tempHolder.setString("1014", mGhjeEt.getText().toString());
        tempHolder.setInt("1552", 0);
        tempHolder.setString("2315", "0");

        // The request is kept in a field so handleResponse can match its reply by identity.
        TradePack[] tradePacks = {new TradePack(tempHolder.getData())};
        request_12744 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12744);
        sendRequest(request_12744, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(pack, this.getActivity())) {
            // Identity comparison means a reply to a 12750 request that was replaced or nulled in
            // onTableRowClick is ignored.
            if (request == request_12750) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (dh.isOK()) {
                    // The amount is field 2397 of the first record; a missing value shows as
                    // empty.
                    mGhjeEt.setText(dh.getString(0, "2397") == null ? "" : dh.getString(0, "2397"));
                } else {
                    promptTrade(dh.getMessage());
                }
            } else if (request == request_12744) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (dh.isOK()) {
                    promptTrade("购回申请提交成功");
                    clearData();
                    // Reloads the table after a successful submission.
                    refreshTable();
                } else {
                    promptTrade(dh.getMessage());
                }
            }
        }
    }

    @Override
    public void initCategory() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without an argument the category keeps its existing value; with a bundle lacking the
            // key it becomes 0.
            mCategory = bundle.getInt("category", 0);
        }
    }

    @Override
    public void initView() {
        View view = mLayoutInflater.inflate(R.layout.trade_xwr_ghsq, null);
        setTradeContentView(view);
        mXybhEt = (CustomTextView) view.findViewById(R.id.et_xybh);
        mGhrqEt = (EditText) view.findViewById(R.id.et_ghrq);
        mSqghrq = (EditText) view.findViewById(R.id.et_sqghrq);
        mGhjeEt = (EditText) view.findViewById(R.id.et_ghje);
        mSqlbEt = (EditText) view.findViewById(R.id.sp_sqlb);
        mOprateBtn = (Button) view.findViewById(R.id.btn_oprate);

        // The default category text is set before listeners are attached.
        initData();
        registerListener();
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData etd, int type, String[] titles, String[] datas) {
        // Row values are read by field code for the row index passed as type.
        Hashtable<String, String> hash = getmTradeData(type);
        mXybhEt.setText(Functions.nonNull(hash.get("1771")));
        str1800 = Functions.nonNull(hash.get("1800"));
        mGhrqEt.setText(Functions.nonNull(hash.get("2434")));
        // The original date must hold at least 8 digits as yyyyMMdd. Characters 4–5 give the
        // month, and subtracting 1 makes it zero-based, so "03" becomes 2.
        mYear = Integer.valueOf(mGhrqEt.getText().toString().substring(0, 4));
        mMonth = Integer.valueOf(mGhrqEt.getText().toString().substring(4, 6)) - 1;
        mDay = Integer.valueOf(mGhrqEt.getText().toString().substring(6, 8));
        // Dropping the stored 12750 request discards any pending amount reply for the previous
        // row. Blanking mSqghrq then fires the watcher, which returns early on the empty text.
        request_12750 = null;
        mSqghrq.setText("");
        mGhjeEt.setText("");
        mSqlbEt.setText("提前购回");
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    public class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.et_sqghrq) {
                // The picker opens only after a row has filled the original date, which
                // afterTextChanged needs to parse.
                if (mGhrqEt.getText().toString().length() != 0) {
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
                            mDateSetListener, mYear, mMonth, mDay);
                    dialog.setTitle("请选择申请购回日期");
                    dialog.show();
                }
            } else if (id == R.id.btn_oprate) {
                if (isConfirm()) {
                    // Builds the multi-line summary shown in the confirmation dialog.
                    String text = "协议编号：" + mXybhEt.getText().toString() + "\n";
                    text += "购回日期：" + mGhrqEt.getText().toString() + "\n";
                    text += "申请购回日期：" + mSqghrq.getText().toString() + "\n";
                    text += "购回金额：" + mGhjeEt.getText().toString() + "\n";
                    text += "申请类别：" + mSqlbEt.getText() + "\n";
                    text += "\t\t是否确认购回？";
                    promptTrade("委托确认", text, "确认", "取消", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // The form is cleared in handleResponse() only after the server
                            // accepts the request.
                            sendEntrust();
                        }
                    }, null, null);
                }
            }
        }
    }

    /**
     * 发送查询购回资金
     */
    public void sendGhje() {
        // Without an original date there is no selected agreement, so no amount query is sent.
        if (mGhrqEt.getText().toString().length() == 0) {
            return;
        }
        DataHolder tempHolder = TradeHelper.getDataHolder("12750");

        // The query carries the applied date from mSqghrq and the row's field 1800; the remaining
        // fields are sent with fixed values.
        tempHolder.setInt("1026", 4);
        tempHolder.setString("1021", "");
        tempHolder.setString("1036", "");
        tempHolder.setString("1878", "");
        tempHolder.setString("1730", "");
        tempHolder.setString("1887", mSqghrq.getText().toString());
        tempHolder.setString("2427", "");
        tempHolder.setString("1800", str1800 == null ? "" : str1800);
        tempHolder.setInt("1552", 0);
        tempHolder.setString("2315", "0");

        TradePack[] tradePacks = {new TradePack(tempHolder.getData())};
        request_12750 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12750);
        sendRequest(request_12750, false);
    }

    /**
     * Stores the picked date in the shared fields before rebuilding the text.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDate();
        }
    };

    /**
     * mMonth + 1 turns the picker's zero-based month back into the calendar month. Setting the
     * text fires the watcher, which sets the category and sends the amount query.
     */
    private void updateDate() {
        mSqghrq.setText(new StringBuilder().append(TradeHelper.pad(mYear)).append(TradeHelper.pad(mMonth + 1))
                .append((TradeHelper.pad(mDay))));
    }
}
