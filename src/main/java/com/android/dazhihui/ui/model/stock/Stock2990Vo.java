package com.android.dazhihui.ui.model.stock;

/**
 * 2990 排行列表的一条记录，字段掩码为应答头中的 int，记录格式见 {@link QuoteListRecord}。
 */
public class Stock2990Vo extends QuoteListRecord {
}
