package com.android.dazhihui.ui.strategy.model;

public class MakeNewDetailModel {
}
