/*
 * Loading layout for pulls from the end. It inflates its own layout with a main text, a sub text
 * and an image, then applies the optional PullToRefresh attributes for background, text and
 * drawable. While the user pulls, onPullImpl turns the image through a matrix around the
 * drawable's centre. Once refreshing starts, an endless rotate animation spins it, and resetImpl
 * stops the animation and clears the matrix. The pivot fields are filled by onLoadingDrawableSet,
 * so the rotation centre follows whichever drawable it was last given.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.Utils;
import com.handmark.pulltorefresh.library.internal.ViewCompat;

public class DzhRotateLoadingLayout extends LoadingLayout
{

	/**
	 * Two full turns (0 to 720 degrees) about the view centre every 1200 ms, restarting until
	 * resetImpl clears it.
	 */
	private final Animation mRotateAnimation;
	/**
	 * One matrix is reused for every pull update; it drives the image because the scale type is
	 * MATRIX.
	 */
	private final Matrix mHeaderImageMatrix;

	/**
	 * Each pivot is half the drawable's intrinsic size, rounded; for example, a 41 px wide
	 * drawable gives 20.5, which rounds to 21. Both stay 0 until a non-null drawable is reported.
	 */
	private float mRotationPivotX, mRotationPivotY;

	/**
	 * Read from ptrRotateDrawableWhilePulling, defaulting to true; it selects which angle formula
	 * onPullImpl uses.
	 */
	private final boolean mRotateDrawableWhilePulling;

	public DzhRotateLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs)
	{
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		LayoutInflater.from(context).inflate(R.layout.dzh_adv_loading_layout, this);
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		// Vertical scrolling anchors the inner frame to the top, and horizontal scrolling anchors
		// it to the left.
		lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
		mPullLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_pull_label);
		mRefreshingLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_refreshing_label);
		mReleaseLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_release_label);
		// This layout reads its styling from the attrs array, so attrs must be non-null here.
		mRotateDrawableWhilePulling = attrs.getBoolean(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);
		// The MATRIX scale type is what makes the image matrix set in onPullImpl take visible
		// effect.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground))
		{
			Drawable background = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground);
			if (null != background)
			{
				ViewCompat.setBackground(this, background);
			}
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance))
		{
			TypedValue styleID = new TypedValue();
			attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
			// For a reference attribute, TypedValue.data holds the style resource id that is
			// passed on.
			setTextAppearance(styleID.data);
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance))
		{
			TypedValue styleID = new TypedValue();
			attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
			setSubTextAppearance(styleID.data);
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor))
		{
			ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (null != colors)
			{
				setTextColor(colors);
			}
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor))
		{
			ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor);
			if (null != colors)
			{
				setSubTextColor(colors);
			}
		}
		// Precedence: ptrDrawable first, then it is overridden by Start (or the deprecated Top) for
		// the header, or by End (or the deprecated Bottom) for the footer (PULL_FROM_END).
		Drawable imageDrawable = null;
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable))
		{
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable);
		}
		if (mode != PullToRefreshBase.Mode.PULL_FROM_END)
		{
			if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart))
			{
				imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart);
			}
			else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop))
			{
				Utils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
				imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop);
			}
		}
		else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableEnd))
		{
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableEnd);
		}
		else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableBottom))
		{
			Utils.warnDeprecation("ptrDrawableBottom", "ptrDrawableEnd");
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableBottom);
		}
		// If no attribute supplied a drawable, the library's default rotate drawable is used
		// instead.
		if (null == imageDrawable)
		{
			imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		}
		setLoadingDrawable(imageDrawable);
		reset();
	}

	/**
	 * Sets one colour on the main text only, replacing any colour from ptrHeaderTextColor; the sub
	 * text is left untouched.
	 */
	public void setTextFooterColor(int color)
	{
		mHeaderText.setTextColor(color);
	}

	@Override
	public void onPullImpl(float scaleOfLayout)
	{
		// With rotation while pulling, angle = scale * 90, so 0.5 gives 45 degrees and 2 gives
		// 180. Otherwise the image stays at 0 until half the pull, then turns to 180 by a full
		// pull: 0.4 gives -36, clamped to 0; 0.75 gives 90; 1.2 gives 252, clamped to 180.
		float angle;
		if (mRotateDrawableWhilePulling)
		{
			angle = scaleOfLayout * 90f;
		}
		else
		{
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}
		// setRotate replaces the previous rotation rather than adding to it, so each call sets the
		// absolute angle; the matrix is then handed to the view again.
		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}

	@Override
	public void refreshingImpl()
	{
		// Starts the endless spin, which lasts until resetImpl calls clearAnimation.
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	public void resetImpl()
	{
		mHeaderImage.clearAnimation();
		// Clearing the matrix as well returns the image to 0 degrees, so the next pull starts
		// upright.
		resetImageRotation();
	}

	@Override
	public void hideAllViews()
	{
		// Only VISIBLE views become INVISIBLE, so each keeps its space and a view already GONE
		// stays GONE. This relies on pull_to_refresh_sub_text existing in the inflated layout.
		if (mHeaderText.getVisibility() == View.VISIBLE)
		{
			mHeaderText.setVisibility(View.INVISIBLE);
		}
		if (mHeaderImage.getVisibility() == View.VISIBLE)
		{
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
		if (mSubHeaderText.getVisibility() == View.VISIBLE)
		{
			mSubHeaderText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getDefaultDrawableResId()
	{
		return com.handmark.pulltorefresh.library.R.drawable.default_ptr_rotate;
	}

	/**
	 * Derives the rotation pivot from the drawable's intrinsic size; a null drawable leaves the
	 * previous pivot in place.
	 */
	public void onLoadingDrawableSet(Drawable imageDrawable)
	{
		if (null != imageDrawable)
		{
			mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	private void resetImageRotation()
	{
		if (null != mHeaderImageMatrix)
		{
			mHeaderImageMatrix.reset();
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
	}

	@Override
	public void pullToRefreshImpl()
	{
	}

	@Override
	public void refreshCompleteImpl(boolean isSuccess)
	{
	}

	@Override
	public void releaseToRefreshImpl()
	{
	}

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
		if (View.INVISIBLE == mSubHeaderText.getVisibility())
		{
			mSubHeaderText.setVisibility(View.VISIBLE);
		}

	}

}
