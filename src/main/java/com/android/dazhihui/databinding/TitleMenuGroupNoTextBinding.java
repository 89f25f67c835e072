/*
 * Binds a single search image inside a parent that the layout's content is added to. It follows
 * the same attach-then-bind path as TitleMenuGroupBinding, but has no trade text view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

import java.util.Objects;

public final class TitleMenuGroupNoTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Here the view with id search_button is typed as an ImageView, whereas TitleMenuGroupBinding
   * reads the same id as a RelativeLayout.
   */
  @NonNull
  public final ImageView searchButton;

  private TitleMenuGroupNoTextBinding(@NonNull View rootView, @NonNull ImageView searchButton) {
    this.rootView = rootView;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleMenuGroupNoTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.title_menu_group_no_text, parent);
    // Binding against parent makes getRoot return the caller's container, and the lookup searches
    // the whole parent, not only the added content.
    return bind(parent);
  }

  @NonNull
  public static TitleMenuGroupNoTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.search_button;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      return new TitleMenuGroupNoTextBinding(rootView, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
