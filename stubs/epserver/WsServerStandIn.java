// Stand-in for the e-podróżnik server, which can't be had here (README, "Stand-ins").
package epserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.common.annotations.WSMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Answers PWsClient's protocol on 127.0.0.1: a form POST with {@code method} and {@code args} (a JSON object
 * of the parameters named by the method's {@link WSMethod}) is turned into a call of that
 * {@link IWebService} method on the given implementation. The answer is the result as JSON, 204 for void,
 * or a fault: status 500, the exception's class in {@code x-epodroznik-exception} and the exception as JSON.
 */
public class WsServerStandIn
{
    public static final String PATH = "/public/restWs.do";

    @JsonIgnoreProperties( { "stackTrace", "cause", "suppressed", "localizedMessage", "message" } )
    private static abstract class ThrowableMixIn
    {
    }

    private final IWebService service;
    private final ObjectMapper om;
    private HttpServer server;

    public WsServerStandIn( IWebService service )
    {
        this.service = service;
        om = new ObjectMapper();
        om.disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES );
        om.disable( SerializationFeature.FAIL_ON_EMPTY_BEANS );
        om.addMixIn( Throwable.class, ThrowableMixIn.class );
    }

    /** Starts listening on a free loopback port; returns the URL to give the app. */
    public String start() throws IOException
    {
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( PATH, this::handle );
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop()
    {
        server.stop( 0 );
    }

    private void handle( HttpExchange exchange ) throws IOException
    {
        try
        {
            Map<String, String> form = parseForm( new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ) );
            JsonNode args = form.containsKey( "args" ) ? om.readTree( form.get( "args" ) ) : om.createObjectNode();
            Method method = findMethod( form.get( "method" ), args );
            if( method == null )
            {
                send( exchange, 404, null, "no method " + form.get( "method" ) );
                return;
            }
            String[] names = method.isAnnotationPresent( WSMethod.class ) ? method.getAnnotation( WSMethod.class ).value() : new String[ 0 ];
            Type[] types = method.getGenericParameterTypes();
            Object[] values = new Object[ names.length ];
            for( int i = 0; i < names.length; i++ )
            {
                JsonNode node = args.get( names[ i ] );
                values[ i ] = node == null || node.isNull() ? defaultValue( method.getParameterTypes()[ i ] )
                        : om.readerFor( om.getTypeFactory().constructType( types[ i ] ) ).readValue( node );
            }
            Object result;
            try
            {
                result = method.invoke( service, values );
            }
            catch( InvocationTargetException e )
            {
                Throwable fault = e.getCause();
                boolean declared = false;
                for( Class<?> c : method.getExceptionTypes() )
                    declared |= c.isInstance( fault );
                if( !declared )
                    throw fault;
                exchange.getResponseHeaders().add( "x-epodroznik-exception", fault.getClass().getName() );
                send( exchange, 500, "application/json", om.writeValueAsString( fault ) );
                return;
            }
            if( method.getReturnType() == void.class )
                send( exchange, 204, null, null );
            else
                send( exchange, 200, "application/json", om.writeValueAsString( result ) );
        }
        catch( Throwable t )
        {
            send( exchange, 500, null, String.valueOf( t ) );
        }
    }

    private Method findMethod( String name, JsonNode args )
    {
        Set<String> given = new HashSet<String>();
        for( Iterator<String> it = args.fieldNames(); it.hasNext(); )
            given.add( it.next() );
        for( Method m : IWebService.class.getMethods() )
        {
            if( !m.getName().equals( name ) )
                continue;
            String[] names = m.isAnnotationPresent( WSMethod.class ) ? m.getAnnotation( WSMethod.class ).value() : new String[ 0 ];
            Set<String> declared = new HashSet<String>( java.util.Arrays.asList( names ) );
            if( declared.equals( given ) && names.length == m.getParameterTypes().length )
                return m;
        }
        return null;
    }

    private static Object defaultValue( Class<?> type )
    {
        if( type == boolean.class )
            return false;
        if( type.isPrimitive() )
            return type == long.class ? 0L : type == double.class ? 0.0 : type == float.class ? 0f : 0;
        return null;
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
        byte[] bytes = body == null ? new byte[ 0 ] : body.getBytes( StandardCharsets.UTF_8 );
        if( contentType != null )
            exchange.getResponseHeaders().add( "Content-Type", contentType + "; charset=UTF-8" );
        exchange.sendResponseHeaders( code, code == 204 ? -1 : bytes.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( bytes );
        }
    }
}
