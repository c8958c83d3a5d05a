/*
 * Drives the main screen's location detection by passing beacon sightings straight to the range
 * notifier that the app registered with the AltBeacon BeaconManager. A sighting pairs a UID frame,
 * whose namespace, instance and signal strength the app judges, with a URL frame that carries the
 * address of the local test server. The app then sends its registration and button requests to
 * that server. The tests cover a good sighting, an empty scan that leads to the no-beacon screen
 * and back, sightings the app must not accept, and the answer to the location permission request.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeNoBeaconActivity;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestBase {


    /** Starts the service and the main screen, and lets the launch's location scan begin. */
    private RangeNotifier launchAndScan() {
        // Builds the service first, then the activity, then advances the main looper one second so
        // the scan that the launch delays can start. The notifier is read from the BeaconManager's
        // private rangeNotifiers field. Exactly one notifier must be registered, so registering
        // none or two fails here rather than later in a test.
        Robolectric.buildService(VersaConciergeService.class).create();
        activity = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Set<RangeNotifier> notifiers = ReflectionHelpers.getField(BeaconManager.getInstanceForApplication(context), "rangeNotifiers");
        assertEquals(1, notifiers.size());
        return notifiers.iterator().next();
    }

    /**
     * The namespace and instance are hex strings with a 0x prefix. Type code 0x00 marks an
     * Eddystone UID frame and 0x10 a URL frame, both under service UUID 0xfeaa.
     */
    private static Beacon uidFrame(String namespace, String instance, int rssi) {
        return new Beacon.Builder().setId1(namespace).setId2(instance).setServiceUuid(0xfeaa)
                .setBeaconTypeCode(0x00).setRssi(rssi).build();
    }

    private Beacon urlFrame() {
        // Eddystone-URL: scheme code 2 is "http://", then the host and port as they are.
        byte[] host = ("127.0.0.1:" + server.getPort()).getBytes(StandardCharsets.US_ASCII);
        byte[] url = new byte[host.length + 1];
        url[0] = 0x02;
        System.arraycopy(host, 0, url, 1, host.length);
        // With littleEndian false, fromBytes keeps the bytes in order, so the scheme byte stays
        // first; the whole URL is the frame's only identifier.
        return new Beacon.Builder().setIdentifiers(Collections.singletonList(Identifier.fromBytes(url, 0, url.length, false)))
                .setServiceUuid(0xfeaa).setBeaconTypeCode(0x10).setRssi(-60).build();
    }

    /**
     * Calls the notifier as a ranging callback would; with no beacons it reports an empty result.
     * With all three identifiers null, the region matches any beacon.
     */
    private static void sight(RangeNotifier notifier, Beacon... beacons) {
        notifier.didRangeBeaconsInRegion(Arrays.asList(beacons), new Region("test", null, null, null));
    }

    @Test
    public void aLocationBeaconRegistersTheDeviceAndShowsTheOrganizationsButtons() throws Exception {
        RangeNotifier notifier = launchAndScan();

        // Both frames come in one callback. RSSI -60 is accepted here, while the next test shows
        // that -110 is not.
        sight(notifier, uidFrame("0x10050129101206020316", "0x000000000001", -60), urlFrame());

        // The organization name appears only after the app's requests to the local server finish,
        // so the test waits for it instead of asserting at once.
        waitFor(() -> text(R.id.main_activity_organization_text).equals("Riverside Hotel"));
        // Once the buttons list is shown, the shimmer placeholder must be gone.
        ListView buttons = activity.findViewById(R.id.mainListView);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_relative_layout).getVisibility());
        // The first label on screen ("Order food") and the stored button_one_name ("Food") differ,
        // so both the displayed value and the saved value are checked.
        assertEquals(5, buttons.getAdapter().getCount());
        assertEquals("Order food", ((TextView) buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.button_name)).getText().toString());
        assertEquals("Food", preferences.getString("button_one_name", ""));
        // The URL frame's host and port are stored as chat_server without the scheme byte.
        assertEquals("100", preferences.getString("chat_server_major_value", ""));
        assertEquals("127.0.0.1:" + server.getPort(), preferences.getString("chat_server", ""));
    }

    @Test
    public void noLocationBeaconLeadsToTheNoBeaconScreenWhoseButtonScansAgain() throws Exception {
        RangeNotifier notifier = launchAndScan();

        // The scan ends after seven seconds with nothing seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The empty sighting comes after the seven seconds have passed.
        sight(notifier);
        // idle() runs what the empty result posted, such as the toast and the start of the
        // no-beacon screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NO LOCATION BEACON FOUND", ShadowToast.getTextOfLatestToast());
        Intent noBeacon = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersaConciergeNoBeaconActivity.class.getName(), noBeacon.getComponent().getClassName());

        // The no-beacon screen is built from the exact intent the main screen sent, so any extras
        // it carries reach that screen.
        VersaConciergeNoBeaconActivity noBeaconActivity = Robolectric.buildActivity(VersaConciergeNoBeaconActivity.class, noBeacon).setup().get();
        noBeaconActivity.findViewById(R.id.try_again_button).performClick();
        Intent again = shadowOf(noBeaconActivity).getNextStartedActivity();
        assertEquals(VersaConciergeMainActivity.class.getName(), again.getComponent().getClassName());
        // isFinishing shows that the screen called finish() after starting the main screen.
        assertTrue(noBeaconActivity.isFinishing());
    }

    @Test
    public void weakOrForeignSightingsAreNoLocationAndANonZeroMajorSendsNoOrganization() throws Exception {
        RangeNotifier notifier = launchAndScan();

        // These three sightings must not count as a location: RSSI -110, a different namespace,
        // and a UID frame with no URL frame beside it.
        sight(notifier, uidFrame("0x10050129101206020316", "0x000000000001", -110), urlFrame());
        sight(notifier, uidFrame("0x99990129101206020316", "0x000000000001", -60), urlFrame());
        sight(notifier, uidFrame("0x10050129101206020316", "0x000000000001", -60));
        // stopScanning still being false shows that none of the three ended the scan.
        assertFalse(VersaConciergeApplication.stopScanning);

        // This instance differs from the accepted one only in its leading bytes. The device is
        // still registered, but the logged orgID=null shows that no organization ID is sent.
        sight(notifier, uidFrame("0x10050129101206020316", "0x000100000001", -60), urlFrame());
        waitFor(() -> serverLogged("RegisterDeviceAndOrganization"));
        // The text must match a server log line exactly, including the user name Unknown.
        assertTrue(serverLogged("RegisterDeviceAndOrganization device=dev12345 name=Unknown orgID=null"));
        // idle() lets any pending UI update run, so the organization text is checked after it and
        // is still the placeholder.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown Organization", text(R.id.main_activity_organization_text));
    }

    @Test
    public void aRefusedPermissionLimitsFunctionalityAndAGrantedOneStartsTheService() {
        // Pops the service start recorded by the launch, so the null check below reflects only the
        // permission answer.
        activity = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup().get();
        shadowOf(activity).getNextStartedService();
        String[] location = {android.Manifest.permission.ACCESS_FINE_LOCATION};

        // The result callback is called directly with request code 5, the code the launch asked
        // with.
        activity.onRequestPermissionsResult(5, location, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Functionality limited", shadowOf(dialog).getTitle().toString());
        // A denial shows the dialog and starts no service.
        assertEquals(null, shadowOf(activity).getNextStartedService());

        activity.onRequestPermissionsResult(5, location, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VersaConciergeService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
