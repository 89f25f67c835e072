/*
 * Wraps an inflated search-stock layout in an object that holds one typed reference for each view
 * ID the layout must contain. Callers either inflate the layout through inflate, which ends in
 * bind, or pass an already inflated root straight to bind. bind looks up each ID in turn under the
 * root and casts the result to the field's type. On the first ID that is absent, it throws with
 * that ID's resource name instead of returning a partly filled binding. The finished object only
 * stores references and never looks views up again.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.LabelMenu;
import com.android.dazhihui.ui.widget.MyKeyboardView;

/**
 * Holds typed references to every view in torvetor_activity_search_stock whose ID is bound here.
 * Every field is non-null once bind returns.
 */
public final class TorvetorActivitySearchStockBinding implements ViewBinding {
  /**
   * The view that bind was given; getRoot returns it, and it is the same object as
   * layoutContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DzhMainHeader dzhMainHeader;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editCodeElder;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageCancelElder;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imgTitleBack;

  /**
   * Found through the keyboard_view ID, whose name differs from this field's.
   */
  @NonNull
  public final MyKeyboardView keyboardView;

  @NonNull
  public final LabelMenu labelMenu;

  /**
   * Not found by ID: bind fills it by casting the root itself, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutElder;

  @NonNull
  public final ConstraintLayout layoutKeyboard;

  @NonNull
  public final ConstraintLayout layoutKeyboardTitle;

  @NonNull
  public final ConstraintLayout layoutNormal;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerElder;

  @NonNull
  public final TextView tvABC;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRecentStock;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchResult;

  /**
   * Kept as a plain View because bind does no cast on it, so any view class under that ID is
   * accepted.
   */
  @NonNull
  public final View viewKeyboardSpace;

  @NonNull
  public final View viewTitleBg;

