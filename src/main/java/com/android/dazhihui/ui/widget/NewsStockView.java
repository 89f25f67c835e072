/*
 * Draws a rounded badge with a stock's name on the left and its change text on the right, colored
 * by the sign of the change, and opens that stock's chart when tapped. setNewsStock picks the
 * stock, and setStockCode moves the quote subscription at NewsStockManger from the old code to the
 * new one. onAttachedToWindow and onDetachedFromWindow also add and remove that subscription as
 * the view enters and leaves a window. Quotes come back through onHqResult, which stores them and
 * posts a redraw. Each onDraw recomputes colors, font sizes and text positions from the current
 * size and data, then draws the outline and the text.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.KxNewsVo;
import com.android.dazhihui.ui.model.stock.NewsStockManger;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.home.set.TypeFaceManager;

/**
 * 展示新闻关联股票的view
 * 
 */
public class NewsStockView extends View implements
		NewsStockManger.OnHQListener, OnClickListener {

	private static final int COLOR_TEXT_WHITE = 0xffffffff;
	private static final int COLOR_TEXT_BLACK = Color.parseColor("#666666");

	/**
	 * Standard-mode colors for rising, falling and flat or unknown changes; they color both the
	 * outline and the text.
	 */
	public static final int COLOR_BG_RED = Color.parseColor("#dc4434");
	public static final int COLOR_BG_GREEN = Color.parseColor("#3cc02a");
	public static final int COLOR_BG_GRAY = 0XFF888888;

	/**
	 * Elder-typeface palette: a strong color for text and outline plus a pale fill, one pair each
	 * for rising, falling and flat.
	 */
	private final int COLOR_TEXT_RED_ELDER =  Color.parseColor("#FA243A");
	private final int COLOR_TEXT_GREEN_ELDER = Color.parseColor("#099C8B");
	private final int COLOR_TEXT_NONE_ELDER = Color.parseColor("#555555");
	private final int COLOR_BG_RED_ELDER=Color.parseColor("#FFF9F9");
	private final int COLOR_BG_GREEN_ELDER=Color.parseColor("#F9FEFF");
	private final int COLOR_BG_NONE_ELDER=Color.parseColor("#FAFAFA");
	/**
	 * bgPaint fills the elder-mode background, linePaint strokes the outline and textPaint draws
	 * both strings; their colors are set again on every draw.
	 */
	private Paint bgPaint, textPaint, linePaint;
	private RectF rectF;
	private Rect rect;
	/**
	 * 当前股票的code
	 */
	private String stockCode;

	/**
	 * 设置股票code和名称，并清空当前行情
	 * 
	 * @param code
	 *            股票的code
	 * @param content
	 *            股票的名称
	 */
	private void setStockCode(String code, String content) {
		// Clearing change and the quote stops the old stock's figures from showing under the new
		// name until a fresh quote arrives.
		name = content;
		change = null;
		setStock(null);
		// Subscriptions are only changed while a window token exists; before attachment,
		// onAttachedToWindow subscribes instead.
		boolean attached = getWindowToken() != null;
		// The old code must be unsubscribed before stockCode is overwritten, or its key would be
		// lost and the callback left behind.
		if (attached && !TextUtils.isEmpty(stockCode)) {
			NewsStockManger.getInstance().removeHqCallBack(stockCode, this);
		}
		stockCode = code;
		if (attached && !TextUtils.isEmpty(stockCode) && getVisibility() == VISIBLE) {
			NewsStockManger.getInstance().addHQCallBack(stockCode, this);
		}
	}

	public String getStockCode() {
		return stockCode;
	}

	@Override
	public void onAttachedToWindow() {
		if (!TextUtils.isEmpty(stockCode) && getVisibility() == VISIBLE) {
			NewsStockManger.getInstance().addHQCallBack(stockCode, this);
		}
		super.onAttachedToWindow();
	}

	public NewsStockView(Context context) {
		super(context);
		init();
	}


	/**
	 * Pixel sizes read from dimens in init; they are the starting font sizes for standard and
	 * elder modes, shrunk later to fit.
	 */
	private int FONT13;
	private int FONT18;
	/**
	 * Horizontal split between the name area and the change area, set to two thirds of the width
	 * on each draw.
	 */
	private float linePosition;

	/**
	 * leftBgColor is the elder-mode fill; rightBgColor colors the outline and both strings in
	 * either mode.
	 */
	private int leftBgColor=COLOR_TEXT_WHITE;
	private int rightBgColor= COLOR_BG_GRAY;

	private void calculateTextSizeAndColor() {
		paddingBottom=getPaddingBottom();
		paddingTop=getPaddingTop();
		// Half the inner height, so the end caps are semicircles; height 60 with padding 5 and 5
		// gives radius 25.
		radius = (getHeight()-paddingBottom-paddingTop)/2;
		// Integer arithmetic: a width of 100 gives 200/3, which is 66.
		linePosition = getWidth()*2/3;

		// Quote values replace the name and change from setStockCode only when they are non-empty.
		if(stock!=null){
			if(!TextUtils.isEmpty(stock.name)){
				name=stock.name;
			}
			if(!TextUtils.isEmpty(stock.getZf())){
				change=stock.getZf();
			}

		}
		if(TextUtils.isEmpty(name)){
			name = "--";
		}
		if(TextUtils.isEmpty(change)){
			change="--";
		}


		// Colors follow the first characters: "+1.20%" picks the rising pair, "0.00%" or "--" the
		// flat pair, "-0.80%" the falling pair; text matching none keeps the previous draw's
		// colors.
		if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
			if(change.startsWith("+")){
				leftBgColor=COLOR_BG_RED_ELDER;
				rightBgColor=COLOR_TEXT_RED_ELDER;
			}else if(change.startsWith("0.0")||change.equals("--")){
				leftBgColor=COLOR_BG_NONE_ELDER;
				rightBgColor=COLOR_TEXT_NONE_ELDER;
			}else if(change.startsWith("-")){
				leftBgColor=COLOR_BG_GREEN_ELDER;
				rightBgColor=COLOR_TEXT_GREEN_ELDER;
			}
			nameTextSize=changeTextSize=FONT18;
			textPaint.setTextSize(nameTextSize);

			// Font size drops one pixel at a time until 1.2 times the name width fits left of
			// linePosition; width 300 gives linePosition 200, so the name may measure at most
			// about 166.
			while (textPaint.measureText(name)*1.2>linePosition){
				nameTextSize--;
				textPaint.setTextSize(nameTextSize);
			}
			// Then the size keeps shrinking until 1.1 times it fits in the height between
			// paddings.
			while (nameTextSize*1.1>getHeight()-paddingBottom-paddingTop){
				nameTextSize--;
				textPaint.setTextSize(nameTextSize);
			}
			// The name starts a quarter of the leftover left-area space in, and its text box is
			// centered vertically inside the padding.
			nameStartX =(linePosition-textPaint.measureText(name))/4;
			nameStartY=(getHeight()-paddingTop-paddingBottom-nameTextSize)/2+paddingTop;

			textPaint.setTextSize(changeTextSize);
			// The change must fit in the right third, then within the inner height.
			while (textPaint.measureText(change)*1.0>getWidth()-linePosition){
				changeTextSize--;
				textPaint.setTextSize(changeTextSize);
			}
			while (changeTextSize*1.0>(getHeight()-paddingBottom-paddingTop)){
				changeTextSize--;
				textPaint.setTextSize(changeTextSize);
			}
			// In elder mode the change starts a third of the leftover right-area space past
			// linePosition.
			changeStartX=linePosition+(getWidth()-linePosition-textPaint.measureText(change))/3;
		}else {
			nameTextSize=changeTextSize=FONT13;

			leftBgColor=COLOR_TEXT_WHITE;
			if(change.startsWith("+")){
				rightBgColor=COLOR_BG_RED;
			}else if(change.startsWith("0.0")||change.equals("--")){
				rightBgColor=COLOR_BG_GRAY;
			}else if(change.startsWith("-")){
				rightBgColor=COLOR_BG_GREEN;
			}

			textPaint.setTextSize(nameTextSize);

			while (textPaint.measureText(name)*1.2>linePosition){
				nameTextSize--;
				textPaint.setTextSize(nameTextSize);
			}
			while (nameTextSize*1.1>getHeight()-paddingBottom-paddingTop){
				nameTextSize--;
				textPaint.setTextSize(nameTextSize);
			}
			nameStartX =(linePosition-textPaint.measureText(name))/4;
			nameStartY=(getHeight()-paddingTop-paddingBottom-nameTextSize)/2+paddingTop;

			textPaint.setTextSize(changeTextSize);
			while (textPaint.measureText(change)*1.0>getWidth()-linePosition){
				changeTextSize--;
				textPaint.setTextSize(changeTextSize);
			}
			while (changeTextSize*1.0>(getHeight()-paddingBottom-paddingTop)){
				changeTextSize--;
				textPaint.setTextSize(changeTextSize);
			}
			// In standard mode the change is right-aligned, ending 6dp before the right edge.
			changeStartX=getWidth()-textPaint.measureText(change)-SizeUtils.dp2px(6);

		}
		changeStartY=(getHeight()-paddingTop-paddingBottom-changeTextSize)/2+paddingTop;

	}


	private int paddingTop,paddingBottom;



	/**
	 * Elder mode fills a rectangle between the two cap centers plus two half-discs, then strokes
	 * the outline; standard mode strokes only the outline. Every shape is inset 1 pixel from the
	 * padding.
	 */
	private void drawBackground(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		bgPaint.setColor(leftBgColor);
		linePaint.setColor(rightBgColor);
		if(TypeFaceManager.INSTANCE.isElderTypeFace()){
			rectF.set(radius,paddingTop+1,getWidth()-radius,getHeight()-paddingBottom-1);
			canvas.drawRect(rectF,bgPaint);
			rectF.set(0,paddingTop+1,radius*2,getHeight()-paddingBottom-1);
			// With useCenter false and a fill style, a 180-degree arc closes along its diameter,
			// so this draws a filled left half-disc.
			canvas.drawArc(rectF,90,180,false,bgPaint);
			rectF.set(getWidth()-radius*2,paddingTop+1,getWidth(),getHeight()-paddingBottom-1);
			canvas.drawArc(rectF,270,180,false,bgPaint);
			rectF.set(0,paddingTop+1,radius*2,getHeight()-paddingBottom-1);
			canvas.drawArc(rectF,90,180,false,linePaint);
			canvas.drawLine(radius,paddingTop+1,getWidth()-radius,paddingTop+1,linePaint);
			canvas.drawLine(radius,getHeight()-paddingBottom-1,getWidth()-radius,getHeight()-paddingBottom-1,linePaint);
			rectF.set(getWidth()-radius*2,paddingTop+1,getWidth(),getHeight()-paddingBottom-1);
			canvas.drawArc(rectF,270,180,false,linePaint);
		}else {
			rectF.set(0,paddingTop+1,radius*2,getHeight()-paddingBottom-1);
			canvas.drawArc(rectF,90,180,false,linePaint);
			canvas.drawLine(radius,paddingTop+1,getWidth()-radius,paddingTop+1,linePaint);
			canvas.drawLine(radius,getHeight()-paddingBottom-1,getWidth()-radius,getHeight()-paddingBottom-1,linePaint);
			rectF.set(getWidth()-radius*2,paddingTop+1,getWidth(),getHeight()-paddingBottom-1);
			canvas.drawArc(rectF,270,180,false,linePaint);
		}
	}

	private void drawStockText(Canvas canvas){
		textPaint.setColor(rightBgColor);
		textPaint.setTextSize(nameTextSize);
		if(TypeFaceManager.INSTANCE.isElderTypeFace()){
			// ascent is negative, so subtracting 90% of it turns the top y into a baseline; elder
			// mode also offsets by paddingStart and paddingEnd.
			canvas.drawText(name, nameStartX+getPaddingStart(),
					nameStartY -  textPaint.ascent()*0.9f,textPaint);
			textPaint.setTextSize(changeTextSize);
			textPaint.setColor(rightBgColor);
			canvas.drawText(change, changeStartX-getPaddingEnd(),
					changeStartY -  textPaint.ascent()*0.9f,textPaint);
		}else {
			canvas.drawText(name, nameStartX,
					nameStartY -  textPaint.ascent()*0.9f,textPaint);
			textPaint.setTextSize(changeTextSize);
			textPaint.setColor(rightBgColor);
			canvas.drawText(change, changeStartX,
					changeStartY -  textPaint.ascent()*0.9f,textPaint);
		}
	}

	/**
	 * Every constructor calls this, so the paints, fonts and click handling exist before the first
	 * draw.
	 */
	private void init() {
		leftBgColor=COLOR_TEXT_WHITE;
		rightBgColor= COLOR_BG_GRAY;

		FONT13 = getResources().getDimensionPixelSize(R.dimen.font13);
		FONT18 = getResources().getDimensionPixelSize(R.dimen.font18);

		bgPaint= new Paint();
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bgPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		rectF = new RectF();
		rect=new Rect();
		setClickable(true);
		setFocusable(true);
		setOnClickListener(this);
		// On API 24 and up, each attach sets clickability, focusability and the click listener
		// again and requests focus.
		if (Build.VERSION.SDK_INT >= 24) {
			addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View view) {
					setClickable(true);
					setFocusable(true);
					requestFocus();
					setOnClickListener(NewsStockView.this);
				}

				@Override
				public void onViewDetachedFromWindow(View view) {

				}
			});
		}
	}


	@Override
	public void onDetachedFromWindow() {
		// Unsubscribes whatever the visibility, so a callback added while attached does not
		// outlive the view.
		if (!TextUtils.isEmpty(stockCode)) {
			NewsStockManger.getInstance().removeHqCallBack(stockCode, this);
		}
		super.onDetachedFromWindow();
	}

	private float nameStartY,nameStartX,changeStartX,changeStartY;

	private float nameTextSize,changeTextSize;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calculateTextSizeAndColor();
		drawBackground(canvas);
		drawStockText(canvas);

	}

	/**
	 * Text drawn on each side; "--" is the placeholder when nothing is known.
	 */
	private String name="--",change="--";

	/**
	 * Latest quote, null until onHqResult delivers one for the current code.
	 */
	private MarketStockVo stock;

	private	int radius;

	public NewsStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsStockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 收到行情结果时的回调
	 */
	@Override
	public void onHqResult(MarketStockVo obj) {
		setStock(obj);
	}

	/**
	 * A null stock hides the view but keeps its space; VISIBLE is set before setStockCode so its
	 * visibility check lets the subscription happen.
	 */
	public void setNewsStock(KxNewsVo.NewsStock obj) {
		if (obj == null) {
			setStockCode(null, null);
			setVisibility(INVISIBLE);
		} else {
			setVisibility(VISIBLE);
			setStockCode(obj.code, obj.name);
			setOnClickListener(this);
		}
	}

	/**
	 * 设置股票内容
	 * 
	 * @param mstockVo
	 *            股票行情
	 */
	public void setStock(MarketStockVo mstockVo) {
		this.stock = mstockVo;
		// postInvalidate can be called off the UI thread; the next onDraw recomputes everything
		// from this quote.
		postInvalidate();
	}

	/**
	 * Only when both code and name are empty is the view removed from layout with GONE.
	 */
	public void setNewsStock(String code, String name) {
		if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name)) {
			setStockCode(null, null);
			setVisibility(GONE);
		} else {

			setVisibility(VISIBLE);
			setStockCode(code, name);
			setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Taps on a hidden or gone view do nothing.
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		StockVo vo = null;
		// Full quote data is preferred; without a quote a code-only StockVo with an empty name,
		// type 1 and not loanable is used, and with no code nothing opens.
		if (stock != null) {
			vo = new StockVo(stock.getName(), stock.getStockCode(), stock.getType(), stock.isLoanable());
		} else {
			if (!TextUtils.isEmpty(stockCode)) {
				vo = new StockVo("", stockCode, 1, false);
			}
		}
		if (vo != null) {
			Bundle b = new Bundle();
			// The StockVo is passed both directly and inside the bundle under "stock_vo".
			b.putParcelable("stock_vo", vo);
			LinkageJumpUtil.gotoStockChart(getContext(), vo, b);
		}
	}
}
