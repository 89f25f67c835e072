/*
 * Shows the special margin trading menu as a list built from a string array resource and opens
 * another screen for each tapped entry. init inflates the layout, then runs findViews before
 * initData, because initData uses the header and list view that findViews looks up. The click
 * listener compares the tapped row's text with string resources. It then starts
 * MarginCommonScreen2 with a mode/type pair, MarginQueryActivity with query marks, or the
 * shareholder vote screen. The header callbacks set the title and close the screen when a child
 * with tag 0 is clicked.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 专项融资融券
 */
public class MarginSpecialMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private DzhHeader mHeader;
	private ListView mListView;

	/**
	 * Filled from the resource array in initData only while it is still null, so a value assigned
	 * earlier is kept.
	 */
	private String[] listName; // 专项融资融券

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_margin_special_menu);
		findViews();
		initData();
	}

	private void findViews() {
		mHeader = (DzhHeader) findViewById(R.id.header);
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		// This activity is both the title creator and the child click listener; getTitle stores
		// whichever header object it receives into mHeader.
		mHeader.create(this, this);
		if (listName == null) {
			listName = getResources().getStringArray(R.array.MarginSprcialMenu);
		}
    mListView.setAdapter(new TradeAdapter2(this, listName));
		mListView.setOnItemClickListener(new onMyItemClickListener());
	}

	public class onMyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// Entries are matched by their displayed label, not by position, so a label that
			// matches none of the strings below does nothing.
			String str = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			Bundle bundle = new Bundle();
			// Set before the branch so every bundle passed on carries it, including the query
			// screens' bundles.
			bundle.putBoolean("special_flag", true);
			if (str.equals(getResources().getString(R.string.MarginSprcialMenu_RZMR))) {
				bundle.putInt("mode", 0);
				bundle.putInt("type", 0);
				startActivity(MarginCommonScreen2.class, bundle);
			} else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_RQMC))) {
				bundle.putInt("mode", 1);
				bundle.putInt("type", 0);
				startActivity(MarginCommonScreen2.class, bundle);
			} else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_MQHQ))) {
				// The trade entries differ only in their mode/type pair; this entry and the next
				// share mode 3 and differ by type 1 versus 0.
				bundle.putInt("mode", 3);
				bundle.putInt("type", 1);
				startActivity(MarginCommonScreen2.class, bundle);
			} else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_XQHQ))) {
				bundle.putInt("mode", 3);
				bundle.putInt("type", 0);
				startActivity(MarginCommonScreen2.class, bundle);
			} else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_XJHK))) {
				bundle.putInt("mode", 2);
				bundle.putInt("type", 0);
				startActivity(MarginCommonScreen2.class, bundle);
			} else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_MQHK))) {
				bundle.putInt("mode", 2);
				bundle.putInt("type", 1);
				startActivity(MarginCommonScreen2.class, bundle);
			}else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_GFCX))) {
				// Query entries pass their own label as name_Mark plus a numeric id_Mark, 22016
				// here and 22018 for the next entry, with mark_type 1.
				bundle.putString("name_Mark", str);
				bundle.putInt("id_Mark", 22016);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			}else if (str.equals(getResources().getString(R.string.MarginSprcialMenu_ZJCX))) {
				bundle.putString("name_Mark", str);
				bundle.putInt("id_Mark", 22018);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			}
			else if (str.equals(getResources()
					.getString(R.string.TradeMenu_VoteShareholderMeeting))) {
				// Started without the bundle, so special_flag is not passed to this screen.
				startActivity(VoteShareholderMeetingChioceScreen.class);
			}

		}
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mHeader.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader title) {
		mHeader = title;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    titleObjects.style = 40;
    titleObjects.mTitle = "专项融资融券";
    titleObjects.mListener = this;
	}

	@Override
	public boolean OnChildClick(View view) {
    // Only a child tagged 0 closes the screen; every click returns false.
    int tag = (Integer) view.getTag();
    if (tag == 0) {
      finish();
    }
		return false;
	}

}
