package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

/**
 * One question of the investment style test: its texts, up to five options with their answer
 * codes, and which options are chosen.
 */
public class StyleQuestion {
    public int type;
    public String title;
    public String subTitle;
    public String content;
    public String remark;
    public String note;
    public int optionCount;
    public String[] options;
    public String[] optionCodes;
    public boolean[] selected;

    public StyleQuestion(int type, String title, String subTitle, String content, String remark, String note,
                         int optionCount, String[] options, String[] optionCodes, boolean[] selected) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.remark = remark;
        this.note = note;
        this.optionCount = optionCount;
        this.options = options;
        this.optionCodes = optionCodes;
        this.selected = selected;
    }
}
