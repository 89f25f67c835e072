/*
 * Wraps one inflated dialog layout in an object whose public fields point straight at its views,
 * so callers skip repeated findViewById calls. Both inflate methods end in bind, and bind can also
 * be handed a root that was inflated elsewhere. bind looks up each id in a fixed order and throws
 * at the first one that is absent. Only after all are found does it call the private constructor,
 * which stores them unchanged. The root must be a RelativeLayout, because bind casts it to that
 * type and getRoot returns it.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhScrollView;
import com.android.dazhihui.ui.widget.NoScrollListView;

/**
 * Typed handles for every view with an id in layout torvetor_dialog_home_elder_switch. Each public
 * field is set once in the constructor and is never null once bind has returned, so callers can
 * use them without null checks.
 */
public final class TorvetorDialogHomeElderSwitchBinding implements ViewBinding {

  /**
   * Private and reached only through getRoot; it is the very view passed to bind, narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout bottomStyle2;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button cancelStyle2;

  @NonNull
  public final Button confirm;

  @NonNull
  public final Button confirm1Style2;

  @NonNull
  public final Button confirm2Style2;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1Style2;

  @NonNull
  public final View divider2Style2;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flInsideContent;

  @NonNull
  public final ImageView imgLead;

  @NonNull
  public final ImageView imgTitleLeftElder;

  @NonNull
  public final ConstraintLayout layoutLead;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView mainContent;

  @NonNull
  public final DzhScrollView svContent;

  @NonNull
  public final NoScrollListView tableContent;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCard1;

  @NonNull
  public final TextView tvCard2;

  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Private, so an instance exists only after bind has found every view. Parameters follow the
   * same order as the field declarations and the bind call, and nothing is checked again here.
   */
  private TorvetorDialogHomeElderSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull View bottomDivider,
      @NonNull LinearLayout bottomStyle2, @NonNull Button cancel, @NonNull Button cancelStyle2,
      @NonNull Button confirm, @NonNull Button confirm1Style2, @NonNull Button confirm2Style2,
      @NonNull LinearLayout container, @NonNull TextView content, @NonNull View divider,
      @NonNull View divider1Style2, @NonNull View divider2Style2, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flInsideContent, @NonNull ImageView imgLead,
      @NonNull ImageView imgTitleLeftElder, @NonNull ConstraintLayout layoutLead,
      @NonNull LinearLayout llContent, @NonNull TextView mainContent,
      @NonNull DzhScrollView svContent, @NonNull NoScrollListView tableContent,
      @NonNull TextView title, @NonNull TextView tvCard1, @NonNull TextView tvCard2,
      @NonNull TextView tvDismiss, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomDivider = bottomDivider;
    this.bottomStyle2 = bottomStyle2;
    this.cancel = cancel;
    this.cancelStyle2 = cancelStyle2;
    this.confirm = confirm;
    this.confirm1Style2 = confirm1Style2;
    this.confirm2Style2 = confirm2Style2;
    this.container = container;
    this.content = content;
    this.divider = divider;
    this.divider1Style2 = divider1Style2;
    this.divider2Style2 = divider2Style2;
    this.flContent = flContent;
    this.flInsideContent = flInsideContent;
    this.imgLead = imgLead;
    this.imgTitleLeftElder = imgTitleLeftElder;
    this.layoutLead = layoutLead;
    this.llContent = llContent;
    this.mainContent = mainContent;
    this.svContent = svContent;
    this.tableContent = tableContent;
    this.title = title;
    this.tvCard1 = tvCard1;
    this.tvCard2 = tvCard2;
    this.tvDismiss = tvDismiss;
    this.tvSwitch = tvSwitch;
  }

  /**
   * Returns the root given to bind, typed as RelativeLayout rather than the plain View that
   * ViewBinding declares, so callers can use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching: the root gets no layout
   * params from a container, and the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static TorvetorDialogHomeElderSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches by hand afterwards, so a parent, when given, only
   * supplies layout params for the root. If attachToParent is true, parent must not be null, since
   * addView is called on it; with false, a null parent is accepted.
   */
  @NonNull
  public static TorvetorDialogHomeElderSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_dialog_home_elder_switch, parent, false);
    if (attachToParent) {
      // The root is added as the last child of parent before bind runs, so if bind then throws,
      // the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root, inflated here or elsewhere, that contains all ids below; findViewById
   * searches the root and all its descendants, so nesting depth does not matter. Lookups follow
   * the field declaration order, so when several views are missing the earliest is named: a root
   * lacking both cancel and title reports cancel.
   */
  @NonNull
  public static TorvetorDialogHomeElderSwitchBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup jump past the return straight to the throw.
    // Because id is assigned just before each lookup, it holds the id that came back null when the
    // break happens.
    missingId: {
      id = R.id.bottom;
      // A view found under this id but of another class fails here with ClassCastException, not
      // with the missing-view error below, since the generic result of findViewById is cast to the
      // declared type at this assignment.
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_style2;
      LinearLayout bottomStyle2 = rootView.findViewById(id);
      if (bottomStyle2 == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_style2;
      Button cancelStyle2 = rootView.findViewById(id);
      if (cancelStyle2 == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm1_style2;
      Button confirm1Style2 = rootView.findViewById(id);
      if (confirm1Style2 == null) {
        break missingId;
      }

      id = R.id.confirm2_style2;
      Button confirm2Style2 = rootView.findViewById(id);
      if (confirm2Style2 == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1_style2;
      View divider1Style2 = rootView.findViewById(id);
      if (divider1Style2 == null) {
        break missingId;
      }

      id = R.id.divider2_style2;
      View divider2Style2 = rootView.findViewById(id);
      if (divider2Style2 == null) {
        break missingId;
      }

      id = R.id.flContent;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.flInsideContent;
      FrameLayout flInsideContent = rootView.findViewById(id);
      if (flInsideContent == null) {
        break missingId;
      }

      id = R.id.imgLead;
      ImageView imgLead = rootView.findViewById(id);
      if (imgLead == null) {
        break missingId;
      }

      id = R.id.imgTitleLeftElder;
      ImageView imgTitleLeftElder = rootView.findViewById(id);
      if (imgTitleLeftElder == null) {
        break missingId;
      }

      id = R.id.layoutLead;
      ConstraintLayout layoutLead = rootView.findViewById(id);
      if (layoutLead == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.main_content;
      TextView mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.svContent;
      DzhScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.table_content;
      NoScrollListView tableContent = rootView.findViewById(id);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCard1;
      TextView tvCard1 = rootView.findViewById(id);
      if (tvCard1 == null) {
        break missingId;
      }

      id = R.id.tvCard2;
      TextView tvCard2 = rootView.findViewById(id);
      if (tvCard2 == null) {
        break missingId;
      }

      id = R.id.tvDismiss;
      TextView tvDismiss = rootView.findViewById(id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast of rootView is the sole check on the
      // root's own type and throws ClassCastException if it is not a RelativeLayout.
      return new TorvetorDialogHomeElderSwitchBinding((RelativeLayout) rootView, bottom, bottomDivider,
          bottomStyle2, cancel, cancelStyle2, confirm, confirm1Style2, confirm2Style2, container,
          content, divider, divider1Style2, divider2Style2, flContent, flInsideContent, imgLead,
          imgTitleLeftElder, layoutLead, llContent, mainContent, svContent, tableContent, title,
          tvCard1, tvCard2, tvDismiss, tvSwitch);
    }
    // getResourceName turns the numeric id into its qualified name in package:id/entry form, so
    // the message names the layout id; for an id it cannot resolve it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get either a binding with every field set or an exception, never a partly
    // filled object or null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
