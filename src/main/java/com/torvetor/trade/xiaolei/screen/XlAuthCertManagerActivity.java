/*
 * Shows the certificates bound to a trading account, one row per device, and lets the user select
 * a row to reapply, renew or cancel that certificate, reset the PIN, or flip the SM switch. The
 * presenter reads the launch bundle, holds the account and device id, and delivers the certificate
 * list back through updateCertDeviceListView. The adapter and the per-row click listener share the
 * outer list and listSelectedIndex, so selecting a row just updates that index and asks the
 * adapter to redraw. Child screens report back through onActivityResult, which either reloads the
 * list or moves on to trade login and closes this screen.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;
import com.torvetor.trade.xiaolei.presenter.XlAuthCertManagerPresenter;
import com.torvetor.trade.xiaolei.view.XlAuthCertManagerView;

import java.util.ArrayList;

/**
 * 用户证书管理界面
 */
public class XlAuthCertManagerActivity extends DelegateBaseActivity<XlAuthCertManagerPresenter> implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator, XlAuthCertManagerView {

    private DzhHeader dzhHeader;
    private RelativeLayout rlAccount;
    private RelativeLayout rlCertApply;
    private TextView tvAccount;
    private ImageView imgCertApply;
    private ImageView imgEye;
    private Button btnResetPin;
    private ListView list;
    private View line1;
    private TextView tvTip;
    private LinearLayout mLLSwitch;
    private RelativeLayout mRlContent;
    private LinearLayout mLLSmClose;
    private ImageView mIvOpenStatus;

    private ImageView mBtnManage;
    private TextView mTvSmOpen;

    /**
     * Created lazily on the first list update; before that it is null, which is why the result
     * handlers check it before notifying.
     */
    private MyAdapter adapter;

    /**
     * Backing rows for the adapter, replaced wholesale by updateCertDeviceListView; the adapter
     * reads this field directly instead of keeping its own copy.
     */
    private ArrayList<XlCertDeviceInfo> xlCertDeviceInfoList;
    /**
     * 列表选中项序号
     */
    private int listSelectedIndex = -1;

    /**
     * 当前账号视图是否隐藏账号信息
     */
    private boolean isHiddenAccount = true;

