/*
 * Binds torvetor_fragment_news_home, a ConstraintLayout root holding a DzhMainHeader, a status bar
 * view, a PageLoadTip, two ConstraintLayout groups, a TabLayout, an image and two MyViewPagers.
 * bind looks up all nine ids in the order of the fields and stops at the first that findViewById
 * cannot find. It then throws a NullPointerException carrying that id's resource name. Both
 * inflate overloads create the tree and delegate to bind. Because every id is required, one layout
 * must contain both the normal and the elder views for binding to succeed.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds torvetor_fragment_news_home. layoutNormal, layoutElder, both view pagers and tabLayoutElder
 * are all required, so the layout must contain both groups for bind to succeed.
 */
public final class TorvetorFragmentNewsHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DzhMainHeader dzhMainHeader;

  @NonNull
  public final ImageView imgTitleLeftElder;

  @NonNull
  public final ConstraintLayout layoutElder;

  @NonNull
  public final ConstraintLayout layoutNormal;

  @NonNull
  public final PageLoadTip pageLoadTip;

  /**
   * Typed as a plain View, so any view carrying statusBar satisfies the lookup whatever its class.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TabLayout tabLayoutElder;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * This pager is resolved from its own id, so it is a different view from viewPager, and both
   * must exist.
   */
  @NonNull
  public final MyViewPager viewPagerElder;

  private TorvetorFragmentNewsHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhMainHeader dzhMainHeader, @NonNull ImageView imgTitleLeftElder,
      @NonNull ConstraintLayout layoutElder, @NonNull ConstraintLayout layoutNormal,
      @NonNull PageLoadTip pageLoadTip, @NonNull View statusBar,
      @NonNull TabLayout tabLayoutElder, @NonNull MyViewPager viewPager,
      @NonNull MyViewPager viewPagerElder) {
    this.rootView = rootView;
    this.dzhMainHeader = dzhMainHeader;
    this.imgTitleLeftElder = imgTitleLeftElder;
    this.layoutElder = layoutElder;
    this.layoutNormal = layoutNormal;
    this.pageLoadTip = pageLoadTip;
    this.statusBar = statusBar;
    this.tabLayoutElder = tabLayoutElder;
    this.viewPager = viewPager;
    this.viewPagerElder = viewPagerElder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentNewsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentNewsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; bind needs the returned layout root,
    // not the parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_news_home, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentNewsHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are nine lookups in a fixed order. For example, if layoutNormal and viewPagerElder are
    // both absent, checks stop at layoutNormal, the fourth lookup, and only that id is reported.
    missingId: {
      id = R.id.dzhMainHeader;
      DzhMainHeader dzhMainHeader = rootView.findViewById(id);
      if (dzhMainHeader == null) {
        break missingId;
      }

      id = R.id.imgTitleLeftElder;
      ImageView imgTitleLeftElder = rootView.findViewById(id);
      if (imgTitleLeftElder == null) {
        break missingId;
      }

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutNormal;
      ConstraintLayout layoutNormal = rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.pageLoadTip;
      PageLoadTip pageLoadTip = rootView.findViewById(id);
      if (pageLoadTip == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants, so this view may sit anywhere in the
      // tree.
      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tabLayoutElder;
      TabLayout tabLayoutElder = rootView.findViewById(id);
      if (tabLayoutElder == null) {
        break missingId;
      }

      id = R.id.viewPager;
      MyViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerElder;
      MyViewPager viewPagerElder = rootView.findViewById(id);
      if (viewPagerElder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all nine
      // lookups have passed.
      return new TorvetorFragmentNewsHomeBinding((ConstraintLayout) rootView, dzhMainHeader,
          imgTitleLeftElder, layoutElder, layoutNormal, pageLoadTip, statusBar, tabLayoutElder,
          viewPager, viewPagerElder);
    }
    // id is the last one assigned before the break, so getResourceName reports exactly the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
