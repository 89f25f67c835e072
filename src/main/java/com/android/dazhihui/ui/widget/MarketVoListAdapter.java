/*
 * Adapts a list of MarketVo to rows of the ui_popup_list_item layout, showing only each item's
 * name in one TextView. Rows are recycled through a Holder kept in each view's tag. The text color
 * is picked from the current LookFace setting on every bind, so a recycled row follows a theme
 * change the next time it is bound. The list is held by reference, so changes made to it by its
 * owner appear only after the adapter is notified.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

public class MarketVoListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied; getCount and getView read it directly.
     */
    private List<MarketVo> mVos;//要显示的数据集合

    public MarketVoListAdapter(Context context, List<MarketVo> list) {
        mInflater = LayoutInflater.from(context);
        mVos = list;
    }

    /**
     * 获取列表中的总行数
     */
    @Override
    public int getCount() {
        return mVos.size();
    }

    /**
     * 返回行对象
     */
    @Override
    public MarketVo getItem(int position) {
        return mVos.get(position);
    }

    /**
     * 返回行id
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item if the list is reordered.
        return position;
    }

    /**
     * 显示list的每行数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent, so inflate does not apply the item layout's root layout
            // params.
            convertView = mInflater.inflate(R.layout.ui_popup_list_item, null);
            holder = new Holder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Black text on the WHITE theme and white text on any other, reapplied on each bind
        // because a recycled row may carry the old color.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE)
            holder.titleView.setTextColor(Color.BLACK);
        else
            holder.titleView.setTextColor(Color.WHITE);

        MarketVo vo = mVos.get(position);
        holder.titleView.setText(vo.getName());

        return convertView;
    }


    public static class Holder {
        public TextView titleView;
    }

}
