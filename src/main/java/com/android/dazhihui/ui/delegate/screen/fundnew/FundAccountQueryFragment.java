/*
 * Lists fund account records page by page in a pull-up-to-load list, fetching them with trade
 * request 11926. onCreateView finds the views, then calls registerListener, which also obtains
 * itemListView from the refresh view. It then calls initData, which sets the adapter, loads
 * headers and fields for "11927" and sends the first page. The paging state (new_beginID, number,
 * beginIndex, pageFlag, hasMoreData) is shared by the refresh listener, send11926 and
 * handleResponse. show() resets that state and requests a refresh that replaces mDatas; responses
 * become AccountInfo rows in mDatas, which MyAdapter displays.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.os.Bundle;
import android.os.Handler;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 基金开户查询
 *
 */
public class FundAccountQueryFragment extends DelegateBaseFragment {
    public View mRootView;
    private DzhRefreshListView refreshListView;
    private ListView itemListView;
    private ImageView norecordIv;
    private LayoutInflater inflater;
    private boolean hasMoreData;
    private MyAdapter myAdapter;
    private TradeNioRequest request_11926;
    /**
     * fields and headers are parallel: headers[j] is the display title paired with field key
     * fields[j].
     */
    public String[] fields; // 内容
    public String[] headers;// 标题
    public int mCategory;
    private boolean clickflag = false;
    private String str6225;
    @Override
    public void initCategory() {
        Bundle args = getArguments();
        if (args != null){
            mCategory = args.getInt("category", 0);
            clickflag = args.getBoolean("isNeedJump",false);
            str6225 = args.getString("str6225","");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fund_company_layout, container,false);
        // This order matters: registerListener assigns itemListView, which initData then uses for
        // setAdapter.
        findViews();
        registerListener();
        initData();
        return mRootView;
    }

