/*
 * Screen that hosts AddWarningFragment in the frame container beneath a themed title bar. init
 * builds the header and back button, attaches the fragment, then applies the current look face.
 * Every touch on the screen first calls the fragment's removeView before normal dispatch.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

public class AddWarningActivity extends BaseActivity implements View.OnClickListener {

	private View mDzhHeader;

	public FrameLayout frameLayout;
	public AddWarningFragment addWarningFragment;
	
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// Only BLACK and WHITE recolor the header. mDzhHeader stays null until init assigns it,
		// which is why each branch checks it and why init calls this again at its end.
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
		setContentView(R.layout.message_warn_activity);

		mDzhHeader = findViewById(R.id.title_layout);
		View title_back = findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_str);
		title_name.setText(getString(R.string.gjyj));// 标题
		title_back.setOnClickListener(this);

		frameLayout = (FrameLayout) findViewById(R.id.frame);

		androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
		// Looking up by the same tag used in the add below lets a recreated activity pick up the
		// restored fragment instead of stacking a second copy in the frame.
		addWarningFragment = (AddWarningFragment) fragmentManager.findFragmentByTag("mAddWarningFragment");
		if (addWarningFragment == null) {
			addWarningFragment = new AddWarningFragment();
			androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The fragment is built only when no restored one exists. The add still goes through even
			// if the activity state was already saved.
			fragmentTransaction.add(R.id.frame, addWarningFragment, "mAddWarningFragment").commitAllowingStateLoss();
		}

		changeLookFace(mLookFace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}

	}

	/**
	 * 监听屏幕操作
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Runs before the event reaches any child, so removeView is called on every down, move and
		// up event; the null check covers touches while the field is still unset.
		if (addWarningFragment != null) {
			addWarningFragment.removeView();
		}

		return super.dispatchTouchEvent(ev);
	}

}