    /**
     * Supplies a new presenter instance on each call.
     */
    @Override
    public XlAuthCertManagerPresenter getPresenter() {
        return new XlAuthCertManagerPresenter();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = getResources().getString(R.string.xlauth_cert_manager_title);
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    /**
     * Only tag 0 closes the screen; any other tag is ignored and the method always returns false.
     * Each header child is expected to carry an Integer tag, since a null tag would fail when
     * unboxed in the switch.
     */
    @Override
    public boolean OnChildClick(View child) {
        Integer tag = (Integer) child.getTag();
        switch (tag) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace type) {
        super.changeLookFace(type);
        dzhHeader.changeLookFace();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    /**
     * The order matters: the bundle goes to the presenter first because refreshSwitch and the
     * apply-button check read its login status and certificate count, and views must be found
     * before listeners, the switch and the header touch them. initData runs last, after the screen
     * is fully wired.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_activity_xlauth_cert_manager);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        presenter.dealBundle(bundle);
        findViews();
        registerListener();
        refreshSwitch();
        dzhHeader.create(this, this);
        //用户证书数量已达上限，屏蔽申请按钮
        if (presenter.isCertCountOverLimit()) {
            rlCertApply.setVisibility(View.GONE);
        }

        presenter.initData();
    }

    /**
     * The SM switch row has two alternative bodies, ll_sm_closed and rl_content; refreshSwitch
     * shows exactly one of them.
     */
    private void findViews() {
        dzhHeader = findViewById(R.id.dzhHeader);
        rlCertApply = findViewById(R.id.rlCertApply);
        imgCertApply = findViewById(R.id.imgCertApply);
        line1 = findViewById(R.id.line1);
        rlAccount = findViewById(R.id.rlAccount);
        tvAccount = findViewById(R.id.tvAccount);
        imgEye = findViewById(R.id.imgEye);
        btnResetPin = findViewById(R.id.btnResetPin);
        list = findViewById(R.id.list);
        tvTip = findViewById(R.id.tvTip);
        mLLSwitch = findViewById(R.id.ll_switch);
        mIvOpenStatus = findViewById(R.id.iv_open_status);
        mTvSmOpen = findViewById(R.id.tv_sm_open);
        //switch开关
        mBtnManage = findViewById(R.id.btn_manage);
        mLLSmClose = findViewById(R.id.ll_sm_closed);
        mRlContent = findViewById(R.id.rl_content);
    }

    /**
     * Redraws the SM switch from the state stored in XlSmHelper; it is called at start-up and
     * again after every toggle attempt, whether it succeeded or failed.
     */
    private void refreshSwitch() {
        // While logging in, or when the new SM style is not supported, the whole switch row is
        // hidden and no state is drawn.
        if (presenter.isLoginingStatus()) {
            mLLSwitch.setVisibility(View.GONE);
            return ;
        }

        if (!DzhConstCustom.isSupportSmNewStyle()) {
            mLLSwitch.setVisibility(View.GONE);
            return;
        }

        mLLSwitch.setVisibility(View.VISIBLE);

        //刷新switch状态
        if (XlSmHelper.getInstance().getSMSwitchState()) {
            mLLSmClose.setVisibility(View.GONE);
            mRlContent.setVisibility(View.VISIBLE);
            mTvSmOpen.setText("已启用");
            mBtnManage.setImageResource(R.drawable.button_on);
            mIvOpenStatus.setImageResource(R.drawable.ic_sm_opened);
        } else {
            mLLSmClose.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
            mTvSmOpen.setText("未启用");
            mBtnManage.setImageResource(R.drawable.button_off);
            mIvOpenStatus.setImageResource(R.drawable.ic_sm_unopen);
        }
    }


    /**
     * Wires the screen-level controls; the row buttons are wired separately in the adapter.
     */
    private void registerListener() {
        // The flag is flipped before the account text is re-read, and the presenter can see the
        // new value through isHiddenAccount.
        imgEye.setOnClickListener(v -> {
            if (isHiddenAccount) {
                isHiddenAccount = false;
                imgEye.setImageResource(R.drawable.xlauth_see);
            } else {
                isHiddenAccount = true;
                imgEye.setImageResource(R.drawable.xlauth_unsee);
            }
            tvAccount.setText(presenter.getShowAccount());
        });

        // Request code 3 is shared with the row's apply and renewal screens, so onActivityResult
        // treats all of them alike.
        rlCertApply.setOnClickListener(v -> {
            Intent intentXlAuthTradeAccountVerify = new Intent(XlAuthCertManagerActivity.this, XlAuthTradeAccountVerifyActivity.class);
            Bundle bundleXlAuthTradeAccountVerify = new Bundle();
            bundleXlAuthTradeAccountVerify.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
            bundleXlAuthTradeAccountVerify.putBoolean("KEY_XLAUTH_FROM_LOGIN", false);
            intentXlAuthTradeAccountVerify.putExtras(bundleXlAuthTradeAccountVerify);
            startActivityForResult(intentXlAuthTradeAccountVerify, 3);
        });

        // Request code 2; the login status is passed along so the PIN screen knows which flow it
        // is in.
        btnResetPin.setOnClickListener(v -> {
            Intent intent = new Intent(XlAuthCertManagerActivity.this, XlAuthPinResetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
            bundle.putBoolean("KEY_XLAUTH_CERTMANAGER_LOGININGSTATUS", presenter.isLoginingStatus());
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        });

        // The new state is written before the environment change runs, and the callback undoes it
        // on failure. Example: the switch is on and is tapped, so enable is false, the state
        // becomes false and a close time is saved. If the change then fails, the close time is
        // cleared, the state goes back to true and the switch is redrawn as on.
        mBtnManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean enable = !XlSmHelper.getInstance().getSMSwitchState();
                XlSmHelper.getInstance().setSmSwitchState(enable);
                if (!enable) {
                    XlSmHelper.getInstance().saveCloseSmSwitchTime();
                }

                XlOrGeerSmEnvChangeCallBack callBack = new XlOrGeerSmEnvChangeCallBack() {
                    @Override
                    public void XlOrGeerSmEnvChangeFailed() {
                        // 切换失败时恢复原开关状态
                        if (!enable) {
                            XlSmHelper.getInstance().clearCloseSmSwitchTime();
                        }

                        XlSmHelper.getInstance().setSmSwitchState(!(enable));
                        refreshSwitch();
                    }

                    @Override
                    public void XlOrGeerSmEnvChangeSuccessed() {
                        if(enable) {
                            ToastUtils.showShort("你已开启国密安全认证");
                        }
                        refreshSwitch();
                        // The rows are emptied right away so that certificates from the previous
                        // environment do not stay on screen while the new list is requested.
                        updateCertDeviceListView(new ArrayList<>());
                        presenter.requestCertList();
                    }
                };
                XlSmHelper.getInstance().xlOrGeerSmEnvChange(enable, callBack);
            }
        });
    }

