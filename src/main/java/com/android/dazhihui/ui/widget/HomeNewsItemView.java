/*
 * Builds a news section card from an inflated layout: a titled header with an icon, a "more"
 * button and a non-scrolling list whose adapter the caller supplies. The "more" button opens
 * NewsMoreListActivity and passes the stored more-URL, the JSON news type and the current title.
 * changeLookFace recolors the card only when SettingManager's look face differs from the one last
 * applied. changeWhiteLookFace forces the white colors without touching the stored setting. Each
 * recolor refreshes the list adapter, so setListAdapter must be called before any theme method.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.news.presenter.NewsListPresenter;

public class HomeNewsItemView extends RelativeLayout {

    private View mView;
    private TextView mName;
    private TextView mMore;
    private String mMoreUrl;
    private NoScrollListView mList;
    private Context mContext;
    private View mDivider;
    /**
     * Face last applied; null at first, so the first changeLookFace applies whenever the setting
     * is non-null.
     */
    private LookFace mLookFace;
    private ImageView leftView;

    public HomeNewsItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent and then added as the only child, so the root's XML layout
        // params are not applied.
        mView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.home_news_item, null);
        mName = (TextView) mView.findViewById(R.id.home_news_name);
        mMore = (TextView) mView.findViewById(R.id.home_news_more_button);
        mDivider = mView.findViewById(R.id.divider);
        leftView = (ImageView) mView.findViewById(R.id.research_img);
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreNews();
            }
        });
        mList = (NoScrollListView) mView.findViewById(R.id.home_news_list);
        addView(mView);
    }


    /**
     * Starts the activity from the constructing context; mMoreUrl goes in as is, null if
     * setMoreUrl was never called.
     */
    public void openMoreNews() {
        Intent intent = new Intent(mContext, NewsMoreListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", mMoreUrl);
        bundle.putInt("type", NewsListPresenter.NewsType.TYPE_JSON_NEWS.getType());
        bundle.putString("name", mName.getText().toString());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void setMoreUrl(String url) {
        mMoreUrl = url;
    }

    public void setName(String name, String type) {
        mName.setText(name);
        // type must be non-null. It is matched exactly against three keys, and any other value
        // gets the none drawable.
        if (type.equals("rdxw")) {
            leftView.setImageResource(R.drawable.blackfire);
        } else if (type.equals("jbgg")) {
            leftView.setImageResource(R.drawable.jbgg);
        } else if (type.equals("jh")) {
            leftView.setImageResource(R.drawable.chance);
        } else {
            leftView.setImageResource(R.drawable.none);
        }
    }


    public void setListAdapter(BaseAdapter adapter) {
        mList.setAdapter(adapter);
    }


    public void changeLookFace() {
        if (mLookFace != SettingManager.getInstance().getLookFace()) {
            mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        }
    }

    /**
     * 无储存，直接切换成白色皮肤
     */
    public void changeWhiteLookFace() {
        // Recording WHITE means a later changeLookFace reapplies colors only if the stored setting
        // is not WHITE.
        mLookFace = LookFace.WHITE;
        applyLookFace(mLookFace);
    }

    public void setLookFace() {
        // Applies the stored setting but leaves mLookFace unchanged.
        applyLookFace(SettingManager.getInstance().getLookFace());
    }

    private void applyLookFace(LookFace lookFace) {
        // BLACK uses fixed ARGB colors; every other face uses the white-theme color resources.
        if (lookFace == LookFace.BLACK) {
            mDivider.setBackgroundColor(0xff13232c);
            mName.setTextColor(0xffd6e0ed);
            mView.setBackgroundColor(0xff262d38);
            mMore.setTextColor(0xff939495);
        } else {
            mDivider.setBackgroundColor(this.getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
            mName.setTextColor(this.getResources().getColor(R.color.theme_white_main_screen_tab_text));
            mView.setBackgroundColor(this.getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
            mMore.setTextColor(this.getResources().getColor(R.color.theme_white_main_screen_tab_text));
        }
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
    }

}
