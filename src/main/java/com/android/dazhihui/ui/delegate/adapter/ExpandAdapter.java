/*
 * Feeds a two-level list to ExpandableListViewEx. Each CustomOneItem group holds CustomTwoItem
 * children. Group rows show a title and an expand arrow, child rows show a name, and both reuse
 * views through holders kept in view tags. For the pinned header, getPinnedHeaderState reports a
 * state from the group's child count, the child position and whether the group is expanded, and
 * configurePinnedHeader writes the group title into the header. The host passed as ExpandAct
 * supplies the expanded state.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.CustomOneItem;
import com.android.dazhihui.ui.delegate.model.CustomTwoItem;
import com.android.dazhihui.ui.widget.ExpandableListViewEx;

import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter implements
		ExpandableListViewEx.PinnedExpandableListViewAdapter {

	/**
	 * Implemented by the host. It is asked only inside getPinnedHeaderState, when the position
	 * refers to the group row itself.
	 */
	public interface ExpandAct {
		boolean isGroupExpanded(int position);
	}

	private Context mContext;
	private ExpandAct mActivity;
	private LayoutInflater mInflater;
	private List<CustomOneItem> mCustomOneItems;

	public ExpandAdapter(Context context, ExpandAct activity,
			List<CustomOneItem> customOneItems) {
		this.mContext = context;
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mCustomOneItems = customOneItems;
	}

	/**
	 * The alpha value is not used. The header view must contain a parent_tv TextView.
	 */
	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView txTxt = (TextView) header.findViewById(R.id.parent_tv);
		String title = ((CustomOneItem) mCustomOneItems.get(groupPosition))
				.getTitle();
		txTxt.setText(title);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((CustomTwoItem) ((CustomOneItem) this.mCustomOneItems
				.get(groupPosition)).getCustomTwoItem(childPosition));
	}

	/**
	 * Ids are plain positions, both here and in getGroupId.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		// A new row gets a holder stored in its tag, and recycled rows read it back to skip
		// findViewById.
		if (convertView == null) {
			childHolder = new ChildHolder();

			convertView = this.mInflater.inflate(R.layout.ui_expandable_child,
					null);
			childHolder.childText = ((TextView) convertView
					.findViewById(R.id.child_tv));

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		CustomTwoItem info = (CustomTwoItem) getChild(groupPosition,
				childPosition);
		childHolder.childText.setText(info.getName());

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Any exception, such as an out-of-range index or a null group, is swallowed and gives 0
		// children, so the list and getPinnedHeaderState then treat the group as empty.
		try {
			count = ((CustomOneItem) this.mCustomOneItems.get(groupPosition))
					.getTwoCount();
		} catch (Exception e) {
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		return this.mCustomOneItems.get(groupPosition);
	}

	public int getGroupCount() {
		return this.mCustomOneItems.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();

			convertView = this.mInflater.inflate(R.layout.ui_custom_parent,
					null);
			holder.expandIcon = ((ImageView) convertView
					.findViewById(R.id.parent_iv));
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.parent_tv));

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		if (isExpanded)
			holder.expandIcon.setImageResource(R.drawable.expand_true);
		else {
			holder.expandIcon.setImageResource(R.drawable.expand_false);
		}

		// The arrow is made INVISIBLE rather than removed, so it keeps its space and titles stay
		// aligned for groups without children.
		if (((CustomOneItem) this.mCustomOneItems.get(groupPosition))
				.getTwoCount() == 0)
			holder.expandIcon.setVisibility(View.INVISIBLE);
		else
			holder.expandIcon.setVisibility(View.VISIBLE);

		holder.titleText.setText(((CustomOneItem) this.mCustomOneItems
				.get(groupPosition)).getTitle());

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Despite its name, this variable holds the group's child count.
		int locGroupPosition = this.getChildrenCount(groupPosition);
		if (locGroupPosition == 0) {
			return 0;
		}
		if ((childPosition == locGroupPosition - 1) && locGroupPosition != 0) {
			return 2;

		}

		if ((childPosition == -1) && !this.mActivity.isGroupExpanded(groupPosition)) {
			return 0;
		}

		return 1;
	}

	public class ChildHolder {
		public TextView childText;

		public ChildHolder() {
		}
	}

	public class GroupHolder {
		public ImageView expandIcon;
		public TextView titleText;

		public GroupHolder() {
		}
	}
}
