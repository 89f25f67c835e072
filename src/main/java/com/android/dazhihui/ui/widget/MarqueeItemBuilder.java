/*
 * Binds one page of the marquee, a list of short-thread items, to a page view whose child rows
 * line up with the list by index. Colours come from the current look face. Time and name use plain
 * white or dark grey, while ShortThreadManager supplies the type's colour, its display name and
 * the amount text.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

/**
 * Fills one page of ShortThreadHomeView's marquee (layout short_thread_home_mv_item): one row per
 * short-thread item of the page, each row holding time, name, type and amount text views in that
 * order. The type and amount take the colour of the item's type.
 */
public class MarqueeItemBuilder implements VerticalMarqueeLayout.OnItemBuilder<List<ShortThreadVo>> {
    public final ShortThreadHomeView homeView;
    public final VerticalMarqueeLayout<List<ShortThreadVo>> marqueeLayout;

    public MarqueeItemBuilder(ShortThreadHomeView homeView, VerticalMarqueeLayout<List<ShortThreadVo>> marqueeLayout) {
        this.homeView = homeView;
        this.marqueeLayout = marqueeLayout;
    }

    @Override
    public void build(View view, List<ShortThreadVo> item) {
        // Any view that is not a ViewGroup, or a null page, is left as it is.
        if (!(view instanceof ViewGroup) || item == null) {
            return;
        }
        ViewGroup page = (ViewGroup) view;
        LookFace face = SettingManager.getInstance().getLookFace();
        ShortThreadManager manager = ShortThreadManager.getInstance();
        int normal = face == LookFace.BLACK ? 0xffffffff : 0xff333333;
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) child;
            // Rows past the end of the list, or rows for null items, are hidden but keep their
            // space, so the page height stays the same.
            if (i >= item.size() || item.get(i) == null) {
                row.setVisibility(View.INVISIBLE);
                continue;
            }
            row.setVisibility(View.VISIBLE);
            ShortThreadVo vo = item.get(i);
            int color = manager.getColorByType(vo.type, face);
            setText(row, 0, vo.time, normal);
            // Falls back to the code when the name is missing.
            setText(row, 1, vo.name != null ? vo.name : vo.code, normal);
            setText(row, 2, manager.getTypeNameByType(vo.type), color);
            // The amount is cut to an int before it is formatted for its type.
            setText(row, 3, manager.getVolByType((int) vo.vol, vo.type), color);
        }
    }

    private static void setText(ViewGroup row, int index, String text, int color) {
        // A row with fewer children, or with another kind of view at that place, is skipped.
        if (index < row.getChildCount() && row.getChildAt(index) instanceof TextView) {
            TextView tv = (TextView) row.getChildAt(index);
            tv.setText(text);
            tv.setTextColor(color);
        }
    }
}
