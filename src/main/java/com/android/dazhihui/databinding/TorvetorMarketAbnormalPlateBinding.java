/*
 * Turns the inflated abnormal-plate view tree into typed fields. Both inflate methods create the
 * tree and pass its root to bind. bind looks up each required id in a fixed order, binds the
 * nested header through its own binding class partway through, and only then calls the private
 * constructor. An instance holds nothing but these view references, all set once, so it stays
 * valid only as long as the caller keeps the same inflated tree.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;

/**
 * Holds the views of R.layout.torvetor_market_abnormal_plate, whose root must be a LinearLayout. The
 * top, left and bottom groups each need an image, a container, a name, a value and a time view.
 * Renaming an id in one group of the layout means renaming it here as well.
 */
public final class TorvetorMarketAbnormalPlateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBottom;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgTop;

  /**
   * Not a view but the nested binding for the header. It is built from the view with id
   * layout_normal_top, and its own fields reach that header's title, more text, arrow and stub.
   */
  @NonNull
  public final TorvetorMarketModuleNormalHeaderBinding layoutNormalTop;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final CustomTextView tvBottomPlateName;

  @NonNull
  public final CustomTextView tvBottomPlateValue;

  @NonNull
  public final TextView tvBottomTimeValue;

  @NonNull
  public final CustomTextView tvLeftPlateName;

  @NonNull
  public final CustomTextView tvLeftPlateValue;

  @NonNull
  public final TextView tvLeftTimeValue;

  @NonNull
  public final CustomTextView tvTopPlateName;

  @NonNull
  public final CustomTextView tvTopPlateValue;

  @NonNull
  public final TextView tvTopTimeValue;

  /**
   * Private, so instances come only from bind, and only after every view has been found non-null;
   * it just stores the arguments.
   */
  private TorvetorMarketAbnormalPlateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBottom, @NonNull ImageView imgLeft, @NonNull ImageView imgTop,
      @NonNull TorvetorMarketModuleNormalHeaderBinding layoutNormalTop,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlLeft, @NonNull RelativeLayout rlTop,
      @NonNull CustomTextView tvBottomPlateName, @NonNull CustomTextView tvBottomPlateValue,
      @NonNull TextView tvBottomTimeValue, @NonNull CustomTextView tvLeftPlateName,
      @NonNull CustomTextView tvLeftPlateValue, @NonNull TextView tvLeftTimeValue,
      @NonNull CustomTextView tvTopPlateName, @NonNull CustomTextView tvTopPlateValue,
      @NonNull TextView tvTopTimeValue) {
    this.rootView = rootView;
    this.imgBottom = imgBottom;
    this.imgLeft = imgLeft;
    this.imgTop = imgTop;
    this.layoutNormalTop = layoutNormalTop;
    this.rlBottom = rlBottom;
    this.rlLeft = rlLeft;
    this.rlTop = rlTop;
    this.tvBottomPlateName = tvBottomPlateName;
    this.tvBottomPlateValue = tvBottomPlateValue;
    this.tvBottomTimeValue = tvBottomTimeValue;
    this.tvLeftPlateName = tvLeftPlateName;
    this.tvLeftPlateValue = tvLeftPlateValue;
    this.tvLeftTimeValue = tvLeftTimeValue;
    this.tvTopPlateName = tvTopPlateName;
    this.tvTopPlateValue = tvTopPlateValue;
    this.tvTopTimeValue = tvTopTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to resolve against and
   * the view is not attached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static TorvetorMarketAbnormalPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false. The parent, when given, still supplies
   * the root's layout params, and the root is added to it afterwards only if attachToParent is
   * true. Passing true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static TorvetorMarketAbnormalPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_abnormal_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the order written below and stops at the first missing one. For example, if
   * both img_left and rl_top are absent, only img_left is reported. Each local's declared type is
   * a cast, so a view of the wrong class throws ClassCastException at its own lookup.
   */
  @NonNull
  public static TorvetorMarketAbnormalPlateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.img_bottom;
      ImageView imgBottom = rootView.findViewById(id);
      if (imgBottom == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = rootView.findViewById(id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_top;
      ImageView imgTop = rootView.findViewById(id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.layout_normal_top;
      // Looked up as a plain View because the header binding decides its type. If this view exists
      // but lacks one of the header's children, the exception thrown by the header's bind names
      // that child, not layout_normal_top.
      View layoutNormalTop = rootView.findViewById(id);
      if (layoutNormalTop == null) {
        break missingId;
      }
      // This nested bind can also throw ClassCastException if the view under layout_normal_top is
      // not a RelativeLayout, before any of the later ids here are checked.
      TorvetorMarketModuleNormalHeaderBinding binding_layoutNormalTop = TorvetorMarketModuleNormalHeaderBinding.bind(layoutNormalTop);

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_bottom_plate_name;
      CustomTextView tvBottomPlateName = rootView.findViewById(id);
      if (tvBottomPlateName == null) {
        break missingId;
      }

      id = R.id.tv_bottom_plate_value;
      CustomTextView tvBottomPlateValue = rootView.findViewById(id);
      if (tvBottomPlateValue == null) {
        break missingId;
      }

      id = R.id.tv_bottom_time_value;
      TextView tvBottomTimeValue = rootView.findViewById(id);
      if (tvBottomTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_left_plate_name;
      CustomTextView tvLeftPlateName = rootView.findViewById(id);
      if (tvLeftPlateName == null) {
        break missingId;
      }

      id = R.id.tv_left_plate_value;
      CustomTextView tvLeftPlateValue = rootView.findViewById(id);
      if (tvLeftPlateValue == null) {
        break missingId;
      }

      id = R.id.tv_left_time_value;
      TextView tvLeftTimeValue = rootView.findViewById(id);
      if (tvLeftTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_top_plate_name;
      CustomTextView tvTopPlateName = rootView.findViewById(id);
      if (tvTopPlateName == null) {
        break missingId;
      }

      id = R.id.tv_top_plate_value;
      CustomTextView tvTopPlateValue = rootView.findViewById(id);
      if (tvTopPlateValue == null) {
        break missingId;
      }

      id = R.id.tv_top_time_value;
      TextView tvTopTimeValue = rootView.findViewById(id);
      if (tvTopTimeValue == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new TorvetorMarketAbnormalPlateBinding((LinearLayout) rootView, imgBottom, imgLeft,
          imgTop, binding_layoutNormalTop, rlBottom, rlLeft, rlTop, tvBottomPlateName,
          tvBottomPlateValue, tvBottomTimeValue, tvLeftPlateName, tvLeftPlateValue, tvLeftTimeValue,
          tvTopPlateName, tvTopPlateValue, tvTopTimeValue);
    }
    // Reached only through a break, so id still holds the lookup that returned null.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
