/*
 * Binds a layout whose views are added straight into a container the caller supplies, so that
 * container becomes the binding root. inflate attaches the layout's contents to parent and then
 * runs bind on parent. bind looks up twelve views by ID, among them a RecyclerView and a
 * Guideline, and stops at the first one missing. Because the root is typed only as View, bind
 * accepts a container of any type and does no cast.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TorvetorOptionIndexTopLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View because it is whatever container was passed to inflate or bind, not a
     * view created by this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout contentLl;

    @NonNull
    public final LinearLayout homeNewsCapital;

    @NonNull
    public final ImageView iconMore;

    @NonNull
    public final ImageView imgSelfstockMenu;

    @NonNull
    public final ImageView imgSelfstockMoney;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Guideline recyclerViewHalfGuideline;

    @NonNull
    public final RelativeLayout rlMore;

    @NonNull
    public final LinearLayout selfstockMenuMoney;

    @NonNull
    public final TextView selfstockMenuMoneyText;

    @NonNull
    public final LinearLayout selfstockMenuSuggest;

    @NonNull
    public final TextView selfstockMenuSuggestText;

    private TorvetorOptionIndexTopLayoutBinding(@NonNull View rootView,
            @NonNull LinearLayout contentLl, @NonNull LinearLayout homeNewsCapital,
            @NonNull ImageView iconMore, @NonNull ImageView imgSelfstockMenu,
            @NonNull ImageView imgSelfstockMoney, @NonNull RecyclerView recyclerView,
            @NonNull Guideline recyclerViewHalfGuideline, @NonNull RelativeLayout rlMore,
            @NonNull LinearLayout selfstockMenuMoney, @NonNull TextView selfstockMenuMoneyText,
            @NonNull LinearLayout selfstockMenuSuggest,
            @NonNull TextView selfstockMenuSuggestText) {
        this.rootView = rootView;
        this.contentLl = contentLl;
        this.homeNewsCapital = homeNewsCapital;
        this.iconMore = iconMore;
        this.imgSelfstockMenu = imgSelfstockMenu;
        this.imgSelfstockMoney = imgSelfstockMoney;
        this.recyclerView = recyclerView;
        this.recyclerViewHalfGuideline = recyclerViewHalfGuideline;
        this.rlMore = rlMore;
        this.selfstockMenuMoney = selfstockMenuMoney;
        this.selfstockMenuMoneyText = selfstockMenuMoneyText;
        this.selfstockMenuSuggest = selfstockMenuSuggest;
        this.selfstockMenuSuggestText = selfstockMenuSuggestText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionIndexTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check is needed because @NonNull is not enforced at run time; a null parent
        // fails here with a named error. There is no attachToParent flag, so this layout can only
        // be used by attaching it to a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate adds the layout's views to parent. Its return value is ignored,
        // since bind searches from parent directly.
        inflater.inflate(R.layout.torvetor_option_index_top_layout, parent);
        // If parent already held views with any of these IDs, findViewById returns the first match
        // it meets. That match may be an older view rather than the one just inflated.
        return bind(parent);
    }

    @NonNull
    public static TorvetorOptionIndexTopLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each search, so the exception names the first absent view. For example,
        // if only recycler_view_half_guideline is missing, the six earlier lookups succeed, the
        // five later ones never run, and the message ends in :id/recycler_view_half_guideline.
        missingId: {
            id = R.id.content_ll;
            LinearLayout contentLl = rootView.findViewById(id);
            if (contentLl == null) {
                break missingId;
            }

            id = R.id.home_news_capital;
            LinearLayout homeNewsCapital = rootView.findViewById(id);
            if (homeNewsCapital == null) {
                break missingId;
            }

            id = R.id.icon_more;
            ImageView iconMore = rootView.findViewById(id);
            if (iconMore == null) {
                break missingId;
            }

            id = R.id.img_selfstock_menu;
            ImageView imgSelfstockMenu = rootView.findViewById(id);
            if (imgSelfstockMenu == null) {
                break missingId;
            }

            id = R.id.img_selfstock_money;
            ImageView imgSelfstockMoney = rootView.findViewById(id);
            if (imgSelfstockMoney == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view_half_guideline;
            Guideline recyclerViewHalfGuideline = rootView.findViewById(id);
            if (recyclerViewHalfGuideline == null) {
                break missingId;
            }

            id = R.id.rl_more;
            RelativeLayout rlMore = rootView.findViewById(id);
            if (rlMore == null) {
                break missingId;
            }

            id = R.id.selfstock_menu_money;
            LinearLayout selfstockMenuMoney = rootView.findViewById(id);
            if (selfstockMenuMoney == null) {
                break missingId;
            }

            id = R.id.selfstock_menu_money_text;
            TextView selfstockMenuMoneyText = rootView.findViewById(id);
            if (selfstockMenuMoneyText == null) {
                break missingId;
            }

            id = R.id.selfstock_menu_suggest;
            LinearLayout selfstockMenuSuggest = rootView.findViewById(id);
            if (selfstockMenuSuggest == null) {
                break missingId;
            }

            id = R.id.selfstock_menu_suggest_text;
            TextView selfstockMenuSuggestText = rootView.findViewById(id);
            if (selfstockMenuSuggestText == null) {
                break missingId;
            }

            // rootView is passed through uncast, so getRoot returns exactly the container given to
            // bind.
            return new TorvetorOptionIndexTopLayoutBinding(rootView, contentLl, homeNewsCapital,
                    iconMore, imgSelfstockMenu, imgSelfstockMoney, recyclerView,
                    recyclerViewHalfGuideline, rlMore, selfstockMenuMoney, selfstockMenuMoneyText,
                    selfstockMenuSuggest, selfstockMenuSuggestText);
        }
        // getResourceName turns the stored numeric ID into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
