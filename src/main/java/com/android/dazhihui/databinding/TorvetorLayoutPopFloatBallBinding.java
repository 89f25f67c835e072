/*
 * Binds a RelativeLayout layout containing four ShapeButtons, an ImageView and a nested
 * RelativeLayout. bind casts the root first and keeps it as bigWindowLayout. It then finds the six
 * children by ID in sequence and throws a NullPointerException naming the first one missing.
 * inflate builds the layout from torvetor_layout_pop_float_ball and passes its root to bind, and
 * getRoot returns that root.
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
 * Binds torvetor_layout_pop_float_ball with the same field set as the right float ball binding.
 * bigWindowLayout and the private rootView are one and the same RelativeLayout.
 */
public final class TorvetorLayoutPopFloatBallBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Comes from casting the root, not from findViewById, so it cannot be the missing view in the
     * error message.
     */
    @NonNull
    public final RelativeLayout bigWindowLayout;

    /**
     * ShapeButton is the required class for each of the four button IDs; a different class fails
     * the cast in bind.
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

    private TorvetorLayoutPopFloatBallBinding(@NonNull RelativeLayout rootView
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
    public static TorvetorLayoutPopFloatBallBinding bind(@NonNull View rootView) {
        // A root of any class other than RelativeLayout throws ClassCastException here, before a
        // single child is looked up.
        RelativeLayout bigWindowLayout = (RelativeLayout) rootView;
        // Each check updates id first, so the error reports the earliest absent view. If btn_home
        // is missing, the message names btn_home and none of the later five IDs are tried.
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
                            // This nested RelativeLayout comes from a lookup and is a different
                            // view from the root.
                            RelativeLayout rlPopMenu = rootView.findViewById(id);
                            if (rlPopMenu != null) {
                                // Casting rootView again gives the same object already stored in
                                // bigWindowLayout.
                                return new TorvetorLayoutPopFloatBallBinding((RelativeLayout) rootView
                                        , bigWindowLayout, btnHome, btnMarket, btnNews, btnTrade
                                        , imgFloatBtn, rlPopMenu);
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup; getResourceName converts id into the name shown in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TorvetorLayoutPopFloatBallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorLayoutPopFloatBallBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the RelativeLayout root and not
        // parent.
        View root = inflater.inflate(R.layout.torvetor_layout_pop_float_ball, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws; adding happens
            // before bind checks the children.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The covariant return gives callers the RelativeLayout type directly.
        return this.rootView;
    }
}
