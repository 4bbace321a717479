/*
 * Converts between plain string maps and Realm lists of KeyValue; toRealmList and copy create
 * managed objects through realm.createObject, so callers must be inside a write transaction on
 * that Realm.
 */
package krow.dev.requester.util;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import krow.dev.requester.model.KeyValue;

public class RealmUtil {
    private RealmUtil() { }

    public static RealmList<KeyValue> toRealmList(Realm realm, Map<String, String> map) {
        RealmList<KeyValue> list = new RealmList<>();
        // List order follows the map's key iteration order.
        for (String key : map.keySet()) {
            KeyValue keyValue = realm.createObject(KeyValue.class);
            keyValue.setKey(key);
            keyValue.setValue(map.get(key));
            list.add(keyValue);
        }
        return list;
    }

    public static HashMap<String, String> toHashMap(RealmList<KeyValue> list) {
        // A LinkedHashMap keeps list order; a repeated key keeps its first position but takes the
        // last value, so [a=1, b=2, a=3] gives {a=3, b=2}.
        HashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            KeyValue value = list.get(i);
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    public static RealmList<KeyValue> copy(Realm realm, RealmList<KeyValue> list) {
        RealmList<KeyValue> copy = new RealmList<>();
        for (int i = 0; i < list.size(); i++) {
            KeyValue item = list.get(i);
            KeyValue keyValue = realm.createObject(KeyValue.class);
            keyValue.setKey(item.getKey());
            keyValue.setValue(item.getValue());
            copy.add(keyValue);
        }
        return copy;
    }
}
