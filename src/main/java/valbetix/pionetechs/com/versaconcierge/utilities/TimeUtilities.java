package valbetix.pionetechs.com.versaconcierge.utilities;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtilities {

    public static String getCurrentUTCTime() {
        Instant timeStampInstant = Instant.now();
        // "SSS" is the milliseconds; 12:34:56.789 prints as "12:34:56.789".
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd+HH:mm:ss.SSS");
        return formatter.withZoneUTC().print(timeStampInstant);
    }

}
