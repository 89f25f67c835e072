/*
 * Edits the K-line chart's three MACD parameters, each shown as a seek bar paired with a text
 * field. gotoRefreshSet loads the stored array into macdParams. User drags and typed text then
 * both write into that array and update the other widget, using a per-row offset so that progress
 * 0 equals the row's minimum. Values are saved through setMACDParams when a drag ends and after
 * each accepted edit, and restore-defaults resets the manager before reloading.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

public class SettingMacd extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;

	private EditText value1;
	private EditText value2;
	private EditText value3;

	/**
	 * 标题栏
	 */
	private View header;
	/**
	 * 返回
	 */
	private View mFinishActicity;
	/**
	 * 恢复默认
	 */
	private View reset;

	public KChartParamManager paramManager = null;
	/**
	 * Working copy shared by the seek-bar listener and the three watchers; slots 0–2 map to rows
	 * 1–3.
	 */
	public int[] macdParams = null;

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		if (face != null) {
			switch (face) {
			case BLACK:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(
							R.color.theme_black_head_bg_color));
				}
				break;
			case WHITE:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(
							R.color.theme_white_head_bg_color));
				}
				break;
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_macd_activity);
		header = findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		reset = findViewById(R.id.reset);
		mFinishActicity.setOnClickListener(this);
		reset.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);

		value1 = (EditText) findViewById(R.id.value1);
		value2 = (EditText) findViewById(R.id.value2);
		value3 = (EditText) findViewById(R.id.value3);

		//设置监听
		value1.addTextChangedListener(new MyTextWatcher(value1, 5, 40 ,1));
		// The allowed ranges are 5–40, 10–100 and 2–40 for rows 1, 2 and 3; the last argument
		// picks the slot and seek bar.
		value2.addTextChangedListener(new MyTextWatcher(value2, 10, 100, 2));
		value3.addTextChangedListener(new MyTextWatcher(value3, 2, 40, 3));
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);

		gotoRefreshSet();
	}

	/**
	 * 恢复默认
	 */
	private void reset() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.resetMACDParams();
		gotoRefreshSet();
	}

	private void gotoRefreshSet() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		macdParams = paramManager.getMACDParams();
		// Only an array of exactly three entries is shown; any other length leaves the widgets
		// unchanged.
		if (macdParams != null && macdParams.length == 3) {
			value1.setText("" + macdParams[0]);
			value2.setText("" + macdParams[1]);
			value3.setText("" + macdParams[2]);
			// Progress is the value minus the row's minimum, e.g. 12 on row 1 gives 7 and 26 on
			// row 2 gives 16.
			seekBar1.setProgress(macdParams[0] - 5);
			seekBar2.setProgress(macdParams[1] - 10);
			seekBar3.setProgress(macdParams[2] - 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_menu_left:
			//返回
			finish();
			break;
		case R.id.reset:
			//恢复默认
			reset();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set from code, by gotoRefreshSet or a watcher, is ignored here, so it does not
		// write back into the field the change came from.
		if (!fromUser) {
			return;
		}
		switch (seekBar.getId()) {
		case R.id.seekBar1:
			// Adds the row's minimum back, e.g. progress 7 on bar 1 gives 12.
			macdParams[0] = progress + 5;
			value1.setText("" + macdParams[0]);
			value1.setSelection(value1.getText().length());
			break;

		case R.id.seekBar2:
			macdParams[1] = progress + 10;
			value2.setText("" + macdParams[1]);
			value2.setSelection(value2.getText().length());
			break;

		case R.id.seekBar3:
			macdParams[2] = progress + 2;
			value3.setText("" + macdParams[2]);
			value3.setSelection(value3.getText().length());
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves the array once per drag, after the last progress step.
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.setMACDParams(macdParams);
	}

	/**
	 * Same parse, clamp, store and save sequence as the moving-average watcher, with each row's
	 * seek bar offset by its minimum.
	 */
	public class MyTextWatcher implements TextWatcher {
		private EditText mEditText = null; 

		public MyTextWatcher(EditText editText, int min ,int max,int seekbar) {
			mEditText = editText;
			mMin = min;
			mMax = max;
			seekBar = seekbar;
		}

		private int current;
		private int mMin = 0;
		private int mMax = 0;
		private int seekBar = 0;


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try{
				System.out.println("s = " + s);
				if (this.mEditText == null) {
					return;
				}

				// Empty or non-numeric text throws, and the catch drops the edit. A value below
				// the minimum is stored as the minimum while the field keeps the typed text; one
				// above the maximum is rewritten, e.g. "150" in row 2 becomes "100".
				this.current = Integer.valueOf(s.toString());

				if(this.mMin > this.current) {
					this.current = this.mMin;
				}

				if(this.mMax < this.current) {
					this.current = this.mMax;
					this.mEditText.setText("" + this.mMax);
				}

				mEditText.setSelection(mEditText.getText().length());
				if (seekBar == 1) {
					macdParams[0] = this.current;
					getSeekBar1(SettingMacd.this).setProgress(macdParams[0] - 5);
				} else if (seekBar == 2) {
					macdParams[1] = this.current;
					getSeekBar2(SettingMacd.this).setProgress(macdParams[1] - 10);
				} else if (seekBar == 3) {
					macdParams[2] = this.current;
					getSeekBar3(SettingMacd.this).setProgress(macdParams[2] - 2);
				}

				// Relies on paramManager from gotoRefreshSet; a null manager ends in the empty
				// catch.
				paramManager.setMACDParams(macdParams);


			}
			catch(Exception e) {
			}
		}

	}
	/**
	 * Accessors that let the inner watcher reach the activity's private seek bars.
	 */
	public static SeekBar getSeekBar1(SettingMacd settingMacd) {
		return settingMacd.seekBar1;
	}

	public static SeekBar getSeekBar2(SettingMacd settingMacd) {
		return settingMacd.seekBar2;
	}

	public static SeekBar getSeekBar3(SettingMacd settingMacd) {
		return settingMacd.seekBar3;
	}


}
