/*
 * Hosts a PlateAbnormalChangeView under a header titled 板块异动 and recolors the page for the current
 * theme. The view's automatic requests are started in onResume and stopped in onPause, so they run
 * only while the screen is in the foreground.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView;

public class PlateAbnormalChangeActivity extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/**标题*/
	private DzhHeader mDzhHeader;
	/**所有信息的View*/
	private PlateAbnormalChangeView mChangeView;
	private View root_view;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.plate_abnormal_change_activity);
		root_view =findViewById(R.id.root_view);
		mChangeView = (PlateAbnormalChangeView)findViewById(R.id.change_view);
		mDzhHeader =(DzhHeader) findViewById(R.id.title);
		mDzhHeader.setOnHeaderButtonClickListener(this);
		mDzhHeader.create(this, this);
	}

	@Override
	public void changeLookFace(LookFace hz) {
		super.changeLookFace(hz);
		if (null == hz) {
			return;
		}
		if(hz == LookFace.BLACK){
			root_view.setBackgroundColor(0xFF0F1119);
		}else{
			root_view.setBackgroundColor(0xFFFFFFFF);
		}
		if(mDzhHeader != null){
			mDzhHeader.changeLookFace(hz);
		}
		mChangeView.changeLookFace(hz);
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = "板块异动";
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		mDzhHeader = dzhHeader;
	}

	@Override
	public boolean OnChildClick(View arg0) {
		if (((Integer) arg0.getTag()).intValue() == 0) {
			finish();
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mChangeView.startAutoRequest();
	}

	@Override
	public void onPause() {
		super.onPause();
		mChangeView.stopAutoRequest();
	}
}
