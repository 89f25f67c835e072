/*
 * Inflates the option stock edit layout and binds a recycler, three title labels and view23, with
 * content being the ConstraintLayout root itself. bind casts the root first, then checks the four
 * IDs in order and throws naming the first absent one. The constructor stores rootView and content
 * as the same object.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binds torvetor_fragment_option_stock_edit. It has the same shape as the group manage binding but no
 * tvTitle2, so this layout does not need tv_title2.
 */
public final class TorvetorFragmentOptionStockEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  @NonNull
  public final View view23;

  private TorvetorFragmentOptionStockEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle3, @NonNull TextView tvTitle4,
      @NonNull View view23) {
    this.rootView = rootView;
    this.content = content;
    this.recyclerView = recyclerView;
    this.tvTitle1 = tvTitle1;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.view23 = view23;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorFragmentOptionStockEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's XML layout_ attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentOptionStockEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attachment is off; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.torvetor_fragment_option_stock_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorFragmentOptionStockEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before id is ever assigned, and content cannot be null.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = (TextView) rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // With tv_title3 and tv_title4 both absent, the message names tv_title3 because it is
      // checked first.
      id = R.id.tv_title3;
      TextView tvTitle3 = (TextView) rootView.findViewById(id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title4;
      TextView tvTitle4 = (TextView) rootView.findViewById(id);
      if (tvTitle4 == null) {
        break missingId;
      }

      id = R.id.view23;
      // Plain View with no cast, so only the presence of view23 matters.
      View view23 = rootView.findViewById(id);
      if (view23 == null) {
        break missingId;
      }

      return new TorvetorFragmentOptionStockEditBinding((ConstraintLayout) rootView, content,
          recyclerView, tvTitle1, tvTitle3, tvTitle4, view23);
    }
    // Reached only through a break, and each break follows an assignment to id, so the name is
    // always one of the four looked-up IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
