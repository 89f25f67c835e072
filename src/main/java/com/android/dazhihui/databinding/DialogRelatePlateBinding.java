/*
 * Inflates dialog_relate_plate and exposes its title, confirm text, header, list view and an inner
 * RelativeLayout as final fields. inflate hands the new view to bind. bind looks up the five
 * children in order and either returns a binding or throws a NullPointerException naming the first
 * id that is missing. The outer LinearLayout is kept privately and returned by getRoot.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class DialogRelatePlateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ListView listview;

  /**
   * This is a child found under R.id.root, not the binding's root: getRoot() returns the outer
   * LinearLayout held in rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  private DialogRelatePlateBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull LinearLayout header, @NonNull ListView listview, @NonNull RelativeLayout root,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.header = header;
    this.listview = listview;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRelatePlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRelatePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attachment, when asked for, happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_relate_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRelatePlateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, so if several ids are absent only the first is reported; confirm
    // is checked before header, for example.
    missingId: {
      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes bind was given the layout's LinearLayout root. Any other view type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogRelatePlateBinding((LinearLayout) rootView, confirm, header, listview, root,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
