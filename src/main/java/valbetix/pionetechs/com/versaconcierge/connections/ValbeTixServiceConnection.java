/*
 * Runs one REST call to the concierge web service on whatever thread executes it, then reports the
 * outcome through the service's local broadcast manager. Each constructor fixes the method name
 * and, depending on the call, the application ID, beacon values or settings object, plus the
 * Intent to broadcast. run() turns the method name into a path and query string and picks http or
 * https from the SSL flag. It sends a GET for every method except UpdateSettings, which POSTs the
 * settings as JSON. GET bodies are read into one string and forwarded in an Intent extra, while
 * the POST broadcasts only when the reply code is 200. IOExceptions are logged and swallowed, so
 * no broadcast follows them.
 */
package valbetix.pionetechs.com.versaconcierge.connections;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.objects.JSONSettingsObject;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

public class ValbeTixServiceConnection implements Runnable {

    /**
     * Appended as the apiKey query value only for GetSOSAlertRequest; run() also replaces this
     * exact text with asterisks before logging the URL.
     */
    private static final String ADMIN_ENDPOINT_API_KEY = "YOUR_API_KEY";

    private String mServerAddress;
    private String mApplicationID;

    // Used by UpdateSettings
    private JSONSettingsObject mSettings;
    /**
     * Filled in run() just before the POST, when Gson serialises mSettings for UpdateSettings; it
     * stays null for every other method.
     */
    private String mJson;
    /**
     * Set per method in the constructors and broadcast only after run() has its result; it stays
     * null for SetUpdateStatus and UpdateSettings, and neither of those broadcasts it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Intent mWebServiceDetailIntent;

    private boolean mUseSSL;

    /**
     * Drives all of run(): the URL path, GET versus POST, and which result handler fires. It only
     * ever holds one of the constructors' literal strings.
     */
    private String mMethodName;

    /**
     * Beacon values appended as the mac, maj and min query values of GetSOSAlertRequest, without
     * Uri.encode; no other method reads them.
     */
    private String mMACAddress;
    private String mMajorValue;
    private String mMinorValue;

    /**
     * Builds the UpdateSettings call, the only one that POSTs; the settings object is kept as is
     * and not serialised until run().
     */
    public ValbeTixServiceConnection(String serverAddress, JSONSettingsObject settings, boolean useSSL) {
        this.mServerAddress = serverAddress;
        this.mMethodName = "UpdateSettings";
        this.mSettings = settings;
        this.mUseSSL = useSSL;
    }

    /**
     * Builds one of four GET calls chosen by detailType, and an unmatched detailType leaves
     * mMethodName unset. Every case except GET_BUTTON_VALUES stores applicationID, which run()
     * trims and encodes, so it must be non-null for those calls.
     */
    public ValbeTixServiceConnection(String serverAddress, int detailType, String applicationID, boolean useSSL) {
        this.mServerAddress = serverAddress;
        this.mUseSSL = useSSL;

        switch(detailType) {
            case VersaConciergeConstants.GET_BUTTON_VALUES:
                // GET AlertTypes web service method
                mWebServiceDetailIntent = new Intent("versaconcierge.button.values.response");
                mMethodName = "GetAlertTypes";
                break;
            case VersaConciergeConstants.SET_UPDATE_STATUS_MESSAGE:
                // Set update status web service method
                mApplicationID = applicationID;
                // No Intent is created here, so a SetUpdateStatus call reports nothing back once
                // run() finishes.
                mMethodName = "SetUpdateStatus";
                break;
            case VersaConciergeConstants.SEND_HEARTBEAT_MESSAGE:
                // Concierge Heartbeat web service method
                mWebServiceDetailIntent = new Intent("versaconcierge.settings.change.needed");
                mApplicationID = applicationID;
                mMethodName = "Heartbeat";
                break;
            case VersaConciergeConstants.GET_SETTINGS:
                // Get Settings web service response method
                mWebServiceDetailIntent = new Intent("versaconcierge.get.settings.results");
                mApplicationID = applicationID;
                mMethodName = "GetSettings";
                break;
        }
    }

