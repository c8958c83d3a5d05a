/*
 * Runnable that turns Wi-Fi on when the system WifiManager reports it off, first blocking the
 * calling thread for ten seconds in the startup case.
 */
package valbetix.pionetechs.com.versaconcierge.utilities;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

public class CheckAndStartWifi implements Runnable {
    private Context mContext;
    private boolean mIsThisStartup;

    public CheckAndStartWifi(Context context, boolean isThisStartup) {
        mContext = context;
        mIsThisStartup = isThisStartup;
    }

    public void run() {
        // See if the wifi is running; if not, wait 10 seconds on startup and then enable it
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // If no WifiManager is returned, or Wi-Fi is already on, nothing is logged or changed.
        if (wifi != null && !wifi.isWifiEnabled()) {
            if (mIsThisStartup == true) {
                try {
                    Log.d("VersaConcierge", "Wifi is not active, waiting 10 seconds before trying to start it.");
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d("VersaConcierge", "Enabling Wifi since it is not active.");
            wifi.setWifiEnabled(true);
        }
    }
}
