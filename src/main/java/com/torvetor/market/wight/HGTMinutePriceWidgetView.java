/*
 * Draws an intraday minute chart as a custom View: a latest-price polyline, an average-price
 * polyline, a gradient-filled area under the price line, and a dashed middle reference line.
 * Callers push data and scale through the setters (setData, setDataAverage, setMaxAndMin,
 * setLength, setClosePrice and others), and onDraw renders from those fields. onSizeChanged
 * supplies mWidth and mHeight, which every coordinate calculation depends on. initColor picks the
 * palette from the theme and then calls initZXJcolor, which overrides the price-line and gradient
 * colors by mode. Separate methods can draw the grid frame and the volume bars.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

public class HGTMinutePriceWidgetView extends View{

	private Context mContext;
	
	private int mWidth;
	private int mHeight;
	
	private int mStockType = 0; 
	
	private float mLineWidth;
	
	private int mPerHeight;
	
	private int mTextSize;
	
	private LinearGradient linearGradient;
	
	private int mPriceMax;
	private int mPriceMin;
	private int mMaxTradeVol;
	/**
	 * Number of x slots across the width; point i sits at x = 1 + i*(mWidth-3)/m2942TotalPoint, so
	 * with width 483 and 241 slots, i=240 lands at about x=479.
	 */
	private int m2942TotalPoint = 241;
	private int mTradeVolDataLength;
	private int mDecLen;
	private int max2;
	private int mClosePrice;
	private int[] mDataZxj;    // 最新价
    private int[] mDataAvarage;   // 均价
    private int[] mDataCj;         // 成交量数据;
    private int[] mDataTimes;      // 分钟数据
	
	private int mDataZxjColor;  // 最新价线颜色
	private int mDataAvarageColor;  // 均价
	private Path mDataZxjPath;
	private Path mDataAvaragePath;
	private Path mPathShadowLine; //分时折线下方路径
	
	private int[] mTradeData;//走势图数据
    private int mLineColor;  // 网格线颜色
    private int mMiddleColor;   // 中间价格文字颜色
    private int mVolDownColor;		//成交量下跌柱颜色
    private int mVolUpColor;			//成交量上涨柱颜色
    
    private Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint.FontMetrics mFontMetrics;
    private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG); //填充分时折线下方区域颜色
    
    private boolean disBorders = false;
    
    private int mHasTag;//标识
    private LookFace mLookface = SettingManager.getInstance().getLookFace();
	
	public HGTMinutePriceWidgetView(Context context) {
		this(context, null, 0);
	}

	public HGTMinutePriceWidgetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HGTMinutePriceWidgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		
		mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.font10);
		mPaint.setTextSize(mTextSize);
		initColor();

		// 线宽,根据分辨率来设置
		mLineWidth = getResources().getDimension(R.dimen.dipOneHalf);
		// This local shadows the field; the field mWidth stays 0 until onSizeChanged. A width of 0
		// keeps the dimension-based line width.
		int mWidth = getResources().getDisplayMetrics().widthPixels;

		if (mWidth >= 1080) {
			mLineWidth = 4.0f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) { // 黑色主题
				mLineWidth = 3.2f;
			}
		} else if (mWidth >= 720) {
			mLineWidth = 3.0f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) { // 黑色主题
				mLineWidth = 2.5f;
			}
		} else if (mWidth != 0){
			mLineWidth = 2.3f;
			if (SettingManager.getInstance().getLookFace()!=LookFace.WHITE) { // 黑色主题
				mLineWidth = 1.8f;
			}
		}
		
	}
	
	private boolean needDrawShadow = true;
	public int mode = 0;
	/**
	 * ARGB values that initZXJcolor assigns as the bottom (jeColor) and top (jbColor) colors of
	 * the fill gradient.
	 */
	private int redColor1 = 0xFF142C;
	private int redColor2 = 0x44FF142C;
	private int greenColor1 = 0x3EAF84;
	private int greenColor2 = 0x443EAF84;
	private int grayColor1 = 0x66AAB9D1;
	private int grayColor2 = 0x80AAB9D1;
	
	private int jbColor = 0x4CA4CAFF; //渐变终止色(顶部)
	private int jeColor = 0x4CA4CAFF; //渐变起始色(底部)
	
	private boolean onlyShowWhite = false; //只显示白底的效果
	
	private void initColor(){
		
		// Only LookFace.BLACK selects the dark palette, and only when onlyShowWhite is false;
		// every other theme gets the white palette.
		if(!onlyShowWhite && mLookface == LookFace.BLACK){
			//黑色主题
			mLineColor = getResources().getColor(R.color.minute_bg_line_color);
			mMiddleColor = getResources().getColor(R.color.white);
			mDataAvarageColor = getResources().getColor(R.color.minute_default_jj_color);
			mDataZxjColor = getResources().getColor(R.color.minute_default_xj_color);
			mVolUpColor = 0xff832b31;
			mVolDownColor = 0xff0b613d;
		}else{
			//白色主题
			mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
			mMiddleColor = getResources().getColor(R.color.black);
			mDataAvarageColor = getResources().getColor(R.color.minute_white_jj_color);
			mDataZxjColor = getResources().getColor(R.color.minute_white_xj_color);
			mVolUpColor = 0xffef9497;
			mVolDownColor = 0xff78cba3;
		}
		// Runs last so the mode-based price color replaces the theme price color set above; mode
		// is kept across theme changes.
		initZXJcolor(mode);
	}
	
	/**
     * 设置一个标识
     */
	
	public void setDetailstag(int tag) {
		this.mHasTag = tag;
	}
	
    /**
     * 设置价格的最大最小值
     */
    public void setMaxAndMin(int priceMax, int priceMin) {
        this.mPriceMax = priceMax;
        this.mPriceMin = priceMin;
    }
    
    /**
     * 设置长度
     */
    public void setLength(int length) {
        this.mTradeVolDataLength = length;
    }
    /**
     * 计算成交量的最大值
     */
    public void getMaxValue() {
        // mMaxTradeVol only ever grows here; clearData is what resets it, so a smaller data set
        // after a larger one keeps the old maximum.
        if (mTradeData == null || mTradeData.length < 0) {
            return;
        }
        for (int i = 0; i < mTradeData.length; i++) {
            if (mTradeData[i] > this.mMaxTradeVol) {
                this.mMaxTradeVol = mTradeData[i];
            }
        }
    }
    /**
     * 坐标点转换
     *
     * @param val 值
     * @param max 最大值
     * @return 转化后的y值
     */
    private float getPriceHeight(int val, int max) {
    	// Maps val in [0, max] to a y coordinate, with 0 at the bottom (mHeight-2) and max at the
    	// top; negative values clamp to the bottom and results above the top clamp to 0. Example:
    	// mHeight 202, val 50, max 100 gives y1=100 and y=100.
    	val = val < 0 ? 0 : val;
        float y1 = (mHeight - 2) * val * 1f / max;
        float y = (mHeight - 2) - y1;
        if ((mHeight - 2) - y1 > 0l) {
            y = ((mHeight) - y1 - 2);
        }else{
			y = 0l;
		}
        return y;
    }
    
    private int getYBegin(int volume) {
        float ypre;
        if (mMaxTradeVol == 0) {
            ypre = 0;
        } else {
            // Volume bars use at most the lower half of the view minus 4 px. Example: mHeight 200,
            // max 1000, volume 500 gives ypre 48 and a top of 150; a zero maximum yields a
            // zero-length bar.
            ypre = (int) (volume * 1f / mMaxTradeVol * (mHeight / 2 - 4));
        }
        return (int) (mHeight - 2 - ypre);
    }
    
	/**
	 * 初始化画笔路径
	 */
    public void initPath() {
		
        // 分时图的曲线部分
        if (mDataZxjPath == null) {
        	mDataZxjPath = new Path();
        } else {
        	mDataZxjPath.reset();
        }

        // 均价部分
        if (mDataAvaragePath == null) {
        	mDataAvaragePath = new Path();
        } else {
        	mDataAvaragePath.reset();
        }
        //分时下方阴影部分
        if (mPathShadowLine == null) {
        	mPathShadowLine = new Path();
        } else {
        	mPathShadowLine.reset(); //必须调用.
        }
    }
    
    /**
	 * 设置数据
	 * 
	 * @param nowData
	 */
	public void setData(int[] nowData) {
		this.mDataZxj = nowData;
	}
	
	 /**
	 * 设置走势图
	 * 
	 * @param TradeData
	 */
	public void setTradeData(int[] TradeData) {
		this.mTradeData = TradeData;
	}
	
	/**
	 * Draws the border (unless disBorders), a solid line at half height, dotted rows at one and
	 * three quarters (1 px dashes every 6 px), and three dotted vertical lines at the width
	 * quarters (dashes every 9 px).
	 */
	public void paintFrame(Canvas canvas) {
		
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        // 绘制边框
        if(!disBorders){
	        canvas.drawRect(1, 1, mWidth - 1, mHeight - 1, mPaint);
		}
        // 绘制横向中间线
        canvas.drawLine(1, 2 * mPerHeight, mWidth - 1, 2 * mPerHeight, mPaint);

        // 绘制横向2条虚线
        for (int i = 1; i < mWidth - 3; i += 6) {
            canvas.drawLine(i, mPerHeight, i, mPerHeight + 1, mPaint);
        }
        for (int i = 1; i < mWidth - 3; i += 6) {
            canvas.drawLine(i, 3 * mPerHeight, i, 3 * mPerHeight + 1, mPaint);
        }
        
        // 绘制走势图竖向3条虚线
        int tempW = (mWidth - 2) / 4;
        int tempH = 0;

        for (int i = 1; i <= 3; i++) {
            int startX = tempW * i + 1;
            for (int j = 1; j < mHeight + tempH - 1; j += 9) {
                canvas.drawLine(startX + tempH, j, startX + tempH, j + 1, mPaint);
            }
        }
    }
	
	
	/**
	 * 画出中间线
	 * 
	 */
	public void paintLine(Canvas canvas) {
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(1.0f);
		mPaint.setStyle(Paint.Style.STROKE);
		// The dash effect stays set on mPaint after this call.
		DashPathEffect effects = new DashPathEffect(new float[] { 8, 8, 8, 8 }, 1);
		mPaint.setPathEffect(effects);
		
		// Half the range maps to the vertical middle; with a range of 100, val 50 gives y =
		// (mHeight-2)/2.
		float y = getPriceHeight((mPriceMax - mPriceMin) / 2, mPriceMax - mPriceMin);
		canvas.drawLine(1, y, mWidth-1, y, mPaint);
	}
	
	/**
	 * 画左侧价格和右侧涨跌幅
	 * 
	 * @param canvas
	 */
	private void paintNumberWords(Canvas canvas) {
		// Three rows: max price at the top, midpoint, min price at the bottom, each with its
		// percent distance from the close price.
		if (mDataAvarage == null || mDataZxj == null || mClosePrice == 0) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			int price = mPriceMax - (mPriceMax - mPriceMin) * i / 2;
			int y = (int) ((mHeight - mPaint.getTextSize() - 5) * i / 2f + 2);
			String priceText = Drawer.format(price, mDecLen);
			// The rate uses an absolute value, so the bottom row's sign comes only from the "-"
			// prefix added below.
			String rateText = String.format("%.1f", Math.abs(price - mClosePrice) * 100f / Math.abs(mClosePrice)) + "%";
			if (i == 2) {
				rateText = "-" + rateText;
			}
			if (mStockType == 0) {
				// Stock type 0 drops the decimal point and the decimals; "12.34" with mDecLen 2
				// becomes "12".
				priceText = priceText.substring(0, priceText.length() - mDecLen - 1);
			}
			mPaint.setColor(i < 1 ? 0xffef3939 : i == 1 ? mMiddleColor : 0xff4ca927);
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setStyle(Paint.Style.FILL);
			mFontMetrics = mPaint.getFontMetrics();
			canvas.drawText(priceText, 2, y - mFontMetrics.ascent, mPaint);
			if (i != 1) {
				mPaint.setTextAlign(Paint.Align.RIGHT);
				mFontMetrics = mPaint.getFontMetrics();
				canvas.drawText(rateText, mWidth - 2, y - mFontMetrics.ascent, mPaint);
			}
		}
	}
	
	/**
	 * 画价格
	 * 
	 * @param canvas
	 */
	public void paintPriceGragph(Canvas canvas) {
		int start = 0;
		//数据不能为空
		if (mDataAvarage == null || mDataZxj == null || mPriceMax == 0) {
			return;
		} else {
			start = 0;
		}
		initPath();
		// 现价path
		// 判断起始点
		int startPx = mDataZxj[start] - mPriceMin;
		float mySe = getPriceHeight(startPx, (int) (mPriceMax - mPriceMin));
        // 自底部到顶部的线性渐变,用于填充分时线下方区域
        linearGradient=new LinearGradient(1, mHeight -1,1, 1, jeColor,jbColor,
        		Shader.TileMode.MIRROR);
        mPaintShadowLine.setShader(linearGradient);
        // The fill path starts at the bottom-left corner and rises to the first price before
        // following the price line.
        mPathShadowLine.moveTo(1, mHeight - 1); //左下
        mPathShadowLine.lineTo(1, mySe); //左上
        
		int ondePx = 1;
		// Sampling step grows with the slot count; the default of 241 gives a step of 5.
		if (m2942TotalPoint >= 300) {
			ondePx = 6;
		} else if (m2942TotalPoint >= 200) {
			ondePx = 5;
		} else if (m2942TotalPoint >= 150) {
			ondePx = 4;
		} else if (m2942TotalPoint >= 100) {
			ondePx = 3;
		} else {
			ondePx = 1;
		}
		// 按步长遍历数据点,最后一个点一定会被画到
		for (int i = start; i < start + mTradeVolDataLength + ondePx - 1; i += ondePx) {
			if ((i == start && mTradeVolDataLength == 0) || (i == start + 1 && mTradeVolDataLength == 1)) {
				break;
			}
			if (i >= mTradeVolDataLength) {
				i = mTradeVolDataLength - 1;
			}
			// 确定x,y
			float x = 1 + (float) (i) * (float) (mWidth - 2 - 1) / m2942TotalPoint;
			
			// 分时价格的y坐标
			int yPx = mDataZxj[i] - mPriceMin;
			float y = getPriceHeight(yPx, (int) (mPriceMax - mPriceMin));
			// 均价的y坐标
			int AvarageYPx = mDataAvarage[i] - mPriceMin;
			float ya = getPriceHeight(AvarageYPx, (int) (mPriceMax - mPriceMin));

			if (i == start) {
				mDataZxjPath.moveTo(x, y);
				mDataAvaragePath.moveTo(x, ya);
			} else {
				// Points after the first are drawn 2 px lower than their mapped y; the first
				// moveTo uses no offset.
				mDataZxjPath.lineTo(x, y+0+2);
				mDataAvaragePath.lineTo(x, ya+0+2);
				mPathShadowLine.lineTo(x, y+0+2); //分时折线
			}
		}
		
		// Drops the fill to the bottom at the last point's x, then close joins it back to the
		// starting bottom-left corner.
		mPathShadowLine.lineTo(1 + (float) (mTradeVolDataLength - 1) * (float) (mWidth - 2 - 1) / m2942TotalPoint, mHeight - 1);
		mPathShadowLine.close();
		
		// The fill needs at least two points, so no fill is drawn for an empty or single-point
		// series.
		if(needDrawShadow && mTradeVolDataLength > 1){			
			canvas.drawPath(mPathShadowLine, mPaintShadowLine);
		}
				
		// mPaint4 is shared from BaseFuction, so its style, color and width are set again on every
		// draw. The average line reuses the price line's stroke width.
		BaseFuction.mPaint4.setAntiAlias(true);
		BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
		//分时线
		BaseFuction.mPaint4.setColor(mDataZxjColor);
		BaseFuction.mPaint4.setStrokeWidth(mLineWidth);
		canvas.drawPath(mDataZxjPath, BaseFuction.mPaint4);
		
		BaseFuction.mPaint4.setColor(mDataAvarageColor);
		canvas.drawPath(mDataAvaragePath, BaseFuction.mPaint4);
	}
	
	/**
	 * 画分时图下方成交量的柱子
	 * 
	 *@param canvas
	 */
	public void paintTradeGraph(Canvas canvas) {
        if (this.mTradeData == null) {
            return;
        }
        // Refreshes mMaxTradeVol before getYBegin scales the bars.
        getMaxValue();
        
        for (int i = 0; i < mTradeVolDataLength ; i++) {
            // One 2 px bar per minute, from its scaled top to the bottom edge, offset 3 px from
            // the left.
            int tempW = 3 + (mWidth - 4) * i / m2942TotalPoint; 

            int yBegin = getYBegin(mTradeData[i]);
            int color;
            if (i == 0) {
                // The first bar is colored against the previous close; each later bar against the
                // prior minute's price. mDataZxj must be non-null here.
                color = getVolColor(this.mDataZxj[0] - this.mClosePrice);
            } else {
                color = getVolColor(this.mDataZxj[i] - this.mDataZxj[i - 1]);
            }
            mPaint.setColor(color);
            mPaint.setStrokeWidth(2f);
            float x =tempW;
            canvas.drawLine(x,  yBegin, x, this.mHeight - 2, this.mPaint);
        }
    }
	
	  public int getVolColor(int dValue) {
	        // A zero change counts as up.
	        return (dValue >= 0) ? this.mVolUpColor : this.mVolDownColor;
	    }
	  
	
	/**
	 * 清除数据
	 */
	public void clearData() {
		// Close price, decimal length, slot count and colors are kept; only the series and the
		// scale are cleared.
		mPriceMax = 0;
		mPriceMin = 0;
		mMaxTradeVol = 0;
		mTradeVolDataLength = 0;
		mTradeData = null;
		mHasTag=0;
		mDataAvarage = null;
		mDataZxj = null;
	}
	
	public void changeLookFace(LookFace lookface){
		mLookface = lookface;
		initColor();
		// postInvalidate lets a theme change be requested from outside the UI thread.
		postInvalidate();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;

		// 四等分
		mPerHeight = (mHeight - 1) / 4;

	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Price paths are drawn before the middle line, so the dashed line sits on top of the
		// fill.
		paintPriceGragph(canvas);
		
		paintLine(canvas);	
	}
	
	public void setNeedDrawShadow(boolean needDrawShadow) {
		this.needDrawShadow = needDrawShadow;
	}
	
	public void setDataAverage(int[] nowDataAverage) {
		this.mDataAvarage = nowDataAverage;
	}
    
    /**
     * 设置昨收价
     * 
     * @param closePrice
     */
    public void setClosePrice(int closePrice) {
        this.mClosePrice = closePrice;
    }
    public void setdecLen(int decLen) {
        this.mDecLen = decLen;
    }
    public void setStockType(int stockType) {
        this.mStockType = stockType;
    }
    
	public void setDataCj(int[] datacj) {
		this.mDataCj = datacj;

	}
    
	public void setDataTimes(int[] datatimes) {
		this.mDataTimes = datatimes;
	}
	
    /**
	 * 初始化最新价线及阴影渐变的颜色
	 * @param mode  1:红   2：绿  其他：灰
	 */
	public void initZXJcolor(int mode) {
		// mode 1 selects the red price color and gradient, mode 2 the green one, and any other
		// value the gray one.
		this.mode = mode;
		if (mode == 1) {
			mDataZxjColor = getResources().getColor(R.color.ushk_index_price_up);
			jeColor = redColor1;
			jbColor = redColor2;
		}else if(mode == 2){
			mDataZxjColor = getResources().getColor(R.color.fund_price_down);
			jeColor = greenColor1;
			jbColor = greenColor2;
		}else{
			mDataZxjColor = getResources().getColor(R.color.theme_black_index_right_text);
			jeColor = grayColor1;
			jbColor = grayColor2;
		}
	}
	
	public void set2942TotalPoint(int point){
		// Changes both the x spacing of points and the sampling step in paintPriceGragph.
		m2942TotalPoint = point;
	}
	
	public int getLength(){
		return mTradeVolDataLength;
	}
	
	public void setDisBorders(boolean ifdis){
		// True hides only the outer border in paintFrame; the inner grid lines are still drawn.
		disBorders = ifdis;
	}
	
	public void setOnlyShowWhite(boolean flag){
		onlyShowWhite = flag;
		
		// Recomputes colors at once, since onlyShowWhite is read only inside initColor.
		initColor();
		postInvalidate();
	}
}
