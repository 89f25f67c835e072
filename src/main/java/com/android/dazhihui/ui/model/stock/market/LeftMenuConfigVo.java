package com.android.dazhihui.ui.model.stock.market;

public class LeftMenuConfigVo {
    public static class Data {
    }

    public static class LeftMenuItem {
    }

    public static class PageItem {
    }
}
