/*
 * Shows the on or off switch image for its checked state, and every constructor starts it off.
 * setChecked stores the state and swaps the image together.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.dazhihui.R;

/**
 * On/off switch drawn as an image; the screens flip it on a tap and read {@link #checked}.
 */
public class CustomImgview extends ImageView {

    /**
     * Assigning this field directly changes the state without changing the image; setChecked keeps
     * both in step.
     */
    public boolean checked;

    public CustomImgview(Context context) {
        super(context);
        setChecked(false);
    }

    public CustomImgview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public CustomImgview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.setting_switch_on : R.drawable.setting_switch_off);
    }

    public boolean isChecked() {
        return checked;
    }
}
