/*
 * Runs as a long-lived Android service that keeps a cached copy of the device settings, exchanges
 * them with an admin server, periodically runs Wi-Fi and Bluetooth checks, and answers
 * beacon-start events by advertising a beacon, calling the web service, or both. onCreate wires
 * everything up. It creates a shared thread pool for network work, self-reposting Handler
 * runnables for the heartbeat and the two checks, a preference listener that reloads the cached
 * fields, and local-broadcast receivers that fetch and store settings. Button and scan requests
 * arrive as EventBus MessageEvents on the main thread. A scan binds the BeaconManager, which calls
 * onBeaconServiceConnect to range for Eddystone frames until both wanted frames appear in one
 * callback or a 7-second timer sets the shared stopScanning flag; the outcome is then posted back
 * as a MessageEvent. onDestroy removes the listener, the receivers, the EventBus registration and
 * the three periodic callbacks.
 */
package valbetix.pionetechs.com.versaconcierge.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixServiceConnection;
import valbetix.pionetechs.com.versaconcierge.objects.JSONSettingsObject;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.utilities.CheckAndStartBluetooth;
import valbetix.pionetechs.com.versaconcierge.utilities.CheckAndStartWifi;

/**
 * Implementing BeaconConsumer lets the service itself be passed to BeaconManager.bind and unbind;
 * the library then calls onBeaconServiceConnect on it once its scanning service is connected.
 */
public class VersaConciergeService extends Service implements BeaconConsumer {

   /**
    * Public and static, and reassigned on every onCreate. It must be set before
    * verifyBluetoothAndSetupBeaconTransmitter runs, because that method sends its Bluetooth
    * broadcasts through it.
    */
   public static LocalBroadcastManager sLocalBroadcastManager;
   /**
    * Pool for all network and radio-check work. Each task is submitted as a Thread object, but the
    * pool only calls its run method on a pool thread, so the Thread itself is never started. Being
    * static, it outlives a destroyed service instance and is reused by the next one.
    */
   public static ExecutorService mExecutor;
   /**
    * The same local binder is returned for every bind; getService hands callers the instance
    * itself, so it only works for clients in the same process.
    */
   private final IBinder mBinder = new DetectorBinder();
   private SharedPreferences mApplicationPreferences;
   /**
    * Kept in a field because SharedPreferences holds registered listeners only weakly, and
    * onDestroy needs this same object to unregister it.
    */
   private SharedPreferences.OnSharedPreferenceChangeListener mPreferencesChangeListener;
   private BroadcastReceiver mSettingsChangeNeededReceiver;
   private BroadcastReceiver mGetSettingsResultsReceiver;
   /**
    * Every Handler is created in onCreate without a Looper argument, so it posts to the service's
    * main thread, and all the runnables below run there one at a time.
    */
   private Handler mHeartbeatHandler;
   private Handler mCheckWifiHandler;
   private Handler mBluetoothPersistenceHandler;
   private Handler mStopBeaconTransmissionHandler;
   private Handler mStopScanningHandler;
   private Context mServiceContext;
   private BeaconManager mBeaconManager;
   private BeaconTransmitter mBeaconTransmitter;
   private boolean mHeartbeatToggle;
   /**
    * Heartbeat period in milliseconds, as stored in preferences. The admin server's side of
    * storeSettings and UpdateSettingsOnWebServer counts it in seconds.
    */
   private int mHeartbeatDelayValue;
   /**
    * The Wi-Fi and Bluetooth check periods are in seconds and are multiplied by 1000 each time
    * they are posted.
    */
   private int mWifiDelay;
   private int mBluetoothDelay;
   /**
    * Set to 20 at the start of every ranging callback and compared with calculateRssi's shifted
    * value, so it accepts raw RSSI readings of -108 dBm and stronger.
    */
   private int mSignalStrengthFilterValue;
   /**
    * Milliseconds. It is the postDelayed delay that ends an advertisement, and it is divided by
    * 1000 for logs and for the server settings.
    */
   private int mBeaconTransmissionTime;
   private int mNumberOfTimesToScanForBeacons;
   /**
    * Reset at the start of each ranging callback, so both flags must be set by the beacons of a
    * single callback for a scan to end early.
    */
   private boolean mLocationBeaconFound;
   private boolean mURLBeaconFound;
   private boolean mUseSSL;
   private String mAdminServer;
   private String mChatServer;
   private String mDeviceID;
   private String mLocationID;
   private String mUserName;
   /**
    * Kept as strings and passed straight to Beacon.Builder setId2 and setId3 and to the
    * button-press connection; both default to "1".
    */
   private String mChatServerMajorValue;
   private String mChatServerMinorValue;
   /**
    * The preference string that onEvent switches on: "1" only advertises, "2" only calls the web
    * service, and any other value, including the default "3", does both. UpdateSettingsOnWebServer
    * parses it as an integer.
    */
   private String mContactMethod;
   private String mNumberOfButtons;
   /**
    * The ten name, output and URL fields mirror preference keys one to one. In this class they are
    * only filled by readPreferences and sent by UpdateSettingsOnWebServer.
    */
   private String mButtonOneName;
   private String mButtonTwoName;
   private String mButtonThreeName;
   private String mButtonFourName;
   private String mButtonFiveName;
   private String mButtonSixName;
   private String mButtonSevenName;
   private String mButtonEightName;
   private String mButtonNineName;
   private String mButtonTenName;
   private String mButtonOneOutput;
   private String mButtonTwoOutput;
   private String mButtonThreeOutput;
   private String mButtonFourOutput;
   private String mButtonFiveOutput;
   private String mButtonSixOutput;
   private String mButtonSevenOutput;
   private String mButtonEightOutput;
   private String mButtonNineOutput;
   private String mButtonTenOutput;
   private String mButtonOneURL;
   private String mButtonTwoURL;
   private String mButtonThreeURL;
   private String mButtonFourURL;
   private String mButtonFiveURL;
   private String mButtonSixURL;
   private String mButtonSevenURL;
   private String mButtonEightURL;
   private String mButtonNineURL;
   private String mButtonTenURL;

   /**
    * Binder handed to bound clients; gives direct access to this service instance.
    */
   private class DetectorBinder extends Binder {
      /**
       * Returns the outer instance, so a bound caller can call its public methods directly.
       */
      VersaConciergeService getService() {
         return VersaConciergeService.this;
      }
   }

