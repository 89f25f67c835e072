/*
 * Shows a list of strategy menu entries passed in by the launching intent, under a header titled
 * from the same intent. init runs initData before findViews and refreshView, because the header
 * and the adapter read the title and list that initData loads. Each row shows a name and a
 * description, with a fixed icon for the first three positions. A row opens NewRobotMain when its
 * entry's icon field is "1".
 */
package com.android.dazhihui.ui.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.strategy.model.StrategyMenuModel;
import com.android.dazhihui.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class StrategyMenu extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader dzhHeader;
    private ArrayList<StrategyMenuModel> list;
    private ListView listView;
    private String title;

    /**
     * A static accessor used by the inner adapter. It returns the list field as it is, which stays
     * null when the intent had no extras.
     */
    public static ArrayList getMenuList(StrategyMenu strategyMenu) {
        return strategyMenu.list;
    }

    /**
     * Fills the header's title objects with the title read in initData and sets this activity as
     * the click listener. If there were no extras, the title is null.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
        to.style = 40;
        to.mTitle = this.title;
        to.mListener = this;
    }

    /**
     * Stores the header it is given, overwriting the same field that findViews also sets.
     */
    public void getTitle(DzhHeader dzhHeader) {
        this.dzhHeader = dzhHeader;
    }

    public boolean OnChildClick(View v) {
        // The tag is cast to Integer, so a clicked view without an Integer tag throws here. A tag
        // of 0 closes the activity.
        int c = ((Integer) v.getTag()).intValue();
        if (c == 0) {
            finish();
        }
        // The only branch is default, so every tag, 0 included, returns false.
        switch (c) {
            default:
                return false;
        }
    }

    public void init(Bundle savedInstanceState) {
        // The order matters: initData loads the title and list, and findViews sets dzhHeader and
        // listView, before refreshView dereferences them.
        setContentView(R.layout.strategy_menu_layout);
        initData();
        findViews();
        refreshView();
    }

    private void findViews() {
        this.dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        this.listView = (ListView) findViewById(R.id.listview);
    }

    private void initData() {
        // With no extras, both the title and the list stay null, and the adapter then reports zero
        // rows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing name_Mark falls back to an empty title.
            this.title = bundle.getString("name_Mark", "");
            // This is an unchecked cast, so the extra must be an ArrayList of StrategyMenuModel.
            // Any other element type fails later, at the cast in getView.
            this.list = (ArrayList) bundle.getSerializable("list");
        }
    }

    private void refreshView() {
        this.dzhHeader.create(this, this);
        this.dzhHeader.changeLookFace(LookFace.WHITE);
        // The adapter reads the list through getMenuList on every call, so it always sees the
        // field that initData set.
        this.listView.setAdapter(new MyAdapter());
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * One Holder field is reassigned for every row; only the getView call that is running uses
         * it.
         */
        public Holder holder;

        public class Holder {
            public ImageView icon;
            public TextView explain;
            public TextView title;

            public Holder() {
            }
        }

        /**
         * Returns 0 for a null list, so the list view shows no rows and getView is not asked for
         * any.
         */
        public int getCount() {
            if (StrategyMenu.getMenuList(StrategyMenu.this) != null) {
                return StrategyMenu.getMenuList(StrategyMenu.this).size();
            }
            return 0;
        }

        public Object getItem(int position) {
            if (StrategyMenu.getMenuList(StrategyMenu.this) != null) {
                return StrategyMenu.getMenuList(StrategyMenu.this).get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            // For view recycling, a new row inflates its layout and caches its child views in a
            // Holder stored as the tag, while a recycled row reuses that Holder.
            if (view == null) {
                this.holder = new Holder();
                // Inflating with a null parent means the layout params of the item root are not
                // applied.
                view = LayoutInflater.from(StrategyMenu.this).inflate(R.layout.strategy_menu_item, null);
                this.holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
                this.holder.title = (TextView) view.findViewById(R.id.title_tv);
                this.holder.explain = (TextView) view.findViewById(R.id.explain_tv);
                view.setTag(this.holder);
            } else {
                this.holder = (Holder) view.getTag();
            }
            final StrategyMenuModel menuModel = (StrategyMenuModel) StrategyMenu.getMenuList(StrategyMenu.this).get(position);
            // Positions past 2 get -1, so the icon view is cleared.
            int iconResourceID = getIconResId(position);
            // Clearing the icon on -1 matters for recycled rows, which would otherwise keep an
            // icon from an earlier position.
            if (iconResourceID != -1) {
                this.holder.icon.setImageResource(iconResourceID);
            } else {
                this.holder.icon.setImageDrawable(null);
            }
            this.holder.title.setText(menuModel.getName());
            this.holder.explain.setText(menuModel.getDepict());
            // A new listener is set on every bind, so a recycled row acts on its current entry,
            // captured as the final menuModel.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Navigation depends on the icon field being "1". A null icon throws here, and
                    // any other value makes the click do nothing.
                    if (menuModel.getIcon().equals("1")) {
                        Bundle bundle = new Bundle();
                        // The entry name is passed under name_Mark, the same key this screen reads
                        // its own title from.
                        bundle.putString("name_Mark", menuModel.getName());
                        Intent intent = new Intent(StrategyMenu.this, NewRobotMain.class);
                        intent.putExtras(bundle);
                        StrategyMenu.this.startActivity(intent);
                    }
                }
            });
            return view;
        }

        /**
         * Maps a row position to a fixed drawable. Positions 0, 1 and 2 each get their own icon,
         * and any other position, for example 3, returns -1.
         */
        private int getIconResId(int position) {
            switch (position) {
                case 0:
                    return R.drawable.strategy_menu_0;
                case 1:
                    return R.drawable.strategy_menu_1;
                case 2:
                    return R.drawable.strategy_menu_2;
                default:
                    return -1;
            }
        }
    }
}
