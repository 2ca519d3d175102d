package com.pelmelix.zy.wccyr;

import android.webkit.WebView;

import com.pelmelix.zy.wccyr.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Start example: Robolectric, the Android host, creates MainApplication from the manifest and launches
 * MainActivity as the launcher would; this prints the URL that its WebView opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv_main)).getView();
        System.out.println("MainActivity opened " + Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
