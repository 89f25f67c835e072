package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity;
import com.torvetor.util.log.LogUtil;

import java.util.List;
import java.util.Vector;

/**
 * Opens the screens that links and function entries name.
 *
 * <p>Links inside the app have the form "dzh_browser_url&goto=0&screen=N&kind=K&title=T" (an app
 * page) or "dzh_browser_url&goto=0&type=2955&kind=K&title=T" (the quote list of market kind K);
 * any other http(s) link opens in the browser screen. A link may also carry "dzhopen=N" (how to
 * open it: 0 a new browser screen, 1 the system browser, 2 the current web view, 3 a dialog) and
 * "dzhkline=true" (a K-line page); manageUrl takes both off.
 *
 * <p>Page and function numbers: 8 the self-selected stocks, 34 and 38 the index lists, 129 the
 * news, 320 a page of the market tab (kind = its tab index), 397 the bond list (kind = its list type,
 * "market" its exchange), 20003 the trade holdings; a number
 * with a kind opens the quote list of that kind.
 */
public class LinkageJumpUtil {
    private static final String APP_LINK = "dzh_browser_url";

    private static boolean sForResult;
    private static int sRequestCode = -1;

    // ---------------------------------------------------------------- stock chart

    public static void gotoStockChart(Context context, StockVo stockVo, Bundle bundle) {
        if (context == null || stockVo == null) {
            return;
        }
        Vector<StockVo> list = new Vector<>();
        list.add(stockVo);
        gotoStockChart(context, list, 0, bundle);
    }

