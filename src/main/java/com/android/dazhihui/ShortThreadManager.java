/*
 * Keeps per-user on/off switches for a set of alert types, loads them from the
 * ShortThreadPreferences store, writes each change back with a synchronous commit, and folds the
 * enabled switches into one integer mask through getRequestType. The single instance is built
 * lazily from the application context and reads preferences once, in its constructor via
 * initParams, so after a login or rights change initParams has to be called again for the fields
 * to follow the current user. Six switches are gated by getLevel2Limit: they load as false, and
 * their setters do nothing, unless the user is logged in with both right bits set. The remaining
 * methods map an alert type code to a display color, a label and a formatted volume string.
 */
package com.android.dazhihui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;

public class ShortThreadManager {
    /**
     * Action of the local broadcast sent by sendShortThreadChangedBroadCast, which only
     * setMShortThreadSwitchOn triggers among the shown setters.
     */
    public static final String ACTION_SHORT_THREAD_SWITCH_CHANGED = "com.android.dazhihui.action.SHORT_THREAD_SWITCH_CHANGED";
    /**
     * Each switch key below, except the preferences file name and the global switch name, is a
     * prefix: initParams and the setters append the user name so every account keeps its own
     * values in the same file.
     */
    public static final String SHORT_THREAD_DBMC_NAME = "ShortThreadSwitchDBMC";
    public static final String SHORT_THREAD_DBMR_NAME = "ShortThreadSwitchDBMR";
    public static final String SHORT_THREAD_DKZDTB_NAME = "ShortThreadSwitchDKZDTB";
    public static final String SHORT_THREAD_DYZS_NAME = "ShortThreadSwitchDYZS";
    public static final String SHORT_THREAD_FZDTB_NAME = "ShortThreadSwitchFZDTB";
    public static final String SHORT_THREAD_HJFS_NAME = "ShortThreadSwitchHJFS";
    public static final String SHORT_THREAD_JGCH_CHART_NAME = "ShortThreadSwitchJGCHCHART";
    public static final String SHORT_THREAD_JGCH_NAME = "ShortThreadSwitchJGCH";
    public static final String SHORT_THREAD_JGTH_CHART_NAME = "ShortThreadSwitchJGTHCHART";
    public static final String SHORT_THREAD_JGTH_NAME = "ShortThreadSwitchJGTH";
    public static final String SHORT_THREAD_JSXD_NAME = "ShortThreadSwitchJSXD";
    public static final String SHORT_THREAD_LSZS_NAME = "ShortThreadSwitchLSZS";
    public static final String SHORT_THREAD_MDFD_BUY_NAME = "ShortThreadSwitchMDFDBuy";
    public static final String SHORT_THREAD_MDFD_SELL_NAME = "ShortThreadSwitchMDFDSell";
    public static final String SHORT_THREAD_PREFERENCES_NAME = "ShortThreadPreferences";
    public static final String SHORT_THREAD_SWITCH_NAME = "ShortThreadSwitch";
    public static final String SHORT_THREAD_URL = "https://h5.quotes.example/broker/elf/";
    public static final String SHORT_THREAD_YDMP_BUY_NAME = "ShortThreadSwitchYDMPBuy";
    public static final String SHORT_THREAD_YDMP_SELL_NAME = "ShortThreadSwitchYDMPSell";
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ShortThreadManager s_Instance = null;
    private boolean dbmc;
    private boolean dbmr;
    private boolean dkzdtb;
    private boolean dyzs;
    private boolean fzdtb;
    private boolean hjfs;
    private boolean jgch;
    private boolean jgch_chart;
    private boolean jgth;
    private boolean jgth_chart;
    private boolean jsxd;
    private boolean lszs;
    private Context mContext;
    /**
     * Global switch stored under a key with no user suffix; getMShortThreadSwitchOn also requires
     * DXJL support before reporting it as on.
     */
    private boolean mShortThreadSwitchOn = false;
    private boolean mdfdBuy;
    private boolean mdfdSell;
    /**
     * Holds the last mask built by getRequestType; it is reset to zero on every call, so it
     * carries nothing between calls.
     */
    private int requestType = 0;
    private boolean ydmpBuy;
    private boolean ydmpSell;

