/*
 * Builds a screen that lists the user's stock groups except the first, each row with a delete icon
 * and an edit icon, plus an optional switch for showing capital. init wires the views, registers a
 * local receiver for the group-changed action and calls initView, which rebuilds every row from
 * SelfGroupManager and then lets showHideEdit apply the edit toggle to the row icons. The capital
 * switch both stores its state and broadcasts that same action, so toggling it also rebuilds the
 * rows through the receiver. Day or night colors come from SettingManager's look face at the
 * moment the screen and its rows are built.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.ImageUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

/**
 * 自选股分组管理界面
 *
 */
public class SelfGroupManage extends BaseActivity implements DzhHeader.TitleCreator {

    private LinearLayout llMain;
    /**
     * Container that initView empties and refills with one inflated row per group after the first.
     */
    private LinearLayout llContent;
    /**
     * Delete and edit icons of the rows, both indexed by group position minus one and always
     * rebuilt together with the same length; null when there are no rows, which showHideEdit
     * treats as nothing to do.
     */
    private ImageView[] ivDeletes = null;
    private ImageView[] ivEdits = null;
    private DzhHeader mDzhHeader;
    private TextView tvEdit;
    private View v1;
    private View v2;
    private View v3;
    private TextView tvSelf;
    private LinearLayout llCapital;
    private TextView tvCapital;
    private CheckBox cbCapital;
    private FrameLayout flHead;
    private TextView tvMy;