  /**
   * Private, so instances come only from bind, after every view has been found; the constructor
   * just assigns fields.
   */
  private TorvetorActivitySearchStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhMainHeader dzhMainHeader, @NonNull EditText editCode,
      @NonNull EditText editCodeElder, @NonNull ImageView imageCancel,
      @NonNull ImageView imageCancelElder, @NonNull ImageView imageClose,
      @NonNull ImageView imageSearch, @NonNull ImageView imgTitleBack,
      @NonNull MyKeyboardView keyboardView, @NonNull LabelMenu labelMenu,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutElder,
      @NonNull ConstraintLayout layoutKeyboard, @NonNull ConstraintLayout layoutKeyboardTitle,
      @NonNull ConstraintLayout layoutNormal, @NonNull ConstraintLayout layoutSearch,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recyclerElder, @NonNull TextView tvABC,
      @NonNull TextView tvChinese, @NonNull TextView tvNum, @NonNull TextView tvRecentStock,
      @NonNull TextView tvSearch, @NonNull TextView tvSearchResult, @NonNull View viewKeyboardSpace,
      @NonNull View viewTitleBg) {
    this.rootView = rootView;
    this.dzhMainHeader = dzhMainHeader;
    this.editCode = editCode;
    this.editCodeElder = editCodeElder;
    this.imageCancel = imageCancel;
    this.imageCancelElder = imageCancelElder;
    this.imageClose = imageClose;
    this.imageSearch = imageSearch;
    this.imgTitleBack = imgTitleBack;
    this.keyboardView = keyboardView;
    this.labelMenu = labelMenu;
    this.layoutContainer = layoutContainer;
    this.layoutElder = layoutElder;
    this.layoutKeyboard = layoutKeyboard;
    this.layoutKeyboardTitle = layoutKeyboardTitle;
    this.layoutNormal = layoutNormal;
    this.layoutSearch = layoutSearch;
    this.recycler = recycler;
    this.recyclerElder = recyclerElder;
    this.tvABC = tvABC;
    this.tvChinese = tvChinese;
    this.tvNum = tvNum;
    this.tvRecentStock = tvRecentStock;
    this.tvSearch = tvSearch;
    this.tvSearchResult = tvSearchResult;
    this.viewKeyboardSpace = viewKeyboardSpace;
    this.viewTitleBg = viewTitleBg;
  }

  /**
   * Satisfies ViewBinding by returning the view bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no layout params from a parent, and the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TorvetorActivitySearchStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivitySearchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets the inflater use parent to build layout params for the
    // root. Attaching is left to the explicit addView below, so bind receives the inflated root
    // and not the parent.
    View root = inflater.inflate(R.layout.torvetor_activity_search_stock, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivitySearchStockBinding bind(@NonNull View rootView) {
    // Set before every lookup, so that when a lookup fails it still holds the missing ID for the
    // message built after the block.
    int id;
    // A labeled block used as a forward jump: any break skips the constructor call and lands on
    // the throw below, and the only normal exit is the return at its end.
    missingId: {
      id = R.id.dzhMainHeader;
      // findViewById searches the root and its descendants. A view of another class under this ID
      // throws ClassCastException here rather than taking the missing-ID path.
      DzhMainHeader dzhMainHeader = (DzhMainHeader) rootView.findViewById(id);
      if (dzhMainHeader == null) {
        break missingId;
      }

      id = R.id.editCode;
      EditText editCode = (EditText) rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editCodeElder;
      EditText editCodeElder = (EditText) rootView.findViewById(id);
      if (editCodeElder == null) {
        break missingId;
      }

      id = R.id.imageCancel;
      ImageView imageCancel = (ImageView) rootView.findViewById(id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.imageCancelElder;
      ImageView imageCancelElder = (ImageView) rootView.findViewById(id);
      if (imageCancelElder == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = (ImageView) rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = (ImageView) rootView.findViewById(id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.imgTitleBack;
      ImageView imgTitleBack = (ImageView) rootView.findViewById(id);
      if (imgTitleBack == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      MyKeyboardView keyboardView = (MyKeyboardView) rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.labelMenu;
      LabelMenu labelMenu = (LabelMenu) rootView.findViewById(id);
      if (labelMenu == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself must be a ConstraintLayout, or this cast
      // throws ClassCastException.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = (ConstraintLayout) rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      ConstraintLayout layoutKeyboard = (ConstraintLayout) rootView.findViewById(id);
      if (layoutKeyboard == null) {
        break missingId;
      }

      id = R.id.layoutKeyboardTitle;
      ConstraintLayout layoutKeyboardTitle = (ConstraintLayout) rootView.findViewById(id);
      if (layoutKeyboardTitle == null) {
        break missingId;
      }

      id = R.id.layoutNormal;
      ConstraintLayout layoutNormal = (ConstraintLayout) rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = (ConstraintLayout) rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerElder;
      RecyclerView recyclerElder = (RecyclerView) rootView.findViewById(id);
      if (recyclerElder == null) {
        break missingId;
      }

      id = R.id.tvABC;
      TextView tvABC = (TextView) rootView.findViewById(id);
      if (tvABC == null) {
        break missingId;
      }

      id = R.id.tvChinese;
      TextView tvChinese = (TextView) rootView.findViewById(id);
      if (tvChinese == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = (TextView) rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvRecentStock;
      TextView tvRecentStock = (TextView) rootView.findViewById(id);
      if (tvRecentStock == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = (TextView) rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchResult;
      TextView tvSearchResult = (TextView) rootView.findViewById(id);
      if (tvSearchResult == null) {
        break missingId;
      }

      id = R.id.viewKeyboardSpace;
      View viewKeyboardSpace = rootView.findViewById(id);
      if (viewKeyboardSpace == null) {
        break missingId;
      }

      id = R.id.viewTitleBg;
      View viewTitleBg = rootView.findViewById(id);
      if (viewTitleBg == null) {
        break missingId;
      }

      // Reached only if every lookup found a view; layoutContainer is passed twice, once as the
      // root and once for its own field.
      return new TorvetorActivitySearchStockBinding(layoutContainer, dzhMainHeader,
          editCode, editCodeElder, imageCancel, imageCancelElder, imageClose, imageSearch,
          imgTitleBack, keyboardView, labelMenu, layoutContainer, layoutElder, layoutKeyboard,
          layoutKeyboardTitle, layoutNormal, layoutSearch, recycler, recyclerElder, tvABC,
          tvChinese, tvNum, tvRecentStock, tvSearch, tvSearchResult, viewKeyboardSpace,
          viewTitleBg);
    }
    // Only the first absent ID is reported, since the block is left at the first failure. For
    // example, if editCode and tvNum are both missing, the message names only editCode, in
    // package:id/editCode form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch it see the same type as a null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
