/*
 * Holds the most recent request headers, response and response body in one process-wide instance
 * so separate screens can hand them over; get() lazily builds it and clear() drops it so the next
 * get() starts with all three fields empty.
 */
package krow.dev.requester.model;

import okhttp3.Headers;
import okhttp3.Response;

public class DataStore {
    /**
     * volatile so a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile DataStore singleton = null;
    private Headers headers;
    private Response response;
    private String body;

    private DataStore(){ }

    public static DataStore get() {
        if (singleton == null) {
            synchronized (DataStore.class) {
                if (singleton == null) {
                    singleton = new DataStore();
                }
            }
        }
        return singleton;
    }

    public static void clear(){
        singleton = null;
    }

    public void setRequestHeader(Headers headers) {
        this.headers = headers;
    }

    public Headers getRequestHeader() {
        return headers;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getResponseBody() {
        return body;
    }

    public void setResponseBody(String body) {
        this.body = body;
    }
}
