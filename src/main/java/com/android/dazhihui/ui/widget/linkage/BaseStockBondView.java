/*
 * Base view that holds a shared anti-aliased paint and a background color chosen from the app's
 * look-face setting. Each constructor calls init, which creates the paint and switches the view to
 * a software layer. onDraw hands background drawing to the abstract drawBackground depending on
 * two private flags. A size change re-reads the color and clears hasPaintBackground.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public abstract class BaseStockBondView extends View {

	public int backgroundColor;
	public Paint paint;
	private boolean hasPaintBackground = false;
	private boolean needRefreshBackground = false;

	public BaseStockBondView(Context context) {
		super(context);
		init();
	}

	public BaseStockBondView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseStockBondView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		// 初始化画笔
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		try {
			// Wrapped in a try with an empty catch, so a failure here leaves the default layer
			// type and construction still completes.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// needRefreshBackground is cleared before drawBackground runs, so a request to redraw the
		// background is honoured once.
		if (!hasPaintBackground || needRefreshBackground) {
			needRefreshBackground = false;
			drawBackground(canvas);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The color is resolved again on each size change; clearing hasPaintBackground inside it
		// makes the next onDraw draw the background.
		refreshBackgroundColor();
	}

	public void refreshBackgroundColor() {
		Resources resources = getResources();
		// Only the WHITE look face gets the white variant; every other look face uses the default
		// minute background color.
		if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
			backgroundColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color_white, null);
		} else {
			backgroundColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color, null);
		}
		hasPaintBackground = false;
	}

	/**
	 * 绘制背景
	 */
	public abstract void drawBackground(Canvas canvas);

}
