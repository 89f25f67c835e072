package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Hosts the fragment whose class is named by the "name" extra under a header titled by
 * "templateTitle". The same extras serve as the fragment arguments and are also passed through
 * setBundle.
 */
public class TemplateActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout contentRootView = new LinearLayout(this);
        contentRootView.setOrientation(LinearLayout.VERTICAL);
        DzhHeader header = new DzhHeader(this, null);
        header.setBackgroundResource(R.drawable.title_bg);
        header.create(this, new DzhHeader.TitleCreator() {
            @Override
            public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
                titleObjects.style = 4392;
                titleObjects.mListener = new DzhHeader.OnChildClickedListener() {
                    @Override
                    public boolean OnChildClick(View v) {
                        // Tag 0 finishes the activity and consumes the click, while any other tag
                        // is left unhandled.
                        if (((Integer) v.getTag()).intValue() != 0) {
                            return false;
                        }
                        TemplateActivity.this.finish();
                        return true;
                    }
                };
            }

            @Override
            public void getTitle(DzhHeader header) {
            }
        });
        // -1 is MATCH_PARENT for the width. The height comes from the title_height dimension.
        contentRootView.addView(header, -1, getResources().getDimensionPixelSize(R.dimen.title_height));
        FrameLayout contentRoot = new FrameLayout(this);
        // The container needs an id before the fragment transaction can target it. The id is fixed,
        // so a fragment restored with a recreated activity finds its container again.
        contentRoot.setId(R.id.fragment_container);
        contentRootView.addView(contentRoot);
        setContentView(contentRootView);
        if (getIntent() != null) {
            Bundle params = getIntent().getExtras();
            String className = params.getString("name");
            String title = params.getString("templateTitle");
            header.setTitle(title);
            BaseFragment iFragment = (BaseFragment) Fragment.instantiate(this, className, params);
            iFragment.setBundle(params);
            // This commits even after the state is saved, so the added fragment can be lost if the
            // activity is later restored. Replacing drops a fragment restored with the activity, so
            // only one shows.
            getSupportFragmentManager().beginTransaction().replace(contentRoot.getId(), iFragment).commitAllowingStateLoss();
        }
    }
}
