/*
 * Mutable record for one LOF fund explanation item: four strings with plain getters and setters
 * and no checks.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * LOF基金说明的一项
 */
public class LOFFundDetails {
    private String flagId;
    private String title;
    private String info;
    /**
     * isCode is a string, not a boolean, so callers compare its text directly.
     */
    private String isCode;

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsCode() {
        return isCode;
    }

    public void setIsCode(String isCode) {
        this.isCode = isCode;
    }
}
