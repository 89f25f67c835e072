/*
 * RelativeLayout variant of the status-bar-height view that reads the same StatusBarHeightView
 * use_type attribute. While immersion is on, type 0 is measured exactly as tall as the system
 * status bar; type 1 gets that height as top padding at construction. The height comes from the
 * system status_bar_height dimension on API 19 and later, and is 0 otherwise.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public class StatusRelativeLayout extends RelativeLayout {

    private int statusBarHeight;
    private boolean show = true;    //显示状态栏
    private boolean showImmersionStyle = true;
    private int type;

    /**
     * Without attributes, type stays 0, so this view measures as a status-bar-height strip.
     */
    public StatusRelativeLayout(Context context) {
        super(context);
        init(null);
    }

    public StatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public StatusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(attrs);
    }


    public StatusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
				setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
			}else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setShowImmersionStyle(boolean showImmersion){
		// Only the flag changes; no padding is touched and no layout is requested. A type 0 view's
		// height follows the flag at its next measure, and a type 1 view keeps the padding set in
		// init.
		this.showImmersionStyle = showImmersion;
    }
}
