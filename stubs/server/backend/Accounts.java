// Stand-in for the app's backend server: OTP login, sessions, user profiles, locations, organisations and designations.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login opcodes, profile sections and the location/organisation/designation lookups. */
final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] LOCATION_KEYS = {"l1refid", "l2refid", "l3refid", "l4refid", "l5refid"};

    private Accounts() {
    }

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("mob-send-otp", Accounts::sendOtp);
        ops.put("mob-resend-otp", Accounts::sendOtp);
        ops.put("mob-verify-otp", Accounts::verifyOtp);
        ops.put("mob-otp-call-back", Accounts::callBack);
        ops.put("mob-submit-user-role", Accounts::submitRole);
        ops.put("log-app-events", Accounts::logEvents);
        ops.put("mob-get-profile-v1", r -> profile(r.st, r.user));
        ops.put("mob-update-profile", Accounts::updateProfile);
        ops.put("mob-update-profile-personal", Accounts::updatePersonal);
        ops.put("mob-update-profile-professional-v2", Accounts::updateProfessional);
        ops.put("mob-update-profile-accomplishment", Accounts::updateAccomplishment);
        ops.put("mob-delete-qualification", r -> delete(r, "qualifications", "cuqrefid"));
        ops.put("mob-delete-award", r -> delete(r, "awards", "caurefid"));
        ops.put("mob-delete-teaching-detail", r -> delete(r, "teaching", "utdrefid"));
        ops.put("clt-get-child-by-location", r -> children(r.st, r.s("parentlevel"), r.i("parentid")));
        ops.put("get-orgs-by-location", r -> organisations(r.st, r.i("l1refid"), r.i("l2refid")));
        ops.put("get-desgs-by-org", r -> designations(r.st, r.i("orgrefid")));
        ops.put("clt-user-location-arr", Accounts::locationArrays);
        ops.put("update-lang-code", Accounts::updateLanguage);
        ops.put("mob-get-profile-classes", r -> Json.put(Json.ok(""), "allclasslist", Json.arr(r.st.t("classes"))));
        ops.put("mob-get-profile-subjects", r -> Json.put(Json.ok(""), "allsublist", Json.arr(r.st.t("subjects"))));
    }

    // ---- login ----

    private static Object sendOtp(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("[0-9]{10}")) {
            return Json.fail("Please enter a valid 10 digit mobile number");
        }
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        r.st.otps.put(mobile, otp);
        JSONObject out = Json.ok("OTP sent to " + mobile);
        Json.put(out, "otp", otp);
        Json.put(out, "readsms", Json.b(Json.o(r.st.settings, "otpsettings"), "readsms"));
        Json.put(out, "isexistinguser", r.st.first("users", u -> Json.s(u, "mobile").equals(mobile)) != null);
        Json.merge(out, Json.o(r.st.settings, "otpsettings"));
        return out;
    }

    private static Object verifyOtp(Req r) {
        String mobile = r.s("mobile");
        String expected = r.st.otps.get(mobile);
        if (expected == null || !expected.equals(r.s("otp"))) {
            return Json.fail("The OTP you entered is not correct");
        }
        r.st.otps.remove(mobile);
        JSONObject user = r.st.first("users", u -> Json.s(u, "mobile").equals(mobile));
        if (user == null) {
            int id = r.st.nextId();
            user = r.st.insert("users", Json.obj("usmrefid", id, "mobile", mobile, "firstname", "", "lastname", "",
                    "emailalternate", "", "gender", "", "schoolname", "", "classsubjects", "", "userprofilepicture", "",
                    "userrole", "", "referralcode", "R" + id, "created", Json.now()));
        }
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b));
        }
        r.st.sessions.put(token.toString(), Json.i(user, "usmrefid"));
        Json.put(user, "lastonline", Json.now());
        String role = Json.s(user, "userrole");
        JSONObject out = Json.ok("OTP verified");
        Json.put(out, "userid", Json.i(user, "usmrefid"));
        Json.put(out, "authtoken", token.toString());
        // "data" goes as JSON text: the parser reads it with getString and parses it again.
        Json.put(out, "data", Json.obj("name", r.st.name(user), "userprofilepicture", Json.s(user, "userprofilepicture")).toString());
        Json.put(out, "firstname", Json.s(user, "firstname"));
        Json.put(out, "askuserrole", role.isEmpty());
        Json.put(out, "allowedlc", true);
        Json.put(out, "maxmembersingroup", 50);
        if (!role.isEmpty()) {
            Json.put(out, "userrole", role);
            Json.put(out, "cltusmrole", role);
            Json.put(out, "isstudent", role.equalsIgnoreCase("S"));
        }
        return out;
    }

    private static Object callBack(Req r) {
        String otp = r.st.otps.get(r.s("mobile"));
        if (otp == null) {
            return Json.fail("Please ask for an OTP first");
        }
        r.st.log("otp-call-back", 0, Json.obj("mobile", r.s("mobile"), "otp", otp));
        return Json.ok("You will get a call with your OTP shortly");
    }

    private static Object submitRole(Req r) {
        String role = r.s("userrole").toUpperCase();
        if (!role.matches("[TSP]")) {
            return Json.fail("Unknown role");
        }
        Json.put(r.user, "userrole", role);
        return Json.ok("Role saved");
    }

    /** The content language chosen in the app ("en", "hi", ...), kept on the user. */
    private static Object updateLanguage(Req r) {
        if (!r.s("langcode").matches("[a-z]{2}")) {
            return Json.fail("Unknown language");
        }
        Json.put(r.user, "langcode", r.s("langcode"));
        return Json.ok("Language saved");
    }

    private static Object logEvents(Req r) {
        r.st.log("app-events", r.uid, Json.obj("events", r.a("events")));
        return Json.ok("Logged " + r.a("events").length() + " event(s)");
    }

    // ---- profile ----

    /** The PROFILE shape (mob-get-profile-v1 and profiledetails of other answers). */
    static JSONObject profile(Store st, JSONObject u) {
        int id = Json.i(u, "usmrefid");
        JSONObject p = Json.ok("Profile details");
        for (String key : new String[]{"classsubjects", "emailalternate", "firstname", "lastname", "schoolname", "gender",
                "userprofilepicture", "mobile", "userrole", "certname", "teacherid", "salutation", "usersalutation", "abouttext",
                "l1value", "l2value", "l3value", "l4value", "l5value", "orgvalue", "desgvalue", "schooladdress"}) {
            Json.put(p, key, Json.s(u, key));
        }
        Json.put(p, "usmrefid", id);
        for (String key : new String[]{"l1refid", "l2refid", "l3refid", "l4refid", "l5refid", "orgrefid", "desgrefid", "schoolrefid"}) {
            if (Json.i(u, key) > 0) {
                Json.put(p, key, Json.i(u, key));
            }
        }
        JSONObject desg = st.get("designations", "desgrefid", Json.i(u, "desgrefid"));
        Json.put(p, "isschoolbased", desg != null && Json.b(desg, "isschoollevel"));
        List<JSONObject> teaching = st.find("teaching", t -> Json.i(t, "usmrefid") == id);
        long students = 0;
        for (JSONObject t : teaching) {
            students += Json.i(t, "studentcount");
        }
        Json.put(p, "nostdteach", students);
        Json.put(p, "teachingdetails", strip(teaching, "usmrefid"));
        Json.put(p, "qualification", strip(st.find("qualifications", q -> Json.i(q, "usmrefid") == id), "usmrefid"));
        Json.put(p, "awards", strip(st.find("awards", a -> Json.i(a, "usmrefid") == id), "usmrefid"));
        Json.put(p, "educations", strip(st.find("educations", e -> Json.i(e, "usmrefid") == id), "usmrefid"));
        return p;
    }

    private static List<JSONObject> strip(List<JSONObject> rows, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject c = Json.copy(row);
            c.remove(key);
            out.add(c);
        }
        return out;
    }

    /** Copies the listed request fields that are present onto the user. */
    private static void copyFields(Req r, String... keys) {
        for (String key : keys) {
            if (r.has(key)) {
                Json.put(r.user, key, r.in.opt(key) instanceof String ? r.s(key) : r.in.opt(key));
            }
        }
    }

    private static Object updateProfile(Req r) {
        copyFields(r, "firstname", "lastname", "schoolname", "classsubjects", "emailalternate", "salutation", "gender",
                "certname", "teacherid");
        String code = r.s("referralcode");
        JSONObject out = Json.ok("Profile updated");
        boolean valid = true;
        String message = "";
        if (!code.isEmpty() && !code.equalsIgnoreCase(Json.s(r.user, "referralcode"))) {
            JSONObject referrer = r.st.first("users", u -> Json.s(u, "referralcode").equalsIgnoreCase(code));
            valid = referrer != null;
            if (valid && r.st.first("referrals", x -> Json.i(x, "referee") == r.uid) == null) {
                r.st.insert("referrals", Json.obj("id", r.st.nextId(), "referrer", Json.i(referrer, "usmrefid"),
                        "referee", r.uid, "time", Json.now()));
            }
            message = valid ? "Referral code of " + r.st.name(referrer) + " applied" : "This referral code is not valid";
        }
        Json.put(out, "referralstatus", valid);
        Json.put(out, "referralmessage", message);
        Json.put(out, "referralcode", Json.s(r.user, "referralcode"));
        Json.put(out, "clbalance", 10 * r.st.count("referrals", x -> Json.i(x, "referrer") == r.uid));
        return out;
    }

    private static Object updatePersonal(Req r) {
        copyFields(r, "firstname", "lastname", "gender", "schoolname", "emailalternate", "usersalutation", "abouttext");
        return Json.put(Json.ok("Personal details saved"), "profiledetails", profile(r.st, r.user));
    }

    private static Object updateProfessional(Req r) {
        JSONObject conflict = locationConflict(r);
        if (conflict != null) {
            return conflict;
        }
        copyFields(r, "schoolname", "schoolrefid", "schooladdress", "l1refid", "l1value", "l2refid", "l2value", "l3refid",
                "l3value", "l4refid", "l4value", "l5refid", "l5value", "orgrefid", "orgvalue", "desgrefid", "desgvalue", "abouttext");
        for (JSONObject t : Json.list(r.a("teachingdetails"))) {
            JSONObject cls = r.st.get("classes", "clmrefid", Json.i(t, "clmrefid"));
            JSONObject sub = r.st.get("subjects", "subjectrefid", Json.i(t, "subjectrefid"));
            int ref = Json.i(t, "utdrefid", -1);
            JSONObject row = ref > 0 ? r.st.first("teaching", x -> Json.i(x, "utdrefid") == ref && Json.i(x, "usmrefid") == r.uid) : null;
            if (row == null) {
                row = r.st.insert("teaching", Json.obj("utdrefid", r.st.nextId(), "usmrefid", r.uid));
            }
            Json.put(row, "classrefid", Json.i(t, "clmrefid"));
            Json.put(row, "clmname", Json.s(cls, "clmname"));
            Json.put(row, "subjectrefid", Json.i(t, "subjectrefid"));
            Json.put(row, "sbmname", Json.s(sub, "subname"));
            Json.put(row, "studentcount", Json.i(t, "studentcount"));
        }
        JSONObject p = profile(r.st, r.user);
        JSONObject out = Json.ok("Professional details saved");
        Json.put(out, "profiledetails", p);
        Json.put(out, "teachingdetails", p.opt("teachingdetails"));
        return out;
    }

    /**
     * A running training fixes the state (L1) its certificate was registered with; changing it
     * answers "fail" with the trainings in the way.
     */
    private static JSONObject locationConflict(Req r) {
        int newL1 = r.i("l1refid");
        if (!r.has("l1refid") || newL1 <= 0 || newL1 == Json.i(r.user, "l1refid")) {
            return null;
        }
        JSONArray conflicts = new JSONArray();
        for (JSONObject e : r.st.find("enrolments", x -> Json.i(x, "usmrefid") == r.uid)) {
            int recL1 = Json.i(Json.o(e, "profilerec"), "l1refid");
            JSONObject batch = r.st.get("batches", "trbrefid", Json.i(e, "trbrefid"));
            boolean running = batch != null && Json.millis(Json.s(batch, "enddate")) + 86400000L > System.currentTimeMillis();
            if (recL1 > 0 && recL1 != newL1 && running) {
                JSONObject trn = r.st.get("trainings", "trnrefid", Json.i(e, "trnrefid"));
                JSONObject agency = r.st.get("agencies", "trarefid", Json.i(trn, "trarefid"));
                conflicts.put(Json.obj("trnrefid", Json.i(trn, "trnrefid"), "trnname", Json.s(trn, "trnname"),
                        "traname", Json.s(agency, "traname"), "tralogo", Json.s(agency, "tralogo"), "trntype", "TRAINING",
                        "reason", new JSONArray().put("The " + label(r.st, "L1") + " is fixed while this training runs"),
                        "trninfo", Json.s(trn, "trninfo")));
            }
        }
        if (conflicts.length() == 0) {
            return null;
        }
        return Json.obj("status", "fail", "message", "Your running trainings keep the current " + label(r.st, "L1"),
                "haveconflicttrns", true, "conflicttrns", conflicts);
    }

    private static Object updateAccomplishment(Req r) {
        for (JSONObject q : Json.list(r.a("qualdetails"))) {
            int ref = Json.i(q, "cuqrefid", -1);
            JSONObject row = ref > 0 ? r.st.first("qualifications", x -> Json.i(x, "cuqrefid") == ref && Json.i(x, "usmrefid") == r.uid) : null;
            if (row == null) {
                row = r.st.insert("qualifications", Json.obj("cuqrefid", r.st.nextId(), "usmrefid", r.uid));
            }
            if (Json.b(q, "highestqualification")) {
                for (JSONObject other : r.st.find("qualifications", x -> Json.i(x, "usmrefid") == r.uid)) {
                    Json.put(other, "highestqualification", false);
                }
            }
            for (String key : new String[]{"qualification", "degree", "specializaton", "university"}) {
                Json.put(row, key, Json.s(q, key));
            }
            Json.put(row, "yearofpassing", Json.i(q, "yearofpassing"));
            Json.put(row, "highestqualification", Json.b(q, "highestqualification"));
        }
        for (JSONObject a : Json.list(r.a("awards"))) {
            int ref = Json.i(a, "caurefid", -1);
            JSONObject row = ref > 0 ? r.st.first("awards", x -> Json.i(x, "caurefid") == ref && Json.i(x, "usmrefid") == r.uid) : null;
            if (row == null) {
                row = r.st.insert("awards", Json.obj("caurefid", r.st.nextId(), "usmrefid", r.uid));
            }
            Json.put(row, "awardname", Json.s(a, "awardname"));
        }
        JSONObject p = profile(r.st, r.user);
        JSONObject out = Json.ok("Accomplishments saved");
        Json.put(out, "awards", p.opt("awards"));
        Json.put(out, "qualification", p.opt("qualification"));
        Json.put(out, "profiledetails", p);
        return out;
    }

    private static Object delete(Req r, String table, String key) {
        int ref = r.i(key);
        boolean removed = r.st.t(table).removeIf(x -> Json.i(x, key) == ref && Json.i(x, "usmrefid") == r.uid);
        return removed ? Json.ok("Deleted") : Json.fail("Nothing to delete");
    }

    // ---- locations, organisations, designations ----

    static String label(Store st, String level) {
        String label = Json.s(Json.o(st.settings, "locationlabels"), level);
        return label.isEmpty() ? level : label;
    }

    /** The children of a location: parent level "" (or none) gives the L1 list. */
    static JSONObject children(Store st, String parentLevel, int parentId) {
        int depth = parentLevel.matches("[Ll][1-5]") ? Integer.parseInt(parentLevel.substring(1)) : 0;
        if (depth >= 5) {
            return Json.fail("There is no level below L5");
        }
        String level = "L" + (depth + 1);
        JSONArray list = new JSONArray();
        for (JSONObject loc : st.find("locations", l -> Json.s(l, "level").equals(level)
                && (depth == 0 || Json.i(l, "parentid") == parentId))) {
            list.put(Json.obj("id", Json.i(loc, "id"), "name", Json.s(loc, "name")));
        }
        return Json.put(Json.ok(list.length() + " " + label(st, level)), "data",
                Json.obj("label", label(st, level), "level", level, "list", list));
    }

    static JSONObject organisations(Store st, int l1, int l2) {
        JSONArray list = new JSONArray();
        for (JSONObject org : st.find("organisations", o -> Json.i(o, "l1refid") == l1
                && (Json.i(o, "l2refid") <= 0 || Json.i(o, "l2refid") == l2))) {
            list.put(Json.obj("orgrefid", Json.i(org, "orgrefid"), "orgname", Json.s(org, "orgname")));
        }
        return Json.put(Json.ok(list.length() + " organisation(s)"), "orgsarr", list);
    }

    static JSONObject designations(Store st, int orgId) {
        JSONArray list = new JSONArray();
        for (JSONObject d : st.find("designations", x -> Json.i(x, "orgrefid") == orgId || Json.i(x, "orgrefid") == 0)) {
            list.put(Json.obj("desgrefid", Json.i(d, "desgrefid"), "designation", Json.s(d, "designation"),
                    "isschoollevel", Json.b(d, "isschoollevel")));
        }
        return Json.put(Json.ok(list.length() + " designation(s)"), "orgdesgarr", list);
    }

    /** Every list the enrolment form needs for the ids it already has. */
    private static Object locationArrays(Req r) {
        JSONObject out = Json.ok("Location lists");
        Json.put(out, "l1", children(r.st, "", -1));
        for (int level = 1; level < 5; level++) {
            int parent = r.i(LOCATION_KEYS[level - 1]);
            if (parent > 0) {
                Json.put(out, "l" + (level + 1), children(r.st, "L" + level, parent));
            }
        }
        if (r.i("l1refid") > 0) {
            Json.put(out, "org", organisations(r.st, r.i("l1refid"), r.i("l2refid")));
        }
        if (r.i("orgrefid") > 0) {
            Json.put(out, "desg", designations(r.st, r.i("orgrefid")));
        }
        return out;
    }

    /** field_of_study_servlet: the list of one kind ("designation"). */
    static JSONObject fieldOfStudy(Store st, String kind) {
        if (!"designation".equalsIgnoreCase(kind)) {
            return Json.fail("Unknown list: " + kind);
        }
        Map<String, Integer> byName = new LinkedHashMap<>();
        for (JSONObject d : st.t("designations")) {
            if (!byName.containsKey(Json.s(d, "designation"))) {
                byName.put(Json.s(d, "designation"), Json.i(d, "desgrefid"));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : byName.entrySet()) {
            list.put(Json.obj("desgid", e.getValue(), "designation", e.getKey()));
        }
        return Json.put(Json.ok(list.length() + " designation(s)"), "data", Json.obj("desginations", list));
    }

    // ---- picture upload ----

    /** Keeps the multipart part "file", makes it the user's picture and names it in the answer. */
    static JSONArray imageUpload(Store st, JSONObject user, String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return new JSONArray().put(Json.obj("status", "0", "message", "Not a multipart upload"));
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, ("--" + b.group(1)).getBytes(StandardCharsets.UTF_8), 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            if (headers.matches("(?is).*name=\"file\".*")) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                String original = fn.find() ? fn.group(1) : "";
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                String name = "pic_" + st.nextId() + ext;
                byte[] data = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                st.files.put(name, data);
                st.fileTypes.put(name, ct.find() ? ct.group(1) : "image/jpeg");
                Json.put(user, "userprofilepicture", st.base + "files/" + name);
                return new JSONArray().put(Json.obj("status", "1", "message", "Picture uploaded (" + data.length + " bytes)",
                        "fileurl", st.base + "files/", "imageName", name, "imagepath", "files/" + name));
            }
            pos = next + 2;
        }
        return new JSONArray().put(Json.obj("status", "0", "message", "No file part named \"file\""));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
