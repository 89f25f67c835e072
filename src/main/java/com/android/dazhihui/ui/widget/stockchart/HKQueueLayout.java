/*
 * A LinearLayout that reads the current look face and inflates the trade_edit_selecter layout into
 * itself, making the inflated views its children. changeLookFace passes a new look face to
 * readLookFaceColor and then calls doChangeLookFace.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public class HKQueueLayout extends LinearLayout {
	private Context mContext;

	public HKQueueLayout(Context context) {
		this(context, null);
	}

	public HKQueueLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so each construction path reads the theme and inflates
	 * the layout exactly once.
	 */
	public HKQueueLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		getResources();
		LookFace lookFace = SettingManager.getInstance().getLookFace();
		readLookFaceColor(lookFace);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trade_edit_selecter, this);
	}

	private void readLookFaceColor(LookFace lookFace) {
	}

	public void changeLookFace(LookFace lookFace) {
		readLookFaceColor(lookFace);
		doChangeLookFace();
	}

	private void doChangeLookFace() {
	}
}
