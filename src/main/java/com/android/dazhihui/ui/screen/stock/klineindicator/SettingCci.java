/*
 * Lets the user edit one integer parameter, ranged from 2 to 100, with a seek bar and a text
 * field. gotoRefreshSet loads the one-element array from KChartParamManager into cciParams and
 * shows it in both widgets. Dragging or typing changes cciParams[0] and copies it into the other
 * widget. The array goes back to the manager when a drag ends and after each accepted text edit.
 * Reset restores the manager's default before reloading.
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

public class SettingCci extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private View header;
	private View mFinishActicity;
	private View reset;
	
	private SeekBar seekBar1;
	private EditText value1;
	
	public KChartParamManager paramManager = null;
	public int[] cciParams = null;
	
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
		setContentView(R.layout.setting_cci_activity);
		header = findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		reset = findViewById(R.id.reset);
		mFinishActicity.setOnClickListener(this);
		reset.setOnClickListener(this);
		
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		
		value1 = (EditText) findViewById(R.id.value1);
		// The range 2..100 matches the offset of 2 between the value and the bar progress.
		value1.addTextChangedListener(new MyTextWatcher(value1,2,100,1));
		
		seekBar1.setOnSeekBarChangeListener(this);
		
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
		// Skips changes made by setProgress in code, such as the watcher's, so the text being
		// typed isn't replaced.
		if (!isFromUser) {
			return;
		}
		int id = seekBar.getId();
		if(id == R.id.seekBar1){
			// Progress 0 is the value 2, so progress 12 stores 14.
			cciParams[0] = progress + 2;
			value1.setText(""+(cciParams[0]));
			EditText editText = value1;  
	        Editable ea = value1.getText();  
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
		// Stores the array only at the end of a drag; during the drag, only cciParams and the text
		// change.
		paramManager.setCCIParams(cciParams);
	}
	
	private void gotoRefreshSet(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		cciParams = paramManager.getCCIParams();
		// Expects a single value; otherwise the widgets keep their layout defaults.
		if(null == cciParams || cciParams.length != 1){
			return;
		}
		value1.setText("" + cciParams[0]);
		
		// A stored 14 gives progress 12.
		seekBar1.setProgress(cciParams[0] - 2);
	}
	
	private void reset(){
		paramManager = KChartParamManager.getInstance();
		if (null == paramManager) {
			return;
		}
		paramManager.resetCCIParams();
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
				// Empty text, for example after every digit is deleted, throws here; the catch
				// ignores it and the stored value stays.
				current = Integer.valueOf(s.toString());
				
				if (mMin > current) {
					current = mMin;
				}
				// "150" is rewritten to "100", which runs this method again with 100; "1" is
				// stored as 2 but still shows "1" on screen.
				if (mMax < current) {
					current = mMax;
					mEditText.setText("" + mMax);
				}
				EditText editText = mEditText;
				Editable ea = mEditText.getText();
				int sst = ea.length();
				editText.setSelection(sst);
				
				if(seekBar == 1){
					cciParams[0] = current;
					seekBar1.setProgress(cciParams[0] - 2);
				}
				// Uses the manager instance that gotoRefreshSet assigned to the field.
				paramManager.setCCIParams(cciParams);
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
