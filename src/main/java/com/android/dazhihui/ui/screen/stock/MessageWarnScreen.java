/*
 * Hosts the warning screens as two header tabs: tab 0 is AddWarningFragment and tab 1 is
 * MessageWarnListFragment. Header check changes arrive in onCheckedChanged and go to onSelect.
 * onSelect hides the current fragment and either adds the target on first selection or shows it
 * again, finding each by a tag built from its page number. currentFragment then routes touch
 * events to the add fragment and list refreshes to the list fragment. initHeader checks tab 0 at
 * start, so the add tab appears first.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

public class MessageWarnScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener {

    /**
     * Set by onSelect to the target fragment; it is null when a deselected page was never created.
     */
    public Fragment currentFragment;
    public DzhHeader header;
    private int currentPage = 0;

    /**
     * Creates a fresh fragment for a page; pages other than 0 and 1 give null.
     */
    private Fragment getFragment(int page) {
        switch (page) {
            case 0:
                return new AddWarningFragment();
            case 1:
                return new MessageWarnListFragment();
            default:
                return null;
        }
    }

    /**
     * Example: page 1 gives "dzh:messageWarn:1"; the tag lets onSelect find an existing fragment
     * instead of adding a duplicate.
     */
    private String makeFragmentName(int page) {
        return "dzh:messageWarn" + ":" + page;
    }

    /**
     * immediate is the checked state: true selects the page, false deselects it. Example:
     * selecting page 1 the first time hides page 0's fragment if visible and adds a new list
     * fragment tagged for page 1. A later deselect of page 1 calls beforeHidden and hides it.
     */
    private void onSelect(int page, boolean immediate) {
        FragmentManager fm = getSupportFragmentManager();
        currentFragment = fm.findFragmentByTag(makeFragmentName(currentPage));
        Fragment show = fm.findFragmentByTag(makeFragmentName(page));
        if (currentFragment != null && currentFragment.isVisible()) {
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).beforeHidden();
            }
            fm.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (show == null) {
            if (immediate) {
                show = getFragment(page);
                fm.beginTransaction().add(R.id.frame, show, makeFragmentName(page)).commitAllowingStateLoss();
            }
        } else {
            if (immediate) {
                fm.beginTransaction().show(show).commitAllowingStateLoss();
                // For the list fragment, show() triggers refreshData, so reselecting the tab
                // requests the list again.
                if (show instanceof BaseFragment) {
                    ((BaseFragment) show).show();
                } else {
                    if (show instanceof BaseFragment) {
                        ((BaseFragment) show).beforeHidden();
                    }
                    fm.beginTransaction().hide(show).commitAllowingStateLoss();
                }
            } else {
                if (show instanceof BaseFragment) {
                    ((BaseFragment) show).beforeHidden();
                }
                fm.beginTransaction().hide(show).commitAllowingStateLoss();
            }
        }
        currentPage = page;
        currentFragment = show;
    }

    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face == null) return;
        switch (face) {
            case BLACK:
                if (header != null) {
                    header.changeLookFace();
                }
                break;
            case WHITE:
                if (header != null) {
                    header.changeLookFace();
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleObjects objs) {
        objs.style = 200;
        objs.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {

    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; other tags do nothing, but the click is still reported as
        // handled.
        int tag = (Integer) view.getTag();
        switch (tag) {
            case 0:
                MessageWarnScreen.this.finish();
                break;
        }
        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton view, int checkedId, boolean isChecked) {
        onSelect(checkedId, isChecked);
    }

    public void initHeader() {
        header = (DzhHeader)findViewById(R.id.dzhHeader);
        List<String> title = new ArrayList<String>();

        title.add("添加预警");
        title.add("我的预警");

        header.setOnCheckedChangeListener(this);
        header.create(this, this, title);
        // Selecting tab 0 runs onCheckedChanged, which adds the add-warning fragment.
        header.check(0, -1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The add-warning fragment sees each touch event before normal dispatch; other tabs get no
        // such forwarding.
        if (currentFragment != null && currentFragment instanceof AddWarningFragment) {
            ((AddWarningFragment) currentFragment).dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();

        setContentView(R.layout.message_warn_screen);
        initHeader();
        changeLookFace(mLookFace);
    }

    // 刷新预警列表
    public void myNotifyDataSetChanged() {
        // Takes effect only while the list tab is the current fragment; otherwise the call does
        // nothing.
        if (currentFragment != null && currentFragment instanceof MessageWarnListFragment) {
            ((MessageWarnListFragment) currentFragment).myNotifyDataSetChanged();
        }
    }

    /**
     * Goes through the header, so selection still passes through onCheckedChanged and onSelect.
     */
    public void switchTab(int index) {
        header.check(index, -1);
    }
}
