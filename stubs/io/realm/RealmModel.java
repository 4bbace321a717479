/*
 * Stand-in for Realm's interface, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM. It marks a class whose objects can be stored.
 */
package io.realm;

public interface RealmModel {
}
