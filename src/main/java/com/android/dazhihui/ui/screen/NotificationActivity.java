package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;
import com.android.dazhihui.util.LinkageJumpUtil;

/**
 * Opens what a tapped push notification points at, then closes itself: a warning's stock chart
 * ("code", "name"), a page ("nexturl" / "url"), the target of a generic message (its "mark_type"
 * and "BUNDLE_PUSH_RARAM"), or the message centre at the message's tab ("type"; a public
 * message's notification carries none and opens 我的消息). The message is marked read. When no screen of
 * the app is open, the app is started first: a page is left to the main screen (PushManager's push
 * url), other targets open over it.
 */
public class NotificationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int notificationId = extras.getInt("notificationId", -1);
        if (notificationId != -1) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(notificationId);
            }
        }
        int pushId = extras.getInt("BUNDLE_PUSH_ID", -1);
        if (pushId != -1) {
            MarketDataBase.getInstance().updateReadPushAllMessage(pushId, 0);
            MarketDataBase.getInstance().close();
        }
        String url = extras.getString("nexturl");
        if (TextUtils.isEmpty(url)) {
            url = extras.getString("url");
        }
        boolean running = !PushManager.getInstance().getAllBaseActivity().isEmpty();
        if (!running) {
            if (!TextUtils.isEmpty(url)) {
                PushManager.getInstance().setPushUrl(url);
            }
            Intent init = RedirectService.getIntent(new RedirectServiceData(this, new Intent(), RedirectService.SCREEN_INIT));
            init.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(init);
            if (!TextUtils.isEmpty(url)) {
                finish();
                return;
            }
        }
        Context context = running ? PushManager.getInstance().getCurrentActivity() : this;
        if (context == null) {
            context = this;
        }
        String code = extras.getString("code");
        String name = extras.getString("name");
        if (!TextUtils.isEmpty(code)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("name", name);
            bundle.putBoolean("isWarn", true);
            LinkageJumpUtil.gotoStockChart(context, new StockVo(name, code, -1, false), bundle);
        } else if (!TextUtils.isEmpty(url)) {
            LinkageJumpUtil.gotoPageAdv(url, context, null, null);
        } else if (extras.containsKey("mark_type")) {
            Util.jumpToFunc(Util.getPushName(extras.getInt("mark_type")), name, extras.getString("time"),
                    extras.getString("des"), PushManager.RedirectMsgModel.objectFromData(extras.getString("BUNDLE_PUSH_RARAM")));
        } else {
            // A public message's notification (DzhNotificationManager) carries its push id and no
            // type: its message is in the message centre's 我的消息 tab.
            byte type = extras.containsKey("BUNDLE_PUSH_ID") ? MessageCenterList.TYPE_MY_MESSAGE : MessageCenterList.TYPE_SELF_STOCK;
            Intent center = new Intent(context, MessageCenterList.class);
            center.putExtra("type", extras.getByte("type", type));
            if (!(context instanceof Activity)) {
                center.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(center);
        }
        finish();
    }
}
