/*
 * Serves a fixed array of prebuilt fragments and matching titles to a ViewPager, index for index,
 * so the title array must be at least as long as the fragment array.
 */
package com.torvetor.market.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CommonFragmentStateAdapter extends FragmentStatePagerAdapter {

    private Fragment[] mTabFragment;
    private String[] mTabTitle;

    public CommonFragmentStateAdapter(@NonNull FragmentManager fm, int behavior, Fragment[] tabFragment, String[] tabTitle) {
        super(fm, behavior);
        this.mTabFragment = tabFragment;
        this.mTabTitle = tabTitle;
    }

    @Override
    public int getCount() {
        return mTabFragment.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building one, so repeated requests for a
        // position give the same fragment object.
        return mTabFragment[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitle[position];
    }
}