    /**
     * Builds the SOS alert lookup for a pressed beacon button; the beacon values are kept whatever
     * detailType is, but only SEND_BUTTON_PRESS_TO_WEB_SERVICE sets a method and Intent.
     */
    public ValbeTixServiceConnection(String serverAddress, String mac, String major, String minor, int detailType, boolean useSSL) {
        this.mServerAddress = serverAddress;
        this.mUseSSL = useSSL;
        this.mMACAddress = mac;
        this.mMajorValue = major;
        this.mMinorValue = minor;

        switch(detailType) {
            case VersaConciergeConstants.SEND_BUTTON_PRESS_TO_WEB_SERVICE:
                // Get SOSAlertRequest values web service method
                mWebServiceDetailIntent = new Intent("versaconcierge.send.button.press.to.web.service.response");
                mMethodName = "GetSOSAlertRequest";
                break;
        }
    }

    /**
     * Blocks on network I/O for up to the connect and read timeouts, so it has to be executed off
     * Android's main thread, where network calls throw NetworkOnMainThreadException.
     */
    @Override
    public void run() {
        try {

            // Create the URL to the endpoint
            StringBuilder urlString = new StringBuilder();

            if(this.mUseSSL) {
                urlString.append("https://");
            } else {
                urlString.append("http://");
            }

            urlString.append(this.mServerAddress);

            // Maps the method name to 0 to 5 for the URL switch below; an unknown name keeps -1,
            // which only logs and leaves the bare scheme and server address as the URL.
            int type = -1;

            switch(this.mMethodName) {
                case "GetAlertTypes":
                    type = 0;
                    break;
                case "GetSOSAlertRequest":
                    type = 1;
                    break;
                case "Heartbeat":
                    type = 2;
                    break;
                case "GetSettings":
                    type = 3;
                    break;
                case "SetUpdateStatus":
                    type = 4;
                    break;
                case "UpdateSettings":
                    type = 5;
                    break;
            }

            switch(type) {
                case 0:
                    urlString.append("/api/v3/");
                    urlString.append("Concierge/");
                    urlString.append("GetAlertTypes");
                    break;
                case 1:
                    urlString.append("/api/v3/");
                    urlString.append("SOS/");
                    urlString.append("GetSOSAlertRequest?");
                    urlString.append("apiKey=");
                    urlString.append(ADMIN_ENDPOINT_API_KEY);
                    urlString.append("&mac=");
                    urlString.append(this.mMACAddress);
                    urlString.append("&maj=");
                    urlString.append(this.mMajorValue);
                    urlString.append("&min=");
                    urlString.append(this.mMinorValue);
                    break;
                case 2:
                    urlString.append("/api/v3/");
                    urlString.append("Concierge/");
                    urlString.append("Heartbeat?");
                    urlString.append("applicationID=");
                    // Trimming before Uri.encode keeps leading and trailing spaces out of the
                    // query, where they would otherwise be sent as %20.
                    urlString.append(Uri.encode(mApplicationID.trim()));
                    break;
                case 3:
                    urlString.append("/api/v3/");
                    urlString.append("Concierge/");
                    urlString.append("GetSettings?");
                    urlString.append("applicationID=");
                    urlString.append(Uri.encode(mApplicationID.trim()));
                    break;
                case 4:
                    urlString.append("/api/v3/");
                    urlString.append("Concierge/");
                    urlString.append("SetUpdateStatus?");
                    urlString.append("applicationID=");
                    urlString.append(Uri.encode(mApplicationID.trim()));
                    urlString.append("&updateFlag=");
                    // The update flag is always sent as false by this call.
                    urlString.append("false");
                    break;
                case 5:
                    urlString.append("/api/v3/");
                    urlString.append("Concierge/");
                    urlString.append("UpdateSettings");
                    // Serialising here rather than in the constructor means changes made to the
                    // settings object before run() starts are included in the body.
                    Gson gson = new Gson();
                    mJson = gson.toJson(mSettings);
                    break;
                default:
                    Log.d("VersaConcierge", "Unknown message type requested for REST endpoint.");
                    break;
            }

            // Mask the API key in the logged URL
            Log.d("VersaConcierge", "REST endpoint URL: " + urlString.toString().replace(ADMIN_ENDPOINT_API_KEY, "****"));

            // Convert the URL string to a URL
            URL url = new URL(urlString.toString());

            // For GETs statusCode stays 0, and for the POST result stays null; each handler below
            // reads only the value its own method produces.
            String requestType;
            String result = null;
            int statusCode = 0;

            // Determine if we will be sending a GET or a POST
            if(this.mMethodName.equals("UpdateSettings")) {
                // We will be POSTING data
                requestType = "POST";

                // Check if we should use SSL or not
                if(mUseSSL) {
                    // Create the HTTPS connection
                    HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();

                    // Set the request method and headers
                    urlConn.setRequestMethod(requestType);
                    urlConn.setRequestProperty("Content-Type","application/json");
                    urlConn.setAllowUserInteraction(false);
                    urlConn.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);

                    // Input/output and cache configurations
                    urlConn.setDoOutput(true);
                    urlConn.setUseCaches(false);

                    // getOutputStream() opens the connection and needs setDoOutput(true) set
                    // first, so the later connect() call does nothing new.
                    OutputStream os = urlConn.getOutputStream();
                    // The body is the Gson JSON encoded as UTF-8, matching the application/json
                    // Content-Type header.
                    os.write(mJson.getBytes(StandardCharsets.UTF_8));
                    os.close();

                    Log.d("VersaConcierge", "Opening SSL connection with REST endpoint (" + urlString.toString() + ") of type " + requestType);
                    Log.d("VersaConcierge", "JSON String is: " + this.mJson);

                    // getResponseCode() sends the request and blocks until the status line arrives
                    // or the read timeout expires; disconnect sits in finally so the connection is
                    // released even when that throws.
                    try {
                        // Connect to the endpoint
                        urlConn.connect();

                        // Grab the status code
                        statusCode = urlConn.getResponseCode();
                    } finally {
                        // Disconnect
                        urlConn.disconnect();
                        // Logs 0 when getResponseCode threw, because statusCode still holds its
                        // initial value.
                        Log.d("VersaConcierge", "REST SSL connection response code: " + statusCode + ". Closing connection.");
                    }

                } else {
                    // Create the HTTP connection
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

                    // Set the request method and headers
                    urlConn.setRequestMethod(requestType);
                    // Same request setup and body write as the https branch, on a plain
                    // HttpURLConnection.
                    urlConn.setRequestProperty("Content-Type","application/json");
                    urlConn.setAllowUserInteraction(false);
                    urlConn.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);

                    // Input/output and cache configurations
                    urlConn.setDoOutput(true);
                    urlConn.setUseCaches(false);

                    OutputStream os = urlConn.getOutputStream();
                    os.write(mJson.getBytes(StandardCharsets.UTF_8));
                    os.close();

                    Log.d("VersaConcierge", "Opening non-SSL connection with REST endpoint (" + urlString.toString() + ") of type " + requestType);
                    Log.d("VersaConcierge", "JSON String is: " + this.mJson);

                    try {
                        // Connect to the endpoint
                        urlConn.connect();

                        // Grab the status code
                        statusCode = urlConn.getResponseCode();
                    } finally {
                        // Disconnect
                        urlConn.disconnect();
                        Log.d("VersaConcierge", "REST non-SSL connection response code: " + statusCode + ". Closing connection.");
                    }
                }
            } else {
                // We will be getting data
                requestType = "GET";

                if(mUseSSL) {
                    // We will use SSL
                    HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();

                    // GET is HttpURLConnection's default method, so setRequestMethod only makes it
                    // explicit; no headers or body are sent.
                    urlConn.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setRequestMethod(requestType);

                    // Log connection
                    Log.d("VersaConcierge", "Opening connection with REST endpoint of type " + requestType);

                    try {
                        // getInputStream throws an IOException for 4xx and 5xx replies, which
                        // skips every broadcast below and lands in the catch at the end of run().
                        InputStream in = new BufferedInputStream(urlConn.getInputStream());
                        result = readStream(in);
                    } finally {
                        // Close the URL connection
                        urlConn.disconnect();
                        // Logs null when the read failed, since result is only assigned after
                        // readStream returns.
                        Log.d("VersaConcierge", "REST endpoint message result: " + result);
                        Log.d("VersaConcierge", "Closing connection with REST endpoint");
                    }
                } else {
                    // We will not use SSL
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

                    urlConn.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                    urlConn.setRequestMethod(requestType);

                    // Log connection
                    Log.d("VersaConcierge", "Opening connection with REST endpoint of type " + requestType);

                    try {
                        InputStream in = new BufferedInputStream(urlConn.getInputStream());
                        result = readStream(in);
                    } finally {
                        // Close the URL connection
                        urlConn.disconnect();
                        Log.d("VersaConcierge", "REST endpoint message result: " + result);
                        Log.d("VersaConcierge", "Closing connection with REST endpoint");
                    }
                }
            }

