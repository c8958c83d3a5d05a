package valbetix.pionetechs.com.versaconcierge.utilities.camera;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * Decodes QR codes with ZXing, from Camera1 preview frames (NV21, whose first plane is the
 * luminance) or from bitmaps, and hands the first code's text to its listener.
 */
public class QRCodeScanningProcessor implements VisionImageProcessor {

    private final QRCodeReader mReader = new QRCodeReader();
    private final Consumer<String> mListener;
    /**
     * Once set it is never cleared; a stopped processor ignores every later frame.
     */
    private boolean mStopped;

    public QRCodeScanningProcessor(Consumer<String> listener) {
        mListener = listener;
    }

    @Override
    public void process(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1280×720 bitmap takes 921,600 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        detect(new RGBLuminanceSource(width, height, pixels));
    }

    @Override
    public void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        byte[] frame = new byte[data.remaining()];
        data.get(frame);
        int width = frameMetadata.getWidth();
        int height = frameMetadata.getHeight();
        // Only the first width × height bytes, the luminance plane, are read: a 640×480 NV21 frame
        // has 460,800 bytes, of which 307,200 are used. The last argument leaves the image
        // unmirrored.
        detect(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false));
    }

    private void detect(LuminanceSource source) {
        if (mStopped) {
            return;
        }
        String text;
        try {
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // No readable QR code in this frame; the next one may hold it.
            return;
        } finally {
            // Reset whether decoding succeeded or failed, so no state carries into the next frame.
            mReader.reset();
        }
        // Called for every decoded frame until stop(); the scanner screen stops it on the first.
        mListener.accept(text);
    }

    @Override
    public void stop() {
        mStopped = true;
    }
}