    /**
     * One instance is created per inflated row view and reused when that view is recycled, so
     * position is reset on every bind and must never be cached elsewhere.
     */
    public class MyClickListener implements View.OnClickListener {
        public int position;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tapping the selected row clears the selection (-1); tapping any other row moves the
            // selection there. Only the selected row shows its action panel.
            if (id == R.id.ll_content) {
                if (listSelectedIndex != position) {
                    listSelectedIndex = position;
                } else {
                    listSelectedIndex = -1;
                }
                adapter.notifyDataSetChanged();
            } else if (id == R.id.btn_cert_apply) {
                Intent intentApply = new Intent(XlAuthCertManagerActivity.this, XlAuthTradeAccountVerifyActivity.class);
                Bundle bundleApply = new Bundle();
                bundleApply.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
                bundleApply.putBoolean("KEY_XLAUTH_FROM_LOGIN", false);
                intentApply.putExtras(bundleApply);
                startActivityForResult(intentApply, 3);
            } else if (id == R.id.btn_cert_renewal) {
                if (listSelectedIndex == -1) {
                    return;
                }

                // For an account other than the current login, with the Geer SM trade flag set,
                // renewal goes through a separate screen instead of the confirm dialog.
                if (!presenter.isCurrentLoginAccount() && DzhConstCustom.isGeerSMTrade()) {
                    Intent intentExtCert = new Intent(XlAuthCertManagerActivity.this, XlAuthCertDelayActivity.class);
                    Bundle bundleExtCert = new Bundle();
                    bundleExtCert.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
                    bundleExtCert.putBoolean("KEY_XLAUTH_FROM_LOGIN", false);
                    intentExtCert.putExtras(bundleExtCert);
                    startActivityForResult(intentExtCert, 3);
                    return;
                }

                // The confirm dialog names the selected device, and only its positive button
                // triggers presenter.delayCert.
                promptTrade(getResources().getString(R.string.xlauth_cert_delay_title),
                        String.format(getResources().getString(R.string.xlauth_cert_delay_content),
                                xlCertDeviceInfoList.get(listSelectedIndex).getDeviceBandModel())
                        , getResources().getString(R.string.xlauth_cert_delay_btn), getResources().getString(R.string.cancel), () -> presenter.delayCert()
                        , null, null);
            } else if (id == R.id.btn_cert_cancellation) {
                // Cancellation also needs a selection; the chosen certificate goes along as a
                // whole object.
                if (listSelectedIndex == -1) {
                    return;
                }
                Intent intentCertCancellation = new Intent(XlAuthCertManagerActivity.this, XlAuthCertCancelActivity.class);
                Bundle bundleCertCancellation = new Bundle();
                bundleCertCancellation.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
                bundleCertCancellation.putSerializable("KEY_XLAUTH_CERT_INFO", xlCertDeviceInfoList.get(listSelectedIndex));
                // The local-certificate flag uses the same device-id comparison that getView uses
                // to mark the current phone.
                bundleCertCancellation.putBoolean("KEY_XLAUTH_ISLOCOAL_CERT", xlCertDeviceInfoList.get(listSelectedIndex).getDeviceId().equals(Functions.nonNull(presenter.getXlAuthDeviceId())));
                bundleCertCancellation.putBoolean("isCertCountOverLimit", presenter.isCertCountOverLimit());
                intentCertCancellation.putExtras(bundleCertCancellation);
                // Request code 1; a result code of 1 from this screen reloads the list.
                startActivityForResult(intentCertCancellation, 1);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * The row count and items come straight from the outer xlCertDeviceInfoList, and the selection
     * highlight comes from listSelectedIndex.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return xlCertDeviceInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return xlCertDeviceInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep their ViewHolder in the default tag and their click listener in a tag
         * keyed by the ll_content id. Because views are reused, each branch below sets the
         * visibility of every button it controls, so settings from the previous row do not leak
         * into this one.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            MyClickListener myClickListener = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.torvetor_item_xlauth_cert, null);
                viewHolder.llContent = convertView.findViewById(R.id.ll_content);
                viewHolder.imgSelect = convertView.findViewById(R.id.img_select);
                viewHolder.tvDeviceBand = convertView.findViewById(R.id.tv_device_band);
                viewHolder.tvLocalFlag = convertView.findViewById(R.id.tv_local_flag);
                viewHolder.tvCertState = convertView.findViewById(R.id.tv_cert_state);
                viewHolder.tvLastLoginDate = convertView.findViewById(R.id.tv_cert_last_login_date);
                viewHolder.tvCertEffectiveDate = convertView.findViewById(R.id.tv_cert_effective_date);
                viewHolder.tvCertExpireDate = convertView.findViewById(R.id.tv_cert_expire_date);
                viewHolder.llCertManager = convertView.findViewById(R.id.ll_cert_manager);
                viewHolder.llLastLoginTime = convertView.findViewById(R.id.ll_lastlogin_time);
                viewHolder.btnCertApply = convertView.findViewById(R.id.btn_cert_apply);
                viewHolder.btnCertRenewal = convertView.findViewById(R.id.btn_cert_renewal);
                viewHolder.btnCertCancellation = convertView.findViewById(R.id.btn_cert_cancellation);
                viewHolder.viewDivider = convertView.findViewById(R.id.view_devider);
                myClickListener = new MyClickListener();
                viewHolder.btnCertApply.setOnClickListener(myClickListener);
                viewHolder.llContent.setOnClickListener(myClickListener);
                viewHolder.btnCertRenewal.setOnClickListener(myClickListener);
                viewHolder.btnCertCancellation.setOnClickListener(myClickListener);
                convertView.setTag(viewHolder);
                convertView.setTag(viewHolder.llContent.getId(), myClickListener);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                myClickListener = (MyClickListener) convertView.getTag(viewHolder.llContent.getId());
            }