    public static ShortThreadManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each constructing one.
        if (s_Instance == null) {
            synchronized (ShortThreadManager.class) {
                if (s_Instance == null) {
                    // Passing the application context means the singleton keeps no activity alive.
                    s_Instance = new ShortThreadManager(DzhApplication.getAppInstance().getApplicationContext());
                }
            }
        }
        return s_Instance;
    }

    private ShortThreadManager(Context context) {
        this.mContext = context;
        initParams();
    }

    public static boolean getLevel2Limit() {
        int i = 0;
        // Both bit 7 and bit 8 of the limit right must be set: for example 384 (bits 7 and 8)
        // gives true, while 128 (bit 7 only) gives false.
        if (((int) ((UserManager.getInstance().getLimitRight() >>> 7) & 1)) == 1 && ((int) ((UserManager.getInstance().getLimitRight() >>> 8) & 1)) == 1) {
            i = 1;
        }
        if (i == 1) {
            return true;
        }
        return false;
    }

    public void initParams() {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.mShortThreadSwitchOn = sp.getBoolean(SHORT_THREAD_SWITCH_NAME, false);
        // Logged-out users read keys with no suffix, so their values are shared by everyone who is
        // not logged in.
        String userName = "";
        if (UserManager.getInstance().isLogin()) {
            userName = UserManager.getInstance().getUserName();
        }
        // With the level-2 right, the level-2 switches and both chart switches default to true,
        // and every other switch defaults to false until the user saves a value.
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            this.hjfs = sp.getBoolean(SHORT_THREAD_HJFS_NAME + userName, false);
            this.jsxd = sp.getBoolean(SHORT_THREAD_JSXD_NAME + userName, false);
            this.dbmr = sp.getBoolean(SHORT_THREAD_DBMR_NAME + userName, true);
            this.dbmc = sp.getBoolean(SHORT_THREAD_DBMC_NAME + userName, true);
            this.ydmpBuy = sp.getBoolean(SHORT_THREAD_YDMP_BUY_NAME + userName, true);
            this.ydmpSell = sp.getBoolean(SHORT_THREAD_YDMP_SELL_NAME + userName, true);
            this.mdfdBuy = sp.getBoolean(SHORT_THREAD_MDFD_BUY_NAME + userName, true);
            this.mdfdSell = sp.getBoolean(SHORT_THREAD_MDFD_SELL_NAME + userName, true);
            this.jgch = sp.getBoolean(SHORT_THREAD_JGCH_NAME + userName, false);
            this.jgth = sp.getBoolean(SHORT_THREAD_JGTH_NAME + userName, false);
            this.jgch_chart = sp.getBoolean(SHORT_THREAD_JGCH_CHART_NAME + userName, true);
            this.jgth_chart = sp.getBoolean(SHORT_THREAD_JGTH_CHART_NAME + userName, true);
            this.fzdtb = sp.getBoolean(SHORT_THREAD_FZDTB_NAME + userName, false);
            this.dkzdtb = sp.getBoolean(SHORT_THREAD_DKZDTB_NAME + userName, false);
            this.lszs = sp.getBoolean(SHORT_THREAD_LSZS_NAME + userName, false);
            this.dyzs = sp.getBoolean(SHORT_THREAD_DYZS_NAME + userName, false);
            return;
        }
        // Without login or the level-2 right, every switch read here defaults to true, so the same
        // unsaved account starts with these eight switches on here but off in the branch above.
        this.hjfs = sp.getBoolean(SHORT_THREAD_HJFS_NAME + userName, true);
        this.jsxd = sp.getBoolean(SHORT_THREAD_JSXD_NAME + userName, true);
        // Level-2 only switches are always off without the level-2 right
        this.dbmr = false;
        this.dbmc = false;
        this.ydmpBuy = false;
        this.ydmpSell = false;
        this.mdfdBuy = false;
        this.mdfdSell = false;
        this.jgch = sp.getBoolean(SHORT_THREAD_JGCH_NAME + userName, true);
        this.jgth = sp.getBoolean(SHORT_THREAD_JGTH_NAME + userName, true);
        this.jgch_chart = sp.getBoolean(SHORT_THREAD_JGCH_CHART_NAME + userName, true);
        this.jgth_chart = sp.getBoolean(SHORT_THREAD_JGTH_CHART_NAME + userName, true);
        this.fzdtb = sp.getBoolean(SHORT_THREAD_FZDTB_NAME + userName, true);
        this.dkzdtb = sp.getBoolean(SHORT_THREAD_DKZDTB_NAME + userName, true);
        this.lszs = sp.getBoolean(SHORT_THREAD_LSZS_NAME + userName, true);
        this.dyzs = sp.getBoolean(SHORT_THREAD_DYZS_NAME + userName, true);
    }

    public void sendShortThreadChangedBroadCast() {
        // Skips the broadcast rather than failing if no context was kept.
        if (this.mContext != null) {
            LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(new Intent(ACTION_SHORT_THREAD_SWITCH_CHANGED));
        }
    }

    /**
     * Builds a bit mask in which every switch adds its own disjoint bits, so the sum equals a
     * bitwise OR and the order of the checks does not matter.
     */
    public int getRequestType(boolean requestChartDataType) {
        this.requestType = 0;
        if (this.dbmr) {
            this.requestType++;
        }
        if (this.dbmc) {
            this.requestType += 2;
        }
        // Chart requests take bits 4 and 8 from the chart switches, while other requests take the
        // same two bits from jgch and jgth.
        if (requestChartDataType) {
            if (this.jgch_chart) {
                this.requestType += 4;
            }
            if (this.jgth_chart) {
                this.requestType += 8;
            }
        } else {
            if (this.jgch) {
                this.requestType += 4;
            }
            if (this.jgth) {
                this.requestType += 8;
            }
        }
        if (this.hjfs) {
            this.requestType += 64;
        }
        if (this.jsxd) {
            this.requestType += 512;
        }
        if (this.fzdtb) {
            // This switch sets two bits at once, 1024 and 2048, and the next one sets 4096 and
            // 8192.
            this.requestType += 3072;
        }
        if (this.dkzdtb) {
            this.requestType += 12288;
        }
        // The buy switch sets 32768, the higher of the pair, while the sell switch below sets
        // 16384.
        if (this.ydmpBuy) {
            this.requestType += 32768;
        }
        if (this.ydmpSell) {
            this.requestType += 16384;
        }
        if (this.lszs) {
            this.requestType += 65536;
        }
        if (this.dyzs) {
            this.requestType += 131072;
        }
        if (this.mdfdBuy) {
            this.requestType += 262144;
        }
        if (this.mdfdSell) {
            this.requestType += 524288;
        }
        // Example: a logged-out user with nothing saved gets 4 + 8 + 64 + 512 + 3072 + 12288 +
        // 65536 + 131072 = 212556 for either argument, because both chart switches also default to
        // true and the six level-2 switches are forced false.
        return this.requestType;
    }

    public boolean isDkzdtb() {
        return this.dkzdtb;
    }

    public boolean isHjfs() {
        return this.hjfs;
    }

    public boolean isJsxd() {
        return this.jsxd;
    }

    public boolean isMdfdSell() {
        return this.mdfdSell;
    }

    public boolean isFzdtb() {
        return this.fzdtb;
    }

    public boolean isYdmpSell() {
        return this.ydmpSell;
    }

    public boolean isLszs() {
        return this.lszs;
    }

    public boolean isYdmpBuy() {
        return this.ydmpBuy;
    }

    public boolean isJgch() {
        return this.jgch;
    }

    public boolean isJgthChart() {
        return this.jgth_chart;
    }

    public boolean isDyzs() {
        return this.dyzs;
    }

    public boolean isDbmc() {
        return this.dbmc;
    }

    public boolean isJgth() {
        return this.jgth;
    }

    public boolean isDbmr() {
        return this.dbmr;
    }

    public boolean isMdfdBuy() {
        return this.mdfdBuy;
    }

    public boolean isJgchChart() {
        return this.jgch_chart;
    }

    public void setMShortThreadSwitchOn(boolean mShortThreadSwitchOn2) {
        this.mShortThreadSwitchOn = mShortThreadSwitchOn2;
        // Because commit writes synchronously, the value is already stored when the broadcast goes
        // out, so a receiver re-reading preferences sees it.
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_SWITCH_NAME, this.mShortThreadSwitchOn).commit();
        sendShortThreadChangedBroadCast();
    }

    public void setHjfs(boolean hjfs2) {
        // Persists under the current user's key first and then updates the field; unlike the
        // global switch, no broadcast is sent.
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_HJFS_NAME + UserManager.getInstance().getUserName(), hjfs2).commit();
        this.hjfs = hjfs2;
    }

    public void setJsxd(boolean jsxd2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_JSXD_NAME + UserManager.getInstance().getUserName(), jsxd2).commit();
        this.jsxd = jsxd2;
    }

    public void setYdmpBuy(boolean ydmpBuy2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // When the gate fails, neither the stored value nor the field changes and the caller gets
        // no signal, so a level-2 switch stays false for users without the right.
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_YDMP_BUY_NAME + UserManager.getInstance().getUserName(), ydmpBuy2).commit();
            this.ydmpBuy = ydmpBuy2;
        }
    }

    public void setYdmpSell(boolean ydmpSell2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_YDMP_SELL_NAME + UserManager.getInstance().getUserName(), ydmpSell2).commit();
            this.ydmpSell = ydmpSell2;
        }
    }

    public void setMdfdBuy(boolean mdfdBuy2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_MDFD_BUY_NAME + UserManager.getInstance().getUserName(), mdfdBuy2).commit();
            this.mdfdBuy = mdfdBuy2;
        }
    }

    public void setMdfdSell(boolean mdfdSell2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_MDFD_SELL_NAME + UserManager.getInstance().getUserName(), mdfdSell2).commit();
            this.mdfdSell = mdfdSell2;
        }
    }

    public void setDbmc(boolean dbmc2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_DBMC_NAME + UserManager.getInstance().getUserName(), dbmc2).commit();
            this.dbmc = dbmc2;
        }
    }

    public void setJgchChart(boolean jgch_chart2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_JGCH_CHART_NAME + UserManager.getInstance().getUserName(), jgch_chart2).commit();
        this.jgch_chart = jgch_chart2;
    }

    public void setJgch(boolean jgch2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_JGCH_NAME + UserManager.getInstance().getUserName(), jgch2).commit();
        this.jgch = jgch2;
    }

    public void setDbmr(boolean dbmr2) {
        SharedPreferences sp = this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (UserManager.getInstance().isLogin() && getLevel2Limit()) {
            sp.edit().putBoolean(SHORT_THREAD_DBMR_NAME + UserManager.getInstance().getUserName(), dbmr2).commit();
            this.dbmr = dbmr2;
        }
    }

    public void setJgth(boolean jgth2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_JGTH_NAME + UserManager.getInstance().getUserName(), jgth2).commit();
        this.jgth = jgth2;
    }

    public void setJgthChart(boolean jgth_chart2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_JGTH_CHART_NAME + UserManager.getInstance().getUserName(), jgth_chart2).commit();
        this.jgth_chart = jgth_chart2;
    }

    public void setFzdtb(boolean fzdtb2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_FZDTB_NAME + UserManager.getInstance().getUserName(), fzdtb2).commit();
        this.fzdtb = fzdtb2;
    }

    public void setDkzdtb(boolean dkzdtb2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_DKZDTB_NAME + UserManager.getInstance().getUserName(), dkzdtb2).commit();
        this.dkzdtb = dkzdtb2;
    }

    public void setLszs(boolean lszs2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_LSZS_NAME + UserManager.getInstance().getUserName(), lszs2).commit();
        this.lszs = lszs2;
    }

    public void setDyzs(boolean dyzs2) {
        this.mContext.getSharedPreferences(SHORT_THREAD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHORT_THREAD_DYZS_NAME + UserManager.getInstance().getUserName(), dyzs2).commit();
        this.dyzs = dyzs2;
    }

    public boolean getMShortThreadSwitchOn() {
        // Reports on only when both the build supports DXJL and the stored global switch is set.
        return DzhConstCustom.isSupportDXJL() && this.mShortThreadSwitchOn;
    }

    public int getColorByType(int type, LookFace lookFace) {
        // Colors are grouped by type code; every type in these two groups gets the same fixed
        // color whatever the theme.
        switch (type) {
            case 0:
            case 2:
            case 6:
            case 10:
            case 12:
            case 15:
                return -1099463;
            case 1:
            case 3:
            case 9:
            case 11:
            case 13:
            case 14:
                return -11753174;
            case 4:
            case 5:
            case 18:
            case 19:
                // In the BLACK theme this group gets a different color from the group below, while
                // in other themes both groups share -16777216.
                if (lookFace == LookFace.BLACK) {
                    return -256;
                }
                return -16777216;
            case 7:
            case 8:
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
                if (lookFace == LookFace.BLACK) {
                    return -1;
                }
                return -16777216;
            // Unknown type codes are colored like the 7, 8, 16, 17 and 20 to 23 group.
            default:
                if (lookFace == LookFace.BLACK) {
                    return -1;
                }
                return -16777216;
        }
    }

    public String getTypeNameByType(int type) {
        // Labels cover type codes 0 to 23; any other code yields an empty string.
        switch (type) {
            case 0:
                return "大笔买入";
            case 1:
                return "大笔卖出";
            case 2:
                return "机构吃货";
            case 3:
                return "机构吐货";
            case 4:
                return "机构委买";
            case 5:
                return "机构委卖";
            case 6:
                return "火箭发射";
            case 7:
                return "快速反弹";
            case 8:
                return "高台跳水";
            case 9:
                return "加速下跌";
            case 10:
                return "封涨停板";
            case 11:
                return "封跌停板";
            case 12:
                return "打开涨停";
            case 13:
                return "打开跌停";
            case 14:
                return "有大卖盘";
            case 15:
                return "有大买盘";
            case 16:
                return "拉升指数";
            case 17:
                return "打压指数";
            case 18:
                return "买单分单";
            case 19:
                return "卖单分单";
            case 20:
                return "买入撤单";
            case 21:
                return "卖出撤单";
            case 22:
                return "买入新单";
            case 23:
                return "卖出新单";
            default:
                return "";
        }
    }

    public String getVolByType(int value, int type) {
        // Plain decimal text is the default for types that need no scaling.
        String vol = value + "";
        switch (type) {
            case 6:
            case 9:
                // The value is handed to Drawer.format with 1 as its second argument, and a
                // percent sign is appended.
                return Drawer.format(value, 1) + "%";
            case 10:
            case 11:
            case 12:
            case 13:
                // Integer division drops the last digit before formatting, so 1234 and 1239 both
                // become 123.
                return Drawer.format(value / 10, 2);
            case 16:
            case 17:
                // Adding 5 before dividing by 10 rounds half up for non-negative values: 1234
                // becomes 123, while 1235 becomes 124.
                return Drawer.format((value + 5) / 10, 2) + "点";
            case 18:
            case 19:
                // high byte is the count, low 24 bits the volume per order
                return ((value >> 24) & 255) + "*" + (16777215 & value);
            default:
                // Any type not listed, including unknown codes, returns the raw value unchanged.
                return vol;
        }
    }
}
