/*
 * Holds the views of the item_major_event layout. inflate builds the LinearLayout root, and bind
 * resolves six child views by id. The root is kept both as the private root and as the public
 * llRoot field. Callers reach the views through the final fields after inflate or bind, and the
 * class keeps no other state.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class ItemMajorEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btn;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watch;

  private ItemMajorEventBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn,
      @NonNull TextView content, @NonNull ImageView image, @NonNull LinearLayout llRoot,
      @NonNull TextView time, @NonNull TextView title, @NonNull TextView watch) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.image = image;
    this.llRoot = llRoot;
    this.time = time;
    this.title = title;
    this.watch = watch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMajorEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMajorEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and adding the view by hand means the returned view is always
    // the inflated row itself. If the inflater attached it, inflate would return the parent
    // instead.
    View root = inflater.inflate(R.layout.item_major_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMajorEventBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A null result jumps past the constructor call to the code that turns id into a resource name
    // and throws. So no binding with a null field is ever built.
    missingId: {
      id = R.id.btn;
      LinearLayout btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // llRoot needs no lookup: it is the root cast to LinearLayout, so llRoot and getRoot() are
      // one object. A root of another type throws ClassCastException here, after btn, content and
      // image were already found.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch;
      TextView watch = rootView.findViewById(id);
      if (watch == null) {
        break missingId;
      }

      return new ItemMajorEventBinding((LinearLayout) rootView, btn, content, image, llRoot, time,
          title, watch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
