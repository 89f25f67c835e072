/*
 * Shows a list of trade query entries and opens the matching query screen when one is tapped. The
 * "type" argument, read in initCategory, decides two things: which string array fills the list in
 * getListNames, and which screen or request code a tap leads to. The click handler works from the
 * tapped row's visible text, not from its position. It compares that text with string resources
 * and fills a Bundle with keys such as "name_Mark", "id_Mark", "mark_type", "category" or
 * "special_flag" before starting the target activity.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyTabFragmentActivity;
import com.android.dazhihui.util.DzhConstCustom;

public class TradeQueryMenu extends DelegateBaseFragment {
    /**
     * These are the possible values of type. getListNames and the click handler compare type with
     * the literal numbers 0 to 4 rather than with these constants, so if these values change,
     * those comparisons must change too.
     */
    public static final int NATIONALDEBT = 1;
    public static final int NEW_BOND = 4;
    public static final int NORMAL = 0;
    public static final int TECHNOLOGY = 2;
    public static final int CHUANG = 3;
    /**
     * The adapter and list are created in onCreateView and stay null until then.
     */
    public TradeAdapter2 mAdapter;
    public ListView mListview;
    /**
     * This caches the menu labels. It is filled on the first call to getListNames and is not
     * rebuilt if type changes later.
     */
    private String[] mListNames;
    private View mRootView;
    /**
     * type stays 0 when there are no arguments or the "type" key is missing, so the normal menu is
     * the default.
     */
    private int type;

    /**
     * This picks the label array for the current type and caches it. Types 2 and 3 share one
     * array. For any type outside 0 to 4 the field stays null, null is returned, and the lookup
     * runs again on the next call.
     */
    private String[] getListNames() {
        if (this.mListNames == null) {
            int i = this.type;
            if (i == 0) {
                this.mListNames = getResources().getStringArray(R.array.TradeQueryMenu);
            } else if (i == 1) {
                this.mListNames = getResources().getStringArray(R.array.TradeQueryMenu_NationalDebt);
            } else if (i == 2 || i == 3) {
                this.mListNames = getResources().getStringArray(R.array.tradeTechnology_queryMenu);
            } else if (i == 4) {
                this.mListNames = getResources().getStringArray(R.array.NewBondMatchQueryMenu);
            }
        }
        return this.mListNames;
    }

    @Override
    public void initCategory() {
        // This must run before the list is first built, because getListNames caches the array
        // chosen by type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout inflates without attaching to the container; the fragment manager adds the
        // returned view itself.
        View viewInflate = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        this.mRootView = viewInflate;
        this.mListview = (ListView) viewInflate.findViewById(R.id.lv);
        // The labels shown here must equal the string resources that the click handler compares
        // against, or the taps on them will do nothing.
        TradeAdapter2 tradeAdapter2 = new TradeAdapter2(getActivity(), getListNames());
        this.mAdapter = tradeAdapter2;
        this.mListview.setAdapter(tradeAdapter2);
        this.mListview.setOnItemClickListener(new m_onItemClickListener());
        return this.mRootView;
    }

    /**
     * This dispatches on the label text in the row's child_tv view. The position and id of the
     * tapped row are not used.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String tv = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            Resources rs = TradeQueryMenu.this.getResources();
            // The first two entries open a tabbed screen chosen by type and pass the label as
            // "name_Mark". For example, type 1 opens NationalDebtTabFragmentActivity, and type 4
            // goes through NewBondTabFragmentActivity.startMatchDeal.
            if (tv.equals(rs.getString(R.string.TradeQueryMenu_DRCX))) {
                bundle.putString("name_Mark", tv);
                if (TradeQueryMenu.this.type == 0) {
                    TradeQueryMenu.this.startActivity(TradeTabFragmentActivity.class, bundle);
                } else if (TradeQueryMenu.this.type == 1) {
                    TradeQueryMenu.this.startActivity(NationalDebtTabFragmentActivity.class, bundle);
                } else if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                    bundle.putInt("special_flag", TradeQueryMenu.this.type);
                    TradeQueryMenu.this.startActivity(TechnologyTabFragmentActivity.class, bundle);
                } else if (TradeQueryMenu.this.type == 4) {
                    NewBondTabFragmentActivity.startMatchDeal(TradeQueryMenu.this.getActivity(), bundle);
                }
            } else if (tv.equals(rs.getString(R.string.TradeQueryMenu_LSCX))) {
                bundle.putString("name_Mark", tv);
                if (TradeQueryMenu.this.type == 0) {
                    TradeQueryMenu.this.startActivity(TradeTabFragmentActivity.class, bundle);
                } else if (TradeQueryMenu.this.type == 1) {
                    TradeQueryMenu.this.startActivity(NationalDebtTabFragmentActivity.class, bundle);
                } else if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                    bundle.putInt("special_flag", TradeQueryMenu.this.type);
                    TradeQueryMenu.this.startActivity(TechnologyTabFragmentActivity.class, bundle);
                } else if (TradeQueryMenu.this.type == 4) {
                    NewBondTabFragmentActivity.startMatchDeal(TradeQueryMenu.this.getActivity(), bundle);
                }
            } else {
                // The remaining labels are all resolved up front, then matched in turn. The first
                // match starts its screen and returns.
                String DRCJtitle = rs.getString(R.string.TradeQueryMenu_DRCJ);
                String DRWTtitle = rs.getString(R.string.TradeQueryMenu_DRWT);
                String LSCJtitle = rs.getString(R.string.TradeQueryMenu_LSCJ);
                String LSWTtitle = rs.getString(R.string.TradeQueryMenu_LSWT);
                String PHtitle = rs.getString(R.string.TradeQueryMenu_PH);
                String PHtitle1 = rs.getString(R.string.TradeQueryMenu_QUERY_PH);
                String ZQtitle = rs.getString(R.string.TradeQueryMenu_ZQ);
                String ZQtitle1 = rs.getString(R.string.TradeQueryMenu_QUERY_ZQ);
                String title = rs.getString(R.string.TradeQueryMenu_ZJLS);
                String GDtitle = rs.getString(R.string.TradeQueryMenu_JGD);
                String CXtitle = rs.getString(R.string.TradeQueryMenu_WDQHGCX);
                String DZDtitle = rs.getString(R.string.TradeQueryMenu_DZD);
                String GDZLtitle = rs.getString(R.string.TradeQueryMenu_GDZL);
                String RestrictedShareholderReductionTitle = TradeQueryMenu.this.getString(R.string.TradeStockMoreMenu_RestrictedShareholderReductionLimit);
                if (tv.equals(DRCJtitle)) {
                    // With list show mode 0, the tap opens TradeQueryActivity with "id_Mark",
                    // "mark_type" 1 and the label. In any other mode it opens TradeQuery with only
                    // a "category" code.
                    if (DzhConstCustom.getListShowMode() == 0) {
                        // Example: with type 3 and mode 0, this entry sends "id_Mark" 22066 and
                        // "special_flag" 3. With type 0 it sends 11140 and no flag.
                        if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                            bundle.putInt("id_Mark", 22066);
                            bundle.putInt("special_flag", TradeQueryMenu.this.type);
                        } else {
                            bundle.putInt("id_Mark", 11140);
                        }
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", tv);
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    }
                    // In this mode the code is always the normal-type one, 11140, whatever the
                    // type is.
                    bundle.putInt("category", 11140);
                    TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                    return;
                }
                if (tv.equals(DRWTtitle)) {
                    if (DzhConstCustom.getListShowMode() == 0) {
                        if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                            bundle.putInt("id_Mark", 22064);
                            bundle.putInt("special_flag", TradeQueryMenu.this.type);
                        } else {
                            bundle.putInt("id_Mark", 11134);
                        }
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", tv);
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    }
                    bundle.putInt("category", 11134);
                    TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                    return;
                }
                if (tv.equals(LSCJtitle)) {
                    if (DzhConstCustom.getListShowMode() == 0) {
                        if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                            bundle.putInt("id_Mark", 4);
                            bundle.putInt("special_flag", TradeQueryMenu.this.type);
                        } else {
                            bundle.putInt("id_Mark", 11142);
                        }
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", tv);
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    }
                    bundle.putInt("category", 11142);
                    TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                    return;
                }
                if (tv.equals(LSWTtitle)) {
                    if (DzhConstCustom.getListShowMode() == 0) {
                        if ((TradeQueryMenu.this.type == 2 && DzhConstCustom.isSupportTechnologyQuery()) || TradeQueryMenu.this.type == 3) {
                            bundle.putInt("id_Mark", 3);
                            bundle.putInt("special_flag", TradeQueryMenu.this.type);
                        } else {
                            bundle.putInt("id_Mark", 11136);
                        }
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", tv);
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    }
                    bundle.putInt("category", 11136);
                    TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                    return;
                }
                if (tv.equals(PHtitle) || tv.equals(PHtitle1)) {
                    // When this resource flag is set, both label variants open
                    // NewStockFragmentActivity2 with "filter" true and "mark_type" 4353. Otherwise
                    // they go through the same show-mode split as the entries above.
                    if (TradeQueryMenu.this.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                        // "name_Mark" comes from the resource here, not from the tapped text, so
                        // both label variants give the target screen the same title.
                        bundle.putString("name_Mark", TradeQueryMenu.this.getString(R.string.TradeQueryMenu_PH));
                        bundle.putBoolean("filter", true);
                        bundle.putInt("mark_type", 4353);
                        TradeQueryMenu.this.startActivity(NewStockFragmentActivity2.class, bundle);
                        return;
                    } else if (DzhConstCustom.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 11148);
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", tv);
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    } else {
                        bundle.putInt("category", 11148);
                        TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                        return;
                    }
                } else if (tv.equals(ZQtitle) || tv.equals(ZQtitle1)) {
                    if (TradeQueryMenu.this.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                        bundle.putString("name_Mark", TradeQueryMenu.this.getString(R.string.TradeQueryMenu_ZQ));
                        bundle.putBoolean("filter", true);
                        bundle.putInt("mark_type", 4354);
                        TradeQueryMenu.this.startActivity(NewStockFragmentActivity2.class, bundle);
                        return;
                    } else if (DzhConstCustom.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 12024);
                        bundle.putInt("mark_type", 1);
                        // When the flag is 8661, the target's title is the NewStockMenu_ZQCX
                        // string rather than the tapped label.
                        if (DzhConstCustom.getFlag() == 8661) {
                            bundle.putString("name_Mark", rs.getString(R.string.NewStockMenu_ZQCX));
                        } else {
                            bundle.putString("name_Mark", tv);
                        }
                        TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                        return;
                    } else {
                        bundle.putInt("category", 12024);
                        TradeQueryMenu.this.startActivity(TradeQuery.class, bundle);
                        return;
                    }
                } else if (tv.equals(title)) {
                    bundle.putInt("id_Mark", 11150);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", tv);
                    TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                    return;
                } else if (tv.equals(GDtitle)) {
                    bundle.putInt("id_Mark", 11152);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", tv);
                    TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                    return;
                } else if (tv.equals(CXtitle)) {
                    bundle.putInt("id_Mark", 12410);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", tv);
                    TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                    return;
                } else if (tv.equals(DZDtitle)) {
                    bundle.putInt("id_Mark", 11164);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", tv);
                    TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                    return;
                } else if (tv.equals(GDZLtitle)) {
                    // This is the only entry that starts its screen with no Bundle.
                    TradeQueryMenu.this.startActivity(ShareholderInfo.class);
                } else if (tv.equals(RestrictedShareholderReductionTitle)) {
                    bundle.putInt("id_Mark", 22266);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", tv);
                    TradeQueryMenu.this.startActivity(TradeQueryActivity.class, bundle);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
