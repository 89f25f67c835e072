/*
 * Shows a list of strings in a PopupWindow, either dropped below a view or placed at a location,
 * and reports the tapped row to a listener before dismissing. The constructors copy or adopt the
 * data. init then inflates the layout, sizes the ListView to the widest string measured at a text
 * size derived from screen height, and wires SymbolListAdapter and MenuListClickListener. Both
 * inner classes read the outer dataList, mColor and mPopupWindows directly, so setData and
 * setTextColor take effect on the next bind. setData notifies the adapter itself; setTextColor
 * does not. showMenuListWindow(View) refreshes before showing, while the other show overloads do
 * not.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;

public class MenuListPopupWindow {
    private ArrayList<String> dataList;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private View mMainView;
    private ListView mListView;
    private PopupWindow mPopupWindows;
    private OnSelectItmeListener mOnSelectItmeListener;
    private SymbolListAdapter mAdapter;
    /**
     * Widest item width in pixels, found once in init. It is not recomputed by setData or setList
     * and serves as the lower bound in setListViewLayout and setListViewWidth.
     */
    private int mItemWidth;
    private int mColor = Color.WHITE;

    public MenuListPopupWindow(BaseActivity mActivity, ArrayList<String> dataList) {
        mItemWidth = 0;
        this.dataList = new ArrayList<String>();
        if (dataList != null) {
            // Adopts the caller's list by reference, so later changes to it show in the menu after
            // a refresh.
            this.dataList = dataList;
        }
        init(mActivity);
    }

    public MenuListPopupWindow(Activity activity, String[] data) {
        mItemWidth = 0;
        dataList = new ArrayList<String>();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // The array is copied, so later changes to it do not reach the menu until setData.
                dataList.add(data[i]);
            }
        }
        init(activity);
    }

    /**
     * 初始化
     */
    private void init(Activity activity) {
        mActivity = activity;
        mInflater = activity.getLayoutInflater();
        int widthPr = SettingManager.getInstance().getScreenHeight();
        // Integer math: a screen height of 1280 gives 1280 * 15 / 320 = 60.
        int textSize = widthPr * 15 / 320;
        mMainView = mInflater.inflate(R.layout.menu_list_layout, null);
        mListView = (ListView) mMainView.findViewById(R.id.menu_list_listview);
        // Keeps the largest measured width. With an empty list mItemWidth stays 0 and the ListView
        // gets width 0.
        for (int i = 0; i < dataList.size(); i++) {
            if (mItemWidth < BaseFuction.stringWidthWithSize(dataList.get(i), textSize)) {
                mItemWidth = BaseFuction.stringWidthWithSize(dataList.get(i), textSize);
            }
        }
        mListView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAdapter = new SymbolListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new MenuListClickListener());
        // The popup wraps the main view, so its size follows the ListView params set here and in
        // the width setters.
        mPopupWindows = new PopupWindow(mMainView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable so the list receives taps and key input while shown.
        mPopupWindows.setFocusable(true);
        mPopupWindows.setTouchable(true);
        mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_menu_list));
    }

    public boolean isShowing() {
        if (mPopupWindows != null) {
            return mPopupWindows.isShowing();
        }
        return false;
    }

    public void setBackground(int id) {
        mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(id));
    }

    /**
     * 设置数据
     */
    public void setData(String[] data) {
        if (data != null) {
            dataList.clear();
            for (int i = 0; i < data.length; i++) {
                dataList.add(data[i]);
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshView();
        }
    }

    public void setList(ArrayList<String> dataList) {
        // Replaces the reference without notifying the adapter or recomputing mItemWidth; the next
        // setData or showMenuListWindow(View) refreshes the rows.
        this.dataList = dataList;
    }

    /**
     * 设置ListView的布局
     */
    public void setListViewLayout(int width, int height) {
        if (mListView != null) {
            // Raises the width to at least mItemWidth. Example: a request of 80 with mItemWidth
            // 120 uses 120.
            width = width > mItemWidth ? width : mItemWidth;
            mListView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

    /**
     * 设置popuwindow的显示的宽度
     */
    public void setListViewWidth(int width) {
        // Unlike setListViewLayout, a width below mItemWidth is ignored instead of raised.
        if (mListView != null && width >= mItemWidth) {
            mListView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置选择item的回调函数
     */
    public void setOnSelectItmeListener(OnSelectItmeListener onSelectItmeListener) {
        this.mOnSelectItmeListener = onSelectItmeListener;
    }

    /**
     * 设置List的文字颜色
     */
    public void setTextColor(int color) {
        mColor = color;
    }

    public void showMenuListWindow(View view, int gravity, int x, int y) {
        // Shows without refreshing the adapter, so data or color set since the last refresh may
        // not appear yet.
        mPopupWindows.showAtLocation(view, gravity, x, y);
    }

    /**
     * 关闭
     */
    public void shutDown() {
        if (mPopupWindows != null) {
            mPopupWindows.dismiss();
        }
    }

    public void showMenuListWindow(View view) {
        if (mAdapter != null) {
            mAdapter.refreshView();
        }
        mPopupWindows.showAsDropDown(view, 0, 0);
    }

    /**
     * 显示ContextMenu的列表
     */
    public void showMenuListWindow(View view, int offsetX, int offsetY) {
        // Also shows without refreshing the adapter.
        mPopupWindows.showAsDropDown(view, offsetX, offsetY);
    }

    /**
     * 数据适配器，用于ListView
     */
    public class SymbolListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 for a null list, since setList can store null.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getRealCount() {
            return dataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view without a tag is treated like a new one and inflated fresh.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.menu_list_listview_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.menu_list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Skips binding when the position lies past the list, which can happen if the list
            // shrank before the adapter was notified.
            if (position < dataList.size()) {
                holder.textView.setText(dataList.get(position));
                holder.textView.setTextColor(mColor);
            }
            convertView.setTag(holder);
            return convertView;
        }

        public void refreshView() {
            this.notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView textView;

            private ViewHolder() {}
        }
    }

    /**
     * 选择item的回调
     */
    public interface OnSelectItmeListener {
        void select(int position, String target);
    }

    public class MenuListClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnSelectItmeListener != null) {
                // The text comes from the adapter's getItem, which is the dataList entry at that
                // position.
                mOnSelectItmeListener.select(position, (String) parent.getAdapter().getItem(position));
            }
            // Dismisses after every tap, whether or not a listener is set.
            mPopupWindows.dismiss();
        }
    }
}
