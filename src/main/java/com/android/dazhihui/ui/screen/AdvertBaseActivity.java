package com.android.dazhihui.ui.screen;

import android.os.Bundle;

import c.app.core.mvp.presenter.BasePresenter;
import c.app.core.ui.feature.advert.AdvertCallback;
import c.app.core.ui.feature.advert.AdvertController;

public class AdvertBaseActivity<P extends BasePresenter> extends com.android.dazhihui.ui.screen.BaseActivity<P> {
  public AdvertController advertController;

  /**
   * 添加广告回调接口
   * @param callback 广告回调接口
   */
  public void attachAdvert(final AdvertCallback callback) {
    if (advertController == null) {
      advertController = new AdvertController();
    }
    advertController.add(callback);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (advertController != null) {
      advertController.destroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (advertController != null) {
      advertController.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (advertController != null) {
      advertController.resume();
    }
  }

  @Override
  public void init(final Bundle savedInstanceState) {

  }
}
