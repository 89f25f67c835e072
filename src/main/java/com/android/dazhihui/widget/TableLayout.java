/*
 * A canvas-drawn table view whose cells live in two parallel vectors, rows for texts and rowColors
 * for per-column colours. Display slots map to data columns through visibleColumns. Column widths
 * are measured from header and cell texts through a shared width cache. Touches pass through one
 * GestureDetector: taps select or sort, drags move firstRow and columnOffset, and flings go to an
 * overridable hook. onDraw and slotAt lay out slots the same way, skipping slots 1..columnOffset,
 * so widths must be rebuilt by resetColumns whenever headers, visible columns or rows change.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ScreenRect;
import com.android.dazhihui.WindowsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The quote table of the old screens, drawn on a canvas: a header row and rows of coloured cells.
 * The first column stays in place while the others scroll sideways; rows scroll up and down.
 * Tapping a row selects it and tells the screen (onRowClicked); tapping the header of a sortable
 * column asks the screen to sort by it (sortTable).
 */
public class TableLayout extends View {

    /** Measured text widths, shared by every table. */
    private static final Map<String, Float> WIDTH_CACHE = new HashMap<>();

    /**
     * One paint both measures and draws; each draw step sets its colour first. The width cache is
     * keyed by text alone, so a width stays as first measured until resetCache.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String[] headers = new String[0];
    /** Whether each column may be sorted by. */
    private boolean[] columnFlags;
    /** Data column shown in each display slot; null shows every column in order. */
    private byte[] visibleColumns;
    /**
     * Never more than the length of visibleColumns; see setVisibleColumns.
     */
    private int visibleCount;
    /**
     * sortColumn and sortOrder only decide which header shows an arrow and which arrow it is.
     */
    private int sortColumn;
    private byte sortOrder;
    private boolean sortable;
    private String title;
    protected String leadTitle;

    /**
     * Index r of rows and of rowColors belong to the same row; every add or remove touches both,
     * and a colour entry may be null.
     */
    protected final Vector<String[]> rows = new Vector<>();
    protected final Vector<int[]> rowColors = new Vector<>();
    /**
     * Rows the table makes room for, even before they arrive; scrolling limits use the larger of
     * this and rows.size().
     */
    private int rowCount;
    protected int selectedRow = -1;
    /**
     * Index of the row drawn directly under the header.
     */
    protected int firstRow;
    /**
     * Number of slots after slot 0 that are hidden, kept between 0 and widths.length - 2.
     */
    private int columnOffset;
    /**
     * One entry per display slot, each including padding on both sides.
     */
    private float[] widths = new float[0];

    private final float rowHeight;
    private final float padding;
    private final GestureDetector gestures;
    /**
     * Drag distance not yet turned into a whole row or column step; cleared at the start of each
     * gesture.
     */
    private float scrollRemainderY;
    private float scrollRemainderX;

