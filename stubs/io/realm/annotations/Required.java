/*
 * Stand-in for Realm's annotation, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM. Only a marker here: nothing checks it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
