/*
 * Shows one agreement document and lets the user accept it by sending a signing request. On start
 * it reads the intent extras and takes the document from the "document" extra or parses it from
 * the packed info string. A type "0" document has its text fetched by request 12378 or 12384,
 * which handleResponse puts into the text view. A type "1" document is loaded as a URL into the
 * WebView. Confirming sends 12380 or 12386, and the request fields kept here let handleResponse
 * tell the replies apart by identity.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * 基金协议确定单条详情页
 *
 */

public class FundsSingleCommitmentDetail extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    private DzhHeader mTitle;
    private TextView mTvTitle;
    private TextView mTvContent;
    private CheckBox mCheckBox;
    private Button mBtnConfirm;
    private WebView mWebView;
    private ScrollView mContentScroll;
    /** 协议文档信息，按分隔符拆分为协议数据 */
    private String mDocumentId;
    /** 协议编号 */
    private String mProtocolId;
    /** 签名类型 */
    private String mSignType;
    /** 方法调用参数*/
    private String mCallArg;
    /**基金代码*/
    private String mFundCode;
    /**基金公司代码*/
    private String mFundCompanyCode;
    /** 协议类别*/
    private int mCategory;
    /**资金账号*/
    private String mAccount;
    /** 资金账号类型*/
    private String mAccountTypeString;
    /**是否需要签名, true 需要签名 */
    private boolean isNeedSign;
    /** 交易请求*/
    private TradeNioRequest request_12380;
    /** 交易请求*/
    private TradeNioRequest request_12386;
    /** 协议签名步骤*/
    private int signStep = 1;
    /** 交易请求*/
    private TradeNioRequest request_12378;
    /** 交易请求*/
    private TradeNioRequest request_12384;
    /** 协议数据对象*/
    public FundsCommitmentDetail.SignDocument signDocument;
    /**
     * Sent by sendTrade12380 as field 6225, but only when it is not null.
     */
    private String str6225;
    /**是否是电子合同 true 是 false 否*/
    private boolean isElectric;
    /**深交所还是上交所*/
    private int mType;
    /**
     * Read from "key_marks" with a null default, and added to request 12384 as field 1025 only
     * when it is not null.
     */
    private String marks;


    /**
     * Style 40 with this activity as listener sends header clicks to OnChildClick.
     */
    @Override
    public void createTitleObj(Context pContext, DzhHeader.TitleObjects pTitleObj) {
        pTitleObj.style = 40;
        pTitleObj.mTitle = "协议";
        pTitleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader pTitle) {
        mTitle = pTitle;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters: views must be found and the WebView set up before initData, because
        // initData writes to the text views and may call loadUrl right away.
        super.init(savedInstanceState);
        setContentView(R.layout.funds_single_commitment_detail);
        findViews();
        registerListener();
        initData();
    }

    private void findViews() {
        mTitle = (DzhHeader) findViewById(R.id.header);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mWebView = (WebView) findViewById(R.id.webview);
        mContentScroll = (ScrollView) findViewById(R.id.scroll_content);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Signing is required unless the caller passes false, so a missing extra keeps the
            // checkbox and the signing requests active.
            isNeedSign = bundle.getBoolean("isneedsign",true);
            FundCommitmentData data = (FundCommitmentData) bundle.getSerializable("data");
            if(data!=null){
                mDocumentId = data.getGeneralInfo();
                mCallArg = data.getCallArg();
                mFundCompanyCode = data.getQsCode();
                mFundCode = data.getFundCode();
            }
            mProtocolId = bundle.getString("id_protocol");
            mSignType = bundle.getString("id_signtype");
            mCategory = bundle.getInt("id_Mark");
            mAccount = bundle.getString("id_account");
            mAccountTypeString = bundle.getString("id_accounttype");

            str6225 = bundle.getString("str6225");
            isElectric = bundle.getBoolean("iselectric",false);
            mType = bundle.getInt("sh_sz_type");
            marks = bundle.getString("key_marks", null);
            signDocument = (FundsCommitmentDetail.SignDocument) bundle.getSerializable("document");
            // The default message is replaced by the second text below when mType is nonzero.
            String message = "无相关协议，不能正常开通沪港通权限。";
            // A document passed as an extra wins; the packed string is parsed only when no
            // document object came in.
            if(signDocument == null && !TextUtils.isEmpty(mDocumentId)){
                signDocument = parseDocument(mDocumentId);
            }else if(signDocument == null && TextUtils.isEmpty(mDocumentId)
                    && (DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8664)
                    && mCategory == 12376){
                if (mType != 0) {
                    message = "无相关协议，不能正常开通深港通权限。";
                }
                // With no document at all under these flag values and category 12376, the user
                // only gets the prompt, and the return skips the setup steps below.
                promptTrade(message,true);
                return;
            }
            if (signDocument != null) {
            mTvTitle.setText(signDocument.name);
            // Type "0" is plain text from the server: category 12376 uses 12378 with the protocol
            // id, and other categories use 12384 with fund and company codes.
            if(signDocument.type.equals("0")){
                if(mCategory == 12376){
                    sendTrade12378(signDocument);
                }else{
                    sendTrade12384(signDocument);
                }
            }else if(signDocument.type.equals("1")){
                mContentScroll.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // An empty URL is prompted only for flag 8659 with category 12376; in other cases
                // the value is passed to loadUrl as is.
                if (TextUtils.isEmpty(signDocument.http) && DzhConstCustom.getFlag() == 8659 && mCategory == 12376) {
                    if (mType != 0) {
                        message = "无相关协议，不能正常开通深港通权限。";
                    }
                    promptTrade(message,true);
                }else{
                    mWebView.loadUrl(signDocument.http);
                }

            }
            }
        }
        // Without signing the checkbox is hidden, and the confirm button just closes the page.
        if(!isNeedSign){
            mCheckBox.setVisibility(View.GONE);
        }
        mTitle.create(this,this);
    }

    /**
     * Char value 2 separates the fields of the packed document string.
     */
    private static final char seperator = 2;
    /**
     * Expects the order name, id, type, URL, so the content needs at least three separators, or
     * indexing part[3] throws. The limit of -1 keeps trailing empty fields: "a␂b␂1␂" splits into
     * four parts with an empty URL.
     */
    private static FundsCommitmentDetail.SignDocument parseDocument(String content) {
        // The backslash makes the regex match the separator character literally.
        String[] part = content.split("\\"+seperator, -1);
        FundsCommitmentDetail.SignDocument document = new FundsCommitmentDetail.SignDocument();
        document.name = part[0];
        document.id = part[1];
        document.type = part[2];
        document.http = part[3];
        return document;
    }

    private void registerListener() {

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads to one of three results: a prompt when signing is needed but the box is
                // unchecked, closing when no signing is needed, or sending a signing request.
                if(!mCheckBox.isChecked() && isNeedSign){
                    promptTrade("\t\t请仔细阅读并接受相关条款");
                }else{
                    if(!isNeedSign){
                        finish();
                    }else{
                        // Category 12376 signs through 12380 with the account data; every other
                        // category signs through 12386 starting at the current signStep.
                        if (mCategory == 12376) {
                            sendTrade12380(str6225);
                        } else {
                            sendTrade12386();
                        }
                    }
                }
            }

        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                // Links whose URL contains "download" are handed to an outside app through
                // ACTION_VIEW, and all other links stay in this WebView. Returning true tells the
                // WebView the load was handled here.
                if(url.contains("download")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }else{
                    view.loadUrl(url);
                }
                
                return true;
            }
        });
            
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView gives progress as 0 to 100, while the window progress bar runs from 0 to
                // 10000, so 45 becomes 4500.
                setProgress(newProgress * 100);
            }
        });
        
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件
        mWebView.getSettings().setSupportZoom(true); //设置可以支持缩放
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setSavePassword(false);
    }

    /**
     * 处理12386
     */
    private void response12386(DataHolder data) {
        // Field 1208 holds a message and field 1947 holds a reason that needs a further
        // confirmation step.
        String message = data.getString(0, "1208");
        String reason = data.getString(0, "1947");

        // A non-blank reason starts another round: confirming sends 12386 again with signStep one
        // higher, so step 1 becomes step 2. Cancelling or dismissing resets signStep to 1, so the
        // next confirm starts from step 1.
        if(reason!=null && !TextUtils.isEmpty(reason.trim())){
            BaseDialog dialog = new BaseDialog();
            dialog.setContent(reason);
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    signStep++;
                    sendTrade12386();
                }
            });
            dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    signStep = 1;
                }
            });
            dialog.setCancelListener(new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    signStep = 1;
                }
            });

            dialog.show(this);
        }else if(message!=null){
            if(!TextUtils.isEmpty(message.trim())){
                promptTrade(message,true);
            }else{
                promptTrade("电子产品开通成功!",true);
            }

        }else{
            promptTrade("电子产品开通成功!",true);
        }

    }

    /**12378初始化协议*/
    private void sendTrade12378(FundsCommitmentDetail.SignDocument document) {
        String sendId_12378 = String.valueOf(12378);
        String id_protocol = Functions.nonNull(mProtocolId);
        String id_doucmentid = Functions.nonNull(document.id);
        String id_callarg = Functions.nonNull(mCallArg);
        // Sends the protocol id, the document id and the call argument, each passed through
        // Functions.nonNull.
        DataHolder dh = TradeHelper.getDataHolder(sendId_12378).setString("1864", id_protocol)
                .setString("1868", id_doucmentid).setString("1800",id_callarg);
        TradePack pack = new TradePack(dh.getData());
        // The request is kept in a field so handleResponse can match the reply by reference.
        request_12378 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_12378);
        sendRequest(request_12378, true);
    }
    /**
     * 12384初始化协议
     */
    private void sendTrade12384(FundsCommitmentDetail.SignDocument document) {
        String sendId_12384 = String.valueOf(12384);
        String id_fundcode = Functions.nonNull(mFundCode);
        String id_qscode = Functions.nonNull(mFundCompanyCode);
        String id_doucmentid = Functions.nonNull(document.id);
        String id_callarg = Functions.nonNull(mCallArg);
        DataHolder dh = TradeHelper.getDataHolder(sendId_12384).setString("1090", id_fundcode)
                .setString("1115", id_qscode).setString("1868", id_doucmentid).setString("1800",id_callarg);
        if (marks != null) {
            dh.setString("1025", marks);
        }

        TradePack pack = new TradePack(dh.getData());
        request_12384 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_12384);
        sendRequest(request_12384, true);
    }

    /**
     * 12386签名确认
     */
    private void sendTrade12386() {
        String sendId_12386 = String.valueOf(12386);
        String id_fundcode = Functions.nonNull(mFundCode);
        String id_qscode = Functions.nonNull(mFundCompanyCode);
        String id_callarg = Functions.nonNull(mCallArg);
        // Field 1026 is always "0", and field 1396 carries signStep, which response12386 raises
        // after each confirmed round.
        DataHolder dh = TradeHelper.getDataHolder(sendId_12386).setString("1090", id_fundcode)
                .setString("1115", id_qscode).setString("1026", "0").setString("1800",id_callarg)
                .setInt("1396", signStep);
        TradePack pack = new TradePack(dh.getData());
        request_12386 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_12386);
        sendRequest(request_12386, true);
    }

    /**
     * 交易码12380签署协议
     */

    private void sendTrade12380(String str6225) {
        String sendId_12380 = String.valueOf(12380);
        String id_protocol = Functions.nonNull(mProtocolId);
        String id_signType = Functions.nonNull(mSignType);
        String id_document = Functions.nonNull(mCallArg);
        // Uses the protocol id, sign type, account type and account, and sends mCallArg as field
        // 1800.
        DataHolder holder = TradeHelper.getDataHolder(sendId_12380)
                .setString("1864", id_protocol)
                .setString("1026","0")
                .setString("1021", mAccountTypeString + "")
                .setString("1019", mAccount + "")
                .setString("1800", id_document);
        if(str6225!=null){
            holder.setString("6225",str6225);
        }

        TradePack pack = new TradePack(holder.getData());
        request_12380 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_12380);
        sendRequest(request_12380, true);
    }

    @Override
    public void onBackPressed() {
        /**
         * 退出该界面时，signResult字段设为1
         */
        FundEntrust.fundSignResult=1;
        FundEntrustNew.fundSignResult=1;
        finish();
    }

    @Override
    public boolean OnChildClick(View child) {
        // A header child tagged 0 acts like the back key; the tag must be an Integer, or the cast
        // throws.
        if (((Integer) child.getTag()).intValue() == 0) {
            /**
             * 退出该界面时，signResult字段设为1
             */
            FundEntrust.fundSignResult=1;
            FundEntrustNew.fundSignResult=1;
            finish();
        }
        // Returns false for every tag.
        return false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Stops here when TradePack.existDB rejects the pack, so none of the branches below run.
        if(!TradePack.existDB(pack,this))return;
        // The two loading requests share one handler: on success, field 1208 of the first row
        // becomes the agreement text.
        if(request == request_12378 || request == request_12384){
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // On any failed reply the server message is shown and the page stays open.
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            String content = dataHolder.getString(0, "1208");
            mTvContent.setText(content);
        }else if(request == request_12386){
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            response12386(dataHolder);
        }else if(request == request_12380){
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            String message = dataHolder.getString(0, "1208");
			// The dialog cannot be cancelled, so the user can only leave through confirm, which
			// sets the result code and closes the page.
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(getResources().getString(R.string.warn));
			dialog.setContent(message);
			dialog.setCancelable(false);
			dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
				
				@Override
				public void onListener() {
					//电子合同与其他协议返回不同的结果码，然后结束页面
					if(isElectric){
						setResult(2);
					}else{
						setResult(3);
					}
					finish();
				}
			});
			dialog.show(this);
            
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts get only the base class handling.
        super.handleTimeout(request);

    }

    @Override
    public void changeLookFace(LookFace mCurrentLookFace) {
        super.changeLookFace(mCurrentLookFace);
        // The header is refreshed after the base class applies the new look.
        mTitle.changeLookFace();
    }

}
