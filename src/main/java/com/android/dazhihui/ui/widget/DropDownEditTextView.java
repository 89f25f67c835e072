/*
 * A RelativeLayout that pairs an EditText with a drop button and lets the user fill the text from
 * a list of strings. The list appears either as a dimmed PopupWindow below the view or, when the
 * elder flag is set, as a BottomDialog holding a WheelPicker. Both paths write the chosen string
 * into the EditText, keep realPosition and mCurrentPosition in step, empty an optional target
 * EditText when the choice moves, and report to the change and select listeners. Every text change
 * refits the font size to the EditText's width and caches the result per string in map. The list
 * must be installed with setDropDownListData or setElderDropDownListData before either picker has
 * rows, and setShowElderType must come before setElderDialogAttr. Static accessors at the end read
 * and write the private state from outside.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.torvetor.common.baseui.R;

import torvetor.api.push.PushManagerApi;
import torvetor.baseui.bottomdialog.BottomDialog;
import torvetor.baseui.wheelpick.WheelPicker;
import torvetor.util.CommonClickListener;
import torvetor.util.CommonViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带弹窗提示的输入框组件
 */

public class DropDownEditTextView extends RelativeLayout {

    /**
     * Root container from the inflated layout; setNoFrame swaps its background.
     */
    private RelativeLayout mRl;

    /*输入框*/
    private EditText mEditText;

    /**
     * Picks the picker: true routes the drop button to the bottom wheel dialog, false to the popup
     * list. It also makes setCurrentItem, setCurrentPositon and setElderDialogAttr act on the
     * wheel.
     */
    private boolean showElderTypeDialog = false;
    /*长辈版选项框*/
    private BottomDialog mElderBtmDialog = null;
    private WheelPicker mElderWheel = null;               // 弹框时显示的轮 数据
    /**
     * This title, the wheel above and both images below are assigned inside the dialog's bindView
     * callback in initElderView.
     */
    private TextView mElderTvTitle = null;
    private ImageView mElderLeftImage = null;
    private ImageView mElderRightImage = null;

    /*PopupWindow*/
    private PopupWindow mPopupWindow = null;
    /**
     * ListView inside mPopupView, fed by mMyListAdapter; it is built once in init and reused by
     * every popup opening.
     */
    private ListView listView;
    private MyListAdapter mMyListAdapter;
    /**
     * Content of the popup, inflated with no parent so the PopupWindow can host it.
     */
    private View mPopupView;

    /**
     * Selection before the last popup pick, or -1 after setDestET; compared with mCurrentPosition
     * to decide whether destET is emptied.
     */
    private int mPrePosition = -1;

    /**
     * Maps each displayed string to the pixel size refitText chose for it. onDraw refits only
     * strings missing here, so a later width change needs updateText.
     */
    private Map<String, Float> map = new HashMap<String, Float>();
    /**
     * Pixel size refitText starts from; read after the style attributes are applied, and replaced
     * by setLarge.
     */
    private float mBaseTextSize;

    /*选中项改变时清空的目标输入框*/
    private EditText destET;

    /*自定义属性*/
    private String etHintStr;

    /**
     * Sizes are in pixels as returned by getDimension. A 0 here, in the colors or in the resource
     * id below is the default passed when the attribute is absent, and processEtAttr then leaves
     * the layout's value.
     */
    private float etHintSize;
    private float etSize;
    private int etColor;
    private int etHintColor;
    private int etCursorBgId;

    /**
     * 是否存在直接删除按钮
     */
    public boolean canDelItem = false;

    /**
     * Called with the chosen string and its index in the data list.
     */
    public interface OnItemChangeListener {
        public void onItemChange(String currentItem, int position);
    }

    /**
     * Both listeners get the same arguments. From the popup they fire only when the index changes,
     * from the wheel on every confirmation, and the drop button on a one-item list notifies only
     * itemSelectListener.
     */
    public OnItemChangeListener itemChangeListener;
    public OnItemChangeListener itemSelectListener;

    /**
     * Receives the text of the item whose delete image (popup) or close control (wheel) was
     * tapped; the widget itself does not change the list.
     */
    public interface OnListItemImageClickListener {
        public void onItemImageClick(String delItemTxt);
    }

