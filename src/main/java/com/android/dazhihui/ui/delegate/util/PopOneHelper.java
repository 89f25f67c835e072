/*
 * Shows a bottom popup with one wheel (LoopView), a title, and Cancel and OK buttons. index
 * follows the wheel through its listener and through setLastChoosePosition. OK closes the popup
 * and then passes listItem at index, together with index, to the listener. Typical order:
 * construct, setListItem, optionally setLastChoosePosition and setmTvCircle, then
 * setOnClickOkListener and show.
 */
package com.android.dazhihui.ui.delegate.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopListener;
import com.android.dazhihui.ui.widget.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单列选择框：带标题，确定时回调所选的文字和位置
 */
public class PopOneHelper {
    private View view;
    private PopupWindow pop;
    private LoopView loopView;
    private Button mTvCircle;
    private List<String> listItem = new ArrayList<String>();
    private int index;
    private OnClickOkListener onClickOkListener;

    public PopOneHelper(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.pop_sel_layout, null);
        // The popup is focusable; together with outside-touch and a background drawable, a touch
        // outside it or the back key closes it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        mTvCircle = (Button) view.findViewById(R.id.btn_tips);
        loopView = (LoopView) view.findViewById(R.id.loopView);
        loopView.setNotLoop();
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // index changes only here and in setLastChoosePosition, so OK reports the last
                // position the wheel settled on.
                index = item;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // The bounds check handles an empty list or an out-of-range index; with no
                // listener set, OK only closes the popup.
                if (onClickOkListener != null && index >= 0 && index < listItem.size()) {
                    onClickOkListener.onClickOk(listItem.get(index), index);
                }
            }
        });
    }

    /**
     * 选择框的标题
     */
    public void setmTvCircle(String title) {
        // Sets the text and forces the title button visible.
        mTvCircle.setText(title);
        mTvCircle.setVisibility(View.VISIBLE);
    }

    public void setListItem(List<String> list) {
        // null becomes an empty list; an index past the new end is reset to 0, so an old index 5
        // with a 3-item list becomes 0.
        listItem = list == null ? new ArrayList<String>() : list;
        loopView.setList(listItem);
        if (index >= listItem.size()) {
            setLastChoosePosition(0);
        }
    }

    /**
     * 打开时选中的位置
     */
    public void setLastChoosePosition(int position) {
        // A negative position is clamped to 0; a position past the list end is kept, and OK then
        // sends no callback.
        index = Math.max(0, position);
        loopView.setCurrentItem(index);
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.onClickOkListener = listener;
    }

    public void show(View parent) {
        // Anchored to the bottom of the window that parent belongs to, with no offset.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static abstract class OnClickOkListener {
        public abstract void onClickOk(String value, int position);
    }
}
