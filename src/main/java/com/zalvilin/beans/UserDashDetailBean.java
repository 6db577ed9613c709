package com.zalvilin.beans;

/**
 * Server response with the dashboard details of a user.
 */
public class UserDashDetailBean {

    private String status;
    private String message;
    /**
     * usmname and usmFName are separate fields. Neither is built from the other.
     */
    private String usmname;
    private String usmFName;
    private String userprofilepicture;
    private String schoolname;
    private String abouttext;
    /**
     * userSince and lastOnline are kept as the text received. Comparing them as dates needs
     * parsing first.
     */
    private String userSince;
    private String lastOnline;
    /**
     * The counts are ints with a zero default, so a count the response omits reads as 0, the same
     * as a real zero.
     */
    private int traParticipated;
    private int traCompleted;
    private int traLikes;
    private int traComments;
    private int traShares;
    private int wLikes;
    private int wComments;
    private int wShares;
    private int rLikes;
    private int rComments;
    private int rShares;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsmname() {
        return usmname;
    }

    public void setUsmname(String usmname) {
        this.usmname = usmname;
    }

    public String getUsmFName() {
        return usmFName;
    }

    public void setUsmFName(String usmFName) {
        this.usmFName = usmFName;
    }

    public String getUserprofilepicture() {
        return userprofilepicture;
    }

    public void setUserprofilepicture(String userprofilepicture) {
        this.userprofilepicture = userprofilepicture;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAbouttext() {
        return abouttext;
    }

    public void setAbouttext(String abouttext) {
        this.abouttext = abouttext;
    }

    public String getUserSince() {
        return userSince;
    }

    public void setUserSince(String userSince) {
        this.userSince = userSince;
    }

    public String getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public int getTraParticipated() {
        return traParticipated;
    }

    public void setTraParticipated(int traParticipated) {
        this.traParticipated = traParticipated;
    }

    public int getTraCompleted() {
        return traCompleted;
    }

    public void setTraCompleted(int traCompleted) {
        this.traCompleted = traCompleted;
    }

    public int getTraLikes() {
        return traLikes;
    }

    public void setTraLikes(int traLikes) {
        this.traLikes = traLikes;
    }

    public int getTraComments() {
        return traComments;
    }

    public void setTraComments(int traComments) {
        this.traComments = traComments;
    }

    public int getTraShares() {
        return traShares;
    }

    public void setTraShares(int traShares) {
        this.traShares = traShares;
    }

    /**
     * Under JavaBeans naming, the lower-case letter after get maps this getter to the property
     * wLikes. Renaming it getWLikes would map it to WLikes instead. The same holds for the other w
     * and r accessors.
     */
    public int getwLikes() {
        return wLikes;
    }

    public void setwLikes(int wLikes) {
        this.wLikes = wLikes;
    }

    public int getwComments() {
        return wComments;
    }

    public void setwComments(int wComments) {
        this.wComments = wComments;
    }

    public int getwShares() {
        return wShares;
    }

    public void setwShares(int wShares) {
        this.wShares = wShares;
    }

    public int getrLikes() {
        return rLikes;
    }

    public void setrLikes(int rLikes) {
        this.rLikes = rLikes;
    }

    public int getrComments() {
        return rComments;
    }

    public void setrComments(int rComments) {
        this.rComments = rComments;
    }

    public int getrShares() {
        return rShares;
    }

    public void setrShares(int rShares) {
        this.rShares = rShares;
    }
}
