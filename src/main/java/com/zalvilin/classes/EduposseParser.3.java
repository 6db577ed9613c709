package com.zalvilin.classes;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.beans.WallChannelAndCategoryBean;
import com.zalvilin.beans.WallChannelAndCategoryCommonBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON strings into result beans. Each method always returns a bean; on a
 * JSONException the bean keeps whatever fields were set before the failure, so callers must not
 * assume a complete result.
 */
public class EduposseParser {

    /**
     * Builds the dummy card list from "tradctemplatearr". Only entries whose "dctemplate" has
     * "bgurl" become cards; entries without it are skipped silently rather than failing the parse.
     */
    public DummyCommonOrganizationBean dummyCardsTempleteParsing(String response) {
        DummyCommonOrganizationBean dummyCommonOrganizationBean = new DummyCommonOrganizationBean();
        ArrayList<DummyOrganizationBean> dummyOrganizationBeans = new ArrayList<DummyOrganizationBean>();

        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(response);

            // getString throws if "status" or "message" is absent, which jumps to the catch before
            // either is stored on the bean, so the bean then has no status at all.
            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");

            dummyCommonOrganizationBean.setStatus(status);
            dummyCommonOrganizationBean.setMessage(message);

            // "success" is compared ignoring case, while "failed" below is compared exactly, so
            // "Failed" falls through both branches and still gets an empty card list.
            if (status.equalsIgnoreCase("success")) {
                if (jsonobject.has("tradctemplatearr")) {
                    JSONArray tradctemplatearr = jsonobject.getJSONArray("tradctemplatearr");
                    for (int i = 0; i < tradctemplatearr.length(); i++) {
                        JSONObject jsonobject_sub = tradctemplatearr
                                .getJSONObject(i);
                        if (jsonobject_sub.has("dctemplate")) {
                            JSONObject dctemplate = jsonobject_sub.getJSONObject("dctemplate");
                            if (dctemplate.has("bgurl")) {
                                DummyOrganizationBean dummyOrganizationBean = new DummyOrganizationBean();
                                dummyOrganizationBean.setImageUrl(dctemplate.getString("bgurl"));

                                // Width and height are optional; when absent the bean keeps its
                                // own default for them.
                                if (dctemplate.has("bgwidth")) {
                                    dummyOrganizationBean.setImageWidth(dctemplate.getInt("bgwidth"));
                                }

                                if (dctemplate.has("bgheight")) {
                                    dummyOrganizationBean.setImageHeight(dctemplate.getInt("bgheight"));
                                }
                                // Unlike bgwidth and bgheight, "text" is required once "bgurl" is
                                // present; its absence aborts the whole parse, dropping cards
                                // already collected because the list is only attached after the
                                // loop.
                                dummyOrganizationBean.setText(dctemplate.getString("text"));

                                // "trarefid" and "showtrasplash" are read from the outer array
                                // entry, not from "dctemplate".
                                dummyOrganizationBean.setTraRefid(jsonobject_sub.getInt("trarefid"));
                                // The JSON boolean is stored as an int flag: true becomes 1, false
                                // becomes 0.
                                dummyOrganizationBean.setShowtrasplash(jsonobject_sub.getBoolean("showtrasplash") ? 1 : 0);

                                dummyOrganizationBeans.add(dummyOrganizationBean);
                            }
                        }
                    }

                }

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // The list is attached only when parsing reaches here, so after an exception the bean
            // carries no card list rather than a partial one.
            dummyCommonOrganizationBean.setDummyOrganizationBeans(dummyOrganizationBeans);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // The parse error is reported to the application tracker in addition to the log; the
            // caller sees no exception.
            EduposseApplication.getInstance().trackException(e1);
        }
        return dummyCommonOrganizationBean;
    }


