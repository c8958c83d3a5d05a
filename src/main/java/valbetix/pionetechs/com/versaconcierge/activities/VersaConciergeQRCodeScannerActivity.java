/*
 * Runs the camera preview while this screen is in front and feeds every preview frame to a QR code
 * processor until one code is read. The camera and the preview surface can become ready in either
 * order: startCamera and surfaceCreated both call startPreview, which starts only once both exist.
 * onPause releases the camera, and onResume opens it again if the camera permission is granted.
 * The first decoded text stops the processor and is checked. A valid location code is stored in
 * VersaConciergeApplication's static scan fields before the screen finishes.
 */
package valbetix.pionetechs.com.versaconcierge.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.ml.common.FirebaseMLException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.utilities.camera.FrameMetadata;
import valbetix.pionetechs.com.versaconcierge.utilities.camera.GraphicOverlay;
import valbetix.pionetechs.com.versaconcierge.utilities.camera.QRCodeScanningProcessor;
import valbetix.pionetechs.com.versaconcierge.utilities.camera.VisionImageProcessor;

/**
 * Reads a location QR code from the camera's live preview. The code holds a JSON object with
 * "type" (1 location, 2 organisation, 3 both), "orgID", "locationID" (like 0x00010000002A) and
 * "chatServerURL"; the main screen acts on it when it resumes.
 */
public class VersaConciergeQRCodeScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "VersaConcierge";

    /**
     * Open only between startCamera and stopCamera; null means closed, which is what lets
     * startCamera open it again after a pause.
     */
    private Camera mCamera;
    private VisionImageProcessor mImageProcessor;
    private GraphicOverlay mGraphicOverlay;
    /**
     * Set only while the preview surface exists; startPreview waits for both this and the camera.
     */
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the layout is inflated with it.
        boolean darkModeToggle = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_mode_toggle", false);
        setTheme(darkModeToggle ? R.style.MyDarkMaterialDesignTheme : R.style.MyLightMaterialDesignTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_scanner_layout);

        mGraphicOverlay = findViewById(R.id.graphic_overlay);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        // The listener is called synchronously from process, so it runs inside the camera's
        // preview callback, once for each frame that decodes, until stop is called.
        mImageProcessor = new QRCodeScanningProcessor(this::onQRCodeRead);

        // Without the permission, onResume skips the camera; a grant then starts it from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, VersaConciergeConstants.PERMISSION_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on every pause frees it for other apps and stops frames from
        // reaching the processor while the screen is hidden.
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once stopped, the processor ignores any frame that is still being delivered.
        mImageProcessor.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == VersaConciergeConstants.PERMISSION_REQUEST_CAMERA) {
            // An empty result array, as when the permission request is interrupted, counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                // Without the camera nothing can be scanned.
                finish();
            }
        }
    }

    private void startCamera() {
        // Both onResume and a permission grant can reach this point, so a camera that is already
        // open is kept rather than opened twice.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.d(TAG, "Camera could not be opened: " + e.getMessage());
            finish();
            return;
        }
        // The preview size is read only once, and each frame is then described with it when the
        // processor builds its luminance source.
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        FrameMetadata frameMetadata = new FrameMetadata(previewSize.width, previewSize.height);
        mCamera.setPreviewCallback((data, camera) -> {
            try {
                mImageProcessor.process(ByteBuffer.wrap(data), frameMetadata, mGraphicOverlay);
            } catch (FirebaseMLException e) {
                Log.d(TAG, "QR code frame could not be processed: " + e.getMessage());
            }
        });
        // Starts at once if the surface already exists; otherwise surfaceCreated starts the
        // preview later.
        startPreview();
    }

    private void startPreview() {
        if (mCamera != null && mSurfaceHolder != null) {
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                Log.d(TAG, "Camera preview could not be shown: " + e.getMessage());
            }
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared before release so that no frame reaches the processor from a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
    }

    /**
     * Takes the text of the first QR code read. A code that names a scan type 1 to 3 with its
     * organisation, chat server and (for types 1 and 3) location fills the scan fields for the
     * main screen; any other code is reported as a failed scan once the main screen is back.
     */
    private void onQRCodeRead(String text) {
        // Stopping first makes frames that arrive while the screen is finishing decode nothing, so
        // this method does not run again.
        mImageProcessor.stop();
        try {
            // Text that is not a JSON object, a missing or non-numeric type, or a field that is an
            // object throws a RuntimeException, which the catch below takes.
            JsonObject code = JsonParser.parseString(text).getAsJsonObject();
            int type = code.get("type").getAsInt();
            String locationID = getString(code, "locationID");
            boolean needsLocation = type == 1 || type == 3;
            if ((type == 1 || type == 2 || type == 3)
                    && getString(code, "orgID") != null
                    && getString(code, "chatServerURL") != null
                    && (!needsLocation || (locationID != null && locationID.matches("0x\\p{XDigit}{8}\\p{XDigit}+")))) {
                VersaConciergeApplication.qrCodeScanType = type;
                VersaConciergeApplication.qrCodeScanOrgID = getString(code, "orgID");
                // A type 2 code may leave out the location, which is then stored as an empty
                // string.
                VersaConciergeApplication.qrCodeScanLocationID = locationID != null ? locationID : "";
                VersaConciergeApplication.qrCodeScanChatServerURL = getString(code, "chatServerURL");
                // Set after the fields it refers to, so that whoever reads the flag finds them
                // filled.
                VersaConciergeApplication.processQRCode = true;
                finish();
                return;
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "QR code is not a location code: " + text);
        }
        // Both a parse failure and a code that fails the checks end up here. The one-second delay
        // gives the main screen time to come back before the event is posted.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> EventBus.getDefault().post(new MessageEvent("versaconcierge.qr.code.scan.failure")), 1000);
        finish();
    }

    /**
     * Returns null for both an absent key and a JSON null, so callers can test for either with one
     * check.
     */
    private static String getString(JsonObject code, String name) {
        JsonElement element = code.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
