/*
 * Draws a single-row bar for a bond bidding chart: a time string, a "报价" badge with three rounded
 * corners, then equal-width columns of name/value pairs taken from a DetailDisplayData. onDraw
 * shrinks one shared Paint's text size until the whole row fits the view width, then draws time,
 * badge and columns left to right. Each of those steps reuses the same scratch Rect and RectF
 * objects. Changing stock, deal type or mode drops the held data, so nothing draws until
 * getDisplayData1 builds new data. changeLookFace must run before getDisplayData1 and onDraw,
 * because both read colorStyle.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;

public class BondBiddingMoveDetailView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C>{

	/**
	 * Reused for each badge draw; its edges are recomputed from padding and sizes every time.
	 */
	private RectF backgroundRect;
	/**
	 * Scratch path and arc bounds for drawRoundRect; both are created lazily in onDraw together
	 * with size.
	 */
	private Path path;
	private RectF roundRectF;
	private static final String BIDDING= "报价";
	private static final String TIME_MEASURE = "00:00";
	private Rect textMeasureRect;
	private BondMoveDetailColor colorStyle;
	private static final String[] LABEL = new String[] { "净价", "成交量" };
	/**
	 * Null until the first onDraw; its null check also gates creation of the scratch rects and
	 * path.
	 */
	private BondQiddingMoveDetailViewSize size;
	public String time = "10:14";
	private DetailDisplayData displayData;

	public BondBiddingMoveDetailView(Context context) {
		super(context);
	}

	public BondBiddingMoveDetailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BondBiddingMoveDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	public void onChangeStock(@NonNull StockVo stock) {
		// Null data makes onDraw return early, so no stale values are drawn for the new stock.
		displayData = null;
		super.onChangeStock(stock);
	}

	@Override
	public void onChangeType(@NonNull BondConst.BondDeal type) {
		displayData = null;
		super.onChangeType(type);
	}

	@Override
	public void onChangeMode(@NonNull BondConst.BondMode mode) {
		displayData = null;
		super.onChangeMode(mode);
	}

	//适配textSize
	private void autoFitTextSize(int size, @NonNull Paint paint){
		// getSpendWidth sets the paint's text size as a side effect, so the paint keeps the last
		// size tried. If size reaches 0, the loop breaks without measuring again, leaving size 1
		// on the paint.
		while(getSpendWidth(size, paint) > getWidth()) {
			size--;
			if (size <= 0) {
				break;
			}
		}
	}

	//得到所需要的宽度
	private int getSpendWidth(int size, @NonNull Paint paint) {
		paint.setTextSize(size);
		int measure = getPaddingLeft();
		// A fixed "00:00" width is used, so the layout does not shift when the time's digits
		// change.
		paint.getTextBounds("00:00", 0, 5, textMeasureRect);
		measure += textMeasureRect.width();
		measure += this.size.rectLeft;
		measure += this.size.rectWidth;
		measure += this.size.rectRight;
		int length = displayData.names.length;
		for(int i=0; i<length; i++) {
			measure += paint.measureText(displayData.names[i]) + this.size.textGap + paint.measureText(displayData.details[i]);
		}

		// The gaps fall only between columns. For example, two columns add one textSpace.
		measure += this.size.textSpace * (length - 1);
		measure += getPaddingRight();
		return measure;
	}

	public static class BondQiddingMoveDetailViewSize{
		public final int rectLeft;
		public final int rectWidth;
		public final int rectHeight;
		public final int rectRight;
		public final int textGap;
		public final int textSize;
		public final int textSpace;
		public final int radius;
		/**
		 * Each value is a dp or sp amount converted to pixels for this display and truncated to
		 * int. For example, 36dp at density 3 gives rectWidth 108.
		 */
		public BondQiddingMoveDetailViewSize(Context context) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
			rectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
			textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
			rectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
			textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
			textSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
			rectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, metrics);
			rectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
		}
	}

	private void drawDetail(Canvas canvas, int width, @NonNull Paint paint){
		paint.setTextAlign(Paint.Align.LEFT);
		float textSize = paint.getTextSize();
		// Columns start after the time width, the badge's left margin, its width and its right
		// margin.
		int detailLeft = getPaddingLeft() + width + this.size.rectLeft + this.size.rectWidth + this.size.rectRight;
		int length = displayData.names.length;
		// Integer division splits the remaining width equally across the columns.
		int detailWidth = (getWidth() - detailLeft - getPaddingRight()) / length;
		for(int i=0; i<length; i++) {
			paint.setColor(displayData.nameColor);
			String name = displayData.names[i];
			String detail = displayData.details[i];
			// The previous column may have shrunk the paint for its detail text, so the name size
			// is restored here.
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(name);
			paint.getTextBounds(name, 0, name.length(), textMeasureRect);
			// Centers the glyph bounds vertically inside the padding. Subtracting bounds.top,
			// which is negative above the baseline, turns the box top into a baseline.
			float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top;
			canvas.drawText(name, detailLeft + detailWidth * i, top, paint);

			//绘制详情
			float detailTextSize = textSize;
			textWidth += this.size.textGap;
			paint.setColor(displayData.detailColors[i]);
			// Shrinks the detail text 1px at a time until the name, detail and gap fit the column.
			// The size is never set at or below half the name size: with a name size of 39, the
			// last size applied is 20.
			while (textWidth + paint.measureText(detail) + this.size.textGap > detailWidth){
				detailTextSize -= 1;
				if(detailTextSize - textSize / 2 <= 0) {
					break;
				}
				paint.setTextSize(detailTextSize);
			}
			paint.getTextBounds(detail, 0, detail.length(), textMeasureRect);
			top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top;
			canvas.drawText(detail, detailLeft + detailWidth * i + textWidth, top, paint);
		}
	}

	private void drawLabel(@NonNull Canvas canvas, int width, @NonNull Paint paint){
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorStyle.getBuyBackgroundColor());
		int left = getPaddingLeft() + width + this.size.rectLeft;
		backgroundRect.top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - this.size.rectHeight) / 2f;
		backgroundRect.bottom = backgroundRect.top + this.size.rectHeight;
		backgroundRect.left = left;
		backgroundRect.right = left + this.size.rectWidth;
		// The badge is filled with the path from drawRoundRect rather than Canvas.drawRoundRect,
		// so its bottom-left corner stays square.
		drawRoundRect(canvas, paint, backgroundRect, this.size.radius);
		paint.setColor(colorStyle.getBuyTextColor());
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.getTextBounds(BIDDING, 0, 2, textMeasureRect);
		// Same baseline centering as the other text, but relative to the badge rectangle instead
		// of the padded view.
		float top = backgroundRect.top + (this.size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top;
		canvas.drawText(BIDDING, backgroundRect.centerX(), top, paint);
	}

	private void drawTime(Canvas canvas, @NonNull Paint paint){
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(colorStyle.getDetailColor());
		paint.getTextBounds(time, 0, time.length(), textMeasureRect);
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top;
		canvas.drawText(time, getPaddingLeft(), top, paint);
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		colorStyle = BondMoveDetailColor.getInstance(lookFace);
		if(displayData != null){
			// clear receives the new theme's default detail color.
			displayData.clear(colorStyle.getDetailColor());
		}
		// postInvalidate can be called off the UI thread.
		postInvalidate();
	}

	public DetailDisplayData getDisplayData1() {
		if(displayData == null){
			// New data gets the two LABEL names and the current detail color. colorStyle must
			// already be set by changeLookFace.
			displayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
		}
		return displayData;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each guard skips drawing until theme, time text and valid data are all present.
		if (colorStyle == null){
			return;
		}
		if(TextUtils.isEmpty(time)){
			return;
		}
		if(displayData == null || displayData.isInvalid()){
			return;
		}
		if(paint == null){
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		// Must run before autoFitTextSize, since getSpendWidth uses textMeasureRect and this.size.
		if(size == null){
			textMeasureRect = new Rect();
			backgroundRect = new RectF();
			path = new Path();
			roundRectF = new RectF();
			size = new BondQiddingMoveDetailViewSize(getContext());
		}
		canvas.drawColor(colorStyle.getMoveBackgroundColor());
		// This local shadows the size field; it is the starting pixel text size that
		// autoFitTextSize shrinks from.
		int size = this.size.textSize;
		autoFitTextSize(size, paint);
		drawTime(canvas, paint);

		paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
		int timeWidth = textMeasureRect.width();

		drawLabel(canvas, timeWidth, paint);

		drawDetail(canvas, timeWidth, paint);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always exactly 35dp, whatever the parent offers; the width spec is passed
		// on unchanged.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	//绘制圆角矩形(左下角为直角)
	private void drawRoundRect(Canvas canvas, Paint paint, RectF rectF, float radius){
		path.reset();
		paint.setStyle(Paint.Style.FILL);
		path.moveTo(rectF.left, rectF.bottom);
		path.lineTo(rectF.left, rectF.top + radius);
		// Each arcTo uses a 2·radius square in one corner. Angles 180, -90 and 0 with a 90-degree
		// sweep round the top-left, top-right and bottom-right corners in turn.
		roundRectF.set(rectF.left, rectF.top, rectF.left + 2 * radius, rectF.top + 2 * radius);
		path.arcTo(roundRectF, 180, 90);
		path.lineTo(rectF.right - radius, rectF.top);
		roundRectF.set(rectF.right - 2 * radius, rectF.top, rectF.right, rectF.top + 2 * radius);
		path.arcTo(roundRectF, -90, 90);
		path.lineTo(rectF.right, rectF.bottom - radius);
		roundRectF.set(rectF.right - 2 * radius, rectF.bottom - 2 * radius, rectF.right, rectF.bottom);
		path.arcTo(roundRectF, 0, 90);
		// The path returns straight to the bottom-left, leaving that corner square.
		path.lineTo(rectF.left, rectF.bottom);
		path.close();
		canvas.drawPath(path, paint);
	}
}
