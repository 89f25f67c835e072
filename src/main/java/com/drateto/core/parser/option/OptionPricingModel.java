package com.drateto.core.parser.option;

/**
 * Black-Scholes pricing. t is in years, and r and v are annual fractions (0.2 means 20%).
 */
public class OptionPricingModel {

    /**
     * 计算标准正态分布的累积分布函数值
     *
     * @param x 自变量
     * @return 累积分布函数值
     */
    public double cumulativeNormal(double x) {
        // 如果x大于6，直接返回1
        if (x > 6.0)
            return 1.0;
        // 如果x小于-6，直接返回0
        if (x < -6.0)
            return 0.0;
        // 定义常数b1, b2, b3, b4, b5
        double b1 = 0.31938153;
        double b2 = -0.356563782;
        double b3 = 1.781477973;
        double b4 = -1.821255978;
        double b5 = 1.330274429;
        // 定义常数p
        double p = 0.2316419;
        // 按x的绝对值计算t的值
        double t = 1.0 / (1.0 + p * Math.abs(x));
        // 计算累积分布函数值
        double result = 1.0 - normalDensity(x) *
                (t * (t * (t * (t * (t * b5 + b4) + b3) + b2) + b1));
        // x为负时取对称值
        if (x < 0.0)
            return 1.0 - result;
        // Worked value: at x = 0, t is 1 and the bracket sums to about 1.2533, so result is about
        // 1 - 0.3989 * 1.2533, roughly 0.5.
        return result;
    }

    /**
     * 计算d1参数
     * s - 标的物的现价
     * x - 标的物的行权价格
     * t - 标的物的剩余期限/365
     * r - 无风险利率
     * v - 期权的波动率
     */
    public double computeD1(double s, double x, double t, double r, double v) {
        // Needs s and x positive, and v and t nonzero. t = 0 divides by zero and yields an
        // infinite or NaN value.
        return (Math.log(s / x) + (r + Math.pow(v, 2) / 2) * t) / (v * Math.sqrt(t));
    }

    /**
     * 计算d2参数
     */
    public double computeD2(double s, double x, double t, double r, double v) {
        // Equals computeD1 minus v * sqrt(t).
        return (Math.log(s / x) + (r - Math.pow(v, 2) / 2) * t) / (v * Math.sqrt(t));
    }

    /**
     * 计算期权理论价格
     *
     * @param s        股票价格
     * @param x        行权价格
     * @param t        剩余期限
     * @param r        无风险收益率
     * @param v        波动率
     * @param ep       期权类型
     * @return 期权理论价格
     */
    public double blackScholesPrice(double s, double x, double t, double r, double v, char ep) {
        // Any ep other than 'C' or 'P' prices at 0.
        if (ep == 'C')
            return s * cumulativeNormal(computeD1(s, x, t, r, v)) -
                    x * Math.exp(-r * t) * cumulativeNormal(computeD2(s, x, t, r, v));
        else if (ep == 'P')
            return x * Math.exp(-r * t) * cumulativeNormal(-computeD2(s, x, t, r, v)) -
                    s * cumulativeNormal(-computeD1(s, x, t, r, v));
        else
            return 0.0;
    }

    /**
     * 用二分法求使理论价格等于期权价格的波动率
     *
     * @param figure 期权价格
     * @param s      股票价格
     * @param x      行权价格
     * @param t      剩余期限
     * @param r      无风险收益率
     * @param ep     期权类型
     * @return 波动率
     */
    public double impliedVolatility(double figure, double s, double x, double t, double r, char ep) {
        // The search relies on price rising with volatility. First, guessSigma doubles from 1
        // until it prices at or above figure, capped at 20; minSigma keeps the last value that was
        // below.
        double guessSigma = 1.0;
        double minSigma = 0.01;
        while (blackScholesPrice(s, x, t, r, guessSigma, ep) < figure) {
            minSigma = guessSigma;
            guessSigma *= 2;
            // 波动率最大提高到20
            if (guessSigma > 0.2 * 100)
                return 0.2 * 100;
        }

        // Then minSigma halves until it prices at or below figure, with a floor of 0.0001, so the
        // two values bracket the target.
        while (blackScholesPrice(s, x, t, r, minSigma, ep) > figure) {
            guessSigma = minSigma;
            minSigma /= 2;
            if (minSigma < 0.0001)
                return 0.0001;
        }

        double trySigma;
        double tryPrice;

        while (true) {
            trySigma = (guessSigma + minSigma) / 2.0;
            tryPrice = blackScholesPrice(s, x, t, r, trySigma, ep);

            // The negated comparison also returns when tryPrice is NaN.
            if (!(Math.abs(tryPrice - figure) >= 0.0001))
                return trySigma;
            if (guessSigma > 0.2 * 100)
                return 0.2 * 100;
            if (minSigma < 0.0001)
                return 0.0001;

            // Narrow whichever bound lies on the same side of figure as tryPrice.
            if (tryPrice > figure)
                guessSigma = trySigma;
            else if (tryPrice < figure)
                minSigma = trySigma;

        }
    }

    /**
     * 标准正态分布的概率密度函数
     *
     * @param x 正态分布上的点
     * @return 概率密度值
     */
    public double normalDensity(double x) {
        return Math.exp(-Math.pow(x, 2) / 2) / Math.sqrt(2 * Math.PI);
    }
}
