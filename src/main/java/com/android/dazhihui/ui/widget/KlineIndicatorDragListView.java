/*
 * Lets the user reorder indicator rows by dragging a handle. Pressing a row's handle snapshots the
 * row into a floating image window, puts the shared placeholder mReplaceString in its place in the
 * adapter, and claims the touch stream. Each move repositions the image and shifts the placeholder
 * to the row under the finger. Lifting or cancelling removes the image and puts the dragged item
 * where the placeholder ended.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;

public class KlineIndicatorDragListView extends NoScrollListView {
    private int mEventY = 0;
    private SettingKlineIndicator.IndicatorData moveitem;
    /**
     * Set by setAdapter; a list holding any other adapter type makes the cast there throw.
     */
    private SettingKlineIndicator.KlineIndicatorListAdapter mSelectAdapter;
    private WindowManager.LayoutParams windowParams;
    private int dragPosition;// 手指按下时的item position
    private int dragPoint;// 手指按在item上的y坐标
    private int dragOffset;
    private ImageView dragImageView;  // ImageView拖动的图片
    private WindowManager windowManager;
    private ViewGroup itemView;
    /**
     * movePosition is the row under the finger and savePositon the row holding the placeholder;
     * onDrop makes them equal after every move during a drag.
     */
    private int movePosition;
    private int savePositon;
    private SettingKlineIndicator.IndicatorData mReplaceString = new SettingKlineIndicator.IndicatorData();
    private Context mContext;

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mSelectAdapter = (SettingKlineIndicator.KlineIndicatorListAdapter) this.getAdapter();
    }

    public KlineIndicatorDragListView(Context c, AttributeSet a) {
        super(c, a);
        mContext = c;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 手指按下，获取拖动的移动条目的position
            dragPosition = this.pointToPosition(x, y);
            if (dragPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
            savePositon = dragPosition;
            movePosition = dragPosition;
            moveitem = mSelectAdapter.getItem(dragPosition);

            // Child views are indexed from the first visible row, hence the offset.
            itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            // 记录手指在item上的y坐标
            dragPoint = y - itemView.getTop();
            // 初始化偏移量
            dragOffset = (int) (ev.getRawY() - y);
            // 获取拖动把手
            View dragger = (View) itemView.findViewById(R.id.drag);
            if (dragger != null && x > dragger.getLeft()   // 若触摸点的位置不在拖动区域内，就直接返回
                    && x < dragger.getRight()) {
                itemView.setDrawingCacheEnabled(true);
                // The snapshot is taken before the item is replaced, so the image shows the real
                // row.
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                mSelectAdapter.remove(moveitem);
                mSelectAdapter.insert(mReplaceString, dragPosition);
                // 开始拖动
                startDrag(bm, y);
                // 确保移动条目的事件由本控件的onTouchEvent处理
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true sends the rest of the gesture to onTouchEvent; a press outside
                // the handle returns false and the list handles it normally.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (dragImageView == null || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The image is removed before the item goes back. mEventY returns to 0 so onDraw
                // stops edge scrolling, and the parent may intercept touches again.
                stopDrag();
                insertLastData(movePosition);
                mEventY = 0;
                itemView.destroyDrawingCache();
                getParent().requestDisallowInterceptTouchEvent(false);// 交还给父控件
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                int moveRawY = (int) ev.getRawY();
                // mEventY keeps the unclamped y so onDraw can tell when the finger is above or
                // below the list.
                mEventY = moveY;
                onDrag(moveY, moveRawY);
                break;
            default:
                break;
        }
        return true;
    }


    public void onDrop(int y) {// 拖到新位置时，调整数据
        // The placeholder sits at savePositon, and each change of movePosition moves it to the
        // row now under the finger, shifting the rows in between.
        if (movePosition > savePositon) {
            ChangeItemDown(savePositon, movePosition);
            savePositon = movePosition;
        } else if (movePosition < savePositon) {
            ChangeItemUp(savePositon, movePosition);
            savePositon = movePosition;
        }
    }

    // 初始化拖动图像
    public void startDrag(Bitmap bm, int y) {
        // Any earlier drag image is removed first so only one window exists; the window takes no
        // focus or touches, so events keep reaching the list.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - dragPoint + dragOffset;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    // 拖动item，在里面实现了鼠标的拖动，调整了list
    public void onDrag(int y, int rawY) {
        // y is clamped to the list height, and pointToPosition uses x = 0, so only the vertical
        // position picks the row; a point on no row leaves movePosition unchanged.
        if (y < 0) {
            y = 0;
        } else if (y > getHeight()) {
            y = getHeight();
        }
        postInvalidate();
        if (dragImageView != null) {
            windowParams.alpha = 0.8f;
            // rawY - dragPoint keeps the image top at the same distance from the finger as when
            // the drag began.
            windowParams.y = rawY - dragPoint;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
        // 调整listview里的item的位置
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            movePosition = tempPosition;
            onDrop(y);
        }
    }

    // 把lsitview的item从新插入到它下面的一个item上去
    private void ChangeItemDown(int fromPostion, int toPostion) {
        // This is a shift, not a swap. For [A,P,B,C,D] with from 1 and to 3, the result is
        // [A,B,C,P,D].
        mSelectAdapter.remove(mSelectAdapter.getItem(fromPostion));
        mSelectAdapter.insert(mReplaceString, toPostion);
    }

    // 把lsitview的item从新插入到它上面的一个item上去
    private void ChangeItemUp(int fromPostion, int toPostion) {
        // For [A,B,C,P,D] with from 3 and to 1, the result is [A,P,B,C,D].
        mSelectAdapter.remove(mSelectAdapter.getItem(fromPostion));
        mSelectAdapter.insert(mReplaceString, toPostion);
    }

    // 把移动条目实际意义的从新插入到当前拖动条目的position
    private void insertLastData(int position) {
        // The item here is the placeholder, because onDrop set savePositon to movePosition on the
        // last move.
        SettingKlineIndicator.IndicatorData mSelectItem = mSelectAdapter.getItem(position);
        mSelectAdapter.remove(mSelectItem);
        mSelectAdapter.insert(moveitem, position);
    }

    // 拖动结束，清空拖动图像
    public void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.touming_color));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the finger is above or below the list, each redraw shifts the first visible row by
        // 3 px, scrolling toward that edge; onDrag's postInvalidate keeps the redraws coming.
        if (mEventY != 0) {
            if (mEventY != 0 && mEventY <= 0) {
                this.setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() + 3);
            } else if (mEventY >= getHeight()) {
                this.setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() - 3);
            }
        }
    }

}
