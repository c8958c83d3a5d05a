/*
 * Maps the attributes of an XML Asset element, read with the Simple XML framework, onto string
 * fields, with a getter and setter for each. Every attribute except LocationName is marked
 * required, so reading an element that lacks any of those five fails; all values, CharLimit
 * included, stay strings.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import org.simpleframework.xml.Attribute;

public class Asset {

    @Attribute(name = "Major", required = true)
    private String Major;
    @Attribute(name = "Minor", required = true)
    private String Minor;
    @Attribute(name = "OrgID", required = true)
    private String OrgID;
    @Attribute(name = "OrgName", required = true)
    private String OrgName;
    @Attribute(name = "CharLimit", required = true)
    private String CharLimit;
    /**
     * Optional attribute, so this field stays null when the element has no LocationName.
     */
    @Attribute(name = "LocationName", required = false)
    private String LocationName;

    /*
     * Get Functions.
     */

    public String get_Major() {
        return this.Major;
    }

    public String get_Minor() {
        return this.Minor;
    }

    public String get_OrgID() {
        return this.OrgID;
    }

    public String get_OrgName() {
        return this.OrgName;
    }

    public String get_CharLimit() {
        return this.CharLimit;
    }

    public String get_LocationName() {
        return this.LocationName;
    }

    /*
     * Set functions
     */

    public void set_Major(String _Major) {
        this.Major = _Major;
    }

    public void set_Minor(String _Minor) {
        this.Minor = _Minor;
    }

    public void set_OrgID(String _OrgID) {
        this.OrgID = _OrgID;
    }

    public void set_OrgName(String orgName) {
        this.OrgName = orgName;
    }

    public void set_CharLimit(String charLimit) {
        this.CharLimit = charLimit;
    }

    public void set_LocationName(String _LocationName) {
        this.LocationName = _LocationName;
    }
}
