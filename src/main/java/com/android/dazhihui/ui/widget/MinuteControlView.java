/*
 * A transparent container that inflates a layout holding a minute price chart and a trade-volume
 * chart. It exposes those child views as public fields so callers can feed them directly. The
 * constructor captures the default display's metrics first, then inflates the layout.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;

public class MinuteControlView extends RelativeLayout {

	public MinutePriceViewNew mMinutePrice;
	public MinuteTradeVolumeView mMinuteDeals;
	public DisplayMetrics displayMetrics = null;
	public View mMinuteView;

	public MinuteControlView(Context context) {
		// Both short constructors chain to the three-argument one, so the metrics lookup and
		// inflation always run.
		this(context, null);
	}

	public MinuteControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinuteControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		// The metrics are read once at construction and not refreshed by this class afterwards.
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		setBackgroundColor(Color.TRANSPARENT);
		initView();
	}

	private void initView() {
		// Inflating with a null root drops the layout's own root params; the MATCH_PARENT params
		// below size it to fill this view instead.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.main_page_minutectrl, null);
		mMinuteView = view.findViewById(R.id.minuteCtl_fl);
		// These casts assume the ids in the layout are these view types, otherwise construction
		// throws ClassCastException.
		mMinutePrice = (MinutePriceViewNew) view.findViewById(R.id.minute_price);
		mMinuteDeals = (MinuteTradeVolumeView) view.findViewById(R.id.minute_deals);
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
}
