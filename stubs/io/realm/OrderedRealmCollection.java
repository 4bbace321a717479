/*
 * Stand-in for Realm's collection type, part of the in-memory Realm in stubs/: Realm's Android
 * library needs native code that does not load on this JVM.
 */
package io.realm;

import java.util.List;

/**
 * Declares only isValid, unlike Realm's, which also has sort, first and last.
 */
public interface OrderedRealmCollection<E> extends List<E> {
    /**
     * False once the Realm that made the collection is closed.
     */
    boolean isValid();
}
