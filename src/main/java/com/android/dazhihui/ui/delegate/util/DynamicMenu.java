/*
 * Describes one trade menu entry by its numeric menu ID and an optional stock code, and opens the
 * page for that entry. An entry can be built from an ID, an ID plus code, or a query-style string
 * such as "QSID=31202&code=000001", which is parsed into the same two fields. gotoPage first
 * checks that the ID is supported, then fills a shared Bundle with the code, the ID and the
 * encoded string. It then picks the target screen by ID. Most entries need a login in entrust mode
 * 0; if that is not met, the call either asks TradeHelper to switch trading mode or reports
 * failure, depending on the entry point used.
 */
package com.android.dazhihui.ui.delegate.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoEntrust;
import com.android.dazhihui.ui.delegate.screen.fund.ETFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseEntrust;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseEntrustNew;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundEntrust;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class DynamicMenu {

  /**
   * 网上交易
   */
  public static final int TRADE_WEB = 0x7594;//30100

  /**
   * 新股申购
   */
  public static final int TRADE_NEWSTOCK_APPLY = 0x797C;//31100

  /**
   * 开放式基金
   */
  public static final int TRADE_OPEN_FUND = 0x79E0;//31200

  /**
   * 开放式基金认购
   */
  public static final int TRADE_OPEN_FUND_SUBSCRIBE = 0x79E1;//31201

  /**
   * 开放式基金申购
   */
  public static final int TRADE_OPEN_FUND_APPLY = 0x79E2;//31202

  /**
   * 开放式基金赎回
   */
  public static final int TRADE_OPEN_FUND_ATONE = 0x79E3;//31203

  /**
   * 场内基金
   */
  public static final int TRADE_IN_FUND = 0x7A44;//31300

  /**
   * 场内基金认购
   */
  public static final int TRADE_IN_FUND_SUBSCRIBE = 0x7A45;//31301

  /**
   * 场内基金申购
   */
  public static final int TRADE_IN_FUND_APPLY = 0x7A46;//31302

  /**
   * 集合理财
   */
  public static final int TRADE_COLLECTIVE_FINANCING = 0x7AA8;//31400

  /**
   * 场外融资
   */
  public static final int TRADE_OTC_FINANCING = 0x7B0C;//31500

  /**
   * 香港股票通
   */
  public static final int TRADE_HKSTOCK_CONNECT = 0x7B70;//31600

  /**
   * 交易密码修改
   */
  public static final int TRADE_CHANGE_DEAL_PASSWORD = 0x7BD4;//31700

  /**
   * ETF基金申购
   */
  public static final int TRADE_ETF_FUND_APPLY = 0x7C39;//31801

  /**
   * 货币基金申购
   */
  public static final int TRADE_MONEY_FUND_APPLY = 0x7C9D;//31901

  public static final int TRADE_CASHBAO_CAPITAL_RESERVE = 0x7D01;//资金宝

  public static final int TRADE_OFFER_REPURCASE_APPLY = 0x7D0B;

  public static final int TRADE_FINANCIAL_PRODUCTS = 0x7D1F;

  /**
   * 融资融券开通查询
   */
  public static final int MARGIN_GENERAL_QUERY = 0x8D68;//  36200

  /**
   * 融资融券资金持有情况
   */
  public static final int MARGIN_CAPITAL_HOLDING = 0x8D69;//  36201

  /**
   * 融资融券余额查询
   */
  public static final int MARGIN_BALANCE_QUERY = 0x8D6A;//  36202

  /**
   * 直接还款
   */
  public static final int MARGIN_DIRECT_REPAY_MONEY = 0x8dcd;//  36301

  /**
   * 卖券还款
   */
  public static final int MARGIN_SELL_STOCK_REPAY_MONEY = 0x8dce;//  36302

  /**
   * 直接还券
   */
  public static final int MARGIN_DIRECT_REPAY_STOCK = 0x8dcf;//  36303

  /**
   * 买券还券
   */
  public static final int MARGIN_BUY_STOCK_REPAY_STOCK = 0x8dd0;//  36304

  /**
   * 修改交易密码
   */
  public static final int MARGIN_CHANGE_DEAL_PASSWORD = 0x8E94;//  36500

  /**
   * 新股申购
   */
  public static final int MARGIN_NEWSTOCK_APPLY = 0x8D04;//36100

  /**
   * 担保品划转
   */
  public static final int MARGIN_COLLATERAL_TRANSFER = 0x8E30;//36400

  /**
   * Chooses both whether the entry is supported and which screen gotoPage opens; it is 0 when the
   * string constructor finds no QSID pair.
   */
  private int menuID;

  // QSID=menuID&code=stockCode
  private String initialString;

  /**
   * May stay null when built from a string without a "code=" value; setStockCode never sets it to
   * null.
   */
  private String stockCode;

  public DynamicMenu(int menuID) {
    this(menuID, "");
  }

  /**
   * Splits "QSID=31202&code=000001" on "&" and then "=", giving menuID 31202 and stockCode
   * "000001". Keys other than QSID and code are ignored.
   */
  private void decodeInitialString() {
    if (initialString != null) {
      String str[] = initialString.split("&");
      for (int i = 0; i < str.length; i++) {
        String data[] = str[i].split("=");
        // A pair with no value, such as "code=", splits to a single element, so the field keeps
        // its previous value.
        if (data.length > 1) {
          if (data[0].equals("QSID")) {
            menuID = Functions.parseInt(data[1]);
          } else if (data[0].equals("code")) {
            stockCode = data[1];
          }
        }
      }
    }
  }

  /**
   * Built lazily by getInitialString. A null stockCode is appended as the text "null", while the
   * int constructor's empty code gives "QSID=31200&code=".
   */
  private void encodeInitialString() {
    initialString = new StringBuilder(30).append("QSID=").append(menuID).append("&code=")
        .append(stockCode).toString();
  }

  /**
   * 启动相应查询/下单页面
   */
  public static boolean gotoPage(Context context, DynamicMenu menu) {
    return gotoPage(context, menu, true);
  }

  /**
   * Does not switch trading mode: it returns false when a login in mode 0 is missing, so the
   * caller can handle that case itself.
   */
  public static boolean gotoPageAfterLogin(Context context, DynamicMenu menu) {
    return gotoPage(context, menu, false);
  }

  /**
   * A true result means the request was handled: a page was started, a mode switch was requested,
   * or a dialog was shown. A false result means nothing was opened, either because the ID has no
   * screen here or because a mode switch was needed but isSwitch was false.
   */
  private static boolean gotoPage(Context context, DynamicMenu menu, boolean isSwitch) {
    boolean isExist = true;
    boolean isSuccess = true;
    int switchId = -1;

    // Null input counts as handled, so callers do not run their own fallback.
    if (context == null || menu == null) {
      return true;
    }

    // Unsupported IDs show a dialog and still return true, so the switch below only sees IDs that
    // the static isSupport accepts.
    if (menu.isSupport() == false) {
      TradeHelper.showUnSupportDialog(context);
      return true;
    }

    Resources r = DzhApplication.getAppInstance().getResources();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();

    // The same bundle is either attached to the launched intent or passed on to the mode switch,
    // so the target screen gets these extras in both cases.
    bundle.putString("codes", menu.getStockCode());
    bundle.putString("gotoFlag", menu.getMenuIDString());
    bundle.putString("DynaMenu", menu.getInitialString());

    switch (menu.getMenuID()) {
      case TRADE_OPEN_FUND:
        // Each login-gated case follows the same rule: with a login and entrust_mode 0 it picks a
        // screen class. Otherwise it records switchId 0, so the code after the switch asks
        // TradeHelper to move to mode 0 instead of opening anything.
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          if (DzhConstCustom.isSupportNewVersionFund()) {
            intent.setClass(context, FundActivityNew.class);
          } else {
            intent.setClass(context, FundActivity.class);
          }
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_OPEN_FUND_SUBSCRIBE: // 开放式基金
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putInt("screenId", 0);
          if (DzhConstCustom.isSupportNewVersionFund()) {
            intent.setClass(context, FundEntrustNew.class);
          } else {
            intent.setClass(context, FundEntrust.class);
          }
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_OPEN_FUND_APPLY: // 开放式基金
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putInt("screenId", 1);
          if (DzhConstCustom.isSupportNewVersionFund()) {
            intent.setClass(context, FundEntrustNew.class);
          } else {
            intent.setClass(context, FundEntrust.class);
          }
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_OPEN_FUND_ATONE:// 开放式基金赎回
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putInt("id_Mark", 11906);
          bundle.putString("name_Mark", context.getString(R.string.HZ_JJSH));
          bundle.putInt("mark_type", 3);
          intent.setClass(context, FundFragmentActivity.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_IN_FUND:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          intent.setClass(context, IFundMenu.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_IN_FUND_SUBSCRIBE:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putString("name", context.getResources().getString(R.string.HZ_CNRG));
          intent.setClass(context, IFundMenu.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_IN_FUND_APPLY:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putString("name", context.getResources().getString(R.string.HZ_CNSG));
          intent.setClass(context, IFundMenu.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_ETF_FUND_APPLY:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putString("name", r.getString(R.string.ETFFundMenu_SingleMarketBuy));
          intent.setClass(context, ETFFundMenu.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_MONEY_FUND_APPLY:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putInt("mark_id", 0);
          bundle.putString("mark_name", r.getString(R.string.HZ_HBJJSG));
          intent.setClass(context, TianfuFundEntrust.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_OFFER_REPURCASE_APPLY:
        // Only the two broker flags checked below get the new repurchase screen; every other flag
        // gets the older one.
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          // 这两个券商标识使用新版报价回购页面
          if(DzhConstCustom.getFlag() == 8647
                  ||DzhConstCustom.getFlag() == 8621){
            intent.setClass(context,OfferRepurchaseEntrustNew.class);
          }else {
            intent.setClass(context, OfferRepurchaseEntrust.class);
          }
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_CASHBAO_CAPITAL_RESERVE:
        if (TradeHelper.hasLogined() == true && TradeHelper.entrust_mode == 0) {
          bundle.putInt("id_Mark", 12308);
          bundle.putString("name_Mark", r.getString(R.string.CashBaoMenu_ZJBLGDSZ));
          intent.setClass(context, CashBaoEntrust.class);
        } else {
          isExist = true;
          isSuccess = false;
          switchId = 0;
        }
        break;

      case TRADE_FINANCIAL_PRODUCTS:
        // This is the only case without a login check. The intent built so far is replaced by the
        // one from RedirectService, and the bundle is still added to it below.
        intent = RedirectService.getIntent(new RedirectServiceData(context, null, bundle, 0,
                TRADE_FINANCIAL_PRODUCTS));
        break;

      default:
        isExist = false;
        isSuccess = false;
        break;
    }

    // A pending mode switch takes precedence over launching, and the intent chosen in the switch
    // is not used on this path.
    if (switchId != -1) {
      if (!isSwitch) {
        return false;
      }

      // Tells the switched-to mode which entrust mode was requested, alongside the menu extras
      // already in the bundle.
      bundle.putInt("entrust_mode", switchId);
      TradeHelper.switchTradingMode(TradeHelper.entrust_mode, switchId, context, bundle);
    } else {
      // isExist is false only in the default branch, where no screen is chosen for the ID.
      if (!isExist) {
        return false;
      } else if (isSuccess) {
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
      }
    }

    // Reached after a mode switch is requested, and also when isSuccess is false but no switch was
    // requested.
    return true;
  }

  /**
   * IDs that no case lists, such as the margin IDs, stay unsupported. The open-fund and
   * on-exchange fund groups depend on the build's DzhConstCustom switches.
   */
  public static boolean isSupport(int menuID) {
    boolean isSupport = false;

    switch (menuID){
      case DynamicMenu.TRADE_OFFER_REPURCASE_APPLY:
      case DynamicMenu.TRADE_MONEY_FUND_APPLY:
      case DynamicMenu.TRADE_ETF_FUND_APPLY:
      case DynamicMenu.TRADE_CASHBAO_CAPITAL_RESERVE:
      case DynamicMenu.TRADE_FINANCIAL_PRODUCTS:
        isSupport = true;
        break;

      case DynamicMenu.TRADE_OPEN_FUND_APPLY:
      case DynamicMenu.TRADE_OPEN_FUND_SUBSCRIBE:
      case DynamicMenu.TRADE_OPEN_FUND:
      case DynamicMenu.TRADE_OPEN_FUND_ATONE:
        isSupport = DzhConstCustom.supportTradeOpenFund();
        break;

      case DynamicMenu.TRADE_IN_FUND:
      case DynamicMenu.TRADE_IN_FUND_SUBSCRIBE:
      case DynamicMenu.TRADE_IN_FUND_APPLY:
        isSupport = DzhConstCustom.supportTradeIFund();
        break;
    }

    return isSupport;
  }

  /**
   * The result is cached on first use, so a later setStockCode does not change it. An entry built
   * from a string returns that string exactly as given.
   */
  public String getInitialString() {
    if (initialString == null) {
      encodeInitialString();
    }
    return initialString;
  }

  public int getMenuID() {
    return menuID;
  }

  public String getMenuIDString() {
    return String.valueOf(menuID);
  }

  public String getStockCode() {
    return stockCode;
  }

  /**
   * Null is ignored, so an existing code cannot be cleared through this setter.
   */
  public void setStockCode(String code) {
    if (code != null) {
      stockCode = code;
    }
  }

  public boolean isSupport() {
    return isSupport(menuID);
  }

  /**
   * The code is stored as given, and null is allowed here, unlike in setStockCode.
   */
  public DynamicMenu(int menuID, String code) {
    this.menuID = menuID;
    stockCode = code;
  }

  /**
   * Leaves initialString as given and fills menuID and stockCode from it. For null input, menuID
   * stays 0 and stockCode stays null.
   */
  public DynamicMenu(String initialString) {
    this.initialString = initialString;
    decodeInitialString();
  }
}
