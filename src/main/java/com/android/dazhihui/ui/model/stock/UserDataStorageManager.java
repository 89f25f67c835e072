/*
 * Keeps the user's app settings in step with a copy the server stores for the logged-in account.
 * initDataStorage reads skin, screen, push, refresh-rate, K-line indicator and short-line switches
 * from the local managers into one UserDataStorageVo. getJsonString turns that object into JSON,
 * and dataStoragePush uploads it only when it differs from the last JSON saved in preferences. A
 * pull sends the locally stored version number, and handleResponse reads the reply. When the
 * server's version differs, the server JSON replaces the object and updataDataStorage writes every
 * field back to the local managers. The stored version number and the last synced JSON, both in
 * PreferencesManager, decide whether a push or pull changes anything.
 */
package com.android.dazhihui.ui.model.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared instance that also listens for its own requests, so replies to the sync requests it
 * sends come back to handleResponse on this object.
 */
public class UserDataStorageManager implements IRequestListener

{
    /**
     * Created lazily by getInstance. Its mUserDataStorageVo is the single working copy of the
     * synced settings.
     */
    private static UserDataStorageManager s_Instance;

    /**
     * Message code the main-thread handler answers by starting a pull; any other code falls
     * through to the default case and does nothing.
     */
    private static final int SYNC_DATA_STORAGE = 100;


    /**
     * The most recent sync request. Each pull or push replaces it, so only the last one is
     * referenced here.
     */
    private NioRequest mResetRequest = null;

    /**
     * Holds the two pieces of sync state: the server version under data_storage_name and the last
     * synced JSON under data_storage_json_value.
     */
    private PreferencesManager mPfMgr;

    /**
     * Application context taken in the constructor. initDataStorage uses it to open the
     * KChartSwitch shared preferences file.
     */
    private Context mContext;

    /**
     * Working snapshot of all synced settings. initDataStorage fills it from local state, a pulled
     * JSON replaces it as a whole, and getJsonString serializes it.
     */
    private UserDataStorageVo mUserDataStorageVo;

    /**
     * Key-value store for settings kept outside SharedPreferences, such as the avatar-on-Wi-Fi
     * flag, screen-on flag, flash and highlight switches, and the skin code.
     */
    private MarketDataBase mDb;

    /**
     * Runs once, through getInstance. The managers and context are assigned first because
     * initDataStorage reads mDb and mContext; calling it before those assignments would hit null
     * fields.
     */
    private UserDataStorageManager()
    {
        mPfMgr = PreferencesManager.getInstance();
        mDb = MarketDataBase.getInstance();
        mContext = DzhApplication.getAppInstance().getApplicationContext();
        initDataStorage();


    }

    /**
     * Bound to the main looper, so a pull started by a message begins on the UI thread, whichever
     * thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 100 starts a pull. The pull asks the server for its copy, which is
                // applied only when its version differs from the stored one.
                case SYNC_DATA_STORAGE:
                    dataStoragePullOrPush(DATA_STORAGE_ACTION_PULL);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Action byte for an upload. The request then also carries the JSON snapshot, and a reply with
     * standard 0 confirms it and gives the new version.
     */
    public static final int DATA_STORAGE_ACTION_PUSH = 0;

    /**
     * Action byte for a download. The request carries only the local version, and a reply with
     * standard 1 brings the server's version and JSON.
     */
    public static final int DATA_STORAGE_ACTION_PULL = 1;

    /**
     * Double-checked lazy creation. The outer null test skips locking on later calls, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static UserDataStorageManager getInstance()
    {
        if (s_Instance == null)
        {
            synchronized (UserDataStorageManager.class)
            {
                if (s_Instance == null)
                {
                    s_Instance = new UserDataStorageManager();
                }
            }
        }
        return s_Instance;
    }

    /**
     * Int[]--List<String>转换
     */
    private List<String> intArrayToList(List<String> value, int[] params)
    {
        // Clears the caller's list and refills it in place, so value must not be null and its old
        // entries are lost; the same list object is returned. Example: params {5, 10, 20} leave
        // value as ["5", "10", "20"]. An empty params array leaves an empty list.
        value.clear();

        for (int param : params)
        {
            // Each int is written in plain decimal, the form intListToArray parses back.
            value.add(param + "");
        }
        return value;
    }

    /**
     * Inverse of intArrayToList. Each string is parsed with Integer.valueOf, so a non-numeric
     * entry throws NumberFormatException, and an empty list gives an empty array. Example: ["12",
     * "26"] becomes {12, 26}.
     */
    private int[] intListToArray(List<String> value)
    {
        int[] params = new int[value.size()];

        for (int i = 0; i < params.length; i++)
        {
            // Integer.valueOf accepts a leading sign, so "-3" gives -3. It does not trim spaces,
            // so " 5" throws.
            params[i] = Integer.valueOf(value.get(i));
        }

        return params;
    }

    /**
     * Uploads settings only when a user is logged in and only if they changed since the last sync.
     * Otherwise it returns without any network call.
     */
    public void dataStoragePush()
    {
        if (!UserManager.getInstance().isLogin())
        {
            return;
        }

        // Refreshes the snapshot from the live settings first, so the comparison below sees what
        // the user has now rather than values read earlier.
        initDataStorage();

        // When nothing is stored, the default is the key text itself. Gson output for an object
        // starts with a brace, so this default never equals the JSON, and the first push always
        // goes out.
        String localJsonValue = mPfMgr.getString("data_storage_json_value", "data_storage_json_value");

        // Plain string equality, so a change in any single field, including one indicator's
        // position, makes the whole snapshot upload.
        if (localJsonValue.equals(getJsonString()))
        {
            // 说明本地数据没有修改过。
            return;
        }

        dataStoragePullOrPush(DATA_STORAGE_ACTION_PUSH);
    }

    /**
     * Serializes the snapshot as it stands, without refreshing it from the live settings. Call
     * initDataStorage first when current values matter. The builder option changes only how map
     * keys are written.
     */
    public String getJsonString()
    {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // The type token makes Gson serialize against UserDataStorageVo's declared type.
        Type type = new TypeToken<UserDataStorageVo>(){}.getType();
        String json = gson.toJson(mUserDataStorageVo, type);

        return json;
    }

