package com.drateto.core.sqlite.table;

/**
 * One row of the HK code table: a code and its kind (SZHK, SHHK, HK_INDEX, HK_1010).
 */
public class HkCodes {
    private String code;
    private String type;

    public HkCodes(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
