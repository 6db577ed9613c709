package com.zalvilin.beans;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.classes.DirtyFlagClass;

import org.json.JSONObject;

/**
 * Everything one network call needs: the method name that selects the call, the JSON payload, and
 * the screen (activity, context or fragment) that receives the response.
 */
public class RequestBean {

    /**
     * Selects the call. No value is checked here, so a null or unknown method passes through
     * unchanged.
     */
    private String method;
    private JSONObject jsonRequest;
    /**
     * These hold strong references to the activity and the context, so both stay reachable for as
     * long as this bean does.
     */
    private Activity activity;
    private Context context;
    /**
     * Holds a fragment, an activity or another receiver; callers test it with instanceof.
     */
    private Object classFragment;
    /**
     * Both dialog flags default to false, so neither is on unless a caller sets it.
     */
    private boolean dialogShow;
    private boolean forcedShowDialog;
    private String dialogText;
    private DirtyFlagClass dirtyFlagClass;
    /**
     * An untyped extra value that readers must cast. A wrong cast fails with ClassCastException at
     * the reader, not here.
     */
    private Object object;
    private String url;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public JSONObject getJsonRequest() {
        return jsonRequest;
    }

    public void setJsonRequest(JSONObject jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getClassFragment() {
        return classFragment;
    }

    public void setClassFragment(Object classFragment) {
        this.classFragment = classFragment;
    }

    public boolean isDialogShow() {
        return dialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        this.dialogShow = dialogShow;
    }

    public boolean isForcedShowDialog() {
        return forcedShowDialog;
    }

    public void setForcedShowDialog(boolean forcedShowDialog) {
        this.forcedShowDialog = forcedShowDialog;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public DirtyFlagClass getDirtyFlagClass() {
        return dirtyFlagClass;
    }

    public void setDirtyFlagClass(DirtyFlagClass dirtyFlagClass) {
        this.dirtyFlagClass = dirtyFlagClass;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
