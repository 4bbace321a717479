/*
 * Stand-in for Realm's list, part of the in-memory Realm in stubs/: Realm's Android library needs
 * native code that does not load on this JVM. Here it is a plain list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
