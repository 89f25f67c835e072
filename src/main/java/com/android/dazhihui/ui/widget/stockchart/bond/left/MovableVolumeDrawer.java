/*
 * Draws volume bars over the same scrollable range as the price lines, reading start, visible
 * count, scroll offset and spacing from a MoveManager set from outside. Each bar runs from the
 * item's volume height down to the bottom, colored up or down by price change, with a 3 pixel
 * margin in the area's local coordinates.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;
import com.android.dazhihui.util.PaintUtils;

public class MovableVolumeDrawer extends VolumeDrawer {

    private final BondPriceView.BondPriceViewSize size;
    @Nullable
    private MoveManager moveManager;

    public MovableVolumeDrawer(Context context, VolumeColor volumeColor) {
        super(context, volumeColor);
        size = new BondPriceView.BondPriceViewSize(context);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (bondVo == null || moveManager == null) {
            return;
        }
        BaseLeftData leftData = bondVo.getDealData();
        if (leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            return;
        }
        // Uses the range of series 2; max below min means no range was measured, so nothing is
        // drawn.
        long max = leftData.getMax(2);
        long min = leftData.getMin(2);
        if (max < min) {
            return;
        }
        int count = leftData.getItemCount();
        int start = moveManager.getStart();
        int end = Math.min(start + moveManager.getDisplayPoint() + 1, leftData.getItemCount());
        float scrollX = moveManager.getScrollX();
        float itemDistance = moveManager.getItemDistance();
        float endY = area.height() - 3;
        paint.setStrokeWidth(size.lineStroke);
        int cp = bondVo.stockVo.getCp();
        // One extra item past each edge, like the price lines; out-of-range indexes are skipped
        // after x is computed.
        for (int i = start - 1; i <= end; i++) {
            float x = PaintUtils.getX(i, 3, scrollX, itemDistance);
            if (i < 0 || i >= count) {
                continue;
            }
            float y = PaintUtils.getY(leftData.getVolume(i), max, min, 3, endY);
            int color;
            // The first item compares its price with cp and the others with the previous item's
            // price; an unchanged price counts as up.
            if (i == 0) {
                color = leftData.getPrice(0, 0) - cp >= 0L ? skin.getUpColor() : skin.getLowColor();
            } else {
                color = leftData.getPrice(i, 0) - leftData.getPrice(i - 1, 0) >= 0L ? skin.getUpColor() : skin.getLowColor();
            }
            // The width is set to 3 for each bar and then restored to lineStroke.
            float oldStrokeWidth = paint.getStrokeWidth();
            paint.setColor(color);
            paint.setStrokeWidth(3);
            canvas.drawLine(x, y, x, endY, paint);
            paint.setStrokeWidth(oldStrokeWidth);
        }
    }

    /**
     * Stores the manager only; its layout changes when onDataChange is called on it.
     */
    public void setMoveData(@Nullable MoveManager moveData) {
        this.moveManager = moveData;
    }

}
