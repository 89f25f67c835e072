/*
 * Shows a minute-chart item for a single code given at creation and starts or stops its updates as
 * the fragment resumes, pauses and stops, releasing it on destroy. A parent can also switch it
 * through a fragment result keyed by CALLBACK plus the code, where the boolean "open" chooses
 * between show and stop.
 */
package com.torvetor.market.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.torvetor.market.option.view.OptionStockMoreMinuteItem;

public class OptionIndexFragment extends BaseFragment {
    private static final String TAG = "OptionIndexFragment";
    private static final String ARG_CODE = "param1";
    public static final String CALLBACK = "option_index";
    public static final String CALLBACK2 = "option_index2";
    private String mCode;
    private OptionStockMoreMinuteItem optionStockMoreMinuteItem;


    /**
     * Storing the code in the arguments lets it survive fragment recreation. onCreate reads it
     * back into mCode.
     */
    public static OptionIndexFragment newInstance(String code) {
        OptionIndexFragment fragment = new OptionIndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_option_index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCode = getArguments().getString(ARG_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on super.onCreateView having filled mRootView, because the item is looked up
        // there rather than in rootView.
        optionStockMoreMinuteItem = mRootView.findViewById(R.id.option_stock_more_minute_item);
        optionStockMoreMinuteItem.setStockInfo(mCode);
        // Adding the code to the key (for example "option_index" plus the code) gives each
        // instance under the same parent manager its own result channel. If the "open" entry is
        // missing, it reads as false and the item stops.
        getParentFragmentManager().setFragmentResultListener(CALLBACK + mCode, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (result.getBoolean("open")) {
                    optionStockMoreMinuteItem.show();
                } else {
                    optionStockMoreMinuteItem.stop();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the item when the fragment is destroyed, after the pause and stop calls have
        // already halted it.
        optionStockMoreMinuteItem.destory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Halts updates while the fragment is not in the foreground. onStop calls stop a second
        // time.
        optionStockMoreMinuteItem.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts updates each time the fragment returns to the foreground.
        optionStockMoreMinuteItem.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        optionStockMoreMinuteItem.stop();
    }
}
