/*
 * Shows a read-only detail screen whose text comes from the "str" extra of the intent that opened
 * it, as showDetail in the trade table supplies. The search key opens stock search, as in the
 * other trade screens.
 */
package com.android.dazhihui.trade;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.widget.CustomTitle;
import com.bohaizq.dzh.R;

public class Cancel extends WindowsManager {

	private CustomTitle titleBar;
	private TextView detailText;

	private String detailContent = null;

	@Override
	public final void initScreen() {

		// The screen must be opened with extras, since getExtras is read without a check.
		detailContent = getIntent().getExtras().getString("str");
		screenId = 3047;
		setContentView(R.layout.cancel_layout);
		this.titleBar = ((CustomTitle) findViewById(R.id.mainmenu_upbar));
		this.titleBar.setTitleText("详细信息");
		detailText = (TextView) findViewById(R.id.show);
		// A null "str" leaves the text view with whatever text the layout gives it.
		if (detailContent != null) {
			detailText.setText(detailContent);
		}
		// Size and white color are set even when no text was passed.
		detailText.setTextSize(20);
		detailText.setTextColor(Color.WHITE);
	}

	@Override
	public final void handleMenuItem(int id) {

	}

	@Override
	public final void prepareMenu(Menu menu) {
	}

	@Override
	public final void handleResponse(ResponseData response) {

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens stock search before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			openScreen(SearchStockScreen.class);
		return super.onKeyDown(keyCode, event);
	}

}
