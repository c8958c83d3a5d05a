/*
 * Runs one concierge chat screen. It themes itself from saved preferences, opens a SignalR
 * connection and asks the server for a concierge for the button the user chose; when no
 * organisation ID is known, it first fetches the button list as XML. Server events arrive as local
 * broadcasts, and seven receivers registered in onCreate turn them into entries in a list shared
 * with the ChatBoxAdapter, which is refreshed after each add. Typed text goes out through the send
 * button, while a TextWatcher keeps used and remaining character counts and shows them once about
 * three quarters of the limit is used. A close event shows a dialog whose OK broadcasts the close
 * action that finishes the activity, and onDestroy unregisters every receiver and stops the
 * connection.
 */
package valbetix.pionetechs.com.versaconcierge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import microsoft.aspnet.signalr.client.Connection;

import org.joda.time.LocalTime;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.adapters.ChatBoxAdapter;
import valbetix.pionetechs.com.versaconcierge.connections.ValbeTixSignalRConnection;
import valbetix.pionetechs.com.versaconcierge.layouts.ChatLayout;
import valbetix.pionetechs.com.versaconcierge.objects.Button;
import valbetix.pionetechs.com.versaconcierge.objects.Buttons;
import valbetix.pionetechs.com.versaconcierge.objects.ChatMessageObject;

public class VersaConciergeChatActivity extends AppCompatActivity
{
    /**
     * Read in onCreate and reused by the preference listener, onPause, onResume and onDestroy.
     */
    private SharedPreferences mApplicationPreferences;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and because the
     * same instance must be passed to unregister in onPause and onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener;
    private String mOrgID;
    private String mChatServer;
    private String mChatServerMajorValue;
    private String mChatServerMinorValue;
    private String mDeviceID;
    /**
     * Decimal string form of the id of the first Button whose name equals mButtonName; it stays
     * null when no button matches and is then passed as it stands to contactConcierge.
     */
    private String mButtonID;
    private ChatBoxAdapter chatBoxAdapter;
    /**
     * Built once in onCreate from the server and SSL flag read at that moment; every start, stop,
     * send and close call goes through it.
     */
    private ValbeTixSignalRConnection mSignalRConnection;
    private EditText mChatMessageTextView;
    public BluetoothAdapter mBluetoothAdapter;

    private LinearLayout mMessageCharacterCountLinearLayout;

    private String mUserName;
    private String mButtonName;
    /**
     * Backing list of the ChatBoxAdapter; receivers append to it and call notifyDataSetChanged
     * after each add so the ListView redraws.
     */
    private ArrayList<ChatMessageObject> mChatMessageArrayList;

    private TextView usedCharactersTextView;
    private TextView remainingCharactersTextView;


    /**
     * The live connection returned by startSignalRConnection, passed to every send, close and stop
     * call and checked by its state string before requests are sent.
     */
    private Connection mConnection;
    private Context mContext;
    /**
     * Lets the receiver and dialog callbacks, which are inner classes, call finish() on this
     * activity.
     */
    private Activity mActivity = this;

    /**
     * Running counts shown under the input, kept in step with the text by the TextWatcher and
     * reset by the send button; the remaining count starts at the constant maximum and is replaced
     * by mChatLimit once a nonzero limit is applied.
     */
    private int mUsedCharacters = 0;
    private int mRemainingCharacters = VersaConciergeConstants.MAXIMUM_CHAT_MESSAGE_CHARACTER_LIMIT;
    /**
     * Copied from VersaConciergeApplication.chatLimit; zero means neither the length filter nor
     * the watcher is installed.
     */
    private int mChatLimit;
    /**
     * Set to round(mChatLimit * 0.75), so a limit of 200 gives 150 and the count row appears from
     * the 150th character; it stays 0 when the limit is 0.
     */
    private int mMinimumChatLengthToDisplayCount;

    /**
     * Set from the "department" extra of each "new" response and only stored here.
     */
    private String mDepartment;

    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mSignalrMessageNewReceiver;
    private BroadcastReceiver mSignalrMessageNewMsgReceiver;
    private BroadcastReceiver mSignalrMessageSystemReceiver;
    private BroadcastReceiver mSignalrMessageNewReplyReceiver;
    private BroadcastReceiver mSignalrMessageCloseReceiver;
    private BroadcastReceiver mCloseChatActivityReceiver;
    private BroadcastReceiver mGetConciergeButtonsResultReceiver;

