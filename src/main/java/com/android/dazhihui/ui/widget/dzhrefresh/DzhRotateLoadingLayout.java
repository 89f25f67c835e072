/*
 * A pull-to-refresh indicator that inflates its own layout and fills in the base class's header
 * text, sub text and image fields. While the user pulls, the image turns by a rotation matrix.
 * While refreshing, it spins with a repeating RotateAnimation. The constructor reads background,
 * text styling and the image drawable from the TypedArray attrs, then ends by calling reset().
 * onLoadingDrawableSet stores the drawable's centre, which onPullImpl uses as the pivot. resetImpl
 * stops the animation and clears the matrix so the next pull starts from zero.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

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

/**
 * 自定义下拉刷新. 带转动动画
 * 
 */
public class DzhRotateLoadingLayout extends LoadingLayout {
	/**
	 * Started by refreshingImpl() and cleared by resetImpl(), which also resets the image rotation.
	 */
	private final Animation mRotateAnimation;
	/**
	 * One matrix instance is mutated on every pull and set on the image again, so the view picks
	 * up the new rotation.
	 */
	private final Matrix mHeaderImageMatrix;

	/**
	 * Pivot in drawable pixels, half the intrinsic width and height; it stays 0 until
	 * onLoadingDrawableSet receives a non-null drawable.
	 */
	private float mRotationPivotX, mRotationPivotY;

	/**
	 * Read from ptrRotateDrawableWhilePulling with a default of true; it selects which angle
	 * formula onPullImpl uses.
	 */
	private final boolean mRotateDrawableWhilePulling;

	public DzhRotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		// 使用自定义视图
		LayoutInflater.from(context).inflate(R.layout.dzh_adv_loading_layout, this);
		// The inflated layout must contain views with these library ids; if one is missing,
		// findViewById yields null and the later calls on that field throw.
		mInnerLayout = (FrameLayout) findViewById(com.handmark.pulltorefresh.library.R.id.fl_inner);
		mHeaderText = (TextView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_image);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

		// The params object is changed in place: vertical scrolling pins the inner layout to the
		// top, any other direction to the left.
		lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;

		// The from-bottom label strings are used whatever the mode is.
		mPullLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_pull_label);
		mRefreshingLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_refreshing_label);
		mReleaseLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_release_label);

		mRotateDrawableWhilePulling = attrs.getBoolean(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// MATRIX scale type is required, otherwise setImageMatrix has no effect and the pull
		// rotation in onPullImpl(float) would not show.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		// Two full turns (720 degrees) around the image centre every 1200 ms, restarting without
		// end until resetImpl clears it.
		mRotateAnimation = new RotateAnimation(0, +(360 * 2), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground);
			if (null != background) {
				ViewCompat.setBackground(this, background);
			}
		}

		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
			// For a text appearance attribute, styleID.data holds the style resource id.
			setTextAppearance(styleID.data);
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
			setSubTextAppearance(styleID.data);
		}

		// Text Color attrs
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (null != colors) {
				setTextColor(colors);
			}
		}
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
			ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor);
			if (null != colors) {
				setSubTextColor(colors);
			}
		}

		// Try and get defined drawable from Attrs
		Drawable imageDrawable = null;
		if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable)) {
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable);
		}

		// Check Specific Drawable from Attrs, these overrite the generic
		// drawable attr above
		if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
			if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart)) {
				imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart);
			} else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop)) {
				Utils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
				imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop);
			}
		} else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableEnd)) {
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableEnd);
		} else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableBottom)) {
			Utils.warnDeprecation("ptrDrawableBottom", "ptrDrawableEnd");
			imageDrawable = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableBottom);
		}

		// If we don't have a user defined drawable, load the default
		if (null == imageDrawable) {
			// With no drawable from attrs, this falls back to the resource that
			// getDefaultDrawableResId returns.
			imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		}

		// Set Drawable
		setLoadingDrawable(imageDrawable);

		reset();
	}

	/**
	 * Changes only the main label colour; the sub text keeps its own colour.
	 * StickyRefreshScrollView uses this to colour its footer.
	 */
	public void setTextFooterColor(int color) {
		mHeaderText.setTextColor(color);
	}

	@Override
	public void showInvisibleViews() {
		// 4 is View.INVISIBLE. Only invisible views are made visible, so a view set to GONE stays
		// gone.
		if (4 == mHeaderText.getVisibility()) {
			mHeaderText.setVisibility(View.VISIBLE);
		}
		if (4 == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		if (4 == mSubHeaderText.getVisibility()) {
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideAllViews() {
		// Only visible views are hidden, and they become INVISIBLE rather than GONE, so they keep
		// their space and showInvisibleViews can restore exactly these.
		if (View.VISIBLE == mHeaderText.getVisibility()) {
			mHeaderText.setVisibility(View.INVISIBLE);
		}
		if (View.VISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
		if (View.VISIBLE == mSubHeaderText.getVisibility()) {
			mSubHeaderText.setVisibility(View.INVISIBLE);
		}
	}

	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// Example: a 48x48 drawable gives a pivot of (24, 24); a width of 25 gives 12.5, which
			// rounds to 13.
			mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	public void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	public void refreshingImpl() {
		// The animation transforms the whole view and runs on top of whatever rotation the matrix
		// last set.
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	public void releaseToRefreshImpl() {
		// NO-OP
	}

	@Override
	public void resetImpl() {
		mHeaderImage.clearAnimation();
		resetImageRotation();
	}

	private void resetImageRotation() {
		if (null != mHeaderImageMatrix) {
			mHeaderImageMatrix.reset();
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
	}

	@Override
	public void onPullImpl(float scaleOfLayout) {
		float angle;
		if (mRotateDrawableWhilePulling) {
			// The angle grows in step with the pull: scale 0.5 gives 45 degrees and 1.0 gives 90.
			// It is not clamped, so pulling past 1 keeps turning the image.
			angle = scaleOfLayout * 90f;
		} else {
			// The angle is held at 0 up to half a pull, then turns to a clamped 180: scale 0.5
			// gives 0, 0.75 gives 90, and 1.0 or more gives 180.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}

	@Override
	public void refreshCompleteImpl(boolean succed) {

	}

	@Override
	public int getDefaultDrawableResId() {
		return com.handmark.pulltorefresh.library.R.drawable.default_ptr_rotate;
	}

}
