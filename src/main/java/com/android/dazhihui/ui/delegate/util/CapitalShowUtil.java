/*
 * Persists a per-account "hide capital" flag for whichever holder logged in last, using the app's
 * default SPUtils preferences under the key "isHideCapital" plus the account. Both methods do
 * nothing useful when no holder has logged in.
 */
package com.android.dazhihui.ui.delegate.util;

import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.blankj.utilcode.util.SPUtils;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

public class CapitalShowUtil {

  public static boolean isHideCapital(){
    TradeLoginDataVo currentHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
    // Without a logged-in holder there is no account to build the key from, so capital is shown by
    // default.
    if (currentHolder == null) {
      return false;
    }
    return SPUtils.getInstance().getBoolean("isHideCapital" + currentHolder.getAccount(), false);
  }

  public static void setHideCapital(boolean isHide){
    TradeLoginDataVo currentHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
    // With no holder the setting is dropped rather than saved under a key with no account.
    if (currentHolder == null) {
      return ;
    }
    SPUtils.getInstance().put("isHideCapital" + currentHolder.getAccount(), isHide);
  }

}
