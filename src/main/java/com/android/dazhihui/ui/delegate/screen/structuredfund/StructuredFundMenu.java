/*
 * Menu activity that shows the structured-fund functions as a numbered list and opens a screen for
 * the tapped entry. init calls goToList, which sets the layout, creates the header with this
 * activity as its title creator and listener, loads the menu names, prefixes each with its 1-based
 * position and gives them to a TradeAdapter. On a tap the listener first checks the client
 * accounts; if they are valid it strips the number prefix and matches the remaining text against
 * menu string resources to choose the target activity and its bundle, otherwise it shows a warning
 * dialog.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

public class StructuredFundMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private String[] listName;
    private DzhHeader mCustomTitle;

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TradeHelper.checkValidClientAccounts()) {
                Resources res = StructuredFundMenu.this.getResources();
                String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
                // Drops text up to and including the first '.', so "3.X" becomes "X", undoing the
                // goToList prefix; with no '.', indexOf gives -1 and the whole text is kept.
                String nameItem = name.substring(name.indexOf(".") + 1);
                Bundle bundle;
                // A name matching none of the four branches does nothing.
                if (nameItem.equals(res.getString(R.string.StructuredFundMenu_JJFC))) {
                    bundle = new Bundle();
                    bundle.putString("name_Mark", StructuredFundMenu.this.getString(R.string.StructuredFundMenu_JJFC));
                    bundle.putInt("mark_type", 35);
                    StructuredFundMenu.this.startActivity(FundFragmentActivity.class, bundle);
                } else if (nameItem.equals(res.getString(R.string.StructuredFundMenu_JJHB))) {
                    bundle = new Bundle();
                    bundle.putString("name_Mark", StructuredFundMenu.this.getString(R.string.StructuredFundMenu_JJHB));
                    bundle.putInt("mark_type", 36);
                    StructuredFundMenu.this.startActivity(FundFragmentActivity.class, bundle);
                } else if (nameItem.equals(res.getString(R.string.StructuredFundMenu_WTCD))) {
                    bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putBoolean("typefund", true);
                    bundle.putBoolean("issinglepage", true);
                    StructuredFundMenu.this.startActivity(StructuredFundCommonActivity.class, bundle);
                } else if (nameItem.equals(res.getString(R.string.StructuredFundMenu_DRWT))) {
                    bundle = new Bundle();
                    bundle.putString("name_Mark", nameItem);
                    bundle.putInt("mark_type", 1);
                    // 12912 equals StructuredFundManager.STRUCTUREFUND_FUNCTION_DRWT.
                    bundle.putInt("id_Mark", 12912);
                    StructuredFundMenu.this.startActivity(FundFragmentActivity.class, bundle);
                }
            } else {
                // Declared final so the anonymous confirm listener can dismiss this same dialog.
                final BaseDialog dialog = new BaseDialog();
                dialog.setTitle(StructuredFundMenu.this.getString(R.string.warn));
                dialog.setContent("没有股东账号不能交易。");
                dialog.setConfirm(StructuredFundMenu.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
                dialog.show(StructuredFundMenu.this);
            }
        }
    }

    /**
     * Loads the resource array once and caches it; goToList later rewrites the cached entries in
     * place, so afterwards they carry the number prefix.
     */
    private String[] getListName() {
        if (this.listName == null) {
            this.listName = getResources().getStringArray(R.array.StructuredFundMenu);
        }
        return this.listName;
    }

    /**
     * Only the header child tagged 0 closes the activity; other tags are ignored, and the result
     * is always false.
     */
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Relies on mCustomTitle, which goToList assigns, so it needs goToList to have run first.
     */
    public void changeLookFace(LookFace newFace) {
        super.changeLookFace(newFace);
        this.mCustomTitle.changeLookFace();
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitles) {
        mTitles.style = 40;
        mTitles.mTitle = "分级基金";
        mTitles.mListener = this;
    }

    /**
     * Replaces the header reference with the instance passed in.
     */
    public void getTitle(DzhHeader title) {
        this.mCustomTitle = title;
    }

    public void goToList() {
        setContentView(R.layout.trade_fundmenu);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        ListView ListView = (ListView) findViewById(R.id.FundMenu_ListView);
        this.listName = getListName();
        // E.g. {"A", "B"} becomes {"1.A", "2.B"}, the form the click listener strips again.
        for (int i = 0; i < this.listName.length; i++) {
            this.listName[i] = (i + 1) + "." + this.listName[i];
        }
        ListView.setAdapter(new TradeAdapter(this, this.listName));
        ListView.setOnItemClickListener(new m_onItemClickListener());
    }

    public void init(Bundle bundle) {
        goToList();
    }
}
