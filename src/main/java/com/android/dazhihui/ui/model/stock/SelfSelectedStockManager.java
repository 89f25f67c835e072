package com.android.dazhihui.ui.model.stock;

public class SelfSelectedStockManager {
    public enum SynchroType {
    }
}
