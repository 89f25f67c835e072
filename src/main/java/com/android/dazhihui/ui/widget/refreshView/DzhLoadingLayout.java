package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.DzhConstCustom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Header used for every mode except pulling from the end. It shows a notice text and a fixed icon,
 * and the one-letter overrides below are left empty.
 */
public class DzhLoadingLayout extends LoadingLayout
{
	public DzhLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs)
	{
		super(context);
		g = mode;
		h = scrollDirection;
		// 初始化布局对象
		if (DzhConstCustom.getRefreshShowMode() == 1)
			LayoutInflater.from(context).inflate(R.layout.refresh_top_layout2, this);
		else
			LayoutInflater.from(context).inflate(R.layout.refresh_top_layout3, this);
		// Both header layouts must contain fl_inner, tv_notice and dzhLoading, or these lookups
		// throw.
		b = (FrameLayout) findViewById(R.id.fl_inner);
		e = (TextView) b.findViewById(R.id.tv_notice);
		c = (ImageView) b.findViewById(R.id.dzhLoading);
		c.setBackgroundResource(R.drawable.icon_tm);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.getLayoutParams();
		// Keeps the inner frame at the bottom edge of this header as the header grows.
		lp.gravity = Gravity.BOTTOM;
		i = context.getString(R.string.pull_to_refresh_pull_label);
		j = context.getString(R.string.pull_to_refresh_refreshing_label);
		k = context.getString(R.string.pull_to_refresh_release_label);
		setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
		reset();
	}

	@Override
	public void a(float scaleOfLayout)
	{
	}

	@Override
	public int getDefaultDrawableResId()
	{
		return R.drawable.icon_tm;
	}

	/**
	 * 隐藏所有的view
	 */
	@Override
	public void hideAllViews()
	{
		// INVISIBLE rather than GONE keeps each view's space, so the header height does not change
		// when views hide.
		if (e.getVisibility() == View.VISIBLE)// 隐藏提示文字
			e.setVisibility(View.INVISIBLE);
		if (c.getVisibility() == View.VISIBLE)// 隐藏图标
			c.setVisibility(View.INVISIBLE);
		// f is never assigned in this class, so this null check is what stops the call from
		// throwing.
		if (this.f != null && f.getVisibility() == View.VISIBLE)// 隐藏下拉提示文字
			this.f.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新完成时调用
	 */
	@Override
	public void refreshCompleteImpl(boolean isSuccess)
	{
		// Only the notice text changes; the icon is left as it is.
		if (isSuccess)
			e.setText("刷新成功");
		else
			e.setText("刷新失败");
	}

	@Override
	public void b()
	{
	}

	@Override
	public void c()
	{
	}

	@Override
	public void d()
	{

	}

	/**
	 * 重置所有的view
	 */
	@Override
	public void e()
	{
	}

	/**
	 * 显示所有隐藏的view
	 */
	@Override
	public void showInvisibleViews()
	{
		// Only views hidden as INVISIBLE come back; a view set to GONE elsewhere stays gone.
		if (View.INVISIBLE == e.getVisibility())
		{
			e.setVisibility(View.VISIBLE);
		}
		if (View.INVISIBLE == c.getVisibility())
		{
			c.setVisibility(View.VISIBLE);
		}
		if (this.f != null && View.INVISIBLE == f.getVisibility())
		{
			this.f.setVisibility(View.VISIBLE);
		}

	}
}
