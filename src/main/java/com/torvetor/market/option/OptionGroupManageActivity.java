/*
 * Hosts the stock-group editing screen, a card-style activity whose home fragment is
 * OptionGroupManageFragment. Its top bar has a back button that finishes the activity and an add
 * button that posts an empty fragment result under OptionGroupManageFragment.CALLBACK, which the
 * fragment's listener turns into a presenter call.
 */
package com.torvetor.market.option;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.torvetor.base.CardUIBaseActivity;

public class OptionGroupManageActivity extends CardUIBaseActivity {


    @Override
    public boolean supportElder() {
        return true;
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OptionGroupManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment createHomeFragment() {
        return new OptionGroupManageFragment();
    }

    @Override
    public void initContent() {
        topBar.setTitle("编辑分组");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.addRightThemeImageButton(R.attr.skin_iv_add_option_group, R.id.topbar_right_button_id1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty Bundle is only a signal, and the listener ignores its contents. The
                // support fragment manager is the fragment's parent manager, so the key must match
                // the one the fragment listens on.
                getSupportFragmentManager().setFragmentResult(OptionGroupManageFragment.CALLBACK, new Bundle());
            }
        });
    }
}
