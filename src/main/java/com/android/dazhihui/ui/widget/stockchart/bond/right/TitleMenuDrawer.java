/*
 * Draws a row of tab titles, with all sizes read through MenuSize, all colours through MenuSkin,
 * and selection handled by MenuSelection. onDraw fills the background and lowers both text sizes
 * until the titles fit. It then centres each title in an equal column of the padded width, and the
 * title at the selected index gets the selected colour and size. handleClick uses the same column
 * width, so a tap lands on the title drawn there. The MenuSelection callback gets that title's
 * index.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.util.PaintUtils;

public class TitleMenuDrawer extends BaseBondDrawer {
    @NonNull
    private final String[] titles;
    @NonNull
    private final MenuSkin skin;
    @NonNull
    private final MenuSize size;
    @NonNull
    private final MenuSelection selection;

    public TitleMenuDrawer(@NonNull String[] titles, @NonNull MenuSelection selection, @NonNull MenuSize size, @NonNull MenuSkin skin) {
        this.selection = selection;
        this.titles = titles;
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(@NonNull View v, int x, int y) {
        // The hit test uses the same equal columns of the padded width as onDraw. The last title extends to
        // area.right, and x left of the padding selects item 0.
        if (area.contains(x, y) && titles.length > 0) {
            int width = area.width();
            // Integer division: width 300, paddings 10 and 10, and 4 titles give itemWidth 70, so
            // the right edges are 80, 150, 220 and then area.right.
            int itemWidth = (width - size.getMenuLeftPadding() - size.getMenuRightPadding()) / titles.length;
            for (int i = 0; i < titles.length; ++i) {
                int right = i == titles.length - 1 ? area.right :
                        size.getMenuLeftPadding() + (i + 1) * itemWidth;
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
        // The selected size sets the paint for the fit check. The normal size is lowered in step
        // with it, so the two sizes keep their gap.
        int textSize1 = size.getMenuSelectedTextSize();
        int textSize2 = size.getMenuNormalTextSize();
        paint.setTextSize(textSize1);
        // Lowers both text sizes in step, while both stay above one pixel, while the titles, the
        // spacing and the paddings are wider than the area.
        while (textSize1 > 1 && textSize2 > 1 && (size.getMenuLeftPadding() + size.getMenuRightPadding() + size.getMenuTextSpace() * titles.length + PaintUtils.getTotalWidth(paint, titles)) > width) {
            paint.setTextSize(--textSize1);
            textSize2--;
        }
        int count = titles.length;
        // Same column width as handleClick, so drawn columns and tap columns line up.
        int itemWidth = (width - size.getMenuLeftPadding() - size.getMenuRightPadding()) / count;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.getMenuBackgroundColor());
        canvas.drawRect(area, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // Read once per draw. An index outside 0..count-1 draws every title in the normal style.
        int selectIndex = selection.getSelectIndex();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            if (i == selectIndex) {
                paint.setColor(skin.getMenuSelectedTextColor());
                paint.setTextSize(textSize1);
            } else {
                paint.setColor(skin.getMenuNormalTextColor());
                paint.setTextSize(textSize2);
            }
            Rect bounds = PaintUtils.measure(paint, title);
            // Column centre: with left padding 10 and itemWidth 70, title 2 is centred at 10 + 2.5
            // * 70 = 185.
            float x = size.getMenuLeftPadding() + (i + 0.5f) * itemWidth;
            // Subtracting bounds.top, which is negative above the baseline, places the baseline so
            // the glyphs sit centred in the area's height.
            canvas.drawText(title, x, area.top + (area.height() - bounds.height()) / 2f - bounds.top, paint);
        }
    }

    /**
     * Pixel sizes for the title text, the side paddings and the spacing counted once per title
     * when fitting.
     */
    public interface MenuSize {
        int getMenuSelectedTextSize();

        int getMenuNormalTextSize();

        int getMenuLeftPadding();

        int getMenuRightPadding();

        int getMenuTextSpace();
    }

    /**
     * Colour ints for the background fill and for the normal and selected title text.
     */
    public interface MenuSkin {
        @ColorInt
        int getMenuBackgroundColor();

        @ColorInt
        int getMenuNormalTextColor();

        @ColorInt
        int getMenuSelectedTextColor();
    }

    /**
     * getSelectIndex picks the title to highlight when drawing, and onSelected receives the index
     * of a tapped title.
     */
    public interface MenuSelection {
        int getSelectIndex();

        void onSelected(int index);
    }
}
