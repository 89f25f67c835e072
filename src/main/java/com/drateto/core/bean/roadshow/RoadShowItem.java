/*
 * Plain data holder for one road show entry: titles, images, times, status, stock code and detail
 * url, all unparsed strings.
 */
package com.drateto.core.bean.roadshow;

public class RoadShowItem {
    public String uname;
    public String logo_image;
    public String title;
    public String roadshowType;
    public String home_image;
    public String title_image;
    public String startTime;
    public String detailUrl;
    public String endTime;
    public String id;
    public String stock_code;
    public String startDate;
    public String status;
}
