/*
 * Stand-in for handmark PullToRefresh's internal.LoadingLayout (not served by any registry here).
 * Written from its callers. The (context, mode, direction, attrs) constructor builds the library's default header
 * or footer: an image that turns with the pull and spins while refreshing, and a label.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * The library's class is abstract and leaves the image hooks to subclasses; this stub fills them
 * in itself with a rotating image, and it lacks the library's AnimationDrawable path, which reset,
 * refreshing and onPull take there instead of the hooks.
 */
public class LoadingLayout extends FrameLayout {

    public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected FrameLayout mInnerLayout;
    protected ImageView mHeaderImage;
    protected TextView mHeaderText;
    protected TextView mSubHeaderText;
    protected PullToRefreshBase.Mode mMode;
    protected PullToRefreshBase.Orientation mScrollDirection;
    protected CharSequence mPullLabel;
    protected CharSequence mRefreshingLabel;
    protected CharSequence mReleaseLabel;

    private Animation mSpin;

    /** For subclasses, which inflate their own views and set the fields themselves. */
    public LoadingLayout(Context context) {
        super(context);
    }

    /**
     * The library inflates a horizontal layout for a horizontal scroll direction and places the
     * content left or right there; this stub always inflates the vertical layout. It also skips
     * the text appearance, sub-header colour and deprecated top and bottom drawable attributes.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
        mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
        boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        // The header grows downwards into view, so its content sits at its bottom; the footer's at its top.
        ((FrameLayout.LayoutParams) mInnerLayout.getLayoutParams()).gravity = end ? Gravity.TOP : Gravity.BOTTOM;
        mPullLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            ViewCompat.setBackground(this, attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            setTextColor(attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
        }
        Drawable image = attrs.getDrawable(end ? R.styleable.PullToRefresh_ptrDrawableEnd : R.styleable.PullToRefresh_ptrDrawableStart);
        if (image == null) {
            image = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }
        setLoadingDrawable(image != null ? image : context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    // ---- hooks (the default layout's image turns with the pull and spins while refreshing)

    /** On pull; scaleOfLayout is the pulled distance over the content size. */
    public void onPullImpl(float scaleOfLayout) {
        mHeaderImage.setRotation(scaleOfLayout * 90f);
    }

    /** Pull to refresh. */
    public void pullToRefreshImpl() {
    }

    /** Refreshing. */
    public void refreshingImpl() {
        if (mSpin == null) {
            mSpin = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mSpin.setInterpolator(ANIMATION_INTERPOLATOR);
            mSpin.setDuration(1200);
            mSpin.setRepeatCount(Animation.INFINITE);
        }
        mHeaderImage.startAnimation(mSpin);
    }

    /** Release to refresh. */
    public void releaseToRefreshImpl() {
    }

    /** Reset. */
    public void resetImpl() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setRotation(0f);
    }

    public int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    public void refreshCompleteImpl(boolean success) {
    }

    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    public void hideAllViews() {
        for (View v : new View[]{mHeaderText, mHeaderImage, mSubHeaderText}) {
            if (v != null && v.getVisibility() == VISIBLE) {
                v.setVisibility(INVISIBLE);
            }
        }
    }

    public void showInvisibleViews() {
        for (View v : new View[]{mHeaderText, mHeaderImage, mSubHeaderText}) {
            if (v != null && v.getVisibility() == INVISIBLE) {
                v.setVisibility(VISIBLE);
            }
        }
    }

    // ---- driven by PullToRefreshBase

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        setLabel(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        setLabel(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        setLabel(mRefreshingLabel);
        refreshingImpl();
    }

    public final void reset() {
        setLabel(mPullLabel);
        if (mHeaderImage != null) {
            mHeaderImage.setVisibility(VISIBLE);
        }
        resetImpl();
    }

    /** The pull distance at which a release refreshes: the height of the inner content. */
    public final int getContentSize() {
        // The library uses the inner layout's width for a horizontal direction; this stub always
        // uses the height.
        return mInnerLayout != null ? mInnerLayout.getHeight() : getHeight();
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            requestLayout();
        }
    }

    // ---- appearance

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public void setTextAppearance(int value) {
        if (mHeaderText != null) {
            mHeaderText.setTextAppearance(value);
        }
    }

    public void setSubTextAppearance(int value) {
        if (mSubHeaderText != null) {
            mSubHeaderText.setTextAppearance(value);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (mHeaderText != null && color != null) {
            mHeaderText.setTextColor(color);
        }
    }

    public void setSubTextColor(ColorStateList color) {
        if (mSubHeaderText != null && color != null) {
            mSubHeaderText.setTextColor(color);
        }
    }

    private void setLabel(CharSequence label) {
        if (mHeaderText != null && label != null) {
            mHeaderText.setText(label);
        }
    }
}
