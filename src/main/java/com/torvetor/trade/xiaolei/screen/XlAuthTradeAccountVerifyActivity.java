/*
 * Runs the screen where a user proves ownership of a trade account by choosing a trade mode,
 * account type, account and branch and entering the account password. init loads the layout, reads
 * the incoming extras, finds the views, registers the listeners and then fills the controls. An
 * account handed over by the caller only seeds the default selections during initData and is
 * cleared afterwards. The screen exposes the entered values and a filled TradeLoginDataVo through
 * its view interface for the presenter's verify call. It also handles two returns in
 * onActivityResult: a branch picked elsewhere (result code 2) and a certificate applied for
 * (result code 3).
 */
package com.torvetor.trade.xiaolei.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.login.bean.AccountTypeListData;
import com.torvetor.trade.login.bean.EntrustAccountListData;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthTradeAccountVerifyPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthTradeAccountVerifyView;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 交易账户验证
 */
public class XlAuthTradeAccountVerifyActivity
    extends DelegateBaseActivity<XlAuthTradeAccountVerifyPresenter>
    implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, XlAuthTradeAccountVerifyView {
  /**
   * Index of the current spMode selection. It picks which account types and saved accounts are
   * loaded, is passed to the branch picker as entrust_mode, and is compared as a string with
   * column 0 of ENTRUST_ACCOUNTS.
   */
  private int tradeMode = 0;
  /**
   * Its id list runs parallel to the Chinese-name list shown in spAccountType, so a selected
   * position there maps to the id at the same index.
   */
  private AccountTypeListData accountTypeListData = null;// 账户类型列表
  private EntrustAccountListData entrustAccountListData = null;
  /** 普通自选安全键盘 **/
  private KeyboardLoginUtil mKeyboard;
  /**
   * Only created when the safe keyboard is supported; otherwise mKeyboard is used instead.
   */
  public KeyboardModel keyboardModel;// 安全键盘
  private RelativeLayout root_parent;
  private FrameLayout fr_keyboard_parent;
  /**
   * Non-null only from dealBundle until the end of initData. Clearing it stops later mode changes
   * from reapplying the caller's defaults.
   */
  private XlAuthAccount mXlAuthAccountFromLoginScreen;
  /**
   * 是否是从登陆页面跳转过来的
   */
  private boolean isFromLogin = false;
  private DzhHeader dzhHeader;
  private ScrollView svMain;
  private LinearLayout llMode;
  private DropDownEditTextView spMode;
  private LinearLayout llDepart;
  private EditText etDepart;

  private DropDownEditTextView spAccountType;
  private DropDownEditTextView2 spAccount;
  private EditText etPws;
  private Button btn;
  /**
   * Set from the incoming account, from a matching saved account, or from the branch picker
   * result; null is sent as "" in getTradeLoginDataVo.
   */
  private String depart;//营业部代码
  private String departName;//营业部名称

  /**
   * Requires the launching intent to carry extras. A missing account key leaves the field null,
   * and a missing flag leaves isFromLogin false.
   */
  private void dealBundle() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    mXlAuthAccountFromLoginScreen = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
    isFromLogin = bundle.getBoolean("KEY_XLAUTH_FROM_LOGIN", false);
  }

  /**
   * 查找View
   */
  private void findViews() {
    dzhHeader = findViewById(R.id.dzhHeader);
    svMain = findViewById(R.id.svMain);
    llMode = findViewById(R.id.llMode);
    spMode = findViewById(R.id.spMode);
    llDepart = findViewById(R.id.llDepart);
    etDepart = findViewById(R.id.etDepart);

    spAccountType = findViewById(R.id.spAccountType);
    spAccount = findViewById(R.id.spAccount);
    etPws = findViewById(R.id.etPws);
    btn = findViewById(R.id.btn);
  }

  /**
   * initTradeMode, adapterAccountType, refreshAccountList and initDepart all read
   * mXlAuthAccountFromLoginScreen, so they must run before clearAccountFromOutside.
   */
  private void initData() {
    dzhHeader.create(this, this);

    initTradeMode();

    adapterAccountType();

    refreshAccountList();

    initDepart();

    if (DzhConstCustom.isSupportPwdSafeKeyboard()) {

      initSafekeyboar();
    } else {
      initKeyBoard();
    }

    //从外面传进来的账户对象执行完之后 置为空
    clearAccountFromOutside();
  }

  private void clearAccountFromOutside() {
    mXlAuthAccountFromLoginScreen = null;
  }

  /**
   * The branch row is hidden in focus-trade mode. It is shown only when a business type exists;
   * otherwise its layout visibility is left as is. The caller's branch, when given, becomes the
   * default.
   */
  private void initDepart() {
    TradeLoginHelper instance =
        TradeLoginHelper.INSTANCE;
    if (instance.isFocusTrade()) {
      llDepart.setVisibility(View.GONE);
    } else {
      if (instance.getBusinessType() != null) {
        etDepart.setHint(
            getResources().getString(R.string.xlauth_verify_depart_hint));
        etDepart.setClickable(true);
        llDepart.setVisibility(View.VISIBLE);
        //如果从外面有传过来营业部 则用外面传过来的营业部作为默认营业部
        if (mXlAuthAccountFromLoginScreen != null) {
          etDepart.setText(mXlAuthAccountFromLoginScreen.getDepartName());
          depart = mXlAuthAccountFromLoginScreen.getDepartId();
          departName = mXlAuthAccountFromLoginScreen.getDepartName();
        }
      }
    }
  }

  /**
   * Custom keyboard path. Touch listeners return true, so the touch is consumed and the custom
   * keyboard is shown with the caret placed at the touch x position.
   */
  private void initKeyBoard() {
    mKeyboard = new KeyboardLoginUtil(this, this, spAccount.getEditText(), svMain);
    mKeyboard.hideKeyboard();

    // When the custom flag equals 8606, account input is capped at 9 characters and the password
    // at 10.
    if (DzhConstCustom.getFlag() == 8606) {
      spAccount.getEditText().setFilters(
          new InputFilter[] {new InputFilter.LengthFilter(9)});
      etPws.setFilters(
          new InputFilter[] {new InputFilter.LengthFilter(10)});
    }

    spAccount.getEditText().setOnTouchListener(
        (view, motionEvent) -> {
          mKeyboard.showKeyboard();
          mKeyboard.setEditText(spAccount.getEditText());
          spAccount.getEditText().requestFocus();
          mKeyboard.changeSelection(motionEvent.getX());
          return true;
        });

    spAccount.getEditText().setOnFocusChangeListener(
        (view, z) -> {
          if (z) {
            // Under flags 8606 or 8677 the account keyboard keeps a fixed key order, while the
            // password keyboard below turns random order on.
            if (DzhConstCustom.getFlag() == 8606 ||
                DzhConstCustom.getFlag() == 8677) {
              mKeyboard.setKeyRandomFlag(false);
            }
            mKeyboard.setEditText(spAccount.getEditText());
            mKeyboard.showKeyboard();
            // The completion button on the account field hides the keyboard and moves focus to the
            // password field.
            mKeyboard.setKeyboardActionListener(
                new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                  @Override
                  public void onClickCompleteButton() {
                    mKeyboard.hideKeyboard();
                    mKeyboard.setEditText(spAccount.getEditText());
                    etPws.requestFocus();
                  }
                });
          } else {
            mKeyboard.hideKeyboard();
          }
        });
    etPws.setOnTouchListener(
        (view, motionEvent) -> {
          mKeyboard.showKeyboard();
          mKeyboard.setEditText(etPws);
          etPws.requestFocus();
          mKeyboard.changeSelection(motionEvent.getX());
          return true;
        });

    etPws.setOnFocusChangeListener(
        (view, z) -> {
          if (z) {
            if (DzhConstCustom.getFlag() == 8606
                || DzhConstCustom.getFlag() == 8677) {
              mKeyboard.setKeyRandomFlag(true);
            }
            mKeyboard.setEditText(etPws);
            mKeyboard.showKeyboard();
            // The completion button on the password field hides the keyboard and starts
            // verification directly, the same as pressing btn.
            mKeyboard.setKeyboardActionListener(
                new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                  @Override
                  public void onClickCompleteButton() {
                    mKeyboard.hideKeyboard();
                    presenter.verify();
                  }
                });
          } else {
            mKeyboard.hideKeyboard();
          }
        });
    // The keyboard starts hidden and the system input method is suppressed so that only the custom
    // keyboard edits these fields.
    mKeyboard.hideKeyboard();
    mKeyboard.hideSystemInputMethod();
  }

  /**
   * Safe keyboard path, with the same length caps for flag 8606. Touches only request focus; the
   * focus listeners bind the keyboard.
   */
  private void initSafekeyboar() {
    if (DzhConstCustom.getFlag() == 8606) {
      spAccount.getEditText().setFilters(
          new InputFilter[] {new InputFilter.LengthFilter(9)});
      etPws.setFilters(
          new InputFilter[] {new InputFilter.LengthFilter(10)});
    }

    root_parent = findViewById(R.id.rl_root);
    fr_keyboard_parent = findViewById(R.id.fl_keyboard_parent);
    keyboardModel = new KeyboardModel();
    keyboardModel.setCustomKeyboardHeadIconAndName(
        this.getResources().getDrawable(R.drawable.icon_tm),
        this.getResources().getString(R.string.app_name));
    keyboardModel.initHasHeaderKeyboard(this, root_parent, fr_keyboard_parent);
    // Masks the password with the custom transformation instead of the platform default.
    etPws.setTransformationMethod(MPasswordTransformationMethod.getInstance());

    spAccount.getEditText().setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View arg0, MotionEvent arg1) {

            spAccount.getEditText().requestFocus();
            return true;
          }
        });
    // The keyboard is rebound to the account field on every focus gain. Its done button clears
    // focus and hides the keyboard. Losing focus does nothing here.
    spAccount.getEditText().setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View arg0, boolean arg1) {
            if (arg1) {
              if (DzhConstCustom.isSupportRandomKeyBoard()) {
                keyboardModel.setKeyRandomFlag(false);// 账号键盘不需要开启随机
              }
              keyboardModel.setH5Style(true);

              keyboardModel.bundingKeyboardAndLoad(
                  spAccount.getEditText(),
                  R.xml.kds_keyboard_number_for_switch_abc_or_symbol,
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      spAccount.getEditText().clearFocus();
                      if (keyboardModel != null) {
                        keyboardModel.hideKeyboard();
                      }
                    }
                  });
            }
          }
        });
    etPws.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View arg0, MotionEvent arg1) {

            etPws.requestFocus();
            return true;
          }
        });
    // Same binding as the account field, but with random key order when supported.
    etPws.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View arg0, boolean arg1) {
            if (arg1) {
              if (DzhConstCustom.isSupportRandomKeyBoard()) {
                keyboardModel.setKeyRandomFlag(true);// 密码键盘需要开启随机
              }
              keyboardModel.setH5Style(true);

              keyboardModel.bundingKeyboardAndLoad(
                  etPws,
                  R.xml.kds_keyboard_number_for_switch_abc_or_symbol,
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      etPws.clearFocus();
                      if (keyboardModel != null) {
                        keyboardModel.hideKeyboard();
                      }
                    }
                  });
            }
          }
        });
  }

  /**
   * 加载交易模式
   */
  private void initTradeMode() {
    // The mode row is hidden when neither margin nor options is supported. With margin only, the
    // shorter name array is used; otherwise the full list is used. The initial selection is the
    // caller's mode, or 0.
    if (!DzhConstCustom.supportMargin() && !DzhConstCustom.supportStockOptions()) {
      llMode.setVisibility(View.GONE);
    } else {
      if (!DzhConstCustom.supportStockOptions()) {
        spMode.setDropDownListData(
            new ArrayList(
                Arrays.asList(
                    getResources().getStringArray(R.array.torvetor_trade_mode_putong_margin_name))),
            mXlAuthAccountFromLoginScreen != null ? mXlAuthAccountFromLoginScreen.getMode() : 0,
            true);
      } else {

        spMode.setDropDownListData(
            new ArrayList(Arrays.asList(getResources().getStringArray(R.array.torvetor_trade_mode_list_name))),
            mXlAuthAccountFromLoginScreen != null ? mXlAuthAccountFromLoginScreen.getMode() : 0,
            true);
      }
    }
    spMode.setEditable(false);
  }

  /**
   * 注册监听事件
   */
  private void registerListener() {
    // Changing the mode reloads account types and saved accounts for the new tradeMode and drops
    // any typed password.
    spMode.setOnItemChangeListener(
        (str, index) -> {
          tradeMode = index;
          adapterAccountType();
          refreshAccountList();
          clearPassword();
        });
    spAccount.setOnItemChangeListener(
        (str, index) -> {
          // The password is cleared only when the reported index differs from spAccount's current
          // selected position.
          String thisAccount = spAccount.getDataList().get(index);
          updateViewsByThisAccount(thisAccount);
          if (index != spAccount.getSelectedItemPosition()) {
            clearPassword();
          }
        });
    // Opens the branch picker with request code 1. Its choice comes back through onActivityResult
    // with result code 2 via the controller's login bundle.
    etDepart.setOnClickListener(
        v -> {
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putInt("entrust_mode", tradeMode);
          bundle.putParcelable("Regions", DelegateController.getInstance().getRegions());
          intent.setClass(XlAuthTradeAccountVerifyActivity.this, RegionTableSM.class);
          intent.putExtras(bundle);
          startActivityForResult(intent, 1);
        });
    btn.setOnClickListener(
        v ->
            presenter.verify()
    );
  }

  /**
   * 根据输入的账号 更新显示的账号类型和营业部
   *
   * @param thisAccount 选定的账户账户
   */
  private void updateViewsByThisAccount(String thisAccount) {
    // Scans ENTRUST_ACCOUNTS rows, whose columns are read as 0 mode, 1 branch id, 2 account, 3
    // type id and 4 branch name. For example, with tradeMode 1 and account "123", the row
    // {"1","D","123","T","N"} selects the type whose id is "T" and sets depart "D" and departName
    // "N". The loop never breaks, so the last matching row wins.
    if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
      for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
        String entrustMode = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
        String entrustAccount = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
        if (entrustMode
            .equals("" + tradeMode)
            && entrustAccount.equals(thisAccount)) {
          if (spAccountType.getDataList() != null) {
            String accountType = DelegateDataBase.ENTRUST_ACCOUNTS[i][3];
            for (int j = 0; j < accountTypeListData.getAccountTypeIds().size(); j++) {
              if (accountTypeListData.getAccountTypeIds().get(j).equals(accountType)) {
                spAccountType.setDropDownListData(spAccountType.getDataList(), j, false);
              }
            }
            depart = DelegateDataBase.ENTRUST_ACCOUNTS[i][1];
            departName = DelegateDataBase.ENTRUST_ACCOUNTS[i][4];
            if (llDepart.getVisibility() == View.VISIBLE) {
              // An empty branch name shows the depart_focus string instead, and only when the
              // branch row is visible.
              etDepart.setText(
                  TextUtils.isEmpty(departName)
                      ? getResources().getString(R.string.depart_focus)
                      : departName);
            }
          }
        }
      }

    }
  }


  @Override
  public boolean OnChildClick(View v) {
    // A header child tagged 0 closes the screen. False is returned for every tag.
    int flag = (Integer) v.getTag();
    if (flag == 0) {
      finish();
    }
    return false;
  }

  @Override
  public void changeLookFace(LookFace lookFace) {
    super.changeLookFace(lookFace);
    dzhHeader.changeLookFace();
  }

  @Override
  public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    // The title text, style value and this listener are handed to DzhHeader through titleObjects.
    titleObjects.mTitle = getResources().getString(R.string.xlauth_apply_title);
    titleObjects.style = 40;
    titleObjects.mListener = this;
  }

  public void clearPassword() {
    etPws.setText("");
  }

  /**
   * Loads the saved accounts for tradeMode and preselects index 0. The third argument is true only
   * when no caller account is pending. A caller account is written into the field directly, and
   * the drop-down is enabled only if saved accounts exist.
   */
  public void refreshAccountList() {
    spAccount.getEditText().setHint(getResources().getString(R.string.xlauth_verify_account_hint));
    entrustAccountListData =
        TradeLoginHelper.INSTANCE.getSavedEntrustAccountListDataByTradeMode(tradeMode);
    spAccount.setDropDownListData(
        entrustAccountListData.getAccountList(),
        0,
        mXlAuthAccountFromLoginScreen == null);
    // 如果从外面传进来账号，直接更新输入框
    if (mXlAuthAccountFromLoginScreen != null) {
      spAccount.setText(mXlAuthAccountFromLoginScreen.getAccount());
      // 设置下拉框可以打开
      if (entrustAccountListData.getAccountList() != null
          && entrustAccountListData.getAccountList().size() > 0) {
        spAccount.setCanDropDown(true);
      }
    }
  }

  /**
   * The default type index is the last id equal to the caller's account type, or 0 when there is
   * no caller account or no match. The list is made read-only after loading.
   */
  private void adapterAccountType() {
    accountTypeListData =
        TradeLoginHelper.INSTANCE.getAccountTypeListDataByTradeMode(
        tradeMode);
    int defaultSelectedIndex = 0;
    if (mXlAuthAccountFromLoginScreen != null) {
      for (int i = 0; i < accountTypeListData.getAccountTypeIds().size(); i++) {
        if (mXlAuthAccountFromLoginScreen.getAccountType().equals(accountTypeListData.getAccountTypeIds().get(i))) {
          defaultSelectedIndex = i;
        }
      }
    }
    spAccountType.setDropDownListData(accountTypeListData.getAccountTypeCns(),
        defaultSelectedIndex, false);
    spAccountType.setEditable(false);
  }

  /**
   * Every return to the foreground, including coming back from the picker or the certificate
   * screen, starts with an empty password.
   */
  @Override
  public void onResume() {
    super.onResume();
    clearPassword();
  }

  @Override
  public XlAuthTradeAccountVerifyPresenter getPresenter() {
    // Returns a new presenter instance on each call.
    return new XlAuthTradeAccountVerifyPresenter();
  }

  /**
   * Hands the built login data to the certificate screen under KEY_XLAUTHACCOUNT, with request
   * code 3, whose result code 3 is handled in onActivityResult.
   */
  @Override
  public void gotoXlAuthCertApplyScreen(boolean isServerApply,
                                        TradeLoginDataVo tradeLoginDataVo) {
    Intent intent = new Intent(XlAuthTradeAccountVerifyActivity.this,
        XlAuthApplyCertActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("KEY_XLAUTHACCOUNT", tradeLoginDataVo);
    bundle.putBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG", isServerApply);
    intent.putExtras(bundle);
    startActivityForResult(intent, 3);
  }

  @Override
  public void init(Bundle savedInstanceState) {
    // FLAG_SECURE blocks screenshots and screen capture of the password while record-screen mode
    // is off.
    if (!TradeHelper.isRecordScreenOpen()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    setContentView(R.layout.torvetor_activity_xlauth_tradeaccount_verify);

    // dealBundle must come before initData, which reads the incoming account, and findViews must
    // come before registerListener, which uses the views.
    dealBundle();
    findViews();
    registerListener();
    initData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 营业部
    if (resultCode == 2) {
      if (DelegateController.getInstance().getLoginBundle() != null) {
        Bundle bundle = DelegateController.getInstance().getLoginBundle();
        if (bundle != null) {
          depart = bundle.getString("depart", "");
          departName = bundle.getString("depart_hz", "");
          etDepart.setText(departName);
          DelegateController.getInstance().setLoginBundle(null);
        }
      }
    } else if (3 == resultCode) {
      //成功申请了证书
      if (isFromLogin) {
        //如果是从登陆页面跳转过来的 申请完完跳转到交易登录页面
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", 
            (XlAuthAccount) data.getSerializableExtra("KEY_XLAUTHACCOUNT"));
        //使用TradeHelper进行登陆跳转
        TradeHelper.gotoTradeLoginWithBundle(XlAuthTradeAccountVerifyActivity.this, bundle);
      } else {
        //如果是在交易子账户管理申请的 则申请成功后将account数据直接返回至来源页面
        setResult(3, data);
      }
      finish();
    }
  }

  @Override
  public String getInputAccount() {
    // Returns the account drop-down's current item as the account entered.
    return spAccount.getCurrentItem();
  }

  @Override
  public String getInputPsw() {
    return etPws.getText().toString();
  }

  @Override
  public TradeLoginDataVo getTradeLoginDataVo() {
    // Phone and phone password come from MOBILE_ACCOUNT slots 0 and 1. The account type id is
    // taken from the parallel id list at spAccountType's selected position, while its display name
    // comes from the current item.
    TradeLoginDataVo tradeLoginDataVo = new TradeLoginDataVo();
    tradeLoginDataVo.setMobilePhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
    tradeLoginDataVo.setMobilePassword(DelegateDataBase.MOBILE_ACCOUNT[1]);
    tradeLoginDataVo.setAccount(spAccount.getCurrentItem());
    tradeLoginDataVo.setAccountPassword(etPws.getText().toString());
    tradeLoginDataVo.setDepart(depart != null ? depart : "");
    tradeLoginDataVo.setDepartCNName(departName != null ? departName : "");
    tradeLoginDataVo.setAccountType(
        accountTypeListData.getAccountTypeIds().get(spAccountType.getSelectedItemPosition()));
    tradeLoginDataVo.setAccountTypeCNName(spAccountType.getCurrentItem());
    tradeLoginDataVo.setTradeMode(tradeMode);
    tradeLoginDataVo.setEntrustName(DzhConstCustom.getQsname());
    return tradeLoginDataVo;
  }

  @Override
  public void getTitle(DzhHeader header) {
  }

  @Override
  public void showVerifyFail(String message) {
    // Shows the failure message and clears the password so the user must retype it.
    promptTrade(message);
    clearPassword();
  }
}
