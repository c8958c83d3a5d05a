/*
 * Checks what the main screen does on its first launch with a saved user name and device ID. It
 * covers the greeting and placeholder organization and location texts, a device ID stored as eight
 * lowercase hex characters, the concierge service being started, a permission request with code 5,
 * and a location beacon scan message posted on EventBus. The test registers itself with EventBus
 * before building the activity, so messages posted during setup are collected as well.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /**
     * Holds the text of each MessageEvent delivered while this test is registered, in delivery
     * order; the check at the end only tests membership.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    @Test
    public void launchShowsGreetingReplacesDefaultDeviceIdStartsServiceAndAsksForLocation() throws Exception {
        // commit() writes synchronously, so both values are stored before setup() lets the
        // activity read them.
        preferences.edit().putString("user_name", "Ada Guest").putString("device_id", "32507074").commit();
        EventBus.getDefault().register(this);

        // setup() runs create, start, postCreate, resume and visible, so all launch work has run
        // except work the main looper holds for later.
        VersaConciergeMainActivity activity = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup().get();

        // Prints the three texts, the stored device ID and the server's port to standard output
        // for reading; it asserts nothing.
        System.out.println("Main screen: " + ((TextView) activity.findViewById(R.id.main_activity_greeting_and_name_text)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.main_activity_organization_text)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.main_activity_location_text)).getText()
                + " | device " + preferences.getString("device_id", "") + " | stand-in on port " + server.getPort());
        assertEquals("Ada Guest", ((TextView) activity.findViewById(R.id.main_activity_greeting_and_name_text)).getText().toString());
        assertEquals("Unknown Organization", ((TextView) activity.findViewById(R.id.main_activity_organization_text)).getText().toString());
        assertEquals("Unknown Location", ((TextView) activity.findViewById(R.id.main_activity_location_text)).getText().toString());
        // Only the format is checked here: exactly eight characters from 0-9 and a-f.
        assertTrue(preferences.getString("device_id", "").matches("[0-9a-f]{8}"));
        // getNextStartedService pops the oldest recorded startService intent, which makes this the
        // first service the launch started.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(VersaConciergeService.class.getName(), service.getComponent().getClassName());
        // This is the launch's most recent permission request; LocationTest answers with the same
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);

        // No location yet: a location beacon scan is requested a second after launch.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // The message string is compared exactly, so it must match the app's text character for
        // character.
        assertTrue(events.contains("versaconcierge.start.location.beacon.scan"));
    }
}
