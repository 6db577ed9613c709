package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One lesson post (link) of a module, with its media, ratings, comments, helpful marks and viewing
 * state.
 */
public class LinksFeedBean implements Serializable {

    /**
     * Strings default to empty and numbers to 0. No serialVersionUID is declared, so the JVM
     * derives one from the class shape. Adding, removing or retyping a field makes earlier
     * serialized instances fail with InvalidClassException.
     */
    private String channelLogoUrl = "";
    private String channelName = "";
    private int channelId;
    private String source = "";
    /**
     * startTime, videoSuggestedTime and endTime are plain ints with no ordering enforced, so
     * endTime can be below startTime if set that way.
     */
    private int startTime;
    private int videoSuggestedTime;
    private int endTime;
    private String postType = "";
    /**
     * This list stays null until set, unlike the like, comment and interactivity lists, which
     * start empty. Callers must null-check it before iterating.
     */
    private ArrayList<CarsoualBean> carsoualBeans;
    /**
     * postDeleted, isHelpful, hasVideo, hasPic and hasDoc are Boolean and start as null, so an
     * unset flag is neither true nor false. Unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean postDeleted;
    private String swId = "";
    private String swImageUrl = "";
    private String swFileName = "";
    private String swUrl = "";
    private String videoUrl = "";
    private String docName = "";
    private String title = "";
    private int index;
    private int groupId;
    private String actualVideoUrl = "";
    private String videoThumbUrl = "";
    private String videoCodeForYoutube = "";
    /**
     * hasSeen is an int, not a boolean, so it can hold more than two states. Its values are not
     * checked here.
     */
    private int hasSeen;
    private String fileDownloadUrl = "";
    private Boolean isHelpful;
    private int totalcomments;
    private int totalhelpful;
    private Boolean hasVideo;
    private Boolean hasPic;
    private Boolean hasDoc;
    private String picName = "";
    private String videoProvider = "";
    private int actrefid;
    private int rchrefid;
    /**
     * Ratings are doubles that default to 0.0. Nothing here bounds them or ties overAllRating to
     * rateCount.
     */
    private double userRating;
    private double overAllRating;
    private int rateCount;
    private String notes = "";
    private String type = "";
    private int carosualInterval;
    private int suggestedPostTime;
    private int actualPostTime;
    private int videoPostTime;
    private String shareUrl = "";
    private int shareCount;
    /**
     * This list stays null until setLpFeedImageSetBeans is called.
     */
    private ArrayList<LPFeedImageSetBean> lpFeedImageSetBeans;
    /**
     * These three lists start empty, so a post with none of them iterates zero times. Serializing
     * the post requires every element, including CarsoualBean and ChannelCommentBean entries, to
     * be Serializable, or writeObject throws NotSerializableException.
     */
    private ArrayList<LPFeedLikeBean> likeBeans = new ArrayList<>();
    private ArrayList<ChannelCommentBean> commentBeans = new ArrayList<>();
    private ArrayList<InterActivityBean> interActivityBeans = new ArrayList<>();
    /**
     * The primitive booleans from here on default to false and are never null, unlike the Boolean
     * flags above.
     */
    private boolean haspostchanged;
    private boolean showHasseenLoaderLocal;
    private boolean hasRead;
    private int lastSeekTime;
    /**
     * This starts empty. As a non-transient field, it is written whenever the bean is serialized.
     */
    private String composeCommentText = "";
    private int vMaxPoint;
    private int vsVt;

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getVideoSuggestedTime() {
        return videoSuggestedTime;
    }

