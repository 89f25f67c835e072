/*
 * Turns one inflated home page layout into an object whose final fields point straight at its
 * views. The usual path is inflate, which builds the view tree from
 * R.layout.torvetor_fragment_home_elder_page, then bind, which looks up every required id under
 * that root in a fixed order and then calls the private constructor. If any lookup returns null,
 * bind stops at once and throws a NullPointerException that names that id, so no half-filled
 * binding is ever returned. Each card id is bound in turn by the card binding class, and the root
 * view serves as both rootView and mainContent.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyWebView;
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * Holds typed references to the views of the torvetor_fragment_home_elder_page layout, so callers
 * need no findViewById calls or casts. Every field is set once in the constructor and is non-null
 * after a successful bind. The eight card fields each wrap one included card view in its own
 * TorvetorFragmentHomeElderCardviewBinding, so cards of the same layout stay apart by their id here.
 */
public final class TorvetorFragmentHomeElderPageBinding implements ViewBinding {
  /**
   * Same object as mainContent, since bind casts the root once for each of them; getRoot returns
   * this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnHotNewMore;

  @NonNull
  public final Button btnSelfNewsMore;

  /**
   * Built by passing only the cardBuy view to TorvetorFragmentHomeElderCardviewBinding.bind, so
   * this page binding holds the card wrapper and not the bare card view.
   */
  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardBuy;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardConvertBond;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardHoldStock;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardNewStock;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardNews;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardSelfStock;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardSell;

  @NonNull
  public final TorvetorFragmentHomeElderCardviewBinding cardStock;

  @NonNull
  public final ImageView imageHotNewsKey;

  @NonNull
  public final ImageView imageNotice;

  @NonNull
  public final ImageView imageSelfNewsKey;

  @NonNull
  public final ImageView imgTitleLeftElder;

  /**
   * The layout id is iv_head_bg, not a camel-case id like most fields here, so a rename in XML
   * must keep R.id.iv_head_bg in step with bind.
   */
  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final ConstraintLayout layoutHotNews;

  @NonNull
  public final ConstraintLayout layoutHotNewsStock1;

  @NonNull
  public final ConstraintLayout layoutHotNewsStock2;

  @NonNull
  public final ConstraintLayout layoutHotNewsStock3;

  @NonNull
  public final ConstraintLayout layoutNotice;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutSelfNews;

  @NonNull
  public final ConstraintLayout layoutSelfNewsStock1;

  @NonNull
  public final ConstraintLayout layoutSelfNewsStock2;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Never looked up by id: bind takes the root itself, so mainContent == getRoot() for every
   * instance and the layout root must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TextView tvHotNews1Source;

  @NonNull
  public final TextView tvHotNews1Time;

  @NonNull
  public final TextView tvHotNews1Title;

  @NonNull
  public final TextView tvHotNews2Source;

  @NonNull
  public final TextView tvHotNews2Time;

  @NonNull
  public final TextView tvHotNews2Title;

  @NonNull
  public final TextView tvHotNews3Source;

  @NonNull
  public final TextView tvHotNews3Time;

  @NonNull
  public final TextView tvHotNews3Title;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSearch;

