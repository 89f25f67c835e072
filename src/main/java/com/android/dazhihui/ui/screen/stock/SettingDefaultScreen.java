/*
 * Lets the user pick a page from a radio group and a daily begin/end time, and stores them as ints
 * in the "DefaultScreen" preferences file. init sets the layout, then initData loads the stored
 * values, or the DEFAULT_ constants, into fields, then initViews shows them and wires listeners
 * that change only those in-memory fields. Nothing is written until the header child tagged 3
 * calls saveTheData; the child tagged 0 finishes without saving.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class SettingDefaultScreen extends BaseActivity implements DzhHeader.TitleCreator{
	
	/**
	 * Each checked id maps to a (mSwitchPage, mPageTabIndex) pair; two buttons share one switch
	 * value and differ only by tab index.
	 */
	private RadioGroup mRgScreen = null;			//选择页面的单选按钮组
	private TextView tvBeginTime;		//开始时间
	private TextView tvEndTime;		//停止时间
	private RelativeLayout rlBeginTime;
	private RelativeLayout rlEndTime;
	private DzhHeader mTitleView;
	
	/**
	 * One dialog is shared by both time rows; each row click replaces its OnTimeSet callback, so a
	 * picked time goes to whichever row was clicked last.
	 */
	private TimePickerDialog mTpDialog = null;
	
	private int mSwitchPage = DEFAULT_SWITCH_PAGE;
	private int mPageTabIndex = DEFAULT_PAGE_TAB_INDEX;
	private int mBeginHour = 0;
	private int mBeginMinute = DEFAULT_BEGIN_MINUTE;
	private int mEndHour = 0;
	private int mEndMinute = DEFAULT_END_MINUTE;
	
	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;
	
	public static final String DEFAULT_SCREEN_SP_NAME = "DefaultScreen";
	public static final String DEFAULT_SCREEN_PAGE_SWITCH_TAG ="Page_Switch_Tag";
	public static final String DEFAULT_SCREEN_PAGE_TAB_INDEX_TAG = "Page_Tab_Index_Tag";
	public static final String DEFAULT_SCREEN_BEGIN_HOUR_TAG = "Begin_Hour_Tag";
	public static final String DEFAULT_SCREEN_BEGIN_MINUTE_TAG ="Begin_Minute_Tag";
	public static final String DEFAULT_SCREEN_END_HOUR_TAG ="End_Hour_Tag";
	public static final String DEFAULT_SCREEN_END_MINUTE_TAG ="End_Minute_Tag";
	
	public static final int DEFAULT_SWITCH_PAGE = 0;
	public static final int DEFAULT_PAGE_TAB_INDEX = 0;
	//默认开始时间9:00
	public static final int DEFAULT_BEGIN_HOUR = 9;
	public static final int DEFAULT_BEGIN_MINUTE = 0;
	//默认停止时间16:00
	public static final int DEFAULT_END_HOUR = 16;
	public static final int DEFAULT_END_MINUTE = 0;
	
	public SettingDefaultScreen(){
	}
	
	/**
	 * Must run before initViews, which reads these fields to fill the texts and pick the checked
	 * button.
	 */
	private void initData(){
		
		mSp = getSharedPreferences(DEFAULT_SCREEN_SP_NAME, MODE_PRIVATE);
		mSwitchPage = mSp.getInt(DEFAULT_SCREEN_PAGE_SWITCH_TAG, DEFAULT_SWITCH_PAGE);
		mPageTabIndex = mSp.getInt(DEFAULT_SCREEN_PAGE_TAB_INDEX_TAG, DEFAULT_PAGE_TAB_INDEX);
		mBeginHour = mSp.getInt(DEFAULT_SCREEN_BEGIN_HOUR_TAG, DEFAULT_BEGIN_HOUR);
		mBeginMinute = mSp.getInt(DEFAULT_SCREEN_BEGIN_MINUTE_TAG, DEFAULT_BEGIN_MINUTE);
		mEndHour = mSp.getInt(DEFAULT_SCREEN_END_HOUR_TAG, DEFAULT_END_HOUR);
		mEndMinute = mSp.getInt(DEFAULT_SCREEN_END_MINUTE_TAG, DEFAULT_END_MINUTE);	
	}
	
	private void initViews(){
		
		mTitleView = (DzhHeader)findViewById(R.id.customHeader);
		mTitleView.create(this, this);
		mRgScreen = (RadioGroup)findViewById(R.id.rgScreen);
		rlBeginTime = (RelativeLayout)findViewById(R.id.rl_begintime);
		rlEndTime = (RelativeLayout)findViewById(R.id.rl_endtime);
		tvBeginTime = (TextView)findViewById(R.id.tv_begintime);
		tvEndTime = (TextView)findViewById(R.id.tv_endtime);
		
		mTpDialog = new TimePickerDialog(SettingDefaultScreen.this);
		
		if (!DzhConstCustom.isSupportMineTab()) {
            this.findViewById(R.id.rbMine).setVisibility(View.GONE);
        }
		
		setTime2Text(tvBeginTime, mBeginHour, mBeginMinute);
		setTime2Text(tvEndTime, mEndHour, mEndMinute);
		
		// Registered before the check() calls below, so restoring the stored choice also runs this
		// listener and rewrites both fields from the checked id.
		mRgScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rbHome){
					mSwitchPage = 0;
					mPageTabIndex = 0;
				}else if(checkedId == R.id.rbSelf){
					mSwitchPage = 268435456;
					mPageTabIndex = 0;
				}else if(checkedId == R.id.rbMarket){
					mSwitchPage = 268435456;
					mPageTabIndex = 1;
				}else if(checkedId == R.id.rbInfo){
					mSwitchPage = 536870912;
					mPageTabIndex = 0;
				}else if(checkedId == R.id.rbTrade){
					mSwitchPage = 805306368;
					mPageTabIndex = 0;
				}else if(checkedId == R.id.rbMine){
					mSwitchPage = 1073741824;
					mPageTabIndex = 0;
				}
			}
		});
		
		// Maps the stored pair back to a button: with switch 268435456, tab 0 checks rbSelf and
		// any other tab checks rbMarket, whose listener then sets the tab to 1. An unmatched value
		// checks nothing and leaves the fields as loaded.
		switch(mSwitchPage){
		case 0:
			mRgScreen.check(R.id.rbHome);
		break;
		case 268435456:
			if(mPageTabIndex == 0){
				mRgScreen.check(R.id.rbSelf);
			}else{
				mRgScreen.check(R.id.rbMarket);
			}
		break;
		case 536870912:
			mRgScreen.check(R.id.rbInfo);
		break;
		case 805306368:
			mRgScreen.check(R.id.rbTrade);
		break;
		case 1073741824:
			mRgScreen.check(R.id.rbMine);
		break;
		default:
		break;
		}
		
		rlBeginTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTpDialog.setTitle("起始时间");
				mTpDialog.showInTime(mBeginHour, mBeginMinute);
				mTpDialog.setOnTimeSet(new TimePickerDialog.OnTimeSet() {
					@Override
					public void timeSet(int hour, int minute) {
						// A new begin time is kept only if it is strictly before the current end;
						// otherwise the old value and text stay and a toast explains why.
						if(isTimeValid(hour, minute, mEndHour, mEndMinute) == true){
							mBeginHour = hour;
							mBeginMinute = minute;
							setTime2Text(tvBeginTime, mBeginHour, mBeginMinute);
						}else{
							showToast("起始时间必须在截止时间在之前");
						}
					}
				});
			}
		});
		rlEndTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				mTpDialog.setTitle("截止时间");
				mTpDialog.showInTime(mEndHour, mEndMinute);
				mTpDialog.setOnTimeSet(new TimePickerDialog.OnTimeSet() {
					@Override
					public void timeSet(int hour, int minute) {
						// Mirror of the begin check: the new end must be strictly after the
						// current begin.
						if(isTimeValid(mBeginHour, mBeginMinute, hour, minute) == true){
							mEndHour = hour;
							mEndMinute = minute;
							setTime2Text(tvEndTime, mEndHour, mEndMinute);
						}else{
							showToast("截止时间必须在起始时间之后");
						}
					}
				});
			}
		});
	}

	/**
	 * The editor is created on first save and reused afterwards; commit writes synchronously, and
	 * the success toast is shown without checking its result.
	 */
	private void saveTheData(){
		if(mEditor == null){
			mEditor = mSp.edit();
		}
		mEditor.putInt(DEFAULT_SCREEN_PAGE_SWITCH_TAG, mSwitchPage);
		mEditor.putInt(DEFAULT_SCREEN_PAGE_TAB_INDEX_TAG, mPageTabIndex);
		mEditor.putInt(DEFAULT_SCREEN_BEGIN_HOUR_TAG, mBeginHour);
		mEditor.putInt(DEFAULT_SCREEN_BEGIN_MINUTE_TAG, mBeginMinute);
		mEditor.putInt(DEFAULT_SCREEN_END_HOUR_TAG, mEndHour);
		mEditor.putInt(DEFAULT_SCREEN_END_MINUTE_TAG, mEndMinute);
		mEditor.commit();
		showToast("保存成功");
	}
	
	/**
	 * Compares minutes since midnight, e.g. 9:00 is 540 and 16:00 is 960, so 540 < 960 is valid;
	 * equal times are rejected.
	 */
	private boolean isTimeValid(int beginHour, int beginMinute, int endHour, int endMinute){
		int beginMinutes = beginHour * 60 + beginMinute;
		int endMinutes = endHour * 60 + endMinute;
		if(beginMinutes >= endMinutes){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Pads only the minute, so hour 9 and minute 5 show as "9:05".
	 */
	private void setTime2Text(TextView tv, int hour, int minute){
		tv.setText(new StringBuilder().append(hour).append(":").append(minute < 10 ? "0" + minute : minute).toString());
	}
	
	private void showToast(String content){
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
    @Override
    public void changeLookFace(LookFace lookface) {
    	super.changeLookFace(lookface);
    	mTitleView.changeLookFace();
    }
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 16680;
		titleObjects.mRightStr = "保存";
		titleObjects.mTitle = getString(R.string.SystemSettingMenu_DefaultScreen);
		titleObjects.mListener = new DzhHeader.OnChildClickedListener() {
			@Override
			public boolean OnChildClick(View v) {
				// The clicked child's tag must be an Integer, or the unboxing cast fails; tags
				// other than 0 and 3 do nothing but still report the click as handled.
				int viewId = (Integer)v.getTag();
				switch(viewId){
				case 0:
					finish();
					break;
				case 3:
					saveTheData();
					break;
				}
				return true;
			}
		};
	}
	
	@Override
	public void getTitle(DzhHeader header) {
	}
	
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.setting_default_page);
		initData();
		initViews();
	}
}
