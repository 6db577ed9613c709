// Stand-in for the app's backend server: JSON and date helpers shared by the handlers.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds and reads org.json values so that the code works with both the Android and the Maven
 * implementation: values are read leniently (numbers sent as strings and so on) and written with
 * their proper types; a null value is written as "".
 */
final class Json {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Calcutta");

    private Json() {
    }

    /** An object from key/value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            if (value instanceof Collection) {
                value = arr((Collection<?>) value);
            }
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item);
        }
        return a;
    }

    /** The status/message pair every answer carries. */
    static JSONObject ok(String message) {
        return obj("status", "success", "message", message);
    }

    static JSONObject fail(String message) {
        return obj("status", "failed", "message", message);
    }

    /** A deep copy (through the text form). */
    static JSONObject copy(JSONObject o) {
        return parse(o.toString());
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object", e);
        }
    }

    /** Copies every key of from into to. */
    static JSONObject merge(JSONObject to, JSONObject from) {
        for (String key : keys(from)) {
            put(to, key, from.opt(key));
        }
        return to;
    }

    static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /** The objects of an array (other entries are left out). */
    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                if (a.opt(i) instanceof JSONObject) {
                    out.add((JSONObject) a.opt(i));
                }
            }
        }
        return out;
    }

    /** The entries of an array as ints (numbers or numeric strings). */
    static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                Integer v = toInt(a.opt(i));
                if (v != null) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    static String s(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    static int i(JSONObject o, String key, int def) {
        Integer v = toInt(o == null ? null : o.opt(key));
        return v == null ? def : v;
    }

    /** An int written as text; 0 when it isn't one. */
    static int num(String text) {
        Integer v = toInt(text);
        return v == null ? 0 : v;
    }

    static int i(JSONObject o, String key) {
        return i(o, key, 0);
    }

    static double d(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        String t = v == null ? "" : String.valueOf(v).trim();
        return t.equalsIgnoreCase("true") || t.equals("1") || t.equalsIgnoreCase("y") || t.equalsIgnoreCase("yes");
    }

    static JSONArray a(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static JSONObject o(JSONObject o, String key) {
        JSONObject v = o == null ? null : o.optJSONObject(key);
        return v == null ? new JSONObject() : v;
    }

    private static Integer toInt(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return (int) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** yyyy-MM-dd HH:mm:ss in Asia/Calcutta. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(millis));
    }

    /** "dd MMM yy" (the app's day text, e.g. "05 Mar 24") of a "yyyy-MM-dd[ HH:mm:ss]" string; "" when it can't be read. */
    static String dayText(String text) {
        long t = millis(text);
        if (t == 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yy", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(t));
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    /** Millis of a "yyyy-MM-dd[ HH:mm:ss]" string; 0 when it can't be read. */
    static long millis(String text) {
        String t = text == null ? "" : text.trim();
        SimpleDateFormat f = new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US);
        f.setTimeZone(ZONE);
        try {
            return f.parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A date ("yyyy-MM-dd" or with the time) moved by a number of days, in the same form. */
    static String addDays(String day, int days) {
        long base = millis(day);
        if (base == 0) {
            return "";
        }
        String moved = date(base + days * 86400000L);
        return day.trim().length() > 10 ? moved : moved.substring(0, 10);
    }

    static int percent(int part, int whole) {
        return whole <= 0 ? 0 : Math.round(part * 100f / whole);
    }
}
