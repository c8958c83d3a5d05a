/*
 * Drives the main screen's buttons, the chat screen and the button fragments against the test
 * server, checking dialogs, toasts, started intents, Bluetooth LE advertisements and the lines the
 * server logged. Most tests first create the service and main screen and register the device
 * through launchRegistered. They then press list rows, answer the latest dialog, and wait for
 * server log lines or adapter counts. The server is scripted through command to acknowledge, reply
 * or close. The fragment test registers this class on the EventBus and collects each MessageEvent
 * a button posts.
 */
package valbetix.pionetechs.com.versaconcierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowToast;

import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeChatActivity;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixHTTPConnection;
import valbetix.pionetechs.com.versaconcierge.fragments.EightButtonFragment;
import valbetix.pionetechs.com.versaconcierge.fragments.FourButtonFragment;
import valbetix.pionetechs.com.versaconcierge.fragments.SixButtonFragment;
import valbetix.pionetechs.com.versaconcierge.fragments.TenButtonFragment;
import valbetix.pionetechs.com.versaconcierge.objects.ChatMessageObject;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

/**
 * Robolectric supplies Android classes and a main looper that runs only when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonTest extends AppTestBase {

    /**
     * Filled only after a test registers this object on the EventBus; the fragment test clears it
     * before each press.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** The service and main screen, with the device registered at the Riverside Hotel. */
    private void launchRegistered() throws Exception {
        // The service is created before the main screen so that it already exists when the screen
        // starts.
        Robolectric.buildService(VersaConciergeService.class).create();
        activity = Robolectric.buildActivity(VersaConciergeMainActivity.class).setup().get();
        // run is called directly, so the registration request completes on this thread before the
        // wait starts.
        new ValbeTixHTTPConnection("127.0.0.1:" + server.getPort(), "RegisterDeviceAndOrganization", null, null,
                false, "Unknown", "dev12345", "1").run();
        // The wait ends once the server's answer has reached the screen and the organization name
        // is shown.
        waitFor(() -> text(R.id.main_activity_organization_text).equals("Riverside Hotel"));
    }

    private void press(int position) {
        ListView buttons = activity.findViewById(R.id.mainListView);
        // The row's own view is passed, with its position doubling as the item id, as a real tap
        // would supply.
        buttons.performItemClick(buttons.getAdapter().getView(position, null, buttons), position, position);
    }

    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling afterwards runs whatever the button's handler posted, such as the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowBluetoothLeAdvertiser advertiser() {
        BluetoothLeAdvertiser advertiser = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeAdvertiser();
        // Returns the advertiser's shadow, whose request count and last advertising data record
        // what the app sent.
        return Shadow.extract(advertiser);
    }

    @Test
    public void aTransmitButtonAdvertisesTheChatLocationAndCallsForHelpThenAsksToChat() throws Exception {
        launchRegistered();

        press(0);

        ShadowBluetoothLeAdvertiser advertiser = advertiser();
        assertEquals(1, advertiser.getAdvertisementRequestCount());
        // Major and minor sit big-endian in bytes 18–19 and 20–21 of this manufacturer data. The &
        // 0xff stops bytes above 127 from sign-extending, so bytes 0x00 and 0x64 give 100.
        byte[] beacon = advertiser.getLastAdvertisingData().getManufacturerSpecificData().get(0x004c);
        assertEquals(100, ((beacon[18] & 0xff) << 8) | (beacon[19] & 0xff));
        assertEquals(1, ((beacon[20] & 0xff) << 8) | (beacon[21] & 0xff));
        waitFor(() -> serverLogged("SOS device=dev12345 major=100 minor=1 at Riverside Hotel"));
        assertEquals("Confirm Chat Request", latestDialogTitle());

        // The advertisement stops after the beacon transmission time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals(0, advertiser.getAdvertisementRequestCount());
    }

    @Test
    public void theContactMethodChoosesBeaconOnlyOrServerOnly() throws Exception {
        launchRegistered();
        ShadowBluetoothLeAdvertiser advertiser = advertiser();

        // Contact method 1 only advertises. The check that exactly one SOS line appears later
        // shows that this press sent nothing to the server.
        preferences.edit().putString("contact_method", "1").commit();
        press(0);
        assertEquals(1, advertiser.getAdvertisementRequestCount());
        // Letting the first advertisement expire makes the zero count below belong to the second
        // press alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));

        preferences.edit().putString("contact_method", "2").commit();
        press(0);
        waitFor(() -> serverLogged("SOS"));
        assertEquals(1, server.log().stream().filter(line -> line.startsWith("SOS")).count());
        assertEquals(0, advertiser.getAdvertisementRequestCount());
    }

    @Test
    public void withoutBluetoothAPressStillCallsTheServer() throws Exception {
        // Bluetooth is turned off before launch, so the screen starts without it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        launchRegistered();

        press(0);
        waitFor(() -> serverLogged("SOS device=dev12345 major=100 minor=1"));
    }

    @Test
    public void aPlainRequestIsSentAndItsAcknowledgementShown() throws Exception {
        launchRegistered();

        // A chat server that can't be reached: the user is told the request was not sent.
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket frees a port that nothing listens on, so the chat request cannot
        // connect.
        closed.close();
        preferences.edit().putString("chat_server", "127.0.0.1:" + closed.getLocalPort()).commit();
        press(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Request Not Sent", latestDialogTitle());

        preferences.edit().putString("chat_server", "127.0.0.1:" + server.getPort()).commit();
        press(1);
        assertEquals("Confirm Request", latestDialogTitle());
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Request Sent", latestDialogTitle());
        waitFor(() -> serverLogged("ConciergeRequest Ice at Riverside Hotel"));
        // The server sends its acknowledgement only on this command, so the acknowledged dialog
        // has to follow it.
        server.command("ack");
        waitFor(() -> latestDialogTitle().equals("Request Acknowledged"));
    }

    @Test
    public void aChatSendsTheRequestShowsBothSidesCountsCharactersAndEndsOnTheConciergesClose() throws Exception {
        launchRegistered();
        press(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Food", chatIntent.getStringExtra("button_name"));

        VersaConciergeChatActivity chat = Robolectric.buildActivity(VersaConciergeChatActivity.class, chatIntent).setup().get();
        ListView messages = chat.findViewById(R.id.chat_list_view);
        // The first row is the app's own banner naming the request, shown as outgoing.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        ChatMessageObject banner = (ChatMessageObject) messages.getAdapter().getItem(0);
        assertEquals("Riverside Hotel received your request: Food", banner.getMessage());
        assertFalse(banner.isIncomingMessage());

        // Quotes and a backslash check that the reply text survives the round trip unchanged.
        server.command("reply Which \"room\", C:\\101?");
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertTrue(((ChatMessageObject) messages.getAdapter().getItem(1)).isIncomingMessage());
        View row = messages.getAdapter().getView(1, null, messages);
        assertEquals("Which \"room\", C:\\101?", ((TextView) row.findViewById(R.id.text_message_incoming)).getText().toString());
        // A 12-hour time such as 9:05 PM.
        assertTrue(((TextView) row.findViewById(R.id.incoming_message_time)).getText().toString().matches("\\d{1,2}:\\d\\d [AP]M"));

        EditText text = chat.findViewById(R.id.chatMessageText);
        View count = chat.findViewById(R.id.remainingCharactersLayout);
        text.setText("x".repeat(59));
        // At 59 characters the counter stays hidden; the 60th character shows it, with 20
        // characters still allowed.
        assertEquals(View.GONE, count.getVisibility());
        text.append("x");
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("20", ((TextView) chat.findViewById(R.id.remainingCharactersTextView)).getText().toString());

        text.setText("Two towels please");
        chat.findViewById(R.id.sendMessageButton).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals("Two towels please", ((ChatMessageObject) messages.getAdapter().getItem(2)).getMessage());
        assertFalse(((ChatMessageObject) messages.getAdapter().getItem(2)).isIncomingMessage());
        // The server has already logged the message by the time the third row appears, so no wait
        // is needed.
        assertTrue(serverLogged("Guest says: Two towels please"));

        server.command("close");
        waitFor(() -> messages.getAdapter().getCount() == 4);
        assertEquals("Concierge admin has closed the chat", ((ChatMessageObject) messages.getAdapter().getItem(3)).getMessage());
        assertEquals("Alert", latestDialogTitle());
        // The negative answer on the alert ends the chat screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(chat.isFinishing());

        // Another chat screen keeps its messages apart from these.
        Robolectric.buildActivity(VersaConciergeChatActivity.class, chatIntent).create();
        // A new chat screen for the same intent leaves the first screen's list at four rows.
        assertEquals(4, messages.getAdapter().getCount());
    }

    @Test
    public void aChatWithNoKnownOrganizationFetchesTheButtonsFirstAndBackClosesIt() throws Exception {
        Robolectric.buildService(VersaConciergeService.class).create();
        // Only chat values are set and the organization stays null, so the chat screen has to get
        // the organization's buttons before it can send the request.
        VersaConciergeApplication.chatMajorValue = "100";
        VersaConciergeApplication.chatMinorValue = "1";
        Intent chatIntent = new Intent(context, VersaConciergeChatActivity.class).putExtra("button_name", "Food");

        VersaConciergeChatActivity chat = Robolectric.buildActivity(VersaConciergeChatActivity.class, chatIntent).setup().get();
        waitFor(() -> serverLogged("ConciergeRequest Food at Riverside Hotel"));

        chat.onBackPressed();
        // Back asks for confirmation, and only the positive answer closes the chat and tells the
        // server.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(chat.isFinishing());
        waitFor(() -> serverLogged("Guest closed the chat"));
    }

    @Test
    public void aWebPageButtonOpensItsUrlAndADefaultButtonIsRefused() throws Exception {
        launchRegistered();

        press(2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://menu.riverside.example/", web.getDataString());

        // With no app to open it, the page is refused with a message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(2);
        assertEquals("Unable to open web page", ShadowToast.getTextOfLatestToast());

        // A first button still named Button counts as a default and is refused instead of starting
        // a chat.
        preferences.edit().putString("button_one_name", "Button").commit();
        press(0);
        assertEquals("Unable to start chat with default button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonFragmentShowsItsButtonsAndAPressPostsTheBeaconEvent() {
        // Button one is a plain chat button, button two a custom one shown under its custom name,
        // and button three has output 2 and a URL.
        preferences.edit().putString("button_one_name", "Nurse").putString("button_two_name", "Custom")
                .putString("button_two_custom_name", "Towels").putString("button_three_name", "Menu")
                .putString("button_three_output", "2").putString("button_three_url", "www.riverside.example").commit();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EventBus.getDefault().register(this);
        // Each fragment is paired by index with the layout suffix used in its button ids, such as
        // button_one_layout_six.
        Fragment[] fragments = {new FourButtonFragment(false), new SixButtonFragment(false), new EightButtonFragment(true), new TenButtonFragment(false)};
        String[] layouts = {"four", "six", "eight", "ten"};

        for (int i = 0; i < fragments.length; i++) {
            // Each fragment gets its own host activity, so views and dialogs from one pass do not
            // carry into the next.
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commitNow();
            View view = fragments[i].requireView();
            Button one = view.findViewById(context.getResources().getIdentifier("button_one_layout_" + layouts[i], "id", context.getPackageName()));
            Button two = view.findViewById(context.getResources().getIdentifier("button_two_layout_" + layouts[i], "id", context.getPackageName()));
            assertEquals("Nurse", one.getText().toString());
            // Index 1 of the compound drawables is the top one, so the button shows an icon above
            // its label.
            assertNotNull(one.getCompoundDrawables()[1]);
            assertEquals("Towels", two.getText().toString());

            events.clear();
            one.performClick();
            // One press posts exactly one beacon start event carrying the button's name.
            assertEquals(1, events.size());
            assertEquals("versaconcierge.beacon.start", events.get(0).getMessage());
            assertEquals("Nurse", events.get(0).getResult());

            // A custom button goes by its custom name.
            two.performClick();
            // The second event belongs to the custom button and carries its custom name.
            assertEquals("Towels", events.get(1).getResult());
            assertEquals("Please confirm you would like to send a chat request for Towels",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // A web page that no app can open is refused with a message.
            view.findViewById(context.getResources().getIdentifier("button_three_layout_" + layouts[i], "id", context.getPackageName())).performClick();
            assertEquals("Unable to open web page", ShadowToast.getTextOfLatestToast());

            // Rotation re-creates the fragment.
            host.recreate();
            Fragment recreated = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            // After re-creation the restored fragment reads the same preferences and shows the
            // same name on its first button.
            assertEquals("Nurse", ((Button) recreated.requireView().findViewById(one.getId())).getText().toString());
        }
    }
}
