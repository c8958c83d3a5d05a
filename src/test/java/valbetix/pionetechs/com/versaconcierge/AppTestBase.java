/*
 * Gives each Robolectric test a new StandInServer on a free local port and resets the app's
 * process-wide state before the test runs. The reset covers the EventBus, LocalBroadcastManager
 * and BeaconManager singletons, the service executor, and the static VersaConciergeApplication
 * fields. It also enables Bluetooth LE and points both the admin and chat server settings at the
 * test server, with SSL off. Subclasses set activity and then use waitFor, text, latestDialogTitle
 * and serverLogged to drive screens and check what the server recorded.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.altbeacon.beacon.BeaconManager;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

/**
 * Runs each test against a fresh stand-in server, with the app's settings pointing at it and the
 * process-wide state (application fields, event bus, broadcast manager, beacon manager) new.
 */
public abstract class AppTestBase {
    /**
     * Created again before each test and stopped after it.
     */
    protected StandInServer server;
    protected Context context;
    protected SharedPreferences preferences;
    /**
     * Left for subclasses to set; text reads its views from this screen.
     */
    protected VersaConciergeMainActivity activity;

    @Before
    public void startServerAndResetApp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = new StandInServer(0, Paths.get("stubs/server/standin-data.json"));
        context = RuntimeEnvironment.getApplication();
        // Clearing these singleton fields makes the next getDefault or getInstance build a fresh
        // object, so subscribers and receivers left from an earlier test never see this test's
        // events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        VersaConciergeService.mExecutor = null;
        VersaConciergeApplication.initialLocationFound = false;
        VersaConciergeApplication.startBeaconStatus = false;
        VersaConciergeApplication.processQRCode = false;
        VersaConciergeApplication.stopScanning = false;
        VersaConciergeApplication.orgID = null;
        VersaConciergeApplication.chatMajorValue = null;
        VersaConciergeApplication.chatMinorValue = null;
        VersaConciergeApplication.locationMajorValue = null;
        VersaConciergeApplication.chatLimit = 0;
        VersaConciergeApplication.buttonInfo = null;
        VersaConciergeApplication.didUserChangePreferences = false;
        // Tests start with Bluetooth LE present and enabled; a test can turn the adapter off
        // afterwards, before it launches anything.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes at once, unlike apply, so the settings are in place before any screen or
        // service reads them.
        preferences.edit()
                .putString("admin_server", "127.0.0.1:" + server.getPort())
                .putString("chat_server", "127.0.0.1:" + server.getPort())
                .putBoolean("use_ssl_toggle", false)
                .putString("device_id", "dev12345")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main thread run what is due until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, not of Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks posted to the main looper, which Robolectric otherwise leaves
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            // The pause lets background threads, such as network calls to the server, make
            // progress before the next check.
            Thread.sleep(20);
        }
    }

    /** The text of a TextView on the activity's screen. */
    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Whether the stand-in server recorded a line starting with the prefix. */
    protected boolean serverLogged(String prefix) {
        return server.log().stream().anyMatch(line -> line.startsWith(prefix));
    }
}
