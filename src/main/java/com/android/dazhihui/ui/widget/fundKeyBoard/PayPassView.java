/*
 * A numeric keypad view for typing an amount: a twelve-cell grid of buttons edits the entered
 * string, and every edit is shown in the amount label and passed to the listener's onChange. The
 * grid is filled from listNumber by gridAdapter, and the click handler built in getView runs the
 * input checks (checkZero, checkPoint) before changing strPass and calling updateAmount. The close
 * icon and confirm button report to the same listener. Only the two-argument constructor inflates
 * the layout, and setPayClickListener must be called before any key, close or confirm tap, because
 * those handlers call the listener without a null check.
 */
package com.android.dazhihui.ui.widget.fundKeyBoard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: PayPassView
 * @Description: 基金自定义数字键盘
 */
public class PayPassView extends RelativeLayout {

    /**
     * Caches the button of a grid cell in the view's tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public TextView btnNumber;
    }

    /**
     * Receives the confirmed amount, the close tap, and each edited amount, with "0" sent when the
     * input is empty.
     */
    public interface OnPayClickListener {
        void onPassFinish(String pass);

        void onPayClose();

        void onChange(String amount);
    }

    private Activity mContext;
    private boolean isRandom;
    private GridView mGridView;
    private TextView mTvAmount;
    private TextView mTvProfit;
    private TextView mTvProfitUnit;
    private TextView mTvTerm;
    private ImageView mImageViewClose;
    /**
     * Twelve entries: the button values at indices 0 to 10, with 10 at index 9 for the decimal
     * point, and a drawable id at index 11 for the delete button.
     */
    private List<Integer> listNumber;
    /**
     * The amount typed so far; it is built only through the grid click handler and cleared by
     * cleanAllTv.
     */
    private String strPass = "";
    private OnPayClickListener mPayClickListener;
    private Button mBtnConfirm;
    private View mPassLayout;

    /**
     * Leaves the view empty, since the layout is inflated only by the two-argument constructor.
     */
    public PayPassView(Context context) {
        super(context);
    }

