/*
 * Paints the whole table with one Paint on its own canvas and creates no child views. It draws
 * from mDataModel, from mColumnWidths (recomputed from the header and sampled row text) and from
 * the pixel offsets mScrollX and mScrollY, which clampScroll keeps within range after every
 * change. Rows arrive through refreshData at a row offset. Reaching the end calls loadingDown with
 * the loaded row count, and releasing a pull at the top calls loadingUp; both set mLoading, which
 * blocks further page requests until refreshData or finishLoading clears it. A GestureDetector
 * turns touches into drags that stay on one axis for the whole gesture, flings, sort taps on the
 * header, check toggles and ClickSink callbacks.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drawing, scrolling, paging and touch handling of the quote/query tables ({@link TableLayoutGroup}
 * and the market pages' elder table), over rows of type T. The whole table is drawn on one canvas:
 * header row, fixed first column, sideways scrolling columns, rows scrolling up and down.
 */
public abstract class BaseTableLayoutGroup<T extends TableLayoutGroup.TableLayoutData> extends View {

    /** Rows a scroll report moves back so a refresh also covers the rows just above. */
    private static final int FIRST_POSITION_BACK = 5;

    /**
     * The header decides the column count. A row with more cells has the extra cells ignored, and
     * a row with fewer cells draws "" in the missing ones.
     */
    private String[] mHeaderColumn = new String[0];
    /**
     * A row's index in this list is the key used by mChecked, mHighLightRow, rowAt and the click
     * callbacks.
     */
    private final List<T> mDataModel = new ArrayList<>();

    private int mHeaderHeight;
    private int mContentRowHeight;
    private int mLeftPadding;
    private float mHeaderFontSize;
    private float mContentFontSize;
    private float mCodeFontSize;
    private float mFirstColumnMaxWidth;
    private int mFirstHeaderWidth;
    /**
     * Index 0 is the fixed first column and already includes mLeftPadding; the other entries are
     * the columns that scroll sideways. onDraw recomputes the array when its length differs from
     * the header's.
     */
    private int[] mColumnWidths = new int[0];
    /**
     * Pixels the scrolling columns are moved left, from 0 to maxScrollX().
     */
    private int mScrollX;
    /**
     * Pixels the rows are moved up, from 0 to maxScrollY().
     */
    private int mScrollY;
    /**
     * Pixels the rows are pushed down during a pull at the top; the pull prompt is drawn in the
     * gap this leaves.
     */
    private int mPullOffset;
    /**
     * A pull released at or beyond this offset (60dp) calls loadingUp.
     */
    private final int mPullThreshold;

    private boolean mHeaderClickable = true;
    private boolean[] mColumnClickable;
    private boolean[] mContentColumnClickArray;
    private boolean[] mColumnDrawable;
    /**
     * -1 means no sort column; a column is only drawn as selected when it is also sortable.
     */
    private int mSelectedColumn = -1;
    private boolean mSortDesc = true;

    private Paint.Align mColumnAlign = Paint.Align.RIGHT;
    private Paint.Align mFirstColumnAlign = Paint.Align.LEFT;
    private Paint.Align mFirstColumnHeadAlign = Paint.Align.LEFT;

    /**
     * When set, checkLoadDown asks for more rows once the last visible row is within
     * FIRST_POSITION_BACK rows of the end, not only at the very end.
     */
    private boolean mContinuousLoading;
    private boolean mLoadingDown = true;
    private boolean mPullDownLoading = true;
    private boolean mDisableRefresh;
    /**
     * Set when a page or reload is requested and cleared by refreshData, finishLoading,
     * setLoadingDown(false) or resetTableLayout; while it is set no further loadingDown is sent,
     * and a non-empty table shows a footer row.
     */
    private boolean mLoading;
    /**
     * Set while a pull at the top is in progress; it makes onScroll keep changing mPullOffset
     * instead of mScrollY, and makes onFling do nothing.
     */
    private boolean mPulling;

    private int mBackgroundHeaderColor;
    private int mHeaderTextColor;
    private int mDividerColor;
    private int mHeaderSeparatorColor;
    private int mContentTextColor;
    private int mCodeTextColor;
    private int mStockNameColor;
    private int mSelectedTextColor;
    private boolean mFirstColumnColorDifferent;
    private boolean mDrawHeaderSeparateLine = true;
    private boolean mHeaderHaveBottomDividerLine = true;
    private Drawable mHeaderDivideDrawable;
    private Drawable mListDivideDrawable;
    private Drawable mRowHighLightDrawable;
    /**
     * Row under the finger from onDown; any scroll, or the end of the touch, sets it back to -1.
     */
    private int mHighLightRow = -1;
    private String mEmptyMessage;

    private boolean mCanCheck;
    /**
     * Holds row indexes, not row data, so replacing rows in place through refreshData keeps the
     * checks on the same positions.
     */
    private final Set<Integer> mChecked = new HashSet<>();

    /**
     * The first visible row last reported to the scroll listener, so a report is sent only when
     * the index changes.
     */
    private int mLastFirstPosition;
    private ScrollView mParentScrollView;

    private ClickSink<T> mClickListener;
    private TableLayoutGroup.OnLoadingListener mLoadingListener;
    private TableLayoutGroup.OnContentScrollChangeListener mScrollChangeListener;
    private TableLayoutGroup.OnDrawContentCellCallBack mDrawCellCallBack;

    /**
     * Shared by every drawing step; each step sets its own colour, size and style, because
     * whatever the step before it set is still on the paint.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mCellRect = new Rect();
    private final Path mArrow = new Path();
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Only one of the two drag flags is set per gesture, on the first scroll event; onDown's
     * caller clears both at ACTION_DOWN.
     */
    private boolean mHorizontalDrag;
    private boolean mVerticalDrag;

