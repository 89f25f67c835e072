/*
 * A drop-down picker for referrers: an AutoCompleteTextView plus an arrow button, fed a list of
 * "code,name" strings. setData stores the list as both the shown data (adapterData) and a backup
 * (backupData). ReferrerSearchAdapter renders adapterData, and its filter swaps adapterData as the
 * user types. The arrow restores the backup, and picking a row writes it into the field. setLayout
 * adds a global-layout listener on a root view that scrolls the root while the field has focus and
 * the soft keyboard covers an anchor view. init must run before setData or layout, and setLayout
 * before the field loses focus, since those paths use edtReferrer and mRoot.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DealerSearchLayout extends LinearLayout implements View.OnClickListener,
    View.OnFocusChangeListener,
        AdapterView.OnItemClickListener{

    private static final String TAG = "DealerSearchLayout";

    /**
     * Null until init inflates the layout; most public methods dereference it.
     */
    private AutoCompleteTextView edtReferrer;
    private ImageView imgArrow;
    private List<String> backupData;// 备份数据, 用来恢复提示内容
    private List<String> adapterData;
    private OnSelectItemListener mOnSelectItemListener;
    private ReferrerSearchAdapter referrerSearchAdapter;
    /**
     * Updated by onFocusChange and read by the keyboard listener, so scrolling only happens while
     * the field is focused.
     */
    private boolean mHasFocus;
    private View mRoot;
    private int flag = 0;// 软键盘弹起标志，1为已弹起并已滚动，0为未弹起
    private Context mContext;
    public DealerSearchLayout(Context context) {
        this(context,null);
    }
    public DealerSearchLayout(Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs,0);
    }
    public DealerSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so the adapter can inflate its rows after construction.
        this.mContext = context;
    }

    /**
     * 清理被选中的值
     */
    public void clearValue() {
        edtReferrer.setText("");
    }

    public AutoCompleteTextView getEdtReferrer() {
        return edtReferrer;
    }

    /**
     * 返回推荐人信息
     *
     * @return (推荐人编号,推荐人姓名)
     */
    public String getReferrerInformation() {
        // Reverse lookup by name in adapterData, the list currently shown, not backupData. For
        // entry "07,North Desk" and input "North Desk" the result is "07,North Desk". A later
        // match overwrites an earlier one.
        String name = edtReferrer.getText().toString().trim();
        String code = null;
        try {
            for (int i = 0; i < adapterData.size(); i++) {
                String data = adapterData.get(i);
                String[] list = data.split("\\,");
                // An entry without a comma throws here; the catch returns whatever code was found
                // so far.
                if (list[1].equals(name)) {
                    code = list[0];
                }
            }
        } catch (Exception e) {
            return code + "," + name;
        } catch (Throwable e) {
            return code + "," + name;
        }
        // When nothing matches, code stays null and string concatenation writes it as the text
        // "null" before the comma.
        return code + "," + name;
    }

    /**
     * 返回输入框内容
     *
     * @return 输入框内容
     */
    public String getText() {
        String Value = edtReferrer.getText().toString();
        return Value;
    }

    public void init(){
        init(R.layout.layout_dealer_search);
    }

    /**
     * Inflates into this layout and wires the field's focus and item-click callbacks and the
     * arrow's click to this object.
     */
    public void init(int resLayout) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View include = inflater.inflate(resLayout,this);
        edtReferrer = (AutoCompleteTextView) include.findViewById(R.id.edt_referrer);
        edtReferrer.setOnFocusChangeListener(this);
        edtReferrer.setOnItemClickListener(this);
        imgArrow = (ImageView) include.findViewById(R.id.img_arrow);
        imgArrow.setOnClickListener(this);
    }


    /**
     * Inner class so getCount, getView and the filter read and replace the enclosing view's
     * adapterData directly.
     */
    public class ReferrerSearchAdapter extends BaseAdapter implements Filterable {
        public ArrayFilter filter;
        @Override
        public int getCount() {
            // A null or empty list yields zero rows, so an empty drop-down shows instead of
            // failing.
            if (adapterData == null || adapterData.size() < 1) {
                return 0;
            }
            return adapterData.size();
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new ArrayFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int position) {
            if (adapterData == null || adapterData.size() < 1) {
                return null;
            }
            return adapterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View layout, ViewGroup viewGroup) {
            Holder holder = null;
            if (layout == null) {
                // Rows are inflated once and reused through the Holder tag; the icon is always
                // hidden and only the raw entry text is shown.
                layout = LayoutInflater.from(mContext).inflate(R.layout.dropdown_list_item, null);
                holder = new Holder();
                holder.text = (TextView) layout.findViewById(R.id.text);
                holder.text.setTextSize(14);
                holder.image = (ImageView) layout.findViewById(R.id.image);
                layout.setTag(holder);
            } else {
                holder = (Holder) layout.getTag();
            }
            holder.text.setText(adapterData.get(i));
            holder.image.setVisibility(View.GONE);
            return layout;
        }

        public class ArrayFilter extends Filter {
            private ArrayFilter() {
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // For any constraint this returns a new empty list, so after the field's text
                // changes the drop-down is left with no rows.
                FilterResults filterResults = new FilterResults();
                List<String> list = new ArrayList<>();
                filterResults.count = list.size();
                filterResults.values = list;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The fallback to backupData runs only when values is null; the empty list from
                // performFiltering is non-null and replaces adapterData as is.
                adapterData = (List<String>) results.values;
                if (adapterData == null) {
                    if(backupData == null){
                        adapterData = new ArrayList<>();
                    }else{
                        adapterData = backupData;
                    }
                }
                notifyDataSetChanged();
            }
        }

        public class Holder {
            public TextView text;
            public ImageView image;
        }

        /**
         * 改变提示内容加载的数组
         */
        public void setRecoveryData() {
            // Puts the full list back after filtering emptied adapterData; a no-op before setData.
            if (backupData != null) {
                adapterData = backupData;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow toggles the drop-down.
        if (edtReferrer.isPopupShowing()) {
            edtReferrer.dismissDropDown();
        } else {
            edtReferrer.showDropDown();
            // With text present, filtering may have emptied the list, so the backup is restored to
            // show every option.
            if (!TextUtils.isEmpty(edtReferrer.getText().toString())) {
                //如果通过输入找出备选之后，点击提示按钮，应该出现原列表所有的可供选择的数据
                if (referrerSearchAdapter != null) {
                    referrerSearchAdapter.setRecoveryData();
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        // Losing focus undoes any keyboard scroll and re-arms the listener; mRoot must already be
        // set by setLayout.
        if (!hasFocus) {
            mRoot.scrollTo(0, 0);
            flag = 0;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapterData == null) {
            return;
        }
        // position indexes the list currently shown, which is the same list the adapter rendered.
        String data = adapterData.get(position);
        if (mOnSelectItemListener != null) {
            // The listener may rewrite the chosen entry, for example to only its name, before it
            // becomes the field's text.
            String newData = mOnSelectItemListener.onSelectItem(data);
            edtReferrer.setText(newData);
            Editable editable = edtReferrer.getText();
            // Moves the cursor to the end of the inserted text.
            Selection.setSelection(editable, editable.length());
        } else {
            edtReferrer.setText(data);
            Editable editable = edtReferrer.getText();
            Selection.setSelection(editable, editable.length());
        }
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        mOnSelectItemListener = listener;
    }

    public interface OnSelectItemListener {

        String onSelectItem(String data);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the drop-down as wide as this whole layout, not just the text field.
        edtReferrer.setDropDownWidth(w);
    }

    /**
     * 把activity根视图的布局传入该类
     */
    public void setLayout(View root,View anchor) {
        // Stored so focus loss and scrollTo() can reset the same root's scroll.
        mRoot = root;
        controlKeyboardLayout(root,anchor);
    }

    /**
     * 监听软键盘的弹出与收起，从而改变界面布局
     *
     * @param root   最外层布局，因为我这里是在Activity中使用，所以是Activity的根布局
     * @param anchor 要对齐的UI
     */
    private void controlKeyboardLayout(final View root, final View anchor) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (mHasFocus) {
                            // 获取root在窗体的可视区域
                            Rect rect = new Rect();
                            root.getWindowVisibleDisplayFrame(rect);
                            // Height of the root hidden below the visible window frame, in pixels.
                            int rootInvisibleHeight = root.getHeight() - rect.bottom;
                            // flag 0 means not yet scrolled; once set to 1, later layouts skip
                            // rescrolling until the keyboard closes.
                            if (flag != 1) {
                                // A hidden band over 200 pixels is taken as the keyboard being
                                // shown.
                                if (rootInvisibleHeight > 200) {
                                    int[] location = new int[2];
                                    //获取view 在窗体中的位置
                                    anchor.getLocationInWindow(location);
                                    // Scrolls just enough to lift the anchor's bottom to the
                                    // visible bottom. With the anchor at y 900, height 100 and
                                    // rect.bottom 700, srollY is 300; if the anchor is already
                                    // visible the value clamps to 0.
                                    int srollY = Math.max(0, location[1] + anchor.getHeight() - rect.bottom);
                                    root.scrollTo(0, srollY);
                                    flag++;
                                }else{
                                    root.scrollTo(0, 0);
                                    flag = 0;
                                }
                            } else {
                                //键盘收起
                                if (rootInvisibleHeight <= 0) {
                                    edtReferrer.dismissDropDown();
                                    root.scrollTo(0, 0);
                                    flag = 0;
                                }
                            }
                        }
                    }
                });
    }

    public void setArrow(Drawable drawable){
        if(imgArrow!=null){
            imgArrow.setImageDrawable(drawable);
        }
    }

    /**
     * 设置提示数组
     *
     * @param data 提示数据
     */
    public void setData(List<String> data) {
        // Both fields share the caller's list reference, so backupData is the same list object the
        // adapter first shows.
        this.backupData = data;
        this.adapterData = data;
        // The first call creates and attaches the adapter; later calls only refresh it.
        if(referrerSearchAdapter == null){
            referrerSearchAdapter = new ReferrerSearchAdapter();
            edtReferrer.setAdapter(referrerSearchAdapter);
        }else{
            referrerSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置提示数组
     *
     * @param potentialData 提示数据
     */
    public void setData(String[] potentialData) {
        // Arrays.asList gives a fixed-size list backed by the array; backupData and adapterData
        // point to that same list.
        this.adapterData = Arrays.asList(potentialData);
        this.backupData = adapterData;
        if(referrerSearchAdapter == null){
            referrerSearchAdapter = new ReferrerSearchAdapter();
            edtReferrer.setAdapter(referrerSearchAdapter);
        }else{
            referrerSearchAdapter.notifyDataSetChanged();
        }
    }

    public void scrollTo() {
        // Lets callers reset the keyboard scroll and flag by hand; needs setLayout first.
        mRoot.scrollTo(0, 0);
        flag = 0;
    }

}
