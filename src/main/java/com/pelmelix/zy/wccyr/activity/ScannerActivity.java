/*
 * Fills the screen with a camera preview surface. Once the surface exists, the camera streams
 * frames to onPreviewFrame, which tries to decode a QR code from each frame and finishes with
 * RESULT_OK on the first success. The camera is held only from surfaceCreated until
 * surfaceDestroyed, which detaches and releases it. Frames that hold no readable code are dropped
 * silently, so the activity stays open until a code is read or the user leaves.
 */
package com.pelmelix.zy.wccyr.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：相机预览，逐帧解码，读到后以extra "result"返回内容
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back camera; the next call then throws,
            // and the catch finishes the activity, as it does for any open or preview failure.
            mCamera = Camera.open();
            // This turns only the on-screen preview; frames given to onPreviewFrame keep the
            // sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is detached before stopping and releasing, so no frame is delivered
            // against a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame because the luminance source needs the frame's
        // width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Takes the frame's first width*height bytes as grey levels, which is the Y plane of
            // the default NV21 preview format, over the whole frame without cropping or mirroring.
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Only a successful decode reaches this point, because a ReaderException skips both
            // this line and finish.
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有可读的二维码，等下一帧
        }
    }
}
