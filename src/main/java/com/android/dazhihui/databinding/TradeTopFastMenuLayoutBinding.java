/*
 * Binds a layout whose root LinearLayout holds a radio group and the horizontal scroll view around
 * it, both looked up by id. The inflate overloads build the tree detached, optionally attach it,
 * then bind it. Bind resolves radioGroup and then scrollview_radioGroup, and throws naming the
 * first id it cannot find.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class TradeTopFastMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final HorizontalScrollView scrollviewRadioGroup;

  @NonNull
  private final LinearLayout rootView;

  private TradeTopFastMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull HorizontalScrollView scrollviewRadioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.scrollviewRadioGroup = scrollviewRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeTopFastMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeTopFastMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, which bind needs;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.trade_top_fast_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeTopFastMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // This is checked second, so it is only reported missing when radioGroup was found.
      id = R.id.scrollview_radioGroup;
      HorizontalScrollView scrollviewRadioGroup = rootView.findViewById(id);
      if (scrollviewRadioGroup == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; another view type throws ClassCastException
      // instead of the missing-view error.
      return new TradeTopFastMenuLayoutBinding((LinearLayout) rootView, radioGroup,
          scrollviewRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
