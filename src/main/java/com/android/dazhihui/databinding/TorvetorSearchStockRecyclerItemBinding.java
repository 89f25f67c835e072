/*
 * Binds the search-stock list item layout, rooted at a ConstraintLayout, to typed references for
 * its two ImageViews, two TextViews and two AutoFitSingleTextViews. Both inflate overloads end in
 * bind, which looks up each id in order. bind throws a NullPointerException naming the first
 * absent id and otherwise builds the binding through the private constructor, so every public
 * field is non-null once an instance exists.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.AutoFitSingleTextView;

public final class TorvetorSearchStockRecyclerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageAdd;

    @NonNull
    public final ImageView imageSou;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvCode;

    /**
     * Typed as AutoFitSingleTextView, so the view under this id must be that class or a subclass;
     * the generic findViewById result is cast at the assignment in bind.
     */
    @NonNull
    public final AutoFitSingleTextView tvName;

    @NonNull
    public final AutoFitSingleTextView tvType;

    private TorvetorSearchStockRecyclerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageAdd, @NonNull ImageView imageSou, @NonNull TextView tvAdd,
            @NonNull TextView tvCode, @NonNull AutoFitSingleTextView tvName,
            @NonNull AutoFitSingleTextView tvType) {
        this.rootView = rootView;
        this.imageAdd = imageAdd;
        this.imageSou = imageSou;
        this.tvAdd = tvAdd;
        this.tvCode = tvCode;
        this.tvName = tvName;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorSearchStockRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater even when attaching, so the returned view is the item root
     * rather than parent; attachToParent true then adds that root by hand and needs a non-null
     * parent.
     */
    @NonNull
    public static TorvetorSearchStockRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_search_stock_recycler_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorSearchStockRecyclerItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // A failed lookup breaks out of this block past the return, leaving id on the missing
        // view; if imageSou is absent, for example, tvAdd through tvType are never looked up and
        // the message names imageSou.
        missingId: {
            id = R.id.imageAdd;
            ImageView imageAdd = rootView.findViewById(id);
            if (imageAdd == null) {
                break missingId;
            }

            id = R.id.imageSou;
            ImageView imageSou = rootView.findViewById(id);
            if (imageSou == null) {
                break missingId;
            }

            id = R.id.tvAdd;
            TextView tvAdd = rootView.findViewById(id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tvCode;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tvName;
            AutoFitSingleTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvType;
            AutoFitSingleTextView tvType = rootView.findViewById(id);
            if (tvType == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the cast requires the layout root to be
            // a ConstraintLayout.
            return new TorvetorSearchStockRecyclerItemBinding((ConstraintLayout) rootView, imageAdd,
                    imageSou, tvAdd, tvCode, tvName, tvType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