            View view = convertView;

            // The listener is reused with the view, so it must be pointed at this position before
            // any click can arrive.
            myClickListener.setPosition(position);

            boolean isCurrentDevice;
            boolean isShowControlView;

            viewHolder.tvDeviceBand.setText(xlCertDeviceInfoList.get(position).getDeviceBandModel());

            if (DzhConstCustom.isGeerSMTrade()) {
                viewHolder.llLastLoginTime.setVisibility(View.GONE);
            }
            //判断是否为当前手机证书
            if (xlCertDeviceInfoList.get(position).getDeviceId().equals(Functions.nonNull(presenter.getXlAuthDeviceId()))) {
                isCurrentDevice = true;
                viewHolder.tvLocalFlag.setVisibility(View.VISIBLE);
                viewHolder.btnCertApply.setVisibility(View.GONE);
                viewHolder.btnCertRenewal.setVisibility(View.GONE);
                viewHolder.btnCertCancellation.setVisibility(View.GONE);
                if (DzhConstCustom.isGeerSMTrade() || TradeFlagHelper.isBohai8635()) {
                    viewHolder.btnCertCancellation.setVisibility(View.VISIBLE);
                    isShowControlView = true;
                } else {
                    isShowControlView = false;
                }
            } else {
                isCurrentDevice = false;
                isShowControlView = true;
                viewHolder.tvLocalFlag.setVisibility(View.GONE);
                viewHolder.btnCertApply.setVisibility(View.GONE);
                viewHolder.btnCertRenewal.setVisibility(View.GONE);
                viewHolder.btnCertCancellation.setVisibility(View.VISIBLE);
            }

