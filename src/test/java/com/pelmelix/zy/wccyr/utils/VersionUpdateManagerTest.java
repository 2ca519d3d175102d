/*
 * Calls VersionUpdateManager.checkUpdate from a started MainActivity, with the version URL pointed
 * at a MockWebServer. It judges the outcome by the dialog Robolectric saw shown last. check waits
 * for the request, then polls for a dialog other than the baseline kept in before. views walks a
 * dialog's tree so the tests can find its texts and its upgrade button.
 */
package com.pelmelix.zy.wccyr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmelix.zy.wccyr.activity.MainActivity;
import com.pelmelix.zy.wccyr.api.ApiConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * VersionUpdateManager.checkUpdate against a server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateManagerTest {
    private MockWebServer server;
    private MainActivity activity;
    private Dialog before;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        ApiConstant.VERSION_UPDATE_URL = server.url("/version").toString();
        activity = Robolectric.setupActivity(MainActivity.class);
        // The baseline is taken after the activity starts, so a dialog the activity shows on its
        // own is not taken for the update dialog.
        before = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Dialog check(String data) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":" + data + "}"));
        VersionUpdateManager.checkUpdate(activity);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Each round sleeps 50 ms so the reply can arrive, then idles the main looper so posted
        // work runs. Thirty rounds give about 1.5 seconds before check returns null.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    private static void views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void newVersionShowsTheDialogThatDownloadsTheApk() throws Exception {
        Dialog dialog = check("{\"version\":\"2.0.0\",\"url\":\"" + server.url("/app-2.0.0.apk") + "\",\"updateDesc\":\"修复问题\",\"forceUpdate\":0}");
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        List<View> all = new ArrayList<>();
        views(dialog.getWindow().getDecorView(), all);
        List<String> texts = new ArrayList<>();
        Button upgrade = null;
        for (View view : all) {
            // A Button is also a TextView, so the upgrade button is matched first and kept out of
            // the collected texts.
            if (view instanceof Button && "升级".contentEquals(((Button) view).getText())) {
                upgrade = (Button) view;
            } else if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        // The served version is put into a fixed question, and updateDesc is shown as given.
        assertTrue(texts.contains("是否升级到2.0.0版本？"));
        assertTrue(texts.contains("修复问题"));

        server.enqueue(new MockResponse().setBody("apk"));
        upgrade.performClick();
        assertEquals("/app-2.0.0.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Intent install = null;
        // The download and the install intent come asynchronously, so this polls up to 40 times at
        // 50 ms for a started activity.
        for (int i = 0; i < 40 && install == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's last path segment names a file in the cache directory, and that file must
        // hold the served body, apk.
        assertEquals("apk", new String(java.nio.file.Files.readAllBytes(new java.io.File(activity.getCacheDir(), install.getData().getLastPathSegment()).toPath())));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndNoDataShowsNothing() throws Exception {
        Dialog forced = check("{\"version\":\"2.0.0\",\"url\":\"" + server.url("/a.apk") + "\",\"updateDesc\":\"必须升级\",\"forceUpdate\":1}");
        assertFalse(shadowOf(forced).isCancelable());
        forced.dismiss();
        // Making the dismissed forced dialog the baseline lets check see whether a null data reply
        // shows another dialog. It shows none.
        before = forced;
        assertEquals(null, check("null"));
    }
}
