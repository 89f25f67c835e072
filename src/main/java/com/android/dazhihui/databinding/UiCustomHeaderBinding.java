/*
 * Binds the ui_custom_header layout to typed fields. inflate adds the layout's views into a
 * caller-supplied parent, then passes that parent to bind. bind looks up twenty-one required views
 * by ID beneath the given root and stores them, together with the root, in a new immutable
 * instance. It checks the views one at a time in a fixed order and stops at the first one not
 * found, throwing a NullPointerException that names that view's resource. Callers read the views
 * through the public final fields and get the lookup root back from getRoot.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TorveTorSwitchButton;
import com.android.dazhihui.ui.widget.ScrollButton;
import com.android.dazhihui.ui.widget.SwitchButton;
import com.android.dazhihui.ui.widget.WriteableImageView;

import java.util.Objects;

/**
 * Holds the header's views, which are all non-null once built, because the only constructor is
 * private and is called only from bind after every lookup succeeds.
 */
public final class UiCustomHeaderBinding implements ViewBinding {
    /**
     * Filled from the view with ID dzh_sj_switch_btn, not from an ID that matches the field name,
     * so search the layout for that ID when changing this view.
     */
    public final TorveTorSwitchButton torveTorSwitchBtn;
    public final RelativeLayout headHome;
    public final WriteableImageView headHomeIcon;
    public final WriteableImageView headHomeTitle;
    public final WriteableImageView headLeft;
    public final WriteableImageView headMore;
    public final TextView headMoreText;
    public final ProgressBar headProgress;
    public final WriteableImageView headRight;
    public final TextView headRightMoreText;
    public final RelativeLayout headRightText;
    /**
     * headScrollBtn and headSwitchBtn use the app's own widget classes, so the casts in bind need
     * views of those classes, or their subclasses, in the layout.
     */
    public final ScrollButton headScrollBtn;
    public final SwitchButton headSwitchBtn;
    public final WriteableImageView headTitle;
    public final ImageView marketDecisionRed;
    public final TextView marketDecisionTv;
    public final ProgressBar moreProgress;
    public final RelativeLayout moreView;
    public final RadioGroup radioGroup;
    /**
     * The view that bind searched; after inflate this is the caller's parent, not a view created
     * from the layout.
     */
    private final View rootView;
    public final TextView titleDzh;
    public final RelativeLayout titleLeft;

    /**
     * Stores the references as given, without checks; bind guarantees none is null, so any new
     * caller must keep that guarantee.
     */
    private UiCustomHeaderBinding(View rootView, TorveTorSwitchButton torveTorSwitchBtn, RelativeLayout headHome, WriteableImageView headHomeIcon, WriteableImageView headHomeTitle, WriteableImageView headLeft, WriteableImageView headMore, TextView headMoreText, ProgressBar headProgress, WriteableImageView headRight, TextView headRightMoreText, RelativeLayout headRightText, ScrollButton headScrollBtn, SwitchButton headSwitchBtn, WriteableImageView headTitle, ImageView marketDecisionRed, TextView marketDecisionTv, ProgressBar moreProgress, RelativeLayout moreView, RadioGroup radioGroup, TextView titleDzh, RelativeLayout titleLeft) {
        this.rootView = rootView;
        this.torveTorSwitchBtn = torveTorSwitchBtn;
        this.headHome = headHome;
        this.headHomeIcon = headHomeIcon;
        this.headHomeTitle = headHomeTitle;
        this.headLeft = headLeft;
        this.headMore = headMore;
        this.headMoreText = headMoreText;
        this.headProgress = headProgress;
        this.headRight = headRight;
        this.headRightMoreText = headRightMoreText;
        this.headRightText = headRightText;
        this.headScrollBtn = headScrollBtn;
        this.headSwitchBtn = headSwitchBtn;
        this.headTitle = headTitle;
        this.marketDecisionRed = marketDecisionRed;
        this.marketDecisionTv = marketDecisionTv;
        this.moreProgress = moreProgress;
        this.moreView = moreView;
        this.radioGroup = radioGroup;
        this.titleDzh = titleDzh;
        this.titleLeft = titleLeft;
    }

