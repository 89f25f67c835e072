/*
 * Static helpers for special-security trading: today's date string, mapping and testing market
 * codes, a typeKey gate, and a two-second timeout check. Callers record times with setTimeStart
 * and setTimeEnd; startCountTimer waits 2000 ms, asks hasTimeOut whether the recorded span exceeds
 * TIME_LIMIT, shows a warning dialog if so, then resets both stamps to 0. The stamps are static,
 * so every caller shares one start and one end.
 */
package com.android.dazhihui.ui.delegate.screen.specialstock;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZsUtils {
  /** 特殊证券类别key */
  public static final String TYPE_KEY = "typeKey";

  private static long timeEnd;

  public static String getOpDate() {
    long time = System.currentTimeMillis();
    Date date = new Date(time);
    // Formats with the device's default locale and time zone as yyyy-MM-dd; a new formatter is
    // created per call.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String resultStr = format.format(date);
    return resultStr;
  }

  public static long getTimeEnd() {
    return timeEnd;
  }

  private static long timeStart;

  public static long getTimeStart() {
    return timeStart;
  }

  /**
   * Maps "2" to "0" and "3" to "1"; null or any other code gives an empty string.
   */
  public static String getZsMarketCode(String marketCode) {
    if (marketCode == null) {
      return "";
    }
    if (marketCode.equals("2")) {
      return "0";
    } else if (marketCode.equals("3")) {
      return "1";
    }
    return "";
  }

  private static int TIME_LIMIT = 2000;

  public static boolean hasTimeOut() {
    // Math.abs makes the order of the stamps irrelevant: start 1000 and end 3500 give 2500 > 2000,
    // a timeout, while a span of exactly 2000 is not one.
    return Math.abs(getTimeEnd() - getTimeStart()) > TIME_LIMIT;
  }

  public static boolean isHuOrShen(String marketCode) {
    if (TextUtils.isEmpty(marketCode)) return false;
    return marketCode.equals("2") || marketCode.equals("3");
  }

  public static boolean isZsSpecial(String typeKey) {
    // Returns false unless DzhConstCustom.getFlag() equals 8653 and typeKey is non-empty;
    // otherwise it is true only for the listed ZsTypeKey values.
    if (DzhConstCustom.getFlag() != 8653 || TextUtils.isEmpty(typeKey)) {
      return false;
    }
    return typeKey.equals(ZsTypeKey.KEY_GeneralEntrustSpecial)
        || typeKey.equals(ZsTypeKey.KEY_ConBondEntrustOneKeySpecial)
        || typeKey.equals(ZsTypeKey.KEY_ReSaleEntrustSpecial)
        || typeKey.equals(ZsTypeKey.KEY_TechnologyEntrustSpecial)
        || typeKey.equals(ZsTypeKey.KEY_GeneralEntrustSpecial_NEW_BOND)
        || typeKey.equals(ZsTypeKey.KEY_TenderOfferEntrustActivitySpecial);
  }

  public static void promptTrade(Activity activity, String content) {
    if (activity == null) {
      return;
    }
    final BaseDialog dialog = new BaseDialog();
    Resources res = activity.getResources();
    dialog.setTitle(res.getString(R.string.warn));

    dialog.setContent(content);
    dialog.setConfirm(res.getString(R.string.confirm), null);

    dialog.show(activity);
  }

  public static void setTimeEnd(long timeEnd) {
    ZsUtils.timeEnd = timeEnd;
  }

  public static void setTimeStart(long timeStart) {
    ZsUtils.timeStart = timeStart;
  }

  public static void startCountTimer(final Activity activity) {
    // The one-second ticks are ignored; only onFinish after 2000 ms does work.
    new CountDownTimer(2000, 1000) {

      public void onTick(long millisUntilFinished) {}

      @Override
      public void onFinish() {
        if (hasTimeOut()) {
          promptTrade(activity, activity.getResources().getString(R.string.zs_special_time_out_tip));
        }
        // Both stamps are cleared after the check so the next measurement starts from zero.
        setTimeStart(0);
        setTimeEnd(0);
      }
    }.start();
  }
}
