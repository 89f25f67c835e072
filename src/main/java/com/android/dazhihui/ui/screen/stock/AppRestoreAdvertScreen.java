/*
 * Shows a splash advert when the app is restored and closes itself after a timed delay. onCreate
 * takes the advert data from AdvertisementController. HY_DSY adverts are handed to AdvertLoader;
 * other adverts are picked by rotating through the list with a per-day counter kept in the showAd
 * preferences, then looked up in DzhLruCache or loaded through it. showAdvert renders the bytes as
 * a GIF or a bitmap, sets up click, skip and countdown handling, records the view, and sets
 * adDisplayMillis before reposting the weakly held ScreenFinishTask on adFlipper. onResume and the
 * end of showAdvert both reset that finish timer, so the one posted last decides when the screen
 * closes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import android.os.AsyncTask;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.storage.file.FileCacheManager;
import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.widget.adv.AdAction;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.LinkageJumpUtil;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.RTBAdvertResultVo;
import com.android.dazhihui.ui.widget.AutofitImageView;
import com.android.dazhihui.util.Functions;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppRestoreAdvertScreen extends Activity {
  public ViewFlipper adFlipper;	// 广告显示框
  public View skipNextView;	// “跳过”按钮
  public TextView skipTimeView;	// “跳过”前的倒计时

  public AutofitImageView adImageView;	// 大图广告显示控件

  public AdvertisementController advertRepository = AdvertisementController.getInstance();

  public boolean screenClosed = false;

  // 广告停留时间
  public static int adDisplayMillis = 3000;

  /**
   * Holds this screen only through a weak reference, so the pending delayed post does not keep a
   * finished screen alive.
   */
  public ScreenFinishTask finishTask = new ScreenFinishTask(this);

  /**
   * Seconds left on the skip timer, counted down once a second by the runnable posted in
   * showAdvert.
   */
  public int countdownSeconds;

  /**
   * Set only on the non-HY_DSY path in onCreate; it is attached to the view and click statistics
   * records and stays null otherwise.
   */
  public String currentImageUrl;

  // 持有页面弱引用的关闭页面任务
  public static class ScreenFinishTask implements Runnable {
    public WeakReference<AppRestoreAdvertScreen> screenRef;

    public ScreenFinishTask(AppRestoreAdvertScreen screen) {
      screenRef = new WeakReference<AppRestoreAdvertScreen>(screen);
    }

    @Override
    public void run() {
      // The activity may already have been collected, in which case there is nothing to finish.
      AppRestoreAdvertScreen screen = screenRef.get();
      if (screen != null) {
        finishScreen(screen);
      }
    }
  }

  /**
   * Static entry point that passes an already loaded advert and its optional RTB info to
   * showAdvert on the given screen.
   */
  public static void dispatchAdvert(AppRestoreAdvertScreen screen, AdvertVo.AdvertBitmap advert, RTBAdvertResultVo adRtbInfo) {
    screen.showAdvert(advert, adRtbInfo);
  }

  @Override
  public void onBackPressed() {
    // Cancels the pending auto-finish so it cannot fire on a screen that is already closing.
    adFlipper.removeCallbacks(finishTask);
    finish();
    super.onBackPressed();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.init_layout);
    adFlipper = (ViewFlipper)findViewById(R.id.flipper);
    skipNextView = findViewById(R.id.skipNext);
    skipTimeView = (TextView)findViewById(R.id.skipTime);
    adImageView = (AutofitImageView)findViewById(R.id.ads);
    screenClosed = false;
    AdvertVo advertions = advertRepository.getAdvertData();
    if (advertions != null) {
      AdvertVo.AdvertData advData = advertions.getAdvert(109);
      if (advData != null) {
        // HY_DSY adverts are fetched through AdvertLoader with a SplashAdCallback that holds this
        // screen and the advert data; the rotation and cache code below is skipped for them.
        if (advData.displayType == AdvertVo.DisplayType.HY_DSY) {
          AdvertLoader.load(
              AppRestoreAdvertScreen.this, 109,
              new SplashAdCallback(AppRestoreAdvertScreen.this, advData));
        } else {
          List<AdvertVo.AdvItem> advItems = advData.advList;
          if (advItems != null && advItems.size() != 0) {
            NetworkManager.NetworkType networkType = NetworkManager.getInstance().getNetworkType();
            // 按当天已展示的次数轮流选取广告
            int size = advItems.size();
            if (size == 0) {
              throw new RuntimeException("totalTimes should not be 0");
            }
            SharedPreferences showAdPrefs = DzhApplication.instance.getSharedPreferences("showAd", Context.MODE_PRIVATE);
            String lastDay = showAdPrefs.getString("today", "");
            // The stored count is used only if it was saved today. For example, with 3 items and 4
            // views recorded today, the index is 4 % 3 = 1; on a new day it starts again at 0.
            int times = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()).equals(lastDay)
                ? showAdPrefs.getInt("times", 0) % size : 0;
            AdvertVo.AdvItem advItem = advItems.get(times);
            String[] matchImgs = advItem.getMatchImg();
            String imgUrl = null;
            // On Wi-Fi, the matched image at index 3 is preferred; if it is empty or the network
            // is not Wi-Fi, index 0 is used. A null array leaves imgUrl null.
            if (networkType == NetworkManager.NetworkType.NETWORK_WIFI && matchImgs != null) {
              imgUrl = matchImgs[3];
            }
            if (TextUtils.isEmpty(imgUrl) && matchImgs != null) {
              imgUrl = matchImgs[0];
            }
            // When offline, nothing is shown, and only the timer posted in onResume closes the
            // screen.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
              // 是否联网
              currentImageUrl = imgUrl;
              // Cached bytes are shown at once with no RTB info; otherwise loadImage is given an
              // ImageAdCallback bound to this screen, the advert data and the chosen item.
              byte[] adImage = DzhLruCache.getInstance(AppRestoreAdvertScreen.this).checkExistData(imgUrl);
              if (adImage != null) {
                showAdvert(new AdvertVo.AdvertBitmap(adImage, advData, advItem), null);
              } else {
                DzhLruCache.getInstance(AppRestoreAdvertScreen.this)
                    .loadImage(imgUrl, null, null, new ImageAdCallback(AppRestoreAdvertScreen.this, advData, advItem), 0, 0);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    this.screenClosed = true;
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // 重新计时关闭页面
    adFlipper.removeCallbacks(finishTask);
    adFlipper.postDelayed(finishTask, adDisplayMillis);
  }

  public static void adjustDelay(int delay) {
  }

  public static void finishScreen(AppRestoreAdvertScreen screen) {
    screen.finish();
  }

  /**
   * Needs more than 6 bytes, because the first 6 are read as the image signature; anything
   * shorter, or null, counts as no advert.
   */
  public final void showAdvert(final AdvertVo.AdvertBitmap advert, final RTBAdvertResultVo adRtbInfo) {
    if (advert != null && advert.bytes != null && advert.bytes.length > 6) {
      // Only non-RTB adverts advance the daily rotation counter that onCreate reads. On a new day
      // the count restarts at 1; otherwise a stored 2 from today becomes 3.
      if (adRtbInfo == null) {
        // 记录当天的展示次数
        SharedPreferences showAdPrefs = DzhApplication.instance.getSharedPreferences("showAd", Context.MODE_PRIVATE);
        String lastDay = showAdPrefs.getString("today", "");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        int times = today.equals(lastDay) ? showAdPrefs.getInt("times", 0) + 1 : 1;
        showAdPrefs.edit().putString("today", today).putInt("times", times).commit();
      }

      // Base display time; closetype and intervals below may raise or replace it.
      adDisplayMillis = 3000;

      String typeString = "";
      // GIF files start with the ASCII signature GIF87a or GIF89a, so the first six bytes decide
      // between a GifDrawable and a plain bitmap decode.
      for (int i = 0; i < 6; i++) {
        typeString += (char) advert.bytes[i];
      }
      if(typeString.startsWith("GIF")) {
        try {
          GifDrawable drawable = new GifDrawable(advert.bytes);
          adImageView.setImageDrawable(drawable);
        } catch (IOException ioex) {
          // A GIF that fails to decode returns before the finish timer is reposted, so the delay
          // set in onResume still closes the screen.
          return;
        }
      } else {
        Bitmap bitmap = BitmapFactory.decodeByteArray(advert.bytes, 0, advert.bytes.length);
        adImageView.setImageBitmap(bitmap);
      }

      adImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (advert != null) {
            AdvertVo.AdvItem advItem = advert.advItem;
            final String callUrl = advItem.callurl;
            final String countId = advItem.countid;

            // A click only acts when the item has a call URL that is neither empty nor "0"; then
            // any RTB click trackers are fired, auto-finish is cancelled, the linked page is
            // opened, a click record is sent and the screen closes.
            if (callUrl != null && !callUrl.isEmpty() && !callUrl.equals("0")) {
              if (advert.advData.displayType == AdvertVo.DisplayType.HY_DSY && adRtbInfo != null && adRtbInfo.clktracks != null) {
                // Each tracking URL gets its own ClickTrackTask on the shared thread pool, so the
                // trackers run in parallel rather than queueing on the serial AsyncTask executor.
                for (String clkUrl : adRtbInfo.clktracks) {
                  AsyncTask<String, String, String> clickTrackTask = new ClickTrackTask();
                  clickTrackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clkUrl);
                }
              }
              adFlipper.removeCallbacks(finishTask);
              LinkageJumpUtil.gotoPageAdv(callUrl, AppRestoreAdvertScreen.this, countId, null);
              // Action code 1 sets this record apart from the code 0 record sent when the advert
              // is shown; type 1 marks HY_DSY adverts.
              AdAction record = new AdAction(advert.advData.pcode, advert.advItem.countid, (byte) 1);
              if (advert.advData.displayType == AdvertVo.DisplayType.HY_DSY) {
                record.type = 1;
              }
              record.url = currentImageUrl;
              Functions.sendAdvertStat(record, true);
              AppRestoreAdvertScreen.this.finish();
            }
          }
        }
      });

      AdvertVo.AdvertData advData = advert.advData;
      // Any closetype other than "0" shows the skip button and extends the display to 5000 ms,
      // unless intervals replaces that value below.
      if (!advData.closetype.equals("0")) {
        adDisplayMillis = 5000;

        skipNextView.setVisibility(View.VISIBLE);
        skipNextView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            adFlipper.removeCallbacks(finishTask);
            AppRestoreAdvertScreen.this.finish();
          }
        });
      }

      // A non-zero intervals value, in seconds, sets both the display time and the visible
      // countdown. For "5", the screen stays 5000 ms and the label runs 5, 4, 3, 2, 1; the
      // runnable stops reposting itself once the count reaches 0.
      if (!TextUtils.isEmpty(advData.intervals) && !advData.intervals.equals("0")) {
        countdownSeconds = Integer.parseInt(advData.intervals);
        adDisplayMillis = countdownSeconds * 1000;

        skipTimeView.setVisibility(View.VISIBLE);
        skipTimeView.setText(advData.intervals);
        skipTimeView.postDelayed(new Runnable() {
          public void run() {
            countdownSeconds--;
            if (countdownSeconds != 0) {
              skipTimeView.setText(String.valueOf(countdownSeconds));
              skipTimeView.postDelayed(this, 1000);
            }
          }
        }, 1000);
      }

      // A view is counted and reported only when the item has a countid, which must parse as an
      // int.
      if (!TextUtils.isEmpty(advert.advItem.countid)) {
        Functions.countAdvertView(String.valueOf(advert.advData.pcode), Integer.parseInt(advert.advItem.countid));
        AdAction record = new AdAction(advert.advData.pcode, advert.advItem.countid, (byte) 0);
        if (advert.advData.displayType == AdvertVo.DisplayType.HY_DSY) {
          record.type = 1;
        }
        record.url = currentImageUrl;
        Functions.sendAdvertStat(record, true);
      }
      adFlipper.showNext();
    } else {
      // With no usable advert, the screen closes after one second, and today's date is written to
      // the file cache under PushAd, with any failure ignored.
      adDisplayMillis = 1000;
      // 没有可显示的广告
      try {
        String timeStamp = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        FileCacheManager.getInstance(DzhApplication.instance).serializeStringToCache(timeStamp, "PushAd", "", 7);
      } catch (Exception e) {
      }
    }
    // Reached on both branches, this replaces any timer from onResume with the delay decided
    // above.
    adFlipper.removeCallbacks(finishTask);
    adFlipper.postDelayed(finishTask, adDisplayMillis);
  }
}
