/*
 * Shows the shareholder-meeting voting menu as a numbered list and opens the screen for the tapped
 * entry. init prefixes each title from the TradeVoteMenu array with its position. The click
 * listener strips that prefix before matching the text against string resources, so the numbering
 * does not affect matching. The header title reuses the shareholder-meeting string, and a header
 * child with tag 0 closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade.vote;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 投票列表界面
 */
public class VoteListMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	/* 投票结果 */
	public static final int VOTE_RESULT = 12886;
	private DzhHeader mTitleView;
	private ListAdapter adapter;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trademenu_layout);
		ListView mListView = (ListView) findViewById(R.id.TradeMenu_ListView);
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mTitleView.create(this, this);
		String[] array = getResources().getStringArray(R.array.TradeVoteMenu);
		for (int i = 0; i < array.length; i++) {
			// Numbering starts at 1, so the first title "X" becomes "1.X".
			array[i] = (i + 1) + "." + array[i];
		}
		adapter = new ListAdapter(this, array);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new m_onItemClickListener());
	}

	public class m_onItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			// The text is read back from the row view rather than from the adapter, so it still
			// carries the number prefix.
			TextView tv = (TextView) itemView.findViewById(R.id.child_tv);
			String text = tv.getText().toString();
			// Everything after the first dot is kept: "10.A.B" gives "A.B", so a dot inside a
			// title survives. Text with no dot is kept whole, because indexOf returns -1 and
			// substring starts at 0.
			text = text.substring(text.indexOf(".") + 1);
			Resources res = getResources();
			// An entry that matches neither string does nothing when tapped.
			if (text.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting))) {
				startActivity(VoteShareholderMeeting.class);
			} else if (text.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting_Result))) {
				Bundle bundle = new Bundle();
				// The results screen is a general query activity, set up by id_Mark 12886,
				// mark_type 1, and the stripped entry text as its name.
				bundle.putInt("id_Mark", VOTE_RESULT);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", text);
				startActivity(TradeQueryActivity.class, bundle);
			}
		}

	}

	public class ListAdapter extends BaseAdapter {

		private String[] titles;
		private LayoutInflater inflater;

		public ListAdapter(Context context, String[] titles) {
			inflater = LayoutInflater.from(context);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ui_expandable_child3, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.child_tv);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				// A recycled row takes its views from the holder in its tag, so only new rows are
				// inflated and searched.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(titles[position]);
			return convertView;
		}

		public class ViewHolder {
			public TextView textView;
			public ImageView imageView;
		}
	}

	@Override
	public void getTitle(DzhHeader header) {
		// Replaces the header found in init with the one the header passes back.
		mTitleView = header;
	}

	@Override
	public void createTitleObj(Context cxt, DzhHeader.TitleObjects titleData) {
		Resources res = getResources();
		String string = res.getString(R.string.TradeMenu_VoteShareholderMeeting);
		titleData.style = 40;
		titleData.mTitle = string;
		titleData.mListener = this;
	}

	@Override
	public boolean OnChildClick(View view) {
		// Tag 0 closes the screen, other tags fall through to default, and the method returns
		// false for every tag.
		int viewId = (Integer) view.getTag();
		switch (viewId) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mTitleView.changeLookFace();
	}

}
