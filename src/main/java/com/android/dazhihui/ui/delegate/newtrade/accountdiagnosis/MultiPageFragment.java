/*
 * Stacks the views a subclass returns from createPages in one FrameLayout and shows only the one
 * at pageIndex, setting the others to GONE. onCreateView builds the pages, then applies the stored
 * index through switchPage.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * A diagnosis page with an overview (page 0) and a detail (page 1); back on the detail returns to
 * the overview (AccountDiagnosisMainScreen.onKeyDown).
 */
public abstract class MultiPageFragment extends BaseFragment {
    /**
     * The index is kept in the fragment rather than in the views, so a rebuilt view reopens on the
     * page last chosen.
     */
    public int pageIndex;
    public View[] pages;

    /** Builds the views of the two pages. */
    public abstract View[] createPages(LayoutInflater inflater, ViewGroup parent);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        pages = createPages(inflater, root);
        for (View page : pages) {
            root.addView(page, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRootView = root;
        switchPage(pageIndex);
        return root;
    }

    /**
     * While pages is still null the index is only recorded, and onCreateView applies it later; an
     * index outside the array hides every page.
     */
    public void switchPage(int index) {
        pageIndex = index;
        if (pages == null) {
            return;
        }
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
