/*
 * Stand-in for handmark PullToRefresh's internal.LoadingLayout (not served by any registry here),
 * in the project's modified form: short field names (b inner frame, c image, e/f text and sub
 * text, g mode, h direction, i/j/k pull/refreshing/release labels) and short hooks (a = on pull,
 * b = pull to refresh, c = refreshing, d = release to refresh, e = reset). Written from its
 * callers. The (context, mode, direction, attrs) constructor builds the library's default header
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

public class LoadingLayout extends FrameLayout {

    public static final Interpolator a = new LinearInterpolator();

    protected FrameLayout b;
    protected ImageView c;
    protected TextView e;
    protected TextView f;
    protected PullToRefreshBase.Mode g;
    protected PullToRefreshBase.Orientation h;
    protected CharSequence i;
    protected CharSequence j;
    protected CharSequence k;

    private Animation mSpin;

    /** For subclasses, which inflate their own views and set the fields themselves. */
    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        g = mode;
        h = scrollDirection;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        b = (FrameLayout) findViewById(R.id.fl_inner);
        e = (TextView) b.findViewById(R.id.pull_to_refresh_text);
        f = (TextView) b.findViewById(R.id.pull_to_refresh_sub_text);
        c = (ImageView) b.findViewById(R.id.pull_to_refresh_image);
        boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        // The header grows downwards into view, so its content sits at its bottom; the footer's at its top.
        ((FrameLayout.LayoutParams) b.getLayoutParams()).gravity = end ? Gravity.TOP : Gravity.BOTTOM;
        i = context.getString(end ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
        j = context.getString(end ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label);
        k = context.getString(end ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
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
    public void a(float scaleOfLayout) {
        c.setRotation(scaleOfLayout * 90f);
    }

    /** Pull to refresh. */
    public void b() {
    }

    /** Refreshing. */
    public void c() {
        if (mSpin == null) {
            mSpin = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mSpin.setInterpolator(a);
            mSpin.setDuration(1200);
            mSpin.setRepeatCount(Animation.INFINITE);
        }
        c.startAnimation(mSpin);
    }

    /** Release to refresh. */
    public void d() {
    }

    /** Reset. */
    public void e() {
        c.clearAnimation();
        c.setRotation(0f);
    }

    public int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    public void refreshCompleteImpl(boolean success) {
    }

    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    public void hideAllViews() {
        for (View v : new View[]{e, c, f}) {
            if (v != null && v.getVisibility() == VISIBLE) {
                v.setVisibility(INVISIBLE);
            }
        }
    }

    public void showInvisibleViews() {
        for (View v : new View[]{e, c, f}) {
            if (v != null && v.getVisibility() == INVISIBLE) {
                v.setVisibility(VISIBLE);
            }
        }
    }

    // ---- driven by PullToRefreshBase

    public final void onPull(float scaleOfLayout) {
        a(scaleOfLayout);
    }

    public final void pullToRefresh() {
        setLabel(i);
        b();
    }

    public final void releaseToRefresh() {
        setLabel(k);
        d();
    }

    public final void refreshing() {
        setLabel(j);
        c();
    }

    public final void reset() {
        setLabel(i);
        if (c != null) {
            c.setVisibility(VISIBLE);
        }
        e();
    }

    /** The pull distance at which a release refreshes: the height of the inner content. */
    public final int getContentSize() {
        return b != null ? b.getHeight() : getHeight();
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
        c.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public void setTextAppearance(int value) {
        if (e != null) {
            e.setTextAppearance(value);
        }
    }

    public void setSubTextAppearance(int value) {
        if (f != null) {
            f.setTextAppearance(value);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (e != null && color != null) {
            e.setTextColor(color);
        }
    }

    public void setSubTextColor(ColorStateList color) {
        if (f != null && color != null) {
            f.setTextColor(color);
        }
    }

    private void setLabel(CharSequence label) {
        if (e != null && label != null) {
            e.setText(label);
        }
    }
}
