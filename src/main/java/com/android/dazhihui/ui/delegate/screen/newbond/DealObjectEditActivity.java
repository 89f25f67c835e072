/*
 * Shows the logged-in account's trade counterparties from the server and lets the user add one,
 * delete the selected one, or pin it to the top. Each action builds a DataHolder, wraps it in a
 * TradeNioRequest kept in its own field, and sends it; handleResponse tells replies apart by
 * comparing the request object with those three fields. A successful delete or pin, a successful
 * add dialog, or an add activity returning RESULT_CODE all end in a fresh query. The query's reply
 * rebuilds, sorts and redisplays the whole list.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易方管理
 */
public class DealObjectEditActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {

    private DzhHeader mTitleView;
    private RecyclerView mRecyclerView;
    private DealObjectAdapter dealObjectAdapter;
    private List<DealObjectBean> dealObjectBeanList;

    /**
     * REQUEST_CODE starts the add activity; only a result of RESULT_CODE for it re-runs the query.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;

    private TextView mTvAdd;
    private TextView mTvDelete;
    private TextView mTvTop;

    /**
     * Each field holds the latest request of its kind; a reply to an earlier, replaced request no
     * longer matches any field and is ignored.
     */
    private TradeNioRequest request_query = null;
    private TradeNioRequest request_delete = null;
    private TradeNioRequest request_modify = null;

