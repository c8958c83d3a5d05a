/*
 * Covers the settings password dialog and screen, dark mode, Bluetooth and Wi-Fi handling, and
 * settings sync with the local test server over heartbeats. It also covers the SignalR service's
 * hub calls, and the remaining REST calls together with the UTC time format. Most tests build
 * VersaConciergeService or the main screen with Robolectric and then advance the paused main
 * looper by set amounts so timed work runs. Network results come from other threads, so the tests
 * wait for them. The server's log lines record what the app sent, and server.command changes the
 * server's copy of a device's settings.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.Gson;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeSettingsActivity;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixHTTPConnection;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixServiceConnection;
import valbetix.pionetechs.com.versaconcierge.objects.JSONAlertTypesObject;
import valbetix.pionetechs.com.versaconcierge.services.SignalRService;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;
import valbetix.pionetechs.com.versaconcierge.utilities.TimeUtilities;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndServiceTest extends AppTestBase {

    /**
     * Taps the settings menu item, types the password into the dialog's field and presses the
     * positive button. It then idles the main looper so the toast or the started activity is
     * recorded before the caller checks. Each call opens a new dialog, and getLatestAlertDialog
     * returns that one.
     */
    private static void enterPassword(VersaConciergeMainActivity activity, String password) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.settings_password_edit_text)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingsPasswordOpensTheSettingsScreenAndAWrongOneIsRefused() {
        VersaConciergeMainActivity activity = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup().get();
        // Clears any activity start recorded by the launch, so the checks below see only what the
        // password does.
        shadowOf(activity).getNextStartedActivity();

        // With no settings_password set by this test, 1234 is refused and 1111 is accepted.
        enterPassword(activity, "1234");
        assertEquals("Password incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        enterPassword(activity, "1111");
        assertEquals(VersaConciergeSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The password is a setting; once changed, the old one no longer opens the screen.
        preferences.edit().putString("settings_password", "2468").commit();
        // The same activity honours the password changed after launch, so the stored value is read
        // each time the dialog is answered.
        enterPassword(activity, "1111");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        enterPassword(activity, "2468");
        assertEquals(VersaConciergeSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsScreenSummarisesValuesEnablesDependentsAndRefusesAnEmptyDeviceId() {
        // Values are stored before the settings screen is built, so each summary comes from them.
        // 120000 shows as "2 minutes" and 5000 as "5 seconds", so both delays are kept in
        // milliseconds; contact method "2" shows as "Server endpoint only".
        preferences.edit().putString("heartbeat_delay", "120000").putString("contact_method", "2")
                .putString("button_one_output", "2").putString("button_two_name", "Custom")
                .putString("beacon_transmission_time", "5000").putBoolean("dark_mode_toggle", true).commit();

        VersaConciergeSettingsActivity activity = Robolectric.buildActivity(VersaConciergeSettingsActivity.class).setup().get();
        // idle() lets the fragment transaction finish, so the preference fragment can be found in
        // settings_container.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        assertEquals("2 minutes", fragment.findPreference("heartbeat_delay").getSummary().toString());
        assertEquals("5 seconds", fragment.findPreference("beacon_transmission_time").getSummary().toString());
        assertEquals("Server endpoint only", fragment.findPreference("contact_method").getSummary().toString());
        // The device_id summary is the stored ID itself.
        assertEquals("dev12345", fragment.findPreference("device_id").getSummary().toString());
        assertEquals("Active", fragment.findPreference("dark_mode_toggle").getSummary().toString());
        // Each button's dependents follow its own values. Button one, with output "2", enables its
        // URL field but not its custom name. Button two, named "Custom", enables its custom name
        // and image but not its URL field.
        assertTrue(fragment.findPreference("button_one_url").isEnabled());
        assertFalse(fragment.findPreference("button_two_url").isEnabled());
        assertTrue(fragment.findPreference("button_two_custom_name").isEnabled());
        assertTrue(fragment.findPreference("button_two_image").isEnabled());
        assertFalse(fragment.findPreference("button_one_custom_name").isEnabled());

        EditTextPreference deviceId = fragment.findPreference("device_id");
        // callChangeListener runs the preference's change listener without storing the value;
        // false means the empty ID is refused, and the toast comes from that refusal.
        assertFalse(deviceId.callChangeListener(""));
        assertEquals("An empty Device ID is not valid", ShadowToast.getTextOfLatestToast());
        // A non-empty ID with letters and a dash is accepted.
        assertTrue(deviceId.callChangeListener("room-12"));
    }

    @Test
    public void darkModeChangesTheThemeWhenTheMainScreenShowsAgain() {
        org.robolectric.android.controller.ActivityController<VersaConciergeMainActivity> controller =
                Robolectric.buildActivity(VersaConciergeMainActivity.class).setup();
        // mCurrentDarkModeSetting is a static field, so it keeps its value in the process until
        // the main screen updates it.
        assertFalse(VersaConciergeMainActivity.mCurrentDarkModeSetting);

        preferences.edit().putBoolean("dark_mode_toggle", true).commit();
        // Only pause and resume are run; the colour check below reads the window of the activity
        // the controller holds.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VersaConciergeMainActivity.mCurrentDarkModeSetting);
        // Dark mode shows up as the navigation bar taking the dark_grey colour.
        assertEquals(context.getColor(R.color.dark_grey), controller.get().getWindow().getNavigationBarColor());
    }

    @Test
    public void bluetoothOffOrWithoutLowEnergyBringsTheMainScreensDialogs() {
        // The main screen is already up when the service starts, because the test looks for the
        // main screen's dialogs.
        Robolectric.buildActivity(VersaConciergeMainActivity.class).setup();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // create() runs the service's Bluetooth check, and destroy() ends this service before the
        // second one is built for the LE case.
        Robolectric.buildService(VersaConciergeService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bluetooth not enabled", latestDialogTitle());

        // Without FEATURE_BLUETOOTH_LE, the next service start leads to the LE dialog; Bluetooth
        // is still disabled from the step above.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Robolectric.buildService(VersaConciergeService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bluetooth LE not available", latestDialogTitle());
    }

    @Test
    public void wifiAndBluetoothAreSwitchedBackOn() throws Exception {
        Robolectric.buildService(VersaConciergeService.class).create();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        wifi.setWifiEnabled(false);
        shadowOf(bluetooth).setEnabled(false);
        // Twelve seconds of main-looper time runs the service's timed work, and waitFor allows for
        // the switches to turn on after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        waitFor(() -> wifi.isWifiEnabled() && bluetooth.isEnabled());
    }

    @Test
    public void aUsersChangeReachesTheServerAndTheServersChangeComesBackOnAHeartbeat() throws Exception {
        Robolectric.buildService(VersaConciergeService.class).create();

        // didUserChangePreferences is set before the edit. The edit then leads to an
        // UpdateSettings call for dev12345 whose JSON holds the new UserName.
        VersaConciergeApplication.didUserChangePreferences = true;
        preferences.edit().putString("user_name", "Ada Guest").commit();
        waitFor(() -> serverLogged("UpdateSettings device=dev12345"));
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("UpdateSettings") && line.contains("\"UserName\":\"Ada Guest\"")));

        // Both commands change the server's copy of the settings. HeartbeatDelay 30 comes back
        // stored as "30000", so the app turns seconds into milliseconds.
        server.command("set dev12345 UserName Bob");
        server.command("set dev12345 HeartbeatDelay 30");
        // 60000 ms of looper time lets a heartbeat fire; the fetch and SetUpdateStatus follow over
        // the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        waitFor(() -> serverLogged("SetUpdateStatus device=dev12345 updateFlag=false"));
        assertEquals("Bob", preferences.getString("user_name", ""));
        assertEquals("30000", preferences.getString("heartbeat_delay", ""));
        // contact_method ends as "3" although neither command named it, so its value comes from
        // the server's copy of the settings.
        assertEquals("3", preferences.getString("contact_method", ""));
        // Applying the server's settings resets the flag that was set by hand above.
        assertFalse(VersaConciergeApplication.didUserChangePreferences);

        // The server's flag is cleared: the next heartbeat fetches nothing.
        long fetches = server.log().stream().filter(line -> line.startsWith("GetSettings")).count();
        // The GetSettings count taken just before this serves as the baseline for the second
        // heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        // Two Heartbeat lines in total mean the second heartbeat has reached the server.
        waitFor(() -> server.log().stream().filter(line -> line.startsWith("Heartbeat")).count() == 2);
        // The pause gives a GetSettings request that follows this heartbeat time to arrive before
        // the counts are compared.
        Thread.sleep(200);
        assertEquals(fetches, server.log().stream().filter(line -> line.startsWith("GetSettings")).count());
    }

    @Test
    public void theSignalRServiceReachesTheNotifyHub() throws Exception {
        // A server that takes three seconds to refuse does not hold up the start command.
        ServerSocket slowServer = new ServerSocket(0);
        // Port 0 picked a free port. Nothing ever accepts on or answers this socket, and the
        // thread below closes it after three seconds.
        preferences.edit().putString("chat_server", "127.0.0.1:" + slowServer.getLocalPort()).commit();
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                slowServer.close();
            } catch (Exception ignored) {
            }
        }).start();
        long started = System.currentTimeMillis();
        // startCommand(0, 1) passes flags 0 and start ID 1. The elapsed time under 2000 ms shows
        // that onStartCommand returns without waiting out the silent server.
        SignalRService service = Robolectric.buildService(SignalRService.class).create().startCommand(0, 1).get();
        assertTrue(System.currentTimeMillis() - started < 2000);

        // Starting again replaces that connection with one to the chat server; calls made at once
        // go out once it is up, in the order made.
        preferences.edit().putString("chat_server", "127.0.0.1:" + server.getPort()).commit();
        // A null intent with start ID 2 makes the service read the new chat_server value.
        service.onStartCommand(null, 0, 2);
        // The server logs each hub call as VersaNotifyHub.<method> followed by its arguments as a
        // JSON array.
        service.joinGroup("ward-5");
        service.sendMessage("ward-5", "Patient needs water");
        service.acceptAlert("ward-5");
        service.leaveGroup("ward-5");

        // Waiting for the last call is enough, because the order check below covers the other
        // three.
        waitFor(() -> serverLogged("VersaNotifyHub.AlertLeaveGroup [\"ward-5\"]"));
        assertEquals(Arrays.asList("VersaNotifyHub.AlertJoinGroup [\"ward-5\"]",
                        "VersaNotifyHub.SendVersaNotifyAlert [\"ward-5\",\"Patient needs water\"]",
                        "VersaNotifyHub.AlertAccept [\"ward-5\"]", "VersaNotifyHub.AlertLeaveGroup [\"ward-5\"]"),
                server.log().stream().filter(line -> line.startsWith("VersaNotifyHub.")).collect(Collectors.toList()));
    }

    @Test
    public void theRestClientsOtherCallsBroadcastTheServersAnswerAndTheTimeIsUtc() throws Exception {
        Robolectric.buildService(VersaConciergeService.class).create();
        List<Intent> answers = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("versaconcierge.button.values.response");
        filter.addAction("versaconcierge.upsert.device.result");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // The service is created first. Both connections then run on its static mExecutor, and
        // each answers with a local broadcast on one of the two filtered actions.
        VersaConciergeService.mExecutor.submit(new ValbeTixServiceConnection("127.0.0.1:" + server.getPort(), 0, null, false));
        // The arguments match the logged line checked below: major "100", minor "1", the name and
        // the device ID.
        VersaConciergeService.mExecutor.submit(new ValbeTixHTTPConnection("127.0.0.1:" + server.getPort(), "UpsertDevice", "100", "1", false, "Ada Guest", "dev12345", null));
        waitFor(() -> answers.size() == 2);

        for (Intent answer : answers) {
            if (answer.getAction().equals("versaconcierge.button.values.response")) {
                // The button values come as a JSON array string in the response extra; the
                // server's first entry is Food with major value 65432.
                JSONAlertTypesObject[] types = new Gson().fromJson(answer.getStringExtra("response"), JSONAlertTypesObject[].class);
                assertEquals("Food", types[0].getAlertName());
                assertEquals(65432, types[0].getMajorValue());
            } else {
                // The upsert's broadcast carries the string "true".
                assertEquals("true", answer.getStringExtra("response"));
            }
        }
        assertTrue(serverLogged("UpsertDevice device=dev12345 name=Ada Guest major=100 minor=1"));

        String now = TimeUtilities.getCurrentUTCTime();
        // The format is yyyy-MM-dd, a plus sign, then HH:mm:ss.SSS.
        assertTrue(now.matches("\\d{4}-\\d\\d-\\d\\d\\+\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        // The hour is taken from characters 11 and 12, and a difference of one is allowed in case
        // an hour boundary passes between the two readings.
        assertEquals(ZonedDateTime.now(ZoneOffset.UTC).getHour(), Integer.parseInt(now.substring(11, 13)), 1);

        // The fraction after the dot is the milliseconds.
        DateTimeUtils.setCurrentMillisFixed(1797165296789L);
        // Joda-Time's fixed clock gives getCurrentUTCTime a known instant, which shows that it
        // reads the time through Joda's DateTimeUtils.
        try {
            assertEquals("2026-12-13+12:34:56.789", TimeUtilities.getCurrentUTCTime());
        } finally {
            // Runs even if the assertion fails, so later tests in the same process get the real
            // clock back.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
