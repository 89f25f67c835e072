/*
 * A composite input for entering a referrer code, with an autocomplete dropdown of "name,code"
 * entries, a label that shows the matched name, and an arrow that opens the list. init must run
 * first: it inflates the layout and routes the edit box's text, focus and item-click callbacks to
 * this class. setData then installs the entries and the adapter. Two lists are shared: backupData
 * keeps every entry, while adapterData holds what the dropdown shows and is replaced by the filter
 * or restored on an arrow click. setLayout optionally scrolls the page above the soft keyboard
 * while the box has focus.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * 推荐人登记组合控件
 *
 */
public class ReferrerSearchLayout extends LinearLayout implements View.OnClickListener, TextWatcher, AutoCompleteTextView.OnFocusChangeListener, AdapterView.OnItemClickListener {

    private Context mContext;

    private AutoCompleteTextView edtReferrer;//推荐人编号填写控件
    private TextView tvName;                 //显示推荐人姓名
    private ImageView imgArrow;              //箭头

    private ReferrerSearchAdapter referrerSearchAdapter;

    /**
     * Entries are "name,code" strings; this is either the full list or the last filter result, and
     * both the dropdown and the lookups read it.
     */
    private List<String> adapterData;    //实际使用的
    /**
     * The full list from setData; filtering always starts from here, so narrowing the list never
     * loses entries.
     */
    private List<String> backupData;     //备份数据

    /**
     * Captured from the inflated label in init and written back whenever the name should no longer
     * show.
     */
    private String tvNameDefaultValue;  //tvName的默认值

    /**
     * Set by onFocusChange; the keyboard layout listener does nothing while this is false.
     */
    private boolean mHasFocus; //edtReferrer是否获得焦点

    /**
     * Root view passed to setLayout; it stays null if setLayout is never called.
     */
    private View mRoot; //全布局

    /**
     * Holds only 0 or 1: it becomes 1 after the page scrolls up for the keyboard and returns to 0
     * once the page scrolls back.
     */
    private int flag=0;  //键盘弹起后的滚动状态，0为默认状态


    public ReferrerSearchLayout(Context context) {
        this(context, null);
    }

