/*
 * Supplies the two views that MultiPageFragment stacks and switches between.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.PlateMapView;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.PositionView;

/**
 * Diagnosis tab 2: the account as a whole (position share), then its sectors.
 */
public class AccountAnalysisFragment extends MultiPageFragment {

    @Override
    public View[] createPages(LayoutInflater inflater, ViewGroup parent) {
        // Array order fixes the page index: PositionView at 0 is shown first, and PlateMapView at
        // 1 is the detail page.
        return new View[]{new PositionView(getActivity()), new PlateMapView(getActivity())};
    }
}
