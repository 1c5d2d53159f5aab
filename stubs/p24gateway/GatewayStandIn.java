// Stand-in for the Welrilin payment gateway that pl.welrilin.p24lib talks to, which can't be had here (README, "Stand-ins").
package p24gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the gateway's addresses under its base URL on 127.0.0.1 (plain HTTP): {@code trnRegister} (a form with
 * {@code p24_session_id} and {@code p24_amount}; answers {@code error=0&token=...}), the transfer page
 * {@code trnRequest/<token>}, the shop's check {@code trnVerify} (a form with the {@code token}; {@code error=0} when paid), the card registration page {@code card/<token>} and the Google Pay call
 * {@code mobile/googlePay/rpc} (a form with the {@code token}; answers JSON). A billing service: a transaction is
 * unpaid unless a test's own call {@link #setPaid} pays it; its pages report that to the page bridge {@code P24}.
 */
public class GatewayStandIn
{
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Starts listening on a free loopback port; returns the base URL to give the library. */
    public String start() throws IOException
    {
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", this::handle );
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop( 0 );
    }

    /** For tests only: the payer has paid the transaction of this token. */
    public void setPaid( String token )
    {
        paid.add( token );
    }

    private void handle( HttpExchange exchange ) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm( new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ) );
        String token = path.substring( path.lastIndexOf( '/' ) + 1 );
        boolean isPaid = paid.contains( path.equals( "/mobile/googlePay/rpc" ) ? form.get( "token" ) : token );
        if( path.equals( "/trnRegister" ) )
            send( exchange, 200, "text/plain", register( form ) );
        else if( path.equals( "/trnVerify" ) )
            send( exchange, 200, "text/plain", paid.contains( form.get( "token" ) ) ? "error=0" : "error=unpaid" );
        else if( path.equals( "/mobile/googlePay/rpc" ) )
            send( exchange, 200, "application/json", isPaid ? "{\"response\":[{\"action\":\"complete\"}]}"
                    : "{\"response\":[{\"action\":\"error\"}],\"errors\":{\"errorCode\":\"unpaid\"}}" );
        else if( path.startsWith( "/trnRequest/" ) )
            page( exchange, isPaid ? "paymentFinished()" : "paymentError(\"unpaid\")" );
        else if( path.startsWith( "/card/" ) )
            page( exchange, isPaid ? "newCardRegistrated(\"card-" + token + "\")" : "paymentError(\"unpaid\")" );
        else
            send( exchange, 404, "text/plain", "no page " + path );
    }

    /** Registers a transaction: its token follows from the session and the amount. */
    private static String register( Map<String, String> form )
    {
        String session = form.get( "p24_session_id" );
        String amount = form.get( "p24_amount" );
        if( session == null || amount == null )
            return "error=err00&errorMessage=p24_session_id,p24_amount";
        return "error=0&token=" + UUID.nameUUIDFromBytes( ( session + "|" + amount ).getBytes( StandardCharsets.UTF_8 ) );
    }

    private static void page( HttpExchange exchange, String bridgeCall ) throws IOException
    {
        send( exchange, 200, "text/html", "<html><body><script>P24." + bridgeCall + ";</script></body></html>" );
    }

    private static Map<String, String> parseForm( String body )
    {
        Map<String, String> form = new HashMap<String, String>();
        for( String pair : body.split( "&" ) )
        {
            int eq = pair.indexOf( '=' );
            if( eq > 0 )
                form.put( URLDecoder.decode( pair.substring( 0, eq ), StandardCharsets.UTF_8 ), URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 ) );
        }
        return form;
    }

    private static void send( HttpExchange exchange, int code, String contentType, String body ) throws IOException
    {
        byte[] bytes = body.getBytes( StandardCharsets.UTF_8 );
        exchange.getResponseHeaders().add( "Content-Type", contentType + "; charset=UTF-8" );
        exchange.sendResponseHeaders( code, bytes.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( bytes );
        }
    }
}
