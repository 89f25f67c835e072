/*
 * Lists financial products in a list that loads more when pulled at the bottom, fetching them from
 * the trade server with function 12604 one page at a time. onCreateView wires the views, sets up
 * the pull listener and the adapter, then asks for the first 20 rows from index 0; each later pull
 * asks for the next 10 rows. handleResponse takes only the reply to the latest queryRequest,
 * appends its rows to mDatas and refreshes MyAdapter, or shows the no-record image when nothing
 * has loaded yet. The paging fields are shared by the pull listener, the request builder and the
 * response handler.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FinancialProductQueryFragment extends DelegateBaseFragment {
  private View mRootView;// fragment的布局的view对象
  private DzhRefreshListView refreshListView;
  private ListView itemListView;
  private LayoutInflater inflater;
  private MyAdapter myAdapter;
  /**
   * Rows build up across pages and nothing shown clears them, so each reply adds to what is
   * already listed.
   */
  private List<FinancialProductInfo> mDatas = new ArrayList<FinancialProductInfo>();
  /**
   * Row count sent in "1277": 20 for the first page, then 10 for each later page.
   */
  public int number = 20;
  private boolean hasMoreData;
  /**
   * Start row sent in "1206"; it is copied from beginIndex just before each follow-up request.
   */
  private int new_beginID = 0;// 新起始id
  /**
   * Read from field "1289" of each reply; -1 means no total was given, and hasMoreData decides
   * paging instead.
   */
  public int totalCount = 0; // 总记录数
  private TradeNioRequest queryRequest;
  private ImageView norecordIv;
  private String lastField1972;// 1972为滚动条件
  /**
   * Index of the first row not yet requested; it starts at 20 to match a first page of 20 rows
   * from 0.
   */
  private int beginIndex = 20;


  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_financial_product_query, container, false);
    // Order matters: findViews sets refreshListView, which registerListener uses, and
    // registerListener sets itemListView, which initData needs to attach the adapter.
    findViews();
    registerListener();
    initData();
    return mRootView;
  }

  private void findViews() {
    refreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.listView);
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
    // Only a pull at the bottom triggers a refresh, so it works as load-more and never reloads
    // from the top.
    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    refreshListView.setOnRefreshListener(
            new PullToRefreshBase.OnRefreshListener<ListView>() {
              @Override
              public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a total, a further page is requested only if the last reply filled the
                // whole requested count.
                if (totalCount == -1) {
                  if (hasMoreData) {
                    number = 10;
                    new_beginID = beginIndex;
                    beginIndex = beginIndex + number;
                    sendProductQuery(false);
                  } else {
                    // With nothing to load, the pull indicator is still reset, posted 100 ms later
                    // so that it runs after this onRefresh callback has returned.
                    new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        refreshListView.onRefreshComplete(true);
                      }
                    }, 100);
                  }
                } else {
                  // 判断当前页中id是否小于id总数
                  if (beginIndex < totalCount) {
                    // Example with totalCount 25: after the first page beginIndex is 20, and 20 <
                    // 25, so rows from 20 are requested and beginIndex becomes 30; the next pull
                    // sees 30 >= 25 and only ends the refresh.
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

  /*发送产品查询请求*/
  private void sendProductQuery(boolean isExtra) {
    // 如果没有登录，直接返回
    if (!TradeHelper.hasLogined()) {
      return;
    }
    DataHolder dataHolder =
        TradeHelper.getDataHolder(String.valueOf(12604));
    // The request reads the current paging fields, so number and new_beginID must be updated
    // before this call.
    dataHolder.setInt("1206", new_beginID).setInt("1277", number).setString("2315", "2");

    TradePack[] packs = new TradePack[] {new TradePack(dataHolder.getData())};
    // Kept in a field so that handleResponse can recognise this reply by identity; a newer query
    // replaces it.
    queryRequest = new TradeNioRequest(packs);
    queryRequest.setExtraData(isExtra);

    registRequestListener(queryRequest);
    sendRequest(queryRequest, true);
  }

  @Override
  public void handleResponse(IRequest request, IResponse response) {
    super.handleResponse(request, response);
    if (request == queryRequest) {
      TradePack tPack = ((TradeNioResponse) response).getTradePack();
      if (TradePack.existDB(tPack, getContext())) {
        // 如果查询失败，就不继续请求
        DataHolder data = DataHolder.getFrom(tPack.getData());
        // A failed query shows the server message and hides the whole list, even rows that were
        // loaded earlier.
        if (!data.isOK()) {
          showShortToast(data.getMessage());
          refreshListView.onRefreshComplete(true);
          refreshListView.setVisibility(View.GONE);
          return;
        }
        int count = data.getRowCount();
        totalCount = data.getInt("1289");
        // Example: after asking for 10 rows, a reply of 10 sets hasMoreData, while a reply of 7
        // clears it, so later pulls only end the refresh.
        if (totalCount == -1) {
          // 当可以为-1时，说明返回的数据不全，需要判断返回的数据个数与请求条数是否相等来判断
          if (count == number) {
            hasMoreData = true;
          } else {
            hasMoreData = false;
          }
        }
        // An empty reply hides the list and shows the no-record image only when no rows are loaded.
        if (count == 0){
          refreshListView.onRefreshComplete(true);
          if (mDatas.isEmpty()) {
            norecordIv.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
          }
          return;
        }
        boolean isSM = DzhConstCustom.isSMTrade();
        if (isSM) {//设置滚动条件
          // The scroll condition "1972" comes from the last row for SM trading and from the first
          // row otherwise.
          lastField1972 = data.getString(count - 1, "1972");
        } else {
          lastField1972 = data.getString(0, "1972");
        }
        norecordIv.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        List<FinancialProductInfo> infoList = FinancialUtils.formatProductInfo(data);
        if (infoList.size() > 0) {
          mDatas.addAll(infoList);
        }
        myAdapter.notifyDataSetChanged();
        refreshListView.onRefreshComplete(true);

      }
    }
  }

  @Override
  public void handleTimeout(IRequest request) {
    super.handleTimeout(request);
    // Resets the pull indicator so that the user can pull again after a timeout.
    refreshListView.onRefreshComplete(true);
  }

  @Override
  public void netException(IRequest request, Exception e) {
    super.netException(request, e);
    // Resets the pull indicator after a network error, in the same way as on timeout.
    refreshListView.onRefreshComplete(true);
  }

  public class ViewHolder {
      public TextView name, code, yearIncome, netWorth, amount, level, status;
      public Button buyButton;
  };

  /**
   * Binds mDatas to product rows, reusing row views through ViewHolder tags.
   */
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
    public boolean isEnabled(int position) {
      // Every row is disabled, so tapping a row does nothing and the buy button is the only way to
      // the detail screen.
      return false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      View view;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        view = inflater.inflate(R.layout.financial_product_item, parent, false);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.code = (TextView) view.findViewById(R.id.code);
        viewHolder.yearIncome = (TextView) view.findViewById(R.id.tv_year_income);
        viewHolder.netWorth = (TextView) view.findViewById(R.id.tv_net_worth);
        viewHolder.amount = (TextView) view.findViewById(R.id.tv_amount);
        viewHolder.level = (TextView) view.findViewById(R.id.tv_level);
        viewHolder.status = (TextView) view.findViewById(R.id.tv_status);
        viewHolder.buyButton = (Button) view.findViewById(R.id.btn_buy_now);
        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
        view = convertView;
      }
      final FinancialProductInfo item = mDatas.get(position);
      // The listener is set again on each bind because a recycled row's button would otherwise
      // keep the listener and position of its old row.
      viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Bundle bundle = new Bundle();
          // The product goes to the detail screen as a Parcelable under "product_detail", so this
          // cast throws ClassCastException unless FinancialProductInfo implements Parcelable.
          bundle.putParcelable("product_detail", (Parcelable) mDatas.get(position));
          startActivity(FinancialProductDetail.class, bundle);
        }
      });
      viewHolder.name.setText(item.getProductName());
      viewHolder.code.setText(item.getProductCode());
      viewHolder.yearIncome.setText(FinancialUtils.formatYearIncome(item.getYearIncome()));
      viewHolder.netWorth.setText(FinancialUtils.formatNetWorth(item.getYesterdayNetWorth()));
      // An empty minimum amount shows as 0, and the fraction is dropped, so "1000.50" shows as
      // "1000起购"; a non-numeric string makes BigDecimal throw NumberFormatException.
      String amount = TextUtils.isEmpty(item.getPersonalLowestAmount()) ?"0":item.getPersonalLowestAmount();
      int amountInt = new BigDecimal(amount).intValue();
      viewHolder.amount.setText(String.format("%s起购",amountInt));
      viewHolder.level.setText(item.getProductRiskLevel());
      viewHolder.status.setText(item.getProductStatus());
      // The status text is shown as it is, while the button label is mapped from it by
      // FinancialUtils.getProductStatus.
      viewHolder.buyButton.setText(FinancialUtils.getProductStatus(item.getProductStatus()));
      return view;
    }
  };

}
