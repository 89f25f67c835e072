/*
 * Binds a search-result list item layout whose root is a ConstraintLayout to typed references for
 * its thirteen child views, so callers read fields instead of repeating findViewById. Callers
 * either inflate the layout through one of the two inflate methods or pass an already inflated
 * root to bind. Both paths end in bind, the only caller of the private constructor. bind resolves
 * each id in a fixed order and throws a NullPointerException naming the first one that is absent,
 * so a binding object exists only when every field is non-null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorSearchStockRecyclerElderItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot, which narrows
     * the return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is final and is set once by the constructor, from a lookup that bind
     * has already checked for null.
     */
    @NonNull
    public final FrameLayout flRight;

    @NonNull
    public final ImageView imageAdd;

    @NonNull
    public final ConstraintLayout layoutEmpty;

    @NonNull
    public final ConstraintLayout layoutFunction;

    @NonNull
    public final ConstraintLayout layoutStock;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvFunction;

    @NonNull
    public final TextView tvFunctionName;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvType;

    /**
     * Private so that instances come only from bind, which has already guaranteed that every
     * argument is non-null; the constructor only stores the references.
     */
    private TorvetorSearchStockRecyclerElderItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flRight, @NonNull ImageView imageAdd,
            @NonNull ConstraintLayout layoutEmpty, @NonNull ConstraintLayout layoutFunction,
            @NonNull ConstraintLayout layoutStock, @NonNull TextView tvAdd,
            @NonNull TextView tvCode, @NonNull TextView tvFunction,
            @NonNull TextView tvFunctionName, @NonNull TextView tvName, @NonNull TextView tvPhone,
            @NonNull TextView tvTitle, @NonNull TextView tvType) {
        this.rootView = rootView;
        this.flRight = flRight;
        this.imageAdd = imageAdd;
        this.layoutEmpty = layoutEmpty;
        this.layoutFunction = layoutFunction;
        this.layoutStock = layoutStock;
        this.tvAdd = tvAdd;
        this.tvCode = tvCode;
        this.tvFunction = tvFunction;
        this.tvFunctionName = tvFunctionName;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent
     * until someone adds it.
     */
    @NonNull
    public static TorvetorSearchStockRecyclerElderItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without letting the inflater attach, so parent can still supply
     * layout params while the returned view is this item's root and not parent; when
     * attachToParent is true the root is then added by hand, which needs a non-null parent.
     */
    @NonNull
    public static TorvetorSearchStockRecyclerElderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_search_stock_recycler_elder_item, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root rather than parent is bound, so the lookups search only this item's subtree.
        return bind(root);
    }

    @NonNull
    public static TorvetorSearchStockRecyclerElderItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // Each failed lookup breaks out of this labelled block, skipping the return and falling
        // through to the throw below with id still holding the failing lookup; for example, if
        // tvCode is absent, the six lookups after it never run and the error names tvCode.
        missingId: {
            id = R.id.fl_right;
            FrameLayout flRight = rootView.findViewById(id);
            if (flRight == null) {
                break missingId;
            }

            id = R.id.imageAdd;
            ImageView imageAdd = rootView.findViewById(id);
            if (imageAdd == null) {
                break missingId;
            }

            id = R.id.layoutEmpty;
            ConstraintLayout layoutEmpty = rootView.findViewById(id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.layoutFunction;
            ConstraintLayout layoutFunction = rootView.findViewById(id);
            if (layoutFunction == null) {
                break missingId;
            }

            id = R.id.layoutStock;
            ConstraintLayout layoutStock = rootView.findViewById(id);
            if (layoutStock == null) {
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

            id = R.id.tvFunction;
            TextView tvFunction = rootView.findViewById(id);
            if (tvFunction == null) {
                break missingId;
            }

            id = R.id.tvFunctionName;
            TextView tvFunctionName = rootView.findViewById(id);
            if (tvFunctionName == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView tvType = rootView.findViewById(id);
            if (tvType == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast assumes the layout root is
            // a ConstraintLayout and throws ClassCastException otherwise.
            return new TorvetorSearchStockRecyclerElderItemBinding((ConstraintLayout) rootView,
                    flRight, imageAdd, layoutEmpty, layoutFunction, layoutStock, tvAdd, tvCode,
                    tvFunction, tvFunctionName, tvName, tvPhone, tvTitle, tvType);
        }
        // Turns the numeric id into its full resource name, so the message identifies which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
