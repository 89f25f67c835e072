/*
 * Lists permission explanations read from the bundled permission_config.json in a RecyclerView,
 * with an optional intro text above it and a header titled from the launching intent. init wires
 * the views and an adapter that holds the same list object as permissionList, so onResume can
 * rebuild that list in place through getPemissions and then only notify the adapter. When
 * TradeFlagHelper.isHaitong8671() holds, each entry also gets its granted state from
 * checkPermissionIsOpen and a row action that opens this app's system settings page. A bracketed
 * part of the intro text links to a privacy URL looked up from stored JSON.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.CommonDividerItemDecoration;
import com.android.dazhihui.ui.model.PermissionConfig;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.IOUtilities;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.ScreenUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionListActivity extends BaseActivity implements DzhHeader.TitleCreator {

    private RecyclerView rvPermission;

    private LookFace lookFace;
    private DzhHeader mDzhHeader;
    private TextView tv_top;
    private LinearLayout llRoot;
    private MyAdapter myAdapter;
    private String title;
    /**
     * Shared with MyAdapter by reference, and getPemissions clears and refills it in place, so
     * this field must keep pointing at the same list object.
     */
    private List<PermissionConfig.DataBean.Detail> permissionList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_all_layout);
        llRoot = findViewById(R.id.ll_root);
        tv_top = findViewById(R.id.permission_top_tv);
        // initData writes to tv_top, so it must run after that view is found; it also sets title,
        // which createTitleObj reads for the header text.
        initData();

        mDzhHeader = findViewById(R.id.dzh_header);
        mDzhHeader.create(this, this);

        // Captured once here; onBindViewHolder picks row colors from this value.
        lookFace = SettingManager.getInstance().getLookFace();
        rvPermission = findViewById(R.id.rv_permission);
        rvPermission.setLayoutManager(new LinearLayoutManager(this));
        CommonDividerItemDecoration divider = new CommonDividerItemDecoration(this, LinearLayout.VERTICAL, false);
        divider.setMargin(ScreenUtil.dip2px(15f), ScreenUtil.dip2px(15f), 0, 0);
        divider.setDrawable(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? getResources().getDrawable(R.drawable.list_default_divider_black) : getResources().getDrawable(R.drawable.list_default_divider));
        rvPermission.addItemDecoration(divider);
        // The adapter is created here, not in onResume, and getPemissions, which onResume calls,
        // relies on myAdapter already existing when it notifies it.
        myAdapter = new MyAdapter(this, permissionList);
        rvPermission.setAdapter(myAdapter);
    }


    /**
     * Matches the config key against this app's manifest-requested permissions by substring, so a
     * key CAMERA matches android.permission.CAMERA, and skips entries that
     * SystemPermissionManagerActivity.filterNormal accepts. Returns true at the first matching
     * entry that is granted or, for overlay and install-package keys, that PermissionUtil reports
     * as allowed. An empty key, no requested permissions, an empty entry or any exception gives
     * false.
     */
    private boolean checkPermissionIsOpen(String permissionName) {
        if (TextUtils.isEmpty(permissionName)) return false;
        PackageManager pack = getPackageManager();
        PackageInfo packageInfo;
        try {
            // 获取该 App 中 AndroidManifest.xml 文件中所有已经注册的权限, 组织成一个数组
            packageInfo = pack.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) return false;
            for (String share : permissions) {
                if (TextUtils.isEmpty(share)) return false;
                if (SystemPermissionManagerActivity.filterNormal(share)) {
                    continue;
                }
                if (share.contains(permissionName)) {
                    boolean isOpen = ContextCompat.checkSelfPermission(this, share) == PackageManager.PERMISSION_GRANTED;
                    if (isOpen) {
                        return true;
                    }

                    // 部分需要进行特殊处理
                    if (permissionName.contains("SYSTEM_ALERT_WINDOW") && PermissionUtil.checkFloatWindowPermission()) {
                        return true;
                    }

                    if (permissionName.contains("INSTALL_PACKAGES") && PermissionUtil.checkInstallPackagesPermission(this)) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    /**
     * Replaces the plain text that initData set with the styled version; LinkMovementMethod is
     * what lets the ClickableSpan receive taps.
     */
    private void dealTopData(String topData) {
        tv_top.setText(updateTextStyle(topData));
        tv_top.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs on every resume, so open states are refreshed after the user comes back from the
     * settings page. Each map value is added once, skipping a Detail the list already contains by
     * its equals; under the flag its open state is recomputed from the map key. Any exception
     * while reading or parsing stops the loop and keeps what was added so far, and the adapter is
     * still notified.
     */
    private void getPemissions() {
        permissionList.clear();
        try {
            String content = IOUtilities.getFromAssets(DzhApplication.getAppInstance().getAssets(), "permission_config.json");
            PermissionConfig pc = GsonUtils.getBean(content, PermissionConfig.class);
            Map<String, PermissionConfig.DataBean.Detail> permissions = pc.getData().getAndroidList();
            Iterator iter = permissions.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String permission = (String) entry.getKey();
                PermissionConfig.DataBean.Detail permission_config = permissions.get(permission);
                if (!permissionList.contains(permission_config)) {
                    if (TradeFlagHelper.isHaitong8671()) {
                        permission_config.setOpen(checkPermissionIsOpen(permission));
                    }
                    permissionList.add(permission_config);
                }
            }
        } catch (Exception e) {
        }
        myAdapter.notifyDataSetChanged();
    }


    /**
     * Inner class because it reads lookFace, getResources and goAppSetting from the enclosing
     * activity.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        public List<PermissionConfig.DataBean.Detail> items;
        public Context context;

        public MyAdapter(Context context, List<PermissionConfig.DataBean.Detail> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.tvTitle.setText(items.get(position).getTitle());
            holder.tvTitle.setTextColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.white : R.color.text_color));
            holder.tvDes.setText(items.get(position).getDes());
            holder.tvDes.setTextColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.grayEF : R.color.gray99));
            // Without the flag, tvRight keeps whatever the layout gives it; with it, the text
            // shows the stored open state and a tap on any row opens the same app settings page.
            if (TradeFlagHelper.isHaitong8671()) {
                holder.tvRight.setText(items.get(position).isOpen() ? "已开启" : "去设置");
                Drawable dr = getResources().getDrawable(lookFace == LookFace.BLACK ? R.drawable.arrow_black : R.drawable.arrow_white);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                holder.tvRight.setCompoundDrawables(null, null, dr, null);
                holder.tvRight.setOnClickListener(view -> {
                    goAppSetting();
                });
            }
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_permission, viewGroup, false);
            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {

            private ConstraintLayout clRoot;
            private TextView tvTitle;
            private TextView tvDes;
            private TextView tvRight;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View itemView) {
                clRoot = itemView.findViewById(R.id.cl_root);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDes = itemView.findViewById(R.id.tv_des);
                tvRight = itemView.findViewById(R.id.tv_right);
            }
        }
    }

    /**
     * Records a user action, then opens the system app-details page for this package; when the
     * user returns, onResume reloads the list with fresh states.
     */
    private void goAppSetting() {
        Functions.statisticsUserAction("", 21266);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The null checks let this run before init has assigned the header and root views.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mDzhHeader != null) {
            mDzhHeader.changeLookFace(lookFace);
        }
        if (llRoot != null) {
            llRoot.setBackgroundColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.theme_black_sortmenu_bg_color : R.color.gray_F8F8F8));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPemissions();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        title.style = 40;
        // Falls back to a fixed title when the intent carried no title extra.
        title.mTitle = TextUtils.isEmpty(this.title) ? "所有权限说明" : this.title;
        title.mListener = view -> {
            // Only tag 0 finishes the activity; every click is reported as handled by returning
            // true.
            int id = (Integer) view.getTag();
            if (id == 0) {
                finish();
            }
            return true;
        };
    }


    @Override
    public void getTitle(DzhHeader header) {

    }

    /**
     * With a non-empty data extra the intro view is shown with 1.3x line spacing and styled text;
     * otherwise it is hidden and updateTextStyle is never called.
     */
    private void initData() {
        String topData = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(topData)) {
            tv_top.setText(topData);
            tv_top.setLineSpacing(1f, 1.3f); //设置行间距
            tv_top.setVisibility(View.VISIBLE);
            dealTopData(topData);
        } else {
            tv_top.setVisibility(View.GONE);
        }
    }


    /**
     * Makes the text from the first 《 through the first 》, both included, clickable and blue with
     * no underline. For "read 《privacy》" the span runs from 5 to 14. If 》 is missing its index
     * becomes 0, and if it comes before 《 the end is not past the start, so in both cases the text
     * is returned unstyled.
     */
    private SpannableStringBuilder updateTextStyle(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(content);
        UnderlineSpan colorSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF"));
                ds.setUnderlineText(false);
            }
        };
        int indexJinghao = content.indexOf("《");
        int indexLastJinghao = content.indexOf("》") + 1;
        if (indexJinghao < 0 || indexLastJinghao <= indexJinghao) {
            return style;
        }
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The URL is looked up at tap time, not when the span is built, so later changes
                // to stored TIP_JSON are picked up.
                String url = getPrivacyUrl();
                if (TextUtils.isEmpty(url)) {
                    showShortToast("链接地址为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    startActivity(BrowserActivity.class, bundle);
                }
            }
        }, indexJinghao, indexLastJinghao, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(colorSpan, indexJinghao, indexLastJinghao, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Expects TIP_JSON to be a JSON array whose first object has data.kjxy, an array of objects
     * with flag and info fields, and returns info of the first entry whose flag is yszc. Empty
     * storage, a missing level, a missing flag or info field, or no matching entry all end in an
     * empty string, which the span's click handler reports with a toast.
     */
    public String getPrivacyUrl() {
        String content = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONArray arr = new JSONArray(content);
            JSONObject systemConfigObj = arr.optJSONObject(0);
            JSONObject dataObj = systemConfigObj.optJSONObject("data");
            JSONArray kjxyObjs = dataObj.optJSONArray("kjxy");
            for (int i = 0; i < kjxyObjs.length(); i++) {
                JSONObject jsonObject = kjxyObjs.optJSONObject(i);
                String flag = jsonObject.getString("flag");
                String info = jsonObject.getString("info");
                if ("yszc".equals(flag)) {
                    return info;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

}
