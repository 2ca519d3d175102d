/*
 * Sends app requests as signed, AES-encrypted JSON envelopes and routes the reply to a
 * ResultCallback. assembleReqParams wraps the body with a device head and an MD5 sign, request
 * encrypts that JSON and posts it as form field "p" to baseUrl plus the given path, and the
 * response envelope's head status picks success or error. Each call builds its own Retrofit and
 * OkHttpClient but shares the static connection pool and converter factory. Failures are logged
 * and swallowed rather than thrown to the caller.
 */
package com.pelmelix.zy.wccyr.api;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmelix.zy.wccyr.ApplicationContext;
import com.pelmelix.zy.wccyr.R;
import com.pelmelix.zy.wccyr.bean.CommonRequestBean;
import com.pelmelix.zy.wccyr.bean.CommonResponseBean;
import com.pelmelix.zy.wccyr.bean.EmpyReq;
import com.pelmelix.zy.wccyr.bean.HeadRequestBean;
import com.pelmelix.zy.wccyr.bean.HeadResultBean;
import com.pelmelix.zy.wccyr.bean.ResponseErrorBean;
import com.pelmelix.zy.wccyr.bean.ResultCallback;
import com.pelmelix.zy.wccyr.utils.AESEncrypt;
import com.pelmelix.zy.wccyr.utils.CLog;
import com.pelmelix.zy.wccyr.utils.MD5Utils;
import com.pelmelix.zy.wccyr.utils.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRequestFactory {
    public static final String TAG = HttpRequestFactory.class.getSimpleName();
    //测试环境地址
    public static final String TEST_BASE_URL = "http://192.168.191.38:9102/";
    //线上地址
    public static final String ONLINE_BASE_URL = "http://online.example/";
    //  默认连接超时时间
    public static final int DEFAULT_TIMEOUT = 40;

    /**
     * Read when each request is built, so changing it redirects all later requests but not those
     * already sent.
     */
    public static String baseUrl = TEST_BASE_URL;


    //  成功
    public static final String SUCCESS = "0";
    //  操作失败
    public static final String OPERACTION_ERROR = "-1";
    /** 版本更新 */
    public static final String NEED_UPDATE = "1000";
    //  失败
    public static final String FAILED = "1";
    //  踢线（在其他设备登录）
    public static final String KICK_OFFLINE = "6";

    //  连接池
    private static ConnectionPool mConnectPool = new ConnectionPool();
    //  转换器
    private static FastJsonConverterFactory mFastJsonConverterFactory = FastJsonConverterFactory.create();

    /**
     * Passing null here resolves to the ResultCallback overload, so the body becomes an EmpyReq
     * and no callback is called.
     */
    public static <T> void request(String url) {
        request(url, null);
    }

    public static <T> void request(String url, ResultCallback<T> resultCallback) {
        request(url, new EmpyReq(), resultCallback);
    }

    /**
     * With no callback the reply is only logged; network failures still show a toast.
     */
    public static <T> void request(String url, Object reqBody) {
        request(url, reqBody, null);
    }

    /**
     * An empty envelope means assembleReqParams caught an exception; the request is dropped
     * without calling the callback.
     */
    public static <T> void request(String url, Object reqBody, final ResultCallback<T> resultCallback) {
        try {
            final String reqJson = assembleReqParams(reqBody, url);
            if (TextUtils.isEmpty(reqJson)) {
                CLog.e(TAG, String.format("》》》》》》》》token 为空，请求被拦截 *****%s******\n  %s\n", baseUrl + url, reqJson));
                return;
            }
            CLog.e(TAG, String.format("》》》》》》》》发送请求：*****%s******\n  %s\n", baseUrl + url, reqJson));
            // The encrypted envelope is the only thing sent: it becomes the value of the "p" form
            // field.
            final String encryptReqJson = AESEncrypt.encrypt("AES_KEY_PLACEHOLDER", reqJson);

            Api api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .addConverterFactory(mFastJsonConverterFactory)
                    .build().create(Api.class);

            // enqueue is asynchronous; on Android, Retrofit delivers these callbacks on the main
            // thread, which the Toast in onFailure relies on.
            api.doPost(url, encryptReqJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Only 2xx replies reach envelope parsing; anything else is reported as
                        // OPERACTION_ERROR "-1" with the HTTP reason phrase.
                        if (response.isSuccessful()) {
                            String json = response.body();
                            CLog.e(TAG, String.format("-----------收到的响应： %s \n %s\n", response.toString(), json));
                            if (resultCallback != null) {
                                CommonResponseBean bean = JSON.parseObject(json, CommonResponseBean.class);
                                HeadResultBean headResultBean = bean.getHead();
                                String status = headResultBean.getStatus();
                                // Status "0" re-serializes the body with toString and parses it
                                // into the callback's mClass; a missing body yields
                                // onSuccess(null).
                                if (SUCCESS.equals(status)) {
                                    if (bean != null && bean.getBody() != null){
                                        T t = JSON.parseObject(bean.getBody().toString(), resultCallback.mClass);
                                        exeSuccessCallback(t, resultCallback);
                                    }else {
                                        exeSuccessCallback(null, resultCallback);
                                    }
                                } else if (!NEED_UPDATE.equals(status))  {
                                    // Reached for any status except "0" and "1000", e.g. "1" or
                                    // "6", passing the server's status and error message through;
                                    // "1000" gets no callback at all.
                                    exeFailedCallback(call, new ResponseErrorBean(headResultBean.getStatus(), headResultBean.getErrorMessage()), resultCallback);
                                }
                            } else {
                                //  未在用户界面调用时
                                exeFailedCallback(call, new ResponseErrorBean(OPERACTION_ERROR, response.message()), resultCallback);
                            }
                        } else {
                            exeFailedCallback(call, new ResponseErrorBean(OPERACTION_ERROR, response.message()), resultCallback);
                        }
                    } catch (Exception ee) {
                        // Any parse or callback exception still ends in onError with "-1", itself
                        // guarded so nothing escapes onResponse.
                        ee.printStackTrace();
                        CLog.e(TAG, ee.getMessage());
                        try {
                            exeFailedCallback(call, new ResponseErrorBean(OPERACTION_ERROR, response.message()), resultCallback);
                        } catch (Exception eee) {
                            eee.printStackTrace();
                            CLog.e(TAG, eee.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try {
                        // Timeouts, unknown hosts and refused connections are replaced by the
                        // network_exception_tips text; other errors show their own message. The
                        // toast is shown even without a callback.
                        String toastStr = t.getMessage();
                        if (t != null) {
                            if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException) {
                                toastStr = ApplicationContext.application.getResources().getString(R.string.network_exception_tips);
                            }
                            Toast.makeText(ApplicationContext.context, toastStr, Toast.LENGTH_LONG).show();
                            CLog.e(TAG, t.getMessage());
                        }
                        if (resultCallback != null) {
                            // The callback gets FAILED "1" with a null Call, unlike onResponse
                            // errors, which pass the call.
                            ResponseErrorBean responseErrorBean = new ResponseErrorBean(FAILED, toastStr);
                            resultCallback.onError(null, responseErrorBean);
                        }
                    } catch (Exception e) {
                        CLog.e(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                }

                // A null callback is ignored and an exception thrown by onError is logged, so one
                // bad handler cannot break delivery.
                private void exeFailedCallback(Call call, ResponseErrorBean error, ResultCallback<?> resultCallback) {
                    if (resultCallback != null) {
                        try {
                            resultCallback.onError(call, error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CLog.e(TAG, e.getMessage());
                        }
                    }
                }

                // Takes a raw ResultCallback, so obj is handed to onSuccess without a type check;
                // exceptions from it are only printed.
                private void exeSuccessCallback(T obj, ResultCallback resultCallback) {
                    try {
                        if (resultCallback != null)
                            resultCallback.onSuccess(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the call are printed only; the callback never
            // hears of them.
            e.printStackTrace();
        }

    }

    /**
     * Builds the envelope JSON, returning "" if anything throws. The sign is two-pass: serialize
     * with the salt in the sign field, hash that JSON with MD5, put the hash in the sign field and
     * serialize again. Any change to the head, body or salt changes the sign.
     */
    private static String assembleReqParams(Object bodyObj, String url) {
        String reqJson = "";
        try {
            CommonRequestBean bean = new CommonRequestBean();
            HeadRequestBean headRequestBean = new HeadRequestBean();
            // The current time in milliseconds serves as the sequence number, so two requests in
            // the same millisecond share it.
            headRequestBean.setSeq(System.currentTimeMillis());
            headRequestBean.setImei(Utils.getDeviceId());
            headRequestBean.setAppVer(Utils.getVersionName());
            headRequestBean.setBrand(Build.BRAND);
            headRequestBean.setModel(Build.MODEL);
            headRequestBean.setSource(1);
            headRequestBean.setSystemVer(Build.VERSION.RELEASE);
            bean.setHead(headRequestBean);
            // 先以签名盐值序列化，再用其MD5作为最终签名
            bean.setSign("SIGN_SALT_PLACEHOLDER");
            bean.setBody(bodyObj);
            reqJson = JSON.toJSONString(bean);
            // Must follow setBody, since the hashed JSON includes the body; setting the body
            // afterwards would leave a sign that does not match.
            bean.setSign(MD5Utils.getDefaultMd5String(reqJson));
            reqJson = JSON.toJSONString(bean);
        } catch (Exception e) {
            CLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return reqJson;
    }

    //  获取OkHttpClient
    private static OkHttpClient getOkHttpClient() {
        // Connect, read and write timeouts are each 40 seconds; clients are rebuilt per request
        // but share mConnectPool, so open connections are reused.
        return new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(mConnectPool)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

}
