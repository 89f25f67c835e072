/*
 * Lets activity subclasses register advert callbacks with one AdvertManager, which is created on
 * first use. After the base class handles pause, resume and destroy, each event is passed on to
 * that manager. If no advert is ever attached, the manager stays null and these lifecycle hooks do
 * nothing extra.
 */
package com.android.dazhihui.ui.screen;

import android.os.Bundle;

import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.widget.adv.AdvertManager;
import com.android.dazhihui.ui.widget.adv.IAdvert;

public class AdvertBaseActivity<P extends BasePresenter> extends com.android.dazhihui.ui.screen.BaseActivity<P> {
  public AdvertManager advertController;

  /**
   * 添加广告回调接口
   * @param callback 广告回调接口
   */
  public void attachAdvert(final IAdvert callback) {
    // The manager is created lazily, so screens without adverts never allocate one.
    if (advertController == null) {
      advertController = new AdvertManager();
    }
    advertController.addAdvert(callback);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (advertController != null) {
      advertController.advertOnDestroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (advertController != null) {
      advertController.advertOnPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (advertController != null) {
      advertController.advertOnResume();
    }
  }

  @Override
  public void init(final Bundle savedInstanceState) {

  }
}
