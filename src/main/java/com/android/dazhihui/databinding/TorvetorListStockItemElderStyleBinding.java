/*
 * Turns the torvetor_list_stock_item_elder_style layout into a typed holder whose child views
 * callers read from public final fields. The inflate overloads create the view tree from the
 * layout resource and pass it to bind. bind resolves each id in a fixed order, casting each result
 * to its declared view class. It reaches the private constructor only after every lookup succeeds,
 * so a returned binding never holds a null field. It can also bind a view that was inflated
 * elsewhere.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BgTextView;
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * Binding for torvetor_list_stock_item_elder_style. Beyond the plain elder-style item it adds a title
 * row (rlTitle), a second divider and three tip labels. All twelve child views are required and
 * resolved in bind.
 */
public final class TorvetorListStockItemElderStyleBinding implements ViewBinding {
    /**
     * Private and typed as LinearLayout because bind casts the root to that class before
     * construction; callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCheckMore;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider0;

    @NonNull
    public final BgTextView loanTv;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final AutoFitSingleTextView tvName;

    @NonNull
    public final AutoFitSingleTextView tvNameTip;

    @NonNull
    public final TextView tvVal;

    @NonNull
    public final TextView tvZf;

    @NonNull
    public final AutoFitSingleTextView tvZfTip;

    @NonNull
    public final AutoFitSingleTextView tvZxTip;

    /**
     * Private, so bind is the only creator. Its arguments must follow the order used in the call
     * at the end of bind: several share a type, such as the four AutoFitSingleTextView and two
     * View parameters, so a swapped pair would still compile.
     */
    private TorvetorListStockItemElderStyleBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckMore,
                                                @NonNull View divider, @NonNull View divider0, @NonNull BgTextView loanTv,
                                                @NonNull RelativeLayout rlTitle, @NonNull TextView tvCode,
                                                @NonNull AutoFitSingleTextView tvName,
                                                @NonNull AutoFitSingleTextView tvNameTip, @NonNull TextView tvVal,
                                                @NonNull TextView tvZf, @NonNull AutoFitSingleTextView tvZfTip,
                                                @NonNull AutoFitSingleTextView tvZxTip) {
        this.rootView = rootView;
        this.btnCheckMore = btnCheckMore;
        this.divider = divider;
        this.divider0 = divider0;
        this.loanTv = loanTv;
        this.rlTitle = rlTitle;
        this.tvCode = tvCode;
        this.tvName = tvName;
        this.tvNameTip = tvNameTip;
        this.tvVal = tvVal;
        this.tvZf = tvZf;
        this.tvZfTip = tvZfTip;
        this.tvZxTip = tvZxTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorListStockItemElderStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, giving a detached root without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorListStockItemElderStyleBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the layout root, not the parent, is what bind receives.
        // With attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.torvetor_list_stock_item_elder_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorListStockItemElderStyleBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break out of this labeled block leaves it
        // holding exactly the id that was not found.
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

            id = R.id.divider0;
            View divider0 = rootView.findViewById(id);
            if (divider0 == null) {
                break missingId;
            }

            id = R.id.loanTv;
            BgTextView loanTv = (BgTextView) rootView.findViewById(id);
            if (loanTv == null) {
                break missingId;
            }

            // Cast to RelativeLayout. If the view with this id is of another class, this throws
            // ClassCastException instead of taking the missing-view path.
            id = R.id.rl_title;
            RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(id);
            if (rlTitle == null) {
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

            // tv_name_tip, tv_zf_tip and tv_zx_tip are all cast to AutoFitSingleTextView, like
            // tv_name, while tv_val and tv_zf stay plain TextView.
            id = R.id.tv_name_tip;
            AutoFitSingleTextView tvNameTip = (AutoFitSingleTextView) rootView.findViewById(id);
            if (tvNameTip == null) {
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

            id = R.id.tv_zf_tip;
            AutoFitSingleTextView tvZfTip = (AutoFitSingleTextView) rootView.findViewById(id);
            if (tvZfTip == null) {
                break missingId;
            }

            id = R.id.tv_zx_tip;
            AutoFitSingleTextView tvZxTip = (AutoFitSingleTextView) rootView.findViewById(id);
            if (tvZxTip == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view; the root is cast to LinearLayout
            // here.
            return new TorvetorListStockItemElderStyleBinding((LinearLayout) rootView, btnCheckMore, divider, divider0,
                    loanTv, rlTitle, tvCode, tvName, tvNameTip, tvVal, tvZf, tvZfTip, tvZxTip);
        }
        // Example: if tv_zf_tip is missing, the ten lookups before it succeed, id holds
        // R.id.tv_zf_tip, tv_zx_tip is never looked up, and the message names id/tv_zf_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
