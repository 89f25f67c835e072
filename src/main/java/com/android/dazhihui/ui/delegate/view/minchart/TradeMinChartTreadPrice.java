/*
 * Draws an intraday price chart view with a dotted grid, a price line, an average-price line and a
 * shadow path under the price, plus price and percent labels on the left and right edges. onDraw
 * reads the price arrays and the show range from the StockVo on every pass and caches them in
 * fields, which getDetailByIndex later reads. So getDetailByIndex returns null until a draw has
 * stored current prices. Prices map to y through getTopPaddingByRatio, and minute indexes map to x
 * over getMinTotalPoint slots. Fetching is handed to a TradeMinChartDataGetter made by
 * setOnGetMinChartData, stopped by clear and destroyed on detach.
 */
package com.android.dazhihui.ui.delegate.view.minchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinStockChartBaseView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 * 股票 - 分时走势图
 */
public class TradeMinChartTreadPrice extends MinStockChartBaseView {
	
	/*--------------- 数据 -------------*/
	private LookFace			mLookFace;				// 皮肤风格
	/**
	 * Exists only after setOnGetMinChartData, so getMinChartData and clear do nothing until then.
	 */
	private TradeMinChartDataGetter 	tradeMinChartDataGetter;// 分时数据获取
	/**
	 * Set by drawEmptyDataMsg. onDraw shows the message for one pass and then resets this flag, so
	 * the next redraw paints the chart again.
	 */
	private boolean				isEmptyHq;				// 无行情数据
	private int[]				mCurrentPrice;			// 现价
	private int[] 				mAvgPrice;				// 平均价
	/**
	 * mMaxPrice and mMinPrice bound the vertical range: mMaxPrice maps to the top edge and
	 * mMinPrice to two pixels above the bottom edge.
	 */
	private int 				mMaxPrice;				// 最高价
	private int 				mMinPrice;				// 最低价
	private int[]				mDataDeals;				// 成交量
	private float 				mLineWidth;				//画线的宽度

	private int mode;
	/*--------------- 路径 -------------*/
	private final Path			mPricePath 				= new Path();					// 走势线路径
	private final Path			mAvgPath 				= new Path();					// 均线路径
	private final Rect			mRect    				= new Rect();

	/*--------------- 颜色 -------------*/
	private int 				cpColor;				// 昨收字体颜色
	private int 				jjColor;				// 均价线颜色
	private int 				xjColor;				// 现价线颜色
	/**
	 * getTopPaddingByRatio maps 50 to y = 100.
	 */
	private final int jbColor = 0x323E6AC5;//线下区域的颜色阴影

	/*--------------- 字号 -------------*/
	private int                 mTextSize;

