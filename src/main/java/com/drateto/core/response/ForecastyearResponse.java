/*
 * Wraps one Forecastyear info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.Forecastyear;

public class ForecastyearResponse extends Response {
    public Forecastyear info;
}
