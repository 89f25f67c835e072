/*
 * Shows a pageable list of counterparties fetched with trade request 22206 and lets the user tick
 * rows and add them with request 13136. initData builds the adapter and sends the first query.
 * Each load-more scroll advances the paging fields and queries again, and dealDataList appends the
 * returned rows. Pressing the add button sends one 13136 request per ticked row and keeps each in
 * addRequestList. handleResponse removes each reply from that list, shows a single prompt once the
 * list is empty, and sets result code 101 for a caller using startForResult whenever an add
 * succeeds.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.DealObjectAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易方管理 --- 勾选并添加交易对手
 */
public class AddDealObjectActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {

    private DzhHeader mTitleView;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter; pages are only appended to it, and the adapter is
     * notified after each page.
     */
    private List<DealObjectBean> dealObjectBeanList;
    private DealObjectAdapter dealObjectAdapter;
    private TextView mTvAdd;

    /**查询的个数*/
    public int number = 20;
    /**新的开始ID*/
    private int newBeginID = 0;
    /**返回的总条数，-1表示未知*/
    public int totalCount = 0;
    /**数据起始索引*/
    private int beginIndex = 20;
    /**
     * Paging key taken from the rows of the last page and sent as field 1972 with the next query;
     * it is null before the first page, which sends an empty string instead.
     */
    private String key1972;
    /**
     * Only updated when the server reports the total as -1; it is then true when the last page
     * came back full, meaning rowCount equalled the requested number.
     */
    private boolean hasMoreData;


    /**
     * Holds only the most recent query, so handleResponse matches query replies by identity
     * against this one request.
     */
    private TradeNioRequest requestQuery = null;
    private TradeNioRequest requestAdd = null;
    /**已发送、尚未收到应答的新增请求*/
    private final List<IRequest> addRequestList = new ArrayList<>();
    /**
     * Set by any failed add reply in the current batch; together with addFailMessage it decides
     * the single prompt shown when the batch completes.
     */
    private boolean addFailed = false;
    /**
     * Overwritten by each failure, so with several failures the prompt shows the last one
     * received.
     */
    private String addFailMessage;

    /** * 发送查询数据的请求*/
    private void queryDataRequest() {
        if (!TradeHelper.hasLogined()) {
            return;// 如果没有登录，就不执行查询；
        }
        // The first page sends begin ID 0 and count 20; later pages send the values set by the
        // load-more listener.
        DataHolder dataHolder = TradeHelper.getDataHolder("22206")
                .setInt("1206", newBeginID)
                .setInt("1277", number)
                .setString("1972", key1972==null?"":key1972)
                .setString("1021", "2");
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        requestQuery = new TradeNioRequest(tradePacks);
        // Registering routes the reply to this activity's handleResponse.
        registRequestListener(requestQuery);
        sendRequest(requestQuery, true);
    }



    /**发送新增交易对手的请求 13136*/
    private void addDataRequest(String data) {
        if (!TradeHelper.hasLogined()) {
            return;// 如果没有登录，就不执行新增；
        }
        // Each call builds one request carrying one joined counterparty record in field 9037, with
        // customer and department IDs from TradeHelper.
        DataHolder dataHolder = TradeHelper.getDataHolder("13136")
                .setString("9030", "0")
                .setString("9031", "0")
                .setString("9032", TradeHelper.getCustomerID())
                .setString("9034",TradeHelper.getDepartID())
                .setString("9037", data);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        requestAdd = new TradeNioRequest(tradePacks);
        // Added to the pending list before sending so handleResponse can find the reply; when not
        // logged in the method returns earlier and nothing becomes pending.
        addRequestList.add(requestAdd);
        registRequestListener(requestAdd);
        sendRequest(requestAdd, true);
    }





    public static void start(Context context) {
        Intent intent = new Intent(context, AddDealObjectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Callers using this receive result code 101 when at least one add succeeds.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddDealObjectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_deal_object);
        mTitleView = (DzhHeader) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        // initData runs last because it needs mRecyclerView and sends the first query.
        mTitleView.create(this, this);
        mTitleView.setOnHeaderButtonClickListener(this);
        mTvAdd.setOnClickListener(this);

        initData();
    }


