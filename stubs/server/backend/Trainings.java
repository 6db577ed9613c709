// Stand-in for the app's backend server: trainings, batches, registration, coupons, transactions and certificates.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Trainings ("trainings") run in batches ("batches") under agencies ("agencies"). Registering
 * adds a row to "enrolments" (with the certificate profile record the form sent); payments and
 * coupons go to "transactions" and "voucheruses"; certificates are issued into "certificates"
 * once a batch is over or all its chapters are complete, as small HTML files.
 */
final class Trainings {

    private static final String[] PROFILE_KEYS = {"certname", "salutation", "certsalutation", "l1refid", "l1value", "l2refid",
            "l2value", "l3refid", "l3value", "l4refid", "l4value", "l5refid", "l5value", "orgrefid", "orgvalue", "desgrefid",
            "desgvalue", "schoolname", "schoolrefid", "schooladdress", "firstname", "email"};

    private Trainings() {
    }

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("cl-list-trn-for-client-v1", Trainings::list);
        ops.put("cl-trn-register-client-v3", Trainings::register);
        ops.put("cl-paid-trn-register-client", Trainings::paidRegister);
        ops.put("cl-trn-usr-transaction-record", Trainings::transactionRecord);
        ops.put("cl-trn-initiate-usr-transaction", Trainings::initiate);
        ops.put("cl-paid-trn-check-txn-status", Trainings::checkStatus);
        ops.put("cl-paid-trn-voucher-apply", Trainings::voucher);
        ops.put("cl-trn-client-validate-update-v3", Trainings::validateUpdate);
        ops.put("list-certificates-client", Trainings::certificates);
        ops.put("cl-certificate-user-action-v2", Trainings::certificateAction);
        ops.put("list-tr-organizations", Trainings::organisations);
        ops.put("assign-trainings-by-teacherid", Trainings::assignByTeacherId);
        ops.put("update-status-feedbackform", Trainings::formStatus);
        ops.put("get-training-participants", r -> people(r, false));
        ops.put("get-training-mentors", r -> people(r, true));
    }

    // ---- helpers ----

    static JSONObject training(Store st, int trnrefid) {
        return st.get("trainings", "trnrefid", trnrefid);
    }

    static boolean registrationOpen(JSONObject trn) {
        long now = System.currentTimeMillis();
        long start = Json.millis(Json.s(trn, "regstartdate"));
        long end = Json.millis(Json.s(trn, "regenddate"));
        return (start == 0 || start <= now) && (end == 0 || end + 86400000L > now);
    }

    /** The REG answer: profile, dialog, transactions and the user's training cards. */
    private static JSONObject reg(Req r, String message) {
        JSONObject out = Json.ok(message);
        Json.put(out, "profiledetails", Accounts.profile(r.st, r.user));
        Json.put(out, "dialog", Json.obj("ispopup", false));
        Json.put(out, "needappupdate", false);
        Json.put(out, "trainings", Lessons.trainingTopics(r.st, r.uid));
        return Json.put(out, "transarr", transactions(r.st, r.uid));
    }

    private static JSONArray transactions(Store st, int uid) {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.find("transactions", x -> Json.i(x, "usmrefid") == uid)) {
            out.put(Json.obj("txnid", Json.s(t, "txnid"), "invoiceurl", Json.s(t, "invoiceurl"), "txnStatus", Json.s(t, "status"),
                    "amount", Json.s(t, "amount"), "createddate", Json.s(t, "time"), "trnrefid", Json.i(t, "trnrefid")));
        }
        return out;
    }

    private static JSONObject profileRec(JSONObject from) {
        JSONObject rec = new JSONObject();
        for (String key : PROFILE_KEYS) {
            if (from.has(key)) {
                Json.put(rec, key, from.opt(key));
            }
        }
        return rec;
    }

    private static JSONObject enrol(Req r, JSONObject trn, JSONObject batch, String path, JSONObject rec, String txnid) {
        JSONObject e = Lessons.enrolment(r.st, r.uid, Json.i(batch, "trbrefid"));
        if (e == null) {
            e = r.st.insert("enrolments", Json.obj("id", r.st.nextId(), "usmrefid", r.uid, "trnrefid", Json.i(trn, "trnrefid"),
                    "trbrefid", Json.i(batch, "trbrefid"), "role", "PARTICIPANT", "path", path, "time", Json.now()));
        }
        Json.put(e, "profilerec", Json.merge(Json.o(e, "profilerec"), rec));
        Json.put(e, "txnid", txnid);
        Object voucher = r.in.opt("voucherdetails");
        if (voucher instanceof JSONObject && ((JSONObject) voucher).length() > 0) {
            Json.put(e, "voucherdetails", voucher.toString());
        }
        return e;
    }

    /** The batch asked for, else the training's first batch still running. */
    private static JSONObject batchFor(Store st, JSONObject trn, int trbrefid) {
        JSONObject batch = st.first("batches", b -> Json.i(b, "trbrefid") == trbrefid && Json.i(b, "trnrefid") == Json.i(trn, "trnrefid"));
        if (batch == null) {
            batch = st.first("batches", b -> Json.i(b, "trnrefid") == Json.i(trn, "trnrefid")
                    && Json.millis(Json.s(b, "enddate")) + 86400000L > System.currentTimeMillis());
        }
        return batch;
    }

    /** What the user still has to pay: the cost less the coupon the request carries. */
    private static int amountDue(Req r, JSONObject trn) {
        if (!Json.b(trn, "ispaid")) {
            return 0;
        }
        JSONObject voucher = r.o("voucherdetails");
        JSONObject v = Json.s(voucher, "vouchercode").isEmpty() ? null : findVoucher(r.st, Json.s(voucher, "vouchercode"), Json.i(trn, "trnrefid"));
        return v == null ? Json.i(trn, "costinr") : (int) Math.round(discount(v, Json.i(trn, "costinr"))[1]);
    }

    // ---- list and registration ----

    private static Object list(Req r) {
        JSONArray out = new JSONArray();
        int index = 0;
        for (JSONObject trn : r.st.t("trainings")) {
            int id = Json.i(trn, "trnrefid");
            if (r.st.first("enrolments", e -> Json.i(e, "usmrefid") == r.uid && Json.i(e, "trnrefid") == id) != null) {
                continue;
            }
            List<JSONObject> batches = r.st.find("batches", b -> Json.i(b, "trnrefid") == id);
            String start = "";
            String end = "";
            for (JSONObject b : batches) {
                start = start.isEmpty() || Json.s(b, "startdate").compareTo(start) < 0 ? Json.s(b, "startdate") : start;
                end = Json.s(b, "enddate").compareTo(end) > 0 ? Json.s(b, "enddate") : end;
            }
            JSONObject agency = r.st.get("agencies", "trarefid", Json.i(trn, "trarefid"));
            boolean open = registrationOpen(trn);
            JSONObject t = Json.obj("trnrefid", id, "trnname", Json.s(trn, "trnname"), "batchcount", batches.size(),
                    "regstartdate", Json.s(trn, "regstartdate"), "regenddate", Json.s(trn, "regenddate"), "startdate", start,
                    "enddate", end, "coursename", Json.s(trn, "coursename"), "trnstate", open ? "OPEN" : "CLOSED",
                    "trarefid", Json.i(trn, "trarefid"), "traname", Json.s(agency, "traname"), "tralogo", Json.s(agency, "tralogo"),
                    "verifyrules", Json.a(trn, "verifyrules"), "hascertificate", Json.b(trn, "hascertificate"),
                    "pretesturl", Json.s(trn, "pretesturl"), "posttesturl", Json.s(trn, "posttesturl"), "feedbackurl", Json.s(trn, "feedbackurl"),
                    "ispaid", Json.b(trn, "ispaid"), "paymentmode", Json.s(trn, "paymentmode"), "costinr", Json.i(trn, "costinr"),
                    "costusd", Json.i(trn, "costusd"), "costdisplay", (double) Json.i(trn, "costinr"),
                    "passcoderequired", !Json.s(trn, "accesscode").isEmpty(), "index", ++index, "traindex", Json.i(agency, "traindex"),
                    "enrollment_end_code", open ? 0 : 1, "enrollment_end_reason", open ? "" : "Registration is closed",
                    "tivouchertandc", Json.s(trn, "tivouchertandc"), "trninfo", Json.s(trn, "trninfo"));
            for (String key : new String[]{"ticertifbits", "tiprofreqfields", "ticertreqfields", "tiprofilebitsv2"}) {
                Json.put(t, key, Json.s(trn, key));
            }
            out.put(t);
        }
        return Json.put(Json.ok(out.length() + " training(s) open to you"), "trainings", out);
    }

    /** Checks the training's rules (ACCESSCODE, TEACHERID) against verifyrule[]{key,value}; null when they pass. */
    private static String checkRules(Req r, JSONObject trn) {
        for (JSONObject rule : Json.list(Json.a(trn, "verifyrules"))) {
            String key = Json.s(rule, "akey");
            String value = "";
            for (JSONObject given : Json.list(r.a("verifyrule"))) {
                if (Json.s(given, "key").equalsIgnoreCase(key)) {
                    value = Json.s(given, "value").trim();
                }
            }
            if (key.equalsIgnoreCase("ACCESSCODE") && !value.equalsIgnoreCase(Json.s(trn, "accesscode"))) {
                return "The access code is not correct";
            }
            if (key.equalsIgnoreCase("TEACHERID")) {
                if (!value.matches("[A-Za-z0-9-]{4,20}")) {
                    return "Please give a valid " + Json.s(rule, "aname");
                }
                Json.put(r.user, "teacherid", value);
            }
        }
        return null;
    }

    private static Object register(Req r) {
        JSONObject trn = training(r.st, r.i("trnrefid"));
        if (trn == null) {
            return Json.fail("No such training");
        }
        JSONObject batch = batchFor(r.st, trn, r.i("trbrefid"));
        if (batch == null || !registrationOpen(trn)) {
            return Json.fail("Registration for " + Json.s(trn, "trnname") + " is closed");
        }
        String problem = checkRules(r, trn);
        if (problem != null) {
            return Json.fail(problem);
        }
        if (Json.b(trn, "ispaid")) {
            // The rules pass; the app pays next (nothing when a coupon covers the fee) and then
            // registers with cl-paid-trn-register-client.
            return reg(r, "Please pay Rs " + amountDue(r, trn) + " to complete your registration");
        }
        boolean teacherRule = false;
        for (JSONObject rule : Json.list(Json.a(trn, "verifyrules"))) {
            teacherRule |= Json.s(rule, "akey").equalsIgnoreCase("TEACHERID");
        }
        enrol(r, trn, batch, r.s("path"), profileRec(r.o("trnuserprofilerec")), r.s("txnid"));
        JSONObject out = reg(r, "You are registered for " + Json.s(trn, "trnname") + " (" + Json.s(batch, "batchname") + ")");
        // A new registration is confirmed in a popup, after which the app redraws its training cards.
        Json.put(out, "dialog", Json.obj("ispopup", true));
        return teacherRule ? Json.put(out, "isvalidteacherid", true) : out;
    }

    private static JSONObject recordTransaction(Req r, String status) {
        JSONObject result = Json.o(r.o("paymentresponse"), "result");
        String txnid = r.s("txnid").isEmpty() ? Json.s(result, "txnid") : r.s("txnid");
        if (txnid.isEmpty()) {
            txnid = "TXN" + r.st.nextId();
        }
        final String id = txnid;
        JSONObject t = r.st.first("transactions", x -> Json.s(x, "txnid").equals(id));
        if (t == null) {
            t = r.st.insert("transactions", Json.obj("txnid", id, "usmrefid", r.uid, "trnrefid", r.i("trnrefid"),
                    "amount", Json.s(result, "amount").isEmpty() ? r.s("amount") : Json.s(result, "amount"), "time", Json.now(),
                    "invoiceurl", ""));
        }
        Json.put(t, "status", status);
        Json.put(t, "message", r.s("exception"));
        if (status.equals("success") && Json.s(t, "invoiceurl").isEmpty()) {
            String name = "invoice_" + id + ".html";
            JSONObject trn = training(r.st, Json.i(t, "trnrefid"));
            r.st.files.put(name, ("<html><body><h1>Invoice " + id + "</h1><p>" + r.st.name(r.user) + " paid Rs " + Json.s(t, "amount")
                    + " for " + Json.s(trn, "trnname") + " on " + Json.s(t, "time") + ".</p></body></html>").getBytes(StandardCharsets.UTF_8));
            r.st.fileTypes.put(name, "text/html; charset=UTF-8");
            Json.put(t, "invoiceurl", r.st.base + "files/" + name);
        }
        return t;
    }

    private static Object paidRegister(Req r) {
        JSONObject trn = training(r.st, r.i("trnrefid"));
        JSONObject batch = trn == null ? null : batchFor(r.st, trn, r.i("trbrefid"));
        if (batch == null) {
            return Json.fail("No such training");
        }
        String paid = Json.s(Json.o(r.o("paymentresponse"), "result"), "status");
        boolean free = amountDue(r, trn) == 0;
        if (!free && !paid.equalsIgnoreCase("success")) {
            recordTransaction(r, paid.isEmpty() ? "failed" : paid);
            return Json.put(Json.fail("The payment did not go through"), "txnstatus", paid.isEmpty() ? "failed" : paid);
        }
        JSONObject t = recordTransaction(r, "success");
        enrol(r, trn, batch, r.s("path"), profileRec(r.o("trnuserprofilerec")), Json.s(t, "txnid"));
        JSONObject out = reg(r, "Payment received; you are registered for " + Json.s(trn, "trnname"));
        Json.put(out, "dialog", Json.obj("ispopup", true));
        return Json.put(out, "txnstatus", "success");
    }

    private static Object transactionRecord(Req r) {
        String status = Json.s(Json.o(r.o("paymentresponse"), "result"), "status");
        JSONObject t = recordTransaction(r, status.isEmpty() ? "failed" : status);
        return Json.put(reg(r, "Transaction " + Json.s(t, "txnid") + " recorded as " + Json.s(t, "status")), "txnstatus", Json.s(t, "status"));
    }

    private static Object initiate(Req r) {
        JSONObject t = recordTransaction(r, "initiated");
        return Json.ok("Transaction " + Json.s(t, "txnid") + " started");
    }

    private static Object checkStatus(Req r) {
        JSONObject t = r.st.first("transactions", x -> Json.s(x, "txnid").equals(r.s("txnid")) && Json.i(x, "usmrefid") == r.uid);
        if (t == null) {
            return Json.put(Json.fail("No such transaction"), "txnstatus", "notfound");
        }
        return Json.put(reg(r, "Transaction " + Json.s(t, "txnid") + " is " + Json.s(t, "status")), "txnstatus", Json.s(t, "status"));
    }

    // ---- coupons ----

    private static JSONObject findVoucher(Store st, String code, int trnrefid) {
        return st.first("vouchers", v -> Json.s(v, "vouchercode").equalsIgnoreCase(code)
                && (Json.i(v, "trnrefid") == 0 || Json.i(v, "trnrefid") == trnrefid));
    }

    /** {discount, amount left} of a cost. */
    private static double[] discount(JSONObject voucher, int cost) {
        double off = Json.s(voucher, "unit").equalsIgnoreCase("PERCENT") ? cost * Json.i(voucher, "value") / 100.0
                : Math.min(Json.i(voucher, "value"), cost);
        return new double[]{off, cost - off};
    }

    private static Object voucher(Req r) {
        JSONObject trn = training(r.st, r.i("objid"));
        if (trn == null) {
            return Json.fail("No such training");
        }
        JSONObject v = findVoucher(r.st, r.s("vouchercode"), Json.i(trn, "trnrefid"));
        int used = r.st.count("voucheruses", u -> Json.s(u, "vouchercode").equalsIgnoreCase(r.s("vouchercode")));
        if (v == null || (Json.i(v, "maxuses") > 0 && used >= Json.i(v, "maxuses"))) {
            // A refused coupon is still a "success" answer; the app reads isvalid and shows the message.
            double cost = Json.i(trn, "costinr");
            return Json.put(Json.ok(v == null ? "This coupon is not valid for this training" : "This coupon has been used up"),
                    "voucherdetails", Json.obj("isvalid", false, "discountamount", 0.0, "amount", cost, "voucherunit", "",
                            "vouchervalue", 0, "vouchertandc", "", "orginalcost", cost, "vouchercode", r.s("vouchercode")));
        }
        r.st.insert("voucheruses", Json.obj("id", r.st.nextId(), "vouchercode", Json.s(v, "vouchercode"), "usmrefid", r.uid,
                "trnrefid", Json.i(trn, "trnrefid"), "time", Json.now()));
        double[] d = discount(v, Json.i(trn, "costinr"));
        return Json.put(Json.ok("Coupon applied"), "voucherdetails", Json.obj("isvalid", true, "discountamount", d[0], "amount", d[1],
                "voucherunit", Json.s(v, "unit"), "vouchervalue", Json.i(v, "value"), "vouchertandc", Json.s(v, "tandc"),
                "orginalcost", (double) Json.i(trn, "costinr"), "vouchercode", Json.s(v, "vouchercode")));
    }

    // ---- enrolment form ----

    /** The enrolment form reads only the status "fail" as a refusal (with or without conflicts). */
    private static Object validateUpdate(Req r) {
        JSONObject trn = training(r.st, r.i("trnrefid"));
        if (trn == null) {
            return Json.obj("status", "fail", "message", "No such training");
        }
        // Bit 1 of the training's profile fields asks for the name printed on the certificate.
        String required = Json.s(trn, "tiprofreqfields");
        if (required.length() > 1 && required.charAt(1) == '1' && r.s("certname").isEmpty()) {
            return Json.obj("status", "fail", "message", "Please give the name to print on your certificate");
        }
        int trb = r.id("trbrefid");
        JSONArray conflicts = new JSONArray();
        for (JSONObject e : r.st.find("enrolments", x -> Json.i(x, "usmrefid") == r.uid && Json.i(x, "trnrefid") == Json.i(trn, "trnrefid")
                && trb > 0 && Json.i(x, "trbrefid") != trb)) {
            JSONObject agency = r.st.get("agencies", "trarefid", Json.i(trn, "trarefid"));
            conflicts.put(Json.obj("trnrefid", Json.i(trn, "trnrefid"), "trnname", Json.s(trn, "trnname"), "traname", Json.s(agency, "traname"),
                    "tralogo", Json.s(agency, "tralogo"), "trntype", "TRAINING", "trninfo", Json.s(trn, "trninfo"),
                    "reason", new JSONArray().put("You are already in " + Json.s(r.st.get("batches", "trbrefid", Json.i(e, "trbrefid")), "batchname"))));
        }
        if (conflicts.length() > 0) {
            return Json.obj("status", "fail", "message", "You are already registered for this training",
                    "haveconflicttrns", true, "conflicttrns", conflicts);
        }
        JSONObject rec = profileRec(r.in);
        for (String key : new String[]{"firstname", "schoolname", "schoolrefid", "schooladdress", "l1refid", "l1value", "l2refid", "l2value",
                "l3refid", "l3value", "l4refid", "l4value", "l5refid", "l5value", "orgrefid", "desgrefid", "certname"}) {
            if (rec.has(key)) {
                Json.put(r.user, key, rec.opt(key));
            }
        }
        if (!r.s("email").isEmpty()) {
            Json.put(r.user, "emailalternate", r.s("email"));
        }
        JSONObject org = r.st.get("organisations", "orgrefid", Json.i(r.user, "orgrefid"));
        JSONObject desg = r.st.get("designations", "desgrefid", Json.i(r.user, "desgrefid"));
        Json.put(r.user, "orgvalue", Json.s(org, "orgname"));
        Json.put(r.user, "desgvalue", Json.s(desg, "designation"));
        JSONObject e = Lessons.enrolment(r.st, r.uid, trb);
        JSONObject shown = e != null ? e : Json.obj("usmrefid", r.uid, "profilerec", rec);
        if (e != null) {
            Json.put(e, "profilerec", Json.merge(Json.o(e, "profilerec"), rec));
        }
        JSONObject profile = Lessons.enrolProfile(r.st, shown);
        // The form's coupon comes back as JSON text, and a paid training gets the transaction id
        // and hash the app pays with; the registration request carries both on.
        Object voucher = r.in.opt("voucherdetails");
        Json.put(profile, "voucherdetails", voucher instanceof JSONObject ? voucher.toString() : "{}");
        if (Json.b(trn, "ispaid")) {
            String txnid = "TXN" + r.st.nextId();
            Json.put(profile, "txnid", txnid);
            Json.put(profile, "payuhash", Integer.toHexString((txnid + "|" + Json.i(trn, "trnrefid")).hashCode()));
        }
        JSONObject out = Json.ok("Your details are saved");
        Json.put(out, "profiledetails", Accounts.profile(r.st, r.user));
        return Json.put(out, "trnuserprofilerec", profile);
    }

    // ---- certificates ----

    /** Issues the certificates the user has earned and not yet got. */
    private static void issue(Req r) {
        for (JSONObject e : r.st.find("enrolments", x -> Json.i(x, "usmrefid") == r.uid)) {
            JSONObject trn = training(r.st, Json.i(e, "trnrefid"));
            JSONObject batch = r.st.get("batches", "trbrefid", Json.i(e, "trbrefid"));
            if (!Json.b(trn, "hascertificate") || batch == null
                    || r.st.first("certificates", c -> Json.i(c, "usmrefid") == r.uid && Json.i(c, "trbrefid") == Json.i(batch, "trbrefid")) != null) {
                continue;
            }
            List<Integer> chapters = Json.ints(Json.a(batch, "chapters"));
            boolean complete = !chapters.isEmpty();
            for (int c : chapters) {
                complete &= Lessons.progress(r.st, r.uid, c) >= 100;
            }
            boolean over = Json.millis(Json.s(batch, "enddate")) + 86400000L < System.currentTimeMillis();
            if (complete || over) {
                int id = r.st.nextId();
                JSONObject cert = r.st.insert("certificates", Json.obj("certid", id, "usmrefid", r.uid, "trbrefid", Json.i(batch, "trbrefid"),
                        "trnrefid", Json.i(trn, "trnrefid"), "status", "APPROVAL PENDING", "iscorrectionrequested", false, "time", Json.now()));
                writeCertificate(r.st, cert, e);
            }
        }
    }

    private static void writeCertificate(Store st, JSONObject cert, JSONObject enrolment) {
        JSONObject rec = Lessons.enrolProfile(st, enrolment);
        JSONObject trn = training(st, Json.i(cert, "trnrefid"));
        String name = "cert_" + Json.i(cert, "certid") + ".html";
        String holder = (Json.s(rec, "certsalutation") + " " + (Json.s(rec, "certname").isEmpty() ? st.name(Json.i(cert, "usmrefid"))
                : Json.s(rec, "certname"))).trim();
        st.files.put(name, ("<html><body><h1>Certificate</h1><p>" + holder + " of " + Json.s(rec, "schoolname") + " completed "
                + Json.s(trn, "trnname") + ".</p><p>Issued " + Json.s(cert, "time") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        st.fileTypes.put(name, "text/html; charset=UTF-8");
        Json.put(cert, "certurl", st.base + "files/" + name);
    }

    private static Object certificates(Req r) {
        issue(r);
        JSONArray out = new JSONArray();
        for (JSONObject c : r.st.find("certificates", x -> Json.i(x, "usmrefid") == r.uid)) {
            out.put(Json.obj("certid", Json.i(c, "certid"), "certurl", Json.s(c, "certurl"), "trbrefid", Json.i(c, "trbrefid"),
                    "iscorrectionrequested", Json.b(c, "iscorrectionrequested"), "status", Json.s(c, "status")));
        }
        return Json.put(Json.ok(out.length() + " certificate(s)"), "certificates", out);
    }

    private static Object certificateAction(Req r) {
        JSONObject cert = r.st.first("certificates", c -> Json.i(c, "certid") == r.i("certrefid") && Json.i(c, "usmrefid") == r.uid);
        if (cert == null) {
            // The certificate screens read only the status "fail" as a refusal.
            return Json.obj("status", "fail", "message", "No such certificate");
        }
        JSONObject e = Lessons.enrolment(r.st, r.uid, Json.i(cert, "trbrefid"));
        if (r.i("actioncode") == 2) {
            Json.put(e, "profilerec", Json.merge(Json.o(e, "profilerec"), profileRec(r.in)));
            Json.put(cert, "iscorrectionrequested", true);
            Json.put(cert, "status", "CORRECTION REQUESTED");
            r.st.insert("corrections", Json.obj("id", r.st.nextId(), "certid", Json.i(cert, "certid"), "usmrefid", r.uid,
                    "othercorrection", r.s("othercorrection"), "time", Json.now()));
            writeCertificate(r.st, cert, e);
        } else {
            Json.put(cert, "status", "APPROVED");
        }
        JSONObject out = Json.ok(r.i("actioncode") == 2 ? "Your correction request is recorded" : "Certificate accepted");
        Json.put(out, "profiledetails", Accounts.profile(r.st, r.user));
        return Json.put(out, "trnuserprofilerec", Lessons.enrolProfile(r.st, e));
    }

    // ---- agencies, teacher id, forms ----

    private static Object organisations(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : r.st.t("agencies")) {
            out.put(Json.obj("trarefid", Json.i(a, "trarefid"), "traname", Json.s(a, "traname")));
        }
        return Json.put(Json.ok(out.length() + " organisation(s)"), "organizations", out);
    }

    private static Object assignByTeacherId(Req r) {
        String teacherId = r.s("teacherid");
        if (!teacherId.matches("[A-Za-z0-9-]{4,20}")) {
            return Json.put(Json.fail("Please give a valid teacher id"), "isvalidteacherid", false);
        }
        List<JSONObject> found = r.st.find("trainings", t -> (r.i("trarefid") <= 0 || Json.i(t, "trarefid") == r.i("trarefid"))
                && !Json.s(t, "accesscode").isEmpty() && Json.s(t, "accesscode").equalsIgnoreCase(r.s("accesscode")));
        if (found.isEmpty()) {
            return Json.put(Json.fail("No training has this access code"), "isvalidteacherid", true);
        }
        Json.put(r.user, "teacherid", teacherId);
        if (!r.s("schoolname").isEmpty()) {
            Json.put(r.user, "schoolname", r.s("schoolname"));
        }
        if (!r.s("emailalternate").isEmpty()) {
            Json.put(r.user, "emailalternate", r.s("emailalternate"));
        }
        // The answer lists only the trainings this call added, which the app counts as new.
        JSONArray added = new JSONArray();
        for (JSONObject trn : found) {
            JSONObject batch = batchFor(r.st, trn, r.i("trbrefid"));
            if (batch != null && Lessons.enrolment(r.st, r.uid, Json.i(batch, "trbrefid")) == null) {
                enrol(r, trn, batch, "TEACHERID", new JSONObject(), "");
                for (int c : Json.ints(Json.a(batch, "chapters"))) {
                    JSONObject chapter = r.st.get("chapters", "rcmrefid", c);
                    if (chapter != null) {
                        added.put(Lessons.topic(r.st, r.uid, chapter, batch));
                    }
                }
            }
        }
        if (added.length() == 0) {
            // the app recognises this message by its beginning
            return Json.put(Json.fail("You do not have any new training for this Teacher Id or Access Code."), "isvalidteacherid", true);
        }
        JSONObject out = reg(r, added.length() + " training(s) assigned to teacher id " + teacherId);
        Json.put(out, "trainings", added);
        return Json.put(out, "isvalidteacherid", true);
    }

    // ---- who is in a batch ----

    /** The participants (or mentors) of the batch with their progress over its chapters and their comments in it. */
    private static Object people(Req r, boolean mentors) {
        int trb = r.id("trbrefid");
        JSONObject batch = r.st.get("batches", "trbrefid", trb);
        if (batch == null) {
            return Json.fail("No such batch");
        }
        List<Integer> chapters = Json.ints(Json.a(batch, "chapters"));
        JSONArray out = new JSONArray();
        for (JSONObject e : r.st.find("enrolments", x -> Json.i(x, "trbrefid") == trb
                && Json.s(x, "role").equalsIgnoreCase("MENTOR") == mentors)) {
            int uid = Json.i(e, "usmrefid");
            int total = 0;
            for (int c : chapters) {
                total += Lessons.progress(r.st, uid, c);
            }
            // the list loads every picture, so a user without one gets the default picture's address
            String picture = r.st.pic(uid).isEmpty() ? r.st.base + "files/no-picture.png" : r.st.pic(uid);
            out.put(Json.obj("usmrefid", uid, "username", r.st.name(uid), "schoolname", r.st.school(uid), "userimage", picture,
                    "trrole", Json.s(e, "role"), "trcompletionpercentage", chapters.isEmpty() ? 0 : total / chapters.size(),
                    "trtotalcomments", r.st.count("lcomments", c -> Json.i(c, "trbrefid") == trb && Json.i(c, "usmrefid") == uid)));
        }
        JSONObject answer = Json.ok(out.length() + (mentors ? " mentor(s)" : " participant(s)"));
        // the app reads these keys spelt "participents"
        Json.put(answer, mentors ? "totalmentors" : "totalparticipents", out.length());
        return Json.put(answer, mentors ? "mentors" : "participents", out);
    }

    private static Object formStatus(Req r) {
        JSONObject e = Lessons.enrolment(r.st, r.uid, r.id("trbrefid"));
        String form = r.s("formtype").toLowerCase();
        if (e == null || !form.matches("pre|post|feedback")) {
            return Json.fail(e == null ? "You are not in this batch" : "Unknown form");
        }
        Json.put(e, form, true);
        Json.put(e, form + "time", r.s("responsetime"));
        if (form.equals("post")) {
            // the post test's mark: the share of the batch's content the user had gone through
            List<Integer> chapters = Json.ints(Json.a(r.st.get("batches", "trbrefid", Json.i(e, "trbrefid")), "chapters"));
            int total = 0;
            for (int c : chapters) {
                total += Lessons.progress(r.st, r.uid, c);
            }
            Json.put(e, "trmarks", String.valueOf(chapters.isEmpty() ? 0 : total / chapters.size()));
        }
        return Json.ok("The " + form + " form is marked as filled");
    }

    /** The training topic's post-test mark (trmarks) and the training's pass mark (passingpercentage). */
    static void marks(JSONObject trn, JSONObject enrolment, JSONObject topic) {
        Json.put(topic, "trmarks", Json.s(enrolment, "trmarks"));
        Json.put(topic, "passingpercentage", Json.i(trn, "passingpercentage"));
    }
}
