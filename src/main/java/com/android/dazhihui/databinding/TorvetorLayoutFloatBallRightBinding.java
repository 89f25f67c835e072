/*
 * Binds a RelativeLayout layout with four ShapeButtons, an ImageView and an inner RelativeLayout.
 * bind first casts the root to RelativeLayout, which serves as bigWindowLayout. It then looks up
 * the six children in a fixed order, throwing a NullPointerException with the first missing
 * resource name. inflate creates the layout from its resource and passes it to bind. getRoot and
 * bigWindowLayout return the same object.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binds torvetor_layout_float_ball_right. Its RelativeLayout root is exposed twice, through getRoot
 * and as bigWindowLayout, so both refer to the same view.
 */
public final class TorvetorLayoutFloatBallRightBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Set from the root cast, not from an ID lookup, so it is never named in a missing-view error.
     */
    @NonNull
    public final RelativeLayout bigWindowLayout;

    /**
     * The four button fields are ShapeButton; a view with one of these IDs must be of that class.
     */
    @NonNull
    public final ShapeButton btnHome;

    @NonNull
    public final ShapeButton btnMarket;

    @NonNull
    public final ShapeButton btnNews;

    @NonNull
    public final ShapeButton btnTrade;

    @NonNull
    public final ImageView imgFloatBtn;

    @NonNull
    public final RelativeLayout rlPopMenu;

    private TorvetorLayoutFloatBallRightBinding(@NonNull RelativeLayout rootView
            , @NonNull RelativeLayout bigWindowLayout, @NonNull ShapeButton btnHome
            , @NonNull ShapeButton btnMarket, @NonNull ShapeButton btnNews
            , @NonNull ShapeButton btnTrade, @NonNull ImageView imgFloatBtn
            , @NonNull RelativeLayout rlPopMenu) {
        this.rootView = rootView;
        this.bigWindowLayout = bigWindowLayout;
        this.btnHome = btnHome;
        this.btnMarket = btnMarket;
        this.btnNews = btnNews;
        this.btnTrade = btnTrade;
        this.imgFloatBtn = imgFloatBtn;
        this.rlPopMenu = rlPopMenu;
    }

    @NonNull
    public static TorvetorLayoutFloatBallRightBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException before any missing ID could be reported.
        RelativeLayout bigWindowLayout = (RelativeLayout) rootView;
        // id is overwritten before each lookup, so on failure it holds the first ID not found. For
        // example, with btn_home and btn_market present but btn_news absent, the error names
        // btn_news, and btn_trade is never looked up.
        int id = R.id.btn_home;
        ShapeButton btnHome = rootView.findViewById(id);
        if (btnHome != null) {
            id = R.id.btn_market;
            ShapeButton btnMarket = rootView.findViewById(id);
            if (btnMarket != null) {
                id = R.id.btn_news;
                ShapeButton btnNews = rootView.findViewById(id);
                if (btnNews != null) {
                    id = R.id.btn_trade;
                    ShapeButton btnTrade = rootView.findViewById(id);
                    if (btnTrade != null) {
                        id = R.id.img_float_btn;
                        ImageView imgFloatBtn = rootView.findViewById(id);
                        if (imgFloatBtn != null) {
                            id = R.id.rl_pop_menu;
                            // rl_pop_menu is a separate RelativeLayout found under the root,
                            // distinct from bigWindowLayout.
                            RelativeLayout rlPopMenu = rootView.findViewById(id);
                            if (rlPopMenu != null) {
                                // The root is cast again here; this gives the same object already
                                // held in bigWindowLayout.
                                return new TorvetorLayoutFloatBallRightBinding((RelativeLayout) rootView
                                        , bigWindowLayout, btnHome, btnMarket, btnNews, btnTrade
                                        , imgFloatBtn, rlPopMenu);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorLayoutFloatBallRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorLayoutFloatBallRightBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the RelativeLayout root comes back and its cast in bind can
        // succeed.
        View root = inflater.inflate(R.layout.torvetor_layout_float_ball_right, parent, false);
        if (attachToParent) {
            // Callers must pass a non-null parent when attachToParent is true; the root is added
            // before bind validates its children.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout type, narrowing the View declared by ViewBinding, so callers
        // need no cast.
        return this.rootView;
    }
}
