/*
 * Builds a tabbed message screen on TradeTabBaseActivity. The tab names come from getTabNames, and
 * getTabNamesArrayID gives the array resource. Each recognised name is paired with a WarnFragment
 * carrying an integer "type" argument, and the same codes from the intent choose the opening tab.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.fragment.WarnFragment;

import java.util.ArrayList;

public class MessageWarnNewsScreen extends TradeTabBaseActivity {

    /**
     * 按选项卡名称添加对应页面
     */
    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        String[] names = getTabNames();
        if (names == null || names.length == 0) {
            return;
        }
        // Names are matched against string resources, not by position: gjyj gets type 0 and xgztdk
        // gets type 10. Any other name adds no fragment, so fragments can end up shorter than
        // names.
        for (String name : names) {
            if (name.equals(getResources().getString(R.string.gjyj))) {
                Fragment fragment = new WarnFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (name.equals(getResources().getString(R.string.xgztdk))) {
                WarnFragment fragment = new WarnFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 10);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.msg_warn_news;
    }

    /**
     *设置选项卡位置
     */

    @Override
    public int getFirstShowPosition() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Maps the same codes back to tab indices, 0 to 0 and 10 to 1, which assumes xgztdk is
            // the second tab. A missing key reads as 0; any other value, or no extras, falls back
            // to the base class.
            int data = bundle.getInt("type", 0);
            switch (data) {
                case 0:
                    return 0;
                case 10:
                    return 1;
            }
        }
        return super.getFirstShowPosition();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        findViewById(R.id.divide_line1).setVisibility(View.GONE);      // 消息tab隐藏外层灰色细线
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.xxzx);//消息中心
    }
}
