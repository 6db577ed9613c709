package com.zalvilin.beans;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Texts, callbacks and context passed to the common dialog.
 */
public class CommonDialogBean {

    private String headerText;
    private String mainText = "";
    private String okText;
    private String cancelText;
    /**
     * dialogSequence, position and class_pos read 0 when never set, which is also the first index
     * of a list, so an unset position looks like the first item.
     */
    private int dialogSequence;
    /**
     * Held as Object; a reader must cast it back to the type the caller stored.
     */
    private Object object;
    private int position;
    private JSONObject jsonObject;
    /**
     * The androidx and the platform Fragment types are kept in separate fields, and each stays
     * null unless its own setter is called.
     */
    private Fragment fragment;
    private String whichPhase;
    private android.app.Fragment normalFragment;
    private int class_pos;
    /**
     * Stored by reference, so later changes to the caller's list show through here.
     */
    private ArrayList<ClassesSubjectBean> parentbeanlist;
    /**
     * Nothing in this class assigns it again, so the getter returns this starting value.
     */
    private String targetForNotificationApi = "";

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public int getDialogSequence() {
        return dialogSequence;
    }

    public void setDialogSequence(int dialogSequence) {
        this.dialogSequence = dialogSequence;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setWhichPhase(String whichPhase) {
        this.whichPhase = whichPhase;
    }

    public android.app.Fragment getNormalFragment() {
        return normalFragment;
    }

    public void setNormalFragment(android.app.Fragment normalFragment) {
        this.normalFragment = normalFragment;
    }

    public int getClass_pos() {
        return class_pos;
    }

    public void setClass_pos(int class_pos) {
        this.class_pos = class_pos;
    }

    public ArrayList<ClassesSubjectBean> getParentbeanlist() {
        return parentbeanlist;
    }

    public void setParentbeanlist(ArrayList<ClassesSubjectBean> parentbeanlist) {
        this.parentbeanlist = parentbeanlist;
    }

    public String getTargetForNotificationApi() {
        return targetForNotificationApi;
    }
}
