/*
 * Shows the fund-trading menu as a numbered list and sends each tapped entry to another screen, a
 * browser page, a risk-test flow or a server request. goToList builds the list, and the item
 * listener strips the number prefix and passes the bare label to select. select compares that
 * label with string resources and branches on DzhConstCustom flags. Two paths send a request
 * first: sendQueryRisk and sendRequest12796 keep their request in a field, and handleResponse
 * matches each reply against those fields by reference. selectType carries the chosen entry from
 * select to the 12796 reply, and the 12282 reply fills the static risk fields.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class FundMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener{
	/**0代表没有评测(含过期)  */
   	public static final String EVALUATION_NO = "0";
   	/**是否是专业投资者*/
   	public static String proInvestorSign = EVALUATION_NO;
   	/**是否评测过*/
   	public static String sDoneEvaluation;
   	/**是否需要评测*/
   	public static String sNeedEvaluation;
   	
   	/**风险分数*/
   	public static String sRiskScore;
   	/**风险类型 */
    public static String sRiskType;
    /**风险等级 */
    public static String sRiskLevel;
    /**
     * Filled from the 12282 reply together with the other risk fields; nothing in this class reads
     * it.
     */
    public static String sRiskThatDate;
    /**风险评测截止日期*/
    public static String sRiskMaturity;
  
	private DzhHeader mCustomTitle;
	/**
	 * Kept so handleResponse can tell the two replies apart by reference. Each send overwrites its
	 * field, so a reply to an earlier request of the same kind no longer matches.
	 */
	private TradeNioRequest request_12282 = null,request_12796=null;
	 
	private String[] listName;
	
	/**
	 * Loads the array once and caches it. goToList then writes number prefixes into this same
	 * cached array.
	 */
	private String[] getListNames()
	{
		if (listName == null)
		{
			listName = getResources().getStringArray(R.array.OpenFundMenu);
		}
		return listName;
	} 
    /**
     * Records which menu entry started a 12796 request so the reply knows where to go: 0 and 1
     * open FundEntrust, and 6 opens FundFragmentActivity. Any other value makes the reply open
     * nothing.
     */
    private int selectType ;
	public class m_onItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			TextView tv = view.findViewById(R.id.child_tv);
			String text = tv.getText().toString();
			// Labels read "n.label", so everything up to and including the first '.' is dropped;
			// "3.X" becomes "X". With no '.', indexOf returns -1 and the whole text is kept.
			text = text.substring(text.indexOf(".") + 1);
			select(text);
		}

	}

	/**
	 * Returns false for null and for EVALUATION_NO, and true for any other value, including an
	 * empty string.
	 */
	public static boolean isDoneEvalutaion(){
		 if(sDoneEvaluation == null){
			 return false;
		 }else  if(sDoneEvaluation.equals(EVALUATION_NO)){//0代表没有评测(含过期) 
			 return false;
         }else{
        	 return true;
         }
	}
	public void sendQueryRisk()
	{
		TradeNioRequest request_queryRisk;
		// Builds a 12282 request with field 1671 set to "2". It is stored in request_12282 before
		// sending so that handleResponse can recognise its reply.
		DataHolder data = TradeHelper.getDataHolder(String.valueOf("12282"));
		data.setString("1671", "2");
		TradePack []pack = {new TradePack(data.getData())};
		request_queryRisk = new TradeNioRequest(pack);
		request_12282 = request_queryRisk;
		this.registRequestListener(request_queryRisk);
		this.sendRequest(request_queryRisk, true);
		
	}

	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		// The base class handles the reply first; a null response then ends handling here.
		super.handleResponse(request, response);
		if (response == null)
			return;
		if (request == request_12282)
		{
			TradeNioResponse res = (TradeNioResponse) response;
			TradePack tradePack = res.getTradePack();
			// If existDB returns false, handling stops without any message.
			if(!TradePack.existDB(tradePack, this)){
				 return;
			 }
			DataHolder holder = DataHolder.getFrom(tradePack.getData());
			// On a failed reply the server message is shown as a centred toast, and the static
			// risk fields keep their previous values.
			if (!holder.isOK())
			{
				Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Copies the first row of the reply into the shared static fields, overwriting what
			// was there before.
			sRiskScore=holder.getString(0, "1393");
			sRiskType=holder.getString(0, "1336");
			sRiskLevel=holder.getString(0, "1322");
			sRiskThatDate=holder.getString(0, "1351");
			sRiskMaturity=holder.getString(0, "1337");
			
			// If type or level is missing the user is told no level was found, but the fields
			// above have already been overwritten.
			if(TextUtils.isEmpty(sRiskType) ||TextUtils.isEmpty(sRiskLevel)){
					promptTrade("未查询到您的风险等级");
				return;
			}
				StringBuilder builder=new StringBuilder();
				builder.append("当前用户风险等级：" + sRiskLevel + "," +sRiskType+"。");
				// With no maturity value the message carries only the level and type, with no
				// expiry verdict.
				if(sRiskMaturity!=null){
					builder.append("\n风险测评到期日为：" +sRiskMaturity+",");
				}
				//到期判断
				if(sRiskMaturity!=null && Functions.parseInt(sRiskMaturity)< Functions.parseInt(TradeHelper.getEndDate())){
					builder.append("您的风险测评已过期，请再次参加测评。");
				}else if(sRiskMaturity!=null){
					builder.append("请于此日期前再次参加测评。");
				}
				promptTrade(builder.toString());
				
			}else if(request==request_12796){
				TradeNioResponse res = (TradeNioResponse) response;
				TradePack tradePack = res.getTradePack();
				if(!TradePack.existDB(tradePack, this)){
					 return;
				 }
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK())
				{
					Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				String iownIt=holder.getString(0, "6040");
				String sRisk = holder.getString(0, "1208");
				// Only an exact "0" in field 6040 shows the evaluation prompt, using the text from
				// field 1208. A null or empty value falls through to navigation.
				if(!TextUtils.isEmpty(iownIt) &&iownIt.equals(EVALUATION_NO)){//0代表没有评测
					promptRiskEvaluation(sRisk);
				}else{
					Bundle bundle=new Bundle();
					if(selectType==0){
						bundle.putInt("screenId", 0);
						startActivity(FundEntrust.class,bundle);
					}else if(selectType==1){
						bundle.putInt("screenId", 1);
						startActivity(FundEntrust.class,bundle);
					}else if(selectType==6){
						if(DzhConstCustom.supportFundNewInter()){
							bundle.putInt("id_Mark", 12696);
						}else{
							bundle.putInt("id_Mark", 11906);
						}
						
						bundle.putInt("mark_type",6);
						bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJZH));
						startActivity(FundFragmentActivity.class,bundle);
					}
				}
			}
		
	}

	public void select(String name)
	{
		// Tries each resource label in turn; a label that matches no branch does nothing.
		if (name.equals(getResources().getString(R.string.HZ_JJXX)))
		{
			Bundle bundle = new Bundle();
			// Here and in the branches below, supportFundNewInter selects which of two ids goes
			// into id_Mark for FundFragmentActivity.
			if(DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12692);
			}else{
				bundle.putInt("id_Mark", 11916);
			}							
			bundle.putInt("mark_type", 1);
			bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJXX));
			startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJRG)))
		{
			// Flag 8631 opens a web page, and flag 8654 first sends a 12796 request with
			// selectType set. Any other flag opens FundEntrust directly, with screenId 0 here and
			// 1 in the next branch.
			if(DzhConstCustom.getFlag()==8631){
				Bundle bundle=new Bundle();
				bundle.putString("nexturl", FundHelper.getOpenFundUrlForChangCheng());
				bundle.putString("names","示例财富");
				startActivity(BrowserActivity.class,bundle);
			}else if(DzhConstCustom.getFlag() == 8654){
				selectType = 0;
				sendRequest12796();
			}else{
				Bundle bundle=new Bundle();
				bundle.putInt("screenId", 0);
				startActivity(FundEntrust.class,bundle);
			}
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJSG)))
		{
			if(DzhConstCustom.getFlag()==8631){
				Bundle bundle=new Bundle();
				bundle.putString("nexturl", FundHelper.getOpenFundUrlForChangCheng());
				bundle.putString("names","示例财富");
				startActivity(BrowserActivity.class,bundle);
			}else if(DzhConstCustom.getFlag() == 8654){
				selectType = 1;
				sendRequest12796();
			}else{
				Bundle bundle=new Bundle();
				bundle.putInt("screenId", 1);
				startActivity(FundEntrust.class,bundle);
			}
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJSH)))
		{
		    Bundle bundle = new Bundle();
		    if(DzhConstCustom.supportFundNewInter()){
		    	bundle.putInt("id_Mark", 12696);
			}else{
				 bundle.putInt("id_Mark", 11906);
			}
		    bundle.putInt("mark_type", 3);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJSH));
		    startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJDT)))
		{
			startActivity(FundAutoInvestmentMain.class);//基金定投
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJCD)))
		{
			Bundle bundle = new Bundle();
			if(DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12698);
			}else{
				bundle.putInt("id_Mark", 11908);
			}
		    bundle.putInt("mark_type", 1);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJCD));
		    startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_WTCX)))
		{
			Bundle bundle = new Bundle();
			if(DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12702);
			}else{
				bundle.putInt("id_Mark", 1);
			}
		    bundle.putInt("mark_type", 1);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_WTCX));
		    startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_LSCJ)))
		{
			Bundle bundle = new Bundle();
			if(DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12708);
			}else{
				bundle.putInt("id_Mark", 11912);
			}
		    bundle.putInt("mark_type", 1);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_LSCJ));
		    startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_FGMX)))
		{
		    Bundle bundle = new Bundle();
		    if(DzhConstCustom.supportFundNewInter()){
		    	bundle.putInt("id_Mark", 12696);
			}else{
				 bundle.putInt("id_Mark", 11906);
			}
		    bundle.putInt("mark_type", 1);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_FGMX));
		    startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_FHFS)))
		{ 
			if(DzhConstCustom.getFlag()==8631){
				Bundle bundle=new Bundle();
				bundle.putString("nexturl", FundHelper.getOpenFundUrlForChangCheng());
				bundle.putString("names","示例财富");
				startActivity(BrowserActivity.class,bundle);
			}else{
			  Bundle bundle = new Bundle();
				 if(DzhConstCustom.supportFundNewInter()){
				    	bundle.putInt("id_Mark", 12696);
					}else{
					  bundle.putInt("id_Mark", 11906);
					}
		    bundle.putInt("mark_type", 5);
		    bundle.putString("name_Mark", getResources().getString(R.string.HZ_FHFS));
		    startActivity(FundFragmentActivity.class, bundle);
			}
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJZH)))
		{
			if(DzhConstCustom.getFlag()==8631){
				Bundle bundle=new Bundle();
				bundle.putString("nexturl", FundHelper.getOpenFundUrlForChangCheng());
				bundle.putString("names","示例财富");
				startActivity(BrowserActivity.class,bundle);
			}else if(DzhConstCustom.getFlag() == 8654){
				selectType = 6;
				sendRequest12796();
			}else{
					Bundle bundle = new Bundle();
					if(DzhConstCustom.supportFundNewInter()){
				    	bundle.putInt("id_Mark", 12696);
					}else{
				    	bundle.putInt("id_Mark", 11906);
					}
				    bundle.putInt("mark_type", 6);
				    bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJZH));
				    startActivity(FundFragmentActivity.class, bundle);
			}
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJFC)) || name.equals(getResources().getString(R.string.HZ_JJHB)))
		{
			// these entries open no screen
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJKH)))
		{
			if(DzhConstCustom.getFlag()==8631){
				Bundle bundle=new Bundle();
				bundle.putString("nexturl", FundHelper.getOpenFundUrlForChangCheng());
				bundle.putString("names","示例财富");
				startActivity(BrowserActivity.class,bundle);
			}else if((DzhConstCustom.getFlag() == 8606 ||
					 ((DzhConstCustom.getFlag() == 8635)&&
					   RiskEvaluationNew.sAccountProperty == 1))
					&& DzhConstCustom.isSupportNewAppropriateness()){
				//适当性
				ApproriatenessManager.getInstance().judgeApproriateness(FundMenu.this, this, null, null, null, "25", "18","0");
			}else if( DzhConstCustom.getFlag()== 8634){
				TradeHelper.gotoCaAuthHuafu(this, "2");//跳转 ca 认证
			}else{
				Bundle bundle = new Bundle();
			    bundle.putInt("type", 6);
			    startActivity(TipActivity.class, bundle);
			}
		}else if (name.equals(getResources().getString(R.string.HZ_DQLCCPFE)))
	    {
	        Bundle bundle = new Bundle();
	        bundle.putInt("id_Mark", 12374);
	        bundle.putInt("mark_type", 1);
	        bundle.putString("name_Mark", getResources().getString(R.string.HZ_DQLCCPFE));
	        startActivity(FundFragmentActivity.class, bundle);
	    }
		else if (name.equals(getResources().getString(R.string.HZ_JJZHCX)))
		{
			Bundle bundle = new Bundle();
			if(DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12898);
			}else{
				bundle.putInt("id_Mark", 11926);
			}
			bundle.putInt("mark_type", 1);
			bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJZHCX));
			startActivity(FundFragmentActivity.class, bundle);
		}
		else if (name.equals(getResources().getString(R.string.HZ_JJFXCF)))
		{
		    		TradeHelper.gotoRiskTestScreen(this, 2);
		}
		else if(name.equals(getResources().getString(R.string.HZ_JJJBCX))){
			// With new appropriateness support a separate query screen opens; otherwise the 12282
			// request runs and its result appears as a prompt here.
			if(DzhConstCustom.isSupportNewAppropriateness()){
				startActivity(RiskAbilityQuery.class);
			}else{
				sendQueryRisk();
			}
		}
		else if(name.equals(getResources().getString(R.string.HZ_CNJJ))){
			 startActivity(IFundMenu.class);
		}
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		super.init(savedInstanceState);
		// Clears appropriateness state left over from an earlier flow before building the menu.
		ApproriatenessManager.getInstance().clearData();
			goToList();
	}
	
	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		this.mCustomTitle.changeLookFace();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(DzhConstCustom.isSupportNewAppropriateness()){
			// Resumes an interrupted appropriateness check only if the manager still treats this
			// activity as its listener and has marked the flow as needing to continue.
			if (ApproriatenessManager.getInstance().judgetListenerRight(this)&&ApproriatenessManager.getInstance().isNeedContinueApproriateness())	{
				ApproriatenessManager.getInstance().continueApproriateness();
			}
		}
	}
	
	public void goToList()
	{
		// Inflates the layout and attaches the header, list and click listener.
		this.setContentView(R.layout.trade_fundmenu);

		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this,this);

		ListView lv = findViewById(R.id.FundMenu_ListView);
		listName=getListNames();
		for(int i=0;i<listName.length;i++){
			// The "n." prefix is written into the cached array itself. This method therefore
			// expects to run once per activity instance, and the item listener relies on this
			// prefix when it strips labels.
			listName[i]=(i+1)+"."+listName[i];
		}
		TradeAdapter adapter = new TradeAdapter(this, listName);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new m_onItemClickListener());
	}
	
	/**
	 * Shows a warning that cannot be dismissed by back or an outside tap. Confirm opens the risk
	 * test screen with type 2; cancel has no listener.
	 */
	public void promptRiskEvaluation(String msg) {
		BaseDialog.DialogListener decision =new BaseDialog.DialogListener(){
			@Override
			public void onListener()
			{
				TradeHelper.gotoRiskTestScreen(FundMenu.this, 2);
			}
		} ;

	     BaseDialog dialog=new BaseDialog();
	     dialog.setTitle(getString(R.string.warn));
	     dialog.setContent(msg);
	     dialog.setConfirm(getResources().getString(R.string.confirm), decision);
	     dialog.setCancel(getResources().getString(R.string.cancel), null);
	     dialog.setCancelable(false);
	     dialog.show(FundMenu.this);
	}
	
	@Override
	public void getTitle(DzhHeader customTitle)
	{
		mCustomTitle = customTitle;
	}
	@Override
	public boolean OnChildClick(View v)
	{
		// Only the header child tagged 0 closes the activity; the method returns false in every
		// case.
		if (((Integer) v.getTag()).intValue() == 0)
		{
			finish();
		}
		return false;
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects t)
	{
		t.style = 40;
		t.mTitle = "基金交易";
		t.mListener = this;
	}

	@Override
	public void approriatenessDismissRequestDialog()	{
		// Shows and hides the same loading dialog while the appropriateness manager runs its
		// requests.
		getLoadingDialog().dismiss();
	}
	@Override
	public void approriatenessFailByError(String errorMsg)	{
		// A null error message is ignored without any prompt.
		if(errorMsg != null)	{
			promptTrade(errorMsg);
		}
	}
	@Override
	public void approriatenessFailByNetwork()	{
		promptTrade("网络或接口异常，适当性检查中断");
	}
	@Override
	public void approriatenessShowRequestDialog()	{
		getLoadingDialog().show();
	}
	@Override
	public void approriatenessSuccess(String removetime)	{
		// On success opens TipActivity with type 6 and passes removetime under "str6225".
		Bundle bundle = new Bundle();
	    bundle.putInt("type", 6);
	    bundle.putString("str6225", removetime);
	    startActivity(TipActivity.class, bundle);
	}
	public void sendRequest12796(){
		// Builds a 12796 request with field 1026 set to "3" and field 2315 set to "0". Callers set
		// selectType before calling, because the reply only reads it when it arrives.
		DataHolder data = TradeHelper.getDataHolder(String.valueOf("12796"));	
		data.setString("1026", "3").setString("2315", "0");
		request_12796= new TradeNioRequest(new TradePack[]
	      { new TradePack(data.getData()) });
		registRequestListener(request_12796);
	    sendRequest(request_12796,true);
	}
	
}
