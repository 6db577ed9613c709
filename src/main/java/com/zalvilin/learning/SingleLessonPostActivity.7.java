package com.zalvilin.learning;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zalvilin.adapter.CommentListForSingleLessonAdapter;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.classes.UpdateHasSeenInModuleExclusive;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.vanniktech.emoji.EmojiEditText;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {

	//variables
	private int position,channelselected,selectedtopic;
    private LinksFeedBean bean;
    private Singleton singleton;
    private String startDatetime,endDate,isHelpful;

    private long elapseTime, seenLength,sessionTimeforZoomInZoomOut,sessionTimeforYouTube;
    private Boolean canDoAction,interlinking;
    private String originFrom;

    private int localIdForTrackRecord, parentPostId, localClosed,trbrefId;

    //UI
    private TextView totalCommentsAboveComment,postCmtBtnCm;
    private EmojiEditText composeComment;
    private ScrollView scrollView;
    private RelativeLayout rl_total_like_layout;
    private ArrayList<ChannelCommentBean> responselist = new ArrayList<ChannelCommentBean>();
    private ListView commentList;
    private CommentListForSingleLessonAdapter commentListForAdapter;

    private boolean fromNotification;
    private String composeText1;
    private boolean canWriteInDatabaseOnBack;
    private boolean update;
    private ArrayList<SubjectTopicFeedBean> channelBeans;


    /***
     * This method inserts the TrackRecord for this post
     */
    private void createTrackRecord() {
        FeedTracksBean tRec = new FeedTracksBean();
        tRec.setRchrefid(bean.getRchrefid());
        // A zero trbrefId is stored as -1. The same mapping is applied before uploading comments,
        // so records and requests agree on the value.
        if (trbrefId == 0) {
            trbrefId = -1;
        }
        tRec.setTrbrefid(trbrefId);
        tRec.setRatingdate(startDatetime);
        tRec.setRating(bean.getUserRating());
        tRec.setHelpfuldate(startDatetime);
        // The Boolean is turned into text and compared with "true" or "false". Any other value
        // leaves the helpful flag unset on the record.
        isHelpful = bean.getIsHelpful().toString();
        if (isHelpful != null) {
            if (isHelpful.equals("true")) {
                tRec.setHelpful(true);
            } else if (isHelpful.equals("false")) {
                tRec.setHelpful(false);
            }
        }

        FeedPostTrackBean feedPostTracks = new FeedPostTrackBean();
        feedPostTracks.setRchrefid(bean.getRchrefid());
        feedPostTracks.setTrbrefid(trbrefId);
        feedPostTracks.setLocal_closed(localClosed);
        feedPostTracks.setIsfinished(false);
        feedPostTracks.setSeen_date(startDatetime);
        feedPostTracks.setExclusive_seen(false);
        feedPostTracks.setParentpost_id(parentPostId);
        feedPostTracks.setOriginfrom(originFrom);
        feedPostTracks.setInternalError(false);
        feedPostTracks.setSeenlength(seenLength);
        // Anything that is not a video is marked read as soon as it is opened, both on the track
        // and in the feed table.
        if (!bean.getType().equalsIgnoreCase("video")) {
            feedPostTracks.setHasRead(true);
            AccessDatabaseTables access = new AccessDatabaseTables();
            access.updateHasReadinlpfeed(this, true, bean.getRchrefid());
        } else {
            // A video counts as read only once playback has reached its end time or it was already
            // marked read earlier. Otherwise it stays unread here.
            if (bean.getvMaxPoint() < bean.getEndTime() && !bean.isHasRead()) {
                feedPostTracks.setHasRead(false);
            } else {
                feedPostTracks.setHasRead(true);
            }
        }

        int vsvt;
        // This repeats the read test from above so the watched span matches the read flag. Partly
        // watched videos measure up to the furthest point reached; read ones count the full clip.
        if (bean.getvMaxPoint() < bean.getEndTime() && !bean.isHasRead()) {
            // Example: start 10, furthest point 70, end 100 gives a span of 60 seconds.
            vsvt = bean.getvMaxPoint() - bean.getStartTime();
        } else {
            vsvt = bean.getEndTime() - bean.getStartTime();
        }
        // A furthest point before the start time would give a negative span, so it is floored at
        // zero.
        if (vsvt < 0) {
            vsvt = 0;
        }
        // The stored span never shrinks. If an earlier session recorded more, for example 80
        // against 60 now, 80 is kept.
        int temp = bean.getVsVt();
        if (temp > vsvt) {
            vsvt = temp;
        }

        feedPostTracks.setVsvt(vsvt);
        feedPostTracks.setElapsetime(elapseTime);
        AccessDatabaseTables access = new AccessDatabaseTables();
        // The returned local id is kept so later updates, such as the exclusive-view update,
        // target this same row.
        localIdForTrackRecord = access.insertSingleTrackRecord(this, tRec, feedPostTracks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the YouTube player, 2 is zoom, and 3 is the comment reply screen. Each
        // one only reads its extra on RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            sessionTimeforYouTube = data.getLongExtra("sessionTimeforYouTube", 0);
        }

        // This branch does not check requestCode. The channel result code is handled whichever
        // screen returned it, as long as the intent is not null.
        if (resultCode == ConstantValues.CHANNEL_RESULT_CODE && data != null) {
            int postId = data.getIntExtra("postId", 0);
            String startDatetime = data.getStringExtra("startDatetime");
            double elapseTime = data.getDoubleExtra("elapseTime", 0);
            double seenlength = data.getDoubleExtra("seenlength", 0);
            int seekcount = data.getIntExtra("seekcount", 0);

            // The channel tracking task is built from the returned session values and tagged as a
            // lesson for the current post.
            TrackRecordForChannel recordForChannel1 = new TrackRecordForChannel(startDatetime, postId, elapseTime,
                    seenlength, this, seekcount, "LESSON", bean.getRchrefid());
            recordForChannel1.execute("Check");
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            sessionTimeforZoomInZoomOut = data.getLongExtra("sessionTimeforZoomInZoomOut", 0);
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            ChannelCommentBean reply_comment = (ChannelCommentBean) data
                    .getSerializableExtra("commentObj");

            // Only the first comment with a matching id takes the returned replies. The loop stops
            // at that match.
            if (responselist.size() > 0) {
                for (int i = 0; i < responselist.size(); i++) {
                    if (responselist.get(i).getCommentId() == reply_comment
                            .getCommentId()) {
                        responselist
                                .get(i)
                                .setRepliesComments(reply_comment.getRepliesComments());
                        break;
                    }
                }
            }

            // Duplicates are removed first because removeDublicates replaces the responselist
            // reference. The adapter must then be given the new list, not the old one.
            removeDublicates();
            runOnUiThread(new Runnable() {
                public void run() {
                    commentListForAdapter.update(responselist, canDoAction, trbrefId, bean.getRchrefid());

                }
            });
        }
    }
    /**
     * Keeps the first comment seen for each comment id and drops later ones, preserving order. The
     * work grows with the square of the list size. An empty list stays empty.
     */
    private void removeDublicates() {
        ArrayList<ChannelCommentBean> userList = responselist;
        ArrayList<ChannelCommentBean> noDuplicates = new ArrayList<ChannelCommentBean>();
        for (int i = 0; i < userList.size(); i++) {
            final ChannelCommentBean channeluserbean = userList.get(i);
            boolean duplicate = false;
            for (int j = 0; j < noDuplicates.size(); j++) {
                final ChannelCommentBean channeluserbeansecond = noDuplicates.get(j);
                if (channeluserbean.getCommentId() == channeluserbeansecond
                        .getCommentId()) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                noDuplicates.add(userList.get(i));
            }
        }
        // The field now points to a new list. Anything still holding the old list will not see
        // this change.
        responselist = noDuplicates;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id_2.videobtn) {
            // The button tag carries the index of the link within the selected channel and topic,
            // so the tag must be set to an Integer.
            int position1 = (Integer) v.getTag();
            String provider_name = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getVideoProvider();

            if (provider_name.equalsIgnoreCase("YOUTUBE")) {
                if (ConnectionStatus.isInternetOn(this)) {
                    String videoCode = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getVideoCodeForYoutube();
                    int startTime = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getStartTime();
                    int endTime = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getEndTime();

                    // The in-app player needs the YouTube app installed. Without it, a dialog
                    // carries the video code so the user can continue another way.
                    boolean installed = com.lantemex.util.Utils.isAppInstalled("com.google.android.youtube", this);
                    if (installed) {

                        AccessDatabaseTables table = new AccessDatabaseTables();
                        // The latest stored feed post is read so the player gets current track
                        // data. It is only attached when one exists.
                        LinksFeedBean bean1 = table.getLPFeedPost(this, bean.getRchrefid(), trbrefId);


                        Intent youtubePlayer = new Intent(this, YoutubeVideoPlayerActivity.class);
                        youtubePlayer.putExtra("videoCode", videoCode);
                        youtubePlayer.putExtra("startTime", startTime);
                        youtubePlayer.putExtra("endTime", endTime);
                        youtubePlayer.putExtra("chapterId", channelBeans.get(channelselected).getChannelId());
                        youtubePlayer.putExtra("groupPosition", selectedtopic);
                        youtubePlayer.putExtra("fromNotification", fromNotification);
                        youtubePlayer.putExtra("trbrefid", trbrefId);
                        youtubePlayer.putExtra("rchrefid", bean.getRchrefid());
                        if (bean1 != null) {
                            youtubePlayer.putExtra("bean", bean1);
                        }
                        youtubePlayer.putExtra("childPosition", position1);
                        youtubePlayer.putExtra("singleselectedtopic", selectedtopic);
                        youtubePlayer.putExtra("singleposition", position);
                        youtubePlayer.putExtra("singleendDate", endDate);
                        youtubePlayer.putExtra("sessionTimeforYouTube", sessionTimeforYouTube);
                        // The local track id is passed so the player can update the same row this
                        // screen inserted.
                        youtubePlayer.putExtra("localIdForTrackRecord", localIdForTrackRecord);
                        // Request code 1 sends the session time back to onActivityResult.
                        startActivityForResult(youtubePlayer, 1);

                    } else {
                        CommonDialogBean mBean = new CommonDialogBean();
                        mBean.setHeaderText("Alert");
                        mBean.setMainText("Download Youtube to continue watching video");
                        mBean.setOkText("Ok");
                        mBean.setCancelText("Cancel");
                        mBean.setDialogSequence(1);
                        mBean.setObject(videoCode);
                        CommonDialog dialog = new CommonDialog(this, mBean);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    Utils.noInternetConnection(this);
                }

            } else if (provider_name.equalsIgnoreCase("VIMEO")) {
                if (ConnectionStatus.isInternetOn(this)) {
                    // The Vimeo code is read through the YouTube getter because both providers
                    // share that field.
                    String videoCode = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getVideoCodeForYoutube(); //Same column is used for Vimeo also
                    Intent playYoutubeVideo = new Intent(this, VimeoVideoActivity.class);
                    // Start lecture activity
                    playYoutubeVideo.putExtra("videoCode", videoCode);
                    playYoutubeVideo.putExtra("fromNotification", fromNotification);
                    playYoutubeVideo.putExtra("groupPosition", selectedtopic);
                    playYoutubeVideo.putExtra("childPosition", position1);
                    startActivity(playYoutubeVideo);

                } else {
                    Utils.noInternetConnection(this);
                }
            }

        }
        else if (v.getId() == R.id_2.link) {
            // For links, the tag holds the index of the link whose URL is opened in any app that
            // can view it.
            int postision = (int) v.getTag();

            String url = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(postision).getActualVideoUrl();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (Exception e) {

            }
        }
    }

    public void openYoutubeInBrowserorApp(String videoCodeForYoutube) {
        // Opens the video by its code as a standard YouTube watch URL, for when the in-app player
        // is not used.
        String videoUrl = "https://www.youtube.com/watch?v=" + videoCodeForYoutube;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(videoUrl));
        startActivity(i);

        //This method marks exclusive seen true for that video
        UpdateHasSeenInModuleExclusive mark = new UpdateHasSeenInModuleExclusive(this, channelBeans, selectedtopic,
                position, trbrefId, endDate, bean.getRchrefid());
        mark.updatingHasSeen();

        //This will update the vsvt directly
        updatevsVtTroughExclusive();
    }

    /**
     * With an external player the full clip from start to end time is counted as watched. For
     * example, start 10 and end 100 gives 90.
     */
    private void updatevsVtTroughExclusive() {
        // Here total Content watched i.e vsvt will be difference of endtime and starttime
        int vsvt = bean.getEndTime() - bean.getStartTime();

        //Updating in vsVt HasExclusive column to be true and isExclusive Column in Post Track
        // record as true
        AccessDatabaseTables access = new AccessDatabaseTables();
        // The track row inserted by createTrackRecord is updated by its local id, with the
        // exclusive flags set to true.
        access.updateSeenLengthInTrack(this, 0, localIdForTrackRecord, 0,
                true, vsvt, bean.getRchrefid(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The transition is set right after super.onBackPressed so it applies to this screen's
        // exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Interlinked posts skip the module refresh and the database write on the way back.
        if (!interlinking) {
            singleton.getSharedPreferences().edit()
                    .putBoolean("editWholeUIonModule", true).commit();
            bean.setHaspostchanged(false);

            // The YouTube view time kept in preferences is reset so the next post starts counting
            // from zero.
            if (singleton.getSharedPreferences().getLong("totalViewTimeForYouTube", 0)>0) {
                singleton.getSharedPreferences().edit()
                        .putLong("totalViewTimeForYouTube", 0).commit();

            }

            // The flag is cleared before writing so the data is written at most once, even if both
            // back paths run.
            if (canWriteInDatabaseOnBack) {
                canWriteInDatabaseOnBack = false;
                writeDataToPrefs();
            }
        }
    }

    /**
     * Does the same cleanup as onBackPressed but closes the screen with finish() and no back
     * transition.
     */
    public void onBackPressedFromOut() {
        if (!interlinking) {
            singleton.getSharedPreferences().edit()
                    .putBoolean("editWholeUIonModule", true).commit();
            bean.setHaspostchanged(false);

            if (singleton.getSharedPreferences().getLong("totalViewTimeForYouTube", 0)>0) {
                singleton.getSharedPreferences().edit()
                        .putLong("totalViewTimeForYouTube", 0).commit();

            }

            if (canWriteInDatabaseOnBack) {
                canWriteInDatabaseOnBack = false;
                writeDataToPrefs();
            }
        }
        finish();

    }

    public void writeDataToPrefs() {
        // The draft comment is trimmed and held in a field before the background task starts, so
        // the task reads a fixed value.
        composeText1 = composeComment.getText().toString().trim();

        new TestAsync().execute(null, null, null);
        // The rating sync starts alongside the background task. It is only sent when the device is
        // online; when offline nothing is sent here.
        requestForRatingData();
    }

    /**
     * Sends the request for rating data when the internet is available
     */
    public void requestForRatingData() {
        RequestBean mBean = new RequestBean();
        mBean.setActivity(this);
        mBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForLessonPost(mBean, this).execute();
        }
    }

    /**
     * Handles the rating data response and refreshes the module screens
     */
    public void reponseForRatingData(RatingAndChannelResponseBean response) {
        // Stored rating details are cleared only after the server reports success, so failed syncs
        // keep them for a later attempt.
        if (response.response.equals("success")) {
            singleton.getSharedPreferences().edit().putString("feeds_rating_details", null).commit();

        }

        // Whichever module screens are still held in the singleton are refreshed to show
        // completion. Screens that are not of the expected type are skipped.
        if (singleton.getModulesScertLesson() instanceof ModulesScertActivity) {
            ModulesScertActivity sct = (ModulesScertActivity) singleton.getModulesScertLesson();
            sct.updateForCompletition();
        }
        if (singleton.getModulesLesson() instanceof ModulesActivity) {
            ModulesActivity module= (ModulesActivity) singleton.getModulesLesson();
            module.updateForCompletition();
        }
    }

    public void networkHitFromComposeMessage(String composeText) {
        networkHitForUploadingComments(bean.getRchrefid(),composeText);

    }
    private void networkHitForUploadingComments(int rchrefid, String composeText) {
        RequestBean mBean = new RequestBean();
        JSONObject mainObj = new JSONObject();
        Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);

            try
            {
                mBean.setActivity(this);
                mBean.setMethod("upload_comment");
                mBean.setDialogShow(true);
                mBean.setDialogText("" +getResources().getString(R.string.processing_with_dots));
                mainObj.putOpt("opcode", "postrccomment");
                mainObj.put("rchrefid", rchrefid);
                // A zero trbrefId is sent as -1, matching how track records store it.
                if (trbrefId == 0) {
                    trbrefId = -1;
                }
                mainObj.put("trbrefid", trbrefId);
                mainObj.put("comment", composeText);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        mBean.setJsonRequest(mainObj);

        if (ConnectionStatus.isInternetOn(this))
        {
            new NetworkCallForLessonPost(mBean, this).execute();
        }
        else
        {
            // When offline, the post button is enabled again here, because no response will arrive
            // to do it.
            postCmtBtnCm.setClickable(true);
            Utils.noInternetConnection(this);
        }

    }

    public void responseForUploadComment(UploadCommentBean bean1) {

        // The keyboard is hidden first so the result is shown on a clear screen.
        hideKeyboard();
        if (bean1.response != null) {
            if (bean1.response.equalsIgnoreCase("success"))
            {
                composeComment.setText("");

                //removing comment from feed db
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                // Once the upload succeeds, the draft comment saved with the feed row is cleared.
                accessDatabaseTables.updateCommentInFeedTable(this, this.bean.getRchrefid(), "");

                AccessDatabaseTables dt = new AccessDatabaseTables();
                dt.updateWholeRowInLpCommentTableFromSinglePost(this, bean1,
                        this.bean.getGroupId(), this.bean.getChannelId(), this.bean.getRchrefid(), trbrefId);

                int singleCommentsCount = this.bean.getTotalcomments();
                // The pre-increment means the bean and the table both get the new count. For
                // example, 4 becomes 5 in both.
                this.bean.setTotalcomments(++singleCommentsCount);
                AccessDatabaseTables table = new AccessDatabaseTables();
                table.updateCommentValueLpTable(this, this.bean.getRchrefid(), singleCommentsCount, trbrefId);

                ChannelCommentBean arr = new ChannelCommentBean();
                // Only the first returned comment is used to build the list entry.
                arr.setApproveIt(bean1.uploadCommentDataBeans.get(0).getApproveit());
                arr.setComment(bean1.uploadCommentDataBeans.get(0).getComment());
                arr.setCommentBy(bean1.uploadCommentDataBeans.get(0).getCmtusmname());
                arr.setCommentById(bean1.uploadCommentDataBeans.get(0).getCmtusmbyid());
                arr.setCommentId(bean1.uploadCommentDataBeans.get(0).getCmtid());
                arr.setCommentTime(bean1.uploadCommentDataBeans.get(0).getCmtdate());
                arr.setUserpicture(bean1.uploadCommentDataBeans.get(0).getCmtuserpic());
                arr.setUserSchool(bean1.uploadCommentDataBeans.get(0).getUserSchool());
                arr.setCanDelete(bean1.uploadCommentDataBeans.get(0).getCanDelete());
                arr.setMentor(bean1.uploadCommentDataBeans.get(0).getMentor());
                responselist.add(arr);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // If no adapter exists yet, this was the first comment, so the list is
                        // created and attached instead of updated.
                        if (commentListForAdapter != null) {
                            commentListForAdapter.update(responselist,canDoAction,trbrefId,SingleLessonPostActivity.this.bean.getRchrefid());
                            // Scrolls so the newly added comment at the bottom of the list can be
                            // seen.
                            scrollView.scrollTo(0, commentList.getBottom());
                        } else {
                            commentListForAdapter = new CommentListForSingleLessonAdapter(SingleLessonPostActivity.this,
                                    responselist,canDoAction,trbrefId,SingleLessonPostActivity.this.bean.getRchrefid());
                            commentList.setAdapter(commentListForAdapter);
                        }

                    }
                });

                setValuesOfTotalComments();
            } else {
                ToastLayout.show(this, bean1.message+"", ToastLayout.sDuration);
            }
        } else {
            Utils.somethingWentWrong(this);

        }

        // The post button is enabled again after every response, whether it succeeded, failed, or
        // came back with no result.
        postCmtBtnCm.setClickable(true);
    }

    /**
     * Builds the comment and share summary with singular or plural words. For example, 1 comment
     * and 2 shares reads "1 comment 2 shares"; 3 comments and 1 share reads "3 comments 1 share".
     */
    private void setValuesOfTotalComments() {

        totalCommentsAboveComment.setVisibility(View.VISIBLE);
        rl_total_like_layout.setVisibility(View.VISIBLE);

        // This branch handles two or more comments and uses the plural comment string.
        if ((!(bean.getTotalcomments() == 0)) && !(bean.getTotalcomments() == 1)) {
            if (bean.getShareCount() == 0) {
                totalCommentsAboveComment.setText(bean
                        .getTotalcomments()
                        + " "
                        + getResources()
                        .getString(R.string._comments_));
            } else if (bean.getShareCount() >= 1) {
                if (bean.getShareCount() == 1) {
                    totalCommentsAboveComment.setText(bean
                            .getTotalcomments()
                            + " "
                            + getResources()
                            .getString(R.string._comments_)
                            + " "
                            + bean.getShareCount()
                            + " "
                            + getResources()
                            .getString(R.string._share));
                } else {
                    totalCommentsAboveComment.setText(bean
                            .getTotalcomments()
                            + " "
                            + getResources()
                            .getString(R.string._comments_)
                            + " "
                            + bean.getShareCount()
                            + " "
                            + getResources()
                            .getString(R.string._shares));
                }
            }

        } else {
            if (bean.getTotalcomments() == 0) {
                if (bean.getShareCount() == 0) {
                    // With no comments, shares or helpful marks, the whole summary row is hidden.
                    if (bean.getTotalhelpful() == 0) {
                        rl_total_like_layout.setVisibility(View.GONE);
                    }
                    totalCommentsAboveComment.setVisibility(View.GONE);

                } else if (bean.getShareCount() >= 1) {
                    if (bean.getShareCount() == 1) {
                        totalCommentsAboveComment.setText(bean
                                .getShareCount() + " "
                                + getResources()
                                .getString(R.string._share));
                    } else {
                        totalCommentsAboveComment.setText(bean
                                .getShareCount() + " "
                                + getResources()
                                .getString(R.string._shares));
                    }
                }

            } else {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setText(bean
                            .getTotalcomments()
                            + " "
                            + getResources()
                            .getString(
                                    R.string._comment_));
                } else if (bean.getShareCount() >= 1) {
                    if (bean.getShareCount() == 1) {
                        totalCommentsAboveComment.setText(bean
                                .getTotalcomments()
                                + " "
                                + getResources()
                                .getString(
                                        R.string._comment_)
                                + " "
                                + bean.getShareCount()
                                + " "
                                + getResources()
                                .getString(
                                        R.string._share));
                    } else {
                        totalCommentsAboveComment.setText(bean
                                .getTotalcomments()
                                + " "
                                + getResources()
                                .getString(
                                        R.string._comment_)
                                + " "
                                + bean.getShareCount()
                                + " "
                                + getResources()
                                .getString(
                                        R.string._shares));
                    }
                }
            }
        }
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
