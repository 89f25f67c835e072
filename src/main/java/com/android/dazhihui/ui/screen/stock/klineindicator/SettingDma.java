/*
 * Edits the three DMA parameters, each shown as a text field paired with a seek bar, and saves
 * them through the KChartParamManager singleton. init wires the views and listeners, then
 * gotoRefreshSet loads the stored array into dmaParams and fills the fields and bars. A bar drag
 * writes the new value into dmaParams and the field. A field's MyTextWatcher clamps typed text,
 * writes it into the same array, moves the bar and saves. dmaParams is the one array every path
 * mutates.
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

/**
 * 修改DMA参数
 */
public class SettingDma extends BaseActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener
{
	private View header;
	private View mFinishActicity;
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private EditText value1;
	private EditText value2;
	private EditText value3;
	private View reset;
	public KChartParamManager paramManager = null;
	/**
	 * Slots 0..2 map to value1..3 and seekBar1..3. A bar's progress is the value minus that slot's
	 * minimum (2, 10, 1), so a first parameter of 12 sits at progress 10.
	 */
	public int[] dmaParams = null;

	@Override
	public void changeLookFace(LookFace face)
	{
		super.changeLookFace(face);
		if(face==null)return;
		// Only BLACK and WHITE recolor the header. header is set only in init, so the null checks
		// cover theme changes that arrive earlier.
		switch(face){
			case BLACK:
				if(header!=null)header.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
			break;
			case WHITE:
				if(header!=null)header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			break;
		}
	}
	@Override
	public void init(Bundle savedInstanceState)
	{
		setContentView(R.layout.setting_dma_activity);
		header=findViewById(R.id.header);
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

		// The arguments are the field, its minimum, its maximum, and the 1-based dmaParams slot
		// the watcher writes. The minimums match the bar offsets used in gotoRefreshSet and
		// onProgressChanged.
		value1.addTextChangedListener(new MyTextWatcher(value1,2,500,1));
		value2.addTextChangedListener(new MyTextWatcher(value2,10,500,2));
		value3.addTextChangedListener(new MyTextWatcher(value3,1,500,3));

		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		gotoRefreshSet();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_menu_left:

			finish();
			break;
		case R.id.reset:
			reset();
			break;
		default:
			break;
		}
	}
	/**
	 * 加载DMA参数
	 */
	private void gotoRefreshSet() {
		paramManager = KChartParamManager.getInstance();
		if(paramManager==null)return;
		// The manager and array are assigned before the fields are filled because setText fires
		// each field's MyTextWatcher, which writes into dmaParams and calls setDMAParams with it.
		dmaParams = paramManager.getDMAParams();
		// With a missing or wrong-length array, the fields and bars keep whatever they showed.
		if(dmaParams==null || dmaParams.length!=3)return ;
		value1.setText("" + dmaParams[0]);
		value2.setText("" + dmaParams[1]);
		value3.setText("" + dmaParams[2]);
		seekBar1.setProgress(dmaParams[0] - 2);
		seekBar2.setProgress(dmaParams[1] - 10);
		seekBar3.setProgress(dmaParams[2] - 1);
	}
	/** 点击“重置”恢复默认*/
	private void reset() {
		paramManager = KChartParamManager.getInstance();
		if(paramManager==null)return;
		// Resetting in the manager and then reloading keeps the fields, bars and dmaParams in
		// step.
		paramManager.resetDMAParams();
		gotoRefreshSet();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic setProgress calls from gotoRefreshSet and the watchers stop here, so only
		// drags change the array and text.
		if (!fromUser) {
			return;
		}
		int id = seekBar.getId();
		if(id==R.id.seekBar1){
			dmaParams[0] = progress + 2;
			// This setText fires MyTextWatcher, which also saves the array, so every drag step is
			// stored, not only the final one in onStopTrackingTouch.
			value1.setText("" + dmaParams[0]);
			value1.setSelection(value1.getText().length());
		}else if(id==R.id.seekBar2){
			dmaParams[1] = progress + 10;
			value2.setText("" + dmaParams[1]);
			value2.setSelection(value2.getText().length());
		}else if(id==R.id.seekBar3){
			dmaParams[2] = progress + 1;
			value3.setText("" + dmaParams[2]);
			value3.setSelection(value3.getText().length());
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		paramManager = KChartParamManager.getInstance();
		if(paramManager==null)return;
		paramManager.setDMAParams(dmaParams);
	}
	public class MyTextWatcher implements TextWatcher {

        private EditText mEditText;
        private int current ;
        private int mMin = 0;
        private int mMax = 0;
        private int seekBar = 0;

        public MyTextWatcher(EditText mEditText, int mMin, int mMax, int seekBar) {
            this.mEditText = mEditText;
            this.mMin = mMin;
            this.mMax = mMax;
            this.seekBar = seekBar;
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
            	System.out.println("s = "+s);
                if (mEditText == null) return;
                // Empty or non-numeric text makes Integer.valueOf throw, and the catch then leaves
                // dmaParams and the saved values unchanged.
                current = Integer.valueOf(s.toString());
                // A value under the minimum is stored as the minimum while the field keeps the
                // typed text, so the first digit of a longer number is not overwritten.
                if (mMin > current) {
                	current = mMin;
                }
                if (mMax < current) {
                	current = mMax;
                    // Rewriting the text re-enters this method with the maximum. For example,
                    // typing 600 into value1 stores 500 and puts seekBar1 at progress 498.
                    mEditText.setText("" + mMax);
                }
                mEditText.setSelection(mEditText.getText().length());

                if(seekBar==1){
                	dmaParams[0] = current ;
                	// setProgress calls onProgressChanged only when the progress differs. That
                	// call is not from the user, so it leaves the field text as typed.
                	getSeekBar1(SettingDma.this).setProgress(dmaParams[0] - 2);
                    
                }else if(seekBar==2){
                	dmaParams[1] = current ;
                    getSeekBar2(SettingDma.this).setProgress(dmaParams[1] - 10);
                }else if(seekBar==3){
                	dmaParams[2] = current ;
                    getSeekBar3(SettingDma.this).setProgress(dmaParams[2] - 1);
                }
                paramManager.setDMAParams(dmaParams);
              
            } catch (Exception e) {

            }
        }
    }
	/**
	 * Returns the field as is; the watchers pass SettingDma.this to reach their bar.
	 */
	public static SeekBar getSeekBar1(SettingDma dma) {
		return dma.seekBar1;
	}
	public static SeekBar getSeekBar2(SettingDma dma) {
		return dma.seekBar2;
	}
	public static SeekBar getSeekBar3(SettingDma dma) {
		return dma.seekBar3;
	}

}
