/*
 * Draws the latest price large in the upper part and, in the bottom third, the change value and
 * change symbol side by side, all in one color chosen by the change's sign. Every onDraw reads
 * fresh data from the holder and resets font sizes for the current typeface. Each text then
 * shrinks one pixel at a time until it fits. Nothing is drawn until setHolder has been called and
 * the holder returns data.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.torvetor.home.set.TypeFaceManager;

public class StockChartPriceView extends View {
	/** 视图高度和宽度 **/
	private int mHeight,mWidth;


	/** 文字绘制画笔 **/
	private Paint mPaint = new Paint();
	/** 当前合约对象 ***/
	private StockVo mStockVo;
	/** 当前收盘价 ***/
	private int mClosePrice; 
	/** 当前最新价格 **/
	private String mZxValue;
	/** 当前涨跌幅值  ***/
	private String mZfValue ;
	/** 当前涨跌幅符号 **/
	private String mZf;
	/** 当前视图的主容器   **/
	private StockChartContainer mHolder;
	/** 字体绘制区域 **/
	private Rect rect = new Rect();
	/** 字体颜色 **/
	private int mTextColor = 0xffff0000;
	/** px单位距度 **/
	private int mBigPadding = getResources().getDimensionPixelOffset(R.dimen.dip4);
	private int mSmallPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);

	/**
	 * These starting sizes are overwritten at the start of every onDraw.
	 */
	private int mPriceTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
	private int mZfTextSize = getResources().getDimensionPixelSize(R.dimen.font20);

	public StockChartPriceView(Context context) {
		this(context, null, 0);
	}
	
	public StockChartPriceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	} 
	
	public StockChartPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * onDraw reloads the stock from the holder, so after the redraw the view is blank only if the
	 * holder also returns null.
	 */
	public void clearData() {
		mStockVo = null;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mHolder == null)
			return;
		
		// Sizes are reset on each draw so that shrinking done for a long value in an earlier frame
		// does not carry over. Non-normal typefaces start larger: 35 and 50 instead of 20 and 35.
		if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
			mZfTextSize = getResources().getDimensionPixelSize(R.dimen.font20);
			mPriceTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
		} else {
			mZfTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
			mPriceTextSize = getResources().getDimensionPixelSize(R.dimen.font50);
		}

		//获得最新数据
		mStockVo = mHolder.getDataModel();
		// A null model leaves the view blank.
		if(mStockVo == null)
			return ;
		
		mWidth = getWidth();
		mHeight = getHeight();

		// For example, with mHeight 90 and mBigPadding 8, the price gets 60 - 32 = 28 px of height
		// and the change row gets 30 px.
		int priceHeight = mHeight*2/3 - mBigPadding * 4;
		int zfHeight = 	mHeight*1/3;


		mZxValue = mStockVo.getCurrentValue();
		mClosePrice = mStockVo.getCp();
		mZfValue = mStockVo.getZfValue();

		if(TextUtils.isEmpty(mZxValue)){
			mZxValue = "--";
		}
		// A lone "-" counts as missing, just like an empty value.
		if(TextUtils.isEmpty(mZfValue) || mZfValue.equals("-")){
			mZfValue = "--";
		}
		if(TextUtils.isEmpty(mZf = mStockVo.getZfSymbol()) || mZf.equals("-")){
			mZf ="--";
		}

		// The change decides the color: a missing or zero change uses one color, a rise uses a
		// second color and gains a "+" prefix, and a fall uses a third.
		if(mZfValue.equals("--") || Float.valueOf(mZfValue) == 0 ){
			mTextColor = 0xff989898;
		}else if(Float.valueOf(mZfValue) > 0){
			mTextColor = 0xffdd0000;
			mZfValue = "+" + mZfValue;
		}else{
			mTextColor = 0xff0db800;
		}

		//最新价格
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(mPriceTextSize);
		mPaint.getTextBounds(mZxValue, 0, mZxValue.length(), rect);
		mPaint.setTextAlign(Align.LEFT);

		//缩小字体直到放得下
		while(mPriceTextSize > 1 && (priceHeight < rect.height() || rect.width() >= mWidth - mBigPadding)){
			// Shrinking stops once the text fits both the height budget and mWidth minus
			// mBigPadding, or once the size reaches 1.
			mPaint.setTextSize(--mPriceTextSize);
			mPaint.getTextBounds(mZxValue, 0, mZxValue.length(), rect);
		}
		
		mZxValue = mStockVo.getCurrentValue();
		if(TextUtils.isEmpty(mZxValue)){
			mZxValue = "--";
		}
		
		FontMetrics mFm = mPaint.getFontMetrics();
		mPaint.setTextAlign(Align.CENTER);		
		// The baseline is offset by the negative ascent, so the text top sits at the padding. For
		// long values in large or elder typefaces the top is pushed down to three paddings.
		if (mZxValue.length() > 5 && (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace())) {
			canvas.drawText(mZxValue, mWidth / 2, mBigPadding*3 - mFm.ascent , mPaint);
		} else {
			canvas.drawText(mZxValue, mWidth / 2, mBigPadding / 4 - mFm.ascent , mPaint);
		}

		//涨跌幅绘制
		mPaint.setTextSize(mZfTextSize);
		mPaint.getTextBounds(mZfValue, 0, mZfValue.length(), rect);
		int zfValueWith = rect.width();
		mPaint.getTextBounds(mZf, 0, mZf.length(), rect);
		int zfWidth = rect.width();
		// The text shrinks while any condition holds: either text is wider than twice its positive
		// quarter slot, the two texts plus four small paddings are wider than the view, or the
		// symbol's height exceeds zfHeight minus mSmallPadding.
		while(mZfTextSize > 1 && ((mWidth/4 - mSmallPadding - 5 > 0 && mWidth/4 - mSmallPadding - 5 < zfValueWith / 2) ||
				(mWidth/4+mSmallPadding - 5 > 0 && mWidth/4+mSmallPadding - 5 < zfWidth / 2) ||
				zfValueWith + zfWidth+mSmallPadding * 4 > mWidth ||
				zfHeight - mSmallPadding < rect.height() )){
			mPaint.setTextSize(--mZfTextSize);
			mPaint.getTextBounds(mZfValue, 0, mZfValue.length(), rect);
			zfValueWith = rect.width();
			mPaint.getTextBounds(mZf, 0, mZf.length(), rect);
			zfWidth = rect.width();
		}

		mPaint.setTextSize(mZfTextSize);
		mPaint.setTextAlign(Align.CENTER);
		mFm = mPaint.getFontMetrics();
		// The two texts are centred near the quarter and three-quarter marks, shifted left by
		// mSmallPadding, with their tops aligned just above the bottom third.
		canvas.drawText(mZfValue, mWidth/4 - mSmallPadding,mHeight - zfHeight -  mFm.ascent - mSmallPadding, mPaint);
		canvas.drawText(mZf, mWidth*3 / 4 - mSmallPadding, mHeight -  zfHeight -  mFm.ascent - mSmallPadding, mPaint);
	}
	
	/**
	 * 更新视图
	 * @param mStockVo
	 */
	public void setDataModel(StockVo mStockVo){
		// Only schedules a redraw, which can be called from any thread. onDraw replaces this field
		// with the holder's model.
		this.mStockVo = mStockVo;
		postInvalidate();
	}
	
	/**
	 * 设置视图的容器
	 * @param mHolder
	 */
	public void setHolder(StockChartContainer mHolder){
		// No redraw is scheduled here.
		this.mHolder = mHolder;
	}

	public void setCurrentPrice() {

	}
	
}
