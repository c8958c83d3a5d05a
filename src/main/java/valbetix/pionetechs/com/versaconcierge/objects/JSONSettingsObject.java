/*
 * Holds one set of device settings as plain mutable fields: server addresses, an SSL flag, device
 * and location IDs, heartbeat and beacon values, a contact method, ten numbered button slots and a
 * version string. Values go in all at once through the long positional constructor, or one by one
 * through setters after the empty constructor, and come out through matching getters. No method
 * checks, converts or links values, so each getter returns exactly what was last stored. Nothing
 * is synchronised, so sharing one instance across threads needs locking outside this class.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

/**
 * Every field has one plain getter and one plain setter with no side effects, so the class keeps
 * no rule between fields; any rule a caller needs, such as button count against filled slots, must
 * be checked by that caller.
 */
public class JSONSettingsObject {
    /**
     * Stored as given, with no host or URL parsing here, and a null stays null until a caller
     * reads it.
     */
    private String AdminServer;
    private String ChatServer;
    /**
     * Only a flag: nothing in this class changes AdminServer or ChatServer when it flips.
     */
    private boolean UseSSL;
    private String DeviceID;
    private String LocationID;
    private boolean HeartbeatToggle;
    /**
     * Kept apart from HeartbeatToggle, so a delay is stored even while the toggle is false, and
     * zero or negative values are accepted.
     */
    private int HeartbeatDelay;
    private String UserName;
    /**
     * Major and minor are Strings here, while MessageEvent carries its major and minor values as
     * ints, so moving a value between the two needs a parse or a format, for example the text "12"
     * to the int 12.
     */
    private String chatServerMajorValue;
    private String chatServerMinorValue;
    /**
     * BeaconTransmission and ContactMethod are bare ints with no named constants or range check
     * here; any meaning of a value lives in the code that reads it.
     */
    private int BeaconTransmission;
    private int ContactMethod;
    /**
     * Not tied to the ten slots below: setting it to 3 leaves ButtonFour through ButtonTen as they
     * were, and values above 10 or below 0 are not rejected.
     */
    private int NumberOfButtons;
    /**
     * Each of the ten slots is the same triple of name, int output and URL, written out by hand
     * rather than held in an array, so an eleventh slot would need new fields, constructor
     * parameters and accessors.
     */
    private String ButtonOne;
    private int ButtonOneOutput;
    private String ButtonOneURL;
    private String ButtonTwo;
    private int ButtonTwoOutput;
    private String ButtonTwoURL;
    private String ButtonThree;
    private int ButtonThreeOutput;
    private String ButtonThreeURL;
    private String ButtonFour;
    private int ButtonFourOutput;
    private String ButtonFourURL;
    private String ButtonFive;
    private int ButtonFiveOutput;
    private String ButtonFiveURL;
    private String ButtonSix;
    private int ButtonSixOutput;
    private String ButtonSixURL;
    private String ButtonSeven;
    private int ButtonSevenOutput;
    private String ButtonSevenURL;
    private String ButtonEight;
    private int ButtonEightOutput;
    private String ButtonEightURL;
    private String ButtonNine;
    private int ButtonNineOutput;
    private String ButtonNineURL;
    private String ButtonTen;
    private int ButtonTenOutput;
    private String ButtonTenURL;
    private String VersionNumber;

    /**
     * Leaves every String null, every boolean false and every int 0, so a caller taking this path
     * must set each field it later reads.
     */
    public JSONSettingsObject() {
    }

