/*
 * Draws a row of tab titles and turns taps into a title index through a MenuSelection. The
 * selection supplies the highlighted index when drawing and receives the new index on a tap.
 * onDraw fills the background, shrinks the text to fit, and centres each title in an equal column.
 * The selected title gets the selected colour and size. handleClick splits the width into the same
 * columns, so tap targets match the drawn titles.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.util.PaintUtils;

public class TitleDrawer extends BaseBondDrawer {
    @NonNull
    private final String[] titles;
    @NonNull
    private final BondDetailSwitchViewSize size;
    @NonNull
    private final MenuSelection selection;
    @NonNull
    private final BondSwitchDetailColor skin;

    public TitleDrawer(@NonNull String[] titles, @NonNull MenuSelection selection, @NonNull BondDetailSwitchViewSize size, @NonNull BondSwitchDetailColor skin) {
        this.selection = selection;
        this.titles = titles;
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(@NonNull View v, int x, int y) {
        // The hit test uses one equal column of the padded width per title. The last title runs to
        // area.right, and an x left of the padding selects item 0.
        if (area.contains(x, y) && titles.length > 0) {
            int width = area.width();
            // Integer division: width 300, paddings 10 and 10, and 4 titles give itemWidth 70, so
            // the right edges are 80, 150, 220 and then area.right.
            int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / titles.length;
            for (int i = 0; i < titles.length; ++i) {
                int right = i == titles.length - 1 ? area.right :
                        size.menuLeftPadding + (i + 1) * itemWidth;
                if (right > x) {//说明x在第i项右边界左侧
                    selection.onSelected(i);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (area.isEmpty() || titles.length == 0) {
            return;
        }
        int width = area.width();
        int textSize1 = size.menuSelectedTextSize;
        int textSize2 = size.menuNormalTextSize;
        paint.setTextSize(textSize1);
        // Shrinks the selected and normal sizes together until the titles, the per-title spacing
        // and the paddings fit the width, or until either size reaches 1.
        while (textSize1 > 1 && textSize2 > 1 && size.menuLeftPadding + size.menuRightPadding + size.menuTextSpace * titles.length + PaintUtils.getTotalWidth(paint, titles) > width ) {
            paint.setTextSize(--textSize1);
            textSize2--;
        }
        int count = titles.length;
        // Same column width as handleClick.
        int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / count;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.backgroundColor);
        canvas.drawRect(area, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // Only the title at this index gets the selected style. An index outside 0..count-1 leaves
        // every title in the normal style.
        int  selectIndex = selection.getSelectIndex();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            if (i == selectIndex) {
                paint.setColor(skin.selectedTextColor);
                paint.setTextSize(textSize1);
            } else {
                paint.setColor(skin.normalTextColor);
                paint.setTextSize(textSize2);
            }
            Rect bounds = PaintUtils.measure(paint, title);
            // Column centre: with left padding 10 and itemWidth 70, title 1 is centred at 10 + 1.5
            // * 70 = 115.
            float x = size.menuLeftPadding + (i + 0.5f) * itemWidth;
            // Centres the glyphs vertically in the area by subtracting bounds.top, which is
            // negative above the baseline.
            canvas.drawText(title, x, area.top + (area.height() - bounds.height()) / 2f - bounds.top, paint);
        }
    }

    /**
     * Supplies the highlighted title index for drawing and receives the index picked by a tap.
     */
    public interface MenuSelection {
        int getSelectIndex();

        void onSelected(int index);
    }
}
