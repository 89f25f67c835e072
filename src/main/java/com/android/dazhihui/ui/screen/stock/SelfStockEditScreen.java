package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DragListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Editing the watch list: tick stocks and delete them, move a stock to the top ("置顶"), or
 * drag it by its handle (id {@code move_item}) in the {@link DragListView}. Leaving the page
 * stores the new list in SelfSelectedStockManager (kept on the device), tells the pages that
 * show it (SELF_STOCK_ADD_OR_DEL broadcast) and uploads it when the user is logged in.
 */
public class SelfStockEditScreen extends BaseActivity {

    /** Rows of the edit list: tick box, name and code, "置顶" and the drag handle. */
    public static class SelfStockEditListAdapter extends ArrayAdapter<SelfStock> {
        private final Context mContext;
        private final Set<String> mChecked = new HashSet<>();
        private Runnable mOnCheckedChanged;

        public SelfStockEditListAdapter(Context context, List<SelfStock> data) {
            super(context, 0, data);
            mContext = context;
        }

        public void setOnCheckedChanged(Runnable r) {
            mOnCheckedChanged = r;
        }

        /** Puts the dragged stock back in the place of the drag placeholder. */
        public void insertLastData(SelfStock item, int position) {
            insert(item, Math.max(0, Math.min(position, getCount())));
        }

        public Set<String> getCheckedCodes() {
            return mChecked;
        }

        public void checkAll(boolean checked) {
            mChecked.clear();
            if (checked) {
                for (int i = 0; i < getCount(); i++) {
                    SelfStock s = getItem(i);
                    if (s != null && !TextUtils.isEmpty(s.getCode())) {
                        mChecked.add(s.getCode());
                    }
                }
            }
            notifyDataSetChanged();
            if (mOnCheckedChanged != null) {
                mOnCheckedChanged.run();
            }
        }

        /** The stocks in list order (without the drag placeholder). */
        public Vector<SelfStock> getStocks() {
            Vector<SelfStock> list = new Vector<>();
            for (int i = 0; i < getCount(); i++) {
                SelfStock s = getItem(i);
                if (s != null && !TextUtils.isEmpty(s.getCode())) {
                    list.add(s);
                }
            }
            return list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = ScreenKit.dp(mContext, 10);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            final SelfStock s = getItem(position);
            boolean placeholder = s == null || TextUtils.isEmpty(s.getCode());
            CheckBox box = new CheckBox(mContext);
            box.setVisibility(placeholder ? View.INVISIBLE : View.VISIBLE);
            box.setChecked(!placeholder && mChecked.contains(s.getCode()));
            box.setOnCheckedChangeListener((b, checked) -> {
                if (s == null) {
                    return;
                }
                if (checked) {
                    mChecked.add(s.getCode());
                } else {
                    mChecked.remove(s.getCode());
                }
                if (mOnCheckedChanged != null) {
                    mOnCheckedChanged.run();
                }
            });
            row.addView(box);
            TextView name = ScreenKit.text(mContext, placeholder ? "" : s.getStockName() + "\n" + s.getStockCode(),
                    15, ScreenKit.textColor());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView top = ScreenKit.text(mContext, "置顶", 14, 0xff3d7fe0);
            top.setPadding(pad, 0, pad, 0);
            top.setVisibility(placeholder || position == 0 ? View.INVISIBLE : View.VISIBLE);
            top.setOnClickListener(v -> {
                remove(s);
                insert(s, 0);
            });
            row.addView(top);
            ImageView handle = new ImageView(mContext);
            handle.setId(R.id.move_item);
            handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(handle);
            return row;
        }
    }

    private SelfStockEditListAdapter mAdapter;
    private TextView mDelete;
    private CheckBox mAll;
    private boolean mChanged;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "编辑自选"));
        List<SelfStock> stocks = new ArrayList<>(SelfSelectedStockManager.getInstance().getSelfStockVec());
        mAdapter = new SelfStockEditListAdapter(this, stocks);
        mAdapter.setOnCheckedChanged(this::updateButtons);
        DragListView list = new DragListView(this, null);
        list.setAdapter(mAdapter);
        ScreenKit.fill(page, list);

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenKit.dp(this, 10);
        bottom.setPadding(pad, pad, pad, pad);
        mAll = new CheckBox(this);
        mAll.setText("全选");
        mAll.setTextColor(ScreenKit.textColor());
        mAll.setOnClickListener(v -> mAdapter.checkAll(mAll.isChecked()));
        bottom.addView(mAll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDelete = ScreenKit.text(this, "删除", 16, 0xffe43a3a);
        mDelete.setOnClickListener(v -> deleteChecked());
        bottom.addView(mDelete);
        page.addView(ScreenKit.divider(this));
        page.addView(bottom);
        setContentView(page);
        updateButtons();
    }

    private void updateButtons() {
        int n = mAdapter.getCheckedCodes().size();
        mDelete.setText(n > 0 ? "删除(" + n + ")" : "删除");
        mDelete.setEnabled(n > 0);
    }

    private void deleteChecked() {
        Set<String> codes = new HashSet<>(mAdapter.getCheckedCodes());
        for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
            SelfStock s = mAdapter.getItem(i);
            if (s != null && codes.contains(s.getCode())) {
                mAdapter.remove(s);
            }
        }
        mAdapter.getCheckedCodes().clear();
        mAll.setChecked(false);
        mChanged = true;
        updateButtons();
    }

    /** Stores the edited list when it differs from the manager's. */
    void save() {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        Vector<SelfStock> edited = mAdapter.getStocks();
        Vector<String> before = manager.getSelfStockCodeVector();
        List<String> after = new ArrayList<>();
        for (SelfStock s : edited) {
            after.add(s.getCode());
        }
        if (!mChanged && before != null && before.equals(new Vector<>(after))) {
            return;
        }
        manager.setLocalSelfStockVector(edited);
        manager.sendSelfStockAddOrDelBroadCast();
        if (UserManager.getInstance().isLogin()) {
            manager.requestUploadSelfStock();
        }
        mChanged = false;
    }

    @Override
    public void onPause() {
        save();
        super.onPause();
    }
}
