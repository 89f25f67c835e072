/*
 * Builds the side settings menu as a fragment. onCreateView inflates the layout and calls init,
 * which fills the row list from a string-array resource (trimmed or extended by
 * resetItemListDynamic), attaches MyAdapter, and installs one item-click listener that picks an
 * action from the tapped row's visible text. Rows for look, large type, elder mode, short-thread
 * and SM carry checkboxes whose listeners change shared singletons and then repaint through
 * setLookFace, the look-face listener and changeLookFace. The hotline row dials a cached number,
 * or first fetches it over HTTP and dials from handleResponse. Many branches depend on the integer
 * returned by DzhConstCustom.getFlag().
 */
package com.android.dazhihui.ui.screen.stock;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.stock.UserDataStorageManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, HTTP-response, push and login listener. Among those callbacks only
 * onClick, handleResponse and loginStatusChange do work; the timeout, network-error and both push
 * callbacks have empty bodies.
 */
public class SettingFragment extends BaseFragment
        implements View.OnClickListener, IRequestListener,
		PushManager.PushMessageListener, ILoginListener {
    /**
     * Kept from onCreateView so MyAdapter.getView can inflate rows, so the adapter must not be
     * asked for views before onCreateView has run.
     */
    private LayoutInflater inflater;

    /**
     * Root view inflated from home_menu; changeLookFace paints its background, so a look change
     * needs this to be set first.
     */
    private View mView;
    /**
     * Holds the optional bottom text block that showBottomView adds; it is hidden when that block
     * is not used.
     */
    public LinearLayout bottomLayout;
    /**
     * Set only when showBottomView inflates the bottom block, otherwise they stay null, which is
     * why changeLookFace checks them before recoloring.
     */
    public TextView headText;
    public TextView footText;
    private ListView mListView;
    /**
     * Shared settings singleton; the look toggles write the chosen LookFace here and getView reads
     * it back to set the look checkbox.
     */
    private SettingManager mSettingMgr = SettingManager.getInstance();

    /**
     * The version text appears in both alternative headers, so init writes "V" plus the version
     * into this and mTvVersion1 alike.
     */
    private TextView mTvVersion;
    /**
     * Phone line under the default header; init hides it when an ICP number is shown instead, and
     * showPhoneNum fills it with a masked number.
     */
    private TextView tvPhone;
    private TextView mTvVersion1;
    /**
     * Phone line under the alternative header used for flag 8624.
     */
    private TextView tvPhone1;
    /**
     * ICP record line, shown only when the drawer_ICP_NO string is not empty.
     */
    private TextView tvICPNo;
    /**
     * Two divider views whose colors changeLookFace swaps between the black and white theme
     * colors.
     */
    private View mDeliver1, mDeliver2;
    /**
     * Created in init; changeLookFace, refresh and onTypeFaceChange call notifyDataSetChanged on
     * it to rebind all rows.
     */
    private MyAdapter myAdapter;
    /**
     * Header image that changeLookFace swaps between the black and white menu pictures.
     */
    private ImageView imgText;

    /**
     * Icon tables keyed by the displayed menu text rather than by resource id, so each key must
     * equal the string placed in itemNameList exactly; getView uses the white table when the skin
     * manager reports a white skin and the black table otherwise.
     */
    private HashMap<String, Integer> itemIconWhiteMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> itemIconBlackMap = new HashMap<String, Integer>();

    /**
     * Two alternative header layouts; init makes exactly one visible depending on whether the flag
     * is 8624.
     */
    private LinearLayout layTitle, layTitle1;
    /**
     * Kept in a field so the click lambdas inside showElderSwitchDialog can dismiss the same
     * dialog they belong to.
     */
    private BaseDialog elderSwitchDialog;

    /**
     * Cached hotline number: null until a response has been parsed, after which taps on the
     * hotline row dial it without another request.
     */
    private String phone = null;

    /**
     * handleResponse matches responses to this field by identity, so only the request created by
     * the latest requestKfrx call is handled.
     */
    private HttpRequest kfrxRequest;
    /**
     * 拍照时需要的参数,拍前请先给出一些须知
     */
    public static class CameraPara
    {
        public String notice = "我已理解各协议,同意提交开户申请,拍摄时请用普通话大声朗读以下数字:";

        public static final int CAMERAPARA_HRESOLUTION = 640;
        public static final int CAMERAPARA_VRESOLUTION = 480;
        public static final int CAMERAPARA_FRAMERATE = 30;
        public int HResolution = CAMERAPARA_HRESOLUTION;// 视频宽 640
        public int VResolution = CAMERAPARA_VRESOLUTION;// 视频高 480
        public int FrameRate = CAMERAPARA_FRAMERATE;// 视频帧率 30
    }

    /**
     * 左侧滑栏的选项
     */
    private ArrayList<String> itemNameList = new ArrayList<String>();

    /**
     * Notified after every check change of the short-thread row so the host can react to the new
     * switch state.
     */
    private onChangeShortThreadListener onChangeShortThreadListener;

    /**
     * -1 means no visit record is pending; setShowIndex with a value of 0 or more arms one record,
     * which buryPointSettingFragment consumes.
     */
    private int showIndex = -1;

    /**
     * 设置菜单列表适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Reads the itemNameList field on each call, so a list replaced by resetItemListDynamic is
         * picked up on the next notifyDataSetChanged.
         */
        public int getCount() {
            return itemNameList.size();
        }

        public Object getItem(int position) {
            return itemNameList.get(position);
        }

        /**
         * Row ids are just positions; the click listener does not use them and dispatches on the
         * row text instead.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored in the view tag, so every branch below
         * sets the checkbox visibility again rather than relying on the state a reused view came
         * with.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so the row's root layout parameters are supplied by the
                // ListView when the row is attached.
                convertView = inflater.inflate(R.layout.homemenu_func_layout,
                        null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv);
                holder.iconImage = (ImageView) convertView
                        .findViewById(R.id.img);
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.img_arrow);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.dividerView = (View) convertView.findViewById(R.id.deliver3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(itemNameList.get(position));
            // An icon is set only when the name has an entry in both tables; otherwise the image
            // stays as inflated or as it was last bound in a reused view.
            if (position < itemNameList.size() && itemIconWhiteMap.containsKey(itemNameList.get(position)) && itemIconBlackMap.containsKey(itemNameList.get(position))) {
                holder.iconImage.setImageResource(
                        TorvetorSkinManager.isWhiteSkin()?
                                itemIconWhiteMap.get(itemNameList.get(position))
                                : itemIconBlackMap.get(itemNameList.get(position))
                );
            }
            // The arrow is hidden on every row, whatever the row type.
            holder.arrowImage.setVisibility(View.GONE);

            // 设置夜间/日间模式颜色
            switch (mLookFace) {
                case BLACK:
                    holder.dividerView.setBackgroundColor(0xff243348);
                    holder.nameText.setTextColor(0xff989798);
                    convertView.setBackgroundResource(R.drawable.left_selector_black);
                    break;
                case WHITE:
                    holder.dividerView.setBackgroundColor(0xff345580);
                    holder.nameText.setTextColor(0xff333333);
                    convertView.setBackgroundResource(R.drawable.bg_white);
                    break;
                default:
                    break;
            }
            // Special rows are recognised by comparing their text with string resources, so each
            // label in the menu array must be unique and match these resources.
            if (itemNameList.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked means the night look: SettingManager returning BLACK sets the box, any
                // other value clears it.
                if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton v, boolean arg1) {
                        // A database instance is obtained for each check change and closed right
                        // after a write in the branches that store a new look.
                        MarketDataBase mMarkDB = MarketDataBase.getInstance();
                        // isPressed separates a user tap from setChecked calls made while binding,
                        // so only taps change the stored look.
                        if (v.isPressed()) // 判断是否为点击事件
                        {
                            // The mapping used throughout: BLACK goes with changeSkin(1) and
                            // stored value 0, WHITE with changeSkin(2) and stored value 1; the
                            // inner mLookFace checks skip the writes when the look is already the
                            // requested one.
                            if (arg1) {
                                if (mLookFace == LookFace.WHITE) {
                                    mSettingMgr.setLookFace(LookFace.BLACK);// 设置夜间模式
                                    /** 更换皮肤*/
                                    TorvetorSkinManager.changeSkin(1);
                                    mMarkDB.put("dzh_look_face",
                                            0);
                                    mMarkDB.close();
                                    mLookFace = LookFace.BLACK;
                                }
                            } else {
                                if (mLookFace == LookFace.BLACK) {
                                    mSettingMgr.setLookFace(LookFace.WHITE);// 设置白天模式
                                    /** 更换皮肤*/
                                    TorvetorSkinManager.changeSkin(2);
                                    mMarkDB.put("dzh_look_face",
                                            1);
                                    mMarkDB.close();
                                    mLookFace = LookFace.WHITE;
                                }
                            }
                        }
                        // These repaint steps sit outside the pressed check, so they also run
                        // after check changes set from code.
                        setLookFace();
                        if (mOnChangeLookFaceListener != null) {
                            mOnChangeLookFaceListener.onChangeLookFace();
                        }
                        changeLookFace(mLookFace);
                    }
                });
            } else if (itemNameList.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked means large type: a normal type face clears the box, any other type face
                // sets it.
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton v, boolean arg1) {
                        if (v.isPressed()) // 判断是否为点击事件
                        {
                            // The flip depends on the stored type face rather than on arg1; when
                            // the type face is neither normal nor large, a tap saves nothing.
                            TypeFaceManager it = TypeFaceManager.INSTANCE;
                            if (it.isNormalTypeFace()) {
                                it.saveLargeTypeFace();
                            } else if (it.isLargeTypeFace()) {
                                it.saveNormalTypeFace();
                            }
                        }
                    }
                });
            } else if (itemNameList.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ElderVersion))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked exactly when the elder type face is active.
                holder.checkBox.setChecked(TypeFaceManager.INSTANCE.isElderTypeFace());
                // Turning elder mode on from another type face goes through a confirmation dialog
                // first; when elder mode is already active the tap is unchecking, so the change is
                // applied directly.
                holder.checkBox.setOnCheckedChangeListener((v, arg1) -> {
                    if (v.isPressed()) {
                        if (!TypeFaceManager.INSTANCE.isElderTypeFace()) {
                            showElderSwitchDialog(v, arg1);
                        } else {
                            setSwitchElderClick(v, arg1);
                        }
                    }
                });
            } else if (itemNameList.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The box mirrors the switch held by ShortThreadManager.
                boolean mShortThreadSwitchOn = ShortThreadManager.getInstance().getMShortThreadSwitchOn();
                if (mShortThreadSwitchOn) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // The switch is written only when isChecked differs from the stored value, but
                    // user data is pushed on every pressed change, even one that wrote nothing.
                    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                        if (v.isPressed()) {
                            boolean mShortThreadSwitchOn = ShortThreadManager.getInstance().getMShortThreadSwitchOn();
                            if (isChecked && !mShortThreadSwitchOn) {
                                /** 关闭-> 开启*/
                                ShortThreadManager.getInstance().setMShortThreadSwitchOn(true);
                            } else if (!isChecked && mShortThreadSwitchOn) {
                                /** 开启-> 关闭*/
                                ShortThreadManager.getInstance().setMShortThreadSwitchOn(false);
                            }
                            UserDataStorageManager.getInstance().dataStoragePush();
                        }
                        // The host listener is called on every check change, pressed or not.
                        if (onChangeShortThreadListener != null) {
                            onChangeShortThreadListener.changeShortThread();
                        }
                    }
                });
            } else if (itemNameList.get(position).equals(getResources().getString(R.string.DrawerSettingMenu_SM))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The box mirrors the state held by XlSmHelper.
                holder.checkBox.setChecked(XlSmHelper.getInstance().getSMSwitchState());

                // holder is assigned in both branches of the earlier if, so it is not effectively
                // final and the lambda cannot capture it; this copy can be captured.
                ViewHolder finalHolder = holder;
                holder.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
                    // Changes set from code, including the rollback below, return here and do not
                    // start another switch.
                    if (!v.isPressed()) {
                        return;
                    }

                    // The new state is the inverse of the stored state, not isChecked: a stored
                    // true gives smSwitchOn false, so the close time is saved next.
                    boolean smSwitchState = XlSmHelper.getInstance().getSMSwitchState();
                    boolean smSwitchOn = !smSwitchState;
                    // The new state is stored before the environment change is attempted; the
                    // failure callback is what undoes it.
                    XlSmHelper.getInstance().setSmSwitchState(smSwitchOn);

                    if (!smSwitchOn) {
                        XlSmHelper.getInstance().saveCloseSmSwitchTime();
                    }

                    XlOrGeerSmEnvChangeCallBack callBack = new XlOrGeerSmEnvChangeCallBack() {
                        @Override
                        public void XlOrGeerSmEnvChangeSuccessed() {
                        }

                        // Rollback example: switching off gives smSwitchOn false; on failure the
                        // saved close time is cleared, the state is set back to true and the box
                        // is checked again, which does not re-enter the listener because it is not
                        // a press.
                        @Override
                        public void XlOrGeerSmEnvChangeFailed() {
                            // 切换失败时回滚开关状态
                            if (!smSwitchOn) {
                                XlSmHelper.getInstance().clearCloseSmSwitchTime();
                            }
                            XlSmHelper.getInstance().setSmSwitchState(!smSwitchOn);
                            finalHolder.checkBox.setChecked(XlSmHelper.getInstance().getSMSwitchState());
                        }
                    };
                    // Starts the environment change for the new state; the callback above reports
                    // success or failure.
                    XlSmHelper.getInstance().xlOrGeerSmEnvChange(smSwitchOn, callBack);
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission, so the call starts only from onGranted; a
     * denial shows a dialog leading to app settings, and the helper is kept in permissionUtil so
     * the onDenied callback can reach it.
     */
    private void callPhone(String phone) {
        permissionUtil = new PermissionUtil(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted(boolean isGranted, int requestCode) {
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                permissionUtil.showGoAppSetttingDialog(deniedList, true);
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestCancled() {

            }
        });

        // check performs the permission request, and the result arrives through the callback
        // above.
        permissionUtil.check();
    }

    /**
     * Finds all views first, then runs init, which builds myAdapter, and only then refresh, which
     * may call notifyDataSetChanged on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        mView = inflater.inflate(R.layout.home_menu, null);
        imgText = (ImageView) mView.findViewById(R.id.imgText);
        mTvVersion = (TextView) mView.findViewById(R.id.tv_version);
        mTvVersion1=(TextView)mView.findViewById(R.id.tv_version1);
        mListView = (ListView) mView.findViewById(R.id.listview_func);
        tvPhone = (TextView) mView.findViewById(R.id.tv_phone);
        tvPhone1 = (TextView) mView.findViewById(R.id.tv_phone1);
        tvICPNo=(TextView) mView.findViewById(R.id.tv_drawer_ICP_NO);
        mDeliver1 = mView.findViewById(R.id.deliver1);
        mDeliver2 = mView.findViewById(R.id.deliver2);
        layTitle=(LinearLayout)mView.findViewById(R.id.layTitle);
        layTitle1=(LinearLayout)mView.findViewById(R.id.layTitle1);

        // Must be found before init because showBottomView runs at the end of init and adds its
        // block to this layout.
        bottomLayout = mView.findViewById(R.id.ll_setting_fragment_bottom);
        init();
        refresh();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving records type 2 and resuming records type 1; the same pair is sent from
        // beforeHidden and show for hide and show switches.
        buryPointSettingFragment(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        buryPointSettingFragment(1);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnChangeShortThreadListener(SettingFragment.onChangeShortThreadListener onChangeShortThreadListener) {
        this.onChangeShortThreadListener = onChangeShortThreadListener;
    }

    /**
     * Notified after each look change, whether it comes from the checkbox, a row tap or enabling
     * elder mode.
     */
    private SystemSetingScreen.OnChangeLookFaceListener mOnChangeLookFaceListener;

    public void setOnChangeLookFaceListener(SystemSetingScreen.OnChangeLookFaceListener onChangeLookFaceListener) {
        mOnChangeLookFaceListener = onChangeLookFaceListener;
    }

    private void init() {
        // Flag 8624 uses the alternative header; the ICP line is handled only for the default
        // header.
        if (DzhConstCustom.getFlag() == 8624) {
            layTitle.setVisibility(View.GONE);
            layTitle1.setVisibility(View.VISIBLE);
        } else {
            layTitle.setVisibility(View.VISIBLE);
            layTitle1.setVisibility(View.GONE);
            // An empty ICP string hides the ICP line; a non-empty one replaces the phone line with
            // the ICP text, and tapping it opens the drawer_ICP_URL address.
            if (TextUtils.isEmpty(getResources().getString(R.string.drawer_ICP_NO)))
            {
                tvICPNo.setVisibility(View.GONE);
            }
            else
            {
                tvPhone.setVisibility(View.GONE);
                tvICPNo.setVisibility(View.VISIBLE);
                tvICPNo.setText(getResources().getString(R.string.drawer_ICP_NO));
                tvICPNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkageJumpUtil.openUrl(getActivity(),getString(R.string.drawer_ICP_URL),"");
                    }
                });
            }
        }

        // The row list must exist before icons and adapter are set up, because the adapter reads
        // it right away.
        resetItemListDynamic();

        // 初始化itemicon
        initItemIcon();
        // No visit record is pending after init until setShowIndex arms one.
        showIndex = -1;
        mTvVersion.setText("V" + SettingManager.getInstance().getVersion());
        mTvVersion1.setText("V" + SettingManager.getInstance().getVersion());
        myAdapter = new MyAdapter();
        // The list's own divider is removed because each row draws its own divider view, colored
        // in getView.
        mListView.setDivider(null);
        mListView.setSelector(R.drawable.main_left_item_bg_white);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Dispatch uses the text of the tapped row rather than its position, so reordering
                // or trimming the menu array does not misroute taps.
                String sel = ((TextView) view.findViewById(R.id.tv)).getText()
                        .toString();
                if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline))) {
                    // The first tap only fetches the number and handleResponse performs the dial;
                    // later taps use the cached value.
                    if (phone == null) {
                        requestKfrx(DzhConstCustom.getFUNCTIONAL_KFRX());
                    } else {
                        // Flags 8647, 8680 and 8627 show a confirmation dialog and then place the
                        // call through callPhone; other flags open the dialer with ACTION_DIAL,
                        // which needs no call permission and leaves the final call to the user.
                        if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8680 || DzhConstCustom.getFlag() == 8627) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                            dialog.setContent("欢迎拨打" + DzhConstCustom.getShowQsName()
                                    + "客服热线 电话:" + phone);
                            dialog.setConfirm("拨打电话", new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    callPhone(phone);
                                }
                            });
                            dialog.setCancel("取消", null);
                            dialog.show(getActivity());
                        }else {
                            Intent intent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    }
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings))) {
                    // Opens the message center with type byte 1; the My Messages row below opens
                    // the same screen with type byte 2.
                    Intent intent = new Intent(getActivity(), MessageCenterList.class);
                    Bundle bundle = new Bundle();
                    bundle.putByte("type", (byte)1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount))) {
                    // Redirect code 5000 is passed on to RedirectService unchanged.
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5000));
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage))) {
                    Intent intent = new Intent(getActivity(), MessageCenterList.class);
                    Bundle bundle = new Bundle();
                    bundle.putByte("type", (byte)2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets))) {
                    openBusinessOutlets();
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook))) { // 切换皮肤
                    // Tapping the look row toggles like the checkbox, with the same skin numbers
                    // and stored values: leaving BLACK gives WHITE, and any other look gives
                    // BLACK.
                    MarketDataBase mMarkDB = MarketDataBase.getInstance();
                    if (mLookFace == LookFace.BLACK) {
                        mSettingMgr.setLookFace(LookFace.WHITE);// 设置白天模式
                        /** 更换皮肤*/
                        TorvetorSkinManager.changeSkin(2);
                        mMarkDB.put("dzh_look_face", 1);
                        mMarkDB.close();
                        mLookFace = LookFace.WHITE;
                    } else {
                        mSettingMgr.setLookFace(LookFace.BLACK);// 设置夜间模式
                        /** 更换皮肤*/
                        TorvetorSkinManager.changeSkin(1);
                        mMarkDB.put("dzh_look_face", 0);
                        mMarkDB.close();
                        mLookFace = LookFace.BLACK;
                    }
                    setLookFace();
                    if (mOnChangeLookFaceListener != null) {
                        mOnChangeLookFaceListener.onChangeLookFace();
                    }
                    // changeLookFace ends with notifyDataSetChanged, so the look checkbox is read
                    // again from SettingManager and matches the new look.
                    changeLookFace(mLookFace);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting))) {
                    Intent intent = new Intent(getActivity(),
                            SystemSetingScreen.class);
                    startActivity(intent);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile))) {
                    LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.CompanyProfileUrl), sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice))) {
                    LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.ImportantNoticeUrl), sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem))) {
                    LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.CommonProblemUrl), sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning))) {
                    // Flag 8646 opens the risk warning address; other flags open
                    // SettingThirdScreen with screenType 3, the same screen as the Disclaimer row.
                    if (DzhConstCustom.getFlag() == 8646) {
                        LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.RiskWarningUrl), sel);
                    }else {
                        Intent intent = new Intent(getActivity(),
                                SettingThirdScreen.class);
                        intent.putExtra("screenType",
                                3);
                        startActivity(intent);
                    }
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService))) {
                    if (DzhConstCustom.getFlag() == 8646) {
                        // Flag 8646 redirects with code 5051 and an empty bundle; other flags open
                        // the online service address.
                        RedirectService.getIntent(new RedirectServiceData(getActivity(), null, new Bundle(), 0, 5051));
                    } else {
                        LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.OnlineServiceUrl), sel);
                    }
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets))) {
                    openBusinessOutlets();
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer))) {
                    Intent intent = new Intent(getActivity(),
                            SettingThirdScreen.class);
                    intent.putExtra("screenType",
                            3);
                    startActivity(intent);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall))) {
                    // Opens trade with action 33; the meaning of that value lies in TradeHelper.
                    TradeHelper.gotoTradeWithAction(getActivity(), 1, null, null, 33);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement))) {
                    // Redirect code 5005 is passed on to RedirectService unchanged.
                    RedirectService.getIntent(new RedirectServiceData(getActivity(), 5005));
                } else if(sel.equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall))){//商城
                    // Fixed address opened with the extra argument 1, the same form used for
                    // feedback below.
                    LinkageJumpUtil.openUrl(getActivity(), "https://mall.broker-a.example:18412/mpay-trader/jsp/pay/product/index.jsp", "", 1);
                } else if(sel.equals(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback))){//意见反馈
                    // The feedback address comes from DispatchManager; when it is null or empty
                    // the tap does nothing.
                    String url = DispatchManager.getInstance().getFeedbackurl();
                    if(!TextUtils.isEmpty(url)){
                        LinkageJumpUtil.openUrl(getActivity(), url, "", 1);
                    }
                } else if(sel.equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch))){
                    // Unlike the checkbox, which acts only on normal or large, a tap here saves
                    // normal for any type face that is not normal, including elder.
                    TypeFaceManager type = TypeFaceManager.INSTANCE;
                    if (type.isNormalTypeFace()) {
                        type.saveLargeTypeFace();
                    } else {
                        type.saveNormalTypeFace();
                    }
                }else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard))) {
                    // A tap inverts the stored switch and records a statistics action, 20378 when
                    // turning on and 20374 when turning off; unlike the checkbox path, the
                    // short-thread listener is not notified here.
                    boolean mShortThreadSwitchOn = ShortThreadManager.getInstance().getMShortThreadSwitchOn();
                    mShortThreadSwitchOn=!mShortThreadSwitchOn;
                    if(mShortThreadSwitchOn){
                        Functions.statisticsUserAction("",20378);
                    }else{
                        Functions.statisticsUserAction("",20374);
                    }
                    ShortThreadManager.getInstance().setMShortThreadSwitchOn(mShortThreadSwitchOn);
                    UserDataStorageManager.getInstance().dataStoragePush();
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_CostPrice))) {
                    // Only flag 8635 has a page for this row; for other flags the tap opens
                    // nothing.
                    if (DzhConstCustom.getFlag() == 8635) {
                        LinkageJumpUtil.openUrl(getActivity(), "http://static.vendor.example/news/20200323/19.shtml", sel);
                    }
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_ContactUs))) {//联系我们
                    // Flag 8606 opens a fixed page; other flags build the address from the flag
                    // value, so flag 8646 ends in "/8646.html".
                    if (DzhConstCustom.getFlag() == 8606) {
                        LinkageJumpUtil.openUrl(getActivity(), "http://static.vendor.example/news/20220421/150.shtml", sel);
                    } else {
                        LinkageJumpUtil.openUrl(getActivity(), "https://mnews.vendor.example/wap/news/intro/qsxx/lxwm/" + DzhConstCustom.getFlag() + ".html", sel);
                    }
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay))) {
                    String url = getResources().getString(R.string.SystemSettingMenu_MoreEntrustWays_Url);
                    LinkageJumpUtil.openUrl(getActivity(),url, sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_Setting_server))) {
                    String url = getResources().getString(R.string.SystemSettingMenu_Setting_server_Url);
                    LinkageJumpUtil.openUrl(getActivity(),url, sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity))) {
                    String url = getResources().getString(R.string.DrawerSettingMenu_InformationPublicity_Url);
                    LinkageJumpUtil.openUrl(getActivity(),url, sel);
                } else if (sel.equals(getResources().getString(R.string.DrawerSettingMenu_TSQD))) {
                    LinkageJumpUtil.openUrl(getActivity(),"http://www.broker-b.example/notice/tslc_notice.htm", sel);
                }

                // After every tap except the look toggle, including rows that matched no branch,
                // the host MainScreen switches to page 1.
                if (getActivity() instanceof MainScreen && !sel.equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook)) ) {
                    ((MainScreen) getActivity()).setCurrentItem(1);
                }
            }
        });
        showBottomView();
    }

    /**
     * put replaces existing keys, so running this again rebuilds the same entries; the
     * server-setting row uses the same drawable in both tables.
     */
    private void initItemIcon(){

        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline), R.drawable.kfrx_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings), R.drawable.yjsz_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_MyMessage), R.drawable.wdxx_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets), R.drawable.yywd_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_SystemSetting), R.drawable.xtsz_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_ChangeLook), R.drawable.hf_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_OpenAccount), R.drawable.open_account_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_OnlineService), R.drawable.zxkf_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile), R.drawable.ow_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets), R.drawable.fjyyb_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice), R.drawable.zygg_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_CommonProblem), R.drawable.cjwt_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_RiskWarning), R.drawable.fxts_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_Disclaimer), R.drawable.mzsm_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall), R.drawable.wt_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_AccountManagement), R.drawable.am_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall), R.drawable.sc_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback), R.drawable.yjfk_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch), R.drawable.dazi_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_ShortWizard), R.drawable.dxjl_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_CostPrice), R.drawable.costprice_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_ContactUs), R.drawable.contact_us_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay), R.drawable.more_wt_way_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_ElderVersion), R.drawable.torvetor_home_set_elder_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_SM), R.drawable.sm_white);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_Setting_server), R.drawable.torvetor_setting_server);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity), R.drawable.torvetor_left_setting_information_publicity);
        itemIconWhiteMap.put(getResources().getString(R.string.DrawerSettingMenu_TSQD), R.drawable.yjfk_white);

        // The black table mirrors the white one key for key, so a row has an icon in both themes
        // or in neither.
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline), R.drawable.kfrx);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings), R.drawable.yjsz);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_MyMessage), R.drawable.wdxx);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets), R.drawable.yywd);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_SystemSetting), R.drawable.xtsz);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_ChangeLook), R.drawable.hf);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_OpenAccount), R.drawable.open_account);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_OnlineService), R.drawable.zxkf);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile), R.drawable.ow_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets), R.drawable.fjyyb);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice), R.drawable.zygg);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_CommonProblem), R.drawable.cjwt);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_RiskWarning), R.drawable.fxts);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_Disclaimer), R.drawable.mzsm);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall), R.drawable.wt);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_AccountManagement), R.drawable.am);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall), R.drawable.sc);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback), R.drawable.yjfk_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch), R.drawable.dazi_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_ShortWizard), R.drawable.dxjl_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_CostPrice), R.drawable.costprice_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_ContactUs), R.drawable.contact_us);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay), R.drawable.more_wt_way);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_ElderVersion), R.drawable.torvetor_home_set_elder_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_SM), R.drawable.sm_black);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_Setting_server), R.drawable.torvetor_setting_server);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_InformationPublicity), R.drawable.torvetor_left_setting_information_publicity_white);
        itemIconBlackMap.put(getResources().getString(R.string.DrawerSettingMenu_TSQD), R.drawable.yjfk_black);

    }
    /**
     * Switches the host to page 1 after a 300 ms delay; the Handler is bound to the looper of the
     * calling thread, which for click callbacks is the main thread.
     */
    @Override
    public void onClick(View v) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((MainScreen)getActivity()).setCurrentItem(1);
            };
        }.sendMessageDelayed(Message.obtain(), 300);
    }

    /**
     * Row views cached per recycled view so getView skips findViewById on reuse.
     */
    public class ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public ImageView arrowImage;
        public View dividerView;
        public CheckBox checkBox;
    }

    /** 呼叫网络请求调用客服热线*/
    private void requestKfrx(String url) {
        // A new request replaces kfrxRequest, so a response to an older request no longer matches
        // in handleResponse.
        kfrxRequest = new HttpRequest();
        kfrxRequest.setUrl(url);
        registRequestListener(kfrxRequest);
        sendRequest(kfrxRequest);
    }

    /**
     * Example: with elder support on, elder mode active and a menu array of [A, LargeSwitch,
     * ChangeLook, B], the list becomes [A, B, ElderVersion], and the SM row is appended when
     * XlSmHelper asks for it and the flag is not 8638; remove drops only the first match and does
     * nothing when the label is absent.
     */
    private void resetItemListDynamic(){
        // 从资源文件中获取itemNameList
        itemNameList = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.DrawerSettingMenu)));
        if (DzhConstCustom.isSupportElderVersion()) {
            itemNameList.remove(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch));
            if( TypeFaceManager.INSTANCE.isElderTypeFace()){
                itemNameList.remove(getResources().getString(R.string.DrawerSettingMenu_ChangeLook));
            }
            itemNameList.add(getResources().getString(R.string.DrawerSettingMenu_ElderVersion));
        }

        if(XlSmHelper.getInstance().isNeedShowSMSwitch() && DzhConstCustom.getFlag() != 8638){
            itemNameList.add(getResources().getString(R.string.DrawerSettingMenu_SM));
        }
    }

    // 跳转营业网点页面
    private void openBusinessOutlets() {
        // Flags 8661 and 8635 open the business outlets address; every other flag redirects with
        // code 5002.
        if( DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8635){
            LinkageJumpUtil.openUrl(getActivity(), getResources().getString(R.string.BusinessOutletsUrl), getActivity().getString(R.string.DrawerSettingMenu_BusinessOutlets));
        }else {
            RedirectService.getIntent(new RedirectServiceData(getActivity(), 5002));
        }
    }

    /**
     * The bottom block is inflated and added to bottomLayout only when
     * TradeFlagHelper.isHaitong8671() is true; otherwise bottomLayout is hidden and headText and
     * footText stay null.
     */
    private void showBottomView() {
        if (TradeFlagHelper.isHaitong8671()) {
            bottomLayout.setVisibility(View.VISIBLE);
            // Inflated against mListView only for layout parameters (attachToRoot false), then
            // added to bottomLayout.
            View view = getLayoutInflater().inflate(R.layout.layout_setting_bottom_8671haitong, mListView, false);
            headText = view.findViewById(R.id.tv_head);
            footText = view.findViewById(R.id.tv_foot);
            headText.setText(getResources().getString(R.string.drawer_bottom_haitong_head));
            footText.setText(getResources().getString(R.string.drawer_bottom_haitong_foot));
            // Adds 1 pixel of extra spacing and multiplies line height by 1.2.
            headText.setLineSpacing(1.0f, 1.2f);
            footText.setLineSpacing(1.0f, 1.2f);

            bottomLayout.addView(view);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Masks the number to its first three and last four digits, so "13812345678" becomes
     * "138****5678"; the local phone below shadows the hotline field, which is left untouched.
     */
    private void showPhoneNum() {
        if (DzhConstCustom.getFlag() == 8624) {
            // For flag 8624 the number comes from the first entry of
            // DelegateDataBase.MOBILE_ACCOUNT; without one the line becomes INVISIBLE and keeps
            // its space.
            if (tvPhone1 != null && DelegateDataBase.MOBILE_ACCOUNT != null
                    && DelegateDataBase.MOBILE_ACCOUNT.length > 0
                    && !TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0])) {
                String phoneStr = DelegateDataBase.MOBILE_ACCOUNT[0];
                String phoneReplace = phoneStr.substring(0, 3) + "****" + phoneStr.substring(phoneStr.length() - 4, phoneStr.length());
                tvPhone1.setText("手机号  " + phoneReplace);
                tvPhone1.setVisibility(View.VISIBLE);
            } else {
                tvPhone1.setVisibility(View.INVISIBLE);
            }
        } else if (tvPhone != null && UserManager.getInstance().isLogin()) {
            // Otherwise, when logged in, the number is read from MarketDataBase and the instance
            // is closed right after the read.
            MarketDataBase mMarkDB = MarketDataBase.getInstance();
            String phone = mMarkDB.getString("PHONE_NUMBER");
            mMarkDB.close();
            // Logged in with no stored number leaves the line as it was.
            if (!TextUtils.isEmpty(phone)) {
                String phoneReplace = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                tvPhone.setText("手机号  " + phoneReplace);
                tvPhone.setVisibility(View.VISIBLE);
            }
        } else {
            // Not logged in hides the line and frees its space.
            tvPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        buryPointSettingFragment(1);
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        buryPointSettingFragment(2);
    }

    /**
     * Arms a single visit record; any value of 0 or more counts, and the value itself is not sent.
     */
    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    /**
     * 设置Fragment埋点
     *
     * @param type 进入/退出
     */
    public void buryPointSettingFragment(int type) {
        // Records only when the fragment is user-visible and resumed and a record is armed, then
        // disarms: after setShowIndex(0), onResume sends screen 1001 with type 1 once, and a
        // following onPause finds -1 and sends nothing.
        if (getUserVisibleHint() && isResumed()) {
            if (showIndex >= 0) {
                showIndex = -1;
                DzhApplication.getAppInstance().buryPointScreen(1001, type);
            }
        }
    }

    @Override
    public void refresh() {
        // For flag 8646 each refresh registers this fragment as a login listener and shows the
        // phone line; loginStatusChange later refreshes it when a login ends.
        if (DzhConstCustom.getFlag() == 8646) {
            UserManager.getInstance().addLoginListener(this);
            showPhoneNum();
        }

        // Rebinding refreshes the SM checkbox from XlSmHelper, but only when the SM row is
        // actually in the list and the adapter exists.
        if(DzhConstCustom.isNeedRequestSmStage()){
            if (itemNameList.size() != 0 && myAdapter != null && itemNameList.contains(getResources().getString(R.string.DrawerSettingMenu_SM))) {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void changeLookFace(LookFace mode) {
        switch (mode)
        {
            case BLACK:
                layTitle.setBackgroundResource(R.drawable.menu_bg_black);
                layTitle1.setBackgroundResource(R.drawable.menu_bg_black);
                // Fixed ARGB color as a signed int.
                mView.setBackgroundColor(-15064016);
                imgText.setImageResource(R.drawable.left_menu_black);
                mListView.setSelector(R.drawable.main_left_item_bg_white);
                mDeliver1.setBackgroundResource(R.color.theme_black_main_screen_left_deliver1);
                mDeliver2.setBackgroundResource(R.color.theme_black_main_screen_left_deliver2);
                mTvVersion.setTextColor(Color.parseColor("#a4a4a4"));
                mTvVersion1.setTextColor(Color.parseColor("#a4a4a4"));
                if (headText != null) {
                    headText.setTextColor(Color.parseColor("#a4a4a4"));
                }
                if (footText != null) {
                    footText.setTextColor(Color.parseColor("#a4a4a4"));
                }
                if (tvICPNo != null) {
                    tvICPNo.setTextColor(Color.parseColor("#a4a4a4"));
                }
                myAdapter.notifyDataSetChanged();
                break;
            case WHITE:
                layTitle.setBackgroundResource(R.drawable.menu_bg);
                layTitle1.setBackgroundResource(R.drawable.menu_bg);
                // getResources().getColor without a theme argument, used with the white color
                // resource.
                mView.setBackgroundColor(getResources().getColor(R.color.white));
                imgText.setImageResource(R.drawable.left_menu_white);
                mListView.setSelector(R.drawable.main_left_item_bg_white);
                mDeliver1.setBackgroundResource(R.color.theme_white_main_screen_left_deliver1);
                mDeliver2.setBackgroundResource(R.color.theme_white_main_screen_left_deliver2);
                mTvVersion.setTextColor(Color.parseColor("#f9f9f9"));
                mTvVersion1.setTextColor(Color.parseColor("#f9f9f9"));
                if (headText != null) {
                    headText.setTextColor(0xff333333);
                }
                if (footText != null) {
                    footText.setTextColor(0xff333333);
                }
                if (tvICPNo != null)
                {
                    tvICPNo.setTextColor(getResources().getColor(R.color.titleColor));
                }

                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == kfrxRequest) {
            HttpResponse httpResponse = (HttpResponse) response;
            // A null response is ignored, so phone stays null and the next tap sends a new
            // request.
            if (httpResponse == null) {
                return;
            }
            // Encoding or JSON errors are caught and dropped, so phone is not updated and the next
            // tap requests again; UTF-8 is a charset every Java platform supports.
            try {
                byte[] oData = httpResponse.getContent();
                String string = new String(oData, "UTF-8");
                JSONArray arrays = new JSONArray(string);
                JSONObject obj = arrays.getJSONObject(0);
                JSONArray array = obj.getJSONArray("phone");
                phone = array.getString(0);
                // Stored under the key SP_SAVE_KF_HOT_LINE in addition to the in-memory field.
                SharedPreferencesUtil.getInstance(getContext()).saveString("SP_SAVE_KF_HOT_LINE", phone);
                if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8680 || DzhConstCustom.getFlag() == 8627) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                    dialog.setContent("欢迎拨打" + DzhConstCustom.getShowQsName()
                            + "客服热线 电话:" + phone);
                    dialog.setConfirm("拨打电话", new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
                            callPhone(phone);
                        }
                    });
                    dialog.setCancel("取消", null);
                    dialog.show(getActivity());
                } else {
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void pushMessage(byte type) {

    }

    @Override
    public void updateMessageStatus(byte messageType) {

    }

    @Override
    public void loginStatusChange(ILoginListener.LoginStatus status) {
        if (status == ILoginListener.LoginStatus.END_LOGIN) {
            showPhoneNum();
        }
    }

    /**
     * Callback for hosts that need to know when the short-thread checkbox changes.
     */
    public interface onChangeShortThreadListener {
        void changeShortThread();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        resetItemListDynamic();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Confirming applies elder mode through setSwitchElderClick; declining clears the box, and
     * that setChecked is not a press, so the elder listener ignores it.
     */
    private void showElderSwitchDialog(CompoundButton v, boolean arg1) {
        elderSwitchDialog = new BaseDialog();
        elderSwitchDialog.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.torvetor_dialog_home_set_elder_switch, null));
        elderSwitchDialog.getContentView().findViewById(R.id.tvSwitch).setOnClickListener(view -> {
            elderSwitchDialog.dismiss();
            setSwitchElderClick(v, arg1);
        });
        elderSwitchDialog.getContentView().findViewById(R.id.tvNotSwitch).setOnClickListener(view -> {
            elderSwitchDialog.dismiss();
            v.setChecked(false);
        });
        elderSwitchDialog.show(getActivity());
    }

    /**
     * Enabling first forces the WHITE look (skin 2, stored value 1) and repaints, then saves the
     * elder type face, rebuilds the host's left menu and moves it to page 0, so the host must be a
     * MainScreen; disabling only saves the normal type face and leaves the look unchanged.
     */
    private void setSwitchElderClick(CompoundButton v, boolean arg1) {
        MarketDataBase base = MarketDataBase.getInstance();
        if (arg1) {
            mSettingMgr.setLookFace(LookFace.WHITE);// 白天
            TorvetorSkinManager.changeSkin(2);
            base.put("dzh_look_face", 1);
            mLookFace = LookFace.WHITE;
            setLookFace();
            if (mOnChangeLookFaceListener != null) {
                mOnChangeLookFaceListener.onChangeLookFace();
            }
            changeLookFace(mLookFace);
            TypeFaceManager.INSTANCE.saveElderTypeFace();
            ((MainScreen) getActivity()).changeLeftMenu();
            ((MainScreen) getActivity()).setCurrentItem(0);
        } else {
            TypeFaceManager.INSTANCE.saveNormalTypeFace();
        }
    }
}
