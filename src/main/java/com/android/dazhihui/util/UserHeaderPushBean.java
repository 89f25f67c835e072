/*
 * Data holder with two update counters, a date string, a message and a boolean, defaulting to
 * zero, empty and false.
 */
package com.android.dazhihui.util;

public class UserHeaderPushBean {
    public int UpdateCount = 0;
    public int UpdateCountIn30Day = 0;
    public String UpdateCountStartDate = "";
    public String AuditMessage = "";
    public boolean isTrue = false ;
}
