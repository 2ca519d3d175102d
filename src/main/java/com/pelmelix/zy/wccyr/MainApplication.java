/*
 * Runs at process start to publish the application and its context through ApplicationContext
 * statics, then set up Utils, the X5 web core, the RP SDK and a one-image picker. Errors from the
 * X5 setup are caught and printed so they do not stop startup, and CLog's level is changed around
 * the RP SDK setup.
 */
package com.pelmelix.zy.wccyr;

import android.app.Application;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.pelmelix.zy.wccyr.utils.CLog;
import com.pelmelix.zy.wccyr.utils.GlideImageLoader;
import com.pelmelix.zy.wccyr.utils.Utils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class MainApplication extends Application {
    private static String TAG = MainApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set before any other setup because code elsewhere reads them, for
        // example the network-failure toast in HttpRequestFactory.
        ApplicationContext.application = this;
        ApplicationContext.context = getApplicationContext();
        Utils.init(this);
        initX5();
        // CLog is raised to Log.ASSERT only while RPSDK initializes, then left at Log.ERROR for
        // the rest of the process.
        CLog.setLevel(Log.ASSERT);
        RPSDK.initialize(this);
        CLog.setLevel(Log.ERROR);
        initImagePicker();
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1280);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1280);//保存文件的高度。单位像素
    }

    private void initX5() {
        try {
            Log.i(TAG, " initX5  ");

            // The speedy-classloader setting is passed to QbSdk before initX5Environment starts
            // loading the core.
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            QbSdk.initTbsSettings(map);
            // onViewInitFinished only logs which core loaded, and onCoreInitFinished does nothing,
            // so startup never waits on either.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.i(TAG, " onViewInitFinished is " + isX5Core);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };

            // This listener only logs download and install progress of the X5 core; result codes
            // are not checked.
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int resultCode) {
                    Log.i(TAG, "onDownloadFinish");
                }

                @Override
                public void onInstallFinish(int resultCode) {
                    Log.i(TAG, "onInstallFinish");
                }

                @Override
                public void onDownloadProgress(int progress) {
                    Log.i(TAG, "onDownloadProgress:" + progress);
                }
            });

            QbSdk.initX5Environment(getApplicationContext(), cb);
            //设置允许移动网络下进行内核下载
            QbSdk.setDownloadWithoutWifi(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
