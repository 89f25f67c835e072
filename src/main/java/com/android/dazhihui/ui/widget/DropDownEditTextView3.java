/*
 * A RelativeLayout that pairs a text view with an arrow image, which opens a popup list of strings
 * for picking one value. init builds the popup's content, its ListView and the inner
 * MyListAdapter. openPopupWindow creates the window itself on the first open, sized to this view's
 * width, shows it below the view and dims the background. The list reads dataList, which
 * setDropDownListData sets; mCurrentPosition and the adapter's curPosition both hold the selection
 * and are set together. Picking a row sets the text, closes the popup and calls itemChangeListener
 * only if the position changed.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvetor.common.baseui.R;

import java.util.ArrayList;

public class DropDownEditTextView3 extends RelativeLayout {

    private CustomTextView mTextView;

    /**
     * 下拉菜单列表
     */
    private ArrayList<String> dataList = null;
    /**
     * The text view's full color state list from the layout, restored by setEditable(true).
     */
    private ColorStateList mEditTextColor;
    private PopupWindow mPopupWindow = null;

    private ImageView mImageView;

    private View mPopupView;

    private MyListAdapter mMyListAdapter;

    private Context mContext;

    /**
     * Index of the selected entry, or -1 when none is selected.
     */
    private int mCurrentPosition = -1;

    private RelativeLayout mRl;

    /**
     * 文本改变监听
     */
    public AddTextChangedListener textChangedListener;
    /**
     * item改变监听
     */
    public OnItemChangeListener itemChangeListener;

    /**
     * listItem图片点击监听
     */
    public OnListItemImageClickListener listItemImageClickListener;

    /**
     * Shows the per-row image in the popup; clicking that image goes to
     * listItemImageClickListener.
     */
    public boolean canDelItem = false;

    private ListView listView;

    public DropDownEditTextView3(Context context) {
        super(context);
        // init runs before mContext is set, so init must not use mContext; the adapter reads it
        // only later, when rows are rendered.
        init();
        this.mContext = context;
    }

    public DropDownEditTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.mContext = context;
    }

    public DropDownEditTextView3(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.mContext = context;
    }

    /**
     * Inflates the layout into this view, keeps its children and sets up the arrow click and the
     * row clicks. mMyListAdapter is created after the arrow listener is registered, but that
     * listener reads it only on a later click.
     */
    private void init() {
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(
                        R.layout.torvetor_commonui_dropet_trade_edit_selecter3,
                        this);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mTextView = (CustomTextView) findViewById(R.id.textView);

        mEditTextColor = mTextView.getTextColors();

        mImageView = (ImageView) findViewById(R.id.btn_select);
        mImageView.setImageResource(R.drawable.torvetor_commonui_dropet_dropdown);

        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The arrow toggles the popup and does nothing while the list is empty.
                if (mMyListAdapter.getCount() > 0) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        showPopupWindow(DropDownEditTextView3.this);
                    }
                }
            }
        });

        mMyListAdapter = new MyListAdapter();
        mPopupView = LayoutInflater.from(getContext()).inflate(
                R.layout.torvetor_commonui_dropet_dropdown_edittext_popup, null);
        listView = (ListView) mPopupView.findViewById(R.id.dropdown_listview);
        listView.setAdapter(mMyListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is stored in both the view and the adapter before the listener
                // fires, so listeners see the new selection. Picking the current row again does
                // not call the listener.
                String current_content = (String) getDataListOf(
                        DropDownEditTextView3.this).get(position);
                getTextView(DropDownEditTextView3.this).setText(current_content);
                if (getPopupWindow(DropDownEditTextView3.this) != null) {
                    getPopupWindow(DropDownEditTextView3.this).dismiss();
                }
                boolean changed;
                if (position != getCurrentPosition(DropDownEditTextView3.this)) {
                    changed = true;
                } else {
                    changed = false;
                }
                setCurrentPosition(DropDownEditTextView3.this, position);
                getMyListAdapter(DropDownEditTextView3.this).setCurPosition(
                        position);
                if (itemChangeListener != null && changed) {
                    itemChangeListener.onItemChange(current_content, position);
                }
            }
        });
    }

    /**
     * 设置能否下拉
     */
    private void setCanDropDown(boolean canDropDown) {
        // GONE rather than INVISIBLE, so the hidden arrow takes no space.
        if (canDropDown) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开
     */
    private void openPopupWindow() {
        if (mPopupWindow == null) {
            // Created once, with the width this view has at that first open. The third argument
            // makes it focusable; the transparent background together with outside-touchable lets
            // a touch outside close it.
            mPopupWindow = new PopupWindow(mPopupView, getWidth(),
                    LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }
        if (mMyListAdapter.getCount() != 0) {
            // Refreshes rows and the highlight before showing. Dimming comes after showAsDropDown
            // because the popup's window must be attached before it can be updated.
            mMyListAdapter.notifyDataSetChanged();
            mPopupWindow.showAsDropDown(this);
            dimBackground(mPopupWindow, 0.35f);
        }
    }

    /**
     * 清空选中的文本
     */
    public void clearCurrentText() {
        // Keeps dataList, so the arrow still opens the same list.
        mTextView.setText("");
        mCurrentPosition = -1;
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // With dataList null the adapter count is 0, so the arrow click and openPopupWindow do
        // nothing.
        dataList = null;
        mTextView.setText("");
        mCurrentPosition = -1;
    }

    /**
     * 获取文本内容
     */
    public String getCurrentItem() {
        // Returns the shown text, which after setText can be a string that is not in dataList.
        return mTextView.getText().toString();
    }

    /**
     * 获取数据集
     */
    public ArrayList<String> getDataList() {
        return dataList;
    }

    /**
     * 获取item改变监听
     */
    public OnItemChangeListener getOnItemChangeListener() {
        return itemChangeListener;
    }

    /**
     * 获取当前选中位置
     */
    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    /**
     * 添加文本改变监听
     */
    public void setAddTextChangedListener(
            AddTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public void setCanDelItem(boolean canDel) {
        canDelItem = canDel;
    }

    /**
     * 设置当前位置
     */
    public void setCurrentPositon(int position) {
        // Updates the stored index and the adapter highlight, but does not change the shown text
        // or notify listeners.
        this.mCurrentPosition = position;
        mMyListAdapter.setCurPosition(position);
    }

    /**
     * 设置数据集
     */
    public void setDropDownListData(ArrayList<String> list,
                                    int defaultPosition, boolean withItemChangeListener) {
        // The list is kept by reference, and openPopupWindow refreshes the adapter, so later
        // changes to the list show on the next open. For a non-empty list, defaultPosition must be
        // within 0..size-1 or list.get throws. A null or empty list clears the text and selection
        // but leaves the arrow as it was.
        this.dataList = list;
        if (list == null || list.size() == 0) {
            mTextView.setText("");
            mCurrentPosition = -1;
        } else {
            setCanDropDown(true);
            mCurrentPosition = defaultPosition;
            mMyListAdapter.setCurPosition(defaultPosition);
            mTextView.setText(list.get(defaultPosition));
            // The listener is called when withItemChangeListener is true, even if the position did
            // not change.
            if (itemChangeListener != null && withItemChangeListener) {
                itemChangeListener.onItemChange(list.get(defaultPosition),
                        defaultPosition);
            }
        }
        // Any open popup is closed so that it does not keep showing the old rows.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置是否可输入状态
     */
    public void setEditable(boolean isInputMode) {
        // When not editable, the text gets one fixed color, the default of the saved list, so
        // state-dependent colors no longer apply.
        if (isInputMode) {
            mTextView.setTextColor(mEditTextColor);
        } else {
            mTextView.setTextColor(mEditTextColor.getDefaultColor());
        }
        mTextView.setEnabled(isInputMode);
    }

    /**
     * 设置大的文字样式
     */
    public void setLarge() {
        RelativeLayout.LayoutParams params = (LayoutParams) mTextView
                .getLayoutParams();
        // Aligns the text view to the parent's right edge, centers its text and sets size 20 in
        // scaled pixels, the unit of the one-argument setTextSize.
        params.addRule(ALIGN_PARENT_RIGHT);
        mTextView.setLayoutParams(params);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(20);
    }

    public void setNoFrame() {
        // Replaces the inner layout's background with torvetor_commonui_dropet_bg2.
        mRl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.torvetor_commonui_dropet_bg2));
    }

    /**
     * 设置item改变监听
     */
    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * 设置ListItemImage图片改变监听
     */
    public void setOnListItemImageClickListener(
            OnListItemImageClickListener listItemImageClickListener) {
        this.listItemImageClickListener = listItemImageClickListener;
    }

    /**
     * 设置文本内容
     */
    public void setText(String message) {
        // For a fixed value: hides the arrow and leaves dataList and the selection unchanged.
        setCanDropDown(false);
        mTextView.setText(message);
    }

    /**
     * 把字符以密码的形式显示
     */
    public void setTransformationMethod(TransformationMethod method) {
        // Guards the case where the text view has not been found.
        if (mTextView != null) {
            mTextView.setTransformationMethod(method);
        }
    }

    public interface AddTextChangedListener {
        public abstract void onTextChanged(CharSequence s, int start,
                                           int before, int count);
    }// end AddTextChangedListener

    public interface OnItemChangeListener {
        public abstract void onItemChange(String value, int currentPosition);
    }// end OnItemChangeListener

    public interface OnListItemImageClickListener {
        public abstract void onItemImageClick(String value);
    }// end OnListItemImageClickListener

    /**
     * Reads dataList through the outer instance on every call; the count is 0 for a null or empty
     * list.
     */
    public class MyListAdapter extends BaseAdapter {

        public void setCurPosition(int curPosition) {
            this.curPosition = curPosition;
        }

        /**
         * Highlighted row; it is 0 until set, so the first row is highlighted by default.
         */
        private int curPosition = 0;

        @Override
        public int getCount() {
            if (getDataListOf(DropDownEditTextView3.this) == null
                    || getDataListOf(DropDownEditTextView3.this).size() < 1) {
                return 0;
            }
            return getDataListOf(DropDownEditTextView3.this).size();
        }

        @Override
        public Object getItem(int index) {
            if (getDataListOf(DropDownEditTextView3.this) == null
                    || getDataListOf(DropDownEditTextView3.this).size() < 1) {
                return null;
            }
            // index is not range-checked here.
            return getDataListOf(DropDownEditTextView3.this).get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder = null;
            // Reuses convertView and its Holder when the list passes in a recycled row, and
            // inflates a new row only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        getOwnerContext(DropDownEditTextView3.this)).inflate(
                        R.layout.torvetor_commonui_dropet_dropdown_list_item,
                        null);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);

                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textView.setText((CharSequence) getDataListOf(DropDownEditTextView3.this).get(
                    position));
            // The selected row gets color 0xFF3572F1 and the others opaque black. The color is set
            // on every bind because a recycled view keeps its old color.
            if (curPosition == position) {
                holder.textView.setTextColor(0xFF3572F1);
            } else {
                holder.textView.setTextColor(0xFF000000);
            }

            if (DropDownEditTextView3.this.canDelItem) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so the captured position matches the row now
            // shown. The click reports that row's string and then closes the popup.
            holder.imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DropDownEditTextView3.this.listItemImageClickListener != null) {
                        DropDownEditTextView3.this.listItemImageClickListener
                                .onItemImageClick((String) getDataListOf(DropDownEditTextView3.this).get(
                                        position));
                    }
                    if (getPopupWindow(DropDownEditTextView3.this) != null
                            && getPopupWindow(DropDownEditTextView3.this).isShowing()) {
                        getPopupWindow(DropDownEditTextView3.this).dismiss();
                    }
                }
            });
            return convertView;
        }

        public class Holder {
            public TextView textView;
            public ImageView imageView;
        }
    }

    /**
     * 设置背景变暗
     */
    private void dimBackground(final PopupWindow popupWindow, float f) {
        ViewParent container;
        // On M and later the content view's grandparent is taken, on earlier versions its parent.
        // FLAG_DIM_BEHIND is added with dimAmount f (0.35 from openPopupWindow) and applied
        // through updateViewLayout. If that ancestor is not a View, the content view's own layout
        // params are updated instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container = popupWindow.getContentView().getParent()
                    .getParent();
        } else {
            container = popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (container instanceof View) {
            View containerView = (View) container;
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) containerView
                    .getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = f;
            wm.updateViewLayout(containerView, p);
        } else {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWindow
                    .getContentView().getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = f;
            wm.updateViewLayout(popupWindow.getContentView(), p);
        }
    }

    /**
     * 获取所有data数据
     */
    public static ArrayList getDataListOf(DropDownEditTextView3 parent) {
        // Returns the list by reference; it is null before setDropDownListData gets a list, and
        // again after clearData.
        return parent.dataList;
    }

    /**
     * mCurrentPosition赋值
     */
    public static int setCurrentPosition(DropDownEditTextView3 parent,
                                         int position) {
        // Writes only the view's index; callers also set the adapter's curPosition so the
        // highlight matches. Returns the given position.
        parent.mCurrentPosition = position;
        return position;
    }

    /**
     * 获取mCurrentPosition
     */
    public static int getCurrentPosition(DropDownEditTextView3 parent) {
        return parent.mCurrentPosition;
    }

    /**
     * 获取mPopupWindow
     */
    public static PopupWindow getPopupWindow(DropDownEditTextView3 parent) {
        return parent.mPopupWindow;
    }

    /**
     * 获取mTextView
     */
    public static CustomTextView getTextView(DropDownEditTextView3 parent) {
        return parent.mTextView;
    }

    /**
     * 获取上下文ownerContext
     */
    public static Context getOwnerContext(DropDownEditTextView3 parent) {
        return parent.mContext;
    }

    /**
     * 获取MyListAdapter
     */
    public static MyListAdapter getMyListAdapter(DropDownEditTextView3 parent) {
        return parent.mMyListAdapter;
    }

    /**
     * 显示mPopupWindow
     */
    public static void showPopupWindow(DropDownEditTextView3 parent) {
        // Also reached from the arrow click; it shows nothing when the list is empty.
        parent.openPopupWindow();
    }
}