    private void findViews() {
        refreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.listView);
        norecordIv=(ImageView) mRootView.findViewById(R.id.norecordIv);
    }

    //拿到底部总数据
    private List<AccountInfo> mDatas = new ArrayList<>();
    private void initData() {
        inflater = LayoutInflater.from(getActivity());
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);

        // header[0] holds the titles and header[1] the field keys. Both are read together when
        // each row's values are built.
        String[][] header =  AWalkingDictionary.getHeadersAndFields("11927");
        headers = header[0];
        fields = header[1];
        // The first page uses the initial field values: start 0 and count 20.
        send11926(false);
    }


    /**
     * new_beginID is the start sent in field 1206, number is the count sent in 1277, and
     * beginIndex is where the next page starts. Trace: the first page covers 0 to 20. The first
     * pull sets number 10, new_beginID 20 and beginIndex 30; the next pull sends start 30 and
     * moves beginIndex to 40.
     */
    public int number = 20;
    private int new_beginID = 0;
    public int pageFlag = -1;
    private int beginIndex = 20;
    private void registerListener(){

        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the end of the list triggers a load.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While pageFlag is -1 (its initial value, and a value field 1289 can return),
                // loading continues only when hasMoreData is true. Any other pageFlag is an upper
                // bound on beginIndex.
                if (pageFlag == -1) {
                    if (hasMoreData) {
                        //上拉请求数据
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex += number;
                        send11926(false);
                    } else {
                        // With nothing left to load, the indicator is still closed after 100 ms,
                        // so the pull does not leave it spinning.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);

                    }
                } else {
                    // Example with pageFlag 35: pulls at beginIndex 20 and 30 fetch further pages,
                    // and at 40 the pull only completes.
                    if (beginIndex < pageFlag) {
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex += number;
                        send11926(false);
                    } else {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);

                    }
                }
            }
        });
        // itemListView is the inner ListView of the refresh view. It must be assigned here, before
        // initData uses it.
        itemListView=refreshListView.getRefreshableView();
        itemListView.setDividerHeight(20);
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    //11926
    private void send11926(boolean isRefresh){
        // Nothing is sent unless the user is logged in.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(11926))
                .setInt("1206", new_beginID)
                .setInt("1277", number);
        dataHolder.setString("1972","");
        // When TradeFlagHelper.isBohai8635() is true, the paging fields 1206 and 1277 are
        // overwritten with empty strings.
        if(TradeFlagHelper.isBohai8635()){
            dataHolder.setString("1206","");
            dataHolder.setString("1277","");
        }
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] arr = { tradePack };
        request_11926 = new TradeNioRequest(arr);
        // isRefresh travels as the request's extra data. handleResponse reads it back to decide
        // whether to clear mDatas and whether an empty page shows the no-record image.
        request_11926.setExtraData(isRefresh);
        registRequestListener(request_11926);
        sendRequest(request_11926, true);
    }


    public class MyAdapter extends BaseAdapter{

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
            // Rows reuse convertView and its ViewHolder through the tag. Every displayed field is
            // set again on each bind, so a recycled row shows the current record.
            ViewHolder holder = null;
            if(convertView ==null){
                convertView = inflater.inflate(R.layout.fund_account_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.codeView = (TextView) convertView
                        .findViewById(R.id.code);
                holder.openDateView = (TextView) convertView.findViewById(R.id.open_date);
                holder.detailImage = (ImageView) convertView
                        .findViewById(R.id.goto_detail);
                holder.fundAccountView = (TextView) convertView.findViewById(R.id.fund_account);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            AccountInfo accountInfo = mDatas.get(position);
            holder.nameView.setText(accountInfo.name);
            holder.codeView.setText(accountInfo.code);
            holder.fundAccountView.setText(accountInfo.fundAccount);
            holder.openDateView.setText(accountInfo.openDate);
            holder.statusView.setText(accountInfo.status);
            // The detail arrow is hidden on every row.
            holder.detailImage.setVisibility(View.GONE);


            return convertView;
        }

    }

    public class ViewHolder{
        public TextView nameView;
        public TextView codeView;
        public TextView openDateView;
        public ImageView detailImage;
        public TextView fundAccountView;
        public TextView statusView;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The indicator is closed before the null check, so it also ends when the response is
        // null.
        refreshListView.onRefreshComplete(true);

        if(response == null) {
            return;
        }
        if(request == request_11926){
            TradePack pack = ((TradeNioResponse)response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());

                // On an error status, the message is toasted and the whole list is hidden.
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    refreshListView.setVisibility(View.GONE);

                } else {
                    int size = dataHolder.getRowCount();
                    // hasMoreData is updated only while pageFlag is -1. A full page, such as 10
                    // rows when 10 were asked for, means another page may follow.
                    pageFlag = dataHolder.getInt("1289");
                    if (pageFlag == -1) {
                        if (size == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    // The empty image shows when a page has no rows and either nothing is loaded
                    // yet or this is a refresh. An empty load-more page with data already loaded
                    // keeps the list and adds nothing.
                    if(size==0 && (mDatas.isEmpty() || (Boolean)request.getExtraData())){
                        norecordIv.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    }else{
                        norecordIv.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                        List<AccountInfo> list = new ArrayList<>();
                        for (int i=0; i<size; i++) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.openDate = Functions.nonNull(dataHolder.getString(i, "1288").trim());//开户日期
                            // An empty fund account is shown as "--".
                            String tempStr =  Functions.nonNull(dataHolder.getString(i, "1114").trim());//1114基金账户
                            if (tempStr.equals("")){
                                tempStr = "--";
                            }
                            accountInfo.fundAccount = tempStr;
                            accountInfo.name = Functions.nonNull(dataHolder.getString(i, "1089").trim());//基金名称
                            accountInfo.code = Functions.nonNull(dataHolder.getString(i, "1115").trim());//基金代码
                            accountInfo.status = Functions.nonNull(dataHolder.getString(i, "1043").trim());//账户状态

                            // values holds one "header     value" string per field. Header j is
                            // joined by five spaces to the row's value for field key j.
                            String[] stockName = new String[fields.length];
                            for (int j = 0; j < fields.length; j++) {
                                String stockContent = headers[j] + "     " + dataHolder.getString(i, fields[j]);
                                stockName[j] = stockContent;
                            }
                            accountInfo.values = stockName;
                            list.add(accountInfo);
                        }
                        // A refresh scrolls to the top and drops the old rows before the new page
                        // is added; a load-more only appends.
                        if((Boolean)request.getExtraData()==true) {

                            itemListView.setSelection(0);
                            mDatas.clear();
                        }
                        if(list.size()>0){
                            mDatas.addAll(list);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    public class AccountInfo{
        public String[] values;
        public String openDate;
        public String fundAccount;
        public String name;
        public String code;
        public String status;
    }

    @Override
    public void show() {
        // Restarts paging at a first page of 20 rows and marks the request as a refresh, so the
        // reply replaces mDatas.
        number = 20;
        new_beginID = 0;
        beginIndex = 20;
        send11926(true);
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts and network errors also close the refresh indicator.
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        refreshListView.onRefreshComplete(true);

    }
}