            // Check for GetAlertTypes method
            if(mMethodName.equals("GetAlertTypes")) {
                Log.d("VersaConcierge", "Handling results from GetAlertTypes REST call");
                // The raw response text is forwarded unparsed under the "response" extra.
                mWebServiceDetailIntent.putExtra("response", result);
                VersaConciergeService.sLocalBroadcastManager.sendBroadcast(mWebServiceDetailIntent);
            }
            // Check for GetSOSAlertRequest method
            if(mMethodName.equals("GetSOSAlertRequest")) {
                Log.d("VersaConcierge", "Handling results from GetSOSAlertRequest REST call.  Result: " + result);
                mWebServiceDetailIntent.putExtra("response", result);
                VersaConciergeService.sLocalBroadcastManager.sendBroadcast(mWebServiceDetailIntent);
            }
            // Check for Heartbeat method
            if(mMethodName.equals("Heartbeat")) {
                // Broadcasts only when the body is exactly true, with no extra. A body of true
                // followed by a newline still matches, because readStream drops line breaks, but
                // True or false sends nothing.
                Log.d("VersaConcierge", "Handling results from Heartbeat REST call.  Result: " + result);
                // The web service succeeded and returned true for the HeartBeat request
                if(result != null && result.equals("true")) {
                    // Don't  include an extra
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(mWebServiceDetailIntent);
                }
            }
            // Check for GetSettings method
            if(mMethodName.equals("GetSettings")) {
                // A body that is the literal text null, JSON's empty value, is treated like a
                // failed read: no broadcast, and the preference flag is left untouched.
                Log.d("VersaConcierge", "Handling results from GetSettings REST call.  Result: " + result);

                if(result != null && !result.equals("null")) {
                    // Indicate that updated preferences have been downloaded since the user has not changed any of them
                    VersaConciergeApplication.didUserChangePreferences = false;
                    // Send the settings result with them as an extra
                    mWebServiceDetailIntent.putExtra("result", result);
                    // Settings travel under the "result" key, unlike the "response" key used by
                    // the other broadcasts.
                    VersaConciergeService.sLocalBroadcastManager.sendBroadcast(mWebServiceDetailIntent);
                }
            }

