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
	private String str = null;
	private String title;

	@Override
	public boolean OnChildClick(View paramView) {
		// Header children carry Integer tags, and tag 0 closes this screen. A non-Integer tag
		// would throw ClassCastException. The method always returns false.
		if (((Integer) paramView.getTag()).intValue() == 0)
			finish();
		return false;
	}

	@Override
	public void changeLookFace(LookFace paramLookFace) {
		super.changeLookFace(paramLookFace);
		// This relies on init having assigned mTitleView first.
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context paramContext, DzhHeader.TitleObjects paramTitleObjects) {
		paramTitleObjects.style = 40;
		// Read during mTitleView.create in init, so title must already be set from the extras.
		paramTitleObjects.mTitle = title;
		paramTitleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader paramDzhHeader) {
		mTitleView = paramDzhHeader;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			// Without extras, title stays null. With extras but no "title" key, it becomes "".
			title = localBundle.getString("title", "");
			str = localBundle.getString("str");
		}
		// Inflated with no parent, so the root's layout params in trade_text are ignored.
		final View localView = LayoutInflater.from(this).inflate(R.layout.trade_text, null);
		localView.setBackgroundColor(this.getResources().getColor(R.color.white));
		setContentView(localView);
		mTitleView = ((DzhHeader) localView.findViewById(R.id.addTitle));
		// Must run after title is read above, because create calls back into createTitleObj.
		mTitleView.create(this, this);
		TextView localTextView = (TextView) localView.findViewById(R.id.show);
		if (this.str != null)
			localTextView.setText(this.str);
		localTextView.setTextSize(20.0F);
		localTextView.setTextColor(this.getResources().getColor(R.color.list_time));
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 84 is the search key, which opens stock search. Default handling still runs
		// afterwards.
		if (paramInt == 84)
			startActivity(SearchStockActivity.class);
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
