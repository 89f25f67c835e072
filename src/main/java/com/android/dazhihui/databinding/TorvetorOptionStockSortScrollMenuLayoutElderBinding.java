/*
 * Turns an inflated menu layout into one object that holds a typed, final reference to each view
 * it needs, so callers reach those views without doing their own lookups. Control enters through
 * inflate, which builds the view tree and passes its root to bind, or directly through bind with a
 * tree that already exists. bind looks up each ID in a fixed order, stops at the first one it
 * cannot find and throws. Otherwise it passes every reference to the private constructor in one
 * call. After that the object only hands back what bind found; it does no further lookups and
 * holds no other state.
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
 * Holds typed references to every view with an ID in the layout
 * torvetor_option_stock_sort_scroll_menu_layout_elder, whose root must be a LinearLayout. Sixteen
 * sort entries each have four views: an ll* container, a *Sort RelativeLayout, a *SortIv ImageView
 * and a *SortText text view. That makes 64 child fields plus the root. The only way to get an
 * instance is bind, directly or through inflate.
 */
public final class TorvetorOptionStockSortScrollMenuLayoutElderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same View object that was passed to bind,
   * narrowed by a cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All fields are final and set only in the constructor, so a binding keeps pointing at the views
   * found when bind ran. A re-inflated layout needs a new binding from bind or inflate.
   */
  @NonNull
  public final RelativeLayout cjeSort;

  @NonNull
  public final ImageView cjeSortIv;

  @NonNull
  public final TextView cjeSortText;

  @NonNull
  public final RelativeLayout cjlSort;

  @NonNull
  public final ImageView cjlSortIv;

  @NonNull
  public final TextView cjlSortText;

  @NonNull
  public final RelativeLayout hsSort;

  @NonNull
  public final ImageView hsSortIv;

  @NonNull
  public final TextView hsSortText;

  @NonNull
  public final RelativeLayout lbSort;

  @NonNull
  public final ImageView lbSortIv;

  @NonNull
  public final TextView lbSortText;

  /**
   * The containers sit apart from their sort views because fields, constructor parameters, the
   * lookups in bind and the argument list all follow the alphabetical order of the field names. A
   * new view has to be inserted at the matching place in each of them.
   */
  @NonNull
  public final LinearLayout llCje;

  @NonNull
  public final LinearLayout llCjl;

  @NonNull
  public final LinearLayout llHs;

  @NonNull
  public final LinearLayout llLb;

  @NonNull
  public final LinearLayout llLtsz;

  @NonNull
  public final LinearLayout llSj;

  @NonNull
  public final LinearLayout llSy;

  @NonNull
  public final LinearLayout llWb;

  @NonNull
  public final LinearLayout llZd;

  @NonNull
  public final LinearLayout llZde;

  @NonNull
  public final LinearLayout llZf;

  @NonNull
  public final LinearLayout llZg;

  @NonNull
  public final LinearLayout llZhenfu;

  @NonNull
  public final LinearLayout llZs;

  @NonNull
  public final LinearLayout llZsz;

  @NonNull
  public final LinearLayout llZx;

  @NonNull
  public final RelativeLayout ltszSort;

  @NonNull
  public final ImageView ltszSortIv;

  /**
   * The only child field typed as AutoFitSingleTextView rather than plain TextView, so callers can
   * use that class's own methods on it without a cast.
   */
  @NonNull
  public final AutoFitSingleTextView ltszSortText;

  @NonNull
  public final RelativeLayout sjSort;

  @NonNull
  public final ImageView sjSortIv;

  @NonNull
  public final TextView sjSortText;

  @NonNull
  public final RelativeLayout sySort;

  @NonNull
  public final ImageView sySortIv;

  @NonNull
  public final TextView sySortText;

  @NonNull
  public final RelativeLayout wbSort;

  @NonNull
  public final ImageView wbSortIv;

  @NonNull
  public final TextView wbSortText;

  @NonNull
  public final RelativeLayout zdSort;

  @NonNull
  public final ImageView zdSortIv;

  @NonNull
  public final TextView zdSortText;

  @NonNull
  public final RelativeLayout zdeSort;

  @NonNull
  public final ImageView zdeSortIv;

  @NonNull
  public final TextView zdeSortText;

  @NonNull
  public final RelativeLayout zfSort;

  @NonNull
  public final ImageView zfSortIv;

  @NonNull
  public final TextView zfSortText;

  @NonNull
  public final RelativeLayout zgSort;

  @NonNull
  public final ImageView zgSortIv;

  @NonNull
  public final TextView zgSortText;

  @NonNull
  public final RelativeLayout zhenfuSort;

  @NonNull
  public final ImageView zhenfuSortIv;

  @NonNull
  public final TextView zhenfuSortText;

  @NonNull
  public final RelativeLayout zsSort;

  @NonNull
  public final ImageView zsSortIv;

  @NonNull
  public final TextView zsSortText;

  @NonNull
  public final RelativeLayout zszSort;

  @NonNull
  public final ImageView zszSortIv;

  @NonNull
  public final TextView zszSortText;

  @NonNull
  public final RelativeLayout zxSort;

  @NonNull
  public final ImageView zxSortIv;

  @NonNull
  public final TextView zxSortText;

  /**
   * Private, so every instance comes from bind after all 64 lookups have succeeded. It only copies
   * the arguments into fields and checks none of them at runtime.
   */
  private TorvetorOptionStockSortScrollMenuLayoutElderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cjeSort, @NonNull ImageView cjeSortIv, @NonNull TextView cjeSortText,
      @NonNull RelativeLayout cjlSort, @NonNull ImageView cjlSortIv, @NonNull TextView cjlSortText,
      @NonNull RelativeLayout hsSort, @NonNull ImageView hsSortIv, @NonNull TextView hsSortText,
      @NonNull RelativeLayout lbSort, @NonNull ImageView lbSortIv, @NonNull TextView lbSortText,
      @NonNull LinearLayout llCje, @NonNull LinearLayout llCjl, @NonNull LinearLayout llHs,
      @NonNull LinearLayout llLb, @NonNull LinearLayout llLtsz, @NonNull LinearLayout llSj,
      @NonNull LinearLayout llSy, @NonNull LinearLayout llWb, @NonNull LinearLayout llZd,
      @NonNull LinearLayout llZde, @NonNull LinearLayout llZf, @NonNull LinearLayout llZg,
      @NonNull LinearLayout llZhenfu, @NonNull LinearLayout llZs, @NonNull LinearLayout llZsz,
      @NonNull LinearLayout llZx, @NonNull RelativeLayout ltszSort, @NonNull ImageView ltszSortIv,
      @NonNull AutoFitSingleTextView ltszSortText, @NonNull RelativeLayout sjSort,
      @NonNull ImageView sjSortIv, @NonNull TextView sjSortText, @NonNull RelativeLayout sySort,
      @NonNull ImageView sySortIv, @NonNull TextView sySortText, @NonNull RelativeLayout wbSort,
      @NonNull ImageView wbSortIv, @NonNull TextView wbSortText, @NonNull RelativeLayout zdSort,
      @NonNull ImageView zdSortIv, @NonNull TextView zdSortText, @NonNull RelativeLayout zdeSort,
      @NonNull ImageView zdeSortIv, @NonNull TextView zdeSortText, @NonNull RelativeLayout zfSort,
      @NonNull ImageView zfSortIv, @NonNull TextView zfSortText, @NonNull RelativeLayout zgSort,
      @NonNull ImageView zgSortIv, @NonNull TextView zgSortText, @NonNull RelativeLayout zhenfuSort,
      @NonNull ImageView zhenfuSortIv, @NonNull TextView zhenfuSortText,
      @NonNull RelativeLayout zsSort, @NonNull ImageView zsSortIv, @NonNull TextView zsSortText,
      @NonNull RelativeLayout zszSort, @NonNull ImageView zszSortIv, @NonNull TextView zszSortText,
      @NonNull RelativeLayout zxSort, @NonNull ImageView zxSortIv, @NonNull TextView zxSortText) {
    this.rootView = rootView;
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
    this.ltszSort = ltszSort;
    this.ltszSortIv = ltszSortIv;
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
    this.zxSortText = zxSortText;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods without a cast. When inflate(inflater) was used, this is the view the caller still has
   * to place in a hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * cannot turn the root element's layout_ attributes into layout parameters, so the root has none
   * until a caller adds it somewhere.
   */
  @NonNull
  public static TorvetorOptionStockSortScrollMenuLayoutElderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then adds the root with addView if asked. This way bind
   * receives the layout's own root, not the parent that LayoutInflater returns when it attaches by
   * itself. A non-null parent still lets the root's layout_ attributes become layout parameters
   * suited to that parent. attachToParent true requires a non-null parent, because addView is
   * called on it.
   */
  @NonNull
  public static TorvetorOptionStockSortScrollMenuLayoutElderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_option_stock_sort_scroll_menu_layout_elder, parent, false);
    // This is the only place the root joins parent. When attachToParent is false, the root stays
    // detached and the caller must add it.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing ID surfaces here as the exception from bind. By then the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all 64 IDs, not only on a freshly inflated one, because
   * findViewById searches the view and its descendants. The cast at the end also requires rootView
   * itself to be a LinearLayout; otherwise a ClassCastException is thrown after every lookup has
   * already passed.
   */
  @NonNull
  public static TorvetorOptionStockSortScrollMenuLayoutElderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside this labeled block so that after a break it still holds the ID whose
    // lookup returned null. A full success returns from inside the block, so the throw below runs
    // only on a miss. Lookups stop at the first absent view, so only one missing ID is reported
    // even when several are absent.
    missingId: {
      // Each step has the same three parts: record the ID in id, look it up typed as the field's
      // class, and break on null. Skipping the first part would make the error name the previous
      // ID instead of the missing one.
      id = R.id.cje_sort;
      RelativeLayout cjeSort = rootView.findViewById(id);
      if (cjeSort == null) {
        break missingId;
      }

      id = R.id.cje_sort_iv;
      ImageView cjeSortIv = rootView.findViewById(id);
      if (cjeSortIv == null) {
        break missingId;
      }

      id = R.id.cje_sort_text;
      TextView cjeSortText = rootView.findViewById(id);
      if (cjeSortText == null) {
        break missingId;
      }

      id = R.id.cjl_sort;
      RelativeLayout cjlSort = rootView.findViewById(id);
      if (cjlSort == null) {
        break missingId;
      }

      id = R.id.cjl_sort_iv;
      ImageView cjlSortIv = rootView.findViewById(id);
      if (cjlSortIv == null) {
        break missingId;
      }

      id = R.id.cjl_sort_text;
      TextView cjlSortText = rootView.findViewById(id);
      if (cjlSortText == null) {
        break missingId;
      }

      id = R.id.hs_sort;
      RelativeLayout hsSort = rootView.findViewById(id);
      if (hsSort == null) {
        break missingId;
      }

      id = R.id.hs_sort_iv;
      ImageView hsSortIv = rootView.findViewById(id);
      if (hsSortIv == null) {
        break missingId;
      }

      id = R.id.hs_sort_text;
      TextView hsSortText = rootView.findViewById(id);
      if (hsSortText == null) {
        break missingId;
      }

      id = R.id.lb_sort;
      RelativeLayout lbSort = rootView.findViewById(id);
      if (lbSort == null) {
        break missingId;
      }

      id = R.id.lb_sort_iv;
      ImageView lbSortIv = rootView.findViewById(id);
      if (lbSortIv == null) {
        break missingId;
      }

      id = R.id.lb_sort_text;
      TextView lbSortText = rootView.findViewById(id);
      if (lbSortText == null) {
        break missingId;
      }

      // The container lookups do not depend on the sort views above. A layout that had every cje,
      // cjl, hs and lb sort view but no ll_cje would pass twelve lookups and fail here, with
      // ll_cje named in the error.
      id = R.id.ll_cje;
      LinearLayout llCje = rootView.findViewById(id);
      if (llCje == null) {
        break missingId;
      }

      id = R.id.ll_cjl;
      LinearLayout llCjl = rootView.findViewById(id);
      if (llCjl == null) {
        break missingId;
      }

      id = R.id.ll_hs;
      LinearLayout llHs = rootView.findViewById(id);
      if (llHs == null) {
        break missingId;
      }

      id = R.id.ll_lb;
      LinearLayout llLb = rootView.findViewById(id);
      if (llLb == null) {
        break missingId;
      }

      id = R.id.ll_ltsz;
      LinearLayout llLtsz = rootView.findViewById(id);
      if (llLtsz == null) {
        break missingId;
      }

      id = R.id.ll_sj;
      LinearLayout llSj = rootView.findViewById(id);
      if (llSj == null) {
        break missingId;
      }

      id = R.id.ll_sy;
      LinearLayout llSy = rootView.findViewById(id);
      if (llSy == null) {
        break missingId;
      }

      id = R.id.ll_wb;
      LinearLayout llWb = rootView.findViewById(id);
      if (llWb == null) {
        break missingId;
      }

      id = R.id.ll_zd;
      LinearLayout llZd = rootView.findViewById(id);
      if (llZd == null) {
        break missingId;
      }

      id = R.id.ll_zde;
      LinearLayout llZde = rootView.findViewById(id);
      if (llZde == null) {
        break missingId;
      }

      id = R.id.ll_zf;
      LinearLayout llZf = rootView.findViewById(id);
      if (llZf == null) {
        break missingId;
      }

      id = R.id.ll_zg;
      LinearLayout llZg = rootView.findViewById(id);
      if (llZg == null) {
        break missingId;
      }

      id = R.id.ll_zhenfu;
      LinearLayout llZhenfu = rootView.findViewById(id);
      if (llZhenfu == null) {
        break missingId;
      }

      id = R.id.ll_zs;
      LinearLayout llZs = rootView.findViewById(id);
      if (llZs == null) {
        break missingId;
      }

      id = R.id.ll_zsz;
      LinearLayout llZsz = rootView.findViewById(id);
      if (llZsz == null) {
        break missingId;
      }

      id = R.id.ll_zx;
      LinearLayout llZx = rootView.findViewById(id);
      if (llZx == null) {
        break missingId;
      }

      id = R.id.ltsz_sort;
      RelativeLayout ltszSort = rootView.findViewById(id);
      if (ltszSort == null) {
        break missingId;
      }

      id = R.id.ltsz_sort_iv;
      ImageView ltszSortIv = rootView.findViewById(id);
      if (ltszSortIv == null) {
        break missingId;
      }

      id = R.id.ltsz_sort_text;
      // findViewById is generic, so the cast to AutoFitSingleTextView happens in this assignment.
      // A view of an unrelated class under this ID fails here with ClassCastException, not at the
      // null check below, and the missing-ID message is never built.
      AutoFitSingleTextView ltszSortText = rootView.findViewById(id);
      if (ltszSortText == null) {
        break missingId;
      }

      id = R.id.sj_sort;
      RelativeLayout sjSort = rootView.findViewById(id);
      if (sjSort == null) {
        break missingId;
      }

      id = R.id.sj_sort_iv;
      ImageView sjSortIv = rootView.findViewById(id);
      if (sjSortIv == null) {
        break missingId;
      }

      id = R.id.sj_sort_text;
      TextView sjSortText = rootView.findViewById(id);
      if (sjSortText == null) {
        break missingId;
      }

      id = R.id.sy_sort;
      RelativeLayout sySort = rootView.findViewById(id);
      if (sySort == null) {
        break missingId;
      }

      id = R.id.sy_sort_iv;
      ImageView sySortIv = rootView.findViewById(id);
      if (sySortIv == null) {
        break missingId;
      }

      id = R.id.sy_sort_text;
      TextView sySortText = rootView.findViewById(id);
      if (sySortText == null) {
        break missingId;
      }

      id = R.id.wb_sort;
      RelativeLayout wbSort = rootView.findViewById(id);
      if (wbSort == null) {
        break missingId;
      }

      id = R.id.wb_sort_iv;
      ImageView wbSortIv = rootView.findViewById(id);
      if (wbSortIv == null) {
        break missingId;
      }

      id = R.id.wb_sort_text;
      TextView wbSortText = rootView.findViewById(id);
      if (wbSortText == null) {
        break missingId;
      }

      id = R.id.zd_sort;
      RelativeLayout zdSort = rootView.findViewById(id);
      if (zdSort == null) {
        break missingId;
      }

      id = R.id.zd_sort_iv;
      ImageView zdSortIv = rootView.findViewById(id);
      if (zdSortIv == null) {
        break missingId;
      }

      id = R.id.zd_sort_text;
      TextView zdSortText = rootView.findViewById(id);
      if (zdSortText == null) {
        break missingId;
      }

      id = R.id.zde_sort;
      RelativeLayout zdeSort = rootView.findViewById(id);
      if (zdeSort == null) {
        break missingId;
      }

      id = R.id.zde_sort_iv;
      ImageView zdeSortIv = rootView.findViewById(id);
      if (zdeSortIv == null) {
        break missingId;
      }

      id = R.id.zde_sort_text;
      TextView zdeSortText = rootView.findViewById(id);
      if (zdeSortText == null) {
        break missingId;
      }

      id = R.id.zf_sort;
      RelativeLayout zfSort = rootView.findViewById(id);
      if (zfSort == null) {
        break missingId;
      }

      id = R.id.zf_sort_iv;
      ImageView zfSortIv = rootView.findViewById(id);
      if (zfSortIv == null) {
        break missingId;
      }

      id = R.id.zf_sort_text;
      TextView zfSortText = rootView.findViewById(id);
      if (zfSortText == null) {
        break missingId;
      }

      id = R.id.zg_sort;
      RelativeLayout zgSort = rootView.findViewById(id);
      if (zgSort == null) {
        break missingId;
      }

      id = R.id.zg_sort_iv;
      ImageView zgSortIv = rootView.findViewById(id);
      if (zgSortIv == null) {
        break missingId;
      }

      id = R.id.zg_sort_text;
      TextView zgSortText = rootView.findViewById(id);
      if (zgSortText == null) {
        break missingId;
      }

      id = R.id.zhenfu_sort;
      RelativeLayout zhenfuSort = rootView.findViewById(id);
      if (zhenfuSort == null) {
        break missingId;
      }

      id = R.id.zhenfu_sort_iv;
      ImageView zhenfuSortIv = rootView.findViewById(id);
      if (zhenfuSortIv == null) {
        break missingId;
      }

      id = R.id.zhenfu_sort_text;
      TextView zhenfuSortText = rootView.findViewById(id);
      if (zhenfuSortText == null) {
        break missingId;
      }

      id = R.id.zs_sort;
      RelativeLayout zsSort = rootView.findViewById(id);
      if (zsSort == null) {
        break missingId;
      }

      id = R.id.zs_sort_iv;
      ImageView zsSortIv = rootView.findViewById(id);
      if (zsSortIv == null) {
        break missingId;
      }

      id = R.id.zs_sort_text;
      TextView zsSortText = rootView.findViewById(id);
      if (zsSortText == null) {
        break missingId;
      }

      id = R.id.zsz_sort;
      RelativeLayout zszSort = rootView.findViewById(id);
      if (zszSort == null) {
        break missingId;
      }

      id = R.id.zsz_sort_iv;
      ImageView zszSortIv = rootView.findViewById(id);
      if (zszSortIv == null) {
        break missingId;
      }

      id = R.id.zsz_sort_text;
      TextView zszSortText = rootView.findViewById(id);
      if (zszSortText == null) {
        break missingId;
      }

      id = R.id.zx_sort;
      RelativeLayout zxSort = rootView.findViewById(id);
      if (zxSort == null) {
        break missingId;
      }

      id = R.id.zx_sort_iv;
      ImageView zxSortIv = rootView.findViewById(id);
      if (zxSortIv == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all 64 children were found, and
      // the only failure left is the LinearLayout cast on rootView.
      id = R.id.zx_sort_text;
      TextView zxSortText = rootView.findViewById(id);
      if (zxSortText == null) {
        break missingId;
      }

      // Arguments are matched to constructor parameters purely by position. Long runs of
      // neighbouring parameters share a type, such as the sixteen LinearLayouts, so a swap here
      // would still compile and bind a field to the wrong view.
      return new TorvetorOptionStockSortScrollMenuLayoutElderBinding((LinearLayout) rootView,
          cjeSort, cjeSortIv, cjeSortText, cjlSort, cjlSortIv, cjlSortText, hsSort, hsSortIv,
          hsSortText, lbSort, lbSortIv, lbSortText, llCje, llCjl, llHs, llLb, llLtsz, llSj, llSy,
          llWb, llZd, llZde, llZf, llZg, llZhenfu, llZs, llZsz, llZx, ltszSort, ltszSortIv,
          ltszSortText, sjSort, sjSortIv, sjSortText, sySort, sySortIv, sySortText, wbSort,
          wbSortIv, wbSortText, zdSort, zdSortIv, zdSortText, zdeSort, zdeSortIv, zdeSortText,
          zfSort, zfSortIv, zfSortText, zgSort, zgSortIv, zgSortText, zhenfuSort, zhenfuSortIv,
          zhenfuSortText, zsSort, zsSortIv, zsSortText, zszSort, zszSortIv, zszSortText, zxSort,
          zxSortIv, zxSortText);
    }
    // Converts the numeric ID left by the failed step into its full resource name, so the message
    // names the view. For example, when hs_sort_iv is the first ID not found, the nine lookups
    // before it pass and the name ends in id/hs_sort_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partial binding: callers get either all 64 child references plus the
    // root, or this exception naming the first absent ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
