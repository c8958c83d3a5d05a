/*
 * Shows a four-button screen whose labels, icons and click actions all come from the app's default
 * shared preferences, read under keys prefixed button_one_ through button_four_. onCreateView
 * inflates the phone or tablet layout and wires one click handler per button. Each handler
 * re-reads its keys at click time and refuses names containing "button". Otherwise it either posts
 * a beacon-start MessageEvent on the default EventBus followed by a confirmation dialog, or opens
 * the stored URL. onResume re-reads the names so label and icon changes show when the screen
 * returns, and setButtonImage maps a preset name to a top icon. Both use the preferences and root
 * view that onCreateView stores in fields, so onCreateView must run first.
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
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeChatActivity;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.utilities.WebPageUtilities;

/**
 * One instance serves all four buttons; the per-button behaviour differs only in the preference
 * key prefix and the log text.
 */
public class FourButtonFragment extends Fragment {

    /**
     * Set in onCreateView and read by every click handler and by onResume; it is null until the
     * view has been created.
     */
    private SharedPreferences mApplicationPreferences;
    /**
     * Root of the inflated layout; onResume looks the four buttons up in it again by ID.
     */
    private View mFourButtonFragmentView;
    /**
     * Set only by the constructors; it decides both the layout file and the icon size.
     */
    private boolean mIsTablet = false;

    /**
     * The flag is fixed for the life of the instance. It selects both the tablet layout and the
     * larger icon set. A fragment re-created by the system through the no-argument constructor
     * takes the flag that the main screen found.
     */
    public FourButtonFragment(boolean isTablet)
    {
        mIsTablet = isTablet;
    }

    public FourButtonFragment()
    {
        // The static flag is read once here, so a later change to it does not affect an instance
        // already built.
        this(VersaConciergeApplication.isTablet);
    }

