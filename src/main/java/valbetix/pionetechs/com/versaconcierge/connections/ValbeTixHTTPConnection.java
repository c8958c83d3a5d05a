/*
 * Sends one GET request to a REST endpoint and hands the response body to listeners. The
 * constructor fixes the host, message type and parameters. run builds the URL from the message
 * type, opens an HTTP or HTTPS connection with timeouts, reads the whole body as a string and then
 * dispatches it. Two message types are answered through the service's local broadcast manager as
 * an Intent with a response extra, and the other two through EventBus as a MessageEvent. A failed
 * request is still dispatched, with a null result. run does blocking network I/O, so it has to run
 * off Android's main thread.
 */
package valbetix.pionetechs.com.versaconcierge.connections;

import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;

import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.objects.MessageEvent;
import valbetix.pionetechs.com.versaconcierge.services.VersaConciergeService;

public class ValbeTixHTTPConnection implements Runnable {
    /**
     * Placed directly after the scheme, so any port or path prefix of the endpoint has to be part
     * of this value.
     */
    private String mRestEndpointAddress;
    /**
     * Selects both the request path and how the result is dispatched; a null value makes the
     * switch in run throw a NullPointerException.
     */
    private String mMessageType;
    private String mMajor;
    private String mMinor;
    /**
     * When true, the https scheme and an HttpsURLConnection are used; when false, http and an
     * HttpURLConnection.
     */
    private boolean mUseSSL;
    private String mUserName;
    private String mDeviceUUID;
    private String mOrgID;

    public ValbeTixHTTPConnection(String mRestEndpointAddress, String messageType, String major, String minor, boolean mUseSSL, String mUserName, String mDeviceUUID, String mOrgID) {
        this.mRestEndpointAddress = mRestEndpointAddress;
        this.mMajor = major;
        this.mMinor = minor;
        this.mMessageType = messageType;
        this.mUseSSL = mUseSSL;
        this.mUserName = mUserName;
        this.mDeviceUUID = mDeviceUUID;
        this.mOrgID = mOrgID;
    }

