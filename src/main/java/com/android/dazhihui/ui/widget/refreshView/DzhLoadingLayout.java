/*
 * Builds the header for pulls from the start. It inflates one of two layouts, chosen by the
 * refresh show mode, binds the notice text and the icon, and loads the three state labels from
 * string resources. Among the state hooks, only refreshCompleteImpl changes what is shown,
 * replacing the notice text with a success or failure message.
 */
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
 * and the state overrides below are left empty.
 */
public class DzhLoadingLayout extends LoadingLayout
{
	public DzhLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs)
	{
		// The mode and scroll direction go into the inherited fields before inflation. The attrs
		// argument is never read, so XML styling attributes have no effect on this header.
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		// 初始化布局对象
		if (DzhConstCustom.getRefreshShowMode() == 1)
			LayoutInflater.from(context).inflate(R.layout.refresh_top_layout2, this);
		else
			LayoutInflater.from(context).inflate(R.layout.refresh_top_layout3, this);
		// Both layouts must contain fl_inner and dzhLoading, because the lines below dereference
		// them at once.
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderText = (TextView) mInnerLayout.findViewById(R.id.tv_notice);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.dzhLoading);
		mHeaderImage.setBackgroundResource(R.drawable.icon_tm);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		// Changes the existing params object in place so the inner frame sits at the bottom of
		// this header.
		lp.gravity = Gravity.BOTTOM;
		mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		// icon_tm is applied twice: as the image background above, and as the loading drawable
		// here through getDefaultDrawableResId.
		setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
		reset();
	}

	@Override
	public void onPullImpl(float scaleOfLayout)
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
		// Views become INVISIBLE rather than GONE, so they keep their space; a view that is
		// already GONE is left alone.
		if (mHeaderText.getVisibility() == View.VISIBLE)// 隐藏提示文字
			mHeaderText.setVisibility(View.INVISIBLE);
		if (mHeaderImage.getVisibility() == View.VISIBLE)// 隐藏图标
			mHeaderImage.setVisibility(View.INVISIBLE);
		// mSubHeaderText is never assigned in this class, so this null check is what stops the call from
		// throwing.
		if (this.mSubHeaderText != null && mSubHeaderText.getVisibility() == View.VISIBLE)// 隐藏下拉提示文字
			this.mSubHeaderText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新完成时调用
	 */
	@Override
	public void refreshCompleteImpl(boolean isSuccess)
	{
		if (isSuccess)
			mHeaderText.setText("刷新成功");
		else
			mHeaderText.setText("刷新失败");
	}

	@Override
	public void pullToRefreshImpl()
	{
	}

	@Override
	public void refreshingImpl()
	{
	}

	@Override
	public void releaseToRefreshImpl()
	{

	}

	/**
	 * 重置所有的view
	 */
	@Override
	public void resetImpl()
	{
	}

	/**
	 * 显示所有隐藏的view
	 */
	@Override
	public void showInvisibleViews()
	{
		// The reverse of hideAllViews: only INVISIBLE views are shown again, so a view set to GONE
		// elsewhere stays hidden.
		if (View.INVISIBLE == mHeaderText.getVisibility())
		{
			mHeaderText.setVisibility(View.VISIBLE);
		}
		if (View.INVISIBLE == mHeaderImage.getVisibility())
		{
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		if (this.mSubHeaderText != null && View.INVISIBLE == mSubHeaderText.getVisibility())
		{
			this.mSubHeaderText.setVisibility(View.VISIBLE);
		}

	}
}
