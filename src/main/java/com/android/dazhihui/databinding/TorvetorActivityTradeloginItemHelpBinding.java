/*
 * Binds a small help layout inflated straight into a caller's container, which then serves as the
 * root, and exposes its two buttons and their RelativeLayout. inflate attaches the layout to
 * parent and binds parent; bind fails on the first required id it cannot find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

import java.util.Objects;

public final class TorvetorActivityTradeloginItemHelpBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button btnFindAccount;

    @NonNull
    public final Button btnFindPsw;

    @NonNull
    public final RelativeLayout rlHelp;

    /**
     * Private, so instances come only from bind once all three views are known to be non-null.
     */
    private TorvetorActivityTradeloginItemHelpBinding(@NonNull View rootView,
            @NonNull Button btnFindAccount, @NonNull Button btnFindPsw,
            @NonNull RelativeLayout rlHelp) {
        this.rootView = rootView;
        this.btnFindAccount = btnFindAccount;
        this.btnFindPsw = btnFindPsw;
        this.rlHelp = rlHelp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is always attached to parent, and binding runs on parent, so getRoot returns the
     * caller's container; a null parent fails at requireNonNull before any inflation.
     */
    @NonNull
    public static TorvetorActivityTradeloginItemHelpBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.torvetor_activity_tradelogin_item_help, parent);
        return bind(parent);
    }

    @NonNull
    public static TorvetorActivityTradeloginItemHelpBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Checks run in the order btnFindAccount, btnFindPsw, rlHelp, and the first missing id is
        // the one named in the exception.
        missingId: {
            id = R.id.btnFindAccount;
            Button btnFindAccount = rootView.findViewById(id);
            if (btnFindAccount == null) {
                break missingId;
            }

            id = R.id.btnFindPsw;
            Button btnFindPsw = rootView.findViewById(id);
            if (btnFindPsw == null) {
                break missingId;
            }

            id = R.id.rlHelp;
            RelativeLayout rlHelp = rootView.findViewById(id);
            if (rlHelp == null) {
                break missingId;
            }

            // Reached only when all three lookups returned views, so every final field is
            // non-null.
            return new TorvetorActivityTradeloginItemHelpBinding(rootView, btnFindAccount,
                    btnFindPsw, rlHelp);
        }
        // getResourceName gives the full resource name of the absent id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
