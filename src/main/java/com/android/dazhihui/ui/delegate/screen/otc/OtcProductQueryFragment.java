/*
 * Lists over-the-counter products fetched from the trade server in pages and appends each page to
 * a pull-to-refresh list. onCreateView binds the views and sets up the pull-from-end listener,
 * which also obtains the inner ListView. initData then attaches the adapter and sends the first
 * query. Each pull advances the paging fields and sends another query, and handleResponse appends
 * the parsed rows to mDatas and refreshes the adapter. Rows themselves ignore taps; each row's buy
 * button opens OtcProductDetail with that row's product.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class OtcProductQueryFragment extends DelegateBaseFragment {
    private View mRootView;
    private ImageView norecordIv;
    //定义变量
    private DzhRefreshListView refreshListView;
    private boolean hasMoreData;
    private MyAdapter myAdapter;
    /**
     * Rows are appended here page by page, and nothing in this class removes them.
     */
    private List<OtcProductInfo> mDatas=new ArrayList<>();
    /**
     * Page size for the next request: 20 for the first page, then 10 for each later one.
     */
    public int number = 20;
    /**
     * Start offset for the next request.
     */
    private int new_beginID=0;
    /**
     * Total reported by the server in field 1289. A value of -1 means no total was given, and
     * paging then relies on hasMoreData instead.
     */
    public int totalCount = 0;
    /**
     * Offset just past the last requested row. It starts at 20 to match a first page of 20 rows
     * from offset 0.
     */
    private int beginIndex = 20;
    private TradeNioRequest queryRequest;
    private LayoutInflater inflater;
    private String str1972;
    private ListView itemListView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_otc_product_query, container, false);
        findViews();
        registerListener();
        // registerListener must run before initData, because it is where itemListView is obtained,
        // and initData sets the adapter on it.
        initData();
        return mRootView;
    }
    private void findViews(){
        refreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.listView);//下拉刷新
        norecordIv = (ImageView) mRootView.findViewById(R.id.norecordIv);

        norecordIv = (ImageView) mRootView.findViewById(R.id.norecordIv);
    }

    private void initData() {
        inflater = LayoutInflater.from(getContext());
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);
        sendProductQuery(false);
    }

    private void registerListener() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling up from the end of the list loads more; there is no pull-down reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no server total, the fullness of the last page decides whether to load
                // more; with a total, the offset is compared to it. Example: after the first page
                // beginIndex is 20, and with totalCount 35 the next request starts at 20 for 10
                // rows and beginIndex becomes 30. Since 30 < 35, one more page starts at 30, and
                // beginIndex then reaches 40, which stops paging.
                if (totalCount == -1) {
                    if (hasMoreData) {
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex = beginIndex + number;
                        //分页查询
                        sendProductQuery(false);
                    } else {
                        // Nothing more to load, so the refresh indicator is closed 100 ms later,
                        // after this callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);

                    }
                } else {
                    if (beginIndex < totalCount) {
                        number = 10;
                        new_beginID = beginIndex;
                        beginIndex = beginIndex + number;
                        sendProductQuery(false);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                }
            }
        });
        itemListView = refreshListView.getRefreshableView();
    }


    private void sendProductQuery(boolean isRefField) {
        // Without a trade login no request is sent, so no response arrives and the list stays as
        // it is.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Query 12692 sends the start offset in field 1206, the row count in 1277 and the value
        // "2" in 2315.
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12692));
        dataHolder.setInt("1206", new_beginID);
        dataHolder.setInt("1277", number);
        dataHolder.setString("2315", "2");

        TradePack tp = new TradePack(dataHolder.getData());
        TradePack[] requests = new TradePack[]{tp};
        queryRequest = new TradeNioRequest(requests);
        // This flag travels with the request; every call in this class passes false.
        queryRequest.setExtraData(isRefField);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    @Override
    public void handleResponse(IRequest requestDzh, IResponse responseDzh) {
        super.handleResponse(requestDzh, responseDzh);
        if (requestDzh == queryRequest) {
            // The refresh indicator is closed first so that it also stops when one of the early
            // returns below is taken.
            refreshListView.onRefreshComplete(true);
            TradePack tradePack = ((TradeNioResponse) responseDzh).getTradePack();
            if (!TradePack.existDB(tradePack,getContext())) {
                return;
            }
            DataHolder data = DataHolder.getFrom(tradePack.getData());
            // A failed result shows the server message and hides the whole list, including rows
            // loaded earlier.
            if (!data.isOK()) {
                showShortToast(data.getMessage());
                //出错时隐藏列表
                refreshListView.setVisibility(View.GONE);
                return;
            }

            int count = data.getRowCount();
            totalCount = data.getInt("1289");


            // Without a total, a page that came back full (count equal to the requested number)
            // means more rows may follow, and a short page ends paging.
            if (totalCount == -1) {
                if (count == number) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
            }

            // An empty page shows the no-record image only when nothing was loaded before; a later
            // empty page keeps the existing rows visible.
            if (count == 0) {
                //数据为0时显示无记录
                if (mDatas.isEmpty()) {
                    norecordIv.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                }
                return;
            }



            // Field 1972 is read from the last row in SM trade mode and from the first row
            // otherwise.
            if (DzhConstCustom.isSMTrade()) {
                str1972 = data.getString(count - 1, "1972");
            } else {
                str1972 = data.getString(0, "1972");
            }
            norecordIv.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);

            List<OtcProductInfo> datas = OtcUtils.formatProductInfo(data);
            if (datas.size() > 0) {
                mDatas.addAll(datas);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleTimeout(IRequest requestDzh) {
        super.handleTimeout(requestDzh);
        // Timeouts close the refresh indicator too, so the user can pull again.
        refreshListView.onRefreshComplete(true);
    }

    @Override
    public void netException(IRequest requestDzh, Exception e) {
        super.netException(requestDzh, e);
        // Network errors also close the refresh indicator so the pull can be retried.
        refreshListView.onRefreshComplete(true);
    }
    public class ViewHolder {
        public TextView name;
        public TextView code;
        public TextView riskLevel;
        public TextView status;
        public TextView value;
        public TextView valueType;
        public TextView date;
        public TextView amount;
        public Button buyButton;
    }
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.otc_product_item, viewGroup, false);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.code = (TextView) view.findViewById(R.id.code);
                viewHolder.riskLevel = (TextView) view.findViewById(R.id.tv_level);
                viewHolder.status = (TextView) view.findViewById(R.id.tv_status);
                viewHolder.value = (TextView) view.findViewById(R.id.tv_value);
                viewHolder.valueType = (TextView) view.findViewById(R.id.tv_values_type);
                viewHolder.date = (TextView) view.findViewById(R.id.tv_date);
                viewHolder.amount = (TextView) view.findViewById(R.id.tv_amount);
                viewHolder.buyButton = (Button) view.findViewById(R.id.btn_buy_now);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            OtcProductInfo vo = mDatas.get(position);

            // The listener is set again on every bind, because a recycled row view may now show a
            // different position.
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product_detail", mDatas.get(position));
                    startActivity(OtcProductDetail.class, bundle);
                }
            });
            viewHolder.name.setText(vo.getProductName());
            viewHolder.code.setText(String.format("(%s)", vo.getProductCode()));
            viewHolder.riskLevel.setText(vo.getProductRiskLevel());
            viewHolder.status.setText(vo.getProductStatus());
            // Element 0 is the income value and element 1 is its label, as returned by
            // OtcUtils.getIncomeExpress.
            String[] incomeExpress = OtcUtils.getIncomeExpress(vo);
            viewHolder.value.setText(incomeExpress[0]);
            viewHolder.valueType.setText(incomeExpress[1]);
            String date = vo.getRaiseEndDate();
            viewHolder.date.setText(date);
            viewHolder.amount.setText(vo.getBuyFromAmount());
            viewHolder.buyButton.setText("购买");

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so the list ignores taps and only the buy button navigates.
            return false;
        }
    }
}
