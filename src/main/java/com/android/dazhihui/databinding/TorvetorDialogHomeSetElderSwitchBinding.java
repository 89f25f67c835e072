/*
 * Wraps one inflated torvetor_dialog_home_set_elder_switch tree in an object whose fields point at
 * its named child views, so callers skip repeated lookups. Both inflate overloads end in bind.
 * bind resolves the 30 child views in a fixed order, then either builds the binding through the
 * private constructor or throws naming the first id it could not find. The object holds only these
 * final references and nothing refreshes them, so each binding stays tied to the single tree it
 * was built from.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhScrollView;
import com.android.dazhihui.ui.widget.NoScrollListView;

/**
 * Typed handles to the views of layout torvetor_dialog_home_set_elder_switch, whose root must be a
 * ConstraintLayout. Instances come only from bind, so every public field refers to a view that was
 * actually found in that tree.
 */
public final class TorvetorDialogHomeSetElderSwitchBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which the ViewBinding interface requires; it is
     * the same object that bind received, cast once all lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottom;

    /**
     * Declared as plain View, as are divider, divider1Style2 and divider2Style2, so bind does no
     * cast for these four and any view class under their ids is accepted.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final LinearLayout bottomStyle2;

    @NonNull
    public final Button cancel;

    @NonNull
    public final Button cancelStyle2;

    @NonNull
    public final Button confirm;

    @NonNull
    public final Button confirm1Style2;

    @NonNull
    public final Button confirm2Style2;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView content;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider1Style2;

    @NonNull
    public final View divider2Style2;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final FrameLayout flInsideContent;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView imageParent;

    /**
     * A second ConstraintLayout nested inside the root one; it is found by id like any other child
     * and is separate from the root handed to bind.
     */
    @NonNull
    public final ConstraintLayout layoutSummary;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView mainContent;

    @NonNull
    public final DzhScrollView svContent;

    @NonNull
    public final NoScrollListView tableContent;

    /**
     * title and tvTitle come from the distinct ids R.id.title and R.id.tvTitle, and both are
     * required; if the layout loses either id, bind throws even when the other is present.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tvNotSwitch;

    @NonNull
    public final TextView tvSwitch;

    @NonNull
    public final TextView tvTitle;

    private TorvetorDialogHomeSetElderSwitchBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottom, @NonNull View bottomDivider,
            @NonNull LinearLayout bottomStyle2, @NonNull Button cancel,
            @NonNull Button cancelStyle2, @NonNull Button confirm, @NonNull Button confirm1Style2,
            @NonNull Button confirm2Style2, @NonNull LinearLayout container,
            @NonNull TextView content, @NonNull View divider, @NonNull View divider1Style2,
            @NonNull View divider2Style2, @NonNull FrameLayout flContent,
            @NonNull FrameLayout flInsideContent, @NonNull ImageView image1,
            @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView imageParent,
            @NonNull ConstraintLayout layoutSummary, @NonNull LinearLayout llContent,
            @NonNull TextView mainContent, @NonNull DzhScrollView svContent,
            @NonNull NoScrollListView tableContent, @NonNull TextView title, @NonNull TextView tv1,
            @NonNull TextView tv2, @NonNull TextView tvNotSwitch, @NonNull TextView tvSwitch,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.bottomDivider = bottomDivider;
        this.bottomStyle2 = bottomStyle2;
        this.cancel = cancel;
        this.cancelStyle2 = cancelStyle2;
        this.confirm = confirm;
        this.confirm1Style2 = confirm1Style2;
        this.confirm2Style2 = confirm2Style2;
        this.container = container;
        this.content = content;
        this.divider = divider;
        this.divider1Style2 = divider1Style2;
        this.divider2Style2 = divider2Style2;
        this.flContent = flContent;
        this.flInsideContent = flInsideContent;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.imageParent = imageParent;
        this.layoutSummary = layoutSummary;
        this.llContent = llContent;
        this.mainContent = mainContent;
        this.svContent = svContent;
        this.tableContent = tableContent;
        this.title = title;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tvNotSwitch = tvNotSwitch;
        this.tvSwitch = tvSwitch;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the tree's root itself, the same view object that bind was given, not a new
        // view.
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout_ attributes have no parent to
     * build LayoutParams from; use the three-argument form with the target container to keep them.
     */
    @NonNull
    public static TorvetorDialogHomeSetElderSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorDialogHomeSetElderSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
        // returns the parent instead of the inflated root, and bind needs the layout's own root;
        // passing parent still lets the inflater build the root's LayoutParams.
        View root = inflater.inflate(R.layout.torvetor_dialog_home_set_elder_switch, parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it; the
        // view keeps the LayoutParams the inflater derived from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child under rootView and returns a binding only when all 30 are
     * present; rootView may also be a tree inflated elsewhere, as long as its root is a
     * ConstraintLayout.
     */
    @NonNull
    public static TorvetorDialogHomeSetElderSwitchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Every step assigns id before its lookup, so when a lookup returns null the break leaves
        // id holding exactly that view's id for the message below. The order is fixed: if both
        // cancel and title were missing, only cancel is reported, because its step comes first.
        missingId: {
            id = R.id.bottom;
            // The cast comes before the null check, so a view of a different class under this id
            // fails with ClassCastException rather than the missing-view message; the same holds
            // for each typed lookup below.
            LinearLayout bottom = (LinearLayout) rootView.findViewById(id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.bottomDivider;
            View bottomDivider = rootView.findViewById(id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.bottom_style2;
            LinearLayout bottomStyle2 = (LinearLayout) rootView.findViewById(id);
            if (bottomStyle2 == null) {
                break missingId;
            }

            id = R.id.cancel;
            Button cancel = (Button) rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.cancel_style2;
            Button cancelStyle2 = (Button) rootView.findViewById(id);
            if (cancelStyle2 == null) {
                break missingId;
            }

            id = R.id.confirm;
            Button confirm = (Button) rootView.findViewById(id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.confirm1_style2;
            Button confirm1Style2 = (Button) rootView.findViewById(id);
            if (confirm1Style2 == null) {
                break missingId;
            }

            id = R.id.confirm2_style2;
            Button confirm2Style2 = (Button) rootView.findViewById(id);
            if (confirm2Style2 == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = (TextView) rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider1_style2;
            View divider1Style2 = rootView.findViewById(id);
            if (divider1Style2 == null) {
                break missingId;
            }

            id = R.id.divider2_style2;
            View divider2Style2 = rootView.findViewById(id);
            if (divider2Style2 == null) {
                break missingId;
            }

            id = R.id.flContent;
            FrameLayout flContent = (FrameLayout) rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.flInsideContent;
            FrameLayout flInsideContent = (FrameLayout) rootView.findViewById(id);
            if (flInsideContent == null) {
                break missingId;
            }

            id = R.id.image1;
            ImageView image1 = (ImageView) rootView.findViewById(id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = (ImageView) rootView.findViewById(id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.image3;
            ImageView image3 = (ImageView) rootView.findViewById(id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.imageParent;
            ImageView imageParent = (ImageView) rootView.findViewById(id);
            if (imageParent == null) {
                break missingId;
            }

            id = R.id.layoutSummary;
            ConstraintLayout layoutSummary = (ConstraintLayout) rootView.findViewById(id);
            if (layoutSummary == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.main_content;
            TextView mainContent = (TextView) rootView.findViewById(id);
            if (mainContent == null) {
                break missingId;
            }

            // svContent and tableContent are cast to the com.android.dazhihui.ui.widget classes
            // DzhScrollView and NoScrollListView, so a stock scroll or list view under these ids
            // fails the cast.
            id = R.id.svContent;
            DzhScrollView svContent = (DzhScrollView) rootView.findViewById(id);
            if (svContent == null) {
                break missingId;
            }

            id = R.id.table_content;
            NoScrollListView tableContent = (NoScrollListView) rootView.findViewById(id);
            if (tableContent == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = (TextView) rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = (TextView) rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tvNotSwitch;
            TextView tvNotSwitch = (TextView) rootView.findViewById(id);
            if (tvNotSwitch == null) {
                break missingId;
            }

            id = R.id.tvSwitch;
            TextView tvSwitch = (TextView) rootView.findViewById(id);
            if (tvSwitch == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only here, after every child is found, so a tree whose root is not
            // a ConstraintLayout passes all 30 lookups and then throws ClassCastException.
            return new TorvetorDialogHomeSetElderSwitchBinding((ConstraintLayout) rootView, bottom,
                    bottomDivider, bottomStyle2, cancel, cancelStyle2, confirm, confirm1Style2,
                    confirm2Style2, container, content, divider, divider1Style2, divider2Style2,
                    flContent, flInsideContent, image1, image2, image3, imageParent, layoutSummary,
                    llContent, mainContent, svContent, tableContent, title, tv1, tv2, tvNotSwitch,
                    tvSwitch, tvTitle);
        }
        // Reached only through a break. getResourceName turns the int id back into its full
        // package:type/entry name, so a missing tvTitle gives a message ending in id/tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as NullPointerException, so a caller catching it sees the same type as a plain
        // null dereference and must read the message to learn which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
