/*
 * Shows a list of trade prompts at login, read from the static sContent table. Each row of the
 * table is a message plus a status code, and the code decides which action buttons the row gets.
 * Static helpers let other code add a title row at the front and look up rows with codes 7, 8 or
 * 9. Buttons either open other screens or send one of two trade requests: an appropriateness
 * confirmation (12362) or a contract query (12376). handleResponse tells the replies apart by
 * request identity and then by the "0"/"1" tag on the query. An unsigned contract leads to a
 * confirm dialog or straight to the electronic-sign screen, and a result code of 2 from that
 * screen starts the IPO query.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.OnChildClickedListener;
import com.android.dazhihui.ui.widget.DzhHeader.TitleCreator;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.pswchange.PswChangeActivity;

import torvetor.util.constant.TradeBussinessTypeEnum;

import java.util.Hashtable;

/**
 * 登陆弹出对话框
 */
public class TradeLoginInfoScreen extends DelegateBaseActivity implements
		TitleCreator, OnChildClickedListener {
	private DzhHeader mCustomTitle;
	private Button mBtnEnterEntrust;
	private ListView mListview;
	private ContentAdapter mContentAdapter;
	public static String str9008;
	public static boolean isShowed = false;
	public static boolean isForce = false;
	public static String bulletinMsg;
	/**
	 * Holds the last contract query sent. handleResponse compares replies to it by reference, so a
	 * reply to an older query no longer matches and is dropped.
	 */
	private TradeNioRequest request_query;
	/**
	 * First body row of the last reply to a query tagged "0"; promptComfirm passes it to
	 * handlerSign for type "0".
	 */
	public Hashtable<String, String> contractSignInfo;
	/**
	 * First body row of the last reply to a query tagged "1"; it is the data used for the IPO
	 * signing step.
	 */
	public Hashtable<String, String> ipoSignInfo;
	/**
	 * Static table shared by every instance, starting empty rather than null. The adapter reads
	 * index 0 as the text and index 1 as the status code, so each row needs at least two elements.
	 */
	public static String[][] sContent = new String[][]{};
	public static final String STAT_0 = "0";// 0:交易提示 无按钮
	public static final String STAT_1 = "1";// 1：修改密码
	public static final String STAT_2 = "2";// 2：风险评测
	public static final String STAT_3 = "3";// 3:自行评测或认可测评
	public static final String STAT_4 = "4";// 4：标题 无按钮
	public static final String STAT_5 = "5";// 5：电子签约
	public static final String STAT_6 = "6";// 6：风险评测
	public static String riskContent = "";
	public static final String STAT_TEXT_1 = "修改密码";
	public static final String STAT_TEXT_2 = "风险评测";
	public static final String STAT_TEXT_3 = "自行评测";
	public static final String STAT_TEXT_5 = "签署";

	@Override
	public boolean OnChildClick(View v) {
		return false;
	}

	@Override
	public void createTitleObj(Context context, TitleObjects mTitleObject) {
		mTitleObject.style = 32;
		mTitleObject.mTitle = "登录提示";
		// Header child clicks come back to OnChildClick, which returns false and so does not
		// consume them.
		mTitleObject.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		this.mCustomTitle = title;
	}

	@Override
	public void changeLookFace(LookFace viewFaceIndex) {
		super.changeLookFace(viewFaceIndex);
		mCustomTitle.changeLookFace();
	}

	/**
	 * The layout must be set before findViews, and initData uses the header and list found there,
	 * so these calls cannot be reordered.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.tradeloginifo);
		findViews();
		initData();
		registerListener();
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.title);
		mListview = (ListView) findViewById(R.id.lv);
		mBtnEnterEntrust = (Button) findViewById(R.id.btn_enter);
		// For this build flag only the button label changes; the click still just closes the
		// screen.
		if(DzhConstCustom.getFlag()==8661){
			mBtnEnterEntrust.setText("忽略提示，继续交易");
		}
	}

	private void initData() {
		mCustomTitle.create(this, this);
		// The adapter keeps the array reference it gets here. setFirstMsg always builds a new
		// array, so a screen that is already open keeps showing the old rows.
		mContentAdapter = new ContentAdapter(this, sContent);
		mListview.setAdapter(mContentAdapter);
	}

	private void registerListener() {
		mBtnEnterEntrust.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing does not clear sContent, so the same prompts stay available to the
				// static lookups.
				finish();
			}
		});
	}

	/**
	 * 在提示列表最前面插入一条标题（无按钮）
	 */
	public static void setFirstMsg(String msg) {
		// A title row gets status 4, so the adapter shows it with no buttons.
		String msg1[] = new String[]{
				msg,
				STAT_4,
		};
		// A null or empty table becomes a one-row table. Otherwise the rows shift down one place:
		// with two rows, the title goes to index 0 and the old rows move to 1 and 2.
		if(sContent==null||sContent.length==0){
			sContent = new String[1][];
			sContent[0] = msg1;
		}else{
			String[][] tmp = new String[sContent.length+1][];
			tmp[0] = msg1;
			System.arraycopy(sContent, 0, tmp, 1, sContent.length);
			sContent = tmp; 
		}
	}
	
	public static boolean isHasContent(){
		// True only for a non-null table with at least one row.
		return sContent == null ? false : sContent.length == 0 ? false : true;
	}
	
	/**
	 * Returns the first row whose code is "7", or null if there is none. equals is called on the
	 * stored code, so every row scanned must have a non-null entry at index 1.
	 */
	public static String[] hasApproriatenessTip(){
		if(sContent!=null&&sContent.length>0){
			for(int i=0;i<sContent.length;i++){
				if(sContent[i][1].equals("7")){
					return sContent[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as above, but for code "8".
	 */
	public static String[] hasApproriatenessUrl(){
		if(sContent!=null&&sContent.length>0){
			for(int i=0;i<sContent.length;i++){
				if(sContent[i][1].equals("8")){
					return sContent[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as above, but for code "9". Codes 7 to 9 fall through to the no-button branch in
	 * getView.
	 */
	public static String[] hasMarkConfirm(){
		if(sContent!=null&&sContent.length>0){
			for(int i=0;i<sContent.length;i++){
				if(sContent[i][1].equals("9")){
					return sContent[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * 每个提示的状态：
	 * <P>1：修改密码；
	 * <P>2：风险评测；
	 * <P>3：两个按钮为自行评测、认可测评；
	 * <P>4：标题，无按钮；
	 * <P>5：签署；
	 * <P>6：风险评测；
	 * <P>其他：无按钮
	 */
	
	public class ContentAdapter extends BaseAdapter {
		private Activity mContext;
		private String[][] mData;
		
		/**
		 * Stores the caller's array as it is; getCount and getView read it on every call.
		 */
		public ContentAdapter(Activity Context,String[][] data){
			mContext = Context;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData==null? 0:mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData==null? null : mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused through the Holder kept in the view tag, so the finds run only
			// when a row is first inflated.
			Holder holder;
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.tradeloginifo_item, null);
				holder = new Holder();
				holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
				holder.funcButton1 = (Button) convertView.findViewById(R.id.btn_func1);
				holder.funcButton2 = (Button) convertView.findViewById(R.id.btn_func2);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(mData!=null || mData.length>position){
				final String[] info = mData[position];
				String content = info[0];
				String flag = info[1];
				holder.tipView.setText(content);
				// Every branch sets the visibility of both buttons and resets their listeners. A
				// recycled row would otherwise keep the buttons and actions of the prompt it
				// showed before.
				if(flag.equals(STAT_1)){
					holder.funcButton1.setVisibility(View.VISIBLE);
					holder.funcButton2.setVisibility(View.GONE);
					holder.funcButton1.setText(STAT_TEXT_1);
					holder.funcButton1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							bundle.putSerializable("type",TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
							startActivity(PswChangeActivity.class,bundle);
						}
					});
				}else if(flag.equals(STAT_2)){
					holder.funcButton1.setVisibility(View.VISIBLE);
					holder.funcButton2.setVisibility(View.GONE);
					holder.funcButton1.setText(STAT_TEXT_2);
					// If the risk test is not supported, the button is hidden again right after
					// being made visible.
					if(!DzhConstCustom.isSupportRiskTest())holder.funcButton1.setVisibility(View.GONE);
					holder.funcButton1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TradeHelper.gotoRiskTestScreen(TradeLoginInfoScreen.this, 2);
						}
					});
				}else if(flag.equals(STAT_3)){
					holder.funcButton1.setVisibility(View.VISIBLE);
					holder.funcButton2.setVisibility(View.VISIBLE);
					// The second button sends the 12362 confirmation with the stored risk level.
					// Only the first button is hidden when the risk test is unsupported.
					holder.funcButton2.setText("认可测评");
					holder.funcButton2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendConfirmTest();
						}
					});
					holder.funcButton1.setText(STAT_TEXT_3);
					if(!DzhConstCustom.isSupportRiskTest())holder.funcButton1.setVisibility(View.GONE);
					holder.funcButton1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 自行评测 ：
							TradeHelper.gotoRiskTestScreen(TradeLoginInfoScreen.this, 2);
						}
					});
				}else if(flag.equals(STAT_4)){
					holder.funcButton1.setVisibility(View.GONE);
					holder.funcButton2.setVisibility(View.GONE);
				}else if(flag.equals(STAT_5)){
					holder.funcButton1.setVisibility(View.VISIBLE);
					holder.funcButton2.setVisibility(View.GONE);
					holder.funcButton1.setText(STAT_TEXT_5);
					holder.funcButton1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sends a contract query tagged "0" with 0 in field 1026; the reply
							// goes to the "0" branch of handleResponse.
							sendQueryContract("0", 0);
						}
					});
				}else if(flag.equals(STAT_6)){
					holder.funcButton1.setVisibility(View.VISIBLE);
					holder.funcButton2.setVisibility(View.GONE);
					holder.funcButton1.setText(STAT_TEXT_2);
					holder.funcButton1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// With the new appropriateness flow this opens the same risk test
							// screen as codes 2 and 3. Otherwise it opens RiskEvaluationNew with
							// type 1.
							if(DzhConstCustom.isSupportNewAppropriateness()){
								TradeHelper.gotoRiskTestScreen(TradeLoginInfoScreen.this, 2);
							}else{
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								startActivity(RiskEvaluationNew.class, bundle);
							}
						}
					});
				}else{
					// Any other code, including 0, 7, 8 and 9, shows the text only.
					holder.funcButton1.setVisibility(View.GONE);
					holder.funcButton2.setVisibility(View.GONE);
				}
			} 
			return convertView;
		}
		
		public class Holder{
			public TextView tipView;
			public Button funcButton1;
			public Button funcButton2;
		}

	}
	
	
	/**
	 * Queries with tag "1" and 8 in field 1026, the same call made when the "0" query reports an
	 * already-signed contract.
	 */
	private void gotoIpoSign() {
		sendQueryContract("1", 8);
	}

	private void handlerSign(Hashtable<String, String> ht1) {
		// A value of "1" in field 1863 means already signed, and "0" in field 1871 means signing
		// is not allowed. In both cases only a message is shown.
		String tqysbz = Functions.nonNull((String) ht1.get("1863"));
		if (tqysbz.equals("1")) {
			promptTrade("\t\t已签署");
			return;
		}
		String noAllowSign = Functions.nonNull((String) ht1.get("1871"));
		if (noAllowSign.equals("0")) {
			promptTrade("不允许签约");
			return;
		}

		String accountType = Functions.nonNull((String) ht1.get("1021"));
		String businesstype = Functions.nonNull((String) ht1.get("1862"));
		String call_ARG = Functions.nonNull((String) ht1.get("1043"));
		String signtype = Functions.nonNull((String) ht1.get("1819"));
		String fundcode = Functions.nonNull((String) ht1.get("1090"));
		String fundcompany = Functions.nonNull((String) ht1.get("1115"));
		String protocol = Functions.nonNull((String) ht1.get("1864"));
		String prompttext = Functions.nonNull((String) ht1.get("1865"));
		String servicecode = Functions.nonNull((String) ht1.get("1866"));
		String document = Functions.nonNull((String) ht1.get("1867"));
		String callARG = Functions.nonNull((String) ht1.get("1800"));

		String limits = Functions.nonNull((String) ht1.get("6007"));
		String captial = Functions.nonNull((String) ht1.get("6008"));

		// The sign screen is started for a result with request code 0. onActivityResult checks
		// only the result code.
		Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", 12376);
		bundle.putString("id_fundcode", fundcode);
		bundle.putString("id_fundcompany", fundcompany);
		bundle.putString("id_document", document);
		bundle.putString("id_callARG", callARG);
		bundle.putString("id_protocol", protocol);
		bundle.putString("id_prompttext", prompttext);
		bundle.putString("id_signtype", signtype);
		bundle.putString("id_accounttype", accountType);
		bundle.putString("id_limits", limits);
		bundle.putString("id_captial", captial);
		Intent intent = new Intent(this, CashBaoElectronSign.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	
	private TradeNioRequest request_12362;

	/**
	 * The request is kept in request_12362 so handleResponse can tell its reply apart by
	 * reference.
	 */
	private void sendConfirmTest() {
		String sRiskLevel = Functions.nonNull(AppropriatenessMenu.sRiskLevel);
		DataHolder doc = TradeHelper.getDataHolder("12362");
		doc.setString("1322",sRiskLevel);

		TradePack[] temp = new TradePack[] {
				new TradePack(doc.getData())
		};
		request_12362 = new TradeNioRequest(temp);
		registRequestListener(request_12362);
		sendRequest(request_12362 , true);

	}

	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The base class handles the reply first. An empty pack then ends here for both requests.
		super.handleResponse(request, response);
		TradeNioResponse nioReponse = (TradeNioResponse) response;
		TradePack pack = nioReponse.getTradePack();
		if (pack == null) {
			return;
		}
		DataHolder doc = DataHolder.getFrom(pack.getData());
		if (request == request_12362) {
			// An error message is shown, but processing continues. If the reply still has rows,
			// field 1208 of row 0 is shown as a second prompt.
			if (!doc.isOK()) {
				promptTrade(doc.getMessage());
			}
			if(doc.getRowCount()==0){
				return ;
			}
			String result = doc.getString(0, "1208");
			promptTrade(result);
			return;
		}

		if (request == request_query) {
			if (!doc.isOK()) {
				promptTrade(doc.getMessage());
				return;
			}
			if (doc.getRowCount() == 0) {
				return;
			}
			// The tag is set by sendQueryContract. Any tag other than "0" or "1" leaves the reply
			// unused.
			String flag = (String) request.getExtraData();
			int rowcount = doc.getRowCount();
			// For the IPO query, an unsigned flag (1863 == 0) opens the sign screen directly, with
			// no dialog.
			if (flag.equals("1")) {
				if (rowcount > 0) {
					Hashtable<String, String> tempHT[] = doc.getBody();
					
					// Sign info is taken from the first row, the same row whose field 1863 is read
					// below.
					if (tempHT != null && tempHT.length > 0) {
						ipoSignInfo = tempHT[0];
					}
				}
				int tqysbz = doc.getInt(0, "1863");
				String tqysxy10 = doc.getString(0, "1864");
				String tqysxymsg = doc.getString(0, "1865");
				if (tqysbz == 0) {
					handlerSign(ipoSignInfo);
				}
			} else if (flag.equals("0")) {
				if (rowcount > 0) {
					Hashtable<String, String> tempHT[] = doc.getBody();
					if (tempHT != null && tempHT.length > 0) {
						contractSignInfo = tempHT[0];
					}
				}
				int tqysbz = doc.getInt(0, "1863");
				String tqysxy10 = doc.getString(0, "1864");
				String tqysxymsg = doc.getString(0, "1865");
				if (tqysbz == 0) {
					String msg = "";
					msg = tqysxymsg;
					if (tqysxymsg.equals("您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！")) {
						msg = "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！";
					}
					promptComfirm(flag, msg);

				} else if (tqysbz == 1) {
					sendQueryContract("1", 8);
				}
			}
		}

	}

	/**
	 * The confirm button starts signing with the stored row for type "8" or "0", and any other
	 * type does nothing. The cancel button closes the whole screen. Because the dialog cannot be
	 * cancelled, the user must pick one of the two.
	 */
	private void promptComfirm(final String type, String content) {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(getString(R.string.warn));
		dialog.setContent(content);
		dialog.setConfirm("马上签署",new DialogListener() {
			@Override
			public void onListener() {
				if (type.equals("8")) {
					handlerSign(ipoSignInfo);
					return;
				}
				if (type.equals("0")) {
					handlerSign(contractSignInfo);
					return;
				}
			}
		});
		dialog.setCancel("稍后签署", new DialogListener() {
			@Override
			public void onListener() {
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show(this);
	}

	
	/**
	 * type1 is only a tag read back from the reply, while type2 is sent in field 1026. For
	 * example, the sign button sends ("0", 0) and the IPO step sends ("1", 8).
	 */
	public void sendQueryContract(String type1, int type2) {
		DataHolder doc = TradeHelper.getDataHolder("12376");
		doc.setInt("1026", type2);

		TradePack[] temp = new TradePack[] {
				new TradePack(doc.getData())
		};
		request_query = new TradeNioRequest(temp);
		registRequestListener(request_query);
		request_query.setExtraData(type1);
		sendRequest(request_query , true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from the sign screen leads on to the IPO query; any other result does
		// nothing here.
		if (resultCode == 2) {
			gotoIpoSign();
		}
	}

}
