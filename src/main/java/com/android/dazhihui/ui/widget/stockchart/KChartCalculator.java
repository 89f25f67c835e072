package com.android.dazhihui.ui.widget.stockchart;

/**
 * Indicator formulas of the K-line chart. A bar of klineArr is {date, open, high, low, close,
 * volume, amount, ...}, prices as integers of the stock's decimal scale. The results keep the
 * scales the chart panels draw with: MACD ten times the price scale, KDJ and WR times 100, RSI,
 * BIAS and CCI times 10, DMA and the averages in the price scale. A value that needs more bars
 * than there are is 0.
 */
public final class KChartCalculator {

    private static final int HIGH = 2;
    private static final int LOW = 3;
    private static final int CLOSE = 4;

    private KChartCalculator() {
    }

    private static int param(int[] params, int index, int def) {
        return params != null && index < params.length && params[index] > 0 ? params[index] : def;
    }

    /**
     * MACD with params {short, long, mid} (12, 26, 9): per bar {EMA short, EMA long, DIF, DEA,
     * MACD = 2 (DIF - DEA)}.
     */
    public static void doMACD(int[] params, int[][] klineArr, int[][] out) {
        int s = param(params, 0, 12);
        int l = param(params, 1, 26);
        int m = param(params, 2, 9);
        double emaS = 0;
        double emaL = 0;
        double dea = 0;
        for (int i = 0; i < klineArr.length && i < out.length; i++) {
            double c = klineArr[i][CLOSE] * 10.0;
            if (i == 0) {
                emaS = c;
                emaL = c;
                dea = 0;
            } else {
                emaS = (2 * c + (s - 1) * emaS) / (s + 1);
                emaL = (2 * c + (l - 1) * emaL) / (l + 1);
            }
            double dif = emaS - emaL;
            dea = i == 0 ? 0 : (2 * dif + (m - 1) * dea) / (m + 1);
            out[i][0] = (int) Math.round(emaS);
            out[i][1] = (int) Math.round(emaL);
            out[i][2] = (int) Math.round(dif);
            out[i][3] = (int) Math.round(dea);
            out[i][4] = (int) Math.round(2 * (dif - dea));
        }
    }

    /** KDJ with params {N, M1, M2} (9, 3, 3): per bar {K, D, J} times 100. */
    public static void doKDJ(int[] params, int[][] klineArr, int[][] out) {
        int n = param(params, 0, 9);
        int m1 = param(params, 1, 3);
        int m2 = param(params, 2, 3);
        double k = 50;
        double d = 50;
        for (int i = 0; i < klineArr.length && i < out.length; i++) {
            int from = Math.max(0, i - n + 1);
            int high = Integer.MIN_VALUE;
            int low = Integer.MAX_VALUE;
            for (int j = from; j <= i; j++) {
                high = Math.max(high, klineArr[j][HIGH]);
                low = Math.min(low, klineArr[j][LOW]);
            }
            double rsv = high == low ? 0 : (klineArr[i][CLOSE] - low) * 100.0 / (high - low);
            k = ((m1 - 1) * k + rsv) / m1;
            d = ((m2 - 1) * d + k) / m2;
            double j = 3 * k - 2 * d;
            out[i][0] = (int) Math.round(k * 100);
            out[i][1] = (int) Math.round(d * 100);
            out[i][2] = (int) Math.round(j * 100);
        }
    }

    /** RSI of three periods (6, 12, 24): per bar 0..1000 (times 10). */
    public static void doRSI(int[] params, int[][] klineArr, int[][] out) {
        int count = out.length == 0 ? 0 : out[0].length;
        for (int p = 0; p < count; p++) {
            int n = param(params, p, p == 0 ? 6 : p == 1 ? 12 : 24);
            double up = 0;
            double all = 0;
            for (int i = 0; i < klineArr.length && i < out.length; i++) {
                double diff = i == 0 ? 0 : klineArr[i][CLOSE] - klineArr[i - 1][CLOSE];
                up = (Math.max(diff, 0) + (n - 1) * up) / n;
                all = (Math.abs(diff) + (n - 1) * all) / n;
                if (i >= n) {
                    out[i][p] = all == 0 ? 0 : (int) Math.round(up / all * 1000);
                }
            }
        }
    }

    /** BIAS of three periods (6, 12, 24): per bar (close - MA) / MA in percent times 10. */
    public static void doBIAS(int[] params, int[][] klineArr, int[][] out) {
        int count = out.length == 0 ? 0 : out[0].length;
        for (int p = 0; p < count; p++) {
            int n = param(params, p, p == 0 ? 6 : p == 1 ? 12 : 24);
            long sum = 0;
            for (int i = 0; i < klineArr.length && i < out.length; i++) {
                sum += klineArr[i][CLOSE];
                if (i >= n) {
                    sum -= klineArr[i - n][CLOSE];
                }
                if (i >= n - 1) {
                    double ma = sum / (double) n;
                    out[i][p] = ma == 0 ? 0 : (int) Math.round((klineArr[i][CLOSE] - ma) / ma * 1000);
                }
            }
        }
    }

