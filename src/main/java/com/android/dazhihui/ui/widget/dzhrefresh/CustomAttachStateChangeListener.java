/*
 * Caches one measured height per position in a shared map, keyed by the position's decimal string.
 * Attaching or changing position schedules a measurement 50 ms later when that position has no
 * entry yet, and only positive heights are ever stored.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.view.View;

import java.util.HashMap;

public class CustomAttachStateChangeListener implements View.OnAttachStateChangeListener {
	private int position;
	private View view;
	private HashMap<String, Integer> heights;

	public CustomAttachStateChangeListener(int position, View view,
			HashMap<String, Integer> heights) {
		this.position = position;
		this.view = view;
		this.heights = heights;
	}

	public void changePosition(int position) {
		this.position = position;
		if (heights.get(position + "") == null) {
			view.postDelayed(runnnable, 50);
		}
	}

	private MeasureRunnnable runnnable = new MeasureRunnnable();

	/**
	 * Reads position when it runs, so if changePosition is called again within the 50 ms delay,
	 * the height is filed under the newest position.
	 */
	public class MeasureRunnnable implements Runnable {
		private MeasureRunnnable() {
		}

		@Override
		public void run() {
			int height = view.getMeasuredHeight();
			if (height == 0) {
				// Zero specs mean unspecified size with no limit, so the view reports its natural
				// height.
				view.measure(0, 0);
				height = view.getMeasuredHeight();
			}
			if (height > 0) {
				heights.put(position + "", height);
			}
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		if (heights.get(position + "") == null) {
			int lp = v.getMeasuredHeight();
			if (lp == 0) {
				v.postDelayed(runnnable, 50);
			}
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {

	}
}
