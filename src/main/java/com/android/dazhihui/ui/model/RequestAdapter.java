package com.android.dazhihui.ui.model;

public class RequestAdapter {
}
