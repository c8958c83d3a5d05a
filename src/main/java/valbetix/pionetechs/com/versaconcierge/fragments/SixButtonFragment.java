/*
 * Shows six configurable buttons whose label, icon and click action all come from the default
 * shared preferences, under keys prefixed by the button's number spelled out in words.
 * onCreateView inflates a phone or tablet layout and gives each button a listener that rereads
 * that button's settings at click time. The listener then either posts an EventBus event and asks
 * for confirmation, or opens a web page. onResume rereads the names, sets each label, shrinks long
 * labels on phones, and calls setButtonImage to choose an icon for every non-custom name. The
 * preferences object and the inflated view are assigned in onCreateView and read in onResume, so
 * the code depends on the fragment lifecycle running onCreateView first.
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

public class SixButtonFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so onResume can find the same six buttons again after the
     * view is built.
     */
    private View mSixButtonFragmentView;
    /**
     * Fixed when the fragment is constructed, and read by onCreateView, onResume and
     * setButtonImage to choose the layout, the label sizing and the icon variants.
     */
    private boolean mIsTablet;
    /**
     * Assigned in onCreateView and null before it, so onResume and the click listeners only work
     * once a view has been created.
     */
    private SharedPreferences mApplicationPreferences;

    /**
     * The tablet flag picks the layout, the icon resolution and whether long names are shrunk. A
     * fragment rebuilt by the system through the no-argument constructor takes the flag that the
     * main screen found.
     */
    public SixButtonFragment(boolean mIsTablet) {
        this.mIsTablet = mIsTablet;
    }

    public SixButtonFragment() {
        // The static flag is read when this object is built, so a change to it afterwards does not
        // reach an existing fragment.
        this(VersaConciergeApplication.isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched again on each onCreateView, so a rebuilt view always reads the current default
        // preferences of the host activity.
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        mSixButtonFragmentView = inflater.inflate(mIsTablet ? R.layout.six_button_layout_tablet : R.layout.six_button_layout, container, false);
        Button buttonOneLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_one_layout_six);
        // The settings are read inside the listener rather than once up front, so an edit made
        // after the labels were last refreshed still decides what the next press does.
        buttonOneLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_one_name", "Button");
            // Only the exact, case-sensitive stored name "Custom" is swapped for the custom text,
            // and that text is what the refusal check, the event and the dialogs then see.
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_one_custom_name", "Custom");
            // An unset output defaults to "1", so a button with a name but no chosen action posts
            // the signal.
            String buttonOutput = mApplicationPreferences.getString("button_one_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_one_url", "http://www.vendor.example");
            // An unset chat option defaults to true, which leads to the dialog that can open the
            // chat screen.
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_one_chat_option", true);
            if (buttonName != null) {
                // This is a case-insensitive substring test. The unset default "Button" is
                // refused, and so is any chosen or custom name containing that word, such as "Call
                // Button" or "buttons", which shows the toast and does nothing else.
                if (buttonName.toLowerCase().contains("Button".toLowerCase())) {
                    Toast.makeText(getActivity(), "Unable to start chat with default button", Toast.LENGTH_SHORT).show();
                } else {
                    if (buttonOutput != null) {
                        // The output is matched exactly: "1" signals, "2" opens the saved URL, and
                        // any other value only writes a log line, with no message to the user.
                        switch (buttonOutput) {
                            case "1":
                                // The event carries the button name as its result.
                                MessageEvent messageEvent = new MessageEvent("versaconcierge.beacon.start");
                                messageEvent.setResult(buttonName);
                                // The event is posted before either dialog appears, so it has
                                // already gone to subscribers whatever the user answers.
                                EventBus.getDefault().post(messageEvent);
                                // The chat option only changes which confirmation follows. The
                                // signal above is sent either way.
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button one in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                // The toast is shown before the page is requested, so it appears
                                // even when no app can open the link.
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Uri.parse does not validate the URL; if no installed app handles
                                // the resulting view intent, openWebPage says so.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button one in the six button layout opened a web page.");
                                break;
                            default:
                                // An output other than "1" or "2" reaches this branch, and the
                                // press has no effect beyond the log.
                                Log.d("VersaConcierge", "Button one in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        Button buttonTwoLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_two_layout_six);
        // Same flow as the first button, reading the "button_two_" keys, so each button is
        // configured independently.
        buttonTwoLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_two_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_two_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_two_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_two_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_two_chat_option", true);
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
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button two in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Same web-page path as the first button, using this button's
                                // saved URL.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button two in the six button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge", "Button two in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        Button buttonThreeLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_three_layout_six);
        // Same flow as the first button, reading the "button_three_" keys.
        buttonThreeLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_three_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_three_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_three_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_three_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_three_chat_option", true);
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
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button three in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Opens the URL saved for the third button in a new task.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button three in the six button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge", "Button three in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        Button buttonFourLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_four_layout_six);
        // Same flow as the first button, reading the "button_four_" keys.
        buttonFourLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_four_name", "Button");
            if ("Custom".equals(buttonName)) buttonName = mApplicationPreferences.getString("button_four_custom_name", "Custom");
            String buttonOutput = mApplicationPreferences.getString("button_four_output", "1");
            String buttonURL = mApplicationPreferences.getString("button_four_url", "http://www.vendor.example");
            boolean buttonChatToggle = mApplicationPreferences.getBoolean("button_four_chat_option", true);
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
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button four in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Opens the URL saved for the fourth button in a new task.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button four in the six button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge", "Button four in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        Button buttonFiveLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_five_layout_six);
        // Same flow as the first button, reading the "button_five_" keys.
        buttonFiveLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_five_name", "Button");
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
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button five in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Opens the URL saved for the fifth button in a new task.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button five in the six button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge", "Button five in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        Button buttonSixLayoutSix = mSixButtonFragmentView.findViewById(R.id.button_six_layout_six);
        // Same flow as the first button, reading the "button_six_" keys.
        buttonSixLayoutSix.setOnClickListener(v -> {
            String buttonName = mApplicationPreferences.getString("button_six_name", "Button");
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
                                if(buttonChatToggle) {
                                    displayChatConfirmation(getActivity(), buttonName);
                                } else {
                                    displayNonChatConfirmation(getActivity(), buttonName);
                                }
                                Log.d("VersaConcierge", "Button six in the six button layout transmitted a signal.");
                                break;
                            case "2":
                                Toast.makeText(getActivity(), "Opening web page", Toast.LENGTH_SHORT).show();
                                // Opens the URL saved for the sixth button in a new task.
                                WebPageUtilities.openWebPage(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(buttonURL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Log.d("VersaConcierge", "Button six in the six button layout opened a web page.");
                                break;
                            default:
                                Log.d("VersaConcierge", "Button six in the six button layout failed to execute an action.");
                                break;
                        }
                    }
                }
            }
        });
        // The same view is stored in the field, and onResume later looks the buttons up in it to
        // update their labels.
        return mSixButtonFragmentView;
    }

    /**
     * Asks the user to confirm a chat request for the given name. Only the Yes answer leads
     * anywhere, by opening the chat screen with that name.
     */
    private void displayChatConfirmation(Context context, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Chat Request");
        builder.setMessage("Please confirm you would like to send a chat request for " + buttonName);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // The name travels to the chat screen as the "button_name" extra, so a custom name
            // arrives there as the user typed it.
            Intent myIntent = new Intent(context, VersaConciergeChatActivity.class);
            myIntent.putExtra("button_name", buttonName);
            context.startActivity(myIntent);
            // The activity is fetched again at answer time because the fragment may have been
            // detached while the dialog was open. In that case the chat screen still starts, but
            // without the custom transition.
            Activity activity = getActivity();
            if (activity != null) {
                // The slide-in and fade animations replace the default transition for the activity
                // just started, which is why this call follows startActivity.
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.fade_back);
            } else {
                Log.d("VersaConcierge","getActivity() failure in EightButtonGFragment");
            }
            dialog.dismiss();
        });
        // Answering No only closes the dialog, and the event posted before the dialog opened is
        // not withdrawn.
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both answers simply close this dialog, so on this path the event already posted by the
     * listener is the whole effect of the press.
     */
    private void displayNonChatConfirmation(Context context, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Request");
        builder.setMessage("Please confirm you would like to send a request for " + buttonName);
        builder.setPositiveButton("Yes", (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so labels and icons follow changes made on another screen as soon
        // as the user returns.
        super.onResume();
        // All six buttons' names and custom names are read together with the same defaults the
        // listeners use, so a label and its click action agree.
        String buttonOneName = mApplicationPreferences.getString("button_one_name", "Button");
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
        // Relies on the view stored in onCreateView, which the lifecycle creates before any
        // resume.
        Button buttonOne = mSixButtonFragmentView.findViewById(R.id.button_one_layout_six);
        // On tablets the label keeps the size from the tablet layout.
        if (!mIsTablet) {
            // The length test uses the stored name, not the custom text. When the name is
            // "Custom", its six letters are measured, so a long custom label is not shrunk by this
            // check.
            if (buttonOneName != null && buttonOneName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                // The size is only ever made smaller here. A name that later becomes short keeps
                // the reduced size until the view is recreated.
                buttonOne.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
            }
        }
        if (buttonOneName != null) {
            // Custom buttons get their typed text but skip setButtonImage, so they keep whatever
            // top icon the layout or an earlier resume gave them.
            if (buttonOneName.equals("Custom")) {
                buttonOne.setText(buttonOneCustomName);
            } else {
                buttonOne.setText(buttonOneName);
                // Every other name, including the unset default "Button", goes to setButtonImage.
                // Unknown names there fall back to the hospital icon.
                setButtonImage(buttonOne, buttonOneName);
            }
        }
        // Second button: same sizing and labelling as the first, using its own values.
        Button buttonTwo = mSixButtonFragmentView.findViewById(R.id.button_two_layout_six);
        if (!mIsTablet) {
            if (buttonTwoName != null && buttonTwoName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                buttonTwo.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
            }
        }
        if (buttonTwoName != null) {
            if (buttonTwoName.equals("Custom")) {
                buttonTwo.setText(buttonTwoCustomName);
            } else {
                buttonTwo.setText(buttonTwoName);
                setButtonImage(buttonTwo, buttonTwoName);
            }
        }
        // Third button: same sizing and labelling as the first.
        Button buttonThree = mSixButtonFragmentView.findViewById(R.id.button_three_layout_six);
        if (!mIsTablet) {
            if (buttonThreeName != null && buttonThreeName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                buttonThree.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
            }
        }
        if (buttonThreeName != null) {
            if (buttonThreeName.equals("Custom")) {
                buttonThree.setText(buttonThreeCustomName);
            } else {
                buttonThree.setText(buttonThreeName);
                setButtonImage(buttonThree, buttonThreeName);
            }
        }
        // Fourth button: same sizing and labelling as the first.
        Button buttonFour = mSixButtonFragmentView.findViewById(R.id.button_four_layout_six);
        if (!mIsTablet) {
            if (buttonFourName != null && buttonFourName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                buttonFour.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
            }
        }
        if (buttonFourName != null) {
            if (buttonFourName.equals("Custom")) {
                buttonFour.setText(buttonFourCustomName);
            } else {
                buttonFour.setText(buttonFourName);
                setButtonImage(buttonFour, buttonFourName);
            }
        }
        // Fifth button: same sizing and labelling as the first.
        Button buttonFive = mSixButtonFragmentView.findViewById(R.id.button_five_layout_six);
        if (!mIsTablet) {
            if (buttonFiveName != null && buttonFiveName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                buttonFive.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);

            }
        }
        if (buttonFiveName != null) {
            if (buttonFiveName.equals("Custom")) {
                buttonFive.setText(buttonFiveCustomName);
            } else {
                buttonFive.setText(buttonFiveName);
                setButtonImage(buttonFive, buttonFiveName);
            }
        }
        // Sixth button: same sizing and labelling as the first.
        Button buttonSix = mSixButtonFragmentView.findViewById(R.id.button_six_layout_six);
        if (!mIsTablet) {
            if (buttonSixName != null && buttonSixName.length() > VersaConciergeConstants.LONG_BUTTON_NAME_LENGTH) {
                buttonSix.setTextSize(VersaConciergeConstants.DEFAULT_LONG_BUTTON_NAME_TEXT_SIZE);
            }
        }
        if (buttonSixName != null) {
            if (buttonSixName.equals("Custom")) {
                buttonSix.setText(buttonSixCustomName);
            } else {
                buttonSix.setText(buttonSixName);
                setButtonImage(buttonSix, buttonSixName);
            }
        }
    }

    /**
     * Sets the icon shown above a button's text by matching the name against a fixed set of
     * labels, with a fallback for every other name. If the fragment has no activity, the button is
     * left as it was.
     */
    private void setButtonImage(Button button, String buttonName) {
        // getActivity returns null once the fragment is detached, and the drawables cannot be
        // loaded without a context.
        Activity activity = getActivity();
        if (activity != null) {
            // All fourteen icons are loaded on each call, though only one is used. The tablet flag
            // selects the "_256" resource for each icon instead of the plain one.
            Drawable nurseImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.nurse_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.nurse);
            Drawable snowflakeImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.snowflake);
            Drawable maintenanceImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.carpenter);
            Drawable bedImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.bed_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.bed);
            Drawable foodImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.food_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.food);
            Drawable restroomImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.restroom_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.restroom);
            Drawable televisionImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.televisions_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.televisions);
            Drawable temperatureImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.thermometer);
            Drawable hospitalImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.hospital_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.hospital);
            Drawable drinkImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.drink_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.drink);
            Drawable medicineImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.medicine_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.medicine);
            Drawable helpImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.help_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.help);
            Drawable menuImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.menu_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.menu);
            Drawable educationImage = mIsTablet ? ContextCompat.getDrawable(getActivity(), R.mipmap.book_256) :
                    ContextCompat.getDrawable(getActivity(), R.mipmap.book);
            // Matching is exact and case-sensitive. For example, "Ice" gets the snowflake, but
            // "ice" or "Ice " falls to the default branch and gets the hospital icon. A null name
            // would throw here, which the callers prevent by checking for null first.
            switch (buttonName) {
                case "Nurse":
                    // Only the top slot is filled, and passing null for the other three removes
                    // any left, right or bottom drawable the button had.
                    button.setCompoundDrawablesWithIntrinsicBounds(null, nurseImage, null, null);
                    break;
                case "Ice":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, snowflakeImage, null, null);
                    break;
                case "Food":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, foodImage, null, null);
                    break;
                case "Restroom":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, restroomImage, null, null);
                    break;
                case "Maintenance":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, maintenanceImage, null, null);
                    break;
                case "Temperature":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, temperatureImage, null, null);
                    break;
                case "Television":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, televisionImage, null, null);
                    break;
                case "Adjust Bed":
                    button.setCompoundDrawablesWithIntrinsicBounds(null, bedImage, null, null);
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
                default:
                    // Any name not listed above, including the unset default "Button", shows the
                    // hospital icon.
                    button.setCompoundDrawablesWithIntrinsicBounds(null, hospitalImage, null, null);
                    break;
            }
        } else {
            // Only logged, so a detached fragment leaves the button's current icon unchanged.
            Log.d("VersaConcierge","getActivity() failure in setButtonImage");
        }
    }
}
