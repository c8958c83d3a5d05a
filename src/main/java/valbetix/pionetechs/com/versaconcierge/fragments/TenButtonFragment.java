/*
 * Shows ten buttons whose label, icon and action come from the default shared preferences, under
 * keys of the form button_<number word>_<setting>. onCreateView inflates a tablet or phone layout
 * and gives each button a click listener. At each tap the listener re-reads that button's name,
 * custom name, output mode, URL and chat option, then does one of three things: refuses a
 * default-named button, posts a beacon-start MessageEvent on the EventBus followed by a
 * confirmation dialog, or opens the configured URL. onResume reads the same preferences to set
 * each button's text, shrink long names on phones and choose an icon through setButtonImage. The
 * view and preferences fields are filled in onCreateView, so onResume and the listeners depend on
 * it having run first; mIsTablet is fixed at construction and steers the layout, the icon size and
 * the text shrinking.
 */
package valbetix.pionetechs.com.versaconcierge.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeChatActivity;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.utilities.WebPageUtilities;

/* Ten Button Fragment shows a layout with 10 configurable buttons. */
public class TenButtonFragment extends Fragment {


    /**
     * Root of the inflated layout, stored by onCreateView; onResume finds all ten buttons through
     * it again by id instead of keeping a field per button.
     */
    private View mTenButtonFragmentView;
    /**
     * Assigned at the start of onCreateView and read by every click listener and by onResume, so
     * neither may run before onCreateView; the fragment lifecycle always calls onCreateView before
     * onResume, which keeps this non-null there.
     */
    private SharedPreferences mApplicationPreferences;
    /**
     * Set only by the constructor and never changed afterwards. It selects the tablet or phone
     * layout, the medium or small icon drawables, and whether long preset names get a smaller text
     * size (phones only).
     */
    private boolean mIsTablet;


    /**
     * The tablet flag is given through this constructor. When the system re-creates the fragment
     * it uses the no-argument one, which takes the flag that the main screen found.
     */
    public TenButtonFragment(boolean isTablet) {
        // Stored as given; nothing later re-checks the device, so an instance built with false
        // keeps the phone layout and small icons for its whole life.
        mIsTablet = isTablet;
    }

    /**
     * The flag is read from the static field at the moment this instance is built, so that field
     * must already hold the right value by then; a later change to it does not reach an existing
     * instance.
     */
    public TenButtonFragment() {
        this(VersaConciergeApplication.isTablet);
    }


