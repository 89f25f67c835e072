/*
 * Builds and holds typed references to the views of the torvetor_activity_max911 layout, whose
 * root is a ScrollView. The two inflate methods create the view tree and then pass its root to
 * bind. bind looks up each required child by id in a fixed order and gives up at the first id it
 * cannot find. If every lookup succeeds, bind hands all the views to the private constructor,
 * which stores them in final fields. If one is missing, bind throws an exception naming that
 * resource. getRoot returns the stored root so the caller can install it, for example as an
 * activity's content view.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;

/**
 * Holds a typed reference to every view with an id in torvetor_activity_max911, so callers avoid
 * repeated findViewById calls and casts. Instances come only from bind() or inflate(), which means
 * every field is set once and is never null afterwards.
 */
public final class TorvetorActivityMax911Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ScrollView because bind casts the
   * root to that class before calling the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Eight Button fields follow, one per button id in the layout. Each field name is the camelCase
   * form of its id. The binding only holds the references; any click handling must be attached by
   * whoever owns the binding.
   */
  @NonNull
  public final Button btnCrashInfoUpload;

  @NonNull
  public final Button btnKillApp;

  @NonNull
  public final Button btnResetDelegateAddr;

  @NonNull
  public final Button btnResetMarketAddr;

  @NonNull
  public final Button btnReviseDelegateAddr;

  @NonNull
  public final Button btnReviseMarketAddr;

  @NonNull
  public final Button btnTradeLoginConsuming;

  @NonNull
  public final Button btnWebviewTest;

  /**
   * Three EditText fields follow. The binding keeps no copy of their text, so callers read or
   * write the text through these views while the view tree is alive.
   */
  @NonNull
  public final EditText etCurrentDelegateAddr;

  @NonNull
  public final EditText etCurrentMarketAddr;

  @NonNull
  public final EditText etWebviewUrl;

  /**
   * The LinearLayout fields are containers from the layout. Each field name mirrors its id as
   * spelled in R.id, including llSzDispathAdds. Renaming one here without renaming the layout id
   * breaks the matching R.id reference in bind.
   */
  @NonNull
  public final LinearLayout llCommonJsonAddr;

  @NonNull
  public final LinearLayout llCurrentDispatchAddr;

  @NonNull
  public final LinearLayout llDefaultSmDispatchAdds;

  @NonNull
  public final LinearLayout llDelegateAddrs;

  @NonNull
  public final LinearLayout llDispatchAdds;

  @NonNull
  public final LinearLayout llDomain2IpDispatchAddr;

  @NonNull
  public final LinearLayout llHomepageJsonAddr;

  @NonNull
  public final LinearLayout llRegistrationId;

  @NonNull
  public final LinearLayout llSdkVersion;

  @NonNull
  public final LinearLayout llSmDispatchAdds;

  @NonNull
  public final LinearLayout llSmNsslAddr;

  @NonNull
  public final LinearLayout llSzDispathAdds;

  @NonNull
  public final LinearLayout llSzMarketAdds;

  @NonNull
  public final LinearLayout llXlauthAddr;

  /**
   * The only CheckBox in the binding. Its checked state lives in the view itself, not in this
   * class.
   */
  @NonNull
  public final CheckBox recordScreenOn;

  /**
   * Bound to the id screen_recording. The snake_case id appears as a camelCase field name, so
   * searching the code for the id text will not find this field.
   */
  @NonNull
  public final LinearLayout screenRecording;

  /**
   * Bound to the id named just tv in R.id, looked up the same way as every other field.
   */
  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCommonJsonAddr;

  /**
   * Some text fields are typed CustomTextView and others TextView. Each declared type must match
   * the class used for that id in the layout, because bind assigns findViewById results straight
   * into variables of these types.
   */
  @NonNull
  public final CustomTextView tvCurrentDelegateAddrName;

  @NonNull
  public final TextView tvCurrentDispatchAddr;

  @NonNull
  public final CustomTextView tvDebug;

  @NonNull
  public final TextView tvDefaultDispatchAdds;

  @NonNull
  public final CustomTextView tvDefaultDispatchAddsName;

  @NonNull
  public final TextView tvDefaultSmDispatchAdds;

  @NonNull
  public final TextView tvDelegateAddrs;

  @NonNull
  public final CustomTextView tvDensity;

  @NonNull
  public final CustomTextView tvDeviceId;

  @NonNull
  public final TextView tvDispatchAdds;

  @NonNull
  public final TextView tvDomain2IpDispatchAddr;

  @NonNull
  public final TextView tvHomepageJsonAddr;

  @NonNull
  public final TextView tvMarketMenuJsonAddr;

  @NonNull
  public final TextView tvNewsMenuJsonAddr;

  @NonNull
  public final CustomTextView tvQsId;

  /**
   * Bound to the id tv_registrationId. The field name is the camelCase conversion of that id.
   */
  @NonNull
  public final CustomTextView tvRegistrationId;

  /**
   * Bound to the id tv_sdk_version. The underscores are dropped and the following letters
   * capitalised in the field name.
   */
  @NonNull
  public final CustomTextView tvSdkVersion;

  @NonNull
  public final TextView tvSmDispatchAdds;

  @NonNull
  public final CustomTextView tvSmNsslAddr;

  @NonNull
  public final CustomTextView tvSystemId;

  @NonNull
  public final TextView tvSzDispatchAdds;

  @NonNull
  public final TextView tvSzMarketAdds;

  @NonNull
  public final CustomTextView tvVersion;

  @NonNull
  public final CustomTextView tvVersionCode;

  @NonNull
  public final CustomTextView tvXlauthAddr;

  /**
   * Private, so instances come only from bind. The long parameter list must stay in the same order
   * as the argument list in bind. Many neighbouring parameters share a type, such as the run of
   * TextView and LinearLayout parameters, so swapping two of them would still compile but would
   * wire the wrong view to a field.
   */
  private TorvetorActivityMax911Binding(@NonNull ScrollView rootView, @NonNull Button btnCrashInfoUpload,
      @NonNull Button btnKillApp, @NonNull Button btnResetDelegateAddr,
      @NonNull Button btnResetMarketAddr, @NonNull Button btnReviseDelegateAddr,
      @NonNull Button btnReviseMarketAddr, @NonNull Button btnTradeLoginConsuming,
      @NonNull Button btnWebviewTest, @NonNull EditText etCurrentDelegateAddr,
      @NonNull EditText etCurrentMarketAddr, @NonNull EditText etWebviewUrl,
      @NonNull LinearLayout llCommonJsonAddr, @NonNull LinearLayout llCurrentDispatchAddr,
      @NonNull LinearLayout llDefaultSmDispatchAdds, @NonNull LinearLayout llDelegateAddrs,
      @NonNull LinearLayout llDispatchAdds, @NonNull LinearLayout llDomain2IpDispatchAddr,
      @NonNull LinearLayout llHomepageJsonAddr, @NonNull LinearLayout llRegistrationId,
      @NonNull LinearLayout llSdkVersion, @NonNull LinearLayout llSmDispatchAdds,
      @NonNull LinearLayout llSmNsslAddr, @NonNull LinearLayout llSzDispathAdds,
      @NonNull LinearLayout llSzMarketAdds, @NonNull LinearLayout llXlauthAddr,
      @NonNull CheckBox recordScreenOn, @NonNull LinearLayout screenRecording, @NonNull TextView tv,
      @NonNull TextView tvCommonJsonAddr, @NonNull CustomTextView tvCurrentDelegateAddrName,
      @NonNull TextView tvCurrentDispatchAddr, @NonNull CustomTextView tvDebug,
      @NonNull TextView tvDefaultDispatchAdds,
      @NonNull CustomTextView tvDefaultDispatchAddsName,
      @NonNull TextView tvDefaultSmDispatchAdds, @NonNull TextView tvDelegateAddrs,
      @NonNull CustomTextView tvDensity, @NonNull CustomTextView tvDeviceId,
      @NonNull TextView tvDispatchAdds, @NonNull TextView tvDomain2IpDispatchAddr,
      @NonNull TextView tvHomepageJsonAddr, @NonNull TextView tvMarketMenuJsonAddr,
      @NonNull TextView tvNewsMenuJsonAddr, @NonNull CustomTextView tvQsId,
      @NonNull CustomTextView tvRegistrationId, @NonNull CustomTextView tvSdkVersion,
      @NonNull TextView tvSmDispatchAdds, @NonNull CustomTextView tvSmNsslAddr,
      @NonNull CustomTextView tvSystemId, @NonNull TextView tvSzDispatchAdds,
      @NonNull TextView tvSzMarketAdds, @NonNull CustomTextView tvVersion,
      @NonNull CustomTextView tvVersionCode, @NonNull CustomTextView tvXlauthAddr) {
    // Every assignment copies a parameter into the final field of the same name. After the
    // constructor returns, no field of this binding can be pointed at a different view.
    this.rootView = rootView;
    this.btnCrashInfoUpload = btnCrashInfoUpload;
    this.btnKillApp = btnKillApp;
    this.btnResetDelegateAddr = btnResetDelegateAddr;
    this.btnResetMarketAddr = btnResetMarketAddr;
    this.btnReviseDelegateAddr = btnReviseDelegateAddr;
    this.btnReviseMarketAddr = btnReviseMarketAddr;
    this.btnTradeLoginConsuming = btnTradeLoginConsuming;
    this.btnWebviewTest = btnWebviewTest;
    this.etCurrentDelegateAddr = etCurrentDelegateAddr;
    this.etCurrentMarketAddr = etCurrentMarketAddr;
    this.etWebviewUrl = etWebviewUrl;
    this.llCommonJsonAddr = llCommonJsonAddr;
    this.llCurrentDispatchAddr = llCurrentDispatchAddr;
    this.llDefaultSmDispatchAdds = llDefaultSmDispatchAdds;
    this.llDelegateAddrs = llDelegateAddrs;
    this.llDispatchAdds = llDispatchAdds;
    this.llDomain2IpDispatchAddr = llDomain2IpDispatchAddr;
    this.llHomepageJsonAddr = llHomepageJsonAddr;
    this.llRegistrationId = llRegistrationId;
    this.llSdkVersion = llSdkVersion;
    this.llSmDispatchAdds = llSmDispatchAdds;
    this.llSmNsslAddr = llSmNsslAddr;
    this.llSzDispathAdds = llSzDispathAdds;
    this.llSzMarketAdds = llSzMarketAdds;
    this.llXlauthAddr = llXlauthAddr;
    this.recordScreenOn = recordScreenOn;
    this.screenRecording = screenRecording;
    this.tv = tv;
    this.tvCommonJsonAddr = tvCommonJsonAddr;
    this.tvCurrentDelegateAddrName = tvCurrentDelegateAddrName;
    this.tvCurrentDispatchAddr = tvCurrentDispatchAddr;
    this.tvDebug = tvDebug;
    this.tvDefaultDispatchAdds = tvDefaultDispatchAdds;
    this.tvDefaultDispatchAddsName = tvDefaultDispatchAddsName;
    this.tvDefaultSmDispatchAdds = tvDefaultSmDispatchAdds;
    this.tvDelegateAddrs = tvDelegateAddrs;
    this.tvDensity = tvDensity;
    this.tvDeviceId = tvDeviceId;
    this.tvDispatchAdds = tvDispatchAdds;
    this.tvDomain2IpDispatchAddr = tvDomain2IpDispatchAddr;
    this.tvHomepageJsonAddr = tvHomepageJsonAddr;
    this.tvMarketMenuJsonAddr = tvMarketMenuJsonAddr;
    this.tvNewsMenuJsonAddr = tvNewsMenuJsonAddr;
    this.tvQsId = tvQsId;
    this.tvRegistrationId = tvRegistrationId;
    this.tvSdkVersion = tvSdkVersion;
    this.tvSmDispatchAdds = tvSmDispatchAdds;
    this.tvSmNsslAddr = tvSmNsslAddr;
    this.tvSystemId = tvSystemId;
    this.tvSzDispatchAdds = tvSzDispatchAdds;
    this.tvSzMarketAdds = tvSzMarketAdds;
    this.tvVersion = tvVersion;
    this.tvVersionCode = tvVersionCode;
    this.tvXlauthAddr = tvXlauthAddr;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView. Callers can then use ScrollView methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attaching. Because
   * LayoutInflater gets no parent, the root's layout_ attributes are not turned into LayoutParams
   * until the root is later added to some container.
   */
  @NonNull
  public static TorvetorActivityMax911Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used to build the root's LayoutParams during inflation. The attachToParent flag
   * decides whether the new root is then also added to that parent.
   */
  @NonNull
  public static TorvetorActivityMax911Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With false, LayoutInflater returns the inflated root
    // itself, which bind needs, instead of returning the parent. The parent argument still
    // supplies matching LayoutParams when it is non-null.
    View root = inflater.inflate(R.layout.torvetor_activity_max911, parent, false);
    // Attaching is done by hand after inflation. Passing true here requires a non-null parent;
    // otherwise the addView call dereferences null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever way the root was obtained, all view lookup and validation happen in bind. A layout
    // missing an id therefore fails here, after the root may already have been added to the
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required child of an already inflated torvetor_activity_max911 tree by id.
   * findViewById searches rootView and all of its descendants. Each field's declared type must
   * match the view class in the layout, or the implicit cast on assignment fails at run time.
   */
  @NonNull
  public static TorvetorActivityMax911Binding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the resource id being searched. After a break it still
    // holds the id whose view was not found, and the code after the block uses it to name that
    // view.
    int id;
    // A labeled block stands in for early exits. The only normal way out of it is the return near
    // its end. Any break skips that return and falls through to building the error message and
    // throwing.
    missingId: {
      // The lookups run in field order, and only the first missing id is reported. For example, if
      // btnKillApp and tvDebug were both absent, the exception would name btnKillApp, and tvDebug
      // would never be searched.
      id = R.id.btnCrashInfoUpload;
      // findViewById is generic, so its result is cast to the variable's type implicitly. A view
      // of an incompatible class under this id raises ClassCastException here rather than taking
      // the missing-id path.
      Button btnCrashInfoUpload = rootView.findViewById(id);
      if (btnCrashInfoUpload == null) {
        break missingId;
      }

      id = R.id.btnKillApp;
      Button btnKillApp = rootView.findViewById(id);
      if (btnKillApp == null) {
        break missingId;
      }

      id = R.id.btnResetDelegateAddr;
      Button btnResetDelegateAddr = rootView.findViewById(id);
      if (btnResetDelegateAddr == null) {
        break missingId;
      }

      id = R.id.btnResetMarketAddr;
      Button btnResetMarketAddr = rootView.findViewById(id);
      if (btnResetMarketAddr == null) {
        break missingId;
      }

      id = R.id.btnReviseDelegateAddr;
      Button btnReviseDelegateAddr = rootView.findViewById(id);
      if (btnReviseDelegateAddr == null) {
        break missingId;
      }

      id = R.id.btnReviseMarketAddr;
      Button btnReviseMarketAddr = rootView.findViewById(id);
      if (btnReviseMarketAddr == null) {
        break missingId;
      }

      id = R.id.btnTradeLoginConsuming;
      Button btnTradeLoginConsuming = rootView.findViewById(id);
      if (btnTradeLoginConsuming == null) {
        break missingId;
      }

      id = R.id.btnWebviewTest;
      Button btnWebviewTest = rootView.findViewById(id);
      if (btnWebviewTest == null) {
        break missingId;
      }

      id = R.id.etCurrentDelegateAddr;
      EditText etCurrentDelegateAddr = rootView.findViewById(id);
      if (etCurrentDelegateAddr == null) {
        break missingId;
      }

      id = R.id.etCurrentMarketAddr;
      EditText etCurrentMarketAddr = rootView.findViewById(id);
      if (etCurrentMarketAddr == null) {
        break missingId;
      }

      id = R.id.etWebviewUrl;
      EditText etWebviewUrl = rootView.findViewById(id);
      if (etWebviewUrl == null) {
        break missingId;
      }

      id = R.id.llCommonJsonAddr;
      LinearLayout llCommonJsonAddr = rootView.findViewById(id);
      if (llCommonJsonAddr == null) {
        break missingId;
      }

      id = R.id.llCurrentDispatchAddr;
      LinearLayout llCurrentDispatchAddr = rootView.findViewById(id);
      if (llCurrentDispatchAddr == null) {
        break missingId;
      }

      id = R.id.llDefaultSmDispatchAdds;
      LinearLayout llDefaultSmDispatchAdds = rootView.findViewById(id);
      if (llDefaultSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llDelegateAddrs;
      LinearLayout llDelegateAddrs = rootView.findViewById(id);
      if (llDelegateAddrs == null) {
        break missingId;
      }

      id = R.id.llDispatchAdds;
      LinearLayout llDispatchAdds = rootView.findViewById(id);
      if (llDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llDomain2IpDispatchAddr;
      LinearLayout llDomain2IpDispatchAddr = rootView.findViewById(id);
      if (llDomain2IpDispatchAddr == null) {
        break missingId;
      }

      id = R.id.llHomepageJsonAddr;
      LinearLayout llHomepageJsonAddr = rootView.findViewById(id);
      if (llHomepageJsonAddr == null) {
        break missingId;
      }

      id = R.id.llRegistrationId;
      LinearLayout llRegistrationId = rootView.findViewById(id);
      if (llRegistrationId == null) {
        break missingId;
      }

      id = R.id.llSdkVersion;
      LinearLayout llSdkVersion = rootView.findViewById(id);
      if (llSdkVersion == null) {
        break missingId;
      }

      id = R.id.llSmDispatchAdds;
      LinearLayout llSmDispatchAdds = rootView.findViewById(id);
      if (llSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.llSmNsslAddr;
      LinearLayout llSmNsslAddr = rootView.findViewById(id);
      if (llSmNsslAddr == null) {
        break missingId;
      }

      id = R.id.llSzDispathAdds;
      LinearLayout llSzDispathAdds = rootView.findViewById(id);
      if (llSzDispathAdds == null) {
        break missingId;
      }

      id = R.id.llSzMarketAdds;
      LinearLayout llSzMarketAdds = rootView.findViewById(id);
      if (llSzMarketAdds == null) {
        break missingId;
      }

      id = R.id.llXlauthAddr;
      LinearLayout llXlauthAddr = rootView.findViewById(id);
      if (llXlauthAddr == null) {
        break missingId;
      }

      id = R.id.recordScreenOn;
      CheckBox recordScreenOn = rootView.findViewById(id);
      if (recordScreenOn == null) {
        break missingId;
      }

      // The layout id here uses snake_case while the local variable and field use camelCase. Both
      // spellings must be kept as they are.
      id = R.id.screen_recording;
      LinearLayout screenRecording = rootView.findViewById(id);
      if (screenRecording == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvCommonJsonAddr;
      TextView tvCommonJsonAddr = rootView.findViewById(id);
      if (tvCommonJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvCurrentDelegateAddrName;
      CustomTextView tvCurrentDelegateAddrName = rootView.findViewById(id);
      if (tvCurrentDelegateAddrName == null) {
        break missingId;
      }

      id = R.id.tvCurrentDispatchAddr;
      TextView tvCurrentDispatchAddr = rootView.findViewById(id);
      if (tvCurrentDispatchAddr == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      CustomTextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvDefaultDispatchAdds;
      TextView tvDefaultDispatchAdds = rootView.findViewById(id);
      if (tvDefaultDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDefaultDispatchAddsName;
      CustomTextView tvDefaultDispatchAddsName = rootView.findViewById(id);
      if (tvDefaultDispatchAddsName == null) {
        break missingId;
      }

      id = R.id.tvDefaultSmDispatchAdds;
      TextView tvDefaultSmDispatchAdds = rootView.findViewById(id);
      if (tvDefaultSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDelegateAddrs;
      TextView tvDelegateAddrs = rootView.findViewById(id);
      if (tvDelegateAddrs == null) {
        break missingId;
      }

      id = R.id.tvDensity;
      CustomTextView tvDensity = rootView.findViewById(id);
      if (tvDensity == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      CustomTextView tvDeviceId = rootView.findViewById(id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvDispatchAdds;
      TextView tvDispatchAdds = rootView.findViewById(id);
      if (tvDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvDomain2IpDispatchAddr;
      TextView tvDomain2IpDispatchAddr = rootView.findViewById(id);
      if (tvDomain2IpDispatchAddr == null) {
        break missingId;
      }

      id = R.id.tvHomepageJsonAddr;
      TextView tvHomepageJsonAddr = rootView.findViewById(id);
      if (tvHomepageJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvMarketMenuJsonAddr;
      TextView tvMarketMenuJsonAddr = rootView.findViewById(id);
      if (tvMarketMenuJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvNewsMenuJsonAddr;
      TextView tvNewsMenuJsonAddr = rootView.findViewById(id);
      if (tvNewsMenuJsonAddr == null) {
        break missingId;
      }

      id = R.id.tvQsId;
      CustomTextView tvQsId = rootView.findViewById(id);
      if (tvQsId == null) {
        break missingId;
      }

      // Like screen_recording, this id mixes an underscore with camelCase. The lookup uses the id
      // exactly as R.id spells it.
      id = R.id.tv_registrationId;
      CustomTextView tvRegistrationId = rootView.findViewById(id);
      if (tvRegistrationId == null) {
        break missingId;
      }

      // Looked up under tv_sdk_version and stored in the field tvSdkVersion.
      id = R.id.tv_sdk_version;
      CustomTextView tvSdkVersion = rootView.findViewById(id);
      if (tvSdkVersion == null) {
        break missingId;
      }

      id = R.id.tvSmDispatchAdds;
      TextView tvSmDispatchAdds = rootView.findViewById(id);
      if (tvSmDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvSmNsslAddr;
      CustomTextView tvSmNsslAddr = rootView.findViewById(id);
      if (tvSmNsslAddr == null) {
        break missingId;
      }

      id = R.id.tvSystemId;
      CustomTextView tvSystemId = rootView.findViewById(id);
      if (tvSystemId == null) {
        break missingId;
      }

      id = R.id.tvSzDispatchAdds;
      TextView tvSzDispatchAdds = rootView.findViewById(id);
      if (tvSzDispatchAdds == null) {
        break missingId;
      }

      id = R.id.tvSzMarketAdds;
      TextView tvSzMarketAdds = rootView.findViewById(id);
      if (tvSzMarketAdds == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      CustomTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      CustomTextView tvVersionCode = rootView.findViewById(id);
      if (tvVersionCode == null) {
        break missingId;
      }

      // Last lookup in the chain. Reaching the return below means every required id was found.
      id = R.id.tvXlauthAddr;
      CustomTextView tvXlauthAddr = rootView.findViewById(id);
      if (tvXlauthAddr == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all children are found. A layout whose root is
      // not a ScrollView would throw ClassCastException at this point, not the missing-view
      // exception.
      return new TorvetorActivityMax911Binding((ScrollView) rootView, btnCrashInfoUpload, btnKillApp,
          btnResetDelegateAddr, btnResetMarketAddr, btnReviseDelegateAddr, btnReviseMarketAddr,
          btnTradeLoginConsuming, btnWebviewTest, etCurrentDelegateAddr, etCurrentMarketAddr,
          etWebviewUrl, llCommonJsonAddr, llCurrentDispatchAddr, llDefaultSmDispatchAdds,
          llDelegateAddrs, llDispatchAdds, llDomain2IpDispatchAddr, llHomepageJsonAddr,
          llRegistrationId, llSdkVersion, llSmDispatchAdds, llSmNsslAddr, llSzDispathAdds,
          llSzMarketAdds, llXlauthAddr, recordScreenOn, screenRecording, tv, tvCommonJsonAddr,
          tvCurrentDelegateAddrName, tvCurrentDispatchAddr, tvDebug, tvDefaultDispatchAdds,
          tvDefaultDispatchAddsName, tvDefaultSmDispatchAdds, tvDelegateAddrs, tvDensity,
          tvDeviceId, tvDispatchAdds, tvDomain2IpDispatchAddr, tvHomepageJsonAddr,
          tvMarketMenuJsonAddr, tvNewsMenuJsonAddr, tvQsId, tvRegistrationId, tvSdkVersion,
          tvSmDispatchAdds, tvSmNsslAddr, tvSystemId, tvSzDispatchAdds, tvSzMarketAdds, tvVersion,
          tvVersionCode, tvXlauthAddr);
    }
    // Reached only through a break, so id holds a resource id that exists in R but has no matching
    // view under rootView. getResourceName returns the full package:type/entry name, such as
    // com.android.dazhihui:id/tvDebug, which makes the message name the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as an unchecked NullPointerException carrying the
    // resource name. Callers of bind and inflate get no partial binding: either every field is
    // set, or an exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
