/*
 * Builds a vertically centred horizontal row holding a "min" label, a seek bar stretched by weight
 * to fill the remaining width, and a "max" label. The seek bar runs from 0 to 100 and starts at 0,
 * and callers reach it through getSeekbar to listen to or change its progress. Look-face changes
 * swap the label colour and the seek bar's thumb and progress drawables between a white set and a
 * black set. The displayed look face comes from the attached container when there is one.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public class BondSeekLayout extends LinearLayout implements ILookFaceView{
    private TextView reduceTextView;
    private SeekBar seekBar;
    private TextView increaseTextView;
    private BondContainer bondContainer;

    public BondSeekLayout(Context context) {
        super(context);
        init();
    }

    public BondSeekLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondSeekLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BondSeekLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Labels are 18dp tall and the seek bar 14dp; at density 3 that is 54px and 42px, and the
        // int cast drops any fraction.
        int smallH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());

        reduceTextView = new TextView(getContext());
        reduceTextView.setText("最小");
        reduceTextView.setGravity(Gravity.CENTER_VERTICAL);
        reduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Uses the object's hash code as its view id, so each instance gets an id assigned at run
        // time rather than a resource id.
        reduceTextView.setId(reduceTextView.hashCode());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, smallH);
        addView(reduceTextView, lp);

        seekBar = new SeekBar(getContext());
        int normalH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, normalH);
        // Weight 1 lets the seek bar take whatever width the two wrap-content labels leave.
        lp.weight = 1;
        addView(seekBar, lp);

        increaseTextView = new TextView(getContext());
        increaseTextView.setText("最大");
        increaseTextView.setGravity(Gravity.CENTER_VERTICAL);
        increaseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        increaseTextView.setId(increaseTextView.hashCode());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, smallH);
        addView(increaseTextView, lp);

        seekBar.setMax(100);
        seekBar.setProgress(0);
    }

    public SeekBar getSeekbar(){
        return seekBar;
    }

    /**
     * The container is kept only to answer getDisplayLookFace.
     */
    public void setBondContainer(BondContainer bondContainer){
        this.bondContainer = bondContainer;
    }

    @Override
    public void changeLookFace(LookFace newLookFace) {
        Resources resources = getResources();
        // WHITE gets the white resources; every other look face uses the black set.
        if(newLookFace == LookFace.WHITE){
            @ColorInt
            int labelColor = ResourcesCompat.getColor(resources, R.color.bond_detail_label_white, null);

            reduceTextView.setTextColor(labelColor);
            increaseTextView.setTextColor(labelColor);
            seekBar.setThumb(ResourcesCompat.getDrawable(resources, R.drawable.bund_seekbar_thumb_white, null));
            seekBar.setProgressDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bond_seekbar_white, null));
        }else{
            @ColorInt
            int labelColor = ResourcesCompat.getColor(resources, R.color.bond_detail_label_black, null);

            reduceTextView.setTextColor(labelColor);
            increaseTextView.setTextColor(labelColor);
            seekBar.setThumb(ResourcesCompat.getDrawable(resources, R.drawable.bund_seekbar_thumb_black, null));
            seekBar.setProgressDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bond_seekbar_black, null));
        }
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        // Without a container, falls back to the app-wide look-face setting.
        if (bondContainer !=  null){
            return bondContainer.getDisplayLookFace();
        }
        return SettingManager.getInstance().getLookFace();
    }
}