    /**
     * Row count of the last successful query reply.
     */
    private int mTableCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, DealObjectEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "交易方管理";
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mTitleView = header;
    }

    @Override
    public void changeLookFace(LookFace oldLookFace) {
        super.changeLookFace(oldLookFace);
        mTitleView.changeLookFace();
    }

    /**
     * The header button tagged 0 closes the screen; other tags do nothing here.
     */
    @Override
    public boolean OnChildClick(View v) {
        int index = (Integer) v.getTag();
        if (index == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_object_edit);

        mTitleView = (DzhHeader) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mTvTop = (TextView) findViewById(R.id.tv_top);

        mTitleView.create(this, this);
        mTitleView.setOnHeaderButtonClickListener(this);

        mTvAdd.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvTop.setOnClickListener(this);

        initData();
    }

    private void initData() {
        dealObjectBeanList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1));
        dealObjectAdapter = new DealObjectAdapter(dealObjectBeanList, false);
        mRecyclerView.setAdapter(dealObjectAdapter);

        dealObjectAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });

        queryDataRequest();
    }

    /**
     * 查询交易方
     */
    private void queryDataRequest() {
        // Without a trade login nothing is sent and the list keeps its current contents.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Request 13138 lists counterparties for the current customer and department; each row of
        // the reply becomes one DealObjectBean.
        DataHolder dataHolder = TradeHelper.getDataHolder("13138")
                .setString("9030", "0")
                .setString("9031", "0")
                .setString("9032", TradeHelper.getCustomerID())
                .setString("9034", TradeHelper.getDepartID());
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        request_query = new TradeNioRequest(tradePacks);
        registRequestListener(request_query);
        sendRequest(request_query, true);
    }

    /**
     * 删除交易方
     */
    private void deleteDataRequest(String id) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Request 13140 removes the row whose "3904" value is given, the same value getStr3904
        // reads from a queried row.
        DataHolder dataHolder = TradeHelper.getDataHolder("13140")
                .setInt("9030", 0)
                .setInt("9031", 0)
                .setString("3904", id);
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        request_delete = new TradeNioRequest(tradePacks);
        registRequestListener(request_delete);
        sendRequest(request_delete, true);
    }

    /**
     * 置顶 modify
     */
    private void modifyDataRequest(String id, String objData) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Request 13142 replaces the row's record string ("9037") and stamps "9035" with the
        // current time, which getCreateTime later returns and sortDealerList orders by.
        DataHolder dataHolder = TradeHelper.getDataHolder("13142")
                .setInt("9030", 0)
                .setInt("9031", 0)
                .setString("9037", objData)
                .setString("9035", TimeUtils.getNowString())
                .setString("3904", id);
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        request_modify = new TradeNioRequest(tradePacks);
        registRequestListener(request_modify);
        sendRequest(request_modify, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        boolean existDB = TradePack.existDB(tradePack, mContext);
        DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
        // Replies for which TradePack.existDB returns false are dropped without any prompt.
        if (existDB) {
            if (request == request_query) {
                if (dataHolder.isOK()) {
                    mTableCount = dataHolder.getRowCount();
                    // The list is rebuilt from scratch on each successful query, so rows the
                    // server no longer returns disappear.
                    dealObjectBeanList.clear();
                    for (int i = 0; i < mTableCount; i++) {
                        DealObjectBean bean = new DealObjectBean();
                        bean.setData(dataHolder.getBody()[i]);
                        dealObjectBeanList.add(bean);
                    }
                    // Sorting runs before the selection is reset and the adapter notified, so the
                    // shown order is pinned rows first (newest first), then the rest (oldest
                    // first).
                    DealObjectUtils.sortDealerList(dealObjectBeanList);
                    dealObjectAdapter.resetSelectPosition();
                    dealObjectAdapter.notifyDataSetChanged();
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            } else if (request == request_delete) {
                if (dataHolder.isOK()) {
                    // On success, field "1208" of the reply is shown and the list is queried again
                    // so the removed row vanishes.
                    promptTrade(dataHolder.getString("1208"));
                    queryDataRequest();
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            } else if (request == request_modify) {
                if (dataHolder.isOK()) {
                    // After a successful pin, the re-query re-sorts the list and moves the row
                    // into the pinned group.
                    promptTrade(dataHolder.getString("1208"));
                    queryDataRequest();
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            // The add flow is chosen by TradeLogin.sAddDealObjectWay: 0 opens the plain dialog, 1
            // the matching dialog, 2 the search activity; any other value makes the button do
            // nothing.
            int addDealObjectWay = TradeLogin.sAddDealObjectWay;
            if (addDealObjectWay == 0) {
                normalAdd();
            } else if (addDealObjectWay == 1) {
                tipAdd();
            } else if (addDealObjectWay == 2) {
                selectAdd();
            }
        } else if (v.getId() == R.id.tv_delete) {
            // A selected position of -1 means no row is chosen, so no delete dialog opens.
            if (dealObjectAdapter.getLastSelectPosition() == -1) {
                ToastUtils.showShort("未选中任何交易对手");
                return;
            }

            final DealObjectBean selectedBean = dealObjectAdapter.getData().get(dealObjectAdapter.getLastSelectPosition());
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.setContent("是否删除该交易对手?");
            dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // The row is taken when the dialog opens, not when the user confirms.
                    DealObjectBean mBean = selectedBean;
                    deleteDataRequest(mBean.getStr3904());
                }
            });
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.show(this);
        } else if (v.getId() == R.id.tv_top) {
            if (dealObjectAdapter.getLastSelectPosition() == -1) {
                ToastUtils.showShort("未选中任何交易对手");
                return;
            }
            DealObjectBean mBean = dealObjectAdapter.getData().get(dealObjectAdapter.getLastSelectPosition());
            // The record is rebuilt from the bean with topmost set to "0" (TOP) and sent as a
            // modify. Because the modify also stamps the current time, pressing it on a row that
            // is already pinned moves that row to the head of the pinned group.
            String dealData = mBean.joinDealData("0");  //置顶
            modifyDataRequest(mBean.getStr3904(), dealData);
        }
    }

    /**
     * 手动触发交易方添加,无任何匹配
     */
    private void normalAdd() {
        // A success callback from the dialog triggers a re-query so the list shows the result.
        AddDealObjectDialog dialog = AddDealObjectDialog.newInstance();
        dialog.setListener(new AddDealObjectDialog.Listener() {
            @Override
            public void success() {
                queryDataRequest();
            }
        });
        dialog.show(getSupportFragmentManager(), AddDealObjectDialog.class.getSimpleName());
    }

    /**
     * 触发交易方添加,有匹配提示
     */
    private void tipAdd() {
        // The success callback re-queries the list.
        MatchAddDealObjectDialog dialog = MatchAddDealObjectDialog.newInstance();
        dialog.setListener(new MatchAddDealObjectDialog.Listener() {
            @Override
            public void onSelect(DealObjectBean dealObjectBean) {

            }

            @Override
            public void success() {
                queryDataRequest();
            }
        });
        dialog.show(getSupportFragmentManager(), MatchAddDealObjectDialog.class.getSimpleName());
    }

    /**
     * 手动查询触发交易方添加
     */
    private void selectAdd() {
        AddDealObjectActivity.startForResult(this, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as the user backing out, leaves the list
        // unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            //重新查询交易方
            queryDataRequest();
        }
    }

}
