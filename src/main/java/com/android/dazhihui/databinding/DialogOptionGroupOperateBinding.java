/*
 * Inflates dialog_option_group_operate and keeps typed references to its title, edit field, two
 * buttons and two dividers, so a dialog can reach them without further lookups. Both inflate
 * overloads end in bind. bind resolves each child by id and either builds the binding or throws an
 * exception naming the first id it could not find. All fields are final and set once in the
 * private constructor, so a binding always reflects the view tree it was built from.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.widget.NumLimitEditText;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class DialogOptionGroupOperateBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  /**
   * This is not a separate child: bind casts the root to ShapeLinearLayout for this field, so
   * content and getRoot() return the same object.
   */
  @NonNull
  public final ShapeLinearLayout content;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View divide1;

  @NonNull
  public final View divide2;

  @NonNull
  public final NumLimitEditText edtContent;

  @NonNull
  public final TextView title;

  private DialogOptionGroupOperateBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ShapeLinearLayout content,
      @NonNull View divide1, @NonNull View divide2, @NonNull NumLimitEditText edtContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.divide1 = divide1;
    this.divide2 = divide2;
    this.edtContent = edtContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionGroupOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters and attaching is done afterwards by addView. Passing attachToParent true with a
   * null parent fails at that addView call.
   */
  @NonNull
  public static DialogOptionGroupOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_option_group_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionGroupOperateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching. When a lookup returns null and the block
    // is left, id still holds the missing view's id for the error message.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // No lookup or null check is done here, so this step can only fail with ClassCastException,
      // when rootView is not a ShapeLinearLayout.
      ShapeLinearLayout content = (ShapeLinearLayout) rootView;

      id = R.id.divide1;
      View divide1 = rootView.findViewById(id);
      if (divide1 == null) {
        break missingId;
      }

      id = R.id.divide2;
      View divide2 = rootView.findViewById(id);
      if (divide2 == null) {
        break missingId;
      }

      id = R.id.edt_content;
      NumLimitEditText edtContent = rootView.findViewById(id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogOptionGroupOperateBinding((ShapeLinearLayout) rootView, btnCancel,
          btnConfirm, content, divide1, divide2, edtContent, title);
    }
    // This turns the numeric id into its resource name, in package:type/entry form, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
