/*
 * Wraps one ForecastRating info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.ForecastRating;

public class ForecastRatingResponse extends Response {
    public ForecastRating info;
}
