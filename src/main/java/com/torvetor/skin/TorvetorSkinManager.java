package com.torvetor.skin;

import android.content.Context;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.blankj.utilcode.util.SPUtils;
import com.torvetor.support.skinmanage.QMUISkinManager;

/**
 * The app's two skins on top of QMUISkinManager: 1 is the dark skin, 2 the white one (they go
 * with LookFace.BLACK and LookFace.WHITE). The chosen skin is kept in the "app_skin" preferences
 * under "app_skin_index".
 */
public class TorvetorSkinManager {
  public static final int SKIN_DARK = 1;
  public static final int SKIN_WHITE = 2;
  private static final String SP_NAME = "app_skin";
  private static final String SP_KEY = "app_skin_index";

  private static Context sContext;

  /** Registers the skin styles (theme styles named TorvetorSkin.Dark / TorvetorSkin.White) and restores the saved skin. */
  public static void install(Context context) {
    sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    QMUISkinManager manager = QMUISkinManager.defaultInstance(sContext);
    manager.addSkin(SKIN_DARK, styleId("TorvetorSkin.Dark"));
    manager.addSkin(SKIN_WHITE, styleId("TorvetorSkin.White"));
    manager.changeSkin(SPUtils.getInstance(SP_NAME).getInt(SP_KEY, getDefaultSkinIndex()));
  }

  /** Before a skin was chosen: the skin of the look face in the settings. */
  public static int getDefaultSkinIndex() {
    return SettingManager.getInstance().getLookFace() == LookFace.BLACK ? SKIN_DARK : SKIN_WHITE;
  }

  public static void changeSkin(int index) {
    SPUtils.getInstance(SP_NAME).put(SP_KEY, index);
    if (sContext != null) {
      QMUISkinManager.defaultInstance(sContext).changeSkin(index);
    }
  }

  public static int getCurrentSkin() {
    if (sContext != null) {
      int skin = QMUISkinManager.defaultInstance(sContext).getCurrentSkin();
      if (skin > 0) {
        return skin;
      }
    }
    return SPUtils.getInstance(SP_NAME).getInt(SP_KEY, getDefaultSkinIndex());
  }

  public static boolean isWhiteSkin() {
    return getCurrentSkin() == SKIN_WHITE;
  }

  public static boolean isDarkSkin() {
    return getCurrentSkin() == SKIN_DARK;
  }

  private static int styleId(String name) {
    return sContext.getResources().getIdentifier(name, "style", sContext.getPackageName());
  }
}
