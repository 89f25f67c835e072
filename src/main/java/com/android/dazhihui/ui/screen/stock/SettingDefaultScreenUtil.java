/*
 * Reads the values saved by SettingDefaultScreen from the same preferences file, keys and
 * defaults, without needing that screen to be open. Each call opens the file afresh, so it
 * reflects the last commit, and with nothing saved yet the defaults apply: page 0, tab 0 and a
 * 9:00–16:00 window.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.dazhihui.DzhApplication;

import java.util.Calendar;

public class SettingDefaultScreenUtil {
	
	/**
	 * 判断当前时间是否在设定的时间段内
	 * 
	 * @return 在设定的时间段内返回true,否则返回false
	 */
	public static boolean isInSettingTime(){
		SharedPreferences sp = DzhApplication.getAppInstance().getSharedPreferences(SettingDefaultScreen.DEFAULT_SCREEN_SP_NAME, Context.MODE_PRIVATE);
		int beginHourTag = sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_BEGIN_HOUR_TAG, SettingDefaultScreen.DEFAULT_BEGIN_HOUR);
		int beginMinuteTag = sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_BEGIN_MINUTE_TAG, SettingDefaultScreen.DEFAULT_BEGIN_MINUTE);
		int endHourTag = sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_END_HOUR_TAG, SettingDefaultScreen.DEFAULT_END_HOUR);
		int endMinuteTag = sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_END_MINUTE_TAG, SettingDefaultScreen.DEFAULT_END_MINUTE);
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
	    int currentMinute = calendar.get(Calendar.MINUTE);
	    // All three times become minutes since midnight; with the defaults the window is 540 to
	    // 960.
	    int currentTimeInMinutes = currentHour * 60 + currentMinute;
	    int beginTimeInMinutes = beginHourTag * 60 + beginMinuteTag;
	    int endTimeInMinutes = endHourTag * 60 + endMinuteTag;
		// Both ends are inclusive, unlike the screen's strict check: at 16:00 the current value
		// 960 equals the end, so this returns true. The window never wraps past midnight.
		if(currentTimeInMinutes >= beginTimeInMinutes &&
				currentTimeInMinutes <= endTimeInMinutes){
			return true;
		}else{
			return false;
		}
	}
	
	public static int getSwitchPage(){
		SharedPreferences sp = DzhApplication.getAppInstance().getSharedPreferences(SettingDefaultScreen.DEFAULT_SCREEN_SP_NAME, Context.MODE_PRIVATE);
		return sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_PAGE_SWITCH_TAG,SettingDefaultScreen.DEFAULT_SWITCH_PAGE);
	}
	
	public static int getPageTabIndex(){
		SharedPreferences sp = DzhApplication.getAppInstance().getSharedPreferences(SettingDefaultScreen.DEFAULT_SCREEN_SP_NAME, Context.MODE_PRIVATE);
		return sp.getInt(SettingDefaultScreen.DEFAULT_SCREEN_PAGE_TAB_INDEX_TAG, SettingDefaultScreen.DEFAULT_PAGE_TAB_INDEX);
	}
}
