/*
 * Manages a SignalR chat session with the concierge server and relays its messages to the app
 * through the service's local broadcast manager. startSignalRConnection builds the endpoint URL
 * and blocks until the connection starts. It then installs a handler that parses each incoming
 * JSON string and rebroadcasts it as an Intent chosen by the message's request field. The
 * department from a "new" message is remembered and attached to later chat and close messages, so
 * startSignalRConnection and a "new" message should come before sendChatToConcierge and closeChat.
 * Outgoing messages are small Gson-serialised objects sent as strings on a Connection the caller
 * passes in.
 */
package valbetix.pionetechs.com.versaconcierge.connections;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.SignalRFuture;

import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.objects.JSONChatObject;
import valbetix.pionetechs.com.versaconcierge.objects.JSONMessageObject;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

public class ValbeTixSignalRConnection {

    private String mSignalREndpointAddress;
    private boolean mUseSSL;
    /**
     * Fixed-size pool used only by getConciergeButtonsXML to run its HTTP fetches off the calling
     * thread.
     */
    private ExecutorService mExecutor;

    /**
     * Set by the receive handler from each "new" message and read by sendChatToConcierge and
     * closeChat; null until the first such message arrives.
     */
    private String mDepartment;

    private Connection mConnection = null;

    public ValbeTixSignalRConnection(String ipAddress, boolean useSSL) {
        this.mSignalREndpointAddress = ipAddress;
        this.mUseSSL = useSSL;
        mExecutor = Executors.newFixedThreadPool(VersaConciergeConstants.DEFAULT_THREAD_POOL_SIZE);
    }

    public Connection startSignalRConnection() {
        StringBuilder messageString = new StringBuilder();

        if(this.mUseSSL) {
            messageString.append("https://");
        } else {
            messageString.append("http://");
        }

        messageString.append(this.mSignalREndpointAddress);
        messageString.append("/signalr/");

        Log.d("VersaConcierge", "SIGNALR URL: " + messageString.toString());

        mConnection = new Connection(messageString.toString());
        // The error, connected and closed callbacks are registered before start(), so events
        // raised while the connection starts are logged as well.
        mConnection.error(error -> {
            Log.d("VersaConcierge", "Encountered error when communicating with SignalR server");
            error.printStackTrace();
        });
        mConnection.connected(() -> Log.d("VersaConcierge", "Connected to SignalR server"));
        mConnection.closed(() -> Log.d("VersaConcierge", "Disconnected from SignalR server"));

        SignalRFuture<Void> awaitConnection = mConnection.start();
        try {
            // get() blocks the calling thread until the start succeeds or fails; a failure is only
            // logged and the Connection is still returned, so the return value does not show
            // whether it connected.
            awaitConnection.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Log.d("VersaConcierge", "SignalR connection exception thrown, asset web server may be down.");
        }

        mConnection.received(json -> {
            Log.d("VersaConcierge", "Raw received message: " + json.toString());
            // The message is a JSON object sent as a JSON string; read the string, keeping its escapes
            String jsonString = json.getAsString();
            Log.d("VersaConcierge", "Modified JSON return value: " + jsonString);
            Gson gson = new Gson();

            // Convert returned JSON string message here
            final JSONMessageObject targetObject = gson.fromJson(jsonString, JSONMessageObject.class);
            // Request values outside the five known ones keep -1 and are dropped without a
            // broadcast.
            int action_type = -1;
            switch(targetObject.getRequest()) {
                case "new":
                    // This is an initial banner message
                    action_type = 0;
                    break;
                case "newmsg":
                    // Message from concierge
                    action_type = 1;
                    break;
                case "system":
                    // This is a system message from the concierge
                    action_type = 2;
                    break;
                case "newrply":
                    action_type = 3;
                    break;
                case "close":
                    // The concierge has closed the chat
                    action_type = 4;
                    break;
            }
            Intent response;
            switch (action_type) {
                case 0:
                    // New initial banner message
                    response = new Intent("versaconcierge.signalr.message.response.new");
                    // Remembered for outgoing messages; a later "new" message replaces the stored
                    // department.
                    this.mDepartment = targetObject.getDepartment();
                    response.putExtra("department", targetObject.getDepartment());
                    response.putExtra("message", targetObject.getMessage().trim());
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(response);
                    break;
                case 1:
                    response = new Intent("versaconcierge.signalr.message.response.newmsg");
                    response.putExtra("message", targetObject.getMessage().trim());
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(response);
                    break;
                case 2:
                    response = new Intent("versaconcierge.signalr.message.response.system");
                    response.putExtra("message", targetObject.getMessage().trim());
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(response);
                    break;
                case 3:
                    response = new Intent("versaconcierge.signalr.message.response.newrply");
                    response.putExtra("message", targetObject.getMessage().trim());
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(response);
                    break;
                case 4:
                    response = new Intent("versaconcierge.signalr.message.response.close");
                    // Close messages carry the origin field instead of message text, and nothing
                    // is trimmed.
                    response.putExtra("origin", targetObject.getOrigin());
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(response);
                    break;
            }
        });

        return mConnection;
    }

