/*
 * Holds the process-wide key-value store; null until App.onCreate assigns it.
 */
package com.lorretec;

public final class AppStorage {
    public static KeyValueStore keyValueStore;
}
