/*
 * Lets the user edit two integer parameters with paired seek bars and text fields: the first
 * ranges from 5 to 300, the second from 1 to 10. gotoRefreshSet loads the array from
 * KChartParamManager into bollParams and fills both widget pairs. Bar drags and text edits then
 * change that array in place and copy the value into the other widget. The array goes back to the
 * manager when a drag ends and after each accepted text edit. Reset restores the manager's
 * defaults before reloading.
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

public class SettingBoll extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private View header;
	private View mFinishActicity;
	private View reset;
	
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	
	private EditText value1;
	private EditText value2;
	
	public KChartParamManager paramManager = null;
	/**
	 * Index 0 pairs with seekBar1 and value1, and index 1 with seekBar2 and value2.
	 */
	public int[] bollParams = null;
	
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
		setContentView(R.layout.setting_boll_activity);
		header = findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		reset = findViewById(R.id.reset);
		mFinishActicity.setOnClickListener(this);
		reset.setOnClickListener(this);
		
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		
		value1 = (EditText) findViewById(R.id.value1);
		value2 = (EditText) findViewById(R.id.value2);
		// The ranges differ per field, and each bar offset used below equals its minimum: 5 for
		// the first field, 1 for the second.
		value1.addTextChangedListener(new MyTextWatcher(value1,5,300,1));
		value2.addTextChangedListener(new MyTextWatcher(value2,1,10,2));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		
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
		// setProgress calls made in code, by the watcher or by gotoRefreshSet, stop here, so they
		// don't rewrite the text the watcher is handling.
		if (!isFromUser) {
			return;
		}
		int id = seekBar.getId();
		if(id == R.id.seekBar1){
			// Progress 0 maps to 5, so progress 15 stores 20.
			bollParams[0] = progress + 5;
			value1.setText(""+(bollParams[0]));
			EditText editText = value1;  
	        Editable ea = value1.getText();  
	        int sst = ea.length();  
	        editText.setSelection(sst);
		}else if(id == R.id.seekBar2){
			bollParams[1] = progress + 1;
			value2.setText(""+(bollParams[1]));
			EditText editText = value2;  
	        Editable ea = value2.getText();  
	        int sst = ea.length();  
	        editText.setSelection(sst);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		// Saves only at the end of a drag; moves during the drag change just bollParams and the
		// text.
		paramManager.setBOLLParams(bollParams);
	}
	
	private void gotoRefreshSet(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		bollParams = paramManager.getBOLLParams();
		// Expects exactly two values; otherwise the widgets keep their layout defaults.
		if(null == bollParams || bollParams.length != 2){
			return;
		}
		value1.setText("" + bollParams[0]);
		value2.setText("" + bollParams[1]);
		
		// Subtracts each minimum to get the bar position, so a stored 20 gives progress 15.
		seekBar1.setProgress(bollParams[0] - 5);
		seekBar2.setProgress(bollParams[1] - 1);
	}
	
	private void reset(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		paramManager.resetBOLLParams();
		gotoRefreshSet();
	}
	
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
				// Empty or non-numeric text throws here, and the catch drops the edit.
				current = Integer.valueOf(s.toString());
				
				// In the first field, typing "2" stores 5 and sets progress 0 while the text still
				// reads "2". In the second field, an over-range entry such as "12" is rewritten to
				// "10".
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
					bollParams[0] = current;
					seekBar1.setProgress(bollParams[0] - 5);
				}else if(seekBar == 2){
					bollParams[1] = current;
					seekBar2.setProgress(bollParams[1] - 1);
				}
				paramManager.setBOLLParams(bollParams);
			}catch(Exception e){
			
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
	}}
