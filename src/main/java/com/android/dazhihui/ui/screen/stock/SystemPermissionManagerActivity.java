/*
 * Lists the dangerous permissions this app both declares and currently holds, with titles and
 * descriptions taken from a bundled JSON config, and links to the system settings page where they
 * can be revoked. init binds the views and attaches an adapter to a list the activity shares with
 * it. Each onResume runs getPermission, which clears and refills that same list and then notifies
 * the adapter, so the screen is rebuilt every time the user comes back. Theme colours come from a
 * LookFace stored on the activity and updated by changeLookFace, which the adapter reads while
 * binding rows.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.IOUtilities;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 个人权限列表
 * */
public class SystemPermissionManagerActivity extends BaseActivity implements  DzhHeader.TitleCreator{
    private static final String TAG = "SystemPermission";
    private LinearLayout llRoot;
    private DzhHeader customHeader;
    private RecyclerView rvPermission;

    /**
     * emptyView is shown only when getPermission ends with no rows; it is bound in init, not in
     * initView.
     */
    private TextView emptyView,tvBottom,tvAllSetting,tvSetting;
    private LookFace lookFace;
    private MyAdapter myAdapter;
    /**
     * Shared by reference with MyAdapter. getPermission edits it in place rather than assigning a
     * new list, which keeps the adapter's view of it current.
     */
    private List<PermissionConfig.DataBean.Detail> permissionList = new ArrayList<>();

