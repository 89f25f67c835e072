/*
 * Draws a landscape summary panel of statistics for a chosen range of K-line bars of the stock
 * that the holder fragment currently shows. resetDetailData turns bar indices into twelve text
 * slots, each with a color in mColors, and then invalidates the view. onDraw reads those slots:
 * the left half shows the start and end times with the base and last prices, and below them the
 * change amount and rate. The right half shows a three-column, two-row grid of label/value pairs.
 * setHolder must be called first, because both methods return early while the holder is null, and
 * nothing is drawn until a reset has filled mTexts.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

/**
 * K线区间统计详情
 * 
 */
public class KChartPhaseStatsDetailLandView extends View {

	/**
	 * Source of the current data container; both drawing and data loading stop while it is null.
	 */
	private StockChartFragment mHolder;
	/**
	 * Refreshed on every draw and used only to skip drawing when the container has no data model.
	 */
	private StockVo mStockVo;
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rect = new Rect();
	private Rect mRect = new Rect();
	
	private int mTextColor = 0xffb4bdce, mNormalTextColor = 0xff222222;
	private int mTimeTextColor = 0xfff9c201;
	
	private int gapHeigh;
	private int rightofft;
	
	/**
	 * Stays null until resetDetailData copies mLable1 into it; onDraw reads indices 0 to 5 as the
	 * right-hand grid labels.
	 */
	private String[] mLable = null;
	/**
	 * Slots are 0 start time, 1 end time, 2 base price, 3 last close, 4 change amount, 5 change
	 * rate, 6 high, 7 low, 8 average close, 9 float rate, 10 volume, 11 amount.
	 */
	private String[] mTexts;
	private String[] mLable1;
	private int[] mColors;
	
	private int mTimeTextSize;
	
	private int textgap;
	private int mZDTextSize;
	private int mTextSize;
	
	public KChartPhaseStatsDetailLandView(Context context) {
		this(context, null);
	}
	
	public KChartPhaseStatsDetailLandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public KChartPhaseStatsDetailLandView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources res = context.getResources();
		gapHeigh = res.getDimensionPixelOffset(R.dimen.dip4);
		rightofft = res.getDimensionPixelOffset(R.dimen.dip5);
		
		mLable1 = getResources().getStringArray(R.array.klinephasestats_label);
		
		mTimeTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
		textgap = res.getDimensionPixelSize(R.dimen.dip5);
		
		mZDTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
		
