/*
 * Drives the margin-trading main menu screen: a capital summary, an icon grid, grouped function
 * lists, login and exit controls, and reminder banners and dialogs. onCreateView builds the views.
 * initData picks one of two menu layouts, depending on
 * DzhConstCustom.isSupportTradeMainFunctionsEditable(). show() and onResume() refresh the account
 * area, send the capital request and fetch login messages. Every network reply arrives in
 * handleResponse, handleTimeout or netException, which find the matching request by object
 * identity. Each request is kept in a field for that purpose. Once the login-message reply is
 * handled, doLoginMsgLogic walks the messages, and sendPublicRequest then sends the follow-up
 * reminder queries. State is shared through static counters in TradeHelper (new stock and bond
 * counts, -1 meaning not fetched) and the static index and count in LoginMsgDialogUtil.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.adapter.TradeMainScreenListAdapter;
import com.android.dazhihui.ui.delegate.adapter.TradeMenuAdapter;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateMainFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.IComplianceModel;
import com.android.dazhihui.ui.delegate.screen.newstock.IComplianceView;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotComplianceManager;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.otc.OtcManager;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.prompt.PromptManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMainIconFunctionEditScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMainListFunctionEditScreen;
import com.android.dazhihui.ui.delegate.screen.trade.WechatPalmHallActivity;
import com.android.dazhihui.ui.delegate.screen.vote.OnlineVotingManager;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.ReminderDebtApproachingMaturityDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.LoginMsgDialogUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ArrayUtils;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes four kinds of callbacks: the new-robot compliance result (setSignInfo),
 * appropriateness-check outcomes, the login-message protector, and clicks on the normal-size
 * capital view.
 */
