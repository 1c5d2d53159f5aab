/*
 * Fetches a page over HTTP GET with the Apache HTTP client and returns its body wrapped in a small
 * HTML template with images hidden. A second template centers the given markup instead.
 */
package com.sylelix.epodroznik.android.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class WebUtils {

    /**
     * %s is replaced by the markup. Because that markup is passed as an argument, any % signs in
     * it are not read as format codes.
     */
    private static String HTML_CENTER_DECORATION = "<html><head><style>body {text-align: center; vertical-align: center;}  img { display: none} </style></head><body>%s</body></html>";
    private static String HTML_DECORATION = "<html><head><style>body { font-size: 10px; } img { display: none} </style></head><body>%s</body></html>";

    public static String getHtml(String url) throws ClientProtocolException, IOException {
        HttpClient httpClient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpGet, localContext);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

        String line = null;
        // Lines are joined with no separators, so text that was split across lines in the response
        // runs together.
        while ((line = reader.readLine())!= null)
        {
            stringBuilder.append(line);
        }

        // The result is wrapped in the small-font template, not the centered one.
        return encodeHtml(stringBuilder.toString());
    }

    public static String center(String html) {
        return String.format(HTML_CENTER_DECORATION, html);
    }

    public static String encodeHtml(String html) {
        return String.format(HTML_DECORATION, html);
    }

}