    /**
     * Returns the view passed to bind, so for an instance made by inflate it is the parent group
     * the layout was added to.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static UiCustomHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is "parent", because the views must
        // be attached somewhere before bind can find them.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root this overload attaches the inflated views to parent, so they become
        // descendants that bind can reach; the returned view is ignored because bind searches the
        // parent itself.
        inflater.inflate(R.layout.ui_custom_header, parent);
        // findViewById searches parent and all its descendants, so views already inside parent
        // that carry the same IDs can be matched as well.
        return bind(parent);
    }

    @NonNull
    public static UiCustomHeaderBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when the chain breaks, the
        // exception at the end can name exactly which view was missing.
        int id = R.id.dzh_sj_switch_btn;
        // Each lookup casts the result to the field's type; a view with the right ID but another
        // class fails with ClassCastException rather than with the missing-view error.
        TorveTorSwitchButton torveTorSwitchBtn2 = (TorveTorSwitchButton) rootView.findViewById(id);
        // The nested checks run in field order and stop at the first null; later IDs are not
        // looked up at all, so only the first missing view is ever reported.
        if (torveTorSwitchBtn2 != null) {
            id = R.id.head_home;
            RelativeLayout headHome2 = (RelativeLayout) rootView.findViewById(id);
            if (headHome2 != null) {
                id = R.id.head_home_icon;
                WriteableImageView headHomeIcon2 = (WriteableImageView) rootView.findViewById(id);
                if (headHomeIcon2 != null) {
                    id = R.id.head_home_title;
                    WriteableImageView headHomeTitle2 = (WriteableImageView) rootView.findViewById(id);
                    if (headHomeTitle2 != null) {
                        id = R.id.head_left;
                        WriteableImageView headLeft2 = (WriteableImageView) rootView.findViewById(id);
                        if (headLeft2 != null) {
                            id = R.id.head_more;
                            WriteableImageView headMore2 = (WriteableImageView) rootView.findViewById(id);
                            if (headMore2 != null) {
                                id = R.id.head_more_text;
                                TextView headMoreText2 = (TextView) rootView.findViewById(id);
                                if (headMoreText2 != null) {
                                    id = R.id.head_progress;
                                    ProgressBar headProgress2 = (ProgressBar) rootView.findViewById(id);
                                    if (headProgress2 != null) {
                                        id = R.id.head_right;
                                        WriteableImageView headRight2 = (WriteableImageView) rootView.findViewById(id);
                                        if (headRight2 != null) {
                                            id = R.id.head_right_more_text;
                                            TextView headRightMoreText2 = (TextView) rootView.findViewById(id);
                                            if (headRightMoreText2 != null) {
                                                id = R.id.head_right_text;
                                                RelativeLayout headRightText2 = (RelativeLayout) rootView.findViewById(id);
                                                if (headRightText2 != null) {
                                                    id = R.id.head_scroll_btn;
                                                    ScrollButton headScrollBtn2 = (ScrollButton) rootView.findViewById(id);
                                                    if (headScrollBtn2 != null) {
                                                        id = R.id.head_switch_btn;
                                                        SwitchButton headSwitchBtn2 = (SwitchButton) rootView.findViewById(id);
                                                        if (headSwitchBtn2 != null) {
                                                            id = R.id.head_title;
                                                            WriteableImageView headTitle2 = (WriteableImageView) rootView.findViewById(id);
                                                            if (headTitle2 != null) {
                                                                id = R.id.market_decision_red;
                                                                ImageView marketDecisionRed2 = (ImageView) rootView.findViewById(id);
                                                                if (marketDecisionRed2 != null) {
                                                                    id = R.id.market_decision_tv;
                                                                    TextView marketDecisionTv2 = (TextView) rootView.findViewById(id);
                                                                    if (marketDecisionTv2 != null) {
                                                                        id = R.id.more_progress;
                                                                        ProgressBar moreProgress2 = (ProgressBar) rootView.findViewById(id);
                                                                        if (moreProgress2 != null) {
                                                                            // This ID and radioGroup below use camel case in the
                                                                            // resource name, unlike the snake_case IDs around
                                                                            // them, and the reference must match the layout's ID
                                                                            // exactly.
                                                                            id = R.id.moreView;
                                                                            RelativeLayout moreView2 = (RelativeLayout) rootView.findViewById(id);
                                                                            if (moreView2 != null) {
                                                                                id = R.id.radioGroup;
                                                                                RadioGroup radioGroup2 = (RadioGroup) rootView.findViewById(id);
                                                                                if (radioGroup2 != null) {
                                                                                    id = R.id.title_dzh;
                                                                                    TextView titleDzh2 = (TextView) rootView.findViewById(id);
                                                                                    if (titleDzh2 != null) {
                                                                                        id = R.id.title_left;
                                                                                        RelativeLayout titleLeft2 = (RelativeLayout) rootView.findViewById(id);
                                                                                        if (titleLeft2 != null) {
                                                                                            // Reached only when all twenty-one lookups returned
                                                                                            // non-null views; the root is kept alongside them
                                                                                            // for getRoot.
                                                                                            return new UiCustomHeaderBinding(rootView, torveTorSwitchBtn2, headHome2, headHomeIcon2, headHomeTitle2, headLeft2, headMore2, headMoreText2, headProgress2, headRight2, headRightMoreText2, headRightText2, headScrollBtn2, headSwitchBtn2, headTitle2, marketDecisionRed2, marketDecisionTv2, moreProgress2, moreView2, radioGroup2, titleDzh2, titleLeft2);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any failed check. For example, if head_more is absent, id still equals
        // R.id.head_more, and getResourceName turns it into the full package:type/entry name that
        // is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