    /**
     * Listeners read preferences when tapped rather than when wired, so a setting changed after
     * the view is built takes effect on the next tap without re-creating the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Obtain instance to preferences of the application
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Obtain the view of the fragment
        mFourButtonFragmentView = inflater.inflate(R.layout.four_button_layout, container, false);

        // Obtain view of the fragment
        mFourButtonFragmentView = inflater.inflate((mIsTablet ? R.layout.four_button_layout_tablet : R.layout.four_button_layout), container, false);

        // Obtain instance to button
        Button buttonOneLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_one_layout_four);

        // Set an OnClickListener
        buttonOneLayoutFour.setOnClickListener(v ->
        {
            // Settings are re-read on each tap, not cached. The name key defaults to "Button", the
            // unassigned state that is rejected below.
            String buttonName = mApplicationPreferences.getString("button_one_name", "Button");
            // A button set to "Custom" takes its label from the separate custom-name key; if that
            // key is absent the name becomes "Custom", which passes the check below.
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_one_custom_name", "Custom");
            // Output "1" sends a beacon signal and "2" opens a web page; an absent key defaults to
            // "1".
            String buttonOutput = mApplicationPreferences.getString("button_one_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_one_url", "http://www.homepage.example");
            // An absent chat option counts as on, so a beacon button asks for a chat by default.
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_one_chat_option", true);

            if(buttonName != null)
            {
                // Case-insensitive substring test: "Button", "button" and "Call Button" all
                // contain "button" and only show a toast, while "Nurse" passes. Because a custom
                // label has already replaced the name above, the test applies to the text the user
                // sees.
                if(buttonName.toLowerCase().contains("Button".toLowerCase()))
                {
                    // Show a toast notification that the button cannot be started since it is unassigned
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(buttonOutput != null)
                    {
                        switch(buttonOutput)
                        {
                            case "1":
                                // The event is posted before the dialog is shown, so the signal
                                // goes out whether or not the user later taps Yes; answering No
                                // does not retract it.
                                MessageEvent beaconOutputMessageEvent = new MessageEvent("versaconcierge.beacon.start");
                                // The name sent on the event is the one on the button, the custom
                                // text for a "Custom" button.
                                beaconOutputMessageEvent.setResult(buttonName);
                                EventBus.getDefault().post(beaconOutputMessageEvent);

                                // With chat on, Yes opens the chat screen; with chat off the
                                // dialog only acknowledges the request.
                                if(buttonChatToggle)
                                {
                                    displayChatConfirmation(getActivity(), buttonName);
                                }
                                else
                                {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button one in the four button layout transmitted a signal.");
                                break;

                            // Opens the stored URL; when no URL is stored the default address is
                            // used.
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // The URL is parsed as stored, with no check. A malformed value or
                                // one with no matching handler is reported when the view intent is
                                // started.
                                Intent myWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebPageUtilities.openWebPage(getActivity(), myWebIntent);
                                Log.d("VersaConcierge", "Button one in the four button layout opened a web page.");
                                break;

                            // Any other output value, such as "3" or an empty string, only writes
                            // a debug log, with no toast for the user.
                            default:
                                Log.d("VersaConcierge", "Button one in the four button layout failed to execute an action.");
                        }
                    }
                }
            }
        });

        // Obtain instance to button
        Button buttonTwoLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_two_layout_four);

        // Set an OnClickListener
        buttonTwoLayoutFour.setOnClickListener(v ->
        {
            // Same flow as button one, with keys prefixed button_two_; a change to one handler has
            // to be repeated in the other three to keep the buttons consistent.
            String buttonName = mApplicationPreferences.getString("button_two_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_two_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_two_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_two_url", "http://www.homepage.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_two_chat_option", true);

            if(buttonName != null)
            {
                if(buttonName.toLowerCase().contains("Button".toLowerCase()))
                {
                    // Show a toast notification that the button cannot be started since it is unassigned
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(buttonOutput != null)
                    {
                        switch(buttonOutput)
                        {
                            case "1":
                                MessageEvent beaconOutputMessageEvent = new MessageEvent("versaconcierge.beacon.start");
                                // As for button one, the custom text rather than the word "Custom"
                                // goes out as the event result.
                                beaconOutputMessageEvent.setResult(buttonName);
                                EventBus.getDefault().post(beaconOutputMessageEvent);

                                if(buttonChatToggle)
                                {
                                    displayChatConfirmation(getActivity(), buttonName);
                                }
                                else
                                {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button two in the four button layout transmitted a signal.");
                                break;

                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                Intent myWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebPageUtilities.openWebPage(getActivity(), myWebIntent);
                                Log.d("VersaConcierge", "Button two in the four button layout opened a web page.");
                                break;

                            default:
                                Log.d("VersaConcierge", "Button two in the four button layout failed to execute an action.");
                        }
                    }
                }
            }
        });

        // Obtain instance to button
        Button buttonThreeLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_three_layout_four);

        // Set an OnClickListener
        buttonThreeLayoutFour.setOnClickListener(v ->
        {
            // Same flow as button one, with keys prefixed button_three_.
            String buttonName = mApplicationPreferences.getString("button_three_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_three_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_three_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_three_url", "http://www.homepage.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_three_chat_option", true);

            if(buttonName != null)
            {
                if(buttonName.toLowerCase().contains("Button".toLowerCase()))
                {
                    // Show a toast notification that the button cannot be started since it is unassigned
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(buttonOutput != null)
                    {
                        switch(buttonOutput)
                        {
                            case "1":
                                MessageEvent beaconOutputMessageEvent = new MessageEvent("versaconcierge.beacon.start");
                                beaconOutputMessageEvent.setResult(buttonName);
                                EventBus.getDefault().post(beaconOutputMessageEvent);

                                if(buttonChatToggle)
                                {
                                    displayChatConfirmation(getActivity(), buttonName);
                                }
                                else
                                {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button three in the four button layout transmitted a signal.");
                                break;

                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                Intent myWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebPageUtilities.openWebPage(getActivity(), myWebIntent);
                                Log.d("VersaConcierge", "Button three in the four button layout opened a web page.");
                                break;

                            default:
                                Log.d("VersaConcierge", "Button three in the four button layout failed to execute an action.");
                        }
                    }
                }
            }
        });

        // Obtain instance to button
        Button buttonFourLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_four_layout_four);

        // Set an OnClickListener
        buttonFourLayoutFour.setOnClickListener(v ->
        {
            // Same flow as button one, with keys prefixed button_four_; this is the last handler
            // wired before the root view is returned.
            String buttonName = mApplicationPreferences.getString("button_four_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_four_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_four_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_four_url", "http://www.homepage.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_four_chat_option", true);

            if(buttonName != null)
            {
                if(buttonName.toLowerCase().contains("Button".toLowerCase()))
                {
                    // Show a toast notification that the button cannot be started since it is unassigned
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(buttonOutput != null)
                    {
                        switch(buttonOutput)
                        {
                            case "1":
                                MessageEvent beaconOutputMessageEvent = new MessageEvent("versaconcierge.beacon.start");
                                beaconOutputMessageEvent.setResult(buttonName);
                                EventBus.getDefault().post(beaconOutputMessageEvent);

                                if(buttonChatToggle)
                                {
                                    displayChatConfirmation(getActivity(), buttonName);
                                }
                                else
                                {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button four in the four button layout transmitted a signal.");
                                break;

                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                Intent myWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                WebPageUtilities.openWebPage(getActivity(), myWebIntent);
                                Log.d("VersaConcierge", "Button four in the four button layout opened a web page.");
                                break;

                            default:
                                Log.d("VersaConcierge", "Button four in the four button layout failed to execute an action.");
                        }
                    }
                }
            }
        });

        // The returned view is the one kept in the field, so onResume finds the same buttons these
        // listeners were attached to.
        return mFourButtonFragmentView;
    }

    /**
     * Asks the user to confirm a chat request for the given label. On Yes it starts
     * VersaConciergeChatActivity with the label under the "button_name" extra, then sets the
     * slide-in animation; No only dismisses. The context is the activity passed in by the click
     * handler.
     */
    private void displayChatConfirmation(Context alertDialogContext, String buttonTitle)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(alertDialogContext);
        builder.setTitle("Confirm Chat Request");
        builder.setMessage("Please confirm you would like to send a chat request for " + buttonTitle);
        builder.setPositiveButton("Yes", (dialog, which) ->
        {
            // The intent uses the context captured when the dialog was built, not a fresh
            // getActivity() call, so starting the chat does not depend on the fragment still being
            // attached.
            Intent myIntent = new Intent(alertDialogContext, VersaConciergeChatActivity.class);
            myIntent.putExtra("button_name", buttonTitle);
            // overridePendingTransition applies to the activity start that precedes it, so the
            // call must stay after startActivity.
            alertDialogContext.startActivity(myIntent);

            Activity myActivity = getActivity();
            // By the time Yes is tapped the fragment may be detached and getActivity() null; the
            // chat still starts, but with the default animation.
            if(myActivity != null)
            {
                myActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
            }
            else
            {
                Log.d("VersaConcierge", "getActivity() failure in EightButtonGFragment");
            }

            dialog.dismiss();
        });

