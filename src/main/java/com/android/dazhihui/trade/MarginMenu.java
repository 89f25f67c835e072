/*
 * Builds the margin-trading menu as a two-level expandable list and tracks which groups are open.
 * init resets the Security and TradeLoginInfo state, then creates one MenuGroup for each name with
 * a MenuChild for each entry in the matching childNames row. Each child id encodes its group and
 * position, and a click listener receives the clicks. The static expandedGroups set backs
 * isGroupExpanded, which the adapter receives as a GroupStateProvider. Static and instance helpers
 * show the quit and switch-account confirmation dialogs.
 */
package com.android.dazhihui.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.GroupStateProvider;
import com.android.dazhihui.adapter.MenuListAdapter;
import com.android.dazhihui.model.MenuChild;
import com.android.dazhihui.model.MenuGroup;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.ExpandableListViewEx;
import com.bohaizq.dzh.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 融资融券菜单
 */
public class MarginMenu extends WindowsManager
        implements GroupStateProvider {
    /**
     * Static set of expanded group positions; it is replaced in every init, so the expansion state
     * starts empty each time the screen is built.
     */
    static Set expandedGroups;

    ExpandableListViewEx expandableList;
    private View headerView;

    ArrayList groups;

    /**
     * 菜单分组名称
     */
    private String[] menuNames =
            {"担保品交易", "信用交易", "委托撤单", "综合查询 ", "担保品划转 ", "银证转账", "系统设置"};
    private String[][] childNames = {
            {"担保品买入", "担保品卖出"}, {"融资买入", "融券卖出", "卖券还款", "直接还款", "买券还券", "直接还券"},
            {"委托撤单"}, {"资金股份", "当日成交", "当日委托", "历史成交", "历史委托", "资产负债查询", "合约查询 ",
                    "融券券源查询", "标的证券查询 ", "担保品证券查询", "新股申购额度查询", "新股配号", "新股中签", "交割单", "资金流水", "查询合同"},
            {"担保品划转", "担保品划转撤单"}, {"银行转证券", "证券转银行", "转账查询", "银行余额"}, {"超时保护 ",
            "修改交易密码", "切换账号", "退出"}};

    private String[][] queryChildNames = {{"合约查询 ", "未平仓融资查询 ", "未平仓融券查询"},
            {"标的证券查询 ", "可融资标的", "可融券标的"}};
    /**
     * 菜单适配器
     */
    private MenuListAdapter adapter;


    /**
     * 是否要退出
     */
    public static void showQuitDialog(Activity activity) {
        // Static so that any Activity can show the same quit confirmation; the result is handled
        // by the confirm and cancel listeners.
        new AlertDialog.Builder(activity).setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.ifwantmgquit)
                .setPositiveButton(R.string.confirm, new QuitConfirmListener(activity))
                .setNegativeButton(R.string.cancel, new QuitCancelListener()).show();
    }

    /**
     * 是否切换账号
     */
    public final void showSwitchAccountDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle("你确定更换账号？")
                .setPositiveButton(R.string.confirm, new SwitchAccountConfirmListener(this))
                .setNegativeButton(R.string.cancel, new SwitchAccountCancelListener(this)).show();
    }

    @Override
    public final void init() {
        // Both states are reset before the menu is built, each time this screen is created.
        Security.reset();
        TradeLoginInfo.reset();
        requestId = 3050;
        setContentView(R.layout.trademenu_expand_layout);
        CustomTitle titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
        titleBar.setTitle("融资融券");
        expandedGroups = new HashSet();
        // The floating group header spans the full list width and is as tall as its content.
        headerView = View.inflate(this, R.layout.ui_custom_parent, null);
        AbsListView.LayoutParams headerViewLP = new AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.FILL_PARENT,
                android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(headerViewLP);

        expandableList = (ExpandableListViewEx) findViewById(R.id.listview);
        expandableList.setHeaderView(headerView);

        groups = new ArrayList();
        // groups is still empty here and is filled by the loop below.
        adapter = new MenuListAdapter(this, this, groups);

        expandableList.setAdapter(adapter);
        // A null indicator removes the list's default expand arrow.
        expandableList.setGroupIndicator(null);

        expandableList.setHeaderUpdateListener(new HeaderUpdateListener(this));
        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnChildClickListener(new MenuChildClickListener(this));

        /* 构建菜单分组和子项 */
        for (int i = 0; i < menuNames.length; i++) {
            MenuGroup group =
                    new MenuGroup(menuNames[i], i);
            groups.add(group);
            // childNames has one row per menu name, seven of each. Child ids are group index * 100
            // + child index, so "新股配号", the twelfth child of group 3, gets 311. Ids stay distinct
            // while each group has fewer than 100 children.
            if (childNames[i] != null) {
                for (int j = 0; j < childNames[i].length; j++) {
                    MenuChild child =
                            new MenuChild(childNames[i][j], i * 100 + j);
                    group.addChild(child);
                }
            }
        }
        /* 初始自动展开的分组 */
        expandableList.expandGroup(0);
        // Groups 0, 1 and 3 (collateral trading, credit trading and queries) open at start.
        expandableList.expandGroup(1);
        expandableList.expandGroup(3);
    }

    /**
     * 分组是否处于展开状态
     *
     * @param groupPosition
     */
    @Override
    public final boolean isGroupExpanded(int groupPosition) {
        // The int position is boxed to an Integer, so the set must hold Integer positions for a
        // match.
        return expandedGroups.contains(groupPosition);
    }

    @Override
    public final void refreshScreen() {

    }

    @Override
    public final void clearScreen() {

    }

    @Override
    public final void handleMenuItem(int viewId) {

    }

    @Override
    public final void prepareMenu(Menu menu) {
    }

    @Override
    public final void handleTimeout() {

    }

    @Override
    public final void handleResponse(ResponseData responseData) {
    }

}
