/*
 * Shows the gap setting screen, a fixed layout whose only wired control is the header's left
 * button, which closes the activity. changeLookFace recolors the header for the black and white
 * themes.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 跳空缺口
 */
public class SettingGap extends BaseActivity
{
	private View header;
	@Override
	public void changeLookFace(LookFace face)
	{
		super.changeLookFace(face);
		if(face==null)return;
		// header is null until init runs, so an earlier theme change only reaches the base class.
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
		setContentView(R.layout.setting_gap_activity);
		header=findViewById(R.id.header);
		findViewById(R.id.head_menu_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				finish();
			}
		});
	}
}
