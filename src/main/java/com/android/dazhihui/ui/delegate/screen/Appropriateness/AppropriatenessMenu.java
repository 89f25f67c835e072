/*
 * Shows a numbered list of appropriateness actions and runs the one the user taps. init calls
 * goToList, which builds the list from a string array. Each tap strips the number prefix and hands
 * the label to select. select opens the risk test screen, a risk query screen, the customer
 * information screen or the mismatch dialog, or it sends request 12282. The reply to 12282 arrives
 * in handleResponse. When the request is flagged as a new visit, the reply gates entry to the risk
 * test. Otherwise it fills the static risk fields and shows a summary dialog.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.content.res.Resources;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * 适当性管理
 */
public class AppropriatenessMenu extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	public static final int INFO_QUERY_TYPE_0 = 0;
	public static final int INFO_QUERY_TYPE_1 = 1;
	public static final String EVALUATION_NO= "0";	//未参与测试

	public static final String HZ_FXCSNLPC = "风险承受能力测评";
	public static final String HZ_FXXXCX = "风险信息查询";
	public static final String HZ_KHXXCSXG = "客户信息查询修改";
	public static final String HZ_SDXGL = "适当性管理";
	
	/**
	 * These static risk fields are written only by the non-new-visit branch of handleResponse.
	 * They stay null until such a reply succeeds, and they outlive this activity.
	 */
	public static String sRiskScore;//风险等级分数
	public static String sRiskType ;// 风险等级
	public static String sRiskLevel;// 风险级别
	public static String sRiskThatDate;// 风险评定日期
	public static String sRiskMaturity; // 风险测评到期日
	public static String sDoneEvaluation;

	private String[] mListNames;
	private DzhHeader mCustomTitle;
	
	/**
	 * handleResponse matches replies by identity against this field. Each sendQueryRisk replaces
	 * it, so only the latest query's reply is handled.
	 */
	private TradeNioRequest request_12282 = null;

	/**
	 * goToList edits the cached array in place. After the first build, the strings returned here
	 * already carry the number prefix.
	 */
	private String[] getMenuListNames() {
		if (mListNames == null) {
			mListNames = getResources().getStringArray(
					R.array.TradeAppropriatenessMenu);
		}
		return mListNames;
	}

	/** 返回键监听 */
	@Override
	public boolean OnChildClick(View v) {
		// The header view's tag must be an Integer. Tag 0 closes the screen, and the method
		// returns false in every case.
		int id = ((Integer) v.getTag()).intValue();
		if (id == 0) {
			finish();
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace currentFace) {
		super.changeLookFace(currentFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context activity, DzhHeader.TitleObjects con) {
		con.mTitle = getResources().getString(R.string.TradeMenu_Appropriateness);
		con.style = 40;
		con.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader customTitle) {
		mCustomTitle = customTitle;
	}

	/** 创建主列表 */
	public void goToList() {
		setContentView(R.layout.trade_fundmenu);

		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		ListView list = findViewById(R.id.FundMenu_ListView);

		String[] names = getMenuListNames();
		// For example, the first entry becomes "1." followed by its label. onItemClick later cuts
		// everything up to the first dot to recover the label.
		for (int i = 0; i < names.length; i++)
			names[i] = (i + 1) + "." + names[i];

		TradeAdapter adapter = new TradeAdapter(this, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new m_onItemClickListener());
	}

	/**
	 * 处理结果返回
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (response == null)
			return;
		if (request == request_12282) {
			TradeNioResponse nioResponse = (TradeNioResponse) response;
			TradePack tp = nioResponse.getTradePack();
			if (TradePack.existDB(tp, this)) {
				DataHolder holder = DataHolder.getFrom(tp.getData());
				if (holder.isOK()) {
					// The extra data is the Boolean set in sendQueryRisk and is unboxed here, so
					// every 12282 request must carry it.
					Boolean isNewVisit = (Boolean)request.getExtraData();
					if(isNewVisit){
						// Field 6280 and TradeHelper.getEndDate are compared as ints. With an end
						// date of 5 and an expiry of 8, the notice is shown. With 8 and 8, the
						// user goes to the risk test screen.
						String expireDate = holder.getString(0, "6280");
						int endDate = Functions.parseInt(TradeHelper.getEndDate());
						int expiredDate = Functions.parseInt(expireDate);
						if(endDate < expiredDate){
							String tipMsg = "尊敬的客户： \n根据投资者适当性管理规则，目前您不能进行风险测评！有问题请与开户券商及时联系！ ";
							promptTrade(tipMsg);
						}
						
						else{
							TradeHelper.gotoRiskTestScreen(this, 2);
						}
						// Returning here keeps a new-visit reply from overwriting the static risk
						// fields.
						return;
					}
					sRiskScore = holder.getString(0, "1393");
					sRiskType = holder.getString(0, "1336");
					sRiskLevel = holder.getString(0, "1322");
					sRiskThatDate = holder.getString(0, "1351");
					sRiskMaturity = holder.getString(0, "1337");
					
					// The level and type must both be present. The maturity sentence is added only
					// when sRiskMaturity is non-null.
					if (TextUtils.isEmpty(sRiskType)
							|| TextUtils.isEmpty(sRiskLevel)){
						promptTrade("未查询到您的风险等级");
					}
					else {
						StringBuilder sb = new StringBuilder();
						sb.append("当前用户风险等级：" + sRiskLevel + "," + sRiskType+ "。");						
						if (sRiskMaturity != null){
							sb.append("\n风险测评到期日为："+sRiskMaturity+",");							
						}
											
						// The maturity date and the end date are compared as ints. A maturity of
						// 100 against an end date of 120 gives the expired text. A maturity of 120
						// or more asks the user to retest before that date.
						if (sRiskMaturity!=null && Functions.parseInt(sRiskMaturity)<Functions.parseInt(TradeHelper.getEndDate())) {
							sb.append("您的风险测评已过期，请再次参加测评。");
						}
						else {
							if(sRiskMaturity!=null){
								sb.append("请于此日期前再次参加测评。");							
							}
						}
						
						promptTrade(sb.toString());
					}
				}

				else {
					// When DzhConstCustom.getFlag() returns 8677, the error goes to a promptTrade
					// dialog. Otherwise it shows as a short toast centred on screen.
					if(DzhConstCustom.getFlag() == 8677){
						promptTrade(holder.getMessage()); 
					}else{
						Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		}
	}

	/** 菜单点击监听 */
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The label is read from child_tv. Everything through the first dot is removed,
			// undoing the prefix that goToList added.
			String item = ((TextView) view.findViewById(R.id.child_tv))
					.getText().toString();
			item = item.substring(item.indexOf(".") + 1);
			select(item);
		}

	}

	/** 从主菜单选择 */
	public void select(String title) {
		Resources r = this.getResources();
		// Labels are matched against string resources, so the array entries must equal these
		// resource strings exactly.
		if (title.equals(r
				.getString(R.string.TradeAppropriatenessMenu_FXCSNLPC))) {
			// Under flag 8677, entry to the risk test first sends the query with isNewVisit true.
			// handleResponse then decides between the notice and the test.
			if(DzhConstCustom.getFlag() == 8677){
				sendQueryRisk(true);
				return;
			}
			TradeHelper.gotoRiskTestScreen(this, 2);
			
		} else if (title.equals(r
				.getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
			// Without the new appropriateness support, the old query path runs and fills the
			// static risk fields.
			if (DzhConstCustom.isSupportNewAppropriateness()) {
				startActivity(RiskAbilityQuery.class);
			} else {
				sendQueryRisk(false);
			}
		} else if (title.equals(r
				.getString(R.string.TradeAppropriatenessMenu_KHXXCSXG))) {
			startActivity(CustomerInformation.class);
		}else if(title.equals(r.getString(R.string.TradeAppropriatenessMenu_FXBPPQRS))){
			// The entrust argument is ALLOW_ENTRUST only when TradeHelper.entrust_mode is 1.
			ApproriatenessManager.getInstance(). showRiskMisMatchDialog(
					 AppropriatenessMenu.this, "8", "",
					 TradeHelper.entrust_mode == 1 ? AppropriatenessHelper.ALLOW_ENTRUST
							 : AppropriatenessHelper.NOT_ALLOW_ENTRUST, AppropriatenessHelper.NOT_ALLOW_ENTRUST);
		}
	}


	@Override
	public void init(Bundle arg0) {
		super.init(arg0);
		// goToList runs after super.init, so the list and header exist before any tap reaches
		// select.
		goToList();
	}
	
	public void sendQueryRisk(boolean isNewVisit) {
		// The 12282 holder has field 1671 set to "1". setExtraData carries isNewVisit through to
		// handleResponse. The request is registered before sending so its reply is routed to this
		// activity.
		DataHolder holder = TradeHelper.getDataHolder("12282").setString("1671", "1");
		TradePack[] tradePacks = { new TradePack(holder.getData()) };
		request_12282 = new TradeNioRequest(tradePacks);
		request_12282.setExtraData(isNewVisit);
		registRequestListener(request_12282);
		sendRequest(request_12282, true);
	}
}
