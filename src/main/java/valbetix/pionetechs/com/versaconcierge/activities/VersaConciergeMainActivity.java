/*
 * Runs the main screen of a request-button app: a list of up to ten buttons whose names, actions,
 * URLs and chat options are read from per-slot keys in the default SharedPreferences. A tap on a
 * row does one of four things: it posts a beacon-start event and confirms the request, opens a web
 * page, opens the QR scanner, or starts a location beacon scan. A location found by beacon or QR
 * code leads to HTTP requests that run on the service's executor. Their XML results arrive as
 * EventBus events, are parsed into static fields on VersaConciergeApplication, written back into
 * the slot keys, and the list is then rebuilt from those keys. Local broadcasts report Bluetooth
 * problems, a new button layout and SignalR system messages. onCreate registers the receivers and
 * starts the service, onPause and onResume drop and re-add the receivers and the EventBus
 * subscription, and onDestroy stops the service.
 */
package valbetix.pionetechs.com.versaconcierge.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import microsoft.aspnet.signalr.client.Connection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.adapters.VersaConciergeMainAdapter;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixHTTPConnection;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixSignalRConnection;
import valbetix.pionetechs.com.versaconcierge.objects.Asset;
import valbetix.pionetechs.com.versaconcierge.objects.Button;
import valbetix.pionetechs.com.versaconcierge.objects.ButtonInfo;
import valbetix.pionetechs.com.versaconcierge.objects.Buttons;
import valbetix.pionetechs.com.versaconcierge.objects.Config;
import valbetix.pionetechs.com.versaconcierge.objects.Location;
import valbetix.pionetechs.com.versaconcierge.objects.MainListObject;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;
import valbetix.pionetechs.com.versaconcierge.utilities.WebPageUtilities;

public class VersaConciergeMainActivity extends AppCompatActivity {

    private static final String TAG = "VersaConcierge";

    /**
     * Single-element array, so the flag can be changed through a final reference. onEvent sets it
     * to false when a location scan starts. The first stop notification after that handles the
     * scan result and sets it to true, and a further stop notification skips the result and sets
     * it back to false. As a result, the result toast, the registration request and the no-beacon
     * redirect happen once per scan.
     */
    final boolean[] mLocationBeaconToastDisplayed = {false};

    /**
     * Static, so it holds the instance fetched in the latest onCreate. LocalBroadcastManager hands
     * out one instance per application, so every receiver here listens on the same in-process bus
     * that the service side broadcasts on.
     */
    public static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Set to this activity in onCreate and used as the Context for toasts, dialogs and intents
     * inside listeners, lambdas and anonymous receivers, where "this" would not be the activity.
     */
    public Context mContext;

    /**
     * Backing list of the adapter, holding one MainListObject per slot that produced a row, in
     * slot order. The click listener relies on row position p matching slot p + 1.
     */
    private ArrayList<MainListObject> mMainListObjectArray;

    private ListView mButtonListView;

    /**
     * Scratch reference shared by both list-building loops. Each pass assigns a fresh
     * MainListObject, so rows already added to the list are not changed by later passes.
     */
    private MainListObject mainListButton;

    /**
     * Created once in onCreate over mMainListObjectArray. The rows are changed in place and
     * announced with notifyDataSetChanged, and the adapter itself is never replaced.
     */
    private VersaConciergeMainAdapter mVersaConciergeMainAdapter;

    private BroadcastReceiver mUpsertDeviceResultReceiver;

    /**
     * Handles the button-layout broadcast by writing buttonLayoutArray into the slot preferences
     * and rebuilding the list, the same work updateButtonLayout does when called from onEvent.
     */
    private BroadcastReceiver mUpdateButtonLayoutReceiver;

    private BroadcastReceiver mQRCodeScanSuccessReceiver;

    private BroadcastReceiver mQRCodeScanFailureReceiver;

    private BroadcastReceiver mRegisterDeviceAndOrganizationResultReceiver;

    /**
     * The two Bluetooth receivers show a dialog, and closing that dialog ends the whole process.
     */
    private BroadcastReceiver mBluetoothNeedsToBeEnabledReceiver;

    private BroadcastReceiver mBluetoothNotAvailableReceiver;

    private BroadcastReceiver mScanningForLocationStartReceiver;

    private BroadcastReceiver mScanningForLocationStopReceiver;

    /**
     * Listens for system messages relayed from the SignalR server and reacts only to the
     * acknowledgement of a request.
     */
    private BroadcastReceiver mSignalrMessageSystemReceiver;

    /**
     * Built on the main thread in onCreate and used only to delay the startup beacon scan request.
     * onDestroy removes that pending request from it.
     */
    private Handler mStartBeaconScanHandler;

    /**
     * Built on the main thread and used by onResume to post the stored QR scan result as an
     * EventBus event one second later.
     */
    private Handler mProcessQRCodeHandler;

    /**
     * SignalR connection kept between requests. It is null until a request-only confirmation is
     * accepted, is reused while its state reads Connected, and is stopped on acknowledgement or in
     * onDestroy.
     */
    private Connection mConnection;

    /**
     * Created anew on every accepted request-only confirmation with the current chat server and
     * SSL setting. It starts and stops mConnection and sends requests on it.
     */
    private ValbeTixSignalRConnection mSignalRConnection;

    /**
     * Default SharedPreferences fetched at the very start of onCreate. It stores every button slot
     * key, the device ID, the chat server, the dark-mode toggle and the settings password. Locals
     * with the same name elsewhere fetch the same default file through the application context.
     */
    private SharedPreferences mApplicationPreferences;

    /**
     * Maps each of the sixteen predefined button names to a longer request phrase. It is refilled
     * on every onCreate, and it is public static, so it can be reached without this activity
     * instance.
     */
    public static HashMap<String, String> mButtonTextMappings;

    /**
     * Dark-mode value the current theme was built with. onResume compares it with the stored
     * toggle and recreates the activity when the two differ.
     */
    public static boolean mCurrentDarkModeSetting;

    /**
     * Controls the invalid-QR toast. It is set to true when onCreate or the permission result
     * generates a new device ID, or once the toast has been shown. onPause resets it to false, so
     * at most one such toast appears each time the activity comes to the front.
     */
    private boolean mCreateApplicationIdDialogLaunched;

    /**
     * Non-null only while the location-scan progress dialog exists. The null check in onEvent
     * keeps repeated start notifications from stacking dialogs, and the stop notification
     * dismisses the dialog and clears this field.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Placeholder animation shown instead of the button list. Each place that starts it also hides
     * mButtonListView, and each place that stops it makes the list visible again.
     */
    private ShimmerFrameLayout mShimmerLayout;

    private RelativeLayout mShimmerRelativeLayout;

    /**
     * Posts a location beacon scan request. onCreate posts it once while no location has been
     * found, and onDestroy removes it from the handler.
     */
    private Runnable startBeaconScanRunnable =  new Runnable() {
        @Override
        public void run() {
            MessageEvent event = new MessageEvent("versaconcierge.start.location.beacon.scan");
            EventBus.getDefault().post(event);
        }
    };