    /**
     * Attached only when mChatLimit is nonzero, either directly in onCreate or after the button
     * list arrives.
     */
    private TextWatcher mTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Preferences are read before super.onCreate because the theme must be set before the
        // activity inflates any views.
        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean darkModeToggle = mApplicationPreferences.getBoolean("dark_mode_toggle", false);

        if (darkModeToggle)
        {
            setTheme(R.style.MyDarkMaterialDesignTheme);
        }
        else
        {
            setTheme(R.style.MyLightMaterialDesignTheme);
        }

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            View decorView = this.getWindow().getDecorView();
            int flags;
            int currentFlags = decorView.getSystemUiVisibility();

            this.getWindow().setNavigationBarColor(this.getResources().getColor(darkModeToggle? R.color.dark_grey : R.color.light_grey, this.getTheme()));

            // The light theme sets the flag so the bar draws dark icons on the light grey bar; the
            // dark theme clears only that bit with & ~flag and keeps every other visibility flag
            // already set.
            if (!darkModeToggle)
            {
                flags = currentFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            else
            {
                flags = currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.chat_activity_layout);
        mContext = this;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mUserName = "Unknown";

        // Name of the chosen button. It must be present, because both button lookups call equals
        // on it.
        mButtonName = this.getIntent().getStringExtra("button_name");

        mChatMessageArrayList = new ArrayList<ChatMessageObject>();

        mMessageCharacterCountLinearLayout = findViewById(R.id.remainingCharactersLayout);
        ListView lv = findViewById(R.id.chat_list_view);
        chatBoxAdapter = new ChatBoxAdapter(this, mChatMessageArrayList, isTablet());
        lv.setAdapter(chatBoxAdapter);

        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The defaults apply only when a key was never saved.
        mUserName = mApplicationPreferences.getString("user_name", "Unknown");
        mChatServer = mApplicationPreferences.getString("chat_server", "chat-server.example");
        mChatServerMajorValue = mApplicationPreferences.getString("chat_server_major_value", "1");
        mChatServerMinorValue = mApplicationPreferences.getString("chat_server_minor_value", "1");
        mDeviceID = mApplicationPreferences.getString("device_id", "32507074");
        boolean useSSLToggle = mApplicationPreferences.getBoolean("use_ssl_toggle", true);

        // Only these four keys are tracked, and the dark mode and SSL flags are read once above,
        // so changing those takes effect on the next onCreate. The connection helper keeps the
        // server string it was built with, so a later "chat_server" change reaches only code that
        // reads mChatServer afterwards, such as the posted buttons XML request.
        mPrefChangeListener = (SharedPreferences applicationPreferences, String key) -> {
                switch (key) {
                    case "user_name":
                        mUserName = mApplicationPreferences.getString("user_name", "Unknown");
                        break;
                    case "chat_server":
                        mChatServer = mApplicationPreferences.getString("chat_server", "chat-server.example");
                        break;
                    case "chat_server_major_value":
                        mChatServerMajorValue = mApplicationPreferences.getString("chat_server_major_value", "1");
                        break;
                    case "chat_server_minor_value":
                        mChatServerMinorValue = mApplicationPreferences.getString("chat_server_minor_value", "1");
                        break;
                }
            };

        usedCharactersTextView = findViewById(R.id.usedCharactersTextView);
        remainingCharactersTextView = findViewById(R.id.remainingCharactersTextView);

        // Stays hidden until the text reaches mMinimumChatLengthToDisplayCount.
        mMessageCharacterCountLinearLayout.setVisibility(View.GONE);

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The toast fires only when the box is already at or over the limit and the edit
                // replaces existing characters (count) with new ones (after); a plain insertion
                // has count 0 and shows no toast, while the LengthFilter truncates the excess.
                int chatMessageLength = mChatMessageTextView.getText().length();

                if(chatMessageLength >= mChatLimit && count != 0 && after != 0)
                {
                    Context context = mContext;
                    CharSequence text = "Maximum chat length reached";
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                int chatMessageLength;

                // before and count are the replaced and inserted lengths, so a shrinking edit is
                // handled as a deletion and a growing one as an insertion; an equal-length
                // replacement changes no counter.
                if(count < before)
                {
                    // The counters move by one per callback, so multi-character edits are
                    // corrected by the length check below. For example, with limit 200 and 10
                    // characters, deleting 4 at once first gives 9, then the real length 6 resets
                    // used to 6 and remaining to 194.
                    mUsedCharacters--;
                    mRemainingCharacters++;

                    chatMessageLength = mChatMessageTextView.getText().length();

                    if(chatMessageLength != mUsedCharacters)
                    {
                        mUsedCharacters = chatMessageLength;
                        mRemainingCharacters = mChatLimit - mUsedCharacters;
                    }

                    // Hides the row once the text drops below the threshold; the deletion branch
                    // never shows it again.
                    if(mUsedCharacters < mMinimumChatLengthToDisplayCount)
                    {
                        mMessageCharacterCountLinearLayout.setVisibility(View.GONE);
                    }
                }
                else if (count != before)
                {
                    mUsedCharacters++;
                    mRemainingCharacters--;

                    chatMessageLength = mChatMessageTextView.getText().length();

                    if(chatMessageLength != mUsedCharacters)
                    {
                        mUsedCharacters = chatMessageLength;
                        mRemainingCharacters = mChatLimit - mUsedCharacters;
                    }

                    // With limit 200, the row becomes visible when the used count reaches 150.
                    if(mUsedCharacters >= mMinimumChatLengthToDisplayCount)
                    {
                        mMessageCharacterCountLinearLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Both views are refreshed on every callback, including an equal-length
                // replacement that changed no counter.
                usedCharactersTextView.setText(String.valueOf(mUsedCharacters));
                remainingCharactersTextView.setText(String.valueOf(mRemainingCharacters));
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };

        // Both come from application-wide state; a null mOrgID selects the buttons XML path
        // further down.
        mOrgID = VersaConciergeApplication.orgID;
        mChatLimit = VersaConciergeApplication.chatLimit;
        mApplicationPreferences.registerOnSharedPreferenceChangeListener(mPrefChangeListener);
        // The SSL flag is read once, so it stays fixed for this connection.
        mSignalRConnection = new ValbeTixSignalRConnection(mChatServer, useSSLToggle);

        // The state is compared through its string form "Connected"; any other state stops the old
        // connection before a new one is started.
        if(mConnection == null)
        {
            Log.d("VersaConcierge","SignalR Connection is NULL - Starting connection");
            mConnection = mSignalRConnection.startSignalRConnection();
        }
        else
        {
            if(!mConnection.getState().toString().equals("Connected"))
            {
                mSignalRConnection.stopSignalRConnection(mConnection);
                Log.d("VersaConcierge", "SignalR Connection is not active - Starting connection");
                mConnection = mSignalRConnection.startSignalRConnection();
            }
        }

        mChatMessageTextView = findViewById(R.id.chatMessageText);

        // A request is sent only on a connected connection; otherwise the connection is stopped
        // and the screen stays open with no request sent.
        if(mConnection.getState().toString().equals("Connected"))
        {
            if(mOrgID != null)
            {
                // The LengthFilter caps input at mChatLimit and the watcher keeps the counts; both
                // are skipped for a zero limit, which leaves input unlimited and uncounted.
                if(mChatLimit != 0)
                {
                    mChatMessageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mChatLimit)});
                    mChatMessageTextView.addTextChangedListener(mTextWatcher);
                    mRemainingCharacters = mChatLimit;
                    mMinimumChatLengthToDisplayCount = (int)Math.round(mChatLimit * 0.75);
                }

                // The break keeps the first match when several buttons share the name; with no
                // match, mButtonID stays null.
                for(Button button : VersaConciergeApplication.buttonInfo)
                {
                    if(mButtonName.equals(button.getName()))
                    {
                        mButtonID = Integer.toString(button.getId());
                        break;
                    }
                }

                Log.d("VersaConcierge","Sending ConciergeRequest SignalR message");
                // Posted, so that the answers find the receivers that the rest of onCreate registers.
                new Handler(Looper.getMainLooper()).post(() -> mSignalRConnection.contactConcierge(mConnection, "ConciergeRequest", VersaConciergeApplication.chatMajorValue, VersaConciergeApplication.chatMinorValue, mOrgID, mButtonID, VersaConciergeApplication.locationMajorValue));
            }
            else
            {
                // Without an org ID, the button list is fetched first;
                // mGetConciergeButtonsResultReceiver then applies the limit, finds the button id
                // and sends the ConciergeRequest.
                Log.d("VersaConcierge","Sending getConciergeButtonsXML SignalR message");
                new Handler(Looper.getMainLooper()).post(() -> mSignalRConnection.getConciergeButtonsXML(mChatServer, VersaConciergeApplication.chatMajorValue, VersaConciergeApplication.chatMinorValue));
            }
        }
        else
        {
            mSignalRConnection.stopSignalRConnection(mConnection);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm != null)
        {
            // Opens the keyboard for the message box as the screen appears.
            imm.toggleSoftInputFromWindow(mChatMessageTextView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 1);
        }
        else
        {
            Log.d("VersaConcierge","InputMethodManager instantiation failure");
        }

