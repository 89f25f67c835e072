/*
 * An activity that shows a numbered list of trading menu entries and opens the matching screen
 * when one is tapped. The list comes from one of two string arrays, chosen by the sh_sz_type
 * extra. A tap strips the number prefix, and select compares the rest of the label with string
 * resources. It then launches a query, entrust, declaration or authority screen with a Bundle that
 * carries sh_sz_type and, for query screens, id_Mark, mark_type and name_Mark. The open entry
 * instead sends a 12876 trade request. handleResponse matches the reply by reference to
 * request_12876 and either shows tip dialogs read from the RISK_TIP JSON in shared preferences or
 * passes the 6202 field to handleControlStr, depending on DzhConstCustom.getFlag() and the
 * returned fields.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

public class GgtTradeMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Small id_Mark codes for GgtQuiryActivity: select passes 6 and 7 by these names, and 3, 4 and
     * 5 as plain literals with the same values.
     */
    public static final int ID_QUE_12774_LSTPDRJG = 4;
    public static final int ID_QUE_12774_TPDRSBJG = 3;
    public static final int ID_QUE_12776_GSXWCD = 6;
    public static final int ID_QUE_12776_LSGSXWCX = 7;
    public static final int ID_QUE_12986_LSTPJZRJG = 5;

    /**
     * Screen ids; select sends several of them as id_Mark, for example 12656 for the cancel entry
     * and 12986 for the vote deadline entry.
     */
    public static final int SCREEN_SHANDHK_CAPTIAL_HOLDING = 3052;
    public static final int SCREEN_SHANDHK_ENTRUST = 3050;
    public static final int SCREEN_SHANDHK_QUIRY = 3051;
    public static final int SCREEN_SH_AND_HK_CAPTIAL_HOLDING = 12654;
    public static final int SCREEN_SH_AND_HK_DEAL_HISTORY = 12664;
    public static final int SCREEN_SH_AND_HK_DEAL_TODAY = 12660;
    public static final int SCREEN_SH_AND_HK_DELIVERY_ORDER = 12676;
    public static final int SCREEN_SH_AND_HK_ENTRUST_CANCEL = 12656;
    public static final int SCREEN_SH_AND_HK_ENTRUST_HISTORY = 12662;
    public static final int SCREEN_SH_AND_HK_ENTRUST_TODAY = 12658;
    public static final int SCREEN_SH_AND_HK_VOTE_INFO = 12774;
    public static final int SCREEN_SH_AND_HK_VOTE_INFO_DEADLINE_WITH_HISTORY = 12986;
    public static final int SCREEN_SH_AND_HK_VOTE_TRADE = 22220;
    public static final int SCREEN_TRADE_TPSB = 3185;
    public static final int SCREEN_TRADE_XWSB = 3184;
    public static final int SCREEN_SH_AND_HK_BEHAVIOUR_INFO = 12776;
    public static final int SCREEN_SH_AND_HK_SUBJECT_INFO = 12778;
    /**
     * Field key that send12876 uses to carry the current type (0 or 1) in the 12876 request.
     */
    public static final String SH_SZ_AND_HK_TYPE = "6738";
    /**
     * These equal the mark_type values select puts in the Bundle: 2 only for the capital entry, 1
     * for every other query screen.
     */
    public static final int TYPE_CAPTIAL_NORMAL = 2;
    /**
     * TYPE_GGT and TYPE_SGT are the sh_sz_type values; TYPE_SGT shares the value 1 with
     * TYPE_QUERY_NORMAL, but the two are used on different axes.
     */
    public static final int TYPE_GGT = 0;
    public static final int TYPE_QUERY_NORMAL = 1;
    public static final int TYPE_SGT = 1;
    /**
     * Index passed with str6202 to TradeHelper.parseData; select resets it to 0 before each open
     * request unless the flag is 8621.
     */
    public static int arrIndex;
    /**
     * Static and shared, not per instance: dealShAandHkAccount rebuilds both account arrays from
     * TradeHelper.STOCK_ACCOUNTS.
     */
    public static String[][] SH_AND_HK_ACCOUNT;
    public static String[][] SH_AND_HK_ETF_PRICE_LIST;
    public static String[][] SH_AND_HK_PRICE_LIST;
    public static String[][] SZ_AND_HK_ACCOUNT;
    public static String[][] SZ_AND_HK_ETF_PRICE_LIST;
    public static String[][] SZ_AND_HK_PRICE_LIST;
    /**
     * RISK_TIP JSON reloaded from shared preferences on each OK 12876 reply; the dialog listener
     * reads it again when it fires, not when it is created.
     */
    public static String jsonstr;
    /**
     * Cleared by select before an open request when the flag is not 8621; isLastSign is cleared
     * instead when it is 8621.
     */
    public static boolean isJudgeOver;
    public static boolean isLastSign;
    /**
     * Raw 6202 field of the last 12876 reply, kept statically for handleControlStr and later
     * steps.
     */
    public static String str6202;
    private ListAdapter adapter;
    private DzhHeader mCustomTitle;
    private String[] listName;
    /**
     * The latest open request; handleResponse compares by reference, so a reply to an older,
     * replaced request is ignored.
     */
    private TradeNioRequest request_12876;
    private String title;
    /**
     * sh_sz_type from the launching Intent; 0 when the extra is absent.
     */
    private int type;

    // Splits the stock accounts into the Shanghai (17) and Shenzhen (21) connect account lists.
    public static void dealShAandHkAccount() {
        // Two passes: the first counts matching rows so the arrays can be sized exactly, and the
        // second fills them. Example: codes 17, 21, 17 give an SH array of 2 rows and an SZ array
        // of 1.
        int count_sh = 0;
        int count_sz = 0;
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                // Integer.parseInt throws NumberFormatException if a row's first column is not
                // numeric, which ends the whole split.
                if (Integer.parseInt(TradeHelper.STOCK_ACCOUNTS[i][0]) == 17) {
                    count_sh++;
                } else if (Integer.parseInt(TradeHelper.STOCK_ACCOUNTS[i][0]) == 21) {
                    count_sz++;
                }
            }
            // When no row has code 17 or 21, both static arrays keep their earlier contents; if
            // only one code occurs, the other array becomes empty (length 0), not null.
            if (count_sh != 0 || count_sz != 0) {
                SH_AND_HK_ACCOUNT = new String[count_sh][];
                SZ_AND_HK_ACCOUNT = new String[count_sz][];
                count_sh = 0;
                count_sz = 0;
                for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                    if (Integer.parseInt(TradeHelper.STOCK_ACCOUNTS[i][0]) == 17) {
                        // Stores the same row array object, so both lists share rows with
                        // TradeHelper.STOCK_ACCOUNTS.
                        SH_AND_HK_ACCOUNT[count_sh] = TradeHelper.STOCK_ACCOUNTS[i];
                        count_sh++;
                    } else if (Integer.parseInt(TradeHelper.STOCK_ACCOUNTS[i][0]) == 21) {
                        SZ_AND_HK_ACCOUNT[count_sz] = TradeHelper.STOCK_ACCOUNTS[i];
                        count_sz++;
                    }
                }
            }
        }
    }

    /**
     * Loads the names lazily and caches them. Because init then prefixes the cached array in
     * place, a second call after init returns already numbered names.
     */
    private String[] getListName() {
        if (this.listName == null) {
            Resources r = getResources();
            // Only types 0 and 1 load an array; any other type leaves listName null, and init's
            // loop needs a non-null array.
            if (this.type == 0) {
                this.listName = r.getStringArray(R.array.TradeHk);
            } else if (this.type == 1) {
                this.listName = r.getStringArray(R.array.TradeSgt);
            }
        }
        return this.listName;
    }

    /**
     * Used instead of the generic path in handleResponse when the flag is 8621. Each dialog text
     * comes from jsonstr by a tip key under "12876"; a null lookup shows nothing.
     */
    private void handleHuarongGgtOpen(final DataHolder dataHolder) {
        // Every flag is passed through Functions.nonNull because the checks below call equals on
        // it.
        final String flag6069 = Functions.nonNull(dataHolder.getString(0, "6069"));
        final String flag6072 = Functions.nonNull(dataHolder.getString(0, "6072"));
        final String flag6192 = Functions.nonNull(dataHolder.getString(0, "6192"));
        final String flag6117 = Functions.nonNull(dataHolder.getString(0, "6117"));
        final String flag6118 = Functions.nonNull(dataHolder.getString(0, "6118"));
        final String flag6193 = Functions.nonNull(dataHolder.getString(0, "6193"));
        final String flag6189 = Functions.nonNull(dataHolder.getString(0, "6189"));
        // 6069 equal to "1" shows only tip "1" and stops; the checks below run only for other
        // values.
        if (flag6069.equals("1")) {
            GGTOpenDialogTip.DialogInfo dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(jsonstr, "12876", "1");
            if (dialogInfo != null) {
                promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, null, null, null, null);
                return;
            }
            return;
        }
        // Tip "2" is a two-button dialog; the branch chain in the listener runs only when that
        // dialog invokes it, and if tip "2" is missing nothing further happens.
        GGTOpenDialogTip.DialogInfo dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(jsonstr, "12876", "2");
        if (dialogInfo != null) {
            // The else-if order matters, because the first match wins. Example: 6192 "0", 6117
            // "2", 6193 "a" fails every earlier test and reaches tip "11". With 6192 "0", 6117 "0"
            // and 6118 neither "1" nor "2", no branch matches and no dialog appears.
            BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // 6072 equal to "0" is tested first, so it overrides every 6192/6117
                    // combination below.
                    if (flag6072.equals("0")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "3");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("0") && flag6118.equals("1")) {
                        // 6189 "1" opens RiskEvaluationNew with type 3 and isggtopen true; any
                        // other value shows tip "12" instead.
                        if (flag6189.equals("1")) {
                            if (flag6117.equals("0")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 3);
                                bundle.putBoolean("isggtopen", true);
                                GgtTradeMenu.this.startActivity(RiskEvaluationNew.class, bundle);
                            }
                        } else {
                            GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "12");
                            if (tip != null) {
                                // Fills the first "[XX]" with field 3210 and then the next "[XX]"
                                // with 3211, in that order.
                                String msg = tip.msg.replaceFirst("\\[XX\\]", Functions.nonNull(dataHolder.getString(0, "3210"))).replaceFirst("\\[XX\\]", Functions.nonNull(dataHolder.getString(0, "3211")));
                                GgtTradeMenu.this.promptTrade("信息提示", msg, tip.lbtn, null, null, null, null);
                            }
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("0") && flag6118.equals("2")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "4");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("9")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "5");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("5")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "6");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("9")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "7");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (!flag6192.equals("0")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "8");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("2") && !flag6193.equals("a")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "9");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && !flag6117.equals("0") && !flag6117.equals("2") && !flag6117.equals("5") && !flag6117.equals("9")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "10");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    } else if (flag6192.equals("0") && flag6117.equals("2") && flag6193.equals("a")) {
                        GGTOpenDialogTip.DialogInfo tip = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "11");
                        if (tip != null) {
                            GgtTradeMenu.this.promptTrade("信息提示", tip.msg, tip.lbtn, null, null, null, null);
                        }
                    }
                }
            };
            // The listener is passed as the right-button callback of the tip "2" dialog.
            promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, dialogInfo.rbtn, listener, null, null);
        }
    }

    /**
     * Dispatches by exact text match against string resources, so name must already have its "N."
     * prefix removed. A name that matches no entry does nothing.
     */
    private void select(String name) {
        Resources r = getResources();
        if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_BUY))) {
            Bundle bundle = new Bundle();
            // type 0 opens GgtEntrust for buying and 1 for selling; sh_sz_type passes the menu
            // type on.
            bundle.putInt("type", 0);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtEntrust.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_SELL))) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtEntrust.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_CANCEL))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_ENTRUST_CANCEL);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_ENTRUST_CANCEL));
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_CAPTIAL))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_CAPTIAL_HOLDING);
            bundle.putInt("mark_type", 2);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_CAPTIAL));
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_DEAL_QUERY))) {
            // The two summary query entries open the tab activity with a name_Mark from
            // TradeQueryMenu strings rather than the entry's own label.
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", r.getString(R.string.TradeQueryMenu_DRCX));
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtTabFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_QUERY))) {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", r.getString(R.string.TradeQueryMenu_LSCX));
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtTabFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_DEAL_TODAY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_DEAL_TODAY);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_DEAL_TODAY));
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_TODAY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_ENTRUST_TODAY);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_ENTRUST_TODAY));
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_DEAL_HISTORY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_DEAL_HISTORY);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_DEAL_HISTORY));
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ENTRUST_HISTORY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_ENTRUST_HISTORY);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_ENTRUST_HISTORY));
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_DELIVERY_ORDER))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_DELIVERY_ORDER);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_DELIVERY_ORDER));
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE))) {
            Bundle bundle = new Bundle();
            bundle.putInt("sh_sz_type", this.type);
            startActivity(BehaviorDeclare.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_DECLARE))) {
            Bundle bundle = new Bundle();
            bundle.putInt("sh_sz_type", this.type);
            startActivity(VoteDeclare.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_SUBJECT_MATTER)) || name.equals(r.getString(R.string.SZ_AND_HK_SUBJECT_MATTER))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_SUBJECT_INFO);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_BEHAVIOR_RESULT))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_BEHAVIOUR_INFO);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", name);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_BEHAVIOR_RESULT_HISTORY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", ID_QUE_12776_LSGSXWCX);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", name);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", ID_QUE_12776_GSXWCD);
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", name);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_RESULT))) {
            Bundle bundle = new Bundle();
            // With flag 8646 or 8661 and type 1, the vote result entry uses id 3, the same as the
            // today entry below; otherwise it uses 12774.
            if ((DzhConstCustom.getFlag() == 8646 || DzhConstCustom.getFlag() == 8661) && this.type == 1) {
                bundle.putInt("id_Mark", 3);
            } else {
                bundle.putInt("id_Mark", 12774);
            }
            bundle.putInt("mark_type", 1);
            bundle.putInt("sh_sz_type", this.type);
            bundle.putString("name_Mark", r.getString(R.string.SH_AND_HK_VOTE_RESULT));
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", 3);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY_HISTORY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", 4);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", SCREEN_SH_AND_HK_VOTE_INFO_DEADLINE_WITH_HISTORY);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE_HISTORY))) {
            Bundle bundle = new Bundle();
            bundle.putInt("id_Mark", 5);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("sh_sz_type", this.type);
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.SH_AND_HK_OPEN)) || name.equals(r.getString(R.string.SZ_AND_HK_OPEN))) {
            if (DzhConstCustom.getFlag() == 8621) {
                isLastSign = false;
            } else {
                isJudgeOver = false;
                arrIndex = 0;
            }
            send12876();
        } else if (name.equals(r.getString(R.string.SH_AND_HK_ATHORITY)) || name.equals(r.getString(R.string.SZ_AND_HK_ATHORITY))) {
            // Flags 8659 and 8664 use GhGgtAuthorityActivity; every other flag uses
            // GgtAuthorityActivity, and both receive the current type.
            if (DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8664) {
                GhGgtAuthorityActivity.goToActivity(this, this.type);
            } else {
                GgtAuthorityActivity.goToActivity(this, this.type);
            }
        }
    }

    /**
     * Builds the 12876 request from a fresh DataHolder, with the type under key 6738 and field
     * 2315 set to "3".
     */
    private void send12876() {
        DataHolder dataHolder = TradeHelper.getDataHolder("12876");
        dataHolder.setInt(SH_SZ_AND_HK_TYPE, this.type);
        dataHolder.setString("2315", "3");
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        // Kept in a field so handleResponse can recognise this reply by reference; a new tap
        // replaces it.
        this.request_12876 = new TradeNioRequest(tradePacks);
        // Registered before sending so the reply reaches this activity's handleResponse.
        registRequestListener(this.request_12876);
        sendRequest(this.request_12876);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header view's tag must be an Integer, or the cast throws; tag 0 closes the menu, and
        // other tags are not handled here.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // Needs mCustomTitle, which init sets before the list is built.
        this.mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
        // title is null when the activity started without extras, because init assigns it only
        // from a non-null bundle.
        titleObjs.style = 40;
        titleObjs.mTitle = this.title;
        titleObjs.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Stores the header that the DzhHeader passes back; init also assigns the same field from
        // the layout.
        this.mCustomTitle = header;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the response first; the rest assumes a TradeNioResponse, so other
        // response types would fail the cast.
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // TradePack.existDB guards the whole body; when it fails, nothing here runs.
        if (TradePack.existDB(tradePack, this)) {
            // Only the current open request is handled; replies to other requests fall through.
            if (request == this.request_12876) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                // A reply that is not OK only shows its message as a toast; jsonstr and str6202
                // stay as they were.
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    return;
                }
                jsonstr = SharedPreferencesUtil.getInstance(this).getString("RISK_TIP");
                // Flag 8621 takes its own tip sequence and never reaches handleControlStr or
                // stores str6202.
                if (DzhConstCustom.getFlag() == 8621) {
                    handleHuarongGgtOpen(dataHolder);
                    return;
                }
                String flag6069 = Functions.nonNull(dataHolder.getString(0, "6069"));
                // Saved statically before the 6069 test, so it is updated even when a tip ends the
                // flow.
                str6202 = Functions.nonNull(dataHolder.getString(0, "6202"));
                if (flag6069.equals("1")) {
                    GGTOpenDialogTip.DialogInfo dialogInfo = null;
                    // Type 1 looks tips up under "12876" and type 0 under "12876HGT", with field
                    // 6069 and its value as the keys.
                    if (this.type == 1) {
                        dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(jsonstr, "12876", "6069", flag6069);
                    } else {
                        dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(jsonstr, "12876HGT", "6069", flag6069);
                    }
                    if (dialogInfo != null) {
                        promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, null, null, null, null);
                        return;
                    }
                    return;
                }
                // When 6069 is not "1", processing continues with the part of str6202 that
                // parseData picks for arrIndex.
                handleControlStr(TradeHelper.parseData(str6202, arrIndex), this.type);
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trademenu_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so the menu falls back to type 0.
            this.type = bundle.getInt("sh_sz_type");
            // The title falls back to the TradeMenu_GgtTrade string only when the bundle exists
            // but lacks a title.
            this.title = bundle.getString("title", getString(R.string.TradeMenu_GgtTrade));
        }
        this.mCustomTitle = (DzhHeader) findViewById(R.id.addTitle);
        this.mCustomTitle.create(this, this);
        ListView listView = findViewById(R.id.TradeMenu_ListView);
        // getListName returns the cached array, so the numbering below changes the field's array
        // in place.
        this.listName = getListName();
        // Prefix every entry with its 1-based position, e.g. "1.xxx".
        for (int i = 0; i < this.listName.length; i++) {
            this.listName[i] = (i + 1) + "." + this.listName[i];
        }
        // The adapter holds the same numbered array, so rows show text such as "1.xxx".
        this.adapter = new ListAdapter(this, this.listName);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new ItemClick());
    }

    /**
     * Binds each numbered name to a row of ui_expandable_child2 and reuses rows through a
     * ViewHolder kept in the view tag.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String[] titles;

        public class ViewHolder {
            public TextView label;
            public ImageView icon;
        }

        /**
         * Keeps the given array without copying it, so later changes to it show up on the next
         * redraw.
         */
        public ListAdapter(Context context, String[] titles2) {
            this.inflater = LayoutInflater.from(context);
            this.titles = titles2;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public Object getItem(int position) {
            return this.titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no recycled view; a recycled view already carries its
            // ViewHolder in its tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.ui_expandable_child2, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.child_tv);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the label is set; the icon keeps whatever the layout gives it.
            holder.label.setText(this.titles[position]);
            return convertView;
        }
    }

    /**
     * Click handler for the menu list; it reads the label from the tapped row rather than from the
     * adapter.
     */
    public class ItemClick implements AdapterView.OnItemClickListener {
        private ItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Example: "3.abc" has its first "." at index 1, so substring(2) gives "abc". Without
            // a "." indexOf returns -1, and the whole label is passed on.
            String label = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // Strip the "N." position prefix before dispatching.
            GgtTradeMenu.this.select(label.substring(label.indexOf(".") + 1));
        }
    }
}
