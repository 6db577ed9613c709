package com.zalvilin.beans;

/**
 * One participant of a training.
 */
public class ParticipantsInTrainingBean {

    /**
     * Defaults to 0 until set.
     */
    private int usmrefid;
    private String usmname;
    private String userpic;
    private String userSchool;
    private String userRole;
    /**
     * An int count that reads 0 when never set.
     */
    private int userComments;
    /**
     * An int, so fractional progress is lost: a value like 66.7 has to become 66 or 67 before it
     * is set.
     */
    private int completionProgress;

    public int getUsmrefid() {
        return usmrefid;
    }

    public void setUsmrefid(int usmrefid) {
        this.usmrefid = usmrefid;
    }

    public String getUsmname() {
        return usmname;
    }

    public void setUsmname(String usmname) {
        this.usmname = usmname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getUserComments() {
        return userComments;
    }

    public void setUserComments(int userComments) {
        this.userComments = userComments;
    }

    public int getCompletionProgress() {
        return completionProgress;
    }

    public void setCompletionProgress(int completionProgress) {
        this.completionProgress = completionProgress;
    }
}
