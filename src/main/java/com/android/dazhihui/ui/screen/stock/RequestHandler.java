/*
 * Turns queued message codes into request calls on a StockChartFragment that is held only through
 * a weak reference. Once the fragment has been collected, pending messages are dropped without
 * effect. The int constants are the message what codes and refresh periods. handleMessage maps a
 * subset of these codes to fragment methods, and the three lifecycle methods clear different sets
 * of pending codes from the queue.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class RequestHandler extends Handler {
	/**
	 * All codes in this class are distinct, because the switch and removeMessages match on the
	 * what value alone.
	 */
	public static final int MSG_AH_AND_PLATE_LINKAGE = 0x190;	// AH股联动
	public static final int MSG_AH = 0x191;						// 港股 港币人民币自动报价
	public static final int MSG_MIN = 0x00;
	public static final int MSG_LEVEL2 = 0x01;
	public static final int MSG_KLINE = 0x02;
	public static final int MSG_2978 = 0x03;
	public static final int MSG_2940 = 0x04;
	public static final int MSG_3321 = 0x81;
	public static final int MSG_LEVEL2_REGIST = 0x05;
	public static final int MSG_2985 = 0x06;
	public static final int MSG_REFRESH = 0x07;
	public static final int REQUEST_LIVEPOL_MSG = 0x82;

	/**
	 * These values are not in step order; handleMessage relies on each step's named constant,
	 * never on its numeric value.
	 */
	public static final int MSG_FASTDEAL_16 = 0x74;
	public static final int MSG_FASTDEAL_17 = 0x7a;
	public static final int MSG_FASTDEAL_18 = 0x76;
	public static final int MSG_FASTDEAL_19 = 0x7c;
	public static final int MSG_FASTDEAL_20 = 0x78;
	public static final int MSG_FASTDEAL_21 = 0x7e;

	public static final int MSG_SHUANGTU_WINDOW_MINUTE = 0xc8;
	public static final int MSG_SHUANGTU_WINDOW_HISTORY = 0xc9;
	public static final int MSG_WEIPANDONGNENG_WINDOW_MINUTE = 0xca;
	public static final int MSG_CANCEL_SHUANGTU_MINUTE_WINDOW = 0xcb;

	public static final int MSG_HOTVIDEO = 0x64;
	public static final int MSG_INDEX_RELATED_FUND = 0x192;		//指数关联基金

	public static final int MSG_REQUEST_US_STOCK_DATA = 0x1F4;		//美股行情刷新

	public static final int MSG_REFRESH_3344 = 0x136;		//刷新3344五档买卖

	/**自选指数行情刷新*/
	public static final int MSG_SELF_INDEX_HQ = 0x12d;
	/**自选指数分时 */
	public static final int MSG_SELF_INDEX_MIN = 0x12e;
	/**自选指数K线 */
	public static final int MSG_SELF_INDEX_KLINE = 0x12f;

	/**MSG_3321状态刷新间隔**/
	public static final int MSG_3321_PERIOD = 60000;
	/**MSG_3344状态刷新间隔**/
	public static final int MSG_3344_PERIOD = 5000;
	public static final long PERIOD_INDEX_RELATED_FUND = 60000;//指数关联基金请求基金间隔
	/**
	 * MSG_2978发送间隔
	 */
	public static final long MSG_2978_PERIOD = 60000L;
	/**
	 * MSG_LEVEL2_REGIST发送间隔
	 */
	public static final int MSG_LEVEL2_REGIST_PERIOD = 60000;
	/**
	 * LEVEL2刷新分时间隔
	 */
	public static final long MSG_LEVEL2_PERIOD = 3000L;
	/**
	 * A weak reference lets the fragment be collected while delayed messages still sit in the
	 * queue.
	 */
	private final WeakReference<StockChartFragment> reference;

	public RequestHandler(final StockChartFragment fragment) {
		reference = new WeakReference<StockChartFragment>(fragment);
	}

	@Override
	public void handleMessage(final Message msg) {
		final StockChartFragment fragment = reference.get();
		// The fragment is gone, so the message is dropped; nothing is rescheduled from here.
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		case MSG_MIN:
			fragment.requestMinChartData();
			break;
		case MSG_KLINE:
			fragment.requestKChartData();
			break;
		case MSG_2978:
			fragment.sendRegist2978Request();
			break;
		case MSG_2940:
			fragment.requestAuto2940();
			break;
		case MSG_LEVEL2_REGIST:
			fragment.regist2915Request();
			break;
		case MSG_LEVEL2:
			fragment.requestLevel2Data();
			break;
		case MSG_2985:
			fragment.requestAuto2985();
			break;
		case MSG_REFRESH:
			fragment.refresh();
			break;
		// Each FASTDEAL code hands the fragment the code and number of the step before it. For
		// example, MSG_FASTDEAL_18 calls dealWithTextAnimation(MSG_FASTDEAL_17, 17).
		// MSG_FASTDEAL_16 itself has no case.
		case MSG_FASTDEAL_17:
			fragment.dealWithTextAnimation(MSG_FASTDEAL_16, 16);
			break;
		case MSG_FASTDEAL_18:
			fragment.dealWithTextAnimation(MSG_FASTDEAL_17, 17);
			break;
		case MSG_FASTDEAL_19:
			fragment.dealWithTextAnimation(MSG_FASTDEAL_18, 18);
			break;
		case MSG_FASTDEAL_20:
			fragment.dealWithTextAnimation(MSG_FASTDEAL_19, 19);
			break;
		case MSG_FASTDEAL_21:
			fragment.dealWithTextAnimation(MSG_FASTDEAL_20, 20);
			break;
		// Codes with no case here, such as MSG_AH, MSG_3321 and REQUEST_LIVEPOL_MSG, end in this
		// branch.
		default:
			String str = "handleMessage msg.what=" + msg.what;
			break;
		}
	}

	/**
	 * This clears the widest set: on top of the request codes it removes all six FASTDEAL
	 * animation codes and MSG_3321. MSG_REQUEST_US_STOCK_DATA is not in this list.
	 */
	public void onFragmentDestory() {
		removeMessages(MSG_MIN);
		removeMessages(MSG_2985);
		removeMessages(MSG_LEVEL2);
		removeMessages(MSG_LEVEL2_REGIST);
		removeMessages(MSG_KLINE);
		removeMessages(MSG_2940);
		removeMessages(MSG_REFRESH);
		removeMessages(MSG_FASTDEAL_21);
		removeMessages(MSG_FASTDEAL_20);
		removeMessages(MSG_FASTDEAL_18);
		removeMessages(MSG_FASTDEAL_17);
		removeMessages(MSG_FASTDEAL_19);
		removeMessages(MSG_FASTDEAL_16);
		removeMessages(MSG_SELF_INDEX_HQ);
		removeMessages(MSG_SELF_INDEX_MIN);
		removeMessages(MSG_SELF_INDEX_KLINE);
		removeMessages(REQUEST_LIVEPOL_MSG);
		removeMessages(MSG_AH_AND_PLATE_LINKAGE);
		removeMessages(MSG_AH);
		removeMessages(MSG_INDEX_RELATED_FUND);
		removeMessages(MSG_3321);
		removeMessages(MSG_REFRESH_3344);
	}

	/**
	 * Periodic request codes are cancelled, but the FASTDEAL animation codes and MSG_3321 stay
	 * queued, so those messages can still arrive after a stop.
	 */
	public void onFragmentStop() {
		removeMessages(MSG_MIN);
		removeMessages(MSG_2985);
		removeMessages(MSG_LEVEL2);
		removeMessages(MSG_LEVEL2_REGIST);
		removeMessages(MSG_KLINE);
		removeMessages(MSG_2940);
		removeMessages(MSG_REFRESH);
		removeMessages(MSG_SELF_INDEX_HQ);
		removeMessages(MSG_SELF_INDEX_MIN);
		removeMessages(MSG_SELF_INDEX_KLINE);
		removeMessages(REQUEST_LIVEPOL_MSG);
		removeMessages(MSG_AH_AND_PLATE_LINKAGE);
		removeMessages(MSG_AH);
		removeMessages(MSG_INDEX_RELATED_FUND);
		removeMessages(MSG_REFRESH_3344);
		removeMessages(MSG_REQUEST_US_STOCK_DATA);
	}

	/**
	 * Pending data requests are cleared for a fresh start. MSG_2940, MSG_AH,
	 * MSG_AH_AND_PLATE_LINKAGE and MSG_INDEX_RELATED_FUND are left queued.
	 */
	public void onInitData() {
		removeMessages(MSG_MIN);
		removeMessages(MSG_2985);
		removeMessages(MSG_LEVEL2);
		removeMessages(MSG_LEVEL2_REGIST);
		removeMessages(MSG_KLINE);
		removeMessages(MSG_REFRESH);
		removeMessages(MSG_SELF_INDEX_HQ);
		removeMessages(MSG_SELF_INDEX_MIN);
		removeMessages(MSG_SELF_INDEX_KLINE);
		removeMessages(MSG_3321);
		removeMessages(REQUEST_LIVEPOL_MSG);
		// Because the removal comes first, at most one REQUEST_LIVEPOL_MSG is queued, and it is
		// sent with no delay.
		sendEmptyMessage(REQUEST_LIVEPOL_MSG);
		removeMessages(MSG_REFRESH_3344);
		removeMessages(MSG_REQUEST_US_STOCK_DATA);
	}
}