    /**
     * 是否显示本金
     */
    public static final String SHOW_CAPITAL = "SHOW_CAPITAL";

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.self_group_manage_layout);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llContent = (LinearLayout) findViewById(R.id.ll);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        tvSelf = (TextView) findViewById(R.id.tvSelf);
        llCapital = (LinearLayout) findViewById(R.id.ll_capital);
        tvCapital = (TextView) findViewById(R.id.tvCapital);
        cbCapital = (CheckBox) findViewById(R.id.cb_capital);
        //配置支持隐藏本金时才显示，默认为显示，切换后发送分组变化广播
        if (DzhConstCustom.isSupportStockOptionHideCapital()) {
            cbCapital.setVisibility(View.VISIBLE);
            // Reads the stored SHOW_CAPITAL preference, treating a missing value as true, so
            // capital stays shown until the user turns it off.
            cbCapital.setChecked(SPUtils.getInstance().getBoolean(SHOW_CAPITAL, true));
            cbCapital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SPUtils.getInstance().put(SHOW_CAPITAL, isChecked);
                    // Sends the same action the receiver registered below listens for, so this
                    // screen rebuilds its rows as well as notifying any other local listener.
                    LocalBroadcastManager.getInstance(DzhApplication.getAppInstance()).sendBroadcast(new Intent("com.android.dazhihui.action.SELF_GROUP_CHANGED"));
                }
            });
        }
        flHead = (FrameLayout) findViewById(R.id.flHead);
        tvMy = (TextView) findViewById(R.id.tvMy);
        // Tapping the label flips its selected state; selected means the label reads 完成 and the
        // row icons are visible, unselected means 编辑 and the icons are gone.
        tvEdit.setOnClickListener(v -> {
            if (tvEdit.isSelected()) {
                tvEdit.setSelected(false);
                tvEdit.setText("编辑");
            } else {
                tvEdit.setSelected(true);
                tvEdit.setText("完成");
            }
            showHideEdit();
        });

        mDzhHeader = (DzhHeader) findViewById(R.id.title);
        mDzhHeader.create(this, this);

        IntentFilter filter = new IntentFilter("com.android.dazhihui.action.SELF_GROUP_CHANGED");
        // Every SELF_GROUP_CHANGED broadcast, whether from the capital switch or from elsewhere,
        // rebuilds all rows from the current group list; the receiver is unregistered in
        // onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initView();

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // The screen opens in edit mode; this must happen before initView, whose closing
        // showHideEdit call reads the selected state to decide icon visibility.
        tvEdit.setSelected(true);
        tvEdit.setText("完成");
        initView();
        doLookFace();
    }

    /**
     * 显示隐藏删除和编辑按钮
     */
    private void showHideEdit() {
        // Guards the no-row case, where initView has set both arrays to null.
        if (ivDeletes == null || ivEdits == null) return;
        boolean isSelected = tvEdit.isSelected();
        // Delete and edit icons share one visibility, so both arrays are walked with the delete
        // array's length.
        int showOrHide = (isSelected ? View.VISIBLE : View.GONE);
        int length = ivDeletes.length;
        for (int i = 0; i < length; i++) {
            ivDeletes[i].setVisibility(showOrHide);
            ivEdits[i].setVisibility(showOrHide);
        }
    }

    /**
     * 日夜模式
     */
    private void doLookFace() {
        // Only init calls this, so body colors are picked once from the look face read here;
        // changeLookFace below recolors just the header.
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        if (lookFace == LookFace.WHITE) {
            llMain.setBackgroundColor(0xfff7f7f8);
            v1.setBackgroundColor(0xffeeeeee);
            v2.setBackgroundColor(0xffeeeeee);
            v3.setBackgroundColor(0xffeeeeee);
            tvSelf.setBackground(new ColorDrawable(0xffffffff));
            tvSelf.setTextColor(0xff333333);
            llCapital.setBackground(new ColorDrawable(0xffffffff));
            tvCapital.setTextColor(0xff333333);
            flHead.setBackground(null);
            tvMy.setTextColor(0xff666666);
            tvEdit.setTextColor(getResources().getColorStateList(R.color
                    .option_stock_tab_selector));
        } else {
            // 夜间模式
            llMain.setBackgroundColor(0xff1b1f2a);
            v1.setBackgroundColor(0xff000000);
            v2.setBackgroundColor(0xff000000);
            v3.setBackgroundColor(0xff000000);
            tvSelf.setBackground(new ColorDrawable(0xff1b1f2a));
            tvSelf.setTextColor(getResources().getColor(R.color
                    .theme_black_home_view_self_group_text_unselected));
            llCapital.setBackground(new ColorDrawable(0xff1b1f2a));
            tvCapital.setTextColor(getResources().getColor(R.color
                    .theme_black_home_view_self_group_text_unselected));
            flHead.setBackgroundColor(0xff262a35);
            tvMy.setTextColor(0xff666666);
            tvEdit.setTextColor(getResources().getColorStateList(R.color
                    .option_stock_tab_selector_black));
        }
    }

    /**
     * 夜间模式改变
     */
    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // Only the header follows a look-face change, and the same call is made for WHITE and
        // BLACK; null or any other value leaves it untouched.
        if (lookface != null) {
            switch (lookface) {
                case WHITE: {
                    if (mDzhHeader != null) {
                        mDzhHeader.changeLookFace(lookface);
                    }
                    break;
                }
                case BLACK: {
                    if (mDzhHeader != null) {
                        mDzhHeader.changeLookFace(lookface);
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        llContent.removeAllViews();
        final List<SelfGroup.Group> groupList = SelfGroupManager.getInstance().getGroupList();
        // The group at index 0 never gets a row, so it cannot be deleted or edited here; with 4
        // groups the loop builds 3 rows and group 3's icons land in slot 2.
        if(groupList.size() > 1){
            LayoutInflater inflater = LayoutInflater.from(this);
            ivDeletes = new ImageView[groupList.size() - 1];
            ivEdits = new ImageView[groupList.size() - 1];
            View view;

            for (int i = 1; i < groupList.size(); i++) {
                view = inflater.inflate(R.layout.self_group_manage_item_layout, null);
                View v = view.findViewById(R.id.v);

                //删除按钮
                ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
                ivDeletes[i - 1] = ivDelete;
                // The group is read from the icon's tag at click time (the tag is set after the
                // listener), and a confirmation is required because deleting a group also deletes
                // its stocks.
                ivDelete.setOnClickListener(button -> {
                    final SelfGroup.Group tag = (SelfGroup.Group) button.getTag();
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(getResources().getString(R.string.warn));
                    baseDialog.setContent("删除分组将同时删除分组内自选股，确定要删除该分组？");
                    baseDialog.setConfirm(getResources()
                            .getString(R.string.confirm), () -> {
                        SelfGroupManager.getInstance().deleteGroup(new SelfResponse<String, String>() {
                            @Override
                            public void requestFail(String s) {
                                showShortToast(s);
                            }

                            @Override
                            public void requestSuc(String s) {
                                // 当前为选中分组时候 更新选中分组
                                if (SharedPreferencesUtil.getInstance(SelfGroupManage.this).getString("SELF_GROUP_SELECTED_ID_TAG").equals(String.valueOf(tag.getGroupId()))) {
                                    // When the deleted group was the stored selection, the
                                    // selection falls back to the first group, which is the one
                                    // group this screen never offers for deletion.
                                    SelfGroup.Group groupItem = groupList.get(0);
                                    SharedPreferencesUtil.getInstance(SelfGroupManage.this).saveString("SELF_GROUP_SELECTED_ID_TAG", String.valueOf(groupItem.getGroupId()));
                                }
                                showShortToast(s);
                            }
                        }, tag);
                    });
                    baseDialog.setCancel(getResources().getString(R.string.cancel), null);
                    baseDialog.show(SelfGroupManage.this);
                });
                ivDelete.setTag(groupList.get(i));

                //分组名称
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                tvName.setText(groupList.get(i).getGroupName());

                //编辑按钮
                ImageView ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
                ivEdits[i - 1] = ivEdit;
                // Opens GroupOperationDialog with type 1 and the tagged group's id and name.
                ivEdit.setOnClickListener(v1 -> {
                    final SelfGroup.Group tag = (SelfGroup.Group) v1.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putLong("groupId", tag.getGroupId());
                    bundle.putString("groupName", tag.getGroupName());
                    SelfGroupManage.this.startActivity(GroupOperationDialog.class, bundle);
                });
                ivEdit.setTag(groupList.get(i));


                // 夜间模式修改颜色
                LookFace lookFace = SettingManager.getInstance().getLookFace();
                if (lookFace == LookFace.WHITE) {
                    view.setBackgroundColor(0xffffffff);
                    v.setBackgroundColor(0xffeeeeee);
                    tvName.setTextColor(0xff333333);

                    ivEdit.setImageDrawable(ImageUtil.getOriginDrawable(this, R.drawable.selfstock_menu_edit_image));
                } else {
                    // 夜间模式
                    view.setBackgroundColor(0xff1b1f2a);
                    v.setBackgroundColor(0xff000000);
                    tvName.setTextColor(getResources().getColor(R.color
                            .theme_black_home_view_self_group_text_unselected));
                    ivEdit.setImageDrawable(ImageUtil.getFilterDrawable(this, R.drawable.selfstock_menu_edit_image, getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected)));
                }
                llContent.addView(view);
            }
        } else {
            // With one group or none there are no rows, so the arrays are dropped and showHideEdit
            // returns early.
            ivEdits = null;
            ivDeletes = null;
        }
        // Applies the current edit state to the freshly built icons, which would otherwise keep
        // their layout default.
        showHideEdit();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // Header style 40 with the screen title; the header reads these fields when create is
        // called in init.
        titleObjects.style = 40;
        titleObjects.mTitle = "自选股分组管理";
        // Only a header item tagged 0 closes the screen; every tap returns true to the header.
        titleObjects.mListener = (View v) -> {
                Integer index = (Integer) v.getTag();
                if (index == 0) {
                    finish();
                }
                return true;
            };
    }

    @Override
    public void getTitle(DzhHeader title) {
        // Keeps the header passed back by DzhHeader so changeLookFace can recolor it.
        mDzhHeader = title;
    }

    /**
     * Created and registered in init; onDestroy unregisters it.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from rebuilding views of a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
