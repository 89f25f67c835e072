/*
 * Plain holder of seven public text fields; values that look numeric, such as counts, stay strings
 * here.
 */
package com.drateto.core;

public class Forecastyear {
    public String NETEPS_;
    public String AVGCOREREVENUE_;
    public String FORECASTYEAR_;
    public String STATISTICDATE_;
    public String AVGPROFIT_;
    public String ForecastYYYY;
    public String FORECASTCOUNT_;
}
