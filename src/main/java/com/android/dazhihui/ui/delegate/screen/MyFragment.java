/*
 * Drives a personal-center screen that switches between a not-logged-in panel, a market-login-only
 * panel and a trade-logged-in panel, and shows masked user details, a capital summary that can be
 * hidden, two grids of menu entries, a share popup and an exit button. onCreateView runs
 * findViews, registerListeners and initData in that order, because the last two dereference the
 * looked-up views and initData also creates and attaches the presenter. onResume and show redraw
 * the login state and, when a trade login exists, ask the presenter for capital. The presenter
 * answers through showCapital, which stores the capital strings that showCapitalNum renders. Many
 * branches depend on the value returned by DzhConstCustom.getFlag(), so the same screen shows
 * different entries and routes per flag.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeMenuContract;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.TradeMenuPresenter;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.trade.Bean11104_12132;
import com.android.dazhihui.ui.model.trade.Bean12764;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CircleImageView;
import com.android.dazhihui.ui.widget.LineGridView;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.utils.MourningModeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the View side of TradeMenuContract; the presenter field it uses is inherited from
 * DelegateBaseFragment and is only assigned in initData, so nothing here may call it before
 * onCreateView has run.
 */
public class MyFragment extends DelegateBaseFragment<TradeMenuContract.Presenter> implements TradeMenuContract.View,View.OnClickListener {
    /**
     * Set in onCreateView and used for every lookup in findViews; onResume and show check it is
     * non-null before requesting capital.
     */
    private View mRootView;
    private Button exitBtn;
    private CircleImageView login_head_iv;// 登录后有头像的控件
    /**
     * Share popup opened by the recommend grid item; onClick calls close() for the cancel view and
     * after each of the two share actions.
     */
    private PopupMenu popupMenu;
    private ImageView mynews_iv;
    /**
     * not_login_ll is the panel for no login at all; not_login_ll2 is only made visible by the
     * two-argument showLoginView when the market user is logged in but the trade account is not.
     */
    private RelativeLayout not_login_ll, not_login_ll2;// 未登录布局
    private ImageView my_eye_iv2;
    private ImageView account_manage1;//登录后的账户管理
    private ImageView account_manage2;//未登录的账户管理
    private ImageView login_account;
    private TextView tv_phone_num;//未登录用户的手机号码
    private TextView click_login_tv;
    private TextView mTvLevel2End;//l2 结束时间
    private RelativeLayout login_rl;
    private TextView name_tv;// 登录后有登录用户名
    private TextView phone_tv;// 登录后，手机获取
    private TextView account_tv;// 登录后，有账号获取
    private ImageView my_eye_iv;
    private ImageView my_eye_iv1;
    private LinearLayout myeye_ll;
    private LinearLayout detail_ll;
    private View cancelView;

    private View shareWeixing;
    private View shareWeiBo;
    private View sharePengyou;
    private View shareFriend; //邀请好友

    private TextView stock_tv;
    private TextView fund_tv;
    private TextView all_capital_tv;
    private LinearLayout capital_info_ll;
    private LinearLayout transfer_ll;
    private LinearLayout linear_transfer_ll;
    private LinearLayout mLinearManageMoney;
    private View mDivideView;
    private View divide_line_v1;
    private LineGridView gview1;
    private LineGridView gview2;

    /**
     * Holds the DataHolder of the latest capital response; showCapital reads the four capital
     * fields from it by row index.
     */
    private DataHolder mdh;
    /**
     * Resolved once when the class is initialised and reused for the scan item and both share
     * bundles.
     */
    private final static String SHARE_FRIEND_URL = DzhConstCustom.getSHARE_FRIEND_URL();
    /**
     * Toggled by my_eye_iv2 and read only in the flag 8661 branch of showMobileNum; initData
     * resets it to true each time the view is created.
     */
    private boolean isShowPhoneNum = true;
    /**
     * True only when getFlag() returns 8646; selects the two-argument showLoginView and alternate
     * routes for login, feedback and the not-logged-in panel.
     */
    private boolean isCaidaMode;

    /**
     * Starts false, so capital amounts are masked until the capital eye is tapped.
     */
    private boolean showDetail = false;
    /**
     * Toggled by my_eye_iv1 and passed to showLoginInfo on every redraw, so the chosen account
     * visibility survives refreshes.
     */
    private boolean accountShowDetail = false;

    /**
     * The four capital strings stay null until the first showCapital call; showCapitalNum masks a
     * null or empty value as four asterisks.
     */
    private String allCapital; // 总资产
    private String stockCapital; // 股本金
    private String fundCapital; //资金量
    private String otcCapital;//场外基金
    private String shareTip;
    private TextView mTvManageMoney;

