/*
 * Binds bjs_widget_layout, a RelativeLayout root with a header LinearLayout, a content
 * LinearLayout, a name text view, two pairs of cjw and zf text views with their values, and a
 * background view. bind looks up each child by id and casts the root without a lookup. It then
 * passes that same root twice to the constructor, so the private rootView_ returned by getRoot and
 * the public rootView field refer to one object.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class BjsWidgetLayoutBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private field apart from the public rootView below; bind
   * gives both the same view.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * Kept as a plain View, so bind applies no cast and accepts any view type under bg_iv.
   */
  @NonNull
  public final View bgIv;

  @NonNull
  public final TextView cjw;

  @NonNull
  public final TextView cjwValue;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final TextView name;

  /**
   * Set from the root passed to bind rather than from an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView zf;

  @NonNull
  public final TextView zfValue;

  private BjsWidgetLayoutBinding(@NonNull RelativeLayout rootView_, @NonNull View bgIv,
      @NonNull TextView cjw, @NonNull TextView cjwValue, @NonNull LinearLayout content,
      @NonNull LinearLayout headerLl, @NonNull TextView name, @NonNull RelativeLayout rootView,
      @NonNull TextView zf, @NonNull TextView zfValue) {
    this.rootView_ = rootView_;
    this.bgIv = bgIv;
    this.cjw = cjw;
    this.cjwValue = cjwValue;
    this.content = content;
    this.headerLl = headerLl;
    this.name = name;
    this.rootView = rootView;
    this.zf = zf;
    this.zfValue = zfValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BjsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjs_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inside bind, the name rootView means the View parameter; the public field of the same name is
   * filled only through the constructor.
   */
  @NonNull
  public static BjsWidgetLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bg_iv;
      View bgIv = rootView.findViewById(id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.cjw;
      TextView cjw = (TextView) rootView.findViewById(id);
      if (cjw == null) {
        break missingId;
      }

      id = R.id.cjw_value;
      TextView cjwValue = (TextView) rootView.findViewById(id);
      if (cjwValue == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header_ll;
      LinearLayout headerLl = (LinearLayout) rootView.findViewById(id);
      if (headerLl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast here without any id check. A root that is not a RelativeLayout throws
      // ClassCastException before zf and zf_value are searched.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.zf;
      TextView zf = (TextView) rootView.findViewById(id);
      if (zf == null) {
        break missingId;
      }

      id = R.id.zf_value;
      TextView zfValue = (TextView) rootView.findViewById(id);
      if (zfValue == null) {
        break missingId;
      }

      // rootView_ fills both the first and the eighth constructor parameter, which is what makes
      // the two root fields identical.
      return new BjsWidgetLayoutBinding(rootView_, bgIv, cjw, cjwValue, content, headerLl, name,
          rootView_, zf, zfValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