    /**
     * Builds and sends one sync request; the reply arrives later in handleResponse. Nothing is
     * sent when no user is logged in, so both push and pull are silent no-ops after logout.
     */
    private void dataStoragePullOrPush(int action)
    {
        if (!UserManager.getInstance().isLogin())
        {
            return;
        }

        // Outer packet for protocol 3013, the only protocol handleResponse accepts. The byte 0x3
        // is written before the nested sub-request.
        WrapRequest wrapRequest = new WrapRequest(3013);
        wrapRequest.writeByte(0x3);

        // Sub-request 101, the id handleResponse looks for. Its fields go in this order: user
        // name, an empty string, the action byte, the stored version, and, for a push only, the
        // JSON.
        WrapRequest wpRequest = new WrapRequest(101);
        wpRequest.writeString(UserManager.getInstance().getUserName());
        wpRequest.writeString("");
        wpRequest.writeByte(action);
        // Sends the version from the last successful sync, or 0 when none is stored, so the server
        // can compare it with its own.
        wpRequest.writeLong(mPfMgr.getLong("data_storage_name", "data_storage_name", 0l));
        // Only a push carries the settings. A pull stays small and receives the data in the reply.
        if (action == DATA_STORAGE_ACTION_PUSH)
        {
            wpRequest.writeString(getJsonString());
        }


        wrapRequest.writeSubWrapRequest(wpRequest);

        // Kept in the field and replaced on every call, so after a new request starts, the earlier
        // request object is no longer referenced here.
        mResetRequest = new NioRequest(wrapRequest);
        mResetRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);

        // handleResponse reads this object back through request.getExtraData() and uses its action
        // to choose between the pull and push branches.
        ExtraObject extraObject = new ExtraObject();
        extraObject.subprotocol = 101;
        extraObject.action = action;

        mResetRequest.setExtraData(extraObject);
        mResetRequest.setRequestListener(this);

