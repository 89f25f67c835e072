/*
 * Shows a single-choice list of dividend options in a BaseDialog and reports the value of the
 * chosen option. setItemList, setTitleInfo and setSelectItem must be called before addElseView
 * builds the body. addElseView reads valueList, nameList, mTitleInfo and selectItem once and
 * creates one row per name. Each row's view id is its index, which the shared click listener uses
 * to index the parallel isChecks, mResults, imgChecks and tvViews collections. getResults then
 * scans mResults for the entry that is not the "-1" placeholder.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 基金分红方式弹窗
 *
 */
public class DividendBaseDialog extends BaseDialog {

    /**
     * valueList and nameList are parallel: index i of each comes from the same "value,name" entry
     * passed to setItemList.
     */
    private ArrayList<String> valueList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private LinearLayout checkViewLL;
    private ArrayList<ImageView> imgChecks = new ArrayList<>();
    private ArrayList<TextView> tvViews = new ArrayList<>();
    private TextView tv_TitleInfo;
    private String mTitleInfo;
    /**
     * isChecks and mResults are sized to the row count in addElseView and stay null until then, so
     * getResults returns "" before the rows exist.
     */
    private boolean[] isChecks;
    private String[] mResults;
    private String selectItem;

    @Override
    public void addElseView(View body) {
       tv_TitleInfo= (TextView) body.findViewById(R.id.title_info);
       tv_TitleInfo.setText(mTitleInfo);
        checkViewLL= (LinearLayout) body.findViewById(R.id.checkviewLL);
        Activity ctx = PushManager.getInstance().getCurrentActivity();
        // Rows use the current activity as their context. When there is none, or it is finishing,
        // only the title is set and no rows are added.
        if(ctx!=null && !ctx.isFinishing()){
            RelativeLayout.LayoutParams layoutParams;
            RelativeLayout infoBody;
            if(valueList!=null&&valueList.size()>0&&nameList!=null&&nameList.size()>0){
                int len = nameList.size();
                isChecks = new boolean[len];
                mResults = new String[len];

                // Each row is a RelativeLayout with the name vertically centred on the left and a
                // half-scaled circle image aligned right. mResults starts at "-1", which
                // getResults treats as unselected.
                for (int i = 0; i < len; i++) {
                    isChecks[i] = false;
                    mResults[i]="-1";
                    infoBody = new RelativeLayout(ctx);
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    infoBody.setLayoutParams(layoutParams);
                    infoBody.setPadding(10, 0, 10, 0);
                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView text = new TextView(ctx);
                    text.setTextAppearance(ctx, android.R.style.TextAppearance_Medium);
                    text.setText(nameList.get(i));
                    text.setTextColor(Color.BLACK);
                    itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    text.setLayoutParams(itemParams);
                    text.setPadding(10, 0, 10, 0);
                    tvViews.add(text);
                    infoBody.addView(text, itemParams);

                    ImageView imageView=new ImageView(ctx);
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setScaleX(0.5f);
                    imageView.setScaleY(0.5f);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.quan_nor));
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageView.setLayoutParams(imgParams);
                    imgChecks.add(imageView);
                    infoBody.addView(imageView,imgParams);
                    // The row id is its index i, so ids run from 0 to len-1. tvClick reads this id
                    // back as selectIndex to index the parallel lists.
                    infoBody.setId(i);
                    infoBody.setOnClickListener(tvClick);
                    checkViewLL.addView(infoBody);
                }

                // With no preselected name, every row stays unchecked. Otherwise every row whose
                // name equals selectItem is marked, so duplicate names would all show as selected.
                if(TextUtils.isEmpty(selectItem)) {
                    return;
                }
                for (int i = 0; i < len; i++) {
                    if(nameList.get(i).equals(selectItem)){
                        isChecks[i] = true;
                        mResults[i]=valueList.get(i);
                        imgChecks.get(i).setImageDrawable(getResources().getDrawable(R.drawable.quan_sel));
                        tvViews.get(i).setTextColor(0xff5893fb);
                    }
                }

            }
        }
    }

    private View.OnClickListener tvClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectIndex=v.getId();
            isChecks[selectIndex]=true;
            imgChecks.get(selectIndex).setImageDrawable(getResources().getDrawable(R.drawable.quan_sel));
            tvViews.get(selectIndex).setTextColor(0xff5893fb);
            mResults[selectIndex]=valueList.get(selectIndex);

            // Every other row is reset, so after each click exactly one row is selected. For
            // example, with three rows, clicking id 1 leaves mResults as ["-1", value1, "-1"].
            for(int i=0;i<nameList.size();i++)
            {
                if(i != selectIndex)
                {
                    isChecks[i]=false;
                    imgChecks.get(i).setImageDrawable(getResources().getDrawable(R.drawable.quan_nor));
                    tvViews.get(i).setTextColor(Color.BLACK);
                    mResults[i]="-1";
                }
            }
        }
    };

    /**
     * Returns the value of the last entry that is not "-1". Returns "" when nothing is selected or
     * when the rows were never built.
     */
    public String getResults() {
        String result = "";
        if (mResults == null) {
            return result;
        }
        for(int i=0;i<mResults.length;i++) {
            if(!mResults[i].equals("-1")) {
                result = mResults[i];
            }
        }
        return result;
    }

    @Override
    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.basedialog_dividend, null);
    }

    /**
     * Each entry must contain a comma. The piece before the first comma becomes the value and the
     * second piece becomes the displayed name, so "1,Cash" gives value "1" and name "Cash", and
     * "a,b,c" gives name "b". Entries are appended, so repeated calls add more rows.
     */
    public void setItemList(List<String> item) {
        for (int i = 0; i < item.size(); i++) {
            String temp[] = item.get(i).split(",");
            valueList.add(temp[0]);
            nameList.add(temp[1]);
        }
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public void setTitleInfo(String mTitleInfo) {
        this.mTitleInfo = mTitleInfo;
    }

}
