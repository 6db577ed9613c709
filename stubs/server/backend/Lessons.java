// Stand-in for the app's backend server: chapters, modules and lessons (comments, helpful marks, ratings, tracks, progress), the catalogue and the annual planner.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chapters ("chapters") hold modules ("modules") that hold lesson links ("links"). A chapter that
 * a training batch lists is a training chapter, any other is a reference chapter. Helpful marks
 * are likes of type CURRCH; comments go to "lcomments", ratings to "ratings", lesson views to
 * "lessontracks" and synced chapter completion to "chaptersync"; progress is counted from these.
 */
final class Lessons {

    static final String LESSON = "CURRCH";

    private Lessons() {
    }

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("getrecordedchnlfeeds", Lessons::chapterFeed);
        ops.put("cl-fetch-chapter-content", Lessons::chapterFeed);
        ops.put("getrcpost", Lessons::lessonPost);
        ops.put("getmorerccomments", Lessons::moreComments);
        ops.put("postrccomment", Lessons::postComment);
        ops.put("delete-lessoncomment", Lessons::deleteComment);
        ops.put("replyrccomment", Lessons::reply);
        ops.put("submit-interactive-quiz", Lessons::submitQuiz);
        ops.put("submit-lesson-like", Lessons::helpful);
        ops.put("getHelpfulLesson", Lessons::helpfulUsers);
        ops.put("sync-lesson-ratings", Lessons::syncRatings);
        ops.put("sync-lesson-tracks", Lessons::syncTracks);
        ops.put("cl-sync-chapter-completion", Lessons::syncChapter);
        ops.put("metadata", Lessons::metadata);
        ops.put("cl-get-all-class-subjects", Lessons::catalogue);
        ops.put("cl-get-chapters-by-class-subjects", Lessons::chaptersOf);
        ops.put("cl-get-single-ap-for-user", Lessons::planner);
        ops.put("cl-ap-register-user-v3", Lessons::registerPlanner);
        ops.put("cl-get-all-class-subjects-lng-for-ap", Lessons::plannerCatalogue);
        ops.put("cl-get-chapter-sync-data", Lessons::chapterSync);
    }

    // ---- lookups and progress ----

    static List<JSONObject> batchesOf(Store st, int rcmrefid) {
        return st.find("batches", b -> Json.ints(Json.a(b, "chapters")).contains(rcmrefid));
    }

    static List<JSONObject> linksOf(Store st, int rcmrefid) {
        List<JSONObject> links = st.find("links", l -> Json.i(l, "rcmrefid") == rcmrefid);
        links.sort((a, b) -> Json.i(a, "groupid") != Json.i(b, "groupid") ? Json.i(a, "groupid") - Json.i(b, "groupid")
                : Json.i(a, "index") - Json.i(b, "index"));
        return links;
    }

    static boolean seen(Store st, int uid, int rchrefid) {
        return st.first("lessontracks", t -> Json.i(t, "usmrefid") == uid && Json.i(t, "rchrefid") == rchrefid) != null;
    }

    private static int seenCount(Store st, int uid, List<JSONObject> links) {
        int n = 0;
        for (JSONObject l : links) {
            if (seen(st, uid, Json.i(l, "rchrefid"))) {
                n++;
            }
        }
        return n;
    }

    /** Completion of a chapter: the larger of the lessons seen and what the app synced. */
    static int progress(Store st, int uid, int rcmrefid) {
        List<JSONObject> links = linksOf(st, rcmrefid);
        int synced = 0;
        for (JSONObject s : st.find("chaptersync", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "rcmrefid") == rcmrefid)) {
            synced = Math.max(synced, Json.i(s, "completionprogress"));
        }
        return Math.max(synced, Json.percent(seenCount(st, uid, links), links.size()));
    }

    static int moduleProgress(Store st, int uid, int groupid) {
        List<JSONObject> links = st.find("links", l -> Json.i(l, "groupid") == groupid);
        return Json.percent(seenCount(st, uid, links), links.size());
    }

    static int userRating(Store st, int uid, int rchrefid) {
        JSONObject r = st.first("ratings", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "rchrefid") == rchrefid);
        return Json.i(r, "rating");
    }

    static double overallRating(Store st, int rchrefid) {
        List<JSONObject> all = st.find("ratings", x -> Json.i(x, "rchrefid") == rchrefid);
        double sum = 0;
        for (JSONObject r : all) {
            sum += Json.i(r, "rating");
        }
        return all.isEmpty() ? 0 : Math.round(sum * 10 / all.size()) / 10.0;
    }

    static JSONObject enrolment(Store st, int uid, int trbrefid) {
        return st.first("enrolments", e -> Json.i(e, "usmrefid") == uid && Json.i(e, "trbrefid") == trbrefid);
    }

    // ---- shapes ----

    /** The LCOMMENT shape. */
    static JSONObject comment(Store st, JSONObject c, int uid, boolean withReplies) {
        int author = Json.i(c, "usmrefid");
        JSONObject out = Json.obj("cmtid", Json.i(c, "cmtid"), "cmtdate", Json.s(c, "time"), "cmtcontent", Json.s(c, "text"),
                "cmtuserpic", st.pic(author), "cmtusmname", st.name(author), "cmtusmid", author, "approveit", true,
                "candelete", author == uid, "userschool", st.school(author), "cmtbymentor", st.isMentor(author));
        if (withReplies) {
            JSONArray replies = new JSONArray();
            for (JSONObject r : st.find("lcomments", x -> Json.i(x, "parentId") == Json.i(c, "cmtid") && !Json.b(x, "deleted"))) {
                replies.put(Json.put(comment(st, r, uid, false), "cmtparentid", Json.i(c, "cmtid")));
            }
            Json.put(out, "replies", replies);
        }
        return out;
    }

    private static JSONObject helpfulEntry(Store st, JSONObject like) {
        int user = Json.i(like, "usmrefid");
        return Json.obj("rchrefid", Json.i(like, "objid"), "rcrrefid", Json.i(like, "id"), "usmrefid", user, "usmname", st.name(user),
                "userpic", st.pic(user), "userschool", st.school(user), "helpfuldate", Json.s(like, "time"),
                "actualhelpfuldate", Json.s(like, "time"));
    }

    /** The LINK shape: one lesson as the user sees it. */
    static JSONObject link(Store st, JSONObject l, int uid) {
        int id = Json.i(l, "rchrefid");
        JSONObject chapter = st.get("chapters", "rcmrefid", Json.i(l, "rcmrefid"));
        String type = Json.s(l, "type");
        JSONObject out = Json.obj("channelname", Json.s(chapter, "chapname"), "channellogourl", Json.s(chapter, "logo"),
                "actrefid", Json.i(l, "actrefid", id), "rchrefid", id, "index", Json.i(l, "index"), "notes", Json.s(l, "notes"),
                "source", Json.s(l, "source"), "type", type, "posttype", type, "videourl", Json.s(l, "videourl"),
                "title", Json.s(l, "title"), "ratecount", st.count("ratings", x -> Json.i(x, "rchrefid") == id),
                "userrating", (double) userRating(st, uid, id), "overallrating", overallRating(st, id),
                "actualvideourl", Json.s(l, "actualvideourl"), "videothumbnailurl", Json.s(l, "videothumbnailurl"),
                "ytid", Json.s(l, "ytid"), "ytstart", Json.i(l, "ytstart"), "ytend", Json.i(l, "ytend"),
                "downloadurl", Json.s(l, "downloadurl"), "docdomname", Json.s(l, "docdomname"), "picdomname", Json.s(l, "picdomname"),
                "videoprovider", Json.s(l, "videoprovider"), "hasvideo", type.equals("video"), "haspic", type.equals("pic"),
                "hasdoc", type.equals("doc"), "ishelpful", Wall.liked(st, LESSON, id, uid), "totalhelpful", Wall.likes(st, LESSON, id),
                "totalcomments", st.count("lcomments", c -> Json.i(c, "rchrefid") == id && !Json.b(c, "deleted")),
                "hasseeninteger", seen(st, uid, id) ? 1 : 0, "sharecount", Wall.shares(st, LESSON, id), "isdeleted", false,
                "shareurl", st.base + "post.html?post=" + id + "&chapterid=" + Json.i(l, "rcmrefid"));
        List<JSONObject> threads = st.find("lcomments", c -> Json.i(c, "rchrefid") == id && Json.i(c, "parentId") <= 0 && !Json.b(c, "deleted"));
        JSONArray comments = new JSONArray();
        for (int i = Math.max(0, threads.size() - 3); i < threads.size(); i++) {
            comments.put(comment(st, threads.get(i), uid, true));
        }
        Json.put(out, "comments", comments);
        JSONArray interactivity = new JSONArray();
        for (JSONObject item : Json.list(Json.a(l, "interactivity"))) {
            interactivity.put(interactive(st, item, uid));
        }
        Json.put(out, "interactivity", interactivity);
        if (l.has("carousel")) {
            JSONArray slides = new JSONArray();
            int index = 0;
            for (JSONObject slide : Json.list(Json.a(l, "carousel"))) {
                slides.put(Json.obj("carouselid", Json.i(slide, "carouselid"), "imgurl", Json.s(slide, "imgurl"), "imgindex", ++index,
                        "docname", Json.s(slide, "docname"), "imgheight", Json.i(slide, "imgheight"), "imgwidth", Json.i(slide, "imgwidth")));
            }
            Json.put(out, "carouselinfo", slides);
            Json.put(out, "carouselinterval", Json.i(l, "carouselinterval"));
        }
        if (l.has("storyweaver")) {
            JSONObject story = Json.o(l, "storyweaver");
            Json.put(out, "storyweaverinfo", Json.obj("storyid", Json.s(story, "storyid"), "imageurl", Json.s(story, "imageurl"),
                    "filename", Json.s(story, "filename"), "url", Json.s(story, "url")));
        }
        List<JSONObject> marks = st.find("likes", x -> Json.s(x, "objtype").equals(LESSON) && Json.i(x, "objid") == id);
        Collections.reverse(marks);
        JSONArray helpful = new JSONArray();
        for (int i = 0; i < marks.size() && i < 5; i++) {
            helpful.put(helpfulEntry(st, marks.get(i)));
        }
        return Json.put(out, "helpful", helpful);
    }

    /** The user's latest answer to a quiz question (0 when none). */
    private static int answer(Store st, int uid, int qzid, int questionid) {
        JSONObject a = st.first("quizanswers", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "qzid") == qzid
                && Json.i(x, "questionid") == questionid);
        return Json.i(a, "optionid");
    }

    /** {marks scored, total marks} of the user's latest attempt at a quiz. */
    private static int[] score(Store st, int uid, JSONObject quiz) {
        int[] out = new int[2];
        for (JSONObject q : Json.list(Json.a(quiz, "questions"))) {
            int chosen = answer(st, uid, Json.i(quiz, "qzid"), Json.i(q, "questionid"));
            out[1] += Json.i(q, "questionmarks");
            for (JSONObject c : Json.list(Json.a(q, "choices"))) {
                if (Json.i(c, "optionid") == chosen && Json.b(c, "iscorrect")) {
                    out[0] += Json.i(q, "questionmarks");
                }
            }
        }
        return out;
    }

    /** An interactivity point of a video (a quiz) with the user's answers. */
    private static JSONObject interactive(Store st, JSONObject item, int uid) {
        JSONObject quiz = Json.o(item, "quiz");
        int qzid = Json.i(quiz, "qzid");
        boolean attempted = st.first("quizanswers", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "qzid") == qzid) != null;
        int[] score = score(st, uid, quiz);
        JSONArray questions = new JSONArray();
        int index = 0;
        for (JSONObject q : Json.list(Json.a(quiz, "questions"))) {
            int chosen = answer(st, uid, qzid, Json.i(q, "questionid"));
            boolean correct = false;
            JSONArray choices = new JSONArray();
            int optionIndex = 0;
            for (JSONObject c : Json.list(Json.a(q, "choices"))) {
                correct |= Json.i(c, "optionid") == chosen && Json.b(c, "iscorrect");
                choices.put(Json.obj("optionid", Json.i(c, "optionid"), "optiontext", Json.s(c, "optiontext"),
                        "optionindex", ++optionIndex, "iscorrect", Json.b(c, "iscorrect"), "explanation", Json.s(c, "explanation")));
            }
            questions.put(Json.obj("questionid", Json.i(q, "questionid"), "questiontext", Json.s(q, "questiontext"),
                    "questionimageurl", Json.s(q, "questionimageurl"), "questionmarks", Json.i(q, "questionmarks"),
                    "questionindex", ++index, "useroptionid", chosen, "isanswered", chosen > 0, "isuseranswercorrect", correct,
                    "choices", choices));
        }
        return Json.obj("inaid", Json.i(item, "inaid"), "inatype", Json.s(item, "inatype"), "tick", Json.i(item, "tick"),
                "quiz", Json.obj("qzid", qzid, "noofques", questions.length(), "passingmarks", Json.i(quiz, "passingmarks"),
                        "totalmarks", score[1], "qztitle", Json.s(quiz, "qztitle"), "qzdescription", Json.s(quiz, "qzdescription"),
                        "multipleattempts", Json.b(quiz, "multipleattempts"),
                        "haspassedquiz", attempted && score[0] >= Json.i(quiz, "passingmarks"), "questions", questions));
    }

    /** The CHAP shape: a chapter with its modules and lessons. */
    static JSONObject chap(Store st, int uid, JSONObject chapter, int trb) {
        int id = Json.i(chapter, "rcmrefid");
        JSONObject batch = st.get("batches", "trbrefid", trb);
        JSONObject enrolment = enrolment(st, uid, trb);
        int progress = progress(st, uid, id);
        JSONObject out = Json.ok(Json.s(chapter, "chapname"));
        Json.put(out, "canmange", enrolment != null && Json.s(enrolment, "role").equalsIgnoreCase("MENTOR"));
        Json.put(out, "channelid", id);
        // the app stores a chapter feed's name as "<class>-<subject>-<chapter>" and splits it on '-'
        Json.put(out, "channelname", Json.s(chapter, "class") + "-" + Json.s(chapter, "subject") + "-" + Json.s(chapter, "chapname"));
        Json.put(out, "completionprogress", progress);
        Json.put(out, "completionpercentage", String.valueOf(progress));
        Json.put(out, "orderby", "index");
        JSONArray groups = new JSONArray();
        int day = 0;
        for (JSONObject m : st.find("modules", x -> Json.i(x, "rcmrefid") == id)) {
            int groupid = Json.i(m, "groupid");
            int mp = moduleProgress(st, uid, groupid);
            String start = batch == null ? "" : Json.addDays(Json.s(batch, "startdate"), day);
            day += Json.i(m, "teachingdays");
            String end = batch == null ? "" : Json.addDays(Json.s(batch, "startdate"), Math.max(day - 1, 0));
            JSONArray links = new JSONArray();
            List<JSONObject> moduleLinks = st.find("links", l -> Json.i(l, "groupid") == groupid);
            for (JSONObject l : moduleLinks) {
                links.put(link(st, l, uid));
            }
            JSONObject group = Json.obj("groupid", groupid, "groupindex", Json.i(m, "groupindex"), "groupline1", Json.s(m, "groupline1"),
                    "groupline2", Json.s(m, "groupline2"), "teachingdays", Json.i(m, "teachingdays"), "startdate", start, "enddate", end,
                    "completionpercentage", String.valueOf(mp), "completionprogress", mp, "hasassessment", m.has("test") ? 1 : 0,
                    "totalpost", moduleLinks.size(), "module-end-activity-text", Json.s(m, "endactivity"),
                    "canopenmodule", true, "isrestricted", false, "moduletype", Json.s(m, "moduletype"), "links", links);
            if (m.has("test")) {
                Json.put(group, "takeatest", moduleTest(Json.o(m, "test")));
            }
            groups.put(group);
        }
        return Json.put(out, "groups", groups);
    }

    /**
     * The test at the end of a module (takeatest): its questions with their choices. The app keeps
     * the answers on the device, so no answer is ever chosen here (userchoiceid -1).
     */
    private static JSONObject moduleTest(JSONObject test) {
        JSONArray questions = new JSONArray();
        int index = 0;
        for (JSONObject q : Json.list(Json.a(test, "questions"))) {
            JSONArray choices = new JSONArray();
            int choiceIndex = 0;
            for (JSONObject c : Json.list(Json.a(q, "choices"))) {
                choices.put(Json.obj("pomrefid", Json.i(c, "pomrefid"), "choice", Json.s(c, "choice"), "iscorrect", Json.b(c, "iscorrect"),
                        "explanation", Json.s(c, "explanation"), "index", ++choiceIndex));
            }
            questions.put(Json.obj("isattached", true, "porrefid", Json.i(q, "porrefid"), "question", Json.s(q, "question"),
                    "downloadurl", "", "index", ++index, "weight", Json.i(q, "weight"), "choices", choices, "userchoiceid", -1));
        }
        JSONObject out = Json.ok(Json.s(test, "testtitle"));
        return Json.merge(out, Json.obj("testtitle", Json.s(test, "testtitle"), "testdesc", Json.s(test, "testdesc"),
                "testweight", Json.d(test, "testweight"), "questions", questions));
    }

    /** The ENRPROF shape from an enrolment's profile record, filled from the profile. */
    static JSONObject enrolProfile(Store st, JSONObject enrolment) {
        JSONObject user = st.user(Json.i(enrolment, "usmrefid"));
        JSONObject rec = Json.o(enrolment, "profilerec");
        JSONObject out = new JSONObject();
        for (String key : new String[]{"certname", "salutation", "certsalutation", "l1value", "l2value", "l3value", "l4value",
                "l5value", "orgvalue", "desgvalue", "schoolname", "firstname"}) {
            Json.put(out, key, rec.has(key) ? Json.s(rec, key) : Json.s(user, key));
        }
        for (String key : new String[]{"l1refid", "l2refid", "l3refid", "l4refid", "l5refid", "orgrefid", "desgrefid", "schoolrefid"}) {
            // an id never chosen is left out, which the app reads as "nothing chosen" (-2)
            int value = rec.has(key) ? Json.i(rec, key) : Json.i(user, key);
            if (value != 0) {
                Json.put(out, key, value);
            }
        }
        JSONObject desg = st.get("designations", "desgrefid", Json.i(out, "desgrefid"));
        Json.put(out, "isschoolbased", desg != null && Json.b(desg, "isschoollevel"));
        Json.put(out, "email", rec.has("email") ? Json.s(rec, "email") : Json.s(user, "emailalternate"));
        Json.put(out, "mobileno", Json.s(user, "mobile"));
        Json.put(out, "voucherdetails", Json.s(enrolment, "voucherdetails"));
        return Json.put(out, "txnid", Json.s(enrolment, "txnid"));
    }

    /** The TOPIC shape: a chapter card, of a training batch when batch is given. */
    static JSONObject topic(Store st, int uid, JSONObject chapter, JSONObject batch) {
        int id = Json.i(chapter, "rcmrefid");
        List<JSONObject> modules = st.find("modules", x -> Json.i(x, "rcmrefid") == id);
        List<JSONObject> links = linksOf(st, id);
        int days = 0;
        int onGroup = modules.size();
        for (JSONObject m : modules) {
            days += Json.i(m, "teachingdays");
            if (onGroup == modules.size() && moduleProgress(st, uid, Json.i(m, "groupid")) < 100) {
                onGroup = Json.i(m, "groupindex");
            }
        }
        int progress = progress(st, uid, id);
        // a chapter outside any training has no batch: the app keeps such chapters under trbrefid -1
        int trb = Json.i(batch, "trbrefid");
        JSONObject enrolment = batch == null ? null : enrolment(st, uid, trb);
        JSONObject trn = batch == null ? null : st.get("trainings", "trnrefid", Json.i(batch, "trnrefid"));
        JSONObject agency = st.get("agencies", "trarefid", Json.i(trn, "trarefid"));
        JSONObject out = Json.obj("chapname", Json.s(chapter, "chapname"), "ctrid", id, "completionprogress", progress,
                "completionpercentage", String.valueOf(progress), "dimmed", false, "teachingdays", days,
                "bookindex", Json.i(chapter, "bookindex"), "teachingmonth", Json.s(chapter, "teachingmonth"),
                "lngcode", Json.s(chapter, "lngcode"), "modulecount", modules.size(), "ongroupindex", onGroup,
                "totalvideos", count(links, "video"), "totaldocs", count(links, "doc"), "totalpics", count(links, "pic"),
                "rcurefid", Json.i(enrolment, "id"), "batchname", Json.s(batch, "batchname"), "trbrefid", batch == null ? -1 : trb,
                "startdate", Json.dayText(Json.s(batch, "startdate")), "enddate", Json.dayText(Json.s(batch, "enddate")), "isfortraining", batch != null,
                "trainingagencyname", Json.s(agency, "traname"), "roleintraining", Json.s(enrolment, "role"),
                "trasplash", Json.s(agency, "trasplash"));
        if (batch == null) {
            return out;
        }
        int total = 0;
        List<Integer> chapters = Json.ints(Json.a(batch, "chapters"));
        for (int c : chapters) {
            total += progress(st, uid, c);
        }
        for (String key : new String[]{"trninfo", "ticertifbits", "tiprofilebitsv2", "tiprofreqfields", "ticertreqfields",
                "paymentmode", "regstartdate", "regenddate", "certexpirydate"}) {
            Json.put(out, key, Json.s(trn, key));
        }
        Json.merge(out, Json.obj("trnrefid", Json.i(trn, "trnrefid"), "trarefid", Json.i(trn, "trarefid"),
                "traindex", Json.i(agency, "traindex"), "tralogo", Json.s(agency, "tralogo"), "trasplash", Json.s(agency, "trasplash"),
                "showtrasplash", false, "trstate", batchState(batch), "ispaid", Json.b(trn, "ispaid"), "costinr", Json.i(trn, "costinr"),
                "costusd", Json.i(trn, "costusd"), "passcoderequired", !Json.s(trn, "accesscode").isEmpty(),
                "hascertificate", Json.b(trn, "hascertificate"), "verifyrules", Json.a(trn, "verifyrules"),
                "pretestformurl", Json.s(trn, "pretesturl"), "posttestformurl", Json.s(trn, "posttesturl"),
                "feedbackformurl", Json.s(trn, "feedbackurl"), "hasfilledpretestform", Json.b(enrolment, "pre"),
                "hasfilledposttestform", Json.b(enrolment, "post"), "hasfilledfeedbackform", Json.b(enrolment, "feedback"),
                "showtestsummary", enrolment != null && hasModuleTest(st, chapters), "registrationpending", false, "hasratedtrn", false,
                "completionprogressoverall", chapters.isEmpty() ? 0 : total / chapters.size(),
                "totalparticipants", st.count("enrolments", e -> Json.i(e, "trbrefid") == trb && !Json.s(e, "role").equalsIgnoreCase("MENTOR")),
                "totalmentors", st.count("enrolments", e -> Json.i(e, "trbrefid") == trb && Json.s(e, "role").equalsIgnoreCase("MENTOR"))));
        if (enrolment != null) {
            Json.put(out, "trnprofileinfo", enrolProfile(st, enrolment));
        }
        Trainings.marks(trn, enrolment, out);
        return out;
    }

    /** Whether a module of the chapters ends with a test, whose marks the app sums up in its test summary. */
    private static boolean hasModuleTest(Store st, List<Integer> chapters) {
        return st.first("modules", m -> m.has("test") && chapters.contains(Json.i(m, "rcmrefid"))) != null;
    }

    /** The batch's state as the app counts it: 1 over, 2 running, 3 not yet started. */
    private static int batchState(JSONObject batch) {
        long now = System.currentTimeMillis();
        if (Json.millis(Json.s(batch, "enddate")) < now) {
            return 1;
        }
        return Json.millis(Json.s(batch, "startdate")) > now ? 3 : 2;
    }

    private static int count(List<JSONObject> links, String type) {
        int n = 0;
        for (JSONObject l : links) {
            if (Json.s(l, "type").equals(type)) {
                n++;
            }
        }
        return n;
    }

    /** One TOPIC per chapter of every batch the user is enrolled in. */
    static JSONArray trainingTopics(Store st, int uid) {
        JSONArray out = new JSONArray();
        for (JSONObject e : st.find("enrolments", x -> Json.i(x, "usmrefid") == uid)) {
            JSONObject batch = st.get("batches", "trbrefid", Json.i(e, "trbrefid"));
            for (int c : Json.ints(Json.a(batch, "chapters"))) {
                JSONObject chapter = st.get("chapters", "rcmrefid", c);
                if (chapter != null) {
                    out.put(topic(st, uid, chapter, batch));
                }
            }
        }
        return out;
    }

    // ---- lesson opcodes ----

    private static Object chapterFeed(Req r) {
        JSONObject chapter = r.st.get("chapters", "rcmrefid", r.i("rcmrefid"));
        if (chapter == null) {
            return Json.fail("No such chapter");
        }
        return chap(r.st, r.uid, chapter, r.id("trbrefid"));
    }

    private static Object lessonPost(Req r) {
        JSONObject l = r.st.get("links", "rchrefid", r.i("rchrefid"));
        if (l == null) {
            return Json.fail("No such lesson");
        }
        JSONObject out = Json.ok(Json.s(l, "title"));
        Json.put(out, "haspostchanged", false);
        return Json.put(out, "links", new JSONArray().put(link(r.st, l, r.uid)));
    }

    private static Object moreComments(Req r) {
        int anchor = r.i("rccrefid");
        JSONObject a = r.st.get("lcomments", "cmtid", anchor);
        int lesson = a != null ? Json.i(a, "rchrefid") : r.i("rchrefid");
        int size = r.i("commentscount") > 0 ? r.i("commentscount") : 10;
        List<JSONObject> older = r.st.find("lcomments", c -> Json.i(c, "rchrefid") == lesson && Json.i(c, "parentId") <= 0
                && !Json.b(c, "deleted") && (a == null || Json.i(c, "cmtid") < anchor));
        Collections.reverse(older);
        JSONArray page = new JSONArray();
        for (int i = 0; i < older.size() && i < size; i++) {
            page.put(comment(r.st, older.get(i), r.uid, true));
        }
        JSONObject enrolment = enrolment(r.st, r.uid, r.id("trbrefid"));
        boolean mentor = enrolment != null && Json.s(enrolment, "role").equalsIgnoreCase("MENTOR");
        JSONObject out = Json.ok(page.length() + " comment(s)");
        Json.merge(out, Json.obj("canmange", mentor, "canmoderate", mentor, "commentsremaining", Math.max(0, older.size() - size)));
        return Json.put(out, "cmtdata", page);
    }

    private static Object postComment(Req r) {
        int lesson = r.i("rchrefid");
        String text = r.s("comment");
        if (r.st.get("links", "rchrefid", lesson) == null || text.isEmpty()) {
            return Json.fail(text.isEmpty() ? "The comment is empty" : "No such lesson");
        }
        int parent = Math.max(r.i("commentparentid"), 0);
        JSONObject c = r.st.insert("lcomments", Json.obj("cmtid", r.st.nextId(), "rchrefid", lesson, "trbrefid", r.id("trbrefid"),
                "usmrefid", r.uid, "text", text, "time", Json.now(), "parentId", parent, "deleted", false));
        JSONObject enrolment = enrolment(r.st, r.uid, r.id("trbrefid"));
        boolean mentor = enrolment != null && Json.s(enrolment, "role").equalsIgnoreCase("MENTOR");
        JSONObject out = Json.ok("Comment posted");
        Json.merge(out, Json.obj("canmanage", mentor, "canmoderate", mentor,
                "totalcomments", r.st.count("lcomments", x -> Json.i(x, "rchrefid") == lesson && !Json.b(x, "deleted"))));
        return Json.put(out, "cmtdata", new JSONArray().put(Json.put(comment(r.st, c, r.uid, false), "commentparentid", parent)));
    }

    /** replyrccomment: rchrefid, trbrefid, cmtparentid, comment -> the reply and all replies of the parent. */
    private static Object reply(Req r) {
        JSONObject parent = r.st.get("lcomments", "cmtid", r.i("cmtparentid"));
        String text = r.s("comment");
        if (parent == null || Json.b(parent, "deleted") || text.isEmpty()) {
            return Json.fail(text.isEmpty() ? "The reply is empty" : "No such comment to reply to");
        }
        int parentId = Json.i(parent, "cmtid");
        JSONObject c = r.st.insert("lcomments", Json.obj("cmtid", r.st.nextId(), "rchrefid", Json.i(parent, "rchrefid"),
                "trbrefid", r.id("trbrefid"), "usmrefid", r.uid, "text", text, "time", Json.now(), "parentId", parentId, "deleted", false));
        JSONArray replies = new JSONArray();
        for (JSONObject x : r.st.find("lcomments", x -> Json.i(x, "parentId") == parentId && !Json.b(x, "deleted"))) {
            replies.put(Json.put(comment(r.st, x, r.uid, false), "cmtparentid", parentId));
        }
        JSONObject out = Json.ok("Reply posted");
        Json.put(out, "commentdata", Json.put(comment(r.st, c, r.uid, false), "cmtparentid", parentId));
        return Json.put(out, "replies", replies);
    }

    /** submit-interactive-quiz: rchrefid, qzid, inaid, answers[]{porrefid, pomrefid} -> the score. */
    private static Object submitQuiz(Req r) {
        JSONObject link = r.st.get("links", "rchrefid", r.i("rchrefid"));
        JSONObject quiz = null;
        for (JSONObject item : Json.list(Json.a(link, "interactivity"))) {
            if (Json.i(Json.o(item, "quiz"), "qzid") == r.i("qzid")) {
                quiz = Json.o(item, "quiz");
            }
        }
        if (quiz == null) {
            return Json.fail("No such quiz");
        }
        int qzid = Json.i(quiz, "qzid");
        boolean attempted = r.st.first("quizanswers", x -> Json.i(x, "usmrefid") == r.uid && Json.i(x, "qzid") == qzid) != null;
        if (attempted && !Json.b(quiz, "multipleattempts")) {
            return Json.fail("This quiz takes one attempt only");
        }
        r.st.t("quizanswers").removeIf(x -> Json.i(x, "usmrefid") == r.uid && Json.i(x, "qzid") == qzid);
        for (JSONObject a : Json.list(r.a("answers"))) {
            r.st.insert("quizanswers", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "qzid", qzid, "questionid", Json.i(a, "porrefid"),
                    "optionid", Json.i(a, "pomrefid"), "time", Json.s(a, "dateofsubmission").isEmpty() ? Json.now() : Json.s(a, "dateofsubmission")));
        }
        int[] score = score(r.st, r.uid, quiz);
        boolean passed = score[0] >= Json.i(quiz, "passingmarks");
        JSONObject out = Json.ok(passed ? "Passed" : "Not passed yet");
        return Json.merge(out, Json.obj("haspassedquiz", passed, "passingmarks", Json.i(quiz, "passingmarks"), "usermarks", score[0],
                "totalmarks", score[1]));
    }

    private static Object deleteComment(Req r) {
        JSONObject c = r.st.get("lcomments", "cmtid", r.i("rccrefid"));
        if (c == null || Json.b(c, "deleted")) {
            return Json.fail("No such comment");
        }
        if (Json.i(c, "usmrefid") != r.uid) {
            return Json.fail("Only the author can delete this comment");
        }
        Json.put(c, "deleted", true);
        return Json.ok("Comment deleted");
    }

    private static void mark(Store st, int uid, int lesson, int trb, boolean helpful) {
        boolean had = Wall.liked(st, LESSON, lesson, uid);
        if (helpful && !had) {
            st.insert("likes", Json.obj("id", st.nextId(), "objtype", LESSON, "objid", lesson, "usmrefid", uid, "trbrefid", trb,
                    "time", Json.now()));
        } else if (!helpful) {
            st.t("likes").removeIf(l -> Json.s(l, "objtype").equals(LESSON) && Json.i(l, "objid") == lesson && Json.i(l, "usmrefid") == uid);
        }
    }

    private static Object helpful(Req r) {
        if (r.st.get("links", "rchrefid", r.i("rchrefid")) == null) {
            return Json.fail("No such lesson");
        }
        mark(r.st, r.uid, r.i("rchrefid"), r.id("trbrefid"), r.b("ishelpful"));
        return Json.ok((r.b("ishelpful") ? "Marked helpful (" : "Helpful mark removed (") + Wall.likes(r.st, LESSON, r.i("rchrefid")) + " in all)");
    }

    private static Object helpfulUsers(Req r) {
        int lesson = r.i("rchrefid");
        List<JSONObject> all = r.st.find("likes", x -> Json.s(x, "objtype").equals(LESSON) && Json.i(x, "objid") == lesson);
        Collections.reverse(all);
        JSONArray page = new JSONArray();
        int from = Math.max(0, r.i("startfrom"));
        int size = r.i("noofrecords") > 0 ? r.i("noofrecords") : 20;
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.put(helpfulEntry(r.st, all.get(i)));
        }
        return Json.put(Json.put(Json.ok(page.length() + " user(s)"), "totalhelpful", all.size()), "helpful", page);
    }

    private static void rate(Store st, int uid, int lesson, int rating) {
        if (rating <= 0 || st.get("links", "rchrefid", lesson) == null) {
            return;
        }
        JSONObject row = st.first("ratings", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "rchrefid") == lesson);
        if (row == null) {
            row = st.insert("ratings", Json.obj("id", st.nextId(), "usmrefid", uid, "rchrefid", lesson));
        }
        Json.put(row, "rating", Math.min(rating, 5));
        Json.put(row, "time", Json.now());
    }

    /** The rate_hit answer: ratings of the lessons and completion of the chapters the user touched. */
    private static JSONObject ratingAnswer(Store st, int uid, String message) {
        List<Integer> lessons = new ArrayList<>();
        for (String table : new String[]{"ratings", "lessontracks"}) {
            for (JSONObject x : st.find(table, x -> Json.i(x, "usmrefid") == uid)) {
                if (!lessons.contains(Json.i(x, "rchrefid"))) {
                    lessons.add(Json.i(x, "rchrefid"));
                }
            }
        }
        JSONArray ratings = new JSONArray();
        List<Integer> chapters = new ArrayList<>();
        for (int lesson : lessons) {
            ratings.put(Json.obj("rchrefid", lesson, "userrating", userRating(st, uid, lesson),
                    "ratecount", st.count("ratings", x -> Json.i(x, "rchrefid") == lesson), "overallrating", overallRating(st, lesson)));
            JSONObject l = st.get("links", "rchrefid", lesson);
            if (l != null && !chapters.contains(Json.i(l, "rcmrefid"))) {
                chapters.add(Json.i(l, "rcmrefid"));
            }
        }
        JSONArray completion = new JSONArray();
        for (int c : chapters) {
            int p = progress(st, uid, c);
            completion.put(Json.obj("channelid", c, "totalfeeds", linksOf(st, c).size(), "completionprogress", p,
                    "completionpercentage", String.valueOf(p)));
        }
        JSONObject out = Json.ok(message);
        Json.put(out, "rating", ratings);
        Json.put(out, "completionpercentage", completion);
        return Json.put(out, "droppedtrackrecords", new JSONArray());
    }

    private static Object syncRatings(Req r) {
        List<JSONObject> ratings = Json.list(r.a("ratings"));
        for (JSONObject x : ratings) {
            rate(r.st, r.uid, Json.i(x, "rchrefid"), (int) Math.round(Json.d(x, x.has("rating") ? "rating" : "userrating")));
        }
        return ratingAnswer(r.st, r.uid, ratings.size() + " rating(s) saved");
    }

    private static Object syncTracks(Req r) {
        int views = 0;
        List<JSONObject> tracks = Json.list(r.a("tracks"));
        for (JSONObject t : tracks) {
            int lesson = Json.i(t, "rchrefid");
            rate(r.st, r.uid, lesson, (int) Math.round(Json.d(t, "rating")));
            if (Json.b(t, "helpful")) {
                mark(r.st, r.uid, lesson, Math.max(0, Json.i(t, "trbrefid")), true);
            }
            for (JSONObject p : Json.list(Json.a(t, "posttracks"))) {
                r.st.insert("lessontracks", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "rchrefid", Json.i(p, "rchrefid", lesson),
                        "trbrefid", Math.max(0, Json.i(p, "trbrefid")), "seenlength", Json.i(p, "seenlength"),
                        "isfinished", Json.b(p, "isfinished"), "time", Json.s(p, "seendate").isEmpty() ? Json.now() : Json.s(p, "seendate")));
                views++;
            }
        }
        return ratingAnswer(r.st, r.uid, tracks.size() + " lesson(s), " + views + " view(s) saved");
    }

    private static Object syncChapter(Req r) {
        int chapter = r.i("chapterid");
        if (r.st.get("chapters", "rcmrefid", chapter) == null) {
            return Json.fail("No such chapter");
        }
        r.st.insert("chaptersync", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "rcmrefid", chapter, "trbrefid", r.id("trbrefid"),
                "completionprogress", Math.min(100, Math.max(0, r.i("completionprogress"))),
                "time", r.s("completiondate").isEmpty() ? Json.now() : r.s("completiondate")));
        return Json.ok("Chapter at " + progress(r.st, r.uid, chapter) + "%");
    }

    /**
     * A training form (files/training-form.html?form=pre|post|feedback) posted to files/formResponse:
     * the answers are kept and the page shows the confirmation text the app's form screen looks for.
     */
    static String formResponse(Store st, Map<String, String> fields) {
        String kind = fields.containsKey("form") ? fields.get("form") : "";
        String text = kind.equals("pre") ? "Your pretest response has been recorded."
                : kind.equals("post") ? "Your posttest response has been recorded."
                : kind.equals("feedback") ? "Your response has been recorded." : null;
        if (text == null) {
            return "<html><body><p>No such form.</p></body></html>";
        }
        st.insert("formresponses", Json.obj("id", st.nextId(), "form", kind, "answers", new JSONObject(fields), "time", Json.now()));
        return "<html><body><div class=\"freebirdFormviewerViewResponseConfirmationMessage\">" + text + "</div></body></html>";
    }

    /**
     * cl-get-chapter-sync-data -> sync[]{rcmrefid, trbrefid (-1 outside a training), posts[]{rchrefid},
     * forcedunseenposts[]}: per chapter and batch, the lessons the user has views of, from any device.
     */
    private static Object chapterSync(Req r) {
        Map<String, JSONObject> entries = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (JSONObject t : r.st.find("lessontracks", x -> Json.i(x, "usmrefid") == r.uid)) {
            JSONObject l = r.st.get("links", "rchrefid", Json.i(t, "rchrefid"));
            if (l == null) {
                continue;
            }
            int trb = Json.i(t, "trbrefid") > 0 ? Json.i(t, "trbrefid") : -1;
            JSONObject entry = entries.computeIfAbsent(Json.i(l, "rcmrefid") + "/" + trb, k -> Json.obj("rcmrefid", Json.i(l, "rcmrefid"),
                    "trbrefid", trb, "posts", new JSONArray(), "forcedunseenposts", new JSONArray()));
            if (seen.add(Json.i(l, "rchrefid") + "/" + trb)) {
                Json.a(entry, "posts").put(Json.obj("rchrefid", Json.i(l, "rchrefid")));
            }
        }
        return Json.put(Json.ok(entries.size() + " chapter(s)"), "sync", new JSONArray(entries.values()));
    }

    // ---- catalogue ----

    private static List<JSONObject> referenceChapters(Store st) {
        return st.find("chapters", c -> batchesOf(st, Json.i(c, "rcmrefid")).isEmpty());
    }

    /** classsubjects[]{name "VI-Science", topics[]} for the given chapters, grouped by class and subject. */
    private static JSONArray classSubjects(Store st, int uid, List<JSONObject> chapters) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject c : chapters) {
            // the app keeps a class-subject only when its name starts with a class "I".."XII" and a '-'
            String name = Json.s(c, "class") + "-" + Json.s(c, "subject");
            if (!groups.containsKey(name)) {
                groups.put(name, new JSONArray());
            }
            groups.get(name).put(topic(st, uid, c, null));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            out.put(Json.obj("name", e.getKey(), "topics", e.getValue()));
        }
        return out;
    }

    private static Object metadata(Req r) {
        JSONObject out = Json.ok("Classes, subjects and trainings");
        List<JSONObject> reference = referenceChapters(r.st);
        Json.put(out, "version", 1);
        Json.put(out, "classsubjects", classSubjects(r.st, r.uid, reference));
        Json.put(out, "trainings", trainingTopics(r.st, r.uid));
        JSONArray ids = new JSONArray();
        for (JSONObject c : reference) {
            ids.put(String.valueOf(Json.i(c, "rcmrefid")));
        }
        Json.put(out, "referencechapters", ids);
        return Json.put(out, "traregurl", Json.s(r.st.settings, "traregurl"));
    }

    private static Object catalogue(Req r) {
        Map<String, Map<String, List<String>>> tree = new LinkedHashMap<>();
        Map<String, String> values = new LinkedHashMap<>();
        for (JSONObject c : referenceChapters(r.st)) {
            values.put(Json.s(c, "language"), Json.s(c, "languagevalue"));
            Map<String, List<String>> subjects = tree.computeIfAbsent(Json.s(c, "language"), k -> new LinkedHashMap<>());
            List<String> classes = subjects.computeIfAbsent(Json.s(c, "subject"), k -> new ArrayList<>());
            if (!classes.contains(Json.s(c, "class"))) {
                classes.add(Json.s(c, "class"));
            }
        }
        JSONArray languages = new JSONArray();
        for (Map.Entry<String, Map<String, List<String>>> lang : tree.entrySet()) {
            JSONArray subjects = new JSONArray();
            for (Map.Entry<String, List<String>> sub : lang.getValue().entrySet()) {
                JSONArray classes = new JSONArray();
                for (String cls : sub.getValue()) {
                    classes.put(Json.obj("classname", cls));
                }
                subjects.put(Json.obj("subjectname", sub.getKey(), "classes", classes));
            }
            // resourceParsing shows "languagevalue" and sends "languagename" back as the code
            languages.put(Json.obj("languagename", values.get(lang.getKey()), "languagevalue", lang.getKey(), "subjects", subjects));
        }
        return Json.put(Json.ok(languages.length() + " language(s)"), "languages", languages);
    }

    private static Object chaptersOf(Req r) {
        List<JSONObject> chapters = new ArrayList<>();
        for (JSONObject c : referenceChapters(r.st)) {
            if ((r.s("languagename").isEmpty() || r.s("languagename").equalsIgnoreCase(Json.s(c, "languagevalue")))
                    && (r.s("subjectname").isEmpty() || r.s("subjectname").equalsIgnoreCase(Json.s(c, "subject")))
                    && (r.s("classname").isEmpty() || r.s("classname").equalsIgnoreCase(Json.s(c, "class")))) {
                chapters.add(c);
            }
        }
        JSONObject out = Json.ok(chapters.size() + " chapter(s)");
        return Json.put(out, "classsubjects", classSubjects(r.st, r.uid, chapters));
    }

    // ---- annual planner ----

    /** The planner's batch when the user is enrolled in it; -1 (the app's "not enrolled", which shows Enroll) otherwise. */
    private static int enrolledIn(Store st, int uid, JSONObject ap) {
        return enrolment(st, uid, Json.i(ap, "trbrefid")) != null ? Json.i(ap, "trbrefid") : -1;
    }

    private static JSONObject plannerJson(Store st, int uid, JSONObject ap) {
        JSONObject trn = st.get("trainings", "trnrefid", Json.i(ap, "trnrefid"));
        JSONObject batch = st.get("batches", "trbrefid", Json.i(ap, "trbrefid"));
        JSONObject agency = st.get("agencies", "trarefid", Json.i(trn, "trarefid"));
        JSONArray slices = new JSONArray();
        int sum = 0;
        int n = 0;
        for (JSONObject slice : Json.list(Json.a(ap, "slices"))) {
            JSONArray books = new JSONArray();
            int sliceSum = 0;
            int sliceN = 0;
            for (JSONObject book : Json.list(Json.a(slice, "books"))) {
                JSONArray chapters = new JSONArray();
                for (JSONObject c : Json.list(Json.a(book, "chapters"))) {
                    int p = progress(st, uid, Json.i(c, "rcmrefid"));
                    sliceSum += p;
                    sliceN++;
                    chapters.put(Json.merge(Json.copy(c), Json.obj("completionprogress", p)));
                }
                books.put(Json.obj("booklabel", Json.s(book, "booklabel"), "bookrefid", Json.i(book, "bookrefid"), "chapters", chapters));
            }
            sum += sliceSum;
            n += sliceN;
            slices.put(Json.obj("slicerefid", Json.i(slice, "slicerefid"), "period", Json.s(slice, "period"), "from", Json.s(slice, "from"),
                    "to", Json.s(slice, "to"), "label", Json.s(slice, "label"), "completionprogress", sliceN == 0 ? 0 : sliceSum / sliceN,
                    "books", books));
        }
        JSONObject out = Json.obj("aprefid", Json.i(ap, "aprefid"), "apname", Json.s(ap, "apname"), "trnrefid", Json.i(trn, "trnrefid"),
                "trarefid", Json.i(trn, "trarefid"), "trbrefid", enrolledIn(st, uid, ap), "completionprogress", n == 0 ? 0 : sum / n,
                "trnname", Json.s(trn, "trnname"), "traname", Json.s(agency, "traname"), "language", Json.s(ap, "language"),
                "subject", Json.s(ap, "subject"), "clmname", Json.s(ap, "clmname"), "accesscode", Json.s(ap, "accesscode"),
                "batchname", Json.s(batch, "batchname"), "hascertificate", Json.b(trn, "hascertificate"), "slices", slices);
        for (String key : new String[]{"regstartdate", "regenddate", "tiprofilebitsv2", "ticertifbits", "tiprofreqfields", "ticertreqfields"}) {
            Json.put(out, key, Json.s(trn, key));
        }
        Json.put(out, "startdate", Json.s(batch, "startdate"));
        return Json.put(out, "enddate", Json.s(batch, "enddate"));
    }

    private static Object planner(Req r) {
        JSONObject ap = r.st.first("planners", p -> Json.i(p, "trbrefid") == r.i("trbrefid"));
        if (ap == null) {
            ap = r.st.first("planners", p -> Json.i(p, "trnrefid") == r.i("trnrefid"));
        }
        if (ap == null) {
            return Json.fail("No annual planner for this training");
        }
        return Json.put(Json.ok(Json.s(ap, "apname")), "annualplanner", plannerJson(r.st, r.uid, ap));
    }

    private static Object registerPlanner(Req r) {
        JSONObject ap = r.st.get("planners", "aprefid", r.i("aprefid"));
        if (ap == null) {
            ap = r.st.first("planners", p -> Json.i(p, "trnrefid") == r.i("trnrefid"));
        }
        if (ap == null) {
            return Json.fail("No such annual planner");
        }
        if (!Json.s(ap, "accesscode").isEmpty() && !Json.s(ap, "accesscode").equalsIgnoreCase(r.s("accesscode"))) {
            return Json.fail("The access code is not correct");
        }
        int trb = Json.i(ap, "trbrefid");
        if (enrolment(r.st, r.uid, trb) == null) {
            r.st.insert("enrolments", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "trnrefid", Json.i(ap, "trnrefid"),
                    "trbrefid", trb, "role", "PARTICIPANT", "path", "AP", "time", Json.now(), "profilerec", Json.obj(
                            "l1refid", r.i("staterefid"), "l2refid", r.i("districtRefId"), "l3refid", r.i("zonerefid"))));
        }
        JSONArray planners = new JSONArray();
        for (JSONObject p : r.st.find("planners", x -> enrolment(r.st, r.uid, Json.i(x, "trbrefid")) != null)) {
            planners.put(Json.obj("trbrefid", Json.i(p, "trbrefid"), "batchname",
                    Json.s(r.st.get("batches", "trbrefid", Json.i(p, "trbrefid")), "batchname")));
        }
        JSONObject out = Json.ok("Registered for " + Json.s(ap, "apname"));
        Json.put(out, "profiledetails", Accounts.profile(r.st, r.user));
        Json.put(out, "dialog", Json.obj("ispopup", false));
        return Json.put(out, "annualplanners", planners);
    }

    private static Object plannerCatalogue(Req r) {
        JSONArray agencies = new JSONArray();
        for (JSONObject agency : r.st.t("agencies")) {
            Map<String, Map<String, Map<String, JSONArray>>> tree = new LinkedHashMap<>();
            Map<String, String> values = new LinkedHashMap<>();
            for (JSONObject ap : r.st.t("planners")) {
                JSONObject trn = r.st.get("trainings", "trnrefid", Json.i(ap, "trnrefid"));
                if (Json.i(trn, "trarefid") != Json.i(agency, "trarefid")) {
                    continue;
                }
                values.put(Json.s(ap, "language"), Json.s(ap, "languagevalue"));
                tree.computeIfAbsent(Json.s(ap, "language"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Json.s(ap, "subject"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Json.s(ap, "clmname"), k -> new JSONArray())
                        .put(Json.obj("trbrefid", enrolledIn(r.st, r.uid, ap), "trnrefid", Json.i(ap, "trnrefid"), "apname", Json.s(ap, "apname"),
                                "batchname", Json.s(r.st.get("batches", "trbrefid", Json.i(ap, "trbrefid")), "batchname"),
                                "aprefid", Json.i(ap, "aprefid")));
            }
            if (tree.isEmpty()) {
                continue;
            }
            JSONArray languages = new JSONArray();
            for (Map.Entry<String, Map<String, Map<String, JSONArray>>> lang : tree.entrySet()) {
                JSONArray subjects = new JSONArray();
                for (Map.Entry<String, Map<String, JSONArray>> sub : lang.getValue().entrySet()) {
                    JSONArray classes = new JSONArray();
                    for (Map.Entry<String, JSONArray> cls : sub.getValue().entrySet()) {
                        classes.put(Json.obj("classname", cls.getKey(), "trnarr", cls.getValue()));
                    }
                    subjects.put(Json.obj("subjectname", sub.getKey(), "classes", classes));
                }
                languages.put(Json.obj("languagename", lang.getKey(), "languagevalue", values.get(lang.getKey()), "subjects", subjects));
            }
            agencies.put(Json.obj("trarefid", Json.i(agency, "trarefid"), "traname", Json.s(agency, "traname"), "languages", languages));
        }
        return Json.put(Json.ok(agencies.length() + " agenc(ies)"), "trainingagencies", agencies);
    }
}
