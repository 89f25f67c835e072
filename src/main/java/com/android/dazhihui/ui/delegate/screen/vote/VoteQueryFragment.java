/*
 * Adapts the generic trade query fragment to vote results: the history category gets style 16 with
 * start and end offsets -6 and 0, and any other category gets style 2. show refreshes the table
 * only for the two vote categories.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.util.DzhConstCustom;

public class VoteQueryFragment extends TradeNormalQueryFragment {

	@Override
	public NormalQueryObj setQueryObj(NormalQueryObj queryObj){
		if(mCategory!=VoteMenu.VOTE_HISTORY_RESULT){
			queryObj.style = 2;
		}else{
			queryObj.style = 16;
			queryObj.startDate = -6;
			queryObj.endDate = 0;
		}
		if(DzhConstCustom.getFlag() == 8661) {
			// Only for flag 8661, adds date tabs pairing the labels with offsets -6, -15 and -30.
			setTabDate("近一周","近半月","近一月",-6,-15,-30);
		}
		return queryObj;
	}

	@Override
	public void show() {
		super.show();
		// If the base show produced no table, there is nothing to refresh.
		if (tableLayout == null) {
			return;
		}
		if (mCategory == VoteMenu.VOTE_TODAY_RESULT||mCategory==VoteMenu.VOTE_HISTORY_RESULT) {// 当日或历史投票查询
			refreshTable();
		}
	}
}
