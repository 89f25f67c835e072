package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.math.BigDecimal;

/**
 * 快速下单
 */

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener,
												 IRequestListener, IRequestAdapterListener,
												 DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
												 KeyboardFestTradeUtil.KeyboardButtonOnClickListener,
												 MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
												 NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
												 ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

	private int actualDay;
	
	private EditText mEtCount;

	private EditText mEtPrice;
	
	private String ava_num;

	private TextView mTvAvaCount;
	
	private String mAccount;
	
	private String mAccountType;
	
	private LinearLayout mSharePopUpView;
	
	private PopupWindow mSharePopupWindow;
	
	// 方便弹出popWindow的参照的View
	public RelativeLayout rootLayout;
	
	private Context mContext;
	
	private TextView tv;
	
	private Toast toast;

	private int mTabType = 0;//当前底部下单按钮的类型
	
	private int mCategory;
	
	private StockVo mStockVo;
	
	private PopupWindow mAccountPopupWindow, mBuyPopupWindow, mSellPopupWindow, mMorePopupWindow;
	
	private String market;

	public RequestAdapter requestAdapter;

	private TradeNioRequest request_entrust;

	private String str6203;

	private LinearLayout mLlFestMenu;

	private LinearLayout mLlTradeContent;

	private DpIndexFrameWidget mDpIndexFrameWidget;

	private ImageView tradeHelp;

	private LinearLayout llUpperLower;

	private LinearLayout llZtDt;

	private RelativeLayout mBtnMore;

	private TradeViewShowState mTradeViewShowState;

	private LookFace mLookFace;

	private RefreshListener mRefreshListener;

	public interface RefreshListener{
		void doRefresh();
	}

	private ChangeFaceListener mChangeFaceListener;

	public interface ChangeFaceListener{
		void onChangeFaceLook(LookFace face);
	}

	public interface TradeViewShowState {
		void onTradeViewShowState(boolean ShowState);
	}

	
	public void sendEntrust(DataHolder dataHolder, String string) {
		if(!TradeHelper.hasLogined()){
			return;
		}
		// setStockVo nulls the account, account type and market, so no entrust is sent after a
		// stock change until they are set again.
		if(mAccount == null || mAccountType == null){
			return;
		}

		if(dataHolder == null){
			if(mCategory == 1 || mCategory == 2){
				String type = "0";
				if (mCategory == 2) {
					type = "1";
				}
				// Categories 1 and 2 share function 11116 and differ only in field 1026 ("0" or
				// "1"). substring(2) drops the first two characters of the code, so the code must
				// be at least two characters long. Market defaults to "0" when unset.
				dataHolder = TradeHelper.getDataHolder("11116").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString()).setString("1029", "1")
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 5 || mCategory == 6){
				String type = "0";
				if (mCategory == 6) {
					type = "1";
				}
				dataHolder = TradeHelper.getDataHolder("12134").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString()).setString("1029", "1")
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 7 || mCategory == 8){
				String type = "1";
				if (mCategory == 8) {
					type = "2";
				}
				// Categories 7 and 8 map 1026 to "1" and "2", not "0" and "1", and unlike 1/2 and
				// 5/6 they send no field 1029.
				dataHolder = TradeHelper.getDataHolder("12026").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString())
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 9 || mCategory == 10){
				String type = "81";
				if (mCategory == 10) {
					type = "82";
				}
				// Categories 9 and 10 use 81 and 82 for 1026, send no market field, and send five
				// fields as empty strings.
				dataHolder = TradeHelper.getDataHolder("12526").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString())
						.setString("1040", mEtCount.getText().toString()).setString("1059", "").setString("1347", "").setString("2324", "")
						.setString("2325", "").setString("1024", "");
			} else if (isGgt()) {
				// Here the mapping is inverted: category 12 sends "0" and every other category
				// sends "1".
				String type = "1";
				if (mCategory == 12) {
					type = "0";
				}
				dataHolder = TradeHelper.getDataHolder("12650")
					.setString("1026", type)
					.setString("1021", mAccountType)
					.setString("1019", mAccount)
					.setString("1036", mStockVo.getCode().substring(2))
					.setString("1041", mEtPrice.getText().toString())
					.setString("1040", mEtCount.getText().toString())
					.setInt("6014", 2)
					.setString("6015","1")
					.setInt("1396", 1)
					.setString("2315", "3");
			}
		}
		// A non-null extra string is added as field 6225 on both built and caller-supplied
		// holders.
		if(string != null){
			dataHolder.setString("6225", string);
		}
		// Flag 8677 blanks field 1515 after the builders above have set it to "0". This also
		// applies to a holder passed in by the caller.
		if(DzhConstCustom.getFlag() == 8677){
			dataHolder.setString("1515", "");
		}
		
		TradePack[]tradePacks = new TradePack[1];
		TradePack tradePack = new TradePack(dataHolder.getData());
		tradePacks[0] = tradePack;
		
		request_entrust = new TradeNioRequest(tradePacks);
		// The holder is kept on the request together with its packed data.
		request_entrust.setExtraData(dataHolder);
		registRequestListener(request_entrust);
		// The request is registered before this check, but it is sent only when the login status
		// is 6. Any other status shows the failure toast and nothing goes out.
		if(DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6){
			NetworkManager.getInstance().sendRequest(request_entrust);
			
			// This runs after the pack is built, so the price and count have already been read
			// from the inputs before they are cleared.
			clearData();
			
			showShortToast("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
			
		} else {
			showShortToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u59d4\u6258\u672a\u80fd\u6b63\u5e38\u53d1\u9001\u3002");
		}
	}

	@Override
	public void sendRequest(IRequest request) {
		// requestAdapter must be assigned before this is called, since it is used without a null
		// check.
		requestAdapter.sendRequest(request);
	}


	public void setActualDay(int actualDay) {
		this.actualDay = actualDay;
	}



	@Override
	public void setAutoRequest(IRequest request) {
		requestAdapter.setAutoRequest(request);
	}

	public void setAvailNumberQuantity(){
		// This suffix is used only for the debt-repo, new-bond and convertible-bond branches.
		// Every other branch appends str6203 itself.
		String str;
		if(TextUtils.equals("\u5f20",str6203)){
			str = "\u767e\u9762\u989d";
		}else if(TextUtils.equals("\u624b",str6203)){
			str = "\u5343\u9762\u989d";
		}else{
			str = "";
		}
		
		// Categories 2, 6 and 8 share one label prefix, and 1, 5 and 7 share another. 10 and 13,
		// and all other categories, use a fixed share suffix.
		if(mCategory == 2 || mCategory == 6 || mCategory == 8){
			if(ava_num != null){
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str6203));
				}
			}else{
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str6203));
				}
			}

		}else if(mCategory == 10 || mCategory == 13){
			if (ava_num != null){
				mTvAvaCount.setText(String.format("\u53ef\u5356%s\u80a1", Util.getSafeInteger(ava_num)));
			}else {
				mTvAvaCount.setText("\u53ef\u5356_\u80a1");
			}

		}else if(mCategory == 5 || mCategory == 7 || mCategory == 1){
			if(ava_num != null){
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str6203));
				}
			}else {
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str6203));
				}
			}

		}else{
			if (ava_num != null){
				mTvAvaCount.setText(String.format("\u53ef\u4e70%s\u80a1", Util.getSafeInteger(ava_num)));
			}else {
				mTvAvaCount.setText("\u53ef\u4e70_\u80a1");
			}
		}
	}

	public void setChangeFaceListener(ChangeFaceListener listener){
		mChangeFaceListener = listener;
	}


	public void setRefreshListener(RefreshListener listener){
		mRefreshListener = listener;
	}


	public void setStockVo(StockVo stockVo) {
		if(mLlTradeContent != null){
			mLlTradeContent.setVisibility(View.GONE);
		}

		if(mLlTradeContent != null && mLlTradeContent.getVisibility() == View.VISIBLE){
			if(mTradeViewShowState != null){
				mTradeViewShowState.onTradeViewShowState(false);
			}
		}
		mLlFestMenu.setVisibility(View.VISIBLE);

		// The new stock is stored before refreshZx and updateButtonsByStockType, which therefore
		// see the new value.
		this.mStockVo = stockVo;
		
		// This clears the account context, so sendEntrust returns early until an account is chosen
		// for this stock.
		mAccount = null;
		mAccountType = null;
		market = null;

		refreshZx();

		updateButtonsByStockType();
	}

	public void setTradeViewShowState(TradeViewShowState tradeViewShowState){
		mTradeViewShowState = tradeViewShowState;
	}

	public void showSelfToast(String message) {
		// The toast and its view are built once and reused. Both must exist, or both are rebuilt.
		if(toast == null || tv == null){
			toast = new Toast(getContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setPadding((int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip10),
					(int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip10));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(0xff6b6f73);
			toast.setView(tv);
		}
		// The background is set on every call so the toast follows the current face. This
		// overwrites the colour set during construction. Both face colours carry alpha 0xd8.
		if(mLookFace != null && mLookFace == LookFace.WHITE){
			tv.setBackgroundColor(0xd86b6f73);
		}else{
			tv.setBackgroundColor(0xd8252d3d);
		}
		tv.setText(message);
		toast.show();
	}

	public void showSharePop(){
		// The window is built lazily on first use. Later calls toggle it between shown and
		// dismissed.
		if (mSharePopupWindow == null) {
			mSharePopupWindow = new PopupWindow(mContext);
			mSharePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mSharePopupWindow.setFocusable(true);
			mSharePopupWindow.setOutsideTouchable(true);

			mSharePopUpView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.popupwindow_share_new, null, false);
			TextView shareWeixing = (TextView) mSharePopUpView.findViewById(R.id.shareWeixing);
			TextView sharePengyou = (TextView) mSharePopUpView.findViewById(R.id.sharePengyou);
			TextView shareWeiBo = (TextView) mSharePopUpView.findViewById(R.id.shareWeiBo);
			TextView cancel = (TextView) mSharePopUpView.findViewById(R.id.cancelView);
			shareWeixing.setOnClickListener(this);
			sharePengyou.setOnClickListener(this);
			shareWeiBo.setOnClickListener(this);
			cancel.setOnClickListener(this);
			mSharePopupWindow.setContentView(mSharePopUpView);

			mSharePopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			mSharePopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// 设置背景颜色变化
			mSharePopupWindow.setBackgroundDrawable(new ColorDrawable( 0xffff0000 ) );
		}
		if (mSharePopupWindow.isShowing()) {
			mSharePopupWindow.dismiss();
		} else {
			// rootLayout must be set before the first show, because it is the anchor view.
			mSharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void showShortToast(String message){
		// Without a context no toast is shown.
		if(mContext == null){
			return;
		}
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}


	public void showUpperLowerlimits(StockVo stockVo){
		mStockVo = stockVo;

		// Visibility changes only for categories 1, 2, 5, 6 and 7 on the listed boards. In every
		// other case the current visibility is left unchanged.
		if(TradeHelper.isMarketMainboardTransformation()){
			if((mCategory == 1
					|| mCategory == 2
					|| mCategory == 5
					|| mCategory == 6
					|| mCategory == 7)
					&& (RegistrationSystemUtils.isShanghaiMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isScientificInnovationBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isShenzhenMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isGEM(String.valueOf(mStockVo.getStockExtendRank())))){
				// Deal state "T" shows the upper/lower limit row and the help icon and hides the
				// other row; any other state does the reverse.
				if("T".equals(String.valueOf(mStockVo.getStock3344Vo().getDealState()))){
					llUpperLower.setVisibility(View.VISIBLE);
					tradeHelp.setVisibility(View.VISIBLE);
					llZtDt.setVisibility(View.GONE);
				}else{
					llUpperLower.setVisibility(View.GONE);
					llZtDt.setVisibility(View.VISIBLE);
					tradeHelp.setVisibility(View.GONE);
				}
			}
		}

	}
	
	/**
	 * Each popup is null-checked, so this can run before any popup has been created and can be
	 * called repeatedly.
	 */
	public void stop(){
		if(mDpIndexFrameWidget != null)
			mDpIndexFrameWidget.stop();
		if (mAccountPopupWindow != null && mAccountPopupWindow.isShowing()) {
			mAccountPopupWindow.dismiss();
		}
		if (mBuyPopupWindow != null && mBuyPopupWindow.isShowing()) {
			mBuyPopupWindow.dismiss();
		}
		if (mSellPopupWindow != null && mSellPopupWindow.isShowing()) {
			mSellPopupWindow.dismiss();
		}
		if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		}
	}

	/**
	 * An empty string or "--" counts as 1.00. For example, sub("--", "0.5") returns 0.50, and two
	 * missing values return 0.00. Any other non-numeric text makes the BigDecimal constructor
	 * throw.
	 */
	public BigDecimal sub(String str1,String str2){
		BigDecimal b1;
		if(!TextUtils.isEmpty(str1)&&!str1.equals("--")){
			b1 = new BigDecimal(str1);
		}
		else{
			b1 = new BigDecimal("1.00");
		}
		BigDecimal b2;
		if(!TextUtils.isEmpty(str2)&&!str2.equals("--")){
			b2 = new BigDecimal(str2);
		}
		else{
			b2 = new BigDecimal("1.00");
		}
		return  b1.subtract(b2);
	}

	/**
	 * 根据不同的股票类型来更新对应的下单按钮
	 */
	public void updateButtonsByStockType(){
		if(mStockVo == null){
			return;
		}
		if(mStockVo != null){
			// The checks run in order and the first match wins. Reordering them changes the tab
			// chosen for a stock that satisfies several checks.
			if(StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 0;
			}else if(StockHelper.isFundStock(mStockVo.getType())){
				mTabType = 1;
			}else if(StockHelper.isUSStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 5;
			}else if(StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 3;
			}else if(StockHelper.isGgt(mStockVo.getType(),mStockVo.getMarketType()) || StockHelper.isGgtStock(mStockVo.getCode())){
				mTabType = 4;
			}else if (StockHelper.isIndexOrPlate(mStockVo.getType(),mStockVo.getMarketType())) {
				mTabType = 2;
			}else if(StockHelper.isOptionsStock(mStockVo.getType())){
				mTabType = 6;
			}else if(StockHelper.isSzHStock(mStockVo.getType(),mStockVo.getMarketType())){
				mTabType = 8;
			}else if (StockHelper.isDebtRepoStock(mStockVo.getType())) {//债券质押式回购
				mTabType = 9;
			}else if (DzhConstCustom.isSupportThreeMarketStock20200107() && showThreeBottomFast() && StockHelper.isThreeTradeBid(mStockVo.getType(), mStockVo.getMarketType(), mStockVo.getTransferWay())) {//新三板
				mTabType = 10;
			}else if (DzhConstCustom.isSupportThreeTradeConvenient() && showThreeBottomFast() && StockHelper.isNewThreeMarketStock(mStockVo.getType(), mStockVo.getMarketType())) {//新三板
				mTabType = 10;
			}else if(!StockHelper.isConvertibleBond(mStockVo) && (mStockVo.getCode().startsWith("BJ")||StockHelper.isBjsStock(mStockVo.getStockExtendedStatus()))) {//北交所
				mTabType = 11;
			}else if(StockHelper.isHsMarket(mStockVo.getMarketType()) && StockHelper.isDEBTStock(mStockVo.getType())){
				// Under flag 8617, type 3 debt falls back to tab 7 instead of 12.
				if (DzhConstCustom.getFlag() == 8617 && mStockVo.getType() == 3) {
					mTabType = 7;
				} else {
					mTabType = 12;
				}
			}else{
				mTabType = 7;
			}
			refreshBottomButtons(mTabType);
			// The more button is only hidden here, never shown again.
			if(!DzhConstCustom.isSupportHQBottomeMoreBotton()){
				mBtnMore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 通过四舍五入计算获得人民币资金
	 * @param tickNum
	 */
	private BigDecimal calculateRmb(String tickNum) {
		BigDecimal rmbCy;
		try {
			BigDecimal bgTickNum = new BigDecimal(tickNum);
			if (str6203.equals("\u624b")) // 手
			{
				rmbCy = bgTickNum.multiply(new BigDecimal("1000")).setScale(0, BigDecimal.ROUND_HALF_UP);
			} else if(str6203.equals("\u5f20")){ // 张
				rmbCy = bgTickNum.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
			}else{
				rmbCy = bgTickNum.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
			}
			return rmbCy;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}
}
