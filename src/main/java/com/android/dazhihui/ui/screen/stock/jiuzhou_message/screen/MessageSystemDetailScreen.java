/*
 * Shows one system message's title, time and body, all taken from intent extras, under a DzhHeader
 * whose back tap closes the screen. init reads the extras first, then finds the views, then fills
 * them, since initViews needs both. An empty or missing field hides its TextView.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MessageSystemDetailScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader dzhHeader;
    private String headTitle, title, time, des;
    private TextView title_tv;
    private TextView time_tv;
    private TextView detail_tv;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.system_detail_layout);
        initData();
        findViews();
        initViews();
    }

    private void findViews() {
        dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        title_tv = (TextView) findViewById(R.id.title_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The 系统消息 default applies only when extras exist. With no extras, all four fields
            // stay null, so the header title is null and every TextView is hidden.
            headTitle = bundle.getString("title", "系统消息");
            title = bundle.getString("name", "");
            time = bundle.getString("time", "");
            des = bundle.getString("des", "");
        }
    }

    private void initViews() {
        dzhHeader.create(this, this);
        setTvValue(title_tv, title);
        setTvValue(time_tv, time);
        setTvValue(detail_tv, des);
    }

    private void setTvValue(TextView textView, String text) {
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both
        // give GONE. The else branch sets VISIBLE again.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        dzhHeader.changeLookFace();
    }

    /**
     * 创建Title
     */
    @Override
    public void createTitleObj(Context arg0, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 40;
        titleObj.mTitle = headTitle;
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.dzhHeader = dzhHeader;
    }

    /**
     * 对返回事件分发处理
     */
    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 finishes the screen and other tags are ignored. A non-Integer or null tag throws
        // here.
        int id = ((Integer) v.getTag()).intValue();
        switch (id) {
            case 0:
                this.finish();
                break;
        }
        return false;
    }
}
