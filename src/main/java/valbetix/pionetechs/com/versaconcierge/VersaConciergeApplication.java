package valbetix.pionetechs.com.versaconcierge;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Map;

import valbetix.pionetechs.com.versaconcierge.objects.Button;
import valbetix.pionetechs.com.versaconcierge.objects.ButtonInfo;

/**
 * Process-wide mutable state lives in static fields here rather than in instance fields. The
 * fields are not synchronized, so any access from a background thread relies on outside ordering.
 */
public class VersaConciergeApplication extends Application {
    public static int chatLimit;
    public static boolean isServiceRunning;
    public static boolean isTablet;
    public static String orgID;
    public static String qrCodeScanChatServerURL;
    public static String qrCodeScanLocationID;
    public static String qrCodeScanOrgID;
    public static int qrCodeScanType;
    public static boolean stopScanning;
    public static ArrayList<ButtonInfo> buttonLayoutArray;
    public static ArrayList<Button> buttonInfo;
    public static Map<String, Boolean> buttonChatPreferences;
    /**
     * Every button pairs the shared major value 65432 with its own minor value from 1 to 13. The
     * major value matches DEFAULT_BUTTON_MAJOR_VALUE and the minors match the
     * DEFAULT_MINOR_VALUE_* constants. Changing one side without the other makes a button transmit
     * a pair that no longer matches its default.
     */
    public static int majorValueFood = 65432;
    public static int minorValueFood = 1;
    public static int majorValueIce = 65432;
    public static int minorValueIce = 2;
    public static int majorValueRestroom = 65432;
    public static int minorValueRestroom = 3;
    public static int majorValueMaintenance = 65432;
    public static int minorValueMaintenance = 4;
    public static int majorValueNurse = 65432;
    public static int minorValueNurse = 5;
    public static int majorValueTemperature = 65432;
    public static int minorValueTemperature = 6;
    public static int majorValueTelevision = 65432;
    public static int minorValueTelevision = 7;
    public static int majorValueAdjustBed = 65432;
    public static int minorValueAdjustBed = 8;
    public static int majorValueDrink = 65432;
    public static int minorValueDrink = 9;
    public static int majorValueMedication = 65432;
    public static int minorValueMedication = 10;
    public static int majorValueHelp = 65432;
    public static int minorValueHelp = 11;
    public static int majorValueMenu = 65432;
    public static int minorValueMenu = 12;
    public static int majorValueEducation = 65432;
    public static int minorValueEducation = 13;
    /**
     * These stay null until a chat location is set, so readers must handle null.
     */
    public static String chatMajorValue = null;
    public static String chatMinorValue = null;
    public static boolean beaconScanHasRun = false;
    /**
     * "Unknown" is the display fallback until a real name arrives, and it is the same text as
     * DEFAULT_USER_NAME.
     */
    public static String organizationName = "Unknown";
    public static String locationName = "Unknown";
    public static String locationMajorValue = null;
    public static boolean initialLocationFound = false;
    public static boolean startBeaconStatus = false;
    public static boolean processQRCode = false;
    public static boolean didUserChangePreferences = false;

    /**
     * These overrides only call the superclass, so the platform's default lifecycle behaviour is
     * unchanged.
     */
    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
    }
}
