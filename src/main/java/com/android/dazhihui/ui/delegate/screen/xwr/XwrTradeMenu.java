/*
 * Shows a numbered list of the TradeXWRMenu string array under a header titled 小微融, and routes a
 * tapped entry to its screen. init calls goToList, which sets the layout, creates the header,
 * prefixes each entry with its position and attaches the click listener. The listener strips that
 * prefix and compares the rest against the menu string resources. Most entries open
 * XwrFragmentActivity with an id_Mark, a mark_type and a title. The credit entry opens XwrZxsx
 * only for personal clients; any other client gets a prompt.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class XwrTradeMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Loaded lazily from resources by getListName, then rewritten in place with number prefixes by
     * goToList.
     */
    private String[] listName;
    private DzhHeader mCustomTitle;

    /**
     * Compares the tapped text, without its prefix, to each menu resource in turn; a name that
     * matches none of them does nothing. For example, "3.X" yields "X", and because the prefix's
     * dot comes first, "12.a.b" yields "a.b".
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            new Intent();
            Resources resources = XwrTradeMenu.this.getResources();
            String menuName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // strip the "N." prefix added in goToList
            String substring = menuName.substring(menuName.indexOf(".") + 1);
            Bundle bundle;
            // Only personal clients, as flagged in XwrHelper, get the credit screen with type 2;
            // everyone else sees a one-button notice.
            if (substring.equals(resources.getString(R.string.XWRMenu_ZXSX))) {
                if (XwrHelper.isPersonal) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 2);
                    XwrTradeMenu.this.startActivity(XwrZxsx.class, bundle2);
                    return;
                }
                XwrTradeMenu.this.promptTrade("信息提示", "非个人客户，需柜台办理授信操作！ ", "确认");
            } else if (substring.equals(resources.getString(R.string.XWRMenu_ZYRZ))) {
                // Opens the same 12730 query as the PZXXCX entry, under that entry's title, but
                // adds gotoFlag true, which no other entry sets.
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12730);
                bundle.putBoolean("gotoFlag", true);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", resources.getString(R.string.XWRMenu_PZXXCX));
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_BCZY))) {
                // BCZY, GHSQ and EDXXCX each use their own mark_type, while the plain query
                // entries below all use mark_type 1.
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12770);
                bundle.putInt("mark_type", 4002);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_GHSQ))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12742);
                bundle.putInt("mark_type", 4003);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_BDZQCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12732);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_DRRZSQCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12734);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_PZXXCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12730);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_RZHYCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12738);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_YLJRZHYCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12736);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_ZYMXCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12740);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            } else if (substring.equals(resources.getString(R.string.XWRMenu_EDXXCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 12728);
                bundle.putInt("mark_type", 4007);
                bundle.putString("name_Mark", substring);
                XwrTradeMenu.this.startActivity(XwrFragmentActivity.class, bundle);
            }
        }
    }

    private String[] getListName() {
        // Reads the resource only once; later calls return the same array, which may already carry
        // prefixes.
        if (this.listName == null) {
            this.listName = getResources().getStringArray(R.array.TradeXWRMenu);
        }
        return this.listName;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Finishes the activity when the clicked header child's Integer tag is 0, and returns
        // false for every tag.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // Relies on mCustomTitle having been set by goToList or getTitle before a look change
        // arrives.
        this.mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // Sets style 40 and registers this activity as the header's listener object.
        titleObjects.style = 40;
        titleObjects.mTitle = "小微融";
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.mCustomTitle = dzhHeader;
    }

    public void goToList() {
        // The layout must be set before the header and the list can be looked up by id.
        setContentView(R.layout.trade_fundmenu);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
        this.listName = getListName();
        // Prefixes each entry with its 1-based position, so "A" at index 0 becomes "1.A"; the
        // listener's substring step depends on this dot.
        for (int i = 0; i < this.listName.length; i++) {
            int i2 = i + 1;
            this.listName[i] = i2 + "." + this.listName[i];
        }
        listView.setAdapter(new TradeAdapter(this, this.listName));
        listView.setOnItemClickListener(new m_onItemClickListener());
    }

    @Override
    public void init(Bundle bundle) {
        // All set-up happens in goToList, and the bundle is not read.
        goToList();
    }
}
