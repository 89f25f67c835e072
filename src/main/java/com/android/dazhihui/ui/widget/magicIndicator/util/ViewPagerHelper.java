/*
 * Connects a ViewPager to a MagicIndicator by registering one page-change listener that passes
 * each of the pager's three callbacks, unchanged, to the indicator, which hands them on to its
 * navigator.
 */
package com.android.dazhihui.ui.widget.magicIndicator.util;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;

/**
 * Forwards a ViewPager's page callbacks to a MagicIndicator.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * The listener is added and never removed here, so each call registers another one beside any
     * listeners the pager already has.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
