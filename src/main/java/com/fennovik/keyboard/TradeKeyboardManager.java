/*
 * Extends KDS_KeyboardManager so that up to three registered views hide while the keyboard is
 * shown and come back when it hides. showKeyboard sets each non-null view to GONE before the base
 * class shows the keyboard. hideKeyboard makes them VISIBLE, also hides contentParent, and then
 * delegates. addHeaderContainer inflates a header layout into the keyboard view's header container
 * when that container exists.
 */
package com.fennovik.keyboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 交易键盘管理类
 */
public class TradeKeyboardManager extends KDS_KeyboardManager {

	private View needHideView;
	private View needHideView2;
	private View needHideView3;

	public TradeKeyboardManager(Activity mActivity, View mLayoutContainerView,
			Kds_KeyBoardView keyBoardView) {
		super(mActivity, mLayoutContainerView, keyBoardView);

	}

	/**
	 * 添加头部容器
	 * 
	 * @param mActivity
	 * @param kdsKeyBoardView
	 */
	public void addHeaderContainer(Activity mActivity, Kds_KeyBoardView kdsKeyBoardView) {
		// 键盘头部
		View keyboardHeaderView;
		ViewGroup headerLayout = kdsKeyBoardView.getHeaderContainer();
		if (headerLayout != null) {
			keyboardHeaderView = LayoutInflater.from(mActivity).inflate(
					R.layout.keyboard_view_header, null);
			headerLayout.addView(keyboardHeaderView);
		}

	}

	@Override
	public void hideKeyboard() {

		// Views are set to VISIBLE whatever their visibility was before showKeyboard hid them.
		if (needHideView != null)
			needHideView.setVisibility(View.VISIBLE);
		if (needHideView2 != null)
			needHideView2.setVisibility(View.VISIBLE);
		if (needHideView3 != null)
			needHideView3.setVisibility(View.VISIBLE);
		// contentParent is an inherited field that is hidden here before the base hide runs.
		contentParent.setVisibility(View.GONE);
		super.hideKeyboard();

	}

	@Override
	public void initTypeKeyboard(int keyType, int layoutVisby) {
		// 键盘类型始终按 0 初始化
		super.initTypeKeyboard(0, layoutVisby);
	}

	@Override
	public void setCurrentKeyboard(Kds_KeyBoard mCurrentKeyboard) {
		super.setCurrentKeyboard(mCurrentKeyboard);
	}

	/**
	 * Any argument may be null, and null views are skipped. Each call replaces all three, so
	 * passing null clears a slot.
	 */
	public void setNeedHideView(View view, View view2, View view3) {
		this.needHideView = view;
		this.needHideView2 = view2;
		this.needHideView3 = view3;

	}

	@Override
	public void setOnInputContentListener(OnInputContentListener onInputContentListener) {
		super.setOnInputContentListener(onInputContentListener);
	}

	@Override
	public void showKeyboard() {
		// The registered views are hidden before the base class shows the keyboard.
		if (needHideView != null)
			needHideView.setVisibility(View.GONE);
		if (needHideView2 != null)
			needHideView2.setVisibility(View.GONE);
		if (needHideView3 != null)
			needHideView3.setVisibility(View.GONE);
		super.showKeyboard();
	}

}
