/*
 * Runs the over-the-counter trade query pages for categories 12702, 12704, 12706 and 12708, which
 * it reads from the fragment arguments. Each base-class hook reads mCategory to pick its
 * behaviour: which extra fields go on the request, the display style, the sort field and the table
 * flag. onResume and show both re-read the query style from settings, so the table or list view
 * follows the current setting.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

public class OtcQueryFragment extends TradeNormalQueryFragment {

	private String title;

	@Override
	public DataHolder handleQueryRequest(DataHolder dataHolder) {
		// Only the four known categories add fields. Any other category, including 0 from missing
		// arguments, returns the holder unchanged. 12702 and 12706 also set "1214" to "0". 12704
		// and 12708 set only "2315" and "1277".
		switch (mCategory) {
		case 12702:
			dataHolder.setString("1214", "0").setString("1277", "10000")
					.setString("2315", "2");
			break;
		case 12706:
			dataHolder.setString("1214", "0").setString("2315", "2")
					.setString("1277", "10000");
			break;
		case 12704:
			dataHolder.setString("2315", "2").setString("1277", "10000");
			break;
		case 12708:
			dataHolder.setString("2315", "2").setString("1277", "10000");
			break;
		}

		return dataHolder;
	}

	@Override
	public void initCategory() {
		Bundle bundle = getArguments();
		// Without arguments, mCategory, extraText and title keep their earlier values. A bundle
		// without "category" gives 0, which matches no case in the switches below.
		if (null != bundle) {
			mCategory = bundle.getInt("category", 0);
			extraText = bundle.getString("filter");
			title = bundle.getString("title", "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume, so a style change made on another screen takes effect here.
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData rowModel, int columnId, String[] fieldHeaders,
			String[] fieldValues) {
		gotoInfo(rowModel, columnId, fieldHeaders, fieldValues);
	}

	@Override
	public void setInfoAdapterProperty(NewInfoAdapter adapter) {
		super.setInfoAdapterProperty(adapter);
		adapter.setShowLeftIcon(true);
		// Applied after the base settings so these two values override whatever the superclass
		// set.
		adapter.setShowType(8);
		
	}

	@Override
	public NormalQueryObj setQueryObj(NormalQueryObj normalQueryObj) {
		// 12702 and 12704 get style 2, and 12706 and 12708 get style 16. Other categories keep the
		// style they came with.
		switch (mCategory) {
		case 12704:
		case 12702:
			normalQueryObj.style = 2;
			break;
		case 12708:
		case 12706:
			normalQueryObj.style = 16;
			break;
		}

		if (DzhConstCustom.getFlag() == 8661) {
			// The three tab labels pair in order with the offsets -6, -15 and -30.
			setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
		}
		return normalQueryObj;
	}

	@Override
	public void setSortField() {
		// Categories outside the four leave sortField as the superclass set it.
		switch (mCategory) {
		case 12702:
		case 12704:
		case 12706:
		case 12708:
			// decline
			sortField = "reverse_sort";
			break;
		}

	}

	@Override
	public void setTableFlag() {
		// Exactly one flag is set. The four known categories mark a special table, and every other
		// category, including 0, is treated as a holding table.
		switch (mCategory) {
		case 12704:
		case 12702:
		case 12706:
		case 12708:
			isSpecialTable = true;
			break;
		default:
			isHolding = true;
			break;
		}

	}

	@Override
	public void show() {
		super.show();
		// When there is no table yet, return before the refresh and the style switch.
		if (tableLayout == null) {
			return;
		}

		switch (mCategory) {
		case 12702:
		case 12704:
		case 12706:
		case 12708:
			refreshTable();
			break;
		}
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}
}
