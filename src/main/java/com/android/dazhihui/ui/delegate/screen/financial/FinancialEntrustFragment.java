/*
 * Lets the user place a subscription or purchase order for a financial product by code and amount.
 * Typing a full six-character code sends a product query. Its reply in handleResponse fills in the
 * name and limits and then starts a chain of queries: either the open-account check or the funds
 * query, and, when the flag is 8626, the sign-info query that builds the document links.
 * Confirming runs isConfirm, a confirmation dialog, an optional contract signing and an optional
 * appropriateness check, whose ApproriatenessManager callbacks end in sendEntrust. Each request is
 * kept in a field so that handleResponse can tell replies apart by reference.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class FinancialEntrustFragment extends TradeTableBaseFragment implements ApproriatenessManager.ApproriatenessListener  {
    /**
     * Defaults to 2 and is replaced by dealBundle from the intent's "type" extra. It picks the
     * amount label and is sent as "1026" in the order. For "1395" it maps 2 to "1" and 1 to "2";
     * any other value leaves "1395" unset.
     */
    private int mType = 2; // 委托类型 1 申购 2 认购
    private EditText mCodeEt;
    private TextView mNameEt;
    private EditText mIncreasingMoneyEt;
    private TextView mLimitedDownTv;
    private TextView mLimitedUpTv;
    private EditText mAvaMoneyEt;
    private EditText mEntrustMoneyEt;
    private Button mClearBtn;
    private Button mConfirmBtn;
    private TextView mTxtMoney;
    private LinearLayout llBook;
    private CheckBox agreeCheckBox;
    /**
     * Filled only from a sign-info reply. If that reply has no "1867" column, the previous list is
     * kept.
     */
    private ArrayList<OtcEntrust.SignDocument> mDocuments;
    /**
     * Taken from column "6003" of the product reply and reset to "" by both clear methods. It is
     * sent as "6110" in send12898 and as "6003" in a fresh order.
     */
    private String mCompanyCode;
    /**
     * Non-null only while the code field holds exactly six characters. Most senders return early
     * when it is null.
     */
    private String mCode;
    /**
     * This field, accountCode and fundAccount come from the first row of the sign-info reply. They
     * are passed through Functions.nonNull into the document-text and contract-sign requests, so
     * they are sent as nonNull's value until that reply arrives.
     */
    private String clientCode;
    private String accountCode;
    private String fundAccount;
    /**
     * True only when sign-info column "1863" equals "1". When the flag is 8626 and this is false,
     * confirming sends a contract-sign request instead of the order.
     */
    private boolean isSigned;
    /**
     * handleResponse matches replies to these fields by reference. Each send replaces its field,
     * so a late reply to an earlier request of the same kind no longer matches any branch.
     */
    private TradeNioRequest productRequest; // 产品详情
    private TradeNioRequest signInfoRequest; // 条约信息查询
    private TradeNioRequest tradeTextRequest; // 协议内容
    private TradeNioRequest contractSignRequest; // 签订购买意愿书
    private TradeNioRequest openAccountRequest; // 是否开户
    private TradeNioRequest avaMoneyRequest; // 可用金额
    private TradeNioRequest entrustRequest; // 买入

    /**
     * Starts at 1 and is sent as "1396". It goes up by one each time the user chooses to continue
     * after an order reply without an order number, for example 1 on the first send and 2 on the
     * retry. Both clear methods reset it to 1.
     */
    private int entrustAttempts = 1; // 委托尝试次数

    @Override
    public void initView() {
        // findViews must run first because every later step uses the widgets. dealBundle must run
        // before initData because initData reads mType to set the amount label.
        LinearLayout v = (LinearLayout) mLayoutInflater.inflate(R.layout.fianacial_product_entrust_layout, null);
        findViews(v);
        dealBundle();
        initData();
        registerListener();
        setTopView(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes an interrupted appropriateness check on return to the screen. It does so only
        // when the new check is supported, the manager accepts this fragment through
        // judgetListenerRight, and the manager reports that a check must continue.
        if(DzhConstCustom.isSupportNewAppropriateness()) {
            if(ApproriatenessManager.getInstance().judgetListenerRight(this)) {
                if(ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                    ApproriatenessManager.getInstance().continueApproriateness();
                }
            }
        }
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData items, int id, String[] codesFromProviders, String[] codesFromServers) {
        // Reads column "6002" of the clicked row. The other fields are cleared before the code is
        // set because setText fires the code watcher, and a six-character code sends a fresh
        // product query. Functions.nonNull keeps a missing code from failing the length call used
        // for the cursor position.
        String code = (String) getmTradeData(id).get("6002");
        clearDataWithoutCode();
        mCodeEt.setText(Functions.nonNull(code));
        mCodeEt.setSelection(Functions.nonNull(code).length());
    }

    private void dealBundle() {
        // When there are no extras, mType keeps its default of 2.
        final Bundle bundle =getActivity().getIntent().getExtras();
        if(bundle != null) {
            mType = bundle.getInt("type", 2);
        }
    }

    private void findViews(View view) {
        mCodeEt = (EditText) view.findViewById(R.id.et_code);
        mNameEt = (TextView) view.findViewById(R.id.et_name);
        mIncreasingMoneyEt = (EditText) view.findViewById(R.id.et_increasing_money);
        mLimitedDownTv = (TextView) view.findViewById(R.id.tv_down_limited);
        mLimitedUpTv = (TextView) view.findViewById(R.id.tv_up_limited);
        mTxtMoney = (TextView) view.findViewById(R.id.txt_money);
        mAvaMoneyEt = (EditText) view.findViewById(R.id.et_ava_money);
        mEntrustMoneyEt = (EditText) view.findViewById(R.id.et_entrust_money);
        mClearBtn = (Button) view.findViewById(R.id.btn_clear);
        mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        llBook = (LinearLayout) view.findViewById(R.id.ll_book);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
    }

    private void initData() {
        // With the six-character cap, the watcher's length check of 6 means the code is complete.
        mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // When the flag is 8626, the document area and the agreement checkbox are shown, and
        // isConfirm then requires the box to be checked.
        if(DzhConstCustom.getFlag() == 8626) {
            llBook.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.VISIBLE);
        }
        if(mType == 2) {
            mTxtMoney.setText("认购金额");
        } else if(mType == 1) {
            mTxtMoney.setText("申购金额");
        }
    }

    private void registerListener() {
        mCodeEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At six characters it stores the code, queries the product and hides the
                // keyboard. Any other length nulls mCode and clears the dependent fields, so
                // details of an earlier product never stay beside a partial code.
                if (s.length() == 6) {
                    mCode = s.toString();
                    sendSingleFinancialProductQuery();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
                } else {
                    mCode = null;
                    clearDataWithoutCode();
                }
                // Runs on every edit so that the manager's state from a check on an earlier code
                // is dropped.
                ApproriatenessManager.getInstance().clearData();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearData();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isConfirm();
            }
        });
    }

    /**
     * Setting the code text to empty also fires the code watcher when the field held text, which
     * nulls mCode and runs clearDataWithoutCode. The remaining lines then repeat that clearing for
     * the other fields.
     */
    private void clearData() {
        mCodeEt.setText("");
        mNameEt.setText("");
        mIncreasingMoneyEt.setText("");
        mLimitedDownTv.setText("");
        mLimitedUpTv.setText("");
        mAvaMoneyEt.setText("");
        mEntrustMoneyEt.setText("");
        llBook.setVisibility(View.GONE);
        agreeCheckBox.setChecked(false);
        mCompanyCode = "";
        entrustAttempts = 1;
    }

    // 清除除产品代码以外的数据
    private void clearDataWithoutCode() {
        mNameEt.setText("");
        mIncreasingMoneyEt.setText("");
        mLimitedDownTv.setText("");
        mLimitedUpTv.setText("");
        mAvaMoneyEt.setText("");
        mEntrustMoneyEt.setText("");
        llBook.setVisibility(View.GONE);
        agreeCheckBox.setChecked(false);
        mCompanyCode = "";
        entrustAttempts = 1;
    }

    /**
     * Checks run in order: a code is present, the amount is not empty, and, when the flag is 8626,
     * the agreement box is checked. The first failing check shows its prompt and stops. The
     * confirmation table labels the amount with the current label text, which is either the
     * subscription or the purchase label.
     */
    private void isConfirm() {
        if (mCode == null) {
            showToast2(1);// 提示输入代码
            return;
        }
        if (mEntrustMoneyEt.getText().toString().equals("")) {
            showToast2(0);
            return;
        }
        if(DzhConstCustom.getFlag() == 8626) {
            if(!agreeCheckBox.isChecked()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle("温馨提示");
                baseDialog.setContent("本业务需要用户阅读并确认业务规则后方可继续。");
                baseDialog.setConfirm(getString(R.string.confirm), null);
                baseDialog.show(getActivity());
                return;
            }
        }
        final DialogModel d = DialogModel.create();// 添加表格数据
        d.add("产品代码:", mCode);
        d.add("产品名称:", mNameEt.getText().toString());
        d.add(mTxtMoney.getText() + ":", mEntrustMoneyEt.getText().toString());

        final BaseDialog baseDialog = new BaseDialog();// 提示框
        baseDialog.setTitle("交易确认");// 提示框标题
        baseDialog.setTableContent(d.getTableList());// 提示框内容
        baseDialog.setContent("是否继续交易?");
        baseDialog.setConfirm("确认", new BaseDialog.DialogListener() {

            public void onListener() {
                // When the flag is 8626 and the user has not signed, the contract is signed first
                // and this handler stops. The contract-sign reply then continues along the same
                // path.
                if(DzhConstCustom.getFlag() == 8626) {
                    if (!isSigned) {
                        sendContractSign();
                        return;
                    }
                }
                if(DzhConstCustom.isSupportNewAppropriateness()) {
                    // The manager gets "3" for mType 1 and "4" for anything else, together with
                    // the code field text. Its result arrives later through the approriateness
                    // callbacks at the end of the class.
                    String type = "";
                    if(mType == 1) {
                        type = "3";
                    } else {
                        type = "4";
                    }
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), FinancialEntrustFragment.this, mCodeEt.getText().toString(), null, null, "6" , type, "2");
                } else {
                    // sendEntrust builds its request from the fields right away. It must come
                    // before clearData, because clearing first would null mCode and empty the
                    // amount, and sendEntrust would then return without sending.
                    sendEntrust(null,null);
                    clearData();
                }
            }
        });
        baseDialog.setCancel("取消", null);
        baseDialog.show(getActivity());
    }

    /**
     * Mark 0 asks for the amount using the current label and mark 1 asks for the six-character
     * code. Any other mark shows nothing.
     */
    private void showToast2(int mark) {
        switch (mark) {
            case 0:
                Toast.makeText(getActivity(), "请输入"+mTxtMoney.getText() + "。", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getActivity(), "请输入6位产品代码。", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        if(mType == 2) {
            dataHolder.setString("1395", "1");
        } else if(mType == 1){
            dataHolder.setString("1395", "2");
        }
        dataHolder.setString("2315", "2");
        return dataHolder;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base handler runs first. The reply is dropped when TradePack.existDB returns false,
        // and the rest is dispatched by comparing the request with the stored request fields.
        super.handleResponse(request, response);
        final TradePack pack = ((TradeNioResponse) response).getTradePack();
        if(!TradePack.existDB(pack, getActivity())) {
            return;
        }
        if(request == productRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            // With no rows the chain stops here, so neither the funds query nor the open-account
            // query is sent.
            if (dataHolder.getRowCount() == 0) {
                return;
            }

            mCompanyCode = dataHolder.getString(0, "6003") == null ? "" : dataHolder.getString(0, "6003");
            mNameEt.setText(dataHolder.getString(0, "2363") == null ? "" : dataHolder.getString(0, "2363"));
            // When RiskEvaluationNew.sAccountProperty is 0, the step and lower-limit fields come
            // from columns "2353" and "2352"; otherwise they come from "2355" and "2354". The
            // upper-limit text is cleared in both cases.
            if(RiskEvaluationNew.sAccountProperty == 0) {
                mIncreasingMoneyEt.setText(dataHolder.getString(0, "2353") == null ? "" : dataHolder.getString(0, "2353"));
                mLimitedDownTv.setText(dataHolder.getString(0, "2352") == null ? "" : dataHolder.getString(0, "2352"));
                mLimitedUpTv.setText("");
            } else {
                mIncreasingMoneyEt.setText(dataHolder.getString(0, "2355") == null ? "" : dataHolder.getString(0, "2355"));
                mLimitedDownTv.setText(dataHolder.getString(0, "2354") == null ? "" : dataHolder.getString(0, "2354"));
                mLimitedUpTv.setText("");
            }
            // When the flag is 8626, the open-account check comes before the funds query, and its
            // reply decides whether the chain goes on.
            if(DzhConstCustom.getFlag() == 8626) {
                send12898();
            } else {
                sendAvaMoneyQuery();
            }
        } else if(request == openAccountRequest) {
           final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
           if(dataHolder.isOK()) {
               int total = dataHolder.getRowCount();
               // No rows means the user has no account. The dialog cannot be dismissed: cancelling
               // finishes the activity, and confirming opens the account screen with "mark_type"
               // set to true. In this branch the funds query is not sent.
               if(total <= 0) {
                   final BaseDialog baseDialog = new BaseDialog();
                   baseDialog.setContent("您当前还未开通银行理财，是否立即开户");
                   baseDialog.setCancelable(false);
                   baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
                       @Override
                       public void onListener() {
                           getActivity().finish();
                       }
                   });
                   baseDialog.setConfirm("立即开户", new BaseDialog.DialogListener() {
                       @Override
                       public void onListener() {
                           Bundle bundle = new Bundle();
                           bundle.putBoolean("mark_type", true);
                           startActivity(OtcInstitutionGuoSheng.class, bundle);
                       }
                   });
                   baseDialog.show(getActivity());
               }
               else {
                   sendAvaMoneyQuery();
               }
           }
           else {
               // A failed open-account reply still continues to the funds query.
               sendAvaMoneyQuery();
           }
        } else if(request == avaMoneyRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if(dataHolder.isOK()) {
                // Only the first row's "1078" column is read, and nothing is set when the reply
                // fails.
                mAvaMoneyEt.setText(dataHolder.getString(0, "1078") != null ?dataHolder.getString(0, "1078") : "");
            }
            // The sign-info query follows whether or not the funds reply succeeded.
            if(DzhConstCustom.getFlag() == 8626) {
                sendSignInfo();
            }
        } else if(request == entrustRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (dataHolder.isOK()) {
                // A non-null "1042" value is the order number and means the order was accepted.
                String wtNo = dataHolder.getString(0, "1042");
                if (wtNo != null) {// 委托成功
                    clearData();
                    promptTrade("  委托请求提交成功，委托号为："+wtNo);
                } else {
                    // Without an order number, the "1208" text is shown with a prompt to continue.
                    // Continuing raises the attempt count and resends the holder saved as the
                    // request's extra data; sendEntrust overwrites its "1396" with the new count,
                    // for example 2 after the first retry.
                    String infoStr = dataHolder.getString(0, "1208");
                    String message = infoStr == null ? "" : infoStr;
                    infoStr = message + "\n";
                    String info = infoStr + "\t\t是否继续交易?";
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle("交易提示");
                    baseDialog.setContent(info);
                    baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {

                        public void onListener() {
                            entrustAttempts++;
                            sendEntrust((DataHolder) request.getExtraData(), null);
                        }
                    });
                    baseDialog.setCancel("取消", new BaseDialog.DialogListener() {

                        public void onListener() {
                            clearData();
                        }
                    });
                    baseDialog.show(getActivity());
                }
            } else {
                // A failed order reply clears the whole form before showing the server message.
                clearData();
                promptTrade(dataHolder.getMessage());
            }
        } else if(request == signInfoRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if(dataHolder.isOK()) {
                int total = dataHolder.getRowCount();
                // Only the first row is used, and an empty reply leaves the document area and the
                // signed state unchanged.
                if(total == 0) {
                    return;
                }
                String title = dataHolder.getString(0, "1819");
                String bh = dataHolder.getString(0, "1021");
                String detail = dataHolder.getString(0, "1862");
                String recommendContent = dataHolder.getString(0, "1043");
                clientCode = dataHolder.getString(0, "1090");
                accountCode = dataHolder.getString(0, "1115");
                String clientRisk = dataHolder.getString(0, "1864");
                String customerRisk = dataHolder.getString(0, "1865");
                String riskDesc = dataHolder.getString(0, "1866");
                String signList = dataHolder.getString(0, "1867");
                isSigned = dataHolder.getString(0, "1863") != null && (dataHolder.getString(0, "1863").equals("1")) ? true : false;
                fundAccount = dataHolder.getString(0, "1800");
                if(signList != null) {
                    // setupBookLayout runs even when "1867" is absent, so the previous document
                    // list is laid out again in that case.
                    mDocuments = parseDocument(signList);
                }
                setupBookLayout();
            }
        } else if(request == tradeTextRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if(dataHolder.isOK()) {
                promptTrade( dataHolder.getString(0, "1208"));
            }
        } else if(request == contractSignRequest) {
            final DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // On success it continues exactly like the confirm handler after its signing check,
            // including the "3" or "4" type mapping. On failure, clearing the code text also
            // clears the rest of the form through the watcher.
            if(dataHolder.isOK()) {
                if(DzhConstCustom.isSupportNewAppropriateness()) {
                    String type = "";
                    if(mType == 1) {
                        type = "3";
                    } else {
                        type = "4";
                    }
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), FinancialEntrustFragment.this, mCodeEt.getText().toString(), null, null, "6" , type, "2");
                } else {
                    sendEntrust(null, null);
                }
            } else {
                promptTrade(dataHolder.getMessage());
                mCodeEt.setText("");
            }
        }

    }

    /**
     * 发送产品请求
     */
    @Override
    public void sendFirstRequest() {
        // Passes true as the first-request flag to the base class's table request.
        final boolean isFrist = true;
        sendTableRequest(isFrist);
    }

    /**
     * Splits on the control character 2. The limit of -1 keeps trailing empty strings so that
     * every field stays in its slot. Each group of four parts, in the order name, id, type and
     * link, becomes one document, and leftover parts are dropped; for example, 9 parts give n = 2
     * and the ninth part is ignored.
     */
    public static ArrayList<OtcEntrust.SignDocument> parseDocument(String doc) {
        final ArrayList<OtcEntrust.SignDocument> result = new ArrayList<>();
        final String[] parts = doc.split("\\" + (char)2, -1); // 2 是document之间的分隔符 这里需要用\\隔开.否则split不起作用
        final int n = parts.length / 4;
        for(int i = 0; i < n; i++) {
            final OtcEntrust.SignDocument sd = new OtcEntrust.SignDocument();
            int index = i * 4;
            sd.name = parts[index + 0];
            sd.id = parts[index + 1];
            sd.type = parts[index + 2];
            sd.http = parts[index + 3];
            result.add(sd);
        }
        return result;
    }

    private void setupBookLayout() {
        // Old links are removed first so that repeated sign-info replies do not add duplicates.
        // Each listener captures its own final position, and the area is shown only when a list
        // exists.
        llBook.removeAllViews();
        if(mDocuments != null) {
            final int size = mDocuments.size();
            for(int index = 0; index < size; index++) {
                final TextView tv = new TextView(getActivity());
                tv.setTextSize(18);
                tv.setTextColor(getResources().getColor(R.color.contract_color));
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.setClickable(true);
                tv.setText(mDocuments.get(index).name);
                final int position = index;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBook(mDocuments.get(position));
                    }
                });
                int pad = 20;
                tv.setPadding(pad, 0, pad, 0);
                llBook.addView(tv);
            }
            llBook.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types other than "0", "1" and "5" do nothing when clicked.
     */
    private void clickBook(Object obj) {
        final OtcEntrust.SignDocument document = (OtcEntrust.SignDocument)obj;
        if(document.type.equals("0")) { // 查询协议文本
            sendTradeTextInfo(document);
        } else if(document.type.equals("1")) { // html
            TradeBrowser.open((DelegateBaseActivity) getActivity(), document.http);
        } else if(document.type.equals("5")) { // pdf
            TradeHelper.gotoPdfActivity(getActivity(), document.http);
        }
    }

    /**
     * 查询是否已开通银行理财
     */
    public void send12898() {
        // Depends on mCompanyCode, which is filled from the product reply, so it must follow that
        // reply.
        if(mCode == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12898").setString("6110", mCompanyCode) // 机构代码
                .setString("1011", "1")
                .setString("1026", "1")
                .setString("2315", "2");
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        openAccountRequest = new TradeNioRequest(tradePacks);
        registRequestListener(openAccountRequest);
        sendRequest(openAccountRequest, true);
    }

    /**
     * 查询可用金额
     */
    public void sendAvaMoneyQuery() {
       // Returns when there is no code or TradeHelper.STOCK_ACCOUNTS is null. The chain then stops
       // there, including the sign-info query that the flag 8626 path would send after it.
       if(mCode == null || TradeHelper.STOCK_ACCOUNTS == null) {
           return;
       }
        final DataHolder dataHolder = TradeHelper.getDataHolder("12612").setString("1026", "2") // 业务类型
                .setString("6002", mCode)
                .setString("2315", "2");
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        avaMoneyRequest = new TradeNioRequest(tradePacks);
        registRequestListener(avaMoneyRequest);
        sendRequest(avaMoneyRequest, true);
    }

    /**
     * 买入
     */
    private void sendEntrust(DataHolder dataHolder, String info) {
        // Works in two modes. With a null holder it builds a fresh order from the current fields
        // and adds info as "6225" only when info is given. With a non-null holder, for a retry, it
        // only updates the attempt count. In both modes the holder is stored as the request's
        // extra data so that a later retry can resend it.
        if (TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }
        if (mCode == null && dataHolder == null) {
            return;
        }

        if(dataHolder == null) {
            dataHolder = TradeHelper.getDataHolder("12606")
                    .setString("1026", mType + "") // 交易类型 1申购 2认购
                    .setString("6002", mCode) //  产品代码
                    .setString("6003", mCompanyCode) // 机构代码
                    .setString("1040", mEntrustMoneyEt.getText().toString()) // 委托金额
                    .setString("1945", "1")
                    .setInt("1396", entrustAttempts) // 尝试次数
                    .setString("2315", "2");
            if (info != null) {
                dataHolder.setString("6225", info);
            }
        } else {
            dataHolder.setInt("1396", entrustAttempts); // 尝试次数
        }

        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        entrustRequest = new TradeNioRequest(tradePacks);
        entrustRequest.setExtraData(dataHolder);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /**
     * 单个产品查询
     */
    public void sendSingleFinancialProductQuery() {
        // The "1395" mapping matches handlerQueryCategory, so the single product and the table are
        // queried with the same value.
        if(mCode == null) {
            return;
        }
        final DataHolder dataHolder = TradeHelper.getDataHolder("12604").setString("6002", mCode).setString("2315", "2");
        if(mType == 2) {
            dataHolder.setString("1395", "1");
        } else if(mType == 1){
            dataHolder.setString("1395", "2");
        }
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        productRequest = new TradeNioRequest(tradePacks);
        registRequestListener(productRequest);
        sendRequest(productRequest, true);
    }

    /**
     * 查询条约信息
     */
    private void sendSignInfo() {
        // Reads the code field text rather than mCode, needs a login, and skips the query unless
        // the text is exactly six characters.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if(mCodeEt.getText().toString().length() != 6) {
            return;
        }
        final DataHolder dataHolder = TradeHelper.getDataHolder("12382").setString("1026", "3").setString("6002", mCodeEt.getText().toString()).setString("2315", "2");
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        signInfoRequest = new TradeNioRequest(tradePacks);
        registRequestListener(signInfoRequest);
        sendRequest(signInfoRequest, true);
    }

    /**
     * 取得条约信息
     */
    private void sendTradeTextInfo(OtcEntrust.SignDocument sd) {
        // Uses the client, account and fund values from the last sign-info reply and the
        // document's id as "1868". The reply's "1208" text is shown as a prompt.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12384").setString("1090", Functions.nonNull(clientCode)).setString("1115", Functions.nonNull(accountCode)).setString("1868", Functions.nonNull(sd.id)).setString("1800", Functions.nonNull(fundAccount)).setString("2315", "2");
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(dataHolder.getData());
        tradeTextRequest = new TradeNioRequest(tradePacks);
        registRequestListener(tradeTextRequest);
        sendRequest(tradeTextRequest, true);
    }

    /**
     * 签订意愿书
     */
    private void sendContractSign() {
        // Sends "1026" as "0" with the same identity values as the document-text request. Its
        // reply is handled by the contractSignRequest branch, which goes on to the order.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder sendContract = TradeHelper.getDataHolder("12386").setString("1090", Functions.nonNull(clientCode)).setString("1115", Functions.nonNull(accountCode)).setString("1026", "0").setString("1800", Functions.nonNull(fundAccount)).setString("2315", "2");
        final TradePack[] tradePacks = new TradePack[1];
        tradePacks[0] = new TradePack(sendContract.getData());
        contractSignRequest = new TradeNioRequest(tradePacks);
        registRequestListener(contractSignRequest);
        sendRequest(contractSignRequest, true);
    }

    @Override
    public void approriatenessShowRequestDialog() {
        // The manager calls this and the dismiss method below around its own requests to show and
        // hide the shared loading dialog.
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessSuccess(String info) {
        // The manager's info travels with the new order as "6225". The form is cleared only after
        // sendEntrust has read the fields.
        sendEntrust(null, info);
        clearData();
    }

    @Override
    public void approriatenessFailByError(String data) {
        // A null message clears the form without any prompt.
        if(data != null) {
            promptTrade(data);
        }
        clearData();
    }

    @Override
    public void approriatenessFailByNetwork() {
        // Unlike the other outcomes, the form is left filled in here.
        promptTrade("网络或接口异常，适当性检查中断");
    }
}
