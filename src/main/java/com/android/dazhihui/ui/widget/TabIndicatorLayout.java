/*
 * A header bar that inflates a layout of back, search and more buttons plus five mode tabs, and
 * turns each click into either an Activity action or an integer code passed to one registered
 * listener. The constructor chain ends in the three-argument constructor, which inflates the
 * layout and wires each button to this view's onClick. The view fields it fills are then shared by
 * onClick, switchMenuText and changeLookFace. Mode tab clicks report codes 1002 to 1006 and then
 * mark only that tab selected, while the more button reports 1001 without touching the selection.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.home.search.SearchStockActivity;

public class TabIndicatorLayout extends RelativeLayout implements View.OnClickListener {
	private LayoutInflater mInflater;

	private View mDzhHeader;

	private View mRootView;
	
	/**
	 * Container of the mode tabs; changeLookFace gives it a different background for each theme.
	 */
	private View indicator_group;

	private View mLeftMenu;

	private View mRightMenu;

	/**
	 * Bound to head_menu_more, not to a search button. Clicking it reports code 1001, while the
	 * search screen is opened from mRightMenu.
	 */
	private View mSearchMenu;

	private TextView mModeStockMenu;

	private TextView mModeDDEMenu;

	private TextView mModeZJLMenu;

	private TextView mModeNewsMenu;
	
	private TextView mModeCaiWuMenu;
	
	private View news_divider;
	
	private boolean newStyle = false;
	/**
	 * Applies the theme's header colour and tab backgrounds. A null or any other LookFace leaves
	 * the views unchanged. Under WHITE the text colour comes from a colour state list, so it can
	 * vary with a tab's state, such as the selection set by switchMenuText. Under BLACK every tab
	 * is plain white whatever its state.
	 */
	public void changeLookFace(LookFace lookFace) {
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				// The tab views are all looked up under the header in the constructor, so this one
				// check covers them as well.
				if (mDzhHeader != null) {
					mDzhHeader.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
					indicator_group.setBackgroundResource(R.drawable.tab_indicator_bg);
					mModeStockMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg);
					mModeDDEMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg);
					mModeZJLMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg);
					mModeNewsMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg);
					mModeCaiWuMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg);
					mModeStockMenu.setTextColor(Color.WHITE);
					mModeDDEMenu.setTextColor(Color.WHITE);
					mModeZJLMenu.setTextColor(Color.WHITE);
					mModeNewsMenu.setTextColor(Color.WHITE);
					mModeCaiWuMenu.setTextColor(Color.WHITE);
				}
				break;
			case WHITE:
				if (mDzhHeader != null) {
					mDzhHeader.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
					indicator_group.setBackgroundResource(R.drawable.tab_indicator_bg_white);
					mModeStockMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg_white);
					mModeDDEMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg_white);
					mModeZJLMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg_white);
					mModeNewsMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg_white);
					mModeCaiWuMenu.setBackgroundResource(R.drawable.tab_indicator_text_bg_white);
					mModeStockMenu.setTextColor(getResources().getColorStateList(R.drawable.theme_white_tab_indicator_text_color));
					mModeDDEMenu.setTextColor(getResources().getColorStateList(R.drawable.theme_white_tab_indicator_text_color));
					mModeZJLMenu.setTextColor(getResources().getColorStateList(R.drawable.theme_white_tab_indicator_text_color));
					mModeNewsMenu.setTextColor(getResources().getColorStateList(R.drawable.theme_white_tab_indicator_text_color));
					mModeCaiWuMenu.setTextColor(getResources().getColorStateList(R.drawable.theme_white_tab_indicator_text_color));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Single receiver of click codes; setting a new one replaces the old. While it is null, tab
	 * clicks neither report a code nor change the selection.
	 */
	private OnCheckedChangeListener mOnCheckedChangeListener;

	public TabIndicatorLayout(Context context) {
		this(context, null);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			// mContext must be an Activity here, or the cast throws ClassCastException.
			if (R.id.head_menu_left == id) {
				((Activity) mContext).finish();
			} else if (R.id.head_menu_right == id) {
				Intent intent = new Intent(mContext,
						SearchStockActivity.class);
				mContext.startActivity(intent);
			} else if (R.id.head_menu_more == id) { // more
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1001);
				}
			} else if (R.id.mode_stock == id) {
				// The listener is notified before the selection is updated, so during
				// onCheckedChanged the previously selected tab is still marked.
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1002);
					switchMenuText(1002);
				}
			} else if (R.id.mode_dde == id) {
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1003);
					switchMenuText(1003);
				}
			} else if (R.id.mode_zjl == id) {
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1004);
					switchMenuText(1004);
				}
			} else if (R.id.mode_news == id) { // 资讯
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1005);
					switchMenuText(1005);
				}
			} else if (R.id.mode_caiwu == id) { // 财务
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener
							.onCheckedChanged(1006);
					switchMenuText(1006);
				}
			}
		}
	}

	@Override
	public void onFinishInflate() {

		super.onFinishInflate();
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}

	public void switchMode(int index) {
	}

	/**
	 * Marks exactly one of the five tabs selected for codes 1002 to 1006. For example, 1004
	 * selects the ZJL tab and clears the other four. Any other code, including 1001, changes
	 * nothing. Because it is public, callers can also set a tab this way without notifying the
	 * listener.
	 */
	public void switchMenuText(int index) {
		if (mModeStockMenu != null && mModeDDEMenu != null
				&& mModeZJLMenu != null) {
			switch (index) {
			case 1002: // stock
				mModeStockMenu.setSelected(true);
				mModeDDEMenu.setSelected(false);
				mModeZJLMenu.setSelected(false);
				mModeNewsMenu.setSelected(false);
				mModeCaiWuMenu.setSelected(false);
				break;
			case 1003: // DDE
				mModeStockMenu.setSelected(false);
				mModeDDEMenu.setSelected(true);
				mModeZJLMenu.setSelected(false);
				mModeNewsMenu.setSelected(false);
				mModeCaiWuMenu.setSelected(false);
				break;
			case 1004: // ZJL
				mModeStockMenu.setSelected(false);
				mModeDDEMenu.setSelected(false);
				mModeNewsMenu.setSelected(false);
				mModeZJLMenu.setSelected(true);
				mModeCaiWuMenu.setSelected(false);
				break;
			case 1005: // 资讯
				mModeStockMenu.setSelected(false);
				mModeDDEMenu.setSelected(false);
				mModeZJLMenu.setSelected(false);
				mModeNewsMenu.setSelected(true);
				mModeCaiWuMenu.setSelected(false);
				break;
			case 1006: // 财务
				mModeStockMenu.setSelected(false);
				mModeDDEMenu.setSelected(false);
				mModeZJLMenu.setSelected(false);
				mModeNewsMenu.setSelected(false);
				mModeCaiWuMenu.setSelected(true);
			default:
				break;
			}
		}
	}

	public TabIndicatorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private Context mContext;

	/**
	 * Inflates tab_indicator_layout with this view as parent, so its views become children of this
	 * layout, then finds them under the header view. Each lookup that gets a click listener is
	 * used without a null check, so the layout must contain those ids or construction throws
	 * NullPointerException.
	 */
	public TabIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept for onClick, which either finishes it as an Activity or starts the search screen
		// from it.
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.tab_indicator_layout, this);

		mDzhHeader = this.findViewById(R.id.header);
		mRootView = mDzhHeader;
		indicator_group = mRootView.findViewById(R.id.indicator_group);

		mLeftMenu = mRootView.findViewById(R.id.head_menu_left);
		mLeftMenu.setOnClickListener(this);

		mRightMenu = mRootView.findViewById(R.id.head_menu_right);
		mRightMenu.setOnClickListener(this);

		mSearchMenu = mRootView.findViewById(R.id.head_menu_more);
		mSearchMenu.setOnClickListener(this);

		mModeStockMenu = (TextView) mRootView.findViewById(R.id.mode_stock);
		mModeStockMenu.setOnClickListener(this);
		
		mModeDDEMenu = (TextView) mRootView.findViewById(R.id.mode_dde);
		mModeDDEMenu.setOnClickListener(this);

		mModeZJLMenu = (TextView) mRootView.findViewById(R.id.mode_zjl);
		mModeZJLMenu.setOnClickListener(this);

		mModeNewsMenu = (TextView) mRootView.findViewById(R.id.mode_news);
		mModeNewsMenu.setOnClickListener(this);
		
		mModeCaiWuMenu = (TextView) mRootView.findViewById(R.id.mode_caiwu);
		mModeCaiWuMenu.setOnClickListener(this);
		
		news_divider = this.findViewById(R.id.news_divider);
	}


	/**
	 * Receives the integer codes sent by onClick: 1001 for the more button, and 1002 to 1006 for
	 * the stock, DDE, ZJL, news and caiwu tabs in that order.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(int checkedId);
	}
}