   /**
    * Posted 7 seconds after ranging starts. It only sets the shared flag; the range notifier
    * checks that flag on its next callback and does the unbinding, so scanning ends at the first
    * callback after this runs.
    */
   private Runnable stopScanningRunnable = new Runnable() {
      @Override
      public void run() {
         // Stop scanning.
         VersaConciergeApplication.stopScanning = true;
         Log.d("VersaConcierge", "**** Stopping beacon scanning ****");
      }
   };

   /**
    * Posted by onEvent for mBeaconTransmissionTime after an advertisement starts, and removed
    * again at the next press before a new advertisement begins.
    */
   private Runnable helpButtonPressTimeoutRunnable = new Runnable() {
      @Override
      public void run() {
         // Stop the beacon transmission.
         if (mBeaconTransmitter.isStarted()) {
            mBeaconTransmitter.stopAdvertising();
         }
         Log.d("VersaConcierge", "Stopping beacon transmission");
      }
   };

   private Runnable checkWifiRunnable = new Runnable() {
      @Override
      public void run() {
         // The repeating check passes false as its second argument, while the first run in
         // startPersistence passes true.
         mExecutor.submit(new Thread(new CheckAndStartWifi(mServiceContext, false)));
         // Removing the callback before posting keeps at most one copy pending, even if
         // startPersistence reschedules at the same moment. With a delay of 60, the next check
         // comes 60000 ms later.
         mCheckWifiHandler.removeCallbacks(checkWifiRunnable);
         mCheckWifiHandler.postDelayed(checkWifiRunnable, mWifiDelay * 1000);
      }
   };

   private Runnable checkBluetoothRunnable = new Runnable() {
      @Override
      public void run() {
         // Same pattern as the Wi-Fi check, with its own handler and its own delay in seconds.
         mExecutor.submit(new Thread(new CheckAndStartBluetooth(mServiceContext, false)));
         mBluetoothPersistenceHandler.removeCallbacks(checkBluetoothRunnable);
         mBluetoothPersistenceHandler.postDelayed(checkBluetoothRunnable, mBluetoothDelay * 1000);
      }
   };

   private Runnable heartbeatRunnable = new Runnable() {
      @Override
      public void run() {
         // This method will fire once every (mHeartbeatDelayValue) milliseconds.
         if (mDeviceID != null && !mDeviceID.isEmpty()) {
            Log.d("VersaConcierge", "Sending heartbeat message");
            // Send a heartbeat message to the web server.
            if (isNetworkAvailable()) {
               mExecutor.submit(new Thread(new ValbeTixServiceConnection(mAdminServer, VersaConciergeConstants.SEND_HEARTBEAT_MESSAGE, mDeviceID, mUseSSL)));
            } else {
               Log.d("VersaConcierge", "Network unavailable, can not send heartbeat to web service");
            }
         }

         // Reposted with the current mHeartbeatDelayValue, so a delay changed through
         // readPreferences applies from the next cycle. The toggle is not read here.
         mHeartbeatHandler.removeCallbacks(heartbeatRunnable);
         mHeartbeatHandler.postDelayed(heartbeatRunnable, mHeartbeatDelayValue);
      }
   };

