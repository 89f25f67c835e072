/*
 * Activity that builds the system-settings list, shows it, and routes each tapped row to a screen,
 * dialog or toggle. getMenuListNames fills mList from a resource array and build-flag checks, then
 * copies it into mListNames, which MyAdapter and the click handler read by position. If standard
 * protocol display is on, initProtols parses cached protocol JSON, or fetches a version JSON and
 * then the protocol JSON through two chained HttpRequests; it appends the protocol and agreement
 * rows and refreshes the adapter. The privacy-agreement dialogs persist their choice in
 * MarketDataBase and swap the agree/revoke row in place. The sync dialogs set the shared synMode
 * field, which later decides what the sync request does.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.MobileAccountManagerScreen;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.XCUpDownItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.HttpUtils;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.StatusBarUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.FloatMaskWindowActivity;
import com.torvetor.market.wight.FloatBallView;
import com.torvetor.skin.TorvetorSkinManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSetingScreen extends BaseActivity implements View.OnClickListener, DzhHeader.TitleCreator {

    /**
     * onCreateDialog maps this id to the logout confirmation dialog.
     */
    private static final int RE_LOGIN_DIALOG = 1001;
    /**
     * Static, so it is read from the self-stock manager once, when the class is initialised, not
     * on each screen launch.
     */
    private static final SelfSelectedStockManager.SynchroType mSynchroType = StockController.getInstance().getSelfStockManager().getNeedSynchroType();
    private static final String TAG = "SystemSetingScreen";
    /**
     * Each name/URL pair works as both a list label and a routing key. The click handler compares
     * the tapped row text to these names, so changing a name changes both what is shown and which
     * branch runs.
     */
    public final String feeNoticeName = "交易佣金及印花税等税费、两融业务信息公示表";
    public final String feeNoticeUrl = "http://news-cdn.example/news/20230222/168.shtml";
    public final String entrustNoticeName = "委托方式公示";
    public final String entrustNoticeUrl = "https://www.broker-one.example/download/privacy/wtfsgs_pc.html";
    public final String collectInfoName = "收集个人信息清单";
    public final String collectInfoUrl = "https://stock.broker-two.example/wsjy/ysxy/collected-info-list.html";
    public final String shareInfoName = "共享个人信息清单";
    public final String shareInfoUrl = "https://stock.broker-two.example/wsjy/ysxy/share-info-list.html";
    public final String sdkListName = "第三方SDK清单";
    public final String sdkListUrl = "https://stock.broker-two.example/wsjy/ysxy/sdk-list.html";
    public final String revokeAgreementName = "撤回同意隐私政策";
    /**
     * Built from application resources when the activity is created. updateView swaps this label
     * and revokeAgreementName in the same list slot, according to the stored agreement state.
     */
    public final String agreeAppPolicyName = "同意" + DzhApplication.getAppInstance().getResources().getString(R.string.com_name) + "隐私政策";
    /**
     * handleResponse compares replies to these fields by identity to tell the two protocol stages
     * apart. Each field is replaced every time its request is sent.
     */
    private HttpRequest downloadJsonTipRequest;
    private HttpRequest tipVersionRequest1;
    private final SettingManager mSettingMgr = SettingManager.getInstance();
    private final MarketDataBase mdb = MarketDataBase.getInstance();
    private final SelfSelectedStockManager mSSSMgr = StockController.getInstance().getSelfStockManager();
    private DzhHeader mTitleView;
    private ListView mListView;
    private MyAdapter myAdapter;
    /**
     * Array copy of mList that the adapter and click handler index by position. It must be rebuilt
     * with toArray after every change to mList, or the rows go stale.
     */
    private String[] mListNames;  // 根据具体版本决定显示哪些数据
    /**
     * The value meaning depends on the dialog that set it. executeSync and getHeadUrl treat 0 and
     * 2 as download and 1 as upload, while showSettingDialog passes it to the self-stock manager
     * as the action flag.
     */
    private int synMode = 0;   //同步模式， 0 云-》本地 1 本地-》云 2 双向合并
    /**
     * Each entry is {label, info, rb} from the protocol JSON. Fixed entries added per build carry
     * null info and rb. The click fallback matches rows against element 0.
     */
    private final List<String[]> menuList = new ArrayList<>(); // 弹窗列表
    /**
     * Working list of row labels. Rows are added by getMenuListNames and parsePrivateProtocols,
     * and the agreement label is replaced in place by updateView.
     */
    private final ArrayList<String> mList = new ArrayList<>();   // 显示列表
    public interface OnChangeLookFaceListener {
        void onChangeLookFace();
    }
    /**
     * Clicks come through the header's child listener and the list's item listener, so this
     * View.OnClickListener body stays empty.
     */
    public void onClick(View v) {
    }

    /**
     * Sets the header style and title. The child listener reads the clicked child's tag as an
     * Integer: tag 0 closes the activity. Every tag is reported as handled by returning true,
     * whether or not a case matches it.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects dObject) {
        dObject.style = 4392;
        dObject.mTitle = "系统设置";
        dObject.mListener = new DzhHeader.OnChildClickedListener() {
            public boolean OnChildClick(View v) {
                // The cast assumes every header child carries an Integer tag. A child with no tag
                // or a non-Integer tag throws here.
                int viewTag = (int) ((Integer) v.getTag()).intValue();
                switch (viewTag) {
                    case 0x0: // 后退
                        SystemSetingScreen.this.finish();
                        break;
                }
                return true;
            }

        };
    }

    public void getTitle(DzhHeader head) {

    }

    /**
     * After the base class applies the face, only BLACK and WHITE are forwarded to the header, and
     * only once it exists. A null face stops after the super call.
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face != null) {
            switch (face) {
                case BLACK:
                case WHITE:
                    if (mTitleView != null) {
                        mTitleView.changeLookFace(face);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the two-option look selector inside a list row. It first paints the selection from the
     * current mLookFace, then attaches listeners that switch the theme. The selected side gets the
     * select background and white text; the other gets the unselect background and the
     * background-colour text.
     */
    private void doChangeLookface(View layout) {

        final LinearLayout whiteLayout = (LinearLayout) layout.findViewById(R.id.linear_white);
        final LinearLayout blackLayout = (LinearLayout) layout.findViewById(R.id.linear_black);
        final ImageView whiteImg = (ImageView) layout.findViewById(R.id.img_white);
        final ImageView blackImg = (ImageView) layout.findViewById(R.id.img_black);
        final TextView whiteText = (TextView) layout.findViewById(R.id.tv_white);
        final TextView blackText = (TextView) layout.findViewById(R.id.tv_black);

        // Initial paint only; the same six view updates are repeated in each click listener so the
        // row repaints without rebinding.
        if (mLookFace == LookFace.BLACK) {
            whiteLayout.setBackgroundResource(R.drawable.lookface_unselect);
            whiteImg.setImageResource(R.drawable.lookface_black_setting_switch_on);
            whiteText.setTextColor(getResources().getColor(R.color.lookface_background));
            blackLayout.setBackgroundResource(R.drawable.lookface_select);
            blackImg.setImageResource(R.drawable.lookface_white_setting_switch_off);
            blackText.setTextColor(getResources().getColor(R.color.white));
        } else {
            whiteLayout.setBackgroundResource(R.drawable.lookface_select);
            whiteImg.setImageResource(R.drawable.lookface_white_setting_switch_on);
            whiteText.setTextColor(getResources().getColor(R.color.white));
            blackLayout.setBackgroundResource(R.drawable.lookface_unselect);
            blackImg.setImageResource(R.drawable.lookface_black_setting_switch_off);
            blackText.setTextColor(getResources().getColor(R.color.lookface_background));
        }

        whiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already active returns early, which skips a redundant
                // skin change, database write and repaint.
                if (mLookFace == LookFace.WHITE) {
                    return;
                }
                whiteLayout.setBackgroundResource(R.drawable.lookface_select);
                whiteImg.setImageResource(R.drawable.lookface_white_setting_switch_on);
                whiteText.setTextColor(getResources().getColor(R.color.white));
                blackLayout.setBackgroundResource(R.drawable.lookface_unselect);
                blackImg.setImageResource(R.drawable.lookface_black_setting_switch_off);
                blackText.setTextColor(getResources().getColor(R.color.lookface_background));
                // Order: switch the skin manager, save the setting in SettingManager, store it in
                // MarketDataBase under "dzh_look_face" (1 for white), close the database, update
                // the field, repaint the activity and header, then recolour the status bar.
                TorvetorSkinManager.changeSkin(2);
                MarketDataBase mb = MarketDataBase.getInstance();
                SettingManager.getInstance().setLookFace(LookFace.WHITE);
                mb.put("dzh_look_face", 1);
                mb.close();
                mLookFace = LookFace.WHITE;
                setLookFace();
                changeLookFace(mLookFace);
                StatusBarUtil.setColor(SystemSetingScreen.this, getResources().getColor(R.color.theme_white_head_bg_color), 0);
            }
        });
        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same early return as the white option: no work when black is already active.
                if (mLookFace == LookFace.BLACK) {
                    return;
                }
                whiteLayout.setBackgroundResource(R.drawable.lookface_unselect);
                whiteImg.setImageResource(R.drawable.lookface_black_setting_switch_on);
                whiteText.setTextColor(getResources().getColor(R.color.lookface_background));
                blackLayout.setBackgroundResource(R.drawable.lookface_select);
                blackImg.setImageResource(R.drawable.lookface_white_setting_switch_off);
                blackText.setTextColor(getResources().getColor(R.color.white));
                // Mirror of the white path with skin id 1. It stores 0 under "dzh_look_face", so
                // the stored value is 1 for white and 0 for black.
                TorvetorSkinManager.changeSkin(1);

                MarketDataBase mb = MarketDataBase.getInstance();
                SettingManager.getInstance().setLookFace(LookFace.BLACK);
                mb.put("dzh_look_face", 0);
                mb.close();
                mLookFace = LookFace.BLACK;
                setLookFace();
                changeLookFace(mLookFace);
                StatusBarUtil.setColor(SystemSetingScreen.this, getResources().getColor(R.color.theme_black_head_bg_color), 0);
            }
        });
    }

    /**
     * Creates the adapter before attaching it; the adapter reads mListNames, so getMenuListNames
     * must have run first. intentScreen is a single Intent reused by several rows. putExtra only
     * adds or overwrites, so a "title" extra set by the risk-note row stays on it for later
     * launches.
     */
    private void init() {
        final Intent intentScreen = new Intent(SystemSetingScreen.this, SettingThirdScreen.class);
        myAdapter = new MyAdapter(this);

        mListView.setDivider(null);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing goes by the row's visible text, not by position, so the first branch
                // whose string matches wins. A row whose text is rewritten in getView, such as the
                // formatted version row, matches no named branch and reaches the final else.
                String str = ((TextView) view.findViewById(R.id.tv)).getText().toString();
                Resources res = getResources();
                if (str.equals(res.getString(R.string.SystemSettingMenu_TELAccount))) {
                    // The account is treated as registered when the array exists, has at least two
                    // entries, the first has exactly 11 characters and the second is non-empty.
                    // Otherwise mobile login is re-entered from the current activity. For example,
                    // a 12-character first entry passes the sync check below (at least 11) but
                    // fails this one.
                    if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length >= 2 && DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11 && !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
                        gotoMobileAccountScreen();
                    } else {
                        TradeHelper.reEnterMobileLogin(PushManager.getInstance().getCurrentActivity(), 0);
                    }
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_AccountLogOff))) {
                    startActivity(AccountLogOffActivity.class);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_SystemPowerCancel))) {
                    goAppDetailSettingIntent();
                } else if (str.equals(getResources().getString(R.string.SystemSettingMenu_PersonPermissionList))) {
                    // Build-specific: one trade flag shows a static permission list with a title
                    // and top text; other builds open the permission manager.
                    if (TradeFlagHelper.isHaitong8671()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_PersonPermissionList));
                        bundle.putString("data", SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_PermissionList_TopData));
                        startActivity(PermissionListActivity.class, bundle);
                    } else {
                        startActivity(SystemPermissionManagerActivity.class);
                    }
                } else if (str.equals(getResources().getString(R.string.SystemSettingMenu_SystemPermissionList))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", "https://cdns.broker-three.example/cdn/static/privacy/systemAuthAndroid.html");
                    startActivity(BrowserActivity.class, bundle);
                } else if (str.equals(getResources().getString(R.string.SystemSettingMenu_PersonMessageCollectList))) {
                    startActivity(PersonMessageCollectListActivity.class);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_ClearData))) {
                    // screenType selects the page SettingThirdScreen shows: 2 here, 1 for refresh
                    // settings, 3 for the risk note, which also passes the row text as its title.
                    intentScreen.putExtra("screenType", 2);
                    startActivity(intentScreen);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_AccessManagement))) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_DefaultScreen))) {
                    startActivity(SettingDefaultScreen.class);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_RefreshSet))) {
                    intentScreen.putExtra("screenType", 1);
                    startActivity(intentScreen);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_RiskNote))) {
                    intentScreen.putExtra("title", str);
                    intentScreen.putExtra("screenType", 3);
                    startActivity(intentScreen);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_NewGuide))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("gallry", 0);
                    startActivity(LeadScreen.class, bundle);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_SelectHost))) {
                    Intent intent = new Intent(SystemSetingScreen.this, SelectHostScreen.class);
                    startActivity(intent);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_CheckNewVersion))) {
                    gotoCheckNewVersion();
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_ItemsSyn))) {
                    // Same registration rule as the account row, except the first entry needs at
                    // least 11 characters instead of exactly 11. Unregistered users get a toast
                    // instead of the sync dialog.
                    if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length >= 2 && DelegateDataBase.MOBILE_ACCOUNT[0].length() >= 11 && !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
                        String title = getString(R.string.synchro_set);
                        showSettingDialog(title);
                    } else {
                        showShortToast("您还没有完成手机注册, 请注册完成后再使用！");
                    }
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_MultiClientItemsSyn))) {
                    showMultiClientSynDialog();
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_ScreenOn))) {

                } else if (str.equals(res.getString(R.string.SystemSettingMenu_PushSetting))) {
                    Intent intent = new Intent(SystemSetingScreen.this, MessageCenterSettingScreen.class);
                    startActivity(intent);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_ContactUs))) {
                    // The contact page URL ends with the build flag number. Flag 8654 replaces it
                    // with a fixed page.
                    String nextUrl = "https://mnews.vendor.example/wap/news/intro/qsxx/lxwm/" + DzhConstCustom.getFlag() + ".html";

                    if (DzhConstCustom.getFlag() == 8654) {
                        nextUrl = "https://www.broker-four.example/main/a/20230130/161883.shtml";
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", nextUrl);
                    startActivity(BrowserActivity.class, bundle);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_MoreEntrustWays))) {
                    String nextUrl = getResources().getString(R.string.SystemSettingMenu_MoreEntrustWays_Url);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", nextUrl);
                    startActivity(BrowserActivity.class, bundle);
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_CharginStandard))) {
                    // Only flag 8606 has a target; on other builds this row does nothing when
                    // tapped.
                    if (DzhConstCustom.getFlag() == 8606) {
                        LinkageJumpUtil.openUrl(SystemSetingScreen.this, "https://www.broker-five.example/main/tjyd/ywzl/index.html", str);
                    }
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_InformationPublicity))) {
                    if (TradeFlagHelper.isBohai8635()) {
                        LinkageJumpUtil.openUrl(SystemSetingScreen.this, "https://www.broker-one.example/download/privacy/xxgs.html", str);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", str);
                        startActivity(SystemSettingSecondListScreen.class, bundle);
                    }
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_MoreSuggest))) {
                    if (DzhConstCustom.getFlag() == 8657) {
                        LinkageJumpUtil.openUrl(SystemSetingScreen.this, "http://www.broker-six.example/main/include/articleId.shtml?id=10531&type=0", str);
                    }
                } else if (str.equals(res.getString(R.string.SystemSettingMenu_PrivacyPolicy_Digest))) {
                    LinkageJumpUtil.openUrl(SystemSetingScreen.this, getResources().getString(R.string.SystemSettingMenu_PrivacyPolicy_Digest_url), str);
                } else {
                    // Flag 8624 renders the version row as a format string (see getView), so its
                    // text no longer equals the resource string. A tapped label that contains "V"
                    // followed by the trimmed version is detected here instead. The inner chain
                    // below still runs afterwards.
                    if (DzhConstCustom.getFlag() == 8624) {
                        String strVersion = mSettingMgr.getVersion().trim();
                        if (!TextUtils.isEmpty(strVersion) && str.contains("V" + strVersion)) {
                            gotoCheckNewVersion();
                        }
                    }
                    // These labels come from parsePrivateProtocols and updateView, not from the
                    // resource array, which is why they are checked in this fallback section.
                    if (str.equals(revokeAgreementName)) {
                        showCancelPrivateAgreementDialog();
                    } else if (str.equals(agreeAppPolicyName)) {
                        showPrivateAgreementDialog();
                    } else if (str.equals(feeNoticeName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", feeNoticeUrl);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(collectInfoName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", collectInfoUrl);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(shareInfoName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", shareInfoUrl);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(sdkListName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", sdkListUrl);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(entrustNoticeName)) {
                        LinkageJumpUtil.openUrl(SystemSetingScreen.this, entrustNoticeUrl, str);
                    } else if (str.equals(getResources().getString(R.string.SystemSettingMenu_Grxxsjysyqd))) {
                        String url;
                        if (DzhConstCustom.getTest()) {
                            url = SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_Grxxsjysyqd_Url_Test);
                        } else {
                            url = SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_Grxxsjysyqd_Url_Release);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", url);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(getResources().getString(R.string.SystemSettingMenu_Grxxdsfgxqd))) {
                        String url;
                        if (DzhConstCustom.getTest()) {
                            url = SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_Grxxdsfgxqd_Url_Test);
                        } else {
                            url = SystemSetingScreen.this.getResources().getString(R.string.SystemSettingMenu_Grxxdsfgxqd_Url_Release);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", url);
                        startActivity(BrowserActivity.class, bundle);
                    } else if (str.equals(res.getString(R.string.SystemSettingMenu_ServiceAgreementAndPrivacyPolicy))) {
                        startActivity(ServiceAgreementAndPrivacyPolicyActivity.class);
                    } else if (str.equals(getString(R.string.SystemSettingMenu_Synchronous))) {
                        // With a registered account, offers two actions: merge local and cloud
                        // (sync type 1) or let the cloud overwrite local (type 0). Both dismiss
                        // the dialog after starting the group sync. Otherwise mobile login is
                        // re-entered.
                        if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length >= 2 && DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11 && !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("自选股同步操作！");
                            dialog.setStyle(2);
                            dialog.setConfirm("本地云端合并", () -> {
                                SelfGroupManager.getInstance().syncSelfGroup(null, 1);
                                dialog.dismiss();
                            });
                            dialog.setConfirm2("云端覆盖本地", () -> {
                                SelfGroupManager.getInstance().syncSelfGroup(null, 0);
                                dialog.dismiss();
                            });
                            dialog.setCancel("取消", null);
                            dialog.show(SystemSetingScreen.this);
                        } else {
                            TradeHelper.reEnterMobileLogin(PushManager.getInstance().getCurrentActivity(), 0);
                        }
                    } else if (mListNames[position].equals(SystemSetingScreen.this.getString(R.string.SystemSettingMenu_RiskTip))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", "https://news-cdn.example/news/20250410/204.shtml");
                        startActivity(BrowserActivity.class, bundle);
                    } else {
                        // Last resort: every menuList entry whose label equals the tapped text is
                        // opened as a protocol. The loop does not break, so duplicate labels open
                        // once each.
                        for (int i = 0; i < menuList.size(); i++) {
                            String[] menu = menuList.get(i);
                            if (str.equals(menu[0])) {
                                TradeHelper.showProtocolActivity(menu, SystemSetingScreen.this);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Filters the base menu array: the items-sync row stays only when self groups are unsupported,
     * and the risk-note row only when standard protocol display is off. With self groups, the
     * holding-stocks row is inserted right after the self-stock highlight row, keeping the two
     * together.
     */
    private void getMenuListNames() {
        String[] systemSettingMenu = getResources().getStringArray(R.array.SystemSettingMenu);
        for (String name : systemSettingMenu) {
            if (name.equals(getResources().getString(R.string.SystemSettingMenu_ItemsSyn))) {
                if (!DzhConstCustom.isSupportSelfGroup()) {
                    mList.add(name);
                }
            } else if (name.equals(getResources().getString(R.string.SystemSettingMenu_RiskNote))) {
                if (!DzhConstCustom.isSupportStandardPTLShow()) {
                    mList.add(name);
                }
            } else if (name.equals(getResources().getString(R.string.SystemSettingMenu_SelfStockHighLight))) {
                mList.add(name);
                // 支持自选分组时增加持仓股票设置
                if(DzhConstCustom.isSupportSelfGroup()){
                    mList.add(getResources().getString(R.string.SystemSettingMenu_HoldingStocks));
                }
            } else {
                mList.add(name);
            }

        }
        // Under standard protocol display, account and permission rows are appended after the base
        // menu in a fixed order, with extra rows gated by trade-flag checks.
        if (DzhConstCustom.isSupportStandardPTLShow()) {
            mList.add(getResources().getString(R.string.SystemSettingMenu_TELAccount));
            if (TradeFlagHelper.isYinhe8638()) {
                mList.add(getResources().getString(R.string.SystemSettingMenu_AccountLogOff));
            }
            mList.add(getResources().getString(R.string.SystemSettingMenu_PersonPermissionList));
            mList.add(getResources().getString(R.string.SystemSettingMenu_PersonMessageCollectList));
            if (TradeFlagHelper.isYinhe8638()) {
                mList.add(getResources().getString(R.string.SystemSettingMenu_SystemPermissionList));
                mList.add(getResources().getString(R.string.SystemSettingMenu_Grxxdsfgxqd));
            }
            if (TradeFlagHelper.isHaitong8671()) {
                mList.add(getResources().getString(R.string.SystemSettingMenu_Grxxsjysyqd));
            }

        }
        // For the elder typeface, the look and large-font rows are removed and the float-button
        // row is added. List.remove(Object) removes only the first match and does nothing if the
        // label is absent.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mList.remove(getResources().getString(R.string.DrawerSettingMenu_ChangeLook));
            mList.remove(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch));
            mList.add(getResources().getString(R.string.SystemSettingMenu_FloatBtn));
        }
        if (DzhConstCustom.isSupportNewMarketStyle() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mList.add(getResources().getString(R.string.SystemSettingMenu_SelfStockShowBrowser));
        }
        // Snapshot for the adapter. Rows added later by parsePrivateProtocols extend mList and are
        // copied again.
        mListNames = mList.toArray(new String[mList.size()]);
    }

    /**
     * Must run after setContentView so the views can be found. init needs mListView, so it runs
     * last.
     */
    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview_func);
        mTitleView = (DzhHeader) findViewById(R.id.customHeader);
        mTitleView.create(this, this);

        init();
    }

    public MyAdapter getMyAdapter() {
        return myAdapter;
    }

    /**
     * The order matters: layout, then list names (the adapter reads mListNames), then views and
     * adapter, then protocol rows. The protocol rows are appended either right away from the cache
     * or later, when the network reply arrives.
     */
    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.system_setting_screen);
        getMenuListNames();
        initViews();
        if (DzhConstCustom.isSupportStandardPTLShow()) {
            initProtols();
        }
    }

    /**
     * 跳转到应用详情界面
     */
    private void goAppDetailSettingIntent() {
        // NEW_TASK is added before launching. The two SDK branches cover every level: 9 and above
        // use the app-details settings action with a package URI; 8 and below use the settings
        // app's installed-app component with the package as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        startActivity(intent);
    }

    /**
     * isNeedUpdate picks screenId 2 when a newer version exists. Otherwise it stores an up-to-date
     * message containing the current version as the bulletin text, then opens BulletScreen with
     * screenId 3, and that screen shows the message.
     */
    private void gotoCheckNewVersion() {
        int screenId;
        boolean hasNewVer = DispatchManager.getInstance().isNeedUpdate();
        if (hasNewVer) {
            screenId = 2;
        } else {
            mSettingMgr.setBulletinWords("您当前版本为: " + " "
                    + mSettingMgr.getVersion() + " 您已经是最新版本！");
            screenId = 3;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", screenId);
        bundle.putString("title", this.getString(R.string.home_menu_update));
        startActivity(BulletScreen.class, bundle);
    }

    private void gotoMobileAccountScreen() {
        Intent intent = new Intent(this, MobileAccountManagerScreen.class);
        startActivity(intent);
    }

    /**
     * For RE_LOGIN_DIALOG it builds a confirmation: confirm logs out and finishes this screen,
     * while cancel and dismissal do nothing. Any other id goes to the base class.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case RE_LOGIN_DIALOG: {
                String msg = getString(R.string.exitConfirm);
                return new AlertDialog.Builder(this).setMessage(msg)
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create();
            }
        }
        return super.onCreateDialog(id);
    }

    /**
     * Static so other screens can log out without an instance. The user manager logs out first,
     * then all account state is cleared.
     */
    public static void logout() {
        UserManager.getInstance().logout();
        clearAccountInfo();
    }

    /**
     * Clears the in-memory account fields and both session ids, sets auto-login to 1 and resets
     * the short-thread parameters. It then persists the cleared values and finally announces
     * END_LOGIN, so listeners see the state only after it has been stored.
     */
    public static void clearAccountInfo() {
        SettingManager settingManager = SettingManager.getInstance();
        //清理账户
        UserManager.getInstance().setPhoneNumber("");
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setUserName("");
        SettingManager.getInstance().setUserRanId("");
        UserManager.getInstance().setLogin(-1);
        UserManager.getInstance().setUserPwd("");
        UserManager.getInstance().setUserMD5Pwd("");
        NetworkManager.getInstance().setSessionId(0);
        NetworkManager.getInstance().setLevel2SessionId(0);
        SettingManager.getInstance().setIsLoginAuto(1);
        UserManager.getInstance().setToken("");
        UserManager.getInstance().setLotteryUser("");
        UserManager.getInstance().setLotteryUserId(0);
        ShortThreadManager.getInstance().initParams();
        //清理数据库
        MarketDataBase mdb = MarketDataBase.getInstance();
        // Each stored value is read back from the getter after being reset, so the database holds
        // whatever the setter kept. Every put is followed by close.
        mdb.put("PHONE_NUMBER", UserManager.getInstance().getPhoneNumber());
        mdb.close();
        mdb.put("USER_ID", UserManager.getInstance().getUserId());
        mdb.close();
        mdb.put("USER_NAME", UserManager.getInstance().getUserName());
        mdb.close();
        mdb.put("USER_RANID", settingManager.getUserRanId());
        mdb.close();
        mdb.put("USER_MD5_PWD", "");
        mdb.close();
        // The limit right is reset to 0 before being stored under "LIMITS", so the stored limit is
        // 0 as well.
        UserManager.getInstance().setLimitRight(0);
        UserManager.getInstance().setmLimitTime(null);
        mdb.put("LIMITS", UserManager.getInstance().getLimitRight());
        mdb.close();
        UserManager.getInstance().changeLoginStatus(ILoginListener.LoginStatus.END_LOGIN);
        // Flag 8646 also closes the market connection on logout.
        if (DzhConstCustom.getFlag() == 8646) {
            NetworkManager.getInstance().closeSzMarketConnect();
        }
    }

    /**
     * Two-stage protocol fetch. The version reply gives a download URL that triggers the second
     * request. The second reply is validated, cached as "TIP_JSON" and parsed into rows. A null
     * response or any parse error ends handling with nothing cached and no message shown.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == downloadJsonTipRequest) {
            HttpResponse httpResponse = ((HttpResponse) response);
            if (httpResponse == null) {
                return;
            }
            try {
                byte[] bytes = httpResponse.getContent();
                String str = new String(bytes, StandardCharsets.UTF_8);
                // Used only as a shape check: it throws unless element 0 has data.kjxy as an
                // array. Only payloads of that shape reach the cache that initProtols reads on
                // later launches.
                new JSONArray(str).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
                SharedPreferencesUtil.getInstance(this).saveString("TIP_JSON", str);
                parsePrivateProtocols(str);
            } catch (Exception e) {
            }
        } else if (request == tipVersionRequest1) {
            HttpResponse httpResponse1 = ((HttpResponse) response);
            if (httpResponse1 == null) {
                return;
            }
            byte[] bytes1 = httpResponse1.getContent();
            try {
                String str1 = new String(bytes1, StandardCharsets.UTF_8);
                SharedPreferencesUtil.getInstance(this);
                // The download URL is looked up under a key made from the build flag, for example
                // flag 8635 reads data["8635.json"].downloadUrl. A missing key throws and stops
                // the chain.
                String downloadUrl = getNewJsonVersion(str1).getString("downloadUrl");
                requestDialogTip(downloadUrl);
            } catch (Exception e) {

            }
        }
    }

    private JSONObject getNewJsonVersion(String str) throws JSONException {
        JSONObject json = new JSONObject(str);
        JSONObject object = json.getJSONObject("data");
        return object.getJSONObject(DzhConstCustom.getFlag() + ".json");
    }

    /**
     * Shared by both network failure paths: after the base handling, nothing happens if the
     * activity is finishing; otherwise the loading dialog is dismissed and a network-failure toast
     * is shown.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (isFinishing()) {
            return;
        }
        getLoadingDialog().dismiss();
        showShortToast("网络异常，请求失败！");
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (isFinishing()) {
            return;
        }
        getLoadingDialog().dismiss();
        showShortToast("网络异常，请求失败！");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A cached "TIP_JSON" is parsed at once without contacting the network. Only an empty cache
     * starts the version request, so once a cache exists this screen keeps using it.
     */
    private void initProtols() {

        if (DzhConstCustom.isSupportStandardPTLShow()) {
            String json = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
            if (!TextUtils.isEmpty(json)) {
                parsePrivateProtocols(json);
            } else {
                requestTipJsonVersion();
            }
        }
    }

    /**
     * Listener is this activity, so the reply comes back through handleResponse, which recognises
     * it by comparing it with this field.
     */
    private void requestTipJsonVersion() {
        tipVersionRequest1 = new HttpRequest();
        tipVersionRequest1.setUrl(DzhConstCustom.getTipJsonUrl());
        tipVersionRequest1.setRequestListener(this);
        tipVersionRequest1.setTimeout(3000);
        NetworkManager.getInstance().sendRequest(tipVersionRequest1);
    }

    /**
     * 获取 开关提示
     *
     * @param href 下载地址
     */
    public void requestDialogTip(String href) {
        // Stored in the field before sending so handleResponse can recognise its reply.
        downloadJsonTipRequest = new HttpRequest();
        downloadJsonTipRequest.setUrl(href);
        downloadJsonTipRequest.setRequestListener(this);
        downloadJsonTipRequest.setTimeout(3000);
        NetworkManager.getInstance().sendRequest(downloadJsonTipRequest);
    }

    /**
     * 隐私协议弹窗
     */
    private void showPrivateAgreementDialog() {
        // Reads the same cache that parsePrivateProtocols used. If the cache is empty,
        // parseProtocols catches the parse failure and shows the dialog with empty defaults.
        String json = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
        parseProtocols(json);
    }

    /**
     * 撤销隐私协议弹窗
     */
    private void showCancelPrivateAgreementDialog() {
        // Non-cancelable confirmation. Confirm logs out a logged-in trading account, clears the
        // agreement flag, resets delegate data, swaps the list label, deletes "YSXY_VERSION", sets
        // "YSXY" to 0, and finally exits the app. Cancel does nothing.
        String message = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_content_forceagree);
        String confirm = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_agree_forceagree);
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("温馨提示");
        baseDialog.setContent(message);
        baseDialog.setCancel(getResources().getString(R.string.cancel), null);
        baseDialog.setConfirm(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (TradeHelper.hasLogined()) {
                    TradeHelper.logoutCurrentAccount();
                    DelegateLoginManager.getInstance().clearLoginData();
                }
                MarketDataBase.getInstance().setPrivateAgreementAgree(false);
                DelegateDataBase.getInstance().reset();
                updateView();

                MarketDataBase mdb = MarketDataBase.getInstance();
                mdb.delete("YSXY_VERSION");
                mdb.put("YSXY", 0);
                mdb.close();
                DzhApplication.getAppInstance().onExitApp();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    /**
     * Finds the slot holding either agreement label and returns if there is none. It then writes
     * the label that matches the stored state: agreed shows the revoke label, not agreed shows the
     * agree label. For example, after accepting, the agree row becomes the revoke row.
     */
    private void updateView() {
        if (mList.size() > 0) {
            int index = mList.indexOf(agreeAppPolicyName);
            if (index < 0) {
                index = mList.indexOf(revokeAgreementName);
            }
            if (index < 0) {
                return;
            }
            if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                // The literal here has the same text as revokeAgreementName, which keeps the click
                // routing working.
                mList.set(index, "撤回同意隐私政策");
            } else {
                mList.set(index, agreeAppPolicyName);
            }
            mListNames = mList.toArray(new String[mList.size()]);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks data.kjxy. A "tysm" entry is remembered; if its rb is "1", the menu is reset to that
     * entry alone and the walk stops. Other "tysm" and "tysm1" entries are skipped, and any other
     * flag is appended. Example: [a, tysm(rb 0), b] gives [a, b], while [a, tysm(rb 1), b] gives
     * [tysm].
     */
    private void parsePrivateProtocols(String json) {
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = array.getJSONObject(0);
            JSONObject object1 = object.getJSONObject("data");
            JSONArray kjxy = object1.getJSONArray("kjxy");

//        弹窗列表
            String[] tysm1 = null;

            for (int i = 0; i < kjxy.length(); i++) {
                JSONObject jsonObject = kjxy.getJSONObject(i);
                String flag = jsonObject.optString("flag");
                String value = jsonObject.optString("value");
                String info = jsonObject.optString("info");
                // rb defaults to "0" here, unlike parseProtocols, which reads it with an
                // empty-string default.
                String rb = jsonObject.optString("rb", "0");
                if (flag.equals("tysm")) {
                    tysm1 = new String[3];
                    tysm1[0] = value;
                    tysm1[1] = info;
                    tysm1[2] = rb;
                    if (rb.equals("1")) {
                        String[] menuItem = {value, info, rb};
                        menuList.clear();
                        menuList.add(menuItem);
                        break;
                    }
                }
                if (flag.equals("tysm") || flag.equals("tysm1")) {
                    continue;
                }
                String[] menuItem = {value, info, rb};
                menuList.add(menuItem);
            }

            // Falls back to the last "tysm" entry only when nothing else was collected.
            if (menuList.size() == 0) {
                if (tysm1 != null) {
                    menuList.add(tysm1);
                }
            }

            // Build-specific fixed rows with null info and rb. Their labels are routed by name in
            // the click handler, not through the protocol fallback.
            if (TradeFlagHelper.isCaixin8623()) {
                menuList.add(new String[]{collectInfoName, null, null});
                menuList.add(new String[]{shareInfoName, null, null});
                menuList.add(new String[]{sdkListName, null, null});
            } else if (TradeFlagHelper.isGuorong8639()) {
                menuList.add(new String[]{feeNoticeName, null, null});
            } else if (TradeFlagHelper.isBohai8635()) {
                menuList.add(new String[]{entrustNoticeName, null, null});
                menuList.add(new String[]{getString(R.string.SystemSettingMenu_InformationPublicity), null, null});
            } else if (TradeFlagHelper.isHuaxin8610()) {
                menuList.add(new String[]{this.getResources().getString(R.string.SystemSettingMenu_PrivacyPolicy_Digest), null, null});
            }


            // The agreement row is added only when at least one entry exists. One trade-flag build
            // instead replaces the whole menu with a single service-agreement row.
            if (menuList.size() > 0) {
                // 是否同意协议
                boolean isAgreePrivateAgreement = MarketDataBase.getInstance().isPrivateAgreementAgreed();

                if (TradeFlagHelper.isHaitong8671()) {
                    menuList.clear();
                    menuList.add(new String[]{getResources().getString(R.string.SystemSettingMenu_ServiceAgreementAndPrivacyPolicy), null, null});
                } else {
                    if (isAgreePrivateAgreement) {
                        menuList.add(new String[]{revokeAgreementName, null, null});
                    } else {
                        menuList.add(new String[]{agreeAppPolicyName, null, null});
                    }
                }
            }


            // Protocol labels are appended after the base rows, followed by the risk-tip row for
            // one build. myAdapter must already exist, which init(Bundle) guarantees by calling
            // initViews first.
            for (int i = 0; i < menuList.size(); i++) {
                mList.add(menuList.get(i)[0]);
            }
            if (TradeFlagHelper.isHuaxin8610()) {
                mList.add(getResources().getString(R.string.SystemSettingMenu_RiskTip));
            }
            mListNames = mList.toArray(new String[mList.size()]);
            myAdapter.notifyDataSetChanged();


        } catch (Exception e) {
        }
    }

    /**
     * Collects the non-tysm entries into parallel lists of values, flags and infos. "tysm"
     * supplies the title, content, lb and config; "tysm1" is kept separately. The map records rb
     * by flag for every entry, and a repeated flag keeps its last rb. A parse failure leaves the
     * defaults, and an empty config becomes "0.00".
     */
    private void parseProtocols(String json) {
        String str = null;
        List<String> infos = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<String> flags = new ArrayList<>();
        String value3 = "";
        String info3 = "";
        String flag3 = "";
        Map<String, String> map = new HashMap<>();

        String value4 = "";
        String info4 = "";
        String flag4 = "";
        String config = "";

        String lb = "";
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = array.getJSONObject(0);
            JSONObject object1 = object.getJSONObject("data");
            JSONArray kjxy = object1.getJSONArray("kjxy");
            for (int i = 0; i < kjxy.length(); i++) {
                JSONObject jsonObject = kjxy.getJSONObject(i);
                String value = jsonObject.optString("value");
                String flag = jsonObject.optString("flag");
                String info = jsonObject.optString("info");
                String rb = jsonObject.optString("rb");
                map.put(flag, rb);
                if (flag.equals("tysm")) {
                    value3 = value;
                    info3 = info;
                    flag3 = flag;
                    lb = jsonObject.optString("lb");

                    config = jsonObject.optString("config");
                    continue;
                }else if (flag.equals("tysm1")) {
                    value4 = value;
                    info4 = info;
                    flag4 = flag;
                    continue;
                }
                values.add(value);
                flags.add(flag);
                str = "" + value.length();
                infos.add(info);
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(config)) {
            config = "0.00";
        }
        showProtocolsDialog(value3, info3, flag3,flag4,value4,info4, values, infos, flags, lb, map, config);
    }

    /**
     * 默认弹窗
     */
    private void showProtocolsDialog(String title, String content, String flag3,String flag4,String value4,String info4, List<String> values, List<String> infos, List<String> flags, String lb, Map<String, String> rb, String configValue) {
        // Non-cancelable. If the "tysm" rb is "1", content is loaded as a URL in a webview, using
        // GBK for flag 8635, and neither a checkbox nor reading is required. Otherwise the title
        // and protocol links are shown, and lb sets the rules: "0" shows neither, "10" shows the
        // checkbox only, and any other value, including empty, requires both.
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        dialog.setShowUrlDialog(false);
        dialog.setShowTxtDialog(false);
        dialog.setCancelable(false);
        if (rb.get(flag3) != null && rb.get(flag3).equals("1")) {
//                阅读协议
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw webview = (MyWebVeiw) layout.findViewById(R.id.webview);
            if (8635 == DzhConstCustom.getFlag()) {
                webview.getSettings().setDefaultTextEncodingName("GBK");
            }
            webview.loadUrl(content);
            dialog.setContentView(layout);
            dialog.setNeedRead(false);
            dialog.setShowCheckLayout(false);
        } else {
            dialog.setTitle(title);
            if (values.size() > 0) {
                dialog.setTip(content);
                String[] protocols = values.toArray(new String[values.size()]);
                String[] urls = infos.toArray(new String[infos.size()]);
                boolean[] isRead = new boolean[protocols.length];
                for (int i = 0; i < isRead.length; i++) {
                    // A row is marked read for any rb other than missing or "0". An entry with no
                    // rb field gets "" from optString, so it counts as read.
                    if (rb.get(flags.get(i)) == null || rb.get(flags.get(i)).equals("0")) {
                        isRead[i] = false;
                    } else {
                        isRead[i] = true;
                    }
                }
                dialog.setProtocol(this, protocols, urls, isRead);
                if (lb.equals("0")) {
                    dialog.setNeedRead(false);
                    dialog.setShowCheckLayout(false);
                } else if (lb.equals("10")) {
                    dialog.setNeedRead(false);
                    dialog.setShowCheckLayout(true);
                } else {
                    dialog.setNeedRead(true);
                    dialog.setShowCheckLayout(true);
                }
            } else {
                dialog.setContent(content);
                dialog.setNeedRead(false);
                dialog.setShowCheckLayout(false);
            }
        }
        // Both buttons store the config value as "YSXY_VERSION". Only accepting sets the agreed
        // flag and refreshes the agree/revoke label; rejecting leaves the list unchanged.
        dialog.setCancel("不同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(false);
                MarketDataBase.getInstance().put("YSXY_VERSION", configValue);
                MarketDataBase.getInstance().close();
            }
        });
        dialog.setConfirm("同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(true);
                MarketDataBase.getInstance().put("YSXY_VERSION", configValue);
                MarketDataBase.getInstance().close();
                updateView();
            }
        });
        dialog.show(this);
    }

    /**
     * 设置同步设置对话框。 同步分为三部分：1、云-》本地，2、本地-》云，3、双向合并
     *
     * @param title 对话框标题
     */
    public void showSettingDialog(String title) {
        // Radio buttons get their index as id, so the listener can switch on 0, 1 and 2. The
        // mapping to synMode depends on the alternate self-stock mode: in that mode indexes 0 and
        // 1 give 1 and 2, otherwise 0 and 1. Index 2 always gives 2.
        ScrollView sv = new ScrollView(this);
        sv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        RadioGroup rgPost = new RadioGroup(this);
        rgPost.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        String[] upDwnItems = this.getResources().getStringArray(R.array.mainmenu_sub_setting_array_11);
        final RadioButton[] rbPostItem = new RadioButton[upDwnItems.length];
        for (int i = 0; i < upDwnItems.length; i++) {
            rbPostItem[i] = new RadioButton(this);
            rbPostItem[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            rbPostItem[i].setText(upDwnItems[i]);
            rbPostItem[i].setTextColor(getResources().getColor(R.color.black));
            rbPostItem[i].setId(i);
            rgPost.addView(rbPostItem[i]);
        }
        ll.addView(rgPost);
        // The first option is checked before the listener is attached, so the listener never fires
        // for the default. That is why synMode is set explicitly on the next line.
        rbPostItem[0].setChecked(true);
        synMode = DzhConstCustom.isXiangcaiSelfStockMode() ? 0x1 : 0x0;
        rgPost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 0:
                        synMode = DzhConstCustom.isXiangcaiSelfStockMode() ? 0x1 : 0x0;
                        break;
                    case 1:
                        synMode = DzhConstCustom.isXiangcaiSelfStockMode() ? 0x2 : 0x1;
                        break;
                    case 2:
                        synMode = 0x2;
                        break;
                    default:
                        break;
                }
            }
        });
        sv.addView(ll);
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setContentView(sv);
        baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // The chosen mode becomes the manager's action flag. Mode 0 also turns on the
                // merge-back toast. In alternate mode without a stored "xc_mobile_pass" flag, an
                // X300001 request is sent; otherwise a 3003 sync runs. Example: alternate mode,
                // second option selected gives synMode 2.
                SelfSelectedStockManager.mSelfActionFlag = synMode;
                if (synMode == 0) {
                    mSSSMgr.isNeedShowUnionBackToast = true;
                }
                if (DzhConstCustom.isXiangcaiSelfStockMode()
                        && !SelfSelectedStockManager.getBoolean("xc_mobile_pass",
                        SystemSetingScreen.this, "xc_mobile_pass", false)) {
                    XCUpDownItem item = new XCUpDownItem("", "", synMode);
                    SettingManager.getInstance().sendRequestX300001(item);
                } else {
                    mSSSMgr.syncSelectedStks3003(synMode, true);
                }
            }
        });
        baseDialog.setCancel(getResources().getString(R.string.cancel), null);
        baseDialog.show(this);
    }

    /**
     * 多终端同步设置
     */
    private void showMultiClientSynDialog() {
        // Same radio layout with its own mapping: index 0 gives 1 (upload), 1 gives 2, and 2 gives
        // 0 (both download). synMode is preset to 1 to match the default. Confirm passes the
        // choice to executeSync.
        ScrollView sv = new ScrollView(this);
        sv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        RadioGroup rgPost = new RadioGroup(this);
        rgPost.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        String[] upDwnItems = this.getResources().getStringArray(R.array.mainmenu_sub_setting_array_22);
        final RadioButton[] rbPostItem = new RadioButton[upDwnItems.length];
        for (int i = 0; i < upDwnItems.length; i++) {
            rbPostItem[i] = new RadioButton(this);
            rbPostItem[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            rbPostItem[i].setText(upDwnItems[i]);
            rbPostItem[i].setTextColor(getResources().getColor(R.color.black));
            rbPostItem[i].setId(i);
            rgPost.addView(rbPostItem[i]);
        }
        ll.addView(rgPost);
        rbPostItem[0].setChecked(true);
        synMode = 1;
        rgPost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 0:
                        synMode = 1;
                        break;
                    case 1:
                        synMode = 2;
                        break;
                    case 2:
                        synMode = 0;
                        break;
                }
            }
        });
        sv.addView(ll);
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getResources().getString(R.string.SystemSettingMenu_MultiClientItemsSyn));
        baseDialog.setContentView(sv);
        baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                executeSync();
            }
        });
        baseDialog.setCancel(getResources().getString(R.string.cancel), null);
        baseDialog.show(this);
    }

    /**
     * 上传
     */
    private void synchUploadLogic() {
        // Takes the local self-stock vector and picks the prompt text by whether it is empty. Only
        // confirming starts the upload, which sends that same vector.
        final Vector<SelfStock> vecLoc = SelfSelectedStockManager.getInstance().getSelfStockVec();
        String tipT = "自选股长度：" + vecLoc.size();
        String s = vecLoc.size() > 0 ? getResources().getString(R.string.upload_tip) : getResources().getString(R.string.upload_tip2);
        promptTrade(getResources().getString(R.string.tishixinxi), s, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                synchUpload(vecLoc);
            }
        }, null, null);
    }

    // 同步下载
    private void synchDownload() {
        // The object is added to the array before it is filled; the array holds the same
        // reference, so the keys put afterwards are still sent.
        JSONArray params = new JSONArray();
        JSONObject param = new JSONObject();
        params.put(param);
        try {
            param.put("TDXID", getPhonenum());
            param.put("GroupName", "zxg");
        } catch (Exception e) {
        }

        HttpUtils.sendPost(getHeadUrl(), params, new HttpUtils.RequestListener() {
            @Override
            public void onRepsonse(String response) {
                parseSynResult(response);
            }
        });
    }

    // 同步上传
    private void synchUpload(Vector<SelfStock> vecLoc) {
        // Builds one line per stock, each ended by CRLF, leaving out the codes that the index and
        // Sanban checks match. Prefixes are rewritten: SZ becomes "0", SH becomes "1" and SO
        // becomes "44#"; other codes are kept as they are. Example: "SH600000" becomes "1600000".
        // If anything throws, the object is never added, so an empty array is posted.
        JSONArray params = new JSONArray();
        JSONObject param = new JSONObject();

        try {
            param.put("TDXID", getPhonenum());
            param.put("GroupName", "zxg");
            param.put("DeviceName", "Android");

            String selfStocks = "", code;
            int size = vecLoc.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                code = vecLoc.get(i).getCode();
                if (!StockHelper.isMyHSIndex(code) && !JsonRequestUtils.getInstance().getSanbanCfg().contains(code)) {
                    String header = code.substring(0, 2);
                    switch (header) {
                        case "SZ":
                            code = "0" + code.substring(2);
                            break;
                        case "SH":
                            code = "1" + code.substring(2);
                            break;
                        case "SO":
                            code = "44#" + code.substring(2);
                            break;
                    }
                    sb.append(code).append("\r\n");
                }
            }
            selfStocks = sb.toString();
            param.put("SelfStock", selfStocks);
            params.put(param);
        } catch (Exception e) {
        }
        params.toString();

        HttpUtils.sendPost(getHeadUrl(), params, new HttpUtils.RequestListener() {
            @Override
            public void onRepsonse(String response) {

            }
        });
    }

    // 手机号
    private String getPhonenum() {
        // Returns the first mobile-account entry, or an empty string when the array or that entry
        // is missing or empty.
        if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0) {
            if (!TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0])) {
                return DelegateDataBase.MOBILE_ACCOUNT[0];
            }
        }
        return "";
    }

    /**
     * The entry name depends on synMode: 1 selects the upload entry, while 0 and 2 select the
     * download entry. Any other value leaves the entry name empty.
     */
    private String getHeadUrl() {
        String urlHead = "";
        String flag = "";
        switch (synMode) {
            case 0:
                flag = "DownSelfStock";
                break;
            case 1:
                flag = "UpSelfStock";
                break;
            case 2:
                flag = "DownSelfStock";
                break;
        }
        urlHead = "http://203.0.113.42:37616/TQLEX?Entry=ZXG:" + flag;
        return urlHead;
    }

    /**
     * 根据同步模式执行操作
     */
    private void executeSync() {
        // Sends modes 0 and 2 to a download and mode 1 to the upload prompt. Other values do
        // nothing.
        switch (synMode) {
            case 0:
                synchDownload();
                break;
            case 1:
                synchUploadLogic();
                break;
            case 2:
                synchDownload();
                break;
        }
    }

    /**
     * Expects a JSON array of arrays. An empty response gives an empty list. Parsing stops at the
     * first element that is not an array, keeping the arrays read before it, because the exception
     * is caught outside the loop.
     */
    private ArrayList<JSONArray> parseSynResult(String response) {

        ArrayList<JSONArray> arr = new ArrayList<>();
        if (TextUtils.isEmpty(response)) {
            return arr;
        }


        try {
            JSONArray jsonArray = new JSONArray(response);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONArray array = jsonArray.getJSONArray(i);
                arr.add(array);
            }
        } catch (Exception e) {
        }

        return arr;

    }

    /**
     * Cached views of one list row, stored as the row's tag so recycled rows skip the findViewById
     * calls.
     */
    public class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
        public ViewStub stub;
        public View vidView;
    }

    /**
     * Reads mListNames directly rather than taking its own copy, so every rebuild of that array
     * has to be followed by notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mListNames.length;
        }

        @Override
        public Object getItem(int position) {
            return mListNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every bind resets the state a previous label may have left: the
         * stub is hidden, and the checkbox's visibility, tag and checked state are set again. On a
         * recycled row the listener is still attached, so setChecked can call it with the newly
         * set tag whenever the state changes; it then stores the value that was just read.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.systemsetting_menu_func_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.screenOn);
                viewHolder.stub = (ViewStub) convertView.findViewById(R.id.viewStub_change_lookface);
                viewHolder.vidView = convertView.findViewById(R.id.vid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.stub.setVisibility(View.GONE);
            viewHolder.textView.setText(mListNames[position]);

            // For flag 8624 the version label is a format string filled with the trimmed version.
            // The click handler's else branch matches it again by the "V" plus version text.
            if (DzhConstCustom.getFlag() == 8624
                    && getString(R.string.SystemSettingMenu_CheckNewVersion).equals(mListNames[position])) {
                String string = String.format(mListNames[position], mSettingMgr.getVersion().trim());
                viewHolder.textView.setText(string);
            }

            if (mListNames[position].equals(getString(R.string.SystemSettingMenu_ScreenOn))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                // Reads the stored screen-on value on every bind, copies it into SettingManager,
                // and checks the box for any non-zero value.
                mSettingMgr.setScreenOnorOff(mdb.getInt("SCREEN_ON_OR_OFF"));
                mdb.close();
                if (mSettingMgr.getScreenOnorOff() != 0) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else if (mListNames[position].equals(getString(R.string.SystemSettingMenu_SelfStockBgAnimate))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                // A missing key defaults to 1, so background animation counts as on until it is
                // turned off.
                int value = mdb.getInt("SELF_STOCK_BG_ANIMATE", 1);
                mSettingMgr.setSelfStockBgAnimate(value == 1);
                mdb.close();
                if (mSettingMgr.isSelfStockBgAnimate()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else if (mListNames[position].equals(getString(R.string.SystemSettingMenu_SelfStockHighLight))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                int value = mdb.getInt("SELF_STOCK_HIGH_LIGHT", 1);
                mSettingMgr.setSelfStockHighLight(value == 1);
                mdb.close();
                if (mSettingMgr.isSelfStockHighLight()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else if (mListNames[position].equals(getString(R.string.SystemSettingMenu_HoldingStocks))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                boolean state = PreferencesManager.getInstance().getBoolean("system_set_holding_stocks", "system_set_holding_stocks", true);
                viewHolder.checkBox.setChecked(state);
            } else if (mListNames[position].equals(getString(R.string.SystemSettingMenu_SelfStockShowBrowser))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                boolean state = PreferencesManager.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true);
                // Also refreshes the highlight setting from the database, although the checkbox
                // shows the separate "selfstock_show_latest" preference.
                int value = mdb.getInt("SELF_STOCK_HIGH_LIGHT", 1);
                mSettingMgr.setSelfStockHighLight(value == 1);
                mdb.close();
                viewHolder.checkBox.setChecked(state);
            } else if (mListNames[position].equals(getString(R.string.SystemSettingMenu_FloatBtn))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                // The box is checked only when overlay permission is granted. Without it, the
                // stored preference is forced to false, so the row never shows on while the
                // permission is missing.
                if (PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(), new String[]{
                        "android.permission.SYSTEM_ALERT_WINDOW",
                })) {
                    boolean state = PreferencesManager.getInstance().getBoolean("float_btn", "float_btn", true);
                    viewHolder.checkBox.setChecked(state);
                } else {
                    PreferencesManager.getInstance().setBoolean("float_btn", "float_btn", false);
                    viewHolder.checkBox.setChecked(false);
                }
            } else if (mListNames[position].equals(getString(R.string.DrawerSettingMenu_LargeSwitch))) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setTag(mListNames[position]);
                // This local database reference shadows the field. A stored "dzh_type_face" of 1
                // means the large typeface is on.
                MarketDataBase mdb = MarketDataBase.getInstance();
                int typeFace = mdb.getInt("dzh_type_face", 0);
                mdb.close();
                viewHolder.checkBox.setChecked(typeFace == 1);
            } else if (mListNames[position].equals(getString(R.string.DrawerSettingMenu_ChangeLook))) {
                // The look row hides its checkbox and shows the stub. Making a ViewStub visible
                // inflates it the first time, which lets doChangeLookface find the selector views
                // inside convertView.
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.checkBox.setTag("");
                viewHolder.stub.setVisibility(View.VISIBLE);
                doChangeLookface(convertView);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
                // The empty tag matches no key in changeListener, so any change on these rows is
                // ignored.
                viewHolder.checkBox.setTag("");
            }
            // One shared listener is used for every row; it tells rows apart only by the label
            // stored in the checkbox tag.
            viewHolder.checkBox.setOnCheckedChangeListener(changeListener);

            return convertView;
        }

        public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every bind path sets a String tag before this can run, so the cast and equals
                // calls get a non-null key.
                String key = (String) buttonView.getTag();
                // Screen-on is stored as 1 or 0, then applied to this activity at once.
                if (key.equals(getString(R.string.SystemSettingMenu_ScreenOn))) {
                    if (isChecked) {
                        mSettingMgr.setScreenOnorOff(1);
                    } else {
                        mSettingMgr.setScreenOnorOff(0);
                    }
                    mdb.put("SCREEN_ON_OR_OFF", mSettingMgr.getScreenOnorOff());
                    mdb.close();
                    mSettingMgr.setScreenOn(SystemSetingScreen.this);
                } else if (key.equals(getString(R.string.SystemSettingMenu_SelfStockBgAnimate))) {
                    mSettingMgr.setSelfStockBgAnimate(isChecked);
                    mdb.put("SELF_STOCK_BG_ANIMATE", isChecked ? 1 : 0);
                    mdb.close();
                } else if (key.equals(getString(R.string.SystemSettingMenu_SelfStockHighLight))) {
                    mSettingMgr.setSelfStockHighLight(isChecked);
                    mdb.put("SELF_STOCK_HIGH_LIGHT", isChecked ? 1 : 0);
                    mdb.close();
                } else if (key.equals(getString(R.string.SystemSettingMenu_HoldingStocks))) {
                    if (isChecked) {
                        PreferencesManager.getInstance().setBoolean("system_set_holding_stocks", "system_set_holding_stocks", true);
                    } else {
                        PreferencesManager.getInstance().setBoolean("system_set_holding_stocks", "system_set_holding_stocks", false);
                    }
                } else if (key.equals(getString(R.string.SystemSettingMenu_SelfStockShowBrowser))) {
                    if (isChecked) {
                        PreferencesManager.getInstance().setBoolean("selfstock_show_latest", "selfstock_show_latest", true);
                    } else {
                        PreferencesManager.getInstance().setBoolean("selfstock_show_latest", "selfstock_show_latest", false);
                    }
                } else if (key.equals(getString(R.string.SystemSettingMenu_FloatBtn))) {
                    // Turning the float button on needs overlay permission. With it, the
                    // preference is set and the ball is created only if none exists. Without it, a
                    // mask activity is started for a result and the preference is left unchanged.
                    // Turning it off clears the preference and removes the ball.
                    if (isChecked) {
                        if (PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().getApplicationContext(), new String[]{
                                "android.permission.SYSTEM_ALERT_WINDOW",
                        })) {
                            PreferencesManager.getInstance().setBoolean("float_btn", "float_btn", true);
                            if (FloatBallView.Companion.getView() == null) {
                                FloatBallView.Companion.getSInstance().createFloatView(SystemSetingScreen.this);
                            }
                        } else {
                            Intent intent = new Intent(SystemSetingScreen.this, FloatMaskWindowActivity.class);
                            startActivityForResult(intent, FloatMaskWindowActivity.Companion.getRequestFloatBtn());
                        }
                    } else {
                        PreferencesManager.getInstance().setBoolean("float_btn", "float_btn", false);
                        FloatBallView.Companion.getSInstance().removeFloatView();
                    }
                } else if (key.equals(getString(R.string.DrawerSettingMenu_LargeSwitch))) {
                    // The large-font switch is delegated to TypeFaceManager, which saves the large
                    // or normal typeface.
                    if (isChecked) {
                        TypeFaceManager.INSTANCE.saveLargeTypeFace();
                    } else {
                        TypeFaceManager.INSTANCE.saveNormalTypeFace();
                    }
                }
            }
        };

    }

}
