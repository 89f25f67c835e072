/*
 * Shows one bond market list that the user switches between with a bottom tab bar, and keeps it
 * refreshed. The previous screen passes the market and list type in the arguments.
 * getChildBottomLayout builds the tab bar from the bond sub-menu config, and onTabSelect changes
 * bondListType and reloads from row 0. Every load goes through obtainRequest, which packs
 * marketType, bondListType and the sort fields into one request and stores the start offset as its
 * extra data. handleResponse turns the parsed items into table rows and uses that offset for
 * paging and placement. Errors and timeouts go only to the base class, so the rows already shown
 * stay in place.
 */
package com.torvetor.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.wight.CommonTopTitleLableNewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券更多
 */
public class MarketBondMoreListFragment extends MarketBaseBondListFragment
		implements CommonTopTitleLableLayout.OnTabClickListener,
		CommonTopTitleLableNewLayout.OnTabClickListener {

	private static final String TAG = "MarketBondMoreListFragment";
	public static final String MARKET_TYPE_KEY = "MARKET_TYPE_KEY";
	//从前个页面获取的债券市场
	private int marketType;
	public static final String BOND_TYPE_KEY = "BOND_TYPE_KEY";
	public static final String TITLE_KEY = "TITLE_KEY";
	//底部切换tab选中使用
	private int bondListType;

	//tableLayout显示设置
	private final List<ElderTableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();

    /**
     * Only one of newBottomTab and bottomTab is created, chosen by the style check in
     * getChildBottomLayout; the other stays null.
     */
    private CommonTopTitleLableNewLayout newBottomTab;
    private CommonTopTitleLableLayout bottomTab;
    /**
     * Tabs taken from the 债券现券 config entry; while this is null, getSelPosition returns 0 and
     * onTabSelect keeps the current type.
     */
    private List<MarketSubMenuConfigVo.KindMenuItem> bottomTabList;

	public static MarketBondMoreListFragment newInstance(Bundle args) {
		MarketBondMoreListFragment fragment = new MarketBondMoreListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onActivityCreated()之前回调
	 */
	@Override
	public void beforeOnActivityCreated() {
		super.beforeOnActivityCreated();
		// Default sort is sequence 1, column 1, order 1; onTabSelect resets to these same values.
		sortSequenceId = 1;
		sortColumnIndex = 1;
		sortOrder = 1;
	}

	@Override
	public View getChildBottomLayout() {
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The new market style or the elder typeface picks the new tab widget; both branches fill
		// their widget the same way.
		if (DzhConstCustom.isSupportNewMarketStyle() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            newBottomTab = new CommonTopTitleLableNewLayout(getActivity());
            newBottomTab.setLayoutParams(llParams);
            // Any exception while reading the config is swallowed, so the bar is still returned,
            // possibly without tab data, listener or selection.
            try {
                List<MarketSubMenuConfigVo.SingleKind> singleKinds = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo().getSingleKinds();
                if (singleKinds.size() > 0) {
                    for (int i = 0; i < singleKinds.size(); i++) {
                        // Only the first entry named 债券现券 supplies the tabs; if none matches,
                        // bottomTabList keeps its previous value.
                        if (TextUtils.equals(singleKinds.get(i).fname, "债券现券")) {
                            bottomTabList = singleKinds.get(i).kinds;
                            newBottomTab.setTabData(bottomTabList);
                            break;
                        }
                    }
                }
                newBottomTab.setSingleBottomTab(true);
                newBottomTab.setOnTabClickListener(this);
                newBottomTab.setDefSelected(getSelPosition(bondListType));
            } catch (Exception e) {
            }
            return newBottomTab;
        } else {
            bottomTab = new CommonTopTitleLableLayout(getActivity());
            bottomTab.setLayoutParams(llParams);
            try {
                List<MarketSubMenuConfigVo.SingleKind> singleKinds = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo().getSingleKinds();
                if (singleKinds.size() > 0) {
                    for (int i = 0; i < singleKinds.size(); i++) {
                        if (TextUtils.equals(singleKinds.get(i).fname, "债券现券")) {
                            bottomTabList = singleKinds.get(i).kinds;
                            bottomTab.setTabData(bottomTabList);
                            break;
                        }
                    }
                }
                bottomTab.setSingleBottomTab(true);
                bottomTab.setOnTabClickListener(this);
                bottomTab.setDefSelected(getSelPosition(bondListType));
            } catch (Exception e) {
            }
            return bottomTab;
        }
	}

	/**
	 * Finds the tab whose first market item has this listType; with first-item types 5, 7, 9,
	 * listType 7 gives 1, while listType 3 or a null list gives 0.
	 */
	private int getSelPosition(int listType) {
		if (bottomTabList != null) {
			for (int i = 0; i < bottomTabList.size(); i++) {
				List<MarketSubMenuConfigVo.MarketMenuItem> menuUnits = bottomTabList.get(i).market;
				if (menuUnits != null && menuUnits.size() > 0) {
					if (menuUnits.get(0).hq.listType == listType) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public void changeLookFace(LookFace value) {
		super.changeLookFace(value);
		if (value != null) {
			switch (value) {
				case BLACK:
					//黑色夜间模式
					tableLayout.setHeaderSeparatorColorRes(0);
					tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
					tableLayout.changeLookFace(value);
					break;
				case WHITE:
					//白色护眼模式
					tableLayout.setHeaderSeparatorColorRes(0);
					tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
					tableLayout.changeLookFace(value);
					break;
			}
		}

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle extras = getArguments();
		if (extras != null) {
			// Bundle.getInt gives 0 for a missing key, so absent entries mean list type 0 and
			// market 0.
			bondListType = extras.getInt(BOND_TYPE_KEY);
			marketType = extras.getInt(MARKET_TYPE_KEY);
			// Once bondListType comes from the arguments, the bottom tab is selected again to match it.
			if (bottomTab != null) {
				bottomTab.setDefSelected(getSelPosition(bondListType));
			}
			if (newBottomTab != null) {
				newBottomTab.setDefSelected(getSelPosition(bondListType));
			}
		}
		// Loads from the first visible row, then starts the repeating refresh loop.
		sendDefRequest(tableLayout.getContentVisibleBeginPosition());
		startLoopRequest();
	}

	@Override
	public void refresh() {
		super.refresh();
		// 刷新
		if (tableLayout != null) {
			sendDefRequest(tableLayout.getContentVisibleBeginPosition());
		} else {
			sendDefRequest(0);
		}
	}

	@Override
	public boolean needAutoRequest() {
		return true;
	}

	@Override
	public void autoLoopRequest(int clientRefreshCount) {
		super.autoLoopRequest(clientRefreshCount);
		// The loop's refresh count is used as the request's start offset.
		sendDefRequest(clientRefreshCount);
	}

	@Override
	public void sendChildLoadUpRequest() {
		sendDefRequest(0);
	}

	@Override
	public void sendChildLoadDownRequest(int start) {
		sendDefRequest(start);
	}

	@Override
	public void netException(IRequest request, Exception e) {
		// Unlike the filter list, an error here does not clear the table.
		super.netException(request, e);
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		NioResponse nioResponse = (NioResponse) response;
		switch (nioResponse.getData().protocolType) {
			case 3359://3359 债券列表协议
				Bond3359 bond = Bond3359.parse3359(nioResponse);
				// An unparsed reply returns without touching the table.
				if (bond == null) {
					return;
				}
				String showTxt = "3359 数据请求成功" + bond.items.size();
				List<BondDetailItem> items = bond.items;

				if (items != null && items.size() > 0) {
					tableLayout.finishLoading();
					// Adds the page's start offset, as in the filter list.
					tableLayout.setLoadingDown(bond.total > bond.count + (request.getExtraData() != null ? (int) request.getExtraData() : 0));
					tableLayoutDataList.clear();
					for (int i = 0; i < items.size(); i++) {
						ElderTableLayoutGroup.TableLayoutData tableLayoutData = new ElderTableLayoutGroup.TableLayoutData();
						String[] rowData = new String[headerTitles.length];
						int[] rowColor = new int[headerTitles.length];
						// getData fills text and colour for each header column; the raw code stays
						// in attachObj, and stockCode holds the getRealCode form.
						BondDetailItem.getData(headerTitles, rowData, rowColor, items.get(i));

						tableLayoutData.rowData = rowData;
						tableLayoutData.rowColor = rowColor;
						tableLayoutData.stockCode = Functions.getRealCode(items.get(i).code);
						tableLayoutData.stockType = items.get(i).type;
						tableLayoutData.attachObj = new Object[]{items.get(i).code};
						tableLayoutDataList.add(tableLayoutData);
					}
					int firstRowId = request.getExtraData() != null ? (int) request.getExtraData() : 0;
					tableLayout.refreshData(tableLayoutDataList, firstRowId);
					moveTableLayout();
				} else {
					// An empty page only stops the loading indicator and keeps the rows already
					// shown.
					tableLayout.finishLoading();
				}
				break;
		}
	}

	private NioRequest obtainRequest(int start) {
		NioRequest request = new NioRequest();
		// marketType is narrowed to short, and bondListType and sortSequenceId to byte, to fit the
		// wrap's fields.
		request.addWrapRequest(WrapUtil.create3359Wrap((short) marketType, start, requestTableLength, (byte) bondListType,
				(byte) sortSequenceId, sortOrder, 2047L));
		request.setWhatThis("债券列表-3359");
		// Start offset stored for handleResponse's paging check and first row id.
		request.setExtraData(start);
		request.setRequestListener(this);
		return request;
	}

	private void sendDefRequest(int start) {
		NetworkManager.getInstance().sendRequest(obtainRequest(start));
	}


	@Override
	public void onTabSelect(int position, int subposition, int threePosition, ICommonTab tab) {
		// Switching tabs restores the default sort and clears the rows before the new type loads;
		// setSelectedColumn gets false because sortOrder is 1.
		sortSequenceId = 1;
		sortOrder = 1;
		sortColumnIndex = 1;
		tableLayout.clearDataModel();
		tableLayout.setSelectedColumn(sortColumnIndex, sortOrder == 0);
		// A position out of range, or a tab with no market items, leaves bondListType unchanged,
		// so the reload repeats the previous type.
		if (bottomTabList != null && bottomTabList.size() > position) {
			List<MarketSubMenuConfigVo.MarketMenuItem> menuUnits = bottomTabList.get(position).market;
			if (menuUnits != null && menuUnits.size() > 0) {
				bondListType = menuUnits.get(0).hq.listType;
			}
		}
		// Reloads from row 0 because offsets from the old type no longer apply.
		sendDefRequest(0);
	}

	@Override
	public void onTopTitleClick(int position) {

	}
}
