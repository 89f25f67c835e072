/*
 * TextView that paints a filled red circle over its content on every draw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.R;

public class RedTextView extends TextView {
	private final Paint mBorderPaint = new Paint();
	public RedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RedTextView(Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mBorderPaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setColor(this.getResources().getColor(R.color.red));
		// Drawn after super.onDraw, so it covers the text; centered with radius half the width,
		// e.g. a 40x30 view gives radius 20 at (20, 15).
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2, getWidth() / 2,
				mBorderPaint);
	}
}