  /**
   * Typed as AutoFitSingleTextView, not TextView; if the layout puts another view class under this
   * id, the assignment in bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AutoFitSingleTextView tvSelfNum1;

  @NonNull
  public final AutoFitSingleTextView tvSelfNum2;

  @NonNull
  public final AutoFitSingleTextView tvSelfStock1;

  @NonNull
  public final AutoFitSingleTextView tvSelfStock2;

  @NonNull
  public final TextView tvSelfTime1;

  @NonNull
  public final TextView tvSelfTime2;

  @NonNull
  public final TextView tvSelfTitle1;

  @NonNull
  public final TextView tvSelfTitle2;

  @NonNull
  public final TextView tvSelfType1;

  @NonNull
  public final TextView tvSelfType2;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final MyWebView webView;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has passed. Many neighbouring parameters share a type, so a swapped argument in bind would
   * still compile and would wire the wrong view to a field.
   */
  private TorvetorFragmentHomeElderPageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnHotNewMore, @NonNull Button btnSelfNewsMore,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardBuy,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardConvertBond,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardHoldStock,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardNewStock,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardNews,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardSelfStock,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardSell,
      @NonNull TorvetorFragmentHomeElderCardviewBinding cardStock, @NonNull ImageView imageHotNewsKey,
      @NonNull ImageView imageNotice, @NonNull ImageView imageSelfNewsKey,
      @NonNull ImageView imgTitleLeftElder, @NonNull ImageView ivHeadBg,
      @NonNull ConstraintLayout layoutHotNews, @NonNull ConstraintLayout layoutHotNewsStock1,
      @NonNull ConstraintLayout layoutHotNewsStock2,
      @NonNull ConstraintLayout layoutHotNewsStock3, @NonNull ConstraintLayout layoutNotice,
      @NonNull ConstraintLayout layoutSearch, @NonNull ConstraintLayout layoutSelfNews,
      @NonNull ConstraintLayout layoutSelfNewsStock1,
      @NonNull ConstraintLayout layoutSelfNewsStock2, @NonNull ConstraintLayout layoutTitle,
      @NonNull RelativeLayout mainContent, @NonNull TextView tvHotNews1Source,
      @NonNull TextView tvHotNews1Time, @NonNull TextView tvHotNews1Title,
      @NonNull TextView tvHotNews2Source, @NonNull TextView tvHotNews2Time,
      @NonNull TextView tvHotNews2Title, @NonNull TextView tvHotNews3Source,
      @NonNull TextView tvHotNews3Time, @NonNull TextView tvHotNews3Title,
      @NonNull TextView tvNotice, @NonNull TextView tvSearch,
      @NonNull AutoFitSingleTextView tvSelfNum1, @NonNull AutoFitSingleTextView tvSelfNum2,
      @NonNull AutoFitSingleTextView tvSelfStock1, @NonNull AutoFitSingleTextView tvSelfStock2,
      @NonNull TextView tvSelfTime1, @NonNull TextView tvSelfTime2,
      @NonNull TextView tvSelfTitle1, @NonNull TextView tvSelfTitle2,
      @NonNull TextView tvSelfType1, @NonNull TextView tvSelfType2, @NonNull TextView tvSwitch,
      @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.btnHotNewMore = btnHotNewMore;
    this.btnSelfNewsMore = btnSelfNewsMore;
    this.cardBuy = cardBuy;
    this.cardConvertBond = cardConvertBond;
    this.cardHoldStock = cardHoldStock;
    this.cardNewStock = cardNewStock;
    this.cardNews = cardNews;
    this.cardSelfStock = cardSelfStock;
    this.cardSell = cardSell;
    this.cardStock = cardStock;
    this.imageHotNewsKey = imageHotNewsKey;
    this.imageNotice = imageNotice;
    this.imageSelfNewsKey = imageSelfNewsKey;
    this.imgTitleLeftElder = imgTitleLeftElder;
    this.ivHeadBg = ivHeadBg;
    this.layoutHotNews = layoutHotNews;
    this.layoutHotNewsStock1 = layoutHotNewsStock1;
    this.layoutHotNewsStock2 = layoutHotNewsStock2;
    this.layoutHotNewsStock3 = layoutHotNewsStock3;
    this.layoutNotice = layoutNotice;
    this.layoutSearch = layoutSearch;
    this.layoutSelfNews = layoutSelfNews;
    this.layoutSelfNewsStock1 = layoutSelfNewsStock1;
    this.layoutSelfNewsStock2 = layoutSelfNewsStock2;
    this.layoutTitle = layoutTitle;
    this.mainContent = mainContent;
    this.tvHotNews1Source = tvHotNews1Source;
    this.tvHotNews1Time = tvHotNews1Time;
    this.tvHotNews1Title = tvHotNews1Title;
    this.tvHotNews2Source = tvHotNews2Source;
    this.tvHotNews2Time = tvHotNews2Time;
    this.tvHotNews2Title = tvHotNews2Title;
    this.tvHotNews3Source = tvHotNews3Source;
    this.tvHotNews3Time = tvHotNews3Time;
    this.tvHotNews3Title = tvHotNews3Title;
    this.tvNotice = tvNotice;
    this.tvSearch = tvSearch;
    this.tvSelfNum1 = tvSelfNum1;
    this.tvSelfNum2 = tvSelfNum2;
    this.tvSelfStock1 = tvSelfStock1;
    this.tvSelfStock2 = tvSelfStock2;
    this.tvSelfTime1 = tvSelfTime1;
    this.tvSelfTime2 = tvSelfTime2;
    this.tvSelfTitle1 = tvSelfTitle1;
    this.tvSelfTitle2 = tvSelfTitle2;
    this.tvSelfType1 = tvSelfType1;
    this.tvSelfType2 = tvSelfType2;
    this.tvSwitch = tvSwitch;
    this.webView = webView;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, which bind has already cast, so
   * callers can use RelativeLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * XML layout attributes are dropped until it is added somewhere.
   */
  @NonNull
  public static TorvetorFragmentHomeElderPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvetorFragmentHomeElderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the call returns the layout root and not the
    // parent; the parent is still passed so the root gets layout params fitting that container.
    View root = inflater.inflate(R.layout.torvetor_fragment_home_elder_page, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is already added, so if bind throws here the new view stays in the
    // parent.
    return bind(root);
  }

