/*
 * Mutable holder for one beacon reading under namespace and instance identifiers, with battery
 * voltage, distance, RSSI and major and minor values, all kept as strings. The two constructors
 * differ in what they leave in each field.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class EddyStoneBeacon {
    private String _namespaceID;
    private String _instanceID;
    private String _batteryVoltage;
    private String _distance;
    private String _rssi;
    private String _major;
    private String _minor;

    /**
     * Stores each argument unchanged; nothing parses or checks the numeric strings.
     */
    public EddyStoneBeacon(String _namespaceID, String _instanceID, String _batteryVoltage, String _distance, String _rssi, String _major, String _minor) {
        this._namespaceID = _namespaceID;
        this._instanceID = _instanceID;
        this._batteryVoltage = _batteryVoltage;
        this._distance = _distance;
        this._rssi = _rssi;
        this._major = _major;
        this._minor = _minor;
    }

    /**
     * Identifier and battery fields start null, while distance, RSSI, major and minor start as the
     * string "0", so those four can be parsed as numbers without a null check until a setter
     * stores null.
     */
    public EddyStoneBeacon() {
        this._namespaceID = null;
        this._instanceID = null;
        this._batteryVoltage = null;
        this._distance = "0";
        this._rssi = "0";
        this._major = "0";
        this._minor = "0";
    }

    public String get_namespaceID() {
        return _namespaceID;
    }

    public void set_namespaceID(String _namespaceID) {
        this._namespaceID = _namespaceID;
    }

    public String get_instanceID() {
        return _instanceID;
    }

    public void set_instanceID(String _instanceID) {
        this._instanceID = _instanceID;
    }

    public String get_batteryVoltage() {
        return _batteryVoltage;
    }

    public void set_batteryVoltage(String _batteryVoltage) {
        this._batteryVoltage = _batteryVoltage;
    }

    public String get_distance() {
        return _distance;
    }

    public void set_distance(String _distance) {
        this._distance = _distance;
    }

    public String get_rssi() {
        return _rssi;
    }

    public void set_rssi(String _rssi) {
        this._rssi = _rssi;
    }

    public String get_major() {
        return _major;
    }

    public void set_major(String _major) {
        this._major = _major;
    }

    public String get_minor() {
        return _minor;
    }

    public void set_minor(String _minor) {
        this._minor = _minor;
    }
}