    @Override
    public boolean OnChildClick(View view) {
        // Only the header child tagged 0 closes the screen; other tags fall through and return
        // false.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle ="交易方管理";
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mTitleView = dzhHeader;
    }



    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        mTitleView.changeLookFace();
    }

    private void initData() {
        dealObjectBeanList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.addItemDecoration(new RecycleViewDivider(
               mContext, LinearLayoutManager.VERTICAL));
        // filterSelectObject later reads each bean's mSelect flag from this same list.
        dealObjectAdapter = new DealObjectAdapter(dealObjectBeanList,true);
        mRecyclerView.setAdapter(dealObjectAdapter);
        dealObjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A total of -1 means the server gave no count, so hasMoreData from the previous
                // page decides; otherwise beginIndex is compared with the count.
                if (totalCount == -1) {
                    if (hasMoreData) {
                        // Later pages ask for 10 rows: after the first page of 20, the first
                        // load-more sends begin ID 20 and moves beginIndex to 30, and the next
                        // sends 30 and moves it to 40.
                        number = 10;
                        newBeginID = beginIndex;
                        beginIndex = beginIndex + number;
                        queryDataRequest();
                    } else {
                        // With nothing left, loadMoreEnd is posted 100 ms later on a new Handler
                        // instead of being called inside this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dealObjectAdapter.loadMoreEnd(true);
                            }
                        }, 100);
                    }
                } else {
                    // Example: with a total of 25, beginIndex 20 allows one more request of 10
                    // rows starting at 20; beginIndex becomes 30, so the next scroll ends loading.
                    if (beginIndex < totalCount) {
                        number = 10;
                        newBeginID = beginIndex;
                        beginIndex = beginIndex + number;
                        queryDataRequest();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dealObjectAdapter.loadMoreEnd(true);
                            }
                        }, 100);
                    }
                }
            }
        }, mRecyclerView);

        // The first query uses the initial values: begin ID 0, count 20 and no paging key.
        queryDataRequest();

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        boolean hasDB;
        DataHolder tab;

        {
            // Replies for which existDB is false are dropped without a prompt or any list change.
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            hasDB = TradePack.existDB(pack, mContext);
            tab = DataHolder.getFrom(pack.getData());
        }
        if (hasDB) {
            if (request == requestQuery) {
                // The footer's loading state is completed for both successful and failed pages.
                dealObjectAdapter.loadMoreComplete();
                if (!tab.isOK()) {
                    promptTrade(tab.getMessage());
                } else{
                    dealDataList(tab);
                }

            } else if (addRequestList.remove(request)) {
                if (!tab.isOK()) {
                    addFailed = true;
                    addFailMessage = tab.getMessage();
                } else {
                    //通知调用方新增了数据
                    setResult(101);
                }
                // The prompt appears once, after the last pending reply; with three adds where the
                // second fails, the prompt after the third reply shows the second one's error.
                if (addRequestList.isEmpty()) {
                    promptTrade(addFailed ? addFailMessage : "添加成功");
                }
            }
        }
    }

    private void dealDataList(DataHolder tab) {

        int rowCount = tab.getRowCount();
        // The total from field 1289 is stored for every page, before the empty-page check.
        totalCount = tab.getInt("1289");
        if (totalCount == -1) {
            if (rowCount == number) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
        }

        // An empty page has already updated totalCount and hasMoreData above, but it changes
        // neither the key nor the list.
        if (rowCount == 0) {
            return;
        }

        //取出用作下一页数据请求的key
        if (DzhConstCustom.isSMTrade()){
            //滚动码表取最末一条
            key1972 = tab.getString(rowCount - 1, "1972");
        } else {
            //普通码表取第一条
            key1972 = tab.getString(0, "1972");
        }
        // Each row becomes one bean with five fields copied by field number, appended after the
        // rows of earlier pages.
        for (int i = 0; i < rowCount; i++) {
            DealObjectBean dealObjectBean = new DealObjectBean();
            dealObjectBean.setSideBusinessCode(tab.getString(i, "6747"));
            dealObjectBean.setSideManCode(tab.getString(i, "1389"));
            dealObjectBean.setSideMainPartCode(tab.getString(i, "6748"));
            dealObjectBean.setSideMainPartName(tab.getString(i, "1018"));
            dealObjectBean.setMainType(tab.getString(i, "6749"));

            dealObjectBeanList.add(dealObjectBean);
        }

        dealObjectAdapter.notifyDataSetChanged();
        // Only after the first page (begin ID 0) is load-more turned off when the rows do not fill
        // the screen.
        if (newBeginID == 0) {
            dealObjectAdapter.disableLoadMoreIfNotFullPage();
        }
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add) {
            filterSelectObject();
        }
    }

    /**筛选哪些勾选了需要添加*/
    private void filterSelectObject() {
        // Ticked rows are collected from the whole loaded list, including earlier pages.
        List<DealObjectBean> selectObjectList = new ArrayList<>();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            if (dealObjectBeanList.get(i).mSelect) {
                selectObjectList.add(dealObjectBeanList.get(i));
            }
        }

        if (selectObjectList.isEmpty()) {
            ToastUtils.showShort("未选中任何交易对手");
            return;
        }

        // A batch holds at most 10 adds; a larger selection sends nothing.
        if (selectObjectList.size() > 10) {
            ToastUtils.showShort("单次添加最多10个");
            return;
        }

        // Batch state is reset before sending, so only replies to this batch decide the prompt and
        // the failure message.
        addRequestList.clear();
        addFailed = false;
        addFailMessage = null;
        // Sends one request per ticked bean, each with the record returned by joinDealData called
        // with "1".
        for (int i = 0; i < selectObjectList.size(); i++) {
            //拼接数据并保存
            addDataRequest(selectObjectList.get(i).joinDealData("1"));
        }

        // The prompt and result code are set in handleResponse as the add replies arrive.
    }


}
