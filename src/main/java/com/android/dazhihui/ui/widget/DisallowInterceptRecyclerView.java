/*
 * RecyclerView for use inside a scroll container: each time it is asked whether to intercept a
 * touch, it first tells the view with id myScrollView not to intercept the gesture, so drags reach
 * this list.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

/**
 * 嵌套在 ScrollView 中的 RecyclerView：
 * 拦截触摸事件时要求 id 为 myScrollView 的父布局不要拦截。
 **/
public class DisallowInterceptRecyclerView extends RecyclerView {

	public DisallowInterceptRecyclerView(Context context) {
		super(context);
	}

	public DisallowInterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DisallowInterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Requires a view with id myScrollView somewhere in this view's window; it is looked up
		// again on every call.
		ViewGroup parent = (ViewGroup) getRootView().findViewById(R.id.myScrollView);
		// Android clears this flag when a new gesture starts, so it is set again on every
		// intercept check; the request also passes up to the scroll view's ancestors.
		parent.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(e);
	}
}
