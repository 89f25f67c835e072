/*
 * Draws a fund's price history as a line chart from a binary packet and lets the user touch the
 * chart to highlight one record. setData parses rows of three ints (a leading number, a price and
 * a second price) and fills zero prices from neighbouring rows. onDraw then draws the dotted
 * frame, finds the value range, and draws the lines, the Y labels, the first and last leading
 * numbers and the highlight bar. Touching the chart moves the highlight and reports that row's
 * texts and colours to the OnChangeListener. A delayed handler message clears the highlight once
 * touches stop. In currency mode, only the first price is read and drawn.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

import java.util.ArrayList;
import java.util.Arrays;

public class FundLineView extends View{
	
	/**
	 * indexChanged gets the highlighted row's formatted values with matching colours, or two nulls
	 * when the highlight is cleared.
	 */
	public static interface OnChangeListener
	{
		public void indexChanged(ArrayList<String> text,ArrayList<Integer> color);
	}

	private static final int TIME_OUT = 1000;
	private static final int MIN_HEIGHT = 200;
	private int position = 0;
	/**
	 * One row per record: column 0 is the leading number, column 1 the price drawn as the main
	 * line, and column 2 the second price, which stays 0 in currency mode.
	 */
	private int[][] data = null;
	private int length = 0;
	/**
	 * Highlighted row, or -1 when nothing is highlighted.
	 */
	private int index = -1;
	/**
	 * Vertical range shared by both price lines, recomputed on every draw by calMaxMin.
	 */
	private int max1 = 0, min1 = 0;
	private int max2 = 0, min2 = 0;
	private int offset = 0;
	private ArrayList<String> texts = new ArrayList<String>();
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	private long lastTime = 0;
	private boolean amEnabled = true;
	private boolean hasInfo;
	private byte decLen;
	/**全景图左上角点*/
	private int originX = 0;
	private int originY = 0;
	private int width = 0;
	private int height = 0;
	/**分时图高度和宽度 */
	private int chartLeft, chartTop, chartWidth, chartHeight;
	/** 是否是货币基金 */
	private boolean mIsCurrency;
	
	/** 字体大小 */
	private int mTextSize = 0;
	
	/**边框颜色*/
	private int mLineColor;
	/**现价颜色*/
	private int xjColor;
	
	private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPathShadowLine = new Path(); 
	
	/**
	 * TIME_OUT is only used as the message code here; the delay itself is set in setIndex.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIME_OUT) {
				setIndex(-1);
				invalidate();
			}
		}

	};
	/**
	 * Any look other than BLACK gets the white-theme colours, and the caller must invalidate to
	 * repaint.
	 */
	public void changeLookface(LookFace lookFace){
		if(lookFace==LookFace.BLACK){
			mLineColor = getResources().getColor(R.color.minute_bg_line_color);
			xjColor = getResources().getColor(R.color.minute_default_xj_color);
		}else{
			xjColor = getResources().getColor(R.color.minute_white_xj_color);
			mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
		}
		
	}
	
	public FundLineView(Context context) {
		this(context, null, 0);
	}

	public FundLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FundLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextSize = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		changeLookface(SettingManager.getInstance().getLookFace());
	}

	/**
	 * Rows whose leading number is 0 show three dashes. Otherwise the texts are the leading number
	 * and the formatted prices, with the second price left out in currency mode. Colour -1 is
	 * opaque white as an ARGB int, and the last entry is yellow.
	 */
	private void calDetailMsg() {
		if (index != -1) {
			texts.clear();
			colors.clear();
			if (data[index][0] == 0) {
				texts.addAll(Arrays.asList(new String[] { "-", "-", "-" }));
				colors.addAll(Arrays.asList(new Integer[] { -1, -1, 0xFFFFFF00 }));
			} else {
				texts.add(String.valueOf(data[index][0]));
				texts.add(Drawer.formatPrice(data[index][1], decLen));
				if (!mIsCurrency)
				{
					texts.add(Drawer.formatPrice(data[index][2], decLen));
				}
				colors.add(-1);
				colors.add(-1);
				if (!mIsCurrency)
				{
					colors.add(0xFFFFFF00);
				}
			}
		}
	}

	/**
	 * Both price columns share one scale so the two lines stay comparable. Only column 1 counts in
	 * currency mode, because column 2 is never filled there.
	 */
	private void calMaxMin() {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		for (int i = 0; i < length; i++) {			
			if (data[i][1] > max1) {
				max1 = data[i][1];
			}
			if (data[i][1] < min1) {
				min1 = data[i][1];
			}

			if(!mIsCurrency)
			{
				if (data[i][2] > max1) {
					max1 = data[i][2];
				}
				if (data[i][2] < min1) {
					min1 = data[i][2];
				}
			}

		}
	

	}

	/**
	 * Forward pass: a zero price takes the previous row's value. For column 1 of [0,0,5,0,7] this
	 * gives [0,0,5,5,7].
	 */
	private void checkPriceNull() {
		try {
			for (int i = 1; i < data.length; i++) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i - 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i - 1][2];
					}
				}
			}
		} catch (Exception e) {
		}

		// Backward pass fills the leading zeros left by the forward pass from the next row,
		// turning [0,0,5,5,7] into [5,5,5,5,7].
		try {
			for (int i = data.length - 2; i >= 0; i--) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i + 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i + 1][2];
					}
				}
			}
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Maps an offset above the minimum onto a y coordinate, keeping a 4px margin. With chartTop 0
	 * and chartHeight 100, offset 0 gives 96 and offset == range gives 0. A zero range puts every
	 * point at y 0.
	 */
	private int getChartY(int data, int maxFromMin) {
		if (maxFromMin == 0) {
			return 0;
		}
		return chartTop + chartHeight - 4 - (chartHeight - 4) * data / maxFromMin;
	}

	/**
	 * Writes the first row's and the last row's leading number in the label strip below the chart.
	 */
	private void paintDate(Canvas canvas) {
		BaseFuction.mPaint2.setColor(0xFFDDDDDD);
		Drawer.drawNumber(canvas, String.valueOf(data[offset][0]), originX + chartLeft, originY + chartTop + height - 5, 36,mTextSize);
		Drawer.drawNumber(canvas, String.valueOf(data[data.length - 1][0]), originX + width - 2, originY + chartTop + height - 5, 40,mTextSize);
	}

	/**
	 * Border plus three dotted horizontal lines at the quarters and two dotted vertical lines at
	 * the thirds. Each dot is a zero-length line drawn every 3px.
	 */
	private void paintFrame(Canvas canvas) {
		BaseFuction.mPaint.setColor(mLineColor);
		BaseFuction.mPaint4.setColor(mLineColor);
		BaseFuction.drawRect(originX+ 1, originY + chartTop - 1, width - 2, chartHeight , canvas);
		for (int j = 0; j < 3; j++) {
			for (int i = originX + chartLeft + 1; i < width - 1; i += 3) {
				BaseFuction.drawLine(i, originY + chartTop + chartHeight / 4 * (j+1), i, originY + chartTop + chartHeight / 4 * (j+1), canvas);
			}
		}
		for (int j = 0; j < 2; j++) {
			for (int i = originY + chartTop + 1; i < height - mTextSize*2 - 1; i += 3) {
				BaseFuction.drawLine(originX+chartLeft + chartWidth / 3 * (j+1), i, originX+chartLeft + chartWidth / 3 * (j+1), i, canvas);
			}
		}
	}

	/**
	 * Both lines start at the first row's point, and each step draws a segment from the previous
	 * point to the current one.
	 */
	private void paintMinute(Canvas canvas) {
		int xFrom = chartLeft + 2;
		int x = xFrom;
		int yHigh = getChartY(data[0][1] - min1, max1 - min1);
		int yHighFrom = yHigh;
		int yAvg = getChartY(data[0][2] - min1, max1 - min1);
		int yAvgFrom = yAvg;
		
		//设置画阴影图形
		mPathShadowLine.reset();
		mPaintShadowLine.setShader(new LinearGradient(x, chartTop + chartHeight, x, chartTop,0x005F4314,0xEE5F4314,Shader.TileMode.MIRROR));
		mPathShadowLine.moveTo(x, chartTop + chartHeight);
		mPathShadowLine.lineTo(originX + x,  originY + yAvg);
		
		
		//画分时价格线
		for (int i = 0; i < length; i++) {
			// X spreads the rows evenly over chartWidth: with width 300 and 60 rows, row 30 lands
			// at 2 + 150 = 152.
			x = chartLeft + 2 + chartWidth * i / data.length;
			yHigh = getChartY(data[i][1] - min1, max1 - min1);
			yAvg = getChartY(data[i][2] - min1, max1 - min1);
				
			// The second-price line is drawn only outside currency mode, where column 2 holds real
			// values.
			if(!mIsCurrency)
			{			
				BaseFuction.mPaint4.setColor(xjColor);
				BaseFuction.drawLine(xFrom + originX, yAvgFrom + originY, x + originX, yAvg + originY, canvas);
			}
			
			BaseFuction.mPaint4.setColor(xjColor);
			BaseFuction.drawLine(xFrom + originX, yHighFrom + originY, x + originX, yHigh + originY, canvas);
			
			xFrom = x;
			yHighFrom = yHigh;
			yAvgFrom = yAvg;
		}
	
	}

	/**
	 * Two adjacent 1px lines in different colours form the highlight bar at the highlighted row's
	 * x.
	 */
	private void paintMoveLine(Canvas canvas) {
		if (index != -1) {
			int x = chartLeft + chartWidth * index / data.length;			
			BaseFuction.drawLine(originX+x, originY+ chartTop, originX+x, originY+ chartTop + chartHeight - 2, 0xFF677E85, canvas);
			BaseFuction.drawLine(originX+x + 1, originY+ chartTop, originX+x + 1, originY+ chartTop + chartHeight - 2, 0xFF17394F, canvas);
		}
	}

	private void paintScale(Canvas canvas) {
		paintYScale(canvas, max1, min1, decLen, true);
	}

	/**
	 * Five labels run evenly from max down to min. For max 1200 and min 1000 they are 1200, 1150,
	 * 1100, 1050 and 1000.
	 */
	private void paintYScale(Canvas canvas, int max, int min, int round, boolean forSh) {
		for (int i = 0; i < 5; i++) {
			int value = max - (max - min) * i / 4;
			// Negative label values are skipped, leaving that slot empty.
			if(value < 0)
			{
				continue;
			}
			int y = chartTop + 2 + (chartHeight - mTextSize- 4) * i / 4;
			String str = Drawer.format(value, round);
			BaseFuction.mPaint2.setColor(0xFFFF0000);
			Drawer.drawNumber(canvas, str, originX + chartLeft + 3, originY + y, 20,mTextSize);
		}
		BaseFuction.mPaint2.setColor(0xFFFFFFFF);
		// The latest column-1 price is drawn in white above the chart's top edge.
		String s= Drawer.format(data[length-1][1], round);
		Drawer.drawNumber(canvas, s, originX + chartLeft, originY + chartTop-3, 36, mTextSize);
	}

	public boolean getHasInfo() {
		return hasInfo;
	}

	/**
	 * Returns 0 when there is no data, because any exception, such as an index of -1 when length
	 * is 0, is caught.
	 */
	public int getLastPositionAvgPrice() {
		try {
			return data[length - 1][2];
		} catch (Exception e) {
			return 0;
		}

	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onDraw(Canvas canvas) {
		paintFrame(canvas);
		// The frame is drawn even without data; everything else needs at least one row.
		if (length == 0) {
			return;
		}
		calMaxMin();
		paintMinute(canvas);
		paintScale(canvas);
		paintDate(canvas);
		paintMoveLine(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Unless the parent fixes the height exactly, the view asks for MIN_HEIGHT pixels.
		if (heightMode != MeasureSpec.EXACTLY) {
			height = MIN_HEIGHT;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		chartLeft = 0;
		chartWidth = width - chartLeft;
		chartTop = 0;
		// Two text heights are reserved below the chart for the leading-number labels.
		chartHeight = height - chartTop - 2 * mTextSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (data == null) {
				return super.onTouchEvent(event);
			}
			// Maps the touch x to a row: with chartWidth 300 and 60 rows, x = 150 gives row 30. An
			// x past the right edge yields an index >= length, which setIndex turns into -1 and so
			// clears the highlight.
			int index = x * data.length / chartWidth;
			index = index < 0 ? 0 : index;
			setIndex(index);
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Packet layout: a short row count, then one int per column for each row. That is three ints
	 * per row, or two in currency mode, so setIsCurrency must be called before setData.
	 */
	public void setData(byte[] b, byte decLen) {
		ParseResponse parseResponse = new ParseResponse(b);
		this.decLen = decLen;
		length = parseResponse.readShort();
		data = new int[length][3];
		for (int i = 0; i < data.length; i++) {
			if(mIsCurrency)
			{
				data[i][0] = parseResponse.readInt();
				data[i][1] = parseResponse.readInt();
				
			}
			else
			{
				data[i][0] = parseResponse.readInt();
				data[i][1] = parseResponse.readInt();
				data[i][2] = parseResponse.readInt();
			}
		}
		parseResponse.close();
		// Zero prices are filled from neighbouring rows before anything is drawn, so the lines do
		// not drop to the minimum.
		checkPriceNull();
	}

	public void setIndex(int index) {
		if (length == 0) {
			return;
		}
		// Values below -1 wrap to the last row, and values past the end clear the highlight.
		if (index < -1) {
			index = length - 1;
		} else if (index >= length) {
			index = -1;
		}
		this.index = index;
		if (index != -1) {
			calDetailMsg();
			// The listener is called without a null check, so setOnChangeListener must be called
			// before any highlight is set.
			listener.indexChanged(texts, colors);
			mHandler.removeMessages(TIME_OUT);
			// Each new highlight restarts the 2000 ms timer, so the highlight clears 2 seconds
			// after the last touch.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME_OUT), 2000);
		} else {
			// A cleared highlight is reported as two nulls rather than empty lists.
			listener.indexChanged(null,null);
		}
	}

	public void setIsCurrency(boolean mIsCurrency) {
		this.mIsCurrency = mIsCurrency;
	}
	private String stockCode;
	private String stockName;
	private int msgBaseId;
	private int amount;
	public void setName(String stockCode,String stockName){
		this.stockCode = stockCode;
		this.stockName = stockName;
	}
	private OnChangeListener listener;
	public void setOnChangeListener(OnChangeListener listener)
	{
		this.listener = listener;
	}
}
