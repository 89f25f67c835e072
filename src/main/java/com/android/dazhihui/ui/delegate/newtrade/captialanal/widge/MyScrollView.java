/*
 * A ScrollView that reports its vertical offset to a single ScrollListener. It reports once on
 * every touch event, and after the finger lifts it samples getScrollY every 5 ms through a
 * Handler. Sampling continues while the position keeps changing, so fling motion after release is
 * reported too, ending with one report at the resting position.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * The offset from the last sample, shared by onTouchEvent and the handler so a repeated value
     * can signal that scrolling has stopped.
     */
    public int lastScrollY;
    public ScrollListener scrollListener;
    // Keeps polling the scroll position until it stops changing.
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyScrollView.this.getScrollY();
            // When the offset moved since the last sample, it is stored and another sample is
            // queued. Once two samples match, no message is posted and the loop ends. The listener
            // still receives that final, unchanged offset.
            if (MyScrollView.this.lastScrollY != scrollY) {
                MyScrollView.this.lastScrollY = scrollY;
                MyScrollView.this.scrollHandler.sendMessageDelayed(MyScrollView.this.scrollHandler.obtainMessage(), 5);
            }
            if (MyScrollView.this.scrollListener != null) {
                MyScrollView.this.scrollListener.onScroll(scrollY);
            }
        }
    };

    public interface ScrollListener {
        void onScroll(int i);
    }

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollListener != null) {
            this.lastScrollY = getScrollY();
            this.scrollListener.onScroll(this.lastScrollY);
        }
        switch (ev.getAction()) {
            // Action 1 is MotionEvent.ACTION_UP, so polling starts only when the finger is
            // released.
            case 1:
                this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener scrlistener) {
        this.scrollListener = scrlistener;
    }
}
