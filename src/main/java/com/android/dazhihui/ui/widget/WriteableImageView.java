/*
 * An ImageView that paints one or two centred lines of text over its image. It can add a drop-down
 * or drop-up arrow bitmap beside the main line, an orange-boxed marker character to the right of
 * the second line, and a red badge with a count in the upper-right quadrant. The setText variants
 * split input at the first newline into text and subText, restore the base text size, clear the
 * image bitmap and turn on text drawing. measurePoint turns the view size into cached points and
 * rects; onDraw only reads them, and onSizeChanged recomputes them. While text is non-null,
 * onMeasure sizes the view to the text and shrinks the paints until it fits the width.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.android.dazhihui.R;

/**
 * 带有文字的ImageView
 */
public class WriteableImageView extends ImageView {

    /**
     * Bit flags combined into the int given to setText(String, int); for example FLAG_RONG |
     * FLAG_ARROW_UP = 5 turns on the boxed marker and the up arrow and leaves the down arrow off.
     */
    public static final int FLAG_RONG = 1;
    public static final int FLAG_ARROW = 2;
    public static final int FLAG_ARROW_UP = 4;

    /**
     * Main line drawn at textPoint; while this is null, onMeasure leaves measuring to ImageView.
     */
    public String text;
    public String count;
    /**
     * Second line drawn below text; when non-empty, measurePoint moves the main baseline up so
     * both lines are centred as one block.
     */
    public String subText;

    /**
     * hasCount and hasText gate drawing in onDraw; clearCount and clearText only reset these flags
     * and keep the strings.
     */
    public boolean hasCount;
    public boolean hasText;
    public boolean showDownArrow = false;
    public boolean showUpArrow = false;
    public boolean showRong = false;

    /**
     * Values in dp, turned into pixels with dp2Px where they are used.
     */
    public static final int CIRCLE_RADIUS = 8;
    public static final int TEXT_SMALL = 12;
    public static final int TEXT_MID = 16;
    public static final int TEXT_BIG = 24;
    public static final int TEXT_DIVIDER = 2;

    /**
     * Base main-line size in pixels; each setText call passes it to setTextSize, which undoes any
     * shrinking done by onMeasure.
     */
    public int textSize;

    public Context context;

    public Paint textPaint;
    public Paint subTextPaint;
    public Paint countPaint;
    public Paint circlePaint;
    /**
     * Cached by measurePoint from the current view size and read by onDraw without recomputing.
     */
    public Point textPoint;
    public Point countTextPoint;
    public Point circlePoint;

    public Bitmap dropDownArrow;
    public Bitmap dropUpArrow;
    public Paint arrowPaint;
    public Rect dropDownArrowSrc;
    /**
     * Laid out in measurePoint just to the right of the measured main text; onDraw insets them
     * before drawing.
     */
    public Rect dropDownArrowDst;
    public Rect dropUpArrowSrc;
    public Rect dropUpArrowDst;
    /**
     * Square box for the marker, placed right of the centred subtext by measurePoint and drawn
     * only when showRong is set.
     */
    public Rect subTextRect;

    public Bitmap dropDownArrowCopy;
    public Paint altArrowPaint;
    public Rect altArrowSrc;

    public static final int ARROW_SIZE = 10;

