/*
 * Computes the technical-indicator series that a K-line chart draws and keeps them for reading
 * through the IKChartParamDataContainer getters. onDataChange stores the stock first, and every
 * computation reads that stock's K data. prepareData then runs the one computation that matches
 * the requested indicator. Each computation reads its current parameters through
 * KChartParamDataContainerKt, allocates a new array with one row per K-line entry, and lets
 * KChartCalculator fill it. Price moving averages are not covered by prepareData and come only
 * from the public doAvg. Each getter returns whatever was last computed, or null if nothing has
 * been computed yet.
 */
package com.android.dazhihui.ui.model.stock;

import app.stock.chart.params.KChartParamDataContainerKt;

import com.android.dazhihui.ui.screen.view.IKChartParamDataContainer;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartCalculator;

/**
 * KChart 绘图参数数据
 *
 */
public class KChartParamData implements IKChartParamDataContainer {

    /**
     * Set only by onDataChange. Until then every computation dereferences null and throws
     * NullPointerException.
     */
    private StockVo mStockVo;
    /**
     * 均线数据
     */
    private long[][] mAvgPrice;
    /**
     * 均线成交额
     */
    private long[][] mAvgCje;
    /**
     * 均线成交量
     */
    private long[][] mAvgVol;
    /**
     * One row per K-line entry with five values per row, as allocated in doMACD.
     */
    private int[][] mMacd;
    private int[][] mKdj;
    private int[][] mRsi;
    private int[][] mBias;
    /**
     * Filled with one value per K-line row, computed from the first CCI parameter only.
     */
    private int[] mCci; // 只求一组
    private int[][] mWr;
    private int[][] mDma;

    @Override
    public long[][] getAvgPrice() {
        return mAvgPrice;
    }

    @Override
    public long[][] getAvgCje() {
        return mAvgCje;
    }

    @Override
    public long[][] getAvgVol() {
        return mAvgVol;
    }

    @Override
    public int[][] getMacd() {
        return mMacd;
    }

    /**
     * 求macd
     */
    private void doMACD() {
        int[] macdParams = getMacdParams();
        int[][] klineArr = mStockVo.getKData();
        // A fresh array replaces the old one on every call, so a reference returned earlier by
        // getMacd keeps the earlier values.
        mMacd = new int[klineArr.length][5];
        KChartCalculator.doMACD(macdParams, klineArr, mMacd);
    }

    @Override
    public int[][] getKdj() {
        return mKdj;
    }

    /**
     * 求kdj
     */
    private void doKDJ() {
        int[] param = getKdjParams();
        int[][] klineArr = mStockVo.getKData();
        mKdj = new int[klineArr.length][3];
        KChartCalculator.doKDJ(param, klineArr, mKdj);
    }

    @Override
    public int[][] getRsi() {
        return mRsi;
    }

    /**
     * 求rsi
     */
    private void doRSI() {
        int[] params = getRsiParams();
        int[][] klineArr = mStockVo.getKData();
        mRsi = new int[klineArr.length][3];
        KChartCalculator.doRSI(params, klineArr, mRsi);
    }

    @Override
    public int[][] getBias() {
        return mBias;
    }

    /**
     * 求bias
     */
    private void doBIAS() {
        int[] params = getBiasParams();
        int[][] klineArr = mStockVo.getKData();
        mBias = new int[klineArr.length][3];
        KChartCalculator.doBIAS(params, klineArr, mBias);
    }

    @Override
    public int[] getCci() {
        return mCci;
    }

    /**
     * 求CCI
     */
    private void doCCI() {
        int[] params = getCciParams();
        int[][] klineArr = mStockVo.getKData();
        mCci = new int[klineArr.length];
        // Only the first parameter is passed, so the CCI parameter array must hold at least one
        // element.
        KChartCalculator.doCCI(params[0], klineArr, mCci);
    }

    @Override
    public int[][] getWr() {
        return mWr;
    }

    /**
     * 求威廉
     */
    private void doWR() {
        int[] params = getWrParams();
        int[][] klineArr = mStockVo.getKData();
        mWr = new int[klineArr.length][2];
        KChartCalculator.doWR(params, klineArr, mWr);
    }

    @Override
    public int[][] getDma() {
        return mDma;
    }

