/*
 * Adapts a list of MenuGroup objects, each with its MenuChild entries, to an ExpandableListView.
 * Group rows are inflated from ui_custom_parent and filled by bindGroup, which is static so other
 * code can fill such a row the same way. Child rows are plain TextViews built in code. Ids come
 * from the groups' and children's getId, and hasStableIds tells the list it may keep them across
 * data changes.
 */
package com.android.dazhihui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.model.MenuChild;
import com.android.dazhihui.model.MenuGroup;

import java.util.List;

/**
 * The expandable menu of the old trade screens: MenuGroups with their MenuChild entries. A group
 * row shows its name and an arrow that the state provider says is open or closed.
 */
public class MenuListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final GroupStateProvider stateProvider;
    /**
     * Raw list: getGroup casts each element to MenuGroup, so an element of another type raises
     * ClassCastException there.
     */
    private final List groups;

    public MenuListAdapter(Context context, GroupStateProvider stateProvider, List groups) {
        this.context = context;
        this.stateProvider = stateProvider;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildCount();
    }

    @Override
    public MenuGroup getGroup(int groupPosition) {
        return (MenuGroup) groups.get(groupPosition);
    }

    @Override
    public MenuChild getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    /**
     * Ids are stable only as far as getId of each group and child stays unique and fixed for the
     * same entry.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ui_custom_parent, parent, false);
        // The arrow follows the state provider rather than the isExpanded argument the list passes
        // in, so the two can differ if the provider is not kept up to date.
        bindGroup(view, getGroup(groupPosition), stateProvider.isGroupExpanded(groupPosition));
        return view;
    }

    /**
     * Fills a group row (of layout ui_custom_parent): name and open/closed arrow; a group without
     * entries shows no arrow.
     */
    public static void bindGroup(View view, MenuGroup group, boolean expanded) {
        TextView title = (TextView) view.findViewById(R.id.parent_tv);
        ImageView arrow = (ImageView) view.findViewById(R.id.parent_iv);
        // Each view is set only if the layout has it, so a row lacking one of the ids still gets
        // the other filled.
        if (title != null) {
            title.setText(group.getName());
        }
        if (arrow != null) {
            arrow.setImageResource(expanded ? R.drawable.expand_true : R.drawable.expand_false);
            // INVISIBLE rather than GONE keeps the arrow's space in the row when a group has no
            // entries.
            arrow.setVisibility(group.getChildCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Only a TextView is reused; indent, size and color are set again on every call. The left
        // indent is 40 dp and the vertical padding 12 dp, so with density 2 that is 80 px and 24
        // px.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding(Math.round(40 * density), Math.round(12 * density), 0, Math.round(12 * density));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        view.setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every entry can be selected, so the list's child click callback fires for each of them.
        return true;
    }
}
