/*
 * Inflates or wraps a layout and resolves its required child views into final fields, so callers
 * reach them without repeated lookups. Both inflate overloads funnel into bind, which looks the
 * views up one at a time and throws on the first absent one. The header child is passed to its own
 * binding class rather than stored as a raw view. The root itself doubles as the background
 * container.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.AbnormalLayout;
import com.torvetor.market.wight.ComplexRankIndicatorLayout;
import com.torvetor.market.wight.ComplexShortThreadListView;
import com.hjq.shape.view.ShapeButton;

public final class AbnormalAndShortThreadLayoutBinding implements ViewBinding {
  @NonNull
  public final AbnormalLayout abnormalLayout;

  @NonNull
  public final ShapeButton btnCheck;

  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  /**
   * Returned by getRoot, and the same object as llBg, because bind casts the one root for both
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final ComplexShortThreadListView shortThread;

  @NonNull
  public final ComplexRankIndicatorLayout stockIndicator;

  private AbnormalAndShortThreadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AbnormalLayout abnormalLayout, @NonNull ShapeButton btnCheck,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,@NonNull LinearLayout llBg,
      @NonNull ComplexShortThreadListView shortThread,
      @NonNull ComplexRankIndicatorLayout stockIndicator) {
    this.rootView = rootView;
    this.abnormalLayout = abnormalLayout;
    this.btnCheck = btnCheck;
    this.layoutNormalTop = layoutNormalTop;
    this.llBg = llBg;
    this.shortThread = shortThread;
    this.stockIndicator = stockIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbnormalAndShortThreadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbnormalAndShortThreadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // still returning the inflated view, not the parent, for bind. Attaching happens on the next
    // line instead, and a null parent with attachToParent true fails at addView, so callers must
    // supply one when attaching.
    View root = inflater.inflate(R.layout.abnormal_and_short_thread_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbnormalAndShortThreadLayoutBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so a break from the block names exactly the missing
    // view. The checks run top to bottom, and the first missing view is the one reported.
    int id;
    missingId: {
      id = R.id.abnormal_layout;
      AbnormalLayout abnormalLayout = rootView.findViewById(id);
      if (abnormalLayout == null) {
        break missingId;
      }

      id = R.id.btn_check;
      ShapeButton btnCheck = rootView.findViewById(id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.layout_normal_top;
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // The nested binding runs its own lookups on the header view and may throw for views inside
      // it.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      // No lookup here: the root is cast directly, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout llBg = (LinearLayout) rootView;

      id = R.id.short_thread;
      ComplexShortThreadListView shortThread = rootView.findViewById(id);
      if (shortThread == null) {
        break missingId;
      }

      id = R.id.stock_indicator;
      ComplexRankIndicatorLayout stockIndicator = rootView.findViewById(id);
      if (stockIndicator == null) {
        break missingId;
      }

      return new AbnormalAndShortThreadLayoutBinding((LinearLayout) rootView, abnormalLayout,
          btnCheck, binding_layoutNormalTop, llBg, shortThread, stockIndicator);
    }
    // Reached only via a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