    /** CCI of period n (14): per bar times 10. */
    public static void doCCI(int n, int[][] klineArr, int[] out) {
        if (n <= 0) {
            n = 14;
        }
        double[] tp = new double[klineArr.length];
        for (int i = 0; i < klineArr.length; i++) {
            tp[i] = (klineArr[i][HIGH] + klineArr[i][LOW] + klineArr[i][CLOSE]) / 3.0;
        }
        for (int i = n - 1; i < klineArr.length && i < out.length; i++) {
            double ma = 0;
            for (int j = i - n + 1; j <= i; j++) {
                ma += tp[j];
            }
            ma /= n;
            double md = 0;
            for (int j = i - n + 1; j <= i; j++) {
                md += Math.abs(tp[j] - ma);
            }
            md /= n;
            out[i] = md == 0 ? 0 : (int) Math.round((tp[i] - ma) / (0.015 * md) * 10);
        }
    }

    /** Williams %R of two periods (10, 6): per bar (highest - close) / (highest - lowest) times 100 (percent). */
    public static void doWR(int[] params, int[][] klineArr, int[][] out) {
        int count = out.length == 0 ? 0 : out[0].length;
        for (int p = 0; p < count; p++) {
            int n = param(params, p, p == 0 ? 10 : 6);
            for (int i = 0; i < klineArr.length && i < out.length; i++) {
                int from = Math.max(0, i - n + 1);
                int high = Integer.MIN_VALUE;
                int low = Integer.MAX_VALUE;
                for (int j = from; j <= i; j++) {
                    high = Math.max(high, klineArr[j][HIGH]);
                    low = Math.min(low, klineArr[j][LOW]);
                }
                out[i][p] = high == low ? 0 : (int) Math.round((high - klineArr[i][CLOSE]) * 10000.0 / (high - low));
            }
        }
    }

    /** DMA with params {short, long, M} (10, 50, 10): per bar {MA short - MA long, its M-bar average}. */
    public static void doDMA(int[] params, int[][] klineArr, int[][] out) {
        int s = param(params, 0, 10);
        int l = param(params, 1, 50);
        int m = param(params, 2, 10);
        int len = Math.min(klineArr.length, out.length);
        double[] dma = new double[len];
        boolean[] has = new boolean[len];
        for (int i = 0; i < len; i++) {
            if (i >= l - 1 && i >= s - 1) {
                dma[i] = average(klineArr, CLOSE, i, s) - average(klineArr, CLOSE, i, l);
                has[i] = true;
                out[i][0] = (int) Math.round(dma[i]);
            }
        }
        for (int i = 0; i < len; i++) {
            int from = i - m + 1;
            if (from >= 0 && has[from]) {
                double sum = 0;
                for (int j = from; j <= i; j++) {
                    sum += dma[j];
                }
                out[i][1] = (int) Math.round(sum / m);
            }
        }
    }

    private static double average(int[][] klineArr, int column, int end, int n) {
        long sum = 0;
        for (int j = end - n + 1; j <= end; j++) {
            sum += klineArr[j][column];
        }
        return sum / (double) n;
    }

    /** Moving averages of the close for each period of maParams, in tenths of the price unit (the views drop the last digit). */
    public static void doMaAvg(int[][] klineArr, int[] maParams, long[][] out) {
        for (int p = 0; p < maParams.length; p++) {
            int n = maParams[p];
            if (n <= 0) {
                continue;
            }
            long sum = 0;
            for (int i = 0; i < klineArr.length && i < out.length; i++) {
                sum += klineArr[i][CLOSE];
                if (i >= n) {
                    sum -= klineArr[i - n][CLOSE];
                }
                if (i >= n - 1) {
                    out[i][p] = Math.round(sum * 10 / (double) n);
                }
            }
        }
    }

    /** Moving averages of the traded amount (one value per bar in amounts). */
    public static void doCjeAvg(int[][] klineArr, int[] params, long[][] out, long[] amounts) {
        averageSeries(klineArr.length, params, out, amounts);
    }

    /** Moving averages of the volume (one value per bar in volumes). */
    public static void doVolAvg(int[][] klineArr, int[] params, long[][] out, long[] volumes) {
        averageSeries(klineArr.length, params, out, volumes);
    }

    private static void averageSeries(int bars, int[] params, long[][] out, long[] series) {
        if (series == null) {
            return;
        }
        int len = Math.min(Math.min(bars, out.length), series.length);
        for (int p = 0; p < params.length; p++) {
            int n = params[p];
            if (n <= 0) {
                continue;
            }
            long sum = 0;
            for (int i = 0; i < len; i++) {
                sum += series[i];
                if (i >= n) {
                    sum -= series[i - n];
                }
                if (i >= n - 1) {
                    out[i][p] = Math.round(sum * 10 / (double) n);
                }
            }
        }
    }
}
