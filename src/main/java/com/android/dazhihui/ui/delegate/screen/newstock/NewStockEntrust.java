package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 新股申购
 */
public class NewStockEntrust extends TradeTableBaseFragment {

    public TradeNioRequest newStockEdRequest;
    public TradeNioRequest hqRequest;
    public TradeNioRequest entrustRequest;


    public static final int RESULT_OK = 1;
    public static final int RESULT_ELECTRONIC_OK = 2;
    private TextView mTvSged;
    private EditText mEtCode;
    private SelfPopwindow mPopupWindow;
    private TextView mTvAnalyse;
    private TextView mTvTip;
    private TextView mTvAgreement;
    private TextView mTvName;
    private EditText mEtPrice;
    private EditText mEtCount;
    private TextView mTvAvaCount;
    private Button mBtn;

    private String mAccountType = "3";
    private String mAccount;
    private String mCode;
    private String avacount;
    private boolean isClickListItem = false;
    private boolean isSupportSubscription = false;
    private KeyboardLoginUtil mKeyboard;
    private String[] fields;
    private String[] headers;


    private TradeNioRequest qianshuRequest = null;
    private TradeNioRequest queryQianshuRequest = null;
    private TradeNioRequest hgQueryRequest = null;
    public Hashtable<String, String> signBody;
    public Hashtable<String, String> protocolBody;
    private TradeNioRequest docRequest;
    private ArrayList<CashBaoElectronSign.SignDocument> mDocuments;

    @Override
    public void setTableFlag() {
        isSpecialTable = true;
    }

    @Override
    public void initView() {
        isSupportSubscription = getResources().getBoolean(R.bool.NEWSHARESUBSCRIPTION);
        LinearLayout mainView = (LinearLayout) mLayoutInflater.inflate(R.layout.trade_new_stock_entrust, null);
        setTradeContentView(mainView);
        findViews(mainView);
        initKeyBoard();
        registerListener();
    }

    private void findViews(View mainView) {
        if (null == mainView) {
            return;
        }
        mTvSged = (TextView) mainView.findViewById(R.id.tv_sged);
        mEtCode = (EditText) mainView.findViewById(R.id.et_code);
        mTvName = (TextView) mainView.findViewById(R.id.tv_name);
        mEtPrice = (EditText) mainView.findViewById(R.id.et_price);
        mEtCount = (EditText) mainView.findViewById(R.id.et_count);
        mTvAvaCount = (TextView) mainView.findViewById(R.id.tv_ava_count);
        mBtn = (Button) mainView.findViewById(R.id.btn);
        mTvAnalyse = (TextView) mainView.findViewById(R.id.tv_analyse);
        mTvTip = (TextView) mainView.findViewById(R.id.tv_tip);
        mTvAgreement = (TextView) mainView.findViewById(R.id.tv_agreement);
        if (isSupportSubscription) {//网上发行，新股申购中显示
            mTvAgreement.setVisibility(View.VISIBLE);
        }
    }

