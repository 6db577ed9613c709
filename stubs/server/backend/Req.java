// Stand-in for the app's backend server: one request as the handlers see it.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The JSON body of a request, the signed-in user (null for the login opcodes) and the store. */
final class Req {

    final Store st;
    final JSONObject in;
    final JSONObject user;
    final int uid;

    Req(Store st, JSONObject in, JSONObject user) {
        this.st = st;
        this.in = in;
        this.user = user;
        this.uid = user == null ? 0 : Json.i(user, "usmrefid");
    }

    String s(String key) {
        return Json.s(in, key).trim();
    }

    int i(String key) {
        return Json.i(in, key, -1);
    }

    /** An id the app sends as -1 (or 0) for "none" comes back as 0. */
    int id(String key) {
        return Math.max(0, Json.i(in, key, 0));
    }

    boolean b(String key) {
        return Json.b(in, key);
    }

    JSONArray a(String key) {
        return Json.a(in, key);
    }

    JSONObject o(String key) {
        return Json.o(in, key);
    }

    boolean has(String key) {
        return in.has(key);
    }
}
