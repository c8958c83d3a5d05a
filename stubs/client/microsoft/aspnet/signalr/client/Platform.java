package microsoft.aspnet.signalr.client;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class Platform {

    /** Connection uses java.net on every platform, so there is nothing to load. */
    public static void loadPlatformComponent(PlatformComponent platformComponent) {
    }
}
