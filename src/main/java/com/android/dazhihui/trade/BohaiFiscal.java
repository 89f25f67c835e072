/*
 * Shows a two-entry menu of wealth-management options and hands clicks to FiscalItemClickListener.
 * It also offers a dialog that asks whether to leave the current trading login for the other kind.
 */
package com.android.dazhihui.trade;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.widget.CustomTitle;
import com.bohaizq.dzh.R;

public class BohaiFiscal extends WindowsManager{

	private String[] items;
	private ListView listView;

	public BohaiFiscal() {
		items = new String[] { "新股申购", "开放式基金"};
	}

	// 提示当前已登录的交易类型，确认后退出并登录另一种交易
	static void showSwitchTradeDialog(BohaiFiscal fiscal) {
		String current;
		String other;
		// A tradeMode of 1 is named margin trading in the message; any other value is named normal
		// trading.
		if (TradeLogin1.tradeMode == 1) {
			current = "融资融券";
			other = "普通交易";
		} else {
			current = "普通交易";
			other = "融资融券";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("\t\t您目前已登录").append(current)
				.append("，是否退出后登录").append(other).append("交易");
		// Confirming hands this screen to SwitchTradeClickListener, and the null cancel listener
		// only closes the dialog.
		new AlertDialog.Builder(fiscal).setMessage(buffer)
				.setPositiveButton("确定", new SwitchTradeClickListener(fiscal))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public final void initScreen() {
		setContentView(R.layout.bohai_fiscal);
		((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("远航理财");
		listView = ((ListView) findViewById(R.id.licai_list));
		listView.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, items));

		listView.setOnItemClickListener(itemClickListener);

	}

	@Override
	public final void handleResponse(ResponseData response) {
	}

	@Override
	public final void handleMenuItem(int itemId) {
	}

	@Override
	public final void prepareMenu(Menu menu) {
	}

	@Override
	public final void updateScreen() {
	}

	@Override
	public final void releaseResources() {
	}

	@Override
	public final void onRequestTimeout() {
	}

	/**
	 * Created with the object, so the listener already exists when initScreen attaches it to the
	 * list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FiscalItemClickListener(this);
}
