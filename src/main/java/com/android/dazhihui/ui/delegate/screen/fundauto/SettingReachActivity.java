/*
 * Lets the user pick one of three end conditions for an auto-investment plan, enter its value and
 * return it to the caller. The type popup updates choosePosition and reconfigures the input field.
 * In date mode the field cannot take focus, and a date popup fills it instead. On confirm, a
 * display sentence built from a string resource and the raw value goes back with result code 1,
 * together with the type index and the value, with a date converted to a yyyyMMdd number.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.ui.delegate.util.PopOneHelper;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class SettingReachActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator, View.OnClickListener {
    private DzhHeader mDzhHeader;
    private LinearLayout mLlType;
    private TextView mTvType;
    private EditText mEtVal;
    private LinearLayout mLlVal;
    private ImageView mImgArrow;
    private Button mBtnConfirm;
    /**
     * Both popups are created on first use and then reused, so their listeners are attached only
     * once.
     */
    private PopBirthHelper mPopBirthHelper;
    private PopOneHelper popOneHelper;
    private int choosePosition;//0：累计定投金额；1：累计定投期数；2：终止日期

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.setting_reach_activity);
        findViews();
        registerListener();
        initData();
    }

    private void findViews() {
        mDzhHeader = findViewById(R.id.dzh_header);
        mLlType = findViewById(R.id.ll_type);
        mTvType = findViewById(R.id.tv_type);
        mEtVal = findViewById(R.id.et_val);
        mLlVal = findViewById(R.id.ll_val);
        mImgArrow = findViewById(R.id.img_arrow);
        mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    /**
     * The value row and the edit text both lead to the date branch of onClick.
     */
    private void registerListener() {
        mLlType.setOnClickListener(this);
        mEtVal.setOnClickListener(this);
        mLlVal.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

    }

    private void initData() {
        mDzhHeader.create(this, this);
    }

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()) == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "期满设置";
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mDzhHeader = dzhHeader;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_type) {
            if (popOneHelper == null) {
                popOneHelper = new PopOneHelper(this);
                popOneHelper.setListItem(getType());
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String content, int position) {
                        // Picking the type that is already selected keeps the typed value;
                        // switching clears it, so a value never carries over between types.
                        if (choosePosition != position) {
                            choosePosition = position;
                            mEtVal.setText("");
                            mTvType.setText(content);
                            if (choosePosition == 2) {
                                mImgArrow.setVisibility(View.VISIBLE);
                                // Not focusable in date mode, so a tap reaches onClick and opens
                                // the date popup instead of the keyboard.
                                mEtVal.setFocusable(false);
                                mEtVal.setHint("请点击选择日期");
                            } else {
                                mImgArrow.setVisibility(View.GONE);
                                mEtVal.setFocusable(true);
                                mEtVal.setFocusableInTouchMode(true);
                                mEtVal.requestFocus();
                                mEtVal.requestFocusFromTouch();
                                if (position == 0) {
                                    mEtVal.setHint("请输入累计定投金额");
                                } else {
                                    mEtVal.setHint("请输入累计定投期数");
                                }
                            }
                        }
                    }
                });
            }
            // The popup is reseeded with the current selection each time it opens.
            popOneHelper.setLastChoosePosition(choosePosition);
            popOneHelper.show(mLlType);
        } else if (id == R.id.ll_val || id == R.id.et_val) {
            // In amount and period modes the field is edited directly, so taps do nothing here.
            if(choosePosition != 2){
                return;
            }
            if (mPopBirthHelper == null) {
                mPopBirthHelper = new PopBirthHelper(this);
                mPopBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String result) {
                        mPopBirthHelper.setHaveChoose(true);
                        mEtVal.setText(result);
                        // Places the cursor after the chosen date.
                        mEtVal.setSelection(result.length());
                    }
                });
            }
            mPopBirthHelper.setLastChoosePosition();
            mPopBirthHelper.show(mEtVal);
        } else if (id == R.id.btn_confirm) {
            String str=mEtVal.getText().toString();
            // An empty value is refused with a prompt, and no result is set.
            if (TextUtils.isEmpty(str)) {
                promptTrade("请输入条件");
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (choosePosition == 0) {
                bundle.putString("data", String.format(getResources().getString(R.string.condition_money), str));
            } else if (choosePosition == 1) {
                bundle.putString("data", String.format(getResources().getString(R.string.condition_issue), str));
            } else {
                // The display sentence uses the date as picked; only afterwards is str converted,
                // so "content" carries the numeric form while "data" keeps the readable one.
                bundle.putString("data", String.format(getResources().getString(R.string.condition_time), str));
                str = formatDate(str);
            }
            bundle.putInt("position", choosePosition);
            bundle.putString("content", str);
            intent.putExtras(bundle);
            // The caller receives result code 1 with the display sentence, the type index and the
            // value.
            setResult(1, intent);
            finish();
        }
    }

    /**
     * The list order matches the choosePosition indices 0, 1 and 2.
     */
    private List<String> getType() {
        List<String> list = new ArrayList<>();
        list.add("累计定投金额");
        list.add("累计定投期数");
        list.add("终止日期");
        return list;
    }

    /**
     * Expects three dash-separated numeric parts and packs them as year*10000 + month*100 + day.
     * For example, month 3 and day 7 add 307, so unpadded parts still give an eight-digit yyyyMMdd
     * value for a four-digit year.
     */
    private String formatDate(String date) {
        String value = date.split("-")[0];
        String month = date.split("-")[1];
        String day = date.split("-")[2];
        int time = Functions.parseInt(value) * 10000 + Functions.parseInt(month) * 100 + Functions.parseInt(day);
        return String.valueOf(time);
    }
}