        builder.setNegativeButton("No", (dialog, which) ->
        {
            dialog.dismiss();
        });
        // Builders are not kept, so each tap creates and shows a new dialog.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation for a beacon button with chat off. Both answers only dismiss, since the beacon
     * event was posted before this dialog opened; the dialog starts nothing itself.
     */
    private void displayNonChatConfirmation(Context alertDialogContext, String buttonTitle)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(alertDialogContext);
        builder.setTitle("Confirm Request");
        builder.setMessage("Please confirm you would like to send a request for " + buttonTitle);
        builder.setPositiveButton("Yes", (dialog, which) ->
        {
            dialog.dismiss();
        });

        builder.setNegativeButton("No", (dialog, which) ->
        {
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs after onCreateView each time the screen returns, so names and icons changed in settings
     * show without re-creating the view. It relies on both fields set there.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Define string for button one
        String newStringOne = mApplicationPreferences.getString("button_one_name", "Button");
        // Read up front for every button and used only when that button's name key is "Custom";
        // the default is "Custom".
        String newCustomStringOne = mApplicationPreferences.getString("button_one_custom_name", "Custom");
        String newImageStringOne = mApplicationPreferences.getString("button_one_image", "Default");

        // Define string for button two
        String newStringTwo = mApplicationPreferences.getString("button_two_name", "Button");
        String newCustomStringTwo = mApplicationPreferences.getString("button_two_custom_name", "Custom");
        String newImageStringTwo = mApplicationPreferences.getString("button_two_image", "Default");

        // Define string for button three
        String newStringThree = mApplicationPreferences.getString("button_three_name", "Button");
        String newCustomStringThree = mApplicationPreferences.getString("button_three_custom_name", "Custom");
        String newImageStringThree = mApplicationPreferences.getString("button_three_image", "Default");

        // Define string for button four
        String newStringFour = mApplicationPreferences.getString("button_four_name", "Button");
        String newCustomStringFour = mApplicationPreferences.getString("button_four_custom_name", "Custom");
        String newImageStringFour = mApplicationPreferences.getString("button_four_image", "Default");

        // Obtain instance to button one
        Button buttonOneLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_one_layout_four);

        if(newStringOne != null)
        {
            // A custom label gets text only. setButtonImage is skipped, so the button keeps
            // whatever icon it had before, from the layout or an earlier preset.
            if(newStringOne.equals("Custom"))
            {
                buttonOneLayoutFour.setText(newCustomStringOne);
            }
            else
            {
                buttonOneLayoutFour.setText(newStringOne);
                // Non-custom names pick the icon from the same name, so "Ice" gives the snowflake;
                // the default "Button" matches no preset and gets the hospital icon.
                setButtonImage(buttonOneLayoutFour, newStringOne);
            }
        }

        // Obtain instance to button two
        Button buttonTwoLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_two_layout_four);

