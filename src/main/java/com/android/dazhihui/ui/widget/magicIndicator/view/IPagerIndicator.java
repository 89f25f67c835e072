package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of a {@link CommonNavigator}.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Bounds of each title: {@code outer} the title views, {@code content} their drawn content,
     * both in the indicator's coordinates.
     */
    void onPositionDataProvide(List<Rect> outer, List<Rect> content);
}
