package com.android.dazhihui.ui.widget;



public interface CustomTabEntity {
}
