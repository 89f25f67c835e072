/*
 * Builds a cost panel: a vertical stack with a cost distribution chart over four detail tables,
 * plus an overlay with a "去开启" button that sits on top of the stack. Only one table shows at a
 * time, picked by chart type (minute chart or K-line) and screen orientation. setHolder stores the
 * owning container and chart type and then picks the table; onSizeChanged picks it again and asks
 * the holder to recompute the height. updateLayoutParams stores a target height, and a 100 ms
 * delayed handler message then gives the chart that height and the shown table the rest.
 * changeLookFace recolors every part for the white or dark skin.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 移动成本视图
 */
public class StockCostView extends RelativeLayout {
	/**
	 * Owning container, null until setHolder; onSizeChanged and setVisibility check it before use.
	 */
	private StockChartContainer mHolder;

	/**
	 * Decides which pair of tables (minute or K-line) is managed; defaults to the minute chart
	 * until setHolder changes it.
	 */
	public StockChartContainer.SwitchType chartType = StockChartContainer.SwitchType.MIN_CHART;

	private StockCostDistributionView mDistributeView;
	private StockCostDetailsTable mCostDeatailsTable;
	private StockCostDetailsTableLand mCostDeatailsTableLand;

	private StockCostDetailsTableKline mCostDeatailsTableKline;
	private StockCostDetailsTableKlineLand mCostDeatailsTableKlineLand;

	private LinearLayout mContentLayout;
	private RelativeLayout mNoLimitLayout;

	private int mBgColor;
	private int mNoLimitTextColor;
	private int mNoLimitLayoutBg;
	private int mNoLimitTextBg;
	private TextView mNoLimitTextView;

	/**
	 * Target pixel height for the distribution chart; while it is 0, updateViewLayout changes
	 * nothing.
	 */
	public int costViewHeight = 0;

	public StockCostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StockCostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StockCostView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 切换皮肤
	 */
	public void changeLookFace(LookFace lookFace) {
		// Only WHITE gets the light set; every other LookFace value falls to the dark colors
		// below.
		if (lookFace == LookFace.WHITE) {
			mBgColor = 0xFFFFFFFF;
			mNoLimitTextColor = 0xFF3E6AC5;
			mNoLimitLayoutBg = R.drawable.stock_cost_nolimit_layout_bg_white;
			mNoLimitTextBg = R.drawable.stock_cost_nolimit_text_bg_white;
		} else {
			mBgColor = 0xFF262834;
			mNoLimitTextColor = 0xFF3A83D7;
			mNoLimitLayoutBg = R.drawable.stock_cost_nolimit_layout_bg_black;
			mNoLimitTextBg = R.drawable.stock_cost_nolimit_text_bg_black;
		}
		setBackgroundColor(mBgColor);

		if (mNoLimitLayout != null) {
			mNoLimitLayout.setBackgroundResource(mNoLimitLayoutBg);
		}

		if (mNoLimitTextView != null) {
			mNoLimitTextView.setBackgroundResource(mNoLimitTextBg);
			mNoLimitTextView.setTextColor(mNoLimitTextColor);
		}

		if (mCostDeatailsTable != null) {
			mCostDeatailsTable.initColor(lookFace);
		}
		if (mCostDeatailsTableLand != null) {
			mCostDeatailsTableLand.initColor(lookFace);
		}

		if (mCostDeatailsTableKline != null) {
			mCostDeatailsTableKline.initColor(lookFace);
		}
		if (mCostDeatailsTableKlineLand != null) {
			mCostDeatailsTableKlineLand.initColor(lookFace);
		}

		if (mDistributeView != null) {
			mDistributeView.initColor(lookFace);
		}
	}

