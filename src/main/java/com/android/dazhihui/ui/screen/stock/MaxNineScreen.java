/*
 * Builds a hidden debug screen in init, which fills a fixed layout with values read from
 * AppConfig, UserManager, MarketDataBase, TradeDataHolder, the package manager and
 * AdvertisementController. Its buttons open an advert search for a typed numeric code, throw an
 * exception on purpose, save or remove a custom market dispatch address and then reconnect, and
 * open a typed URL in BrowserActivity. The dispatch handlers write to MarketDataBase and AppConfig
 * before they call NetworkManager.connectMarketServer, so the reconnect sees the new settings.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.AdvertisementController;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;

/**
 * Hidden debug screen showing connection, device and build settings.
 * */
public class MaxNineScreen extends BaseActivity {
	@Override
	public void init(Bundle savedInstanceState) {
		// setContentView must come before every findViewById below, because they all look up views
		// in this layout.
		setContentView(R.layout.secret);
		final EditText advertEdit = (EditText)findViewById(R.id.advertEdit);
		Button advertBtn = (Button)findViewById(R.id.advertBtn);
		advertBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (advertEdit.getText() != null) {
					try {
						// Empty or non-numeric text makes parseInt throw, and the catch swallows
						// it, so no screen opens and no message is shown.
						int pcode = Integer.parseInt(advertEdit.getText().toString());
						Bundle data = new Bundle();
						// The parsed code goes to AdvertSearchActivity under the "PCODE" key.
						data.putInt("PCODE", pcode);
						startActivity(AdvertSearchActivity.class, data);
					} catch (Exception e) {
					}
				}
			}
			
		});
		
		final EditText text = (EditText)findViewById(R.id.sce_et);
		final EditText text2 = (EditText)findViewById(R.id.et_setIp);
		// The builder holds the current dispatch address followed by a colon and is passed to
		// ChartMath together with the dispatch port, so this field shows the live market endpoint.
		ChartMath.setLabeledText(new StringBuilder().append(AppConfig.getInstance().dispatchAddress).append(":"), AppConfig.getInstance().dispatchPort, text);
		final EditText tradeIpEdit = (EditText)findViewById(R.id.sce_et_trade);
		String addressAndPort = AppConfig.getInstance().tradeServerIp + ":" + AppConfig.getInstance().tradeServerPort;
		tradeIpEdit.setText(addressAndPort);
		// When trade settings are locked, the trade fields show their values but cannot take
		// focus, so they cannot be edited.
		if (AppConfig.getInstance().tradeLocked) {
			tradeIpEdit.setFocusable(false);
		} else {
			tradeIpEdit.setFocusable(true);
		}
		final EditText tradeDispatchEdit = (EditText)findViewById(R.id.sce_et_trade_dispatch);
		// Shows the trade dispatch address stored in MarketDataBase rather than a value from
		// AppConfig.
		tradeDispatchEdit.setText(MarketDataBase.getInstance().getString("max911_wt_address"));
		if (AppConfig.getInstance().tradeLocked) {
			tradeDispatchEdit.setFocusable(false);
		} else {
			tradeDispatchEdit.setFocusable(true);
		}
		TextView tx1 = (TextView)findViewById(R.id.sce_tx1);
		ChartMath.setLabeledText(ChartMath.toBuilder(""), AppConfig.getInstance().userCode, tx1);
		((TextView)findViewById(R.id.tv_device_id)).setText(AppConfig.getInstance().deviceId);
		((TextView)findViewById(R.id.sce_platform)).setText(AppConfig.getInstance().getOSType());
		TextView tx2 = (TextView)findViewById(R.id.tv_cloud_id);
		tx2.setText(UserManager.getInstance().getLimitRight() + "");
		tx2 = (TextView)findViewById(R.id.sce_tx2);
		// Shows the same limit right value as the cloud id view above, built through ChartMath's
		// builder.
		tx2.setText(ChartMath.toBuilder("").append(UserManager.getInstance().getLimitRight()).append("").toString());
		tx2 = (TextView)findViewById(R.id.sce_tx3);
		tx2.setText(String.valueOf(AppConfig.getInstance().getNetworkType()));
		tx2 = (TextView)findViewById(R.id.sce_tx4);
		tx2.setText(AppConfig.getInstance().tradeLocked ? "" : "");
		tx2 = (TextView)findViewById(R.id.sce_tx5);
		String channelId = AppConfig.getInstance().channelId;
		// A missing channel id is shown as the literal text "null" rather than as an empty field.
		if (channelId == null) { channelId = "null"; }
		tx2.setText(channelId);
		tx2 = (TextView)findViewById(R.id.sce_tx6);
		tx2.setText(AppConfig.getInstance().buildNumber + "");
		
		try {
			// Reads the installed versionCode of this package; if the lookup throws
			// NameNotFoundException, the version view keeps its layout text.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String version = String.valueOf(pi.versionCode);
			tx2 = findViewById(R.id.version_code);
			tx2.setText(version);
		} catch (NameNotFoundException e) {}
		
		tx2 = findViewById(R.id.ilvb_request);
		String ilvbRequestTime = TradeDataHolder.getInstance().getIlvbRequestTimeString();
		tx2.setText(ilvbRequestTime);
		
		Button btn_kill = (Button)findViewById(R.id.btn_kill);
		btn_kill.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Throwing from the click handler ends the process with an uncaught
				// RuntimeException unless a global handler catches it.
				throw new RuntimeException("KillAppTest");
			}
			
		});
		
		Button btn = (Button)findViewById(R.id.sce_btn);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The new address comes from the et_setIp field, not from the sce_et field that
				// shows the current endpoint.
				String address = ChartMath.getText(text2);
				MarketDataBase editor = MarketDataBase.getInstance();
				// Persists the address so it survives restarts; the database is closed before the
				// in-memory config changes.
				editor.put("dispatch_address", address);
				editor.close();
				String msg = getResources().getString(R.string.set_success);
				AppConfig.getInstance().setDispatchAddress(address);
				// The current address is cleared and the port set to -1 before connectMarketServer
				// runs, so the values shown above are not reused for the new connection.
				AppConfig.getInstance().dispatchAddress = null;
				AppConfig.getInstance().dispatchPort = -1;
				NetworkManager.getInstance().connectMarketServer();
				Toast.makeText(MaxNineScreen.this, msg, Toast.LENGTH_SHORT).show();
			}
			
		});

		Button restore_btn = (Button)findViewById(R.id.restore_btn);
		restore_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MarketDataBase editor = MarketDataBase.getInstance();
				// Removes the saved address and passes null to AppConfig, then resets and
				// reconnects in the same order as the save handler.
				editor.delete("dispatch_address");
				editor.close();
				String msg = getResources().getString(R.string.set_success);
				AppConfig.getInstance().setDispatchAddress(null);
				AppConfig.getInstance().dispatchAddress = null;
				AppConfig.getInstance().dispatchPort = -1;
				NetworkManager.getInstance().connectMarketServer();
				Toast.makeText(MaxNineScreen.this, msg, Toast.LENGTH_SHORT).show();
				
			}
			
		});
		
		TextView address_json = (TextView) findViewById(R.id.address_json);
		TextView advCrc = (TextView) findViewById(R.id.advCrc);
		AdvertVo advert = AdvertisementController.getInstance().getAdvertData();
		// The JSON URL view is filled only when advert data exists; otherwise it keeps its layout
		// text.
		if (advert != null) {
			address_json.setText(advert.jsonUrl);
			SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
			String slotversion = prefs.getString("slotversion", "");
		}

		final EditText webview_url = (EditText) findViewById(R.id.webview_url);
		webview_url.setHint("");
		final Button webview_btn = (Button) findViewById(R.id.webview_btn);
		webview_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent browser = new Intent(MaxNineScreen.this, BrowserActivity.class);
				Bundle data = new Bundle();
				// The typed text is passed unchanged under "nexturl", so an empty field opens
				// BrowserActivity with an empty URL.
				data.putString("nexturl", webview_url.getText().toString());
				browser.putExtras(data);
				startActivity(browser);
			}
		});
	}

}
