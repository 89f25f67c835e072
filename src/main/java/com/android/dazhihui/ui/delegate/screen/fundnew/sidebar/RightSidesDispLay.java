/*
 * Builds the drawer in code: a scrolling column of choice groups above a row of the two buttons.
 * addData parses each server row into a field key, an optional title and code:name options, and
 * adds a title with a horizontal line of check boxes, kept in groups by field and then by code. 确定
 * gathers the checked codes per field through getSelection, hands the list to MyCallBack and then
 * asks CloseMenuCallBack to close; each callback is skipped when it is not set. Groups and options
 * keep the order they were added in, since both maps are LinkedHashMap.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter panel of the fund product list (the right-hand drawer). Each menu row of the server
 * ("field,title,code:name,code:name,...") becomes a group of choices; 重置 clears them, 确定 hands
 * the chosen codes per field ("code,code,") to MyCallBack and closes the panel.
 */
public class RightSidesDispLay extends LinearLayout {

    public interface CloseMenuCallBack {
        void setupCloseMean();
    }

    public interface MyCallBack {
        void query(List<HashMap<String, String>> list);
    }

    private CloseMenuCallBack closeMenuCallBack;
    private MyCallBack myCallBack;
    /**
     * Column of group titles and check box lines, inside the scroll view.
     */
    private final LinearLayout groupsLayout;
    /** field -> (code -> check box) */
    private final Map<String, Map<String, CheckBox>> groups = new LinkedHashMap<String, Map<String, CheckBox>>();

    public RightSidesDispLay(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        groupsLayout = new LinearLayout(context);
        groupsLayout.setOrientation(VERTICAL);
        int pad = dp(12);
        groupsLayout.setPadding(pad, pad, pad, pad);
        scrollView.addView(groupsLayout);
        // Height 0 with weight 1 lets the scroll area take all the height the button row leaves.
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        Button reset = new Button(context);
        reset.setText("重置");
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only unchecks the boxes; no callback is called until 确定.
                for (Map<String, CheckBox> group : groups.values()) {
                    for (CheckBox box : group.values()) {
                        box.setChecked(false);
                    }
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is handed over before the panel is asked to close.
                if (myCallBack != null) {
                    myCallBack.query(getSelection());
                }
                if (closeMenuCallBack != null) {
                    closeMenuCallBack.setupCloseMean();
                }
            }
        });
        buttons.addView(reset, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCloseMenuCallBack(CloseMenuCallBack callBack) {
        this.closeMenuCallBack = callBack;
    }

    public void setMyCallBack(MyCallBack callBack) {
        this.myCallBack = callBack;
    }

    /** Builds the choice groups from the menu rows; a field already shown is not added again. */
    public void addData(List<String> rows) {
        if (rows == null) {
            return;
        }
        for (String row : rows) {
            // E.g. "1234,类型,1:股票,2:债券" gives field "1234", title "类型" and the options (1, 股票) and
            // (2, 债券); parts without a colon after the first two are ignored.
            String[] parts = row.split(",");
            String field = null;
            String title = null;
            List<String[]> options = new ArrayList<String[]>();
            for (String part : parts) {
                String p = part.trim();
                int colon = p.indexOf(':');
                // A colon after at least one character marks an option, split at the first colon,
                // so the name may itself hold colons; a part that starts with a colon counts as
                // plain text.
                if (colon > 0) {
                    options.add(new String[]{p.substring(0, colon), p.substring(colon + 1)});
                } else if (field == null) {
                    field = p;
                } else if (title == null) {
                    title = p;
                }
            }
            // Rows with no field, no options, or a field already shown are skipped, so calling
            // addData again with the same rows adds nothing.
            if (field == null || field.length() == 0 || options.isEmpty() || groups.containsKey(field)) {
                continue;
            }
            TextView titleView = new TextView(getContext());
            // Without a title part the field key is shown as the title.
            titleView.setText(title != null ? title : field);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setPadding(0, dp(8), 0, dp(4));
            groupsLayout.addView(titleView);

            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            Map<String, CheckBox> group = new LinkedHashMap<String, CheckBox>();
            for (String[] option : options) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option[1]);
                line.addView(box);
                group.put(option[0], box);
            }
            scroll.addView(line);
            groupsLayout.addView(scroll);
            groups.put(field, group);
        }
    }

    /** The chosen codes of each field, "code,code," (empty when nothing of the field is chosen). */
    private List<HashMap<String, String>> getSelection() {
        // One single-entry map per group, in group order, even when nothing is chosen: with codes
        // 1 and 2 checked in field "1234" it holds "1234" -> "1,2,", and with none it holds "1234"
        // -> "".
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (Map.Entry<String, Map<String, CheckBox>> group : groups.entrySet()) {
            StringBuilder codes = new StringBuilder();
            for (Map.Entry<String, CheckBox> option : group.getValue().entrySet()) {
                if (option.getValue().isChecked()) {
                    codes.append(option.getKey()).append(',');
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(group.getKey(), codes.toString());
            list.add(map);
        }
        return list;
    }

    private int dp(int value) {
        // Turns dp into pixels for this screen, e.g. 12 dp is 36 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