		changeLookFace(SettingManager.getInstance().getLookFace());
	}
	
	/**
	 * Only the colors for future resets change here; colors already stored in mColors stay as they
	 * are until resetDetailData runs again.
	 */
	public void changeLookFace(LookFace face) {
		if (face == LookFace.WHITE) {
			mTextColor = 0xff666666;
			mTimeTextColor = 0xff3e6ac5;
			mNormalTextColor = 0xff222222;
		} else {
			mTextColor = 0xffb4bdce;
			mTimeTextColor = 0xfff9c201;
			mNormalTextColor = 0xffedf2f6;
		}
		postInvalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// mTexts is null until a reset passes every guard, so an empty panel is drawn until then.
		if(mHolder == null || mTexts == null)	return;
		if(mHolder.getCurrentContainer() == null)	return;
		mStockVo = mHolder.getCurrentContainer().getDataModel();
		if(mStockVo == null)	return;
		
		int width = getWidth();
		int height = getHeight();
		
		int m = width / 2;										//m是中点
		// Width of one of the two columns inside the left half; for example, width 800 and
		// rightofft 5 give m 400 and a column of 197 pixels.
		int mWidthSize = (m - rightofft)/2;
		
		// Height that each enlarged value may use: the view height minus three gaps, split between
		// two rows.
		int mHeight = (height - gapHeigh * 3)/2;
		
		canvas.save();
		
		//绘制第一行时间段
		mPaint.setTextSize(mTimeTextSize);
		mPaint.getTextBounds(mTexts[0], 0, mTexts[0].length(), mRect);
		mPaint.setColor(mColors[0]);
		
		float t1 = rightofft;
		// The ascent is negative, so subtracting it puts the baseline one full ascent below the
		// top padding plus gap.
		float t2 = gapHeigh + getPaddingTop() - mPaint.getFontMetrics().ascent;
		canvas.drawText(mTexts[0], t1, t2, mPaint);
		// The base price follows the start time on the same baseline, one textgap after the time's
		// measured width.
		t1 += mRect.width() + textgap;
		
		mPaint.setColor(mColors[2]);
		canvas.drawText(mTexts[2], t1, t2, mPaint);

		t1 = rightofft + mWidthSize;
		mPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		mPaint.setColor(mColors[1]);
		canvas.drawText(mTexts[1], t1, t2, mPaint);
		t1 += mRect.width() + textgap;

		mPaint.setColor(mColors[3]);
		canvas.drawText(mTexts[3], t1, t2, mPaint);
		
		//绘制第二行文字
		mPaint.setTextSize(mZDTextSize);
		mPaint.getTextBounds("涨跌额：", 0, 4, mRect);
		mPaint.setColor(mTextColor);
		
		t1 = rightofft;
		// The baseline is placed so the text block ends about one gap above the bottom edge.
		t2 = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText("涨跌额：", t1, t2, mPaint);
		t1 += mRect.width() + mZDTextSize/2;
		
		// The value starts at twice the label size and shrinks by 2 pixels until it fits the first
		// column and mHeight; for example, with a 20-pixel label size it tries 40, then 38, and so
		// on.
		int textSize = mZDTextSize * 2;
		mPaint.setTextSize(textSize);
		mPaint.getTextBounds(mTexts[4], 0, mTexts[4].length(), mRect);
		while(t1+mRect.width() > mWidthSize || mRect.height() > mHeight){
			textSize-=2;
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(mTexts[4], 0, mTexts[4].length(), mRect);
		}
		
		mPaint.setColor(mColors[4]);
		t2 = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText(mTexts[4], t1, t2, mPaint);
		
		mPaint.setTextSize(mZDTextSize);
		mPaint.getTextBounds("涨跌幅：", 0, 4, mRect);
		mPaint.setColor(mTextColor);
		
		t1 = rightofft + mWidthSize;
		t2 = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText("涨跌幅：", t1, t2, mPaint);
		t1 += mRect.width() + mZDTextSize/2;
		
		textSize = mZDTextSize * 2;
		mPaint.setTextSize(textSize);
		mPaint.getTextBounds(mTexts[5], 0, mTexts[5].length(), mRect);
		// The second value may run to the end of the left half, which is twice the column width.
		while(t1+mRect.width() > mWidthSize*2 || mRect.height() > mHeight){
			textSize-=2;
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(mTexts[5], 0, mTexts[5].length(), mRect);
		}

		mPaint.setColor(mColors[5]);
		t2 = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText(mTexts[5], t1, t2, mPaint);
		
		//绘制右侧三列两行文字
		mPaint.setTextSize(mTextSize);
		mPaint.getTextBounds("最高", 0, 2, rect);
		int mTempHight = rect.height();
		// The measured label height is overwritten: the vertical gap is a third of the height left
		// after two text lines, so height 120 with 36-pixel text gives a gap of 16.
		mTempHight = (height - mTextSize*2)/3;
		
		t1 = rightofft + m;
		// Each of the three right-hand columns gets an equal share of the right half after the
		// margins on both sides.
		int t3 = (m - rightofft*2)/3;
		
		mPaint.setColor(mTextColor);
		t2 = mTempHight - (int)mPaint.getFontMetrics().ascent;
		canvas.drawText(mLable[0], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[0], 0, mLable[0].length(), rect);
		mPaint.setColor(mColors[6]);
		canvas.drawText(mTexts[6], t1+rect.width()+textgap, t2, mPaint);
		// The second row sits one gap plus the last measured label height below the first
		// baseline.
		t2 += mTempHight + rect.height();
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[1], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[1], 0, mLable[1].length(), rect);
		mPaint.setColor(mColors[7]);
		canvas.drawText(mTexts[7], t1+rect.width()+textgap, t2, mPaint);
		
		t1 += t3;
		t2 = mTempHight - (int)mPaint.getFontMetrics().ascent;
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[2], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[2], 0, mLable[2].length(), rect);
		mPaint.setColor(mColors[8]);
		canvas.drawText(mTexts[8], t1+rect.width()+textgap, t2, mPaint);
		t2 += mTempHight + rect.height();
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[3], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[3], 0, mLable[3].length(), rect);
		mPaint.setColor(mColors[9]);
		canvas.drawText(mTexts[9], t1+rect.width()+textgap, t2, mPaint);
		
		t1 += t3;	
		t2 = mTempHight - (int)mPaint.getFontMetrics().ascent;
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[4], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[4], 0, mLable[4].length(), rect);
		mPaint.setColor(mColors[10]);
		canvas.drawText(mTexts[10], t1+rect.width()+textgap, t2, mPaint);
		t2 += mTempHight + rect.height(); 
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[5], t1, t2, mPaint);
		mPaint.getTextBounds(mLable[5], 0, mLable[5].length(), rect);
		mPaint.setColor(mColors[11]);
		canvas.drawText(mTexts[11], t1+rect.width()+textgap, t2, mPaint);
		
		canvas.restore();
	}

	public void resetDetailData(int startIndex, int endIndex) {
		if(mHolder == null || mHolder.getCurrentContainer() == null) return;
		StockVo stockData = mHolder.getCurrentContainer().getDataModel();
		if(stockData == null) return;
		
		stockData.getCCTag();
		int offset = stockData.getKLineOffset();
      
		int[][] kData = stockData.getKData();
		long[] kvolData = stockData.getKVolData();
		long[] kboFuData = stockData.getKAmountData();
		int mDecimalLen = stockData.getmDecimalLen();
		mLable = mLable1;
		
		// Used only for its length, which caps the shifted indices.
		long[][] avgPriceData = mHolder.getCurrentContainer().getKChartContainer().getAvgPrice();
    	
    	if(avgPriceData == null){
    		invalidate();
    		return;
    	}
    	
    	//数据检测
    	if(kData == null){
    		invalidate();
    		return;
    	}
    	
    	
    	// The caller's indices are relative to the visible window; the K-line offset converts them
    	// into positions in kData.
    	startIndex += offset;
    	endIndex += offset;
    	
    	// Indices beyond the data are clamped to the last entry, but negative ones abort the
    	// reset, leaving the previous texts in place.
    	if(startIndex > avgPriceData.length - 1)	startIndex = avgPriceData.length - 1;
    	if(endIndex > avgPriceData.length - 1)	endIndex = avgPriceData.length - 1;
    	
    	if(startIndex < 0)	return;
		if(endIndex < 0)	return;
		if(startIndex >= kData.length)	return;
		if(endIndex >= kData.length)	return;
    	
    	// An eight-digit day value in yyyyMMdd form is shown as yyyy-MM-dd; values of two digits
    	// or fewer abort the reset.
    	String szText = String.valueOf(kData[startIndex][0]); 
    	if(szText.length()<=2)	return;
    	if (szText.length() == 8) {
    		szText = String.valueOf(new StringBuffer().append(szText.substring(0, 4)).append("-").append(szText.substring(4,6)).append("-").append(szText.substring(6, szText.length())));
    	}
    	int kLinePeriodStatus = mHolder.getCurrentContainer().getKChartContainer().getKLinePeriodValue();//K线周期状态
		// For minute periods the time text comes from Functions.getKChartTime instead, and results
		// of nine characters or fewer abort.
		if(kLinePeriodStatus < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()){//分钟周期
			szText = Functions.getKChartTime(kData[startIndex][0]);
			if(szText.length()<=9)	return;
		}
    	String startText = szText;

    	szText = String.valueOf(kData[endIndex][0]); 
    	if(szText.length()<=2)	return;
    	if (szText.length() == 8) {
    		szText = String.valueOf(new StringBuffer().append(szText.substring(0, 4)).append("-").append(szText.substring(4,6)).append("-").append(szText.substring(6, szText.length())));
    	}
    	if(mHolder.getCurrentContainer().getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()){//分钟周期
			szText = Functions.getKChartTime(kData[endIndex][0]);
			if(szText.length()<=9)	return;
		}
    	
    	mTexts = new String[12];
    	mColors = new int[12];
    	mTexts[0] = startText;
    	mColors[0] = mTimeTextColor;
    	
    	int mLastZuoShi;
    	// The base price is the previous bar's index 4 value; for the first bar there is no
    	// previous bar, so its own index 1 value is used.
    	if(startIndex > 0){
    		mLastZuoShi = kData[startIndex-1][4];
    	}else{
    		mLastZuoShi = kData[startIndex][1];
    	}
    	
    	
    	mTexts[1] = szText;
    	mColors[1] = mTimeTextColor;
    	
    	mTexts[2] = StockChartUtility.formatPrice(mLastZuoShi, mDecimalLen);
    	mColors[2] = mNormalTextColor;
    	 
    	mTexts[3] = StockChartUtility.formatPrice(kData[endIndex][4], mDecimalLen);
    	mColors[3] = mNormalTextColor;
    	
    	// The change amount and the rate both compare the end bar's index 4 value with that base,
    	// and the amount's color comes from Drawer.getColor on the same pair.
    	mTexts[4] = StockChartUtility.formatPrice((kData[endIndex][4]-mLastZuoShi), mDecimalLen);
    	mColors[4] = Drawer.getColor(kData[endIndex][4], mLastZuoShi);

    	mTexts[5] = StockChartUtility.formatRate(kData[endIndex][4], mLastZuoShi);
    	mColors[5] = mColors[4];
    	
    	//数据检测完毕
    	int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		
		long volume = 0;
		long boFu = 0;
		long zongpri = 0;
    	
		// The range is inclusive, so indices 10 to 14 cover five bars for the sums and for the
		// average.
		for(int i=startIndex;i<=endIndex;i++){
    		if(kData[i][2] > max)
    			max = kData[i][2];
    		if(kData[i][3] < min)
    			min = kData[i][3];
    		
    		volume += kvolData[i];
    		boFu += kboFuData[i];
    		zongpri += kData[i][4];
    	}
		
		// The average of the index 4 values uses integer division, which truncates; for example, a
		// sum of 52 over 5 bars gives 10.
		int aveVol = (int)(zongpri/(endIndex - startIndex + 1));
		
    	mTexts[6] = StockChartUtility.formatPrice(max, mDecimalLen);
    	mColors[6] = mNormalTextColor;
    	
    	mTexts[7] = StockChartUtility.formatPrice(min, mDecimalLen);
    	mColors[7] = mNormalTextColor;
    	
    	mTexts[8] = StockChartUtility.formatPrice(aveVol, mDecimalLen);
    	mColors[8] = mNormalTextColor;
    	
    	// The float share count is looked up for the end bar's time and the current period.
    	long gubenliutong = stockData.getStock3371Vo().getLiuTongGuBen(kData[endIndex][0], mHolder
				.getCurrentContainer().getKChartContainer().getKLinePeriodValue());
		// A zero float count shows "--" instead of passing zero to Drawer.formatRate as the base.
		if(gubenliutong != 0){
			mTexts[9] = Drawer.formatRate(gubenliutong+volume, gubenliutong);
		}else{
			mTexts[9] = "--";
		}
		mColors[9] = mNormalTextColor;
    	
    	mTexts[10] = Functions.formatVol(String.valueOf(volume));
		// Growth-board and science-board stocks replace the generic volume text with their own
		// volume formatting.
		if (StockHelper.isChuangYeBan(stockData)) {
			mTexts[10] = CybVolManager.formatVolume(String.valueOf(volume), true);
		} else if (StockHelper.isKeChuang(stockData)) {
			mTexts[10] = KCVolManager.formatVolume(String.valueOf(volume),true);
		}
		mColors[10] = mNormalTextColor;
		
		if(boFu != 0){
			// Appending "0000" to the digits multiplies the summed amount by ten thousand before
			// it is formatted.
			mTexts[11] = Functions.formatVol(String.valueOf(boFu)+"0000"); 
		}else{
			mTexts[11] = "--";
		}
		mColors[11] = mNormalTextColor;
		
		// Triggers onDraw, which lays out the twelve slots filled above.
		invalidate();
	}
	
	public void setHolder(StockChartFragment holder) {
		mHolder = holder;
	}
}
