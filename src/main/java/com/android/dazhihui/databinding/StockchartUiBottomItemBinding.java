/*
 * Binds a layout whose children are inflated directly into a caller-supplied parent, a tab image
 * and a tab text. The parent then serves as the binding's root. That is why there is only one
 * inflate overload and it requires a non-null parent. After the children are added, bind searches
 * the parent for both IDs and throws a NullPointerException naming the first one missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class StockchartUiBottomItemBinding implements ViewBinding {
    /**
     * Typed as plain View because it is whatever container the caller passed, not a view created
     * by this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView tabImage;

    @NonNull
    public final TextView tabText;

    private StockchartUiBottomItemBinding(@NonNull View rootView, @NonNull ImageView tabImage,
            @NonNull TextView tabText) {
        this.rootView = rootView;
        this.tabImage = tabImage;
        this.tabText = tabText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StockchartUiBottomItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked up front because a null parent would make the inflate call return a standalone
        // tree that nothing here keeps, and bind would then be handed null.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so the children become
        // part of parent's tree before the lookup.
        inflater.inflate(R.layout.stockchart_ui_bottom_item, parent);
        // The parent itself becomes the root. If the parent already held a view with tab_image or
        // tab_text, findViewById returns the first match in its depth-first search, which may be
        // that earlier view.
        return bind(parent);
    }

    @NonNull
    public static StockchartUiBottomItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break reports the first of the two IDs that could not
        // be found.
        missingId: {
            id = R.id.tab_image;
            ImageView tabImage = rootView.findViewById(id);
            if (tabImage == null) {
                break missingId;
            }

            id = R.id.tab_text;
            TextView tabText = rootView.findViewById(id);
            if (tabText == null) {
                break missingId;
            }

            return new StockchartUiBottomItemBinding(rootView, tabImage, tabText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
