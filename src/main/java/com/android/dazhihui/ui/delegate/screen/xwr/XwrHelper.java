/*
 * Holds shared state, the entry flow for this package's feature, and small string helpers.
 * judgeXwrStatus decodes a character array of '1' flags into five static booleans and then calls
 * doXwrSX. doXwrSX uses those flags either to open XwrTradeMenu directly or to show a prompt, and
 * confirming that prompt can lead to startSxProcess, which opens XwrZxsx, XwrTradeMenu or
 * CashBaoQuirys. Because the flags are static, later readers see whatever the most recent
 * judgeXwrStatus call wrote. Every dialog is built by promptTrade, which needs an Activity as its
 * context.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XwrHelper implements HelperInterface {
    /**
     * These five flags are process-wide statics; judgeXwrStatus overwrites each one whose position
     * exists in its input, and the others keep their previous values.
     */
    public static boolean isPermission = false;//是否已做过征信授信
    public static boolean isDoneTest = false;//是否做过风险测评
    public static boolean isXwrContract = false;//是否签署协议
    public static boolean isPersonal = true;//是否个人客户
    public static boolean isTestQualified = false;//测评是否达标
    public static final int FRAGMENT_DEFAULT_VALUE = 0; //基准默认值
    public static final boolean FRAGMENT_DEFAULT_VALUE2 = false; //基准默认值
    /**
     * XwrFragmentActivity.createFragment switches on 4001 to 4003 and 4007; the other screen
     * numbers here have no case there.
     */
    public static final int TYPE_XWR_EDXX = 4007;//额度信息查询

    public static final int SCREEN_XWR_ZYRZ = 4001;

    public static final int SCREEN_XWR_BCZY = 4002;
    public static final int SCREEN_XWR_GHSQ = 4003;//归还申请
    public static final int SCREEN_WXR_PZXXCX = 12730;
    public static final int SCREEN_XWR_EDXXCX = 12728;//授信额度信息查询
    public static final int SCREEN_XWR_CCCX = 12770;//持仓查询
    public static final int SCREEN_XWR_KHCN = 4006;//客户承诺
    public static final int SCREEN_XWR_BDZQCX = 12732;//标的证券查询

    public static final int SCREEN_XWR_YLJRZHYCX = 12736;
    public static final int SCREEN_XWR_DRRZSQCX = 12734;
    public static final int SCREEN_XWR_RZHYCX = 12738;

    public static final int SCREEN_XWR_ZYMXCX = 12740;
    public static final int SCREEN_XWR_KGHCX = 12742;//可归还查询
    public static final int SCREEN_XWR_JYXYS = 4005;//交易协议书
    public static final int SCREEN_XWR_ZXSX = 4004;//在线授信

    /**
     * These Bundle keys are shared with XwrFragmentActivity and its fragments, so changing a value
     * breaks the matching read on the other side.
     */
    public static final String CATEGORY_KEY = "category";
    public static final String GOTOFLAG_KEY = "gotoFlag";

    public static final String TITLE_KEY = "title";
    public static final String FILTER_KEY = "filter";
    public static final String TYPE_KEY = "type";

    /**
     * 在线授信流程
     */

    public static void startSxProcess(Context context) {
        // Public wrapper so code outside this class can start doSxProcess; doXwrSX also calls it
        // after its own checks.
        doSxProcess(context);
    }

    /**
     * Public wrapper around promptTrade with the same argument meanings, so the context passed
     * here must also be an Activity.
     */
    public static void showPromptDialog(String title, String message, String confirm, String cancel,
                                        BaseDialog.DialogListener confirmListener,
                                        BaseDialog.DialogListener cancelListener,
                                        BaseDialog.DialogListener cancelDiaListener, Context mContext) {
        promptTrade(title, message, confirm, cancel, confirmListener, cancelListener, cancelDiaListener, mContext);
    }

    /**
     * Routes on isPermission and isXwrContract. With both true, the trade menu opens at once. With
     * only isPermission true, the user chooses between redoing the step (XwrZxsx with type 2) and
     * the signing screen. Without isPermission, XwrZxsx opens directly with type 2.
     */
    private static void doSxProcess(final Context context) {
        // One Intent and one Bundle are created up front and captured as finals by whichever
        // branch or listener starts the next activity.
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();

        if (isPermission) {
            if (isXwrContract) {
                intent.setClass(context, XwrTradeMenu.class);
                context.startActivity(intent);
            } else {

                promptTrade("信息提示", "您已做过征信授信，可直接进协议签署。", "重新授信", "跳过授信", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        bundle.putInt("type", 2);
                        intent.setClass(context, XwrZxsx.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // For the skip choice, CashBaoQuirys is opened with a numeric id, a
                        // display name and isxwrsign set to true.
                        bundle.putInt("id_Mark", 12376);
                        bundle.putString("name_Mark", "小微融协议签署");
                        bundle.putBoolean("isxwrsign", true);
                        intent.setClass(context, CashBaoQuirys.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }, null, context);
            }
        } else {
            bundle.putInt("type", 2);
            intent.setClass(context, XwrZxsx.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    //判断是否签署协议以及进行交易
    private static void doXwrSX(final Context context) {
        // The trade menu opens without any prompt only when isPermission, isDoneTest and
        // isXwrContract are all true. If any of them is false, personal customers get a
        // confirmation dialog and other customers get a message-only dialog.
        if (!(isPermission && isDoneTest && isXwrContract)) {
            if (isPersonal) {
                promptTrade("信息提示", "尊敬的客户，您好！参与小微融业务前我司要先对您进行征信授信，征信授信可以通过菜单“征信授信”自动完成，点击“确认”后将进入征信授信流程。", "确认", null, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // After confirmation there are three paths. Tested and qualified users go
                        // straight to startSxProcess. Tested but unqualified users get a second
                        // dialog, whose cancel does nothing. Untested users open XwrZxsx with type
                        // 1 instead of type 2.
                        if (isDoneTest) {
                            if (isTestQualified) {
                                startSxProcess(context);
                            } else {
                                showPromptDialog("信息提示", "您的风险等级过低，不适合参与小微融业务，您确定继续吗？",
                                        "确认", "取消", new BaseDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                startSxProcess(context);
                                            }
                                        }, new BaseDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                            }
                                        }, null, context);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            Intent intent = new Intent();
                            intent.setClass(context, XwrZxsx.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }, null, null, context);
            } else {
                promptTrade("信息提示", "非个人客户，需柜台办理授信操作！ ", "确认", null, null, null, null, context);
            }
        } else {
            // With all three flags set, a non-personal customer gets neither a screen nor a
            // dialog.
            if (isPersonal) {
                Intent intent = new Intent();
                intent.setClass(context, XwrTradeMenu.class);
                context.startActivity(intent);
            }
        }
    }


    /**
     * 获取结束日期
     *
     * @param endDate 日期，默认格式是yyyyMMdd
     * @param str     多少天
     */
    public static String getEndDate(String endDate, String str) {
        // Returns null instead of throwing for a null argument, a non-integer day count or an
        // unparsable date.
        if (endDate == null || str == null) {
            return null;
        }
        int days;
        try {
            // Integer.valueOf accepts a leading sign, so a count such as "-3" moves the date
            // backwards.
            days = Integer.valueOf(str);
        } catch (Exception e) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        String result = null;
        try {
            // Whichever input pattern is parsed, the result is always formatted as yyyyMMdd.
            if (endDate.contains("-")) {//格式带有"-"代表格式是yyyy-MM-dd
                date = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
            } else { //默认是yyyyMMdd
                date = new SimpleDateFormat("yyyyMMdd").parse(endDate);
            }
        } catch (ParseException e) {
            return null;
        }
        calendar.setTime(date);
        // Calendar is lenient by default, so an out-of-range day of month rolls over. For example,
        // day 31 plus 1 gives day 32, which normalises to day 1 of the next month, and the month
        // and year carry as needed.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        result = sdf.format(calendar.getTime());
        return result;
    }

    /**
     * 融资方式
     *
     * @param str 1.特定期限融资；2.任意期限融资；3.新股申购融资
     */
    public static String getRzfs2427(String str) {
        // equals is called on the argument, so it must be non-null. Codes other than 1, 2 and 3
        // are returned unchanged.
        if (str.equals("1")) {
            return "特定融";
        } else if (str.equals("2")) {
            return "任意融";
        } else if (str.equals("3")) {
            return "新股融";
        }
        return str;
    }

    //判断小微融状态

    public static void judgeXwrStatus(Context context, char[] con) {

        // Each position of con sets one flag, with '1' meaning true and any other character false:
        // 0 isPermission, 1 isPersonal, 2 isDoneTest, 3 isTestQualified, 4 isXwrContract. For
        // example, "11010" leaves isDoneTest and isXwrContract false. A null or empty array
        // changes nothing and shows no dialog.
        if (con != null && con.length != 0) {
            if (con.length > 0) {
                if (con[0] == '1') {
                    isPermission = true;
                } else {
                    isPermission = false;
                }
            }
            if (con.length > 1) {
                if (con[1] == '1') {
                    isPersonal = true;
                } else {
                    isPersonal = false;
                }
            }
            if (con.length > 2) {
                if (con[2] == '1') {
                    isDoneTest = true;
                } else {
                    isDoneTest = false;
                }
            }
            if (con.length > 3) {
                if (con[3] == '1') {
                    isTestQualified = true;
                } else {
                    isTestQualified = false;
                }
            }
            if (con.length > 4) {
                if (con[4] == '1') {
                    isXwrContract = true;
                } else {
                    isXwrContract = false;
                }
            }
            // Every flag present in con must be written before this call, because doXwrSX and the
            // dialogs it shows read them.
            doXwrSX(context);
        }
    }

    /**
     * The title and the two buttons are added only when their text is non-empty, so a null cancel
     * text gives a single-button dialog. The message is always set.
     */
    private static void promptTrade(String title, String message, String confirm, String cancel,
                                    BaseDialog.DialogListener confirmListener,
                                    BaseDialog.DialogListener cancelListener,
                                    BaseDialog.DialogListener cancelDiaListener, Context mContext) {
        BaseDialog dialog = new BaseDialog();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setContent(message);
        if (!TextUtils.isEmpty(confirm)) {
            dialog.setConfirm(confirm, confirmListener);
        }
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setCancel(cancel, cancelListener);
        }
        if (cancelDiaListener != null) {
            dialog.setCancelListener(cancelDiaListener);
        }
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // type fails here with ClassCastException.
        dialog.show((Activity) mContext);
    }
}
