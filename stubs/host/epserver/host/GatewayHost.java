// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;

import p24gateway.GatewayStandIn;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;
import pl.welrilin.p24lib.transfer.register.TrnRegisterUrl;
import pl.welrilin.p24lib.util.HttpHelper;
import pl.welrilin.p24lib.util.P24Constants;

/**
 * Starts the payment gateway stand-in on loopback and points the payment library at it (its setting, the system
 * property {@value P24Constants#BASE_URL_PROPERTY}); plays the browser of a web view, which Robolectric hasn't: loads
 * its page from the stand-in, tells its web view client as a WebView does, and makes the page's calls
 * ({@code Bridge.method("arg")}) of the JavaScript bridges the app gave the web view.
 */
public class GatewayHost
{
    private static final Pattern BRIDGE_CALL = Pattern.compile( "(\\w+)\\.(\\w+)\\((?:\"([^\"]*)\")?\\)" );

    private static GatewayStandIn gateway;

    /** Starts a fresh gateway stand-in and sets the library's gateway URL to it. */
    public static GatewayStandIn startGateway() throws Exception
    {
        if( gateway != null )
            gateway.stop();
        gateway = new GatewayStandIn();
        System.setProperty( P24Constants.BASE_URL_PROPERTY, gateway.start() );
        // Android's WebView reports its Chrome version, which the library's web views read
        RoboWebSettings.setDefaultUserAgentOverride( "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/131.0.6778.200 Mobile Safari/537.36" );
        return gateway;
    }

    /** Registers a transaction with the gateway as a shop's server does (the library's register call); returns its token. */
    public static String register( String sessionId, int amount ) throws Exception
    {
        Map<String, String> form = new HashMap<String, String>();
        form.put( "p24_session_id", sessionId );
        form.put( "p24_amount", String.valueOf( amount ) );
        String url = TrnRegisterUrl.create( TrnRegisterParams.create( new TransactionParams() ) ).toString();
        return TrnRegisterResult.fromResponse( HttpHelper.readResponse( HttpHelper.postForm( url, form ) ) ).getToken();
    }

    /** Loads the page that the activity's web view was last told to load and runs the page's bridge calls. */
    public static void browse( Activity activity ) throws Exception
    {
        WebView view = findWebView( activity.getWindow().getDecorView() );
        ShadowWebView shadow = Shadows.shadowOf( view );
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted( view, url, null );
        if( client.shouldInterceptRequest( view, url ) == null ) // else the client gave the page's answer itself
        {
            String page;
            try( InputStream in = new URL( url ).openStream() )
            {
                page = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
            }
            for( Matcher call = BRIDGE_CALL.matcher( page ); call.find(); )
            {
                Object bridge = shadow.getJavascriptInterface( call.group( 1 ) );
                for( Method m : bridge == null ? new Method[ 0 ] : bridge.getClass().getMethods() )
                    if( m.getName().equals( call.group( 2 ) ) && m.isAnnotationPresent( JavascriptInterface.class ) )
                    {
                        m.setAccessible( true );
                        m.invoke( bridge, call.group( 3 ) == null ? new Object[ 0 ] : new Object[] { call.group( 3 ) } );
                    }
            }
        }
        client.onPageFinished( view, url );
        AppHost.settle();
    }

    private static WebView findWebView( View view )
    {
        if( view instanceof WebView )
            return (WebView) view;
        for( int i = 0; view instanceof ViewGroup && i < ( (ViewGroup) view ).getChildCount(); i++ )
        {
            WebView found = findWebView( ( (ViewGroup) view ).getChildAt( i ) );
            if( found != null )
                return found;
        }
        return null;
    }
}
