/*
 * Shows five market sections in one list fragment: four lists fetched with protocol 3402 and one
 * AH list fetched with protocol 2998, batched into a single NioRequest. refresh builds and sends
 * the batch, registers a second identical batch as the periodic auto request, and resumes the
 * header widgets. handleResponse decodes each sub-response into MarketStockVo rows and hands them
 * to showData. showData maps the list type back to a section index and posts the rows to the
 * inherited handler. Both batches carry an extra-data flag that is set true before sending and set
 * false again on response, timeout or network exception.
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
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MarketGgtFragment extends MarketNewBaseFragment {
    private View mRootView;
    /**
     * One row buffer per section, indexed like titles and types. sendAutoRequest fills it once and
     * it is then reused, because showData clears each buffer after posting a copy.
     */
    private ArrayList<ArrayList<MarketStockVo>> VoList = new ArrayList<>();
    /**
     * Views from the top layout; the look-face, pause and resume calls all iterate this list.
     */
    private List<View> widgetList = new ArrayList<View>();
    /**
     * Rebuilt on every sendAutoRequest and compared by identity in the response, timeout and
     * network-exception callbacks.
     */
    private NioRequest reqAll;
    private boolean isFromParentRefresh;
    /**
     * Created once and reused as the periodic request, unlike reqAll.
     */
    private NioRequest mAutoRequest;

    public MarketGgtFragment() {
        // Titles and types are parallel: entry i of types is the list type whose replies fill
        // section i. The AH section has type 0, which matches the fixed 0 that handleResponse
        // passes to showData for protocol 2998 replies.
        titles = new String[]{"沪港通", "深港通", "沪股通", "深股通", "AH股"};
        types = new int[]{207, 2314, 58, 59, 0};
    }

    private NioRequest generateAllReq()  {
        // Sub-requests follow section order, and each asks for 5 rows starting at row 0; the AH
        // request uses index byte 1.
        WrapRequest[] reqs = new WrapRequest[5];
        reqs[0] = getRequest(types[0],0, 5);
        reqs[1] = getRequest(types[1],0, 5);
        reqs[2] = getRequest(types[2],0, 5);
        reqs[3] = getRequest(types[3],0, 5);
        reqs[4] = getAhRequest(1,5);
        NioRequest nr = new NioRequest(reqs);
        return nr;
    }

    private WrapRequest getAhRequest(int index, int count) {
        WrapRequest req = new WrapRequest(2998);
        // Writes start 0, then the row count, then the index byte; the 2998 branch of
        // handleResponse skips two shorts before reading its own count.
        req.writeShort(0);
        req.writeShort(count);
        req.writeByte(index);
        req.setWhatThis("市场-AH股价--begin=" + 0);
        return req;
    }

    private WrapRequest getRequest(int jjType, int listType, int count) {
        // Field order mirrors what handleResponse reads back, and the list type short echoed in
        // the reply is what routes the rows to a section.
        WrapRequest req = new WrapRequest(3402);
        req.writeShort(jjType);
        req.writeLong(Functions.get2990RequestType(0));
        req.writeByte(1);
        req.writeByte(listType);
        req.writeShort(0);
        req.writeShort(count);
        req.setWhatThis("市场-基金");
        return req;
    }

    private void initTopLayout() {
        LinearLayout l = new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);
        // Pausing before the clear means widgets from an earlier call are paused before the list
        // stops tracking them.
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        LinearLayout topLayout = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 9, "1", l);
        listView.addHeaderView(topLayout);
    }

    private void sendAutoRequest() {
        int time = 0;
        // Buckets are created only on the first call, so repeated refreshes keep exactly
        // titles.length buckets, each also registered in voMap under its index.
        if (VoList.size() == 0) {
            for (int i = 0; i < titles.length; i++) {
                ArrayList<MarketStockVo> vo = new ArrayList<MarketStockVo>();
                VoList.add(vo);
                voMap.put(i, vo);
            }

        }
        reqAll = generateAllReq();
        registRequestListener(reqAll);
        // The flag is set true before sending; the response, timeout and network-exception
        // callbacks for this request set it back to false.
        reqAll.setExtraData(true);
        sendRequest(reqAll);
        // 发送自动刷新标识;
        time = StockController.getInstance().getTimeRank();
        if (time == 0)
            time = 5;
        this.setAutoRequestPeriod(time * 1000);

        // Guarded so the auto request and its listener are registered once; later calls only
        // restart the period.
        if (mAutoRequest == null) {
            mAutoRequest = generateAllReq();
            mAutoRequest.setWhatThis("市场-基金---自动包");
            mAutoRequest.setExtraData(true);
            registRequestListener(mAutoRequest);
            setAutoRequest(mAutoRequest);
        }
        startAutoRequestPeriod();
        showProgress();
    }

    /**
     * Finds the section whose type equals the reply's list type, so type 2314 gives index 1 and
     * type 0 gives index 4. The rows are appended to that buffer, copied into a new list, and
     * posted with the index as the message code. The buffer is then cleared, which leaves the
     * posted copy intact.
     */
    private void showData(int type, ArrayList<MarketStockVo> vo) {
        int index = -1;
        for (int i = 0; i < types.length; i++) {
            if (type == types[i]) {
                index = i;
                break;
            }
        }
        // unknown list type: nothing to show
        if (index == -1) {
            return;
        }
        ArrayList<MarketStockVo> mVo = VoList.get(index);
        mVo.addAll(vo);
        ArrayList<MarketStockVo> Vo1 = new ArrayList<MarketStockVo>();
        for (int i = 0; i < mVo.size(); i++) {
            Vo1.add(i, mVo.get(i));
        }
        Message msg = handler.obtainMessage(index, Vo1);
        handler.sendMessage(msg);
        mVo.clear();
    }

    /**
     * Sections 0 to 3 and any other id pass the inherited type field to the adapter; only id 4,
     * the AH section, passes 2.
     */
    @Override
    public MarketNewListAdapter createAdapter(int id) {

        MarketNewListAdapter adapter = null;
        switch (id) {
            case 0:
            case 1:
                adapter = new MarketNewListAdapter<MarketStockVo>(null, type, 0, getActivity(), clickListener);
                break;
            case 2:
                adapter = new MarketNewListAdapter<MarketStockVo>(null, type, 0, getActivity(), clickListener);
                break;
            case 3:
                adapter = new MarketNewListAdapter<MarketStockVo>(null, type, 0, getActivity(), clickListener);
                break;
            case 4:
                adapter = new MarketNewListAdapter<MarketStockVo>(null, 2, 0, getActivity(), clickListener);
                break;
            default:
                adapter = new MarketNewListAdapter<MarketStockVo>(null, type, 0, getActivity(), clickListener);
                break;
        }
        return adapter;
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        // Without a look face or an attached activity, only the base call runs and the widgets
        // keep their current style.
        if (lf == null || getActivity() == null) {
            return;
        }
        ViewManager.Companion.changeLookFace(widgetList, lf);
    }

    @Override
    public void changeToMore(int position) {
        // position indexes types, so it must be in the range 0 to 4.
        Bundle b = new Bundle();
        // For the AH section (position = 4) this passes 0.
        b.putInt("type", types[position]);
        Intent intent = new Intent(getActivity(), MarketNewGGTScreen.class);
        intent.putExtras(b);
        startActivity(intent);

    }

    @Override
    public View getScroolView() {

        return listView;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Clears the flag set in sendAutoRequest; other requests that reach this method keep
        // theirs.
        if (request == mAutoRequest || request == reqAll) {
            request.setExtraData(false);
        }
        NioResponse re = (NioResponse) response;
        // A null response returns before hideProgress, so the progress indicator is left as it
        // was.
        if (re == null) {
            return;
        }
        NioResponse.ResponseData data = re.getData();
        if (data == null) {
            hideProgress();
            return;
        }
        try {
            if (data.protocolType == 3402) {
                ParseResponse async = new ParseResponse(data.data);
                // Reply layout: list type, request type, one skipped short, row count, then count
                // rows decoded by Stock3402Vo using that type and request type.
                int type = async.readShort();
                long requestType = async.readLong();
                async.readShort();
                int count = async.readShort();
                ArrayList<MarketStockVo> voList = new ArrayList<MarketStockVo>();
                // One decoder is reused for all rows, and each row gets its own MarketStockVo
                // filled from it.
                Stock3402Vo stock = new Stock3402Vo();
                for (int i = 0; i < count; i++) {
                    MarketStockVo vo = new MarketStockVo();
                    stock.decode(async, type, requestType);
                    vo.update(stock);
                    voList.add(vo);
                }
                async.close();
                showData(type, voList);
            } else if (data.protocolType == 2998) {
                byte[] content = data.data;
                // A 2998 reply with no body produces no rows and no showData call.
                if (content != null) {
                    ParseResponse async = new ParseResponse(content);
                    async.readShort();
                    async.readShort();
                    int count = async.readShort();
                    ArrayList<MarketStockVo> voList = new ArrayList<MarketStockVo>();
                    Stock2998Vo stock = new Stock2998Vo();
                    for (int i = 0; i < count; i++) {
                        MarketStockVo vo = new MarketStockVo();
                        stock.decode(async);
                        vo.update(stock);
                        voList.add(vo);
                    }
                    async.close();
                    // Passes 0 so that showData routes AH rows to section 4, whose type is 0.
                    showData(0, voList);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs after success and after any parse exception, so progress is hidden once per
            // decoded or failed reply.
            hideProgress();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == mAutoRequest || request == reqAll) {
            request.setExtraData(false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTopLayout();

    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (request == mAutoRequest || request == reqAll) {
            request.setExtraData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the view, and changeLookFace then styles the widgets, returning
        // early if mLookFace is null.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        changeLookFace(mLookFace);
        return mRootView;
    }

    public void onFragmentChanged(boolean restore) {
        super.onFragmentChanged(restore);
        // Becoming active refreshes and resumes; being restored pauses the header widgets.
        if (!restore) {
            refresh();
        } else {
            ViewManager.Companion.pauseAction(widgetList);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refresh() {
        super.refresh();
        this.isFromParentRefresh = true;
        // Sends a fresh batch and re-arms the periodic request, then resumes the widgets paused by
        // initTopLayout or onFragmentChanged.
        sendAutoRequest();
        ViewManager.Companion.resumeAction(widgetList);

    }

    @Override
    public void show() {
        super.show();
        if (getActivity() != null) {
        }
    }
}
