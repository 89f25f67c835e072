/*
 * Draws one row of name/detail pairs in equal-width columns across the padded width of the view.
 * Each draw starts from the resource font size and shrinks a local text size until the widest
 * pair, repeated once per column and joined by the item gaps, fits. The paint and sizes are
 * created on the first draw that has data. setDisplayData swaps in the parallel arrays and
 * schedules a redraw.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.util.PaintUtils;

public class HeaderDetailView extends View {

	public interface HeaderDetailColorStyle {
		int getDetailNameColor();

		int getDefaultDetailColor();
	}

	public static class HeaderDisplayData {
		@NonNull
		public final String[] nameTexts;
		@NonNull
		public final String[] detailTexts;
		@NonNull
		public final int[] detailColors;
		@NonNull
		public final int[] nameColors;

		/**
		 * All arrays share nameTexts' length so index i lines up across them; detail texts start
		 * null and colors start 0, which is fully transparent, until the caller fills them.
		 */
		public HeaderDisplayData(@NonNull @Size(min = 1) String[] nameTexts) {
			this.nameTexts = nameTexts;
			detailTexts = new String[nameTexts.length];
			nameColors = new int[nameTexts.length];
			detailColors = new int[nameTexts.length];
		}
	}

	private HeaderDisplayData displayData;

	private Paint paint;

	/**
	 * 说明文本字体大小（px）
	 */
	private int textSize;

	/**
	 * 说明文本和详细数据之间的间距（px）
	 */
	private int textGap;

	/**
	 * 说明行 各项之间的内边距
	 */
	private int itemGap;

	public HeaderDetailView(Context context) {
		super(context);
	}

	public HeaderDetailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Every item is given the widest item's width: 3 items, widest 100, itemGap 8 give 3*100 + 2*8
	 * = 316.
	 */
	private int getTotalWidth(@NonNull String[] nameTexts, @NonNull String[] detailTexts, int textSize) {
		int width = 0;
		for (int i = 0; i < nameTexts.length; i++) {
			if (i == 0) {
				width = getItemWidth(nameTexts[i], detailTexts[i], textSize);
			} else {
				width = Math.max(getItemWidth(nameTexts[i], detailTexts[i], textSize), width);
			}
		}
		return (nameTexts.length - 1) * itemGap + nameTexts.length * width;
	}

	/**
	 * @return 根据字体大小计算说明文本和详细数据的总宽度
	 */
	private int getItemWidth(String nameText, String detailText, int textSize) {
		// Leaves the paint at this size and the digital medium font.
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT);
		Rect nameRect = PaintUtils.measure(paint, nameText);
		int nameWidth = nameRect.width();
		DigitalFontManager.getInstance().setFontMedium(paint);
		Rect detailRect = PaintUtils.measure(paint, detailText);
		int detailWidth = detailRect.width();
		return nameWidth + textGap + detailWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (displayData == null || displayData.nameTexts.length == 0) {
			return;
		}
		// Lazy set-up on the first draw with data; getTotalWidth depends on the paint created
		// here.
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textSize = getResources().getDimensionPixelSize(R.dimen.font15);
			textGap = getResources().getDimensionPixelSize(R.dimen.dip5);
			itemGap = getResources().getDimensionPixelSize(R.dimen.dip8);
		}
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int contentTop = getPaddingTop();
		int contentBottom = getPaddingBottom();
		int textSize = this.textSize;
		// Example: view 300, padding 10 each side, total 316 at size 15; 336 > 300, so the size
		// drops one at a time until it fits. At 0 nothing is drawn.
		while (getTotalWidth(displayData.nameTexts, displayData.detailTexts, textSize) + paddingLeft + paddingRight > viewWidth) {
			textSize--;
			if (textSize <= 0) {
				//文字过多或字体过大，导致显示超出视图范围
				return;
			}
			paint.setTextSize(textSize);
		}
		// The division is done in int before widening to float: 280 px across 3 items gives 93,
		// not 93.33.
		float columnWidth = (viewWidth - paddingLeft - paddingRight) / displayData.nameTexts.length;

		for (int i = 0; i < displayData.nameTexts.length; i++) {
			float textStartX = columnWidth * i + paddingLeft;
			// Reset on each item because the previous item's detail left the digital font set.
			paint.setTypeface(Typeface.DEFAULT);

			paint.setColor(displayData.nameColors[i]);
			Rect nameRect = PaintUtils.measure(paint, displayData.nameTexts[i]);

			// Centres the text vertically between the top and bottom padding; the detail below
			// uses the same formula.
			float startY = (viewHeight - nameRect.height() - contentTop - contentBottom) / 2.0f + contentTop - nameRect.top;
			canvas.drawText(displayData.nameTexts[i], textStartX, startY, paint);
			// The detail starts after the name plus textGap, matching what getItemWidth measured,
			// so each pair fits its column.
			textStartX += nameRect.width() + textGap;
			DigitalFontManager.getInstance().setFontMedium(paint);
			paint.setColor(displayData.detailColors[i]);
			Rect detailRect = PaintUtils.measure(paint, displayData.detailTexts[i]);
			float startDetailY = contentTop + (viewHeight - detailRect.height() - contentTop - contentBottom) / 2.0f - detailRect.top;
			canvas.drawText(displayData.detailTexts[i], textStartX, startDetailY, paint);
		}
	}

	/**
	 * postInvalidate is used so this may be called from a thread other than the UI thread.
	 */
	public void setDisplayData(HeaderDisplayData displayData) {
		this.displayData = displayData;
		postInvalidate();
	}
}
