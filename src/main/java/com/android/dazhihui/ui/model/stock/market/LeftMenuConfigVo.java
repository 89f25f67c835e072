package com.android.dazhihui.ui.model.stock.market;

import java.util.List;

/**
 * Side/top menu configuration, parsed with Gson from the {@code left_menu.json} asset
 * (LeftMenuConfigManager) and, for the {@link LeftMenuItem} entries, from the market sub-menu
 * configuration (MarketSubMenuConfigVo).
 * <pre>
 * {"header": {...}, "data": {"newPersonal": [{"id": "...", "menuname": "...", "callurl": "..."}]}}
 * </pre>
 */
public class LeftMenuConfigVo {
    public Header header;
    public Data data;

    public static class Header {
        public String vs;
        public String service;
        public String error;
    }

    public static class Data {
        /** Page entries looked up by id (LeftMenuConfigManager.getNewPersonalById). */
        public List<PageItem> newPersonal;
        /** Left-menu entries. */
        public List<LeftMenuItem> leftMenu;
    }

    /**
     * One clickable menu entry: a name, an icon and the link opened with
     * LinkageJumpUtil.gotoPageAdv (countid is its statistics id).
     */
    public static class LeftMenuItem {
        public int id;
        public String menuname;
        public String imagepath;
        public String callurl;
        public int countid;
        public int isshow;

        @Override
        public String toString() {
            return "LeftMenuItem{" + "menuname='" + menuname + '\'' + ", callurl='" + callurl + '\''
                    + ", countid=" + countid + '}';
        }
    }

    /** A page reachable by id: its name and link. */
    public static class PageItem {
        public String id;
        public String menuname;
        public String callurl;
        public String imagepath;
    }
}
