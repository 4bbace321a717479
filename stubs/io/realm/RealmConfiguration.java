/*
 * Stand-in for Realm's configuration, part of the in-memory Realm in stubs/: Realm's Android
 * library needs native code that does not load on this JVM. Each configuration holds its own
 * store in memory, so a new one starts empty; the store lasts as long as the process.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmConfiguration {
    private final long schemaVersion;
    /**
     * The stored objects of each model class. Every read and write holds this configuration's lock.
     */
    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    /**
     * The open Realms, told after each transaction so their live results catch up.
     */
    final Set<Realm> realms = new HashSet<>();

    private RealmConfiguration(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    public static class Builder {
        private long schemaVersion;

        /**
         * A negative version is accepted here, whereas Realm's builder throws
         * IllegalArgumentException for one below zero.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion);
        }
    }
}
