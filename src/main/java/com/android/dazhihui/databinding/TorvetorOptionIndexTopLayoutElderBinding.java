/*
 * Binds a layout holding a LinearLayout and a RecyclerView, using the attach-to-parent pattern.
 * inflate adds the layout's views into parent, and bind then searches parent, which becomes the
 * root. bind checks content_ll before recycler_view and throws a NullPointerException naming the
 * first one absent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorOptionIndexTopLayoutElderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout contentLl;

    @NonNull
    public final RecyclerView recyclerView;

    private TorvetorOptionIndexTopLayoutElderBinding(@NonNull View rootView,
            @NonNull LinearLayout contentLl, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLl = contentLl;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionIndexTopLayoutElderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked by hand because @NonNull is not enforced at run time. The layout has no detached
        // form, so a parent is always required.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The inflated views become children of parent, and the returned view is ignored in favour
        // of parent.
        inflater.inflate(R.layout.torvetor_option_index_top_layout_elder, parent);
        return bind(parent);
    }

    @NonNull
    public static TorvetorOptionIndexTopLayoutElderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.content_ll;
            LinearLayout contentLl = rootView.findViewById(id);
            if (contentLl == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // No cast is made, so the root stays the plain View that was passed in.
            return new TorvetorOptionIndexTopLayoutElderBinding(rootView, contentLl, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
