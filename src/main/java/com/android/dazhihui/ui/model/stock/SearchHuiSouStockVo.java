package com.android.dazhihui.ui.model.stock;

public class SearchHuiSouStockVo {
    public static class SearchStockData {
    }
}
