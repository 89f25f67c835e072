package com.android.dazhihui.ui.model.stock.bond;

public class BondArrayModel {
}
