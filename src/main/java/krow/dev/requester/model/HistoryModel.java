/*
 * Realm-stored record of one past request, with the same fields as FavoriteModel: URL, HTTP
 * method, KeyValue lists of headers and parameters, an optional alias and a time value, exposed
 * through Realm-backed getters and setters.
 */
package krow.dev.requester.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class HistoryModel extends RealmObject {
    /**
     * Primary key: ids must be distinct across stored history records, as Realm will not create a
     * second object with an id already present.
     */
    @PrimaryKey
    private long    id;
    /**
     * Realm rejects null for url and method; the lists, alias and time have no such rule.
     */
    @Required
    private String  url;
    @Required
    private String  method;
    private RealmList<KeyValue> headers;
    private RealmList<KeyValue> parameters;
    private String  alias;
    private long    time;

    /**
     * Public no-argument constructor that Realm uses when building loaded objects.
     */
    public HistoryModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public RealmList<KeyValue> getHeaders() {
        return headers;
    }

    public void setHeaders(RealmList<KeyValue> headers) {
        this.headers = headers;
    }

    public RealmList<KeyValue> getParameters() {
        return parameters;
    }

    public void setParameters(RealmList<KeyValue> parameters) {
        this.parameters = parameters;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