    public void setVideoSuggestedTime(int videoSuggestedTime) {
        this.videoSuggestedTime = videoSuggestedTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * Returns the stored list itself, not a copy, so caller changes alter this post. The result
     * may be null.
     */
    public ArrayList<CarsoualBean> getCarsoualBeans() {
        return carsoualBeans;
    }

    public void setCarsoualBeans(ArrayList<CarsoualBean> carsoualBeans) {
        this.carsoualBeans = carsoualBeans;
    }

    public Boolean getPostDeleted() {
        return postDeleted;
    }

    public void setPostDeleted(Boolean postDeleted) {
        this.postDeleted = postDeleted;
    }

    public String getSwId() {
        return swId;
    }

    public void setSwId(String swId) {
        this.swId = swId;
    }

    public String getSwImageUrl() {
        return swImageUrl;
    }

    public void setSwImageUrl(String swImageUrl) {
        this.swImageUrl = swImageUrl;
    }

    public String getSwFileName() {
        return swFileName;
    }

    public void setSwFileName(String swFileName) {
        this.swFileName = swFileName;
    }

    public String getSwUrl() {
        return swUrl;
    }

    public void setSwUrl(String swUrl) {
        this.swUrl = swUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getActualVideoUrl() {
        return actualVideoUrl;
    }

    public void setActualVideoUrl(String actualVideoUrl) {
        this.actualVideoUrl = actualVideoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public String getVideoCodeForYoutube() {
        return videoCodeForYoutube;
    }

    public void setVideoCodeForYoutube(String videoCodeForYoutube) {
        this.videoCodeForYoutube = videoCodeForYoutube;
    }

    public int getHasSeen() {
        return hasSeen;
    }

    public void setHasSeen(int hasSeen) {
        this.hasSeen = hasSeen;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    /**
     * For a Boolean wrapper, introspection recognizes only the get prefix, so this accessor yields
     * the property isHelpful, not helpful.
     */
    public Boolean getIsHelpful() {
        return isHelpful;
    }

    public void setIsHelpful(Boolean isHelpful) {
        this.isHelpful = isHelpful;
    }

    public int getTotalcomments() {
        return totalcomments;
    }

    public void setTotalcomments(int totalcomments) {
        this.totalcomments = totalcomments;
    }

    public int getTotalhelpful() {
        return totalhelpful;
    }

    public void setTotalhelpful(int totalhelpful) {
        this.totalhelpful = totalhelpful;
    }

    public Boolean getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(Boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public Boolean getHasPic() {
        return hasPic;
    }

    public void setHasPic(Boolean hasPic) {
        this.hasPic = hasPic;
    }

    public Boolean getHasDoc() {
        return hasDoc;
    }

    public void setHasDoc(Boolean hasDoc) {
        this.hasDoc = hasDoc;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    public int getActrefid() {
        return actrefid;
    }

    public void setActrefid(int actrefid) {
        this.actrefid = actrefid;
    }

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public double getUserRating() {
        return userRating;
    }

    public void setUserRating(double userRating) {
        this.userRating = userRating;
    }

    public double getOverAllRating() {
        return overAllRating;
    }

    public void setOverAllRating(double overAllRating) {
        this.overAllRating = overAllRating;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCarosualInterval() {
        return carosualInterval;
    }

    public void setCarosualInterval(int carosualInterval) {
        this.carosualInterval = carosualInterval;
    }

    public int getSuggestedPostTime() {
        return suggestedPostTime;
    }

    public void setSuggestedPostTime(int suggestedPostTime) {
        this.suggestedPostTime = suggestedPostTime;
    }

    public int getActualPostTime() {
        return actualPostTime;
    }

    public void setActualPostTime(int actualPostTime) {
        this.actualPostTime = actualPostTime;
    }

    public int getVideoPostTime() {
        return videoPostTime;
    }

    public void setVideoPostTime(int videoPostTime) {
        this.videoPostTime = videoPostTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setLpFeedImageSetBeans(ArrayList<LPFeedImageSetBean> lpFeedImageSetBeans) {
        this.lpFeedImageSetBeans = lpFeedImageSetBeans;
    }

    /**
     * Returns the live list. Adding or removing entries does not update totalhelpful, which is set
     * separately.
     */
    public ArrayList<LPFeedLikeBean> getLikeBeans() {
        return likeBeans;
    }

    public void setLikeBeans(ArrayList<LPFeedLikeBean> likeBeans) {
        this.likeBeans = likeBeans;
    }

    /**
     * Returns the live list, not a copy. totalcomments is a separate field and is not kept in step
     * with this list's size.
     */
    public ArrayList<ChannelCommentBean> getCommentBeans() {
        return commentBeans;
    }

    public void setCommentBeans(ArrayList<ChannelCommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }

    public ArrayList<InterActivityBean> getInterActivityBeans() {
        return interActivityBeans;
    }

    public void setInterActivityBeans(ArrayList<InterActivityBean> interActivityBeans) {
        this.interActivityBeans = interActivityBeans;
    }

    /**
     * Uses get rather than is. Introspection accepts either for a primitive boolean, so the
     * property stays haspostchanged.
     */
    public boolean getHaspostchanged() {
        return haspostchanged;
    }

    public void setHaspostchanged(boolean haspostchanged) {
        this.haspostchanged = haspostchanged;
    }

    public boolean isShowHasseenLoaderLocal() {
        return showHasseenLoaderLocal;
    }

    public void setShowHasseenLoaderLocal(boolean showHasseenLoaderLocal) {
        this.showHasseenLoaderLocal = showHasseenLoaderLocal;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getLastSeekTime() {
        return lastSeekTime;
    }

    public void setLastSeekTime(int lastSeekTime) {
        this.lastSeekTime = lastSeekTime;
    }

    public String getComposeCommentText() {
        return composeCommentText;
    }

    public void setComposeCommentText(String composeCommentText) {
        this.composeCommentText = composeCommentText;
    }

    /**
     * The lowercase v after get keeps the introspected property name equal to the field,
     * vMaxPoint. getVMaxPoint would yield VMaxPoint, since a name whose first two letters are
     * capitals is not decapitalized.
     */
    public int getvMaxPoint() {
        return vMaxPoint;
    }

    public void setvMaxPoint(int vMaxPoint) {
        this.vMaxPoint = vMaxPoint;
    }

    public int getVsVt() {
        return vsVt;
    }

    public void setVsVt(int vsVt) {
        this.vsVt = vsVt;
    }
}
