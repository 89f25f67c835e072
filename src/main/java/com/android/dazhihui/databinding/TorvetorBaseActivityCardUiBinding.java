/*
 * Binds the torvetor_base_activity_card_ui layout, whose FrameLayout root holds a top bar, a head
 * background image and content containers, to typed fields. inflate passes the new tree to bind,
 * which resolves the four looked-up ids and throws on the first one that is missing.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;

public final class TorvetorBaseActivityCardUiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TopRadiusView flContent;

  @NonNull
  public final ImageView ivHeadBg;

  /**
   * mainContent is the root FrameLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final CommonTopBar topBar;

  private TorvetorBaseActivityCardUiBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull TopRadiusView flContent, @NonNull ImageView ivHeadBg,
      @NonNull FrameLayout mainContent, @NonNull CommonTopBar topBar) {
    this.rootView = rootView;
    this.content = content;
    this.flContent = flContent;
    this.ivHeadBg = ivHeadBg;
    this.mainContent = mainContent;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorBaseActivityCardUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorBaseActivityCardUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, and addView then
    // attaches it. For that reason parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_base_activity_card_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorBaseActivityCardUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.flContent;
      TopRadiusView flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      // The layout id is iv_head_bg while the field is ivHeadBg. Renaming the id in the layout
      // requires changing this reference too.
      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      // Cast rather than looked up, so there is no id check. A root that is not a FrameLayout
      // throws ClassCastException.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.topBar;
      CommonTopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new TorvetorBaseActivityCardUiBinding((FrameLayout) rootView, content, flContent, ivHeadBg,
          mainContent, topBar);
    }
    // id is the last id tried, which is the missing one. Example: it is R.id.topBar if content,
    // flContent and iv_head_bg were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
