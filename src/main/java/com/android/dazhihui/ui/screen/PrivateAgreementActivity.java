/*
 * Shows the startup protocol dialogs. Once the user accepts, it records the accepted version,
 * initialises the application and redirects to the launcher entry screen. initData either replays
 * the JSON stored under the TIP_JSON preference behind an update notice, or loads TIP_JSON.txt
 * from assets, stores it under that preference and parses it. Depending on
 * DzhConstCustom.isSupportStandardPTLShow, parsing goes either through parseProtocols into
 * showProtocolsDialog, or through Gson into the three TipJson.Content fields and showYsxyDialog.
 * Each accept button ends in handleConfirmLogic, and every refusal path ends by exiting the app,
 * sometimes after a second protocol dialog.
 */
package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.torvetor.news.ScanModeNewsDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议和免责声明协议静态页面
 */
public class PrivateAgreementActivity extends Activity implements PermissionUtil.PermissionCallback {
    /**
     * Intent extra key. When true, initData shows an update notice and reuses the JSON already
     * stored in preferences instead of reading the asset file.
     */
    public static final String IS_VERSION_UPDATE = "isVersionUpdate";
    /**
     * These three fields are filled by parsingJson from the first item of the yshy1, mzsm1 and
     * ysfwxy lists. Each stays null when its list is absent, and showYsxyDialog reads them.
     */
    private TipJson.Content privacyAgreement;
    private TipJson.Content disclaimer;
    private TipJson.Content serviceAgreement;
    /**
     * Set by showYsxyDialog, so that parsingJson opens that dialog at most once per activity
     * instance.
     */
    private boolean isShow;//协议弹窗是否已显示
    /**
     * Created lazily by getLoadingDialog and then reused.
     */
    private Dialog mLoadingDlg;
    private PermissionUtil permissionUtil;

    //开机弹窗协议
    public class YsxyObj {
        /**
         * Mirrors one kjxy JSON entry as read by getXyTitles, where rb and lb are read as ints and
         * become 0 when missing.
         */
        public String value;//协议名称
        public String flag;//协议标记
        public String info;//协议内容
        public int rb;//默认是否勾选
        public int lb;//阅读方式
        public String config;//协议版本
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_agreement_layout);
        initData();
        // Set here and cleared in onDestroy, so the flag brackets this activity's lifetime.
        SettingManager.getInstance().setIsPrivateAgreementReading(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to permissionUtil, which drives the PermissionCallback methods below.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingManager.getInstance().setIsPrivateAgreementReading(false);
    }


    private void initData() {


        // Extras can be null, in which case the update flag stays false.
        Bundle bundle = getIntent().getExtras();
        boolean isVersionUpdate = false;
        if (bundle != null) {
            isVersionUpdate = bundle.getBoolean(IS_VERSION_UPDATE, false);
        }
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(PrivateAgreementActivity.this);
        // Used only on the update path; the other path overwrites TIP_JSON with the asset content
        // first.
        String jsonStr = prefs.getString("TIP_JSON");
        if (isVersionUpdate) {
            showPrivateAgreementUpdatedTipDialog(jsonStr);
        } else {
            try {
                // The bundled asset refreshes the stored copy on each launch, so getXyTitles later
                // reads the same JSON that was shown. If the asset cannot be opened, the
                // IOException is swallowed and no dialog appears.
                String str = Functions.readInputSreamToString(getAssets().open("TIP_JSON.txt"));
                prefs.saveString("TIP_JSON", str);
                if (DzhConstCustom.isSupportStandardPTLShow()) {
                    parseProtocols(str);
                } else {
                    parsingJson(str);
                }
            } catch (IOException e) {
            }
        }


    }

