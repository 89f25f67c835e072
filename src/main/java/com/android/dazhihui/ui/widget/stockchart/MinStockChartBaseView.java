/*
 * Abstract base for minute-chart views that turns a horizontal touch into a data point index.
 * Outside the NORMAL display model, a press or drag maps x to an index, sends it to the container
 * through setScreenIndex, and, when the cost feature is on for a Shanghai/Shenzhen A-share, queues
 * a cost request 500 ms later. Lifting or cancelling waits 1500 ms, then hides the move view,
 * clears the selection and requests cost for the latest minute index. mHandler handles every cost
 * request: it skips a repeated or out-of-range index and turns the index into a time through
 * getMinTime.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockHelper;

public abstract class MinStockChartBaseView extends StockChartBaseView {
	public MinChartContainer chartContainer;
	public StockVo stockVo;
	/**
	 * -1 means no point is selected; mRunnable resets to it after the finger lifts.
	 */
	public int currentPosition = -1;
	/**
	 * Index of the last cost request actually sent; the handler ignores a message for the same
	 * index.
	 */
	public int requestStockCostPosition = -1;
	public int mMessageStockCost = 0x00;
	private int lastTouchX;
	/**
	 * Posted 1500 ms after up or cancel. Its cost message for getMinIndex() - 1 is sent without
	 * delay.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			chartContainer.setMoveViewVisibility(View.GONE);
			currentPosition = -1;
			postInvalidate();
			if (KChartParamManager.getInstance().getIsChengBenOn()
					&& stockVo != null
					&& chartContainer.getDataModel() != null
					&& StockHelper.isHsAStock(stockVo.getType(),
					stockVo.getMarketType())) {
				getStockCostHandler().removeMessages(mMessageStockCost);
				Message msg = getStockCostHandler()
						.obtainMessage(mMessageStockCost);
				msg.obj = chartContainer.getDataModel().getMinIndex() - 1;
				getStockCostHandler().sendMessage(msg);
			}
		}
	};
	/**
	 * Rejects the last-sent index, a negative index, a null time array or an index past its end;
	 * with 241 times, index 241 is dropped. Otherwise it records the index and requests cost for
	 * itemArray[index].
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == mMessageStockCost) {
				int screenIndex = (Integer) msg.obj;
				if (requestStockCostPosition == screenIndex) return;

				int[] itemArray = stockVo.getMinTime();
				if (screenIndex < 0
						|| itemArray == null
						|| screenIndex > itemArray.length - 1) {
					return;
				}
				requestStockCostPosition = screenIndex;
				int time = itemArray[screenIndex];
				chartContainer.getHolder().requestStockCost(0, time, 0,
						StockChartContainer.SwitchType.MIN_CHART);
			}
		}
	};

	public MinStockChartBaseView(Context context) {
		super(context);
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scales x across the point count: with width 480 and 241 points, x = 240 gives 240*241/480 =
	 * 120. Negative x clamps to 0. Nothing happens unless the index changes, and removing the
	 * pending message before the 500 ms send means only the position where a drag rests gets
	 * requested.
	 */
	private void changePosition(int x) {
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
			// 是否支持科创板
			boolean isKCBsupport = false;
			if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())
					&& KChartParamManager.getInstance().getKeChuangOn()) {
				isKCBsupport = true;
			}
			int size;
			if (isKCBsupport) {
				size = stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint();
			} else {
				size = stockVo.getMinTotalPoint();
			}
			int position = x * size / getWidth();
			if (position < 0)
				position = 0;
			if (position != currentPosition) {
				currentPosition = position;
				chartContainer.setScreenIndex(position);

				if (KChartParamManager.getInstance().getIsChengBenOn()
						&& StockHelper.isHsAStock(stockVo.getType(),
						stockVo.getMarketType())) {
					mHandler.removeMessages(mMessageStockCost);
					Message msg = mHandler.obtainMessage(mMessageStockCost);
					msg.obj = currentPosition;
					mHandler.sendMessageDelayed(msg, 500 /* milliseconds */);
				}
			}
		}
	}

	private Handler getStockCostHandler() {
		return mHandler;
	}

	/**
	 * True when the stock is KeChuang by extended status or is ChuangYeBan, and only if the
	 * KeChuang switch is on.
	 */
	public boolean isKeChuangEnabled() {
		if ((stockVo != null && StockHelper.isKeChuang(stockVo
				.getStockExtendedStatus()))
				|| StockHelper.isChuangYeBan(stockVo)) {
			if (KChartParamManager.getInstance().getKeChuangOn()) {
				return true;
			}
		}
		return false;
	}

	public boolean isTouchSelectable() {
		return false;
	}

	public boolean hasStock3301Data() {// 是否有3301数据
		return stockVo.getStock3301Vo().getCount() > 0;
	}

	/**
	 * lastTouchX is stored before the NORMAL check so that changePosition() can reuse it later.
	 * ACTION_DOWN has no break and falls into ACTION_MOVE, so a press already selects a point. In
	 * other display models every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		lastTouchX = (int) event.getX();
		if (chartContainer.getDisplayModel() == MinChartContainer.MinDisplayModel.NORMAL) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				chartContainer.getHolder().getHolder().setMoveStaus(true);
			case MotionEvent.ACTION_MOVE:
				getParent().requestDisallowInterceptTouchEvent(true);
				removeCallbacks(mRunnable);
				int x = (int) event.getX();
				changePosition(x);
				return true;
			case MotionEvent.ACTION_UP:
				// The pending drag request is dropped here, so the cost request comes from
				// mRunnable instead.
				mHandler.removeMessages(mMessageStockCost);
				postDelayed(mRunnable, 1500);
				chartContainer.getHolder().getHolder().setMoveStaus(false);
				return true;
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeMessages(mMessageStockCost);
				postDelayed(mRunnable, 1500);
				chartContainer.getHolder().getHolder().setMoveStaus(false);
				return true;
		}
		return true;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		postInvalidate();
	}

	public void setHolder(MinChartContainer minChartContainer) {
		this.chartContainer = minChartContainer;
	}

	/**
	 * Recomputes the index from the last touch x using isKeChuangEnabled. Unlike the drag path, it
	 * updates even when the index is unchanged and sends the cost message immediately.
	 */
	public void changePosition() {
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
			int size = stockVo.getMinTotalPoint();
			if (isKeChuangEnabled()) {
				size += stockVo.getKeChuangPoint();
			}
			currentPosition = lastTouchX * size / getWidth();
			if (currentPosition < 0) {
				currentPosition = 0;
			}
			chartContainer.setScreenIndex(currentPosition);

			if (KChartParamManager.getInstance().getIsChengBenOn()
					&& StockHelper.isHsAStock(stockVo.getType(),
					stockVo.getMarketType())) {
				mHandler.removeMessages(mMessageStockCost);
				Message msg = mHandler.obtainMessage(mMessageStockCost);
				msg.obj = currentPosition;
				mHandler.sendMessage(msg);
			}
		}
	}
}
