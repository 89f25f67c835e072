/*
 * Lets the user edit three integer parameters, each from 1 to 300, with paired seek bars and text
 * fields. init wires the widgets and calls gotoRefreshSet, which loads the array from
 * KChartParamManager into biasParams and fills both widget sets. Dragging a bar or typing a number
 * changes that shared array in place and copies the value into the other widget. The array goes
 * back to the manager when a drag ends and after each accepted text edit. Reset restores the
 * manager's defaults and then reloads the screen.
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

public class SettingBias extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private View header;
	private View mFinishActicity;
	private View reset;
	
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	
	private EditText value1;
	private EditText value2;
	private EditText value3;
	
	public KChartParamManager paramManager = null;
	/**
	 * Taken from the manager's getter and edited in place; indexes 0, 1 and 2 pair with seekBar1,
	 * seekBar2 and seekBar3.
	 */
	public int[] biasParams = null;
	
	/**
	 * Recolors the header for the black or white theme; the null check skips this until init has
	 * looked up header.
	 */
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		if (null == face) {
			return;
		}
		switch (face) {
		case BLACK:
			if (null != header) {
				header.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
			}
			break;
		case WHITE:
			if (null != header) {
				header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			}
			break;
		}
	}
	
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.setting_bias_activity);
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
		// Each watcher clamps its field to 1..300 and writes to the array slot named by its last
		// argument.
		value1.addTextChangedListener(new MyTextWatcher(value1,1,300,1));
		value2.addTextChangedListener(new MyTextWatcher(value2,1,300,2));
		value3.addTextChangedListener(new MyTextWatcher(value3,1,300,3));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		
		// Runs after the listeners are attached, so filling the fields also pushes each value
		// through the watchers to the bars.
		gotoRefreshSet();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.reset) {
			reset();
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
		int id = seekBar.getId();
		if(id == R.id.seekBar1){
			biasParams[0] = progress + 1;
			value1.setText(""+(biasParams[0]));
			EditText editText = value1;  
	        Editable ea = value1.getText();  
	        int sst = ea.length();  
	        // Moves the caret to the end of the rewritten text.
	        editText.setSelection(sst);
		}else if(id == R.id.seekBar2){
			biasParams[1] = progress + 1;
			value2.setText(""+(biasParams[1]));
			EditText editText = value2;  
	        Editable ea = value2.getText();  
	        int sst = ea.length();  
	        editText.setSelection(sst);
		}else if(id == R.id.seekBar3){
			biasParams[2] = progress + 1;
			value3.setText(""+(biasParams[2]));
			EditText editText = value3;  
	        Editable ea = value3.getText();  
	        int sst = ea.length();  
	        editText.setSelection(sst);
		}
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves only when a drag ends; progress changes during the drag just edit biasParams and
		// the text.
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		paramManager.setBIASParams(biasParams);
	}
	
	private void gotoRefreshSet(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		biasParams = paramManager.getBIASParams();
		// If the array is missing or not three long, the widgets keep their layout defaults.
		if(null == biasParams || biasParams.length != 3){
			return;
		}
		value1.setText("" + biasParams[0]);
		value2.setText("" + biasParams[1]);
		value3.setText("" + biasParams[2]);
		
		seekBar1.setProgress(biasParams[0] - 1);
		seekBar2.setProgress(biasParams[1] - 1);
		seekBar3.setProgress(biasParams[2] - 1);
	}
	
	private void reset(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		paramManager.resetBIASParams();
		gotoRefreshSet();
	}
	
	/**
	 * Keeps one field within mMin..mMax and copies its parsed value into the array slot and bar
	 * chosen by seekBar (1 to 3).
	 */
	public class MyTextWatcher implements TextWatcher{
		
		private EditText mEditText;
		private int mMin = 0;
		private int mMax = 0;
		private int seekBar = 0;
		private int current;

		public MyTextWatcher(EditText editText, int mMin, int mMax, int number) {
			mEditText = editText;
			this.mMin = mMin;
			this.mMax = mMax;
			seekBar = number;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try{
				System.out.println("s = " + s);
				if (mEditText == null) {
					return;
				}
				// Empty or non-numeric text throws here, and the catch below drops the edit, so
				// nothing is stored.
				current = Integer.valueOf(s.toString());
				
				// A value below mMin is raised for storage, but the text stays as typed. A value
				// above mMax is also rewritten: "500" becomes "300", which runs this method again
				// with 300.
				if (mMin > current) {
					current = mMin;
				}
				if (mMax < current) {
					current = mMax;
					mEditText.setText("" + mMax);
				}
				EditText editText = mEditText;
				Editable ea = mEditText.getText();
				int sst = ea.length();
				editText.setSelection(sst);
				
				if(seekBar == 1){
					biasParams[0] = current;
					seekBar1.setProgress(biasParams[0] - 1);
				}else if(seekBar == 2){
					biasParams[1] = current;
					seekBar2.setProgress(biasParams[1] - 1);
				}else if(seekBar == 3){
					biasParams[2] = current;
					seekBar3.setProgress(biasParams[2] - 1);
				}
				paramManager.setBIASParams(biasParams);
			}catch(Exception e){
			
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
	}
}