    /**
     * 重新阅读提示弹窗
     *
     * @param jsonStr
     */
    private void showPrivateAgreementUpdatedTipDialog(String jsonStr) {
        // Non-cancelable notice whose only button continues. It always goes through
        // parseProtocols, whatever isSupportStandardPTLShow returns.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("隐私政策内容有更新，请重新阅读并接受协议！");
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                parseProtocols(jsonStr);
            }
        });
        dialog.setCancelable(false);
        dialog.show(this);

    }

    /**
     * 同意协议之后的一系列业务处理
     */
    private void doConfirmLogic(String config, String read) {
        MarketDataBase dataBase = MarketDataBase.getInstance();
        dataBase.getString("YSXY_VERSION");
        // Records the accepted version and reading mode and closes the database. Only then does
        // application init run, before gotoInitScreen finishes this activity.
        dataBase.put("YSXY_VERSION", config);
        dataBase.put("YSXY_FORCE_READ", read);
        dataBase.close();
        DzhApplication.getAppInstance().init();
        gotoInitScreen();
    }

    /**
     * 处理同意协议之后逻辑
     *
     * @param config 协议版本
     * @param rb     是否同意协议
     * @param read   阅读方式
     */
    private void handleConfirmLogic(String config, boolean rb, String read) {
        // rb is false only for browse-mode clicks. When scan-mode modification is supported, that
        // path opens the news screen, stores nothing and leaves this activity and its dialog in
        // place. Otherwise rb is saved as the agreement state, false included, and confirmation
        // proceeds.
        if (DzhConstCustom.isSupportScanModeModify() && !rb){
            startActivity(new Intent(PrivateAgreementActivity.this, ScanModeNewsDetailActivity.class));
        }else {
            MarketDataBase.getInstance().setPrivateAgreementAgree(rb);
            doConfirmLogic(config, read);
        }
    }

    /**
     * 直接配置协议 展示协议弹窗
     *
     * @param jsonStr
     */
    private void parseProtocols(String jsonStr) {
        String tysm = "";
        String tysmName = "";
        String tysmFlag = "";
        String tysm1 = "";
        String tysm1Name = "";
        String tysm1Flag = "";
        String config = "";//若tysm不存在,取0.00
        String read = "";
        List<String> protocolNameList = new ArrayList<>();
        List<String> protocolContentList = new ArrayList<>();
        List<String> protocolFlagList = new ArrayList<>();
        JSONArray jsonArray;
        // Holds the raw rb string per flag; if a flag repeats, the later entry's value wins.
        Map<String,String> rbMap = new HashMap<>();
        try {
            // Expects an array whose first element holds data.kjxy. The tysm entry supplies the
            // main dialog text, reading mode lb and version config. The tysm1 entry is kept for
            // the dialog shown after refusal. Every other entry becomes one row, stored at the
            // same index in the name, flag and content lists.
            JSONArray jsonArray1 = new JSONArray(jsonStr);
            JSONObject jsonObject = jsonArray1.getJSONObject(0);
            jsonObject = jsonObject.getJSONObject("data");
            jsonArray = jsonObject.getJSONArray("kjxy");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String value = jsonObject.optString("value");
                String flag = jsonObject.optString("flag");
                String info = jsonObject.optString("info");
                String rb = jsonObject.optString("rb");
                rbMap.put(flag,rb);
                if (flag.equals("tysm")) {//标准版需要加入此协议
                    read = jsonObject.optString("lb");
                    config = jsonObject.optString("config");
                    tysmFlag = flag;
                    tysm = info;
                    tysmName = value;
                } else if (flag.equals("tysm1")) {//证书
                    tysm1Flag = flag;
                    tysm1 = info;
                    tysm1Name = value;
                } else {
                    protocolNameList.add(value);
                    protocolFlagList.add(flag);
                    protocolContentList.add(info);
                }
            }
        } catch (Exception e) {
        }

        // A parse failure keeps whatever was collected before it. A missing tysm entry or config
        // leaves config empty, so it becomes 0.00. read then stays empty, which
        // showProtocolsDialog handles as an lb value other than 0 or 10.
        if (TextUtils.isEmpty(config)) {
            config = "0.00";
        }
        // Names, contents and flags are passed as tysmContentList, forceReadBeanList and
        // checkboxStrContentList respectively.
        showProtocolsDialog(tysmName, tysm, tysmFlag, tysm1Flag, tysm1Name, tysm1, protocolNameList, protocolContentList, protocolFlagList, read, rbMap, config);

    }

    /**
     * Builds the book-title-quoted protocol names used in the hints of showSecondProtocolDialog,
     * reading the JSON stored in preferences.
     */
    private String getXyTitles() {
        String result = "";
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(PrivateAgreementActivity.this);
        String jsonStr = prefs.getString("TIP_JSON");
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            jsonObject = jsonObject.getJSONObject("data");
            jsonArray = jsonObject.getJSONArray("kjxy");
            int len = jsonArray.length();
            String tysmValue = "";
            for (int i = 0; i < len; i++) {
                YsxyObj ysxyObj = new YsxyObj();
                jsonObject = jsonArray.getJSONObject(i);
                ysxyObj.value = jsonObject.optString("value");
                ysxyObj.flag = jsonObject.optString("flag");
                ysxyObj.info = jsonObject.optString("info");
                ysxyObj.rb = jsonObject.optInt("rb", 0);
                ysxyObj.lb = jsonObject.optInt("lb");
                ysxyObj.config = jsonObject.optString("config");
                // A tysm entry with rb 1 returns only its own quoted name at once, discarding
                // names already appended. Otherwise every entry except tysm and tysm1 is
                // concatenated in order, so names A and B give 《A》《B》. The tysm name is used only
                // when no other name was found.
                if (ysxyObj.flag.equals("tysm")) {
                    tysmValue = "《" + ysxyObj.value + "》";
                    if (ysxyObj.rb == 1) {
                        return tysmValue;
                    }
                } else if (!ysxyObj.flag.equals("tysm1")) {
                    result += "《" + ysxyObj.value + "》";
                }
            }
            if(TextUtils.isEmpty(result)){
                result = tysmValue;
            }
        } catch (JSONException e) {
        }
        // On a JSONException, the string built so far is returned, possibly empty, and the tysm
        // fallback is skipped.
        return result;
    }


    private void parsingJson(String jsonStr) {
        Gson gson = new Gson();
        // Only the first array element's data is read, and from each list only its first item.
        List<TipJson> fromJson = gson.fromJson(jsonStr, new TypeToken<List<TipJson>>() {
        }.getType());
        // A null or empty result leaves the fields unchanged, and showYsxyDialog still runs with
        // whatever they hold.
        if (fromJson != null && fromJson.size() > 0) {
            if (fromJson.get(0).getData().getYshy1() != null) {
                privacyAgreement = fromJson.get(0).getData().getYshy1().get(0);
            }
            if (fromJson.get(0).getData().getMzsm1() != null) {
                disclaimer = fromJson.get(0).getData().getMzsm1().get(0);
            }
            if (fromJson.get(0).getData().getYsfwxy() != null) {
                serviceAgreement = fromJson.get(0).getData().getYsfwxy().get(0);
            }
        }
        if (!isShow) {
            showYsxyDialog();
        }

    }

    /**
     * 隐私权政策 免责声明弹窗
     */
    private void showYsxyDialog() {
        isShow = true;
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        // Under flag 8636, only the service agreement is shown, as title and content. Otherwise
        // the privacy and disclaimer entries are listed, with no box checked.
        if (DzhConstCustom.getFlag() == 8636) {
            dialog.setTitle(serviceAgreement.getFlag_id());
            dialog.setContent(serviceAgreement.getInfo());
        } else {
            List<String> protocolStrList = new ArrayList<>();
            List<String> protocolContentList = new ArrayList<>();

            // addProtocols skips blank names and blank contents independently, so the two arrays
            // differ in length when an entry has a name but no info.
            addProtocols(protocolStrList, protocolContentList, privacyAgreement);
            addProtocols(protocolStrList, protocolContentList, disclaimer);

            String[] protocolStr = protocolStrList.toArray(new String[protocolStrList.size()]);
            String[] protocolContent = protocolContentList.toArray(new String[protocolContentList.size()]);
            boolean[] isChecked = new boolean[protocolStr.length];
            dialog.setProtocol(this,protocolStr, protocolContent, isChecked);
        }

        dialog.setCancelable(false);
        dialog.setNeedRead(false);

        // Refusing here exits the app with no second dialog.
        dialog.setCancel("拒绝", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                DzhApplication.getAppInstance().onExitApp();
                PrivateAgreementActivity.this.finish();
            }
        });
        dialog.setConfirm("同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // This path reads no version from the JSON, so acceptance always records version
                // 0.00 with reading mode 10.
                handleConfirmLogic("0.00", true, "10");
            }
        });

        dialog.show(this);
    }

    /**
     * 把协议拼起来
     *
     * @param protocolStrList  名称集合
     * @param protocolContentList  内容集合
     * @param content
     */
    private void addProtocols(List<String> protocolStrList, List<String> protocolContentList, TipJson.Content content) {
        // A null entry adds nothing to either list.
        if (content != null) {
            if (!TextUtils.isEmpty(content.getFlag_id())) {
                protocolStrList.add(content.getFlag_id());
            }
            if (!TextUtils.isEmpty(content.getInfo())) {
                protocolContentList.add(content.getInfo());
            }
        }
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onGranted(boolean startSplash, int code) {
        // Same final steps as doConfirmLogic, but nothing about the agreement is stored.
        DzhApplication.getAppInstance().init();
        gotoInitScreen();

    }

    @Override
    public void onDenied(List<String> deniedPermissionList) {
        // A denial continues exactly as a grant would, with startSplash true.
        onGranted(true, permissionUtil.requestPermissionCode);
    }

    @Override
    public void onRequestCancled() {
        // Cancelling closes only this screen; unlike refusal, it does not call onExitApp.
        finish();
    }

    public Dialog getLoadingDialog() {
        // Created on the first call and reused afterwards; cancelable is set back to true on every
        // call.
        if (mLoadingDlg == null) {
            mLoadingDlg = CustomCircleProgress.createDialog(PrivateAgreementActivity.this, CustomCircleProgress.ProgressStyle.COMMON);
        }
        mLoadingDlg.setCancelable(true);
        return mLoadingDlg;
    }

    /**
     * 初始化进入首页
     */
    private void gotoInitScreen() {
        RedirectService.getIntent(new RedirectServiceData(null, null, null, 0, 5029));
        // Reuses the intent that launched this activity, tagged MAIN/LAUNCHER, so its extras
        // travel with the redirect. RedirectService builds the target intent, and finish keeps
        // Back from returning here.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        RedirectServiceData redirectServiceData = new RedirectServiceData(
                PrivateAgreementActivity.this, intent, 1);
        Intent intent1 = RedirectService.getIntent(redirectServiceData);
        startActivity(intent1);
        finish();
    }

    /**
     * 弹显示确认弹窗提示信息
     */
    private void showConfirmDialog() {
        // Notice whose only button exits the app. The app name inside the text comes from
        // resources.
        BaseDialog dialogIknow = new BaseDialog();
        dialogIknow.setTitle("温馨提示");
        dialogIknow.setContent("根据《中华人民共和国网络安全法》相关规定，示例公司建议您同意签署《"
                + PrivateAgreementActivity.this.getResources().getString(R.string.app_name) +
                "APP隐私协议》。如您不同意，可选择示例公司网上交易、营业部现场交易及电话委托等方式继续使用示例公司相关服务。");
        dialogIknow.setConfirm("我知道了", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                DzhApplication.getAppInstance().onExitApp();
                PrivateAgreementActivity.this.finish();
            }
        });
        //拦截返回键
        dialogIknow.setCancelable(false);
        dialogIknow.show(PrivateAgreementActivity.this);

    }

    /**
     * 显示html协议
     *
     * @param dialogNeedKnow  之前的弹窗
     * @param protocolTitle   协议标题
     * @param protocolContent 协议内容
     * @param rbMap           协议标记对应的rb配置
     */
    private void showIKnowDialog(final BaseDialog dialogNeedKnow, String protocolTitle, String protocolContent, Map<String, String> rbMap) {
        BaseDialog dialogIknow = new BaseDialog();
        // An rb of 1 for the given key loads protocolContent as a URL in a WebView; any other
        // value shows it as plain text with a title.
        if (rbMap.get(protocolTitle)!= null && rbMap.get(protocolTitle).equals("1")) {
            LinearLayout htmlLayout = (LinearLayout) LayoutInflater.from(PrivateAgreementActivity.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw myWebVeiw = htmlLayout.findViewById(R.id.webview);
            // The WebView's default text encoding is switched to GBK only under flag 8635.
            if (8635 == DzhConstCustom.getFlag()) {
                myWebVeiw.getSettings().setDefaultTextEncodingName("GBK");//设置编码
            }
            myWebVeiw.loadUrl(protocolContent);
            dialogIknow.setContentView(htmlLayout);
        } else {
            dialogIknow.setTitle(protocolTitle);
            dialogIknow.setContent(protocolContent);
        }
        dialogIknow.setConfirm("我知道了", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Confirming calls setDoNotDismissAfterClickFlag(true) on the dialog that was
                // passed in.
                dialogNeedKnow.setDoNotDismissAfterClickFlag(true);
            }
        });
        dialogIknow.show(PrivateAgreementActivity.this);
    }

    /**
     * 显示协议弹窗
     *
     * @param protocolTitle          协议标题
     * @param protocolContent        协议内容
     * @param protocolFlag           协议标记
     * @param tysm1Flag              证书协议标记
     * @param tysm1Title             证书协议标题
     * @param tysm1Content           证书协议内容
     * @param tysmContentList        协议名称集合
     * @param forceReadBeanList      协议内容集合
     * @param checkboxStrContentList 协议标记集合
     * @param protocolLevel          阅读方式
     * @param rbMap                  协议标记对应的rb配置
     * @param config                 协议版本
     */
    private void showProtocolsDialog(String protocolTitle, String protocolContent, String protocolFlag, String tysm1Flag,
                                     String tysm1Title, String tysm1Content, List<String> tysmContentList,
                                     List<String> forceReadBeanList, List<String> checkboxStrContentList,
                                     String protocolLevel, Map<String, String> rbMap, String config) {

        // URL and text sub-dialogs are turned off, and the back key cannot dismiss this dialog.
        final ProtocolBaseDialog dialogHsProtocol = new ProtocolBaseDialog();
        dialogHsProtocol.setShowUrlDialog(false);
        dialogHsProtocol.setShowTxtDialog(false);
        dialogHsProtocol.setCancelable(false);
        // The browse-mode entry is offered only when the build supports it and no agreement has
        // yet been recorded.
        dialogHsProtocol.setShowBrowserMode(DzhConstCustom.isSupportStandardBrowseMode() && !MarketDataBase.getInstance().isPrivateAgreementAgreed());
        // An rb of 1 on the tysm flag treats its info as a URL shown in a WebView, with no reading
        // requirement and no checkbox row.
        if (rbMap.get(protocolFlag) != null && rbMap.get(protocolFlag).equals("1")) {
            LinearLayout htmlLayout = (LinearLayout) LayoutInflater.from(PrivateAgreementActivity.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw myWebVeiw = htmlLayout.findViewById(R.id.webview);
            if (8635 == DzhConstCustom.getFlag()) {
                myWebVeiw.getSettings().setDefaultTextEncodingName("GBK");//设置编码
            }
            myWebVeiw.loadUrl(protocolContent);
            dialogHsProtocol.setContentView(htmlLayout);
            dialogHsProtocol.setNeedRead(false);
            dialogHsProtocol.setShowCheckLayout(false);
        } else {
            dialogHsProtocol.setTitle(protocolTitle);
            // When other protocols exist, tysm info becomes the tip and each other protocol
            // becomes a row; otherwise tysm info is the whole content.
            if (tysmContentList.size() > 0) {//存在协议列表

                dialogHsProtocol.setTip(protocolContent);


                String[] liNumberStr = tysmContentList.toArray(new String[tysmContentList.size()]);
                String[] checkboxStr = forceReadBeanList.toArray(new String[forceReadBeanList.size()]);
                boolean[] isChecked = new boolean[liNumberStr.length];
                // A row starts unchecked only when its flag's rb is "0". An entry without rb is
                // stored as an empty string by optString, so it starts checked, as do rb 1 or 2.
                for (int index = 0; index < isChecked.length; index++) {
                    if (rbMap.get(checkboxStrContentList.get(index))!= null && !rbMap.get(checkboxStrContentList.get(index)).equals("0")) {
                        isChecked[index] = true;
                    } else {
                        isChecked[index] = false;
                    }
                }

                dialogHsProtocol.setProtocol(PrivateAgreementActivity.this,liNumberStr, checkboxStr, isChecked, true);
                if (protocolLevel.equals("0")) {//协议类型不需要按顺序阅读
                    dialogHsProtocol.setNeedRead(false);
                    dialogHsProtocol.setShowCheckLayout(false);
                } else if (protocolLevel.equals("10")) {//协议类型可不按顺序阅读
                    dialogHsProtocol.setNeedRead(false);
                    dialogHsProtocol.setShowCheckLayout(true);
                } else {
                    // Any other lb value, including the empty string when tysm is missing, both
                    // shows the checkboxes and requires reading.
                    dialogHsProtocol.setNeedRead(true);
                    dialogHsProtocol.setShowCheckLayout(true);
                }

            } else {
                dialogHsProtocol.setContent(protocolContent);
                dialogHsProtocol.setNeedRead(false);
                dialogHsProtocol.setShowCheckLayout(false);
            }
        }
        String cancel = "不同意并退出";
        String confirm = "同意并继续";
        // Labels default to the longer pair. Flag 8618 keeps them; 8657 hides the checkboxes,
        // overriding the branches above, and shortens the cancel label; every other flag shortens
        // the confirm label.
        if (DzhConstCustom.getFlag() != 8618) {
            if (DzhConstCustom.getFlag() == 8657) {
                dialogHsProtocol.setShowCheckLayout(false);
                cancel = "我不同意";
            } else {
                confirm = "同意";
            }
        }

        dialogHsProtocol.setCancel(cancel, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Without a tysm1 name, refusal exits straight away; with one, the same lists, rb
                // map and version carry into the second dialog.
                if (!TextUtils.isEmpty(tysm1Title)) {
                    //存在证书协议，拒绝之后需要弹证书协议
                    showSecondProtocolDialog(tysm1Title, tysm1Content, tysm1Flag, tysmContentList, forceReadBeanList, checkboxStrContentList, protocolLevel, rbMap, config);
                } else {
                    DzhApplication.getAppInstance().onExitApp();
                    PrivateAgreementActivity.this.finish();
                }
            }
        });
        dialogHsProtocol.setConfirm(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // The dialog is dismissed before confirming. The recorded version is config, and
                // the reading mode is the tysm lb string.
                dialogHsProtocol.dismiss();
                handleConfirmLogic(config, true, protocolLevel);
            }
        });
        // Browse mode goes through the same handler with rb false, so it may open the news screen
        // instead of recording agreement.
        dialogHsProtocol.setBrowserModeClick(view -> handleConfirmLogic(config, false,protocolLevel));
        dialogHsProtocol.show(PrivateAgreementActivity.this);
    }

    /**
     * 显示协议二次拒绝阅读弹窗
     * 标题，内容，协议标记，协议名称集合，协议内容集合，协议标记集合，阅读方式，rb配置，协议版本
     */
    private void showSecondProtocolDialog(String protocolTitle, String protocolContent, String protocolFlag,
                                          List<String> tysmContentList, List<String> forceReadBeanList,
                                          List<String> checkboxStrContentList, String protocolLevel, Map<String, String> rbMap,String config) {
        // Follows the same layout rules as showProtocolsDialog but is driven by the tysm1 entry.
        // Only lb 0 relaxes reading here; 10 is treated like any other value and requires reading.
        final ProtocolBaseDialog dialogSecondProtocol = new ProtocolBaseDialog();
        dialogSecondProtocol.setCancelable(false);//屏蔽返回键
        dialogSecondProtocol.setShowUrlDialog(false);
        dialogSecondProtocol.setShowTxtDialog(false);
        dialogSecondProtocol.setShowBrowserMode(DzhConstCustom.isSupportStandardBrowseMode() && !MarketDataBase.getInstance().isPrivateAgreementAgreed());
        //rb为1时以网页加载协议内容
        if (rbMap.get(protocolFlag) != null && rbMap.get(protocolFlag).equals("1")) {
            LinearLayout htmlLayout = (LinearLayout) LayoutInflater.from(PrivateAgreementActivity.this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw myWebVeiw = htmlLayout.findViewById(R.id.webview);
            if (8635 == DzhConstCustom.getFlag()) {
                myWebVeiw.getSettings().setDefaultTextEncodingName("GBK");//设置编码
            }
            myWebVeiw.loadUrl(protocolContent);
            dialogSecondProtocol.setContentView(htmlLayout);
            dialogSecondProtocol.setNeedRead(false);
            dialogSecondProtocol.setShowCheckLayout(false);
        } else {
            dialogSecondProtocol.setTitle(protocolTitle);
            if (tysmContentList.size() > 0) {//存在协议列表

                dialogSecondProtocol.setTip(protocolContent);

                String[] liNumberStr = tysmContentList.toArray(new String[tysmContentList.size()]);
                String[] flagStrs = forceReadBeanList.toArray(new String[forceReadBeanList.size()]);
                boolean[] isChecked = new boolean[liNumberStr.length];
                for (int i = 0; i < isChecked.length; i++) {
                    if (rbMap.get(checkboxStrContentList.get(i)) != null && !rbMap.get(checkboxStrContentList.get(i)).equals("0")) {
                        isChecked[i] = true;
                    } else {
                        isChecked[i] = false;
                    }
                }
                if (protocolLevel.equals("0")) {//协议类型不需要按顺序阅读
                    dialogSecondProtocol.setProtocol(PrivateAgreementActivity.this,liNumberStr, flagStrs, isChecked,true);
                    dialogSecondProtocol.setNeedRead(false);
                    dialogSecondProtocol.setShowCheckLayout(false);
                } else {
                    dialogSecondProtocol.setProtocol(PrivateAgreementActivity.this,liNumberStr, flagStrs, isChecked,true);
                    dialogSecondProtocol.setNeedRead(true);
                    dialogSecondProtocol.setShowCheckLayout(true);
                }

                // Under flag 8601, the checkbox hint and both warnings embed the names from
                // getXyTitles, which rereads the stored JSON.
                if (DzhConstCustom.getFlag() == 8601){
                    String result = getXyTitles();
                    dialogSecondProtocol.setHint("我已阅读并同意" + result + "中所有条款");
                    dialogSecondProtocol.setUncheckTip("请勾选\"我已阅读并同意" + result + "中所有条款\"");
                    dialogSecondProtocol.setUnreadTip("经检测您还未阅读相关协议，请点击打开" + result + "完成阅读");
                }
            } else {
                dialogSecondProtocol.setContent(protocolContent);
                dialogSecondProtocol.setNeedRead(false);
                dialogSecondProtocol.setShowCheckLayout(false);
            }
        }
        // There is no further fallback, so refusing here always exits the app.
        dialogSecondProtocol.setCancel("不同意并退出", () -> {
            DzhApplication.getAppInstance().onExitApp();
            PrivateAgreementActivity.this.finish();
        });
        dialogSecondProtocol.setBrowserModeClick(view -> handleConfirmLogic(config, false, protocolLevel));
        // Unlike the first dialog, confirm does not dismiss the dialog explicitly before
        // handleConfirmLogic.
        dialogSecondProtocol.setConfirm("同意", () -> handleConfirmLogic(config, true, protocolLevel));
        // Only the left button's colour is changed, to dialog_gray.
        dialogSecondProtocol.setLeftColor(getResources().getColor(R.color.dialog_gray));
        dialogSecondProtocol.show(PrivateAgreementActivity.this);
    }
}
