/*
 * Declares an abstract chart view for bond K-line charts. It holds an optional chart container, a
 * visible window given by a start index and a count, two title strings, a reusable bounds
 * rectangle and a position value. Subclasses supply look-face switching, the max/min reset and
 * access to the KParam.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.widget.kchart.KParam;

public abstract class BaseStockBondKChartView extends BaseStockBondView{

    @Nullable
    public IKChartContainer chartContainer;

    public int startIndex;
    public int visibleCount;
    /**
     * Starts as a two-slot array whose entries are both null until a caller fills them.
     */
    public String[] titles = new String[2];
    @NonNull
    public final Rect bounds = new Rect();
    private int position;

    public BaseStockBondKChartView(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
        return position;
    }
    public BaseStockBondKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BaseStockBondKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    abstract public void changeLookFace(LookFace lookFace);

    public abstract void resetMaxMinValue();

    @NonNull public abstract KParam getKParam();

    public abstract void setKParam(@NonNull KParam param);
}
