package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Full-screen PDF document. Extras: "PDF_URL" the document address (fund notices), or "TITLE"
 * with "NUMBER" (a document of the trade query, IS_DOWNLOAD) whose number is its address.
 */
public class PDFActivity extends BaseActivity {
    public static final String EXTRA_PDF_URL = "PDF_URL";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_NUMBER = "NUMBER";
    public static final String EXTRA_IS_DOWNLOAD = "IS_DOWNLOAD";

    private PDFView mPdfView;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString(EXTRA_TITLE);
        String url = extras.getString(EXTRA_PDF_URL);
        if (TextUtils.isEmpty(url)) {
            url = extras.getString(EXTRA_NUMBER);
        }
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this,
                TextUtils.isEmpty(title) ? "文档" : title));
        mPdfView = new PDFView(this);
        ScreenKit.fill(page, mPdfView);
        setContentView(page);
        mPdfView.setPdfUrl(url);
    }
}
