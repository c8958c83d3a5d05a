/*
 * Gathers the app's fixed values as static final fields set from literals: dotted
 * "versaconcierge." keys, small int message and request codes, string option codes, server hosts
 * and REST path pieces, timing and size defaults, and per-button default names and minor values.
 * The class has no methods or state, so other classes read these fields directly. Being
 * compile-time constants, the String and primitive values are copied into each class that uses
 * them, so a change takes effect only where those classes are rebuilt too. Several numbers are
 * kept as Strings and must be parsed before arithmetic.
 */
package valbetix.pionetechs.com.versaconcierge;

public class VersaConciergeConstants {
    /**
     * Every dotted key in this class starts with "versaconcierge." and no two share a value, so
     * each can be told apart by string equality.
     */
    public static final String BEACON_START = "versaconcierge.beacon.start";
    /**
     * BEACON_TRANSMISSION_ONLY, SERVER_ENDPOINT_ONLY and BOTH_CONTACT_METHODS are the string codes
     * "1", "2" and "3"; values read at run time are new String objects, so compare them with
     * equals(), not ==.
     */
    public static final String BEACON_TRANSMISSION_ONLY = "1";
    public static final String BLUETOOTH_NEEDS_TO_BE_ENABLED = "versaconcierge.bluetooth.needs.to.be.enabled";
    public static final String BLUETOOTH_NOT_AVAILABLE = "versaconcierge.bluetooth.not.available";
    public static final int BLUETOOTH_PERSISTENCE_CHECK_PERIOD = 5;
    public static final String BOTH_CONTACT_METHODS = "3";
    public static final String BUTTON_VALUES_RESPONSE = "versaconcierge.button.values.response";
    public static final String CHANGE_BUTTON_LAYOUT = "versaconcierge.change.button.layout";
    public static final float CHAT_TEXT_SIZE_PHONE = 17.0f;
    public static final String CLOSE_CHAT_ACTIVITY = "versaconcierge.close.chat.activity";
    public static final String CLOSE_SETTINGS_ACTIVITY = "versaconcierge.close.settings.activity";
    /**
     * The fraction after the dot is the milliseconds ("SSS"). For example 12:34:56.789 formats as
     * "12:34:56.789".
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd+HH:mm:ss.SSS";
    public static final String DEFAULT_ADMIN_SERVER = "admin-server.example";
    public static final int DEFAULT_ADVERTISEMENTS_PER_SECOND = 0;
    public static final int DEFAULT_BEACON_POWER = -76;
    /**
     * This is the String "15000", the same number as the int STOP_TRANSMISSION_DELAY_VALUE;
     * Integer.parseInt turns it into 15000, and editing one does not change the other.
     */
    public static final String DEFAULT_BEACON_TRANSMISSION_TIME = "15000";
    public static final String DEFAULT_BUTTON_CHAT_REQUEST_DENIED = "Unable to start chat with default button";
    public static final String DEFAULT_BUTTON_CUSTOM_NAME = "Custom";
    public static final String DEFAULT_BUTTON_DISPLAY_TEXT = "Button Text";
    public static final String DEFAULT_BUTTON_EIGHT_NAME = "Scan for Location Beacon";
    public static final String DEFAULT_BUTTON_FIVE_NAME = "Adjust Bed";
    public static final String DEFAULT_BUTTON_FOUR_NAME = "Nurse";
    public static final String DEFAULT_BUTTON_IMAGE = "Default";
    /**
     * This is package-private, unlike its neighbours, so it is only visible inside this package.
     * It is the default of the majorValue* fields in VersaConciergeApplication.
     */
    static final int DEFAULT_BUTTON_MAJOR_VALUE = 65432;
    public static final String DEFAULT_BUTTON_NAME = "Button";
    /**
     * Buttons nine and ten have the same text as DEFAULT_BUTTON_NAME, so a button cannot be
     * identified by this name alone.
     */
    public static final String DEFAULT_BUTTON_NINE_NAME = "Button";
    public static final String DEFAULT_BUTTON_ONE_NAME = "Food";
    /**
     * The default output "1" is the same string as TRANSMIT_SIGNAL and BEACON_TRANSMISSION_ONLY.
     */
    public static final String DEFAULT_BUTTON_OUTPUT = "1";
    public static final String DEFAULT_BUTTON_SEVEN_NAME = "Scan Location Code";
    public static final String DEFAULT_BUTTON_SIX_NAME = "Maintenance";
    public static final String DEFAULT_BUTTON_TEN_NAME = "Button";
    public static final String DEFAULT_BUTTON_THREE_NAME = "Television";
    public static final String DEFAULT_BUTTON_TWO_NAME = "Drink";
    public static final String DEFAULT_BUTTON_URL = "http://www.vendor.example";
    public static final String DEFAULT_CHAT_SERVER = "chat-server.example";
    /**
     * The chat server major and minor defaults are Strings, matching the String fields
     * chatMajorValue and chatMinorValue in VersaConciergeApplication.
     */
    public static final String DEFAULT_CHAT_SERVER_MAJOR_VALUE = "1";
    public static final String DEFAULT_CHAT_SERVER_MINOR_VALUE = "1";
    public static final boolean DEFAULT_CHAT_TOGGLE_VALUE = true;
    public static final boolean DEFAULT_DARK_MODE_TOGGLE = false;
    public static final boolean DEFAULT_DETERMINE_LOCATION_WITH_BEACON_AT_LAUNCH = false;
    public static final String DEFAULT_DEVICE_ID = "32507074";
    /**
     * Kept as the String "60000", so it must be parsed to a number before any arithmetic.
     */
    public static final String DEFAULT_HEARTBEAT_DELAY = "60000";
    public static final boolean DEFAULT_HEARTBEAT_SETTING = true;
    public static final String DEFAULT_LOCATION_ID = "11:22:33:44:55:66";
    public static final int DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE = 12;
    /**
     * A String "1", unlike the int DEFAULT_BUTTON_MAJOR_VALUE of 65432, so the two cannot be
     * compared without conversion.
     */
    public static final String DEFAULT_MAJOR_VALUE = "1";
    /**
     * Zero lies below the per-button minor values, which start at 1, so it never equals any of
     * them.
     */
    public static final int DEFAULT_MINOR_VALUE = 0;
    /**
     * The thirteen per-button minors use each number from 1 to 13 exactly once, so under the
     * shared major value the minor alone tells the buttons apart; a new button needs 14 to stay
     * unique.
     */
    public static final int DEFAULT_MINOR_VALUE_ADJUST_BED = 8;
    public static final int DEFAULT_MINOR_VALUE_DRINK = 9;
    public static final int DEFAULT_MINOR_VALUE_EDUCATION = 13;
    public static final int DEFAULT_MINOR_VALUE_FOOD = 1;
    public static final int DEFAULT_MINOR_VALUE_HELP = 11;
    public static final int DEFAULT_MINOR_VALUE_ICE = 2;
    public static final int DEFAULT_MINOR_VALUE_MAINTENANCE = 4;
    public static final int DEFAULT_MINOR_VALUE_MEDICATION = 10;
    public static final int DEFAULT_MINOR_VALUE_MENU = 12;
    public static final int DEFAULT_MINOR_VALUE_NURSE = 5;
    public static final int DEFAULT_MINOR_VALUE_RESTROOM = 3;
    public static final int DEFAULT_MINOR_VALUE_TELEVISION = 7;
    public static final int DEFAULT_MINOR_VALUE_TEMPERATURE = 6;
    /**
     * The count is the String "8", while ten default button names are defined above.
     */
    public static final String DEFAULT_NUMBER_OF_BUTTONS = "8";
    public static final int DEFAULT_REST_HTTP_CONNECTION_TIMEOUT = 30000;
    public static final int DEFAULT_SPLASH_TIMEOUT = 1000;
    public static final boolean DEFAULT_SSL_USAGE = true;
    public static final int DEFAULT_THREAD_POOL_SIZE = 30;
    public static final String DEFAULT_USER_NAME = "Unknown";
    public static final boolean DEFAULT_USE_SSL = true;
    /**
     * Has no leading slash, so it follows a REST_ENDPOINT_* path directly: "/api/v1/" + "SOS/"
     * gives "/api/v1/SOS/".
     */
    public static final String ENDPOINT_SOS_STRING = "SOS/";
    /**
     * The five message codes GET_BUTTON_VALUES, SET_UPDATE_STATUS_MESSAGE,
     * SEND_BUTTON_PRESS_TO_WEB_SERVICE, SEND_HEARTBEAT_MESSAGE and GET_SETTINGS take the distinct
     * values 0 to 4.
     */
    public static final int GET_BUTTON_VALUES = 0;
    public static final String GET_CONCIERGE_BUTTONS_RESULT = "versaconcierge.get.concierge.buttons.result";
    public static final String GET_LOCATION_DETAIL_RESULT = "versaconcierge.get.location.detail.result";
    public static final int GET_SETTINGS = 4;
    public static final String GET_SETTINGS_RESULT = "versaconcierge.get.settings.results";
    public static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
    public static final String KEY_CAMERA_PERMISSION_GRANTED = "CAMERA_PERMISSION_GRANTED";
    public static final int LONG_BUTTON_NAME_LENGTH = 7;
    /**
     * The count threshold of 60 lies 20 below this 80-character maximum.
     */
    public static final int MAXIMUM_CHAT_MESSAGE_CHARACTER_LIMIT = 80;
    public static final int MINIMUM_CHAT_LENGTH_VALUE_TO_DISPLAY_COUNT = 60;
    /**
     * The three request codes MULTIPLE_PERMISSIONS (5), PERMISSION_REQUEST_CAMERA (1001) and
     * PERMISSION_REQUEST_COARSE_LOCATION (1) differ from one another.
     */
    public static final int MULTIPLE_PERMISSIONS = 5;
    /**
     * TRANSMIT_SIGNAL, OPEN_WEB_PAGE, SCAN_QR_CODE and SCAN_LOCATION_BEACON are the string codes
     * "1" to "4"; they overlap the "1" to "3" contact-method codes, so a value alone does not show
     * which set it belongs to.
     */
    public static final String OPEN_WEB_PAGE = "2";
    public static final int PERMISSION_REQUEST_CAMERA = 1001;
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    public static final String QR_CODE_SCAN_FAILURE = "versaconcierge.qr.code.scan.failure";
    public static final String QR_CODE_SCAN_SUCCESS = "versaconcierge.qr.code.scan.success";
    public static final String REGISTER_DEVICE_AND_ORGANIZATION_RESULT = "versaconcierge.register.device.and.organization.result";
    public static final String REST_ENDPOINT_VERSION_1 = "/api/v1/";
    public static final String REST_ENDPOINT_VERSION_3 = "/api/v3/";
    public static final String SCAN_LOCATION_BEACON = "4";
    public static final String SCAN_QR_CODE = "3";
    public static final int SEND_BUTTON_PRESS_TO_WEB_SERVICE = 2;
    public static final String SEND_BUTTON_PRESS_TO_WEB_SERVICE_RESPONSE = "versaconcierge.send.button.press.to.web.service.response";
    public static final int SEND_HEARTBEAT_MESSAGE = 3;
    public static final String SERVER_ENDPOINT_ONLY = "2";
    public static final String SERVICE_NAME = "VersaConcierge Service";
    public static final String SERVICE_NOTIFICATION_CONTENT_TEXT = "VersaConcierge Service is active";
    public static final String SETTINGS_CHANGE_NEEDED = "versaconcierge.settings.change.needed";
    public static final String SETTINGS_PASSWORD = "YOUR_SETTINGS_PASSWORD";
    public static final int SET_UPDATE_STATUS_MESSAGE = 1;
    public static final String SIGNALR_MESSAGE_RESPONSE_CLOSE = "versaconcierge.signalr.message.response.close";
    public static final String SIGNALR_MESSAGE_RESPONSE_NEW = "versaconcierge.signalr.message.response.new";
    public static final String SIGNALR_MESSAGE_RESPONSE_NEWMSG = "versaconcierge.signalr.message.response.newmsg";
    public static final String SIGNALR_MESSAGE_RESPONSE_NEWRPLY = "versaconcierge.signalr.message.response.newrply";
    public static final String SIGNALR_MESSAGE_RESPONSE_SYSTEM = "versaconcierge.signalr.message.response.system";
    public static final int START_FOREGROUND_ID = 43;
    public static final String START_LOCATION_BEACON_SCAN = "versaconcierge.start.location.beacon.scan";
    public static final String START_LOCATION_SCAN_NOTIFICATION = "versaconcierge.start.location.scan.notification";
    public static final String STOP_LOCATION_SCAN_NOTIFICATION = "versaconcierge.stop.location.scan.notification";
    public static final int STOP_TRANSMISSION_DELAY_VALUE = 15000;
    public static final String TAG = "VersaConcierge";
    public static final String TRANSMIT_SIGNAL = "1";
    public static final String UPDATE_BUTTON_LAYOUT = "versaconcierge.update.button.layout";
    public static final String UPDATE_LAYOUT_AFTER_SETTINGS_UPDATE_FROM_WEB_SERVICE = "versaconcierge.update.layout.after.settings.update.from.web.service";
    public static final String UPDATE_SETTINGS_RESULT = "versaconcierge.update.settings.result";
    public static final String UPSERT_DEVICE_RESULT = "versaconcierge.upsert.device.result";
    /**
     * The protocol prefixes end in "://", so the host follows them with no separator.
     */
    public static final String URL_HTTPS_PROTOCOL = "https://";
    public static final String URL_HTTP_PROTOCOL = "http://";
    public static final String VALBETIX_API_KEY = "YOUR_API_KEY";
    public static final String VERSACONCIERGE_BEACON_RANGING_UUID = "3548f520-5598-4815-b0d7-762ae78cbd8a";
    public static final String VERSACONCIERGE_NAMESPACE_ID = "0x10050129101206020316";
    public static final String VERSACONCIERGE_UUID = "c145313e-4f76-4dde-b6af-f13ef54d7a60";
    public static final int WIFI_PERSISTENCE_CHECK_PERIOD = 12;
}
