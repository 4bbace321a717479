/*
 * Holds the platform line separator, read once at class load.
 */
package krow.dev.requester.util;

public class Strings {
    public static final String NEW_LINE = System.getProperty("line.separator");

}
