/*
 * Wraps an inflated list-item view tree in a typed holder, so callers reach its seven child views
 * through public final fields instead of looking them up again. Both inflate overloads build the
 * view from the layout resource and pass it to bind. bind resolves each id in a fixed order and
 * builds the holder only when every lookup succeeds. bind can also be called directly on a view
 * inflated elsewhere, and an instance keeps nothing beyond the view references captured at
 * construction.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BgTextView;
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * Holds every view of the torvetor_list_item_elder_style layout, each looked up once in bind. All
 * fields are required: bind throws instead of returning a binding with a null view.
 */
public final class TorvetorListItemElderStyleBinding implements ViewBinding {
    /**
     * Private and typed as LinearLayout because bind casts the root view to that class; getRoot is
     * the only way to reach it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCheckMore;

    @NonNull
    public final View divider;

    @NonNull
    public final BgTextView loanTv;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final AutoFitSingleTextView tvName;

    @NonNull
    public final TextView tvVal;

    @NonNull
    public final TextView tvZf;

    /**
     * Private, so bind is the only way to create an instance, and bind reaches this call only
     * after all seven lookups returned non-null.
     */
    private TorvetorListItemElderStyleBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckMore,
                                           @NonNull View divider, @NonNull BgTextView loanTv, @NonNull TextView tvCode,
                                           @NonNull AutoFitSingleTextView tvName, @NonNull TextView tvVal,
                                           @NonNull TextView tvZf) {
        this.rootView = rootView;
        this.btnCheckMore = btnCheckMore;
        this.divider = divider;
        this.loanTv = loanTv;
        this.tvCode = tvCode;
        this.tvName = tvName;
        this.tvVal = tvVal;
        this.tvZf = tvZf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorListItemElderStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorListItemElderStyleBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the root of this layout is what gets
        // bound, never the parent; parent still supplies layout params. When attachToParent is
        // true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.torvetor_list_item_elder_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorListItemElderStyleBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the error path, while id keeps the
        // last id tried so the message can name it.
        missingId: {
            id = R.id.btn_check_more;
            Button btnCheckMore = (Button) rootView.findViewById(id);
            if (btnCheckMore == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.loanTv;
            BgTextView loanTv = (BgTextView) rootView.findViewById(id);
            if (loanTv == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = (TextView) rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AutoFitSingleTextView tvName = (AutoFitSingleTextView) rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_val;
            TextView tvVal = (TextView) rootView.findViewById(id);
            if (tvVal == null) {
                break missingId;
            }

            id = R.id.tv_zf;
            TextView tvZf = (TextView) rootView.findViewById(id);
            if (tvZf == null) {
                break missingId;
            }

            return new TorvetorListItemElderStyleBinding((LinearLayout) rootView, btnCheckMore, divider, loanTv,
                    tvCode, tvName, tvVal, tvZf);
        }
        // Example: if tv_val is absent, the five lookups before it succeed, id still holds
        // R.id.tv_val, and the message ends with the resource name for id/tv_val.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