    /**
     * Every field used by registerListeners, initData and the show methods is bound here, so this
     * must run first after inflation.
     */
    private void findViews() {
        mynews_iv = mRootView.findViewById(R.id.mynews_iv);
        // 未登录界面
        not_login_ll = mRootView.findViewById(R.id.not_login_ll);
        my_eye_iv2 = mRootView.findViewById(R.id.my_eye_iv2);
        click_login_tv = mRootView.findViewById(R.id.click_login_tv);

        // 登录后界面
        login_rl = mRootView.findViewById(R.id.login_rl);
        login_head_iv = mRootView.findViewById(R.id.login_head_iv);
        name_tv = mRootView.findViewById(R.id.name_tv);
        phone_tv = mRootView.findViewById(R.id.phone_tv);
        account_tv = mRootView.findViewById(R.id.account_tv);

        capital_info_ll = mRootView.findViewById(R.id.capital_info_ll);
        all_capital_tv = mRootView.findViewById(R.id.all_capital_tv);
        myeye_ll = mRootView.findViewById(R.id.myeye_ll);
        my_eye_iv = mRootView.findViewById(R.id.my_eye_iv);
        my_eye_iv1 = mRootView.findViewById(R.id.my_eye_iv1);
        detail_ll = mRootView.findViewById(R.id.detail_ll);
        stock_tv = mRootView.findViewById(R.id.stock_tv);
        fund_tv = mRootView.findViewById(R.id.fund_tv);
        transfer_ll = mRootView.findViewById(R.id.transfer_ll);
        linear_transfer_ll = mRootView.findViewById(R.id.linear_transfer_ll);
        divide_line_v1 = mRootView.findViewById(R.id.divide_line_v1);
        exitBtn = mRootView.findViewById(R.id.exitBtn);

        popupMenu = mRootView.findViewById(R.id.popupMenu);
        // Keeps the popup from closing on an outside tap, so it closes only through the explicit
        // close() calls in onClick.
        popupMenu.setClickOutClose(false);
        cancelView = mRootView.findViewById(R.id.cancelView);
        shareWeixing = mRootView.findViewById(R.id.shareWeixing);
        shareWeiBo = mRootView.findViewById(R.id.shareWeiBo);
        sharePengyou = mRootView.findViewById(R.id.sharePengyou);
        shareFriend = mRootView.findViewById(R.id.share_friend);
        gview1 = mRootView.findViewById(R.id.group1);
        gview2 = mRootView.findViewById(R.id.group2);
        not_login_ll2 = mRootView.findViewById(R.id.not_login_ll2);
        account_manage1 = mRootView.findViewById(R.id.am_after_trade_login);
        account_manage2 = mRootView.findViewById(R.id.am_before_trade_login);
        login_account = mRootView.findViewById(R.id.img_login);
        tv_phone_num = mRootView.findViewById(R.id.tv_phonenum);

        mLinearManageMoney = mRootView.findViewById(R.id.linear_account_manage);
        mDivideView = mRootView.findViewById(R.id.divide_line);
        mTvManageMoney = mRootView.findViewById(R.id.tv_manage_money);
        mTvLevel2End = mRootView.findViewById(R.id.tv_level2_end);
    }

    /**
     * Sets up flag-dependent visibility, the presenter, the share text and both grid adapters; it
     * must run after findViews because it touches mDivideView, gview1 and other views.
     */
    private void initData() {
        // Computed once per view creation; later code relies on this cached value rather than
        // re-reading the flag.
        isCaidaMode = DzhConstCustom.getFlag() == 8646;
        // For flag 8642 the money-management row and its divider replace the transfer row.
        if (DzhConstCustom.getFlag() == 8642) {
            mDivideView.setVisibility(View.VISIBLE);
            mLinearManageMoney.setVisibility(View.VISIBLE);
            transfer_ll.setVisibility(View.GONE);
        }
        isShowPhoneNum = true;
        // A new presenter is created for each created view and attached so its results come back
        // through showCapital.
        presenter = new TradeMenuPresenter();
        presenter.attachView(this);

        String appname = DzhApplication.getAppInstance().getResources().getString(R.string.app_name);

        // Used as the title in both share bundles built in onClick.
        shareTip = "我正在使用" + appname + "，功能福利多多，赶紧来加入吧！";
        // Maps the "image" and "text" keys of each item map onto the two views of
        // gridview_item_layout.
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};
        TypedArray icons1 = getResources().obtainTypedArray(R.array.group1_image);
        String[] title1 = getResources().getStringArray(R.array.group1_title);
        TypedArray icons2 = getResources().obtainTypedArray(R.array.group2_image);
        String[] title2 = getResources().getStringArray(R.array.group2_title);
        SimpleAdapter adapter1 = new SimpleAdapter(getActivity(), getData(icons1, title1), R.layout.gridview_item_layout,
                from, to);
        SimpleAdapter adapter2 = new SimpleAdapter(getActivity(), getData(icons2, title2), R.layout.gridview_item_layout,
                from, to);
        // Safe to recycle here because getData has already copied every resource id into the item
        // maps.
        icons1.recycle();
        icons2.recycle();
        // One listener serves both grids; it decides the action from the tapped item's title text,
        // not from its position.
        myItemClickListener l = new myItemClickListener();
        gview1.setAdapter(adapter1);
        gview1.setOnItemClickListener(l);

