/*
 * Derives display indicators for one option quote. It reads the underlying price, option price and
 * strike from string fields and computes intrinsic value, time value, leverage, premium rate and
 * moneyness directly. It then asks the pricing model for the volatility that reproduces the option
 * price. That volatility feeds every Greek and the theoretical price, and each result is written
 * back onto the same QuoteItem as a fixed-decimal string through formatValue.
 */
package com.drateto.core.parser.option;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.FormatUtility;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class OptionGreeksCalculator {
    private static final String TAG = "b";
    public OptionPricingModel model;

    public OptionGreeksCalculator(OptionPricingModel optModel) {

        this.model = optModel;
    }

    /**
     * Returns the volatility at which the model's price matches figure, found by the model's
     * bisection and held between 0.0001 and 20.
     */
    private double priceOption(double figure, double s, double x, double t, double r, char ep) {
        return model.impliedVolatility(figure, s, x, t, r, ep);
    }

    /**
     * Call delta is N(d1); put delta is -N(-d1), which equals N(d1) - 1, so it lies between -1 and
     * 0; any other type gives 0.
     */
    private double delta(double figure, double s, double x, double t, double r, char ep, double v) {
        if (ep == 'C') {
            return model.cumulativeNormal(model.computeD1(s, x, t, r, v));
        } else if (ep == 'P') {
            return -model.cumulativeNormal(-model.computeD1(s, x, t, r, v));
        } else {
            return 0;
        }
    }

    /**
     * 返回精度数字
     */
    private String formatValue(double number, int mode) {
        // Non-finite values from the formulas print as zero instead of as Infinity or NaN text.
        if (Double.isInfinite(number) || Double.isNaN(number)) {
            number = 0;
        }
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        // Mode picks the decimal places: 1, 3, 4, 5 and 6 use that many, 99 uses none, and any
        // other mode, including 2, keeps two.
        int n = 2;
        switch (mode) {
            case 1:
                n = 1;
                break;
            case 3:
                n = 3;
                break;
            case 4:
                n = 4;
                break;
            case 5:
                n = 5;
                break;
            case 6:
                n = 6;
                break;
        }
        if (mode == 99) {
            n = 0;
        }
        nf.setMaximumFractionDigits(n);
        nf.setMinimumFractionDigits(n);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        String result = nf.format(number);
        // Rounding can leave a sign on a zero, e.g. -0.001 at two places formats as "-0.00";
        // stripping the minus shows it as "0.00".
        if (FormatUtility.formatStringToDouble(result) == 0) {
            return result.replace("-", "");
        }
        return result;
    }

    /**
     * 计算gamma
     */
    private double gamma(double figure, double s, double x, double t, double r, char ep, double v) {
        // With no time left, d1 divides by zero, so gamma is reported as 0.
        if (t == 0) {
            return 0;
        }
        return model.normalDensity(model.computeD1(s, x, t, r, v)) / (s * v * Math.sqrt(t));
    }

    /**
     * Theta per year of t, since t is in years: both types share the decay term built from the
     * density at d1, then a call subtracts and a put adds the discounted-strike interest term.
     */
    private double theta(double figure, double s, double x, double t, double r, char ep, double v) {
        if (t == 0) {
            return 0;
        }
        if (ep == 'C') {
            // Call
            return
                    -s * model.normalDensity(model.computeD1(s, x, t, r, v)) * v / (2 * Math.sqrt(t))
                            - r * x * Math.exp(-r * t) * model.cumulativeNormal(model.computeD2(s, x, t, r, v));
        } else if (ep == 'P') {
            // Put
            return
                    -s * model.normalDensity(model.computeD1(s, x, t, r, v)) * v / (2 * Math.sqrt(t))
                            + r * x * Math.exp(-r * t) * model.cumulativeNormal(-model.computeD2(s, x, t, r, v));
        } else {
            return 0;
        }

    }

    private double vega(double figure, double s, double x, double t, double r, char ep, double v) {

        return s * Math.sqrt(t) * model.normalDensity(-model.computeD1(s, x, t, r, v));

    }

    /**
     * Rho per unit change of r: the discounted strike times t times N(d2) for a call, and its
     * negative with N(-d2) for a put.
     */
    private double rho(double figure, double s, double x, double t, double r, char ep, double v) {

        if (ep == 'C') {
            return x * t * Math.exp(-r * t) * model.cumulativeNormal(model.computeD2(s, x, t, r, v));
        } else if (ep == 'P') {
            return -x * t * Math.exp(-r * t) * model.cumulativeNormal(-model.computeD2(s, x, t, r, v));
        } else {
            return 0;
        }
    }

    /**
     * 计算期权相关指标
     */
    public void calculateOptionIndicators(QuoteItem option) {
        if (option == null || TextUtils.isEmpty(option.optionType))
            return;
        //标的价格，若当前无标的价，用前收价替代
        double s = FormatUtility.formatStringToDouble(option.stockLast);
        if (s == 0)
            s = FormatUtility.formatStringToDouble(option.stockClose);
        //期权现价，若无现价，用预估价替代
        double figure = FormatUtility.formatStringToDouble(option.lastPrice);
        if (figure == 0) {
            figure = FormatUtility.formatStringToDouble(option.presetPrice);
        }

        double x = FormatUtility.formatStringToDouble(option.exePrice);

        // Without any option price, leverage and the volatility solve have nothing to work from,
        // so the item is left untouched.
        if (figure == 0) {
            return;
        }

        double premiumRateD;
        double _value;
        // Call example: s = 10, x = 8, figure = 2.5 gives intrinsic 2, moneyness (10 - 8) * 100 /
        // 8 = 25.00, premium (8 + 2.5 - 10) / 10 * 100 = 5.00, time value 0.5 and leverage 4.
        double differenceSX = s - x;
        if (option.optionType.equals("C")) {
            _value = Math.max(differenceSX, 0.0);
            premiumRateD = ((x + figure - s) / s) * 100;
            option.currDelta = formatValue((differenceSX * 100) / x, 2);
        } else if (option.optionType.equals("P")) {
            _value = Math.max(-differenceSX, 0.0);
            premiumRateD = ((figure - x + s) / s) * 100;
            // For a put the difference is flipped so moneyness is positive when the strike is
            // above the underlying.
            differenceSX = x - s;
            option.currDelta = formatValue((differenceSX * 100) / x, 2);
        } else {
            _value = 0;
            premiumRateD = 0;
        }

        option.inValue = formatValue(_value, 4);
        option.timeValue = formatValue(Math.max(figure - _value, 0.0), 4);
        option.leverageRatio = formatValue(s / figure, 4);
        option.premiumRate = formatValue(premiumRateD, 2);
        option.premiumRate4 = formatValue(premiumRateD, 4);
        // remainDate is a day count turned into years, e.g. 73 days gives t = 0.2; every model
        // formula takes t in years.
        double t = FormatUtility.formatStringToDouble(option.remainDate) / 365;

        // 无风险利率
        double r = 0.034249999999999996;
        double v = priceOption(figure, s, x, t, r, option.optionType.charAt(0));
        // Volatility is shown as a percent, e.g. v = 0.25 becomes 25.00.
        option.impliedVolatility = formatValue(100 * v, 2);
        option.delta = formatValue(delta(figure, s, x, t, r, option.optionType.charAt(0), v), 4);
        option.theoreticalPrice = formatValue(model.blackScholesPrice(s, x, t, r, v, option.optionType.charAt(0)), 4);
        // Uses the already rounded leverage and delta strings, so leverageRatio and delta must be
        // assigned first; e.g. leverage 4.0000 and delta 0.8500 give 3.4000.
        option.realLeverage = formatValue(FormatUtility.formatStringToDouble(option.leverageRatio) *
                FormatUtility.formatStringToDouble(option.delta), 4);

        option.rho = formatValue(rho(figure, s, x, t, r, option.optionType.charAt(0), v), 4);
        option.theta = formatValue(theta(figure, s, x, t, r, option.optionType.charAt(0), v), 4);
        option.gramma = formatValue(gamma(figure, s, x, t, r, option.optionType.charAt(0), v), 4);
        option.vega = formatValue(vega(figure, s, x, t, r, option.optionType.charAt(0), v), 4);
        L.i(TAG, "期权名称：" + option.name + " || 期权类型：" + option.optionType + " || 现价： " + option.lastPrice + " || 标的价格：" + option.stockLast +
                " || 行权价格：" + option.exePrice + " || 内在价值：" + option.inValue +
                " || 时间价值：" + option.timeValue + " || 杠杆比率：" + option.leverageRatio +
                " || 溢价率：" + option.premiumRate + " || 溢价率（4位）：" + option.premiumRate4 + " || 虚实度：" + option.currDelta + " || 真实杠杆：" + option.realLeverage +
                " || 理论价：" + option.theoreticalPrice + " || 波动率：" + option.impliedVolatility + " || delta：" + option.delta + " || rho：" + option.rho + " || theta：" + option.theta + " || gramma：" + option.gramma + " || vega：" + option.vega
                + " || 剩余天数：" + option.remainDate + " || 行权方式：" + option.exerciseWay);
    }
}
