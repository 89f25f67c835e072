/*
 * Intercepts touches on the K-line container and turns them into pinch-zoom and landscape
 * horizontal drag, writing straight into the KlineView's candle width, count, offset and
 * notification fields. touchMode records the gesture: 1 idle, 2 pinching, 3 dragging. Entering 2
 * or 3 asks the parent not to intercept, while DOWN, CANCEL and UP return to 1 and give
 * interception back. setHolder must be called before a second finger lands or a drag begins, since
 * those paths read klineView. Every event falls through to the superclass decision except an UP
 * that ends a gesture, which is consumed.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * K线容器
 */

public class KlineContentLayout extends LinearLayout {
    public KlineView klineView;

    /**
     * 缩放手势中两指的间距
     */
    public float lastSpacing = 1.0f;

    /**
     * 手势类型(1:默认 2:缩放 3:拖动)
     */
    public int touchMode = 1;

    /**
     * Reset on DOWN and after each drag step, so drag distance is measured from the last processed
     * position.
     */
    public int lastTouchX;
    /**
     * System minimum horizontal travel in pixels before a move counts as a drag.
     */
    public int touchSlop;

    public KlineContentLayout(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public KlineContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    public KlineContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public final void initTouchSlop(Context ctx) {
        ViewConfiguration config = ViewConfiguration.get(ctx);
        touchSlop = config.getScaledTouchSlop();
    }

    public int getTouchModel() {
        return touchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so a second finger going down matches
        // ACTION_POINTER_DOWN whichever pointer it is.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                if (touchMode == 2 || touchMode == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchMode = 1;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchMode == 2 || touchMode == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchMode = 1;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchMode == 2 || touchMode == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchMode = 1;
                    // Intercepting the UP that ends a pinch or drag keeps child views from
                    // treating it as a tap.
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = getSpacing(ev);
                // A pinch starts only when the two fingers are more than 10 px apart and the chart
                // is in NORMAL display mode.
                if (lastSpacing > 10f && klineView.getDisplayModel() == KlineView.DisplayModel.NORMAL) {
                    // 请求父控件放弃拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchMode = 2;
                }
                // 继续按移动事件处理
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    float currentSpacing = getSpacing(ev);
                    float diffSpace = currentSpacing - lastSpacing;
                    // Only spacing changes between 50 and 200 px count. Smaller changes build up
                    // because lastSpacing stays put, larger jumps are ignored, and each accepted
                    // step changes the candle width by 1 px.
                    if (diffSpace > 50f && diffSpace < 200f) {
                        // 放大
                        KlineView view = klineView;
                        StockVo stockVo = view.holder.stockVo;
                        view.dataModel = stockVo;
                        if (stockVo != null && stockVo.getKData() != null) {
                            int oldCount = view.kLineCount;
                            int kLineOffset = view.dataModel.getKLineOffset();
                            int width = view.kLineWidth;
                            // Zooming in grows the width by one pixel per step, up to
                            // baseKLineWidth + 11.
                            if (width < view.baseKLineWidth + 11) {
                                view.kLineWidth = width + 1;
                            }
                            // Visible candle count is the drawable width divided by the candle
                            // width; e.g. 1000 px wide, leftWidth 100 and width 9 give 100
                            // candles.
                            view.kLineCount = (view.getWidth() - 0 - view.leftWidth) / view.kLineWidth;
                            // Candles dropped from the count are added to the offset, keeping the
                            // right end in place; e.g. count 100 to 90 with offset 50 gives 60.
                            // The result is clamped to 0 through data length minus count.
                            int offset = oldCount - view.kLineCount + kLineOffset;
                            int max = Math.max(0, view.dataModel.getKData().length - view.kLineCount);
                            if (offset < 0) {
                                offset = 0;
                            } else if (offset > max) {
                                offset = max;
                            }
                            view.setKLineOffset(offset);
                            view.redraw(false);
                        }
                        lastSpacing = currentSpacing;
                    } else if (diffSpace < -50f && diffSpace > -200f) {
                        // 缩小
                        KlineView view = klineView;
                        StockVo stockVo = view.holder.stockVo;
                        view.dataModel = stockVo;
                        if (stockVo != null && stockVo.getKData() != null) {
                            int oldCount = view.kLineCount;
                            int kLineOffset = view.dataModel.getKLineOffset();
                            int width = view.kLineWidth;
                            // Zooming out shrinks the width by one pixel per step, but never to
                            // twice minHalfWidth or below.
                            if (width > view.minHalfWidth * 2) {
                                width--;
                                view.kLineWidth = width;
                            }
                            view.kLineCount = (view.getWidth() - 0 - view.leftWidth) / view.kLineWidth;
                            int offset = oldCount - view.kLineCount + kLineOffset;
                            int max = Math.max(0, view.dataModel.getKData().length - view.kLineCount);
                            if (offset < 0) {
                                // Zooming out past the first candle replaces any pending message 0
                                // with one due in 50 ms, so only one is queued.
                                view.handler.removeMessages(0);
                                view.handler.sendEmptyMessageDelayed(0, 50L);
                                offset = 0;
                            } else if (offset > max) {
                                offset = max;
                            }
                            view.setKLineOffset(offset);
                            view.redraw(false);
                        }
                        lastSpacing = currentSpacing;
                    }
                    break;
                } else if (Math.abs(ev.getX() - lastTouchX) > touchSlop && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    touchMode = 3;
                    // 请求父控件不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    KlineView view = klineView;
                    // Converts pixel travel to whole candles with truncation; e.g. 25 px at width
                    // 8 gives 3, and a rightward drag lowers the offset to show earlier candles.
                    int moveCount = ((int) ev.getX() - lastTouchX) / klineView.getKLineWidth();
                    StockVo stockVo = view.holder.stockVo;
                    view.dataModel = stockVo;
                    if (stockVo != null && stockVo.getKData() != null) {
                        int offset = view.dataModel.getKLineOffset() - moveCount;
                        // If the window would run past the data end, it is pinned so the last
                        // candle is the last visible one.
                        if (view.kLineCount + offset > view.dataModel.getKData().length) {
                            view.lastVisibleIndex = view.dataModel.getKData().length - 1;
                            offset = Math.max(view.dataModel.getKData().length - view.kLineCount, 0);
                        } else {
                            view.lastVisibleIndex = view.kLineCount - 1;
                        }
                        if (offset > 0) {
                            view.setKLineOffset(offset);
                        } else {
                            view.setKLineOffset(0);
                            offset = 0;
                        }
                        // 偏移量较小时只通知一次
                        if (offset > 50) {
                            // An offset above 50 re-arms the notice, so onReachStart fires once
                            // each time the offset comes back to 50 or less.
                            view.nearStartNotified = false;
                        } else if (!view.nearStartNotified) {
                            view.nearStartNotified = true;
                            view.holder.onReachStart();
                        }
                        view.refresh();
                    }

                    lastTouchX = (int) ev.getX();
                }
                break;


        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setHolder(KlineView klineView) {
        this.klineView = klineView;
    }

    /**
     * Returns the distance between the first two pointers, or 0 with one pointer; e.g. offsets (3,
     * 4) give 5.
     */
    public final float getSpacing(MotionEvent event) {
        float x = 0.0f;
        float y = 0.0f;
        if (event.getPointerCount() > 1) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }
}
