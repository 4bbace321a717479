/*
 * One name/value pair stored by Realm inside the header and parameter lists; both fields are
 * required, so neither may be null.
 */
package krow.dev.requester.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class KeyValue extends RealmObject {
    @Required
    private String key;
    @Required
    private String value;

    public KeyValue() { }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
