/*
 * Gives typed access to the seven views of one torvetor_dialog_news_dialog_font_switch tree: a
 * PopupMenu widget, a font_submit text view and five *_fontSize text views. inflate builds the
 * tree detached and hands it to bind. bind checks the seven ids in declaration order, then either
 * wraps them through the private constructor or throws with the first missing id's name. The
 * fields are final and nothing updates them after construction.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PopupMenu;

/**
 * Typed handles to the views of torvetor_dialog_news_dialog_font_switch. The root must be a
 * ConstraintLayout, and all seven views are required.
 */
public final class TorvetorDialogNewsDialogFontSwitchBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as com.android.dazhihui.ui.widget.PopupMenu, not android.widget.PopupMenu; the import
     * decides which class the cast in bind checks against.
     */
    @NonNull
    public final PopupMenu fontPopupMenu;

    @NonNull
    public final TextView fontSubmit;

    @NonNull
    public final TextView lFontSize;

    @NonNull
    public final TextView llFontSize;

    @NonNull
    public final TextView mFontSize;

    @NonNull
    public final TextView sFontSize;

    @NonNull
    public final TextView ssFontSize;

    /**
     * Private and unchecked; bind is its only caller and passes only references it has already
     * checked for null.
     */
    private TorvetorDialogNewsDialogFontSwitchBinding(@NonNull ConstraintLayout rootView,
            @NonNull PopupMenu fontPopupMenu, @NonNull TextView fontSubmit,
            @NonNull TextView lFontSize, @NonNull TextView llFontSize, @NonNull TextView mFontSize,
            @NonNull TextView sFontSize, @NonNull TextView ssFontSize) {
        this.rootView = rootView;
        this.fontPopupMenu = fontPopupMenu;
        this.fontSubmit = fontSubmit;
        this.lFontSize = lFontSize;
        this.llFontSize = llFontSize;
        this.mFontSize = mFontSize;
        this.sFontSize = sFontSize;
        this.ssFontSize = ssFontSize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorDialogNewsDialogFontSwitchBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no LayoutParams from its layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorDialogNewsDialogFontSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root rather than parent;
        // parent, if given, only builds LayoutParams, and it must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.torvetor_dialog_news_dialog_font_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorDialogNewsDialogFontSwitchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is set before each lookup, so after a break it names the failed one; with both
        // font_submit and ss_fontSize missing, the message names font_submit.
        missingId: {
            id = R.id.fontPopupMenu;
            // A view under this id that is not the app's PopupMenu throws ClassCastException here,
            // before the null check can report it as missing.
            PopupMenu fontPopupMenu = (PopupMenu) rootView.findViewById(id);
            if (fontPopupMenu == null) {
                break missingId;
            }

            id = R.id.font_submit;
            TextView fontSubmit = (TextView) rootView.findViewById(id);
            if (fontSubmit == null) {
                break missingId;
            }

            id = R.id.l_fontSize;
            TextView lFontSize = (TextView) rootView.findViewById(id);
            if (lFontSize == null) {
                break missingId;
            }

            id = R.id.ll_fontSize;
            TextView llFontSize = (TextView) rootView.findViewById(id);
            if (llFontSize == null) {
                break missingId;
            }

            id = R.id.m_fontSize;
            TextView mFontSize = (TextView) rootView.findViewById(id);
            if (mFontSize == null) {
                break missingId;
            }

            id = R.id.s_fontSize;
            TextView sFontSize = (TextView) rootView.findViewById(id);
            if (sFontSize == null) {
                break missingId;
            }

            id = R.id.ss_fontSize;
            TextView ssFontSize = (TextView) rootView.findViewById(id);
            if (ssFontSize == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a ConstraintLayout is detected only
            // after all seven lookups pass.
            return new TorvetorDialogNewsDialogFontSwitchBinding((ConstraintLayout) rootView,
                    fontPopupMenu, fontSubmit, lFontSize, llFontSize, mFontSize, sFontSize,
                    ssFontSize);
        }
        // Reached only through a break; the message carries the full resource name, ending for
        // example in id/ss_fontSize.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
