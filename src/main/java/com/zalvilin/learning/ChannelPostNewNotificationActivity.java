/*
 * Shows one channel post, opened by its "postId" extra, with its comments below it. The post comes
 * from the server when online; when offline it comes from the local database, and a no-internet
 * notice is shown as well. Once a post is available, loadFullUI fills in the header: WebView
 * content, a media thumbnail, counters and the bookmark state. It then pulls any comments the
 * server has beyond those stored locally. Likes, comments, deletes and shares update the shown
 * bean and local tables and go out through NetworkCallForChannelPost, and the public methods that
 * take response beans handle the replies. On system back, time spent is added to a stored tracking
 * array and uploaded, the unsent comment is saved, and the bean is returned as the result.
 */
package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilin.adapter.ChannelCommentNotificationAdapter;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.widget.BookMarkDialog;
import com.zalvilin.widget.CommonDialog;
import com.lantemex.util.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Implements OnClickListener so the comment box and the post-comment button share one onClick,
 * which tells them apart by view id.
 */
public class ChannelPostNewNotificationActivity extends BaseActivity implements OnClickListener {

    /**
     * Source of shared preferences, the Picasso instance and keyboard hiding for the whole screen.
     */
    private Singleton singleton;

    /**
     * Used once in onCreate to stamp startDatetime; likeOperation builds its own formatter and
     * calendar.
     */
    private SimpleDateFormat dateformat;
    private Calendar c;

    /**
     * Foreground time in milliseconds, summed over segments from startTimeForCheck to
     * stopTimeForCheck; TestAsync divides the total by 1000 before storing it.
     */
    private double elapseTime;
    private double startTimeForCheck;
    private double stopTimeForCheck;

    //Common Header
    private ImageView iv_back;
    private RelativeLayout rl_back;
    private ProgressBar progressBar;

    // Common footer
    private RelativeLayout postCommentLayout;


    private EditText cmtEditText;
    /**
     * Index read from the launching intent and handed back unchanged in backPressed, so the caller
     * can find the row this post came from.
     */
    private int listposition;
    /**
     * Adapter index remembered by deleteCmtChannelPost so deleteChnnlCmtsResponse removes the same
     * entry when the reply arrives.
     */
    private int listpositionDelete;

    private ImageView headerlikeImage;
    private TextView likevalue;
    private TextView commentvalue;

    /**
     * Stays null until loadFullUI runs; onBackPressed and TestAsyncForSavingComment check for null
     * before touching it.
     */
    private ChannelBean channelbean;

    // comment pagination
    private ArrayList<ChannelCommentBean> channelComment;
    private ChannelCommentNotificationAdapter cnlCmntAdprt;
    private View rootView;
    private TextView postCmtBtn;

    private RelativeLayout rl_total_like;

    /**
     * Number of comments to request in pullComments; loadFullUI replaces the default with the
     * server total minus the stored count.
     */
    private int noOfCmnts = 2;
    /**
     * Comment total as reported with the post, copied in loadFullUI.
     */
    private int totalCmnt = 0;

    /**
     * The post id as a string, sent as "messageId" or "msgId" in comment requests.
     */
    private String messageId;
    /**
     * Anchor comment id for pullComments; it stays null when no comments are stored, and
     * showComments and showAddedComment move it to the newest appended comment.
     */
    private String commentId;

    /**
     * Text taken from the comment box on the post tap; in the posting branch, newlines have
     * already been turned into <br /> tags.
     */
    private String userCmt;

    private RelativeLayout rl_morecomments_progress;

    /**
     * Set by updateCmtChannelPost and cleared by the next post-button tap.
     */
    private boolean checkUpdateEntry;

    private LinearLayout shareLayout, likeLayout;

    private ProfileInformationBean profileBean;

    private RelativeLayout rl_like_layout_for_activity;

    private ListView commentList;

    private RelativeLayout ll_refresh_image, ll_refreshImage;
    private ImageView likevalueIcon;
    /**
     * Playback time returned by the video player, sent back into the next player launch and stored
     * as "seenlength" in the tracking entry.
     */
    private long sessionTimeforYouTube = 0;
    /**
     * Time returned by the image viewer; onActivityResult also copies it into
     * sessionTimeforYouTube.
     */
    private long sessionTimeforZoomInZoomOut = 0;
    private Picasso p;
    /**
     * These three ids are saved by hitForRefreshChapter so that responseForLessonFeedPost can
     * reopen the same lesson once the chapter data arrives.
     */
    private int openAccordingtochapterId;
    private int openAccordingtotrbrefId;
    private int openAccordingtoRchrefid;

    /**
     * Reset to true after a lesson post is launched.
     */
    private Boolean openInterlinking = true;
    /**
     * Sent as "initiatedfrom" in the single-post request; it may end up null, because
     * getStringExtra returns null when the extra is absent.
     */
    private String cameFrom = "";
    /**
     * Whether this post is bookmarked: read from the database in loadFullUI, flipped by each
     * bookmark tap, and set by updateBookMark and deleteBookMark.
     */
    private Boolean bookmarkBool = false;
    private RelativeLayout bookmark;

    private ImageView emojiButton;

    private ImageView videoThumnailView;

    private EmojiPopup emojiconsPopup;

    private ImageView videobtn;

    private RelativeLayout videoborder,no_resource_found,no_internet_connection;

    /**
     * Picks the sort direction in HashMapComparator2: false sorts comment ids ascending, true
     * descending.
     */
    boolean flag = false;

    private WebView contentTxt;

    /**
     * Creation time formatted as yyyy-MM-dd HH:mm:ss, stored as the "seendate" of the tracking
     * entry.
     */
    private String startDatetime;
    private String endDateTime;
    
