package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.SignalRFuture;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class HubProxy {
    private static final Gson GSON = new Gson();

    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, SubscriptionHandler1<JsonElement>> mHandlers = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    String getHubName() {
        return mHubName;
    }

    /** Calls the hub method on the server with the arguments. */
    public SignalRFuture<Void> invoke(String method, Object... args) {
        JsonObject invocation = new JsonObject();
        invocation.addProperty("H", mHubName);
        invocation.addProperty("M", method);
        invocation.add("A", GSON.toJsonTree(args));
        return mConnection.send(invocation.toString());
    }

    /** Runs the handler whenever the server calls eventName on this hub's clients. */
    public <E> void on(String eventName, SubscriptionHandler1<E> handler, Class<E> parameter1) {
        // A second handler for the same event replaces the first here; the real client runs both.
        mHandlers.put(eventName.toLowerCase(), argument -> handler.run(GSON.fromJson(argument, parameter1)));
    }

    void onInvoked(String method, JsonArray args) {
        SubscriptionHandler1<JsonElement> handler = mHandlers.get(method.toLowerCase());
        if (handler != null) {
            handler.run(args.size() > 0 ? args.get(0) : null);
        }
    }
}
