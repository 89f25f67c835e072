package com.android.dazhihui.ui.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.PermissionUtil;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.support.skinmanage.QMUISkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments (tab pages and their sub pages). A fragment with a layout id gets
 * its root view (mRootView) inflated by onCreateView. Hosts that switch pages by hiding and showing
 * them call show() and beforeHidden(); both end in onFragmentChanged(hidden), and auto requests
 * run only while the page is shown and resumed. Requests go out through mRequestAdapter and the
 * replies come back to handleResponse, handleTimeout and netException. Skin and font changes
 * arrive through changeLookFace and changeDzhFont.
 */
public class BaseFragment<P extends IPresenter> extends Fragment implements IRequestListener, IView {

  public LookFace mLookFace;
  public View mRootView;
  public Bundle mBundle;
  public PermissionUtil permissionUtil;
  public RequestAdapter mRequestAdapter = new DefaultRequestAdapter(this);
  public P presenter;

  private boolean mFragmentShow;
  /** How often the page was shown (a page may show itself when its view is made). */
  private int mShowCount;
  private final List<QMUISkinManager.OnSkinChangeListener> mSkinChangeListeners = new ArrayList<>();
  /** The page was shown before it was added; onStart runs onFragmentChanged(false) then. */
  private boolean mChangePending;
  /** The view the face was applied to: a view made anew gets the face when the page comes up. */
  private View mFacedView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLookFace = SettingManager.getInstance().getLookFace();
    presenter = getPresenter();
    if (presenter != null) {
      presenter.attachView(this);
      getLifecycle().addObserver(presenter);
    }
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    int layoutId = getLayoutId();
    if (layoutId != 0) {
      mRootView = inflater.inflate(layoutId, container, false);
      return mRootView;
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (supportSkinChange() && getContext() != null) {
      QMUISkinManager.defaultInstance(getContext()).dispatch(view);
    }
  }

  /** The layout onCreateView inflates into mRootView; 0 for fragments that build their own view. */
  public int getLayoutId() {
    return 0;
  }

  public P getPresenter() {
    return null;
  }

