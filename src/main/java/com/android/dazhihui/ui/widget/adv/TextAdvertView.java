/*
 * Shows an AdvertView as a text advert strip, acting as its text-style provider and its state
 * listener. This layout's own background shows through a one-pixel padding as a border, while
 * setStyle colours the inner AdvertView and its text. The strip is visible only when the
 * isAdvertShowInUI flag is true, and onStateChanged additionally needs state 1 to show it; init
 * hides it until showAdvertInUI(true) is called.
 */
package com.android.dazhihui.ui.widget.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 文字广告条
 * 
 */
public class TextAdvertView extends RelativeLayout implements AdvertView.CustomTextAdStyle,
		AdvertView.AdvertStateChangeListener {
	private static final int COLOR_BG_TEXT_BLACK = 0xFFFFFADE, COLOR_BG_TEXT_WHITE = 0xFFFFF9DF,
			COLOR_BORDER_WHITE = 0xFFD6D6D6, COLOR_BORDER_BLACK = 0xFF28303B, COLOR_TEXT = 0xFF222222;
	private int textPadding;// text的固定padding值，
	private static final int TEXT_SIZE = 14;
	private AdvertView advertView;

	public TextAdvertView(Context context) {
		this(context, null);
	}

	public TextAdvertView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textPadding = (int) getResources().getDimension(R.dimen.dip7);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		advertView = new AdvertView(getContext());
		addView(advertView, params);
		// 点击X的控制
		ImageButton closeButton = advertView.getAdvCloseButton();
		// The cast expects the close button to carry FrameLayout parameters; other parameter types
		// would throw ClassCastException.
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		// Square side is the text padding plus the 14sp text size in pixels, so the icon matches
		// one padded line of text; at a scale of 2 the size adds 28px.
		closeParams.width = closeParams.height = (int) (textPadding + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics()));
		closeParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dip10), 0);
		closeButton.setLayoutParams(closeParams);
		closeButton.setImageResource(R.drawable.icon_close_advert);
		advertView.setOnAdvertStateChangeListener(this);
		// 留出1px的边框
		setPadding(1, 1, 1, 0);
		advertView.setCustomTextAdStyle(this);
		// The first style is the black one; a later changeLookFace call recolours the border and
		// asks the advert to restyle.
		changeLookFace(LookFace.BLACK);
        showAdvertInUI( false);

	}

	/**
	 * LookFace values other than BLACK and WHITE keep the current border colour but still refresh
	 * the inner advert.
	 */
	public void changeLookFace(LookFace lf) {
		if (lf == LookFace.BLACK) {
			setBackgroundColor(COLOR_BORDER_BLACK);
		} else if (lf == LookFace.WHITE) {
			setBackgroundColor(COLOR_BORDER_WHITE);
		}
		advertView.changeLookFace();
	}

	public AdvertView getAdvertView() {
		return advertView;
	}

	/**
	 * State 1 is ignored while the flag is false, and other states leave visibility unchanged.
	 */
	@Override
	public void onStateChanged(int state) {
		// 1: 广告可显示, 2: 广告已关闭
		if (state == 1 && advertView.isAdvertShowInUI) {
			setVisibility(VISIBLE);
		} else if (state == 2) {
			setVisibility(GONE);
		}
	}

	@Override
	public void setStyle(TextView textView, LookFace lf) {
		if (lf == LookFace.BLACK) {
			setBackgroundColor(COLOR_BORDER_BLACK);
			advertView.setBackgroundColor(COLOR_BG_TEXT_BLACK);
		} else if (lf == LookFace.WHITE) {
			setBackgroundColor(COLOR_BORDER_WHITE);
			advertView.setBackgroundColor(COLOR_BG_TEXT_WHITE);
		}
		textView.setTextColor(COLOR_TEXT);
		textView.setTextSize(TEXT_SIZE);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(textPadding, textPadding, textPadding, textPadding);
	}

	/**
	 * The flag lives on the AdvertView so onStateChanged can check it.
	 */
	public void showAdvertInUI ( boolean flag ) {
		advertView.isAdvertShowInUI = flag;
		setVisibility( advertView.isAdvertShowInUI ? VISIBLE : GONE);
	}

}
