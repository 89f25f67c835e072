/*
 * Instances come only from bind, which both inflate methods call after inflating. bind checks the
 * four children in field order and throws a NullPointerException naming the first one absent. The
 * tips view is typed as JustifyTextView while the other three are AppCompatTextView.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.JustifyTextView;

/**
 * Typed access to the views of R.layout.layout_torvetor_online_vote; the root must be a LinearLayout.
 */
public final class LayoutTorvetorOnlineVoteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView endTime;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final AppCompatTextView startTime;

    @NonNull
    public final JustifyTextView tips;

    private LayoutTorvetorOnlineVoteBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView endTime, @NonNull AppCompatTextView name,
            @NonNull AppCompatTextView startTime, @NonNull JustifyTextView tips) {
        this.rootView = rootView;
        this.endTime = endTime;
        this.name = name;
        this.startTime = startTime;
        this.tips = tips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTorvetorOnlineVoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTorvetorOnlineVoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root. Adding to it is done by hand below
        // and only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_torvetor_online_vote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTorvetorOnlineVoteBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Each lookup sets id first, so a break leaves id at the missing view. If start_time and
        // tips are both absent, only start_time is reported.
        missingId: {
            id = R.id.end_time;
            AppCompatTextView endTime = rootView.findViewById(id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.start_time;
            AppCompatTextView startTime = rootView.findViewById(id);
            if (startTime == null) {
                break missingId;
            }

            // R.id.tips is also looked up by LayoutCreditTransferBinding. findViewById searches
            // only this root and its descendants, so the two layouts do not clash, though here the
            // view must be a JustifyTextView.
            id = R.id.tips;
            JustifyTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            return new LayoutTorvetorOnlineVoteBinding((LinearLayout) rootView, endTime, name,
                    startTime, tips);
        }
        // Reached only through a break. The failed numeric ID is turned into its full resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