        NetworkManager.getInstance().sendRequest(mResetRequest);
    }

    /**
     * Timeouts are ignored, and no stored state changes. The baseline JSON is not updated, so a
     * later dataStoragePush with the same changed settings still finds a difference and sends
     * again.
     */
    @Override
    public void handleTimeout(IRequest request)
    {

    }

    /**
     * Parses a sync reply. A reply that is not protocol 3013, not command 0x02, or not sub-id 101
     * is dropped without changing any stored state.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response)
    {
        NioResponse.ResponseData responseData = ((NioResponse) response).getData();

        // No payload means there is nothing to parse.
        if (responseData == null)
        {
            return;
        }

        if (responseData.protocolType != 3013)
        {
            return;
        }
        try
        {
            // Fields are read in sequence, so the reads below must keep the reply's order: command
            // byte, sub-id short, two index shorts, then the size and standard bytes.
            ParseResponse parseResponse = new ParseResponse(responseData.data);

            int commandId = parseResponse.readByte();

            if (commandId == 0x02)
            {
                // The two shorts that follow the id are read only to move past them.
                int id = parseResponse.readShort();

                /** index */
                parseResponse.readShort();
                /** sub index */
                parseResponse.readShort();

                if (id == 101)
                {
                    // size and standard together select the case. size 0 carries a result, size 4
                    // makes the client start a fresh pull, and any other size is ignored.
                    int size = parseResponse.readByte();
                    int standard = parseResponse.readByte();

                    if (size == 0)
                    {

                        // Requests built by dataStoragePullOrPush always carry an ExtraObject.
                        // Without one the reply cannot be matched to an action, so it is dropped.
                        Object object = request.getExtraData();
                        if (object == null)
                        {
                            parseResponse.close();
                            return;
                        }

                        ExtraObject extraObject = (ExtraObject) object;

                        int action = extraObject.action;

                        // Only a pull answered with standard 1 reads a version and JSON. A pull
                        // with another standard, or a push with a standard other than 0, changes
                        // nothing.
                        if (action == DATA_STORAGE_ACTION_PULL &&

                                standard == 1)
                        {

                            // The version is read and compared first. If it matches, there is
                            // nothing to apply and the JSON that follows is never read.
                            long dnm = parseResponse.readLong();

                            // Example: with 7 stored, a server version of 7 returns here. With 5
                            // stored, a server version of 7 goes on to save 7 and apply the JSON.
                            if (dnm == mPfMgr.getLong("data_storage_name", "data_storage_name", 0l))
                            {
                                parseResponse.close();
                                return; // 本地数据和线上数据一致
                            }

                            // The new version is saved before the JSON is checked. An empty JSON
                            // therefore still advances the version: stored 5 and server 7 with no
                            // content leave 7 stored and the settings unchanged.
                            mPfMgr.setLong("data_storage_name", "data_storage_name", dnm);

                            String jcontentValue = parseResponse.readString();

                            // A null or empty string stops here, after the version above was
                            // already saved.
                            if (TextUtils.isEmpty(jcontentValue))
                            {
                                parseResponse.close();
                                return;
                            }

                            Gson gson = new Gson();

                            // Replaces the whole snapshot with the server's copy. Fields absent
                            // from the JSON take whatever UserDataStorageVo gives them when Gson
                            // builds it, not the local values.
                            mUserDataStorageVo = gson.fromJson(jcontentValue, UserDataStorageVo.class);


                            // Applies every field to the local managers. If a number fails to
                            // parse there, the catch below ends handling, and the baseline JSON on
                            // the next line is not saved even though the version already was.
                            updataDataStorage();

                            // Stores the pulled text as the baseline. A later dataStoragePush then
                            // skips the upload unless the refreshed local snapshot serializes to
                            // different text.
                            mPfMgr.setString("data_storage_json_value", "data_storage_json_value", jcontentValue);

                        }
                        else if (action == DATA_STORAGE_ACTION_PUSH &&

                                standard == 0)
                        {


                            // Push confirmed with standard 0. Unlike a pull, no comparison is
                            // made; the server's version always overwrites the stored one, so the
                            // next pull compares against it.
                            long dnm = parseResponse.readLong();

                            mPfMgr.setLong("data_storage_name", "data_storage_name", dnm);

                            // Saves the snapshot as it is now as the baseline. dataStoragePush
                            // built it with initDataStorage, so unless something changed it since,
                            // the next push with unchanged settings is skipped.
                            mPfMgr.setString("data_storage_json_value", "data_storage_json_value", getJsonString());

                        }

                    }
                    else if (size == 4)
                    {
                        // Size 4 starts a fresh pull, whichever action the reply answers. That
                        // pull's own reply comes back through this same method.
                        dataStoragePullOrPush(DATA_STORAGE_ACTION_PULL);
                    }
                }
            }

            // Closed here on the normal path. Each early return above closes the parser itself
            // before leaving.
            parseResponse.close();

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Network errors are ignored like timeouts. No state changes and nothing retries from here; a
     * later push or pull starts a new request.
     */
    @Override
    public void netException(IRequest request, Exception ex)
    {

    }

    /**
     * Copies each live setting into the snapshot, creating it on first use; booleans become 1 or
     * 0. Every field is overwritten on each call, except indicator entries whose names are not
     * found in the current indicator list, which keep their earlier values.
     */
    public void initDataStorage()
    {
        if (mUserDataStorageVo == null)
        {
            mUserDataStorageVo = new UserDataStorageVo();
        }
        /**
         * 换肤 0为白皮  1 为黑皮
         */
        if (SettingManager.getInstance().getLookFace().getValue() == 1)
        {
            // LookFace value 1 maps to skin 0, and any other value maps to skin 1.
            // updataDataStorage turns skin 0 into LookFace.WHITE and any other skin into BLACK.
            mUserDataStorageVo.setSkin(0);
        }

        else

        {
            mUserDataStorageVo.setSkin(1);
        }
        /**
         * 屏幕常亮  1 为开启  0 为关闭
         */
        mUserDataStorageVo.setScreenlighted(SettingManager.getInstance().getScreenOnorOff());
        /**
         * WIFI下显示用户头像 1为开启  0为关闭
         */
        mUserDataStorageVo.setWifishowheaderimage(mDb.getInt("show_user_avatar_by_wifi", 0));
        /**
         * 分时界面的短线精灵 1为开启 0为关闭
         */

        if (ShortThreadManager.getInstance().getMShortThreadSwitchOn() == true)
        {
            // The short-line switch becomes 1 or 0. Each boolean setting below follows the same
            // pattern.
            mUserDataStorageVo.setShortline(1);
        }

        else

        {
            mUserDataStorageVo.setShortline(0);
        }
        /**
         * 自选股是否显示历史信息
         */
        if (PreferencesManager.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true) == true)
        {
            // The preference defaults to true, so a device that never set it reports 1 here.
            mUserDataStorageVo.setIsshowstockhistory(1);
        }

        else

        {
            mUserDataStorageVo.setIsshowstockhistory(0);
        }

        /**
         * 自选股行情是否闪动
         */

        if (SettingManager.getInstance().isSelfStockBgAnimate() == true)
        {
            mUserDataStorageVo.setIsflash(1);
        }

        else

        {
            mUserDataStorageVo.setIsflash(0);
        }
        /**
         * 键盘精灵加速 1为开启 0为关闭
         */
        if (PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false) == true)
        {
            // This preference is keyed by the logged-in user's name, so each account has its own
            // value. updataDataStorage writes the same key back.
            mUserDataStorageVo.setTenaccelerate(1);
        }

        else

        {
            mUserDataStorageVo.setTenaccelerate(0);
        }

        if (SettingManager.getInstance().isSelfStockHighLight())
        {
            // Read from SettingManager here. On the way back, updataDataStorage sets
            // SettingManager and also stores 1 or 0 in mDb under SELF_STOCK_HIGH_LIGHT.
            mUserDataStorageVo.setSelfstockhigh(1);
        }

        else

        {
            mUserDataStorageVo.setSelfstockhigh(0);
        }
        /**
         * 指标项里存在的VIP动态指标的设置项
         */
        SharedPreferences mPreferences = mContext.getSharedPreferences("KChartSwitch", Context.MODE_PRIVATE);

        /**
         * 主力成本持股 zlcmzz   1为开启  0为关闭
         */
        if (mPreferences.getBoolean("kchart_switch_chengben", false))
        {
            // VIP indicator switches come from the KChartSwitch preferences file, each reading as
            // off when its key is absent. updataDataStorage restores them through
            // KChartParamManager setters instead.
            mUserDataStorageVo.getVipsetting().zlcmzz = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().zlcmzz = 0;

        }

        /**
         * 双突指法 stzf   1为开启  0为关闭
         */
        if (mPreferences.getBoolean("kchart_switch_shuangtu", false))
        {
            mUserDataStorageVo.getVipsetting().stzf = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().stzf = 0;
        }

        /**
         * 多信号 dxh 1为开启  0为关闭
         */

        if (mPreferences.getBoolean("kchart_switch_dsignal", false))
        {
            mUserDataStorageVo.getVipsetting().dxh = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().dxh = 0;
        }

        /**
         * 降噪交易 jzjy 1为开启  0为关闭
         */

        if (mPreferences.getBoolean("KCHART_PARAMS_NR_ON", false))
        {
            mUserDataStorageVo.getVipsetting().jzjy = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().jzjy = 0;
        }


        /**
         * 波段王 bdw 1为开启  0为关闭
         */

        if (mPreferences.getBoolean("KCHART_PARAMS_BDW_ON", false))
        {
            mUserDataStorageVo.getVipsetting().bdw = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().bdw = 0;
        }

        /**
         * 引头断颈 yttd 1为开启  0为关闭
         */

        if (mPreferences.getBoolean("KCHART_PARAMS_GC_ON", false))
        {
            mUserDataStorageVo.getVipsetting().yttd = 1;
        }
        else
        {
            mUserDataStorageVo.getVipsetting().yttd = 0;
        }

        /**
         * 刷新频率设置  list 列表        kline K线       mine 分时
         */

        mUserDataStorageVo.getRefreshsetting().list = StockController.getInstance().getTimeRank();

        // Refresh intervals are copied exactly as the controller returns them, with no conversion,
        // and are written back the same way.
        mUserDataStorageVo.getRefreshsetting().kline = StockController.getInstance().getTimeKline();

        mUserDataStorageVo.getRefreshsetting().mine = StockController.getInstance().getTimeMinute();

        /**
         * 消息推送提醒     0为关闭           1为开启
         */
        // 个股预警
        if (SettingManager.getInstance().isStockWarnPush())
        {
            // Each push flag in SettingManager becomes 1 or 0 and is restored through the matching
            // setter.
            mUserDataStorageVo.getPushsetting().pricealert = 1;
        }
        else
        {
            mUserDataStorageVo.getPushsetting().pricealert = 0;
        }

        /**
         * 自选股推送提醒。
         */

        if (SettingManager.getInstance().isSelfStockPush())
        {
            mUserDataStorageVo.getPushsetting().selfstock = 1;
        }
        else
        {
            mUserDataStorageVo.getPushsetting().selfstock = 0;
        }

        /**
         * 普通新闻推送。
         */
        if (SettingManager.getInstance().isPublishMsgPush())
        {
            mUserDataStorageVo.getPushsetting().commonmsg = 1;
        }
        else
        {
            mUserDataStorageVo.getPushsetting().commonmsg = 0;
        }

        /**
         * 云策略推送
         */
        if (SettingManager.getInstance().isCloudStrategyPush())
        {
            mUserDataStorageVo.getPushsetting().strategy = 1;
        }
        else
        {
            mUserDataStorageVo.getPushsetting().strategy = 0;
        }


        /**
         * K线设置 复权
         */

        int tempInt = 0;

        // The ex-rights value is mapped to a different code for the server: 1 stays 1, 0 becomes
        // 2, and anything else becomes 0. updataDataStorage reverses the mapping, so 0 round-trips
        // through 2 back to 0, while 3 goes out as 0 and comes back as 2.
        int tempPrice = StockVo.getExRights();

        if (tempPrice == 1)
            tempInt = 1;
        else if (tempPrice == 0)
            tempInt = 2;
        else
            tempInt = 0;

        mUserDataStorageVo.getKlinesetting().setAdjprice(tempInt);

        /**
         * K线设置 breach      0为关闭           1为开启
         */

        if (mPreferences.getBoolean("KCHART_PARAMS_QK_ON", false))
        {
            // The breach flag is read from the KCHART_PARAMS_QK_ON preference but restored through
            // setQKOn.
            mUserDataStorageVo.getKlinesetting().setBreach(1);
        }
        else
        {
            mUserDataStorageVo.getKlinesetting().setBreach(0);
        }


        /**
         * K线设置    价格区间     0为关闭           1为开启
         */

        if (KChartParamManager.getInstance().getPSOn())
        {
            // The price-section switch round-trips through getPSOn and setPSOn.
            mUserDataStorageVo.getKlinesetting().setSection(1);
        }

        else
        {
            mUserDataStorageVo.getKlinesetting().setSection(0);
        }

        /**
         * 科创板。
         */
        if (KChartParamManager.getInstance().getKeChuangOn())
        {
            // Written as 1 or 0 here. updataDataStorage acts only on those two values.
            mUserDataStorageVo.getKlinesetting().kechuang = 1;
        }

        else
        {
            mUserDataStorageVo.getKlinesetting().kechuang = 0;
        }

        /**
         * K 线设置   MA设置      isshow         0为关闭           1为开启
         */


        if (KChartParamManager.getInstance().getMAOn())
        {
            // The MA show flag is kept apart from the other indicators, because MA is missing from
            // the name list used below.
            mUserDataStorageVo.getKlinesetting().getMa().isshow = 1;
        }
        else
        {
            mUserDataStorageVo.getKlinesetting().getMa().isshow = 0;
        }


        /**
         * K 线设置    MA参数变化
         */

        mUserDataStorageVo.getKlinesetting().getMa().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getMa().value, KChartParamManager.getInstance().getMAParams());


        /**
         * 短线精灵 hjfs
         */
        if (ShortThreadManager.getInstance().isHjfs())
        {
            // Each ShortThreadManager flag is stored under a field with a different name.
            // updataDataStorage maps the same fields back to the same setters, so the pairs here
            // and there must stay matched.
            mUserDataStorageVo.getShortlinesetting().rocketlaunch = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().rocketlaunch = 0;
        }

        /**
         * 短线精灵 jsxd
         */
        if (ShortThreadManager.getInstance().isJsxd())
        {
            mUserDataStorageVo.getShortlinesetting().acceleratefall = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().acceleratefall = 0;
        }
        /**
         * 短线精灵 dbmr
         */
        if (ShortThreadManager.getInstance().isDbmr())
        {
            mUserDataStorageVo.getShortlinesetting().bigbuy = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().bigbuy = 0;
        }

        /**
         * 短线精灵 dbmc
         */
        if (ShortThreadManager.getInstance().isDbmc())
        {
            mUserDataStorageVo.getShortlinesetting().bigsell = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().bigsell = 0;
        }

        /**
         * 短线精灵 ydmpbuy
         */
        if (ShortThreadManager.getInstance().isYdmpBuy())
        {
            mUserDataStorageVo.getShortlinesetting().bigbuyorder = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().bigbuyorder = 0;
        }

        /**
         * 短线精灵 ydmpsell
         */
        if (ShortThreadManager.getInstance().isYdmpSell())
        {
            mUserDataStorageVo.getShortlinesetting().bigsellorder = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().bigsellorder = 0;
        }

        /**
         * 短线精灵 mdfdbuy
         */
        if (ShortThreadManager.getInstance().isMdfdBuy())
        {
            mUserDataStorageVo.getShortlinesetting().buyorderdiv = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().buyorderdiv = 0;
        }

        /**
         * 短线精灵 mdfdsell
         */
        if (ShortThreadManager.getInstance().isMdfdSell())
        {
            mUserDataStorageVo.getShortlinesetting().sellorderdiv = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().sellorderdiv = 0;
        }

        /**
         * 短线精灵 jgchChart
         */

        if (ShortThreadManager.getInstance().isJgchChart())
        {
            mUserDataStorageVo.getShortlinesetting().mineorgbuy = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().mineorgbuy = 0;
        }

        /**
         * 短线精灵 jgthChart
         */

        if (ShortThreadManager.getInstance().isJgthChart())
        {
            mUserDataStorageVo.getShortlinesetting().mineorgsell = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().mineorgsell = 0;
        }

        /**
         * 短线精灵 jgch
         */

        if (ShortThreadManager.getInstance().isJgch())
        {
            mUserDataStorageVo.getShortlinesetting().orgbuy = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().orgbuy = 0;
        }

        /**
         * 短线精灵 jgth
         */

        if (ShortThreadManager.getInstance().isJgth())
        {
            mUserDataStorageVo.getShortlinesetting().orgsell = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().orgsell = 0;
        }

        /**
         * 短线精灵 fzdtb
         */

        if (ShortThreadManager.getInstance().isFzdtb())
        {
            mUserDataStorageVo.getShortlinesetting().getlimitup = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().getlimitup = 0;
        }

        /**
         * 短线精灵 dkzdtb
         */

        if (ShortThreadManager.getInstance().isDkzdtb())
        {
            mUserDataStorageVo.getShortlinesetting().openlimitup = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().openlimitup = 0;
        }

        /**
         * 短线精灵 lszs
         */

        if (ShortThreadManager.getInstance().isLszs())
        {
            mUserDataStorageVo.getShortlinesetting().pullindex = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().pullindex = 0;
        }

        /**
         * 短线精灵 dyzs
         */

        if (ShortThreadManager.getInstance().isDyzs())
        {
            mUserDataStorageVo.getShortlinesetting().pushindex = 1;
        }
        else
        {
            mUserDataStorageVo.getShortlinesetting().pushindex = 0;
        }

        /**
         * KChartParamManager
         */

        String[] paramsName = KChartParamManager.getInstance().getParamsNamesWithOutMA();

        // Names and states are parallel arrays: paramState[i] is the show flag for paramsName[i].
        // paramState needs at least as many entries as paramsName, and i is what gets stored as
        // each indicator's index.
        byte[] paramState = KChartParamManager.getInstance().getParamsState();

        /**
         * VOL
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            // Each indicator is found by exact name. If the name is absent, the loop ends without
            // touching that entry; break stops at the first match, so a repeated name uses its
            // first position.
            if (paramsName[index].equals("VOL"))
            {
                mUserDataStorageVo.getKlinesetting().getVol().isshow = paramState[index];
                // The position is kept so updataDataStorage can rebuild the list in the same
                // order. Example: names {VOL, MACD, KDJ} give VOL index 0, MACD 1 and KDJ 2.
                mUserDataStorageVo.getKlinesetting().getVol().index = index;
                // The list already inside the VOL entry is cleared and refilled in place.
                mUserDataStorageVo.getKlinesetting().getVol().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getVol().value, KChartParamManager.getInstance().getVOLParams());


                break;
            }
        }


        /**
         * MACD
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("MACD"))
            {
                mUserDataStorageVo.getKlinesetting().getMacd().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getMacd().index = index;
                // MACD's three params are stored as three strings. The params array is fetched
                // once per field, and it must have entries 0, 1 and 2.
                mUserDataStorageVo.getKlinesetting().getMacd().shortX = KChartParamManager.getInstance().getMACDParams()[0] + "";
                mUserDataStorageVo.getKlinesetting().getMacd().longX = KChartParamManager.getInstance().getMACDParams()[1] + "";
                mUserDataStorageVo.getKlinesetting().getMacd().mvalue = KChartParamManager.getInstance().getMACDParams()[2] + "";

                break;
            }
        }

        /**
         * KDJ
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("KDJ"))
            {
                mUserDataStorageVo.getKlinesetting().getKdj().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getKdj().index = index;
                mUserDataStorageVo.getKlinesetting().getKdj().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getKdj().value, KChartParamManager.getInstance().getKDJParams());


                break;
            }
        }

        /**
         * RSI
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("RSI"))
            {
                mUserDataStorageVo.getKlinesetting().getRsi().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getRsi().index = index;
                mUserDataStorageVo.getKlinesetting().getRsi().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getRsi().value, KChartParamManager.getInstance().getRSIParams());


                break;
            }
        }

        /**
         * BIAS
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("BIAS"))
            {
                mUserDataStorageVo.getKlinesetting().getBias().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getBias().index = index;
                mUserDataStorageVo.getKlinesetting().getBias().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getBias().value, KChartParamManager.getInstance().getBIASParams());


                break;
            }
        }

        /**
         * CCI
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("CCI"))
            {
                mUserDataStorageVo.getKlinesetting().getCci().isshow = paramState[index];
                // Only the first CCI param is synced, as a single string.
                mUserDataStorageVo.getKlinesetting().getCci().index = index;
                //cci
                mUserDataStorageVo.getKlinesetting().getCci().value = KChartParamManager.getInstance().getCCIParams()[0] + "";

                break;
            }
        }

        /**
         * W&R
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("W&R"))
            {
                mUserDataStorageVo.getKlinesetting().getWr().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getWr().index = index;
                // Only the first W&R param is synced. updataDataStorage fills the second from
                // DEF_WR_VALUE.
                mUserDataStorageVo.getKlinesetting().getWr().value = KChartParamManager.getInstance().getWRParams()[0] + "";

                break;
            }
        }

        /**
         * BOLL
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("BOLL"))
            {
                mUserDataStorageVo.getKlinesetting().getBoll().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getBoll().index = index;
                // BOLL keeps two params, stored as standarddev and width.
                mUserDataStorageVo.getKlinesetting().getBoll().standarddev = KChartParamManager.getInstance().getBOLLParams()[0] + "";
                mUserDataStorageVo.getKlinesetting().getBoll().width = KChartParamManager.getInstance().getBOLLParams()[1] + "";

                break;
            }
        }
        /**
         * DMA
         */
        for (int index = 0; index < paramsName.length; index++)
        {

            if (paramsName[index].equals("DMA"))
            {
                mUserDataStorageVo.getKlinesetting().getDma().isshow = paramState[index];
                mUserDataStorageVo.getKlinesetting().getDma().index = index;
                // DMA mirrors MACD: three params stored as strings and read back with
                // Integer.valueOf.
                mUserDataStorageVo.getKlinesetting().getDma().shortX = KChartParamManager.getInstance().getDMAParams()[0] + "";
                mUserDataStorageVo.getKlinesetting().getDma().longX = KChartParamManager.getInstance().getDMAParams()[1] + "";
                mUserDataStorageVo.getKlinesetting().getDma().mvalue = KChartParamManager.getInstance().getDMAParams()[2] + "";

                break;
            }
        }

    }

    /**
     * Activity used to repaint the skin and apply screen-on after a pull. It is held until
     * replaced and may be null, in which case the skin repaint is skipped.
     */
    private Activity mcurrentActivity;

    /**
     * Stores the activity that updataDataStorage uses.
     */
    public void setMcurrentActivity(Activity mcurrentActivity)
    {
        this.mcurrentActivity = mcurrentActivity;
    }

    /**
     * Writes every field of the snapshot back to the local managers, the reverse of
     * initDataStorage, and does nothing without a snapshot. Settings are applied in order, so if a
     * numeric parse throws partway, earlier settings stay applied and the indicator names and
     * states are not replaced.
     */
    public void updataDataStorage()
    {

        if (mUserDataStorageVo == null)
        {
            return;
        }

        /**
         * 换肤 0为白皮  1 为黑皮
         */

        if (mUserDataStorageVo.getSkin() == 0)
        {
            // Skin 0 selects WHITE and stores 1 in dzh_look_face. Any other skin selects BLACK and
            // stores 0.
            SettingManager.getInstance().setLookFace(LookFace.WHITE);

            mDb.put("dzh_look_face", 1);
            // Each mDb put in this method is followed by close.
            mDb.close();
        }

        else

        {
            SettingManager.getInstance().setLookFace(LookFace.BLACK);

            mDb.put("dzh_look_face", 0);
            mDb.close();
        }
        // The skin is repainted only when the current activity is a BaseActivity.
        if (mcurrentActivity != null)
        {
            if (mcurrentActivity instanceof BaseActivity)
            {
                ((BaseActivity) mcurrentActivity).setLookFace();
            }
        }
        /**
         * 屏幕常亮  1 为开启  0 为关闭
         */
        SettingManager.getInstance().setScreenOnorOff(mUserDataStorageVo.getScreenlighted());
        // Stores the value SettingManager reports after the setter, not the raw snapshot field.
        mDb.put("SCREEN_ON_OR_OFF", SettingManager.getInstance().getScreenOnorOff());
        mDb.close();

        // Applies screen-on to the current activity right away.
        SettingManager.getInstance().setScreenOn(mcurrentActivity);
        /**
         * WIFI下显示用户头像 1为开启  0为关闭
         */
        mDb.put("show_user_avatar_by_wifi", mUserDataStorageVo.getWifishowheaderimage());
        mDb.close();
        /**
         * 分时界面的短线精灵 1为开启 0为关闭
         */

        if (mUserDataStorageVo.getShortline() == 1)
        {
            ShortThreadManager.getInstance().setMShortThreadSwitchOn(true);
        }
        else
        {
            ShortThreadManager.getInstance().setMShortThreadSwitchOn(false);
        }
        /**
         * 自选股是否显示历史信息
         */
        if (mUserDataStorageVo.getIsshowstockhistory() == 1)
        {
            PreferencesManager.getInstance().setBoolean("selfstock_show_latest", "selfstock_show_latest", true);
        }
        else

        {
            PreferencesManager.getInstance().setBoolean("selfstock_show_latest", "selfstock_show_latest", false);
        }

        /**
         * 自选股行情是否闪动
         */
        if (mUserDataStorageVo.getIsflash() == 1)
        {
            SettingManager.getInstance().setSelfStockBgAnimate(true);

        }

        else
        {
            SettingManager.getInstance().setSelfStockBgAnimate(false);
        }
        // mDb receives the raw flash field, while SettingManager turns it on only for exactly 1.
        mDb.put("SELF_STOCK_BG_ANIMATE", mUserDataStorageVo.getIsflash());
        mDb.close();


        /**
         * 键盘精灵加速 1为开启 0为关闭
         */
        if (mUserDataStorageVo.getTenaccelerate() == 1)
        {
            // Stored under the current user's name, the same key initDataStorage reads.
            PreferencesManager.getInstance().setBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), true);
        }
        else
        {
            PreferencesManager.getInstance().setBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
        }


        if (mUserDataStorageVo.getSelfstockhigh() == 1)
        {
            SettingManager.getInstance().setSelfStockHighLight(true);
            mDb.put("SELF_STOCK_HIGH_LIGHT", 1);
            mDb.close();
        }

        else

        {
            SettingManager.getInstance().setSelfStockHighLight(false);
            mDb.put("SELF_STOCK_HIGH_LIGHT", 0);
            mDb.close();
        }
        /**
         * 指标项里存在的VIP动态指标的设置项
         */

        /**
         * 主力成本持股 zlcmzz   1为开启  0为关闭
         */
        if (mUserDataStorageVo.getVipsetting().zlcmzz == 1)
        {
            // VIP switches are set through KChartParamManager, not written back to the
            // KChartSwitch file they were read from.
            KChartParamManager.getInstance().setChengBenOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setChengBenOn(false);

        }

        /**
         * 双突指法 stzf   1为开启  0为关闭
         */
        if (mUserDataStorageVo.getVipsetting().stzf == 1)
        {
            KChartParamManager.getInstance().setShuangTuOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setShuangTuOn(false);
        }

        /**
         * 多信号 dxh 1为开启  0为关闭
         */

        if (mUserDataStorageVo.getVipsetting().dxh == 1)
        {
            KChartParamManager.getInstance().setDSignalOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setDSignalOn(false);
        }

        /**
         * 降噪交易 jzjy 1为开启  0为关闭
         */

        if (mUserDataStorageVo.getVipsetting().jzjy == 1)
        {
            KChartParamManager.getInstance().setNROn(true);
        }
        else
        {
            KChartParamManager.getInstance().setNROn(false);
        }


        /**
         * 波段王 bdw 1为开启  0为关闭
         */

        if (mUserDataStorageVo.getVipsetting().bdw == 1)
        {
            KChartParamManager.getInstance().setBDWOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setBDWOn(false);
        }

        /**
         * 引头断颈 yttd 1为开启  0为关闭
         */

        if (mUserDataStorageVo.getVipsetting().yttd == 1)
        {
            KChartParamManager.getInstance().setGCOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setGCOn(false);
        }

        /**
         * 刷新频率设置  list 列表        kline K线       mine 分时
         */

        StockController.getInstance().setTimeRank(mUserDataStorageVo.getRefreshsetting().list);

        // Intervals are passed through unchanged.
        StockController.getInstance().setTimeKline(mUserDataStorageVo.getRefreshsetting().kline);

        StockController.getInstance().setTimeMinute(mUserDataStorageVo.getRefreshsetting().mine);

        /**
         * 消息推送提醒     0为关闭           1为开启
         */
        // 个股预警
        if (mUserDataStorageVo.getPushsetting().pricealert == 1)
        {
            // Each push flag turns on only for exactly 1; any other value turns it off.
            SettingManager.getInstance().setStockWarnPush(true);
        }
        else
        {
            SettingManager.getInstance().setStockWarnPush(false);
        }

        /**
         * 自选股推送提醒。
         */

        if (mUserDataStorageVo.getPushsetting().selfstock == 1)
        {
            SettingManager.getInstance().setSelfStockPush(true);
        }
        else
        {
            SettingManager.getInstance().setSelfStockPush(false);
        }

        /**
         * 普通新闻推送。
         */
        if (mUserDataStorageVo.getPushsetting().commonmsg == 1)
        {
            SettingManager.getInstance().setPublishMsgPush(true);
        }
        else
        {
            SettingManager.getInstance().setPublishMsgPush(false);
        }

        /**
         * 云策略推送
         */
        if (mUserDataStorageVo.getPushsetting().strategy == 1)
        {
            SettingManager.getInstance().setCloudStrategyPush(true);
        }
        else
        {
            SettingManager.getInstance().setCloudStrategyPush(false);
        }


        /**
         * K线设置 复权
         */

        int tempPrice = 0;

        // Reverse of the ex-rights mapping: code 1 gives 1, code 2 gives 0, and any other code,
        // including 0, gives 2.
        if (mUserDataStorageVo.getKlinesetting().getAdjprice() == 1)
            tempPrice = 1;
        else if (mUserDataStorageVo.getKlinesetting().getAdjprice() == 2)
            tempPrice = 0;
        else
            tempPrice = 2;

        StockVo.setExRights(tempPrice);

        /**
         * K线设置 breach      0为关闭           1为开启
         */

        if (mUserDataStorageVo.getKlinesetting().getBreach() == 1)
        {
            // Any breach value other than 1 turns the switch off.
            KChartParamManager.getInstance().setQKOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setQKOn(false);
        }


        /**
         * K线设置    价格区间     0为关闭           1为开启
         */

        if (mUserDataStorageVo.getKlinesetting().getSection() == 1)
        {
            KChartParamManager.getInstance().setPSOn(true);
        }

        else
        {
            KChartParamManager.getInstance().setPSOn(false);
        }

        /**
         * 科创板。 -1 (a snapshot without the key) leaves the switch as it is.
         */
        if (mUserDataStorageVo.getKlinesetting().kechuang == 1)
        {
            KChartParamManager.getInstance().setKeChuangOn(true);
        }
        else if (mUserDataStorageVo.getKlinesetting().kechuang == 0)
        {
            KChartParamManager.getInstance().setKeChuangOn(false);
        }


        /**
         * K 线设置   MA设置      isshow         0为关闭           1为开启
         */


        if (mUserDataStorageVo.getKlinesetting().getMa().isshow == 1)
        {
            // As with the other flags, anything but 1 turns MA off.
            KChartParamManager.getInstance().setMAOn(true);
        }
        else
        {
            KChartParamManager.getInstance().setMAOn(false);
        }


        /**
         * K 线设置    MA参数变化
         */

        KChartParamManager.getInstance().setMAParams(intListToArray(mUserDataStorageVo.getKlinesetting().getMa().value));


        /**
         * 短线精灵 hjfs
         */
        if (mUserDataStorageVo.getShortlinesetting().rocketlaunch == 1)
        {
            // Each short-line field drives the setter paired with it in initDataStorage, and any
            // value other than 1 turns the alert off.
            ShortThreadManager.getInstance().setHjfs(true);
        }
        else
        {
            ShortThreadManager.getInstance().setHjfs(false);
        }

        /**
         * 短线精灵 jsxd
         */
        if (mUserDataStorageVo.getShortlinesetting().acceleratefall == 1)
        {
            ShortThreadManager.getInstance().setJsxd(true);
        }
        else
        {
            ShortThreadManager.getInstance().setJsxd(false);
        }

        /**
         * 短线精灵 dbmr
         */
        if (mUserDataStorageVo.getShortlinesetting().bigbuy == 1)
        {
            ShortThreadManager.getInstance().setDbmr(true);
        }
        else
        {
            ShortThreadManager.getInstance().setDbmr(false);
        }

        /**
         * 短线精灵 dbmc
         */
        if (mUserDataStorageVo.getShortlinesetting().bigsell == 1)
        {
            ShortThreadManager.getInstance().setDbmc(true);
        }
        else
        {
            ShortThreadManager.getInstance().setDbmc(false);
        }

        /**
         * 短线精灵 ydmpbuy
         */
        if (mUserDataStorageVo.getShortlinesetting().bigbuyorder == 1)
        {
            ShortThreadManager.getInstance().setYdmpBuy(true);
        }
        else
        {
            ShortThreadManager.getInstance().setYdmpBuy(false);
        }

        /**
         * 短线精灵 ydmpsell
         */
        if (mUserDataStorageVo.getShortlinesetting().bigsellorder == 1)
        {
            ShortThreadManager.getInstance().setYdmpSell(true);
        }
        else
        {
            ShortThreadManager.getInstance().setYdmpSell(false);
        }

        /**
         * 短线精灵 mdfdbuy
         */
        if (mUserDataStorageVo.getShortlinesetting().buyorderdiv == 1)
        {
            ShortThreadManager.getInstance().setMdfdBuy(true);
        }
        else
        {
            ShortThreadManager.getInstance().setMdfdBuy(false);
        }

        /**
         * 短线精灵 mdfdsell
         */
        if (mUserDataStorageVo.getShortlinesetting().sellorderdiv == 1)
        {
            ShortThreadManager.getInstance().setMdfdSell(true);
        }
        else
        {
            ShortThreadManager.getInstance().setMdfdSell(false);
        }

        /**
         * 短线精灵 jgchChart
         */

        if (mUserDataStorageVo.getShortlinesetting().mineorgbuy == 1)
        {
            ShortThreadManager.getInstance().setJgchChart(true);
        }
        else
        {
            ShortThreadManager.getInstance().setJgchChart(false);
        }

        /**
         * 短线精灵 jgthChart
         */

        if (mUserDataStorageVo.getShortlinesetting().mineorgsell == 1)
        {
            ShortThreadManager.getInstance().setJgthChart(true);
        }
        else
        {
            ShortThreadManager.getInstance().setJgthChart(false);
        }

        /**
         * 短线精灵 jgch
         */

        if (mUserDataStorageVo.getShortlinesetting().orgbuy == 1)
        {
            ShortThreadManager.getInstance().setJgch(true);
        }
        else
        {
            ShortThreadManager.getInstance().setJgch(false);
        }

        /**
         * 短线精灵 jgth
         */

        if (mUserDataStorageVo.getShortlinesetting().orgsell == 1)
        {
            ShortThreadManager.getInstance().setJgth(true);
        }
        else
        {
            ShortThreadManager.getInstance().setJgth(false);
        }

        /**
         * 短线精灵 fzdtb
         */

        if (mUserDataStorageVo.getShortlinesetting().getlimitup == 1)
        {
            ShortThreadManager.getInstance().setFzdtb(true);
        }
        else
        {
            ShortThreadManager.getInstance().setFzdtb(false);
        }

        /**
         * 短线精灵 dkzdtb
         */

        if (mUserDataStorageVo.getShortlinesetting().openlimitup == 1)
        {
            ShortThreadManager.getInstance().setDkzdtb(true);
        }
        else
        {
            ShortThreadManager.getInstance().setDkzdtb(false);
        }

        /**
         * 短线精灵 lszs
         */

        if (mUserDataStorageVo.getShortlinesetting().pullindex == 1)
        {
            ShortThreadManager.getInstance().setLszs(true);
        }
        else
        {
            ShortThreadManager.getInstance().setLszs(false);
        }

        /**
         * 短线精灵 dyzs
         */

        if (mUserDataStorageVo.getShortlinesetting().pushindex == 1)
        {
            ShortThreadManager.getInstance().setDyzs(true);
        }
        else
        {
            ShortThreadManager.getInstance().setDyzs(false);
        }


        /**
         * KChartParamManager
         */

        String[] paramsName = KChartParamManager.getInstance().getParamsNamesWithOutMA();

        // Only the length of the current list is used. New names and states arrays of that size
        // are filled from the stored indices.
        int length = paramsName.length;

        // Slots no indicator claims stay null in names and 0 in states. Example: with length 9 and
        // DMA index 12, DMA is left out, so at least one slot stays empty.
        String[] paramsNames = new String[length];

        byte[] paramState = new byte[paramsName.length];

        /**
         * VOL
         */

        int volLabelIndex = mUserDataStorageVo.getKlinesetting().getVol().index;

        // An index at or beyond the length skips the indicator entirely, its params included. A
        // negative index throws ArrayIndexOutOfBoundsException, and when two indicators share an
        // index, the later one in this sequence keeps the slot.
        if (volLabelIndex < length)
        {

            // The show flag is narrowed to a byte, so values outside the byte range wrap.
            paramState[volLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getVol().isshow;
            paramsNames[volLabelIndex] = "VOL";
            KChartParamManager.getInstance().setVOLParams(intListToArray(mUserDataStorageVo.getKlinesetting().getVol().value));

        }


        /**
         * MACD
         */

        int macdLabelIndex = mUserDataStorageVo.getKlinesetting().getMacd().index;

        if (macdLabelIndex < length)
        {

            paramState[macdLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getMacd().isshow;
            paramsNames[macdLabelIndex] = "MACD";
            int[] macd = new int[3];
            // Integer.valueOf throws on a null or non-numeric string, which ends the method before
            // the names and states are set.
            macd[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().shortX);
            macd[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().longX);
            macd[2] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().mvalue);
            KChartParamManager.getInstance().setMACDParams(macd);

        }

        /**
         * KDJ
         */

        int kdjLabelIndex = mUserDataStorageVo.getKlinesetting().getKdj().index;

        if (kdjLabelIndex < length)
        {

            paramState[kdjLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getKdj().isshow;
            paramsNames[kdjLabelIndex] = "KDJ";
            KChartParamManager.getInstance().setKDJParams(intListToArray(mUserDataStorageVo.getKlinesetting().getKdj().value));

        }
        /**
         * RSI
         */

        int rsiLabelIndex = mUserDataStorageVo.getKlinesetting().getRsi().index;

        if (rsiLabelIndex < length)
        {

            paramState[rsiLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getRsi().isshow;
            paramsNames[rsiLabelIndex] = "RSI";
            KChartParamManager.getInstance().setRSIParams(intListToArray(mUserDataStorageVo.getKlinesetting().getRsi().value));

        }

        /**
         * BIAS
         */

        int biasLabelIndex = mUserDataStorageVo.getKlinesetting().getBias().index;

        if (biasLabelIndex < length)
        {

            paramState[biasLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getBias().isshow;
            paramsNames[biasLabelIndex] = "BIAS";
            KChartParamManager.getInstance().setBIASParams(intListToArray(mUserDataStorageVo.getKlinesetting().getBias().value));

        }


        /**
         * CCI
         */

        int cciLabelIndex = mUserDataStorageVo.getKlinesetting().getCci().index;

        if (cciLabelIndex < length)
        {

            paramState[cciLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getCci().isshow;
            paramsNames[cciLabelIndex] = "CCI";

            int[] cciValue = new int[1];
            // The single CCI value becomes a one-element array.
            cciValue[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getCci().value);

            KChartParamManager.getInstance().setCCIParams(cciValue);

        }


        /**
         * W&R
         */

        int wrLabelIndex = mUserDataStorageVo.getKlinesetting().getWr().index;

        if (wrLabelIndex < length)
        {

            paramState[wrLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getWr().isshow;
            paramsNames[wrLabelIndex] = "W&R";

            int[] wrValue = new int[2];
            wrValue[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getWr().value);
            // The second W&R param is not synced, so it is reset to DEF_WR_VALUE.
            wrValue[1] = KChartParamManager.DEF_WR_VALUE;

            KChartParamManager.getInstance().setWRParams(wrValue);

        }
        /**
         * BOLL
         */

        int bollLabelIndex = mUserDataStorageVo.getKlinesetting().getBoll().index;

        if (bollLabelIndex < length)
        {

            paramState[bollLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getBoll().isshow;
            paramsNames[bollLabelIndex] = "BOLL";
            int[] boll = new int[2];
            boll[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getBoll().standarddev);
            boll[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getBoll().width);
            KChartParamManager.getInstance().setBOLLParams(boll);

        }

        /**
         * DMA
         */

        int dmaLabelIndex = mUserDataStorageVo.getKlinesetting().getDma().index;

        if (dmaLabelIndex < length)
        {

            paramState[dmaLabelIndex] = (byte) mUserDataStorageVo.getKlinesetting().getDma().isshow;
            paramsNames[dmaLabelIndex] = "DMA";
            int[] dma = new int[3];
            dma[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().shortX);
            dma[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().longX);
            dma[2] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().mvalue);
            KChartParamManager.getInstance().setDMAParams(dma);

        }


        // Names and states are set last, after all params, so the list order changes only if every
        // step above succeeded.
        KChartParamManager.getInstance().setParamsNames(paramsNames);
        // States share positions with names, so index i in one matches index i in the other.
        KChartParamManager.getInstance().setParamsStates(paramState);
    }

    //内部类
    static public class ExtraObject
    {
        /**
         * Sub-request id, set to 101 by dataStoragePullOrPush.
         */
        public int subprotocol;
        /**
         * PUSH or PULL. handleResponse reads it back to choose its branch.
         */
        public int action;
    }


}