    public ReferrerSearchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReferrerSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * The label goes back to its default whenever any backup entry's code differs from the trimmed
     * text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(backupData!=null){
            for(int i=0;i<backupData.size();i++){
                String [] arr=backupData.get(i).split("\\,");
                if (!arr[1].equals(edtReferrer.getText().toString().trim())) {
                    tvName.setText(tvNameDefaultValue);
                }
            }
        }
    }


    /**
     * Clearing the text also fires afterTextChanged and filtering.
     */
    public void clearValue() {
        tvName.setText(tvNameDefaultValue);
        edtReferrer.setText("");
    }


    /**
     * @return 返回值为name，code
     */
    public String getReferrerInformation() {
        // Searches the shown entries for a code equal to the trimmed text, and the last match
        // supplies the name. With "name1,1001" shown, text " 1001 " gives "name1,1001"; text "9"
        // finds no match, so n stays null and the result is "null,9".
        String s = edtReferrer.getText().toString().trim();
        String n = null;

        // Any exception during the scan is swallowed, and the finally block still returns the name
        // found so far.
        try {
            for (int i = 0; i < adapterData.size(); i++) {
                String[] arr = adapterData.get(i).split("\\,");
                if (arr[1].equals(s)) {
                    n = arr[0];
                }
            }
        } catch (Exception e) {
        } finally {
            return n + "," + s;
        }
    }

    /**
     * 初始化使用，基本在调用setData()和setLayout()之前调用
     */
    public void init() {
        init(R.layout.layout_referrer_search);
    }

    /**
     * 初始化使用，基本在调用setData()和setLayout()之前调用
     *
     * @param rId R.layout.layout_xx
     */
    public void init(int rId) {
        //初始化
        final View view = LayoutInflater.from(mContext).inflate(rId, this);
        // Inflating with this as parent attaches the views to this layout; the ids edt_referrer,
        // tv_name and img_arrow must exist in the given layout.
        edtReferrer = view.findViewById(R.id.edt_referrer);
        edtReferrer.addTextChangedListener(this);
        edtReferrer.setOnFocusChangeListener(this);
        edtReferrer.setOnItemClickListener(this);
        tvName = view.findViewById(R.id.tv_name);
        // The label's inflated text becomes the default, and only a non-empty default also makes
        // the label open the dropdown.
        tvNameDefaultValue=tvName.getText().toString();
        if (!TextUtils.isEmpty(tvNameDefaultValue)) {
            tvName.setOnClickListener(this);
        }

        imgArrow = view.findViewById(R.id.img_arrow);
        imgArrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Shared by the arrow and possibly the label. It shows the dropdown and, if the box holds
        // text, swaps back to the full list so the popup is not limited to the last filter result.
        edtReferrer.showDropDown();

        //输入框有内容时恢复完整数据
        if (!TextUtils.isEmpty(edtReferrer.getText().toString())) {
            if (referrerSearchAdapter != null) {
                referrerSearchAdapter.setRecoveryData();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus undoes any keyboard scroll and resets the state, so the next focus starts
        // fresh.
        mHasFocus = hasFocus;
        if (!hasFocus) {
            if (mRoot != null) {
                mRoot.scrollTo(0, 0);// 滚动到默认位置
            }
            flag = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterData==null){
            return;
        }

        // Position i indexes adapterData, the filtered list on screen, not backupData.
        String[] arr = adapterData.get(i).split("\\,");

        // Only two-part entries fill the fields. setText runs before the label update because it
        // fires afterTextChanged, which may reset the label.
        if (arr.length == 2) {
            edtReferrer.setText(arr[1]);
            edtReferrer.setSelection(arr[1].length());
            tvName.setText(arr[0]);
        }
    }


   /**
    * mRoot must already be set by setLayout.
    */
   public void scrollTo(){
       mRoot.scrollTo(0, 0);// 滚动到默认位置
       flag = 0;
   }


    public void setArrow(Drawable drawable) {
        if (imgArrow != null) {
            imgArrow.setImageDrawable(drawable);
        }
    }

    /**
     * 如果布局中包含推荐人编辑框，并且点击编辑框能触发键盘弹出，建议调用该方法，用以根据键盘提供合适的布局
     *
     * @param root   可以理解为全布局
     * @param scroll 包含编辑框的区域，键盘弹起时滚动到适合填写编辑框的位置
     */
    public void setLayout(View root, View scroll) {
        mRoot = root;
        // 界面上该edt显示的位置和键盘所占位置有重叠，监听布局的变化，让界面整体上移，显示完整。
        controlKeyboardLayout(root, scroll); //重新调整在键盘弹起后的布局
    }


    /**
     * 重新调整在键盘弹起后的布局，用以显示完整。
     */
    private void controlKeyboardLayout(final View root, final View scroll) {
        // Runs on every global layout of root, for example when the keyboard opening or closing
        // changes the visible frame.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mHasFocus){
                    return;
                }

                // Keyboard height is estimated as root height minus the visible frame's bottom; a
                // root 1920 high with a visible bottom of 1100 gives 820.
                Rect r = new Rect();
                //获取当前界面可视部分
                root.getWindowVisibleDisplayFrame(r);
                //获取根布局的高度
                int screenHeight = root.getHeight();
                //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0
                int heightDifference = screenHeight - r.bottom;

                // Once scrolled, later layouts are ignored until the difference is zero or less;
                // then the dropdown closes and the page returns to the top.
                if (flag == 1){
                    if (heightDifference <= 0) {
                       edtReferrer.dismissDropDown();
                        // 滚动到默认位置
                        root.scrollTo(0, 0);
                        flag = 0;
                    }
                    return;
                }
                // Differences above 200 count as an open keyboard. The page scrolls by the scroll
                // view's bottom minus the visible bottom: a view at y 1000 that is 300 high, with
                // a visible bottom of 1100, scrolls up 200.
                if (heightDifference > 200) {
                    // 获取view的坐标
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int right = location[1] + scroll.getHeight();
                    // 计算出view的底部到键盘顶部的距离
                    int leftSpace = right - r.bottom;
                    // 界面滚动相应高度
                    root.scrollTo(0, leftSpace);
                    flag++;
                } else {
                    // 滚动到默认位置
                    root.scrollTo(0, 0);
                    flag = 0;
                }


            }
        });
    }

    /**
     * @param data 字符串数组，每条数据格式为name,id
     */

    public void setData(String[] data) {

        // Arrays.asList wraps the array without copying, and the list cannot change size;
        // edtReferrer must already exist from init.
        backupData = Arrays.asList(data);     //备份数据
        adapterData = backupData;

        // The adapter is created and attached once; later calls only notify, and the adapter reads
        // the new lists through the outer fields.
        if (referrerSearchAdapter == null) {
            referrerSearchAdapter = new ReferrerSearchAdapter();
            edtReferrer.setAdapter(referrerSearchAdapter);
        } else {
            referrerSearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the outer adapterData directly, so content changes by swapping that field and calling
     * notify.
     */
    public class ReferrerSearchAdapter extends BaseAdapter implements Filterable {

        public ArrayFilter arrayFilter;

        @Override
        public int getCount() {
            if (adapterData == null || adapterData.size() < 1) {
                return 0;
            }
            return adapterData.size();
        }

        @Override
        public Object getItem(int i) {
            if (adapterData == null || adapterData.size() < 1) {
                return null;
            }
            return adapterData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Rows are inflated once and their views cached in a Holder via the tag, then
                // reused when rows are recycled.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_list_item, null);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Shows "name,code" as name and code separated by two spaces; the image is always
            // hidden.
            holder.textView.setText(adapterData.get(position).replace(",", "  "));
            holder.imageView.setVisibility(View.GONE);
            return convertView;
        }



        @Override
        public Filter getFilter() {
            if (arrayFilter == null) {
                arrayFilter = new ArrayFilter();
            }
            return arrayFilter;
        }

        /**
         * Restores the full list after a filter has narrowed it; does nothing before setData.
         */
        public void setRecoveryData(){
            if(backupData!=null){
                adapterData = backupData;
                notifyDataSetChanged();
            }
        }


        public class Holder {
            public TextView textView;
            public ImageView imageView;
        }

        public class ArrayFilter extends Filter {
            private ArrayFilter() {
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                // Runs on a worker thread, as Filter does. It keeps backup entries that contain
                // the typed text anywhere, so names and codes both match; "10" keeps "name1,1001".
                FilterResults filterResults = new FilterResults();
                List<String> tempList = new ArrayList<>();

                if (backupData != null) {
                    for (int i = 0; i < backupData.size(); i++) {
                        if (backupData.get(i).contains(constraint)) {
                            tempList.add(backupData.get(i));
                        }
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the UI thread. The result replaces adapterData, which falls back to the
                // full list or an empty list if no values come back.
                adapterData = (List<String>) filterResults.values;


                if (adapterData == null) {
                    if (backupData == null) {
                        adapterData = new ArrayList<>();
                    } else {
                        adapterData = backupData;
                    }

                }


                notifyDataSetChanged();
            }
        }
    }


}
