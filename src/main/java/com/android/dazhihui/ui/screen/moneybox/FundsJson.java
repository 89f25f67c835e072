/*
 * One static, process-wide jump-state value that any code may read or set.
 */
package com.android.dazhihui.ui.screen.moneybox;

/**
 * 现金宝页面的跳转状态：0 表示没有待打开的页面（退出交易时复位）。
 */
public class FundsJson {
	public static int goState;
}
