/*
 * Displays five Hong Kong board lists, each the top 5 rows of one list type, stacked in a
 * pull-to-refresh list through a MergeAdapter below a header of top-layout widgets. onCreateView
 * sets the parallel titles and types arrays before initView, which needs them to build one title
 * view, adapter and divider per section. refresh sends one NioRequest holding a protocol 2955
 * sub-request per type. handleResponse decodes each reply, and showData routes its rows to the
 * section whose type matches by posting them to the inherited handler. The pull-to-refresh
 * indicator is completed on every response, timeout and network exception.
 */
package com.torvetor.market;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;
import com.torvetor.market.wight.MarketDivideLineView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MarketHKNewFragment extends MarketNewBaseFragment {

    private DzhRefreshListView mPullListView;
    /**
     * Declared here, so it hides the inherited listView, and the code in this class works with
     * this inner list of mPullListView.
     */
    private ListView listView;
    /**
     * Per-section row buffers, created once in requestData and cleared after each post.
     */
    private ArrayList<ArrayList<MarketStockVo>> VoList = new ArrayList<ArrayList<MarketStockVo>>();
    /**
     * Top-layout widgets plus the section dividers, paused, resumed and restyled together.
     */
    private List<View> widgetList = new ArrayList<View>();
    private NioRequest reqAll;

    /**
     * Request body: list type, a 0 short, byte 1, the listType byte, start row 0 and count 5.
     * handleResponse reads the type back first and skips the next two shorts.
     */
    private WrapRequest getReq(int type, int listType) {
        WrapRequest req = new WrapRequest(2955);
        req.writeShort(type);
        req.writeShort(0);
        req.writeByte(1);
        req.writeByte(listType);
        req.writeShort(0);
        req.writeShort(5);
        req.setWhatThis("市场-港股");
        return req;
    }

    private LinearLayout initTopLayout(LinearLayout l) {
        // initView ignores the returned layout and adds the layout it passed in as the list
        // header.
        LinearLayout topLayout = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 18, "1", l);
        return topLayout;
    }

    private void requestData() {
        // Buckets are created on the first call only, so later refreshes reuse the same
        // titles.length buckets.
        if (VoList.size() == 0) {
            for (int i = 0; i < titles.length; i++) {
                ArrayList<MarketStockVo> vo = new ArrayList<MarketStockVo>();
                VoList.add(vo);
            }

        }
        // The array is sized by titles but filled by types, so both arrays must have the same
        // length. With 5 each, this builds 5 sub-requests in section order.
        WrapRequest[] reqs = new WrapRequest[titles.length];
        for (int i = 0; i < types.length; i++) {
            WrapRequest request = getReq(types[i], 0);
            reqs[i] = request;
        }
        // A new batch per call and sent once; no periodic request is set up in this class.
        reqAll = new NioRequest(reqs);
        registRequestListener(reqAll);
        sendRequest(reqAll);
        showProgress();
    }

    /**
     * Maps the reply's list type to a section, so type 31 gives index 2, and an unmatched type
     * drops the rows. Rows are appended to the buffer, copied, and posted with the index as the
     * message code. The buffer is then cleared, which leaves the posted copy with its rows.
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
        for (MarketStockVo object : mVo) {
            Vo1.add(object);
        }
        Message msg = handler.obtainMessage(index, Vo1);
        handler.sendMessage(msg);
        mVo.clear();
    }

    private void viewResume() {
        ViewManager.Companion.resumeAction(widgetList);
    }

    private void viewStop() {
        ViewManager.Companion.pauseAction(widgetList);
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        // Adapters exist only after initView, hence the null check.
        if (adapters != null) {
            for (MarketNewListAdapter mAdapter : adapters) {
                mAdapter.changeLookFace(lf);
            }
        }
        ViewManager.Companion.changeLookFace(widgetList, lf);
        // Only BLACK and WHITE recolour the backgrounds and section titles; any other look face
        // updates just the adapters and widgets.
        if (lf == LookFace.BLACK) {
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.theme_3x_black_market_bg);
            }
            if (mPullListView != null) {
                mPullListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            }
            if (listView != null) {
                listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
            }
            if (titleLayouts != null) {
                // Each section header holds a title text and a 'more' text, coloured separately.
                for (RelativeLayout r : titleLayouts) {
                    ((TextView) r.findViewById(R.id.tv_title)).setTextColor(getActivity().getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    ((TextView) r.findViewById(R.id.tv_more)).setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
                }
            }
        } else if (lf == LookFace.WHITE) {
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            }
            if (mPullListView != null) {
                mPullListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            }
            if (listView != null) {
                listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
            }
            if (titleLayouts != null) {
                for (RelativeLayout r : titleLayouts) {
                    ((TextView) r.findViewById(R.id.tv_title)).setTextColor(getActivity().getResources().getColor(R.color.torvetor_market_tab_white));
                    ((TextView) r.findViewById(R.id.tv_more)).setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                }
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Completes the pull-to-refresh indicator before any early return, so a null or empty
        // reply still ends it.
        if (mPullListView != null) {
            mPullListView.onRefreshComplete();
        }
        NioResponse re = (NioResponse) response;
        if (re == null)
            return;
        NioResponse.ResponseData data = re.getData();
        if (data == null) {
            hideProgress();
            return;
        }
        try {
            if (data.protocolType == 2955) {
                ParseResponse async = new ParseResponse(data.data);
                // Reply header: list type, two skipped shorts, then the row count.
                int type = async.readShort();
                async.readShort();
                async.readShort();
                int count = async.readShort();
                ArrayList<MarketStockVo> voList = new ArrayList<MarketStockVo>();
                for (int i = 0; i < count; i++) {
                    MarketStockVo vo = new MarketStockVo();
                    // Each row is read in fixed order: code, name, two bytes, then six ints of
                    // which the 2nd, 4th and 5th are skipped. Every skipped read must stay so the
                    // following fields remain aligned.
                    String stockCode = async.readString();
                    String stockName = async.readString();
                    vo.setStockCode(stockCode);
                    vo.setStockName(stockName);
                    vo.checkIsSelfStock();
                    int decl = async.readByte();
                    vo.setDecl(decl);
                    int decl2 = async.readByte();
                    vo.setType(decl2);
                    int zs = async.readInt();
                    vo.setZs(zs);
                    async.readInt();
                    int zx = async.readInt();
                    vo.setZxData(zx);
                    async.readInt();
                    async.readInt();
                    int cje = async.readInt();
                    vo.setCje(cje);
                    // Every row from this protocol is marked not loanable.
                    vo.setLoanable(false);
                    voList.add(vo);
                }
                async.close();
                showData(type, voList);
            }
        } catch (Exception e) {
        } finally {
            // Hides progress after both a successful parse and a parse exception.
            hideProgress();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (mPullListView != null) {
            mPullListView.onRefreshComplete();
        }
    }

    @Override
    public void initView() {
        // Pauses and forgets widgets from any earlier build, since the top widgets and dividers
        // are recreated below.
        viewStop();
        widgetList.clear();
        mPullListView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        mPullListView.setScrollingWhileRefreshingEnabled(true);
        // A pull gesture triggers the same refresh as the fragment becoming active.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView = mPullListView.getRefreshableView();
        LinearLayout hederView = new LinearLayout(getActivity());
        hederView.setOrientation(LinearLayout.VERTICAL);
        initTopLayout(hederView);
        // Bottom padding separates the header from the first section.
        hederView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip15));
        listView.addHeaderView(hederView);
        mergeAdapter = new MergeAdapter();
        int count = titles.length;
        adapters = new MarketNewListAdapter[count];
        titleLayouts = new RelativeLayout[count];
        // Builds a title view, an adapter and, except after the last section, a divider. 5
        // sections give 5 titles, 5 adapters and 4 dividers, 14 pieces in all, with adapters
        // indexed like titles and types.
        for (int i = 0; i <= titles.length - 1; i++) {
            titleLayouts[i] = createTitleLayout(i, getLayoutInflater());
            mergeAdapter.addView(titleLayouts[i]);
            MarketNewListAdapter mAdapter = createAdapter(0);
            adapters[i] = mAdapter;
            mergeAdapter.addAdapter(mAdapter);
            if (i != titles.length - 1) {
                MarketDivideLineView divideLine = new MarketDivideLineView(getActivity());
                mergeAdapter.addView(divideLine);
                // Dividers join widgetList so that look-face changes and pause and resume reach
                // them.
                widgetList.add(divideLine);
            }
            // New adapters get the current look face at once, before onCreateView calls
            // changeLookFace.
            adapters[i].changeLookFace(SettingManager.getInstance().getLookFace());
            adapters[i].notifyDataSetChanged();
        }
        listView.setAdapter(mergeAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (mPullListView != null) {
            mPullListView.onRefreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // titles and types are assigned here, before initView, which sizes the sections from
        // titles.
        rootView = inflater.inflate(R.layout.torvetor_fragment_market_hk, container, false);
        titles = new String[]{"香港主板", "香港创业板", "国企股", "红筹股", "蓝筹股"};
        types = new int[]{35, 40, 31, 32, 33};
        initView();
        changeLookFace(SettingManager.getInstance().getLookFace());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onFragmentChanged(boolean restore) {
        super.onFragmentChanged(restore);
        // Refreshes only when becoming active while shown; in every other case, including active
        // but not shown, the widgets are paused.
        if (!restore && isFragmentIsShow()) {
            refresh();
        } else {
            viewStop();
        }
    }

    @Override
    public void refresh() {
        // Each refresh sends a new batch once and then resumes the widgets paused in initView or
        // onFragmentChanged.
        super.refresh();
        requestData();
        viewResume();
    }
}
