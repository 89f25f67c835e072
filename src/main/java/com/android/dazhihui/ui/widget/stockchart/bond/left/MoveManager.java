/*
 * Holds the horizontal zoom and scroll state of a chart: pixel spacing between points, scroll
 * offset, first visible index, visible point count and a zoom progress from 0 to 100. Size, data,
 * pinch and drag events each recompute these, and onDataChange, onScroll and setProgress end in
 * onScrollChange, which clamps the offset, derives the first index and notifies the IMovableData
 * when the visible range changes. onDataChange must run before a scroll or progress change, since
 * it sets the data object those calls notify. The listener hears only whole-number progress
 * changes.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import androidx.annotation.NonNull;

public class MoveManager {

    private static final String TAG = "MoveManager";
    public static final int MIN_PROGRESS = 0;
    public static final int MAX_PROGRESS = 100;

    /**
     * 显示的数据点数量
     */
    private int displayPoint;

    /**
     * The layout always assumes at least this many points, so 2 items are still spaced width / 4
     * apart.
     */
    public static final int MIN_POINT_SIZE = 5;

    /**
     * 滚动的位置的数据索引
     */
    private int start;

    /**
     * 每个点的距离,单位为像素
     */
    private float itemDistance;
    /**
     * 缩放进度
     */
    private float progress = MIN_PROGRESS;
    /**
     * Pixels scrolled from the left, kept between 0 and desireWidth - width.
     */
    private float mScrollX;
    /**
     * 当前要显示的数据的总宽度
     */
    private float desireWidth;

    public float getDesireWidth() {
        return desireWidth;
    }

    @NonNull
    private final ProgressListener listener;
    private int dataSize;
    private float width;
    private float maxItemDistance;
    private float maxDesireWidth;
    private float minItemDistance;
    private float maxScrollX;
    /**
     * While pressed, onDataChange keeps the current spacing even at progress 0.
     */
    private boolean pressed;
    private IMovableData moveData;
    public interface ProgressListener {
        void onProgressChange(int progress);
    }

    public MoveManager(@NonNull ProgressListener progressListener) {
        this.listener = progressListener;
        init();
    }

    /**
     * 初始化状态
     */
    private void init() {
        progress = MIN_PROGRESS;
        start = 0;
        mScrollX = 0.0f;
        itemDistance = 0;
        desireWidth = 0;
        displayPoint = 0;
        pressed = false;
    }


    /**
     * end is the end index before the change; the range is reported when start or that end
     * differs. E.g. width 400, desireWidth 1000 and scrollX 700 clamp to 600, and spacing 50 gives
     * start ceil(12) = 12.
     */
    private void onScrollChange(float scrollX, int end) {
        int oldStart = start;
        if (scrollX <= 0) {
            mScrollX = 0;
        } else if (scrollX + width > desireWidth) {
            mScrollX = desireWidth - width;
        } else {
            mScrollX = scrollX;
        }
        if (itemDistance > 0) {
            start = (int) Math.ceil(mScrollX / itemDistance);
        }
        if (start != oldStart || end != Math.min(start + displayPoint, dataSize)) {
            if (itemDistance == 0) {
                start = 0;
            }
            // The reported count is capped by the items left after start and is never negative.
            moveData.onDisplayRangeChange(start, Math.min(displayPoint, Math.max(dataSize - start, 0)));
        }
    }

    public int getDisplayPoint() {
        return displayPoint;
    }


    public float getItemDistance() {
        return itemDistance;
    }
    public int getProgress() {
        return (int) progress;
    }

    public float getScrollX() {
        return mScrollX;
    }

    public int getStart() {
        return start;
    }

    public void onDataChange(@NonNull IMovableData moveData) {
        this.moveData = moveData;
        String oldTag = getClass().getSimpleName() + " onDataChange: previous dataSize=" + dataSize + ",start=" + start + ",displayPoint=" + displayPoint;

        dataSize = moveData.getItemCount();

        // 点位间距最大值
        maxItemDistance = width / 4.0f;
        // Spacing ranges from width / 4, five points on screen, down to the spacing that fits
        // every point; width 400 and 21 items give 100 and 20.
        int maxDisplaySize = Math.max(dataSize, MIN_POINT_SIZE);
        maxDesireWidth = maxItemDistance * (maxDisplaySize - 1);
        // 点位间距最小值
        minItemDistance = width / (float) (maxDisplaySize - 1);

        // Taken before the layout changes so onScrollChange can tell whether the range moved.
        int end = Math.min(start + displayPoint, dataSize);
        // At progress 0 and not pressed the show-all layout is used with scroll 0; otherwise the
        // current spacing is kept and the count and total width follow from it.
        boolean resetDistance = progress == MIN_PROGRESS && !pressed;
        if (!resetDistance && itemDistance != 0) {
            // 之前有初始化过了
            displayPoint = (int) (width / itemDistance) + 1;
            desireWidth = (maxDisplaySize - 1) * itemDistance;
        } else {
            // 首次初始化
            displayPoint = Math.max(MIN_POINT_SIZE, dataSize);
            itemDistance = width / (Math.max(MIN_POINT_SIZE, dataSize) - 1);
            desireWidth = width;
            mScrollX = 0f;
        }

        onScrollChange(mScrollX, end);
        String newTag = getClass().getSimpleName() + " onDataChange: after dataSize=" + dataSize + ",start=" + start + ",displayPoint=" + displayPoint;
    }

    private float startScaleItemDistance;

    public void onScale(float scale) {
        // 缩放百分比在变
        String message = "onScale: scale=" + scale;
        // Scales the spacing captured by onScaleBegin and maps it linearly onto 0 to 100: start
        // 40, scale 1.5, min 20 and max 100 give 60 and progress (60 - 20) * 100 / 80 = 50.
        float newItemDistance = startScaleItemDistance * scale;
        float newProgress;
        if (newItemDistance > maxItemDistance) {
            newProgress = MAX_PROGRESS;
        } else if (newItemDistance < minItemDistance) {
            newProgress = MIN_PROGRESS;
        } else {
            newProgress = MIN_PROGRESS + (newItemDistance - minItemDistance) * 100 / (maxItemDistance - minItemDistance);
        }
        if (Math.abs(newProgress - progress) > 0) {
            setProgress(newProgress);
        }
    }

    public void onScaleBegin() {
        startScaleItemDistance = itemDistance;
    }

    /**
     * distanceX is subtracted, so a positive distance lowers the offset; returns false when
     * clamping leaves the offset unchanged.
     */
    public boolean onScroll(float distanceX) {
        float oldX = mScrollX;
        float destX = mScrollX - distanceX;
        if (destX < 0) {
            destX = 0;
        } else if (destX + width > desireWidth) {
            destX = desireWidth - width;
        }
        if (destX - oldX == 0) {
            return false;
        }
        // 缩放百分比未改动,水平位置在改动
        String message = "onScroll: destScrollX=" + destX;
        if (mScrollX != destX) {
            onScrollChange(destX, Math.min(start + displayPoint, dataSize));
        }
        return true;
    }

    /**
     * 绘图区域有大小变化
     *
     * @param newWidth 绘图区域宽度
     */
    public void onSizeChange(float newWidth) {
        // Scroll and start go back to 0; onDisplayRangeChange is called only for data that came while the width was 0.
        float oldWidth = width;
        width = newWidth;
        mScrollX = 0;
        start = 0;
        // Keeps the zoom relative to the width: spacing 40 at width 400 becomes 60 at width 600.
        if (itemDistance > 0 && oldWidth > 0) {
            // 点之间的距离 =旧的点之间的距离 * 新宽度 / 旧宽度 ,表示当前绘图宽度相比上次绘图宽度的百分比
            itemDistance = itemDistance * newWidth / oldWidth;
            // 总宽度=(总点数(不小于最小显示数) - 1) * (点之间的距离像素)
            desireWidth = (Math.max(dataSize, MIN_POINT_SIZE) - 1) * itemDistance;
            // 设置新宽度下的显示点位置
            displayPoint = (int) (newWidth / itemDistance) + 1;
            // 更新拖动条距离最大距离
            maxScrollX = Math.max(0, (Math.max(dataSize, 5) - 5) * newWidth / 5);
            maxItemDistance = newWidth / 4.0f;
            maxDesireWidth = maxItemDistance * (Math.max(dataSize, MIN_POINT_SIZE) - 1);
            minItemDistance = newWidth / (float) (Math.max(dataSize, MIN_POINT_SIZE) - 1);
        } else if (oldWidth == 0 && newWidth > 0 && moveData != null) {
            // The data came before the width (its spacing 0): lay it out across the width now.
            onDataChange(moveData);
        }
    }

    /**
     * init clears the spacing, and with an unchanged width onSizeChange only resets the scroll, so
     * the spacing stays 0 until the next onDataChange.
     */
    public void reset() {
        init();
        onSizeChange(width);
    }


    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setProgress(float newProgress) {
        float oldX = mScrollX;
        int end = Math.min(start + displayPoint, dataSize);
        float oldItemWidth = desireWidth;
        float oldProgress = this.progress;
        float dProgress = newProgress - MIN_PROGRESS;
        // Moving to MIN_PROGRESS uses the show-all layout. Moving away from MIN_PROGRESS keeps the
        // right edge, so the division below never runs with oldProgress equal to MIN_PROGRESS.
        if (newProgress == MIN_PROGRESS) {
            // 恢复为显示全部数据
            mScrollX = 0;
            itemDistance = width / (Math.max(dataSize, 5) - 1);
            desireWidth = width;
            displayPoint = Math.max(MIN_POINT_SIZE, dataSize);
        } else {
            float dDistance = maxItemDistance - minItemDistance;
            // Spacing is interpolated by progress: min 20 and max 100 at 50 give 60; width 400
            // then shows (int) (400 / 60 + 1) = 7 points, and 21 items need 60 * 20 = 1200 pixels.
            itemDistance = minItemDistance + dDistance * dProgress / 100;
            displayPoint = (int) (width / itemDistance + 1);
            desireWidth = itemDistance * (Math.max(MIN_POINT_SIZE, dataSize) - 1);
            if (oldProgress == MIN_PROGRESS) {
                // Leaving the show-all layout scrolls to the right end, 1200 - 400 = 800 in that
                // example.
                mScrollX = desireWidth - width;
            } else {
                // The pixels hidden right of the view are scaled by the progress ratio: progress
                // 50, total 1200 and offset 600 leave 200; at 100 with total 2000 this gives 2000
                // - 400 - 100 * 200 / 50 = 1200.
                mScrollX = desireWidth - width - dProgress * (oldItemWidth - oldX - width) / (oldProgress - MIN_PROGRESS);
            }
        }
        int oldIntProgress = (int) this.progress;
        progress = newProgress;
        int newIntProgress = (int) newProgress;
        if (oldIntProgress != newIntProgress) {
            listener.onProgressChange(newIntProgress);
        }
        // onScrollChange clamps the computed offset into the new scroll range and reports any
        // range change.
        onScrollChange(mScrollX, end);
    }

    /**
     * Implemented by the data being shown; the manager reads its item count and reports visible
     * range changes to it.
     */
    public interface IMovableData {
        int getItemCount();

        int getTotalCount();

        /**
         * 显示位置发生了变化
         *
         * @param start        第一个元素的下标
         * @param displayPoint 显示的元素数量
         */
        void onDisplayRangeChange(int start, int displayPoint);
    }

}
