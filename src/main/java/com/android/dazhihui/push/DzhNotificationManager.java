/*
 * Turns incoming push messages into system tray notifications and, when an activity is in front,
 * into in-app dialogs that lead to a matching screen. setContext must run once before anything
 * else: it stores the context, gets the NotificationManager, creates the "dzh" channel on Android
 * O and later, and sets the icon and title that every builder and ticker reads. Each add method
 * then follows the same path. Some read an unread count from PushManager to extend the title. Each
 * puts routing extras on an Intent, wraps it in a PendingIntent, then builds and posts the
 * notification under a fixed or time-derived id. Most then show a dialog, unless showDialog is
 * false or, in some paths, the jiuzhou push mode returns early. The cancel methods remove tray
 * entries by id, and two of them also clear PushManager's unread public messages of one type.
 */
package com.android.dazhihui.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.dialog.DialogData;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.MessageListScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class DzhNotificationManager {
    /**
     * Names looked up by reflection on AppOpsManager in isNotificationEnabled: the method
     * checkOpNoThrow, and the static int field OP_POST_NOTIFICATION that holds the op code to
     * check.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Tray ids passed to notify and cancel; several also serve as PendingIntent request codes.
     * Posting with an id that is already shown replaces that entry instead of adding one, so paths
     * posting under the same id share one tray slot.
     */
    public static final int ID_NOTIFICATION_NEWSTOCK_CLOCK = 20;
    public static final int ID_NOTIFICATION_WARN = 1;
    public static final int ID_NOTIFICATION_PUBLIC = 2;
    public static final int ID_NOTIFICATION_PUBLIC_ACTIVE = 4;
    public static final int ID_NOTIFICATION_PUBLIC_QUICK_NEWS = 12;
    public static final int ID_NOTIFICATION_PUBLIC_QUICK_NEWS_ACTIVE = 13;
    public static final int ID_NOTIFICATION_SELF_STOCK = 5;
    public static final int ID_NOTIFICATION_CLOUD_STRATRGY = 6;
    //所有推送的 id 默认都是 23
    public static final int ID_NOTIFICATION_JZ = 23;
    /**
     * Sent as notificationId by the new share subscription branch of addPublicMessageNotification;
     * the self-stock paths use the same value 22 as a literal request code.
     */
    public static final int ID_NOTIFICATION_MN = 22;
    public static final int ID_NOTIFICATION_FM = 21;

    /**
     * Single shared instance, created by the first getInstance call and never replaced afterwards.
     */
    private static DzhNotificationManager s_Instance;
    /**
     * Both are set only by setContext; every add and cancel method dereferences
     * mNotificationManager, so calling one before setContext throws NullPointerException.
     */
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Templates prebuilt by initNotification; the warn and cloud strategy paths overwrite
     * mWarnNotification, and the new-stock and self-stock paths overwrite mSelfStockNotification,
     * with each newly built notification.
     */
    private Notification mWarnNotification;
    private Notification mSelfStockNotification;
    private Notification mPublicNotification;
    private Notification mPublicActionNotification;

    //推送的所有 Notification
    private Notification pushNotification;

    /**
     * App name from setContext; it is the base content title and the prefix of every ticker, which
     * reads as the app name, a colon and the message text.
     */
    private String mTitle;
    /**
     * Small icon resource for every notification, assigned in setContext before initNotification
     * reads it.
     */
    private int icon;
    /**
     * Source of the unread counts added to titles and of the unread removal done by the quick-news
     * cancel methods; taken from PushManager when this instance is created.
     */
    private PushManager mPushMgr = PushManager.getInstance();
    /**
     * When false, every add path that offers an in-app dialog skips it but still posts the tray
     * notification; changed only through setShowDialog.
     */
    private boolean showDialog = true;
    /**
     * Template from initNotification, replaced by each addNewStockClockNotification call.
     */
    private Notification mClockNotification;

    /**
     * Reports whether the app may post notifications by calling AppOpsManager.checkOpNoThrow
     * through reflection with the OP_POST_NOTIFICATION op code, this app's uid and its package
     * name. It returns false only when the check answers with something other than MODE_ALLOWED. A
     * missing service or any reflection or invocation failure counts as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean enabled = true;
        try {
            Object service = context.getSystemService(Context.APP_OPS_SERVICE);
            // Without an app-ops service no check is possible, so this returns true, the same
            // answer as the catch below.
            if (service == null) {
                return true;
            }
            AppOpsManager mAppOps = (AppOpsManager) service;
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            // Class.forName on the class's own name yields AppOpsManager.class itself; getMethod
            // needs the exact (int, int, String) signature, otherwise it throws and the catch
            // keeps the result true.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // OP_POST_NOTIFICATION is a static field, so the object passed to Field.get is
            // ignored; the value read is the op code used in the check below.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // The reflective result is unboxed and compared with MODE_ALLOWED; for example
            // MODE_IGNORED, which marks notifications as blocked for this app, gives false.
            if ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) != AppOpsManager.MODE_ALLOWED) {
                enabled = false;
            }
        } catch (Exception e) {
            // 无法判断时按已开启处理
        }
        return enabled;
    }

    /**
     * Opens this app's details page in system settings; despite its name it starts the activity
     * itself and returns nothing. The Activity argument supplies both the package name and the
     * startActivity call, and NEW_TASK is set for both branches.
     */
    public static void getAppDetailSettingIntent(Activity context) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the public APPLICATION_DETAILS_SETTINGS action with a package: URI
        // naming this app. The else branch covers API 8 and lower by launching the settings app's
        // InstalledAppDetails class with the package name as an extra, so every API level gets an
        // action before startActivity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Creates the singleton on first use; it holds no context or NotificationManager until
     * setContext is called on it.
     */
    public static DzhNotificationManager getInstance() {
        if (s_Instance == null)
            s_Instance = new DzhNotificationManager();
        return s_Instance;
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private DzhNotificationManager() {
    }

    /**
     * Prebuilds five notifications with identical settings: the icon, default vibration plus a
     * pattern of 0 ms delay, 100 ms on, 200 ms off and 300 ms on, and auto-cancel so that a tap
     * removes the entry. It depends on mContext and icon being set, which setContext does just
     * before calling it.
     */
    private void initNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        builder.setSmallIcon(icon);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        long[] vibrates = new long[]{0, 100, 200, 300};
        builder.setVibrate(vibrates);
        builder.setAutoCancel(true);
        mWarnNotification = builder.build();

        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(mContext, "dzh");
        builder1.setSmallIcon(icon);
        builder1.setDefaults(Notification.DEFAULT_VIBRATE);
        builder1.setVibrate(vibrates);
        builder1.setAutoCancel(true);
        mPublicNotification = builder1.build();

        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(mContext, "dzh");
        builder2.setSmallIcon(icon);
        builder2.setDefaults(Notification.DEFAULT_VIBRATE);
        builder2.setVibrate(vibrates);
        builder2.setAutoCancel(true);
        mPublicActionNotification = builder2.build();

        NotificationCompat.Builder builder3 = new NotificationCompat.Builder(mContext, "dzh");
        builder3.setSmallIcon(icon);
        builder3.setDefaults(Notification.DEFAULT_VIBRATE);
        builder3.setVibrate(vibrates);
        builder3.setAutoCancel(true);
        mSelfStockNotification = builder3.build();

        NotificationCompat.Builder builder4 = new NotificationCompat.Builder(mContext, "dzh");
        builder4.setSmallIcon(icon);
        builder4.setDefaults(Notification.DEFAULT_VIBRATE);
        builder4.setVibrate(vibrates);
        builder4.setAutoCancel(true);
        mClockNotification = builder4.build();
    }

    /**
     * Must be called before any other instance method; calling it again rebinds everything to the
     * new context and rebuilds the templates. Every builder in this class uses the channel id
     * "dzh", and on Android O and later a notification needs an existing channel, so the channel
     * is created here first; creating a channel whose id already exists does not add a second one.
     */
    public void setContext(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel2 = new NotificationChannel("dzh", "push", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel2);
        }
        // icon must be assigned before initNotification, because the templates read it.
        icon = R.drawable.icon;
        initNotification();
        mTitle = context.getString(R.string.app_name);
    }

    /**
     * Posts a generic push message under id 23 and, outside jiuzhou push mode, offers a dialog
     * whose confirm opens the message's target through Util.jumpToFunc and marks it read. The
     * fields of allMessage travel to NotificationActivity as extras. Because the id is fixed, each
     * call replaces the previous tray entry instead of stacking.
     */
    public void addMessageNotification(PushManager.AllMessage allMessage) {
        String title = mTitle;

        Intent intent = new Intent(mContext, NotificationActivity.class);

        // Only types 11 to 14 get a byte "type" extra; any other typeM leaves it absent, while
        // mark_type below still carries the raw value.
        switch (allMessage.typeM) {

            case 11:
                intent.putExtra("type", (byte) 11);
                break;
            case 12:
                intent.putExtra("type", (byte) 12);
                break;
            case 13:
                intent.putExtra("type", (byte) 13);
                break;
            case 14:
                intent.putExtra("type", (byte) 14);
                break;
            default:
                break;
        }

        intent.putExtra("notificationId", ID_NOTIFICATION_JZ);
        intent.putExtra("BUNDLE_PUSH_RARAM", allMessage.exp);
        intent.putExtra("BUNDLE_PUSH_ID", allMessage.id);
        intent.putExtra("mark_type", allMessage.typeM);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", allMessage.title);
        // pushTime is a millisecond epoch value; it is formatted with Util.DATE_FORMAT here for
        // display and passed unchanged to setWhen below.
        intent.putExtra("time", Util.DATE_FORMAT.format(new Date(allMessage.pushTime)));
        intent.putExtra("des", allMessage.des);
        // The message, cloud strategy, new stock clock and warn paths each use their notification
        // id as request code with NotificationActivity. PendingIntent matching ignores extras, so
        // a new one cancels (FLAG_CANCEL_CURRENT) or rewrites (FLAG_UPDATE_CURRENT) only the
        // PendingIntent of the same path, whose tray entry is replaced as well.
        PendingIntent pending = null;
        // Apps targeting Android 12 (S) must give each PendingIntent a mutability flag, so
        // FLAG_IMMUTABLE is added there; older versions get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_JZ, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_JZ, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        pushNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + allMessage.des)
                .setWhen(allMessage.pushTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(allMessage.des)
                .build();

        // defaults and vibrate are set on the built object directly, the same values the
        // initNotification templates carry.
        pushNotification.defaults = Notification.DEFAULT_VIBRATE;
        pushNotification.vibrate = new long[]{0, 100, 200, 300};
        mNotificationManager.notify(ID_NOTIFICATION_JZ, pushNotification);

        // In jiuzhou push mode only the tray notification is shown, and no dialog follows.
        if (DzhConstCustom.isSupportJiuzhouPush()) {
            return;
        }

        // The dialog needs an activity that PushManager reports as current; with none, or with
        // showDialog false, only the tray entry remains.
        BaseActivity activity = PushManager.getInstance().getCurrentActivity();
        if (activity != null && showDialog) {

            String pushName = Util.getPushName(allMessage.typeM);
            DialogData data = new DialogData(pushName, allMessage.des);
            data.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Builds the redirect model from the exp payload and navigates first; only
                    // then is the message recorded as read, with 0 as the second argument, and the
                    // database closed.
                    Util.jumpToFunc(pushName, allMessage.title,
                            Util.DATE_FORMAT.format(new Date(allMessage.pushTime)),
                            allMessage.des, PushManager.RedirectMsgModel.objectFromData(allMessage.exp));

                    /**
                     * 将信息标记成已读
                     */
                    MarketDataBase.getInstance().updateReadPushAllMessage(allMessage.id, 0);
                    MarketDataBase.getInstance().close();

                }
            };
            activity.showPushDialog(data);
        }
    }


    /**
     * Posts a cloud strategy message under id 6, with no in-app dialog. When more than one cloud
     * strategy message is unread the title gains a count: for example, a count of 3 gives the app
     * name followed by "（3条优选大师信息）", while a count of 0 or 1 leaves the plain app name.
     */
    public void addCloudStrategyMessageNotification(PushManager.TemplateMessage templateMsg) {
        String title = mTitle;
        int count = mPushMgr.getUnReadCloudStrategyMessageSize();
        if (count > 1) {
            title += "（" + count + "条优选大师信息）";
        }
        Intent intent = new Intent(mContext, NotificationActivity.class);
        // NotificationActivity receives the id, the stock code, the follow-up URL in nexturl, the
        // push id and type byte 6.
        intent.putExtra("notificationId", ID_NOTIFICATION_CLOUD_STRATRGY);
        intent.putExtra("code", templateMsg.code);
        intent.putExtra("nexturl", templateMsg.url);
        intent.putExtra("BUNDLE_PUSH_ID", templateMsg.id);
        intent.putExtra("type", (byte) 6);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_CLOUD_STRATRGY, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_CLOUD_STRATRGY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        // Reuses the mWarnNotification field, so after this call it holds the cloud strategy
        // notification rather than the last warn one.
        mWarnNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + templateMsg.msg)
                .setWhen(templateMsg.pushTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(templateMsg.msg)
                .build();
        mWarnNotification.defaults = Notification.DEFAULT_VIBRATE;
        mWarnNotification.vibrate = new long[]{0, 100, 200, 300};

        mNotificationManager.notify(ID_NOTIFICATION_CLOUD_STRATRGY, mWarnNotification);
    }

    /**
     * Posts a new-stock clock reminder built from a plain message string and stamped with the
     * current time. Its title counts unread warn messages. It is posted under ID_NOTIFICATION_WARN
     * rather than its own id 20, so it shares one tray slot with addWarnMessageNotification and
     * each replaces the other.
     */
    public void addNewStockClockNotification(String message) {
        String title = mTitle;
        long time = System.currentTimeMillis();
        int count = mPushMgr.getUnReadWarnMessageSize();
        if (count > 1) {
            title += "（" + count + "条新预警信息）";
        }
        Intent intent = new Intent(mContext, NotificationActivity.class);

        // Only notificationId 20 is sent; no type, code or push id extras.
        intent.putExtra("notificationId", ID_NOTIFICATION_NEWSTOCK_CLOCK);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_NEWSTOCK_CLOCK, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_NEWSTOCK_CLOCK, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        mClockNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + message)
                .setWhen(time)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .build();
        mClockNotification.defaults = Notification.DEFAULT_VIBRATE;
        mClockNotification.vibrate = new long[]{0, 100, 200, 300};

        mNotificationManager.notify(ID_NOTIFICATION_WARN, mClockNotification);
    }

    /**
     * Posts a warn message under id 1 and, outside jiuzhou push mode, offers a dialog that opens
     * the stock's chart. With more than one unread warn message the title gains the count, e.g. 2
     * gives the app name followed by "（2条新预警信息）".
     */
    public void addWarnMessageNotification(PushManager.WarnMessage warnMsg) {
        String msg = warnMsg.name + "(" + warnMsg.code + ")" + warnMsg.message;
        String title = mTitle;
        int count = mPushMgr.getUnReadWarnMessageSize();
        if (count > 1) {
            title += "（" + count + "条新预警信息）";
        }
        Intent intent = new Intent(mContext, NotificationActivity.class);
        // NotificationActivity receives the id, the stock code and name, the push id and type byte
        // 1.
        intent.putExtra("notificationId", ID_NOTIFICATION_WARN);
        intent.putExtra("code", warnMsg.code);
        intent.putExtra("name", warnMsg.name);
        intent.putExtra("BUNDLE_PUSH_ID", warnMsg.id);
        intent.putExtra("type", (byte) 1);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_WARN, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, ID_NOTIFICATION_WARN, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        mWarnNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + warnMsg.message)
                .setWhen(warnMsg.pushTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(warnMsg.message)
                .build();
        mWarnNotification.defaults = Notification.DEFAULT_VIBRATE;
        mWarnNotification.vibrate = new long[]{0, 100, 200, 300};

        mNotificationManager.notify(ID_NOTIFICATION_WARN, mWarnNotification);
        if (DzhConstCustom.isSupportJiuzhouPush()) {
            return;
        }
        BaseActivity activity = PushManager.getInstance().getCurrentActivity();
        if (activity != null && showDialog) {
            DialogData data = new DialogData("预警消息", warnMsg.message);
            // Copied into locals for the listener, so the chart opens with the values read at post
            // time even if warnMsg's fields are reassigned later.
            final String name = warnMsg.name;
            final String code = warnMsg.code;
            data.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putString("name", name);
                    bundle.putBoolean("isWarn", true);

                    // StockVo is built with -1 and false as its last two arguments, the same
                    // values every chart jump in this class passes.
                    StockVo stockVo = new StockVo(name, code, -1, false);
                    // An empty in-memory self-selected list is reloaded from local storage before
                    // the chart opens; a non-empty list is used as it is.
                    if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
                        SelfSelectedStockManager.getInstance().loadDataFromLocal();
                    }
                    LinkageJumpUtil.gotoStockChart(activity, stockVo, bundle);
                }
            };
            activity.showPushDialog(data);
        }
    }

    /**
     * Posts a new-stock message in the self-stock slot: id 5, request code 22 and the unread
     * self-stock count in the title, e.g. 4 gives "（4条新自选股信息）". It and
     * addSelfStockMessageNotification therefore replace each other in the tray. The entry opens
     * MessageCenterList with type 0, and unlike most paths no defaults or vibrate pattern is set
     * after building.
     */
    public void addNewStockMessageNotification(PushManager.WarnMessage warnMsg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        String msg = warnMsg.message;
        String title = mTitle;
        int count = mPushMgr.getUnReadSelfStockMessageSize();
        if (count > 1) {
            title += "（" + count + "条新自选股信息）";
        }
        Intent intent = new Intent(mContext, MessageCenterList.class);
        intent.putExtra("type", (byte) 0);
        PendingIntent pending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, 22, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, 22, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mSelfStockNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + msg)
                .setWhen(warnMsg.pushTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(warnMsg.message)
                .build();
        mNotificationManager.notify(ID_NOTIFICATION_SELF_STOCK, mSelfStockNotification);
        if (DzhConstCustom.isSupportJiuzhouPush()) {
            return;
        }
        BaseActivity activity = PushManager.getInstance().getCurrentActivity();
        if (activity != null && showDialog) {
            DialogData data = new DialogData("新股打开涨停消息", warnMsg.message);
            // The confirm reads warnMsg's name and code when tapped rather than copying them at
            // post time, then opens the stock chart the same way the warn path does.
            data.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", warnMsg.code);
                    bundle.putString("name", warnMsg.name);
                    bundle.putBoolean("isWarn", true);

                    StockVo stockVo = new StockVo(warnMsg.name, warnMsg.code, -1, false);
                    if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
                        SelfSelectedStockManager.getInstance().loadDataFromLocal();
                    }
                    LinkageJumpUtil.gotoStockChart(activity, stockVo, bundle);
                }
            };
            activity.showPushDialog(data);
        }
    }

    /**
     * Posts a self-stock template message under id 5 and offers a dialog whose confirm depends on
     * type2. In jiuzhou push mode the tray entry opens MessageListScreen instead of
     * MessageCenterList, and the method returns before any dialog.
     */
    public void addSelfStockMessageNotification(PushManager.TemplateMessage templateMsg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "dzh");
        String msg = templateMsg.message;
        String title = mTitle;
        int count = mPushMgr.getUnReadSelfStockMessageSize();
        if (count > 1) {
            title += "（" + count + "条新自选股信息）";
        }
        Intent intent = new Intent(mContext, MessageCenterList.class);
        if (DzhConstCustom.isSupportJiuzhouPush()) {
            intent.setClass(mContext, MessageListScreen.class);
        }
        intent.putExtra("BUNDLE_PUSH_ID", templateMsg.id);
        intent.putExtra("type", (byte) 0);
        PendingIntent pending = null;
        // Outside jiuzhou mode this targets MessageCenterList with request code 22, as
        // addNewStockMessageNotification does, so the system treats both PendingIntents as one and
        // the newer call decides its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(mContext, 22, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(mContext, 22, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mSelfStockNotification = builder.setContentIntent(pending)
                .setSmallIcon(icon)
                .setTicker(mTitle + ":" + msg)
                .setWhen(templateMsg.pushTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(templateMsg.message)
                .build();
        mNotificationManager.notify(ID_NOTIFICATION_SELF_STOCK, mSelfStockNotification);

        if (DzhConstCustom.isSupportJiuzhouPush()) {
            return;
        }
        BaseActivity activity = PushManager.getInstance().getCurrentActivity();
        if (activity != null && showDialog) {
            DialogData data = new DialogData("自选股消息", templateMsg.message);
            // type2 10 opens the stock's chart; any other value opens the message center list with
            // type 0. Both confirms first mark the message read and close the database.
            if (templateMsg.type2 == 10) {
                data.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        /**
                         * 将信息标记成已读
                         */
                        MarketDataBase.getInstance().updateReadPushAllMessage(templateMsg.id, 0);
                        MarketDataBase.getInstance().close();
                        Bundle bundle = new Bundle();
                        bundle.putString("code", templateMsg.code);
                        bundle.putString("name", templateMsg.name);
                        bundle.putBoolean("isWarn", true);

                        StockVo stockVo = new StockVo(templateMsg.name, templateMsg.code, -1, false);
                        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
                            SelfSelectedStockManager.getInstance().loadDataFromLocal();
                        }
                        LinkageJumpUtil.gotoStockChart(activity, stockVo, bundle);
                    }
                };
            } else {
                data.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        /**
                         * 将信息标记成已读
                         */
                        MarketDataBase.getInstance().updateReadPushAllMessage(templateMsg.id, 0);
                        MarketDataBase.getInstance().close();
                        Intent intent = new Intent(activity, MessageCenterList.class);
                        intent.putExtra("type", (byte) 0);
                        activity.startActivity(intent);
                    }
                };
            }
            activity.showPushDialog(data);
        }
    }

    /**
     * Posts a public message; publicMsg.type picks the branch, which decides the tray target and
     * what the dialog's confirm does. Types 0, 1, 2, 3, 11 and 15 are handled, and any other type
     * posts nothing. Every tray entry here is posted under an id taken from the clock, so entries
     * stack instead of replacing one another. None of these branches checks jiuzhou push mode.
     */
    public void addPublicMessageNotification(final PushManager.PublicMessage publicMsg) {
        if (publicMsg == null)
            return;
        // With the public push switch off only type 11 (new share subscription) gets through;
        // every other type returns before anything is posted.
        if (!SettingManager.getInstance().isPublishMsgPush()) {// 接收公告推送开关关闭
            if (publicMsg.type != 11) {// 新股申购推送除外
                return;
            }
        }
        // Read once and reused by every branch for the Android 12 and Honeycomb checks.
        int version = android.os.Build.VERSION.SDK_INT;
        switch (publicMsg.type) {
            case 0://message
                String title1 = mTitle;

                // The id and push id are added through a Bundle merged by putExtras, so
                // NotificationActivity finds them among the extras just as if putExtra had been
                // used.
                final Bundle bundle = new Bundle();
                Intent intent1 = new Intent(mContext, NotificationActivity.class);
                bundle.putInt("notificationId", ID_NOTIFICATION_PUBLIC);
                bundle.putInt("BUNDLE_PUSH_ID", publicMsg.id);
                intent1.putExtra("type", (byte) 2);
                intent1.putExtras(bundle);
                // setFlags replaces all flags, which here equals OR-ing because the intent is new.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pending = null;
                // Request code 0 with a NotificationActivity target is also used by the type 11
                // branch, so the system treats the PendingIntents of these two branches as one and
                // the later call decides its extras.
                if (version >= Build.VERSION_CODES.S) {
                    pending = PendingIntent.getActivity(mContext, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending = PendingIntent.getActivity(mContext, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                // Below Honeycomb (API 11) no tray entry is posted, but the dialog below is still
                // offered.
                if (version >= Build.VERSION_CODES.HONEYCOMB) {
                    NotificationCompat.Builder builder1 = new NotificationCompat.Builder(mContext, "dzh");
                    Notification publicNotification = builder1.setContentIntent(pending)
                            .setSmallIcon(icon)
                            .setTicker(mTitle + ":" + publicMsg.message)
                            .setWhen(publicMsg.pushTime)
                            .setAutoCancel(true)
                            .setContentTitle(title1)
                            .setContentText(publicMsg.message)
                            .build();
                    publicNotification.defaults = Notification.DEFAULT_VIBRATE;
                    publicNotification.vibrate = new long[]{0, 100, 200, 300};
                    // The cast keeps the low 32 bits of the millisecond clock, so posts made in
                    // different milliseconds get different ids; a second post in the same
                    // millisecond would replace the first.
                    mNotificationManager.notify((int) System.currentTimeMillis(), publicNotification);
                }

                BaseActivity activity1 = PushManager.getInstance().getCurrentActivity();
                if (activity1 != null && showDialog) {
                    DialogData data = new DialogData("公告消息", publicMsg.message);
                    // Confirm marks the message read, closes the database and opens
                    // MessageCenterList with type byte 2.
                    data.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            /**
                             * 将信息标记成已读
                             */
                            MarketDataBase.getInstance().updateReadPushAllMessage(publicMsg.id, 0);
                            MarketDataBase.getInstance().close();
                            Intent intent = new Intent();
                            intent.putExtra("type", (byte) 2);
                            intent.setClass(activity1, MessageCenterList.class);
                            activity1.startActivity(intent);
                        }
                    };
                    activity1.showPushDialog(data);
                }

                break;
            // Link messages: the URL in param goes to NotificationActivity, and each post gets its
            // own PendingIntent because the request code comes from the clock.
            case 1:// msg_url
                NotificationCompat.Builder builder2 = new NotificationCompat.Builder(mContext, "dzh");
                String title2 = mTitle;
                Intent intent2 = new Intent(mContext, NotificationActivity.class);
                intent2.putExtra("notificationId", ID_NOTIFICATION_PUBLIC_ACTIVE);
                intent2.putExtra("url", publicMsg.param);
                intent2.putExtra("BUNDLE_PUSH_ID", publicMsg.id);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pending1 = null;
                if (version >= Build.VERSION_CODES.S) {
                    pending1 = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent2,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending1 = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent2,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Notification actionNotification = builder2.setContentIntent(pending1)
                        .setSmallIcon(icon)
                        .setTicker(mTitle + ":" + publicMsg.message)
                        .setWhen(publicMsg.pushTime)
                        .setAutoCancel(true)
                        .setContentTitle(title2)
                        .setContentText(publicMsg.message)
                        .build();
                actionNotification.defaults = Notification.DEFAULT_VIBRATE;
                actionNotification.vibrate = new long[]{0, 100, 200, 300};
                // Assigning flags replaces every bit the builder set, leaving only auto-cancel.
                actionNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify((int) System.currentTimeMillis(), actionNotification);
                BaseActivity activity3 = PushManager.getInstance().getCurrentActivity();
                if (activity3 != null && showDialog) {
                    DialogData data = new DialogData("公告消息", publicMsg.message);
                    final String url = publicMsg.param;
                    // Navigation goes through LinkageJumpUtil.gotoPageAdv with the URL; the read
                    // flag is written and the database closed before the jump.
                    data.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            /**
                             * 将信息标记成已读
                             */
                            MarketDataBase.getInstance().updateReadPushAllMessage(publicMsg.id, 0);
                            MarketDataBase.getInstance().close();
                            Intent intent3 = new Intent(activity3, BrowserActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("nexturl", url);
                            bundle1.putBoolean("isToMain", false);
                            bundle1.putString("names", activity3.getResources().getString(R.string.com_name));
                            intent3.putExtras(bundle1);
                            LinkageJumpUtil.gotoPageAdv(url, activity3, "", null);
                        }
                    };
                    activity3.showPushDialog(data);
                }
                break;

            // Quick news (2) and type 15 share the tray handling with notificationId 12 and a
            // clock-based request code; they differ only in what the dialog's confirm opens.
            case 2:
            case 15:
                String title_quick_news = mTitle;
                Intent intent_quick_news = new Intent(mContext, NotificationActivity.class);
                intent_quick_news.putExtra("notificationId", ID_NOTIFICATION_PUBLIC_QUICK_NEWS);
                intent_quick_news.putExtra("url", publicMsg.param);
                intent_quick_news.putExtra("BUNDLE_PUSH_ID", publicMsg.id);
                intent_quick_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pending_quick_news = null;
                if (version >= Build.VERSION_CODES.S) {
                    pending_quick_news = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent_quick_news,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending_quick_news = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent_quick_news,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                if (version >= Build.VERSION_CODES.HONEYCOMB) {
                    NotificationCompat.Builder builder_quick_news = new NotificationCompat.Builder(mContext, "dzh");
                    Notification quickNewsNotification = builder_quick_news.setContentIntent(pending_quick_news)
                            .setSmallIcon(icon)
                            .setTicker(mTitle + ":" + publicMsg.message)
                            .setWhen(publicMsg.pushTime)
                            .setAutoCancel(true)
                            .setContentTitle(title_quick_news)
                            .setContentText(publicMsg.message)
                            .build();
                    quickNewsNotification.defaults = Notification.DEFAULT_VIBRATE;
                    quickNewsNotification.vibrate = new long[]{0, 100, 200, 300};
                    quickNewsNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotificationManager.notify((int) System.currentTimeMillis(), quickNewsNotification);
                }

                BaseActivity activity_quick_news = PushManager.getInstance().getCurrentActivity();
                if (activity_quick_news != null && showDialog) {
                    DialogData data = new DialogData("公告消息", publicMsg.message);
                    data.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            /**
                             * 将信息标记成已读
                             */
                            MarketDataBase.getInstance().updateReadPushAllMessage(publicMsg.id, 0);
                            MarketDataBase.getInstance().close();
                            // Type 15 opens MessageCenterList with type byte 15; type 2 opens
                            // MainScreen on the news tab at fragment index 0.
                            if (publicMsg.type == 15) {
                                Intent intent = new Intent();
                                intent.putExtra("type", (byte) 15);
                                intent.setClass(activity_quick_news, MessageCenterList.class);
                                activity_quick_news.startActivity(intent);
                            } else {

                                Intent intent = new Intent(activity_quick_news, MainScreen.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("TAB_ID", FragmentStack.NEWS_PAGE_TAB);
                                bundle.putInt("fragment_index", 0);
                                intent.putExtras(bundle);
                                activity_quick_news.startActivity(intent);
                            }
                        }
                    };
                    activity_quick_news.showPushDialog(data);
                }
                break;
            // Same layout as the link branch but with notificationId 13; the dialog's confirm also
            // opens the URL, in for-result mode.
            case 3:
                String title_quick_news_active = mTitle;
                Intent intent_quick_news_active = new Intent(mContext, NotificationActivity.class);
                intent_quick_news_active.putExtra("notificationId", ID_NOTIFICATION_PUBLIC_QUICK_NEWS_ACTIVE);
                intent_quick_news_active.putExtra("url", publicMsg.param);
                intent_quick_news_active.putExtra("BUNDLE_PUSH_ID", publicMsg.id);
                intent_quick_news_active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pending_quick_news_active = null;
                if (version >= Build.VERSION_CODES.S) {
                    pending_quick_news_active = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent_quick_news_active,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending_quick_news_active = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent_quick_news_active,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                if (version >= Build.VERSION_CODES.HONEYCOMB) {
                    NotificationCompat.Builder builder_quick_news_active = new NotificationCompat.Builder(mContext, "dzh");
                    Notification quickNewsActiveNotification = builder_quick_news_active.setContentIntent(pending_quick_news_active)
                            .setSmallIcon(icon)
                            .setTicker(mTitle + ":" + publicMsg.message)
                            .setWhen(publicMsg.pushTime)
                            .setAutoCancel(true)
                            .setContentTitle(title_quick_news_active)
                            .setContentText(publicMsg.message)
                            .build();
                    quickNewsActiveNotification.defaults = Notification.DEFAULT_VIBRATE;
                    quickNewsActiveNotification.vibrate = new long[]{0, 100, 200, 300};
                    quickNewsActiveNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Any exception from notify is caught and ignored, so the dialog below is
                    // still offered.
                    try {
                        mNotificationManager.notify((int) System.currentTimeMillis(), quickNewsActiveNotification);
                    } catch (Exception e) {
                        // 通知发送失败时忽略
                    }
                }
                BaseActivity activity_quick_news_active = PushManager.getInstance().getCurrentActivity();
                if (activity_quick_news_active != null && showDialog) {
                    DialogData data = new DialogData("公告消息", publicMsg.message);
                    final String url = publicMsg.param;
                    data.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            /**
                             * 将信息标记成已读
                             */
                            MarketDataBase.getInstance().updateReadPushAllMessage(publicMsg.id, 0);
                            MarketDataBase.getInstance().close();
                            Intent intent3 = new Intent(activity_quick_news_active, BrowserActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("nexturl", url);
                            bundle1.putBoolean("isToMain", false);
                            bundle1.putString("names", activity_quick_news_active.getResources().getString(R.string.com_name));
                            intent3.putExtras(bundle1);
                            // For-result mode with code 19 is switched on just before gotoPageAdv
                            // and reset to false and -100 right after, so the setting covers only
                            // this one jump.
                            LinkageJumpUtil.setStartActivityForResult(true, 19);
                            LinkageJumpUtil.gotoPageAdv(url, activity_quick_news_active, "", null);
                            LinkageJumpUtil.setStartActivityForResult(false, -100);
                        }
                    };
                    activity_quick_news_active.showPushDialog(data);
                }
                break;
            // New share subscription: posted even with the public switch off. Its extras carry
            // notificationId 22, the app name under "names" and the message text.
            case 11:
                //新股申购推送
                String title_news_shengu = mTitle;
                final Bundle bundle3 = new Bundle();
                Intent intent3 = new Intent(mContext, NotificationActivity.class);
                bundle3.putInt("notificationId", ID_NOTIFICATION_MN);
                bundle3.putInt("BUNDLE_PUSH_ID", publicMsg.id);
                bundle3.putString("names", mTitle);
                bundle3.putString("message", publicMsg.message);
                intent3.putExtras(bundle3);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pending_news_shengu = null;
                if (version >= Build.VERSION_CODES.S) {
                    pending_news_shengu = PendingIntent.getActivity(mContext, 0, intent3, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending_news_shengu = PendingIntent.getActivity(mContext, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                if (version >= Build.VERSION_CODES.HONEYCOMB) {
                    NotificationCompat.Builder builder4 = new NotificationCompat.Builder(mContext, "dzh");
                    Notification newStockNotification = builder4.setContentIntent(pending_news_shengu)
                            .setSmallIcon(icon)
                            .setTicker(mTitle + ":" + publicMsg.message)
                            .setWhen(publicMsg.pushTime)
                            .setAutoCancel(true)
                            .setContentTitle(title_news_shengu)
                            .setContentText(publicMsg.message)
                            .build();
                    newStockNotification.defaults = Notification.DEFAULT_VIBRATE;
                    newStockNotification.vibrate = new long[]{0, 100, 200, 300};
                    mNotificationManager.notify((int) System.currentTimeMillis(), newStockNotification);
                }

                BaseActivity currentActivity = PushManager.getInstance().getCurrentActivity();
                if (currentActivity != null && showDialog) {
                    DialogData data = new DialogData("新股申购提示", publicMsg.message);
                    data.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Confirm opens the trade screen through TradeHelper with fixed
                            // arguments; unlike the other public branches it does not mark the
                            // message read.
                            TradeHelper.gotoTradeWithAction(currentActivity, 1, null, null, 49);
                        }
                    };
                    currentActivity.showPushDialog(data);
                }
                break;
        }
    }

    /**
     * Removes only the tray entry posted under the fixed id 2.
     */
    public void cancelPublicNormalNotification() {
        mNotificationManager.cancel(ID_NOTIFICATION_PUBLIC);
    }

    public void cancelPublicActiveNotification() {
        mNotificationManager.cancel(ID_NOTIFICATION_PUBLIC_ACTIVE);
    }

    public void cancelPublicQuickNewsNotification() {
        // Unread type 2 public messages are dropped from PushManager first, then the tray entry
        // with id 12 is cancelled.
        mPushMgr.removeAllUnReadPublicMessageByType(2);
        mNotificationManager.cancel(ID_NOTIFICATION_PUBLIC_QUICK_NEWS);
    }

    public void cancelPublicQuickNewsActiveNotification() {
        // Same as above for unread type 3 messages and id 13.
        mPushMgr.removeAllUnReadPublicMessageByType(3);
        mNotificationManager.cancel(ID_NOTIFICATION_PUBLIC_QUICK_NEWS_ACTIVE);
    }

    /**
     * Removes every notification this app has posted, whatever its id, including the clock-derived
     * ids used by addPublicMessageNotification.
     */
    public void cancelAll() {
        mNotificationManager.cancelAll();
    }


    /**
     * Affects only later add calls; a dialog already on screen stays.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