    public WriteableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp2Px(TEXT_MID));
        textSize = dp2Px(TEXT_MID);

        subTextPaint = new Paint();
        subTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        // The second line is 1/1.2 of the main size; at density 2 the 32px main size gives about
        // 26.7px.
        subTextPaint.setTextSize((float) (dp2Px(TEXT_MID) / 1.2));

        // Stroke-only orange paint for the marker's box border; the field is declared at the end
        // of the class.
        mBoardlinePaint = new Paint();
        mBoardlinePaint.setStyle(Paint.Style.STROKE);
        mBoardlinePaint.setAntiAlias(true);
        mBoardlinePaint.setColor(0xFFFF9C00);
        mBoardlinePaint.setTextSize((float) (dp2Px(TEXT_MID) / 1.2));


        countPaint = new Paint(); 
        countPaint.setStyle(Paint.Style.FILL_AND_STROKE); 
        countPaint.setAntiAlias(true);
        countPaint.setColor(Color.WHITE); 
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(dp2Px(TEXT_SMALL));
        
        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.RED);
        
        textPoint = new Point();
        countTextPoint = new Point();
        circlePoint = new Point();
        
        dropDownArrow = BitmapFactory.decodeResource(getResources(), R.drawable.drop_down_arrow);
        dropUpArrow = BitmapFactory.decodeResource(getResources(), R.drawable.drop_up_arrow);
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        // Source rects cover the whole bitmap, so drawBitmap scales the full arrow into the
        // destination rect.
        dropDownArrowSrc = new Rect(0, 0, dropDownArrow.getWidth(), dropDownArrow.getHeight());
        dropDownArrowDst = new Rect(0, 0, 0, 0);
        dropUpArrowSrc = new Rect(0, 0, dropUpArrow.getWidth(), dropUpArrow.getHeight());
        dropUpArrowDst = new Rect(0, 0, 0, 0);

        dropDownArrowCopy = BitmapFactory.decodeResource(getResources(), R.drawable.drop_down_arrow);
        altArrowPaint = new Paint();
        altArrowPaint.setAntiAlias(true);
        altArrowSrc = new Rect(0, 0, dropDownArrowCopy.getWidth(), dropDownArrowCopy.getHeight());
        subTextRect = new Rect(0, 0, 0, 0);
    }

    /**
     * The result is truncated by the int cast: at density 1.5, 10dp gives 15px and 1dp gives 1px.
     * It reads the context field, which the constructor sets before the first call.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
    /**
     * For one line, the baseline is height/2 - (descent + ascent)/2, which centres the glyph box
     * because ascent is negative. For two lines, the block is main size + sub size + the 2dp
     * divider tall; its top is (height - sizes - divider)/2, and subtracting ascent gives the
     * baseline. Example: height 100, sizes 32 and 26, divider 4 gives (100 - 58 - 4)/2 = 19, then
     * about 19 + 30 = 49.
     */
    private void measurePoint(int width, int height) {
    	if (TextUtils.isEmpty(subText)) {
            textPoint.x = width/2;
            textPoint.y = (int) (height/2 - (textPaint.descent()+textPaint.ascent())/2);
    	} else {
    		textPoint.x = width/2;
    		int totalHeight = (int) (textPaint.getTextSize() + subTextPaint.getTextSize());
            textPoint.y = (int) ((height - totalHeight - dp2Px(TEXT_DIVIDER))/2 - textPaint.ascent());
    	}
        // The badge is centred three quarters across and a quarter down; a 200x80 view gives (150,
        // 20). The count baseline is offset so its digits sit vertically centred on that point.
        circlePoint.x = width/4*3;
        circlePoint.y = height/4;
        countTextPoint.x = circlePoint.x;
        countTextPoint.y = (int) (circlePoint.y + (-countPaint.descent()-countPaint.ascent())/2);

        if (!TextUtils.isEmpty(text)) {
        	int width_2 = (int) this.textPaint.measureText(text);
        	// A square of ARROW_SIZE dp whose left edge is the right end of the main text, centred
        	// on the view's middle row. With width 200, text 60px, arrow 20px and height 80, it
        	// spans x 130..150 and y 30..50.
        	dropDownArrowDst.set(width/2+width_2/2, height/2-dp2Px(ARROW_SIZE)/2, width/2+width_2/2+dp2Px(ARROW_SIZE), height/2+dp2Px(ARROW_SIZE)/2);
        	dropUpArrowDst.set(width/2+width_2/2, height/2-dp2Px(ARROW_SIZE)/2, width/2+width_2/2+dp2Px(ARROW_SIZE), height/2+dp2Px(ARROW_SIZE)/2);
        }
        if (!TextUtils.isEmpty(subText)) {
            int subTextWidth = (int) this.subTextPaint.measureText(subText);
            int width_2 = (int) this.textPaint.getTextSize();
            int height_2 = (int) subTextPaint.getTextSize();
            int rightGap = width/2+subTextWidth/2;
            // Square of side equal to the subtext size, starting 1px right of the subtext's right
            // edge, shifted down by half the main size. Width 200, subtext 52px wide, sizes 32/26
            // and height 100 give left 127, top 53, right 153, bottom 79.
            subTextRect.set(rightGap+1, height/2-height_2/2+width_2/2, rightGap+height_2+1, height/2+height_2/2+width_2/2);
        }
    }
    
    
    public void clearCount() {
    	// Only drops the flag; nothing here calls invalidate, so the badge stays until the view is
    	// next drawn.
    	hasCount = false;
    }
    
    public void clearText() {
    	hasText = false;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasText) {
			canvas.drawText(text, textPoint.x, textPoint.y, textPaint);
			if (!TextUtils.isEmpty(subText)) {
				// The second baseline is the main baseline plus the sub size plus the 2dp divider.
				int base = (int) (textPoint.y + subTextPaint.getTextSize() + dp2Px(TEXT_DIVIDER));
				canvas.drawText(subText, textPoint.x, base, subTextPaint);
				
			}
			if (this.showDownArrow) {
				// An inset copy, 2dp in from the left and 1dp from the top and bottom, so the
				// arrow draws slightly smaller than its laid-out square.
				Rect tmpArrowDstRect = new Rect(dropDownArrowDst.left + dp2Px(1)*2, dropDownArrowDst.top + dp2Px(1), dropDownArrowDst.right, dropDownArrowDst.bottom - dp2Px(1));
				canvas.drawBitmap(dropDownArrow, dropDownArrowSrc, tmpArrowDstRect, arrowPaint);
			}
			if (this.showUpArrow) {
				Rect tmpArrowDstRect = new Rect(dropUpArrowDst.left + dp2Px(1) * 2, dropUpArrowDst.top + dp2Px(1), dropUpArrowDst.right, dropUpArrowDst.bottom - dp2Px(1));
				canvas.drawBitmap(dropUpArrow, dropUpArrowSrc, tmpArrowDstRect, arrowPaint);
			}
			if (showRong) {
				// Temporarily turns the subtext paint orange and 4px smaller to draw the marker
				// centred in subTextRect, 3px above its bottom. Colour and size are restored
				// afterwards so the next subtext draw is unaffected.
				subTextPaint.setColor(0xFFFF9C00);
				float backSize = subTextPaint.getTextSize();
				mBoardlinePaint.setTextSize(backSize-4);
				subTextPaint.setTextSize(backSize-4);
				canvas.drawText("融", subTextRect.left + subTextRect.width()/2, subTextRect.bottom-3, subTextPaint);
				canvas.drawRect(subTextRect, mBoardlinePaint);
				subTextPaint.setColor(Color.WHITE);
				subTextPaint.setTextSize(backSize);
			}
		}
    	// Drawn last so the badge lies over both image and text; it does not depend on hasText.
    	if (hasCount) {
	        canvas.drawCircle(circlePoint.x, circlePoint.y, dp2Px(CIRCLE_RADIUS), circlePaint);
	        canvas.drawText(count, countTextPoint.x, countTextPoint.y, countPaint);
    	}
    }
    
    /**
     * 测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (text == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			// Wanted width is the main text plus 5dp; with a subtext, it is the larger of that and
			// the subtext plus 20dp. A 100px main line at density 2 wants 110px.
			int wantWidth = (int) (this.textPaint.measureText(text)+dp2Px(10) * 0.5);
			if (!TextUtils.isEmpty(this.subText)) {
				wantWidth = Math.max(wantWidth, (int) this.subTextPaint.measureText(this.subText) + dp2Px(10) * 2);
			}

			// EXACTLY keeps the given width, UNSPECIFIED takes wantWidth, and AT_MOST takes the
			// smaller of the two.
			if (widthMode != MeasureSpec.EXACTLY) {
				widthSize = widthMode == MeasureSpec.UNSPECIFIED ? wantWidth : Math.min(wantWidth, widthSize);
			}
			// Each pass divides the main size by 1.1, truncated to an int (32 to 29 to 26), and
			// sets the sub size to main/1.3. It then remeasures with 20dp padding. Truncation
			// always reaches 0 in the end, so the loop stops. The shrunk sizes stay in the paints
			// until setTextSize runs.
			while (wantWidth > widthSize && widthSize != 0 && textPaint.getTextSize() > 0) {
				textPaint.setTextSize((int) (textPaint.getTextSize() / 1.1));
				subTextPaint.setTextSize((float) (textPaint.getTextSize() / 1.3));
				wantWidth = (int) this.textPaint.measureText(text) + dp2Px(10) * 2;
				if (!TextUtils.isEmpty(this.subText)) {
					wantWidth = Math.max(wantWidth, (int) this.subTextPaint.measureText(this.subText) + dp2Px(10) * 2);
				}
			}

			if (heightMode != MeasureSpec.EXACTLY) {
				// Height is the main size, plus the sub size and the divider when a subtext is
				// present; it is clamped or taken the same way as the width.
				int wantHeight = (int) textPaint.getTextSize();
				if (!TextUtils.isEmpty(this.subText)) {
					wantHeight += (int) this.subTextPaint.getTextSize() + dp2Px(TEXT_DIVIDER);
				}
				heightSize = heightMode == MeasureSpec.UNSPECIFIED ? wantHeight : Math.min(wantHeight, heightSize);
			}

			this.setMeasuredDimension(widthSize, heightSize);
		}
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) { 
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend only on the size, so they are rebuilt on every size change.
        measurePoint(w, h);
    }
    
    public void setCount(String countText) {
    	// A null count becomes "", so onDraw never passes null to drawText.
    	if (countText == null) {
    	    this.count = "";
        } else {
            this.count = countText;
        }
    	this.hasCount = true;
    }

    public void setHasText(boolean hasText) {
        this.hasText = hasText;
    }
    
    /**
     * Null or empty text becomes "". Only the first newline splits: "AB\nCD\nE" gives text "AB"
     * and subText "CD\nE". This overload sets only the down arrow and leaves showUpArrow and
     * showRong as they were.
     */
    public void setText(String text, boolean down) {
    	if (TextUtils.isEmpty(text)) {
    		text = "";
    	}
    	if (text.contains("\n")) {
        	setTexts(down, text.substring(0, text.indexOf("\n")), text.substring(text.indexOf("\n") + 1));
    	} else {
        	setTextSize(textSize);
        	this.text = text;
        	subText = null;
	        // Uses the current width and height, which are 0 before the first layout;
	        // onSizeChanged recomputes the positions once real sizes arrive.
	        measurePoint(getWidth(), getHeight());
	        // Removes the image bitmap, so only the painted text and markers show.
	        setImageBitmap(null);
	        this.hasText = true;
	        showDownArrow = down;
    	}
    }
    
    public void setTextSize(int textSize) {
    	textPaint.setTextSize(textSize);
	    // The subtext follows the main size at 1/1.2, so 30 gives 25. requestLayout makes
	    // onMeasure run again with the new sizes.
	    subTextPaint.setTextSize((float) (textSize / 1.2));
    	this.textSize = textSize;
    	this.requestLayout();
    }
    
    public void setTexts(boolean down, String text0, String text1) {
    	setTextSize(textSize);
        this.text = text0;
        // Positions are recomputed whenever the lines are set.
        if (!TextUtils.isEmpty(text0) && TextUtils.isEmpty(subText)) {
            this.subText = text1;
            measurePoint(getWidth(), getHeight());
        } else {
        	this.subText = text1;
        	measurePoint(getWidth(), getHeight());
        }
        setImageBitmap(null);
        this.hasText = true;
        showDownArrow = down;
    }

    /**
     * 设置文本
     * @param text      文本
     */
    public void setText(String text, int showRongShangFlag) {
    	// Flags are decoded before the text is handled; on the newline path, showDownArrow is
    	// passed to setTexts, which assigns it again unchanged.
    	showRong = (showRongShangFlag & FLAG_RONG) == FLAG_RONG;
        showDownArrow = (showRongShangFlag & FLAG_ARROW) == FLAG_ARROW;
        showUpArrow = (showRongShangFlag & FLAG_ARROW_UP) == FLAG_ARROW_UP;

    	if (TextUtils.isEmpty(text)) {
    		text = "";
    	}
    	if (text.contains("\n")) {
    		String text0 = text.substring(0, text.indexOf("\n"));
    		String text1 = text.substring(text.indexOf("\n") + 1);
        	setTexts(showDownArrow, text0, text1);
    	} else {
        	setTextSize(textSize);
        	this.text = text;
        	subText = null;
	        measurePoint(getWidth(), getHeight());
	        setImageBitmap(null);
	        this.hasText = true;   		
    	}
    }
    
    public void setText(int resourceId, boolean b) {
        String txt = context.getString(resourceId);
    	// Rebuilds the flags from b and the current showUpArrow, so the up arrow is kept while
    	// showRong is cleared, because FLAG_RONG is never added. b = true with no up arrow gives
    	// 2.
    	setText(txt, (b ? FLAG_ARROW : 0) | (showUpArrow ? FLAG_ARROW_UP : 0));
    }

    private Paint mBoardlinePaint;
}
