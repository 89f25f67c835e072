/*
 * A ListView that lets the user reorder rows by pressing a row's move handle and dragging a
 * floating snapshot of that row. On press, onInterceptTouchEvent puts the placeholder
 * mReplaceString in the pressed item's place in the adapter, and startDrag adds the snapshot to
 * the WindowManager. Each later move goes from onTouchEvent to onDrag, which repositions the
 * snapshot and calls onDrop to swap the placeholder with the row under the finger. Release or
 * cancel removes the snapshot and puts the held item back where the placeholder ended up. onDraw
 * scrolls the list while the finger is above or below it.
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
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;

/**
 * 自选股编辑
 */
public class DragListView extends ListView {
    private WindowManager windowManager; //创建dragImageView的管理器

    private WindowManager.LayoutParams windowParams;//这个是设置dragImageView的属性
    private int movePosition;//移动到的位置
    private int savePosition; //实际位置
    private int dragPosition;//当前移动的Item位置
    /**
     * Equals rawY minus local y at press, which is the list's top on screen, so local y plus
     * dragOffset gives a screen y.
     */
    private int dragOffset;//当前的偏移;
    private int dragPoint;// 在当前数据项中的位置
    private ViewGroup itemView;//当前drawCache的控件，然后加到了window里面去

    /**
     * The adapter item lifted at press; it stays out of the adapter while the placeholder holds
     * its slot, and insertLastData puts it back on release.
     */
    private SelfStock moveitem;
    /**
     * Last local y of a move event; a negative value or one at least the list height makes onDraw
     * scroll, and 0 means no scrolling.
     */
    private int mEventY = 0;
    /**
     * The one placeholder instance that marks the dragged row's slot while a drag is under way.
     */
    private SelfStock mReplaceString = new SelfStock("", "", 0);
    private ImageView dragImageView;// 这个是抓住那个item拖动时跟着移动的那个ImageView
    private SelfStockEditScreen.SelfStockEditListAdapter mSelectAdapter;
    private Context mContext;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Moves the placeholder from position to a later positionTo by taking the item at positionTo
     * and putting it at position. Example: A B P C with P at 2 and positionTo 3 becomes A B C P.
     * The lower index is inserted first so that positionTo is still valid for the second insert.
     */
    private void ChangeItemDown(int position, int positionTo) {
        //window移动过程中发生位置交换
        SelfStock item = mSelectAdapter.getItem(positionTo);
        mSelectAdapter.remove(mSelectAdapter.getItem(position));
        mSelectAdapter.remove(item);
        mSelectAdapter.insert(item, position);
        mSelectAdapter.insert(mReplaceString,
                positionTo);
    }

    /**
     * Mirror of ChangeItemDown for a positionTo before position: A B C P with P at 3 and
     * positionTo 2 becomes A B P C. Here the placeholder goes in first at the lower index, then
     * the displaced item at position.
     */
    private void ChangeItemUp(int position, int positionTo) {
        //window移动过程中发生位置交换
        SelfStock item = mSelectAdapter.getItem(positionTo);
        mSelectAdapter.remove(mSelectAdapter.getItem(position));
        mSelectAdapter.remove(item);
        mSelectAdapter.insert(mReplaceString,
                positionTo);
        mSelectAdapter.insert(item, position);
    }

    /**
     * Called on release with movePosition, which onDrop keeps equal to savePosition, so the item
     * removed is the placeholder. moveitem and that index then go to the adapter's insertLastData.
     */
    private void insertLastData(int position) {
        //windows停止拖动后发生的数据刷新
        SelfStock item = mSelectAdapter.getItem(position);
        mSelectAdapter.remove(item);
        mSelectAdapter.insertLastData(moveitem, position);
    }