        if(newStringTwo != null)
        {
            if(newStringTwo.equals("Custom"))
            {
                buttonTwoLayoutFour.setText(newCustomStringTwo);
            }
            else
            {
                buttonTwoLayoutFour.setText(newStringTwo);
                // Same text and icon rule as button one.
                setButtonImage(buttonTwoLayoutFour, newStringTwo);
            }

        }

        // Obtain instance to button three
        Button buttonThreeLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_three_layout_four);

        if(newStringThree != null)
        {
            if(newStringThree.equals("Custom"))
            {
                buttonThreeLayoutFour.setText(newCustomStringThree);
            }
            else
            {
                buttonThreeLayoutFour.setText(newStringThree);
                // Same text and icon rule as button one.
                setButtonImage(buttonThreeLayoutFour, newStringThree);
            }
        }

        // Obtain instance to button four
        Button buttonFourLayoutFour = mFourButtonFragmentView.findViewById(R.id.button_four_layout_four);

        if(newStringFour != null)
        {
            if(newStringFour.equals("Custom"))
            {
                buttonFourLayoutFour.setText(newCustomStringFour);
            }
            else
            {
                buttonFourLayoutFour.setText(newStringFour);
                // Same text and icon rule as button one.
                setButtonImage(buttonFourLayoutFour, newStringFour);
            }
        }
    }

    /**
     * Puts the icon for a preset name above the button's text. It loads all fourteen drawables,
     * sized by mIsTablet, then picks one by exact, case-sensitive match: "Food" gives the food
     * icon while "food" falls to the hospital icon. buttonStringName must not be null, since a
     * switch on a null String throws; onResume checks for null before calling.
     */
    private void setButtonImage(Button myButton, String buttonStringName)
    {
        Activity myActivity = getActivity();

        // With no attached activity there is no context to load drawables from, so the method only
        // logs and the button keeps its current icon.
        if(myActivity != null)
        {
            // Tablet mode uses the _256 variant of each icon and phone mode the plain one; the
            // choice follows the same flag that picked the layout.
            Drawable nurseBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.nurse_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.nurse));
            Drawable snowflakeBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake));
            Drawable carpenterBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter));
            Drawable sleepBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.bed_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.bed));
            Drawable foodBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.food_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.food));
            Drawable restroomBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.restroom_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.restroom));
            Drawable tvsBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.televisions_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.televisions));
            Drawable roomTempBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer));
            Drawable hospitalBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.hospital_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.hospital));
            Drawable drinkBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.drink_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.drink));
            Drawable pillBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.medicine_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.medicine));
            Drawable helpBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.help_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.help));
            Drawable menuBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.menu_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.menu));
            Drawable bookBitmap = (mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.book_256) : ContextCompat.getDrawable(getActivity(), R.mipmap.book));

            // Case labels are the exact preset names; a label with different spacing or case, such
            // as "Help" without the exclamation mark, is not matched.
            switch(buttonStringName)
            {
                case "Nurse":
                    // The four arguments are left, top, right and bottom, so the icon sits above
                    // the text at its intrinsic size and any left, right or bottom drawable is
                    // cleared.
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, nurseBitmap, null, null);
                    break;

                case "Ice":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, snowflakeBitmap, null, null);
                    break;

                case "Food":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, foodBitmap, null, null);
                    break;

                case "Restroom":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, restroomBitmap, null, null);
                    break;

                case "Maintenance":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, carpenterBitmap, null, null);
                    break;

                case "Temperature":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, roomTempBitmap, null, null);
                    break;

                case "Television":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, tvsBitmap, null, null);
                    break;

                // The preset "Adjust Bed" includes a space and maps to the bed icon.
                case "Adjust Bed":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, sleepBitmap, null, null);
                    break;

                case "Drink":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, drinkBitmap, null, null);
                    break;

                case "Medication":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, pillBitmap, null, null);
                    break;

                case "Help!":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, helpBitmap, null, null);
                    break;

                case "Menu":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, menuBitmap, null, null);
                    break;

                case "Education":
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, bookBitmap, null, null);
                    break;

                // Every name not listed, including "Button" and any unknown preset, gets the
                // hospital icon.
                default:
                    myButton.setCompoundDrawablesWithIntrinsicBounds(null, hospitalBitmap, null, null);
                    break;
            }
        }
        else
        {
            Log.d("VersaConcierge", "getActivity() failure in setButtonImage");
        }
    }
}
