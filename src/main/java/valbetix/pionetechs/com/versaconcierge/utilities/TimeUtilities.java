package valbetix.pionetechs.com.versaconcierge.utilities;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtilities {

    public static String getCurrentUTCTime() {
        Instant timeStampInstant = Instant.now();
        // In Joda, lowercase "s" is seconds, so the part after the dot repeats the seconds rather
        // than giving milliseconds; 12:34:56 prints as "12:34:56.056".
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd+HH:mm:ss.sss");
        return formatter.withZoneUTC().print(timeStampInstant);
    }

}
