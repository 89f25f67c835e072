/*
 * Configures the generic trade query screen for financial queries, with the behaviour chosen by
 * mCategory. The base class calls the hooks here to add request fields, pick a display style and
 * date range, and set up the list adapter. Category 12616 lists cancellable entries: tapping a row
 * or its right field builds a confirmation dialog from that row, confirming sends function 12608,
 * and handleResponse reports the result and queries the table again. For every other category a
 * row tap goes to gotoInfo.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/** 理财查询界面 */
public class FinancialQueryFragment extends TradeNormalQueryFragment {

  /**
   * Holding the last cancel request lets handleResponse pick out its reply from the query replies
   * that the superclass handles.
   */
  private TradeNioRequest request_cancel; // 撤单请求

  @Override
  public void setSortField() {
    if (mCategory == 12616) sortField = "reverse_sort";
  }

  @Override
  public void setTableFlag() {
    isFinancialTable = true;
  }

  @Override
  public DataHolder handleQueryRequest(DataHolder dataHolder) {
    // Every query carries "2315" = "2"; categories 12614, 12618, 12620, 12624, 12626 and 12616
    // also set "1026" = "2".
    dataHolder.setString("2315", "2");

    switch (mCategory) {
      case 12614:
      case 12618:
      case 12620:
      case 12624:
      case 12626:
        dataHolder.setString("1026", "2");
        break;
    }

    if (mCategory == 12616) {
      // The cancellable list sets "1214" to "0" and asks for up to 10000 rows through "1277" in a
      // single request.
      dataHolder.setString("1214", "0");
      dataHolder.setString("1277", "10000");
      dataHolder.setString("1026", "2");
    }

    return dataHolder;
  }

  @Override
  public void handleResponse(IRequest request, IResponse response) {
    super.handleResponse(request, response);
    TradePack tPack = ((TradeNioResponse) response).getTradePack();

    if (request == request_cancel) {
      DataHolder data = DataHolder.getFrom(tPack.getData());
      if (data.isOK()) {
        // On success the prompt shows field "1208" of the first reply row, then the table is
        // queried again.
        promptTrade(data.getString(0, "1208"));
        refreshTable();
      } else promptTrade(data.getMessage());
    }
  }

  @Override
  public void setInfoAdapterProperty(NewInfoAdapter adapter) {
    super.setInfoAdapterProperty(adapter);

    adapter.setShowLeftIcon(true);
    if (mCategory == 12616) {
      // Show type 13 with a right-field listener is used only for the cancellable list; every
      // other category uses type 8.
      adapter.setShowType(13);
      adapter.setRightFieldClickListener(
          new NewInfoAdapter.RightFieldClickListener() {
            @Override
            public void click(InfoModel info, String[] fields, String[] titles) {
              goToOperate(info.getDataTable(), fields, titles);
            }
          });
    } else adapter.setShowType(8);
  }

  @Override
  public TradeNormalQueryFragment.NormalQueryObj setQueryObj(NormalQueryObj queryObj) {
    switch (mCategory) {
      case 12610:
      case 12614:
        queryObj.style = 2;
        break;
      case 12616:
        queryObj.style = 3;
        break;
      case 12618:
      case 12620:
        queryObj.style = 16;
        // Categories 12618, 12620 and 12626 use style 16 with startDate -30 and endDate 0.
        queryObj.startDate = -30;
        queryObj.endDate = 0;
        break;
      case 12624:
        queryObj.style = 2;
        break;
      case 12626:
        queryObj.style = 16;
        queryObj.startDate = -30;
        queryObj.endDate = 0;
        break;
    }
    // Under flag 8661 the date tabs are relabelled 近一周, 近半月 and 近一月 with the values -6, -15 and
    // -30.
    if (DzhConstCustom.getFlag() == 8661) {
      setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
    }
    return queryObj;
  }

  @Override
  public void onTableRowClick(
      TableLayoutGroup.TableLayoutData model, int position, String[] fields, String[] titles) {
    if (mCategory == 12616) {
      // In the cancellable list a row tap opens the cancel dialog for that row instead of going to
      // gotoInfo.
      goToOperate(getmTradeData(position), fields, titles);
    } else gotoInfo(model, position, fields, titles);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The style is read again on each resume, so a change made in settings applies when the user
    // returns.
    queryStyle = SettingManager.getInstance().getQueryStyle();
    showTableOrListView(queryStyle);
  }

  @Override
  public void show() {
    super.show();
    // A null tableLayout means the views are not built yet, so nothing is refreshed or switched.
    if (tableLayout == null) return;

    refreshTable();
    queryStyle = SettingManager.getInstance().getQueryStyle();
    showTableOrListView(queryStyle);
  }

  /**
   * 弹出撤单确认框
   *
   * @param data 点击的条目
   */
  private void goToOperate(Hashtable<String, String> data, String[] fields, String[] titles) {
    String date = Functions.nonNull(data.get("1039")); // 委托时间
    String stockCode = Functions.nonNull(data.get("6002")); // 证券代码
    String stockName = Functions.nonNull(data.get("2363")); // 证券名称
    String entrustAmount = Functions.nonNull(data.get("1040")); // 委托数量
    String entrustPrice = Functions.nonNull(data.get("1041")); // 委托价格
    String contractNo = Functions.nonNull(data.get("1042")); // 合同编号
    String bsName = Functions.nonNull(data.get("1027")); // 买卖说明

    DialogModel model = DialogModel.create();
    model.add("合同号:", contractNo);
    model.add("委托时间:", date);
    model.add("证券代码:", stockCode);
    model.add("证券名称:", stockName);
    model.add("买卖说明:", bsName);
    model.add("委托价格:", entrustPrice);
    model.add("委托数量:", entrustAmount);
    // The whole row goes on with the dialog content, because the cancel request takes its "1800"
    // value from it.
    isConfirm(model.getTableList(), data);
  }

  /**
   * 点击条目弹框
   *
   * @param list 列表
   * @param cancelParams 点击确定请求的Pack参数
   */
  private void isConfirm(ArrayList<String[]> list, final Hashtable<String, String> cancelParams) {
    BaseDialog baseDialog = new BaseDialog();
    baseDialog.setTitle(getString(R.string.ifwantcancel));
    baseDialog.setTableContent(list);
    // 确定
    baseDialog.setConfirm(
        getString(R.string.confirm),
        new BaseDialog.DialogListener() {
          @Override
          public void onListener() {
            // Nothing is sent until the user confirms; the cancel button gets a null listener.
            sendFundCancel(cancelParams);
          }
        });
    // 取消
    baseDialog.setCancel(getString(R.string.cancel), null);
    baseDialog.show(getActivity());
  }

  /**
   * 基金撤单
   *
   * @param data 列表条目 对象
   */
  private void sendFundCancel(Hashtable<String, String> data) {
    DataHolder dataHolder = TradeHelper.getDataHolder("12608");
    // Only field "1800" is copied from the chosen row, plus "2315" = "2" as in the queries.
    dataHolder
        .setString("1800", Functions.nonNull(data.get("1800")))
        .setString("2315", "2");

    TradePack[] packs = new TradePack[] {new TradePack(dataHolder.getData())};
    // Stored so that handleResponse can recognise this reply by identity.
    request_cancel = new TradeNioRequest(packs);
    registRequestListener(request_cancel);
    sendRequest(request_cancel, true);
  }
}