    private void initKeyBoard() {
        setInputType(mEtCode);
        mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), mEtCode, null);
        mKeyboard.hideKeyboard();
        mEtCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(mEtCode);
                mEtCode.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mKeyboard.setEditText(mEtCode);
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            mKeyboard.hideKeyboard();
                        }
                    });
                } else {
                    mKeyboard.hideKeyboard();
                }
            }
        });
    }

    private void initPopwin() {
        mPopupWindow = new SelfPopwindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newstock_tip_popwin, null);
        mPopupWindow.setView(view);
        mPopupWindow.setTitle("温馨提示");
        mPopupWindow.showPopupWindow(mRootView);
    }

    private void registerListener() {
        mTvAnalyse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent i = new Intent();
                SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
                String url = preferencesUtil.getString("NEW_STOCK_URL");
                bundle.putString("nexturl", TextUtils.isEmpty(url) ? getResources().getString(R.string.TRADE_NEW_STOCK_ANALYSE_URL) : url);
                bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
                i.putExtras(bundle);
                i.setClass(getActivity(), NewStockBrowerActivity.class);
                startActivity(i);
            }
        });

        mTvTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow == null) {
                    initPopwin();
                } else {
                    mPopupWindow.showPopupWindow(mRootView);
                }
            }
        });

        mTvAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//客户参与首次公开发行股票网上发行相关事项约定书
                sendQueryQianshu("2", 8);
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    mCode = s.toString();
                    if (isClickListItem) {
                        isClickListItem = false;
                    } else {
                        sendHq();
                    }
                } else {
                    clearDataWithoutCode();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkApply();
            }
        });
    }

    private void clearData() {
        mEtCode.setText("");
        mTvSged.setText("");
        tableLayout.clearDataModel();
        tableLayout.scrollTop();
    }

    private void clearDataWithoutCode() {
        mTvName.setText("");
        mEtPrice.setText("");
        mEtCount.setText("");
        mTvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, "-"));
        mAccountType = "3";
        mAccount = null;
        mCode = null;
        avacount = null;
        isClickListItem = false;
    }

    private void checkApply() {
        if (mCode != null && !mEtPrice.getText().toString().equals("") && !mEtCount.getText().toString().equals("")) {

            for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(mAccountType)) {
                    if ("1".equals(TradeHelper.STOCK_ACCOUNTS[i][2])) {
                        mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
                        break;
                    }
                    mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
                }
            }

            if (mAccount == null) {
                showShortToast("  未匹配到对应的股东账号");
                return;
            }
            String over = "";
            if (avacount != null && !avacount.equals("") && !avacount.equals("-")) {
                int sub = Functions.sub(mEtCount.getText().toString(), avacount).intValue();
                if (sub > 0) {
                    over = "申购数量大于可申购上限，申购可能不成功。\n";
                }
            }

            DialogModel model = DialogModel.create();
            model.add("股东账号:", mAccount);
            model.add("申购代码:", mCode);
            model.add("股票名称:", mTvName.getText().toString());
            model.add("委托数量:", mEtCount.getText().toString());
            model.add("委托价格:", mEtPrice.getText().toString());

            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle("申购");
            baseDialog.setTableContent(model.getTableList());
            baseDialog.setContent(over + "是否交易？");
            baseDialog.setConfirm("申购", new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    sendEntrust();
                    mEtCode.setText("");
                }
            });
            baseDialog.setCancel(getString(R.string.cancel), null);
            baseDialog.show(getActivity());

        } else {
            showShortToast("  申购代码、申购价格、申购数量都必须填写。");
        }
    }

    private void sendTrade12378(CashBaoElectronSign.SignDocument doc, String signSeria, String currentDate) {
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12378));
        dataHolder.setString("1864", Functions.nonNull(signSeria));
        dataHolder.setString("1868", Functions.nonNull(doc.id));
        dataHolder.setString("1800", Functions.nonNull(currentDate));
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        docRequest = new TradeNioRequest(tradePacks);
        registRequestListener(docRequest);
        sendRequest(docRequest, true);
    }

    /**
     * 网络请求—新股申购额度
     **/
    private void sendNewStockEd() {
        String code = TradeHelper.entrust_mode == 1 ? "12558" : "12556";
        DataHolder dataHolder = TradeHelper.getDataHolder(code);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        newStockEdRequest = new TradeNioRequest(tradePacks);
        registRequestListener(newStockEdRequest);
        sendRequest(newStockEdRequest, true);
    }

    private void sendHq() {
        if (TradeHelper.hasLogined()) {
            if (mCode == null || mCode.length() < 6) {
                return;
            }


            String code = TradeHelper.entrust_mode == 1 ? "12938" : "12924";
            DataHolder dataHolder = TradeHelper.getDataHolder(code);
            dataHolder.setString("1036", mCode);
            dataHolder.setString("1022", "");
            dataHolder.setString("1023", "");
            dataHolder.setString("1206", "0");
            dataHolder.setString("1277", "1");

            dataHolder.setString("2315", "4");
            dataHolder.setString("1972", "");

            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            hqRequest = new TradeNioRequest(tradePacks);
            registRequestListener(hqRequest);
            sendRequest(hqRequest, true);
        }

    }

    private void sendEntrust() {
        if (TradeHelper.hasLogined()) {
            if (mCode == null || mCode.length() < 6 || mAccount == null) {
                return;
            }


            String code = TradeHelper.entrust_mode == 1 ? "12512" : "12508";
            DataHolder dataHolder = TradeHelper.getDataHolder(code);
            dataHolder.setString("1021", mAccountType);
            dataHolder.setString("1019", mAccount);
            dataHolder.setString("1036", mCode);
            dataHolder.setString("1041", mEtPrice.getText().toString());
            dataHolder.setString("1040", mEtCount.getText().toString());

            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            entrustRequest = new TradeNioRequest(tradePacks);
            registRequestListener(entrustRequest);
            sendRequest(entrustRequest, true);
        }
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        dataHolder.setString("1036", "");
        dataHolder.setString("1022", "");
        dataHolder.setString("1023", "");
        dataHolder.setString("1206", "");
        dataHolder.setString("1277", "");
        dataHolder.setString("2315", "4");
        dataHolder.setString("1972", "");
        return dataHolder;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse resp = (TradeNioResponse) response;
        TradePack tradePack = resp.getTradePack();
        if (TradePack.existDB(tradePack, getActivity())) {
            if (request == newStockEdRequest) {
                sendTableRequest(true);
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                String se = "";
                String se_gem = "";
                String se_technology = "";
                int rowCount = dataHolder.getRowCount();
                if (rowCount > 0) {
                    for (int i = 0; i < rowCount; i++) {
                        String market = dataHolder.getString(i, "1021") == null ? "" : dataHolder.getString(i, "1021").trim();
                        String amount = dataHolder.getString(i, "1060") == null ? "" : dataHolder.getString(i, "1060").trim();
                        if (market.equals("3")) {
                            se_technology = Functions.nonNull(dataHolder.getString(i, "6288")).trim();
                            se = amount;
                        } else if (market.equals("2")) {
                            se_gem = amount;
                        }
                    }
                }
                if (DzhConstCustom.supportTechnology()) {
                    mTvSged.setText(getResources().getString(R.string.new_stock_apply_max_hint_with_technology,
                            TextUtils.isEmpty(se) ? "0" : se,
                            TextUtils.isEmpty(se_gem) ? "0" : se_gem,
                            TextUtils.isEmpty(se_technology) ? "0" : se_technology));
                } else {
                    mTvSged.setText(getResources().getString(R.string.new_stock_apply_max_hint, TextUtils.isEmpty(se) ? "0" : se, TextUtils.isEmpty(se_gem) ? "0" : se_gem));
                }

            } else if (request == hqRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int rowCount = dataHolder.getRowCount();
                if (rowCount == 0) {
                    mTvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, "-"));
                }
                if (rowCount > 0) {
                    String limitA = dataHolder.getString(0, "2323");
                    String limitB = dataHolder.getString(0, "6138");
                    mAccountType = dataHolder.getString(0, "1021");

                    String name = dataHolder.getString(0, "1037");
                    mTvName.setText(name == null ? "" : name);
                    String price = dataHolder.getString(0, "1116");
                    mEtPrice.setText(price == null ? "" : price);
                    String isnewperiod = Functions.nonNull(dataHolder.getString(0, "6281"));

                    avacount = getMin(limitA, limitB);
                    if (avacount == null) {
                        avacount = "-";
                        mEtCount.setText("0");
                    } else {
                        if (avacount.contains(".")) {
                            String[] res = avacount.split("\\.");
                            avacount = res[0];
                        }
                        mEtCount.setText(avacount);
                    }
                    mTvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, avacount));
                }


            } else if (request == entrustRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    TradeHelper.handleEntrust(dataHolder.getString("6274"), getActivity(), dataHolder);
                    return;
                }
                if (dataHolder.getRowCount() > 0) {
                    String wtbh = dataHolder.getString(0, "1042");
                    showMessage("申购成功，委托编号：" + wtbh);

                }
            } else if (request == hgQueryRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                int signStatus = dataHolder.getInt(0, "1863");
                String promptText = dataHolder.getString(0, "1208");
                if (signStatus == 0) {
                    promptIsQianshu(promptText);
                } else if (signStatus == 1) {
                    sendNewStockEd();
                }
            } else if (request == queryQianshuRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                String type = (String) request.getExtraData();
                int rowCount = dataHolder.getRowCount();
                if (type.equals("1") || type.equals("2")) {
                    signBody = null;
                    if (rowCount > 0) {
                        Hashtable<String, String>[] all = dataHolder.getBody();
                        if (all != null && all.length == 1) {
                            signBody = all[0];
                        }
                    }

                    int signStatus = dataHolder.getInt(0, "1863");
                    String text = dataHolder.getString(0, "1864");
                    String desc = dataHolder.getString(0, "1865");
                    if (signBody == null) {
                        return;
                    }
                    if (type.equals("1")) {
                        if (signStatus == 0) {
                            handlerSign(signBody);
                        }
                    } else {//2：客户参与首次公开发行股票网上发行相关事项约定书
                        handleAgreement(signBody);
                    }
                } else if (type.equals("0")) {
                    if (rowCount > 0) {
                        Hashtable<String, String>[] all = dataHolder.getBody();
                        if (all != null && all.length == 1) {
                            protocolBody = all[0];
                        }
                    }

                    int signStatus = dataHolder.getInt(0, "1863");
                    String text = dataHolder.getString(0, "1864");
                    String desc = dataHolder.getString(0, "1865");
                    if (signStatus == 0) {
                        String promptText = "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！";
                        if (!promptText.equals(desc)) {
                            desc = promptText;
                        }

                        promptComfirm(type, desc);
                    } else if (signStatus == 1) {
                        sendQueryQianshu("1", 8);
                    }

                }
            } else if (request == qianshuRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                promptSuccess(dataHolder.getString(0, "1208"));
            } else if (request == docRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                promptTrade(dataHolder.getString(0, "1208"));
            }
        }

    }

    public void promptSuccess(String promptText) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.warn));
        baseDialog.setContent(promptText);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                checkApply();
            }
        });
        baseDialog.show(getActivity());
    }

    private void handlerSign(Hashtable<String, String> body){
        String isSign = Functions.nonNull(body.get("1863"));
        if (isSign.equals("1")) {
            promptTrade("\t\t已签署");
            return;
        }

        int allowSign = Functions.nonNull(body.get("1871")).equals("0") ? 0 : 1;
        if (allowSign == 0) {
            promptTrade("不允许签约");
            return;
        }

        String account = Functions.nonNull(body.get("1021"));
        String corporName = Functions.nonNull(body.get("1862"));
        String corporCode = Functions.nonNull(body.get("1043"));
        String signType = Functions.nonNull(body.get("1819"));
        String fundCode = Functions.nonNull(body.get("1090"));
        String fundCompany = Functions.nonNull(body.get("1115"));
        String protocol = Functions.nonNull(body.get("1864"));
        String prompt = Functions.nonNull(body.get("1865"));
        String valid = Functions.nonNull(body.get("1866"));
        String doc = Functions.nonNull(body.get("1867"));
        String serverTime = Functions.nonNull(body.get("1800"));
        String limit = Functions.nonNull(body.get("6007"));
        String capital = Functions.nonNull(body.get("6008"));

        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 12376);
        bundle.putString("id_fundcode",fundCode);
        bundle.putString("id_fundcompany",fundCompany);
        bundle.putString("id_document", doc);
        bundle.putString("id_callARG", serverTime);
        bundle.putString("id_protocol", protocol);
        bundle.putString("id_prompttext", prompt);
        bundle.putString("id_signtype", signType);
        bundle.putString("id_accounttype", account);

        bundle.putString("id_limits", limit);
        bundle.putString("id_captial", capital);

        Intent intent = new Intent(getActivity(), CashBaoElectronSign.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    private void handleAgreement(Hashtable<String, String> body){
        String protocol = Functions.nonNull(body.get("1864"));
        String doc = Functions.nonNull(body.get("1867"));
        String serverTime = Functions.nonNull(body.get("1800"));

        if (doc != null) {
            mDocuments = parseDocument(doc);
        }

        if (mDocuments == null || mDocuments.isEmpty()) {
            return;
        }
        CashBaoElectronSign.SignDocument signDocument = mDocuments.get(0);
        if (signDocument.type.equals("0")) {
            sendTrade12378(signDocument, protocol, serverTime);
        } else if (signDocument.type.equals("1")) {
        }
    }

    private ArrayList<CashBaoElectronSign.SignDocument> parseDocument(String tmp){
        ArrayList<CashBaoElectronSign.SignDocument> list = new ArrayList<>();

        String[] barry = tmp.split("\\"+"\u0002", -1);
        int size = barry.length/4;
        for(int i=0; i<size; i++){
            CashBaoElectronSign.SignDocument signDocument = new CashBaoElectronSign.SignDocument();
            signDocument.name = barry[0+i*4];
            signDocument.id = barry[1+i*4];
            signDocument.type = barry[2+i*4];
            signDocument.http = barry[3+i*4];
            list.add(signDocument);
        }

        return list;
    }

    private void promptComfirm(final String type, String promptText) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.warn));
        baseDialog.setContent(promptText);
        baseDialog.setConfirm("马上签署", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if(type.equals("8")){
                    handlerSign(signBody);
                }else if(type.equals("0")){
                    handlerSign(protocolBody);
                }
            }
        });
        baseDialog.setCancel("稍后签署", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                getActivity().finish();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }

    private void promptIsQianshu(String promptText) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.warn));
        baseDialog.setContent(promptText);
        baseDialog.setConfirm("马上签署", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendQueryQianshu("0", 0);
            }
        });
        baseDialog.setCancel("稍后签署", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                getActivity().finish();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }

    private void sendQueryQianshu(String exter, int type){
        DataHolder dataHolder = TradeHelper.getDataHolder("12376");
        dataHolder.setInt("1026", type);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        queryQianshuRequest = new TradeNioRequest(tradePacks);
        registRequestListener(queryQianshuRequest);
        queryQianshuRequest.setExtraData(exter);
        sendRequest(queryQianshuRequest, true);
    }

    private void sendHgquery() {
        DataHolder dataHolder = TradeHelper.getDataHolder("12796");
        dataHolder.setInt("1026", 2);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        hgQueryRequest = new TradeNioRequest(tradePacks);
        registRequestListener(hgQueryRequest);
        sendRequest(hgQueryRequest, true);
    }

    private void sendQianshu(String signSeria){
        DataHolder dataHolder = TradeHelper.getDataHolder("12380");
        dataHolder.setInt("1026", 0);
        dataHolder.setString("1864", signSeria);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        qianshuRequest = new TradeNioRequest(tradePacks);
        registRequestListener(qianshuRequest);
        sendRequest(qianshuRequest, true);
    }

    @Override
    public void handListReqBack(DataHolder dataHolder, IRequest request) {
        String newStockCode = DelegateController.getInstance().getNewStockCode();
        if (newStockCode != null) {
            mEtCode.setText(newStockCode);
            DelegateController.getInstance().setNewStockCode(null);
        }

        String newStockName = DelegateController.getInstance().getNewStockName();
        if (newStockName != null) {
            mTvName.setText(newStockName);
            DelegateController.getInstance().setNewStockName(null);
        }

        String stockPrice = DelegateController.getInstance().getStockPrice();
        if (stockPrice != null) {
            mEtPrice.setText(stockPrice);
            DelegateController.getInstance().setStockPrice(null);
        }


    }

    public String getMin(String str1, String str2) {
        if (str1 == null || str1.equals("")) {
            return null;
        }
        if (str2 == null || str2.equals("")) {
            return null;
        }
        double f1 = 0L;
        double f2 = 0L;
        try {
            f1 = Double.parseDouble(str1);
            f2 = Double.parseDouble(str2);
        } catch (Exception e) {
            return null;
        }
        return f1 > f2 ? str2 : str1;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int pos, String[] fields, String[] key) {
        String stockCode = tableLayoutData.stockCode;
        isClickListItem = true;
        mAccount = null;
        mEtCode.setText(stockCode == null ? "" : stockCode);

        Hashtable<String, String> htreps = getmTradeData(pos);

        String limitA = htreps.get("2323");
        String limitB = htreps.get("6138");
        mAccountType = htreps.get("1021");
        String name = htreps.get("1037");
        mTvName.setText(name == null ? "" : name);
        String price = htreps.get("1116");
        mEtPrice.setText(price == null ? "" : price);

        avacount = getMin(limitA, limitB);
        if (avacount == null) {
            avacount = "-";
            mEtCount.setText("0");
        } else {
            if (avacount.contains(".")) {
                String[] res = avacount.split("\\.");
                avacount = res[0];
            }
            mEtCount.setText(avacount);
        }
        mTvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, avacount));
    }

    private void adjustHeadersAndFields() {
        if (headers == null || fields == null) {
            return;
        }
        int index1036 = -1;
        int index1037 = -1;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals("1036")) {
                index1036 = i;
            }
            if (fields[i].equals("1037")) {
                index1037 = i;
            }
        }

        if (index1037 != -1 && index1036 != -1) {
            List<String> lstHeads = new ArrayList<String>();
            for (String head : headers) {
                lstHeads.add(head);
            }
            List<String> lstFields = new ArrayList<String>();
            for (String field : fields) {
                lstFields.add(field);
            }

            if (index1037 > index1036) {
                lstHeads.remove(index1037);
                lstFields.remove(index1037);
                lstHeads.remove(index1036);
                lstFields.remove(index1036);
            } else {
                lstHeads.remove(index1036);
                lstFields.remove(index1036);
                lstHeads.remove(index1037);
                lstFields.remove(index1037);
            }


            lstHeads.add(0, "名称");
            lstFields.add(0, "1037");

            headers = lstHeads.toArray(new String[lstHeads.size()]);
            fields = lstFields.toArray(new String[lstFields.size()]);
        }

    }

    @Override
    public void tableLayoutSetAgain(TableLayoutGroup tableLayoutGroup) {
        tableLayoutGroup.setContentRowHeight(tableLayoutGroup.getContentHeight() / 5 * 4);
    }


    public boolean isKeyboardShow() {
        return mKeyboard != null && mKeyboard.isShow();
    }

    public void hideKeyboard() {
        if (isKeyboardShow()) {
            mKeyboard.hideKeyboard();
        }
    }

    @Override
    public void show() {
        super.show();
        if (mRootView != null) {
            clearData();
            sendNewStockEd();
        }
    }

    @Override
    public void sendFirstRequest() {
        if (isSupportSubscription){
            sendHgquery();
        }else {
            sendNewStockEd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getActivity().finish();
        } else if (resultCode == RESULT_ELECTRONIC_OK) {//电子签名完成后重新查询签署状态
            if (isSupportSubscription){
                sendQueryQianshu("1", 8);
            }
        }
    }

    /**
     * 设置无光标，只能监听
     */
    private void setInputType(EditText editText) {
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    public class UserInfo {
        public String accountType = "";
        public String account = "";
        public String maxNum = "";

        private UserInfo() {
        }
    }
}
