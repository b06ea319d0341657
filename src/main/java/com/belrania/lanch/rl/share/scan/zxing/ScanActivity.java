/*
 * Opens the camera once the preview surface has a size and asks for one preview frame at a time.
 * ZXing decodes each frame, and a miss asks for the next. The first decoded text becomes qrKey;
 * the camera is then closed, and startLoading sends it through the view model's loginForScan.
 * Success or failure on LOGIN_SCAN ends loading, shows a toast and closes the screen.
 */
package com.belrania.lanch.rl.share.scan.zxing;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码登录: reads the camera's preview frames until one holds a QR code, then logs the web page of
 * that code in with the current user.
 */
public class ScanActivity extends BaseLifecycleNavigationActivity<AccountViewMode>
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private String qrKey;

    public static void startScan(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_scan);
        setTitle("扫码登录");
        SurfaceView preview = findViewById(R.id.sv_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Skipped when a camera is open or a code was read, so a later surface change doesn't
        // reopen the camera after a scan.
        if (camera != null || qrKey != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Turns only the displayed preview, and the frames given to onPreviewFrame keep the
            // camera's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, so each miss must arm it again.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            closeCamera();
            loadedFailure("无法打开相机");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The luminance source spans the whole frame and takes its first width times height
            // bytes as the luminance plane.
            qrKey = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // No code in this frame: read the next one.
            camera.setOneShotPreviewCallback(this);
            return;
        } finally {
            // Clears the reader's state after every attempt, hit or miss.
            reader.reset();
        }
        closeCamera();
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.loginForScan(qrKey);
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess("LOGIN_SCAN", String.class).observe(this, msg -> {
            loadedSuccess();
            ToastHelper.showSuccessToast(this, msg);
            finish();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError("LOGIN_SCAN", String.class).observe(this, msg -> {
            // loadedSuccess hides the loading state before the toast and close, so the failure
            // view is never shown here.
            loadedSuccess();
            ToastHelper.showErrorToast(this, msg);
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback before stopping keeps a frame from arriving on a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
