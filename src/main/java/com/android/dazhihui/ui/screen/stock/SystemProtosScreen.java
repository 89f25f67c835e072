/*
 * Lists the protocol entries stored as JSON in shared preferences under "TIP_JSON", plus one final
 * row that switches agreement to the privacy policy on or off. initData turns the JSON into
 * menuList rows of {value, info, rb}, and MyAdapter shows each row's label and routes its click. A
 * protocol row opens TradeHelper.showProtocolActivity. The withdraw row opens a confirm dialog
 * that clears agreement and login data and exits the app. The agree row parses the same JSON again
 * into a ProtocolBaseDialog. Agreement state lives in MarketDataBase, and updateView relabels the
 * final row from it, so that row must stay last in menuList.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen acts as its own header title creator and header click listener, so createTitleObj
 * supplies the title and OnChildClick handles the header buttons.
 */
public class SystemProtosScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public DzhHeader header;
    public MyAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Each entry is {label, info, rb}. When the list is not empty, its last entry is the toggle
     * row, whose info and rb are null.
     */
    private List<String[]> menuList;
    private String title;
    /**
     * The adapter tells the toggle row apart from protocol rows only by comparing the label with
     * this text or agreeText.
     */
    public final String withdrawText = "撤回同意隐私政策";
    public final String agreeText = "同意" + DzhApplication.getAppInstance().getResources().getString(R.string.com_name) + "隐私政策";

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.system_protocol_layout);
        // initData runs before the adapter exists because getCount and getView read menuList,
        // which stays null until initData sets it.
        initData();
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        this.adapter = new MyAdapter();
        ((ListView) findViewById(R.id.listview)).setAdapter(this.adapter);
    }

    private void initData() {
        this.title = getIntent().getStringExtra("title");
        this.menuList = new ArrayList();
        this.inflater = LayoutInflater.from(this);
        String tipJson = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
        try {
            // The JSON must be an array whose first object holds data.kjxy. If any part is
            // missing, the exception is swallowed and menuList keeps whatever rows were added
            // before it, possibly none.
            JSONArray tjArray = new JSONArray(tipJson).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            String[] fail = null;
            for (int i = 0; i < tjArray.length(); i++) {
                JSONObject tip = tjArray.getJSONObject(i);
                String flag = tip.optString("flag");
                String value = tip.optString("value");
                String info = tip.optString("info");
                // A missing rb counts as "0" here, unlike in parseProtocols.
                String agree = tip.optString("rb", "0");
                // The tysm entry is kept as a fallback row. When its rb is "1", it replaces every
                // row gathered so far and the scan stops. For example, [A, tysm rb=1, B] gives
                // just [tysm].
                if (flag.equals("tysm")) {
                    fail = new String[]{value, info, agree};
                    if (agree.equals("1")) {
                        this.menuList.clear();
                        this.menuList.add(new String[]{value, info, agree});
                        break;
                    }
                }
                // tysm1 entries are never listed. All other entries are listed in JSON order.
                if (!(flag.equals("tysm") || flag.equals("tysm1"))) {
                    this.menuList.add(new String[]{value, info, agree});
                }
            }
            // The fallback applies when only tysm and tysm1 entries exist. For example, [tysm
            // rb=0, tysm1] gives [tysm].
            if (this.menuList.size() == 0 && fail != null) {
                this.menuList.add(fail);
            }
            // The toggle row is added only when at least one protocol row exists, so an empty or
            // unreadable JSON shows an empty list.
            if (this.menuList.size() > 0) {
                if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                    this.menuList.add(new String[]{withdrawText, null, null});
                } else {
                    this.menuList.add(new String[]{agreeText, null, null});
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits the kjxy entries into three groups. tysm supplies the dialog title, tip or URL, lb
     * and config. tysm1 is captured separately. Every other entry goes into values, infos and
     * flags at the same index. userProtocols maps every flag to its rb, and a repeated flag keeps
     * its last rb.
     */
    private void parseProtocols(String msg) {
        String tysmValue = "";
        String tysm1Value = "";
        String tysmFlag = "";
        String tysm1Flag = "";
        String tysmInfo = "";
        String tysm1Info = "";
        String configTime = "";
        List<String> values = new ArrayList();
        List<String> infos = new ArrayList();
        List<String> flags = new ArrayList();
        Map<String, String> userProtocols = new HashMap();
        String showFlag = "";
        try {
            JSONArray tjArray = new JSONArray(msg).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            int i = 0;
            while (i < tjArray.length()) {
                JSONObject tip = tjArray.getJSONObject(i);
                String value = tip.optString("value");
                String flag = tip.optString("flag");
                String info = tip.optString("info");
                try {
                    // optString defaults to an empty string here, so a missing rb is stored as ""
                    // rather than "0".
                    userProtocols.put(flag, tip.optString("rb"));
                    if (flag.equals("tysm")) {
                        tysmFlag = flag;
                        tysmValue = value;
                        tysmInfo = info;
                        showFlag = tip.optString("lb");
                        configTime = tip.optString("config");
                    } else if (flag.equals("tysm1")) {
                        tysm1Flag = flag;
                        tysm1Value = value;
                        tysm1Info = info;
                    } else {
                        values.add(value);
                        flags.add(flag);
                        String valueLength = "" + value.length();
                        infos.add(info);
                    }
                    i++;
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e2) {
        }
        // An empty config becomes "0.00". Either dialog button then stores this value as
        // YSXY_VERSION.
        showProtocolsDialog(tysmValue, tysmInfo, tysmFlag, tysm1Flag, tysm1Value, tysm1Info, values, infos, flags, showFlag, userProtocols, TextUtils.isEmpty(configTime) ? "0.00" : configTime);
    }

    /**
     * The dialog cannot be dismissed by tapping outside, and its cancel button has no listener, so
     * only confirm acts.
     */
    private void showCancelPrivateAgreementDialog() {
        String cancelMessage = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_content_forceagree);
        String cancelMessageTitle = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_agree_forceagree);
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("温馨提示");
        baseDialog.setContent(cancelMessage);
        baseDialog.setCancel(getResources().getString(R.string.cancel), null);
        baseDialog.setConfirm(cancelMessageTitle, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // A logged-in trade account is logged out and its login data cleared before the
                // agreement flag is reset.
                if (TradeHelper.hasLogined()) {
                    TradeHelper.logoutCurrentAccount();
                    DelegateLoginManager.getInstance().clearLoginData();
                }
                MarketDataBase.getInstance().setPrivateAgreementAgree(false);
                DelegateDataBase.getInstance().reset();
                // The row is relabelled while MarketDataBase is still open, because updateView
                // reads the agreement flag and close comes after it. The app then exits.
                SystemProtosScreen.this.updateView();
                MarketDataBase.getInstance().delete("YSXY_VERSION");
                MarketDataBase.getInstance().put("YSXY", 0);
                MarketDataBase.getInstance().close();
                DzhApplication.getAppInstance().onExitApp();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    private void showPrivateAgreementDialog() {
        // The JSON is read from preferences again instead of from menuList, so the dialog reflects
        // the stored JSON at click time.
        parseProtocols(SharedPreferencesUtil.getInstance(this).getString("TIP_JSON"));
    }

    private void showProtocolsDialog(String title, String tysmInfo, String tysmFlag, String tysm1Flag, String tysm1Value, String tysm1Info, List<String> values, List<String> infos, List<String> flags, String showFlag, Map<String, String> userProtocols, final String reverseStr) {
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        dialog.setShowUrlDialog(false);
        dialog.setShowTxtDialog(false);
        dialog.setCancelable(false);
        // There are three layouts. If tysm's rb is not "1" and other protocols exist, a checklist
        // is shown. If tysm's rb is not "1" and none exist, plain content is shown. If tysm's rb
        // is "1", tysmInfo is loaded as a URL in a web view.
        if (userProtocols.get(tysmFlag) == null || !userProtocols.get(tysmFlag).equals("1")) {
            dialog.setTitle(title);
            if (values.size() > 0) {
                dialog.setTip(tysmInfo);
                String[] values_ = values.toArray(new String[values.size()]);
                String[] infos_ = infos.toArray(new String[infos.size()]);
                boolean[] checks = new boolean[values_.length];
                for (int i = 0; i < values_.length; i++) {
                    boolean z;
                    // A box starts unchecked only when rb is null or "0". An entry without rb maps
                    // to "", so for example {flag:"a"} with no rb starts checked.
                    if (userProtocols.get(flags.get(i)) == null || userProtocols.get(flags.get(i)).equals("0")) {
                        z = false;
                    } else {
                        z = true;
                    }
                    checks[i] = z;
                }
                dialog.setProtocol(this, values_, infos_, checks);
                // With lb "0", neither reading nor check boxes are required. With "10", check
                // boxes are shown without required reading. Any other value, including an empty
                // lb, requires both.
                if (showFlag.equals("0")) {
                    dialog.setNeedRead(false);
                    dialog.setShowCheckLayout(false);
                } else if (showFlag.equals("10")) {
                    dialog.setNeedRead(false);
                    dialog.setShowCheckLayout(true);
                } else {
                    dialog.setNeedRead(true);
                    dialog.setShowCheckLayout(true);
                }
            } else {
                dialog.setContent(tysmInfo);
                dialog.setNeedRead(false);
                dialog.setShowCheckLayout(false);
            }
        } else {
            LinearLayout llyt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview, null);
            MyWebVeiw webveiw = (MyWebVeiw) llyt.findViewById(R.id.webview);
            // Only for this DzhConstCustom flag value does the web view use GBK as its default
            // text encoding.
            if (8635 == DzhConstCustom.getFlag()) {
                webveiw.getSettings().setDefaultTextEncodingName("GBK");
            }
            webveiw.loadUrl(tysmInfo);
            dialog.setContentView(llyt);
            dialog.setNeedRead(false);
            dialog.setShowCheckLayout(false);
        }
        // Both buttons record the version. Only confirm calls updateView, because refusing leaves
        // the agreement off, and the row opening this dialog already shows agreeText.
        dialog.setCancel("不同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(false);
                MarketDataBase.getInstance().put("YSXY_VERSION", reverseStr);
                MarketDataBase.getInstance().close();
            }
        });
        dialog.setConfirm("同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(true);
                MarketDataBase.getInstance().put("YSXY_VERSION", reverseStr);
                MarketDataBase.getInstance().close();
                SystemProtosScreen.this.updateView();
            }
        });
        dialog.show(this);
    }

    /**
     * Replaces the last entry, assumed to be the toggle row, with the label matching the stored
     * agreement state. An empty list is left untouched.
     */
    private void updateView() {
        if (this.menuList.size() > 0) {
            this.menuList.remove(this.menuList.size() - 1);
            if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                this.menuList.add(new String[]{this.withdrawText, null, null});
            } else {
                this.menuList.add(new String[]{this.agreeText, null, null});
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 is handled as the back button and closes the screen. The method returns false in
        // every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = this.title;
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance passed back by DzhHeader in place of the one found in the
        // layout.
        this.header = header;
    }

    public class MyAdapter extends BaseAdapter {
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return SystemProtosScreen.this.menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return SystemProtosScreen.this.menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String[] bean;
            // A holder is created only for a newly inflated view. A recycled view keeps the holder
            // set when it was inflated.
            if (convertView == null) {
                convertView = SystemProtosScreen.this.inflater.inflate(R.layout.system_protocol_item, null);
                ViewHolder holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }
            bean = SystemProtosScreen.this.menuList.get(position);
            ((ViewHolder) convertView.getTag()).text.setText(bean[0]);
            // The listener is replaced on every bind, so a recycled view acts on its current row
            // and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing compares only the label. Every row other than the two toggle labels
                    // opens the protocol activity with its {label, info, rb} array.
                    if (bean[0].equals(SystemProtosScreen.this.withdrawText)) {
                        SystemProtosScreen.this.showCancelPrivateAgreementDialog();
                    } else if (bean[0].equals(SystemProtosScreen.this.agreeText)) {
                        SystemProtosScreen.this.showPrivateAgreementDialog();
                    } else {
                        TradeHelper.showProtocolActivity(bean, SystemProtosScreen.this);
                    }
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView text;

        public ViewHolder() {
        }
    }
}
