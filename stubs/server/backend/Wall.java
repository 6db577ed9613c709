// Stand-in for the app's backend server: the wall (channels, posts, likes, comments, polls, shares, forwards, trending, search).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wall posts live in the table "posts" (channel, topic, content, type, optional document, video,
 * survey with polls and audience group "lcgrefid"); what users do to them goes to "likes",
 * "comments", "votes", "shares", "views" and "forwards", and every answer is counted from those.
 */
final class Wall {

    static final String POST = "ESCCHP";

    private Wall() {
    }

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("cl-get-wall-feeds-v1", Wall::feed);
        ops.put("cl-categorized-wall-feeds", Wall::feed);
        ops.put("getchannelfeed", Wall::singlePost);
        ops.put("list-trending-posts", Wall::trending);
        ops.put("cl-class-publish-rights-request", Wall::publishRights);
        ops.put("cl-forward-post", Wall::forward);
        ops.put("cl-create-post", Wall::createPost);
        ops.put("cl-create-event-post", Wall::createPost);
        ops.put("cl-get-publisher-channels", Wall::publisherChannels);
        ops.put("cl-post-read-info", Wall::readInfo);
        ops.put("replyCommentChannel", Wall::postComment);
        ops.put("cl_search", Wall::search);
        ops.put("getmorecommentsChannel", Wall::moreComments);
        ops.put("postCommentChannel", Wall::postComment);
        ops.put("deleteCommentChannel", Wall::deleteComment);
        ops.put("likedislike", Wall::likeDislike);
        ops.put("getLikesChannel", Wall::likers);
        ops.put("cl-poll-cast-vote", Wall::castVote);
        ops.put("cl-poll-get-result", r -> pollResult(r.st, poll(r.st, r.i("polrefid")), r.uid, Json.ok("Poll result")));
        ops.put("cl-poll-option-voters", Wall::voters);
        ops.put("logshareinfo", Wall::share);
        ops.put("track-object", Wall::track);
        ops.put("log-channel-session-activity", r -> {
            r.st.log("channel-session", r.uid, Json.obj("logs", r.a("logs")));
            return Json.ok(r.a("logs").length() + " log entr(ies) saved");
        });
    }

    // ---- counting ----

    static int likes(Store st, String type, int id) {
        return st.count("likes", l -> Json.s(l, "objtype").equals(type) && Json.i(l, "objid") == id);
    }

    static boolean liked(Store st, String type, int id, int uid) {
        return st.first("likes", l -> Json.s(l, "objtype").equals(type) && Json.i(l, "objid") == id && Json.i(l, "usmrefid") == uid) != null;
    }

    static int shares(Store st, String type, int id) {
        return st.count("shares", s -> Json.s(s, "objtype").equals(type) && Json.i(s, "objid") == id);
    }

    static int comments(Store st, int postId) {
        return st.count("comments", c -> Json.i(c, "postId") == postId && !Json.b(c, "deleted"));
    }

    static int downloads(Store st, int postId) {
        return st.count("downloads", d -> Json.i(d, "postId") == postId);
    }

    static int score(Store st, JSONObject post) {
        int id = Json.i(post, "postId");
        return likes(st, POST, id) + 2 * comments(st, id) + 3 * shares(st, POST, id) + downloads(st, id);
    }

    /** The groups a post is shown in: its audience groups and the groups it was forwarded to. */
    static Set<Integer> postGroups(Store st, JSONObject post) {
        Set<Integer> groups = new HashSet<>(Json.ints(Json.a(post, "audiences")));
        if (Json.i(post, "lcgrefid") > 0) {
            groups.add(Json.i(post, "lcgrefid"));
        }
        for (JSONObject f : st.find("forwards", f -> Json.i(f, "postId") == Json.i(post, "postId"))) {
            groups.add(Json.i(f, "lcgrefid"));
        }
        return groups;
    }

    static boolean visible(Store st, JSONObject post, int uid) {
        if (Json.b(post, "deleted")) {
            return false;
        }
        if ((Json.i(post, "lcgrefid") <= 0 && Json.a(post, "audiences").length() == 0) || Json.i(post, "ownerId") == uid) {
            return true;
        }
        Set<Integer> groups = postGroups(st, post);
        groups.retainAll(Groups.groupsOf(st, uid));
        return !groups.isEmpty();
    }

    /** Visible posts, pinned first, then newest first. */
    static List<JSONObject> visiblePosts(Store st, int uid) {
        List<JSONObject> posts = st.find("posts", p -> visible(st, p, uid));
        posts.sort((a, b) -> {
            if (Json.b(a, "pinned") != Json.b(b, "pinned")) {
                return Json.b(a, "pinned") ? -1 : 1;
            }
            int byDate = Json.s(b, "postedDate").compareTo(Json.s(a, "postedDate"));
            return byDate != 0 ? byDate : Json.i(b, "postId") - Json.i(a, "postId");
        });
        return posts;
    }

    static List<Integer> trendingIds(Store st, int uid) {
        List<JSONObject> posts = visiblePosts(st, uid);
        posts.removeIf(p -> score(st, p) == 0);
        posts.sort((a, b) -> score(st, b) - score(st, a));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < posts.size() && i < 5; i++) {
            ids.add(Json.i(posts.get(i), "postId"));
        }
        return ids;
    }

    // ---- shapes ----

    /** One wall post (the POST shape) as the user sees it. */
    static JSONObject post(Store st, JSONObject p, int uid, int withCommentId) {
        int id = Json.i(p, "postId");
        int owner = Json.i(p, "ownerId");
        JSONObject channel = st.get("channels", "chmrefid", Json.i(p, "channelId"));
        JSONObject out = Json.obj("postId", id, "channelId", Json.i(p, "channelId"), "channelName", Json.s(channel, "chmname"),
                "channelLogoUrl", Json.s(channel, "logo"), "chmcatname", Json.s(channel, "category"),
                "canedit", String.valueOf(owner == uid), "topic", Json.s(p, "topic"), "postedDate", Json.s(p, "postedDate"),
                "chpmodifieddate", Json.s(p, "postedDate"), "content", Json.s(p, "content"), "postType", Json.i(p, "postType"),
                "sharecount", shares(st, POST, id), "issharable", true, "shareurl", st.base + "channelPost.html?post=" + id,
                "source", Json.s(p, "source"), "isdeleted", false, "totalComment", comments(st, id),
                "pinnedflag", Json.b(p, "pinned"), "trendingflag", trendingIds(st, uid).contains(id),
                "recommendationscore", score(st, p), "totalforwards", st.count("forwards", f -> Json.i(f, "postId") == id),
                "isforwarded", String.valueOf(st.first("forwards", f -> Json.i(f, "postId") == id && Json.i(f, "usmrefid") == uid) != null),
                "canbeforwarded", String.valueOf(Json.b(st.user(uid), "publishrights")),
                "getreadinfo", owner == uid && !postGroups(st, p).isEmpty());
        // the post's author, as the wall's activity line: tapping it opens the author's dashboard
        Json.merge(out, Json.obj("activityline", "<B>" + st.name(owner) + " @ " + st.school(owner) + "</B> posted",
                "activityuserid", owner, "activityusername", st.name(owner), "activityuserschool", st.school(owner),
                "activitypic", st.pic(owner), "activitytime", Json.s(p, "postedDate"), "activitybymentor", st.isMentor(owner)));
        if (st.pic(owner).isEmpty()) {
            out.remove("activitypic"); // an author without a picture has none to load
        }
        if (p.has("documentName")) {
            Json.put(out, "documentName", Json.s(p, "documentName"));
            Json.put(out, "downloadurl", Json.s(p, "downloadurl"));
            Json.put(out, "doctype", Json.s(p, "doctype"));
        }
        if (p.has("videothumbnailurl")) {
            Json.put(out, "videothumbnailurl", Json.s(p, "videothumbnailurl"));
            Json.put(out, "actualvideourl", Json.s(p, "actualvideourl"));
        }
        List<JSONObject> likes = st.find("likes", l -> Json.s(l, "objtype").equals(POST) && Json.i(l, "objid") == id);
        Collections.reverse(likes);
        JSONArray by = new JSONArray();
        for (int i = 0; i < likes.size() && i < 10; i++) {
            by.put(liker(st, likes.get(i)));
        }
        Json.put(out, "likes", Json.obj("count", likes.size(), "yourlike", liked(st, POST, id, uid), "by", by));
        List<JSONObject> threads = st.find("comments", c -> Json.i(c, "postId") == id && Json.i(c, "parentId") <= 0 && !Json.b(c, "deleted"));
        JSONArray commentData = new JSONArray();
        for (int i = 0; i < threads.size(); i++) {
            JSONObject c = threads.get(i);
            boolean wanted = Json.i(c, "commentId") == withCommentId || st.first("comments",
                    x -> Json.i(x, "commentId") == withCommentId && Json.i(x, "parentId") == Json.i(c, "commentId")) != null;
            if (i >= threads.size() - 3 || wanted) {
                commentData.put(comment(st, c, uid, true));
            }
        }
        Json.put(out, "commentData", commentData);
        JSONObject survey = p.optJSONObject("survey");
        if (survey != null) {
            JSONArray polls = new JSONArray();
            for (JSONObject poll : st.find("polls", x -> Json.i(x, "postId") == id)) {
                polls.put(pollJson(st, poll, uid));
            }
            Json.put(out, "survey", Json.merge(Json.copy(survey), Json.obj("polls", polls)));
        }
        JSONObject publisher = st.user(owner);
        JSONArray publishedIn = new JSONArray();
        for (int group : postGroups(st, p)) {
            JSONObject g = st.get("groups", "lcgrefid", group);
            if (g != null) {
                publishedIn.put(Json.obj("lcgrefid", group, "lcgqutrefid", Json.i(g, "lcgqutrefid"), "grpname", Json.s(g, "grpname"),
                        "grpiconurl", Json.s(g, "grpiconurl")));
            }
        }
        JSONObject publishing = Json.obj("publishedin", publishedIn);
        if (publisher != null) {
            Json.put(publishing, "publisherinfo", Json.obj("usmrefid", owner, "name", st.name(publisher),
                    "profilepic", Json.s(publisher, "userprofilepicture")));
        }
        Json.put(out, "publishingdetails", publishing);
        return out;
    }

    private static JSONObject liker(Store st, JSONObject like) {
        int user = Json.i(like, "usmrefid");
        return Json.obj("userid", user, "username", st.name(user), "userpicture", st.pic(user), "userschool", st.school(user),
                "likedate", Json.s(like, "time"), "actuallikedate", Json.s(like, "time"), "ismentor", st.isMentor(user),
                "lomrefid", Json.i(like, "id"));
    }

    /** The CCOMMENT shape; top-level comments carry their replies. */
    static JSONObject comment(Store st, JSONObject c, int uid, boolean withReplies) {
        int author = Json.i(c, "usmrefid");
        JSONObject out = Json.obj("commentId", Json.i(c, "commentId"), "commentBy", st.name(author), "commentById", author,
                "userpicture", st.pic(author), "userschool", st.school(author), "commentTime", Json.s(c, "time"),
                "canDelete", author == uid, "comment", Json.s(c, "text"), "commentbymentor", st.isMentor(author));
        if (withReplies) {
            JSONArray replies = new JSONArray();
            for (JSONObject reply : st.find("comments", x -> Json.i(x, "parentId") == Json.i(c, "commentId") && !Json.b(x, "deleted"))) {
                replies.put(Json.put(comment(st, reply, uid, false), "parentcommentid", Json.i(c, "commentId")));
            }
            Json.put(out, "replies", replies);
        }
        return out;
    }

    static JSONObject poll(Store st, int polrefid) {
        return st.get("polls", "polrefid", polrefid);
    }

    static boolean expired(JSONObject poll) {
        long end = Json.millis(Json.s(poll, "polenddate"));
        return end > 0 && end < System.currentTimeMillis();
    }

    /** The POLL shape with counts and the user's vote. */
    static JSONObject pollJson(Store st, JSONObject poll, int uid) {
        int id = Json.i(poll, "polrefid");
        List<JSONObject> votes = st.find("votes", v -> Json.i(v, "polrefid") == id);
        boolean voted = st.first("votes", v -> Json.i(v, "polrefid") == id && Json.i(v, "usmrefid") == uid) != null;
        JSONObject out = Json.obj("polrefid", id, "poltext", Json.s(poll, "poltext"), "polstartdate", Json.s(poll, "polstartdate"),
                "polenddate", Json.s(poll, "polenddate"), "polbgimageurl", Json.s(poll, "polbgimageurl"),
                "showresultonsubmission", Json.b(poll, "showresultonsubmission"), "submissionmessage", Json.s(poll, "submissionmessage"),
                "hasexpired", expired(poll), "totalvotes", votes.size(), "showusers", Json.b(poll, "showusers"),
                "canvote", !voted && !expired(poll));
        return Json.put(out, "options", options(st, poll, uid));
    }

    private static JSONArray options(Store st, JSONObject poll, int uid) {
        int id = Json.i(poll, "polrefid");
        int total = st.count("votes", v -> Json.i(v, "polrefid") == id);
        JSONArray options = new JSONArray();
        for (JSONObject o : Json.list(Json.a(poll, "options"))) {
            int option = Json.i(o, "pomrefid");
            int count = st.count("votes", v -> Json.i(v, "polrefid") == id && Json.i(v, "pomrefid") == option);
            options.put(Json.obj("pomrefid", option, "pomtext", Json.s(o, "pomtext"), "pomsequence", Json.i(o, "pomsequence"),
                    "votecount", count, "votepercentage", Json.percent(count, total), "isuservote",
                    st.first("votes", v -> Json.i(v, "pomrefid") == option && Json.i(v, "usmrefid") == uid) != null));
        }
        return options;
    }

    private static JSONObject pollResult(Store st, JSONObject poll, int uid, JSONObject head) {
        if (poll == null) {
            return Json.fail("No such poll");
        }
        int id = Json.i(poll, "polrefid");
        Json.put(head, "result", options(st, poll, uid));
        Json.put(head, "totalvotes", st.count("votes", v -> Json.i(v, "polrefid") == id));
        Json.put(head, "hasexpired", expired(poll));
        return Json.put(head, "polenddate", Json.s(poll, "polenddate"));
    }

    // ---- feed and posts ----

    /** The FEED answer: account settings, the user's groups and one page of posts. */
    private static Object feed(Req r) {
        Set<Integer> audiences = new HashSet<>(Json.ints(r.a("audsetarr")));
        // The channel wall names its channel ("Science Corner"); an id is taken as well.
        Set<String> channels = new HashSet<>();
        for (int i = 0; i < r.a("fetchforchannels").length(); i++) {
            channels.add(String.valueOf(r.a("fetchforchannels").opt(i)).trim().toLowerCase());
        }
        String category = r.s("fetchcategory");
        Set<Integer> mine = Groups.groupsOf(r.st, r.uid);
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : visiblePosts(r.st, r.uid)) {
            Set<Integer> groups = postGroups(r.st, p);
            if (!audiences.isEmpty()) {
                groups.retainAll(audiences);
            } else if (r.b("isfromteacherwf")) {
                groups.retainAll(mine);
            }
            boolean inAudience = (audiences.isEmpty() && !r.b("isfromteacherwf")) || !groups.isEmpty();
            JSONObject channel = r.st.get("channels", "chmrefid", Json.i(p, "channelId"));
            boolean inCategory = category.isEmpty() || category.equalsIgnoreCase("all") || category.equalsIgnoreCase(Json.s(channel, "category"));
            boolean inChannels = channels.isEmpty() || channels.contains(String.valueOf(Json.i(p, "channelId")))
                    || channels.contains(Json.s(channel, "chmname").toLowerCase());
            if (inAudience && inCategory && inChannels) {
                posts.add(p);
            }
        }
        Set<Integer> existing = new HashSet<>(Json.ints(r.a("existingposts")));
        int size = r.i("nooffeeds") > 0 ? r.i("nooffeeds") : 10;
        JSONArray page = new JSONArray();
        for (JSONObject p : posts) {
            if (page.length() < size && !existing.contains(Json.i(p, "postId"))) {
                page.put(post(r.st, p, r.uid, 0));
            }
        }
        JSONObject out = Json.merge(Json.ok(page.length() + " of " + posts.size() + " post(s)"), Json.o(r.st.settings, "feedsettings"));
        Json.put(out, "totalFeeds", posts.size());
        Json.put(out, "channelFeeds", page);
        Json.put(out, "reqdatetime", Json.now());
        Json.put(out, "has_class_publish_rights", Json.b(r.user, "publishrights"));
        Json.put(out, "referralcode", Json.s(r.user, "referralcode"));
        JSONArray groups = new JSONArray();
        JSONArray groupInfo = new JSONArray();
        for (int id : mine) {
            JSONObject g = r.st.get("groups", "lcgrefid", id);
            groups.put(Groups.groupJson(r.st, g, r.uid));
            groupInfo.put(Json.obj("lcgrefid", id, "lcgqutrefid", Json.i(g, "lcgqutrefid"), "grpname", Json.s(g, "grpname")));
        }
        Json.put(out, "groups", groups);
        Json.put(out, "usergroupinfo", groupInfo);
        String role = Json.s(r.user, "userrole");
        if (!role.isEmpty()) {
            Json.put(out, "cltusmrole", role);
            Json.put(out, "isstudent", role.equalsIgnoreCase("S"));
        }
        return out;
    }

    private static Object singlePost(Req r) {
        JSONObject p = r.st.get("posts", "postId", r.i("postid"));
        if (p == null || !visible(r.st, p, r.uid)) {
            // "fail" (not "failed"): the post screens show this message on their error screen.
            return Json.obj("status", "fail", "message", "This post is no longer available");
        }
        return Json.put(Json.ok("Post " + r.i("postid")), "channelFeeds", new JSONArray().put(post(r.st, p, r.uid, r.i("commentid"))));
    }

    private static Object trending(Req r) {
        JSONArray list = new JSONArray();
        int rank = 0;
        for (int id : trendingIds(r.st, r.uid)) {
            JSONObject p = r.st.get("posts", "postId", id);
            JSONObject channel = r.st.get("channels", "chmrefid", Json.i(p, "channelId"));
            String text = Json.s(p, "content").replaceAll("<[^>]*>", "").trim();
            list.put(Json.obj("postid", id, "posttitle", Json.s(p, "topic"), "chaptername", Json.s(channel, "chmname"),
                    "postno", String.valueOf(++rank), "clmname", "", "sbmname", "", "channelogourl", Json.s(channel, "logo"),
                    "tlikes", likes(r.st, POST, id), "tcomments", comments(r.st, id), "tshares", shares(r.st, POST, id),
                    "tdownloads", downloads(r.st, id), "content", Json.s(p, "content"),
                    "displaytext", text.length() > 120 ? text.substring(0, 120) : text,
                    "url", r.st.base + "channelPost.html?post=" + id, "urltype", "post"));
        }
        JSONObject out = Json.ok(list.length() + " trending post(s)");
        Json.put(out, "noticeholdms", 5000L);
        return Json.put(out, "trendingposts", list);
    }

    private static Object publishRights(Req r) {
        if (!Json.b(r.user, "publishrights")) {
            Json.put(r.user, "publishrights", true);
            r.st.log("publish-rights", r.uid, Json.obj("granted", true));
        }
        JSONObject out = Json.ok("You can now forward posts to your classes");
        return Json.put(out, "referralstatus", true);
    }

    /** cl-forward-post: chrefid (the post), audsetarr[] (the user's groups), message -> ST2. */
    private static Object forward(Req r) {
        JSONObject p = r.st.get("posts", "postId", r.has("chrefid") ? r.i("chrefid") : r.i("postid"));
        if (p == null || !Json.b(r.user, "publishrights")) {
            return Json.fail(p == null ? "No such post" : "Ask for publishing rights first");
        }
        Set<Integer> mine = Groups.groupsOf(r.st, r.uid);
        int added = 0;
        for (int group : Json.ints(r.a("audsetarr"))) {
            boolean known = r.st.first("forwards", f -> Json.i(f, "postId") == Json.i(p, "postId") && Json.i(f, "lcgrefid") == group) != null;
            if (mine.contains(group) && !known) {
                r.st.insert("forwards", Json.obj("id", r.st.nextId(), "postId", Json.i(p, "postId"), "lcgrefid", group,
                        "usmrefid", r.uid, "message", r.s("message"), "time", Json.now()));
                added++;
            }
        }
        return Json.put(Json.ok("Forwarded to " + added + " class(es)"), "referralstatus", true);
    }

    /**
     * cl-create-post (chmrefid, title, content, audsetarr) and cl-create-event-post (title, eventdate,
     * venue, content, audsetarr; goes to the settings' "eventchannel"). Posting to the whole wall
     * takes publishing rights; posting to one's own classes does not.
     */
    private static Object createPost(Req r) {
        boolean event = r.s("opcode").equals("cl-create-event-post");
        int channel = event ? Json.i(r.st.settings, "eventchannel") : r.i("chmrefid");
        List<Integer> audiences = Json.ints(r.a("audsetarr"));
        if (r.st.get("channels", "chmrefid", channel) == null || r.s("title").isEmpty()) {
            return Json.fail(r.s("title").isEmpty() ? "Please give a title" : "No such channel");
        }
        Set<Integer> owned = new HashSet<>();
        for (JSONObject g : r.st.find("groups", g -> Json.i(g, "ownerid") == r.uid)) {
            owned.add(Json.i(g, "lcgrefid"));
        }
        if (audiences.isEmpty() ? !Json.b(r.user, "publishrights") : !owned.containsAll(audiences)) {
            return Json.fail(audiences.isEmpty() ? "Ask for publishing rights to post on the wall" : "You can post only to your own classes");
        }
        String content = r.s("content");
        if (event) {
            content += "<p>When: " + r.s("eventdate") + "<br>Where: " + r.s("venue") + "</p>";
        }
        JSONObject p = r.st.insert("posts", Json.obj("postId", r.st.nextId(), "channelId", channel, "ownerId", r.uid,
                "topic", r.s("title"), "content", content, "postType", 1, "postedDate", Json.now(), "audiences", audiences));
        if (event) {
            Json.put(p, "event", Json.obj("eventdate", r.s("eventdate"), "venue", r.s("venue")));
        }
        JSONObject out = Json.ok((event ? "Event" : "Post") + " " + Json.i(p, "postId") + " published");
        return Json.put(out, "referralstatus", true);
    }

    /** The channels the user can post to; the one of their latest post comes selected. */
    private static Object publisherChannels(Req r) {
        List<JSONObject> mine = r.st.find("posts", p -> Json.i(p, "ownerId") == r.uid);
        int last = mine.isEmpty() ? 0 : Json.i(mine.get(mine.size() - 1), "channelId");
        JSONArray channels = new JSONArray();
        for (JSONObject c : r.st.t("channels")) {
            channels.put(Json.obj("chmrefid", Json.i(c, "chmrefid"), "chmname", Json.s(c, "chmname"),
                    "isselected", Json.i(c, "chmrefid") == last, "titlename", Json.s(c, "category")));
        }
        return Json.put(Json.ok(channels.length() + " channel(s)"), "channels", channels);
    }

    /** Who in each class the post went to has opened it (from the view tracks) and who has not. */
    private static Object readInfo(Req r) {
        JSONObject p = r.st.get("posts", "postId", r.i("postid"));
        if (p == null) {
            return Json.fail("No such post");
        }
        int id = Json.i(p, "postId");
        JSONArray groups = new JSONArray();
        for (int group : postGroups(r.st, p)) {
            JSONObject g = r.st.get("groups", "lcgrefid", group);
            JSONArray read = new JSONArray();
            JSONArray unread = new JSONArray();
            for (JSONObject m : r.st.find("members", x -> Json.i(x, "lcgrefid") == group)) {
                JSONObject u = Json.i(m, "usmrefid") > 0 ? r.st.user(Json.i(m, "usmrefid"))
                        : r.st.first("users", x -> Json.s(x, "mobile").equals(Json.s(m, "memberphone")));
                int uid = Json.i(u, "usmrefid");
                JSONObject view = u == null ? null : r.st.first("views", v -> Json.s(v, "objtype").equals(POST)
                        && Json.i(v, "objid") == id && Json.i(v, "usmrefid") == uid);
                JSONObject entry = Json.obj("usmname", u == null ? Json.s(m, "membername") : r.st.name(u),
                        "usmprofilepicurl", Json.s(u, "userprofilepicture"), "schoolname", Json.s(u, "schoolname"), "usmrefid", uid);
                if (view != null) {
                    // seenlength: the seconds of the post's video this member watched in all.
                    int watched = r.st.find("views", v -> Json.s(v, "objtype").equals(POST) && Json.i(v, "objid") == id
                            && Json.i(v, "usmrefid") == uid).stream().mapToInt(v -> Json.i(v, "seenlength")).sum();
                    read.put(Json.put(Json.put(entry, "seendate", Json.s(view, "time")), "seenlength", watched));
                } else {
                    unread.put(entry);
                }
            }
            groups.put(Json.obj("grpname", Json.s(g, "grpname"), "readinfo", read, "notreadinfo", unread));
        }
        return Json.put(Json.ok(groups.length() + " class(es)"), "groups", groups);
    }

    // ---- comments, likes, polls, shares, tracks ----

    private static Object moreComments(Req r) {
        int postId = r.i("postid") > 0 ? r.i("postid") : r.i("messageId");
        int anchor = r.i("commentId");
        int size = r.i("noOfCmts") > 0 ? r.i("noOfCmts") : 10;
        List<JSONObject> older = r.st.find("comments", c -> Json.i(c, "postId") == postId && Json.i(c, "parentId") <= 0
                && !Json.b(c, "deleted") && (anchor <= 0 || Json.i(c, "commentId") < anchor));
        Collections.reverse(older);
        JSONArray page = new JSONArray();
        for (int i = 0; i < older.size() && i < size; i++) {
            page.put(comment(r.st, older.get(i), r.uid, true));
        }
        JSONObject out = Json.ok(page.length() + " comment(s)");
        Json.put(out, "commentsremaining", Math.max(0, older.size() - size));
        return Json.put(out, "commentData", page);
    }

    private static Object postComment(Req r) {
        int postId = r.i("postid") > 0 ? r.i("postid") : r.i("msgId");
        String text = r.s("comment");
        if (r.st.get("posts", "postId", postId) == null || text.isEmpty()) {
            return Json.fail(text.isEmpty() ? "The comment is empty" : "No such post");
        }
        int parent = Math.max(r.i("parentcommentid"), 0);
        if (parent > 0 && r.st.first("comments", x -> Json.i(x, "commentId") == parent && Json.i(x, "postId") == postId) == null) {
            return Json.fail("No such comment to reply to");
        }
        JSONObject c = r.st.insert("comments", Json.obj("commentId", r.st.nextId(), "postId", postId, "usmrefid", r.uid,
                "text", text, "time", Json.now(), "parentId", parent, "deleted", false));
        JSONObject out = Json.ok("Comment posted");
        Json.put(out, "totalcomments", comments(r.st, postId));
        return Json.put(out, "data", Json.put(comment(r.st, c, r.uid, parent == 0), "parentcommentid", parent));
    }

    private static Object deleteComment(Req r) {
        JSONObject c = r.st.get("comments", "commentId", r.i("commentId"));
        JSONObject p = c == null ? null : r.st.get("posts", "postId", Json.i(c, "postId"));
        if (c == null || Json.b(c, "deleted")) {
            return Json.fail("No such comment");
        }
        if (Json.i(c, "usmrefid") != r.uid && Json.i(p, "ownerId") != r.uid) {
            return Json.fail("Only the author can delete this comment");
        }
        Json.put(c, "deleted", true);
        return Json.ok("Comment deleted");
    }

    private static Object likeDislike(Req r) {
        int id = r.i("objrefid");
        String type = r.s("objtype").isEmpty() ? POST : r.s("objtype");
        boolean like = r.has("likestatus") ? r.i("likestatus") > 0 : r.b("likedislike");
        boolean had = liked(r.st, type, id, r.uid);
        if (like && !had) {
            r.st.insert("likes", Json.obj("id", r.st.nextId(), "objtype", type, "objid", id, "usmrefid", r.uid, "time", Json.now()));
        } else if (!like) {
            r.st.t("likes").removeIf(l -> Json.s(l, "objtype").equals(type) && Json.i(l, "objid") == id && Json.i(l, "usmrefid") == r.uid);
        }
        JSONObject out = Json.obj("opcode", "likedislike", "status", "success", "message", like ? "Liked" : "Like removed");
        Json.put(out, "count", likes(r.st, type, id));
        return Json.put(out, "yourlike", like);
    }

    private static Object likers(Req r) {
        int id = r.i("postid");
        List<JSONObject> all = r.st.find("likes", l -> Json.s(l, "objtype").equals(POST) && Json.i(l, "objid") == id);
        Collections.reverse(all);
        JSONArray page = new JSONArray();
        int from = Math.max(0, r.i("startfrom"));
        int size = r.i("noofrecords") > 0 ? r.i("noofrecords") : 20;
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.put(liker(r.st, all.get(i)));
        }
        return Json.put(Json.put(Json.ok(page.length() + " like(s)"), "totallikes", all.size()), "likes", page);
    }

    private static Object castVote(Req r) {
        JSONObject poll = poll(r.st, r.i("polrefid"));
        int option = r.i("optrefid");
        if (poll == null || Json.list(Json.a(poll, "options")).stream().noneMatch(o -> Json.i(o, "pomrefid") == option)) {
            return Json.fail("No such poll option");
        }
        int id = Json.i(poll, "polrefid");
        JSONObject head;
        if (expired(poll)) {
            head = Json.fail("This poll has ended");
        } else if (r.st.first("votes", v -> Json.i(v, "polrefid") == id && Json.i(v, "usmrefid") == r.uid) != null) {
            head = Json.fail("You have already voted");
        } else {
            r.st.insert("votes", Json.obj("id", r.st.nextId(), "polrefid", id, "pomrefid", option, "usmrefid", r.uid, "time", Json.now()));
            head = Json.ok(Json.s(poll, "submissionmessage").isEmpty() ? "Vote recorded" : Json.s(poll, "submissionmessage"));
        }
        return pollResult(r.st, poll, r.uid, head);
    }

    private static Object voters(Req r) {
        int poll = r.i("polrefid");
        int option = r.i("optrefid");
        List<JSONObject> all = r.st.find("votes", v -> Json.i(v, "polrefid") == poll && (option <= 0 || Json.i(v, "pomrefid") == option));
        Collections.reverse(all);
        JSONArray page = new JSONArray();
        int from = Math.max(0, r.i("startfrom"));
        int size = r.i("noofrecords") > 0 ? r.i("noofrecords") : 20;
        for (int i = from; i < all.size() && i < from + size; i++) {
            JSONObject v = all.get(i);
            int user = Json.i(v, "usmrefid");
            page.put(Json.obj("usmrefid", user, "usmname", r.st.name(user), "userpic", r.st.pic(user), "userschool", r.st.school(user),
                    "votedate", Json.s(v, "time"), "actualvotedate", Json.s(v, "time"), "puarefid", Json.i(v, "id")));
        }
        return Json.put(Json.put(Json.ok(page.length() + " vote(s)"), "totalvotes", all.size()), "votes", page);
    }

    private static Object share(Req r) {
        String type = r.s("objecttype").isEmpty() ? POST : r.s("objecttype");
        r.st.insert("shares", Json.obj("id", r.st.nextId(), "objtype", type, "objid", r.i("objectid"), "usmrefid", r.uid,
                "sharedon", r.s("sharedon"), "trbrefid", r.id("trbrefid"), "time", Json.now()));
        return Json.ok("Share recorded (" + shares(r.st, type, r.i("objectid")) + " in all)");
    }

    private static Object track(Req r) {
        List<JSONObject> tracks = Json.list(r.a("tracks"));
        for (JSONObject t : tracks) {
            r.st.insert("views", Json.obj("id", r.st.nextId(), "objtype", Json.s(t, "objecttype").isEmpty() ? POST : Json.s(t, "objecttype"),
                    "objid", Json.i(t, "objectid"), "usmrefid", r.uid, "timespent", Json.i(t, "timespent"),
                    "seenlength", Json.i(t, "seenlength"), "time", Json.s(t, "seendate").isEmpty() ? Json.now() : Json.s(t, "seendate")));
        }
        return Json.ok(tracks.size() + " track(s) saved");
    }

    // ---- search ----

    private static boolean matches(String keyword, String... texts) {
        for (String t : texts) {
            if (t.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Substring search over posts, reference lessons and training lessons, in the sections the search screen reads. */
    private static Object search(Req r) {
        String keyword = r.s("searching_keyword").toLowerCase();
        JSONObject options = r.o("searching_options");
        int offset = Math.max(0, r.i("offset"));
        int size = r.i("size") > 0 ? r.i("size") : 10;
        if (keyword.isEmpty()) {
            return Json.fail("Type something to search");
        }
        JSONArray sections = new JSONArray();
        if (Json.b(options, "cl_wall")) {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : visiblePosts(r.st, r.uid)) {
                if (matches(keyword, Json.s(p, "topic"), Json.s(p, "content"))) {
                    JSONObject channel = r.st.get("channels", "chmrefid", Json.i(p, "channelId"));
                    hits.add(Json.obj("post_id", String.valueOf(Json.i(p, "postId")), "post_title", Json.s(p, "topic"),
                            "channel_name", Json.s(channel, "chmname"), "post_description", Json.s(p, "content"),
                            "channel_logo", Json.s(channel, "logo")));
                }
            }
            sections.put(section("wall", hits, offset, size));
        }
        for (String kind : new String[]{"resources", "trainings"}) {
            if (!Json.b(options, "cl_" + kind)) {
                continue;
            }
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject link : r.st.t("links")) {
                JSONObject chapter = r.st.get("chapters", "rcmrefid", Json.i(link, "rcmrefid"));
                List<JSONObject> batches = Lessons.batchesOf(r.st, Json.i(chapter, "rcmrefid"));
                if (batches.isEmpty() != kind.equals("resources")) {
                    continue;
                }
                StringBuilder trainingNames = new StringBuilder();
                JSONArray trbrefids = new JSONArray();
                for (JSONObject b : batches) {
                    trbrefids.put(Json.i(b, "trbrefid"));
                    trainingNames.append(Json.s(r.st.get("trainings", "trnrefid", Json.i(b, "trnrefid")), "trnname")).append(' ');
                }
                if (matches(keyword, Json.s(link, "title"), Json.s(link, "notes"), Json.s(chapter, "chapname"), trainingNames.toString())) {
                    JSONObject module = r.st.get("modules", "groupid", Json.i(link, "groupid"));
                    JSONObject hit = Json.obj("chapter_id", String.valueOf(Json.i(chapter, "rcmrefid")), "chapter_name", Json.s(chapter, "chapname"),
                            "class", Json.s(chapter, "class"), "subject", Json.s(chapter, "subject"), "language", Json.s(chapter, "language"),
                            "module_id", String.valueOf(Json.i(module, "groupid")), "module_title", Json.s(module, "groupline1"),
                            "post_id", String.valueOf(Json.i(link, "rchrefid")), "post_title", Json.s(link, "title"),
                            "post_description", Json.s(link, "notes"), "post_logo", Json.s(chapter, "logo"));
                    if (!batches.isEmpty()) {
                        Json.put(hit, "trbrefids", trbrefids);
                    }
                    hits.add(hit);
                }
            }
            sections.put(section(kind, hits, offset, size));
        }
        return Json.put(Json.ok("Results for " + keyword), "result", sections);
    }

    private static JSONObject section(String name, List<JSONObject> hits, int offset, int size) {
        JSONArray page = new JSONArray();
        for (int i = offset; i < hits.size() && i < offset + size; i++) {
            page.put(Json.obj("_source", hits.get(i)));
        }
        return Json.obj("section", name, "total", hits.size(), "result", page);
    }
}
