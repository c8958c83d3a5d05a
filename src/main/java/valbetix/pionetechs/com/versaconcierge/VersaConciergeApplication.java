/*
 * Keeps process-wide app state in public static fields that any class can read and assign
 * directly, with no getters, setters or locking around them. The fields take their starting values
 * from literals and VersaConciergeConstants when the class is initialised, not in onCreate, and
 * the four lifecycle overrides only forward to the superclass. Because none of the callbacks
 * resets anything, a value assigned anywhere stays until some code assigns it again or the process
 * ends.
 */
package valbetix.pionetechs.com.versaconcierge;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Map;

import valbetix.pionetechs.com.versaconcierge.objects.Button;
import valbetix.pionetechs.com.versaconcierge.objects.ButtonInfo;

/**
 * Static fields belong to the class rather than to this Application instance, so they outlive
 * configuration changes within one process but start over from their initialisers in a new
 * process.
 */
public class VersaConciergeApplication extends Application {
    /**
     * These nine fields have no initialiser, so they start at Java defaults: 0 for the ints, false
     * for the booleans and null for the Strings.
     */
    public static int chatLimit;
    public static boolean isServiceRunning;
    public static boolean isTablet;
    public static String orgID;
    public static String qrCodeScanChatServerURL;
    public static String qrCodeScanLocationID;
    public static String qrCodeScanOrgID;
    public static int qrCodeScanType;
    public static boolean stopScanning;
    /**
     * The two lists and the map start null, so code must create them before adding entries;
     * buttonLayoutArray holds ButtonInfo objects and buttonInfo holds Button objects.
     */
    public static ArrayList<ButtonInfo> buttonLayoutArray;
    public static ArrayList<Button> buttonInfo;
    /**
     * Values are boxed Booleans, so a lookup that returns null throws NullPointerException if
     * assigned straight to a boolean.
     */
    public static Map<String, Boolean> buttonChatPreferences;
    /**
     * Every button starts with the shared major value DEFAULT_BUTTON_MAJOR_VALUE (65432) and its own
     * minor value from 1 to 13, its DEFAULT_MINOR_VALUE_* constant.
     */
    public static int majorValueFood = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueFood = VersaConciergeConstants.DEFAULT_MINOR_VALUE_FOOD;
    public static int majorValueIce = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueIce = VersaConciergeConstants.DEFAULT_MINOR_VALUE_ICE;
    public static int majorValueRestroom = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueRestroom = VersaConciergeConstants.DEFAULT_MINOR_VALUE_RESTROOM;
    public static int majorValueMaintenance = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueMaintenance = VersaConciergeConstants.DEFAULT_MINOR_VALUE_MAINTENANCE;
    public static int majorValueNurse = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueNurse = VersaConciergeConstants.DEFAULT_MINOR_VALUE_NURSE;
    public static int majorValueTemperature = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueTemperature = VersaConciergeConstants.DEFAULT_MINOR_VALUE_TEMPERATURE;
    public static int majorValueTelevision = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueTelevision = VersaConciergeConstants.DEFAULT_MINOR_VALUE_TELEVISION;
    public static int majorValueAdjustBed = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueAdjustBed = VersaConciergeConstants.DEFAULT_MINOR_VALUE_ADJUST_BED;
    public static int majorValueDrink = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueDrink = VersaConciergeConstants.DEFAULT_MINOR_VALUE_DRINK;
    public static int majorValueMedication = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueMedication = VersaConciergeConstants.DEFAULT_MINOR_VALUE_MEDICATION;
    public static int majorValueHelp = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueHelp = VersaConciergeConstants.DEFAULT_MINOR_VALUE_HELP;
    public static int majorValueMenu = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueMenu = VersaConciergeConstants.DEFAULT_MINOR_VALUE_MENU;
    public static int majorValueEducation = VersaConciergeConstants.DEFAULT_BUTTON_MAJOR_VALUE;
    public static int minorValueEducation = VersaConciergeConstants.DEFAULT_MINOR_VALUE_EDUCATION;
    /**
     * The chat values are Strings, unlike the int button values, matching the String type of
     * DEFAULT_CHAT_SERVER_MAJOR_VALUE and DEFAULT_CHAT_SERVER_MINOR_VALUE; they start null, as
     * does locationMajorValue, so readers must check for null first.
     */
    public static String chatMajorValue = null;
    public static String chatMinorValue = null;
    public static boolean beaconScanHasRun = false;
    /**
     * Both names start as "Unknown", the same text as DEFAULT_USER_NAME, so they are never null
     * before their first assignment.
     */
    public static String organizationName = "Unknown";
    public static String locationName = "Unknown";
    public static String locationMajorValue = null;
    public static boolean initialLocationFound = false;
    public static boolean startBeaconStatus = false;
    public static boolean processQRCode = false;
    public static boolean didUserChangePreferences = false;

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

    /**
     * On real devices the platform does not call onTerminate, so cleanup of the static state
     * cannot be placed here and relied on to run.
     */
    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
    }
}
