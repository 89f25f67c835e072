package com.android.dazhihui.trade.f;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;

/**
 * The vote query of the old trade menu. The trade query screen of the app runs the query: the
 * query id (mark_id) and title (mark_name) are handed on to it.
 */
public class VoteQuirys extends WindowsManager {

    @Override
    public void initScreen() {
        Bundle extras = getIntent().getExtras();
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", extras != null ? extras.getInt("mark_id") : 0);
        bundle.putInt("mark_type", 1);
        bundle.putString("name_Mark", extras != null ? extras.getString("mark_name", "").trim() : "");
        Intent intent = new Intent(this, TradeQueryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
