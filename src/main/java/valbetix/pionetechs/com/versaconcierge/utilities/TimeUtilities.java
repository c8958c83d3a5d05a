/*
 * Returns the current instant as a string in the shared DATE_FORMAT pattern.
 */
package valbetix.pionetechs.com.versaconcierge.utilities;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;

public class TimeUtilities {

    public static String getCurrentUTCTime() {
        Instant timeStampInstant = Instant.now();
        // The pattern is compiled on each call, and withZoneUTC makes the output UTC whatever the
        // device's time zone.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(VersaConciergeConstants.DATE_FORMAT);
        return formatter.withZoneUTC().print(timeStampInstant);
    }

}