    /**
     * Takes all 44 values by position, in the same order as the fields, with major and minor
     * landing in chatServerMajorValue and chatServerMinorValue. Adjacent parameters of the same
     * type still compile when swapped, such as adminServer and chatServer, major and minor, or one
     * button's URL and the next button's name, so callers must match the order exactly.
     */
    public JSONSettingsObject(String adminServer, String chatServer, boolean useSSL, String deviceID, String locationID
    								, boolean heartbeatToggle, int heartbeatDelay, String userName, String major
    										, String minor, int beaconTransmission, int contactMethod
    								, int numberOfButtons, String buttonOne, int buttonOneOutput, String buttonOneURL
    								, String buttonTwo, int buttonTwoOutput, String buttonTwoURL, String buttonThree
    								, int buttonThreeOutput, String buttonThreeURL, String buttonFour, int buttonFourOutput
									, String buttonFourURL, String buttonFive, int buttonFiveOutput, String buttonFiveURL
									, String buttonSix, int buttonSixOutput, String buttonSixURL, String buttonSeven
									, int buttonSevenOutput, String buttonSevenURL, String buttonEight, int buttonEightOutput
									, String buttonEightURL, String buttonNine, int buttonNineOutput, String buttonNineURL
									, String buttonTen, int buttonTenOutput, String buttonTenURL, String VersionNumber) {
    		this.AdminServer = adminServer;
    		this.ChatServer = chatServer;
    		this.UseSSL = useSSL;
    		this.DeviceID = deviceID;
    		this.LocationID = locationID;
    		this.HeartbeatToggle = heartbeatToggle;
    		this.HeartbeatDelay = heartbeatDelay;
    		this.UserName = userName;
    		this.chatServerMajorValue = major;
    		this.chatServerMinorValue = minor;
    		this.BeaconTransmission = beaconTransmission;
    		this.ContactMethod = contactMethod;
    		this.NumberOfButtons = numberOfButtons;
    		this.ButtonOne = buttonOne;
    		this.ButtonOneOutput = buttonOneOutput;
    		this.ButtonOneURL = buttonOneURL;
    		this.ButtonTwo = buttonTwo;
    		this.ButtonTwoOutput = buttonTwoOutput;
    		this.ButtonTwoURL = buttonTwoURL;
    		this.ButtonThree = buttonThree;
    		this.ButtonThreeOutput = buttonThreeOutput;
    		this.ButtonThreeURL = buttonThreeURL;
    		this.ButtonFour = buttonFour;
    		this.ButtonFourOutput = buttonFourOutput;
    		this.ButtonFourURL = buttonFourURL;
    		this.ButtonFive = buttonFive;
    		this.ButtonFiveOutput = buttonFiveOutput;
    		this.ButtonFiveURL = buttonFiveURL;
    		this.ButtonSix = buttonSix;
    		this.ButtonSixOutput = buttonSixOutput;
    		this.ButtonSixURL = buttonSixURL;
    		this.ButtonSeven = buttonSeven;
    		this.ButtonSevenOutput = buttonSevenOutput;
    		this.ButtonSevenURL = buttonSevenURL;
    		this.ButtonEight = buttonEight;
    		this.ButtonEightOutput = buttonEightOutput;
    		this.ButtonEightURL = buttonEightURL;
    		this.ButtonNine = buttonNine;
    		this.ButtonNineOutput = buttonNineOutput;
    		this.ButtonNineURL = buttonNineURL;
    		this.ButtonTen = buttonTen;
    		this.ButtonTenOutput = buttonTenOutput;
    		this.ButtonTenURL = buttonTenURL;
    		// The parameter named VersionNumber hides the field of that name, so without the this
    		// qualifier the value would be assigned to itself and the field would stay null.
    		this.VersionNumber = VersionNumber;
	}

    /**
     * Returns the stored reference with no defaulting, so an object built with the empty
     * constructor yields null here.
     */
    public String getAdminServer() {
        return AdminServer;
    }

    public void setAdminServer(String AdminServer) {
        this.AdminServer = AdminServer;
    }

    public String getChatServer() {
        return ChatServer;
    }

    public void setChatServer(String ChatServer) {
        this.ChatServer = ChatServer;
    }

    /**
     * Boolean accessors use the is prefix, here and at isHeartbeatToggle, while all other getters
     * use get.
     */
    public boolean isUseSSL() {
        return UseSSL;
    }