    /** Opens the chart of list[index]; swiping in the chart moves through the list. */
    public static void gotoStockChart(Context context, List<? extends StockVo> list, int index, Bundle bundle) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        if (index < 0 || index >= list.size()) {
            index = 0;
        }
        Vector<StockVo> stocks = new Vector<StockVo>(list);
        StockController.getInstance().setStockVos(stocks);
        StockController.getInstance().setStockCodeArrayIndex(index);
        // The stock opened is the newest of the recently browsed (最近浏览); the chart removes it again if the server doesn't know it.
        SelfSelectedStockManager.getInstance().updateBrowseStock(new SelfStock(stocks.get(index).getName(), stocks.get(index).getCode(), SelfSelectedStockManager.SELF_TYPE_BROWSE));
        Bundle extras = bundle != null ? new Bundle(bundle) : new Bundle();
        extras.putParcelable("stock_vo", stocks.get(index));
        Intent intent = new Intent(context, StockChartScreen.class);
        intent.putExtras(extras);
        start(context, intent);
    }

    public static void gotoStockChart(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        gotoStockChart(context, new StockVo("", code, -1, false), null);
    }

    // ---------------------------------------------------------------- web pages

    /** Opens a web page in the browser screen with this title. */
    public static void openUrl(Context context, String url, String title) {
        openUrl(context, url, title, 0);
    }

    /** As openUrl; type is handed to the browser screen as "type" (1: a page that needs the logged-in user). */
    public static void openUrl(Context context, String url, String title, int type) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nexturl", url.trim());
        bundle.putString("names", title);
        bundle.putInt("type", type);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /** As openUrl; showTitle false opens the page without the browser's title bar ("ISSHOWTITLE"). */
    public static void openUrl(Context context, String url, String title, boolean showTitle) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nexturl", url.trim());
        bundle.putString("names", title);
        bundle.putBoolean("ISSHOWTITLE", showTitle);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /** Opens an advert's link; a statistics countid is counted first. */
    public static void gotoPageAdv(String url, Context context, String countId, Bundle bundle) {
        if (!TextUtils.isEmpty(countId) && TextUtils.isDigitsOnly(countId)) {
            Functions.statisticsUserAction("", Integer.parseInt(countId));
        }
        goNextUrl(context, bundle, url, null);
    }

    /**
     * Follows a link: app links open their page, web links open in the web view given as holder
     * (a MyWebView / MyWebVeiw), or in a new browser screen (with the extras of a Bundle holder),
     * and other schemes (tel:, mailto: ...) go to the system. base resolves relative links.
     */
    public static void goNextUrl(Context context, Object holder, String url, String base) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String[] parts = manageUrl(url.trim(), base);
        String link = parts[1];
        if (link.startsWith(APP_LINK)) {
            gotoAppLink(context, link, holder instanceof Bundle ? (Bundle) holder : null);
            return;
        }
        String mode = parts[0];
        if ("3".equals(mode)) {
            showDialogBrowser(link, context);
            return;
        }
        boolean web = link.startsWith("http://") || link.startsWith("https://") || link.startsWith("file://");
        if (!web || "1".equals(mode)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            start(context, intent);
            return;
        }
        boolean newScreen = "0".equals(getValue("dzhopen", url.trim(), null));
        if (holder instanceof MyWebView && !newScreen) {
            ((MyWebView) holder).loadUrl(link);
            return;
        }
        if (holder instanceof MyWebVeiw && !newScreen) {
            ((MyWebVeiw) holder).loadUrl(link);
            return;
        }
        Bundle bundle = holder instanceof Bundle ? new Bundle((Bundle) holder) : new Bundle();
        bundle.putString("nexturl", link);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /**
     * Splits a link into {open mode, link without the markers, "true" for a K-line page}; a
     * relative link is resolved against base.
     */
    public static String[] manageUrl(String url, String base) {
        String[] result = {"0", url == null ? "" : url, "false"};
        if (url == null) {
            return result;
        }
        String link = url;
        String open = getValue("dzhopen", link, null);
        if (open != null) {
            result[0] = open;
            link = removeParam(link, "dzhopen");
        }
        String kline = getValue("dzhkline", link, null);
        if (kline != null) {
            result[2] = String.valueOf(Boolean.parseBoolean(kline));
            link = removeParam(link, "dzhkline");
        }
        if (!TextUtils.isEmpty(base) && !link.contains("://") && !link.startsWith(APP_LINK)
                && !link.contains(":")) {
            link = base + (link.startsWith("/") ? link.substring(1) : link);
        }
        result[1] = link;
        return result;
    }

    public static String[] managUrl(String url, String base) {
        return manageUrl(url, base);
    }

    /** The value of key in a link's "key=value" parameters (after ?, & or #), or def. */
    public static String getValue(String key, String url, String def) {
        if (url == null || key == null) {
            return def;
        }
        String[] params = url.split("[?&#]");
        for (String param : params) {
            int eq = param.indexOf('=');
            if (eq > 0 && key.equals(param.substring(0, eq))) {
                return Uri.decode(param.substring(eq + 1));
            }
        }
        return def;
    }

    private static String removeParam(String url, String key) {
        return url.replaceAll("([?&#])" + key + "=[^&#]*&?", "$1").replaceAll("[?&#]$", "");
    }

    /** Shows a page in a dialog over the current screen. */
    public static void showDialogBrowser(String url, Context context) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = (Activity) context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_webview, null);
        MyWebVeiw webView = layout.findViewById(R.id.webview);
        webView.loadUrl(url);
        BaseDialog dialog = new BaseDialog();
        dialog.setContentView(layout);
        dialog.setConfirm(activity.getString(R.string.confirm), null);
        dialog.show(activity);
    }

    // ---------------------------------------------------------------- app pages

    /**
     * The next page opened from here is started for a result with this request code (a push
     * message asks for it); false turns that off again.
     */
    public static void setStartActivityForResult(boolean forResult, int requestCode) {
        sForResult = forResult;
        sRequestCode = requestCode;
    }

    /** Opens the page of a function entry that has its own link (its link is followed); false when it has none. */
    public static boolean gotoSpecialDigitLinkagePage(Context context, int id, String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return false;
        }
        goNextUrl(context, null, linkUrl, null);
        return true;
    }

    /** Opens the app page of a function or page number (see the class comment). */
    public static void gotoDigitLinkagePage(Context context, Bundle bundle, int id) {
        if (context == null) {
            return;
        }
        Bundle extras = bundle != null ? bundle : new Bundle();
        switch (id) {
            case 8:
                gotoMainTab(context, FragmentStack.SELFSTOCK_PAGE_TAB, 0);
                break;
            case 34: // the market's 全球指数 menu (亚太, 美洲, 欧洲), as the index page opens it
                start(context, Functions.getMarketListIntent(context).putExtras(extras)
                        .putExtra("market_vo", MarketManager.get().getMarketVo("全球指数")));
                break;
            case 38:
                openMarketList(context, "沪深指数", 101, extras);
                break;
            case 129:
                gotoMainTab(context, FragmentStack.NEWS_PAGE_TAB, 0);
                break;
            case 320:
                gotoMainTab(context, FragmentStack.SECOND_PAGE_TAB, Functions.parseInt(extras.getString("kind")));
                break;
            case 20003:
                gotoMainTab(context, FragmentStack.TRADE_PAGE_TAB, 0);
                break;
            case 397: { // 债券现券's 更多: the bond list of the kind (list type) and market, titled by the bond menu's entry of them
                int listType = Functions.parseInt(extras.getString("kind"));
                int market = Functions.parseInt(extras.getString("market"));
                String title = extras.getString("title");
                MarketBondListActivity.startScreen(context, listType, market, TextUtils.isEmpty(title) ? bondListTitle(listType, market) : title);
                break;
            }
            default:
                String kind = extras.getString("kind");
                if (!TextUtils.isEmpty(kind)) {
                    openMarketList(context, extras.getString("title"), Functions.parseInt(kind), extras);
                } else {
                    LogUtil.logD("LinkageJumpUtil", "no page for id " + id);
                }
                break;
        }
    }

    private static void gotoAppLink(Context context, String link, Bundle bundle) {
        Bundle extras = bundle != null ? new Bundle(bundle) : new Bundle();
        String kind = getValue("kind", link, null);
        String title = getValue("title", link, "");
        if (kind != null) {
            extras.putString("kind", kind);
        }
        if (getValue("market", link, null) != null) {
            extras.putString("market", getValue("market", link, null));
        }
        extras.putString("title", title);
        String type = getValue("type", link, null);
        if ("2955".equals(type)) {
            openMarketList(context, title, Functions.parseInt(kind), extras);
            return;
        }
        String screen = getValue("screen", link, null);
        if (screen != null) {
            gotoDigitLinkagePage(context, extras, Functions.parseInt(screen));
        }
    }

    /** The bond menu's name of the list of that type and market (沪市债券), or null. */
    private static String bondListTitle(int listType, int market) {
        MarketSubMenuConfigVo menu = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo();
        for (MarketSubMenuConfigVo.SingleKind group : menu == null ? new Vector<MarketSubMenuConfigVo.SingleKind>() : menu.getSingleKinds()) {
            for (MarketSubMenuConfigVo.KindMenuItem kind : group.kinds) {
                for (MarketSubMenuConfigVo.MarketMenuItem item : kind.market) {
                    if (item.hq.listType == listType && item.hq.market == market) {
                        return item.name;
                    }
                }
            }
        }
        return null;
    }

    private static void openMarketList(Context context, String title, int kind, Bundle extras) {
        Intent intent = Functions.getMarketListIntent(context);
        Bundle bundle = new Bundle(extras);
        bundle.putParcelable("market_vo", new MarketVo(title == null ? "" : title, false, false, kind));
        intent.putExtras(bundle);
        start(context, intent);
    }

    private static void gotoMainTab(Context context, int tabId, int index) {
        Intent intent = new Intent(context, MainScreen.class);
        intent.putExtra("TAB_ID", tabId);
        intent.putExtra("fragment_index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            if (sForResult) {
                sForResult = false;
                ((Activity) context).startActivityForResult(intent, sRequestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
