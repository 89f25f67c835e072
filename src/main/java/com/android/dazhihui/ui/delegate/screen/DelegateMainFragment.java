/*
 * Runs the trading screen. A header offers one tab per supported product: ordinary trading, margin
 * trading and stock options. Each tab is backed by a child fragment inside flContent. A tab's
 * trade mode (0, 1 or 2) comes from its title through getBtnCheckId, and showPage reuses the child
 * tagged with that number or creates one. Account switches start in changeAccount or
 * beforeCheckedChanged, which show a non-cancelable dialog and call sendTradeLogin with this
 * fragment as listener; loginSuccess and loginFailed close the dialog and align the page and
 * checked tab with TradeHelper.entrust_mode. On resume, checkState consumes and resets the static
 * flags TradeLogin.loginSuccess and DelegateLoginManager.currentLogin.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.MarginPasswordsDialog;
import com.android.dazhihui.ui.delegate.screen.margin.MarginMenuMainFragmentNew;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMenuGpNew;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyRadioButton;
import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;
import com.android.dazhihui.ui.widget.tipsview.ShowChangeAccountTipsView;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.ColorUtils;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the header's tab and title callback and the login listener passed to
 * sendTradeLogin, so every login request started here reports back to loginSuccess or loginFailed.
 */
public class DelegateMainFragment extends BaseFragment implements DzhHeader.OnCheckedChangeListener, DzhHeader.BeforeCheckedChangeListener
        , DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DelegateLoginManager.DelegateLoginListener {

    /**
     * fragment根布局
     */
    private View mRootView;
    private DzhHeader mDzhHeader;
    /**
     * The child page last passed to showPage; it is null until the first showPage, and isErrorTab
     * compares its class with the current trade mode.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Set in initView to the child fragment manager; showPage does nothing while it is null.
     */
    private FragmentManager mFragManager;
    /**
     * Built lazily by getChangingAccountDialog and shown before each login request sent from here;
     * cancelled by loginSuccess, loginFailed and hideDialogIfLogin.
     */
    public Dialog changingAccountDialog;//正在更换账号dialog
    /**
     * Trade mode of the tab last reported as checked; setRadioButtonState compares it with
     * TradeHelper.entrust_mode.
     */
    private int btnCheckId;
    public MarginPasswordsDialog marginPasswordsDialog;//融资融券密码错误dialog
    /**
     * Set when the login activity is opened for a new or explicit account; checkState reads it on
     * the next resume and clears it.
     */
    private boolean isAddAccount;//是否是添加新账号
    private ShowChangeAccountTipsView mShowChangeAccountTipsView;
    /**
     * These three titles double as keys: getBtnCheckId maps them back to modes 0, 1 and 2, so they
     * must match exactly what getFunction adds.
     */
    private final String PTJY = "普通交易";
    private final String RZRQ = "融资融券";
    private final String GGQQ = "个股期权";
    /**
     * A title's position here is its header position, which can differ from its mode: with margin
     * unsupported, the options title sits at position 1 but maps to mode 2.
     */
    private List<String> titels = new ArrayList<>();  //顶部tab的标题
    /**
     * Set true by onPause and by onHiddenChanged(true); only onHiddenChanged(false) sets it back
     * to false.
     */
    public boolean hiddenFlag = false; //页面是否隐藏或暂停
    /**
     * Raised just before a programmatic header check so that onCheckedChanged records the mode
     * without starting changeAccount; that callback lowers it again.
     */
    private boolean directChangRadioButton = false; //是否由代码直接切换tab
    private View mStatusBar;
    public String logTag = "DelegateMainFragment";

    public DelegateMainFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.delegate_main_fragment, null);
        // initView runs before show so the titles, header and possibly a first page exist when
        // show forwards to mCurrentFragment.
        initView();
        show();
        return mRootView;
    }

    /**
     * 根据tab序号创建对应的fragment
     * 0：普通交易 1：融资融卷 2：个股期权
     */
    private BaseFragment createFragment(int tabId) {
        // The case numbers equal trade modes. Any other number returns null, and showPage then
        // stops without a transaction.
        switch (tabId) {
            case 0:
                return new TradeMenuGpNew();
            case 1:
                return new MarginMenuMainFragmentNew();
            case 2:
                return new StockOptionsMenu();
        }
        return null;
    }

    /**
     * 获取更换账号dialog
     */
    private Dialog getChangingAccountDialog() {
        if (changingAccountDialog == null) {
            changingAccountDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            changingAccountDialog.setContentView(R.layout.trade_relogin_dialog);
            changingAccountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Not cancelable, so the user cannot close it while a login is pending; only the login
            // callbacks or hideDialogIfLogin dismiss it.
            changingAccountDialog.setCancelable(false);
        }
        return changingAccountDialog;
    }

    /**
     * 显示某一tab，若已存在该tab则显示，若不存在则新建一个该tab并显示。
     *
     * @param index 0：普通交易 1：两融交易 2：个股期权
     */
    private void showPage(int index) {
        // Keeps the previous page so it can still be hidden after mCurrentFragment is replaced
        // below.
        BaseFragment currFragment = mCurrentFragment;
        if (mFragManager == null) {
            return;
        }
        // The fragment tag is the mode as a string, for example "1" for margin, so a page added
        // earlier is found again instead of being duplicated.
        BaseFragment fragment = getMainPage(mFragManager, index);
        if (fragment == null) {
            return;
        }
        mCurrentFragment = fragment;
        FragmentTransaction trans = mFragManager.beginTransaction();

        // The outgoing page gets beforeHidden before it is hidden. When the same tab is shown
        // again, the fragment is hidden and then shown in one transaction and ends up visible.
        if (currFragment != null) {
            currFragment.beforeHidden();
            trans.hide(currFragment);
        }
        if (!fragment.isAdded()) {
            trans.add(R.id.flContent, fragment, index + "");
        } else {
            trans.show(fragment);
        }
        // The new page's show() is called before the transaction is committed.
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
        // commitAllowingStateLoss lets this run from login callbacks after the host has saved its
        // state, at the cost that the change is not kept in that saved state.
        trans.commitAllowingStateLoss();
    }

    /**
     * Ordinary trading is always the first title; the margin and options titles are appended only
     * when the build flags enable them.
     */
    private void getFunction() {
        /*** 判断哪些产品显示 ***/
        titels.add(PTJY);
        if (DzhConstCustom.supportMargin()) {
            titels.add(RZRQ);
        }
        if (DzhConstCustom.supportStockOptions()) {
            titels.add(GGQQ);
        }
    }

    /**
     * 寻找已经存在的tab
     */
    private BaseFragment getMainPage(FragmentManager fragmentManager, int index) {
        BaseFragment obj = (BaseFragment) fragmentManager.findFragmentByTag(index + "");
        if (obj == null) {
            obj = createFragment(index);
        }
        return obj;
    }

    private void initView() {
        getFunction();

        // The child manager nests the tab pages inside this fragment's own lifecycle.
        mFragManager = getChildFragmentManager();
        mDzhHeader = (DzhHeader) mRootView.findViewById(R.id.dzhHeader);
        mStatusBar = mRootView.findViewById(R.id.statusBar);
        mDzhHeader.setOnCheckedChangeListener(this);

        // The drawable rule and the before-check hook are installed only for the Lianchu login
        // build, so beforeCheckedChanged never runs otherwise.
        if (DzhConstCustom.isSupportLianchuLogin()) {
            TradeHelper.dealTradeFunctionsVersionChange();

            mDzhHeader.setRbBgChangeListener(new DzhHeader.RbBgChangeListener() {
                @Override
                public boolean refreshDrawableState(MyRadioButton rb) {
                    //未选中
                    if (!rb.isChecked() && TradeHelper.hasLogined() && rb.getId() == 0 && TextUtils.isEmpty(TradeLoginUtil.userAccount)) {
                        return false;
                    }
                    //选中
                    if (rb.isChecked() && TradeHelper.hasLogined() && rb.getId() > 0 && TextUtils.isEmpty(TradeLoginUtil.userAccount)) {
                        return false;
                    }
                    return true;
                }
            });
            mDzhHeader.setBeforeCheckedChangeListener(this);
        }

        // Called after the listeners are set, so a header created and checked here already reports
        // to this fragment.
        createHeader();
        ImmersionBar.setStatusBarView(this, mStatusBar);
    }

    /**
     * 显示当前正常的tab，默认：0普通交易
     */
    public void showCorrentHeader() {
        // Moves back to position 0 only when another button is checked.
        if (mDzhHeader != null && mDzhHeader.getMRadioGroup().getCheckedRadioButtonId() != 0) {
            mDzhHeader.check(0, -1);
        }
    }

    /**
     * 重连成功后的回调(暂不用)
     */
    @Override
    public void reConnectedDSuccess() {
    }

    /**
     * header子控件点击回调(暂不用)
     */
    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    /**
     * title回调(暂不用)
     */
    @Override
    public void getTitle(DzhHeader header) {
    }

    /**
     * 根据tab数量设置header的样式
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        // Style 32 is the single-title header without a dropdown; style 192 shows the dropdown.
        // Before login in the Lianchu build, the title is fixed whatever the tab count is.
        if (titels != null) {
            if (DzhConstCustom.isSupportLianchuLogin() && !TradeHelper.hasLogined()) {
                //未登录时始终只显示“交易”，不显示下拉按钮
                obj.style = 32;
                obj.mTitle = "交易";
            } else {
                //多个tab显示下拉
                if (titels.size() > 1) {
                    obj.style = 192;
                } else {
                    //去掉下拉
                    obj.style = 32;
                    // This build flag replaces the single title with a fixed string; otherwise the
                    // only title in the list is used.
                    if (DzhConstCustom.getFlag() == 8617) {
                        obj.mTitle = "示例经纪";
                    } else {
                        obj.mTitle = titels.get(0);
                    }
                }
            }
        }
    }

    /**
     * 添加账号
     */
    public void addAccount() {
        // checkState on the next resume reads this flag, and the login activity gets
        // add_new_acount plus the current mode under "type".
        isAddAccount = true;
        DelegateController.getInstance().setCloseTradeFlag(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_new_acount", true);
        bundle.putInt("type", TradeHelper.entrust_mode);
        DelegateController.getInstance().setLoginBundle(bundle);
        ((BaseActivity) getActivity()).startActivity(TradeLoginActivity.class);
    }

    /**
     * 切换账号
     *
     * @param modeId 交易模式
     * @param trdId  账号，为空时取该模式的默认账号
     */
    public void changeAccount(int modeId, String trdId) {
        // A login screen is needed only when the caller names an account. With an empty trdId, the
        // account is looked up instead. Example: changeAccount(1, "") with a row {"1", …, "A"}
        // sets trdId to "A". If the last login is "A" in mode 1, page 1 is shown and the method
        // returns. If "A" in mode 1 is in the logged-in list, it logs in again with that entry.
        // Otherwise page 1 is simply shown.
        boolean needLogin = !TextUtils.isEmpty(trdId);
        TradeLoginDataVo loginedHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        //如果无账号，直接登录
        if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
            //取默认的账号
            if (TextUtils.isEmpty(trdId)) {
                for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
                    // Rows hold the mode as a string at [0] and the account at [2]; the first row
                    // with the matching mode wins.
                    if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals(modeId + "")) {
                        trdId = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];

                        //如果已经登录了，同时模式和账号都一致，那么就不需要重新登录了
                        if (null != loginedHolder
                                && loginedHolder.getAccount().equals(trdId)//登录对象的trdId和模式都一样
                                && (loginedHolder.getTradeMode() + "").equals(modeId + "")) {
                            String msg = "不需要重新登录，切回原页面:    " + trdId;
                            showPage(modeId);//直接显示当前已登录的tab
                            refreshAccountView();
                            return;
                        }

                        String msg = "要切换的账号:    " + trdId;
                        break;
                    }
                }
            }
            ArrayList<TradeLoginDataVo> logineds = DelegateLoginManager.getInstance().getLoginedList();
            if (logineds != null && logineds.size() > 0) {
                for (TradeLoginDataVo logined : logineds) { // 找到登录对线和目的帐号一样的
                    // Both account and mode must match; the mode is compared as text, as in the
                    // lookup above.
                    if (logined.getAccount().equals(trdId) && (logined.getTradeMode() + "").equals(modeId + "")) {
                        String msg = "找到了登录账号直接登录：  " + trdId;
                        // The current account is logged out before the stored session is sent
                        // again, and the dialog stays up until a login callback closes it.
                        TradeHelper.logoutCurrentAccount(); //登出当前账号
                        getChangingAccountDialog().show();
                        sendTradeLogin(this, logined);
                        return;
                    }
                }
            }
        }

        // An explicit account with no stored session opens the login activity, carrying
        // entrust_mode and account. isAddAccount lets checkState process the outcome when this
        // fragment resumes.
        if (needLogin) {
            isAddAccount = true;
            Bundle bundle = new Bundle();
            bundle.putInt("entrust_mode", modeId);
            bundle.putString("account", trdId);
            DelegateController.getInstance().setLoginBundle(bundle);
            DelegateLoginManager.getInstance().setRequestLastRequestAfterDForFragmentListener(null);
            DelegateController.getInstance().setLoginBundle(bundle);
            ((BaseActivity) getContext()).startActivity(TradeLoginActivity.class);
        } else {
            // With no account to log into, the tab is switched without any login request.
            showPage(modeId); // 直接显示该tab
        }
    }

    //每次hide()和show()调用的时候会触发
    @Override
    public void onHiddenChanged(boolean hidden) {

        // When the blurry-background build flag is on, FLAG_SECURE is set while this fragment is
        // visible and cleared while it is hidden, which blocks screenshots and recents thumbnails
        // of the trading screen. onAttach and onDestroyView set and clear the same flag.
        if (DzhConstCustom.isSupportBackgroundBlurry()) {
            if (hidden) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        super.onHiddenChanged(hidden);
        hiddenFlag = hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resume does not reset this flag.
        hiddenFlag = true;
    }

    /**
     * 在此进行控制
     */
    @Override
    public void onResume() {
        super.onResume();
        // The account view is refreshed first; checkState then handles the result of any login
        // activity that just closed.
        refreshAccountView();
        checkState();
        if (hiddenFlag) {
        }
    }
    /**
     * fragment与activity关联的时候就会调用
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is already attached after super.onAttach, so its window can be flagged
        // here.
        if (DzhConstCustom.isSupportBackgroundBlurry()) {
            //使分组模糊
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DzhConstCustom.isSupportBackgroundBlurry()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 刷新关于账号显示的视图
     */
    public void refreshAccountView() {
        //无登录的时候返回常规的按钮
        if (!TradeHelper.hasLogined()) {
            // Uses the page last passed to showPage to show its logged-out state.
            mCurrentFragment.hasLoginOut();
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // Forwards the hide notice to the visible child page.
        if (null != mCurrentFragment) {
            mCurrentFragment.beforeHidden();
        }
    }

    /**
     * 顶部tab被选中的时候被回调(tab多个的情况)
     */
    @Override
    public void onCheckedChanged(CompoundButton rb, int index, boolean checked) {
        // Only the newly checked button is handled. Its header position is turned into a mode
        // through its title; a programmatic check stores that mode and stops, and a user tap calls
        // changeAccount with the mode's default account.
        if (checked) {
            btnCheckId = getBtnCheckId(titels.get(index));
            if (directChangRadioButton) {
                directChangRadioButton = false;
                return;
            }
            String congs = "tab点击:" + btnCheckId;
            changeAccount((btnCheckId), "");
        }
    }

    /**
     * 根据内容判断position
     */
    private int getBtnCheckId(String titles) {
        // Any title not among the three maps to mode 0.
        if (titles.equals(PTJY))
            return 0;
        else if (titles.equals(RZRQ))
            return 1;
        else if (titles.equals(GGQQ))
            return 2;
        return 0;
    }

    /**
     * 根据返回结果设置切tab之后的事件
     */
    private void setRadioButtonState() {
        // Example: titles [普通交易, 个股期权], entrust_mode 2 and btnCheckId 0. Position 1 is checked
        // with the direct flag raised, so onCheckedChanged only sets btnCheckId to 2.
        if (btnCheckId != TradeHelper.entrust_mode) {
            for (int i = 0; i < titels.size(); i++) {
                String currentTitleId = titels.get(i);
                if (getBtnCheckId(currentTitleId) == TradeHelper.entrust_mode) {
                    String congs = "设置tab状态=" + getBtnCheckId(currentTitleId);
                    directChangRadioButton = true;
                    mDzhHeader.check(i, -1);
                }
            }
        }
    }

    /**
     * 用户切换账号成功的回调
     */
    @Override
    public void loginSuccess() {
        getChangingAccountDialog().cancel();
        if (DzhConstCustom.isSupportLianchuLogin()) {
            if (marginPasswordsDialog != null && marginPasswordsDialog.isShowing()) {
                marginPasswordsDialog.hideLoading();
                marginPasswordsDialog.dismiss();
            }
        }
        //如果当前不在交易页面，返回交易首页
        if (!(((MainScreen) getActivity()).getMainContainer().getCurrentFragment() instanceof DelegateMainFragment)) {
            Bundle bundle = DelegateController.getInstance().getLoginBundle() != null ? DelegateController.getInstance().getLoginBundle() : new
                    Bundle();
            DelegateController.getInstance().setLoginBundle(null);
            Intent intent = new Intent();
            //转跳到main
            bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB);
            intent.putExtras(bundle);
            Intent result = RedirectService.getIntent(new RedirectServiceData(getActivity(), intent, 2));
            if (!(getActivity() instanceof Activity)) {
                result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getActivity().startActivity(result);
        }
        //登录成功后更新选中的tab
        int modePosition = -1;
        // Finds the header position whose title maps to the new mode; it stays -1 when that mode
        // has no tab, and then no check is made.
        for (int i = 0; i < titels.size(); i++) {
            if (getBtnCheckId(titels.get(i)) == TradeHelper.entrust_mode) {
                modePosition = i;
                break;
            }
        }
        if (modePosition >= 0 && mDzhHeader.getCurrentPostion() != modePosition) {
            mDzhHeader.check(modePosition, -1);
        }

        // The page for the logged-in mode is shown, then setRadioButtonState brings btnCheckId in
        // line with it.
        showPage(TradeHelper.entrust_mode);
        refreshAccountView();
        setRadioButtonState();
    }

    /**
     * 注册事件，以便能切换夜间模式
     */
    @Override
    public void changeLookFace(LookFace face) {
        // The theme change reaches the header and the visible child only; hidden child pages are
        // not updated here.
        super.changeLookFace(face);
        if (mDzhHeader != null) {
            mDzhHeader.changeLookFace();
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.changeLookFace(face);
        }
    }

    @Override
    public void changeStatusBar(LookFace face) {
        // The white face gets the white header colour; every other face gets the black one.
        if (face == LookFace.WHITE) {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
        } else {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
        }
    }

    //登录失败后的操作
    @Override
    public void loginFailed(DelegateLoginManager.LoginErrorType type, String errMsg) {
        getChangingAccountDialog().cancel();
        // Passing a null or empty message, as the connection failure path does, skips the toast.
        if (!TextUtils.isEmpty(errMsg)) {
            showShortToast(errMsg);
        }
        if (DzhConstCustom.isSupportLianchuLogin()) {
            //如果密码错误，弹出密码输入框重新验证
            if (type == DelegateLoginManager.LoginErrorType.PASSWORDS_ERROR) {
                dealSpecialForLianchuMarginLoginPswError();
            } else {
                //其他错误直接跳转到登录页面
                Bundle bundle = new Bundle();
                bundle.putInt("type", Math.max(TradeHelper.entrust_mode, 0));
                DelegateController.getInstance().setLoginBundle(bundle);
                // Starts the login screen from the activity PushManager reports as current, not
                // from this fragment's host.
                PushManager.getInstance().getCurrentActivity().startActivity(TradeLoginActivity.class);
            }
        } else {
            // Outside the Lianchu build, the page and tab fall back to the mode that is still
            // logged in.
            showPage(TradeHelper.entrust_mode);
            setRadioButtonState();
        }
    }


    @Override
    public int beforeCheckedChanged(CompoundButton view, int modeId, boolean isChecked) {
        // Returns 1 when the tapped mode is already current or a login was sent, and 2 when it was
        // refused for lack of a credit account after unchecking the button. It returns 0 when the
        // button is not checked, nobody is logged in, or the logged-in list is empty.
        if (isChecked && TradeHelper.hasLogined()) {
            if (TradeHelper.entrust_mode == modeId) {
                return 1;
            } else {
                if (TextUtils.isEmpty(TradeLoginUtil.userAccount)) {
                    showShortToast("该账号没有信用交易权限!");
                    view.setChecked(false);
                    return 2;
                }
                // The current session is logged out before the list is read and a new login is
                // built from it.
                TradeHelper.logoutCurrentAccount2();
                ArrayList<TradeLoginDataVo> logineds = DelegateLoginManager.getInstance().getLoginedList();
                if (logineds != null && logineds.size() > 0) {
                    // Starts from the first logged-in entry and prefers the one whose account
                    // equals the credit account.
                    TradeLoginDataVo holder = logineds.get(0);
                    //融资融券选中的时候,如果有账户里面就找信用交易的账户
                    for (TradeLoginDataVo current : logineds) {
                        if (current.getAccount().equals(TradeLoginUtil.userAccount)) {
                            holder = current;
                            break;
                        }
                    }
                    TradeLoginDataVo data = null;
                    try {
                        data = (TradeLoginDataVo) holder.clone();
                    } catch (CloneNotSupportedException e1) {
                    }
                    //保存选择的模式
                    data.setTradeMode(modeId);
                    data.setAccount(TradeLoginUtil.userAccount);
                    data.setAccountType(TradeLoginUtil.userAccountType);
                    getChangingAccountDialog().show();
                    // The mode is updated before sending, so loginSuccess and loginFailed already
                    // see the new mode.
                    TradeHelper.entrust_mode = modeId;
                    sendTradeLogin(this, data);
                    return 1;
                }

            }
        }
        return 0;
    }

    /**
     * 显示用户切换成功的view
     */
    private void showChangeAccountTipsView() {
        // Created once and reused; the sure listener is reattached on each call and only dismisses
        // the view.
        if (mShowChangeAccountTipsView == null) {
            mShowChangeAccountTipsView = new ShowChangeAccountTipsView(getActivity());
        }
        mShowChangeAccountTipsView.setOnSureListener(new BaseTipsView.OnSureListener() {
            @Override
            public void onSure(BaseTipsView tipsView) {
                tipsView.dismiss(getActivity());
            }
        });
        mShowChangeAccountTipsView.show(getActivity());
    }


    /**
     * 检查登录页面是否关闭，用以刷新页面加载菜单
     */
    public void checkState() {
        // A new-account login that did not succeed clears all three flags and stops. Otherwise,
        // when a login just succeeded and the visible page does not match entrust_mode, the right
        // page and tab are shown, followed by the tips view. The flags are reset at the end in
        // every path, so each login result is handled on one resume only.
        if (isAddAccount && !TradeLogin.loginSuccess) {//如果是新增账号且登录未成功，则直接返回
            isAddAccount = false;
            TradeLogin.loginSuccess = false;
            DelegateLoginManager.currentLogin = false;
            return;
        }
        //当前tab与登录的交易模式不一致时进行处理
        if (isErrorTab()) {
            if ((TradeLogin.loginSuccess || DelegateLoginManager.currentLogin) && TradeHelper.hasLogined()) {
                //显示指定页面
                showPage(TradeHelper.entrust_mode);
                setRadioButtonState();
            } else if (TradeHelper.hasLogined()) {
            }
        }

        if ((TradeLogin.loginSuccess || DelegateLoginManager.currentLogin) && TradeHelper.hasLogined() ) {
            showChangeAccountTipsView();
        }
        isAddAccount = false;
        TradeLogin.loginSuccess = false;
        DelegateLoginManager.currentLogin = false;


    }

    /**
     * 是否是错误的tab
     */
    private boolean isErrorTab() {
        // Maps each page class to its mode; a null page or any other class counts as correct.
        if (mCurrentFragment instanceof TradeMenuGpNew && TradeHelper.entrust_mode != 0)
            return true;
        if (mCurrentFragment instanceof MarginMenuMainFragmentNew && TradeHelper.entrust_mode != 1)
            return true;
        if (mCurrentFragment instanceof StockOptionsMenu && TradeHelper.entrust_mode != 2)
            return true;

        return false;

    }

    /**
     * 隐藏正在更换账号dialog
     */
    public void hideDialogIfLogin() {
        // Does not create the dialog; it only cancels one that exists and is showing.
        if (changingAccountDialog != null && changingAccountDialog.isShowing()) {
            changingAccountDialog.cancel();
        }
    }

    /**
     * 在显示的时候就会被触发
     */
    @Override
    public void show() {
        super.show();

        // Nothing is forwarded while this fragment is not attached.
        if (!isAdded()) {
            return;
        }
        if (null != mCurrentFragment) {
            mCurrentFragment.show();
        }

        Bundle b = DelegateController.getInstance().getLoginBundle();
        // 未登录且有待处理的登录参数时跳转登录
        if (b != null && !TradeHelper.hasLogined()) {
            // A pending login bundle is read under "entrust_mode", defaulting to 0. The value 31
            // discards the bundle; any other value opens trade login for that mode, but only while
            // nobody is logged in.
            int type = b.getInt("entrust_mode", 0);
            if (type == 31) {
                DelegateController.getInstance().setLoginBundle(null);
                return;
            }
            TradeHelper.gotoTradeLogin(type);
        }

    }

    /**
     * There are three cases. In the Lianchu build when logged out, a single-title header is built
     * once (the style check stops rebuilds) and the ordinary page is shown. In the Lianchu build
     * when logged in with no page yet, page 0 is shown. In every other case, a multi-title header
     * is built with a dropdown, or a single-title one followed by changeAccount(0, "").
     */
    public void createHeader() {
        //支持该登录方式且未登录的情况
        if (DzhConstCustom.isSupportLianchuLogin() && !TradeHelper.hasLogined()) {
            //如果无标题
            if (mDzhHeader != null && (mDzhHeader.getTitleObj() == null || mDzhHeader.getTitleObj().style != 32)) {
                mDzhHeader.create(getActivity(), this);
                changeAccount(0, "");
            }
        } else if (DzhConstCustom.isSupportLianchuLogin() && TradeHelper.hasLogined() && mCurrentFragment == null) {
            //已经登录且还未显示页面时，显示普通交易页面
            showPage(0);
        } else {
            if (titels != null) {
                //如果有多个tab选项
                if (titels.size() > 1) {
                    if (mDzhHeader != null && (mDzhHeader.getTitleObj() == null || mDzhHeader.getTitleObj().style != 192)) {
                        mDzhHeader.create(getActivity(), this, titels);
                        // This check is not flagged as direct, so any callback it triggers goes
                        // through changeAccount for the mode of the first title.
                        mDzhHeader.check(0, 0);
                    }
                } else {
                    //如果无标题
                    if (mDzhHeader != null && (mDzhHeader.getTitleObj() == null || mDzhHeader.getTitleObj().style != 32)) {
                        mDzhHeader.create(getActivity(), this);
                        changeAccount(0, "");
                    }
                }
            }
        }
    }

    /**
     * 登录密码错误后的处理流程
     */
    private void dealSpecialForLianchuMarginLoginPswError() {
        // Built once, against the activity PushManager reports as current; later failures reuse
        // it.
        if (marginPasswordsDialog == null) {
            marginPasswordsDialog = new MarginPasswordsDialog(PushManager.getInstance().getCurrentActivity());
            marginPasswordsDialog.setButtonClickListener(new MarginPasswordsDialog.ButtonClickListener() {
                @Override
                public void onSure(String pass) {
                    //用输入的密码重新登录
                    if (DelegateLoginManager.getInstance().getLastLoginedHolder() != null) {
                        DelegateLoginManager.getInstance().getLastLoginedHolder().setAccountPassword(pass);
                        marginPasswordsDialog.showLoading();
                        sendTradeLogin(DelegateMainFragment.this, DelegateLoginManager.getInstance().getLastLoginedHolder());
                    }

                }

                @Override
                public void onCancel() {
                    marginPasswordsDialog.hideLoading();
                    //会直接转跳到普通交易
                    marginPasswordsDialog.dismiss();

                    // On cancel, finds the first ordinary-trading account (mode "0") and a
                    // logged-in session with that account in mode 0, then logs in with it. If
                    // either is missing, it returns without a request.
                    String accountId = null;
                    //查询普通交易账号
                    if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
                        for (int index = 0; index < DelegateDataBase.ENTRUST_ACCOUNTS.length; index++) {
                            if (DelegateDataBase.ENTRUST_ACCOUNTS[index][0].equals(0 + "")) {
                                accountId = DelegateDataBase.ENTRUST_ACCOUNTS[index][2];
                                break;
                            }
                        }
                    }
                    ArrayList<TradeLoginDataVo> logineds = DelegateLoginManager.getInstance().getLoginedList();
                    if (accountId == null || logineds == null || logineds.size() == 0) {
                        return;
                    }
                    for (TradeLoginDataVo logined : logineds) { // 找到登录对线和目的帐号一样的
                        if (logined.getAccount().equals(accountId) && logined.getTradeMode() == 0) {
                            String msg = "找到了登录账号直接登录：  " + accountId;
                            TradeHelper.logoutCurrentAccount(); //登出当前账号
                            getChangingAccountDialog().show();
                            sendTradeLogin(DelegateMainFragment.this, logined);
                            return;
                        }
                    }


                }
            });
        }
        // Each showing resets the loading state and clears the previous input.
        marginPasswordsDialog.hideLoading();
        marginPasswordsDialog.clearView();
        marginPasswordsDialog.setCancelable(false);//不可点击外部和返回键关闭
        marginPasswordsDialog.show();
    }


    /**
     * 切换账号
     */
    public void changeAccount(int currAccount) {
        // A credit account is required. The first logged-in entry serves as a template; its mode,
        // account and type are replaced. Nothing is sent when the list is empty.
        if (TextUtils.isEmpty(TradeLoginUtil.userAccount)) {
            showShortToast("该账号没有信用交易权限!");
            return;
        }
        // Read before the logout, which clears the credit account.
        String account = TradeLoginUtil.userAccount;
        String accountType = TradeLoginUtil.userAccountType;
        TradeHelper.logoutCurrentAccount(); //登出当前账号
        ArrayList<TradeLoginDataVo> logineds = DelegateLoginManager.getInstance().getLoginedList();
        if (logineds != null && logineds.size() > 0) {
            TradeLoginDataVo data = null;
            try {
                data = (TradeLoginDataVo) logineds.get(0).clone();
            } catch (CloneNotSupportedException e1) {
            }
            //保存选择的模式
            data.setTradeMode(currAccount);
            data.setAccount(account);
            data.setAccountType(accountType);
            getChangingAccountDialog().show();
            sendTradeLogin(DelegateMainFragment.this, data);
        }
    }

    /**
     * 股票交易连接
     *
     * @param listener 登录回调
     * @param vo       登录数据
     */
    private void sendTradeLogin(DelegateLoginManager.DelegateLoginListener listener, TradeLoginDataVo vo) {
        // The Xiaolei SM build sends the login directly. The SM build opens a connection first and
        // sends on success. Every other build also sends directly.
        if (DzhConstCustom.isXiaoleiSMTrade()) {//该版本交易不需要先连接
            DelegateLoginManager.getInstance().sendTradeLogin(listener, vo);
        } else if (DzhConstCustom.isSMTrade()) {//该版本交易需要先连接
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectFailed() {
                    // The connection may fail after this fragment is detached, so the failure is
                    // reported only while it is added. The null message means loginFailed shows no
                    // toast.
                    if(isAdded()) {
                        getChangingAccountDialog().cancel();
                        loginFailed(DelegateLoginManager.LoginErrorType.ERROR, null);
                    }
                }

                @Override
                public void connectSuccess() {
                    DelegateLoginManager.getInstance().sendTradeLogin(listener, vo);
                }
            }, false);
        } else {//其他版本
            DelegateLoginManager.getInstance().sendTradeLogin(listener, vo);
        }
    }
}