    /**
     * Sends the opening contact request with the caller's action string unchanged; the server's
     * reply comes back through the received handler, not here.
     */
    public void contactConcierge(Connection conn, String action, String major, String minor, String orgid, String buttonID, String locationMajor) {
        Gson gson = new Gson();
        final JSONChatObject messageObject = new JSONChatObject();
        messageObject.setAction(action);
        messageObject.setMajor(major);
        messageObject.setMinor(minor);
        messageObject.setOrgid(orgid);
        messageObject.setId(buttonID);
        messageObject.setLocationMajor(locationMajor);
        String json = gson.toJson(messageObject);
        Log.d("VersaConcierge", "Dump of contactConcierge JSON object string: " + json);

        // send() returns before the server acknowledges; the done callback only logs, and nothing
        // here waits for it.
        conn.send(json).done(obj -> Log.d("VersaConcierge", "ContactConcierge SignalR message sent to server"));
    }

    public void getConciergeButtonsXML(String chatServer, String major, String minor) {
        // The Thread wrapper only serves as a Runnable for the executor, which calls the HTTP
        // connection's run() on a pool thread and ignores the returned Future.
        ValbeTixHTTPConnection connection = new ValbeTixHTTPConnection(chatServer, "getConciergeButtonsXML", major, minor, mUseSSL, null, null, null);
        mExecutor.submit(new Thread(connection));
    }

    public void sendChatToConcierge(Connection conn, String message, String orgid) {
        Gson gson = new Gson();
        final JSONMessageObject messageObject = new JSONMessageObject();
        messageObject.setAction("SendChatToConcierge");
        messageObject.setOrgid(orgid);
        // Null until a "new" message has arrived, and Gson leaves null fields out by default, so
        // the department is then absent from the JSON.
        messageObject.setDepartment(mDepartment);
        messageObject.setMessage(message);

        String json = gson.toJson(messageObject);
        Log.d("VersaConcierge", "Dump of JSON object string for SendChatToConcierge: " + json);

        conn.send(json).done(obj -> Log.d("VersaConcierge", "SignalR message sent to server"));
    }

    public void closeChat(Connection conn, String orgid) {
        Gson gson = new Gson();
        final JSONMessageObject messageObject = new JSONMessageObject();
        // Same shape as a chat message but with no message text.
        messageObject.setAction("CloseChatToConcierge");
        messageObject.setOrgid(orgid);
        messageObject.setDepartment(mDepartment);

        String json = gson.toJson(messageObject);
        Log.d("VersaConcierge", "Dump of JSON object string for CloseChatToConcierge: " + json);

        conn.send(json).done(obj -> Log.d("VersaConcierge", "SignalR message sent to server"));
    }

    public void stopSignalRConnection(Connection conn) {
        Log.d("VersaConcierge", "Stopping SignalR connection with server");
        // Stops only the Connection passed in; the executor in this instance is left running.
        conn.stop();
    }

}
