/*
 * List whose rows can be reordered by dragging a handle. A down touch on a row's move_item area
 * snapshots the row into a floating ImageView added through WindowManager and swaps the row's item
 * for a blank placeholder. Move events then shift the image and walk the placeholder to the row
 * under the finger, while onDraw nudges the scroll when the finger is past the top or bottom edge.
 * Up or cancel removes the image and puts the dragged item where the placeholder sits. The adapter
 * must be an OfflineCapitalSettingActivity.CapitalAdapter, captured in setAdapter.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.dazhihui.ui.screen.stock.offlinecapital.CapitalItem;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.offlinecapital.OfflineCapitalSettingActivity;

public class OfflineCapitalDragListView extends NoScrollListView {
    public OfflineCapitalSettingActivity.CapitalAdapter adapter;
    public Context context;
    /**
     * Adapter index of the row under the finger; the dragged item is inserted here on release.
     */
    public int currentPosition;
    public int downPosition;
    public ImageView dragImage;
    public CapitalItem dragItem;
    public ViewGroup dragView;
    /**
     * Finger Y in list coordinates from the latest move. A value at or below 0, or at or past the
     * height, makes onDraw scroll; release sets it back to 0.
     */
    public int autoScrollDelta = 0;
    /**
     * Adapter index that currently holds the placeholder.
     */
    public int startPosition;
    /**
     * Screen Y of the list's top edge: raw Y minus local Y at the down touch.
     */
    public int rawTouchOffset;
    /**
     * Distance from the dragged row's top to the touch point, kept so the image follows the same
     * grab point.
     */
    public int touchOffsetY;
    /**
     * Blank item that holds the dragged row's slot; the same instance is reused for every drag.
     */
    public CapitalItem placeholderItem = new CapitalItem("", "", 0);
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;

    public OfflineCapitalDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void removeDragImage() {
        if (this.dragImage != null) {
            // windowManager is set whenever dragImage is non-null, because both are assigned
            // together when a drag starts.
            this.windowManager.removeView(this.dragImage);
            this.dragImage = null;
            this.dragView.setBackgroundColor(this.context.getResources().getColor(R.color.touming_color));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.autoScrollDelta != 0) {
            // Each redraw with the finger above the list moves the first row 3 px down, showing
            // earlier rows. At or below the bottom edge it moves the row 3 px up. onTouchEvent
            // posts an invalidate on every move, so scrolling continues while moves arrive.
            if (this.autoScrollDelta != 0 && this.autoScrollDelta <= 0) {
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() + 3);
            } else if (this.autoScrollDelta >= getHeight()) {
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() - 3);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event can start a drag; once intercepted, later events go to onTouchEvent.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        this.downPosition = pointToPosition(x, y);
        // A touch between or below rows gets the default ListView handling.
        if (this.downPosition == -1) {
            return super.onInterceptTouchEvent(event);
        }
        this.currentPosition = this.downPosition;
        this.startPosition = this.downPosition;
        this.dragItem = this.adapter.getItemAt(this.downPosition);
        this.dragView = (ViewGroup) getChildAt(this.downPosition - getFirstVisiblePosition());
        this.touchOffsetY = y - this.dragView.getTop();
        this.rawTouchOffset = (int) (event.getRawY() - y);
        View move_item = this.dragView.findViewById(R.id.move_item);
        // Only a touch horizontally inside the row's move_item handle starts a drag. Elsewhere
        // false is returned so clicks and scrolling work normally, though the positions and
        // dragView are already recorded.
        if (move_item == null || x <= move_item.getLeft() || x >= move_item.getRight()) {
            return false;
        }
        this.dragView.setDrawingCacheEnabled(true);
        // Copy the row's image before its slot is rebound to the placeholder.
        Bitmap bm = Bitmap.createBitmap(this.dragView.getDrawingCache());
        // The dragged item leaves the adapter, and the placeholder takes its index until release.
        this.adapter.removeItem(this.dragItem);
        this.adapter.insertItem(this.placeholderItem, this.downPosition);
        removeDragImage();
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.gravity = 48;
        this.windowParams.x = 0;
        // Equals the list's screen top plus the row's top, so the image lands exactly over the
        // row. For example, list top 300, touch y 130 and row top 100 give offset 30 and y = 300 -
        // 30 + 130 = 400.
        this.windowParams.y = (this.rawTouchOffset - this.touchOffsetY) + y;
        this.windowParams.width = -2;
        this.windowParams.height = -2;
        this.windowParams.flags = 408;
        this.windowParams.format = -3;
        this.windowParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(imageView, this.windowParams);
        this.dragImage = imageView;
        // Keep parent views from taking over the gesture while dragging.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // With no drag in progress, behave as a normal list.
        if (this.dragImage == null || this.downPosition == -1) {
            return super.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL /*3*/:
                removeDragImage();
                // The item at currentPosition is the placeholder, and it is replaced by the
                // dragged item. For example, [a,P,b] with dragged d and currentPosition 1 gives
                // [a,d,b].
                CapitalItem item = this.adapter.getItemAt(this.currentPosition);
                this.adapter.removeItem(item);
                this.adapter.insertItem(this.dragItem, this.currentPosition);
                this.autoScrollDelta = 0;
                this.dragView.destroyDrawingCache();
                // Let parent views intercept touches again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE /*2*/:
                this.autoScrollDelta = (int) event.getY();
                int rawY = (int) event.getRawY();
                int y = this.autoScrollDelta;
                // The Y used for hit testing is clamped to the list's bounds, so past either edge
                // the edge row is tested. The unclamped value stays in autoScrollDelta for onDraw.
                if (this.autoScrollDelta < 0) {
                    y = 0;
                } else if (this.autoScrollDelta > getHeight()) {
                    y = getHeight();
                }
                postInvalidate();
                if (this.dragImage != null) {
                    this.windowParams.alpha = 0.8f;
                    // The image follows the finger with the same grab offset and is drawn at 0.8
                    // alpha. For example, raw Y 460 and offset 30 give 430.
                    this.windowParams.y = rawY - this.touchOffsetY;
                    this.windowManager.updateViewLayout(this.dragImage, this.windowParams);
                }
                // Only Y matters for finding the row. A result of -1, such as over a divider,
                // leaves the placeholder where it is.
                int currentPosition = pointToPosition(0, y);
                if (currentPosition != -1) {
                    CapitalItem item2;
                    this.currentPosition = currentPosition;
                    int tempPosition;
                    if (this.currentPosition > this.startPosition) {
                        // Moving down, the rows up to the finger shift up one slot
                        // and the placeholder moves to the finger's slot. For example, [a,b,P,c]
                        // with the finger on c gives [a,b,c,P].
                        item2 = this.adapter.getItemAt(this.currentPosition);
                        tempPosition = this.startPosition;
                        this.adapter.removeItem(this.adapter.getItemAt(this.startPosition));
                        this.adapter.insertItem(this.placeholderItem, this.currentPosition);
                        this.startPosition = this.currentPosition;
                        break;
                    } else if (this.currentPosition < this.startPosition) {
                        item2 = this.adapter.getItemAt(this.currentPosition);
                        tempPosition = this.startPosition;
                        this.adapter.removeItem(this.adapter.getItemAt(this.startPosition));
                        this.adapter.insertItem(this.placeholderItem, this.currentPosition);
                        this.startPosition = this.currentPosition;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // getAdapter() is cast, so any adapter other than CapitalAdapter throws ClassCastException
        // here.
        this.adapter = (OfflineCapitalSettingActivity.CapitalAdapter) getAdapter();
    }
}
