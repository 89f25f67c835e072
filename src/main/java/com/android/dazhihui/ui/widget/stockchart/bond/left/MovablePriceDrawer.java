/*
 * Draws the scrollable, zoomable price lines of a bond chart, one path per price type, with
 * optional point markers, then draws text and refreshes the time axis labels. A shared MoveManager
 * supplies the first index, visible point count, scroll offset and point spacing. Whenever the
 * data or the manager is set, calc lets the manager lay out the data and then has the data measure
 * its max and min over the visible range. The touch queries getX, getY and updateMoveDetail map a
 * touch x to the nearest item index with the same rounding and clamping.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.PaintUtils;

public class MovablePriceDrawer extends BasePriceDrawer {

    /**
     * One reusable Path per price type, reset each frame and reallocated only when the number of
     * price types changes.
     */
    @Nullable
    private Path[] paths;
    @NonNull
    private final BondPriceView.BondPriceViewSize size;
    /**
     * Scratch buffer holding the y coordinate of each price type at the current item.
     */
    @Nullable
    private float[] y;

    /**
     * Scroll and zoom state; while it is null nothing is drawn and the touch queries return their
     * fallback values.
     */
    @Nullable
    public MoveManager moveManager;

    public MovablePriceDrawer(Context context, BondConst.BondMode mode, BondConst.BondDeal deal, BondTimeView bondTimeView, PriceColor priceColor) {
        super(context, mode, deal, bondTimeView, priceColor);
        size = new BondPriceView.BondPriceViewSize(context);
    }

    /**
     * Order matters: onDataChange first updates start and displayPoint for the new item count,
     * then the range is measured from them. The length is capped by the items left after start,
     * e.g. 10 items, start 7 and displayPoint 5 give 3.
     */
    private void calc() {
        if (leftData != null && moveManager != null) {
            moveManager.onDataChange(leftData);
            leftData.calcMaxAndMin(moveManager.getStart(), Math.min(leftData.getItemCount() - moveManager.getStart(), moveManager.getDisplayPoint()));
        }
    }

    /**
     * The left (index 0) and right (index 1) time labels, allocated once on first use and refilled
     * on every draw.
     */
    @Nullable
    private BondTimeView.DisplayItem[] timeDisplayItem;

    private void updateTimeView(@NonNull MoveManager moveManager, @NonNull BaseLeftData leftData) {
        if (bondTimeView == null) {
            return;
        }
        int start = moveManager.getStart();
        int count = leftData.getItemCount();
        float scrollX = moveManager.getScrollX();
        float itemDistance = moveManager.getItemDistance();
        if (this.timeDisplayItem == null) {
            this.timeDisplayItem = new BondTimeView.DisplayItem[2];
            this.timeDisplayItem[0] = new BondTimeView.DisplayItem();
            this.timeDisplayItem[1] = new BondTimeView.DisplayItem();
        }

        BondTimeView.DisplayItem startDisplayItem = this.timeDisplayItem[0];
        startDisplayItem.align = Paint.Align.LEFT;
        // A first item partly scrolled off would sit left of the area, so the label moves to the
        // next index.
        startDisplayItem.x = PaintUtils.getX(start, area.left + size.radius, scrollX, itemDistance);
        if (startDisplayItem.x < area.left) {
            start++;
            startDisplayItem.x = PaintUtils.getX(start, area.left + size.radius, scrollX, itemDistance);
        }
        startDisplayItem.text = BondVo.formatTime(leftData.getTime(start));
        // Last visible index, computed from start after the shift above: start 3, displayPoint 5
        // and 6 items give min(8, 6) - 1 = 5.
        int end = Math.min(start + moveManager.getDisplayPoint(), count);
        end--;
        BondTimeView.DisplayItem endDisplayItem = this.timeDisplayItem[1];
        // With no point to show, both label slots show the start item.
        if (end < 0) {
            endDisplayItem.align = startDisplayItem.align;
            endDisplayItem.text = startDisplayItem.text;
            endDisplayItem.x = startDisplayItem.x;
        } else if (end == start || leftData.getTotalCount() < 5) {
            endDisplayItem.align = startDisplayItem.align;
            endDisplayItem.text = startDisplayItem.text;
            endDisplayItem.x = startDisplayItem.x;
        } else {
            endDisplayItem.align = Paint.Align.RIGHT;
            endDisplayItem.x = PaintUtils.getX(end, area.left + size.radius, scrollX, itemDistance);
            // Like the start label, an end item past the right edge steps back one index.
            if (endDisplayItem.x > area.right) {
                end--;
                endDisplayItem.x = PaintUtils.getX(end, area.left + size.radius, scrollX, itemDistance);
            }
            endDisplayItem.text = BondVo.formatTime(leftData.getTime(end));
            endDisplayItem.x = PaintUtils.getX(end, area.left + size.radius, scrollX, itemDistance);
        }
        bondTimeView.setDisplay(timeDisplayItem);
    }

    @Override
    public int getX(float x) {
        // With no spacing or no items there is no point to snap to, so the negative area width is
        // returned as a no-point value.
        if (moveManager == null || moveManager.getItemDistance() == 0 || leftData == null || leftData.getItemCount() == 0) {
            return -area.width();
        }
        float itemDistance = moveManager.getItemDistance();
        float scrollX = moveManager.getScrollX();
        // Adding half a spacing before truncating snaps the touch to the nearest item: spacing 20,
        // scroll 30 and x 15 give (15 + 30 + 10) / 20 = 2.75, index 2. The index is then clamped
        // into the item range.
        int i = (int) ((x + scrollX + itemDistance / 2) / itemDistance);
        if (i < 0) {
            i = 0;
        }
        if (i >= leftData.getItemCount()) {
            i = leftData.getItemCount() - 1;
        }
        return (int) PaintUtils.getX(i, area.left + size.radius, scrollX, itemDistance);
    }

    @Override
    public int getY(float x, float y) {
        if (moveManager == null || moveManager.getItemDistance() == 0 || leftData == null || leftData.getItemCount() == 0) {
            return -area.height();
        }
        float itemDistance = moveManager.getItemDistance();
        int i = (int) ((x + moveManager.getScrollX() + itemDistance / 2) / itemDistance);
        if (i < 0) {
            i = 0;
        }
        if (i >= leftData.getItemCount()) {
            i = leftData.getItemCount() - 1;
        }
        // Uses the range of series 1 and the price of type 0 at the snapped index, the same scale
        // onDraw uses.
        long max = leftData.getMax(1);
        long min = leftData.getMin(1);
        return (int) PaintUtils.getY(leftData.getPrice(i, 0), max, min, area.top + size.radius, area.bottom - size.radius);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        if (leftData == null || leftData.getItemCount() == 0) {
            return;
        }

        if (moveManager == null) {
            return;
        }

        long max = leftData.getMax(1);
        long min = leftData.getMin(1);
        // Max below min means no range was measured, so nothing is drawn.
        if (max < min) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);

        int[] datas = leftData.getPriceType();
        if (paths == null || paths.length != datas.length) {
            paths = new Path[datas.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = new Path();
            }
        } else {
            for (Path path : paths) {
                path.reset();
            }
        }
        if (y == null || y.length != datas.length) {
            y = new float[paths.length];
        }

        int count = leftData.getItemCount();
        int start = moveManager.getStart();
        // Drawing runs from start - 1 through end, one extra item past each edge, so the lines
        // reach the borders; indexes outside the data are skipped.
        int end = Math.min(start + moveManager.getDisplayPoint() + 1, count);
        float scrollX = moveManager.getScrollX();
        float itemDistance = moveManager.getItemDistance();
        boolean start0 = true;
        float endY = area.bottom - size.radius;
        // Only draw the point markers when points are spaced far enough apart
        boolean drawCircle = itemDistance > size.radius * 3;
        for (int i = start - 1; i <= end; i++) {
            float x = PaintUtils.getX(i, area.left + size.radius, scrollX, itemDistance);
            if (i < 0 || i >= count) {
                continue;
            }
            for (int k = 0; k < datas.length; k++) {
                y[k] = PaintUtils.getY(leftData.getPrice(i, datas[k]), max, min, area.top + size.radius, endY);
                // The first drawn item starts every path with moveTo; later items connect with
                // lineTo.
                if (start0) {
                    paths[k].moveTo(x, y[k]);
                } else {
                    paths[k].lineTo(x, y[k]);
                }
                if (drawCircle) {
                    paint.setColor(skin.getPriceColor(datas[k]));
                    canvas.drawCircle(x, y[k], size.radius, paint);
                }
            }
            start0 = false;
        }
        // Circles are filled during the loop; the lines are stroked afterwards, on top of them.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size.lineStroke);
        for (int i = 0; i < datas.length; i++) {
            paint.setColor(skin.getPriceColor(datas[i]));
            canvas.drawPath(paths[i], paint);
        }

        drawText(canvas, paint, leftData);
        // Time labels are refreshed on every draw, since start and scroll may have changed since
        // the last frame.
        updateTimeView(moveManager, leftData);
    }

    @Override
    public void setBondDealData(BaseLeftData data) {
        super.setBondDealData(data);
        // Recomputes the layout and visible range for the new data.
        calc();
    }

    /**
     * May be null; calc then does nothing until both a manager and data are set.
     */
    public void setMoveData(@Nullable MoveManager moveData) {
        this.moveManager = moveData;
        calc();
    }

    @Nullable
    @Override
    public String updateMoveDetail(float x, @NonNull DetailDisplayData data, int mode) {
        if (moveManager != null && leftData != null) {
            float itemDistance = moveManager.getItemDistance();
            // Same nearest-index rounding and clamping as getX; returns null when no manager or
            // data is set.
            int index = (int) ((x + moveManager.getScrollX() + itemDistance / 2) / itemDistance);
            if (index < 0) {
                index = 0;
            }
            if (index >= leftData.getItemCount()) {
                index = leftData.getItemCount() - 1;
            }
            return leftData.updateMoveDetail(index, data, mode);
        }
        return null;
    }
}
