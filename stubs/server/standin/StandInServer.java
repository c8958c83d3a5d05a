package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Stand-in for the organisation's servers, which can't be had here: the admin server's REST calls
 * (/api/v3/), the chat server's REST calls (/api/VB/) and SignalR (/signalr/: the concierge chat
 * connection and the VersaNotifyHub hub), in the protocol of the stand-in SignalR client in
 * stubs/client. Every answer is computed from the request and the data file beside this one.
 * Its console (standard input, or command() from a test) is the concierge side:
 *   reply TEXT                  answer the open chat
 *   ack                         acknowledge the open request
 *   close                       close the open chat
 *   set DEVICE FIELD VALUE      change a device's settings (JSONSettingsObject's names)
 *   log                         what has happened so far
 */
public class StandInServer {
    private static final Gson GSON = new Gson();

    private final HttpServer mHttp;
    private final JsonObject mData;
    private final List<String> mLog = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> mSettings = new ConcurrentHashMap<>();
    private final Set<String> mChangedSettings = ConcurrentHashMap.newKeySet();
    private final Map<String, Client> mClients = new ConcurrentHashMap<>();
    private final Map<String, Set<Client>> mGroups = new ConcurrentHashMap<>();
    private volatile Chat mOpenChat;

    /** A SignalR connection: its event stream and whether it speaks to hubs. */
    private static class Client {
        final OutputStream stream;
        final boolean hub;
        final CountDownLatch closed = new CountDownLatch(1);

        Client(OutputStream stream, boolean hub) {
            this.stream = stream;
            this.hub = hub;
        }

        synchronized void push(String data) {
            try {
                stream.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
                stream.flush();
            } catch (IOException e) {
                closed.countDown();
            }
        }
    }

    /** A concierge chat opened by a ConciergeRequest. */
    private static class Chat {
        final Client client;
        final JsonObject organization;

        Chat(Client client, JsonObject organization) {
            this.client = client;
            this.organization = organization;
        }
    }

