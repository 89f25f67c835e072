/*
 * Edits the K-line main-chart MA switch and the order and visibility of the sub-chart indicators.
 * init copies names and states from KChartParamManager into mData. The adapter binds rows to those
 * same IndicatorData objects and writes switch changes straight into them. save, run from onPause,
 * writes the adapter's current order back as parallel name and state arrays. Rows with an empty
 * name are drawn blank and dropped by getAll, so they never reach the saved arrays.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.ui.widget.KlineIndicatorDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * K-line settings: the main-chart MA and the indicators under the chart, each with a switch
 * (shown or hidden) and a link to its parameter page (SettingMa, SettingVol, SettingMacd ...).
 * The indicators can be put in another order by dragging their handle (id {@code drag}) in the
 * {@link KlineIndicatorDragListView}. The order and the switches are saved in
 * {@link KChartParamManager} (setParamsNames / setParamsStates) when the page is left.
 */
public class SettingKlineIndicator extends BaseActivity {

    /** One indicator row: its name and whether it is shown. An empty name is a drag placeholder. */
    public static class IndicatorData {
        public String name;
        public boolean isShow;

        public IndicatorData() {
            // The no-argument form gives an empty, hidden row, which isPlaceholder treats as a
            // placeholder.
            this("", false);
        }

        public IndicatorData(String name, boolean isShow) {
            this.name = name;
            this.isShow = isShow;
        }