	/*--------------- 尺寸 -------------*/
	private int                 topPadding;
	/**
	 * leftPadding is forced to at least 1 wherever it is read from the view padding.
	 */
	private int height,width,leftPadding;
	private final Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 阴影路径 */
	private final Path          mPathShadowLine = new Path();
	/**
	 * The second bitmap of each pair is drawn above the signal point when the one below would
	 * cross the bottom padding.
	 */
	private Bitmap oneTuDrawable, twoTuDrawable,oneTuDrawable2,twoTuDrawable2;
	private final Paint			mPaintCirlCle				= new Paint(Paint.ANTI_ALIAS_FLAG);
	public TradeMinChartTreadPrice(Context context) {
		super(context);
	}
	public TradeMinChartTreadPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TradeMinChartTreadPrice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * The getter is nulled after destroy, so a later getMinChartData or clear call skips it.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (tradeMinChartDataGetter != null) {
			tradeMinChartDataGetter.destroy();
			tradeMinChartDataGetter = null;
		}
	}
	public int getMinPrice() {
		return mMinPrice;
	}

	public int getMaxPrice() {
		return mMaxPrice;
	}

	/**
	 * Maps an hsZdNum value to a y around the vertical centre (h-1)/2+1, scaled by (h/4-2)/120
	 * pixels per unit. Positive values go up. For example, h=401 and value 60 give 201 - 98*60/120
	 * = 152.
	 */
	private int getHeightIndex(int height){
		int h = this.getHeight();
		int index = (h-1)/2+1 - (h/4-2) * height/120;
		return index;
	}
	
	/**
	 * 计算坐标 Y（百分比）
	 */
	private float getTopPaddingByRatio(int value, int total) {
		if(value < 0){
			value = 0;
		}
		// Maps 0 to height-2 and total to 0. For example, height 202, total 100 and value 50 give
		// 202 - 50*200/100 - 2 = 100. Negative values are clamped to 0 first, and results below 0
		// are clamped to 0.
		float ret = getHeight() - value  * 1.0f * (getHeight()-2) /total - 2;//得到点对应的y坐标点
		if(ret > 0){
			return ret;
		}else{
			return 0;
		}
	}
	
	@Override
	public void initPaint() {
		super.initPaint();
		
		// initColor also sets mLineWidth, and the block below overrides it. For a screen width of
		// 1080 or more on a non-white face, this ends at 3.2 instead of initColor's 3.6. When the
		// screen width is 0, the dimen value from the next lines is kept.
		initColor(SettingManager.getInstance().getLookFace());
		
		mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);//画线的宽度
		
		//双图信号
		oneTuDrawable  = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img);
		twoTuDrawable  = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img);
		oneTuDrawable2  = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img2);
		twoTuDrawable2  = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img2);
		// Half of this is the gap between a signal point and its marker bitmap.
		topPadding = (int) (getResources().getDimensionPixelOffset(R.dimen.dip10));
		
		/*--------- 设置根据屏幕宽度分辨率来设置 线型的粗细 -------*/
		if (SettingManager.getInstance().getScreenWidth() >= 1080) {
			mLineWidth = 4f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 3.2f;
			}
			
		}else if (SettingManager.getInstance().getScreenWidth() >= 720) {
			mLineWidth = 2.6f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 2.2f;
			}
			
		}else if (SettingManager.getInstance().getScreenWidth()!=0){
			mLineWidth = 1.7f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 1.55f;
			}
		}
	}
	
	/**
	 * 绘制背景网格
	 */
	@Override
	public void paintBackground(Canvas canvas) {
		// Draws solid top and bottom borders, then quarter lines. The middle horizontal is solid
		// and thinner. The other two horizontals and all three verticals are 1-pixel dots, every 6
		// px across and every 9 px down. The original stroke width is put back at the end.
		int left = getPaddingLeft(), right = getWidth() - 
				getPaddingRight(), top = getPaddingTop(), bottom = getHeight() - 
				getPaddingBottom();
		leftPadding = getPaddingLeft();
		if(leftPadding == 0){
			leftPadding = 1;
		}
		int w = right - left;
		int h = bottom - top;
		canvas.save();
		paint.setColor(backgroundColor);
		paint.setStyle(Style.STROKE);
		float w2 = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));//设置画笔的宽度
		canvas.drawLine(left, top, right, top, paint);//大矩形的顶部边
		canvas.drawLine(left, bottom, right, bottom, paint);//大矩形的底部边
		int xStep = w / 4;//横向平均分成四块
		int yStep = h / 4;//纵向平均分成四快
		paint.setStyle(Style.FILL);

		for (int i = 0; i < 3; i++) {
			paint.setStrokeWidth(w2);
			if(i==1){
				paint.setStrokeWidth(w2*2/3);
				// For example, with h=400 and yStep=100, rows fall at top+100 (dotted), top+200
				// (solid) and top+300 (dotted).
				int h1 = top + 2 * yStep;
				canvas.drawLine(left, h1, right, h1, paint);//中间的横线
			}else{
				int h1 = top + (i + 1) * yStep;//横向细虚线
				for (int j = left + 6; j < right; j += 6) {
					canvas.drawLine(j, h1, j+1, h1, paint);
				}
			}
			int w1 = left + (i + 1) * xStep;//0.25  0.5  0.75三条竖细虚线
			for (int j = top + 6; j < bottom; j += 9) {
				canvas.drawLine(w1, j, w1, j + 1, paint);
			}
		}
		paint.setStrokeWidth(w2);
		canvas.restore();
	}
	
	/**
	 * 清除对象
	 */
	public void clear(){
		// The getter is only stopped, not destroyed or nulled, so getMinChartData still reaches it
		// afterwards. The null stock then makes onDraw skip the chart.
		if(tradeMinChartDataGetter != null){
			tradeMinChartDataGetter.stop();
		}

		setStockVo(null);
	}
	
	public void drawEmptyDataMsg() {
		isEmptyHq = true;
		invalidate();
	}

	/**
	 * 获得当前点的价格
	 */
	public int[][] getDetailByIndex(int index) {
		// Returns five rows {value, ARGB colour}: time, current price, previous close, average
		// price and volume. The previous-close row is coloured by the current price against the
		// close. index must be valid in every one of these arrays, and no bound is checked. Values
		// come from the arrays cached by the last onDraw, except volume, which is reread here.
		if (stockVo == null || stockVo.getMinData() == null || mCurrentPrice == null) {
			return null;
		}

		int datas[][] = stockVo.getMinData();
		mDataDeals = stockVo.getTradeVolum();
		int yesEndPrice = stockVo.getCp();
		int[][] ret = new int[5][2];
		ret[0][0] = datas[index][0];
		ret[0][1] = 0xffffff00;//当前时间
		ret[1][0] = mCurrentPrice[index];
		ret[1][1] = StockChartUtility.getFiveColor(mCurrentPrice[index], yesEndPrice);//当前的元组色
		ret[2][0] = yesEndPrice;
		ret[2][1] = StockChartUtility.getFiveColor(mCurrentPrice[index], yesEndPrice);
		ret[3][0] = mAvgPrice[index];
		ret[3][1] = StockChartUtility.getFiveColor(mAvgPrice[index], yesEndPrice);
		ret[4][0] = mDataDeals[index];
		ret[4][1] = 0xffffff00;
		// On the white face, the time and volume rows get a dark colour in place of yellow.
		if (mLookFace == LookFace.WHITE) {
			ret[0][1] = 0xff222222;//当前时间
			ret[4][1] = 0xff222222;
		}
		return ret;
	}
	
	public int[] getCurrentPrices() {
		return mCurrentPrice;
	}

	public StockVo getStockVo() {
		return stockVo;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (isEmptyHq) {
			//********************************* 显示提示信息 *******************************//
			int screenH = getHeight();
			int screenW = getWidth();
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setTextSize(Functions.dip2px(getContext(), 16));
			paint.setColor(getResources().getColor(R.color.black));
			String msg = "没有行情数据";
			int msgTop = screenH / 2;
			int msgLeft = (int) (screenW - paint.measureText(msg)) / 2;
			canvas.drawText(msg, msgLeft, msgTop, paint);
			// The message is drawn once, and the chart returns on the next invalidate.
			isEmptyHq = false;
			return;
		}
		if (stockVo == null) {
			return;
		}
		if (stockVo.getMinData() == null) {
			return;
		}
		
		// A zero previous close would make the percent labels below divide by zero, so nothing is
		// drawn.
		if (stockVo.getCp() == 0) {
			return;
		}
		
		//走势数据
		mCurrentPrice = stockVo.getCurrentData();//现价
		mAvgPrice = stockVo.getmAveragePrice();//均线
		//最大最小的坐标点
		mMaxPrice = stockVo.getMinChartMaxShowPrice();//最大的值
		mMinPrice = stockVo.getMinChartMinShowPrice();//最小值
		mDataDeals = stockVo.getTradeVolum();
		
		canvas.save();

		width = this.getWidth();
		leftPadding = this.getPaddingLeft();
		if(leftPadding == 0){
			leftPadding = 1;
		}
	
		if (stockVo != null && mCurrentPrice != null) {
			mPricePath.reset();
			mAvgPath.reset();
			mPathShadowLine.reset();
			
			//***********************阴影区**************************//
			int height = getHeight();
			mPaintShadowLine.setShader(new LinearGradient(leftPadding, height-1, leftPadding,1, jbColor, jbColor, Shader.TileMode.MIRROR));
			// The shadow path starts at the bottom-left, rises to the first price, follows the
			// price points, and drops back to the bottom at the last point.
			mPathShadowLine.moveTo(leftPadding, height -1);
			int value = mMaxPrice - mMinPrice;
			float yDaPan = getTopPaddingByRatio(mCurrentPrice[0] - mMinPrice, value);
			mPathShadowLine.lineTo(leftPadding,yDaPan);
			//************************************************//
			int len = stockVo.getMinLength();//分时数据长度
			int type = stockVo.getType();

			for (int i = 0; i < len; i++) {
				// For example, width 482, leftPadding 1 and 240 total points put i=120 at 1 +
				// 479*120/240 = 240.5. Slots not yet traded stay empty on the right.
				float x = leftPadding + (width - 2 - leftPadding ) * 1.0f * i / stockVo.getMinTotalPoint();//x 是横坐标点
				float y = getTopPaddingByRatio(mCurrentPrice[i] - mMinPrice, value);
				float avgY = getTopPaddingByRatio(mAvgPrice[i] - mMinPrice, value);
				if (i == 0) {
					mPricePath.moveTo(x, y);
					mAvgPath.moveTo(x, avgY);
				} else {
					// From the second point on, the price, average and shadow paths are shifted 2
					// px down, while the first point is not.
					mPricePath.lineTo(x, y+2);
					mAvgPath.lineTo(x, avgY + 2);
					mPathShadowLine.lineTo(x, y+2);
				}
				int hsZdNum[] = stockVo.getHsZdNum();
				// For type 0, a vertical bar goes from the centre line to getHeightIndex for each
				// minute. It is red for values of zero or more and green for negatives. Indexes
				// beyond hsZdNum are skipped.
				if(type == 0){
					if(hsZdNum!=null&&hsZdNum.length>0&&i<hsZdNum.length){
						int tempH = getHeightIndex(hsZdNum[i]);//得到点对应的y坐标点
						int color = 0xffff0101;
						if(hsZdNum[i] <0){
							color = 0xff4ca927;
						}
						paint.setColor(color);
						canvas.drawLine(x, tempH, x,(getHeight()-1)/2+1, paint);
					}
				}
				
				if(i == len-1){
					mPathShadowLine.lineTo(x, height -1);
				}
			}
			
			// The saved stroke width is restored but then replaced by 2, which stays on the shared
			// paint for the markers and labels.
			float w2 = paint.getStrokeWidth();
			paint.setAntiAlias(true);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(mLineWidth);
			paint.setColor(jjColor);
			canvas.drawPath(mAvgPath, paint);//绘制均价线
			
			paint.setColor(xjColor);
			canvas.drawPath(mPricePath, paint);//绘制价格线
			paint.setStrokeWidth(w2);
			paint.setStyle(Style.FILL);
			paint.setStrokeWidth(2);	
			// 是否显示双图信号
			if(KChartParamManager.getInstance().getIsShuangTuOn() && StockHelper.isHsAStock(type, stockVo.getMarketType()) && !"SH601519".equals(stockVo.getCode())){
				if (stockVo.mApiDoubleVol.firstTpPosition != 0 ) {
					float x = leftPadding + (width - 2 - leftPadding ) * 1.0f * stockVo.mApiDoubleVol.firstTpPosition / stockVo.getMinTotalPoint();
					float y = getTopPaddingByRatio(mCurrentPrice[stockVo.mApiDoubleVol.firstTpPosition] - mMinPrice, value);
					mPaintCirlCle.setColor(getResources().getColor(R.color.stock_min_one_tu));
					mPaintCirlCle.setStyle(Style.FILL);
					canvas.drawCircle(x, y, 6, mPaintCirlCle);
					// The bitmap is centred on the point and placed topPadding/2 below it. If its
					// bottom would pass the bottom padding, the alternate bitmap is drawn above
					// the point instead.
					int Bitmap_x = (int)(x - oneTuDrawable.getWidth()/2);
					int Bitmap_y = (int)(y + topPadding/2);
					if (Bitmap_y+oneTuDrawable.getHeight() > getHeight() - getPaddingBottom()) {
						Bitmap_y = (int) (y -topPadding/2 - oneTuDrawable2.getHeight());//超出范围，上翻到
						canvas.drawBitmap(oneTuDrawable2, Bitmap_x, Bitmap_y, mPaintCirlCle);
					}else {
						canvas.drawBitmap(oneTuDrawable, Bitmap_x, Bitmap_y, mPaintCirlCle);
					}
				}
				
				if (stockVo.mApiDoubleVol.secondTpPosition != 0 ) {
					float x = leftPadding+(width-2 - leftPadding) * 1.0f * stockVo.mApiDoubleVol.secondTpPosition / stockVo.getMinTotalPoint();
					float y = getTopPaddingByRatio(mCurrentPrice[stockVo.mApiDoubleVol.secondTpPosition] - mMinPrice, value);
					mPaintCirlCle.setColor(getResources().getColor(R.color.stock_min_two_tu));
					mPaintCirlCle.setStyle(Style.FILL);
					canvas.drawCircle(x, y, 6, mPaintCirlCle);
					int Bitmap_x = (int)(x - twoTuDrawable.getWidth()/2);
					int Bitmap_y = (int)(y + topPadding/2);
					if (Bitmap_y+twoTuDrawable.getHeight() > getHeight() - getPaddingBottom()) {
						Bitmap_y = (int) (y - topPadding/2 - twoTuDrawable.getHeight());
						canvas.drawBitmap(twoTuDrawable2, Bitmap_x, Bitmap_y, mPaintCirlCle);
					}else {
						canvas.drawBitmap(twoTuDrawable, Bitmap_x, Bitmap_y, mPaintCirlCle);
					}
				}
			}
			
			//绘制坐标
			int value111 = mMinPrice;
			int yesterdayPrice = stockVo.getCp();
			String yyyy = StockChartUtility.format(value111,stockVo.getmDecimalLen());

			float vvvv = Math.abs(value111 - yesterdayPrice)*100.0f;
			String strColor1 = (int)(vvvv/yesterdayPrice*10)/(double)10+"%";
			String zf00 = "-"+strColor1;
			if (stockVo.getType() == 0) {
				// For type 0, the decimal point and fraction digits are cut off. For example,
				// "12.34" with two decimals becomes "12".
				yyyy = yyyy.substring(0,yyyy.length()-stockVo.getmDecimalLen() - 1);
			}

			int widthyyyy = mTextSize;
			paint.setTextSize(widthyyyy);
			paint.getTextBounds(zf00, 0, zf00.length(), mRect);
			int zf00_w = mRect.width();
			paint.getTextBounds(yyyy, 0, yyyy.length(), mRect);
			int yyyy_w = mRect.width();
			// Three left labels show the maximum, the midpoint and the minimum prices from top to
			// bottom. For example, height 400 and text size 30 give yDa = 2, 184 and 367.
			for (int i = 0; i < 3; i++) {
				int value1 = mMaxPrice - (value * i) / 2;
				int yDa = (height - widthyyyy - 5)*i/2+2;//整个图表中坐标轴上面三个字的y坐标

				String zhiString1 = StockChartUtility.format(value1,stockVo.getmDecimalLen());
				// The percent is |value1 - close| * 100 / close, rounded to one decimal. For
				// example, 1100 against 1000 gives "10.0%". The bottom label gets a "-" prefix,
				// and the middle row shows no percent.
				String strColor11 = (String.format("%.1f", Math.abs(value1 - yesterdayPrice)*100.0f/(float)yesterdayPrice))+"%";
				if (i==2) {
					strColor11 = "-"+strColor11;
				}
				if (stockVo.getType() == 0) {
					zhiString1 = zhiString1.substring(0,
							zhiString1.length()-stockVo.getmDecimalLen() - 1);
				}
				
				int hhh = 0xFFEF3939;
				if (i < 1){
					hhh = 0xFFEF3939;
				}else if(i == 1){
					hhh = cpColor;
				}else{
					hhh = 0xFF4CA927;
				}
				
				paint.setColor(hhh);
				paint.setTextAlign(Align.LEFT);

				// Subtracting the ascent (a negative value) turns yDa into the text's top edge
				// rather than its baseline.
				canvas.drawText(zhiString1, 2	, yDa - paint.getFontMetrics().ascent, paint);
				if (i != 1) {
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(strColor11, width-2, yDa - paint.getFontMetrics().ascent, paint);
				}
			}
			canvas.restore();
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	public void setStockVo(StockVo stockVo) {
		// The stock is replaced and redrawn, and a null stock leaves the chart blank.
		this.stockVo = stockVo;
		this.invalidate();
	}

	/**
	 * 将 VO 传入 TradeMinChartDataGetter 取分时数据
	 */
	public void getMinChartData(StockVo currentStock){
		// The stock is passed to the getter, and nothing happens while no getter exists.
		if(tradeMinChartDataGetter != null){
			tradeMinChartDataGetter.onGetMinChartData(currentStock);
		}
	}
	
	public void initColor(LookFace lookFace) {
		// Picks the grid, close-text, average-line and price-line colours for the black face, and
		// another set for every other face. Line width follows the same screen-width steps as
		// initPaint. The background is then rebuilt for the current size, and a redraw is posted
		// through the view's queue.
		mLookFace = lookFace;
		
		if(mLookFace == LookFace.BLACK){
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
			cpColor = getResources().getColor(R.color.white);//社区黑色
			jjColor = getResources().getColor(R.color.minute_default_jj_color);
			xjColor = getResources().getColor(R.color.minute_white_xj_color);
		} else {
			cpColor = getResources().getColor(R.color.minute_white_top_text);//社区白色
			jjColor = getResources().getColor(R.color.minute_white_jj_color);
			xjColor = getResources().getColor(R.color.minute_white_xj_color);
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
		}
		
		/*--------- 设置根据屏幕宽度分辨率来设置 线型的粗细 -------*/
		if (SettingManager.getInstance().getScreenWidth() >= 1080) {
			mLineWidth = 4f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 3.6f;
			}
		}else if (SettingManager.getInstance().getScreenWidth() >= 720) {
			mLineWidth = 2.6f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 2.2f;
			}
		}else if (SettingManager.getInstance().getScreenWidth()!=0){
			mLineWidth = 1.7f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) {
				mLineWidth = 1.55f;
			}
		}
		
		updateBackgroundColor(getWidth(), getHeight());
		postInvalidate();
	}

	public void setOnGetMinChartData(TradeMinChartDataGetter.MinChartDataInterface mcdi) {
		// Each call builds a new getter. clear, getMinChartData and detach act only on the latest
		// one.
		this.tradeMinChartDataGetter = new TradeMinChartDataGetter(mcdi);
	}

}
