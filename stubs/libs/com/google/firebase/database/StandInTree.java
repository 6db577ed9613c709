/*
 * In-memory tree behind the Realtime Database stand-in. A node with children is a map from key to
 * child; a leaf is a String, number or Boolean, or a list. Writing null or an empty map removes a
 * node, and parents left empty go too.
 *
 * A bean written with setValue becomes a map with one entry per public getter: getX() and, for a
 * boolean result, isX() give the key x (first letter lower-cased); null results are left out and
 * other values are converted the same way. Maps, lists, Strings, numbers and Booleans are kept as
 * they are (maps and lists as copies).
 *
 * Keys are ordered with the non-negative integer keys first, by value, then the others as strings.
 * push() keys are 10 characters from an alphabet listed in ASCII order, encoding a stamp that grows
 * with each call (the clock in milliseconds, times 1024), so they sort in the order they were made.
 *
 * Listeners are called on the main thread, in the order of the writes: a child listener first gets
 * every existing child in key order, then an added, changed or removed call for each child that a
 * write touches; a value listener gets the value once when attached, then after every write that
 * changes it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class StandInTree {

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer intA = asIndex(a);
            Integer intB = asIndex(b);
            if (intA != null && intB != null) {
                return intA.compareTo(intB);
            }
            if (intA != null) {
                return -1;
            }
            if (intB != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private long lastPushStamp;

    synchronized String nextPushId() {
        // Ids are 10 characters with no random part; real push ids are 20, eight from the time and
        // twelve random.
        long stamp = Math.max(System.currentTimeMillis() << 10, lastPushStamp + 1);
        lastPushStamp = stamp;
        char[] id = new char[10];
        for (int i = id.length - 1; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (stamp & 63));
            stamp >>>= 6;
        }
        return new String(id);
    }

    synchronized void write(String[] path, Object value) {
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                affected.add(registration);
                before.add(outward(read(registration.path)));
            }
        }
        root = put(root, path, 0, toStored(value));
        for (int i = 0; i < affected.size(); i++) {
            Registration registration = affected.get(i);
            Object after = outward(read(registration.path));
            if (registration.valueListener != null) {
                if (!equal(before.get(i), after)) {
                    postDataChange(registration.valueListener, after);
                }
            } else {
                postChildChanges(registration.childListener, children(before.get(i)), children(after));
            }
        }
    }

    synchronized void addChildListener(String[] path, ChildEventListener listener) {
        registrations.add(new Registration(path, listener, null));
        postChildChanges(listener, new HashMap<String, Object>(), children(outward(read(path))));
    }

    synchronized void addValueListener(String[] path, ValueEventListener listener) {
        registrations.add(new Registration(path, null, listener));
        postDataChange(listener, outward(read(path)));
    }

    /** Drops each registration of this listener, whichever path it was added at. */
    synchronized void removeListener(Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.childListener == listener || registration.valueListener == listener) {
                registrations.remove(i);
            }
        }
    }

    private void postDataChange(final ValueEventListener listener, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private void postChildChanges(final ChildEventListener listener, Map<String, Object> before, Map<String, Object> after) {
        for (Map.Entry<String, Object> old : before.entrySet()) {
            if (!after.containsKey(old.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(old.getValue());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : after.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getValue());
            final String previous = previousKey;
            if (!before.containsKey(child.getKey())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previous);
                    }
                });
            } else if (!equal(before.get(child.getKey()), child.getValue())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(snapshot, previous);
                    }
                });
            }
            previousKey = child.getKey();
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int depth, Object value) {
        if (depth == path.length) {
            return value;
        }
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        Object child = put(children.get(path[depth]), path, depth + 1, value);
        if (child == null) {
            children.remove(path[depth]);
        } else {
            children.put(path[depth], child);
        }
        return children.isEmpty() ? null : children;
    }

    /**
     * The children of an outward value, in key order; empty for a leaf or nothing.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object value) {
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            children.putAll((Map<String, Object>) value);
        }
        return children;
    }

    private static Object toStored(Object value) {
        // Numbers keep their own type here; the real database keeps every number as a Long or
        // Double.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // A list is one leaf here, so child listeners on it get no children; the real database
        // stores it as children keyed 0, 1, 2 and so on.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toStored(element));
            }
            return list;
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into a String here; the real database refuses a map whose keys
                // are not Strings.
                putIfNotNull(node, String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
        } else {
            // Only public getters are read here; the real database also reads public fields and
            // honours its @Exclude and @PropertyName annotations.
            for (Method method : value.getClass().getMethods()) {
                String key = propertyName(method);
                if (key != null) {
                    putIfNotNull(node, key, toStored(invoke(method, value)));
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putIfNotNull(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    /**
     * The key a bean getter gives, or null if the method is not a getter.
     */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getName().equals("getClass")) {
            return null;
        }
        String name = method.getName();
        String property;
        if (name.startsWith("get") && name.length() > 3) {
            property = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            property = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static Object invoke(Method getter, Object bean) {
        try {
            return getter.invoke(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot read " + getter.getName() + " of " + bean.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot read " + getter.getName() + " of " + bean.getClass().getName(), e.getCause());
        }
    }

    /**
     * A copy of a stored value as listeners get it: maps become HashMaps and lists ArrayLists, all
     * the way down.
     */
    private static Object outward(Object stored) {
        if (stored instanceof Map) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
                copy.put((String) entry.getKey(), outward(entry.getValue()));
            }
            return copy;
        }
        if (stored instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object element : (List<?>) stored) {
                copy.add(outward(element));
            }
            return copy;
        }
        return stored;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isPrefix(String[] prefix, String[] path) {
        if (prefix.length > path.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (!prefix[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A non-negative int written without leading zeros, or null for any other key.
     */
    private static Integer asIndex(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) {
            return null;
        }
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') {
                return null;
            }
        }
        long value = Long.parseLong(key);
        return value <= Integer.MAX_VALUE ? (int) value : null;
    }

    private static final class Registration {
        final String[] path;
        final ChildEventListener childListener;
        final ValueEventListener valueListener;

        Registration(String[] path, ChildEventListener childListener, ValueEventListener valueListener) {
            this.path = path;
            this.childListener = childListener;
            this.valueListener = valueListener;
        }
    }
}
