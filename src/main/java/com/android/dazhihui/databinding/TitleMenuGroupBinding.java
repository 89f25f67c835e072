/*
 * Binds a search container and a trade text view that the layout adds directly into an existing
 * parent. Inflate attaches that content to the parent and then binds against the parent itself. As
 * a result, getRoot returns the caller's container, and both lookups search all of it, not just
 * the new content.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

import java.util.Objects;

public final class TitleMenuGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final TextView tradeButtonText;

  private TitleMenuGroupBinding(@NonNull View rootView, @NonNull RelativeLayout searchButton,
      @NonNull TextView tradeButtonText) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.tradeButtonText = tradeButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleMenuGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflater attaches the content to parent, so its
    // return value is not needed.
    inflater.inflate(R.layout.title_menu_group, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleMenuGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // This is checked first, so if both views are absent the error names search_button.
      id = R.id.search_button;
      RelativeLayout searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.trade_button_text;
      TextView tradeButtonText = rootView.findViewById(id);
      if (tradeButtonText == null) {
        break missingId;
      }

      return new TitleMenuGroupBinding(rootView, searchButton, tradeButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
