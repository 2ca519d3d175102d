/*
 * Hosts a Tencent X5 WebView that loads a fixed login page and lets pages on that page's host call
 * native features through a JavaScript object named wccyr. The page's calls to execute are decoded
 * and then posted to a main-looper handler. That handler runs identity verification, a WeChat
 * mini-program launch, QR scanning, wait-dialog control or exit, and results go back to the page
 * through window.h5_native.nativeCallback with the stored plugin id. Navigation goes through
 * overrideUrlLoading, which hands phone, messaging and app schemes to other apps and loads
 * everything else with a Referer header built from the last origin. File-chooser callbacks, the
 * plugin id and the current page URL are shared fields that link the chrome client,
 * onActivityResult and the bridge.
 */
package com.pelmelix.zy.wccyr.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmelix.zy.wccyr.R;
import com.pelmelix.zy.wccyr.utils.CLog;
import com.pelmelix.zy.wccyr.utils.DialogHelper;
import com.pelmelix.zy.wccyr.utils.StatusBarUtil;
import com.pelmelix.zy.wccyr.utils.Utils;
import com.pelmelix.zy.wccyr.view.ProgressView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener so that taps on the retry layout reach onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private FrameLayout mFlWebViewParent;
    private String mLoadUrl;
    private String mRefer = "";
    /**
     * Bound to the main looper, so runnables posted from the JavaScript bridge run on the UI
     * thread.
     */
    protected Handler mHandler;
    /**
     * Pending file-chooser callbacks: the single-Uri openFileChooser forms set uploadFile, and
     * onShowFileChooser sets uploadFiles. onActivityResult delivers to whichever one is set and
     * then clears both.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 1001;
    /**
     * Request code for ScannerActivity; its result is answered to the page with mPluginId.
     */
    private final int REQUEST_CODE_QRCODE = 1002;
    private ProgressView mProgressView;
    private Dialog mExitDialog;
    public static ArrayList<String> mLoadHistoryUrls = new ArrayList<>();
    /**
     * Retry layout; its tag holds the URL that tapping it reloads.
     */
    private RelativeLayout rlRetry;
    /**
     * URL of the page currently shown, refreshed on every progress callback; isAppPage checks it
     * before any bridge call runs.
     */
    public String mIndexUrl = "";
    private static String TAG = "MainActivity";
    /**
     * Callback id for the pending asynchronous bridge action. Only personalAuth and startQRCode
     * store it, so a second such call overwrites it and any later reply goes to the newer id.
     */
    public String mPluginId;

    public MainActivity() {
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 2 is handled, and it makes the WebView visible; other codes
                // are ignored.
                if (msg.what == 2) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        StatusBarUtil.StatusBarLightMode(this);
        // Must run before loadUrl, which uses mWebView and rlRetry.
        initViews();
        loadUrl();
        // The dialog is hidden again by onPageFinished, onReceivedError, an SSL error, a download
        // or a native reply.
        showWaitDialog();
    }

    public void loadUrl() {
        // _dc carries the current time in milliseconds, so each launch requests a distinct URL and
        // avoids a cached copy.
        mLoadUrl = "http://app.example/loginNew.html?orgId=1719844152386355321&_dc="+System.currentTimeMillis();
        // Becomes the retry target for a failed first load, until onReceivedError replaces the tag
        // with the failing URL.
        rlRetry.setTag(mLoadUrl);
        // Derives the first Referer origin as scheme plus "://" plus host, dropping port, path and
        // query. A malformed URL leaves mRefer at its empty default.
        try {
            URL url = new URL(mLoadUrl);
            String host = url.getHost();
            String protocol = url.getProtocol();
            mRefer = protocol + "://" + host;
        } catch (Exception e) {
        }
        mWebView.loadUrl(mLoadUrl);
    }

    public void initViews() {
        mWebView = findViewById(R.id.wv_main);
        mFlWebViewParent = findViewById(R.id.fl_webview_parent);
        mProgressView = findViewById(R.id.pv_progress);
        rlRetry = findViewById(R.id.rl_retry);
        rlRetry.setOnClickListener(this);
        // Settings and clients are attached here, before loadUrl, so the first navigation already
        // has the bridge and handlers.
        initWebViewSetting(mWebView);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_retry) {
            showWaitDialog();
            // Reloads whichever URL is on the tag: the start URL or the last failing one.
            mWebView.loadUrl((String) rlRetry.getTag());
        }
    }


    /**
     * 调起app本地功能
     *
     * @param action   功能名
     * @param pluginId 回调id
     * @param data     Base64编码的json参数
     */
    @JavascriptInterface
    public void execute(final String action, String pluginId, String data) {
        // Ignored unless the page now shown is on the login page's host. mIndexUrl is empty until
        // the first progress callback, so any call made before that is dropped.
        if (!isAppPage(mIndexUrl)) {
            return;
        }
        // Only these two actions reply later, so only they keep the caller's id.
        if ("personalAuth".equals(action) || "startQRCode".equals(action)) {
            mPluginId = pluginId;
        }
        final String json;
        if (!TextUtils.isEmpty(data)) {
            // Decoded with the platform default charset. Invalid Base64 throws here, outside the
            // posted runnable, so nothing is queued.
            json = new String(Base64.decode(data, Base64.DEFAULT));
            Log.d(TAG, "\u8981\u89e3\u6790\u7684json\u5b57\u6bb5 ===" + json);
        } else {
            json = "";
        }
        // Posting to the handler keeps dialogs, activity starts and WebView calls on the UI
        // thread. Any exception inside, such as malformed JSON, is only printed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("personalAuth".equals(action)) {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            String authToken = jsonObject.getString("token");
                            // With a token, the reply comes later from the verification listener;
                            // with no data, the page gets status '0' at once.
                            personalAuth(authToken);
                        } else {
                            callBackPluginId(mPluginId, "{'status':'0'}");
                        }
                    } else if ("showWaitDialog".equals(action)) {
                        showWaitDialog();
                    }
                    /*关闭等待对话框*/
                    else if ("hideWaitDialog".equals(action)) {
                        hideWaitDialog();
                    } else if ("startMiniProgram".equals(action)) {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            startMiniProgram(jsonObject);
                        }
                    }
                    /*启动二维码扫描*/
                    else if ("startQRCode".equals(action)) {
                        // The scan result arrives in onActivityResult under REQUEST_CODE_QRCODE.
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ScannerActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_QRCODE);
                    } else if ("exit".equals(action)) {
                        // Confirming finishes the activity and ends the process; cancelling only
                        // dismisses the dialog.
                        mExitDialog = DialogHelper.showDialogCenter(MainActivity.this, "\u786e\u5b9a\u8981\u9000\u51fa\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", new DialogHelper.ButtonClick() {
                            @Override
                            public void onClick(boolean isClick) {
                                if (isClick) {
                                    finish();
                                    System.exit(0);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Every native reply goes through here, so a wait dialog opened by the page is closed before
     * the page is notified.
     */
    public void callBackPluginId(String pluginId, String param) {
        hideWaitDialog();
        callBackH5(pluginId, param);
    }

    /**
     * 回调js
     *
     * @param content:json字符串
     */
    protected void callBackH5(String pluginId, String content) {
        // An empty id means there is no one to notify, so nothing is sent.
        if (!TextUtils.isEmpty(pluginId)) {
            Log.d(TAG, "callBackH5 \uff1a" + content);
            // Example: pluginId p1 and content {'status':'0'} give
            // nativeCallback('p1',{'status':'0'}). The content is inserted unquoted as a
            // JavaScript object literal, so it must already be valid script.
            String callBackFuc = "window.h5_native.nativeCallback('" + escapeJs(pluginId) + "'," + content + ")";
            mWebView.loadUrl("javascript:" + callBackFuc);
        }
    }

    /**
     * 转义文本，使其可放入回调js的单引号字符串
     */
    private static String escapeJs(String text) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example a'b becomes a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 启动个人认证
     *
     * @param authToken 认证token
     */
    public void personalAuth(String authToken) {
        // Verification runs inside RPSDK with the application context. The listener sends the
        // audit result's string form as status, using mPluginId as it stands when the result
        // arrives.
        RPSDK.start(authToken, getApplicationContext(), new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String failReason) {
                Log.d(TAG, "callBackPluginId:" + mPluginId + " status:" + audit + " failReason:" + failReason);
                callBackPluginId(mPluginId, "{'status':'" + audit + "'}");
            }
        });
    }

    /**
     * 微信小程序启动
     *
     * @param jsonObject 含originalId、path、type
     */
    public void startMiniProgram(JSONObject jsonObject) {
        String originalId = jsonObject.getString("originalId");
        String path = jsonObject.getString("path");
        String type = jsonObject.getString("type");
        // Each launch creates a new IWXAPI for the configured app id; sendReq hands the request to
        // WeChat.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId; // 填小程序原始id


        req.path = path;   // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // A missing type means 0. A non-numeric type throws NumberFormatException, which execute's
        // runnable catches, so no request is sent.
        int miniProgramType = 0;
        if (!TextUtils.isEmpty(type)) {
            miniProgramType = Integer.parseInt(type);
        }
        req.miniprogramType = miniProgramType; // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 拦截scheme
     *
     * @param view 当前WebView
     * @param url  要加载的地址
     * @return 是否已处理
     */
    private boolean overrideUrlLoading(WebView view, String url) {
        try {
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\uff1ashouldOverrideUrlLoading==" + url);

            // An empty URL falls through to return false, and shouldOverrideUrlLoading then loads
            // it in the WebView.
            if (!TextUtils.isEmpty(url)) {
                String lowerCaseUrl = url.toLowerCase();
                // Schemes are matched on the lowercased copy, but the original URL is passed on,
                // so its case is kept.
                if (lowerCaseUrl.startsWith("tel:") || lowerCaseUrl.startsWith("sms:") || lowerCaseUrl.startsWith("smsto:") || lowerCaseUrl.startsWith("mms:") || lowerCaseUrl.startsWith("mmsto:")) {
                    startActivityForResult(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 100);
                    return true;
                } else if (lowerCaseUrl.startsWith("alipays:") || lowerCaseUrl.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(this, "\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (lowerCaseUrl.contains("platformapi/startapp")) {
                    // Parsed as an intent URI, with BROWSABLE added and the explicit component
                    // cleared so the system resolves the target from the intent's other fields. A
                    // parse or start failure reaches the outer catch and returns false, and the
                    // caller then loads the URL in the WebView.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    startActivity(intent);
                    return true;
                } else if (lowerCaseUrl.contains("weixin://")) {

                    try {
                        Uri weixinUrl = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, weixinUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "\u65e0\u6cd5\u8df3\u8f6c\u5230\u5fae\u4fe1\uff0c\u8bf7\u68c0\u67e5\u60a8\u662f\u5426\u5b89\u88c5\u5e76\u542f\u52a8\u4e86\u5fae\u4fe1\uff01", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (lowerCaseUrl.contains("taobao://")) {
                    try {
                        Uri taobaoUrl = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, taobaoUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "\u65e0\u6cd5\u8df3\u8f6c\u5230\u6dd8\u5b9d\uff0c\u8bf7\u68c0\u67e5\u60a8\u662f\u5426\u5b89\u88c5\u5e76\u542f\u52a8\u4e86\u6dd8\u5b9d\uff01", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (lowerCaseUrl.contains("openapp.jdmobile://")) {
                    try {
                        Uri jdUrl = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, jdUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "\u65e0\u6cd5\u8df3\u8f6c\u5230\u4eac\u4e1c\uff0c\u8bf7\u68c0\u67e5\u60a8\u662f\u5426\u5b89\u88c5\u5e76\u542f\u52a8\u4e86\u4eac\u4e1c\uff01", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Payment-page loads keep the Referer of the page that led here instead of
                    // taking the payment host's own origin.
                    if (lowerCaseUrl.contains("wx.tenpay.com")) {
                        Log.d(TAG, "\u8c03\u7528\u5fae\u4fe1\u652f\u4ed8 \u3002\u3002\u3002\u3002\u3002");
                        if (!TextUtils.isEmpty(mRefer)) {
                            extraHeaders.put("Referer", mRefer);
                            view.loadUrl(url, extraHeaders);
                        } else {
                            view.loadUrl(url);
                        }
                    } else {
                        // Any other URL becomes the new Referer origin and is loaded with it. If
                        // URL parsing fails, as for a scheme java.net.URL does not know, the page
                        // loads with no extra header and mRefer stays unchanged.
                        try {
                            URL tempUrl = new URL(url);
                            String host = tempUrl.getHost();
                            String protocol = tempUrl.getProtocol();
                            mRefer = protocol + "://" + host;
                            extraHeaders.put("Referer", mRefer);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            view.loadUrl(url);
                        }
                    }
                    // Every non-empty URL that gets this far is loaded by this method, so the
                    // WebView's default navigation never runs for it.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化webView参数
     */
    public void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Appends ;wccyr/ and the app version name so pages can tell they run inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + ";wccyr/" + Utils.getVersionName());
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // The app cache size is unbounded. The app cache, databases and geolocation data all live
        // under the app's private directories.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple windows together with automatic window opening send window.open to
        // onCreateWindow in the chrome client.
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(settings.getMixedContentMode());
        }
        // Exposes this activity as window.wccyr. Only methods marked JavascriptInterface, execute
        // and exitApp, are callable, and both check isAppPage first.
        webView.addJavascriptInterface(this, "wccyr");
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes objects that some older system WebViews register by default, so wccyr is the
            // only injected object left.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // onCreateWindow calls this method again for each popup, so popups get the same settings,
        // bridge and clients.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * The picker answers through onActivityResult with FILECHOOSER_RESULTCODE, so the pending
     * chooser callback must be set before this call.
     */
    public void choosePic() {
        Intent intent = new Intent(MainActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    /**
     * 是否为本应用的页面（与登录页同一主机），只有这些页面可以调用原生功能
     */
    private boolean isAppPage(String url) {
        // Compares hosts only, so scheme and port are ignored; an empty or null URL always fails.
        return !TextUtils.isEmpty(url) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mLoadUrl).getHost());
    }

    @JavascriptInterface
    public void exitApp() {
        // Same host guard as execute; confirmed calls then end the process with no dialog.
        if (!isAppPage(mIndexUrl)) {
            return;
        }
        finish();
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uploadData;
        try {
            Log.v(TAG, TAG + " # onActivityResult # requestCode=" + requestCode
                    + " # resultCode=" + resultCode);
            if (requestCode == FILECHOOSER_RESULTCODE) {
                // 1004 is the picker's result code for a selection, and only the first selected
                // image is used.
                if (resultCode == 1004) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    File file = new File(images.get(0).path);
                    uploadData = Uri.fromFile(file);
                    // Asks the media scanner to index the chosen file before handing its file Uri
                    // to the page.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uploadData));
                    // The single-Uri callback takes precedence; when neither callback is set, the
                    // picked file is only scanned.
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(uploadData);
                    } else if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(new Uri[]{uploadData});
                    }
                } else if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                } else if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                }
            } else if (requestCode == REQUEST_CODE_QRCODE) {
                // With no data intent, the page gets no reply at all.
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null){
                        // 转义扫码内容，避免破坏回调的js语句
                        callBackPluginId(mPluginId,"{'status':'0','result':'"+escapeJs(result)+"'}");
                    }else {
                        // Status '1' means the scanner returned data but no result extra; with a
                        // result, the page gets status '0' and the escaped text.
                        callBackPluginId(mPluginId,"{'status':'1'}");
                    }
                }

            }
            // Both callbacks are cleared after every result, including unrelated request codes, so
            // the next chooser starts fresh.
            uploadFile = null;
            uploadFiles = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView can be null after onCloseWindow.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends navigation through overrideUrlLoading and drives the progress bar, wait dialog and
     * retry layout from page events.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }


        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(view, webResourceRequest);
        }


        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
            return super.shouldInterceptRequest(view, webResourceRequest, bundle);
        }


        /**
         * Always returns true, so the WebView never navigates by itself; URLs that
         * overrideUrlLoading did not handle are loaded here directly.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isJump = overrideUrlLoading(view, url);
            if (!isJump) {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Each new page hides the retry layout and restarts the progress bar at 0.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            rlRetry.setVisibility(View.GONE);
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideWaitDialog();
            mProgressView.setProgress(100);
            mProgressView.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // An invalid certificate aborts the load and the dialog is hidden, but the retry
            // layout is not shown.
            sslErrorHandler.cancel();// 证书无效时拒绝加载
            hideWaitDialog();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            hideWaitDialog();
            rlRetry.setVisibility(View.VISIBLE);
            // The failing URL becomes the retry target, so tapping retry reloads this page rather
            // than the start URL.
            rlRetry.setTag(failingUrl);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles location prompts, storage quotas, progress, file choosing and popup windows for each
     * WebView this activity creates.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            // Grants location only to origins on the login page's host. Passing false for retain
            // means the grant is not remembered, so the question is asked again next time.
            callback.invoke(origin, isAppPage(origin), false);
        }

        /**
         * The database quota is set to twice the estimated size; for example, an estimate of 5 MB
         * grants 10 MB.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // 扩充数据库的容量
            quotaUpdater.updateQuota(estimatedSize * 2);

        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Twice the space needed is granted; for example, 1 MB needed grants 2 MB.
            quotaUpdater.updateQuota(2 * spaceNeeded);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            CLog.e(TAG, "\u52a0\u8f7d\u8fdb\u5ea6...." + newProgress);
            // At 100 the bar is hidden; onPageStarted shows it again for the next page.
            if (newProgress == 100) {
                //加载完毕进度条消失
                mProgressView.setVisibility(View.GONE);
            } else {
                //网页正在加载,打开进度条
                mProgressView.setProgress(newProgress);
            }
            // Runs on every progress event, keeping mIndexUrl on the current page for the
            // isAppPage checks.
            mIndexUrl = view.getUrl();
        }

        /**
         * These openFileChooser overloads serve the older single-Uri callback forms; each stores
         * the callback and opens the picker.
         */
        public void openFileChooser(ValueCallback<Uri> fileCallback, String acceptType) {
            Log.i("test", "openFileChooser 1");
            uploadFile = fileCallback;
            choosePic();
        }

        public void openFileChooser(ValueCallback<Uri> fileCallback) {
            Log.i("test", "openFileChooser 2");
            uploadFile = fileCallback;
            choosePic();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> fileCallback, String acceptType, String capture) {
            Log.i("test", "openFileChooser 3");
            uploadFile = fileCallback;
            choosePic();
        }

        /**
         * Returning true claims the chooser, so onActivityResult must later invoke
         * filePathCallback.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            Log.e("test", "openFileChooser 4:" + filePathCallback.toString());
            uploadFiles = filePathCallback;
            choosePic();
            return true;
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
            // 用新的WebView承接弹出窗口，并替换掉原来的WebView
            Log.e(TAG, "onCreateWindow ");
            // The popup replaces mWebView, so the bridge, back navigation and later callbacks all
            // act on the new view.
            mWebView = new WebView(MainActivity.this);
            initWebViewSetting(mWebView);
            Log.e(TAG, "onCreateWindow getChildCount :" + mFlWebViewParent.getChildCount());
            mFlWebViewParent.addView(mWebView);

            // Handing the new view back through the transport message lets the page's window.open
            // load into it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            // Removes the child at index 0, which must be the previous view since the new one was
            // appended after it. The old view is removed but not destroyed.
            mFlWebViewParent.removeViewAt(0);
            return true;

        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Log.e(TAG, "onCreateWindow ");
            // Acts on the view held in mWebView and then clears the field.
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.removeAllViewsInLayout();
                mWebView.destroy();
                mFlWebViewParent.removeView(mWebView);
                Log.e(TAG, "onCloseWindow getChildCount :" + mFlWebViewParent.getChildCount());
                mWebView = null;
            }
        }
    }


    /**
     * Downloads open in an external app through ACTION_VIEW. If no app handles the URL, the
     * exception is ignored and nothing happens.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            hideWaitDialog();
            rlRetry.setVisibility(View.GONE);
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Runs on every onResume. Each missing permission gets its own request with codes 1 to 4, and
     * location is requested only when neither fine nor coarse location is granted.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    2);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    4);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request, code 1, is checked; a denial shows a toast and the app
        // carries on.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "\u6743\u9650\u88ab\u62d2\u7edd,app\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on each resume, requests repeat every time the activity returns to the
        // foreground until the permissions are granted.
        requestPermission();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        try {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Only the first down event of a back press acts on it. Up events and repeats
                    // are consumed as well, since this case always returns true.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                        // At the start of history, a fresh exit dialog replaces any earlier one so
                        // only one is shown; otherwise the WebView goes back one page.
                        if (!mWebView.canGoBack()) {
                            if (mExitDialog != null) {
                                mExitDialog.cancel();
                            }
                            mExitDialog = DialogHelper.showDialogCenter(MainActivity.this, "\u786e\u5b9a\u8981\u9000\u51fa\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", new DialogHelper.ButtonClick() {
                                @Override
                                public void onClick(boolean isClick) {
                                    if (isClick) {
                                        finish();
                                        System.exit(0);
                                    }
                                }
                            });
                        } else {
                            mWebView.goBack();
                        }
                    }
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Other keys, and a back press that threw an exception, get the default handling.
        return super.dispatchKeyEvent(keyEvent);
    }
}
