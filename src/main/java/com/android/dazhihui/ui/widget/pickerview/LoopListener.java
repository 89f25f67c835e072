package com.android.dazhihui.ui.widget.pickerview;



public interface LoopListener {
}
