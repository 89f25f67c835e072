/*
 * Turns horizontal touch positions on a minute chart into a selected data-point index and reports
 * that index to the attached container. While the container's display model is not NORMAL, touches
 * are consumed. A press tells the fragment reached through the holder that moving has started.
 * Each move maps x to an index. A release or cancel schedules a runnable that, 1.5 s later, hides
 * the move view and resets the index to -1. The public changePosition() and that runnable read
 * holder without a null check, so setHolder must come first.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;

public abstract class BaseStockBondMinChartView<F extends Fragment & IStockChartFragment> extends BaseStockBondView {
	public IMinChartContainer<F> holder;

	public BaseStockBondMinChartView(Context context) {
		super(context);
	}

	public BaseStockBondMinChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseStockBondMinChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setHolder(IMinChartContainer<F> holder) {
		this.holder = holder;
	}


	/**
	 * Last x seen by onTouchEvent, kept so the no-argument changePosition() can recompute the
	 * index later without a touch event.
	 */
	private int lastTouchX;

	/** 当前选中位置 */
	public int currentPosition = -1;
	public StockVo dataModel;
	/**
	 * Posted 1500 ms after UP or CANCEL; a later MOVE removes it, so dragging again before it
	 * fires keeps the current selection.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			holder.setMoveViewVisibility(View.GONE);
			currentPosition = -1;
			postInvalidate();
			holder.setScreenIndex(currentPosition);
		}
	};


	/**
	 * 处理分时图十字光标的长按移动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recorded for every event, including those passed on to super in NORMAL mode.
		int x = (int) event.getX();
		this.lastTouchX = x;
		//分时的事件处理
		if (holder != null && holder.getDisplayModel() != IMinChartContainer.MinDisplayModel.NORMAL) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Stops the parent from taking over the gesture (for example as a scroll)
					// while the cursor is being dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
					((IStockChartFragment) holder.getHolder().getHolder()).setMoveStatus(true);
					break;
				case MotionEvent.ACTION_MOVE:
					getParent().requestDisallowInterceptTouchEvent(true);
					removeCallbacks(mRunnable);
					changePosition(x);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					postDelayed(mRunnable, 1500);
					((IStockChartFragment) holder.getHolder().getHolder()).setMoveStatus(false);
					break;
			}
			// Consuming DOWN is what makes the later MOVE and UP events of the same gesture arrive
			// here.
			return true;
		}
		return super.onTouchEvent(event);
	}


	/**
	 * 根据x坐标值改变Position值
	 */
	private void changePosition(int x) {

		dataModel = holder.getDataModel();
		if (dataModel == null) {
			return;
		}
		// Multiplying before dividing keeps integer precision: x=150, 241 points, width 300 gives
		// 36150 / 300 = 120; with a right distance of 50 the divisor is 250 and the index is 144.
		int total = x * dataModel.getMinTotalPoint();
		int index = total / getWidth();
		if (holder.ismRightDistanceType()) {
			index = total / (getWidth() - holder.getRightDistance());
		}

		if (index < 0) {
			index = 0;
		}

		// The holder is told only when the index changes, so moving within one point's slot causes
		// no update.
		if (index != currentPosition) {
			currentPosition = index;
			holder.setScreenIndex(currentPosition);
		}
	}

	/**
	 * Repeats the touch mapping using lastTouchX, but always reports the index to the holder, even
	 * when it is unchanged.
	 */
	public void changePosition() {
		dataModel = holder.getDataModel();
		if (dataModel == null) {
			return;
		}
		int total = dataModel.getMinTotalPoint();
		currentPosition = lastTouchX * total / getWidth();
		if (holder.ismRightDistanceType()) {
			currentPosition = lastTouchX * total / (getWidth() - holder.getRightDistance());
		}
		if (currentPosition < 0) {
			currentPosition = 0;
		}
		holder.setScreenIndex(currentPosition);
	}


	/**
	 * Unlike changePosition, this only stores the index and redraws; the holder is not notified.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		postInvalidate();
	}

    public abstract void changeLookFace(LookFace lookFace);
}
