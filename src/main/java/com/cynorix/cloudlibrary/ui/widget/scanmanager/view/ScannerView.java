/*
 * Runs the camera preview into this surface and decodes frames with ZXing until one of them holds
 * a code. startPreview needs a bound activity and opens the camera once. The middle band of each
 * frame, set by setScannerPosition, is read as luminance and decoded. The first hit stops the
 * preview before the text goes to the listener, so the listener must call reStartPreview to scan
 * again. destory releases the camera.
 */
package com.cynorix.cloudlibrary.ui.widget.scanmanager.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码预览: the back camera's preview, each frame decoded with ZXing; the first barcode found stops
 * the preview and goes to the result listener (reStartPreview scans again).
 */
public class ScannerView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface CallbackResult {
        void sendResult(String result);
    }

    private Activity activity;
    private Camera camera;
    private CallbackResult resultListener;
    /**
     * previewing is true only between a successful startPreview and stopPreview, which keeps the
     * preview from being started twice; lightOn mirrors the torch state last set.
     */
    private boolean previewing, lightOn;
    /** The band of each frame that is decoded, as fractions of its height (the scan box). */
    private float top = 0f, bottom = 1f;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** The scan box: the middle half of the frame. */
    public void setScannerPosition() {
        top = 0.25f;
        bottom = 0.75f;
    }

    public void setResultListener(CallbackResult listener) {
        this.resultListener = listener;
    }

    public void startPreview() {
        // Does nothing if the preview is already running, no activity is bound, or the activity is
        // finishing.
        if (previewing || activity == null || activity.isFinishing()) return;
        try {
            if (camera == null) camera = Camera.open();
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            if (camera != null) camera.release();
            camera = null;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The callback is cleared before stopping so that no more frames reach onPreviewFrame.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    public void reStartPreview() {
        stopPreview();
        startPreview();
    }

    public void turnLight() {
        if (camera == null) return;
        // Toggles the torch on each call; it does nothing while no camera is open.
        lightOn = !lightOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void destory() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // A 1280x720 preview with the band 0.25 to 0.75 decodes rows 180 to 539, which is 360
        // full-width rows.
        int y = (int) (size.height * top);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, y, size.width, (int) (size.height * bottom) - y, false);
        Result result;
        try {
            // A frame without a code throws; it is skipped and the next frame is tried.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return;
        } finally {
            // The reader is reset after every attempt, whether or not a code was found.
            reader.reset();
        }
        // The preview stops before reporting so that later frames are not decoded while the
        // listener handles this code.
        stopPreview();
        if (resultListener != null) resultListener.sendResult(result.getText());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A camera opened before the surface existed is pointed at the new surface here.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }
}
