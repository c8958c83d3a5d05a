package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class AndroidPlatformComponent implements PlatformComponent {
}
