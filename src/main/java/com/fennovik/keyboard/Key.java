/*
 * A key view that draws a state-dependent background and then either its label or, if the label is
 * empty, its icon. Kds_KeyBoard fills the public fields and layout params after construction. The
 * text color follows a ColorStateList that is re-evaluated on drawable state changes. onLayout
 * caches the size that the text and icon placement relies on.
 */
package com.fennovik.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class Key extends View {

	/**
	 * Alignment flags are meant to be combined as one horizontal and one vertical flag;
	 * setTextLocation handles only those nine pairs and leaves the position unchanged for any
	 * other value.
	 */
	public static final int TEXT_ALIGN_LEFT = 0x01;
	public static final int TEXT_ALIGN_RIGHT = 0x10;
	public static final int TEXT_ALIGN_CENTER_HORIZONTAL = 0x1000;
	public static final int TEXT_ALIGN_CENTER_VERTICAL = 0x100;
	public static final int TEXT_ALIGN_TOP = 0x10000;
	public static final int TEXT_ALIGN_BOTTOM = 0x100000;

	public int codes = -519;
	/**
	 * 键文本标签
	 */
	public String keyLabel = "";
	public boolean roundEnable = false;
	public Drawable keyBackground;
	public Drawable keyIcon;
	private ColorStateList mTextColorList;
	private int mCurrTextColor = 0xff030303;
	private boolean oldClickEnable = true;
	private static final int[] KEY_STATE_PRESSED = new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed };
	private static final int[] KEY_STATE_SELECTED = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected };
	private static final int[] KEY_STATE_ENABLED = new int[] { android.R.attr.state_enabled };
	/**
	 * Identical to KEY_STATE_ENABLED.
	 */
	private static final int[] KEY_STATE_NORMAL = new int[] { android.R.attr.state_enabled };

	/**
	 * 文字的绘制
	 */
	private Paint paint;
	/**
	 * 文字位置变量
	 */
	private float textCenterX;
	private float textBaselineY;

	private Paint.FontMetrics fm; // 用于设置文字在画布中的绘制位置
	private int textAlign;
	private int textSize;

	/** 键自身宽、高 */
	private int viewWidth;
	private int viewHeight;
	private Context context;

	public void setKeyIcon(int keyIconId) {
		this.keyIcon = context.getResources().getDrawable(keyIconId);
		invalidate();
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
		invalidate();
	}

	/**
	 * With center alignment, the x given to drawText is the horizontal middle of the text; the
	 * default is centered both ways.
	 */
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(mCurrTextColor);
		// 设置文字对齐方式
		textAlign = TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL;
	}

	/**
	 * 设置文本在键的绘制位置
	 */
	private void setTextLocation() {
		paint.setTextSize(textSize);
		fm = paint.getFontMetrics();
		float textWidth = paint.measureText(keyLabel);
		int mVerticalGravity = viewHeight / 2;
		// Centers the glyph box on the key's middle; for example, a height of 100, ascent -30 and
		// descent 8 give 50 - 8 + 19 = 61.
		float baseLineY = mVerticalGravity - fm.descent + (fm.descent - fm.ascent) / 2;
		switch (textAlign) {
		case (TEXT_ALIGN_LEFT | TEXT_ALIGN_CENTER_VERTICAL):
			textCenterX = textWidth / 2;
			textBaselineY = baseLineY;
			break;
		case (TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL):
			textCenterX = viewWidth / 2f;
			textBaselineY = baseLineY;
			break;

		case (TEXT_ALIGN_RIGHT | TEXT_ALIGN_CENTER_VERTICAL):
			textCenterX = viewWidth - textWidth / 2;
			textBaselineY = baseLineY;
			break;

		case (TEXT_ALIGN_LEFT | TEXT_ALIGN_TOP):
			textCenterX = textWidth / 2;
			// A baseline at -ascent puts the top of the text at y 0.
			textBaselineY = -fm.ascent;
			break;

		case (TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_TOP):
			// Integer division here, so an odd width of 101 gives 50, not the 50.5 used in the
			// centered-vertical case.
			textCenterX = viewWidth / 2;
			textBaselineY = -fm.ascent;
			break;
		case (TEXT_ALIGN_RIGHT | TEXT_ALIGN_TOP):
			textCenterX = viewWidth - textWidth / 2;
			textBaselineY = -fm.ascent;
			break;

		case (TEXT_ALIGN_LEFT | TEXT_ALIGN_BOTTOM):
			textCenterX = textWidth / 2;
			textBaselineY = viewHeight - fm.bottom;
			break;

		case (TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_BOTTOM):
			textCenterX = viewWidth / 2;
			textBaselineY = viewHeight - fm.bottom;
			break;

		case (TEXT_ALIGN_RIGHT | TEXT_ALIGN_BOTTOM):
			textCenterX = viewWidth - textWidth / 2;
			textBaselineY = viewHeight - fm.bottom;
			break;
		}
	}

	/**
	 * 绘制按键背景、文本或图标
	 * 
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (keyBackground != null) {
			// Reapplies the stored click flag on each draw, before a selected key's clickability
			// is cleared below.
			setClickEnable(oldClickEnable);
			// 根据按键的不同状态，绘制不同的背景
			int[] keyState = null;
			if (isEnabled()) {
				if (isSelected()) {
					keyState = KEY_STATE_SELECTED;
					// 设置无法点击
					setClickable(false);
				} else {
					keyState = isPressed() ? KEY_STATE_PRESSED : KEY_STATE_NORMAL;
				}
			} else {
				if (isSelected()) {
					keyState = KEY_STATE_SELECTED;
					// 设置无法点击
					setClickable(false);
				}
			}

			keyBackground.setState(keyState);
			WsLayoutParams lp = (WsLayoutParams) getLayoutParams();
			// Uses the layout params' size, which is the cell minus its padding.
			keyBackground.setBounds(0, 0, lp.width, lp.height);
			canvas.translate(0, 0);
			keyBackground.draw(canvas);
		}

		// 若文本不为空，取文本为内容基础画入Canvas
		if (!TextUtils.isEmpty(keyLabel)) {
			setTextLocation();// 设置文本在键的绘制位置
			paint.setColor(mCurrTextColor);
			canvas.drawText(keyLabel, textCenterX, textBaselineY, paint);
		} else {
			/** 否则检查有没有Icon，若有，为画面内容加上Icon */
			if (keyIcon != null) {
				int iconWidth = keyIcon.getIntrinsicWidth();
				int iconHeight = keyIcon.getIntrinsicHeight();

				// 判断键盘Icon是否大于宽、高的3/4
				boolean large = iconWidth > 3 * viewWidth / 4 || iconHeight > 3 * viewHeight / 4;
				if (large) {
					// 若是，按比例缩小化到55%
					float rw = keyIcon.getIntrinsicWidth();
					float rh = keyIcon.getIntrinsicHeight();
					float r = rw / rh;
					if (r > (float) viewWidth / viewHeight) {

						iconWidth = (int) (viewWidth * 0.55f);
						iconHeight = (int) (iconWidth / r);
					} else {
						iconHeight = (int) (viewHeight * 0.55f);
						iconWidth = (int) (iconHeight * r);
					}
				}
				/** 绘制内容 */
				int keyIconX = (viewWidth - iconWidth) / 2;
				int keyIconY = (viewHeight - iconHeight) / 2;

				// Moves the canvas so the centered icon can be drawn from 0,0; the canvas is moved
				// back afterwards so later drawing is not shifted.
				canvas.translate(keyIconX, keyIconY);
				keyIcon.setBounds(0, 0, iconWidth, iconHeight);
				keyIcon.draw(canvas);
				canvas.translate(-keyIconX, -keyIconY);
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Caches the size before onDraw and setTextLocation use it.
		viewWidth = getWidth();
		viewHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setTextSize(int textSize) {
		// A size of zero or below is ignored, keeping the dimension resource default.
		if (textSize > 0) {
			this.textSize = textSize;
		}
		invalidate();
	}

	public void setTextBold(boolean bold) {
		paint.setFakeBoldText(bold);
		invalidate();
	}

	public void setTextColor(ColorStateList textColorList) {
		if (textColorList == null) {
			// With no state sets, the list matches every state with the current color.
			this.mTextColorList = new ColorStateList(new int[0][], new int[] { mCurrTextColor });
		} else {
			this.mTextColorList = textColorList;
		}
		invalidate();
	}

	/**
	 * Changes only the current color; the next drawable state change may replace it from the list.
	 */
	public void setTextColor(int color) {
		mCurrTextColor = color;
		invalidate();
	}

	/**
	 * @param labelText
	 *            the labelText to set
	 */
	public void setLabel(String labelText) {
		this.keyLabel = labelText;
		invalidate();
	}

	public void setText(String text) {
		this.keyLabel = text;
		invalidate();
	}

	public Key(Context context) {
		this(context, null);
	}

	public Key(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Resources res = context.getResources();
		textSize = res.getDimensionPixelSize(R.dimen.kds_keyboard_v2_stocksearch_key_font_size);
		init();
	}

	/**
	 * Needs setTextColor(ColorStateList) to have run, since mTextColorList starts null. Redraws
	 * only when the looked-up color differs.
	 */
	private void updateState() {
		boolean layoutChange = false;
		int[] stateSet = getDrawableState();

		// 修改文本颜色
		int newTextColor = mTextColorList.getColorForState(stateSet, mCurrTextColor);
		if (newTextColor != mCurrTextColor) {
			mCurrTextColor = newTextColor;
			layoutChange = true;
		}
		if (layoutChange) {
			invalidate();
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		updateState();
	}

	/**
	 * Stores the flag for onDraw to reapply and sets clickable to its inverse: true makes the view
	 * not clickable.
	 */
	public void setClickEnable(boolean enable) {
		oldClickEnable = enable;
		setClickable(!enable);
	}

}
