package com.android.dazhihui.ui.delegate.screen.vote;

/**
 * One shareholder meeting of the online voting lists: the stock, the meeting and its vote code,
 * convener and chairman, and the dates and summary the voting reminder shows.
 */
public class ShareholderMeetingInfo {
    public String stockName = "";
    public String stockCode = "";
    public String meetingName = "";
    public String convenerName = "";
    public String chairmanName = "";
    public String voteCode = "";
    public String summary = "";
    public String startDate = "";
    public String endDate = "";
    public String meetingDate = "";
}
