/*
 * Stand-in for Realm's base class, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM. Stored objects are plain Java objects.
 */
package io.realm;

/**
 * Has none of Realm's RealmObject instance methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
