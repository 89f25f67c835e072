package com.android.dazhihui.ui.model.stock;

/**
 * 3402 列表（板块、港股通、新三板等）的一条记录，字段掩码为应答头中的 long，
 * 记录格式见 {@link QuoteListRecord}。
 */
public class Stock3402Vo extends QuoteListRecord {
}
