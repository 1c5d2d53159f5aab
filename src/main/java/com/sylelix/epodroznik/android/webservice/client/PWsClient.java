/*
 * Implements a dynamic proxy for IWebService that turns each interface method call into an HTTP
 * POST to one configured URL. The form fields carry the method name and, only for methods
 * annotated with WSMethod, a JSON map of named arguments. invoke builds the request, picks an HTTP
 * client by Android SDK level, runs it, and converts the response. A 200 body is deserialized with
 * Jackson into the method's return type. Other codes except 204 are rebuilt into an exception
 * named by a response header, which invoke throws. Transport failures and empty bodies go to a
 * replaceable error handler, which by default prints the stack trace.
 */
package com.sylelix.epodroznik.android.webservice.client;

import android.os.Build;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.android.webservice.client.exceptions.WsUnknownException;
import com.sylelix.epodroznik.android.webservice.client.exceptions.WsUnknownResponseType;
import com.sylelix.epodroznik.android.webservice.client.exceptions.WsZeroLengthResponseException;
import com.sylelix.epodroznik.android.webservice.client.tls1_2.TSLV2HttpClient;
import com.sylelix.epodroznik.common.annotations.WSMethod;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PWsClient implements InvocationHandler {

    /**
     * Form field that carries the invoked method's simple name.
     */
    private static final String METHOD_PARAMETER_NAME = "method";

    private static final String METHOD_ARGUMENTS_PARAMETER_NAME = "args";

    /**
     * Response header whose value is read as the fully qualified class name of the exception
     * serialized in the body of a non-200 response.
     */
    private static final String X_EPODROZNIK_EXCEPTION = "x-epodroznik-exception";

    private String url;

    private ObjectMapper om;

    private IWsErrorHandler errorHandler;

    /**
     * Builds a URL-encoded UTF-8 POST. Only when the method carries WSMethod is an args field
     * added; without the annotation no arguments are sent, whatever the method takes.
     */
    private HttpUriRequest createRequest(Method method, Object[] args) throws JsonGenerationException, JsonMappingException, IOException {

        List<NameValuePair> data = new ArrayList<NameValuePair>(2);

        BasicNameValuePair m = new BasicNameValuePair(METHOD_PARAMETER_NAME, method.getName());
        data.add(m);

        WSMethod wsMethodAnn = method.getAnnotation(WSMethod.class);

        if (wsMethodAnn != null) {

            Map<String, Object> methodParamsMap = new HashMap<String, Object>();
            String[] paramNames = wsMethodAnn.value();
            // Names are paired with args by index, so the annotation must list no more names than
            // the method has parameters. A parameterless call gets a null args array from the
            // proxy, so any annotated name there fails. A duplicate name keeps the later argument.
            for (int i = 0; i < paramNames.length; i++) {
                methodParamsMap.put(paramNames[i], args[i]);
            }
            // The whole map becomes one JSON string, e.g. names {"a","b"} with args (1, "x") give
            // {"a":1,"b":"x"}, in HashMap order.
            m = new BasicNameValuePair(METHOD_ARGUMENTS_PARAMETER_NAME, om.writeValueAsString(methodParamsMap));
            data.add(m);

        }

        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));

        return post;

    }

    /**
     * The proxy routes every call here, including toString, equals and hashCode, so those are also
     * sent as remote calls. A new HTTP client is created for each call.
     */
    public Object invoke(Object arg0, Method arg1, Object[] arg2) throws Throwable {

        HttpUriRequest request = createRequest(arg1, arg2);

        HttpResponse response;
        HttpClient httpClient;

        // From API level 21 (Lollipop) the default Apache client is used; below it,
        // TSLV2HttpClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            httpClient = new DefaultHttpClient();
        } else {
            httpClient = new TSLV2HttpClient();
        }

        try {
            response = httpClient.execute(request);
        } catch (ClientProtocolException e) {
            errorHandler.onException(e);
            return null;
        } catch (IOException e) {
            errorHandler.onException(e);
            throw new NetProblemException(e);
        }

        Object responseObject = convertResponseToReturnObject(arg1, response);
        // An exception rebuilt from the response is thrown with its runtime type. A checked one
        // not declared by the interface method reaches the caller as UndeclaredThrowableException.
        if (responseObject instanceof Exception)
            throw ((Exception) ((Exception) responseObject).getClass().cast(responseObject));

        return responseObject;

    }

    /**
     * Maps the status to a result. 204, or 200 for a void method, gives null without reading the
     * body. Any other 200 deserializes the body using the generic return type, so a List<T> keeps
     * its element type. Any other code treats the body as a serialized exception.
     */
    private Object convertResponseToReturnObject(Method arg1, HttpResponse response) throws JsonParseException, JsonMappingException, IllegalStateException, IOException, WsUnknownResponseType, WsUnknownException {

        Object ret;

        int code = response.getStatusLine().getStatusCode();

        if (code != 204 && (code != 200 || !void.class.equals(arg1.getReturnType()))) {

            if (code == 200) {

                // Only a declared length of 0 counts as empty; an unknown length of -1 still goes
                // to Jackson. An empty body is reported, not thrown, and yields null.
                if (!(response.getEntity().getContentLength() == 0)) {
                    ret = om.readValue(response.getEntity().getContent(), om.getTypeFactory().constructType(arg1.getGenericReturnType()));
                } else {
                    errorHandler.onException(new WsZeroLengthResponseException());
                    ret = null;
                }

            } else {

                try {

                    // Only the first header value is used.
                    Header[] h = response.getHeaders(X_EPODROZNIK_EXCEPTION);

                    if (h != null && h.length != 0) {
                        // The class is loaded without initializing it. A missing header, or a
                        // class that is not an Exception, gives WsUnknownException with the status
                        // code. An unknown class name gives WsUnknownResponseType.
                        Class<?> c = Class.forName(h[0].getValue(), false, PWsClient.class.getClassLoader());
                        if (!Exception.class.isAssignableFrom(c))
                            throw new WsUnknownException(X_EPODROZNIK_EXCEPTION, code);
                        ret = om.readValue(response.getEntity().getContent(), c.asSubclass(Exception.class));
                    } else
                        throw new WsUnknownException(X_EPODROZNIK_EXCEPTION, code);

                } catch (ClassNotFoundException e) {
                    throw new WsUnknownResponseType(e);
                }

            }

        } else {
            ret = null;
        }
        return ret;
    }

    private PWsClient(String url) {
        this.url = url;
        this.errorHandler = new IWsErrorHandler() {

            @Override
            public void onException(Exception ex) {
                ex.printStackTrace();
            }
        };

        // Unknown JSON properties are ignored on read and empty beans are allowed on write, so
        // extra server fields do not fail parsing.
        om = new ObjectMapper();
        om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        om.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    private PWsClient() {
        this(DI.INSTANCE.getAppProperties().getRestServiceUrl());
    }

    /**
     * Each call builds a new proxy with its own handler. The handler object is not returned, so
     * proxies made here keep the default printing error handler.
     */
    public static IWebService create() {
        return (IWebService) Proxy.newProxyInstance(PWsClient.class.getClassLoader(), new Class<?>[]{IWebService.class}, new PWsClient());
    }

    public void setErrorHandler(IWsErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
