package com.android.dazhihui.ui.widget.dragexpandgrid.model;



public class DargChildInfo {
}
