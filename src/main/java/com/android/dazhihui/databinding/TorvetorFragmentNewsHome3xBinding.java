/*
 * Binds torvetor_fragment_news_home_3x: a TopRadiusView content area, a header image, a search
 * icon, a TabLayout and a MyViewPager under a FrameLayout root. bind looks up five ids in order
 * (flContent, iv_head_bg, iv_search, tabLayoutElder, viewPager). Between the lookups it takes
 * mainContent from the root itself. The first absent id produces a NullPointerException naming it;
 * otherwise all seven references are stored for callers to read.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.torvetor.widget.TopRadiusView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds torvetor_fragment_news_home_3x: a header image, a search icon, a TabLayout and a MyViewPager.
 * mainContent is the root FrameLayout itself.
 */
public final class TorvetorFragmentNewsHome3xBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopRadiusView flContent;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * This is the same object as the private root, so changing one is visible through the other.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final TabLayout tabLayoutElder;

  @NonNull
  public final MyViewPager viewPager;

  private TorvetorFragmentNewsHome3xBinding(@NonNull FrameLayout rootView,
      @NonNull TopRadiusView flContent, @NonNull ImageView ivHeadBg,
      @NonNull AppCompatImageView ivSearch, @NonNull FrameLayout mainContent,
      @NonNull TabLayout tabLayoutElder, @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivHeadBg = ivHeadBg;
    this.ivSearch = ivSearch;
    this.mainContent = mainContent;
    this.tabLayoutElder = tabLayoutElder;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentNewsHome3xBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentNewsHome3xBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root, which bind then casts to
    // FrameLayout; with true it would be the parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_news_home_3x, parent, false);
    // Callers passing true must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentNewsHome3xBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before calling findViewById, so a break always leaves id on the view
    // that was not found.
    missingId: {
      id = R.id.flContent;
      TopRadiusView flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // The cast sits between the image lookups and the tab and pager lookups. A non-FrameLayout
      // root therefore throws ClassCastException before tabLayoutElder or viewPager is checked.
      FrameLayout mainContent = (FrameLayout) rootView;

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

      // The root is passed twice, once as rootView and once as mainContent.
      return new TorvetorFragmentNewsHome3xBinding((FrameLayout) rootView, flContent, ivHeadBg,
          ivSearch, mainContent, tabLayoutElder, viewPager);
    }
    // This is reached only by a break; for example, if viewPager alone is absent, the message
    // names viewPager after the four earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
