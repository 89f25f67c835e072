/*
 * Draws a one-row strip of label and value pairs for bond deal details, with one equal-width
 * column per label, over a background colour from the current look. getDisplayData builds the data
 * on first use: four labels for the ALL or MATCH deal types, three for any other. Mode, stock and
 * deal type changes drop the data so it is rebuilt. onDraw first shrinks one shared text size
 * until every pair fits the view width, then shrinks each value further if it overflows its own
 * column.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.PaintUtils;

public class BondDealMoveDetailView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {
	private static final String[] LABEL = {"时间", "净价", "成交量", "均价"};
	private static final String[] LABEL2 = {"时间", "净价", "成交量"};
	private BondMoveDetailColor colorStyle;
	private DetailDisplayData displayData;
	private BondDealMoveDetailViewSize size;

	public BondDealMoveDetailView(Context context) {
		super(context);
	}

	public BondDealMoveDetailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BondDealMoveDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Steps the size down one pixel at a time until getUsedWidth fits the view width, leaving the
	 * paint at that size; if nothing fits, the paint is left at size 1, because the loop returns
	 * before measuring at 0.
	 */
	private void autoFitTextSize(int textSize, @NonNull Paint paint) {
		while (true) {
			if (getUsedWidth(textSize, paint) <= getWidth()) {
				return;
			}
			textSize--;
			if (textSize <= 0) {
				return;
			}
		}
	}

	/**
	 * Sets the paint size, then adds up each label plus labelRight and each value plus
	 * detailRight, plus both paddings, truncating each sum to int. It needs size to be set and
	 * details to be at least as long as names.
	 */
	private int getUsedWidth(int textSize, @NonNull Paint paint) {
		int additional = 0;
		paint.setTextSize(textSize);
		int len = this.displayData.names.length;
		for (int i = 0; i < len; i++) {
			additional = (int) (additional + (paint.measureText(this.displayData.names[i]) + this.size.labelRight));
			additional = (int) (additional + (paint.measureText(this.displayData.details[i]) + this.size.detailRight));
		}
		return ((getPaddingLeft() + additional) + getPaddingRight());
	}

	public void changeLookFace(LookFace lookFace) {
		this.colorStyle = BondMoveDetailColor.getInstance(lookFace);
		if (this.displayData != null) {
			this.displayData.clear(this.colorStyle.getDetailColor());
		}
		postInvalidate();
	}

	@NonNull
	public DetailDisplayData getDisplayData() {
		// colorStyle must already have been set by changeLookFace, because its detail colour is
		// read here; with no container, the four-column ALL layout is used.
		if (this.displayData == null) {
			BondConst.BondDeal deal;
			C container = getContainer();
			if (container != null) {
				deal = container.getDealType();
			} else {
				deal = BondConst.BondDeal.ALL;
			}
			if (deal == BondConst.BondDeal.ALL || deal == BondConst.BondDeal.MATCH) {
				this.displayData = new DetailDisplayData(LABEL, this.colorStyle.getDetailColor());
			} else {
				this.displayData = new DetailDisplayData(LABEL2, this.colorStyle.getDetailColor());
			}
		}
		return this.displayData;
	}

	public void onChangeMode(@NonNull BondConst.BondMode mode) {
		// Clearing the data makes the next getDisplayData call rebuild it with the columns for the
		// current deal type.
		this.displayData = null;
		super.onChangeMode(mode);
	}

	public void onChangeStock(@NonNull StockVo stockVo) {
		this.displayData = null;
		super.onChangeStock(stockVo);
	}

	public void onChangeType(@NonNull BondConst.BondDeal deal) {
		this.displayData = null;
		super.onChangeType(deal);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn, not even the background, until a caller has created the data through
		// getDisplayData.
		if (this.displayData != null) {
			if (this.paint == null) {
				this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			if (this.size == null) {
				this.size = new BondDealMoveDetailViewSize(getContext());
			}
			canvas.drawColor(this.colorStyle.getMoveBackgroundColor());
			autoFitTextSize(this.size.textSize, this.paint);
			int len = this.displayData.names.length;
			int paddingLeft = getPaddingLeft();
			// For example, a 400 px view with 10 px padding on each side and four labels gives
			// each = 95, so column i starts at 10 + 95*i.
			int each = ((getWidth() - paddingLeft) - getPaddingRight()) / len;
			float height = (float) getHeight();
			float textSize = this.paint.getTextSize();
			this.paint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < len; i++) {
				this.paint.setColor(this.displayData.nameColor);
				String name = this.displayData.names[i];
				Rect size = PaintUtils.measure(this.paint, name);
				this.paint.setTextSize(textSize);
				float xName = (float) ((each * i) + paddingLeft);
				// Subtracting the bounds' top, which is negative above the baseline, centres the
				// text box in the view height.
				canvas.drawText(name, xName, ((height - ((float) size.height())) / 2.0f) - ((float) size.top), this.paint);
				float labelWidth = this.paint.measureText(name) + ((float) this.size.labelRight);
				float xDetail = xName + labelWidth;
				this.paint.setColor(this.displayData.detailColors[i]);
				String detail = this.displayData.details[i];
				float fontSize = textSize;
				// shrink the detail text until it fits into its column
				while ((((float) this.size.labelRight) + labelWidth) + this.paint.measureText(detail) > ((float) each)) {
					fontSize -= 1.0f;
					// Shrinking stops before the size reaches half the fitted size, so the value
					// keeps the last size above half even if it still does not fit.
					if (fontSize <= textSize / 2.0f) {
						break;
					}
					this.paint.setTextSize(fontSize);
				}
				Rect detailSize = PaintUtils.measure(this.paint, detail);
				canvas.drawText(detail, xDetail, ((height - ((float) detailSize.height())) / 2.0f) - ((float) detailSize.top), this.paint);
			}
		}
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the parent's width spec but forces an exact height of dip35; 1073741824 is the
		// MeasureSpec.EXACTLY mode.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip35), 1073741824));
	}
}
