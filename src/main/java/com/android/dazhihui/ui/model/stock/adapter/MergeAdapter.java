/*
 * Each added part, whether a list adapter or a single view wrapped in SingleViewAdapter, fills a
 * consecutive block of positions. Lookups walk the parts in order, subtracting each part's count
 * until the position falls inside one, and then pass the local position on to that part. View
 * types are offset by the type counts of the earlier parts, and one shared observer forwards every
 * part's changes to this adapter's own observers.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把多个列表适配器和单独的视图（分组标题、分隔线）按添加顺序合成一个列表的适配器。
 * 各部分的数据变化都会通知合成后的列表。
 */
public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();
	/** 首次查询时确定的视图类型数，之后保持不变。 */
	private int viewTypeCount = -1;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		// Registering the shared observer is what lets a change in any part refresh the merged
		// list.
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	/** Adds one fixed view that is not clickable. */
	public void addView(View view) {
		addView(view, false);
	}

	public void addView(View view, boolean enabled) {
		addAdapter(new SingleViewAdapter(view, enabled));
	}

	@Override
	public int getCount() {
		int total = 0;
		for (ListAdapter piece : pieces) {
			total += piece.getCount();
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.getItem(position);
			}
			// Example: with a one-row header followed by a five-row adapter, position 3 skips the
			// header, becomes 2 and maps to item 2 of the second part.
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The count is computed once from the parts present at the first call; parts added later
		// do not raise it, and any of their types past the cached count come back as
		// IGNORE_ITEM_VIEW_TYPE.
		if (viewTypeCount < 0) {
			int total = 0;
			for (ListAdapter piece : pieces) {
				total += piece.getViewTypeCount();
			}
			viewTypeCount = Math.max(total, 1);
		}
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				int type = piece.getItemViewType(position);
				if (type < 0) {
					return type;
				}
				// For a header with one type followed by an adapter with two types, that adapter's
				// type 1 becomes 1 + 1 = 2.
				int merged = typeOffset + type;
				return merged < getViewTypeCount() ? merged : IGNORE_ITEM_VIEW_TYPE;
			}
			position -= size;
			typeOffset += piece.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, so fixed views added as
		// disabled cannot be clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.isEnabled(position);
			}
			position -= size;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				// Because each part's types map to their own merged numbers, the list only hands
				// back a convertView that came from the same part and type.
				return piece.getView(position, convertView, parent);
			}
			position -= size;
		}
		return null;
	}

	/** 只含一个固定视图的适配器。 */
	private static class SingleViewAdapter extends BaseAdapter {
		private final View view;
		private final boolean enabled;

		SingleViewAdapter(View view, boolean enabled) {
			this.view = view;
			this.enabled = enabled;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return enabled;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The same view instance is returned on every call, and convertView is ignored.
			return view;
		}
	}
}
