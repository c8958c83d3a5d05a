/*
 * Shows the app's stored settings on a preference screen and keeps each row's summary and enabled
 * state in step with the stored values. onCreate loads the screen from an XML resource, guards the
 * device ID against empty input, registers the fragment as a listener and fills in the summaries
 * once. After that, every change to the shared preferences calls onSharedPreferenceChanged, which
 * reruns the same full pass over all stored entries. onPause and onDestroy unregister the listener
 * and onResume registers it again, so summaries refresh only while the screen is in the
 * foreground.
 */
package valbetix.pionetechs.com.versaconcierge.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.Map;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;

/**
 * Acts as its own change listener, so the fragment instance is both the screen and the object that
 * reacts to every saved edit on it.
 */
public class VersaConciergePreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Starts false in onCreate and becomes true the first time onResume finds a non-null root
     * view; nothing shown here resets it after that.
     */
    public boolean mPreferencesDividersRemoved;

    /**
     * Builds the screen here rather than in onCreatePreferences, which is left empty. The order
     * matters: the screen must exist before the device ID lookup, listener registration and first
     * summary pass, because all three go through getPreferenceScreen().
     */
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the PreferenceManager that this call inflates
        // the XML into.
        addPreferencesFromResource(R.xml.preferences_lite);
            mPreferencesDividersRemoved = false;
            EditTextPreference deviceIDPreference = getPreferenceScreen().findPreference("device_id");
            // The lookup may return null if the XML has no "device_id" entry, so the guard skips
            // the validator rather than failing.
            if(deviceIDPreference != null) deviceIDPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Returning true lets the new value be saved, and the save then reaches
                // onSharedPreferenceChanged and updates the summary.
                if(!newValue.toString().isEmpty()) {
                    return true;
                } else {
                    // An empty entry is rejected here, with a short toast telling the user why.
                    Toast.makeText(getActivity(), "An empty Device ID is not valid", Toast.LENGTH_SHORT)
                            .show();
                    Log.d("VersaConcierge",
                            "User attempted to enter empty Device ID in preferences");
                    // Returning false cancels the change, so the stored device ID keeps its
                    // previous value and no change callback fires.
                    return false;
                }
            });

        //Set OnSharedPreferenceChangeListener
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // Initialize Preference Summaries
        updatePreferenceSummaries();

    }


    /**
     * Deliberately empty; loading the preferences here as well would add the same items a second
     * time on top of the ones onCreate already inflates.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Re-registration is required because onPause removes the listener; without it, edits made
     * after returning to the screen would no longer refresh the summaries.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        // Runs its check only until the flag is set, so later resumes skip it.
        if (!mPreferencesDividersRemoved) {
            View rootView = getView();
            if (rootView != null) {
                // Only the flag changes here; the view itself is not touched.
                mPreferencesDividersRemoved = true;
            }
        }
    }

    /**
     * Stops change callbacks while the screen is hidden, so the summary pass never runs against a
     * screen the user cannot see.
     */
    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Rebuilds every summary from scratch on each call, whichever key changed, by walking all
     * stored entries and dispatching on the key. Values come from the default shared preferences,
     * while the change listener is attached to the screen's own store, so both must refer to the
     * same file for edits to show up here. A stored value of the wrong type, or a list key missing
     * from the XML, fails inside this loop.
     */
    private void updatePreferenceSummaries(){

        //Get all stored preferences
        Map<String, ?> prefsMap = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getAll();
        // These locals are shared across all switch cases; tempHolder holds a parsed number in
        // some branches and a list position in others.
        String prefString;
        EditTextPreference editTextTypePreference;
        ListPreference listTypePreference;
        CheckBoxPreference togglePreference;
        int tempHolder;

        //Update Preferences on page
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()){
            // Set to true for every stored entry, so after any pass over a non-empty store,
            // including the first pass in onCreate, the flag reads true.
            VersaConciergeApplication.didUserChangePreferences = true;
            // Keys are matched exactly; a stored key that is not listed falls through to the
            // logging default at the end.
            switch (entry.getKey()) {

                // Edit Text Type Preference
                case "user_name":
                case "admin_server":
                case "chat_server":
                case "device_id":
                case "location_id":
                case "chat_server_major_value":
                case "chat_server_minor_value":
                case "button_one_url":
                case "button_two_url":
                case "button_three_url":
                case "button_four_url":
                case "button_five_url":
                case "button_six_url":
                case "button_seven_url":
                case "button_eight_url":
                case "button_nine_url":
                case "button_ten_url":
                case "button_one_display_text":
                case "button_two_display_text":
                case "button_three_display_text":
                case "button_four_display_text":
                case "button_five_display_text":
                case "button_six_display_text":
                case "button_seven_display_text":
                case "button_eight_display_text":
                case "button_nine_display_text":
                case "button_ten_display_text":
                    // Free-text fields simply show their stored string, such as a server address
                    // or a button label, as the summary.
                    editTextTypePreference = findPreference(entry.getKey());
                    // Both null checks matter: a stored null would fail on toString, and a key
                    // with no matching row in the XML yields a null preference.
                    if (entry.getValue() != null && editTextTypePreference != null)
                        editTextTypePreference.setSummary(entry.getValue().toString());
                    break;

                // Toggle Button Type Preference
                case "use_ssl_toggle":
                case "heartbeat_toggle":
                case "button_one_chat_option":
                case "button_two_chat_option":
                case "button_three_chat_option":
                case "button_four_chat_option":
                case "button_five_chat_option":
                case "button_six_chat_option":
                case "button_seven_chat_option":
                case "button_eight_chat_option":
                case "button_nine_chat_option":
                case "button_ten_chat_option":
                case "dark_mode_toggle":
                case "determine_location_using_beacon":
                    // The stored value is turned back into text and parsed, so a Boolean true
                    // gives "true" and the summary reads "Active"; any other text reads
                    // "Inactive".
                    togglePreference = findPreference(entry.getKey());
                    if (togglePreference != null)
                        togglePreference.setSummary((Boolean.parseBoolean(entry.getValue().toString()))
                                ? "Active" : "Inactive");
                    break;
                // The stored value is a delay in milliseconds and is shown in whole minutes or
                // seconds.
                case "heartbeat_delay":
                    listTypePreference = findPreference(entry.getKey());
                    // The value must be a numeric string; Integer.parseInt throws
                    // NumberFormatException for anything else, and that exception escapes the
                    // loop.
                    tempHolder = Integer.parseInt(entry.getValue().toString());
                    // At 60000 and above the value is shown in minutes: 60000 gives "1 minute",
                    // 120000 gives 120000 / 60000 = 2, shown as "2 minutes", and 90000 is cut down
                    // by integer division to 1 and shown as "1 minutes".
                    if (tempHolder >= 60000) {
                        listTypePreference.setSummary(tempHolder / 60000 + ((tempHolder == 60000) ? " minute" : " minutes"));
                    } else {
                        // Below one minute the value is shown in seconds, so 30000 gives 30000 /
                        // 1000 = "30 seconds".
                        listTypePreference.setSummary(tempHolder / 1000 + " seconds");
                    }
                    break;
                // The stored choice is shown as it is; unlike the edit-text branch, no null check
                // guards the lookup or the value.
                case "number_of_buttons":
                    listTypePreference = findPreference(entry.getKey());
                    listTypePreference.setSummary(entry.getValue().toString());
                    break;
                // Mapping goes in two steps, from the stored code to a position and then from the
                // position to a string resource: "1" gives 0 and the beacon-only label, "2" gives
                // 1 and the server-only label, "3" gives 2 and the label for both.
                case "contact_method":
                    listTypePreference = findPreference(entry.getKey());
                    switch (entry.getValue().toString()) {
                        case "1":
                            tempHolder = 0;
                            break;
                        case "2":
                            tempHolder = 1;
                            break;
                        case "3":
                            tempHolder = 2;
                            break;
                        default:
                            tempHolder = -1;
                            break;
                    }
                    // A code outside "1" to "3" ends up here as -1 and leaves the summary empty.
                    switch (tempHolder) {
                        case 0:
                            prefString = getString(R.string.beaconTransmissionOnly);
                            break;
                        case 1:
                            prefString = getString(R.string.serverEndpointOnly);
                            break;
                        case 2:
                            prefString = getString(R.string.bothContactMethods);
                            break;
                        default:
                            prefString = "";
                            break;
                    }
                    listTypePreference.setSummary(prefString);
                    break;
                // The same code-to-label mapping as for the contact method, but with four codes.
                // It also switches the matching button's URL row on or off, so the URL can only be
                // edited while the output is "2" (open web page).
                case "button_one_output":
                case "button_two_output":
                case "button_three_output":
                case "button_four_output":
                case "button_five_output":
                case "button_six_output":
                case "button_seven_output":
                case "button_eight_output":
                case "button_nine_output":
                case "button_ten_output":
                    // The key itself picks which URL row is changed, so the nested switches below
                    // need one case for each of the ten buttons.
                    listTypePreference = findPreference(entry.getKey());
                    switch (entry.getValue().toString()) {
                        case "1":
                            tempHolder = 0;
                            break;
                        case "2":
                            tempHolder = 1;
                            break;
                        case "3":
                            tempHolder = 2;
                            break;
                        case "4":
                            tempHolder = 3;
                            break;
                        default:
                            tempHolder = -1;
                            break;
                    }
                    // Codes "1", "3" and "4" disable the URL row and "2" enables it; an unknown
                    // code only clears the summary and leaves the URL row's enabled state as it
                    // was.
                    switch (tempHolder) {
                        // Code "1": shows the transmit-signal label; the URL plays no part, so its
                        // row is disabled.
                        case 0:
                            prefString = getString(R.string.transmitSignal);
                            switch (entry.getKey()) {
                                case "button_one_output":
                                    getPreferenceScreen().findPreference("button_one_url").setEnabled(false);
                                    break;
                                case "button_two_output":
                                    getPreferenceScreen().findPreference("button_two_url").setEnabled(false);
                                    break;
                                case "button_three_output":
                                    getPreferenceScreen().findPreference("button_three_url").setEnabled(false);
                                    break;
                                case "button_four_output":
                                    getPreferenceScreen().findPreference("button_four_url").setEnabled(false);
                                    break;
                                case "button_five_output":
                                    getPreferenceScreen().findPreference("button_five_url").setEnabled(false);
                                    break;
                                case "button_six_output":
                                    getPreferenceScreen().findPreference("button_six_url").setEnabled(false);
                                    break;
                                case "button_seven_output":
                                    getPreferenceScreen().findPreference("button_seven_url").setEnabled(false);
                                    break;
                                case "button_eight_output":
                                    getPreferenceScreen().findPreference("button_eight_url").setEnabled(false);
                                    break;
                                case "button_nine_output":
                                    getPreferenceScreen().findPreference("button_nine_url").setEnabled(false);
                                    break;
                                case "button_ten_output":
                                    getPreferenceScreen().findPreference("button_ten_url").setEnabled(false);
                                    break;
                                default:
                                    Log.d("VersaConcierge", "Button Output Preference: Failure to set URL inactive");
                                    break;
                            }
                            break;
                        // Code "2": the only branch that enables the URL row, since this output
                        // opens a web page.
                        case 1:
                            prefString = getString(R.string.openWebPage);
                            switch (entry.getKey()) {
                                case "button_one_output":
                                    getPreferenceScreen().findPreference("button_one_url").setEnabled(true);
                                    break;
                                case "button_two_output":
                                    getPreferenceScreen().findPreference("button_two_url").setEnabled(true);
                                    break;
                                case "button_three_output":
                                    getPreferenceScreen().findPreference("button_three_url").setEnabled(true);
                                    break;
                                case "button_four_output":
                                    getPreferenceScreen().findPreference("button_four_url").setEnabled(true);
                                    break;
                                case "button_five_output":
                                    getPreferenceScreen().findPreference("button_five_url").setEnabled(true);
                                    break;
                                case "button_six_output":
                                    getPreferenceScreen().findPreference("button_six_url").setEnabled(true);
                                    break;
                                case "button_seven_output":
                                    getPreferenceScreen().findPreference("button_seven_url").setEnabled(true);
                                    break;
                                case "button_eight_output":
                                    getPreferenceScreen().findPreference("button_eight_url").setEnabled(true);
                                    break;
                                case "button_nine_output":
                                    getPreferenceScreen().findPreference("button_nine_url").setEnabled(true);
                                    break;
                                case "button_ten_output":
                                    getPreferenceScreen().findPreference("button_ten_url").setEnabled(true);
                                    break;
                                default:
                                    Log.d("VersaConcierge", "Button Output Preference: Failure to set URL active");
                                    break;
                            }
                            break;
                        // Code "3": shows the QR-scan label and disables the URL row.
                        case 2:
                            prefString = getString(R.string.scanQRCode);
                            switch (entry.getKey()) {
                                case "button_one_output":
                                    getPreferenceScreen().findPreference("button_one_url").setEnabled(false);
                                    break;
                                case "button_two_output":
                                    getPreferenceScreen().findPreference("button_two_url").setEnabled(false);
                                    break;
                                case "button_three_output":
                                    getPreferenceScreen().findPreference("button_three_url").setEnabled(false);
                                    break;
                                case "button_four_output":
                                    getPreferenceScreen().findPreference("button_four_url").setEnabled(false);
                                    break;
                                case "button_five_output":
                                    getPreferenceScreen().findPreference("button_five_url").setEnabled(false);
                                    break;
                                case "button_six_output":
                                    getPreferenceScreen().findPreference("button_six_url").setEnabled(false);
                                    break;
                                case "button_seven_output":
                                    getPreferenceScreen().findPreference("button_seven_url").setEnabled(false);
                                    break;
                                case "button_eight_output":
                                    getPreferenceScreen().findPreference("button_eight_url").setEnabled(false);
                                    break;
                                case "button_nine_output":
                                    getPreferenceScreen().findPreference("button_nine_url").setEnabled(false);
                                    break;
                                case "button_ten_output":
                                    getPreferenceScreen().findPreference("button_ten_url").setEnabled(false);
                                    break;
                                default:
                                    Log.d("VersaConcierge", "Button Output Preference: Failure to set URL inactive");
                                    break;
                            }
                            break;
                        // Code "4": shows the location-beacon label and disables the URL row.
                        case 3:
                            prefString = getString(R.string.scan_location_beacon);
                            switch (entry.getKey()) {
                                case "button_one_output":
                                    getPreferenceScreen().findPreference("button_one_url").setEnabled(false);
                                    break;
                                case "button_two_output":
                                    getPreferenceScreen().findPreference("button_two_url").setEnabled(false);
                                    break;
                                case "button_three_output":
                                    getPreferenceScreen().findPreference("button_three_url").setEnabled(false);
                                    break;
                                case "button_four_output":
                                    getPreferenceScreen().findPreference("button_four_url").setEnabled(false);
                                    break;
                                case "button_five_output":
                                    getPreferenceScreen().findPreference("button_five_url").setEnabled(false);
                                    break;
                                case "button_six_output":
                                    getPreferenceScreen().findPreference("button_six_url").setEnabled(false);
                                    break;
                                case "button_seven_output":
                                    getPreferenceScreen().findPreference("button_seven_url").setEnabled(false);
                                    break;
                                case "button_eight_output":
                                    getPreferenceScreen().findPreference("button_eight_url").setEnabled(false);
                                    break;
                                case "button_nine_output":
                                    getPreferenceScreen().findPreference("button_nine_url").setEnabled(false);
                                    break;
                                case "button_ten_output":
                                    getPreferenceScreen().findPreference("button_ten_url").setEnabled(false);
                                    break;
                                default:
                                    Log.d("VersaConcierge", "Button Output Preference: Failure to set URL inactive");
                                    break;
                            }
                            break;
                        // Reached for any code outside "1" to "4"; the summary is emptied and the
                        // failure is only logged.
                        default:
                            prefString = "";
                            Log.d("VersaConcierge", "Failure to determine button output preference");
                    }
                    // Every branch above assigns prefString, so the summary is always replaced,
                    // with an empty string in the unknown case.
                    listTypePreference.setSummary(prefString);
                    break;
                // Milliseconds are shown in whole seconds, so 5000 gives "5 seconds" and 1500
                // gives "1 seconds" through integer division.
                case "beacon_transmission_time":
                    listTypePreference = findPreference(entry.getKey());
                    tempHolder = Integer.parseInt(entry.getValue().toString());
                    listTypePreference.setSummary(tempHolder / 1000 + " seconds");
                    break;
                // The chosen name is shown as the summary. Only the exact, case-sensitive value
                // "Custom" unlocks that button's custom-name and image rows.
                case "button_one_name":
                case "button_two_name":
                case "button_three_name":
                case "button_four_name":
                case "button_five_name":
                case "button_six_name":
                case "button_seven_name":
                case "button_eight_name":
                case "button_nine_name":
                case "button_ten_name":
                    listTypePreference = findPreference(entry.getKey());
                    prefString = entry.getValue().toString();
                    listTypePreference.setSummary(prefString);
                    // No branch here disables the custom-name and image rows again, so choosing
                    // another name leaves them in whatever state they already had.
                    if (prefString.equals("Custom")){
                        switch (entry.getKey()) {
                            case "button_one_name":
                                getPreferenceScreen().findPreference("button_one_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_one_image").setEnabled(true);
                                break;
                            case "button_two_name":
                                getPreferenceScreen().findPreference("button_two_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_two_image").setEnabled(true);
                                break;
                            case "button_three_name":
                                getPreferenceScreen().findPreference("button_three_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_three_image").setEnabled(true);
                                break;
                            case "button_four_name":
                                getPreferenceScreen().findPreference("button_four_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_four_image").setEnabled(true);
                                break;
                            case "button_five_name":
                                getPreferenceScreen().findPreference("button_five_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_five_image").setEnabled(true);
                                break;
                            case "button_six_name":
                                getPreferenceScreen().findPreference("button_six_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_six_image").setEnabled(true);
                                break;
                            case "button_seven_name":
                                getPreferenceScreen().findPreference("button_seven_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_seven_image").setEnabled(true);
                                break;
                            case "button_eight_name":
                                getPreferenceScreen().findPreference("button_eight_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_eight_image").setEnabled(true);
                                break;
                            case "button_nine_name":
                                getPreferenceScreen().findPreference("button_nine_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_nine_image").setEnabled(true);
                                break;
                            case "button_ten_name":
                                getPreferenceScreen().findPreference("button_ten_custom_name").setEnabled(true);
                                getPreferenceScreen().findPreference("button_ten_image").setEnabled(true);
                                break;
                        }
                    }
                    break;
                // Stored keys that this switch does not list, such as the custom-name and image
                // keys enabled above, land here on every pass and are only logged.
                default:
                    Log.d("VersaConcierge", "Attempt to update unknown preference: " + entry.getKey());
            }
        }
    }

    /**
     * The changed key is ignored; the whole screen is refreshed, so one edit updates all summaries
     * and enabled states together.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences app_preferences, String key) {
        updatePreferenceSummaries();
    }

    /**
     * Unregisters again when the fragment is destroyed; the same listener is also removed in
     * onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
