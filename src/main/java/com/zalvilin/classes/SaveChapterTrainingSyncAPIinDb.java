package com.zalvilin.classes;

import android.content.Context;

import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.database.AccessDatabaseTables;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Tells the server that a chapter of a training reached a completion progress, through the
 * request log: the request is stored in the database, not sent here, so it survives being offline
 * and goes out with the next request (EmptyAllRequestLog). Request: opcode
 * "cl-sync-chapter-completion", chapterid, trbrefid, completionprogress, usmrefid and
 * completiondate (yyyy-MM-dd HH:mm:ss, Asia/Calcutta), to the main servlet.
 */
public class SaveChapterTrainingSyncAPIinDb {

    private final Context context;

    public SaveChapterTrainingSyncAPIinDb(Context context) {
        this.context = context;
    }

    /**
     * Only stores the request; no network call happens here. Each call adds one row to the request
     * log.
     */
    public void saveApi(int chapterId, int trbRefId, int completionProgress) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // The completion date is in Asia/Calcutta whatever the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        JSONObject request = new JSONObject();
        try {
            request.put("opcode", "cl-sync-chapter-completion");
            request.put("apikey", "YOUR_API_KEY");
            request.put("appName", "EPMOB1.0");
            request.put("chapterid", chapterId);
            request.put("trbrefid", trbRefId);
            request.put("completionprogress", completionProgress);
            // -1 when no user id is stored.
            request.put("usmrefid", Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", -1));
            request.put("completiondate", format.format(Calendar.getInstance().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestLogBean requestLogBean = new RequestLogBean();
        requestLogBean.setRequest(request.toString());
        // The servlet and method are stored with the request; they tell the upload which endpoint
        // to use and how to handle the answer.
        requestLogBean.setServlet("request_mobile_servlet");
        requestLogBean.setMethod("chapter_training_sync");
        ArrayList<RequestLogBean> requestLogBeans = new ArrayList<>();
        requestLogBeans.add(requestLogBean);
        new AccessDatabaseTables().insertRequestLogs(context, requestLogBeans);
    }
}
