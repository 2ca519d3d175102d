/*
 * Robolectric tests that launch MainActivity the way the launcher does. They reach the system
 * WebView behind the X5 view and drive the activity through that view's clients, its download
 * listener, key events and the wccyr JavaScript bridge. Results are read from shadows: the last
 * loaded URL (including javascript: callbacks to the page), started intents, toasts and the latest
 * dialog. Helpers encode bridge arguments, drain the main looper and trap System.exit. Two content
 * providers receive the WeChat launch query and serve picture rows to the image picker.
 */
package com.pelmelix.zy.wccyr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmelix.zy.wccyr.ApplicationContext;
import com.pelmelix.zy.wccyr.MainApplication;
import com.pelmelix.zy.wccyr.R;
import com.pelmelix.zy.wccyr.utils.GlideImageLoader;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's jobs, run as the launcher starts MainActivity and as the X5 WebView (here on the
 * system WebView) calls its clients and the wccyr bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance per test and setUp fills these fields, so each test starts
     * from a freshly launched activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The android.webkit view inside the X5 view; its shadow records loads, clients, headers and
     * registered bridges.
     */
    private WebView webView;

    @Before
    public void setUp() {
        // setup() runs create, start and resume in order, so work done on resume, such as the
        // permission request, has already happened.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        webView = systemView(R.id.wv_main);
        // X5 reports the login page's progress before its script can call the bridge.
        chrome().onProgressChanged(webView, 10);
    }

    @After
    public void tearDown() {
        // Also resets here, so no later test inherits a manager that forbids exiting if one was
        // left set.
        System.setSecurityManager(null);
    }

    private WebView systemView(int id) {
        // The X5 view's getView() returns the engine view; here it is cast to the system WebView
        // so its shadow can be used.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(id)).getView();
    }

    private ShadowWebView page() {
        return shadowOf(webView);
    }

    private WebViewClient client() {
        return page().getWebViewClient();
    }

    private WebChromeClient chrome() {
        return page().getWebChromeClient();
    }

    private void bridge(String action, String pluginId, String json) {
        // The object registered under the name wccyr is the activity itself, so execute is called
        // on it directly.
        MainActivity bridge = (MainActivity) page().getJavascriptInterface("wccyr");
        // The JSON argument goes across Base64-encoded without line breaks; a null json is sent as
        // an empty string, which the calls below use for actions without arguments.
        bridge.execute(action, pluginId, json == null ? "" : Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Draining the looper lets anything the bridge posts to the main thread finish before the
        // test asserts.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including dialog clicks and posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitDialogShowing() {
        // Only the most recent dialog is checked, so an alert shown after the wait dialog hides
        // the wait dialog's state.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Runs what ends in System.exit and tells whether it was called. */
    private static boolean exits(Runnable runnable) {
        // A SecurityManager whose checkExit throws turns System.exit into an exception.
        // checkPermission accepts everything else, so the runnable can run and the manager can be
        // removed afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            runnable.run();
            return false;
        } catch (SecurityException e) {
            // A SecurityException that propagates directly means exit was attempted.
            return true;
        } catch (RuntimeException e) {
            // An exit whose SecurityException was wrapped in another runtime exception on its way
            // out also counts. Any other runtime exception reports no exit.
            return e.getCause() instanceof SecurityException;
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void startsOnTheLoginPageWithTheBridge() {
        // Launch checks: the application class and the global Application slot, the picker's image
        // loader, portrait orientation, the light status bar, the first page, the bridge, the user
        // agent suffix and the wait dialog.
        assertTrue(activity.getApplication() instanceof MainApplication);
        assertSame(activity.getApplication(), ApplicationContext.application);
        assertTrue(ImagePicker.getInstance().getImageLoader() instanceof GlideImageLoader);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // The regex accepts any run of digits for _dc, so the test does not depend on that value.
        assertTrue(page().getLastLoadedUrl().matches("http://app\\.example/loginNew\\.html\\?orgId=1719844152386355321&_dc=\\d+"));
        assertSame(activity, page().getJavascriptInterface("wccyr"));
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";wccyr/1.0.0"));
        // The dialog is still up because setUp reported progress but no page finish; the next test
        // shows onPageFinished closing it.
        assertTrue(waitDialogShowing());
    }

    @Test
    public void pageLoadingShowsProgressAndRetriesAFailedPage() {
        View progress = activity.findViewById(R.id.pv_progress);
        View retry = activity.findViewById(R.id.rl_retry);
        // The bar is visible while progress is below 100 and hidden at 100. onPageFinished then
        // takes the wait dialog down.
        client().onPageStarted(webView, "http://app.example/a", null);
        chrome().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        client().onPageFinished(webView, "http://app.example/a");
        assertFalse(waitDialogShowing());

        // A load error shows the retry panel. Clicking it reloads the failed URL with the wait
        // dialog up, and the next page start hides the panel again.
        client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "down", "http://app.example/broken");
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(retry.performClick());
        assertEquals("http://app.example/broken", page().getLastLoadedUrl());
        assertTrue(waitDialogShowing());
        client().onPageStarted(webView, "http://app.example/broken", null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void bridgeShowsAndHidesTheWaitDialog() {
        // The wait dialog left up by the first load is hidden through the bridge, then shown again
        // through it.
        bridge("hideWaitDialog", "p", null);
        assertFalse(waitDialogShowing());
        bridge("showWaitDialog", "p", null);
        assertTrue(waitDialogShowing());
    }

    @Test
    public void bridgeExitConfirmsThenClosesButNotForAThirdPartyPage() {
        // While on a third-party host, exit shows no confirmation and exitApp does not end the
        // process.
        client().shouldOverrideUrlLoading(webView, "https://shop.example/order");
        chrome().onProgressChanged(webView, 50);
        bridge("exit", "p", null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(exits(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) page().getJavascriptInterface("wccyr")).exitApp();
            }
        }));
        final List<String> location = new ArrayList<>();
        // Geolocation is refused for the third-party origin and granted for the login page's host.
        // retain is false in both cases, so the choice is not remembered.
        com.tencent.smtt.sdk.WebChromeClient x5Chrome = ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv_main)).getWebChromeClient();
        GeolocationPermissionsCallback answer = new GeolocationPermissionsCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                location.add(origin + " " + allow + " " + retain);
            }
        };
        x5Chrome.onGeolocationPermissionsShowPrompt("https://shop.example", answer);
        x5Chrome.onGeolocationPermissionsShowPrompt("http://app.example", answer);
        assertEquals(Arrays.asList("https://shop.example false false", "http://app.example true false"), location);

        // Back on the login page's host, exit asks for confirmation, and the negative button keeps
        // the activity running.
        client().shouldOverrideUrlLoading(webView, "http://app.example/home.html");
        chrome().onProgressChanged(webView, 50);
        bridge("exit", "p", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // The positive button calls System.exit and leaves the activity finishing. After that,
        // exitApp exits even though no confirmation is shown.
        bridge("exit", "p", null);
        final AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exits(new Runnable() {
            @Override
            public void run() {
                again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
        }));
        assertTrue(activity.isFinishing());
        assertTrue(exits(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) page().getJavascriptInterface("wccyr")).exitApp();
            }
        }));
    }

    @Test
    public void linksOpenTheirAppsOrLoadWithAReferer() {
        // A tel: link returns true, so the WebView does not load it; it goes out as an ACTION_VIEW
        // intent.
        assertTrue(client().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // Other app schemes also start as ACTION_VIEW intents, with the link as the data.
        client().shouldOverrideUrlLoading(webView, "openapp.jdmobile://virtual?params=1");
        assertEquals("openapp.jdmobile://virtual?params=1", shadowOf(activity).getNextStartedActivity().getDataString());

        client().shouldOverrideUrlLoading(webView, "intent://platformapi/startapp?appId=1#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end");
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.eg.android.AlipayGphone", alipay.getPackage());
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));

        // checkActivities(true) makes starting an intent with no handler throw, so a missing app
        // shows the toasts checked next.
        shadowOf(activity.getApplication()).checkActivities(true);
        client().shouldOverrideUrlLoading(webView, "weixin://dl/business");
        assertEquals("无法跳转到微信，请检查您是否安装并启动了微信！", ShadowToast.getTextOfLatestToast());
        client().shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp");
        assertEquals("未检测到支付宝客户端，请安装后重试!", ShadowToast.getTextOfLatestToast());

        // Web links load in place with a Referer header made of scheme and host.
        client().shouldOverrideUrlLoading(webView, "https://shop.example/order");
        assertEquals("https://shop.example/order", page().getLastLoadedUrl());
        assertEquals("https://shop.example", page().getLastAdditionalHttpHeaders().get("Referer"));
        // The payment page is loaded with the same Referer taken from the earlier link, not with
        // its own host.
        client().shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1");
        assertEquals("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1", page().getLastLoadedUrl());
        assertEquals("https://shop.example", page().getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void downloadOpensInTheSystemViewer() {
        // A download is not fetched inside the WebView; its URL is handed to another app through
        // ACTION_VIEW.
        page().getDownloadListener().onDownloadStart("http://app.example/file.pdf", "ua", "attachment", "application/pdf", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.example/file.pdf", view.getDataString());
    }

    @Test
    public void backGoesBackInHistoryOrAsksToExit() {
        // With history, back only steps the page back once.
        page().setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page().getGoBackInvocations());

        // Without history, back shows the exit confirmation, and the goBack count stays at 1.
        page().setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出？", shadowOf(dialog).getMessage());
        assertEquals(1, page().getGoBackInvocations());
    }

    @Test
    public void popUpWindowTakesThePlaceOfThePageAndClosesCleanly() {
        FrameLayout parent = activity.findViewById(R.id.fl_webview_parent);
        // The Message carries a WebViewTransport, as the engine would supply. onCreateWindow must
        // put the new view in it, and idle delivers anything posted along the way.
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        resultMsg.obj = transport;
        assertTrue(chrome().onCreateWindow(webView, false, true, resultMsg));
        idle();
        // The parent ends up holding only the pop-up. The pop-up is a separate view, is the one
        // returned to the engine through the transport, and has the same wccyr bridge.
        assertEquals(1, parent.getChildCount());
        com.tencent.smtt.sdk.WebView popUp = (com.tencent.smtt.sdk.WebView) parent.getChildAt(0);
        WebView popUpView = (WebView) popUp.getView();
        assertNotSame(webView, popUpView);
        assertSame(popUpView, transport.getWebView());
        assertSame(activity, shadowOf(popUpView).getJavascriptInterface("wccyr"));

        // Closing the pop-up from its own chrome client removes it from the parent.
        shadowOf(popUpView).getWebChromeClient().onCloseWindow(popUpView);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void permissionsAreAskedOnResumeAndARefusalIsToldOf() {
        // Resume has already requested permissions, with request code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The refusal toast appears even though this result arrives with request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝,app将无法正常使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalAuthAnswersThePageWithTheVerificationResult() {
        // The plugin id is echoed in the javascript: callback. With a token the status is
        // AUDIT_NOT, and without arguments it is 0.
        bridge("personalAuth", "auth1", "{\"token\":\"t-1\"}");
        assertEquals("javascript:window.h5_native.nativeCallback('auth1',{'status':'AUDIT_NOT'})", page().getLastLoadedUrl());
        // A quote in the plugin id reaches the page escaped as \' so the callback string stays
        // intact.
        bridge("personalAuth", "auth'2", null);
        assertEquals("javascript:window.h5_native.nativeCallback('auth\\'2',{'status':'0'})", page().getLastLoadedUrl());
    }

    /** Stands in for WeChat's own provider on the device, taking the launch request the SDK sends it. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * These are static because Robolectric creates the provider itself; the test reads what
         * the query received once the bridge call returns.
         */
        static Uri uri;
        static String[] args;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            uri = u;
            args = selectionArgs;
            // A null cursor is enough, since only the recorded URI and arguments are checked.
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri u, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void startMiniProgramSendsTheLaunchRequestToWeChat() throws Exception {
        // The WeChat package is signed with the SDK's own expected signature, read by reflection,
        // so the SDK treats the app as installed.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Registering under the SDK's provider authority routes the launch query to
        // WeChatProvider.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");

        // The original id and path reach the query arguments, and an empty type is sent as "0".
        bridge("startMiniProgram", "mp", "{\"originalId\":\"gh_123\",\"path\":\"pages/index?id=7\",\"type\":\"\"}");
        assertTrue(WeChatProvider.uri.toString().contains("launchWXMiniprogram"));
        assertTrue(Arrays.asList(WeChatProvider.args).containsAll(Arrays.asList("gh_123", "pages/index?id=7", "0")));
        // A non-empty type such as "2" is passed through unchanged.
        bridge("startMiniProgram", "mp", "{\"originalId\":\"gh_123\",\"path\":\"\",\"type\":\"2\"}");
        assertTrue(Arrays.asList(WeChatProvider.args).contains("2"));
    }

    @Test
    public void startQRCodeScansWithTheCameraAndAnswersThePage() throws Exception {
        // startQRCode starts ScannerActivity for a result; the intent is replayed into a real
        // scanner below.
        bridge("startQRCode", "qr", null);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The test calls surfaceCreated by hand, which opens the shadow camera and attaches the
        // preview callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // mCamera is private, so reflection fetches the opened camera so that frames can be fed to
        // it.
        Field cameraField = ScannerActivity.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width*height luma bytes plus half as many chroma bytes. All 255 is a
        // white frame, so decoding fails and the scanner stays open.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        shadowOf(camera).invokePreviewCallback(blank);
        assertFalse(scanner.isFinishing());

        byte[] frame = blank.clone();
        // A square code as tall as the preview is drawn into the top-left of the luma plane, 0 for
        // dark and 255 for light. Only those bytes are read by the decoder.
        BitMatrix code = new QRCodeWriter().encode("it's\nok", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // The scan result goes back to the activity. The text reaches the page with the quote
        // escaped as \' and the newline as \n, with status 0.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:window.h5_native.nativeCallback('qr',{'status':'0','result':'it\\'s\\nok'})", page().getLastLoadedUrl());
        // A cancelled scan answers the same plugin id with status 1 and no result.
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_CANCELED, new Intent());
        assertEquals("javascript:window.h5_native.nativeCallback('qr',{'status':'1'})", page().getLastLoadedUrl());
    }

    /** Stands in for the device's picture store. */
    public static class PicturesProvider extends WeChatProvider {
        @Override
        public Cursor query(Uri u, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Two rows give the picker's grid two entries; the second one, old.jpg, is the one the
            // helper picks.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            return cursor;
        }
    }

    /**
     * Shared by both chooser paths: it finds the image grid started for a result, clicks item 1
     * and feeds the picker's result back to the activity.
     */
    private Uri pickSecondPicture() {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 selects the second row. The helper then returns that row's path as a file
        // URI.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return Uri.parse("file:///sdcard/DCIM/old.jpg");
    }

    @Test
    public void fileInputPicksAPictureForThePage() {
        // Registering under MediaStore's authority makes the picker read its rows from
        // PicturesProvider.
        Robolectric.buildContentProvider(PicturesProvider.class).create(MediaStore.AUTHORITY);
        final Uri[][] many = new Uri[1][];
        ValueCallback<Uri[]> fileInput = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                many[0] = value;
            }
        };
        // The array-based chooser receives exactly one Uri, the picked file.
        chrome().onShowFileChooser(webView, fileInput, null);
        Uri expected = pickSecondPicture();
        assertEquals(Arrays.asList(expected), Arrays.asList(many[0]));

        // A cancelled pick still answers the callback, with null, rather than leaving it waiting.
        chrome().onShowFileChooser(webView, fileInput, null);
        Intent cancelled = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(cancelled, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, many[0]);

        final Uri[] one = new Uri[1];
        // The older single-Uri openFileChooser on the X5 client goes through the same picker and
        // receives the lone Uri.
        com.tencent.smtt.sdk.WebChromeClient x5Chrome = ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv_main)).getWebChromeClient();
        x5Chrome.openFileChooser(new com.tencent.smtt.sdk.ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                one[0] = value;
            }
        }, "image/*", "");
        assertEquals(pickSecondPicture(), one[0]);
    }
}