    public OnListItemImageClickListener imageClickListener;

    /*数据源、输出位置*/
    private ArrayList<String> dataList = null;
    /**
     * Index of the shown item, -1 when nothing is chosen. Every selection path sets it together
     * with mCurrentPosition, while setCurrentPositon moves only mCurrentPosition.
     */
    private int realPosition = -1;

    /*下拉框*/
    private ImageView mImageView;
    /**
     * Read from the inflated EditText before processEtAttr runs, so it holds the layout's colors
     * rather than edit_text_color; setEditable restores from it.
     */
    private ColorStateList mEditTextColor;

    // 记录选中索引
    private int mCurrentPosition = -1;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 刷新
     */
    private void refitText(int width) {
        // Before the first layout the width is 0, so the call returns without a map entry for the
        // text, which lets onDraw try again.
        if (width <= 0)
            return;
        int availableWidth = width - mEditText.getPaddingLeft() - mEditText.getPaddingRight();
        // Measured on a copy so trial sizes don't touch the visible EditText until the final size
        // is chosen.
        TextPaint textPaint = new TextPaint(mEditText.getPaint());

        float trySize = mBaseTextSize;
        textPaint.setTextSize(trySize);
        // Shrinks by 1px per step, re-measuring with a copy of the EditText's paint, until the text
        // fits inside the width minus padding or the size reaches 11sp. For example, 48px text
        // measuring 340px against 300px available tries 47, 46, and so on until it fits. Because
        // it starts from the base size, shorter text grows back.
        while (textPaint.measureText(mEditText.getText().toString()) > availableWidth) {
            trySize -= 1;
            textPaint.setTextSize(trySize);
            if (trySize <= ConvertUtils.sp2px(11)) {
                break;
            }
        }
        // The result is applied in pixels and cached under the exact text it was measured for.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        map.put(mEditText.getText().toString(), trySize);
    }

