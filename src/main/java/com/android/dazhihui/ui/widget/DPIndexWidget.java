/*
 * Shows a collapsible market-index strip built from the inflated dp_index_widget_layout. A
 * DpIndexFrameWidget pushes quote rows into dpIndexDataReceiverListener, which fills the bottom
 * bar's name, price, change and change-rate views. Tapping the bar hides it and calls show() on
 * the frame; when the frame calls dpIndexHidden the bar is made visible again, so the two take
 * turns on screen. Theme changes, resume, stop and destory are forwarded to the frame widget,
 * which owns the data feed.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 大盘指数
 * 
 */
public class DPIndexWidget extends RelativeLayout implements DpIndexFrameWidget.DpIndexDataReceiverListener,
		View.OnClickListener, DpIndexFrameWidget.DpIndexHiddenListener {
	private Context mContext;
	/**
	 * Theme used until changeLookFace is called with a non-null value.
	 */
	private LookFace mLookFace = LookFace.BLACK;
	;
	private DpIndexFrameWidget mDpIndexFrameWidget;
	private ImageView mImgArrow;
	private LinearLayout mLlBottom;
	private TextView mTvDpName, mTvDpPrice, mTvDpZd, mTvDpZdf;

	public DPIndexWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DPIndexWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DPIndexWidget(Context context) {
		super(context);
		init(context);
	}

	private void findViews(View v) {
		mDpIndexFrameWidget = (DpIndexFrameWidget) v.findViewById(R.id.dp_index_min);
		mImgArrow = (ImageView) v.findViewById(R.id.index_img);
		mLlBottom = (LinearLayout) v.findViewById(R.id.ll_dp_index);
		mTvDpName = (TextView) v.findViewById(R.id.name);
		mTvDpPrice = (TextView) v.findViewById(R.id.price);
		mTvDpZd = (TextView) v.findViewById(R.id.zd);
		mTvDpZdf = (TextView) v.findViewById(R.id.zdf);
		mImgArrow = (ImageView) v.findViewById(R.id.index_img);
	}

	private void init(Context context) {
		// Inflated with a null root, so the explicit MATCH_PARENT/WRAP_CONTENT params below decide
		// how it sits in this view.
		RelativeLayout mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dp_index_widget_layout,
				null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mLayout, layoutParams);
		// Must run before registerListener and the listener setters, which dereference the fields
		// it assigns.
		findViews(mLayout);
		registerListener();
		mDpIndexFrameWidget.setDpIndexDataReceiverListener(this);
		mDpIndexFrameWidget.setDpIndexHiddenListener(this);
	}

	private void registerListener() {
		mLlBottom.setOnClickListener(this);
	}

	/**
	 * 切换皮肤
	 */
	public void changeLookFace(LookFace lookFace) {
		// A null argument is ignored and the previous theme stays in effect.
		if (lookFace != null) {
			this.mLookFace = lookFace;
			switch (this.mLookFace) {
			case BLACK:
				if (mLlBottom != null)
					mLlBottom.setBackgroundResource(R.color.theme_black_stock_bottom_bg);
				if (mDpIndexFrameWidget != null)
					mDpIndexFrameWidget.changeLookFace(LookFace.BLACK);
				// The dark theme pairs with the arrow drawable named for the white theme, and the
				// white theme with the one named for black.
				mImgArrow.setImageResource(R.drawable.theme_white_dp_arrow_up);
				mTvDpName.setTextColor(getResources().getColor(R.color.theme_black_stock_name));
				break;
			case WHITE:
				if (mLlBottom != null)
					mLlBottom.setBackgroundResource(R.color.theme_white_stock_bottom_bg);
				if (mDpIndexFrameWidget != null)
					mDpIndexFrameWidget.changeLookFace(LookFace.WHITE);
				mImgArrow.setImageResource(R.drawable.theme_black_dp_arrow_up);
				mTvDpName.setTextColor(getResources().getColor(R.color.theme_white_stock_name));
				break;
			}
		}
	}

	public void destory() {
		if (mDpIndexFrameWidget != null)
			mDpIndexFrameWidget.destory();
	}

	@Override
	public void dpIndexDataReceiverListener(String name, String fPrice, String fZd, String fZdf, int color) {
		mTvDpName.setText(name);
		mTvDpPrice.setText(fPrice);
		mTvDpPrice.setTextColor(color);
		mTvDpZd.setText(fZd);
		mTvDpZd.setTextColor(color);
		mTvDpZdf.setText(fZdf);
		mTvDpZdf.setTextColor(color);
	}

	@Override
	public void dpIndexHidden() {
		// Counterpart of onClick: the frame reports that it has closed, so the bar returns.
		mLlBottom.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dp_index:
			// Bar and frame are swapped; the bar stays GONE until dpIndexHidden is called.
			mLlBottom.setVisibility(View.GONE);
			mDpIndexFrameWidget.show();
			break;
		default:
			break;
		}
	}

	public void resume() {
		if (mDpIndexFrameWidget != null)
			mDpIndexFrameWidget.resume();
	}

	/**
	 * 股票图表模式：底部栏高度设为 dip40
	 */
	public void setStockChartMode() {
		// Replaces the bar's existing layout params, keeping full width and fixing the height to
		// the dip40 dimension in pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.dip40));
		mLlBottom.setLayoutParams(lp);
	}

	public void stop() {
		if (mDpIndexFrameWidget != null)
			mDpIndexFrameWidget.stop();
	}
}
