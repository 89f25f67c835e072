/*
 * Backs a list of batch entrust rows, each showing a stock's name, code, price, available amount,
 * optional upper and lower bounds, a unit label, a checkbox and an editable quantity. getView
 * binds recycled rows through a ViewHolder, and re-points one check listener and one text watcher,
 * kept as view tags, at the current position. Typing, the ±10 buttons and the clear icon therefore
 * all write back into the StockBatchEntrust items. The last-touched row and touch x are remembered
 * so that after a redraw the same field regains focus with the caret near the finger.
 * setAvailableQuantity must be called before the first getView, because getView reads
 * mQuantity.length.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;

public class OnekeyAdapter extends BaseAdapter {
    private ArrayList<StockBatchEntrust> mDataList = null;
    /**
     * Unit labels, one per row; getView uses them only when the array length equals the data list
     * size, otherwise the unit view keeps whatever text it had.
     */
    private String[] mQuantity;
    private Context mContext = null;
    //当前点选的edittext
    private int index = -1;
    //点选的x座标
    private float rowx = -1;
    //特殊类型时，最多只能选取一个
    private String zsTypeKey;

    /**
     * Maps a touch x to a caret index by proportion: the text's pixel width scales x minus left
     * padding to the character count. Example: text "1200" is 80 px wide, padding 10 and x 50 give
     * (40/80)*4 = 2, so the caret goes after "12". Empty text is left untouched.
     */
    public void changeSelection(float row, EditText editText) {
        if (editText.getText() != null && !editText.getText().toString().equals("")) {
            int screenWidth = BaseFuction.stringWidthWithSize(editText.getText().toString(), editText.getTextSize());
            int willSetIndex = (int) ((row - editText.getPaddingLeft()) * 1f / screenWidth * editText.getText().toString().length());
            // 应该是对应的哪个字的坐标，如果大于总字符数，设为最长
            willSetIndex = willSetIndex > editText.getText().toString().length() ? editText.getText().toString().length() : willSetIndex;
            // A touch inside the left padding gives a negative index, which is raised to 0.
            willSetIndex = willSetIndex < 0 ? 0 : willSetIndex;
            editText.setSelection(willSetIndex);
        }
    }

    /**
     * Called after each check change outside the special type, with whether every row is now
     * checked.
     */
    public interface PublishAllCheckListener {
        void setAllChecked(boolean isAllChecked);
    }

    private PublishAllCheckListener publishAllCheckListener = null;

    public void setPublishAllCheckListener(PublishAllCheckListener listener) {
        this.publishAllCheckListener = listener;
    }

    public OnekeyAdapter(ArrayList<StockBatchEntrust> list, Context c) {
        this.mDataList = list;
        this.mContext = c;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }


    public void setDataList(ArrayList<StockBatchEntrust> mDataList) {
        this.mDataList = mDataList;
    }

    public void setAvailableQuantity(String[] mQuantity) {
        this.mQuantity = mQuantity;
    }

    public void setTypeKey(String zsTypeKey) {
        this.zsTypeKey = zsTypeKey;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView codeView;
        public TextView priceView;
        public TextView avaNumView;
        public TextView quantityView;
        public TextView upperLimitView;
        public TextView lowerLimitView;
        public EditText numEditText;

        public Button reduceButton;
        public Button plusButton;
        public ImageView clearView;
        public LinearLayout boundLayout;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        final ViewHolder viewHolder;
        MyOnCheckedChangeListener listener;
        MTextWatcher mTextWatcher;
        // A new row gets its own listener and watcher, attached once and stored as tags keyed by
        // the checkbox and edit-text ids. A recycled row fetches the same pair back, so a second
        // watcher is never stacked on one EditText.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_con_onekey_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.code);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
            viewHolder.upperLimitView = (TextView) convertView.findViewById(R.id.upperLimit);
            viewHolder.lowerLimitView = (TextView) convertView.findViewById(R.id.lowerLimit);
            viewHolder.avaNumView = (TextView) convertView.findViewById(R.id.ava_num);
            viewHolder.quantityView = (TextView) convertView.findViewById(R.id.quantity);
            viewHolder.numEditText = (EditText) convertView.findViewById(R.id.et_num);
            viewHolder.reduceButton = (Button) convertView.findViewById(R.id.reduce);
            viewHolder.plusButton = (Button) convertView.findViewById(R.id.plus);
            viewHolder.clearView = (ImageView) convertView.findViewById(R.id.clear);
            viewHolder.boundLayout = (LinearLayout) convertView.findViewById(R.id.ll_bound);

            listener = new MyOnCheckedChangeListener();
            viewHolder.checkBox.setOnCheckedChangeListener(listener);

            mTextWatcher = new MTextWatcher();
            viewHolder.numEditText.addTextChangedListener(mTextWatcher);

            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.checkBox.getId(), listener);
            convertView.setTag(viewHolder.numEditText.getId(), mTextWatcher);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            listener = (MyOnCheckedChangeListener) convertView.getTag(viewHolder.checkBox.getId());
            mTextWatcher = (MTextWatcher) convertView.getTag(viewHolder.numEditText.getId());
        }

        viewHolder.nameView.setText(mDataList.get(position).getName());
        viewHolder.codeView.setText(mDataList.get(position).getCode());
        viewHolder.priceView.setText(mDataList.get(position).getPrice());
        viewHolder.avaNumView.setText(mDataList.get(position).getAvanum());
        viewHolder.upperLimitView.setText(mDataList.get(position).getUpperLimit());
        viewHolder.lowerLimitView.setText(mDataList.get(position).getLowerLimit());
        // The bound row is shown only when both limits are non-empty.
        if (TextUtils.isEmpty(mDataList.get(position).getUpperLimit()) || TextUtils.isEmpty(mDataList.get(position).getLowerLimit())) {
            viewHolder.boundLayout.setVisibility(View.GONE);
        } else {
            viewHolder.boundLayout.setVisibility(View.VISIBLE);
        }

        if (mQuantity.length == mDataList.size()) {
            // Under the new convertible bond rule, on a counter HS market account with
            // transfer-unit support, the label 张 is shown as 百面额 and 手 as 千面额, and any other label
            // becomes empty.
            if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isCounterHSMarket(mDataList.get(position).getAccountType()) && TradeHelper.isSuooprtConvertBondTransUnit()) {
                String unitName = "";
                if (TextUtils.equals("张", mQuantity[position])) {
                    unitName = "百面额";
                } else if (TextUtils.equals("手", mQuantity[position])) {
                    unitName = "千面额";
                }
                viewHolder.quantityView.setText(unitName);
            } else {
                viewHolder.quantityView.setText(mQuantity[position]);
            }
        }
        // The shared watcher is re-pointed at this row before the setText below, so the change it
        // fires is stored in the right item.
        mTextWatcher.setPosition(position);
        mTextWatcher.setIvClear(viewHolder.clearView);
        mTextWatcher.setEditText(viewHolder.numEditText);

        // On finger up the row and x are remembered; returning false lets the EditText still
        // handle the touch itself.
        viewHolder.numEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                    rowx = motionEvent.getX();
                }
                return false;
            }
        });
        // Focus is cleared on every bind and restored only for the last-touched row, so a recycled
        // view does not carry focus to another position.
        viewHolder.numEditText.clearFocus();
        if (index != -1 && index == position) {
            viewHolder.numEditText.requestFocus();
        }
        // setText fires afterTextChanged, which stores the same value back into the item and
        // updates the clear icon.
        viewHolder.numEditText.setText(mDataList.get(position).getNum());
        if (index != -1 && index == position) {
            // setText moves the caret, so it is placed again from the remembered touch x.
            changeSelection(rowx, viewHolder.numEditText);
        }
        if (viewHolder.numEditText.hasFocus() && viewHolder.numEditText.getText().length() > 0) {
            viewHolder.clearView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.clearView.setVisibility(View.INVISIBLE);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // Clearing also fires the watcher, which stores "" as well and hides the icon.
        viewHolder.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.numEditText.setText("");
                mDataList.get(position).setNum("");
            }
        });

        viewHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalViewHolder.numEditText.getText().length() == 0) {
                    return;
                }
                // Steps down by 10 but never below 0: "25" becomes 15 and "7" becomes 0. An empty
                // field is left as it is.
                int number = Util.getSafeInteger(finalViewHolder.numEditText.getText().toString()) - 10;
                if (number <= 0) {
                    finalViewHolder.numEditText.setText("0");
                    mDataList.get(position).setNum("0");
                } else {
                    finalViewHolder.numEditText.setText("" + number);
                    mDataList.get(position).setNum("" + number);
                }
                finalViewHolder.numEditText.setSelection(finalViewHolder.numEditText.length());
            }
        });

        viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 10 from the current value, or from 0 when empty: "" becomes 10 and
                // "15" becomes 25. The caret then moves to the end.
                int number = 0;
                if (finalViewHolder.numEditText.getText().length() != 0) {
                    number = Util.getSafeInteger(finalViewHolder.numEditText.getText().toString());
                }
                number += 10;
                finalViewHolder.numEditText.setText("" + number);
                finalViewHolder.numEditText.setSelection(String.valueOf(number).length());
                mDataList.get(position).setNum("" + number);
            }
        });
        // The listener must point at this row before setChecked, because setChecked on a recycled
        // box fires onCheckedChanged when the state differs.
        listener.setPosition(position);
        viewHolder.checkBox.setChecked(mDataList.get(position).ischecked());
        return convertView;
    }

    /**
     * Clears every item's flag, then redraws so the checkboxes follow.
     */
    public void unCheckAll() {
        for (StockBatchEntrust stock : mDataList) {
            stock.setIschecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every item's flag, then redraws so the checkboxes follow.
     */
    public void checkAll() {
        for (StockBatchEntrust stock : mDataList) {
            stock.setIschecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked item, and an empty list counts as all checked. Nothing is
     * reported when no listener is set.
     */
    private void checkedChange() {
        boolean allChecked = true;
        for (StockBatchEntrust stock : mDataList) {
            if (!stock.ischecked()) {
                allChecked = false;
                break;
            }
        }
        if (publishAllCheckListener != null) {
            if (allChecked) {
                publishAllCheckListener.setAllChecked(true);
            } else {
                publishAllCheckListener.setAllChecked(false);
            }
        }
    }

    /**
     * One instance per row view, re-pointed at the bound position by getView.
     */
    public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public int position = 0;

        public MyOnCheckedChangeListener() {
            super();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // For the special type key only one row may be checked. A press by the user unchecks
            // every item and then applies the new state to this row, so unchecking leaves none
            // checked. Changes made by setChecked during binding are not pressed, so they change
            // nothing here.
            if (ZsUtils.isZsSpecial(zsTypeKey)) {
                if (buttonView.isPressed()) {
                    for (StockBatchEntrust stock : mDataList) {
                        stock.setIschecked(false);
                    }
                    mDataList.get(position).setIschecked(isChecked);
                }
            } else {
                // Other types only record the new state, then report whether every row is now
                // checked.
                mDataList.get(position).setIschecked(isChecked);
                checkedChange();
            }
            // Redraws so single-selection changes and focus restoring reach all visible rows.
            notifyDataSetChanged();
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * EditText监听
     *
     */
    public class MTextWatcher implements TextWatcher {
        /**
         * Re-pointed on each bind; getView sets all three before its setText, so afterTextChanged
         * always finds editText and ivClear set.
         */
        public int position = 0;
        public ImageView ivClear;
        public EditText editText;

        public MTextWatcher() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every text change, whether typed or set by getView or the buttons, is copied into
            // the item at the watcher's current position. The clear icon shows only while the
            // field has focus and holds text.
            mDataList.get(position).setNum(s.toString());
            if (editText.hasFocus() && s.length() > 0) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.INVISIBLE);
            }
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void setPosition(int position) {
            this.position = position;

        }

        public void setIvClear(ImageView ivClear) {
            this.ivClear = ivClear;
        }


    }

}
