// Stand-in for the app's backend server: the in-memory data (seeded from seed.json) and its lookups.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All stored data as named tables of JSON rows. The seed's top-level arrays become tables; nested
 * chapter modules and lesson links, training batches and post polls are flattened into tables of
 * their own. Everything the handlers are sent is added here, and every answer is computed from it.
 * Ids given out at run time start above 1000 (seed ids stay below).
 */
final class Store {

    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    JSONObject settings = new JSONObject();
    final String base;
    private int seq = 1000;

    Store(String base) {
        this.base = base;
    }

    /**
     * Loads the seed text; "{base}" in it stands for this server's base URL ("{host}" for it without
     * the scheme, as the wall's video thumbnails are given) and "{today}",
     * "{today+N}", "{today-N}" for dates relative to the start (so windows stay open).
     */
    void load(String seedText) {
        Matcher m = Pattern.compile("\\{today([+-][0-9]+)?\\}").matcher(seedText.replace("{base}", base)
                .replace("{host}", base.substring(base.indexOf("//"))));
        StringBuffer text = new StringBuffer();
        String today = Json.now().substring(0, 10);
        while (m.find()) {
            m.appendReplacement(text, Json.addDays(today, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))));
        }
        m.appendTail(text);
        JSONObject seed = Json.parse(text.toString());
        for (String key : Json.keys(seed)) {
            if (seed.opt(key) instanceof JSONArray) {
                t(key).addAll(Json.list(seed.optJSONArray(key)));
            }
        }
        settings = Json.o(seed, "settings");
        for (JSONObject file : t("files")) {
            // a binary file (an image) is given as "base64" instead of "text"
            files.put(Json.s(file, "name"), file.has("base64") ? java.util.Base64.getDecoder().decode(Json.s(file, "base64"))
                    : Json.s(file, "text").getBytes(StandardCharsets.UTF_8));
            fileTypes.put(Json.s(file, "name"), Json.s(file, "type"));
        }
        for (JSONObject chapter : t("chapters")) {
            int moduleIndex = 0;
            for (JSONObject module : Json.list(Json.a(chapter, "modules"))) {
                Json.put(module, "rcmrefid", Json.i(chapter, "rcmrefid"));
                Json.put(module, "groupindex", ++moduleIndex);
                int linkIndex = 0;
                for (JSONObject link : Json.list(Json.a(module, "links"))) {
                    Json.put(link, "rcmrefid", Json.i(chapter, "rcmrefid"));
                    Json.put(link, "groupid", Json.i(module, "groupid"));
                    Json.put(link, "index", ++linkIndex);
                    t("links").add(link);
                }
                module.remove("links");
                t("modules").add(module);
            }
            chapter.remove("modules");
        }
        for (JSONObject training : t("trainings")) {
            for (JSONObject batch : Json.list(Json.a(training, "batches"))) {
                Json.put(batch, "trnrefid", Json.i(training, "trnrefid"));
                t("batches").add(batch);
            }
            training.remove("batches");
        }
        for (JSONObject post : t("posts")) {
            JSONObject survey = post.optJSONObject("survey");
            if (survey != null) {
                for (JSONObject poll : Json.list(Json.a(survey, "polls"))) {
                    Json.put(poll, "postId", Json.i(post, "postId"));
                    t("polls").add(poll);
                }
                survey.remove("polls");
            }
        }
    }

    List<JSONObject> t(String name) {
        List<JSONObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        return table;
    }

    List<JSONObject> find(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : t(table)) {
            if (p.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    JSONObject first(String table, Predicate<JSONObject> p) {
        for (JSONObject row : t(table)) {
            if (p.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The row whose int column key equals id, or null. */
    JSONObject get(String table, String key, int id) {
        return first(table, r -> Json.i(r, key, Integer.MIN_VALUE) == id);
    }

    int count(String table, Predicate<JSONObject> p) {
        return find(table, p).size();
    }

    JSONObject insert(String table, JSONObject row) {
        t(table).add(row);
        return row;
    }

    int nextId() {
        return ++seq;
    }

    JSONObject user(int id) {
        return get("users", "usmrefid", id);
    }

    String name(JSONObject user) {
        if (user == null) {
            return "";
        }
        return (Json.s(user, "firstname") + " " + Json.s(user, "lastname")).trim();
    }

    String name(int userId) {
        return name(user(userId));
    }

    String pic(int userId) {
        return Json.s(user(userId), "userprofilepicture");
    }

    String school(int userId) {
        return Json.s(user(userId), "schoolname");
    }

    /** Whether the user is a mentor of any training batch. */
    boolean isMentor(int userId) {
        return first("enrolments", e -> Json.i(e, "usmrefid") == userId && Json.s(e, "role").equalsIgnoreCase("MENTOR")) != null;
    }

    /** Adds an entry to the append-only event log (data usage, app events, feedback, ...). */
    void log(String kind, int userId, JSONObject data) {
        insert("events", Json.obj("id", nextId(), "kind", kind, "usmrefid", userId, "time", Json.now(), "data", data));
    }
}
