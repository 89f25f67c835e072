/*
 * Binds an item layout rooted in a RelativeLayout that holds two images, image and rightIv, plus a
 * title text view typed as AppCompatTextView. The inflate overloads produce the tree and pass it
 * to bind. bind looks up the three IDs in order and either builds the instance or throws a
 * NullPointerException naming the first ID it did not find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class StockAttributeItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView rightIv;

    /**
     * The generic findViewById result is cast to AppCompatTextView at assignment. If the view with
     * this ID is another TextView subclass, bind throws ClassCastException instead of the
     * missing-ID error.
     */
    @NonNull
    public final AppCompatTextView title;

    private StockAttributeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
            @NonNull ImageView rightIv, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.image = image;
        this.rightIv = rightIv;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockAttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockAttributeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent guides LayoutParams creation only. When attachToParent is true, parent must
        // be non-null for the addView that follows.
        View root = inflater.inflate(R.layout.stock_attribute_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockAttributeItemBinding bind(@NonNull View rootView) {
        int id;
        // Because id is updated before each search, a break reports the first missing view. For
        // example, if image resolves and right_iv does not, the message names right_iv and title
        // is never searched.
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.right_iv;
            ImageView rightIv = rootView.findViewById(id);
            if (rightIv == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the tree's root is not a RelativeLayout.
            return new StockAttributeItemBinding((RelativeLayout) rootView, image, rightIv, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