   @Override
   public void onCreate() {
      super.onCreate();
      VersaConciergeApplication.isServiceRunning = true;

      // Set up broadcast manager
      sLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

      // register event
      if (!EventBus.getDefault().isRegistered(this)) {
         // The isRegistered guard is needed because EventBus throws if the same subscriber
         // registers twice.
         EventBus.getDefault().register(this);
      }

      // Each service instance starts with the flag cleared; the preference listener uploads
      // changes only while it is true.
      VersaConciergeApplication.didUserChangePreferences = false;

      // Set up beacon transmission handler
      mStopBeaconTransmissionHandler = new Handler();

      // Set up global settings
      mNumberOfTimesToScanForBeacons = 3;
      mLocationBeaconFound = false;
      mURLBeaconFound = false;
      // The beacon code later casts mServiceContext back to BeaconConsumer for bind and unbind.
      // This works only because the service implements that interface.
      mServiceContext = this;

      // Set up the thread pool executor; a service created again keeps the pool it had
      if (mExecutor == null) {
         // Created before verifyBluetoothAndSetupBeaconTransmitter, whose startPersistence submits
         // tasks to it; the handlers, delays and mServiceContext must also be set before that
         // call.
         mExecutor = Executors.newFixedThreadPool(VersaConciergeConstants.DEFAULT_THREAD_POOL_SIZE);
      }

      // Set up heartbeat handler
      mHeartbeatHandler = new Handler();

      // Set up network status checker
      mCheckWifiHandler = new Handler();

      // Set up bluetooth monitor
      mBluetoothPersistenceHandler = new Handler();

      // Scanning stop handler
      mStopScanningHandler = new Handler();

      // WiFi status check delay
      mWifiDelay = VersaConciergeConstants.WIFI_PERSISTENCE_CHECK_PERIOD;

      // Bluetooth status check delay
      mBluetoothDelay = VersaConciergeConstants.BLUETOOTH_PERSISTENCE_CHECK_PERIOD;

      // Verify Bluetooth is available, setup beacon transmitter
      verifyBluetoothAndSetupBeaconTransmitter();

      // Get user preferences
      mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(this);

      // Must follow the assignment of mApplicationPreferences. It fills every cached field, and
      // the heartbeat start below depends on the toggle and the delay read here.
      readPreferences();

      // A changed preference refreshes this copy, and one the user changed goes to the admin server.
      mPreferencesChangeListener = (preferences, key) -> {
         // Reloads every field on any key change, not just the changed key. A storeSettings apply
         // that changes many keys fires this once for each key whose value changed.
         readPreferences();
         if (VersaConciergeApplication.didUserChangePreferences) {
            // Each call uploads the full settings set, so several changed keys mean several
            // uploads.
            UpdateSettingsOnWebServer();
         }
      };
      mApplicationPreferences.registerOnSharedPreferenceChangeListener(mPreferencesChangeListener);

      // A heartbeat answered "true" fetches the settings changed on the admin server.
      mSettingsChangeNeededReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // The GET_SETTINGS request runs on the pool; the results receiver registered below
            // stores whatever arrives under its action.
            mExecutor.submit(new Thread(new ValbeTixServiceConnection(mAdminServer, VersaConciergeConstants.GET_SETTINGS, mDeviceID, mUseSSL)));
         }
      };
      // Action strings must match their senders exactly, and LocalBroadcastManager delivers them
      // only inside this app's process.
      sLocalBroadcastManager.registerReceiver(mSettingsChangeNeededReceiver, new IntentFilter("versaconcierge.settings.change.needed"));

      // The fetched settings are stored, then the server's update flag is cleared.
      mGetSettingsResultsReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // Gson maps the result extra's JSON onto JSONSettingsObject. storeSettings then writes
            // the preferences, which fires the listener and reloads the fields.
            storeSettings(new Gson().fromJson(intent.getStringExtra("result"), JSONSettingsObject.class));
            // Sent after storeSettings, so the server's update flag is cleared only once the new
            // values have been handed to the editor.
            mExecutor.submit(new Thread(new ValbeTixServiceConnection(mAdminServer, VersaConciergeConstants.SET_UPDATE_STATUS_MESSAGE, mDeviceID, mUseSSL)));
         }
      };
      sLocalBroadcastManager.registerReceiver(mGetSettingsResultsReceiver, new IntentFilter("versaconcierge.get.settings.results"));

      // Start the heartbeat
      if (mHeartbeatToggle) {
         // Only the toggle's value at creation decides whether the loop starts. Once started,
         // heartbeatRunnable reposts itself without reading the toggle.
         mHeartbeatHandler.postDelayed(heartbeatRunnable, mHeartbeatDelayValue);
      }

      boolean mDetermineLocationUsingBeaconAtLaunch = false;
      // Get a reference to the BeaconManager and start with an empty parser list
      mBeaconManager = BeaconManager.getInstanceForApplication(this);
      // The library's default parsers are cleared so that only the three Eddystone layouts added
      // below are matched while ranging.
      mBeaconManager.getBeaconParsers().clear();

      // The Eddystone-UID frame type
      mBeaconManager.getBeaconParsers().add(new BeaconParser().
              setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
      // The Eddystone-TLM frame type
      mBeaconManager.getBeaconParsers().add(new BeaconParser().
              setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"));
      // The Eddystone-URL frame type
      mBeaconManager.getBeaconParsers().add(new BeaconParser().
              setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"));
      Log.d("VersaConcierge", "Starting default AltBeacon/iBeacon/Eddystone beacon monitoring");
      // Scan and pause periods of 2000 ms in both foreground and background give about one ranging
      // callback per 4-second cycle. The 7-second stop flag is therefore seen at the first
      // callback after it, roughly 10 seconds into a scan.
      mBeaconManager.setForegroundScanPeriod(2000);
      mBeaconManager.setForegroundBetweenScanPeriod(2000);
      mBeaconManager.setBackgroundScanPeriod(2000);
      mBeaconManager.setBackgroundBetweenScanPeriod(2000);

      /**
       * *******************************************************************************************************************
       ********************************************************************************************************************
       * Start iBeacon and Eddystone monitoring
       ********************************************************************************************************************
       * *******************************************************************************************************************
       */
      // Start iBeacon/Eddystone monitoring
      if (mDetermineLocationUsingBeaconAtLaunch && !VersaConciergeApplication.beaconScanHasRun) {
         // Beacon scanning cycle has not run yet, so start it.
         // Set the flag when this runs so we don't scan for beacons again until the user has pressed a button.
         VersaConciergeApplication.beaconScanHasRun = true;
         mBeaconManager.bind(this);
         // Send notification to the chat activity of the new scan.
         EventBus.getDefault().post(new MessageEvent("versaconcierge.start.location.scan.notification"));
      }

      /**
       * *******************************************************************************************************************
       ********************************************************************************************************************
       * End iBeacon and Eddystone monitoring
       ********************************************************************************************************************
       * *******************************************************************************************************************
       */
   }

   /**
    * EventBus calls this on the main thread. Messages that match no case, including the
    * notifications this class posts itself, fall through the switch unhandled.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(MessageEvent event) {
      switch (event.getMessage()) {
         case "versaconcierge.start.location.beacon.scan":
            // Start beacon scanning.
            try {
               // Notifiers are removed and the manager unbound before binding again, so the
               // library calls onBeaconServiceConnect afresh and it adds one new pair of
               // notifiers. Without the removal, each scan would add another pair beside the old
               // ones.
               mBeaconManager.removeAllMonitorNotifiers();
               mBeaconManager.removeAllRangeNotifiers();
               mBeaconManager.unbind((BeaconConsumer) mServiceContext);
               mBeaconManager.setForegroundScanPeriod(2000);
               mBeaconManager.setForegroundBetweenScanPeriod(2000);
               mBeaconManager.setBackgroundScanPeriod(2000);
               mBeaconManager.setBackgroundBetweenScanPeriod(2000);
               // Binding triggers onBeaconServiceConnect, which starts ranging and the 7-second
               // stop timer.
               mBeaconManager.bind((BeaconConsumer) mServiceContext);
               // Send notification to the chat activity of the new scan.
               EventBus.getDefault().post(new MessageEvent("versaconcierge.start.location.scan.notification"));
            } catch (Exception e) {
               // A failure anywhere above is only printed, and the scan notification is then not
               // posted.
               e.printStackTrace();
            }

            break;
         case "versaconcierge.beacon.start":
            // Set up a Beacon.
            try {
               // Set the beacon parameter based on the type of push button pressed. The transmitter
               // is only created when Bluetooth was available.
               if (mBeaconTransmitter != null && mBeaconTransmitter.isStarted()) {
                  mBeaconTransmitter.stopAdvertising();
               }
               // A pending stop of an earlier press would end this advertisement early.
               mStopBeaconTransmissionHandler.removeCallbacks(helpButtonPressTimeoutRunnable);

               // Example with the default "3": the default branch queues the web-service request
               // and then advertises; a transmission time of 10000 gives a 10-second
               // advertisement.
               switch (mContactMethod) {
                  // Identifier 1 is the same fixed UUID in both advertising branches; only id2 and
                  // id3 come from preferences.
                  case "1":
                     // Contact the chat server.
                     Beacon doorbellBeaconParameters = new Beacon.Builder()
                           .setId1("c145313e-4f76-4dde-b6af-f13ef54d7a60")
                           .setId2(mChatServerMajorValue)
                           .setId3(mChatServerMinorValue)
                           .setManufacturer(0x004c) // Change this for other beacon layouts
                           .setBeaconTypeCode(0x0215) // Change this for other beacon layouts
                           .setBluetoothName("VersaConcierge")
                           .setTxPower(VersaConciergeConstants.DEFAULT_BEACON_POWER) // Change this for other beacon layouts
                           .setDataFields(Collections.singletonList(0L)) // Remove this for beacon layouts without d: fields
                           .build();
                     // Change the advertise mode to save power.
                     mBeaconTransmitter.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER);
                     // Start advertising beacon.
                     mBeaconTransmitter.startAdvertising(doorbellBeaconParameters);
                     // The log uses integer division, so 2500 ms is shown as 2 seconds.
                     Log.d("VersaConcierge", "Starting beacon transmission for " + mBeaconTransmissionTime / 1000 + " seconds. Major Value: " + mChatServerMajorValue + " Minor Value: " + mChatServerMinorValue);
                     // Stop the advertisement after the configured transmission time.
                     mStopBeaconTransmissionHandler.postDelayed(helpButtonPressTimeoutRunnable, mBeaconTransmissionTime);
                     break;
                  case "2":
                     // Send the SMS message only.
                     Thread sendSMSOnlyThread = new Thread(new ValbeTixServiceConnection(mAdminServer, mDeviceID, mChatServerMajorValue, mChatServerMinorValue, VersaConciergeConstants.SEND_BUTTON_PRESS_TO_WEB_SERVICE, mUseSSL));
                     // Queued without a network check, unlike the heartbeat; whether the press
                     // reaches the server depends on the task's own request.
                     mExecutor.submit(sendSMSOnlyThread);
                     break;
                  default:
                     // Contact the chat server and send the SMS message. The SMS goes first, as it needs
                     // no Bluetooth.
                     Thread sendSMSThread = new Thread(new ValbeTixServiceConnection(mAdminServer, mDeviceID, mChatServerMajorValue, mChatServerMinorValue, VersaConciergeConstants.SEND_BUTTON_PRESS_TO_WEB_SERVICE, mUseSSL));
                     // Because it is queued before the beacon is built, this request still goes
                     // out if the advertising steps below throw.
                     mExecutor.submit(sendSMSThread);
                     Beacon SMSBeaconParameters = new Beacon.Builder()
                           .setId1("c145313e-4f76-4dde-b6af-f13ef54d7a60")
                           .setId2(mChatServerMajorValue)
                           .setId3(mChatServerMinorValue)
                           .setManufacturer(0x004c) // Change this for other beacon layouts
                           .setBeaconTypeCode(0x0215) // Change this for other beacon layouts
                           .setBluetoothName("VersaConcierge")
                           .setTxPower(VersaConciergeConstants.DEFAULT_BEACON_POWER) // Change this for other beacon layouts
                           .setDataFields(Collections.singletonList(0L)) // Remove this for beacon layouts without d: fields
                           .build();
                     // Change the advertise mode to save power.
                     mBeaconTransmitter.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER);
                     // Start advertising beacon.
                     mBeaconTransmitter.startAdvertising(SMSBeaconParameters);
                     Log.d("VersaConcierge", "Starting beacon transmission for " + mBeaconTransmissionTime / 1000 + " seconds. Major Value: " + mChatServerMajorValue + " Minor Value: " + mChatServerMinorValue);
                     // Stop the advertisement after the configured transmission time.
                     mStopBeaconTransmissionHandler.postDelayed(helpButtonPressTimeoutRunnable, mBeaconTransmissionTime);
                     break;
               }
            } catch (Exception e) {
               // Any failure in building or starting the advertisement is only logged. The earlier
               // stop callback was already removed, so nothing stays queued.
               e.printStackTrace();
               Log.d("VersaConcierge", "Button press data transmission failure.");
            }
            break;
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      // The same binder object is handed to every client.
      return mBinder;
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // Runs on every start request. All setup happens in onCreate, so repeated starts only
      // recreate the channel. START_STICKY asks the system to recreate the service after it is
      // killed, and onCreate then runs again on the new instance.
      Log.d("VersaConcierge", "VersaConciergeService onStartCommand");
      String CHANNEL_ID = "com.pionetechs.versaconcierge.service.channel";
      String CHANNEL_NAME = "VersaConcierge Service Channel";
      // Notification channels exist only from API 26 (O); older versions skip this block.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Once a channel exists, the app cannot change its importance, so edits here take effect
         // only for a new channel ID or a fresh install.
         NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
         chan.enableLights(false);
         chan.setLightColor(Color.RED);
         chan.setShowBadge(true);
         chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
         NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         if (manager != null) {
            manager.createNotificationChannel(chan);
         }
      }

      // If we get killed, after returning from here, restart
      return START_STICKY;
   }

   private void verifyBluetoothAndSetupBeaconTransmitter() {
      try {
         // checkAvailability reports whether Bluetooth is on. On hardware without Bluetooth LE the
         // library throws a RuntimeException, which is turned into the not-available broadcast
         // below.
         if (!BeaconManager.getInstanceForApplication(this).checkAvailability()) {
            // Bluetooth is not enabled; notify listeners.
            Intent bluetoothIntent = new Intent("versaconcierge.bluetooth.needs.to.be.enabled");
            // This path sets up neither the periodic checks nor the transmitter, so
            // mBeaconTransmitter stays null for this service instance.
            sLocalBroadcastManager.sendBroadcast(bluetoothIntent);
         } else {
            // Bluetooth is available.  Start persistence.
            startPersistence();
            // The Beacon built in onEvent must fit this layout of three identifiers and one data
            // field, which is why its builder supplies a single data value of 0.
            mBeaconTransmitter = new BeaconTransmitter(mServiceContext, new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
         }
      } catch (RuntimeException e) {
         // Also reached if building the transmitter or its parser throws a RuntimeException.
         Intent bluetoothIntent = new Intent("versaconcierge.bluetooth.not.available");
         sLocalBroadcastManager.sendBroadcast(bluetoothIntent);
      }
   }

   /**
    * Runs each check once right away with true, then schedules the repeating runnables, which pass
    * false. Removing callbacks first keeps a second call from leaving two loops pending.
    */
   private void startPersistence() {
      // Check WiFi periodically.
      Log.d("VersaConcierge", "Checking Wifi status to see if it should be restarted");
      mExecutor.submit(new Thread(new CheckAndStartWifi(mServiceContext, true)));

      // Re-check WiFi after the delay.
      mCheckWifiHandler.removeCallbacks(checkWifiRunnable);
      mCheckWifiHandler.postDelayed(checkWifiRunnable, mWifiDelay * 1000);

      // Check Bluetooth periodically.
      Log.d("VersaConcierge", "Checking Bluetooth status to see if it should be restarted");
      mExecutor.submit(new Thread(new CheckAndStartBluetooth(mServiceContext, true)));

      mBluetoothPersistenceHandler.removeCallbacks(checkBluetoothRunnable);
      mBluetoothPersistenceHandler.postDelayed(checkBluetoothRunnable, mBluetoothDelay * 1000);
   }

   /**
    * Called at creation and on every preference change. Integer.parseInt throws
    * NumberFormatException on a non-numeric stored delay or time, and that exception reaches
    * onCreate or the listener.
    */
   private void readPreferences() {
      // Admin server
      mAdminServer = mApplicationPreferences.getString("admin_server", "admin-server.example");
      // Chat server
      mChatServer = mApplicationPreferences.getString("chat_server", "chat-server.example");
      // Use SSL
      mUseSSL = mApplicationPreferences.getBoolean("use_ssl_toggle", true);
      // Device ID
      mDeviceID = mApplicationPreferences.getString("device_id", "32507074");
      // Location ID
      mLocationID = mApplicationPreferences.getString("location_id", "11:22:33:44:55:66");
      // Heartbeat toggle
      mHeartbeatToggle = mApplicationPreferences.getBoolean("heartbeat_toggle", true);
      // Heartbeat delay value
      String heartbeatDelayValue = mApplicationPreferences.getString("heartbeat_delay", VersaConciergeConstants.DEFAULT_HEARTBEAT_DELAY);
      // Parse the heartbeat value
      mHeartbeatDelayValue = (heartbeatDelayValue != null)
              ? Integer.parseInt(heartbeatDelayValue)
              : Integer.parseInt(VersaConciergeConstants.DEFAULT_HEARTBEAT_DELAY);
      // Set the user name
      mUserName = mApplicationPreferences.getString("user_name", "Unknown");
      // Major value of the iBeacon used to start the chat request
      mChatServerMajorValue = mApplicationPreferences.getString("chat_server_major_value", "1");
      // Minor value of the iBeacon used to start the chat request
      mChatServerMinorValue = mApplicationPreferences.getString("chat_server_minor_value", "1");
      // Beacon transmisson time
      String beaconTransmissionTimeValue = mApplicationPreferences.getString("beacon_transmission_time", VersaConciergeConstants.DEFAULT_BEACON_TRANSMISSION_TIME);
      // Parse the beacon transmission time value
      mBeaconTransmissionTime = (beaconTransmissionTimeValue != null)
              ? Integer.parseInt(beaconTransmissionTimeValue)
              : Integer.parseInt(VersaConciergeConstants.DEFAULT_BEACON_TRANSMISSION_TIME);
      // Contact Method
      mContactMethod = mApplicationPreferences.getString("contact_method", "3");
      // Number of push buttons
      mNumberOfButtons = mApplicationPreferences.getString("number_of_buttons", "8");
      // Button names
      mButtonOneName = mApplicationPreferences.getString("button_one_name", "Button");
      // Names, outputs and URLs for all ten buttons are read whatever number_of_buttons holds.
      mButtonTwoName = mApplicationPreferences.getString("button_two_name", "Button");
      mButtonThreeName = mApplicationPreferences.getString("button_three_name", "Button");
      mButtonFourName = mApplicationPreferences.getString("button_four_name", "Button");
      mButtonFiveName = mApplicationPreferences.getString("button_five_name", "Button");
      mButtonSixName = mApplicationPreferences.getString("button_six_name", "Button");
      mButtonSevenName = mApplicationPreferences.getString("button_seven_name", "Button");
      mButtonEightName = mApplicationPreferences.getString("button_eight_name", "Button");
      mButtonNineName = mApplicationPreferences.getString("button_nine_name", "Button");
      mButtonTenName = mApplicationPreferences.getString("button_ten_name", "Button");
      // Button output values
      mButtonOneOutput = mApplicationPreferences.getString("button_one_output", "1");
      // Outputs stay strings here and are parsed to int only when they are uploaded.
      mButtonTwoOutput = mApplicationPreferences.getString("button_two_output", "1");
      mButtonThreeOutput = mApplicationPreferences.getString("button_three_output", "1");
      mButtonFourOutput = mApplicationPreferences.getString("button_four_output", "1");
      mButtonFiveOutput = mApplicationPreferences.getString("button_five_output", "1");
      mButtonSixOutput = mApplicationPreferences.getString("button_six_output", "1");
      mButtonSevenOutput = mApplicationPreferences.getString("button_seven_output", "1");
      mButtonEightOutput = mApplicationPreferences.getString("button_eight_output", "1");
      mButtonNineOutput = mApplicationPreferences.getString("button_nine_output", "1");
      mButtonTenOutput = mApplicationPreferences.getString("button_ten_output", "1");
      // Button URL values
      mButtonOneURL = mApplicationPreferences.getString("button_one_url", "http://www.vendor-site.example");
      mButtonTwoURL = mApplicationPreferences.getString("button_two_url", "http://www.vendor-site.example");
      mButtonThreeURL = mApplicationPreferences.getString("button_three_url", "http://www.vendor-site.example");
      mButtonFourURL = mApplicationPreferences.getString("button_four_url", "http://www.vendor-site.example");
      mButtonFiveURL = mApplicationPreferences.getString("button_five_url", "http://www.vendor-site.example");
      mButtonSixURL = mApplicationPreferences.getString("button_six_url", "http://www.vendor-site.example");
      mButtonSevenURL = mApplicationPreferences.getString("button_seven_url", "http://www.vendor-site.example");
      mButtonEightURL = mApplicationPreferences.getString("button_eight_url", "http://www.vendor-site.example");
      mButtonNineURL = mApplicationPreferences.getString("button_nine_url", "http://www.vendor-site.example");
      mButtonTenURL = mApplicationPreferences.getString("button_ten_url", "http://www.vendor-site.example");
   }

   /**
    * Writes the admin server's settings under the keys readPreferences reads; the server counts
    * the heartbeat delay and beacon transmission time in seconds.
    */
   private void storeSettings(JSONSettingsObject settings) {
      // A single editor and one apply change the in-memory values together; the write to disk
      // happens in the background.
      SharedPreferences.Editor editor = mApplicationPreferences.edit();
      editor.putString("admin_server", settings.getAdminServer());
      editor.putString("chat_server", settings.getChatServer());
      editor.putBoolean("use_ssl_toggle", settings.isUseSSL());
      editor.putString("device_id", settings.getDeviceID());
      editor.putString("location_id", settings.getLocationID());
      editor.putBoolean("heartbeat_toggle", settings.isHeartbeatToggle());
      // A server heartbeat delay of 30 is stored as "30000". readPreferences parses it back to
      // 30000 ms, and UpdateSettingsOnWebServer divides by 1000 to send 30 again.
      editor.putString("heartbeat_delay", Integer.toString(settings.getHeartbeatDelay() * 1000));
      editor.putString("user_name", settings.getUserName());
      editor.putString("chat_server_major_value", settings.getChatServerMajorValue());
      editor.putString("chat_server_minor_value", settings.getChatServerMinorValue());
      // Same conversion: a transmission time of 10 seconds becomes "10000" ms.
      editor.putString("beacon_transmission_time", Integer.toString(settings.getBeaconTransmission() * 1000));
      // Integers are stored as strings because readPreferences reads these keys with getString; an
      // int stored with putInt would make getString throw a ClassCastException.
      editor.putString("contact_method", Integer.toString(settings.getContactMethod()));
      editor.putString("number_of_buttons", Integer.toString(settings.getNumberOfButtons()));
      // Each key here must match the one in readPreferences exactly, so renaming a key means
      // changing both methods.
      editor.putString("button_one_name", settings.getButtonOne());
      editor.putString("button_one_output", Integer.toString(settings.getButtonOneOutput()));
      editor.putString("button_one_url", settings.getButtonOneURL());
      editor.putString("button_two_name", settings.getButtonTwo());
      editor.putString("button_two_output", Integer.toString(settings.getButtonTwoOutput()));
      editor.putString("button_two_url", settings.getButtonTwoURL());
      editor.putString("button_three_name", settings.getButtonThree());
      editor.putString("button_three_output", Integer.toString(settings.getButtonThreeOutput()));
      editor.putString("button_three_url", settings.getButtonThreeURL());
      editor.putString("button_four_name", settings.getButtonFour());
      editor.putString("button_four_output", Integer.toString(settings.getButtonFourOutput()));
      editor.putString("button_four_url", settings.getButtonFourURL());
      editor.putString("button_five_name", settings.getButtonFive());
      editor.putString("button_five_output", Integer.toString(settings.getButtonFiveOutput()));
      editor.putString("button_five_url", settings.getButtonFiveURL());
      editor.putString("button_six_name", settings.getButtonSix());
      editor.putString("button_six_output", Integer.toString(settings.getButtonSixOutput()));
      editor.putString("button_six_url", settings.getButtonSixURL());
      editor.putString("button_seven_name", settings.getButtonSeven());
      editor.putString("button_seven_output", Integer.toString(settings.getButtonSevenOutput()));
      editor.putString("button_seven_url", settings.getButtonSevenURL());
      editor.putString("button_eight_name", settings.getButtonEight());
      editor.putString("button_eight_output", Integer.toString(settings.getButtonEightOutput()));
      editor.putString("button_eight_url", settings.getButtonEightURL());
      editor.putString("button_nine_name", settings.getButtonNine());
      editor.putString("button_nine_output", Integer.toString(settings.getButtonNineOutput()));
      editor.putString("button_nine_url", settings.getButtonNineURL());
      editor.putString("button_ten_name", settings.getButtonTen());
      editor.putString("button_ten_output", Integer.toString(settings.getButtonTenOutput()));
      editor.putString("button_ten_url", settings.getButtonTenURL());
      editor.apply();
   }

   /**
    * Sends the whole cached settings set, not only the change. When offline it just logs, and
    * nothing here retries the upload later.
    */
   private void UpdateSettingsOnWebServer() {
      if (isNetworkAvailable()) {
         // Message the admin server that the preferences are changed.
         // Device settings.
         JSONSettingsObject jsonSettingsObject = new JSONSettingsObject();
         jsonSettingsObject.setAdminServer(mAdminServer);
         jsonSettingsObject.setChatServer(mChatServer);
         jsonSettingsObject.setUseSSL(mUseSSL);
         jsonSettingsObject.setDeviceID(mDeviceID);
         jsonSettingsObject.setLocationID(mLocationID);
         jsonSettingsObject.setHeartbeatToggle(mHeartbeatToggle);
         // Integer division truncates: 1500 ms is sent as 1 and would come back through
         // storeSettings as 1000.
         jsonSettingsObject.setHeartbeatDelay(mHeartbeatDelayValue / 1000); // Convert to seconds.
         jsonSettingsObject.setUserName(mUserName);
         jsonSettingsObject.setChatServerMajorValue(mChatServerMajorValue);
         jsonSettingsObject.setChatServerMinorValue(mChatServerMinorValue);
         jsonSettingsObject.setBeaconTransmission(mBeaconTransmissionTime / 1000); // Convert milliseconds to seconds.
         // parseInt throws NumberFormatException on non-numeric cached text, which ends the upload
         // before anything is queued.
         jsonSettingsObject.setContactMethod(Integer.parseInt(mContactMethod));
         jsonSettingsObject.setNumberOfButtons(Integer.parseInt(mNumberOfButtons));
         jsonSettingsObject.setButtonOne(mButtonOneName);
         jsonSettingsObject.setButtonOneOutput(Integer.parseInt(mButtonOneOutput));
         jsonSettingsObject.setButtonOneURL(mButtonOneURL);
         jsonSettingsObject.setButtonTwo(mButtonTwoName);
         jsonSettingsObject.setButtonTwoOutput(Integer.parseInt(mButtonTwoOutput));
         jsonSettingsObject.setButtonTwoURL(mButtonTwoURL);
         jsonSettingsObject.setButtonThree(mButtonThreeName);
         jsonSettingsObject.setButtonThreeOutput(Integer.parseInt(mButtonThreeOutput));
         jsonSettingsObject.setButtonThreeURL(mButtonThreeURL);
         jsonSettingsObject.setButtonFour(mButtonFourName);
         jsonSettingsObject.setButtonFourOutput(Integer.parseInt(mButtonFourOutput));
         jsonSettingsObject.setButtonFourURL(mButtonFourURL);
         jsonSettingsObject.setButtonFive(mButtonFiveName);
         jsonSettingsObject.setButtonFiveOutput(Integer.parseInt(mButtonFiveOutput));
         jsonSettingsObject.setButtonFiveURL(mButtonFiveURL);
         jsonSettingsObject.setButtonSix(mButtonSixName);
         jsonSettingsObject.setButtonSixOutput(Integer.parseInt(mButtonSixOutput));
         jsonSettingsObject.setButtonSixURL(mButtonSixURL);
         jsonSettingsObject.setButtonSeven(mButtonSevenName);
         jsonSettingsObject.setButtonSevenOutput(Integer.parseInt(mButtonSevenOutput));
         jsonSettingsObject.setButtonSevenURL(mButtonSevenURL);
         jsonSettingsObject.setButtonEight(mButtonEightName);
         jsonSettingsObject.setButtonEightOutput(Integer.parseInt(mButtonEightOutput));
         jsonSettingsObject.setButtonEightURL(mButtonEightURL);
         jsonSettingsObject.setButtonNine(mButtonNineName);
         jsonSettingsObject.setButtonNineOutput(Integer.parseInt(mButtonNineOutput));
         jsonSettingsObject.setButtonNineURL(mButtonNineURL);
         jsonSettingsObject.setButtonTen(mButtonTenName);
         jsonSettingsObject.setButtonTenOutput(Integer.parseInt(mButtonTenOutput));
         jsonSettingsObject.setButtonTenURL(mButtonTenURL);
         // Current version number.
         jsonSettingsObject.setVersionNumber(getResources().getString(R.string.versionNumber));

         // This constructor form carries the settings object; the pool runs it.
         Thread adminThread = new Thread(new ValbeTixServiceConnection(mAdminServer, jsonSettingsObject, mUseSSL));
         mExecutor.submit(adminThread);
      } else {
         Log.d("VersaConcierge", "Network unavailable, can not send UpdateSettings request to web service");
      }
   }

   /**
    * Returns true only when an active network exists and reports itself connected; a missing
    * ConnectivityManager counts as offline.
    */
   public boolean isNetworkAvailable() {
      ConnectivityManager connMgr = (ConnectivityManager)
              getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo =
              null;
      if (connMgr != null) {
         networkInfo = connMgr.getActiveNetworkInfo();
      }
      return networkInfo != null && networkInfo.isConnected();
   }

   /**
    * Static, so it can be called without a service instance; it does nothing if the notification
    * service is unavailable.
    */
   public static void cancelNotification(Context ctx, int notifyId) {
      NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
      if (nMgr != null) {
         nMgr.cancel(notifyId);
      }
   }

   /**
    * Called when the beacon service is connected; sets up the notifiers and starts ranging.
    */
   @Override
   public void onBeaconServiceConnect() {
      // The monitor callbacks only log region state.
      mBeaconManager.addMonitorNotifier(new MonitorNotifier() {
         @Override
         public void didEnterRegion(Region region) {
            Log.i("VersaConcierge", "Entered beacon region");
         }

         @Override
         public void didExitRegion(Region region) {
            Log.i("VersaConcierge", "Exited beacon region");
         }

         @Override
         public void didDetermineStateForRegion(int state, Region region) {
            Log.i("VersaConcierge", "Determined the following region state: " + state);
         }
      });

      // Called after each scan period with the beacons seen in that period; every decision to end
      // the scan is made here.
      mBeaconManager.addRangeNotifier((beacons, region) -> {
         // Eddystone URL frames have a beaconTypeCode value of 16.
         // Eddystone UID frames have a beaconTypeCode value of zero.
         mSignalStrengthFilterValue = 20; // Compared against the RSSI shifted by 128
         // These locals start fresh on every callback, so the stop event carries values from the
         // final callback only. If the timer ends a scan on a callback with no location beacon,
         // major and minor are 0 and the URL is null.
         int iMajorValue = 0;
         int iMinorValue = 0;
         String chatServerURL = null;
         mLocationBeaconFound = false;
         mURLBeaconFound = false;
         Log.d("VersaConcierge", "---- Starting a New Beacon Detection Cycle ----");
         // Verify that we have the right beacon configurations.
         Collection<BeaconParser> beaconParsers = mBeaconManager.getBeaconParsers();
         // Output the beacon parsers.
         for (BeaconParser bp : beaconParsers) {
            Log.d("VersaConcierge", "Beacon parser layout: " + bp.getLayout());
         }
         if (beacons.size() > 0) {
            try {
               for (Beacon beac : beacons) {
                  // Only frames whose service UUID matches the feaa value in all three parsers are
                  // examined; frames of any other type code fall through the switch.
                  if (beac.getServiceUuid() == 0xfeaa) {
                     // This is an Eddystone beacon.
                     switch (beac.getBeaconTypeCode()) {
                        case (0x00):
                           // Eddystone UID frame
                           int rssi = calculateRssi(beac.getRssi());
                           Identifier namespace = beac.getId1();
                           // Signal strength is tested first, then the fixed namespace; a strong
                           // beacon with any other namespace is rejected.
                           if (rssi >= mSignalStrengthFilterValue) {
                              // Beacon signal strength is good.
                              if (namespace.toString().equals("0x10050129101206020316")) {
                                 // Beacon is a location beacon.
                                 mLocationBeaconFound = true;
                                 Identifier instanceID = beac.getId2();
                                 double distance = beac.getDistance();
                                 String hex = instanceID.toString();
                                 // The instance text is 0x followed by hex digits. For
                                 // "0x00050000000a", majorHex is "0x0005" and minorHex is
                                 // "0x000a"; the middle four digits are ignored.
                                 String majorHex = hex.substring(0, 6);
                                 String minorHex = "0x" + hex.substring(10);

                                 // Decode the Chat Server beacon Major and Minor values.
                                 iMajorValue = Integer.decode(majorHex);
                                 // Integer.decode accepts the 0x prefix, so the example gives a
                                 // major of 5 and a minor of 10, each in the range 0 to 65535.
                                 iMinorValue = Integer.decode(minorHex);
                                 // Read the battery voltage from the TLM data fields, if present.
                                 Long beaconVoltage = null;
                                 if (beac.getExtraDataFields().size() > 0) {
                                    // Index 1 is the second data field of the TLM layout attached
                                    // to this beacon; it is only logged.
                                    beaconVoltage = beac.getExtraDataFields().get(1);
                                 }
                                 Log.d("VersaConcierge", "Eddystone beacon detected. Namespace ID: " + namespace + " Instance ID: " + instanceID + " Distance: " + distance + " RSSI: " + rssi + " Major: " + iMajorValue + " Minor: " + iMinorValue + " Voltage: " + beaconVoltage);
                              } else {
                                 Log.d("VersaConcierge", "Eddystone beacon detection rejected due to incorrect namespace");
                              }
                           } else {
                              Log.d("VersaConcierge", "Eddystone beacon detection rejected due to low signal strength");
                           }
                           break;
                        case (0x10):
                           // Eddystone URL frame
                           int rssi16 = calculateRssi(beac.getRssi());
                           // URL frames are checked only for signal strength, with no namespace
                           // test, and the last accepted URL in the collection wins.
                           if (rssi16 >= mSignalStrengthFilterValue) {
                              mURLBeaconFound = true;
                              // Rebuilds the URL text from the identifier bytes using the
                              // library's Eddystone-URL decompression.
                              String url = UrlBeaconUrlCompressor.uncompress(beac.getId1().toByteArray());
                              chatServerURL = url;
                              Log.d("VersaConcierge", "Eddystone URL frame detected. URL: " + url + " Distance: " + beac.getDistance());
                           }
                           break;
                     }
                  }
               }
            } catch (Exception e) {
               // An exception ends the loop for this callback, but flags and values set by beacons
               // already processed are kept.
               e.printStackTrace();
            }
         }

         // Check to see if the beacons were found to terminate beacon scanning.
         if (mLocationBeaconFound && mURLBeaconFound) {
            // Stop when the App's Chat Server beacon scanning characteristics are found.
            VersaConciergeApplication.stopScanning = true;
         }

         // True either because both frames were found in this callback or because the 7-second
         // timer set the flag earlier.
         if (VersaConciergeApplication.stopScanning) {
            Log.d("VersaConcierge", "---- Stopping Beacon Detection ----");
            // Stop beacon scanning.
            mBeaconManager.removeAllMonitorNotifiers();
            mBeaconManager.removeAllRangeNotifiers();
            // Unbinding ends ranging; a later start.location.beacon.scan event binds again.
            mBeaconManager.unbind((BeaconConsumer) mServiceContext);
            MessageEvent stopScanMessageEvent = new MessageEvent("versaconcierge.stop.location.scan.notification");
            // The found flag reflects the location frame only, so the URL can still be null when
            // it is true.
            stopScanMessageEvent.setBeaconFound(mLocationBeaconFound);
            stopScanMessageEvent.setMajorValue(iMajorValue);
            stopScanMessageEvent.setMinorValue(iMinorValue);
            stopScanMessageEvent.setChatServerURL(chatServerURL);
            EventBus.getDefault().post(stopScanMessageEvent);
         } else {
            // Still scanning; reset the detection flags.
            mLocationBeaconFound = false;
            mURLBeaconFound = false;
         }
      });

      try {
         // Null identifiers make the region match every beacon; the string serves only as the
         // region's unique ID.
         mBeaconManager.startRangingBeaconsInRegion(new Region("3548f520-5598-4815-b0d7-762ae78cbd8a", null, null, null));
         // Signal the main thread to keep scanning.
         VersaConciergeApplication.stopScanning = false;
         // Removing any pending stop first gives each bind a full 7 seconds instead of letting a
         // stop left from an earlier scan cut it short.
         mStopScanningHandler.removeCallbacks(stopScanningRunnable);
         mStopScanningHandler.postDelayed(stopScanningRunnable, 7000); // Scan for 7 seconds.
      } catch (RemoteException e) {
         e.printStackTrace();
         // If ranging fails to start, the flag and the stop timer are left unchanged.
         Log.d("VersaConcierge", "startRangingBeaconsInRegion failed to start");
      }
   }

   // Shift the RSSI value into a positive range.
   public int calculateRssi(int rssi) {
      // Adding 128 maps typical negative RSSI readings into positive numbers, so -60 becomes 68.
      return rssi + 128;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // These are the same listener and receiver objects that onCreate registered.
      mApplicationPreferences.unregisterOnSharedPreferenceChangeListener(mPreferencesChangeListener);
      sLocalBroadcastManager.unregisterReceiver(mSettingsChangeNeededReceiver);
      sLocalBroadcastManager.unregisterReceiver(mGetSettingsResultsReceiver);

      // Unregister heartbeat handler
      mHeartbeatHandler.removeCallbacks(heartbeatRunnable);

      // Unregister network status checker
      mCheckWifiHandler.removeCallbacks(checkWifiRunnable);

      // Unregister bluetooth monitor
      mBluetoothPersistenceHandler.removeCallbacks(checkBluetoothRunnable);

      // Remove beacon transmitter; it is only created when Bluetooth was available
      if (mBeaconTransmitter != null && mBeaconTransmitter.isStarted()) {
         mBeaconTransmitter.stopAdvertising();
      }

      // unregister event
      EventBus.getDefault().unregister(this);

      // Cancels this app's notification with ID 0.
      cancelNotification(getApplicationContext(), 0);
   }
}
