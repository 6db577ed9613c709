package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment on a post, with its author and its replies.
 */
public class ChannelCommentBean implements Serializable {

    /**
     * Serializable without a serialVersionUID. Adding or removing a field breaks reading back
     * previously serialized comments.
     */
    private String userpicture = "";
    private boolean postDeleted;
    private String userSchool = "";
    private String commentBy = "";
    private String commentTime = "";
    /**
     * Boxed and with no default, so getMentor returns null until set. Unboxing it before then
     * throws NullPointerException.
     */
    private Boolean mentor;
    private String comment = "";
    /**
     * Both ids read 0 until set. An unset id looks the same as an id explicitly set to 0.
     */
    private int commentId;
    private int commentById;
    private boolean canDelete;
    /**
     * Holds beans of this same class, so replies can nest to any depth. Serializing one comment
     * also serializes its whole reply tree. Starts empty rather than null.
     */
    private ArrayList<ChannelCommentBean> repliesComments = new ArrayList<>();
    /**
     * Reads 0 until set, which cannot be told apart from a parent id of 0.
     */
    private int parentCommentId;
    private int localDbId;
    private boolean approveIt;
    private boolean canEdit;
    /**
     * Starts as "", so edit text is non-null until a setter passes null.
     */
    private String editComment = "";
    private boolean lastCommentBoolForReply;

    public String getUserpicture() {
        return userpicture;
    }

    public void setUserpicture(String userpicture) {
        this.userpicture = userpicture;
    }

    public void setPostDeleted(boolean postDeleted) {
        this.postDeleted = postDeleted;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getCommentBy() {
        return commentBy;
    }

    public void setCommentBy(String commentBy) {
        this.commentBy = commentBy;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public Boolean getMentor() {
        return mentor;
    }

    public void setMentor(Boolean mentor) {
        this.mentor = mentor;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentById() {
        return commentById;
    }

    public void setCommentById(int commentById) {
        this.commentById = commentById;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns the live list. Replies added through it become part of this comment.
     */
    public ArrayList<ChannelCommentBean> getRepliesComments() {
        return repliesComments;
    }

    public void setRepliesComments(ArrayList<ChannelCommentBean> repliesComments) {
        this.repliesComments = repliesComments;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setLocalDbId(int localDbId) {
        this.localDbId = localDbId;
    }

    public boolean isApproveIt() {
        return approveIt;
    }

    public void setApproveIt(boolean approveIt) {
        this.approveIt = approveIt;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public String getEditComment() {
        return editComment;
    }

    public void setEditComment(String editComment) {
        this.editComment = editComment;
    }

    public boolean isLastCommentBoolForReply() {
        return lastCommentBoolForReply;
    }

    public void setLastCommentBoolForReply(boolean lastCommentBoolForReply) {
        this.lastCommentBoolForReply = lastCommentBoolForReply;
    }
}
