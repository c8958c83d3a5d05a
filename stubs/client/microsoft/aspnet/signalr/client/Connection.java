/*
 * In this stub a connection opens one text/event-stream GET to connect with its random connection
 * ID, plus connectionData when a subclass supplies it, and reads the stream on a daemon thread. A
 * data line of "initialized" marks the connection as connected and completes the start future, and
 * every other data line goes to the received handler as JSON. send and stop POST to send and abort
 * on a single daemon thread, so posts go out in call order.
 */
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class Connection {
    private final String mUrl;
    private final String mConnectionId = UUID.randomUUID().toString();
    private final ExecutorService mSender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signalr-send");
        thread.setDaemon(true);
        return thread;
    });
    private volatile ConnectionState mState = ConnectionState.Disconnected;
    private volatile HttpURLConnection mStream;
    private ErrorCallback mErrorCallback;
    private Runnable mConnectedCallback;
    private Runnable mClosedCallback;
    private MessageReceivedHandler mReceivedHandler;

    /** @param url the connection's address, such as http://host:port/signalr/ */
    public Connection(String url) {
        mUrl = url.endsWith("/") ? url : url + "/";
    }

    public void error(ErrorCallback errorCallback) {
        mErrorCallback = errorCallback;
    }

    public void connected(Runnable connectedCallback) {
        mConnectedCallback = connectedCallback;
    }

    public void closed(Runnable closedCallback) {
        mClosedCallback = closedCallback;
    }

    public void received(MessageReceivedHandler receivedHandler) {
        mReceivedHandler = receivedHandler;
    }

    public ConnectionState getState() {
        return mState;
    }

    /** What a hub connection tells the server about its hubs; null for a plain connection. */
    protected String getConnectionData() {
        return null;
    }

    /**
     * Opens the server-sent events stream on a thread of its own. The future completes when the
     * server says the connection is initialised, or fails when it can't be opened.
     */
    public SignalRFuture<Void> start() {
        SignalRFuture<Void> started = new SignalRFuture<>();
        mState = ConnectionState.Connecting;
        Thread reader = new Thread(() -> readStream(started), "signalr-receive");
        reader.setDaemon(true);
        reader.start();
        return started;
    }

    private void readStream(SignalRFuture<Void> started) {
        try {
            String query = "connectionId=" + mConnectionId;
            if (getConnectionData() != null) {
                query += "&connectionData=" + URLEncoder.encode(getConnectionData(), "UTF-8");
            }
            HttpURLConnection stream = (HttpURLConnection) new URL(mUrl + "connect?" + query).openConnection();
            stream.setRequestProperty("Accept", "text/event-stream");
            stream.setConnectTimeout(15000);
            mStream = stream;
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream.getInputStream(), StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.startsWith("data:")) {
                    continue;
                }
                String data = line.substring(5).trim();
                if (data.equals("initialized")) {
                    mState = ConnectionState.Connected;
                    if (mConnectedCallback != null) {
                        mConnectedCallback.run();
                    }
                    started.set(null);
                } else {
                    onReceived(JsonParser.parseString(data));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (started.isDone() && mState != ConnectionState.Disconnected) {
                onError(e);
            }
            started.setException(e);
        } finally {
            started.setException(new IOException("The connection was closed"));
            closeConnection();
        }
    }

    /** Hands a message that the server pushed to the received handler. */
    protected void onReceived(JsonElement message) {
        if (mReceivedHandler != null) {
            mReceivedHandler.onMessageReceived(message);
        }
    }

    protected void onError(Throwable error) {
        if (mErrorCallback != null) {
            mErrorCallback.onError(error);
        }
    }

    /** Sends the data to the server with an HTTP POST on the sending thread. */
    public SignalRFuture<Void> send(String data) {
        SignalRFuture<Void> sent = new SignalRFuture<>();
        mSender.submit(() -> {
            try {
                post("send", data);
                sent.set(null);
            } catch (IOException e) {
                onError(e);
                sent.setException(e);
            }
        });
        return sent;
    }

    public void stop() {
        if (mState == ConnectionState.Disconnected) {
            return;
        }
        mSender.submit(() -> {
            try {
                post("abort", "");
            } catch (IOException e) {
                onError(e);
            }
            HttpURLConnection stream = mStream;
            if (stream != null) {
                stream.disconnect();
            }
        });
        closeConnection();
    }

    private synchronized void closeConnection() {
        if (mState != ConnectionState.Disconnected) {
            mState = ConnectionState.Disconnected;
            if (mClosedCallback != null) {
                mClosedCallback.run();
            }
        }
    }

    private void post(String path, String body) throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL(mUrl + path + "?connectionId=" + mConnectionId).openConnection();
        request.setRequestMethod("POST");
        request.setDoOutput(true);
        request.setConnectTimeout(15000);
        request.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = request.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = request.getResponseCode();
        request.disconnect();
        if (status >= 400) {
            throw new IOException("SignalR server answered " + status + " to " + path);
        }
    }
}
