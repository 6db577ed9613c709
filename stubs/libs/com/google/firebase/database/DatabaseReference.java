/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
 * child("a/b") goes down one level per segment; push() makes a child whose key sorts after every
 * key push() made before it.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {

    private final StandInTree tree;
    private final String[] path;

    DatabaseReference(StandInTree tree, String[] path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        // No key characters are checked here; the real child() throws on a segment holding ., #,
        // $, [ or ].
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(tree, segments.toArray(new String[0]));
    }

    public DatabaseReference push() {
        return child(tree.nextPushId());
    }

    /**
     * Stores the value here, replacing what was below this path; null removes it. A bean is kept
     * as a map of its getters' values (see StandInTree).
     */
    public void setValue(Object value) {
        tree.write(path, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        tree.addChildListener(path, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.addValueListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        tree.removeListener(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.removeListener(listener);
    }
}
