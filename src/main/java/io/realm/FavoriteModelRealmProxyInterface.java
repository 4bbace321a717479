/*
 * Realm proxy accessor contract for the favorite model: paired get and set methods for id, url,
 * alias, method, time and two KeyValue lists, the headers and the parameters, which Realm's
 * generated proxy classes implement to read and write managed fields.
 */
package io.realm;

import krow.dev.requester.model.KeyValue;

public interface FavoriteModelRealmProxyInterface {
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