	/**
	 * Children are added in the order chart, portrait minute table, landscape minute table,
	 * portrait K-line table, landscape K-line table. Each has height 0 and weight 1, so the
	 * visible ones share the height equally until updateViewLayout fixes heights. Only the chart
	 * and the portrait minute table start visible.
	 */
	public void init(final Context context) {

		mContentLayout = new LinearLayout(context);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams dparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		mDistributeView = new StockCostDistributionView(context);

		mContentLayout.addView(mDistributeView, dparam);

		dparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		mCostDeatailsTable = new StockCostDetailsTable(context);

		mContentLayout.addView(mCostDeatailsTable, dparam);

		dparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		mCostDeatailsTableLand = new StockCostDetailsTableLand(context);
		mCostDeatailsTableLand.setVisibility(View.GONE);

		mContentLayout.addView(mCostDeatailsTableLand, dparam);

		dparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		mCostDeatailsTableKline = new StockCostDetailsTableKline(context);
		mCostDeatailsTableKline.setVisibility(View.GONE);

		mContentLayout.addView(mCostDeatailsTableKline, dparam);

		dparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		mCostDeatailsTableKlineLand = new StockCostDetailsTableKlineLand(context);
		mCostDeatailsTableKlineLand.setVisibility(View.GONE);

		mContentLayout.addView(mCostDeatailsTableKlineLand, dparam);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(mContentLayout, rp);

		// The overlay is added after mContentLayout, so it draws above it and covers the whole
		// view; it starts GONE.
		mNoLimitLayout = new RelativeLayout(context);
		mNoLimitTextView = new TextView(context);
		mNoLimitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mNoLimitTextView.setText("去开启");
		mNoLimitTextView.setGravity(Gravity.CENTER);
		// The button has a fixed size taken from dimension resources and is centered in the
		// overlay.
		rp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip85), getResources()
				.getDimensionPixelOffset(R.dimen.dip25));
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mNoLimitLayout.addView(mNoLimitTextView, rp);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mNoLimitLayout.setVisibility(View.GONE);
		addView(mNoLimitLayout, rp);

		mNoLimitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only when setChengBenOn(true) returns true are the K-line and minute containers
				// told to show their cost views.
				if (KChartParamManager.getInstance().setChengBenOn(true)) {
					getHolder(StockCostView.this).getKChartContainer().setChengBenViewVisiable(View.VISIBLE);
					getHolder(StockCostView.this).getMinChartContainer().changeCostViewVisiblity(View.VISIBLE, true);
				}
			}
		});
		// Runs last, after every child exists, so none of the null checks in changeLookFace skip a
		// child.
		changeLookFace(SettingManager.getInstance().getLookFace());
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reacts only when a positive size actually changed, e.g. height 0 to 600 triggers it but
		// 600 to 600 with the same width does not. The holder is told only on a height change,
		// never for a width change alone.
		if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
			updateVisiable();
			if (mHolder != null && h > 0 && h != oldh) {
				mHolder.updateCostViewHeight();
			}
		}
	}

	/**
	 * Any orientation other than portrait picks the landscape table. Only the pair for the current
	 * chart type is touched; the other pair keeps whatever visibility it had.
	 */
	private void updateVisiable() {

		if (chartType == StockChartContainer.SwitchType.MIN_CHART) {
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
				mCostDeatailsTable.setVisibility(View.GONE);
				mCostDeatailsTableLand.setVisibility(View.VISIBLE);
			} else {
				mCostDeatailsTable.setVisibility(View.VISIBLE);
				mCostDeatailsTableLand.setVisibility(View.GONE);
			}
		} else {

			int currentOrientation = getResources().getConfiguration().orientation;

			if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
				mCostDeatailsTableKline.setVisibility(View.GONE);
				mCostDeatailsTableKlineLand.setVisibility(View.VISIBLE);
			} else {
				mCostDeatailsTableKline.setVisibility(View.VISIBLE);
				mCostDeatailsTableKlineLand.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Updates both tables of the current pair, shown or hidden, then schedules a redraw of the
	 * chart; postInvalidate may be called off the UI thread.
	 */
	public void refresh() {

		if (chartType == StockChartContainer.SwitchType.MIN_CHART) {
			mCostDeatailsTableLand.updataView();
			mCostDeatailsTable.updataView();
		} else {
			mCostDeatailsTableKlineLand.updataView();
			mCostDeatailsTableKline.updataView();
		}

		mDistributeView.postInvalidate();
	}

	
	/*获取调用类*/
	public static StockChartContainer getHolder(StockCostView view) {
		return view.mHolder;
	}
	
	
	/**
	 * chartType is set before updateVisiable so the table choice uses the new type; only the pair
	 * for that type receives the holder.
	 */
	public void setHolder(StockChartContainer holder, StockChartContainer.SwitchType switchType) {
		mHolder = holder;
		chartType = switchType;
		updateVisiable();
		if (chartType == StockChartContainer.SwitchType.MIN_CHART) {
			mCostDeatailsTable.setHolder(holder);
			mCostDeatailsTableLand.setHolder(holder);
		} else {
			mCostDeatailsTableKline.setHolder(holder);
			mCostDeatailsTableKlineLand.setHolder(holder);
		}
		mDistributeView.setHolder(holder, switchType);
	}

	public void setTitleHeight(int height) {
		mDistributeView.setTitleHeight(height);
	}

	@Override
	public void setVisibility(int visibility) {
		// The overlay is shown only when becoming visible with a holder set, on the minute chart,
		// with the cost feature off; the K-line type always hides it. GONE or INVISIBLE calls
		// leave the overlay as it was.
		if (visibility == VISIBLE) {
			if (mHolder != null && chartType == StockChartContainer.SwitchType.MIN_CHART
					&& !KChartParamManager.getInstance().getIsChengBenOn()) {
				mNoLimitLayout.setVisibility(VISIBLE);
			} else {
				mNoLimitLayout.setVisibility(GONE);
			}
		}
		super.setVisibility(visibility); 
	}

	/**
	 * 更新布局属性
	 */
	public Handler layoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 is handled, the one updateLayoutParams posts.
			if(msg.what == 0){
				refreshViewLayout(StockCostView.this);
			}
		}};

	public static void refreshViewLayout(StockCostView view) {
		view.updateViewLayout();
	}
	
	/**
	 * Example: height 500 and costViewHeight 300 give the chart 300 and the shown table 200. If
	 * costViewHeight is 0 or at least the view height, nothing changes. Params are reassigned only
	 * when the height differs, so repeat calls request no new layout, and only the shown table of
	 * the current pair is resized.
	 */
	private void updateViewLayout(){
		int tempHeight = getHeight() - costViewHeight;
		if (costViewHeight > 0 && tempHeight > 0) {

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDistributeView.getLayoutParams();
			if (layoutParams.height != costViewHeight) {
				layoutParams.height = costViewHeight;
				mDistributeView.setLayoutParams(layoutParams);
			}
			if (chartType == StockChartContainer.SwitchType.MIN_CHART) {
				if (mCostDeatailsTableLand.getVisibility() == View.VISIBLE) {
					layoutParams = (LinearLayout.LayoutParams) mCostDeatailsTableLand.getLayoutParams();
					if (layoutParams.height != tempHeight) {
						layoutParams.height = tempHeight;
						mCostDeatailsTableLand.setLayoutParams(layoutParams);
					}
				} else {
					layoutParams = (LinearLayout.LayoutParams) mCostDeatailsTable.getLayoutParams();
					if (layoutParams.height != tempHeight) {
						layoutParams.height = tempHeight;
						mCostDeatailsTable.setLayoutParams(layoutParams);
					}
				}
			} else {

				if (mCostDeatailsTableKlineLand.getVisibility() == View.VISIBLE) {
					layoutParams = (LinearLayout.LayoutParams) mCostDeatailsTableKlineLand.getLayoutParams();
					if (layoutParams.height != tempHeight) {
						layoutParams.height = tempHeight;
						mCostDeatailsTableKlineLand.setLayoutParams(layoutParams);
					}
				} else {
					layoutParams = (LinearLayout.LayoutParams) mCostDeatailsTableKline.getLayoutParams();
					if (layoutParams.height != tempHeight) {
						layoutParams.height = tempHeight;
						mCostDeatailsTableKline.setLayoutParams(layoutParams);
					}
				}
			}
		}
	}
	
	/**
	 * Removing any pending message 0 before posting a new one makes rapid calls collapse into one
	 * layout pass 100 ms after the last call, using the last height.
	 */
	public void updateLayoutParams(int height) {
		costViewHeight = height;
		layoutHandler.removeMessages(0);
		layoutHandler.sendEmptyMessageDelayed(0, 100);
	}

}
