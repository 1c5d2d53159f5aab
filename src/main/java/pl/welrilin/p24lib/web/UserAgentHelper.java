/*
 * Raises the Chrome version in a WebView's user agent when it is lower than the version from
 * SdkSettings. applyUserAgent reads the current string and passes it to buildUserAgent, which
 * extracts the Chrome version with a regex and compares both versions through Version. If the
 * WebView's version is older, the version text is replaced with the configured one and " p24" is
 * appended; otherwise the original string is set back unchanged.
 */
package pl.welrilin.p24lib.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.welrilin.p24lib.settings.SdkSettings;
import pl.welrilin.p24lib.util.Version;

public class UserAgentHelper {

    private static String getLibraryTag() {
        return SdkSettings.getInstance().getChromeVersion();
    }

    private static String buildUserAgent(String userAgent) {
        String chromeTag = getLibraryTag();
        String chromeVersion = extractChromeVersion(userAgent);
        // For example, an agent containing "Chrome/70.1" with a configured "80.0" becomes the same
        // string with "Chrome/80.0" and " p24" at the end, provided Version ranks 70.1 below 80.0.
        return (isOlderChromeVersion(chromeVersion, chromeTag))
                ? replaceChromeVersion(userAgent, chromeTag, chromeVersion)
                : userAgent;
    }

    private static String replaceChromeVersion(String userAgent, String chromeTag, String chromeVersion) {
        // String.replace swaps every occurrence of the version text, not only the one after
        // "Chrome/".
        return userAgent.replace(chromeVersion, chromeTag) + " p24";
    }

    public static void applyUserAgent(WebView webView) {
        String userAgent = getUserAgent(webView);
        String newUserAgent = buildUserAgent(userAgent);
        setUserAgent(webView, newUserAgent);
    }

    private static void setUserAgent(WebView webView, String userAgent) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(userAgent);
    }

    private static boolean isOlderChromeVersion(String chromeVersion, String chromeTag) {
        Version versionFromHttp = parseVersion(chromeVersion);
        Version versionFromLibrary = parseVersion(chromeTag);
        // True only when both strings parse and compareTo returns exactly -1; if either fails to
        // parse, the agent stays as it is.
        return (versionFromHttp != null && versionFromLibrary != null)
                && (versionFromHttp.compareTo(versionFromLibrary) == -1);
    }

    private static String getUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        return settings.getUserAgentString();
    }

    private static String extractChromeVersion(String userAgent) {
        // The greedy ".*" makes the match pick the last "Chrome/" in the string, and the group
        // takes the characters up to the next whitespace.
        Pattern chrome = Pattern.compile("^.*Chrome\\/([^\\s]+).*$");
        Matcher matcher = chrome.matcher(userAgent);
        // With no match, an empty string is passed on to parseVersion.
        return matcher.find() ? matcher.group(1) : "";
    }

    private static Version parseVersion(String version) {
        try {
            // If the Version constructor throws for any reason, the result is null, which
            // isOlderChromeVersion treats as no replacement.
            return new Version(version);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