    /**
     * 当window移动发生的事件捕捉与处理
     */
    public void onDrag(int px, int py) {
        // px is the event's local y and py its raw screen y. px is clamped to 0..getHeight() only
        // for the row lookup; mEventY keeps the unclamped value for scrolling.
        if (px < 0) {
            px = 0;
        } else if (px > getHeight()) {
            px = getHeight();
        }
        // Schedules onDraw, which does the edge scrolling.
        this.postInvalidate();
        if (dragImageView != null) {
            windowParams.alpha = 0.8f;
            // Screen y minus the grip offset keeps the snapshot at the same spot under the finger
            // where the row was pressed.
            windowParams.y = py - dragPoint;
            windowManager.updateViewLayout(dragImageView, windowParams); // 更新dragImageView的位置
        }
        // Looks up the row at x 0; if no row is there, the placeholder stays put.
        int tempPosition = pointToPosition(0, px);
        if (tempPosition != INVALID_POSITION) {
            movePosition = tempPosition;
            onDrop(px);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pass while the finger is past an edge shifts the first visible row by 3 px: y
        // + 3 brings earlier rows into view and y - 3 later ones.
        if (mEventY != 0) {
            if (mEventY < 0) {
                // 如果拖动小于0，一直往上移动
                if (getChildAt(0) != null) {
                    int y = getChildAt(0).getTop();
                    int position = getFirstVisiblePosition();
                    setSelectionFromTop(position, y + 3);
                }
            } else if (mEventY >= getHeight()) {
                // 如果大于控件高度，一直往下移动
                if (getChildAt(0) != null) {
                    int y = getChildAt(0).getTop();
                    int position = getFirstVisiblePosition();
                    setSelectionFromTop(position, y - 3);
                }
            }
        }
    }

    public void onDrop(int py) {
        //捕获事件发生后的处理
        if (movePosition > savePosition) {
            ChangeItemDown(savePosition, movePosition);
            // 这里只是内部处理。
            savePosition = movePosition;
        } else if (movePosition < savePosition) {
            ChangeItemUp(savePosition, movePosition);
            // 这里只是内部处理。
            savePosition = movePosition;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //事件拦截
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            dragPosition = pointToPosition(x, y);
            if (dragPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
            savePosition = dragPosition;
            movePosition = dragPosition;
            moveitem = mSelectAdapter.getItem(dragPosition);
            // The child index is the adapter position minus the first visible position.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition
                    - getFirstVisiblePosition());
            itemView = item;
            dragPoint = y - item.getTop();
            dragOffset = (int) (ev.getRawY() - y);
            View dragger = item.findViewById(R.id.move_item);
            if (dragger != null && x > dragger.getLeft()
                    && x < dragger.getRight()) {
                item.setDrawingCacheEnabled(true);
                // createBitmap copies the cached row image, so the snapshot outlives
                // destroyDrawingCache on release.
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                mSelectAdapter.remove(moveitem);
                mSelectAdapter.insert(mReplaceString, dragPosition);
                startDrag(bm, y);
                // Keeps parent views from taking the following move events for themselves.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Events are consumed only while a snapshot is shown; otherwise normal ListView handling
        // applies.
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Removes the snapshot first, then swaps the placeholder for the real item,
                    // then stops scrolling and lets the parent intercept again.
                    stopDrag();
                    insertLastData(movePosition);
                    mEventY = 0;
                    itemView.destroyDrawingCache();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    mEventY = y;
                    onDrag(y, (int) ev.getRawY());
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void startDrag(Bitmap bm, int y) {
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // This is the pressed row's top on screen: a press at local y 130 in a row whose top is
        // 100 (dragPoint 30), in a list starting at screen y 200, gives 130 - 30 + 200 = 300.
        windowParams.y = y - dragPoint + dragOffset;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches pass through to the list and keep driving
        // onTouchEvent.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);// "window"
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    public void stopDrag() {
        // Does nothing if no snapshot is shown. itemView must already be set, which
        // onInterceptTouchEvent does before startDrag.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
            itemView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.touming_color));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // getAdapter() must return a SelfStockEditScreen.SelfStockEditListAdapter or the cast
        // throws ClassCastException; every drag step uses this reference.
        mSelectAdapter = (SelfStockEditScreen.SelfStockEditListAdapter) getAdapter();
    }
}
