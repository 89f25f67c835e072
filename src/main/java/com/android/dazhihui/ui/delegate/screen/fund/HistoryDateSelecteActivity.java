/*
 * Lets the user pick a start and end date for a history query and returns them to the caller. The
 * dates arrive as the extras parm_sDate and parm_eDate. Tapping either field opens a
 * PopBirthHelper picker seeded from that field's text, and an icon swaps the two values. The
 * search button checks both dates, then finishes with result code 1 and the extras startdate and
 * enddate. Tapping the top view or the empty area closes the screen without setting a result. Both
 * pickers share one Calendar.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.Calendar;

public class HistoryDateSelecteActivity extends DelegateBaseActivity {

    private View top_view;
    private EditText mEtStartDate;     //查询开始时间
    private EditText mEtEndDate;       //查询结束时间
    private TextView mTvSearch;        //查询
    private LinearLayout mEmptyLinear; //空白区域
    private ImageView mImgChange;      //交换

    /**
     * Shared by both pickers and set from whichever field was opened last. A picker only receives
     * it when its field is not empty.
     */
    private Calendar dstCalendar;   //Calendar类对象

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.history_date_select_activity);
        // Views must be found before listeners are registered and data is filled in, or those
        // calls would reach null fields.
        findViews();              //初始化view
        regiserListener();        //注册监听
        initData();               //初始化数据
    }

    //初始化view
    private void findViews() {
        top_view = (View) findViewById(R.id.top_view);
        mEtStartDate = (EditText) findViewById(R.id.et_startDate);
        mEtEndDate = (EditText) findViewById(R.id.et_endDate);
        mImgChange = (ImageView) findViewById(R.id.img_change);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEmptyLinear = (LinearLayout) findViewById(R.id.linear_empty);
    }

    //初始化数据
    private void initData() {
        Intent intent =  getIntent();
        if ( intent != null) {
            mEtStartDate.setText(intent.getStringExtra("parm_sDate"));
            mEtEndDate.setText(intent.getStringExtra("parm_eDate"));
        }
        dstCalendar = Calendar.getInstance();
    }

     //注册监听
    private void regiserListener() {
        top_view.setOnClickListener(clickListener);
        mEtStartDate.setOnClickListener(clickListener);
        mEtEndDate.setOnClickListener(clickListener);
        mImgChange.setOnClickListener(clickListener);
        mTvSearch.setOnClickListener(clickListener);
        mEmptyLinear.setOnClickListener(clickListener);
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view:
                case R.id.linear_empty:
                    finish();
                    break;
                case R.id.et_startDate:
                    final PopBirthHelper popStartBirthHelper = new PopBirthHelper(HistoryDateSelecteActivity.this); //起始时间
                    popStartBirthHelper.setTipName("起始时间");
                    String time = mEtStartDate.getText().toString();
                    if ( !TextUtils.isEmpty(time)){
                        // The text is split on "-" into year, month and day, and the month is
                        // reduced by 1 for Calendar's zero-based month. With fewer than three
                        // parts, the calendar keeps its previous value but is still handed to the
                        // picker.
                        String []items = time.split("-");
                        if ( items.length >= 3)
                            dstCalendar.set(Util.getSafeInteger(items[0]), Util.getSafeInteger(items[1])-1, Util.getSafeInteger(items[2]));
                        popStartBirthHelper.setDstCalendar(dstCalendar);
                    }
                    popStartBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String mYear) {
                            mEtStartDate.setText(mYear);
                        }
                    });
                    popStartBirthHelper.show(mEtStartDate);
                    break;
                case R.id.et_endDate:
                    final PopBirthHelper popEndBirthHelper = new PopBirthHelper(HistoryDateSelecteActivity.this); //结束时间
                    popEndBirthHelper.setTipName("结束时间");
                    String endTime = mEtEndDate.getText().toString();
                    if ( !TextUtils.isEmpty(endTime)){
                        String []items = endTime.split("-");
                        if ( items.length >= 3)
                            dstCalendar.set(Util.getSafeInteger(items[0]), Util.getSafeInteger(items[1])-1, Util.getSafeInteger(items[2]));
                        popEndBirthHelper.setDstCalendar(dstCalendar);
                    }
                    popEndBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String mYear) {
                            mEtEndDate.setText(mYear);
                        }
                    });
                    popEndBirthHelper.show(mEtEndDate);
                    break;
                case R.id.img_change: //交换起始日期、结束日期
                    String tmpStartDate = Functions.nonNull(mEtStartDate.getText().toString());
                    String tmpEndDate = Functions.nonNull(mEtEndDate.getText().toString());
                    // Swaps whenever at least one field has text, so a single filled field moves
                    // into the other slot and leaves its own slot empty.
                    if ( !TextUtils.isEmpty(tmpStartDate) || !TextUtils.isEmpty(tmpEndDate)) {
                        mEtStartDate.setText(tmpEndDate);
                        mEtEndDate.setText(tmpStartDate);
                    }
                    break;
                case R.id.tv_search: //查询
                    String startDate = Functions.nonNull(mEtStartDate.getText().toString());
                    String endDate = Functions.nonNull(mEtEndDate.getText().toString());

                    // Both dates are required before the order check, since formatDate needs three
                    // parts from each.
                    if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                        promptTrade("起始时间或者结束时间不能为空");
                        return;
                    }

                    // Compares the formatDate strings with String.compareTo. This follows numeric
                    // order only when both strings have the same number of digits; for example,
                    // parts 12, 3, 4 give "120304".
                    if (formatDate(startDate).compareTo(formatDate(endDate)) > 0) {
                        promptTrade("　　起始日期不能比结束日期晚。");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putString("startdate", startDate);
                    bd.putString("enddate", endDate);
                    intent.putExtras(bd);
                    // Result code 1 tells the caller that startdate and enddate are present in the
                    // extras.
                    setResult(1, intent);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds year*10000 + month*100 + day from the "-" parts, each parsed with Functions.parseInt.
     * Text with fewer than three parts throws ArrayIndexOutOfBoundsException when reading arr[1]
     * or arr[2].
     */
    private String formatDate(String dayDate) {
        String[] arr = dayDate.split("-");
        String year = arr[0];
        String month = arr[1];
        String day = arr[2];
        int yeard = Functions.parseInt(year);
        int monthd = Functions.parseInt(month);
        int dayd = Functions.parseInt(day);
        return String.valueOf(yeard * 10000 + monthd * 100 + dayd);
    }

}
