/*
 * Draws a compact pre-open call auction chart whose content depends on viewType: a price polyline
 * with a title and settings icon (PRICE), paired volume bars (VOLUME), or only the background grid
 * (SPACE). Data is read on every draw from the StockVo that mHolder supplies, through its
 * Stock3320Vo rows. init must run first to set the type and holder. Otherwise the price view draws
 * only its title and the volume view draws nothing. onTouchEvent records the last touch point, and
 * onClick tests it against the icon rectangle that drawTitle stores. The click either opens
 * indicator settings or switches the container to the K-line tab.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.util.Functions;

import java.util.List;

/**
 * One class serves three layouts, so every drawing method branches on viewType. All of them share
 * the single inherited paint, which is why stroke width and style are saved or reset before each
 * use.
 */
public class BeforeTradeView extends StockChartBaseView implements View.OnClickListener {
	private int textColor; // 文字颜色
	private int backgroundColor;
	private int priceLineColor;
	private int volumeRedColor;
	private int volumeGreenColor;
	private Paint bitmapPaint;
	/**
	 * Defaults to SPACE, so until init or setViewType is called, onDraw adds nothing beyond the
	 * superclass drawing.
	 */
	private int viewType = Type.SPACE;
	private MinChartContainer mHolder;
	/** 用来绘制折线的Path */
	private Path path;
	/**
	 * Set in onTouchEvent before the event reaches the superclass, so onClick, which fires after
	 * the touch is released, sees the position of that same touch.
	 */
	private float motionX, motionY;
	private int mTextSize;
	private int dip1;
	private Bitmap settingBmp;
	private float mPointRadius; // 处理尖角的小圆点半径
	private float mLineWidth; // 折线的线宽
	/**
	 * Assigned in drawVolume before either volume scaling helper runs; both helpers read it as
	 * their divisor.
	 */
	private long mMaxVolume;
	/**
	 * click stays null until drawTitle runs in a PRICE view, so onClick checks it for null before
	 * testing containment.
	 */
	private Rect src, dest, click;

	public BeforeTradeView(Context context) {
		super(context);
	}

	public BeforeTradeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BeforeTradeView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the layout type and data source, then registers this view as its own click listener.
	 */
	public void init(int type, MinChartContainer mHolder) {
		this.viewType = type;
		this.mHolder = mHolder;
		initClickListener();
	}

	/**
	 * Re-reads the theme colors and redraws, so a theme switch takes effect without a new data
	 * load.
	 */
	public void changeLookFace(LookFace lookFace) {
		readColor(lookFace);
		Functions.invalidateView(this);
	}

	private void initClickListener() {
		setOnClickListener(this);
	}

