/*
 * Shows an agreement page, lets the user tick acceptance, then signs the agreement on the server
 * and routes to the strategy screens. The url read from the launch extras is loaded into the web
 * view. Ticking the row enables the send button, and pressing it posts the signed request. Each
 * HTTP callback is posted to MyHandler as message 0 (sign result) or 1 (strategy list) and parsed
 * there. A successful sign triggers the strategy list query, whose result opens either
 * NewRobotMain or StrategyMenu.
 */
package com.android.dazhihui.ui.strategy.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.strategy.StrategyMenu;
import com.android.dazhihui.ui.strategy.listener.RequestListener;
import com.android.dazhihui.ui.strategy.model.StrategyMenuModel;
import com.android.dazhihui.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.util.HttpsUtils;
import com.android.dazhihui.util.StrategyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyProtocolScreen extends BaseActivity {
	private static final String TAG = "protocolscreen";
	private MyWebView myWebView;
	private RelativeLayout sel_rl;
	private ImageView sel_iv;
	private Button send_btn;
	private String url;
	private boolean isSel;
	private int id_2;
	private MyHandler handler;
	@Override
	public void init(Bundle savedInstanceState) {
		this.setContentView(R.layout.strategy_protocol_layout);
		initData();
		findViews();
		registListeners();
	}
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// With no extras at all, url stays null; a bundle without the key gives an empty
			// string.
			url = bundle.getString("url", "");
			id_2 = bundle.getInt("id_Mark", 0);
		}
		isSel = false;
		handler = new MyHandler(this);
	}
	private void findViews() {
		myWebView = (MyWebView) this.findViewById(R.id.myWebView);
		sel_rl = (RelativeLayout) this.findViewById(R.id.sel_rl);
		sel_iv = (ImageView) this.findViewById(R.id.sel_iv);
		send_btn = (Button) this.findViewById(R.id.send_btn);
	}
	private void registListeners() {
		//加载web页面
		myWebView.loadUrl(url);
		//勾选
		sel_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The guard makes the tick one-way: later taps change nothing, and isSel is never
				// reset.
				if(!isSel){
					isSel = true;
					sel_iv.setImageResource(R.drawable.check_select);
					send_btn.setEnabled(true);
				}
			}
		});
		//同意按钮
		send_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSign();
			}
		});
	}
	//发送签署请求
	private void sendSign() {
		// Base params plus the account and a fixed agreement id are sorted by key in ASCII order,
		// because the signature is computed over that exact list and the same sorted list is
		// posted. The sign travels separately in signMap.
		Map<String, String> map = StrategyUtil.getBasicParamsMap();
		String phone = DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount();
		map.put("userAcct", phone);
		map.put("agreementId", "1");
		List<Map.Entry<String, String>> list = StrategyUtil.sortMapByASCII(map);
		Map<String, String> signMap = new HashMap<String, String>();
		String sign = StrategyUtil.getSign(list);
		signMap.put("sign", sign);
		//发送
		String url = StrategyUtil.getServerUrl() + "v1/agreement-def/saveTrace";
		HttpsUtils.post(url, list, signMap, new RequestListener() {
			
			@Override
			public void onRepsonse(String result) {
				// The handler was created in initData on the UI thread, so posting message 0 moves
				// parsing and toasts onto that thread whatever thread this callback runs on.
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
			
		});
	}
	//解析签署返回结果
	private void parseSignJson(String result) {
		// A null or empty response is dropped silently, with no message shown.
		if(TextUtils.isEmpty(result))return;
		try {
			JSONObject json = new JSONObject(result);
			String code = json.optString("code", "");
			// Only code "0" counts as answered, and then the boolean result decides success. Other
			// codes are turned into text by getErrorValue, and malformed JSON falls into the catch
			// with the generic failure text.
			if(code.equals("0")){
				boolean success = json.optBoolean("result");
				if(success){
					showMsg("协议签署成功");
					// Signing success chains straight into the strategy list query.
					sendQueryStrategy();
				}else{
					showMsg("协议签署失败");
				}
			}else{
				showMsg(StrategyUtil.getErrorValue(code));
			}
		} catch (Exception e) {
			showMsg("协议签署失败");
		}
	}
	//查询量化策略列表
	private void sendQueryStrategy() {
		// Signed the same way as sendSign but with only the base params; the unsorted map goes out
		// as the GET query while the sign goes in the header map.
		Map<String, String> map = StrategyUtil.getBasicParamsMap();
		List<Map.Entry<String, String>> list = StrategyUtil.sortMapByASCII(map);
		Map<String, String> headerMap = new HashMap<String, String>();
		String sign = StrategyUtil.getSign(list);
		headerMap.put("sign", sign);
		//发送
		HttpsUtils.getOrDelete(StrategyUtil.getServerUrl() + "v1/strategy-def/defs?", map, headerMap, "GET", new RequestListener() {
			
			@Override
			public void onRepsonse(String result) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
	}
	//解析量化策略列表返回结果
	private void parseStrategyMenu(String result) {
		if(TextUtils.isEmpty(result))return;
		try {
			JSONObject json = new JSONObject(result);
			String code = json.optString("code", "");
			if(code.equals("0")){
				JSONArray array = json.optJSONArray("result");
				if(array != null){
					// One strategy opens NewRobotMain directly, titled with its name. Several are
					// copied into models and passed to StrategyMenu as a serializable list. An
					// empty array does nothing.
					if(array.length() == 1){
						Bundle bundle = new Bundle();
						bundle.putString("name_Mark", array.getJSONObject(0).optString("name"));
						startActivity(NewRobotMain.class, bundle);
					}else if(array.length() > 1){
						ArrayList<StrategyMenuModel> list = new ArrayList<StrategyMenuModel>();
						for(int i = 0; i < array.length(); i++){
							JSONObject data = array.getJSONObject(i);
							StrategyMenuModel model = new StrategyMenuModel();
							model.setName(data.optString("name", ""));
							model.setDepict(data.optString("depict", ""));
							model.setIcon(data.optString("icon", ""));
							list.add(model);
						}
						Bundle bundle = new Bundle();
						bundle.putString("name_Mark", getResources().getString(R.string.Strategy_Trade));
						bundle.putSerializable("list", list);
						startActivity(StrategyMenu.class, bundle);
					}
				}
			}else{
				showMsg(StrategyUtil.getErrorValue(code));
			}
		} catch (Exception e) {
			showMsg("查询量化策略列表失败");
		}
	}
	/**
	 * It is static and holds only a weak reference, so queued messages do not keep a closed screen
	 * alive; messages arriving after the activity is collected are ignored.
	 */
	public static class MyHandler extends Handler {
        private final WeakReference<StrategyProtocolScreen> mActivity;

        public MyHandler(StrategyProtocolScreen activity) {
            mActivity = new WeakReference<StrategyProtocolScreen>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            StrategyProtocolScreen activity = mActivity.get();
            if (activity != null) {
            	switch (msg.what) {
				case 0:
					activity.parseSignJson((String)msg.obj);
					break;
				case 1:
					activity.parseStrategyMenu((String)msg.obj);
					break;
				}
            }
        }
    }
}
