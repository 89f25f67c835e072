/*
 * Edits the three RSI period values. Each value appears both as an EditText and as a SeekBar whose
 * progress is the value minus 2. The values are held in rsiParams, which is loaded from
 * KChartParamManager on init and on reset. Dragging a bar writes the array and the matching text.
 * The text watcher writes the array, moves the bar and stores the array back in the manager. Both
 * listeners index into rsiParams, so gotoRefreshSet must have filled it before the user touches a
 * bar or a field.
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

/** RSI技术指标设置界面 */
public class SettingRsi extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private View mFinishActicity;
	private View reset;
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private EditText value1;
	private EditText value2;
	private EditText value3;
	private View header;

	public KChartParamManager paramManager = null;
	/**
	 * Working copy of the three RSI periods, read and written by the seek bar listener, the text
	 * watchers and the manager calls, in field order 1 to 3.
	 */
	public int[] rsiParams = null;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_rsi_activity);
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

		// Typed values must lie in 2..100, and the last argument picks which rsiParams slot and
		// seek bar the field drives.
		value1.addTextChangedListener(new MyTextWatcher(value1, 2, 100, 1));
		value2.addTextChangedListener(new MyTextWatcher(value2, 2, 100, 2));
		value3.addTextChangedListener(new MyTextWatcher(value3, 2, 100, 3));

		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);

		gotoRefreshSet();
	}

	/**
	 * Pulls the current periods from the manager and pushes them into the fields and bars, which
	 * fires the text watchers and so writes them back to the manager too.
	 */
	private void gotoRefreshSet() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		rsiParams = paramManager.getRSIParams();
		// Only a three-element array is shown, so any other length leaves the views as they were.
		if (rsiParams != null && rsiParams.length == 3) {
			value1.setText(rsiParams[0] + "");
			value2.setText(rsiParams[1] + "");
			value3.setText(rsiParams[2] + "");

			// Bar progress is the period minus 2, so a period of 14 puts the bar at 13.
			seekBar1.setProgress(rsiParams[0] - 2);
			seekBar2.setProgress(rsiParams[1] - 2);
			seekBar3.setProgress(rsiParams[2] - 2);
		}

	}

	/**
	 * Restores the manager's default RSI periods, then re-reads them so the screen matches.
	 */
	private void reset() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.resetRSIParams();
		gotoRefreshSet();
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == null) {
			return;
		}
		// Only the header colour follows the theme, and themes other than BLACK and WHITE leave it
		// unchanged.
		switch (lookFace) {
			case BLACK:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
				}
				break;
			case WHITE:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
				}
				break;
		}
	}

	/**
	 * 返回或重置
	 */
	@Override
	public void onClick(View v) {
		int numId = v.getId();
		if (numId == R.id.head_menu_left) {
			finish();
		} else if (numId == R.id.reset) {
			reset();
		}
	}

	/**
	 * 监听Seekbar变化刷新数值
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Turns bar progress back into a period (progress 12 gives 14) and shows it in the paired
		// field. The setText call fires that field's watcher, which saves the array on each step
		// of the drag.
		int seekBarId = seekBar.getId();
		if (seekBarId == R.id.seekBar1) {
			rsiParams[0] = progress + 2;// 参数值为进度+2
			value1.setText(rsiParams[0] + "");
			// Keeps the cursor after the last digit so further typing appends.
			value1.setSelection(value1.getText().length());
		} else if (seekBarId == R.id.seekBar2) {
			rsiParams[1] = progress + 2;// 参数值为进度+2
			value2.setText(rsiParams[1] + "");
			value2.setSelection(value2.getText().length());
		} else if (seekBarId == R.id.seekBar3) {
			rsiParams[2] = progress + 2;// 参数值为进度+2
			value3.setText(rsiParams[2] + "");
			value3.setSelection(value3.getText().length());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves the periods once the drag ends.
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.setRSIParams(rsiParams);
	}

	/**
	 * Validates a typed period against mMin and mMax and mirrors it into rsiParams and the seek
	 * bar chosen by seekBarIndex.
	 */
	public class MyTextWatcher implements TextWatcher {
		private EditText mEditText;
		private int mMin = 0;
		private int mMax = 0;
		private int seekBarIndex = 0;

		public MyTextWatcher(EditText editText, int min, int max, int index) {
			this.mEditText = editText;
			mMin = min;
			mMax = max;
			seekBarIndex = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				System.out.println("s = " + s);
				if (mEditText == null) {
					return;
				}
				// An empty or non-numeric field makes valueOf throw, which the empty catch
				// swallows, so such text changes nothing.
				current = Integer.valueOf(s.toString());
				// Below the minimum, the edit is dropped and the field keeps the typed text so more
				// digits can follow; only values above the maximum are rewritten, which re-enters
				// this watcher once with the maximum.
				if (mMin > current) {
					return;
				}
				// Example: typing 150 gives 100 in the field and a bar progress of 98.
				if (mMax < current) {
					current = mMax;
					mEditText.setText(mMax + "");
				}
				mEditText.setSelection(mEditText.getText().length());

				// 设置seekbar的值
				if (seekBarIndex == 1) {
					rsiParams[0] = current;
					getSeekBar1(SettingRsi.this).setProgress(rsiParams[0] - 2);
				} else if (seekBarIndex == 2) {
					rsiParams[1] = current;
					getSeekBar2(SettingRsi.this).setProgress(rsiParams[1] - 2);
				} else if (seekBarIndex == 3) {
					rsiParams[2] = current;
					getSeekBar3(SettingRsi.this).setProgress(rsiParams[2] - 2);
				}
				// Every accepted edit is saved at once, not only when the screen closes.
				paramManager.setRSIParams(rsiParams);
			} catch (Exception e) {
			}
		}

		private int current;

	}

	/**
	 * Static accessors the inner watcher uses to reach the bars, keyed by position 1 to 3.
	 */
	public static SeekBar getSeekBar1(SettingRsi settingRsi) {
		return settingRsi.seekBar1;
	}

	public static SeekBar getSeekBar2(SettingRsi settingRsi) {
		return settingRsi.seekBar2;
	}

	public static SeekBar getSeekBar3(SettingRsi settingRsi) {
		return settingRsi.seekBar3;
	}

}
