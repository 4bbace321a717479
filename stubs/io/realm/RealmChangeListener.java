/*
 * Stand-in for Realm's listener, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