            viewHolder.tvLastLoginDate.setText(xlCertDeviceInfoList.get(position).getLastLoginTime());
            viewHolder.tvCertEffectiveDate.setText(xlCertDeviceInfoList.get(position).getCertEffectiveDate());
            viewHolder.tvCertExpireDate.setText(xlCertDeviceInfoList.get(position).getCertExpireDate());

            // The status is checked in order: invalid, then expired, then expiring soon, then
            // normal. Only the first match sets the label, so an invalid certificate never shows
            // the expiry states.
            if (presenter.isCertInvalid(xlCertDeviceInfoList.get(position))) {
                //证书失效
                viewHolder.tvCertState.setVisibility(View.VISIBLE);
                viewHolder.tvCertState.setText(getResources().getString(R.string.xlauth_cert_state_invalid));
            } else {
                if (XlAuthManager.getInstance().isDataExpire(xlCertDeviceInfoList.get(position).getCertExpireDate())) {
                    //证书已过期
                    viewHolder.tvCertState.setVisibility(View.VISIBLE);
                    viewHolder.tvCertState.setText(getResources().getString(R.string.xlauth_cert_state_expire));
                    // On the current phone, an expired certificate also offers apply, which makes
                    // the row selectable even if no flag enabled cancellation.
                    if (isCurrentDevice) {
                        //如果是当前手机已过期证书，显示申请按钮
                        viewHolder.btnCertApply.setVisibility(View.VISIBLE);
                        isShowControlView = true;
                    }

                } else {
                    //判断证书是否即将过期
                    if (XlAuthManager.getInstance().isDataExpireSoon(xlCertDeviceInfoList.get(position).getCertExpireDate())) {
                        //证书即将到期
                        viewHolder.tvCertState.setVisibility(View.VISIBLE);
                        viewHolder.tvCertState.setText(getResources().getString(R.string.xlauth_cert_state_expire_soon));
                        // On the current phone, a certificate that expires soon offers renewal in
                        // the same way.
                        if (isCurrentDevice) {
                            //如果是当前手机即将过期证书，显示续期按钮
                            viewHolder.btnCertRenewal.setVisibility(View.VISIBLE);
                            isShowControlView = true;
                        }
                    } else {
                        //证书正常使用中
                        viewHolder.tvCertState.setVisibility(View.GONE);
                    }
                }
            }

            // A current-phone row with no action has no check mark and can never open a panel. Any
            // other row shows a check mark; the panel opens and the divider hides only on the
            // selected row. Example: with listSelectedIndex 2, row 2 is checked and expanded, and
            // every other row is unchecked and collapsed.
            if (isCurrentDevice && !isShowControlView) {
                viewHolder.imgSelect.setVisibility(View.GONE);
                viewHolder.llCertManager.setVisibility(View.GONE);
                viewHolder.viewDivider.setVisibility(View.VISIBLE);
            } else {
                if (listSelectedIndex == -1) {
                    viewHolder.imgSelect.setVisibility(View.VISIBLE);
                    viewHolder.imgSelect.setImageResource(R.drawable.check_unselect);
                    viewHolder.llCertManager.setVisibility(View.GONE);
                    viewHolder.viewDivider.setVisibility(View.VISIBLE);
                } else {
                    if (position == listSelectedIndex) {
                        viewHolder.imgSelect.setVisibility(View.VISIBLE);
                        viewHolder.imgSelect.setImageResource(R.drawable.check_select);
                        viewHolder.llCertManager.setVisibility(View.VISIBLE);
                        viewHolder.viewDivider.setVisibility(View.GONE);

                    } else {
                        viewHolder.imgSelect.setVisibility(View.VISIBLE);
                        viewHolder.imgSelect.setImageResource(R.drawable.check_unselect);
                        viewHolder.llCertManager.setVisibility(View.GONE);
                        viewHolder.viewDivider.setVisibility(View.VISIBLE);
                    }
                }
            }


