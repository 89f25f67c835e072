/*
 * Lets the user set or edit up to seven alert conditions for one stock: an up target price, a down
 * target price, and five percentage thresholds. initData reads the stock from the activity's
 * intent extras and fills each edit field and its checkbox from a stored WarningItem when editing.
 * It then calls send() to ask for a quote. httpCompleted stores the latest price in zxStr,
 * lastPrice and decLen, and updataView and showPopWindow use them to colour the price fields and
 * show a percentage tip window. sendAddWarning checks every ticked field, builds a JSON AddWarnVo
 * and sends it inside a nested 3001/340 request.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.DzhNotificationManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.JsonWarnVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Acts as click handler, header listener and request listener; only the quote request from send()
 * registers this as its listener.
 */
public class AddWarningFragment extends BaseFragment implements View.OnClickListener,
		DzhHeader.OnChildClickedListener, IRequestListener {

	/**
	 * deviceId and version are read once in initView and written into the save request.
	 */
	private String deviceId;
	private String version;
	/**
	 * The seven edit fields have indexes 0 to 6 in MyTextWatcher and updataView: up price, down
	 * price, zfEt, dfEt, zfFiveEt, dfFiveEt, hslEt.
	 */
	private EditText upEt;
	private EditText downEt;
	private EditText zfEt;
	private EditText dfEt;
	private EditText zfFiveEt;
	private EditText dfFiveEt;
	private EditText hslEt;
	/**
	 * Each checkbox pairs with the edit field of the same prefix; an unticked box makes
	 * sendAddWarning send -1 for that value.
	 */
	private CustomImgview upCb;
	private CustomImgview downCb;
	private CustomImgview zfCb;
	private CustomImgview dfCb;
	private CustomImgview zfFiveCb;
	private CustomImgview dfFiveCb;
	private CustomImgview hslCb;
	private TextView nameTv;
	private TextView codeTv;
	private TextView zxTv;
	private TextView zfTv;
	private TextView tv_tip;
	private View add;
	private View setting_ll;
	private View content_ll;
	private Button goto_setting;
	private String userName;
	private String passWord;
	private String phoneNumber;
	private String user_id;
	private String userId;
	public View rootView;

	private PopupWindow mShowTipsPop;
	/**
	 * Holds the last tip view added to the window manager; removeView keeps the reference, so
	 * later removals of a view already detached land in its catch.
	 */
	private View tipsView;
	/**
	 * Allocated once in initView and refilled by every addTipsView call.
	 */
	private WindowManager.LayoutParams windowParams;
	private WindowManager windowManager;

	/**
	 * Set from the 2939 reply; MyTextWatcher uses it with the SH/SZ prefix of realCode to choose 2
	 * or 3 price decimals.
	 */
	private int mCodeType;
	/**
	 * Full code from the intent extras; stockCode is derived from it by Functions.getRealCode and
	 * only displayed.
	 */
	private String realCode;
	private String stockName;
	private String stockCode;
	/**
	 * Raw integer price from the 2955 reply, scaled by 10^decLen; while it is 0, showPopWindow
	 * hides the tip instead of computing a rate.
	 */
	private int lastPrice;
	/**
	 * Written as the second short of the 2955 request.
	 */
	private int requestType = 16;
	private DzhHeader mDzhHeader;
	/**
	 * Set only in edit mode (screenId 8002 with a valid index).
	 */
	private WarningItem warningItem;
	/**
	 * The values 1 and 0 match the "type" rule documented on the MyTextWatcher constructor.
	 */
	private final int PRICE_WATCHER = 1;
	private final int RATE_WATCHER = 0;
	/**
	 * Read from the intent extras; 8002 selects loading an existing alert at index.
	 */
	private int screenId;
	private View warning_rate_rl;
	private TextView warning_rate_tv;
	private SeekBar mRihuanshoulvSeek;
	private SeekBar mRizhangfuSeek;
	private SeekBar mRidiefuSeek;
	/**
	 * One-shot flag for SeekTextWacher: while true, the next changed, non-empty text is skipped
	 * and the flag is cleared.
	 */
	private boolean isSeekChange = false;
	/**
	 * Position in StockController's warning list; -1 means no stored alert is loaded.
	 */
	private int index = -1;
	/**
	 * One flag per field, recreated at the start of every save; at least one must be true before
	 * the request is sent.
	 */
	private boolean[] switch_choice = new boolean[7];
	private static final int SWITCH_NUM = 7;

	/**
	 * Formatted latest price, empty until the 2955 reply arrives; while empty, updataView does
	 * nothing and any ticked price field fails save validation.
	 */
	private String zxStr = "";
	private String zfStr = "";
	private String zdStr = "";
	/**
	 * Decimal places of the raw price, overwritten by the 2955 reply; the 2939 branch reads into a
	 * local variable of the same name and leaves this field unchanged.
	 */
	private int decLen = 2;

	/**
	 * When false, the next initData only refreshes the repeat-mode label and keeps the user's
	 * current input.
	 */
	private boolean isResetInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the views it looks up.
		rootView = inflater.inflate(R.layout.add_warn_screen, null);
		initView(rootView);
		initData();
		return rootView;
	}

	public void initView(View page) {
		add = page.findViewById(R.id.save);
		add.setOnClickListener(this);
		nameTv = (TextView) page.findViewById(R.id.add_warn_name);
		codeTv = (TextView) page.findViewById(R.id.add_warn_code);
		zxTv = (TextView) page.findViewById(R.id.add_warn_zx);
		zfTv = (TextView) page.findViewById(R.id.add_warn_zf);
		tv_tip = (TextView) page.findViewById(R.id.tv_tip);
		upEt = (EditText) page.findViewById(R.id.warning_up_value);
		downEt = (EditText) page.findViewById(R.id.warning_down_value);
		zfEt = (EditText) page.findViewById(R.id.warning_down_zf_value);
		dfEt = (EditText) page.findViewById(R.id.warning_down_df_value);
		zfFiveEt = (EditText) page.findViewById(R.id.warning_down_five_zf_value);
		dfFiveEt = (EditText) page.findViewById(R.id.warning_down_five_df_value);
		hslEt = (EditText) page.findViewById(R.id.warning_hsl_value);
		upCb = (CustomImgview) page.findViewById(R.id.wraning_cb_one);
		downCb = (CustomImgview) page.findViewById(R.id.wraning_cb_two);
		zfCb = (CustomImgview) page.findViewById(R.id.wraning_cb_three);
		dfCb = (CustomImgview) page.findViewById(R.id.wraning_cb_four);
		zfFiveCb = (CustomImgview) page.findViewById(R.id.wraning_cb_five);
		dfFiveCb = (CustomImgview) page.findViewById(R.id.wraning_cb_six);
		hslCb = (CustomImgview) page.findViewById(R.id.wraning_cb_seven);
		setting_ll = page.findViewById(R.id.setting_ll);
		content_ll = page.findViewById(R.id.content_ll);
		goto_setting = (Button) page.findViewById(R.id.goto_setting);
		goto_setting.setOnClickListener(this);

		// User and device data are cached once per view creation; sendAddWarning writes userName,
		// deviceId and version into the request.
		userName = UserManager.getInstance().getUserName();
		passWord = "";
		phoneNumber = UserManager.getInstance().getPhoneNumber();
		user_id = UserManager.getInstance().getUserId();
		deviceId = SettingManager.getInstance().getDeviceId();
		userId = SettingManager.getInstance().getUserRanId();
		version = SettingManager.getInstance().getVersion();
		windowParams = new WindowManager.LayoutParams();
		// The price fields use PRICE_WATCHER; the rate fields use RATE_WATCHER, which allows at most 2 decimal places.
		upEt.addTextChangedListener(new MyTextWatcher(PRICE_WATCHER, 0));
		downEt.addTextChangedListener(new MyTextWatcher(PRICE_WATCHER, 1));
		zfEt.addTextChangedListener(new MyTextWatcher(RATE_WATCHER, 2));
		dfEt.addTextChangedListener(new MyTextWatcher(RATE_WATCHER, 3));
		zfFiveEt.addTextChangedListener(new MyTextWatcher(RATE_WATCHER, 4));
		dfFiveEt.addTextChangedListener(new MyTextWatcher(RATE_WATCHER, 5));
		hslEt.addTextChangedListener(new MyTextWatcher(RATE_WATCHER, 6));
		// Focusing the field ticks its box; leaving it empty unticks it; leaving it with text
		// keeps the current state.
		upEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					upCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					upCb.setChecked(false);
				}

				// The tip is removed on a 100 ms delay instead of at once.
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						removeView();
					}
				}, 100);

			}
		});
		downEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					downCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					downCb.setChecked(false);
				}
			}
		});
		// Shared by all seven boxes: each click flips the tapped box and hides any tip.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomImgview cb = (CustomImgview) v;
				cb.setChecked(!cb.isChecked());
				removeView();
			}
		};
		upCb.setOnClickListener(listener);
		downCb.setOnClickListener(listener);
		zfCb.setOnClickListener(listener);
		dfCb.setOnClickListener(listener);
		zfFiveCb.setOnClickListener(listener);
		dfFiveCb.setOnClickListener(listener);
		hslCb.setOnClickListener(listener);

		// For the rate fields, leaving the field also ticks the box when text remains, and the tip
		// is removed at once.
		zfEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					zfCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					zfCb.setChecked(false);
				} else {
					zfCb.setChecked(true);
				}
				removeView();
			}
		});
		dfEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					dfCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					dfCb.setChecked(false);
				} else {
					dfCb.setChecked(true);
				}
				removeView();
			}
		});

		zfFiveEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					zfFiveCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					zfFiveCb.setChecked(false);
				} else {
					zfFiveCb.setChecked(true);
				}
				removeView();
			}
		});

		dfFiveEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					dfFiveCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					dfFiveCb.setChecked(false);
				} else {
					dfFiveCb.setChecked(true);
				}
				removeView();
			}
		});

		hslEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String temp = ((EditText) v).getText().toString();
				if (hasFocus) {
					hslCb.setChecked(true);
				} else if (temp == null || "".equals(temp)) {
					hslCb.setChecked(false);
				} else {
					hslCb.setChecked(true);
				}
				removeView();
			}
		});

		// Tapping this row opens AddWarningSetRateActivity to choose the repeat mode.
		warning_rate_rl = page.findViewById(R.id.warning_rate_rl);
		warning_rate_tv = (TextView) page.findViewById(R.id.warning_rate_tv);
		warning_rate_rl.setOnClickListener(this);

		changeLookFace(mLookFace);
	}

	@Override
	public boolean OnChildClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.save) {
			sendToSave();
		} else if (id == R.id.goto_setting) {
			DzhNotificationManager.getAppDetailSettingIntent(getActivity());
		} else if (id == R.id.warning_rate_rl) {
			// Cleared before leaving, so the onResume on return refreshes only the repeat label
			// and does not reload the stored alert over the user's edits.
			isResetInit = false;
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddWarningSetRateActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void beforeHidden() {
		showSoftInput(false, upEt);
		super.beforeHidden();
	}

	/**
	 * Any touch passed in hides the tip; the event itself is not consumed.
	 */
	public void dispatchTouchEvent(MotionEvent ev) {
		removeView();
	}

	public void sendToSave() {
		// Either branch calls sendAddWarning, so saving always goes through the same request.
		if (screenId == 8002
				&& Functions.isExistWarnCode(realCode) >= 0) {
			sendAddWarning();
		} else {
			sendAddWarning();
		}
	}

	/**
	 * Runs on view creation, onResume and show(), so each of these can reload the fields and send
	 * a new quote request.
	 */
	public void initData() {
		// This early return skips both the form reload and send().
		if (!isResetInit) {
			isResetInit = true;
			updateVAView(PreferencesManager.getInstance().getInt(
					"keyboard_add_warn_type_name",
					"keyboard_add_warn_type_name"));
			return;
		}
		// With notifications disabled, the form and save button are hidden and a settings prompt
		// is shown, with a placeholder in its text replaced by the app name.
		if (DzhNotificationManager.isNotificationEnabled(getActivity())) {
			content_ll.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
			setting_ll.setVisibility(View.GONE);
		} else {
			content_ll.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			setting_ll.setVisibility(View.VISIBLE);
			tv_tip.setText(tv_tip
					.getText()
					.toString()
					.replace("应用名称",
							getString(R.string.app_name)));
		}
		// Without extras, screenId, realCode, stockName and index keep the values from any earlier
		// call.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			screenId = bundle.getInt("screenId");
			realCode = bundle.getString("code");
			stockName = bundle.getString("name");
			stockCode = Functions.getRealCode(realCode);
			index = bundle.getInt("index");
		}
		nameTv.setText(stockName);
		codeTv.setText(stockCode);
		List<WarningItem> mStockWarnings = StockController.getInstance()
				.getWarningSets();
		// The bounds check keeps a stale or -1 index from reaching get().
		if (screenId == 8002 && index >= 0 && index < mStockWarnings.size()) {
			warningItem = mStockWarnings.get(index);
			// A negative stored value means the condition is unset: for example, overPrice -1
			// leaves upEt empty and its box unticked, while 12.5 with two decimals fills the field
			// and ticks the box.
			float overPrice = warningItem.getmOverPrice();
			int mDecimalNum = warningItem.getmDecimalNum();
			if (overPrice >= 0) {
				upEt.setText(Functions.getFloatString(overPrice, mDecimalNum));
				upCb.setChecked(true);
			} else {
				upEt.setText("");
				upCb.setChecked(false);
			}
			float mBelowPrice = warningItem.getmBelowPrice();
			if (mBelowPrice >= 0) {
				String temp = Functions.getFloatString(mBelowPrice,
						mDecimalNum);
				downEt.setText(temp);
				downCb.setChecked(true);
			} else {
				downEt.setText("");
				downCb.setChecked(false);
			}
			float mDayIncrease = warningItem.getmDayIncrease();
			if (mDayIncrease >= 0) {
				zfEt.setText(Functions.getFloatString(mDayIncrease, mDecimalNum));
				zfCb.setChecked(true);
			} else {
				zfEt.setText("");
				zfCb.setChecked(false);
			}
			float mDayFall = warningItem.getmDayFall();
			if (mDayFall >= 0) {
				dfEt.setText(Functions.getFloatString(mDayFall, mDecimalNum));
				dfCb.setChecked(true);
			} else {
				dfEt.setText("");
				dfCb.setChecked(false);
			}
			float mfiveMinIncrease = warningItem.getMfiveMinIncrease();
			if (mfiveMinIncrease >= 0) {
				zfFiveEt.setText(Functions.getFloatString(mfiveMinIncrease, mDecimalNum));
				zfFiveCb.setChecked(true);
			} else {
				zfFiveEt.setText("");
				zfFiveCb.setChecked(false);
			}
			float mfiveMinFall = warningItem.getMfiveMinFall();
			if (mfiveMinFall >= 0) {
				dfFiveEt.setText(Functions.getFloatString(mfiveMinFall, mDecimalNum));
				dfFiveCb.setChecked(true);
			} else {
				dfFiveEt.setText("");
				dfFiveCb.setChecked(false);
			}
			float mDayHandOver = warningItem.getmDayHandOver();
			if (mDayHandOver >= 0) {
				hslEt.setText(Functions.getFloatString(mDayHandOver, mDecimalNum));
				hslCb.setChecked(true);
			} else {
				hslEt.setText("");
				hslCb.setChecked(false);
			}
			// The stored item's repeat mode is copied to preferences, because sendAddWarning reads
			// VA from there and not from warningItem.
			PreferencesManager.getInstance().setInt(
					"keyboard_add_warn_type_name",
					"keyboard_add_warn_type_name",
					warningItem.getVA());
			updateVAView(warningItem.getVA());
		} else {
			upCb.setChecked(false);
			downCb.setChecked(false);
			zfCb.setChecked(false);
			dfCb.setChecked(false);
			zfFiveCb.setChecked(false);
			dfFiveCb.setChecked(false);
			hslCb.setChecked(false);
			updateVAView(PreferencesManager.getInstance().getInt(
					"keyboard_add_warn_type_name",
					"keyboard_add_warn_type_name"));
		}
		// Quote data is requested on every full reload, so zxStr and lastPrice are refreshed each
		// time.
		send();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	// -----------------------收发协议---------------------------------

	private void send() {
		WrapRequest[] request = new WrapRequest[2];
		request[0] = new WrapRequest(2955);
		request[0].writeShort(106);
		request[0].writeShort(requestType);
		String[] arr = { realCode };
		request[0].writeStringArray(arr);
		request[1] = new WrapRequest(2939);
		request[1].writeString(realCode);
		AbstractRequest tencentRequest = new NioRequest(request);
		tencentRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(tencentRequest);
	}

	/**
	 * Checks the fields in order and returns at the first ticked field that is invalid, showing a
	 * toast; in that case nothing is sent.
	 */
	private void sendAddWarning() {
		// Recreated on each save, so flags from an earlier attempt do not count.
		switch_choice = new boolean[SWITCH_NUM];
		WrapRequest requestWrap = new WrapRequest(3001);
		requestWrap.writeByte(2);
		WrapRequest vipRequest = new WrapRequest(340);
		vipRequest.writeString(userName);
		vipRequest.writeString(deviceId);
		vipRequest.writeByte(SettingManager.getInstance().getPlatformType());
		vipRequest.writeString(version);
		JsonWarnVo.AddWarnVo warn_obj = new JsonWarnVo.AddWarnVo();
		warn_obj.SC = realCode;
		warn_obj.VA = PreferencesManager.getInstance().getInt(
				"keyboard_add_warn_type_name",
				"keyboard_add_warn_type_name");
		// Worked case with a latest price of 10.00: up 10.50 ticked passes and gives PG 10.5; 9.80
		// ticked shows a toast and stops.
		String temp = upEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || TextUtils.isEmpty(zxStr)) && upCb.isChecked()) {
				showShortToast("上涨目标设置无效");
				return;
			} else {
				float mPg = Float.parseFloat(temp);
				if (mPg <= Float.parseFloat(zxStr)
						&& upCb.isChecked()) {
					showShortToast("上涨目标价低于最新");
					return;
				}
				// A value of exactly 0 parses "", which throws, so PG becomes -1 and
				// switch_choice[0] stays false.
				warn_obj.PG = Float.parseFloat(mPg == 0 ? "" : temp);
				switch_choice[0] = upCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.PG = -1;
		}
		// An unticked box always sends -1, even when the text holds a valid value.
		if (!upCb.isChecked()) {
			warn_obj.PG = -1;
		}
		// Mirror of the up check: the down target must be strictly below the latest price.
		temp = downEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || TextUtils.isEmpty(zxStr)) && downCb.isChecked()) {
				showShortToast("下跌目标设置无效");
				return;
			} else {
				float mPs = Float.parseFloat(temp);
				if (mPs >= Float.parseFloat(zxStr)
						&& downCb.isChecked()) {
					showShortToast("下跌目标价高于最新");
					return;
				}
				warn_obj.PS = Float.parseFloat(mPs == 0 ? "" : temp);
				switch_choice[1] = downCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.PS = -1;
		}
		if (!downCb.isChecked()) {
			warn_obj.PS = -1;
		}
		// For the rate fields only emptiness or zero is rejected while ticked; "3.5" gives Inc
		// 3.5, "0" shows a toast, and unparsable text in an unticked field falls to -1.
		temp = zfEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || Float.parseFloat(temp) == 0)
					&& zfCb.isChecked()) {
				showShortToast("涨幅设置无效");
				return;
			} else {
				warn_obj.Inc = Float.parseFloat(temp);
				switch_choice[2] = zfCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.Inc = -1;
		}
		if (!zfCb.isChecked()) {
			warn_obj.Inc = -1;
		}
		temp = dfEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || Float.parseFloat(temp) == 0)
					&& dfCb.isChecked()) {
				showShortToast("跌幅设置无效");
				return;
			} else {
				warn_obj.Dec = Float.parseFloat(temp);
				switch_choice[3] = dfCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.Dec = -1;
		}
		if (!dfCb.isChecked()) {
			warn_obj.Dec = -1;
		}
		temp = zfFiveEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || Float.parseFloat(temp) == 0)
					&& zfFiveCb.isChecked()) {
				showShortToast("5分钟涨幅设置无效");
				return;
			} else {
				warn_obj.HS = Float.parseFloat(temp);
				switch_choice[4] = zfFiveCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.HS = -1;
		}
		if (!zfFiveCb.isChecked()) {
			warn_obj.HS = -1;
		}
		temp = dfFiveEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || Float.parseFloat(temp) == 0)
					&& dfFiveCb.isChecked()) {
				showShortToast("5分钟跌幅设置无效");
				return;
			} else {
				warn_obj.FS = Float.parseFloat(temp);
				switch_choice[5] = dfFiveCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.FS = -1;
		}
		if (!dfFiveCb.isChecked()) {
			warn_obj.FS = -1;
		}
		temp = hslEt.getText().toString().trim();
		try {
			if ((TextUtils.isEmpty(temp) || Float.parseFloat(temp) == 0)
					&& hslCb.isChecked()) {
				showShortToast("换手率设置无效");
				return;
			} else {
				warn_obj.Exc = Float.parseFloat(temp);
				switch_choice[6] = hslCb.isChecked();
			}
		} catch (Exception e) {
			warn_obj.Exc = -1;
		}
		if (!hslCb.isChecked()) {
			warn_obj.Exc = -1;
		}
		// Fails when no ticked field passed validation, even if some boxes are ticked but were
		// forced to -1 by the catch branches.
		boolean hasSwitch = false;
		for (int i = 0; i < switch_choice.length; i++) {
			if (switch_choice[i]) {
				hasSwitch = true;
				break;
			}
		}
		if (!hasSwitch) {
			showShortToast(R.string.no_warn_set);
			return;
		}
		// The TypeToken gives Gson the exact AddWarnVo type; the JSON becomes the last string of
		// the 340 request.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.create();

		java.lang.reflect.Type type = new TypeToken<JsonWarnVo.AddWarnVo>() {
		}.getType();

		String jsonParam = "";
		jsonParam = gson.toJson(warn_obj, type);
		System.out.println("warnlog----jsonParam = " + jsonParam);
		vipRequest.writeString(jsonParam);
		requestWrap.writeSubWrapRequest(vipRequest, 1,
				StockController.getInstance().getWarnSubExtend());
		// No request listener is set on this request, so its reply does not reach handleResponse
		// here.
		NioRequest reuqest = new NioRequest(requestWrap);
		NetworkManager.getInstance().sendRequest(reuqest);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (response instanceof NioResponse) {
			httpCompleted(((NioResponse) response).getData());
		}
	}

	/**
	 * Each reply is parsed field by field in a fixed order, so the reads must follow the server
	 * layout exactly, including reads whose values are dropped.
	 */
	public void httpCompleted(NioResponse.ResponseData responseData) {
		ParseResponse response;
		int protocolType = responseData.protocolType;
		byte[] body = responseData.data;
		// From the 2939 reply only mCodeType is kept; read errors are caught and logged.
		if ((protocolType == 2939)) {
			try {
				if ((body != null) && (body.length > 0)) {
					response = new ParseResponse(body);
					response.readString();
					response.readString();
					mCodeType = response.readByte();
					int decLen = response.readByte();
					response.readShort();
					response.readInt();
					int l1 = response.readInt();
					int l2 = response.readInt();
					Drawer.formatPrice(l1, decLen);
					Drawer.formatPrice(l2, decLen);
					response.close();
				}
			} catch (Exception e) {
				System.out.println("Read 2960 error!!!");
			}
			return;
		}
		// The 2955 reply is used only when its first short is 106 and its record count is exactly
		// 1; otherwise it is closed unread.
		if ((protocolType == 2955) && (body != null) && (body.length > 0)) {
			response = new ParseResponse(body);
			int ResponseID = response.readShort();
			response.readShort();
			if (ResponseID != 106) {
				response.close();
				return;
			}
			response.readShort();
			int rcount = response.readShort();
			if (rcount != 1) {
				response.close();
				return;
			}
			response.readString();
			response.readString();
			decLen = response.readByte();
			response.readByte();
			int basePrice = response.readInt();
			response.readInt();
			// lastPrice is the third int after the decimal byte, two fields after basePrice; both
			// are raw values scaled by decLen.
			lastPrice = response.readInt();
			response.readInt();
			response.readInt();
			response.readInt();
			response.readShort();
			response.close();
			// Latest price, change rate and change delta are all derived from lastPrice against
			// basePrice.
			zxStr = Drawer.formatPrice(lastPrice, decLen);
			zfStr = Drawer.formatRate4(lastPrice, basePrice);
			zdStr = Drawer.formatDelta2(lastPrice, basePrice, decLen);
			zxTv.setText(zxStr);
			// A rate starting with "-" picks one text colour for the rate and price labels; any
			// other rate picks the second.
			if (zfStr.startsWith("-")) {
				zfTv.setText(zfStr + "%");
				zfTv.setTextColor(-11753174);
				zxTv.setTextColor(-11753174);
				zxTv.setTextColor(-11753174);
			} else {
				zfTv.setText(zfStr + "%");
				zfTv.setTextColor(-1900544);
				zxTv.setTextColor(-1900544);
				zxTv.setTextColor(-1900544);
			}
			// Rechecks both price fields against the new latest price.
			updataView(0);
			updataView(1);
			return;
		}
	}

	/**
	 * Maps a typed value to seek progress ×100: index 0 and 1 accept 0 to 10, index 2 accepts 0 to
	 * 20, so 3.25 gives progress 325.
	 */
	public class SeekTextWacher implements TextWatcher {
		private int index = 0;
		private String preStr = "";

		public SeekTextWacher(int index) {
			this.index = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			preStr = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Text equal to the value before the change is ignored, as is empty text.
			if (editable.toString().equals(preStr)) {
				return;
			}
			String temp = editable.toString();
			if (temp.equals("")) {
				return;
			}
			float value = Float.parseFloat(temp);
			if (isSeekChange) {
				isSeekChange = false;
				return;
			}
			if (index == 0) {
				if (value >= 0 && value <= 10) {
					mRizhangfuSeek.setProgress((int) (value * 100));
				}
			} else if (index == 1) {
				if (value >= 0 && value <= 10) {
					mRidiefuSeek.setProgress((int) (value * 100));
				}
			} else if (index == 2) {
				if (value >= 0 && value <= 20) {
					mRihuanshoulvSeek.setProgress((int) (value * 100));
				}
			}
		}
	};

	/**
	 * Limits decimals as the user types, then validates the field and schedules the tip for it.
	 */
	public class MyTextWatcher implements TextWatcher {
		private boolean mDelete = false;
		private boolean mJumpNext = false;
		private int mDecimalNum = 2;
		private int type;
		private int index;

		/**
		 * type 1:价格 0：比例
		 */
		public MyTextWatcher(int type, int index) {
			this.type = type;
			this.index = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (type == PRICE_WATCHER) {
				// Price fields allow 2 decimals only when mCodeType is 1 and the code starts with
				// SH or SZ, and 3 decimals otherwise.
				if (mCodeType == 1
						&& (realCode.startsWith("SH") || realCode.startsWith("SZ"))) {
					mDecimalNum = 2;
				} else {
					mDecimalNum = 3;
				}
			} else {
				mDecimalNum = 2;
			}
			mJumpNext = getDecimalNum(String.valueOf(s)) == mDecimalNum ? true
					: false;
			// mDelete is set when the text has more decimals than allowed.
			mDelete = getDecimalNum(String.valueOf(s)) <= mDecimalNum ? false
					: true;

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mDelete) {
				// Drops the last character: for a rate, "1.234" becomes "1.23"; the edit fires
				// this watcher again, and "1.23" then passes.
				s.delete(s.length() - 1, s.length());
			}
			updataView(index);
			// Every keystroke posts a message with the field index and trimmed text; mHandler
			// shows the tip 100 ms later, and earlier messages are not cancelled.
			Message msg = mHandler.obtainMessage();
			msg.what = index;
			msg.obj = s.toString().trim();
			mHandler.sendMessageDelayed(msg, 100);

		}

		/**
		 * Counts the characters after the first dot: "12.345" gives 3; "12" and "12." give 0,
		 * because split drops the trailing empty part.
		 */
		private int getDecimalNum(String source) {
			int ret = 0;
			try {
				String[] strs = source.split("\\.");
				if (strs.length > 1) {
					ret = strs[1].length();
				}
			} catch (Exception e) {
			}
			return ret;
		}

	}

	/**
	 * Colours one field by index and ticks its box when valid; nothing happens until zxStr holds a
	 * price.
	 */
	private void updataView(int num) {
		String temp = upEt.getText().toString();
		String temp1 = downEt.getText().toString();
		String temp2 = zfEt.getText().toString();
		String temp3 = dfEt.getText().toString();
		String temp4 = zfFiveEt.getText().toString();
		String temp5 = dfFiveEt.getText().toString();
		String temp6 = hslEt.getText().toString();
		if (zxStr == null || zxStr.equals("") || zxStr.equals("--")) {
			return;
		}

		if (num == 0) {
			float value = 0;
			try {
				// Empty or non-numeric text fails here, turning the field red without changing its
				// box.
				value = Float.valueOf(temp);
			} catch (Exception e) {
				upEt.setTextColor(Color.RED);
				return;
			}
			try {
				// The up price must be at or above the latest price; for example, with a latest
				// price of 10.00, 10.00 is black and ticks the box, while 9.99 turns red.
				if (temp.equals("")
						|| value >= Float.valueOf(zxStr)) {
					upEt.setTextColor(Color.BLACK);
					upCb.setChecked(true);
				} else {
					upEt.setTextColor(Color.RED);
				}
			} catch (NumberFormatException e) {
			}

		} else if (num == 1) {
			float value = 0;
			try {
				value = Float.valueOf(temp1);
			} catch (Exception e) {
				downEt.setTextColor(Color.RED);
				return;
			}
			try {
				// The down price is the reverse: at or below the latest price is valid.
				if (temp1.equals("")
						|| value <= Float.valueOf(zxStr)) {
					downCb.setChecked(true);
					downEt.setTextColor(Color.BLACK);
				} else {
					downEt.setTextColor(Color.RED);
				}
			} catch (Exception e) {
			}

		} else if (num == 2) {
			float value = 0;
			try {
				// For rate fields, a parse failure also unticks the box, and a zero value turns
				// red while leaving the box as it is.
				value = Float.valueOf(temp2);
			} catch (Exception e) {
				zfCb.setChecked(false);
				zfEt.setTextColor(Color.RED);
				return;
			}
			try {
				if (temp2.equals("") || value == 0) {
					zfEt.setTextColor(Color.RED);
				} else {
					zfCb.setChecked(true);
					zfEt.setTextColor(Color.BLACK);

				}
			} catch (NumberFormatException e) {
			}

		} else if (num == 3) {
			float value = 0;
			try {
				value = Float.valueOf(temp3);
			} catch (Exception e) {
				dfCb.setChecked(false);
				dfEt.setTextColor(Color.RED);
				return;
			}
			try {
				if (temp3.equals("") || value == 0) {
					dfEt.setTextColor(Color.RED);
				} else {
					dfCb.setChecked(true);
					dfEt.setTextColor(Color.BLACK);

				}
			} catch (NumberFormatException e) {
			}

		} else if (num == 4) {
			float value = 0;
			try {
				value = Float.valueOf(temp4);
			} catch (Exception e) {
				zfFiveCb.setChecked(false);
				zfFiveEt.setTextColor(Color.RED);
				return;
			}
			try {
				if (temp4.equals("") || value == 0) {
					zfFiveEt.setTextColor(Color.RED);
				} else {
					zfFiveCb.setChecked(true);
					zfFiveEt.setTextColor(Color.BLACK);

				}
			} catch (NumberFormatException e) {
			}

		} else if (num == 5) {
			float value = 0;
			try {
				value = Float.valueOf(temp5);
			} catch (Exception e) {
				dfFiveCb.setChecked(false);
				dfFiveEt.setTextColor(Color.RED);
				return;
			}
			try {
				if (temp5.equals("") || value == 0) {
					dfFiveEt.setTextColor(Color.RED);
				} else {
					dfFiveCb.setChecked(true);
					dfFiveEt.setTextColor(Color.BLACK);

				}
			} catch (NumberFormatException e) {
			}

		} else if (num == 6) {
			float value = 0;
			try {
				value = Float.valueOf(temp6);
			} catch (Exception e) {
				hslCb.setChecked(false);
				hslEt.setTextColor(Color.RED);
				return;
			}
			try {
				if (temp6.equals("") || value == 0) {
					hslEt.setTextColor(Color.RED);
				} else {
					hslCb.setChecked(true);
					hslEt.setTextColor(Color.BLACK);

				}
			} catch (NumberFormatException e) {
			}

		}

	}

	/**
	 * Runs showPopWindow with the index and text carried by each delayed message from
	 * MyTextWatcher.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showPopWindow(msg.what, (String) msg.obj);
		}

	};

	/**
	 * Shows a tip only for the two price fields (types 0 and 1); other types, empty text and a
	 * missing quote all hide it.
	 */
	public void showPopWindow(int type, String temp) {
		if (lastPrice == 0) {
			removeView();
			return;
		}
		String rateStr2 = "";
		if (!temp.equals("")) {
			Float price = 0f;
			try {
				price = Float.valueOf(temp);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "输入数字不合法", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!temp.equals("")) {
				// The typed price is scaled to the raw form before comparing it with lastPrice:
				// 10.5 with decLen 2 becomes 1050.
				rateStr2 = Drawer.formatRate4(
						(int) (price * Math.pow(10, decLen)),
						lastPrice);
			}
			String tips = "较当前价涨" + rateStr2 + "%";
			mShowTipsPop = new PopupWindow(getActivity());
			if (type == 0) {
				addTipsView(upEt, tips);
			} else if (type == 1) {
				addTipsView(downEt, tips);
			} else {
				removeView();
				return;
			}

		} else {
			removeView();
		}
	}

	/**
	 * Replaces any shown tip with a new overlay placed above the field, its left edge a fixed dip
	 * offset in from the field's right edge.
	 */
	private void addTipsView(View view, String tips) {
		removeView();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getLayoutInflater();
		tipsView = inflater.inflate(R.layout.warning_pop_window, null);
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		TextView tv_tips = (TextView) tipsView
				.findViewById(R.id.warning_tv_tips);
		tv_tips.setText(tips);
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.x = xy[0] + view.getWidth()
				- getResources().getDimensionPixelOffset(R.dimen.dip160);
		windowParams.y = xy[1]
				- getResources().getDimensionPixelOffset(R.dimen.dip48);
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The not-touchable and not-focusable flags let touches and typing reach the fragment
		// while the tip is shown.
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(tipsView, windowParams);
	}

	public void removeView() {
		// A null tipsView means no tip has been added yet; a failed removal, such as a view
		// already detached, is ignored.
		if (tipsView != null) {
			try {
				windowManager.removeView(tipsView);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A value of 1 shows one repeat-mode label; any other value shows the other.
	 */
	public void updateVAView(int index) {
		if (index == 1) {
			warning_rate_tv.setText("每日一次");
		} else {
			warning_rate_tv.setText("仅提醒一次");
		}
	}

	@Override
	public void show() {
		// Reloads the form each time the fragment is shown.
		super.show();
		initData();
	}

	/**
	 * true focuses the view and forces the keyboard open; false hides it through the view's window
	 * token.
	 */
	public void showSoftInput(Boolean tag, View edit) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (tag) {
			// 显示
			edit.requestFocus();
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		} else {
			// 隐藏
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

}
