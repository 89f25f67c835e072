/*
 * Plain holder of four public text fields, the row type of ForecastRating.list.
 */
package com.drateto.core;

public class ForecastRatingItem {
    public String CHINAMEABBR_;
    public String WRITINGDATE_;
    public String LAST_INVRATINGDESC_;
    public String INVRATINGDESC_;
}
