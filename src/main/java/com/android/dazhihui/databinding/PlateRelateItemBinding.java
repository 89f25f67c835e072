/*
 * Binds a row layout that holds two RelativeLayout groups, plate and stock. Each group has its own
 * code, name and zf text views, and the row also has an item container and a separator-like line
 * view. The inflate overloads build the tree from the resource and pass it to bind. bind resolves
 * all ten IDs in a fixed order and either returns an instance whose fields are all non-null, or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class PlateRelateItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView codePlate;

    @NonNull
    public final TextView codeStock;

    @NonNull
    public final LinearLayout item;

    /**
     * Typed as plain View, so any widget with this ID satisfies the lookup.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TextView namePlate;

    @NonNull
    public final TextView nameStock;

    @NonNull
    public final RelativeLayout plate;

    @NonNull
    public final RelativeLayout stock;

    @NonNull
    public final TextView zfPlate;

    @NonNull
    public final TextView zfStock;

    /**
     * Private: instances come only from bind, which guarantees that every argument was found in
     * the same tree.
     */
    private PlateRelateItemBinding(@NonNull LinearLayout rootView, @NonNull TextView codePlate,
            @NonNull TextView codeStock, @NonNull LinearLayout item, @NonNull View line,
            @NonNull TextView namePlate, @NonNull TextView nameStock,
            @NonNull RelativeLayout plate, @NonNull RelativeLayout stock,
            @NonNull TextView zfPlate, @NonNull TextView zfStock) {
        this.rootView = rootView;
        this.codePlate = codePlate;
        this.codeStock = codeStock;
        this.item = item;
        this.line = line;
        this.namePlate = namePlate;
        this.nameStock = nameStock;
        this.plate = plate;
        this.stock = stock;
        this.zfPlate = zfPlate;
        this.zfStock = zfStock;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlateRelateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlateRelateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides LayoutParams creation here. When attachToParent is true, parent
        // must be non-null for the addView below.
        View root = inflater.inflate(R.layout.plate_relate_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlateRelateItemBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order decides which missing ID is reported. For example, if both code_stock
        // and zf_plate are absent, the break happens at code_stock, since it is checked second,
        // and zf_plate is never searched.
        missingId: {
            id = R.id.code_plate;
            TextView codePlate = rootView.findViewById(id);
            if (codePlate == null) {
                break missingId;
            }

            id = R.id.code_stock;
            TextView codeStock = rootView.findViewById(id);
            if (codeStock == null) {
                break missingId;
            }

            id = R.id.item;
            // Found by ID rather than by casting the root, so it can be any LinearLayout in the
            // tree that carries this ID.
            LinearLayout item = rootView.findViewById(id);
            if (item == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.name_plate;
            TextView namePlate = rootView.findViewById(id);
            if (namePlate == null) {
                break missingId;
            }

            id = R.id.name_stock;
            TextView nameStock = rootView.findViewById(id);
            if (nameStock == null) {
                break missingId;
            }

            id = R.id.plate;
            RelativeLayout plate = rootView.findViewById(id);
            if (plate == null) {
                break missingId;
            }

            id = R.id.stock;
            RelativeLayout stock = rootView.findViewById(id);
            if (stock == null) {
                break missingId;
            }

            id = R.id.zf_plate;
            TextView zfPlate = rootView.findViewById(id);
            if (zfPlate == null) {
                break missingId;
            }

            id = R.id.zf_stock;
            TextView zfStock = rootView.findViewById(id);
            if (zfStock == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the tree's root is not a LinearLayout,
            // even after every child was found.
            return new PlateRelateItemBinding((LinearLayout) rootView, codePlate, codeStock, item,
                    line, namePlate, nameStock, plate, stock, zfPlate, zfStock);
        }
        // Reached only through a break, where id holds the last ID tried, which is the first one
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
