/*
 * Shows the user's structured-fund holdings and launches trade, split, merge, subscription,
 * redemption and quote screens from them. Loading runs in two steps: sendCaptial sends an 11104
 * request, and the 11104 reply fills the two cash labels and then calls sendFund_12902. The 12902
 * reply is parsed into mData, with values for the field list that AWalkingDictionary gives for
 * 12903, and mDataShow, with the ten fieldsFemx columns. Both lists are sorted by mother code and
 * regrouped by summed market value. FundListAdapter draws mDataShow, and MyclickListener reads
 * mData at the same position, so both lists must end up in matching order.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class StructuredFundTabFragment extends DelegateBaseFragment implements View.OnClickListener {
    /**
     * Set by the FundListAdapter constructor through setHostContext, and then used to build the
     * inflater that getView uses.
     */
    private Context context;
    private View mRootView;
    /**
     * The first two labels show the formatted sums of fields 1065 and 1064 over all holding rows,
     * and the last two show fields 1078 and 1079 from the 11104 reply.
     */
    private TextView mStructuredMarkrt, mStructuredPriftLoss, mAvailable, mDesirable;
    private FundListAdapter mFundListAdapter;
    private ListView mFundListView;
    private RelativeLayout mRl;
    private LayoutInflater inflater;

    private Vector<String[]> mDataShow;// tablelayout 下边listview子项

    /**
     * Holds the last holdings request sent, so handleResponse can tell its reply apart by
     * reference; each call to sendFund_12902 replaces it.
     */
    private TradeNioRequest request_12902;
    private TradeNioRequest request_captial = null;
    /**
     * Each mData row holds one value per entry of fields, in the same order. mDatason, mDatamother
     * and mDatasort are rebuilt on each call to theFundSon, theFundmMother and valueSort.
     */
    private Vector<String[]> mData, mDatason, mDatamother, mDatasort;// tablelayout上边listview数据

    /**
     * Indices into fields, filled by the scan in handleResponse and by findPos. Until those run
     * they stay 0, so the merge and split extras would point at column 0.
     */
    private int mMotherNamePos,// 6128 //母基金名称 位置
            mCodeNamePos,  // 1091     //基金名称 位置
            mAccountTypePos,// 1021  //账号类别 位置
            mAccountCodePos,// 1019  //基金账号 位置
            mhavePos, // 1060 //基金当前份额 位置
            mMarketValuePos; // 1065 //基金当前参考市值 位置
    /**
     * Row count of the last holdings reply. Both it and marketValueSum are rewritten on every
     * holdings reply.
     */
    public int rowCount = 0;
    public double marketValueSum = 0;

    /**
     * Bottom action buttons. onClick dispatches on their view ids, and all eight share this
     * fragment as their listener.
     */
    private LinearLayout mMairu, mMaichu, mChedan, mQuery, mMerge, mSplit, mRengouShengou, mShuhui;

    /**
     * 查询并展示按钮的指数<br>
     * 为-1时为全部折叠
     **/
    private int index = -1;
    private String typeMarket;
    /**
     * Set only when onHiddenChanged reports hidden, and onResume skips its reload while it is
     * true.
     */
    private boolean mIsHidden = false;

    private String typeFund;

    /**
     * One text colour per row of mDataShow. getView reads it by the same position, so both lists
     * are cleared and refilled together.
     */
    private Vector<Integer> mDataColor;

    /**
     * Passed to the trade screens as the typefund extra; the shown code does not assign it after
     * this initialiser.
     */
    private Boolean isStructedFund = false;

    /**
     * Any message only invalidates the root layout. MyclickListener posts one 10 ms after the last
     * row is collapsed, so the layout is redrawn after that change.
     */
    public Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            getRootLayout(StructuredFundTabFragment.this).invalidate();
        }
    };

    /**
     * Shown in place of the list when a holdings reply has no rows and a total count of zero or
     * less.
     */
    private ImageView nothing;
    /**
     * Working state of valueSort, kept as fields and replaced on each call: the distinct mother
     * codes, their summed values, and the entries ordered by value.
     */
    private String[] motherCode;

    private double valueSum;
    private int countCode;
    private Map<String, Double> dataMap;
    private ArrayList<Map.Entry<String, Double>> dData;

    /**
     * Formatted totals that handleResponse writes into the two summary labels.
     */
    private String mMarketValueS;
    private String mProfitAndLossS;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views looked up below must exist before sendCaptial runs, because its reply writes
        // into them.
        mRootView = inflater.inflate(R.layout.fund_structyred_tab_fragment, container, false);

        mStructuredMarkrt = (TextView) mRootView.findViewById(R.id.total_fund);
        mStructuredPriftLoss = (TextView) mRootView.findViewById(R.id.total_balance);
        mAvailable = (TextView) mRootView.findViewById(R.id.can_used_money);
        mDesirable = (TextView) mRootView.findViewById(R.id.can_get_money);

        // //底部按钮————基金
        mMairu = (LinearLayout) mRootView.findViewById(R.id.fund_menu_mairu);
        mMaichu = (LinearLayout) mRootView.findViewById(R.id.fund_menu_maichu);
        mChedan = (LinearLayout) mRootView.findViewById(R.id.fund_menu_chedan);
        mQuery = (LinearLayout) mRootView.findViewById(R.id.fund_menu_chaxun);
        mMerge = (LinearLayout) mRootView.findViewById(R.id.fund_menu_hebing_structured);
        mSplit = (LinearLayout) mRootView.findViewById(R.id.fund_menu_chaifen_structured);
        mRengouShengou = (LinearLayout) mRootView.findViewById(R.id.fund_menu_shengou_structured);
        mShuhui = (LinearLayout) mRootView.findViewById(R.id.fund_menu_shuhui_structured);

        nothing = (ImageView) mRootView.findViewById(R.id.img_nothing);

        // 基金列表
        mFundListView = (ListView) mRootView.findViewById(R.id.fund_list_homepage);

        mRl = (RelativeLayout) mRootView.findViewById(R.id.rl);

        mMairu.setOnClickListener(this);
        mMaichu.setOnClickListener(this);
        mChedan.setOnClickListener(this);
        mQuery.setOnClickListener(this);
        mMerge.setOnClickListener(this);
        mSplit.setOnClickListener(this);
        mRengouShengou.setOnClickListener(this);
        mShuhui.setOnClickListener(this);

        // Starts with every row collapsed, so getView shows no menu until a row is tapped.
        index = -1;

        // 数据显示颜色
        mDataColor = new Vector<Integer>();

        // tablelayout下方listview子项数据
        mDataShow = new Vector<String[]>();//tablelayout下方listview子项数据

        // tablelayout上方listview数据
        mData = new Vector<String[]>();// 存放结构化基金数据

        // The adapter constructor stores the context and inflater on this fragment, so it must run
        // before the list asks for any row view.
        mFundListAdapter = new FundListAdapter(getActivity());
        mFundListView.setAdapter(mFundListAdapter);

        // Element 1 of the dictionary entry is the field list that orders each mData row. It is
        // set before the request goes out because handleResponse, findPos and the click handlers
        // all scan it.
        fields = AWalkingDictionary.getHeadersAndFields("12903")[1];
        // Starts the load chain: the 11104 reply in turn sends the 12902 holdings request.
        sendCaptial();
        return mRootView;
    }

    /**
     * Columns of a display row. Index 3 (shouyilv) is overwritten with the computed percentage,
     * and getView shows indices 0 to 7. Codes 6111 and 6116 at indices 8 and 9 serve only for
     * sorting.
     */
    private String[] fieldsFemx = {"1091", "1065", "1064",
            "shouyilv", "1060", "1061", "1062", "1181", "6111", "6116"};

    private String[] fields;

    /**
     * Static because the static comparators and the static getters read them. Every instance
     * therefore shares the positions found by the latest holdings reply.
     */
    private static int mMotherCodePos, mCodePos;
    private static int mMotherTypePos;
    private static int mMotherCodePosShow;//母基金代码
    private static int mMotherTypePosShow;//母子类型 位置

    /**
     * Index of 1065 within fieldsFemx, which is 1 with the list above. valueSort uses it to total
     * mDataShow by mother code.
     */
    private int mMarketValuePosShow;//基金当前参考市值 1065


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only records the hidden state; onResume and show do the reloading.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsHidden = hidden;
        }
    }

    /**
     * Does nothing when no trade login exists. Otherwise it sends an 11104 pack with 1028 and 1234
     * set to "0", showing progress. The listener is registered before sending so the reply reaches
     * handleResponse.
     */
    public void sendCaptial() {
        if (!TradeHelper.hasLogined())
            return;
        DataHolder mPack = TradeHelper.getDataHolder("11104")
                .setString("1028", "0").setString("1234", "0");
        TradePack pack[] = {new TradePack(mPack.getData())};
        request_captial = new TradeNioRequest(pack);
        registRequestListener(request_captial);
        sendRequest(request_captial, true);
    }

    /**
     * Decides what to do by comparing the request reference with the two stored requests, so a
     * reply to an older, replaced request matches neither branch.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null)
            return;

        // The holdings branch first empties all three lists and resets index, then notifies the
        // adapter, so the list never draws rows from an earlier reply while the new one is parsed.
        if (request == request_12902) {
            index = -1;
            mData.removeAllElements();
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mFundListAdapter.notifyDataSetChanged();
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (holder.isOK()) {
                //请求基金列表反馈

                rowCount = holder.getRowCount();
                // Field 1289 is read as a total count. It is only used to decide whether to show
                // the empty picture.
                totalCount = holder.getInt("1289");
                // With zero rows the method returns before the totals are recomputed, so the
                // summary labels keep their earlier text. The list is hidden only when the total
                // count is also zero or less.
                if (rowCount == 0) {
                    if (rowCount <= 0 && totalCount <= 0) {
                        mFundListView.setVisibility(View.GONE);// 当数据为空时，隐藏列表
                        nothing.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                mFundListView.setVisibility(View.VISIBLE);
                nothing.setVisibility(View.GONE);
                if (rowCount > 0) {
                    //市值显示
                    marketValueSum = 0f;
                    profitLossSum = 0f;
                    String mMarketValue = null;//1181字段值
                    String mUsePreNet = null;//1062字段值

                    // With the fieldsFemx list above, this scan sets the mother-code position to
                    // 8, the type position to 9 and the value position to 1.
                    for (int i = 0; i < fieldsFemx.length; i++) {
                        if (fieldsFemx[i].equals("6111")) {
                            mMotherCodePosShow = i;
                        }
                        if (fieldsFemx[i].equals("6116")) {
                            mMotherTypePosShow = i;
                        }
                        if (fieldsFemx[i].equals("1065")) {// 1065参考市值代码
                            mMarketValuePosShow = i;
                        }
                    }

                    // The last matching entry wins. A code missing from fields leaves the position
                    // from an earlier reply, or 0.
                    for (int i = 0; i < fields.length; i++) {

                        if (fields[i].equals("6111")) {//母基金代码
                            mMotherCodePos = i;
                        }
                        if (fields[i].equals("6128")) { //母基金名称 位置
                            mMotherNamePos = i;
                        }
                        if (fields[i].equals("1090")) { //1090    //基金代码
                            mCodePos = i;
                        }
                        if (fields[i].equals("6116")) {//母子类型
                            mMotherTypePos = i;
                        }
                        if (fields[i].equals("1065")) { // 1065  //基金当前参考市值
                            mMarketValuePos = i;
                        }
                        if (fields[i].equals("1060")) { //基金当前份额
                            mhavePos = i;
                        }
                    }
                    // Builds two arrays per row: item for display, and fieldValue with every field
                    // for the actions and the split and merge screens.
                    for (int i = 0; i < rowCount; i++) {
                        //每一行
                        String[] item = new String[fieldsFemx.length];//data每一个item数组（存放每一行的数据）
                        String[] fieldValue = new String[fields.length];// 用于tablelayout 全部字段
                        for (int j = 0; j < fieldsFemx.length; j++) {// 加入每一行的数组
                            // A null field becomes an empty string, so getView and the comparators
                            // never see a null in a display row.
                            item[j] = holder.getString(i, fieldsFemx[j]) == null ? "" : holder.getString(i, fieldsFemx[j]);

                            //盈亏
                            if (fieldsFemx[j].equals("1181")) {
                                mMarketValue = holder.getString(i, fieldsFemx[j]) == null ? "" : holder.getString(i, fieldsFemx[j]);
                            }
                            if (fieldsFemx[j].equals("1062")) {
                                mUsePreNet = holder.getString(i, fieldsFemx[j]) == null ? "" : holder.getString(i, fieldsFemx[j]);
                            }
                            if ((mMarketValue != null) && (mUsePreNet != null)
                                    && mMarketValue.length() > 0 && mUsePreNet.length() > 0) {
                                float mProfitAndLossItem = (Float.parseFloat(mMarketValue) - Float.parseFloat(mUsePreNet))
                                        / Float.parseFloat(mUsePreNet) * 100;

                                DecimalFormat df1 = new DecimalFormat(".##");
                                String proficLoss = df1.format(mProfitAndLossItem);
                                item[3] = proficLoss + "%";
                            }

                        }

                        //市值计算求和
                        for (int k = 0; k < fields.length; k++) {
                            if (fields[k].equals("1065")) {// 1065代码
                                try {
                                    marketValueSum += Double.parseDouble(holder.getString(i, "1065"));
                                    String marketValueByOne = "mMarketValue    " + Double.parseDouble(holder.getString(i, "1065"));
                                } catch (Exception e) {
                                }
                            }

                            if (fields[k].equals("1064")) {//盈亏
                                try {
                                    profitLossSum += Double.parseDouble(holder.getString(i, "1064"));
                                } catch (Exception e) {
                                }
                            }

                            // A null field makes the trim call throw, so the catch stores "-" for
                            // it instead of an empty string.
                            try {
                                if (holder.getString(i, fields[k]).trim() == null) {
                                    continue;
                                }
                                fieldValue[k] = holder.getString(i, fields[k]) == null ? "" : holder.getString(i, fields[k]);

                            } catch (Exception e) {
                                // 填入 - ,防止崩溃
                                fieldValue[k] = "-";
                            }

                        }

                        mData.add(fieldValue);
                        mDataShow.add(item);
                    }

                    // Formats with at most two decimals, for example 1234.567 as "1234.57" and
                    // 1234.5 as "1234.5".
                    DecimalFormat df8 = new DecimalFormat(".##");
                    mMarketValueS = df8.format(marketValueSum);
                    mProfitAndLossS = df8.format(profitLossSum);

                    mStructuredMarkrt.setText(String.valueOf(mMarketValueS));
                    mStructuredPriftLoss.setText(String.valueOf(mProfitAndLossS));


                    // Sorting first is needed because valueSort finds distinct mother codes only
                    // where adjacent rows differ. The two comparators apply the same ordering to
                    // the two row layouts.
                    Collections.sort(mData, VECTOR_COMPARATOR);
                    Collections.sort(mDataShow, VECTOR_COMPARATOR2);
                    //  mDatasort  mData子基金按母基金与市值进行排序。


                    mData = valueSort(mData, mMotherCodePos, mMarketValuePos);
                    mDataShow = valueSort(mDataShow, mMotherCodePosShow, mMarketValuePosShow);

                    // Builds one colour per display row from column 2 (1064): red above zero, blue
                    // below, black for zero, "--", empty or null. mDataColor must stay parallel to
                    // mDataShow because the adapter reads both by position.
                    for (int p = 0; p < mDataShow.size(); p++) {
                        String profitAndLoss = mDataShow.get(p)[2];
                        if (profitAndLoss == null || profitAndLoss.equals("--") || profitAndLoss.length() == 0) {
                            profitAndLoss = "0";
                        }

                        double mProfitAndLossInt = Double.parseDouble(profitAndLoss);
                        int mColor;
                        if (mProfitAndLossInt == 0) {
                            mColor = Color.BLACK;

                        } else if (mProfitAndLossInt > 0) {
                            mColor = Color.RED;

                        } else {
                            mColor = getResources().getColor(R.color.bule_color);
                        }
                        mDataColor.add(new Integer(mColor));
                    }
                    mFundListAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed holdings reply shows the server message and leaves the lists empty from
                // the clearing above.
                promptTrade(holder.getMessage());
                return;
            }
        }
        // Capital replies are handled only when TradePack.existDB accepts the pack for this
        // activity.
        if (request == request_captial && TradePack.existDB(pack, getActivity())) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // The holdings request goes out before the reply status is checked, so the list
            // reloads even when the capital reply reports an error.
            sendFund_12902(true);
            if (holder.isOK()) {
                int rows = holder.getRowCount();
                if (rows > 0) {
                    // Uses the first row whose 1415 is "1" and falls back to row 0. For example,
                    // rows with 1415 values "0" and "1" select row 1.
                    int index = 0;
                    for (int i = 0; i < rows; i++) {
                        String moneyType = holder.getString(i, "1415");
                        if (moneyType != null && moneyType.equals("1")) {
                            index = i;
                            break;
                        }
                    }

                    String available = holder.getString(index, "1078");
                    String desirable = holder.getString(index, "1079");
                    mAvailable.setText(available == null ? "" : available);
                    mDesirable.setText(desirable == null ? "" : desirable);
                }
            } else {
                // Failed capital replies show their message as a centred short toast instead of
                // the trade prompt used for holdings.
                Toast toast = Toast
                        .makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Does nothing without a trade login. Otherwise it sends 12902 with three empty parameters and
     * 2315 set to "0", and stores the request so only its reply is parsed as holdings.
     */
    public void sendFund_12902(boolean showProgress) {
        if (!TradeHelper.hasLogined())
            return;
        DataHolder mPack = TradeHelper.getDataHolder("12902")
                .setString("1206", "")
                .setString("1277", "")
                .setString("1972", "")
                .setString("2315", "0");
        TradePack pack[] = {new TradePack(mPack.getData())};
        request_12902 = new TradeNioRequest(pack);
        registRequestListener(request_12902);
        sendRequest(request_12902, showProgress);

    }


    /**
     * Reloads only when the fragment is visible, has never been reported hidden, and Protector
     * reports no background timeout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !mIsHidden) {
            Protector protector = Protector.getInstance(getActivity());
            if (protector.getIsBackgroundTimeout()) {
                return;
            }
            if (TradeHelper.hasLogined()) {
                sendCaptial();
            }
        }
    }

    /**
     * mRootView is null before onCreateView, and the labels and adapter the reply needs do not
     * exist then, so nothing is sent. Resetting index collapses any open row menu.
     */
    @Override
    public void show() {
        super.show();
        if (mRootView != null) {
            index = -1;
            sendCaptial();
        }
    }

    /**
     * Buy, sell, cancel and query open TradeCommonStock with type 0, 1, 2 or 4. Merge and split
     * open StructuredFundSplitOrMerge with filtered rows and column positions, and subscribe and
     * redeem pass only a tag.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (id == R.id.fund_menu_mairu) {
            bundle.putInt("type", 0);
            bundle.putBoolean("typefund", isStructedFund);
            ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
        } else if (id == R.id.fund_menu_maichu) {
            bundle.putInt("type", 1);
            bundle.putBoolean("typefund", isStructedFund);
            ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
        } else if (id == R.id.fund_menu_chedan) {
            bundle.putInt("type", 2);
            bundle.putBoolean("typefund", isStructedFund);
            ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
        } else if (id == R.id.fund_menu_chaxun) {
            bundle.putInt("type", 4);
            bundle.putBoolean("typefund", isStructedFund);
            ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
        } else if (id == R.id.fund_menu_hebing_structured) {
            //合并按钮：选择子基金
            Vector<String[]> fundson = new Vector<String[]>();
            // Child rows are all rows whose type column (6116, position from the last parse) is
            // not "1". They are ordered by fund code before they are passed on.
            fundson = (Vector<String[]>) theFundSon(mData);
            Collections.sort(fundson, VECTOR_COMPARATOR_SON);// 根据基金代码从小到大排序
            bundle.putSerializable("fundson", fundson);
            // findPos refreshes the code, name, account-type and account positions. The
            // mother-code, mother-name and share positions come from the last holdings parse.
            findPos();
            bundle.putInt("codePos", mCodePos);// 为转换传值
            bundle.putInt("codeNamePos", mCodeNamePos);// 为转换传值
            bundle.putInt("accountTypePos", mAccountTypePos);// 为转换传值
            bundle.putInt("motherCodePos", mMotherCodePos);// 为转换传值
            bundle.putInt("motherNamePos", mMotherNamePos);// 为转换传值
            bundle.putInt("havePos", mhavePos);// 为转换传值
            bundle.putInt("accountCodePos", mAccountCodePos);// 为转换传值
            bundle.putString("tag", "hebing");
            intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.fund_menu_chaifen_structured) {
            // 选择母+子

            //拆分，先选择母基金
            Vector<String[]> fundmother = new Vector<String[]>();
            // A split passes both mother rows and child rows. Both lists are taken from mData, so
            // their column positions are the ones sent with them.
            fundmother = (Vector<String[]>) theFundmMother(mData);
            Collections.sort(fundmother, VECTOR_COMPARATOR_SON);
            bundle.putSerializable("fundmother", fundmother);

            Vector<String[]> fundson = new Vector<String[]>();
            fundson = (Vector<String[]>) theFundSon(mData);
            Collections.sort(fundson, VECTOR_COMPARATOR_SON);// 根据基金代码从小到大排序
            bundle.putSerializable("fundson", fundson);
            findPos();
            bundle.putInt("codePos", mCodePos);// 为转换传值
            bundle.putInt("codeNamePos", mCodeNamePos);// 为转换传值
            bundle.putInt("accountTypePos", mAccountTypePos);// 为转换传值
            bundle.putInt("motherCodePos", mMotherCodePos);// 为转换传值
            bundle.putInt("motherNamePos", mMotherNamePos);// 为转换传值
            bundle.putInt("havePos", mhavePos);// 为转换传值
            bundle.putInt("accountCodePos", mAccountCodePos);// 为转换传值
            bundle.putString("tag", "chaifen");
            intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.fund_menu_shengou_structured) {
            // Subscribe and redeem from the bottom bar pass no fund code, unlike the per-row menu
            // that also sends scode.
            bundle.putString("tag", "shengou");
            intent.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.fund_menu_shuhui_structured) {
            bundle.putString("tag", "shuhui");
            intent.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Summed 1064 values of the last holdings reply, reset at the start of each parse.
     */
    public double profitLossSum = 0;
    /**
     * Orders rows by the number at the static code position (1090), ascending. The difference is
     * cast to int, so 150001 against 150002 gives −1. Two codes less than 1 apart count as equal.
     * Rows that are null or shorter than 2 sort first.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR_SON
            = new Comparator<String[]>() {

        @Override
        public int compare(String[] lhs, String[] rhs) {
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }

            int codePos = getCodePos();

            return (int) (Double.valueOf(lhs[codePos]) - Double
                    .valueOf(rhs[codePos]));
        }
    };

    /**
     * Scans fields for 1090, 1091, 1021 and 1019 and stores each index. A code that is absent
     * leaves its old value, and a repeated code keeps its last index.
     */
    public void findPos() {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals("1090")) { //1090    //code  基金代码
                mCodePos = i;
            }
            if (fields[i].equals("1091")) {//1091  //基金名称
                mCodeNamePos = i;
            }
            if (fields[i].equals("1021")) {//1021  //账号类别
                mAccountTypePos = i;
            }
            if (fields[i].equals("1019")) {//1019  //基金账号
                mAccountCodePos = i;
            }
        }
    }

    /**
     * One instance per inflated row view, shared by the table and the four menu entries of that
     * view. getView resets position on every bind because list views are recycled.
     */
    public class MyclickListener implements View.OnClickListener {
        public int position;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These are local copies of the 1090 and 1019 positions and default to 0 if fields
            // lacks either code.
            int CodePos = 0, accountCodePos = 0;
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals("1090")) {
                    CodePos = i;
                }
                if (fields[i].equals("1019")) {
                    accountCodePos = i;
                }
            }
            // Tapping the expanded row collapses it, and tapping another row moves the single open
            // menu there.
            if (id == R.id.tl_fund) {
                if (index != position) {
                    index = position;
                } else {
                    index = -1;
                }
            } else if (id == R.id.layout1) {
                // 买入 / 申购
                if (getTypeMarket(StructuredFundTabFragment.this).equals("2")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1")) {//深圳市场
                    bundle.putString("scode", ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[CodePos]);
                    bundle.putString("tag", "shengou");
                    intent.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ((getTypeMarket(StructuredFundTabFragment.this).equals("3")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1"))
                        || (getTypeFund(StructuredFundTabFragment.this).equals("2"))
                        || (getTypeFund(StructuredFundTabFragment.this).equals("3"))) {// 上海市场
                    bundle.putString("scode", ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[CodePos]);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("typefund", getStructedFund(StructuredFundTabFragment.this));
                    ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
                }
            } else if (id == R.id.layout2) {
                // 卖出 / 赎回
                if (getTypeMarket(StructuredFundTabFragment.this).equals("2")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1")) {//深圳市场
                    bundle.putString("scode", ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[CodePos]);
                    // For the selling case the TradeCommonStock branch below also passes the row's
                    // 1019 value as saccount, and the redeem branch passes only the code.
                    bundle.putString("tag", "shuhui");
                    intent.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ((getTypeMarket(StructuredFundTabFragment.this).equals("3")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1"))
                        || (getTypeFund(StructuredFundTabFragment.this).equals("2"))
                        || (getTypeFund(StructuredFundTabFragment.this).equals("3"))) {// 上海市场
                    bundle.putString("scode", ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[CodePos]);
                    bundle.putString("saccount", ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[accountCodePos]);
                    bundle.putInt("type", 1);
                    bundle.putBoolean("typefund", getStructedFund(StructuredFundTabFragment.this));
                    ((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
                }

            } else if (id == R.id.layout3) {
                // Fund type 1 under account type 2 or 3 opens a split with the row's mother code
                // preselected. Fund types 2 and 3 open a merge, which passes only child rows.
                if ((getTypeMarket(StructuredFundTabFragment.this).equals("2") && getTypeFund(StructuredFundTabFragment.this).equals("1"))
                        || (getTypeMarket(StructuredFundTabFragment.this).equals("3") && getTypeFund(StructuredFundTabFragment.this).equals("1"))) {
                    //拆分，先选择母基金
                    Vector<String[]> fundmother = new Vector<String[]>();
                    fundmother = theFundmMother(getFundData(StructuredFundTabFragment.this));
                    Collections.sort(fundmother, VECTOR_COMPARATOR_SON);// 根据基金代码从小到大排序
                    bundle.putSerializable("fundmother", fundmother);

                    Vector<String[]> fundson = new Vector<String[]>();
                    fundson = theFundSon(getFundData(StructuredFundTabFragment.this));
                    Collections.sort(fundson, VECTOR_COMPARATOR_SON);// 根据基金代码从小到大排序
                    bundle.putSerializable("fundson", fundson);

                    findPos();
                    bundle.putInt("codePos", getCodePos());// 为转换传值
                    bundle.putInt("codeNamePos", getCodeNamePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("accountTypePos", getAccountTypePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("motherCodePos", getMotherCodePos());// 为转换传值
                    bundle.putInt("motherNamePos", getMotherNamePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("havePos", getHavePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("accountCodePos", getAccountCodePos(StructuredFundTabFragment.this));// 为转换传值
                    // The mother code of the tapped row, read from mData with the 6111 position,
                    // tells the next screen which group to preselect.
                    String mothercode = ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[getMotherCodePos()];
                    bundle.putString("scodeMother", mothercode);
                    bundle.putString("tag", "chaifen");

                    intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (getTypeFund(StructuredFundTabFragment.this).equals("2")
                        || getTypeFund(StructuredFundTabFragment.this).equals("3")) {
                    // 合并：选择子基金
                    Vector<String[]> fundson = new Vector<String[]>();
                    fundson = theFundSon(getFundData(StructuredFundTabFragment.this));
                    Collections.sort(fundson, VECTOR_COMPARATOR_SON);// 根据基金代码从小到大排序
                    bundle.putSerializable("fundson", fundson);
                    findPos();
                    bundle.putInt("codePos", getCodePos());// 为转换传值
                    bundle.putInt("codeNamePos", getCodeNamePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("accountTypePos", getAccountTypePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("motherCodePos", getMotherCodePos());// 为转换传值
                    bundle.putInt("motherNamePos", getMotherNamePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("havePos", getHavePos(StructuredFundTabFragment.this));// 为转换传值
                    bundle.putInt("accountCodePos", getAccountCodePos(StructuredFundTabFragment.this));// 为转换传值
                    String mothercode = ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[getMotherCodePos()];
                    bundle.putString("scodeMother", mothercode);
                    bundle.putString("tag", "hebing");
                    intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            //股票行情

            else if (id == R.id.layout4) {
                // The quote screen reads from StockController. The list is cleared and this single
                // stock is added at index 0, so the chart shows only it.
                StockController.getInstance().getStockVos().clear();
                String code = ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[getCodePos()];
                String exchange = "";
                if (getTypeMarket(StructuredFundTabFragment.this).equals("3")) {
                    // The exchange string is column 4 of the mData row with SH added for account
                    // type 3 or SZ for type 2. Other types leave it empty.
                    String shCode = ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[4];
                    exchange = "SH" + shCode;
                } else if (getTypeMarket(StructuredFundTabFragment.this).equals("2")) {
                    String szCode = ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[4];
                    exchange = "SZ" + szCode;
                }
                StockVo stockVo = new StockVo(code, exchange, 1, false);
                StockController.getInstance().addStockVo(stockVo);
                StockController.getInstance().setStockCodeArrayIndex(0);
                bundle.putParcelable("stock_vo", stockVo);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), StockChartScreen.class);
                startActivity(intent);
            }
            // Redraws the list so the menu follows the new index, whichever entry was tapped.
            getFundListAdapter(StructuredFundTabFragment.this).notifyDataSetChanged();

            // When the last row is expanded the list scrolls to it, so its menu, drawn below the
            // row, can be seen.
            if (getIndex(StructuredFundTabFragment.this) != -1
                    && getIndex(StructuredFundTabFragment.this) == getDataShow(StructuredFundTabFragment.this).size() - 1) {
                getFundListView(StructuredFundTabFragment.this).setSelection(getIndex(StructuredFundTabFragment.this));
            }
            // When the last row is collapsed, the delayed message gives the list 10 ms to rebind
            // before the root layout is invalidated.
            if (getIndex(StructuredFundTabFragment.this) == -1
                    && position == getDataShow(StructuredFundTabFragment.this).size() - 1) {
                refreshHandler.sendEmptyMessageDelayed(0, 10);
            }
        }

        /**
         * Called from getView on each bind, so the listener always acts on the row currently shown
         * in its view.
         */
        public void setParam(int p) {
            this.position = p;
        }
    }

    //所有成员的get方法
    public static Vector getFundData(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mData;
    }

    public static String getTypeFund(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.typeFund;
    }

    public static Boolean getStructedFund(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.isStructedFund;
    }

    public static Context getHostContext(StructuredFundTabFragment structuredTabFragment) {
        return structuredTabFragment.context;
    }

    public static LayoutInflater getInflater(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.inflater;
    }

    /**
     * The positions without a fragment parameter read static fields shared by all instances. The
     * comparators depend on that.
     */
    public static int getCodePos() {
        return mCodePos;
    }

    public static int getCodeNamePos(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mCodeNamePos;
    }

    public static int getAccountTypePos(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mAccountTypePos;
    }

    public static int getMotherCodePos() {
        return mMotherCodePos;
    }

    public static int getMotherNamePos(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mMotherNamePos;
    }

    public static int getHavePos(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mhavePos;
    }

    public static int getAccountCodePos(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mAccountCodePos;
    }

    public static FundListAdapter getFundListAdapter(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mFundListAdapter;
    }

    public static ListView getFundListView(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mFundListView;
    }

    public static RelativeLayout getRootLayout(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mRl;
    }

    public static Vector getDataShow(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mDataShow;
    }

    public static int getMotherTypePos() {
        return mMotherTypePos;
    }

    public static int getMotherCodePosShow() {
        return mMotherCodePosShow;
    }

    public static int getMotherTypePosShow() {
        return mMotherTypePosShow;
    }

    public static Vector getDataColor(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.mDataColor;
    }

    public static int getIndex(StructuredFundTabFragment structuredfundtabfragment) {
        return structuredfundtabfragment.index;
    }

    public static String[] getFields(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.fields;
    }

    public static String getTypeMarket(StructuredFundTabFragment structuredFundTabFragment) {
        return structuredFundTabFragment.typeMarket;
    }

    //所有成员的set方法
    public static Context setHostContext(StructuredFundTabFragment structuredFundTabFragment, Context context) {
        return structuredFundTabFragment.context = context;
    }

    public static int setIndex(StructuredFundTabFragment structuredfundtabfragment, int index) {
        return structuredfundtabfragment.index = index;
    }

    public static String setTypeMarket(StructuredFundTabFragment structuredfundtabfragment, String typeMarket) {
        return structuredfundtabfragment.typeMarket = typeMarket;
    }

    public static String setTypeFund(StructuredFundTabFragment structuredfundtabfragment, String typeFund) {
        return structuredfundtabfragment.typeFund = typeFund;
    }

    public static LayoutInflater setInflater(StructuredFundTabFragment structuredfundtabfragment, LayoutInflater inflater) {
        return structuredfundtabfragment.inflater = inflater;
    }

    /**
     * 基金列表适配器
     */
    public class FundListAdapter extends BaseAdapter {
        /**
         * Storing the context and inflater here means getView cannot run before this constructor
         * has finished.
         */
        public FundListAdapter(Context context) {
            setHostContext(StructuredFundTabFragment.this, context);
            setInflater(StructuredFundTabFragment.this, LayoutInflater.from(getHostContext(StructuredFundTabFragment.this)));
        }

        public int getCount() {
            return getDataShow(StructuredFundTabFragment.this).size();
        }

        public Object getItem(int arg0) {
            return getDataShow(StructuredFundTabFragment.this).get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses a recycled view through its ViewHolder tag. The row's listener is kept under the
         * menuLayout view id as key, because keyed view tags need an application resource id.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyclickListener listener;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater(StructuredFundTabFragment.this).inflate(R.layout.fund_structure_cc_item, null);
                holder.tableLayout = (TableLayout) convertView.findViewById(R.id.tl_fund);
                holder.text1View = (TextView) convertView.findViewById(R.id.tv_1);
                holder.text2View = (TextView) convertView.findViewById(R.id.tv_2);
                holder.text3View = (TextView) convertView.findViewById(R.id.tv_3);
                holder.text4View = (TextView) convertView.findViewById(R.id.tv_4);
                holder.text5View = (TextView) convertView.findViewById(R.id.tv_5);
                holder.text6View = (TextView) convertView.findViewById(R.id.tv_6);
                holder.text7View = (TextView) convertView.findViewById(R.id.tv_7);
                holder.text8View = (TextView) convertView.findViewById(R.id.tv_8);

                holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.ll_festmenufund);
                holder.menuLayout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.label1View = (TextView) convertView.findViewById(R.id.text1);
                holder.icon1View = (ImageView) convertView.findViewById(R.id.image1);

                holder.menuLayout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.label2View = (TextView) convertView.findViewById(R.id.text2);
                holder.icon2View = (ImageView) convertView.findViewById(R.id.image2);
                holder.menuLayout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                holder.label3View = (TextView) convertView.findViewById(R.id.text3);
                holder.icon3View = (ImageView) convertView.findViewById(R.id.image3);
                holder.menuLayout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
                holder.label4View = (TextView) convertView.findViewById(R.id.text4);
                holder.icon4View = (ImageView) convertView.findViewById(R.id.image4);
                listener = new MyclickListener();
                holder.tableLayout.setOnClickListener(listener);
                holder.menuLayout1.setOnClickListener(listener);
                holder.menuLayout2.setOnClickListener(listener);
                holder.menuLayout3.setOnClickListener(listener);
                holder.menuLayout4.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.menuLayout.getId(), listener);
            } else {
                holder = (ViewHolder) convertView.getTag();
                listener = (MyclickListener) convertView.getTag(holder.menuLayout.getId());
            }
            listener.setParam(position);

            // Shows columns 0 to 7 of the display row. Column 3 holds the percentage text, or
            // whatever field 1062 filled when no percentage was computed.
            holder.text1View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[0]);
            holder.text2View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[1]);
            holder.text3View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[2]);
            holder.text4View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[3]);
            holder.text5View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[4]);
            holder.text6View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[5]);
            holder.text7View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[6]);
            holder.text8View.setText(((String[]) getDataShow(StructuredFundTabFragment.this).get(position))[7]);

            // All eight cells share the row colour that handleResponse derived from column 2.
            holder.text1View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text2View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text3View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text4View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text5View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text6View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text7View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));
            holder.text8View.setTextColor((Integer) (getDataColor(StructuredFundTabFragment.this).get(position)));

            // For the expanded row, typeMarket and typeFund are copied from the mData row's 1021
            // and 6116 columns, so the click handlers see the same values that chose the labels.
            if (getIndex(StructuredFundTabFragment.this) != -1 && getIndex(StructuredFundTabFragment.this) == position) {
                for (int i = 0; i < getFields(StructuredFundTabFragment.this).length; i++) {
                    if (getFields(StructuredFundTabFragment.this)[i].equals("1021")) {//账户类别
                        setTypeMarket(StructuredFundTabFragment.this,
                                ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[i]);
                    }
                    if (getFields(StructuredFundTabFragment.this)[i].equals("6116")) {//母子类型
                        setTypeFund(StructuredFundTabFragment.this,
                                ((String[]) getFundData(StructuredFundTabFragment.this).get(position))[i]);
                    }
                }
                // 账户类别 "3" 上海；"2" 深圳
                holder.menuLayout4.setVisibility(View.VISIBLE);
                // Account type 2 with fund type 1 shows subscribe, redeem and split, with no quote
                // entry. Type 3 with fund type 1 shows buy, sell, split and quote. Fund types 2
                // and 3 show buy, sell, merge and quote.
                if (getTypeMarket(StructuredFundTabFragment.this).equals("2")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1")) {//深圳区基金
                    holder.menuLayout4.setVisibility(View.GONE);
                    holder.label1View.setText("申购");
                    holder.icon1View.setBackgroundResource(R.drawable.fund_gou);//购
                    holder.label2View.setText("赎回");
                    holder.icon2View.setBackgroundResource(R.drawable.fund_shu);//赎
                    holder.label3View.setText("分拆");
                    holder.icon3View.setBackgroundResource(R.drawable.fund_chai);//拆
                } else if (getTypeMarket(StructuredFundTabFragment.this).equals("3")
                        && getTypeFund(StructuredFundTabFragment.this).equals("1")) {//上海区基金
                    holder.label1View.setText("买入");
                    holder.icon1View.setBackgroundResource(R.drawable.wt_buy);
                    holder.label2View.setText("卖出");
                    holder.icon2View.setBackgroundResource(R.drawable.wt_sell);
                    holder.label3View.setText("分拆");
                    holder.icon3View.setBackgroundResource(R.drawable.fund_chai);
                    holder.label4View.setText("行情");
                    holder.icon4View.setBackgroundResource(R.drawable.wt_hq);
                } else if (getTypeFund(StructuredFundTabFragment.this).equals("2")
                        || getTypeFund(StructuredFundTabFragment.this).equals("3")) {//上、深母基金的子基金
                    holder.label1View.setText("买入");
                    holder.icon1View.setBackgroundResource(R.drawable.wt_buy);
                    holder.label2View.setText("卖出");
                    holder.icon2View.setBackgroundResource(R.drawable.wt_sell);
                    holder.label3View.setText("合并");
                    holder.icon3View.setBackgroundResource(R.drawable.fund_he);
                    holder.label4View.setText("行情");
                    holder.icon4View.setBackgroundResource(R.drawable.wt_hq);
                }
                holder.menuLayout.setVisibility(View.VISIBLE);
            } else {
                // Every collapsed row hides its menu, because a recycled view may come from a
                // previously expanded row.
                holder.menuLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's text, icon and layout views so recycled rows skip the findViewById
         * calls.
         */
        public class ViewHolder {
            public TextView text1View, text2View, text3View, text4View, text5View, text6View, text7View, text8View,
                    label1View, label2View, label3View, label4View;
            public ImageView icon1View, icon2View, icon3View, icon4View;
            public TableLayout tableLayout;
            public LinearLayout menuLayout, menuLayout1, menuLayout2, menuLayout3, menuLayout4;
        }
    }

    /**
     * Keeps rows whose type column, at the static position from the last parse, is not "1". Each
     * call replaces mDatason. The returned rows are the same arrays held in allData, not copies.
     */
    public Vector<String[]> theFundSon(Vector<String[]> allData) {
        mDatason = new Vector<String[]>();
        for (int i = 0; i < allData.size(); i++) {
            //遍历所有基金   参数类型 vector<String[]>

            if (!allData.get(i)[getMotherTypePos()].equals("1")) {		// 母子类型为1即母基金
                mDatason.add(allData.get(i));
            }
        }
        return mDatason;
    }

    /**
     * The counterpart of theFundSon: it keeps only the rows whose type column equals "1",
     * replacing mDatamother on each call.
     */
    public Vector<String[]> theFundmMother(Vector<String[]> allData) {
        mDatamother = new Vector<String[]>();
        for (int i = 0; i < allData.size(); i++) {
            //遍历所有基金
            if (allData.get(i)[getMotherTypePos()].equals("1")) {		// 母子类型为1即母基金
                mDatamother.add(allData.get(i));
            }
        }
        return mDatamother;
    }

    // 按母基金代码汇总市值，并按市值从大到小重排数据
    public Vector<String[]> valueSort(Vector<String[]> mData, int mMotherMarketPos, int mMarketValuePos) {
        if (mData == null) {
            return null;
        }
        mDatasort = new Vector<String[]>();

        // Sized to the row count, which always suffices because each new code needs at least one
        // row. The first code is stored before the scan.
        motherCode = new String[mData.size()];
        dataMap = new HashMap<String, Double>();

        // Counts changes between adjacent rows, so countCode + 1 is the number of groups. A code
        // that reappears after another group is stored twice.
        countCode = 0;//用于统计母基金代码个数
        motherCode[0] = mData.get(0)[mMotherMarketPos];// 第一个基金的母代码
        // 计算数据集合中母基金的个数
        for (int i = 0; i < mData.size(); i++) {
            if (i < (mData.size() - 1)) {//小于最后一个
                if (!mData.get(i)[mMotherMarketPos].equals(mData.get(i + 1)[mMotherMarketPos])) {
                    countCode++;
                    motherCode[countCode] = mData.get(i + 1)[mMotherMarketPos];
                }
            }
        }
        //遍历运用母code对市值相加,并放入集合map
        for (int i = 0; i < (countCode + 1); i++) {
            valueSum = 0.0;
            for (int j = 0; j < mData.size(); j++) {
                if (motherCode[i].equals(mData.get(j)[mMotherMarketPos])) {//相等
                    // A value that does not parse counts as 0. The total covers all rows with
                    // this code, including rows outside the adjacent run.
                    valueSum = valueSum + Util.getSafeDouble(mData.get(j)[mMarketValuePos]);
                }
            }
            //将母基金的对应市值放入集合
            dataMap.put(motherCode[i], valueSum);
        }

        // Sorts the map entries by total, largest first. Collections.sort is stable, so equal
        // totals keep the HashMap's iteration order.
        dData = new ArrayList<Map.Entry<String, Double>>(dataMap.entrySet());
        Collections.sort(dData, new Comparator<Map.Entry<String, Double>>() {
            @Override
            public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                return (o2.getValue().compareTo(o1.getValue()));
            }
        });
        //根据市值大小，对数据集合重新排序
        for (int i = 0; i < dData.size(); i++) {
            String mM = dData.get(i).getKey();
            for (int j = 0; j < mData.size(); j++) {
                if (mM.equals(mData.get(j)[mMotherMarketPos])) {
                    mDatasort.add(mData.get(j));
                } else {
                    if (j == mData.size() - 1) {
                        break;
                    }
                }
            }
        }
        return mDatasort;
    }

    /**
     * Orders fund rows by mother code, numerically descending. Within one mother code it orders by
     * the 6116 type, ascending, so for example type 1 comes before type 2. Example: codes 150002
     * and 150001 put the 150002 rows first. Rows that are null or shorter than 2 sort first, and
     * rows with an empty mother code last. Both columns must otherwise hold numeric strings. The
     * positions come from the static fields that handleResponse fills.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR
            = new Comparator<String[]>() {

        @Override
        public int compare(String[] lhs, String[] rhs) {
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }

            int motherCodePos = getMotherCodePos();//6111 // 母基金代码
            if (lhs[motherCodePos].equals("") || rhs[motherCodePos].equals("")) {
                return (lhs[motherCodePos].equals("") ? 1 : 0) - (rhs[motherCodePos].equals("") ? 1 : 0);
            }

            int code = (int) (Double.valueOf(rhs[motherCodePos]) - Double
                    .valueOf(lhs[motherCodePos]));
            if (code == 0) {
                code = (int) (Double.valueOf(lhs[getMotherTypePos()]) - Double
                        .valueOf(rhs[getMotherTypePos()]));
            } else {
                code = (int) (Double.valueOf(rhs[getMotherCodePos()]) - Double
                        .valueOf(lhs[getMotherCodePos()]));
            }
            return code;
        }
    };
    /**
     * Applies the same ordering as VECTOR_COMPARATOR to display rows, using the 6111 and 6116
     * positions within fieldsFemx (8 and 9). This keeps mDataShow aligned with mData for
     * position-based clicks.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR2
            = new Comparator<String[]>() {

        @Override
        public int compare(String[] lhs, String[] rhs) {
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }
            if (lhs[getMotherCodePosShow()].equals("") || rhs[getMotherCodePosShow()].equals("")) {
                return (lhs[getMotherCodePosShow()].equals("") ? 1 : 0) - (rhs[getMotherCodePosShow()].equals("") ? 1 : 0);
            }
            int code2 = (int) (Double.valueOf(rhs[getMotherCodePosShow()]) - Double
                    .valueOf(lhs[getMotherCodePosShow()]));

            if (code2 == 0) {
                code2 = (int) (Double.valueOf(lhs[getMotherTypePosShow()]) - Double
                        .valueOf(rhs[getMotherTypePosShow()]));
            } else {
                code2 = (int) (Double.valueOf(rhs[getMotherCodePosShow()]) - Double
                        .valueOf(lhs[getMotherCodePosShow()]));
            }
            return code2;
        }
    };

    /**
     * Field 1289 of the last holdings reply. Only the empty-list check reads it.
     */
    public int totalCount = 0;

}
