package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.view.View;

import b.k.a.BackStackRecord;
import b.k.a.FragmentManager;
import b.k.a.FragmentManagerImpl;
import b.k.a.FragmentTransaction;

import c.a.a.q.NetworkClient;
import c.a.a.q.r.HttpRequest;
import c.a.a.v.b.e.d.k.PortfolioEntrustFragment;
import c.a.a.v.b.e.d.k.PortfolioHoldingFragment;
import c.a.a.v.b.e.d.k.PortfolioQueryFragment;
import c.a.a.v.b.e.d.k.PortfolioSettleFragment;
import c.a.a.v.b.e.d.l.PortfolioDataManager;
import com.android.dazhihui.ui.screen.LookFace;
import c.a.a.v.c.PortfolioPageFragment;
import c.a.b.a.ChartMath;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.widge.PortfolioBottomWidget;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Hosts four portfolio pages that are switched from the bottom tabs. A page is created only the
 * first time it is shown.
 */
public class PortfolioScreen extends NewTradeBaseActivity implements PortfolioBottomWidget.BottomMenuButtonChangeListener {
    public PortfolioBottomWidget mBottomTabs;
    public PortfolioPageFragment mCurrentFragment;
    public FragmentManager mFragmentManager;
    public View[] mMenuButtons;

    @Override
    public void onMenuSelected(int id) {
        // Ids 0 to 3 map directly to page indexes; other ids are ignored.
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
        // The data manager is shared and created only once, but every init gives it a new request.
        // That request posts a JSON token to baseUrl plus "/Api/getAccessTokenKey", and the
        // manager handles the reply.
        if (PortfolioDataManager.instance == null) {
            PortfolioDataManager.instance = new PortfolioDataManager();
        }
        PortfolioDataManager manager = PortfolioDataManager.instance;
        manager.request = new HttpRequest();
        String url = ChartMath.concat(new StringBuilder(), manager.baseUrl, "/Api/getAccessTokenKey");
        HttpRequest request = manager.request;
        request.url = url;
        request.setListener(manager);
        JSONObject object = new JSONObject();
        manager.request.headers.put("Content-Type", "application/json");
        try {
            object.put("token", "YOUR_APP_TOKEN");
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            manager.request.entity = entity;
        } catch (Exception e) {
        }
        NetworkClient.getInstance().send(manager.request);
        showFragment(0);
    }

    public final void showFragment(int index) {
        if (this.mFragmentManager != null) {
            PortfolioPageFragment oldFragment = this.mCurrentFragment;
            // An existing page is reused when one is found for the index. An unknown index falls
            // back to a new holding page.
            PortfolioPageFragment fragment = (PortfolioPageFragment) ChartMath.findFragment(index, "", this.mFragmentManager);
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
            FragmentTransaction fragmentTransaction = new BackStackRecord((FragmentManagerImpl) this.mFragmentManager);
            if (oldFragment != null) {
                // The outgoing page gets beforeHidden before the transaction is built.
                oldFragment.beforeHidden();
                fragmentTransaction.c(oldFragment);
            }
            if (!fragment.isAdded()) {
                // A new page is added under the tag from getFragmentTag, with the same index and
                // empty string that findFragment receives.
                fragmentTransaction.doAddOp(R.id.main_content, fragment, ChartMath.getFragmentTag(index, ""), 1);
            } else {
                fragmentTransaction.e(fragment);
            }
            if (this.mCurrentFragment != null) {
                this.mCurrentFragment.show();
            }
            fragmentTransaction.b();
        }
    }
}
