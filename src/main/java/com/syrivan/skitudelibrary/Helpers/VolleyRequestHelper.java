package com.syrivan.skitudelibrary.Helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request sending form parameters and answering a JSONObject. The answer is kept in the cache
 * under the URL and the parameters, so a later request of the same data can fall back on it.
 * parseNetworkResponse and deliverResponse are public, so a caller can turn a cache entry into a
 * delivered answer itself. T is the answer type (JSONObject); the class is generic so callers
 * using it raw can pass an Object to deliverResponse.
 */
public class VolleyRequestHelper<T> extends Request<T> {

    private Map<String, String> params;
    private Response.Listener<T> listener;

    public VolleyRequestHelper(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey() + params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success((T) new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
