/*
 * Builds the app's home screen: a function grid, an advert carousel, a bulletin marquee, a news
 * area and a chain of popup messages. Configuration JSON comes from three sources: assets, a
 * cached file or shared preferences, and the network. Each source feeds parsingHomeData,
 * addNewFucntion and toList, which merge it into the stored user layout. HTTP requests are kept in
 * fields and matched by identity in handleResponse; the NIO push-history reply is parsed there
 * too. ViewHandler moves list parsing and bulletin placement onto the main looper. The isInit,
 * needShowBulletin and mTopAdsLayoutBottom fields decide when initData reruns and when the
 * bulletin card can be positioned.
 */
package com.android.dazhihui.ui.screen.stock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.AdvertManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.HttpUtil;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.RequestNextHandler;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.vote.OnlineVotingManager;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.model.stock.FinancialProducts;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomScrollView2;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.NormalSwitchElderDialog;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.HttpUtils;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SaveTheDataUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.apache.commons.codec.binary.Base64;
import com.blankj.utilcode.util.ColorUtils;
import com.torvetor.news.NewsDetailActivity;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.util.thread.DefaultExecutorSupplier;
import com.torvetor.utils.MourningModeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment
    implements View.OnClickListener,
        DzhRefreshLayout.OnLoadListener,
        FunctionsView.RecyclerViewItemClickListener,
        PushManager.PushMessageListener,
        Util.GotoScreen {
  /**
   * Message codes handled by ViewHandler. Code 1 asks it to place the bulletin card and is posted
   * by bulletin parsing, by AdsAdapter.refresh and after each carousel image is sized. Codes 2 and
   * 3 carry the raw list and history responses of the popup-message queries.
   */
  private static final int SHOW_BULLET_SIGN = 1;
  private static final int SHOW_HOME_NEWS_SIGN = 2;
  private static final int SHOW_HOME_NEWS_HISTORY_SIGN = 3;
  private static final String TAG = "HomeFragment";
  /**
   * Set true at the start of initData and false only when parsingHomeData runs to its end.
   * onResume calls initData only while this is false. pnceAgainRequestData reruns initData only
   * while it is true.
   */
  private boolean isInit = false;
  private LayoutInflater mInflater;
  private FunctionsView functionsView;
  /**
   * Rebuilt by toList, which points this field at the list read from preferences instead of
   * refilling the old one. Anyone holding an earlier reference keeps a stale list, so always read
   * the field again after toList.
   */
  private ArrayList<FunctionItemInfo> columnInitList = new ArrayList<>();
  private HttpRequest mHomeRequest, mBulletinRequest;
  /**
   * Insertion-ordered map from the server header "vs" to the data JSON. After a live home response
   * it holds exactly one entry, because it is cleared first. It is persisted to
   * /defaultFunctionDate.txt and replayed in initData.
   */
  private final Map<String, String> cacheDate = new LinkedHashMap<>();
  private DzhMainHeader mDzhHeader;
  /**
   * Today's date as yyyy-MM-dd, stamped by initData. It is the key under which the
   * financial-products response is persisted.
   */
  private String time = null;
  public View mRootView;
  private View mStatusBar;
  private DzhRefreshLayout mFreshView;
  /**
   * pnceAgainRequestData scans this list and reruns initData if any entry is null or has an empty
   * data list.
   */
  private final ArrayList<JpNewsVo> mDataVo = new ArrayList<JpNewsVo>();
  private boolean hasInitView = false;
  private HomeNewsView newsView;
  private ViewHandler viewHandler;
  private String mNewsUrl;
  /**
   * 1 means the news area is fed by a JSON news URL through newsView; 2 means an embedded web
   * page. It is taken from newsMap.type, or forced to 1 by decodeNewsData.
   */
  private int mNewsType;
  private MyWebView mMyWebVeiw, mCdWebView;
  private List<TopAdsData> mTopAdsdata = new ArrayList<TopAdsData>();
  private ViewFlow mViewFlow;
  private CircleFlowIndicator mIndicator = null;
  /**
   * True while the scroll view is scrolled away from the top. changeStatusBar colours the status
   * bar only in that state and leaves it transparent otherwise.
   */
  private boolean mScrollble;
  private NewsListAdapter[] mNewsListAdapters;
  private final SystemSetingScreen.OnChangeLookFaceListener mOnChangeLookFaceListener = null;
  // 轮播点击变量
  private int lastX = 0;
  private AdsAdapter mTopAdsAdapter;
  private RelativeLayout mTopAdsLayout;
  /**
   * Pixel height of the carousel, computed from the first decoded advert image as screenWidth *
   * imageHeight / imageWidth. It stays -1 until an image has been sized, and ViewHandler will not
   * place the bulletin card while it is -1. Example: a 1080-wide screen and a 750x300 image give
   * 432.
   */
  private int mTopAdsLayoutBottom = -1;
  private HttpRequest tipRequest, tipVersionRequest1, tipVersionRequest2, tipVersionRequest3;
  private String wisdomBaseUrl = "";
  private String wisdomBaseUrl2 = "";
  /**
   * Set when bulletin data or adverts are ready. ViewHandler clears it after placing the card, so
   * each batch is positioned only once.
   */
  private boolean needShowBulletin;
  private LinearLayout fixModule;
  private View lineKHZT;
  /**
   * Kept as single instances so the scroll listener and changeLookFace can compare by identity and
   * skip resetting the header background on every scroll event.
   */
  private Drawable headWhiteDrawable;
  private Drawable headBlackDrawable;
  private CustomScrollView2 homeScrollView;
  private TextView inputTv;

  private LinearLayout linearLayout;

  private LinearLayout layMore;

  /**
   * Popup messages from the list and history queries. The last element is shown first, and each
   * dismissal removes its object before the next one is shown.
   */
  private List<JSONObject> newsList;
  private List<DispatchBean.Notice> bulletinList;
  /**
   * Notices dated today, or the first notice as a fallback. Marquee click positions index into
   * this list, so it must stay aligned with the titles given to the marquee.
   */
  private List<DispatchBean.Notice> targetBulletinList;

  private LinearLayout llProducts = null;
  private String mZdpUrl;
  private LinearLayout lay_bulletin;
  private ImageView ivBulletin;
  private VerticalMarqueeView verticalMarquee;
  private LinearLayout LLbulletin;

  /**
   * True only for flag 8661, set in onCreateView. It forces the white skin, adds the
   * financial-products block and loads the embedded page with the white-skin suffix.
   */
  private boolean isGuoyuan;
  private ImageView gradientIV;
  private HttpRequest mFinancialProductsRequest = null;
  private HttpRequest cdPublicRequest;
  /**
   * True from onCreateView until the first initData call in onResume. queryNewsList runs earlier
   * in that same onResume, so the first query sends onStarted=true and later ones send false.
   */
  private boolean isFirst;

  /**
   * Inflates the product container and appends it to newsView. This must run before
   * addFinancialProductsItem, which returns early while llProducts is null.
   */
  private void addFinancialProducts() {
    View view = mInflater.inflate(R.layout.home_financial_product_guoyuan, null);
    llProducts = view.findViewById(R.id.llContent);
    newsView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Three display cases. Sub-type "0" with fund type not "0" shows current_price verbatim.
   * Sub-type "0" with fund type "0" shows annual_profit to two decimals plus "%". Any other
   * sub-type shows incomeunit times 100, so "0.0385" becomes "3.85%", with the deal line built
   * from investment_horizon.
   */
  private void addFinancialProductsItem(FinancialProducts.ProductItem item, int index, boolean isEnd) {
    if (llProducts == null) {
      return;
    }
    boolean isTLP = item.getProduct_sub_type().equals("0");
    boolean isMoneyMarket = item.getFund_type().equals("0");
    View view = mInflater.inflate(R.layout.home_financial_product_item_guoyuan, null);
    ((TextView) view.findViewById(R.id.tvTitle)).setText(item.getProduct_name());
    String dealLine;
    String rateName;
    if (isTLP && !isMoneyMarket) {
      dealLine = item.getTags();
      rateName = "单位净值";
      String rate = item.getCurrent_price();
      ((TextView) view.findViewById(R.id.tvRate)).setText(rate);
    }
    else if (isTLP) {
      dealLine = item.getTags();
      rateName = "七日年化收益率";
      double d = Util.getSafeDouble(item.getAnnual_profit());
      String rate = Drawer.formatNumber(d, 2) + "%";
      ((TextView) view.findViewById(R.id.tvRate)).setText(rate);
    }
    else {
      dealLine = "限期" + item.getInvestment_horizon() + "天";
      rateName = "预期年化收益率";
      double d = Util.getSafeDouble(item.getIncomeunit()) * 100;
      String rate = Drawer.formatNumber(d, 2) + "%";
      ((TextView) view.findViewById(R.id.tvRate)).setText(rate);
    }
    ((TextView) view.findViewById(R.id.tvDealLine)).setText(dealLine);
    // INVISIBLE rather than GONE keeps the row height, so two products placed side by side stay
    // aligned.
    if (dealLine.length() == 0) {
      view.findViewById(R.id.tvDealLine).setVisibility(View.INVISIBLE);
    }
    ((TextView) view.findViewById(R.id.tv_syl_name)).setText(rateName);
    // The buy limit is parsed as a double and truncated to a long before formatting, so any
    // fractional part is dropped.
    long btPerBuyLimit = (long) Util.getSafeDouble(item.getPer_buy_limit());
    String perBuyLimit = Drawer.formatSpecialNumber2(btPerBuyLimit) + "元";
    ((TextView) view.findViewById(R.id.tvMinAmount)).setText(perBuyLimit);
    // Sub-type "0" products show a risk level; other products show the subscription start time
    // instead.
    if (isTLP) {
      view.findViewById(R.id.ll_qgsj).setVisibility(View.GONE);
      view.findViewById(R.id.tv_risk_level).setVisibility(View.VISIBLE);
      ((TextView) view.findViewById(R.id.tv_risk_level)).setText(parseRiskLevelForGuoyuan(item.getRisk_level()));
    }
    else {
      view.findViewById(R.id.ll_qgsj).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_risk_level).setVisibility(View.GONE);
      ((TextView) view.findViewById(R.id.tvTime)).setText("抢购时间：" + Util.strToDateFormat(item.getSubscribe_start_time()));
    }
    view.findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When logged in, the product's detail page opens through RedirectService. Otherwise the
        // URL is stored in TradeHelper.urlAfterLogin and a gotoFlag login bundle is set, so the
        // login flow can return to the purchase page.
        if (TradeHelper.hasLogined()) {
          Bundle bundle = new Bundle();
          bundle.putString("url", item.getH5_detail_url());
          Intent intent = RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5001));
          startActivity(intent);
        }
        else {
          // 登录成功后跳转到产品购买页
          TradeHelper.urlAfterLogin = item.getH5_detail_url();
          Bundle bundle = new Bundle();
          bundle.putString("gotoFlag", "bussiness_mall_for_guoyuan");
          DelegateController.getInstance().setLoginBundle(bundle);
          TradeHelper.gotoTrade(PushManager.getInstance().getCurrentActivity());
        }
      }
    });

    // Zero width with weight 1 makes the products share the row equally.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0);
    llProducts.addView(view, layoutParams);

    // index is 1-based here, because parseFinancialProducts increments it before the call. With
    // two results, item 1 (index 1, not the end) gets a divider and item 2 (index 2) does not,
    // giving a single divider between them.
    if (index % 2 == 1 && !isEnd) // 序号为奇数并且不是最后一个时，添加一条分割线
    {
      View view2 = new View(this.getActivity());
      view2.setBackgroundColor(getResources().getColor(R.color.divider_black));
      LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
      lp2.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10));
      llProducts.addView(view2, lp2);
    }
  }

  /**
   * Replaces SettingManager's function map with the given items, keyed by trimmed funid plus
   * funname. Only network results (isRequest) that are non-empty are merged into the user's stored
   * USER_SELF_DATE layout; cache and asset replays leave that layout alone. toList then rebuilds
   * the grid, and the skin is applied after a delay.
   */
  private void addNewFucntion(List<FunctionItemInfo> columndata, boolean isRequest) {
    SettingManager.getInstance().clearFunctionData();
    for (FunctionItemInfo funItemInfo : columndata) {
      SettingManager.getInstance().putFunctionData(funItemInfo.getFunid().trim() + funItemInfo.getFunname().trim(), funItemInfo);
    }
    if (isRequest && (columndata.size() > 0)) {
      List<FunctionItemInfo> local_columndata = SharedPreferencesUtil.getInstance(getActivity()).getList("USER_SELF_DATE", FunctionItemInfo.class);
      // 过滤掉不支持的数据
      for (int i = 0; i < local_columndata.size(); i++) {
        if (!Functions.isHomeFunctionSupport(local_columndata.get(i).getFunid())) {
          local_columndata.remove(i);
          i--;
        }
      }
      // If no stored item is removable, the stored layout is replaced wholesale by the server list
      // in the else branch below.
      boolean isLocalRemovable = false;
      for (FunctionItemInfo funItemInfo : local_columndata) {
        if (funItemInfo.isRemovable()) {
          isLocalRemovable = true;
        }
      }
      if (isLocalRemovable) {
        // Walks backwards so removals do not shift entries still to be visited. Removable entries
        // are kept as they are; a non-removable entry is dropped once the server no longer lists
        // its funid.
        for (int j = local_columndata.size() - 1; j >= 0; j--) {
          FunctionItemInfo tempItem = local_columndata.get(j);
          if (tempItem.isRemovable()) {
            continue;
          }
          boolean needRemove = true;
          for (FunctionItemInfo funItemInfo : columndata) {
            if (funItemInfo.getFunid().equals(tempItem.getFunid())) {
              needRemove = false;
            }
          }
          if (needRemove) {
            local_columndata.remove(j);
          }
        }
        // Server items whose funid is not yet in the stored layout are appended and marked
        // non-removable.
        for (FunctionItemInfo funItemInfo : columndata) {
          boolean needAdd = true;
          for (FunctionItemInfo tempItem : local_columndata) {
            if (funItemInfo.getFunid().equals(tempItem.getFunid())) {
              needAdd = false;
            }
          }
          if (needAdd) {
            funItemInfo.setRemovable(false);
            local_columndata.add(funItemInfo);
          }
        }
        // Collects the index of every later duplicate funid. Indices are gathered from the end
        // downward, so removing them in list order never shifts one still pending. Example: funids
        // [A,B,A,B] give deleteIndexs [3,2] and leave [A,B].
        List<Integer> deleteIndexs = new ArrayList<>();
        for (int pos1 = local_columndata.size() - 1; pos1 > 0; pos1--) {
          FunctionItemInfo funcInfo = local_columndata.get(pos1);
          for (int pos2 = pos1 - 1; pos2 >= 0; pos2--) {
            FunctionItemInfo tempFuncInfo = local_columndata.get(pos2);
            if (funcInfo.getFunid().equals(tempFuncInfo.getFunid())) {
              deleteIndexs.add(pos1);
              break;
            }
          }
        }
        for (int i = 0; i < deleteIndexs.size(); i++) {
          local_columndata.remove(deleteIndexs.get(i).intValue());
        }
        SharedPreferencesUtil.getInstance(getActivity()).saveArrayList("USER_SELF_DATE", local_columndata);
      }
      else {
        SharedPreferencesUtil.getInstance(getActivity()).saveArrayList("USER_SELF_DATE", columndata);
      }
    }
    toList();
    functionsView.setData(columnInitList);
    // The anonymous Handler runs on the calling thread's looper. The 500 ms delay lets
    // FunctionsView take its new data before the skin is applied. Flag 8661 always gets WHITE;
    // other flags get the user's skin.
    new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (DzhConstCustom.getFlag() == 8661) {
          functionsView.changeLookFace(LookFace.WHITE);
        }
        else {
          functionsView.changeLookFace(SettingManager.getInstance().getLookFace());
        }
      }
    }.sendEmptyMessageDelayed(0, 500);
  }

  /**
   * 更换皮肤样式
   * 
   * @param mode
   */
  private void changWebLookFace(LookFace mode) {
    // The isGuoyuan page is always loaded with the white-skin suffix, so skin changes are ignored
    // for it.
    if (isGuoyuan) {
      return;
    }
    if (mNewsType == 2 && mMyWebVeiw != null) { // 嵌入h5改变皮肤
      if (!TextUtils.isEmpty(mNewsUrl)) {
        // The suffix is always removed first so repeated calls never stack it; white then appends
        // it again. Example: "…/news" becomes "…/news?themeStyleVs=1" on white and goes back to
        // "…/news" on black. Only the "?" form of the suffix is recognised.
        if (mode == LookFace.BLACK) {
          mNewsUrl = mNewsUrl.replace("?themeStyleVs=1", "");
        }
        else {
          mNewsUrl = mNewsUrl.replace("?themeStyleVs=1", "");
          mNewsUrl = mNewsUrl + "?themeStyleVs=1";
        }
        mMyWebVeiw.loadUrl(mNewsUrl);
      }
    }
    if (DzhConstCustom.isStaticHomePage() && mMyWebVeiw != null && mZdpUrl != null) {
      String skinUrl = MyWebView.manageSkinUrl(mZdpUrl, mode, true);
      mMyWebVeiw.loadUrl(skinUrl);
    }
  }

  /**
   * Applies the same suffix toggling as changWebLookFace, but uses mLookFace and does not reload;
   * the caller loads the URL afterwards. mNewsUrl must be non-null here.
   */
  private void changeWebViewLookFace() {
    if (mLookFace == LookFace.BLACK) {
      mNewsUrl = mNewsUrl.replace("?themeStyleVs=1", "");
    }
    else {
      mNewsUrl = mNewsUrl.replace("?themeStyleVs=1", "");
      mNewsUrl = mNewsUrl + "?themeStyleVs=1";
    }
  }

  /**
   * Parses the characters from start to end as base-16. A non-hex character throws
   * NumberFormatException.
   */
  private int colorValue(String subStr, int start, int end) {
    return Integer.valueOf(subStr.substring(start, end), 16);
  }

  /**
   * 解析 #RRGGBB 或 #AARRGGBB 格式的颜色
   */
  private int getRealColor(String color) {
    // The first character is dropped on the assumption that it is '#'. Example: "#FF8800" gives
    // rgb(255,136,0) and "#80FF8800" adds alpha 128. Any other length falls back to black.
    if (TextUtils.isEmpty(color)) {
      return Color.BLACK;
    }
    String hex = color.substring(1);
    if (hex.length() == 6) {
      return Color.rgb(colorValue(hex, 0, 2), colorValue(hex, 2, 4), colorValue(hex, 4, 6));
    }
    if (hex.length() == 8) {
      return Color.argb(colorValue(hex, 0, 2), colorValue(hex, 2, 4), colorValue(hex, 4, 6), colorValue(hex, 6, 8));
    }
    return Color.BLACK;
  }

  private void decodeNewsData(String mNewsJsonData) {
    // Only flags 8706 and 8680 read data.SYZX[0].info from the first array element. It is used as
    // a JSON news URL with type 1 and requested at once. A JSON error leaves the previous URL and
    // type untouched.
    if ((DzhConstCustom.getFlag() == 8706) || DzhConstCustom.getFlag() == 8680) {
      try {
        JSONArray jsonArray = new JSONArray(mNewsJsonData);
        JSONObject jsonObject = jsonArray.getJSONObject(0).getJSONObject("data");
        JSONObject jsonZXJO = jsonObject.getJSONArray("SYZX").getJSONObject(0);
        String url = jsonZXJO.getString("info");
        mNewsUrl = url;
        mNewsType = 1;
        newsView.sendNewsJsonRequest(url);
      }
      catch (JSONException e) {}
    }
  }

  private void doDialogLogic() {
    // Each dismissal removes its message and, for the close icon and default link types, calls
    // back here. Messages are therefore shown one at a time, newest last-added first, until the
    // list is empty.
    if ((newsList != null) && (newsList.size() > 0)) {
      JSONObject jo = newsList.get(newsList.size() - 1);
      showHomeNewsDialog(jo);
    }
  }

  /**
   * 编码url
   * 
   * @param url
   * @return
   */
  public static String encodeUrlString(String url) {
    // Base64-encodes the platform-charset bytes of url, then URL-encodes the result. Example: "1"
    // becomes "MQ==" and then "MQ%3D%3D". A null url gives "".
    String resultStr = "";
    if (url != null) {
      resultStr = Base64.encodeBase64String(url.getBytes());
      try {
        resultStr = URLEncoder.encode(resultStr, "GBK");
      }
      catch (UnsupportedEncodingException e) {
      }
    }
    return resultStr;
  }

  /**
   * 在链接后拼接登录类型和用户账号
   */
  public static String getMyInformationUrl_Guoyuan(String url) {
    // Logged-in users get login type "3" and their customer ID. Otherwise the type is "1" and the
    // first mobile account, or "" when there is none. Parameters are appended with "&", so url
    // should already carry a query string; an empty url returns "".
    boolean hasLogined = TradeHelper.hasLogined();
    String result = "";
    String loginType = "1";
    String customerId;
    if (hasLogined) {
      customerId = TradeHelper.getCustomerID();
      loginType = "3";
    }
    else {
      String[] accounts = DelegateDataBase.MOBILE_ACCOUNT;
      customerId = (accounts != null && accounts.length > 0 && !TextUtils.isEmpty(accounts[0])) ? DelegateDataBase.MOBILE_ACCOUNT[0] : "";
    }
    if (!TextUtils.isEmpty(url)) {
      result = url + "&LX=" + encodeUrlString(loginType) + "&ZBZ=" + encodeUrlString(customerId);
    }
    return result;
  }

  /**
   * 过滤当前时间公告
   */
  private void filterBulletinList() {
    // Always starts a new target list. A notice is kept when the first ten characters of its otime
    // equal today's yyyy-MM-dd. A null or empty otime is never kept.
    targetBulletinList = new ArrayList<>();
    if (bulletinList != null && bulletinList.size() > 0) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      String today = simpleDateFormat.format(new Date());
      for (DispatchBean.Notice notice : bulletinList) {
        String otime = "";
        if (!TextUtils.isEmpty(notice.getOtime()) && notice.getOtime().length() >= 10) {
          otime = notice.getOtime().substring(0, 10);
        }
        else {
          otime = notice.getOtime();
        }
        if (!TextUtils.isEmpty(notice.getOtime()) && today.equals(otime)) {
          targetBulletinList.add(notice);
        }
      }
    }
  }

  /**
   * 查询历史消息
   */
  private void queryHistoryNewsList() {
    // The parameters are sorted by ASCII key and signed with Util.getSign, and the signature
    // travels in the "sign" header. The response is handed to viewHandler so that parsing and the
    // popup run on the main thread.
    Map<String, String> params = Util.getBasicParamsMap();
    params.put("userAcct", DelegateDataBase.LAST_ACCOUNT_ID == null ? "" : DelegateDataBase.LAST_ACCOUNT_ID);
    // MOBILE_ACCOUNT[0] is read only when isHasTelephoneNum confirms that a number exists.
    if (TradeHelper.isHasTelephoneNum()) {
      params.put("phone", DelegateDataBase.MOBILE_ACCOUNT[0]);
    }
    else {
      params.put("phone", "");
    }
    params.put("deviceId", Functions.nonNull(SettingManager.getInstance().getDeviceId()));
    params.put("platform", "21");
    params.put("version", SettingManager.getInstance().getVersion());
    List<Map.Entry<String, String>> reParam = Util.sortMapByASCII(params);
    Map<String, String> head = new HashMap<>();
    String sign = Util.getSign(reParam);
    head.put("sign", sign);
    HttpUtils.post("http://popup.example:8880/v1/msg/historylist", reParam, head, new HttpUtils.RequestListener() {

      @Override
      public void onRepsonse(String str) {
        Message message = Message.obtain();
        message.what = SHOW_HOME_NEWS_HISTORY_SIGN;
        message.obj = str;
        viewHandler.sendMessage(message);
      }
    });

  }

  // 请求消息列表接口
  private void queryNewsList() {
    // The history query is sent only after this list response has been posted to viewHandler. The
    // main looper handles messages in order, so the list parse, which clears old messages, always
    // comes before the history parse, which appends and opens the popup.
    Map<String, String> params = Util.getBasicParamsMap();
    params.put("userAcct", DelegateDataBase.LAST_ACCOUNT_ID == null ? "" : DelegateDataBase.LAST_ACCOUNT_ID);
    params.put("userType", "1");
    if (TradeHelper.isHasTelephoneNum()) {
      params.put("phone", DelegateDataBase.MOBILE_ACCOUNT[0]);
    }
    else {
      params.put("phone", "");
    }

    params.put("deviceId", Functions.nonNull(SettingManager.getInstance().getDeviceId()));
    params.put("platform", "android");
    // onStarted is "true" only before the first onResume initData has run.
    if (isFirst) {
      params.put("onStarted", "true");
    }
    else {
      params.put("onStarted", "false");
    }
    if (TradeHelper.getState()) {
      params.put("isOpenAcct", "true");
    }
    else {
      params.put("isOpenAcct", "false");
    }
    List<Map.Entry<String, String>> reParam = Util.sortMapByASCII(params);
    String sign = Util.getSign(reParam);
    Map<String, String> head = new HashMap<>();
    head.put("sign", sign);
    HttpUtils.post("http://popup.example:8880/v1/msg/list", reParam, head, new HttpUtils.RequestListener() {

      @Override
      public void onRepsonse(String str) {
        Message message = Message.obtain();
        message.what = SHOW_HOME_NEWS_SIGN;
        message.obj = str;
        viewHandler.sendMessage(message);
        queryHistoryNewsList();
      }
    });
  }

  /**
   * 刷新广告
   */
  private void refreshAdvert() {
    // Uses the advert cached by AdvertManager. When there is none, the listed flags and the static
    // home page pass an empty list so the carousel hides; other flags leave the carousel as it is.
    JpNewsVo jpNewsVo = AdvertManager.getInstance().getHomePageAdvert();
    if (jpNewsVo != null) {
      mTopAdsAdapter.refresh(jpNewsVo.getDataList());
    }
    else if ((jpNewsVo == null) && ((DzhConstCustom.getFlag() == 8602) || (DzhConstCustom.getFlag() == 8605) || (DzhConstCustom.getFlag() == 8618) || (DzhConstCustom.getFlag() == 8706) || DzhConstCustom.isStaticHomePage())) {
      mTopAdsAdapter.refresh(new ArrayList<NewsVo>());
    }
  }

  /**
   * 监听请求
   * 
   * @param url 请求地址
   */
  private void requestByUrl(String url) {
    // The new request replaces mHomeRequest. handleResponse matches by identity, so a reply to an
    // older home request is no longer recognised once a newer one is sent.
    mHomeRequest = new HttpRequest();
    mHomeRequest.setUrl(url);
    registRequestListener(mHomeRequest);
    sendRequest(mHomeRequest);
  }

  private void requestCdPublicJson() {
    // Reports version, SDK level, UUID and the first mobile account, or "" when none. The reply is
    // saved under CD_PUBLIC_OBJECT and drives mCdWebView and the bulletin URL in handleResponse.
    cdPublicRequest = new HttpRequest();
    String url = "http://wechat.example/WebSocketPushService/GetAppParList?"
        + "systemName=android&CDZQAppVersion=" + SettingManager.getInstance().getVersion()
        + "&systemVersion=" + Build.VERSION.SDK_INT + "&UUIDString=" + TradeHelper.getUUID()
        + "&TelNum=" + ((DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length == 0) ? "" : DelegateDataBase.MOBILE_ACCOUNT[0]);
    cdPublicRequest.setUrl(url);
    registRequestListener(cdPublicRequest);
    sendRequest(cdPublicRequest);
  }

  /**
   * 监听请求
   * 
   * @param url 请求地址
   */
  private void requestDialogTip(int type, String url) {
    // The extra data, 0, 1 or 2, travels with the request and selects the preference key the
    // downloaded JSON is saved to in handleResponse.
    tipRequest = new HttpRequest();
    tipRequest.setUrl(url);
    tipRequest.setExtraData(type);
    registRequestListener(tipRequest);
    sendRequest(tipRequest);
  }

  /**
   * 监听请求 合规
   */
  private void requestDialogTipVersion() {
    // Extra 0 pairs this version check with RISK_TIP. Flag 8621 queries its own path, and
    // getNewJsonVersion reads a matching special key for it.
    tipVersionRequest3 = new HttpRequest();
    String urlString = "https://config.example:8413/api/getLastVersionByName/" + DzhConstCustom.getFlag() + "_HGTKT.json";
    if (DzhConstCustom.getFlag() == 8621) {
      urlString = "https://config.example:8413/api/getLastVersion/8621";
    }

    tipVersionRequest3.setUrl(urlString);
    tipVersionRequest3.setExtraData(0);
    registRequestListener(tipVersionRequest3);
    sendRequest(tipVersionRequest3);
  }

  private void requestPushHistoryMessage() {
    // Wraps a 521 sub-packet in a 3001 request whose leading byte is 2, matching the count byte
    // handleResponse checks. The sub-packet carries account, device ID, platform, version, two
    // shorts 0 and 100, a byte 1, the enabled push sub-types and the extend value echoed from the
    // last reply.
    SettingManager s = SettingManager.getInstance();
    WrapRequest wrapRequest = new WrapRequest(3001);
    wrapRequest.writeByte(2);
    WrapRequest subWrap = new WrapRequest(521);
    subWrap.writeString((DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length <= 0) ? "" : DelegateDataBase.MOBILE_ACCOUNT[0]);
    subWrap.writeString(s.getDeviceId());
    subWrap.writeByte(s.getPlatformType());
    subWrap.writeString(s.getVersion());
    subWrap.writeShort(0);
    subWrap.writeShort(100);
    subWrap.writeByte(1);

    // Used as a growable int list: each key is the current size, so values stay in insertion
    // order. Example: with stock-warn and self-stock pushes enabled the array becomes [0,1].
    SparseIntArray sparse = new SparseIntArray();
    if (DzhConstCustom.isSupportStockWarnPush() && s.isStockWarnPush()) {
      sparse.append(sparse.size(), 0);
    }
    if (DzhConstCustom.isSupportSelfTransactionPush() && s.isSelfStockPush()) {
      sparse.append(sparse.size(), 1);
    }
    if (DzhConstCustom.isSupportNewStockFirstOpenPush() && s.ismNewStockPush()) {
      sparse.append(sparse.size(), 10);
    }
    if (DzhConstCustom.isSupportInvestmentSecretaryPush() && s.ismInvestmentSecretaryPush()) {
      sparse.append(sparse.size(), 11);
    }
    if (DzhConstCustom.isSupportTradingAssistantPush() && s.ismTradingAssistantPush()) {
      sparse.append(sparse.size(), 12);
    }
    if (DzhConstCustom.isSupportNewTipsPush() && s.ismNewTipsPush()) {
      sparse.append(sparse.size(), 13);
    }
    if (DzhConstCustom.isSupportSystemNewsPush() && s.ismSystemNewsPush()) {
      sparse.append(sparse.size(), 14);
    }

    int size = sparse.size();
    int[] subTypes = new int[size];
    for (int i = 0; i < size; ++i) {
      subTypes[i] = sparse.get(i);
    }
    subWrap.writeShortArray(subTypes);

    wrapRequest.writeSubWrapRequest(subWrap, 1, StockController.getInstance().getWarnSubExtend());
    NioRequest request = new NioRequest(wrapRequest, NioRequest.NioRequestType.BEFRORE_LOGIN);
    request.setRequestListener(this);
    NetworkManager.getInstance().sendRequest(request);
  }

  /**
   * 监听请求
   */
  private void requestTipJsonVersion() {
    // Extra 2 pairs this version check with TIP_JSON. The URL comes from
    // DzhConstCustom.getTipJsonUrl.
    tipVersionRequest1 = new HttpRequest();
    String urlString = DzhConstCustom.getTipJsonUrl();
    tipVersionRequest1.setUrl(urlString);
    tipVersionRequest1.setExtraData(2);
    registRequestListener(tipVersionRequest1);
    sendRequest(tipVersionRequest1);

  }

  /**
   * 监听请求
   */
  private void requestjjkhTipVersion() {
    // Extra 1 pairs this version check with JJKH_JSON, using the flag-specific file name.
    tipVersionRequest2 = new HttpRequest();
    String urlString = "https://config.example:8413/api/getLastVersionByName/" + DzhConstCustom.getFlag() + "_JJKH.json";
    tipVersionRequest2.setUrl(urlString);
    tipVersionRequest2.setExtraData(1);
    registRequestListener(tipVersionRequest2);
    sendRequest(tipVersionRequest2);
  }

  private void sendAdvertRequest() {
    // AdvertManager calls invokeNextHandle when its request finishes, and the carousel is then
    // rebuilt from the newly cached advert.
    AdvertManager.getInstance().sendAdvertRequest(new RequestNextHandler(this) {
      @Override
      public void invokeNextHandle(Object value) {
        refreshAdvert();
      }
    });

  }

  private void sendBulletinRequest() {
    // Sends nothing when no bulletin URL is configured. handleTimeout also retries through this
    // method.
    if (!TextUtils.isEmpty(DzhConstCustom.getBULLETIN_URL())) {
      sendBulletinRequest(DzhConstCustom.getBULLETIN_URL());
    }
  }

  private void sendFinancialProducts(String url) {
    mFinancialProductsRequest = new HttpRequest();
    mFinancialProductsRequest.setUrl(url);
    registRequestListener(mFinancialProductsRequest);
    sendRequest(mFinancialProductsRequest);
  }

  private void sendHomeRequest() {
    String url = DzhConstCustom.getHOME_PAGE_URL();
    requestByUrl(url);
  }

  /**
   * 发送权限请求
   */
  private void sendRequestPermit() {

    // The POST runs on a background executor. productSourceId -4 to -1 set four Functions
    // permission flags, each true only when rightsStatus is 1, and any parse failure clears all
    // four. The grid is rebuilt on the main thread afterwards so toList's permission filter for
    // flag 8646 uses the new values. A null or empty reply changes nothing and skips the rebuild.
    DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks().execute(new Runnable() {
      @Override
      public void run() {

        StringBuffer param = new StringBuffer();
        param.append("customerId=");
        param.append(Functions.nonNull(DelegateDataBase.LAST_ACCOUNT_ID));
        param.append("&accessToken=");
        param.append(Functions.nonNull(DelegateLoginManager.token));
        String sendResult = HttpUtil.sendPost("http://203.0.113.56:10080/g/mt-shop-server/v/getMyProduct", param.toString());
        if (sendResult != null && sendResult.length() > 0) {
          try {
            final JSONObject jsonObject = new JSONObject(sendResult).optJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("fansMyProducts");
            for (int i = 0; i < jsonArray.length(); i++) {
              int rightsStatus = jsonArray.getJSONObject(i).getInt("rightsStatus");
              switch (jsonArray.getJSONObject(i).getInt("productSourceId")) {
              case -4:
                Functions.setBxb(rightsStatus == 1);
                break;
              case -3:
                Functions.setQsht(rightsStatus == 1);
                break;
              case -2:
                Functions.setWpjqb(rightsStatus == 1);
                break;
              case -1:
                Functions.setCdsq(rightsStatus == 1);
                break;

              default:
                break;
              }
            }

          }
          catch (Exception e) {
            Functions.setCdsq(false);
            Functions.setWpjqb(false);
            Functions.setQsht(false);
            Functions.setBxb(false);
          }
          DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {

              // 重新生成列表
              toList();
              functionsView.setData(columnInitList);
            }
          });
        }
      }
    });
  }

  private void showFirstSwitchDialog() {
    // 是否支持老年模式
    if (DzhConstCustom.isSupportElderVersion()) {
      // 首次安装时提示
      if (!SharedPreferencesUtil.getInstance(getContext()).getBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG")) {
        SharedPreferencesUtil.getInstance(getContext()).saveBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG", true);
        NormalSwitchElderDialog dialog = new NormalSwitchElderDialog();
        dialog.show(getActivity());
      }
    }
  }

  /**
   * 监听请求
   * 
   * @param url 请求地址
   */
  private void sendBulletinRequest(String url) {
    // Replaces mBulletinRequest, so only the latest bulletin request is matched in handleResponse.
    mBulletinRequest = new HttpRequest();
    mBulletinRequest.setUrl(url);
    registRequestListener(mBulletinRequest);
    sendRequest(mBulletinRequest);
  }

  /**
   * Maps each lifecycle stage to a fixed code from 0 to 5, returned by getValue.
   */
  public enum LifeStatus {
    ONCREATEVIEW(0), ONACTIVITYCREATED(1), ONRESUME(2), ONPAUSE(3), ONSTOP(4), ONDESTORY(5);
    private final int value;

    LifeStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  @Override
  public void beforeHidden() {
    super.beforeHidden();
    stopCarousel();
    DzhApplication.getAppInstance().buryPointScreen(1000, 2);
  }

  @Override
  public void changeLookFace(LookFace mode) {
    super.changeLookFace(mode);
    if (getActivity() != null && mode != null) {

      // 皮肤只能是白天皮肤
      if (isGuoyuan) {
        mode = LookFace.WHITE;
      }
      functionsView.changeLookFace(mode);
      mFreshView.changeLookFace(mode);
      newsView.changeLookFace(mode);
      changWebLookFace(mode);

      verticalMarquee.changeLookFace();
      switch (mode) {
      case WHITE:
        mLookFace = LookFace.WHITE;
        if (homeScrollView.getScrollY() == 0) {
          mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
        }
        else {
          // 是否已经设置了headWhiteDrawable
          // 防止反复设置
          if (mDzhHeader.getBackground() != headWhiteDrawable) {
            mDzhHeader.setBackground(headWhiteDrawable);
          }
        }
        mCdWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
        mRootView.setBackgroundColor(getResources().getColor(R.color.layout_click_color));
        mFreshView.setBackgroundColor(getResources().getColor(R.color.browser_item_selected));
        ivBulletin.setImageResource(R.drawable.bulletinimg);
        fixModule.setBackgroundColor(getResources().getColor(R.color.white));
        lineKHZT.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
        lay_bulletin.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent2);
        ((TextView) layMore.getChildAt(0)).setTextColor(0xff333333);
        gradientIV.setImageResource(R.drawable.bulletinshadow);
        break;
      case BLACK:
        mLookFace = LookFace.BLACK;
        if (homeScrollView.getScrollY() == 0) {
          mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
        }
        else {
          if (mDzhHeader.getBackground() != headBlackDrawable) {
            mDzhHeader.setBackground(headBlackDrawable);
          }
        }
        mFreshView.setBackgroundColor(0xff18222d);
        ivBulletin.setImageResource(R.drawable.bulletinimg);
        fixModule.setBackgroundColor(0xff262d38);
        lineKHZT.setBackgroundColor(0xff13232c);
        mCdWebView.setBackgroundColor(0xff262d38);
        mRootView.setBackgroundColor(getResources().getColor(R.color.color_1a1f24));
        lay_bulletin.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent_black2);
        ((TextView) layMore.getChildAt(0)).setTextColor(0xffcccccc);
        gradientIV.setImageResource(R.drawable.bulletinshadowblack);
        break;
      }
    }

    if (mTopAdsLayout == null) {
      return;
    }
    if (mTopAdsLayout.getVisibility() == View.VISIBLE) {
      // Same formula as AdsAdapter.refresh and ViewHandler: top padding is half the bulletin card
      // height plus 10 dp, so the grid clears the card overlapping the carousel; bottom padding is
      // 0 for flag 8635 and 20 px otherwise. Without a carousel a fixed 70 px top padding is used.
      functionsView.setPadding(0, lay_bulletin.getHeight() / 2 + Functions.dip2px(getActivity(), 10), 0, (DzhConstCustom.getFlag() == 8635) ? 0 : 20);
    }
    else {
      functionsView.setPadding(0, 70, 0, 0);
    }
  }

  @Override
  public void changeStatusBar(LookFace mode) {
    // The bar is reset to transparent first and coloured only while mScrollble is true, so at the
    // top it always stays transparent over the carousel.
    if (mStatusBar != null) {
      mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
      if (mScrollble) {
        if (mode == LookFace.WHITE) {
          mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
        }
        else {
          mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
        }
      }
    }
  }

  @Override
  public void gotoScreen(String id, String type, String url) {
    // Type "0" means a URL: ids 22012, 22018 and 40034 open BrowserActivity without a title bar,
    // and other ids go through LinkageJumpUtil. Any other type treats id as a numeric page ID,
    // trying the special page first and the generic one second. It is reached from intent extras
    // in onCreateView and through Util's goto listener.
    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
      return;
    }
    if ("0".equals(type)) {
      if ("22012".equals(id) || "22018".equals(id) || "40034".equals(id)) {
        if (getActivity() != null && !TextUtils.isEmpty(url)) {
          Bundle bundle = new Bundle();
          bundle.putString("nexturl", url);
          bundle.putBoolean("ISSHOWTITLE", false);
          bundle.putBoolean("isNeedVisibleRefresh", false);
          Intent intent = new Intent();
          intent.putExtras(bundle);
          intent.setClass(getActivity(), BrowserActivity.class);
          startActivity(intent);
        }
      }
      else {
        LinkageJumpUtil.openUrl(getActivity(), url, "");
      }
    }
    else {
      FunctionItemInfo fInfo = new FunctionItemInfo();
      fInfo.setFunid(id);
      fInfo.setLinkurl(url);
      if (!LinkageJumpUtil.gotoSpecialDigitLinkagePage(getActivity(), Util.getSafeInteger(id), fInfo.getLinkurl())) {
        LinkageJumpUtil.gotoDigitLinkagePage(getActivity(), null, Util.getSafeInteger(id));
      }
    }
  }

  private JSONObject getNewJsonVersion(String value, int type) throws JSONException {
    // Picks the version entry from the response's data object. Type 0 uses "<flag>_HGTKT.json", or
    // a special key for 8621. Type 1 uses "<flag>_JJKH.json" for 8635 and "<flag>.json" otherwise.
    // Type 2 uses "<flag>.json". Any other type returns null, and the caller's getString then
    // throws into its catch-all.
    JSONObject jsonData = new JSONObject(value).getJSONObject("data");
    if (type == 0) {
      if (DzhConstCustom.getFlag() == 8621) {
        return jsonData.getJSONObject("8621huarong.json");
      }
      return jsonData.getJSONObject(DzhConstCustom.getFlag() + "_HGTKT.json");
    }
    else if (type == 1) {
      if (DzhConstCustom.getFlag() == 8635) {
        return jsonData.getJSONObject(DzhConstCustom.getFlag() + "_JJKH.json");
      }
      return jsonData.getJSONObject(DzhConstCustom.getFlag() + ".json");
    }
    else if (type == 2) {
      return jsonData.getJSONObject(DzhConstCustom.getFlag() + ".json");
    }
    return null;
  }

  @Override
  public void handleResponse(final IRequest request, IResponse response) {
    if ((mFreshView != null)) {
      mFreshView.completeRefresh(1);
    }

    if (response instanceof NioResponse) {
      NioResponse.ResponseData data = ((NioResponse) response).getData();
      if (data != null && data.data != null && data.protocolType == 3001) {
        ParseResponse p = new ParseResponse(data.data);
        int number;
        try {
          number = p.readByte();
        }
        catch (Exception e) {
          p.close();
          return;
        }
        // The count byte 2 matches the writeByte(2) in requestPushHistoryMessage. The extend int
        // is stored in StockController so the next history request echoes it back.
        if (number == 2) {
          int reservedBlock = p.readShort();
          int errCode = p.readShort();
          int datalen = p.readShort();
          int extendData = p.readInt();
          StockController.getInstance().setWarnSubExtend(extendData);
          if (reservedBlock == 521) {
            datalen = p.readShort();
            // A positive length means an array of JSON message strings. Otherwise an error code
            // and message are read in their place.
            if (datalen > 0) {
              String[] arr = p.readStrings();
              parse521Data(arr);
            }
            else {
              int code = p.readInt();
              String message = p.readString();
              String debugString = "521 error code:   " + code + "     message:    " + message;
            }
          }
        }
      }
    }

    if (request == mHomeRequest) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      try {
        byte[] data = res.getContent();
        String value = new String(data, StandardCharsets.UTF_8);
        // Anything before the first '[' is skipped before parsing. A body without '[' makes
        // substring throw, the catch-all swallows it, and the previous grid stays on screen.
        int index = value.indexOf("[");
        String value1 = value.substring(index);
        JSONArray array = new JSONArray(value1);
        JSONObject json = array.getJSONObject(0);
        JSONObject jsonData = json.getJSONObject("data");
        JSONObject jsonHead = json.getJSONObject("header");
        String tipVs = jsonHead.getString("vs");
        // The data is shown first and then cached. Clearing first leaves the file with only the
        // latest version and JSON pair. isSaveVs true lets addNewFucntion merge the server items
        // into the stored layout.
        parsingHomeData(jsonData, true);
        cacheDate.clear();
        cacheDate.put(tipVs, jsonData.toString());
        SaveTheDataUtil.saveData(getActivity(), "/defaultFunctionDate.txt", (LinkedHashMap<String, String>) cacheDate);
      }
      catch (Exception e) {
      }
    }
    else if (request == mBulletinRequest) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      try {
        byte[] data = res.getContent();
        String value = new String(data, StandardCharsets.UTF_8);
        String debugStr = "公告：" + value;
        int index = value.indexOf("[");
        String value1 = value.substring(index);
        JSONArray array = new JSONArray(value1);
        JSONObject json = array.getJSONObject(0);
        parsingBulletinData(json);
      }
      catch (Exception e) {
      }

    }
    else if ((request == tipVersionRequest1) || (request == tipVersionRequest2) || (request == tipVersionRequest3)) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      byte[] data = res.getContent();
      try {
        int extra = (Integer) request.getExtraData();
        String value = new String(data, StandardCharsets.UTF_8);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
        String tipJson = "";
        if (extra == 0) {
          tipJson = sp.getString("RISK_TIP");
        }
        else if (extra == 1) {
          tipJson = sp.getString("JJKH_JSON");
        }
        else if (extra == 2) {
          tipJson = sp.getString("TIP_JSON");
        }
        JSONArray array = new JSONArray(tipJson);
        JSONObject json = array.getJSONObject(0).getJSONObject("header");
        String spVersion = json.getString("vs");
        JSONObject jsonVersion = getNewJsonVersion(value, extra);
        String mVersion = jsonVersion.getString("vs");
        String mJsonUrl = jsonVersion.getString("downloadUrl");
        // Test builds replace the download URL with a resource string whenever that string is
        // non-empty.
        if (DzhConstCustom.getTest()) {
          if (!TextUtils.isEmpty(getResources().getString(R.string.test_private_proto_json_url))) {
            mJsonUrl = getResources().getString(R.string.test_private_proto_json_url);
          }
        }
        if (!mVersion.equals(spVersion)) {
          requestDialogTip(extra, mJsonUrl);
        }
      }
      catch (Exception e) {
      }
    }
    else if (request == tipRequest) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      byte[] data = res.getContent();
      try {
        String value = new String(data, StandardCharsets.UTF_8);
        int extra = (Integer) request.getExtraData();
        // Types 0 and 1 store the body as it is. Type 2 is applied only when non-empty: it updates
        // the news URL and the KCB unit, is stored, clears the cached department, and for flag
        // 8663 resets HAS_READ.
        if (extra == 0) {
          SharedPreferencesUtil.getInstance(getActivity()).saveString("RISK_TIP", value);
        }
        else if (extra == 1) {
          SharedPreferencesUtil.getInstance(getActivity()).saveString("JJKH_JSON", value);
        }
        else if (extra == 2) {
          if (!TextUtils.isEmpty(value)) { // 有内容才解析
            decodeNewsData(value);
            SharedPreferencesUtil.getInstance(getActivity()).saveString("TIP_JSON", value);
            getKcbHandOrStock(value);
            TradeHelper.clearDepartment(getActivity());
            if (DzhConstCustom.getFlag() == 8663) {
              SharedPreferencesUtil.getInstance(getActivity()).saveBoolean("HAS_READ", false);
            }
          }
        }
      }
      catch (Exception e) {
      }
    }
    else if (mFinancialProductsRequest == request) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      byte[] data = res.getContent();
      // Products are rendered first and then persisted under today's date. parsingHomeData replays
      // this file for the isGuoyuan build before requesting fresh data.
      String document = new String(data, StandardCharsets.UTF_8);
      this.parseFinancialProducts(document);
      // 数据持久化
      LinkedHashMap<String, String> mapNews = new LinkedHashMap<>();
      mapNews.put(this.time, document);
      SaveTheDataUtil.saveData(getActivity(), "/homeFinancialProducts.txt", mapNews);
    }
    else if (cdPublicRequest == request) {
      HttpResponse res = (HttpResponse) response;
      if (res == null) {
        return;
      }
      byte[] data = res.getContent();
      try {
        // The reply is saved in normalised JSON form. The bottom web view is shown with a
        // transparent background while loading and then given the themed colour. A non-empty
        // notice URL sends a bulletin request that replaces mBulletinRequest.
        String CDPublicJson = new String(data, StandardCharsets.UTF_8);
        SharedPreferencesUtil.getInstance(getActivity()).saveString("CD_PUBLIC_OBJECT", new org.json.JSONObject(CDPublicJson).toString());
        org.json.JSONObject jsonAll = new org.json.JSONObject(CDPublicJson);
        String CDZQHomeViewBottomWebUrl = jsonAll.getString("CDZQHomeViewBottomWebUrl");
        mCdWebView.setVisibility(View.VISIBLE);
        mCdWebView.setBackgroundColor(0);
        mCdWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mCdWebView.loadUrl(CDZQHomeViewBottomWebUrl);
        if (mLookFace == LookFace.BLACK) {
          mCdWebView.setBackgroundColor(0xff262d38);
        }
        else {
          mCdWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
        }
        String HomePageNoticeURL = jsonAll.getString("HomePageNoticeURL");
        if (!TextUtils.isEmpty(HomePageNoticeURL)) {
          sendBulletinRequest(HomePageNoticeURL);
        }

      }
      catch (Exception e) {
      }
    }
    JsonAWalkingDictionary.getInstance().getJsonDictionaryFromNet();
  }

  @Override
  public void handleTimeout(IRequest request) {
    // Completes the refresh with state 2 and shows a toast only in visible debug builds. Each
    // bulletin timeout resends to the configured bulletin URL, even when the timed-out request
    // used the notice URL from the public JSON.
    if (mFreshView != null) {
      mFreshView.completeRefresh(2);
    }
    if (isVisible() && SettingManager.getInstance().isDebug()) {
      showShortToast(R.string.request_data_timeout);
    }
    if (request == mBulletinRequest) {
      sendBulletinRequest();
    }

  }

  private void initData() {
    // Requires an attached activity. It stamps today's date and sets isInit. Flags 8602, 8605,
    // 8618, 8706, 8680 and the static home page load the grid from assets and make no config,
    // bulletin or advert requests. Other flags replay the cached config and request fresh data.
    // Per-flag tip JSONs are then seeded from assets when absent and checked against the server
    // version.
    SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
    Date currentDate = new Date(System.currentTimeMillis());
    time = simpl.format(currentDate);
    isInit = true;
    if ((DzhConstCustom.getFlag() == 8602) || (DzhConstCustom.getFlag() == 8605) || (DzhConstCustom.getFlag() == 8618) || (DzhConstCustom.getFlag() == 8706) || (DzhConstCustom.getFlag() == 8680) || DzhConstCustom.isStaticHomePage()) {
      String defaultJson = Util.loadDataFromAssets("home_function_default.txt");
      try {
        JSONObject json = new JSONObject(defaultJson);
        parsingHomeData(json, false);
      }
      catch (Exception e) {
      }
    }
    else {
      LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) SaveTheDataUtil.readData(getActivity(), "/defaultFunctionDate.txt");
      if (map != null) {
        cacheDate.clear();
        cacheDate.putAll(map);
        // Normally a single entry. Each cached version is parsed in insertion order with isSaveVs
        // false, so the stored user layout is not merged here.
        for (String key : cacheDate.keySet()) {
          try {
            JSONObject jsonData = new JSONObject(cacheDate.get(key));
            parsingHomeData(jsonData, false);
          }
          catch (Exception e) {
          }
        }
      }
    }
    AdvertManager.getInstance().setContext(getActivity().getApplicationContext());
    refreshAdvert();
    if ((DzhConstCustom.getFlag() == 8602) || (DzhConstCustom.getFlag() == 8605) || (DzhConstCustom.getFlag() == 8618) || (DzhConstCustom.getFlag() == 8706) || (DzhConstCustom.getFlag() == 8680) || DzhConstCustom.isStaticHomePage()) {
    }
    else {
      sendBulletinRequest();
      sendHomeRequest();
      sendAdvertRequest();
    }
    // The JJKH JSON is copied from assets on first run so the version check has a stored header to
    // compare with.
    if ((DzhConstCustom.getFlag() == 8635) || (DzhConstCustom.getFlag() == 8621)) {
      SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());

      String jjkhTipJson = sp.getString("JJKH_JSON");
      if (TextUtils.isEmpty(jjkhTipJson)) {
        try {
          jjkhTipJson = Functions.readInputSreamToString(getActivity().getAssets().open(DzhConstCustom.getFlag() + "_JJKH.txt"));
          sp.saveString("JJKH_JSON", jjkhTipJson);
        }
        catch (IOException e) {
        }
      }
      requestjjkhTipVersion();
    }
    if ((DzhConstCustom.getFlag() == 8647) ||
        (DzhConstCustom.getFlag() == 8646) ||
        (DzhConstCustom.getFlag() == 8660) ||
        (DzhConstCustom.getFlag() == 8631) ||
        (DzhConstCustom.getFlag() == 8675) ||
        isGuoyuan || (DzhConstCustom.getFlag() == 8706) || (DzhConstCustom.getFlag() == 8663) || (DzhConstCustom.getFlag() == 8626) || (DzhConstCustom.getFlag() == 8680) || DzhConstCustom.supportTechnology() || DzhConstCustom.isSupportHqTechnology() || DzhConstCustom.isSupportStandardPTLShow()) {
      SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());

      String tipJson = sp.getString("TIP_JSON");
      // Whether the copy comes fresh from assets or from preferences, it is applied at once (news
      // URL, KCB unit, department reset). The version check may replace it later.
      if (TextUtils.isEmpty(tipJson)) {
        try {
          tipJson = Functions.readInputSreamToString(getActivity().getAssets().open("TIP_JSON.txt"));
          sp.saveString("TIP_JSON", tipJson);
          decodeNewsData(tipJson);
          getKcbHandOrStock(tipJson);
          TradeHelper.clearDepartment(getActivity());
        }
        catch (IOException e) {
        }
      }
      else {
        decodeNewsData(tipJson);
        getKcbHandOrStock(tipJson);
        TradeHelper.clearDepartment(getActivity());
      }
      requestTipJsonVersion();
    }
    if (DzhConstCustom.supportGgtOpen()) {
      SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
      String riskTip = sp.getString("RISK_TIP");
      // The risk tip is saved even when the asset read fails, in which case the still-empty value
      // is stored.
      if (TextUtils.isEmpty(riskTip)) {
        try {
          if (DzhConstCustom.getFlag() == 8621) {
            riskTip = Functions.readInputSreamToString(getActivity().getAssets().open(DzhConstCustom.getFlag() + "huarong.txt"));
          }
          else {
            riskTip = Functions.readInputSreamToString(getActivity().getAssets().open(DzhConstCustom.getFlag() + "_HGTKT.txt"));
          }
        }
        catch (Exception e) {
        }
        sp.saveString("RISK_TIP", riskTip);
      }
      requestDialogTipVersion();
    }
    JsonAWalkingDictionary.getInstance().getJsonDictionaryFromNet();
    if (DzhConstCustom.getFlag() == 8646) {
      SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
      String CDPublicJson = sp.getString("CD_PUBLIC_OBJECT");
      // Seeds the public JSON from assets so a stored copy exists before the network reply
      // arrives.
      if (TextUtils.isEmpty(CDPublicJson)) {
        try {
          CDPublicJson = Functions.readInputSreamToString(getActivity().getAssets().open("8646_WebService.txt"));
          sp.saveString("CD_PUBLIC_OBJECT", CDPublicJson);
        }
        catch (IOException e) {
        }
      }
      requestCdPublicJson();
    }
  }

  private boolean isAllRead() {
    // Without a mobile login everything counts as read, so no red dot appears. Otherwise the
    // unread messages stored for the first mobile account decide.
    boolean isAllRead = false;
    if (!TradeHelper.isLoginMobile()) {
      isAllRead = true;
      return isAllRead;
    }
    List<PushManager.AllMessage> dataList = MarketDataBase.getInstance().getUnreadMessage(DelegateDataBase.MOBILE_ACCOUNT[0]);
    if (dataList.size() > 0) {
      isAllRead = false;
    }
    else {
      isAllRead = true;
    }
    return isAllRead;
  }

  private void jumpFunc(int linkType, String jumpUrl, String extra, String phone, String title, String time, String content) {
    // linkType 1 opens the URL in BrowserActivity. Type 2 builds a bundle with the group sub-type,
    // loginrequire from extra (0 when missing), and the message fields. Type 3 passes extra, with
    // the content added, as RedirectParam. Only other link types continue the popup chain through
    // doDialogLogic.
    Bundle bundle = new Bundle();
    switch (linkType) {
    case 1:
      Intent intent = new Intent(getActivity(), BrowserActivity.class);
      bundle.putString("nexturl", jumpUrl);
      intent.putExtras(bundle);
      getActivity().startActivity(intent);
      break;
    case 2: // 跳转对应ID页面
      bundle.putInt("GroupSubType", Functions.parseInt(jumpUrl));
      try {
        org.json.JSONObject json = new org.json.JSONObject(extra);
        bundle.putInt("loginrequire", json.getInt("loginrequire"));
      }
      catch (Exception e) {
        bundle.putInt("loginrequire", 0);
      }
      bundle.putString("number", phone);
      bundle.putString("name", title);
      bundle.putString("time", time);
      bundle.putString("des", content);

      RedirectService.getIntent(new RedirectServiceData(PushManager.getInstance().getCurrentActivity(), null, bundle, 0, 5028));
      break;
    case 3:
      bundle.putInt("GroupSubType", Functions.parseInt(jumpUrl));
      try {
        org.json.JSONObject json = new org.json.JSONObject(extra);
        json.put("content", content);
        bundle.putString("RedirectParam", json.toString());
        bundle.putInt("loginrequire", json.getInt("loginrequire"));
      }
      catch (Exception e) {
      }
      RedirectService.getIntent(new RedirectServiceData(PushManager.getInstance().getCurrentActivity(), null, bundle, 0, 5028));

      break;
    default:
      doDialogLogic();
    }
  }

  private void modifyDrawable(Button btn, int type, int color) {
    // Type 1 fills the button with the colour and uses white text. Type 2, the default from
    // optInt, draws a 1 px outline with text in the same colour. Any other type gets a plain
    // rounded shape with no fill.
    GradientDrawable back = new GradientDrawable();// 创建drawable
    back.setShape(GradientDrawable.RECTANGLE);
    back.setCornerRadius(10);
    if (type == 1) {
      back.setColor(color);
      btn.setTextColor(Color.WHITE);
    }
    else if (type == 2) {
      back.setColor(getResources().getColor(R.color.transparent));
      back.setStroke(1, color);
      btn.setTextColor(color);
    }
    btn.setBackground(back);

  }

  private void parse521Data(String[] arr) {
    // A JSONException on any top-level message string ends the whole batch, so the database close
    // and the red-dot update are skipped.
    try {
      MarketDataBase db = MarketDataBase.getInstance();

      for (int i = 0; i < arr.length; i++) {
        final String json = arr[i];
        String show = "521 str: " + json;

        JSONObject jo = new JSONObject(json);
        PushManager.AllMessage news = new PushManager.AllMessage();

        // Only the low 24 bits of "md" are kept as the ID: 0x1234567 becomes 0x234567. "pt" is in
        // seconds and is scaled to milliseconds.
        news.id = (int) (jo.optLong("md") & 0xffffffL);
        news.typeM = jo.optInt("mt");
        news.typeSon = jo.optInt("mst");
        news.res = jo.optString("res");
        news.ct = jo.optString("ct");
        news.pushTime = jo.optLong("pt") * 1000;
        news.des = jo.optString("des");
        news.exp = jo.optString("exp");
        news.title = jo.optString("title", "");

        org.json.JSONObject exp;
        // A message whose "exp" is not valid JSON is skipped, not stored.
        try {
          exp = new org.json.JSONObject(news.exp);
        }
        catch (JSONException e) {
          continue;
        }
        String left = exp.optString("bct");
        String right = exp.optString("bcv");
        boolean buildLimit = TradeHelper.checkEqual(left, right);

        if (buildLimit) {
          // The stored list is queried again for each message, so a duplicate later in the same
          // batch is caught after the first copy is inserted.
          List<PushManager.AllMessage> list = db.queryPushAllMessage();
          boolean insert = true;
          for (int j = 0; j < list.size(); j++) {
            if (list.get(j).id == news.id) {
              insert = false;
              break;
            }
          }
          if (insert) {
            news.isRead = 1;
            if (TradeHelper.isLoginMobile()) {
              news.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
            }
            else {
              news.phone = "";
            }
            db.insertPushAllMessage(news);
          }
        }
      }
      db.close();
      showNewsRed();
    }
    catch (JSONException e) {
    }
  }

  /**
   * 解析理财产品数据
   */
  private void parseFinancialProducts(String finanString) {
    // Parses with Gson and clears the row before re-adding items. At most two products are shown.
    // Any exception is swallowed; if it happens after clearing, the row stays empty.
    try {
      Gson gson = new Gson();
      FinancialProducts bVo = gson.fromJson(finanString, FinancialProducts.class);
      // 清除所有数据
      if (llProducts != null) {
        llProducts.removeAllViews();
      }
      int index = 0;
      if (bVo.getResults() != null) {
        // 只取2个
        while (index < bVo.getResults().size() && index != 2) {
          FinancialProducts.ProductItem item = (FinancialProducts.ProductItem) bVo.getResults().get(index);
          index++;
          addFinancialProductsItem(item, index, index == bVo.getResults().size());
        }
      }
    }
    catch (Exception e) {
    }
  }

  private void parseHomeNewsList(String mNewsJsonData, boolean isAfterFunctionList) {
    // A list response (isAfterFunctionList false) clears old messages before adding. A history
    // response appends and then opens the popup chain. Only replies with code "0" and a non-empty
    // result array add entries.
    if (!isAfterFunctionList && newsList != null) {
      newsList.clear();
    }
    if (!TextUtils.isEmpty(mNewsJsonData)) {
      try {
        JSONObject json = new JSONObject(mNewsJsonData);
        String code = json.optString("code", "");
        if (code.equals("0")) {
          JSONArray arr = json.optJSONArray("result");
          if (arr != null) {
            int len = arr.length();
            if (len > 0) {
              if (newsList == null) {
                newsList = new ArrayList<>();
              }
              for (int i = 0; i < len; i++) {
                JSONObject jo = arr.getJSONObject(i);
                newsList.add(jo);
              }
            }
          }
        }
      }
      catch (JSONException e) {
      }
    }
    if (isAfterFunctionList) {
      doDialogLogic();
    }
  }

  // 风险等级（0:低风险，1:中低风险，2:中风险,3:中高风险 ，4:高风险）
  private String parseRiskLevelForGuoyuan(String risk_level) {
    // null or any value outside "0" to "4" gives an empty label.
    if (risk_level == null) {
      return "";
    }
    if (risk_level.equals("0")) {
      return "低风险";
    }
    else if (risk_level.equals("1")) {
      return "中低风险";
    }
    else if (risk_level.equals("2")) {
      return "中风险";
    }
    else if (risk_level.equals("3")) {
      return "中高风险";
    }
    else if (risk_level.equals("4")) {
      return "高风险";
    }
    return "";
  }

  private void parsingBulletinData(JSONObject json) {
    // Notices are parsed with Gson and filtered to today's. If none are dated today, the first
    // notice is added to targetBulletinList so marquee position 0 still maps to it.
    // needShowBulletin and message 1 then let ViewHandler place the card once the carousel height
    // is known.
    try {
      Gson gson = new Gson();
      JSONArray jsonData = json.getJSONArray("data");
      java.lang.reflect.Type type = new TypeToken<List<DispatchBean.Notice>>() {
      }.getType();
      bulletinList = gson.fromJson(jsonData.toString(), type);
      if ((bulletinList != null) && (bulletinList.size() != 0)) {
        filterBulletinList();
        List<String> list = new ArrayList<String>();

        if (targetBulletinList != null && targetBulletinList.size() != 0) {
          for(DispatchBean.Notice notice: targetBulletinList) {
            list.add(notice.getTitle());
          }
        }
        else {
          targetBulletinList.add(bulletinList.get(0));
          list.add(bulletinList.get(0).getTitle());
        }

        verticalMarquee.startWithList(list);
        verticalMarquee.changeLookFace();
        verticalMarquee.setOnItemClick(new VerticalMarqueeView.ItemClick() {
          @Override
          public void click(int position, TextView text) {
            if (!TextUtils.isEmpty(targetBulletinList.get(position).getUrl())) {
              Intent intent = new Intent(getActivity(), BrowserActivity.class);
              Bundle bundle = new Bundle();
              bundle.putString("nexturl", targetBulletinList.get(position).getUrl());
              intent.putExtras(bundle);
              startActivity(intent);
            }
          }
        });
        needShowBulletin = true;
        viewHandler.sendEmptyMessage(SHOW_BULLET_SIGN);
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * 解析data里面的数据
   * 
   * @throws JSONException
   */
  private void parsingHomeData(JSONObject jsonData, boolean isSaveVs) throws JSONException {
    // Each columnMap entry becomes a FunctionItemInfo. It is kept only when supported and when it
    // has an ID, name and image URL. getString throws on a missing key, so one incomplete entry
    // stops the whole parse before the grid is updated. Special URLs (financial, wisdom, mall) are
    // captured from every entry, even filtered ones.
    JSONArray kindMap = jsonData.getJSONArray("columnMap");
    List<FunctionItemInfo> columndata = new ArrayList<FunctionItemInfo>();
    String financialUrl = "";
    for (int i = 0; i < kindMap.length(); i++) {
      JSONObject jo = kindMap.getJSONObject(i);
      String funid = jo.getString("funid");
      String funName = jo.getString("funname");
      FunctionItemInfo columnModel = new FunctionItemInfo();
      columnModel.setCompversion(jo.getString("compversion"));
      columnModel.setSgamer(jo.getString("sgamer"));
      columnModel.setFunname(funName);
      columnModel.setLinkurl(jo.getString("linkurl"));
      columnModel.setImgurl(jo.getString("imgurl"));
      columnModel.setLinktype(jo.getString("linktype"));
      columnModel.setFunid(funid);
      if (Functions.isHomeFunctionSupport(funid) && !TextUtils.isEmpty(funid) && !TextUtils.isEmpty(funName) && !TextUtils.isEmpty(jo.getString("imgurl"))) {

        columndata.add(columnModel);
      }
      if (isGuoyuan && "22005".equals(columnModel.getFunid())) {
        financialUrl = columnModel.getLinkurl();
      }
      if ((DzhConstCustom.getFlag() == 8627) && "22007".equals(columnModel.getFunid())) {
        wisdomBaseUrl = columnModel.getLinkurl();
        wisdomBaseUrl2 = columnModel.getSgamer();
      }
      if ("20019".equals(columnModel.getFunid())) {
        TradeHelper.mallUrl = columnModel.getLinkurl();
      }
    }
    addNewFucntion(columndata, isSaveVs);

    // Static home pages without newsMap lazily create one web view showing the configured page in
    // the current skin. This path returns early, so isInit stays true.
    if (jsonData.optJSONObject("newsMap") == null && DzhConstCustom.isStaticHomePage()) {
      if (mMyWebVeiw == null) {
        mMyWebVeiw = new MyWebView(getActivity());
        mMyWebVeiw.addWebViewLoadListener(new MyWebView.WebViewLoadListener() {

          @Override
          public void onPageFinished(WebView view, String url) {
            if (mFreshView != null) {
              mFreshView.completeRefresh(1);
            }
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
          }

          @Override
          public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
          }

          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mFreshView != null) {
              mFreshView.completeRefresh(2);
            }
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
          }

        });
        mMyWebVeiw.setVisibility(View.VISIBLE);
        mMyWebVeiw.setBackgroundColor(getResources().getColor(R.color.white));
        newsView.setBackgroundColor(getResources().getColor(R.color.white));
        if (mZdpUrl == null) {
          mZdpUrl = getResources().getString(R.string.ZDP_URL);
        }
        newsView.addView(mMyWebVeiw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      mMyWebVeiw.loadUrl(MyWebView.manageSkinUrl(mZdpUrl, SettingManager.getInstance().getLookFace(), true));
      return;
    }
    // 解析快讯数据
    JSONObject jsonNews = jsonData.getJSONObject("newsMap");
    // Without newsMap on other builds, getJSONObject throws to the caller after the grid has
    // already been updated.
    mNewsType = jsonNews.getInt("type");
    String titleTx = jsonNews.getString("name");
    mNewsUrl = jsonNews.getString("url");
    // Type 1 requests JSON news. Type 2 loads an embedded page unless the URL ends in ".json", in
    // which case nothing is loaded.
    if (mNewsType == 1) {
      newsView.sendNewsJsonRequest(mNewsUrl);
    }
    else if ((mNewsType == 2) && !mNewsUrl.endsWith(".json")) { // 嵌入h5
      newsView.removeAllViews();

      if (isGuoyuan) {
        // 增加理财产品块
        addFinancialProducts();
        LinkedHashMap<String, String> mapNews = (LinkedHashMap<String, String>) SaveTheDataUtil.readData(getActivity(), "/homeFinancialProducts.txt");
        if (mapNews != null) {
          Set<String> keys = mapNews.keySet();
          for (String key : keys) {
            try {
              String document = mapNews.get(key);
              parseFinancialProducts(document);
            }
            catch (Exception e) {
            }
          }
        }
        sendFinancialProducts(financialUrl);
      }

      if (mMyWebVeiw == null) {
        mMyWebVeiw = new MyWebView(getActivity());
        mMyWebVeiw.addWebViewLoadListener(new MyWebView.WebViewLoadListener() {
          @Override
          public void onPageFinished(WebView view, String url) {
            if (mFreshView != null) {
              mFreshView.completeRefresh(1);
            }
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            // Removing and re-adding the view at full progress moves it to the end of newsView,
            // after the products block. In the isGuoyuan branch this is the only place the view
            // gets attached.
            if (newProgress == 100) {
              newsView.removeView(mMyWebVeiw);
              newsView.addView(mMyWebVeiw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
          }

          @Override
          public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed load is replaced by an empty page so no error page shows inside the home
            // screen.
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
          }

          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mFreshView != null) {
              mFreshView.completeRefresh(2);
            }
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation inside the embedded page opens BrowserActivity instead, and
            // returning true keeps this view on its first page.
            String newUrl = "";
            if (url == null) {
              newUrl = "";
            }
            else {
              newUrl = url;
            }
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", newUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            return true;
          }

        });
      }
      mMyWebVeiw.setLayerType(View.LAYER_TYPE_NONE, null);
      if (isGuoyuan) {
        mMyWebVeiw.setVisibility(View.VISIBLE);
        mMyWebVeiw.setBackgroundColor(getResources().getColor(R.color.white));
        newsView.setBackgroundColor(getResources().getColor(R.color.white));
        // The isGuoyuan page is always given the white-skin suffix, matching the forced WHITE
        // skin.
        mNewsUrl = mNewsUrl.replace("?themeStyleVs=1", "");
        mNewsUrl = mNewsUrl + "?themeStyleVs=1";
        mMyWebVeiw.loadUrl(mNewsUrl, LookFace.WHITE);
      }
      else {
        newsView.addView(mMyWebVeiw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMyWebVeiw.setBackgroundColor(0);
        changeWebViewLookFace();
        mMyWebVeiw.loadUrl(mNewsUrl);
      }

    }
    // Reached only when the method runs to its end; onResume then reruns initData on its next
    // call.
    isInit = false;
  }

  public void pnceAgainRequestData() {
    // While isInit is still true, initData reruns if any mDataVo entry is null or empty. After
    // onActivityCreated the grid is also rebuilt from the stored layout.
    if (isInit) {
      if (mDataVo != null) {
        for (int i = 0; i < mDataVo.size(); i++) {
          if (mDataVo.get(i) == null) {
            initData();
            break;
          }
          else if (mDataVo.get(i).getDataList().size() <= 0) {
            initData();
            break;
          }
        }
      }
    }
    if (hasInitView) {
      toList();
      functionsView.setData(columnInitList);
    }
  }

  private void showHomeNewsDialog(final JSONObject jo) {
    String title = jo.optString("title", "");
    DateFormat dataTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // "time" is in epoch seconds and is scaled to milliseconds before formatting. The body text is
    // read from the "context" key.
    String time = dataTime.format((new Date(Functions.parseLong(jo.optString("time", ""))*1000)));
    final String content = jo.optString("context", "");
    String popupShowDismiss = jo.optString("popupShowDismiss", "N"); // 是否显示关闭
    final JSONObject leftJo = jo.optJSONObject("popupLeftBtn");
    final JSONObject rightJo = jo.optJSONObject("popupRightBtn");

    final Dialog dialog = new Dialog( getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.home_dialog_layout, null);
    dialog.setContentView(view);
    if (!TextUtils.isEmpty(title)) {
      ((TextView) view.findViewById(R.id.title_tv)).setText(title);
    }
    else {
      // A missing title hides the title, the close icon and the top divider. The close icon's
      // visibility is set again further down from popupShowDismiss, so a "Y" still shows it.
      view.findViewById(R.id.title_tv).setVisibility(View.GONE);
      view.findViewById(R.id.close_iv).setVisibility(View.GONE);
      view.findViewById(R.id.view0).setVisibility(View.GONE);
    }
    ((TextView) view.findViewById(R.id.content_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
    ((TextView) view.findViewById(R.id.content_tv)).setText(content);
    if ((leftJo != null) || (rightJo != null)) {
      view.findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
    }
    if (leftJo != null) {
      String text = leftJo.optString("text");
      int type = leftJo.optInt("type", 2);
      final int linkType = leftJo.optInt("linkType");
      final String jumpUrl = leftJo.optString("linkValue");
      final String phone = leftJo.optString("phoneNumber");
      String color = leftJo.optString("color");
      final String extra = leftJo.optString("extra");
      int colorInt = getRealColor(color);
      Button btnLeft = ((Button) view.findViewById(R.id.left_btn));
      btnLeft.setVisibility(View.VISIBLE);
      btnLeft.setText(text);
      modifyDrawable(btnLeft, type, colorInt);
      btnLeft.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The message is removed before the jump, so any later doDialogLogic call shows the next
          // one.
          newsList.remove(jo);
          dialog.cancel();
          jumpFunc(linkType, jumpUrl, extra, phone, title, time, content);
        }
      });
      if (rightJo == null) {
        view.findViewById(R.id.view1).setVisibility(View.GONE);
      }
    }
    else {
      view.findViewById(R.id.left_btn).setVisibility(View.GONE);
    }
    if (rightJo != null) {
      String text = rightJo.optString("text");
      int type = rightJo.optInt("type", 2);
      final int linkType = rightJo.optInt("linkType");
      final String jumpUrl = rightJo.optString("linkValue");
      String color = rightJo.optString("color");
      final String phone = rightJo.optString("phoneNumber");
      final String extra = rightJo.optString("extra");
      int colorInt = getRealColor(color);
      Button btnRight = ((Button) view.findViewById(R.id.right_btn));
      btnRight.setVisibility(View.VISIBLE);
      btnRight.setText(text);
      modifyDrawable(btnRight, type, colorInt);
      btnRight.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          newsList.remove(jo);
          dialog.cancel();
          jumpFunc(linkType, jumpUrl, extra, phone, title, time, content);
        }
      });
    }
    else {
      view.findViewById(R.id.right_btn).setVisibility(View.GONE);
    }

    View close = view.findViewById(R.id.close_iv);
    if (popupShowDismiss.equals("Y")) {
      close.setVisibility(View.VISIBLE);
    }
    else {
      close.setVisibility(View.GONE);
    }
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        newsList.remove(jo);
        dialog.cancel();
        doDialogLogic();
      }
    });
    // The dialog cannot be cancelled by back or outside touches, so only the buttons or the close
    // icon dismiss it.
    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.CENTER;
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * 设置是否显示小红点
   */
  private void showNewsRed() {
    // The header's red dot shows when the current mobile account has unread messages.
    if (mDzhHeader != null) {
      mDzhHeader.showNewsRed(!isAllRead());
    }
  }

  @Override
  public void show() {
    super.show();
    startCarousel();
    pnceAgainRequestData();
    newsView.sendSelfStockNewsRequest();
    if (DzhConstCustom.isSupportJiuzhouPush()) {
      if (DzhConstCustom.isSupportServicePush()) {
        showNewsRed();
        requestPushHistoryMessage();
      }
      queryNewsList();
    }
    DzhApplication.getAppInstance().buryPointScreen(1000, 1);
    if (DzhConstCustom.getFlag() == 8646) {
      if (TradeHelper.hasLogined()) {
        sendRequestPermit();
      }
    }
  }

  // 开启自动轮播
  private void startCarousel() {
    // Starts only once the adapter is set. Flag 8662 flips every 5000 ms, other flags every 4000
    // ms.
    if (mViewFlow != null && mViewFlow.getAdapter() != null) {
      if (DzhConstCustom.getFlag() == 8662) {
        mViewFlow.startAutoCarousel(5000);
      }
      else {
        mViewFlow.startAutoCarousel(4000);
      }
    }
  }

  // 停止自动轮播
  public void stopCarousel() {
    // Safe to call before onCreateView, because a null ViewFlow is skipped.
    if (mViewFlow != null) {
      mViewFlow.stopAutoCarousel();
    }
  }

  private void toList() {
    // With more than one stored item, server items replace stored ones of the same funid or are
    // appended. Removability is then recomputed: an item is removable only when its funid plus
    // funname key is not among the server items. Example: server {A,B} and stored [C,A] give
    // [C,A,B] with only C removable. The result is saved back, then flag 8626 drops the first
    // "20014" and flag 8646 keeps only permitted items.
    columnInitList.clear();
    ArrayList<FunctionItemInfo> sharend = (ArrayList<FunctionItemInfo>) SharedPreferencesUtil.getInstance(getActivity()).getList("USER_SELF_DATE", FunctionItemInfo.class);
    columnInitList = sharend;
    if ((sharend != null) && (sharend.size() > 1)) {
      if (SettingManager.getInstance().getFunctionData().size() > 0) {
        Set<String> key = SettingManager.getInstance().getFunctionData().keySet();
        for (String it : key) {
          FunctionItemInfo info = (FunctionItemInfo) SettingManager.getInstance().getFunctionData().get(it);
          info.setRemovable(false);
          boolean isHave = false;
          for (int i = 0; i < columnInitList.size(); i++) {
            FunctionItemInfo itemJiu = columnInitList.get(i);
            if (itemJiu.getFunid().equals(info.getFunid())) {
              isHave = true;
              columnInitList.set(i, info);
              break;
            }
          }
          if (!isHave) {
            columnInitList.add(info);
          }
        }
        for (int i = 0; i < columnInitList.size(); i++) {
          FunctionItemInfo function = columnInitList.get(i);
          String keyFunction = function.getFunid() + function.getFunname();
          function.setRemovable(!SettingManager.getInstance().getFunctionData().containsKey(keyFunction));
        }
        SharedPreferencesUtil.getInstance(getActivity()).saveArrayList("USER_SELF_DATE", columnInitList);
      }
    }
    else {
      // Same merge as above, without first resetting the server items' removable flag. The
      // recompute afterwards produces the same result.
      if (SettingManager.getInstance().getFunctionData().size() > 0) {
        Set<String> key = SettingManager.getInstance().getFunctionData().keySet();
        for (String it : key) {
          FunctionItemInfo info = (FunctionItemInfo) SettingManager.getInstance().getFunctionData().get(it);
          boolean isHave = false;
          for (int i = 0; i < columnInitList.size(); i++) {
            FunctionItemInfo itemJiu = columnInitList.get(i);
            if (itemJiu.getFunid().equals(info.getFunid())) {
              isHave = true;
              columnInitList.set(i, info);
              break;
            }
          }
          if (!isHave) {
            columnInitList.add(info);
          }
        }

        for (int i = 0; i < columnInitList.size(); i++) {
          FunctionItemInfo function = columnInitList.get(i);
          String keyFunction = function.getFunid() + function.getFunname();
          function.setRemovable(!SettingManager.getInstance().getFunctionData().containsKey(keyFunction));
        }
        SharedPreferencesUtil.getInstance(getActivity()).saveArrayList("USER_SELF_DATE", columnInitList);
      }
    }

    if (DzhConstCustom.getFlag() == 8626) {
      for (int i = 0; i < columnInitList.size(); i++) {
        FunctionItemInfo function = columnInitList.get(i);
        if (function.getFunid().equals("20014")) {
          columnInitList.remove(i);
          break;
        }
      }

    }
    else if (DzhConstCustom.getFlag() == 8646) {
      ArrayList<FunctionItemInfo> tempList = new ArrayList<>();
      for (FunctionItemInfo info : columnInitList) {
        if (Functions.checkPermit(info.getFunid())) {
          tempList.add(info);
        }
      }
      columnInitList = tempList;
    }
  }

  @Override
  public void itemClick(FunctionItemInfo info) {
    // "More" opens MoreFunctionFragment with request code 1, and a 222 result refreshes the grid
    // in onActivityResult. Link type "BS" items are URL-based, with flag-specific special cases.
    // Any other link type treats funid as a numeric page ID.
    if (info.isMore()) {
      Intent intent = new Intent(getActivity(), MoreFunctionFragment.class);
      startActivityForResult(intent, 1);
    }
    else {
      if (info.getLinktype().equals("BS")) {

        if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031)) && (DzhConstCustom.getFlag() == 8627)) {
          DelegateController.getInstance().gotoFunction(1, info.getLinkurl());
        }
        else if (info.getFunid().equals("30001") && (DzhConstCustom.getFlag() == 8704)) {
          RedirectService.getIntent(new RedirectServiceData(getActivity(), null, 5000));
        }
        else if (info.getFunid().equals("22007") && (DzhConstCustom.getFlag() == 8627)) {
          Bundle bundle = new Bundle();
          bundle.putString("wisdomBaseUrl", wisdomBaseUrl);
          bundle.putString("wisdomBaseUrl2", wisdomBaseUrl2);
          RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, -1, 5013));
        }
        else if ((info.getFunid().equals("30001")) && (DzhConstCustom.getFlag() == 8662)) {
          try {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.thinkive.mobile.account_gk");
            startActivity(intent);
          }
          catch (Exception e) {
            final Uri uri = Uri.parse(info.getLinkurl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
          }
          finally {
            DzhApplication.getAppInstance().buryPointClick(2018);
          }
        }
        else if (info.getFunid().equals("30001") && TradeFlagHelper.isZhongtai8679()) {
          // 未授予相关权限不允许开户
          List<String> list = new ArrayList<String>();
          list.add(Manifest.permission.CAMERA);
          list.add(Manifest.permission.RECORD_AUDIO);
          list.add(Manifest.permission.ACCESS_FINE_LOCATION);// 定位权限
          String[] permission = new String[3];
          list.toArray(permission);
          if (PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(), permission)) {// 判断是否获取该权限
            // 申请成功则打开指定连接地址
            if (!DzhConstCustom.getTest()) {
              LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.OpenAccountUrl), info.getFunname());
            }
            else {
              // 通过指定的url 地址进行开户 供测试进行自测 方便检查问题
              LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.OpenAccountUrlTest), info.getFunname());
            }
          }
          else {// 若未获取该权限，在Android真机上弹出一个提示，询问允许授权该权限，若点拒绝，则提示
                // 开户操作需要相关权限，若选择继续，提示授权某些权限，
            permissionUtil = new PermissionUtil(this, permission, new PermissionUtil.PermissionCallback() {
              @Override
              public void onRequestStart() {

              }

              @Override
              public void onDenied(List<String> deniedPermissions) {
                permissionUtil.showGoAppSetttingDialog(deniedPermissions, true);
              }

              @Override
              public void onRequestCancled() {

              }

              @Override
              public void onGranted(boolean isAllGranted, int requestCode) {
                if (!DzhConstCustom.getTest()) {
                  LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.OpenAccountUrl), info.getFunname());
                }
                else {
                  LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.OpenAccountUrlTest), info.getFunname());
                }
              }
            });
            permissionUtil.check();
          }
          return;
        }
        else if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001)) && (DzhConstCustom.getFlag() == 8657)) {
          Bundle bundle = new Bundle();
          bundle.putString("linkurl", info.getLinkurl());
          RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5000));
        }
        else {
          String fixUrl = info.getLinkurl();
          if (fixUrl.indexOf("//") == -1) {
            fixUrl = "http://" + fixUrl;
          }
          // Function 31001 gets the login type and account parameters appended.
          if (Functions.parseInt(info.getFunid()) == 31001) {
            fixUrl = getMyInformationUrl_Guoyuan(fixUrl);
          }
          // For flag 8628, a logged-out user has the item stashed and is sent to login. After
          // login the placeholder token is replaced by the account before opening.
          if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004)) && DzhConstCustom.getFlag() == 8628) {
            if (!TradeHelper.hasLogined()) {
              TradeHelper.homepage_festmenu_func = info;
              Bundle bundle = new Bundle();
              bundle.putString("gotoFlag", "service_center_for_datong");
              DelegateController.getInstance().setLoginBundle(bundle);
              TradeHelper.gotoTrade(getActivity());
              return;
            }
            else {
              // 替换值然后跳转
              fixUrl = fixUrl.replace("DZHSPECIAL=274", TradeLoginUtil.accout1016);
            }
          }
          else if (info.getFunid().equals("40008") && DzhConstCustom.getFlag() == 8642) {
            Bundle bundle = new Bundle();
            bundle.putString("url", fixUrl);
            RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5003));
            return;
          }
          else if (info.getFunid().equals("40021") && DzhConstCustom.getFlag() == 8642) {
            Bundle bundle = new Bundle();
            if (fixUrl.contains("?")) {
              fixUrl = fixUrl + "&value=" + TradeHelper.getDZHAppTerminalInfo();
            }
            else {
              fixUrl = fixUrl + "?value=" + TradeHelper.getDZHAppTerminalInfo();
            }
            bundle.putString("url", fixUrl);
            RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5001));
            return;
          }
          else if (info.getFunid().equals("220066") && DzhConstCustom.getFlag() == 8642) {
            Bundle bundle = new Bundle();
            bundle.putString("url", fixUrl);
            RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5000));
            return;
          }
          else if (info.getFunid().equals("40025") && DzhConstCustom.getFlag() == 8642) {
            Bundle bundle = new Bundle();
            if (TradeHelper.hasLogined()) {
              bundle.putString("url", fixUrl);
              RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5016));
            }
            else {
              // 跳转登录
              bundle.putString("gotoFlag", "customer_check");
              TradeHelper.urlAfterLogin = fixUrl;
              DelegateController.getInstance().setLoginBundle(bundle);
              TradeHelper.gotoTrade(getActivity());
            }
            return;
          }
          else if (info.getFunid().equals("22017") && (DzhConstCustom.getFlag() == 8653)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", fixUrl);
            RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5030));
            return;
          }
          else if ((info.getFunid().equals("40030") || info.getFunid().equals("40034")) && DzhConstCustom.getFlag() == 8642) {
            // 增加手机号跟账号
            if (TradeHelper.hasLogined()) {
              fixUrl = fixUrl.replace("mobilecode", DelegateDataBase.MOBILE_ACCOUNT[0]).replace("khh", TradeLoginUtil.LoginAccount);
            }
            else if (TradeHelper.isLoginMobile()) {
              fixUrl = fixUrl.replace("mobilecode", DelegateDataBase.MOBILE_ACCOUNT[0]).replace("khh", "-1");
            }
            else {
              fixUrl = fixUrl.replace("mobilecode", "-1").replace("khh", "-1");
            }

            Bundle bundle = new Bundle();
            bundle.putString("nexturl", fixUrl);
            bundle.putBoolean("ISSHOWTITLE", false);
            bundle.putBoolean("isNeedVisibleRefresh", false);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
            return;
          }

          LinkageJumpUtil.openUrl(getActivity(), fixUrl, info.getFunname());
        }
      }
      else {
        // Integer.parseInt throws on a non-numeric funid; only "BS" items avoid this path.
        if (!LinkageJumpUtil.gotoSpecialDigitLinkagePage(getActivity(), Integer.parseInt(info.getFunid()), info.getLinkurl())) {
          LinkageJumpUtil.gotoDigitLinkagePage(getActivity(), null, Integer.parseInt(info.getFunid()));
        }
      }
    }
  }

  @Override
  public void load(int page) {
    if (!NetworkManager.getInstance().isNetworkAvailable()) {
      if (mFreshView != null) {
        mFreshView.completeRefresh(2);
      }
      return;
    }
    if (DzhConstCustom.isStaticHomePage() && mMyWebVeiw != null && mZdpUrl != null) {
      mMyWebVeiw.reload();
      return;
    }
    if ((DzhConstCustom.getFlag() == 8706) || DzhConstCustom.getFlag() == 8680) {
      if (mNewsUrl != null) {
        newsView.sendNewsJsonRequest(mNewsUrl);
      }
      if (mFreshView != null) {
        mFreshView.completeRefresh(0);
      }
    }
    else if ((DzhConstCustom.getFlag() == 8602) || (DzhConstCustom.getFlag() == 8605) || (DzhConstCustom.getFlag() == 8618)) {
      if (mFreshView != null) {
        mFreshView.completeRefresh(0);
      }
    }
    else {
      refreshAdvert();
      sendAdvertRequest();
      sendHomeRequest();
      sendBulletinRequest();
      if (DzhConstCustom.getFlag() == 8646) {
        requestCdPublicJson();
      }
    }

  }

  @Override
  public void netException(IRequest request, Exception exception) {
    if ((mFreshView != null)) {
      mFreshView.completeRefresh(2);
    }
    if (isVisible() && SettingManager.getInstance().isDebug()) {
      showShortToast(R.string.request_data_exception);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // hasInitView lets pnceAgainRequestData rebuild the grid from now on. The load listener is
    // attached here and removed in onDetach.
    super.onActivityCreated(savedInstanceState);
    hasInitView = true;
    if ((mFreshView != null)) {
      mFreshView.setOnLoadListener(this);
      mFreshView.setEnablePullFromTop(true);
    }

    mDzhHeader.setType(getActivity(), 11, null);
    showFirstSwitchDialog();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Return from MoreFunction
    if (resultCode == 222) {
      pnceAgainRequestData();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.first_view_fragment, container, false);
    MourningModeUtils.setMourningMode(mRootView);
    mInflater = inflater;
    mDzhHeader = (DzhMainHeader) mRootView.findViewById(R.id.dzhMainHeader);
    mStatusBar = mRootView.findViewById(R.id.statusBar);
    isGuoyuan = DzhConstCustom.getFlag() == 8661;
    headWhiteDrawable = getResources().getDrawable(R.color.theme_white_head_bg_color);
    headBlackDrawable = getResources().getDrawable(R.color.theme_black_head_bg_color);
    homeScrollView = (CustomScrollView2) mRootView.findViewById(R.id.home_scrollview);
    homeScrollView.setOnScrollChangeListener(new CustomScrollView2.OnScrollChangeListener() {
      @Override
      public void onScrollChanged(CustomScrollView2 scrollView, int x, int y, int oldx, int oldy) {
        // At the top the header and status bar are transparent over the carousel. Once scrolled,
        // both take the skin colour. Identity checks avoid re-setting the same drawable on every
        // event.
        if (scrollView.getScrollY() == 0) {
          mScrollble = false;
          mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
          mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }
        else {
          mScrollble = true;
          if (mLookFace == LookFace.WHITE) {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
            if (mDzhHeader.getBackground() != headWhiteDrawable) {
              mDzhHeader.setBackground(headWhiteDrawable);
            }
          }
          else if (mLookFace == LookFace.BLACK) {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
            if (mDzhHeader.getBackground() != headBlackDrawable) {
              mDzhHeader.setBackground(headBlackDrawable);
            }
          }
        }
      }
    });
    fixModule = (LinearLayout) mRootView.findViewById(R.id.linear_fixModule);
    lineKHZT = mRootView.findViewById(R.id.lineKHZT);
    inputTv = (TextView) mRootView.findViewById(R.id.edit);
    inputTv.setHintTextColor(getResources().getColor(R.color.white));
    linearLayout = (LinearLayout) mRootView.findViewById(R.id.myLinearLayout);
    verticalMarquee = (VerticalMarqueeView) mRootView.findViewById(R.id.verticalMarquee);

    LLbulletin = (LinearLayout) mRootView.findViewById(R.id.LLbulletin);
    lay_bulletin = (LinearLayout) mRootView.findViewById(R.id.lay_bulletin);
    ivBulletin = (ImageView) mRootView.findViewById(R.id.ivBulletin);
    gradientIV = (ImageView) mRootView.findViewById(R.id.gradientIV);
    layMore = (LinearLayout) mRootView.findViewById(R.id.layMore);
    layMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), NewsMoreListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("screenType", 1);
        bundle.putString("name", "公告");
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    // 轮播
    mTopAdsLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.hj_ui_ads2, null);
    mTopAdsAdapter = new AdsAdapter(getActivity());
    mViewFlow = (ViewFlow) mTopAdsLayout.findViewById(R.id.vf_ad);
    mViewFlow.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // On the first page a rightward swipe lets the parent intercept the gesture; any other
        // swipe keeps it in the carousel. Returning false lets ViewFlow still handle the event
        // itself.
        int x = (int) event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastX = x;
          break;
        case MotionEvent.ACTION_MOVE:
          int moveX = x - lastX;
          if (mViewFlow.getSelectedItemPosition() == 0) {
            if (moveX > 0) {
              mRootView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            else {
              mRootView.getParent().requestDisallowInterceptTouchEvent(true);
            }
          }
          else {
            mRootView.getParent().requestDisallowInterceptTouchEvent(true);
          }
          break;
        case MotionEvent.ACTION_UP:
          break;
        }
        return false;
      }
    });
    mViewFlow.setAdapter(mTopAdsAdapter);
    mIndicator = (CircleFlowIndicator) mTopAdsLayout.findViewById(R.id.vf_indic_ad);
    mViewFlow.setFlowIndicator(mIndicator);
    mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TradeFlagHelper.isChengtong8601()) {
          return;
        }
        // The click position indexes mTopAdsdata, and the analytics ID is 2800 plus that position.
        // Flag 8601 builds ignore carousel clicks.
        if (mTopAdsdata.size() > 0 && position >= 0) {
          String url = mTopAdsdata.get(position).url;
          if (!TextUtils.isEmpty(url)) {
            Bundle bundle = null;
            LinkageJumpUtil.goNextUrl(getActivity(), bundle, url, null);
            DzhApplication.getAppInstance().buryPointClick(2800 + position);
          }
        }
      }
    });
    mTopAdsLayout.setVisibility(View.GONE);
    linearLayout.addView(mTopAdsLayout, 0);
    mFreshView = (DzhRefreshLayout) mRootView.findViewById(R.id.refresh_view);
    functionsView = (FunctionsView) mRootView.findViewById(R.id.functionsView);
    functionsView.setItemClickListener(this);
    if (DzhConstCustom.getFlag() == 8706 || DzhConstCustom.isStaticHomePage()) {
      functionsView.setStatic(true);
    }
    newsView = (HomeNewsView) mRootView.findViewById(R.id.home_news);
    newsView.setHomeFragment(this);
    mCdWebView = (MyWebView) mRootView.findViewById(R.id.cdWebView);
    needShowBulletin = false;
    mTopAdsLayoutBottom = -1;
    viewHandler = new ViewHandler(this);
    isFirst = true;
    Functions.buryPointApp(false);
    Bundle bundle = getActivity().getIntent().getExtras();
    if (bundle != null) {
      String sid = bundle.getString("bundle_key_screen_id");
      String type = bundle.getString("type");
      String url = bundle.getString("url");
      gotoScreen(sid, type, url);
    }
    Util.setGotoListener(this);
    return mRootView;
  }

  private void getKcbHandOrStock(String tipJson) {
    // Reads data.kcbshougu[0].info from the tip JSON and hands it to KCVolManager. A missing array
    // or a parse error leaves the unit unchanged.
    try {
      JSONArray array = new JSONArray(tipJson);
      JSONObject jsonObject = array.getJSONObject(0);
      JSONObject jsonData = jsonObject.getJSONObject("data");
      JSONArray data = jsonData.optJSONArray("kcbshougu");
      if (data != null && data.length() > 0) {
        JSONObject json = data.getJSONObject(0);
        String info = json.optString("info", "");
        KCVolManager.getInstance().changeUnit(info);
      }
    }
    catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears AdvertManager's state when the fragment is destroyed.
    AdvertManager.getInstance().clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the goto listener registered in onCreateView.
    Util.removeGotoListener();
  }

  @Override
  public void onDetach() {
    if ((mFreshView != null)) {
      mFreshView.setOnLoadListener(null);
    }
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The marquee flips only when it holds more than one notice; a single notice stays still.
    int number = verticalMarquee.getNotices().size();
    if (number > 0) {
      if (hidden) {
        verticalMarquee.stopFlipping();
      }
      else {
        if (number > 1) {
          verticalMarquee.startFlipping();
        }
        else {
          verticalMarquee.stopFlipping();
        }
      }
    }
    if (hidden) {
      DzhApplication.getAppInstance().setStatisticsPage("首页", 1);
    }
    else {
      DzhApplication.getAppInstance().setStatisticsPage("首页", 0);
      // With entrust_mode 1 a vote is submitted only when the reminder applies. In other modes it
      // is submitted every time the tab is shown.
      if (TradeHelper.hasLogined() && DzhConstCustom.isSupportOnlineVoteHome()) {// 提交在线投票信息
        if (TradeHelper.entrust_mode == 1) {
          if (TradeHelper.isOnlineVoteReminder()) {
            OnlineVotingManager.getInstance().setContext(getActivity()).vote();
          }
        }
        else {
          OnlineVotingManager.getInstance().setContext(getActivity()).vote();
        }
      }
    }
  }

  @Override
  public void onPause() {
    // Stops the carousel. The leave statistics and analytics are recorded only when the fragment
    // was visible.
    super.onPause();
    stopCarousel();
    if (!isHidden()) {
      DzhApplication.getAppInstance().setStatisticsPage("首页", 1);
      if (isResumed()) {
        DzhApplication.getAppInstance().buryPointScreen(1000, 2);
      }
    }
  }

  @Override
  public void onResume() {
    // Popup and push queries run only while visible, and the red dot is refreshed only for mobile
    // logins. initData runs whenever isInit is false, except for flag 8650, which runs it only on
    // the first resume. The push listener added here is removed in onStop.
    super.onResume();
    if (!isHidden()) {
      if (DzhConstCustom.isSupportJiuzhouPush()) {
        if (DzhConstCustom.isSupportServicePush()) {
          if (TradeHelper.isLoginMobile()) {
            showNewsRed();
            requestPushHistoryMessage();
          }
        }
        queryNewsList();
      }
      DzhApplication.getAppInstance().setStatisticsPage("首页", 0);
      DzhApplication.getAppInstance().buryPointScreen(1000, 1);
      if (TradeHelper.hasLogined() && DzhConstCustom.isSupportOnlineVoteHome()) {// 提交在线投票信息
        if (TradeHelper.entrust_mode == 1) {
          if (TradeHelper.isOnlineVoteReminder()) {
            OnlineVotingManager.getInstance().setContext(getActivity()).vote();
          }
        }
        else {
          OnlineVotingManager.getInstance().setContext(getActivity()).vote();
        }
      }
    }

    // 8650 只在首次进入时请求数据
    if (!isInit && (DzhConstCustom.getFlag() != 8650 || isFirst)) {
      isFirst = false;
      initData();
    }
    startCarousel();
    PushManager.getInstance().addPushMessageListener(this);
    if (DzhConstCustom.getFlag() == 8646) {
      if (TradeHelper.hasLogined()) {
        sendRequestPermit();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    PushManager.getInstance().removePushMessageListener(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // 设置状态栏占位视图
    ImmersionBar.setStatusBarView(this, mStatusBar);
  }

  @Override
  public void pushMessage(byte messageId) {
    mDzhHeader.showNewsRed(true);
  }

  @Override
  public void refresh() {
    show();
  }

  @Override
  public void updateMessageStatus(byte status) {

  }

  /**
   * Backs the carousel with the outer mTopAdsdata list, so refresh replaces the data by
   * reassigning that field.
   */
  public class AdsAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater mInflater = null;
    private final DzhLruCache dzhLruCache;

    public AdsAdapter(Context context) {
      this.context = context;
      dzhLruCache = DzhLruCache.getInstance(getContext().getApplicationContext());
      mInflater = LayoutInflater.from(context);
    }

    private Bitmap decodeBitmap(byte[] b) {
      // Returns null for null bytes or undecodable data.
      Bitmap _bitmap = null;
      if (b != null) {
        _bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(b));
      }
      return _bitmap;
    }

    @Override
    public int getCount() {
      if (mTopAdsdata == null) {
        return 0;
      }
      return mTopAdsdata.size();
    }

    @Override
    public Object getItem(int position) {
      return mTopAdsdata.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    public class ViewHolder {
      private ImageView mImageView;

      public ImageView getmImageView() {
        return mImageView;
      }

      public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.dzh_home_adv_item, null);
        holder.setmImageView((ImageView) convertView.findViewById(R.id.iv_adv));
        convertView.setTag(holder);
      }
      else {
        holder = (ViewHolder) convertView.getTag();
      }
      if (mTopAdsdata != null && mTopAdsdata.size() > 0) {
        holder.getmImageView().setTag(mTopAdsdata.get(position).imgUrl);
        String origin = mTopAdsdata.get(position).origins;
        if ("-1".equals(origin)) {
          String imgurl = mTopAdsdata.get(position).imgUrl;
          int resid = 0;
          resid = getResources().getIdentifier(imgurl, "drawable", getActivity().getPackageName());
          if (resid != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
            if (bitmap != null) {
              int imgHeight = bitmap.getHeight();
              int imgWidth = bitmap.getWidth();
              String temp = "imgHeight = " + imgHeight + ",imgWidth = " + imgWidth;
              // Example: a 1080 px screen and a 750x300 image give 1080*300/750 = 432 px.
              mTopAdsLayoutBottom = SettingManager.getInstance().getScreenWidth() * imgHeight / imgWidth;
              viewHandler.sendEmptyMessage(SHOW_BULLET_SIGN);
              mViewFlow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTopAdsLayoutBottom));
              holder.getmImageView().setImageBitmap(bitmap);
            }
          }
        }
        else {
          final ViewHolder a = holder;
          dzhLruCache.loadData(mTopAdsdata.get(position).imgUrl, new DzhLruCache.ImageLoadListener() {
            @Override
            public void loadOver(String imageName, byte[] imageData) {
              Bitmap bitmap = decodeBitmap(imageData);
              if (bitmap != null) {
                int imgHeight = bitmap.getHeight();
                int imgWidth = bitmap.getWidth();
                String temp = "imgHeight = " + imgHeight + ",imgWidth = " + imgWidth;
                mTopAdsLayoutBottom = SettingManager.getInstance().getScreenWidth() * imgHeight / imgWidth;
                viewHandler.sendEmptyMessage(SHOW_BULLET_SIGN);
                mViewFlow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTopAdsLayoutBottom));
                // Recycled views keep the URL in their tag, so a late load for another item does
                // not overwrite the image.
                if (imageName.equals(a.getmImageView().getTag())) {
                  a.getmImageView().setImageBitmap(bitmap);
                }
              }
            }
          });
        }
      }
      return convertView;
    }

    public void refresh(List<NewsVo> ads) {
      // Only adverts with an image URL are kept. With none, the carousel hides and the bulletin
      // gets fixed margins, but mTopAdsdata keeps its old content. The carousel is restarted, and
      // the card is repositioned only when bulletins are already loaded.
      List<TopAdsData> tempTopAdsData = new ArrayList<TopAdsData>();
      for (NewsVo vo : ads) {
        if (!TextUtils.isEmpty(vo.getImgUrl())) {
          tempTopAdsData.add(new TopAdsData(vo.getImgUrl(), vo.getTitle(), vo.getUrl(), vo.getOrigins()));
        }
      }
      if (tempTopAdsData.size() <= 0) {// 未获取到数据，隐藏广告

        mTopAdsLayout.setVisibility(View.GONE);
        Util.setMargins(LLbulletin, 35, 130, 35, 0);
      }
      else {
        mTopAdsLayout.setVisibility(View.VISIBLE);
        mTopAdsdata = tempTopAdsData;
        Util.setMargins(functionsView, 0, 0, 0, 0);
      }

      if (mTopAdsLayout.getVisibility() == View.VISIBLE) {
        functionsView.setPadding(0, lay_bulletin.getHeight() / 2 + Functions.dip2px(getActivity(), 10), 0, (DzhConstCustom.getFlag() == 8635) ? 0 : 20);
      }
      else {
        functionsView.setPadding(0, 70, 0, 0);
      }

      AdsAdapter.this.notifyDataSetChanged();
      mIndicator.requestLayout();
      startCarousel();
      if (bulletinList == null || bulletinList.size() == 0) {
        return;
      }
      needShowBulletin = true;
      viewHandler.sendEmptyMessage(SHOW_BULLET_SIGN);
    }
  }

  /**
   * Shows at most three news rows, styled for the current skin.
   */
  public class NewsListAdapter extends BaseAdapter {
    private List<NewsVo> mList;
    private boolean isStockRecommendations = false;
    private String mViewPointName;

    public NewsListAdapter() {
      getActivity();
    }

    @Override
    public int getCount() {
      // Caps the count at 3, so longer lists show only their first three items.
      if (mList == null)
        return 0;
      if (mList.size() <= 3)
        return mList.size();
      else
        return 3;
    }

    @Override
    public Object getItem(int position) {
      if (mList == null || mList.size() <= position)
        return null;
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (mList == null || position >= mList.size())
        return null;
      Holder mHolder = null;
      if (convertView == null) {
        mHolder = new Holder();
        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_home_viewpoint_item, null);
        mHolder.mSummary = (TextView) convertView.findViewById(R.id.summary);
        mHolder.newsImage = (ImageView) (convertView.findViewById(R.id.newsLeftImg));
        mHolder.mTime = (TextView) convertView.findViewById(R.id.noticetime);
        mHolder.mDivider = convertView.findViewById(R.id.custom_divider);
        convertView.setTag(mHolder);
      }
      else {
        mHolder = (Holder) convertView.getTag();
      }

      if (mLookFace == LookFace.WHITE) {
        mHolder.mDivider.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
        mHolder.mSummary.setTextColor(0xff343434);
        convertView.setBackgroundResource(R.drawable.bg_white);
      }
      else {
        mHolder.mDivider.setBackgroundColor(0xff13232c);
        mHolder.mSummary.setTextColor(0xffb4bfcc);
        convertView.setBackgroundResource(R.drawable.function_icon_selector);

      }
      if (position == (mList.size() - 1)) {// 最后一条数据隐藏下划线
        mHolder.mDivider.setVisibility(View.INVISIBLE);
      }
      else {
        mHolder.mDivider.setVisibility(View.VISIBLE);
      }
      mHolder.newsImage.setImageBitmap(null);
      mHolder.newsImage.setVisibility(View.GONE);
      String imageUrl = mList.get(position).getImgUrl();
      if (imageUrl != null && imageUrl.length() > 0) {
        mHolder.newsImage.setVisibility(View.VISIBLE);
        DzhLruCache.getInstance(getActivity()).loadImage(imageUrl, mHolder.newsImage);
      }
      mHolder.mSummary.setText(mList.get(position).getTitle());
      // A "yyyy-MM-dd HH:mm:ss" time shows as "HH:mm" if it is today and "MM-dd" otherwise; for
      // example, a time of 12:30:00 today shows "12:30". An unparsable value is shown as it is.
      String simpl = mList.get(position).getTime();
      try {
        SimpleDateFormat simpl1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        Date date = simpl1.parse(simpl);
        if (DateUtils.isToday(date.getTime())) {
          formatter = new SimpleDateFormat("HH:mm");
        }

        String time = formatter.format(date);
        mHolder.mTime.setText(time);
      }
      catch (ParseException e) {
        mHolder.mTime.setText(simpl);
      }
      catch (Exception e) {
      }

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mList.get(position).getUrl() != null && !mList.get(position).getUrl().equals("")) {
            NewsDetailActivity.start(getActivity(), mList.get(position).getUrl(), "", mList.get(position).getTitle(), mViewPointName, mList.get(position).getOrigins(), "", "");
          }
        }
      });
      return convertView;
    }

    public void setIsStockRecommendations(boolean flag) {
      this.isStockRecommendations = flag;
    }

    public void setList(List<NewsVo> list, String viewPointName) {
      mList = list;
      // Two incoming view-point names are replaced by display names before being passed to
      // NewsDetailActivity.
      if (viewPointName != null && viewPointName.equalsIgnoreCase("当日股票推荐")) {
        mViewPointName = "个股聚焦";
      }
      else if (viewPointName != null && viewPointName.equalsIgnoreCase("交易所报告")) {
        mViewPointName = "行业研究";
      }
      else {
        mViewPointName = viewPointName;
      }
      this.notifyDataSetChanged();

    }

    public class Holder {
      public ImageView newsImage;
      private View mDivider;
      private TextView mSummary;
      private TextView mTime;
    }
  }

  /**
   * One carousel slide: the image URL or drawable name, the title, the click URL and the origin
   * marker ("-1" means a local drawable).
   */
  public class TopAdsData {
    public String description;
    public String imgUrl;
    public String url;
    public String origins;

    public TopAdsData(String strImgUrl, String strDescription, String strUrl, String strOrigins) {
      imgUrl = strImgUrl;
      description = strDescription;
      url = strUrl;
      origins = strOrigins;
    }
  }

  /**
   * Holds the fragment weakly so queued messages do not keep it alive. Message 1 places the card
   * only when both needShowBulletin and a known carousel height are present, and waits for one
   * layout pass so the card's height is measured. The card's top margin is the carousel height
   * minus half the card height, so it straddles the carousel's bottom edge. Example: 432 − 60/2 =
   * 402.
   */
  public static class ViewHandler extends Handler {
    private final WeakReference<HomeFragment> homeFragmentWeakReference;

    private ViewHandler(HomeFragment homeFragment) {
      this.homeFragmentWeakReference = new WeakReference<>(homeFragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      HomeFragment homeFragment = homeFragmentWeakReference.get();
      switch (msg.what) {
      case HomeFragment.SHOW_BULLET_SIGN:
        if ((homeFragment.needShowBulletin) && (homeFragment.mTopAdsLayoutBottom != -1)) {
          homeFragment.needShowBulletin = false;
          homeFragment.LLbulletin.setVisibility(View.VISIBLE);
          homeFragment.LLbulletin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The listener removes itself, so the margins are applied only on the first layout
              // pass after the card becomes visible.
              homeFragment.LLbulletin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              int bottom = homeFragment.mTopAdsLayoutBottom - homeFragment.lay_bulletin.getHeight() / 2;
              Util.setMargins(homeFragment.LLbulletin, 35, bottom, 35, 0);
              Util.setMargins(homeFragment.mIndicator, 0, 0, 0, homeFragment.lay_bulletin.getHeight() / 2 + Functions.dip2px(homeFragment.getActivity(), 5));
              homeFragment.functionsView.setPadding(0, homeFragment.lay_bulletin.getHeight() / 2 + Functions.dip2px(homeFragment.getActivity(), 10), 0, (DzhConstCustom.getFlag() == 8635) ? 0 : 20);
            }
          });
        }
        break;
      case HomeFragment.SHOW_HOME_NEWS_SIGN:
        homeFragment.parseHomeNewsList((String) msg.obj, false);
        break;
      case HomeFragment.SHOW_HOME_NEWS_HISTORY_SIGN:
        homeFragment.parseHomeNewsList((String) msg.obj, true);
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {

  }

}