    /**
     * All three constructors keep the context in mContext, which the list adapter inflates rows
     * with, and pass the attributes, or null, to init.
     */
    public DropDownEditTextView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public DropDownEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public DropDownEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Reads the styled attributes, inflates the layout into this view, applies the attributes,
     * then wires the drop button, the popup list and the text watcher before building the elder
     * dialog.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The 0 defaults passed below act as the "not set" markers processEtAttr checks.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dropDownEditTextAttr);
            if (a != null) {
                etHintStr = a.getString(R.styleable.dropDownEditTextAttr_hint);
                etHintSize = a.getDimension(R.styleable.dropDownEditTextAttr_hint_text_size, 0);
                etSize = a.getDimension(R.styleable.dropDownEditTextAttr_edit_text_size, 0);
                etColor = a.getColor(R.styleable.dropDownEditTextAttr_edit_text_color, 0);
                etHintColor = a.getColor(R.styleable.dropDownEditTextAttr_hint_text_color, 0);
                etCursorBgId = a.getResourceId(R.styleable.dropDownEditTextAttr_edit_cursor_bg, 0);
                // All values must be read before recycle returns the array to the pool.
                a.recycle();
            }
        }
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.torvetor_commonui_dropet_trade_edit_selecter, this);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mEditText = (EditText) findViewById(R.id.edittext);
        mEditTextColor = mEditText.getTextColors();

        /*处理自定义属性 -----S*/
        processEtAttr();
        // Read after processEtAttr so an edit_text_size attribute becomes the size refitText
        // starts from.
        mBaseTextSize = mEditText.getTextSize();
        /*------------------ E*/

        mImageView = (ImageView) findViewById(R.id.btn_select);
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Elder mode opens the wheel only for two or more items; with one or none the
                // button does nothing.
                if (showElderTypeDialog) {
                    if (getDataList() != null && getDataList().size() > 1) {
                        showElderDialog();
                    }
                } else {
                    if (mMyListAdapter.getCount()>0) {
                        // A second tap while the popup is showing closes it.
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        } else {
                            // Hides the keyboard first, then shows the list below this view.
                            if (mMyListAdapter.getCount() > 1) {
                                hideSoftKeyBoard();
                                openPopupWindow();
                            } else if (mMyListAdapter.getCount() == 1) {
                                if (itemSelectListener != null) {
                                    itemSelectListener.onItemChange(getDataList().get(0),0);
                                }
                            }
                        }
                    }
                }
            }

        });

        mMyListAdapter = new MyListAdapter();
        mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.torvetor_commonui_dropet_dropdown_edittext_popup, null);
        listView = (ListView) mPopupView.findViewById(R.id.dropdown_listview);
        listView.setAdapter(mMyListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly, matching the adapter, which reads the same
                // list.
                String tempStr = getDataList().get(position);
                mEditText.setText(tempStr);

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                if (position != realPosition) {
                    realPosition = position;
                }

                /*判断位置是否改变*/
                boolean posChanged = false;
                // Taken against the selection before this click, so picking the already chosen
                // item sets the text and closes the popup but notifies no listener.
                if (position != mCurrentPosition) {
                    posChanged = true;
                }

                /**
                 * 记下选择位置 position
                 */
                mPrePosition = mCurrentPosition;
                mCurrentPosition = position;
                mMyListAdapter.setCurPosition(position);

                // mPrePosition was just set from the old selection, so this is true exactly when
                // posChanged is, and a different choice empties destET.
                if (mPrePosition != mCurrentPosition) {
                    if (DropDownEditTextView.this.destET != null) {
                        DropDownEditTextView.this.destET.setText("");
                    }
                }

                /**
                 * 回调选择变化
                 */
                if (itemChangeListener != null && posChanged) {
                    itemChangeListener.onItemChange(tempStr, position);
                }

                if (itemSelectListener != null && posChanged) {
                    itemSelectListener.onItemChange(tempStr, position);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read on each change, so the listener can be set any time after
                // construction.
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, typed or set by a selection, refits using the current width.
                refitText(mEditText.getWidth());
            }
        });

        initElderView();
    }

    private void initElderView() {
        // The views are looked up in the bindView callback, and the calls after build use
        // mElderWheel on the premise that it is assigned by then. Any dismissal puts the wheel
        // back to row 0, and showElderDialog sets the row again on the next opening.
        mElderBtmDialog = new BottomDialog.Builder(mContext, R.layout.torvetor_commonui_wheelpicker)
                .bindView(view -> {
                    mElderWheel = (WheelPicker) view.findViewById(R.id.wheelPicker);
                    mElderTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    mElderLeftImage = (ImageView) view.findViewById(R.id.imageDrop);
                    mElderRightImage = (ImageView) view.findViewById(R.id.imageChoose);
                })
                .setDismissListener(dialog -> mElderWheel.setSelectedItemPosition(0))
                .build();

        //设置是否支持幕布效果
        mElderWheel.setCurtain(true);
        //设置幕布颜色
        mElderWheel.setCurtainColor(ContextCompat.getColor(mContext, R.color.color_F7F7FC));
        //大气特效
        mElderWheel.setAtmospheric(true);
        //设置item移除监听器
        mElderWheel.setOnItemCloseListener((picker, view, position) -> {
            // The position comes from the wheel, so it is checked against the current list size
            // before indexing.
            if (imageClickListener != null && position < dataList.size()) {
                imageClickListener.onItemImageClick(dataList.get(position));
            }
            hideDialog();
        });

        //设置item点击监听器
        mElderWheel.setOnItemClickListener((picker, view, position) -> {
            // Reads the wheel's current row rather than the clicked position, then commits it the
            // same way the confirm image in setElderDialogAttr does.
            realPosition = mElderWheel.getCurrentItemPosition();
            mCurrentPosition = realPosition;
            mEditText.setText(dataList.get(realPosition));
            // This path does not update mPrePosition, so it still holds the last popup choice or
            // the -1 from setDestET; after setDestET every wheel confirmation empties destET.
            if (mPrePosition != mCurrentPosition && destET != null) {
                destET.setText("");
            }

            // Unlike the popup, both listeners fire even when the same item is confirmed again.
            if (itemChangeListener != null) {
                itemChangeListener.onItemChange(dataList.get(mCurrentPosition), mCurrentPosition);
            }
            if (itemSelectListener != null) {
                itemSelectListener.onItemChange(dataList.get(mCurrentPosition), mCurrentPosition);
            }
            hideDialog();
        });
    }

    /**
     * 展示长辈版选择对话框
     */
    public void showElderDialog() {
        //设置数据项
        ArrayList<String> data = dataList;
        // The wheel gets the same list object; dataList must be non-null here.
        mElderWheel.setData(data);
        int currentPos = 0;
        // Preselects the first item that starts with the current text, or row 0 if none does. For
        // example, text "AB" against ["A", "ABC", "ABD"] preselects row 1.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).startsWith(mEditText.getText().toString())) {
                    currentPos = i;
                    break;
                }
            }
        }
        mElderWheel.setSelectedItemPosition(currentPos);
        mElderBtmDialog.getBuilder().setCancelable(true).show();
    }

    /**
     * 隐藏长辈版选择对话框
     */
    public void hideDialog() {
        if (mElderBtmDialog != null) {
            mElderBtmDialog.dismiss();
        }
    }

    /**
     * Acts only in elder mode, so setShowElderType(true) must come first. It replaces the close
     * listener from initElderView, makes the left image a plain dismiss and makes the right image
     * confirm the wheel's current row.
     */
    public void setElderDialogAttr(String title, boolean showLeftImage, boolean showRightImage, boolean showClose) {
        if (showElderTypeDialog && mElderBtmDialog != null) {
            mElderTvTitle.setText(title);
            mElderWheel.setShowItemClose(showClose);
            mElderWheel.setOnItemCloseListener((picker, view, position) -> {
                if (imageClickListener != null) {
                    imageClickListener.onItemImageClick(dataList.get(position));
                }
                hideDialog();
            });
            mElderLeftImage.setVisibility(showLeftImage ? View.VISIBLE : View.GONE);
            mElderRightImage.setVisibility(showRightImage ? View.VISIBLE : View.GONE);
            mElderLeftImage.setOnClickListener(v -> hideDialog());
            // Same commit as the wheel's item click: write the text, empty destET when
            // mPrePosition differs, notify both listeners, then hide.
            mElderRightImage.setOnClickListener(v -> {
                //拿到选中的下标
                realPosition = mElderWheel.getCurrentItemPosition();
                mCurrentPosition = realPosition;
                mEditText.setText(dataList.get(realPosition));
                if (mPrePosition != mCurrentPosition && destET != null) {
                    destET.setText("");
                }

                if (itemChangeListener != null) {
                    itemChangeListener.onItemChange(dataList.get(mCurrentPosition), mCurrentPosition);
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemChange(dataList.get(mCurrentPosition), mCurrentPosition);
                }
                hideDialog();
            });
        }
    }

    /**
     * Variant with caller-supplied images and handlers, also elder mode only. Each handler gets
     * mCurrentPosition, the last committed index rather than the row the wheel shows, and none of
     * these handlers hides the dialog or changes the text; that is left to the callbacks.
     */
    public void setElderDialogAttr(String title, boolean showLeftImage, @DrawableRes int leftResource, CommonClickListener clickLeftImage,
                                   boolean showRightImage, @DrawableRes int rightResource, CommonClickListener clickRightImage,
                                   boolean showClose, @DrawableRes int closeResource, CommonClickListener clickClose) {
        if (showElderTypeDialog && mElderBtmDialog != null) {
            mElderTvTitle.setText(title);
            mElderWheel.setShowItemClose(showClose);
            mElderWheel.setCloseResource(closeResource);
            mElderWheel.setOnItemCloseListener((picker, view, position) -> {
                clickClose.onClick(mCurrentPosition);
            });
            mElderLeftImage.setVisibility(showLeftImage ? View.VISIBLE : View.GONE);
            mElderLeftImage.setImageResource(leftResource);
            mElderLeftImage.setOnClickListener(v -> {
                clickLeftImage.onClick(mCurrentPosition);
            });
            mElderRightImage.setVisibility(showRightImage ? View.VISIBLE : View.GONE);
            mElderRightImage.setImageResource(rightResource);
            mElderRightImage.setOnClickListener(v -> {
                clickRightImage.onClick(mCurrentPosition);
            });
        }
    }

    /**
     * Adapter of the popup list. It reads getDataList() on every call, so a changed list only
     * needs notifyDataSetChanged, which openPopupWindow calls before each showing.
     */
    public class MyListAdapter extends BaseAdapter {
        /**
         * Row drawn in the highlight color; moved by popup picks and the setters, but not by
         * setElderDropDownListData.
         */
        private int curPosition = 0;

        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
            if (getDataList() != null && getDataList().size() >= 1) {
                return getDataList().size();
            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (getDataList() != null && getDataList().size() >= 1) {
                return getDataList().get(position);
            } else {
                return null;
            }
        }

        public void setCurPosition(int curPosition) {
            this.curPosition = curPosition;
        }

        public class Holder {
            public TextView textView;
            public ImageView imageView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Rows inflate with the context kept by the constructor; the holder caches the two
                // child views so recycled rows skip findViewById.
                convertView = LayoutInflater.from(DropDownEditTextView.getHostContext(DropDownEditTextView.this))
                        .inflate(R.layout.torvetor_commonui_dropet_dropdown_list_item, null);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.textView.setText(getDataList().get(position));
            // The current row is drawn blue (0xFF3572F1), every other row black.
            if (curPosition == position) {
                holder.textView.setTextColor(0xFF3572F1);
            } else {
                holder.textView.setTextColor(Color.BLACK);
            }

            // The delete image shows on rows only while canDelItem is set.
            if (DropDownEditTextView.this.canDelItem) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // Rebound on each call because a recycled row may now stand for another position.
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports the item, then closes the popup; the list itself is not changed
                    // here.
                    if (imageClickListener != null) {
                        imageClickListener.onItemImageClick(getDataList().get(position));
                    }

                    // 关闭下拉框
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            return convertView;
        }
    }

    private void openPopupWindow() {
        // Built on the first opening with this view's width at that moment and reused afterwards,
        // so later size changes don't reach it. It is focusable so taps go to the list, and the
        // transparent background drawable lets outside touches dismiss it.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopupView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // An empty list leaves the window built but not shown.
        if (mMyListAdapter.getCount() == 0) {
            return;
        }
        // More than 10 items caps the height at half the screen, for example 1000px on a 2000px
        // screen, and the list scrolls; up to 10 items the popup wraps its content.
        if (dataList.size() > 10) {
            mPopupWindow.setHeight(ScreenUtils.getScreenHeight() / 2);
        } else {
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Refreshes rows and highlight, since the list or selection may have changed since the
        // last opening.
        mMyListAdapter.notifyDataSetChanged();
        listView.requestLayout();
        // Anchored below this whole view, not only the EditText.
        mPopupWindow.showAsDropDown(this);
        // Runs after showAsDropDown because it climbs from the content view to the popup window's
        // root, which is attached only while the popup is shown.
        dimBackground(mPopupWindow, 0.35f);
    }

    private void dimBackground(final PopupWindow popupWindow, float darkenValue) {
        final ViewParent container;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The view carrying the popup window's WindowManager.LayoutParams sits a different
            // number of parents above the content view by platform level: two from M on, one
            // before.
            container = popupWindow.getContentView().getParent().getParent();
        } else {
            container = popupWindow.getContentView().getParent();
        }
        Context context = getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (container instanceof View) {
            View containerView = (View) container;
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) containerView.getLayoutParams();
            // FLAG_DIM_BEHIND with dimAmount 0.35 darkens everything behind the popup by 35% while
            // it shows; updateViewLayout applies it to the live window.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = darkenValue;
            wm.updateViewLayout(containerView, p);
        } else {
            // Fallback when the parent is not a View: the content view's own params are cast and
            // updated instead.
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWindow.getContentView().getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = darkenValue;
            wm.updateViewLayout(popupWindow.getContentView(), p);
        }
    }

    /**
     * 处理属性
     */
    private void processEtAttr() {
        // 颜色
        if (etColor != 0)
            mEditText.setTextColor(etColor);

        // 文字大小
        if (etSize != 0)
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, etSize);

        // 提示信息
        if (!TextUtils.isEmpty(etHintStr))
            mEditText.setHint(etHintStr);

        // 提示信息颜色
        if (etHintColor != 0)
            mEditText.setHintTextColor(etHintColor);

        // 提示信息文字大小
        if (etHintSize != 0)
            mEditText.setHint(CommonViewUtil.setETHintSize(etHintStr, (int) etHintSize));

        // 光标背景
        if (etCursorBgId != 0) {
            // Android 10 及以上直接设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The int overload of setTextCursorDrawable is public from Android 10 (Q).
                mEditText.setTextCursorDrawable(etCursorBgId);
                // 更低版本通过反射设置
            } else {
                try {
                    // Below Q the drawable id is written into TextView's private field by
                    // reflection; any failure is swallowed and the default cursor stays.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(mEditText, etCursorBgId);
                } catch (Exception ignored) {
                    ignored.toString();
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        // The current Activity comes from the service registered at "/app/PushManagerApi" through
        // ARouter, not from this view's context; with no current activity nothing happens.
        Activity act = ((PushManagerApi)ARouter.getInstance().build("/app/PushManagerApi").navigation()).getCurActivity();
        if (act != null) {
            // The ALWAYS_HIDDEN mode is set on the activity's window and remains after the popup
            // closes; the keyboard is then hidden for the window holding mEditText.
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 设置数据
     */
    public void setDropDownListData(ArrayList<String> list, int position, boolean notifyListener) {
        // Keeps the caller's list by reference, so later edits to it and replaceDataListContent
        // act on the same object. position must be a valid index when the list is non-empty.
        this.dataList = list;
        if (list != null && list.size() != 0) {
            // A non-empty list shows the drop button; nothing here hides it for an empty one.
            setCanDropDown(true);
            realPosition = position;
            mCurrentPosition = position;
            mMyListAdapter.setCurPosition(position);
            String value = dataList.get(position);
            // Setting the text goes through the watcher and so triggers a refit.
            mEditText.setText(value);
            // Listeners fire whenever notifyListener is true, whether or not the index changed.
            if (itemChangeListener != null && notifyListener) {
                itemChangeListener.onItemChange(list.get(position), position);
            }
            if (itemSelectListener != null && notifyListener) {
                itemSelectListener.onItemChange(list.get(position), position);
            }

        } else {
            // A null or empty list clears the text and both indexes but leaves the adapter
            // highlight and mPrePosition as they were.
            mEditText.setText("");
            realPosition = -1;
            mCurrentPosition = -1;
        }
        // A showing popup is closed since its rows may no longer match the new list.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same as the ArrayList form for callers holding a plain List: an ArrayList is kept by
     * reference, any other list is copied.
     */
    public void setDropDownListData(List<String> list, int position, boolean notifyListener) {
        setDropDownListData(list == null || list instanceof ArrayList ? (ArrayList<String>) list
                : new ArrayList<>(list), position, notifyListener);
    }

    /**
     * 设置长辈版数据
     */
    public void setElderDropDownListData(ArrayList<String> list, int position, boolean notifyListener) {
        // Same steps as setDropDownListData for the wheel, except the popup highlight is not moved
        // and the bottom dialog is dismissed instead of the popup.
        this.dataList = list;
        if (list != null && list.size() != 0) {
            setCanDropDown(true);
            realPosition = position;
            mCurrentPosition = position;
            mEditText.setText(dataList.get(position));
            if (itemChangeListener != null && notifyListener) {
                itemChangeListener.onItemChange(list.get(position), position);
            }
            if (itemSelectListener != null && notifyListener) {
                itemSelectListener.onItemChange(list.get(position), position);
            }

        } else {
            mEditText.setText("");
            realPosition = -1;
            mCurrentPosition = -1;
        }
        if (mElderBtmDialog != null) {
            mElderBtmDialog.dismiss();
        }
    }

    /**
     * 获取数据
     */
    public ArrayList<String> getDataList() {
        return dataList;
    }

    /**
     * 获取选中项
     */
    public String getCurrentItem() {
        // Returns whatever the EditText shows, which may be typed text or text from setText rather
        // than a list item.
        return mEditText.getText().toString();
    }

    /**
     * 设置选中项
     */
    public void setCurrentItem(int position) {
        // In elder mode the elder setter runs after the popup one, so the bottom dialog is
        // dismissed too.
        setDropDownListData(this.dataList, position, false);
        if (this.showElderTypeDialog) {
            setElderDropDownListData(this.dataList, position, false);
        }
    }

    /**
     * 设置选中项
     */
    public void setCurrentItem(int position, boolean callBack) {
        // With callBack true in elder mode, each setter notifies both listeners, so each listener
        // is called twice.
        setDropDownListData(this.dataList, position, callBack);
        if (this.showElderTypeDialog) {
            setElderDropDownListData(this.dataList, position, callBack);
        }
    }

    /**
     * 获取真实位置
     */
    public int getRealPosition() {
        return realPosition;
    }

    /**
     * 按当前宽度重新调整文字大小
     */
    public void updateText() {
        // Forces a refit of non-empty text even when map already holds it, for example after the
        // width has changed.
        if (mEditText != null && mEditText.getText().toString().length() > 0) {
            refitText(mEditText.getWidth());
        }
    }

    /**
     * 清除
     */
    public void clearData() {
        // Drops the list reference, so the adapter reports 0 rows and the drop button does nothing
        // in either mode; the button's visibility is not changed.
        dataList = null;
        mEditText.setText("");
        realPosition = -1;
        mCurrentPosition = -1;
    }

    /**
     * 清除text
     */
    public void clearCurrentText() {
        // The list is kept; only the text and both indexes are reset.
        mEditText.setText("");
        realPosition = -1;
        mCurrentPosition = -1;
    }

    /**
     * 文字改变
     */
    public AddTextChangedListener textChangedListener;

    public interface AddTextChangedListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Only one text listener is held; a new one replaces the old.
     */
    public void setAddTextChangedListener(AddTextChangedListener temp) {
        this.textChangedListener = temp;
    }

    /**
     * 设置监听
     */
    public void setOnItemChangeListener(OnItemChangeListener temp) {
        itemChangeListener = temp;
    }

    public void setOnItemSelectListener(OnItemChangeListener temp) {
        itemSelectListener = temp;
    }

    /**
     * 获取监听
     */
    public OnItemChangeListener getOnItemChangeListener() {
        return itemChangeListener;
    }

    /**
     * 列表项按钮点击监听
     */
    public void setOnListItemImageClickListener(OnListItemImageClickListener temp) {
        imageClickListener = temp;
    }
    /**
     * Must be set before setElderDialogAttr, which does nothing while this is false; the dialog
     * itself is built in init either way.
     */
    public void setShowElderType(boolean showElderType) {
        showElderTypeDialog = showElderType;
    }
    /**
     * 设置是否背景属性
     */
    public void setNoFrame() {
        mRl.setBackgroundResource(R.drawable.torvetor_commonui_dropet_bg2);
    }

    /**
     * 设置是否可以下拉
     */
    public void setCanDropDown(boolean temp) {
        if (temp) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否可以编辑
     */
    public void setEditable(boolean temp) {
        if (temp) {
            // Enabled restores the full ColorStateList from inflation; disabled pins its default
            // color, so the text color does not change with the disabled state.
            mEditText.setTextColor(mEditTextColor);
        } else {
            mEditText.setTextColor(mEditTextColor.getDefaultColor());
        }
        mEditText.setEnabled(temp);
    }

    public boolean isEditable() {
        return mEditText.isEnabled();
    }

    /**
     * 获取输入框
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 获取选中位置
     */
    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    /**
     * 设置选中位置 设置到 index 位置
     */
    public void setCurrentPositon(int index) {
        // Moves the selection marker without changing the text or realPosition and without
        // notifying anyone; in elder mode the wheel moves to the same row.
        mCurrentPosition = index;
        mMyListAdapter.setCurPosition(index);
        if (showElderTypeDialog) {
            mElderWheel.setSelectedItemPosition(index);
        }
    }

    /**
     * 设置目标输入框
     */
    public void setDestET(EditText temp) {
        destET = temp;
        // Resetting mPrePosition to -1 makes the next wheel confirmation empty the new target
        // whatever index it picks.
        mPrePosition = -1;
    }

    /**
     * 设置输入框展示内容
     */
    public void setText(String name) {
        // Shows free text with the drop button hidden; the list and indexes are untouched, so
        // getRealPosition can still name an earlier item.
        setCanDropDown(false);
        mEditText.setText(name);
    }

    /**
     * 修改EditText输入类型
     */
    public void setTransformationMethod(TransformationMethod method) {
        if (mEditText != null) {
            mEditText.setTransformationMethod(method);
        }
    }

    /**
     * 设置大布局
     */
    public void setLarge() {
        // Pins the EditText to the right edge, centers it at 20sp, then takes that as the new base
        // so refitText shrinks from 20sp.
        RelativeLayout.LayoutParams pm = (LayoutParams) mEditText.getLayoutParams();
        pm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mEditText.setLayoutParams(pm);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setTextSize(20);
        mBaseTextSize = mEditText.getTextSize();
    }

    /**
     * 设置下拉按钮图片
     */
    public void setSelectIcon(int imageResource) {
        // Ids of 0 or below are ignored and the current icon stays.
        if (imageResource > 0) {
            mImageView.setImageResource(imageResource);
        }
    }

    /**
     * These static accessors read or write private state of the given instance; the setters return
     * the value they stored.
     */
    public static boolean getShowElderTypeDialog(DropDownEditTextView ins) {
        return ins.showElderTypeDialog;
    }

    public static PopupWindow getPopupWindow(DropDownEditTextView ins) {
        return ins.mPopupWindow;
    }

    /**
     * Same list object as getDataList, returned as a raw type.
     */
    public static ArrayList getDataList2(DropDownEditTextView ins) {
        return ins.dataList;
    }

    public static Context getHostContext(DropDownEditTextView ins) {
        return ins.mContext;
    }

    public static EditText getDestET(DropDownEditTextView ins) {
        return ins.destET;
    }

    public static MyListAdapter getListAdapter(DropDownEditTextView ins) {
        return ins.mMyListAdapter;
    }

    public static EditText getEditTextField(DropDownEditTextView ins) {
        return ins.mEditText;
    }

    public static int getRealPositionField(DropDownEditTextView ins) {
        return ins.realPosition;
    }

    public static int getPrePosition(DropDownEditTextView ins) {
        return ins.mPrePosition;
    }

    public static int getCurrentPosition(DropDownEditTextView ins) {
        return ins.mCurrentPosition;
    }

    public static void openPopupWindowFor(DropDownEditTextView ins) {
        ins.openPopupWindow();
    }

    public static void hideSoftKeyBoardFor(DropDownEditTextView ins) {
        ins.hideSoftKeyBoard();
    }

    public static void refitTextNow(DropDownEditTextView ins, int width) {
        ins.refitText(width);
    }

    public static int setPrePosition(DropDownEditTextView ins, int newValue) {
        ins.mPrePosition = newValue;
        return newValue;
    }

    public static int setCurrentPosition(DropDownEditTextView ins, int newValue) {
        ins.mCurrentPosition = newValue;
        return newValue;
    }

    public static int setRealPosition(DropDownEditTextView ins, int newValue) {
        ins.realPosition = newValue;
        return newValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only text with no cached size is refitted here, so redraws don't remeasure text already
        // fitted.
        if (map.get(mEditText.getText().toString()) == null) {
            refitText(mEditText.getWidth());// 刷新
        }
    }

    /**
     * 替换数据List内容
     */
    public void replaceDataListContent(String src, String dst) {
        // Rewrites in place every item containing src, replacing all occurrences: with src "A" and
        // dst "B", "AA1" becomes "BB1". The caller's list changes as well when it was passed as an
        // ArrayList.
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).contains(src)) {
                    dataList.set(i, dataList.get(i).replace(src, dst));
                }
            }

            // EditText的显示内容
            if (mEditText.getText().toString().contains(src)) {
                // The shown text gets the same replacement, which goes through the watcher and
                // refits.
                mEditText.setText(mEditText.getText().toString().replace(src, dst));
            }
        }
    }

    public void setCanDelItem(boolean canDelItem) {
        // Read on each getView, so it shows on rows drawn after the change, such as at the next
        // openPopupWindow.
        this.canDelItem = canDelItem;
    }
}