    /**
     * Flattens categories into one row per category and channel pair. A category with channels "a"
     * and "b" yields two rows; a category with an empty "channels" array yields one row with
     * channel ""; a category with no "channels" key yields no row.
     */
    public WallChannelAndCategoryCommonBean wallFeedsCategoryChannels(String response) {
        WallChannelAndCategoryCommonBean wallCommonBean = new WallChannelAndCategoryCommonBean();
        ArrayList<WallChannelAndCategoryBean> wallChannelAndCategoryBeans = new ArrayList<WallChannelAndCategoryBean>();
        try {
            JSONObject jsonobject = new JSONObject(response);

            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");

            // Only the status is copied here; the message is read but not stored on this bean.
            wallCommonBean.setStatus(status);

            if (status.equalsIgnoreCase("success")) {
                if (jsonobject.has("categories")) {
                    JSONArray categoryArray = jsonobject
                            .getJSONArray("categories");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject categoryObject = categoryArray
                                .getJSONObject(i);

                        if (categoryObject.has("channels")) {
                            JSONArray channelArray = categoryObject.getJSONArray("channels");
                            // The empty case is handled separately so a category with no channels
                            // still appears once in the result.
                            if (channelArray.length() > 0) {
                                for (int j = 0; j < channelArray.length(); j++) {
                                    WallChannelAndCategoryBean wallChannelAndCategoryBean = new WallChannelAndCategoryBean();
                                    // "category" is read per channel; if it is missing the first
                                    // row throws and the whole result loses every row, since the
                                    // list is attached only at the end.
                                    wallChannelAndCategoryBean.setCategory(categoryObject.getString("category"));
                                    // Channels are read as plain strings; a non-string entry makes
                                    // getString throw.
                                    wallChannelAndCategoryBean.setChannel(channelArray.getString(j));
                                    wallChannelAndCategoryBeans.add(wallChannelAndCategoryBean);
                                }

                            } else {
                                WallChannelAndCategoryBean wallChannelAndCategoryBean = new WallChannelAndCategoryBean();
                                wallChannelAndCategoryBean.setCategory(categoryObject.getString("category"));
                                wallChannelAndCategoryBean.setChannel("");
                                wallChannelAndCategoryBeans.add(wallChannelAndCategoryBean);
                            }
                        }
                    }
                }

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            wallCommonBean.setWallChannelAndCategoryBeans(wallChannelAndCategoryBeans);
        } catch (JSONException e1) {
            e1.printStackTrace();
            EduposseApplication.getInstance().trackException(e1);
        }
        return wallCommonBean;
    }


