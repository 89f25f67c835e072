/*
 * Reads the text size and the gaps after labels and after values from dimension resources once, so
 * the deal detail strip can measure and draw with them.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Resources;

import com.android.dazhihui.R;

public class BondDealMoveDetailViewSize {
	public final int labelRight;
	public final int textSize;
	public final int detailRight;

	public BondDealMoveDetailViewSize(Context context) {
		Resources res = context.getResources();
		this.textSize = res.getDimensionPixelSize(R.dimen.font13);
		this.labelRight = res.getDimensionPixelOffset(R.dimen.dip3);
		this.detailRight = res.getDimensionPixelOffset(R.dimen.dip10);
	}
}
