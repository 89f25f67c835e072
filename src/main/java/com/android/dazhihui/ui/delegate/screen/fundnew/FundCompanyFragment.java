/*
 * Shows a paged list of fund companies that the user can open an account with, loaded through
 * trade query 11924 or, when the new interface is supported, 12898. onCreateView must run
 * findViews, then registerListener, then initData, since initData binds the adapter to the
 * ListView that registerListener fetches. handleResponse saves every returned row to search
 * history before filtering the rows. It then keeps only rows whose 1944 is 0, plus the code-98
 * filter when the "xjb" argument is set. The boolean extra data on each request decides whether
 * results replace mDatas or are appended. Tapping a row opens FundOpenFormNew with that company's
 * code and name.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.SearchUtils;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class FundCompanyFragment extends TradeTabViewBaseFragment {

    private View mRootView;
    private LayoutInflater inflater;
    private ListView itemListView;//listview

    private DzhRefreshListView refreshListView;
    private ImageView norecordIv;
    private MyAdapter myAdapter;
    /**
     * Page size sent as 1277: 20 for the first page, set to 10 for each later page in onRefresh.
     */
    public int number = 20;//每次加载的条数
    /**
     * Start offset sent as 1206; reset to 0 when sendQuery reloads.
     */
    private int new_beginID = 0;
    /**
     * Read from field 1289 of each response; onRefresh requests another page only while pageEnd is
     * below it.
     */
    public int loadedCount = 0;
    /**
     * Offset just past the last requested row, so it is the next page's start.
     */
    public int pageEnd = 20;
    /**
     * Backing list for MyAdapter and for the row lookup in onItemClick.
     */
    private List<CompanyInfo> mDatas = new ArrayList<>();
    /**
     * Kept so handleResponse can match responses to this fragment's own requests by identity.
     */
    private TradeNioRequest request_11924;
    private TradeNioRequest request_12898;

    /**
     * 记录从基金开户界面中传过来的str6225
     */
    private String str6225;

    /**
     * 过滤出1944字段与isOpen相同的项
     *
     * @param accounts 待过滤的数据
     * @param isOpen   1944字段需匹配的值
     * @return 过滤后的数据
     */
    private DataHolder filterData(DataHolder accounts, int isOpen) {
        // A null input gives null, and a holder with no body is returned unchanged.
        if (accounts == null) {
            return null;
        }
        if (accounts.getBody() == null) {
            return accounts;
        }
        List list = Arrays.asList(accounts.getBody());
        List newlist = new ArrayList();
        newlist.addAll(list);
        if (newlist.size() > 0) {
            // Walks backwards so each removal leaves the unvisited lower indices in place. For
            // 1944 values "0","1","0" and isOpen 0, index 1 is dropped and rows 0 and 2 stay in
            // order.
            for (int i = newlist.size() - 1; i >= 0; i--) {
                if (!((String) ((Hashtable) newlist.get(i)).get("1944")).equals("" + isOpen)) {
                    newlist.remove(i);
                }
            }
        }
        // The same holder is mutated and returned; when nothing matches, its body becomes null.
        if (newlist.size() > 0) {
            Hashtable[] data = new Hashtable[newlist.size()];
            for (int i = newlist.size() - 1; i >= 0; i--) {
                data[i] = (Hashtable) newlist.get(i);
            }
            accounts.setBody(data);
        } else {
            accounts.setBody(null);
        }
        return accounts;
    }

    /**
     * 过滤出只有小金宝的项
     *
     * @param accounts 待过滤的数据
     * @return 过滤后的数据
     */
    private DataHolder filterXjbData(DataHolder accounts) {
        if (accounts == null) {
            return null;
        }
        if (accounts.getBody() == null) {
            return accounts;
        }
        List list = Arrays.asList(accounts.getBody());
        List newlist = new ArrayList();
        newlist.addAll(list);
        if (newlist.size() > 0) {
            for (int i = newlist.size() - 1; i >= 0; i--) {
                String companyCode = (String) ((Hashtable) newlist.get(i)).get("1115");
                // Rows with no 1115 value are kept, as are rows whose code is "98".
                if (companyCode != null && !companyCode.equals("98")) {//去掉公司代码不是98的基金
                    newlist.remove(i);
                }
            }
        }
        if (newlist.size() > 0) {
            Hashtable[] data = new Hashtable[newlist.size()];
            for (int i = newlist.size() - 1; i >= 0; i--) {
                data[i] = (Hashtable) newlist.get(i);
            }
            accounts.setBody(data);
        } else {
            // An empty result clears the body, like filterData.
            accounts.setBody(null);
        }
        return accounts;
    }

    private void findViews(View view) {
        refreshListView = (DzhRefreshListView) view.findViewById(R.id.listView);
        norecordIv = (ImageView) view.findViewById(R.id.norecordIv);
    }


    /*参数设置及数据拿取*/
    private void initData() {
        // inflater is used later by MyAdapter.getView, so it must be set before the list draws.
        inflater = LayoutInflater.from(getActivity());
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);//适配器
        Bundle bundle = getArguments();
        if (bundle != null) {
            str6225 = bundle.getString("str6225", "");
        }
        // The first load appends with the default paging: 20 rows from offset 0.
        sendQuery(false);
    }


    private void registerListener() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up is enabled, so onRefresh always means "load more"; a full reload goes
        // through sendQuery(true).
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只允许上拉
        //上拉加载更多
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: loadedCount 35 and pageEnd 20 request rows 20–29, and pageEnd becomes
                // 30. The next pull requests 30–39, and pageEnd becomes 40. After that, 40 < 35
                // fails and no query is sent.
                if (pageEnd < loadedCount) {
                    number = 10;
                    new_beginID = pageEnd;
                    pageEnd += number;
                    sendQuery(false);
                } else {
                    // With nothing left to load, only the refresh indicator is closed, after 100
                    // ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete(true);
                        }
                    }, 100);
                }
            }
        });
        //listview点击事件
        itemListView = refreshListView.getRefreshableView();
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one leading row from position to get the mDatas index, so the first
                // company arrives as position 1.
                CompanyInfo info = mDatas.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("cid", Functions.nonNull(info.code));
                bundle.putString("cname", Functions.nonNull(info.name));
                bundle.putString("ctype", "0");
                if (!TextUtils.isEmpty(str6225)) {
                    bundle.putString("str6225", str6225);
                }
                Intent intent = new Intent(getActivity(), FundOpenFormNew.class);
                intent.putExtras(bundle);
                // Started on the hosting activity, so the result is delivered to the activity
                // rather than this fragment.
                getActivity().startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Called before the null check, so the pull indicator closes on every response.
        refreshListView.onRefreshComplete(true);
        if (response == null) {
            return;
        }
        if (request == request_11924 || request == request_12898) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder accounts = DataHolder.getFrom(tradePack.getData());

                if (accounts.isOK()) {
                    String name = "";
                    String code = "";
                    String isFirst = "";
                    String fundHis = "";
                    int rowCount = accounts.getRowCount();
                    // Every row, including ones filtered out below, is saved to history. fundHis
                    // is "1" when the name and code were already stored.
                    for (int i = 0; i < rowCount; i++) {
                        name = Functions.nonNull(accounts.getString(i, "1089")).trim();
                        code = Functions.nonNull(accounts.getString(i, "1115")).trim();
                        isFirst = Functions.nonNull(accounts.getString(i, "1944")).trim();
                        fundHis = SearchUtils.isHistoryData(name, code) ? "1" : "0";// 保存到历史数据，并标记该基金是否已在历史数据中
                        SearchUtils.saveData(name, code, isFirst, fundHis);
                    }
                    accounts = filterData(accounts, 0);
                    if (getArguments() != null) {
                        boolean isXjb = getArguments().getBoolean("xjb", false);
                        if (isXjb) {
                            accounts = filterXjbData(accounts);
                        }
                    }
                    int length = accounts.getRowCount();
                    loadedCount = accounts.getInt("1289");
                    // The empty image shows only when no rows came back and either nothing is
                    // listed yet or this load replaces the list. An empty appended page falls
                    // through and leaves the current rows as they are.
                    if (length == 0 && (mDatas.isEmpty() || (boolean) request.getExtraData())) {
                        norecordIv.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else {
                        norecordIv.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                        List list = new ArrayList();
                        for (int i = 0; i < length; i++) {
                            CompanyInfo account = new CompanyInfo();
                            name = Functions.nonNull(accounts.getString(i, "1089")).trim();
                            code = Functions.nonNull(accounts.getString(i, "1115")).trim();
                            account.name = name;
                            account.code = code;
                            list.add(account);
                        }
                        // True for sendQuery(true) loads, which scroll to the top and clear mDatas
                        // before adding the new page.
                        boolean isShowLatestHistory = (boolean) request.getExtraData();
                        if (isShowLatestHistory) {
                            itemListView.setSelection(0);
                            mDatas.clear();
                        }
                        if (list.size() > 0) {
                            mDatas.addAll(list);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed reply shows the server message and hides the list without showing
                    // the empty image.
                    showShortToast(accounts.getMessage());
                    refreshListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Closes the pull indicator so a timed-out page load does not leave it spinning.
        refreshListView.onRefreshComplete(true);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Same as handleTimeout, for network errors.
        refreshListView.onRefreshComplete(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root.
        mRootView = inflater.inflate(R.layout.fund_company_layout, null);
        findViews(mRootView);
        // Must come before initData, which uses the itemListView set here.
        registerListener();
        initData();
        super.afterCreateView();
        return mRootView;
    }

    public void sendQuery(boolean isShowLatestHistory) {
        // Picks the 12898 or 11924 query; both carry isShowLatestHistory as extra data and return
        // at once when not logged in. A reload that replaces the list asks again from the first page.
        if (isShowLatestHistory) {
            // Replacing the list restarts paging at 20 rows from offset 0, so a later pull
            // continues from row 20.
            number = 20;
            new_beginID = 0;
            pageEnd = 20;
        }
        // Both query builders read the paging fields set above.
        if (DzhConstCustom.supportFundNewInter()) {
            sendQueryFundCompanyNew(isShowLatestHistory);
        } else {
            sendQueryFundCompany(isShowLatestHistory);
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Item views are inflated once and then reused through the ViewHolder stored as the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fund_company_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.codeView = (TextView) convertView.findViewById(R.id.code);
                holder.gotoView = (ImageView) convertView.findViewById(R.id.img_goto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The action icon is set on every bind, whether the view is new or reused.
            holder.gotoView.setImageResource(R.drawable.button_kaihu);
            CompanyInfo bean = mDatas.get(position);
            holder.nameView.setText(bean.name);
            holder.codeView.setText(bean.code);
            return convertView;
        }

    }

    /**
     * Caches the child views of one fund_company_item row.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public ImageView gotoView;
    }

    /**
     * One displayed row: trimmed 1089 as name and trimmed 1115 as code.
     */
    public class CompanyInfo {
        public String name;
        public String code;
    }


    /**
     * Reloads from the first page and replaces the current list.
     */
    @Override
    public void show() {
        sendQuery(true);
    }

    //isShowLatestHistory 为 true 时清空已有数据后重新显示查询结果
    public void sendQueryFundCompany(boolean isShowLatestHistory) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11924");
        // 1011 is sent empty, and 1206/1277 carry the page, unless the flag branch below fills in
        // the query fields.
        dataHolder.setString("1011", "").setInt("1206", new_beginID).setInt("1277", number);
        // Under flag 8651, the values set on the line above are overwritten, so 1206 and 1277 no
        // longer carry new_beginID and number.
        if (DzhConstCustom.getFlag() == 8651) {
            //1011:查询方式 , 0:全部
            //1206:操作标志 ,0:平常,1:历史
            //1277:单位序号
            dataHolder.setString("1011", "0").setString("1206", "0").setString("1277", "");
        }
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] packs = {tradePack};
        request_11924 = new TradeNioRequest(packs);
        // Read back in handleResponse to choose between replacing and appending.
        request_11924.setExtraData(isShowLatestHistory);
        registRequestListener(request_11924);
        sendRequest(request_11924, true);
    }


    //获取开户公司信息的新接口
    public void sendQueryFundCompanyNew(boolean isShowLatestHistory) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12898");
        // Unlike 11924, this query always sends new_beginID and number as paging.
        dataHolder.setString("1011", "1");
        dataHolder.setString("2315", "2");
        dataHolder.setInt("1206", new_beginID).setInt("1277", number);
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] packs = {tradePack};
        request_12898 = new TradeNioRequest(packs);
        // As with 11924, the flag travels with the request to handleResponse.
        request_12898.setExtraData(isShowLatestHistory);
        registRequestListener(request_12898);
        sendRequest(request_12898, true);
    }
}
