package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One module of a lesson chapter, with its dates, progress, test settings and posts.
 */
public class GroupFeedBean implements Serializable {

    /**
     * The String fields start empty, except commentHandleType. That one starts null, like the
     * Boolean and object fields.
     */
    private String startdate = "";
    private String enddate = "";
    private int teachingDays;
    private int completionprogress;
    private int groupId;
    private int groupIndex;
    private String groupLine1 = "";
    private String groupLine2 = "";
    /**
     * Held as text, apart from the int completionprogress. Nothing here keeps the two in step.
     */
    private String completionpercentage = "";
    private int hasassessment;
    private int totalpost;
    private String moduleEndActivityText = "";
    private String commentHandleType;
    /**
     * isrestricted and canopenmodule are Boolean, so their getters return null until set. Unboxing
     * that into a boolean throws NullPointerException.
     */
    private Boolean isrestricted;
    private Boolean canopenmodule;
    private String modulerestrictionmessage = "";
    private String moduletype = "";
    /**
     * Null until set. Serialising the module also writes this bean and the elements of
     * linksBeanlist, so their types must be Serializable too.
     */
    private McqQuestionCommonBean mcqQuestionCommonBean;
    private String testdesc = "";
    private String testtile = "";
    /**
     * A Double, so it is null until set. Unboxing it into a double throws NullPointerException.
     */
    private Double testweight;
    private String filterby = "";
    /**
     * Both times are ints and read 0 until set. Their unit is not fixed here.
     */
    private int suggestedTime;
    private int actualTime;
    /**
     * Starts as an empty list, and the getter returns this same list, so links added through it
     * are kept. The setter replaces it and may set null.
     */
    private ArrayList<LinksFeedBean> linksBeanlist = new ArrayList<>();
    /**
     * The marks are ints, so a percentage worked out in int arithmetic truncates: 7 * 100 / 9
     * gives 77. totalMarks reads 0 until set, so guard it as a divisor.
     */
    private int userMarks;
    private int totalMarks;
    /**
     * A primitive, so it is false until set, unlike the Boolean flags above.
     */
    private boolean openCard;
    /**
     * channelId and orderBy have only getters. Within this class they keep 0 and empty unless
     * restored by deserialisation.
     */
    private long channelId;
    private String orderBy = "";

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getTeachingDays() {
        return teachingDays;
    }

    public void setTeachingDays(int teachingDays) {
        this.teachingDays = teachingDays;
    }

    public int getCompletionprogress() {
        return completionprogress;
    }

    public void setCompletionprogress(int completionprogress) {
        this.completionprogress = completionprogress;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupLine1() {
        return groupLine1;
    }

    public void setGroupLine1(String groupLine1) {
        this.groupLine1 = groupLine1;
    }

    public String getGroupLine2() {
        return groupLine2;
    }

    public void setGroupLine2(String groupLine2) {
        this.groupLine2 = groupLine2;
    }

    public String getCompletionpercentage() {
        return completionpercentage;
    }

    public void setCompletionpercentage(String completionpercentage) {
        this.completionpercentage = completionpercentage;
    }

    public int getHasassessment() {
        return hasassessment;
    }

    public void setHasassessment(int hasassessment) {
        this.hasassessment = hasassessment;
    }

    public int getTotalpost() {
        return totalpost;
    }

    public void setTotalpost(int totalpost) {
        this.totalpost = totalpost;
    }

    public String getModuleEndActivityText() {
        return moduleEndActivityText;
    }

    public void setModuleEndActivityText(String moduleEndActivityText) {
        this.moduleEndActivityText = moduleEndActivityText;
    }

    public String getCommentHandleType() {
        return commentHandleType;
    }

    public void setCommentHandleType(String commentHandleType) {
        this.commentHandleType = commentHandleType;
    }

    public Boolean isIsrestricted() {
        return isrestricted;
    }

    public void setIsrestricted(Boolean isrestricted) {
        this.isrestricted = isrestricted;
    }

    public Boolean isCanopenmodule() {
        return canopenmodule;
    }

    public void setCanopenmodule(Boolean canopenmodule) {
        this.canopenmodule = canopenmodule;
    }

    public String getModulerestrictionmessage() {
        return modulerestrictionmessage;
    }

    public void setModulerestrictionmessage(String modulerestrictionmessage) {
        this.modulerestrictionmessage = modulerestrictionmessage;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public McqQuestionCommonBean getMcqQuestionCommonBean() {
        return mcqQuestionCommonBean;
    }

    public void setMcqQuestionCommonBean(McqQuestionCommonBean mcqQuestionCommonBean) {
        this.mcqQuestionCommonBean = mcqQuestionCommonBean;
    }

    public String getTestdesc() {
        return testdesc;
    }

    public void setTestdesc(String testdesc) {
        this.testdesc = testdesc;
    }

    public String getTesttile() {
        return testtile;
    }

    public void setTesttile(String testtile) {
        this.testtile = testtile;
    }

    public Double getTestweight() {
        return testweight;
    }

    public void setTestweight(Double testweight) {
        this.testweight = testweight;
    }

    public String getFilterby() {
        return filterby;
    }

    public void setFilterby(String filterby) {
        this.filterby = filterby;
    }

    public int getSuggestedTime() {
        return suggestedTime;
    }

    public void setSuggestedTime(int suggestedTime) {
        this.suggestedTime = suggestedTime;
    }

    public int getActualTime() {
        return actualTime;
    }

    public void setActualTime(int actualTime) {
        this.actualTime = actualTime;
    }

    public ArrayList<LinksFeedBean> getLinksBeanlist() {
        return linksBeanlist;
    }

    public void setLinksBeanlist(ArrayList<LinksFeedBean> linksBeanlist) {
        this.linksBeanlist = linksBeanlist;
    }

    public int getUserMarks() {
        return userMarks;
    }

    public void setUserMarks(int userMarks) {
        this.userMarks = userMarks;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public boolean isOpenCard() {
        return openCard;
    }

    public void setOpenCard(boolean openCard) {
        this.openCard = openCard;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
