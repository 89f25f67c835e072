/*
 * Plain holder of four public text fields with no methods; values stay as they were assigned.
 */
package com.drateto.core;

public class CheckVersion {
    public String desc;
    public String download;
    public String ver;
    public String status;
}
