/*
 * Shows REIT quotes in three tabs ("沪深REITs", "上证REITs", "深证REITs", market ids 87, 85 and 86),
 * with a header of ViewManager widgets above the base class list. refresh() builds one NioRequest
 * that bundles a 3402 packet per tab and sends it once, and it registers a second, identical
 * bundle as the periodic auto request. handleResponse decodes each 3402 reply into MarketStockVo
 * rows, and showData routes them by market id to the tab's slot and posts them through the base
 * class handler. widgetList is shared by the header build, the look-face change and the pause and
 * resume calls made on refresh and on tab changes.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MarketREITsFragment extends MarketNewBaseFragment {
    private View mRootView;
    private NioRequest mAutoRequest;
    private boolean isFromParentRefresh;
    /**
     * Bundle sent once by the latest sendAutoRequest; replies, timeouts and network errors for it
     * are recognised by reference comparison against this field.
     */
    private NioRequest reqAll;
    /**
     * One list per tab in tabIds order, created on the first sendAutoRequest and also stored in
     * dataMap under the same index; showData uses each one only as a short-lived buffer.
     */
    private ArrayList<ArrayList<MarketStockVo>> VoList=new ArrayList<ArrayList<MarketStockVo>>();
    private List<View> widgetList = new ArrayList<>();
    /**
     * tabTitles and tabIds are parallel arrays, so tab i has title tabTitles[i] and market id
     * tabIds[i]; showData and changeToMore both depend on this pairing.
     */
    public MarketREITsFragment() {
        type=23;
        tabTitles=new String[]{"沪深REITs","上证REITs","深证REITs"};
        tabIds=new int[]{87,85,86};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the current face once the base view exists; changeLookFace returns early while
        // no activity is attached.
        mRootView=super.onCreateView(inflater,container,savedInstanceState);
        changeLookFace(mLookFace);
        return mRootView;
    }
    @Override
    public MarketNewListAdapter createAdapter(int index) {

        // Every index falls through to the same adapter, created with null data; rows arrive later
        // through the handler messages posted by showData.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                return new MarketNewListAdapter(null,type,0,getActivity(),clickListener);

        }
    }
    /**
     * One 3402 sub-request per tab in tab order, each with sort item 0 and a final short of 10, so
     * a single send carries all three markets.
     */
    private NioRequest generateAllReq() {
        WrapRequest reqHSREITs=getRequest(tabIds[0],0,10);
        WrapRequest reqShangREITs=getRequest(tabIds[1],0,10);
        WrapRequest reqShenREITs=getRequest(tabIds[2],0,10);
        WrapRequest[] reqList = new WrapRequest[] { reqHSREITs, reqShangREITs, reqShenREITs };
        return new NioRequest(reqList);
    }
    /**
     * Each case returns its own label, so the result always equals subTitle, and a null title
     * comes back as null.
     */
    private static String getMarketName(String subTitle) {
        if(subTitle==null)
            return subTitle;
        switch (subTitle) {
            case "上证REITs":
                return "上证REITs";
            case "深证REITs":
                return"深证REITs";
            case "沪深REITs":
                return"沪深REITs";

            default:
                return subTitle;
        }
    }
    /**
     * Writes the 3402 body in this order: market id as a short, a long from
     * Functions.get2990RequestType(0), the byte 1, sortItem as a byte, the short 0, then sortOrder
     * as a short.
     */
    private WrapRequest getRequest(int marketType, int sortItem, int sortOrder) {
        WrapRequest req = new WrapRequest(3402);
        req.writeShort(marketType);
        req.writeLong(Functions.get2990RequestType(0));
        req.writeByte(1);
        req.writeByte(sortItem);
        req.writeShort(0);
        req.writeShort(sortOrder);
        req.setWhatThis("市场-基金");
        return req;
    }
    /**
     * The header is rebuilt on each call, so widgets from an earlier build are paused before the
     * list is cleared; after the clear they can no longer be reached by pauseAction or
     * resumeAction.
     */
    private void initTopLayout() {
        LinearLayout llHead = new LinearLayout(getActivity());
        llHead.setOrientation(LinearLayout.VERTICAL);
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        // widgetList is handed in together with the new container, and 23 matches this fragment's
        // type; the same list is later paused, resumed and re-themed.
        LinearLayout topLayout = ViewManager.Companion.getTopLayout(getActivity(),widgetList,23,"1",llHead);
        listView.addHeaderView(topLayout);
    }

    @Override
    public void initView() {
        // The base view setup runs first, then the REIT header is added to listView.
        super.initView();
        initTopLayout();
    }

    @Override
    public void onFragmentChanged(boolean isRefresh) {
        super.onFragmentChanged(isRefresh);
        if (!isRefresh) {
            refresh();
        } else {
            ViewManager.Companion.pauseAction(widgetList);
        }
    }
    private void sendAutoRequest() {
        // Slots are created only on the first call; later calls reuse them, so dataMap keeps
        // pointing at the same list objects.
        if(VoList.size()==0) {
            for (int i = 0; i < tabTitles.length; ++i) {
                ArrayList<MarketStockVo> vo=new ArrayList<>();
                VoList.add(vo);
                dataMap.put(i, vo);
            }
        }
        reqAll = generateAllReq();
        registRequestListener(reqAll);
        // The extra-data flag marks the request as in flight; handleResponse, handleTimeout and
        // netException reset it to false.
        reqAll.setExtraData(true);
        sendRequest(reqAll);
        // The rank is in seconds and 0 falls back to 5, so a rank of 3 gives a 3000 ms period and
        // 0 gives 5000 ms.
        int time = StockController.getInstance().getTimeRank(); // 定时
        if (time == 0) {
            time = 5;
        }
        setAutoRequestPeriod(time * 1000);
        // The auto request is built and registered only once; later refreshes only restart its
        // period.
        if (mAutoRequest == null) {
            mAutoRequest = generateAllReq();
            mAutoRequest.setWhatThis("市场-基金"+"---自动包");
            mAutoRequest.setExtraData(true);
            registRequestListener(mAutoRequest);
            setAutoRequest(mAutoRequest);
        }
        startAutoRequestPeriod();
        showProgress();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The in-flight flag is cleared before any parsing, so it is reset even when the reply
        // turns out empty or malformed.
        if (request == mAutoRequest || request==reqAll) {
            request.setExtraData(false);
        }
        NioResponse nstRsp =(NioResponse) response;
        if(nstRsp==null)
            return;
        NioResponse.ResponseData responseData = nstRsp.getData();
        // A response without data still hides the progress indicator before returning.
        if(responseData==null) {
            hideProgress();
            return;
        }
        try {
            switch (responseData.protocolType) {
                case 3402:
                    ParseResponse rsp = new ParseResponse(responseData.data);
                    // Reply header: market id (short), a long passed on to every record decode,
                    // then two shorts.
                    int marketType = rsp.readShort(); // 市场类型
                    long count = rsp.readLong();
                    int sortItem = rsp.readShort();
                    int sortOrder = rsp.readShort();
                    ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                    // Only the three REIT market ids produce rows; any other id leaves the reply
                    // unused.
                    switch (marketType) {
                        case 87:
                        case 85:
                        case 86:
                            Stock3402Vo rsp3402 = new Stock3402Vo();
                            // The loop count is the fourth header value, read into sortOrder; a
                            // single Stock3402Vo is decoded again for each record and then passed
                            // to update on a new MarketStockVo.
                            for (int i = 0; i < sortOrder; i++) {
                                MarketStockVo vo = new MarketStockVo();
                                rsp3402.decode(rsp, marketType, count);
                                vo.update(rsp3402);
                                list.add(vo);

                            }
                            rsp.close();
                            showData(marketType, list);
                            break;


                    }
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
        }finally {
            // Runs for every reply that reaches the try block, including ones that throw during
            // decoding.
            hideProgress();
        }
    }
    /**
     * Maps the market id to its tab index by position in tabIds, so 85 gives index 1 and 86 gives
     * index 2; unknown ids are dropped.
     */
    private void showData(int type,ArrayList<MarketStockVo> newList) {
        int index = -1;
        for (int i = 0; i < tabIds.length; ++i) {
            if (type == tabIds[i]) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // The slot is filled, copied element by element and then cleared, so the message carries
        // its own list and the slot is empty again after each reply.
        ArrayList<MarketStockVo> list=VoList.get(index);
        list.addAll(newList);
        ArrayList<MarketStockVo> newlist= new ArrayList<MarketStockVo>();
        for(int i=0;i<list.size();i++)
        {
            newlist.add(i,list.get(i));
        }
        // The message's what is the tab index and its obj is the copied row list.
        Message msg = handler.obtainMessage(index, newlist);
        handler.sendMessage(msg);
        list.clear();
    }

    @Override
    public View getScroolView() {
        return listView;
    }
    @Override
    public void refresh() {
        super.refresh();

        this.isFromParentRefresh = true;
        sendAutoRequest();
        ViewManager.Companion.resumeAction(widgetList);
    }
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face == null || getActivity() == null) {
            return;
        }
        ViewManager.Companion.changeLookFace(widgetList,face);

    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Clears the in-flight flag on timeout so this fragment's requests are not left marked as
        // pending.
        if (request == mAutoRequest || request==reqAll) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Same flag reset as in handleTimeout, applied when the network reports an error.
        if (request == mAutoRequest || request==reqAll) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show() {
        super.show();
        if(getActivity()==null)
            return;

    }
    @Override
    public void changeToMore(int position) {
        Bundle b = new Bundle();
        MarketVo vo = new MarketVo(getMarketName(tabTitles[position].replaceAll(" ","")), false, false, tabIds[position]);
        b.putParcelable("market_vo", vo);
        Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

}