    private TextView no_resource_found_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channel_post);

        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, "Channel Feed", false);

        // The catch only guards the lookup; a missing extra does not throw, it leaves cameFrom
        // null.
        try {
            cameFrom = getIntent().getStringExtra("cameFrom");
        } catch (Exception e) {
        }

        singleton = Singleton.getReferenceProvider(this);

        // Opens the first foreground timing segment; onResume restarts it after each return from
        // the background.
        startTimeForCheck = System.currentTimeMillis();

        c = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // The formatter uses a fixed zone rather than the device zone, so the seen date is the
        // same whatever the phone's setting.
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String listOfComment = dateformat.format(c.getTime());
        startDatetime = listOfComment;

        p = singleton.getPicasso(ChannelPostNewNotificationActivity.this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        postCommentLayout = (RelativeLayout) findViewById(R.id.postCommentLayout);

        no_resource_found = (RelativeLayout) findViewById(R.id.no_resource_found);
        no_resource_found_text = (TextView) findViewById(R.id.tv_no_resource_found);
        // Both the not-found panel and the comment footer start hidden; responseForSinglePost or
        // the offline fallback shows the right one.
        no_resource_found.setVisibility(View.GONE);
        rootView = findViewById(R.id.rl_root_view);
        emojiButton = (ImageView) findViewById(R.id.attachmentBtn);
        cmtEditText = (EditText) findViewById(R.id.commentEditTextChnl);
        no_internet_connection = (RelativeLayout) findViewById(R.id.no_internet_connection);
        postCommentLayout.setVisibility(View.GONE);

        rl_back.setBackground(Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        rl_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Falls back to 0 when no user id is stored; the loaded profile supplies the user id,
        // picture and school that likeOperation writes into the local like table.
        int userRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        profileBean = accessDatabaseTables.getProfileInformation(ChannelPostNewNotificationActivity.this, userRefId);
        
        // getInt returns 0 when "postId" is absent, so a launch without it asks the server for
        // post 0.
        int postId = getIntent().getExtras().getInt("postId");
        accessDatabaseTables.getChannelByPostId(this, postId);
        // The rest of the screen waits on this call: loadFullUI runs only from its reply or its
        // offline fallback.
        networkHitForSinglePost(postId);
    }

    // Swaps the emoji toggle icon.
    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Builds the "getchannelfeed" request and sends it when online. Offline, it shows the first
     * locally stored copy of the post, or the no-internet panel when none exists.
     */
    private void networkHitForSinglePost(int postId) {
        // The spinner is hidden again in responseForSinglePost or straight away in the offline
        // branch.
        progressBar.setVisibility(View.VISIBLE);
        no_internet_connection.setVisibility(View.GONE);
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(ChannelPostNewNotificationActivity.this);
            requestBean.setMethod("get_post_for_singlechannelpost");
            jsonObject.putOpt("opcode", "getchannelfeed");
            jsonObject.put("postid", postId);
            jsonObject.put("initiatedfrom",cameFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        // The connectivity check decides between the server request and the database lookup below.
        if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, ChannelPostNewNotificationActivity.this);
            networkCall.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ChannelCommonBean channelCommonBean = accessDatabaseTables.getChannelByPostId(this, postId);
            // Needs a non-null bean that holds a non-empty list; only the first entry is used,
            // just as in the online path.
            if(channelCommonBean != null && channelCommonBean.getChannelBeans() != null && channelCommonBean.getChannelBeans().size()  > 0) {
                postCommentLayout.setVisibility(View.VISIBLE);
                loadFullUI(channelCommonBean.getChannelBeans().get(0));
            } else {
                no_internet_connection.setVisibility(View.VISIBLE);
            }
            // The no-internet notice appears in both offline outcomes, even when a cached copy of
            // the post is shown.
            com.zalvilin.utils.Utils.noInternetConnection(ChannelPostNewNotificationActivity.this);
        }
    }

    /**
     * Handles the single-post reply, comparing the status without regard to case. "success" loads
     * the first returned bean. "fail" shows the message in the not-found panel and as a toast. Any
     * other status shows only the toast.
     */
    public void responseForSinglePost(ChannelCommonBean bean) {
        progressBar.setVisibility(View.GONE);
        no_resource_found.setVisibility(View.GONE);
        if (bean.getStatus().equalsIgnoreCase("success")) {
            postCommentLayout.setVisibility(View.VISIBLE);
            // A successful reply is expected to carry at least one bean, since get(0) throws on an
            // empty list.
            loadFullUI(bean.getChannelBeans().get(0));
        } else if(bean.getStatus().equalsIgnoreCase("fail")){
               no_resource_found_text.setText("" + bean.getMessage());
               no_resource_found.setVisibility(View.VISIBLE);
               ToastLayout.show(this, bean.getMessage(), ToastLayout.sDuration);
        }else {
            ToastLayout.show(this, bean.getMessage(), ToastLayout.sDuration);
        }
    }

    /**
     * Attaches the bookmark tap handler. Each tap flips bookmarkBool. Turning it on fills the
     * icon, opens the bookmark dialog and inserts a row; turning it off shows the outline icon and
     * deletes the row. The bean uses the same post type, trbrefid of -1 and post id as the lookup
     * bean in loadFullUI.
     */
    private void listener() {
        bookmark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                BookmarkBean bookmarkBean = new BookmarkBean();
                bookmarkBean.setPostType("CHANNEL");
                bookmarkBean.setTrbrefid(-1);
                bookmarkBean.setBookmarkText(channelbean.getTopic());
                bookmarkBean.setPostid(channelbean.getPostId());
                bookmarkBean.setDescription("");

                // The stored link is the site base constant plus the post page with this post id
                // as the "post" query value.
                String url = ConstantValues.ZALVILIN_URL + "channelPost.html?post=" + channelbean.getPostId();
                bookmarkBean.setPostUrl(url);
                bookmarkBean.setChannelName(channelbean.getChannelName());

                if (bookmarkBool) {
                    bookmarkBool = false;
                } else {
                    bookmarkBool = true;
                }

                // This local ImageView hides the RelativeLayout field of the same name: the field
                // is the tappable container in the header, this is the icon inside it.
                ImageView bookmark = (ImageView) findViewById(R.id.bookmark);

                if (bookmarkBool) {
                    bookmark.setBackgroundResource(R.drawable.bookmark);
                    BookMarkDialog bookMarkDialog = new BookMarkDialog(ChannelPostNewNotificationActivity.this, bookmarkBean);
                    bookMarkDialog.setCanceledOnTouchOutside(false);
                    bookMarkDialog.show();

                } else {
                    bookmark.setBackgroundResource(R.drawable.bookmark_outline);
                }

                // The row is inserted right after the dialog is shown, not when it closes.
                if (bookmarkBool) {
                    new AccessDatabaseTables().insertBookmark(ChannelPostNewNotificationActivity.this, bookmarkBean);
                } else {
                    new AccessDatabaseTables().deleteBookmark(ChannelPostNewNotificationActivity.this, bookmarkBean);
                }
            }
        });
    }

    /**
     * Marks the post as bookmarked and updates the stored hint text; the icon is left as it is.
     */
    public void updateBookMark(BookmarkBean bookmarkBean) {
        bookmarkBool = true;
        new AccessDatabaseTables().updateBookmarkHint(ChannelPostNewNotificationActivity.this, bookmarkBean);
    }

    /**
     * Resets the icon and flag, then deletes the stored bookmark, mirroring the off branch of the
     * tap handler.
     */
    public void deleteBookMark(BookmarkBean bookmarkBean) {
        ImageView bookmark = (ImageView) findViewById(R.id.bookmark);
        bookmark.setBackgroundResource(R.drawable.bookmark_outline);
        bookmarkBool = false;
        new AccessDatabaseTables().deleteBookmark(ChannelPostNewNotificationActivity.this, bookmarkBean);
    }

    /**
     * Builds the whole screen for one post, so the order of steps matters. The comment views are
     * wired, then channelbean is assigned, since addHeadder reads it. commentList is found before
     * addHeadder adds the header to it, and listener() runs after addHeadder because it needs the
     * bookmark view found there. Finally, a comment pull starts when the server total exceeds the
     * stored count.
     */
    private void loadFullUI(ChannelBean channelBean) {
        postCmtBtn = (TextView) findViewById(R.id.postCmtBtnCm);

        postCmtBtn.setOnClickListener(ChannelPostNewNotificationActivity.this);
        cmtEditText.setOnClickListener(this);

        // The send button stays hidden until the trimmed text is non-empty; typing only spaces
        // keeps it hidden.
        postCmtBtn.setVisibility(View.GONE);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    postCmtBtn.setVisibility(View.VISIBLE);
                } else {
                    postCmtBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        cmtEditText.addTextChangedListener(textWatcher);

        Intent intent = getIntent();

        // Defaults to 0 when the caller did not pass a list position.
        listposition = intent.getIntExtra("listposition", 0);
        channelbean = channelBean;

        // Restores the unsent comment that TestAsyncForSavingComment saved on a previous back
        // press.
        String text = new AccessDatabaseTables().getComposeTextInChannelTable(ChannelPostNewNotificationActivity.this, channelbean.getPostId());

        if (text != null) {
            cmtEditText.setText(text.toString().trim());
        } else {
            cmtEditText.setText("");
        }

        // Comments stored for this post are attached to the bean, and channelComment is read back
        // from it, so the adapter starts with the local copies.
        ArrayList<ChannelCommentBean> channelCommentBeen = new AccessDatabaseTables().getChannelCommentsByPostId(ChannelPostNewNotificationActivity.this, channelbean.getPostId());
        channelbean.setChanneleCommentList(channelCommentBeen);
        channelComment = channelbean.getChanneleCommentList();

        totalCmnt = channelbean.getTotalComment();
        messageId = String.valueOf(channelbean.getPostId());

        int totalCnt = new AccessDatabaseTables().getChannelCommentCount(ChannelPostNewNotificationActivity.this, channelbean.getPostId());

        // Example: the server reports 12 comments and 9 are stored, so 3 are requested. When
        // stored is greater than or equal to reported, this can be zero or negative, but no pull
        // starts in that case.
        noOfCmnts = totalCmnt - (totalCnt);

        commentList = (ListView) findViewById(R.id.channelCommentList);

        // In normal transcript mode the list scrolls to the newest row on data changes only if it
        // is already showing the last row.
        commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        addHeadder();
        listener();

        BookmarkBean bookmarkBean = new BookmarkBean();
        bookmarkBean.setPostType("CHANNEL");
        bookmarkBean.setTrbrefid(-1);
        bookmarkBean.setPostid(channelbean.getPostId());

        // The stored bookmark state decides which icon is shown first and where the first tap
        // moves it.
        bookmarkBool = new AccessDatabaseTables().getBookmarkStatus(ChannelPostNewNotificationActivity.this, bookmarkBean);

        ImageView bookMark = (ImageView) findViewById(R.id.bookmark);

        if (bookmarkBool) {
            bookMark.setBackgroundResource(R.drawable.bookmark);
        } else {
            bookMark.setBackgroundResource(R.drawable.bookmark_outline);
        }

        try {
            int totalCommentSaved = totalCnt;
            // A pull happens only when the server reports more comments than are stored. The first
            // stored comment's id is the anchor for the request. If the local list is empty,
            // there is no anchor and the newest comments are pulled.
            if (channelbean.getTotalComment() > totalCommentSaved) {
                if (channelbean.getChanneleCommentList().size() > 0)
                    commentId = String.valueOf(channelbean.getChanneleCommentList().get(0).getCommentId());
                loadStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isInBackground and writeData pair up so that each trip to the background adds elapsed time
     * once and each return restarts the timer once. Starting with isInBackground true makes the
     * first onResume reset the start time.
     */
    private boolean isInBackground = true;
    private boolean writeData = true;

    @Override
    protected void onResume() {
        super.onResume();
        InAppSchedularPopUp.inAppNotificationInit(this, true, -1);
        // Only a resume that follows a recorded pause, screen-off or UI-hidden event restarts the
        // timing segment.
        if (isInBackground) {
            writeData = true;
            isInBackground = false;
            startTimeForCheck = System.currentTimeMillis();
        }
    }

    public void hideAnyKeyboardShown() {
        Singleton.getReferenceProvider(this).hideKeyboard(cmtEditText, ChannelPostNewNotificationActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commentEditTextChnl:
                // Jumps the list to its last row when the box is tapped. This listener is attached
                // in loadFullUI, which also creates the adapter, so the adapter exists by the time
                // a tap arrives.
                commentList.setSelection(cnlCmntAdprt.getCount() - 1);
                break;
            case R.id.postCmtBtnCm:
                hideAnyKeyboardShown();
                // checkUpdateEntry is set by updateCmtChannelPost. In that mode, the text goes
                // down this branch instead of being posted through addComments, and the mode ends.
                if (checkUpdateEntry == true) {
                    userCmt = cmtEditText.getText().toString();
                    checkUpdateEntry = false;
                    Log.e("updated Comment is", "++++" + userCmt);
                } else {
                    userCmt = cmtEditText.getText().toString();
                    // Example: "a" newline "b" becomes "a<br />b", which addComments passes
                    // through Html.fromHtml before sending.
                    userCmt = userCmt.replaceAll("\\n", "<br />");
                    if (!userCmt.equalsIgnoreCase("")) {
                        addComments();
                    } else
                        ToastLayout.show(this, "Comment box is empty", ToastLayout.sDuration);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes straight to backPressed, so unlike the system back key it
        // queues neither tracking nor draft saving.
        if (item.getItemId() == android.R.id.home) {
            hideAnyKeyboardShown();
            backPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Handles results from the edit, YouTube player and image viewer screens.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit result for this same post replaces its content, redraws the WebView and stores
        // the updated bean under the "channel_feed_storage" key; results for other ids are
        // ignored.
        if (requestCode == ConstantValues.EDIT_CHANNEL_ACTIVITY && resultCode == RESULT_OK) {
            int id = data.getExtras().getInt("id");
            String content = data.getExtras().getString("content");

            if (id == channelbean.getPostId()) {
                channelbean.setContent(content);

                contentTxt.getSettings().setJavaScriptEnabled(true);
                // An empty base URL and the HTML mime type make the WebView render the stored
                // markup directly.
                contentTxt.loadDataWithBaseURL("", channelbean.getContent(), "text/html", "UTF-8", "");
                contentTxt.setBackgroundColor(0x00000000);


                Singleton.getSingleton().storage.addRecordStore("channel_feed_storage", channelbean);
            }
        }

        // 9716 is the request code used when the video player is launched below; its returned
        // session time is reused on the next launch and in tracking.
        if (requestCode == 9716 && resultCode == RESULT_OK) {
            sessionTimeforYouTube = data.getLongExtra("sessionTimeforYouTube", 0);
        }

        // 9717 is the request code for the image viewer; its time also overwrites
        // sessionTimeforYouTube, so the tracking entry's "seenlength" reflects whichever viewer
        // returned last.
        if (requestCode == 9717 && resultCode == RESULT_OK) {
            sessionTimeforZoomInZoomOut = data.getLongExtra("sessionTimeforZoomInZoomOut", 0);
            sessionTimeforYouTube = sessionTimeforZoomInZoomOut;
        }
    }

    /**
     * Inflates the post header into the comment list and fills it from channelbean. It sets the
     * counters, like and bookmark icons, and media thumbnail, and wires the share, like, comment,
     * media and link handlers. It needs channelbean and commentList to be set first.
     */
    private void addHeadder() {

        // Inflating against commentList without attaching gives the header list-style layout
        // params; addHeaderView then attaches it.
        View header = getLayoutInflater().inflate(R.layout.channelheader_facebook, commentList, false);

        commentList.addHeaderView(header);

        rl_morecomments_progress = (RelativeLayout) header.findViewById(R.id.rl_morecomments_progress);
        bookmark = (RelativeLayout) header.findViewById(R.id.rl_bookmark);
        TextView channelNameActivity = (TextView) header.findViewById(R.id.channelNameActivity);
        TextView topicName = (TextView) header.findViewById(R.id.topicNameActivity);
        TextView date = (TextView) header.findViewById(R.id.postedDateActivity);
        contentTxt = (WebView) header.findViewById(R.id.contentActivity);

        ImageView logoIcon = (ImageView) header.findViewById(R.id.logoIconActivity);
        videoThumnailView = (ImageView) header.findViewById(R.id.videoThumbnail);
        // The refresh-image views come from the activity layout, not the inflated header.
        ll_refresh_image = (RelativeLayout) findViewById(R.id.ll_refresh_image);
        ll_refresh_image.setBackground(Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        ll_refreshImage = (RelativeLayout) findViewById(R.id.ll_refreshImage);
        headerlikeImage = (ImageView) header.findViewById(R.id.likeImage);
        shareLayout = (LinearLayout) header.findViewById(R.id.ll_share_layout);
        likevalue = (TextView) header.findViewById(R.id.likevalue);

        rl_total_like = (RelativeLayout) header.findViewById(R.id.rl_total_like_layout);

        likevalueIcon = (ImageView) header.findViewById(R.id.iv_total_like_icon);
        commentvalue = (TextView) header.findViewById(R.id.commentvalue);
        likeLayout = (LinearLayout) header.findViewById(R.id.likesLayout);
        LinearLayout ll_like_comment_share = (LinearLayout) header.findViewById(R.id.ll_like_comment_share);
        // The action row is split into two weight units for non-sharable posts and three for
        // sharable ones.
        if (!channelbean.isIssharable()) {
            ll_like_comment_share.setWeightSum(2.0f);
        } else {
            ll_like_comment_share.setWeightSum(3.0f);
        }


        rl_like_layout_for_activity = (RelativeLayout) header.findViewById(R.id.rl_like_layout_for_activity);
        rl_like_layout_for_activity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likers screen opens only when the post has at least one like.
                if (channelbean.getLikes() > 0) {
                    Intent intent = new Intent(ChannelPostNewNotificationActivity.this, ChannelLikeUsersActivity.class);
                    intent.putExtra("channel_id", channelbean.getPostId());
                    intent.putExtra("total_likes", channelbean.getLikes());
                    startActivity(intent);
                }
            }
        });

        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentWithoutCutting = channelbean.getContent();
                String shareUrl = channelbean.getShareurl();

                // Jsoup strips any tags from the topic, so the shared text carries plain words
                // plus the post's share URL.
                String title = "Found this interesting post about " + Jsoup.parse(channelbean.getTopic()).text() + " in EduNook App." + "\n\n" + shareUrl + "\n\nEduNook App wall is a great place to get updates from Education world along with puzzles and interesting stories. \n\n  \n\nDownload the app from https://download.example/app";
                contentWithoutCutting = contentWithoutCutting.replaceAll("<br>", "\n");
                String shareBody = title;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // With this flag, the chooser is cleared from the task if the task is later reset
                // from the launcher.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Jsoup.parse(channelbean.getTopic()).text() + " : Very interesting @EduNook App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                // The share is logged on the server as soon as the chooser opens, whatever the
                // user then picks.
                netWorkHitForShare(channelbean.getPostId());
            }
        });

        LinearLayout commentLayout = (LinearLayout) header.findViewById(R.id.ll_comment_layout);
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the comment box, scrolls to the last adapter row and asks for the soft
                // keyboard, so the comment icon works as a shortcut to writing.
                cmtEditText.requestFocus();
                commentList.setSelection(commentList.getAdapter().getCount() - 1);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The counters row is hidden only when likes, comments and shares are all zero. For
        // example, 0 likes, 0 comments and 2 shares hides it here, and the share branch below
        // shows it again with "2 Shares".
        if (channelbean.getLikes() == 0 && channelbean.getTotalComment() == 0 && channelbean.getSharecount() == 0) {
            rl_total_like.setVisibility(View.GONE);
        }
        // Picks singular or plural per count. For example, 1 comment and 3 shares gives "1 Comment
        // 3 Shares"; 4 comments and 0 shares gives "4 Comments".
        if (channelbean.getTotalComment() <= 1) {
            if (channelbean.getTotalComment() == 0) {
                if (channelbean.getSharecount() == 0) {
                    commentvalue.setText("");
                } else if (channelbean.getSharecount() == 1) {
                    rl_total_like.setVisibility(View.VISIBLE);
                    commentvalue.setText(channelbean.getSharecount() + " Share");
                } else {
                    rl_total_like.setVisibility(View.VISIBLE);
                    commentvalue.setText(channelbean.getSharecount() + " Shares");
                }
            } else {
                rl_total_like.setVisibility(View.VISIBLE);
                if (channelbean.getSharecount() == 0) {
                    commentvalue.setText(channelbean.getTotalComment() + " Comment");
                } else if (channelbean.getSharecount() == 1) {
                    commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Share");
                } else {
                    commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Shares");
                }
            }
        } else {
            rl_total_like.setVisibility(View.VISIBLE);
            if (channelbean.getSharecount() == 0) {
                commentvalue.setText(channelbean.getTotalComment() + " Comments");
            } else if (channelbean.getSharecount() == 1) {
                commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Share");
            } else {
                commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Shares");
            }
        }

        if (channelbean.isYouLike()) {
            headerlikeImage.setBackgroundResource(R.drawable.provide_feedback);
        } else {
            headerlikeImage.setBackgroundResource(R.drawable.like);
        }
        // A like count of zero shows no number and hides the like icon; any positive count shows
        // both and makes the counters row visible.
        if (channelbean.getLikes() <= 1) {
            if (channelbean.getLikes() == 0) {
                likevalue.setText("");
                likevalueIcon.setVisibility(View.GONE);
            } else {
                rl_total_like.setVisibility(View.VISIBLE);
                likevalueIcon.setVisibility(View.VISIBLE);
                likevalue.setText("" + channelbean.getLikes());
            }
        } else {
            rl_total_like.setVisibility(View.VISIBLE);
            likevalueIcon.setVisibility(View.VISIBLE);
            likevalue.setText("" + channelbean.getLikes());

        }
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Liking needs a connection, because likeOperation changes the count on screen
                // before the request is sent.
                if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
                    likeOperation();
                } else {
                    com.zalvilin.utils.Utils.noInternetConnection(ChannelPostNewNotificationActivity.this);
                }
            }
        });

        videoborder = (RelativeLayout) header.findViewById(R.id.videoborder);
        videobtn = (ImageView) header.findViewById(R.id.videobtn);

        // video
        if (channelbean.getVideoThumnail() != null) {
            videoborder.setVisibility(View.VISIBLE);
            videoThumnailView.setVisibility(View.VISIBLE);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;
            // The thumbnail is scaled to the screen width at a 4:3 ratio; a width of 1080 gives a
            // height of 810.
            double newHeight = (((double) width) / 4) * 3;
            videoThumnailView.getLayoutParams().width = width;
            videoThumnailView.getLayoutParams().height = (int) newHeight;
            videoThumnailView.requestLayout();

            videobtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String url = channelbean.getVideoUrl();
                    // Links containing the video site's host open in the in-app player when its
                    // app is installed, and a download prompt appears otherwise. Any other URL
                    // goes to the system viewer. The video code is the text after the first "v=";
                    // for a link ending in "watch?v=abc", that is "abc".
                    if (url.contains("www.youtube.com")) {
                        if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
                            if (Utils.isAppInstalled("com.google.android.youtube", ChannelPostNewNotificationActivity.this)) {
                                String[] parts = url.split("v=");
                                Intent intent = new Intent(ChannelPostNewNotificationActivity.this, YoutubeVideoPlayerForChannelActivity.class);
                                intent.putExtra("videoCode", parts[1]);
                                intent.putExtra("objectid", channelbean.getPostId());
                                intent.putExtra("hitForTrack", false);
                                intent.putExtra("sessionTimeforYouTube", sessionTimeforYouTube);
                                startActivityForResult(intent, 9716);
                            } else {
                                CommonDialogBean dialogBean = new CommonDialogBean();
                                dialogBean.setHeaderText("Alert");
                                dialogBean.setMainText("Download Youtube to continue watching video");
                                dialogBean.setOkText("Ok");
                                dialogBean.setCancelText("Cancel");
                                dialogBean.setDialogSequence(1);
                                CommonDialog dialog = new CommonDialog(ChannelPostNewNotificationActivity.this, dialogBean);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            com.zalvilin.utils.Utils.noInternetConnection(ChannelPostNewNotificationActivity.this);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });

            // Same behaviour as the play button, so tapping the thumbnail itself also starts the
            // video.
            videoThumnailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String url = channelbean.getVideoUrl();
                    if (url.contains("www.youtube.com")) {
                        if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
                            if (Utils.isAppInstalled("com.google.android.youtube", ChannelPostNewNotificationActivity.this)) {
                                String[] parts = url.split("v=");
                                Intent intent = new Intent(ChannelPostNewNotificationActivity.this, YoutubeVideoPlayerForChannelActivity.class);
                                intent.putExtra("videoCode", parts[1]);
                                intent.putExtra("objectid", channelbean.getPostId());
                                intent.putExtra("hitForTrack", false);
                                intent.putExtra("sessionTimeforYouTube", sessionTimeforYouTube);
                                startActivityForResult(intent, 9716);
                            } else {
                                CommonDialogBean dialogBean = new CommonDialogBean();
                                dialogBean.setHeaderText("Alert");
                                dialogBean.setMainText("Download Youtube to continue watching video");
                                dialogBean.setOkText("Ok");
                                dialogBean.setCancelText("Cancel");
                                dialogBean.setDialogSequence(1);
                                CommonDialog dialog = new CommonDialog(ChannelPostNewNotificationActivity.this, dialogBean);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            com.zalvilin.utils.Utils.noInternetConnection(ChannelPostNewNotificationActivity.this);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }

                }
            });


            // The stored thumbnail value is loaded with "https:" in front, so it is expected to
            // start with "//".
            p.with(this)
                    .load("https:" + channelbean.getVideoThumnail())
                    .placeholder(R.drawable.no_image_found)
                    .error(R.drawable.no_image_found)
                    .into(videoThumnailView);

        } else if (channelbean.getDocumentName() != null) {

            videoborder.setVisibility(View.VISIBLE);
            videobtn.setVisibility(View.GONE);

            videoThumnailView.setVisibility(View.VISIBLE);
            String downloadUrl = channelbean.getDownloadurl();
            // Spaces in the download URL are escaped, so "a b.png" is loaded as "a%20b.png".
            String finalPhotoPath = downloadUrl.replace(" ", "%20");
            p.with(this)
                    .load(finalPhotoPath)
                    .placeholder(R.drawable.no_image_found)
                    .error(R.drawable.no_image_found)
                    .into(videoThumnailView);
            final int articleId = channelbean.getPostId();
            final String fileName = channelbean.getDocumentName();
            // The zoom viewer gets the escaped URL, file name, post id and the last viewer session
            // time, and returns a new time under request code 9717.
            videoThumnailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ChannelPostNewNotificationActivity.this, ZoomInZoomOut.class);
                    i.putExtra("ImageUrl", finalPhotoPath);
                    i.putExtra("fromWhichFragment", "channelFragment");
                    i.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                    i.putExtra("fileName", fileName);
                    i.putExtra("articleId", articleId);
                    startActivityForResult(i, 9717);
                }
            });

        } else {
            // With no media, both the media area and the refresh-image button are hidden.
            videoborder.setVisibility(View.GONE);
            ll_refreshImage.setVisibility(View.GONE);
        }

        // The topic text fills the view with id channelNameActivity, and the channel name fills
        // topicNameActivity.
        channelNameActivity.setText(Html.fromHtml(channelbean.getTopic()));
        topicName.setText(Html.fromHtml(channelbean.getChannelName()));
        date.setText(channelbean.getPostedDate() + "");

        contentTxt.getSettings().setJavaScriptEnabled(true);
        contentTxt.loadDataWithBaseURL("", channelbean.getContent(), "text/html", "UTF-8", "");
        contentTxt.setBackgroundColor(0x00000000);

        // Once the page has loaded and 100 ms have passed, the refresh-image button is shown only
        // for image doc types (JPG, PNG, GIF or JPEG, in any case); a null doc type hides it.
        contentTxt.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (channelbean != null) {
                            if (channelbean.getDoctype() == null || (!channelbean.getDoctype().equalsIgnoreCase("JPG") && !channelbean.getDoctype().equalsIgnoreCase("PNG") && !channelbean.getDoctype().equalsIgnoreCase("GIF") && !channelbean.getDoctype().equalsIgnoreCase("JPEG"))) {
                                ll_refreshImage.setVisibility(View.GONE);
                            } else {
                                ll_refreshImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 100);
            }

            // Returning true stops the WebView from following any link itself. Lesson-post links
            // open the lesson screen, channel-post links open another copy of this screen, and
            // everything else goes to the system viewer.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean onInterLink = true;

                if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) {
                    Intent intent = new Intent(ChannelPostNewNotificationActivity.this, SingleLessonPostActivity.class);
                    intent.putExtra("interlinkingurl", url);

                    intent.putExtra("parentPostId", channelbean.getPostId());
                    intent.putExtra("originFrom", "Channel");

                    startActivity(intent);

                } else if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)) {
                    // The target post id is read from the "post" query value; parseInt throws if
                    // that value is missing or not a number.
                    int postId = Integer.parseInt(Uri.parse(url).getQueryParameter("post"));
                    startActivityForChannelPost(postId);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
                return onInterLink;
            }
        });


        ll_refresh_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A refresh reloads the document image without using caches, and only when a
                // connection is available.
                if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
                    refreshImage();
                } else {
                    com.zalvilin.utils.Utils.noInternetConnection(ChannelPostNewNotificationActivity.this);
                }
            }
        });

        // The logo URL is trimmed before loading; failures show the no-image drawable.
        p.with(ChannelPostNewNotificationActivity.this)
                .load(channelbean.getChannelLogoUrl().trim())
                .error(R.drawable.no_image_found)
                .into(logoIcon);

        // Stored comments are sorted by comment id, ascending while flag is false. When no list
        // exists, an empty one is created, so later appends in showComments and showAddedComment
        // always have a list to add to.
        if (channelComment != null) {
            cnlCmntAdprt = new ChannelCommentNotificationAdapter(ChannelPostNewNotificationActivity.this, channelComment);
            commentList.setAdapter(cnlCmntAdprt);

            Collections.sort(channelComment, new HashMapComparator2());
        } else {
            channelComment = new ArrayList<ChannelCommentBean>();
            cnlCmntAdprt = new ChannelCommentNotificationAdapter(ChannelPostNewNotificationActivity.this, channelComment);
            commentList.setAdapter(cnlCmntAdprt);
        }
    }

    public void callEdit(int listPos, String grpRefId) {
    }

    /**
     * Opens the linked post in a new copy of this screen, marked as coming from "TRENDING" for the
     * server request.
     */
    public void startActivityForChannelPost(int postId) {
        Intent channelPostActivity = new Intent(this, ChannelPostNewNotificationActivity.class);
        channelPostActivity.putExtra("postId", postId);
        channelPostActivity.putExtra("cameFrom","TRENDING");
        startActivity(channelPostActivity);
    }

    /**
     * Builds a watch URL from the video code and hands it to whatever app handles it.
     */
    public void openYoutubeInBrowserorApp(String videoCode) {
        String url = "https://www.youtube.com/watch?v=" + videoCode;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Same setup as the document branch of addHeadder, but Picasso skips both memory and network
     * caches, so a stale or failed image is fetched fresh. The click handler is bound again to the
     * escaped URL.
     */
    private void refreshImage() {
        videoborder.setVisibility(View.VISIBLE);
        videobtn.setVisibility(View.GONE);
        videoThumnailView.setVisibility(View.VISIBLE);
        String downloadUrl = channelbean.getDownloadurl();
        String finalPhotoPath = downloadUrl.replace(" ", "%20");
        p.with(this)
                .load(finalPhotoPath)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.drawable.no_image_found)
                .into(videoThumnailView);
        final int articleId = channelbean.getPostId();
        final String fileName = channelbean.getDocumentName();
        videoThumnailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChannelPostNewNotificationActivity.this, ZoomInZoomOut.class);
                i.putExtra("ImageUrl", finalPhotoPath);
                i.putExtra("fromWhichFragment", "channelFragment");
                i.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                i.putExtra("fileName", fileName);
                i.putExtra("articleId", articleId);
                startActivityForResult(i, 9717);
            }
        });
    }

    /**
     * Saves the three ids for responseForLessonFeedPost and requests the chapter's feed. A
     * trbRefId of 0 is sent as -1, so 0 and -1 mean the same thing to the server; for example (5,
     * 12, 0, 30) sends trbrefid -1.
     */
    public void hitForRefreshChapter(int usmRefId, int chapterId, int trbRefId, int rchRefId) {
        openAccordingtoRchrefid = rchRefId;
        openAccordingtochapterId = chapterId;
        openAccordingtotrbrefId = trbRefId;

        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setContext(getApplicationContext());
            requestBean.setMethod("get_feed_for_modules_subject_notification");
            jsonObject.putOpt("opcode", "getrecordedchnlfeeds");
            jsonObject.put("rcmrefid", chapterId);
            jsonObject.put("trbrefid", trbRefId == 0 ? -1 : trbRefId);
            jsonObject.put("usmrefid", usmRefId);
            jsonObject.put("fromweb", true);
            jsonObject.put("initiatedfrom","LINK-CHAP-NOT-EXIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        } else {
            com.zalvilin.utils.Utils.noInternetConnection(this);
        }
    }

    /**
     * On success, a chapter id and rch id both other than -1 lead to the locally stored chapter
     * and openLessonActivity. Any exception there is swallowed. A non-success reply only shows its
     * message.
     */
    public void responseForLessonFeedPost(SubjectTopicContainerBean subjectDescriptionContainerBean) {
        if (subjectDescriptionContainerBean.response.equalsIgnoreCase("success")) {
            if (openAccordingtochapterId != -1) {
                SubjectTopicFeedBean subjectTopicDescriptionBean = new AccessDatabaseTables().getChapterIfExists(this, openAccordingtochapterId);
                if (openAccordingtoRchrefid != -1) {
                    try {
                        SharedPreferences sharedPreferences = singleton.getSharedPreferences();
                        // Here a missing user id defaults to -1, which stops openLessonActivity
                        // from requesting again.
                        int userRefId = sharedPreferences.getInt("usmrefid", -1);
                        openLessonActivity(userRefId, openAccordingtochapterId, openAccordingtotrbrefId, openAccordingtoRchrefid, subjectTopicDescriptionBean);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ToastLayout.show(ChannelPostNewNotificationActivity.this, subjectDescriptionContainerBean.message, ToastLayout.sDuration);
        }
    }

    /**
     * Acts only when the chapter's module is marked subscribed (value 1). It builds the feed
     * structure, then searches every group's link list for the wanted rch id. A match opens the
     * lesson post; no match with known chapter and user ids requests a chapter refresh; otherwise
     * it shows "Invalid Reference".
     */
    public void openLessonActivity(int usmrefid, int openAccordingtochapterId, int openAccordingtotrbrefId, int openAccordingtoRchrefid, SubjectTopicFeedBean subjectDescriptionContainerBean) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int isSubscribe = accessDatabaseTables.getModuleIfExists(this, subjectDescriptionContainerBean.getChannelId());

        if (isSubscribe == 1) {
            // doInBackground is called directly, so the feed structure is built on the calling
            // thread, not by the task's executor.
            SubjectTopicContainerBean subjectDescriptionContainerBeans = new GetFeedStructureAsyncTask(this, openAccordingtotrbrefId, 0, 0, "", "", 0, 0).doInBackground(subjectDescriptionContainerBean);
            int groupposition = -1;
            int postposition = -1;

            if (subjectDescriptionContainerBeans != null) {
                for (int x = 0; x < subjectDescriptionContainerBeans.classesSubjectBeans.get(0).getGroupList().size(); x++) {
                    if (subjectDescriptionContainerBeans.classesSubjectBeans.get(0).getGroupList().get(x).getLinksBeanlist() != null) {
                        for (int y = 0; y < subjectDescriptionContainerBeans.classesSubjectBeans.get(0).getGroupList().get(x).getLinksBeanlist().size(); y++) {
                            if (subjectDescriptionContainerBeans.classesSubjectBeans.get(0).getGroupList().get(x).getLinksBeanlist().get(y).getRchrefid() == openAccordingtoRchrefid) {
                                groupposition = x;
                                postposition = y;
                                // The break leaves only the inner loop, so the scan moves on to
                                // later groups and the last group holding a match decides the
                                // positions.
                                break;
                            }
                        }
                    }
                }
            }
            //if your groupposition is -1 then check that chapter id
            if (postposition != -1 && groupposition != -1) {
                startActivityForLessonPost(postposition, groupposition, subjectDescriptionContainerBeans.classesSubjectBeans, openAccordingtotrbrefId);
            } else if (openAccordingtochapterId != -1 && usmrefid != -1) {
                hitForRefreshChapter(usmrefid, openAccordingtochapterId, openAccordingtotrbrefId, openAccordingtoRchrefid);
            } else {
                ToastLayout.show(this, "Invalid Reference", ToastLayout.sDuration);
            }
        }
    }

    /**
     * Opens the lesson screen at the found group and post, passing the feed list and this post as
     * parent. An end date is looked up only when trbrefid is not -1; otherwise an empty string is
     * sent.
     */
    public void startActivityForLessonPost(int postposition, int groupposition, ArrayList<SubjectTopicFeedBean> subjectDescriptionContainerBeans, int openAccordingtotrbrefId) {
        Intent intent = new Intent(this, SingleLessonPostActivity.class);
        intent.putExtra("position", postposition);
        intent.putExtra("channelSelected", 0);
        intent.putExtra("selectedTopic", groupposition);
        intent.putExtra("beanList", subjectDescriptionContainerBeans);
        intent.putExtra("fromNotification", true);
        intent.putExtra("parentPostId", channelbean.getPostId());
        intent.putExtra("originFrom", "Channel");
        intent.putExtra("trbrefid", openAccordingtotrbrefId);
        String endDateTime = "";
        if (openAccordingtotrbrefId != -1) {
            endDateTime = new AccessDatabaseTables().getEndDateFromSubjectTable(this, openAccordingtotrbrefId);
        }
        intent.putExtra("enddate", endDateTime);
        startActivity(intent);

        openInterlinking = true;
    }

    /**
     * Logs a share of this post on the server; with no connection nothing is sent and nothing is
     * queued.
     */
    private void netWorkHitForShare(int postId) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("channel_hit_for_share");
            jsonObject.putOpt("opcode", "logshareinfo");
            jsonObject.put("objectid", postId);
            jsonObject.put("objecttype", "ESCCHP");
            jsonObject.put("sharedon", "");
            jsonObject.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", jsonObject.toString());
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        }
    }

    public void channelResponseForShare(ProfileInformationBean profileInformationBean) {
        if (profileInformationBean.response.equalsIgnoreCase("success")) {

        }
    }

    private void loadStart() {
        pullComments();
    }

    /**
     * Requests up to noOfCmnts comments for this post, starting from commentId. putOpt skips null
     * values, so with no stored comments the request carries no "commentId" at all. The in-header
     * progress row stays visible until showComments hides it.
     */
    public void pullComments() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("get_channel_comments");
            requestBean.setDialogShow(false);
            jsonObject.putOpt("opcode", "getmorecommentsChannel");
            jsonObject.putOpt("messageId", messageId);
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.putOpt("commentId", commentId);
            jsonObject.putOpt("noOfCmts", noOfCmnts);
            jsonObject.put("postid", channelbean.getPostId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", jsonObject.toString());
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {

            rl_morecomments_progress.setVisibility(View.VISIBLE);
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        } else {
            rl_morecomments_progress.setVisibility(View.GONE);
            ToastLayout.show(ChannelPostNewNotificationActivity.this, "Please check the internet connection to see all comments", ToastLayout.sDuration);
        }
    }

    /**
     * Appends the received comments and sets the anchor to the last one appended. It then sorts by
     * id and refreshes the adapter. It also clears the comment box whenever the reply holds a
     * list, even an empty one.
     */
    public void showComments(CommentsBn commentsBn) {

        rl_morecomments_progress.setVisibility(View.GONE);
        if (commentsBn != null) {
            if (commentsBn.getCmntList() != null) {
                cmtEditText.setText("");
                int commentSize = commentsBn.getCmntList().size();
                if (commentSize > 0) {
                    for (int i = 0; i < commentsBn.getCmntList().size(); i++) {
                        channelComment.add(commentsBn.getCmntList().get(i));
                    }

                    // The anchor is read before sorting, so it is the last comment in the reply's
                    // order, not the highest id.
                    commentId = String.valueOf(channelComment.get(channelComment.size() - 1).getCommentId());
                    loadingMore = true;
                    Collections.sort(channelComment, new HashMapComparator2());
                    cnlCmntAdprt.notifyDataSetChanged();
                } else {
                    loadingMore = false;
                }
            }
        }
    }

    private boolean loadingMore = true;

    /**
     * Sends the comment with the current total. The button is made unclickable while the request
     * is out, and showAddedComment makes it clickable again.
     */
    private void addComments() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("post_channel_comments");
            requestBean.setDialogShow(false);
            jsonObject.putOpt("opcode", "postCommentChannel");
            jsonObject.putOpt("msgId", messageId);
            jsonObject.put("postid", channelbean.getPostId());
            jsonObject.put("totalcomments", channelbean.getTotalComment());
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.putOpt("comment", Html.fromHtml(userCmt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            postCmtBtn.setClickable(false);

            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        } else {
            com.zalvilin.utils.Utils.noInternetConnection(this);
        }
    }

    /**
     * Handles a posted-comment reply. When the list already had comments, it scrolls to the bottom
     * after 100 ms. A non-empty reply clears the box and the stored draft, appends and sorts the
     * comments, adds one to the total and rewrites the counter label. The send button is
     * re-enabled in every case, including a null reply.
     */
    public void showAddedComment(ChannelPostCmtBean cmtBn) {
        if (channelComment.size() > 0) {
            commentList.postDelayed((new Runnable() {
                @Override
                public void run() {
                    commentList.setSelection(commentList.getCount());
                    commentList.smoothScrollToPosition(commentList.getCount());
                }
            }), 100L);
        }

        if (cmtBn != null) {

            if (cmtBn.getCmntList() != null) {
                if (cmtBn.getCmntList().size() > 0) {

                    cmtEditText.setText("");
                    new AccessDatabaseTables().updateCommentInChannelFeedTable(ChannelPostNewNotificationActivity.this, channelbean.getPostId(), "");
                    for (int i = 0; i < cmtBn.getCmntList().size(); i++) {
                        channelComment.add(cmtBn.getCmntList().get(i));
                    }

                    commentId = String.valueOf((channelComment.get(channelComment.size() - 1)).getCommentId());
                    loadingMore = true;
                    Collections.sort(channelComment, new HashMapComparator2());
                    cnlCmntAdprt.notifyDataSetChanged();
                    commentList.smoothScrollToPosition(channelComment.size() - 1);

                    // The total rises by exactly one per non-empty reply, however many comments it
                    // carries; for example, 4 becomes 5, and the label reads "5 Comments".
                    int i = channelbean.getTotalComment() + 1;

                    channelbean.setTotalComment(i);

                    if (channelbean.getTotalComment() <= 1) {
                        if (channelbean.getTotalComment() == 0) {
                            if (channelbean.getSharecount() == 0) {
                                commentvalue.setText("");
                            } else if (channelbean.getSharecount() == 1) {
                                rl_total_like.setVisibility(View.VISIBLE);
                                commentvalue.setText(channelbean.getSharecount() + " Share");
                            } else {
                                rl_total_like.setVisibility(View.VISIBLE);
                                commentvalue.setText(channelbean.getSharecount() + " Shares");
                            }
                        } else {
                            rl_total_like.setVisibility(View.VISIBLE);
                            if (channelbean.getSharecount() == 0) {
                                commentvalue.setText(channelbean.getTotalComment() + " Comment ");
                            } else if (channelbean.getSharecount() == 1) {
                                commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Share");
                            } else {
                                commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Shares");
                            }
                        }
                    } else {
                        rl_total_like.setVisibility(View.VISIBLE);
                        if (channelbean.getSharecount() == 0) {
                            commentvalue.setText(channelbean.getTotalComment() + " Comments");
                        } else if (channelbean.getSharecount() == 1) {
                            commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Share");
                        } else {
                            commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Shares");
                        }
                    }

                } else {
                    loadingMore = false;
                }
            }
        }

        postCmtBtn.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // This flag is written on every system back press, before the post is checked for null.
        singleton.getSharedPreferences().edit().putBoolean("cameForUpdationFromNotification", true).commit();
        if (channelbean != null) {
            // Tracking runs only when a post was loaded, because the entry needs its id; the
            // trimmed draft is saved either way, and the task itself skips a missing post.
            new TestAsync().execute("Check");
        }
        new TestAsyncForSavingComment().execute(cmtEditText.getText().toString().trim());

        backPressed();
    }

    /**
     * Returns the list position and the current bean under CHANNEL_RESULT_CODE, so the caller sees
     * changed likes, comments or content. The bean is null if no post loaded.
     */
    public void backPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", listposition);
        bundle.putSerializable("data", channelbean);
        intent.putExtras(bundle);
        setResult(ConstantValues.CHANNEL_RESULT_CODE, intent);
        this.finish();
    }

    /**
     * Only the index is stored here; the comment id goes in the request.
     */
    public void deleteCmtChannelPost(int listposition, int commentId) {
        this.listpositionDelete = listposition;
        Log.e("channel post cmmnet", "position " + listposition + " comment id " + commentId);

        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("delete_channel_comments");
            requestBean.setDialogShow(false);
            jsonObject.putOpt("opcode", "deleteCommentChannel");
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.putOpt("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        } else {
            com.zalvilin.utils.Utils.noInternetConnection(this);
        }
    }

    /**
     * Any non-null reply removes the entry at the saved index and takes one off the total. The
     * list must not have shifted since the delete was requested. For example, deleting from 3
     * comments with 1 share leaves "2 Comments 1 Share". The local row is then removed with the
     * new total.
     */
    public void deleteChnnlCmtsResponse(DeleteCmtBean deleteCmtBean) {
        if (deleteCmtBean != null) {
            int deletedCmntId = channelComment.get(listpositionDelete).getCommentId();
            int postId = channelbean.getPostId();
            channelComment.remove(listpositionDelete);
            cnlCmntAdprt.notifyDataSetChanged();
            commentList.invalidateViews();

            int i = channelbean.getTotalComment() - 1;
            channelbean.setTotalComment(i);

            if (channelbean.getTotalComment() <= 1) {
                if (channelbean.getTotalComment() == 0) {
                    if (channelbean.getSharecount() == 0) {
                        commentvalue.setText("");
                    } else if (channelbean.getSharecount() == 1) {
                        rl_total_like.setVisibility(View.VISIBLE);
                        commentvalue.setText(channelbean.getSharecount() + "Share");
                    } else {
                        rl_total_like.setVisibility(View.VISIBLE);
                        commentvalue.setText(channelbean.getSharecount() + "Shares");
                    }
                } else {
                    rl_total_like.setVisibility(View.VISIBLE);
                    if (channelbean.getSharecount() == 0) {
                        commentvalue.setText(channelbean.getTotalComment() + " Comment");
                    } else if (channelbean.getSharecount() == 1) {
                        commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Share");
                    } else {
                        commentvalue.setText(channelbean.getTotalComment() + " Comment " + channelbean.getSharecount() + " Shares");
                    }
                }
            } else {
                rl_total_like.setVisibility(View.VISIBLE);
                if (channelbean.getSharecount() == 0) {
                    commentvalue.setText(channelbean.getTotalComment() + " Comments");
                } else if (channelbean.getSharecount() == 1) {
                    commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Share");
                } else {
                    commentvalue.setText(channelbean.getTotalComment() + " Comments " + channelbean.getSharecount() + " Shares");
                }
            }

            new AccessDatabaseTables().deleteCommentInChannelFeedCommentTable(ChannelPostNewNotificationActivity.this, deletedCmntId, i, postId);
        }
    }

    /**
     * Flips the like before contacting the server: the icon, count, local like row and feed flag
     * all change first. youLike keeps the earlier state to build the request. For example, a liked
     * post with 5 likes drops to 4 and sends likedislike false with likestatus -1.
     */
    public void likeOperation() {
        int likeStatus;
        boolean likeValue;

        int postId = channelbean.getPostId();
        boolean youLike = channelbean.isYouLike();
        if (!channelbean.isYouLike()) {

            headerlikeImage.setBackgroundResource(R.drawable.like_clicked);
            channelbean.setYouLike(true);

            int i = channelbean.getLikes() + 1;

            channelbean.setLikes(i);


            if (channelbean.getLikes() <= 1) {
                if (channelbean.getLikes() == 0) {
                    likevalue.setText("");
                    likevalueIcon.setVisibility(View.GONE);
                } else {
                    rl_total_like.setVisibility(View.VISIBLE);
                    likevalueIcon.setVisibility(View.VISIBLE);
                    likevalue.setText("" + channelbean.getLikes());
                }
            } else {
                rl_total_like.setVisibility(View.VISIBLE);
                likevalueIcon.setVisibility(View.VISIBLE);
                likevalue.setText("" + channelbean.getLikes());
            }
            //=================Insert the like of user in db=================
            ChannelLikeBean channelLikeBean = new ChannelLikeBean();
            channelLikeBean.setUserid(profileBean.getUsmrefid());
            channelLikeBean.setUsername("You");
            channelLikeBean.setUserpicture(profileBean.getProfilepicture());

            // The like date uses the same fixed zone and format as startDatetime;
            // Utils.timeDifference turns it into the relative text shown in the likers list.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            dateformat.setTimeZone(tz);
            Calendar c = Calendar.getInstance();
            String actualLikeDate = dateformat.format(c.getTime());
            channelLikeBean.setActuallikedate(actualLikeDate);

            SimpleDateFormat serverParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            serverParser.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            try {
                String displayTime = Utils.timeDifference(serverParser.parse(actualLikeDate));
                channelLikeBean.setLikedate(displayTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // A missing school name is stored as an empty string.
            if (profileBean.getSchoolname() != null) {
                channelLikeBean.setUserSchool(profileBean.getSchoolname());
            } else {
                channelLikeBean.setUserSchool("");
            }

            new AccessDatabaseTables().insertChapterSingleUserLike(ChannelPostNewNotificationActivity.this, channelLikeBean, channelbean.getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(ChannelPostNewNotificationActivity.this, channelbean.getPostId(), true, i);

        } else if (channelbean.isYouLike()) {
            headerlikeImage.setBackgroundResource(R.drawable.like);
            channelbean.setYouLike(false);
            int i = channelbean.getLikes() - 1;

            channelbean.setLikes(i);

            if (channelbean.getLikes() <= 1) {
                if (channelbean.getLikes() == 0) {
                    likevalue.setText("");
                    likevalueIcon.setVisibility(View.GONE);
                } else {
                    rl_total_like.setVisibility(View.VISIBLE);
                    likevalueIcon.setVisibility(View.VISIBLE);
                    likevalue.setText("" + channelbean.getLikes());
                }
            } else {
                rl_total_like.setVisibility(View.VISIBLE);
                likevalueIcon.setVisibility(View.VISIBLE);
                likevalue.setText("" + channelbean.getLikes());
            }

            //=================delete the like of user in db=================
            new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(ChannelPostNewNotificationActivity.this, profileBean.getUsmrefid(), channelbean.getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(ChannelPostNewNotificationActivity.this, channelbean.getPostId(), false , i);
        }

        // Set clickable first, then made unclickable again just before sending;
        // channelLikeResponse or the offline branch turns it back on, which stops a second tap
        // while a request is out.
        likeLayout.setClickable(true);

        if (youLike) {
            likeValue = false;
            likeStatus = -1;
        } else {
            likeValue = true;
            likeStatus = 1;
        }
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("set_like_dislike");
            requestBean.setDialogShow(false);

            likeLayout.setClickable(false);
            Log.e("clickable", "false");

            jsonObject.putOpt("opcode", "likedislike");
            jsonObject.putOpt("likedislike", likeValue);
            jsonObject.putOpt("appName", "EPMOB1.0");
            jsonObject.putOpt("objrefid", postId);
            jsonObject.putOpt("objtype", "ESCCHP");
            jsonObject.putOpt("likestatus", likeStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setActivity(ChannelPostNewNotificationActivity.this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(ChannelPostNewNotificationActivity.this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, ChannelPostNewNotificationActivity.this);
            networkCall.execute();
        } else {
            likeLayout.setClickable(true);
        }
    }

    /**
     * Only re-enables the like button; the on-screen count was already changed in likeOperation.
     */
    public void channelLikeResponse(LikeDislikeBean like, int position) {
        likeLayout.setClickable(true);
    }

    /**
     * Puts the existing comment text into the box and sets the mode that the next post tap
     * consumes.
     */
    public void updateCmtChannelPost(int position, int commentId, String cmnts) {
        Log.e("channel post cmmnet", "position " + position + " comment id " + commentId + " comment = " + cmnts);
        cmtEditText.setText(cmnts);
        checkUpdateEntry = true;
    }

    /**
     * Uploads every stored tracking entry in one "track-object" request; nothing is sent offline,
     * and the entries stay stored.
     */
    private void requestForChannelTrack() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences sharedPreferences = singleton.getSharedPreferences();
            String listOfChannelTrackString = sharedPreferences.getString("channel_track_details", null);

            JSONArray jsonArray = new JSONArray(listOfChannelTrackString);

            requestBean.setMethod("channel_track_screen");
            jsonObject.putOpt("opcode", "track-object");
            jsonObject.put("tracks", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, this);
            networkCall.execute();
        }
    }

    public void reponseForTrackChannel(ChannelCommonBean channelCommonBean) {
        if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
            // In SharedPreferences, writing a null string removes the key, so the next TestAsync
            // starts a fresh array.
            singleton.getSharedPreferences().edit().putString("channel_track_details", null).commit();
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the whole UI went to the background; the segment is closed
        // once, guarded by writeData.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (writeData) {
                writeData = false;
                isInBackground = true;
                stopTimeForCheck = System.currentTimeMillis();
                elapseTime += stopTimeForCheck - startTimeForCheck;
            }
        }
    }

    @Override
    protected void onPause() {
        // The emoji popup is closed before pausing so it does not outlive the window.
        if(emojiconsPopup != null && emojiconsPopup.isShowing()) {
            emojiconsPopup.dismiss();
        }
        super.onPause();
        // A pause counts as leaving only when the screen is off; other pauses leave the segment
        // running.
        if (!((PowerManager) this.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            if (writeData) {
                writeData = false;
                isInBackground = true;
                stopTimeForCheck = System.currentTimeMillis();
                elapseTime += stopTimeForCheck - startTimeForCheck;
            }
        }
    }

    /**
     * Orders comments by comment id, ascending while flag is false and descending when it is true.
     * The raw Comparator casts both objects, so the list must hold only ChannelCommentBean
     * entries.
     */
    public class HashMapComparator2 implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            if (!flag) {
                Integer date1 = ((ChannelCommentBean) object1).getCommentId();
                Integer date2 = ((ChannelCommentBean) object2).getCommentId();
                return date1.compareTo(date2);
            } else {
                Integer date1 = ((ChannelCommentBean) object1).getCommentId();
                Integer date2 = ((ChannelCommentBean) object2).getCommentId();
                return date2.compareTo(date1);
            }
        }
    }

    /**
     * Closes the last timing segment, converts the total to seconds (45000 ms becomes 45.0) and
     * appends one entry for this visit to the stored JSON array. The entry holds post id, type,
     * time spent, seen date and viewer session time. onPostExecute then uploads the array.
     */
    class TestAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences sharedPreferences = singleton.getSharedPreferences();
            String listOfChannelTrackString = sharedPreferences.getString("channel_track_details", null);
            stopTimeForCheck = System.currentTimeMillis();
            elapseTime += stopTimeForCheck - startTimeForCheck;
            elapseTime = elapseTime / 1000;
            try {
                JSONArray jsonArray;
                JSONObject jsonObject;
                // Both branches add the same entry; they differ only in starting from an empty
                // array or from the stored one.
                if (listOfChannelTrackString == null) {
                    // no stored track details yet
                    jsonArray = new JSONArray();
                    jsonObject = new JSONObject();
                    jsonObject.put("objectid", channelbean.getPostId());
                    jsonObject.put("objecttype", "ESCCHP");
                    jsonObject.put("timespent", elapseTime);
                    jsonObject.put("seendate", startDatetime);
                    jsonObject.put("seenlength", sessionTimeforYouTube);
                    jsonArray.put(jsonObject);
                    singleton.getSharedPreferences().edit().putString("channel_track_details", jsonArray.toString()).commit();

                } else {
                    // append to the stored track details
                    jsonArray = new JSONArray(listOfChannelTrackString);

                    jsonObject = new JSONObject();
                    jsonObject.put("objectid", channelbean.getPostId());
                    jsonObject.put("objecttype", "ESCCHP");
                    jsonObject.put("timespent", elapseTime);
                    jsonObject.put("seendate", startDatetime);
                    jsonObject.put("seenlength", sessionTimeforYouTube);

                    jsonArray.put(jsonObject);
                    singleton.getSharedPreferences().edit().putString("channel_track_details", jsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            requestForChannelTrack();
        }
    }

    /**
     * Stores the trimmed comment text as this post's draft, which loadFullUI puts back next time;
     * it does nothing without a loaded post with a positive id.
     */
    class TestAsyncForSavingComment extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String text = params[0];
            if (channelbean != null && channelbean.getPostId() > 0) {
                new AccessDatabaseTables().updateCommentInChannelFeedTable(ChannelPostNewNotificationActivity.this, channelbean.getPostId(), text);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds a container for one module by chaining database reads, each taking the result of the
     * previous one: modules, lesson feeds, their comments and reply comments. onPostExecute does
     * nothing with the result.
     */
    class TestAsyncForPost extends AsyncTask<SubjectTopicFeedBean, Void, SubjectTopicContainerBean> {

        @Override
        protected SubjectTopicContainerBean doInBackground(SubjectTopicFeedBean... params) {
            SubjectTopicContainerBean containerBean = new SubjectTopicContainerBean();
            containerBean.classesSubjectBeans = new ArrayList<SubjectTopicFeedBean>();
            params[0] = new AccessDatabaseTables().getAllModules(ChannelPostNewNotificationActivity.this, params[0].getChannelId(), -1);
            params[0] = new AccessDatabaseTables().getAllFeedsLesson(ChannelPostNewNotificationActivity.this, params[0], -1);
            params[0] = new AccessDatabaseTables().getAllFeedsCommentsLesson(ChannelPostNewNotificationActivity.this, params[0], -1);
            params[0] = new AccessDatabaseTables().getAllFeedsReplyCommentsLesson(ChannelPostNewNotificationActivity.this, params[0], -1);
            containerBean.classesSubjectBeans.add(params[0]);
            return containerBean;
        }

        @Override
        protected void onPostExecute(SubjectTopicContainerBean containerBean) {
            super.onPostExecute(containerBean);
        }
    }
}