	@Override
	public void initPaint() {
		super.initPaint();
		readColor(SettingManager.getInstance().getLookFace());

		Resources r = getResources();

		mTextSize = r.getDimensionPixelSize(R.dimen.dip11);
		mLineWidth = r.getDimension(R.dimen.dipOneHalf);
		dip1 = r.getDimensionPixelOffset(R.dimen.dip1);

		// Converts 0.85 dp to pixels; small dots of this radius are drawn at polyline joints to
		// soften the sharp corners.
		mPointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.85f, r.getDisplayMetrics());
		path = new Path();
	}

	/**
	 * 读取颜色值时或白黑模式时
	 * 
	 * @param lookFace
	 */
	private void readColor(LookFace lookFace) {
		if (lookFace == LookFace.WHITE) {
			// 白色
			textColor = getResources().getColor(R.color.minute_white_volum_text_color);
			backgroundColor = 0xfff6f8fb; // 背景
			priceLineColor = 0xff3366cc;
			volumeRedColor = 0xfff76a6b;
			volumeGreenColor = 0xff67b884;

		} else {
			// 黑色
			textColor = getResources().getColor(R.color.minute_default_volum_text_color);
			backgroundColor = 0xff080a10; // 背景
			priceLineColor = 0xffffffff;
			volumeRedColor = 0xfff82724;
			volumeGreenColor = 0xff4aa729;

		}
		updateBackgroundColor(getWidth(), getHeight());
	}

	@Override
	public void paintBackground(Canvas canvas) {
		// 背景
		canvas.drawColor(backgroundColor);

		int startX;
		int startY;
		int endX;
		int endY;
		int rightPadding;
		int bottomPadding;
		float tempStrokeWidth;
		switch (viewType) {
		case Type.PRICE:
			startX = getPaddingLeft();
			endX = getWidth();
			endY = getHeight();
			startY = getPaddingTop();
			rightPadding = getPaddingRight();
			bottomPadding = getPaddingBottom();

			// Grid lines use the superclass backgroundColor field, not this class's field of the
			// same name, which fills the canvas above.
			paint.setColor(super.backgroundColor);
			paint.setStyle(Paint.Style.STROKE);
			// The shared paint's stroke width is saved here and restored at the end of the case so
			// later drawing is unaffected.
			tempStrokeWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
			// 画竖线
			canvas.drawLine(startX + 1, startY + 1, startX + 1, endY - bottomPadding - 1, paint);
			// 画横线
			canvas.drawLine(startX + 1, endY - bottomPadding - 1, endX - rightPadding - 1, endY - bottomPadding - 1,
					paint);
			// 横屏时画顶部横线
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				canvas.drawLine(startX + 1, startY + 1, endX - rightPadding - 1, startY + 1, paint);
			}

			int spcW = (endX - startX - rightPadding) / 4;
			// 根据屏幕尺寸高度计算横线间隔
			int spcH = (endY - startY - bottomPadding) / 4;
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < 3; i++) {
				if (i == 1) {
					// 中线
					int drawCenterLineY = spcH * 2 + startY;
					canvas.drawLine(startX, drawCenterLineY, endX - rightPadding, drawCenterLineY, paint);
				} else {
					// 虚线
					int lineY = startY + (i + 1) * spcH;
					// Dashes start every 6 px and are 2 px long. With startX 10, they run 16–18,
					// 22–24, and so on, up to the right padding.
					for (int j = startX + 6; j < endX - rightPadding; j += 6) {
						canvas.drawLine(j, lineY, j + 2, lineY, paint);
					}
				}
			}
			paint.setStrokeWidth(tempStrokeWidth);
			break;

		case Type.VOLUME:
			startX = getPaddingLeft();
			startY = getPaddingTop();
			endX = getWidth();
			endY = getHeight();
			rightPadding = getPaddingRight();
			bottomPadding = getPaddingBottom();

			paint.setColor(super.backgroundColor);
			paint.setStyle(Paint.Style.STROKE);
			tempStrokeWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
			// 画竖线
			canvas.drawLine(startX + 1, startY + 1, startX + 1, endY - bottomPadding - 1, paint);
			// 画横线
			canvas.drawLine(startX + 1, endY - bottomPadding - 1, endX - rightPadding - 1, endY - bottomPadding - 1,
					paint);

			// 中间虚线
			int volumeCenterY = startY + (endY - startY - bottomPadding) / 2;
			for (int j = startX + 6; j < endX - rightPadding; j += 6) {
				canvas.drawLine(j, volumeCenterY, j + 1, volumeCenterY, paint);
			}
			paint.setStrokeWidth(tempStrokeWidth);
			break;

		default:
			startX = getPaddingLeft();
			startY = getPaddingTop();
			endX = getWidth();
			endY = getHeight();
			rightPadding = getPaddingRight();
			bottomPadding = getPaddingBottom();

			// 处理一下没有边框的情况
			if (startX == 0) {
				startX = 1;
			}

			paint.setColor(super.backgroundColor);
			paint.setStyle(Paint.Style.STROKE);
			tempStrokeWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
			// 画竖线
			canvas.drawLine(startX + 1, startY + 1, startX + 1, endY - bottomPadding - 1, paint);
			// 画横线
			canvas.drawLine(startX + 1, endY - bottomPadding - 1, endX - rightPadding - 1, endY - bottomPadding - 1,
					paint);

			// 中间虚线
			int centerY = startY + (endY - startY - bottomPadding) / 2;
			for (int j = startX + 6; j < endX - rightPadding; j += 6) {
				canvas.drawLine(j, centerY, j + 2, centerY, paint);
			}
			paint.setStrokeWidth(tempStrokeWidth);
			break;
		}
	}

	/*
	 * 画曲线
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only PRICE and VOLUME add content here; SPACE has no case.
		switch (viewType) {
		case Type.PRICE:
			drawPrice(canvas);
			break;
		case Type.VOLUME:
			drawVolume(canvas);
			break;
		}
	}

	private void drawPrice(Canvas canvas) {
		// The title and icon are drawn before the data checks, so they appear even when there are
		// no rows.
		drawTitle(canvas);
		if (mHolder == null) {
			return;
		}
		StockVo stock = mHolder.getDataModel();
		if (stock == null) {
			return;
		}
		Stock3320Vo stock3320vo = stock.getStock3320Vo();
		int total = stock3320vo.getTotal();
		List<long[]> list = stock3320vo.getTotalData();
		// Any empty input (zero slot count, null list or empty list) leaves the chart blank.
		if (total == 0 || list == null || list.size() == 0) {
			return;
		}

		int maxValue = stock.getMinChartMaxShowPrice();
		int minValue = stock.getMinChartMinShowPrice();

		// 每次重绘前先重置
		path.reset();
		int leftPadding = getPaddingLeft();
		// 处理一下没有边框的情况
		if (leftPadding == 0) {
			leftPadding = 1;
		}

		int size = list.size();
		int endX = getWidth() - leftPadding;
		int deltaPrice = maxValue - minValue;

		paint.setColor(priceLineColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(mLineWidth);

		// ================确定匹配点的位置===========
		float chartWidth = (endX - leftPadding) * 1.0f;
		// total is the number of time slots across the width. Each slot is unitX wide, and the
		// path starts one slot in from the left at the previous close price.
		float unitX = chartWidth / total;
		float yFirst = -1;
		float y = -1;
		float xFirst = leftPadding + unitX;
		float x = -1;
		yFirst = getTopPaddingByRatio(stock.getCp() - minValue, deltaPrice);
		long con1 = 0;
		float currentPriceX = -1;
		float currentPriceY = -1;
		for (int i = 0; i < size; i++) {
			long[] ls = list.get(i);
			// Rows with a zero price are skipped entirely: no dot, no path point, and
			// currentPriceX/Y are not updated.
			if (ls[1] == 0) {
				continue;
			}
			con1 = ls[4];
			// ls[4] is the slot index. For example, with chartWidth 300, total 100, index 9 and
			// leftPadding 1, x = 10 * 300 / 100 + 1 = 31.
			x = (con1 + 1) * chartWidth / total + leftPadding;
			// The absolute value is used, so a negative stored price plots at its magnitude.
			y = getTopPaddingByRatio((int) (Math.abs(ls[1]) - minValue), deltaPrice);
			// On the first row, the opening dot appears only when the first data slot is not slot
			// 0, and the row's own dot only when its price differs from the previous close.
			if (i == 0) {
				if (con1 != 0) {
					// 画第一个点
					canvas.drawCircle(xFirst, yFirst, mPointRadius, paint);
				}
				if (yFirst != y) {
					// 画上一个点如果和第一个点的值相等，不画
					canvas.drawCircle(x, y, mPointRadius, paint);
				}
			} else {
				// 画尖头位置的点
				if (y != currentPriceY) {
					canvas.drawCircle(x, y, mPointRadius, paint);
					canvas.drawCircle(currentPriceX, currentPriceY, mPointRadius, paint);
				}
			}

			if (i == 0) {
				// 第一个点
				path.moveTo(xFirst, yFirst);
				if (y != yFirst) {
					path.lineTo(x, y);
				}
			} else {
				// 一条线段的尖头位置
				path.lineTo(x, y);
			}
			if (i == size - 1) {
				// 画最后一个点
				if (stock3320vo.isAfterAggregateAuction() && x != -1) {
					// 盘后集合竞价最后的点不用比较和前一个值
					int lastX = endX - getPaddingRight();
					canvas.drawCircle(lastX, y, mPointRadius, paint);
					// 直线延伸到屏右边最后一个点
					path.lineTo(lastX, y);
				} else {
					canvas.drawCircle(x, y, mPointRadius, paint);
				}
			}
			currentPriceX = x;
			currentPriceY = y;
		}
		// Switched to STROKE before drawing the path so the polyline is not filled as a closed
		// shape.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	/**
	 * 绘制标题
	 * 
	 * @param canvas
	 */
	private void drawTitle(Canvas canvas) {
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.LEFT);

		int left = 1;
		int top = dip1;
		int textSize = mTextSize;

		paint.setTextSize(textSize);
		// Shrinks the label font 1 px at a time until the label, one font-size of space for the
		// icon and dip1 fit within the width minus 3 px.
		while (paint.measureText("集合竞价") + textSize + dip1 >= getWidth() - 3) {
			textSize--;
			paint.setTextSize(textSize);
		}
		canvas.drawText("集合竞价", left, top - paint.getFontMetrics().ascent, paint);
		// x marks where the label ends, which is where the icon goes; y places the icon just below
		// the top.
		int x = (int) (paint.measureText("集合竞价") + dip1);
		int y = (int) (top - 1 + paint.descent() / 2);
		// The time label restarts from the full text size and is shrunk on its own. Its final size
		// also sets the icon's square and the click area below.
		int size = mTextSize;
		paint.setTextSize(size);

		while (paint.measureText("9:15~9:25") >= getWidth() - 3) {
			size--;
			paint.setTextSize(size);
		}
		// Drawn on the bottom edge; subtracting descent keeps descenders inside the view.
		canvas.drawText("9:15~9:25", left, getHeight() - paint.getFontMetrics().descent, paint);

		// 画设置logo
		if (settingBmp == null) {
			settingBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_min_jhjj);
		}
		Paint p;
		// In white mode the icon keeps its own colors. Otherwise a separate paint tints it with
		// textColor through SRC_IN.
		if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
			p = paint;
		} else {
			if (bitmapPaint == null) {
				bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				bitmapPaint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
			}
			p = bitmapPaint;
		}
		if (src == null) {
			src = new Rect();
		}
		if (dest == null) {
			dest = new Rect();
		}
		if (click == null) {
			click = new Rect();
		}
		left = x;
		src.set(0, 0, settingBmp.getWidth(), settingBmp.getHeight());
		// The icon fills a size-by-size square inset by dip1 on every side.
		dest.set(left + dip1, y + dip1, left + size - dip1, y + size - dip1);
		// The touch target reaches two icon sizes left of the icon and 3 × size + 2 px down from
		// the top, so it is much larger than the drawn icon.
		click.set(x - size * 2, 0, left + size, size * 3 + 2);
		canvas.drawBitmap(settingBmp, src, dest, p);
	}

	/**
	 * Maps value over total to a y coordinate: height − value × (height − 2) / total − 2. Negative
	 * values are treated as 0, and results below 0 become 0. For example, height 102, value 50 and
	 * total 100 give 102 − 50 − 2 = 50.
	 */
	private float getTopPaddingByRatio(int value, int total) {
		int height = getHeight();
		float ratio = (value < 0) ? 0 : value;
		ratio = ratio * 1.0f;
		float result = height - ratio * (height - 2) / total - 2;
		// 结果不大于0时取0
		return result > 0 ? result : 0;
	}

	private void drawVolume(Canvas canvas) {
		if (mHolder == null) {
			return;
		}
		StockVo stock = mHolder.getDataModel();
		if (stock == null) {
			return;
		}
		Stock3320Vo stock3320vo = stock.getStock3320Vo();
		int total = stock3320vo.getTotal();
		List<long[]> list = stock3320vo.getTotalData();
		if (total == 0 || list == null || list.size() == 0) {
			return;
		}
		// A zero maximum volume stops drawing, since both bar scales divide by it.
		mMaxVolume = stock3320vo.getMaxVolume();
		if (mMaxVolume == 0) {
			return;
		}

		int size = list.size();

		int left = getPaddingLeft();
		if (left == 0) {
			left = 1;
		}
		int endX = getWidth() - left;
		int bottomY = getHeight();

		float tempStrokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(3f);
		for (int i = 0; i < size; i++) {
			long[] ls = list.get(i);
			// Uses the same slot-to-x mapping as the price line, so bars line up with price points
			// in a view of equal width and padding.
			float x = (ls[4] + 1) * 1.0f * (endX - left) / total + left;
			// ls[2] is drawn as a bar rising from the bottom. Its color is red when ls[1] is
			// positive and green otherwise (zero included).
			int startY = getTopPaddingByRatio(ls[2]);
			int color = ls[1] > 0 ? volumeRedColor : volumeGreenColor;
			// 绘成交量
			paint.setColor(color);
			canvas.drawLine(x, startY, x, bottomY - 1, paint);

			// ls[3] is drawn as a second bar hanging down from the top, in the same color.
			startY = getTopPaddingByRatio2(ls[3]);
			paint.setColor(color);
			canvas.drawLine(x, 1, x, startY + 1, paint);
		}
		paint.setStrokeWidth(tempStrokeWidth);
	}

	/**
	 * Returns a length measured from the top, not a top coordinate. For example, height 102 and a
	 * value of half the maximum give 50.
	 */
	private int getTopPaddingByRatio2(long value) {
		int height = getHeight();
		if (mMaxVolume == 0) {
			return height - 2;
		}
		int result = (int) (value * 1.0f / mMaxVolume * (height - 2));
		return result;
	}

	/**
	 * Returns the top of a bottom-anchored bar. For example, height 102 (usable 100) and a value
	 * of a quarter of the maximum give 100 − 25 = 75.
	 */
	private int getTopPaddingByRatio(long value) {
		int height = getHeight() - 2;
		if (mMaxVolume == 0) {
			return height;
		}
		return height - (int) (value * 1.0f / mMaxVolume * height);
	}

	/**
	 * Redraws only when the type actually changes, but re-registers the click listener on every
	 * call.
	 */
	public void setViewType(int type) {
		if (type != viewType) {
			viewType = type;
			postInvalidate();
		}
		initClickListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		motionX = event.getX();
		motionY = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// 点击logo到设置界面
		if (viewType == Type.PRICE) {
			if (click != null && click.contains((int) motionX, (int) motionY)) {
				if (mHolder != null) {
					StockChartContainer holder = mHolder.getHolder();
					Fragment fragment = holder != null ? holder.getHolder() : null;
					Activity attachedActivity = fragment != null ? fragment.getActivity() : null;
					if (attachedActivity != null) {
						Intent intent = new Intent();
						intent.setClass(attachedActivity, SettingKlineIndicator.class);
						attachedActivity.startActivity(intent);
					}
				}
				// Returning here keeps an icon tap from also switching tabs.
				return;
			}
		}

		// Any other click switches the container to the K-line tab, but only in portrait
		// orientation.
		if (mHolder != null && mHolder.getHolder() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mHolder.getHolder().changeTab(StockChartContainer.SwitchType.KLINE_CHART);
		}
	}

	/**
	 * 类型
	 */
	public interface Type {
		/** 价格区 */
		int PRICE = 1;
		/** 成交量区 */
		int VOLUME = 2;
		/** 间距区 */
		int SPACE = 3;
	}
}
