/*
 * Splits the bond detail page's middle area horizontally: a BondLeftLayout on the left and a
 * vertical column on the right holding a BondDetailSwitchView. Widths come from LinearLayout
 * weights that are reset on every size or configuration change, 4:1 in landscape and 2:1 in
 * portrait. Theme and container calls are passed on to both halves.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * 债券详情页中间部分
 */
public class BondCenterContentLayout extends LinearLayout {

	private static final int WEIGHT_LANDSCAPE_LEFT = 4;
	private static final int WEIGHT_LANDSCAPE_RIGHT = 1;
	private static final int WEIGHT_PORTRAIT_LEFT = 2;
	private static final int WEIGHT_PORTRAIT_RIGHT = 1;

	public BondDetailSwitchView<BondContainer> detailSwitchView;
	public BondLeftLayout leftLayout;
	public LinearLayout rightLayout;

	public BondCenterContentLayout(Context context) {
		super(context);
		init();
	}

	public BondCenterContentLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BondCenterContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		//横向排列
		setOrientation(HORIZONTAL);
		{
			//左侧布局
			leftLayout = new BondLeftLayout(getContext());
			// These starting weights are replaced by resetWeight on the first size change.
			LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, WEIGHT_PORTRAIT_LEFT);
			addView(leftLayout, layoutParams);
		}
		{
			//右侧布局
			rightLayout = new LinearLayout(getContext());
			rightLayout.setOrientation(VERTICAL);
			// The landscape and portrait right weights are both 1, so using the landscape constant
			// gives the same value here.
			LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, WEIGHT_LANDSCAPE_RIGHT);
			addView(rightLayout, layoutParams);
		}
		{
			detailSwitchView = new BondDetailSwitchView<>(getContext());
			LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rightLayout.addView(detailSwitchView, layoutParams);
		}
	}

	//根据横竖屏重置权重
	private void resetWeight(){
		int orientation = getResources().getConfiguration().orientation;
		LayoutParams leftLayoutParams = (LayoutParams) leftLayout.getLayoutParams();
		LayoutParams rightLayoutParams = (LayoutParams) rightLayout.getLayoutParams();
		// Landscape 4:1 gives the left side four fifths: 800 of 1000px. Portrait 2:1 gives it two
		// thirds: 600 of 900px.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			leftLayoutParams.weight = WEIGHT_LANDSCAPE_LEFT;
			rightLayoutParams.weight = WEIGHT_LANDSCAPE_RIGHT;
		} else {
			leftLayoutParams.weight = WEIGHT_PORTRAIT_LEFT;
			rightLayoutParams.weight = WEIGHT_PORTRAIT_RIGHT;
		}
		// Setting the params again triggers a new layout with the changed weights.
		leftLayout.setLayoutParams(leftLayoutParams);
		rightLayout.setLayoutParams(rightLayoutParams);
	}


	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetWeight();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		resetWeight();
	}

	public void changeLookFace(LookFace lookFace) {
		// The right column's only themed child is detailSwitchView.
		leftLayout.changeLookFace(lookFace);
		detailSwitchView.changeLookFace(lookFace);
	}

	public void setContainer(BondContainer container) {
		leftLayout.setContainer(container);
		detailSwitchView.setContainer(container);
	}
}
