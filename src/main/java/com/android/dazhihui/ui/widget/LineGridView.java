/*
 * A GridView that draws divider lines between its cells after the children are drawn. It measures
 * itself tall enough to show every row, so it does not scroll on its own.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.dazhihui.R;

public class LineGridView extends GridView {
	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 该方法是用来绘制GridView的分割线，注意，方法里头调用了super的方法
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 获得GirdView中第一个子View
		View firstChild = getChildAt(0);
		if (firstChild == null) {
			return;
		}
		// 判断一行显示的数量
		int numColumns = getWidth() / firstChild.getWidth();
		// 获取所有子View的数量
		int childCount = getChildCount();
		// 创建一个画笔
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(
				R.color.color_80eeeeee));
		linePaint.setStrokeWidth(2);
		for (int i = 0; i < childCount; i++) {

			View cellView = getChildAt(i);
			// Cells in the last column get only a bottom line. Cells in a partial last row get
			// only a right line, and all others get both. With 7 cells in 3 columns, cells 2 and 5
			// get bottom lines and cell 6 gets a right line only.
			if ((i + 1) % numColumns == 0) {
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), linePaint);
			} else if ((i + 1) > (childCount - (childCount % numColumns))) {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), linePaint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), linePaint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), linePaint);
			}
		}
		// Draws right-edge lines for the empty slots of a partial last row, stepping one cell
		// width from the last cell. With 7 cells in 3 columns, two lines are drawn.
		if (childCount % numColumns != 0) {
			for (int j = 0; j < (numColumns - childCount % numColumns); j++) {

				View lastView = getChildAt(childCount - 1);
				canvas.drawLine(lastView.getRight() + j * lastView.getWidth(),
						lastView.getTop(), lastView.getRight() + j
								* lastView.getWidth(), lastView.getBottom(),
						linePaint);

			}
		}
	}

	// 通过设置这个比例关系，来达到不会出现滚动条的情况。
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets GridView measure every row as its height. The value is
		// shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
