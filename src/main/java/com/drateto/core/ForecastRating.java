/*
 * Holds three text fields plus a list of ForecastRatingItem rows; the list stays null until it is
 * assigned.
 */
package com.drateto.core;

import java.util.ArrayList;

public class ForecastRating {
    public String RatingFlag;
    public String RatingDec;
    public String DATETITLE_;
    public ArrayList<ForecastRatingItem> list;
}
