/*
 * Turns the torvetor_list_item_new_style layout into a typed holder whose six child views are read
 * from public final fields. inflate builds the view tree and hands it to bind. bind looks up each
 * id in turn and calls the private constructor only after all six are found, so a constructed
 * instance never carries a null view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BgTextView;
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * A holder with no behaviour beyond getRoot: every field is final and set once in the private
 * constructor.
 */
public final class TorvetorListItemNewStyleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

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

    private TorvetorListItemNewStyleBinding(@NonNull LinearLayout rootView, @NonNull View divider,
                                         @NonNull BgTextView loanTv, @NonNull TextView tvCode,
                                         @NonNull AutoFitSingleTextView tvName, @NonNull TextView tvVal,
                                         @NonNull TextView tvZf) {
        this.rootView = rootView;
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
    public static TorvetorListItemNewStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is detached
        // and has no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorListItemNewStyleBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always refused here and done by hand below, which keeps the layout root as
        // the bound view; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.torvetor_list_item_new_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorListItemNewStyleBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks to the code after this block, and id still holds
        // the id that failed.
        missingId: {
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

            // The root itself is cast to LinearLayout. A root of another class fails with
            // ClassCastException, not with the missing-view message.
            return new TorvetorListItemNewStyleBinding((LinearLayout) rootView, divider, loanTv, tvCode, tvName,
                    tvVal, tvZf);
        }
        // Example: if divider is missing, it is the first lookup, so id is R.id.divider, no other
        // view is checked, and the message names id/divider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
