/*
 * Keeps a single pixel offset, scrollOffset, and derives everything else from it: the current
 * item, the rows drawn, the close-button boxes and the tap targets. Drags change it directly
 * through scrollTo. Flings and snaps run on a Scroller whose positions computeScroll feeds back
 * through scrollTo on each frame. When a scroll ends, settle either starts a short snap to the
 * nearest item or, if already aligned, reports the selection. reportSelection passes each resting
 * position on once, and taps are handled only while the wheel rests exactly on an item.
 */
package torvetor.baseui.wheelpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: it scrolls and flings, always comes to rest on an item, and the
 * item in the middle is the current one. Options: a curtain (a band behind the middle item), an
 * atmospheric fade of the outer items, and a close button drawn at the right of each item. A tap
 * on an item reports it to the click listener (a tap off the middle scrolls it there first), a
 * tap on its close button to the close listener.
 */
public class WheelPicker extends View {

    public interface OnItemClickListener {
        void onItemClick(WheelPicker picker, View view, int position);
    }

    public interface OnItemCloseListener {
        void onItemClose(WheelPicker picker, View view, int position);
    }

    /**
     * Rows shown: the measured height is five items tall, and onDraw covers the two rows on each
     * side of the middle plus one spare.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Holds the caller's items; each is drawn with String.valueOf, so any object works.
     */
    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Touch slop and the fling bounds come from ViewConfiguration, scaled to the display.
     */
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker tracker;

    private int itemHeight;
    private int textSize;
    /**
     * Only the RGB part of these colours is used; onDraw substitutes its own alpha.
     */
    private int textColor = 0xFF888888;
    private int selectedTextColor = 0xFF333333;
    private boolean curtain;
    private int curtainColor = 0x11000000;
    private boolean atmospheric;
    private boolean showItemClose;
    private Drawable closeDrawable;
    private int closeResource;

    /** Scroll offset in pixels: item i is centred at scrollOffset == i * itemHeight. */
    private int scrollOffset;
    private int downY;
    private int lastY;
    private boolean dragging;

