/*
 * Supplies the two views of this tab to MultiPageFragment, which shows one at a time.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.PlateMapView;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.PositionView;

/**
 * Diagnosis tab 0: how the positions are spread (position share and sectors).
 */
public class PositionAnalysisFragment extends MultiPageFragment {

    @Override
    public View[] createPages(LayoutInflater inflater, ViewGroup parent) {
        // The position-share view at index 0 opens first; the sector view at index 1 is the detail
        // page that back leaves.
        return new View[]{new PositionView(getActivity()), new PlateMapView(getActivity())};
    }
}