    /**
     * Method - onCreate - Triggered when the activity is launched.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView, so the preferences are
        // read first and every view inflated afterwards takes its colours from the chosen theme.
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean darkModeToggle = mApplicationPreferences.getBoolean("dark_mode_toggle", false);
        setTheme(darkModeToggle ? R.style.MyDarkMaterialDesignTheme : R.style.MyLightMaterialDesignTheme);

        // The light-navigation-bar flag exists from API 26, so older releases keep the system bar
        // colour. In light mode the flag is added so the bar's icons are drawn dark over the light
        // grey bar; in dark mode it is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = getWindow().getDecorView();
            int screenVisibility = decorView.getSystemUiVisibility();

            getWindow().setNavigationBarColor(getResources().getColor(darkModeToggle ? R.color.dark_grey : R.color.light_grey, getTheme()));

            if (!darkModeToggle) {
                screenVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                screenVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(screenVisibility);
        }

        // Remembered so that onResume can spot a toggle change made on the settings screen and
        // recreate the activity.
        mCurrentDarkModeSetting = darkModeToggle;

        // Replaced on every creation. Until a register-device result refills it in onEvent, the
        // click listener falls back to each slot's stored chat option.
        VersaConciergeApplication.buttonChatPreferences = new HashMap<>();

        // Stored on the application object and used here to pick the larger layout and the larger
        // header text sizes.
        VersaConciergeApplication.isTablet = isTablet();

        super.onCreate(savedInstanceState);
        setContentView(VersaConciergeApplication.isTablet ? R.layout.versaconcierge_main_layout : R.layout.versaconcierge_main_layout_small);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only when the inflated layout contains it. Its title
        // is blanked so that only the header views show text.
        if(toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        mContext = this;

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // EventBus throws when the same subscriber registers twice, so registration is guarded
        // here and again in onResume.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A Handler created without a Looper binds to the current thread, which is the main thread
        // here, so the posted runnables run on the UI thread.
        mStartBeaconScanHandler = new Handler();

        mProcessQRCodeHandler = new Handler();

        // With no location yet, a location beacon scan is requested once the service is up.
        if (!VersaConciergeApplication.initialLocationFound) {
            mStartBeaconScanHandler.postDelayed(startBeaconScanRunnable, 1000);
        }

        // Beacon scanning needs location access; the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Fine and coarse location are requested together, and onRequestPermissionsResult
            // looks only at the first result, which is fine location.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, VersaConciergeConstants.MULTIPLE_PERMISSIONS);
        }

        // Rebuilt from scratch on every onCreate, so these sixteen entries are the complete set.
        // The keys are exactly the names getButtonDrawable gives an icon to.
        mButtonTextMappings = new HashMap<>();
        mButtonTextMappings.put("Food", "Ordering food");
        mButtonTextMappings.put("Ice", "Getting ice");
        mButtonTextMappings.put("Restroom", "Restroom assistance");
        mButtonTextMappings.put("Maintenance", "Maintenance issue");
        mButtonTextMappings.put("Nurse", "Call for a nurse");
        mButtonTextMappings.put("Temperature", "Adjust temperature");
        mButtonTextMappings.put("Television", "Assist with television");
        mButtonTextMappings.put("Adjust Bed", "Adjust my bed");
        mButtonTextMappings.put("Drink", "Getting a drink");
        mButtonTextMappings.put("Medication", "Assist with medication");
        mButtonTextMappings.put("Help!", "Need immediate help!");
        mButtonTextMappings.put("Menu", "Need a menu");
        mButtonTextMappings.put("Education", "Need educational material");
        mButtonTextMappings.put("Receipt", "Request check");
        mButtonTextMappings.put("Scan Location Code", "Scan location code");
        mButtonTextMappings.put("Scan for Location Beacon", "Scan for location beacon");

        final String numberOfButtons;
        // The count is stored as a string. A value that is not a whole number makes
        // Integer.parseInt below throw. The fallback "8" gives eight rows with the predefined
        // names.
        numberOfButtons = mApplicationPreferences.getString("number_of_buttons", "8");

        String deviceID;
        // The fallback equals the constant checked below, so a missing ID and a stored copy of
        // that constant are treated alike and both lead to a generated ID.
        deviceID = mApplicationPreferences.getString("device_id", "32507074");

        String userName;
        userName = mApplicationPreferences.getString("user_name", "Unknown");

        LinearLayout layout = findViewById(R.id.header_layout);
        TextView userNameGreetingText = findViewById(R.id.main_activity_greeting_and_name_text);

        // setTextSize without a unit takes sp, so the headers are 25 sp on tablets and 20 sp
        // otherwise. The same sizes are used for the organization, location and help texts.
        userNameGreetingText.setTextSize(VersaConciergeApplication.isTablet ? 25 : 20);

        // Only light mode changes the colour, to the dark text colour; in dark mode the header
        // texts keep the theme's colour.
        if (!mCurrentDarkModeSetting) {
            userNameGreetingText.setTextColor(getResources().getColor(R.color.dark_text));
        }

        userNameGreetingText.setText(userName);

        final TextView organizationText = findViewById(R.id.main_activity_organization_text);

        organizationText.setTextSize(VersaConciergeApplication.isTablet ? 25 : 20);

        // The organization label is forced to the placeholder only before any location is known.
        // After a location has been found, the name kept on the application survives a recreate.
        if (!VersaConciergeApplication.initialLocationFound) {
            VersaConciergeApplication.organizationName = "Unknown Organization";
        }

        if (!mCurrentDarkModeSetting) {
            organizationText.setTextColor(getResources().getColor(R.color.dark_text));
        }

        organizationText.setText(VersaConciergeApplication.organizationName);

        TextView locationText = findViewById(R.id.main_activity_location_text);

        locationText.setTextSize(VersaConciergeApplication.isTablet ? 25 : 20);

        if (!mCurrentDarkModeSetting) {
            locationText.setTextColor(getResources().getColor(R.color.dark_text));
        }

        // Unlike the organization, the location name is always reset here. It is filled again only
        // when a GetLocationDetail result is parsed in onEvent.
        VersaConciergeApplication.locationName = "Unknown Location";
        locationText.setText(VersaConciergeApplication.locationName);

        TextView helpText = findViewById(R.id.main_activity_help_text);

        helpText.setTextSize(VersaConciergeApplication.isTablet ? 25 : 20);

        if (!mCurrentDarkModeSetting) {
            helpText.setTextColor(getResources().getColor(R.color.dark_text));
        }

        mMainListObjectArray = new ArrayList<>();
        mButtonListView = findViewById(R.id.mainListView);
        mVersaConciergeMainAdapter = new VersaConciergeMainAdapter(this, mMainListObjectArray);
        mButtonListView.setClickable(true);
        mButtonListView.setAdapter(mVersaConciergeMainAdapter);

        // The list stays hidden behind the shimmer until a layout arrives through
        // updateButtonLayout or the layout receiver, or until onResume finds a location already
        // known.
        mShimmerLayout = findViewById(R.id.shimmer_layout);
        mShimmerRelativeLayout = findViewById(R.id.shimmer_relative_layout);
        mShimmerRelativeLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();
        mButtonListView.setVisibility(View.GONE);

        mCreateApplicationIdDialogLaunched = false;

        VersaConciergeApplication.isServiceRunning = false;

        if (deviceID != null) {
            // A stored ID equal to the fallback constant, or an empty one, is replaced by the
            // first eight characters of a random UUID, which are the hex digits before its first
            // hyphen: a UUID of 3f2a9c1e-5b7d-... gives 3f2a9c1e. The service is started in both
            // branches. Only this branch sets mCreateApplicationIdDialogLaunched, which keeps the
            // invalid-QR toast from showing in this session.
            if (deviceID.equals("32507074") || deviceID.isEmpty()) {
                mCreateApplicationIdDialogLaunched = true;

                SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = mApplicationPreferences.edit();

                UUID uuid = UUID.randomUUID();
                String applicationIdRandomString = uuid.toString().substring(0, 8);

                editor.putString("device_id", applicationIdRandomString);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so any later read in this process, including the check in
                // onRequestPermissionsResult, sees the new ID.
                editor.apply();

                Intent intent = new Intent(VersaConciergeMainActivity.this, VersaConciergeService.class);
                startService(intent);
            }
            else {
                Intent intent = new Intent(VersaConciergeMainActivity.this, VersaConciergeService.class);
                startService(intent);
            }
        }

        if (numberOfButtons != null) {
            // The default number of buttons is 8.
            for (int x = 1; x <= Integer.parseInt(numberOfButtons); x++) {
                mainListButton = new MainListObject();

                // Buttons one to eight have predefined defaults; nine and ten default to a placeholder button.
                switch (x) {
                    // Each slot reads three keys: the chosen name, a custom name used when the
                    // chosen name is the literal word Custom, and the text shown with the row. The
                    // keys spell the slot number out, from button_one_ to button_ten_, and slots
                    // one to eight fall back to different predefined names.
                    case 1:
                        String buttonOneName;
                        buttonOneName = mApplicationPreferences.getString("button_one_name", "Food");

                        String buttonOneCustomName;
                        buttonOneCustomName = mApplicationPreferences.getString("button_one_custom_name", "Custom");

                        String buttonOneDisplayText;
                        buttonOneDisplayText = mApplicationPreferences.getString("button_one_display_text", "Button Text");

                        if (buttonOneName != null) {
                            // A Custom slot shows only its custom name; no icon or display text is
                            // set on its row.
                            if (buttonOneName.equals("Custom")) {
                                mainListButton.setButtonName(buttonOneCustomName);
                            } else {
                                mainListButton.setButtonName(buttonOneName);

                                // The icon is looked up by exact name. A name outside the
                                // predefined set, such as one sent by the server, gets the generic
                                // fallback icon.
                                mainListButton.setButtonImage(getButtonDrawable(buttonOneName));
                                mainListButton.setDisplayText(buttonOneDisplayText);
                            }

                            // A row is added only when a name is present. The click listener's
                            // mapping of row p to slot p + 1 holds while every slot up to the
                            // count adds its row here.
                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 2:
                        String buttonTwoName;
                        buttonTwoName = mApplicationPreferences.getString("button_two_name", "Drink");

                        String buttonTwoCustomName;
                        buttonTwoCustomName = mApplicationPreferences.getString("button_two_custom_name", "Custom");

                        String buttonTwoDisplayText;
                        buttonTwoDisplayText = mApplicationPreferences.getString("button_two_display_text", "Button Text");


                        if (buttonTwoName != null) {
                            if (buttonTwoName.equals("Custom")) {
                                mainListButton.setButtonName(buttonTwoCustomName);
                            } else {
                                mainListButton.setButtonName(buttonTwoName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonTwoName));
                                mainListButton.setDisplayText(buttonTwoDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 3:
                        String buttonThreeName;
                        buttonThreeName = mApplicationPreferences.getString("button_three_name", "Television");

                        String buttonThreeCustomName;
                        buttonThreeCustomName = mApplicationPreferences.getString("button_three_custom_name", "Custom");

                        String buttonThreeDisplayText;
                        buttonThreeDisplayText = mApplicationPreferences.getString("button_three_display_text", "Button Text");

                        if (buttonThreeName != null) {
                            if (buttonThreeName.equals("Custom")) {
                                mainListButton.setButtonName(buttonThreeCustomName);
                            } else {
                                mainListButton.setButtonName(buttonThreeName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonThreeName));
                                mainListButton.setDisplayText(buttonThreeDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 4:
                        String buttonFourName;
                        buttonFourName = mApplicationPreferences.getString("button_four_name", "Nurse");

                        String buttonFourCustomName;
                        buttonFourCustomName = mApplicationPreferences.getString("button_four_custom_name", "Custom");

                        String buttonFourDisplayText;
                        buttonFourDisplayText = mApplicationPreferences.getString("button_four_display_text", "Button Text");

                        if (buttonFourName != null) {
                            if (buttonFourName.equals("Custom")) {
                                mainListButton.setButtonName(buttonFourCustomName);
                            } else {
                                mainListButton.setButtonName(buttonFourName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonFourName));
                                mainListButton.setDisplayText(buttonFourDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 5:
                        String buttonFiveName;
                        buttonFiveName = mApplicationPreferences.getString("button_five_name", "Adjust Bed");

                        String buttonFiveCustomName;
                        buttonFiveCustomName = mApplicationPreferences.getString("button_five_custom_name", "Custom");

                        String buttonFiveDisplayText;
                        buttonFiveDisplayText = mApplicationPreferences.getString("button_five_display_text", "Button Text");

                        if (buttonFiveName != null) {
                            if (buttonFiveName.equals("Custom")) {
                                mainListButton.setButtonName(buttonFiveCustomName);
                            } else {
                                mainListButton.setButtonName(buttonFiveName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonFiveName));
                                mainListButton.setDisplayText(buttonFiveDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 6:
                        String buttonSixName;
                        buttonSixName = mApplicationPreferences.getString("button_six_name", "Maintenance");

                        String buttonSixCustomName;
                        buttonSixCustomName = mApplicationPreferences.getString("button_six_custom_name", "Custom");

                        String buttonSixDisplayText;
                        buttonSixDisplayText = mApplicationPreferences.getString("button_six_display_text", "Button Text");

                        if (buttonSixName != null) {
                            if (buttonSixName.equals("Custom")) {
                                mainListButton.setButtonName(buttonSixCustomName);
                            } else {
                                mainListButton.setButtonName(buttonSixName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonSixName));
                                mainListButton.setDisplayText(buttonSixDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 7:
                        String buttonSevenName;
                        buttonSevenName = mApplicationPreferences.getString("button_seven_name", "Scan Location Code");

                        String buttonSevenCustomName;
                        buttonSevenCustomName = mApplicationPreferences.getString("button_seven_custom_name", "Custom");

                        String buttonSevenDisplayText;
                        buttonSevenDisplayText = mApplicationPreferences.getString("button_seven_display_text", "Button Text");

                        if (buttonSevenName != null) {
                            if (buttonSevenName.equals("Custom")) {
                                mainListButton.setButtonName(buttonSevenCustomName);
                            } else {
                                mainListButton.setButtonName(buttonSevenName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonSevenName));
                                mainListButton.setDisplayText(buttonSevenDisplayText);
                            }
                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 8:
                        String buttonEightName;
                        buttonEightName = mApplicationPreferences.getString("button_eight_name", "Scan for Location Beacon");

                        String buttonEightCustomName;
                        buttonEightCustomName = mApplicationPreferences.getString("button_eight_custom_name", "Custom");

                        String buttonEightDisplayText;
                        buttonEightDisplayText = mApplicationPreferences.getString("button_eight_display_text", "Button Text");

                        if (buttonEightName != null) {
                            if (buttonEightName.equals("Custom")) {
                                mainListButton.setButtonName(buttonEightCustomName);
                            } else {
                                mainListButton.setButtonName(buttonEightName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonEightName));
                                mainListButton.setDisplayText(buttonEightDisplayText);
                            }
                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    // Slots nine and ten fall back to the name Button, which gets the fallback
                    // icon and which the click listener refuses with a toast.
                    case 9:
                        String buttonNineName;
                        buttonNineName = mApplicationPreferences.getString("button_nine_name", "Button");

                        String buttonNineCustomName;
                        buttonNineCustomName = mApplicationPreferences.getString("button_nine_custom_name", "Custom");

                        String buttonNineDisplayText;
                        buttonNineDisplayText = mApplicationPreferences.getString("button_nine_display_text", "Button Text");

                        if (buttonNineName != null) {
                            if (buttonNineName.equals("Custom")) {
                                mainListButton.setButtonName(buttonNineCustomName);
                            } else {
                                mainListButton.setButtonName(buttonNineName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonNineName));
                                mainListButton.setDisplayText(buttonNineDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 10:
                        String buttonTenName;
                        buttonTenName = mApplicationPreferences.getString("button_ten_name", "Button");

                        String buttonTenCustomName;
                        buttonTenCustomName = mApplicationPreferences.getString("button_ten_custom_name", "Custom");

                        String buttonTenDisplayText;
                        buttonTenDisplayText = mApplicationPreferences.getString("button_ten_display_text", "Button Text");

                        if (buttonTenName != null) {
                            if (buttonTenName.equals("Custom")) {
                                mainListButton.setButtonName(buttonTenCustomName);
                            } else {
                                mainListButton.setButtonName(buttonTenName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonTenName));
                                mainListButton.setDisplayText(buttonTenDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    default:
                        break;
                }
            }

            // The adapter is notified once after the whole loop, so the list redraws a single
            // time.
            mVersaConciergeMainAdapter.notifyDataSetChanged();
        }

        // Each tap rereads the slot's preferences instead of the row object, so the action, URL
        // and chat option come from whatever layout was stored most recently.
        mButtonListView.setOnItemClickListener((parent, view, position, id) -> {
            String buttonName = "";
            String buttonOutput = "";
            String buttonURL = "";
            Boolean buttonChatToggle = false;

            // Row positions start at 0 and slots start at 1, so tapping the third row reads the
            // button_three_ keys.
            switch (position + 1) {
                case 1:
                    // These fallbacks differ from the list-building ones. A slot with no stored
                    // name reads Button here, so its row is refused below even though it shows a
                    // predefined name. A missing output reads "1", which is the beacon action.
                    buttonName = mApplicationPreferences.getString("button_one_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_one_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_one_url", "http://www.server.example");
                    // A chat preference from the latest registration result, keyed by button name,
                    // wins over the slot's stored chat option. The stored option itself falls back
                    // to true.
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_one_chat_option", true));
                    break;
                case 2:
                    buttonName = mApplicationPreferences.getString("button_two_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_two_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_two_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_two_chat_option", true));
                    break;
                case 3:
                    buttonName = mApplicationPreferences.getString("button_three_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_three_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_three_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_three_chat_option", true));
                    break;
                case 4:
                    buttonName = mApplicationPreferences.getString("button_four_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_four_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_four_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_four_chat_option", true));
                    break;
                case 5:
                    buttonName = mApplicationPreferences.getString("button_five_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_five_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_five_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_five_chat_option", true));
                    break;
                case 6:
                    buttonName = mApplicationPreferences.getString("button_six_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_six_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_six_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_six_chat_option", true));
                    break;
                case 7:
                    buttonName = mApplicationPreferences.getString("button_seven_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_seven_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_seven_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_seven_chat_option", true));
                    break;
                case 8:
                    buttonName = mApplicationPreferences.getString("button_eight_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_eight_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_eight_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_eight_chat_option", true));
                    break;
                case 9:
                    buttonName = mApplicationPreferences.getString("button_nine_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_nine_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_nine_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_nine_chat_option", true));
                    break;
                case 10:
                    buttonName = mApplicationPreferences.getString("button_ten_name", "Button");
                    buttonOutput = mApplicationPreferences.getString("button_ten_output", "1");
                    buttonURL = mApplicationPreferences.getString("button_ten_url", "http://www.server.example");
                    buttonChatToggle = VersaConciergeApplication.buttonChatPreferences.getOrDefault(buttonName, mApplicationPreferences.getBoolean("button_ten_chat_option", true));
                    break;
                default:
                    break;
            }
            // A "Custom" slot goes by the custom name that its row shows.
            if ("Custom".equals(buttonName)) buttonName = mMainListObjectArray.get(position).getButtonName();

            if (buttonName != null) {
                // The test ignores case and matches anywhere in the name. "Button", "Call button"
                // and "Buttons" are all refused, while "Food" passes.
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(mContext, "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        int buttonOutputValue = -1;

                        // Stored output codes 1 to 4 map to actions 0 to 3; for example "3"
                        // becomes 2, which opens the QR scanner. Any other string, or a null
                        // output, leaves -1, and the second switch only logs.
                        switch (buttonOutput) {
                            case "1":
                                buttonOutputValue = 0;
                                break;
                            case "2":
                                buttonOutputValue = 1;
                                break;
                            case "3":
                                buttonOutputValue = 2;
                                break;
                            case "4":
                                buttonOutputValue = 3;
                                break;
                        }

                        switch (buttonOutputValue) {
                            case 0: // Start the button beacon and confirm the request
                                MessageEvent event = new MessageEvent("versaconcierge.beacon.start");
                                event.setResult(buttonName);
                                EventBus.getDefault().post(event);
                                // A true chat toggle leads to the request-only confirmation, which
                                // sends the request over SignalR. A false toggle leads to the
                                // confirmation that opens the chat screen. The beacon event is
                                // posted before either dialog is answered, so it goes out even if
                                // the user then picks No.
                                if (Objects.requireNonNull(buttonChatToggle)) {
                                    displayNonChatConfirmation(mContext, buttonName);
                                } else {
                                    displayChatConfirmation(mContext, buttonName);
                                }

                                Log.d(TAG, buttonName + " button transmitted a signal.");
                                break;
                            case 1: // Open a web browser and open the specified URL
                                Toast.makeText(mContext, "Opening web page", Toast.LENGTH_SHORT).show();
                                // The stored URL is parsed as is, and the intent carries
                                // FLAG_ACTIVITY_NEW_TASK before it is handed to WebPageUtilities.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebPageUtilities.openWebPage(mContext, i);

                                Log.d(TAG, buttonName + " button opened a web page.");
                                break;
                            case 2: // Launch the QR code scanning activity
                                // Only the label is reset here;
                                // VersaConciergeApplication.organizationName keeps its value until
                                // a scan result replaces it.
                                organizationText.setText("Unknown Organization");

                                Intent myIntent = new Intent(mContext, VersaConciergeQRCodeScannerActivity.class);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(myIntent);
                                break;
                            case 3: // Start the Location Beacon Scanner
                                // Unlike the QR action, this resets both the stored organization
                                // name and its label, and hides the list behind the shimmer until
                                // a new layout arrives.
                                VersaConciergeApplication.organizationName = "Unknown Organization";
                                organizationText.setText(VersaConciergeApplication.organizationName);

                                mShimmerRelativeLayout.setVisibility(View.VISIBLE);
                                mShimmerLayout.startShimmer();

                                mButtonListView.setVisibility(View.GONE);

                                // This is the same event that startBeaconScanRunnable posts. The
                                // scan's start and stop notifications come back through onEvent as
                                // codes 0 and 1.
                                event = new MessageEvent("versaconcierge.start.location.beacon.scan");
                                EventBus.getDefault().post(event);
                                break;
                            default:
                                Log.d(TAG, buttonName + " button failed to execute an action.");
                        }
                    }
                }
            }
        });

        IntentFilter bluetoothNeedsToBeEnabledResponse = new IntentFilter("versaconcierge.bluetooth.needs.to.be.enabled");
        // Any way of closing this dialog, including the OK button whose own listener is null, runs
        // the dismiss listener. That listener finishes the activity, stops the service and ends
        // the process with System.exit(0).
        mBluetoothNeedsToBeEnabledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("versaconcierge.bluetooth.needs.to.be.enabled")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Bluetooth not enabled");
                        builder.setMessage("Please enable bluetooth in settings and restart this application.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(dialog -> {
                            finish();

                            Intent serviceIntent = new Intent(mContext, VersaConciergeService.class);
                            stopService(serviceIntent);

                            System.exit(0);
                        });
                        builder.show();
                    }
                } else {
                    Log.d(TAG, "Failure to retrieve action in mBluetoothNeedsToBeEnabledReceiver");
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBluetoothNeedsToBeEnabledReceiver, bluetoothNeedsToBeEnabledResponse);

        IntentFilter bluetoothNotAvailableResponse = new IntentFilter("versaconcierge.bluetooth.not.available");
        // Same shutdown path as the Bluetooth-disabled receiver, used when the device has no
        // Bluetooth LE.
        mBluetoothNotAvailableReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("versaconcierge.bluetooth.not.available")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Bluetooth LE not available");
                        builder.setMessage("Sorry, this device does not support Bluetooth LE.  VersaConcierge is not supported on this device.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(dialog -> {
                            finish();

                            Intent serviceIntent = new Intent(mContext, VersaConciergeService.class);
                            stopService(serviceIntent);

                            System.exit(0);
                        });
                        builder.show();
                    }
                } else {
                    Log.d(TAG, "Failure to retrieve action in mBluetoothNotAvailableReceiver");
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBluetoothNotAvailableReceiver, bluetoothNotAvailableResponse);

        IntentFilter updateButtonLayoutIntent = new IntentFilter("versaconcierge.update.button.layout");
        // Does the same slot write and list rebuild as updateButtonLayout. Any exception, such as
        // buttonLayoutArray not yet set or a button count that cannot be parsed, is printed and
        // skips the remaining steps, so the shimmer may stay up.
        mUpdateButtonLayoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only a null action is rejected here; the intent filter already limits delivery
                // to the layout action.
                if (action != null) {
                    try {
                        SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = mApplicationPreferences.edit();

                        // Entries whose slot lies outside 1 to 10, including 0, match no case and
                        // are not stored. When two entries share a slot, the values of the later
                        // entry are the ones kept.
                        for (ButtonInfo layoutButtonInfo : VersaConciergeApplication.buttonLayoutArray) {
                            switch (layoutButtonInfo.getLocationInList()) {
                                case 1:
                                    editor.putString("button_one_name", layoutButtonInfo.getText());
                                    editor.putString("button_one_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_one_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_one_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_one_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 2:
                                    editor.putString("button_two_name", layoutButtonInfo.getText());
                                    editor.putString("button_two_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_two_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_two_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_two_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 3:
                                    editor.putString("button_three_name", layoutButtonInfo.getText());
                                    editor.putString("button_three_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_three_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_three_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_three_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 4:
                                    editor.putString("button_four_name", layoutButtonInfo.getText());
                                    editor.putString("button_four_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_four_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_four_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_four_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 5:
                                    editor.putString("button_five_name", layoutButtonInfo.getText());
                                    editor.putString("button_five_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_five_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_five_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_five_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 6:
                                    editor.putString("button_six_name", layoutButtonInfo.getText());
                                    editor.putString("button_six_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_six_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_six_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_six_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 7:
                                    editor.putString("button_seven_name", layoutButtonInfo.getText());
                                    editor.putString("button_seven_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_seven_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_seven_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_seven_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 8:
                                    editor.putString("button_eight_name", layoutButtonInfo.getText());
                                    editor.putString("button_eight_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_eight_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_eight_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_eight_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 9:
                                    editor.putString("button_nine_name", layoutButtonInfo.getText());
                                    editor.putString("button_nine_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_nine_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_nine_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_nine_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                                case 10:
                                    editor.putString("button_ten_name", layoutButtonInfo.getText());
                                    editor.putString("button_ten_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                                    editor.putString("button_ten_url", layoutButtonInfo.getActionURL());
                                    editor.putBoolean("button_ten_chat_option", layoutButtonInfo.getNoChat());
                                    editor.putString("button_ten_display_text", layoutButtonInfo.getDisplayText());
                                    break;
                            }
                        }

                        // apply updates the in-memory preferences at once, so the count read next
                        // and the reads in redoButtonLayout already see the values just written.
                        editor.apply();

                        final String numberOfButtons;
                        numberOfButtons = mApplicationPreferences.getString("number_of_buttons", "8");

                        redoButtonLayout(numberOfButtons);

                        mShimmerRelativeLayout.setVisibility(View.GONE);
                        mShimmerLayout.stopShimmer();

                        mButtonListView.setVisibility(View.VISIBLE);

                        // From here on, a new onCreate skips the startup beacon scan and onResume
                        // rebuilds the list from preferences.
                        VersaConciergeApplication.initialLocationFound = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "Failure to retrieve action in mUpdateButtonLayoutReceiver");
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mUpdateButtonLayoutReceiver, updateButtonLayoutIntent);

        IntentFilter signalrMessageSystemFilter = new IntentFilter("versaconcierge.signalr.message.response.system");
        // Expects a "message" extra on the intent. Only messages that contain "acknowledged the
        // request" show the dialog and stop the SignalR connection. It relies on
        // mSignalRConnection and mConnection having been set by an accepted request in
        // displayNonChatConfirmation.
        mSignalrMessageSystemReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("versaconcierge.signalr.message.response.system")) {
                        String message = intent.getStringExtra("message");

                        if (message.contains("acknowledged the request")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Request Acknowledged");
                            builder.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });

                            AlertDialog alert = builder.create();
                            alert.show();


                            mSignalRConnection.stopSignalRConnection(mConnection);
                        }
                    }
                } else {
                    Log.d(TAG, "SIGNALR_MESSAGE_RESPONSE_SYSTEM intent was null in mSignalrMessageSystemReceiver");
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mSignalrMessageSystemReceiver, signalrMessageSystemFilter);
    }

    /**
     * Method - onEvent - Triggered when an Event Bus message is received by the application.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The event name is first reduced to a code, and a name not listed keeps -1, so the second
        // switch does nothing. With ThreadMode.MAIN, every branch runs on the main thread and may
        // change views directly.
        int messageCode = -1;
        String eventString = event.getMessage();

        switch (eventString) {
            case "versaconcierge.start.location.scan.notification":
                messageCode = 0;
                break;
            case "versaconcierge.stop.location.scan.notification":
                messageCode = 1;
                break;
            case "versaconcierge.qr.code.scan.success":
                messageCode = 2;
                break;
            case "versaconcierge.qr.code.scan.failure":
                messageCode = 3;
                break;
            case "versaconcierge.register.device.and.organization.result":
                messageCode = 4;
                break;
            case "versaconcierge.get.location.detail.result":
                messageCode = 5;
                break;
        }

        switch (messageCode) {
            case 0: // Start Location Scan Notification
                if (mProgressDialog == null) {
                    mShimmerRelativeLayout.setVisibility(View.VISIBLE);
                    mShimmerLayout.startShimmer();

                    mButtonListView.setVisibility(View.GONE);

                    // Resetting the flag here makes the next stop notification handle this scan's
                    // result.
                    mLocationBeaconToastDisplayed[0] = false;

                    mProgressDialog = ProgressDialog.show(mContext, "Looking for a Location Beacon", "Scanning...", true, false);
                }
                break;
            case 1: // Stop Location Scan Notification
                // The progress dialog is closed on every stop notification, whether or not the
                // result below is handled.
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }

                // Example sequence: a start notification sets the flag to false. The first stop
                // notification handles the result and sets it to true. A second stop notification
                // skips the result and sets it back to false.
                if (!mLocationBeaconToastDisplayed[0]) {
                    boolean foundBeacon = event.isBeaconFound();

                    if (foundBeacon) {
                        int majorResult = event.getMajorValue();
                        int minorResult = event.getMinorValue();

                        Integer organizationId = null;

                        String connectedChatServerFromBeacon = event.getChatServerURL();
                        String uriWithoutProtocol;

                        if (connectedChatServerFromBeacon != null) {
                            uriWithoutProtocol = connectedChatServerFromBeacon.replace("http://", "");
                        } else {
                            uriWithoutProtocol = "qa.server.example";
                        }

                        SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = mApplicationPreferences.edit();

                        editor.putString("chat_server", uriWithoutProtocol);
                        editor.apply();

                        // Only a major value of 0 turns the minor value into the organization ID:
                        // major 0 with minor 17 sends "17", and any other major sends no
                        // organization ID at all.
                        if (majorResult == 0) {
                            organizationId = minorResult;
                        }

                        String defaultUserName;
                        defaultUserName = mApplicationPreferences.getString("user_name", "Unknown");

                        boolean useSslToggle;
                        useSslToggle = mApplicationPreferences.getBoolean("use_ssl_toggle", true);

                        String deviceID;
                        deviceID = mApplicationPreferences.getString("device_id", "32507074");

                        String orgIdToPass = organizationId != null ? organizationId.toString() : null;

                        ValbeTixHTTPConnection httpConnection = new ValbeTixHTTPConnection(uriWithoutProtocol, "RegisterDeviceAndOrganization", null, null, useSslToggle, defaultUserName, deviceID, orgIdToPass);
                        // submit receives a Thread object, but the executor calls its run method
                        // on one of its own threads, so the HTTP request runs off the main thread
                        // and the Thread itself is never started.
                        VersaConciergeService.mExecutor.submit(new Thread(httpConnection));
                    }

                    String beaconFound = foundBeacon ? "Location Beacon Found!" : "NO LOCATION BEACON FOUND";
                    Toast.makeText(mContext, beaconFound, Toast.LENGTH_SHORT).show();

                    // With no beacon, the stored organization becomes Unknown and the no-beacon
                    // screen is started. NEW_TASK together with CLEAR_TASK clears the existing
                    // task before that screen starts.
                    if (!foundBeacon) {
                        VersaConciergeApplication.organizationName = "Unknown";

                        Context mContext = this.mContext;
                        Intent intent = new Intent(mContext, VersaConciergeNoBeaconActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    mLocationBeaconToastDisplayed[0] = true;
                } else {
                    mLocationBeaconToastDisplayed[0] = false;
                }
                break;
            case 2: // QR Code Scan Success
                // When posted by ProcessQRCodeRunnable, these four values are the ones onResume
                // read from the application fields before clearing them.
                int scanType = event.getQRCodeScanType();
                String qrCodeScanOrgID = event.getQRCodeScanOrgID();
                String qrCodeScanLocationID = event.getQRCodeScanLocationID();
                String qrCodeScanChatServerURL = event.getQRCodeScanChatServerURL();

                String defaultUserName;
                defaultUserName = mApplicationPreferences.getString("user_name", "Unknown");

                boolean useSslToggle;
                useSslToggle = mApplicationPreferences.getBoolean("use_ssl_toggle", true);

                String deviceID;
                deviceID = mApplicationPreferences.getString("device_id", "32507074");

                // Scan type 1 only looks up the location under the scanned organization. Type 2
                // registers the device with the organization. Type 3 does both. Any other type
                // does nothing but show the toast below.
                switch (scanType) {
                    case 1: // Organization ID QR Code Scan
                        TextView organizationText = findViewById(R.id.main_activity_organization_text);

                        organizationText.setText(VersaConciergeApplication.organizationName);

                        String majorValue;
                        String minorValue;

                        // The location ID needs at least ten characters. Its first six are decoded
                        // with Integer.decode, which reads a 0x prefix as hex and a leading 0 as
                        // octal, so "0x002A" gives 42. Characters six to nine are skipped, and the
                        // rest is read as hex, so a tail of "0010" gives 16. An ID that does not
                        // fit this shape makes substring or decode throw.
                        majorValue = qrCodeScanLocationID.substring(0, 6);
                        minorValue = "0x" + qrCodeScanLocationID.substring(10);

                        Integer majorIntValue = Integer.decode(majorValue);
                        Integer minorIntValue = Integer.decode(minorValue);

                        String majorStringValue = String.valueOf(majorIntValue);

                        VersaConciergeApplication.locationMajorValue = majorStringValue;

                        // Here the scanned server URL is passed as scanned, and the decoded major
                        // value is sent as the location to look up.
                        ValbeTixHTTPConnection httpConnection = new ValbeTixHTTPConnection(qrCodeScanChatServerURL, "GetLocationDetail", majorStringValue, null, useSslToggle, defaultUserName, deviceID, qrCodeScanOrgID);
                        VersaConciergeService.mExecutor.submit(new Thread(httpConnection));
                        break;
                    case 2: // Google Drive Backup QR Code scan
                        mShimmerRelativeLayout.setVisibility(View.VISIBLE);
                        mShimmerLayout.startShimmer();

                        mButtonListView.setVisibility(View.GONE);

                        TextView organizationCurrentText = findViewById(R.id.main_activity_organization_text);

                        VersaConciergeApplication.organizationName = "Unknown Organization";
                        organizationCurrentText.setText(VersaConciergeApplication.organizationName);

                        TextView locationCurrentText = findViewById(R.id.main_activity_location_text);

                        VersaConciergeApplication.locationName = "Unknown Location";
                        locationCurrentText.setText(VersaConciergeApplication.locationName);

                        String uriWithoutProtocol;

                        // An empty URL, which is what the reset in onResume leaves, selects the
                        // fallback host. The value must not be null, because equals is called on
                        // it.
                        if (!qrCodeScanChatServerURL.equals("")) {
                            uriWithoutProtocol = qrCodeScanChatServerURL.replace("http://", "");
                        } else {
                            uriWithoutProtocol = "qa.server.example";
                        }

                        SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = mApplicationPreferences.edit();

                        editor.putString("chat_server", uriWithoutProtocol);
                        editor.apply();

                        // Registration goes to the stripped host with the scanned organization ID.
                        // Buttons and labels change only when a register-device result is later
                        // handled as code 4.
                        ValbeTixHTTPConnection organizationConnection = new ValbeTixHTTPConnection(uriWithoutProtocol, "RegisterDeviceAndOrganization", null, null, useSslToggle, defaultUserName, deviceID, qrCodeScanOrgID);
                        VersaConciergeService.mExecutor.submit(new Thread(organizationConnection));
                        break;
                    case 3: // Location Backup QR Code scan
                        mShimmerRelativeLayout.setVisibility(View.VISIBLE);
                        mShimmerLayout.startShimmer();

                        mButtonListView.setVisibility(View.GONE);

                        String majorLocationValueOne;
                        String minorLocationValueOne;

                        majorLocationValueOne = qrCodeScanLocationID.substring(0, 6);
                        minorLocationValueOne = "0x" + qrCodeScanLocationID.substring(10);

                        Integer majorLocationIntValue = Integer.decode(majorLocationValueOne);
                        Integer minorLocationIntValue = Integer.decode(minorLocationValueOne);

                        VersaConciergeApplication.locationMajorValue = String.valueOf(majorLocationIntValue);

                        String chatServerWithoutProtocol;

                        if (!qrCodeScanChatServerURL.equals("")) {
                            chatServerWithoutProtocol = qrCodeScanChatServerURL.replace("http://", "");
                        } else {
                            chatServerWithoutProtocol = "qa.server.example";
                        }

                        SharedPreferences.Editor locationEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

                        locationEditor.putString("chat_server", chatServerWithoutProtocol);
                        locationEditor.apply();

                        // Both requests are submitted to the same executor, registration first.
                        // When each one finishes depends on that executor.
                        ValbeTixHTTPConnection registerConnection = new ValbeTixHTTPConnection(chatServerWithoutProtocol, "RegisterDeviceAndOrganization", null, null, useSslToggle, defaultUserName, deviceID, qrCodeScanOrgID);
                        VersaConciergeService.mExecutor.submit(new Thread(registerConnection));

                        String locationMajorStringValue = Integer.toString(majorLocationIntValue);
                        ValbeTixHTTPConnection locationDetailConnection = new ValbeTixHTTPConnection(chatServerWithoutProtocol, "GetLocationDetail", locationMajorStringValue, null, useSslToggle, defaultUserName, deviceID, qrCodeScanOrgID);
                        VersaConciergeService.mExecutor.submit(new Thread(locationDetailConnection));
                        break;
                }

                // Shown for every scan type, right after the requests are submitted and before any
                // of them has finished.
                Toast.makeText(mContext, "Location Set!", Toast.LENGTH_SHORT).show();
                break;
            case 3: // QR Code Scan Failure
                if (!mCreateApplicationIdDialogLaunched) {
                    Toast.makeText(mContext, "Invalid QR Code scanned", Toast.LENGTH_LONG).show();
                    mCreateApplicationIdDialogLaunched = true;
                }
                break;
            case 4: // Register Device and Organization Result
                String registerDeviceResponse = event.getResult();
                Serializer registerDeviceSerializerObject = new Persister();
                Config registerDeviceResultObject;

                try {
                    // Simple XML's Persister maps the response onto Config. A malformed document,
                    // a missing asset or buttons element, or a character limit that is not a
                    // number throws and ends in the toast below. Application fields assigned
                    // before the failing step keep their new values.
                    registerDeviceResultObject = registerDeviceSerializerObject.read(Config.class, registerDeviceResponse);
                    Asset registerDeviceAsset = registerDeviceResultObject.getAsset();
                    Buttons registerDeviceButtons = registerDeviceResultObject.getButtons();

                    VersaConciergeApplication.orgID = registerDeviceAsset.get_OrgID();
                    VersaConciergeApplication.chatMajorValue = registerDeviceAsset.get_Major();
                    VersaConciergeApplication.chatMinorValue = registerDeviceAsset.get_Minor();
                    VersaConciergeApplication.organizationName = registerDeviceAsset.get_OrgName();
                    VersaConciergeApplication.chatLimit = Integer.parseInt(registerDeviceAsset.get_CharLimit());

                    TextView organizationTextNow = findViewById(R.id.main_activity_organization_text);

                    organizationTextNow.setText(VersaConciergeApplication.organizationName);

                    TextView locationTextNow = findViewById(R.id.main_activity_location_text);

                    locationTextNow.setText(VersaConciergeApplication.locationName);

                    // buttonInfo keeps the server's buttons as received, and
                    // displayNonChatConfirmation searches it by name for the ID to send.
                    VersaConciergeApplication.buttonInfo = new ArrayList<>();
                    VersaConciergeApplication.buttonInfo.addAll(registerDeviceButtons.getButton());

                    VersaConciergeApplication.buttonLayoutArray = new ArrayList<>();

                    // buttonCount only grows for buttons whose location is not 0. A button at
                    // location 0 gets slot 0, which is never written to preferences, because
                    // updateButtonLayout only handles slots 1 to 10.
                    int buttonCount = 0;
                    // Example: server buttons at locations 4, 0 and 9, in that order, become slots
                    // 1, 0 and 2, and number_of_buttons is stored as 2, so the list shows two
                    // rows. Slots follow the server's order, not the location values.
                    for (Button button : VersaConciergeApplication.buttonInfo) {
                        if (button.getLocationInList() != 0) {
                            buttonCount++;
                        }

                        ButtonInfo buttonLayoutInfo = new ButtonInfo();
                        buttonLayoutInfo.setText(button.getName());
                        buttonLayoutInfo.setId(button.getId());
                        // A noChat of 1 or more becomes true here, and that is the value stored as
                        // the slot's chat option. The click listener sends a true value to the
                        // request-only confirmation.
                        buttonLayoutInfo.setNoChat(button.getNoChat() >= 1);
                        buttonLayoutInfo.setLocationInList(button.getLocationInList() != 0 ? buttonCount : 0);
                        buttonLayoutInfo.setButtonAction(button.getButtonAction());
                        buttonLayoutInfo.setActionURL(button.getActionURL());
                        buttonLayoutInfo.setDisplayText(button.getDisplayText());
                        VersaConciergeApplication.buttonLayoutArray.add(buttonLayoutInfo);

                        // Keyed by button name, so two buttons with the same name share one entry
                        // and the later one wins.
                        VersaConciergeApplication.buttonChatPreferences.put(button.getName(), button.getNoChat() != 0);
                    }

                    // Written through the field's preferences with apply. The in-memory update
                    // makes the new count visible to updateButtonLayout, which reads it back right
                    // away.
                    SharedPreferences.Editor preferenceEditor = mApplicationPreferences.edit();
                    preferenceEditor.putString("chat_server_major_value", VersaConciergeApplication.chatMajorValue);
                    preferenceEditor.putString("chat_server_minor_value", VersaConciergeApplication.chatMinorValue);
                    preferenceEditor.putString("number_of_buttons", String.valueOf(buttonCount));
                    preferenceEditor.apply();

                    updateButtonLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unable to load the buttons", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5: // Get Location Detail Result
                String getLocationDetailResponse = event.getResult();
                Serializer getLocationDetailSerializerObject = new Persister();
                Location getLocationDetailResultObject;

                try {
                    getLocationDetailResultObject = getLocationDetailSerializerObject.read(Location.class, getLocationDetailResponse);
                    VersaConciergeApplication.locationName = getLocationDetailResultObject.getName();

                    TextView locationTextNow = findViewById(R.id.main_activity_location_text);

                    locationTextNow.setText(VersaConciergeApplication.locationName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Saves the received button layout to the preferences and rebuilds the button list.
     */
    protected void updateButtonLayout() {
        try {
            SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = mApplicationPreferences.edit();

            // Relies on buttonLayoutArray having been set; code 4 in onEvent builds it just before
            // calling this method.
            for (ButtonInfo layoutButtonInfo : VersaConciergeApplication.buttonLayoutArray) {
                switch (layoutButtonInfo.getLocationInList()) {
                    case 1:
                        editor.putString("button_one_name", layoutButtonInfo.getText());
                        editor.putString("button_one_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_one_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_one_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_one_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 2:
                        editor.putString("button_two_name", layoutButtonInfo.getText());
                        editor.putString("button_two_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_two_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_two_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_two_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 3:
                        editor.putString("button_three_name", layoutButtonInfo.getText());
                        editor.putString("button_three_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_three_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_three_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_three_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 4:
                        editor.putString("button_four_name", layoutButtonInfo.getText());
                        editor.putString("button_four_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_four_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_four_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_four_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 5:
                        editor.putString("button_five_name", layoutButtonInfo.getText());
                        editor.putString("button_five_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_five_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_five_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_five_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 6:
                        editor.putString("button_six_name", layoutButtonInfo.getText());
                        editor.putString("button_six_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_six_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_six_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_six_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 7:
                        editor.putString("button_seven_name", layoutButtonInfo.getText());
                        editor.putString("button_seven_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_seven_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_seven_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_seven_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 8:
                        editor.putString("button_eight_name", layoutButtonInfo.getText());
                        editor.putString("button_eight_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_eight_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_eight_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_eight_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 9:
                        editor.putString("button_nine_name", layoutButtonInfo.getText());
                        editor.putString("button_nine_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_nine_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_nine_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_nine_display_text", layoutButtonInfo.getDisplayText());
                        break;
                    case 10:
                        editor.putString("button_ten_name", layoutButtonInfo.getText());
                        editor.putString("button_ten_output", Integer.toString(layoutButtonInfo.getButtonAction()));
                        editor.putString("button_ten_url", layoutButtonInfo.getActionURL());
                        editor.putBoolean("button_ten_chat_option", layoutButtonInfo.getNoChat());
                        editor.putString("button_ten_display_text", layoutButtonInfo.getDisplayText());
                        break;
                }
            }

            editor.apply();

            final String numberOfButtons;
            numberOfButtons = mApplicationPreferences.getString("number_of_buttons", "8");

            // The count read back is the one code 4 of onEvent just stored, because apply has
            // already updated the in-memory preferences.
            redoButtonLayout(numberOfButtons);

            mShimmerRelativeLayout.setVisibility(View.GONE);
            mShimmerLayout.stopShimmer();

            mButtonListView.setVisibility(View.VISIBLE);

            // From here on, onResume rebuilds the list when the activity returns, and a new
            // onCreate skips the startup beacon scan.
            VersaConciergeApplication.initialLocationFound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method - onPause - Triggered when the application is paused.
     */
    @Override
    protected void onPause() {
        // While paused, this activity's receivers and EventBus subscription are dropped, so events
        // posted meanwhile never reach onEvent. A QR result reaches onResume through the
        // application's static fields instead.
        super.onPause();

        // Allows the invalid-QR toast to show again the next time this activity is in front.
        mCreateApplicationIdDialogLaunched = false;
        // Only the animation stops; the shimmer's visibility is left as it is and is decided again
        // in onResume.
        mShimmerLayout.stopShimmer();

        mLocalBroadcastManager.unregisterReceiver(mBluetoothNeedsToBeEnabledReceiver);
        mLocalBroadcastManager.unregisterReceiver(mBluetoothNotAvailableReceiver);
        mLocalBroadcastManager.unregisterReceiver(mUpsertDeviceResultReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageSystemReceiver);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Method - onResume - Triggered when the application is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean currentDarkModeSetting = mApplicationPreferences.getBoolean("dark_mode_toggle", false);
        if (mCurrentDarkModeSetting != currentDarkModeSetting) {
            // recreate rebuilds the activity, and the new onCreate applies the stored theme again.
            // The rest of this method still runs on the current instance first.
            setTheme(currentDarkModeSetting ? R.style.MyDarkMaterialDesignTheme : R.style.MyLightMaterialDesignTheme);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = getWindow().getDecorView();
                int screenVisibility = decorView.getSystemUiVisibility();

                getWindow().setNavigationBarColor(getResources().getColor(currentDarkModeSetting ? R.color.dark_grey : R.color.light_grey, getTheme()));

                if (!currentDarkModeSetting) {
                    screenVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    screenVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(screenVisibility);
            }

            mCurrentDarkModeSetting = currentDarkModeSetting;

            this.recreate();
        }

        // onCreate registers these receivers too; the earlier registrations are dropped first, so
        // that each broadcast is handled once.
        mLocalBroadcastManager.unregisterReceiver(mBluetoothNeedsToBeEnabledReceiver);
        mLocalBroadcastManager.unregisterReceiver(mBluetoothNotAvailableReceiver);
        mLocalBroadcastManager.unregisterReceiver(mUpsertDeviceResultReceiver);
        mLocalBroadcastManager.unregisterReceiver(mUpdateButtonLayoutReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageSystemReceiver);

        IntentFilter bluetoothNeedsToBeEnabledIntentFilter = new IntentFilter("versaconcierge.bluetooth.needs.to.be.enabled");
        mLocalBroadcastManager.registerReceiver(mBluetoothNeedsToBeEnabledReceiver, bluetoothNeedsToBeEnabledIntentFilter);

        IntentFilter bluetoothNotAvailableIntentFilter = new IntentFilter("versaconcierge.bluetooth.not.available");
        mLocalBroadcastManager.registerReceiver(mBluetoothNotAvailableReceiver, bluetoothNotAvailableIntentFilter);

        IntentFilter upsertDeviceResultIntent = new IntentFilter("versaconcierge.upsert.device.result");
        mLocalBroadcastManager.registerReceiver(mUpsertDeviceResultReceiver, upsertDeviceResultIntent);

        IntentFilter updateButtonLayoutIntent = new IntentFilter("versaconcierge.update.button.layout");
        mLocalBroadcastManager.registerReceiver(mUpdateButtonLayoutReceiver, updateButtonLayoutIntent);

        IntentFilter signalrMessageSystemFilter = new IntentFilter("versaconcierge.signalr.message.response.system");
        mLocalBroadcastManager.registerReceiver(mSignalrMessageSystemReceiver, signalrMessageSystemFilter);

        final String numberOfButtons;
        numberOfButtons = mApplicationPreferences.getString("number_of_buttons", "8");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With a known location, the list is rebuilt from preferences, unless the application
        // marks a beacon scan as running or a QR result as pending; those cases set their own view
        // state.
        if (VersaConciergeApplication.initialLocationFound) {
            if (!VersaConciergeApplication.startBeaconStatus && !VersaConciergeApplication.processQRCode) {
                redoButtonLayout(numberOfButtons);

                mShimmerRelativeLayout.setVisibility(View.GONE);
                mShimmerLayout.stopShimmer();

                mButtonListView.setVisibility(View.VISIBLE);
            }
        }

        // Scan type 1 keeps the current buttons and only looks up the location. Other types
        // register again and bring new buttons, so the shimmer covers the list until they arrive.
        if (VersaConciergeApplication.processQRCode) {
            if (VersaConciergeApplication.qrCodeScanType == 1) {
                redoButtonLayout(numberOfButtons);

                mShimmerRelativeLayout.setVisibility(View.GONE);
                mShimmerLayout.stopShimmer();

                mButtonListView.setVisibility(View.VISIBLE);
            } else {
                mShimmerRelativeLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();

                mButtonListView.setVisibility(View.GONE);
            }

            VersaConciergeApplication.processQRCode = false;
            // The constructor copies the four values, so resetting the application fields right
            // after does not change what is posted one second later.
            ProcessQRCodeRunnable processQRCodeObject = new ProcessQRCodeRunnable(VersaConciergeApplication.qrCodeScanType, VersaConciergeApplication.qrCodeScanOrgID, VersaConciergeApplication.qrCodeScanLocationID, VersaConciergeApplication.qrCodeScanChatServerURL);
            mProcessQRCodeHandler.postDelayed(processQRCodeObject, 1000);

            // Reset the variables now that the QR Code scan task has been submitted for the next run.
            VersaConciergeApplication.qrCodeScanType = 0;
            VersaConciergeApplication.qrCodeScanOrgID = "";
            VersaConciergeApplication.qrCodeScanLocationID = "";
            VersaConciergeApplication.qrCodeScanChatServerURL = "";
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity. It only carries the four scan
     * values and posts them when the handler runs it.
     */
    public static class ProcessQRCodeRunnable implements Runnable {

        private int qrCodeScanType;
        private String qrCodeScanOrgID;
        private String qrCodeScanLocationID;
        private String qrCodeScanChatServerURL;

        public ProcessQRCodeRunnable(int qrCodeScanType, String qrCodeScanOrgID, String qrCodeScanLocationID, String qrCodeScanChatServerURL) {
            this.qrCodeScanType = qrCodeScanType;
            this.qrCodeScanOrgID = qrCodeScanOrgID;
            this.qrCodeScanLocationID = qrCodeScanLocationID;
            this.qrCodeScanChatServerURL = qrCodeScanChatServerURL;
        }

        /**
         * Posts the scan result under the event name that onEvent maps to QR scan success, code 2,
         * where the scan type picks the requests to send.
         */
        public void run() {
            MessageEvent event = new MessageEvent("versaconcierge.qr.code.scan.success");
            event.setQRCodeScanType(qrCodeScanType);
            event.setQRCodeScanOrgID(qrCodeScanOrgID);
            event.setQRCodeScanLocationID(qrCodeScanLocationID);
            event.setQRCodeScanChatServerURL(qrCodeScanChatServerURL);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Builds the rows the same way as onCreate, but clears the list first, so a rebuild replaces
     * the rows instead of appending to them. A null count leaves the list untouched, and a count
     * that is not a number makes parseInt throw.
     */
    private void redoButtonLayout(String numberOfButtons) {
        if (numberOfButtons != null) {
            mMainListObjectArray.clear();

            // Counts above 10 leave the extra passes in the default branch, so the list never
            // holds more than ten rows.
            for (int x = 1; x <= Integer.parseInt(numberOfButtons); x++) {
                mainListButton = new MainListObject();

                switch (x) {
                    case 1:
                        String buttonOneName;
                        buttonOneName = mApplicationPreferences.getString("button_one_name", "Food");

                        String buttonOneCustomName;
                        buttonOneCustomName = mApplicationPreferences.getString("button_one_custom_name", "Custom");

                        String buttonOneDisplayText;
                        buttonOneDisplayText = mApplicationPreferences.getString("button_one_display_text", "Button Text");

                        if (buttonOneName != null) {
                            if (buttonOneName.equals("Custom")) {
                                mainListButton.setButtonName(buttonOneCustomName);
                            } else {
                                mainListButton.setButtonName(buttonOneName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonOneName));
                                mainListButton.setDisplayText(buttonOneDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 2:
                        String buttonTwoName;
                        buttonTwoName = mApplicationPreferences.getString("button_two_name", "Drink");

                        String buttonTwoCustomName;
                        buttonTwoCustomName = mApplicationPreferences.getString("button_two_custom_name", "Custom");

                        String buttonTwoDisplayText;
                        buttonTwoDisplayText = mApplicationPreferences.getString("button_two_display_text", "Button Text");


                        if (buttonTwoName != null) {
                            if (buttonTwoName.equals("Custom")) {
                                mainListButton.setButtonName(buttonTwoCustomName);
                            } else {
                                mainListButton.setButtonName(buttonTwoName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonTwoName));
                                mainListButton.setDisplayText(buttonTwoDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 3:
                        String buttonThreeName;
                        buttonThreeName = mApplicationPreferences.getString("button_three_name", "Television");

                        String buttonThreeCustomName;
                        buttonThreeCustomName = mApplicationPreferences.getString("button_three_custom_name", "Custom");

                        String buttonThreeDisplayText;
                        buttonThreeDisplayText = mApplicationPreferences.getString("button_three_display_text", "Button Text");

                        if (buttonThreeName != null) {
                            if (buttonThreeName.equals("Custom")) {
                                mainListButton.setButtonName(buttonThreeCustomName);
                            } else {
                                mainListButton.setButtonName(buttonThreeName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonThreeName));
                                mainListButton.setDisplayText(buttonThreeDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 4:
                        String buttonFourName;
                        buttonFourName = mApplicationPreferences.getString("button_four_name", "Nurse");

                        String buttonFourCustomName;
                        buttonFourCustomName = mApplicationPreferences.getString("button_four_custom_name", "Custom");

                        String buttonFourDisplayText;
                        buttonFourDisplayText = mApplicationPreferences.getString("button_four_display_text", "Button Text");

                        if (buttonFourName != null) {
                            if (buttonFourName.equals("Custom")) {
                                mainListButton.setButtonName(buttonFourCustomName);
                            } else {
                                mainListButton.setButtonName(buttonFourName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonFourName));
                                mainListButton.setDisplayText(buttonFourDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 5:
                        String buttonFiveName;
                        buttonFiveName = mApplicationPreferences.getString("button_five_name", "Adjust Bed");

                        String buttonFiveCustomName;
                        buttonFiveCustomName = mApplicationPreferences.getString("button_five_custom_name", "Custom");

                        String buttonFiveDisplayText;
                        buttonFiveDisplayText = mApplicationPreferences.getString("button_five_display_text", "Button Text");

                        if (buttonFiveName != null) {
                            if (buttonFiveName.equals("Custom")) {
                                mainListButton.setButtonName(buttonFiveCustomName);
                            } else {
                                mainListButton.setButtonName(buttonFiveName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonFiveName));
                                mainListButton.setDisplayText(buttonFiveDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 6:
                        String buttonSixName;
                        buttonSixName = mApplicationPreferences.getString("button_six_name", "Maintenance");

                        String buttonSixCustomName;
                        buttonSixCustomName = mApplicationPreferences.getString("button_six_custom_name", "Custom");

                        String buttonSixDisplayText;
                        buttonSixDisplayText = mApplicationPreferences.getString("button_six_display_text", "Button Text");

                        if (buttonSixName != null) {
                            if (buttonSixName.equals("Custom")) {
                                mainListButton.setButtonName(buttonSixCustomName);
                            } else {
                                mainListButton.setButtonName(buttonSixName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonSixName));
                                mainListButton.setDisplayText(buttonSixDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 7:
                        String buttonSevenName;
                        buttonSevenName = mApplicationPreferences.getString("button_seven_name", "Scan Location Code");

                        String buttonSevenCustomName;
                        buttonSevenCustomName = mApplicationPreferences.getString("button_seven_custom_name", "Custom");

                        String buttonSevenDisplayText;
                        buttonSevenDisplayText = mApplicationPreferences.getString("button_seven_display_text", "Button Text");

                        if (buttonSevenName != null) {
                            if (buttonSevenName.equals("Custom")) {
                                mainListButton.setButtonName(buttonSevenCustomName);
                            } else {
                                mainListButton.setButtonName(buttonSevenName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonSevenName));
                                mainListButton.setDisplayText(buttonSevenDisplayText);
                            }
                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 8:
                        String buttonEightName;
                        buttonEightName = mApplicationPreferences.getString("button_eight_name", "Scan for Location Beacon");

                        String buttonEightCustomName;
                        buttonEightCustomName = mApplicationPreferences.getString("button_eight_custom_name", "Custom");

                        String buttonEightDisplayText;
                        buttonEightDisplayText = mApplicationPreferences.getString("button_eight_display_text", "Button Text");

                        if (buttonEightName != null) {
                            if (buttonEightName.equals("Custom")) {
                                mainListButton.setButtonName(buttonEightCustomName);
                            } else {
                                mainListButton.setButtonName(buttonEightName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonEightName));
                                mainListButton.setDisplayText(buttonEightDisplayText);
                            }
                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 9:
                        String buttonNineName;
                        buttonNineName = mApplicationPreferences.getString("button_nine_name", "Button");

                        String buttonNineCustomName;
                        buttonNineCustomName = mApplicationPreferences.getString("button_nine_custom_name", "Custom");

                        String buttonNineDisplayText;
                        buttonNineDisplayText = mApplicationPreferences.getString("button_nine_display_text", "Button Text");

                        if (buttonNineName != null) {
                            if (buttonNineName.equals("Custom")) {
                                mainListButton.setButtonName(buttonNineCustomName);
                            } else {
                                mainListButton.setButtonName(buttonNineName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonNineName));
                                mainListButton.setDisplayText(buttonNineDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    case 10:
                        String buttonTenName;
                        buttonTenName = mApplicationPreferences.getString("button_ten_name", "Button");

                        String buttonTenCustomName;
                        buttonTenCustomName = mApplicationPreferences.getString("button_ten_custom_name", "Custom");

                        String buttonTenDisplayText;
                        buttonTenDisplayText = mApplicationPreferences.getString("button_ten_display_text", "Button Text");

                        if (buttonTenName != null) {
                            if (buttonTenName.equals("Custom")) {
                                mainListButton.setButtonName(buttonTenCustomName);
                            } else {
                                mainListButton.setButtonName(buttonTenName);

                                mainListButton.setButtonImage(getButtonDrawable(buttonTenName));
                                mainListButton.setDisplayText(buttonTenDisplayText);
                            }

                            mMainListObjectArray.add(mainListButton);
                        }
                        break;
                    default:
                        break;
                }
            }

            mVersaConciergeMainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // A recreate for a theme change also runs this method, so the service is stopped here and
        // started again by the new instance's onCreate.
        super.onDestroy();

        mLocalBroadcastManager.unregisterReceiver(mBluetoothNeedsToBeEnabledReceiver);
        mLocalBroadcastManager.unregisterReceiver(mBluetoothNotAvailableReceiver);
        mLocalBroadcastManager.unregisterReceiver(mUpsertDeviceResultReceiver);
        mLocalBroadcastManager.unregisterReceiver(mUpdateButtonLayoutReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageSystemReceiver);

        if (mConnection != null) {
            // mSignalRConnection is set whenever mConnection is, because both are assigned in
            // displayNonChatConfirmation.
            mSignalRConnection.stopSignalRConnection(mConnection);
        }

        EventBus.getDefault().unregister(this);

        // Drops the startup scan request if it has not run yet, so it cannot be posted after the
        // activity is gone.
        mStartBeaconScanHandler.removeCallbacks(startBeaconScanRunnable);

        Intent intent = new Intent(this, VersaConciergeService.class);
        stopService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.versaconcierge_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Settings sit behind a password dialog. Any other menu item goes to the default handling.
        if (id == R.id.action_settings) {
            View settingsPasswordView = android.view.View.inflate(this, R.layout.settings_password_layout, null);
            EditText settingsPasswordEditText = settingsPasswordView.findViewById(R.id.settings_password_edit_text);

            AlertDialog.Builder settingsPasswordBuilder = new AlertDialog.Builder(this);
            settingsPasswordBuilder.setTitle("Password Required");
            settingsPasswordBuilder.setMessage("Enter password: ");
            settingsPasswordBuilder.setView(settingsPasswordView);
            settingsPasswordBuilder.setCancelable(true);

            settingsPasswordBuilder.setPositiveButton(
                    "Done",
                    (dialog, is) -> {
                        String password = settingsPasswordEditText.getText().toString();

                        // Opening settings requires the settings password, "1111" until it is
                        // changed on the settings screen. A wrong entry only shows a toast.
                        if (password.equals(mApplicationPreferences.getString("settings_password", "1111"))) {
                            Intent intent = new Intent(getApplicationContext(), VersaConciergeSettingsActivity.class);
                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
                        } else {
                            Toast.makeText(mContext, "Password incorrect", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

            settingsPasswordBuilder.setNegativeButton(
                    "Cancel",
                    (dialog, is) -> {
                        dialog.dismiss();
                    });

            AlertDialog settingsPasswordAlertDialog = settingsPasswordBuilder.create();
            // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, which keeps the
            // password field and the buttons visible.
            Window window = settingsPasswordAlertDialog.getWindow();
            if (window != null) {
                settingsPasswordAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            settingsPasswordAlertDialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the name exactly and case-sensitively against the sixteen predefined names. Any
     * other name, including custom and server-supplied ones, gets the hospital icon. The name must
     * not be null, because a switch on a null String throws.
     */
    private Drawable getButtonDrawable(final String buttonName) {
        switch (buttonName) {
            case "Nurse":
                return ContextCompat.getDrawable(this, R.mipmap.nurse_hat_color);

            case "Ice":
                return ContextCompat.getDrawable(this, R.mipmap.ice_color);

            case "Food":
                return ContextCompat.getDrawable(this, R.mipmap.cutlery_color);

            case "Restroom":
                return ContextCompat.getDrawable(this, R.mipmap.restroom_color);

            case "Maintenance":
                return ContextCompat.getDrawable(this, R.mipmap.carpenter_color);

            case "Temperature":
                return ContextCompat.getDrawable(this, R.mipmap.thermometer_color);

            case "Television":
                return ContextCompat.getDrawable(this, R.mipmap.television_color);

            case "Adjust Bed":
                return ContextCompat.getDrawable(this, R.mipmap.sleepy_color);

            case "Drink":
                return ContextCompat.getDrawable(this, R.mipmap.lemonade_color);

            case "Medication":
                return ContextCompat.getDrawable(this, R.mipmap.pill_color);

            case "Help!":
                return ContextCompat.getDrawable(this, R.mipmap.help_color);

            case "Menu":
                return ContextCompat.getDrawable(this, R.mipmap.menu_color);

            case "Education":
                return ContextCompat.getDrawable(this, R.mipmap.book_color);

            case "Receipt":
                return ContextCompat.getDrawable(this, R.mipmap.receipt_color);

            case "Scan Location Code":
                return ContextCompat.getDrawable(this, R.mipmap.smartphone);

            case "Scan for Location Beacon":
                return ContextCompat.getDrawable(this, R.mipmap.bluetooth);

            default:
                return ContextCompat.getDrawable(this, R.mipmap.hospital);
        }
    }

    /**
     * Asks for confirmation before opening the chat screen. The button name travels as the
     * "button_name" extra, and nothing is sent from here.
     */
    private void displayChatConfirmation(Context context, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Chat Request");
        builder.setMessage("Please confirm you would like to send a chat request for " + buttonName);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            Intent myIntent = new Intent(context, VersaConciergeChatActivity.class);
            myIntent.putExtra("button_name", buttonName);
            context.startActivity(myIntent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);

            dialog.dismiss();
        });

        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On Yes, sends the request over SignalR with the button's server ID and the stored chat,
     * organization and location values, then shows whether it went out.
     */
    private void displayNonChatConfirmation(Context context, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Request");
        builder.setMessage("Please confirm you would like to send a request for " + buttonName);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            String chatServer;
            chatServer = mApplicationPreferences.getString("chat_server", "qa.server.example");

            boolean useSslToggle;
            useSslToggle = mApplicationPreferences.getBoolean("use_ssl_toggle", true);

            String deviceID;
            deviceID = mApplicationPreferences.getString("device_id", "32507074");

            String buttonID = "";
            // The first server button with exactly this name supplies the ID. With no match, an
            // empty ID is sent.
            for (Button button : VersaConciergeApplication.buttonInfo) {
                if (buttonName.equals(button.getName())) {
                    buttonID = Integer.toString(button.getId());
                    break;
                }
            }

            mSignalRConnection = new ValbeTixSignalRConnection(chatServer, useSslToggle);

            // The connection is reused only while the text of its state is "Connected". Otherwise
            // it is stopped and a new one is started.
            if (mConnection == null) {
                Log.d(TAG, "SignalR Connection is NULL - Starting connection");

                mConnection = mSignalRConnection.startSignalRConnection();
            } else {
                if (!mConnection.getState().toString().equals("Connected")) {
                    mSignalRConnection.stopSignalRConnection(mConnection);

                    Log.d(TAG, "SignalR Connection is not active - Starting connection");

                    mConnection = mSignalRConnection.startSignalRConnection();
                }
            }

            // Starting a connection may not reach "Connected" right away. In that case the request
            // is not sent, the connection is closed again and the user is told.
            boolean requestSent = mConnection.getState().toString().equals("Connected");
            if (requestSent) {
                Log.d(TAG, "Sending ConciergeRequest SignalR message");

                mSignalRConnection.contactConcierge(
                        mConnection,
                        "ConciergeRequest",
                        VersaConciergeApplication.chatMajorValue,
                        VersaConciergeApplication.chatMinorValue,
                        VersaConciergeApplication.orgID,
                        buttonID,
                        VersaConciergeApplication.locationMajorValue
                );
            } else {
                mSignalRConnection.stopSignalRConnection(mConnection);
            }

            dialog.dismiss();

            AlertDialog.Builder builderOne = new AlertDialog.Builder(mContext);
            // Built on mContext, so it appears over this activity once the confirmation dialog has
            // been dismissed.
            builderOne.setTitle(requestSent ? "Request Sent" : "Request Not Sent");
            builderOne.setPositiveButton("OK", (dialogOne, whichOne) -> {
                dialogOne.dismiss();
            });

            AlertDialog alert = builderOne.create();
            alert.show();
        });

        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the request made in onCreate is handled. An empty result array, as when the request
        // is interrupted, does nothing.
        switch (requestCode) {
            case VersaConciergeConstants.MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    // grantResults follows the order of the request, so index 0 is
                    // ACCESS_FINE_LOCATION.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "Coarse location permission granted");

                        String deviceID;
                        deviceID = mApplicationPreferences.getString("device_id", "32507074");

                        if (deviceID != null) {
                            // onCreate has already replaced a default or empty ID and applied it
                            // in memory, so this check finds the stored ID and takes the second
                            // branch, which asks the service to start again.
                            if (deviceID.equals("32507074") || deviceID.isEmpty()) {
                                mCreateApplicationIdDialogLaunched = true;

                                SharedPreferences mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = mApplicationPreferences.edit();

                                UUID uuid = UUID.randomUUID();
                                String applicationIdRandomString = uuid.toString().substring(0, 8);

                                editor.putString("device_id", applicationIdRandomString);
                                editor.apply();

                                Intent intent = new Intent(this, VersaConciergeService.class);
                                startService(intent);
                            } else {
                                Intent intent = new Intent(this, VersaConciergeService.class);
                                startService(intent);
                            }
                        }
                    } else {
                        // On denial the app keeps running and only shows this notice; the service
                        // is not started from here.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Functionality limited");
                        builder.setMessage("Since location access has not been granted, ValbeTix Asset will not be able to discover beacons when in the background.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(dialog -> {
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * See if the current device is a tablet.
     *
     * @return true if the smallest screen side is wider than 720 dp
     */
    public boolean isTablet() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        // Example: 1200 by 1920 pixels at density 1.5 is 800 by 1280 dp, so the smallest side is
        // 800 and the device counts as a tablet. 1080 by 1920 at density 3 gives 360 dp, which is
        // not a tablet. A smallest side of exactly 720 dp also counts as not a tablet.
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        return smallestWidth > 720;
    }
}
