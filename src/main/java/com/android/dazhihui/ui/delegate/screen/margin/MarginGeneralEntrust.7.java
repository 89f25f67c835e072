package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.android.dazhihui.util.WrapUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
		implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener
		, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
	private int type;

	private int stockType;
	private NioRequest request;
	private StockVo curStkVo;

	private TextView mTvAvaNum;
	private ImageView mImgPriceUp, mImgPriceDown;
	private RecyclerView rvSelf;

	private DropDownEditTextView mSpWtfs;
	private String str6203;// 股票的单位：张 ,手
	private int dw;
	private TextView mTvXh;

	private String mTotalRepayment;
	private String mInterestRepayment;
	private String mPrincipalRepayment;

	private KeyboardQuantityUtil mKeyboard;

	public String mCode;
	private String mMarketCode;
	private boolean special_flag;

	private int transferType;

	private String stockExpansion;
	private TradeNioRequest request_special_holding ;
	private TradeNioRequest request_refincing_holding ;
	private TradeNioRequest request_qqcx ;
	private TradeNioRequest request_12154 ;
	private TradeNioRequest request_holding;

	private boolean mIsSupportMarketPriceTrade = true;
	private Vector<Integer> mDataColor;



	private Button btnTradeType;

	/**
	 * This does nothing before login. The query is keyed to mCode as it stands when this is
	 * called.
	 */
	private void send12154(){
		if(!TradeHelper.hasLogined()){
			return;
		}
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("1036", mCode);
		hashMap.put("1206", "0");
		hashMap.put("1277", "1");
		presenter.send12154(hashMap);
	}

	public enum AppointDW{
		DW01,DW001,DW005,DW0001;
	}
	/**
	 * The red icon set is used when new-bond buy rules apply, and the blue set otherwise. A null
	 * type throws here, as in any switch on an enum.
	 */
	private void resetPricePicByAppointDw(AppointDW type){
		if(isSupportNewBondRuleBuy()){
			switch(type){
				case DW005:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
					break;
				case DW01:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
					break;
				case DW001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
					break;
				case DW0001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
					break;
			}
		}else{
			switch(type){
				case DW005:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
					break;
				case DW01:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
					break;
				case DW001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
					break;
				case DW0001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
					break;
			}
		}
	}
	/**
	 * dw 4 picks the same icons as DW0001 and dw 3 the same as DW001. Every other dw, including 0,
	 * uses the DW01 pair.
	 */
	private void resetPricePicByDw(){
		if(isSupportNewBondRuleBuy()){
			if(dw ==4){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
			}else if(dw==3){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
			}else{
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
			}
		}else{
			if(dw ==4){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
			}else if(dw==3){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
			}else{
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
			}
		}
	}


	/**
	 * The listed flags are checked last. For types 4 and 5 they show the button even when
	 * market-price trade is unsupported, overriding the GONE set above.
	 */
	private void resetSjwt(){
		if(mIsSupportMarketPriceTrade){
			if (type == 0 || type == 1 || type == 2) {
				mSpWtfs.setEditable(false);
				btnTradeType.setVisibility(View.VISIBLE);
				if (type == 0 || type == 1 ) {
					btnTradeType.setVisibility(View.VISIBLE);
					mSpWtfs.setEditable(false);
				}
			} else {
				btnTradeType.setVisibility(View.GONE);
			}
		}else{
			btnTradeType.setVisibility(View.GONE);
		}
		//部分券商在类型4、5下也显示报价设置
		if (DzhConstCustom.getFlag() == 8618 || DzhConstCustom.getFlag() == 8624|| DzhConstCustom.getFlag() == 8627||
				DzhConstCustom.getFlag() ==8654 || DzhConstCustom.getFlag() ==8659 || DzhConstCustom.getFlag() ==8660) {
			if(type==5||type==4){
				btnTradeType.setVisibility(View.VISIBLE);
				mSpWtfs.setEditable(false);
			}
		}
	}

	/**
	 * This returns the field itself, so a caller works on the fragment's own list view.
	 */
	public static RecyclerView getRvSelf(MarginGeneralEntrust fragment) {
		return fragment.rvSelf;
	}

	/**
	 * The raw Vector returned here is the fragment's own field, so changes made through it are
	 * seen by the fragment.
	 */
	public static Vector getDataColor(MarginGeneralEntrust fragment){
		return fragment.mDataColor;
	}

	private void send3329HqForConvBond() {
		if (!isSupportConvertBondRule() || !StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			return;
		}
		WrapRequest request3329 = Stock3329Vo.getWrap(curStkVo);
		NioRequest request = new NioRequest(request3329);
		request.setWhatThis("3329 可转债或可转债正股数据请求");
		registRequestListener(request);
		sendRequest(request);
	}

	/**
	 * This is sent only for a main-board transformation, only for types other than 3, 4 and 5, and
	 * only for the boards listed.
	 */
	private void send3344HqFromHq() {
		if(TradeHelper.isMarketMainboardTransformation()){
			if(	type!= 4 && type != 5 &&type!= 3 &&
					(RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion) || RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion) || RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion) ||RegistrationSystemUtils.isGEM(stockExpansion))){
				String stockCode = mCode;
				// A known market code is put in front of the code. Otherwise the prefix is derived
				// from account_type.
				if(!TextUtils.isEmpty(mMarketCode)){
					stockCode = mMarketCode+mCode;
				}else{
					stockCode = Functions.getCodeWithMarketCode(stockCode,account_type);
				}
				WrapRequest[] requests = {new WrapRequest(3344)};
				requests[0].writeString(stockCode);
				requests[0].writeInt(63);
				NioRequest request = new NioRequest(requests);
				registRequestListener(request);
				sendRequest(request, false);
			}
		}
	}
	/*请求3360行情 */
	private void send3360HqFromHq(){
		String stockCode = mCode;
		boolean should3360 = (isSupportQJ() || isSupportGetPriceZxFrom3360())? true:  false;

		// This needs a new bond, new-bond business support, and either QJ support or price lookup
		// via 3360. If any of these is missing, nothing is sent.
		if(!StockHelper.isNewBond(stockType)||!TradeHelper.isSuooprtNewBondBusiness()||!should3360){
			return ;
		}
		// A null code is rejected only after the gate checks above, so those checks never read it.
		if (stockCode ==null) {
			return;
		}
		if(!TextUtils.isEmpty(mMarketCode)){
			stockCode = mMarketCode+mCode;
		}else{
			stockCode = Functions.getCodeWithMarketCode(stockCode,account_type);
		}
		WrapRequest[] wrapList = new WrapRequest[1];
		WrapRequest request3360 = WrapUtil.create3360Wrap(stockCode, 3071L);
		wrapList[0] = request3360;
		NioRequest request = new NioRequest(wrapList);
		registRequestListener(request);
		sendRequest(request, false);
	}

	/**
	 * special_flag or flag 8650 switches to 12370. Every other case queries 12028 with empty
	 * filters. The new request replaces any earlier one held in request_qqcx.
	 */
	private void sendQqcx(boolean shouldLockScreen) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder;
		if (special_flag||DzhConstCustom.getFlag() == 8650) {
			holder = TradeHelper.getDataHolder("12370");
			holder.setString("6207", "2");
		}else {
			holder = TradeHelper.getDataHolder("12028");
			holder.setString("1019", "")
					.setString("1036", "")
					.setString("1026", "0");
		}
		request_qqcx = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_qqcx);
		sendRequest(request_qqcx, shouldLockScreen);
	}




	private void sendHqFromWt() {
		// Only six-character codes are queried. A null code is dropped before the login check.
		if (mCode == null || mCode.length() != 6) {
			return;
		}
		if (!TradeHelper.hasLogined()) {
			return;
		}
		presenter.sendHqFromWt(Functions.nonNull(mMarketCode),mCode);
	}
	private void sendHoldingStock(boolean shouldLockScreen, boolean showDialog) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12130");
		holder.setString("1019", "")
				.setString("1036", "")
				.setString("1206", "")
				.setString("1277", "");
		request_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_holding);
		sendRequest(request_holding, shouldLockScreen);
		// The refresh-frequency check runs after the request has been sent.
		checkRefreshFrequency(showDialog);
	}
	/**
	 * 发送22016持仓查询
	 */
	private void sendSpecialHoldingStock(boolean shouldLockScreen) {
		DataHolder holder = TradeHelper.getDataHolder("22016");
		holder.setString("6207", "2")
				.setString("2315", "0")
				.setString("9006", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		request_special_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_special_holding);
		sendRequest(request_special_holding, shouldLockScreen);
	}
	/**
	 * 发送融资持仓查询(22248或22054)
	 */
	private void sendRefincingHoldingStock(boolean shouldLockScreen) {
		DataHolder holder;
		// The helper's flag selects 22248. Every other case uses 22054 with the same fields.
		if(TradeFlagHelper.isZhongtian8642()) {
			holder = TradeHelper.getDataHolder("22248");
		}else {
			holder = TradeHelper.getDataHolder("22054");
		}
		holder.setString("2315", "0")
				.setString("1022", "")
				.setString("1023", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		request_refincing_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_refincing_holding);
		sendRequest(request_refincing_holding, shouldLockScreen);
	}



	/**
	 * 发送12154查询
	 */
	private void sendRqqy(boolean shouldLockScreen) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12154");
		holder.setString("1036","")
				.setString("1206", "")
				.setString("1277", "");
		request_12154 = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_12154);
		sendRequest(request_12154, shouldLockScreen);
	}

	/**
	 * 按类型显示需还金额
	 */
	private void setAlsoAssiNeedBack(int flagFanxi) {
		switch (flagFanxi) {
		case 0://应还总额
			mTvXh.setText(mTotalRepayment ==null? "" : mTotalRepayment);
			break;
		case 1://利息需还
			mTvXh.setText(mInterestRepayment ==null? "" : mInterestRepayment);
			break;
		case 2://本金需还
			mTvXh.setText(mPrincipalRepayment ==null? "" : mPrincipalRepayment);
			break;
		}
	}

	private String account_type;
	private String ava_num;

	/**
	 * The sell texts take priority over the buy texts. If neither new-bond rule applies, the label
	 * is only made visible and keeps its previous text. A null ava_num shows "--" in place of a
	 * count.
	 */
	private void setAvailNumberQuantity() {
		mTvAvaNum.setVisibility(View.VISIBLE);
		String danWeiStr = "";
		// Only 张 and 手 map to a face-value unit. For any other str6203 the bond texts end with no
		// unit at all.
		if (TextUtils.equals("张", str6203)) {
			danWeiStr = "百面额";
		} else if (TextUtils.equals("手", str6203)) {
			danWeiStr = "千面额";
		}
		if (isSupportNewBondRuleSell()) {
			if (ava_num == null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖--%s", danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖--%s", danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖--%s", str6203));
				} else if (StockHelper.isDebtRepoStock(stockType)) {
					mTvAvaNum.setText("可卖--张");
				} else {
					mTvAvaNum.setText("可卖--股");
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), str6203));
				} else if (StockHelper.isDebtRepoStock(stockType)) {
					mTvAvaNum.setText(String.format("可卖%s张", Util.getSafeInteger(ava_num)));
				} else {
					mTvAvaNum.setText(String.format("可卖%s股", Util.getSafeInteger(ava_num)));
				}
			}

		} else if (isSupportNewBondRuleBuy()) {
			String prefix = "可买";
			// Type 2 reads as 可融, so "可买" becomes "可融" with the same count and unit.
			if (type == 2) {
				prefix = "可融";
			}
			if (ava_num == null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, str6203));
				} else {
					mTvAvaNum.setText(prefix + "--股");
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), str6203));
				} else {
					mTvAvaNum.setText(String.format("%s%s股", prefix, Util.getSafeInteger(ava_num)));
				}
			}
		}

		// The keyboard strategy is chosen after the label text, whichever branch ran above. The
		// technology check is made before the convertible-bond and bid-auction checks, so it wins
		// over both.
		if (isTechnology()) {
			mKeyboard.setTechnologyComputingStrategy();
		} else {
			if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
				mKeyboard.setConvertBondComputingStrategy(str6203);
			} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
				mKeyboard.setThreeTradeBidComputingStrategy();
			} else {
				mKeyboard.setDefaultComputingStrategy();
			}
		}
	}

	/**
	 * 设置输入框，屏蔽系统软键盘
	 */
	private void setInputType(EditText editText) {
		// On SDK 10 and lower, TYPE_NULL alone keeps the system keyboard from opening. Newer
		// versions hide the soft input for the whole window and then turn off show-on-focus for
		// this field only.
		if (Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			Method setShowSoftInputOnFocus = null;
			try {
				// This is looked up by name under two spellings. If the first lookup throws any
				// exception, the second is tried. If neither is found, the field falls back to
				// TYPE_NULL.
				setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			} catch (Exception e) {
				try {
					setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
				} catch (NoSuchMethodException e1) {
				}
			}
			if (setShowSoftInputOnFocus != null) {
				setShowSoftInputOnFocus.setAccessible(false);
				try {
					// If the call fails, TYPE_NULL is applied so the system keyboard still stays
					// hidden.
					setShowSoftInputOnFocus.invoke(editText, false);
				} catch (Exception e) {
					editText.setInputType(InputType.TYPE_NULL);
				}
			} else {
				editText.setInputType(InputType.TYPE_NULL);
			}
		}
	}
}