    /**
     * @param context in this context
     * @param titleObjects title object
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = getResources().getString(R.string.SystemSettingMenu_PersonPermissionList);
        // A tap on the header item tagged 0 closes the screen; every tap reports itself handled by
        // returning true.
        titleObjects.mListener = view -> {
            if ((Integer)view.getTag() == 0) {
                finish();
            }
            return true;
        };
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    @Override
    public void init(Bundle bundle) {
        // initView must run before customHeader.create and setLayoutManager, because both fields
        // stay null until initView binds them.
        setContentView(R.layout.permission_manager_layout);
        lookFace = SettingManager.getInstance().getLookFace();
        initView();
        customHeader.create(SystemPermissionManagerActivity.this,this);
        rvPermission.setLayoutManager(new LinearLayoutManager(this));
        // Must be bound before the first getPermission call, since that method sets its visibility
        // unconditionally.
        emptyView = findViewById(R.id.permission_empty_view);
        CommonDividerItemDecoration commonDividerItemDecoration = new CommonDividerItemDecoration(this, LinearLayout.VERTICAL, false);
        commonDividerItemDecoration.setMargin(ScreenUtil.dip2px(15f), ScreenUtil.dip2px(15f),0,0);
        // The divider drawable is chosen once, from the theme active at init time; changeLookFace
        // does not replace it.
        commonDividerItemDecoration.setDrawable(SettingManager.getInstance().getLookFace() == LookFace.BLACK?getResources().getDrawable(R.drawable.list_default_divider_black):getResources().getDrawable(R.drawable.list_default_divider));
        rvPermission.addItemDecoration(commonDividerItemDecoration);
        // The adapter receives the activity's own list object, so later clear/add calls in
        // getPermission are seen by it after notifyDataSetChanged.
        myAdapter = new MyAdapter(this, permissionList);
        rvPermission.setAdapter(myAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a permission revoked in the system settings page is gone
        // from the list when the user returns.
        getPermission();
    }

    /**
     * Builds the rows by crossing the manifest's requested permissions with the config's
     * androidList, keeping only granted, non-filtered ones, then adds two special-access entries
     * checked through PermissionUtil.
     */
    private void getPermission( ) {
        PackageManager packageManager = getPackageManager();
        // Cleared first so repeated resumes never duplicate rows; if anything below throws, the
        // list stays empty or partly filled.
        permissionList.clear();
        try {
            String fromAssets = IOUtilities.getFromAssets( DzhApplication.getAppInstance().getAssets(), "permission_config.json");
            // If the parsed config or its data is null, the resulting NullPointerException is
            // caught by the catch below.
            PermissionConfig.DataBean dataBean = GsonUtils.getBean(fromAssets, PermissionConfig.class).getData();
            Map<String, PermissionConfig.DataBean.Detail> androidList = dataBean.getAndroidList();
            if (androidList != null){
                // GET_PERMISSIONS is needed for requestedPermissions to be filled in; without it
                // the array is null and no rows are added.
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                String[]  mPermissionsArray = packageInfo.requestedPermissions;
                if (mPermissionsArray != null) {
                    for (String permission : mPermissionsArray) {
                        if (!TextUtils.isEmpty( permission )){
                            for (Map.Entry<String, PermissionConfig.DataBean.Detail> configMap : androidList.entrySet()) {
                                // The check depends only on the outer permission, so a filtered
                                // permission skips every key and never produces a row.
                                if (filterNormal(permission)) { //正常权限不讨论取消授权
                                    continue;
                                }
                                String permissionKey = configMap.getKey();
                                // Keys match by substring:
                                // "android.permission.SYSTEM_ALERT_WINDOW" contains the key
                                // "SYSTEM_ALERT_WINDOW", so one key can match several requested
                                // permissions.
                                if (permission.contains(permissionKey)) {
                                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED){
                                        PermissionConfig.DataBean.Detail detail = androidList.get(permissionKey);
                                        // The Detail comes from the same map, so when several
                                        // permissions share a key this check keeps that row from
                                        // appearing twice.
                                        if (!permissionList.contains(detail)) {
                                            permissionList.add(detail);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 特殊处理 -悬浮窗权限
                    if (PermissionUtil.checkFloatWindowPermission() && androidList.containsKey("SYSTEM_ALERT_WINDOW") && !permissionList.contains(androidList.get("SYSTEM_ALERT_WINDOW"))) {
                        permissionList.add(androidList.get("SYSTEM_ALERT_WINDOW"));
                    }

                    // 特殊处理 -软件来源
                    if (PermissionUtil.checkInstallPackagesPermission(this) && androidList.containsKey("INSTALL_PACKAGES") && !permissionList.contains(androidList.get("INSTALL_PACKAGES"))){
                        permissionList.add(androidList.get("INSTALL_PACKAGES"));
                    }

                }
            }
        } catch (Exception e) {

        }

        // The empty view appears when no permission qualified, including after a swallowed
        // exception that left the list empty.
        if ( permissionList != null && permissionList.size() > 0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // A full refresh is used because the whole list may have been replaced.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Exact string equality: only these two permission names are excluded, not other names that
     * merely contain the same words.
     */
    public static boolean filterNormal(String permission){
        return TextUtils.equals("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",permission) || TextUtils.equals("android.permission.ACCESS_MEDIA_LOCATION",permission);
    }

    private void initView() {
        customHeader = findViewById(R.id.customHeader);
        llRoot = findViewById(R.id.ll_root);
        rvPermission = findViewById(R.id.rv_permission);
        tvBottom = findViewById(R.id.tv_bottom);
        tvAllSetting = findViewById(R.id.tv_all_setting);
        if (DzhConstCustom.getFlag()==8677) {
            tvAllSetting.setVisibility(View.GONE);//该定制版本隐藏全部权限入口
        }
        tvSetting = findViewById(R.id.tv_setting);
        // Opens this app's system details page, the same target as the arrow on each row.
        tvSetting.setOnClickListener(view -> {
             goAppSetting();
        });
        // Opens PermissionListActivity.
        tvAllSetting.setOnClickListener(view -> startActivity(new Intent(SystemPermissionManagerActivity.this,PermissionListActivity.class)));
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.lookFace = lookFace;
        // Guards against a theme change arriving before initView has bound the views; tvBottom and
        // customHeader are bound in the same call as llRoot.
        if (llRoot != null){
            customHeader.changeLookFace(lookFace);
            llRoot.setBackgroundColor(getResources().getColor(lookFace == LookFace.BLACK?R.color.theme_black_sortmenu_bg_color:R.color.white));
            // Reads the field assigned just above, which the adapter also reads through
            // getLookFace when binding rows.
            tvBottom.setTextColor(getResources().getColor(this.lookFace==LookFace.BLACK?R.color.grayEF:R.color.gray99));
        }

    }

    /**
     * Renders each Detail as a row with a title, a collapsible description and an arrow that leads
     * to the app settings page.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        public List<PermissionConfig.DataBean.Detail> permissionList;
        public Context context;

        public class MyHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout clRoot;
            private TextView tvTitle,tvDes;
            private FrameLayout flDesRoot;
            private TextView tvDesExtend,tvRight;

            public MyHolder(View itemView) {
                super(itemView);
                clRoot = itemView.findViewById(R.id.cl_root);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDes = itemView.findViewById(R.id.tv_des);
                flDesRoot = itemView.findViewById(R.id.fl_des_root);
                tvDesExtend = itemView.findViewById(R.id.tv_des_extend);
                tvRight = itemView.findViewById(R.id.tv_right);
            }

            public static TextView getTitleView(MyHolder holder) {
                return holder.tvTitle;
            }

            public static TextView getDesView(MyHolder holder) {
                return holder.tvDes;
            }

            public static TextView getDesExtendView(MyHolder holder) {
                return holder.tvDesExtend;
            }

            public static TextView getRightView(MyHolder holder) {
                return holder.tvRight;
            }

            public static ConstraintLayout getRootLayout(MyHolder holder) {
                return holder.clRoot;
            }

            public static FrameLayout getDesRootLayout(MyHolder holder) {
                return holder.flDesRoot;
            }

        }


        /**
         * Stores the caller's list reference rather than a copy, so it sees getPermission's
         * in-place changes.
         */
        public MyAdapter(Context context, List<PermissionConfig.DataBean.Detail> permissionList) {
            this.permissionList = permissionList;
            this.context = context;
        }

        @Override
        @NonNull
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_permission, parent, false);
            return new MyHolder(itemView);
        }

        private boolean isExtend = false;
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

            PermissionConfig.DataBean.Detail detail = permissionList.get(position);
            Resources resources = SystemPermissionManagerActivity.this.getResources();
            MyHolder.getTitleView(holder).setText(detail.getTitle());
            // Title and text colours come from the activity's lookFace field, which changeLookFace
            // keeps up to date.
            MyHolder.getTitleView(holder).setTextColor(resources.getColor(getLookFace(SystemPermissionManagerActivity.this) == LookFace.BLACK? R.color.white : R.color.text_color));
            MyHolder.getDesView(holder).setText(detail.getDes());
            MyHolder.getDesExtendView(holder).setText(detail.getDes());
            MyHolder.getDesView(holder).setTextColor(resources.getColor(getLookFace(SystemPermissionManagerActivity.this) == LookFace.BLACK?R.color.grayEF:R.color.gray99));
            MyHolder.getRightView(holder).setTextColor(resources.getColor(getLookFace(SystemPermissionManagerActivity.this) == LookFace.BLACK?R.color.grayEF:R.color.gray99));
            MyHolder.getDesExtendView(holder).setTextColor(resources.getColor(getLookFace(SystemPermissionManagerActivity.this) == LookFace.BLACK?R.color.grayEF:R.color.gray99));
            // Background and arrow read the theme again from SettingManager at bind time, not from
            // the activity field.
            LookFace lookFace = SettingManager.getInstance().getLookFace();
            MyHolder.getRootLayout(holder).setBackgroundColor(resources.getColor(lookFace == LookFace.BLACK?R.color.theme_black_sortmenu_bg_color:R.color.white));
            Drawable drawable = resources.getDrawable(lookFace == LookFace.BLACK?R.drawable.arrow_black: R.drawable.arrow_white);
            // setCompoundDrawables uses the drawable's bounds as they are, so without this call
            // the arrow would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            MyHolder.getRightView(holder).setCompoundDrawables(null,null,drawable,null);
            // Each row's arrow opens the same app details page as the bottom setting link; the
            // permission itself is not passed along.
            MyHolder.getRightView(holder).setOnClickListener(v -> {
                openAppSettings(SystemPermissionManagerActivity.this);
            });
            // Every bind resets the row to collapsed, so a recycled holder does not carry another
            // row's expanded state.
            MyHolder.getDesView(holder).setVisibility(View.VISIBLE);
            MyHolder.getDesExtendView(holder).setVisibility(View.GONE);
            // Each tap flips the expanded state of this row only, read from its own views.
            MyHolder.getDesRootLayout(holder).setOnClickListener(v -> {
                if (MyHolder.getDesView(holder).getVisibility() == View.VISIBLE){
                    MyHolder.getDesView(holder).setVisibility(View.GONE);
                    MyHolder.getDesExtendView(holder).setVisibility(View.VISIBLE);
                    isExtend = true;
                }else {
                    MyHolder.getDesView(holder).setVisibility(View.VISIBLE);
                    MyHolder.getDesExtendView(holder).setVisibility(View.GONE);
                    isExtend = false;
                }
            });

        }

        @Override
        public int getItemCount() {
            // Tracks the shared list, so the count changes after getPermission once
            // notifyDataSetChanged runs.
            return permissionList.size();
        }

    }

    /**
     * Records a user action through Functions, then opens the system app-details screen for this
     * package using a "package:" URI.
     */
    private void goAppSetting(){
        Functions.statisticsUserAction("",21266);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Static entry point the adapter uses to reach the activity's private goAppSetting.
     */
    public static void openAppSettings(SystemPermissionManagerActivity systemPermissionManagerActivity) {
        systemPermissionManagerActivity.goAppSetting();
    }

    /**
     * Returns the theme last stored by init or changeLookFace, used for row text colours.
     */
    public static LookFace getLookFace(SystemPermissionManagerActivity systemPermissionManagerActivity){
        return systemPermissionManagerActivity.lookFace;
    }
}
