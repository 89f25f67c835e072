/*
 * Shows a PDF as a scrolling column: the first child is a status text and the remaining children
 * are images of the rendered pages. setPdfUrl resets the column and starts a worker thread that
 * calls fetch, which returns either a local path or a cached download. The worker posts the result
 * to the main thread, where showFile renders each page to a bitmap at the view's width. mUrl holds
 * the latest requested address, and a worker's result is applied only while its address still
 * equals mUrl, so a slower earlier load cannot replace a newer one.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF document page under page (the agreement dialogs of the trade screens, layout id
 * {@code mypdfview}, and PDFActivity). {@link #setPdfUrl} downloads the file into the cache on a
 * background thread and renders its pages with {@link PdfRenderer} to the width of the view.
 */
public class PDFView extends ScrollView {
    /**
     * Pages beyond this count are not rendered.
     */
    private static final int MAX_PAGES = 200;

    /**
     * Child 0 is always mStatus; clearPages removes only the children after it.
     */
    private final LinearLayout mPages;
    private final TextView mStatus;
    /**
     * Worker results are posted through this handler so that views change only on the main thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mUrl;
    private File mFile;
    private Thread mWorker;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.WHITE);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(context);
        mStatus.setGravity(Gravity.CENTER);
        mStatus.setTextColor(0xff999999);
        int pad = ScreenKit.dp(context, 24);
        mStatus.setPadding(pad, pad, pad, pad);
        mPages.addView(mStatus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Loads and shows the document at {@code url} (http/https, or a local file path). */
    public void setPdfUrl(final String url) {
        mUrl = url;
        // Pages from the previous document are removed before the new load starts.
        clearPages();
        if (url == null || url.trim().isEmpty()) {
            mStatus.setText("文档地址为空");
            return;
        }
        mStatus.setText("正在加载文档…");
        mStatus.setVisibility(VISIBLE);
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(getContext(), url);
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            // A load that finishes after another setPdfUrl call is dropped here.
                            if (url.equals(mUrl)) {
                                showFile(file);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(mUrl)) {
                                mStatus.setText("文档加载失败");
                            }
                        }
                    });
                }
            }
        }, "PDFView-load");
        mWorker.start();
    }

    /** The local file of {@code url}: the path itself, or a downloaded copy in the cache. */
    static File fetch(Context context, String url) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File local = new File(url.startsWith("file://") ? url.substring(7) : url);
            if (!local.exists()) {
                throw new IOException("no such file: " + url);
            }
            return local;
        }
        File dir = new File(context.getCacheDir(), "pdf");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The cache name comes from the address's hashCode in hex, so the same address always maps
        // to the same file and a second open skips the download. For example, hashCode -1 gives
        // "ffffffff.pdf". Addresses with equal hash codes share one file.
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".pdf");
        // An empty cached file is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Times are in milliseconds: 15 s to connect and 30 s for each read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // The body is written to a ".part" file and renamed only after the whole stream is read,
        // so the cache name exists only for complete downloads. The next attempt overwrites a
        // leftover part file.
        File tmp = new File(dir, file.getName() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status outside 2xx fails the load; for example 404 / 100 is 4.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            // The loop ends when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            // Streams are closed and the connection released on both success and failure.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot keep " + file);
        }
        return file;
    }

    private void showFile(File file) {
        mFile = file;
        clearPages();
        // Before layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        List<Bitmap> pages = new ArrayList<>();
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            int count = Math.min(renderer.getPageCount(), MAX_PAGES);
            for (int i = 0; i < count; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height keeps the page's aspect ratio. A 612×792 page at width 1080 gives
                // 1080·792/612, which is 1397 after truncation. The long product avoids int
                // overflow, and max(…, 1) avoids dividing by a zero page width.
                int height = (int) ((long) width * page.getHeight() / Math.max(page.getWidth(), 1));
                // At 4 bytes per pixel, the example page takes about 6 MB, and all rendered pages
                // are held at once.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                // The bitmap is filled white first, and page.render draws the page on top of that.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages.add(bitmap);
            }
        } catch (IOException | RuntimeException e) {
            mStatus.setText("文档无法显示");
            mStatus.setVisibility(VISIBLE);
            return;
        } finally {
            // The renderer is closed before the file descriptor it reads from.
            if (renderer != null) {
                renderer.close();
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignore) {
                }
            }
        }
        // A document with zero pages keeps the status visible with its own message.
        mStatus.setVisibility(pages.isEmpty() ? VISIBLE : GONE);
        if (pages.isEmpty()) {
            mStatus.setText("文档没有内容");
        }
        for (Bitmap bitmap : pages) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            mPages.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void clearPages() {
        // Starting at index 1 keeps the status text in place.
        while (mPages.getChildCount() > 1) {
            mPages.removeViewAt(1);
        }
    }
}