            // Check for UpdateSettings method and status code
            if(mMethodName.equals("UpdateSettings") && statusCode == 200) {
                // A fresh Intent is needed because this constructor sets no
                // mWebServiceDetailIntent; any code other than 200, including 201 or 204, sends no
                // broadcast.
                Intent resultIntent = new Intent("versaconcierge.update.settings.result");
                VersaConciergeService.sLocalBroadcastManager.sendBroadcast(resultIntent);
            }

        } catch(MalformedURLException mue) {
            // Both catches only log, so a caller learns of a failure only through the missing
            // broadcast.
            mue.printStackTrace();
            Log.d("VersaConcierge", "Malformed URL Exception while messaging with REST admin endpoint.");
        } catch(IOException ioe) {
            ioe.printStackTrace();
            Log.d("VersaConcierge", "IOException while messaging with REST admin endpoint.");
        }
    }

    /**
     * Joins lines with their terminators stripped, so a body of "a", newline, "b" comes back as
     * "ab". InputStreamReader uses the platform default charset, and 1000 is the reader's buffer
     * size in chars.
     */
    private String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);
        for (String line = r.readLine(); line != null; line = r.readLine()){
            sb.append(line);
        }
        // Closes the stream it was given before the caller's finally block disconnects the
        // connection.
        is.close();
        return sb.toString();
    }

}
