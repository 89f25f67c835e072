package com.android.dazhihui.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.f.MarEntrust2;

/**
 * Taps on the full trade menu grid (with bank transfer). The label of the tapped item says what
 * to open; the old screens of this version are opened, "退出" asks whether to leave the trade.
 */
public class FullMenuClickListener implements AdapterView.OnItemClickListener {

    private final TradeMenuNew menu;

    public FullMenuClickListener(TradeMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(parent.getAdapter().getItem(position)).replace(" ", "");
        if (name.equals("退出")) {
            menu.showQuitDialog();
        } else {
            open(menu, name);
        }
    }

    /**
     * Opens the old screen of a trade function by its menu label; a function that has no screen
     * in this version is told as such.
     */
    static void open(WindowsManager screen, String name) {
        Bundle bundle = new Bundle();
        switch (name.trim()) {
            case "当日成交":
                screen.startScreen(BargainTable_today.class);
                break;
            case "新股配号":
                screen.startScreen(LuckyTable_history.class);
                break;
            case "银证转账":
                final String[] kinds = {"银行转证券", "证券转银行", "银行余额"};
                new AlertDialog.Builder(screen).setTitle("银证转账")
                        .setItems(kinds, (dialog, which) -> open(screen, kinds[which])).show();
                break;
            case "银行转证券":
                bundle.putInt("screenId", 0);
                screen.startScreen(Transfer2.class, bundle);
                break;
            case "证券转银行":
                bundle.putInt("screenId", 1);
                screen.startScreen(Transfer2.class, bundle);
                break;
            case "银行余额":
                bundle.putInt("screenId", 2);
                screen.startScreen(Transfer2.class, bundle);
                break;
            case "直接还款":
                bundle.putInt("margin_trading_mark", 303);
                screen.startScreen(MarEntrust2.class, bundle);
                break;
            case "直接还券":
                bundle.putInt("margin_trading_mark", 306);
                screen.startScreen(MarEntrust2.class, bundle);
                break;
            default:
                screen.showNotice("　　本版本没有“" + name.trim() + "”功能。");
                break;
        }
    }

    /**
     * Opens the login with the branch of the account last used.
     */
    static void startLogin(WindowsManager screen) {
        Bundle bundle = new Bundle();
        String[][] accounts = TradeDatabase.savedAccounts;
        boolean known = accounts != null && accounts.length > 0 && accounts[0] != null && accounts[0].length > 4;
        bundle.putString("depart", known ? accounts[0][1] : "");
        bundle.putString("depart_hz", known ? accounts[0][4] : "");
        screen.startScreen(TradeLogin2.class, bundle);
    }
}
