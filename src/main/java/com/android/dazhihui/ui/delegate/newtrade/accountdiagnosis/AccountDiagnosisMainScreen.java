/*
 * Activity for an account diagnosis screen: a header, a title selector whose tab choice swaps
 * among four fragments in one content container, and a share dialog opened from the header. init
 * shows tab 0 and, unless the static DiagnosisState.loaded flag is set, sends one trade request. A
 * matching OK response sets that flag, so later openings skip the request. The back key returns a
 * MultiPageFragment from page 1 to page 0 and otherwise closes the screen, and onResume closes it
 * when no trade login is present.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.BaseFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget.AccountDiagnosisTitleSelector;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AccountDiagnosisMainScreen extends NewTradeBaseActivity implements View.OnClickListener, DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, AccountDiagnosisTitleSelector.TitleSelectListener {
    public DzhHeader header;
    public BaseFragment currentFragment;
    /**
     * Kept so handleResponse can compare by identity and ignore responses to other requests.
     */
    public TradeNioRequest pendingRequest = null;
    public AccountDiagnosisTitleSelector titleSelector;
    public FragmentManager fragmentManager;
    public Dialog shareDialog;
    public LinearLayout shareLayout;
    public LinearLayout wechatLayout;
    public LinearLayout momentsLayout;
    public LinearLayout weiboLayout;
    public LinearLayout gyqLayout;
    public TextView cancelView;

    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.accountdigosis_main_layout);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.titleSelector = (AccountDiagnosisTitleSelector) findViewById(R.id.positionDiagnosisTitleSelector);
        this.fragmentManager = getSupportFragmentManager();
        this.header.setup(this, this);
        this.titleSelector.setPositionDiagnosisTitleSelectorListener(this);
        // Runs after fragmentManager is assigned, because switchFragment does nothing while the
        // manager is null.
        switchFragment(0);
        if (!DiagnosisState.loaded) {
            DataHolder parser = TradeHelper.getDataHolder("");
            parser.setString("", TradeHelper.getCurrentTradeAccount());
            TradeNioRequest multiRequest = new TradeNioRequest(new TradePack[]{new TradePack(12, parser.getData())});
            // Stored before sending so the response can be matched against it.
            this.pendingRequest = multiRequest;
            registRequestListener(multiRequest);
            sendRequest(this.pendingRequest, false);
        }
    }

    public boolean onKeyDown(int i, KeyEvent event) {
        // Only the first press, with repeat count 0, of key code 4 is handled here; every other
        // key event goes to the superclass.
        if (i != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(i, event);
        }
        BaseFragment fragment = this.currentFragment;
        if (fragment instanceof MultiPageFragment) {
            // On page 1 the fragment is moved back to page 0 and the press is consumed; on any
            // other page the activity finishes.
            if (((MultiPageFragment) fragment).pageIndex == 1) {
                ((MultiPageFragment) fragment).switchPage(0);
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            finish();
            return true;
        }
    }

    public void onResume() {
        super.onResume();
        // Checked on every resume, so a session that ended while the screen was in the background
        // closes it.
        if (!TradeHelper.hasLogined()) {
            finish();
        }
    }

    public void netException(IRequest baseRequest, Exception exception) {
        super.netException(baseRequest, exception);
    }

    public void handleTimeout(IRequest baseRequest) {
        super.handleTimeout(baseRequest);
    }

    public void handleResponse(IRequest baseRequest, IResponse response) {
        super.handleResponse(baseRequest, response);
        TradePack packet = ((TradeNioResponse) response).getTradePack();
        // Only packets that pass existDB, answer pendingRequest and parse OK set the flag; in
        // every other case it stays false and the next init sends the request again.
        if (TradePack.existDB(packet, this)) {
            DataHolder parser = DataHolder.getFrom(packet.getData());
            TradeNioRequest multiRequest = this.pendingRequest;
            if (baseRequest != multiRequest) {
                return;
            }
            if (parser.isOK()) {
                DiagnosisState.loaded = true;
                return;
            }
            return;
        }
        return;
    }

    public void onClick(View view) {
        view.getId();
    }

    public boolean OnChildClick(View view) {
        // The header child's tag must be an Integer, since unboxing a missing tag throws. Tag 0
        // finishes, tag 3 opens the share dialog, and any other tag is consumed without action.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue != 0) {
            if (intValue == 3) {
                // The share panel is built on first use
                if (this.shareDialog == null) {
                    this.shareDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                    this.shareDialog.getWindow().getAttributes().gravity = 17;
                    this.shareDialog.setCancelable(true);
                    this.shareLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.captial_share_layout, null);
                    this.shareDialog.setContentView(this.shareLayout);
                    this.wechatLayout = (LinearLayout) this.shareLayout.findViewById(R.id.ll_wx);
                    this.momentsLayout = (LinearLayout) this.shareLayout.findViewById(R.id.ll_wxpyq);
                    this.weiboLayout = (LinearLayout) this.shareLayout.findViewById(R.id.ll_xlwb);
                    this.gyqLayout = (LinearLayout) this.shareLayout.findViewById(R.id.ll_gyq);
                    this.cancelView = (TextView) this.shareLayout.findViewById(R.id.tv_cancel);
                    this.wechatLayout.setOnClickListener(this);
                    this.momentsLayout.setOnClickListener(this);
                    this.weiboLayout.setOnClickListener(this);
                    this.gyqLayout.setOnClickListener(this);
                    this.cancelView.setOnClickListener(this);
                }
                this.shareDialog.show();
            }
            return true;
        }
        finish();
        return true;
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            // Ordinals 0 and 1 both apply the look to the header; other values and a null look
            // change nothing.
            int ordinal = lookFace.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    DzhHeader dzhHeader = this.header;
                    if (dzhHeader != null) {
                        dzhHeader.lookFace = lookFace;
                        dzhHeader.applyLookFace();
                        return;
                    }
                    return;
                }
                return;
            }
            DzhHeader dzhHeader = this.header;
            if (dzhHeader != null) {
                dzhHeader.lookFace = lookFace;
                dzhHeader.applyLookFace();
            }
        }
    }

    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig headerTitleConfig) {
        // The title and subtitle are left blank, and header child clicks are routed to this
        // activity.
        headerTitleConfig.style = 16424;
        headerTitleConfig.subTitle = "";
        headerTitleConfig.title = "";
        headerTitleConfig.listener = this;
    }

    public final void switchFragment(int i) {
        BaseFragment fragment;
        BaseFragment previousFragment = this.currentFragment;
        if (this.fragmentManager != null) {
            // Fragments are looked up by a tag equal to their index ("0" to "3"), so each tab
            // reuses its instance and keeps its state across switches.
            fragment = (BaseFragment) this.fragmentManager.findFragmentByTag(i + "");
            if (fragment == null) {
                // Index 0 is position analysis, 1 position detail, 2 account analysis, and any
                // other value (3 or out of range) trade analysis.
                if (i == 0) {
                    fragment = new PositionAnalysisFragment();
                } else if (i == 1) {
                    fragment = new PositionDetailFragment();
                } else if (i != 2) {
                    fragment = new TradeAnalysisFragment();
                } else {
                    fragment = new AccountAnalysisFragment();
                }
            }
            this.currentFragment = fragment;
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            // The previous fragment is hidden, not removed, after its beforeHidden hook runs.
            // Reselecting the current tab hides and then shows the same fragment in one
            // transaction, leaving it visible.
            if (previousFragment != null) {
                previousFragment.beforeHidden();
                transaction.hide(previousFragment);
            }
            // A fragment that is not yet added goes into main_content under its index tag, which
            // is what lets findFragmentByTag find it next time.
            if (!fragment.isAdded()) {
                transaction.add(R.id.main_content, fragment, i + "");
            } else {
                transaction.show(fragment);
            }
            BaseFragment shownFragment = this.currentFragment;
            if (shownFragment != null) {
                // show() is called on the fragment before the transaction is committed.
                shownFragment.show();
            }
            transaction.commit();
        }
    }

    @Override
    public void onTabSelected(int i) {
        // Each selector tab index maps straight to a switchFragment index.
        switchFragment(i);
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Replaces the header found in init with the one the header passes back.
        this.header = dzhHeader;
    }
}
