/*
 * Holds one beacon reading as mutable fields: identifiers, RSSI, battery data, and the reading's
 * time both as a string and as a millisecond count. Nothing keeps the two time fields in step, so
 * code that changes one through its setter must change the other too.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class AltBeacon {
    private String mUUID;
    private String mMajorValue;
    private String mMinorValue;
    /**
     * The constructor does not set this field, so getModifiedMinorValue returns null until
     * setModifiedMinorValue runs; it sits beside mMinorValue rather than replacing it.
     */
    private String mModifiedMinorValue;
    private String mRSSI;
    private String mTimeStampUTC;
    private long mTimeStampInMilliseconds;
    private String mBatteryData;

    /**
     * Takes every field but the modified minor value and stores each as given, with no parsing or
     * checks, so RSSI and battery data stay strings.
     */
    public AltBeacon(String mUUID, String mMajorValue, String mMinorValue, String mRSSI, String mTimeStampUTC, long mTimeStampInMilliseconds, String mBatteryData) {
        this.mUUID = mUUID;
        this.mMajorValue = mMajorValue;
        this.mMinorValue = mMinorValue;
        this.mRSSI = mRSSI;
        this.mTimeStampUTC = mTimeStampUTC;
        this.mTimeStampInMilliseconds = mTimeStampInMilliseconds;
        this.mBatteryData = mBatteryData;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String mUUID) {
        this.mUUID = mUUID;
    }

    public String getMajorValue() {
        return mMajorValue;
    }

    public void setMajorValue(String mMajorValue) {
        this.mMajorValue = mMajorValue;
    }

    public String getMinorValue() {
        return mMinorValue;
    }

    public void setMinorValue(String mMinorValue) {
        this.mMinorValue = mMinorValue;
    }

    public String getRSSI() {
        return mRSSI;
    }

    public void setRSSI(String mRSSI) {
        this.mRSSI = mRSSI;
    }

    /**
     * The string time accessors use the name TimeStamp but read and write mTimeStampUTC.
     */
    public String getTimeStamp() {
        return mTimeStampUTC;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStampUTC = timeStamp;
    }

    public long getTimeStampInMilliseconds() {
        return mTimeStampInMilliseconds;
    }

    public void setTimeStampInMilliseconds(long timeStampInMilliseconds) {
        this.mTimeStampInMilliseconds = timeStampInMilliseconds;
    }

    public String getModifiedMinorValue() {
        return mModifiedMinorValue;
    }

    public void setModifiedMinorValue(String modifiedMinorValue) {
        this.mModifiedMinorValue = modifiedMinorValue;
    }

    public String getBatteryData() {
        return mBatteryData;
    }

    public void setBatteryData(String batteryData) {
        this.mBatteryData = batteryData;
    }
}
