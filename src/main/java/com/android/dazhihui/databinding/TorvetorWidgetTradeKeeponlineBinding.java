/*
 * Binds a keep-online widget layout, rooted at a LinearLayout, to an ImageView, two inner
 * LinearLayouts and a TextView. Both inflate overloads end in bind, which checks the four ids in
 * order and throws a NullPointerException naming the first missing one. Otherwise bind passes all
 * four views to the private constructor, so no public field is ever null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorWidgetTradeKeeponlineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgKeepOnline;

    @NonNull
    public final LinearLayout llKeepOnlineBtn;

    @NonNull
    public final LinearLayout llKeepOnlineTime;

    @NonNull
    public final TextView tvKeepOnlineTime;

    private TorvetorWidgetTradeKeeponlineBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgKeepOnline, @NonNull LinearLayout llKeepOnlineBtn,
            @NonNull LinearLayout llKeepOnlineTime, @NonNull TextView tvKeepOnlineTime) {
        this.rootView = rootView;
        this.imgKeepOnline = imgKeepOnline;
        this.llKeepOnlineBtn = llKeepOnlineBtn;
        this.llKeepOnlineTime = llKeepOnlineTime;
        this.tvKeepOnlineTime = tvKeepOnlineTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorWidgetTradeKeeponlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorWidgetTradeKeeponlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the widget root itself while parent still
        // supplies its layout params; attaching happens by hand afterwards and requires a non-null
        // parent when the flag is true.
        View root = inflater.inflate(R.layout.torvetor_widget_trade_keeponline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorWidgetTradeKeeponlineBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // A missing view breaks out to the throw with id unchanged; if llKeepOnlineBtn is absent,
        // the two lookups after it are skipped and the error names llKeepOnlineBtn.
        missingId: {
            id = R.id.imgKeepOnline;
            ImageView imgKeepOnline = rootView.findViewById(id);
            if (imgKeepOnline == null) {
                break missingId;
            }

            id = R.id.llKeepOnlineBtn;
            LinearLayout llKeepOnlineBtn = rootView.findViewById(id);
            if (llKeepOnlineBtn == null) {
                break missingId;
            }

            id = R.id.llKeepOnlineTime;
            LinearLayout llKeepOnlineTime = rootView.findViewById(id);
            if (llKeepOnlineTime == null) {
                break missingId;
            }

            id = R.id.tvKeepOnlineTime;
            TextView tvKeepOnlineTime = rootView.findViewById(id);
            if (tvKeepOnlineTime == null) {
                break missingId;
            }

            // Reached only when all four views exist; the cast requires the layout root to be a
            // LinearLayout.
            return new TorvetorWidgetTradeKeeponlineBinding((LinearLayout) rootView, imgKeepOnline,
                    llKeepOnlineBtn, llKeepOnlineTime, tvKeepOnlineTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