  /**
   * The root passed in must be a RelativeLayout, since bind casts it to one; the cast runs only
   * once the lookups up to layoutTitle have passed, so an earlier missing id gives the
   * missing-view error first.
   */
  @NonNull
  public static TorvetorFragmentHomeElderPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break from anywhere in this block jumps past the return to the error code below, with id
    // still holding the id whose lookup failed. For example, if layoutNotice is absent, the first
    // nineteen lookups pass and id ends as R.id.layoutNotice.
    missingId: {
      id = R.id.btnHotNewMore;
      // findViewById checks the root and then its descendants and returns the first view that
      // matches, so if an id is used twice in the tree only one of those views is bound.
      Button btnHotNewMore = rootView.findViewById(id);
      if (btnHotNewMore == null) {
        break missingId;
      }

      id = R.id.btnSelfNewsMore;
      Button btnSelfNewsMore = rootView.findViewById(id);
      if (btnSelfNewsMore == null) {
        break missingId;
      }

      id = R.id.cardBuy;
      // Looked up as a plain View because the field holds a card binding, not the view itself; a
      // missing card still fails here like any other id.
      View cardBuy = rootView.findViewById(id);
      if (cardBuy == null) {
        break missingId;
      }
      // The card binding is made right after its view is found, so by the time a later id is found
      // missing, earlier card bindings have been built and are then dropped.
      TorvetorFragmentHomeElderCardviewBinding binding_cardBuy = TorvetorFragmentHomeElderCardviewBinding.bind(cardBuy);

      id = R.id.cardConvertBond;
      View cardConvertBond = rootView.findViewById(id);
      if (cardConvertBond == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardConvertBond = TorvetorFragmentHomeElderCardviewBinding.bind(cardConvertBond);

      id = R.id.cardHoldStock;
      View cardHoldStock = rootView.findViewById(id);
      if (cardHoldStock == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardHoldStock = TorvetorFragmentHomeElderCardviewBinding.bind(cardHoldStock);

      id = R.id.cardNewStock;
      View cardNewStock = rootView.findViewById(id);
      if (cardNewStock == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardNewStock = TorvetorFragmentHomeElderCardviewBinding.bind(cardNewStock);

      id = R.id.cardNews;
      View cardNews = rootView.findViewById(id);
      if (cardNews == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardNews = TorvetorFragmentHomeElderCardviewBinding.bind(cardNews);

      id = R.id.cardSelfStock;
      View cardSelfStock = rootView.findViewById(id);
      if (cardSelfStock == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardSelfStock = TorvetorFragmentHomeElderCardviewBinding.bind(cardSelfStock);

      id = R.id.cardSell;
      View cardSell = rootView.findViewById(id);
      if (cardSell == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardSell = TorvetorFragmentHomeElderCardviewBinding.bind(cardSell);

      id = R.id.cardStock;
      View cardStock = rootView.findViewById(id);
      if (cardStock == null) {
        break missingId;
      }
      TorvetorFragmentHomeElderCardviewBinding binding_cardStock = TorvetorFragmentHomeElderCardviewBinding.bind(cardStock);

      id = R.id.imageHotNewsKey;
      ImageView imageHotNewsKey = rootView.findViewById(id);
      if (imageHotNewsKey == null) {
        break missingId;
      }

      id = R.id.imageNotice;
      ImageView imageNotice = rootView.findViewById(id);
      if (imageNotice == null) {
        break missingId;
      }

      id = R.id.imageSelfNewsKey;
      ImageView imageSelfNewsKey = rootView.findViewById(id);
      if (imageSelfNewsKey == null) {
        break missingId;
      }

      id = R.id.imgTitleLeftElder;
      ImageView imgTitleLeftElder = rootView.findViewById(id);
      if (imgTitleLeftElder == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.layoutHotNews;
      ConstraintLayout layoutHotNews = rootView.findViewById(id);
      if (layoutHotNews == null) {
        break missingId;
      }

      id = R.id.layoutHotNewsStock1;
      ConstraintLayout layoutHotNewsStock1 = rootView.findViewById(id);
      if (layoutHotNewsStock1 == null) {
        break missingId;
      }

      id = R.id.layoutHotNewsStock2;
      ConstraintLayout layoutHotNewsStock2 = rootView.findViewById(id);
      if (layoutHotNewsStock2 == null) {
        break missingId;
      }

      id = R.id.layoutHotNewsStock3;
      ConstraintLayout layoutHotNewsStock3 = rootView.findViewById(id);
      if (layoutHotNewsStock3 == null) {
        break missingId;
      }

      id = R.id.layoutNotice;
      ConstraintLayout layoutNotice = rootView.findViewById(id);
      if (layoutNotice == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSelfNews;
      ConstraintLayout layoutSelfNews = rootView.findViewById(id);
      if (layoutSelfNews == null) {
        break missingId;
      }

      id = R.id.layoutSelfNewsStock1;
      ConstraintLayout layoutSelfNewsStock1 = rootView.findViewById(id);
      if (layoutSelfNewsStock1 == null) {
        break missingId;
      }

      id = R.id.layoutSelfNewsStock2;
      ConstraintLayout layoutSelfNewsStock2 = rootView.findViewById(id);
      if (layoutSelfNewsStock2 == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      // No id is assigned before this line, so if the cast fails the error is a ClassCastException
      // and not the named missing-view exception.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.tvHotNews1Source;
      TextView tvHotNews1Source = rootView.findViewById(id);
      if (tvHotNews1Source == null) {
        break missingId;
      }

      id = R.id.tvHotNews1Time;
      TextView tvHotNews1Time = rootView.findViewById(id);
      if (tvHotNews1Time == null) {
        break missingId;
      }

      id = R.id.tvHotNews1Title;
      TextView tvHotNews1Title = rootView.findViewById(id);
      if (tvHotNews1Title == null) {
        break missingId;
      }

      id = R.id.tvHotNews2Source;
      TextView tvHotNews2Source = rootView.findViewById(id);
      if (tvHotNews2Source == null) {
        break missingId;
      }

      id = R.id.tvHotNews2Time;
      TextView tvHotNews2Time = rootView.findViewById(id);
      if (tvHotNews2Time == null) {
        break missingId;
      }

      id = R.id.tvHotNews2Title;
      TextView tvHotNews2Title = rootView.findViewById(id);
      if (tvHotNews2Title == null) {
        break missingId;
      }

      id = R.id.tvHotNews3Source;
      TextView tvHotNews3Source = rootView.findViewById(id);
      if (tvHotNews3Source == null) {
        break missingId;
      }

      id = R.id.tvHotNews3Time;
      TextView tvHotNews3Time = rootView.findViewById(id);
      if (tvHotNews3Time == null) {
        break missingId;
      }

      id = R.id.tvHotNews3Title;
      TextView tvHotNews3Title = rootView.findViewById(id);
      if (tvHotNews3Title == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSelfNum1;
      AutoFitSingleTextView tvSelfNum1 = rootView.findViewById(id);
      if (tvSelfNum1 == null) {
        break missingId;
      }

      id = R.id.tvSelfNum2;
      AutoFitSingleTextView tvSelfNum2 = rootView.findViewById(id);
      if (tvSelfNum2 == null) {
        break missingId;
      }

      id = R.id.tvSelfStock1;
      AutoFitSingleTextView tvSelfStock1 = rootView.findViewById(id);
      if (tvSelfStock1 == null) {
        break missingId;
      }

      id = R.id.tvSelfStock2;
      AutoFitSingleTextView tvSelfStock2 = rootView.findViewById(id);
      if (tvSelfStock2 == null) {
        break missingId;
      }

      id = R.id.tvSelfTime1;
      TextView tvSelfTime1 = rootView.findViewById(id);
      if (tvSelfTime1 == null) {
        break missingId;
      }

      id = R.id.tvSelfTime2;
      TextView tvSelfTime2 = rootView.findViewById(id);
      if (tvSelfTime2 == null) {
        break missingId;
      }

      id = R.id.tvSelfTitle1;
      TextView tvSelfTitle1 = rootView.findViewById(id);
      if (tvSelfTitle1 == null) {
        break missingId;
      }

      id = R.id.tvSelfTitle2;
      TextView tvSelfTitle2 = rootView.findViewById(id);
      if (tvSelfTitle2 == null) {
        break missingId;
      }

      id = R.id.tvSelfType1;
      TextView tvSelfType1 = rootView.findViewById(id);
      if (tvSelfType1 == null) {
        break missingId;
      }

      id = R.id.tvSelfType2;
      TextView tvSelfType2 = rootView.findViewById(id);
      if (tvSelfType2 == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.webView;
      MyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order one for one;
      // mainContent and the cast rootView are the same object passed twice.
      return new TorvetorFragmentHomeElderPageBinding((RelativeLayout) rootView, btnHotNewMore,
          btnSelfNewsMore, binding_cardBuy, binding_cardConvertBond, binding_cardHoldStock,
          binding_cardNewStock, binding_cardNews, binding_cardSelfStock, binding_cardSell,
          binding_cardStock, imageHotNewsKey, imageNotice, imageSelfNewsKey, imgTitleLeftElder,
          ivHeadBg, layoutHotNews, layoutHotNewsStock1, layoutHotNewsStock2, layoutHotNewsStock3,
          layoutNotice, layoutSearch, layoutSelfNews, layoutSelfNewsStock1, layoutSelfNewsStock2,
          layoutTitle, mainContent, tvHotNews1Source, tvHotNews1Time, tvHotNews1Title,
          tvHotNews2Source, tvHotNews2Time, tvHotNews2Title, tvHotNews3Source, tvHotNews3Time,
          tvHotNews3Title, tvNotice, tvSearch, tvSelfNum1, tvSelfNum2, tvSelfStock1, tvSelfStock2,
          tvSelfTime1, tvSelfTime2, tvSelfTitle1, tvSelfTitle2, tvSelfType1, tvSelfType2, tvSwitch,
          webView);
    }
    // Reached only through a break, so id is always the one that failed. getResourceName returns
    // the full "package:type/entry" form, and it throws Resources.NotFoundException if the id has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource entry, not the field, so the ID in a crash report must be
    // matched to the layout XML, for example iv_head_bg for ivHeadBg.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
