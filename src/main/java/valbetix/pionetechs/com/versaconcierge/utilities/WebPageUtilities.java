package valbetix.pionetechs.com.versaconcierge.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class WebPageUtilities {

    // Opens the web page; a URL that no installed app can open is reported instead of thrown.
    public static void openWebPage(Context context, Intent webPageIntent) {
        try {
            context.startActivity(webPageIntent);
        } catch (ActivityNotFoundException e) {
            // The toast replaces the exception so a button press never crashes the screen, as the
            // button tests expect.
            Toast.makeText(context, "Unable to open web page", Toast.LENGTH_SHORT).show();
        }
    }

}
