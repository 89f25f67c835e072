/*
 * Builds the home screen: a header that turns from transparent to the theme's head color once the
 * page scrolls off the top, an optional carousel of top adverts, a grid of function shortcuts and
 * a vertical marquee. onCreateView runs initViews before initData, so every view and the ad
 * adapter exist before any data is applied. initData fills the grid from a bundled asset, caches a
 * tip JSON in shared preferences and sends a version check. handleResponse matches the reply by
 * request identity and may download and store a newer copy. The inner AdsAdapter reads the
 * fragment's ad list through static accessors; its refresh swaps that list, toggles the ad layout,
 * adjusts the grid padding and restarts auto-scrolling.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomScrollView2;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ColorUtils;
import com.torvetor.home.search.SearchStockActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticHomeFragment extends BaseFragment implements FunctionsView.RecyclerViewItemClickListener {
    /**
     * Row that initViews shows by default and hides for two build flag values; changeLookFace
     * repaints its background.
     */
    private LinearLayout fixModule;
    private FunctionsView functionsView;
    private Drawable headBlackDrawable;
    private Drawable headWhiteDrawable;
    private CustomScrollView2 homeScrollView;
    private TextView inputTv;
    private View lineKHZT;
    private LinearLayout linearLayout;
    private DzhMainHeader mDzhHeader;
    private DzhRefreshLayout mFreshView;
    private View mRootView;
    /**
     * True while the scroll view is away from the top. The scroll listener sets it, and
     * changeStatusBar reads it to choose between a transparent bar and the theme color.
     */
    private boolean mScrollble;
    private View mStatusBar;
    private AdsAdapter mTopAdsAdapter;
    private RelativeLayout mTopAdsLayout;
    private ViewFlow mViewFlow;
    /**
     * Kept as a field so handleResponse can tell this reply from the version check by reference;
     * each call to requestDialogTip replaces it, so only the latest download is matched.
     */
    private HttpRequest tipRequest;
    private HttpRequest tipVersionRequest1;
    private VerticalMarqueeView verticalMarquee;
    private CircleFlowIndicator mIndicator = null;
    /**
     * Read by AdsAdapter on every call and replaced as a whole by AdsAdapter.refresh through
     * setTopAdsData, so the adapter sees the new list after notifyDataSetChanged.
     */
    private List<TopAdsData> mTopAdsdata = new ArrayList();
    /**
     * Rebuilt in place by toList, and this same instance is handed to functionsView.setData.
     */
    private ArrayList<FunctionItemInfo> columnInitList = new ArrayList<>();
    /**
     * X position of the last ACTION_DOWN on the carousel, compared against later moves to find the
     * swipe direction.
     */
    private int lastX = 0;

    /**
     * Static accessors let the inner AdsAdapter reach the fragment's private views and ad list;
     * they return the live field references.
     */
    public static RelativeLayout getTopAdsLayout(StaticHomeFragment fragment) {
        return fragment.mTopAdsLayout;
    }

    public static List<TopAdsData> getTopAdsData(StaticHomeFragment fragment) {
        return fragment.mTopAdsdata;
    }

    public static List<TopAdsData> setTopAdsData(StaticHomeFragment fragment, List<TopAdsData> topAdsData) {
        fragment.mTopAdsdata = topAdsData;
        return topAdsData;
    }

    public static FunctionsView getFunctionsView(StaticHomeFragment fragment) {
        return fragment.functionsView;
    }

    public static CircleFlowIndicator getCircleIndicator(StaticHomeFragment fragment) {
        return fragment.mIndicator;
    }

    /**
     * Delegates to startCarousel, which does nothing until the ViewFlow has an adapter.
     */
    public static void restartCarousel(StaticHomeFragment fragment) {
        fragment.startCarousel();
    }

    public static ViewFlow getViewFlow(StaticHomeFragment fragment) {
        return fragment.mViewFlow;
    }

    /**
     * Replaces the whole function store in SettingManager with newList and then rebuilds the grid.
     * Entries are keyed by trimmed funid plus trimmed funname; for example funid " 30001" and
     * funname "Quotes " give "30001Quotes". A later item with the same key overwrites an earlier
     * one.
     */
    private void addNewFucntion(List<FunctionItemInfo> newList, boolean isRefamer) {
        SettingManager.getInstance().clearFunctionData();
        for (FunctionItemInfo s : newList) {
            SettingManager.getInstance().putFunctionData(s.getFunid().trim() + s.getFunname().trim(), s);
        }
        // toList reads the store just filled above, so it must run after the puts and before
        // setData.
        toList();
        this.functionsView.setData(this.columnInitList);
    }

    /**
     * Walks the first array element, then "data", then the first element of "kcbshougu", and
     * passes its "info" string to KCVolManager. A missing key or malformed JSON throws before
     * changeUnit is reached, so the unit stays as it was.
     */
    private void getKcbHandOrStock(String vsResult) {
        try {
            KCVolManager.getInstance().changeUnit(new JSONArray(vsResult).getJSONObject(0).getJSONObject("data").getJSONArray("kcbshougu").getJSONObject(0).getString("info"));
        } catch (Exception e) {
        }
    }

    /**
     * Picks one entry from the reply's "data" object by status and build flag. Status 0 uses
     * "<flag>_HGTKT.json" except for one flag with a fixed key. Status 1 uses "<flag>_JJKH.json"
     * for one flag and "<flag>.json" otherwise. Status 2 uses "<flag>.json", and any other status
     * returns null. For example, flag 8600 with status 2 selects "8600.json". A missing key throws
     * JSONException to the caller.
     */
    private JSONObject getNewJsonVersion(String vsResult, int status) throws JSONException {
        JSONObject jsonObject = new JSONObject(vsResult).getJSONObject("data");
        if (status == 0) {
            if (DzhConstCustom.getFlag() == 8621) {
                return jsonObject.getJSONObject("8621huarong.json");
            }
            return jsonObject.getJSONObject(DzhConstCustom.getFlag() + "_HGTKT.json");
        } else if (status == 1) {
            if (DzhConstCustom.getFlag() == 8635) {
                return jsonObject.getJSONObject(DzhConstCustom.getFlag() + "_JJKH.json");
            }
            return jsonObject.getJSONObject(DzhConstCustom.getFlag() + ".json");
        } else if (status == 2) {
            return jsonObject.getJSONObject(DzhConstCustom.getFlag() + ".json");
        } else {
            return null;
        }
    }

    private void initData() {
        // If the asset cannot be parsed, the exception is swallowed before addNewFucntion runs, so
        // the grid gets no data.
        String result = Util.loadDataFromAssets("home_function_default.txt");
        try {
            parsingHomeData(new JSONObject(result), false);
        } catch (Exception e) {
        }
        if (DzhConstCustom.supportTechnology() || DzhConstCustom.isSupportHqTechnology()) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
            String tipVersion = sp.getString("TIP_JSON");
            // Nothing cached yet: the bundled copy is stored so later launches read it from
            // preferences, and its unit is applied now. An IOException skips both steps.
            if (TextUtils.isEmpty(tipVersion)) {
                try {
                    tipVersion = Functions.readInputSreamToString(getActivity().getAssets().open("TIP_JSON.txt"));
                    sp.saveString("TIP_JSON", tipVersion);
                    getKcbHandOrStock(tipVersion);
                } catch (IOException e2) {
                }
            } else {
                getKcbHandOrStock(tipVersion);
            }
            // The version check runs whether the copy came from preferences or the asset; its
            // reply is handled in handleResponse.
            requestTipJsonVersion();
        }
        // The context is set before refreshAdvert asks AdvertManager for the home page advert.
        AdvertManager.getInstance().setContext(getActivity().getApplicationContext());
        refreshAdvert();
    }

    private void initViews() {
        this.mDzhHeader = (DzhMainHeader) this.mRootView.findViewById(R.id.dzhMainHeader);
        this.mStatusBar = this.mRootView.findViewById(R.id.statusBar);
        // Kept as fields so the scroll listener and changeLookFace can compare the header
        // background by identity and skip redundant setBackground calls.
        this.headWhiteDrawable = getResources().getDrawable(R.color.theme_white_head_bg_color);
        this.headBlackDrawable = getResources().getDrawable(R.color.theme_black_head_bg_color);
        this.homeScrollView = (CustomScrollView2) this.mRootView.findViewById(R.id.home_scrollview);
        // At the top, the header and status bar turn transparent and mScrollble is cleared.
        // Otherwise they take the current theme's head color; a look face other than WHITE or
        // BLACK leaves them unchanged.
        this.homeScrollView.setOnScrollChangeListener((CustomScrollView2.OnScrollChangeListener) (view, i, i1, i2, i3) -> {
            if (view.getScrollY() == 0) {
                this.mScrollble = false;
                this.mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
                this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                return;
            }
            this.mScrollble = true;
            if (this.mLookFace == LookFace.WHITE) {
                this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
                if (this.mDzhHeader.getBackground() != this.headWhiteDrawable) {
                    this.mDzhHeader.setBackground(this.headWhiteDrawable);
                }
            } else if (this.mLookFace == LookFace.BLACK) {
                this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
                if (this.mDzhHeader.getBackground() != this.headBlackDrawable) {
                    this.mDzhHeader.setBackground(this.headBlackDrawable);
                }
            }
        });
        this.fixModule = (LinearLayout) this.mRootView.findViewById(R.id.linear_fixModule);
        this.fixModule.setVisibility(View.VISIBLE);
        // The label is hidden, but the row below still redirects with its code when tapped.
        this.mRootView.findViewById(R.id.tvOpenAccount).setVisibility(View.GONE);
        ((LinearLayout) this.mRootView.findViewById(R.id.linear_openAccount)).setOnClickListener(v -> RedirectService.getIntent(new RedirectServiceData(getActivity(), 5000)));
        ((LinearLayout) this.mRootView.findViewById(R.id.linear_myPalmRoom)).setOnClickListener(v -> RedirectService.getIntent(new RedirectServiceData(getActivity(), 5003)));
        // For these two flags the fixed row is hidden again right after being shown.
        if (DzhConstCustom.getFlag() == 8671) {
            this.fixModule.setVisibility(View.GONE);
        } else if (DzhConstCustom.getFlag() == 8663) {
            this.fixModule.setVisibility(View.GONE);
        }
        this.lineKHZT = this.mRootView.findViewById(R.id.lineKHZT);
        this.lineKHZT.setVisibility(View.GONE);
        this.inputTv = (TextView) this.mRootView.findViewById(R.id.edit);
        this.inputTv.setHintTextColor(getResources().getColor(R.color.white));
        // Opens the stock search with searchType 0. The cast requires the hosting activity to be a
        // BaseActivity.
        this.inputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("searchType", 0);
                ((BaseActivity) StaticHomeFragment.this.getActivity()).startActivity(SearchStockActivity.class, bundle);
            }
        });
        // The ad layout is inflated without a parent and inserted at index 0 of myLinearLayout
        // below, so it sits above the other children there.
        this.mTopAdsLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.hj_ui_ads2, null);
        this.mTopAdsAdapter = new AdsAdapter(getActivity());
        this.mViewFlow = (ViewFlow) this.mTopAdsLayout.findViewById(R.id.vf_ad);
        this.mViewFlow.setOnTouchListener((v, e) -> {
            int x = (int) e.getX();
            // The down x is kept so that a move can tell
            // its direction. Returning false leaves the event for the ViewFlow to handle.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Let the parent intercept only when swiping right on the first page
                    if (this.mViewFlow.getSelectedItemPosition() == 0 && x - this.lastX > 0) {
                        this.mRootView.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.mRootView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            return false;
        });
        this.mViewFlow.setAdapter(this.mTopAdsAdapter);
        this.mIndicator = (CircleFlowIndicator) this.mTopAdsLayout.findViewById(R.id.vf_indic_ad);
        this.mViewFlow.setFlowIndicator(this.mIndicator);
        // The position indexes straight into mTopAdsdata; the size check covers an empty list, and
        // an ad with an empty url does nothing when tapped.
        this.mViewFlow.setOnItemClickListener((adapterView, view, i, l) -> {
            if (this.mTopAdsdata.size() > 0) {
                String url = this.mTopAdsdata.get(i).url;
                if (!TextUtils.isEmpty(url)) {
                    LinkageJumpUtil.goNextUrl(getActivity(), null, url, null);
                }
            }
        });
        // Stays hidden until AdsAdapter.refresh finds at least one ad with an image.
        this.mTopAdsLayout.setVisibility(View.GONE);
        this.linearLayout = (LinearLayout) this.mRootView.findViewById(R.id.myLinearLayout);
        this.linearLayout.addView(this.mTopAdsLayout, 0);
        this.mFreshView = (DzhRefreshLayout) this.mRootView.findViewById(R.id.refresh_view);
        this.functionsView = (FunctionsView) this.mRootView.findViewById(R.id.functionsView);
        this.functionsView.setStatic(true);
        // Grid taps go to itemClick.
        this.functionsView.setItemClickListener(this::itemClick);
        this.verticalMarquee = (VerticalMarqueeView) this.mRootView.findViewById(R.id.verticalMarquee);
        this.mDzhHeader.setType(getActivity(), 11, null);
    }

    /**
     * Reads the "columnMap" array. Each entry must have all six string keys, because getString
     * throws on a missing key and aborts the whole parse before the grid is touched. An entry is
     * kept only if Functions.isHomeFunctionSupport accepts its funid and funid, funname and imgurl
     * are all non-empty; for example, an entry with an empty imgurl is dropped.
     */
    private void parsingHomeData(JSONObject jSONObject, boolean isRefamer) throws JSONException {
        JSONArray columnMap = jSONObject.getJSONArray("columnMap");
        List<FunctionItemInfo> newList = new ArrayList();
        for (int i = 0; i < columnMap.length(); i++) {
            JSONObject json = columnMap.getJSONObject(i);
            String funid = json.getString("funid");
            String funname = json.getString("funname");
            FunctionItemInfo info = new FunctionItemInfo();
            info.setSgamer(json.getString("sgamer"));
            info.setFunname(funname);
            info.setLinkurl(json.getString("linkurl"));
            info.setImgurl(json.getString("imgurl"));
            info.setLinktype(json.getString("linktype"));
            info.setFunid(funid);
            if (Functions.isHomeFunctionSupport(funid) && !(TextUtils.isEmpty(funid) || TextUtils.isEmpty(funname) || TextUtils.isEmpty(json.getString("imgurl")))) {
                newList.add(info);
            }
        }
        addNewFucntion(newList, isRefamer);
    }

    /**
     * With no advert available, the adapter is left as is and the ad layout keeps its current
     * visibility.
     */
    private void refreshAdvert() {
        JpNewsVo vo = AdvertManager.getInstance().getHomePageAdvert();
        if (vo != null) {
            this.mTopAdsAdapter.refresh(vo.getDataList());
        }
    }

    /**
     * The type travels as extra data so handleResponse knows which preference key the downloaded
     * body belongs to.
     */
    private void requestDialogTip(int type, String url) {
        this.tipRequest = new HttpRequest();
        this.tipRequest.setUrl(url);
        this.tipRequest.setExtraData(Integer.valueOf(type));
        registRequestListener(this.tipRequest);
        sendRequest(this.tipRequest);
    }

    /**
     * Extra data 2 marks this as the TIP_JSON check: handleResponse then reads the TIP_JSON key
     * and getNewJsonVersion picks the "<flag>.json" entry.
     */
    private void requestTipJsonVersion() {
        this.tipVersionRequest1 = new HttpRequest();
        this.tipVersionRequest1.setUrl(DzhConstCustom.getTipJsonUrl());
        this.tipVersionRequest1.setExtraData(2);
        registRequestListener(this.tipVersionRequest1);
        sendRequest(this.tipVersionRequest1);
    }

    /**
     * Needs both the ViewFlow and its adapter; this guard makes calls from onResume or refresh
     * harmless before setup. One flag uses 5000 as the auto-scroll interval and all others use
     * 4000.
     */
    private void startCarousel() {
        if (!(this.mViewFlow == null || this.mViewFlow.getAdapter() == null)) {
            if (DzhConstCustom.getFlag() == 8662) {
                this.mViewFlow.startAutoCarousel(5000);
            } else {
                this.mViewFlow.startAutoCarousel(4000);
            }
        }
    }

    /**
     * Rebuilds columnInitList from SettingManager's store in the key set's iteration order. Each
     * item is first marked not removable. If an item with the same funid is already in the list,
     * every such item is replaced; otherwise the item is appended. So two keys sharing a funid but
     * differing in name end up as one tile, the one iterated last. An empty store leaves the list
     * cleared.
     */
    private void toList() {
        this.columnInitList.clear();
        if (SettingManager.getInstance().getFunctionData().size() > 0) {
            Iterator<String> it = SettingManager.getInstance().getFunctionData().keySet().iterator();
            while (it.hasNext()) {
                FunctionItemInfo v = (FunctionItemInfo) SettingManager.getInstance().getFunctionData().get(it.next());
                v.setRemovable(false);
                boolean myContain2 = false;
                for (int j = 0; j < this.columnInitList.size(); j++) {
                    if (this.columnInitList.get(j).getFunid().equals(v.getFunid())) {
                        this.columnInitList.set(j, v);
                        myContain2 = true;
                    }
                }
                if (!myContain2) {
                    this.columnInitList.add(v);
                }
            }
            // An item counts as removable only when its funid plus funname is not a key in the
            // store.
            for (int i = 0; i < this.columnInitList.size(); i++) {
                String url = this.columnInitList.get(i).getFunid() + this.columnInitList.get(i).getFunname();
                if (SettingManager.getInstance().getFunctionData().containsKey(url)) {
                    this.columnInitList.get(i).setRemovable(false);
                } else {
                    this.columnInitList.get(i).setRemovable(true);
                }
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // mLookFace is also updated below, so the scroll listener uses the new theme on its next
        // callback.
        super.changeLookFace(lookFace);
        if (!(getActivity() == null || lookFace == null)) {
            this.functionsView.changeLookFace(lookFace);
            this.mFreshView.changeLookFace(lookFace);
            this.verticalMarquee.changeLookFace();
            switch (lookFace) {
                case WHITE:
                    this.mLookFace = LookFace.WHITE;
                    // At the top the header stays transparent, so the theme color is applied only
                    // once the page is scrolled.
                    if (this.homeScrollView.getScrollY() == 0) {
                        this.mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
                    } else if (this.mDzhHeader.getBackground() != this.headWhiteDrawable) {
                        this.mDzhHeader.setBackground(this.headWhiteDrawable);
                    }
                    this.mRootView.setBackgroundColor(getResources().getColor(R.color.layout_click_color));
                    this.mFreshView.setBackgroundColor(getResources().getColor(R.color.browser_item_selected));
                    this.fixModule.setBackgroundColor(getResources().getColor(R.color.white));
                    this.lineKHZT.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
                    break;
                case BLACK:
                    this.mLookFace = LookFace.BLACK;
                    if (this.homeScrollView.getScrollY() == 0) {
                        this.mDzhHeader.setBackground(getResources().getDrawable(R.color.transparent));
                    } else if (this.mDzhHeader.getBackground() != this.headBlackDrawable) {
                        this.mDzhHeader.setBackground(this.headBlackDrawable);
                    }
                    // Black theme uses raw ARGB ints here instead of color resources.
                    this.mFreshView.setBackgroundColor(-15195603);
                    this.fixModule.setBackgroundColor(-14275272);
                    this.lineKHZT.setBackgroundColor(-15523028);
                    this.mRootView.setBackgroundColor(getResources().getColor(R.color.color_1a1f24));
                    break;
            }
        }
        // Runs even when the activity or look face is null. The padding matches
        // AdsAdapter.refresh: a 10 dp top and 20 px bottom while ads show, otherwise a 70 px top.
        if (this.mTopAdsLayout != null) {
            if (this.mTopAdsLayout.getVisibility() == View.VISIBLE) {
                this.functionsView.setPadding(0, Functions.dip2px(getActivity(), 10.0f), 0, 20);
            } else {
                this.functionsView.setPadding(0, 70, 0, 0);
            }
        }
    }

    @Override
    public void changeStatusBar(LookFace lookFace) {
        // Reset to transparent first so that, at the top of the page, no theme color is left
        // behind.
        this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        if (!this.mScrollble) {
            return;
        }
        // Any look face other than WHITE gets the black head color.
        if (lookFace == LookFace.WHITE) {
            this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
        } else {
            this.mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Version reply: the locally cached copy's first element gives header.vs, and the matching
        // remote entry gives vs and downloadUrl. When the strings differ, the new file is fetched
        // with the same status; for example a local "3" against a remote "4" triggers a download,
        // and equal strings do nothing. Any parse failure or missing key is swallowed, and no
        // download happens.
        if (request == this.tipVersionRequest1) {
            HttpResponse hp2 = (HttpResponse) response;
            if (hp2 != null) {
                byte[] result = hp2.getContent();
                try {
                    // Status comes from the request's extra data; requestTipJsonVersion sets it to
                    // 2.
                    int status = ((Integer) request.getExtraData()).intValue();
                    String vsResult = new String(result, "UTF-8");
                    SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
                    String localVersion = "";
                    if (status == 0) {
                        localVersion = sp.getString("RISK_TIP");
                    } else if (status == 1) {
                        localVersion = sp.getString("JJKH_JSON");
                    } else if (status == 2) {
                        localVersion = sp.getString("TIP_JSON");
                    }
                    String localVs = new JSONArray(localVersion).getJSONObject(0).getJSONObject("header").getString("vs");
                    JSONObject jSONObject = getNewJsonVersion(vsResult, status);
                    String newVs = jSONObject.getString("vs");
                    String newUrl = jSONObject.getString("downloadUrl");
                    if (!newVs.equals(localVs)) {
                        requestDialogTip(status, newUrl);
                    }
                } catch (Exception e) {
                }
            }
        } else if (request == this.tipRequest) {
            HttpResponse hp22 = (HttpResponse) response;
            if (hp22 != null) {
                byte[] result2 = hp22.getContent();
                try {
                    String vsResult2 = new String(result2, "UTF-8");
                    int status2 = ((Integer) request.getExtraData()).intValue();
                    if (status2 == 0) {
                        SharedPreferencesUtil.getInstance(getActivity()).saveString("RISK_TIP", vsResult2);
                    } else if (status2 == 1) {
                        SharedPreferencesUtil.getInstance(getActivity()).saveString("JJKH_JSON", vsResult2);
                    } else if (status2 == 2) {
                        SharedPreferencesUtil.getInstance(getActivity()).saveString("TIP_JSON", vsResult2);
                        getKcbHandOrStock(vsResult2);
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public void itemClick(FunctionItemInfo item) {
        // "BS" items open a web page, except one funid under one flag, which redirects with its
        // code instead.
        if (item.getLinktype().equals("BS")) {
            if (item.getFunid().equals("30001") && DzhConstCustom.getFlag() == 8704) {
                RedirectService.getIntent(new RedirectServiceData(getActivity(), null, 5000));
                return;
            }
            String url = item.getLinkurl();
            if (url.indexOf("//") == -1) {
                url = "http://" + url;
            }
            LinkageJumpUtil.openUrl(getActivity(), url, item.getFunname());
        } else if (!LinkageJumpUtil.gotoSpecialDigitLinkagePage(getActivity(), Integer.parseInt(item.getFunid()), item.getLinkurl())) {
            LinkageJumpUtil.gotoDigitLinkagePage(getActivity(), null, Integer.parseInt(item.getFunid()));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because initData fills functionsView and
        // mTopAdsAdapter, which initViews creates.
        this.mRootView = inflater.inflate(R.layout.first_view_fragment, container, false);
        initViews();
        initData();
        return this.mRootView;
    }

    @Override
    public void onDetach() {
        if (this.mFreshView != null) {
            // Clears the refresh layout's load listener before the fragment detaches.
            this.mFreshView.setOnLoadListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fewer than one notice leaves the marquee alone. When shown, it flips only with two or
        // more notices; a single notice is held still, and it always stops when hidden.
        int verticalMarqueeLength = this.verticalMarquee.getNotices().size();
        if (verticalMarqueeLength > 0) {
            if (hidden) {
                this.verticalMarquee.stopFlipping();
            } else if (verticalMarqueeLength > 1) {
                this.verticalMarquee.startFlipping();
            } else {
                this.verticalMarquee.stopFlipping();
            }
        }
        if (hidden) {
            // The same page label is reported with 1 when hidden and 0 when shown.
            DzhApplication.getAppInstance().setStatisticsPage("\u9996\u9875", 1);
        } else {
            DzhApplication.getAppInstance().setStatisticsPage("\u9996\u9875", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel on every resume; the statistics call is made only while the
        // fragment is visible.
        startCarousel();
        if (!isHidden()) {
            DzhApplication.getAppInstance().setStatisticsPage("\u9996\u9875", 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mStatusBar is already set by initViews during onCreateView, so it can be registered with
        // ImmersionBar here.
        ImmersionBar.setStatusBarView(this, new View[]{this.mStatusBar});
    }

    /**
     * Public so callers can pause the carousel; the null check covers calls made before the view
     * is created.
     */
    public void stopCarousel() {
        if (this.mViewFlow != null) {
            this.mViewFlow.stopAutoCarousel();
        }
    }

    /**
     * One carousel slide. When origins is "-1", getView treats imgUrl as a drawable resource name
     * instead of a URL to load.
     */
    public class TopAdsData {
        public String description;
        public String imgUrl;
        public String origins;
        public String url;

        public TopAdsData(String imgUrl, String description, String url, String origins) {
            this.imgUrl = imgUrl;
            this.description = description;
            this.url = url;
            this.origins = origins;
        }
    }

    public class AdsAdapter extends BaseAdapter {
        /**
         * The field initializer calls getContext(), so the adapter must be built while the
         * fragment is attached; initViews builds it during onCreateView.
         */
        private DzhLruCache dzhLruCache = DzhLruCache.getInstance(StaticHomeFragment.this.getContext().getApplicationContext());
        private LayoutInflater mInflater = null;

        public AdsAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        private Bitmap decodeBitmap(byte[] bytes) {
            // Returns null for null bytes, and BitmapFactory also returns null when the bytes
            // cannot be decoded; callers skip null bitmaps.
            if (bytes != null) {
                return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero slides.
            if (StaticHomeFragment.getTopAdsData(StaticHomeFragment.this) == null) {
                return 0;
            }
            return StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).size();
        }

        @Override
        public Object getItem(int position) {
            return StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row inflates the item layout and stores its ImageView
            // in the tag, and a recycled row reads it back.
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = this.mInflater.inflate(R.layout.dzh_home_adv_item, (ViewGroup) null);
                holder.setmImageView((ImageView) view.findViewById(R.id.iv_adv));
                view.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                view = convertView;
                holder = (ViewHolder) tag;
            }
            if (!(StaticHomeFragment.getTopAdsData(StaticHomeFragment.this) == null || StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).size() <= 0)) {
                // The image view is tagged with the url so an async load can check the view is
                // still bound to the same slide.
                holder.getmImageView().setTag(StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).get(position).imgUrl);
                if ("-1".equals(StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).get(position).origins)) {
                    // A name that matches no drawable gives id 0 and the slide stays blank.
                    int i = StaticHomeFragment.this.getResources().getIdentifier(StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).get(position).imgUrl, "drawable", StaticHomeFragment.this.getActivity().getPackageName());
                    if (i != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(StaticHomeFragment.this.getResources(), i);
                        if (bitmap != null) {
                            // ViewFlow height keeps the bitmap's aspect ratio at full screen width
                            // with integer division; for example width 1080 and a 750x300 bitmap
                            // give 1080 * 300 / 750 = 432.
                            StaticHomeFragment.getViewFlow(StaticHomeFragment.this).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (SettingManager.getInstance().getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth()));
                            holder.getmImageView().setImageBitmap(bitmap);
                        }
                    }
                } else {
                    ViewHolder finalHolder = holder;
                    // The callback may arrive after the row was recycled. The ViewFlow is resized
                    // regardless, but the image is set only when the tag still equals the loaded
                    // url.
                    this.dzhLruCache.loadData(StaticHomeFragment.getTopAdsData(StaticHomeFragment.this).get(position).imgUrl, (url, imgData) -> {
                        Bitmap imgBitmap = decodeBitmap(imgData);
                        if (imgBitmap != null) {
                            StaticHomeFragment.getViewFlow(StaticHomeFragment.this).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (SettingManager.getInstance().getScreenWidth() * imgBitmap.getHeight()) / imgBitmap.getWidth()));
                            if (url.equals(finalHolder.getmImageView().getTag())) {
                                finalHolder.getmImageView().setImageBitmap(imgBitmap);
                            }
                        }
                    });
                }
            }
            return view;
        }

        /**
         * Keeps only news items with a non-empty image url; for example three items, one without
         * an image, give two slides. With none left, the layout is hidden and the previous list is
         * kept.
         */
        public void refresh(List<NewsVo> newsData) {
            List<TopAdsData> temp = new ArrayList<>();
            for (NewsVo newVo : newsData) {
                if (!TextUtils.isEmpty(newVo.getImgUrl())) {
                    temp.add(new TopAdsData(newVo.getImgUrl(), newVo.getTitle(), newVo.getUrl(), newVo.getOrigins()));
                }
            }
            if (temp.size() > 0) {
                StaticHomeFragment.getTopAdsLayout(StaticHomeFragment.this).setVisibility(View.VISIBLE);
                StaticHomeFragment.setTopAdsData(StaticHomeFragment.this, temp);
                // With ads showing, the grid's margins are zeroed and the padding below applies
                // the same rule as changeLookFace.
                Util.setMargins(StaticHomeFragment.getFunctionsView(StaticHomeFragment.this), 0, 0, 0, 0);
            } else {
                StaticHomeFragment.getTopAdsLayout(StaticHomeFragment.this).setVisibility(View.GONE);
            }
            if (StaticHomeFragment.getTopAdsLayout(StaticHomeFragment.this).getVisibility() == View.VISIBLE) {
                StaticHomeFragment.getFunctionsView(StaticHomeFragment.this).setPadding(0, Functions.dip2px(StaticHomeFragment.this.getActivity(), 10.0f), 0, 20);
            } else {
                StaticHomeFragment.getFunctionsView(StaticHomeFragment.this).setPadding(0, 70, 0, 0);
            }
            // Redraw the slides, re-layout the indicator for the new count, and restart
            // auto-scrolling, which now has an adapter.
            notifyDataSetChanged();
            StaticHomeFragment.getCircleIndicator(StaticHomeFragment.this).requestLayout();
            StaticHomeFragment.restartCarousel(StaticHomeFragment.this);
        }

        /**
         * Holds the row's ImageView so recycled rows skip findViewById.
         */
        public class ViewHolder {
            private ImageView mImageView;

            public ViewHolder() {
            }

            public ImageView getmImageView() {
                return this.mImageView;
            }

            public void setmImageView(ImageView mImageView) {
                this.mImageView = mImageView;
            }
        }
    }
}
