/*
 * Activity screen for opening trading permission on the delisting-consolidation board or the
 * risk-warning board, chosen by the "type" intent extra. init reads that extra, builds the views
 * and sends query 12332, whose response fills one checkbox row per account plus optional
 * suitability rows. Pressing confirm gathers the checked accounts. It then either runs a
 * suitability check through ApproriatenessManager, which calls back approriatenessSuccess, or goes
 * straight to the protocol dialog. Confirming the dialog sends 12334 to sign, and a successful
 * reply triggers a fresh 12332 query. accountHolders and the cb array share indexes, and mContent,
 * mSignType and mStr6225 carry response data into the signing request.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

// 退市整理板 风险警示板开通
public class DelistOrRiskOpen extends DelegateBaseActivity implements DzhHeader.TitleCreator,
	DzhHeader.OnChildClickedListener,
	ApproriatenessManager.ApproriatenessListener{

	/**
	 * Dialog and header titles for the two boards; dealBundle picks one into mTitle.
	 */
	public static final String HZ_TSZL = "退市整理板开通";
	public static final String HZ_FXJS = "风险警示板开通";

	/**
	 * Values of the "type" extra; DELISTOPEN is also the default when the extra is absent.
	 */
	public static final String DELISTOPEN = "delistopen";
	public static final String RISKOPEN = "riskopen";

	public static final int TSZL = 0;
	public static final int FXJS = 1;

	/**
	 * One entry of response field 1326; openFlag "0" means not yet opened, any other value means
	 * opened.
	 */
	public static class AccountHolder {
		public String accountType;
		public String accountCode;
		public String openFlag;
	}

	/**
	 * One entry of response field 1947; fitFlag "0" means the condition is not met.
	 */
	public static class AllowHolder {
		public String fitFlag;
		public String tips;
		public String cause;
	}

	/**
	 * Filled from four consecutive fields in parseDocument.
	 */
	public static class SignDocument {
		public String code, name, version, url;
	}

	/**
	 * Values of response field 1819; only SIGNTYPE_NEED_HOLDERCODE makes sendSignProtocol send
	 * account lists.
	 */
	private static final String SIGNTYPE_NO_HOLDERCODE = "0";
	private static final String SIGNTYPE_NEED_HOLDERCODE = "1";
	/**
	 * Index i matches accountHolders.get(i); both are rebuilt on each non-empty query response.
	 */
	private CheckBox[] cb;

	private String type;
	private TextView[] tvMarket;
	private TextView[] tvAccount;
	private ImageView[] ivOpen;

	private LinearLayout llContent;
	private LinearLayout llAccount;
	private LinearLayout llTips;
	private LinearLayout llTipContent;
	private LinearLayout llCondition;
	private Button btnConfirm;
	
    /**
     * Kept so handleResponse can tell the two replies apart by reference identity.
     */
    private TradeNioRequest request_12332, request_12334; 

	private DzhHeader mCustomTitle;
	
	private String mTitle;
	/**
	 * "0" for delisting, "1" for risk; sent as field 1820 in 12334 and selects the suitability
	 * code.
	 */
	private String mProtocolType;
	/** 签署方式 */
	private String mSignType;
	/**6225返回参数 */
	private String mStr6225;
	/** 交易协议内容*/
	private String mContent;
	private ArrayList<AccountHolder> accountHolders;
	
	/**
	 * dealBundle must run first, because the header built in initViews reads mTitle through
	 * createTitleObj and sendQuery reads type.
	 */
	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		setContentView(R.layout.delist_risk_open_activity);
		dealBundle();
		initViews();
		sendQuery();
	}
	
	/**
	 * Any type other than DELISTOPEN is treated as the risk board, so "riskopen" yields protocol
	 * "1" and title HZ_FXJS.
	 */
	private void dealBundle() {
	    Bundle b = this.getIntent().getExtras();
	    if (b != null) {
	        type = b.getString("type", DELISTOPEN);
	        mProtocolType = type.equals(DELISTOPEN) ? "0" : "1";
	        mTitle = type.equals(DELISTOPEN) ? HZ_TSZL : HZ_FXJS;
	    }
	}
	
	private void initViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        mCustomTitle.create(this,this);
		
	    llContent = (LinearLayout) findViewById(R.id.llContent);
	    llAccount = (LinearLayout) findViewById(R.id.llAccount);
	    llTips = (LinearLayout) findViewById(R.id.llTips);
	    llTipContent = (LinearLayout) findViewById(R.id.llTipContent);
	    llCondition = (LinearLayout) findViewById(R.id.ll_Condition);
	    btnConfirm = (Button) findViewById(R.id.btn_confirm);

	    // Stays hidden until a query response supplies at least one account.
	    llContent.setVisibility(View.INVISIBLE);

	    /*
	     * 确认按钮事件
	     */
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before the first query response, or when it held no accounts, do nothing.
				if(accountHolders == null || accountHolders.isEmpty()){
					return;
				}
				/*
				 * 检查是否已选择账号
				 */
				ArrayList<AccountHolder> list = new ArrayList<>();
	            // Relies on cb and accountHolders being aligned by index.
	            for (int i = 0; i < cb.length; i++) {
	                if (cb[i].isChecked()) {
	                    list.add(accountHolders.get(i));
	                }
	            }
	            if (list.isEmpty()) {
	            	showMessage("请勾选需要开通的账号！");
	                return;
	            }
	            // Clears state from any earlier check before starting a new one.
	            ApproriatenessManager.getInstance2().clearData();
	            // In this mode the checked list is not passed on; approriatenessSuccess rebuilds
	            // it from the checkboxes once the check finishes. The second code is "12" for
	            // delisting and "13" for risk.
	            if(DzhConstCustom.isSupportNewAppropriateness() ) {//新一期
	            	if (mProtocolType.equals("0")) { //退市
	            		ApproriatenessManager.getInstance2().judgeApproriateness(DelistOrRiskOpen.this, DelistOrRiskOpen.this, null, null, null, "23","12","0");
	            	}else {//风险
	            		ApproriatenessManager.getInstance2().judgeApproriateness(DelistOrRiskOpen.this, DelistOrRiskOpen.this, null, null, null, "23","13","0");
	            	}
	            }else {
	            	// mStr6225 keeps its last value here, null if no check ever succeeded, so
	            	// field 6225 is then left out.
	            	promptProtocolContent(mContent, list);
	            }
	        }
		});
	}

	// 查询开通情况
	private void sendQuery() {
		// Field 1820 carries the board code and 1021 is sent empty.
		DataHolder holder = TradeHelper.getDataHolder("12332")
		                                  .setString("1820", type.equals(DELISTOPEN) ? "0" : "1")
		                                  .setString("1021", "");
		TradePack[] params = { new TradePack(holder.getData()) };
		request_12332 = new TradeNioRequest(params);
		registRequestListener(request_12332);
		sendRequest(request_12332, true);
	}

	// 开通情况
	private void addAccountViews(ArrayList<AccountHolder> holders) {
		// Clearing first lets the re-query after signing rebuild the list without duplicate rows.
		llAccount.removeAllViews();
		// With no accounts the content hides; accountHolders is empty too, so confirm returns
		// early.
		if(holders.isEmpty()){
			llContent.setVisibility(View.INVISIBLE);
			return;
		}
		cb = new CheckBox[holders.size()];
		tvMarket = new TextView[holders.size()];
		tvAccount = new TextView[holders.size()];
		ivOpen = new ImageView[holders.size()];
		// 填充数据
		for (int i = 0; i < holders.size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.delist_risk_main_open_item, null);
			cb[i] = (CheckBox) v.findViewById(R.id.cb);
			tvMarket[i] = (TextView) v.findViewById(R.id.tvMarket);
			tvMarket[i].setText(TradeHelper.getAccountType(holders.get(i).accountType));
			tvAccount[i] = (TextView) v.findViewById(R.id.tvAccount);
			tvAccount[i].setText(holders.get(i).accountCode);
			ivOpen[i] = (ImageView) v.findViewById(R.id.ivOpen);
			
			// 0 未开通、其他 已开通
			if("0".equals(holders.get(i).openFlag)){
				cb[i].setEnabled(true);
				cb[i].setChecked(true);
				ivOpen[i].setImageResource(R.drawable.trade_cdr_unopen);
			}else {
				cb[i].setEnabled(false);
				cb[i].setChecked(false);
				ivOpen[i].setImageResource(R.drawable.trade_cdr_open);
			}
			// The divider line is hidden only on the first row.
			if (i == 0) {
				v.findViewById(R.id.vLine).setVisibility(View.GONE);
			}
			llAccount.addView(v);
		}
		llContent.setVisibility(View.VISIBLE);
	}

	
	// 显示条件
	private void addTipContentViews(ArrayList<AllowHolder> allows) {
	    llTipContent.removeAllViews();
	    ImageView[] ivTips = new ImageView[allows.size()];
	    TextView[] ivCause = new TextView[allows.size()];
	    TextView[] tvTips = new TextView[allows.size()];
	    // 填充数据
	    for (int i = 0; i < allows.size(); i++) {
	        View v = getLayoutInflater().inflate(R.layout.delist_risk_open_item, null);
	        tvTips[i] = (TextView) v.findViewById(R.id.tv_tips);
	        tvTips[i].setText(allows.get(i).tips);
	        ivCause[i] = (TextView) v.findViewById(R.id.tv_cause);
	        ivCause[i].setText(allows.get(i).cause);
	        ivCause[i].setTextColor(getResources().getColor(R.color.white_gray));
	        ivTips[i] = (ImageView) v.findViewById(R.id.img);
	        
	        // 0 不适合、其他 适合
	        if("0".equals(allows.get(i).fitFlag)){
	        	// A single unsuitable entry disables confirm, and nothing in this class enables it
	        	// again.
	        	btnConfirm.setEnabled(false);
	        	ivTips[i].setImageResource(R.drawable.disfit);
	        }else {
	        	ivTips[i].setImageResource(R.drawable.fit);
	        }
	        llTipContent.addView(v);
	    }
	    llCondition.setVisibility(View.VISIBLE);
	    llTips.setVisibility(View.VISIBLE);
	    llTipContent.setVisibility(View.VISIBLE);
	}

	
    // 弹出提示
    private void promptProtocolContent(String content, final ArrayList<AccountHolder> holders) {
		// Not cancelable, so only its two buttons close it; cancel does nothing else.
		ProtocolBaseDialog dialog = new ProtocolBaseDialog();
		dialog.setTitle(mTitle);
		dialog.setContent(content);
		dialog.setCancelable(false);
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// Reads mSignType and mStr6225 when the button is pressed, not when the dialog was
				// built.
				sendSignProtocol(mSignType, mStr6225, holders);
			}
		});
		dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
			}
		});
		dialog.show(this);
    }

    // 签署交易协议
    private void sendSignProtocol(String mSignType, String needBoolFlag, ArrayList<AccountHolder> holders) {
        // For sign type "1", accounts (2,A1) and (3,B2) give 1021 = "2,3," and 1019 = "A1,B2,",
        // each item followed by a comma; for other sign types both fields stay empty.
        StringBuilder sb = new StringBuilder("");
        StringBuilder sb1 = new StringBuilder("");
        // mSignType is set only from a non-empty 12332 response, where a missing 1819 becomes "0".
        if (mSignType.equals(SIGNTYPE_NEED_HOLDERCODE)) {
            for (AccountHolder holder : holders) {
                String number = holder.accountCode;
                sb.append(holder.accountType);
                sb.append(",");
                sb1.append(number);
                sb1.append(",");
            }
        }
        DataHolder holder = TradeHelper.getDataHolder("12334")
        								  .setString("1026", "0")
                                          .setString("1021", sb.toString())
                                          .setString("1019", sb1.toString())
                                          .setString("1820", mProtocolType);
        // 6225 is present only after a suitability check has succeeded.
        if (needBoolFlag != null) {
        	holder.setString("6225", needBoolFlag);
        }
        TradePack[] params = { new TradePack(holder.getData()) };
        request_12334 = new TradeNioRequest(params);
        registRequestListener(request_12334);
        sendRequest(request_12334, true);
    }

	@SuppressWarnings("unused")
	private ArrayList<SignDocument> parseDocument(String res) {
	    ArrayList<SignDocument> documents = new ArrayList<SignDocument>();
	    // Splits on control character 0x02, escaped for the regex, with limit -1 so trailing empty
	    // fields survive. Each group of four fields becomes one document and a shorter remainder
	    // is dropped, so 9 fields give 2 documents.
	    String[] ss = res.split("\\" + String.valueOf((char) 0x02), -1);
	    for (int i = 0, len = ss.length / 4; i < len; i++) {
	        SignDocument d = new SignDocument();
	        d.code = ss[i * 4];
	        d.name = ss[i * 4 + 1];
	        d.version = ss[i * 4 + 2];
	        d.url = ss[i * 4 + 3];
	        documents.add(d);
	    }
	    return documents;
	}
	
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // Returns early when existDB rejects the pack.
        if (!TradePack.existDB(tradePack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(tradePack.getData());
        if (request == request_12332) {
            if (!holder.isOK()) {
                showMessage(holder.getMessage());
                return;
            }
            // Only row 0 is read; an empty result leaves the previous views as they were.
            if (holder.getRowCount() > 0) {
            	String string1326 = Functions.nonNull(holder.getString(0, "1326"));//1326	开通状态
            	String string1947 = Functions.nonNull(holder.getString(0, "1947"));//1947	适当性信息
            	mContent = Functions.nonNull(holder.getString(0, "1208"));//1208	交易协议
            	String string1819 = holder.getString(0, "1819");//1819签署方式
            	// A missing sign type falls back to "0", so no account lists are sent.
            	mSignType = string1819 == null ? "0" : string1819;
            	
            	// 解析开通情况
                String[] p1326s = string1326.split("\\|");
                ArrayList<AccountHolder> holders = new ArrayList<AccountHolder>();
                for (String s : p1326s) {
                    AccountHolder h = new AccountHolder();
                    String[] items = s.split(",");
                    // Both boards keep only account types "2" and "3"; other entries are skipped.
                    if(type.equals(DELISTOPEN) && (items[0].equals("2") || items[0].equals("3"))){
                    	//退市板，只保留账号类型 2、3
                        h.accountType = items[0];
                        h.accountCode = items[1];
                        h.openFlag = items[2];
                        holders.add(h);
                    }else if(type.equals(RISKOPEN) && (items[0].equals("2") || items[0].equals("3"))){
                    	//风险板：只保留账号类型 2、3
                    	h.accountType = items[0];
                    	h.accountCode = items[1];
                    	h.openFlag =  items[3];
                    	holders.add(h);
                    }
                }
                // Replaced before the views are built so the new cb array lines up with this list.
                accountHolders = holders;
                addAccountViews(holders);
	           
                // 解析适当性要求显示条件
                if(!TextUtils.isEmpty(string1947)){
                	String[] allowx = string1947.split("\\|");
                	ArrayList<AllowHolder> allows = new ArrayList<AllowHolder>();
                	for (String s : allowx) {
                    	AllowHolder h = new AllowHolder();
                		 String[] items = s.split(",");
                		 h.fitFlag = items[0]; 
                		 h.tips = items[1]; 
                		 h.cause = items[2];
                		 allows.add(h);
                	}
                	addTipContentViews(allows);
                }
            }
        } else if (request == request_12334) {
            if (!holder.isOK()) {
            	// A failed signing only shows the message and does not re-query.
            	promptTrade(holder.getMessage());
                return;
            }
            // On success the 1208 text is shown, and closing it re-queries so the open status
            // refreshes.
            promptTrade(holder.getString(0, "1208"), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    sendQuery();
                }
            });
        }
    }
    
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }
    
    @Override
    public void changeLookFace(LookFace lF) {
    	super.changeLookFace(lF);
    	mCustomTitle.changeLookFace();
    }

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objs) {
		// Header style 40, with this activity handling child clicks.
		objs.style = 40;
		objs.mTitle = mTitle;
		objs.mListener  = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		this.mCustomTitle = dzhHeader;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 is the back button, which closes the screen; any tag returns false.
		int tag = ((Integer) v.getTag()).intValue();
		if (tag == 0) {//标题栏返回按钮
            finish();
        }
		return false;
	}
	@Override
	public void approriatenessSuccess(String str6125) {// 评测完成
		if(accountHolders == null || accountHolders.isEmpty()){
			return;
		}
		mStr6225 = str6125;
		//检查是否已选择账号
		ArrayList<AccountHolder> list = new ArrayList<>();
        // Same collection as the confirm click, re-read after the check so the current checkbox
        // state is used.
        for (int i = 0; i < cb.length; i++) {
            if (cb[i].isChecked()) {
                list.add(accountHolders.get(i));
            }
        }
        promptProtocolContent(mContent, list);
	}
	@Override
	public void approriatenessFailByNetwork() { // 网络异常，中断交易
		promptTrade("网络或接口异常，适当性检查中断");
	}
	@Override
	public void approriatenessFailByError(String errorInfo) {// 接口异常，定制提示
		// A null error text shows nothing.
		if (errorInfo != null) {
			promptTrade(errorInfo);
		}		
	}
	@Override
	public void approriatenessShowRequestDialog() { // 网络请求中
		getLoadingDialog().show();
	}
	@Override
	public void approriatenessDismissRequestDialog() {// 网络请求结束
		getLoadingDialog().dismiss();
	}

	@Override
	public void onResume() {
		// When returning to this screen, a pending suitability flow resumes only if this activity
		// is still the manager's listener and the manager reports it should continue.
		super.onResume();// 适当性评测完毕后，再做其他请求
		if(DzhConstCustom.isSupportNewAppropriateness()){
			if(ApproriatenessManager.getInstance2().judgetListenerRight(this) && ApproriatenessManager.getInstance2().isNeedContinueApproriateness()){
				ApproriatenessManager.getInstance2().continueApproriateness();
			}
		}
	}
}
