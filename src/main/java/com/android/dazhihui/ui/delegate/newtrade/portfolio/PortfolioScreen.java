/*
 * Portfolio main screen. init inflates a layout with a four-button bottom bar, sends a JSON token
 * request through the shared PortfolioDataManager and shows the holding fragment. Bottom-bar
 * selections arrive in onMenuSelected and go to showFragment. showFragment reuses a fragment found
 * by ChartMath.findFragment or creates one for the index, then hides the previous fragment and
 * adds or shows the new one in main_content in a single transaction. mCurrentFragment is the
 * fragment shown last, and it receives look-face changes.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.widge.PortfolioBottomWidget;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PortfolioScreen extends NewTradeBaseActivity implements PortfolioBottomWidget.BottomMenuButtonChangeListener {
    public PortfolioBottomWidget mBottomTabs;
    public BaseFragment mCurrentFragment;
    public FragmentManager mFragmentManager;
    public View[] mMenuButtons;

    @Override
    public void onMenuSelected(int id) {
        // Ids 0 to 3 map to the four fragments; any other id is ignored.
        switch (id) {
            case 0:
                showFragment(0);
                return;
            case 1:
                showFragment(1);
                return;
            case 2:
                showFragment(2);
                return;
            case 3:
                showFragment(3);
                return;
            default:
                return;
        }
    }

    @Override
    public void changeLookFace(LookFace mode) {
        if (this.mCurrentFragment != null) {
            this.mCurrentFragment.changeLookFace(mode);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.portfolio_main_layout);
        this.mBottomTabs = (PortfolioBottomWidget) findViewById(R.id.bottom_tab_group);
        this.mMenuButtons = new View[4];
        this.mMenuButtons[0] = findViewById(R.id.bottom_menu_button_1);
        this.mMenuButtons[1] = findViewById(R.id.bottom_menu_button_2);
        this.mMenuButtons[2] = findViewById(R.id.bottom_menu_button_3);
        this.mMenuButtons[3] = findViewById(R.id.bottom_menu_button_4);
        this.mBottomTabs.setBottomMenuButtonChangeedListener(this);
        this.mFragmentManager = getSupportFragmentManager();
        // PortfolioDataManager.instance is static and is created only on first use; each run of
        // init gives it a new HttpRequest and sets it as that request's listener.
        if (PortfolioDataManager.instance == null) {
            PortfolioDataManager.instance = new PortfolioDataManager();
        }
        PortfolioDataManager manager = PortfolioDataManager.instance;
        manager.request = new HttpRequest();
        String url = ChartMath.concat(new StringBuilder(), manager.baseUrl, "/Api/getAccessTokenKey");
        HttpRequest request = manager.request;
        request.setUrl(url);
        request.setRequestListener(manager);
        // The body is a JSON object with a single token field, turned into UTF-8 bytes through
        // StringEntity; if building it throws, the new request is sent with no attached body.
        JSONObject object = new JSONObject();
        manager.request.setContentType("application/json");
        try {
            object.put("token", "YOUR_APP_TOKEN");
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            manager.request.setAttach(EntityUtils.toByteArray(entity));
        } catch (Exception e) {
        }
        manager.send(manager.request);
        showFragment(0);
    }

    /**
     * Does nothing until init has set mFragmentManager. An index from 0 to 3 chooses the fragment
     * class, and any other index falls back to the holding fragment.
     */
    public final void showFragment(int index) {
        if (this.mFragmentManager != null) {
            BaseFragment oldFragment = this.mCurrentFragment;
            BaseFragment fragment = (BaseFragment) ChartMath.findFragment(index, "", this.mFragmentManager);
            if (fragment == null) {
                switch (index) {
                    case 0:
                        fragment = new PortfolioHoldingFragment();
                        break;
                    case 1:
                        fragment = new PortfolioEntrustFragment();
                        break;
                    case 2:
                        fragment = new PortfolioSettleFragment();
                        break;
                    case 3:
                        fragment = new PortfolioQueryFragment();
                        break;
                    default:
                        fragment = new PortfolioHoldingFragment();
                        break;
                }
            }
            this.mCurrentFragment = fragment;
            FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
            if (oldFragment != null) {
                // beforeHidden runs before the old fragment is hidden, and show runs on the new
                // one before the transaction commits.
                oldFragment.beforeHidden();
                fragmentTransaction.hide(oldFragment);
            }
            if (!fragment.isAdded()) {
                // A fragment not yet added is added under the tag for its index; one already added
                // is only shown.
                fragmentTransaction.add(R.id.main_content, fragment, ChartMath.getFragmentTag(index, ""));
            } else {
                fragmentTransaction.show(fragment);
            }
            if (this.mCurrentFragment != null) {
                this.mCurrentFragment.show();
            }
            fragmentTransaction.commit();
        }
    }
}
