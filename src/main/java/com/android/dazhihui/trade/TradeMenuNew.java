/*
 * Trading menu screen that lays out a four-column icon grid of trade functions and handles leaving
 * the trade session. The grid's entries and click listener depend on whether bank transfer is
 * supported, with the full set adding one transfer entry. Teardown comes in two forms: a static
 * reset of login flags and shared session state callable without an instance, and an instance exit
 * that also resets login and closes the screen. Exit is reached from a returning child screen with
 * result 4097 on request 3121. The quit dialog hands its buttons to separate listener objects.
 */
package com.android.dazhihui.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.GridView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.MenuGridAdapter;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.trade.session.TradeManager;
import com.android.dazhihui.trade.session.TradeSessionState;
import com.android.dazhihui.view.MainMenuScreen;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.widget.BottomButton;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TaskBar;
import com.bohaizq.dzh.R;

public class TradeMenuNew extends WindowsManager {
    private CustomTitle titleBar;
    private TaskBar taskBar;
    private BottomButton bottomButton;
    private GridView gridView;

    /**
     * Names pair with the icons below by position: the full set has 14 entries and the reduced set
     * has 13, dropping the bank transfer entry at index 10 so every later entry moves up one
     * place.
     */
    private String[] fullMenuNames = { "资金股份", "委托买入", "委托卖出", "委托撤单", "当日成交",
            "当日委托", "新股申购额度查询", "历史查询", "开放基金", "场内基金", "银证转账", "权证行权","委托设置", "退    出" };

    private String[] reducedMenuNames = { "资金股份", "委托买入", "委托卖出", "委托撤单",
            "当日成交", "当日委托", "新股申购额度查询", "历史查询", "开放基金", "场内基金", "权证行权","委托设置", "退    出" };

    /**
     * Must stay the same length and order as the matching name array, since both go to the same
     * adapter.
     */
    private Integer[] fullMenuIcons = { R.drawable.tradece_zjgf,
            R.drawable.tradece_mai, R.drawable.tradece_mai2,
            R.drawable.tradece_cedan, R.drawable.tradece_drcj,
            R.drawable.tradece_drwt, R.drawable.tradece_xgsgfecx,R.drawable.tradece_lscx, 
            R.drawable.tradece_kfjj, R.drawable.tradece_cnjj,R.drawable.tradece_yzzz,
            R.drawable.tradece_qzxq,R.drawable.tradece_set,
            R.drawable.tradece_exit, };

    private Integer[] reducedMenuIcons = { R.drawable.tradece_zjgf,
            R.drawable.tradece_mai, R.drawable.tradece_mai2,
            R.drawable.tradece_cedan, R.drawable.tradece_drcj,
            R.drawable.tradece_drwt, R.drawable.tradece_xgsgfecx,R.drawable.tradece_lscx,
            R.drawable.tradece_kfjj, R.drawable.tradece_cnjj, R.drawable.tradece_qzxq,
            R.drawable.tradece_set,R.drawable.tradece_exit };

    private MenuGridAdapter adapter = null;

    /**
     * Static teardown: clears the login and verification flags, sets the selected account index
     * back to -1, then resets shared session state. Unlike exitTrade it neither calls resetLogin
     * nor closes any screen.
     */
    public static void clearTradeSession(){
        TradeLoginInfo.loggedIn = false;
        Security.verified = false;
        TradeLogin1.accountIndex = -1;
        
        // The session is marked inactive before the manager is reset and the state is cleared.
        TradeSessionState.active = false;
        TradeManager.getInstance().reset();
        TradeSessionState.clear();
    }
    
    /**
     * Ends the trade session from this screen: resets session state and login, then finishes the
     * activity.
     */
    final void exitTrade() {
        TradeSessionState.active = false;
        TradeManager.getInstance().reset();
        TradeSessionState.clear();

        TradeLogin1.resetLogin();

        // Runs last, so the session is already torn down when the screen closes.
        finish();
    }
    
    /**
     * Asks before quitting; confirm and cancel handling live in listener classes that receive this
     * screen.
     */
    public final void showQuitDialog() {
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.alert_dialog_icon)
        .setTitle(R.string.ifwantwtquit)
        .setPositiveButton(R.string.confirm,new TradeQuitConfirmListener(this))
        .setNegativeButton(R.string.cancel,new TradeQuitCancelListener(this))
        .show();
     }
    
    @Override
    public final void initViews() {
        screenId = 3050;
        this.setContentView(R.layout.trademenunew_layout);
        // Hands the root layout to the base class.
        super.setFatherLayout(findViewById(R.id.mainmenu_layout));

        this.titleBar = (CustomTitle) this.findViewById(R.id.mainmenu_upbar);
        this.titleBar.setTitleText("委托菜单");

        this.taskBar = (TaskBar) this.findViewById(R.id.mainmenu_btnbar);
        this.taskBar.setSecondaryIndex((-1));
        this.taskBar.setPrimaryIndex((-1));

        this.bottomButton = (BottomButton) this.findViewById(R.id.mainmenu_button);

        this.gridView = (GridView) this.findViewById(R.id.mainmenu_gridall);
        this.gridView.setSelector(R.drawable.icon_down);
        // Without bank transfer support the menu omits the transfer entry
        if (!TransferMenu.isTransferSupported()) {
            // Both branches use four columns: 13 entries fill three rows plus one cell, and 14
            // entries fill three rows plus two.
            this.gridView.setNumColumns(4);
            this.gridView.setAdapter(new MenuGridAdapter(this,
                    1, this.reducedMenuIcons, this.reducedMenuNames));
            this.gridView.setOnItemClickListener(new ReducedMenuClickListener(
                    this));
        } else {
            this.gridView.setNumColumns(4);
            this.gridView.setAdapter(new MenuGridAdapter(this,
                    1, this.fullMenuIcons, this.fullMenuNames));
            this.gridView.setOnItemClickListener(new FullMenuClickListener(this));
        }
    }

    @Override
    public final void onScreenEvent(int type) {

    }

    @Override
    public final void onPrepareMenu(Menu menu) {

    }

    @Override
    public final void onPacketReceived(ResponseData data) {

    }

    @Override
    public final void onPauseScreen() {
    }

    @Override
    public final void onResumeScreen() {
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void backToMainMenu() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        this.startScreenWithExtras(MainMenuScreen.class, bundle);
        // Finishes this menu after starting the main menu.
        this.finish();
    }

    @Override
    public final void onDestroyScreen() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 3121 is acted on, and only when it returns 4097; other results leave the
        // session open.
        switch (requestCode) {
        case 3121: {
            if (resultCode == 4097) {
                exitTrade();
            }
            break;
        }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu and search keys each start a screen, but the event is still passed to the base
        // handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.backToMainMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startScreen(SearchStockScreen.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
