/*
 * Defines the integer screen ids and label strings for the OTC product screens, plus a few public
 * static fields that any screen in the process can read or overwrite. select turns a label into a
 * Bundle that carries one screen id under the key "screenId", then starts the matching activity.
 * Product query, cancellation and the four order or trade queries go to OtcQuery; subscription,
 * purchase and redemption go to OtcEntrust; capital share goes to OtcCaptialShare.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;

public class OtcManager {
	/**
	 * Each id travels as the "screenId" int extra, and OtcQuery receives several of them, so ids
	 * that share a destination must stay distinct for that activity to tell the screens apart.
	 */
	public static final int SCREEN_OTC_PRODUCT_QUERY = 0x3194; // 场外产品查询
	public static final int SCREEN_OTC_SUBSCRIPTION = 0x4001; // 场外认购
	public static final int SCREEN_OTC_APPLY_FOR_PURCHASE = 0x4002; // 场外申购
	public static final int SCREEN_OTC_REDEEM = 0x4003; // 场外赎回
	public static final int SCREEN_OTC_CANCELLATION = 0x319A; // 场外撤单
	public static final int SCREEN_OTC_THE_CAPITAL_SHARE = 0x4004; // 资金份额
	public static final int SCREEN_OTC_DAY_ORDER_QUERY = 0x319E; // 当日委托查询
	public static final int SCREEN_OTC_DAY_TRANSACTION_QUERY = 0x31A0; // 当日成交查询
	public static final int SCREEN_OTC_HISTORICAL_TRANSACTION_QUERY = 0x31A4; // 历史成交查询
	public static final int SCREEN_OTC_HISTORICAL_TRUST_QUERY = 0x31A2; // 历史委托查询
	
	/**
	 * select has no branch for the reservation ids or for the institution and risk ids below;
	 * OtcMenu is what sends them.
	 */
	public static final int SCREEN_OTC_BOOK_SUBSCRIPTION = 0x4005;// 预约认购
	public static final int SCREEN_OTC_BOOK_APPLY_FOR_PURCHASE = 0x4006;// 预约申购
	public static final int SCREEN_OTC_BOOK_REDEEM = 0x4007;// 预约赎回
	public static final int SCREEN_OTC_BOOK_CANCELLATION = 0x31AA;// 预约撤单
	public static final int SCREEN_OTC_BOOK_DAY_ORDER_QUERY = 0x31AE;// 当日预约委托查询
	public static final int SCREEN_OTC_BOOK_HISTORICAL_TRUST_QUERY = 0x31B0;// 历史预约委托查询
	
	public static final int SCREEN_OTC_INSTITUTION_QUERY = 0x3262;			//理财机构查询
	public static final int SCREEN_OTC_RISK_CONTROL_QUERY = 0x32C4;			//风险测评查询
	/**
	 * Mutable statics hold one value per process, shared by every screen and kept until
	 * overwritten or until the process ends.
	 */
	public static String otcText;
	public static boolean cancelBL;
	/** Electronic signing flag (field 1863) of the OTC account: "1" signed; null until queried. */
	public static String str1863;
	
	/**产品状态*/
	public final static String OTC_PRESALE_PRODUCT = "1";						//预售期
	/**
	 * Status codes are held as strings, so compare them with equals rather than ==.
	 */
	public final static String OTC_HISTORICAL_PRODUCT = "3";		//历史期产品
	// ------------------------------------------------------------------------------------
	public final static String OTC_PRODUCT_QUERY = "产品查询";						//产品查询
	public final static String OTC_SUBSCRIPTION = "产品认购";						//产品认购
	public final static String OTC_APPLY_FOR_PURCHASE = "产品申购";					//申购
	public final static String OTC_REDEEM = "产品赎回";								//产品赎回
	public final static String OTC_CANCELLATION = "产品撤单";						//撤单
	public final static String OTC_THE_CAPITAL_SHARE = "资金份额";					//资金份额
	public final static String OTC_DAY_ORDER_QUERY = "当日委托查询";				// 当日委托查询
	public final static String OTC_DAY_TRANSACTION_QUERY = "当日成交查询"; 			// 当日成交查询
	public final static String OTC_HISTORICAL_TRANSACTION_QUERY = "历史成交查询"; 	// 历史成交查询
	public final static String OTC_HISTORICAL_TRUST_QUERY = "历史委托查询";			// 历史委托查询
	public final static String OTC_RISK_CONTROL_QUERY = "风险测评查询";				// 风险测评查询
	
	// ------------------------------------------------------------------------------------
	/**-----理财产品业务------*/
	public final static String OTC_BUSINESS = "理财产品";
	/**预约委托业务*/
	public final static String OTC_BOOK_DAY_ORDER_QUERY = "当日预约委托查询";			//预约委托当日查询
	public final static String OTC_BOOK_CANCELLATION = "预约委托撤单";					//预约委托撤单
	public final static String OTC_BOOK_HISTORICAL_TRUST_QUERY = "历史预约委托查询";	//预约委托历史查询
	
	
	/**
	 * Builds a fresh Bundle on every call, starts at most one activity, and the first label equal
	 * to mark_type wins. A null mark_type throws NullPointerException. An unmatched label,
	 * including every reservation or risk label, starts nothing. Example: "产品撤单" puts 0x319A under
	 * "screenId" and opens OtcQuery.
	 */
	public static void select(BaseActivity temp, String mark_type) {
		Bundle mBundle = new Bundle();
		if (mark_type.equals(OtcManager.OTC_PRODUCT_QUERY)) {
			mBundle.putInt("screenId", SCREEN_OTC_PRODUCT_QUERY);
			temp.startActivity(OtcQuery.class, mBundle);
		} else if (mark_type.equals(OTC_SUBSCRIPTION)) {
			mBundle.putInt("screenId", SCREEN_OTC_SUBSCRIPTION);
			temp.startActivity(OtcEntrust.class, mBundle);
		} else if (mark_type.equals(OTC_APPLY_FOR_PURCHASE)) {
			mBundle.putInt("screenId", SCREEN_OTC_APPLY_FOR_PURCHASE);
			temp.startActivity(OtcEntrust.class, mBundle);
		} else if (mark_type.equals(OTC_REDEEM)) {
			mBundle.putInt("screenId", SCREEN_OTC_REDEEM);
			temp.startActivity(OtcEntrust.class, mBundle);
		} else if (mark_type.equals(OTC_CANCELLATION)) {
			// Cancellation reuses the query activity rather than the entrust one; only the screen
			// id distinguishes it from the query branches.
			mBundle.putInt("screenId", SCREEN_OTC_CANCELLATION);
			temp.startActivity(OtcQuery.class, mBundle);
		} else if (mark_type.equals(OTC_THE_CAPITAL_SHARE)) {
			mBundle.putInt("screenId", SCREEN_OTC_THE_CAPITAL_SHARE);
			// Capital share has its own activity but still receives its id under the same
			// "screenId" key.
			temp.startActivity(OtcCaptialShare.class, mBundle);
		} else if (mark_type.equals(OTC_DAY_ORDER_QUERY)) {
			mBundle.putInt("screenId", SCREEN_OTC_DAY_ORDER_QUERY);
			temp.startActivity(OtcQuery.class, mBundle);
		} else if (mark_type.equals(OTC_DAY_TRANSACTION_QUERY)) {
			mBundle.putInt("screenId", SCREEN_OTC_DAY_TRANSACTION_QUERY);
			temp.startActivity(OtcQuery.class, mBundle);
		} else if (mark_type.equals(OTC_HISTORICAL_TRANSACTION_QUERY)) {
			mBundle.putInt("screenId", SCREEN_OTC_HISTORICAL_TRANSACTION_QUERY);
			temp.startActivity(OtcQuery.class, mBundle);
		} else if (mark_type.equals(OTC_HISTORICAL_TRUST_QUERY)) {
			mBundle.putInt("screenId", SCREEN_OTC_HISTORICAL_TRUST_QUERY);
			temp.startActivity(OtcQuery.class, mBundle);
		}
	}
}
