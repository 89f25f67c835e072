package com.android.dazhihui.ui.screen.stock;

import android.view.View;

public class PDFView extends View {
}