    /**
     * Sizes are turned from dp/sp into pixels once, here. changeLookFace(WHITE) sets the starting
     * palette.
     */
    public BaseTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderHeight = dp(32);
        mContentRowHeight = dp(50);
        mLeftPadding = dp(12);
        mPullThreshold = dp(60);
        mHeaderFontSize = sp(13);
        mContentFontSize = sp(16);
        mCodeFontSize = sp(11);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        setClickable(true);
        setLongClickable(true);
        changeLookFace(LookFace.WHITE);
    }

    /**
     * Truncates to whole pixels, e.g. 12dp at a density of 2.625 is 31.5, which becomes 31.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ data

    public void setHeaderColumn(String[] headers) {
        // A null header becomes an empty table header. The sideways scroll goes back to 0 because
        // the old offset refers to the old columns.
        mHeaderColumn = headers == null ? new String[0] : headers;
        mScrollX = 0;
        computeColumnWidths();
        requestLayout();
        invalidate();
    }

    public List<T> getDataModel() {
        // Returns the table's own list, not a copy; edits made through it are drawn on the next
        // redraw, but column widths and the scroll range are not recomputed for them.
        return mDataModel;
    }

    /**
     * Puts the rows at start: rows already there are replaced, the rest appended. A start beyond
     * the loaded rows appends. Ends a pending load.
     */
    public void refreshData(List<? extends T> list, int start) {
        // Copies the given list, so later changes to the caller's list do not reach the table.
        // Example: with 10 rows loaded, refreshData(five rows, 8) replaces rows 8 and 9 and
        // appends three, for 13 rows; a start of 20 is treated as 10 and all five rows are
        // appended. Rows past the new ones are kept, since this method never shortens the list.
        List<T> rows = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        if (start < 0) {
            start = 0;
        }
        if (start > mDataModel.size()) {
            start = mDataModel.size();
        }
        for (int i = 0; i < rows.size(); i++) {
            int pos = start + i;
            if (pos < mDataModel.size()) {
                mDataModel.set(pos, rows.get(i));
            } else {
                mDataModel.add(rows.get(i));
            }
        }
        // Ends a pending page request or pull, so the footer goes away and reaching the end can
        // ask again.
        mLoading = false;
        mPulling = false;
        mPullOffset = 0;
        // New rows can be wider than the ones measured before, so widths and the scroll range are
        // recomputed.
        computeColumnWidths();
        clampScroll();
        requestLayout();
        invalidate();
    }

    /** Removes all rows; the header stays. */
    public void clearDataModel() {
        // Only rows, checks, highlight and vertical position are reset; header, widths, sort,
        // sideways scroll and mLoading keep their values.
        mDataModel.clear();
        mChecked.clear();
        mHighLightRow = -1;
        mScrollY = 0;
        mLastFirstPosition = 0;
        requestLayout();
        invalidate();
    }

    /** Back to an empty table without header, sort or scroll. */
    public void resetTableLayout() {
        // Reset without requestLayout; the new size comes from the next measure pass that
        // something else starts.
        mDataModel.clear();
        mChecked.clear();
        mHeaderColumn = new String[0];
        mColumnWidths = new int[0];
        mSelectedColumn = -1;
        mSortDesc = true;
        mScrollX = 0;
        mScrollY = 0;
        mLastFirstPosition = 0;
        mLoading = false;
        mHighLightRow = -1;
        invalidate();
    }

    /** Ends a pending load (no more rows came, or the request failed). */
    public void finishLoading() {
        mLoading = false;
        mPulling = false;
        mPullOffset = 0;
        invalidate();
    }

    /** Whether more rows can be asked for at the end. */
    public void setLoadingDown(boolean loadingDown) {
        mLoadingDown = loadingDown;
        // With no more pages, a pending request flag is dropped so the footer stops showing.
        if (!loadingDown) {
            mLoading = false;
        }
        invalidate();
    }

    /** Asks for the next page already a few rows before the end is reached. */
    public void setContinuousLoading(boolean continuous) {
        mContinuousLoading = continuous;
    }

    /** Whether a pull at the top reloads. */
    public void setPullDownLoading(boolean pullDownLoading) {
        mPullDownLoading = pullDownLoading;
    }

    /** No reloads and no page requests at all. */
    public void setDisableRefresh(boolean disable) {
        mDisableRefresh = disable;
    }

    public void setEmptyDisplayMessage(String message) {
        mEmptyMessage = message;
        invalidate();
    }

    // ------------------------------------------------------------------ columns

    /** Header columns that sort on a tap; null: none. Before any call every column but the first. */
    public void setColumnClickable(boolean[] clickable) {
        // Widths are not recomputed here; the 10dp of arrow room that a sortable header adds is
        // applied at the next computeColumnWidths.
        mColumnClickable = clickable;
        // Passing null also turns header taps off entirely, not only the per-column flags.
        mHeaderClickable = clickable != null;
        invalidate();
    }

    /** Content columns that report {@link OnTableLayoutClickListener#onTableColumnClick}. */
    public void setmContentColumnClickArray(boolean[] clickArray) {
        mContentColumnClickArray = clickArray;
    }

    /** Content columns drawn by the {@link OnDrawContentCellCallBack}. */
    public void setColumnDrawable(boolean[] drawable) {
        mColumnDrawable = drawable;
        invalidate();
    }

    /** Marks the sort column, with the arrow down for descending. */
    public void setSelectedColumn(int column, boolean desc) {
        mSelectedColumn = column;
        mSortDesc = desc;
        invalidate();
    }

    public void setColumnAlign(Paint.Align align) {
        mColumnAlign = align;
        invalidate();
    }

    public void setFirstColumnAlign(Paint.Align align) {
        mFirstColumnAlign = align;
        invalidate();
    }

    public void setFirstColumnHeadAlign(Paint.Align align) {
        mFirstColumnHeadAlign = align;
        invalidate();
    }

    /** Largest share of the width the first column may take, e.g. 0.4f. */
    public void setFirstColomnMaxWidth(float ratio) {
        mFirstColumnMaxWidth = ratio;
        computeColumnWidths();
        invalidate();
    }

    /** Fixed width of the first column in pixels. */
    public void setFirstHeaderWidth(int width) {
        mFirstHeaderWidth = width;
        computeColumnWidths();
        invalidate();
    }

    private boolean isHeaderClickable(int column) {
        // Example: with no array set, column 0 is not sortable and column 3 is; with the array
        // {false, true}, only column 1 is sortable, and columns beyond the array are not.
        if (!mHeaderClickable) {
            return false;
        }
        if (mColumnClickable == null) {
            return column > 0;
        }
        return column < mColumnClickable.length && mColumnClickable[column];
    }

    private boolean isColumnDrawable(int column) {
        // A column is drawn by the callback only when both the callback and that column's flag are
        // set; otherwise its text is drawn as usual.
        return mDrawCellCallBack != null && mColumnDrawable != null && column < mColumnDrawable.length && mColumnDrawable[column];
    }

    /**
     * Widths are based on the view's width, or on the screen width before the first layout. Each
     * column gets the wider of its header text (plus 10dp when sortable, room for the arrow) and
     * its text in the first 60 rows, plus a 16dp gap; callback-drawn columns count only their
     * header. The first column then gets its padding, and after that either the fixed width or at
     * least a quarter of the view, capped by the ratio. Example: a width of 1080 with ratio 0.2
     * caps a 300px first column at 216, below the quarter of 270.
     */
    private void computeColumnWidths() {
        int count = mHeaderColumn.length;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int[] widths = new int[count];
        if (count == 0) {
            mColumnWidths = widths;
            return;
        }
        int gap = dp(16);
        int sample = Math.min(mDataModel.size(), 60);
        for (int c = 0; c < count; c++) {
            mPaint.setTextSize(mHeaderFontSize);
            float w = mPaint.measureText(mHeaderColumn[c] == null ? "" : mHeaderColumn[c]) + (isHeaderClickable(c) ? dp(10) : 0);
            mPaint.setTextSize(mContentFontSize);
            for (int r = 0; r < sample; r++) {
                TableLayoutGroup.TableLayoutData d = mDataModel.get(r);
                if (d != null && d.rowData != null && c < d.rowData.length && d.rowData[c] != null && !isColumnDrawable(c)) {
                    w = Math.max(w, mPaint.measureText(d.rowData[c]));
                }
            }
            widths[c] = (int) w + gap;
        }
        widths[0] += mLeftPadding;
        if (mFirstHeaderWidth > 0) {
            widths[0] = mFirstHeaderWidth + mLeftPadding;
        } else {
            widths[0] = Math.max(widths[0], width / 4);
            if (mFirstColumnMaxWidth > 0) {
                widths[0] = Math.min(widths[0], (int) (width * mFirstColumnMaxWidth));
            }
        }
        // The other columns fill the width when they are narrower than it; a narrow table shows
        // up to four of them side by side.
        int rest = width - widths[0];
        // Example: width 1080 and first column 270 leave 810. Three other columns get at least 270
        // each. Six columns of natural width 100 get no minimum (more than four) but share the 210
        // left over, so each becomes 135; the remainder of that integer division is left unused.
        int others = count - 1;
        if (others > 0) {
            int minWidth = rest / Math.min(others, 4);
            int total = 0;
            for (int c = 1; c < count; c++) {
                widths[c] = Math.max(widths[c], others <= 4 ? minWidth : 0);
                total += widths[c];
            }
            if (total < rest) {
                int extra = (rest - total) / others;
                for (int c = 1; c < count; c++) {
                    widths[c] += extra;
                }
            }
        }
        mColumnWidths = widths;
    }

    private int scrollableWidth() {
        int total = 0;
        for (int c = 1; c < mColumnWidths.length; c++) {
            total += mColumnWidths[c];
        }
        return total;
    }

    /**
     * Example: scrolling columns of 1200px in total, a view 1080 wide and a first column of 270
     * leave 810 visible, so the maximum offset is 390; columns that fit give 0.
     */
    private int maxScrollX() {
        int first = mColumnWidths.length > 0 ? mColumnWidths[0] : 0;
        return Math.max(0, scrollableWidth() - (getWidth() - first));
    }

    /** Scrolls sideways so that the column is in view. */
    public void scrollToColumn(int column) {
        // Scrolls as little as needed: a column cut off on the left is aligned to the left edge of
        // the scrolling area, and one cut off on the right is aligned to the right edge. Column 0
        // and out-of-range columns are ignored.
        if (column <= 0 || column >= mColumnWidths.length) {
            return;
        }
        int first = mColumnWidths[0];
        int left = 0;
        for (int c = 1; c < column; c++) {
            left += mColumnWidths[c];
        }
        int right = left + mColumnWidths[column];
        int visible = getWidth() - first;
        if (left < mScrollX) {
            mScrollX = left;
        } else if (right > mScrollX + visible) {
            mScrollX = right - visible;
        }
        clampScroll();
        invalidate();
    }

    /** Scrolls sideways so that the column starts right after the first column. */
    public void scrollToExactColumn(int column) {
        if (column <= 0 || column >= mColumnWidths.length) {
            return;
        }
        int left = 0;
        for (int c = 1; c < column; c++) {
            left += mColumnWidths[c];
        }
        // clampScroll can stop this short of the requested column, near the end of the row where
        // the columns cannot move any further left.
        mScrollX = left;
        clampScroll();
        invalidate();
    }

    // ------------------------------------------------------------------ rows, checks

    public void setCanCheck(boolean canCheck) {
        mCanCheck = canCheck;
        // Turning checking off also drops every check, so turning it on again starts with none.
        if (!canCheck) {
            mChecked.clear();
        }
        invalidate();
    }

    public void setAllChecked(boolean checked) {
        mChecked.clear();
        if (checked) {
            for (int i = 0; i < mDataModel.size(); i++) {
                mChecked.add(i);
            }
        }
        invalidate();
    }

    public void setReverseChecked() {
        // Toggles each loaded row: remove returns false for a row that was unchecked, which is
        // then added.
        for (int i = 0; i < mDataModel.size(); i++) {
            if (!mChecked.remove(i)) {
                mChecked.add(i);
            }
        }
        invalidate();
    }

    public boolean isChecked(int row) {
        return mChecked.contains(row);
    }

    /** The checked row indexes, ascending. */
    public List<Integer> getCheckedIndex() {
        List<Integer> rows = new ArrayList<>();
        // Walks the loaded rows in order, so the result is ascending and never contains an index
        // beyond the loaded rows.
        for (int i = 0; i < mDataModel.size(); i++) {
            if (mChecked.contains(i)) {
                rows.add(i);
            }
        }
        return rows;
    }

    /**
     * The data of the checked rows in row order. rowKeys is row-aligned (one key per loaded row);
     * a checked row without a key is left out. Null keys: every checked row.
     */
    public List<T> getCurrentChecked(List<String> rowKeys) {
        List<T> rows = new ArrayList<>();
        for (int i : getCheckedIndex()) {
            // Example: with rows 1 and 3 checked and keys [a, null, b], row 1 is left out for its
            // null key and row 3 for having no key, so the result is empty.
            if (rowKeys == null || (i < rowKeys.size() && rowKeys.get(i) != null)) {
                rows.add(mDataModel.get(i));
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ sizes and colours

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        requestLayout();
        invalidate();
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setContentRowHeight(int height) {
        // The content height changes with the row height, so the vertical offset is pulled back
        // into range.
        mContentRowHeight = height;
        clampScroll();
        requestLayout();
        invalidate();
    }

    /** Height of one content row. */
    public int getContentHeight() {
        return mContentRowHeight;
    }

    public void setLeftPadding(int padding) {
        mLeftPadding = padding;
        computeColumnWidths();
        invalidate();
    }

    public void setHeaderFontSize(float size) {
        mHeaderFontSize = size;
        computeColumnWidths();
        invalidate();
    }

    public void setContentFontSize(float size) {
        mContentFontSize = size;
        computeColumnWidths();
        invalidate();
    }

    public void setCodeFontSize(float size) {
        mCodeFontSize = size;
        invalidate();
    }

    public void setHeaderTextColor(int color) {
        mHeaderTextColor = color;
        invalidate();
    }

    public void setHeaderBackgroundColor(int color) {
        mBackgroundHeaderColor = color;
        invalidate();
    }

    /** Header background from a colour resource. */
    public void setHeaderResId(int colorRes) {
        // A resource id of 0 leaves the current header colour unchanged.
        if (colorRes != 0) {
            mBackgroundHeaderColor = getResources().getColor(colorRes);
        }
        invalidate();
    }

    /** Colour resource of the line under the header; 0 draws none. */
    public void setHeaderSeparatorColorRes(int colorRes) {
        // Sets the colour and the flag together, so a 0 resource both clears the colour and turns
        // the line off.
        mHeaderSeparatorColor = colorRes == 0 ? 0 : getResources().getColor(colorRes);
        mHeaderHaveBottomDividerLine = colorRes != 0;
        invalidate();
    }

    public void setHeaderHaveBottomDividerLine(boolean have) {
        mHeaderHaveBottomDividerLine = have;
        invalidate();
    }

    /** Short vertical lines between the header cells. */
    public void setDrawHeaderSeparateLine(boolean draw) {
        mDrawHeaderSeparateLine = draw;
        invalidate();
    }

    public void setHeaderDivideDrawable(Drawable drawable) {
        mHeaderDivideDrawable = drawable;
        invalidate();
    }

    public void setListDivideDrawable(Drawable drawable) {
        mListDivideDrawable = drawable;
        invalidate();
    }

    public void setRowHighLightBackgroudDrawable(Drawable drawable) {
        // No redraw is requested; the drawable is first used on the next row highlight, which
        // redraws on its own.
        mRowHighLightDrawable = drawable;
    }

    public void setStockNameColor(int color) {
        mStockNameColor = color;
        invalidate();
    }

    /** Colour of the stock code drawn under the name in the first column. */
    public void setStockCodeColor(int color) {
        mCodeTextColor = color;
        invalidate();
    }

    /** The first column takes the stock name colour instead of the row's colour. */
    public void setFirstColumnColorDifferent(boolean different) {
        mFirstColumnColorDifferent = different;
        invalidate();
    }

    public void changeLookFace(LookFace lookFace) {
        // Only BLACK gets the dark palette; every other value gets the light one. Both palettes
        // use the same colour for the selected text and the checked box.
        if (lookFace == LookFace.BLACK) {
            mBackgroundHeaderColor = getResources().getColor(R.color.theme_black_market_table_layout_group_list_head_bg);
            mDividerColor = getResources().getColor(R.color.theme_black_market_divider_line);
            mHeaderSeparatorColor = mDividerColor;
            mContentTextColor = 0xFFE0E0E0;
            mCodeTextColor = 0xFF8D9299;
            mStockNameColor = 0xFFE0E0E0;
            mSelectedTextColor = 0xFF3D8BFF;
            mHeaderTextColor = 0xFF8D9299;
        } else {
            mBackgroundHeaderColor = getResources().getColor(R.color.theme_white_market_list_bg);
            mDividerColor = getResources().getColor(R.color.theme_white_market_list_divider);
            mHeaderSeparatorColor = getResources().getColor(R.color.theme_white_market_list_head_divider);
            mContentTextColor = 0xFF333333;
            mCodeTextColor = 0xFF999999;
            mStockNameColor = 0xFF333333;
            mSelectedTextColor = 0xFF3D8BFF;
            mHeaderTextColor = getResources().getColor(R.color.list_header_text_color);
        }
        invalidate();
    }

    // ------------------------------------------------------------------ scrolling

    public int getScrllY() {
        return mScrollY;
    }

    private int contentHeight() {
        // One extra row height is counted for the loading footer, only while loading with rows
        // present.
        return mDataModel.size() * mContentRowHeight + (showFooter() ? mContentRowHeight : 0);
    }

    private int maxScrollY() {
        // Example: 30 rows of 150px make 4500; a view 1200 high with a 96px header shows 1104, so
        // the maximum is 3396. If the view is measured to its full height, this is 0.
        return Math.max(0, contentHeight() - (getHeight() - mHeaderHeight));
    }

    private boolean showFooter() {
        return mLoading && !mDataModel.isEmpty();
    }

    private void clampScroll() {
        // Applied after every change to either offset, so no drawing or hit test ever sees a
        // negative or too-large offset.
        mScrollX = Math.max(0, Math.min(mScrollX, maxScrollX()));
        mScrollY = Math.max(0, Math.min(mScrollY, maxScrollY()));
    }

    /** Scrolls the rows (dy) and the scrolling columns (dx) by the given pixels. */
    public void scrollContentViewBy(int dx, int dy) {
        mScrollX += dx;
        mScrollY += dy;
        clampScroll();
        // Runs the same scroll report and end-of-list check that a finger drag runs.
        onRowsScrolled();
        invalidate();
    }

    public void scrollTop() {
        // The fling is stopped first; otherwise computeScroll would move the rows back to where
        // the fling was heading.
        mScroller.forceFinished(true);
        mScrollY = 0;
        onRowsScrolled();
        invalidate();
    }

    public boolean hasScrollTop() {
        return mScrollY <= 0;
    }

    public boolean hasScrollBottom() {
        return mScrollY >= maxScrollY();
    }

    /** First row in view, moved back a few rows (the start a refresh of the view asks for). */
    public int getContentVisibleBeginPosition() {
        // Example: first visible row 12 gives 7, and row 3 gives 0.
        return Math.max(0, getFirstVisiblePosition() - FIRST_POSITION_BACK);
    }

    public int getFirstVisiblePosition() {
        // Integer division, so a row partly hidden at the top still counts as first; the pull
        // offset is not included.
        return mContentRowHeight <= 0 ? 0 : mScrollY / mContentRowHeight;
    }

    public void setParentScrollView(ScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    private void onRowsScrolled() {
        int first = getFirstVisiblePosition();
        if (first != mLastFirstPosition) {
            int old = mLastFirstPosition;
            mLastFirstPosition = first;
            if (mScrollChangeListener != null) {
                // Reports the new first row, then the old one.
                mScrollChangeListener.onScrollYChange(first, old);
            }
        }
        // Runs on every scroll step, so reaching the end by a drag, a fling or code all ask for
        // the next page.
        checkLoadDown();
    }

    private void checkLoadDown() {
        // Nothing is asked for while refresh is off, when there are no more pages, while a request
        // is pending, without a listener, or with no rows yet.
        if (mDisableRefresh || !mLoadingDown || mLoading || mLoadingListener == null || mDataModel.isEmpty()) {
            return;
        }
        // Example: a view 1200 high, a 96px header and 150px rows give 1104 / 150 = 7 visible
        // rows; both divisors are at least 1.
        int visibleRows = Math.max(1, (getHeight() - mHeaderHeight) / Math.max(1, mContentRowHeight));
        int lastVisible = getFirstVisiblePosition() + visibleRows;
        int ahead = mContinuousLoading ? FIRST_POSITION_BACK : 0;
        // The end only counts when the rows are taller than the visible area, so a short list that
        // fits on screen never asks for more by itself.
        boolean atEnd = mScrollY >= maxScrollY() && contentHeight() > getHeight() - mHeaderHeight;
        // Example for continuous loading: 40 rows, first visible 30 and 7 visible give 37 + 5 =
        // 42, which is at least 40, so the next page is asked for; mScrollY > 0 keeps an
        // unscrolled table from asking.
        if (atEnd || (mContinuousLoading && lastVisible + ahead >= mDataModel.size() && mScrollY > 0)) {
            // Set before the callback, so scroll steps that arrive during the request cannot ask
            // again; the row count passed on is the start to give to refreshData for the next
            // page.
            mLoading = true;
            invalidate();
            mLoadingListener.loadingDown(mDataModel.size());
        }
    }

    @Override
    public void computeScroll() {
        // Moves the offsets along a running fling. They are clamped because the fling's range was
        // fixed when it started, and the rows may have changed since then.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            mScrollY = mScroller.getCurrY();
            clampScroll();
            onRowsScrolled();
            postInvalidateOnAnimation();
        }
    }

    // ------------------------------------------------------------------ measure / draw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A parent that doesn't limit the width gets the screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // The full height is the header plus every row and the footer, or two rows' room for the
        // empty message. Example: no rows, a 96px header and 150px rows give 396.
        int full = mHeaderHeight + Math.max(contentHeight(), mDataModel.isEmpty() ? mContentRowHeight * 2 : 0);
        full = Math.max(full, getSuggestedMinimumHeight());
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(size, full);
        } else {
            // With an unspecified height, as a ScrollView gives its child, the table is as tall as
            // all its rows, so maxScrollY is 0 and the parent does the vertical scrolling.
            height = full;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Widths from before the first layout were based on the screen width, so they are
        // recomputed for the real width, and the offsets are clamped to the new ranges.
        computeColumnWidths();
        clampScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Keeps the header and row loops from indexing a width array of a different length than
        // the header.
        if (mColumnWidths.length != mHeaderColumn.length) {
            computeColumnWidths();
        }
        int top = mHeaderHeight + mPullOffset;
        canvas.save();
        // The rows are clipped to the area below the header, and the header is drawn last, so
        // scrolled rows never paint over it.
        canvas.clipRect(0, mHeaderHeight, width, height);
        if (mPullOffset > 0) {
            mPaint.setColor(mHeaderTextColor);
            mPaint.setTextSize(mHeaderFontSize);
            // The release prompt shows once the pull has reached the threshold, and the pull
            // prompt before that, centred in the gap above the rows.
            drawString(mPullOffset >= mPullThreshold ? "释放刷新" : "下拉刷新", width / 2, mHeaderHeight + (mPullOffset - (int) mHeaderFontSize) / 2,
                    Paint.Align.CENTER, canvas, mPaint);
        }
        if (mDataModel.isEmpty()) {
            if (!TextUtils.isEmpty(mEmptyMessage)) {
                mPaint.setColor(mCodeTextColor);
                mPaint.setTextSize(mHeaderFontSize);
                drawString(mEmptyMessage, width / 2, top + mContentRowHeight / 2, Paint.Align.CENTER, canvas, mPaint);
            }
        } else {
            int first = getFirstVisiblePosition();
            // Drawing starts at the first visible row and stops at the first row whose top is
            // below the view, so only rows on screen are drawn.
            for (int row = first; row < mDataModel.size(); row++) {
                // Example: row 10 with a 96px header, 150px rows and mScrollY 1400 has its top at
                // 96 + 1500 - 1400 = 196.
                int rowTop = top + row * mContentRowHeight - mScrollY;
                if (rowTop > height) {
                    break;
                }
                drawRow(canvas, row, rowTop, width);
            }
            if (showFooter()) {
                // The footer sits one row below the last row, in the extra height that
                // contentHeight counts for it.
                int footerTop = top + mDataModel.size() * mContentRowHeight - mScrollY;
                mPaint.setColor(mCodeTextColor);
                mPaint.setTextSize(mHeaderFontSize);
                drawString("正在加载...", width / 2, footerTop + (mContentRowHeight - (int) mHeaderFontSize) / 2, Paint.Align.CENTER, canvas, mPaint);
            }
        }
        canvas.restore();
        drawHeader(canvas, width);
    }

    private void drawHeader(Canvas canvas, int width) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFakeBoldText(false);
        mPaint.setColor(mBackgroundHeaderColor);
        canvas.drawRect(0, 0, width, mHeaderHeight, mPaint);
        mPaint.setTextSize(mHeaderFontSize);
        // The header text is treated as fontSize pixels high and centred vertically; drawString
        // turns this top into a baseline.
        int textTop = (mHeaderHeight - (int) mHeaderFontSize) / 2;
        int first = mColumnWidths.length > 0 ? mColumnWidths[0] : 0;
        canvas.save();
        // The scrolling header cells are clipped to the right of the first column and use the same
        // x offset as the rows, so each header stays above its column.
        canvas.clipRect(first, 0, width, mHeaderHeight);
        int x = first - mScrollX;
        for (int c = 1; c < mHeaderColumn.length; c++) {
            drawHeaderCell(canvas, c, x, textTop);
            x += mColumnWidths[c];
            // A divider follows each scrolling header cell except the last.
            if (mDrawHeaderSeparateLine && c < mHeaderColumn.length - 1) {
                drawHeaderDivider(canvas, x);
            }
        }
        canvas.restore();
        if (mHeaderColumn.length > 0) {
            // The first header cell is drawn after the clip is removed, so it always stays on the
            // left without being scrolled.
            drawHeaderCell(canvas, 0, 0, textTop);
            if (mDrawHeaderSeparateLine) {
                drawHeaderDivider(canvas, first);
            }
        }
        if (mHeaderHaveBottomDividerLine && mHeaderSeparatorColor != 0) {
            mPaint.setColor(mHeaderSeparatorColor);
            canvas.drawRect(0, mHeaderHeight - 1, width, mHeaderHeight, mPaint);
        }
    }

    private void drawHeaderDivider(Canvas canvas, int x) {
        // The divider is 1px wide, ends at x and covers the middle half of the header height.
        int inset = mHeaderHeight / 4;
        if (mHeaderDivideDrawable != null) {
            mHeaderDivideDrawable.setBounds(x - 1, inset, x, mHeaderHeight - inset);
            mHeaderDivideDrawable.draw(canvas);
        } else {
            mPaint.setColor(mDividerColor);
            canvas.drawRect(x - 1, inset, x, mHeaderHeight - inset, mPaint);
        }
    }

    private void drawHeaderCell(Canvas canvas, int c, int left, int textTop) {
        String text = mHeaderColumn[c] == null ? "" : mHeaderColumn[c];
        int w = mColumnWidths[c];
        // A selected column that is not sortable is drawn like any other column.
        boolean selected = c == mSelectedColumn && isHeaderClickable(c);
        mPaint.setColor(selected ? mSelectedTextColor : mHeaderTextColor);
        Paint.Align align = c == 0 ? mFirstColumnHeadAlign : mColumnAlign;
        int arrow = selected ? dp(8) : 0;
        // The arrow takes 8dp from the right of the cell, and the first column also loses its
        // padding. Example: a cell from 270, 200 wide, right-aligned with pad 6 at density 1, puts
        // the text's right edge at 270 + 192 - 6 = 456.
        int tx = alignX(align, left + (c == 0 ? mLeftPadding : 0), w - (c == 0 ? mLeftPadding : 0) - arrow);
        drawString(text, tx, textTop, align, canvas, mPaint);
        if (selected) {
            float textRight;
            // Works out where the text ends; for right-aligned text that is tx itself.
            if (align == Paint.Align.LEFT) {
                textRight = tx + mPaint.measureText(text);
            } else if (align == Paint.Align.CENTER) {
                textRight = tx + mPaint.measureText(text) / 2;
            } else {
                textRight = tx;
            }
            // The triangle is 6dp wide and starts 3dp after the text. For descending order it
            // points down, with the tip below centre; for ascending order it points up.
            float ax = textRight + dp(3);
            float cy = mHeaderHeight / 2f;
            float half = dp(3);
            mArrow.reset();
            if (mSortDesc) {
                mArrow.moveTo(ax, cy - half / 2);
                mArrow.lineTo(ax + half * 2, cy - half / 2);
                mArrow.lineTo(ax + half, cy + half);
            } else {
                mArrow.moveTo(ax, cy + half / 2);
                mArrow.lineTo(ax + half * 2, cy + half / 2);
                mArrow.lineTo(ax + half, cy - half);
            }
            mArrow.close();
            canvas.drawPath(mArrow, mPaint);
        }
    }

    private int alignX(Paint.Align align, int left, int width) {
        // LEFT and RIGHT keep a 6dp inset from the edge, and CENTER uses the middle. Example at
        // density 1 with left 270 and width 200: LEFT 276, CENTER 370, RIGHT 464.
        int pad = dp(6);
        if (align == Paint.Align.LEFT) {
            return left + pad;
        } else if (align == Paint.Align.CENTER) {
            return left + width / 2;
        }
        return left + width - pad;
    }

    private void drawRow(Canvas canvas, int row, int rowTop, int width) {
        T data = mDataModel.get(row);
        int rowBottom = rowTop + mContentRowHeight;
        // A touch highlight takes the place of the checked tint; the tint is the selected blue at
        // about 10% alpha (0x1A).
        if (row == mHighLightRow && mRowHighLightDrawable != null) {
            mRowHighLightDrawable.setBounds(0, rowTop, width, rowBottom);
            mRowHighLightDrawable.draw(canvas);
        } else if (mCanCheck && mChecked.contains(row)) {
            mPaint.setColor(0x1A3D8BFF);
            canvas.drawRect(0, rowTop, width, rowBottom, mPaint);
        }
        // A null row, or one without cell data, still gets its divider, so the row spacing stays
        // even.
        if (data == null || data.rowData == null) {
            drawRowDivider(canvas, rowBottom, width);
            return;
        }
        int first = mColumnWidths.length > 0 ? mColumnWidths[0] : 0;
        canvas.save();
        // The scrolling cells are drawn first, clipped to the right of the first column; the first
        // cell is then drawn in its own clip on the left. Cells fully outside the view are
        // skipped.
        canvas.clipRect(first, rowTop, width, rowBottom);
        int x = first - mScrollX;
        for (int c = 1; c < mColumnWidths.length; c++) {
            int w = mColumnWidths[c];
            if (x + w >= first && x <= width) {
                drawCell(canvas, data, c, x, rowTop, w);
            }
            x += w;
        }
        canvas.restore();
        if (mColumnWidths.length > 0) {
            canvas.save();
            canvas.clipRect(0, rowTop, first, rowBottom);
            drawFirstCell(canvas, data, row, rowTop, first);
            canvas.restore();
        }
        drawRowDivider(canvas, rowBottom, width);
    }

    private void drawRowDivider(Canvas canvas, int rowBottom, int width) {
        if (mListDivideDrawable != null) {
            // The divider takes the row's bottom pixel.
            mListDivideDrawable.setBounds(0, rowBottom - 1, width, rowBottom);
            mListDivideDrawable.draw(canvas);
        } else {
            mPaint.setColor(mDividerColor);
            canvas.drawRect(0, rowBottom - 1, width, rowBottom, mPaint);
        }
    }

    /** A cell colour of 0 or -1 (Color.WHITE, which the callers fill in where no colour was chosen) takes the table's own. */
    private int cellColor(TableLayoutGroup.TableLayoutData data, int c) {
        if (data.rowColor != null && c < data.rowColor.length && data.rowColor[c] != 0 && data.rowColor[c] != -1) {
            return data.rowColor[c];
        }
        return mContentTextColor;
    }

    private void drawCell(Canvas canvas, TableLayoutGroup.TableLayoutData data, int c, int left, int rowTop, int w) {
        // A column beyond the row's cells is drawn as "".
        String value = c < data.rowData.length && data.rowData[c] != null ? data.rowData[c] : "";
        int color = cellColor(data, c);
        // The callback gets the cell's rectangle, the shared paint already set to the cell colour
        // and the content size, the text and the colour, and does all the drawing of that cell.
        if (isColumnDrawable(c)) {
            mCellRect.set(left, rowTop, left + w, rowTop + mContentRowHeight);
            mPaint.setColor(color);
            mPaint.setTextSize(mContentFontSize);
            mDrawCellCallBack.onDrawContentCell(canvas, mPaint, mCellRect, value, color);
            return;
        }
        mPaint.setFakeBoldText(false);
        mPaint.setColor(color);
        mPaint.setTextSize(mContentFontSize);
        int tx = alignX(mColumnAlign, left, w);
        drawString(value, tx, rowTop + (mContentRowHeight - (int) mContentFontSize) / 2, mColumnAlign, canvas, mPaint);
    }

    private void drawFirstCell(Canvas canvas, TableLayoutGroup.TableLayoutData data, int row, int rowTop, int w) {
        // The first column shows rowData[0], and under it the row's stockCode when drawStockCode
        // is set.
        String name = data.rowData.length > 0 && data.rowData[0] != null ? data.rowData[0] : "";
        int left = mLeftPadding;
        if (mCanCheck) {
            // The 16dp box is centred vertically at the left padding, filled in the selected
            // colour when checked and outlined otherwise. The style goes back to FILL, because the
            // paint is shared, and the text then starts 6dp after the box.
            int box = dp(16);
            int boxTop = rowTop + (mContentRowHeight - box) / 2;
            mPaint.setStyle(mChecked.contains(row) ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(mChecked.contains(row) ? mSelectedTextColor : mCodeTextColor);
            canvas.drawRect(left, boxTop, left + box, boxTop + box, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            left += box + dp(6);
        }
        // The row's colour for column 0 is used unless the first column is set to differ or that
        // colour is missing, 0 or -1; the stock name colour is used then.
        int color = mFirstColumnColorDifferent || data.rowColor == null || data.rowColor.length == 0 || data.rowColor[0] == 0
                || data.rowColor[0] == -1 ? mStockNameColor : data.rowColor[0];
        if (isColumnDrawable(0)) {
            // Unlike the other callback cells, this rectangle runs from the text start to the
            // column's right edge.
            mCellRect.set(left, rowTop, w, rowTop + mContentRowHeight);
            mPaint.setColor(color);
            mPaint.setTextSize(mContentFontSize);
            mDrawCellCallBack.onDrawContentCell(canvas, mPaint, mCellRect, name, color);
            return;
        }
        mPaint.setColor(color);
        mPaint.setTextSize(mContentFontSize);
        mPaint.setFakeBoldText(false);
        boolean twoLines = data.drawStockCode && !TextUtils.isEmpty(data.stockCode);
        // Taking 6dp off here cancels alignX's inset, so left-aligned text starts exactly at left.
        // Example at density 1 with a 300px column and left 12: LEFT gives 12, RIGHT 288, CENTER
        // 150.
        int tx = alignX(mFirstColumnAlign, left - dp(6), w - left);
        if (twoLines) {
            int gap = dp(2);
            // The name, a 2dp gap and the code are centred as one block. Example with a 50px row
            // and sizes 16 and 11: (50 - 27 - 2) / 2 = 10, so the name starts 10px down and the
            // code 28px down.
            int blockTop = rowTop + (mContentRowHeight - (int) (mContentFontSize + mCodeFontSize) - gap) / 2;
            drawString(name, tx, blockTop, mFirstColumnAlign, canvas, mPaint);
            mPaint.setTextSize(mCodeFontSize);
            mPaint.setColor(mCodeTextColor);
            String code = data.stockCode;
            int codeX = tx;
            if (data.loannable || data.markStar || data.qable) {
                // Small tags in front of the code: 融 margin-tradable, Q qualified, a star marked.
                String tag = (data.loannable ? "融" : "") + (data.qable ? "Q" : "") + (data.markStar ? "★" : "");
                int tagW = (int) mPaint.measureText(tag);
                int codeW = (int) mPaint.measureText(code);
                int tagX = tx;
                // For left alignment, the tag comes first and the code follows after tag width +
                // 3dp. For right alignment, the code ends at tx and the tag ends 3dp before the
                // code starts. For centre alignment, the pair is centred on tx.
                if (mFirstColumnAlign == Paint.Align.LEFT) {
                    codeX = tx + tagW + dp(3);
                } else if (mFirstColumnAlign == Paint.Align.RIGHT) {
                    tagX = tx - codeW - dp(3);
                } else {
                    int total = tagW + dp(3) + codeW;
                    tagX = tx - total / 2 + tagW / 2;
                    codeX = tx + total / 2 - codeW / 2;
                }
                drawString(tag, tagX, blockTop + (int) mContentFontSize + gap, mFirstColumnAlign, canvas, mPaint);
            }
            drawString(code, codeX, blockTop + (int) mContentFontSize + gap, mFirstColumnAlign, canvas, mPaint);
        } else {
            drawString(name, tx, rowTop + (mContentRowHeight - (int) mContentFontSize) / 2, mFirstColumnAlign, canvas, mPaint);
        }
    }

    /**
     * Draws text with its top at y; x is the left edge, centre or right edge as the align says.
     */
    public void drawString(String text, int x, int y, Paint.Align align, Canvas canvas, Paint paint) {
        // Null text draws nothing; the paint's own alignment is restored afterwards, so callers
        // can rely on it being unchanged.
        if (text == null) {
            return;
        }
        Paint.Align old = paint.getTextAlign();
        paint.setTextAlign(align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y - ascent would put the font's full top at y; half of the font height beyond the text
        // size is then taken off, so a box of textSize height starts at y. Example: ascent -15,
        // descent 4 and size 16 give y + 15 - 1.5 = y + 13.5.
        float baseline = y - fm.ascent - (fm.descent - fm.ascent - paint.getTextSize()) / 2;
        canvas.drawText(text, x, baseline, paint);
        paint.setTextAlign(old);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Every gesture chooses its drag axis again, and the parent ScrollView is kept from
            // taking the touch until this table gives it back.
            mHorizontalDrag = false;
            mVerticalDrag = false;
            if (mParentScrollView != null) {
                mParentScrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPulling) {
                // Only an ACTION_UP at or past the threshold reloads; a cancelled touch, or a
                // shorter pull, just snaps back. The reload also sets mLoading, which blocks page
                // requests until refreshData or finishLoading.
                if (mPullOffset >= mPullThreshold && action == MotionEvent.ACTION_UP && mLoadingListener != null) {
                    mLoading = true;
                    mPullOffset = 0;
                    mPulling = false;
                    mLoadingListener.loadingUp();
                } else {
                    mPullOffset = 0;
                    mPulling = false;
                }
            }
            if (mHighLightRow >= 0) {
                mHighLightRow = -1;
            }
            if (mParentScrollView != null) {
                mParentScrollView.requestDisallowInterceptTouchEvent(false);
            }
            invalidate();
        }
        // The detector's onDown always returns true, so a touch that starts on the table always
        // stays with it.
        return handled || super.onTouchEvent(event);
    }

    private int rowAt(float y) {
        // Returns -1 above the rows and for positions below the loaded rows, which includes the
        // footer; the pull offset is not included. Example: y 400, a 96px header, mScrollY 300 and
        // 150px rows give (400 - 96 + 300) / 150 = 4.
        if (y < mHeaderHeight || mContentRowHeight <= 0) {
            return -1;
        }
        int row = (int) ((y - mHeaderHeight + mScrollY) / mContentRowHeight);
        return row < mDataModel.size() ? row : -1;
    }

    private int columnAt(float x) {
        if (mColumnWidths.length == 0) {
            return -1;
        }
        int first = mColumnWidths[0];
        // Anything left of the first column's width is column 0, whatever the sideways offset; x
        // past the last column gives -1.
        if (x < first) {
            return 0;
        }
        int pos = first - mScrollX;
        for (int c = 1; c < mColumnWidths.length; c++) {
            pos += mColumnWidths[c];
            if (x < pos) {
                return c;
            }
        }
        return -1;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling at once, so the list can be caught while it moves.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            int row = rowAt(e.getY());
            if (row >= 0) {
                mHighLightRow = row;
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any drag ends the touch highlight.
            mHighLightRow = -1;
            if (!mHorizontalDrag && !mVerticalDrag) {
                // The first step decides the axis by its larger component, and the whole gesture
                // keeps it.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    mHorizontalDrag = true;
                } else {
                    mVerticalDrag = true;
                }
            }
            if (mHorizontalDrag) {
                // distanceX is the finger's movement reversed: a move to the left is positive and
                // reveals the columns further right.
                mScrollX += (int) distanceX;
            } else {
                boolean canPull = !mDisableRefresh && mPullDownLoading && mLoadingListener != null;
                // A pull starts only at the top with a downward drag (distanceY < 0), then
                // continues until the offset is back at 0.
                if (canPull && (mPulling || (mScrollY <= 0 && distanceY < 0))) {
                    mPulling = true;
                    // The offset grows by half of the finger's travel: a 100px drag down adds
                    // 50px, and a drag back up takes it off again.
                    mPullOffset = Math.max(0, mPullOffset - (int) (distanceY / 2));
                    if (mPullOffset == 0) {
                        mPulling = false;
                    }
                } else {
                    mScrollY += (int) distanceY;
                    if (mParentScrollView != null && ((mScrollY <= 0 && distanceY < 0) || (mScrollY >= maxScrollY() && distanceY > 0))) {
                        // At an edge the outer scroll view takes over.
                        mParentScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            clampScroll();
            onRowsScrolled();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A pull is never turned into a fling; its release is handled in onTouchEvent.
            if (mPulling) {
                return true;
            }
            if (mHorizontalDrag) {
                // The velocity is negated because the offsets move against the finger; setting min
                // and max to the current value keeps the other axis still.
                mScroller.fling(mScrollX, mScrollY, (int) -velocityX, 0, 0, maxScrollX(), mScrollY, mScrollY);
            } else {
                mScroller.fling(mScrollX, mScrollY, 0, (int) -velocityY, mScrollX, mScrollX, 0, maxScrollY());
            }
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int col = columnAt(e.getX());
            if (e.getY() < mHeaderHeight) {
                // A tap on the current sort column reverses its order, and a tap on another column
                // selects it descending; the state is redrawn before onHeaderClick runs. Taps on
                // columns that are not sortable are used up without effect.
                if (col >= 0 && isHeaderClickable(col)) {
                    if (col == mSelectedColumn) {
                        mSortDesc = !mSortDesc;
                    } else {
                        mSelectedColumn = col;
                        mSortDesc = true;
                    }
                    invalidate();
                    if (mClickListener != null) {
                        mClickListener.onHeaderClick(col);
                    }
                }
                return true;
            }
            int row = rowAt(e.getY());
            if (row < 0) {
                return true;
            }
            if (mCanCheck) {
                // remove returns false for an unchecked row, which is then added, so each tap
                // toggles the row.
                if (!mChecked.remove(row)) {
                    mChecked.add(row);
                }
                invalidate();
            }
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            if (mClickListener == null) {
                return true;
            }
            T data = mDataModel.get(row);
            // Columns flagged in the content click array report a column click, column 0 included;
            // a tap anywhere else in the row reports a row click.
            if (col >= 0 && mContentColumnClickArray != null && col < mContentColumnClickArray.length && mContentColumnClickArray[col]) {
                mClickListener.onColumnClick(data, row, col);
            } else {
                mClickListener.onRowClick(data, row);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int row = rowAt(e.getY());
            // Only a press that has not started a drag reports the row to onPlateClick.
            if (row >= 0 && mClickListener != null && !mHorizontalDrag && !mVerticalDrag) {
                mClickListener.onPlateClick(mDataModel.get(row));
            }
        }
    }

    // ------------------------------------------------------------------ listeners

    /** Taps of the table in terms of its row type; the tables wrap their own click listeners. */
    protected interface ClickSink<R> {
        void onHeaderClick(int column);

        void onRowClick(R data, int row);

        void onColumnClick(R data, int row, int column);

        void onPlateClick(R data);
    }

    protected void setClickSink(ClickSink<T> sink) {
        // Taps, header sorts and long presses reach a caller only through this sink; without it,
        // sorting and checking still work.
        mClickListener = sink;
    }

    public void setOnLoadingListener(TableLayoutGroup.OnLoadingListener listener) {
        // Without a listener there is neither a pull reload nor a request for the next page.
        mLoadingListener = listener;
    }

    public void setOnContentScrollChangeListener(TableLayoutGroup.OnContentScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    public void setOnDrawContentCellCallBack(TableLayoutGroup.OnDrawContentCellCallBack callBack) {
        mDrawCellCallBack = callBack;
        // Redrawn because callback columns are drawn differently once a callback is set.
        invalidate();
    }
}
