package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener,NetworkManager.MarketDispatchListener
		,ILoginListener,StockBottomFastWidget.TradeViewShowState,
		ILogoutListener,StockBottomFastWidget.ChangeFaceListener,StockBottomFastWidget.RefreshListener,IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,IBondDetailSwitchView.BondDetailSwitchViewPullDownListener{
	
	private StockVo mStockVo;
	public RelativeLayout chartLayout;

	private StockChartContainer mCurrentContainer;
	
	private View initBottomTradeTabPopupLayout(MinuteTitleGridAdpter bottomTradeTabGridAdpter){
		View view = null;
		
		// Only the BLACK face uses the dark layout; every other face falls back to the white
		// style.
		if(mLookFace == LookFace.BLACK){
			 view = LayoutInflater.from(getActivity()).inflate(
					R.layout.stockchart_more_popup, null);
		}else{
			 view = LayoutInflater.from(getActivity()).inflate(
					R.layout.stockchart_more_popup_white_style, null);
		}
		
		GridView gridTitle = (GridView) view.findViewById(R.id.kline_popup);
		gridTitle.setAdapter(bottomTradeTabGridAdpter);
		// A single column keeps the click position equal to the row number used in the switch
		// below.
		gridTitle.setNumColumns(1);
		gridTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before any check, so a tap closes it even when nothing
				// else follows.
				StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();

				// Without a stock there is no type or code to trade with, so the tap only closes
				// the popup.
				if (StockChartFragment.getStockVo(StockChartFragment.this) == null) {
					return;
				}

				int stockType = StockChartFragment.getStockVo(StockChartFragment.this).getType();
				String stockCode = StockChartFragment.getStockVo(StockChartFragment.this).getCode();
				Bundle bundle = new Bundle();
				// Types other than 1 and 16 act only when they are fund stocks; any other type
				// ignores the tap.
				if (stockType != 1 && stockType != 16) {
					// 基金
					if (StockHelper.isFundStock(stockType)) {
						// Position is the row index in the single-column grid, so these cases must
						// follow the adapter's item order; rows past the last case do nothing.
						switch (position) {
						case 0:
							Functions.statisticsUserAction(stockCode, 1142);
							TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 11);
							break;
						case 1:
							Functions.statisticsUserAction(stockCode, 1142);
							TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 13);
							break;
						default:
							break;
						}
					}
				} else if (TradeHelper.hasLogined()
						&& TradeHelper.entrust_mode == 1) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1379);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 3);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1362);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 17);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1380);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 4);
						break;
					case 3:
						Functions.statisticsUserAction(stockCode, 1363);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 18);
						break;
					case 4:
						Functions.statisticsUserAction(stockCode, 1381);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 6);
						break;
					case 5:
						Functions.statisticsUserAction(stockCode, 1382);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 7);
						break;
					case 6:
						Functions.statisticsUserAction(stockCode, 1142);
						// This last entry passes no stock code, unlike the rows above it.
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 5);
						break;
					default:
						break;
					}
				} else if (TradeHelper.hasLogined()
						&& (TradeHelper.entrust_mode == TradeHelper.HK_MODE)) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 19);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 20);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 21);
						break;
					default:
						break;
					}
				} else if (TradeHelper.hasLogined()
						&& (TradeHelper.entrust_mode == 0)) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 0);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 1);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 8);
						break;
					default:
						break;
					}
				}
			}
		});

		return view;
	}

	private void initData() {
		initData(false);
	}

	/**
	 * Requires mCurrentContainer to be set first; it receives whatever mStockVo holds, which may
	 * be null.
	 */
	private void initDataModel() {
		mCurrentContainer.setDataModel(mStockVo);
	}

}