    private OnItemClickListener itemClickListener;
    private OnItemCloseListener itemCloseListener;
    private WheelPickerItemSelectListener itemSelectListener;
    private WheelPickerScrollListener scrollListener;
    /**
     * Position last passed to the listeners; -1 means none, so the next resting position is always
     * reported.
     */
    private int lastReported = -1;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 48 dp per item; at density 2.0 that is 96 px, the figure used in the examples below.
        itemHeight = (int) (48 * density);
        textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        // Centre alignment makes the x passed to drawText the middle of the text.
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        scroller.forceFinished(true);
        // A shorter list pulls the offset back inside the new range, e.g. offset 864 (item 9) with
        // 3 new items becomes 192 (item 2).
        scrollOffset = Math.min(scrollOffset, maxOffset());
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            scrollOffset = 0;
        } else {
            // Out-of-range positions are clamped to the first or last item; no listener is called
            // here.
            position = Math.max(0, Math.min(position, data.size() - 1));
            scroller.forceFinished(true);
            scrollOffset = position * itemHeight;
        }
        // Cleared so that the next settle reports the position even if it equals the last one
        // reported.
        lastReported = -1;
        invalidate();
    }

    public int getCurrentItemPosition() {
        if (data.isEmpty()) {
            return 0;
        }
        // Nearest item to the offset: 150 / 96 = 1.56 rounds to item 2, 140 / 96 = 1.46 to item 1;
        // the result is clamped in case the offset is out of range.
        int pos = Math.round(scrollOffset / (float) itemHeight);
        return Math.max(0, Math.min(pos, data.size() - 1));
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        this.curtainColor = color;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setShowItemClose(boolean show) {
        this.showItemClose = show;
        invalidate();
    }

    public void setCloseResource(int resource) {
        this.closeResource = resource;
        this.closeDrawable = resource == 0 ? null : ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemCloseListener(OnItemCloseListener listener) {
        this.itemCloseListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five items plus vertical padding, e.g. 480 px plus padding at 96 px per item; the width
        // comes from the spec alone.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical middle of the content area, where the current item sits when the offset is
        // aligned.
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int centerX = getWidth() / 2;
        if (curtain) {
            paint.setColor(curtainColor);
            paint.setStyle(Paint.Style.FILL);
            // The curtain is drawn before the empty-data check, so it shows even with no items.
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        if (data.isEmpty()) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this shift moves the baseline down by about half the text height
        // and centres the glyphs on itemCenter.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int current = getCurrentItemPosition();
        // Items whose rows can be on screen: at offset 300 (300 / 96 = 3 by integer division) rows
        // 0 to 6 are drawn, clamped to the list.
        int first = Math.max(0, scrollOffset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Item i sits i rows below item 0, shifted up by the offset.
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            // Distance from the middle as a fraction of three rows (5 / 2 + 0.5): an item two rows
            // away gives 2/3.
            float distance = Math.abs(itemCenter - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            int color = i == current ? selectedTextColor : textColor;
            // With atmospheric on, alpha falls with distance but not below 15%: the item two rows
            // away gets 255 * 1/3 = 85, the middle one 255.
            int alpha = atmospheric ? (int) (255 * Math.max(0.15f, 1 - distance)) : 255;
            // Replaces the colour's own alpha with the computed one.
            paint.setColor((color & 0x00FFFFFF) | (alpha << 24));
            canvas.drawText(String.valueOf(data.get(i)), centerX, itemCenter + baselineShift, paint);
            if (showItemClose && closeDrawable != null) {
                Rect bounds = closeBounds(itemCenter);
                closeDrawable.setBounds(bounds);
                // The close icon fades together with its text.
                closeDrawable.setAlpha(alpha);
                closeDrawable.draw(canvas);
            }
        }
    }

    private Rect closeBounds(float itemCenter) {
        // A square half an item high, centred on the item row and inset from the right padding by
        // half its size: with 96 px items it is 48 px wide and ends 24 px left of the padding.
        int size = itemHeight / 2;
        int right = getWidth() - getPaddingRight() - size / 2;
        int top = (int) (itemCenter - size / 2f);
        return new Rect(right - size, top, right, top + size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            // Obtained lazily and recycled on up or cancel, so each gesture gets a fresh tracker.
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scrolling containers from taking the gesture once it
                // starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching the wheel stops any fling or snap where it is; the up event then
                // settles or taps.
                scroller.forceFinished(true);
                downY = lastY = (int) event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int y = (int) event.getY();
                // Movement within the touch slop is not a drag, so a slightly wobbly tap stays a
                // tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up (y falling) raises the offset and brings later items to
                    // the middle.
                    scrollTo(scrollOffset + lastY - y);
                    lastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    tracker.computeCurrentVelocity(1000, maxFling);
                    // Velocity in px/s, capped at maxFling; it is negated for the fling because a
                    // finger moving up (negative velocity) scrolls forward.
                    int velocity = (int) tracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        // The fling's end is rounded to an item boundary and clamped: an end of
                        // 1000 px becomes 10 * 96 = 960, then at most maxOffset, so the fling
                        // stops on an item.
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(end, maxOffset())));
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else if (scrollOffset % itemHeight != 0) {
                    settle();
                } else {
                    // Taps count only when the wheel rests on an item.
                    onTap(event.getX(), event.getY());
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        if (data.isEmpty()) {
            return;
        }
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Row under the finger: with the middle at 240, offset 192 and y 340, (340 - 240 + 192) /
        // 96 = 3.04, item 3.
        int position = Math.round((y - centerY + scrollOffset) / itemHeight);
        if (position < 0 || position >= data.size()) {
            return;
        }
        float itemCenter = centerY + position * itemHeight - scrollOffset;
        // The close button is checked first, so a tap on it never selects or scrolls.
        if (showItemClose && closeDrawable != null && closeBounds(itemCenter).contains((int) x, (int) y)) {
            if (itemCloseListener != null) {
                itemCloseListener.onItemClose(this, this, position);
            }
            return;
        }
        // A tap off the middle scrolls that item to the middle over 250 ms; the click listener
        // fires only for the middle item.
        if (position != getCurrentItemPosition()) {
            scroller.startScroll(0, scrollOffset, 0, position * itemHeight - scrollOffset, 250);
            postInvalidateOnAnimation();
            return;
        }
        // performClick hands the click to accessibility and to any OnClickListener set on the view
        // before the item listener runs.
        performClick();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, this, position);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        // Nearest item boundary, clamped to the list: offset 150 snaps to 192, offset 140 to 96.
        int target = Math.max(0, Math.min(Math.round(scrollOffset / (float) itemHeight) * itemHeight, maxOffset()));
        if (target != scrollOffset) {
            // The 200 ms snap ends in computeScroll, which calls settle again, and this time it
            // reports.
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
            postInvalidateOnAnimation();
        } else {
            reportSelection();
        }
    }

    @Override
    public void computeScroll() {
        // computeScroll runs as part of drawing; computeScrollOffset is false once the animation
        // has ended, so an idle wheel does no work here.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                // When the scroller ends, settle snaps a position left between items or reports
                // the resting one.
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void scrollTo(int offset) {
        // Every offset change passes through this clamp, so scrollOffset stays within 0 to
        // maxOffset; the scroll listener hears only real changes, before the new value is stored.
        int clamped = Math.max(0, Math.min(offset, maxOffset()));
        if (clamped != scrollOffset) {
            if (scrollListener != null) {
                scrollListener.onWheelScrolled(clamped);
            }
            scrollOffset = clamped;
            invalidate();
        }
    }

    private void reportSelection() {
        int position = getCurrentItemPosition();
        // Each resting position is reported once; settling again on the same item stays silent
        // until it changes or setSelectedItemPosition clears lastReported.
        if (position != lastReported && !data.isEmpty()) {
            lastReported = position;
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(this, data.get(position), position);
            }
            if (scrollListener != null) {
                scrollListener.onWheelSelected(position);
            }
        }
    }

    private int maxOffset() {
        // Offset of the last item; an empty list gives (0 - 1) * 96, which is held at 0.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private void recycleTracker() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }
}