    @Override
    public void run() {
        // Every message type is sent as GET, with its parameters in the query string.
        String requestType = "GET";
        // Stays null when any exception is caught, and that null is what gets dispatched.
        String result = null;

        try {
            StringBuilder messageString = new StringBuilder();

            //Determine URL protocol to use, then add the rest to the messageString
            if (mUseSSL) {
                messageString.append("https://");
            } else {
                messageString.append("http://");
            }
            messageString.append(mRestEndpointAddress);

            //Request the resource that matches the message type
            switch (mMessageType) {
                case "getConciergeButtonsXML":
                    messageString.append("/api/VB/");
                    messageString.append(mMessageType);
                    messageString.append("?major=");
                    messageString.append(mMajor);
                    messageString.append("&minor=");
                    messageString.append(mMinor);
                    break;
                case "UpsertDevice":
                    messageString.append("/api/VB/");
                    messageString.append(mMessageType);
                    // Only the name is encoded: a name of Ann Lee goes out as Ann+Lee, while the
                    // UUID, major and minor are appended as given.
                    messageString.append("?name=");
                    //Encode the name string
                    messageString.append(URLEncoder.encode(mUserName, StandardCharsets.UTF_8.toString()));
                    messageString.append("&deviceUUID=");
                    messageString.append(mDeviceUUID);
                    messageString.append("&major=");
                    messageString.append(mMajor);
                    messageString.append("&minor=");
                    messageString.append(mMinor);
                    break;
                case "RegisterDeviceAndOrganization":
                    messageString.append("/api/VB/");
                    messageString.append(mMessageType);
                    messageString.append("?name=");
                    //Encode the name string
                    messageString.append(URLEncoder.encode(mUserName, StandardCharsets.UTF_8.toString()));
                    messageString.append("&deviceUUID=");
                    messageString.append(mDeviceUUID);
                    messageString.append("&orgID=");
                    messageString.append(mOrgID);
                    break;
                case "GetLocationDetail":
                    messageString.append("/api/VB/");
                    messageString.append(mMessageType);
                    messageString.append("?locationUUID=");
                    // The location UUID is a fixed literal; only the major value and organization
                    // ID come from fields.
                    messageString.append("11111111-2222-3333-4444-555555556666");
                    messageString.append("&majorValue=");
                    messageString.append(mMajor);
                    messageString.append("&organizationId=");
                    messageString.append(mOrgID);
                    break;
            }

            //with complete string built, create a http connection
            Log.d("VersaConcierge", "REST endpoint URL: " + messageString.toString());
            // A MalformedURLException from this constructor is caught below and leaves the result
            // null.
            URL url = new URL(messageString.toString());

            if (mUseSSL) {
                // The cast holds because an https URL opens an HttpsURLConnection; the same
                // timeout constant, in milliseconds, limits both connecting and each read.
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                urlConnection.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                urlConnection.setRequestMethod(requestType);
                Log.d("VersaConcierge", "Opening connection with REST endpoint of type " + requestType);
                try {
                    // HttpURLConnection throws an IOException here when the server answers with an
                    // error status, so such replies also end with a null result.
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    //assign resulting string to result variable.
                    result = readStream(in);
                } finally {
                    // Runs even when reading fails, so the log line after it then shows a null
                    // result.
                    urlConnection.disconnect();
                    Log.d("VersaConcierge", "REST endpoint message result: " + result);
                    Log.d("VersaConcierge", "Closing connection with REST endpoint");
                }
            } else {
                // Same steps as the secure branch, over plain http.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                urlConnection.setReadTimeout(VersaConciergeConstants.DEFAULT_REST_HTTP_CONNECTION_TIMEOUT);
                urlConnection.setRequestMethod(requestType);
                Log.d("VersaConcierge", "Opening connection with REST endpoint of type " + requestType);
                try {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    //assign resulting string to result variable.
                    result = readStream(in);
                } finally {
                    urlConnection.disconnect();
                    Log.d("VersaConcierge", "REST endpoint message result: " + result);
                    Log.d("VersaConcierge", "Closing connection with REST endpoint");
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("VersaConcierge", "Malformed URL Exception while messaging with REST admin endpoint.");
        } catch (IOException e)  {
            e.printStackTrace();
            Log.d("VersaConcierge", "IOException while messaging with REST admin endpoint.");
        }

        //See mMessageType of message and broadcast correct broadcast to correct event handler
        switch (mMessageType) {
            case "getConciergeButtonsXML": {
                Intent getConciergeButtonsResultIntent = new Intent("versaconcierge.get.concierge.buttons.result");
                getConciergeButtonsResultIntent.putExtra("response", result);
                // Depends on the service's static broadcast manager having been set before run is
                // called.
                VersaConciergeService.sLocalBroadcastManager.sendBroadcast(getConciergeButtonsResultIntent);
                break;
            }
            case "UpsertDevice": {
                Intent upsertDeviceResultIntent = new Intent("versaconcierge.upsert.device.result");
                upsertDeviceResultIntent.putExtra("response", result);
                VersaConciergeService.sLocalBroadcastManager.sendBroadcast(upsertDeviceResultIntent);
                break;
            }
            case "RegisterDeviceAndOrganization": {
                MessageEvent event = new MessageEvent("versaconcierge.register.device.and.organization.result");
                event.setResult(result);
                // Posted on the default EventBus; the event name tells subscribers which request
                // this result answers.
                EventBus.getDefault().post(event);
                break;
            }
            case "GetLocationDetail": {
                MessageEvent event = new MessageEvent("versaconcierge.get.location.detail.result");
                event.setResult(result);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * Reads the body to its end and joins the lines; readLine drops line terminators, so a body of
     * a, newline, b comes back as ab.
     */
    private String readStream(InputStream is) throws IOException {
        //Method to process successful messages streamed from endpoint.
        StringBuilder sb = new StringBuilder();

        // No charset is given, so bytes are decoded with the platform default; 1000 is the
        // reader's buffer size in characters.
        BufferedReader r = new BufferedReader(new InputStreamReader(is),1000);
        for (String line = r.readLine(); line != null; line =r.readLine()){
            sb.append(line);
        }
        // Closes the stream the caller passed in, so the caller cannot read from it again.
        is.close();
        return sb.toString();
    }
}
