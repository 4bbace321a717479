/*
 * Builds an OkHttp request from a URL, a method name and two string maps: parameters go into a
 * form body for the methods in methodsWithBody and into the query string otherwise, then every
 * header is added and the cache is bypassed.
 */
package krow.dev.requester.net;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestFactory {
    /**
     * Lookup is case-sensitive, so "post" is not found here and its parameters end up in the query
     * string.
     */
    private static Set<String> methodsWithBody = new HashSet<>();
    private static final String SCHEME_HTTP = "http";
    static {
        methodsWithBody.add("POST");
        methodsWithBody.add("DELETE");
        methodsWithBody.add("PUT");
        methodsWithBody.add("PATCH");
    }

    private RequestFactory() { }

    /**
     * headers and parameters must not be null, because their key sets are iterated.
     */
    public static Request create(String url, String method, HashMap<String, String> headers, HashMap<String, String> parameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Any URL starting with "http", including "https", keeps its scheme; anything else has
        // http set.
        if (!url.startsWith(SCHEME_HTTP)) {
            builder.scheme(SCHEME_HTTP);
        }

        RequestBody body = null;
        if (hasBody(method)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : parameters.keySet()) {
                formBuilder.add(key, parameters.get(key));
            }
            body = formBuilder.build();
        } else {
            for (String key : parameters.keySet()) {
                builder.appendQueryParameter(key, parameters.get(key));
            }
        }

        // FORCE_NETWORK makes OkHttp skip its cache for this request.
        Request.Builder requestBuilder = new Request.Builder()
                .url(builder.build().toString())
                .method(method, body)
                .cacheControl(CacheControl.FORCE_NETWORK);
        for (String key : headers.keySet()) {
            requestBuilder.addHeader(key, headers.get(key));
        }
        return requestBuilder.build();
    }

    private static boolean hasBody(String method) {
        return methodsWithBody.contains(method);
    }
}
