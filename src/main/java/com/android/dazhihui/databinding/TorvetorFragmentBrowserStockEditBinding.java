/*
 * Binds the stock edit layout, whose ConstraintLayout root also serves as the content field.
 * inflate creates the tree and passes it to bind; bind casts the root, then looks up a
 * RecyclerView, two TextViews and a plain View, and throws with the name of the first id it cannot
 * find. The private constructor stores the results, so the public fields of a returned binding are
 * never null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorFragmentBrowserStockEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, because bind takes it from the root cast rather than from
     * an id lookup.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTitle1;

    @NonNull
    public final TextView tvTitle4;

    @NonNull
    public final View view23;

    private TorvetorFragmentBrowserStockEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvTitle1, @NonNull TextView tvTitle4, @NonNull View view23) {
        this.rootView = rootView;
        this.content = content;
        this.recyclerView = recyclerView;
        this.tvTitle1 = tvTitle1;
        this.tvTitle4 = tvTitle4;
        this.view23 = view23;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorFragmentBrowserStockEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root has no container LayoutParams until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorFragmentBrowserStockEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_browser_stock_edit, parent, false);
        // Adding is done here instead of in inflate so that the returned binding is rooted at the
        // layout root rather than the parent; parent must be non-null in this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorFragmentBrowserStockEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException before any missing-id check is made.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title1;
            TextView tvTitle1 = rootView.findViewById(id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title4;
            TextView tvTitle4 = rootView.findViewById(id);
            if (tvTitle4 == null) {
                break missingId;
            }

            // Declared as a plain View, so any view type carrying this id is accepted.
            id = R.id.view23;
            View view23 = rootView.findViewById(id);
            if (view23 == null) {
                break missingId;
            }

            // rootView is cast again for the root field; both arguments end up as the same
            // instance as content.
            return new TorvetorFragmentBrowserStockEditBinding((ConstraintLayout) rootView, content,
                    recyclerView, tvTitle1, tvTitle4, view23);
        }
        // The id of the failed lookup is turned into its full resource name so the exception says
        // which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
