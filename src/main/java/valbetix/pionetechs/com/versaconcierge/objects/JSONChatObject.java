/*
 * Mutable holder of seven string fields: an action, major and minor values, org and id strings,
 * and a location MAC and location major. It has an all-null constructor and one that takes every
 * field.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class JSONChatObject {
    private String action;
    private String major;
    private String minor;
    private String orgid;
    private String id;
    private String locationMAC;
    private String locationMajor;

    /**
     * Sets every field to null explicitly, the same as Java's default, so a partly filled object
     * reports null for anything not yet set.
     */
    public JSONChatObject() {
        this.action = null;
        this.major = null;
        this.minor = null;
        this.orgid = null;
        this.id = null;
        this.locationMAC = null;
        this.locationMajor = null;
    }

    /**
     * Argument order matters: all seven parameters are strings, so swapping two, such as major and
     * minor, compiles without error and stores the wrong values.
     */
    public JSONChatObject(String action, String major, String minor, String orgid, String id, String locationMAC, String locationMajor) {
        this.action = action;
        this.major = major;
        this.minor = minor;
        this.orgid = orgid;
        this.id = id;
        this.locationMAC = locationMAC;
        this.locationMajor = locationMajor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationMAC() {
        return locationMAC;
    }

    public void setLocationMAC(String locationMAC) {
        this.locationMAC = locationMAC;
    }

    public String getLocationMajor() {
        return locationMajor;
    }

    public void setLocationMajor(String locationMajor) {
        this.locationMajor = locationMajor;
    }
}
