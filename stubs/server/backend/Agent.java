// Stand-in for the app's chat assistant: the outside conversational agent that the library ai.api:libai queries.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Answers the library's query request (POST "query?v=...&sessionId=...", body {"query":[text],
 * "lang", "sessionId"}, the user's token as the bearer) in the library's response shape: result
 * with its fulfillment messages (speech, Google basic and list cards) and a custom payload with the
 * flow's opcode, row type and suggestion chips {id, title, type, link}. The flow is picked by the
 * words of the query and built from the user's trainings in the store:
 * "Agency-&lt;name&gt;" lists that agency's trainings open for registration (gdf-wh-trn-cli-list),
 * a question about registering or trainings lists the agencies (gdf-wh-tra-list), anything else
 * greets the user with their ongoing trainings (gdf-wh-welcome), whose "Resume" chips are answered
 * with the training they name.
 */
final class Agent {

    private Agent() {
    }

    static JSONObject query(Store st, JSONObject user, JSONObject request) {
        JSONArray texts = Json.a(request, "query");
        String query = texts.length() > 0 ? texts.optString(0).trim() : "";
        String words = query.toLowerCase();
        int uid = Json.i(user, "usmrefid");
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject trn : st.t("trainings")) {
            int id = Json.i(trn, "trnrefid");
            if (Trainings.registrationOpen(trn) && st.first("enrolments", e -> Json.i(e, "usmrefid") == uid && Json.i(e, "trnrefid") == id) == null) {
                open.add(trn);
            }
        }
        JSONArray messages = new JSONArray();
        String flow;
        String speech;
        if (words.startsWith("agency-")) {
            flow = "gdf-wh-trn-cli-list";
            JSONObject agency = st.first("agencies", a -> Json.s(a, "traname").equalsIgnoreCase(query.substring(7).trim()));
            JSONArray items = new JSONArray();
            for (JSONObject trn : open) {
                if (agency != null && Json.i(trn, "trarefid") == Json.i(agency, "trarefid")) {
                    String link = Json.s(st.settings, "traregurl") + "?trnrefid=" + Json.i(trn, "trnrefid");
                    items.put(Json.obj("optionInfo", Json.obj("key", link), "title", Json.s(trn, "trnname"), "description", Json.s(trn, "trninfo")));
                }
            }
            speech = items.length() == 0 ? "No training of this agency is open for registration now."
                    : "Trainings of " + Json.s(agency, "traname") + " open for registration:";
            if (items.length() > 0) {
                messages.put(Json.obj("type", 7, "platform", "google", "title", Json.s(agency, "traname"), "items", items));
            }
            messages.put(Json.obj("type", 4, "payload", Json.obj("opcode", flow, "type", "CARDS")));
        } else if (words.matches(".*trbrefid is \\d+$")) {
            // The hidden text of a "Resume" chip names the batch at its end.
            flow = "gdf-wh-welcome";
            int trbrefid = Integer.parseInt(words.substring(words.lastIndexOf(' ') + 1));
            JSONObject e = st.first("enrolments", x -> Json.i(x, "usmrefid") == uid && Json.i(x, "trbrefid") == trbrefid);
            speech = e == null ? "You are not in this training." : "Open " + Json.s(st.get("trainings", "trnrefid", Json.i(e, "trnrefid")), "trnname")
                    + " in the Trainings tab to go on where you left it.";
        } else if (words.contains("register") || words.contains("training")) {
            flow = "gdf-wh-tra-list";
            JSONArray chips = new JSONArray();
            for (JSONObject agency : st.t("agencies")) {
                if (open.stream().anyMatch(trn -> Json.i(trn, "trarefid") == Json.i(agency, "trarefid"))) {
                    chips.put(Json.obj("id", Json.i(agency, "trarefid"), "title", Json.s(agency, "traname"), "type", "CHIPS"));
                }
            }
            chips.put(Json.obj("id", -1, "title", "Not Listed Here", "type", "CHIPS"));
            speech = chips.length() > 1 ? "Which agency runs the training?" : "No training is open for registration now.";
            messages.put(Json.obj("type", 4, "payload", Json.obj("opcode", flow, "type", "CHIPS",
                    "responseSuggestionChips", Json.obj("suggestions", chips))));
        } else {
            flow = "gdf-wh-welcome";
            JSONArray chips = new JSONArray().put(Json.obj("id", 0, "title", "Register for a training", "type", "CHIPS", "link", "SEND-CHIP"));
            for (JSONObject e : st.find("enrolments", e -> Json.i(e, "usmrefid") == uid)) {
                JSONObject trn = st.get("trainings", "trnrefid", Json.i(e, "trnrefid"));
                chips.put(Json.obj("id", Json.i(e, "trbrefid"), "title", "Resume " + Json.s(trn, "trnname"), "type", "CHIPS",
                        "link", "SEND-CHIP-WITH-HIDDEN-TEXT"));
            }
            speech = "Hello " + st.name(user) + "! You are in " + (chips.length() - 1) + " training(s). What would you like to do?";
            messages.put(Json.obj("type", 6, "platform", "google", "title", String.valueOf(uid), "formattedText", speech));
            messages.put(Json.obj("type", 4, "payload", Json.obj("opcode", flow, "type", "LIST-CARD",
                    "responseSuggestionChips", Json.obj("suggestions", chips))));
        }
        JSONArray all = new JSONArray().put(Json.obj("type", 0, "speech", speech));
        for (int i = 0; i < messages.length(); i++) {
            all.put(messages.opt(i));
        }
        st.log("agent-query", uid, Json.obj("query", query, "flow", flow));
        // The score is always 1 here, whatever the query, unlike the agent that libai queries,
        // where the score is the intent's match confidence between 0 and 1.
        JSONObject result = Json.obj("source", "agent", "resolvedQuery", query, "action", flow, "score", 1,
                "metadata", Json.obj("intentName", flow), "fulfillment", Json.obj("speech", speech, "messages", all));
        return Json.obj("id", UUID.randomUUID().toString(), "lang", Json.s(request, "lang"), "sessionId", Json.s(request, "sessionId"),
                "result", result, "status", Json.obj("code", 200, "errorType", "success"));
    }
}
