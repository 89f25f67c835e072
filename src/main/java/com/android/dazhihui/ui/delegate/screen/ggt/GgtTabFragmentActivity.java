/*
 * Shows a tabbed trade query screen. initFragments picks the tab title array from the screen
 * title. createFragment builds a GgtQueryFragment for the checked tab, with a fixed category code
 * matched from that tab's title, the screen title and the sh_sz_type read from the extras.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class GgtTabFragmentActivity extends TradeBaseNewFragmentActivity {
    private int sh_sz_type;

	@Override
	public void initFragments() {
		// Titles already supplied are kept. If the screen title matches neither menu, titles stays
		// null and createFragment returns null.
		if (this.titles == null) {
			if (this.title.equals(this.resources
					.getString(R.string.TradeQueryMenu_DRCX))) {
				this.titles = this.resources
						.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			} else if (this.title.equals(this.resources
					.getString(R.string.TradeQueryMenu_LSCX))) {
				this.titles = this.resources
						.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int index) {
		if(titles == null || titles.length == 0){
			return null;
		}
		GgtQueryFragment frag = new GgtQueryFragment();
		Bundle bundle = new Bundle();
		// 按选中的标签设置查询类别
		if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_DRCJ))) {
			bundle.putInt("category",
					12660);
		}else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_DRWT))) {
			bundle.putInt("category",
					12658);
		}else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_LSCJ))) {
			bundle.putInt("category",
					12664);
		}else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_LSWT))) {
			bundle.putInt("category",
					12662);
		}
        // The screen title is passed under "name_Mark", not "title" as GgtQuiryActivity does.
        bundle.putString("name_Mark", title);
		bundle.putInt("sh_sz_type", sh_sz_type);

		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void getExtraData(Bundle extraData) {
		// Null extras leave sh_sz_type at 0, the same value a missing key gives.
		if(extraData != null){
			sh_sz_type = extraData.getInt("sh_sz_type");
		}
	}
}
