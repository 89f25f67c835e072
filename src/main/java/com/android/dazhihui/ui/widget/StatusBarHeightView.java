/*
 * Spacer or padded container sized from the system status_bar_height dimension, which is read on
 * API 19 and later and is 0 otherwise or when the resource is missing. The use_type attribute
 * picks the mode, or the constructor argument when no attributes are given: type 0 measures the
 * view exactly that tall, and type 1 adds it as top padding. setShowImmersionStyle switches the
 * top padding between that height and 0; for type 0 it also switches between the fixed height and
 * normal measuring.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public class StatusBarHeightView extends LinearLayout {

    private int statusBarHeight;
    private boolean show = true;    //显示状态栏
    private boolean showImmersionStyle = true;
    private int type;

    /**
     * attrs is null here, so init keeps the given type instead of reading use_type.
     */
    public StatusBarHeightView(Context context, int type) {
        super(context);
        this.type = type;
        init(null);
    }

    /**
     * init reads use_type, default 0, and overwrites type.
     */
    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(attrs);
    }


    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
    	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(Build.VERSION.SDK_INT>=19){
			//获取status_bar_height资源的ID
			if (resourceId > 0) {
			    //根据资源ID获取响应的尺寸值
			    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

		}else{
			statusBarHeight = 0;
		}
		if (attrs != null) {
			TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
			type = typeArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
			typeArray.recycle();
		}
		if(type ==1){
			if(showImmersion()){
				setPadding(getPaddingLeft(),statusBarHeight,getPaddingRight(),getPaddingBottom());
			}
		}
    }

	private boolean showImmersion() {
		return showImmersionStyle && show;
	}

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(type == 0){
			if(showImmersion()){
				// Width follows the parent's spec and height is exactly the status bar height;
				// children are not measured on this path.
				setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);

			}else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setShowImmersionStyle(boolean showImmersion){
		this.showImmersionStyle = showImmersion;
		// Applies to every type and overwrites the current top padding.
		int top = showImmersion?statusBarHeight:0;
		setPadding(getPaddingLeft(),top,getPaddingRight(),getPaddingBottom());
    }
}
