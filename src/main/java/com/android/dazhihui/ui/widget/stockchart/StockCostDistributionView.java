/*
 * Draws a horizontal bar chart of traded volume by price level for one bar of the stock shown in
 * the surrounding chart container. onDraw reads the StockVo through the holder. For minute-chart
 * or K-line mode it picks the price list for the bar at the container's screen index and scales it
 * to that chart's visible price range, so each bar sits at the matching height. In K-line mode it
 * also draws a title strip with link text and an arrow bitmap, and shows tip text when there is
 * nothing to plot. setHolder and setTitleHeight must be called before anything useful is drawn,
 * and touches that start in the title strip are consumed.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout.KLinePeriod;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;

public class StockCostDistributionView extends View {
	private Context mContext;
	private LookFace mLookFace;
	/**
	 * Shared by the border, divider and bar drawing; onDraw changes its style, width and colour
	 * between steps, so each step sets what it needs first.
	 */
	private Paint mLinePaint = new Paint();
	private int colorBg, colorBigVol, colorVol, colorAv, colorLine, colorText,
			titleColor;
	private StockChartContainer mHolder;
	private SwitchType switchType;
	/**
	 * mWidth and mHeight come only from onSizeChanged; before the first layout they are 0, so the
	 * border and bars have no size.
	 */
	private int mWidth, mHeight, rightImageWidth, rightImageHeight;
	/**
	 * Pixel height of the title strip; it offsets the K-line plotting area and sets the touch area
	 * that is consumed.
	 */
	public int titleHeight;
	public int textMargin;
	private float mLineWidth;
	private Bitmap mRightImage;

	/**
	 * bottomType picks the minute-chart or K-line branch in onDraw; for any other type no data is
	 * looked up and nothing is drawn.
	 */
	public void setHolder(StockChartContainer holder, SwitchType bottomType) {
		mHolder = holder;
		this.switchType = bottomType;
	}

	public StockCostDistributionView(Context context) {
		super(context);
		init(context);
	}

	public StockCostDistributionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StockCostDistributionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** 提示用的Paint */
	private Paint mTextPaint = new Paint();;
	private int titleTextSize = 30;

	private int textSize = 30;
	private int textSubSize = 26;// 次文字大小
	public String[] messageLines;
	private boolean touchTitle = false;
	public int padding;// 顶部和底部padding

	/**
	 * Picks the bar stroke width by screen width: 1080 and up gives 3.0; 720 and up gives 2.6, or
	 * 2.2 for a non-WHITE face; any other non-zero width gives 1.7 or 1.55. A width of 0 leaves
	 * mLineWidth at 0.
	 */
	public void init(Context context) {
		this.mContext = context;
		if (SettingManager.getInstance().getScreenWidth() >= 1080) {
			mLineWidth = 3.0f;
		} else if (SettingManager.getInstance().getScreenWidth() >= 720) {
			mLineWidth = 2.6f;
			if (SettingManager.getInstance().getLookFace() != LookFace.WHITE)
				mLineWidth = 2.2f;
		} else if (SettingManager.getInstance().getScreenWidth() != 0) {
			mLineWidth = 1.7f;
			if (SettingManager.getInstance().getLookFace() != LookFace.WHITE)
				mLineWidth = 1.55f;
		}

		rightImageWidth = getResources().getDimensionPixelOffset(R.dimen.dip4);
		rightImageHeight = getResources().getDimensionPixelOffset(
				R.dimen.dip7);
		textMargin = getResources().getDimensionPixelOffset(R.dimen.dip14);

		// Resource dimensions replace the field defaults of 30 and 26.
		titleTextSize = getResources()
				.getDimensionPixelSize(R.dimen.font12);
		textSize = getResources().getDimensionPixelSize(R.dimen.font12);
		textSubSize = getResources().getDimensionPixelSize(R.dimen.font11);
		mLinePaint.setStrokeWidth(mLineWidth);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(getResources().getColor(R.color.yellow));
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setAntiAlias(true);
		initColor(SettingManager.getInstance().getLookFace());
		padding = getResources().getDimensionPixelSize(R.dimen.dip5);
	}

	/**
	 * BLACK gets the dark palette and arrow bitmap, and every other face gets the light one; it
	 * sets the background and requests a redraw, so it can switch themes at runtime.
	 */
	public void initColor(LookFace mLookFace) {
		this.mLookFace = mLookFace;
		if (mLookFace == LookFace.BLACK) {
			colorBg = -14276556;
			colorBigVol = -64512;
			colorVol = -409082;
			colorAv = -16732935;
			colorLine = -11839121;
			colorText = -1182986;
			titleColor = -16732935;
			mRightImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.cost_right_black);
		} else {
			colorBg = -1;
			colorBigVol = -65536;
			colorVol = -409082;
			colorAv = -16732992;
			colorLine = -2697514;
			colorText = -14540254;
			titleColor = -12686651;
			mRightImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.cost_right_white);
		}
		this.setBackgroundColor(colorBg);
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a holder or its inner holder, not even the title is drawn.
		if (mHolder == null || mHolder.getHolder() == null) {
			return;
		}

		StockVo stock = mHolder.getHolder().getStockVo();
		if (stock == null) {
			return;
		}
		ArrayList<StockVo.Api3010PriceItem> data = null;
		int zoomMax = 0, zoomMin = 0, averageCost = 0;
		StockVo.Api3010Item item3010 = null;
		if (switchType == SwitchType.MIN_CHART) {
			// An index outside the minute data, such as -1, falls back to the last minute row;
			// column 0 of the chosen row is the key for the 3010 item.
			int index = mHolder.getMinChartContainer().getScreenIndex();
			int[][] minData = stock.getMinData();
			if (minData != null && stock.getMinLength() > 0) {
				int num;
				if (index >= 0
						&& index <= stock.getMinLength() - 1)
					num = minData[index][0];
				else
					num = minData[stock.getMinLength() - 1][0];
				item3010 = stock.getMinChart3010Item(num);
				if (item3010 != null) {
					data = item3010.priceList;
				}
			}
			zoomMax = stock.getMinChartMaxShowPrice();
			zoomMin = stock.getMinChartMinShowPrice();
		} else if (switchType == SwitchType.KLINE_CHART) {
			// An index of -1 means the user is not sliding, so the last bar is used; otherwise the
			// K-line offset turns screen position into data row, clamped to the last row. Example:
			// index 5, offset 100, 103 rows gives row 102.
			int index = mHolder.getKChartContainer().getScreenIndex();
			int klineOffset = stock.getKLineOffset();
			int[][] dayData = stock.getKData();
			if (dayData != null) {
				int num;
				if (index != -1) {// 正在滑动
					index += klineOffset;
				} else {
					index = dayData.length - 1;
				}
				if (index > dayData.length - 1) {
					index = dayData.length - 1;
				}
				num = dayData[index][0];
				item3010 = stock.getKChart3010Item(num);
				if (item3010 != null) {
					data = item3010.priceList;
				}
			}
			zoomMax = stock.getKChartMaxShowPrice();
			zoomMin = stock.getKChartMinShowPrice();

			// 绘制title
			mTextPaint.setColor(titleColor);
			mTextPaint.setTextSize(titleTextSize);
			FontMetrics fontMetrics = mTextPaint.getFontMetrics();

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mTextPaint.setTextAlign(Align.CENTER);
				Rect rect = new Rect();
				// Centres text vertically in the strip. Example: titleHeight 60, top -30, bottom 8
				// gives 30 + 15 - 4 = 41.
				int baseline = (int) (titleHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
				// Text is centred half an arrow width left of centre, and the arrow rect starts
				// one arrow width past the text's right edge. Text plus gap plus arrow then stay
				// centred, and the arrow is vertically centred in the strip.
				canvas.drawText(reportLinkText, getWidth() / 2
						- rightImageWidth / 2, baseline, mTextPaint);
				mTextPaint.getTextBounds(reportLinkText, 0,
						reportLinkText.length(), rect);
				int textWidth = rect.width();
				Rect mRect = new Rect(getWidth() / 2
						+ (textWidth - rightImageWidth) / 2 + rightImageWidth,
						titleHeight / 2 - rightImageHeight / 2, getWidth() / 2
								+ (textWidth + rightImageWidth) / 2
								+ rightImageWidth, titleHeight / 2
								+ rightImageHeight / 2);
				canvas.drawBitmap(mRightImage, null, mRect, mTextPaint);
			} else {
				mTextPaint.setTextAlign(Align.LEFT);
				Rect rect = new Rect();
				int baseline = (int) (titleHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
				// Landscape left-aligns the text at x 15 and puts the arrow one arrow width after
				// its end.
				canvas.drawText(reportLinkText, 15, baseline, mTextPaint);
				mTextPaint.getTextBounds(reportLinkText, 0,
						reportLinkText.length(), rect);
				int textWidth = rect.width();
				Rect mRect = new Rect(15 + textWidth + rightImageWidth,
						titleHeight / 2 - rightImageHeight / 2, 15 + textWidth
								+ rightImageWidth + rightImageWidth,
						titleHeight / 2 + rightImageHeight / 2);
				canvas.drawBitmap(mRightImage, null, mRect, mTextPaint);
			}

			mLinePaint.setStyle(Style.FILL);
			mLinePaint.setStrokeWidth(1.0f);
			mLinePaint.setColor(colorLine);
			canvas.drawLine(0, titleHeight, getWidth(), titleHeight , mLinePaint);
		}

		if (data == null || data.size() == 0) {
			// Tip text is only shown in K-line mode. Its order is: minute-period K-lines say no
			// history, backward adjustment (getExRights() == 1) says unsupported, and otherwise
			// only an empty list says no history. Null data for day or longer periods shows no
			// text.
			if(switchType == SwitchType.KLINE_CHART){
				messageLines = null;
				if (mHolder.getKChartContainer().getKLinePeriod().getValue() < KLinePeriod.PERIOD_DAY
						.getValue()) {// 分钟K线
				// 暂无数据显示
					messageLines = autoSplit(noHistoryDataText, mWidth
							- leftMargin - rightMargin, mTextPaint);
				} else if (StockVo.getExRights() == 1) {// 后复权
					messageLines = autoSplit(adjustUnsupportedText, mWidth
							- leftMargin - rightMargin, mTextPaint);
				} else if (data != null && data.size() == 0) {
					messageLines = autoSplit(noHistoryDataText, mWidth
							- leftMargin - rightMargin, mTextPaint);
				}
				if (messageLines != null) {
					// 绘制提示信息
					int startY = titleHeight, startX = getWidth() / 2;
					startY += textSize * 2;
					mTextPaint.setColor(colorText);
					mTextPaint.setTextSize(textSize);// 提示文字大小
					mTextPaint.setTextAlign(Align.CENTER);
					canvas.drawText(tipTitle, startX, startY, mTextPaint);

					startY += textSize * 2;

					startX = leftMargin;
					mTextPaint.setTextSize(textSubSize);
					mTextPaint.setTextAlign(Align.LEFT);
					// drawText
					for (String message : messageLines) {
						canvas.drawText(message, startX, startY, mTextPaint);
						startY += BaseFuction.stringHeightWithSize(message,
								textSubSize) + 20;
					}
				}
			}
			return;
		}
		// The main chart's visible price range is reused so bars line up with its price axis.
		int maxPrice = zoomMax;
		int minPrice = zoomMin;
		int computedHeight = maxPrice - minPrice;
		// The largest volume spans the full width; all bars are scaled against it.
		int maxVol = Integer.MIN_VALUE;

		for (StockVo.Api3010PriceItem priceItem : data) {
			if (priceItem.vol > maxVol) {
				maxVol = priceItem.vol;
			}
		}
		int cost = 0;
		try {
			if (item3010 != null) {
				// Converts the average cost to the same integer units as priceItem.price. Example:
				// "12.5" with delen 1 gives 125. A parse failure leaves cost at 0, which turns off
				// the highlight.
				cost = (int) (Float.parseFloat(item3010.averageCost) * Math
						.pow(10, item3010.delen));// delen几就是乘以10的几倍
			}
		} catch (Exception e) {
		}

        mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(1.0f);
		mLinePaint.setColor(colorLine);
		// One-pixel outline inset by 1 at the top and left.
		canvas.drawRect(1, 1, mWidth, mHeight-1, mLinePaint);

		mLinePaint.setStrokeWidth(mLineWidth);

		if (switchType == SwitchType.KLINE_CHART) {

			// Levels above maxPrice are skipped; levels below minPrice go to the bottom through
			// the helper's clamp. Each level draws its total bar, then its big-volume bar from x 0
			// over it, and the level equal to the average cost uses colorAv.
			for (StockVo.Api3010PriceItem priceItem : data) {
				int price = priceItem.price;
				if (price <= maxPrice) {// 画普通volumn
					float startY = getKChartTopPaddingByRatio(price - minPrice,
							computedHeight);
					// Example: mWidth 300, vol 50, maxVol 200 gives a bar ending at 75.
					float endXvol = (float) (mWidth * (priceItem.vol * 1.0f / maxVol));
					float endXbigVol = (float) (mWidth * (priceItem.bigVol
							* 1.0f / maxVol));
					if (cost != 0 && priceItem.price == cost) {// 均线
						mLinePaint.setColor(colorAv);
					} else {
						mLinePaint.setColor(colorVol);
					}
					canvas.drawLine(0, startY, endXvol, startY, mLinePaint);

					mLinePaint.setColor(colorBigVol);
					canvas.drawLine(0, startY, endXbigVol, startY, mLinePaint);

				}
			}
		} else {

			for (StockVo.Api3010PriceItem priceItem : data) {
				int price = priceItem.price;
				if (price <= maxPrice) {// 画普通volumn 根据比例画
					float startY = getTopPaddingByRatio(price - minPrice,
							computedHeight);
					float endXvol = (float) (mWidth * (priceItem.vol * 1.0f / maxVol));
					float endXbigVol = (float) (mWidth * (priceItem.bigVol
							* 1.0f / maxVol));
					mLinePaint.setColor(colorVol);

					if (cost != 0 && priceItem.price == cost) {// 均线
						mLinePaint.setColor(colorAv);
					} else {
						mLinePaint.setColor(colorVol);
					}
					canvas.drawLine(0, startY, endXvol, startY, mLinePaint);

					mLinePaint.setColor(colorBigVol);
					canvas.drawLine(0, startY, endXbigVol, startY, mLinePaint);

				}
			}
		}

	}

	/**
	 * Maps a price offset into the area below the title. Offset 0 gives getHeight() - padding + 2,
	 * and offset maxHeight gives titleHeight + 2. Example: height 400, title 40, padding 10, 50 of
	 * 100 gives 400 - 175 - 10 + 2 = 217. Negative results return 0.
	 */
	private float getKChartTopPaddingByRatio(int value, int maxHeight) {
		// 此处当高度为负值，应去0
		if (value < 0) {
			value = 0;
		}
		int useableHeight = (getHeight() - titleHeight);// 扣除title的高度
		float height = (float) ((getHeight() - value * (useableHeight - padding) * 1.0f / maxHeight) - padding + 2);// K线上下padding
		if (height > 0) {
			return height;
		}
		return 0;
	}

	/**
	 * Maps over the whole view height. Offset 0 gives height - 2, and maxHeight gives 2. Example:
	 * height 200, 25 of 100 gives 200 - 49 - 2 = 149.
	 */
	private float getTopPaddingByRatio(int value, int maxHeight) {
		if (value < 0) {
			value = 0;
		}
		float height = (float) (getHeight()
				- value
				* (getHeight() - 4)
				* 1.0f
				/ maxHeight - 2);// K线上下padding
		if (height > 0) {
			return height;
		}
		return 0;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mWidth = w;
		this.mHeight = h;
	}

	public String tipTitle = "提示";
	public String adjustUnsupportedText = "暂不支持后复权";
	public String noHistoryDataText = "当前时间暂无历史筹码数据";
	public int leftMargin = 20;
	public int rightMargin = 20;

	/** 切分文字 */
	private String[] autoSplit(String content, float displayedWidth,
			Paint paint) {
		if (displayedWidth <= 0) {
			return null;// 宽度小于等于0则不显示
		}
		paint.setTextSize(textSubSize);// 文本大小
		// 计算行数
		float width = paint.measureText(content);
		int lineCount = (int) Math.ceil(width / displayedWidth);
		if (lineCount == 1) {
			return new String[] { content };
		}
		String[] lines = new String[lineCount];
		int begin = 0;
		int len = content.length();
		int line = 0;
		// 根据指定的行数以及宽度换行
		for (int i = 1; begin < len && line != lineCount;) {
			float shownWidth = displayedWidth;
			// 最后一行，预留出省略号的位置
			if (line == lineCount - 1) {
				shownWidth -= paint.measureText("...");
			}
			if (paint.measureText(content, begin, i) > shownWidth) {
				--i;
				lines[line] = (String) content.subSequence(begin, i);
				if (line == lineCount - 1)
					lines[line] += "...";
				++line;
				begin = i;
			}
			if (i == len) {// 最后一个字符
				lines[line] = (String) content.subSequence(begin, i);
				break;
			}
			i++;
		}
		return lines;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public String reportLinkText = "查看筹码报告";

	/** 触摸 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchTitle is decided only on ACTION_DOWN, so every later event of a gesture that starts
		// in the title strip is consumed. Other gestures get default View handling.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// 判断是否是可用区域
			if (event.getY() > 0 && event.getY() < titleHeight) {
				touchTitle = true;
			} else {
				touchTitle = false;
			}
			break;
		}
		}
		if (touchTitle) {// 标题区域禁止滑动
			return true;
		}
		return super.onTouchEvent(event);
	}

}