  public boolean supportSkinChange() {
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (mChangePending && mFragmentShow) {
      mChangePending = false;
      onFragmentChanged(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isHidden()) {
      mFragmentShow = true;
      LookFace current = SettingManager.getInstance().getLookFace();
      if (current != null && (current != mLookFace || mFacedView != getView())) {
        mFacedView = getView();
        changeLookFace(current);
      }
      if (getUserVisibleHint()) {
        mRequestAdapter.startAutoRequestPeriod();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mRequestAdapter.stop();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  /**
   * Listens for skin switches while this page lives; the listeners are dropped in onDestroy. Call
   * it once the fragment is attached.
   */
  public void registerSkinChangeListener(QMUISkinManager.OnSkinChangeListener listener) {
    mSkinChangeListeners.add(listener);
    QMUISkinManager.defaultInstance(requireContext()).addSkinChangeListener(listener);
  }

  @Override
  public void onDestroy() {
    if (!mSkinChangeListeners.isEmpty() && getContext() != null) {
      QMUISkinManager manager = QMUISkinManager.defaultInstance(getContext());
      for (QMUISkinManager.OnSkinChangeListener listener : mSkinChangeListeners) {
        manager.removeSkinChangeListener(listener);
      }
    }
    mSkinChangeListeners.clear();
    // The page is gone: answers, timeouts and errors of the requests it sent are dropped, and its
    // presenter (one the page made itself too) lets go of it.
    mRequestAdapter.destory();
    if (presenter != null) {
      presenter.detachView();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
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
  public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (permissionUtil != null) {
      permissionUtil.onActivityResult(requestCode, resultCode, data);
    }
  }

  // ---- page switching ----

  /** Called by the host when it shows this page again. */
  public void show() {
    mShowCount++;
    mFragmentShow = true;
    LookFace current = SettingManager.getInstance().getLookFace();
    if (current != null && getView() != null && (current != mLookFace || mFacedView != getView())) {
      mFacedView = getView();
      changeLookFace(current);
    }
    fragmentChanged(false);
  }

  public int getShowCount() {
    return mShowCount;
  }

  /** Called by the host before it hides this page. */
  public void beforeHidden() {
    mFragmentShow = false;
    fragmentChanged(true);
  }

  public void fragmentChanged(boolean hidden) {
    // A page that its host shows before the transaction adding it has run is not created yet
    // (no presenter, no view); it runs the change once it is started (onStart), if still shown.
    mChangePending = !hidden && !isAdded();
    if (!isAdded()) {
      return;
    }
    onFragmentChanged(hidden);
  }

  /** The page was hidden or shown: auto requests stop while it is hidden. */
  public void onFragmentChanged(boolean hidden) {
    if (hidden) {
      mRequestAdapter.stop();
    } else if (isResumed()) {
      mRequestAdapter.startAutoRequestPeriod();
    }
  }

  /** Whether the page is the one the user sees (shown, and its parent page too). */
  public boolean isFragmentIsShow() {
    if (!mFragmentShow || !isAdded() || !getUserVisibleHint()) {
      return false;
    }
    Fragment parent = getParentFragment();
    if (parent instanceof BaseFragment) {
      return ((BaseFragment) parent).isFragmentIsShow();
    }
    return parent == null || !parent.isHidden();
  }

  /** The bottom tab of the main screen changed from one tab to another. */
  public void onMainBtmTabChange(int fromIndex, int toIndex, BaseFragment<? extends IPresenter> currentFragment) {
  }

  /** Selects a sub page; pages with tabs override it. */
  public void setSubFragmentIndex(int index) {
  }

  public void setSubFragmentIndex(int index, int secondIndex) {
    setSubFragmentIndex(index);
  }

  /** Reloads the page's data. */
  public void refresh() {
  }

  /** A pull-to-refresh of the host reached this page. */
  public void onPulledrefresh(boolean headerOrFooter) {
    refresh();
  }

  /** The view the host's pull-to-refresh follows. */
  public View getScroolView() {
    return getView();
  }

  /** Loads the next page of a paged list. */
  public void loadMoreData() {
  }

  /**
   * Back was pressed while this page is in front: a page on its manager's back stack is popped,
   * otherwise the screen closes.
   */
  public void onBackPressed() {
    if (!isAdded()) {
      return;
    }
    androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
    if (fm.getBackStackEntryCount() > 0) {
      fm.popBackStack();
    } else if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /** The trade account logged out; trade pages fall back to their logged-out view. */
  public void hasLoginOut() {
  }

  // ---- skin and font ----

  public void changeLookFace(LookFace lookFace) {
    if (lookFace != null) {
      mLookFace = lookFace;
    }
  }

  public void changeStatusBar(LookFace lookFace) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).changeStatusBar(lookFace);
    }
  }

  /** Takes the skin from the settings and applies it. */
  public void setLookFace() {
    mLookFace = SettingManager.getInstance().getLookFace();
    // Before its view exists (e.g. from the host's onCreate) the fragment only keeps the skin.
    if (getView() != null) {
      changeLookFace(mLookFace);
    }
  }

  /** The font size setting changed. */
  public void changeDzhFont() {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTypeFaceChange(TypeFaceEvent event) {
  }

  // ---- bundle ----

  public Bundle getBundle() {
    return mBundle != null ? mBundle : getArguments();
  }

  public void setBundle(Bundle bundle) {
    mBundle = bundle;
  }

  // ---- requests ----

  public void sendRequest(IRequest request) {
    mRequestAdapter.sendRequest(request);
  }

  /** Sends the request, with the host's loading dialog up until its reply when showProgress is set. */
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

  public void setAutoRequest(IRequest request) {
    mRequestAdapter.setAutoRequest(request);
  }

  public void setAutoRequestPeriod(long period) {
    mRequestAdapter.setAutoRequestPeriod(period);
  }

  public void startAutoRequestPeriod() {
    mRequestAdapter.startAutoRequestPeriod();
  }

  public void clearRequest() {
    mRequestAdapter.clearRequest();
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

  // ---- dialogs and messages (through the host screen) ----

  public void showShortToast(String msg) {
    if (msg != null && getContext() != null) {
      Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
  }

  public void showShortToast(int resId) {
    if (getContext() != null) {
      showShortToast(getString(resId));
    }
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
    promptTrade(null, msg, getString(R.string.confirm), null, null, null, null);
  }

  @Override
  public void showLoading() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showLoading();
    }
  }

  @Override
  public void showNoCancelLoading() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showNoCancelLoading();
    }
  }

  @Override
  public void hideLoading() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).hideLoading();
    }
  }

  @Override
  public void finish() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /** The default display of the window this fragment's activity shows in. */
  public Display getDisplay() {
    return requireActivity().getWindowManager().getDefaultDisplay();
  }

  /**
   * Shows the message dialog of {@link BaseActivity#messageDialog} on the fragment's activity.
   */
  public void promptTrade(String title, String msg, String confirm, String cancel,
      BaseDialog.DialogListener confirmListener, BaseDialog.DialogListener cancelListener,
      BaseDialog.DialogListener cancelDialogListener) {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    BaseActivity.messageDialog(title, msg, confirm, cancel, confirmListener, cancelListener, cancelDialogListener).show(activity);
  }
}
