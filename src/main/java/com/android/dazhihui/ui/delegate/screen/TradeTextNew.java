/*
 * Shows the intent's "str" text on a white background under a DzhHeader whose title comes from the
 * "title" extra. The activity acts as both the header's title creator and its click listener. init
 * reads the extras first and then passes itself to the header's create, while createTitleObj
 * copies the title field into the header's TitleObjects.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.home.search.SearchStockActivity;

public class TradeTextNew extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private DzhHeader mTitleView;
	private String text = null;
	private String title;

	@Override
	public boolean OnChildClick(View v) {
		// A child with tag 0 closes the screen. The method returns false for every tag.
		if (((Integer) v.getTag()).intValue() == 0)
			finish();
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// Uses mTitleView, which init assigns, so this must not run before init.
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
		titleObjs.style = 40;
		titleObjs.mTitle = title;
		titleObjs.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		mTitleView = header;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing "title" key gives an empty string. When there are no extras at all, both
			// title and text stay null.
			title = extras.getString("title", "");
			text = extras.getString("str");
		}
		final View view = LayoutInflater.from(this).inflate(R.layout.trade_text, null);
		view.setBackgroundColor(this.getResources().getColor(R.color.white));
		setContentView(view);
		// title is already set at this point, before create receives this activity as its
		// TitleCreator.
		mTitleView = ((DzhHeader) view.findViewById(R.id.addTitle));
		mTitleView.create(this, this);
		TextView textView = (TextView) view.findViewById(R.id.show);
		if (this.text != null)
			textView.setText(this.text);
		textView.setTextSize(20.0F);
		textView.setTextColor(this.getResources().getColor(R.color.list_time));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			startActivity(SearchStockActivity.class);
		return super.onKeyDown(keyCode, event);
	}
}