            return view;
        }

        public class ViewHolder {
            public LinearLayout llContent;
            public ImageView imgSelect;
            public TextView tvDeviceBand;
            public TextView tvLocalFlag;
            public TextView tvCertState;
            public TextView tvLastLoginDate;
            public TextView tvCertEffectiveDate;
            public TextView tvCertExpireDate;
            public LinearLayout llCertManager;
            public LinearLayout llLastLoginTime;
            public Button btnCertApply;
            public Button btnCertRenewal;
            public Button btnCertCancellation;
            public View viewDivider;
        }
    }

    /**
     * The result code is checked before the request code. Codes 1 to 3 mean cancelled, PIN reset
     * and certificate applied, whichever screen returned them; any other result from request 3
     * just reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == resultCode) {
            //证书作废后刷新证书管理界面
            listSelectedIndex = -1;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            presenter.requestCertList();
        } else if (2 == resultCode) {
            // 重置PIN成功返回时，直接返回到登录界面
            Bundle bundleResetPin = new Bundle();
            bundleResetPin.putSerializable("KEY_XLAUTHACCOUNT", presenter.getXlAuthAccount());
            // The screen is assumed to have been started with extras, as init also hands them to
            // the presenter; gotoFlag is passed on, or an empty string if it is missing.
            bundleResetPin.putString("gotoFlag", getIntent().getExtras().getString("gotoFlag", ""));

            TradeHelper.gotoTradeLoginWithBundle(XlAuthCertManagerActivity.this, bundleResetPin);
            finish();
        } else if (3 == resultCode) {
            // 申请证书成功后跳转到交易登录界面
            Bundle bundleApply = new Bundle();
            // Here the account comes from the returned data, not from the presenter, so login uses
            // whatever the apply screen sent back.
            bundleApply.putSerializable("KEY_XLAUTHACCOUNT", (XlAuthAccount) data.getSerializableExtra("KEY_XLAUTHACCOUNT"));
            bundleApply.putString("gotoFlag", getIntent().getExtras().getString("gotoFlag", ""));

            TradeHelper.gotoTradeLoginWithBundle(XlAuthCertManagerActivity.this, bundleApply);
            finish();
        } else if (3 == requestCode) {
            //如果从延期返回到该页面，刷新证书管理列表
            listSelectedIndex = -1;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            presenter.requestCertList();
        }
    }

    /**
     * 显示当前账号视图
     */
    @Override
    public void updateAccountView() {
        rlAccount.setVisibility(View.VISIBLE);
        tvAccount.setText(presenter.getShowAccount());
    }

    /**
     * 隐藏当前账号视图
     */
    @Override
    public void dismissAccountView() {
        rlAccount.setVisibility(View.GONE);
    }

    /**
     * 隐藏证书申请按钮
     */
    @Override
    public void dismissCertAppltBtn() {
        rlCertApply.setVisibility(View.GONE);
    }

    /**
     * 给证书列表赋值
     */
    @Override
    public void updateCertDeviceListView(ArrayList<XlCertDeviceInfo> xlCertDeviceInfoList) {
        // Only the reference is kept, so later changes to the caller's list show up at the next
        // redraw. The account row is shown only when the list has rows; an empty or null list
        // leaves its visibility as it was.
        this.xlCertDeviceInfoList = xlCertDeviceInfoList;
        if (this.xlCertDeviceInfoList != null && this.xlCertDeviceInfoList.size() > 0) {
            updateAccountView();
        }

        // The first call attaches the adapter, which draws the rows; later calls redraw and scroll
        // back to the top when there is something to show.
        if (adapter == null) {
            adapter = new MyAdapter();
            list.setAdapter(adapter);
            list.setDivider(null);
        } else {
            adapter.notifyDataSetChanged();
            if (xlCertDeviceInfoList != null && xlCertDeviceInfoList.size() > 0) {
                list.setSelection(0);
            }
        }
    }

    /**
     * Lets the presenter know whether the account should be masked when it builds the text shown
     * in tvAccount.
     */
    @Override
    public boolean isHiddenAccount() {
        return isHiddenAccount;
    }
}
