/*
 * Binds the mobile_verification_layout view tree to typed fields: a header, two EditText inputs, a
 * clear icon, a button and two verification-code views. Callers either inflate through the two
 * inflate overloads or wrap an existing view with bind, and both paths end in one bind call. That
 * call resolves seven required children and casts the root to LinearLayout. A missing child stops
 * construction with a NullPointerException naming its resource, so every returned instance has all
 * fields non-null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.widget.TradeLoginLocalYzmView;

public final class MobileVerificationLayoutBinding implements ViewBinding {
    @NonNull
    public final Button btn;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etYzm;
    @NonNull
    public final DzhHeader header;
    @NonNull
    public final ImageView imgClear;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Filled from R.id.tv_yzm as a plain TextView; the similarly named tvYzm1 below comes from a
     * different ID, R.id.tvYzm.
     */
    @NonNull
    public final TextView tvYzm;
    /**
     * Filled from R.id.tvYzm. The view with that ID in the layout must be a
     * TradeLoginLocalYzmView, or bind fails with ClassCastException.
     */
    @NonNull
    public final TradeLoginLocalYzmView tvYzm1;

    /**
     * The parameter order matches the argument order in bind. The two EditText parameters go to
     * etMobile and then etYzm, so swapping them at the call site would silently cross the two
     * inputs without any error.
     */
    private MobileVerificationLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull Button button, @NonNull EditText editText, @NonNull EditText editText2, @NonNull DzhHeader dzhHeader, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TradeLoginLocalYzmView tradeLoginLocalYzmView) {
        this.rootView = linearLayout;
        this.btn = button;
        this.etMobile = editText;
        this.etYzm = editText2;
        this.header = dzhHeader;
        this.imgClear = imageView;
        this.tvYzm = textView;
        this.tvYzm1 = tradeLoginLocalYzmView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MobileVerificationLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached to anything.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MobileVerificationLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so attaching happens at most once,
        // through addView. A null viewGroup with attachToParent true throws there.
        View inflate = layoutInflater.inflate(R.layout.mobile_verification_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static MobileVerificationLayoutBinding bind(@NonNull View view) {
        // The lookups are nested, so each one runs only after all earlier ones succeed, and id
        // always holds the ID of the failing lookup. For example, if btn and et_mobile exist but
        // et_yzm does not, the message names et_yzm.
        int id = R.id.btn;
        Button button = (Button) view.findViewById(id);
        if (button != null) {
            id = R.id.et_mobile;
            EditText editText = (EditText) view.findViewById(id);
            if (editText != null) {
                id = R.id.et_yzm;
                EditText editText2 = (EditText) view.findViewById(id);
                if (editText2 != null) {
                    id = R.id.header;
                    DzhHeader dzhHeader = (DzhHeader) view.findViewById(id);
                    if (dzhHeader != null) {
                        id = R.id.img_clear;
                        ImageView imageView = (ImageView) view.findViewById(id);
                        if (imageView != null) {
                            id = R.id.tv_yzm;
                            TextView textView = (TextView) view.findViewById(id);
                            if (textView != null) {
                                id = R.id.tvYzm;
                                TradeLoginLocalYzmView tradeLoginLocalYzmView = (TradeLoginLocalYzmView) view.findViewById(id);
                                if (tradeLoginLocalYzmView != null) {
                                    // The root cast is done last, so a root that is not a
                                    // LinearLayout is reported only after all seven children are
                                    // found.
                                    return new MobileVerificationLayoutBinding((LinearLayout) view, button, editText, editText2, dzhHeader, imageView, textView, tradeLoginLocalYzmView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID of the failed lookup into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
