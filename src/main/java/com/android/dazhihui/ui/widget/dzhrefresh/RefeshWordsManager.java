package com.android.dazhihui.ui.widget.dzhrefresh;



public class RefeshWordsManager {
}
