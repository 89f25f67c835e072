package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * A market home page made of ranking sections (涨幅榜, 跌幅榜, 成交额 ...) or index rows, each a
 * short list with a "more" link to the full list.
 * <p>
 * Subclasses give their sections with {@link #createRanks()}. Every section is its own request,
 * sent again every few seconds while the page is shown:
 * <ul>
 * <li>a ranking: 2990 — short market kind, int property ({@link Rank#property}), byte sort id,
 * byte direction, short 0, short count;</li>
 * <li>a code list (indexes): 2955 — short 107, short 0, the codes.</li>
 * </ul>
 * Both replies are short kind, short/int property, short total, short count, then records.
 */
public abstract class MarketRankFragment extends MarketBaseFragment {
    public static final int DEFAULT_COUNT = 10;

    /** One section of the page. */
    public static class Rank {
        public final String title;
        /** Market kind of the ranking (the list id the server knows). */
        public final int kind;
        public final int property;
        public final int sortId;
        public final int sortType;
        public final int count;
        /** Adapter type of the rows (MarketListAdapter.TYPE_*). */
        public final int adapterType;
        /** Codes of a code-list section, or null for a ranking. */
        public final String[] codes;
        /** Market opened by "more" (MarketManager name), or null for this kind. */
        public String moreMarket;

        public Rank(String title, int kind, int property, int sortId, int sortType, int count, int adapterType) {
            this.title = title;
            this.kind = kind;
            this.property = property;
            this.sortId = sortId;
            this.sortType = sortType;
            this.count = count;
            this.adapterType = adapterType;
            this.codes = null;
        }

        public Rank(String title, String... codes) {
            this.title = title;
            this.kind = MarketListScreenFragment.KIND_CODE_LIST;
            this.property = 0;
            this.sortId = 0;
            this.sortType = 0;
            this.count = codes.length;
            this.adapterType = MarketListAdapter.TYPE_NORMAL;
            this.codes = codes;
        }

        public Rank more(String marketName) {
            this.moreMarket = marketName;
            return this;
        }
    }

    /** 涨幅榜 of a market. */
    public static Rank rise(int kind) {
        return new Rank("涨幅榜", kind, 0x200081F8, 1, 0, DEFAULT_COUNT, MarketListAdapter.TYPE_NORMAL);
    }

    /** 跌幅榜 of a market. */
    public static Rank fall(int kind) {
        return new Rank("跌幅榜", kind, 0x200081F8, 1, 1, DEFAULT_COUNT, MarketListAdapter.TYPE_NORMAL);
    }

    /** 5分钟涨跌幅 of a market: its rows carry the five-minute speed (field bit 5). */
    public static Rank speed(int kind) {
        return new Rank("5分钟涨跌幅", kind, 0x200080A0, 25, 0, DEFAULT_COUNT, MarketListAdapter.TYPE_FIVEZDF);
    }

    /** 资金流 of a market. */
    public static Rank fund(int kind) {
        return new Rank("资金流", kind, 0x20009490, 17, 0, DEFAULT_COUNT, MarketListAdapter.TYPE_FUND_FLOW);
    }

    /** 换手率 of a market. */
    public static Rank turnover(int kind) {
        return new Rank("换手率", kind, 0x200081F9, 21, 0, DEFAULT_COUNT, MarketListAdapter.TYPE_HAND_OVER);
    }

    /** 成交额 of a market. */
    public static Rank amount(int kind) {
        return new Rank("成交额", kind, 0x20008081, 3, 0, DEFAULT_COUNT, MarketListAdapter.TYPE_CJE);
    }

    /** Name of the page's market, used as the title of its full lists. */
    protected String marketName;
    private Rank[] mRanks;
    private NioRequest[] mRequests;
    private final Handler mTimer = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            sendAll(false);
            mTimer.postDelayed(this, period());
        }
    };

    public MarketRankFragment() {
    }

    /** Sections of the page, top to bottom. */
    protected abstract Rank[] createRanks();

    public Rank[] getRanks() {
        if (mRanks == null) {
            mRanks = createRanks();
            titles = new String[mRanks.length];
            for (int i = 0; i < mRanks.length; i++) {
                titles[i] = mRanks[i].title;
            }
        }
        return mRanks;
    }

    @Override
    public String[] getSectionTitles() {
        getRanks();
        return titles;
    }

    @Override
    public MarketListAdapter createListAdapter(int index) {
        Rank[] ranks = getRanks();
        int type = index < ranks.length ? ranks[index].adapterType : MarketListAdapter.TYPE_NORMAL;
        return new MarketHSListAdapter(null, type, getActivity(), adapterListener, 0);
    }

    private static long period() {
        int p = StockController.getInstance().getTimeRank();
        return (p <= 0 ? 5 : p) * 1000L;
    }

    WrapRequest buildRequest(Rank rank) {
        WrapRequest r;
        if (rank.codes != null) {
            r = new WrapRequest(2955);
            r.writeShort(MarketListScreenFragment.KIND_CODE_LIST);
            r.writeShort(0);
            r.writeVector(new Vector<String>(Arrays.asList(rank.codes)));
        } else {
            r = new WrapRequest(2990);
            r.writeShort(rank.kind);
            r.writeInt(rank.property);
            r.writeByte(rank.sortId);
            r.writeByte(rank.sortType);
            r.writeShort(0);
            r.writeShort(rank.count);
        }
        r.setWhatThis("市场-" + getClass().getSimpleName() + "-" + rank.title);
        return r;
    }

    private void sendAll(boolean progress) {
        Rank[] ranks = getRanks();
        if (mRequests == null || mRequests.length != ranks.length) {
            mRequests = new NioRequest[ranks.length];
        }
        for (int i = 0; i < ranks.length; i++) {
            NioRequest request = new NioRequest(buildRequest(ranks[i]));
            request.setExtraData(i);
            mRequests[i] = request;
            registRequestListener(request);
            sendRequest(request);
        }
        if (progress) {
            showProgress();
        }
    }

    @Override
    public void refresh() {
        if (listView == null) {
            return;
        }
        mTimer.removeCallbacks(mTick);
        sendAll(true);
        mTimer.postDelayed(mTick, period());
    }

    @Override
    public void onPause() {
        mTimer.removeCallbacks(mTick);
        super.onPause();
    }

    @Override
    public void beforeHidden() {
        mTimer.removeCallbacks(mTick);
        super.beforeHidden();
    }

    @Override
    public void onDestroyView() {
        mTimer.removeCallbacks(mTick);
        super.onDestroyView();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (mRequests == null || !(request.getExtraData() instanceof Integer)
                || !(response instanceof NioResponse)) {
            return;
        }
        int index = (Integer) request.getExtraData();
        if (index < 0 || index >= mRequests.length || mRequests[index] != request) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null) {
            return;
        }
        ArrayList<MarketStockVo> list = parseList(data.protocolType, data.data, getRanks()[index].count);
        handler.sendMessage(handler.obtainMessage(index, list));
    }

    /** Rows of a 2955/2990/3402 list reply (at most {@code max}). */
    public static ArrayList<MarketStockVo> parseList(int protocol, byte[] bytes, int max) {
        ArrayList<MarketStockVo> list = new ArrayList<>();
        ParseResponse p = new ParseResponse(bytes);
        try {
            int kind = p.readShort();
            long property;
            if (protocol == 3402) {
                property = p.readLong();
            } else if (protocol == 2990) {
                property = p.readInt() & 0xffffffffL;
            } else {
                property = p.readShort() & 0xffff;
            }
            p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count && i < max; i++) {
                MarketStockVo vo = new MarketStockVo();
                if (!vo.decode(p, kind, property)) {
                    break;
                }
                list.add(vo);
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        return list;
    }

    /** Opens the full list of section {@code index}, sorted like the section. */
    @Override
    public void changeToMore(int index) {
        Rank[] ranks = getRanks();
        if (index < 0 || index >= ranks.length || getActivity() == null) {
            return;
        }
        Rank rank = ranks[index];
        MarketVo vo = null;
        if (rank.moreMarket != null) {
            vo = MarketManager.get().getMarketVo(rank.moreMarket);
        }
        if (vo == null) {
            String name = marketName != null ? marketName + "-" + rank.title : rank.title;
            vo = new MarketVo(name, false, rank.codes != null, rank.kind);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("market_vo", vo);
        if (rank.codes == null) {
            bundle.putInt("sequenceID", rank.sortId);
            bundle.putByte("SortType", (byte) rank.sortType);
        }
        Intent intent = Functions.getMarketListIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
