// Stand-in for the app's backend server: classes and groups, invitations, live sessions and the transcode service, the user dashboard, notification rules and usage logs.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class groups ("groups", created and edited by their owner, joined by code) and their members
 * ("members", added by phone number: "invited", or "accepted" once joined); the access to online
 * classes; live sessions ("livesessions"); the transcode sessions ("transcode"); referral
 * invitations ("invitations"); the dashboard, counted from the likes, comments, shares and views
 * of the other areas; in-app notification rules, the hits on their URLs and the audit rows.
 */
final class Groups {

    private Groups() {
    }

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("cl-lc-group-user-add-request", Groups::join);
        ops.put("cl-lc-group-edit-invite-member", Groups::inviteMembers);
        ops.put("cl-lc-yt-broadcast-transition", Groups::broadcast);
        ops.put("cl-lc-manage-session", Groups::manageSession);
        ops.put("get-notifications", Groups::notifications);
        ops.put("get-partners", Groups::partners);
        ops.put("cl-invite", Groups::invite);
        ops.put("fetch-userdash-details", Groups::dashboard);
        ops.put("cl-report-user-activity-by-month", Groups::graph);
        ops.put("logappdatausage", Groups::dataUsage);
        ops.put("clt-submit-app-feedback", Groups::feedback);
        ops.put("clt-get-app-feedback", Groups::feedbackQuestions);
        ops.put("get-inapp-notification-rules", Groups::notificationRules);
        ops.put("get-animations", Groups::animations);
        ops.put("cl-save-user-contacts", Groups::saveContacts);
        ops.put("cl-lc-group-create", Groups::create);
        ops.put("cl-lc-group-edit", Groups::edit);
        ops.put("cl-lc-has-access", Groups::access);
        ops.put("notification-rule-auditing", Groups::auditing);
    }

    // ---- groups ----

    static boolean isMember(Store st, JSONObject member, int uid) {
        return Json.i(member, "usmrefid") == uid
                || (!Json.s(member, "memberphone").isEmpty() && Json.s(member, "memberphone").equals(Json.s(st.user(uid), "mobile")));
    }

    /** The groups a user owns or belongs to. */
    static Set<Integer> groupsOf(Store st, int uid) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JSONObject g : st.t("groups")) {
            if (Json.i(g, "ownerid") == uid) {
                out.add(Json.i(g, "lcgrefid"));
            }
        }
        for (JSONObject m : st.t("members")) {
            if (isMember(st, m, uid)) {
                out.add(Json.i(m, "lcgrefid"));
            }
        }
        return out;
    }

    private static JSONObject liveSession(Store st, int group) {
        return st.first("livesessions", s -> Json.i(s, "lcgrefid") == group && !Json.s(s, "status").equalsIgnoreCase("OFF"));
    }

    /** A group as singleGroupParsing reads it. */
    static JSONObject groupJson(Store st, JSONObject g, int uid) {
        int id = Json.i(g, "lcgrefid");
        JSONObject live = liveSession(st, id);
        JSONObject out = Json.obj("lcgrefid", id, "lcgqutrefid", Json.i(g, "lcgqutrefid"), "grpname", Json.s(g, "grpname"),
                "grpdesc", Json.s(g, "grpdesc"), "grpiconurl", Json.s(g, "grpiconurl"), "usmname", st.name(Json.i(g, "ownerid")),
                "isowner", Json.i(g, "ownerid") == uid, "groupcode", Json.s(g, "groupcode"), "status", status(st, id, Json.i(g, "ownerid"), uid),
                "mutenotification", false, "isBlocked", false, "streamtype", Json.s(live, "streamtype"), "issessionon", live != null,
                "gsarefid", Json.i(live, "gsarefid"), "sessionid", String.valueOf(Json.i(live, "gsarefid")),
                "sessionstartdate", Json.s(live, "start"), "sessionenddate", "");
        if (live != null) {
            Json.put(out, "ytstreaminfo", Json.obj("broadcastid", Json.s(live, "broadcastid"), "streamid", Json.s(live, "streamid"),
                    "rtmpurl", Json.s(live, "rtmpurl")));
        }
        JSONArray members = new JSONArray();
        for (JSONObject m : st.find("members", x -> Json.i(x, "lcgrefid") == id)) {
            JSONObject user = Json.i(m, "usmrefid") > 0 ? st.user(Json.i(m, "usmrefid"))
                    : st.first("users", u -> Json.s(u, "mobile").equals(Json.s(m, "memberphone")));
            int userId = Json.i(user, "usmrefid");
            members.put(Json.obj("lcmrefid", Json.i(m, "lcmrefid"), "membername", Json.s(m, "membername"),
                    "memberphone", Json.s(m, "memberphone"), "member-has-cl", user != null, "member-cl-user-id", userId,
                    "member-cl-name", st.name(user), "member-cl-pic", Json.s(user, "userprofilepicture"),
                    "member-firebase-uid", user == null ? "" : "u" + userId, "memberstatus", Json.s(m, "memberstatus"),
                    "memberstatusmessage", Json.s(m, "message"), "member-cl-email", Json.s(user, "emailalternate"),
                    "member-cl-school", Json.s(user, "schoolname")));
        }
        return Json.put(out, "grpmembers", members);
    }

    /** The viewer's standing in a group, as the app's store sorts groups: "accepted", "invited", ... */
    private static String status(Store st, int group, int owner, int uid) {
        JSONObject m = st.first("members", x -> Json.i(x, "lcgrefid") == group && isMember(st, x, uid));
        return owner == uid ? "accepted" : m == null ? "" : Json.s(m, "memberstatus");
    }

    /** cl-lc-group-create: a new class (grpname, grpdesc) owned by the user, with the chosen contacts as members. */
    private static Object create(Req r) {
        if (r.s("grpname").trim().isEmpty()) {
            return Json.fail("A class needs a name");
        }
        int id = r.st.nextId();
        String code = r.s("grpname").replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
        JSONObject g = r.st.insert("groups", Json.obj("lcgrefid", id, "lcgqutrefid", 0, "grpname", r.s("grpname").trim(),
                "grpdesc", r.s("grpdesc"), "grpiconurl", "", "ownerid", r.uid, "groupcode", code.substring(0, Math.min(4, code.length())) + id));
        int added = addMembers(r, g);
        return Json.put(Json.ok("Class created with " + added + " member(s)"), "group", groupJson(r.st, g, r.uid));
    }

    /** cl-lc-group-edit: the owner renames a class or changes its description. */
    private static Object edit(Req r) {
        JSONObject g = r.st.get("groups", "lcgrefid", r.i("lcgrefid"));
        if (g == null || Json.i(g, "ownerid") != r.uid) {
            return Json.fail(g == null ? "No such class" : "Only the owner can edit the class");
        }
        if (r.s("grpname").trim().isEmpty()) {
            return Json.fail("A class needs a name");
        }
        Json.put(g, "grpname", r.s("grpname").trim());
        Json.put(g, "grpdesc", r.s("grpdesc"));
        return Json.put(Json.ok("Class saved"), "group", groupJson(r.st, g, r.uid));
    }

    /**
     * cl-lc-has-access: whether the user may run live classes (teachers may), the stream provider
     * of their classes (the user's "streamtype", YouTube by default) and the member cap per class.
     */
    private static Object access(Req r) {
        String stream = Json.s(r.user, "streamtype");
        return Json.merge(Json.ok("Online classes access"), Json.obj("allowedlc", Json.s(r.user, "userrole").equalsIgnoreCase("T"),
                "streamtype", stream.isEmpty() ? "YOUTUBE" : stream, "maxmembersingroup", Json.i(r.st.settings, "maxmembersingroup", 10)));
    }

    private static Object join(Req r) {
        JSONObject g = r.st.first("groups", x -> Json.s(x, "groupcode").equalsIgnoreCase(r.s("groupcode")));
        if (g == null) {
            return Json.fail("No class has the code " + r.s("groupcode"));
        }
        int id = Json.i(g, "lcgrefid");
        if (groupsOf(r.st, r.uid).contains(id)) {
            JSONObject m = r.st.first("members", x -> Json.i(x, "lcgrefid") == id && isMember(r.st, x, r.uid));
            if (m != null) {
                Json.put(m, "usmrefid", r.uid);
                Json.put(m, "memberstatus", "accepted");
            }
            return Json.put(Json.ok("You are already in " + Json.s(g, "grpname")), "group", groupJson(r.st, g, r.uid));
        }
        r.st.insert("members", Json.obj("lcmrefid", r.st.nextId(), "lcgrefid", id, "usmrefid", r.uid, "membername", r.st.name(r.user),
                "memberphone", Json.s(r.user, "mobile"), "memberstatus", "accepted", "message", r.s("requestmessage"), "time", Json.now()));
        return Json.put(Json.ok("You have joined " + Json.s(g, "grpname")), "group", groupJson(r.st, g, r.uid));
    }

    private static Object inviteMembers(Req r) {
        JSONObject g = r.st.get("groups", "lcgrefid", r.i("lcgrefid"));
        if (g == null || Json.i(g, "ownerid") != r.uid) {
            return Json.fail(g == null ? "No such class" : "Only the owner can add members");
        }
        int added = addMembers(r, g);
        return Json.put(Json.ok(added + " member(s) added"), "group", groupJson(r.st, g, r.uid));
    }

    /** Adds the request's grpmembers (by phone number, each once) to the group as invited; answers how many. */
    private static int addMembers(Req r, JSONObject g) {
        int added = 0;
        for (JSONObject m : Json.list(r.a("grpmembers"))) {
            String phone = Json.s(m, "memberphone").replaceAll("[^0-9]", "");
            phone = phone.length() > 10 ? phone.substring(phone.length() - 10) : phone;
            final String p = phone;
            if (p.isEmpty() || r.st.first("members", x -> Json.i(x, "lcgrefid") == Json.i(g, "lcgrefid") && Json.s(x, "memberphone").equals(p)) != null) {
                continue;
            }
            JSONObject user = r.st.first("users", u -> Json.s(u, "mobile").equals(p));
            r.st.insert("members", Json.obj("lcmrefid", r.st.nextId(), "lcgrefid", Json.i(g, "lcgrefid"), "usmrefid", Json.i(user, "usmrefid"),
                    "membername", Json.s(m, "membername"), "memberphone", p, "memberstatus", "invited",
                    "message", "Invited by " + r.st.name(r.user), "time", Json.now()));
            added++;
        }
        return added;
    }

    private static Object broadcast(Req r) {
        JSONObject g = r.st.get("groups", "lcgrefid", r.i("lcgrefid"));
        if (g == null || Json.i(g, "ownerid") != r.uid) {
            return Json.fail(g == null ? "No such class" : "Only the owner can go live");
        }
        JSONObject s = r.i("gsarefid") > 0 ? r.st.get("livesessions", "gsarefid", r.i("gsarefid")) : liveSession(r.st, Json.i(g, "lcgrefid"));
        if (s == null) {
            s = r.st.insert("livesessions", Json.obj("gsarefid", r.i("gsarefid") > 0 ? r.i("gsarefid") : r.st.nextId(),
                    "lcgrefid", Json.i(g, "lcgrefid"), "usmrefid", r.uid));
        }
        Json.put(s, "broadcastid", r.s("broadcastid"));
        Json.put(s, "streamid", r.s("streamid"));
        Json.put(s, "status", r.s("status"));
        if (r.s("status").equalsIgnoreCase("live")) {
            Json.put(s, "start", Json.now());
        }
        JSONObject out = Json.ok("Broadcast is " + r.s("status"));
        Json.put(out, "gsarefid", Json.i(s, "gsarefid"));
        return Json.put(out, "broadcaststatus", r.s("status"));
    }

    /**
     * cl-lc-manage-session: sessionstate "ON" opens the class's live session (or hands back the one
     * running) with its stream details; "OFF" ends it, noting the members who attended.
     */
    private static Object manageSession(Req r) {
        JSONObject g = r.st.get("groups", "lcgrefid", r.i("lcgrefid"));
        JSONObject s = r.i("gsarefid") > 0 ? r.st.get("livesessions", "gsarefid", r.i("gsarefid")) : liveSession(r.st, r.i("lcgrefid"));
        String time = r.s("actiontime").isEmpty() ? Json.now() : r.s("actiontime");
        if (r.s("sessionstate").equalsIgnoreCase("ON")) {
            if (g == null || Json.i(g, "ownerid") != r.uid) {
                return Json.fail(g == null ? "No such class" : "Only the owner can start a session");
            }
            if (s == null) {
                int id = r.st.nextId();
                // a session without a stream type streams to YouTube, as the app assumes; the stream's
                // connection is taken on this server's own port (it speaks no RTMP)
                s = r.st.insert("livesessions", Json.obj("gsarefid", id, "lcgrefid", Json.i(g, "lcgrefid"), "usmrefid", r.uid,
                        "status", "ON", "start", time, "streamtype", r.s("streamtype").isEmpty() ? "YOUTUBE" : r.s("streamtype"),
                        "broadcastid", "bc" + id, "streamid", "st" + id, "rtmpurl", r.st.base.replaceFirst("^http", "rtmp") + "live/" + id));
            }
            JSONObject out = Json.ok("Session " + Json.i(s, "gsarefid") + " is on");
            Json.merge(out, Json.obj("sessionid", String.valueOf(Json.i(s, "gsarefid")), "gsarefid", String.valueOf(Json.i(s, "gsarefid")),
                    "streamtype", Json.s(s, "streamtype"), "sessionstartdate", Json.s(s, "start"), "sessionenddate", "", "isBlocked", false));
            return Json.put(out, "ytstreaminfo", Json.obj("broadcastid", Json.s(s, "broadcastid"), "streamid", Json.s(s, "streamid"),
                    "rtmpurl", Json.s(s, "rtmpurl")));
        }
        if (s == null || Json.i(s, "usmrefid") != r.uid) {
            return Json.fail("No such live session");
        }
        Json.put(s, "status", "OFF");
        Json.put(s, "end", time);
        Json.put(s, "attendees", r.a("sessionmemberlcms"));
        return Json.ok("Session ended with " + r.a("sessionmemberlcms").length() + " member(s)");
    }

    // ---- transcode service ----

    static JSONObject transcodeCreate(Store st, Map<String, String> form) {
        String sid = form.containsKey("session_id") ? form.get("session_id").trim() : "";
        if (sid.isEmpty()) {
            return Json.fail("session_id is required");
        }
        JSONObject s = st.first("transcode", x -> Json.s(x, "session_id").equals(sid));
        if (s == null) {
            s = st.insert("transcode", Json.obj("session_id", sid, "created", Json.now()));
        }
        for (String key : new String[]{"class_id", "teacher_id", "rtmp"}) {
            Json.put(s, key, form.containsKey(key) ? form.get(key) : "");
        }
        Json.put(s, "video_url", st.base + "online/hls/" + sid + "/index.m3u8");
        return Json.merge(Json.ok("Session created"), s);
    }

    /** The session and the URL its video is played from (key "video_url"). */
    static JSONObject transcodeDetail(Store st, String sid) {
        JSONObject s = st.first("transcode", x -> Json.s(x, "session_id").equals(sid));
        return s == null ? Json.fail("No such session: " + sid) : Json.merge(Json.ok("Session " + sid), s);
    }

    // ---- referral invitations ----

    /** cl-invite: a referee invited now or before answers status "success", which the app stores as invited. */
    private static Object invite(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject ref : Json.list(r.a("referees"))) {
            String digits = Json.s(ref, "phonenumber").replaceAll("[^0-9]", "");
            String phone = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
            String status;
            String info;
            if (phone.length() != 10) {
                status = "INVALID";
                info = "Not a mobile number";
            } else if (r.st.first("users", u -> Json.s(u, "mobile").equals(phone)) != null) {
                status = "EXISTING";
                info = "Already uses the app";
            } else if (r.st.first("invitations", i -> Json.s(i, "phone").equals(phone)) != null) {
                status = "success";
                info = "Already invited";
            } else {
                r.st.insert("invitations", Json.obj("id", r.st.nextId(), "phone", phone, "usmrefid", r.uid, "time", Json.now()));
                status = "success";
                info = "Invitation sent";
            }
            out.put(Json.obj("phonenumber", Json.s(ref, "phonenumber"), "dbid", Json.i(ref, "dbid"), "status", status, "info", info));
        }
        return Json.put(Json.ok(out.length() + " contact(s) processed"), "referees", out);
    }

    // ---- dashboard ----

    /** {likes, comments, shares} the user gave on wall posts (area 0), reference lessons (1) or training lessons (2). */
    private static int[] counts(Store st, int uid, int area, String month) {
        String type = area == 0 ? Wall.POST : Lessons.LESSON;
        int[] out = new int[3];
        out[0] = st.count("likes", l -> Json.i(l, "usmrefid") == uid && Json.s(l, "objtype").equals(type)
                && (area == 0 || (Json.i(l, "trbrefid") > 0) == (area == 2)) && Json.s(l, "time").startsWith(month));
        out[1] = area == 0 ? st.count("comments", c -> Json.i(c, "usmrefid") == uid && !Json.b(c, "deleted") && Json.s(c, "time").startsWith(month))
                : st.count("lcomments", c -> Json.i(c, "usmrefid") == uid && !Json.b(c, "deleted")
                && (Json.i(c, "trbrefid") > 0) == (area == 2) && Json.s(c, "time").startsWith(month));
        out[2] = st.count("shares", s -> Json.i(s, "usmrefid") == uid && Json.s(s, "objtype").equals(type)
                && (area == 0 || (Json.i(s, "trbrefid") > 0) == (area == 2)) && Json.s(s, "time").startsWith(month));
        return out;
    }

    private static JSONObject target(Req r) {
        boolean other = r.s("dashboard").equalsIgnoreCase("other") || (r.i("otheruserid") > 0 && r.i("otheruserid") != r.uid);
        return other ? r.st.user(r.i("otheruserid")) : r.user;
    }

    private static Object dashboard(Req r) {
        JSONObject u = target(r);
        if (u == null) {
            return Json.fail("No such user");
        }
        int id = Json.i(u, "usmrefid");
        // the dashboard always shows a picture: a user without one gets the default picture
        String picture = Json.s(u, "userprofilepicture");
        int[] wall = counts(r.st, id, 0, "");
        int[] lesson = counts(r.st, id, 1, "");
        int[] training = counts(r.st, id, 2, "");
        JSONObject record = Json.obj("wall", Json.obj("likes", wall[0], "comments", wall[1], "shares", wall[2]),
                "lesson", Json.obj("likes", lesson[0], "comments", lesson[1], "shares", lesson[2]),
                "training", Json.obj("likes", training[0], "comments", training[1], "shares", training[2],
                        "trnparticipated", r.st.count("enrolments", e -> Json.i(e, "usmrefid") == id),
                        "trncompleted", r.st.count("certificates", c -> Json.i(c, "usmrefid") == id)),
                "usersince", Json.s(u, "created"), "schoolname", Json.s(u, "schoolname"), "userprofilepicture", picture.isEmpty() ? r.st.base + "files/no_image.png" : picture,
                "usmname", r.st.name(u), "usmfname", Json.s(u, "firstname"), "abouttext", Json.s(u, "abouttext"),
                "lastonline", Json.s(u, "lastonline"));
        JSONObject out = Json.ok("Dashboard of " + r.st.name(u));
        Json.put(out, "dashboard", id == r.uid ? "my" : "other");
        return Json.put(out, "userrecords", new JSONArray().put(record));
    }

    /** Month by month (at most the last 12, from the user's first month) what the user did. */
    private static Object graph(Req r) {
        JSONObject u = target(r);
        if (u == null) {
            return Json.fail("No such user");
        }
        int id = Json.i(u, "usmrefid");
        Calendar cal = Calendar.getInstance(Json.ZONE, Locale.US);
        long since = Math.max(Json.millis(Json.s(u, "created")), System.currentTimeMillis() - 330L * 86400000L);
        cal.setTimeInMillis(since == 0 ? System.currentTimeMillis() : since);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        JSONArray data = new JSONArray();
        String[] names = new DateFormatSymbols(Locale.US).getMonths();
        while (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            String month = String.format(Locale.US, "%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            int[] w = counts(r.st, id, 0, month);
            int[] l = counts(r.st, id, 1, month);
            int[] t = counts(r.st, id, 2, month);
            data.put(Json.obj("year", cal.get(Calendar.YEAR), "month", cal.get(Calendar.MONTH) + 1, "monthname", names[cal.get(Calendar.MONTH)],
                    "wl", w[0], "wc", w[1], "ws", w[2], "rl", l[0], "rc", l[1], "rs", l[2], "tl", t[0], "tc", t[1], "ts", t[2],
                    "twa", r.st.count("views", v -> Json.i(v, "usmrefid") == id && Json.s(v, "time").startsWith(month)),
                    "tra", r.st.count("lessontracks", v -> Json.i(v, "usmrefid") == id && Json.i(v, "trbrefid") <= 0 && Json.s(v, "time").startsWith(month)),
                    "tta", r.st.count("lessontracks", v -> Json.i(v, "usmrefid") == id && Json.i(v, "trbrefid") > 0 && Json.s(v, "time").startsWith(month))));
            cal.add(Calendar.MONTH, 1);
        }
        return Json.put(Json.ok(data.length() + " month(s)"), "data", data);
    }

    // ---- notifications and partners ----

    private static void note(List<JSONObject> out, int id, String target, String time, String title, String message, Object... extra) {
        out.add(Json.obj("target", target, "payload", Json.merge(Json.obj("notrefid", id, "startfrom", time, "title", title,
                "message", message), Json.obj(extra))));
    }

    /**
     * get-notifications (startfrom, noofrecords): made from what others did that concerns the user
     * (comments on their posts, replies to their comments, posts in their classes) and their
     * trainings and certificates, newest first; a page once sent counts as seen.
     */
    private static Object notifications(Req r) {
        List<JSONObject> all = new ArrayList<>();
        Set<Integer> mine = groupsOf(r.st, r.uid);
        for (JSONObject c : r.st.find("comments", c -> !Json.b(c, "deleted") && Json.i(c, "usmrefid") != r.uid)) {
            JSONObject post = r.st.get("posts", "postId", Json.i(c, "postId"));
            JSONObject parent = r.st.get("comments", "commentId", Json.i(c, "parentId"));
            String who = r.st.name(Json.i(c, "usmrefid"));
            if (parent != null && Json.i(parent, "usmrefid") == r.uid) {
                note(all, Json.i(c, "commentId"), "CHANNELREPLY-PUSH", Json.s(c, "time"), "New reply", who + " replied to your comment",
                        "postid", Json.i(post, "postId"), "commentid", Json.i(c, "commentId"), "parentcommentid", Json.i(parent, "commentId"));
            } else if (parent == null && Json.i(post, "ownerId") == r.uid) {
                note(all, Json.i(c, "commentId"), "CHANNELCOMMENT-PUSH", Json.s(c, "time"), "New comment",
                        who + " commented on \"" + Json.s(post, "topic") + "\"", "postid", Json.i(post, "postId"), "commentid", Json.i(c, "commentId"));
            }
        }
        for (JSONObject p : r.st.find("posts", p -> Json.i(p, "ownerId") != r.uid && !Json.b(p, "deleted"))) {
            Set<Integer> groups = Wall.postGroups(r.st, p);
            groups.retainAll(mine);
            if (!groups.isEmpty()) {
                note(all, Json.i(p, "postId"), "CHANNELPOST-PUSH", Json.s(p, "postedDate"), "New post in your class",
                        Json.s(p, "topic"), "postid", Json.i(p, "postId"));
            }
        }
        for (JSONObject e : r.st.find("enrolments", e -> Json.i(e, "usmrefid") == r.uid)) {
            note(all, Json.i(e, "id"), "TRAINING-PUSH", Json.s(e, "time"), "Training",
                    "You are in " + Json.s(r.st.get("trainings", "trnrefid", Json.i(e, "trnrefid")), "trnname"));
        }
        for (JSONObject c : r.st.find("certificates", c -> Json.i(c, "usmrefid") == r.uid)) {
            note(all, Json.i(c, "certid"), "TRAINING-PUSH", Json.s(c, "time"), "Certificate",
                    "Your certificate for " + Json.s(r.st.get("trainings", "trnrefid", Json.i(c, "trnrefid")), "trnname") + " is ready");
        }
        all.sort((a, b) -> Json.s(Json.o(b, "payload"), "startfrom").compareTo(Json.s(Json.o(a, "payload"), "startfrom")));
        JSONArray page = new JSONArray();
        int from = Math.max(0, r.i("startfrom"));
        int size = r.i("noofrecords") > 0 ? r.i("noofrecords") : 20;
        for (int i = from; i < all.size() && i < from + size; i++) {
            JSONObject n = all.get(i);
            String key = Json.s(n, "target") + ":" + Json.i(Json.o(n, "payload"), "notrefid");
            boolean seen = r.st.first("seennotes", x -> Json.i(x, "usmrefid") == r.uid && Json.s(x, "key").equals(key)) != null;
            Json.put(Json.o(n, "payload"), "hasseen", seen);
            if (!seen) {
                r.st.insert("seennotes", Json.obj("usmrefid", r.uid, "key", key, "time", Json.now()));
            }
            page.put(n);
        }
        return Json.put(Json.put(Json.ok(page.length() + " of " + all.size() + " notification(s)"), "totalnotifications", all.size()),
                "notifications", page);
    }

    /** get-partners: the partner organisations of the seed, by tab. */
    private static Object partners(Req r) {
        JSONArray tabs = new JSONArray();
        for (JSONObject tab : r.st.t("partners")) {
            tabs.put(Json.obj("tabname", Json.s(tab, "tabname"), "data", Json.a(tab, "data")));
        }
        JSONObject out = Json.ok(tabs.length() + " tab(s)");
        Json.put(out, "baseimageurl", Json.s(r.st.settings, "partnerimageurl"));
        return Json.put(out, "partners", tabs);
    }

    /** The animation rules, one per event; the app's parser reads them under "partners", as for the partner tabs. */
    private static Object animations(Req r) {
        JSONArray rules = new JSONArray();
        for (JSONObject a : r.st.t("animations")) {
            rules.put(Json.obj("event", Json.s(a, "event"), "animation", Json.o(a, "animation")));
        }
        JSONObject out = Json.ok(rules.length() + " animation(s)");
        Json.put(out, "baseimageurl", Json.s(r.st.settings, "partnerimageurl"));
        return Json.put(out, "partners", rules);
    }

    /** The phone's contacts the app sends: each ten-digit number is kept once per user. */
    private static Object saveContacts(Req r) {
        int saved = 0;
        for (JSONObject c : Json.list(r.a("contacts"))) {
            String digits = Json.s(c, "phonenumber").replaceAll("[^0-9]", "");
            String phone = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
            if (phone.length() != 10 || r.st.first("contacts", x -> Json.i(x, "usmrefid") == r.uid && Json.s(x, "phonenumber").equals(phone)) != null) {
                continue;
            }
            r.st.insert("contacts", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "name", Json.s(c, "name"), "phonenumber", phone, "time", Json.now()));
            saved++;
        }
        return Json.ok(saved + " contact(s) saved");
    }

    // ---- logs and notification rules ----

    private static Object dataUsage(Req r) {
        JSONObject data = Json.obj("inkbmobile", Json.d(r.in, "inkbmobile"), "outkbmobile", Json.d(r.in, "outkbmobile"),
                "inkbwifi", Json.d(r.in, "inkbwifi"), "outkbwifi", Json.d(r.in, "outkbwifi"), "sessiondata", r.a("sessiondata"),
                "notificationsreached", r.a("notificationsreached"), "nrlhits", r.a("nrlhits"));
        r.st.log("data-usage", r.uid, data);
        double total = 0;
        for (JSONObject e : r.st.find("events", x -> Json.s(x, "kind").equals("data-usage") && Json.i(x, "usmrefid") == r.uid)) {
            JSONObject d = Json.o(e, "data");
            total += Json.d(d, "inkbmobile") + Json.d(d, "outkbmobile") + Json.d(d, "inkbwifi") + Json.d(d, "outkbwifi");
        }
        return Json.ok("Data usage saved; " + Math.round(total) + " in all");
    }

    private static Object feedback(Req r) {
        r.st.insert("feedback", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "eventid", r.s("eventid"), "eventvalue", r.s("eventvalue"),
                "userrating", r.o("userrating"), "feedback", r.o("feedback"), "time", Json.now()));
        return Json.ok("Thank you for your feedback");
    }

    /**
     * The rating questions of each event (guessed opcode "clt-get-app-feedback"), and the user's
     * last rating with its event; hasrated once any rating went to the store.
     */
    private static Object feedbackQuestions(Req r) {
        List<JSONObject> mine = r.st.find("feedback", x -> Json.i(x, "usmrefid") == r.uid);
        JSONObject last = mine.isEmpty() ? new JSONObject() : mine.get(mine.size() - 1);
        JSONObject rating = Json.merge(Json.copy(Json.o(last, "userrating")), Json.obj("eventid", Json.s(last, "eventid"),
                "eventvalue", Json.s(last, "eventvalue"), "hasrated", mine.stream().anyMatch(x -> Json.b(Json.o(x, "userrating"), "hasrated"))));
        return Json.put(Json.put(Json.ok(""), "userrating", rating), "feedbackarr", Json.arr(r.st.t("feedbackevents")));
    }

    /** The in-app notification rules (guessed opcode "get-inapp-notification-rules"); expired ones are listed as deleted. */
    private static Object notificationRules(Req r) {
        JSONArray rules = new JSONArray();
        JSONArray deleted = new JSONArray();
        for (JSONObject rule : r.st.t("notificationrules")) {
            long expiry = Json.millis(Json.s(rule, "expirydate"));
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                deleted.put(Json.i(rule, "nrlrefid"));
                continue;
            }
            JSONObject out = Json.copy(rule);
            int hits = r.st.count("notificationhits", h -> Json.i(h, "nrlrefid") == Json.i(rule, "nrlrefid") && Json.i(h, "usmrefid") == r.uid);
            Json.put(out, "maxoccurrences", Math.max(0, Json.i(rule, "maxoccurrences") - hits));
            rules.put(out);
        }
        return Json.put(Json.put(Json.ok(rules.length() + " rule(s)"), "notrules", rules), "deletedrules", deleted);
    }

    /** notification-rule-auditing (guessed opcode): the app's notification audit rows (colids), kept as sent. */
    private static Object auditing(Req r) {
        r.st.log("notification-auditing", r.uid, Json.obj("colids", r.a("colids")));
        return Json.ok(r.a("colids").length() + " audit row(s) received");
    }

    /** GET notification_rule_hit?nrlrefid=N: what a rule's "api-" target calls. */
    static JSONObject notificationHit(Store st, JSONObject user, Map<String, String> query) {
        int rule = Json.num(query.get("nrlrefid"));
        if (st.get("notificationrules", "nrlrefid", rule) == null) {
            return Json.fail("No such notification rule");
        }
        st.insert("notificationhits", Json.obj("id", st.nextId(), "nrlrefid", rule, "usmrefid", Json.i(user, "usmrefid"), "time", Json.now()));
        return Json.ok("Noted (" + st.count("notificationhits", h -> Json.i(h, "nrlrefid") == rule) + " response(s) to this notification)");
    }
}
