/*
 * Binds torvetor_index_top_item, a RelativeLayout holding a name label and three value labels, one
 * of them an AutofitTextView. bind casts the given view to RelativeLayout, then finds tv_name,
 * tv_zde, tv_zdf and tv_zxj under it in that order. At the first miss it throws
 * NullPointerException carrying the missing id's resource name.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.AutofitTextView;

public final class TorvetorIndexTopItemBinding implements ViewBinding {
  /**
   * Backs getRoot; it holds the same object as the public rootView field, because bind passes the
   * same cast view for both.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * A public handle on the root itself, under the name other bindings give their private root
   * field; it and getRoot() return the same view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvZde;

  @NonNull
  public final TextView tvZdf;

  @NonNull
  public final AutofitTextView tvZxj;

  private TorvetorIndexTopItemBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvZde, @NonNull TextView tvZdf,
      @NonNull AutofitTextView tvZxj) {
    this.root = root;
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvZde = tvZde;
    this.tvZdf = tvZdf;
    this.tvZxj = tvZxj;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TorvetorIndexTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorIndexTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_index_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorIndexTopItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // rather than a missing-id message.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_zde;
      TextView tvZde = rootView.findViewById(id);
      if (tvZde == null) {
        break missingId;
      }

      id = R.id.tv_zdf;
      TextView tvZdf = rootView.findViewById(id);
      if (tvZdf == null) {
        break missingId;
      }

      id = R.id.tv_zxj;
      // The view under tv_zxj must be an AutofitTextView; a plain TextView there makes this
      // assignment throw ClassCastException.
      AutofitTextView tvZxj = rootView.findViewById(id);
      if (tvZxj == null) {
        break missingId;
      }

      // The cast root and rootView2 are the same view and fill the root and rootView fields.
      return new TorvetorIndexTopItemBinding((RelativeLayout) rootView, rootView2, tvName, tvZde, tvZdf,
          tvZxj);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
