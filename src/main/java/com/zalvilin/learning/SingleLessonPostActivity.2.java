package com.zalvilin.learning;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zalvilin.adapter.CommentListForSingleLessonAdapter;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.notificationhelper.NotificationRenderingDrawer;
import com.zalvilin.widget.LessonRefreshPostDialog;
import com.vanniktech.emoji.EmojiEditText;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {

    private TextView totalCommentsAboveComment;
    private TextView totalLikesAboveLike;
    private EmojiEditText composeComment;
    private LinksFeedBean bean;
    private int lastCommentId, trbrefId = 0;
    private ArrayList<ChannelCommentBean> responselist = new ArrayList<ChannelCommentBean>();
    private ListView commentList;
    private CommentListForSingleLessonAdapter commentListForAdapter;
    private RelativeLayout rl_morecomments_progress, rl_like_layout_for_activity, rl_total_like_layout;
    private ProgressBar progress_more_comment;
    private TextView tv_load_more_comments_text, postType;
    private int commentId, parentCommentId;
    private boolean update, postIsDeleted;
    private ProgressBar mprogressBarForWholeUI;
    private int groupId, channelselected, selectedtopic;
    private String endDate;
    private ImageView postLikeImage;
    //Temp storing
    private String isHelpful;
    private Boolean isHElpfulFromDb, dirtyFlagMarked, canDoAction;
    private int listpositionDelete;
    private ArrayList<SubjectTopicFeedBean> channelBeans;
    private Singleton singleton;

    private void scrollToView(final ScrollView scrollView, final View view) {

        final Point childOffset = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);

    }

    /**
     * Adds up the left and top offsets of each ancestor between child and mainParent, which gives
     * child's position in mainParent's coordinates.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();

        // Recursion stops only at mainParent. If view is not a descendant of the ScrollView, the
        // walk climbs past the root, and the cast or the equals call then fails.
        if (parentGroup.equals(mainParent)) {
            return;
        }

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }


    public void deleteChnnlCmtsResponse(DeleteCmtBean bean) {
        if (bean.getStatus().equalsIgnoreCase("success")) {

            // lastCommentId saves the oldest id before the removal, so paging still has an anchor
            // if the list becomes empty.
            if (responselist.size() > 0) {
                lastCommentId = responselist.get(0).getCommentId();
            }

            // listpositionDelete must still point at the deleted comment in responselist; removal
            // happens after its id is read.
            int commentId = responselist.get(listpositionDelete).getCommentId();
            int postId = this.bean.getRchrefid();


            responselist.remove(listpositionDelete);
            removeDublicates();

            // The stored total is decremented locally rather than refetched, and the same value is
            // written to the database below.
            int updatedTotalComment = (this.bean.getTotalcomments() - 1);
            this.bean.setTotalcomments(updatedTotalComment);
            setValuesOfTotalComments();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentListForAdapter.notifyDataSetChanged();
                    commentListForAdapter.update(responselist, canDoAction, trbrefId, SingleLessonPostActivity.this.bean.getRchrefid());
                }
            });
            commentList.invalidateViews();

            new AccessDatabaseTables().deleteCommentInLPFeedCommentTable(this, commentId, updatedTotalComment, postId);
        } else
            ToastLayout.show(this, bean.getMessage(), ToastLayout.sDuration);
    }



    private void netWorkHitForRefreshPostForSinglePost() {

        DirtyFlagClass dirtyflagClass = new DirtyFlagClass(this, DirtyFlagClass.SINGLE_LESSON_POST);
        dirtyflagClass.setAttributesLocal(new String[]{"" + bean.getRchrefid()});

        // dirtyFlagMarked is only ever set to true here. responseForRefreshPostForDB reads it as
        // an unboxed Boolean, so it must be non-null by then.
        if (dirtyflagClass.hitAllowedOrNot()) {
            dirtyFlagMarked = true;
        }
        netWorkHitForSingleLessonPOst(dirtyflagClass);
    }
    private void netWorkHitForSingleLessonPOst(DirtyFlagClass dirtyflagClass) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setDirtyFlagClass(dirtyflagClass);
            requestBean.setMethod("get_refresh_post_for_singlepost2");
            jsonObject.putOpt("opcode", "getrcpost");
            jsonObject.put("rchrefid", bean.getRchrefid());

            // A trbrefId of 0 is sent as -1, and the field itself is overwritten, so later
            // requests and adapter updates see -1 as well.
            if (this.trbrefId == 0) {
                trbrefId = -1;
            }

            jsonObject.put("trbrefid", trbrefId);
            jsonObject.put("groupId", channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId());
            jsonObject.put("channelId", channelBeans.get(channelselected).getChannelId());

            // When opened from a notification, the parent comment id is preferred, so a reply is
            // requested through its thread root.
            if (commentId != 0) {
                jsonObject.put("fromnotification", "y");
                if (parentCommentId != 0) {
                    jsonObject.put("commentid", parentCommentId);
                } else {
                    jsonObject.put("commentid", commentId);
                }
            } else {
                jsonObject.put("fromnotification", "n");
                jsonObject.put("commentid", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(jsonObject);

        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForLessonPost callForLessonPost = new NetworkCallForLessonPost(requestBean, this);
            callForLessonPost.execute();
        }
    }

    private void netWorkHitForRefreshPost() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("get_refresh_post_for_singlepost");
            jsonObject.putOpt("opcode", "getrcpost");
            jsonObject.put("rchrefid", bean.getRchrefid());

            if (this.trbrefId == 0) {
                trbrefId = -1;
            }

            jsonObject.put("trbrefid", trbrefId);
            jsonObject.put("groupId", channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId());
            jsonObject.put("channelId", channelBeans.get(channelselected).getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(jsonObject);

        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForLessonPost callForLessonPost = new NetworkCallForLessonPost(requestBean, this);
            callForLessonPost.execute();
        } else {
            mprogressBarForWholeUI.setVisibility(View.GONE);
            loadUI();
        }
    }

    private void loadUI() {

        setUIForpostDeleted();

        //Loader stopping
        mprogressBarForWholeUI.setVisibility(View.GONE);
        //Saved comment text
        AccessDatabaseTables adt = new AccessDatabaseTables();
        // Restores the unsent comment draft stored for this post, or clears the field when none is
        // stored.
        String compose_comment = adt.getComposeTextFromLPFeedsTable(this, bean.getRchrefid());
        if (compose_comment != null) {
            composeComment.setText(compose_comment.toString().trim());
        } else {
            composeComment.setText("");
        }

        //Setting Post Type
        if (bean.getPostType() != null && !bean.getPostType().toString().trim().equalsIgnoreCase("")) {
            postType.setText(bean.getPostType());
        } else {
            postType.setText(getResources().getString(R.string.zalvilin));
        }

       setNewUI();


    }

    private void moreCommentsUI() {
        if (bean.getCommentBeans() != null) {

            // Paging uses the oldest loaded comment as the anchor. It falls back to the last known
            // id, then the notification's parent or comment id. With no anchor, the "more
            // comments" row is hidden.
            int commentIdToBeSent = 0;
            if (responselist.size() > 0) {
                commentIdToBeSent = responselist.get(0).getCommentId();
            } else if (lastCommentId != 0) {
                commentIdToBeSent = lastCommentId;
            } else if (parentCommentId != 0) {
                commentIdToBeSent = parentCommentId;
            } else if (commentId != 0) {
                commentIdToBeSent = commentId;
            }
            if (commentIdToBeSent != 0) {
                networkHitForMoreComments(commentIdToBeSent);
            } else {
                rl_morecomments_progress.setEnabled(true);
                rl_morecomments_progress.setVisibility(View.GONE);
            }
        }
    }
    public void responseForRefreshPostForDB(SubjectPostContainerBean subjectContainerBean) {
        if (subjectContainerBean.response.equalsIgnoreCase("success")) {
            if (subjectContainerBean.linksFeedBeans.size() > 0) {
                // A pending dirty flag forces the post to be treated as changed, so the refresh
                // dialog is shown instead of a silent refresh, and the flag is consumed.
                if (dirtyFlagMarked) {
                    dirtyFlagMarked = false;
                    subjectContainerBean.linksFeedBeans.get(0).setHaspostchanged(true);
                }
                if (subjectContainerBean.linksFeedBeans.get(0).getHaspostchanged()) {
                    LessonRefreshPostDialog refreshPostDialog = new LessonRefreshPostDialog(this, subjectContainerBean);
                    refreshPostDialog.show();
                    refreshPostDialog.setCanceledOnTouchOutside(false);
                } else {
                    refreshUI(subjectContainerBean);
                }
            }
        } else {
            // Only a failure message of exactly "Deleted Post" (case ignored) marks the post as
            // deleted; any other failure is ignored.
            if ((subjectContainerBean.message).equalsIgnoreCase("Deleted Post")) {
                postIsDeleted = true;
            }
        }
    }

    public void refreshUI(SubjectPostContainerBean subjectContainerBean) {
        responseForRefreshPost(subjectContainerBean);
    }

    public void responseForRefreshPost(SubjectPostContainerBean subjectPostContainerBean) {
        //Loader stopping
        mprogressBarForWholeUI.setVisibility(View.GONE);
        if (subjectPostContainerBean != null && subjectPostContainerBean.response != null && subjectPostContainerBean.response.equalsIgnoreCase("success")) {
            bean = subjectPostContainerBean.linksFeedBeans.get(0);
        }

        // This runs even when the response was not a success, so linksFeedBeans must hold at least
        // one entry, or this line throws.
        if (subjectPostContainerBean.linksFeedBeans.get(0).getHaspostchanged()) {
            setNewUI();
        } else {

            responselist.clear();
            if (subjectPostContainerBean.linksFeedBeans.get(0).getCommentBeans() != null) {
                // The server list is reversed in place before it is copied, so responselist keeps
                // the oldest comment at index 0.
                Collections.reverse(subjectPostContainerBean.linksFeedBeans.get(0).getCommentBeans());
                responselist.addAll(subjectPostContainerBean.linksFeedBeans.get(0).getCommentBeans());
                removeDublicates();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (commentListForAdapter != null) {
                        commentListForAdapter.update(responselist, canDoAction, trbrefId, bean.getRchrefid());
                    } else {
                        commentListForAdapter = new CommentListForSingleLessonAdapter(SingleLessonPostActivity.this, responselist, canDoAction, trbrefId, bean.getRchrefid());
                        commentList.setAdapter(commentListForAdapter);
                    }
                }
            });

            takeToCommentPos();
        }

        // Bottom View

        isHelpful = bean.getIsHelpful().toString();
        isHElpfulFromDb = bean.getIsHelpful();
        if (bean.getIsHelpful()) {
            postLikeImage.setBackgroundResource(R.drawable.like_blue);
        } else {
            postLikeImage.setBackgroundResource(R.drawable.like_post);

        }
        // The header text depends on the comment count (0, 1 or more) and the share count (0, 1 or
        // more). With 0 comments and 0 shares the header is hidden.
        if (bean.getTotalcomments() == 0 || bean.getTotalcomments() == 1) {
            if (bean.getTotalcomments() == 0) {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setVisibility(View.GONE);
                } else if (bean.getShareCount() >= 1) {
                    if (bean.getShareCount() == 1) {

                        //singular
                        totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string.share));
                    } else {

                        //plural
                        totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string._shares));
                    }
                }

            } else {
                totalCommentsAboveComment.setVisibility(View.VISIBLE);
                if (bean.getShareCount() == 0) {

                    //singular
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_));
                } else if (bean.getShareCount() >= 1) {
                    if (bean.getShareCount() == 1) {
                        totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string.share));
                    } else {
                        totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                    }

                }

            }

        } else {
            totalCommentsAboveComment.setVisibility(View.VISIBLE);
            if (bean.getShareCount() == 0) {

                totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_));
            } else if (bean.getShareCount() >= 1) {
                if (bean.getShareCount() == 1) {

                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._share));

                } else {
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                }

            }

        }
        // With no helpful votes, both the like count and its row are hidden.
        if (bean.getTotalhelpful() == 0) {
            totalLikesAboveLike.setVisibility(View.GONE);
            rl_like_layout_for_activity.setVisibility(View.GONE);
        } else {
            rl_total_like_layout.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setVisibility(View.VISIBLE);
            rl_like_layout_for_activity.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setText(bean.getTotalhelpful() + " " + getResources().getString(R.string.found_helpful));
        }
    }

    private void networkHitForMoreComments(int commentId) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("get_more_comments_for_singlepost");
            jsonObject.putOpt("opcode", "getmorerccomments");
            jsonObject.put("rccrefid", commentId);
            if (this.trbrefId == 0) {
                trbrefId = -1;
            }

            jsonObject.put("trbrefid", trbrefId);
            // Earlier comments are requested ten at a time, older than the rccrefid anchor.
            jsonObject.put("commentscount", 10);
            jsonObject.put("usmrefid", singleton.getSharedPreferences().getInt("profile_user_id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            tv_load_more_comments_text.setText(getResources().getString(R.string.loading_earlier_comments));
            progress_more_comment.setVisibility(View.VISIBLE);
            NetworkCallForLessonPost callForLessonPost = new NetworkCallForLessonPost(requestBean, this);
            callForLessonPost.execute();
        } else {
            progress_more_comment.setVisibility(View.GONE);
            tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
            ToastLayout.show(this, getResources().getString(R.string.please_check_the_internet_connect_to_see_all_comments), ToastLayout.sDuration);

       }
    }
    public void responseForCommentsHit(UploadCommentBean bean) {
        rl_morecomments_progress.setEnabled(true);
        progress_more_comment.setVisibility(View.GONE);
        tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
        int count = 0;
        if (bean.response.equalsIgnoreCase("success")) {
            ArrayList<ChannelCommentBean> responseChnlCmtBeans = bean.commentDataBeans;
            // A remaining count of 0 hides the load-more row for good in this screen.
            if (bean.getCommentsRemaining() == 0)
                rl_morecomments_progress.setVisibility(View.GONE);
            // The older page is reversed and prepended, so index 0 stays the oldest comment and
            // the next page anchors on it.
            Collections.reverse(responseChnlCmtBeans);
            responselist.addAll(0, responseChnlCmtBeans);
            removeDublicates();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentListForAdapter.update(responselist, canDoAction, trbrefId, SingleLessonPostActivity.this.bean.getRchrefid());
                }
            });

            takeToCommentPos();

            if (responselist.size() != 0) {

                count = responselist.size();
            }
        } else {
            ToastLayout.show(this, getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
        }
    }
    private void updatingHasSeen(int postId, String s) {
        AccessDatabaseTables adt = new AccessDatabaseTables();
        adt.updateHasSeenInLpTable(this, this.bean.getRchrefid(), s);

        //code for completion progress
        double result = adt.getTotalHasSeenCountFromLPFeedsTable(this, this.groupId);

        //calculating completion progress
        double totalPost = (channelBeans.get(channelselected).getGroupList().get(selectedtopic).getTotalpost());
        // A totalPost of zero makes this division NaN or Infinity, and the int cast turns those
        // into 0 or Integer.MAX_VALUE. For example, 3 seen out of 4 posts gives 75.
        int completionProgress = (int) ((result / totalPost) * 100);

        //updating here
        adt.updateCompletionProgressInModuleTable(this, channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId(), completionProgress);
        //done, now updating in bean
        channelBeans.get(channelselected).getGroupList().get(selectedtopic).setCompletionprogress(completionProgress);

        //Calculate local completion progress
        int chapterId = channelBeans.get(channelselected).getChannelId();

        int[] totalHasSeenCount = adt.getTotalHasSeenCountAndTotalPostAccordingtoChapterIdFromLPFeedsTable(this, chapterId);
        double[] compProgress = new double[2];
        compProgress[0] = totalHasSeenCount[0];
        compProgress[1] = totalHasSeenCount[1];


        //for training quiz
        int[] totalQuizHasTaken = adt.getTotalTestTakenCountAndTotalTestAccordingtoChapterIdFromModuleGroupTable(this, chapterId);
        double[] compProgressForTest = new double[2];
        compProgressForTest[0] = totalQuizHasTaken[0];
        compProgressForTest[1] = totalQuizHasTaken[1];


        double totalCountOfHasSeen = compProgress[0] + compProgressForTest[0];
        double totalCountOfPost = compProgress[1] + compProgressForTest[1];
        // Viewed posts and taken quizzes are pooled into one ratio, so 6 of 8 posts plus 1 of 2
        // quizzes gives 7/10, which is 70. A total of zero gives NaN or Infinity, and the int cast
        // below turns NaN into 0.
        double completionValueLocal = (double) ((totalCountOfHasSeen / totalCountOfPost) * 100);
        int finalCompletionProgress = (int) completionValueLocal;
        String digits = String.format("%.2f", completionValueLocal);
        digits = digits+"%";

        boolean isClassActive = true;

        // An empty endDate leaves isClassActive true; a value that fails to parse as "dd MMM yy"
        // is swallowed and also leaves it true.
        if (!endDate.equalsIgnoreCase("")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                Calendar c = Calendar.getInstance();
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                // The formatted result is discarded; only the parse below affects the outcome.
                sdf.format(c.getTime());
                Date date = sdf.parse(endDate);
                long epoch = date.getTime();
                // One day is added to the parsed end date, so the class stays active through the
                // whole end day. For example, an end date of "05 Mar 24" is parsed as midnight at
                // the start of that day in Asia/Calcutta, and the class turns inactive only after
                // midnight at the start of the next day.
                epoch += 24 * 60 * 60 * 1000;
                date = new Date(epoch);
                Date date2 = new Date();
               isClassActive = !date2.after(date);

            } catch (Exception e) {

            }

        }
        //getting local completion progress
        ChapterTopicBean chapterBeanLocal = adt.getSingleObjectFromTrbRefidAndChapterId(this, trbrefId, chapterId);

        // This runs after chapterBeanLocal has been read, so the comparison below sees the old
        // progress.
        adt.updateCompletionProgressInClassesAndSubject(this, chapterId, finalCompletionProgress, digits, isClassActive, trbrefId);
        if (chapterBeanLocal != null) {
            int preCompletionProgress = chapterBeanLocal.getLocalCompletionProgress();
            // The completion notification fires only when progress has risen above the value
            // stored before the update two lines up.
            if (preCompletionProgress < finalCompletionProgress) {
                NotificationRenderingDrawer notificationRenderingDrawer = new NotificationRenderingDrawer(this);
                notificationRenderingDrawer.showLocalNotificationThroughEvents(trbrefId, "TRN-COMP");
            }
        }

        if (singleton != null) {

            if (singleton.getOngoingFragment() instanceof TrainingFragment) {
                singleton.getOngoingFragment().updateUI();
            }


            if (singleton.getClosedFragment() instanceof TrainingFragment) {
                singleton.getClosedFragment().updateUI();
            }
        }


    }
    public void startActivityForChannelPost(int rrefId, String headerName) {

        Intent intent = new Intent(this, ChannelPostNewActivity.class);
        intent.putExtra("postId", rrefId);
        intent.putExtra("cameFrom", "LESSON");
        intent.putExtra("url", headerName);
        // The current post's rchrefid travels as parentPostId, so the opened post can be tied back
        // to this lesson.
        intent.putExtra("parentPostId", bean.getRchrefid());
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }
}