        public boolean isPlaceholder() {
            return TextUtils.isEmpty(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Parameter page of an indicator, or null when it has none. */
    public static Class<?> settingPageOf(String name) {
        if (name == null) {
            return null;
        }
        switch (name.toUpperCase(java.util.Locale.US)) {
            case "MA":
                return SettingMa.class;
            case "VOL":
                return SettingVol.class;
            case "MACD":
                return SettingMacd.class;
            case "KDJ":
                return SettingKdj.class;
            case "RSI":
                return SettingRsi.class;
            case "WR":
            // WR and W&R share one page, as do GAP and 缺口. An unknown name returns null, and its
            // row then shows no 参数 link.
            case "W&R":
                return SettingWr.class;
            case "DMA":
                return SettingDma.class;
            case "BIAS":
                return SettingBias.class;
            case "CCI":
                return SettingCci.class;
            case "BOLL":
                return SettingBoll.class;
            case "GAP":
            case "缺口":
                return SettingGap.class;
            default:
                return null;
        }
    }

    /** Rows of the reorderable list: drag handle, name, switch, and the parameter link. */
    public static class KlineIndicatorListAdapter extends ArrayAdapter<IndicatorData> {
        private final Context mContext;

        public KlineIndicatorListAdapter(Context context, List<IndicatorData> data) {
            super(context, 0, data);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            // A recycled view is reused only when its tag is a Row; any other view is ignored and
            // a new row is built.
            if (convertView != null && convertView.getTag() instanceof Row) {
                row = (Row) convertView.getTag();
            } else {
                row = new Row(mContext);
                row.root.setTag(row);
            }
            final IndicatorData data = getItem(position);
            boolean placeholder = data == null || data.isPlaceholder();
            row.name.setText(placeholder ? "" : data.name);
            // The old listener is removed before setChecked. Otherwise a recycled row would write
            // this row's state into the item it showed before.
            row.check.setOnCheckedChangeListener(null);
            // INVISIBLE rather than GONE keeps the checkbox's space, so the names and links of
            // placeholder rows stay aligned with the others.
            row.check.setVisibility(placeholder ? View.INVISIBLE : View.VISIBLE);
            row.check.setChecked(!placeholder && data.isShow);
            row.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (data != null) {
                        data.isShow = isChecked;
                    }
                }
            });
            final Class<?> page = placeholder ? null : settingPageOf(data.name);
            row.setting.setVisibility(page != null ? View.VISIBLE : View.INVISIBLE);
            // The click listener is set to null when there is no page, so a recycled row cannot
            // keep opening the previous item's parameter page.
            row.setting.setOnClickListener(page == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, page));
                }
            });
            return row.root;
        }

        /** The names and switches in list order. */
        public List<IndicatorData> getAll() {
            // getAll builds a fresh list in the adapter's current order. Whatever order the drag
            // list leaves in the adapter is the order save writes.
            List<IndicatorData> list = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                IndicatorData d = getItem(i);
                if (d != null && !d.isPlaceholder()) {
                    list.add(d);
                }
            }
            return list;
        }

        private static final class Row {
            final LinearLayout root;
            final ImageView drag;
            final TextView name;
            final CheckBox check;
            final TextView setting;

            Row(Context c) {
                root = new LinearLayout(c);
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.setGravity(Gravity.CENTER_VERTICAL);
                // The 12 dp padding is halved vertically, giving rows 6 dp of top and bottom
                // padding, the same as the MA row built in init.
                int pad = ScreenKit.dp(c, 12);
                root.setPadding(pad, pad / 2, pad, pad / 2);
                drag = new ImageView(c);
                drag.setId(R.id.drag);
                drag.setImageResource(android.R.drawable.ic_menu_sort_by_size);
                name = ScreenKit.text(c, "", 16, ScreenKit.textColor());
                check = new CheckBox(c);
                setting = ScreenKit.text(c, "参数", 14, 0xff3d7fe0);
                setting.setPadding(pad, 0, 0, 0);
                root.addView(drag);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.leftMargin = pad;
                root.addView(name, lp);
                root.addView(check);
                root.addView(setting);
            }
        }
    }

    private KlineIndicatorListAdapter mAdapter;
    private final List<IndicatorData> mData = new ArrayList<>();
    private CheckBox mMaSwitch;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "K线指标设置"));
        KChartParamManager manager = KChartParamManager.getInstance();

        LinearLayout maRow = new LinearLayout(this);
        maRow.setOrientation(LinearLayout.HORIZONTAL);
        maRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenKit.dp(this, 12);
        maRow.setPadding(pad, pad / 2, pad, pad / 2);
        TextView maName = ScreenKit.text(this, "主图均线 MA", 16, ScreenKit.textColor());
        maRow.addView(maName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mMaSwitch = new CheckBox(this);
        // The MA switch is read and saved on its own through getMAOn and setMAOn, separately from
        // the indicator arrays.
        mMaSwitch.setChecked(manager.getMAOn());
        maRow.addView(mMaSwitch);
        TextView maSetting = ScreenKit.text(this, "参数", 14, 0xff3d7fe0);
        maSetting.setPadding(pad, 0, 0, 0);
        maSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingKlineIndicator.this, SettingMa.class));
            }
        });
        maRow.addView(maSetting);
        page.addView(maRow);
        page.addView(ScreenKit.divider(this));
        page.addView(ScreenKit.row(this, "副图指标（拖动右侧图标左边的手柄调整顺序）"));

        // states[i] belongs to names[i]. The name list comes from getParamsNamesWithOutMA, so MA
        // never appears among the draggable rows.
        String[] names = manager.getParamsNamesWithOutMA();
        byte[] states = manager.getParamsState();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                // A missing or short state array means shown: with 5 names and 3 states, the last
                // two rows start checked. Only the byte 1 counts as shown; any other byte hides
                // the row.
                boolean show = states == null || i >= states.length || states[i] == 1;
                mData.add(new IndicatorData(names[i], show));
            }
        }
        mAdapter = new KlineIndicatorListAdapter(this, mData);
        // The adapter wraps mData itself, so switch changes land in the same objects that getAll
        // later reads.
        KlineIndicatorDragListView list = new KlineIndicatorDragListView(this, null);
        list.setAdapter(mAdapter);
        ScreenKit.fill(page, list);
        setContentView(page);
    }

    /** Saves the order and the switches. */
    void save() {
        // If save runs before init has built the adapter, it returns early and nothing is written.
        if (mAdapter == null) {
            return;
        }
        List<IndicatorData> all = mAdapter.getAll();
        String[] names = new String[all.size()];
        byte[] states = new byte[all.size()];
        for (int i = 0; i < all.size(); i++) {
            names[i] = all.get(i).name;
            // Shown is stored as 1 and hidden as 0, matching the == 1 test in init, so a save
            // followed by a reload gives back the same switches.
            states[i] = (byte) (all.get(i).isShow ? 1 : 0);
        }
        KChartParamManager manager = KChartParamManager.getInstance();
        manager.setParamsNames(names);
        manager.setParamsStates(states);
        // The MA switch is saved only if init created it; otherwise the stored MA setting is left
        // as it was.
        if (mMaSwitch != null) {
            manager.setMAOn(mMaSwitch.isChecked());
        }
    }

    @Override
    public void onPause() {
        // Saving happens on every pause, including when a parameter page such as SettingMa opens
        // on top. The current order and switches are therefore stored before that page runs.
        save();
        super.onPause();
    }
}
