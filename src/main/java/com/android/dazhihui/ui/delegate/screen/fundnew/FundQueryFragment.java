/*
 * Runs a shared trade query screen whose request, row style and list layout are chosen by the
 * integer category passed in its arguments. Categories 1 and 5 map to request ids 11908 and 11912,
 * put TradeHelper.getDate(0) into both fields 1022 and 1023, use style 2 and show field 1039 on
 * the right of list rows. Categories 11908 and 11912 keep their own value as request id, use style
 * 16 and show field 1038. On resume and after each shown result, the table-or-list choice stored
 * in settings is read again and applied.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.os.Bundle;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

public class FundQueryFragment extends TradeNormalQueryFragment {
	@Override
	public void onResume() {
		super.onResume();
		//先保存一下，到底是表格显示，还是列表显示
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}
	@Override
	public void setTableFlag() {
		isFundTable = true;
	}

	@Override
	public void initCategory() {
		Bundle extras = getArguments();
		if (extras != null) {
			// A missing category becomes 0, which matches none of the special cases below, so the
			// default request id is whatever category the caller passes in.
			mCategory = extras.getInt("category", 0);

			extraText = extras.getString("filter");
		}

	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData child, int index, String[] group, String[] showData) {
		gotoInfo(child, index, group, showData);
	}

	@Override
	public DataHolder handleQueryRequest(DataHolder request) {
		// Only categories 1 and 5 get the date fields; the request is changed in place and the
		// same object is returned.
		if (this.mCategory == 1 || mCategory == 5) {
			request.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
		}
		return request;
	}

	@Override
	public int setDefaultRequestId(int category) {
		int id;
		// Example: category 5 gives 11912, category 1 gives 11908, and category 11908 falls to the
		// else branch and returns the argument unchanged.
		if (mCategory == 5) {
			id = 11912;
		} else if (mCategory == 1) {
			id = 11908;
		} else {
			id = category;
		}
		return id;
	}

	@Override
	public NormalQueryObj setQueryObj(NormalQueryObj obj) {
		if (mCategory == 1 || mCategory == 5) {
			obj.style = 2;
		} else {
			if (mCategory == 11908 || mCategory == 11912) {
				obj.style = 16;
			}
		}
		// Only when the custom flag equals 8661 are the date tabs replaced, pairing the three
		// labels with offsets -6, -15 and -30.
		if (DzhConstCustom.getFlag() == 8661) {
			setTabDate("\u8fd1\u4e00\u5468", "\u8fd1\u534a\u6708", "\u8fd1\u4e00\u6708", -6, -15, -30);
		}
		return obj;
	}

	@Override
	public void setInfoAdapterProperty(NewInfoAdapter adapter) {
		super.setInfoAdapterProperty(adapter);
		adapter.setShowLeftIcon(true);
		adapter.setShowType(4);
		adapter.setShowRightField(true);
		if(mCategory == 1 || mCategory == 5) {
			adapter.setRightField("1039");
		} else {
			adapter.setRightField("1038");
		}
	}

	/**
	 * 刷新表格
	 */
	@Override
	public void show() {
		super.show();
		// With no table, the refresh and the table-or-list switch are skipped, but the base show
		// has already run.
		if (tableLayout == null) {
			return;
		}
		refreshTable();
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);

	}
}