    /**
     * Parses "channelFeeds" into ChannelBean objects. Fields guarded by has() are optional; the
     * unguarded ones, such as "canedit", "channelName", "postId", "postType" and "likes", are
     * required, and one missing required field in any post discards the whole list.
     */
    public ChannelCommonBean channelResponseParsingForSinglePost(String response) {
        ChannelCommonBean channelCommonBean = new ChannelCommonBean();

        List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(response);
            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");
            channelCommonBean.setStatus(status);
            channelCommonBean.setMessage(message);

            if (status.equalsIgnoreCase("success")) {
                // On success "channelFeeds" is required; its absence is treated as a parse error
                // and sets the exception marker.
                JSONArray Array = jsonobject.getJSONArray("channelFeeds");
                for (int i = 0; i < Array.length(); i++) {
                    ChannelBean channelBean = new ChannelBean();
                    if (Array.getJSONObject(i).has("chpmodifieddate")) {
                        channelBean.setChpmodifieddate(Array.getJSONObject(i).getString("chpmodifieddate"));
                    }

                    if (Array.getJSONObject(i).has("isforwarded")) {
                        // These two flags are read as strings and passed to Boolean.parseBoolean,
                        // so anything other than a case-insensitive "true" becomes false instead
                        // of throwing.
                        channelBean.setForwarded(Boolean.parseBoolean(Array.getJSONObject(i).getString("isforwarded")));
                    }

                    if (Array.getJSONObject(i).has("canbeforwarded")) {
                        channelBean.setCanBeForwarded(Boolean.parseBoolean(Array.getJSONObject(i).getString("canbeforwarded")));
                    }
                    if (Array.getJSONObject(i).has("totalforwards")) {
                        channelBean.setTotalforwards(Array.getJSONObject(i).getInt("totalforwards"));
                    }
                    if (Array.getJSONObject(i).has("getreadinfo")) {
                        // "getreadinfo" sets the group info rights flag; getBoolean throws if the
                        // value is not a boolean or the text "true" or "false".
                        channelBean.setHasGroupInfoRights(Array.getJSONObject(i).getBoolean("getreadinfo"));
                    }

                    if (Array.getJSONObject(i).has("publishingdetails")) {
                        // Publisher info and the published-in list are each optional inside
                        // "publishingdetails", but once present every listed field in them is
                        // required.
                        if (Array.getJSONObject(i).getJSONObject("publishingdetails").has("publisherinfo")) {
                            JSONObject publishinginfo = Array.getJSONObject(i).getJSONObject("publishingdetails").getJSONObject("publisherinfo");
                            channelBean.setPublisherUsmrefid(publishinginfo.getInt("usmrefid"));
                            channelBean.setPublisherName(publishinginfo.getString("name"));
                            channelBean.setPublisherImage(publishinginfo.getString("profilepic"));
                        }
                        if (Array.getJSONObject(i).getJSONObject("publishingdetails").has("publishedin")) {
                            JSONArray publishedin = Array.getJSONObject(i).getJSONObject("publishingdetails").getJSONArray("publishedin");
                            // A fresh list per post, so publishing targets never leak between
                            // posts.
                            ArrayList<ChannelPublishedOnBean> channelPublishedOnBeans = new ArrayList<ChannelPublishedOnBean>();
                            for (int j = 0; j < publishedin.length(); j++) {
                                JSONObject publishedinObject = publishedin.getJSONObject(j);
                                ChannelPublishedOnBean channelPublishedOnBean = new ChannelPublishedOnBean();
                                channelPublishedOnBean.setLcgrefid(publishedinObject.getInt("lcgrefid"));
                                channelPublishedOnBean.setLcgqutrefid(publishedinObject.getInt("lcgqutrefid"));
                                channelPublishedOnBean.setGrpname(publishedinObject.getString("grpname"));
                                channelPublishedOnBean.setGrpiconurl(publishedinObject.getString("grpiconurl"));
                                channelPublishedOnBeans.add(channelPublishedOnBean);
                            }
                            channelBean.setChannelPublishedOnBeans(channelPublishedOnBeans);
                        }

                    }

                    if (Array.getJSONObject(i).has("recommendationscore")) {
                        channelBean.setRecommendationscore(Array.getJSONObject(i).getInt("recommendationscore"));
                    }

                    if (Array.getJSONObject(i).has("trendingflag")) {
                        channelBean.setTrendingflag(Array.getJSONObject(i).getBoolean("trendingflag"));
                    }
                    if (Array.getJSONObject(i).has("pinnedflag")) {
                        channelBean.setPinnedflag(Array.getJSONObject(i).getBoolean("pinnedflag"));
                    }


                    if (Array.getJSONObject(i).has("activityline")) {
                        channelBean.setActivtyLine(Array.getJSONObject(i).getString("activityline"));
                    }
                    if (Array.getJSONObject(i).has("activitybymentor")) {
                        channelBean.setActivtyMentor(Array.getJSONObject(i).getBoolean("activitybymentor"));
                    }
                    if (Array.getJSONObject(i).has("activityuserid")) {
                        channelBean.setActivityUsmRefid(Array.getJSONObject(i).getInt("activityuserid"));
                    }
                    if (Array.getJSONObject(i).has("activitytime")) {
                        channelBean.setActivityTime(Array.getJSONObject(i).getString("activitytime"));
                    }
                    if (Array.getJSONObject(i).has("activityusername")) {
                        channelBean.setActivityUserName(Array.getJSONObject(i).getString("activityusername"));
                    }
                    if (Array.getJSONObject(i).has("activityuserschool")) {
                        channelBean.setActivitySchoolName(Array.getJSONObject(i).getString("activityuserschool"));
                    }
                    if (Array.getJSONObject(i).has("channelLogoUrl")) {
                        channelBean.setChannelLogoUrl(Array.getJSONObject(i).getString("channelLogoUrl"));
                    }
                    if (Array.getJSONObject(i).has("activitypic")) {
                        channelBean.setActivityPic(Array.getJSONObject(i).getString("activitypic"));
                    }


                    if (Array.getJSONObject(i).has("chmcatname")) {
                        channelBean.setCategory(Array.getJSONObject(i).getString("chmcatname"));
                    }
                    channelBean.setCanedit(Array.getJSONObject(i).getString("canedit"));
                    channelBean.setChannelName(Array.getJSONObject(i).getString("channelName"));
                    channelBean.setTopic(Array.getJSONObject(i).getString("topic"));
                    channelBean.setPostedDate(Array.getJSONObject(i).getString("postedDate"));
                    channelBean.setContent(Array.getJSONObject(i).getString("content"));
                    channelBean.setChannelId(Array.getJSONObject(i).getInt("channelId"));


                    channelBean.setPostId(Array.getJSONObject(i).getInt("postId"));
                    channelBean.setSharecount(Array.getJSONObject(i).getInt("sharecount"));
                    if (Array.getJSONObject(i).has("issharable")) {
                        channelBean.setIssharable(Array.getJSONObject(i).getBoolean("issharable"));
                    }
                    if (Array.getJSONObject(i).has("shareurl")) {
                        channelBean.setShareurl(Array.getJSONObject(i).getString("shareurl"));
                    }
                    if (Array.getJSONObject(i).has("doctype")) {
                        channelBean.setDoctype(Array.getJSONObject(i).getString("doctype"));
                    }
                    // A post without "source" is labelled "ZalviLin".
                    if (Array.getJSONObject(i).has("source")) {
                        channelBean.setSource(Array.getJSONObject(i).getString("source"));
                    } else {
                        channelBean.setSource("ZalviLin");
                    }
                    // Playback defaults when the keys are absent: start 0, suggested time 60, end
                    // 60. So a post with only "ytstart": 90 gets an end time of 60, earlier than
                    // its start; the defaults are not reconciled with each other.
                    if (Array.getJSONObject(i).has("ytstart")) {
                        channelBean.setStartTime(Array.getJSONObject(i).getInt("ytstart"));
                    } else {
                        channelBean.setStartTime(0);
                    }

                    if (Array.getJSONObject(i).has("vstime")) {
                        channelBean.setVideoSuggestedTime(Array.getJSONObject(i).getInt("vstime"));
                    } else {
                        channelBean.setVideoSuggestedTime(60);
                    }
                    if (Array.getJSONObject(i).has("ytend")) {
                        channelBean.setEndTime(Array.getJSONObject(i).getInt("ytend"));
                    } else {
                        channelBean.setEndTime(60);
                    }
                    channelBean.setPostType(Array.getJSONObject(i).getInt("postType"));

                    if (Array.getJSONObject(i).has("carouselinfo")) {
                        JSONArray carouselInfoArr = Array.getJSONObject(i).getJSONArray("carouselinfo");
                        // Carousel entries are parsed by parsingCarsoual, which is not defined in
                        // this class.
                        channelBean.setCarsoualBeans(parsingCarsoual(carouselInfoArr));
                    }

                    if (Array.getJSONObject(i).has("storyweaverinfo")) {
                        JSONObject storyWeaverinfo = Array.getJSONObject(i).getJSONObject("storyweaverinfo");
                        channelBean.setSwId(storyWeaverinfo.getString("storyid"));
                        channelBean.setSwImageUrl(storyWeaverinfo.getString("imageurl"));
                        channelBean.setSwFileName(storyWeaverinfo.getString("filename"));
                        channelBean.setSwUrl(storyWeaverinfo.getString("url"));
                    }

                    if (Array.getJSONObject(i).has("carouselinterval")) {
                        channelBean.setCarsoualInterval(Array.getJSONObject(i).getInt("carouselinterval"));
                    }

                    if (Array.getJSONObject(i).has("isdeleted")) {
                        channelBean.setPostDeleted(Array.getJSONObject(i).getBoolean("isdeleted"));
                    }
                    // The presence of "documentName" makes "downloadurl" and "doctype" required
                    // too. "doctype" is read again here, overwriting the optional value set
                    // earlier with the same key.
                    if (Array.getJSONObject(i).has("documentName")) {
                        channelBean.setDownloadurl(Array.getJSONObject(i).getString("downloadurl"));
                        channelBean.setDocumentName(Array.getJSONObject(i).getString("documentName"));
                        channelBean.setDoctype(Array.getJSONObject(i).getString("doctype"));
                    }


                    if (Array.getJSONObject(i).has("survey")) {
                        JSONObject surveyObject = Array.getJSONObject(i).getJSONObject("survey");
                        SurveyBean surveyBean = new SurveyBean();
                        surveyBean.setSurrefid(surveyObject.getInt("surrefid"));
                        surveyBean.setSurveytext(surveyObject.getString("surveytext"));
                        surveyBean.setSurveyexpirydate(surveyObject.getString("surveyexpirydate"));
                        // Polls default to an empty list when "polls" is absent, so a parsed
                        // survey never has a null poll list from this method.
                        ArrayList<PollBean> pollBeans = new ArrayList<PollBean>();
                        if (surveyObject.has("polls")) {
                            JSONArray pollsArray = surveyObject.getJSONArray("polls");
                            for (int j = 0; j < pollsArray.length(); j++) {
                                JSONObject polObject = pollsArray.getJSONObject(j);
                                PollBean pollBean = new PollBean();
                                pollBean.setPolrefid(polObject.getInt("polrefid"));
                                pollBean.setPoltext(polObject.getString("poltext"));
                                pollBean.setPolstartdate(polObject.getString("polstartdate"));
                                // The JSON key is "polenddate" but it is stored as the expiry
                                // date.
                                pollBean.setPolexpirydate(polObject.getString("polenddate"));
                                if (polObject.has("polbgimageurl")) {
                                    pollBean.setPollBg(polObject.getString("polbgimageurl"));
                                } else {
                                    // A missing background image becomes "" rather than null, so
                                    // callers can check for emptiness without a null test.
                                    pollBean.setPollBg("");
                                }
                                pollBean.setShowresultonsubmission(polObject.getBoolean("showresultonsubmission"));
                                pollBean.setSubmissionmessage(polObject.getString("submissionmessage"));
                                pollBean.setHasexpired(polObject.getBoolean("hasexpired"));
                                pollBean.setTotalVotes(polObject.getInt("totalvotes"));
                                pollBean.setShowUsers(polObject.getBoolean("showusers"));
                                pollBean.setCanvote(polObject.getBoolean("canvote"));

                                // Options default to an empty list when "options" is absent.
                                ArrayList<PollChoiceBean> pollChoiceBeans = new ArrayList<PollChoiceBean>();
                                if (polObject.has("options")) {
                                    JSONArray optionsArray = polObject.getJSONArray("options");
                                    for (int k = 0; k < optionsArray.length(); k++) {
                                        JSONObject optionsObject = optionsArray.getJSONObject(k);
                                        PollChoiceBean pollChoiceBean = new PollChoiceBean();
                                        pollChoiceBean.setPomrefid(optionsObject.getInt("pomrefid"));
                                        pollChoiceBean.setPomtext(optionsObject.getString("pomtext"));
                                        pollChoiceBean.setPomsequence(optionsObject.getInt("pomsequence"));
                                        pollChoiceBean.setVotecount(optionsObject.getInt("votecount"));
                                        // The vote percentage is read with getInt, so a fractional
                                        // value is truncated toward zero, for example 33.3 becomes
                                        // 33.
                                        pollChoiceBean.setVotepercentage(optionsObject.getInt("votepercentage"));
                                        pollChoiceBean.setIsuservote(optionsObject.getBoolean("isuservote"));
                                        pollChoiceBeans.add(pollChoiceBean);
                                    }
                                }
                                pollBean.setOptions(pollChoiceBeans);
                                pollBeans.add(pollBean);
                            }
                        }
                        surveyBean.setPolls(pollBeans);
                        channelBean.setSurveyBean(surveyBean);
                    }
                    /* Channel likes */
                    JSONObject likes = Array.getJSONObject(i).getJSONObject("likes");
                    int count = likes.getInt("count");
                    boolean yourLike = likes.getBoolean("yourlike");
                    channelBean.setLikes(count);
                    channelBean.setYouLike(yourLike);
                    // Likers are collected here but attached only at the end, after the comments,
                    // so a failure in between loses the post.
                    ArrayList<ChannelLikeBean> channelLikes = new ArrayList<ChannelLikeBean>();
                    JSONArray byArray = likes.getJSONArray("by");
                    for (int j = 0; j < byArray.length(); j++) {
                        ChannelLikeBean channelLikeBean = new ChannelLikeBean();
                        JSONObject jsonObjectLike = byArray.getJSONObject(j);
                        channelLikeBean.setUserid(jsonObjectLike.getInt("userid"));
                        channelLikeBean.setUsername(jsonObjectLike.getString("username"));
                        channelLikeBean.setUserpicture(jsonObjectLike.getString("userpicture"));
                        channelLikeBean.setLikedate(jsonObjectLike.getString("likedate"));
                        channelLikeBean.setActuallikedate(jsonObjectLike.getString("actuallikedate"));
                        // A missing school becomes "" for likers, comments and replies alike.
                        if (jsonObjectLike.has("userschool")) {
                            channelLikeBean.setUserSchool(jsonObjectLike.getString("userschool"));
                        } else {
                            channelLikeBean.setUserSchool("");
                        }
                        channelLikes.add(channelLikeBean);
                    }
                    // The video thumbnail's presence makes "actualvideourl" required.
                    if (Array.getJSONObject(i).has("videothumbnailurl")) {
                        channelBean.setVideoThumnail(Array.getJSONObject(i).getString("videothumbnailurl"));
                        channelBean.setVideoUrl(Array.getJSONObject(i).getString("actualvideourl"));
                    }

                    if (Array.getJSONObject(i).has("totalComment")) {
                        channelBean.setTotalComment(Array.getJSONObject(i).getInt("totalComment"));
                    }
                    /* Comments */
                    ArrayList<ChannelCommentBean> channelCommentBeans = new ArrayList<ChannelCommentBean>();
                    if (Array.getJSONObject(i).has("commentData")) {
                        JSONArray commentsArray = Array.getJSONObject(i).getJSONArray("commentData");
                        for (int j = 0; j < commentsArray.length(); j++) {
                            ChannelCommentBean channelCommentBean = new ChannelCommentBean();
                            JSONObject jsonObjectComment = commentsArray.getJSONObject(j);
                            // All of a comment's required fields are read up front, so a missing
                            // field throws before any of it is stored on the bean.
                            String commentBy = jsonObjectComment.getString("commentBy");
                            String commentTime = jsonObjectComment.getString("commentTime");
                            String comment = jsonObjectComment.getString("comment");
                            String userpicture = jsonObjectComment.getString("userpicture");
                            int commentId = jsonObjectComment.getInt("commentId");
                            int commentById = jsonObjectComment.getInt("commentById");
                            boolean canDelete = jsonObjectComment.getBoolean("canDelete");

                            channelCommentBean.setUserpicture(userpicture);
                            channelCommentBean.setCommentBy(commentBy);
                            channelCommentBean.setCommentTime(commentTime);
                            // A comment without "commentbymentor" is treated as not by a mentor;
                            // replies use the same rule.
                            if (jsonObjectComment.has("commentbymentor")) {
                                channelCommentBean.setMentor(jsonObjectComment.getBoolean("commentbymentor"));
                            } else {
                                channelCommentBean.setMentor(false);
                            }
                            channelCommentBean.setComment(comment);

                            if (jsonObjectComment.has("userschool")) {
                                channelCommentBean.setUserSchool(jsonObjectComment.getString("userschool"));
                            } else {
                                channelCommentBean.setUserSchool("");
                            }


                            // replies comments
                            if (jsonObjectComment.has("replies")) {
                                // Only one level of replies is read; a "replies" key inside a
                                // reply is ignored.
                                JSONArray repliesCommentsArry = jsonObjectComment.getJSONArray("replies");
                                ArrayList<ChannelCommentBean> channelCommentBeans1 = new ArrayList<ChannelCommentBean>();
                                for (int k = 0; k < repliesCommentsArry.length(); k++) {
                                    JSONObject repliesJsonObjectComment = repliesCommentsArry.getJSONObject(k);
                                    ChannelCommentBean channelCommentBean1 = new ChannelCommentBean();
                                    channelCommentBean1.setUserpicture(repliesJsonObjectComment.getString("userpicture"));
                                    channelCommentBean1.setCommentBy(repliesJsonObjectComment.getString("commentBy"));
                                    channelCommentBean1.setCommentTime(repliesJsonObjectComment.getString("commentTime"));
                                    channelCommentBean1.setComment(repliesJsonObjectComment.getString("comment"));
                                    if (repliesJsonObjectComment.has("userschool")) {
                                        channelCommentBean1.setUserSchool(repliesJsonObjectComment.getString("userschool"));
                                    } else {
                                        channelCommentBean1.setUserSchool("");
                                    }
                                    channelCommentBean1.setCommentId(repliesJsonObjectComment.getInt("commentId"));
                                    channelCommentBean1.setCommentById(repliesJsonObjectComment.getInt("commentById"));
                                    if (repliesJsonObjectComment.has("commentbymentor")) {
                                        channelCommentBean1.setMentor(repliesJsonObjectComment.getBoolean("commentbymentor"));
                                    } else {
                                        channelCommentBean1.setMentor(false);
                                    }
                                    channelCommentBean1.setCanDelete(repliesJsonObjectComment.getBoolean("canDelete"));
                                    channelCommentBeans1.add(channelCommentBean1);
                                }
                                // When "replies" is absent the replies list is never set, so it
                                // keeps the bean's own default, which may be null.
                                channelCommentBean.setRepliesComments(channelCommentBeans1);
                            }
                            // replies comments end

                            channelCommentBean.setCommentId(commentId);
                            channelCommentBean.setCommentById(commentById);
                            channelCommentBean.setCanDelete(canDelete);
                            channelCommentBeans.add(channelCommentBean);
                        }

                    }
                    /* End Comments */

                    channelBean.setChanneleLikeList(channelLikes);
                    channelBean.setChanneleCommentList(channelCommentBeans);
                    channelBeans.add(channelBean);
                }


                // The post list is set only after every post parsed; any exception leaves it unset
                // instead of partial.
                channelCommonBean.setChannelBeans(channelBeans);

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                    // This restates the status that was already stored from the response, which
                    // was already "failed"; the message stays "NO SESSION" for callers to inspect.
                    channelCommonBean.setStatus("failed");
                }
            }
        } catch (JSONException e) {
            // Only this parser marks the result with "ParseException", so callers can tell a
            // malformed response apart from a server-side failure status.
            channelCommonBean.setException("ParseException");
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return channelCommonBean;

    }
}
