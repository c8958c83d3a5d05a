package valbetix.pionetechs.com.versaconcierge.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class SignalRService extends Service {

    static String sessionId = "DF461AD7-32A0-4E40-8B0D-A4A389DEF0A4";

    // Binder given to clients.
    private final IBinder mBinder = new LocalBinder();

    // Set on the hub thread, read by onDestroy on the main thread.
    private volatile HubConnection mHubConnection;
    private HubProxy mHubProxy;
    // Runs each connection attempt and each hub call in the order made, off the main thread.
    private final ExecutorService mHubExecutor = Executors.newSingleThreadExecutor();
    private Handler mHandler;
    private EditText mChatMessageTextView;
    private String mChatServer;
    private SharedPreferences mApplicationPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener;

    private int numberOfMessages = 0;

    // Binder that lets bound clients reach this service directly.
    public class LocalBinder extends Binder {
        public SignalRService getService() {
            // Return this instance so clients can call public methods
            return SignalRService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("SignalRService", "SignalRService is being created.");

        // Callbacks from the hub arrive off the main thread; this handler lets them post work back
        // to the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // The super call supplies the restart mode returned to the system; connecting happens on
        // every start command, on the hub thread, so repeated starts build a fresh connection in
        // place of the last one and register another listener each time.
        int result = super.onStartCommand(intent, flags, startId);
        mHubExecutor.execute(this::startSignalR);
        return result;
    }

    @Override
    public void onDestroy() {
        // Drops the hub calls still queued; the hub thread may not have built the connection or
        // read the preferences yet.
        mHubExecutor.shutdownNow();
        if (mHubConnection != null) {
            mHubConnection.stop();
        }
        if (mApplicationPreferences != null) {
            mApplicationPreferences.unregisterOnSharedPreferenceChangeListener(mPrefChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also connects, on the hub thread, so a service that is both started and bound
        // runs startSignalR twice; the second connection replaces the first.
        mHubExecutor.execute(this::startSignalR);

        return mBinder;
    }

    /*
    ==============================================================================================================================
    Method to invoke when we send the chat message to SignalR chat hub on server
    ==============================================================================================================================
     */
    public void sendMessage(String groupId, String message) {

        final String SERVER_METHOD_SEND = "SendVersaNotifyAlert";

        // Requires a start or bind first; the call goes out once that connection attempt has ended,
        // and a call that fails is reported by the connection's error handler.
        mHubExecutor.execute(() -> mHubProxy.invoke(SERVER_METHOD_SEND, groupId, message));

    }

    public void joinGroup(String groupId) {

        final String SERVER_METHOD_SEND = "AlertJoinGroup";

        mHubExecutor.execute(() -> mHubProxy.invoke(SERVER_METHOD_SEND, groupId));
    }

    public void leaveGroup(String groupId) {

        final String SERVER_METHOD_SEND = "AlertLeaveGroup";

        mHubExecutor.execute(() -> mHubProxy.invoke(SERVER_METHOD_SEND, groupId));
    }

    public void acceptAlert(String groupId) {

        final String SERVER_METHOD_SEND = "AlertAccept";

        mHubExecutor.execute(() -> mHubProxy.invoke(SERVER_METHOD_SEND, groupId));
    }

    private void startSignalR() {
        /*
        ==============================================================================================================================
        Connect to the server
        ==============================================================================================================================
         */
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        // A connection from an earlier start or bind is closed before its replacement is built.
        if (mHubConnection != null) {
            mHubConnection.stop();
        }

        mApplicationPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        mChatServer = mApplicationPreferences.getString("chat_server", "qa3.notify-host.example");

        // Only updates the stored server name; an open connection keeps the address it was built
        // with until startSignalR runs again.
        mPrefChangeListener = (pref, key) -> {
            if ("chat_server".equals(key)) {
                mChatServer = mApplicationPreferences.getString("chat_server", "qa3.notify-host.example");
            }
        };

        // Shared preferences hold listeners weakly, so the listener is kept in a field to stay
        // registered; onDestroy unregisters it.
        mApplicationPreferences.registerOnSharedPreferenceChangeListener(mPrefChangeListener);

        final String SERVER_HUB_CHAT = "VersaNotifyHub";

        // Like the other SignalR users, the protocol comes from use_ssl_toggle.
        boolean useSSL = mApplicationPreferences.getBoolean("use_ssl_toggle", true);
        mHubConnection = new HubConnection((useSSL ? "https://" : "http://") + mChatServer);
        mHubConnection.error(error -> Log.e("SignalRService", "SignalR hub call failed", error));
        mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
        ClientTransport clientTransport = new ServerSentEventsTransport(mHubConnection.getLogger());

        // get() blocks the calling thread until the handshake finishes, so onStartCommand and onBind
        // run this method on the hub thread, where the hub calls made after them wait for it.
        SignalRFuture<Void> signalRFuture = mHubConnection.start(clientTransport);
        try {
            signalRFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // On a failed start the hub handlers below are never registered, while the proxy stays
            // set; later invokes reach an unconnected hub, and the error handler reports them.
            return;
        }

        /*
        ==============================================================================================================================
        This is the handler of the invoke for the message sent from the SignalR server to the client
        ==============================================================================================================================
         */
        final String CLIENT_METHOD_BROADCAST_MESSAGE = "Notify";
        // Handlers are attached only after the connection is up, so server calls that arrive
        // during the handshake are not handled.
        mHubProxy.on(CLIENT_METHOD_BROADCAST_MESSAGE,
                (message) -> {
                    final String finalMessage = "Notify " + message;
                    mHandler.post(
                            () -> {
                            }
                    );
                }, String.class);

        /*
        ==============================================================================================================================
        This is the handler of the invoke for the message sent from the SignalR server to the client
        ==============================================================================================================================
         */
        final String CLIENT_METHOD_WELCOME = "WelcomeMessage";
        mHubProxy.on(CLIENT_METHOD_WELCOME, (message) -> mHandler.post(
                () -> {
                }
        ), String.class);
    }
}
