/*
 * Lists a fixed array of strings, one per row, each with a divider line under it. The divider on
 * the last row has no left margin; every other divider is indented by dip20. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * 展开的listview的子item的Adapter
 */

public class TradeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 填充器
	private String[] mTitle;// 展开的数据
	private Context mContext;// 上下文对象

	public class ViewHolder {
		public TextView textView;// 展开的标题

		public View dividerView;//分隔线

		private ViewHolder() {}
	}

	/**
	 * 构造器
	 *
	 * @param context 上下文
	 * @param content 数据
	 */
	public TradeAdapter(Context context, String[] content) {
		mInflater = LayoutInflater.from(context);
		// The array is stored as given. getCount and getView read it by index, and its length sets
		// the row count.
		mTitle = content;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_expandable_child, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.child_tv);
			holder.dividerView = convertView.findViewById(R.id.divide_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mTitle[position]);

		//最后一条的分隔线不留左侧margin，其余的留左侧margin
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
		// leftMargin is set in both branches on every bind, so a recycled row never keeps a margin
		// from its earlier position. The change is made on the divider's existing layout params
		// object.
		if (position == (getCount() - 1)) {
			params.leftMargin = 0;
		} else {
			params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dip20);
		}

		return convertView;
	}
}
