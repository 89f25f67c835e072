/*
 * Swaps views when the WebView asks for full screen. onShowCustomView stores the video view and
 * its callback, hides the page layout and shows the video layout; onHideCustomView undoes these
 * steps and then tells the WebView through the stored callback. mIsVideoFullscreen pairs the two
 * calls.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebChromeClient that plays a page's video full screen: the video view goes into the video
 * layout, the page layout is hidden meanwhile, and the {@link ToggledFullscreenCallback} hears
 * when full screen starts and ends (back, or the page leaving it).
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final View mNonVideoView;
    private final ViewGroup mVideoView;
    private final View mLoadingView;
    private final WebView mWebView;
    private boolean mIsVideoFullscreen;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient() {
        // With every view null, onShowCustomView declines full screen at once.
        this(null, null, null, null);
    }

    public VideoEnabledWebChromeClient(View nonVideoView, ViewGroup videoView, View loadingView, WebView webView) {
        mNonVideoView = nonVideoView;
        mVideoView = videoView;
        mLoadingView = loadingView;
        mWebView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Calling onCustomViewHidden straight away tells the WebView its full-screen request was
        // declined.
        if (mVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        mIsVideoFullscreen = true;
        mCustomView = view;
        mCustomViewCallback = callback;
        if (mNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the page layout's size while the video covers it.
            mNonVideoView.setVisibility(View.INVISIBLE);
        }
        mVideoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A second hide, or a hide with no show before it, does nothing.
        if (!mIsVideoFullscreen) {
            return;
        }
        mIsVideoFullscreen = false;
        if (mVideoView != null) {
            mVideoView.setVisibility(View.INVISIBLE);
            if (mCustomView != null) {
                mVideoView.removeView(mCustomView);
            }
        }
        if (mNonVideoView != null) {
            mNonVideoView.setVisibility(View.VISIBLE);
        }
        if (mCustomViewCallback != null) {
            // Tells the WebView that its custom view has been taken off screen.
            mCustomViewCallback.onCustomViewHidden();
        }
        // Cleared so the next onShowCustomView starts without the previous video view or callback.
        mCustomView = null;
        mCustomViewCallback = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mLoadingView != null) {
            // The loading view is made visible each time it is handed out.
            mLoadingView.setVisibility(View.VISIBLE);
            return mLoadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