        // gview1 is hidden for flags 8662 and 8646, and for 8642 while no trade login exists; for
        // 8642 the one-argument showLoginView shows it again after login.
        if (DzhConstCustom.getFlag() == 8662) {
            gview1.setVisibility(View.GONE);
        }
        if (DzhConstCustom.getFlag() == 8642 && !TradeHelper.hasLogined()) {
            gview1.setVisibility(View.GONE);
        }
        if (DzhConstCustom.getFlag() == 8646) {
            gview1.setVisibility(View.GONE);
        }

        gview2.setAdapter(adapter2);
        gview2.setOnItemClickListener(l);

    }

    /**
     * Builds one map per title, pairing titles and icons by index, so the title array decides how
     * many items the grid has.
     */
    private List<Map<String, Object>> getData(TypedArray arr, String[] strArray) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<Integer> im = new ArrayList<>();
        for (int i = 0; i < strArray.length; i++) {
            // Uses the gupiaokaihu drawable as the fallback when the typed array entry is not a
            // resource.
            im.add(arr.getResourceId(i, R.drawable.gupiaokaihu));
        }
        for (int i = 0; i < strArray.length; i++) {
            Map<String, Object> item = new HashMap<>();
            // Takes the i-th stored resource id as a boxed Integer, which SimpleAdapter binds to
            // the ImageView as an image resource.
            item.put("image", im.toArray()[i]);
            item.put("text", strArray[i]);
            items.add(item);

        }
        return items;
    }

    /**
     * Returns true when it had to open a new connection; the logout is then sent from
     * connectSuccess, so the caller must not send it again. Returns false when a connection
     * already exists and the caller must send the logout itself. If the connection fails, no
     * logout is sent.
     */
    private boolean isNeedSMTradeConnection() {
        // The Xiaolei variant checks its own connected flag; the other variant treats a null
        // SMHelper key as not yet connected.
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            if (!DelegateLoginManager.getInstance().isXiaoleiSmConnected()) {
                DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                    @Override
                    public void connectSuccess() {
                        presenter.sendTradeLogout();
                    }

                    @Override
                    public void connectFailed() {
                    }
                }, false);
                return true;
            } else {
                return false;
            }
        } else {// 券商交易key未创建时，先建立连接
            if (SMHelper.getKey() == null) {
                DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                    @Override
                    public void connectSuccess() {// 连接建立成功
                        presenter.sendTradeLogout();
                    }

                    @Override
                    public void connectFailed() {// 连接建立失败
                    }
                }, false);
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Routes taps on the fixed views to onClick; grid items use myItemClickListener, and
     * mTvLevel2End gets its listener later inside showLoginView.
     */
    private void registerListeners() {
        mynews_iv.setOnClickListener(this);

        not_login_ll.setOnClickListener(this);
        my_eye_iv2.setOnClickListener(this);

        myeye_ll.setOnClickListener(this);
        my_eye_iv1.setOnClickListener(this);
        detail_ll.setOnClickListener(this);

        transfer_ll.setOnClickListener(this);
        linear_transfer_ll.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shareWeixing.setOnClickListener(this);
        shareWeiBo.setOnClickListener(this);
        sharePengyou.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        account_manage1.setOnClickListener(this);

        account_manage2.setOnClickListener(this);
        login_account.setOnClickListener(this);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // machinery.
        mRootView = inflater.inflate(R.layout.my_view_fragment, container, false);
        // Applied to the root before lookups so the whole tree is covered.
        MourningModeUtils.setMourningMode(mRootView);
        findViews();
        registerListeners();
        initData();
        return mRootView;
    }

    /**
     * Does the same refresh as show(), so returning to the screen by either path redraws login
     * state and refreshes capital.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isCaidaMode screens also take the market login state into account; others depend only on
        // the trade login.
        if (isCaidaMode) {
            showLoginView(UserManager.getInstance().isLogin(), TradeHelper.hasLogined());
        } else {
            showLoginView(TradeHelper.hasLogined());
        }
        showMobileNum();
        // Capital is requested only with a trade login; the result arrives later in showCapital.
        if (mRootView != null && TradeHelper.hasLogined()) {
            presenter.sendCapital(false);
        }
    }

    @Override
    public void show() {
        super.show();
        if (isCaidaMode) {
            showLoginView(UserManager.getInstance().isLogin(), TradeHelper.hasLogined());
        } else {
            showLoginView(TradeHelper.hasLogined());
        }
        showMobileNum();
        if (mRootView != null && TradeHelper.hasLogined()) {
            presenter.sendCapital(false);
        }
    }

    /**
     * Sends the server-side logout: for SM trading it goes out directly only when a connection
     * already exists, otherwise isNeedSMTradeConnection sends it after connecting; without SM
     * trading it goes out at once.
     */
    private void sendRequest12002() {
        if (DzhConstCustom.isSMTrade()) {
            if (isNeedSMTradeConnection() == false) {
                presenter.sendTradeLogout();
            }
        } else {
            presenter.sendTradeLogout();
        }
    }

    /**
     * Matches the tapped item's title against string resources in order, so the first matching
     * branch wins and a title matching none does nothing. It casts the item view to LinearLayout,
     * so gridview_item_layout must have a LinearLayout root holding R.id.text.
     */
    public class myItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            LinearLayout layout = (LinearLayout) arg1;
            TextView text = layout.findViewById(R.id.text);
            String title = text.getText().toString();
            if (title.equals(getString(R.string.item_gupiaokaihu))) {// 股票开户
                RedirectService.getIntent(new RedirectServiceData(getActivity(), 5000));
            } else if (title.equals(getString(R.string.item_zhangting))) {
                // Each flag has its own route for this item; any flag not listed falls back to
                // redirect code 5003.
                if (DzhConstCustom.getFlag() == 8610) {
                    TradeHelper.gotoTradeWithAction(getActivity(), 1, null, null, 33);
                } else if (DzhConstCustom.getFlag() == 8661) {
                    RedirectService.getIntent(
                            new RedirectServiceData(getActivity(), null, new Bundle(), 0, 5025));
                } else if (DzhConstCustom.getFlag() == 8660) {
                    TradeHelper.gotoTradeWithAction(getActivity(), 1, null,
                            null, 33);
                } else if (DzhConstCustom.getFlag() == 8642) {
                    // For flag 8642 the target page is passed to the redirect in the bundle under
                    // "url".
                    Bundle bundle = new Bundle();
                    String url = "https://mzt.broker-two.example/m/ygt/index.html";
                    bundle.putString("url", url);
                    RedirectService.getIntent(
                            new RedirectServiceData(getActivity(), null, bundle, 0, 5003));
                } else if (DzhConstCustom.getFlag() == 804) {
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5000));
                } else {
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5003));
                }
            } else if (title.equals(getString(R.string.item_recommend))) {// 推荐
                // Opens the share popup whose buttons are handled in onClick.
                popupMenu.open();
            } else if (title.equals(getString(R.string.item_saoyisao))) {
                LinkageJumpUtil.openUrl(getActivity(), SHARE_FRIEND_URL, "", 1);
            } else if (title.equals(getString(R.string.item_sales))) {// 营业网点
                 if (DzhConstCustom.getFlag() == 8661 ||
                        DzhConstCustom.getFlag() == 8635) {
                    LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.BusinessOutletsUrl), title);
                } else {
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5002));
                }
            } else if (title.equals(getString(R.string.item_myfeedback))) {// 我的反馈
                // Starts from the dispatched feedback URL; isCaidaMode replaces it with a fixed
                // page.
                String url = DispatchManager.getInstance().getFeedbackurl();
                if (isCaidaMode) {
                    url = "http://203.0.113.10/wechat/wap/brokerone/MSGCenter/UserAddResInfoPage?CDZQSPECIAL=272&CDZQNEWWEBWINDOW=1";
                    // Without a market login the page is handed to redirect code 5009 together
                    // with the URL, and the method returns without opening it directly.
                    if (!UserManager.getInstance().isLogin()) {
                        RedirectService.getIntent(new RedirectServiceData(5009, null,
                                (Activity) (getContext()), url));
                        return;
                    }
                }
                // An empty feedback URL shows a toast instead of opening a blank page.
                if (!TextUtils.isEmpty(url)) {
                    LinkageJumpUtil.openUrl(getActivity(), url, "", 1);
                } else {
                    showShortToast("功能暂未配置");
                }
            } else if (title.equals(MyFragment.this.getString(R.string.item_systemset))) {// 系统设置
                Functions.statisticsUserAction("", 1172);
                Intent go = new Intent(getActivity(), SystemSetingScreen.class);
                startActivity(go);
            } else if (title.equals(MyFragment.this.getString(R.string.item_customerservice))) {// 客服
                // Flag 8646 opens the service via redirect code 5051 and first needs the
                // RECORD_AUDIO permission; other flags open OnlineServiceUrl.
                if (DzhConstCustom.getFlag() == 8646) {
                    String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
                    if (!PermissionUtil.isPermisssionsGranted(
                            DzhApplication.getAppInstance().getApplicationContext(), permissions)) {
                        // Stored in the inherited permissionUtil field because the onDenied
                        // callback needs it to show the settings dialog.
                        permissionUtil = new PermissionUtil(MyFragment.this, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onRequestStart() {

                            }

                            @Override
                            public void onRequestCancled() {

                            }

                            @Override
                            public void onDenied(List<String> permissionList) {
                                permissionUtil.showGoAppSetttingDialog(permissionList, true);
                            }

                            @Override
                            public void onGranted(boolean isOnceGranted, int requestCode) {
                                // Redirects only after the permission has been granted, the same
                                // target used when it was already granted.
                                RedirectService.getIntent(
                                        new RedirectServiceData(getActivity(), null, new Bundle(), 0, 5051));
                            }
                        });
                        permissionUtil.check();
                    } else {
                        RedirectService.getIntent(
                                new RedirectServiceData(getActivity(), null, new Bundle(), 0, 5051));
                    }
                } else {
                    LinkageJumpUtil.openUrl(getActivity(), getString(R.string.OnlineServiceUrl), title);
                }
            } else if (title.equals(MyFragment.this.getString(R.string.item_calculator))) {// 在线计算器
                LinkageJumpUtil.openUrl(getActivity(), getString(R.string.OnlineCalculatorUrl), title);
            } else if (title.equals(MyFragment.this.getString(R.string.item_commonproblem))) {// 常见问题
                LinkageJumpUtil.openUrl(getActivity(), getString(R.string.CommonProblemUrl), title);
            } else if (title.equals(getString(R.string.item_financial_mall))) {// 金融商城
                // Only flags 8642 and 8646 have a route for the financial mall; for other flags
                // the tap does nothing.
                if (DzhConstCustom.getFlag() == 8642) {
                    Bundle bundle = new Bundle();
                    // The terminal info from TradeHelper is appended as the value query parameter.
                    String url = "https://msc.broker-two.example/thinkive/mall/m/index.html?channel=dzh&value="+ TradeHelper.getDZHAppTerminalInfo();
                    bundle.putString("url",url);
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0,
                            5001));
                } else if (DzhConstCustom.getFlag() == 8646){
                    LinkageJumpUtil.openUrl(getActivity(),"https://sjsc.broker-one.example/#/?tradeAllow=true","金融商城");
                }
            } else if (title.equals(MyFragment.this.getString(R.string.item_customer_bill))) {// 客户对账单
                Bundle bundle = new Bundle();
                // With a trade login the bill page opens at once; otherwise the target is saved
                // for after login.
                if (TradeHelper.hasLogined()) {
                    String url = "https://msc.broker-two.example/lcsm/bill/index";
                    bundle.putString("url", url);
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), null, bundle, 0,
                            5016));
                } else {
                    // The gotoFlag bundle and TradeHelper.urlAfterLogin are both set before
                    // gotoTrade so the login flow can return to the bill page.
                    bundle.putString("gotoFlag", "customer_check");
                    TradeHelper.urlAfterLogin = "https://msc.broker-two.example/lcsm/bill/index";
                    DelegateController.getInstance().setLoginBundle(bundle);
                    TradeHelper.gotoTrade(getActivity()); // 跳到行情登录--交易登录
                    return;
                }
            } else if (title.equals(MyFragment.this.getString(R.string.item_message_center))) { // 消息中心
                Intent go = new Intent(getActivity(), MessageCenterList.class);
                startActivity(go);
            } else if (title.equals(MyFragment.this.getString(R.string.item_information_public))) {
                // BrowserActivity receives the page under "nexturl" and the title under "names".
                Bundle bundle = new Bundle();
                String nexturl = "https://www.broker-three.example/?q=dt_panel_fwzx/875";
                bundle.putString("nexturl", nexturl);
                bundle.putString("names", getString(R.string.item_information_public));
                startActivity(BrowserActivity.class, bundle);
            }
        }
    }

    /**
     * Asks for confirmation; the text differs only for flag 8686. Cancel does nothing.
     */
    public void exitwt() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        int flag = DzhConstCustom.getFlag();
        if (flag == 8686) {
            dialog.setContent("您确定要退出账户吗？");
        } else {
            dialog.setContent("你确定退出？");
        }
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                // Uses the server-side logout only when a presenter exists and sync-clearing on
                // exit is supported; otherwise it logs out locally.
                if (presenter != null && DzhConstCustom.isSupportSyncClearAccountWhenExit()) {
                    sendRequest12002();
                } else {
                    logOutTrade();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Clears the local trade session first and then redraws with trade login forced to false, so
     * the screen does not depend on re-reading the cleared state.
     */
    public void logOutTrade() {
        TradeHelper.logoutCurrentAccount();// 注销当前登录的账户
        DelegateLoginManager.getInstance().clearLoginData();// 清除登录信息
        hasLoginOut();
        // isCaidaMode keeps the current market login state and drops only the trade part.
        if (isCaidaMode) {
            showLoginView(UserManager.getInstance().isLogin(), false);
        } else {
            showLoginView(false);
        }
    }

    // 显示总资产和明细
    private void showCapitalNum() {
        // With showDetail true the raw strings are shown; otherwise every value is replaced by one
        // asterisk per character, so "12,345.67" (9 characters) becomes nine asterisks, and a null
        // or empty value becomes four.
        if (showDetail) {
            my_eye_iv.setImageResource(R.drawable.myeye_open);
            all_capital_tv.setText(allCapital);
            stock_tv.setText(stockCapital);
            fund_tv.setText(fundCapital);
            mTvManageMoney.setText(otcCapital);

        } else {
            my_eye_iv.setImageResource(R.drawable.myeye_close);
            StringBuilder hideCapital = new StringBuilder();
            if (!TextUtils.isEmpty(allCapital)) {
                for (int i = 0; i < allCapital.length(); i++) {
                    hideCapital.append("*");
                }
                all_capital_tv.setText(hideCapital.toString());
            } else {
                all_capital_tv.setText("****");
            }

            hideCapital = new StringBuilder();
            if (!TextUtils.isEmpty(stockCapital)) {
                for (int i = 0; i < stockCapital.length(); i++) {
                    hideCapital.append("*");
                }
                stock_tv.setText(hideCapital.toString());
            } else {
                stock_tv.setText("****");
            }

            hideCapital = new StringBuilder();
            if (!TextUtils.isEmpty(fundCapital)) {
                for (int i = 0; i < fundCapital.length(); i++) {
                    hideCapital.append("*");
                }
                fund_tv.setText(hideCapital.toString());
            } else {
                fund_tv.setText("****");
            }
            hideCapital = new StringBuilder();
            if (!TextUtils.isEmpty(otcCapital)) {
                for (int i = 0; i < otcCapital.length(); i++) {
                    hideCapital.append("*");
                }
                mTvManageMoney.setText(hideCapital.toString());
            } else {
                mTvManageMoney.setText("****");
            }

        }
    }

    // 显示已登录账户的用户名、手机号和账号（均部分隐藏）
    private void showLoginInfo(boolean isLogin) {
        // The account text dereferences the last logged-in holder without a null check, so a trade
        // login must exist; this runs from the logged-in branches of showLoginView and from the
        // account eye tap.
        TradeLoginDataVo vo = DelegateLoginManager.getInstance().getLastLoginedHolder();
        String loginName = TradeLoginUtil.LoginName;
        StringBuffer NameString = new StringBuffer();
        // Keeps only the first character and stars the rest, e.g. "ABC" becomes "A**"; names
        // shorter than two characters are shown as they are.
        if (loginName.length() >= 2) {
            NameString.append(loginName.substring(0, 1));
            for (int i = 1; i < loginName.length(); i++) {
                NameString.append("*");
            }
        } else {
            NameString.append(loginName);
        }
        name_tv.setText(NameString.toString());
        // 手机
        String[] mobileAccountals = DelegateDataBase.MOBILE_ACCOUNT;
        String MobileNumber = "";
        // A phone is used only when MOBILE_ACCOUNT has at least two entries, the first with at
        // least 11 characters and the second non-empty; otherwise phone_tv keeps its previous
        // text.
        if (mobileAccountals != null && mobileAccountals.length >= 2 && mobileAccountals[0].length() >= 11
                && !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
            MobileNumber = mobileAccountals[0];
        }

        // The account eye icon and the account text follow the flag passed in (accountShowDetail).
        my_eye_iv1.setImageResource(isLogin ? R.drawable.myeye_open : R.drawable.myeye_close);
        if (MobileNumber.length() >= 11) {
            // Shows characters 0–2 and 7–10 around four asterisks, e.g. "12345678901" becomes
            // "123****8901"; characters after the eleventh are dropped.
            phone_tv.setText("手机 " + MobileNumber.substring(0, 3) + "****" + MobileNumber.substring(7, 11));
        }
        // The account is shown whole when the flag is true and passed through Util.hideContent
        // otherwise.
        account_tv.setText("账号 " + (isLogin ? vo.getAccount() : Util.hideContent(vo.getAccount())));

    }

    /**
     * Used when isCaidaMode is off; switches between the plain not-logged-in panel and the trade
     * panel with capital and exit.
     */
    private void showLoginView(boolean isLogin) {
        if (isLogin) {
            not_login_ll.setVisibility(View.GONE);
            login_rl.setVisibility(View.VISIBLE);
            capital_info_ll.setVisibility(View.VISIBLE);
            divide_line_v1.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.VISIBLE);
            // Passes the current account-eye state so a refresh keeps what the user chose.
            showLoginInfo(accountShowDetail);
            // For flag 8642, gview1 follows trade login, matching the hiding done in initData.
            if (DzhConstCustom.getFlag() == 8642) {
                gview1.setVisibility(View.VISIBLE);
            }
        } else {
            not_login_ll.setVisibility(View.VISIBLE);
            login_rl.setVisibility(View.GONE);
            capital_info_ll.setVisibility(View.GONE);
            divide_line_v1.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            if (DzhConstCustom.getFlag() == 8642) {
                gview1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 行情登录与交易登录状态分别显示界面，并显示L2权限到期时间
     */
    private void showLoginView(boolean isLogin, boolean isTradeLogin) {
        // Three panel states: no login at all, market login without a trade login, and trade login
        // whatever the market state. The L2 expiry label below depends only on the market login.
        String phoneNumber = "";
        if (!isLogin && !isTradeLogin) {
            not_login_ll.setVisibility(View.VISIBLE);
            not_login_ll2.setVisibility(View.GONE);
            login_rl.setVisibility(View.GONE);
            capital_info_ll.setVisibility(View.GONE);
            divide_line_v1.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            tv_phone_num.setText("");
        } else if (isLogin && !isTradeLogin) {
            not_login_ll2.setVisibility(View.VISIBLE);
            not_login_ll.setVisibility(View.GONE);
            login_rl.setVisibility(View.GONE);
            capital_info_ll.setVisibility(View.GONE);
            divide_line_v1.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.GONE);
            // The market-only panel shows the saved phone masked the same way as in showLoginInfo;
            // a saved value shorter than 11 characters leaves tv_phone_num unchanged.
            String savedPhone = MarketDataBase.getInstance().getString("PHONE_NUMBER");
            if (!TextUtils.isEmpty(savedPhone)) {
                phoneNumber = savedPhone;
            }
            if (phoneNumber.length() >= 11) {
                tv_phone_num.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
            }
        } else {
            not_login_ll.setVisibility(View.GONE);
            not_login_ll2.setVisibility(View.GONE);
            login_rl.setVisibility(View.VISIBLE);
            account_manage1.setVisibility(View.VISIBLE);
            capital_info_ll.setVisibility(View.VISIBLE);
            divide_line_v1.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.VISIBLE);
            // Also reached when the trade login exists without a market login, since this else
            // covers every isTradeLogin true case.
            showLoginInfo(accountShowDetail);
        }
        if (isLogin) {
            // 按权限位依次取出各权限的到期时间
            int[] limitTimes = new int[26];
            int timeIndex = 0;
            for (int i = 0; i < 26; i++) {
                // The shift binds tighter than the mask, so this tests bit i of the limit right
                // value.
                if ((int) (1L & UserManager.getInstance().getLimitRight() >>> i) == 1) {
                    if (UserManager.getInstance().getmLimitTime() == null
                            || UserManager.getInstance().getmLimitTime().length <= timeIndex) {
                        // Returns early if the time array has fewer entries than set bits, leaving
                        // mTvLevel2End as it was.
                        return;
                    }
                    limitTimes[i] = UserManager.getInstance().getmLimitTime()[timeIndex];
                    timeIndex++;
                } else {
                    limitTimes[i] = 0;
                }
            }
            // When neither bit 7 nor bit 8 is set, the label becomes a purchase prompt without an
            // icon and opens the payment page on tap.
            if ((int) (UserManager.getInstance().getLimitRight() >>> 7 & 1L) != 1
                    && (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) != 1) {
                mTvLevel2End.setText("您的手机号没有L2权限，快去购买吧！>");
                mTvLevel2End.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTvLevel2End.setVisibility(View.VISIBLE);
                mTvLevel2End.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkageJumpUtil.openUrl(getActivity(),
                                "https://mstock.broker-one.example:18412/mpay-trader/jsp/pay/product/index.jsp", "", 1);
                    }
                });
            } else {
                // The expiry is read from bit 7's slot when bit 7 is set, otherwise from bit 8's
                // slot.
                int l2Slot = (int) (UserManager.getInstance().getLimitRight() >>> 7 & 1L) == 1 ? 7 : 8;
                // Only an 8-character result is formatted, split 4/2/2 with dashes and followed by
                // an end-of-day time; any other length leaves the label as it was.
                String dateStr = UserManager.getInstance().IntToDateTimeStr(limitTimes[l2Slot]);
                if (dateStr.length() == 8) {
                    String endTime = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-"
                            + dateStr.substring(6, 8) + " 23:59:59";
                    mTvLevel2End.setText("有效期至  " + endTime);
                    mTvLevel2End.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.icon_level2), null, null, null);
                    mTvLevel2End.setCompoundDrawablePadding(5);
                    mTvLevel2End.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mTvLevel2End.setVisibility(View.GONE);
        }
    }

    /**
     * 未登录行情显示手机号码
     */
    private void showMobileNum() {

        // In isCaidaMode with no login of either kind, the panel shows only the login prompt and
        // hides the eye.
        if (isCaidaMode && (!UserManager.getInstance().isLogin() && !TradeHelper.hasLogined())) {
            my_eye_iv2.setVisibility(View.GONE);
            click_login_tv.setText("点击登录");
        } else {
            String[] accounts = DelegateDataBase.MOBILE_ACCOUNT;
            // A first MOBILE_ACCOUNT entry shorter than 11 characters or a missing array hides the
            // eye and shows only the prompt.
            if (accounts != null && accounts.length > 0 && accounts[0].length() >= 11) {
                String MobileNumber = DelegateDataBase.MOBILE_ACCOUNT[0];
                // Only flag 8661 shows the eye and lets isShowPhoneNum switch between the full and
                // masked number.
                if (DzhConstCustom.getFlag() == 8661) {
                    my_eye_iv2.setVisibility(View.VISIBLE);
                    if (isShowPhoneNum) {
                        my_eye_iv2.setImageResource(R.drawable.myeye_open);
                        click_login_tv.setText("手机 " + MobileNumber + "\n点击登录");
                    } else {
                        my_eye_iv2.setImageResource(R.drawable.myeye_close);
                        click_login_tv.setText(
                                "手机 " + MobileNumber.substring(0, 3) + "****" + MobileNumber.substring(7, 11) + "\n点击登录");
                    }

                } else {
                    // This branch keeps everything from index 7 onward, so numbers longer than 11
                    // characters keep their full tail, unlike the 8661 branch that keeps exactly
                    // four characters.
                    click_login_tv
                            .setText(String.format("%s****%s\n%s", MobileNumber.substring(0, 3), MobileNumber.substring(7), "点击登录"));
                }
            } else {
                my_eye_iv2.setVisibility(View.GONE);
                click_login_tv.setText("点击登录");
            }
        }

    }

    @Override
    public void showCapital(Bean11104_12132 bean, boolean isCredit) {
        // A null bean or empty capital list returns early and keeps the previous capital values on
        // screen.
        if (bean == null || bean.getCapitalList().size() <= 0) {
            return;
        }
        // Falls back to row 0 when no row has the value "1" in its 1415 field; otherwise the first
        // matching row is used.
        int index = 0;
        int size = bean.getCapitalList().size();// str1415值为1表示是人民币的资金信息
        for (int i = 0; i < size; i++) {
            String str1424 = ((Bean11104_12132.Capital) bean.getCapitalList().get(i)).getStr1415();
            if (str1424 != null && str1424.equals("1")) {// 人民币
                index = i;
                break;
            }
        }

        mdh = bean.getDataHolder();
        // Each field is read by key from the chosen row, made non-null and then passed through
        // Functions.caculateValue before showCapitalNum renders it.
        allCapital = Functions.nonNull(mdh.getString(index, "1087"));
        allCapital = Functions.caculateValue(allCapital);
        stockCapital = Functions.nonNull(mdh.getString(index, "1065"));
        stockCapital = Functions.caculateValue(stockCapital);
        fundCapital = Functions.nonNull(mdh.getString(index, "1266"));
        fundCapital = Functions.caculateValue(fundCapital);
        otcCapital = Functions.nonNull(mdh.getString(index, "3199"));
        otcCapital = Functions.caculateValue(otcCapital);
        showCapitalNum();
    }

    @Override
    public void showXWRPermission(Bean12764 bean) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.mynews_iv:// 喇叭消息
                break;
            case R.id.not_login_ll: {// 只显示手机号的布局点击跳转
                // isCaidaMode routes to redirect code 5005; otherwise it opens trade login.
                if (isCaidaMode) {
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5005));
                } else {
                    TradeHelper.gotoTradeLogin(0, 1);
                }
            }
            break;
            case R.id.my_eye_iv2:// 眼睛状态：显示手机号

                // Redraws at once; the visible change happens only in the flag 8661 branch of
                // showMobileNum.
                isShowPhoneNum = !isShowPhoneNum;
                showMobileNum();

                break;
            case R.id.myeye_ll:// 点击眼睛（全部总资产的隐藏于显示）
                // Flips between raw and masked capital and redraws all four values together.
                showDetail = !showDetail;
                showCapitalNum();
                break;
            case R.id.my_eye_iv1:
                accountShowDetail = !accountShowDetail;
                showLoginInfo(accountShowDetail);
                break;
            case R.id.detail_ll: {// 所有明细（点击跳转到交易主页所有资产明细）
                // Checks isAdded so getActivity is usable, and jumps only with a trade login,
                // passing the trade tab id under "TAB_ID".
                if (isAdded()) {
                    if (TradeHelper.hasLogined()) {
                        Intent intent = new Intent();
                        Bundle bundleTran = new Bundle();
                        bundleTran.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB);
                        intent.putExtras(bundleTran);
                        Intent go = RedirectService.getIntent(new RedirectServiceData(getActivity(), intent, 2));
                        ((BaseActivity) (getActivity())).startActivity(go);
                    }

                }
            }
            break;
            // Both transfer rows open TransferMenuNew.
            case R.id.transfer_ll: {// 转账及明细
                BaseActivity activity = (BaseActivity) (getActivity());
                activity.startActivity(TransferMenuNew.class);
            }
            break;
            case R.id.linear_transfer_ll: {// 银证转账
                BaseActivity activity = (BaseActivity) (getActivity());
                activity.startActivity(TransferMenuNew.class);
            }
            break;
            case R.id.exitBtn:// 退出当前账户
                // The exit dialog is shown only while a trade login exists.
                if (TradeHelper.hasLogined()) {
                    exitwt();
                }
                break;
            case R.id.cancelView:// 点击取消
                popupMenu.close();
                break;
            case R.id.shareWeixing: {// 微信好友分享
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", shareTip);
                bundle.putString("url", SHARE_FRIEND_URL);
                // false shares to a friend and true to the moments feed; the same bundle shape is
                // used in the sharePengyou case.
                bundle.putBoolean("friend", false);// 默认分享给好友，true：分享到朋友圈
                bundle.putBoolean("current", false);// 当前web页
                intent.putExtras(bundle);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent, 5037));
                popupMenu.close();
            }
            break;
            case R.id.shareWeiBo:// 微博
                break;
            case R.id.sharePengyou: {// 朋友圈
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", shareTip);
                bundle.putString("url", SHARE_FRIEND_URL);
                bundle.putBoolean("friend", true);// 默认分享给好友，true：分享到朋友圈
                bundle.putBoolean("current", false);// 当前web页
                intent.putExtras(bundle);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent, 5037));
                popupMenu.close();
            }
            break;
            // Both account-manage icons use the same redirect code, whatever the login state.
            case R.id.am_after_trade_login:
            case R.id.am_before_trade_login:// 账户管理
                RedirectService.getIntent(new RedirectServiceData(getActivity(), 5005));
                break;
            case R.id.img_login:// 登录交易账户
                TradeHelper.gotoTradeLogin(0, 1);
                break;
        }
    }

}
