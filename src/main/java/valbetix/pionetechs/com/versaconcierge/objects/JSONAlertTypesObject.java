/*
 * Holds one alert type's name with integer major and minor values; no constructor is declared, so
 * the name starts null and both values 0 until setters run.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class JSONAlertTypesObject {
    private String AlertName;
    private int MajorValue;
    private int MinorValue;

    public String getAlertName() {
        return AlertName;
    }

    public void setAlertName(String AlertName) {
        this.AlertName = AlertName;
    }

    public int getMajorValue() {
        return MajorValue;
    }

    public void setMajorValue(int MajorValue) {
        this.MajorValue = MajorValue;
    }

    public int getMinorValue() {
        return MinorValue;
    }

    public void setMinorValue(int MinorValue) {
        this.MinorValue = MinorValue;
    }

}
