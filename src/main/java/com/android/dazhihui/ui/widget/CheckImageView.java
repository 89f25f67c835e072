package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.dazhihui.R;

/**
 * Function icon of the function grid with its edit marks: a corner mark (add, already added,
 * remove) shown in edit mode, and a "new" mark. Default functions cannot be removed; a function
 * that cannot be edited ignores taps in edit mode.
 */
public class CheckImageView extends FrameLayout {

    private final ImageView mImageView;
    private final ImageView mCheckImage;
    private final ImageView mNewImage;
    private boolean mIsAdded = true;
    private boolean mIsDefault;
    private boolean mCanCheck = true;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int mark = dp(16);
        int inset = dp(6);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.setMargins(inset, inset, inset, inset);
        addView(mImageView, iconParams);
        mNewImage = new ImageView(context);
        mNewImage.setImageResource(R.drawable.new_item_normal);
        mNewImage.setVisibility(GONE);
        addView(mNewImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        mCheckImage = new ImageView(context);
        mCheckImage.setVisibility(GONE);
        addView(mCheckImage, new LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));
        updateCheckImage();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void updateCheckImage() {
        if (mIsDefault) {
            mCheckImage.setImageResource(R.drawable.item_edit_unadd);
        } else {
            mCheckImage.setImageResource(mIsAdded ? R.drawable.item_edit_add : R.drawable.item_edit_unadd);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    /** Shows or hides the edit mark. */
    public void setCheckImageVisibility(int visibility) {
        mCheckImage.setVisibility(visibility);
    }

    public void showNewImage(boolean show) {
        mNewImage.setVisibility(show ? VISIBLE : GONE);
    }

    /** True: the function can be added (add mark); false: it is in my functions already. */
    public void setIsAdded(boolean isAdded) {
        mIsAdded = isAdded;
        updateCheckImage();
    }

    public boolean getIsAdded() {
        return mIsAdded;
    }

    /** Marks a function of my functions as one the user picked (selected state of the icon). */
    public void setSelfSelect(boolean selfSelect) {
        mImageView.setSelected(selfSelect);
    }

    public boolean isDefualt() {
        return mIsDefault;
    }

    /** A default function: it stays in my functions. */
    public void setDefaultCheck() {
        mIsDefault = true;
        updateCheckImage();
    }

    public void setDefualtFalse() {
        mIsDefault = false;
        updateCheckImage();
    }

    /** Mark of my functions in edit mode: tap to remove. */
    public void showRemoveSign() {
        mCanCheck = true;
        mCheckImage.setImageResource(R.drawable.item_edit_del);
    }

    public boolean getCanCheck() {
        return mCanCheck;
    }

    public void setCanCheck(boolean canCheck) {
        mCanCheck = canCheck;
        if (!canCheck) {
            mCheckImage.setImageResource(R.drawable.item_edit_unadd);
        }
    }
}
