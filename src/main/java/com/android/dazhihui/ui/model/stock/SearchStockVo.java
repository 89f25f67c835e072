package com.android.dazhihui.ui.model.stock;

public class SearchStockVo {
    public static class SearchItem {
    }
}
