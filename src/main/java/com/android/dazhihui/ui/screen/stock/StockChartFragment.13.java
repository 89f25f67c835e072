package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.MajorEventManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Api3371Result;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stock chart screen. It builds the quote requests for the current stock, parses their responses
 * into mStockVo and pushes the results to the current chart container, the title view and the
 * bottom widget.
 */
public class StockChartFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener,
        View.OnClickListener,
        StockChartPager.OnPageChangeListener,
        NetworkManager.MarketDispatchListener,
        ILoginListener,
        StockBottomFastWidget.TradeViewShowState,
        ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener,
        StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private StockChartHeaderTitleView mStockTitle;
    private StockBottomFastWidget mStockBottomFastWidget;
    private StockChartContainer mCurrentContainer;
    private StockVo mStockVo;
    public TextView headerTextView;
    private NioRequest mRequest3320, mRequest3329, mRequest3017, mRequest3344, mRequest3010;
    private NioRequest mReq2206, mReq2939, mReq2990, mReq2929, mReq2955Attr, mReq2997, mRequest3435;

    private CustomScrollView mPlateLinkageScrollView;
    private PlateLinkageAdapter mPlateLinkageAdapter;
    private final List<PlateItem> mPlateLinkageItems = new ArrayList<PlateItem>();
    /**
     * Height given to the plate linkage scroll view once at least one plate item has been parsed.
     * An empty result leaves the previous height in place.
     */
    private int PlateLinkagePopMaxHeight;

    private void parse3344Data(byte[] result) {
        if (mStockVo.getStock3344Vo().parse(result)) {
            StockChartContainer container = mCurrentContainer;
            postInvalidateIfNeed(container != null ? container.getmPriceView() : null);
            postInvalidateIfNeed(mStockTitle);

            if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
                mStockBottomFastWidget.showUpperLowerlimits(mStockVo);
            }
        }
        // Cleared whether or not parsing succeeded, so the field never keeps a request whose
        // response has already been handled.
        mRequest3344 = null;
    }

    private void parse3371Data(IRequest request, byte[] result) {
        Object extraData = request.getExtraData();
        // A response whose extra data is not an Api3371Param is ignored, because the parameters
        // are needed to match the result.
        Api3371Param param = extraData instanceof Api3371Param
                ? (Api3371Param) extraData : null;
        if (param != null) {
            Api3371Result _3371Result = Api3371Result.decode(result);
            // The K-line detail view and the volume history are refreshed only when the result
            // actually changed the stored data.
            if (mStockVo.getStock3371Vo().onDataChange(param, _3371Result)) {
                if (mCurrentContainer != null) {
                    mCurrentContainer.updateKChartDetailView();
                }
                requestVolumeHistory(false);
            }
        }
    }

    private void parse3408(byte[] result){
        if(mStockVo == null) return;

        ParseResponse res = new ParseResponse(result);
        Stock3408Vo vo = new Stock3408Vo();
        // Header fields are read in wire order: int, long, int, int. The rows follow, and only
        // `count` of them are decoded. `totalCount` does not drive the loop.
        vo.listScope= res.readInt();
        vo.listType = res.readLong();
        vo.totalCount = res.readInt();
        vo.count = res.readInt();
        String[] titles = getResources().getStringArray(R.array.minute_plate_item);
        List<String> colTitleList = StringUtils.strings2Array(titles);
        List<TableLayoutGroup.TableLayoutData> normalData = mStockVo.getPlate2955Data();
        // This is the list held by mStockVo, cleared in place. With no column titles it stays
        // empty and the list view is still refreshed.
        normalData.clear();
        if(colTitleList != null && colTitleList.size() > 0) {
            int lineCount = vo.count;
            int colCount = colTitleList.size();
            if(lineCount > 0) {
                for (int i = 0; i < lineCount; i++) {
                    String[] line = new String[colCount];
                    int[] colors = new int[colCount];
                    // One Stock3408Vo is reused for every row, and decodeItem overwrites its
                    // fields. Each row therefore gets fresh line and color arrays.
                    vo.decodeItem(res);
                    TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
                    vo.getData(colTitleList, line, colors);
                    tableData.rowData = line;
                    tableData.rowColor = colors;
                    tableData.stockCode = Functions.getRealCode(vo.stockCode);
                    tableData.stockType = vo.stockType;
                    // attachObj keeps the code as received, while stockCode holds the value
                    // returned by getRealCode.
                    tableData.attachObj = new Object[]{vo.stockCode};
                    normalData.add(tableData);
                }
            }
        }
        mStockVo.setPlate2955Data(normalData);
        mCurrentContainer.updataListView(MinChartListView.BZ50);
    }

    private void parse3435Data(final byte[] result){
        try {
            if (mStockVo != null && mStockVo.getStock3435Vo().decode(result)) {
                StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, mStockVo.getStock3435Vo().getTips(), mStockVo.getStock3435Vo().getCode());
            } else {
                // A failed decode or any exception resets the header tip with empty strings, so an
                // older tip is never left showing.
                StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
            }
        }catch (Exception e){
            StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
        }

    }

    private void parsePlateLinkageReq(NioResponse.ResponseData result) {
        if (result == null) return;
        byte[] data = result.data;
        if (data != null) {
            ParseResponse response = new ParseResponse(data);
            int mask = response.readShort();
            // Bit 1 of the mask (for example a mask of 2 or 3) says a list follows. When the bit
            // is clear, the current items and the adapter are left untouched.
            boolean hasEntity = ((mask >>> 1) & 1) != 0;
            if (hasEntity) {
                mPlateLinkageItems.clear();
                int count = response.readShort();
                for (int i = 0; i < count; i++) {
                    // The reads must stay in wire order: two strings, a byte, two ints, a short
                    // and a signed int.
                    String plateCode = (String) response.readString();
                    String plateName = (String) response.readString();
                    int coinType = response.readByte();
                    int upHandMoney = response.readInt();
                    int rate = response.readInt();
                    int extraSwing = response.readShort();
                    long balaceMoney = Drawer.parseLongWithSign(response.readInt());
                    PlateItem item = new PlateItem();
                    item.code = plateCode;
                    item.name = plateName;
                    // `rate` is a change in ten-thousandths, so it is passed with a base of 10000.
                    // For example, a rate of 1000 gives 11000 against 10000, which is +10%.
                    item.zf = Drawer.formatRate(10000 + rate, 10000);
                    item.bid = extraSwing;
                    item.zjlr = Drawer.formatZJL(balaceMoney);
                    // Prices arrive as integers with two implied decimals. An upHandMoney of 1100
                    // formats as 11.00.
                    item.zxj = Drawer.formatNumberWithDecimal(upHandMoney / 100f, coinType);
                    item.zd = Drawer.formatNumberWithDecimal(
                            (int) (upHandMoney - (upHandMoney / (1 + rate / 10000f))) / 100f, coinType);
                    item.color = Drawer.getColor(10000 + rate, 10000);
                    mPlateLinkageItems.add(item);
                }

                // The AH comparison row is appended after the server items, and only for HS stocks
                // that have an AH code. Its ratio uses the same 10000 base.
                if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType()) && !TextUtils.isEmpty(mStockVo.getmCodeAH())) {
                    PlateItem item = new PlateItem();
                    item.name = "AH比价";
                    item.code = mStockVo.getmCodeAH();
                    item.zf = Drawer.formatDelta2(10000 + mStockVo.getmRatioAH(),
                            10000, 3);
                    mPlateLinkageItems.add(item);
                }

                if (mPlateLinkageAdapter != null) mPlateLinkageAdapter.notifyDataSetChanged();
                if (mPlateLinkageItems != null && mPlateLinkageItems.size() > 0) {
                    mPlateLinkageScrollView.getLayoutParams().height = PlateLinkagePopMaxHeight;
                }
            }
            // Only reached when data is non-null. A null result or null data returns without
            // creating a parser.
            response.close();
        }
    }

    private void parseStockPollInfoData(byte[] data) {
        if (mStockVo == null) {
            return;
        }
        if (data != null) {
            try {
                String string = new String(data, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(string);
                JSONObject header = json.getJSONObject("header");
                JSONObject d = json.getJSONObject("data");
                MinChartContainer.StockPollInfo item = new MinChartContainer.StockPollInfo();
                // Missing keys throw and fall through to the catch block, which hides the poll
                // info.
                item.version = header.getString("vs");
                item.time = d.getString("time");
                item.title = d.getString("title");
                item.url = d.getString("urlPath");
                // A non-empty version that the user has already closed for this stock code is
                // hidden rather than shown again.
                if (!TextUtils.isEmpty(item.version) && SettingManager.getInstance().containCloseMinChartStockPoll(mStockVo.getCode(), item.version)) {
                    mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
                } else {
                    mCurrentContainer.getMinChartContainer().setStockPollInfo(item, true);
                }
            } catch (Exception e) {
                mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
            }
        } else {
            mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
        }
    }

    private void postInvalidateIfNeed(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Static accessors that let other classes set the private 3320 request field and call the
     * private dealMinData method.
     */
    public static NioRequest setRequest3320(StockChartFragment fragment, NioRequest mRequest3320) {
        fragment.mRequest3320 = mRequest3320;
        return mRequest3320;
    }

    public static void invokeDealMinData(StockChartFragment fragment, CopyOnWriteArrayList list, int i) {
        fragment.dealMinData(list, i);
    }

    private void request2206Data() {
        if (mStockVo == null) return;
        mReq2206 = new NioRequest();
        mReq2206.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        mReq2206.setWhatThis("2206");
        WrapRequest wrap = new WrapRequest(2206);
        wrap.writeString(mStockVo.getCode());
        mReq2206.addWrapRequest(wrap);
        registRequestListener(mReq2206);
        sendRequest(mReq2206);
    }

    private void request2929Data() {
        // A null result means the stock has no index contribution market code, so no request is
        // sent.
        String stockCode = mStockVo != null ? Functions.getIndexContributeMarketCode(mStockVo.getCode()) : null;
        if (stockCode == null) return;
        mReq2929 = new NioRequest();
        mReq2929.setWhatThis("2929");
        WrapRequest wrap1 = new WrapRequest(2929);
        // The first two bytes of the code are written into each sub-request, so the code must be
        // at least two bytes long.
        byte[] codeBin = stockCode.getBytes();
        // The max and min contribution lists are emptied before the request, so they hold only
        // data from this response.
        if (mStockVo.getMaxContrs() != null) mStockVo.getMaxContrs().clear();
        if (mStockVo.getMinContrs() != null) mStockVo.getMinContrs().clear();
        wrap1.writeByte(codeBin[0]);
        wrap1.writeByte(codeBin[1]);
        wrap1.writeByte(0);
        wrap1.writeShort(0);
        wrap1.writeShort(5);
        mReq2929.addWrapRequest(wrap1);
        // This second sub-request is identical to the first except for its third byte, 1 instead
        // of 0.
        WrapRequest wrap2 = new WrapRequest(2929);
        wrap2.writeByte(codeBin[0]);
        wrap2.writeByte(codeBin[1]);
        wrap2.writeByte(1);
        wrap2.writeShort(0);
        wrap2.writeShort(5);
        mReq2929.addWrapRequest(wrap2);
        registRequestListener(mReq2929);
        sendRequest(mReq2929);
    }

    private void request2939StaticData() {
        if(mStockVo == null) return;
        mReq2939 = new NioRequest();
        if (checkGotoSzMarket(mStockVo)) {
            mReq2939.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        mReq2939.setWhatThis("2939静态数据");
        WrapRequest wrap = new WrapRequest(2939);
        wrap.writeString(mStockVo.getCode());
        mReq2939.addWrapRequest(wrap);

        // For type 5 stocks a 2987 sub-request travels in the same request as 2939.
        if (mStockVo.getType() == 5) {
            WrapRequest wrap2987 = new WrapRequest(2987);
            wrap2987.writeByte(0);
            wrap2987.writeInt(0x4100000);
            wrap2987.writeStringArray(new String[]{mStockVo.getCode()});
            mReq2939.addWrapRequest(wrap2987);
        }
        registRequestListener(mReq2939);
        sendRequest(mReq2939);
        // The bond detail request is issued every time the static data is requested.
        requestBondDetailData();
    }

    private void request2955AttrData() {
        if (mStockVo == null) return;
        mReq2955Attr = new NioRequest();
        mReq2955Attr.setWhatThis("mReq2955Attr");
        mReq2955Attr.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> stockCodes = new Vector<String>();
        stockCodes.add(mStockVo.getCode());
        WrapRequest wrap = new WrapRequest(2955);
        wrap.writeShort(106);
        wrap.writeShort(0x1140);
        wrap.writeVector(stockCodes);
        mReq2955Attr.addWrapRequest(wrap);
        registRequestListener(mReq2955Attr);
        sendRequest(mReq2955Attr);
    }

    private void request2990Data() {
        if (mStockVo == null) return;
        mReq2990 = new NioRequest();
        Vector<String> stockCodes = new Vector<String>();
        stockCodes.add(mStockVo.getCode());
        WrapRequest wrap = new WrapRequest(2990);
        wrap.writeShort(106);
        wrap.writeInt(0x6c00000);
        wrap.writeVector(stockCodes);//股票代码字符串数组
        wrap.setWhatThis("分时-逆回购数据2990");
        mReq2990.addWrapRequest(wrap);
        registRequestListener(mReq2990);
        sendRequest(mReq2990);
    }

    private void request2997HkExtraData() {
        if (mStockVo == null) return;
        mReq2997 = new NioRequest();
        WrapRequest wrap = new WrapRequest(2997);
        wrap.writeString(mStockVo.getCode());
        mReq2997.addWrapRequest(wrap);
        registRequestListener(mReq2997);
        sendRequest(mReq2997);
    }

    private void request3010DataList(int rawRequestId, int page_count, int subId, StockChartContainer.SwitchType type) {
        if (mStockVo == null)
            return;
        mRequest3010 = new NioRequest();

        WrapRequest pack = new WrapRequest(3010);
        // The 1002 sub-request is nested inside the 3010 pack under `subId`.
        WrapRequest wrap = new WrapRequest(1002);
        wrap.writeString(mStockVo.getCode());
        wrap.writeInt(rawRequestId);
        wrap.writeShort(page_count);
        pack.writeByte(3);
        pack.writeSubWrapRequest(wrap, subId, 0);

        // The switch type travels with the request so its response can be matched to the list that
        // asked for it.
        mRequest3010.setExtraData(type);
        mRequest3010.addWrapRequest(pack);
        mRequest3010.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(mRequest3010);
        sendRequest(mRequest3010);
    }

    //是否跳过请求数据
    private void request3017(boolean isSkip) {
        // The major event layout is updated even when the request is skipped. When isSkip is
        // false, mStockVo must be set.
        StockChartHeaderGroup.updateMajorEventLayout(mCurrentContainer);
        if (!isSkip) {
            if (MajorEventManager.getInstance().needRequest(mStockVo)) {
                mRequest3017 = mStockVo.getStock3017Vo().getRequest();
                registRequestListener(mRequest3017);
                sendRequest(mRequest3017);
            }
        }
    }

    private void request3329() {
        if (mStockVo == null) return;
        WrapRequest wrap = new WrapRequest(3329);
        wrap.writeString(mStockVo.getCode());// 股票代码
        wrap.writeLong(123153825316295L);
        wrap.setWhatThis("3329 可转债盘口请求");
        mRequest3329 = new NioRequest(wrap);
        mRequest3329.setWhatThis("3329 可转债或可转债正股数据请求");
        registRequestListener(mRequest3329);
        sendRequest(mRequest3329);
    }

    private void request3435(String code){
        // `&&` binds tighter than `||`, so any code containing "SO" qualifies, and "BJ" qualifies
        // only when getTest() is true.
        if(code.contains("SO") || code.contains("BJ")&&DzhConstCustom.getTest()){
            // When BJ 920 is not supported, nothing is sent and the cached data and header are
            // left as they are.
            if(TradeHelper.isSupportBJ920()) {
                registRequestListener(mRequest3435 =  mStockVo.getStock3435Vo().getRequest());
                sendRequest(mRequest3435);
            }
        } else {
            // For other codes the cached 3435 data and the header tip are cleared together.
            mStockVo.getStock3435Vo().clear();
            StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
        }
    }

}
