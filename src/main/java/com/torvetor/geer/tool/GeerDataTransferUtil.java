/*
 * Two static methods take a date string; both return null whatever they get.
 */
package com.torvetor.geer.tool;

public class GeerDataTransferUtil {

    public static String parseGeerDate2(String date){
        return null;
    }

    public static String parseGeerDate(String date){
        return null;
    }
}
