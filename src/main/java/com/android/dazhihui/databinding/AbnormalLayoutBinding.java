/*
 * Binds a layout whose only required child is a chart view, exposing it alongside the LinearLayout
 * root. The inflate overloads inflate without attaching, add the view to the parent themselves
 * when asked, then call bind.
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
import com.torvetor.market.wight.SimplifyAbnormalChangeChartView;

public final class AbnormalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimplifyAbnormalChangeChartView chartView;

  private AbnormalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SimplifyAbnormalChangeChartView chartView) {
    this.rootView = rootView;
    this.chartView = chartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbnormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbnormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view, not the parent, is what reaches bind; asking to attach with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.abnormal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbnormalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold the chart view's id when the block is left early.
    missingId: {
      id = R.id.chart_view;
      SimplifyAbnormalChangeChartView chartView = rootView.findViewById(id);
      if (chartView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new AbnormalLayoutBinding((LinearLayout) rootView, chartView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
