package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class HubConnection extends Connection {
    private final Map<String, HubProxy> mProxies = new ConcurrentHashMap<>();
    private final Logger mLogger = message -> System.out.println("SignalR: " + message);

    /** @param url the server's address, such as http://host:port; hubs live under /signalr/. */
    public HubConnection(String url) {
        super((url.endsWith("/") ? url : url + "/") + "signalr/");
    }

    public HubProxy createHubProxy(String hubName) {
        return mProxies.computeIfAbsent(hubName.toLowerCase(), name -> new HubProxy(this, hubName));
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * The transport is ignored here; the real client connects through the transport it is given.
     */
    public SignalRFuture<Void> start(ClientTransport transport) {
        return start();
    }

    @Override
    protected String getConnectionData() {
        JsonArray hubs = new JsonArray();
        for (HubProxy proxy : mProxies.values()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", proxy.getHubName());
            hubs.add(hub);
        }
        return hubs.toString();
    }

    /** A message naming a hub ("H") and method ("M") is a call from the server to that hub. */
    @Override
    protected void onReceived(JsonElement message) {
        if (message.isJsonObject() && message.getAsJsonObject().has("M")) {
            JsonObject call = message.getAsJsonObject();
            HubProxy proxy = mProxies.get(call.get("H").getAsString().toLowerCase());
            if (proxy != null) {
                proxy.onInvoked(call.get("M").getAsString(), call.getAsJsonArray("A"));
            }
        }
        super.onReceived(message);
    }
}
