/*
 * Shows a bottom-anchored popup holding a non-looping wheel list of strings and reports the chosen
 * string to a callback. The wheel's selection listener keeps the current position in index. OK
 * dismisses the popup and, 500 ms later, passes the string at that position to OnClickOkListener,
 * while Cancel only dismisses. When translucency is on, the hosting Activity window is dimmed to
 * alpha 0.5, and every dismissal sets it back to 1 through a wrapping dismiss listener. The
 * Context must be an Activity whenever translucency is used, and a listener must be set before OK
 * is tapped.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopListener;
import com.android.dazhihui.ui.widget.pickerview.LoopView;

import java.util.List;

/**
 * 底部下拉选择框
 */

public class PopSelHelper {
    private View view;
    private Context context;
    private PopupWindow pop;
    private List<String> listValue;
    /**
     * Wheel position last reported by LoopListener; it stays 0 until the wheel reports a
     * selection, so OK without scrolling picks the first item.
     */
    private int index;

    private OnClickOkListener onClickOkListener;

    private Button mBtnTips;
    private String tips;
    /**
     * When true, the Activity window is dimmed to 0.5, and both the OK handler and the dismiss
     * wrapper restore it to 1.
     */
    private boolean isShowTranslucent = false;


    public PopSelHelper(Context context, List<String> list) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_sel_layout, null);
        // Full-width, content-height popup; the last argument makes it focusable.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initView(list);

    }

    private void initPop(){
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside-touchable, touches outside
        // the popup and the back key can dismiss it on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Installs the alpha-restoring wrapper with no caller listener, so the window is undimmed
        // on any dismissal even if setOnDismissListener is never called.
        setOnDismissListener(null);
    }

    private void initView(final List<String> list){
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        mBtnTips = (Button) view.findViewById(R.id.btn_tips);
        LoopView loopView = (LoopView) view.findViewById(R.id.loopView);

        loopView.setNotLoop();
        loopView.setList(list);
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Only this listener updates index; the OK handler reads it.
                index = item;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowTranslucent){
                    // Alpha is restored here and again by the dismiss wrapper that pop.dismiss()
                    // triggers.
                    setWindowAlpah(1);
                }
                pop.dismiss();
                // The Handler binds to the looper of the thread running the click, so the callback
                // runs on that thread 500 ms after dismissal. It reads the list given to the
                // constructor, not listValue.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClickOkListener.onClickOk(list.get(index));
                    }
                }, 500);

            }
        });
    }

    public void setListValue(List<String> listValue) {
        this.listValue = listValue;
    }

    public void setOnClickOkListener(OnClickOkListener listener){
        this.onClickOkListener = listener;
    }

    /**
     * Replaces the popup's dismiss listener. The caller's listener, which may be null, runs after
     * the alpha is restored.
     */
    public void setOnDismissListener(final PopupWindow.OnDismissListener listener){
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isShowTranslucent){
                    setWindowAlpah(1);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setTipName (String name){
        // A null or empty name changes nothing, so the tips button keeps its layout visibility.
        if (!TextUtils.isEmpty(name)) {
            tips = name;
            mBtnTips.setText(name);
            mBtnTips.setVisibility(View.VISIBLE);
        }
    }

    public void setShowTranslucent(boolean isShowTranslucent){
        // Dims as soon as it is set, even before show().
        this.isShowTranslucent = isShowTranslucent;
        if (isShowTranslucent) {
            // Dims as soon as it is set, even before show(). Any dismissal sets alpha back to
            // 1.
            setWindowAlpah(0.5f);
        }

    }

    /**
     * Casts context to Activity and changes the alpha of that Activity's whole window, with
     * FLAG_DIM_BEHIND added; 1 is fully opaque and 0.5 is the dimmed state.
     */
    public void setWindowAlpah(float alpah){
        WindowManager.LayoutParams lp=((Activity)context).getWindow().getAttributes();
        lp.alpha=alpah;
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)context).getWindow().setAttributes(lp);

    }

    public void show(View view){
        // The view only supplies the window token; the popup sits at the bottom of that window
        // with zero offsets.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface OnClickOkListener{
        /**
         * Receives the string at the selected index.
         */
        void onClickOk(String value);
    }
}
