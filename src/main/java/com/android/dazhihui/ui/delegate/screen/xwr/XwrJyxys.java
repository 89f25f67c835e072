/*
 * Shows an agreement text and reports the user's choice through the static XwrEntrustZyrz.isAgree
 * rather than an activity result. The text comes from the str1208 extra. str1867 is kept only to
 * forward to XwrKhcn when the underlined link is tapped. Agreeing requires the checkbox to be
 * ticked and sets isAgree to 1, while disagreeing sets 2; both then finish the screen.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class XwrJyxys extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {
    private DzhHeader mCustomTitle;
    private String str1208;
    private String str1867;

    private TextView mWbTv, mKhcnTv;

    private CheckBox mCb;

    private Button mAgreeBtn, mDisagreeBtn;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.xwr_xyqy);

        findViews();

        initData();

        registerListener();
    }

    private void findViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        // The header is created with this activity as both title creator and click listener, so
        // createTitleObj and OnChildClick below drive it.
        mCustomTitle.create(this, this);
        mWbTv = (TextView) findViewById(R.id.tv_wb);
        mKhcnTv = (TextView) findViewById(R.id.tv_khcn);
        /**
         * 是否接受复选框
         */
        mCb = (CheckBox) findViewById(R.id.cb);
        mAgreeBtn = (Button) findViewById(R.id.btn_agree);
        mDisagreeBtn = (Button) findViewById(R.id.btn_disagree);

    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // If str1208 is missing, the layout's own text stays in place.
        str1208 = bundle.getString("str1208");
        str1867 = bundle.getString("str1867");
        if (str1208 != null) {
            mWbTv.setText(str1208);
        }
        // Underlining marks the clause text as the link that ClickListener handles.
        mKhcnTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    private void registerListener() {
        ClickListener mListener = new ClickListener();
        mAgreeBtn.setOnClickListener(mListener);
        mDisagreeBtn.setOnClickListener(mListener);
        mKhcnTv.setOnClickListener(mListener);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean OnChildClick(View view) {
        /**
         * 点击返回键
         */
        if (((Integer) view.getTag()) == 0) {
            // Tag 0 is the header's back button; any other tag falls through and false is
            // returned.
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mCustomTitle.changeLookFace();
    }

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_agree) {//同意条款

                // If the checkbox is not ticked, isAgree is left unchanged and the screen stays
                // open showing a prompt.
                if (mCb.isChecked()) {
                    XwrEntrustZyrz.isAgree = 1;
                    finish();
                } else {
                    promptTrade("\t请仔细阅读并接受相关条款");
                }

            } else if (id == R.id.btn_disagree) {
                // Disagreeing does not need the checkbox. Leaving through the header's back button
                // keeps isAgree at its previous value.
                XwrEntrustZyrz.isAgree = 2;
                finish();

            } else if (id == R.id.tv_khcn) {//客户承诺传递数值到客户承诺
                Bundle mBundle = new Bundle();
                // A null str1867 is replaced by an empty string, so XwrKhcn always receives the
                // key.
                mBundle.putString("str1867", str1867 == null ? "" : str1867);
                startActivity(XwrKhcn.class, mBundle);
            }
        }
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTitleObjects) {
        // Uses the same header style number as XwrKhcn, and mListener routes header taps to
        // OnChildClick.
        mTitleObjects.style = 40;
        mTitleObjects.mTitle = "小微融交易协议书";
        mTitleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header passes itself back here, replacing the reference found in findViews.
        mCustomTitle = header;

    }
}
