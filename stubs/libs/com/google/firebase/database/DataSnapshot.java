/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of the value at a path when
 * a listener was called.
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The stored value: a HashMap for a node with children (bean values come back this way), an
     * ArrayList for a list, or the String, number or Boolean stored; null when nothing is there.
     */
    public Object getValue() {
        // Numbers come back as they were stored, so an Integer stays an Integer; the real snapshot
        // gives Long or Double.
        return value;
    }
}