    public void setUseSSL(boolean UseSSL) {
        this.UseSSL = UseSSL;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String LocationID) {
        this.LocationID = LocationID;
    }

    public boolean isHeartbeatToggle() {
        return HeartbeatToggle;
    }

    public void setHeartbeatToggle(boolean HeartbeatToggle) {
        this.HeartbeatToggle = HeartbeatToggle;
    }

    /**
     * Returns the raw stored int with no conversion applied.
     */
    public int getHeartbeatDelay() {
        return HeartbeatDelay;
    }

    public void setHeartbeatDelay(int HeartbeatDelay) {
        this.HeartbeatDelay = HeartbeatDelay;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getChatServerMajorValue() {
        return chatServerMajorValue;
    }

    public void setChatServerMajorValue(String chatServerMajorValue) {
        this.chatServerMajorValue = chatServerMajorValue;
    }

    public String getChatServerMinorValue() {
        return chatServerMinorValue;
    }

    public void setChatServerMinorValue(String chatServerMinorValue) {
        this.chatServerMinorValue = chatServerMinorValue;
    }

    public int getBeaconTransmission() {
        return BeaconTransmission;
    }

    public void setBeaconTransmission(int BeaconTransmission) {
        this.BeaconTransmission = BeaconTransmission;
    }

    public int getContactMethod() {
        return ContactMethod;
    }

    public void setContactMethod(int ContactMethod) {
        this.ContactMethod = ContactMethod;
    }

    /**
     * Reports only the stored count, not how many button slots actually hold a name.
     */
    public int getNumberOfButtons() {
        return NumberOfButtons;
    }

    public void setNumberOfButtons(int NumberOfButtons) {
        this.NumberOfButtons = NumberOfButtons;
    }

    /**
     * Button values are reached only through these named getters, with no lookup by index, so code
     * that walks the buttons must call each one in turn.
     */
    public String getButtonOne() {
        return ButtonOne;
    }

    public void setButtonOne(String ButtonOne) {
        this.ButtonOne = ButtonOne;
    }

    public int getButtonOneOutput() {
        return ButtonOneOutput;
    }

    public void setButtonOneOutput(int ButtonOneOutput) {
        this.ButtonOneOutput = ButtonOneOutput;
    }

    public String getButtonOneURL() {
        return ButtonOneURL;
    }

    public void setButtonOneURL(String ButtonOneURL) {
        this.ButtonOneURL = ButtonOneURL;
    }

    public String getButtonTwo() {
        return ButtonTwo;
    }

    public void setButtonTwo(String ButtonTwo) {
        this.ButtonTwo = ButtonTwo;
    }

    public int getButtonTwoOutput() {
        return ButtonTwoOutput;
    }

    public void setButtonTwoOutput(int ButtonTwoOutput) {
        this.ButtonTwoOutput = ButtonTwoOutput;
    }

    public String getButtonTwoURL() {
        return ButtonTwoURL;
    }

    public void setButtonTwoURL(String ButtonTwoURL) {
        this.ButtonTwoURL = ButtonTwoURL;
    }

    public String getButtonThree() {
        return ButtonThree;
    }

    public void setButtonThree(String ButtonThree) {
        this.ButtonThree = ButtonThree;
    }

    public int getButtonThreeOutput() {
        return ButtonThreeOutput;
    }

    public void setButtonThreeOutput(int ButtonThreeOutput) {
        this.ButtonThreeOutput = ButtonThreeOutput;
    }

    public String getButtonThreeURL() {
        return ButtonThreeURL;
    }

    public void setButtonThreeURL(String ButtonThreeURL) {
        this.ButtonThreeURL = ButtonThreeURL;
    }

    public String getButtonFour() {
        return ButtonFour;
    }

    public void setButtonFour(String ButtonFour) {
        this.ButtonFour = ButtonFour;
    }

    public int getButtonFourOutput() {
        return ButtonFourOutput;
    }

    public void setButtonFourOutput(int ButtonFourOutput) {
        this.ButtonFourOutput = ButtonFourOutput;
    }

    public String getButtonFourURL() {
        return ButtonFourURL;
    }

    public void setButtonFourURL(String ButtonFourURL) {
        this.ButtonFourURL = ButtonFourURL;
    }

    public String getButtonFive() {
        return ButtonFive;
    }

    public void setButtonFive(String ButtonFive) {
        this.ButtonFive = ButtonFive;
    }

    public int getButtonFiveOutput() {
        return ButtonFiveOutput;
    }

    public void setButtonFiveOutput(int ButtonFiveOutput) {
        this.ButtonFiveOutput = ButtonFiveOutput;
    }

    public String getButtonFiveURL() {
        return ButtonFiveURL;
    }

    public void setButtonFiveURL(String ButtonFiveURL) {
        this.ButtonFiveURL = ButtonFiveURL;
    }

    public String getButtonSix() {
        return ButtonSix;
    }

    public void setButtonSix(String ButtonSix) {
        this.ButtonSix = ButtonSix;
    }

    public int getButtonSixOutput() {
        return ButtonSixOutput;
    }

    public void setButtonSixOutput(int ButtonSixOutput) {
        this.ButtonSixOutput = ButtonSixOutput;
    }

    public String getButtonSixURL() {
        return ButtonSixURL;
    }

    public void setButtonSixURL(String ButtonSixURL) {
        this.ButtonSixURL = ButtonSixURL;
    }

    public String getButtonSeven() {
        return ButtonSeven;
    }

    public void setButtonSeven(String ButtonSeven) {
        this.ButtonSeven = ButtonSeven;
    }

    public int getButtonSevenOutput() {
        return ButtonSevenOutput;
    }

    public void setButtonSevenOutput(int ButtonSevenOutput) {
        this.ButtonSevenOutput = ButtonSevenOutput;
    }

    public String getButtonSevenURL() {
        return ButtonSevenURL;
    }

    public void setButtonSevenURL(String ButtonSevenURL) {
        this.ButtonSevenURL = ButtonSevenURL;
    }

    public String getButtonEight() {
        return ButtonEight;
    }

    public void setButtonEight(String ButtonEight) {
        this.ButtonEight = ButtonEight;
    }

    public int getButtonEightOutput() {
        return ButtonEightOutput;
    }

    public void setButtonEightOutput(int ButtonEightOutput) {
        this.ButtonEightOutput = ButtonEightOutput;
    }

    public String getButtonEightURL() {
        return ButtonEightURL;
    }

    public void setButtonEightURL(String ButtonEightURL) {
        this.ButtonEightURL = ButtonEightURL;
    }

    public String getButtonNine() {
        return ButtonNine;
    }

    public void setButtonNine(String ButtonNine) {
        this.ButtonNine = ButtonNine;
    }

    public int getButtonNineOutput() {
        return ButtonNineOutput;
    }

    public void setButtonNineOutput(int ButtonNineOutput) {
        this.ButtonNineOutput = ButtonNineOutput;
    }

    public String getButtonNineURL() {
        return ButtonNineURL;
    }

    public void setButtonNineURL(String ButtonNineURL) {
        this.ButtonNineURL = ButtonNineURL;
    }

    public String getButtonTen() {
        return ButtonTen;
    }

    public void setButtonTen(String ButtonTen) {
        this.ButtonTen = ButtonTen;
    }

    public int getButtonTenOutput() {
        return ButtonTenOutput;
    }

    public void setButtonTenOutput(int ButtonTenOutput) {
        this.ButtonTenOutput = ButtonTenOutput;
    }

    public String getButtonTenURL() {
        return ButtonTenURL;
    }

    public void setButtonTenURL(String ButtonTenURL) {
        this.ButtonTenURL = ButtonTenURL;
    }

    public String getVersionNumber() {
        return VersionNumber;
    }

    public void setVersionNumber(String VersionNumber) {
        this.VersionNumber = VersionNumber;
    }
}