    public PayPassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        this.mContext = (Activity) context;
        initView();
        addView(mPassLayout);
    }

    public PayPassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Allows a point only when digits exist and no point is present yet, so "5" becomes "5." but
     * "" or "5." is rejected with a toast.
     */
    private boolean checkPoint() {
        if (TextUtils.isEmpty(strPass)) {
            Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strPass.contains(".")) {
            Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strPass.endsWith(".")) {
            Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Rejects 0 as the first character, so an amount cannot start with "0".
     */
    private boolean checkZero(Integer address) {
        if (TextUtils.isEmpty(strPass)) {
            if (address == 0) {
                Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listNumber.size();
        }

        @Override
        public Object getItem(int position) {
            return listNumber.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holderRef = null;
            View view = null;
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.view_paypass_gridview_item, null);
                holderRef = new ViewHolder();
                holderRef.btnNumber = view.findViewById(R.id.btNumber);
                view.setTag(holderRef);
            } else {
                view = convertView;
                holderRef = (ViewHolder) view.getTag();
            }
            // Position 9 shows "·" and position 11 shows no text, whatever value the list holds
            // there.
            holderRef.btnNumber.setText("" + listNumber.get(position));
            if (position == 9) {
                holderRef.btnNumber.setText("·");
            }
            if (position == 11) {
                holderRef.btnNumber.setText("");
                holderRef.btnNumber.setBackgroundResource(listNumber.get(position));
            }
            if (position == 11) {
                final ViewHolder holderRef2 = holderRef;
                // Swaps the delete image while it is pressed; returning false lets the click
                // listener still fire.
                holderRef.btnNumber.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (position == 11) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    holderRef2.btnNumber.setBackgroundResource(R.drawable.ic_pay_del1);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    holderRef2.btnNumber.setBackgroundResource(R.drawable.ic_pay_del1);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    holderRef2.btnNumber.setBackgroundResource(R.drawable.ic_pay_del0);
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
            // The listener is rebound on every getView call, so a recycled cell always acts on its
            // current position.
            holderRef.btnNumber.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 10 is a digit too, because only index 9 (point) and index 11 (delete)
                    // are special.
                    if (position < 11 && position != 9) {     //点击0~9按钮
                        if (checkZero(listNumber.get(position))) {
                            strPass += listNumber.get(position);
                        }
                    } else if (position == 11) {      //点击退格按钮
                        if (strPass.length() > 0) {
                            strPass = strPass.substring(0, strPass.length() - 1);
                        }
                    } else if (position == 9) {      //点击小数点按钮
                        if (checkPoint()) {
                            strPass += ".";
                        }
                    }
                    // Runs after every tap, even a rejected one, so the label and onChange stay in
                    // step with strPass.
                    updateAmount(strPass);
                }
            });
            return view;
        }
    };

    private void initData() {
        // In random mode, 0 to 10 are shuffled and then 10 is moved to index 9, so the point keeps
        // its fixed cell and the digits 0 to 9 fill indices 0 to 8 and 10 in random order.
        if (isRandom) {
            listNumber = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                listNumber.add(i);
            }
            Collections.shuffle(listNumber);
            for (int i = 0; i <= 10; i++) {
                // Removing at i and inserting at 9 keeps the size at 11, and only one 10 exists,
                // so the move happens once.
                if (listNumber.get(i) == 10) {
                    listNumber.remove(i);
                    //可以理解为从第1个参数位置，插入第2个参数。
                    listNumber.add(9, 10);
                }
            }
            //删除按钮
            listNumber.add(R.drawable.ic_pay_del0);
        } else {
            // The fixed layout is 1 to 9, then the point, then 0, matching a phone keypad.
            listNumber = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                listNumber.add(i);
            }
            listNumber.add(10);
            listNumber.add(0);
            //删除按钮
            listNumber.add(R.drawable.ic_pay_del0);
        }
        // Setting the adapter again makes the grid read the new list built above.
        mGridView.setAdapter(gridAdapter);
    }

    private void initView() {
        // The inflated layout is added to this view by the constructor right after initView
        // returns.
        mPassLayout = LayoutInflater.from(mContext).inflate(R.layout.view_paypass_layout, null);
        mImageViewClose = mPassLayout.findViewById(R.id.iv_close);
        mGridView = mPassLayout.findViewById(R.id.gv_pass);
        mTvAmount = mPassLayout.findViewById(R.id.tv_amount);
        mBtnConfirm = mPassLayout.findViewById(R.id.btn_confirm);
        mTvProfit = mPassLayout.findViewById(R.id.tv_profit);
        mTvProfitUnit = mPassLayout.findViewById(R.id.tv_profit_unit);
        mTvTerm = mPassLayout.findViewById(R.id.tv_term);

        mImageViewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets strPass; the amount label keeps its old text until the next key tap
                // calls updateAmount.
                cleanAllTv();
                mPayClickListener.onPayClose();
            }
        });

        mBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayClickListener.onPassFinish(strPass);
            }
        });

        initData();
    }

    /**
     * An empty amount shows a hint in a grey-toned colour and reports "0"; otherwise the text is
     * shown in black and passed on unchanged.
     */
    private void updateAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            mTvAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.about_colorallrights));
            mTvAmount.setText("输入理财金额");
            mPayClickListener.onChange("0");
        } else {
            mTvAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mTvAmount.setText(amount);
            mPayClickListener.onChange(amount);
        }
    }

    public PayPassView cleanAllTv() {
        strPass = "";
        return this;
    }

    public PayPassView setCloseImgView(int rid) {
        mImageViewClose.setImageResource(rid);
        return this;
    }

    public PayPassView setCloseImgView(Drawable drawable) {
        mImageViewClose.setImageDrawable(drawable);
        return this;
    }

    public PayPassView setCloseImgView(Bitmap drawable) {
        mImageViewClose.setImageBitmap(drawable);
        return this;
    }

    public void setPayClickListener(OnPayClickListener payClickListener) {
        mPayClickListener = payClickListener;
    }

    /**
     * Builds a new list in the chosen mode and refreshes the grid; the typed amount is kept.
     */
    public PayPassView setRandomNumber(boolean isRandom) {
        this.isRandom = isRandom;
        initData();
        gridAdapter.notifyDataSetChanged();
        return this;
    }

    public void setTvProfit(String text) {
        mTvProfit.setText(text);
    }

    public void setTvProfitUnit(String text) {
        mTvProfitUnit.setText(text);
    }

    public void setTvTerm(String text) {
        mTvTerm.setText(text);
    }

}
