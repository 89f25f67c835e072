/*
 * Turns the torvetor_main_bottom_tab_layout view tree into a typed holder, so callers reach the
 * bottom tab bar's views through public final fields. inflate creates the tree from the layout
 * resource and passes it to bind. bind walks the ids group by group: the five menu buttons, then
 * the five tab images, the five select images and the five tab texts. Any miss aborts with an
 * exception naming that id. The root LinearLayout is exposed twice, through getRoot and through
 * bottomTabGroup, with no separate lookup for the latter.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeImageView;

/**
 * Binding for torvetor_main_bottom_tab_layout. It has five numbered slots, each made of a
 * RelativeLayout button, an ImageView, a ShapeImageView and a TextView. All twenty lookups are
 * required, and bind fails on the first missing one.
 */
public final class TorvetorMainBottomTabLayoutBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root view to that class; the same object is
     * also stored in bottomTabGroup.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The slot number in each field name follows its id suffix: bottomMenuButton1 comes from
     * bottom_menu_button_1, and so on up to 5.
     */
    @NonNull
    public final RelativeLayout bottomMenuButton1;

    @NonNull
    public final RelativeLayout bottomMenuButton2;

    @NonNull
    public final RelativeLayout bottomMenuButton3;

    @NonNull
    public final RelativeLayout bottomMenuButton4;

    @NonNull
    public final RelativeLayout bottomMenuButton5;

    /**
     * Not found by id: bind assigns the root view itself, so this field and getRoot return the
     * same LinearLayout instance.
     */
    @NonNull
    public final LinearLayout bottomTabGroup;

    /**
     * tabImageN, tabSelectImageN and tabTextN share slot N with bottomMenuButtonN only through
     * their numbered ids. The binding does not check that they sit inside that button in the
     * layout.
     */
    @NonNull
    public final ImageView tabImage1;

    @NonNull
    public final ImageView tabImage2;

    @NonNull
    public final ImageView tabImage3;

    @NonNull
    public final ImageView tabImage4;

    @NonNull
    public final ImageView tabImage5;

    @NonNull
    public final ShapeImageView tabSelectImage1;

    @NonNull
    public final ShapeImageView tabSelectImage2;

    @NonNull
    public final ShapeImageView tabSelectImage3;

    @NonNull
    public final ShapeImageView tabSelectImage4;

    @NonNull
    public final ShapeImageView tabSelectImage5;

    @NonNull
    public final TextView tabText1;

    @NonNull
    public final TextView tabText2;

    @NonNull
    public final TextView tabText3;

    @NonNull
    public final TextView tabText4;

    @NonNull
    public final TextView tabText5;

    /**
     * Private, so bind is the only creator. There are twenty-two parameters, with runs of five of
     * the same type, so a swapped pair would compile without error. The order must match the
     * constructor call at the end of bind exactly.
     */
    private TorvetorMainBottomTabLayoutBinding(@NonNull LinearLayout rootView,
                                            @NonNull RelativeLayout bottomMenuButton1, @NonNull RelativeLayout bottomMenuButton2,
                                            @NonNull RelativeLayout bottomMenuButton3,
                                            @NonNull RelativeLayout bottomMenuButton4,
                                            @NonNull RelativeLayout bottomMenuButton5,
                                            @NonNull LinearLayout bottomTabGroup, @NonNull ImageView tabImage1,
                                            @NonNull ImageView tabImage2, @NonNull ImageView tabImage3,
                                            @NonNull ImageView tabImage4, @NonNull ImageView tabImage5,
                                            @NonNull ShapeImageView tabSelectImage1,
                                            @NonNull ShapeImageView tabSelectImage2,
                                            @NonNull ShapeImageView tabSelectImage3,
                                            @NonNull ShapeImageView tabSelectImage4,
                                            @NonNull ShapeImageView tabSelectImage5, @NonNull TextView tabText1,
                                            @NonNull TextView tabText2, @NonNull TextView tabText3,
                                            @NonNull TextView tabText4, @NonNull TextView tabText5) {
        this.rootView = rootView;
        this.bottomMenuButton1 = bottomMenuButton1;
        this.bottomMenuButton2 = bottomMenuButton2;
        this.bottomMenuButton3 = bottomMenuButton3;
        this.bottomMenuButton4 = bottomMenuButton4;
        this.bottomMenuButton5 = bottomMenuButton5;
        this.bottomTabGroup = bottomTabGroup;
        this.tabImage1 = tabImage1;
        this.tabImage2 = tabImage2;
        this.tabImage3 = tabImage3;
        this.tabImage4 = tabImage4;
        this.tabImage5 = tabImage5;
        this.tabSelectImage1 = tabSelectImage1;
        this.tabSelectImage2 = tabSelectImage2;
        this.tabSelectImage3 = tabSelectImage3;
        this.tabSelectImage4 = tabSelectImage4;
        this.tabSelectImage5 = tabSelectImage5;
        this.tabText1 = tabText1;
        this.tabText2 = tabText2;
        this.tabText3 = tabText3;
        this.tabText4 = tabText4;
        this.tabText5 = tabText5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorMainBottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so the root comes back detached and without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorMainBottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, keeping the layout root as the bound view. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.torvetor_main_bottom_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvetorMainBottomTabLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so breaking out of this labeled block leaves it
        // naming the view that failed.
        missingId: {
            id = R.id.bottom_menu_button_1;
            RelativeLayout bottomMenuButton1 = (RelativeLayout) rootView.findViewById(id);
            if (bottomMenuButton1 == null) {
                break missingId;
            }

            id = R.id.bottom_menu_button_2;
            RelativeLayout bottomMenuButton2 = (RelativeLayout) rootView.findViewById(id);
            if (bottomMenuButton2 == null) {
                break missingId;
            }

            id = R.id.bottom_menu_button_3;
            RelativeLayout bottomMenuButton3 = (RelativeLayout) rootView.findViewById(id);
            if (bottomMenuButton3 == null) {
                break missingId;
            }

            id = R.id.bottom_menu_button_4;
            RelativeLayout bottomMenuButton4 = (RelativeLayout) rootView.findViewById(id);
            if (bottomMenuButton4 == null) {
                break missingId;
            }

            id = R.id.bottom_menu_button_5;
            RelativeLayout bottomMenuButton5 = (RelativeLayout) rootView.findViewById(id);
            if (bottomMenuButton5 == null) {
                break missingId;
            }

            // No lookup and no id change happen here. If the root is not a LinearLayout, this cast
            // throws ClassCastException before any tab image is checked.
            LinearLayout bottomTabGroup = (LinearLayout) rootView;

            // The five image lookups come after the buttons, so a missing button is reported
            // before any missing image.
            id = R.id.tab_image_1;
            ImageView tabImage1 = (ImageView) rootView.findViewById(id);
            if (tabImage1 == null) {
                break missingId;
            }

            id = R.id.tab_image_2;
            ImageView tabImage2 = (ImageView) rootView.findViewById(id);
            if (tabImage2 == null) {
                break missingId;
            }

            id = R.id.tab_image_3;
            ImageView tabImage3 = (ImageView) rootView.findViewById(id);
            if (tabImage3 == null) {
                break missingId;
            }

            id = R.id.tab_image_4;
            ImageView tabImage4 = (ImageView) rootView.findViewById(id);
            if (tabImage4 == null) {
                break missingId;
            }

            id = R.id.tab_image_5;
            ImageView tabImage5 = (ImageView) rootView.findViewById(id);
            if (tabImage5 == null) {
                break missingId;
            }

            // Each select image is cast to ShapeImageView; a plain ImageView under this id would
            // throw ClassCastException rather than the missing-view exception.
            id = R.id.tab_select_image_1;
            ShapeImageView tabSelectImage1 = (ShapeImageView) rootView.findViewById(id);
            if (tabSelectImage1 == null) {
                break missingId;
            }

            id = R.id.tab_select_image_2;
            ShapeImageView tabSelectImage2 = (ShapeImageView) rootView.findViewById(id);
            if (tabSelectImage2 == null) {
                break missingId;
            }

            id = R.id.tab_select_image_3;
            ShapeImageView tabSelectImage3 = (ShapeImageView) rootView.findViewById(id);
            if (tabSelectImage3 == null) {
                break missingId;
            }

            id = R.id.tab_select_image_4;
            ShapeImageView tabSelectImage4 = (ShapeImageView) rootView.findViewById(id);
            if (tabSelectImage4 == null) {
                break missingId;
            }

            id = R.id.tab_select_image_5;
            ShapeImageView tabSelectImage5 = (ShapeImageView) rootView.findViewById(id);
            if (tabSelectImage5 == null) {
                break missingId;
            }

            // The text lookups run last. A missing tab_text_5 is reported only after all other
            // nineteen lookups have succeeded.
            id = R.id.tab_text_1;
            TextView tabText1 = (TextView) rootView.findViewById(id);
            if (tabText1 == null) {
                break missingId;
            }

            id = R.id.tab_text_2;
            TextView tabText2 = (TextView) rootView.findViewById(id);
            if (tabText2 == null) {
                break missingId;
            }

            id = R.id.tab_text_3;
            TextView tabText3 = (TextView) rootView.findViewById(id);
            if (tabText3 == null) {
                break missingId;
            }

            id = R.id.tab_text_4;
            TextView tabText4 = (TextView) rootView.findViewById(id);
            if (tabText4 == null) {
                break missingId;
            }

            id = R.id.tab_text_5;
            TextView tabText5 = (TextView) rootView.findViewById(id);
            if (tabText5 == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once through bottomTabGroup, which
            // already holds the same cast reference.
            return new TorvetorMainBottomTabLayoutBinding((LinearLayout) rootView, bottomMenuButton1, bottomMenuButton2,
                    bottomMenuButton3, bottomMenuButton4, bottomMenuButton5, bottomTabGroup, tabImage1, tabImage2,
                    tabImage3, tabImage4, tabImage5, tabSelectImage1, tabSelectImage2, tabSelectImage3, tabSelectImage4,
                    tabSelectImage5, tabText1, tabText2, tabText3, tabText4, tabText5);
        }
        // Example: if tab_select_image_3 is missing, the five buttons, five images and first two
        // select images are found, id holds R.id.tab_select_image_3, and the message names
        // id/tab_select_image_3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