        mChatMessageTextView.requestFocus();
        ChatLayout.setChatActivity(this);

        android.widget.Button sendMessageButton = findViewById(R.id.sendMessageButton);

        // Sends whatever the box holds, then clears it. Clearing also fires the watcher when one
        // is attached, and the explicit resets make the counters match the empty box in either
        // case.
        sendMessageButton.setOnClickListener((View view) -> {
                String sendMessage = mChatMessageTextView.getText().toString();
                mSignalRConnection.sendChatToConcierge(mConnection, sendMessage, mOrgID);
                mChatMessageTextView.setText("");
                mUsedCharacters = 0;
                mRemainingCharacters = mChatLimit;
                mMessageCharacterCountLinearLayout.setVisibility(View.GONE);
            });

        // Each receiver below is registered with LocalBroadcastManager, which delivers on the main
        // thread, so the adapter and view updates run there; all stay registered until onDestroy.
        IntentFilter signalrMessageNewFilter = new IntentFilter("versaconcierge.signalr.message.response.new");

        mSignalrMessageNewReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    if (intentAction.equals("versaconcierge.signalr.message.response.new"))
                    {
                        // "new" and "newmsg" responses are stored with the incoming flag false,
                        // while "system", "newrply" and the concierge close notice use true.
                        mDepartment = intent.getStringExtra("department");
                        String incomingMessage = intent.getStringExtra("message");

                        ChatMessageObject chatObject = new ChatMessageObject();
                        chatObject.setMessage(incomingMessage);
                        chatObject.setIncomingMessage(false);
                        // Each entry is stamped with the device's local time on receipt, not a
                        // time sent by the server.
                        chatObject.setLocalTime(new LocalTime());
                        mChatMessageArrayList.add(chatObject);
                        chatBoxAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Log.d("VersaConcierge","SIGNALR_MESSAGE_RESPONSE_NEW intent was null in mSignalrMessageNewReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mSignalrMessageNewReceiver, signalrMessageNewFilter);

        IntentFilter signalrMessageNewMsgFilter = new IntentFilter("versaconcierge.signalr.message.response.newmsg");

        mSignalrMessageNewMsgReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    if (intentAction.equals("versaconcierge.signalr.message.response.newmsg"))
                    {
                        // Same handling as the "new" response, except that mDepartment is left
                        // unchanged.
                        String incomingMessage = intent.getStringExtra("message");

                        ChatMessageObject chatObject = new ChatMessageObject();
                        chatObject.setMessage(incomingMessage);
                        chatObject.setIncomingMessage(false);
                        chatObject.setLocalTime(new LocalTime());
                        mChatMessageArrayList.add(chatObject);
                        chatBoxAdapter.notifyDataSetChanged();

                    }
                }
                else
                {
                    Log.d("VersaConcierge","SIGNALR_MESSAGE_RESPONSE_NEWMSG intent was null in mSignalrMessageNewMsgReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mSignalrMessageNewMsgReceiver, signalrMessageNewMsgFilter);

        IntentFilter signalrMessageSystemFilter = new IntentFilter("versaconcierge.signalr.message.response.system");

        mSignalrMessageSystemReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    if (intentAction.equals("versaconcierge.signalr.message.response.system"))
                    {
                        // System messages are stored with the incoming flag true.
                        String incomingMessage = intent.getStringExtra("message");

                        ChatMessageObject chatObject = new ChatMessageObject();
                        chatObject.setMessage(incomingMessage);
                        chatObject.setIncomingMessage(true);
                        chatObject.setLocalTime(new LocalTime());
                        mChatMessageArrayList.add(chatObject);
                        chatBoxAdapter.notifyDataSetChanged();

                    }
                }
                else
                {
                    Log.d("VersaConcierge","SIGNALR_MESSAGE_RESPONSE_SYSTEM intent was null in mSignalrMessageSystemReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mSignalrMessageSystemReceiver, signalrMessageSystemFilter);

        IntentFilter signalrMessageNewRplyFilter = new IntentFilter("versaconcierge.signalr.message.response.newrply");

        mSignalrMessageNewReplyReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    if (intentAction.equals("versaconcierge.signalr.message.response.newrply"))
                    {
                        // Replies are stored with the incoming flag true, like system messages.
                        String incomingMessage = intent.getStringExtra("message");

                        ChatMessageObject chatObject = new ChatMessageObject();
                        chatObject.setMessage(incomingMessage);
                        chatObject.setIncomingMessage(true);
                        chatObject.setLocalTime(new LocalTime());
                        mChatMessageArrayList.add(chatObject);
                        chatBoxAdapter.notifyDataSetChanged();

                    }
                }
                else
                {
                    Log.d("VersaConcierge","SIGNALR_MESSAGE_RESPONSE_NEWRPLY intent was null in mSignalrMessageNewReplyReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mSignalrMessageNewReplyReceiver, signalrMessageNewRplyFilter);

        IntentFilter closeChatActivityFilter = new IntentFilter("versaconcierge.close.chat.activity");

        mCloseChatActivityReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    // Sent by the OK button of the close dialog below; finishing leads to
                    // onDestroy, which unregisters the receivers and stops the connection.
                    if (intentAction.equals("versaconcierge.close.chat.activity"))
                    {
                        mActivity.finish();
                    }
                }
                else
                {
                    Log.d("VersaConcierge","CLOSE_CHAT_ACTIVITY intent was null in mCloseChatActivityReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mCloseChatActivityReceiver, closeChatActivityFilter);

        IntentFilter getConciergeButtonsResultFilter = new IntentFilter("versaconcierge.get.concierge.buttons.result");

        mGetConciergeButtonsResultReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String intentAction = intent.getAction();

                if (intentAction != null)
                {
                    if (intentAction.equals("versaconcierge.get.concierge.buttons.result"))
                    {
                        String response = intent.getStringExtra("response");
                        // The "response" extra is XML that Simple XML's Persister maps onto the
                        // Buttons class.
                        Serializer xmlFormat = new Persister();

                        try
                        {
                            // A parse failure skips the limit setup and the id lookup, but the
                            // code still falls through to send the ConciergeRequest with mButtonID
                            // as it stands, which may be null.
                            Buttons responseResult = xmlFormat.read(Buttons.class, response);

                            // Same limit setup as in onCreate, needed here because on this path
                            // mOrgID was null and onCreate skipped it.
                            if(mChatLimit != 0)
                            {
                                mChatMessageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mChatLimit)});
                                mChatMessageTextView.addTextChangedListener(mTextWatcher);
                                mRemainingCharacters = mChatLimit;
                                mMinimumChatLengthToDisplayCount = (int)Math.round(mChatLimit * 0.75);
                            }

                            for(Button button : responseResult.getButton())
                            {
                                Log.d("VersaConcierge", "Button Name: " + mButtonName + " / Text: " + button.getName() + " / ID: " + button.getId() + " / mButtonID: " + mButtonID + " / noChat: " + button.getNoChat());

                                // Same first-match rule as in onCreate, applied to the server's
                                // button list instead of VersaConciergeApplication.buttonInfo.
                                if(mButtonName.equals(button.getName()))
                                {
                                    mButtonID = Integer.toString(button.getId());
                                    break;
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The connection state is checked again because it may have changed while
                        // the button list was being fetched.
                        if(mConnection.getState().toString().equals("Connected"))
                        {
                            Log.d("VersaConcierge","Sending ConciergeRequest SignalR message");
                            mSignalRConnection.contactConcierge(mConnection, "ConciergeRequest", VersaConciergeApplication.chatMajorValue, VersaConciergeApplication.chatMinorValue, mOrgID, mButtonID, VersaConciergeApplication.locationMajorValue);
                        }
                        else
                        {
                            mSignalRConnection.stopSignalRConnection(mConnection);
                        }
                    }
                }
                else
                {
                    Log.d("VersaConcierge","GET_CONCIERGE_BUTTONS_RESULT intent was null in mGetConciergeButtonsResultReceiver");
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mGetConciergeButtonsResultReceiver, getConciergeButtonsResultFilter);

        IntentFilter signalrMessageCloseFilter = new IntentFilter("versaconcierge.signalr.message.response.close");

        mSignalrMessageCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive (Context context, Intent intent){
                String intentAction = intent.getAction();

                if (intentAction != null) {
                    if (intentAction.equals("versaconcierge.signalr.message.response.close"))
                    {
                        // A chat line is added only when the origin is "concierge"; the dialog
                        // below still shows for every close event, including one with no origin.
                        String origin = intent.getStringExtra("origin");

                        if(origin != null)
                        {
                            if(origin.equals("concierge"))
                            {
                                ChatMessageObject chatObject = new ChatMessageObject();
                                chatObject.setMessage("Concierge admin has closed the chat");
                                chatObject.setIncomingMessage(true);
                                chatObject.setLocalTime(new LocalTime());
                                mChatMessageArrayList.add(chatObject);
                                chatBoxAdapter.notifyDataSetChanged();
                            }
                        }

                        // The dialog is not cancelable, so OK is its only exit; the click
                        // broadcasts the close action handled by mCloseChatActivityReceiver, which
                        // finishes the activity.
                        runOnUiThread(() -> {
                            AlertDialog.Builder closeChatActivityBuilder = new AlertDialog.Builder(VersaConciergeChatActivity.this);

                            closeChatActivityBuilder.setCancelable(false);
                            closeChatActivityBuilder.setTitle("Alert");
                            closeChatActivityBuilder.setMessage("Concierge admin has closed the chat");

                            closeChatActivityBuilder.setNegativeButton("OK", (DialogInterface dialog, int whichButton) -> {
                                Intent closeChatActivityIntent = new Intent("versaconcierge.close.chat.activity");
                                mLocalBroadcastManager.sendBroadcast(closeChatActivityIntent);
                            });

                            AlertDialog closeChatActivityAlert = closeChatActivityBuilder.create();
                            closeChatActivityAlert.show();
                        });
                    }
                }
                else
                {
                    Log.d("VersaConcierge","SIGNALR_MESSAGE_RESPONSE_CLOSE intent was null in mSignalrMessageCloseReceiver");
                }
            }

        };
        mLocalBroadcastManager.registerReceiver(mSignalrMessageCloseReceiver, signalrMessageCloseFilter);
    }

    /**
     * Treats the device as a tablet when its smaller side exceeds 720 dp; the result is passed to
     * ChatBoxAdapter. For example, 1600 x 2560 px at density 2.0 is 800 x 1280 dp, so the minimum
     * of 800 gives true, while 1080 x 2400 px at density 2.75 is about 393 dp wide and gives
     * false.
     */
    public boolean isTablet()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;

        return Math.min(widthDp, heightDp) > 720;
    }

    @Override
    public void onDestroy()
    {
        // Unregisters all seven receivers registered in onCreate so that no broadcast reaches a
        // destroyed activity.
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageNewReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageNewMsgReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageSystemReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageNewReplyReceiver);
        mLocalBroadcastManager.unregisterReceiver(mSignalrMessageCloseReceiver);
        mLocalBroadcastManager.unregisterReceiver(mCloseChatActivityReceiver);
        mLocalBroadcastManager.unregisterReceiver(mGetConciergeButtonsResultReceiver);
        // The listener was also unregistered in onPause, which runs before onDestroy.
        mApplicationPreferences.unregisterOnSharedPreferenceChangeListener(mPrefChangeListener);
        // Stops the connection that was started in onCreate.
        mSignalRConnection.stopSignalRConnection(mConnection);
        overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Preference changes made while paused are not applied, and onResume does not re-read
        // them, so the fields only pick up changes that arrive after resuming.
        mApplicationPreferences.unregisterOnSharedPreferenceChangeListener(mPrefChangeListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-registers the listener removed in onPause; onCreate also registers it before the
        // first onResume.
        mApplicationPreferences.registerOnSharedPreferenceChangeListener(mPrefChangeListener);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super and asks first: Yes closes the chat on the server and finishes,
        // while No keeps the chat open and refocuses the message box.
        new AlertDialog.Builder(this)
                .setMessage("Would you like to close the chat? This will cancel the request.")
                .setCancelable(false)
                .setPositiveButton("Yes", (DialogInterface dialog, int id) -> {
                    // The server is told to close the chat before finish; stopping the connection
                    // is left to onDestroy.
                    mSignalRConnection.closeChat(mConnection, mOrgID);
                    overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
                    mActivity.finish();
                })
                .setNegativeButton("No", (DialogInterface dialog, int id) -> {
                    mChatMessageTextView.requestFocus();
                })
                .show();
    }
}
