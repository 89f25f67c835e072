/*
 * Edits the VOL periods. There are always two fixed rows, and the user can add rows one at a time
 * up to six. Each row pairs an EditText with a SeekBar whose progress is the period minus 1.
 * volParams is loaded from KChartParamManager by gotoRefreshSet, which also shows only the rows
 * the array length covers. Adding a row grows the array by one with a starting value of 1, stores
 * it, and reloads through gotoRefreshSet. Drags and typed edits update volParams and the paired
 * control and store the array back in the manager, in the same way as the RSI screen.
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

import java.util.ArrayList;

/** 量(VOL)设置界面 */
public class SettingVol extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private View mFinishActicity;

	private View reset;
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private SeekBar seekBar4;
	private SeekBar seekBar5;
	private SeekBar seekBar6;
	private EditText value1;
	private EditText value2;
	private EditText value3;
	private EditText value4;
	private EditText value5;
	private EditText value6;
	private View header;

	/**
	 * The add button and the optional rows 3 to 6, each row with its divider; gotoRefreshSet
	 * toggles their visibility by array length.
	 */
	private View addVol;
	private View vol3_ll;
	private View vol4_ll;
	private View vol5_ll;
	private View vol6_ll;

	private View dev3;
	private View dev4;
	private View dev5;
	private View dev6;

	private ArrayList<Integer> arrayList;

	/**
	 * Set by addVol so the next gotoRefreshSet blanks the newest field instead of showing its
	 * starting value of 1.
	 */
	private boolean isadding = false;

	public KChartParamManager paramManager = null;
	/**
	 * 保存VOL参数的数组
	 */
	public int[] volParams = null;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_vol_activity);
		header = findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);

		reset = findViewById(R.id.reset);
		mFinishActicity.setOnClickListener(this);

		reset.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		seekBar4 = (SeekBar) findViewById(R.id.seekBar4);
		seekBar5 = (SeekBar) findViewById(R.id.seekBar5);
		seekBar6 = (SeekBar) findViewById(R.id.seekBar6);

		value1 = (EditText) findViewById(R.id.value1);
		value2 = (EditText) findViewById(R.id.value2);
		value3 = (EditText) findViewById(R.id.value3);
		value4 = (EditText) findViewById(R.id.value4);
		value5 = (EditText) findViewById(R.id.value5);
		value6 = (EditText) findViewById(R.id.value6);
		addVol = findViewById(R.id.add_vol);
		vol3_ll = findViewById(R.id.vol3_ll);
		vol4_ll = findViewById(R.id.vol4_ll);
		vol5_ll = findViewById(R.id.vol5_ll);
		vol6_ll = findViewById(R.id.vol6_ll);

		dev3 = findViewById(R.id.vol3_dev);
		dev4 = findViewById(R.id.vol4_dev);
		dev5 = findViewById(R.id.vol5_dev);
		dev6 = findViewById(R.id.vol6_dev);

		// Typed periods must lie in 1..250, and the last argument picks the volParams slot and
		// seek bar for that field.
		value1.addTextChangedListener(new MyTextWatcher(value1, 1, 250, 1));
		value2.addTextChangedListener(new MyTextWatcher(value2, 1, 250, 2));
		value3.addTextChangedListener(new MyTextWatcher(value3, 1, 250, 3));
		value4.addTextChangedListener(new MyTextWatcher(value4, 1, 250, 4));
		value5.addTextChangedListener(new MyTextWatcher(value5, 1, 250, 5));
		value6.addTextChangedListener(new MyTextWatcher(value6, 1, 250, 6));

		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar6.setOnSeekBarChangeListener(this);

		addVol.setOnClickListener(this);

		gotoRefreshSet();
	}

	/**
	 * Appends one period to volParams, saves it, and redraws the rows. Example: [5, 10] becomes
	 * [5, 10, 1], and row 3 appears with an empty, focused field.
	 */
	private void addVol() {
		// The flag is raised before the guards, so it is set even when nothing is added.
		isadding = true;
		if (volParams == null)
			return;

		// Six is the largest number of rows the layout holds.
		if (volParams.length == 6) {
			return;
		}

		int[] tempVolParams = new int[volParams.length + 1];
		for (int i = 0; i < volParams.length; i++) {
			tempVolParams[i] = volParams[i];
		}
		tempVolParams[tempVolParams.length - 1] = 1;
		volParams = tempVolParams;

		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		// The array must be stored before gotoRefreshSet runs, because that method reloads
		// volParams from the manager.
		paramManager.setVOLParams(volParams);

		gotoRefreshSet();
	}

	/**
	 * Reloads volParams and lays out the rows. The first block resets to the two-row layout, and
	 * the length-specific block then reveals rows 3 to n. The newest row's field is either filled
	 * or blanked after an add, and it gets focus.
	 */
	private void gotoRefreshSet() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		volParams = paramManager.getVOLParams();

		// Arrays shorter than two leave the screen untouched; lengths of 2 and 7 or more stop
		// after this block.
		if (volParams != null && volParams.length >= 2) {
			value1.setText(volParams[0] + "");
			value2.setText(volParams[1] + "");

			seekBar1.setProgress(volParams[0] - 1);
			seekBar2.setProgress(volParams[1] - 1);

			addVol.setVisibility(View.VISIBLE);
			vol3_ll.setVisibility(View.GONE);
			vol4_ll.setVisibility(View.GONE);
			vol5_ll.setVisibility(View.GONE);
			vol6_ll.setVisibility(View.GONE);

			dev3.setVisibility(View.GONE);
			dev4.setVisibility(View.GONE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);

		}

		// At six rows the add button hides, since addVol would refuse another row.
		if (volParams != null && volParams.length == 6) {// 6
			addVol.setVisibility(View.GONE);
			vol3_ll.setVisibility(View.VISIBLE);
			vol4_ll.setVisibility(View.VISIBLE);
			vol5_ll.setVisibility(View.VISIBLE);
			vol6_ll.setVisibility(View.VISIBLE);
			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.VISIBLE);
			dev6.setVisibility(View.VISIBLE);

			value3.setText(volParams[2] + "");
			value4.setText(volParams[3] + "");
			value5.setText(volParams[4] + "");
			seekBar3.setProgress(volParams[2] - 1);
			seekBar4.setProgress(volParams[3] - 1);
			seekBar5.setProgress(volParams[4] - 1);
			seekBar6.setProgress(volParams[5] - 1);

			// Blanking the field fires its watcher on empty text, which throws and is swallowed,
			// so the stored starting value of 1 stays in volParams.
			if (isadding) {
				isadding = false;
				value6.setText("");
			} else {
				value6.setText(volParams[5] + "");
			}
			value6.requestFocus();
		} else if (volParams != null && volParams.length == 5) {// 5
			addVol.setVisibility(View.VISIBLE);
			vol3_ll.setVisibility(View.VISIBLE);
			vol4_ll.setVisibility(View.VISIBLE);
			vol5_ll.setVisibility(View.VISIBLE);
			vol6_ll.setVisibility(View.GONE);

			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.VISIBLE);
			dev6.setVisibility(View.GONE);
			value3.setText(volParams[2] + "");
			value4.setText(volParams[3] + "");
			seekBar3.setProgress(volParams[2] - 1);
			seekBar4.setProgress(volParams[3] - 1);
			seekBar5.setProgress(volParams[4] - 1);

			if (isadding) {
				isadding = false;
				value5.setText("");
			} else {
				value5.setText(volParams[4] + "");
			}
			value5.requestFocus();
		} else if (volParams != null && volParams.length == 4) {// 4
			addVol.setVisibility(View.VISIBLE);
			vol3_ll.setVisibility(View.VISIBLE);
			vol4_ll.setVisibility(View.VISIBLE);
			vol5_ll.setVisibility(View.GONE);
			vol6_ll.setVisibility(View.GONE);

			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);
			value3.setText(volParams[2] + "");
			seekBar3.setProgress(volParams[2] - 1);
			seekBar4.setProgress(volParams[3] - 1);

			if (isadding) {
				isadding = false;
				value4.setText("");
			} else {
				value4.setText(volParams[3] + "");
			}
			value4.requestFocus();
		} else if (volParams != null && volParams.length == 3) {// 3
			addVol.setVisibility(View.VISIBLE);
			vol3_ll.setVisibility(View.VISIBLE);
			vol4_ll.setVisibility(View.GONE);
			vol5_ll.setVisibility(View.GONE);
			vol6_ll.setVisibility(View.GONE);

			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.GONE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);
			seekBar3.setProgress(volParams[2] - 1);
			if (isadding) {
				isadding = false;
				value3.setText("");
			} else {
				value3.setText(volParams[2] + "");
			}
			value3.requestFocus();
		}

	}

	/**
	 * Restores the manager's default VOL periods and redraws, which collapses any added rows the
	 * defaults do not include.
	 */
	private void reset() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.resetVOLParams();
		gotoRefreshSet();
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == null) {
			return;
		}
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
	 * Handles the back button, reset and add row, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		int numId = v.getId();
		if (numId == R.id.head_menu_left) {
			finish();
		} else if (numId == R.id.reset) {
			reset();
		} else if (numId == R.id.add_vol) {
			addVol();
		}

	}

	/**
	 * 监听Seekbar变化刷新数值
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Converts progress back to a period (progress 4 gives 5) and shows it in the paired
		// field. The resulting watcher call saves the array on each step of the drag.
		int seekBarId = seekBar.getId();
		if (seekBarId == R.id.seekBar1) {
			volParams[0] = progress + 1;// 参数值等于进度+1
			value1.setText(volParams[0] + "");
			value1.setSelection(value1.getText().length());
		} else if (seekBarId == R.id.seekBar2) {
			volParams[1] = progress + 1;// 参数值等于进度+1
			value2.setText(volParams[1] + "");
			value2.setSelection(value2.getText().length());
		} else if (seekBarId == R.id.seekBar3) {
			volParams[2] = progress + 1;// 参数值等于进度+1
			value3.setText(volParams[2] + "");
			value3.setSelection(value3.getText().length());
		} else if (seekBarId == R.id.seekBar4) {
			volParams[3] = progress + 1;// 参数值等于进度+1
			value4.setText(volParams[3] + "");
			value4.setSelection(value4.getText().length());
		} else if (seekBarId == R.id.seekBar5) {
			volParams[4] = progress + 1;// 参数值等于进度+1
			value5.setText(volParams[4] + "");
			value5.setSelection(value5.getText().length());
		} else if (seekBarId == R.id.seekBar6) {
			volParams[5] = progress + 1;// 参数值等于进度+1
			value6.setText(volParams[5] + "");
			value6.setSelection(value6.getText().length());

		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Saves the whole array, including added rows, once a drag ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.setVOLParams(volParams);
	}

	/**
	 * Validates a typed period and mirrors it into volParams and the seek bar chosen by
	 * seekBarIndex.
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
				// Empty or non-numeric text throws here and the empty catch ignores it.
				current = Integer.valueOf(s.toString());
				// A value under the minimum is raised in the array and the bar, but the field
				// keeps the typed text. Typing 0 stores 1 while the field still reads 0.
				if (mMin > current) {
					current = mMin;
				}
				// Values over the maximum are written back into the field, and that re-enters this
				// watcher once with 250. Example: typing 300 leaves 250 shown and a bar progress
				// of 249.
				if (mMax < current) {
					current = mMax;
					mEditText.setText(mMax + "");
				}
				mEditText.setSelection(mEditText.getText().length());

				// 设置seekbar的值
				if (seekBarIndex == 1) {
					volParams[0] = current;
					getSeekBar1(SettingVol.this).setProgress(volParams[0] - 1);
				} else if (seekBarIndex == 2) {
					volParams[1] = current;
					getSeekBar2(SettingVol.this).setProgress(volParams[1] - 1);
				} else if (seekBarIndex == 3) {
					volParams[2] = current;
					getSeekBar3(SettingVol.this).setProgress(volParams[2] - 1);
				} else if (seekBarIndex == 4) {
					volParams[3] = current;
					getSeekBar4(SettingVol.this).setProgress(volParams[3] - 1);
				} else if (seekBarIndex == 5) {
					volParams[4] = current;
					getSeekBar5(SettingVol.this).setProgress(volParams[4] - 1);
				} else if (seekBarIndex == 6) {
					volParams[5] = current;
					getSeekBar6(SettingVol.this).setProgress(volParams[5] - 1);
				}
				// Each accepted edit is stored immediately.
				paramManager.setVOLParams(volParams);
			} catch (Exception e) {
			}
		}

		private int current;

	}

	/**
	 * Static accessors the inner watcher uses to reach bars 1 to 6 by position.
	 */
	public static SeekBar getSeekBar1(SettingVol settingVol) {
		return settingVol.seekBar1;
	}

	public static SeekBar getSeekBar2(SettingVol settingVol) {
		return settingVol.seekBar2;
	}

	public static SeekBar getSeekBar3(SettingVol settingVol) {
		return settingVol.seekBar3;
	}

	public static SeekBar getSeekBar4(SettingVol settingVol) {
		return settingVol.seekBar4;
	}

	public static SeekBar getSeekBar5(SettingVol settingVol) {
		return settingVol.seekBar5;
	}

	public static SeekBar getSeekBar6(SettingVol settingVol) {
		return settingVol.seekBar6;
	}

}
