package com.zalvilin.classes;

import android.content.Context;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkConnnection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Replays the requests that screens queued in the request log table because they must reach the
 * server even if the device was offline when they were made (registration after a payment, the
 * pre-test, post-test and feedback submissions, chapter completion). Every request task calls
 * empty() on its background thread before its own request.
 *
 * Each row holds the JSON request text, the servlet it goes to ("request_mobile_servlet": the
 * main servlet, "request_post_servlet": the feed servlet) and the method that queued it. A row is
 * deleted once the server has answered it with a JSON status other than an expired session: a
 * request the server refused for its content would be refused again on every retry. When a
 * request can't be sent, it and the rows after it stay for the next call. Calls are serialised,
 * so two tasks starting together don't replay the same rows twice.
 */
public class EmptyAllRequestLog {

    /**
     * Shared by all callers. Holding it for the whole replay keeps two tasks from sending the same
     * rows.
     */
    private static final Object LOCK = new Object();

    public static void empty(Context context, EduposseParser parser) {
        synchronized (LOCK) {
            // While offline nothing is tried and every row stays.
            if (!ConnectionStatus.isInternetOn(context)) {
                return;
            }
            AccessDatabaseTables tables = new AccessDatabaseTables();
            ArrayList<RequestLogBean> requestLogs = tables.getAllRequestLogs(context);
            ArrayList<RequestLogBean> answered = new ArrayList<>();
            for (RequestLogBean requestLog : requestLogs) {
                JSONObject request;
                try {
                    request = new JSONObject(requestLog.getRequest());
                } catch (JSONException e) {
                    // A row that is not a JSON request can never be sent; it is dropped.
                    EduposseApplication.getInstance().trackException(e);
                    answered.add(requestLog);
                    continue;
                }
                String feed;
                // Rows with any other servlet value, null included, go to the main servlet.
                if ("request_post_servlet".equalsIgnoreCase(requestLog.getServlet())) {
                    feed = NetworkConnnection.getFeedFromNetwork(request, context);
                } else {
                    feed = NetworkConnnection.doNetworkHit(request, context);
                }
                // The transport's failure names are checked before parsing, since they are not
                // JSON.
                if (isFailure(feed)) {
                    // The connection failed; the remaining rows wait for the next call too.
                    break;
                }
                ChannelCommonBean bean = parser.trackResponseParsing(feed);
                if (bean.getStatus() == null || "NO SESSION".equals(bean.getMessage())) {
                    // No readable answer, or the session expired: nothing was processed.
                    break;
                }
                answered.add(requestLog);
            }
            // Rows are deleted once, after the loop. After a break, the rows already answered are
            // still deleted, and the row that stopped the loop stays with all rows after it. Rows
            // are replayed in the order getAllRequestLogs returns them.
            if (answered.size() > 0) {
                tables.deleteRequestLogs(context, answered);
            }
        }
    }

    /** The transport reports failures as these names instead of a response body. */
    private static boolean isFailure(String feed) {
        return feed == null || feed.equalsIgnoreCase("ConnectionException")
                || feed.equalsIgnoreCase("UnsupportedEncodingException")
                || feed.equalsIgnoreCase("ClientProtocolException")
                || feed.equalsIgnoreCase("IOException")
                || feed.equalsIgnoreCase("ParseException");
    }
}
