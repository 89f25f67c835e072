/*
 * Shows a fund "more" menu built from the FundNewMoreMenu string array and opens a screen for the
 * tapped entry. init calls goToList, which sets the layout, creates the header and attaches the
 * adapter. The item listener reads the tapped row's text, and select compares it with string
 * resources to pick the target and its extras.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundAutoInvestmentMain;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FundMoreMenu extends DelegateBaseActivity implements
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Assigned both by getTitle and in goToList.
     */
    private DzhHeader mCustomTitle;
    private String[] listName;

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        title.style = 40;
        title.mTitle = "更多";
        title.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        goToList();
    }

    @Override
    public boolean OnChildClick(View view) {
        Integer cid = (Integer) view.getTag();
        // The only case is tag 0, the back button, so the missing break has no effect.
        switch (cid) {
            case 0:// 返回键
                finish();
        }
        return false;
    }

    private String[] getListNames() {
        // Loaded once and cached. goToList assigns the same array back to the field.
        if (listName == null) {
            listName = this.getResources().getStringArray(R.array.FundNewMoreMenu);
        }
        return listName;
    }

    public void goToList() {
        // The layout must be set before findViewById can find the header and list.
        setContentView(R.layout.trade_fundmenu);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        listName = getListNames();

        ListView listView = findViewById(R.id.FundMenu_ListView);
        TradeAdapter adapter = new TradeAdapter(this, listName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new m_onItemClickListener());

    }

    // 内部类
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        public m_onItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long id) {
            String selectItem = "";
            // Selection matches on the text shown in child_tv, so a row whose text equals none of
            // the compared strings does nothing.
            TextView itemTextView = view.findViewById(R.id.child_tv);
            selectItem = itemTextView.getText().toString();
            // 选择点击事件
            select(selectItem);
        }

    }

    public void select(String selectItem) {
        Resources resources = FundMoreMenu.this.getResources();
        // Both FundFragmentActivity branches pass name_Mark and mark_type (32 or 33). Only the
        // second also passes id_Mark 11906.
        if (selectItem.equals(resources.getString(R.string.FundNewMoreMenu_JJZH))) {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", "基金转换");
            bundle.putInt("mark_type", 32);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (selectItem.equals(resources.getString(R.string.FundNewMoreMenu_FHXG))) {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", "分红修改");
            bundle.putInt("id_Mark", 11906);// 分红JYZM
            bundle.putInt("mark_type", 33);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (selectItem.equals(resources.getString(R.string.FundNewMoreMenu_KH))) {
            Bundle bundle = new Bundle();
            // TipActivity receives type 6, as marked by the inline comment.
            bundle.putInt("type", 6);// 开户协议 类型——6
            startActivity(TipActivity.class, bundle);// 开户
        }else if(selectItem.equals(resources.getString(R.string.HZ_JJDT))){
            startActivity(FundAutoInvestmentMain.class);
        }
    }
}
