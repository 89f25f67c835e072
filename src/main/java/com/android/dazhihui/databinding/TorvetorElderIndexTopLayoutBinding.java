/*
 * inflate creates the torvetor_elder_index_top_layout tree without attaching it and passes it to
 * bind. bind resolves the six ids in a fixed order, then either builds the binding or throws
 * naming the first id it could not find. The class keeps no state apart from these final
 * references, so each binding serves only the tree it was built from.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.eldermarket.widget.ElderIndexWidget;
import com.torvetor.market.wight.StatisticsView;

/**
 * Handles for torvetor_elder_index_top_layout: a LinearLayout root holding a button, four
 * ElderIndexWidget instances and a StatisticsView. All of them are required.
 */
public final class TorvetorElderIndexTopLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCheckMore;

    /**
     * The ids minute_widget_1 to minute_widget_4 map one-to-one onto minuteWidget1 to
     * minuteWidget4; code that picks a widget by number depends on that mapping.
     */
    @NonNull
    public final ElderIndexWidget minuteWidget1;

    @NonNull
    public final ElderIndexWidget minuteWidget2;

    @NonNull
    public final ElderIndexWidget minuteWidget3;

    @NonNull
    public final ElderIndexWidget minuteWidget4;

    /**
     * Comes from com.torvetor.market.wight, a package separate from the eldermarket widget package
     * of the four ElderIndexWidget fields.
     */
    @NonNull
    public final StatisticsView statisticsView;

    /**
     * Private; bind alone calls it, after every argument has been checked non-null.
     */
    private TorvetorElderIndexTopLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCheckMore, @NonNull ElderIndexWidget minuteWidget1,
            @NonNull ElderIndexWidget minuteWidget2, @NonNull ElderIndexWidget minuteWidget3,
            @NonNull ElderIndexWidget minuteWidget4, @NonNull StatisticsView statisticsView) {
        this.rootView = rootView;
        this.btnCheckMore = btnCheckMore;
        this.minuteWidget1 = minuteWidget1;
        this.minuteWidget2 = minuteWidget2;
        this.minuteWidget3 = minuteWidget3;
        this.minuteWidget4 = minuteWidget4;
        this.statisticsView = statisticsView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorElderIndexTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from its layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorElderIndexTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root, not parent, which bind
        // needs; parent here only supplies LayoutParams.
        View root = inflater.inflate(R.layout.torvetor_elder_index_top_layout, parent, false);
        // A true attachToParent needs a non-null parent for this addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorElderIndexTopLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id tracks the lookup in progress; if minute_widget_2 and statisticsView are both
        // missing, only minute_widget_2 is reported.
        missingId: {
            id = R.id.btn_check_more;
            Button btnCheckMore = (Button) rootView.findViewById(id);
            if (btnCheckMore == null) {
                break missingId;
            }

            id = R.id.minute_widget_1;
            // Each cast precedes its null check, so a view of the wrong class under any of these
            // ids throws ClassCastException instead.
            ElderIndexWidget minuteWidget1 = (ElderIndexWidget) rootView.findViewById(id);
            if (minuteWidget1 == null) {
                break missingId;
            }

            id = R.id.minute_widget_2;
            ElderIndexWidget minuteWidget2 = (ElderIndexWidget) rootView.findViewById(id);
            if (minuteWidget2 == null) {
                break missingId;
            }

            id = R.id.minute_widget_3;
            ElderIndexWidget minuteWidget3 = (ElderIndexWidget) rootView.findViewById(id);
            if (minuteWidget3 == null) {
                break missingId;
            }

            id = R.id.minute_widget_4;
            ElderIndexWidget minuteWidget4 = (ElderIndexWidget) rootView.findViewById(id);
            if (minuteWidget4 == null) {
                break missingId;
            }

            // statisticsView must be the StatisticsView from com.torvetor.market.wight. A view of
            // another class under this id throws ClassCastException instead of the missing-view
            // message.
            id = R.id.statisticsView;
            StatisticsView statisticsView = (StatisticsView) rootView.findViewById(id);
            if (statisticsView == null) {
                break missingId;
            }

            // The root is cast last: a root that is not a LinearLayout passes all six lookups and
            // then fails here with ClassCastException.
            return new TorvetorElderIndexTopLayoutBinding((LinearLayout) rootView, btnCheckMore,
                    minuteWidget1, minuteWidget2, minuteWidget3, minuteWidget4, statisticsView);
        }
        // Reached only via a break, with id still holding the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
