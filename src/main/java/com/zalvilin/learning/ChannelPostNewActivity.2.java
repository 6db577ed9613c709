package com.zalvilin.learning;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zalvilin.adapter.ChannelCommentAdapter;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.widget.BookMarkDialog;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_main_title)
    TextView titleTextView;

    @BindView(R.id.no_resource_found)
    RelativeLayout no_resource_found;
    @BindView(R.id.tv_no_resource_found)
    TextView no_resource_found_text;

    @BindView(R.id.postCommentLayout)
    RelativeLayout postCommentLayout;

    private ProgressBar progressBar;
    private View errorScreen;
    private Singleton singleton;
    private ChannelBean channelbean;
    private ProfileInformationBean profileBean;
    private ProfileInformationBean porfileProfileInformationBean;
    private EmojiEditText cmtEditText;
    private ImageView videoThumnailView;
    private ImageView emojiButton;
    private TextView gifButtn;
    private ImageView groupInfo;

    private RelativeLayout rl_morecomments_progress;


    private WebView contentTxt;
    private Boolean bookmarkBool;
    private ListView commentList;

    private ChannelCommentAdapter cnlCmntAdprt;
    private boolean checkUpdateEntry;

    private int totalCmnt;
    private String commentId;

    private RelativeLayout bookmark;
    private EmojiPopup emojiconsPopup;

    private int parentCommentIdNotification;

    public static int REPLY_RESULT = 2323;
    private boolean writeData;

    private double startTimeForCheck;
    private ArrayList<ChannelCommentBean> channelComment;

    private String userCmt;
    private String messageId;

    private long sessionTimeforYouTube;
    private long sessionTimeforZoomInZoomOut;

    private int seekCount;
    private int commentIdNotification;
    private int isShared;

    private String SCREEN;

    private boolean isInBackground;

    // Get single Post for post from Notification
    private void networkHitForSinglePost(int postID, String initiatedFrom) {

        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();

        try {

            requestBean.setActivity(this);
            requestBean.setMethod("get_post_for_singlechannelpost");

            jsonRequest.putOpt("opcode", "getchannelfeed");
            jsonRequest.put("postid", postID);

            // The URL parameters are merged in before the share flag and origin are put, so those
            // two keys overwrite any same-named key taken from the URL.
            jsonRequest = getAllParemsFromURL(jsonRequest);
            jsonRequest.put("isshared", isShared);
            jsonRequest.put("initiatedfrom", initiatedFrom);

            // A zero comment id means the post was not opened from a comment notification.
            if (commentIdNotification != 0) {

                jsonRequest.put("fromnotification", true);

                // A reply notification carries both ids; the parent comment id is sent so the
                // server returns the thread the reply sits under, and only a top-level comment
                // notification falls back to its own id.
                if (parentCommentIdNotification != 0) {
                    jsonRequest.put("commentid", parentCommentIdNotification);
                } else {
                    jsonRequest.put("commentid", commentIdNotification);
                }

            } else {
                jsonRequest.put("fromnotification", false);
                // Outside a notification the comment id field is still sent, always as zero here,
                // so the request keeps the same set of keys either way.
                jsonRequest.put("commentid", commentIdNotification);
            }

            String requestTime = "";
            try {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                // The request time is always formatted in the Asia/Calcutta zone, whatever the
                // device zone, as "yyyy-MM-dd HH:mm:ss", e.g. "2020-01-31 18:05:00".
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date date = Calendar.getInstance().getTime();

                requestTime = simpleDateFormat.format(date);

            } catch (Exception e) {
                requestTime = "";
            }

            ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(this);
            String requestId = channelPostDataLogging.generateRequestId();

            jsonRequest.putOpt("screen", SCREEN);
            jsonRequest.putOpt("requestid", requestId);
            jsonRequest.putOpt("pageindex", 0);
            jsonRequest.putOpt("requesttime", requestTime);
            jsonRequest.putOpt("sessionid", channelPostDataLogging.getSessionId());
            jsonRequest.putOpt("sessiontype", channelPostDataLogging.getSessionType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(jsonRequest);
        // The error screen is cleared before either path so a stale error does not stay over a
        // fresh load or the offline copy.
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        if (ConnectionStatus.isInternetOn(this)) {
            progressBar.setVisibility(View.VISIBLE);
            NetworkCallForChannelPost forChannelPost = new NetworkCallForChannelPost(requestBean,
                    ChannelPostNewActivity.this);
            forChannelPost.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            AccessDatabaseTables channelDatabase = new AccessDatabaseTables();
            ChannelCommonBean channelCommonBean = channelDatabase.getChannelByPostId(this, postID);

            if (channelCommonBean != null
                    && channelCommonBean.getChannelBeans() != null
                    && channelCommonBean.getChannelBeans().size() > 0) {
                channelbean = channelCommonBean.getChannelBeans().get(0);
                loadUINormally();
            } else {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }
        }
    }

    /**
     * Callback for the single-post request. On "success" the first bean is shown and the reply
     * page may open; "fail" and any other status hide the comment box and show the error screen,
     * and only "fail" passes the server message to it.
     */
    public void responseForSinglePost(ChannelCommonBean channelCommonBean) {
        progressBar.setVisibility(View.GONE);
        no_resource_found.setVisibility(View.GONE);
        ErrorMessage.setErrorScreen(errorScreen, false, "");

        // The status is compared case-insensitively; a null status would throw here.
        if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
            channelbean = channelCommonBean.getChannelBeans().get(0);
            loadUINormally();
            openReplyPage();

        } else if (channelCommonBean.getStatus().equalsIgnoreCase("fail")) {
            no_resource_found_text.setText("" + channelCommonBean.getMessage());
            no_resource_found.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, "" + channelCommonBean.getMessage());
            postCommentLayout.setVisibility(View.GONE);

        } else {
            postCommentLayout.setVisibility(View.GONE);
            no_resource_found_text.setText("" + channelCommonBean.getMessage());
            ErrorMessage.setErrorScreen(errorScreen, true, "");
            no_resource_found.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the callback above but without any error handling: a non-success status leaves the
     * current screen as it is.
     */
    public void responseForSinglePostSilent(ChannelCommonBean channelCommonBean) {
        progressBar.setVisibility(View.GONE);
        no_resource_found.setVisibility(View.GONE);
        ErrorMessage.setErrorScreen(errorScreen, false, "");

        if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
            channelbean = channelCommonBean.getChannelBeans().get(0);
            loadUINormally();
            openReplyPage();
        }
    }

    /**
     * Fills the screen from channelbean, which must already be set. Draft text, profile, comments,
     * group-info rights, bookmark state and the load-more anchor all come from here.
     */
    private void loadUINormally() {

        // Updating compose text
        AccessDatabaseTables channelDatabase = new AccessDatabaseTables();
        String txt = channelDatabase
                .getComposeTextInChannelTable(ChannelPostNewActivity.this, channelbean.getPostId());

        // A stored draft is restored trimmed; with no draft the box is cleared so text from a
        // previous post does not remain.
        if (txt != null) {
            cmtEditText.setText(txt.toString().trim());

        } else {
            cmtEditText.setText("");
        } // ending compose text

        SharedPreferences sharedPreferences = singleton.getSharedPreferences();
        // A missing user id reads as 0 here, while onResume uses -1 for the same missing key.
        int toUSMRefId = sharedPreferences.getInt("usmrefid", 0);
        // Get Sender profile information
        AccessDatabaseTables database = new AccessDatabaseTables();
        profileBean = database.getProfileInformation(ChannelPostNewActivity.this, toUSMRefId);

        // Comments that came with the post take priority; the local table is only read when the
        // post brought none, and an empty table result leaves the list unchanged.
        if (channelbean.getChanneleCommentList().size() <= 0) {
            AccessDatabaseTables db = new AccessDatabaseTables();
            ArrayList<ChannelCommentBean> arrayList = db
                    .getChannelCommentsByPostId(ChannelPostNewActivity.this, channelbean.getPostId());
            if (arrayList.size() > 0) {
                channelbean.setChanneleCommentList(arrayList);
            }
        }

        channelComment = channelbean.getChanneleCommentList();

        if (channelbean.getHasGroupInfoRights()) {
            groupInfo.setVisibility(View.VISIBLE);

        } else {
            groupInfo.setVisibility(View.GONE);
        }

        // Store total comment count
        this.totalCmnt = channelbean.getTotalComment();
        this.messageId = String.valueOf(channelbean.getPostId());

        // This stored count is compared with the server total below to decide whether older
        // comments are still to be fetched.
        int commentCount = new AccessDatabaseTables()
                .getChannelCommentCount(ChannelPostNewActivity.this, channelbean.getPostId());

        commentList = (ListView) findViewById(R.id.channelCommentList);
        // Normal transcript mode scrolls to a new comment only when the list is already at the
        // bottom.
        commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // The header must be added before listener() and the keyboard step below, which read the
        // list adapter and the bound views.
        addHeadder();
        setUIForpostDeleted();
        listener();

        // Set up bookmark
        BookmarkBean bookmarkBean = new BookmarkBean();
        bookmarkBean.setPostType("CHANNEL");
        bookmarkBean.setTrbrefid(-1);
        bookmarkBean.setPostid(channelbean.getPostId());
        bookmarkBool = channelDatabase.getBookmarkStatus(this, bookmarkBean);

        ImageView bookmarkImgView = (ImageView) findViewById(R.id.bookmark);

        if (bookmarkBool) {
            bookmarkImgView.setBackgroundResource(R.drawable.bookmark);

        } else {
            bookmarkImgView.setBackgroundResource(R.drawable.bookmark_outline);
        }

        // When the server total is higher than the local count, the first comment id in the list
        // is kept as the starting point for loading more. For example, total 25 with 10 stored
        // keeps the id of comment 0.
        try {
            if (channelbean.getTotalComment() > commentCount) {
                ArrayList<ChannelCommentBean> channelCommentBeans = channelbean.getChanneleCommentList();
                int commentId = channelCommentBeans.get(0).getCommentId();
                this.commentId = String.valueOf(commentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opened to write a comment: the box gets focus, the list jumps to its last row, and the
        // soft keyboard is asked to show.
        if (getIntent().getBooleanExtra("forCommentKeyBoard", false)) {
            cmtEditText.requestFocus();
            commentList.setSelection(commentList.getAdapter().getCount() - 1);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Rebuilds the comment list only from the local table, so the shown list then matches what is
     * stored for this post.
     */
    private void reloadCommentsUi() {
        ArrayList<ChannelCommentBean> commentBeanArrayList = new AccessDatabaseTables()
                .getChannelCommentsByPostId(ChannelPostNewActivity.this, channelbean.getPostId());

        channelbean.setChanneleCommentList(commentBeanArrayList);
        channelComment = channelbean.getChanneleCommentList();
        // Duplicates are removed after the list is replaced and before the adapter gets it, so the
        // adapter never sees a repeated comment.
        removeDublicates();
        this.totalCmnt = channelbean.getTotalComment();
        this.messageId = String.valueOf(channelbean.getPostId());

        new AccessDatabaseTables()
                .getChannelCommentCount(ChannelPostNewActivity.this, channelbean.getPostId());

        cnlCmntAdprt.update(channelComment);
    }

    // Setting up the Toolbar
    private void initToolbar() {
        setSupportActionBar(toolbar);
        updateToolbar();
        updateToolbarTitle();
    }


    // Updating all Toolbar
    private void updateToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
    }

    private void updateToolbarTitle() {
        titleTextView.setText(getResources().getString(R.string.post));
        getSupportActionBar().setTitle("");
    }

    /**
     * Wires the load-more row and the bookmark toggle; called each time the UI is loaded for a
     * post.
     */
    private void listener() {

        // Load more comment
        rl_morecomments_progress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is disabled before loading so a second tap cannot start a
                        // parallel load.
                        rl_morecomments_progress.setEnabled(false);
                        loadStart();
                    }
                });

        //  Update bookmark
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BookmarkBean bookmarkBean = new BookmarkBean();
                bookmarkBean.setPostType("CHANNEL");
                bookmarkBean.setTrbrefid(-1);
                bookmarkBean.setBookmarkText(channelbean.getTopic());
                bookmarkBean.setPostid(channelbean.getPostId());
                bookmarkBean.setDescription("");
                String post_url = ConstantValues.ZALVILIN_URL + "channelPost.html?post="
                        + channelbean.getPostId();
                bookmarkBean.setPostUrl(post_url);
                bookmarkBean.setChannelName(channelbean.getChannelName());

                // The flag is flipped first; the icon, dialog and database call below all follow
                // the new value.
                if (bookmarkBool) {
                    bookmarkBool = false;
                } else {
                    bookmarkBool = true;
                }

                ImageView bookmark = (ImageView) findViewById(R.id.bookmark);

                if (bookmarkBool) {
                    bookmark.setBackgroundResource(R.drawable.bookmark);
                    // The dialog cannot be closed by touching outside it, so the user must confirm
                    // or cancel the bookmark.
                    BookMarkDialog bookMarkDialog = new BookMarkDialog(ChannelPostNewActivity.this, bookmarkBean);
                    bookMarkDialog.setCanceledOnTouchOutside(false);
                    bookMarkDialog.show();
                } else {
                    bookmark.setBackgroundResource(R.drawable.bookmark_outline);
                }

                // The database write happens right after the dialog is shown, not after it is
                // closed.
                if (bookmarkBool) {
                    AccessDatabaseTables database = new AccessDatabaseTables();
                    database.insertBookmark(ChannelPostNewActivity.this, bookmarkBean);
                } else {
                    AccessDatabaseTables database = new AccessDatabaseTables();
                    database.deleteBookmark(ChannelPostNewActivity.this, bookmarkBean);
                }
            }
        });
    }

    /**
     * Called with the bookmark hint; the flag is set true with no icon change because the icon was
     * already filled when the dialog opened.
     */
    public void updateBookMark(BookmarkBean bookmarkBean) {
        ChannelPostNewActivity.this.bookmarkBool = true;
        AccessDatabaseTables database = new AccessDatabaseTables();
        database.updateBookmarkHint(ChannelPostNewActivity.this, bookmarkBean);
    }

    /**
     * Clears the icon, flag and stored row together so the three stay in step.
     */
    public void deleteBookMark(BookmarkBean bookmarkBean) {
        ImageView bookmark = (ImageView) findViewById(R.id.bookmark);
        bookmark.setBackgroundResource(R.drawable.bookmark_outline);
        ChannelPostNewActivity.this.bookmarkBool = false;
        AccessDatabaseTables database = new AccessDatabaseTables();
        database.deleteBookmark(ChannelPostNewActivity.this, bookmarkBean);
    }

    // Hide the keyboard if focus is changed to ListView or the parent view
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ChannelPostNewActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    // Hides the system keyboard when the user touches outside a text box
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Change Button Icon
    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    // If keyboard change while on screen
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // Hard keyboard is available
        } else if (newConfig.hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_YES) {
            // Hard keyboard is not available
        }
    }

    // Click events
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attachmentBtn: {
                // Opening the popup shows the keyboard icon; if the popup did not open, the box
                // takes focus and the soft keyboard is requested instead. Closing it brings back
                // the emoji icon.
                if (!emojiconsPopup.isShowing()) {
                    emojiconsPopup.toggle();
                    if (emojiconsPopup.isShowing()) {
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    } else {
                        cmtEditText.setFocusableInTouchMode(true);
                        cmtEditText.requestFocus();
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    }
                } else {
                    changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
                    emojiconsPopup.dismiss();
                }
                break;
            }
            case R.id.postCmtBtnCm:
                // A comment can only be posted once the post is loaded.
                if (channelbean != null) {
                    hideAnyKeyboardShown();

                    // In update mode the text is only read here and no comment is added.
                    if (checkUpdateEntry) {
                        userCmt = cmtEditText.getText().toString();
                    } else {
                        userCmt = cmtEditText.getText().toString();
                        // Newlines become HTML line breaks before the empty check, so a box with
                        // only newlines is not empty.
                        userCmt = userCmt.replaceAll("\\n", "<br />");

                        if (!userCmt.equalsIgnoreCase("")) {
                            addComments();
                        } else {
                            ToastLayout.show(ChannelPostNewActivity.this,
                                    getResources().getString(R.string.comment_box_is_empty),
                                    ToastLayout.sDuration);
                        }
                    }
                } else {
                    ToastLayout.show(ChannelPostNewActivity.this,
                            getResources().getString(R.string.please_wait_we_are_fetching_post),
                            ToastLayout.sDuration);
                }
                break;
            case R.id.commentEditTextChnl:
                // The list jumps to the last row only when it has more than one row.
                if (cnlCmntAdprt != null
                        && cnlCmntAdprt.getCount() > 1) {
                    commentList.setSelection(cnlCmntAdprt.getCount() - 1);
                }
                break;
        }
    }

    public void hideAnyKeyboardShown() {
        Singleton.getReferenceProvider(ChannelPostNewActivity.this)
                .hideKeyboard(cmtEditText, ChannelPostNewActivity.this);
    }

    // When Activity Back from background
    @Override
    protected void onResume() {
        super.onResume();
        InAppSchedularPopUp.inAppNotificationInit(this, true, -1);
        int usmrefid = singleton.getSharedPreferences()
                .getInt("usmrefid", -1);

        // A missing user id gives an empty profile object instead of a null.
        if (usmrefid != -1) {
            // Get Sender profile information
            AccessDatabaseTables database = new AccessDatabaseTables();
            porfileProfileInformationBean = database.getProfileInformation(ChannelPostNewActivity.this, usmrefid);

        } else {
            porfileProfileInformationBean = new ProfileInformationBean();
        }

        if (channelbean != null) {
            channelbean.getPostId();
        }

        if (videoThumnailView != null && videoThumnailView.getDrawable() instanceof GifDrawable) {
            try {
                final GifDrawable resource = (GifDrawable) videoThumnailView.getDrawable();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gifButtn.setVisibility(View.GONE);
                            }
                        });

                        // Wait until the GIF stops playing
                        while (resource.isRunning()) {

                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gifButtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Back from the background: the write flag and the start time are reset so the timing
        // starts again from now.
        if (isInBackground) {
            writeData = true;
            isInBackground = false;
            startTimeForCheck = System.currentTimeMillis();
        }
    }

    // Action bar options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            hideAnyKeyboardShown();

            // A loaded post with a real id goes through the activity's own back handling; without
            // a post the plain back with the slide animation is used.
            if (channelbean != null && channelbean.getPostId() != -1) {
                backPressed();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // All activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An edited post is applied only if the returned id matches the open post; the web view
        // then reloads the new HTML with a transparent background and the feed storage is updated.
        if (requestCode == ConstantValues.EDIT_CHANNEL_ACTIVITY && resultCode == Activity.RESULT_OK) {
            int result_postId = data.getExtras().getInt("id");
            String updatedContent = data.getExtras().getString("content");
            if (result_postId == channelbean.getPostId()) {
                channelbean.setContent(updatedContent);
                contentTxt.getSettings().setJavaScriptEnabled(true);
                contentTxt.loadDataWithBaseURL("", channelbean.getContent(), "text/html", "UTF-8", "");
                contentTxt.setBackgroundColor(0x00000000);
                Singleton.getSingleton().storage.addRecordStore("channel_feed_storage", channelbean);
            }
        }

        // Any request that returns this result code sends its viewing data to the tracker with the
        // post id of this screen.
        if (resultCode == ConstantValues.CHANNEL_RESULT_CODE) {
            if (data != null) {
                int postId = data.getIntExtra("postId", 0);
                String startTime = data.getStringExtra("startDatetime");
                double elapseTime = data.getDoubleExtra("elapseTime", 0);
                double seenlength = data.getDoubleExtra("seenlength", 0);
                int totalCount = data.getIntExtra("seekcount", 0);
                new TrackRecordForChannel(startTime, postId, elapseTime, seenlength, ChannelPostNewActivity.this, totalCount, "CHANNEL", channelbean.getPostId()).execute("Check");
            }
        }

        if (requestCode == 9716 && resultCode == Activity.RESULT_OK) {
            this.sessionTimeforYouTube = data.getLongExtra("sessionTimeforYouTube", 0l);
            seekCount = data.getIntExtra("seekcount", 0);
        }

        if (requestCode == 9717 && resultCode == Activity.RESULT_OK) {
            this.sessionTimeforYouTube = data.getLongExtra("sessionTimeforZoomInZoomOut", 0l);
            this.sessionTimeforZoomInZoomOut = data.getLongExtra("sessionTimeforZoomInZoomOut", 0l);
        }

        // The returned replies replace those of the first comment with a matching parent id;
        // duplicates are then removed before the adapter is updated.
        if (requestCode == ChannelPostNewActivity.REPLY_RESULT && resultCode == Activity.RESULT_OK) {

            int parentCommentId = data.getExtras().getInt("commentId", 0);
            ArrayList<ChannelCommentBean> replies = (ArrayList<ChannelCommentBean>) data.getExtras().get("replies");

            for (int i = 0; i < channelComment.size(); i++) {
                if (channelComment.get(i).getCommentId() == parentCommentId) {
                    channelComment.get(i).setRepliesComments(replies);
                    break;
                }
            }

            removeDublicates();
            cnlCmntAdprt.update(channelComment);
        }
    }

    /**
     * Opens the reply screen only when a notification named a parent comment and that comment is
     * in the loaded list; otherwise nothing happens.
     */
    private void openReplyPage() {
        if (parentCommentIdNotification != 0) {
            ChannelCommentBean channelCommentBean = null;

            for (int i = 0; i < channelComment.size(); i++) {
                if (channelComment.get(i).getCommentId() == parentCommentIdNotification) {
                    channelCommentBean = channelComment.get(i);
                    break;
                }
            }

            if (channelCommentBean != null) {
                Intent intent = new Intent(ChannelPostNewActivity.this, ReplyChannelCommentActivity.class);
                intent.putExtra("parentCommentId", parentCommentIdNotification);
                // -1 means no single reply is targeted; the screen opens on the parent thread with
                // the keyboard shown.
                intent.putExtra("commentId", -1);
                intent.putExtra("sessionscreen", SCREEN);
                intent.putExtra("commentObj", channelCommentBean);
                intent.putExtra("postId", channelbean.getPostId());
                intent.putExtra("showKeyboard", true);

                intent.putExtra("highlightlastcomment", false);

                // Its result comes back to onActivityResult under REPLY_RESULT, which merges the
                // replies into the list.
                startActivityForResult(intent, ChannelPostNewActivity.REPLY_RESULT);
            }
        }
    }


}
