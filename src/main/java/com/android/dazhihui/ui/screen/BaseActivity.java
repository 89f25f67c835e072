package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.screen.dialog.DialogData;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.StatusBarUtil;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.support.skinmanage.QMUISkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate builds the presenter (getPresenter()), lets the screen build
 * itself in init(), then applies the current skin (changeLookFace, changeStatusBar). Requests go
 * out through the screen's RequestAdapter and their replies come back to handleResponse,
 * handleTimeout and netException; auto requests are paused while the screen is in the
 * background. The screen is known to PushManager while it lives, gets typeface events from the
 * EventBus, and re-skins itself when the skin was changed while it was away.
 */
public class BaseActivity<P extends IPresenter> extends AppCompatActivity
    implements IRequestListener, IView {

  public LookFace mLookFace;
  public Context mContext;
  public PermissionUtil permissionUtil;
  public RequestAdapter mRequestAdapter = new DefaultRequestAdapter(this);
  public P presenter;

  private Dialog mLoadingDialog;
  private boolean mShowInActivity = true;
  private OnTouchOrClickListener mTouchOrClickListener;
  private final List<QMUISkinManager.OnSkinChangeListener> mSkinChangeListeners = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    mLookFace = SettingManager.getInstance().getLookFace();
    PushManager.getInstance().addActivity(this);
    presenter = getPresenter();
    if (presenter != null) {
      presenter.attachView(this);
      getLifecycle().addObserver(presenter);
    }
    init(savedInstanceState);
    if (supportSkinChange()) {
      QMUISkinManager.defaultInstance(this).register(this);
    }
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Applies the skin once the screen is built: after onCreate, so that screens which build their
   * views in their own onCreate (after super.onCreate) have them when changeLookFace runs.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    changeLookFace(mLookFace);
    changeStatusBar(mLookFace);
  }

  /** Builds the screen; called from onCreate before the skin is applied. */
  public void init(Bundle savedInstanceState) {
  }

  /** The presenter of an MVP screen, made once in onCreate; null for other screens. */
  public P getPresenter() {
    return null;
  }

  /** Screens whose views follow QMUISkinManager skins return true. */
  public boolean supportSkinChange() {
    return false;
  }

  /** Screens with an elder (large-font) layout return true. */
  public boolean supportElder() {
    return false;
  }

  /** Applies a skin; screens restyle their views after calling super. */
  public void changeLookFace(LookFace lookFace) {
    if (lookFace != null) {
      mLookFace = lookFace;
    }
  }

  /** Colours the status bar like the header of the skin. */
  public void changeStatusBar(LookFace lookFace) {
    int color = getResources().getColor(lookFace == LookFace.BLACK
        ? R.color.theme_black_head_bg_color : R.color.theme_white_head_bg_color);
    StatusBarUtil.setColor(this, color, 0);
  }

  /** Takes the skin from the settings and applies it. */
  public void setLookFace() {
    mLookFace = SettingManager.getInstance().getLookFace();
    changeLookFace(mLookFace);
    changeStatusBar(mLookFace);
  }

  /** Measures the window; screens that keep window sizes override it. */
  public void windowInit() {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTypeFaceChange(TypeFaceEvent event) {
  }

  public void registerSkinChangeListener(QMUISkinManager.OnSkinChangeListener listener) {
    mSkinChangeListeners.add(listener);
    QMUISkinManager.defaultInstance(this).addSkinChangeListener(listener);
  }

  @Override
  public void onResume() {
    super.onResume();
    PushManager.getInstance().setCurrentActivity(this);
    LookFace current = SettingManager.getInstance().getLookFace();
    if (current != null && current != mLookFace) {
      setLookFace();
    }
    if (permissionUtil != null) {
      permissionUtil.checkOnResume();
    }
    mRequestAdapter.startAutoRequestPeriod();
  }

  @Override
  public void onPause() {
    super.onPause();
    mRequestAdapter.stop();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onDestroy() {
    mRequestAdapter.destory(); // answers, timeouts and errors that come later are dropped
    hideLoading();
    for (QMUISkinManager.OnSkinChangeListener listener : mSkinChangeListeners) {
      QMUISkinManager.defaultInstance(this).removeSkinChangeListener(listener);
    }
    mSkinChangeListeners.clear();
    if (supportSkinChange()) {
      QMUISkinManager.defaultInstance(this).unRegister(this);
    }
    EventBus.getDefault().unregister(this);
    PushManager.getInstance().removeActivity(this);
    if (PushManager.getInstance().getCurrentActivity() == this) {
      PushManager.getInstance().setCurrentActivity(null);
    }
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    onFinish();
  }

  /**
   * Called when the screen finishes. The last screen of the app (one opened from outside, such as
   * from a push message) opens the main screen, so leaving it lands on the home page; screens that
   * must not do that override it.
   */
  public void onFinish() {
    if (isTaskRoot() && !(this instanceof MainScreen)
        && PushManager.getInstance().getAllBaseActivity().size() <= 1) {
      startActivity(RedirectService.getIntent(
          new RedirectServiceData(this, new Intent(), RedirectService.SCREEN_MAIN)));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (permissionUtil != null) {
      permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (permissionUtil != null) {
      permissionUtil.onActivityResult(requestCode, resultCode, data);
    }
  }

  // ---- requests ----

  public void sendRequest(IRequest request) {
    mRequestAdapter.sendRequest(request);
  }

  /** Sends the request, with the loading dialog up until its reply when showProgress is set. */
  public void sendRequest(IRequest request, boolean showProgress) {
    if (showProgress) {
      showLoading();
    }
    mRequestAdapter.sendRequest(request);
  }

  public void registRequestListener(IRequest request) {
    mRequestAdapter.registRequestListener(request);
  }

  public void removeRequest(IRequest request) {
    mRequestAdapter.removeRequest(request);
  }

  /** The request resent every period while the screen is in front. */
  public void setAutoRequest(IRequest request) {
    mRequestAdapter.setAutoRequest(request);
  }

  public void setAutoRequestPeriod(long period) {
    mRequestAdapter.setAutoRequestPeriod(period);
  }

  @Override
  public void handleResponse(IRequest request, IResponse response) {
    hideLoading();
  }

  @Override
  public void handleTimeout(IRequest request) {
    hideLoading();
  }

  @Override
  public void netException(IRequest request, Exception exception) {
    hideLoading();
  }

  // ---- dialogs and messages ----

  public Dialog getLoadingDialog() {
    if (mLoadingDialog == null) {
      mLoadingDialog = CustomCircleProgress.createDialog(this, CustomCircleProgress.ProgressStyle.COMMON);
    }
    return mLoadingDialog;
  }

  public Dialog getDzhLoadingDialog() {
    return getLoadingDialog();
  }

  public void showShortToast(String msg) {
    if (msg != null && !isFinishing()) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
  }

  public void showShortToast(int resId) {
    showShortToast(getString(resId));
  }

  @Override
  public void showMsg(String msg) {
    showShortToast(msg);
  }

  @Override
  public void showMsg(int resId) {
    showShortToast(resId);
  }

  @Override
  public void displayDialog(String msg) {
    if (isFinishing()) {
      return;
    }
    BaseDialog dialog = new BaseDialog();
    dialog.setContent(msg);
    dialog.setConfirm(getString(R.string.confirm), null);
    dialog.show(this);
  }

  /** Shows the message dialog of {@link #messageDialog}. */
  public void promptTrade(String title, String msg, String confirm, String cancel,
      BaseDialog.DialogListener confirmListener, BaseDialog.DialogListener cancelListener,
      BaseDialog.DialogListener cancelDialogListener) {
    if (isFinishing()) {
      return;
    }
    messageDialog(title, msg, confirm, cancel, confirmListener, cancelListener, cancelDialogListener).show(this);
  }

  /**
   * A message dialog (the promptTrade of screens and fragments): a button for each non-empty
   * label, with its listener; cancelDialogListener runs when the dialog is cancelled with back.
   */
  public static BaseDialog messageDialog(String title, String msg, String confirm, String cancel,
      BaseDialog.DialogListener confirmListener, BaseDialog.DialogListener cancelListener,
      BaseDialog.DialogListener cancelDialogListener) {
    BaseDialog dialog = new BaseDialog();
    if (!TextUtils.isEmpty(title)) {
      dialog.setTitle(title);
    }
    dialog.setContent(msg);
    if (!TextUtils.isEmpty(confirm)) {
      dialog.setConfirm(confirm, confirmListener);
    }
    if (!TextUtils.isEmpty(cancel)) {
      dialog.setCancel(cancel, cancelListener);
    }
    if (cancelDialogListener != null) {
      dialog.setCancelListener(cancelDialogListener);
    }
    return dialog;
  }

  @Override
  public void showLoading() {
    Dialog dialog = getLoadingDialog();
    dialog.setCancelable(true);
    if (!isFinishing() && !dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void showNoCancelLoading() {
    Dialog dialog = getLoadingDialog();
    dialog.setCancelable(false);
    if (!isFinishing() && !dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void hideLoading() {
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * Shows a push message over this screen, unless setShowInActivity(false) turned that off;
   * confirm and cancel run the message's listeners.
   */
  public void showPushDialog(final DialogData data) {
    if (data == null || isFinishing() || !mShowInActivity) {
      return;
    }
    final BaseDialog dialog = new BaseDialog();
    dialog.setTitle(data.title);
    dialog.setContent(data.content);
    dialog.setConfirm(data.confirm != null ? data.confirm : getString(R.string.confirm),
        new BaseDialog.DialogListener() {
          @Override
          public void onListener() {
            if (data.confirmListener != null) {
              data.confirmListener.onClick(dialog.getConfirm());
            }
          }
        });
    dialog.setCancel(data.cancel != null ? data.cancel : getString(R.string.cancel),
        new BaseDialog.DialogListener() {
          @Override
          public void onListener() {
            if (data.cancelListener != null) {
              data.cancelListener.onClick(dialog.getCancel());
            }
          }
        });
    dialog.show(this);
  }

  // ---- helpers ----

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public Context getContext() {
    return this;
  }

  public View getLayoutView(int layoutId) {
    return LayoutInflater.from(this).inflate(layoutId, null);
  }

  public void startActivity(Class<?> cls) {
    startActivity(new Intent(this, cls));
  }

  public void startActivity(Class<?> cls, Bundle bundle) {
    Intent intent = new Intent(this, cls);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent);
  }

  /** Whether the screen may still show dialogs: not finishing, not destroyed, state not saved. */
  public boolean isStateEnable() {
    return !isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved();
  }

  /** Told of every touch on the screen (the trade screens restart their idle timer with it). */
  public interface OnTouchOrClickListener {
    void onTouchOrClick();
  }

  public void setTouchOrClickListener(OnTouchOrClickListener listener) {
    mTouchOrClickListener = listener;
  }

  public OnTouchOrClickListener getTouchOrClickListener() {
    return mTouchOrClickListener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (mTouchOrClickListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mTouchOrClickListener.onTouchOrClick();
    }
    return super.dispatchTouchEvent(ev);
  }

  public PermissionUtil getPermissionUtil() {
    return permissionUtil;
  }

  public void setPermissionUtil(PermissionUtil permissionUtil) {
    this.permissionUtil = permissionUtil;
  }

  /**
   * Whether push messages may pop up over this screen (MainScreen turns it off while its home tab,
   * which lists the messages itself, is up). showPushDialog shows nothing while it is off.
   */
  public void setShowInActivity(boolean showInActivity) {
    this.mShowInActivity = showInActivity;
  }
}
