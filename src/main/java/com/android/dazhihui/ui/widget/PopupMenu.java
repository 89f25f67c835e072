/*
 * Full-screen, semi-transparent overlay that holds menu items in an inner vertical container and
 * slides that container in or out from the top or bottom. Children added to the overlay are
 * redirected into the container, and the edge is chosen from the android:gravity attribute read in
 * init. open shows the overlay, animates the container in and takes focus so the back key reaches
 * onKeyDown. close is called by back, or by a click on the overlay when isClickOutClose is set; it
 * animates out, hides both views and notifies the close listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.android.dazhihui.R;

public class PopupMenu extends LinearLayout {
	private LinearLayout contentView;
	private Animation topInAnimation;
	private Animation topOutAnimation;
	private Animation bottomInAnimation;
	private Animation bottomOutAnimation;
	private int gravity;
	/**点击周围是否关闭**/
	private boolean isClickOutClose=true;

	private SearchView.OnCloseListener mOnCloseListener;
	public PopupMenu(Context context) {
		super(context);
		init(null);
	}

	public PopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}
	
	
public static boolean isClickOutClose(PopupMenu popup){
		return popup.isClickOutClose;
	}
	
	/**
	 * Runs in every constructor, before any children are inflated, so contentView already exists
	 * when addView redirects children into it.
	 */
	private void init(AttributeSet attrs) {
		if (attrs != null) {
			String gravityStr = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "gravity");
			// 앞의 두 문자 즉 '0x'를 빼고 16진수로 해석한다
			if (gravityStr != null && !gravityStr.isEmpty())
				gravity = Integer.parseInt(gravityStr.substring(2), 16);
		}
		
		setBackgroundColor(getResources().getColor(android.R.color.black));
		// 반투명하게
		getBackground().setAlpha(100);
		
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PopupMenu.isClickOutClose(PopupMenu.this)) {
					PopupMenu.this.close();
				}
			}
		});

		setOrientation(LinearLayout.HORIZONTAL);
		contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Calls the superclass directly because the overridden addView would otherwise try to add
		// contentView into itself.
		super.addView(contentView, -1, params);
		bottomInAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_bottom_in);
		bottomOutAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_bottom_out);
		topInAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_top_in);
		topOutAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_top_out);
		topOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				PopupMenu.this.setVisibility(View.GONE);
			}
		});

		bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				PopupMenu.this.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The index is ignored, so children are always appended to contentView in the order they
		// arrive.
		contentView.addView(child, params);
	}

	public void close() {
		// Only an exact match with Gravity.BOTTOM uses the bottom animations; any combined gravity
		// falls back to the top ones.
		if (gravity == Gravity.BOTTOM) {
			contentView.startAnimation(bottomOutAnimation);
		} else {
			contentView.startAnimation(topOutAnimation);
		}
		contentView.setVisibility(View.GONE);
		// The listener runs before the overlay itself is set to GONE.
		if (mOnCloseListener != null)
			mOnCloseListener.onClose();
		setVisibility(View.GONE);
	}

	public boolean isShow() {
		// INVISIBLE also counts as not shown.
		return getVisibility() == View.VISIBLE?true :false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Key events arrive here because open takes focus; when the overlay is hidden, back
			// passes on to the superclass.
			if (isShow()) {
				this.close();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public void open() {
		// The overlay is made visible before the animation starts so the container's in animation
		// can actually be seen.
		setVisibility(View.VISIBLE);
		if (gravity == Gravity.BOTTOM) {
			contentView.startAnimation(bottomInAnimation);
		} else {
			contentView.startAnimation(topInAnimation);
		}
		contentView.setVisibility(View.VISIBLE);
		// 使本视图在触摸模式下可获得焦点
		setFocusableInTouchMode(true);
		//获得触摸的焦点
		requestFocusFromTouch();
	}
	
	/**设置点击外部能否关闭**/
	public void setClickOutClose(boolean clickOutClose) {
		this.isClickOutClose = clickOutClose;
	}

	public void setOnCloseListener(SearchView.OnCloseListener listener) {
		mOnCloseListener = listener;
	}
}