public class MarginMenuMainFragmentNew extends DelegateBaseFragment implements IComplianceView,
        ApproriatenessManager.ApproriatenessListener2, Protector.ProtectLoginMsgListener, CapitalView.CapitalViewClick {
    /**
     * Holds the most recent new-stock or allotment dialog, so that clearDialog can dismiss it.
     */
    private BaseDialog baseDialog;
    private Button btnExit;
    private CapitalView capitalView;
    private CapitalViewLarge capitalViewLarge;
    /**
     * Number of rows in the capital-detail popup. It is taken from fields.length when either popup
     * is first built, and both popups read it when filling values.
     */
    private int len;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams mSingleLayoutParams;
    /**
     * Category ids of the single grouped list. Used only in the editable layout.
     */
    private String[] mSingleListIds;
    /**
     * Capital-detail popups for the normal and large type faces. Each is built lazily by
     * initPopwin or initPopwinLarge; null means it must be rebuilt on next use.
     */
    private SelfPopwindow mPopupWindow;
    private SelfPopwindow mPopupWindowLarge;
    private View mRootView;
    private TradeMainScreenListAdapter mSingleAdapter;
    private NoScrollListView mSingleListView;

    private LinearLayout mLlListview;
    private AccountLayout layAccountView;
    private TradeMenuAdapter tradeMenuAdapter;
    /**
     * The four arrays below run in parallel, one slot per list group from
     * R.array.MarginMenuMainIds. They exist only in the non-editable layout and stay null
     * otherwise.
     */
    private LinearLayout.LayoutParams[] mLayoutParams;
    private String[][] mListNames;
    private NoScrollListView[] mListViews;
    private MyAdapter[] mAdapters;
    private LinearLayout tipLinear;
    private TextView xgsgMsg;
    private TextView xgsgPay;
    private LinearLayout mLlRemind;
    private ImageView closeimg;
    private String gotoFlag;
    private String dynamicMenuSelf;
    private String firstXgcode;
    /**
     * Value cells of the capital popups, created with the popup. clearPopupCaptialData resets them
     * to "--"; they stay null until a popup is built.
     */
    private CustomTextView[] value_tv;
    private CustomTextView[] value_tv_large;
    /**
     * Parallel label and field-id arrays for the capital popup, loaded from the "12133" dictionary
     * by initHeaders.
     */
    private String[] headers;
    private String[] fields;
    /**
     * Last successful capital reply. It stays null until one arrives and is reset on login-state
     * refresh. Timeouts reuse it, so the popup can still open with old figures.
     */
    private DataHolder mdh;
    /**
     * Row of mdh that is shown as the current account. It is chosen in the capital reply and also
     * used to read the 12326 reply and the handleFund JSON.
     */
    private int mchooseAccount;
    /**
     * Each request below is stored so that the response callbacks can recognise it by identity.
     * Sending a new request of the same kind replaces the reference, so a late reply to the older
     * one no longer matches any branch.
     */
    private TradeNioRequest request12002;
    private TradeNioRequest request_captial = null;
    private TradeNioRequest request_12938 = null;
    private TradeNioRequest request_12522 = null;
    private TradeNioRequest request_xgxx = null;
    private TradeNioRequest request_12282 = null;
    private TradeNioRequest request13144;
    private TradeNioRequest request13146;
    private TradeNioRequest request22036;
    private TradeNioRequest request22226;
    private TradeNioRequest request_12992;
    private TradeNioRequest request_12326;
    private TradeNioRequest request_12376 = null;

    private LinearLayout layLogin;
    private RecyclerView margin_menu_recyclerview;

    /**
     * Created on first use by the new-robot menu entry. handleResponse forwards every reply to it
     * that reaches the end of the method.
     */
    private IComplianceModel mComplianceManager = null;
    /**
     * Account last seen by show(). A change triggers clearData, so the previous account's figures
     * are not left on screen.
     */
    private String mLastAccount = "";
    /**
     * Gate for the split login-message flow. When DzhConstCustom.isSupportLoginMsgSeparate()
     * holds, menu clicks, the exit button and the capital-view click are ignored until this is
     * true. It becomes true after any 22036/22226 reply, timeout or network error, and is reset by
     * logOutTrade and by show() before a fresh request.
     */
    private boolean hasRequest22036 = false;
    /**
     * Seeded from the static counters when the fragment is constructed. An unfetched counter holds
     * -1 and gives false until the HTTP replies in handleResponse set these flags.
     */
    private boolean isHasNewStock = TradeHelper.newStockNum > 0;
    private boolean isHasNewCovBond = TradeHelper.conBondNum > 0;
    private boolean isHasThreeTradeNewStock = TradeHelper.newBjsStockNum > 0;
    private HttpRequest kzzRequest;
    private HttpRequest newStockRequest;
    private BaseDialog securityDialog;
    private BaseDialog markBaseDialog;
    /**
     * Block-trade permission shared across instances. Empty means unknown (gotoBlockTrade then
     * asks with 12376 type "20"), "1" means granted, and "0" means not granted.
     */
    public static String checkOpenBlockTrade;
    private LoginMsgDialogUtil loginMsgDialogUtil;
    /**
     * Stays true until a 12992 reply carries a non-empty message. It keeps sendPublicRequest from
     * re-querying the expiry reminder, and clearData sets it back to true.
     */
    private boolean mShowAgreementDialog = true;
    /**
     * Callbacks from LoginMsgDialogUtil that chain one login-message dialog to the next, and start
     * the follow-up requests after the last one.
     */
    private LoginMsgDialogUtil.DialogNextListener nextDialog = new LoginMsgDialogUtil.DialogNextListener() {
        @Override
        public void showResultMsg(String str) {
            // The confirm button always moves to the next message. The dismiss listener moves on
            // only while logged in and while this fragment is not hidden, so a message closed
            // during logout or in the background does not start the chain again.
            promptTrade("提示", str, "确定", null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    showNextLoginMsg();
                }
            }, null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (TradeHelper.hasLogined()) {
                        if (MarginMenuMainFragmentNew.this.mIsHidden) {
                            return;
                        }
                        showNextLoginMsg();
                    }
                }
            });
        }

        @Override
        public void nextDialog() {
            if (TradeHelper.hasLogined()) {
                if (MarginMenuMainFragmentNew.this.mIsHidden) {
                    return;
                }
                showNextLoginMsg();
            }
        }

        // The last login message has been handled, so the deferred follow-up requests can go out
        // now.
        @Override
        public void endDialog() {
            MarginMenuMainFragmentNew.this.sendPublicRequest();
        }
    };
    /**
     * Set at the end of onCreateView and cleared at the end of the first onResume. onCreateView
     * has already sent the capital request, and this keeps onResume from sending a duplicate.
     */
    private boolean firstInit;

    /**
     * Builds the view in a fixed order. findViews must run before initData, which needs the
     * recycler view. clearData needs capitalView and mLlRemind. registerListener must follow
     * initData, because it wires whichever list views initData created. A capital request goes out
     * only when logged in with entrust_mode 1, and the current type face is applied last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.margin_menu_main_test, container, false);
        findViews();
        initData();
        clearData();
        initHeaders();
        showHideAccountLayout();
        registerListener();
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
            sendCaptial(false);
        }
        firstInit = true;
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getCurTypeFace()));
        return mRootView;
    }

    /**
     * Binds the layout views and sets the margin display mode on the account and capital widgets.
     * The parent fragment must be a DelegateMainFragment, or the cast on the last line fails.
     */
    private void findViews() {
        layAccountView = (AccountLayout) mRootView.findViewById(R.id.layAccountView);
        capitalView = (CapitalView) mRootView.findViewById(R.id.capitalView);//综合资金
        capitalViewLarge = (CapitalViewLarge) mRootView.findViewById(R.id.capitalViewLarge);//综合资金
        margin_menu_recyclerview = (RecyclerView) mRootView.findViewById(R.id.margin_menu_recyclerview);
        layLogin = (LinearLayout) mRootView.findViewById(R.id.layLogin);
        mLlListview = (LinearLayout) mRootView.findViewById(R.id.ll_listview);
        tipLinear = (LinearLayout) mRootView.findViewById(R.id.tip);
        xgsgMsg = (TextView) mRootView.findViewById(R.id.xgsgMsg);
        xgsgPay = (TextView) mRootView.findViewById(R.id.xgsgPay);
        mLlRemind = (LinearLayout) mRootView.findViewById(R.id.remind);
        closeimg = (ImageView) mRootView.findViewById(R.id.close);
        btnExit = (Button) mRootView.findViewById(R.id.btnExit);
        // Runs after every view it touches has been bound, because it switches layLogin,
        // capitalView and capitalViewLarge by login state.
        checkLoginState();
        mRootView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeHelper.gotoTradeLogin(1);
            }
        });
        capitalView.setMode(1);
        capitalViewLarge.setMode(1);
        layAccountView.setMode(1);
        layAccountView.setDelegateMainFragment((DelegateMainFragment) getParentFragment());
    }

    /**
     * Sets up both menu areas. The icon grid always uses TradeMenuAdapter. The list area is either
     * one category list (editable mode) or a stack of plain lists, one per resource group. It then
     * fetches the new-stock and convertible-bond counts if they have not been fetched yet.
     */
    private void initData() {
        mInflater = LayoutInflater.from(getActivity());
        loginMsgDialogUtil = new LoginMsgDialogUtil(nextDialog);
        Protector.getInstance(getActivity()).setProtectLoginMsgListener(this);
        String[] mMarginIcon = getMarginIconMenu();
        // The editable mode uses a 4-column grid, and the fixed mode a 5-column grid built with
        // the adapter's alternate constructor.
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {  //支持自定义编辑功能展示new adapter
            tradeMenuAdapter = new TradeMenuAdapter(getActivity(), mMarginIcon);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            margin_menu_recyclerview.setLayoutManager(layoutManager);
        } else {
            tradeMenuAdapter = new TradeMenuAdapter(getActivity(), mMarginIcon,1);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            margin_menu_recyclerview.setLayoutManager(layoutManager);
        }
        tradeMenuAdapter.setHasNewStock(isHasNewStock || isHasNewCovBond);
        if (DzhConstCustom.getFlag() == 8606) {
            tradeMenuAdapter.setNormalSize(16);
        }
        margin_menu_recyclerview.setAdapter(tradeMenuAdapter);
        // Grid taps open a login screen when the user is not logged in with entrust_mode 1. Taps
        // are dropped while the split login-message gate is closed. In the editable layout the
        // tapped item is resolved by function id, otherwise by display name.
        tradeMenuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                    if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                        if (!MarginMenuMainFragmentNew.this.hasRequest22036) {
                            return;
                        }
                    }
                    if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
                        // The entry whose id equals trade_function_id_11 is the icon editor. It is
                        // started for a result, and onActivityResult refreshes the grid when
                        // resultCode 17 comes back.
                        if (MarginMenuMainFragmentNew.this.tradeMenuAdapter.getTradeMenuCommonId()[position].equals(MarginMenuMainFragmentNew.this.getResources().getString(R.string.trade_function_id_11))) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), TradeMainIconFunctionEditScreen.class);
                            startActivityForResult(intent, 17);
                        } else {
                            TradeHelper.gotoTradeFunctionScreenById((BaseActivity) getActivity(), MarginMenuMainFragmentNew.this.tradeMenuAdapter.getTradeMenuCommonId()[position]);
                        }
                    } else {
                        TradeHelper.gotoMarginFunctionScreenByName((BaseActivity) getActivity(), MarginMenuMainFragmentNew.this.tradeMenuAdapter.getTradeMenuCommon()[position]);
                    }
                } else {
                    TradeHelper.gotoTradeLogin(1);
                }
            }
        });

        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            dealSpecialforEditableList();
        } else {
            // Fixed layout: each id in MarginMenuMainIds names another string-array resource. That
            // array supplies one NoScrollListView with its own MyAdapter.
            String[] mListMenuIds = getResources().getStringArray(R.array.MarginMenuMainIds);
            mListViews = new NoScrollListView[mListMenuIds.length];
            mListNames = new String[mListMenuIds.length][];
            mAdapters = new MyAdapter[mListMenuIds.length];
            mLayoutParams = new LinearLayout.LayoutParams[mListMenuIds.length];
            for (int i = 0; i < mListMenuIds.length; i++) {
                // Under the mainboard-transformation rule, the last group gets the trade-setting
                // entry. If the group already ends in the "more" entry, that entry is replaced and
                // then appended again, so it stays last. Example: [A, B, more] becomes [A, B,
                // setting, more], and [A, B] becomes [A, B, setting].
                if (TradeHelper.isMarketMainboardTransformation()) {
                    int index_Statement = getResources().getIdentifier(mListMenuIds[i], "array", getActivity().getPackageName());
                    if (i == mListMenuIds.length - 1) {
                        //最后一组列表追加交易设置
                        String[] mSubListMenuNames = getResources().getStringArray(index_Statement);
                        String resultstr = mSubListMenuNames[mSubListMenuNames.length - 1];
                        if ("更多".equals(resultstr)) {
                            mSubListMenuNames[mSubListMenuNames.length - 1] = getResources().getString(R.string.TradeMenu_Trade_Setting);
                            String[] addstr = new String[]{"更多"};
                            mSubListMenuNames = (String[]) ArrayUtils.add(mSubListMenuNames, addstr);
                            mListNames[i] = mSubListMenuNames;
                        } else {
                            String[] addstr = new String[]{getResources().getString(R.string.TradeMenu_Trade_Setting)};
                            mSubListMenuNames = (String[]) ArrayUtils.add(mSubListMenuNames, addstr);
                            mListNames[i] = mSubListMenuNames;
                        }
                    } else {
                        mListNames[i] = getResources().getStringArray(index_Statement);
                    }
                } else {
                    mListNames[i] = getResources().getStringArray(getResources().getIdentifier(mListMenuIds[i], "array", getActivity().getPackageName()));
                }

                mAdapters[i] = new MyAdapter();
                mAdapters[i].setListName(mListNames[i]);
                // Every row starts with its reminder mark invisible. setRemindMsg later flips
                // single entries to VISIBLE.
                int[] canSee = new int[mListNames[i].length];
                for (int j = 0; j < mListNames[i].length; j++) {
                    canSee[j] = View.INVISIBLE;
                }
                mAdapters[i].setCanSee(canSee);
                mListViews[i] = new NoScrollListView(getActivity());
                mListViews[i].setAdapter(mAdapters[i]);
                mListViews[i].setBackgroundColor(Color.WHITE);
                mListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
                mListViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
                mListViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
                mLayoutParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Groups after the first are spaced 10dp below the previous group, so the lists
                // read as separate cards.
                if (i != 0) {
                    mLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
                }
                mLlListview.addView(mListViews[i], mLayoutParams[i]);
            }
        }

        // Adds or removes the certificate-manager entry in the last group before the first draw.
        updateDynamicMenu();
        // A counter of -1 means the count has not been fetched in this process, so the HTTP list
        // is requested. The Beijing-exchange counter is checked only when that exchange is
        // supported.
        if (TradeHelper.newStockNum == -1 || (DzhConstCustom.isSupportBJStockExchange() && TradeHelper.newBjsStockNum == -1)) {
            sendNewStockRequestJson();
        }
        if (TradeHelper.conBondNum == -1) {
            sendKZZRequest();
        }
    }

    /**
     * 获取融资融券的一级列表
     *
     * @return
     */
    private String[] getMarginListMenu() {
        String[] menuList = getResources().getStringArray(R.array.MarginMenuMainFunctions);
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            String[] MARGIN_LIST_FUNCTIONS;
            MARGIN_LIST_FUNCTIONS = DelegateDataBase.MARGIN_LIST_FUNCTION_LIST;
            if (MARGIN_LIST_FUNCTIONS == null) {
                MARGIN_LIST_FUNCTIONS = getResources().getStringArray(R.array.MarginMenuMainFunctions);
                DelegateDataBase.MARGIN_LIST_FUNCTION_LIST = MARGIN_LIST_FUNCTIONS;
                DelegateDataBase.getInstance().save(66);
                DelegateDataBase.TRADE_FUNCTIONS_EDIT_VERSION = SettingManager.getInstance().getVersion();
                DelegateDataBase.getInstance().save(67);
            } else {
                boolean isContain = false;
                for (int i = 0; i < MARGIN_LIST_FUNCTIONS.length; i++) {
                    if (MARGIN_LIST_FUNCTIONS[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    String[] adapterString = MARGIN_LIST_FUNCTIONS.clone();
                    MARGIN_LIST_FUNCTIONS = new String[adapterString.length + 1];
                    MARGIN_LIST_FUNCTIONS[MARGIN_LIST_FUNCTIONS.length - 1] = getResources().getString(R.string.trade_function_id_12);
                    for (int i = 0; i < adapterString.length; i++) {
                        MARGIN_LIST_FUNCTIONS[i] = adapterString[i];
                    }
                }
            }
            menuList = MARGIN_LIST_FUNCTIONS;
        }
        return menuList;
    }

    /**
     * 获取融资融券的icon  data
     *
     * @return
     */
    private String[] getMarginIconMenu() {
        String[] mMarginIcon = getResources().getStringArray(R.array.MarginMenuCommon);
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            String[] MARGIN_ICON_FUNCTIONS;
            //一级Icon
            MARGIN_ICON_FUNCTIONS = DelegateDataBase.MARGIN_ICON_FUNCTION_LIST;
            if (MARGIN_ICON_FUNCTIONS == null) {
                MARGIN_ICON_FUNCTIONS = getResources().getStringArray(R.array.MarginMenuCommonNew);
                DelegateDataBase.MARGIN_ICON_FUNCTION_LIST = MARGIN_ICON_FUNCTIONS;
                DelegateDataBase.getInstance().save(65);
                // Under TradeFlagHelper.isLianchu8606(), seeding marks the "hasUpdateMargin"
                // preference. addfxcpWithoutEdit reads that preference to decide whether its
                // one-time list check still has to run.
                if (TradeFlagHelper.isLianchu8606()) {
                    SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
                    sharedPreferencesUtil.saveBoolean("hasUpdateMargin", true);
                }
            } else {
                boolean isContain = false;
                for (int i = 0; i < MARGIN_ICON_FUNCTIONS.length; i++) {
                    if (MARGIN_ICON_FUNCTIONS[i].equals(getResources().getString(R.string.trade_function_id_11))) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    String[] adapterString = MARGIN_ICON_FUNCTIONS.clone();
                    MARGIN_ICON_FUNCTIONS = new String[adapterString.length + 1];
                    MARGIN_ICON_FUNCTIONS[MARGIN_ICON_FUNCTIONS.length - 1] = getResources().getString(R.string.trade_function_id_11);
                    for (int i = 0; i < adapterString.length; i++) {
                        MARGIN_ICON_FUNCTIONS[i] = adapterString[i];
                    }
                }
            }
            mMarginIcon = MARGIN_ICON_FUNCTIONS;
            //刷新已存储的icon功能item的版本
            DelegateDataBase.TRADE_FUNCTIONS_EDIT_VERSION = SettingManager.getInstance().getVersion();
            DelegateDataBase.getInstance().save(67);
        }
        return mMarginIcon;
    }

    /**
     * 可编辑模式下组装一级列表数据
     */
    private void dealSpecialforEditableList() {
        //最外层要装配的一级列表数据
        mSingleListIds = getMarginListMenu();
        ArrayList<TradeFunctionCategory> tradeFunctionCategoryList = new ArrayList<>();

        for (int i = 0; i < mSingleListIds.length; i++) {
            TradeFunctionCategory tradeFunctionCategory = new TradeFunctionCategory(mSingleListIds[i]);

            if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_90300))) {
                String[] mSingleListNames = getResources().getStringArray(R.array.TradeCategory_Menu_90300);
                ArrayList<TradeFunction> tradeFunctionArrayList = new ArrayList<>();

                for (int j = 0; j < mSingleListNames.length; j++) {
                    TradeFunction tradeFunction = new TradeFunction(mSingleListNames[j], TradeHelper.getFunctionListIconById(mSingleListNames[j]));
                    tradeFunctionArrayList.add(tradeFunction);
                }
                tradeFunctionCategory.setFunctionsList(tradeFunctionArrayList);

            } else if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_90500))) {
                String[] mSingleListNames = getResources().getStringArray(R.array.TradeCategory_Menu_90500);
                ArrayList<TradeFunction> tradeFunctionArrayList = new ArrayList<>();

                for (int j = 0; j < mSingleListNames.length; j++) {
                    TradeFunction tradeFunction = new TradeFunction(mSingleListNames[j], TradeHelper.getFunctionListIconById(mSingleListNames[j]));
                    tradeFunctionArrayList.add(tradeFunction);
                }

                //深市主板改革时追加对应功能
                if (TradeHelper.isMarketMainboardTransformation()) {
                    TradeFunction tradeFunction = new TradeFunction(getResources().getString(R.string.trade_function_id_90505), TradeHelper.getFunctionListIconById(getResources().getString(R.string.trade_function_id_90505)));
                    tradeFunctionArrayList.add(tradeFunction);
                }
                tradeFunctionCategory.setFunctionsList(tradeFunctionArrayList);
            }

            tradeFunctionCategoryList.add(tradeFunctionCategory);
        }

        if (mSingleListView != null && mSingleAdapter != null) {
            mSingleAdapter.setListData(tradeFunctionCategoryList);
            mSingleAdapter.notifyDataSetChanged();
        } else {
            mSingleListView = new NoScrollListView(getActivity());
            (mRootView.findViewById(R.id.line1)).setVisibility(View.GONE);

            mSingleAdapter = new TradeMainScreenListAdapter(getActivity(), tradeFunctionCategoryList);
            mSingleAdapter.setTradeMainScreenListOnItemClickListener(new TradeMainScreenListAdapter.TradeMainScreenListOnItemClickListener() {
                @Override
                public void onTradeMainScreenListOnItemClickListener(int position, String functionId) {
                    if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                        gotoFunctionByListId(functionId);
                    } else {
                        TradeHelper.gotoTradeLogin(1);
                    }
                }
            });
            mSingleListView.setAdapter(mSingleAdapter);
            mSingleListView.setBackgroundColor(Color.WHITE);
            mSingleListView.setDivider(null);
            mSingleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlListview.addView(mSingleListView, mSingleLayoutParams);
        }
    }

    /**
     * Loads labels and field ids for the capital popup. If the dictionary has no entry, one empty
     * pair is used, so the popup still builds a single row (which then shows "--").
     */
    private void initHeaders() {
        String[][] res = AWalkingDictionary.getHeadersAndFields("12133");
        headers = res[0];
        fields = res[1];
        if (headers == null || fields == null) {
            headers = new String[]{""};
            fields = new String[]{""};
        }
    }

    /**
     * Wires the click handlers. It must run after initData, because it attaches the item listener
     * to mListViews in the fixed layout or to mSingleListView in the editable layout, and exactly
     * one of these exists.
     */
    private void registerListener() {
        capitalView.setCapitalViewClickListener(this);
        // Large-face capital clicks honour the login-message gate. The transfer icon opens bank
        // transfer, and the detail link sends a capital request with flag true, so the reply opens
        // the popup.
        capitalViewLarge.setCapitalViewClickListener(new CapitalViewLarge.CapitalViewClick() {
            @Override
            public void capitalViewClick(int viewID) {
                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (!hasRequest22036) {
                        return;
                    }
                }
                if (viewID == R.id.imgYzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (viewID == R.id.tv_Zjxq) {
                    sendCaptial(true);
                }
            }
        });

        MyOnClickListener listener = new MyOnClickListener();
        closeimg.setOnClickListener(listener);
        MyOnItemClickedListener listener2 = new MyOnItemClickedListener();
        if (!DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            for (int i = 0; i < mListViews.length; i++) {
                mListViews[i].setOnItemClickListener(listener2);
            }
        } else {
            mSingleListView.setOnItemClickListener(listener2);
        }
        xgsgMsg.setOnClickListener(listener);
        xgsgPay.setOnClickListener(listener);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (!hasRequest22036) {
                        return;
                    }
                }
                exitwt();
            }
        });
        // Shows the capital view's tip only while the account layout is collapsed, and only after
        // the login-message gate has opened.
        layAccountView.registerShowHideListener(new AccountLayout.HideListener() {
            @Override
            public void isHide(boolean isHide) {
                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (!hasRequest22036) {
                        return;
                    }
                }
                capitalView.showHideTip(!isHide);
            }
        });
    }

    /**
     * Plain HTTP request for today's convertible-bond list. handleResponse parses the "data.ns1"
     * array of the reply.
     */
    private void sendKZZRequest() {
        kzzRequest = new HttpRequest();
        kzzRequest.setUrl(DzhConstCustom.getKZZSG_JSON());
        kzzRequest.setRequestListener(this);
        sendRequest(kzzRequest);
    }

    /**
     * Plain HTTP request for today's new-stock list. handleResponse counts the "data" entries and
     * keeps Beijing-exchange symbols in a separate count.
     */
    private void sendNewStockRequestJson() {
        newStockRequest = new HttpRequest();
        newStockRequest.setUrl(DzhConstCustom.getXGSG_URL());
        newStockRequest.setRequestListener(this);
        sendRequest(newStockRequest);
    }

    /**
     * Reads a quick-jump target and its dynamic-menu id from the host activity's intent.
     * isNeedDealQucikJump consumes and clears them.
     */
    private void dealBundle() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gotoFlag = bundle.getString("gotoFlag");
            dynamicMenuSelf = bundle.getString("DynaMenu");
        }
    }

    /**
     * Shows the login prompt when not logged in with entrust_mode 1. Otherwise it shows the
     * capital view that matches the type face and blanks any stale popup values.
     */
    private void checkLoginState() {
        if (layLogin == null) {
            return;
        }
        if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 1) {
            layLogin.setVisibility(View.VISIBLE);
            capitalView.setVisibility(View.GONE);
            capitalViewLarge.setVisibility(View.GONE);
            capitalView.showHideTip(false);
        } else {
            layLogin.setVisibility(View.GONE);
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                capitalView.setVisibility(View.VISIBLE);
                capitalViewLarge.setVisibility(View.GONE);
            } else {
                capitalView.setVisibility(View.GONE);
                capitalViewLarge.setVisibility(View.VISIBLE);
            }
            clearPopupCaptialData();
        }
    }

    /**
     * Resets every popup value cell to "--" and drops mdh. A detail request that fails before a
     * new reply then prompts an error instead of showing the previous account's numbers.
     */
    private void clearPopupCaptialData() {
        if (value_tv != null) {
            for (int i = 0; i < value_tv.length; i++) {
                value_tv[i].setText("--");
            }
        }
        if (value_tv_large != null) {
            for (int i = 0; i < value_tv_large.length; i++) {
                value_tv_large[i].setText("--");
            }
        }
        mdh = null;
    }

    /**
     * Clears the visible capital view and the lottery banner, and discards the normal popup so it
     * is rebuilt with fresh rows. It also re-enables the expiry-reminder query for the next
     * sendPublicRequest.
     */
    public void clearData() {
        if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
            capitalView.clearData();
        } else {
            capitalViewLarge.clearData();
        }

        mPopupWindow = null;
        mLlRemind.setVisibility(View.GONE);
        xgsgPay.setText("");
        mShowAgreementDialog = true;
    }

    /**
     * Called when the trade session ends. It rebuilds the parent header where that login style is
     * used, hides the account and capital areas, shows the login prompt, and closes the
     * security-information dialog if one was opened.
     */
    @Override
    public void hasLoginOut() {
        if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null)
            ((DelegateMainFragment) getParentFragment()).createHeader();
        showHideAccountLayout();
        if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
            if (capitalView != null)
                capitalView.setVisibility(View.GONE);
        } else {
            if (capitalViewLarge != null)
                capitalViewLarge.setVisibility(View.GONE);
        }
        if (layLogin != null)
            layLogin.setVisibility(View.VISIBLE);
        if (securityDialog != null) {
            securityDialog.dismiss();
        }
    }

    /**
     * Shows the account bar and exit button only when logged in with entrust_mode 1. The bar is
     * moved up by its own height so that it starts collapsed. The move is posted, because the
     * height is known only after layout.
     */
    private void showHideAccountLayout() {
        if (layAccountView == null) {
            return;
        }
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
            layAccountView.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.VISIBLE);
            // Flag 8679 gets a different exit-button label.
            if (DzhConstCustom.getFlag() == 8679) {
                btnExit.setText(getResources().getString(R.string.exitLogin));
            }
            // In this login style the account bar stays hidden and both capital views show their
            // tip. Otherwise the account data is filled and the tip is hidden on the active
            // capital view.
            if (DzhConstCustom.isSupportLianchuLogin()) {
                layAccountView.setVisibility(View.GONE);
                capitalView.showHideTip(true);
                capitalViewLarge.showHideTip(true);
            } else {
                layAccountView.setData();
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    capitalView.showHideTip(false);
                } else {
                    capitalViewLarge.showHideTip(false);
                }
            }
            layAccountView.post(new Runnable() {
                @Override
                public void run() {
                    layAccountView.setTranslationY(-layAccountView.getHeight());
                }
            });
        } else {
            layAccountView.setTranslationY(-layAccountView.getHeight());
            layAccountView.setVisibility(View.GONE);
            btnExit.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before logging out. When the server-side account clear is supported,
     * confirming first sends 12002, and its reply, timeout or error performs logOutTrade.
     * Otherwise the logout runs right away.
     */
    public void exitwt() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        if (DzhConstCustom.getFlag() == 8686) {
            dialog.setContent("您确定要退出账户吗？");
        } else {
            dialog.setContent("你确定退出？");
        }
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportSyncClearAccountWhenExit()) {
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
     * In SM-trade mode a missing secure channel must be opened first. isNeedSMTradeConnection then
     * starts the connection and sends 12002 itself on success, so 12002 is sent here only when no
     * connection is pending.
     */
    private void sendRequest12002() {
        if (DzhConstCustom.isSMTrade()) {
            if (!isNeedSMTradeConnection()) {
                realRequest12002();
            }
        } else {
            realRequest12002();
        }
    }

    /**
     * Builds 12002 from the default holder for that code; it has no extra fields.
     */
    private void realRequest12002() {
        DataHolder mdh = TradeHelper.getDataHolder("12002");
        TradePack mPack = new TradePack(mdh.getData());
        request12002 = new TradeNioRequest(new TradePack[]{mPack});
        request12002.setRequestListener(this);
        sendRequest(request12002);
    }

    /**
     * Local logout. It closes the gate first so late clicks are ignored, clears the UI and session
     * data, then refreshes the views. When XlSmHelper reports a first normal login outside
     * isXiaoleiSMTrade mode, it also starts the SM environment switch, whose result callbacks take
     * no action.
     */
    private void logOutTrade() {
        hasRequest22036 = false;
        clearData();
        TradeHelper.logoutCurrentAccount();
        DelegateLoginManager.getInstance().clearLoginData();
        hasLoginOut();
        if (XlSmHelper.getInstance().isFirstNormalLogin()) {
            if (!DzhConstCustom.isXiaoleiSMTrade()) {
                XlSmHelper.getInstance().doxlOrGeerSmEnvChange(true, new XlOrGeerSmEnvChangeCallBack() {
                    @Override
                    public void XlOrGeerSmEnvChangeFailed() {
                    }

                    @Override
                    public void XlOrGeerSmEnvChangeSuccessed() {
                    }
                });
            }

        }

    }

    /**
     * Risk-tip query sent by registrationSystem. Its reply may show a dialog whose confirm sends
     * 13146.
     */
    private void sendRequest13144() {
        DataHolder mdh = TradeHelper.getDataHolder("13144");
        mdh.setInt("1868", 1);
        TradePack mPack = new TradePack(mdh.getData());
        request13144 = new TradeNioRequest(new TradePack[]{mPack});
        request13144.setRequestListener(this);
        sendRequest(request13144);
    }

    /**
     * Sent when the user confirms the 13144 risk dialog. No branch of handleResponse acts on its
     * reply.
     */
    private void sendRequest13146() {
        DataHolder mdh = TradeHelper.getDataHolder("13146");
        mdh.setInt("1868", 1);
        mdh.setInt("1026", 1);
        TradePack mPack = new TradePack(mdh.getData());
        request13146 = new TradeNioRequest(new TradePack[]{mPack});
        request13146.setRequestListener(this);
        sendRequest(request13146);
    }

    /**
     * Requests the login messages directly. Clearing isNeedRequest22226 keeps show() and
     * onResume() from asking again.
     */
    private void sendRequest22036() {
        DataHolder mdh = TradeHelper.getDataHolder("22036");
        mdh.setInt("1026", 0);
        TradePack mPack = new TradePack(mdh.getData());
        request22036 = new TradeNioRequest(new TradePack[]{mPack});
        request22036.setRequestListener(this);
        sendRequest(request22036);
        TradeHelper.isNeedRequest22226 = false;
    }

    /**
     * Clears the cached TradeLogin.str1326 before requesting. The reply is passed to
     * DelegateLoginManager.handle22226, and the shared flag is cleared as with 22036.
     */
    private void sendRequest22226() {
        TradeLogin.str1326 = "";
        DataHolder mdh = TradeHelper.getDataHolder("22226");
        mdh.setInt("1552", 1);
        TradePack mPack = new TradePack(mdh.getData());
        request22226 = new TradeNioRequest(new TradePack[]{mPack});
        request22226.setRequestListener(this);
        sendRequest(request22226);
        TradeHelper.isNeedRequest22226 = false;
    }

    /**
     * Queries the rights that belong to type; "6" is used for OTC and "20" for block trade. The
     * type is stored as extra data, because one response branch serves both callers and uses it to
     * pick the follow-up step.
     */
    public void send12376(String type) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh = TradeHelper.getDataHolder("12376");
        dh.setString("1026", type);
        TradePack tPack = new TradePack(dh.getData());
        request_12376 = new TradeNioRequest(new TradePack[]{tPack});
        request_12376.setExtraData(type);
        registRequestListener(request_12376);
        sendRequest(request_12376, true);
    }

    /**
     * Three states of OtcManager.str1863. Null means unknown: the rights query is sent, and its
     * reply stores the value ("0" when the field is absent) and calls this again. This second call
     * no longer loops, because the value is non-null. "1" opens the OTC menu, and any other value
     * offers account opening.
     */
    public void gotoOTC() {
        if (OtcManager.str1863 == null) {
            send12376("6");
        } else if (OtcManager.str1863.equals("1")) {
            ((BaseActivity) getActivity()).startActivity(OtcMenu.class);
        } else {
            promptTrade("提示", "您尚未进行OTC开户，是否立即开通OTC业务？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id_Mark", 12376);
                    bundle.putString("name_Mark", "OTC首次开户");
                    bundle.putString("id_type", "1");
                    startActivity(CashBaoQuirys.class, bundle);
                }
            }, null, null);
        }
    }

    /**
     * Requests the extra asset and liability figures. handleResponse passes them to both capital
     * views, using the account row chosen from the last capital reply.
     */
    private void sendZiCanfuZhangGroup() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12326");
        dataHolder.setString("1028", "0");
        TradePack tradePack = new TradePack(dataHolder.getData());
        request_12326 = new TradeNioRequest(new TradePack[]{tradePack});
        registRequestListener(request_12326);
        sendRequest(request_12326, true);
    }

    /**
     * One-time migration of the stored icon list, guarded by the "hasUpdateMargin" preference,
     * which is set before the check. The stored list is replaced with MarginMenuCommonNew and
     * saved only if it has 11 entries and its first 10 equal the new defaults. In every other case
     * the given list is returned as it is.
     */
    private String[] addfxcpWithoutEdit(String[] editedList) {
        boolean hasLocalUpdate = false;
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
        hasLocalUpdate = sharedPreferencesUtil.getBoolean("hasUpdateMargin", false);
        String[] newList = getResources().getStringArray(R.array.MarginMenuCommonNew);
        if (!hasLocalUpdate) {
            sharedPreferencesUtil.saveBoolean("hasUpdateMargin", true);
        }
        if (!hasLocalUpdate && (editedList == null || editedList.length == 11)) {
            boolean needUpdateLocal = false;
            for (int idx = 0; idx < 10; idx++) {
                if (!editedList[idx].equals(newList[idx])) {
                    needUpdateLocal = true;
                    break;
                }
            }
            if (!needUpdateLocal) {
                DelegateDataBase.MARGIN_ICON_FUNCTION_LIST = newList;
                DelegateDataBase.getInstance().save(65);
                return newList;
            } else {
                return editedList;
            }
        } else {
            return editedList;
        }
    }

    /**
     * Mirrors onHiddenChanged. Several paths check it so that dialogs are not shown while the
     * fragment is hidden.
     */
    private boolean mIsHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
    }

    /**
     * Runs only while logged in with entrust_mode 1. It first refreshes the account area and
     * capital request, except right after onCreateView or after a background timeout. It then
     * shows the one-shot security notice and continues or starts the login-message flow. Last it
     * handles quick jumps, resumes a pending appropriateness check, and for one flag variant
     * forwards a transfer request from the intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 1) {
            return;
        }
        if (!isHidden() && !mIsHidden && !firstInit && !Protector.getInstance(getActivity()).getIsBackgroundTimeout() && TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
            showHideAccountLayout();
            layLogin.setVisibility(View.GONE);
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                capitalView.setVisibility(View.VISIBLE);
                capitalViewLarge.setVisibility(View.GONE);
            } else {
                capitalView.setVisibility(View.GONE);
                capitalViewLarge.setVisibility(View.VISIBLE);
            }
            initHeaders();
            sendCaptial(false);
        }
        // TradeLogin.isLogin is a one-shot marker set by the login screen. It is cleared here, so
        // the security information is shown once per login.
        if (TradeLogin.isLogin && !isHidden() && !mIsHidden && (TradeHelper.entrust_mode == 1)) {
            TradeLogin.isLogin = false;
            securityDialog = TradeHelper.showSecurityInformation();
        }
        firstInit = false;
        if (TradeHelper.entrust_mode == 1) {
            // In the split flow, messages already fetched are processed right away. Otherwise they
            // are fetched when the shared flag asks for it: 22036 for
            // TradeFlagHelper.isBohai8635(), 22226 for the others.
            if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                if (hasRequest22036) {
                    doLoginMsgLogic();
                } else {
                    if (TradeHelper.isNeedRequest22226) {
                        if (TradeFlagHelper.isBohai8635()) {
                            sendRequest22036();
                        } else {
                            sendRequest22226();
                        }
                    }
                }
            } else {
                doLoginMsgLogic();
            }
        }
        // The intent extras are read again only while no quick jump has been done, so a consumed
        // jump is not repeated from the same intent.
        if (!TradeHelper.isDealQuickJump) {
            dealBundle();
        }
        isNeedDealQucikJump();
        // Resumes an appropriateness check that was paused (for example, by another screen) only
        // if this fragment is the listener that started it.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
        if (TradeFlagHelper.isXiangcai8627()) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getBoolean("isTransfer", false)) {
                // The extra is removed before navigating, so returning to this screen does not
                // open the transfer screen again.
                getActivity().getIntent().removeExtra("isTransfer");
                String functionID = getActivity().getResources().getString(R.string.trade_function_id_90401);
                TradeHelper.gotoTradeFunctionScreenById((BaseActivity) getActivity(), functionID);
            }
        }
    }

    /**
     * Returns true when a secure channel has to be opened, and starts opening it. On success 12002
     * is sent, and on failure the app logs out locally. Which test applies depends on the mode:
     * the connection state in isXiaoleiSMTrade mode, or a missing SM key otherwise.
     */
    private boolean isNeedSMTradeConnection() {
        if ((DzhConstCustom.isXiaoleiSMTrade() && !DelegateLoginManager.getInstance().isXiaoleiSmConnected()) || (!DzhConstCustom.isXiaoleiSMTrade() && SMHelper.getKey() == null)) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    realRequest12002();
                }

                @Override
                public void connectFailed() {
                    logOutTrade();
                }
            }, false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param mark  1：新股；2：可转债
     */
    private void setRemindMsg(int mark) {
        for (int i = 0; i < mAdapters.length; i++) {
            int[] canSee = mAdapters[i].getCanSee();
            for (int j = 0; j < mListNames[i].length; j++) {
                if (mark == 1 && mListNames[i][j].equals(getResources().getString(R.string.NewStockMenu_XGSG))) {

                    canSee[j] = View.VISIBLE;
                    break;
                } else if (mark == 2 && (mListNames[i][j].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG)) || mListNames[i][j].equals(getResources().getString(R.string.TradeMenu_ConvertibleBond)))) {

                    canSee[j] = View.VISIBLE;
                    break;
                }
            }
            mAdapters[i].setCanSee(canSee);
            mAdapters[i].notifyDataSetChanged();
        }
    }

    /**
     * One dispatcher for every reply, matching the request by identity against the stored fields.
     * Branches that return early skip the compliance-manager forwarding at the end.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        if (request == request_captial) {
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack1, getActivity())) {
                DataHolder tdh = DataHolder.getFrom(tPack1.getData());
                if (!tdh.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), tdh.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int count = tdh.getRowCount();
                if (count > 0) {
                    int choseAccount = 0;
                    for (int i = 0; i < count; i++) {
                        // Picks the first row whose field 1415 is "1" as the current account, and
                        // falls back to row 0. Example: tags [0, 1, 1] select row 1.
                        String tag = tdh.getString(i, "1415");
                        if (tag != null && tag.equals("1")) {
                            choseAccount = i;
                            break;
                        }
                    }
                    if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                        capitalView.setData(tdh, choseAccount);
                    } else {
                        capitalViewLarge.setData(tdh, choseAccount);
                    }
                    mdh = tdh;
                    mchooseAccount = choseAccount;
                }
                // The extra flag is true when the user asked for details, and then the popup
                // opens. With false the popup values are only refreshed. A background refresh also
                // starts the new-stock and bond queries, except for flag 8677, which sends them
                // from sendPublicRequest.
                boolean flag = (Boolean) request.getExtraData();
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    initPopwin(mdh, flag);
                } else {
                    initPopwinLarge(mdh, flag);
                }
                if (!flag) {
                    if (DzhConstCustom.getFlag() != 8677) {
                        sendNewStockRequest();
                        sendKZZRequest();
                    }
                }
            }
        } else if (request == request_12326) {
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack1, getActivity())) {
                DataHolder tdh = DataHolder.getFrom(tPack1.getData());
                if (!tdh.isOK())
                    return;
                // Passes the 12326 figures to both capital views, whichever one is visible, so a
                // type-face switch shows them without a new request.
                capitalView.setAdditionalData(tdh, mchooseAccount);
                capitalViewLarge.setAdditionalData(tdh, mchooseAccount);
            }
        } else if (request == newStockRequest) {
            HttpResponse httpResponse = (HttpResponse) response;
            String content = new String(httpResponse.getContent());
            try {
                JSONObject obj = new JSONObject(content);
                JSONArray data = obj.optJSONArray("data");
                int count = 0;
                int bjsCount = 0;
                // Each entry whose DSymbol contains "BJ" counts toward the Beijing-exchange total,
                // and every other entry counts as a regular new stock. Example: three entries, one
                // of them "BJ…", give newStockNum 2 and newBjsStockNum 1 when both exchange flags
                // are on. With a missing or empty array, the counters keep their earlier values.
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject value = data.getJSONObject(i);
                        String dsymbol = value.getString("DSymbol");
                        if (dsymbol.contains("BJ")) {
                            bjsCount++;
                        } else {
                            count++;
                        }
                        TradeHelper.newStockNum = count;
                        if (DzhConstCustom.isSupportThreeMarketStock20200107()
                                && DzhConstCustom.isSupportBJStockExchange()) {
                            TradeHelper.newBjsStockNum = bjsCount;
                        }
                        if (TradeHelper.newStockNum > 0) {
                            isHasNewStock = true;
                        }
                        if (DzhConstCustom.isSupportThreeMarketStock20200107()
                                && DzhConstCustom.isSupportBJStockExchange()) {
                            if (TradeHelper.newBjsStockNum > 0)
                                isHasThreeTradeNewStock = true;
                        }
                        if (isHasNewStock || isHasThreeTradeNewStock) {
                            updateListAdapter();
                            updateIconMenuAdapter();
                        }
                    }
                }
            } catch (JSONException e) {
            }

        } else if (request == kzzRequest) {
            HttpResponse httpResponse = (HttpResponse) response;
            String content = new String(httpResponse.getContent());
            try {
                JSONObject obj = new JSONObject(content);
                JSONObject datas = obj.optJSONObject("data");
                // The number of entries in data.ns1 becomes the shared bond count, and the menus
                // are redrawn to show the tag. An empty or missing array only clears the instance
                // flag and leaves conBondNum as it was.
                JSONArray res = datas != null ? datas.optJSONArray("ns1") : null;
                if (res != null && res.length() > 0) {
                    TradeHelper.conBondNum = res.length();
                    isHasNewCovBond = true;
                    updateListAdapter();
                    updateIconMenuAdapter();
                } else {
                    isHasNewCovBond = false;
                }
            } catch (JSONException e) {
            }
        } else if (request == request_12938) {
            // The 12938 reply also starts the registration check and the voting reminder for flag
            // 8677. These are the same steps that sendPublicRequest runs for the other flags.
            if (TradeHelper.isSubscriptionNewShares() && DzhConstCustom.getFlag() == 8677) {
                registrationSystem();
            }
            if ((DzhConstCustom.isSupportImportantReminder()) && (!DzhConstCustom.isSupportOnlineVoteHome())) {
                if ((TradeHelper.isOnlineVoteReminder()) && (DzhConstCustom.getFlag() == 8677)) {
                    OnlineVotingManager.getInstance().setContext(getActivity()).vote();
                }
            }
            if (DzhConstCustom.getFlag() != 8621) {
                // Flag 8635 checks allotments once per account: only when the logged-in account
                // differs from the last one checked. Other flags (except 8621) check whenever the
                // per-account allotment-reminder flag is 1.
                if (DzhConstCustom.getFlag() == 8635) {
                    if (!Functions.nonNull(TradeHelper.mLastMarginAccount).equals(TradeLoginUtil.LoginAccount)) {
                        TradeHelper.mLastMarginAccount = TradeLoginUtil.LoginAccount;
                        sendNewStockZqRequest(true);
                    }
                } else if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) == 1) {
                    sendNewStockZqRequest(true);
                }
            }
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack1, getActivity())) {
                DataHolder tdh = DataHolder.getFrom(tPack1.getData());
                if (!tdh.isOK())
                    return;
                int count = tdh.getRowCount();
                // Only flag 8621 reads the rows. With no rows it goes straight to the allotment
                // check. With rows and the new-stock reminder flag still 1, it lists them in a
                // dialog; otherwise it runs only the allotment check.
                if (DzhConstCustom.getFlag() == 8621) {
                    if (count == 0) {
                        if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) == 1) {
                            if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                sendXgxx();
                            } else {
                                sendNewStockZqRequest(false);
                            }
                        }
                        return;
                    } else {
                        if (TradeHelper.getXgRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0") ==
                                1) {
                            String[][] res = AWalkingDictionary.getHeadersAndFields("12939");
                            String[] tmpheaders = res[0];
                            String[] tmpfields = res[1];
                            String[] NH = {""};
                            List<String> cards = new ArrayList<String>();
                            for (int i = 0; i < count; i++) {
                                // At most the first three dictionary columns are listed per row.
                                // Example: 5 fields give 3 columns, and 2 fields give 2.
                                int check = tmpfields.length >= 3 ? 3 : tmpfields.length;
                                NH = new String[check];
                                String card = "";
                                for (int j = 0; j < check; j++) {
                                    NH[j] = tmpheaders[j];
                                    String value = tdh.getString(i, tmpfields[j]);
                                    if (value == null)
                                        value = "";

                                    // Coded fields are turned into display names, so the dialog
                                    // does not show raw codes.
                                    if (tmpfields[j].equals("1026")) {
                                        value = TradeHelper.getEntrustType(value);
                                    } else if (tmpfields[j].equals("1028")) {
                                        value = TradeHelper.getCurrencyName(value);
                                    } else if (tmpfields[j].equals("1214")) {
                                        value = TradeHelper.getCancelCode(value);
                                    } else if (tmpfields[j].equals("1193")) {
                                        value = TradeHelper.getTransferName(value);
                                    } else if (tmpfields[j].equals("1021")) {
                                        value = TradeHelper.getTradeTypeCode(value);
                                    }

                                    value = value + "    ";
                                    card = card + value;
                                }
                                cards.add(card);
                            }
                            StringBuffer buff = new StringBuffer();
                            for (int i = 0; i < NH.length; i++) {
                                buff.append(NH[i] + "  ");
                            }
                            buff.append("\n");
                            for (String card : cards) {
                                buff.append(card + "\n");
                            }
                            buff.append("\n温馨提示:申购新股需市值配售额度");
                            baseDialog = new BaseDialog();
                            baseDialog.setTitle("今日新股信息提醒");
                            baseDialog.setContent(buff.toString());
                            // Both buttons run the pending allotment check and then set the
                            // new-stock reminder flag to 0, so the dialog is not shown again. Only
                            // confirm also opens the new-stock screen.
                            baseDialog.setConfirm("申购新股", new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) ==
                                            1) {
                                        if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                            sendXgxx();
                                        } else {
                                            sendNewStockZqRequest(false);
                                        }
                                    }
                                    NewStockHelper.gotoNewStock(getActivity(), null);
                                    TradeHelper.setXgRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0", "0");
                                }
                            });
                            baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) ==
                                            1) {
                                        if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                            sendXgxx();
                                        } else {
                                            sendNewStockZqRequest(false);
                                        }
                                    }
                                    TradeHelper.setXgRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0", "0");
                                }
                            });
                            baseDialog.setCancelable(false);
                            baseDialog.show(getActivity());
                        } else {
                            if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) == 1) {
                                if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                    sendXgxx();
                                } else {
                                    sendNewStockZqRequest(false);
                                }
                            }
                        }
                    }
                }
            }
        } else if (request == request_12522) {
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack1, getActivity())) {
                DataHolder tdh = DataHolder.getFrom(tPack1.getData());
                if (!tdh.isOK()) {
                    return;
                }
                int count = tdh.getRowCount();
                if (count > 0) {
                    // Builds two texts from the same rows: a multi-line dialog body and a one-line
                    // banner text that ends with a details suffix. The amount comes from field
                    // 1219, or from 1047 when 1219 is empty.
                    StringBuilder stringBuilder = new StringBuilder("恭喜！您本次新股申购已中签,中签情况如下：\n");
                    String cardsName = "恭喜您中签啦！";
                    for (int i = 0; i < count; i++) {
                        String cardValue = Functions.nonNull(tdh.getString(i, "1036"));
                        String cardName = Functions.nonNull(tdh.getString(i, "1037"));
                        cardsName += cardName + " (" + cardValue + " )";
                        String money = Functions.nonNull(tdh.getString(i, "1219"));
                        if (TextUtils.isEmpty(money)) {
                            money = Functions.nonNull(tdh.getString(i, "1047"));
                        }
                        cardsName += money + "  ";
                        stringBuilder.append(cardName + " (" + cardValue + " )" + "中签" + money + "\n");
                    }
                    cardsName = cardsName + " 详情";
                    // Flag 8635 always shows the dialog and leaves the reminder flag alone. Other
                    // flags use the isPremise extra: true shows the dialog and sets the reminder
                    // flag to 0, and false puts the text in the banner.
                    if (DzhConstCustom.getFlag() == 8635) {
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setTitle("中签提醒");
                        baseDialog.setContent(stringBuilder.toString());
                        baseDialog.setConfirm(!TradeFlagHelper.isYinhe8638() ? "恩，我知道了" : "确定", null);
                        baseDialog.setCancelable(false);
                        baseDialog.show(getActivity());
                    } else {
                        if (TradeHelper.getZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount) ==
                                1) {
                            boolean isShowDialog = (boolean) request_12522.getExtraData();
                            if (isShowDialog) {
                                BaseDialog baseDialog = new BaseDialog();
                                baseDialog.setTitle("中签提醒");
                                baseDialog.setContent(stringBuilder.toString());
                                baseDialog.setConfirm(!TradeFlagHelper.isYinhe8638() ? "恩，我知道了" : "确定", null);
                                baseDialog.setCancelable(false);
                                baseDialog.show(getActivity());
                                TradeHelper.setZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0");
                            } else {
                                setXgsgPay(cardsName);
                            }
                        }
                    }
                }
            }
        } else if (request == request_xgxx) {
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            DataHolder tdh = DataHolder.getFrom(tPack1.getData());
            if (tdh.isOK()) {
                int count = tdh.getRowCount();
                if (count <= 0) {
                    return;
                }
                String cardsName = "恭喜！您本次新股申购已中签,中签情况如下：\n";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cardsName);
                int lastIndexOfMoney = 0;
                boolean isMoneyHaveEnough = false;
                // Only rows with a positive field 1060 are listed. cardsName and
                // spannableStringBuilder receive the same text, so an index found in one is valid
                // in the other.
                for (int i = 0; i < count; i++) {
                    String cardName = Functions.nonNull(tdh.getString(i, "1036"));
                    String code = Functions.nonNull(tdh.getString(i, "1037"));
                    String successNum = Util.getSafeInteger(Functions.nonNull(tdh.getString(i, "1060"))) + "";//中签数量
                    String money = Functions.nonNull(tdh.getString(i, "6134"));

                    if (Functions.parseFloat(successNum) > 0) {
                        String perItemInfoNoTag = code + "\t" + cardName + "\n";
                        String perItemInfoWithTag = perItemInfoNoTag + "中签" + successNum + "股,所需资金" + money + "元\n";

                        cardsName += perItemInfoWithTag;
                        spannableStringBuilder.append(perItemInfoWithTag);
                        //金额标红
                        int indexOfMoney = cardsName.indexOf("资金" + money, lastIndexOfMoney);
                        lastIndexOfMoney = indexOfMoney + 1;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), indexOfMoney + 2, indexOfMoney + 2 + money.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        isMoneyHaveEnough = true;
                    }
                }
                spannableStringBuilder.append("请于今日16点前确保您的可用资金。" + "\n");
                // The dialog, and the reset of the reminder flag, happen only if at least one row
                // had a positive count.
                if (isMoneyHaveEnough) {
                    showZqDialog(spannableStringBuilder);
                    TradeHelper.setZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0");
                }
            }
        } else if (request == request_12282) {
            TradePack tPack1 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack1, getActivity())) {
                DataHolder dh = DataHolder.getFrom(tPack1.getData());
                if (!dh.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The risk profile from row 0 is copied into static fields for
                // AppropriatenessMenu. A missing type or level aborts with a single message.
                AppropriatenessMenu.sRiskScore = dh.getString(0, "1393");
                AppropriatenessMenu.sRiskType = dh.getString(0, "1336");
                AppropriatenessMenu.sRiskLevel = dh.getString(0, "1322");
                AppropriatenessMenu.sRiskThatDate = dh.getString(0, "1351");
                AppropriatenessMenu.sRiskMaturity = dh.getString(0, "1337");
                if (TextUtils.isEmpty(AppropriatenessMenu.sRiskType) || TextUtils.isEmpty(AppropriatenessMenu.sRiskLevel)) {
                    promptTrade("未查询到您的风险等级");
                    return;
                }
                final StringBuilder builder = new StringBuilder();
                builder.append("当前用户风险等级：" + AppropriatenessMenu.sRiskLevel + "," + AppropriatenessMenu.sRiskType + "。");
                if (AppropriatenessMenu.sRiskMaturity != null) {
                    builder.append("\n风险测评到期日为：" + AppropriatenessMenu.sRiskMaturity + ",");
                }
                //到期日早于当前日期即为过期
                if (AppropriatenessMenu.sRiskMaturity != null && ((Functions.parseInt(AppropriatenessMenu.sRiskMaturity) < Functions.parseInt(TradeHelper.getEndDate())))) {

                    builder.append("您的风险测评已过期，请再次参加测评。");
                } else if (AppropriatenessMenu.sRiskMaturity != null) {
                    builder.append("请于此日期前再次参加测评。");
                }
                promptTrade(builder.toString());

            }
        } else if (request == request22036 || request == request22226) {
            TradePack mPack2 = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(mPack2, getActivity())) {
                DataHolder mdh = DataHolder.getFrom(mPack2.getData());
                // Whatever the outcome (error, no rows or data), the gate is opened and the
                // message flow continues, so a bad reply cannot block the menu.
                if (!mdh.isOK()) {
                    hasRequest22036 = true;
                    doLoginMsgLogic();
                } else {
                    int count = mdh.getRowCount();
                    if (count <= 0) {
                        hasRequest22036 = true;
                        doLoginMsgLogic();
                        return;
                    }

                    if (request == request22226) {
                        DelegateLoginManager.getInstance().handle22226(mdh);
                    } else {
                        // Each 22036 row becomes a pair [text from 1292, type from 1799], plus a
                        // display time from 6249 that defaults to "0". doLoginMsgLogic reads these
                        // by index.
                        TradeLoginInfoScreen.sContent = new String[count][2];
                        LoginMsgDialogUtil.times = new String[count];
                        for (int i = 0; i < count; i++) {
                            TradeLoginInfoScreen.sContent[i][0] = mdh.getString(i, "1292", "");
                            TradeLoginInfoScreen.sContent[i][1] = mdh.getString(i, "1799", "");
                            LoginMsgDialogUtil.times[i] = mdh.getString(i, "6249", "0");
                        }
                    }

                    hasRequest22036 = true;
                    doLoginMsgLogic();
                }
            }
        }
        //风险提示请求
        else if (request == request13144) {
            TradePack tPack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tPack.getData());
                if (dataHolder.isOK()) {
                    // marking is set on any successful reply, so registrationSystem does not query
                    // again. The dialog appears only when field 1026 is not "1", and is not
                    // stacked on a visible one.
                    TradeHelper.marking = true;
                    String passwordNull = dataHolder.getString(0, "1026");
                    if (!"1".equals(passwordNull)) {
                        if (markBaseDialog == null || !markBaseDialog.isVisible()) {
                            markBaseDialog = new BaseDialog();
                            markBaseDialog.setTitle("提示信息");
                            markBaseDialog.setContent(dataHolder.getString(0, "1208"));
                            markBaseDialog.setCancelable(false);
                            String rightBtnText = "确认";
                            // For flag 8671 the confirm button works only after the content is
                            // scrolled to the bottom, and it dismisses the dialog itself. For the
                            // other flags each press sends 13146.
                            if (DzhConstCustom.getFlag() == 8671) {
                                rightBtnText = "我已知晓";
                                markBaseDialog.setBottomListener(true);
                                markBaseDialog.setTitle("风险提示");
                            }
                            markBaseDialog.setConfirm(rightBtnText, new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    if (markBaseDialog.getSvContent().isBottom() || DzhConstCustom.getFlag() != 8671) {
                                        sendRequest13146();
                                        if (DzhConstCustom.getFlag() == 8671) {
                                            markBaseDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            markBaseDialog.show(getActivity());
                        }
                    }
                }
            }
        } else if (request != request13146 && request == request12002) {
            TradePack tPack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack, getContext())) {
                DataHolder dh = DataHolder.getFrom(tPack.getData());
                if (dh.isOK() && dh.getRowCount() > 0) {
                    String message = "handleResponse: " + Functions.nonNull(dh.getString(0, "1208"));
                }
            }
            // Logout happens after any 12002 reply, whether or not the server reported success.
            logOutTrade();
        } else if (request == request_12992) {
            TradePack tPack = ((TradeNioResponse) response).getTradePack();
            DataHolder dh = DataHolder.getFrom(tPack.getData());
            if (dh.isOK()) {
                String tag = dh.getString(0, "1208");
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                // A non-empty message in field 1208 closes the query for this session (until
                // clearData). One flag variant shows it in its own dialog; the others use the
                // full-screen popup.
                mShowAgreementDialog = false;
                if (TradeFlagHelper.isXiangcai8627()) {
                    new ReminderDebtApproachingMaturityDialog.Builder()
                            .setWeakReference(getActivity())
                            .setContent(tag)
                            .build().show();
                } else {
                    showExpireRemind(tag);
                }
            }
        } else if (request == request_12376) {
            TradePack tPack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tPack, getActivity())) {
                DataHolder dh = DataHolder.getFrom(tPack.getData());
                if (!dh.isOK()) {
                    showShortToast(dh.getMessage());
                    return;
                }
                // The type stored as extra data when the request was sent picks the follow-up
                // step.
                String type = request_12376.getExtraData().toString();
                if ("6".equals(type)) {
                    OtcManager.str1863 = dh.getString(0, "1863");
                    if (OtcManager.str1863 == null) {
                        OtcManager.str1863 = "0";
                    }
                    gotoOTC();
                } else if ("20".equals(type)) {
                    // The rights string is a "|"-separated list of comma fields. A third field of
                    // "1" grants block trade. Example: "a,b,1|c,d,0" sets "1". An empty field 1326
                    // gives one empty entry, so the result is "0". gotoBlockTrade then finds a
                    // non-empty value and does not query again.
                    String[] rights = Functions.nonNull(dh.getString(0, "1326")).split("\\|");
                    if (rights.length == 0) {
                        checkOpenBlockTrade = "0";
                    }
                    for (int i = 0; i < rights.length; i++) {
                        if (!TextUtils.isEmpty(rights[i]) && rights[i].split(",").length > 2 && "1".equals(rights[i].split(",")[2])) {
                            checkOpenBlockTrade = "1";
                            break;
                        }
                        checkOpenBlockTrade = "0";
                    }
                    gotoBlockTrade();
                }
            }
        }

        if (mComplianceManager != null) {
            mComplianceManager.httpCompleted(request, response);
        }
    }

    /**
     * Moves the shared message index forward, shows that message, and retries any quick jump that
     * was waiting for the dialogs to finish.
     */
    private void showNextLoginMsg() {
        LoginMsgDialogUtil.loginMsgIndex++;
        loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
        isNeedDealQucikJump();
    }

    /**
     * Four cases. With nothing to show, a dialog already open, or the fragment hidden, it runs the
     * follow-up requests, unless a dialog is open. At index -1 it starts the sequence at 0. While
     * the index is below the count, it handles the current message. After the last message it runs
     * the follow-up requests.
     */
    private void doLoginMsgLogic() {
        if (!TradeLoginInfoScreen.isHasContent() && TextUtils.isEmpty(TradeLoginInfoScreen.bulletinMsg)
                || loginMsgDialogUtil.isDialogShow() || (mIsHidden)) {
            if (!loginMsgDialogUtil.isDialogShow()) {
                sendPublicRequest();
            }
        } else if (TradeHelper.hasLogined() && LoginMsgDialogUtil.loginMsgIndex == -1) {
            LoginMsgDialogUtil.loginMsgCount = TradeLoginInfoScreen.sContent.length;
            LoginMsgDialogUtil.loginMsgIndex = 0;
            loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
        } else if (LoginMsgDialogUtil.loginMsgIndex < LoginMsgDialogUtil.loginMsgCount) {
            String type = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][1];
            // Message text is split on the 0x2 control character. The -1 limit keeps trailing
            // empty fields, so positions stay fixed. Example: "x", 0x2, "y", 0x2, "1" gives ["x",
            // "y", "1"].
            String split = new Character((char) 0x2).toString();
            String[] senArr = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][0].split("\\" + split, -1);
            // A type "2" message under TradeLoginInfoScreen.isForce is shown again without
            // advancing, so the sequence cannot move past it.
            if (type.equals("2") && TradeLoginInfoScreen.isForce) {
                loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
                return;
            }
            // A type "8" message whose third field is "1" forces a logout and sends the user back
            // to the trade entry screen.
            if (type.equals("8")) {
                if (senArr.length > 2 && senArr[2].trim().equals("1")) {
                    TradeHelper.logoutCurrentAccount();
                    DelegateLoginManager.getInstance().clearLoginData();
                    TradeHelper.gotoTrade(getActivity());
                    return;
                }
            }
            // Coming back from the bulletin dialog shows the current message again instead of
            // skipping it. The flag is cleared first, so this happens once.
            if (LoginMsgDialogUtil.isFromBulletinDialog) {
                LoginMsgDialogUtil.isFromBulletinDialog = false;
                loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
            } else {
                LoginMsgDialogUtil.loginMsgIndex++;
                loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
            }

        } else {
            sendPublicRequest();
        }
    }

    /**
     * 登录消息处理完后，发送其他业务请求
     */
    private void sendPublicRequest() {
        if (TradeHelper.isSubscriptionNewShares() && DzhConstCustom.getFlag() != 8677) {
            registrationSystem();
        }
        if ((DzhConstCustom.isSupportImportantReminder()) && (!DzhConstCustom.isSupportOnlineVoteHome())) {
            if ((TradeHelper.isOnlineVoteReminder()) && (DzhConstCustom.getFlag() != 8677)) {
                OnlineVotingManager.getInstance().setContext(getActivity()).vote();
            }
        }

        if ((!mIsHidden) && (mShowAgreementDialog)) {
            send12992();
        }

        if (DzhConstCustom.isSupport22228Dialog()) {
            PromptManager.getInstance().setContext(getActivity()).send22228();
        }


        if ((TradeHelper.hasLogined()) && (TradeHelper.entrust_mode == 1) && (DzhConstCustom.getFlag() == 8677)) {
            sendNewStockRequest();
            sendKZZRequest();
        }
    }

    /**
     * Shows the new-stock message view with the given text.
     */
    public void setXgsgMsg(String msg) {
        xgsgMsg.setVisibility(View.VISIBLE);
        xgsgMsg.setText(msg);
    }

    /**
     * Shows the allotment banner. Tapping it opens the allotment query, and its close icon hides
     * it and clears the reminder flag.
     */
    public void setXgsgPay(String pay) {
        mLlRemind.setVisibility(View.VISIBLE);
        xgsgPay.setText(pay);
    }

    /**
     * Allotment dialog with red amounts. Confirm opens bank transfer; cancel only closes it. The
     * cancel colour is set only while the fragment is attached, because it reads resources.
     */
    private void showZqDialog(SpannableStringBuilder msg) {
        baseDialog = new BaseDialog();
        baseDialog.setTitle("中签提醒");
        baseDialog.setContent(msg);
        baseDialog.setConfirm("马上去转账", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ((MarginMenuMainFragmentNew) MarginMenuMainFragmentNew.this).startActivity(TransferMenuNew.class);
            }
        });
        baseDialog.setCancel("嗯,我知道了", null);
        baseDialog.setCancelable(false);
        if (isAdded()) baseDialog.setCancelTextColor(getResources().getColor(R.color.gray));
        baseDialog.show(getActivity());
    }

    /**
     * For a detail request that times out, the popup still opens from the cached mdh, or reports
     * an error when there is none. A login-message timeout opens the gate, and a 12002 timeout
     * still logs out.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);

        if (request == request_captial) {
            boolean flag = (Boolean) request.getExtraData();

            if (flag) {
                boolean isNormalType = TypeFaceManager.INSTANCE.isNormalTypeFace();
                if (isNormalType) {
                    if (mPopupWindow == null) {
                        initPopwin(mdh, true);
                    } else {
                        mPopupWindow.showPopupWindow(mRootView);
                    }
                } else {
                    if (mPopupWindowLarge == null) {
                        initPopwinLarge(mdh, true);
                    } else {
                        mPopupWindowLarge.showPopupWindow(mRootView);
                    }
                }
            }
        } else if (request == request22036 || request == request22226) {
            hasRequest22036 = true;
            doLoginMsgLogic();
        } else if (request == request12002) {
            logOutTrade();
        }
    }

    /**
     * Network errors are handled exactly like timeouts, so neither can leave the gate closed or
     * the exit unfinished.
     */
    @Override
    public void netException(IRequest request, Exception error) {
        super.netException(request, error);

        if (request == request_captial) {
            boolean flag = (Boolean) request.getExtraData();

            if (flag) {
                boolean isNormalType = TypeFaceManager.INSTANCE.isNormalTypeFace();
                if (isNormalType) {
                    if (mPopupWindow == null) {
                        initPopwin(mdh, true);
                    } else {
                        mPopupWindow.showPopupWindow(mRootView);
                    }
                } else {
                    if (mPopupWindowLarge == null) {
                        initPopwinLarge(mdh, true);
                    } else {
                        mPopupWindowLarge.showPopupWindow(mRootView);
                    }
                }
            }
        } else if (request == request22036 || request == request22226) {
            hasRequest22036 = true;
            doLoginMsgLogic();
        } else if (request == request12002) {
            logOutTrade();
        }
    }

    /**
     * Branches on resultCode, not requestCode. 2 continues the IPO signing flow, 17 refreshes the
     * icon grid, and 18 rebuilds the category list, matching the codes the editor screens return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            loginMsgDialogUtil.gotoIpoSign();
        } else if (resultCode == 17) {
            updateIconMenuAdapter();
        } else if (resultCode == 18) {
            updateListMenuAdapter();
        }
    }

    /**
     * A normal popup that is showing is rebuilt, so its layout fits the new configuration; one
     * that is not showing is only dropped. The large popup is not touched here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                initPopwin(mdh, true);
            } else {
                mPopupWindow = null;
            }
        }
    }

    /**
     * Builds the table once (label weight 1, value weight 2) and refills the values on every call
     * from the chosen row. With no data, only a user-requested open (flag true) shows an error.
     * Background calls just keep the popup current.
     */
    private void initPopwin(DataHolder dh, boolean flag) {
        if (dh == null || dh.getRowCount() == 0) {
            if (flag) {
                promptTrade("数据异常，请稍候再试...");
            }
            return;
        }

        if (mPopupWindow == null) {
            // len is fixed when the table is built. If fields changes later, the refill loop still
            // uses the old row count.
            len = fields.length;
            LinearLayout menuView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
            TableLayout tl = (TableLayout) menuView.findViewById(R.id.auto_table);
            TableRow[] tr = new TableRow[len];
            CustomTextView[] tv = new CustomTextView[len];
            value_tv = new CustomTextView[len];
            for (int i = 0; i < len; i++) {
                tr[i] = new TableRow(getActivity());
                tr[i].setGravity(Gravity.CENTER);

                tv[i] = new CustomTextView(getActivity());
                tv[i].setWidth(0);
                tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                tv[i].setTextColor(getResources().getColor(R.color.black));
                tv[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv[i].setMaxSize(16);
                tv[i].setPadding(10, 5, 10, 5);
                tr[i].addView(tv[i]);
                tv[i].setText(headers[i]);

                value_tv[i] = new CustomTextView(getActivity());
                value_tv[i].setWidth(0);
                value_tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                value_tv[i].setTextColor(getResources().getColor(R.color.black));
                value_tv[i].setGravity(Gravity.LEFT);
                value_tv[i].setMaxSize(16);
                value_tv[i].setPadding(70, 5, 10, 5);
                tr[i].addView(value_tv[i]);
                value_tv[i].setText("--");

                tl.addView(tr[i]);
            }

            mPopupWindow = new SelfPopwindow(getActivity());
            mPopupWindow.setCapitalRootView(menuView);
            mPopupWindow.setTitle("资金详情");
        }

        for (int i = 0; i < len; i++) {
            String value = Functions.nonNull(dh.getString(mchooseAccount, fields[i]));
            if (fields[i].equals("1028")) {
                value = TradeHelper.getCurrencyName(value);
            }
            // These three fields are coloured by sign. Currency field 1028 is converted to a name
            // first, and an empty value is shown as "--".
            if (fields[i].equals("1064") || fields[i].equals("2223") || fields[i].equals("6099")) {
                setTextColor(value, value_tv[i]);
            }
            if (value.equals("")) {
                value = "--";
            }
            value_tv[i].setText(value);
            // handleFund may overwrite the value just set with a figure taken from a JSON field of
            // the same row.
            handleFund(value_tv[i], fields[i], dh);
        }
        if (flag) {
            mPopupWindow.showPopupWindow(mRootView);
        }
    }

    /**
     * Same as initPopwin, but for the large type face. It differs only in value padding (50
     * instead of 70) and a 16sp title. It fills value_tv_large and mPopupWindowLarge.
     */
    private void initPopwinLarge(DataHolder dh, boolean flag) {
        if (dh == null || dh.getRowCount() == 0) {
            if (flag) {
                promptTrade("数据异常，请稍候再试...");
            }
            return;
        }

        if (mPopupWindowLarge == null) {
            len = fields.length;
            LinearLayout menuView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
            TableLayout tl = (TableLayout) menuView.findViewById(R.id.auto_table);
            TableRow[] tr = new TableRow[len];
            CustomTextView[] tv = new CustomTextView[len];
            value_tv_large = new CustomTextView[len];
            for (int i = 0; i < len; i++) {
                tr[i] = new TableRow(getActivity());
                tr[i].setGravity(Gravity.CENTER);

                tv[i] = new CustomTextView(getActivity());
                tv[i].setWidth(0);
                tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                tv[i].setTextColor(getResources().getColor(R.color.black));
                tv[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv[i].setMaxSize(16);
                tv[i].setPadding(10, 5, 10, 5);
                tr[i].addView(tv[i]);
                tv[i].setText(headers[i]);

                value_tv_large[i] = new CustomTextView(getActivity());
                value_tv_large[i].setWidth(0);
                value_tv_large[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                value_tv_large[i].setTextColor(getResources().getColor(R.color.black));
                value_tv_large[i].setGravity(Gravity.LEFT);
                value_tv_large[i].setMaxSize(16);
                value_tv_large[i].setPadding(50, 5, 10, 5);
                tr[i].addView(value_tv_large[i]);
                value_tv_large[i].setText("--");

                tl.addView(tr[i]);
            }

            mPopupWindowLarge = new SelfPopwindow(getActivity());
            mPopupWindowLarge.setCapitalRootView(menuView);
            mPopupWindowLarge.setTitle("资金详情");
            mPopupWindowLarge.setTitleSize(16f);
        }

        for (int i = 0; i < len; i++) {
            String value = Functions.nonNull(dh.getString(mchooseAccount, fields[i]));
            if (fields[i].equals("1028")) {
                value = TradeHelper.getCurrencyName(value);
            }
            if (fields[i].equals("1064") || fields[i].equals("2223") || fields[i].equals("6099")) {
                setTextColor(value, value_tv_large[i]);
            }
            if (value.equals("")) {
                value = "--";
            }
            value_tv_large[i].setText(value);
            handleFund(value_tv_large[i], fields[i], dh);
        }
        if (flag) {
            mPopupWindowLarge.showPopupWindow(mRootView);
        }
    }

    /**
     * Only for TradeFlagHelper.isYinhe8638(). When the chosen row has field 1273, it is converted
     * and parsed as JSON. The five known field ids map to JSON keys, and the number is cut to 3
     * decimals with RoundingMode.DOWN (toward zero). Example: "1234.56789" becomes "1234.567" and
     * "-1.2345" becomes "-1.234". Any exception, including a missing key, leaves the text as it
     * was.
     */
    private void handleFund(TextView textView, String filed, DataHolder dh) {
        try {
            boolean flag = false;
            if (TradeFlagHelper.isYinhe8638()) {
                if (dh.getBody()[mchooseAccount].containsKey("1273")) {
                    String array = TradeHelper.changeWithFields("1273", dh.getString(mchooseAccount, "1273"));
                    JsonParser parser = new JsonParser();
                    JsonObject asJsonObject = parser.parse(array).getAsJsonObject();
                    String result = "";
                    {
                        if (TextUtils.equals("1087", filed)) {
                            result = asJsonObject.get("AcctTotalAsset").getAsString();
                            flag = true;
                        } else if (TextUtils.equals("1065", filed)) {
                            result = asJsonObject.get("AcctMktVal").getAsString();
                            flag = true;
                        } else if (TextUtils.equals("1064", filed)) {
                            result = asJsonObject.get("AcctRefPl").getAsString();
                            flag = true;
                        } else if (TextUtils.equals("1078", filed)) {
                            result = asJsonObject.get("AcctUsableCptl").getAsString();
                            flag = true;
                        } else if (TextUtils.equals("1079", filed)) {
                            result = asJsonObject.get("AcctBal").getAsString();
                            flag = true;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            textView.setText(new BigDecimal(result).setScale(3, RoundingMode.DOWN).toString());
                        } else if (flag) {
                            textView.setText("--");
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Clicks from the normal-size capital view. The transfer icon opens bank transfer, and the
     * detail link sends a capital request with flag true, so the reply opens the popup.
     */
    @Override
    public void capitalViewClick(final int vId) {
        if (vId == R.id.imgYzzz) {
            ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
        } else if (vId == R.id.tvDetail) {
            sendCaptial(true);
        }
    }


    /**
     * Shared click handler for the new-stock message, the allotment banner and its close icon. It
     * requires login and an open gate.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (!hasRequest22036) {
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                int id = v.getId();
                if (id == R.id.btn_yzzz2 || id == R.id.btn_yzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.xgsgMsg) {
                    DelegateController.getInstance().setNewStockCode(firstXgcode);
                    bundle.putString("name_Mark", getResources().getString(R.string.MarginMenuMain_XG));
                    bundle.putInt("mark_type", 4660);
                    ((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
                } else if (id == R.id.xgsgPay) {
                    bundle.putInt("id_Mark", 12522);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", getResources().getString(R.string.NewStockMenu_ZQCX));
                    startActivity(NewStockFragmentActivity.class, bundle);
                } else if (id == R.id.close) {
                    // Closing the banner also sets the allotment reminder flag to 0, so later
                    // queries put the text in the banner again only if the flag returns to 1.
                    mLlRemind.setVisibility(View.GONE);
                    TradeHelper.setZqRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0");
                }
            } else {
                TradeHelper.gotoTradeLogin(1);
            }
        }
    }


    /**
     * Adapter for one fixed-layout list group. It holds the display names and a parallel
     * visibility array that setRemindMsg updates.
     */
    public class MyAdapter extends BaseAdapter {
        private int[] canSee;
        private String[] listname;

        public int[] getCanSee() {
            return canSee;
        }

        @Override
        public int getCount() {
            return listname.length;
        }

        @Override
        public Object getItem(int position) {
            return listname[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String[] getListName() {
            return listname;
        }

        /**
         * Reuses row views through the ViewHolder tag. Large and elder type faces show only the
         * big title. The normal face shows title plus explanation, and the explanation is hidden
         * when empty. The new-stock, bond and three-board entries may get a "today" tag built from
         * the shared counters and instance flags.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.margin_main_listitem_layout_test, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv);
                holder.tvNewTag = (TextView) convertView.findViewById(R.id.tv1);
                holder.tvExplain = (TextView) convertView.findViewById(R.id.tvExplain);
                holder.tvLarge = (TextView) convertView.findViewById(R.id.tv_large);
                holder.rlPart1 = (RelativeLayout) convertView.findViewById(R.id.rl_part1);
                holder.rvPart2 = (RecyclerView) convertView.findViewById(R.id.rv_part2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            boolean isLargeType = TypeFaceManager.INSTANCE.isLargeTypeFace();
            boolean isElderGroupType = TypeFaceManager.INSTANCE.isElderTypeFace();
            if (isLargeType || isElderGroupType) {
                holder.tvName.setVisibility(View.GONE);
                holder.tvExplain.setVisibility(View.GONE);
                holder.tvLarge.setVisibility(View.VISIBLE);
                holder.tvLarge.setText(listname[position]);
            } else {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvExplain.setVisibility(View.VISIBLE);
                holder.tvLarge.setVisibility(View.GONE);
                holder.tvName.setText(listname[position]);
                String explain = TradeHelper.getMarginExplain(getActivity(), listname[position]);
                if (TextUtils.isEmpty(explain)) {
                    holder.tvExplain.setVisibility(View.GONE);
                } else {
                    holder.tvExplain.setVisibility(View.VISIBLE);
                    holder.tvExplain.setText(explain);
                }
            }

            if (listname[position].equals(getResources().getString(R.string.NewStockMenu_XGSG)) || listname[position].equals(getResources().getString(R.string.MarginMenuMain_XGSG))) {
                // In merged mode the tag is built from the shared counters. A Beijing-exchange
                // count counts only if that exchange sits in the new-stock submenu, and the same
                // applies to bonds. Example: newStockNum 2 and conBondNum 1, with bonds in the
                // submenu, give the prefix followed by the stock word and then the bond word.
                if (DzhConstCustom.isSupportSHSZBJKZZMERGE() > 0) {
                    int type1 = 1;
                    if (TradeHelper.newStockNum > 0 || (TradeHelper.conBondNum > 0 && (TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), type1))) || (TradeHelper.newBjsStockNum > 0 && (TradeHelper.isNewStockSecondMenuHasBJStockExchange(getActivity(), type1)))) {
                        holder.tvNewTag.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer("今日有");
                        if (TradeHelper.newStockNum > 0 || (TradeHelper.newBjsStockNum > 0 && TradeHelper.isNewStockSecondMenuHasBJStockExchange(getActivity(), type1))) {
                            sb.append("新股");
                        }
                        if (TradeHelper.conBondNum > 0) {
                            if (TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), type1)) {
                                sb.append("新债");
                            }
                        }
                        holder.tvNewTag.setText(sb.toString());
                    } else {
                        holder.tvNewTag.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the instance flags decide. Stock and bond together need bonds in
                    // the submenu; stocks alone always get the tag; bonds alone need the submenu
                    // check.
                    if (isHasNewStock && isHasNewCovBond && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0)) {
                        holder.tvNewTag.setVisibility(View.VISIBLE);
                        holder.tvNewTag.setText("今日有新股新债");
                    } else if (isHasNewStock) {
                        holder.tvNewTag.setVisibility(View.VISIBLE);
                        holder.tvNewTag.setText("今日有新股");
                    } else if (isHasNewCovBond && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0)) {
                        holder.tvNewTag.setVisibility(View.VISIBLE);
                        holder.tvNewTag.setText("今日有新债");
                    } else {
                        holder.tvNewTag.setVisibility(View.GONE);
                    }
                }
            } else if (listname[position].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG)) || listname[position].equals(getResources().getString(R.string.TradeMenu_ConvertibleBond))) {
                if (isHasNewCovBond) {
                    holder.tvNewTag.setVisibility(View.VISIBLE);
                    holder.tvNewTag.setText("今日有可转债");
                } else {
                    holder.tvNewTag.setVisibility(View.GONE);
                }
            } else if (listname[position].equals(getResources().getString(R.string.TradeMenu_ThreeTrade))
                    && DzhConstCustom.isSupportThreeMarketStock20200107()) {
                if (isHasThreeTradeNewStock) {
                    holder.tvNewTag.setVisibility(View.VISIBLE);
                    holder.tvNewTag.setText("今日有新股");
                } else {
                    holder.tvNewTag.setVisibility(View.GONE);
                }
            } else {
                holder.tvNewTag.setVisibility(View.GONE);
            }

            return convertView;
        }

        public void setCanSee(int[] canSee) {
            this.canSee = canSee;
        }

        public void setListName(String[] listname) {
            this.listname = listname;
        }

    }

    /**
     * Cached child views of one list row, stored as the row's tag.
     */
    public class ViewHolder {
        public TextView tvName, tvNewTag, tvExplain, tvLarge;
        public RelativeLayout rlPart1;
        public RecyclerView rvPart2;
    }

    /**
     * Resolves the tapped entry from the title text of the row view: tv for the normal face,
     * tv_large otherwise. The name routes the tap in gotoFunctionByList.
     */
    public class MyOnItemClickedListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (!hasRequest22036) {
                        return;
                    }
                }
                boolean isNormalType = TypeFaceManager.INSTANCE.isNormalTypeFace();
                TextView title;
                if (isNormalType) {
                    title = (TextView) view.findViewById(R.id.tv);
                } else {
                    title = (TextView) view.findViewById(R.id.tv_large);
                }
                String str = title.getText().toString();
                gotoFunctionByList(str);
            } else {
                TradeHelper.gotoTradeLogin(1);
            }
        }
    }

    /**
     * Routes a fixed-layout entry by display name. A few names have their own handling: account
     * change, compliance, risk query, two appropriateness-gated flows for flag 8660, block trade,
     * palm hall, resale and condition sheet. Every other name goes to
     * TradeHelper.gotoMarginFunctionScreenByName.
     */
    private void gotoFunctionByList(String str) {
        if (str.equals(getResources().getString(R.string.Trade_Common))) {
            ((DelegateMainFragment) getParentFragment()).changeAccount(0);
        } else if (str.equals(getResources().getString(R.string.TradeMenu_NewRobot))) {
            // The compliance manager is created once. It reports through setSignInfo and gets
            // network replies forwarded from handleResponse.
            if (mComplianceManager == null) {
                mComplianceManager = new NewRobotComplianceManager(this, this);
            }
            mComplianceManager.queryCompliance();
        } else if (str.equals(getResources().getString(R.string.TradeAppropriatenessMenu_FXXXCX))
                && !DzhConstCustom.isSupportNewAppropriateness()) {
            sendQueryRisk();//风险信息查询
        } else if (str.equals(getResources().getString(R.string.MarginMenuMain_SXBG))
                && DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8660) {
            ApproriatenessManager.getInstance().clearData();
            // The list-name argument "24" is what approriatenessSuccess uses to pick the
            // credit-change screen. "9" in the next branch picks contract extension.
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, null, null, null, "24", "16", "0");
        } else if (str.equals(getResources().getString(R.string.MarginMenuMain_HYZQ))
                && DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8660) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, null, null, null, "9", "7", "0");
        } else if (str.equals(getString(R.string.TradeMenu_BlockTrade))) {
            startActivity(BlockTradeActivity.class);
        } else if (str.equals(getString(R.string.MarginMenuMain_WEIXIN_PALM_HALL))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WechatPalmHallActivity.class);
            startActivity(intent);

        } else if (str.equals(getString(R.string.ConvertibleBondMenu_ZG)) || str.equals(getString(R.string.Resale_Convertible_Shares))) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            startActivity(ReSaleActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginMenuMain_Condition_Sheet))) {
            LinkageJumpUtil.openUrl(getActivity(), DelegateLoginManager.str6227, "", false);
        } else {
            TradeHelper.gotoMarginFunctionScreenByName((BaseActivity) getActivity(), str);
        }
    }

    /**
     * Routes a category-list tap by function id. The list-editor id starts the editor for a
     * result, and result code 18 rebuilds the list.
     */
    private void gotoFunctionByListId(String str) {
        if (str.equals(getResources().getString(R.string.trade_function_id_12))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TradeMainListFunctionEditScreen.class);
            startActivityForResult(intent, 18);
        }
        else {
            TradeHelper.gotoTradeFunctionScreenById((BaseActivity) getActivity(), str);
        }
    }

    /**
     * Same three states as checkOpenBlockTrade. Unknown sends the rights query, whose reply stores
     * "1" or "0" and calls this again. Granted opens block trade; otherwise the permission screen
     * opens.
     */
    private void gotoBlockTrade() {//大宗交易跳转
        if (TextUtils.isEmpty(checkOpenBlockTrade)) {
            send12376("20");
        } else if ("1".equals(checkOpenBlockTrade)) {
            startActivity(BlockTradeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", getString(R.string.BlockTradePermission));
            bundle.putInt("type", 4101);
            bundle.putInt("mark_type", 2);
            startActivity(CDRFragmentActivity.class, bundle);
        }
    }

    /**
     * Editable mode only. It rereads the stored icon list (the editor may have changed it) and
     * refreshes the new-stock mark.
     */
    private void updateIconMenuAdapter() {
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            tradeMenuAdapter.setTradeMenuCommonId(getMarginIconMenu());
            tradeMenuAdapter.setHasNewStock(isHasNewStock || isHasNewCovBond);
            tradeMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fixed mode only. It redraws every group, so getView recomputes the "today" tags from the
     * updated flags.
     */
    private void updateListAdapter() {
        if (!DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            for (int i = 0; i < mAdapters.length; i++) {
                mAdapters[i].notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the categories from the stored list after the list editor returns.
     */
    private void updateListMenuAdapter() {
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            dealSpecialforEditableList();
            mSingleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In the fixed layout, keeps the certificate-manager entry in the last group in line with the
     * SM mode. In either SM mode it is appended if missing, unless the group has a "more" entry or
     * XlSmHelper reports a no-sense login. Outside those modes it is removed. Example: [A, B]
     * becomes [A, B, cert] in SM mode.
     */
    private void updateDynamicMenu() {
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            if (mSingleAdapter != null) {
                mSingleAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (mAdapters == null || mAdapters.length <= 0) {
            return;
        }
        String[] mListNames = mAdapters[mAdapters.length - 1].getListName();
        List<String> TradeMenuNames = new ArrayList<>(Arrays.asList(mListNames));

        if (TradeMenuNames.contains(getResources().getString(R.string.TradeMenu_More))) {
            return;
        }
        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            if (!TradeMenuNames.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                if (XlSmHelper.getInstance().isSmNoSenseLogin()) {
                    return;
                }
                TradeMenuNames.add(getResources().getString(R.string.TradeMenu_CertManager));
                mAdapters[mAdapters.length - 1].setListName((TradeMenuNames.toArray(new String[TradeMenuNames.size()])));
                mAdapters[mAdapters.length - 1].notifyDataSetChanged();
            }
        } else if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade()) {
            if (TradeMenuNames.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                TradeMenuNames.remove(getResources().getString(R.string.TradeMenu_CertManager));
                mAdapters[mAdapters.length - 1].setListName((TradeMenuNames.toArray(new String[TradeMenuNames.size()])));
                mAdapters[mAdapters.length - 1].notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs the stored quick jump once, when no login-message dialog is open or the message index
     * is past the count. The target is then cleared and the shared flag set, so it does not run
     * again.
     */
    private void isNeedDealQucikJump() {
        if (!TextUtils.isEmpty(gotoFlag) && !TradeHelper.isDealQuickJump) {
            // 登录消息弹框未显示时才执行快速跳转
            if (LoginMsgDialogUtil.loginMsgIndex > LoginMsgDialogUtil.loginMsgCount || !loginMsgDialogUtil.isDialogShow()) {
                TradeHelper.isNeedQuickJump(getActivity(), gotoFlag, dynamicMenuSelf);
                gotoFlag = null;
                dynamicMenuSelf = "";
                TradeHelper.isDealQuickJump = true;
            }
        }
    }

    /**
     * Called when the fragment becomes visible. It refreshes the menu and login views. When logged
     * in with entrust_mode 1, it clears stale data after an account switch, requests login
     * messages if the shared flag asks for it, and sends a background capital request.
     */
    @Override
    public void show() {
        super.show();
        if (isAdded()) {
            updateDynamicMenu();
        }

        checkLoginState();
        showHideAccountLayout();
        if (!TradeHelper.hasLogined()) {
            if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null)
                ((DelegateMainFragment) getParentFragment()).createHeader();
        } else {
            if (mRootView != null && (TradeHelper.entrust_mode == 1)) {
                if (!mLastAccount.equals(TradeLoginUtil.LoginAccount)) {
                    mLastAccount = TradeLoginUtil.LoginAccount;
                    clearData();
                }

                if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                    if (TradeHelper.isNeedRequest22226) {
                        hasRequest22036 = false;
                        if (TradeFlagHelper.isBohai8635()) {
                            sendRequest22036();
                        } else {
                            sendRequest22226();
                        }
                    }
                }
                initHeaders();
                sendCaptial(false);
            }
        }
    }

    /**
     * Capital query 12132 with fields 1028 "0" and 1234 "1". flag travels as extra data: true
     * opens the popup when the reply comes, and false refreshes quietly and may start the
     * new-stock queries. The 12326 extra figures are requested first when that display is
     * supported.
     */
    public void sendCaptial(boolean flag) {
        if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 1) {
            return;
        }

        if (DzhConstCustom.isSupportMarginHomeShowJzc()) {
            sendZiCanfuZhangGroup();
        }
        DataHolder dh = TradeHelper.getDataHolder("12132");
        dh.setString("1028", "0");
        dh.setString("1234", "1");
        TradePack tPack = new TradePack(dh.getData());
        request_captial = new TradeNioRequest(new TradePack[]{tPack});
        request_captial.setExtraData(flag);
        registRequestListener(request_captial);
        sendRequest(request_captial, true);
    }

    /**
     * Requests today's new-stock information (12938) with fixed paging and filter fields. The
     * reply may start allotment checks, and for flag 8621 the reminder dialog.
     */
    public void sendNewStockRequest() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dh = TradeHelper.getDataHolder("12938");
        dh.setInt("1206", 0);
        dh.setString("1022", "");
        dh.setString("1023", "");
        dh.setInt("1277", 20);
        dh.setString("1026", "");
        dh.setString("2315", "4");
        dh.setString("1972", "");
        TradePack tPack = new TradePack(dh.getData());
        request_12938 = new TradeNioRequest(new TradePack[]{tPack});
        registRequestListener(request_12938);
        sendRequest(request_12938, true);
    }


    /**
     * Requests today's allotments, with today's date (TradeHelper.getDate(0)) as both range ends.
     * isPremise becomes extra data: true asks for a dialog, false for the banner.
     */
    public void sendNewStockZqRequest(boolean isPremise) {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dh = TradeHelper.getDataHolder("12522");
        dh.setInt("1206", 0);
        dh.setInt("1277", 20);
        dh.setString("1022", TradeHelper.getDate(0));
        dh.setString("1023", TradeHelper.getDate(0));
        dh.setString("6306", "1");
        TradePack tPack = new TradePack(dh.getData());
        request_12522 = new TradeNioRequest(new TradePack[]{tPack});
        registRequestListener(request_12522);
        request_12522.setExtraData(isPremise);
        sendRequest(request_12522, true);
    }

    /**
     * The code depends on entrust_mode: 18418 for mode 1, and 18416 otherwise. Field 1552 is set
     * to the matching mode for modes 0 and 1.
     */
    public void sendXgxx() {
        if (!TradeHelper.hasLogined())
            return;
        String mCode = TradeHelper.entrust_mode == 1 ? "18418" : "18416";
        DataHolder dh = TradeHelper.getDataHolder(mCode);
        if (TradeHelper.entrust_mode == 0) {
            dh.setString("1552", "0");
        } else if (TradeHelper.entrust_mode == 1) {
            dh.setString("1552", "1");
        }
        TradePack tPack = new TradePack(dh.getData());
        request_xgxx = new TradeNioRequest(new TradePack[]{tPack});
        registRequestListener(request_xgxx);
        sendRequest(request_xgxx, false);
    }


    /**
     * Positive values turn red, negative ones bule_color, and empty or zero values black.
     */
    private void setTextColor(String value, TextView staticTextView) {
        if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0) {
            staticTextView.setTextColor(Color.RED);
        } else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0) {
            staticTextView.setTextColor(getResources().getColor(R.color.bule_color));
        } else {
            staticTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Risk-profile query 12282. The reply fills the AppropriatenessMenu statics and shows a
     * summary with the test expiry status.
     */
    public void sendQueryRisk() {
        DataHolder dh = TradeHelper.getDataHolder("12282");
        dh.setString("1671", "1");
        TradePack tPack = new TradePack(dh.getData());
        request_12282 = new TradeNioRequest(new TradePack[]{tPack});
        registRequestListener(request_12282);
        sendRequest(request_12282, true);
    }

    /**
     * Compliance result: signed users go to the robot screens, others to the risk agreement with
     * the content returned.
     */
    @Override
    public void setSignInfo(NewRobotComplianceManager.SignInfo info) {
        if (info.isSign) {
            ((BaseActivity) getActivity()).startActivity(NewRobotTabActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("content", info.content);
            ((BaseActivity) getActivity()).startActivity(NewRobotRiskAgreementActivity.class, bundle);
        }
    }

    /**
     * A check that fails with an error shows the message, if there is one. A network failure shows
     * a fixed notice and clears the manager's pending state, so a later check starts fresh.
     */
    @Override
    public void approriatenessFailByError(String errorMsg) {
        if (errorMsg != null) {
            promptTrade(errorMsg);
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessSuccess(String sdxjym) {
    }

    /**
     * Opens the screen for the list name passed when the check started. "24" leads to credit
     * change, unless flag 8660 still needs the verification screen (MarColVerify.sIsBy false). "9"
     * leads to contract extension, with a rule screen first for flag 8660.
     */
    @Override
    public void approriatenessSuccess(String sdxjym, String listName) {
        Bundle bundle = new Bundle();
        bundle.putString("sdxjym", sdxjym);
        if (listName == "24") {
            if (DzhConstCustom.getFlag() == 8660) {
                if (MarColVerify.sIsBy) {
                    ((BaseActivity) getActivity()).startActivity(MarginCreditChangeMain.class, bundle);
                } else {
                    bundle.putString("str1738", listName);
                    ((MarginMenuMainFragmentNew) MarginMenuMainFragmentNew.this).startActivity(MarColVerify.class, bundle);
                }
            } else {
                ((BaseActivity) getActivity()).startActivity(MarginCreditChangeMain.class, bundle);
            }
        } else if (listName == "9") {
            if (DzhConstCustom.getFlag() == 8660) {
                ((BaseActivity) getActivity()).startActivity(MarginContractExtensionRuleScreen.class, bundle);
            } else {
                ((BaseActivity) getActivity()).startActivity(MarginContractExtensionMain.class, bundle);
            }

        }
    }

    /**
     * Dismisses the login-message, new-stock or allotment, and security dialogs this fragment may
     * be holding.
     */
    @Override
    public void clearDialog() {
        if (loginMsgDialogUtil != null) {
            loginMsgDialogUtil.clearDialog();
        }
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        if (securityDialog != null) {
            securityDialog.dismiss();
        }
    }


    /**
     * Redraws the menus, so rows switch between the normal and the large title layout.
     * onCreateView also calls it once to apply the current face.
     */
    @Override
    public void onTypeFaceChange(TypeFaceEvent changeEvent) {
        super.onTypeFaceChange(changeEvent);
        // 8606只通知列表，其他不变
        if (DzhConstCustom.getFlag() == 8606) {
            if (mSingleAdapter != null) {
                mSingleAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (tradeMenuAdapter != null) {
            tradeMenuAdapter.notifyDataSetChanged();
        }
        if (mAdapters != null) {
            for (MyAdapter item : mAdapters) {
                item.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs at most once per session, guarded by TradeHelper.marking. TradeLogin.str6801 0 sends
     * the 13144 risk tip, whose reply sets marking. 2 sets marking now and starts the
     * appropriateness check with "23" and "40".
     */
    public void registrationSystem() {
        if (!TradeHelper.marking && TradeLogin.str6801 == 0) {
            sendRequest13144();
        } else if(TradeLogin.str6801 == 2 && !TradeHelper.marking) {
            TradeHelper.marking = true;
            ApproriatenessManager.getInstance2().judgeApproriateness(getActivity() , this , null , null , null , "23" , "40" , "0");
        }
    }

    /**
     * Expiry-reminder query, only for two flag variants, while logged in, and while reminder flag
     * "2" for this account is not 0. The popup's cancel button sets that flag to 0, which ends
     * later queries.
     */
    public void send12992() {
        if ((!TradeFlagHelper.isCaida8646()) && (!TradeFlagHelper.isXiangcai8627())) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TradeHelper.getXgRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "2") == 0) {
            return;
        }
        DataHolder dh = TradeHelper.getDataHolder("12992");
        dh.setString("1026", "2");
        dh.setString("1206", "");
        dh.setString("1277", "");
        dh.setString("2315", "0");
        TradePack tPack = new TradePack(dh.getData());
        request_12992 = new TradeNioRequest(new TradePack[]{tPack});
        registRequestListener(request_12992);
        sendRequest(request_12992, false);
    }

    /**
     * Full-screen, focusable popup anchored on the decor view of PushManager's current activity.
     * The close icon only dismisses it, so the reminder can come back on a later query. Confirm
     * goes to contract extension, through the appropriateness check for flag 8660 when supported.
     * Cancel also stops future reminders.
     */
    private void showExpireRemind(String msg) {
        final PopupWindow popupWindow = new PopupWindow(getContext());

        View pview = LayoutInflater.from(getContext()).inflate(R.layout.dialog_margin_expire_remind, null);
        TextView tv = (TextView) pview.findViewById(R.id.content);
        tv.setText(msg);
        Button cancelButton = (Button) pview.findViewById(R.id.cancel);
        ImageView imgCancel = (ImageView) pview.findViewById(R.id.cancel2);
        Button confirmButton = (Button) pview.findViewById(R.id.confirm);

        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(pview);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(PushManager.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() == 8660) {
                    ApproriatenessManager.getInstance().clearData();
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginMenuMainFragmentNew.this, null, null, null, "9", "7", "0");
                } else if (DzhConstCustom.getFlag() == 8660) {
                    ((BaseActivity) getActivity()).startActivity(MarginContractExtensionRuleScreen.class);
                } else {
                    ((BaseActivity) getActivity()).startActivity(MarginContractExtensionMain.class);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                TradeHelper.setXgRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, "0", "2");
            }
        });
    }
}
