package com.android.dazhihui.ui.model.stock;

public class ShortThreadVo {
}