    public TableLayout(Context context) {
        this(context, null);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size scales with density: at density 2 the text is 30px, rows 60px and padding
        // 16px.
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(15 * density);
        rowHeight = 30 * density;
        padding = 8 * density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollRemainderX = 0;
                scrollRemainderY = 0;
                // Returning true here makes GestureDetector keep receiving the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first tap's onSingleTapUp has already selected the row before this runs.
                onRowOpened();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Only a press on a held data row selects it; the header and empty space are
                // ignored.
                if (rowAt(e.getY()) >= 0) {
                    selectedRow = rowAt(e.getY());
                    invalidate();
                    onRowOpened();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports the distance since the last scroll event, positive when
                // the finger moves up or left, so dragging up advances firstRow.
                scrollBy(dx, dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Mostly horizontal flings are ignored.
                if (Math.abs(vy) > Math.abs(vx)) {
                    onVerticalFling(vy);
                }
                return true;
            }
        });
        setBackgroundColor(Color.BLACK);
    }

    // ------------------------------------------------------------------ columns

    public void setHeaders(String[] headers) {
        // Null becomes an empty array so headers.length is always safe to read.
        this.headers = headers == null ? new String[0] : headers;
        resetColumns();
    }

    public void setColumnFlags(boolean[] flags) {
        columnFlags = flags;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setSortColumn(int column) {
        sortColumn = column;
        invalidate();
    }

    /** 0 descending, 1 ascending. */
    public void setSortOrder(byte order) {
        sortOrder = order;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        setContentDescription(title);
    }

    /** Shows the data columns ids[0..count-1] in that order. */
    public void setVisibleColumns(byte[] ids, int count) {
        visibleColumns = ids;
        // The count is clipped to the array: ids of length 5 with count 8 gives 5. With null ids,
        // displayCount falls back to headers.length.
        visibleCount = ids == null ? 0 : Math.min(count, ids.length);
        resetColumns();
    }

    /** Measures the columns again. */
    public void resetColumns() {
        // Each slot's width is the widest of its header and every cell in its column, plus
        // padding: a 40px header, a 70px cell and 8px padding give 86.
        int n = displayCount();
        widths = new float[n];
        for (int slot = 0; slot < n; slot++) {
            int col = dataColumn(slot);
            float w = textWidth(headerText(col));
            for (String[] row : rows) {
                // Rows shorter than the column, and null rows, add nothing.
                if (row != null && col < row.length) {
                    w = Math.max(w, textWidth(row[col]));
                }
            }
            widths[slot] = w + 2 * padding;
        }
    }

    public void relayout() {
        resetColumns();
        requestLayout();
        invalidate();
    }

    /**
     * Synchronized because every table reads and writes the same map.
     */
    public static void resetCache() {
        synchronized (WIDTH_CACHE) {
            WIDTH_CACHE.clear();
        }
    }

    // ------------------------------------------------------------------ rows

    /** Replaces the rows; type 1 (the table was empty) also scrolls back to the top. */
    public void setData(int type, String[][] texts, int[][] colors) {
        rows.clear();
        rowColors.clear();
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                rows.add(texts[i]);
                // Missing or short colour data leaves null, which onDraw draws as white.
                rowColors.add(colors != null && i < colors.length ? colors[i] : null);
            }
        }
        // Any other type keeps firstRow and selectedRow, clamping only firstRow.
        if (type == 1) {
            firstRow = 0;
            selectedRow = -1;
        }
        // Neither this method nor resetColumns redraws; a later invalidate, for example through
        // finishUpdate, is needed.
        clampFirstRow();
        resetColumns();
    }

    public void clearData() {
        rows.clear();
        rowColors.clear();
        selectedRow = -1;
        firstRow = 0;
        invalidate();
    }

    /** Number of rows the table has room for (rows not yet received are drawn empty). */
    public void setRowCount(int count) {
        // Negative counts become 0.
        rowCount = Math.max(0, count);
        clampFirstRow();
        invalidate();
    }

    public int getDataSize() {
        return rows.size();
    }

    /**
     * Counts received rows, the same as getDataSize, not the rowCount given to setRowCount.
     */
    public int getRowCount() {
        return rows.size();
    }

    public Vector<String[]> getRows() {
        // The live vector is returned, so any change to it bypasses rowColors and the column
        // widths.
        return rows;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void scrollToRow(int row) {
        firstRow = row;
        clampFirstRow();
        invalidate();
    }

    public void resetPosition() {
        firstRow = 0;
        columnOffset = 0;
        selectedRow = -1;
        invalidate();
    }

    public void refreshTable() {
        resetColumns();
        invalidate();
    }

    public void finishUpdate() {
        invalidate();
    }

    /** Places the table on the given rectangle of the screen. */
    public void setRect(ScreenRect rect) {
        // Nothing changes while the view has no layout params; the position is applied only with
        // margin params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(rect.x, rect.y, 0, 0);
        }
        if (lp != null) {
            lp.width = rect.width;
            lp.height = rect.height;
            setLayoutParams(lp);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event first; the base View handles only what it does not
        // consume.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** A tap on the header sorts, a tap on a row selects it. */
    private void onTap(float x, float y) {
        // The top rowHeight pixels are the header band, so a tap there never selects a row.
        if (y < rowHeight) {
            int slot = slotAt(x);
            int col = slot < 0 ? -1 : dataColumn(slot);
            // Sorting needs a sortable table, the column flagged (or no flags set), and a context
            // that is a WindowsManager.
            if (sortable && col >= 0 && (columnFlags == null || (col < columnFlags.length && columnFlags[col]))
                    && getContext() instanceof WindowsManager) {
                ((WindowsManager) getContext()).sortTable(col);
            }
            return;
        }
        int row = rowAt(y);
        if (row >= 0) {
            selectedRow = row;
            invalidate();
            onRowTapped();
        }
    }

    /** A row was tapped: the screen is told. */
    protected void onRowTapped() {
        if (getContext() instanceof WindowsManager) {
            ((WindowsManager) getContext()).onRowClicked();
        }
    }

    /** A row was opened (double tap or long press). */
    protected void onRowOpened() {
    }

    /** A fling up or down, at any position. */
    protected void onVerticalFling(float velocityY) {
    }

    private void scrollBy(float dx, float dy) {
        scrollRemainderY += dy;
        // The cast truncates toward zero: with 60px rows, 150px of drag moves 2 rows and keeps
        // 30px.
        int rowsMoved = (int) (scrollRemainderY / rowHeight);
        if (rowsMoved != 0) {
            scrollRemainderY -= rowsMoved * rowHeight;
            firstRow += rowsMoved;
            clampFirstRow();
        }
        scrollRemainderX += dx;
        // The step is the width of the next slot to hide. With widths [100, 80, 90] and offset 0,
        // the step is 80.
        float step = widths.length > 1 ? widths[Math.min(widths.length - 1, 1 + columnOffset)] : 0;
        if (step > 0 && Math.abs(scrollRemainderX) >= step) {
            columnOffset += scrollRemainderX > 0 ? 1 : -1;
            // Reaching the step moves one column and drops any excess. The cap widths.length - 2
            // keeps slot 0 and the last slot visible, so offset 1 is the maximum in the example.
            columnOffset = Math.max(0, Math.min(columnOffset, Math.max(0, widths.length - 2)));
            scrollRemainderX = 0;
        }
        invalidate();
    }

    protected int visibleRows() {
        // Rows that fit below the header, at least 1 even before layout: a height of 330 with 30px
        // rows gives 10.
        return Math.max(1, (int) ((getHeight() - rowHeight) / rowHeight));
    }

    protected boolean atTop() {
        return firstRow == 0;
    }

    protected boolean atBottom() {
        // Counts rowCount as well, so room reserved for rows not yet received keeps the table from
        // being at the bottom.
        return firstRow + visibleRows() >= Math.max(rows.size(), rowCount);
    }

    private void clampFirstRow() {
        int total = Math.max(rows.size(), rowCount);
        // With 25 rows and 10 visible, firstRow is at most 15. If all rows fit, the negative limit
        // is raised to 0.
        firstRow = Math.max(0, Math.min(firstRow, total - visibleRows()));
    }

    private int rowAt(float y) {
        if (y < rowHeight) {
            return -1;
        }
        // With y 95, 30px rows and firstRow 4, (95 - 30) / 30 = 2, giving row 6. Empty reserved
        // rows return -1.
        int row = firstRow + (int) ((y - rowHeight) / rowHeight);
        return row < rows.size() ? row : -1;
    }

    private int slotAt(float x) {
        float left = 0;
        // Walks the slots exactly as onDraw places them, so x maps to the column drawn there; x
        // past the last column gives -1.
        for (int slot = 0; slot < widths.length; slot++) {
            if (slot > 0 && slot <= columnOffset) {
                continue;
            }
            if (x >= left && x < left + widths[slot]) {
                return slot;
            }
            left += widths[slot];
        }
        return -1;
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified height fits the header plus each row, at least one: 3 rows of 30px give
        // 120.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (rowHeight * (1 + Math.max(rows.size(), 1))) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this centres the text's vertical extent within the row.
        float baseline = (rowHeight - fm.ascent - fm.descent) / 2;
        paint.setColor(0xFF303030);
        canvas.drawRect(0, 0, getWidth(), rowHeight, paint);
        float left = 0;
        // Slots starting at or past the right edge are not drawn.
        for (int slot = 0; slot < widths.length && left < getWidth(); slot++) {
            if (slot > 0 && slot <= columnOffset) {
                continue;
            }
            int col = dataColumn(slot);
            String text = headerText(col);
            // Only columns after the first can show the arrow.
            if (col == sortColumn && sortable && col > 0) {
                text = text + (sortOrder == 0 ? "↓" : "↑");
            }
            paint.setColor(Color.LTGRAY);
            canvas.drawText(text, left + padding, baseline, paint);
            left += widths[slot];
        }
        // An empty table shows only the optional message, centred in the first row band.
        if (rows.isEmpty()) {
            String message = emptyMessage();
            if (message != null) {
                paint.setColor(Color.WHITE);
                canvas.drawText(message, (getWidth() - textWidth(message)) / 2, rowHeight + baseline, paint);
            }
            return;
        }
        // The extra row draws the partly visible row at the bottom edge.
        int last = Math.min(rows.size(), firstRow + visibleRows() + 1);
        for (int r = firstRow; r < last; r++) {
            float top = rowHeight * (1 + r - firstRow);
            if (r == selectedRow) {
                paint.setColor(0xFF2A4A7A);
                canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
            }
            String[] row = rows.get(r);
            int[] colors = rowColors.get(r);
            left = 0;
            for (int slot = 0; slot < widths.length && left < getWidth(); slot++) {
                if (slot > 0 && slot <= columnOffset) {
                    continue;
                }
                int col = dataColumn(slot);
                // Missing or null cells are drawn as empty text.
                String text = row != null && col < row.length && row[col] != null ? row[col] : "";
                paint.setColor(colors != null && col < colors.length ? colors[col] : Color.WHITE);
                canvas.drawText(text, left + padding, top + baseline, paint);
                left += widths[slot];
            }
        }
    }

    /** Text shown when the table has no rows; null for none. */
    protected String emptyMessage() {
        return null;
    }

    private int displayCount() {
        return visibleColumns != null ? visibleCount : headers.length;
    }

    private int dataColumn(int slot) {
        return visibleColumns != null ? visibleColumns[slot] : slot;
    }

    private String headerText(int col) {
        // leadTitle replaces the header of data column 0 in whatever slot that column is shown.
        if (col == 0 && leadTitle != null) {
            return leadTitle;
        }
        return col >= 0 && col < headers.length && headers[col] != null ? headers[col] : "";
    }

    private float textWidth(String text) {
        // Null measures 0 and is never put in the cache.
        if (text == null) {
            return 0;
        }
        synchronized (WIDTH_CACHE) {
            Float w = WIDTH_CACHE.get(text);
            if (w == null) {
                w = paint.measureText(text);
                WIDTH_CACHE.put(text, w);
            }
            return w;
        }
    }
}