    /**
     * Runs each time the fragment's view is created: it fetches the preferences, inflates the
     * layout and wires one listener per button. The listeners read settings only when tapped, so a
     * setting stored after this method ran still applies at the next tap without re-inflating
     * anything.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() supplies the context that locates the app's default preferences file; the
        // listeners and onResume all read this same store.
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // Choose between tablet and phone versions of the TenButtonFragment layout
        if (mIsTablet) mTenButtonFragmentView = inflater.inflate(R.layout.ten_button_layout_tablet, container, false);
        else mTenButtonFragmentView = inflater.inflate(R.layout.ten_button_layout, container, false);


        // Button One
        Button buttonOneLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_one_layout_ten);

        // Every listener in this method runs the same steps with its own key prefix, here
        // button_one_: read the settings, block default-looking names, then branch on the output
        // value. Reading inside the lambda rather than once in onCreateView means the values
        // stored at the moment of the tap are the ones used.
        buttonOneLayoutTen.setOnClickListener(v -> {
            // An absent key falls back to "Button", which the contains check below rejects, so an
            // unconfigured button only shows a toast.
            String buttonName = mApplicationPreferences.getString("button_one_name", "Button");
            // Only the exact, case-sensitive string "Custom" swaps in the custom text. Example:
            // name "Custom" with custom name "Room Service" gives buttonName "Room Service", and
            // that text is what the event, the dialog and the chat screen receive.
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_one_custom_name", "Custom");
            // Defaults to "1", so a named button with no stored output posts the beacon event.
            String buttonOutput = mApplicationPreferences.getString("button_one_output", "1");
            // Used only by the "2" branch but read on every tap; an absent key falls back to the
            // literal default shown here.
            String buttonURL = mApplicationPreferences.getString("button_one_url", "http://www.valbetix.com");
            // Defaults to true, so without a stored choice the chat confirmation dialog is the one
            // shown after the event is posted.
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_one_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                // A case-insensitive substring test, not equality: "Button", "button" and "Call
                // Button" all match and only get the toast. Because buttonName already holds the
                // custom text at this point, a custom name containing the word is blocked in the
                // same way. Example: "Call Button".toLowerCase() is "call button", which contains
                // "button".
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    // Toast only; this branch posts no event, opens no dialog and writes no log
                    // line.
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    // The null check on the line above is what keeps this switch from throwing,
                    // since a Java switch on a null String raises NullPointerException. Any value
                    // other than "1" or "2" falls through to default and only logs.
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            // The button name travels as the event's result; for a custom button it
                            // is the custom text shown on screen.
                            message.setResult(buttonName);
                            // Posted on the default EventBus before any dialog appears, so
                            // subscribers receive the beacon start no matter how the user later
                            // answers the dialog.
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            // Written right after the dialog is shown; show() returns without
                            // waiting for an answer, so this log line does not mean the user
                            // confirmed anything.
                            Log.d("VersaConcierge", "Button one in the ten button layout transmitted a signal.");

                            break;
                        // Web-page mode posts no event and shows no dialog. The name check above
                        // still applies, so a button whose name contains "button" cannot open its
                        // URL either.
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            // The URL is passed to Uri.parse without checks. If no installed app
                            // can handle the resulting intent, openWebPage says so.
                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // getActivity() is the context passed on; the intent already carries
                            // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
                            // started from a context that is not an activity.
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button one in the ten button layout opened a web page.");

                            break;
                        default:
                            // Reached for any stored output outside "1" and "2", for example "3"
                            // or an empty string; the user sees nothing and only this log line
                            // records the tap.
                            Log.d("VersaConcierge", "Button one in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Two
        Button buttonTwoLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_two_layout_ten);

        // Same flow as button one, with every key prefixed button_two_. The view id
        // button_two_layout_ten and this key prefix must change together, or taps on this button
        // would act on another button's settings.
        buttonTwoLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_two_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_two_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_two_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_two_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_two_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            // As with button one, the posted result is the resolved name, so a
                            // custom button two reports its custom text rather than the word
                            // "Custom".
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button two in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            // With no stored button_two_url, the default web address from the read
                            // above is the one parsed and opened.
                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button two in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button two in the ten button layout failed to execute an action.");
                    }
                }
            }
        });

        // Button Three
        Button buttonThreeLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_three_layout_ten);

        // Keys prefixed button_three_, bound to button_three_layout_ten; all five settings are
        // fetched again on every tap.
        buttonThreeLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_three_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_three_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_three_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_three_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_three_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                // Same substring rule as the other buttons: a button three named "Buttons" or
                // "BUTTON" gets only the toast and no action.
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button three in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button three in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button three in the ten button layout failed to execute an action.");
                    }
                }
            }
        });

        // Button Four
        Button buttonFourLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_four_layout_ten);

        // Keys prefixed button_four_; apart from the keys and the log text, this handler body
        // matches the other nine.
        buttonFourLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_four_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_four_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_four_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_four_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_four_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            // Every button posts the same event name, so subscribers can tell
                            // buttons apart only by the result string; two buttons with the same
                            // resolved name post identical events.
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button four in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button four in the ten button layout opened a web page.");
                            break;
                        default:
                            Log.d("VersaConcierge", "Button four in the ten button layout failed to execute an action.");
                    }
                }
            }
        });

        // Button Five
        Button buttonFiveLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_five_layout_ten);

        // Keys prefixed button_five_, bound to button_five_layout_ten.
        buttonFiveLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_five_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_five_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_five_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_five_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_five_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    // Matching is exact and case-sensitive, so a stored " 2" with a leading space
                    // goes to the default branch and does nothing visible.
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button five in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button five in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button five in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Six
        Button buttonSixLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_six_layout_ten);

        // Keys prefixed button_six_, bound to button_six_layout_ten.
        buttonSixLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_six_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_six_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_six_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_six_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_six_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            // The event is posted before the chat-option branch, so it goes out
                            // whichever confirmation dialog follows.
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button six in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button six in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button six in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Seven
        Button buttonSevenLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_seven_layout_ten);

        // Keys prefixed button_seven_, bound to button_seven_layout_ten.
        buttonSevenLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_seven_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_seven_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_seven_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_seven_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_seven_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button seven in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button seven in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button seven in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Eight
        Button buttonEightLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_eight_layout_ten);

        // Keys prefixed button_eight_, bound to button_eight_layout_ten.
        buttonEightLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_eight_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_eight_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_eight_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_eight_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_eight_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button eight in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            // ACTION_VIEW with a parsed Uri lets the system choose a handler by
                            // the URI's scheme; for an http address that is normally a browser.
                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button eight in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button eight in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Nine
        Button buttonNineLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_nine_layout_ten);

        // Keys prefixed button_nine_, bound to button_nine_layout_ten.
        buttonNineLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_nine_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_nine_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_nine_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_nine_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_nine_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button nine in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button nine in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button nine in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // Button Ten
        Button buttonTenLayoutTen = mTenButtonFragmentView.findViewById(R.id.button_ten_layout_ten);

        // Keys prefixed button_ten_, bound to button_ten_layout_ten; this is the last listener
        // wired before the view is returned.
        buttonTenLayoutTen.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_ten_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_ten_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_ten_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_ten_url", "http://www.valbetix.com");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_ten_chat_option", true);

            // First check if button name is not button because the default setting shouldn't do anything
            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }

                // Then check the output option: "1" posts a beacon event, "2" opens the URL
                else if (buttonOutput != null) {
                    switch (buttonOutput) {
                        case "1":
                            // Post beacon start event
                            MessageEvent message = new MessageEvent("versaconcierge.beacon.start");
                            message.setResult(buttonName);
                            EventBus.getDefault().post(message);

                            // If chat option is toggled open chat / confirmation dialog
                            if (buttonChatToggle) displayChatConfirmation(getActivity(), buttonName);
                            else displayNonChatConfirmation(getActivity(), buttonName);

                            Log.d("VersaConcierge", "Button ten in the ten button layout transmitted a signal.");

                            break;
                        case "2":
                            // Open URL in browser
                            Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();

                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WebPageUtilities.openWebPage(getActivity(), launchBrowserIntent);

                            Log.d("VersaConcierge", "Button ten in the ten button layout opened a web page.");

                            break;
                        default:
                            Log.d("VersaConcierge", "Button ten in the ten button layout failed to execute an action.");
                    }
                }
            }
        });


        // The root returned here is the same object kept in mTenButtonFragmentView, which onResume
        // then uses to find and update the buttons.
        return mTenButtonFragmentView;
    }



    // Displays chat confirmation dialog, launches chat activity if yes
    private void displayChatConfirmation(Context context, String buttonName) {
        // The dialog is built on the context handed in by the click handler; the message embeds
        // the resolved name, e.g. "… send a chat request for Nurse".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Chat Request");
        builder.setMessage("Please confirm you would like to send a chat request for " + buttonName);

        // Only the Yes choice leads to the chat screen; the beacon event has already been posted
        // by the caller before this dialog appeared.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // Pass button name and begin chat activity
            Intent myIntent = new Intent(context, VersaConciergeChatActivity.class);
            // The extra carries the resolved display name, custom text included; any code that
            // reads it must use the same "button_name" key string.
            myIntent.putExtra("button_name", buttonName);

            // Started through the passed context rather than through the fragment, so the
            // fragment's own lifecycle state plays no part in the launch.
            context.startActivity(myIntent);

            // Change animation
            Activity activity = this.getActivity();

            // overridePendingTransition affects the transition just requested, so it has to follow
            // startActivity directly. When the fragment has no activity, the default animation is
            // used and only a log line is written.
            if (activity != null) activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
            else Log.d("VersaConcierge", "getActivity() failure in EightButtonGFragment");

            // Closed explicitly once the chat screen has been requested.
            dialog.dismiss();
        });

        // No only closes the dialog; the beacon event posted by the click handler has already gone
        // out and nothing here withdraws it.
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        // create() builds the dialog and show() displays it and returns at once; the caller is a
        // click listener, so this runs on the UI thread, as showing a dialog requires.
        AlertDialog alert = builder.create();
        alert.show();
    }


    // Displays regular confirmation dialog to make sure customer wants to send a request for a specific button
    private void displayNonChatConfirmation(Context context, String buttonName) {
        // Built like the chat dialog but used for buttons whose chat option is off; the message
        // embeds the resolved name.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Request");
        builder.setMessage("Please confirm you would like to send a request for " + buttonName);

        // Yes only dismisses, so after the event that the caller already posted the answer changes
        // nothing.
        builder.setPositiveButton("Yes", (dialog, which) -> dialog.dismiss());

        // No behaves the same as Yes; both choices only close the dialog.
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Re-applies every button's text, text size and icon each time the fragment resumes, so values
     * stored while it was paused show up on return.
     */
    @Override
    public void onResume() {
        // Fragment requires this super call; leaving it out makes the framework throw
        // SuperNotCalledException.
        super.onResume();


        // Read button settings from application preferences
        String buttonOneName = mApplicationPreferences.getString("button_one_name", "Button");
        // Custom text is read for each button even though it is used only when that button's name
        // is exactly "Custom".
        String buttonOneCustomName = mApplicationPreferences.getString("button_one_custom_name", "Custom");
        String buttonOneImage = mApplicationPreferences.getString("button_one_image", "Default");

        String buttonTwoName = mApplicationPreferences.getString("button_two_name", "Button");
        String buttonTwoCustomName = mApplicationPreferences.getString("button_two_custom_name", "Custom");
        String buttonTwoImage = mApplicationPreferences.getString("button_two_image", "Default");

        String buttonThreeName = mApplicationPreferences.getString("button_three_name", "Button");
        String buttonThreeCustomName = mApplicationPreferences.getString("button_three_custom_name", "Custom");
        String buttonThreeImage = mApplicationPreferences.getString("button_three_image", "Default");

        String buttonFourName = mApplicationPreferences.getString("button_four_name", "Button");
        String buttonFourCustomName = mApplicationPreferences.getString("button_four_custom_name", "Custom");
        String buttonFourImage = mApplicationPreferences.getString("button_four_image", "Default");

        String buttonFiveName = mApplicationPreferences.getString("button_five_name", "Button");
        String buttonFiveCustomName = mApplicationPreferences.getString("button_five_custom_name", "Custom");
        String buttonFiveImage = mApplicationPreferences.getString("button_five_image", "Default");

        String buttonSixName = mApplicationPreferences.getString("button_six_name", "Button");
        String buttonSixCustomName = mApplicationPreferences.getString("button_six_custom_name", "Custom");
        String buttonSixImage = mApplicationPreferences.getString("button_six_image", "Default");

        String buttonSevenName = mApplicationPreferences.getString("button_seven_name", "Button");
        String buttonSevenCustomName = mApplicationPreferences.getString("button_seven_custom_name", "Custom");
        String buttonSevenImage = mApplicationPreferences.getString("button_seven_image", "Default");

        String buttonEightName = mApplicationPreferences.getString("button_eight_name", "Button");
        String buttonEightCustomName = mApplicationPreferences.getString("button_eight_custom_name", "Custom");
        String buttonEightImage = mApplicationPreferences.getString("button_eight_image", "Default");

        String buttonNineName = mApplicationPreferences.getString("button_nine_name", "Button");
        String buttonNineCustomName = mApplicationPreferences.getString("button_nine_custom_name", "Custom");
        String buttonNineImage = mApplicationPreferences.getString("button_nine_image", "Default");

        String buttonTenName = mApplicationPreferences.getString("button_ten_name", "Button");
        String buttonTenCustomName = mApplicationPreferences.getString("button_ten_custom_name", "Custom");
        String buttonTenImage = mApplicationPreferences.getString("button_ten_image", "Default");


        // Update buttons with new saved names in preferences
        Button buttonOne = mTenButtonFragmentView.findViewById(R.id.button_one_layout_ten);
        // Check length of preference text; if it's too long and we're on a smaller device, decrease font size
        if (!mIsTablet && buttonOneName != null && buttonOneName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonOne.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        // A null name leaves this button's text and icon exactly as they were.
        if (buttonOneName != null) {
            // For a custom name only the text changes; setButtonImage is not called, so the button
            // keeps whatever icon it already had.
            if (buttonOneName.equals("Custom")) buttonOne.setText(buttonOneCustomName);
            else {
                // Example: name "Nurse" sets the text "Nurse" and then the nurse icon; the default
                // "Button" sets the text "Button" and the hospital icon through the switch's
                // default case.
                buttonOne.setText(buttonOneName);

                // Update drawable to match the button name
                setButtonImage(buttonOne, buttonOneName);
            }
        }

        Button buttonTwo = mTenButtonFragmentView.findViewById(R.id.button_two_layout_ten);
        // The length tested is the preset name, not the custom text: for a custom button it is
        // "Custom", which is six characters. Nothing in this method restores the larger size, so a
        // button that once got the smaller text keeps it while this view exists, even if a shorter
        // name is stored later.
        if (!mIsTablet && buttonTwoName != null && buttonTwoName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonTwo.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonTwoName != null) {
            // Same exact "Custom" match as in the click listener, so the text shown and the name
            // sent on a tap stay in step.
            if (buttonTwoName.equals("Custom")) buttonTwo.setText(buttonTwoCustomName);
            else {
                buttonTwo.setText(buttonTwoName);

                // Update drawable to match the button name
                setButtonImage(buttonTwo, buttonTwoName);
            }
        }

        Button buttonThree = mTenButtonFragmentView.findViewById(R.id.button_three_layout_ten);
        // Tablets never take this branch, so tablet buttons keep the layout's text size whatever
        // the name length.
        if (!mIsTablet && buttonThreeName != null && buttonThreeName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonThree.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonThreeName != null) {
            if (buttonThreeName.equals("Custom")) buttonThree.setText(buttonThreeCustomName);
            else {
                buttonThree.setText(buttonThreeName);

                // Update drawable to match the button name
                setButtonImage(buttonThree, buttonThreeName);
            }
        }

        Button buttonFour = mTenButtonFragmentView.findViewById(R.id.button_four_layout_ten);
        // The test is a strict greater-than against
        // VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH, so a name exactly that long keeps its
        // normal size.
        if (!mIsTablet && buttonFourName != null && buttonFourName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonFour.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonFourName != null) {
            if (buttonFourName.equals("Custom")) buttonFour.setText(buttonFourCustomName);
            else {
                buttonFour.setText(buttonFourName);

                // Update drawable to match the button name
                setButtonImage(buttonFour, buttonFourName);
            }
        }

        Button buttonFive = mTenButtonFragmentView.findViewById(R.id.button_five_layout_ten);
        if (!mIsTablet && buttonFiveName != null && buttonFiveName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonFive.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonFiveName != null) {
            if (buttonFiveName.equals("Custom")) buttonFive.setText(buttonFiveCustomName);
            else {
                buttonFive.setText(buttonFiveName);

                // Update drawable to match the button name
                setButtonImage(buttonFive, buttonFiveName);
            }
        }

        Button buttonSix = mTenButtonFragmentView.findViewById(R.id.button_six_layout_ten);
        // Each of the ten blocks repeats the same three steps: shrink check, text, icon; a change
        // to the rule has to be made in all ten.
        if (!mIsTablet && buttonSixName != null && buttonSixName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonSix.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonSixName != null) {
            if (buttonSixName.equals("Custom")) buttonSix.setText(buttonSixCustomName);
            else {
                buttonSix.setText(buttonSixName);

                // Update drawable to match the button name
                setButtonImage(buttonSix, buttonSixName);
            }
        }

        Button buttonSeven = mTenButtonFragmentView.findViewById(R.id.button_seven_layout_ten);
        if (!mIsTablet && buttonSevenName != null && buttonSevenName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonSeven.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonSevenName != null) {
            if (buttonSevenName.equals("Custom")) buttonSeven.setText(buttonSevenCustomName);
            else {
                buttonSeven.setText(buttonSevenName);

                // Update drawable to match the button name
                setButtonImage(buttonSeven, buttonSevenName);
            }
        }

        Button buttonEight = mTenButtonFragmentView.findViewById(R.id.button_eight_layout_ten);
        if (!mIsTablet && buttonEightName != null && buttonEightName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonEight.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonEightName != null) {
            // Custom text is set as stored, and no length or content check is applied to it here.
            if (buttonEightName.equals("Custom")) buttonEight.setText(buttonEightCustomName);
            else {
                buttonEight.setText(buttonEightName);

                // Update drawable to match the button name
                setButtonImage(buttonEight, buttonEightName);
            }
        }

        Button buttonNine = mTenButtonFragmentView.findViewById(R.id.button_nine_layout_ten);
        if (!mIsTablet && buttonNineName != null && buttonNineName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonNine.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonNineName != null) {
            if (buttonNineName.equals("Custom")) buttonNine.setText(buttonNineCustomName);
            else {
                buttonNine.setText(buttonNineName);

                // Update drawable to match the button name
                setButtonImage(buttonNine, buttonNineName);
            }
        }

        Button buttonTen = mTenButtonFragmentView.findViewById(R.id.button_ten_layout_ten);
        if (!mIsTablet && buttonTenName != null && buttonTenName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) buttonTen.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
        if (buttonTenName != null) {
            // The last block; like the others it touches only its own button and does nothing when
            // the stored name is null.
            if (buttonTenName.equals("Custom")) buttonTen.setText(buttonTenCustomName);
            else {
                buttonTen.setText(buttonTenName);

                // Update drawable to match the button name
                setButtonImage(buttonTen, buttonTenName);
            }
        }
    }


    // Assigns resource for button based on what button it is in order to render static images
    private void setButtonImage(Button button, String buttonName) {
        // getActivity() is null when the fragment is not attached to an activity; then no icon
        // changes and only the log line at the end is written.
        Activity activity = this.getActivity();

        if (activity != null) {
            // Create image for nurse button
            Drawable nurseImage;
            // Every icon below is fetched on each call, the medium drawable on tablets and the
            // small one on phones, before the switch applies just one of them.
            if (mIsTablet) nurseImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.nurse_medium);
            else nurseImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.nurse_small);

            // Create image for ice button
            Drawable snowflakeImage;
            if (mIsTablet) snowflakeImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.snowflake_medium);
            else snowflakeImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.snowflake_small);

            // Create image for maintenance button
            Drawable maintenanceImage;
            if (mIsTablet) maintenanceImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.carpenter_medium);
            else maintenanceImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.carpenter_small);

            // Create image for adjust bed button
            Drawable bedImage;
            if (mIsTablet) bedImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.bed_medium);
            else bedImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.bed_small);

            // Create image for food button
            Drawable foodImage;
            if (mIsTablet) foodImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.food_medium);
            else foodImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.food_small);

            // Create image for restroom button
            Drawable restroomImage;
            if (mIsTablet) restroomImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.restroom_medium);
            else restroomImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.restroom_small);

            // Create image for television button
            Drawable televisionImage;
            if (mIsTablet) televisionImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.television_medium);
            else televisionImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.television_small);

            // Create image for temperature button
            Drawable temperatureImage;
            if (mIsTablet) temperatureImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.thermometer_medium);
            else temperatureImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.thermometer_small);

            // Create default image for any other button
            Drawable hospitalImage;
            // This drawable backs the default case, so any name not matched below, including
            // "Button" and any other preset name, gets the hospital icon.
            if (mIsTablet) hospitalImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.hospital_medium);
            else hospitalImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.hospital_small);

            // Create image for drink button
            Drawable drinkImage;
            if (mIsTablet) drinkImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.drink_medium);
            else drinkImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.drink_small);

            // Create image for medication button
            Drawable medicineImage;
            if (mIsTablet) medicineImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.medicine_medium);
            else medicineImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.medicine_small);

            // Create image for help button
            Drawable helpImage;
            if (mIsTablet) helpImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.help_medium);
            else helpImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.help_small);

            // Create image for menu button
            Drawable menuImage;
            if (mIsTablet) menuImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.menu_medium);
            else menuImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.menu_small);

            // Create image for education button
            Drawable educationImage;
            if (mIsTablet) educationImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.book_medium);
            else educationImage = ContextCompat.getDrawable(this.getActivity(), R.mipmap.book_small);


            // Assign different drawables based on what the button name is
            switch (buttonName) {
                case "Nurse":
                    // The arguments are left, top, right and bottom, so the icon sits above the
                    // text and any left, right or bottom drawable is cleared; intrinsic bounds
                    // size the icon to the drawable's own dimensions.
                    button.setCompoundDrawablesWithIntrinsicBounds(null, nurseImage, null, null);
                    break;
                case "Ice":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, snowflakeImage, null, null);
                    break;
                case "Maintenance":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, maintenanceImage, null, null);
                    break;
                case "Adjust Bed":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, bedImage, null, null);
                    break;
                case "Food":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, foodImage, null, null);
                    break;
                case "Restroom":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, restroomImage, null, null);
                    break;
                case "Television":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, televisionImage, null, null);
                    break;
                case "Temperature":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, temperatureImage, null, null);
                    break;
                case "Medication":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, medicineImage, null, null);
                    break;
                case "Drink":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, drinkImage, null, null);
                    break;
                // The label includes the exclamation mark, so the stored name must be exactly
                // "Help!" to get the help icon.
                case "Help!":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, helpImage, null, null);
                    break;
                case "Menu":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, menuImage, null, null);
                    break;
                case "Education":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, educationImage, null, null);
                    break;
                // Use hospital image by default
                default:
                    // Reached for every name not listed above; this keeps each named button with
                    // some icon rather than leaving an earlier one in place.
                    button.setCompoundDrawablesWithIntrinsicBounds(null, hospitalImage, null, null);
            }
        }
        else Log.d("VersaConcierge", "getActivity() failure in setButtonImage");
    }
}
