/*
 * Shows a paged list of bonds for one market and one bond list type, with a bottom tab bar to
 * switch between list types. initBundle reads the list type and market from the arguments.
 * getChildBottomLayout builds the tabs from the bond sub-menu config. onActivityCreated sets the
 * title and header, selects the matching tab, sends the first request and starts the periodic
 * loop. All loads go through obtainRequest, which packs marketType, bondListType and the inherited
 * sort fields. A tab change resets the sort state, switches the list type and reloads from the
 * top.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;

public class MarketBondMoreListFragment extends BaseMarketBondListFragment implements CommonTopTitleLableLayout.OnTabClickListener {
    private static final String TAG = "MarketBondMoreListFragment";
    /**
     * Created in getChildBottomLayout and null before that call.
     */
    private CommonTopTitleLableLayout bottomTab;
    /**
     * Shown in the header. onActivityCreated replaces it with the argument title, and titleDefault
     * is the fallback when that title is empty.
     */
    private String title = "债券现券";
    private String titleDefault = "债券现券";
    public static final String BOND_TYPE_KEY = "BOND_TYPE_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String MARKET_TYPE_KEY = "MARKET_TYPE_KEY";
    /**
     * Read from BOND_TYPE_KEY and replaced by onTabSelect. Each request sends it, and it picks the
     * selected tab.
     */
    private int bondListType;
    /**
     * Read from MARKET_TYPE_KEY. Value 3 limits the tabs to two names, and value 0 can change the
     * title.
     */
    private int marketType;
    private final List<TableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();
    /**
     * Tabs in display order. onTabSelect and getSelPosition both index into this list by tab
     * position.
     */
    private List<MarketSubMenuConfigVo.KindMenuItem> bottomTabList;

    /**
     * Finds the first tab whose first market item has the given listType, or returns 0 when none
     * matches or the list is null. For tabs with types [5, 7], type 7 gives 1 and type 9 gives 0.
     */
    private int getSelPosition(int bondListType) {
        int i = 0;
        if (bottomTabList != null) {
            for (int j = 0; j < bottomTabList.size(); j++) {
                MarketSubMenuConfigVo.KindMenuItem kindMenuItem = bottomTabList.get(j);
                List<MarketSubMenuConfigVo.MarketMenuItem> hq = kindMenuItem.market;
                if (hq != null && hq.size() > 0 && hq.get(0).hq.listType == bondListType) {
                    i = j;
                    break;
                }

            }
        }
        return i;
    }


    /**
     * The bundle becomes the arguments and is expected to hold BOND_TYPE_KEY, MARKET_TYPE_KEY and
     * TITLE_KEY.
     */
    public static MarketBondMoreListFragment newInstance(Bundle bundle) {
        MarketBondMoreListFragment fragment = new MarketBondMoreListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private NioRequest obtainRequest(int position) {
        // The 3359 request packs marketType as a short, then the start position, requestLength,
        // bondListType and sequenceID as bytes, then sortType. 2047L is passed unchanged, and the
        // casts keep only the low bits.
        NioRequest request = new NioRequest();
        // 请求指令：债券列表 对应协议: 3359

        WrapRequest wrap = WrapUtil.create3359Wrap((short) marketType, position, requestLength,
                (byte) bondListType, (byte) sequenceID, sortType,
                2047L);

        request.addWrapRequest(wrap);
        request.setWhatThis("债券列表-3359");
        // Lets handleResponse place the page at the offset it was requested from.
        request.setExtraData(position);
        request.setRequestListener(this);
        return request;
    }

    private void sendDefRequest(int loadMoreStartPos) {
        // Sent straight through the NetworkManager singleton.
        NetworkManager.getInstance().sendRequest(obtainRequest(loadMoreStartPos));
    }

    @Override
    public void autoLoopRequest(int nextReqPos) {
        super.autoLoopRequest(nextReqPos);
        sendDefRequest(nextReqPos);
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // Default sort state. onTabSelect restores the same values.
        sequenceID = 1;
        sortColumn = 1;
        sortType = 1;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only WHITE and BLACK restyle the header and table. Other faces leave both as they are.
        if (null != lookFace) {
            switch (lookFace) {
                case WHITE:
                    if (this.header != null) {
                        this.header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity()
                                .getResources().getColor(R.color.theme_white_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
                case BLACK:
                    if (this.header != null) {
                        this.header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity()
                                .getResources().getColor(R.color.theme_black_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        // Uses the title as it stands when this runs. onActivityCreated later sets the final title
        // on the header.
        titleObj.style = 8232;
        titleObj.mTitle = title;
        titleObj.mRightDrawable = getResources().getDrawable(R.drawable.icon_black_search);
        titleObj.mListener = v -> {
            // The clicked view's tag holds the button id: 3 opens stock search and 0 closes the
            // activity. All clicks return true.
            int id = (int) v.getTag();
            switch (id) {
                case 3:
                    Intent intent = new Intent(getActivity(), SearchStockActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    break;
                case 0:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
            return true;
        };
    }

    @Override
    public View getChildBottomLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A new tab bar is built on each call and kept so onActivityCreated can reselect its tab.
        bottomTab = new CommonTopTitleLableLayout(getActivity());
        bottomTab.setLayoutParams(lp);
        // Any exception while reading the config ends setup early. The bar is then returned
        // without the steps not yet reached, such as its listener and selection.
        try {
            MarketSubMenuConfigVo bondSubMenu = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo();
            List<MarketSubMenuConfigVo.SingleKind> singleKinds = bondSubMenu.getSingleKinds();
            if (singleKinds.size() > 0) {
                // For market 3, only the "全部" and "公司债" kinds of the "债券现券" group are kept, in
                // config order.
                if (marketType == 3) {
                    for (int i = 0; i < singleKinds.size(); i++) {
                        MarketSubMenuConfigVo.SingleKind singleKind = singleKinds.get(i);
                        if (TextUtils.equals(singleKind.fname, "债券现券")) {
                            List<MarketSubMenuConfigVo.KindMenuItem> kindMenuItems = singleKind.kinds;
                            ArrayList<MarketSubMenuConfigVo.KindMenuItem> itemArrayList = new ArrayList<>();
                            for (MarketSubMenuConfigVo.KindMenuItem kindMenuItem : kindMenuItems) {
                                if (TextUtils.equals(kindMenuItem.name, "全部")
                                        || TextUtils.equals(kindMenuItem.name, "公司债")) {
                                    itemArrayList.add(kindMenuItem);
                                }
                            }
                            bottomTabList = itemArrayList;
                            bottomTab.setTabData(itemArrayList);
                            break;
                        }
                    }
                } else {
                    // Other markets show every kind of the "债券现券" group.
                    for (int i = 0; i < singleKinds.size(); i++) {
                        MarketSubMenuConfigVo.SingleKind singleKind = singleKinds.get(i);
                        if (TextUtils.equals(singleKind.fname, "债券现券")) {
                            bottomTabList = singleKind.kinds;
                            bottomTab.setTabData(bottomTabList);
                            break;
                        }
                    }
                }
            }
            // The listener and the default selection are set after the tab data, so the selected
            // index refers to the filled list.
            bottomTab.setSingleBottomTab(true);
            bottomTab.setOnTabClickListener(this);
            int selectPos = getSelPosition(bondListType);
            bottomTab.setDefSelected(selectPos);
        } catch (Exception e) {
        }
        return bottomTab;
    }

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        NioResponse nioResponse = (NioResponse) response;
        // Only replies with protocol type 3359 are handled here.
        if (nioResponse.getData().protocolType == 3359) {
            Bond3359 oriData = Bond3359.parse3359(nioResponse);

            if (oriData == null) {
                return;
            }
            String msg = "3359 数据请求成功" + oriData.items.size();
            List<BondDetailItem> items = oriData.items;
            // An empty page only stops the loading indicator, and the rows already in the table
            // stay.
            if (items != null && items.size() > 0) {
                //显示表格
                mTableLayout.finishLoading();
                // Loading down stays on while rows remain past the end of this page, counted from
                // the page's start offset.
                int pageStartPos = request.getExtraData() != null ? (int) request.getExtraData() : 0;
                // More rows can load below while the total exceeds this page's count plus its
                // start offset. For example, total 100, count 30 and offset 60 gives 100 > 90, so
                // loading stays on.
                mTableLayout.setLoadingDown(oriData.total > oriData.count + pageStartPos);
                tableLayoutDataList.clear();
                for (int i = 0; i < items.size(); i++) {
                    TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
                    String[] temp = new String[headerNames.length];
                    int[] tempColor = new int[headerNames.length];
                    // getData fills the text and color for each header column.
                    BondDetailItem.getData(headerNames, temp, tempColor, items.get(i));
                    tableLayoutData.rowData = temp;
                    tableLayoutData.rowColor = tempColor;
                    // The table gets the code normalized by getRealCode, while the raw code is
                    // kept in attachObj.
                    tableLayoutData.stockCode = Functions.getRealCode(items.get(i).code);
                    tableLayoutData.stockType = items.get(i).type;
                    tableLayoutData.attachObj = new Object[]{items.get(i).code};
                    tableLayoutDataList.add(tableLayoutData);
                }
                // The rows are drawn from the requested start offset, or from 0 when no offset was
                // stored.
                int contentVisibleBeginPosition = 0;
                if (request.getExtraData() != null) {
                    contentVisibleBeginPosition = (int) request.getExtraData();
                }
                mTableLayout.refreshData(tableLayoutDataList, contentVisibleBeginPosition);
                moveTableLayout();

            } else {
                mTableLayout.finishLoading();
            }

        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void initBundle() {
        super.initBundle();
        // A missing key reads as 0 through Bundle.getInt.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bondListType = arguments.getInt(BOND_TYPE_KEY);
            marketType = arguments.getInt(MARKET_TYPE_KEY);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The title starts non-empty, so the argument title is applied. Market 0 with Beijing
            // new-bond support switches to "沪深京债券", and an empty result falls back to
            // titleDefault.
            if (!TextUtils.isEmpty(title)) {
                title = arguments.getString(TITLE_KEY);
                if (marketType == 0) {
                    if (DzhConstCustom.isSupportBjsNewBond()) {
                        title = "沪深京债券";
                    }
                }
                if (TextUtils.isEmpty(title)) {
                    title = titleDefault;
                }

                header.setTitle(title);
            }
            if (bottomTab != null) {
                // Selects the tab for bondListType again once the arguments are known.
                bottomTab.setDefSelected(getSelPosition(bondListType));
            }
        }
        // The first header column shows the page title.
        if (headerNames.length > 0) {
            headerNames[0] = title;
            mTableLayout.setHeaderColumn(headerNames);
        }
        // The first page starts at the table's current visible position, and then the periodic
        // loop starts.
        sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    @Override
    public void onTabSelect(int topPosition, int bottomPosition, int bottomContentPosition, ICommonTab tab) {
        // A tab change restores the default sort and clears the rows. setSelectedColumn gets false
        // because sortType is 1.
        sequenceID = 1;
        sortType = 1;
        sortColumn = 1;
        mTableLayout.clearDataModel();
        mTableLayout.setSelectedColumn(sortColumn, sortType == 0);
        // topPosition indexes bottomTabList. When it is out of range or has no market item, the
        // old list type stays, but the reload still happens.
        if (bottomTabList != null && bottomTabList.size() > topPosition) {
            List<MarketSubMenuConfigVo.MarketMenuItem> market = bottomTabList.get(topPosition).market;
            if (market != null && market.size() > 0) {
                bondListType = market.get(0).hq.listType;
            }
        }
        // The new list type loads from the top.
        sendDefRequest(0);
    }

    @Override
    public void onTopTitleClick(int positon) {

    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads the page now visible, or the first page when the table is absent.
        if (mTableLayout != null) {
            sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    @Override
    public void sendChildLoadDownRequest(int loadMoreStartPos) {
        // Loads the next page from the position the table asks for.
        sendDefRequest(loadMoreStartPos);
    }

    @Override
    public void sendChildLoadUpRequest() {
        // Loading up always reloads from the top.
        sendDefRequest(0);
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }
}
