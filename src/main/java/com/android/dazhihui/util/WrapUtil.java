/*
 * Builds the binary request packets for stock and bond data queries. Each factory creates a
 * WrapRequest with a numeric type id, writes its parameters in a fixed order and usually attaches
 * a readable label through setWhatThis. The hex ids equal the numbers in the method names; for
 * example, 0xB7E is 2942 and 0xd18 is 3352. Callers collect the packets in a list and pass them,
 * with a NioRequest, to sendRequest. That method adds them to the request and has a BaseFragment
 * register and send it.
 */
package com.android.dazhihui.util;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;

import java.util.List;
import java.util.Vector;

public class WrapUtil
{
    /**
     * Writes the stock code and then its min index as a short. Unlike the bond builders, it sets
     * no label.
     */
    public static WrapRequest create2942Wrap(@NonNull StockVo stock)
    {

        WrapRequest firstWrap = new WrapRequest(0xB7E);
        firstWrap.writeString(stock.getCode());
        firstWrap.writeShort(stock.getMinIndex());
        return firstWrap;
    }

    public static WrapRequest create3352Wrap(short dealType, @NonNull String bondCode, int day)
    {
        WrapRequest WrapBondDetail = new WrapRequest(0xd18);
        WrapBondDetail.writeShort(dealType);
        // Only the first two characters of bondCode are sent, as raw bytes with no length prefix,
        // in the platform default charset. A code shorter than two characters makes substring
        // throw before the request is returned.
        WrapBondDetail.writeByteArray((bondCode.substring(0, 2)).getBytes());
        WrapBondDetail.writeInt(day);
        WrapBondDetail.setWhatThis("3352 债券成交单详情-" + bondCode + "," + day);
        return WrapBondDetail;
    }

    /**
     * Unlike 3352, this writes the full bond code as a string at the end, after the paging fields
     * position and count.
     */
    public static WrapRequest create3353Wrap(byte dealType, short property, int position, int count, String bondCode)
    {
        WrapRequest WrapBondHistory = new WrapRequest(0xd19);
        WrapBondHistory.writeByte(dealType);
        WrapBondHistory.writeShort(property);
        WrapBondHistory.writeInt(position);
        WrapBondHistory.writeInt(count);
        WrapBondHistory.writeString(bondCode);
        WrapBondHistory.setWhatThis("3353 债券历史成交单信息-" + bondCode
                + ",dealType:" + dealType + ",position:" + position + ",count:" + count);
        return WrapBondHistory;
    }

    public static WrapRequest create3354Wrap(byte dealType, short property, String bondCode)
    {
        WrapRequest WrapBondNewReportList = new WrapRequest(0xd1a);
        WrapBondNewReportList.writeByte(dealType);
        WrapBondNewReportList.writeShort(property);
        WrapBondNewReportList.writeString(bondCode);
        WrapBondNewReportList.setWhatThis("3354 最新申报单信息-" + bondCode + ",dealType:" + dealType);
        return WrapBondNewReportList;
    }

    public static WrapRequest create3355Wrap(short property, String bondCode, int day)
    {
        WrapRequest WrapBondReportDetail = new WrapRequest(0xd1b);
        WrapBondReportDetail.writeShort(property);
        // Takes the same two-character prefix as create3352Wrap, so the same length rule applies.
        // The debug label calls the trailing int "key", although the parameter is named day.
        WrapBondReportDetail.writeByteArray((bondCode.substring(0, 2)).getBytes());
        WrapBondReportDetail.writeInt(day);
        WrapBondReportDetail.setWhatThis("3355 债券申报单详情-" + bondCode + ",property:" + property + ",key:" + day);
        return WrapBondReportDetail;
    }

    public static WrapRequest create3356Wrap(byte dealType, short property, int position, int count, String bondCode)
    {
        WrapRequest WrapBondReportHistory = new WrapRequest(0xd1c);
        WrapBondReportHistory.writeByte(dealType);
        WrapBondReportHistory.writeShort(property);
        WrapBondReportHistory.writeInt(position);
        WrapBondReportHistory.writeInt(count);
        WrapBondReportHistory.writeString(bondCode);
        WrapBondReportHistory.setWhatThis("3356 债券申报单列表信息-" + bondCode
                + ",dealType:" + dealType + ",position:" + position + ",count:" + count);
        return WrapBondReportHistory;
    }

