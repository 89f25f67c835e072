/*
 * Hosts the warning list screen. init inflates the layout, sets the title and back button, and
 * attaches a MessageWarnListFragment to the frame container. changeLookFace tints the header for
 * the white or black theme, and myNotifyDataSetChanged passes refresh requests on to the list
 * fragment.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

public class MessageWarnScreenActivity extends BaseActivity implements View.OnClickListener{

    public FrameLayout frameContainer;

    public MessageWarnListFragment warnListFragment;

    private View mDzhHeader;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        mDzhHeader = findViewById(R.id.title_layout);
        View back = findViewById(R.id.title_back);
        ((TextView) findViewById(R.id.title_str)).setText(getString(R.string.gjyj));
        back.setOnClickListener(this);
        frameContainer = findViewById(R.id.frame);
        // Looking the fragment up by its tag first reuses one the fragment manager has already
        // restored after recreation, so a second list is not stacked in the same frame.
        warnListFragment = (MessageWarnListFragment) getSupportFragmentManager().findFragmentByTag("mMessageWarnListFragment");
        if (warnListFragment == null) {
            warnListFragment = new MessageWarnListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, warnListFragment, "mMessageWarnListFragment").commitAllowingStateLoss();
        }
        // Runs after mDzhHeader is found, so the header is tinted with the current theme on first
        // display.
        changeLookFace(mLookFace);
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        if (mLookFace == null) {
            return;
        }
        switch (mLookFace) {
            case WHITE:
                // The header is null if the theme changes before init has run, so the tint is
                // skipped rather than failing.
                if(mDzhHeader != null){
                    mDzhHeader.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                }
                break;
            case BLACK:
                if(mDzhHeader != null){
                    mDzhHeader.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知预警列表刷新数据
     */
    public void myNotifyDataSetChanged(){
        if(warnListFragment != null){
            warnListFragment.myNotifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow is the only view wired to this listener.
        if(id == R.id.title_back){
            finish();
        }
    }
}
