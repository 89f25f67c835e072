/*
 * Represents a named trader entry with candidate pinyin spellings and an initial letter, used for
 * prefix search and pinyin ordering. The constructor narrows the spellings to the one that starts
 * with the acronym when such a spelling exists. checkElemStartsWith and getSelPinyin choose and
 * cache selPinyinName, which compareTo then orders by. Equality and hash code depend only on id,
 * which is set through setId after construction.
 */
package com.android.dazhihui.ui.delegate.util;

/**
 * <P>
 * Description:交易员实体项
 * </p>
 *
 */
public class TraderNameItem implements Comparable<TraderNameItem> {

    private String displayName;
    /**
     * 拼音名称
     */
    private String[] pinyinNames;
    /**
     * 选择的拼音
     */
    private String selPinyinName;
    /**
     * 拼音首字母
     */
    private String acronym = null;
    private String id;

    private static final long serialVersionUID = 1L;

    /**
     * <p>Description:创建一个TraderNameItem</p>
     */
    public TraderNameItem() {
    }

    /**
     * <p>Description:创建一个TraderNameItem</p>
     *
     * @param displayName 显示名称
     * @param pinyinNames 拼音名称
     * @param acronym     拼音首字母
     */
    public TraderNameItem(final String displayName, String[] pinyinNames, final String acronym) {
        // Example: {"chong", "zhong"} with acronym "z" keeps only "ZHONG" and stores acronym "Z".
        // With no match, the array is kept as given. Each spelling must be non-empty because its
        // first character is read.
        if (acronym != null && !acronym.equals("") && pinyinNames != null && pinyinNames.length > 0) {
            String newPinyinName = null;
            for (int i = 0; i < pinyinNames.length; i++) {
                String firstChar = (String) pinyinNames[i].subSequence(0, 1);
                if (firstChar.toUpperCase().equals(acronym.toUpperCase())) {
                    newPinyinName = pinyinNames[i].toUpperCase();
                    break;
                }
            }
            if (newPinyinName != null && newPinyinName.length() > 0) {
                pinyinNames = new String[]{newPinyinName};
            }
        }
        this.displayName = displayName;
        this.pinyinNames = pinyinNames;
        this.acronym = acronym != null ? acronym.toUpperCase() : null;
    }

    /**
     * The match is case-sensitive and the first match wins. The matched spelling becomes the
     * cached selection that later comparisons use.
     */
    public boolean checkElemStartsWith(final String searchstring) {
        for (int i = 0; i < pinyinNames.length; i++) {
            if (pinyinNames[i].startsWith(searchstring)) {
                selPinyinName = pinyinNames[i];
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(final Object obj) {
        // Only ids are compared, so id must be set before equals is called.
        TraderNameItem item = (TraderNameItem) obj;
        if (!this.id.equals(item.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getId() {
        return this.id;
    }

    public String[] getPinyinName() {
        return this.pinyinNames;
    }

    /**
     * When nothing is cached, picks the first spelling whose first character equals the uppercased
     * acronym, else index 0, and caches it. setPinyinName does not clear this cache.
     */
    public String getSelPinyin() {
        if (selPinyinName == null) {
            int selIndex = 0;
            if (acronym != null) {
                for (int i = 0; i < pinyinNames.length; i++) {
                    String firstChar = (String) pinyinNames[i].subSequence(0, 1);
                    if (acronym.equals(firstChar)) {
                        selIndex = i;
                        break;
                    }
                }
            }
            selPinyinName = pinyinNames[selIndex];
        }
        return this.selPinyinName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setPinyinName(final String[] pinyinNames) {
        this.pinyinNames = pinyinNames;
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public int compareTo(final TraderNameItem item) {
        return getSelPinyin().compareTo(item.getSelPinyin());
    }

}