    public static WrapRequest create3357Wrap(int start, short count, String bondCode)
    {
        WrapRequest WrapBondIntraday = new WrapRequest(0xd1d);
        // The code is written first here, before start and count, which is the reverse of the 3353
        // and 3356 layouts.
        WrapBondIntraday.writeString(bondCode);
        WrapBondIntraday.writeInt(start);
        WrapBondIntraday.writeShort(count);
        WrapBondIntraday.setWhatThis("3357 匹配分时成交数据-" + bondCode + ",position:" + start + ",count:" + count);
        return WrapBondIntraday;
    }

    public static WrapRequest create3358Wrap(String bondCode, short day)
    {
        WrapRequest WrapBondMinute = new WrapRequest(0xd1e);
        WrapBondMinute.writeString(bondCode);
        WrapBondMinute.writeShort(day);
        WrapBondMinute.setWhatThis("3358 匹配分钟走势数据-" + bondCode + ",position:" + day);
        return WrapBondMinute;
    }

    public static WrapRequest create3359Wrap(short position, int start, int count, byte onceNumber, byte dealType, byte applicant, long property)
    {
        WrapRequest WrapBondList = new WrapRequest(0xd1f);

        WrapBondList.writeShort(position);
        WrapBondList.writeInt(start);
        WrapBondList.writeInt(count);
        WrapBondList.writeByte(onceNumber);
        WrapBondList.writeByte(dealType);
        WrapBondList.writeByte(applicant);
        WrapBondList.writeLong(property);
        // The label calls onceNumber "listType", dealType "sortColumn" and applicant "sortType".
        // On the wire the three bytes follow in the order onceNumber, dealType, applicant.
        WrapBondList.setWhatThis("3359 债券列表 start:" + start + ",count:" + count + ",listType:" + onceNumber
                + ",sortColumn:" + dealType + ",sortType:" + applicant);
        return WrapBondList;
    }

    public static WrapRequest create3360MarketDateWrap(String code)
    {
        // Delegates to create3360Wrap with the property fixed to 2048, which is 1 << 11.
        return create3360Wrap(code, 2048L);
    }

    public static WrapRequest create3360Wrap(String code, long property)
    {
        WrapRequest WrapYield = new WrapRequest(0xd20);
        WrapYield.writeString(code);
        WrapYield.writeLong(property);
        WrapYield.setWhatThis("3360 债券盘口-" + code + ",property:" + property);
        return WrapYield;
    }

    public static WrapRequest create3362Wrap(short code, byte surplusValue, byte municipal, byte wholeRating, byte debtRating, byte debtVariety, byte enterpriseType, short industryType, short city, int start, int count, long property) {
        // The type id is given in decimal here. 3362 equals 0xd22, which fits the hex ids of the
        // neighbouring builders.
        WrapRequest WrapYieldList = new WrapRequest(3362);
        WrapYieldList.writeShort(code);
        WrapYieldList.writeByte(surplusValue);
        WrapYieldList.writeByte(municipal);
        WrapYieldList.writeByte(wholeRating);
        WrapYieldList.writeByte(debtRating);
        WrapYieldList.writeByte(debtVariety);
        WrapYieldList.writeByte(enterpriseType);
        WrapYieldList.writeShort(industryType);
        WrapYieldList.writeShort(city);
        WrapYieldList.writeInt(start);
        WrapYieldList.writeInt(count);
        WrapYieldList.writeLong(property);
        WrapYieldList.setWhatThis("3362 债券盘口筛选-" + code + ",property:" + property);
        String t = "请求参数:" + "债券代码code=" + code + ",剩余期限surplusValue=" + surplusValue + ",是否城投municipal=" + municipal + ",主体评级level=" + wholeRating + ",债券评级bondLevel=" + debtRating + ",债券烈性bondType=" + debtVariety + ",企业性质enterpriseType=" + enterpriseType + ",行业类型businessType=" + industryType + ",城市city=" + city + ",开始序号start=" + start + ",请求数count=" + count + ",请求标记property=" + property;
        return WrapYieldList;
    }

