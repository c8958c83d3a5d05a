/*
 * Shows a grid of eight request buttons whose labels, icons and click actions all come from the
 * default shared preferences, keyed per button as button_one_name through button_eight_name and
 * their sibling keys. onCreateView inflates the phone or tablet layout and attaches one click
 * listener per button. onResume then writes each label, shrinks long labels on phones and sets a
 * top icon through setButtonImage. Because onResume reads mApplicationPreferences and
 * mEightButtonFragmentView, it depends on onCreateView having run first, which the fragment
 * lifecycle provides. Each tap rereads its button's settings and either posts a start event on the
 * default EventBus and asks for confirmation in a dialog, or opens a configured web page.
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

public class EightButtonFragment extends Fragment {

    /**
     * Root of the inflated layout. onResume looks the eight buttons up in it again on every resume
     * instead of keeping references to them.
     */
    private View mEightButtonFragmentView;
    /**
     * Default shared preferences, assigned in onCreateView and read by every click listener and by
     * onResume, so neither of those may run before onCreateView.
     */
    private SharedPreferences mApplicationPreferences;
    private boolean mIsTablet;

    /**
     * The tablet flag is stored once and read by onCreateView, onResume and setButtonImage, so the
     * layout, text sizing and icon resolution always agree for one instance. A fragment re-created
     * by the system through the no-argument constructor takes the flag that the main screen found.
     */
    public EightButtonFragment(boolean isTablet) {
        mIsTablet = isTablet;
    }

    public EightButtonFragment() {
        // Delegating keeps the single assignment in the other constructor. The static value
        // current when the system builds the fragment is the one this instance keeps for its whole
        // life.
        this(VersaConciergeApplication.isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fetched here rather than in a constructor because getActivity gives a context only once
        // the fragment is attached; the same instance then serves all eight listeners and
        // onResume.
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Both layouts are expected to define the eight button ids looked up below, since each
        // findViewById result is used with no null check.
        if (mIsTablet) {
            mEightButtonFragmentView = inflater.inflate(R.layout.eight_button_layout_tablet, container, false);
        } else {
            mEightButtonFragmentView = inflater.inflate(R.layout.eight_button_layout, container, false);
        }

        Button buttonOneLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_one_layout_eight);
        // Each tap reads this button's settings afresh, so nothing from earlier taps is kept. When
        // a key is absent the defaults apply: name "Button", output "1", the placeholder URL, and
        // the chat option on.
        buttonOneLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_one_name", "Button");
            // Only an exact, case-sensitive "Custom" is swapped for the custom label, and if that
            // label is absent the literal "Custom" is used instead. For example, name "Custom"
            // with custom name "Room Service" gives buttonName "Room Service".
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_one_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_one_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_one_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_one_chat_option", true);

            if (buttonName != null) {
                // The default-name check lowercases both sides and looks for the word anywhere in
                // the name. An unset button named "Button" is refused, and so is any chosen or
                // custom label holding that word: "Call Button" becomes "call button", which
                // contains it.
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        // A switch on a String compares with equals. Only the exact values "1" and
                        // "2" select an action, so "01" or " 1" fall through to the default
                        // branch.
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                // The result carries the name; for a button set to "Custom" it is
                                // the custom label shown on screen.
                                messageEvent.setResult(buttonName);
                                // The event is posted before either dialog appears. Answering No
                                // in the dialog that follows does not withdraw it.
                                EventBus.getDefault().post(messageEvent);
                                // The chat option only chooses which dialog follows. The chat
                                // screen opens only from the Yes button of the chat dialog.
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button one in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                // The toast is shown before the launch is attempted. Uri.parse
                                // does not validate its input, so a malformed stored URL is only
                                // noticed when openWebPage tries to start it.
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // FLAG_ACTIVITY_NEW_TASK lets the view intent start a separate
                                // browser task. If no app can handle the parsed URL, openWebPage
                                // says so.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button one in the eight button layout opened a web page.");
                                break;
                            default:
                                // Reached when the stored output is neither "1" nor "2"; the user
                                // sees no toast or dialog, only this log line.
                                Log.d("VersaConcierge","Button one in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button two runs the same flow as button one with the button_two_ keys. The eight
        // handlers differ only in key prefix, view id and log text, so a change in behaviour has
        // to be repeated in each of them.
        Button buttonTwoLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_two_layout_eight);
        buttonTwoLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_two_name", "Button");
            // The custom label is read only when the preset name is exactly "Custom"; otherwise
            // the preset name itself is sent and shown.
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_two_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_two_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_two_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_two_chat_option", true);

            if (buttonName != null) {
                // As for button one, any name containing "button" in any case stops here with a
                // toast, before the output setting is consulted.
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                // Subscribers receive the resolved label, the same text the
                                // confirmation dialog below names.
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button two in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // The URL comes from button_two_url and is read on every tap, so a
                                // changed address applies from the next tap.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button two in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button two in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button three, keyed by button_three_; the name, output, URL and chat option are read at
        // tap time in that order, before any checks.
        Button buttonThreeLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_three_layout_eight);
        buttonThreeLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_three_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_three_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_three_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_three_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_three_chat_option", true);

            if (buttonName != null) {
                // A custom label such as "Button Three" would be refused here too, because the
                // check runs after the custom label has replaced "Custom".
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                // The event goes to whatever subscribers are registered on the
                                // default bus when the tap happens.
                                EventBus.getDefault().post(messageEvent);
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button three in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button three in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button three in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button four, keyed by button_four_. With no settings stored at all, the default name
        // "Button" makes this tap show the refusal toast.
        Button buttonFourLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_four_layout_eight);
        buttonFourLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_four_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_four_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_four_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_four_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_four_chat_option", true);

            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        // Output defaults to "1" when absent, so a named button with no output
                        // setting sends the start event.
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button four in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button four in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button four in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button five, keyed by button_five_, following the same checks: default name refused,
        // then output "1" for the event and dialog, "2" for the web page.
        Button buttonFiveLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_five_layout_eight);
        buttonFiveLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_five_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_five_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_five_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_five_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_five_chat_option", true);

            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                // With button_five_chat_option false, the tap posts the event and
                                // shows the plain request dialog instead of the chat one.
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button five in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button five in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button five in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button six, keyed by button_six_. The listener is created here but reads the preferences
        // only when tapped, not when attached.
        Button buttonSixLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_six_layout_eight);
        buttonSixLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_six_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_six_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_six_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_six_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_six_chat_option", true);

            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                // The chat option defaults to true, so a button with no stored
                                // option gets the chat dialog.
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button six in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button six in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button six in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button seven, keyed by button_seven_; its listener captures the field, not a copy of the
        // preferences, so each tap reads the current stored values.
        Button buttonSevenLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_seven_layout_eight);
        buttonSevenLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_seven_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_seven_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_seven_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_seven_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_seven_chat_option", true);

            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                // Either dialog is built on the hosting activity taken from
                                // getActivity at tap time.
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button seven in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button seven in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button seven in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // Button eight, keyed by button_eight_, the last of the eight listeners attached before
        // the root view is returned.
        Button buttonEightLayoutEight = mEightButtonFragmentView.findViewById(R.id.button_eight_layout_eight);
        buttonEightLayoutEight.setOnClickListener(v -> {

            String buttonName =mApplicationPreferences.getString("button_eight_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_eight_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_eight_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_eight_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_eight_chat_option", true);

            if (buttonName != null) {
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        switch (buttonOutput) {
                            case "1":
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                EventBus.getDefault().post(messageEvent);
                                if (buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge","Button eight in the eight button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // The intent carries FLAG_ACTIVITY_NEW_TASK, as in the other seven
                                // handlers.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge","Button eight in the eight button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge","Button eight in the eight button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });

        // The same root is kept in the field so onResume can fill in labels and icons after the
        // view is attached.
        return mEightButtonFragmentView;
    }

    /**
     * Asks before opening the chat screen. The context passed in is the hosting activity taken at
     * tap time; it builds the dialog and starts the chat activity.
     */
    private void displayChatConfirmation(final Context context, final String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Chat Request");
        builder.setMessage("Please confirm you would like to send a chat request for " + buttonName);
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    // An explicit intent, so only the named chat activity class receives it.
                    Intent myIntent = new Intent(context, VersaConciergeChatActivity.class);
                    // The chat activity receives the button name under "button_name". For a
                    // "Custom" button that is its custom label.
                    myIntent.putExtra("button_name", buttonName);
                    context.startActivity(myIntent);

                    // Call overridePendingTransition using the current activity context.
                    Activity activity = getActivity();
                    // The transition override is applied after startActivity because it affects
                    // the transition just requested. The activity is fetched again since the
                    // fragment may have detached while the dialog was open; in that case only a
                    // log line is written, and the chat activity has already been started.
                    if (activity != null) {
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
                    } else {
                        Log.d("VersaConcierge", "getActivity() failure in EightButtonGFragment");
                    }
                    dialog.dismiss();
                });
        // No closes the dialog and nothing further happens.
        builder.setNegativeButton("No",
                (dialog, which) -> dialog.dismiss());
        // The dialog is built and shown at once and is not kept in a field.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown when the chat option is off. Yes and No both only dismiss the dialog, so the tap's
     * only lasting effect is the event the click handler has already posted.
     */
    private void displayNonChatConfirmation(final Context context, final String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Request");
        builder.setMessage("Please confirm you would like to send a request for " + buttonName);
        builder.setPositiveButton("Yes",
                (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("No",
                (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Refreshes labels and icons every time the fragment resumes, so name changes made while it
     * was paused appear on return without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each button's preset name and custom label are read up front; the preset name then
        // decides the text size, the text shown and the icon.
        String buttonNameOne = mApplicationPreferences.getString("button_one_name", "Button");
        String buttonCustomNameOne = mApplicationPreferences.getString("button_one_custom_name", "Custom");
        mApplicationPreferences.getString("button_one_image", "Default");

        String buttonNameTwo = mApplicationPreferences.getString("button_two_name", "Button");
        String buttonCustomNameTwo = mApplicationPreferences.getString("button_two_custom_name", "Custom");
        mApplicationPreferences.getString("button_two_image", "Default");

        String buttonNameThree = mApplicationPreferences.getString("button_three_name", "Button");
        String buttonCustomNameThree = mApplicationPreferences.getString("button_three_custom_name", "Custom");
        mApplicationPreferences.getString("button_three_image", "Default");

        String buttonNameFour = mApplicationPreferences.getString("button_four_name", "Button");
        String buttonCustomNameFour = mApplicationPreferences.getString("button_four_custom_name", "Custom");
        mApplicationPreferences.getString("button_four_image", "Default");

        String buttonNameFive = mApplicationPreferences.getString("button_five_name", "Button");
        String buttonCustomNameFive = mApplicationPreferences.getString("button_five_custom_name", "Custom");
        mApplicationPreferences.getString("button_five_image", "Default");

        String buttonNameSix = mApplicationPreferences.getString("button_six_name", "Button");
        String buttonCustomNameSix = mApplicationPreferences.getString("button_six_custom_name", "Custom");
        mApplicationPreferences.getString("button_six_image", "Default");

        String buttonNameSeven = mApplicationPreferences.getString("button_seven_name", "Button");
        String buttonCustomNameSeven = mApplicationPreferences.getString("button_seven_custom_name", "Custom");
        mApplicationPreferences.getString("button_seven_image", "Default");

        String buttonNameEight = mApplicationPreferences.getString("button_eight_name", "Button");
        String buttonCustomNameEight = mApplicationPreferences.getString("button_eight_custom_name", "Custom");
        mApplicationPreferences.getString("button_eight_image", "Default");

        // On phones, a preset name longer than LONG_BUTTON_NAME_LENGTH gets
        // DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE. The length tested is the preset name, so a button
        // set to "Custom" is measured as that six-letter word rather than as its custom label.
        Button buttonOne = mEightButtonFragmentView.findViewById(R.id.button_one_layout_eight);
        // Tablets skip this step and keep the text size given by the tablet layout.
        if (!mIsTablet) {
            if (buttonNameOne != null) {
                if (buttonNameOne.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonOne.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameOne != null) {
            // Same exact, case-sensitive "Custom" test as in the click handler. On this path only
            // the text changes, and setButtonImage is not called.
            if (buttonNameOne.equals("Custom")) {
                buttonOne.setText(buttonCustomNameOne);
            } else {
                buttonOne.setText(buttonNameOne);
                // The icon is chosen from the same preset name: "Nurse" gives the nurse icon, and
                // any name outside the known set gets the fallback icon.
                setButtonImage(buttonOne, buttonNameOne);
            }
        }

        // Button two: the same resize, text and icon steps, using the button_two_ values read
        // above.
        Button buttonTwo = mEightButtonFragmentView.findViewById(R.id.button_two_layout_eight);
        if (!mIsTablet) {
            if (buttonNameTwo != null) {
                if (buttonNameTwo.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonTwo.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameTwo != null) {
            if (buttonNameTwo.equals("Custom")) {
                buttonTwo.setText(buttonCustomNameTwo);
            } else {
                buttonTwo.setText(buttonNameTwo);
                setButtonImage(buttonTwo, buttonNameTwo);
            }
        }

        // Button three follows the same rules: resize on phones only, custom label without an
        // icon, or the preset name with its icon.
        Button buttonThree = mEightButtonFragmentView.findViewById(R.id.button_three_layout_eight);
        if (!mIsTablet) {
            if (buttonNameThree != null) {
                if (buttonNameThree.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonThree.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameThree != null) {
            if (buttonNameThree.equals("Custom")) {
                buttonThree.setText(buttonCustomNameThree);
            } else {
                buttonThree.setText(buttonNameThree);
                setButtonImage(buttonThree, buttonNameThree);
            }
        }

        // Button four; the text size is only ever set here for long names and is not set anywhere
        // for short ones.
        Button buttonFour = mEightButtonFragmentView.findViewById(R.id.button_four_layout_eight);
        if (!mIsTablet) {
            if (buttonNameFour != null) {
                if (buttonNameFour.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonFour.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameFour != null) {
            if (buttonNameFour.equals("Custom")) {
                buttonFour.setText(buttonCustomNameFour);
            } else {
                buttonFour.setText(buttonNameFour);
                setButtonImage(buttonFour, buttonNameFour);
            }
        }

        // Button five, with the same steps as button one.
        Button buttonFive = mEightButtonFragmentView.findViewById(R.id.button_five_layout_eight);
        if (!mIsTablet) {
            if (buttonNameFive != null) {
                if (buttonNameFive.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonFive.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameFive != null) {
            if (buttonNameFive.equals("Custom")) {
                buttonFive.setText(buttonCustomNameFive);
            } else {
                buttonFive.setText(buttonNameFive);
                setButtonImage(buttonFive, buttonNameFive);
            }
        }

        // Button six; a preset name such as "Maintenance" is measured against
        // LONG_BUTTON_NAME_LENGTH before its icon is set.
        Button buttonSix = mEightButtonFragmentView.findViewById(R.id.button_six_layout_eight);
        if (!mIsTablet) {
            if (buttonNameSix != null) {
                if (buttonNameSix.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonSix.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameSix != null) {
            if (buttonNameSix.equals("Custom")) {
                buttonSix.setText(buttonCustomNameSix);
            } else {
                buttonSix.setText(buttonNameSix);
                setButtonImage(buttonSix, buttonNameSix);
            }
        }

        // Button seven, with the same steps as button one.
        Button buttonSeven = mEightButtonFragmentView.findViewById(R.id.button_seven_layout_eight);
        if (!mIsTablet) {
            if (buttonNameSeven != null) {
                if (buttonNameSeven.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonSeven.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameSeven != null) {
            if (buttonNameSeven.equals("Custom")) {
                buttonSeven.setText(buttonCustomNameSeven);
            } else {
                buttonSeven.setText(buttonNameSeven);
                setButtonImage(buttonSeven, buttonNameSeven);
            }
        }

        // Button eight, the last button refreshed; each button is handled independently, so a null
        // name skips only that button.
        Button buttonEight = mEightButtonFragmentView.findViewById(R.id.button_eight_layout_eight);
        if (!mIsTablet) {
            if (buttonNameEight != null) {
                if (buttonNameEight.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                    buttonEight.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
                }
            }
        }
        if (buttonNameEight != null) {
            if (buttonNameEight.equals("Custom")) {
                buttonEight.setText(buttonCustomNameEight);
            } else {
                buttonEight.setText(buttonNameEight);
                setButtonImage(buttonEight, buttonNameEight);
            }
        }
    }

    /**
     * Puts one icon above the button text, chosen by exact match on the preset name. All fourteen
     * drawables are loaded on every call, in the 256 size on tablets and the medium size on
     * phones, and only the one that matches is used. With no activity, nothing changes.
     */
    private void setButtonImage(Button button, String name) {
        // getActivity returns null when the fragment is not attached; ContextCompat.getDrawable
        // needs a context, so every load below sits under this check.
        Activity activity = getActivity();
        if (activity != null) {
            Drawable nurseImage;
            // Every pair below makes the same tablet or phone choice. Adding an icon means adding
            // a pair here and a matching case in the switch.
            if (mIsTablet) {
                nurseImage = ContextCompat.getDrawable(getActivity(), R.mipmap.nurse_256);
            } else {
                nurseImage = ContextCompat.getDrawable(getActivity(), R.mipmap.nurse_medium);
            }

            Drawable iceImage;
            if (mIsTablet) {
                iceImage = ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake_256);
            } else {
                iceImage = ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake_medium);
            }

            Drawable maintenanceImage;
            if (mIsTablet) {
                maintenanceImage = ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter_256);
            } else {
                maintenanceImage = ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter_medium);
            }

            Drawable bedImage;
            if (mIsTablet) {
                bedImage = ContextCompat.getDrawable(getActivity(), R.mipmap.bed_256);
            } else {
                bedImage = ContextCompat.getDrawable(getActivity(), R.mipmap.bed_medium);
            }

            Drawable foodImage;
            if (mIsTablet) {
                foodImage  = ContextCompat.getDrawable(getActivity(), R.mipmap.food_256);
            } else {
                foodImage  = ContextCompat.getDrawable(getActivity(), R.mipmap.food_medium);
            }

            Drawable restroomImage;
            if (mIsTablet) {
                restroomImage = ContextCompat.getDrawable(getActivity(), R.mipmap.restroom_256);
            } else {
                restroomImage = ContextCompat.getDrawable(getActivity(), R.mipmap.restroom_medium);
            }

            Drawable televisionImage;
            if (mIsTablet) {
                // The resource names are used exactly as given, televisions_256 for tablets and
                // television_medium for phones.
                televisionImage = ContextCompat.getDrawable(getActivity(), R.mipmap.televisions_256);
            } else {
                televisionImage = ContextCompat.getDrawable(getActivity(), R.mipmap.television_medium);
            }

            Drawable tempImage;
            if (mIsTablet) {
                tempImage = ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer_256);
            } else {
                tempImage = ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer_medium);
            }

            // The fallback icon for any name that matches none of the cases below.
            Drawable unknownImage;
            if (mIsTablet) {
                unknownImage = ContextCompat.getDrawable(getActivity(), R.mipmap.hospital_256);
            } else {
                unknownImage = ContextCompat.getDrawable(getActivity(), R.mipmap.hospital_medium);
            }

            Drawable drinkImage;
            if (mIsTablet) {
                drinkImage = ContextCompat.getDrawable(getActivity(), R.mipmap.drink_256);
            } else {
                drinkImage = ContextCompat.getDrawable(getActivity(), R.mipmap.drink_medium);
            }

            Drawable medicineImage;
            if (mIsTablet) {
                medicineImage = ContextCompat.getDrawable(getActivity(), R.mipmap.medicine_256);
            } else {
                medicineImage = ContextCompat.getDrawable(getActivity(), R.mipmap.medicine_medium);
            }

            Drawable helpImage;
            if (mIsTablet) {
                helpImage = ContextCompat.getDrawable(getActivity(), R.mipmap.help_256);
            } else {
                helpImage = ContextCompat.getDrawable(getActivity(), R.mipmap.help_medium);
            }

            Drawable menuImage;
            if (mIsTablet) {
                menuImage = ContextCompat.getDrawable(getActivity(), R.mipmap.menu_256);
            } else {
                menuImage = ContextCompat.getDrawable(getActivity(), R.mipmap.menu_medium);
            }

            Drawable educationImage;
            if (mIsTablet) {
                educationImage = ContextCompat.getDrawable(getActivity(), R.mipmap.book_256);
            } else {
                educationImage = ContextCompat.getDrawable(getActivity(), R.mipmap.book_medium);
            }

            // Matching is exact and case-sensitive: "Help!" needs its exclamation mark, and
            // "nurse" in lower case gets the fallback icon. The second argument of
            // setCompoundDrawablesWithIntrinsicBounds is the top slot, and each drawable keeps its
            // own intrinsic size.
            switch (name) {
                case "Nurse":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, nurseImage, null, null);
                    break;
                case "Ice":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, iceImage, null, null);
                    break;
                case "Maintenance":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, maintenanceImage, null, null);
                    break;
                // Names with spaces must match in full, as "Adjust Bed".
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
                    button.setCompoundDrawablesWithIntrinsicBounds(null, tempImage, null, null);
                    break;
                case "Drink":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, drinkImage, null, null);
                    break;
                case "Medication":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, medicineImage, null, null);
                    break;
                case "Help!":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, helpImage, null, null);
                    break;
                case "Menu":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, menuImage, null, null);
                    break;
                case "Education":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, educationImage, null, null);
                    break;
                // Any other preset name, including an empty one, shows the fallback icon, so a
                // button never keeps a stale icon from an earlier name on this path.
                default:
                    button.setCompoundDrawablesWithIntrinsicBounds(null, unknownImage, null, null);
                    break;
            }

        } else {
            // Reached when the fragment is detached during onResume; the button's current icon is
            // left as it was.
            Log.d("VersaConcierge", "getActivity() failure in setButtonImage");
        }
    }
}
