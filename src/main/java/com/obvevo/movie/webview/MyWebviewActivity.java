/*
 * Shows a WebView sized to the design canvas with a centred loading overlay, loading the url
 * passed in the launching intent. onCreate reads the "url" and "needBg" extras and must build the
 * view tree with setupWebView before loadPage, because loadPage uses webView; onNewIntent loads a
 * new url into the same WebView. PageLoadClient keeps each navigation inside the WebView, shows
 * the overlay when a page starts and hides it when it finishes, finishes the activity on a load
 * error and cancels on any SSL error.
 */
package com.obvevo.movie.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.base.BackHomeActivity;

public class MyWebviewActivity extends BackHomeActivity {
    public WebView webView;
    public LoadingView loadingView;

    public FrameLayout rootLayout;
    public String url = "";
    /**
     * Matches the default passed to getBooleanExtra, so a missing extra leaves it true.
     */
    public boolean needBg = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is missing; loadPage then skips loading and
        // the WebView stays empty.
        url = getIntent().getStringExtra("url");
        needBg = getIntent().getBooleanExtra("needBg", true);
        Log.d("MyWebviewActivity", "onCreate url = " + url + "--needBg = " + needBg);
        // Must come first: it calls setContentView and creates webView, which loadPage
        // dereferences.
        setupWebView();

        loadPage(url);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The WebView built in onCreate is reused, so the new page replaces the current one; a
        // missing or empty url leaves the current page showing.
        url = intent.getStringExtra("url");
        needBg = intent.getBooleanExtra("needBg", true);
        Log.d("MyWebviewActivity", "onCreate url = " + url + "--needBg = " + needBg);

        loadPage(url);

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //根据url 字符串加载设置webview 加载内容
    public final void loadPage(String url) {
        Log.d("MyWebviewActivity", "loadWebview url = " + url);

        // TextUtils.isEmpty covers both null and "", so either leaves the current page untouched.
        if (TextUtils.isEmpty(url))
            return;

        webView.loadUrl(url);
    }

    public final void setupWebView() {
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);

        webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 100 means an initial zoom of 100 percent.
        webView.setInitialScale(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        PageLoadClient client = new PageLoadClient();
        webView.setWebViewClient(client);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(false);
        // 5 * 1024 * 1024 = 5,242,880 bytes for the app cache; LOAD_NO_CACHE on the next line
        // makes every load go to the network.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Mixed content mode exists only from API 21 (LOLLIPOP), hence the check; compatibility
        // mode lets https pages load some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Sized to the 1920x1080 design canvas, converted through ScreenAdapter.scaleDesignPx.
        rootLayout.addView(webView, new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));

        // Added after the WebView so the FrameLayout draws it on top, centred.
        loadingView = new LoadingView(this);
        rootLayout.addView(loadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    }

    /**
     * An inner class so it can reach loadingView and finish() of the enclosing activity.
     */
    public class PageLoadClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView lwv, String url) {
            Log.i("MyWebviewActivity", "shouldOverrideUrlLoading, url = " + url);
            // Loading the url here and returning true keeps each link in this WebView instead of
            // handing it to another app.
            lwv.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("MyWebviewActivity", "onPageStarted, url = " + url);
            // VISIBLE makes LoadingView call showLoading; onPageFinished undoes it with GONE.
            loadingView.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        //加载出错时关闭页面
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i("MyWebviewActivity", "onReceivedError, url = " + failingUrl);
            // Any error reported through this callback finishes the activity.
            MyWebviewActivity.this.finish();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("MyWebviewActivity", "onPageFinished, url = " + url);
            loadingView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            Log.i("MyWebviewActivity", "onReceivedSslError, error = " + error.getPrimaryError());
            // cancel() stops the load instead of proceeding past the certificate problem.
            handler.cancel();
        }
    }
}
