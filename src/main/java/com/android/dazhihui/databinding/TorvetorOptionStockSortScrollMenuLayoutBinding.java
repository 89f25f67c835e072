/*
 * Finds the 64 child views of one inflated menu layout and keeps them, with the layout's
 * LinearLayout root, so callers reach each one through a field. Control runs one way: either
 * inflate overload loads the layout and passes the new view tree to bind, or a caller hands an
 * already inflated tree straight to bind. bind looks up every id in a fixed order. It builds the
 * object through the private constructor only after all 64 lookups succeed, and the first missing
 * id stops the search with a NullPointerException that names that id. A built object holds no
 * other state, and its view references never change afterwards.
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
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * Holds a reference to each view of the torvetor_option_stock_sort_scroll_menu_layout layout, found
 * once so callers need no findViewById of their own. All fields are final and set only through
 * bind. Each sort entry is a RelativeLayout together with an ImageView and a text view.
 */
public final class TorvetorOptionStockSortScrollMenuLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated tree, the same View object that was passed to bind, cast to
     * LinearLayout there. It stays private and callers reach it only through getRoot, unlike every
     * child field below, which is public.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First view that bind looks up, by R.id.cje_sort. If the tree lacks this id, bind stops at
     * once and names cje_sort without trying any later lookup.
     */
    @NonNull
    public final RelativeLayout cjeSort;

    /**
     * Second lookup in bind, made only after cjeSort was found. The cast in bind requires the view
     * with R.id.cje_sort_iv to be an ImageView; a view of another class with that id gives a
     * ClassCastException instead of the missing-view NullPointerException.
     */
    @NonNull
    public final ImageView cjeSortIv;

    /**
     * Third lookup, by R.id.cje_sort_text, which closes the cje group of three. Any TextView
     * subclass in the layout passes the cast in bind, because the field's declared type is
     * TextView.
     */
    @NonNull
    public final TextView cjeSortText;

    /**
     * Fourth lookup, by R.id.cjl_sort, which opens the second group of RelativeLayout, ImageView
     * and text. It is reached only when all three cje views were found.
     */
    @NonNull
    public final RelativeLayout cjlSort;

    /**
     * Fifth lookup, by R.id.cjl_sort_iv. A missing view here is reported as cjl_sort_iv, even when
     * later ids are missing as well, because the nested checks end at the first null.
     */
    @NonNull
    public final ImageView cjlSortIv;

    /**
     * Sixth lookup, by R.id.cjl_sort_text, which closes the cjl group.
     */
    @NonNull
    public final TextView cjlSortText;

    /**
     * Seventh lookup, by R.id.hs_sort, the RelativeLayout of the hs group. Like every child field,
     * it is found with findViewById on the view passed to bind, so it may sit at any depth below
     * the root.
     */
    @NonNull
    public final RelativeLayout hsSort;

    /**
     * Eighth lookup, by R.id.hs_sort_iv. This is the worked example used at the throw at the end
     * of bind.
     */
    @NonNull
    public final ImageView hsSortIv;

    /**
     * Ninth lookup, by R.id.hs_sort_text, which closes the hs group.
     */
    @NonNull
    public final TextView hsSortText;

    /**
     * Tenth lookup, by R.id.lb_sort. The lb group is the last group of three that bind looks up
     * before its run of sixteen LinearLayout lookups.
     */
    @NonNull
    public final RelativeLayout lbSort;

    /**
     * Eleventh lookup, by R.id.lb_sort_iv, cast to ImageView.
     */
    @NonNull
    public final ImageView lbSortIv;

    /**
     * Twelfth lookup, by R.id.lb_sort_text. After it, bind moves on to the ll_ ids rather than to
     * the next sort group.
     */
    @NonNull
    public final TextView lbSortText;

    /**
     * Thirteenth lookup and first of sixteen LinearLayout fields, one for each sort group by name.
     * bind looks up all sixteen in a row, in the same alphabetical order as the groups.
     */
    @NonNull
    public final LinearLayout llCje;

    /**
     * Fourteenth lookup, by R.id.ll_cjl. A view with this id must be a LinearLayout or a subclass
     * of it, or the cast in bind throws.
     */
    @NonNull
    public final LinearLayout llCjl;

    /**
     * Fifteenth lookup, by R.id.ll_hs.
     */
    @NonNull
    public final LinearLayout llHs;

    /**
     * Sixteenth lookup, by R.id.ll_lb.
     */
    @NonNull
    public final LinearLayout llLb;

    /**
     * Seventeenth lookup, by R.id.ll_ltsz. It is looked up well before the ltsz group's own three
     * views, which come only after all sixteen ll_ ids.
     */
    @NonNull
    public final LinearLayout llLtsz;

    /**
     * Eighteenth lookup, by R.id.ll_sj.
     */
    @NonNull
    public final LinearLayout llSj;

    /**
     * Nineteenth lookup, by R.id.ll_sy.
     */
    @NonNull
    public final LinearLayout llSy;

    /**
     * Twentieth lookup, by R.id.ll_wb.
     */
    @NonNull
    public final LinearLayout llWb;

    /**
     * Twenty-first lookup, by R.id.ll_zd.
     */
    @NonNull
    public final LinearLayout llZd;

    /**
     * Twenty-second lookup, by R.id.ll_zde. Its id differs from ll_zd only by a suffix, so the two
     * names are easy to confuse when the constructor arguments are edited.
     */
    @NonNull
    public final LinearLayout llZde;

    /**
     * Twenty-third lookup, by R.id.ll_zf.
     */
    @NonNull
    public final LinearLayout llZf;

    /**
     * Twenty-fourth lookup, by R.id.ll_zg.
     */
    @NonNull
    public final LinearLayout llZg;

    /**
     * Twenty-fifth lookup, by R.id.ll_zhenfu, the only ll_ field whose name is not an abbreviation
     * of two to four letters.
     */
    @NonNull
    public final LinearLayout llZhenfu;

    /**
     * Twenty-sixth lookup, by R.id.ll_zs.
     */
    @NonNull
    public final LinearLayout llZs;

    /**
     * Twenty-seventh lookup, by R.id.ll_zsz.
     */
    @NonNull
    public final LinearLayout llZsz;

    /**
     * Twenty-eighth lookup, by R.id.ll_zx, the last of the sixteen LinearLayout fields. After it,
     * bind returns to the groups of three, starting with ltsz.
     */
    @NonNull
    public final LinearLayout llZx;

    /**
     * Twenty-ninth lookup, by R.id.ltsz_sort. The ltsz group is the first group bind finds after
     * the ll_ run.
     */
    @NonNull
    public final RelativeLayout ltszSort;

    /**
     * Thirtieth lookup, by R.id.ltsz_sort_iv, cast to ImageView.
     */
    @NonNull
    public final ImageView ltszSortIv;

    /**
     * Thirty-first lookup, by R.id.ltsz_sort_text. This text field alone is typed
     * AutoFitSingleTextView, so the layout must declare exactly that class or a subclass of it at
     * this id; a plain TextView there makes the cast in bind throw ClassCastException.
     */
    @NonNull
    public final AutoFitSingleTextView ltszSortText;

    /**
     * Thirty-second lookup, by R.id.sj_sort, opening the sj group.
     */
    @NonNull
    public final RelativeLayout sjSort;

    /**
     * Thirty-third lookup, by R.id.sj_sort_iv.
     */
    @NonNull
    public final ImageView sjSortIv;

    /**
     * Thirty-fourth lookup, by R.id.sj_sort_text, closing the sj group.
     */
    @NonNull
    public final TextView sjSortText;

    /**
     * Thirty-fifth lookup, by R.id.sy_sort, opening the sy group.
     */
    @NonNull
    public final RelativeLayout sySort;

    /**
     * Thirty-sixth lookup, by R.id.sy_sort_iv.
     */
    @NonNull
    public final ImageView sySortIv;

    /**
     * Thirty-seventh lookup, by R.id.sy_sort_text, closing the sy group.
     */
    @NonNull
    public final TextView sySortText;

    /**
     * Thirty-eighth lookup, by R.id.wb_sort, opening the wb group.
     */
    @NonNull
    public final RelativeLayout wbSort;

    /**
     * Thirty-ninth lookup, by R.id.wb_sort_iv.
     */
    @NonNull
    public final ImageView wbSortIv;

    /**
     * Fortieth lookup, by R.id.wb_sort_text, closing the wb group.
     */
    @NonNull
    public final TextView wbSortText;

    /**
     * Forty-first lookup, by R.id.zd_sort, opening the zd group. It is distinct from zdeSort
     * below, which has its own three ids.
     */
    @NonNull
    public final RelativeLayout zdSort;

    /**
     * Forty-second lookup, by R.id.zd_sort_iv.
     */
    @NonNull
    public final ImageView zdSortIv;

    /**
     * Forty-third lookup, by R.id.zd_sort_text, closing the zd group.
     */
    @NonNull
    public final TextView zdSortText;

    /**
     * Forty-fourth lookup, by R.id.zde_sort, opening the zde group.
     */
    @NonNull
    public final RelativeLayout zdeSort;

    /**
     * Forty-fifth lookup, by R.id.zde_sort_iv.
     */
    @NonNull
    public final ImageView zdeSortIv;

    /**
     * Forty-sixth lookup, by R.id.zde_sort_text, closing the zde group.
     */
    @NonNull
    public final TextView zdeSortText;

    /**
     * Forty-seventh lookup, by R.id.zf_sort, opening the zf group.
     */
    @NonNull
    public final RelativeLayout zfSort;

    /**
     * Forty-eighth lookup, by R.id.zf_sort_iv.
     */
    @NonNull
    public final ImageView zfSortIv;

    /**
     * Forty-ninth lookup, by R.id.zf_sort_text, closing the zf group.
     */
    @NonNull
    public final TextView zfSortText;

    /**
     * Fiftieth lookup, by R.id.zg_sort, opening the zg group.
     */
    @NonNull
    public final RelativeLayout zgSort;

    /**
     * Fifty-first lookup, by R.id.zg_sort_iv.
     */
    @NonNull
    public final ImageView zgSortIv;

    /**
     * Fifty-second lookup, by R.id.zg_sort_text, closing the zg group.
     */
    @NonNull
    public final TextView zgSortText;

    /**
     * Fifty-third lookup, by R.id.zhenfu_sort, opening the zhenfu group.
     */
    @NonNull
    public final RelativeLayout zhenfuSort;

    /**
     * Fifty-fourth lookup, by R.id.zhenfu_sort_iv.
     */
    @NonNull
    public final ImageView zhenfuSortIv;

    /**
     * Fifty-fifth lookup, by R.id.zhenfu_sort_text, closing the zhenfu group.
     */
    @NonNull
    public final TextView zhenfuSortText;

    /**
     * Fifty-sixth lookup, by R.id.zs_sort, opening the zs group. Its ids differ from the zsz
     * group's only by one letter.
     */
    @NonNull
    public final RelativeLayout zsSort;

    /**
     * Fifty-seventh lookup, by R.id.zs_sort_iv.
     */
    @NonNull
    public final ImageView zsSortIv;

    /**
     * Fifty-eighth lookup, by R.id.zs_sort_text, closing the zs group.
     */
    @NonNull
    public final TextView zsSortText;

    /**
     * Fifty-ninth lookup, by R.id.zsz_sort, opening the zsz group.
     */
    @NonNull
    public final RelativeLayout zszSort;

    /**
     * Sixtieth lookup, by R.id.zsz_sort_iv.
     */
    @NonNull
    public final ImageView zszSortIv;

    /**
     * Sixty-first lookup, by R.id.zsz_sort_text, closing the zsz group.
     */
    @NonNull
    public final TextView zszSortText;

    /**
     * Sixty-second lookup, by R.id.zx_sort, opening the zx group, the last group bind checks.
     */
    @NonNull
    public final RelativeLayout zxSort;

    /**
     * Sixty-third lookup, by R.id.zx_sort_iv.
     */
    @NonNull
    public final ImageView zxSortIv;

    /**
     * Sixty-fourth and final lookup, by R.id.zx_sort_text. Once it is non-null, every field has a
     * view and bind calls the constructor.
     */
    @NonNull
    public final TextView zxSortText;

    /**
     * Private, so bind is the only caller, and every argument has already passed a null check
     * there. The 65 parameters follow the field order one for one: the root first, then the
     * children in alphabetical order. Many share a type, so two swapped arguments would still
     * compile yet store the wrong view in each field; keep the argument list in bind in the same
     * order.
     */
    private TorvetorOptionStockSortScrollMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout cjeSort, @NonNull ImageView cjeSortIv, @NonNull TextView cjeSortText, @NonNull RelativeLayout cjlSort, @NonNull ImageView cjlSortIv, @NonNull TextView cjlSortText, @NonNull RelativeLayout hsSort, @NonNull ImageView hsSortIv, @NonNull TextView hsSortText, @NonNull RelativeLayout lbSort, @NonNull ImageView lbSortIv, @NonNull TextView lbSortText, @NonNull LinearLayout llCje, @NonNull LinearLayout llCjl, @NonNull LinearLayout llHs, @NonNull LinearLayout llLb, @NonNull LinearLayout llLtsz, @NonNull LinearLayout llSj, @NonNull LinearLayout llSy, @NonNull LinearLayout llWb, @NonNull LinearLayout llZd, @NonNull LinearLayout llZde, @NonNull LinearLayout llZf, @NonNull LinearLayout llZg, @NonNull LinearLayout llZhenfu, @NonNull LinearLayout llZs, @NonNull LinearLayout llZsz, @NonNull LinearLayout llZx, @NonNull RelativeLayout ltszSort, @NonNull ImageView ltszSortIv, @NonNull AutoFitSingleTextView ltszSortText, @NonNull RelativeLayout sjSort, @NonNull ImageView sjSortIv, @NonNull TextView sjSortText, @NonNull RelativeLayout sySort, @NonNull ImageView sySortIv, @NonNull TextView sySortText, @NonNull RelativeLayout wbSort, @NonNull ImageView wbSortIv, @NonNull TextView wbSortText, @NonNull RelativeLayout zdSort, @NonNull ImageView zdSortIv, @NonNull TextView zdSortText, @NonNull RelativeLayout zdeSort, @NonNull ImageView zdeSortIv, @NonNull TextView zdeSortText, @NonNull RelativeLayout zfSort, @NonNull ImageView zfSortIv, @NonNull TextView zfSortText, @NonNull RelativeLayout zgSort, @NonNull ImageView zgSortIv, @NonNull TextView zgSortText, @NonNull RelativeLayout zhenfuSort, @NonNull ImageView zhenfuSortIv, @NonNull TextView zhenfuSortText, @NonNull RelativeLayout zsSort, @NonNull ImageView zsSortIv, @NonNull TextView zsSortText, @NonNull RelativeLayout zszSort, @NonNull ImageView zszSortIv, @NonNull TextView zszSortText, @NonNull RelativeLayout zxSort, @NonNull ImageView zxSortIv, @NonNull TextView zxSortText) {
        // Stores the root in the private field that getRoot returns. The root itself is never
        // looked up by id, only cast from the view given to bind.
        this.rootView = rootView;
        // Each assignment below stores a reference to a view in the tree passed to bind, so
        // changes made through a field show on screen in that same tree.
        this.cjeSort = cjeSort;
        this.cjeSortIv = cjeSortIv;
        this.cjeSortText = cjeSortText;
        this.cjlSort = cjlSort;
        this.cjlSortIv = cjlSortIv;
        this.cjlSortText = cjlSortText;
        this.hsSort = hsSort;
        this.hsSortIv = hsSortIv;
        this.hsSortText = hsSortText;
        this.lbSort = lbSort;
        this.lbSortIv = lbSortIv;
        this.lbSortText = lbSortText;
        this.llCje = llCje;
        this.llCjl = llCjl;
        this.llHs = llHs;
        this.llLb = llLb;
        this.llLtsz = llLtsz;
        this.llSj = llSj;
        this.llSy = llSy;
        this.llWb = llWb;
        this.llZd = llZd;
        this.llZde = llZde;
        this.llZf = llZf;
        this.llZg = llZg;
        this.llZhenfu = llZhenfu;
        this.llZs = llZs;
        this.llZsz = llZsz;
        this.llZx = llZx;
        // The ltsz assignments, like all others here, keep the alphabetical field order, not the
        // order in which bind looked the views up.
        this.ltszSort = ltszSort;
        this.ltszSortIv = ltszSortIv;
        // Keeps the AutoFitSingleTextView type, so callers reach that class's own methods without
        // a cast.
        this.ltszSortText = ltszSortText;
        this.sjSort = sjSort;
        this.sjSortIv = sjSortIv;
        this.sjSortText = sjSortText;
        this.sySort = sySort;
        this.sySortIv = sySortIv;
        this.sySortText = sySortText;
        this.wbSort = wbSort;
        this.wbSortIv = wbSortIv;
        this.wbSortText = wbSortText;
        this.zdSort = zdSort;
        this.zdSortIv = zdSortIv;
        this.zdSortText = zdSortText;
        this.zdeSort = zdeSort;
        this.zdeSortIv = zdeSortIv;
        this.zdeSortText = zdeSortText;
        this.zfSort = zfSort;
        this.zfSortIv = zfSortIv;
        this.zfSortText = zfSortText;
        this.zgSort = zgSort;
        this.zgSortIv = zgSortIv;
        this.zgSortText = zgSortText;
        this.zhenfuSort = zhenfuSort;
        this.zhenfuSortIv = zhenfuSortIv;
        this.zhenfuSortText = zhenfuSortText;
        this.zsSort = zsSort;
        this.zsSortIv = zsSortIv;
        this.zsSortText = zsSortText;
        this.zszSort = zszSort;
        this.zszSortIv = zszSortIv;
        this.zszSortText = zszSortText;
        this.zxSort = zxSort;
        this.zxSortIv = zxSortIv;
        // Last assignment. Every field is final, so from here on the object always points at the
        // same 65 views for its whole life.
        this.zxSortText = zxSortText;
    }

    /**
     * Satisfies ViewBinding. It returns the same view that was passed to bind, so for either
     * inflate overload it is the freshly inflated tree, already added to the parent when
     * attachToParent was true.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored reference on every call. It never inflates again or looks anything
        // up.
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment. With a null parent, LayoutInflater does not turn
     * the root element's layout_ attributes into LayoutParams, so the root has none until a caller
     * adds it to a container.
     */
    @NonNull
    public static TorvetorOptionStockSortScrollMenuLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates to the three-argument overload with a null parent and attachToParent false, so
        // the addView branch there never runs on this path.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Loads the layout, optionally appends it to viewGroup, and binds it. When attachToParent is
     * true, viewGroup must not be null, because the addView call below runs on it without a check
     * and a null parent throws NullPointerException.
     */
    @NonNull
    public static TorvetorOptionStockSortScrollMenuLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always passes false as the attach flag, even when the caller asked to attach. A non-null
        // viewGroup is still used to build LayoutParams for the root, and the attaching is done by
        // hand just below.
        View inflate = layoutInflater.inflate(R.layout.torvetor_option_stock_sort_scroll_menu_layout, viewGroup, false);
        // Decides whether the new tree joins the parent. When it is false, the caller owns the
        // returned tree and must add it to a container later.
        if (attachToParent) {
            // addView with no index appends the tree after the parent's existing children, using
            // the LayoutParams produced during inflation.
            viewGroup.addView(inflate);
        }
        // Binding happens after any attach, so a failed lookup throws after the tree may already
        // sit in viewGroup; the parent keeps that partly used tree.
        return bind(inflate);
    }

    /**
     * Checks the 64 required child ids in a fixed order and builds the binding only when every one
     * is present. Each findViewById searches the given view and all its descendants, so the view
     * must be the layout's root or contain all of these ids below it. If an id occurs twice, the
     * first match in that search is taken. The final cast needs the given view itself to be a
     * LinearLayout.
     */
    @NonNull
    public static TorvetorOptionStockSortScrollMenuLayoutBinding bind(@NonNull View view) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.cje_sort;
        // Each lookup is cast straight to the field's type, so a view with a right id but a wrong
        // class fails with ClassCastException here, before any null check.
        RelativeLayout cjeSort = (RelativeLayout) view.findViewById(id);
        // Every null check nests the next lookup inside it, so the first id that comes back null
        // skips the rest of the lookups and falls through to the single throw at the end.
        if (cjeSort != null) {
            id = R.id.cje_sort_iv;
            ImageView cjeSortIv = (ImageView) view.findViewById(id);
            if (cjeSortIv != null) {
                id = R.id.cje_sort_text;
                TextView cjeSortText = (TextView) view.findViewById(id);
                if (cjeSortText != null) {
                    id = R.id.cjl_sort;
                    RelativeLayout cjlSort = (RelativeLayout) view.findViewById(id);
                    if (cjlSort != null) {
                        id = R.id.cjl_sort_iv;
                        ImageView cjlSortIv = (ImageView) view.findViewById(id);
                        if (cjlSortIv != null) {
                            id = R.id.cjl_sort_text;
                            TextView cjlSortText = (TextView) view.findViewById(id);
                            if (cjlSortText != null) {
                                id = R.id.hs_sort;
                                RelativeLayout hsSort = (RelativeLayout) view.findViewById(id);
                                if (hsSort != null) {
                                    id = R.id.hs_sort_iv;
                                    ImageView hsSortIv = (ImageView) view.findViewById(id);
                                    if (hsSortIv != null) {
                                        id = R.id.hs_sort_text;
                                        TextView hsSortText = (TextView) view.findViewById(id);
                                        if (hsSortText != null) {
                                            id = R.id.lb_sort;
                                            RelativeLayout lbSort = (RelativeLayout) view.findViewById(id);
                                            if (lbSort != null) {
                                                id = R.id.lb_sort_iv;
                                                ImageView lbSortIv = (ImageView) view.findViewById(id);
                                                if (lbSortIv != null) {
                                                    id = R.id.lb_sort_text;
                                                    TextView lbSortText = (TextView) view.findViewById(id);
                                                    if (lbSortText != null) {
                                                        // Start of the sixteen LinearLayout lookups. From
                                                        // here to ll_zx each check follows the same pattern,
                                                        // with no view-class checks beyond the casts.
                                                        id = R.id.ll_cje;
                                                        LinearLayout llCje = (LinearLayout) view.findViewById(id);
                                                        if (llCje != null) {
                                                            id = R.id.ll_cjl;
                                                            LinearLayout llCjl = (LinearLayout) view.findViewById(id);
                                                            if (llCjl != null) {
                                                                id = R.id.ll_hs;
                                                                LinearLayout llHs = (LinearLayout) view.findViewById(id);
                                                                if (llHs != null) {
                                                                    id = R.id.ll_lb;
                                                                    LinearLayout llLb = (LinearLayout) view.findViewById(id);
                                                                    if (llLb != null) {
                                                                        id = R.id.ll_ltsz;
                                                                        LinearLayout llLtsz = (LinearLayout) view.findViewById(id);
                                                                        if (llLtsz != null) {
                                                                            id = R.id.ll_sj;
                                                                            LinearLayout llSj = (LinearLayout) view.findViewById(id);
                                                                            if (llSj != null) {
                                                                                id = R.id.ll_sy;
                                                                                LinearLayout llSy = (LinearLayout) view.findViewById(id);
                                                                                if (llSy != null) {
                                                                                    id = R.id.ll_wb;
                                                                                    LinearLayout llWb = (LinearLayout) view.findViewById(id);
                                                                                    if (llWb != null) {
                                                                                        id = R.id.ll_zd;
                                                                                        LinearLayout llZd = (LinearLayout) view.findViewById(id);
                                                                                        if (llZd != null) {
                                                                                            id = R.id.ll_zde;
                                                                                            LinearLayout llZde = (LinearLayout) view.findViewById(id);
                                                                                            if (llZde != null) {
                                                                                                id = R.id.ll_zf;
                                                                                                LinearLayout llZf = (LinearLayout) view.findViewById(id);
                                                                                                if (llZf != null) {
                                                                                                    id = R.id.ll_zg;
                                                                                                    LinearLayout llZg = (LinearLayout) view.findViewById(id);
                                                                                                    if (llZg != null) {
                                                                                                        id = R.id.ll_zhenfu;
                                                                                                        LinearLayout llZhenfu = (LinearLayout) view.findViewById(id);
                                                                                                        if (llZhenfu != null) {
                                                                                                            id = R.id.ll_zs;
                                                                                                            LinearLayout llZs = (LinearLayout) view.findViewById(id);
                                                                                                            if (llZs != null) {
                                                                                                                id = R.id.ll_zsz;
                                                                                                                LinearLayout llZsz = (LinearLayout) view.findViewById(id);
                                                                                                                if (llZsz != null) {
                                                                                                                    id = R.id.ll_zx;
                                                                                                                    LinearLayout llZx = (LinearLayout) view.findViewById(id);
                                                                                                                    if (llZx != null) {
                                                                                                                        // The groups of three resume here after the ll_ run,
                                                                                                                        // in the same alphabetical order as the fields.
                                                                                                                        id = R.id.ltsz_sort;
                                                                                                                        RelativeLayout ltszSort = (RelativeLayout) view.findViewById(id);
                                                                                                                        if (ltszSort != null) {
                                                                                                                            id = R.id.ltsz_sort_iv;
                                                                                                                            ImageView ltszSortIv = (ImageView) view.findViewById(id);
                                                                                                                            if (ltszSortIv != null) {
                                                                                                                                id = R.id.ltsz_sort_text;
                                                                                                                                // This cast needs the AutoFitSingleTextView class
                                                                                                                                // itself. Every other text lookup accepts any
                                                                                                                                // TextView.
                                                                                                                                AutoFitSingleTextView ltszSortText = (AutoFitSingleTextView) view.findViewById(id);
                                                                                                                                if (ltszSortText != null) {
                                                                                                                                    id = R.id.sj_sort;
                                                                                                                                    RelativeLayout sjSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                    if (sjSort != null) {
                                                                                                                                        id = R.id.sj_sort_iv;
                                                                                                                                        ImageView sjSortIv = (ImageView) view.findViewById(id);
                                                                                                                                        if (sjSortIv != null) {
                                                                                                                                            id = R.id.sj_sort_text;
                                                                                                                                            TextView sjSortText = (TextView) view.findViewById(id);
                                                                                                                                            if (sjSortText != null) {
                                                                                                                                                id = R.id.sy_sort;
                                                                                                                                                RelativeLayout sySort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                if (sySort != null) {
                                                                                                                                                    id = R.id.sy_sort_iv;
                                                                                                                                                    ImageView sySortIv = (ImageView) view.findViewById(id);
                                                                                                                                                    if (sySortIv != null) {
                                                                                                                                                        id = R.id.sy_sort_text;
                                                                                                                                                        TextView sySortText = (TextView) view.findViewById(id);
                                                                                                                                                        if (sySortText != null) {
                                                                                                                                                            id = R.id.wb_sort;
                                                                                                                                                            RelativeLayout wbSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                            if (wbSort != null) {
                                                                                                                                                                id = R.id.wb_sort_iv;
                                                                                                                                                                ImageView wbSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                if (wbSortIv != null) {
                                                                                                                                                                    id = R.id.wb_sort_text;
                                                                                                                                                                    TextView wbSortText = (TextView) view.findViewById(id);
                                                                                                                                                                    if (wbSortText != null) {
                                                                                                                                                                        id = R.id.zd_sort;
                                                                                                                                                                        RelativeLayout zdSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                        if (zdSort != null) {
                                                                                                                                                                            id = R.id.zd_sort_iv;
                                                                                                                                                                            ImageView zdSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                            if (zdSortIv != null) {
                                                                                                                                                                                id = R.id.zd_sort_text;
                                                                                                                                                                                TextView zdSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                if (zdSortText != null) {
                                                                                                                                                                                    id = R.id.zde_sort;
                                                                                                                                                                                    RelativeLayout zdeSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                    if (zdeSort != null) {
                                                                                                                                                                                        id = R.id.zde_sort_iv;
                                                                                                                                                                                        ImageView zdeSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                        if (zdeSortIv != null) {
                                                                                                                                                                                            id = R.id.zde_sort_text;
                                                                                                                                                                                            TextView zdeSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                            if (zdeSortText != null) {
                                                                                                                                                                                                id = R.id.zf_sort;
                                                                                                                                                                                                RelativeLayout zfSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                if (zfSort != null) {
                                                                                                                                                                                                    id = R.id.zf_sort_iv;
                                                                                                                                                                                                    ImageView zfSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                    if (zfSortIv != null) {
                                                                                                                                                                                                        id = R.id.zf_sort_text;
                                                                                                                                                                                                        TextView zfSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                        if (zfSortText != null) {
                                                                                                                                                                                                            id = R.id.zg_sort;
                                                                                                                                                                                                            RelativeLayout zgSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                            if (zgSort != null) {
                                                                                                                                                                                                                id = R.id.zg_sort_iv;
                                                                                                                                                                                                                ImageView zgSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                                if (zgSortIv != null) {
                                                                                                                                                                                                                    id = R.id.zg_sort_text;
                                                                                                                                                                                                                    TextView zgSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                                    if (zgSortText != null) {
                                                                                                                                                                                                                        id = R.id.zhenfu_sort;
                                                                                                                                                                                                                        RelativeLayout zhenfuSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                                        if (zhenfuSort != null) {
                                                                                                                                                                                                                            id = R.id.zhenfu_sort_iv;
                                                                                                                                                                                                                            ImageView zhenfuSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                                            if (zhenfuSortIv != null) {
                                                                                                                                                                                                                                id = R.id.zhenfu_sort_text;
                                                                                                                                                                                                                                TextView zhenfuSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                                                if (zhenfuSortText != null) {
                                                                                                                                                                                                                                    id = R.id.zs_sort;
                                                                                                                                                                                                                                    RelativeLayout zsSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                                                    if (zsSort != null) {
                                                                                                                                                                                                                                        id = R.id.zs_sort_iv;
                                                                                                                                                                                                                                        ImageView zsSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                                                        if (zsSortIv != null) {
                                                                                                                                                                                                                                            id = R.id.zs_sort_text;
                                                                                                                                                                                                                                            TextView zsSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                                                            if (zsSortText != null) {
                                                                                                                                                                                                                                                id = R.id.zsz_sort;
                                                                                                                                                                                                                                                RelativeLayout zszSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                                                                if (zszSort != null) {
                                                                                                                                                                                                                                                    id = R.id.zsz_sort_iv;
                                                                                                                                                                                                                                                    ImageView zszSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                                                                    if (zszSortIv != null) {
                                                                                                                                                                                                                                                        id = R.id.zsz_sort_text;
                                                                                                                                                                                                                                                        TextView zszSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                                                                        if (zszSortText != null) {
                                                                                                                                                                                                                                                            id = R.id.zx_sort;
                                                                                                                                                                                                                                                            RelativeLayout zxSort = (RelativeLayout) view.findViewById(id);
                                                                                                                                                                                                                                                            if (zxSort != null) {
                                                                                                                                                                                                                                                                id = R.id.zx_sort_iv;
                                                                                                                                                                                                                                                                ImageView zxSortIv = (ImageView) view.findViewById(id);
                                                                                                                                                                                                                                                                if (zxSortIv != null) {
                                                                                                                                                                                                                                                                    id = R.id.zx_sort_text;
                                                                                                                                                                                                                                                                    // Sixty-fourth and last lookup. Reaching this line
                                                                                                                                                                                                                                                                    // means the first 63 ids were all found.
                                                                                                                                                                                                                                                                    TextView zxSortText = (TextView) view.findViewById(id);
                                                                                                                                                                                                                                                                    // Reaching the inside of this check means all 64
                                                                                                                                                                                                                                                                    // lookups returned views. This is the only path that
                                                                                                                                                                                                                                                                    // returns from bind.
                                                                                                                                                                                                                                                                    if (zxSortText != null) {
                                                                                                                                                                                                                                                                        // The given view is cast to LinearLayout only here,
                                                                                                                                                                                                                                                                        // after all lookups, so a root of another class
                                                                                                                                                                                                                                                                        // fails with ClassCastException even when every
                                                                                                                                                                                                                                                                        // child id is present. Arguments follow the
                                                                                                                                                                                                                                                                        // constructor order, not the lookup order.
                                                                                                                                                                                                                                                                        return new TorvetorOptionStockSortScrollMenuLayoutBinding((LinearLayout) view, cjeSort, cjeSortIv, cjeSortText, cjlSort, cjlSortIv, cjlSortText, hsSort, hsSortIv, hsSortText, lbSort, lbSortIv, lbSortText, llCje, llCjl, llHs, llLb, llLtsz, llSj, llSy, llWb, llZd, llZde, llZf, llZg, llZhenfu, llZs, llZsz, llZx, ltszSort, ltszSortIv, ltszSortText, sjSort, sjSortIv, sjSortText, sySort, sySortIv, sySortText, wbSort, wbSortIv, wbSortText, zdSort, zdSortIv, zdSortText, zdeSort, zdeSortIv, zdeSortText, zfSort, zfSortIv, zfSortText, zgSort, zgSortIv, zgSortText, zhenfuSort, zhenfuSortIv, zhenfuSortText, zsSort, zsSortIv, zsSortText, zszSort, zszSortIv, zszSortText, zxSort, zxSortIv, zxSortText);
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
        }
        // Reached only after some lookup returned null. Because id was set just before each lookup
        // and never changed after a null, it names the failing view. For example, if hs_sort_iv is
        // absent, the six cje and cjl lookups and hs_sort succeed, id becomes R.id.hs_sort_iv,
        // findViewById returns null, and getResourceName gives a name in the package:id/hs_sort_iv
        // form. When several ids are missing, only the earliest in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
