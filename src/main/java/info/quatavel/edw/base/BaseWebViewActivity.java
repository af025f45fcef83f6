/*
 * Shows a web page in a WebView, reached through the route /common/webview, with the URL and title
 * taken from the injected shareParams. onBindingReady configures the WebView and installs clients
 * that drive a progress overlay, an error view and the toolbar title; initData, which needs the
 * binding stored there, sets a provisional title and starts the load. A page start marks the
 * activity as loaded and shows progress, errors set mLoadFailed, and page finish or 100% progress
 * hides the overlay and picks the content or error view. Back presses walk the WebView history
 * before closing, and onDestroy detaches and destroys the WebView.
 */
package info.quatavel.edw.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.online.library.util.LogUtils;
import com.online.library.util.NetworkUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.databinding.ActivityWebviewBinding;

@Route(path = "/common/webview")
public class BaseWebViewActivity extends BaseActivity {


    private ActivityWebviewBinding mViewBinding;
    /**
     * Set by the first onPageStarted; after that, loadPage reloads the current page instead of
     * loading the URL from shareParams again.
     */
    private boolean mHasLoad;
    /**
     * Cleared on each page start and set on a load error, so it describes only the current
     * navigation.
     */
    private boolean mLoadFailed;


    @Autowired(name = "shareParams")
    ShareParams shareParams;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindingReady(ViewDataBinding viewDataBinding) {
        ActionDispatcher.attach(this);
        mViewBinding = (ActivityWebviewBinding) viewDataBinding;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WebSettings webSettings = mViewBinding.wvContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // setUseWideViewPort is called three times; this last call, with false, is the value in
        // effect.
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mViewBinding.wvContent.setFocusable(true);
        mViewBinding.wvContent.requestFocus();
        mViewBinding.wvContent.setOnLongClickListener(BaseWebViewActivity::onWebLongClick);
        mViewBinding.wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the overlay is hidden even before onPageFinished fires; both paths call
                // showContent with the same flag.
                if (newProgress == 100) {
                    showContent(!mLoadFailed);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mViewBinding.wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing tel: is consumed without loading anything; every other URL is
                // loaded in this same WebView, so navigation stays inside the activity.
                if (!url.contains("tel:")) {
                    view.loadUrl(url);
                    LogUtils.e("url:" + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A title given by the caller is kept; otherwise the page title is stored in
                // shareParams. Example: no title, first page titled A sets A, and later pages keep
                // A because the title is no longer empty.
                if (TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setTitle(view.getTitle());
                    mViewBinding.tbHead.setTitle(shareParams.getTitle());
                }

                showContent(!mLoadFailed);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // From now on loadPage reloads instead of loading the original URL, and the
                // failure flag restarts for this navigation.
                mHasLoad = true;
                mLoadFailed = false;
                showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The failure flag also stops the later finish and 100% callbacks from reporting
                // success.
                mLoadFailed = true;
                showContent(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate fails validation, so such a load
                // ends without content.
                handler.cancel();
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it hides the error view and retries through
     * loadPage.
     */
    public void refresh(View view) {
        mViewBinding.contentError.setVisibility(View.GONE);
        loadPage();
    }

    @Override
    public void initData() {
        // Shows the caller's title, or a loading text until onPageFinished supplies the page
        // title.
        mViewBinding.tbHead.setTitle(TextUtils.isEmpty(shareParams.getTitle()) ? "加载中..." :
                shareParams.getTitle());
        LogUtils.e(this.shareParams.toString());
        loadPage();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void showProgress() {
        mViewBinding.vgProgress.setVisibility(View.VISIBLE);
    }

    /**
     * A failure shows the error view only when the device is offline. Example: onReceivedError
     * while connected gives success false and isConnected true, so the WebView stays visible with
     * whatever it rendered.
     */
    private void showContent(boolean success) {
        mViewBinding.vgProgress.setVisibility(View.GONE);
        if (success) {
            mViewBinding.contentError.setVisibility(View.GONE);
            mViewBinding.wvContent.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkUtils.isConnected()) {
                mViewBinding.wvContent.setVisibility(View.GONE);
                mViewBinding.contentError.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.contentError.setVisibility(View.GONE);
                mViewBinding.wvContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadPage() {
        // Before the first page start this loads the URL from shareParams; after it, the current
        // page is reloaded.
        if (mHasLoad) {
            mViewBinding.wvContent.reload();
            LogUtils.e("WebReload...");
        } else {
            if (shareParams != null) {
                mViewBinding.wvContent.loadUrl(shareParams.getUrl());
            }
            LogUtils.e("WebLoad...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down is consumed: history first, then finish, so the superclass never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mViewBinding.wvContent.canGoBack()) {
                mViewBinding.wvContent.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and both steps run before
        // super.onDestroy.
        mViewBinding.vgRoot.removeView(mViewBinding.wvContent);
        mViewBinding.wvContent.destroy();
        super.onDestroy();
    }

    /**
     * 消费长按事件，屏蔽WebView默认的长按菜单
     */
    private static boolean onWebLongClick(View v) {
        return true;
    }

    /**
     * Holder filled by the serialization service or by the constructors; only url and title have
     * accessors here.
     */
    public static class ShareParams {
        private String url;
        private String title;
        private String thumb;
        private int shareModule;
        private boolean titleLocked = false;

        public ShareParams() {

        }

        public ShareParams(String url) {
            this.url = url;
        }

        public ShareParams(String url, String title) {
            this.url = url;
            this.title = title;
        }


        public String getUrl() {
            return url;
        }


        public String getTitle() {
            return title;
        }

        /**
         * onPageFinished writes the page title back here, so the object changes after the first
         * finished page.
         */
        public void setTitle(String title) {
            this.title = title;
        }


        @Override
        public String toString() {
            return "ShareParams{" +
                    "shareModule=" + shareModule +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", thumb='" + thumb + '\'' +
                    '}';
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
