/*
 * Screen for choosing how often a price alert fires: the first time only, or the first time on
 * each trading day. The choice lives in PreferencesManager under one key and is written as 0 or 1
 * as soon as a row is tapped. updateView then reads it back to move the check mark and rewrite the
 * notice, so Save and back only close the screen, since nothing is left to store.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

public class AddWarningSetRateActivity extends BaseActivity implements View.OnClickListener{
	private View mDzhHeader;
	
	private View one_time_rl;
	private View one_time_iv;
	private View every_day_time_rl;
	private View every_day_time_iv;
	private Button save;
	
	private TextView warning_set_rate_notice;
	
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				if (mDzhHeader != null) {
					mDzhHeader.setBackgroundColor(getResources().getColor(
							R.color.theme_black_head_bg_color));
				}
				break;
			case WHITE:
				if (mDzhHeader != null) {
					mDzhHeader.setBackgroundColor(getResources().getColor(
							R.color.theme_white_head_bg_color));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.message_warn_set_rate_activity);
		
		mDzhHeader = findViewById(R.id.title_layout);
		View title_back = findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_str);
		title_name.setText("提醒频率");// 标题
		title_back.setOnClickListener(this);
		
		one_time_rl = findViewById(R.id.one_time_rl);
		every_day_time_rl = findViewById(R.id.every_day_time_rl);
		
		one_time_iv = findViewById(R.id.one_time_iv);
		every_day_time_iv = findViewById(R.id.every_day_time_iv);
		
		save = (Button) findViewById(R.id.save);
		
		warning_set_rate_notice = (TextView) findViewById(R.id.warning_set_rate_notice);
		
		one_time_rl.setOnClickListener(this);
		every_day_time_rl.setOnClickListener(this);
		save.setOnClickListener(this);
		
		updateView();
		
		changeLookFace(mLookFace);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if( id == R.id.save || id == R.id.title_back){
			finish();
		}else if(id == R.id.one_time_rl){
			// 设置最后一次选择
			PreferencesManager.getInstance().setInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 0);
			updateView();
		}else if(id == R.id.every_day_time_rl){
			// 设置最后一次选择
			PreferencesManager.getInstance().setInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 1);
			updateView();
		}
	}
	
	public void updateView(){
		String change = "";
		// Only a stored 1 selects the every-trading-day row. 0 and every other value fall to the
		// first-time branch.
		if(PreferencesManager.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name") == 1){
			one_time_iv.setVisibility(View.INVISIBLE);
			every_day_time_iv.setVisibility(View.VISIBLE);
			change = "每个交易日第一次";
		}else{
			one_time_iv.setVisibility(View.VISIBLE);
			every_day_time_iv.setVisibility(View.INVISIBLE);
			change = "第一次";
		}
		// Wraps the chosen phrase in a red font tag so Html.fromHtml colors it. With 1 stored, the
		// notice shows the sentence with 每个交易日第一次 in red.
		change = "<font color='#e20a09'>"+change+"</font>";
		warning_set_rate_notice.setText(Html.fromHtml("当股票多次达到提醒目标价时，仅"+change+"到价时提醒。"));
	}
}
