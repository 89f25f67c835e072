/*
 * Holds the views of the activity_scan_mode_news_detail layout: a RelativeLayout, an ImageView, a
 * TextView and a WebView under a LinearLayout root. inflate passes the new root to bind, which
 * finds the four children by id, stops at the first missing one, and only then creates the
 * binding.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

public final class ActivityScanModeNewsDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final ImageView scanImgBack;

    @NonNull
    public final TextView scanTvTitle;

    @NonNull
    public final WebView webViewOriginal;

    /**
     * Reachable only from bind, after all four lookups succeeded.
     */
    private ActivityScanModeNewsDetailBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout rlTitle, @NonNull ImageView scanImgBack,
            @NonNull TextView scanTvTitle, @NonNull WebView webViewOriginal) {
        this.rootView = rootView;
        this.rlTitle = rlTitle;
        this.scanImgBack = scanImgBack;
        this.scanTvTitle = scanTvTitle;
        this.webViewOriginal = webViewOriginal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanModeNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanModeNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; the false keeps the inflater from
        // attaching, which the next step does instead when asked.
        View root = inflater.inflate(R.layout.activity_scan_mode_news_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanModeNewsDetailBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the missing view's id for the error below.
        int id;
        // Each id is stored before its lookup, so the error below reports the one that was null,
        // for example rl_title if it is absent, even when later views are missing too.
        missingId: {
            id = R.id.rl_title;
            RelativeLayout rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.scan_img_back;
            ImageView scanImgBack = rootView.findViewById(id);
            if (scanImgBack == null) {
                break missingId;
            }

            id = R.id.scan_tv_title;
            TextView scanTvTitle = rootView.findViewById(id);
            if (scanTvTitle == null) {
                break missingId;
            }

            id = R.id.webViewOriginal;
            WebView webViewOriginal = rootView.findViewById(id);
            if (webViewOriginal == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout.
            return new ActivityScanModeNewsDetailBinding((LinearLayout) rootView, rlTitle,
                    scanImgBack, scanTvTitle, webViewOriginal);
        }
        // Resolves the stored id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