    public StandInServer(int port, Path dataFile) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/api/v3/", exchange -> handle(exchange, this::admin));
        mHttp.createContext("/api/VB/", exchange -> handle(exchange, this::chat));
        mHttp.createContext("/signalr/", exchange -> handle(exchange, this::signalR));
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.start();
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        for (Client client : mClients.values()) {
            client.closed.countDown();
        }
        mHttp.stop(0);
    }

    /** Everything that reached the server or its console, one line each. */
    public List<String> log() {
        return mLog;
    }

    private void record(String line) {
        mLog.add(line);
        System.out.println("[stand-in] " + line);
    }

    private interface Handler {
        /** Answers the request: status and body, or null when the handler answered itself. */
        Object[] answer(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object[] answer = handler.answer(exchange, path, query(exchange.getRequestURI().getRawQuery()), body);
            if (answer != null) {
                byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
                exchange.getResponseBody().write(bytes);
            }
        } catch (RuntimeException e) {
            record("Bad request " + exchange.getRequestURI() + ": " + e);
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static Object[] ok(String body) {
        return new Object[]{200, body};
    }

    private static Object[] notFound(String what) {
        return new Object[]{404, what + " not found"};
    }

    // ---- Admin server: /api/v3/ ----

    private Object[] admin(HttpExchange exchange, String path, Map<String, String> query, String body) {
        String device = query.get("applicationID");
        switch (path) {
            case "Concierge/GetAlertTypes":
                return ok(mData.get("alertTypes").toString());
            case "SOS/GetSOSAlertRequest":
                JsonObject organization = organizationByChatLocation(query.get("maj"), query.get("min"));
                record("SOS device=" + query.get("mac") + " major=" + query.get("maj") + " minor=" + query.get("min")
                        + (organization != null ? " at " + organization.get("name").getAsString() : " at no known organisation"));
                return ok(Boolean.toString(organization != null));
            case "Concierge/Heartbeat":
                record("Heartbeat device=" + device);
                return ok(Boolean.toString(mChangedSettings.contains(device)));
            case "Concierge/GetSettings":
                record("GetSettings device=" + device);
                JsonObject settings = mSettings.get(device);
                return ok(settings != null ? settings.toString() : "null");
            case "Concierge/SetUpdateStatus":
                if ("false".equals(query.get("updateFlag"))) {
                    mChangedSettings.remove(device);
                }
                record("SetUpdateStatus device=" + device + " updateFlag=" + query.get("updateFlag"));
                return ok("true");
            case "Concierge/UpdateSettings":
                JsonObject uploaded = JsonParser.parseString(body).getAsJsonObject();
                String uploadedDevice = uploaded.get("DeviceID").getAsString();
                mSettings.put(uploadedDevice, uploaded);
                record("UpdateSettings device=" + uploadedDevice + " " + uploaded);
                return ok("true");
            default:
                return notFound(path);
        }
    }

    // ---- Chat server: /api/VB/ ----

    private Object[] chat(HttpExchange exchange, String path, Map<String, String> query, String body) {
        switch (path) {
            case "RegisterDeviceAndOrganization": {
                JsonObject organization = organizationById(query.get("orgID"));
                record("RegisterDeviceAndOrganization device=" + query.get("deviceUUID") + " name=" + query.get("name")
                        + " orgID=" + query.get("orgID"));
                if (organization == null) {
                    return notFound("Organization " + query.get("orgID"));
                }
                return ok("<Config><Asset Major=\"" + xml(organization, "chatMajor") + "\" Minor=\"" + xml(organization, "chatMinor")
                        + "\" OrgID=\"" + xml(organization, "id") + "\" OrgName=\"" + xml(organization, "name")
                        + "\" CharLimit=\"" + xml(organization, "charLimit") + "\"/>" + buttonsXml(organization) + "</Config>");
            }
            case "getConciergeButtonsXML": {
                JsonObject organization = organizationByChatLocation(query.get("major"), query.get("minor"));
                return organization != null ? ok(buttonsXml(organization)) : notFound("Chat location");
            }
            case "GetLocationDetail": {
                JsonObject organization = organizationById(query.get("organizationId"));
                if (organization != null) {
                    for (JsonElement location : organization.getAsJsonArray("locations")) {
                        if (location.getAsJsonObject().get("major").getAsString().equals(query.get("majorValue"))) {
                            return ok("<Location name=\"" + xml(location.getAsJsonObject(), "name") + "\"><notes/></Location>");
                        }
                    }
                }
                return notFound("Location " + query.get("majorValue"));
            }
            case "UpsertDevice":
                record("UpsertDevice device=" + query.get("deviceUUID") + " name=" + query.get("name")
                        + " major=" + query.get("major") + " minor=" + query.get("minor"));
                return ok("true");
            default:
                return notFound(path);
        }
    }

    private JsonObject organizationById(String id) {
        for (JsonElement organization : mData.getAsJsonArray("organizations")) {
            if (organization.getAsJsonObject().get("id").getAsString().equals(id)) {
                return organization.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject organizationByChatLocation(String major, String minor) {
        for (JsonElement organization : mData.getAsJsonArray("organizations")) {
            JsonObject candidate = organization.getAsJsonObject();
            if (candidate.get("chatMajor").getAsString().equals(major) && candidate.get("chatMinor").getAsString().equals(minor)) {
                return candidate;
            }
        }
        return null;
    }

    private static String buttonsXml(JsonObject organization) {
        StringBuilder xml = new StringBuilder("<Buttons>");
        for (JsonElement element : organization.getAsJsonArray("buttons")) {
            JsonObject button = element.getAsJsonObject();
            xml.append("<Button Name=\"").append(xml(button, "name")).append("\" ID=\"").append(xml(button, "id"))
                    .append("\" NoChat=\"").append(xml(button, "noChat")).append("\" LayoutLocation=\"").append(xml(button, "layoutLocation"))
                    .append("\" Action=\"").append(xml(button, "action")).append("\" URL=\"").append(xml(button, "url"))
                    .append("\" DisplayText=\"").append(xml(button, "displayText")).append("\"/>");
        }
        return xml.append("</Buttons>").toString();
    }

    private static String xml(JsonObject object, String name) {
        return object.get(name).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- SignalR: /signalr/ ----

    private Object[] signalR(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        String connectionId = query.get("connectionId");
        // Unlike an ASP.NET SignalR server, this serves no negotiate, start, reconnect or ping
        // path, so those get 404, and the connection id is whatever the client puts in its query
        // rather than one the server handed out.
        switch (path) {
            case "connect":
                exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
                exchange.sendResponseHeaders(200, 0);
                Client client = new Client(exchange.getResponseBody(), query.get("connectionData") != null);
                mClients.put(connectionId, client);
                client.push("initialized");
                try {
                    client.closed.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mClients.remove(connectionId);
                return null;
            case "send":
                Client sender = mClients.get(connectionId);
                if (sender == null) {
                    return notFound("Connection");
                }
                JsonObject message = JsonParser.parseString(body).getAsJsonObject();
                if (sender.hub) {
                    hubCall(sender, message);
                } else {
                    conciergeMessage(sender, message);
                }
                return ok("");
            case "abort":
                Client aborted = mClients.remove(connectionId);
                if (aborted != null) {
                    aborted.closed.countDown();
                }
                return ok("");
            default:
                return notFound(path);
        }
    }

    /** Sends a message of the concierge connection: a JSON object as a JSON string. */
    private static void sendToChat(Client client, JsonObject message) {
        client.push(GSON.toJson(new JsonPrimitive(message.toString())));
    }

    private static JsonObject chatMessage(String request, String field, String value) {
        JsonObject message = new JsonObject();
        message.addProperty("request", request);
        message.addProperty(field, value);
        return message;
    }

    private void conciergeMessage(Client client, JsonObject message) {
        String action = message.get("action").getAsString();
        switch (action) {
            case "ConciergeRequest": {
                JsonObject organization = message.has("orgid") ? organizationById(message.get("orgid").getAsString()) : null;
                if (organization == null && message.has("major") && message.has("minor")) {
                    organization = organizationByChatLocation(message.get("major").getAsString(), message.get("minor").getAsString());
                }
                if (organization == null) {
                    record("ConciergeRequest from an unknown organisation: " + message);
                    return;
                }
                String request = "a request";
                for (JsonElement button : organization.getAsJsonArray("buttons")) {
                    if (message.has("id") && button.getAsJsonObject().get("id").getAsString().equals(message.get("id").getAsString())) {
                        request = button.getAsJsonObject().get("name").getAsString();
                    }
                }
                mOpenChat = new Chat(client, organization);
                record("ConciergeRequest " + request + " at " + organization.get("name").getAsString()
                        + " location " + (message.has("locationMajor") ? message.get("locationMajor").getAsString() : "unknown"));
                JsonObject banner = chatMessage("new", "message", organization.get("name").getAsString() + " received your request: " + request);
                banner.addProperty("department", request);
                sendToChat(client, banner);
                break;
            }
            case "SendChatToConcierge": {
                String text = message.has("message") ? message.get("message").getAsString() : "";
                record("Guest says: " + text);
                sendToChat(client, chatMessage("newmsg", "message", text));
                break;
            }
            case "CloseChatToConcierge":
                record("Guest closed the chat");
                if (mOpenChat != null && mOpenChat.client == client) {
                    mOpenChat = null;
                }
                break;
            default:
                record("Unknown concierge action " + action);
        }
    }

    private void hubCall(Client client, JsonObject call) {
        String method = call.get("M").getAsString();
        JsonArray args = call.getAsJsonArray("A");
        String group = args.size() > 0 ? args.get(0).getAsString() : "";
        record(call.get("H").getAsString() + "." + method + " " + args);
        switch (method) {
            case "AlertJoinGroup":
                mGroups.computeIfAbsent(group, name -> ConcurrentHashMap.newKeySet()).add(client);
                break;
            case "AlertLeaveGroup":
                mGroups.getOrDefault(group, Set.of()).remove(client);
                break;
            case "SendVersaNotifyAlert":
                JsonObject notify = new JsonObject();
                notify.addProperty("H", call.get("H").getAsString());
                notify.addProperty("M", "Notify");
                JsonArray notifyArgs = new JsonArray();
                notifyArgs.add(args.size() > 1 ? args.get(1).getAsString() : "");
                notify.add("A", notifyArgs);
                for (Client member : mGroups.getOrDefault(group, Set.of())) {
                    member.push(notify.toString());
                }
                break;
            default:
                // AlertAccept and others are recorded only.
                break;
        }
    }

    // ---- The concierge's console ----

    /** Carries out one console command and says what it did. */
    public String command(String line) {
        String[] words = line.trim().split(" ", 2);
        Chat chat = mOpenChat;
        switch (words[0]) {
            case "reply":
                if (chat == null || words.length < 2) {
                    return "No open chat, or nothing to say";
                }
                record("Concierge says: " + words[1]);
                sendToChat(chat.client, chatMessage("newrply", "message", words[1]));
                return "Sent";
            case "ack":
                if (chat == null) {
                    return "No open request";
                }
                record("Concierge acknowledged the request");
                sendToChat(chat.client, chatMessage("system", "message",
                        chat.organization.get("name").getAsString() + " concierge acknowledged the request"));
                return "Acknowledged";
            case "close":
                if (chat == null) {
                    return "No open chat";
                }
                mOpenChat = null;
                record("Concierge closed the chat");
                sendToChat(chat.client, chatMessage("close", "origin", "concierge"));
                return "Closed";
            case "set":
                String[] setting = words.length > 1 ? words[1].split(" ", 3) : new String[0];
                if (setting.length < 3) {
                    return "Usage: set DEVICE FIELD VALUE";
                }
                JsonObject settings = mSettings.computeIfAbsent(setting[0], device -> new JsonObject());
                settings.add(setting[1], setting[2].matches("-?\\d+|true|false")
                        ? JsonParser.parseString(setting[2]) : new JsonPrimitive(setting[2]));
                mChangedSettings.add(setting[0]);
                record("Settings of " + setting[0] + " changed: " + setting[1] + "=" + setting[2]);
                return "Changed";
            case "log":
                return String.join("\n", mLog);
            default:
                return "Commands: reply TEXT, ack, close, set DEVICE FIELD VALUE, log";
        }
    }

    /** Arguments: [port, 8080 unless given] [data file, stubs/server/standin-data.json unless given]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/standin-data.json");
        StandInServer server = new StandInServer(port, data);
        System.out.println("Stand-in servers on 127.0.0.1:" + server.getPort()
                + " (admin_server and chat_server: 127.0.0.1:" + server.getPort() + ", use_ssl_toggle off)");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            System.out.println(server.command(line));
        }
        server.stop();
    }
}
