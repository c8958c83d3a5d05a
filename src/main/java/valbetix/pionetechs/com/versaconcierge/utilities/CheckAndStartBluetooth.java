/*
 * Runnable that asks the AltBeacon manager whether beacon scanning is available and, if not, turns
 * on the default Bluetooth adapter. In the startup case it first sleeps five seconds. run() does
 * all its work, including the sleep, on whichever thread calls it.
 */
package valbetix.pionetechs.com.versaconcierge.utilities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import org.altbeacon.beacon.BeaconManager;

public class CheckAndStartBluetooth implements Runnable {
    private Context mContext;
    private boolean mIsThisStartup;

    public CheckAndStartBluetooth(Context context, boolean isThisStartup) {
        mContext = context;
        mIsThisStartup = isThisStartup;
    }

    public void run() {
        // Check that bluetooth is running; if not, wait five seconds on startup and then enable it
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(mContext);

        // Only an unavailable result leads to enabling; when scanning is already available, run()
        // returns at once without logging.
        if (beaconManager.checkAvailability() != true) {
            if (mIsThisStartup == true) {
                try {
                    Log.d("VersaConcierge", "Bluetooth is not active, waiting 5 seconds before trying to start it.");
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d("VersaConcierge", "Enabling Bluetooth since it is not active.");
            BluetoothAdapter.getDefaultAdapter().enable();
        }
    }
}
