/*
 * Draws name/detail pairs two per row inside the drawer's area, scrolled by scrollY. exitDrawing
 * computes the row height, fitted text size, desireHeight and a centring scrollY. drawContent then
 * draws only the rows that intersect the area, using those values. Names use the default typeface;
 * details use the medium digital font and shrink until they fit their column. With an empty area,
 * null data or invalid data, both methods set desireHeight to 0 and nothing is drawn.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.util.PaintUtils;

public class DetailDrawer extends BaseScrollDrawer {

	/**
	 * Sample strings for getTextHeight: one measured in the default typeface, one in the digital
	 * font. The taller of the two sets the row height.
	 */
	private static final String DEFAULT_MEASURE1 = "测试";
	private static final String DEFAULT_MEASURE2 = "12345.67890";

	private final DisplayStyle style;

	private DetailDisplayData data;

	private int itemHeight;
	private int textSize;

	public DetailDrawer(Context context) {
		super(context);
		style = new DisplayStyle(context);
	}

	private void drawItem(Canvas canvas, Paint paint, float left, float right, float top, String name, String detail, int nameColor, int detailColor) {
		// Names longer than two characters are drawn two pixels smaller than the row's text size.
		final int OFFSET_FONT_NAME = -2;

		// item起始基线
		int textSize = this.textSize;
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(name.length() > 2 ? textSize + OFFSET_FONT_NAME : textSize);
		// 绘制名称
		paint.setColor(nameColor);
		paint.setTypeface(Typeface.DEFAULT);
		Rect rectName = PaintUtils.measure(paint, name);
		// rect.top is negative above the baseline, so this centres the glyphs in the row:
		// itemHeight 40, height 24, top -20 gives a baseline at top + 8 + 20 = top + 28.
		float startY = top + (itemHeight - rectName.height()) / 2.0F - rectName.top;
		canvas.drawText(name, left, startY, paint);

		float detailStartX = left + rectName.width() + style.nameDetailGap;

		paint.setColor(detailColor);
		DigitalFontManager.getInstance().setFontMedium(paint);
		Rect rectDetail = PaintUtils.measure(paint, detail);
		// The detail shrinks by one pixel until it fits between detailStartX and right; if the
		// size reaches 0 the detail is skipped, though the name is already drawn.
		while (rectDetail.width() > right - detailStartX) {
			textSize--;
			if (textSize <= 0) {
				return;
			}
			paint.setTextSize(textSize);
			rectDetail = PaintUtils.measure(paint, detail);
		}
		canvas.drawText(detail, detailStartX, top + (itemHeight - rectDetail.height()) / 2.0F - rectDetail.top, paint);
	}

	@Override
	public float initFixedHeight() {
		return 0;
	}

	@Override
	public float calcDesireHeight() {
		return desireHeight;
	}

	private void drawTwoColumnStyle(Canvas canvas, Paint paint) {
		final int ITEM_COUNT_EVERY_ROW = 2;

		final int itemCount = data.names.length;
		// Ceiling division: 5 items give 3 rows, and the last row holds only a left item, guarded
		// by the pi < itemCount check below.
		final int rows = (itemCount + ITEM_COUNT_EVERY_ROW - 1) / ITEM_COUNT_EVERY_ROW;
		final float columnGap = style.columnGap;
		for (int row = 0; row < rows; row++) {
			// Rows wholly above the top edge are skipped, and the loop stops at the first row
			// starting below area.bottom.
			float top = itemHeight * row - scrollY;

			if (top + itemHeight < 0) {
				continue;
			}
			if (top > area.bottom) {
				break;
			}

			int pi = row * ITEM_COUNT_EVERY_ROW;
			float left = this.area.left;
			// The area splits at its centre, with half of columnGap taken from each side.
			float right = this.area.centerX() - columnGap / 2.0f;
			drawItem(canvas, paint, left, right, top, data.names[pi], data.details[pi], data.nameColor, data.detailColors[pi]);
			pi++;
			if (pi < itemCount) {
				left = this.area.centerX() + columnGap / 2.0f;
				right = this.area.right;
				drawItem(canvas, paint, left, right, top, data.names[pi], data.details[pi], data.nameColor, data.detailColors[pi]);
			}
		}
	}

	@Override
	public void drawContent(Canvas canvas, Paint paint) {
		super.drawContent(canvas, paint);
		if (area.isEmpty() || data == null || data.isInvalid()) {
			desireHeight = 0;
			return;
		}
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);

		drawTwoColumnStyle(canvas, paint);
	}

	@Override
	public boolean exitDrawing(Canvas canvas, Paint paint) {
		if (area.isEmpty() || data == null || data.isInvalid()) {
			desireHeight = 0;
			return true;
		}
		// Row height starts at the measured text height, capped at a quarter of the area height.
		itemHeight = getTextHeight(paint, style.textSize);
		itemHeight = Math.min(itemHeight, area.height() / 4);

		final int ITEM_COUNT_EVERY_ROW = 2;
		final int rows = (data.names.length + ITEM_COUNT_EVERY_ROW - 1) / ITEM_COUNT_EVERY_ROW;
		// If the rows don't fill the area they are stretched to fill it. Example: area 200, 3 rows
		// at 20 gives 60 < 200, so itemHeight becomes 66. The text size is then fit to the row.
		if (itemHeight * rows < area.height()) {
			itemHeight = area.height() / rows;
		}
		// Run after itemHeight is final, so the text is shrunk to fit the stretched or capped row.
		textSize = getScaledTextSize(paint, style.textSize);
		desireHeight = itemHeight * rows;
		// Centres the rows: area 200, 8 rows of 30 gives 240, so scrollY is 20 and 20 px are
		// hidden at each end; 3 rows stretched to 66 give 198, so scrollY is -1.
		scrollY = (itemHeight * rows - area.height()) / 2.0f;
		return false;
	}

	private int getScaledTextSize(Paint paint, int textSize) {
		while (getTextHeight(paint, textSize) > itemHeight && --textSize >= 0) ;
		return textSize;
	}

	/**
	 * Leaves the paint set to this size and the digital medium font, which callers overwrite
	 * before drawing.
	 */
	private int getTextHeight(Paint paint, int size) {
		paint.setTextSize(size);
		paint.setTypeface(Typeface.DEFAULT);
		Rect rectMeasure1 = PaintUtils.measure(paint, DEFAULT_MEASURE1);

		DigitalFontManager.getInstance().setFontMedium(paint);
		Rect rectMeasure2 = PaintUtils.measure(paint, DEFAULT_MEASURE2);
		return Math.max(rectMeasure1.height(), rectMeasure2.height());
	}

	public void setData(DetailDisplayData data) {
		this.data = data;
	}

	/**
	 * Pixel sizes read from resources once, when the drawer is constructed.
	 */
	public static class DisplayStyle {
		public final int textSize;
		public final int columnGap;
		public final int nameDetailGap;

		public DisplayStyle(Context context) {
			Resources res = context.getResources();
			textSize = res.getDimensionPixelSize(R.dimen.font12);
			columnGap = res.getDimensionPixelSize(R.dimen.dip5);
			nameDetailGap = res.getDimensionPixelSize(R.dimen.dip4);
		}
	}
}
