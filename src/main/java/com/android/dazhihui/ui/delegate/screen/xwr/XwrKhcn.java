/*
 * Displays the clause text passed in the str1867 extra under a fixed title, and closes when the
 * header's back button is tapped. XwrJyxys opens it and always supplies that extra, though
 * possibly as an empty string.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class XwrKhcn extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {
	private DzhHeader mCustomTitle;

	private String str1867 ;

	private TextView mTv;
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.xwr_khcn);

		findViews();

		initData();

	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		mTv = (TextView) findViewById(R.id.tv_khcn);
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		str1867 = bundle.getString("str1867");
		// A null value leaves the layout's default text.
		if (str1867 != null) {
			mTv.setText(str1867);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean OnChildClick(View view) {
		/**
		 * 点击返回键
		 */
		if (((Integer) view.getTag()) == 0) {
			// Tag 0 is the back button; any other header tap is ignored.
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTitleObjects) {
		mTitleObjects.style = 40;
		mTitleObjects.mTitle = "客户承诺";
		mTitleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		// Replaces the reference taken in findViews with the header passed back here.
		mCustomTitle = header;
		
	}
}
