package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class ServerSentEventsTransport implements ClientTransport {

    /** Connection always receives over server-sent events, so the transport holds nothing. */
    public ServerSentEventsTransport(Logger logger) {
    }
}
