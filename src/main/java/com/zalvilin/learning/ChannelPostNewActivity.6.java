package com.zalvilin.learning;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvilin.adapter.ChannelCommentAdapter;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class consist of Single Post of Channel and Comments of the post.
 */

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener{

    private ProgressBar progress_more_comment;
    private TextView tv_load_more_comments_text;


    /** reference to post comment button */
    private Button postCmtBtn;

    /** comment text typed by the user */
    private String userCmt;

    /** reference to channel Bean */
    private ChannelBean channelbean;

    /** reference to Text of comment and share counts */
    private TextView commentvalue;

    /** reference to listview for showing channel Comments */
    private ListView commentList;

    /** reference to ArrayList for holding Channel Comments data */
    private ArrayList<ChannelCommentBean> channelComment;

    /** reference to Channel CommentAdapter */
    private ChannelCommentAdapter cnlCmntAdprt;

    /** reference to messageId*/
    private String messageId;

    /** reference variable for number of comments to request */
    private int noOfCmnts;

    private String commentId;

    /** reference to id of Post */
    private int postId;

    /** reference to progress bar when more comments are loaded */
    private RelativeLayout rl_morecomments_progress;


    private RelativeLayout rl_total_like;


    /** set once a linked lesson has been opened from this post */
    private Boolean openInterlinking;

    /** reference variable to save data */
    private boolean writeData;


    private String SCREEN;
    private boolean isInBackground;
    private double stopTimeForCheck,startTimeForCheck,elapseTime;


    // Variable use to save data when user opens Link,lesson,recorded class
    private int openAccordingtoRchrefid,openAccordingtochapterId,openAccordingtotrbrefId;

    private boolean loadingMore;
    private EmojiEditText cmtEditText;
    private EmojiPopup emojiconsPopup;
    /** reference to Singleton to store instance data */
    private Singleton singleton;

    /**
     * Function for Loading Previous comments
     */
    private void loadStart() {

        // Loading previous comments is just a network request for the next page.
        pullComments();

    }

    /**
     * Get more comments
     * makes Request for retrieving more comments
     * @link CommentsBn
     */
    public void pullComments () {

        final RequestBean reqBean = new RequestBean();
        final JSONObject jObj = new JSONObject();


        try {
            reqBean.setMethod("get_channel_comments");
            reqBean.setDialogShow(false);
            jObj.putOpt("opcode", "getmorecommentsChannel");
            jObj.putOpt("messageId", messageId);
            jObj.put("appName", "EPMOB1.0");
            jObj.putOpt("commentId", commentId);
            jObj.putOpt("noOfCmts", noOfCmnts);
            // The request identifies the post both by messageId and by the bean's post id.
            jObj.put("postid",channelbean.getPostId());


        } catch (final JSONException e1) {
            e1.printStackTrace();
        }
        reqBean.setActivity(this);
        reqBean.setJsonRequest(jObj);


        if (ConnectionStatus.isInternetOn (this)) {

            // The row shows a loading text until showComments restores the "load previous" label.
            tv_load_more_comments_text.setText(getResources().getString(R.string.loading_earlier_comments));
            progress_more_comment.setVisibility(View.VISIBLE);

            NetworkCallForChannelPost nwc = new NetworkCallForChannelPost(reqBean, this);

            nwc.execute();

        } else {
            //if there is no internet connection show Toast
            progress_more_comment.setVisibility(View.GONE);
            tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
            ToastLayout.show(this, getResources().getString(R.string.please_check_the_internet_connect_to_see_all_comments) , ToastLayout.sDuration);

        }

    }

    /**
     * Response in the form of Comments Bean
     * updates Comments Adapter with Data
     * and set commentID for Loading previous comments
     * @param cmnts CommentsBn
     * @link CommentsBn
     */
    public void showComments (final CommentsBn cmnts) {
         // These three lines undo the loading state set in pullComments, whatever the response
         // status.
         rl_morecomments_progress.setEnabled(true);
        progress_more_comment.setVisibility(View.GONE);
        tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
        if (cmnts.getStatus().equalsIgnoreCase("success")) {

            // The load-more row is hidden as soon as the server reports none remaining, even when
            // this page itself still carries comments.
            if (cmnts.getCommentsRemaining() == 0) {

                rl_morecomments_progress.setVisibility(View.GONE);
            }
            if (cmnts != null) {
                if (cmnts.getCmntList() != null) {

                    cmtEditText.setText("");
                    if (cmnts.getCmntList().size() > 0) {
                        // The received order is flipped before the whole block is inserted at
                        // index 0, ahead of the comments already shown.
                        Collections.reverse(cmnts.getCmntList());
                        channelComment.addAll(0, cmnts.getCmntList());


                        // The cursor for the next "load previous" request is the id at index 0,
                        // taken right after the fetched page is inserted at the front and before
                        // duplicates are removed and the list is sorted.
                        commentId=String.valueOf(channelComment.get(0).getCommentId());

                        loadingMore=true;
                        // Duplicates are matched by comment id and the first copy is kept. Because
                        // the new page sits at the front, a repeated comment keeps its freshly
                        // fetched copy.
                        removeDublicates();


                        // removeDublicates replaced channelComment with a new list, so the adapter
                        // must be given the new reference.
                        cnlCmntAdprt.update(channelComment);

                    }else{
                        loadingMore = false;
                    }

                }
            }
        } else {

            ToastLayout.show(this, getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
        }
    }


    private void removeDublicates(){


        ArrayList<ChannelCommentBean> channelCommentBean = channelComment;
        final ArrayList<ChannelCommentBean> postNoDublicatesArray = new ArrayList<ChannelCommentBean>();


        // This is a quadratic scan. For 100 comments it makes at most 4950 id comparisons.
        for(int iDub=0;iDub<channelCommentBean.size();iDub++) {
            boolean flagForExsist = false;
            for(int iDub2=0;iDub2< postNoDublicatesArray.size();iDub2++) {

                if(channelCommentBean.get(iDub).getCommentId()==postNoDublicatesArray.get(iDub2).getCommentId()){

                    flagForExsist = true;
                    break;

                }

            }


            if(!flagForExsist) {

                postNoDublicatesArray.add(channelCommentBean.get(iDub));
            }

        }



        // From here on channelComment is a different list object. Holders of the old reference
        // keep seeing the undeduplicated list until they are updated.
        channelComment =postNoDublicatesArray;
        // If flag is false, comments are ordered by ascending comment id, otherwise by descending
        // id.
        Collections.sort(channelComment,new HashMapComparator2());


    }

    /**
     * Request method for posting Comments
     * on the post
     */
    private void addComments () {

        final RequestBean reqBean = new RequestBean();
        final JSONObject jObj = new JSONObject();


        try {
            reqBean.setMethod("post_channel_comments");
            reqBean.setDialogShow(false);
            jObj.putOpt("opcode", "postCommentChannel");
            jObj.putOpt("msgId",messageId);
            jObj.put("postid",channelbean.getPostId());

            // The count sent is the value before this comment is added. showAddedComment
            // increments it afterwards.
            jObj.put("totalcomments", channelbean.getTotalComment());


            jObj.put("appName", "EPMOB1.0");
            // Html.fromHtml parses tags in the typed text, so markup is interpreted rather than
            // sent literally.
            jObj.putOpt("comment", Html.fromHtml(userCmt));




        } catch (final JSONException e1) {
            e1.printStackTrace();
        }
        reqBean.setActivity(this);
        reqBean.setJsonRequest(jObj);
        // This overrides setDialogShow(false) above. The last call wins, so a processing dialog is
        // shown while posting.
        reqBean.setDialogShow(true);
        reqBean.setDialogText(""+getResources().getString(R.string.processing_with_dots));

        if (ConnectionStatus.isInternetOn (this)) {


            // The button stays unclickable until showAddedComment re-enables it at its end, on
            // success, failure and slow-connection paths alike.
            postCmtBtn.setClickable(false);


            NetworkCallForChannelPost nwc = new NetworkCallForChannelPost(reqBean, this);

            nwc.execute();

        } else {
            //if there is no internet connection available show Toast
            Utils.noInternetConnection(this);

        }
    }


    /**
     * Returns response and updates the comments adapter
     * and shows the added comments to the listview
     * in response new added comment is returned.
     * @param comments ChannelPostCmtBean
     * @link ChannelPostCmtBean
     * */
    public void showAddedComment (final ChannelPostCmtBean comments) {

        if (channelComment.size() > 0) {

            // The list is scrolled to its end after a 100 ms delay, and only when comments were
            // already present before this response.
            commentList.postDelayed(new Runnable() {
                @Override
                public void run() {

                    commentList.setSelection(commentList.getCount());
                    commentList.smoothScrollToPosition(commentList.getCount());


                }
            }, 100);
        }


        if (comments != null && comments.getCmntList() != null) {

                if (comments.getCmntList().size() > 0) {

                    (new ChannelPostDataLogging(ChannelPostNewActivity.this)).updateCommentCount(postId, SCREEN);

                    cmtEditText.setText("");

                    // A successful post clears the draft comment stored for this post in the
                    // channel feed table.
                    new AccessDatabaseTables().updateCommentInChannelFeedTable(this,channelbean.getPostId(),"");
                    for (int i = 0; i < comments.getCmntList().size(); i++) {

                        channelComment.add(comments.getCmntList().get(i));
                    }


                    // The cursor is refreshed from index 0, before sorting, in the same way as in
                    // showComments.
                    commentId=String.valueOf(channelComment.get(0).getCommentId());

                    loadingMore=true;


                    removeDublicates();

                    cnlCmntAdprt.update(channelComment);

                    commentList.smoothScrollToPosition(channelComment.size() - 1);

                    // Despite its name, this holds the comment count. For example, 4 becomes 5,
                    // which is then stored in the bean and in the feed table.
                    int likescount=channelbean.getTotalComment();
                    likescount=likescount+1;

                    channelbean.setTotalComment(likescount);




                    new AccessDatabaseTables().updateCommentCountInChannelFeedTable(this,channelbean.getPostId(),likescount);

                    //for updating comments and shares

                    if(likescount<=1){
                        // With zero comments, only the share count is shown, or an empty text when
                        // there are no shares either.
                        if (likescount==0){

                            //Condition : If no Share
                            if (channelbean.getSharecount()== 0){

                                commentvalue.setText("");

                                //Condition : If one Share
                            }else if (channelbean.getSharecount()== 1){

                                rl_total_like.setVisibility(View.VISIBLE);
                                commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));


                                //Condition : If more than one Share
                            }else{

                                rl_total_like.setVisibility(View.VISIBLE);
                                commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));


                            }


                        }else{

                            //Condition : If no Share
                            rl_total_like.setVisibility(View.VISIBLE);
                            if (channelbean.getSharecount()== 0){

                                commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));


                                //Condition : If one Share
                            }else if (channelbean.getSharecount()== 1){

                                commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._share));

                                //Condition : If more than one Share
                            }else{

                                commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));

                            }


                        }

                    }else{

                        //Condition : If no Share

                        rl_total_like.setVisibility(View.VISIBLE);

                        if (channelbean.getSharecount()== 0){

                            commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_));


                            //Condition : If one Share
                        }else if (channelbean.getSharecount()== 1){


                            commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._share));

                            //Condition : If more than one Share
                        }else{

                            commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));

                        }


                    }


                    // The forwarded count is applied after the comment and share text has been
                    // set.
                    setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());



                } else {
                    loadingMore=false;
                }
        } else if (comments.getStatus().equals("fail")) {

                ToastLayout.show(this, comments.getMessage() + "", ToastLayout.sDuration);
        }else{
                //if there is slow internet connection show toast
                ToastLayout.show( this, getResources().getString(R.string.internet_connection_is_slow)  , ToastLayout.sDuration);

        }

        postCmtBtn.setClickable(true);


    }
    /**
     * Class for saving the comment in database
     */
    class TestAsyncForSavingComment extends AsyncTask<String,Void,Void>{

        @Override
        protected Void doInBackground(final String ... params) {
            // params[0] is the trimmed draft. An empty string is stored too, which overwrites any
            // saved draft.
            final String userCmt = params[0];



            // The draft is saved only when a post bean is loaded.
            if (channelbean != null){
                AccessDatabaseTables accessData = new AccessDatabaseTables();

                accessData.updateCommentInChannelFeedTable(ChannelPostNewActivity.this, channelbean.getPostId(), userCmt);



            }



            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

        }
    }



    /**
     * Refresh chapter if exist
     *
     */
    public void hitForRefreshChapter(int userRefId,final int openAccordingtochapterId,int openAccordingtotrbrefId,int openAccordingtoRchrefid) {
        this.openAccordingtoRchrefid=openAccordingtoRchrefid;
        this.openAccordingtochapterId=openAccordingtochapterId;
        this.openAccordingtotrbrefId=openAccordingtotrbrefId;


        final RequestBean reqBean = new RequestBean();
        final JSONObject jObj = new JSONObject();
        try {
            reqBean.setContext(getApplicationContext());
            reqBean.setMethod("get_feed_for_modules_subject_notification");
            jObj.putOpt("opcode", "getrecordedchnlfeeds");
            jObj.put("rcmrefid",openAccordingtochapterId);
            // A trbrefid of 0 is sent as -1.
            jObj.put("trbrefid",openAccordingtotrbrefId==0?-1:openAccordingtotrbrefId);
            jObj.put("usmrefid", userRefId);
            jObj.put("fromweb",true);
            jObj.put("initiatedfrom","LINK-CHAP-NOT-EXIST");


        } catch (final JSONException e) {
            e.printStackTrace();
        }
        reqBean.setJsonRequest(jObj);


        if (ConnectionStatus.isInternetOn(this)) {

            NetworkCallForChannelPost nwc = new NetworkCallForChannelPost(reqBean, this);
            nwc.execute();

        } else {
            //if there is no internet connection available show Toast
            Utils.noInternetConnection(this);

        }

    }
    /**
     * Response of the chapter refresh; opens the lesson if it exists
     * @param courseBean  SubjectTopicContainerBean
     */
    public void responseForLessonFeedPost(SubjectTopicContainerBean courseBean) {

        if (courseBean.response.equalsIgnoreCase("success")) {

            // A chapter id of -1 means there is no chapter to look up.
            if (openAccordingtochapterId != -1) {

                SubjectTopicFeedBean buySubjectBean = new AccessDatabaseTables().getChapterIfExists(this, openAccordingtochapterId);


            // The lesson is opened only when both chapter and rchrefid are set. Any exception
            // while opening is swallowed.
            if (openAccordingtoRchrefid!=-1){  try {
                    openLessonActivity(singleton.getSharedPreferences().getInt("usmrefid", -1), openAccordingtochapterId,openAccordingtotrbrefId,openAccordingtoRchrefid, buySubjectBean);

                    } catch (Exception exc) {

                    }

                }
            }

            }else
        {
            ToastLayout.show(this, courseBean.message, ToastLayout.sDuration);
        }

    }


    public void openLessonActivity(int usmrefid,int closeAccordingtochapterId,int openAccordingtotrbrefId,int openAccordingtoRchrefid, final SubjectTopicFeedBean buySubjectBean) {

    // The lesson is searched for only when the module of the chapter's channel exists locally.
    // Otherwise nothing happens.
    if (new AccessDatabaseTables().getModuleIfExists(ChannelPostNewActivity.this, buySubjectBean.getChannelId()) == 1) {

        GetFeedStructureAsyncTask getFeedAsync = new GetFeedStructureAsyncTask(this, openAccordingtotrbrefId, 0, 0, "", "",0,0) ;
            // doInBackground is called directly, so the feed structure is built synchronously on
            // the calling thread, not as a background task.
            SubjectTopicContainerBean topicBeans = getFeedAsync.doInBackground(buySubjectBean);
            int refIndex = -1;

            int linkIndex = -1;
            if(topicBeans!=null) {
                // Only the first entry of classesSubjectBeans is searched. The break leaves only
                // the inner loop, so if several groups hold a link with this rchrefid, the last
                // such group wins, with the first matching link inside it.
                for (int i = 0; i < topicBeans.classesSubjectBeans.get(0).getGroupList().size(); i++) {
                    if(((GroupFeedBean) topicBeans.classesSubjectBeans.get(0).getGroupList().get(i)).getLinksBeanlist()!=null){
                        for(int j=0;j<((GroupFeedBean) topicBeans.classesSubjectBeans.get(0).getGroupList().get(i)).getLinksBeanlist().size();j++){

                            if(((LinksFeedBean) ((GroupFeedBean) topicBeans.classesSubjectBeans.get(0).getGroupList().get(i)).getLinksBeanlist().get(j)).getRchrefid()==openAccordingtoRchrefid){
                                refIndex=i;
                                linkIndex=j;
                                break;
                            }
                        }
                    }

                }
            }
            if (linkIndex != -1 && refIndex != -1) {
                //Open lesson if exists
                startActivityForLessonPost(linkIndex,refIndex, topicBeans.classesSubjectBeans,openAccordingtotrbrefId);
            }else if (closeAccordingtochapterId != -1 && usmrefid !=-1) {
                //Hit for refresh the chapter
                hitForRefreshChapter(usmrefid, closeAccordingtochapterId, openAccordingtotrbrefId,openAccordingtoRchrefid);

            } else {

                ToastLayout.show(this, getResources().getString(R.string.invalid_refrence), ToastLayout.sDuration);

            }
        }
    }


    /**
     * Open Lesson i.e after class post
     * @param aftclssPstPostion aftclssPstPostion
     * @param postion           postion
     * @param topicBeans    ArrayList<SubjectTopicFeedBean>
     */


    public void startActivityForLessonPost(int aftclssPstPostion, int postion, ArrayList<SubjectTopicFeedBean>topicBeans,int openAccordingtotrbrefId) {



        Intent openLessonPost = new Intent(this, SingleLessonPostActivity.class);
        // position receives the link index within the group, and selectedTopic receives the group
        // index.
        openLessonPost.putExtra("position",aftclssPstPostion);
        openLessonPost.putExtra("channelSelected", 0);
        openLessonPost.putExtra("selectedTopic", postion);
        openLessonPost.putExtra("beanList", topicBeans);
        openLessonPost.putExtra("fromNotification", true);
        openLessonPost.putExtra("parentPostId", channelbean.getPostId());
        openLessonPost.putExtra("originFrom", "Channel");
        openLessonPost.putExtra("trbrefid", openAccordingtotrbrefId);
        // The end date is read from the subject table only when a trbrefid is given. Otherwise an
        // empty string is sent.
        openLessonPost.putExtra("enddate", (openAccordingtotrbrefId!=-1) ? new AccessDatabaseTables().getEndDateFromSubjectTable(this,openAccordingtotrbrefId):"");


        startActivity(openLessonPost);
        // This is set once the linked lesson has been launched from this post.
        openInterlinking =true;


    }
    /**
     * Calling when user tries to press back button.
     * Saves the unsent comment and then goes back.
     */


    @Override
    public void onBackPressed() {

        // The draft is saved asynchronously before leaving, so the save may finish after the
        // screen closes.
        final TestAsyncForSavingComment  testAsyncForSavingComment = new TestAsyncForSavingComment();
        testAsyncForSavingComment.execute(cmtEditText.getText().toString().trim());

        // A post id of -1 takes the plain back path with the slide animation instead of
        // backPressed().
        if(channelbean!=null&&channelbean.getPostId()!=-1) backPressed();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }
        if (singleton == null) {
            singleton = Singleton.getReferenceProvider(this);
        }
        // A failure while refreshing the home feeds is ignored so that navigating back still
        // completes.
        if (singleton.getHomeFragment() != null) {
            try {
                singleton.getHomeFragment().updateFeeds();
            }
            catch(Exception e){

            }




        }
    }
    public void onBackPressedFromOut() {

        final TestAsyncForSavingComment  testAsyncForSavingComment = new TestAsyncForSavingComment();
        testAsyncForSavingComment.execute(cmtEditText.getText().toString().trim());
        // This mirrors onBackPressed but closes the screen with finish() and no animation.
        if(channelbean!=null&&channelbean.getPostId()!=-1) backPressedFromOut();
        else {
            finish();
        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case Activity.TRIM_MEMORY_UI_HIDDEN:
                // writeData keeps the interval from being counted twice. Whichever of onTrimMemory
                // or onPause runs first adds it and clears the flag. For example, a start at 1000
                // ms and a stop at 6000 ms add 5000 ms to elapseTime.
                if (writeData) {

                    writeData = false;
                    isInBackground = true;
                    stopTimeForCheck = System.currentTimeMillis();
                    elapseTime += (stopTimeForCheck - startTimeForCheck);


                }

                break;

        }
    }

    /**
     * Dismisses the emoji popup and, when the screen is off,
     * stops counting the time spent on the screen.
     */
    @Override
    protected void onPause() {

        // The emoji popup is dismissed before the activity pauses so it is not left showing over a
        // hidden window.
        if (emojiconsPopup != null) {
            if (emojiconsPopup.isShowing()) {

                emojiconsPopup.dismiss();
            }
        }
        super.onPause();


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Time is stopped here only when the screen is off. Other pauses are left to onTrimMemory.
        if (!powerManager.isScreenOn()) {

            if (writeData) {

                writeData = false;
                isInBackground = true;
                stopTimeForCheck = System.currentTimeMillis();
                elapseTime += (stopTimeForCheck - startTimeForCheck);


            }
        }

    }

    public class HashMapComparator2 implements Comparator<Object> {

        public int compare(Object arg0, Object arg1) {
            if(!flag) {
                Integer a = ((ChannelCommentBean) arg0).getCommentId();
                Integer b = ((ChannelCommentBean) arg1).getCommentId();

                return Integer.valueOf(a).compareTo(b);
            }
            else {

                Integer a1 = ((ChannelCommentBean) arg0).getCommentId();
                int b1 = ((ChannelCommentBean) arg1).getCommentId();

                return Integer.valueOf(b1).compareTo(a1);

            }


        }

    }
    /**
     * Response of sharing the post; updates the share count and
     * the comments and shares text at top
     */
    public void channelResponseForShare (final ProfileInformationBean profileInformationBean) {


        if (profileInformationBean.response.equalsIgnoreCase("success")) {

            /**
             * Send Data to Server using Data Logging Class
             */
            ChannelPostDataLogging notiSf       = new ChannelPostDataLogging(this);
            notiSf.updateShareCount(postId, SCREEN);

            // The share count is incremented locally and written to the feed table after the
            // server reports success.
            int sharesValue = channelbean.getSharecount();
            sharesValue = sharesValue + 1;
            channelbean.setSharecount(sharesValue);


            new AccessDatabaseTables().updateSharetCountInChannelFeedTable(this,channelbean.getPostId(),sharesValue);

            int commentsNumber = channelComment.size();
            if (commentsNumber <=1){

                //Set Comments and Shares on top of Home Post
                if (commentsNumber ==0){

                    //Condition : If no Share
                    if (channelbean.getSharecount() == 0){

                        commentvalue.setText("");

                        //Condition : If one Share
                    }else if (channelbean.getSharecount() == 1){

                        rl_total_like.setVisibility(View.VISIBLE);
                        commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));


                        //Condition : If more than one Share
                    }else{

                        rl_total_like.setVisibility(View.VISIBLE);
                        commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));


                    }


                }else{

                    //Condition : If no Share
                    rl_total_like.setVisibility(View.VISIBLE);
                    if (channelbean.getSharecount() == 0){

                        commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));


                        //Condition : If one Share
                    }else if (channelbean.getSharecount() == 1){

                        commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  \u2022  " +channelbean.getSharecount() + " " + getResources().getString(R.string._share));

                        //Condition : If more than one Share
                    }else{

                        commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));

                    }


                }

            }else{

                //Condition : If no Share

                rl_total_like.setVisibility(View.VISIBLE);

                if (channelbean.getSharecount() == 0){

                    commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_));


                    //Condition : If one Share
                }else if (channelbean.getSharecount() == 1){

                    commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._share));

                    //Condition : If more than one Share
                }else{

                    commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  \u2022  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));

                }


            }

            setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());


        }
    }
}
