package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One wall post (channel feed entry) with its content, author activity, likes, comments, survey and
 * publishing details.
 */
public class ChannelBean implements Serializable {

    /**
     * Serializable without a serialVersionUID, so any field change alters the derived id.
     * Previously serialized posts then fail to deserialize. Strings given "" below are non-null
     * until a setter passes null; the other String fields start null.
     */
    private String chpmodifieddate;
    private boolean forwarded;
    private boolean canBeForwarded;
    private int totalforwards;
    private boolean hasGroupInfoRights;
    private int publisherUsmrefid;
    private String publisherName = "";
    private String publisherImage;
    /**
     * Starts null, unlike the carousel, like and comment lists, which start empty. Iterating it
     * needs a null check.
     */
    private List<ChannelPublishedOnBean> channelPublishedOnBeans;
    private int recommendationscore;
    private boolean trendingflag;
    private boolean pinnedflag;
    private String activtyLine = "";
    private boolean activtyMentor;
    private int activityUsmRefid;
    private String activityTime = "";
    private String activityUserName = "";
    private String activitySchoolName = "";
    private String channelLogoUrl = "";
    private String activityPic;
    private String category = "";
    private String canedit = "";
    private String channelName = "";
    private String topic = "";
    private String postedDate;
    private String content = "";
    private int channelId;
    private int postId;
    private int sharecount;
    private boolean issharable;
    private String shareurl;
    private String source = "";
    private int startTime;
    private int videoSuggestedTime;
    private int endTime;
    private String doctype = "";
    private int postType;
    /**
     * Starts as an empty list, so a post without a carousel loops zero times. Passing null to the
     * setter replaces this default, and the getter then returns null.
     */
    private ArrayList<CarsoualBean> carsoualBeans = new ArrayList<>();
    private int carsoualInterval;
    /**
     * Boxed, so this stays null until set. Unboxing it in a condition before then throws
     * NullPointerException.
     */
    private Boolean postDeleted;
    private String swId;
    private String swImageUrl = "";
    private String swFileName;
    private String swUrl;
    private String downloadurl = "";
    private String documentName;
    /**
     * Kept apart from channeleLikeList. Nothing here keeps it equal to that list's size, so update
     * both when a like is added or removed.
     */
    private int likes;
    /**
     * Independent of likes and channeleLikeList. Toggling a like must update all three.
     */
    private boolean youLike;
    private String videoThumnail;
    private String videoUrl = "";
    /**
     * Separate from channeleCommentList. The count can differ from the number of comments actually
     * loaded.
     */
    private int totalComment;
    private SurveyBean surveyBean;
    private ArrayList<ChannelLikeBean> channeleLikeList = new ArrayList<>();
    private ArrayList<ChannelCommentBean> channeleCommentList = new ArrayList<>();
    private boolean lastItem;

    public void setChpmodifieddate(String chpmodifieddate) {
        this.chpmodifieddate = chpmodifieddate;
    }

    public boolean getForwarded() {
        return forwarded;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public boolean getCanBeForwarded() {
        return canBeForwarded;
    }

    public void setCanBeForwarded(boolean canBeForwarded) {
        this.canBeForwarded = canBeForwarded;
    }

    public int getTotalforwards() {
        return totalforwards;
    }

    public void setTotalforwards(int totalforwards) {
        this.totalforwards = totalforwards;
    }

    public boolean getHasGroupInfoRights() {
        return hasGroupInfoRights;
    }

    public void setHasGroupInfoRights(boolean hasGroupInfoRights) {
        this.hasGroupInfoRights = hasGroupInfoRights;
    }

    public int getPublisherUsmrefid() {
        return publisherUsmrefid;
    }

    public void setPublisherUsmrefid(int publisherUsmrefid) {
        this.publisherUsmrefid = publisherUsmrefid;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherImage() {
        return publisherImage;
    }

    public void setPublisherImage(String publisherImage) {
        this.publisherImage = publisherImage;
    }

    public List<ChannelPublishedOnBean> getChannelPublishedOnBeans() {
        return channelPublishedOnBeans;
    }

    public void setChannelPublishedOnBeans(List<ChannelPublishedOnBean> channelPublishedOnBeans) {
        this.channelPublishedOnBeans = channelPublishedOnBeans;
    }

    public int getRecommendationscore() {
        return recommendationscore;
    }

    public void setRecommendationscore(int recommendationscore) {
        this.recommendationscore = recommendationscore;
    }

    public boolean getTrendingflag() {
        return trendingflag;
    }

    public void setTrendingflag(boolean trendingflag) {
        this.trendingflag = trendingflag;
    }

    public boolean getPinnedflag() {
        return pinnedflag;
    }

    public void setPinnedflag(boolean pinnedflag) {
        this.pinnedflag = pinnedflag;
    }

    public String getActivtyLine() {
        return activtyLine;
    }

    public void setActivtyLine(String activtyLine) {
        this.activtyLine = activtyLine;
    }

    public boolean getActivtyMentor() {
        return activtyMentor;
    }

    public void setActivtyMentor(boolean activtyMentor) {
        this.activtyMentor = activtyMentor;
    }

    public int getActivityUsmRefid() {
        return activityUsmRefid;
    }

    public void setActivityUsmRefid(int activityUsmRefid) {
        this.activityUsmRefid = activityUsmRefid;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityUserName() {
        return activityUserName;
    }

    public void setActivityUserName(String activityUserName) {
        this.activityUserName = activityUserName;
    }

    public String getActivitySchoolName() {
        return activitySchoolName;
    }

    public void setActivitySchoolName(String activitySchoolName) {
        this.activitySchoolName = activitySchoolName;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCanedit() {
        return canedit;
    }

    public void setCanedit(String canedit) {
        this.canedit = canedit;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public boolean isIssharable() {
        return issharable;
    }

    public void setIssharable(boolean issharable) {
        this.issharable = issharable;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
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

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /**
     * Returns the bean's own list. Adding or removing items through it changes the post itself.
     */
    public ArrayList<CarsoualBean> getCarsoualBeans() {
        return carsoualBeans;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setCarsoualBeans(ArrayList<CarsoualBean> carsoualBeans) {
        this.carsoualBeans = carsoualBeans;
    }

    public int getCarsoualInterval() {
        return carsoualInterval;
    }

    public void setCarsoualInterval(int carsoualInterval) {
        this.carsoualInterval = carsoualInterval;
    }

    /**
     * May return null, because the field is boxed and has no default.
     */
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

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isYouLike() {
        return youLike;
    }

    public void setYouLike(boolean youLike) {
        this.youLike = youLike;
    }

    public String getVideoThumnail() {
        return videoThumnail;
    }

    public void setVideoThumnail(String videoThumnail) {
        this.videoThumnail = videoThumnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public SurveyBean getSurveyBean() {
        return surveyBean;
    }

    public void setSurveyBean(SurveyBean surveyBean) {
        this.surveyBean = surveyBean;
    }

    /**
     * Returns the live list, and the likes count is not recomputed from it.
     */
    public ArrayList<ChannelLikeBean> getChanneleLikeList() {
        return channeleLikeList;
    }

    public void setChanneleLikeList(ArrayList<ChannelLikeBean> channeleLikeList) {
        this.channeleLikeList = channeleLikeList;
    }

    /**
     * Returns the live list. totalComment is not recomputed from it.
     */
    public ArrayList<ChannelCommentBean> getChanneleCommentList() {
        return channeleCommentList;
    }

    public void setChanneleCommentList(ArrayList<ChannelCommentBean> channeleCommentList) {
        this.channeleCommentList = channeleCommentList;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
