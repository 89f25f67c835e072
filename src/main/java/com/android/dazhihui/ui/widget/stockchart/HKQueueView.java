/*
 * Draws a two-column broker queue panel: the left half lists sell levels from HKQueueManager's
 * sell array and the right half lists buy levels, each level labelled 卖n or 买n and each entry
 * shown as its numeric code plus the name the manager returns for it. refresh(code) asks the
 * manager for the list with this view as listener, and HKQueueListResponse copies both arrays and
 * redraws. Colors come from the current LookFace at init and can be switched later with
 * changeLookFace. The listener is unregistered on detach. Each column draws at most ten rows,
 * which matches the default measured height.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.HKQueueManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public class HKQueueView extends View implements HKQueueManager.HKQueueListResponseListener {
	// 文字大小
	private int mTextSize;
	/**
	 * Vertical gap between rows; one row advances by mSpace + mTextSize.
	 */
	private int mSpace;
	public Paint paint;
	private int mTextColor;
	private int mLeftBgColor;
	private int mRightBgColor;;
	// 控件宽高
	private int mWidth;
	private int mHeight;
	/**
	 * Sell levels, one inner array of codes per level; stays null until the first response
	 * arrives.
	 */
	private int[][] mLeftData = null;
	private int[][] mRightData = null;

	public HKQueueView(Context context) {
		this(context, null);
	}

	public HKQueueView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HKQueueView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * WHITE gets dark text on pale green/red halves; every other skin gets light text on dark
	 * halves.
	 */
	private void readLookFaceColor(LookFace lookFace) {
		if (lookFace == LookFace.WHITE) {
			mTextColor = 0xff222222;
			mLeftBgColor = 0xffebf4eb;
			mRightBgColor = 0xfffde9e9;
		} else {
			mTextColor = 0xffedf2f6;
			mLeftBgColor = 0xff1a2521;
			mRightBgColor = 0xff2d1b1f;
		}
	}

	@Override
	public void HKQueueListResponse() {
		mLeftData = HKQueueManager.getInstance().getSellArray();
		mRightData = HKQueueManager.getInstance().getBuyArray();
		invalidate();
	}

	public void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
		mSpace = getResources().getDimensionPixelSize(R.dimen.dip5);
		paint.setTextSize(mTextSize);

		SettingManager instance = SettingManager.getInstance();
		LookFace lookFace = instance.getLookFace();// 获取当前的皮肤样式
		readLookFaceColor(lookFace);
	}

	/**
	 * 切换皮肤
	 * 
	 * @param lookFace
	 */
	public void changeLookFace(LookFace lookFace) {
		readLookFaceColor(lookFace);
		// postInvalidate lets a skin switch be requested from a non-UI thread.
		postInvalidate();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 取消注册事件
		HKQueueManager.getInstance().unRegisterHKQueueListListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		int width = getWidth();
		int height = getHeight();
		// 内边距
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int workWidth = width - paddingLeft - paddingRight;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mLeftBgColor);
		// The half backgrounds are filled before clipping so they also cover the padding.
		canvas.drawRect(0, 0, width / 2, height, paint);
		paint.setColor(mRightBgColor);
		canvas.drawRect(width / 2, 0, width, height, paint);

		canvas.clipRect(paddingLeft, paddingTop, width - paddingRight,
				height - paddingBottom);

		paint.setColor(mTextColor);

		// With both sides empty only the backgrounds show; restore still runs to balance the save
		// above.
		if ((mLeftData == null || mLeftData.length <= 0)
				&& (mRightData == null || mRightData.length <= 0)) {
			canvas.restore();
			return;
		}

		// ascent is negative, so top - ascent puts the baseline where the glyph tops line up with
		// top.
		float ascent = paint.getFontMetrics().ascent;

		if (mLeftData != null) {
			int top = paddingTop;
			int temp = 0;
			for (int i = 0; i < mLeftData.length; i++) {
				// The level label sits on the level's first row; codes are drawn at one eighth of
				// the working width and names at one quarter.
				canvas.drawText("卖" + (i + 1), paddingLeft, top - ascent, paint);
				if (mLeftData[i].length > 0) {
					for (int j = 0; j < mLeftData[i].length; j++) {
						temp++;
						canvas.drawText(String.valueOf(mLeftData[i][j]),
								paddingLeft + workWidth / 8, top - ascent,
								paint);
						canvas.drawText(HKQueueManager.getInstance()
								.getHKQueueNameByCode(mLeftData[i][j]),
								paddingLeft + workWidth / 4, top - ascent, paint);
						top += mSpace + mTextSize;
						// temp counts rows, and an empty level still uses one row. For levels
						// holding 4, 0 and 7 codes the rows are 4 + 1 + 5, so drawing stops at 10
						// with two codes left out.
						if (temp == 10) {
							break;
						}
					}
				} else {
					temp++;
					top += mSpace + mTextSize;
				}

				if (temp == 10) {
					break;
				}
			}
		}

		if (mRightData != null) {
			// The buy column starts half the working width in, plus a second left padding.
			int left = paddingLeft * 2 + workWidth / 2;
			int temp = 0;
			for (int i = 0; i < mRightData.length; i++) {
				canvas.drawText("买" + (i + 1), left, paddingTop - ascent, paint);
				if (mRightData[i].length > 0) {
					for (int j = 0; j < mRightData[i].length; j++) {
						temp++;
						canvas.drawText(String.valueOf(mRightData[i][j]), left
								+ workWidth / 8, paddingTop - ascent, paint);
						canvas.drawText(HKQueueManager.getInstance()
								.getHKQueueNameByCode(mRightData[i][j]), left
								+ workWidth / 4, paddingTop - ascent, paint);
						// Here the local paddingTop serves as the moving row top for the buy
						// column.
						paddingTop += mSpace + mTextSize;
						if (temp == 10) {
							break;
						}
					}
				} else {
					temp++;
					paddingTop += mSpace + mTextSize;
				}
				if (temp == 10) {
					break;
				}
			}
		}

		canvas.restore();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Without an exact height, the view asks for ten rows plus vertical padding.
		if (modeHeight != MeasureSpec.EXACTLY) {
			height = (mTextSize + mSpace) * 10 + getPaddingTop()
					+ getPaddingBottom();
		} else {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	public void refresh(String code) {
		// The manager reports back through HKQueueListResponse on this view.
		HKQueueManager.getInstance().requestHKQuestList(code, this);
	}

}
