package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Account field of the trade login screens: the drop-down field ({@link DropDownEditTextView})
 * whose entries can be shown with the middle part of each account masked. The entries keep their
 * real values; the item-change and delete listeners always receive the real account, and
 * {@link #getRealCurrentItem()} gives the real account of the selected entry even while the field
 * shows it masked. With the 4-argument elder setter the list shows a label per entry (e.g. the
 * account type before the account) while the field shows only the account.
 */
public class DropDownEditTextView2 extends DropDownEditTextView {

    /** The input field itself (screens reach it directly). */
    public EditText mEditText;

    private final ArrayList<String> mRealList = new ArrayList<>();
    private final ArrayList<String> mShownList = new ArrayList<>();
    private List<String> mLabelList;
    /** False keeps picked entries out of the field (the field is for other input, e.g. a code). */
    private boolean mFillField = true;
    private boolean mHiddenPartContent;
    private boolean mSingleDataHideDrop;
    private OnItemChangeListener mOuterItemChangeListener;
    private OnListItemImageClickListener mOuterImageClickListener;

    public DropDownEditTextView2(Context context) {
        super(context);
        init();
    }

    public DropDownEditTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropDownEditTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mEditText = getEditText();
        // A picked label is replaced by the account it stands for.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mFillField && s.length() > 0 && mShownList.contains(s.toString())) {
                    mEditText.setText("");
                    return;
                }
                int index = mLabelList == null ? -1 : mShownList.indexOf(s.toString());
                if (index >= 0 && index < mRealList.size()) {
                    String account = shown(mRealList.get(index));
                    if (!account.equals(s.toString())) {
                        mEditText.setText(account);
                        mEditText.setSelection(account.length());
                    }
                }
            }
        });
        super.setOnItemChangeListener(new OnItemChangeListener() {
            @Override
            public void onItemChange(String currentItem, int position) {
                if (mOuterItemChangeListener != null) {
                    mOuterItemChangeListener.onItemChange(realAt(position, currentItem), position);
                }
            }
        });
        super.setOnListItemImageClickListener(new OnListItemImageClickListener() {
            @Override
            public void onItemImageClick(String delItemTxt) {
                if (mOuterImageClickListener != null) {
                    mOuterImageClickListener.onItemImageClick(realAt(mShownList.indexOf(delItemTxt), delItemTxt));
                }
            }
        });
    }

    private String realAt(int position, String fallback) {
        return position >= 0 && position < mRealList.size() ? mRealList.get(position) : fallback;
    }

    private String shown(String real) {
        return mHiddenPartContent ? TradeHelper.maskAccount(real) : real;
    }

    /**
     * Takes list as the real entries and rebuilds the shown ones from them. The shown list is the
     * one the drop-down reads, so it is refilled in place.
     */
    private ArrayList<String> rebuildShownList(List<String> list) {
        // The drop-down hands back its own (shown) list when it re-selects an entry.
        if (list != mRealList && list != mShownList) {
            mRealList.clear();
            if (list != null) {
                mRealList.addAll(list);
            }
        }
        mShownList.clear();
        for (int i = 0; i < mRealList.size(); i++) {
            String real = mRealList.get(i);
            if (mLabelList != null && i < mLabelList.size() && mLabelList.get(i) != null) {
                String label = mLabelList.get(i);
                mShownList.add(mHiddenPartContent ? label.replace(real, shown(real)) : label);
            } else {
                mShownList.add(shown(real));
            }
        }
        return mShownList;
    }

    private void applySingleDataHideDrop() {
        if (mSingleDataHideDrop) {
            setCanDropDown(mRealList.size() > 1);
        }
    }

    @Override
    public void setDropDownListData(ArrayList<String> list, int position, boolean notifyListener) {
        if (list != mShownList) {
            mLabelList = null;
            mFillField = true;
        }
        boolean empty = list == null || list.isEmpty();
        super.setDropDownListData(empty ? list : rebuildShownList(list), position, notifyListener);
        if (empty) {
            mRealList.clear();
            mShownList.clear();
        }
        applySingleDataHideDrop();
    }

    @Override
    public void setElderDropDownListData(ArrayList<String> list, int position, boolean notifyListener) {
        if (list != mShownList) {
            mLabelList = null;
            mFillField = true;
        }
        boolean empty = list == null || list.isEmpty();
        super.setElderDropDownListData(empty ? list : rebuildShownList(list), position, notifyListener);
        if (empty) {
            mRealList.clear();
            mShownList.clear();
        }
        applySingleDataHideDrop();
    }

    /**
     * As {@link #setElderDropDownListData(ArrayList, int, boolean)}, with labelList.get(i) shown in
     * the list for account list.get(i); the field shows the account alone.
     */
    public void setElderDropDownListData(List<String> list, List<String> labelList, int position, boolean notifyListener) {
        setElderDropDownListData(list, labelList, position, notifyListener, true);
    }

    /**
     * As the 4-argument form; with fillField false a picked entry only selects (the listener is
     * told) and the field is left empty for the user's own input.
     */
    public void setElderDropDownListData(List<String> list, List<String> labelList, int position, boolean notifyListener,
                                         boolean fillField) {
        mFillField = fillField;
        mLabelList = labelList == null ? null : new ArrayList<>(labelList);
        rebuildShownList(list);
        super.setElderDropDownListData(mShownList.isEmpty() ? null : mShownList, position, notifyListener);
        applySingleDataHideDrop();
    }

    @Override
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOuterItemChangeListener = listener;
    }

    @Override
    public void setOnListItemImageClickListener(OnListItemImageClickListener listener) {
        mOuterImageClickListener = listener;
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * True shows the entries with their middle part masked; call {@link #updateDropDownList()}
     * to apply it to entries already set.
     */
    public void setHiddenPartContentFlag(boolean hidden) {
        mHiddenPartContent = hidden;
    }

    /**
     * Re-applies the masking to the entries, keeping the selection.
     */
    public void updateDropDownList() {
        rebuildShownList(mRealList);
    }

    /**
     * The real account of the selected entry; typed text that is not an entry is returned as it
     * is.
     */
    public String getRealCurrentItem() {
        String text = mEditText.getText().toString();
        int position = getSelectedItemPosition();
        if (position >= 0 && position < mRealList.size()
                && (text.equals(mRealList.get(position)) || text.equals(TradeHelper.maskAccount(mRealList.get(position))))) {
            return mRealList.get(position);
        }
        return text;
    }

    /** The selected account masked, or null when the field is empty. */
    public String getmHiddenContent() {
        String real = getRealCurrentItem();
        return real.isEmpty() ? null : TradeHelper.maskAccount(real);
    }

    /** The selected account in full, or null when the field is empty. */
    public String getmRealContent() {
        String real = getRealCurrentItem();
        return real.isEmpty() ? null : real;
    }

    /**
     * From now on the drop-down arrow shows only when there is more than one entry.
     */
    public void setSingleDataHideDrop() {
        mSingleDataHideDrop = true;
        applySingleDataHideDrop();
    }

    public void setMyOnTouchListener(View.OnTouchListener listener) {
        mEditText.setOnTouchListener(listener);
    }

    public void setMyOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }
}
