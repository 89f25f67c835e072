/*
 * A ViewPager whose swiping can be switched off, and which can hand clearly horizontal drags to a
 * child. It also takes over page-change dispatch. One internal listener is registered with the
 * base class, and it forwards each event first to the single listener and then to a private list.
 * The overridden setOnPageChangeListener, addOnPageChangeListener, removeOnPageChangeListener and
 * clearOnPageChangeListeners act only on these fields, never on the base class.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends ViewPager {
    /**
     * When false, both touch methods return false, so the pager never swipes or intercepts and
     * children receive every touch.
     */
    private boolean isCanScroll;
    private ViewPager.OnPageChangeListener mInternalPageChangeListener;
    private float mLastionMotionX;
    private float mLastionMotionY;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private List<ViewPager.OnPageChangeListener> mOnPageChangeListeners;
    private int mTouchSlop;
    /**
     * Set from outside after a down event, which resets it, to let a child keep horizontal drags.
     */
    public boolean isChildPrecedenceIntercept;

    /**
     * Listeners go into this view's own list. Null entries are accepted here and skipped during
     * dispatch.
     */
    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (this.mOnPageChangeListeners == null) {
            this.mOnPageChangeListeners = new ArrayList();
        }
        this.mOnPageChangeListeners.add(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        if (this.mOnPageChangeListeners != null) {
            this.mOnPageChangeListeners.clear();
        }
    }

    public MyViewPager(Context context) {
        this(context, (AttributeSet) null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isCanScroll = true;
        this.isChildPrecedenceIntercept = false;
        this.mLastionMotionY = 0.0f;
        this.mTouchSlop = 0;
        // Each callback reads the list size once before looping, so listeners added during
        // dispatch are not reached until the next event.
        this.mInternalPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
                if (MyViewPager.this.mOnPageChangeListener != null) {
                    MyViewPager.this.mOnPageChangeListener.onPageScrollStateChanged(state);
                }
                if (MyViewPager.this.mOnPageChangeListeners != null) {
                    int n = MyViewPager.this.mOnPageChangeListeners.size();
                    for (int i = 0; i < n; i++) {
                        ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) MyViewPager.this.mOnPageChangeListeners.get(i);
                        if (listener != null) {
                            listener.onPageScrollStateChanged(state);
                        }
                    }
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (MyViewPager.this.mOnPageChangeListener != null) {
                    MyViewPager.this.mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
                if (MyViewPager.this.mOnPageChangeListeners != null) {
                    int n = MyViewPager.this.mOnPageChangeListeners.size();
                    for (int i = 0; i < n; i++) {
                        ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) MyViewPager.this.mOnPageChangeListeners.get(i);
                        if (listener != null) {
                            listener.onPageScrolled(position, offset, offsetPixels);
                        }
                    }
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                if (MyViewPager.this.mOnPageChangeListener != null) {
                    MyViewPager.this.mOnPageChangeListener.onPageSelected(position);
                }
                if (MyViewPager.this.mOnPageChangeListeners != null) {
                    int n = MyViewPager.this.mOnPageChangeListeners.size();
                    for (int i = 0; i < n; i++) {
                        ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) MyViewPager.this.mOnPageChangeListeners.get(i);
                        if (listener != null) {
                            listener.onPageSelected(position);
                        }
                    }
                }
            }
        };
        // Must follow the listener's creation, since init registers it with the base class.
        init();
    }

    private void init() {
        super.setOnPageChangeListener(this.mInternalPageChangeListener);
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override // androidx.viewpager.widget.ViewPager, android.view.View
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.isCanScroll) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.mLastionMotionX = x;
            this.mLastionMotionY = y;
            this.isChildPrecedenceIntercept = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int gapX = (int) Math.abs(this.mLastionMotionX - x);
            int gapY = (int) Math.abs(this.mLastionMotionY - y);
            // Yields only on a clear horizontal swipe. With a touch slop of 16, a move of 40
            // across and 15 down passes (40 > 16 and 20 > 15). A move of 40 across and 25 down
            // fails, and the base class decides.
            if (gapX > this.mTouchSlop && 0.5f * gapX > gapY && this.isChildPrecedenceIntercept) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // androidx.viewpager.widget.ViewPager, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isCanScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The internal listener stays registered with the base class, so only the private list
     * changes.
     */
    @Override // androidx.viewpager.widget.ViewPager
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (this.mOnPageChangeListeners != null) {
            this.mOnPageChangeListeners.remove(listener);
        }
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * The base method is not called, so the base class keeps the internal listener, and this
     * listener is reached through it.
     */
    @Override // androidx.viewpager.widget.ViewPager
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }
}
