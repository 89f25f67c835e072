/*
 * Shows a full-screen dialog whose title, mode and content come from the launching intent: type
 * "0" shows plain text in a scroll view, and type "1" loads a URL in a web view. When the "dtqxxy"
 * extra is set, the dialog acts as a permission notice. Back is ignored, and confirm records
 * acceptance, may ask for READ_PHONE_STATE through PermissionUtil, then initialises the
 * application and starts its launcher entry through RedirectService. PermissionUtil gets this
 * activity as its callback, and onGranted, onDenied and onRequestCancled each end the activity.
 */
package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.List;

public class FullScreenDialogActivity
    extends Activity
    implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener,
        PermissionUtil.PermissionCallback {
  private Button cancel;
  private String contentText;
  private TextView content;
  private ScrollView content_sv;
  private Button confirm;
  private String encodeType;
  private PermissionUtil mPermissionUtil;
  private String title;
  private String type;
  private String url;
  private MyWebVeiw myWebVeiw;
  private boolean mPermissionAgreement = false;
  private DzhHeader mTitleView;

  public void getTitle(DzhHeader headerView) {
    this.mTitleView = headerView;
  }

  public void onBackPressed() {
    // In notice mode back does nothing, so the user can leave only through confirm or cancel.
    if (!this.mPermissionAgreement) {
      super.onBackPressed();
    }
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.browser_dialog_layout);
    // findViews must run first because initData and registListeners dereference the views it looks
    // up.
    findViews();
    initData();
    registListeners();
  }

  private void findViews() {
    this.mTitleView = (DzhHeader) findViewById(R.id.addTitle);
    this.myWebVeiw = (MyWebVeiw) findViewById(R.id.webview);
    this.myWebVeiw.setWebViewLoadListener(
        new MyWebVeiw.WebViewLoadListener() {
          public void onReceivedTitle(WebView webView, String titileStr) {
            if (titileStr == null
                || TextUtils.isEmpty(titileStr)
                || titileStr.startsWith("http://")
                || titileStr.startsWith("https://")) {
              FullScreenDialogActivity.this.mTitleView.setTitle(
                  FullScreenDialogActivity.this.title);
              return;
            }
            FullScreenDialogActivity.this.mTitleView.setTitle(titileStr);
            FullScreenDialogActivity.this.title = titileStr;
          }
        });
    this.content_sv = (ScrollView) findViewById(R.id.content_sv);
    this.content = (TextView) findViewById(R.id.content);
    this.confirm = (Button) findViewById(R.id.confirm);
    this.cancel = (Button) findViewById(R.id.cancel);
  }

  private void initData() {
    // With no extras every field stays null: the header is hidden and, because type is empty,
    // neither content view's visibility is changed.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Defaults apply only when a key is absent, so a missing type means text mode.
      this.type = bundle.getString("type", "0");
      this.title = bundle.getString("title", "");
      this.url = bundle.getString("nexturl", "");
      this.mPermissionAgreement = bundle.getBoolean("dtqxxy", false);
      this.contentText = bundle.getString("content", "");
      this.encodeType = bundle.getString("encode_type");
    }
    if (TextUtils.isEmpty(this.title)) {
      this.mTitleView.setVisibility(View.GONE);
    } else {
      this.mTitleView.create(this, this);
      this.mTitleView.setVisibility(View.VISIBLE);
      this.mTitleView.changeLookFace();
    }
    if (!TextUtils.isEmpty(this.encodeType)) {
      // Set before loadUrl below so the page is decoded with the requested charset.
      this.myWebVeiw.getSettings().setDefaultTextEncodingName(this.encodeType);
    }
    // Type values other than "0" and "1" leave both views as the layout declares them.
    if (!TextUtils.isEmpty(this.type)) {
      if (this.type.equals("0")) {
        this.myWebVeiw.setVisibility(View.GONE);
        this.content_sv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.contentText)) {
          this.content.setText(this.contentText);
        }
      } else if (this.type.equals("1")) {
        this.content_sv.setVisibility(View.GONE);
        this.myWebVeiw.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.url)) {
          this.myWebVeiw.loadUrl(this.url);
        }
      }
    }
    if (this.mPermissionAgreement) {
      this.confirm.setBackgroundColor(-956893);
      this.confirm.setText("好的，我知道了");
      this.confirm.setTextColor(getResources().getColor(R.color.white_color));
    }
  }

  private void registListeners() {
    this.confirm.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            if (FullScreenDialogActivity.this.mPermissionAgreement) {
              // Acceptance is saved before any permission prompt, so it is kept even if the prompt
              // is later cancelled.
              SharedPreferencesUtil.getInstance(FullScreenDialogActivity.this)
                  .saveBoolean2("KEY_SHAREDPREFERENCES_DTQXSM", true);
              // The phone-state prompt appears only when the private agreement has been accepted
              // and the flag is not 8618; otherwise the app initialises and restarts at once.
              if (MarketDataBase.getInstance().isPrivateAgreementAgreed()
                  && DzhConstCustom.getFlag() != 8618) {
                String[] permissions =
                    new String[] {"android.permission.READ_PHONE_STATE"};
                FullScreenDialogActivity.this.mPermissionUtil =
                    new PermissionUtil(
                        FullScreenDialogActivity.this,
                        permissions,
                        FullScreenDialogActivity.this);
                FullScreenDialogActivity.this.mPermissionUtil.check();
                return;
              }
              DzhApplication.getAppInstance().init();
              FullScreenDialogActivity.this.gotoInitScreen();
              return;
            }
            // Outside notice mode confirm just closes the dialog, the same as cancel.
            FullScreenDialogActivity.this.finish();
          }
        });
    this.cancel.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            FullScreenDialogActivity.this.finish();
          }
        });
  }

  /**
   * Returns false, so header clicks are not consumed here.
   */
  public boolean OnChildClick(View view) {
    return false;
  }

  public void createTitleObj(Context activity, DzhHeader.TitleObjects titleObjects) {
    titleObjects.style = 32;
    titleObjects.mTitle = this.title;
    titleObjects.mListener = this;
  }

  /**
   * Both arguments are ignored, and onDenied reuses this method, so startup goes on whether or not
   * the permission was granted.
   */
  public void onGranted(boolean isAllGranted, int requestCode) {
    DzhApplication.getAppInstance().init();
    gotoInitScreen();
  }

  private void gotoInitScreen() {
    RedirectService.getIntent(new RedirectServiceData(null, null, null, 0, 5029));
    // Reuses the launching intent, extras included, as a MAIN/LAUNCHER intent; RedirectService
    // turns it into the intent that is actually started.
    Intent intent = getIntent();
    if (intent == null) {
      intent = new Intent();
    }
    intent.setAction("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    startActivity(RedirectService.getIntent(new RedirectServiceData(this, intent, 1)));
    // Finishing removes the dialog, so back from the started screen does not return to it.
    finish();
  }

  public void onDenied(List<String> list) {
    onGranted(true, this.mPermissionUtil.requestPermissionCode);
  }

  public void onRequestStart() {}

  /**
   * Cancelling the prompt closes the dialog without initialising the application.
   */
  public void onRequestCancled() {
    finish();
  }

  public void onRequestPermissionsResult(
          int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (this.mPermissionUtil == null) {
      // Recreated while the prompt was open: continue startup as for a grant or denial.
      onGranted(true, requestCode);
      return;
    }
    this.mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
