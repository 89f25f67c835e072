package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * Input field (e.g. an account number) with a drop-down of saved entries: picking one puts it in
 * the field and tells the {@link OnItemChangeListener} when it is another entry than before.
 */
public class DropDownEditTextView2 extends RelativeLayout {

    private final EditText mEditText;
    private final ImageView mArrow;
    private final ListView mListView;
    private final ArrayAdapter<String> mAdapter;
    private final ArrayList<String> mDataList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private int mCurrentPosition = -1;
    private OnItemChangeListener mItemChangeListener;

    public DropDownEditTextView2(Context context) {
        this(context, null);
    }

    public DropDownEditTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownEditTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mArrow = new ImageView(context);
        mArrow.setId(View.generateViewId());
        mArrow.setScaleType(ImageView.ScaleType.CENTER);
        mArrow.setImageResource(R.drawable.torvetor_commonui_dropet_dropdown);
        mArrow.setVisibility(GONE);
        mArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showDropDown();
                }
            }
        });
        LayoutParams arrowParams = new LayoutParams(icon, ViewGroup.LayoutParams.MATCH_PARENT);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mArrow, arrowParams);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams editParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editParams.addRule(LEFT_OF, mArrow.getId());
        addView(mEditText, editParams);

        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mDataList);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = mDataList.get(position);
                mEditText.setText(item);
                mEditText.setSelection(item.length());
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                boolean changed = position != mCurrentPosition;
                // The listener sees the old position first (getSelectedItemPosition), then it moves.
                if (changed && mItemChangeListener != null) {
                    mItemChangeListener.onItemChange(item, position);
                }
                mCurrentPosition = position;
            }
        });
    }

    private void showDropDown() {
        if (mDataList.isEmpty()) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mListView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mPopupWindow.setWidth(getWidth());
        mAdapter.notifyDataSetChanged();
        mPopupWindow.showAsDropDown(this);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** The entries of the drop-down; position is shown in the field. */
    public void setDropDownListData(ArrayList<String> list, int position, boolean withItemChangeListener) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            mEditText.setText("");
            mCurrentPosition = -1;
        } else {
            setCanDropDown(true);
            int pos = Math.max(0, Math.min(position, mDataList.size() - 1));
            mCurrentPosition = pos;
            mEditText.setText(mDataList.get(pos));
            if (withItemChangeListener && mItemChangeListener != null) {
                mItemChangeListener.onItemChange(mDataList.get(pos), pos);
            }
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public ArrayList<String> getDataList() {
        return mDataList;
    }

    /** Text in the field (picked or typed). */
    public String getCurrentItem() {
        return mEditText.getText().toString();
    }

    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    public void setText(String text) {
        mEditText.setText(text);
        mCurrentPosition = mDataList.indexOf(text);
    }

    /** Shows or hides the drop-down arrow. */
    public void setCanDropDown(boolean canDropDown) {
        mArrow.setVisibility(canDropDown ? VISIBLE : GONE);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mItemChangeListener = listener;
    }

    public interface OnItemChangeListener {
        void onItemChange(String item, int position);
    }
}
