/*
 * Tests the QR code path end to end. A main-screen button stored with output "3" opens the
 * scanner, and the scanner's Robolectric camera is fed one blank and one generated preview frame.
 * Once the scanner finishes, the main screen resumes and acts on the decoded JSON. code() builds
 * that JSON and points chatServerURL at the local test server, so the location and organization
 * lookups that follow get answers. Types 1, 2 and 3 are checked for their effects on the screen
 * and the preferences, and type 4 for its error toast.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeQRCodeScannerActivity;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest extends AppTestBase {


    /** Presses the main screen's QR code button, shows the scanner a code and returns to the main screen. */
    private void scan(String code) throws Exception {
        // Gives button one the name and output that make the first list entry open the scanner;
        // commit() stores them before the activity is built.
        preferences.edit().putString("button_one_name", "Scan Location Code").putString("button_one_output", "3").commit();
        Robolectric.buildService(VersaConciergeService.class).create();
        ActivityController<VersaConciergeMainActivity> main = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup();
        activity = main.get();
        ListView buttons = activity.findViewById(R.id.mainListView);
        // performItemClick at position 0 runs the list's item click listener, as a tap on the
        // first button would.
        buttons.performItemClick(buttons.getAdapter().getView(0, null, buttons), 0, 0);
        Intent scannerIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersaConciergeQRCodeScannerActivity.class.getName(), scannerIntent.getComponent().getClassName());
        // Pausing here and resuming below follow the main screen going behind the scanner and
        // coming back to the front.
        main.pause();

        // The camera permission is already held when the scanner activity is built.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VersaConciergeQRCodeScannerActivity scanner = Robolectric.buildActivity(VersaConciergeQRCodeScannerActivity.class, scannerIntent).setup().get();
        // mCamera is read by reflection to reach the Camera that the scanner opened; its preview
        // size sets the frame dimensions.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero NV21 buffer of width*height*3/2 bytes goes first (640x480 would give 460800
        // bytes). The scanner must get past a frame with no code in it before the readable one
        // arrives.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(previewFrame(code, size.width, size.height));
        // The scanner finishes once the frame with the code has been decoded.
        assertTrue(scanner.isFinishing());

        main.resume();
        // One second of main-looper time lets the delayed work queued on resume run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A camera preview frame (NV21) showing the QR code: black modules on white, grey colour planes. */
    private static byte[] previewFrame(String code, int width, int height) throws Exception {
        // The code square is inset 20 pixels from the top-left, with a side 40 less than the
        // shorter edge. At 640x480 that gives a 440-pixel square covering pixels 20 to 459,
        // leaving a white border at least 20 pixels wide.
        int side = Math.min(width, height) - 40;
        // The returned matrix is side by side, and x and y are offset by 20 to index into it.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // A value of 128 in every byte leaves the colour half of the buffer neutral. The loop
        // below overwrites only the first width*height bytes, which are the luminance plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean module = x >= 20 && y >= 20 && x < 20 + side && y < 20 + side && matrix.get(x - 20, y - 20);
                // A set module gets luminance 0 and every other pixel gets 255, including pixels
                // outside the square.
                frame[y * width + x] = (byte) (module ? 0 : 255);
            }
        }
        return frame;
    }

    private String code(int type, String orgID, String locationID) {
        return "{\"type\":" + type + ",\"orgID\":\"" + orgID + "\"," + (locationID != null ? "\"locationID\":\"" + locationID + "\"," : "")
                + "\"chatServerURL\":\"127.0.0.1:" + server.getPort() + "\"}";
    }

    @Test
    public void aLocationCodeShowsTheLocationsName() throws Exception {
        scan(code(1, "1", "0x00010000002A"));
        // The toast is checked as soon as scan() returns, while the location name still has to
        // come from the server.
        assertEquals("Location Set!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(R.id.main_activity_location_text).equals("Room 101"));
    }

    @Test
    public void anOrganizationCodeRegistersTheDeviceAndShowsItsButtons() throws Exception {
        scan(code(2, "2", null));
        waitFor(() -> text(R.id.main_activity_organization_text).equals("Hillside Clinic"));
        // This organization shows two buttons.
        assertEquals(2, ((ListView) activity.findViewById(R.id.mainListView)).getAdapter().getCount());
        // The clinic's button at list location 0 takes no slot of its own.
        assertEquals("Medication", preferences.getString("button_two_name", ""));
        // The registration sends the orgID taken from the code, here 2.
        assertTrue(serverLogged("RegisterDeviceAndOrganization device=dev12345 name=Unknown orgID=2"));
    }

    @Test
    public void aLocationAndOrganizationCodeDoesBoth() throws Exception {
        // Type 3 carries both IDs, so both texts must change.
        scan(code(3, "2", "0x00050000002A"));
        waitFor(() -> text(R.id.main_activity_organization_text).equals("Hillside Clinic")
                && text(R.id.main_activity_location_text).equals("Ward 5"));
    }

    @Test
    public void aCodeThatIsNoneOfTheseIsInvalid() throws Exception {
        // A type outside 1 to 3 only brings the invalid-code toast; this code also has no
        // chatServerURL.
        scan("{\"type\":4,\"orgID\":\"2\"}");
        assertEquals("Invalid QR Code scanned", ShadowToast.getTextOfLatestToast());
    }
}
