/*
 * Tabbed vote query screen whose tab names come from an array resource. For each tab name equal to
 * the today or history string, addFragments adds a VoteQueryFragment with the matching VoteMenu
 * category under "category". Fragments are added in tab-name order, and a name matching neither
 * string adds no fragment. init sets the underline type before calling the base init.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class VoteResultScreen extends TradeTabBaseActivity {
	@Override
	public int getTabNamesArrayID() {
		return R.array.TradeVoteSearchTabMenu;
	}

	@Override
	public void addFragments(ArrayList<Fragment> fm) {
		Bundle arg = null;
		Resources res = getResources();
		String[] titles = getTabNames();
		// Each name is compared with the resource strings by equals, so only an exact match adds a
		// fragment.
		for (String title : titles) {
			if (title.equals(res.getString(R.string.Vote_DRTP))) {
				Fragment f = new VoteQueryFragment();
				arg = new Bundle();
				arg.putInt("category", VoteMenu.VOTE_TODAY_RESULT);
				f.setArguments(arg);
				fm.add(f);
			} else if (title.equals(res.getString(R.string.Vote_LSTP))) {
				Fragment f = new VoteQueryFragment();
				arg = new Bundle();
				arg.putInt("category", VoteMenu.VOTE_HISTORY_RESULT);
				f.setArguments(arg);
				fm.add(f);
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setUnderLineType(0);
		super.init(savedInstanceState);
	}

	@Override
	public String getPageTitle() {
		return "网络投票查询";
	}
	
}
