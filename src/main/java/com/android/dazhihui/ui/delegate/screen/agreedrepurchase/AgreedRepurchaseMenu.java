/*
 * Activity that lists numbered agreed-repurchase query titles under a header titled "约定购回".
 * Tapping a row recovers the bare title, maps it to one of the helper's query ids and opens
 * AgreedRepurchaseQuirys with that id and title in a Bundle. Every title except the first also
 * sends a true "mark_history" flag. A header child tagged 0 closes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AgreedRepurchaseMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public static final String HZ_BDZZCX = "标的证券查询";
    public static final String HZ_CWJSHYCX = "场外结算合约查询";
    public static final String HZ_DGHYYCX = "待购回合约查询";
    public static final String HZ_GHHYCX = "购回合约查询";
    public static final String HZ_PZXXCX = "品种信息查询";
    public static final String HZ_YDGH = "约定购回";
    public static final String HZ_YQHYCX = "延期合约查询";
    private DzhHeader mCustomTitle;
    /**
     * Row labels, in display order as set by the constructor; init rewrites each entry in place
     * with its number prefix.
     */
    private String[] mListName;

    public class MOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row text is the prefixed label, e.g. "3.待购回合约查询", so the substring after the
            // first "." yields "待购回合约查询".
            String str = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // Strip the "N." numbering prefix added in init
            AgreedRepurchaseMenu.this.select(str.substring(str.indexOf(".") + 1));
        }
    }

    public AgreedRepurchaseMenu() {
        this.mListName = new String[]{HZ_BDZZCX, HZ_PZXXCX, HZ_DGHYYCX, HZ_GHHYCX, HZ_YQHYCX, HZ_CWJSHYCX};
    }

    @Override
    public void init(Bundle saveInstanceState) {
        super.init(saveInstanceState);
        setContentView(R.layout.trade_fundmenu);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        ListView list = findViewById(R.id.FundMenu_ListView);
        // Index 0 becomes "1.标的证券查询", index 5 becomes "6.场外结算合约查询".
        for (int index = 0; index < this.mListName.length; index++) {
            this.mListName[index] = (index + 1) + "." + this.mListName[index];
        }
        list.setAdapter(new TradeAdapter(this, this.mListName));
        list.setOnItemClickListener(new MOnItemClickListener());
    }

    /**
     * Compares the bare title against the constants; a title matching none of them starts nothing.
     * Only the first entry uses the overload without the history flag.
     */
    private void select(String title) {
        if (title.equals(HZ_BDZZCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12388, title);
        } else if (title.equals(HZ_PZXXCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12390, title, true);
        } else if (title.equals(HZ_DGHYYCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12394, title, true);
        } else if (title.equals(HZ_GHHYCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12396, title, true);
        } else if (title.equals(HZ_YQHYCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12398, title, true);
        } else if (title.equals(HZ_CWJSHYCX)) {
            query(this, AgreedRepurchaseHelper.ID_QUE_12400, title, true);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader title) {
        // Keeps the header instance passed back, the same field init fills from the layout.
        this.mCustomTitle = title;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleData) {
        mTitleData.style = 40;
        mTitleData.mTitle = HZ_YDGH;
        mTitleData.mListener = this;
    }

    @Override
    public boolean OnChildClick(View child) {
        // The header child's tag must be an Integer; tag 0 finishes the screen, other tags are
        // ignored, and the method always returns false.
        switch (((Integer) child.getTag()).intValue()) {
            case 0:
                    finish();
                    break;
            default:
                break;
        }
        return false;
    }

    /**
     * Bundle carries only "mark_id" and "mark_name"; no "mark_history" key is written.
     */
    public void query(DelegateBaseActivity activity, int entrustType, String entrustName) {
        Bundle bundle = new Bundle();
        bundle.putInt("mark_id", entrustType);
        bundle.putString("mark_name", entrustName);
        activity.startActivity(AgreedRepurchaseQuirys.class, bundle);
    }

    /**
     * Same as the other overload, but also writes isSearch under "mark_history"; select always
     * passes true here.
     */
    public void query(DelegateBaseActivity activity, int entrustType, String entrustName, boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("mark_id", entrustType);
        bundle.putString("mark_name", entrustName);
        bundle.putBoolean("mark_history", isSearch);
        activity.startActivity(AgreedRepurchaseQuirys.class, bundle);
    }
}
