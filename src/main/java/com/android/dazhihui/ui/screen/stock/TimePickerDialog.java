/*
 * Wraps a 24-hour TimePicker in a dialog without a window title. showInTime presets the hour and
 * minute and shows the dialog, and the button reports the picked time through the OnTimeSet
 * callback before dismissing.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.dazhihui.R;

public class TimePickerDialog extends Dialog {
	private TimePicker mTp = null;
	private TextView mTvTitle = null;
	private Button	mBtn = null;
	private OnTimeSet mOnTimeSet = null;
	public interface OnTimeSet{		
		public void timeSet(int hour,int minute);
	};
	
	public TimePickerDialog(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timepicker_layout);
		mTp = (TimePicker)findViewById(R.id.tpTime);
		// Stops the picker's child views from taking focus, so its inner fields cannot be focused
		// for editing.
		mTp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTvTitle = (TextView)findViewById(R.id.title);
		mBtn = (Button)findViewById(R.id.btn);
		mTp.setIs24HourView(true);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, the button does nothing and the dialog stays open.
				if( mOnTimeSet != null){
					mOnTimeSet.timeSet(getCurrentHour(), getCurrentMinute());
					dismiss();
				}
			}
		});
	}
	
	/**
	 * Sets the layout's title TextView, since the window title feature is turned off in init.
	 */
	public void setTitle(String tl){
		mTvTitle.setText(tl);
	}
	
	public void setOnTimeSet( OnTimeSet os){
		mOnTimeSet = os;
	}
	
	public void showInTime( int h, int m){
		mTp.setCurrentHour(h);
		mTp.setCurrentMinute(m);
		this.show();
	}
	
	public int getCurrentHour(){
		return mTp.getCurrentHour();
	}
	public int getCurrentMinute(){
		return mTp.getCurrentMinute();
	}
}
