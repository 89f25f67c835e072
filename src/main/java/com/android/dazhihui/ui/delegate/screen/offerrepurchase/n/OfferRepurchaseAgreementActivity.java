/*
 * Shows an agreement page in a BrowserFragment built from the launching intent's extras, with the
 * header title taken from the "names" extra. Tapping the read button returns RESULT_OK with the
 * launching intent and closes the screen, so the caller can tell the page was confirmed. The back
 * key first steps back through the web view's history. Header child 0 closes the screen and child
 * 3 reloads the page.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OfferRepurchaseAgreementActivity extends BaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {
    private BrowserFragment browserFragment;
    private Button btnRead;
    private DzhHeader mDzhHeader;
    private String title;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView((int) R.layout.offerrepurchase_agreement_layout);
        Bundle bundle = getIntent().getExtras();
        this.title = bundle.getString("names");
        this.mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mDzhHeader.create(this, this);
        this.browserFragment = BrowserFragment.newInstance(bundle);
        this.browserFragment.setNeedPullRefesh(false);
        // commitAllowingStateLoss adds the fragment even if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, this.browserFragment, "browserFragment")
                .commitAllowingStateLoss();
        this.btnRead = (Button) findViewById(R.id.btnRead);
        this.btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is Activity.RESULT_OK, and the launching intent is passed back unchanged as
                // the result data.
                OfferRepurchaseAgreementActivity.this.setResult(-1, OfferRepurchaseAgreementActivity.this.getIntent());
                OfferRepurchaseAgreementActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the fragment has a web view, keys get the default handling.
        if (this.browserFragment == null || this.browserFragment.getMyWebView() == null) {
            return super.onKeyDown(keyCode, event);
        }
        WebView myWebView = this.browserFragment.getMyWebView();
        // Key code 4 is the back key. When the page has history it goes back and the key is
        // consumed; otherwise the activity handles it normally.
        if (keyCode != 4 || !myWebView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        myWebView.goBack();
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = this.title;
        titleObjects.style = 8232;
        titleObjects.mListener = this;
        titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mDzhHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
            return false;
        } else if (id != 3) {
            return false;
        } else {
            this.browserFragment.refresh();
            return false;
        }
    }
}
