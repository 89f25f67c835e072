/*
 * Binds a layout that is inflated straight into a caller's container, so that container becomes
 * the root and the four help views are found beneath it. inflate adds the layout's content to
 * parent and then binds parent. bind looks up each required id in turn and throws on the first one
 * it cannot find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

import java.util.Objects;

public final class TorvetorActivityTradeloginItemHelp8628Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView btnFindAccountFor8628;

    @NonNull
    public final LinearLayout btnFindPswFor8628;

    @NonNull
    public final LinearLayout llErrorFor8628;

    @NonNull
    public final LinearLayout rlHelpFor8628;

    /**
     * Private, so instances come only from bind after every view has been checked against null.
     */
    private TorvetorActivityTradeloginItemHelp8628Binding(@NonNull View rootView,
            @NonNull TextView btnFindAccountFor8628, @NonNull LinearLayout btnFindPswFor8628,
            @NonNull LinearLayout llErrorFor8628, @NonNull LinearLayout rlHelpFor8628) {
        this.rootView = rootView;
        this.btnFindAccountFor8628 = btnFindAccountFor8628;
        this.btnFindPswFor8628 = btnFindPswFor8628;
        this.llErrorFor8628 = llErrorFor8628;
        this.rlHelpFor8628 = rlHelpFor8628;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no attach flag: the layout is always added to parent, and getRoot then returns
     * parent itself rather than a new view.
     */
    @NonNull
    public static TorvetorActivityTradeloginItemHelp8628Binding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Throws a NullPointerException with the message "parent" before inflating, because the
        // layout has to be added into a container.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.torvetor_activity_tradelogin_item_help_8628, parent);
        // Binds parent rather than the value inflate returns, so the lookups search the caller's
        // whole container.
        return bind(parent);
    }

    @NonNull
    public static TorvetorActivityTradeloginItemHelp8628Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks out with id set to the absent view's id, and the code after
        // the block builds the error from it; lookups run in field order, so the first missing id
        // is the one reported.
        missingId: {
            id = R.id.btnFindAccountFor8628;
            TextView btnFindAccountFor8628 = rootView.findViewById(id);
            if (btnFindAccountFor8628 == null) {
                break missingId;
            }

            id = R.id.btnFindPswFor8628;
            LinearLayout btnFindPswFor8628 = rootView.findViewById(id);
            if (btnFindPswFor8628 == null) {
                break missingId;
            }

            id = R.id.llErrorFor8628;
            LinearLayout llErrorFor8628 = rootView.findViewById(id);
            if (llErrorFor8628 == null) {
                break missingId;
            }

            id = R.id.rlHelpFor8628;
            LinearLayout rlHelpFor8628 = rootView.findViewById(id);
            if (rlHelpFor8628 == null) {
                break missingId;
            }

            return new TorvetorActivityTradeloginItemHelp8628Binding(rootView, btnFindAccountFor8628,
                    btnFindPswFor8628, llErrorFor8628, rlHelpFor8628);
        }
        // Converts the id into its full resource name so the exception message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
