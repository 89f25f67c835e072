/*
 * A fragment that shows a list of margin-trading query entries and opens a matching screen when
 * one is tapped. The labels come from a string-array resource. That is either the array id passed
 * as the "menu" argument (by newInstance), or an array picked by the "type" argument that
 * initCategory reads. onCreateView builds the list from getListNames and installs the click
 * listener. The listener matches the tapped row's text against string resources and starts an
 * activity, usually with a Bundle holding the query code under "id_Mark" or "category". Because
 * the labels are cached, type must already be set when getListNames first runs.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.util.DzhConstCustom;

public class MarginCommonQueryMenu extends DelegateBaseFragment {
    private View mRootView;
    /**
     * Starts as NORMAL. Only initCategory writes it, and only getListNames reads it.
     */
    private int type = 0;
    /**正常状态*/
    public static final int NORMAL = 0;
    /**融资状态*/
    public static final int REFINANCING = 1;
    public ListView mListview;
    public TradeAdapter2 mAdapter;
    /**
     * Cache of the menu labels. Once it is non-null it is never rebuilt, so a later change to type
     * or to the arguments does not alter the list.
     */
    public String[] mListNames;

    /**
     * Returns the cached labels if present. Otherwise a "menu" argument takes priority over type.
     * With no "menu" argument and a type other than NORMAL or REFINANCING, nothing is assigned and
     * null is returned, so the next call tries again.
     */
    private String[] getListNames() {
        if (mListNames == null) {
            Bundle bd = getArguments();
            // getInt returns -1 when the key is absent, so -1 means "no menu given". For example,
            // newInstance(R.array.MarginCommonQueryMenu) stores that id, and it is used directly
            // whatever type holds.
            if (bd != null && bd.getInt("menu", -1) != -1) {
                mListNames = getResources().getStringArray(bd.getInt("menu"));
                return mListNames;
            }

            // The switch has no default branch, so an unknown type leaves mListNames null.
            switch (type) {
                case NORMAL:
                    mListNames = getResources().getStringArray(R.array.MarginCommonQueryMenu);
                    break;
                case REFINANCING:
                    mListNames = getResources().getStringArray(R.array.MarginRefinancingQueryMenu);
                    break;
            }
        }
        return mListNames;
    }

    /**
     * Stores only "menu", not "type". The labels therefore come from menuId, and type keeps
     * whatever initCategory reads, falling back to NORMAL.
     */
    public static MarginCommonQueryMenu newInstance(int menuId) {
        Bundle bd = new Bundle();
        bd.putInt("menu", menuId);
        MarginCommonQueryMenu f = new MarginCommonQueryMenu();
        f.setArguments(bd);
        return f;
    }

    @Override
    public void initCategory() {
        // With no arguments, type keeps its field default of NORMAL.
        Bundle bd = getArguments();
        if (bd != null) {
            // A missing "type" key gives 0, which is NORMAL.
            type = bd.getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = (ListView) mRootView.findViewById(R.id.lv);
        // This is normally the first call to getListNames, so the labels are fixed here from the
        // current arguments and type.
        mAdapter = new TradeAdapter2(getActivity(), getListNames());
        mListview.setAdapter(mAdapter);
        // Each click is dispatched by the row's text, so the labels in the arrays must equal the
        // string resources compared below, or the tap does nothing.
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return mRootView;
    }

    /**
     * An inner, non-static class, so it can call the enclosing fragment's getString, getResources
     * and startActivity.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row view must contain a TextView with id child_tv. Otherwise findViewById
            // returns null and this line throws.
            String mChildText = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bd = new Bundle();
            // Every destination that receives bd gets the tapped label as "name_Mark". The later
            // puts under this key in single branches store the same text again.
            bd.putString("name_Mark", mChildText);
            // The chain is checked top to bottom and stops at the first label that matches, so if
            // two entries share a label, the earlier branch handles it.
            if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_DRCX))) {
                bd.putString("name_Mark", mChildText);
                // DRCX and LSCX both open MarginTabFragmentActivity, which receives only
                // "name_Mark" (the tapped label) to tell them apart.
                startActivity(MarginTabFragmentActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_LSCX))) {
                bd.putString("name_Mark", mChildText);
                startActivity(MarginTabFragmentActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
                // List show mode 0 opens MarginQueryActivity with the code under "id_Mark" plus
                // mark_type 1. Any other mode opens MarginQuery with the same code under
                // "category". For example, DRCJ in mode 0 sends id_Mark=12142 and mark_type=1, and
                // in another mode sends category=12142.
                if (DzhConstCustom.getListShowMode() == 0) {
                    bd.putInt("id_Mark", 12142);
                    bd.putInt("mark_type", 1);
                    startActivity(MarginQueryActivity.class, bd);
                } else {
                    bd.putInt("category", 12142);
                    startActivity(MarginQuery.class, bd);
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
                // Same mode split as the entry above, with code 12138.
                if (DzhConstCustom.getListShowMode() == 0) {
                    bd.putInt("id_Mark", 12138);
                    bd.putInt("mark_type", 1);
                    startActivity(MarginQueryActivity.class, bd);
                } else {
                    bd.putInt("category", 12138);
                    startActivity(MarginQuery.class, bd);
                }
            } else if (mChildText.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
                // Opens the asset and debt query with no extras, so the prepared bd is discarded.
                startActivity(MarginCaptialDebtQuiry.class);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
                // Same mode split, with code 12146.
                if (DzhConstCustom.getListShowMode() == 0) {
                    bd.putInt("id_Mark", 12146);
                    bd.putInt("mark_type", 1);
                    startActivity(MarginQueryActivity.class, bd);
                } else {
                    bd.putInt("category", 12146);
                    startActivity(MarginQuery.class, bd);
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
                // Same mode split, with code 12144.
                if (DzhConstCustom.getListShowMode() == 0) {
                    bd.putInt("id_Mark", 12144);
                    bd.putInt("mark_type", 1);
                    startActivity(MarginQueryActivity.class, bd);
                } else {
                    bd.putInt("category", 12144);
                    startActivity(MarginQuery.class, bd);
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_XGPH))) {
                // When the SUPPORT_NEW_NEWSTOCK boolean resource is true, XGPH goes to
                // NewStockFragmentActivity2 with filter=true and mark_type 4353. Otherwise it
                // falls back to the usual mode split with code 12510.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bd.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGPH));
                    bd.putBoolean("filter", true);
                    bd.putInt("mark_type", 4353);
                    startActivity(NewStockFragmentActivity2.class, bd);
                } else {
                    if (DzhConstCustom.getListShowMode() == 0) {
                        bd.putInt("id_Mark", 12510);
                        bd.putInt("mark_type", 1);
                        startActivity(MarginQueryActivity.class, bd);
                    } else {
                        bd.putInt("category", 12510);
                        startActivity(MarginQuery.class, bd);
                    }
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_XGZQ))) {
                // Mirrors the XGPH branch, using mark_type 4354 for the new screen and code 12522
                // for the fallback.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bd.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGZQ));
                    bd.putBoolean("filter", true);
                    bd.putInt("mark_type", 4354);
                    startActivity(NewStockFragmentActivity2.class, bd);
                } else {
                    if (DzhConstCustom.getListShowMode() == 0) {
                        bd.putInt("id_Mark", 12522);
                        bd.putInt("mark_type", 1);
                        bd.putString("name_Mark", mChildText);
                        startActivity(MarginQueryActivity.class, bd);
                    } else {
                        bd.putInt("category", 12522);
                        startActivity(MarginQuery.class, bd);
                    }
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_ZJLS))) {
                // ZJLS ignores the list show mode and always opens MarginQueryActivity.
                bd.putInt("id_Mark", 12148);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_JGD))) {
                // Same mode split, with code 12412. In mode 0 it re-puts "name_Mark".
                if (DzhConstCustom.getListShowMode() == 0) {
                    bd.putInt("id_Mark", 12412);
                    bd.putInt("mark_type", 1);
                    bd.putString("name_Mark", mChildText);
                    startActivity(MarginQueryActivity.class, bd);
                } else {
                    bd.putInt("category", 12412);
                    startActivity(MarginQuery.class, bd);
                }
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_HYCX))) {
                // Opens MarginDebtQueryMenu with no extras.
                startActivity(MarginDebtQueryMenu.class);
            } else if (mChildText.equals(getString(R.string.MarginDebtQueryMenu_WLJRZFZ))) { //未了结融资负债
                // From here through HTBDMXLS, each branch ignores the list show mode. Each sends
                // only its own id_Mark code, with mark_type 1, to MarginQueryActivity.
                bd.putInt("id_Mark", 12126);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginDebtQueryMenu_WLJRQFZ))) {  //未了结融券负债
                bd.putInt("id_Mark", 12028);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginDebtQueryMenu_YLJRZFZ))) {  //已了结融资负债
                bd.putInt("id_Mark", 12322);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginDebtQueryMenu_YLJRQFZ))) {  //已了结融券负债
                bd.putInt("id_Mark", 12324);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_DBPZQCX))) { //担保品证券查询
                bd.putInt("id_Mark", 12152);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_RQQYCX))) {  //融券签约查询
                bd.putInt("id_Mark", 12154);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_KRQBD))) {  //可融券标的
                bd.putInt("id_Mark", 12254);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_KRZBD))) {  //可融资标的处理
                bd.putInt("id_Mark", 12252);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_FZBDLS))) {  //负债变动流水
                bd.putInt("id_Mark", 12320);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_PTGFCX))) {
                bd.putInt("id_Mark", 12972);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_XYGFCX))) {
                bd.putInt("id_Mark", 12974);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            }
            else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_XYSXCX))) { //信用额度即授信查询
                // Opens CreditLimitQuiry with no extras.
                startActivity(CreditLimitQuiry.class);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_BDZQCX))) { //融资标的证券查询

                bd.putString("name_Mark", mChildText);
                // MarginBdzqQuery receives only "name_Mark", with no query code.
                startActivity(MarginBdzqQuery.class, bd);

            } else if (mChildText.equals(getString(R.string.MarginMenuMain_ZCFZCX))) { //资产负债查询
                startActivity(MarginCaptialDebtQuiry.class);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_HTCX))) { //合同查询
                // Contract query, code 12242.
                bd.putInt("id_Mark", 12242);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_WLJHYCX))) { //未了结合约查询
                // Open-contract query, code 22054.
                bd.putInt("id_Mark", 22054);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_YLJHYCX))) { //已了结合约查询
                bd.putInt("id_Mark", 22106);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_DRJRWTCX))) { //当日委托查询
                bd.putInt("id_Mark", 22052);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_LSJRWTCX))) { //历史委托查询
                // Sends id_Mark 1, while most branches here send five-digit codes. The value goes
                // to MarginQueryActivity unchanged.
                bd.putInt("id_Mark", 1);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_KYYJRBDCX))) {
                // Code 22110, sent like the other entries in this block.
                bd.putInt("id_Mark", 22110);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_SSCJCX))) { //实时成交查询
                bd.putInt("id_Mark", 22250);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_LSCJCX))) { //历史成交查询
                // Sends id_Mark 3, with mark_type 1 like the other branches.
                bd.putInt("id_Mark", 3);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_ZXZQTC))) { //最新证券头寸
                bd.putInt("id_Mark", 22248);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_HYBDMX))) { //合约变动明细
                bd.putInt("id_Mark", 22244);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            } else if (mChildText.equals(getString(R.string.MarginCommonQueryMenu_HTBDMXLS))) { //合同变动明细历史
                // This is the last branch. A label that matches none of the branches starts
                // nothing and leaves bd unused.
                bd.putInt("id_Mark", 22246);
                bd.putInt("mark_type", 1);
                startActivity(MarginQueryActivity.class, bd);
            }
        }
    }
}