    /**
     * 求dma
     */
    private void doDMA() {
        int[] params = getDmaParams();
        int[][] klineArr = mStockVo.getKData();
        mDma = new int[klineArr.length][2];
        KChartCalculator.doDMA(params, klineArr, mDma);
    }

    /**
     * Only the reference changes here. Previously computed series stay in place until prepareData
     * or doAvg runs again, so the getters can still return results for the previous stock.
     */
    public void onDataChange(StockVo stockVo) {
        mStockVo = stockVo;
    }

    @Override
    public int[] getMaParams() {
        // All parameter getters delegate to the Kotlin helpers and pass this container, so the
        // parameter values are resolved there.
        return KChartParamDataContainerKt.getMaParams(this);
    }

    @Override
    public int[] getCjeParams() {
        return KChartParamDataContainerKt.getCjeParams(this);
    }

    @Override
    public int[] getVolParams() {
        return KChartParamDataContainerKt.getVolParams(this);
    }

    @Override
    public int[] getMacdParams() {
        return KChartParamDataContainerKt.getMacdParams(this);
    }

    @Override
    public int[] getKdjParams() {
        return KChartParamDataContainerKt.getKdjParams(this);
    }

    @Override
    public int[] getRsiParams() {
        return KChartParamDataContainerKt.getRsiParams(this);
    }

    @Override
    public int[] getBiasParams() {
        return KChartParamDataContainerKt.getBiasParams(this);
    }

    @Override
    public int[] getCciParams() {
        return KChartParamDataContainerKt.getCciParams(this);
    }

    @Override
    public int[] getWrParams() {
        return KChartParamDataContainerKt.getWrParams(this);
    }

    @Override
    public int[] getDmaParams() {
        return KChartParamDataContainerKt.getDmaParams(this);
    }

    /**
     * 求均线
     */
    public void doAvg() {
        int[] maParams = getMaParams();
        int[][] klineArr = mStockVo.getKData();
        // The column count follows the number of MA periods. For example, 200 candles and three
        // periods give a 200×3 array.
        mAvgPrice = new long[klineArr.length][maParams.length];
        KChartCalculator.doMaAvg(klineArr, maParams, mAvgPrice);
    }

    /**
     * 求cje 均线
     */
    private void doCjeAvg() {
        int[][] klineArr = mStockVo.getKData();
        int[] cjeParams = getCjeParams();
        mAvgCje = new long[klineArr.length][cjeParams.length];
        // Turnover comes from a separate array, and the calculator receives it alongside the K
        // data.
        long[] kAmountData = mStockVo.getKAmountData();
        KChartCalculator.doCjeAvg(klineArr, cjeParams, mAvgCje, kAmountData);
    }

    /**
     * 求vol 均线
     */
    private void doVolAvg() {
        int[][] klineArr = mStockVo.getKData();
        int[] volParams = getVolParams();
        mAvgVol = new long[klineArr.length][volParams.length];
        long[] kVolData = mStockVo.getKVolData();
        KChartCalculator.doVolAvg(klineArr, volParams, mAvgVol, kVolData);
    }

    /**
     * A null type returns without any work. Any type without a case below changes nothing, and
     * that includes price MAs, which need doAvg.
     */
    public void prepareData(KParam curType) {
        if (curType == null) {
            return;
        }
        switch (curType) {
            case CJE:// 副图已有成交
                doCjeAvg();
                break;
            case VOL:// 副图 已有成交量
                doVolAvg();
                break;
            case MACD:// macd
                doMACD();
                break;
            case KDJ:// kdj
                doKDJ();
                break;
            case RSI:// rsi
                doRSI();
                break;
            case BIAS:// bias
                doBIAS();
                break;
            case CCI:// cci
                doCCI();
                break;
            case WR:// wr
                doWR();
                break;
            case DMA:// dma
                doDMA();
                break;
            default:
                break;
        }
    }

    /**
     * 指标对应的参数
     */
    @Override
    public int[] getParams(KParam kParam) {
        // Resolved by the Kotlin helper for the given indicator, using this container.
        return KChartParamDataContainerKt.getParams(this, kParam);
    }

    @Override
    public String getParamsText(KParam kParam) {
        return KChartParamDataContainerKt.describeParams(this, kParam);
    }
}
