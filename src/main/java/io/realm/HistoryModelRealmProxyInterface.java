/*
 * Realm proxy accessor contract for the history model, with the same field set as the favorite
 * contract: id, url, alias, method, time, and KeyValue lists for the headers and the parameters,
 * each exposed as a realmGet$/realmSet$ pair.
 */
package io.realm;

import krow.dev.requester.model.KeyValue;

public interface HistoryModelRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$alias();
    public void realmSet$alias(String value);
    public String realmGet$method();
    public void realmSet$method(String value);
    public RealmList<KeyValue> realmGet$headers();
    public void realmSet$headers(RealmList<KeyValue> value);
    public RealmList<KeyValue> realmGet$parameters();
    public void realmSet$parameters(RealmList<KeyValue> value);
    public long realmGet$time();
    public void realmSet$time(long value);
}
