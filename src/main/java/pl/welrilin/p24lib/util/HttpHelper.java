/*
 * Sends POST requests with either a JSON body or a URL-encoded form body and reads the first line
 * of the reply. postJson and postForm open the connection through openPostConnection, write and
 * close the body, and hand back the connection. The caller then passes it to readResponse, whose
 * getInputStream call fetches the reply. A static initializer installs the SslFactories socket
 * factory as the default for every HttpsURLConnection opened after this class loads.
 */
package pl.welrilin.p24lib.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpHelper {

    static {
        // If the factory can't be created, the stack trace is printed and the platform default
        // stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(SslFactories.createSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readResponse(HttpURLConnection conn) throws IOException {
        // getInputStream throws IOException on error status codes, so error replies surface as
        // exceptions rather than as text.
        BufferedReader breader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuffer sbuffer = new StringBuffer("");
        // only the first line of the response is read
        String line = breader.readLine();
        if (line != null) {
            sbuffer.append(line);
        }
        breader.close();
        return sbuffer.toString();
    }

    private static String buildQuery(Map<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        // Pairs follow the map's iteration order: a LinkedHashMap holding a="x y" and b="1"
        // becomes a=x+y&b=1.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (first) {
                first = false;
            }
            else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public static HttpURLConnection postJson(String url, JSONObject data) throws IOException {
        HttpURLConnection connection = openPostConnection(url);

        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(data.toString().getBytes("UTF-8"));
        out.flush();
        out.close();

        return connection;
    }

    private static HttpURLConnection openPostConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        // doOutput must be true before getOutputStream is called, and both post methods call it
        // next.
        connection.setDoOutput(true);
        return connection;
    }

    public static HttpURLConnection postForm(String url, Map<String, String> postData) throws IOException {
        HttpURLConnection connection = openPostConnection(url);
        OutputStream output = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
        writer.write(buildQuery(postData));
        writer.flush();
        writer.close();
        output.close();

        return connection;
    }

}
