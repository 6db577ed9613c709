package com.zalvilin.beans;

/**
 * One uploaded comment.
 */
public class UploadCommentDataBean {

    private int cmtid;
    private String comment;
    private String cmtdate;
    private int cmtusmbyid;
    private String cmtusmname;
    private String cmtuserpic;
    private String userSchool;
    /**
     * Reads as 0 when never set, the same as an explicit 0.
     */
    private int commentParentId;
    /**
     * These primitive flags default to false when unset.
     */
    private boolean approveit;
    private boolean canDelete;
    /**
     * This is a Boolean wrapper, unlike the two flags above. It is null when unset, and unboxing
     * it into a boolean then throws NullPointerException.
     */
    private Boolean mentor;

    public int getCmtid() {
        return cmtid;
    }

    public void setCmtid(int cmtid) {
        this.cmtid = cmtid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCmtdate() {
        return cmtdate;
    }

    public void setCmtdate(String cmtdate) {
        this.cmtdate = cmtdate;
    }

    public int getCmtusmbyid() {
        return cmtusmbyid;
    }

    public void setCmtusmbyid(int cmtusmbyid) {
        this.cmtusmbyid = cmtusmbyid;
    }

    public String getCmtusmname() {
        return cmtusmname;
    }

    public void setCmtusmname(String cmtusmname) {
        this.cmtusmname = cmtusmname;
    }

    public String getCmtuserpic() {
        return cmtuserpic;
    }

    public void setCmtuserpic(String cmtuserpic) {
        this.cmtuserpic = cmtuserpic;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public void setCommentParentId(int commentParentId) {
        this.commentParentId = commentParentId;
    }

    public boolean getApproveit() {
        return approveit;
    }

    public void setApproveit(boolean approveit) {
        this.approveit = approveit;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public Boolean getMentor() {
        return mentor;
    }

    public void setMentor(Boolean mentor) {
        this.mentor = mentor;
    }
}
