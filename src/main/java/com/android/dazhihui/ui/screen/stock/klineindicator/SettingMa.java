/*
 * Edits the K-line chart's moving-average periods, with up to six rows, each a seek bar paired
 * with a text field. gotoRefreshSet loads the stored array from KChartParamManager into maParams
 * and shows one row per entry. After that, seek-bar moves and typed text both write into that
 * shared array and update the other widget, with progress always equal to the period minus one.
 * Changes are saved through setMAParams when a drag ends and after each accepted edit. Adding a
 * row and restoring defaults both save or reset first, then rerun gotoRefreshSet.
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

public class SettingMa extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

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

	//增加ma的view
	private View addma;
	//ma3,ma4,ma5,ma6的行
	private View ma3_ll;
	private View ma4_ll;
	private View ma5_ll;
	private View ma6_ll;
	//ma3,ma4,ma5,ma6的分隔线
	private View dev3;
	private View dev4;
	private View dev5;
	private View dev6;
	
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
	/**
	 * Read by the 3–6 entry branches of gotoRefreshSet, which blank the newest row's field and
	 * lower the flag again.
	 */
	private boolean isadding = false;//change the edittext

	public KChartParamManager paramManager = null;
	/**
	 * Working copy of the periods, shared by the seek-bar listener, every MyTextWatcher and addma;
	 * index i belongs to row i+1. gotoRefreshSet and addma replace it.
	 */
	public int[] maParams = null;
	private ArrayList<Integer> arrayList;
	

	/**
	 * Tints the title bar for the black or white theme; the null check covers calls made before
	 * init has looked the header up.
	 */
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
		setContentView(R.layout.setting_ma_activity);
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

		addma = findViewById(R.id.add_ma);
		ma3_ll = findViewById(R.id.ma3_ll);
		ma4_ll = findViewById(R.id.ma4_ll);
		ma5_ll = findViewById(R.id.ma5_ll);
		ma6_ll = findViewById(R.id.ma6_ll);

		dev3 = findViewById(R.id.ma3_dev);
		dev4 = findViewById(R.id.ma4_dev);
		dev5 = findViewById(R.id.ma5_dev);
		dev6 = findViewById(R.id.ma6_dev);

		//设置监听
		value1.addTextChangedListener(new MyTextWatcher(value1, 1, 250,1));
		// Every row's watcher gets the same 1–250 range and its 1-based row index, which picks the
		// maParams slot and seek bar it updates.
		value2.addTextChangedListener(new MyTextWatcher(value2, 1, 250,2));
		value3.addTextChangedListener(new MyTextWatcher(value3, 1, 250,3));
		value4.addTextChangedListener(new MyTextWatcher(value4, 1, 250,4));
		value5.addTextChangedListener(new MyTextWatcher(value5, 1, 250,5));
		value6.addTextChangedListener(new MyTextWatcher(value6, 1, 250,6));
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar6.setOnSeekBarChangeListener(this);

		addma.setOnClickListener(this);
		// Runs only after every widget and listener is in place, so the text and progress it sets
		// already pass through the listeners.
		gotoRefreshSet();
	}

	/**
	 * 恢复默认
	 */
	private void reset() {
		// Resets the stored periods through the manager, then reloads them so the rows match;
		// nothing happens if no manager instance exists.
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.resetMAParams();
		gotoRefreshSet();
	}

	private void gotoRefreshSet() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		maParams = paramManager.getMAParams();
		// Any array of two or more entries first gets rows 1 and 2 filled, rows 3–6 hidden and the
		// add button shown. The branches below then reopen as many extra rows as the length needs,
		// so a two-entry array stops here.
		if (maParams != null && maParams.length >=2) {
			value1.setText("" + maParams[0]);
			value2.setText("" + maParams[1]);
			seekBar1.setProgress(maParams[0] - 1);
			seekBar2.setProgress(maParams[1] - 1);
			
			addma.setVisibility(View.VISIBLE);
			ma3_ll.setVisibility(View.GONE);
			ma4_ll.setVisibility(View.GONE);
			ma5_ll.setVisibility(View.GONE);
			ma6_ll.setVisibility(View.GONE);
			dev3.setVisibility(View.GONE);
			dev4.setVisibility(View.GONE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);
		}
		// Six entries is the cap, so the add button is hidden; addma only grows shorter arrays.
		if (maParams != null && maParams.length == 6) {
			addma.setVisibility(View.GONE);
			ma3_ll.setVisibility(View.VISIBLE);
			ma4_ll.setVisibility(View.VISIBLE);
			ma5_ll.setVisibility(View.VISIBLE);
			ma6_ll.setVisibility(View.VISIBLE);
			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.VISIBLE);
			dev6.setVisibility(View.VISIBLE);

			value3.setText("" + maParams[2]);
			value4.setText("" + maParams[3]);
			value5.setText("" + maParams[4]);
			seekBar3.setProgress(maParams[2] - 1);
			seekBar4.setProgress(maParams[3] - 1);
			seekBar5.setProgress(maParams[4] - 1);
			seekBar6.setProgress(maParams[5] - 1);
			//新增的ma输入框先清空
			if(isadding){
				isadding = false;
				value6.setText("");
			}else{
				value6.setText("" + maParams[5]);
			}
			value6.requestFocus();
		}else if(maParams != null && maParams.length == 5) {
			addma.setVisibility(View.VISIBLE);
			ma3_ll.setVisibility(View.VISIBLE);
			ma4_ll.setVisibility(View.VISIBLE);
			ma5_ll.setVisibility(View.VISIBLE);
			ma6_ll.setVisibility(View.GONE);
			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.VISIBLE);
			dev6.setVisibility(View.GONE);

			value3.setText("" + maParams[2]);
			value4.setText("" + maParams[3]);
			seekBar3.setProgress(maParams[2] - 1);
			seekBar4.setProgress(maParams[3] - 1);
			seekBar5.setProgress(maParams[4] - 1);
			//新增的ma输入框先清空
			if(isadding){
				isadding = false;
				value5.setText("");
			}else{
				value5.setText("" + maParams[4]);
			}
			value5.requestFocus();
		}else if(maParams != null && maParams.length == 4) {
			addma.setVisibility(View.VISIBLE);
			ma3_ll.setVisibility(View.VISIBLE);
			ma4_ll.setVisibility(View.VISIBLE);
			ma5_ll.setVisibility(View.GONE);
			ma6_ll.setVisibility(View.GONE);
			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.VISIBLE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);

			value3.setText("" + maParams[2]);
			seekBar3.setProgress(maParams[2] - 1);
			seekBar4.setProgress(maParams[3] - 1);
			//新增的ma输入框先清空
			if(isadding){
				isadding = false;
				value4.setText("");
			}else{
				value4.setText("" + maParams[3]);
			}
			value4.requestFocus();
		}else if(maParams != null && maParams.length == 3) {
			addma.setVisibility(View.VISIBLE);
			ma3_ll.setVisibility(View.VISIBLE);
			ma4_ll.setVisibility(View.GONE);
			ma5_ll.setVisibility(View.GONE);
			ma6_ll.setVisibility(View.GONE);
			dev3.setVisibility(View.VISIBLE);
			dev4.setVisibility(View.GONE);
			dev5.setVisibility(View.GONE);
			dev6.setVisibility(View.GONE);

			seekBar3.setProgress(maParams[2] - 1);
			//新增的ma输入框先清空
			if(isadding){
				isadding = false;
				value3.setText("");
			}else{
				value3.setText("" + maParams[2]);
			}
			value3.requestFocus();
		}
	}
	
	/**
	 * 增加ma
	 */
	private void addma(){
		// Raised before the length check so the refresh below knows to blank the newest field.
		isadding = true;
		// Appends one period of 1 to a shorter-than-six array, e.g. {5,10,20} becomes {5,10,20,1},
		// then saves and refreshes so the fourth row appears with an empty field.
		if(maParams != null && maParams.length != 6){
			int[] tempParams = new int[maParams.length + 1];
			for (int i = 0; i < maParams.length; i++) {
				tempParams[i] = maParams[i];
			}
			//新增的ma默认为1
			tempParams[tempParams.length - 1] = 1;
			maParams = tempParams;
			paramManager = KChartParamManager.getInstance();
			if (paramManager == null) {
				return;
			}
			// Saved before the refresh, because gotoRefreshSet reloads maParams from the manager
			// rather than keeping this local array.
			paramManager.setMAParams(maParams);
			gotoRefreshSet();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id among the back, restore-defaults and add-row views registered in
		// init.
		switch (v.getId()) {
		case R.id.head_menu_left:
			//返回
			finish();
			break;
		case R.id.reset:
			//恢复默认
			reset();
			break;
		case R.id.add_ma:
			addma();

			break;
		}
	}

	/**
	 * Maps progress to a period by adding one, e.g. progress 0 gives MA 1 and progress 19 gives
	 * 20. It writes the period into maParams and echoes it into the row's field with the cursor at
	 * the end. There is no fromUser check, so progress set by gotoRefreshSet or a watcher lands
	 * here too, and the resulting setText runs that row's watcher.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seekBar1:
			maParams[0] = progress + 1;
			value1.setText("" + maParams[0]);
			value1.setSelection(value1.getText().length());
			break;

		case R.id.seekBar2:
			maParams[1] = progress + 1;
			value2.setText("" + maParams[1]);
			value2.setSelection(value2.getText().length());
			break;

		case R.id.seekBar3:
			maParams[2] = progress + 1;
			value3.setText("" + maParams[2]);
			value3.setSelection(value3.getText().length());
			break;

		case R.id.seekBar4:
			maParams[3] = progress +1 ;
			value4.setText("" + maParams[3]);
			value4.setSelection(value4.getText().length());
			break;

		case R.id.seekBar5:
			maParams[4] = progress + 1;
			value5.setText("" + maParams[4]);
			value5.setSelection(value5.getText().length());
			break;

		case R.id.seekBar6:
			maParams[5] = progress + 1;
			value6.setText("" + maParams[5]);
			value6.setSelection(value6.getText().length());
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Persists the whole array once a drag ends rather than on every progress step.
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.setMAParams(maParams);
	}

	/**
	 * Parses one row's field and clamps it into [mMin, mMax]. It stores the result in the row's
	 * maParams slot, moves the matching bar to value minus one and saves through the manager.
	 */
	public class MyTextWatcher implements TextWatcher {
		private EditText mEditText = null; 

		public MyTextWatcher(EditText editText, int min ,int max,int seekbar) {
			mEditText = editText;
			mMin = min;
			mMax = max;
			seekBar = seekbar;
		}

		/**
		 * Last parsed and clamped value of this field.
		 */
		private int current;
		private int mMin = 0;
		private int mMax = 0;
		/**
		 * 1-based row index choosing the maParams slot and seek bar.
		 */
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

				// Empty or non-numeric text throws here, and the catch below drops the edit,
				// leaving maParams unchanged.
				this.current = Integer.valueOf(s.toString());

				// Values under the minimum are raised for storage only; the field keeps showing
				// what was typed, e.g. "0" is stored as 1.
				if(this.mMin > this.current) {
					this.current = this.mMin;
				}

				// Values over the maximum are stored as the maximum and the field is rewritten,
				// e.g. "300" becomes "250". That setText re-enters this watcher with the in-range
				// text.
				if(this.mMax < this.current) {
					this.current = this.mMax;
					this.mEditText.setText("" + this.mMax);
				}

				mEditText.setSelection(mEditText.getText().length());
				if (seekBar == 1) {
					maParams[0] = this.current;
					getSeekBar1(SettingMa.this).setProgress(maParams[0] - 1);
				} else if (seekBar == 2) {
					maParams[1] = this.current;
					getSeekBar2(SettingMa.this).setProgress(maParams[1] - 1);
				} else if (seekBar == 3) {
					maParams[2] = this.current;
					getSeekBar3(SettingMa.this).setProgress(maParams[2] - 1);
				} else if (seekBar == 4) {
					maParams[3] = this.current;
					getSeekBar4(SettingMa.this).setProgress(maParams[3] - 1);
				} else if (seekBar == 5) {
					maParams[4] = this.current;
					getSeekBar5(SettingMa.this).setProgress(maParams[4] - 1);
				} else if (seekBar == 6) {
					maParams[5] = this.current;
					getSeekBar6(SettingMa.this).setProgress(maParams[5] - 1);
				}

				// Uses the paramManager field set by gotoRefreshSet. If it is still null, the
				// catch swallows the exception after the slot and seek bar were already updated.
				paramManager.setMAParams(maParams);


			}
			catch(Exception e) {
			}
		}

	}
	/**
	 * Static accessors through which MyTextWatcher reaches the enclosing activity's private seek
	 * bars.
	 */
	public static SeekBar getSeekBar1(SettingMa settingMa) {
		return settingMa.seekBar1;
	}

	public static SeekBar getSeekBar2(SettingMa settingMa) {
		return settingMa.seekBar2;
	}

	public static SeekBar getSeekBar3(SettingMa settingMa) {
		return settingMa.seekBar3;
	}

	public static SeekBar getSeekBar4(SettingMa settingMa) {
		return settingMa.seekBar4;
	}

	public static SeekBar getSeekBar5(SettingMa settingMa) {
		return settingMa.seekBar5;
	}

	public static SeekBar getSeekBar6(SettingMa settingMa) {
		return settingMa.seekBar6;
	}

}
