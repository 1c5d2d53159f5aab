/*
 * Posts the transaction token to the sandbox or production RPC URL on a background thread and
 * turns the JSON answer into one RpcListener call. sendTransaction returns the body only for HTTP
 * 200, and null on any exception. On the main thread, handleResult parses the body and picks the
 * relevant action entry. dispatchResponse then maps that action to a redirect, an error code,
 * completion or a connection error. A null body or any exception during parsing also ends in
 * onRPCConnectionError.
 */
package pl.welrilin.p24lib.google_pay;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.welrilin.p24lib.util.ConvertUtils;
import pl.welrilin.p24lib.util.HttpHelper;
import pl.welrilin.p24lib.util.P24Constants;

class RpcTask extends AsyncTask {

    /**
     * Set to null in onCancelled; AsyncTask does not call onPostExecute after a cancel, so the
     * listener is not reached afterwards.
     */
    private RpcListener listener;
    private final RpcUrl rpcUrl;

    private RpcTask(RpcListener listener, RpcUrl rpcUrl) {
        this.listener = listener;
        this.rpcUrl = rpcUrl;
    }

    static RpcTask create(RpcListener listener, boolean isSandbox) {

        RpcUrl rpcUrl = RpcUrl.of(isSandbox);

        return new RpcTask(listener, rpcUrl);

    }

    /**
     * The redirect branches read url, plus a data object for the POST variant, from the chosen
     * entry. The error branch reads errors.errorCode from the whole response. An action matching
     * no branch is reported as a connection error.
     */
    private void dispatchResponse(JSONObject entireResponse, JSONObject response, String action) throws JSONException {

        if (action.equals(P24Constants.RPC_INIT_ACTION_1.toString()) || action.equals(P24Constants.RPC_INIT_ACTION_2.toString())) {

            String url = response.getString("url");

            listener.onRPCWantRedirectToUrl(url);

        } else if (action.equals(P24Constants.RPC_INIT_ACTION_6.toString())) {

            String url = response.getString("url");

            JSONObject jdata = response.getJSONObject("data");

            byte[] data = encodeParams(jdata);

            listener.onRPCWantRedirectToUrl(url, data);

        } else if (action.equals(P24Constants.RPC_INIT_ACTION_3.toString())) {
            listener.onRPCError(readError(entireResponse));
        } else if (action.equals(P24Constants.RPC_INIT_ACTION_4.toString())) {
            listener.onRPCWantComplete();
        } else {
            listener.onRPCConnectionError();
        }

    }

    /**
     * Every value is turned into text with String.valueOf and stripped of newlines, e.g. "ab\ncd"
     * becomes "abcd". Key order is not kept, because the values pass through a HashMap.
     */
    private byte[] encodeParams(JSONObject jdata) throws JSONException {

        Map<String, String> params = new HashMap<>();

        List<String> keys = ConvertUtils.toList(jdata.keys());

        for (String key : keys) {

            String value = String.valueOf(jdata.get(key));

            value = value.replaceAll("\n", "");

            params.put(key, value);

        }

        String data = ConvertUtils.toPostData(params);

        return data.getBytes();

    }

    private String readError(JSONObject entireResponse) throws JSONException {

        JSONObject errors = entireResponse.getJSONObject("errors");

        return errors.getString("errorCode");

    }

    /**
     * When the response field is not a JSON array, action keeps RPC_INIT_ACTION_3 and response
     * stays null. dispatchResponse's RPC_INIT_ACTION_3 branch then reads the error from the whole
     * response.
     */
    private void parseResponse(String result) throws JSONException {

        JSONObject entireResponse = new JSONObject(result);

        Object probablyArray = entireResponse.get(P24Constants.RPC_INIT_RESPONSE.toString());

        String action = P24Constants.RPC_INIT_ACTION_3.toString();
        JSONObject response = null;

        if (probablyArray instanceof JSONArray) {

            JSONArray array = (JSONArray) probablyArray;

            JSONObject firstElement = (JSONObject) array.get(0);

            // A leading RPC_INIT_ACTION_5 entry is skipped in favour of the second one
            if (firstElement.getString(P24Constants.RPC_INIT_ACTION.toString()).equals(P24Constants.RPC_INIT_ACTION_5.toString())) {

                // A missing second element throws JSONException, which handleResult turns into
                // onRPCConnectionError.
                response = (JSONObject) array.get(1);

            } else {
                response = firstElement;
            }

            action = response.getString(P24Constants.RPC_INIT_ACTION.toString());

        }

        dispatchResponse(entireResponse, response, action);

    }

    protected String sendTransaction(TransactionToken... tokens) {

        String result = null;

        try {

            Map<String, String> params = new HashMap<>();

            // Only the first token is sent; an empty array throws here and the catch turns that
            // into a null result.
            params.put(P24Constants.GP_TRN_TOKEN.toString(), tokens[0].toString());

            // Send request
            HttpURLConnection connection = HttpHelper.postForm(rpcUrl.toString(), params);

            // Any status other than 200 leaves result null, which handleResult reports as a
            // connection error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                result = HttpHelper.readResponse(connection);

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;

    }

    protected void handleResult(String result) {

        super.onPostExecute(result);

        boolean isError = false;

        if (result != null) {
            try {
                parseResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
                isError = true;
            }
        }

        // Covers both a missing body and any exception thrown while parsing or dispatching the
        // response.
        if (result == null || isError) {
            listener.onRPCConnectionError();
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast holds because GooglePayActivity executes the task with a TransactionToken
        // array, which varargs passes through as the array itself.
        return sendTransaction((TransactionToken[]) objects);
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();

        listener = null;

    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread, so every listener call made from handleResult happens there.
        handleResult((String) o);
    }

    interface RpcListener {
        void onRPCWantRedirectToUrl(String url);

        void onRPCWantRedirectToUrl(String url, byte[] data);

        void onRPCError(String errorCode);

        void onRPCConnectionError();

        void onRPCWantComplete();
    }

}
