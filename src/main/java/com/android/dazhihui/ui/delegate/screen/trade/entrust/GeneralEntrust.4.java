package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import java.math.BigDecimal;
import java.util.Vector;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener
		, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,TradeEntrustContract.View,ThreeTradeEntrustContract.View {

	private int type;
	private Vector<String[]> mData;
	private Vector<String[]> mDataShow;

	/* 公用控件*/
	private TextView mTvDt;
	private TextView mTvZt;

	private Button btnTradeType;

	private EditText mEtPrice;
	/**
	 * 委托数量
	 */
	private EditText mEtCount;


	private String account;



	private String sAccount;
	/**
	 * 可买/可卖数量
	 */
	private String ava_num;
	/**
	 * 占款天数
	 */
	private String occupiedDays;
	/**
	 * 转股起始日
	 */
	private String convertStockStartDate;

	private TextView mTvToRmb;



	private KeyboardUtil codeKeyboard;
	private boolean isShowTecTip;
	private boolean isShowAccountTip;
	private String  market;
	private String account_type;
	private String  stockExpansion;


	public String mCode;
	private StockVo curStkVo;

	private DropDownEditTextView mSpWtfs;






	private int  stockType;


	/**
	 * 股票代码模糊查询控件
	 */
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

    private String mMarketCode;

    private String zsTypeKey;

    private String str6001;
	private String str6001_from_22028;//为3时提示科创板可转债风险
	private String	str6843_from_22028;//是否上海利率债  =1:是
    private String  valuationMode;// 估值定价类型，如 净价
	//股票扩展属性
	private long stockExtendedStatus;


	private boolean mIsSupportMarketPriceTrade = true;
	private String str6203 ="";
	private String limitOrderPrice=null;
	/**
	 * 为true时点击持仓不调用holdClick
	 */
	private boolean isMarketOnlyMarketServer = false;

	private boolean isShanghaiMainBoard() {
		// Shanghai counts as main board only while mainboard transformation is enabled.
		return TradeHelper.isMarketMainboardTransformation() && TextUtils.equals("SH",mMarketCode);
	}

	private boolean isSHRateBonds() {
		return TextUtils.equals(str6843_from_22028,"1");
	}


	/**
	 * 确认输入
	 */
	private void isConfirm() {
		StringBuilder sb = new StringBuilder();
		/* 市价委托未填写价格时提示*/
		if (!isShanghaiMainBoard() && !isTechnology()) {
			// Outside the Shanghai main board and the tech board, only three-board market orders
			// need a protective price.
			if (isThreeTrade() && mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
				showToast1(6);
				return;
			}
		} else if (mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
			// Expansions 128 and 129 get toast 6 instead of 5 for the missing protective price.
			if ("128".equals(stockExpansion) || "129".equals(stockExpansion)) {
				showToast1(6);
			} else {
				showToast1(5);
			}
			return;
		}
		// The incomplete-input check applies only while the price field is enabled. With it
		// disabled, the checks below still catch a missing code, account or quantity. Rejecting a
		// lone "." keeps the BigDecimal parsing further down from failing on it.
		if ((mEtPrice.isEnabled() && (mCode == null || mEtPrice.getText().length() == 0 || mEtPrice.getText().toString().equals(".") || mEtCount.getText().length() == 0))) {
			 /* 信息填写不完整*/
			showToast1(0);
			return;
		} else if (mCode == null) {
			 /* 请输入股票代码*/
			showToast1(1);
			return;
		} else if (account == null) {
			/* 请选择股东帐号*/
			showToast1(2);
			return;
		} else if (mEtCount.getText().length() == 0) {
			 /* 请输入委托数量*/
			showToast1(4);
			return;
		}
		DialogModel dialogModel = DialogModel.create();
		dialogModel.add("股东账号:",account);
		dialogModel.add("证券代码:",mCode);
		dialogModel.add("证券名称:",mTradeStockFuzzyQueryView.getStockName().trim());
		if(mIsSupportMarketPriceTrade && isMarketOrder()){
			if(!TextUtils.isEmpty(str6001) && str6001.equals("1")){
				dialogModel.add("年化收益率:",mSpWtfs.getCurrentItem()+"%");
			}else {
				dialogModel.add("委托价格:",mSpWtfs.getCurrentItem());
			}
		}else{
			if (!TextUtils.isEmpty(str6001) && str6001.equals("1")){
				// BigDecimal drops leading zeros but keeps the entered scale, e.g. "007.10" shows
				// as "7.10".
				dialogModel.add("年化收益率:",(new BigDecimal(mEtPrice.getText().toString()).toString())+"%");
			}else {
				dialogModel.add("委托价格:",new BigDecimal(mEtPrice.getText().toString()).toString());
			}
		}

		if(TradeFlagHelper.isGuorong8639()) {
			String strGuoRongUnit = "";
			// "张" maps to the 百面额 suffix and "手" to 千面额; any other unit leaves the quantity with
			// no suffix.
			if(TextUtils.equals("张",str6203))
				strGuoRongUnit = "百面额";
			else if (TextUtils.equals("手",str6203))
				strGuoRongUnit = "千面额";
			if ((StockHelper.isNewBond(stockType)||StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
				dialogModel.add("委托数量:",(new BigDecimal(mEtCount.getText().toString()).toString()) + strGuoRongUnit);
				if (!isMarketOrder()) {
					dialogModel.add("总金额:", mTvToRmb.getText().toString());
				}
			}
			else if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
					&& TradeHelper.isSuooprtConvertBondTransUnit()){
				dialogModel.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + strGuoRongUnit);
				if (!isMarketOrder()){
					dialogModel.add("总金额:", mTvToRmb.getText().toString());
				}
			}
			else {
				dialogModel.add("委托数量:",new BigDecimal(mEtCount.getText().toString()).toString());
			}
		}else {
			dialogModel.add("委托数量:",new BigDecimal(mEtCount.getText().toString()).toString());
		}

		if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)){
			dialogModel.add("转股起始日:", convertStockStartDate);
		}

		if(mIsSupportMarketPriceTrade && isMarketOrder()) {
			if(!isShanghaiMainBoard() && !isTechnology()){
				if(isThreeTrade()) {
					dialogModel.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
				}
			}else {
				dialogModel.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
				if(isTechnology()) {
					BigDecimal bigNum = new BigDecimal(mEtCount.getText().toString());
					// For a sell with fewer than 200 shares available, any quantity below the full
					// holding is flagged, e.g. 150 held and 100 entered. Otherwise a market order
					// must be between 200 and 50000 shares.
					if(type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num)<200){
						if(bigNum.compareTo(new BigDecimal(ava_num))==-1){
							sb.append("低于200股，需一次性卖出!\n");
						}
					}else{
						if((bigNum.compareTo(new BigDecimal(200))==-1) || (bigNum.compareTo(new BigDecimal(50000))==1)){
							sb.append("超过委托数量上限/下限!\n");
						}
					}
				}
			}
		} else {
			/* 涨停价警告*/
			if (!mTvZt.getText().toString().equals("") && !mTvZt.getText().toString().equals("--") && !Util.isZero(Util.getSafeFloat(mTvZt.getText().toString())) &&
					Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZt.getText().toString())) {
				sb.append((type == 0) ? "买入" : "卖出").append("的价格高于涨停价,交易可能不会成功!\n");
			}

			/* 跌停价警告，替换此前的提示*/
			if (!mTvDt.getText().toString().equals("") && !mTvDt.getText().toString().equals("--") && !Util.isZero(Util.getSafeFloat(mTvDt.getText().toString())) &&
					Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDt.getText().toString())) {
				// Clears the buffer so the limit-down warning replaces the limit-up warning added
				// just above, rather than both being shown.
				sb.setLength(0);
				sb.append((type == 0) ? "买入" : "卖出").append("的价格低于跌停价,交易可能不会成功!\n");
			}

			/* 委托数量大于最大可买*/
			if (ava_num != null && !ava_num.equals("") && (Functions.parseInt(mEtCount.getText().toString())) > (int) (Functions.parseFloat(ava_num))) {
				// Starts with a newline so the quantity warning is set apart from any price
				// warning before it.
				sb.append("\n").append((type == 0) ? "买入" : "卖出").append("数量大于最大" + (type == 0 ? "可买" : "可卖")).append(",交易可能不会成功!\n");
			}

			//卖出时添加实际占款天数
			if(type == 1 && !TextUtils.isEmpty(occupiedDays) && DzhConstCustom.supportNationDebt()){
				dialogModel.add("实际占款天数:",occupiedDays+""+"天");
			}

			if(isTechnology()) {
				BigDecimal bigNum = new BigDecimal(mEtCount.getText().toString());
				if(type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num)<200){
					if(bigNum.compareTo(new BigDecimal(ava_num))==-1){
						sb.append("低于200股，需一次性卖出!\n");
					}
				}else{
					// Limit orders allow up to 100000 shares, against 50000 for market orders
					// above.
					if((bigNum.compareTo(new BigDecimal(200))==-1) || (bigNum.compareTo(new BigDecimal(100000))==1)){
						sb.append("超过委托数量上限/下限!\n");
					}
				}
			}
		}

		// 科创板
		if(isTechnology()) {
			String strTip= TradeHelper.getTechnologyTip(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		}

		// 扩展属性第19位为创业板标志
		if(TradeHelper.isMarketMainboardTransformation() && (( stockExtendedStatus>>>19&1)==1|| "128".equals(stockExpansion)||"129".equals(stockExpansion) || "131".equals(stockExpansion) || "138".equals(stockExpansion) || "139".equals(stockExpansion))) {
			String strTip= TradeHelper.getSHSZGEM(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		} else if ((( stockExtendedStatus>>>19)&1) == 1) {
			//创业板风险提示
			String strTip= TradeHelper.getChuangTip(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		}

		if(type == 0  && DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
				&&mTradeStockFuzzyQueryView.getStockName().trim().startsWith("Z")){
			// Only buys of convertible bonds whose name starts with "Z" get the last-trading-day
			// warning.
			sb.append(String.format("%s为最后交易日，请注意风险。\n",mTradeStockFuzzyQueryView.getStockName().trim()));
		}

		if(DzhConstCustom.getFlag() == 8677 && btnTradeType.getVisibility() == View.VISIBLE && "市".equals(btnTradeType.getText().toString())){
			if(StockHelper.isZhuCe(stockExtendedStatus)){
				if(StockHelper.isKeChuang(stockExtendedStatus) && Integer.parseInt(mEtCount.getText().toString())>50000){
					sb.append("注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n");
				} else if(((stockExtendedStatus>>19)&1)>0 && Integer.parseInt(mEtCount.getText().toString())>150000){
					sb.append("注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n");
				}
			}

		}

		BaseDialog bd = new BaseDialog();
		// A String result is appended as text. A four-element array becomes a protocol checkbox in
		// the dialog, and other array lengths are ignored.
		if (type == 0 && isTechnologyKzz()) {

			Object data = TradeHelper.getTechnologyZzTip(getActivity());
			if (data instanceof String && !TextUtils.isEmpty((String) data)) {
				sb.append("\n" + (String) data + "\n");
			} else if (data instanceof String[]) {
				String[] strArray = (String[]) data;
				if (strArray.length == 4) {
					bd.setSingleProtocolItem(strArray[0], strArray[1], strArray[2].equals("1"), strArray[3].equals("1"));
				}
			}

		}


		bd.setTitle(type == 0 ? "您确认买入吗？" : "您确认卖出吗？");
		bd.setTableContent(dialogModel.getTableList());
		bd.setContent(sb.toString());
		if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)){
			bd.setLayoutWeight(3.5f, 5f);
		}
		bd.setWarnFlag(true);
		bd.setConfirm(getString(R.string.confirm), () -> onEntrustConfirmed());
		bd.setCancel(getString(R.string.cancel), null);
		// Not cancelable, so the dialog closes only through confirm or cancel.
		bd.setCancelable(false);
		bd.show(getActivity());
	}








	/**
	 * 科创板添加可转债kzz风险提示（适当性管理）
	 *
	 * @return
	 */
	private boolean isTechnologyKzz() {
		return DzhConstCustom.isSupportKcbkzzTip()&&Functions.nonNull(str6001_from_22028).equals("3");
	}



	/**
	 * 是否为科创板
	 *
	 * @return
	 */
	private boolean isTechnology() {
		return "22".equals(market) || "132".equals(stockExpansion);
	}


	/**
	 * 是否是三板交易
	 * @return
	 */
	private boolean isThreeTrade() {
		if(DzhConstCustom.isSupportThreeTradeConvenient()){
			// A null market falls back to the account type for the three-board check.
			if(StockHelper.isThreeMarketStockByAccountType(market == null?account_type:market)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否为市价委托
	 * @return
	 */
	private boolean isMarketOrder() {
		// A market order is recognised only by the method dropdown being visible; the price field
		// then holds the protective limit.
		return (mSpWtfs.getVisibility() == View.VISIBLE);
	}

	/**
	 *  判断是否是债券净价购买
	 * @return
	 */
	private boolean isNetPrice(){
		return TextUtils.equals(valuationMode,"净价");
	}

	private boolean isGetPriceZxFrom3360(int marketType,String code){

		// True for Shenzhen new bonds. Also true for marketType 3 when Bjs new-bond entrust is
		// supported and the code is not a Shanghai new bond.
		return TradeHelper.isSuooprtNewBondBusiness()&&(StockHelper.isSZNewBond(marketType,code)||(DzhConstCustom.isSupportBjsNewBondEntrust() && marketType==3 && !StockHelper.isSHNewBond(marketType,code)));
	}

	private boolean isDebtRepoStock(){
		// When str6001 is "1" the stock is always treated as a repo, without checking stockType.
		return TextUtils.isEmpty(str6001)||!str6001.equals("1") ? StockHelper.isDebtRepoStock(stockType) : true;
	}


	public static EditText getPriceEditText(GeneralEntrust generalEntrust) {

		return generalEntrust.mEtPrice;

	}

	public static boolean isMarketOrderOf(GeneralEntrust generalEntrust) {

		return generalEntrust.isMarketOrder();
	}

	/**
	 * Sets the field and returns the same string, so it can be used inline.
	 */
	public static String setLimitOrderPrice(GeneralEntrust generalEntrust,String s) {

		generalEntrust.limitOrderPrice =s;

		return s;
	}



	private void clearAllAndResetTecTip() {
		clearAllData();
		isShowTecTip = false;
	}

	private void hideAccountTip() {
		isShowAccountTip = false;
	}

	private void hideAccountTipAgain() {
		isShowAccountTip = false;
	}

	/** 持仓查询点击事件 */
	private void onHoldItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row layout: [0] code, [2] shareholder account, [3] market number. mDataShow holds the
		// display name at the same position in [0]. Rows whose code is not six characters are
		// ignored.
		String code = mData.get(position)[0];

		if (code == null || code.length() != 6) {
			return;
		}
		clearDataWithoutCode();

		mMarketCode = TradeHelper.getMarketCode(Functions.parseInt((mData.get(position)[3])));
		if(type==1){
			// The holding's account is taken over only for sells.
			sAccount = mData.get(position)[2];
		}

		// When set, the fuzzy query view is filled without the hold-click handling.
		if(!isMarketOnlyMarketServer){
			mTradeStockFuzzyQueryView.holdClick();
		}
		mTradeStockFuzzyQueryView.setStockCode(code);
		mTradeStockFuzzyQueryView.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
		// Puts the cursor after the code text.
		mTradeStockFuzzyQueryView.setEtSelection(mTradeStockFuzzyQueryView.getmEtCode().getText().length());
	}

	/** 确认委托后发送请求 */
	private void onEntrustConfirmed() {
		// Special zs types on the Shanghai or Shenzhen markets go through send22036 instead of the
		// normal entrust.
		if(ZsUtils.isZsSpecial(zsTypeKey) && ZsUtils.isHuOrShen(market)){
			send22036();
		} else {
			confirmEntrust();
		}
	}

	/** 价格TOUCH事件 */
	private boolean onPriceTouch(View v, MotionEvent m) {
		if (codeKeyboard != null) {
			codeKeyboard.showKeyboard();
			codeKeyboard.setEditText(mEtPrice);
		}
		mEtPrice.requestFocus();
		// Returns false so the EditText still receives the touch as usual.
		return false;
	}

	/** 价格FOCUS事件 */
	private void onPriceFocusChange(View v, boolean hasFocus) {
		//普通交易价格获取焦点
		if (hasFocus) {
			if (codeKeyboard != null) {
				codeKeyboard.setEditText(mEtPrice);
			}
			// 安全策略的函数调用
			if (DzhConstCustom.isSupportSercrityPolicy()) {
				SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
			}
		} else {
			if (DzhConstCustom.isSupportSercrityPolicy()) {
				SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
			}
		}
	}

	private void onPriceTagClick(View view) {
		TextView tv = (TextView) view.getTag();
		// "--" is the placeholder for no price, so it is never copied into the price field.
		if (!"--".equals(tv.getText())) {
			mEtPrice.setText(tv.getText().toString());
		}
	}
}
