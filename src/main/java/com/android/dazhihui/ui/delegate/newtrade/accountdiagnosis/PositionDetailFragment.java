package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.PlateMapView;

/**
 * Diagnosis tab 1: the sectors of the positions, then one of them.
 */
public class PositionDetailFragment extends MultiPageFragment {

    @Override
    public View[] createPages(LayoutInflater inflater, ViewGroup parent) {
        return new View[]{new PlateMapView(getActivity()), new PlateMapView(getActivity())};
    }
}
