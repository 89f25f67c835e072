/*
 * Fills a drop-down with one "type number" label per stock account and preselects the account
 * flagged as default. It returns the raw account rows in the same order, so a selected index also
 * picks the matching row.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

public class OfferRepurchaseManager {

	// 执行自动选中默认账户
	public static ArrayList<String[]> adaptDefaultAccount(DropDownEditTextView dropDownEditTextView) {
		ArrayList<String> accountList = new ArrayList<String>();
		ArrayList<String[]> list = new ArrayList<String[]>();
		int mySelect = -1;
		if (TradeHelper.STOCK_ACCOUNTS != null) {
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				list.add(TradeHelper.STOCK_ACCOUNTS[i]);
				accountList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
						+ TradeHelper.STOCK_ACCOUNTS[i][1]);
				// Only the first row whose third element is "1" becomes the selection.
				if ("1".equals(TradeHelper.STOCK_ACCOUNTS[i][2]) && mySelect == -1) {// 专门为默认账户设置的
					mySelect = accountList.size() - 1;
				}
			}
		}
		if (accountList.size() > 0) {
			// Without a default row index 0 is selected. With no accounts the drop-down is left
			// untouched and the returned list is empty.
			dropDownEditTextView.setDropDownListData(accountList, mySelect < 0 ? 0 : mySelect, true);
		}
		return list;
	}

}
