/*
 * A FrameLayout holding a TabLayout of self-selected stock groups plus an edit button that opens
 * group management. init inflates the layout, wires the edit button, loads groups from
 * SelfGroupManager, inserts a fixed "持仓股" group with id 10000 at index 1, builds the tabs, and
 * registers a local broadcast receiver that repeats the load whenever the group-changed action
 * arrives. The chosen group id is kept in SharedPreferences under "SELF_GROUP_SELECTED_ID_TAG" and
 * read back to select the matching tab. selectPoison holds the index shared by tab building,
 * selection callbacks and skin handling, and OnSelectedChange is notified only when the selected
 * group id actually changes.
 */
package com.torvetor.market.option.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.blankj.utilcode.util.ColorUtils;
import com.torvetor.market.option.OptionGroupManageActivity;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OptionTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener, IQMUISkinHandlerView {

    private TabLayout tabLayout;

    private ImageView ivOptionGroupEdit;

    /**
     * Index into groupList of the selected tab; set by initSelectPoison, updated in onTabSelected
     * and read by handle.
     */
    private int selectPoison;

    /**
     * Group list from the last initData, including the inserted "持仓股" entry at index 1; tab
     * positions map directly to its indices.
     */
    private List<SelfGroup.Group> groupList = new ArrayList<>();

    private View viewTabShadow;

    public ImageView getIvOptionGroupEdit() {
        return ivOptionGroupEdit;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Created once by registerGroupReceiver; null until init runs.
     */
    private BroadcastReceiver mSelfGroupChangedReceiver = null;

    private OnSelectedChange onSelectedChange;

    public interface OnSelectedChange {
        void onSelectedChange();
    }

    /**
     * Equal only when both lists are non-empty, the same size and have the same group names in
     * order; ids are not compared. On the first load the old list is empty, so it counts as
     * changed and the tabs are built.
     */
    private boolean compareGroup(List<SelfGroup.Group> oldList, List<SelfGroup.Group> newList) {
        if (oldList.isEmpty() || newList.isEmpty()) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!TextUtils.equals(oldList.get(i).getGroupName(), newList.get(i).getGroupName())) {
                return false;
            }
        }
        return true;
    }

    private void initData() {
        // Snapshot taken before groupList is replaced, so compareGroup can tell whether the tabs
        // need rebuilding.
        List<SelfGroup.Group> tempGroupList = new ArrayList<>(groupList);

        // groupList now refers to the list object returned here, and the extra group below is
        // inserted into that same object.
        groupList = SelfGroupManager.getInstance().getLocalGroupList();
        // An empty result leaves the existing tabs untouched.
        if (groupList.isEmpty()) {
            //数据异常则不改变
            return;
        }

        // Carries the same id as SELF_GROUP_SELECTED_ID_CAPITAL and goes at index 1, which needs
        // at least one loaded group ahead of it; the empty check above ensures that.
        SelfGroup.Group capitalNew = new SelfGroup.Group();
        capitalNew.setGroupId(10000L);
        capitalNew.setGroupName("持仓股");
        groupList.add(1, capitalNew);

        // Tabs are rebuilt only when the count or the names change; new ids under the same names
        // keep the current tabs.
        if (!compareGroup(tempGroupList, groupList)) {
            initTabLayout();
        }
    }

    /**
     * Id of the inserted group; stored in preferences as the text "SELF_GROUP_SELECTED_ID_CAPITAL"
     * rather than as a number, and mapped back to 10000 when read.
     */
    private static final long SELF_GROUP_SELECTED_ID_CAPITAL = 10000L;

    /**
     * Turns the saved id into a tab index: a missing or empty value, or an id no longer in
     * groupList, gives 0. For example the saved text "SELF_GROUP_SELECTED_ID_CAPITAL" becomes
     * "10000" and matches the inserted group at index 1.
     */
    private void initSelectPoison() {
        String localSelfGroupId = SharedPreferencesUtil.getInstance(getContext()).getString
                ("SELF_GROUP_SELECTED_ID_TAG");
        if (TextUtils.isEmpty(localSelfGroupId)) {
            selectPoison = 0;
            return;
        }
        if (TextUtils.equals(localSelfGroupId, "SELF_GROUP_SELECTED_ID_CAPITAL")) {
            localSelfGroupId = String.valueOf(SELF_GROUP_SELECTED_ID_CAPITAL);
        }
        for (int i = 0; i < groupList.size(); i++) {
            //群组id为long类型, 但sp中存储为string, 所以在取出本地id时为string
            if (TextUtils.equals(localSelfGroupId, String.valueOf(groupList.get(i).getGroupId()))) {
                selectPoison = i;
                return;
            }
        }
        selectPoison = 0;
    }

    /**
     * Tabs are added unselected and styled by hand; the selection itself is posted, so selectTab
     * and the onTabSelected it triggers run on a later pass of the UI thread, once every tab
     * exists.
     */
    private void initTabLayout() {
        tabLayout.removeAllTabs();
        initSelectPoison();
        for (int i = 0; i < groupList.size(); i++) {
            // Passing false stops the first added tab from being selected automatically, so only
            // the posted selectTab below picks the tab.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_option_textview_item), false);
            View tabLayoutCustomView = tabLayout.getTabAt(i).getCustomView();
            TextView textView = tabLayoutCustomView.findViewById(R.id.tab_layout_item);
            // The selected tab starts bold at 19sp and the rest at 14sp in the unselected colour,
            // matching what onTabSelected and onTabUnselected apply later.
            if (i == selectPoison) {
                textView.setText(groupList.get(i).getGroupName());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else {
                textView.setText(groupList.get(i).getGroupName());
                textView.setTextColor(ColorUtils.getColor(R.color.option_self_tab_unselect_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.transparent)));
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // selectPoison is read when the Runnable runs, not when it is posted.
                tabLayout.selectTab(tabLayout.getTabAt(selectPoison));
            }
        });
    }

    /**
     * Shown on the activity PushManager reports as current; confirming calls
     * TradeHelper.gotoTradeLogin.
     */
    private void promptLogin() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getContext().getResources().getString(R.string.warn));
        dialog.setContent("请先登录手机号！");
        dialog.setCancel(getContext().getResources().getString(R.string.cancel), null);
        dialog.setConfirm("去登录", () -> TradeHelper.gotoTradeLogin(3));
        dialog.show(PushManager.getInstance().getCurrentActivity());
    }


    /**
     * The null check stops a second registration if init is called again; each broadcast reloads
     * groups through initData, which rebuilds tabs only when they changed.
     */
    private void registerGroupReceiver() {
        if (mSelfGroupChangedReceiver != null) {
            return;
        }
        mSelfGroupChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        IntentFilter inif = new IntentFilter();
        inif.addAction("com.android.dazhihui.action.SELF_GROUP_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSelfGroupChangedReceiver, inif);
    }

    /**
     * The constructors only call super; init must be called before use, because tabLayout and the
     * other child views stay null until then.
     */
    public OptionTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public OptionTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The skin callback recolours only the selected tab, from the skin_tab_menu_color attribute of
     * the new theme; it relies on init having built the tabs.
     */
    @Override
    public void handle(@NonNull QMUISkinManager skinManager, int skinIndex, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> newRuntimeAttrs) {
        TextView child = tabLayout.getTabAt(selectPoison).getCustomView().findViewById(R.id.tab_layout_item);
        ColorStateList attrColorStateList = QMUIResHelper.getAttrColorStateList(getContext(), theme, R.attr.skin_tab_menu_color);
        child.setTextColor(attrColorStateList);
    }

    /**
     * Inflates into this view first, because initData reaches initTabLayout, which needs tabLayout
     * to be found.
     */
    public void init() {
        View root = inflate(getContext(), R.layout.torvetor_option_stock_tab_layout, this);
        tabLayout = root.findViewById(R.id.tabLayout);
        ivOptionGroupEdit = root.findViewById(R.id.iv_option_group_edit);
        viewTabShadow = root.findViewById(R.id.view_tab_shadow);

        ivOptionGroupEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not registered are asked to log in instead of opening management.
                if (!SelfGroupManager.getInstance().isRegistered(null)) {
                    promptLogin();
                    return;
                }
                // With no synced group list, management opens only after a sync: success shows a
                // toast and opens the screen, failure shows a network toast.
                if (SelfGroupManager.getInstance().getGroupList() == null || SelfGroupManager.getInstance().getGroupList().isEmpty()) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getContext().getResources().getString(R.string.warn));
                    dialog.setContent("管理分组前至少需要先进行一次自选股分组同步，是否同步？");
                    dialog.setConfirm(getContext().getResources().getString(R.string.confirm), () -> {
                        Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                        SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                            @Override
                            public void requestFail(Object error) {
                                Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void requestSuc(Object resp) {
                                Toast.makeText(getContext(), "同步成功！", Toast.LENGTH_LONG).show();
                                OptionGroupManageActivity.start(getContext());
                            }
                        });
                    });
                    dialog.setCancel(getContext().getString(R.string.cancel), null);
                    dialog.show(PushManager.getInstance().getCurrentActivity());
                } else {
                    OptionGroupManageActivity.start(getContext());
                }
            }
        });

        initData();

        registerGroupReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver made by registerGroupReceiver; nothing to do if init never ran.
        if (mSelfGroupChangedReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSelfGroupChangedReceiver);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selection switches to bold 19sp, with the colour chosen by the look face setting: the
        // white face gets one colour, every other face the black variant.
        tab.getCustomView().findViewById(R.id.tab_layout_item).setSelected(true);
        TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_item);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            textView.setTextColor(ColorUtils.getColor(R.color.option_self_tab_select_color));
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.option_self_tab_select_color_black));
        }
        textView.invalidate();
        // Compared by group id, not position: when the posted selectTab picks the tab already
        // saved, the ids match, so nothing is saved and no listener fires. Choosing another tab
        // saves its id, with the inserted group stored as "SELF_GROUP_SELECTED_ID_CAPITAL".
        if (groupList.get(tab.getPosition()).getGroupId() != groupList.get(selectPoison).getGroupId()) {
            String localGroupId =
                    groupList.get(tab.getPosition()).getGroupId() == SELF_GROUP_SELECTED_ID_CAPITAL ?
                            "SELF_GROUP_SELECTED_ID_CAPITAL" :
                            String.valueOf(groupList.get(tab.getPosition()).getGroupId());
            SharedPreferencesUtil.getInstance(getContext()).saveString("SELF_GROUP_SELECTED_ID_TAG", localGroupId);
            if (onSelectedChange != null) {
                onSelectedChange.onSelectedChange();
            }
        }
        // Updated only after the comparison above, which needs the previous index.
        selectPoison = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Undoes the styling from onTabSelected: normal weight, 14sp, unselected colour.
        tab.getCustomView().findViewById(R.id.tab_layout_item).setSelected(false);
        TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_item);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ColorUtils.getColor(R.color.option_self_tab_unselect_color));
        textView.invalidate();
    }

    /**
     * Reselecting the current tab needs no restyle and no save.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setOnSelectedChange(OnSelectedChange onSelectedChange) {
        this.onSelectedChange = onSelectedChange;
    }
}
