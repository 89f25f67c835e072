/*
 * Holds typed references to the views of the layout torvetor_activity_news_detail, so callers do
 * not have to repeat lookups. An instance comes from inflate, which inflates that layout and
 * passes the new root to bind, or from calling bind on a root the caller already has. bind looks
 * up each required view by id and builds the binding only when all of them are found; otherwise it
 * throws and names the first missing id. The font switch panel gets its own nested binding, and
 * layoutContainer is the root view itself rather than a child.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.PageLoadTip;

public final class TorvetorActivityNewsDetailBinding implements ViewBinding {
  /**
   * getRoot returns this, and it is the same object as layoutContainer because bind casts the root
   * into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DzhHeader dzhMainHeader;

  @NonNull
  public final TextView headTitle;

  @NonNull
  public final ImageView imgFont;

  @NonNull
  public final ImageView imgTitleBack;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutElder;

  /**
   * Nested binding for the included panel, built by that binding's own bind from the view with id
   * layoutFontPop.
   */
  @NonNull
  public final TorvetorDialogNewsDialogFontSwitchBinding layoutFontPop;

  @NonNull
  public final ConstraintLayout layoutNormal;

  @NonNull
  public final TextView newsElderReadNum;

  @NonNull
  public final TextView newsElderTime;

  @NonNull
  public final TextView newsElderTitle;

  @NonNull
  public final TextView newsReadNum;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final PageLoadTip pageReload;

  @NonNull
  public final MyWebView webView;

  @NonNull
  public final MyWebView webViewElder;

  /**
   * Private, so instances come only from bind after every view was found; the constructor only
   * stores references and does no checks.
   */
  private TorvetorActivityNewsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhHeader dzhMainHeader, @NonNull TextView headTitle, @NonNull ImageView imgFont,
      @NonNull ImageView imgTitleBack, @NonNull ConstraintLayout layoutContainer,
      @NonNull ConstraintLayout layoutElder,
      @NonNull TorvetorDialogNewsDialogFontSwitchBinding layoutFontPop,
      @NonNull ConstraintLayout layoutNormal, @NonNull TextView newsElderReadNum,
      @NonNull TextView newsElderTime, @NonNull TextView newsElderTitle,
      @NonNull TextView newsReadNum, @NonNull TextView newsTime, @NonNull TextView newsTitle,
      @NonNull PageLoadTip pageReload, @NonNull MyWebView webView,
      @NonNull MyWebView webViewElder) {
    this.rootView = rootView;
    this.dzhMainHeader = dzhMainHeader;
    this.headTitle = headTitle;
    this.imgFont = imgFont;
    this.imgTitleBack = imgTitleBack;
    this.layoutContainer = layoutContainer;
    this.layoutElder = layoutElder;
    this.layoutFontPop = layoutFontPop;
    this.layoutNormal = layoutNormal;
    this.newsElderReadNum = newsElderReadNum;
    this.newsElderTime = newsElderTime;
    this.newsElderTitle = newsElderTitle;
    this.newsReadNum = newsReadNum;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
    this.pageReload = pageReload;
    this.webView = webView;
    this.webViewElder = webViewElder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvetorActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce LayoutParams
    // from, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutParams be built from the root's layout attributes, while false
    // makes the inflater return the new root itself; with true it would return the parent, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.torvetor_activity_news_detail, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvetorActivityNewsDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: any break skips the return below and falls through to the exception, with id
    // still holding the view that failed. For example, if headTitle is absent, dzhMainHeader is
    // found, id becomes R.id.headTitle, the break fires, and no later views are searched.
    missingId: {
      id = R.id.dzhMainHeader;
      DzhHeader dzhMainHeader = rootView.findViewById(id);
      if (dzhMainHeader == null) {
        break missingId;
      }

      id = R.id.headTitle;
      TextView headTitle = rootView.findViewById(id);
      if (headTitle == null) {
        break missingId;
      }

      id = R.id.imgFont;
      ImageView imgFont = rootView.findViewById(id);
      if (imgFont == null) {
        break missingId;
      }

      id = R.id.imgTitleBack;
      ImageView imgTitleBack = rootView.findViewById(id);
      if (imgTitleBack == null) {
        break missingId;
      }

      // There is no lookup here: layoutContainer is the root itself, so this cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutFontPop;
      View layoutFontPop = rootView.findViewById(id);
      if (layoutFontPop == null) {
        break missingId;
      }
      // The nested binding is created only after the panel view itself has been found.
      TorvetorDialogNewsDialogFontSwitchBinding binding_layoutFontPop = TorvetorDialogNewsDialogFontSwitchBinding.bind(layoutFontPop);

      id = R.id.layoutNormal;
      ConstraintLayout layoutNormal = rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.newsElderReadNum;
      TextView newsElderReadNum = rootView.findViewById(id);
      if (newsElderReadNum == null) {
        break missingId;
      }

      id = R.id.newsElderTime;
      TextView newsElderTime = rootView.findViewById(id);
      if (newsElderTime == null) {
        break missingId;
      }

      id = R.id.newsElderTitle;
      TextView newsElderTitle = rootView.findViewById(id);
      if (newsElderTitle == null) {
        break missingId;
      }

      id = R.id.newsReadNum;
      TextView newsReadNum = rootView.findViewById(id);
      if (newsReadNum == null) {
        break missingId;
      }

      id = R.id.newsTime;
      TextView newsTime = rootView.findViewById(id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.pageReload;
      PageLoadTip pageReload = rootView.findViewById(id);
      if (pageReload == null) {
        break missingId;
      }

      id = R.id.webView;
      MyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The normal and elder variants are each required here, like layoutNormal and layoutElder,
      // so the layout must contain both web views.
      id = R.id.webViewElder;
      MyWebView webViewElder = rootView.findViewById(id);
      if (webViewElder == null) {
        break missingId;
      }

      return new TorvetorActivityNewsDetailBinding((ConstraintLayout) rootView, dzhMainHeader,
          headTitle, imgFont, imgTitleBack, layoutContainer, layoutElder, binding_layoutFontPop,
          layoutNormal, newsElderReadNum, newsElderTime, newsElderTitle, newsReadNum, newsTime,
          newsTitle, pageReload, webView, webViewElder);
    }
    // getResourceName turns the failed numeric id into its full package:type/name form for the
    // message, for example one ending in id/newsTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any of these views fails here at bind time, not later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
