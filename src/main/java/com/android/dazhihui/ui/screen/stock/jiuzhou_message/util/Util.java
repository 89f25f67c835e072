/*
 * Static helpers for the push-message screens. jumpToFunc copies a push redirect model and its
 * display texts into a Bundle, then hands it to RedirectService for the current activity.
 * handleTime turns a millisecond timestamp into a relative or dated label. searchNewUnreadIndex
 * scans a message list's read flags. getPushName and getPushIcon map push type codes to a label
 * and a drawable. Nothing is kept between calls.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.google.gson.internal.LinkedTreeMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    private static final long HOUR_INTERVAL = 3600000;// 一小时的毫秒数

    private static final long MINUTE_INTERVAL = 60000;// 一分钟的毫秒数

    private static final long DAY_INTERVAL = 86400000;// 一天的毫秒数

    /**
     * Shared by all callers. SimpleDateFormat is not synchronized, so concurrent use needs outside
     * locking.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * 是否含有某个值
     */
    public static boolean isContainValue(SparseIntArray menuIds, int id) {
        // Compares values, not keys, with a linear scan, so an id stored under any key counts as a
        // match.
        int size = menuIds.size();
        for (int i = 0; i < size; i++) {
            if (menuIds.valueAt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理推送跳转
     */
    public static void jumpToFunc(String title, String name, String time, String des, PushManager.RedirectMsgModel model) {
        // A null model returns early, and no redirect is started.
        if (model == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("GroupSubType", model.getGroupSubType());
        // Empty or null texts are left out of the bundle rather than stored as empty strings.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name", name);
        }
        if (!TextUtils.isEmpty(time)) {
            bundle.putString("time", time);
        }
        if (!TextUtils.isEmpty(des)) {
            bundle.putString("des", des);
        }

        if (!TextUtils.isEmpty(model.getPhoneNum())) {
            bundle.putString("number", model.getPhoneNum());
        }
        Object object = model.getRedirectParam();
        if (object != null) {
            try {
                // Each list element is cast to String and parsed as a JSON object, and its
                // "content" is replaced by des. loginrequire is then fixed at 2.
                if (object instanceof ArrayList) {
                    ArrayList jsonObjects = (ArrayList) object;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < jsonObjects.size(); i++) {
                        JSONObject obj = new JSONObject((String) jsonObjects.get(i));
                        obj.put("content", des);
                        jsonArray.put(obj);
                    }
                    // Runs only after the whole loop, so a JSONException on any element leaves out
                    // both loginrequire and RedirectParam.
                    bundle.putInt("loginrequire", 2);
                    bundle.putString("RedirectParam", jsonArray.toString());
                } else if (object instanceof LinkedTreeMap<?, ?>) {
                    LinkedTreeMap jsonObject = (LinkedTreeMap) object;
                    // An empty map adds nothing. Otherwise loginrequire is read from the map and
                    // defaults to 0 when absent.
                    if (jsonObject.size() > 0) {
                        JSONObject json = new JSONObject(jsonObject);
                        bundle.putInt("loginrequire", json.optInt("loginrequire", 0));

                        json.put("content", des);
                        bundle.putString("RedirectParam", json.toString());
                    }
                }
            } catch (JSONException e) {
            }
        }
        // The bundle is sent even when parsing failed, so the target still gets the group type and
        // the texts.
        RedirectService.getIntent(new RedirectServiceData(PushManager.getInstance().getCurrentActivity(),
                null, bundle, 0, 5028));
    }

    /**
     * 处理显示时间
     */
    public static String handleTime(long time) {
        long timeMillis = System.currentTimeMillis();
        long goalTimeMillis = timeMillis - time;
        // Whole days are truncated: a 25-hour gap gives 1 and takes the date branch, while 23
        // hours gives 0.
        int days = (int) (goalTimeMillis / DAY_INTERVAL);// 相差多少天
        if (days >= 1) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                return sdf.format(new Date(time));
            } catch (Exception e) {
                return "";
            }
        } else {
            // Example: a 90-minute gap gives hours 1 and the label "1小时前".
            int hours = (int) (goalTimeMillis / HOUR_INTERVAL);// 小时
            if (hours > 0) {
                return hours + "小时前";
            }
            int minutes = (int) (goalTimeMillis / MINUTE_INTERVAL);// 分钟
            // A gap under 60 seconds truncates to 0 minutes. For example, 30 seconds gives "刚刚".
            if (minutes == 0) {
                // 0为现在
                return "刚刚";
            }
            return minutes + "分钟前";
        }
    }

    /**
     * 搜索最新的未读消息
     */
    public static int searchNewUnreadIndex(List<PushManager.AllMessage> messages) {
        int newUnreadIndex = -1;
        // Walks from the newest end. Every entry with isRead 1 moves the result down, and the
        // first entry with isRead 0 stops the scan. Any other value is passed over. For flags
        // [0,1,0,1,1], indexes 4 and 3 are recorded and index 2 stops the scan, so the result is
        // 3. An empty list, or a last entry of 0, returns -1.
        int i = messages.size() - 1;
        for (; i >= 0; i--) {
            if (messages.get(i).isRead == 1) {
                newUnreadIndex = i;
            } else if (messages.get(i).isRead == 0) {
                break;
            }
        }
        return newUnreadIndex;
    }

    public static String getPushName(int type) {
        // Codes 0 and 10 share a label, and any unlisted code falls to the default.
        switch (type) {
            default:
                return "公共消息";
            case 0:
            case 10:
                return "股价预警";
            case 1:
                return "自选股预警";
            case 2:
                return "公告消息";
            case 14:
                return "系统消息";
            case 13:
                return "打新贴士";
            case 12:
                return "交易助手";
            case 11:
                return "投资小秘书";
        }

    }

    public static int getPushIcon(int type) {
        // Codes 0, 1, 2, 10 and any unlisted code all return the same stock price warning icon.
        switch (type) {
            case 10:
                //股价预警
                return R.drawable.stock_price_warn_icon;
            case 0:
                //股价预警
                return R.drawable.stock_price_warn_icon;
            case 1:
                //自选股预警
                return R.drawable.stock_price_warn_icon;
            case 2:
                //公告消息
                return R.drawable.stock_price_warn_icon;
            case 14:
                //系统消息
                return R.drawable.system_news_icon;
            case 13:
                //打新贴士
                return R.drawable.new_tips_icon;
            case 12:
                //交易助手
                return R.drawable.tradingassistant_icon;
            case 11:
                //投资小秘书
                return R.drawable.investmentsecretary_icon;

        }
        //公共消息
        return R.drawable.stock_price_warn_icon;
    }
}
