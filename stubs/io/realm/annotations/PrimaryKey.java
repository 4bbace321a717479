/*
 * Stand-in for Realm's annotation, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM. Kept at run time so the stand-in can find the
 * key field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
