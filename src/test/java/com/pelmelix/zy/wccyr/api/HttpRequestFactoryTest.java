/*
 * Runs HttpRequestFactory.request under Robolectric against a MockWebServer that the static
 * baseUrl points at during each test. Each call gets a Recorder whose latch is released by
 * whichever callback fires first. Its answered method pumps the main looper while it waits,
 * because replies are delivered there. One test decrypts the posted envelope and checks it and its
 * signature. The others check how error statuses, HTTP errors and a refused connection reach
 * onError.
 */
package com.pelmelix.zy.wccyr.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmelix.zy.wccyr.ApplicationContext;
import com.pelmelix.zy.wccyr.bean.ResponseErrorBean;
import com.pelmelix.zy.wccyr.bean.ResultCallback;
import com.pelmelix.zy.wccyr.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

/**
 * HttpRequestFactory.request against a server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestFactoryTest {
    private MockWebServer server;

    public static class Profile {
        public String name;
    }

    /**
     * The latch has one count, so answered turns true as soon as either callback has fired.
     */
    static class Recorder extends ResultCallback<Profile> {
        final CountDownLatch done = new CountDownLatch(1);
        Profile success;
        ResponseErrorBean error;

        @Override
        public void onSuccess(Profile profile) {
            success = profile;
            done.countDown();
        }

        @Override
        public void onError(Call call, ResponseErrorBean error) {
            this.error = error;
            done.countDown();
        }

        /**
         * Idles the main looper, then waits 100 ms on the latch, for at most 50 rounds (about 5
         * seconds). Idling comes first because a reply posted to the main thread would otherwise
         * stay queued.
         */
        boolean answered() throws InterruptedException {
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                if (done.await(100, TimeUnit.MILLISECONDS)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The host's part: Retrofit answers on the main thread only where the VM says Dalvik, as on a device.
        String vm = System.getProperty("java.vm.name");
        // Platform chooses its variant in a static initializer, so the class is loaded and
        // initialized while the property reads Dalvik. A class initializes once per loader. The
        // real value is restored in finally.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Settings.Secure.putString(ApplicationContext.context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = new MockWebServer();
        server.start();
        // baseUrl is static and shared by all requests, so tearDown puts TEST_BASE_URL back after
        // each test.
        HttpRequestFactory.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        HttpRequestFactory.baseUrl = HttpRequestFactory.TEST_BASE_URL;
    }

    /**
     * Queues a reply with the given head and a body naming Li, then posts id=7 to user/info
     * without waiting.
     */
    private Recorder request(String head) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"head\":" + head + ",\"body\":{\"name\":\"Li\"}}"));
        Recorder recorder = new Recorder();
        HttpRequestFactory.request("user/info", Collections.singletonMap("id", 7), recorder);
        return recorder;
    }

    @Test
    public void postsTheSignedEncryptedRequestAndHandsOnTheReply() throws Exception {
        Recorder recorder = request("{\"status\":\"0\"}");
        assertTrue(recorder.answered());
        assertEquals("Li", recorder.success.name);

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/user/info", sent.getPath());
        String form = sent.getBody().readUtf8();
        assertTrue(form.startsWith("p="));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Arrays.copyOf cuts the key string's UTF-8 bytes to 16, or pads them with zeros, which
        // gives an AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        // substring(2) drops the p= prefix. The rest is URL-decoded, Base64-decoded with default
        // flags and decrypted to JSON.
        String json = new String(cipher.doFinal(android.util.Base64.decode(URLDecoder.decode(form.substring(2), "UTF-8"), 0)), StandardCharsets.UTF_8);

        JSONObject request = JSON.parseObject(json);
        JSONObject head = request.getJSONObject("head");
        assertEquals("device-1", head.getString("imei"));
        assertEquals("1.0.0", head.getString("appVer"));
        assertEquals(Build.BRAND, head.getString("brand"));
        assertEquals(Build.MODEL, head.getString("model"));
        assertEquals(1, head.getIntValue("source"));
        assertEquals(Build.VERSION.RELEASE, head.getString("systemVer"));
        assertTrue(head.getLongValue("seq") > 0);
        assertEquals(7, request.getJSONObject("body").getIntValue("id"));
        String sign = request.getString("sign");
        // The digest is checked by putting the salt back where sign sits and hashing the whole
        // JSON with MD5. So the envelope was hashed with the salt in the sign field.
        assertEquals(sign, MD5Utils.getDefaultMd5String(json.replace(sign, "SIGN_SALT_PLACEHOLDER")));
    }

    @Test
    public void errorStatusesAndHttpErrorsReachOnErrorButNeedUpdateIsSilent() throws Exception {
        // Status 6 arrives with HTTP 200, yet onError gets the head's status and errorMessage.
        Recorder failed = request("{\"status\":\"6\",\"errorMessage\":\"signed in elsewhere\"}");
        assertTrue(failed.answered());
        assertNull(failed.success);
        assertEquals("6", failed.error.getStatus());
        assertEquals("signed in elsewhere", failed.error.getMessage());

        // A bare 500 yields OPERACTION_ERROR with the reason phrase MockWebServer sends, "Server
        // Error".
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder refused = new Recorder();
        HttpRequestFactory.request("user/info", refused);
        assertTrue(refused.answered());
        assertEquals(HttpRequestFactory.OPERACTION_ERROR, refused.error.getStatus());
        assertEquals("Server Error", refused.error.getMessage());

        Recorder update = request("{\"status\":\"1000\"}");
        // Each takeRequest blocks for the next recorded request, so the third confirms the
        // status-1000 request arrived. Only then does answered spend five seconds showing that no
        // callback comes.
        server.takeRequest();
        server.takeRequest();
        server.takeRequest();
        assertFalse(update.answered());
    }

    @Test
    public void refusedConnectionToastsAndFails() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpRequestFactory.baseUrl = "http://127.0.0.1:" + port + "/";
        Recorder recorder = new Recorder();
        HttpRequestFactory.request("user/info", recorder);
        assertTrue(recorder.answered());
        // A connection failure comes back as FAILED with a fixed network message, and the same
        // text is shown as a toast.
        assertEquals(HttpRequestFactory.FAILED, recorder.error.getStatus());
        assertEquals("网络连接异常，请检查网络后点击重试", recorder.error.getMessage());
        assertEquals(recorder.error.getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
