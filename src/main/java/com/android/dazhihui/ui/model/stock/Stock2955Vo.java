package com.android.dazhihui.ui.model.stock;

/**
 * 2955 行情列表的一条记录，字段掩码为应答头中的 short，记录格式见 {@link QuoteListRecord}。
 */
public class Stock2955Vo extends QuoteListRecord {
}
