/*
 * Binds the kc index layout to typed fields. inflate creates the tree and passes it to bind. bind
 * first binds the nested header, then requires the row containers, the minute price view and each
 * label and value view in a fixed order. Only after all are found does it cast the root and call
 * the private constructor. Fields are set once and the class keeps no other state.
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
import com.android.dazhihui.ui.widget.CustomTextView;
import com.torvetor.market.wight.MinuteKCPriceView;

/**
 * Holds the views of R.layout.torvetor_market_kc_index_layout, rooted at a LinearLayout, with the
 * shared header bound as layoutNormalTop. Labels and values come in pairs: tvHigh/tvHighVal,
 * tvLow/tvLowVal, tvOpen/tvOpenVal, tvZf/tvZfVal and tvZs/tvZsVal. Each view of a pair is a
 * separate required id.
 */
public final class TorvetorMarketKcIndexLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the header found under layout_normal_top; it is bound before any other view
   * here.
   */
  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  /**
   * Only three row containers are bound: high, low and zf. The open and zs pairs have label and
   * value views here but no container field.
   */
  @NonNull
  public final LinearLayout llHigh;

  @NonNull
  public final LinearLayout llLow;

  @NonNull
  public final LinearLayout llZf;

  /**
   * Typed as MinuteKCPriceView, so the layout's minute_price element must be that class or the
   * lookup assignment throws ClassCastException.
   */
  @NonNull
  public final MinuteKCPriceView minutePrice;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvHighVal;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvLowVal;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvOpenVal;

  @NonNull
  public final CustomTextView tvPrice;

  /**
   * Unlike its value view tvZfVal, this label is a CustomTextView. The layout must keep that type
   * split, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomTextView tvZf;

  @NonNull
  public final TextView tvZfVal;

  @NonNull
  public final TextView tvZs;

  @NonNull
  public final TextView tvZsVal;

  private TorvetorMarketKcIndexLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
      @NonNull LinearLayout llHigh, @NonNull LinearLayout llLow, @NonNull LinearLayout llZf,
      @NonNull MinuteKCPriceView minutePrice, @NonNull TextView tvHigh,
      @NonNull TextView tvHighVal, @NonNull TextView tvLow, @NonNull TextView tvLowVal,
      @NonNull TextView tvOpen, @NonNull TextView tvOpenVal, @NonNull CustomTextView tvPrice,
      @NonNull CustomTextView tvZf, @NonNull TextView tvZfVal, @NonNull TextView tvZs,
      @NonNull TextView tvZsVal) {
    this.rootView = rootView;
    this.layoutNormalTop = layoutNormalTop;
    this.llHigh = llHigh;
    this.llLow = llLow;
    this.llZf = llZf;
    this.minutePrice = minutePrice;
    this.tvHigh = tvHigh;
    this.tvHighVal = tvHighVal;
    this.tvLow = tvLow;
    this.tvLowVal = tvLowVal;
    this.tvOpen = tvOpen;
    this.tvOpenVal = tvOpenVal;
    this.tvPrice = tvPrice;
    this.tvZf = tvZf;
    this.tvZfVal = tvZfVal;
    this.tvZs = tvZs;
    this.tvZsVal = tvZsVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorMarketKcIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static TorvetorMarketKcIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_kc_index_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorMarketKcIndexLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The header is checked first, so a broken header surfaces as an error from the header binding
    // even when other ids here are missing too.
    missingId: {
      id = R.id.layout_normal_top;
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // May throw its own NullPointerException, naming a header child, or a ClassCastException,
      // before ll_high is ever looked up.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.ll_high;
      LinearLayout llHigh = rootView.findViewById(id);
      if (llHigh == null) {
        break missingId;
      }

      id = R.id.ll_low;
      LinearLayout llLow = rootView.findViewById(id);
      if (llLow == null) {
        break missingId;
      }

      id = R.id.ll_zf;
      LinearLayout llZf = rootView.findViewById(id);
      if (llZf == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type, so a different view class under
      // minute_price throws here rather than at first use.
      id = R.id.minute_price;
      MinuteKCPriceView minutePrice = rootView.findViewById(id);
      if (minutePrice == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = rootView.findViewById(id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_high_val;
      TextView tvHighVal = rootView.findViewById(id);
      if (tvHighVal == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = rootView.findViewById(id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_low_val;
      TextView tvLowVal = rootView.findViewById(id);
      if (tvLowVal == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_open_val;
      TextView tvOpenVal = rootView.findViewById(id);
      if (tvOpenVal == null) {
        break missingId;
      }

      id = R.id.tv_price;
      CustomTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_zf;
      CustomTextView tvZf = rootView.findViewById(id);
      if (tvZf == null) {
        break missingId;
      }

      id = R.id.tv_zf_val;
      TextView tvZfVal = rootView.findViewById(id);
      if (tvZfVal == null) {
        break missingId;
      }

      id = R.id.tv_zs;
      TextView tvZs = rootView.findViewById(id);
      if (tvZs == null) {
        break missingId;
      }

      id = R.id.tv_zs_val;
      TextView tvZsVal = rootView.findViewById(id);
      if (tvZsVal == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every lookup succeeds, so a wrong root type is
      // reported last.
      return new TorvetorMarketKcIndexLayoutBinding((LinearLayout) rootView,
          binding_layoutNormalTop, llHigh, llLow, llZf, minutePrice, tvHigh, tvHighVal, tvLow,
          tvLowVal, tvOpen, tvOpenVal, tvPrice, tvZf, tvZfVal, tvZs, tvZsVal);
    }
    // id holds the first id in the order above whose lookup returned null; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