    public static WrapRequest create3364Wrap(int listType, int publisherCode, int start, int count, long property) {
        WrapRequest WrapRequest = new WrapRequest(0xd24);
        WrapRequest.writeShort(listType);
        WrapRequest.writeInt(publisherCode);
        WrapRequest.writeInt(start);
        WrapRequest.writeInt(count);
        WrapRequest.writeLong(property);
        WrapRequest.setWhatThis("3364 债券列表-" + listType + ",publisherCode=" + publisherCode + ",start=" + start + ",count=" + count + ",property:" + property);
        return WrapRequest;
    }

    public static WrapRequest create3372Wrap(short property, String bondCode, int key) {
        WrapRequest WrapRequest = new WrapRequest(0xd2c);
        WrapRequest.writeShort(property);
        // A null or empty code gives an empty market, and the two market bytes are then skipped,
        // so key follows property directly and the packet is two bytes shorter. A one-character
        // code makes substring throw.
        String market = bondCode != null && bondCode.length() > 0 ? bondCode.substring(0, 2) : "";
        byte[] marketBytes = market.getBytes();
        // This check also drops the market when its two characters encode to more than two bytes
        // in the default charset.
        if (marketBytes.length == 2) {
            WrapRequest.writeByte(marketBytes[0]);
            WrapRequest.writeByte(marketBytes[1]);
        }
        WrapRequest.writeInt(key);
        WrapRequest.setWhatThis("3372 竞价挂单详情-" + property + ",market=" + market + ",key=" + key);
        return WrapRequest;
    }

    public static WrapRequest create3373Wrap(byte dealType, short property, int position, int count, String bondCode) {
        WrapRequest WrapRequest = new WrapRequest(0xd2d);
        WrapRequest.writeByte(dealType);
        WrapRequest.writeShort(property);
        WrapRequest.writeInt(position);
        WrapRequest.writeInt(count);
        WrapRequest.writeString(bondCode);
        WrapRequest.setWhatThis("3373 竞价挂单列表-" + dealType + ",property=" + property + ",position=" + position + ",count=" + count + ",code=" + bondCode);
        return WrapRequest;
    }

    public static WrapRequest create3374Wrap(String bondCode, int key, short property, int position, int count) {
        //发起应价列表
        WrapRequest WrapRequest = new WrapRequest(0xd2e);
        // Market handling is the same as in create3372Wrap, but here the market bytes open the
        // packet, ahead of key.
        String market = bondCode != null && bondCode.length() > 0 ? bondCode.substring(0, 2) : "";
        byte[] marketBytes = market.getBytes();
        if (marketBytes.length == 2) {
            WrapRequest.writeByte(marketBytes[0]);
            WrapRequest.writeByte(marketBytes[1]);
        }
        WrapRequest.writeInt(key);
        WrapRequest.writeShort(property);
        WrapRequest.writeInt(position);
        WrapRequest.writeInt(count);
        WrapRequest.setWhatThis("3374 发起应价列表 market=" + market + ",key=" + key + ",property=" + property + ",position=" + position + ",count=" + count);
        return WrapRequest;
    }

    /**
     * 发送请求
     */
    public static void sendRequest(BaseFragment fragment, NioRequest request, List<WrapRequest> list) {
        // A null list throws here. Wraps are appended in list order after any the request already
        // holds.
        for(WrapRequest WrapRequest : list) {
            request.addWrapRequest(WrapRequest);
        }
        // The check covers the request's whole wrap list after adding. So an empty list still
        // sends a request that already had wraps, and a request with none returns without
        // registering or sending.
        if(request.getWrapRequestList().size()==0)return;

        // Registration comes first, so the fragment is listening for this request before it goes
        // out.
        fragment.registRequestListener(request);
        fragment.sendRequest(request);
    }

    /**
     * An instance method, unlike the other builders, so it needs a WrapUtil object. It writes a
     * constant short 107 ahead of the property and the code vector, and sets no label.
     */
    public WrapRequest create3402Wrap(long property, Vector<String> codes) {
        WrapRequest WrapRequest = new WrapRequest(3402);
        WrapRequest.writeShort(107);
        WrapRequest.writeLong(property);
        WrapRequest.writeVector(codes);
        return WrapRequest;
    }

}
