/*
 * Shows a row of up to three text tabs above a content area and swaps MarginQueryFragment pages
 * for the financing and securities-lending target queries. initData reads the tab names from a
 * string array and shows the page for the first name. A tab click maps the button's text to a type
 * in setType and then shows that type's page. showPage hides the previous fragment and then adds
 * or reshows the new one. Each page is tagged by its type number, so getMainPage finds it again in
 * the activity's fragment manager instead of creating another.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

public class MarginBdzqQueryMain extends DelegateBaseFragment {

	private TextView[] myButton;
	private String[] namePublic;
	/**
	 * Current page type, either COMMON_RZBD_SCREEN or COMMON_RQBD_SCREEN; it starts at 1.
	 */
	private int type = 1;

	/**
	 * Type of the page shown last, which showPage compares against to pick the slide direction.
	 */
	private int currentTab;

	private FragmentManager mFragManager;
	private BaseFragment mCurrentFragment;

	public static final int COMMON_RZBD_SCREEN = 1;
	public static final int COMMON_RQBD_SCREEN = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_newstock_layout, container, false);
		findViews(view);
		registerListener();
		initData();
		return view;
	}

	private void findViews(View v) {
		myButton = new TextView[3];
		myButton[0] = (TextView) v.findViewById(R.id.tv_xgsg);
		myButton[1] = (TextView) v.findViewById(R.id.tv_zqcx);
		myButton[2] = (TextView) v.findViewById(R.id.tv_zqfq);
	}

	private void registerListener() {
		MyOnClickListener l = new MyOnClickListener();
		for (int i = 0; i < myButton.length; i++) {
			myButton[i].setOnClickListener(l);
		}
	}

	private void initData() {
		// Uses the activity's manager, so the type tags are looked up among the host activity's
		// fragments.
		mFragManager = getActivity().getSupportFragmentManager();
		namePublic = getResources().getStringArray(R.array.MarginBdzqMenu);
		setType(namePublic[0]);
		showPage(type, false);
	}

	/**
	 * Maps a tab name to a type. A name matching neither string, or naming the current type,
	 * leaves type unchanged.
	 */
	private void setType(String type) {
		if (type.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRZBD))) {
			if (this.type == COMMON_RZBD_SCREEN)
				return;
			this.type = COMMON_RZBD_SCREEN;
		} else if (type.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRQBD))) {
			if (this.type == COMMON_RQBD_SCREEN)
				return;
			this.type = COMMON_RQBD_SCREEN;
		}
	}

	private void showPage(int type, boolean animation) {
		this.type = type;
		// 初始化按钮标题
		initTitle();
		BaseFragment oldFragment = mCurrentFragment;
		if (mFragManager == null) {
			return;
		}
		BaseFragment newFragment = getMainPage(mFragManager, type);
		mCurrentFragment = newFragment;
		FragmentTransaction trans = mFragManager.beginTransaction();
		if (animation) {
			// Example: with animation on, moving from currentTab 2 to type 1 slides right, and
			// moving from 1 to 2 slides left.
			if (currentTab > type) {
				trans.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {
				trans.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}
		if (oldFragment != null) {
			oldFragment.beforeHidden();
			trans.hide(oldFragment);
		}
		if (!newFragment.isAdded()) {
			// The tag is the type as a string, for example "2", which getMainPage looks up on
			// later switches.
			trans.add(R.id.trade_content, newFragment, type + "");
		} else {
			trans.show(newFragment);
		}
		this.currentTab = type;
		if (mCurrentFragment != null) {
			mCurrentFragment.show();
		}
		// Allows the switch even after state has been saved, though the change is then not kept on
		// restore.
		trans.commitAllowingStateLoss();
	}

	private BaseFragment getMainPage(FragmentManager manager, int tabType) {
		BaseFragment ff = (BaseFragment) manager.findFragmentByTag(tabType + "");
		if (ff == null) {
			ff = createFragment(tabType);
		}
		return ff;
	}

	/**
	 * Types 1 and 2 get categories 12252 and 12254 as the "category" argument. Any other type gets
	 * a fragment with no arguments.
	 */
	private BaseFragment createFragment(int type) {
		MarginQueryFragment queryFragment = new MarginQueryFragment();
		Bundle bundle = new Bundle();
		switch (type) {
		case COMMON_RZBD_SCREEN:
			bundle.putInt("category", 12252);// 融资标的证券查询
			queryFragment.setArguments(bundle);
			break;
		case COMMON_RQBD_SCREEN:
			bundle.putInt("category", 12254);// 融券标的证券查询
			queryFragment.setArguments(bundle);
			break;
		}
		return queryFragment;
	}

	// 获取当前BaseFragment
	public BaseFragment getmCurrentFragment() {
		return mCurrentFragment;
	}

	// 根据类型获取页面名称
	private String getNameByType(int myType) {
		// Unknown types fall back to the financing tab name.
		String result = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
		switch (myType) {
		case COMMON_RZBD_SCREEN:
			result = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
			break;
		case COMMON_RQBD_SCREEN:
			result = getResources().getString(R.string.MarginCommonQueryMenu_KRQBD);
			break;
		}
		return result;
	}

	private int getPositionByName(String tabName) {
		// Returns the index of the first equal name, or -1 when the name is absent.
		for (int i = 0; i < namePublic.length; i++) {
			if (tabName.equals(namePublic[i])) {
				return i;
			}
		}
		return -1;
	}

	// 初始化按钮标题
	public void initTitle() {
		namePublic = getResources().getStringArray(R.array.MarginBdzqMenu);
		int currentPosition = getPositionByName(getNameByType(type));
		// If the current type's name is not in the array, no button is changed.
		if (currentPosition != -1) {
			for (int i = 0; i < myButton.length; i++) {
				// Buttons beyond the array length are hidden; for example, a two-name array hides
				// the third button.
				if (i < namePublic.length) {
					myButton[i].setText(namePublic[i]);
					myButton[i].setTextColor(Color.BLACK);
					if (currentPosition == i) {
						// The tab for the current type gets the highlight colour, and all the
						// others stay black.
						myButton[i].setTextColor(0xff3572f1);
					}
				} else {
					myButton[i].setVisibility(View.GONE);
				}
			}
		}
	}

	public void gotoPage(int type) {
		showPage(type, false);
	}

	public class MyOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_xgsg:
				setType(myButton[0].getText().toString());
				break;
			case R.id.tv_zqcx:
				setType(myButton[1].getText().toString());
				break;
			case R.id.tv_zqfq:
				setType(myButton[2].getText().toString());
				break;
			}
			// Runs after every click, even when setType left type unchanged, so the current page
			// is reshown.
			showPage(type, false);
		}
		
	}
}
