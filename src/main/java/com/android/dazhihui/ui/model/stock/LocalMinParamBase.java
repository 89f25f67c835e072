/*
 * Supplies the shared recompute cycle for LocalMinParam. calc clears everything when support() is
 * false; otherwise it recomputes only when needReset says so, running doParam, then
 * updateMaxMinAndDistance, then updateLabels, and then stamping the reset time.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LocalMinParamBase<T> implements LocalMinParam<T> {

	public int max;
	public int min;
	public int distance;

	public String[] titleArray;
	public String[] scaleLabels;
	public SupportDecision decision;
	public T mPaintData;

	public @NonNull StockVo stockVo;

	public long dataChangedTime; //根据时间判断数据是否更新过
	public long resetParamDataTime;


	public LocalMinParamBase(@NonNull StockVo stockVo) {
		this.stockVo = stockVo;
	}

	@Override
	public void calc() {
		if (!support()) {
			clean();
			return;
		}
		if (needReset()) {
			doParam();
			updateMaxMinAndDistance();
			updateLabels();
			onPostResetParam();
		}
	}

	public abstract void updateMaxMinAndDistance();

	public abstract void updateLabels();

	private void onPostResetParam() {
		this.resetParamDataTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void clean() {
		max = min = distance = 0;
		mPaintData = null;
		resetParamDataTime = 0L;
	}

	@Override
	public int getDistance() {
		return distance;
	}

	@NonNull @Override
	public String[] getLabelArray() {
		return scaleLabels;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public int getMin() {
		return min;
	}

	@Nullable
	@Override
	public T getPaintData() {
		return mPaintData;
	}

	@Nullable
	@Override
	public String[] getTitleTextArray() {
		return titleArray;
	}

	@Override
	public boolean needReset() {
		// Times come from SystemClock.elapsedRealtime. A zero reset time, whether fresh or set by
		// clean, always forces a recompute; otherwise the reset must be older than the last
		// onMinDataChange.
		if (resetParamDataTime == 0L) return true;
		else return resetParamDataTime < dataChangedTime;
	}

	public void onMinDataChange() {
		dataChangedTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void setDecision(SupportDecision decision) {
		this.decision = decision;
	}
}
