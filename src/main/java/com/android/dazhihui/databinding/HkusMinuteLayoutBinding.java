/*
 * Wraps the hkus_minute_layout layout: a LinearLayout root holding the LinearLayout header_ll,
 * several text views and an HGTMinutePriceWidgetView. inflate builds the tree and delegates to
 * bind. bind resolves code, header_ll, minute_price and name, casts the root, and then resolves
 * zde_tv, zdf_tv and zxj_tv, throwing at the first id it cannot find. The private rootView_ and
 * the public rootView end up holding the same LinearLayout.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.AutofitTextView;
import com.torvetor.market.wight.HGTMinutePriceWidgetView;

public final class HkusMinuteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView code;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final HGTMinutePriceWidgetView minutePrice;

  @NonNull
  public final TextView name;

  /**
   * Same instance that getRoot() returns, since bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView zdeTv;

  @NonNull
  public final TextView zdfTv;

  @NonNull
  public final AutofitTextView zxjTv;

  private HkusMinuteLayoutBinding(@NonNull LinearLayout rootView_, @NonNull TextView code,
      @NonNull LinearLayout headerLl, @NonNull HGTMinutePriceWidgetView minutePrice,
      @NonNull TextView name, @NonNull LinearLayout rootView, @NonNull TextView zdeTv,
      @NonNull TextView zdfTv, @NonNull AutofitTextView zxjTv) {
    this.rootView_ = rootView_;
    this.code = code;
    this.headerLl = headerLl;
    this.minutePrice = minutePrice;
    this.name = name;
    this.rootView = rootView;
    this.zdeTv = zdeTv;
    this.zdfTv = zdfTv;
    this.zxjTv = zxjTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static HkusMinuteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkusMinuteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root. A true attachToParent with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.hkus_minute_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkusMinuteLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.header_ll;
      LinearLayout headerLl = rootView.findViewById(id);
      if (headerLl == null) {
        break missingId;
      }

      id = R.id.minute_price;
      HGTMinutePriceWidgetView minutePrice = rootView.findViewById(id);
      if (minutePrice == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root itself fills the rootView field, so it is taken by cast, not lookup. A root that
      // is not a LinearLayout throws ClassCastException here, before zde_tv, zdf_tv and zxj_tv are
      // checked.
      LinearLayout rootView_0 = (LinearLayout) rootView;

      id = R.id.zde_tv;
      TextView zdeTv = rootView.findViewById(id);
      if (zdeTv == null) {
        break missingId;
      }

      id = R.id.zdf_tv;
      TextView zdfTv = rootView.findViewById(id);
      if (zdfTv == null) {
        break missingId;
      }

      id = R.id.zxj_tv;
      AutofitTextView zxjTv = rootView.findViewById(id);
      if (zxjTv == null) {
        break missingId;
      }

      return new HkusMinuteLayoutBinding((LinearLayout) rootView, code, headerLl, minutePrice, name,
          rootView_0, zdeTv, zdfTv, zxjTv);
    }
    // getResourceName turns the numeric id into a readable name, such as package:id/zxj_tv when
    // zxj_tv is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
