/*
 * Shows one channel post with its comment thread, and lets the user like, bookmark, share,
 * forward, vote in a poll, and add, page through or delete comments. onCreate chooses where the
 * post comes from. Entry points such as notifications or deep links fetch it over the network;
 * otherwise a ChannelBean passed in the intent is drawn from the local database first and then
 * refreshed silently. loadUINormally builds a list header with addHeadder, whose layout depends on
 * the post type (video, image, poll, carousel or PDF), and attaches a ChannelCommentAdapter over
 * channelComment. Public methods such as responseForSinglePost, showComments and
 * pollsSubmissionResponse take parsed reply beans and update channelbean, the local tables and the
 * header counters. Time on screen is summed across pauses and returned to the caller, with the
 * other tracking values, in the result that backPressed sets.
 */
package com.zalvilin.learning;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.adapter.ChannelCommentAdapter;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.widget.BookMarkDialog;
import java.util.Date;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.webkit.WebViewClient;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.EmptyAllActivitiesFordeepLinking;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.StoryViewerDownload;
import com.zalvilin.widget.CommonDialog;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import java.io.File;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import android.content.ActivityNotFoundException;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvilin.network.NetworkCallForHomeScreen;
import java.util.TimerTask;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.SurveyBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import java.text.ParseException;
import android.os.AsyncTask;
import android.os.PowerManager;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import java.util.Collections;
import java.util.Comparator;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.LikeDislikeBean;
import org.json.JSONArray;

/**
 * This class consist of Single Post of Channel and Comments of the post.
 */
public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ReplyChannelCommentActivity, launched from openReplyPage. onActivityResult
     * uses it to recognise a reply thread coming back and to merge the returned replies into their
     * parent comment.
     */
    public static int REPLY_RESULT = 2323;
    private RelativeLayout bookmark;
    private CardView cardBg;
    private RelativeLayout carosualLayout;
    private DiscreteScrollView carousalPager;
    private CarsoualPagerAdapter carsoualPagerAdapter;
    /**
     * Entry-point tag read from the "cameFrom" extra. It may be null. Values such as NOTIFICATION,
     * DEEP-LINK or CHANNEL send onCreate down the network-fetch path, and they also make setPollUi
     * prefer the survey carried inside the fetched bean.
     */
    private String cameFrom;
    /**
     * The post being shown. Each successful fetch or database read replaces it as a whole, and
     * loadUINormally then redraws everything from it. Most click handlers and response methods
     * read it without a null check, so they assume a post has already been loaded.
     */
    private ChannelBean channelbean;
    private View errorScreen;
    private TextView tryAgain;
    private View head;
    private View rootView;
    private ListView commentList;
    private TextView commentvalue;
    private TextView publisherName;
    private ImageView publisherIcon;
    private EmojiEditText cmtEditText;// comment editText
    private Button postCmtBtn;  // comment post button
    private Calendar c;
    private SimpleDateFormat dateformat;
    /**
     * Set to true by updateCmtChannelPost and cleared by the next press of the post button.
     */
    private boolean checkUpdateEntry;
    /**
     * startDatetime is the moment the screen opened, formatted as yyyy-MM-dd HH:mm:ss in the
     * Asia/Calcutta zone. It goes back to the caller under "startDatetime" in the result bundle.
     */
    private String startDatetime, endDateTime;
    /**
     * elapseTime holds milliseconds of visible time while the screen is open. backPressed and
     * backPressedFromOut add the last open interval and divide by 1000. startTimeForCheck marks
     * where the current visible interval began, and stopTimeForCheck where it ended.
     */
    private double elapseTime, startTimeForCheck, stopTimeForCheck;
    /**
     * The handler and runnable drive carousel auto-scrolling. setPagerTimer builds the runnable,
     * and the Timer created in setAllCallBacks posts it to this handler on every tick.
     */
    private Handler handler;
    private Runnable runnable;
    private ImageView emojiButton;
    private String userCmt;
    private Singleton singleton;
    private View commentLayout;
    /**
     * Paging cursor sent as "commentId" by pullComments. It holds the id at index 0 of
     * channelComment and is moved back after each earlier batch arrives in showComments. It stays
     * null until loadUINormally sees that the server holds more comments than are stored locally.
     */
    private String commentId;
    // these two variables are used for redirection to a comment and its reply from a notification
    private int commentIdNotification = 0,
            parentCommentIdNotification = 0;
    private ProgressBar progressBar;
    private ProgressBar progress_more_comment;
    private ArrayList<ChannelCommentBean> channelComment;
    private ChannelCommentAdapter cnlCmntAdprt;
    /**
     * Number of earlier comments asked for per page, sent as "noOfCmts".
     */
    private int noOfCmnts = 10;
    private int totalCmnt = 0;
    private boolean loadingMore = true;
    /**
     * Position of this post in the caller's list, taken from the "listposition" extra. It is
     * returned unchanged as "position" in the result bundle.
     */
    private int listposition = 0;
    /**
     * Index into channelComment of the comment being deleted. deleteCmtChannelPost stores it and
     * deleteChnnlCmtsResponse uses it. Because it is a position rather than an id, the list must
     * keep its order between those two calls.
     */
    private int listpositionDelete = 0;
    /**
     * Viewing time in milliseconds that comes back from the video, PDF and zoom screens through
     * request codes 9716 and 9717. It is passed back into those screens on the next launch and is
     * reported, divided by 1000, as "seenlength".
     */
    private long sessionTimeforYouTube = 0L;
    /**
     * Seek count returned by the 9716 screens and reported as "seekcount" in the result bundle.
     */
    private int seekCount = 0;
    private long sessionTimeforZoomInZoomOut = 0L;
    /**
     * The post id as a string. It is sent as "messageId" when paging comments and as "msgId" when
     * posting one.
     */
    private String messageId;
    private Picasso p;
    private WebView contentTxt;
    private ProfileInformationBean profileBean;
    private ProfileInformationBean porfileProfileInformationBean;
    private int currentPage;
    private EmojiPopup emojiconsPopup;
    private RelativeLayout expiredPost;
    private RelativeLayout forwardBtn;
    private TextView gifButtn;
    private ImageView groupInfo;
    private ImageView headerlikeImage;
    private LinearLayout horizontalHolder;
    private ImageView iv_back;
    private ImageView leftArrow;
    private LinearLayout likeLayout;
    private TextView likevalue;
    private ImageView likevalueIcon;
    private LinearLayout llHolder;
    private RelativeLayout ll_refreshImage;
    private RelativeLayout ll_refresh_image;
    @BindView(R.id.no_resource_found)
    RelativeLayout no_resource_found;
    @BindView(R.id.tv_no_resource_found)
    TextView no_resource_found_text;
    /**
     * These three lesson targets are stored by hitForRefreshChapter so that
     * responseForLessonFeedPost can read them once the reply arrives. A value of -1 means no
     * target.
     */
    private int openAccordingtoRchrefid;
    private int openAccordingtochapterId;
    private int openAccordingtotrbrefId;
    private ImageView pollBg;
    private ImageView pollClosed;
    private TextView pollEndDate;
    private RelativeLayout pollLayout;
    private TextView pollQuestion;
    private TextView pollRefreshDateView;
    @BindView(R.id.postCommentLayout)
    RelativeLayout postCommentLayout;
    private RelativeLayout refreshLayout;
    private TextView refreshPoll;
    private ImageView rightArrow;
    private RelativeLayout rl_like_layout_for_activity;
    private RelativeLayout rl_morecomments_progress;
    private RelativeLayout rl_source;
    private RelativeLayout rl_total_like;
    private int screenWiddth;
    private LinearLayout shareLayout;
    private TextView showSource;
    private RelativeLayout submitBackgroundView;
    private RelativeLayout submitLayout;
    private TextView submitText;
    private RelativeLayout submitTotalVotesView;
    private TextView submitVoteCount;
    private TextView suggestedTime;
    private TextView textSource;
    private TextView thankYouText;
    private RelativeLayout thankyouLayout;
    /**
     * Background Timer created by setAllCallBacks. It is null whenever auto-scrolling is stopped.
     */
    private Timer timer;
    @BindView(R.id.tv_main_title)
    TextView titleTextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Slide count set in setPagerTimer. It bounds both the right arrow and the auto-scroll step.
     */
    private int totalCarsouals;
    private View transparencyLayer;
    private TextView tv_load_more_comments_text;
    private ImageView videoThumnailView;
    private RelativeLayout videoborder;
    private ImageView videobtn;
    private TextView voteCount;
    private Boolean openInterlinking = true;
    private Boolean bookmarkBool = false;
    private int parentPostId = -1;
    /**
     * Value of the "share" query parameter of the url extra, sent as "isshared". It stays 0 when
     * the parameter is missing or not a number.
     */
    private int isShared = 0;
    /**
     * Every query parameter of the url extra, mapped from name to value. getAllParemsFromURL
     * copies them into the full fetch request.
     */
    HashMap<String, Object> paremsMaps = new HashMap<>();
    /**
     * Copied from channelbean by setUIForpostDeleted. Once true, the comment box, like button and
     * comment row are hidden and the expired banner is shown.
     */
    public Boolean isPostDeleted = false;
    /**
     * Post id used for logging, the group-info screen and forwarding. onCreate sets it from the
     * "postId" extra or from the passed bean. A bean fetched later does not update it.
     */
    private int postId = 0;
    /**
     * Session screen name taken from the "sessionscreen" extra, "HOME" by default. Every
     * ChannelPostDataLogging call receives it, and it is also sent in the full fetch request and
     * to the reply screen.
     */
    private String SCREEN = "HOME";
    /**
     * Makes the profile-completion dialog, opened from the comment TextWatcher, appear at most
     * once per activity instance.
     */
    public boolean shownDialog = true;
    /**
     * Carousel step in milliseconds. It defaults to 5000 and is replaced in setPagerTimer by the
     * bean's interval in seconds times 1000.
     */
    private long interval = 5000L;
    /**
     * Set to false by any touch on the carousel or a left-arrow click. After that, the delayed
     * start in setPagerTimer no longer starts auto-scrolling.
     */
    private Boolean timeTicking = true;
    private int screenWidth = 0;
    /**
     * isInBackground starts as true, so the first onResume also resets startTimeForCheck. onPause
     * and onTrimMemory set it to true when they close a visible interval, and onResume clears it
     * when it reopens one.
     */
    private boolean isInBackground = true;
    /**
     * While true, a visible interval is open and may be added to elapseTime. The first pause or
     * trim that adds it clears this flag, so a second event cannot add the same interval again.
     * onResume sets it back to true.
     */
    private boolean writeData = true;
    /**
     * Chooses the sort order in HashMapComparator2. When false (its initial value) comments are
     * sorted by ascending id; when true, by descending id.
     */
    boolean flag = false;

    /**
     * this method is to initialization the xml layout with java file
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView. The @BindView fields (toolbar, title,
        // no-resource views and comment box) have to exist before initToolbar uses them.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channel_post);
        ButterKnife.bind(this);
        initToolbar();
        // The screen name must be known before any logging or request in this method, because all
        // of them send SCREEN.
        if (getIntent().hasExtra("sessionscreen")) {
            SCREEN = getIntent().getStringExtra("sessionscreen");
        }

        EduposseApplication.getInstance().trackScreenView("SINGLE WALL SCREEN");
        errorScreen = findViewById(R.id.error_layout);
        tryAgain = findViewById(R.id.try_again);
        groupInfo = findViewById(R.id.iv_group_info);
        // The group-info button stays hidden until loadUINormally sees getHasGroupInfoRights on
        // the post.
        groupInfo.setVisibility(View.GONE);


        groupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChannelPostNewActivity.this, PostGroupInfoActivity.class);
                // The listener reads postId only when clicked, so it gets the value assigned later
                // in onCreate, not the initial 0.
                intent.putExtra("chapterId", postId);
                startActivity(intent);
                EduposseApplication.getInstance().trackEvent("SINGLE LESSON POST", "CLICK", "GET INFO");
            }
        });
        singleton = Singleton.getReferenceProvider(this);

        // Registers this instance in the singleton's shared list of open post screens, creating
        // the list on first use. Each screen that opens adds another entry.
        if (singleton.getChannelPostNewActivities() == null) {
            singleton.setChannelPostNewActivities(new ArrayList<ChannelPostNewActivity>());
        }
        singleton.getChannelPostNewActivities().add(ChannelPostNewActivity.this);


        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usmRefId != -1) {
            porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(ChannelPostNewActivity.this, usmRefId);

        } else {
            porfileProfileInformationBean = new ProfileInformationBean();

        }


        // Opens the first visible interval for time tracking. Because isInBackground starts as
        // true, onResume resets this start time again right after.
        startTimeForCheck = System.currentTimeMillis();
        c = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // Timestamps in this class use the Asia/Calcutta zone whatever the device zone is, so
        // every formatted time sent by the screen uses the same clock.
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        startDatetime = dateformat.format(c.getTime());
        p = singleton.getPicasso(ChannelPostNewActivity.this);

        /*** here initialization for findviewbyid()***/
        postCmtBtn = findViewById(R.id.postCmtBtnCm);
        rootView = findViewById(R.id.rl_root_view);
        progressBar = findViewById(R.id.progressBar);
        emojiButton = findViewById(R.id.attachmentBtn);
        cmtEditText = findViewById(R.id.commentEditTextChnl);

        // The popup is built once around cmtEditText. The emoji button toggles it in onClick, and
        // onPause dismisses it.
        emojiButton.setOnClickListener(this);
        emojiconsPopup = EmojiPopup.Builder.fromRootView(rootView).build(cmtEditText);
        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                if (emojiconsPopup.isShowing()) {
                    emojiconsPopup.dismiss();
                }

            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiImageView emoji, Emoji item) {

            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                cmtEditText.dispatchKeyEvent(event);
            }
        });

        // The send button stays invisible until the watcher below sees text that is not blank.
        postCmtBtn.setVisibility(View.INVISIBLE);
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Text with a non-space character shows the button, but
                // only if the stored profile has a non-empty first name. Without a name, the
                // profile dialog opens, at most once thanks to shownDialog. Blank text hides the
                // button. The profile is read from the database again on each change, so a name
                // added in the dialog is picked up without reopening the screen.
                if (s.toString().trim().length() > 0) {

                    int usmRefId = Singleton.getReferenceProvider(getApplicationContext()).
                            getSharedPreferences().getInt("usmrefid", -1);
                    if (usmRefId != -1) {
                        porfileProfileInformationBean = new AccessDatabaseTables()
                                .getProfileInformation(getApplicationContext(), usmRefId);

                    } else {
                        porfileProfileInformationBean = new ProfileInformationBean();
                    }
                    if (porfileProfileInformationBean != null &&
                            porfileProfileInformationBean.getFirstname() != null &&
                            !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
                        postCmtBtn.setVisibility(View.VISIBLE);
                    } else {
                        // shows the dialog of the profile screen
                        if (shownDialog) {
                            shownDialog = false;

                            new OpenProfileDetail(ChannelPostNewActivity.this, true, false, null)
                                    .openProfileDetailsFragment();
                        }

                    }
                } else {
                    postCmtBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        /*** here is listener listener for elements **/
        postCmtBtn.setOnClickListener(this);
        cmtEditText.setOnClickListener(this);
        cmtEditText.addTextChangedListener(fieldValidatorTextWatcher);
        // bundle is null when the screen is started without extras. Only the else branch below
        // dereferences it, so callers that take that path must pass "channeldata".
        Bundle bundle = getIntent().getExtras();
        cameFrom = "";
        // Missing keys make these Intent getters return their defaults rather than throw. -1 and 0
        // below mean "none".
        try {
            cameFrom = getIntent().getStringExtra("cameFrom");
        } catch (Exception e) {

        }
        try {
            parentPostId = getIntent().getIntExtra("parentPostId", -1);
        } catch (Exception e) {

        }

        try {
            // A non-zero commentId tells the server to include that comment. A non-zero
            // parentcommentId marks it as a reply, and openReplyPage later opens the parent's
            // reply thread.
            commentIdNotification = getIntent().getIntExtra("commentId", 0);
            parentCommentIdNotification = getIntent().getIntExtra("parentcommentId", 0);
        } catch (Exception e) {
        }

        // These entry points carry only a post id, so the post is fetched with
        // networkHitForSinglePost. setPollUi repeats the same list to decide which survey source
        // to trust.
        if (cameFrom != null && (cameFrom.equalsIgnoreCase("NOTIFICATION")
                || cameFrom.equalsIgnoreCase("NOTIFICATION-V2") || cameFrom.equalsIgnoreCase("DEEP-LINK")
                || cameFrom.equalsIgnoreCase("SEARCH") || cameFrom.equalsIgnoreCase("TRENDING")
                || cameFrom.equalsIgnoreCase("Qr Scanner") || cameFrom.equalsIgnoreCase("LESSON")
                || cameFrom.equalsIgnoreCase("CHANNEL"))) {


            String videoURl = "";
            try {
                videoURl = getIntent().getStringExtra("url");
            } catch (Exception e) {
            }
            if (videoURl != null && !videoURl.equalsIgnoreCase("")) {
                try {
                    // Example: a url whose query contains share=1 gives isShared 1. A missing or
                    // non-numeric value throws inside the try and leaves 0.
                    isShared = Integer.parseInt(Uri.parse(videoURl).getQueryParameter("share"));
                } catch (Exception e) {

                }
            }


            if (videoURl != null && !videoURl.equalsIgnoreCase("")) {
                try {
                    // Copies each query parameter into paremsMaps as a name with its first value,
                    // so a query of post=12 and ref=mail becomes {post: "12", ref: "mail"}. If the
                    // URI cannot be read for parameters, the catch keeps the earlier, empty map.
                    List<Object> names = Arrays.asList(Uri.parse(videoURl).getQueryParameterNames().toArray());
                    paremsMaps = new HashMap<>();
                    Uri temp = Uri.parse(videoURl);
                    for (int i = 0; i < names.size(); i++) {
                        String prName = names.get(i).toString();
                        String prValue = temp.getQueryParameter(prName);
                        paremsMaps.put(prName, prValue);
                    }
                } catch (Exception e) {

                }
            }

            // Both reads take the same extra. The local copy feeds the fetch and the field is used
            // later for logging and forwarding.
            int postid = getIntent().getIntExtra("postId", 0);
            postId = getIntent().getIntExtra("postId", 0);


            networkHitForSinglePost(postid, cameFrom);

        } else {
            // Other entry points pass the whole ChannelBean under "channeldata". A locally stored
            // copy of the same post is preferred when present. Either way, a silent refresh with
            // initiatedfrom HOME-WALL follows.
            listposition = getIntent().getIntExtra("listposition", 0);
            channelbean = (ChannelBean) bundle.getSerializable("channeldata");
            postId = channelbean.getPostId();
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ChannelCommonBean channelCommonBean = accessDatabaseTables.getChannelByPostId(ChannelPostNewActivity.this, channelbean.getPostId());

            if (channelCommonBean != null && channelCommonBean.getChannelBeans() != null && channelCommonBean.getChannelBeans().size() > 0) {
                channelbean = channelCommonBean.getChannelBeans().get(0);
                loadUINormally();
                networkHitForSinglePostSilent(channelbean.getPostId(), "HOME-WALL");

            } else {

                // Without a stored copy, the passed bean is drawn only when its topic is
                // non-empty. Otherwise nothing is drawn and no refresh is requested.
                if (channelbean != null && channelbean.getTopic() != null && !channelbean.getTopic().equalsIgnoreCase("")) {
                    loadUINormally();
                    networkHitForSinglePostSilent(channelbean.getPostId(), "HOME-WALL");
                }
            }
        }

        // Logs one read of postId under SCREEN. On the fetch path this runs before the post has
        // arrived.
        ChannelPostDataLogging obj = new ChannelPostDataLogging(ChannelPostNewActivity.this);
        obj.updateReadCount(postId, SCREEN);


        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the error screen, the retry button closes this screen through onBackPressed
                // instead of fetching again.
                onBackPressed();
            }
        });

        postCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "COMMENT WRITE");
            }
        });

        // Runs here with whatever channelbean is known at this point. loadUINormally calls it
        // again once addHeadder has created the header views it hides.
        setUIForpostDeleted();


    }


    /**
     * Lets other classes ask whether the shown post is deleted.
     */
    public Boolean getIsPostDeleted() {
        return isPostDeleted;
    }

    /**
     * The deleted state is only ever switched on here, never back off. The null checks are needed
     * because the header views are still null before the first addHeadder call.
     */
    private void setUIForpostDeleted() {
        if (channelbean != null && channelbean.getPostDeleted() != null) {
            isPostDeleted = channelbean.getPostDeleted();
        }
        if (isPostDeleted) {
            if (postCommentLayout != null) {
                findViewById(R.id.line).setVisibility(View.GONE);
                postCommentLayout.setVisibility(View.GONE);
            }

            if (likeLayout != null) {
                likeLayout.setVisibility(View.INVISIBLE);
            }
            if (commentLayout != null) {
                commentLayout.setVisibility(View.GONE);
            }
            if (expiredPost != null) {
                expiredPost.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Refresh without a visible spinner: both branches hide the progress bar. Unlike
     * networkHitForSinglePost, it sends no URL parameters, session data or request id. Offline, it
     * draws the local copy or shows the no-internet notice.
     */
    private void networkHitForSinglePostSilent(int postId, String initiatedFrom) {

        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(ChannelPostNewActivity.this);
            requestBean.setMethod("get_post_for_singlechannelpost_silent");
            jsonObject.putOpt("opcode", "getchannelfeed");
            jsonObject.put("postid", postId);
            jsonObject.put("initiatedfrom", initiatedFrom);
            // Example: commentId 55 with parentcommentId 40 sends fromnotification true and
            // commentid 40. commentId 55 alone sends 55. Both at 0 send false and 0.
            if (commentIdNotification != 0) {
                jsonObject.put("fromnotification", true);
                if (parentCommentIdNotification != 0) {
                    jsonObject.put("commentid", parentCommentIdNotification);
                } else {
                    jsonObject.put("commentid", commentIdNotification);
                }
            } else {
                jsonObject.put("fromnotification", false);
                jsonObject.put("commentid", commentIdNotification);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
            progressBar.setVisibility(View.GONE);
            new NetworkCallForChannelPost(requestBean, ChannelPostNewActivity.this).execute();
        } else {
            progressBar.setVisibility(View.GONE);
            ChannelCommonBean channelCommonBean = new AccessDatabaseTables().getChannelByPostId(ChannelPostNewActivity.this, postId);
            if (channelCommonBean != null && channelCommonBean.getChannelBeans() != null && channelCommonBean.getChannelBeans().size() > 0) {
                channelbean = channelCommonBean.getChannelBeans().get(0);
                loadUINormally();

            } else {
                Utils.noInternetConnection(this);
            }

        }
    }

    /**
     * Copies the paremsMaps entries into the given JSON object and returns that same object. A key
     * already present is overwritten, so callers put their fixed keys after this call to keep
     * them. With a null map or null JSON, val comes back unchanged. A failing put silently stops
     * the copying.
     */
    private JSONObject getAllParemsFromURL(JSONObject val) {
        try {
            if (paremsMaps != null && val != null) {
                for (Map.Entry<String, Object> entry : paremsMaps.entrySet()) {
                    val.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {

        }
        return val;
    }

    // Get single Post for post from Notification
    private void networkHitForSinglePost(int postID, String initiatedFrom) {

        // Full fetch with a spinner. The request holds the post id, the URL parameters, isshared,
        // initiatedfrom and the notification comment keys, plus session data from
        // ChannelPostDataLogging: screen, a generated request id, page index 0, request time,
        // session id and session type. Offline with no stored copy, the error screen is shown.
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();

        try {

            requestBean.setActivity(this);
            requestBean.setMethod("get_post_for_singlechannelpost");

            jsonRequest.putOpt("opcode", "getchannelfeed");
            jsonRequest.put("postid", postID);

            // Called after postid is put and before the fixed keys. A URL parameter named postid
            // would therefore replace it, while isshared, initiatedfrom and the keys after them
            // overwrite any URL value with the same name.
            jsonRequest = getAllParemsFromURL(jsonRequest);
            jsonRequest.put("isshared", isShared);
            jsonRequest.put("initiatedfrom", initiatedFrom);

            if (commentIdNotification != 0) {

                jsonRequest.put("fromnotification", true);

                if (parentCommentIdNotification != 0) {
                    jsonRequest.put("commentid", parentCommentIdNotification);
                } else {
                    jsonRequest.put("commentid", commentIdNotification);
                }

            } else {
                jsonRequest.put("fromnotification", false);
                jsonRequest.put("commentid", commentIdNotification);
            }

            // requesttime falls back to an empty string if formatting fails.
            String requestTime = "";
            try {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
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
        // Clears any earlier error screen before trying again.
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
     * On status "success" the first bean is drawn and a pending notification reply is opened. On
     * "fail" the server message is shown on the error screen. Any other status shows the error
     * screen with an empty message. Both failure branches hide the comment box. The no-resource
     * view is hidden in every branch, so its text is set but not shown.
     */
    public void responseForSinglePost(ChannelCommonBean channelCommonBean) {
        progressBar.setVisibility(View.GONE);
        no_resource_found.setVisibility(View.GONE);
        ErrorMessage.setErrorScreen(errorScreen, false, "");

        if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
            // A success reply must carry at least one bean, since get(0) throws on an empty list.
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
     * Acts only on success. A failed silent refresh leaves whatever is already on screen.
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
     * Rebuilds the whole screen from channelbean and can run more than once, for example for the
     * stored copy and then for the silent refresh. It restores the saved draft, loads the sender
     * profile, fills comments from the database when the bean carries none, rebuilds the header,
     * applies the deleted state, wires the listeners, sets the bookmark icon and primes the paging
     * cursor.
     */
    private void loadUINormally() {

        // Updating compose text
        AccessDatabaseTables channelDatabase = new AccessDatabaseTables();
        String txt = channelDatabase
                .getComposeTextInChannelTable(ChannelPostNewActivity.this, channelbean.getPostId());

        // A null draft clears the box, so a draft from an earlier draw of another state is not
        // left behind.
        if (txt != null) {
            cmtEditText.setText(txt.toString().trim());

        } else {
            cmtEditText.setText("");
        } // ending compose text

        SharedPreferences sharedPreferences = singleton.getSharedPreferences();
        // This lookup defaults to 0 rather than -1. likeOperation relies on profileBean later, so
        // it must not come back null.
        int toUSMRefId = sharedPreferences.getInt("usmrefid", 0);
        // Get Sender profile information
        AccessDatabaseTables database = new AccessDatabaseTables();
        profileBean = database.getProfileInformation(ChannelPostNewActivity.this, toUSMRefId);

        // Stored comments are used only when the bean carries none. An empty table leaves the
        // bean's empty list in place.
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

        // Number of comments stored locally for this post. It is compared below with the server
        // total to decide whether a paging cursor is needed.
        int commentCount = new AccessDatabaseTables()
                .getChannelCommentCount(ChannelPostNewActivity.this, channelbean.getPostId());

        commentList = (ListView) findViewById(R.id.channelCommentList);
        // TRANSCRIPT_MODE_NORMAL scrolls the list to new rows only when it is already showing the
        // bottom.
        commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // The order matters. addHeadder creates the header views that setUIForpostDeleted hides
        // and that listener() attaches handlers to, such as the load-more row and the bookmark
        // button. Calling listener() first would hit null views.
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

        try {
            // Example: a server total of 25 with 10 stored makes the id at index 0 of the bean's
            // list the paging cursor for earlier comments. An empty list throws inside the try and
            // leaves the cursor unchanged.
            if (channelbean.getTotalComment() > commentCount) {
                ArrayList<ChannelCommentBean> channelCommentBeans = channelbean.getChanneleCommentList();
                int commentId = channelCommentBeans.get(0).getCommentId();
                this.commentId = String.valueOf(commentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "forCommentKeyBoard" extra opens the screen ready to type: the box gets focus, the
        // list jumps to its last row and the keyboard is shown.
        if (getIntent().getBooleanExtra("forCommentKeyBoard", false)) {
            cmtEditText.requestFocus();
            commentList.setSelection(commentList.getAdapter().getCount() - 1);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Re-reads every stored comment for the post, removes duplicates, sorts, and hands the list to
     * the adapter. The adapter is created in addHeadder, so this must not run before the first
     * loadUINormally.
     */
    private void reloadCommentsUi() {
        ArrayList<ChannelCommentBean> commentBeanArrayList = new AccessDatabaseTables()
                .getChannelCommentsByPostId(ChannelPostNewActivity.this, channelbean.getPostId());

        channelbean.setChanneleCommentList(commentBeanArrayList);
        channelComment = channelbean.getChanneleCommentList();
        removeDublicates();
        this.totalCmnt = channelbean.getTotalComment();
        this.messageId = String.valueOf(channelbean.getPostId());

        new AccessDatabaseTables()
                .getChannelCommentCount(ChannelPostNewActivity.this, channelbean.getPostId());

        cnlCmntAdprt.update(channelComment);
    }

    // Setting up the Toolbar
    private void initToolbar() {
        // The toolbar field is bound by ButterKnife, so this must run after ButterKnife.bind in
        // onCreate.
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
     * Attaches handlers to views created in addHeadder, so loadUINormally calls it after each
     * header rebuild.
     */
    private void listener() {

        // Load more comment
        rl_morecomments_progress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabling the row prevents a second request for the same page.
                        // showComments enables it again when the batch arrives.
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
                // The post URL is the site base plus channelPost.html, with the post id as the
                // post parameter.
                String post_url = ConstantValues.ZALVILIN_URL + "channelPost.html?post="
                        + channelbean.getPostId();
                bookmarkBean.setPostUrl(post_url);
                bookmarkBean.setChannelName(channelbean.getChannelName());

                // The toggle is applied to the icon and the database at once. Switching it on also
                // opens BookMarkDialog with the same bean.
                if (bookmarkBool) {
                    bookmarkBool = false;
                } else {
                    bookmarkBool = true;
                }

                ImageView bookmark = (ImageView) findViewById(R.id.bookmark);

                if (bookmarkBool) {
                    bookmark.setBackgroundResource(R.drawable.bookmark);
                    BookMarkDialog bookMarkDialog = new BookMarkDialog(ChannelPostNewActivity.this, bookmarkBean);
                    bookMarkDialog.setCanceledOnTouchOutside(false);
                    bookMarkDialog.show();
                } else {
                    bookmark.setBackgroundResource(R.drawable.bookmark_outline);
                }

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
     * Keeps the bookmarked state and saves the hint text through updateBookmarkHint. The icon is
     * not changed here because the toggle has already set it.
     */
    public void updateBookMark(BookmarkBean bookmarkBean) {
        ChannelPostNewActivity.this.bookmarkBool = true;
        AccessDatabaseTables database = new AccessDatabaseTables();
        database.updateBookmarkHint(ChannelPostNewActivity.this, bookmarkBean);
    }

    /**
     * Undoes a bookmark in full: outline icon, false flag and the database row deleted.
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
            // Walks the view tree depth first. Every view that is not an EditText gets a touch
            // listener that hides the keyboard. The listener returns false, so the touch still
            // reaches the view's own handling, but any touch listener the view already had is
            // replaced.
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
        // Does nothing when no view in the window has focus, because there is then no window token
        // to close the keyboard from.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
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
        // Handles the emoji button, the post button and taps in the comment box.
        switch (view.getId()) {
            case R.id.attachmentBtn: {
                // When the popup is hidden, toggle tries to open it and the icon switches to a
                // keyboard. If it still is not showing, the box is focused and the soft keyboard
                // opened instead. When it is showing, it is dismissed and the emoji icon comes
                // back.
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
                // A null channelbean means the post is still loading, so the user is told to wait
                // instead of posting.
                if (channelbean != null) {
                    hideAnyKeyboardShown();

                    // In update mode the text is only read here and no comment is added; the mode
                    // ends, so the next press adds a comment.
                    if (checkUpdateEntry) {
                        userCmt = cmtEditText.getText().toString();
                        checkUpdateEntry = false;
                    } else {
                        userCmt = cmtEditText.getText().toString();
                        // Line breaks are turned into "<br />" before sending. addComments then
                        // passes the text through Html.fromHtml before putting it in the request.
                        userCmt = userCmt.replaceAll("\\n", "<br />");

                        // A text made only of spaces passes this check. The TextWatcher keeps the
                        // button hidden for such text.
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
            // A tap in the comment box scrolls the list to its last row, but only when the adapter
            // has more than one item.
            case R.id.commentEditTextChnl:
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
        // Refreshes the cached profile on every return to the screen, because it may have been
        // completed in another screen.
        super.onResume();
        InAppSchedularPopUp.inAppNotificationInit(this, true, -1);
        int usmrefid = singleton.getSharedPreferences()
                .getInt("usmrefid", -1);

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

        // When the shown image is an animated GIF, the replay button is hidden while it plays. A
        // background thread polls isRunning and then shows the button again on the UI thread.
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

        // Reopens a tracking interval only when a pause or trim has closed the previous one.
        if (isInBackground) {
            writeData = true;
            isInBackground = false;
            startTimeForCheck = System.currentTimeMillis();
        }
    }

    // Action bar options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through backPressed when a post with a valid id is loaded,
        // so the caller receives the tracking result. Otherwise it is a plain back with the slide
        // animation. Unlike onBackPressed, this path does not run TestAsyncForSavingComment.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            hideAnyKeyboardShown();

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

        // The edit screen returns the post id and the new content. When the id matches this post,
        // the content is reloaded into the WebView directly, without the font wrapper that
        // addHeadder uses, and the bean is written to the "channel_feed_storage" record store.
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

        // Only the result code is checked here. A nested post screen started by
        // startActivityForChannelPost returns its tracking values this way, and
        // TrackRecordForChannel runs with them, using this post's id as the parent.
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

        // Request code 9716 is used for both the YouTube player and PdfRenderActivity launches, so
        // both report their viewing time and seek count here.
        if (requestCode == 9716 && resultCode == Activity.RESULT_OK) {
            this.sessionTimeforYouTube = data.getLongExtra("sessionTimeforYouTube", 0l);
            seekCount = data.getIntExtra("seekcount", 0);
        }

        // Request code 9717 comes back from the ZoomInZoomOut image viewer.
        if (requestCode == 9717 && resultCode == Activity.RESULT_OK) {
            this.sessionTimeforYouTube = data.getLongExtra("sessionTimeforZoomInZoomOut", 0l);
            this.sessionTimeforZoomInZoomOut = data.getLongExtra("sessionTimeforZoomInZoomOut", 0l);
        }

        // Finds the parent comment by id and swaps in the returned reply list. When no loaded
        // comment matches, only the de-duplication, sort and adapter refresh happen.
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
     * Opens a parent comment's reply thread for a notification about a reply. It does nothing if
     * the parent is not among the loaded comments. The thread opens with the keyboard shown,
     * commentId -1 and no last-comment highlight, and returns through REPLY_RESULT.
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
                intent.putExtra("commentId", -1);
                intent.putExtra("sessionscreen", SCREEN);
                intent.putExtra("commentObj", channelCommentBean);
                intent.putExtra("postId", channelbean.getPostId());
                intent.putExtra("showKeyboard", true);

                intent.putExtra("highlightlastcomment", false);

                startActivityForResult(intent, ChannelPostNewActivity.REPLY_RESULT);
            }
        }
    }

	/**
	 * Jsoup's relaxed whitelist keeps common text formatting, links, lists, images and tables, and
	 * removes scripts and unlisted attributes. "style" is added as an allowed attribute on every
	 * tag, so inline styling survives. A null input returns null.
	 */
	private static String sanitizeContentHtml(String content) {
		if (content == null) {
			return null;
		}
		return Jsoup.clean(content, Whitelist.relaxed().addAttributes(":all", "style"));
	}

	/**
	 * Creates the list header for the current post and fills it by post type. It also wires the
	 * header's click handlers, counters and WebView, and creates the comment adapter.
	 */
	private void addHeadder() {
		// Removes the previous header so that repeated loadUINormally calls leave exactly one
		// header above the comments.
		if(head!=null){
			commentList.removeHeaderView(head);
		}
		head = getLayoutInflater().inflate(R.layout.channelheader_facebook,
				commentList, false);
		commentList.addHeaderView(head);
		// gifButtn and the two refresh-image views are looked up through the activity rather than
		// in head.
		gifButtn = (TextView) findViewById(R.id.tv_gif_button);
		bookmark = (RelativeLayout) head.findViewById(R.id.rl_bookmark);
		expiredPost = (RelativeLayout) head.findViewById(R.id.rl_expire_post);
		rl_morecomments_progress = (RelativeLayout) head.findViewById(R.id.rl_morecomments_progress);
		progress_more_comment = (ProgressBar) head.findViewById(R.id.progress_more_comment);
		tv_load_more_comments_text = (TextView) head.findViewById(R.id.tv_load_more_comments_text);
		TextView channelName = (TextView) head.findViewById(R.id.channelNameActivity);
		TextView topicname = (TextView) head.findViewById(R.id.topicNameActivity);
		TextView postedDate = (TextView) head.findViewById(R.id.postedDateActivity);
		contentTxt = (WebView) head.findViewById(R.id.contentActivity);


		carousalPager = (DiscreteScrollView) head.findViewById(R.id.pager);

		carosualLayout = (RelativeLayout) head.findViewById(R.id.rl_crasoual);
		leftArrow = (ImageView) head.findViewById(R.id.iv_left_arrow);
		rightArrow = (ImageView) head.findViewById(R.id.iv_right_arrow);
		ll_refresh_image = (RelativeLayout) findViewById(R.id.ll_refresh_image);
		ll_refresh_image.setBackground(com.lantemex.util.Utils
				.makeSelector(getResources().getColor(R.color.back_selector)));
		ll_refreshImage = (RelativeLayout) findViewById(R.id.ll_refreshImage);
		ImageView logoIcon = (ImageView) head.findViewById(R.id.logoIconActivity);
		videoThumnailView = (ImageView) head.findViewById(R.id.videoThumbnail);
		headerlikeImage = (ImageView) head.findViewById(R.id.likeImage);
		likevalue = (TextView) head.findViewById(R.id.likevalue);
		commentLayout = (LinearLayout) head .findViewById(R.id.ll_comment_layout);
		shareLayout = (LinearLayout) head.findViewById(R.id.ll_share_layout);

		rl_total_like = (RelativeLayout) this.head.findViewById(R.id.rl_total_like_layout);
		likevalueIcon=(ImageView)head.findViewById(R.id.iv_total_like_icon);
		commentvalue = (TextView) head.findViewById(R.id.commentvalue);
		pollLayout = (RelativeLayout) head.findViewById(R.id.rl_poll_layout);
		cardBg = (CardView) head.findViewById(R.id.crd_bg);
		pollQuestion = (TextView) head.findViewById(R.id.tv_question);
		llHolder = (LinearLayout) head.findViewById(R.id.holder);
		voteCount = (TextView) head.findViewById(R.id.tv_vote_count);
		pollRefreshDateView = (TextView) head.findViewById(R.id.tv_view_date);
		refreshPoll = (TextView) head.findViewById(R.id.tv_refresh_poll);
		refreshLayout = (RelativeLayout) head.findViewById(R.id.rl_refreshui);
		submitLayout = (RelativeLayout) head.findViewById(R.id.rl_submit_bottomview);
		submitText = (TextView) head.findViewById(R.id.tv_submit_text);
		pollBg = (ImageView) head.findViewById(R.id.iv_poll_bg);
		thankYouText = (TextView) head.findViewById(R.id.tv_submission_text);
		thankyouLayout = (RelativeLayout) head.findViewById(R.id.rl_thankyou);
		transparencyLayer = head.findViewById(R.id.transparent_view);
		pollEndDate = (TextView) head.findViewById(R.id.tv_poll_end_date);
		submitVoteCount = (TextView) head.findViewById(R.id.tv_vote_count_1);
		submitTotalVotesView = (RelativeLayout) head.findViewById(R.id.rl_submit_total_votes);
		submitBackgroundView = (RelativeLayout) head.findViewById(R.id.rl_submit_background);
		pollClosed = (ImageView) head.findViewById(R.id.poll_closed);
		pollClosed.setVisibility(View.GONE);
		likeLayout = (LinearLayout) head.findViewById(R.id.likesLayout);
		showSource = (TextView) head.findViewById(R.id.tv_showSource);
		textSource = (TextView) head.findViewById(R.id.tv_textSource);
		rl_source = (RelativeLayout) head.findViewById(R.id.ll_source);
		suggestedTime = (TextView) head.findViewById(R.id.tv_suggestedTime);
		forwardBtn = (RelativeLayout) head.findViewById(R.id.rl_forward_layout);
		publisherName = (TextView) head.findViewById(R.id.tv_publisher);
		horizontalHolder = (LinearLayout) head.findViewById(R.id.holder12);
		publisherIcon = (ImageView) head.findViewById(R.id.iv_publisher_icon);
		textSource.setTypeface(singleton.getTypefaceHeading());
		showSource.setTypeface(singleton.getTypefaceText());

		LinearLayout llForAddingLike = (LinearLayout) head.findViewById(R.id.ll_like_comment_share);
		// The weight sum depends on whether the post can be shared and on the "clt_usm_role"
		// preference. The canBeForwarded check below then sets it again to 4 or 3, and that later
		// value is the one that stays.
		if (!channelbean.isIssharable()) {
			llForAddingLike.setWeightSum(2);
		} else {
			if (singleton.getSharedPreferences().getString(
					"clt_usm_role", "T")
					.trim().equalsIgnoreCase("T")) {
				llForAddingLike.setWeightSum(4);
			} else {
				llForAddingLike.setWeightSum(3);
			}

		}
		forwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Forwarding needs a profile with a first name. Without one, the profile dialog
				// opens instead.
				ProfileInformationBean porfileProfileInformationBean = new ProfileInformationBean();
				int usmrefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
				if (usmrefId != -1) {
					porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(ChannelPostNewActivity.this, usmrefId);
				}
				if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
					EduposseApplication.getInstance().trackEvent("SINGLE POST","CLICK","SEND TO CLASS");
					forwardToOtherClass();
				}else {
					new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
				}

			}
		});
		// The publisher row is hidden unless a name is present. The forwarded marker icon appears
		// only with a name and getForwarded.
		publisherName.setVisibility(View.GONE);
		publisherIcon.setVisibility(View.GONE);
		if (channelbean.getPublisherName() != null && !channelbean.getPublisherName().equalsIgnoreCase("")) {
			publisherName.setVisibility(View.VISIBLE);
			publisherName.setText(Html.fromHtml(channelbean.getPublisherName()));
			if (channelbean.getForwarded()) {
				publisherIcon.setVisibility(View.VISIBLE);
			}
		}
		if (channelbean.getCanBeForwarded()) {
			forwardBtn.setVisibility(View.VISIBLE);
			llForAddingLike.setWeightSum(4);
		} else {
			forwardBtn.setVisibility(View.GONE);
			llForAddingLike.setWeightSum(3);
		}
		// For each class the post was published in, a tag chip is inflated, tinted from
		// POLL_COLOR_CODES and given the class bean as its tag.
		if (channelbean.getChannelPublishedOnBeans() != null && channelbean.getChannelPublishedOnBeans().size() > 0) {
			horizontalHolder.removeAllViews();
			for (int i = 0; i < channelbean.getChannelPublishedOnBeans().size(); i++) {
				LayoutInflater inflater =
						LayoutInflater.from(horizontalHolder.getContext());
				View view = inflater.inflate(R.layout.single_filter_for_tags, horizontalHolder,
						false);
				TextView textView = (TextView) view.findViewById(R.id.tv_text);
				// Tag colours cycle through the ten poll colour codes
				int color  =  (i%10 == 0) ? 10 : i%10;
				// Example: i=0 gives color 10 and index 9, i=3 gives index 2, and i=12 gives color
				// 2 and index 1. The colours cycle in tens and the first tag takes the last
				// colour.
				int selectedColor = Color.parseColor(ConstantValues.POLL_COLOR_CODES[color - 1]);
				Drawable unwrappedDrawable = AppCompatResources.getDrawable(this, R.drawable.custom_rounded_layout_class_tag_1);
				Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
				DrawableCompat.setTint(wrappedDrawable, selectedColor);
				textView.setBackgroundDrawable(unwrappedDrawable);
				textView.setText(channelbean.getChannelPublishedOnBeans().get(i).getGrpname());
				textView.setTextColor(Color.parseColor("#ffffff"));
				horizontalHolder.addView(view);
				view.setTag(channelbean.getChannelPublishedOnBeans().get(i));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a chip opens PublisherChannelActivity for that class only when
						// the user's group list contains its lcgrefid. Otherwise a toast says the
						// user is not a participant. The event is tracked either way.
						ChannelPublishedOnBean channelPublishedOnBean = (ChannelPublishedOnBean)view.getTag();
						ArrayList<UserGroupBean> userGroupBeans = new AccessDatabaseTables().getParticipantOwnerOfGroups(ChannelPostNewActivity.this);
						Boolean isParticipantInThatGroup = false;
						for (int i = 0; i <userGroupBeans.size() ; i++) {
							if (userGroupBeans.get(i).getLcgrefid() == channelPublishedOnBean.getLcgrefid()) {
								isParticipantInThatGroup = true;
								break;
							}
						}
						if (isParticipantInThatGroup) {
							Intent intent = new Intent(ChannelPostNewActivity.this,
									PublisherChannelActivity.class);
							intent.putExtra("beans", userGroupBeans);
							intent.putExtra("selectedClass", channelPublishedOnBean.getLcgrefid());
							startActivity(intent);
						}else {
							ToastLayout.show(ChannelPostNewActivity.this,getResources().getString(R.string.you_are_not_a_participant_of_this_class),ToastLayout.sDuration);
						}
						EduposseApplication.getInstance().trackEvent("SINGLE POST","CLICK","CLASS TAG");
					}
				});
			}
		}

		// The source row is shown only for a source that is not blank.
		if (channelbean.getSource() != null) {
			if (channelbean.getSource().trim().length()>0) {
				rl_source.setVisibility(View.VISIBLE);
				textSource.setText(channelbean.getSource());
			}else {
				rl_source.setVisibility(View.GONE);
			}
		}else {
			rl_source.setVisibility(View.GONE);
		}

		// The duration line belongs only to type 4 posts whose video URL is on YouTube. It becomes
		// visible only when the suggested time is above 0, and secondsToMinute formats the
		// seconds.
		if(channelbean.getPostType() == 4
				&& channelbean.getVideoUrl().contains("www.youtube.com")){
			if (channelbean.getVideoSuggestedTime()>0) {
				suggestedTime.setVisibility(View.VISIBLE);
			}
			suggestedTime.setText(Utils.getStringFromId(this,R.string.video_duration)+" "+com.lantemex.util.Utils.secondsToMinute(channelbean.getVideoSuggestedTime()));
		}else {
			suggestedTime.setVisibility(View.GONE);
		}

		rl_like_layout_for_activity = (RelativeLayout) head.findViewById(R.id.rl_like_layout_for_activity);
		rl_like_layout_for_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The like list opens only when the post has at least one like and the device is
				// online.
				int total_likes = 0;
				EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "LIKE LIST VIEW");
				total_likes=channelbean.getLikes();
				if (total_likes>0) {
					Intent likeIntent= new Intent(ChannelPostNewActivity.this,ChannelLikeUsersActivity.class);
					likeIntent.putExtra("channel_id", channelbean.getPostId());
					likeIntent.putExtra("total_likes", channelbean.getLikes());
					if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
						startActivity(likeIntent);
					}
					else
					{
						Utils.noInternetConnection(ChannelPostNewActivity.this);
					}
				}

			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
				if (usmrefid != -1) {
					porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
				} else {
					porfileProfileInformationBean = new ProfileInformationBean();
				}

				if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
					// The shared text is the click_to_see_share_content string with the share URL
					// placed in its format slot. netWorkHitForShare logs the share as soon as the
					// chooser opens, whether or not the user finishes sharing.
					String content = channelbean.getContent();
					String shareUrl = channelbean.getShareurl();
					String topic = channelbean.getTopic();
					String titleHtml = "";
					titleHtml = Jsoup.parse(topic).text();
					content = content.replaceAll("<br>", "\n");
					String formattedtext = getResources().getString(R.string.click_to_see_share_content);
					String body = String.format("" + formattedtext, shareUrl);

					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							body);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					netWorkHitForShare(channelbean.getPostId());

				} else {
					new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
				}
			}
		});
		this.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "COMMENT CLICK");

				// The comment button focuses the box, scrolls to the last row and opens the
				// keyboard, as the "forCommentKeyBoard" extra does.
				cmtEditText.requestFocus();
				commentList.setSelection(commentList.getAdapter().getCount()-1);
				InputMethodManager imm = (InputMethodManager) getSystemService(ChannelPostNewActivity.INPUT_METHOD_SERVICE);
				imm.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// The counter row is hidden when there are no likes, comments or shares. The branches
		// below show it again whenever any of these counts is present.
		if (channelbean.getLikes() == 0 && channelbean.getTotalComment() == 0
				&& channelbean.getSharecount() == 0) {
			rl_total_like.setVisibility(View.GONE);
		}
		// Singular labels are used for exactly one item and plural labels otherwise. Examples: 0
		// comments and 0 shares give an empty text. 0 and 1 give "1" with _share. 1 and 0 give "1"
		// with _comment_. 5 and 2 give "5" with _comments_, then a bullet, then "2" with _shares.
		// showAddedComment, channelResponseForShare, deleteChnnlCmtsResponse and
		// updateshareCommentForwardCountUI repeat this layout.
		if (channelbean.getTotalComment()<=1){
			if (channelbean.getTotalComment()==0){
				if (channelbean.getSharecount()==0){
					commentvalue.setText("");
				}
				else {
					if (channelbean.getSharecount() == 1) {

						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " "
								+ getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " "
								+ getResources().getString(R.string._shares));
					}
				}

			}
			else {

				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount()==0){
					commentvalue.setText(channelbean.getTotalComment()
							+ " " + getResources().getString(R.string._comment_));
				}
				else {
					if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean
								.getTotalComment()
								+ " "
								+ getResources().getString(R.string._comment_)
								+ "  •  "
								+ channelbean.getSharecount()
								+ " "
								+ getResources().getString(
								R.string._share));
					} else {
						commentvalue.setText(channelbean
								.getTotalComment()
								+ " "
								+ getResources().getString(R.string._comment_)
								+ "  •  "
								+ channelbean.getSharecount()
								+ " "
								+ getResources().getString(
								R.string._shares));
					}

				}

			}
		} else {
			rl_total_like.setVisibility(View.VISIBLE);
			if (channelbean.getSharecount()==0){
				commentvalue.setText(channelbean.getTotalComment() + " "
						+ getResources().getString(R.string._comments_)
						+ " ");
			}
			else {
				if (channelbean.getSharecount()==1) {
					commentvalue.setText(channelbean
							.getTotalComment()
							+ " "
							+ getResources().getString(R.string._comments_)
							+ "  •  "
							+ channelbean.getSharecount()
							+ " "
							+ getResources().getString(
							R.string._share));
				}
				else {
					commentvalue.setText(channelbean.getTotalComment() + " "
							+ getResources().getString(R.string._comments_)
							+ "  •  "+ channelbean.getSharecount()
							+ " "+ getResources().getString(
							R.string._shares));
				}
			}
		}
		// Appends the forward count to the text built above, so it must run after that text is
		// set.
		setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

		if(channelbean.isYouLike())
		{
			headerlikeImage.setBackgroundResource(R.drawable.like_blue);
		}
		else {
			headerlikeImage.setBackgroundResource(R.drawable.like_post);
		}
		// With 0 likes the number is cleared and the like icon hidden. Any positive count shows
		// the number and the icon.
		if (channelbean.getLikes()<=1)
		{
			if (channelbean.getLikes()==0)
			{
				likevalue.setText("");
				likevalueIcon.setVisibility(View.GONE);

			} else {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText("" + channelbean.getLikes());
			}
		} else{
			rl_total_like.setVisibility(View.VISIBLE);
			likevalueIcon.setVisibility(View.VISIBLE);
			likevalue.setText("" + channelbean.getLikes());
		}

		likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Liking needs internet and a profile with a first name. Offline, the no-internet
				// notice appears and nothing changes locally.
				if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
					int usmrefId = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
					if (usmrefId != -1) {
						porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefId);
					} else {
						porfileProfileInformationBean = new ProfileInformationBean();
					}
					if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
						likeOperation();
					}else {
						new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
					}
				}else {
					Utils.noInternetConnection(ChannelPostNewActivity.this);
				}
			}
		});

		videoborder = (RelativeLayout) head.findViewById(R.id.videoborder);
		videobtn = (ImageView) head.findViewById(R.id.videobtn);

		// Type 4 is a video post: the poll is hidden and the thumbnail and play button are shown.
		if (channelbean.getPostType() == 4) {
			pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.VISIBLE);
			videoThumnailView.setVisibility(View.VISIBLE);
			

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			// Thumbnail keeps a 4:3 aspect ratio
			double val = (width) / 4.0 * 3.0;
			videoThumnailView.getLayoutParams().width = width;
			videoThumnailView.getLayoutParams().height = (int) val;
			videobtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					final String videoUrl = channelbean.getVideoUrl();
					if (videoUrl.contains("www.youtube.com")) {
						if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {

							// A URL holding v=abc gives url[1] "abc". Everything after the first
							// "v=" is passed on, including any later parameters, so a YouTube URL
							// here must contain "v=".
							String[] url = videoUrl.split("v=");
							final String youtubeAppId = "com.google.android.youtube";
							// With the YouTube app installed, the player screen opens for result
							// 9716 with the saved viewing time. Without it, a CommonDialog with
							// sequence 1 carries the video code. URLs not on YouTube are handed to
							// any app that can view them.
							if (com.lantemex.util.Utils.isAppInstalled(youtubeAppId,ChannelPostNewActivity.this)) {

								Intent intent = new Intent(ChannelPostNewActivity.this, YoutubeVideoPlayerForChannelActivity.class);
								intent.putExtra("videoCode",url[1]);
								intent.putExtra("objectid", channelbean.getPostId());
								intent.putExtra("hitForTrack", false);
								intent.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
								startActivityForResult(intent,
										9716);
							}else{

								CommonDialogBean commonDialogBean = new CommonDialogBean();
								commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
								commonDialogBean.setMainText(getResources().getString(R.string.download_youtube_to_continue_watching_video));
								commonDialogBean.setOkText(getResources().getString(R.string.ok));
								commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
								commonDialogBean.setDialogSequence(1);
								commonDialogBean.setObject(url[1]);
								CommonDialog commonDialog = new CommonDialog(ChannelPostNewActivity.this,commonDialogBean);
								commonDialog.setCanceledOnTouchOutside(false);
								commonDialog.show();
							}
						}
						else
						{
							Utils.noInternetConnection(ChannelPostNewActivity.this);
						}
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(videoUrl));
						startActivity(intent);
					}
				
				}
			});
			// Same routing as the play button, except that the dialog for a missing YouTube app is
			// not given the video code.
			videoThumnailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String videoUrl = channelbean.getVideoUrl();
					if (videoUrl.contains("www.youtube.com")) {
						if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {

							
							final String youtubeAppID = "com.google.android.youtube";
							if (com.lantemex.util.Utils.isAppInstalled(youtubeAppID,ChannelPostNewActivity.this)) {
								String[] url = videoUrl.split("v=");
								Intent intent = new Intent(ChannelPostNewActivity.this, YoutubeVideoPlayerForChannelActivity.class);
								intent.putExtra("videoCode",url[1]);
								intent.putExtra("objectid", channelbean.getPostId());
								intent.putExtra("hitForTrack", false);
								intent.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
								startActivityForResult(intent,9716);
							}else{
								CommonDialogBean commonDialogBean = new CommonDialogBean();
								commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
								commonDialogBean.setMainText(getResources().getString(R.string.download_youtube_to_continue_watching_video));
								commonDialogBean.setOkText(getResources().getString(R.string.ok));
								commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
								commonDialogBean.setDialogSequence(1);
								CommonDialog commonDialog = new CommonDialog(ChannelPostNewActivity.this,commonDialogBean);
								commonDialog.setCanceledOnTouchOutside(false);
								commonDialog.show();
							}
						}
						else
						{
							Utils.noInternetConnection(ChannelPostNewActivity.this);
						}
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(videoUrl));
						startActivity(intent);
					}
				}
			});

			RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found);
			// The stored thumbnail value gets an "https:" prefix, so it is expected to begin with
			// "//".
			Picasso.with(this)
					.load("https:"+channelbean.getVideoThumnail())
					.placeholder(R.drawable.no_image_found)
					.error(R.drawable.no_image_found)
					.into(videoThumnailView);
		}
		else if (channelbean.getPostType() == 1 && channelbean.getDoctype()!=null && Arrays.asList(ConstantValues.imageExtensions).contains(channelbean.getDoctype().toLowerCase())) {
			pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.VISIBLE);
			videobtn.setVisibility(View.GONE);
			videoThumnailView.setVisibility(View.VISIBLE);
			gifButtn.setVisibility(View.GONE);
			// Spaces in the download URL become %20 so the loaders can request it.
			final String finalPhotoPath = channelbean.getDownloadurl().replace(" ", "%20");
			// GIFs load through Glide with full disk caching. The other image types go to Picasso
			// and open in the zoom viewer on tap.
			if(channelbean.getDoctype()!=null && channelbean.getDoctype().toString().toLowerCase().trim().equalsIgnoreCase("gif")) {
		        RequestOptions options = new RequestOptions();
				options.placeholder(R.drawable.no_image_found);
				options.error(R.drawable.no_image_found);
				Glide.with(ChannelPostNewActivity.this).setDefaultRequestOptions(options)
						.asGif().load(finalPhotoPath)
						.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
						.listener(new RequestListener<GifDrawable>() {

							@Override
							public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
								// A loop count of 2 makes the animation stop after two plays. That
								// ends the wait of the polling thread below, which then shows the
								// replay button again.
								resource.setLoopCount(2);
								// Hide the replay button while the GIF plays, show it again once it stops
								new Thread(new Runnable() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.GONE);
											}
										});
										while(resource.isRunning()){

										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.VISIBLE);
											}
										});
									}
								}).start();

								// Returning false lets Glide put the resource into the target as
								// usual.
								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
								return false;
							}
						})
						.into(videoThumnailView);
				// The image view is kept in the button's tag so the click handler can reach the
				// current drawable. A replay restarts from the first frame and repeats the
				// hide-and-show cycle.
				gifButtn.setTag(videoThumnailView);
				gifButtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageView imageView = (ImageView)view.getTag();
						if(imageView.getDrawable() instanceof GifDrawable){
							try {
								final GifDrawable resource = (GifDrawable) imageView.getDrawable();
								resource.startFromFirstFrame();
								new Thread(new Runnable() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.GONE);
											}
										});
										while(resource.isRunning()){

										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.VISIBLE);
											}
										});
									}
								}).start();

							}catch (Exception e){

							}
						}
					}
				});
			}else {
				// The click opens ZoomInZoomOut for result 9717, passing the URL, the file name,
				// the post id and the saved zoom session time.
				Picasso.with(this)
		                            .load(finalPhotoPath)
		                            .placeholder(R.drawable.no_image_found)
		                            .error(R.drawable.no_image_found)
		                            .into(videoThumnailView);
		                    final int postId = channelbean.getPostId();
		                    final String finalTitle = channelbean.getDocumentName();
		                    videoThumnailView.setOnClickListener(new View.OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
		                            EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "IMAGE CLICK");
		                            Intent singleViewIntent = new Intent(ChannelPostNewActivity.this, ZoomInZoomOut.class);
		                            singleViewIntent.putExtra("ImageUrl", finalPhotoPath);
		                            singleViewIntent.putExtra("fromWhichFragment", "channelFragment");
									singleViewIntent.putExtra("sessionTimeforZoomInZoomOut",sessionTimeforZoomInZoomOut);
									singleViewIntent.putExtra("fileName", finalTitle);
		                            singleViewIntent.putExtra("articleId", postId);
		                            startActivityForResult(singleViewIntent, 9717);
		                        }
		                    });
			}
		}
			else if (channelbean.getPostType() == 5) {
				// Type 5 is a poll. setPollUi draws it from the survey bean.
				if (channelbean != null) {
					setPollUi();
				}
			}
			else if (channelbean.getPostType() == 6) {
				// Type 6 is an image carousel. It is shown only when the bean has at least one
				// slide.
				pollLayout.setVisibility(View.GONE);
				videoborder.setVisibility(View.GONE);
				ll_refreshImage.setVisibility(View.GONE);
				if (channelbean.getCarsoualBeans().size() > 0) {
					carosualLayout.setVisibility(View.VISIBLE);
					// With storage permission, each slide gets its cached file, named "CARS-" +
					// carouselid + docName. A missing file is downloaded when online. Without
					// permission, no cached files are attached.
					if (new Permision(ChannelPostNewActivity.this).checkPermissionIsEnabledForProfileActivity()) {
						for (int i = 0; i < channelbean.getCarsoualBeans().size(); i++) {
							String name = "CARS-" + channelbean.getCarsoualBeans().get(i).getCarouselid() + channelbean.getCarsoualBeans().get(i).getDocName();
							StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
							String url = channelbean.getCarsoualBeans().get(i).getImgurl();
							File file = storyViewerDownload.isFileExist(name, url, "channelFragment");
							if (file == null) {
								if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
									storyViewerDownload.downloadPdf(name, url, "channelFragment");
								}
							} else {
								channelbean.getCarsoualBeans().get(i).setF(file);
							}
						}
					}


					// Side slides are scaled to 0.9 and the centred slide to 1.0, with a 150 ms
					// transition.
					carsoualPagerAdapter = new CarsoualPagerAdapter(ChannelPostNewActivity.this,channelbean.getCarsoualBeans(),channelbean.getPostId());
					carousalPager.setAdapter(carsoualPagerAdapter);
					carousalPager.setItemTransitionTimeMillis(150);
					carousalPager.setItemTransformer(
							new ScaleTransformer.Builder()
									.setMaxScale(1.0f)
									.setMinScale(0.9f)
									.setPivotX(Pivot.X.CENTER)
									.setPivotY(Pivot.Y.CENTER)
									.build());
					// On the first slide there is nothing to go back to, so the left arrow is
					// hidden at once.
					if (carousalPager.getCurrentItem() == 0) {
						hideArrows(0);
					}
					// updateHeightOfView uses carsoualPagerAdapter, so it has to come after the
					// adapter is created above. The first slide's size sets the carousel height.
					setPagerTimer();
					setTouchListenerForPager();
					if (channelbean.getCarsoualBeans().size() > 0) {
						updateHeightOfView(channelbean.getCarsoualBeans().get(0));
					}

				}
			}

			else if (channelbean.getPostType() == 7) {
				// Type 7 is a PDF post: a PDF icon over a thumbnail from getSwImageUrl. The click
				// handlers are attached only when that image URL is present.
				pollLayout.setVisibility(View.GONE);
				videoborder.setVisibility(View.VISIBLE);
				videobtn.setVisibility(View.VISIBLE);
				videoThumnailView.setVisibility(View.VISIBLE);
				ll_refreshImage.setVisibility(View.GONE);

				videobtn.setImageDrawable(getResources().getDrawable(R.drawable.pdf));

				if (channelbean.getSwImageUrl() != null && !channelbean.getSwImageUrl().equalsIgnoreCase("")) {
					String photoPath = channelbean.getSwImageUrl().replace(" ", "%20");
					Picasso.with(ChannelPostNewActivity.this)
							.load(photoPath)
							.placeholder(R.drawable.no_image_found)
							.error(R.drawable.no_image_found)
							.into(videoThumnailView);

					videobtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (channelbean.getPostType() == 7) {
								Permision permision = new Permision(ChannelPostNewActivity.this);
								if (permision.checkPermissionIsEnabledForProfileActivity()) {
									// On Lollipop and later, PdfRenderActivity renders the file
									// and returns viewing time through 9716. Older devices
									// download the file on this thread and open it with openPdf
									// when a file comes back. Missing permission triggers a
									// permission request instead.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										Intent i = new Intent(ChannelPostNewActivity.this, PdfRenderActivity.class);
										i.putExtra("postid", "" + channelbean.getPostId());
										i.putExtra("docName", "" + channelbean.getSwFileName());
										i.putExtra("swid", "" + channelbean.getSwId());
										i.putExtra("swurl", "" + channelbean.getSwUrl());
										i.putExtra("whichFragment", "channelFragment");
										i.putExtra("fromWhere", "CHANNEL");

										i.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
										startActivityForResult(i, 9716);
									} else {
										String name = "SW-" + channelbean.getPostId() + "-" + channelbean.getSwFileName();
										StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
										String url = channelbean.getSwUrl();
										if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
											File f = storyViewerDownload.downloadPdf(name, url, "channelFragment");
											if (f != null) {
												openPdf(f);
											}
										}
									}
								} else {
									permision.grantPermissionForProfileActivity();
								}


							}
						}
					});
					videoThumnailView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (channelbean.getPostType() == 7) {
								Permision permision = new Permision(ChannelPostNewActivity.this);
								if (permision.checkPermissionIsEnabledForProfileActivity()) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										Intent i = new Intent(ChannelPostNewActivity.this, PdfRenderActivity.class);
										i.putExtra("postid", "" + channelbean.getPostId());
										i.putExtra("docName", "" + channelbean.getSwFileName());
										i.putExtra("swid", "" + channelbean.getSwId());
										i.putExtra("swurl", "" + channelbean.getSwUrl());
										i.putExtra("whichFragment", "channelFragment");
										i.putExtra("fromWhere", "CHANNEL");

										i.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
										startActivityForResult(i, 9716);
									} else {
										String name = "SW-" + channelbean.getPostId() + "-" + channelbean.getSwFileName();
										StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
										String url = channelbean.getSwUrl();
										if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
											File f = storyViewerDownload.downloadPdf(name, url, "channelFragment");
											if (f != null) {
												openPdf(f);
											}
										}
									}
								} else {
									permision.grantPermissionForProfileActivity();
								}
							}
						}
					});

				}

			}
		else {
	    	// Any other post type shows only text, with no media or poll.
	    	pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.GONE);
			ll_refreshImage.setVisibility(View.GONE);
		}

		// For posts other than PDFs, the first file in the channelFragment folder whose name
		// contains "SW-" followed by the post id is deleted, and the loop stops there.
		if (channelbean.getPostType() != 7) {
			String id = "" + channelbean.getPostId();

			StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
			File[] files = storyViewerDownload.getAllFiles("channelFragment");
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					if (f.getName().contains("SW-" + id)) {
						f.delete();
						break;
					}
				}
			}
		}

		// The channelName view shows the topic. The topicname view gets the channel name but is
		// then hidden.
		channelName.setText(Html.fromHtml(channelbean.getTopic()));
		topicname.setText(Html.fromHtml(channelbean.getChannelName()));
		topicname.setVisibility(View.GONE);
		postedDate.setText(""+channelbean.getPostedDate());

		final String mime = "text/html";
		final String encoding = "UTF-8";
		// Wraps the sanitized content in a page whose body font is Roboto-Regular, loaded from the
		// app's assets folder through a file URL.
		String html = "<html><head>"
				+ "<style>"
				+ "@font-face {"
				+ "font-family: 'Roboto-Regular';"
				+ "src: url('file:///android_asset/fonts/Roboto-Regular.ttf');"
				+ "}"
				+ "body {"
				+ "font-family: 'Roboto-Regular';"
				+ "}"
				+ "</style>"
				+ "</head>"
				+ "<body>"
				+ sanitizeContentHtml(channelbean.getContent())
				+ "</body></html>";

		int fontSize = (int) getResources().getDimension(R.dimen.sp_14);

		contentTxt.getSettings().setJavaScriptEnabled(true);
		contentTxt.loadDataWithBaseURL("", html, mime, encoding, "");
		contentTxt.setBackgroundColor(Color.TRANSPARENT);

		contentTxt.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView becomes visible once the page has loaded. 100 ms later, the
				// refresh-image row is hidden in both branches.
				view.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (channelbean != null) {
							if (channelbean.getDoctype()!=null && (channelbean.getDoctype().equalsIgnoreCase("jpg") || channelbean.getDoctype().equalsIgnoreCase("png") || channelbean.getDoctype().equalsIgnoreCase("gif") || channelbean.getDoctype().equalsIgnoreCase("jpeg"))) {
								ll_refreshImage.setVisibility(View.GONE);
							}else {
								ll_refreshImage.setVisibility(View.GONE);
							}
						}
					}
				};
				handler.postDelayed(r, 100);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Routes taps on links. Lesson links open SingleLessonPostActivity. Channel post
				// links open a nested post screen for the "post" parameter. Profile links open the
				// user dashboard with the userid and hash parameters. Anything else clears
				// activities for deep linking and goes to the home screen's deepLinking. Returning
				// true keeps the WebView from navigating itself.
				if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) {

					Intent singleViewIntent = new Intent(ChannelPostNewActivity.this, SingleLessonPostActivity.class);
					singleViewIntent.putExtra("interlinkingurl", url);
					singleViewIntent.putExtra("parentPostId", channelbean.getPostId());
					singleViewIntent.putExtra("originFrom", "Channel");
					ChannelPostNewActivity.this.startActivity(singleViewIntent);
				}
				else if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)) {
					Uri uri = Uri.parse(url);
					String postId = uri.getQueryParameter("post");
					// The "post" parameter must be an integer for this parse.
					int post_id = Integer.parseInt(postId);
					startActivityForChannelPost(post_id, url);
				}
				else if (url.toString().contains(ConstantValues.ZALVILIN_URL + "userprofile.html?")) {
					Uri uri = Uri.parse(url);
					String encriptedId = String.valueOf(uri.getQueryParameter("userid"));
					String hash =  String.valueOf(uri.getQueryParameter("hash"));
					SharingUserDashBoardModel beans = new SharingUserDashBoardModel();
					beans.setEncriptedUserId(encriptedId);
					beans.setHash(hash);
					new OpenUserDashBoard(ChannelPostNewActivity.this,-100,"","WUT",beans).openDashBoardActivity();
				}
				else
				{
					if (singleton!=null){
						EmptyAllActivitiesFordeepLinking.emptyActivities(url,ChannelPostNewActivity.this);
						if (singleton.getHomeScreen() instanceof BaseHomeActivity) {
							((BaseHomeActivity) singleton.getHomeScreen()).deepLinking(Uri.parse(url));
						}
					}
				}
				return true;
			}
		});

		// The refresh row reloads the image while bypassing Picasso's caches, and only when
		// online.
		ll_refresh_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
					refreshImage();
				} else {
					Utils.noInternetConnection(ChannelPostNewActivity.this);
				}
			}
		});


		// trim is called on the logo URL, so it must not be null.
		Picasso.with(this)
				.load(channelbean.getChannelLogoUrl().trim())
				.error(R.drawable.no_image_found)
				.into(logoIcon);

		// The load-more row appears when the server total exceeds the loaded count. For example,
		// 25 against 10 shows it and 10 against 10 hides it.
		if(channelComment!=null){
			if (channelbean.getTotalComment()>channelComment.size()){
				rl_morecomments_progress.setVisibility(View.VISIBLE);
			}else{
				rl_morecomments_progress.setVisibility(View.GONE);
			}
			// Duplicates are removed and the list sorted before the adapter sees it. A null list
			// is replaced by a new empty list so the adapter always has one.
			removeDublicates();
			cnlCmntAdprt = new ChannelCommentAdapter(ChannelPostNewActivity.this, channelComment, channelbean);
			commentList.setAdapter(cnlCmntAdprt);
		}
		else{
			channelComment = new ArrayList<>();
			removeDublicates();
			cnlCmntAdprt = new ChannelCommentAdapter(ChannelPostNewActivity.this, channelComment, channelbean);
			commentList.setAdapter(cnlCmntAdprt);
		}
	}

    /**
     * Acts only when the "user_role" preference is "T" (its default) and the forward count is not
     * 0. Example: an empty text with 3 forwards becomes "3" plus the _forward label. A text "5
     * comments" becomes "5 comments", a bullet, then "3" plus the label. The counter row is made
     * visible too.
     */
    private void setForwardedCount(RelativeLayout forwardclick, TextView chforwardcount, int forward_count) {
        String user_role = singleton.getSharedPreferences().getString("user_role", "T");
        if (user_role.trim().equalsIgnoreCase("T")) {
            if (forward_count != 0) {
                forwardclick.setVisibility(View.VISIBLE);
                if (chforwardcount.getText().toString().trim().equalsIgnoreCase("")) {
                    chforwardcount.setText("" + chforwardcount.getText() + forward_count + " " + getResources().getString(R.string._forward));
                } else {
                    chforwardcount.setText(chforwardcount.getText() + "  •  " + forward_count + " " + getResources().getString(R.string._forward));
                }
            }

        }
    }


    /**
     * Opens ForwardPostActivity, passing postId under "chrefid" and the flag
     * "channelPostActivity".
     */
    public void forwardToOtherClass() {
        boolean forwarding_rights = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        int chrefid = postId;
        Intent intent = new Intent(this, ForwardPostActivity.class);
        intent.putExtra("chrefid", chrefid);
        intent.putExtra("channelPostActivity", true);
        startActivity(intent);
    }

    /**
     * Returns the session screen name, for example to other screens or adapters.
     */
    public String getScreen() {
        return SCREEN;
    }


    /**
     * Reacts to a download status. STATUS_SUCCESSFUL opens the PDF. Insufficient space and the two
     * paused states show a dialog with sequences 2, 3 and 4; both paused states use the same wifi
     * message. Any other status text is shown as a toast.
     */
    public void fileStatus(String status, File fileCourse) {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(getResources().getString(R.string.alert));
        bean.setOkText(getResources().getString(R.string.ok));
        bean.setCancelText(getResources().getString(R.string.cancel));
        Boolean show = false;
        switch (status) {
            case "STATUS_SUCCESSFUL":
                openPdf(fileCourse);
                break;
            case "ERROR_INSUFFICIENT_SPACE":
                bean.setMainText(getResources().getString(R.string.error_insufficient_space));
                bean.setDialogSequence(2);
                show = true;
                break;
            case "PAUSED_QUEUED_FOR_WIFI":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(3);
                show = true;
                break;
            case "PAUSED_WAITING_FOR_NETWORK":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(4);
                show = true;
                break;
            default:
                break;
        }
        CommonDialog commonDialog = new CommonDialog(this, bean);
        commonDialog.setCanceledOnTouchOutside(false);
        if (show) {
            commonDialog.show();
        } else {
            if (!status.equalsIgnoreCase("STATUS_SUCCESSFUL")) {
                ToastLayout.show(this, status, ToastLayout.sDuration);
            }
        }
    }


    /**
     * Opens the file through a file URI with the PDF MIME type. When no viewer app is found, a
     * toast explains it and the store page of a PDF viewer opens, first in the store app and, if
     * that fails, in the browser.
     */
    private void openPdf(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + "com.google.android.apps.pdfviewer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + "com.google.android.apps.pdfviewer")));
            }
        }
    }

    /**
     * Sizes the carousel to the slide's aspect ratio at full screen width. Example: a 800 by 600
     * image on a 1080 px screen gives 600 / 800 * 1080 = 810 px. A width of 0 gives an infinite
     * ratio, which the int cast turns into Integer.MAX_VALUE, or into 0 for a 0 by 0 size.
     */
    public void updateHeightOfView(CarsoualBean carsoualBean) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWiddth = com.lantemex.util.Utils.getScreenWidthInPx(this);
        double imgHeight = carsoualBean.getImgHeight();
        double imgWidth = carsoualBean.getImgWidth();
        int calculateHeight = (int) (imgHeight / imgWidth * screenWiddth);
        ViewGroup.LayoutParams layoutParams = carosualLayout.getLayoutParams();
        layoutParams.height = calculateHeight;
        carosualLayout.requestLayout();
        layoutParams = carousalPager.getLayoutParams();
        layoutParams.height = calculateHeight;
        carousalPager.requestLayout();
        carsoualPagerAdapter.update(channelbean.getCarsoualBeans());
    }

    /**
     * Any touch or click on the carousel stops auto-scrolling for good, because it clears
     * timeTicking and removes the callbacks. The touch listeners return false so swipes still
     * reach the pager.
     */
    private void setTouchListenerForPager() {
        carosualLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                timeTicking = false;
                destroyAllCallBacks();
                return false;
            }
        });
        carosualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeTicking = false;
                destroyAllCallBacks();
            }
        });
        carousalPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                timeTicking = false;
                destroyAllCallBacks();
                return false;
            }
        });
        // Each change of the current slide updates the arrows.
        carousalPager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                hideArrows(adapterPosition);
            }
        });
        // The left arrow clamps at 0 and, like a touch, stops auto-scrolling for good.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos - 1;
                if (newPos < 0)
                    carousalPager.smoothScrollToPosition(0);
                else
                    carousalPager.smoothScrollToPosition(newPos);

                timeTicking = false;
                destroyAllCallBacks();
            }
        });
        // The right arrow steps forward within the slide count. It then restarts auto-scrolling
        // after one interval, whether or not timeTicking has been cleared.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageCount = totalCarsouals;
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos + 1;
                if (newPos < pageCount)
                    carousalPager.smoothScrollToPosition(newPos);
                destroyAllCallBacks();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAllCallBacks();
                    }
                }, interval);
            }
        });
    }

    /**
     * Example with 3 slides: position 0 hides only the left arrow, position 2 hides only the right
     * arrow, and position 1 shows both. A single slide hides both arrows.
     */
    public void hideArrows(int position) {
        if (position == 0)
            leftArrow.setVisibility(View.GONE);
        else
            leftArrow.setVisibility(View.VISIBLE);
        if (position == channelbean.getCarsoualBeans().size() - 1)
            rightArrow.setVisibility(View.GONE);
        else
            rightArrow.setVisibility(View.VISIBLE);
    }


    /**
     * Prepares auto-scrolling. For example, an interval of 4 gives 4000 ms. Each run moves one
     * slide forward: position 1 of 4 goes to 2. On the last slide it stops the callbacks instead
     * of wrapping, so the carousel ends on its last slide.
     */
    private void setPagerTimer() {
        totalCarsouals = channelbean.getCarsoualBeans().size();
        interval = channelbean.getCarsoualInterval() * 1000;
        // The handler is created on the first carousel draw. Its runnables therefore run on the
        // thread that called this method, which is the UI thread for addHeadder.
        if (handler == null)
            handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                currentPage = carousalPager.getCurrentItem();
                Boolean cnScroll = true;
                if (currentPage == totalCarsouals - 1) {
                    currentPage = 0;
                    cnScroll = false;
                }
                currentPage++;
                final Boolean finalCnScroll = cnScroll;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCnScroll) {
                            if (currentPage < totalCarsouals) {
                                try {
                                    carousalPager.smoothScrollToPosition(currentPage);
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            destroyAllCallBacks();
                        }
                    }
                });
            }
        };
        // Clears any previous schedule, then starts after one interval, but only if no touch has
        // happened by then.
        destroyAllCallBacks();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeTicking) {
                    setAllCallBacks();
                }
            }
        }, interval);
    }

    /**
     * Stops both halves of the auto-scroll: pending runnable posts on the handler and the Timer
     * thread.
     */
    private void destroyAllCallBacks() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The first tick comes after 500 ms and then one comes every interval. The Timer thread only
     * posts the runnable to the handler, so scrolling runs on the handler's thread. An interval of
     * 0 would make schedule throw IllegalArgumentException, so the bean's carousel interval must
     * be at least 1.
     */
    private void setAllCallBacks() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, interval);
    }

    /**
     * Stops all handler messages and the carousel Timer so no callback touches views after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        destroyAllCallBacks();
    }

    /**
     * Asks for class-publish rights with a progress dialog, passing this screen as the class
     * fragment of the request.
     */
    public void hitForForwardPostRequest() {
        RequestBean bean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            bean.setActivity(this);
            bean.setMethod("forwarding_rights");
            jsonRequest.put("opcode", "cl-class-publish-rights-request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setJsonRequest(jsonRequest);
        bean.setDialogShow(true);
        bean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(bean, this).execute();
        } else {
            Utils.noInternetConnection(this);

        }
    }

    public void responseForForwardingRights(ProfileInformationBean bean) {
        bean.response.equalsIgnoreCase("success");
    }

    /**
     * Draws the first poll of the post's survey. For network entry points, the fetched bean's
     * survey is used. Otherwise, or when it is missing, the survey is read from the database by
     * post id and stored on the bean. A null survey or a survey without polls leaves the poll area
     * visible but empty.
     */
    private void setPollUi() {
        SurveyBean surveyBean = null;
        if (null != cameFrom && (cameFrom.equalsIgnoreCase("NOTIFICATION") || cameFrom.equalsIgnoreCase("NOTIFICATION-V2") ||
                cameFrom.equalsIgnoreCase("DEEP-LINK") || cameFrom.equalsIgnoreCase("SEARCH") || cameFrom.equalsIgnoreCase("TRENDING")
                || cameFrom.equalsIgnoreCase("Qr Scanner") || cameFrom.equalsIgnoreCase("LESSON") || cameFrom.equalsIgnoreCase("CHANNEL"))) {
            if (channelbean != null && channelbean.getSurveyBean() != null) {
                surveyBean = channelbean.getSurveyBean();
            }
        }
        if (surveyBean == null) {
            AccessDatabaseTables tables = new AccessDatabaseTables();
            surveyBean = tables.getSurveyByPostId(this, channelbean.getPostId());
            channelbean.setSurveyBean(surveyBean);
        }

        videoborder.setVisibility(View.GONE);
        ll_refreshImage.setVisibility(View.GONE);
        pollLayout.setVisibility(View.VISIBLE);

        transparencyLayer.setVisibility(View.GONE);
        if (surveyBean != null) {
            PollBean pollBean = null;
            if (surveyBean.getPolls().size() > 0) {
                pollBean = surveyBean.getPolls().get(0);
            }


            if (pollBean != null) {


                // Clears the old options so that redraws after a vote or refresh do not add them
                // twice.
                llHolder.removeAllViews();
                pollQuestion.setText(Html.fromHtml(pollBean.getPoltext()));

                voteCount.setText("" + pollBean.getTotalVotes());
                submitVoteCount.setText("" + pollBean.getTotalVotes());

                thankYouText.setText(Html.fromHtml(pollBean.getSubmissionmessage()));

                if (pollBean.getPollBg() != null && !pollBean.getPollBg().equalsIgnoreCase("")) {
                    Picasso.with(this).load(pollBean.getPollBg())
                            .placeholder(R.drawable.rounded_corners_for_polling)
                            .error(R.drawable.rounded_corners_for_polling).into(pollBg);
                } else {
                    pollBg.setBackgroundResource(R.drawable.rounded_corners_for_polling);
                }


                // The refresh label is built from now when no refresh date is stored, and
                // otherwise from that date parsed in the Asia/Calcutta zone. A parse failure
                // leaves the previous label.
                try {
                    if (pollBean.getRefreshDate() == null) {
                        String timedfiffrence = com.lantemex.util.Utils.timeDifference(Calendar.getInstance().getTime());
                        pollRefreshDateView.setText(timedfiffrence);

                    } else {
                        String instantDatestring = pollBean.getRefreshDate();
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                        Date date = dateformat.parse(instantDatestring);
                        String timedfiffrence = com.lantemex.util.Utils.timeDifference(date);
                        pollRefreshDateView.setText(timedfiffrence);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // changeDateStyle returns null for an expiry date it cannot parse. The footer and
                // end-date label then show that value.
                String endDate = changeDateStyle(pollBean.getPolexpirydate());
                String endson = String.format(getResources().getString(R.string.poll_ends_on_) + "", "<b>" + endDate + "</b>");
                submitText.setText(Html.fromHtml(endson));
                pollEndDate.setText(endDate);
                pollQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELMCB.TTF"));
                LayoutInflater inflater = getLayoutInflater();

                // Show the transparency layer when the poll is open, the user can't vote and results aren't shown on submission
                transparencyLayer.setVisibility(View.GONE);

                // The height starts at 0. The one-shot layout listener then sets it to
                // pollLayout's height once the poll has been laid out.
                transparencyLayer.getLayoutParams().height = 0;
                if (!pollBean.getHasexpired()) {
                    if (!pollBean.getCanvote()) {
                        if (!pollBean.getShowresultonsubmission()) {

                            transparencyLayer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The JSON object only holds three view references in the poll layout's tag.
                // addOnGlobalLayoutListener reads them back after layout.
                JSONObject transparencyLayerAndCardViewHeight = new JSONObject();
                try {
                    transparencyLayerAndCardViewHeight.put("pollLayout", pollLayout);
                    transparencyLayerAndCardViewHeight.put("transparencyLayer", transparencyLayer);
                    transparencyLayerAndCardViewHeight.put("cardBg", cardBg);
                } catch (Exception e) {
                }
                pollLayout.setTag(transparencyLayerAndCardViewHeight);
                addOnGlobalLayoutListener(pollLayout);


                // Defaults to the green footer with the vote total. The expired branch below
                // switches it to red.
                submitTotalVotesView.setVisibility(View.VISIBLE);
                submitBackgroundView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_green));

                // The state branches in this loop run once per option and set shared views each
                // time. They depend only on pollBean, so every iteration sets those views the same
                // way.
                for (int i = 0; i < pollBean.getOptions().size(); i++) {

                    double widthOfProgress = 0;
                    final PollChoiceBean bean = pollBean.getOptions().get(i);
                    View tv = inflater.inflate(R.layout.custom_single_poll, null);
                    TextView tv_choice = (TextView) tv.findViewById(R.id.tv_choice);
                    TextView tv_percentage = (TextView) tv.findViewById(R.id.tv_percentage);
                    View emptyBar = tv.findViewById(R.id.empty_progress);
                    ImageView halfProgress = (ImageView) tv.findViewById(R.id.half_progress);

                    ImageView selected_option = (ImageView) tv.findViewById(R.id.iv_select_option);

                    if (bean.getIsuservote()) {
                        selected_option.setImageDrawable(getResources().getDrawable(R.drawable.radio_glw));
                    } else {
                        selected_option.setImageDrawable(getResources().getDrawable(R.drawable.radio_gry));
                    }
                    tv_choice.setText(Html.fromHtml(bean.getPomtext()));

                    // Example: 45 percent becomes 0.45 of the available width, as computed by
                    // getBarWidthOfProgress.
                    widthOfProgress = bean.getVotepercentage();
                    widthOfProgress = widthOfProgress / 100.0;
                    widthOfProgress = getBarWidthOfProgress(widthOfProgress, emptyBar);
                    halfProgress.getLayoutParams().width = (int) widthOfProgress;
                    halfProgress.requestLayout();

                    // Example: pomsequence 12 gives 2 and index 1, while 20 gives 0, which becomes
                    // 10 and index 9.
                    int colorValue = bean.getPomsequence() % 10;
                    if (colorValue == 0) {
                        colorValue = 10;
                    }


                    String colorValueforTextView = ConstantValues.POLL_COLOR_CODES[colorValue - 1];
                    halfProgress.setColorFilter(Color.parseColor(colorValueforTextView));
                    tv_percentage.setTextColor(Color.parseColor(colorValueforTextView));
                    tv_percentage.setVisibility(View.VISIBLE);

                    refreshPoll.setVisibility(View.VISIBLE);
                    submitText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    submitText.requestLayout();

                    if (pollBean.getHasexpired()) {
                        // Poll has ended: show the results and the end date in the footer
                        transparencyLayer.setVisibility(View.GONE);
                        thankyouLayout.setVisibility(View.GONE);
                        submitTotalVotesView.setVisibility(View.VISIBLE);
                        submitBackgroundView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_red));
                        String text = String.format(getResources().getString(R.string.poll_ended_on_) + "", "<b>" + endDate + "</b>");
                        pollClosed.setVisibility(View.VISIBLE);
                        submitText.setText(Html.fromHtml(text));
                        submitText.setGravity(Gravity.CENTER_VERTICAL);
                        submitText.setPadding(0, 0, com.lantemex.util.Utils.getPixelsFromDPs(127, this), 0);
                        submitText.requestLayout();
                        submitLayout.setVisibility(View.VISIBLE);
                        halfProgress.setVisibility(View.VISIBLE);
                        tv_percentage.setText(bean.getVotepercentage() + "%");
                        refreshPoll.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (pollBean.getCanvote()) {
                        // User can still vote: hide the results
                        transparencyLayer.setVisibility(View.GONE);
                        halfProgress.setVisibility(View.GONE);
                        tv_percentage.setText("");
                        thankyouLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                    } else if (pollBean.getShowresultonsubmission()) {
                        // Already voted, with results shown on submission: the bars and the
                        // refresh control appear and the footer is hidden.
                        transparencyLayer.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.GONE);
                        halfProgress.setVisibility(View.VISIBLE);
                        tv_percentage.setText(bean.getVotepercentage() + "%");
                        thankyouLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Already voted, with results hidden: the overlay blocks the options and
                        // the thank-you message and footer are shown.
                        transparencyLayer.setVisibility(View.VISIBLE);
                        halfProgress.setVisibility(View.GONE);
                        tv_percentage.setText("");
                        refreshLayout.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                        thankyouLayout.setVisibility(View.VISIBLE);
                    }

                    llHolder.addView(tv);

                    // Each row and percentage label carries its choice and poll in a tag so the
                    // shared click handlers know what was tapped.
                    JSONObject bean1 = new JSONObject();
                    try {
                        bean1.put("choice", bean);
                        bean1.put("poll", pollBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    tv_percentage.setTag(bean1);
                    tv_percentage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject mainJson = (JSONObject) v.getTag();
                            PollBean pollBean1 = new PollBean();
                            PollChoiceBean pollChoiceBean1 = new PollChoiceBean();
                            try {
                                pollChoiceBean1 = (PollChoiceBean) mainJson.get("choice");
                                pollBean1 = (PollBean) mainJson.get("poll");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Tapping a percentage opens the voter list only when the poll allows
                            // showing users.
                            if (pollBean1.getShowUsers()) {
                                openPollUser(pollBean1, pollChoiceBean1);
                            }
                        }
                    });

                    tv.setTag(bean1);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject mainJson = (JSONObject) v.getTag();
                            PollBean pollBean = new PollBean();
                            PollChoiceBean pollChoiceBean = new PollChoiceBean();
                            try {
                                pollChoiceBean = (PollChoiceBean) mainJson.get("choice");
                                pollBean = (PollBean) mainJson.get("poll");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Tapping a row casts a vote only while the poll still allows voting.
                            if (pollBean.getCanvote()) {
                                hitForpollSubmission(pollBean, pollChoiceBean);
                            }
                        }
                    });
                }
                refreshPoll.setTag(pollBean);
                refreshPoll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PollBean pollBean = (PollBean) v.getTag();
                        refreshPoll(pollBean);
                    }
                });
            }

        }
    }


    /**
     * One-shot listener: after the first layout pass it copies pollLayout's height to the overlay
     * and the card, then removes itself using the removal method name of the running API level.
     * The view's tag must be the JSON holder with all three keys.
     */
    public static void addOnGlobalLayoutListener(final View view) {

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                JSONObject data = (JSONObject) view.getTag();
                View layout = null;
                View tranparencyLayer = null;
                View cardBgView = null;
                try {

                    layout = (View) data.get("pollLayout");
                    tranparencyLayer = (View) data.get("transparencyLayer");
                    cardBgView = (View) data.get("cardBg");

                } catch (Exception e) {
                }

                int height = layout.getHeight();
                tranparencyLayer.getLayoutParams().height = height;
                tranparencyLayer.requestLayout();

                cardBgView.getLayoutParams().height = height;
                cardBgView.requestLayout();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    /**
     * Opens the voter list for one option, passing the ids, the vote count and both beans.
     */
    public void openPollUser(PollBean pollBean, PollChoiceBean pollChoicebean) {
        Intent intent = new Intent(this, ChannelPollUsersActivity.class);
        intent.putExtra("pollId", pollBean.getPolrefid());
        intent.putExtra("optionId", pollChoicebean.getPomrefid());
        intent.putExtra("totalPolls", pollChoicebean.getVotecount());
        intent.putExtra("pollBean", pollBean);
        intent.putExtra("pollChoiceBean", pollChoicebean);
        startActivity(intent);
    }

    /**
     * Casts a vote for one option with a progress dialog. Offline, only the no-internet notice
     * appears.
     */
    public void hitForpollSubmission(PollBean bean, PollChoiceBean bean1) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("submission_poll");
            json.putOpt("opcode", "cl-poll-cast-vote");
            json.put("polrefid", bean.getPolrefid());
            json.put("optrefid", bean1.getPomrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(json);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    public void pollsSubmissionResponse(PollBean pollBean) {

        // Asks the home fragment to refresh its feed first, so getHomeFragment must not return
        // null here.
        singleton.getHomeFragment().updateFeeds();
        // Reload the post from the database, or else copy the response's counts and choices into the cached poll
        if (channelbean != null) {
            AccessDatabaseTables tables = new AccessDatabaseTables();
            ChannelCommonBean commonBean = tables.getChannelByPostId(this, channelbean.getPostId());
            if (commonBean != null && commonBean.getChannelBeans() != null && commonBean.getChannelBeans().size() > 0) {
                channelbean = commonBean.getChannelBeans().get(0);
            } else {
                // Options are matched by pomrefid. Options in the reply that are missing from the
                // cached poll are ignored, and the cached ones not in the reply keep their old
                // counts.
                if (channelbean.getSurveyBean().getPolls().size() > 0) {
                    if (pollBean.getCanvote() != null) {
                        channelbean.getSurveyBean().getPolls().get(0).setCanvote(pollBean.getCanvote());
                    }
                    if (pollBean.getPolexpirydate() != null) {
                        channelbean.getSurveyBean().getPolls().get(0).setPolexpirydate(pollBean.getPolexpirydate());
                    }
                    channelbean.getSurveyBean().getPolls().get(0).setHasexpired(pollBean.getHasexpired());
                    channelbean.getSurveyBean().getPolls().get(0).setTotalVotes(pollBean.getTotalVotes());
                    for (int i = 0; i < pollBean.getOptions().size(); i++) {
                        PollChoiceBean choiceBean = pollBean.getOptions().get(i);
                        for (int j = 0; j < channelbean.getSurveyBean().getPolls().get(0).getOptions().size(); j++) {
                            if (choiceBean.getPomrefid() == channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).getPomrefid()) {
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setVotecount(choiceBean.getVotecount());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setVotepercentage(choiceBean.getVotepercentage());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setPomsequence(choiceBean.getPomsequence());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setIsuservote(choiceBean.getIsuservote());
                            }
                        }

                    }
                }
            }
            // Redraws the poll whichever source was used. The failure toast below comes after the
            // redraw.
            setPollUi();
        }

        if (!pollBean.getStatus().equalsIgnoreCase("success") ) {
            if(pollBean.getMessage() != null && !pollBean.getMessage().equalsIgnoreCase("")) {
                ToastLayout.show(this, pollBean.getMessage(),ToastLayout.sDuration );
            }else{
                ToastLayout.show(this,getResources().getString(R.string.internet_connection_is_slow),ToastLayout.sDuration);
            }
        }
    }

    /**
     * Asks for fresh poll results with a progress dialog.
     */
    public void refreshPoll(PollBean bean) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("refresh_poll");
            json.putOpt("opcode", "cl-poll-get-result");
            json.put("polrefid", bean.getPolrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(json);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Converts the pattern yyyy-MM-dd HH:mm:ss into MMM d, yyyy, reading and writing in the
     * Asia/Calcutta zone. It returns null when parsing fails.
     */
    public String changeDateStyle(String dateInString) {
        String date = null;
        SimpleDateFormat sdf_one = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        SimpleDateFormat sdf_two = new SimpleDateFormat("MMM d, yyyy", ConstantValues.LOCALE);
        sdf_one.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        sdf_two.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            Date date1 = sdf_one.parse(dateInString);
            date = sdf_two.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //for bar width of poll left
    private double getBarWidthOfProgress(double per, View view) {
        // Example: a 1080 px wide display at density 2 subtracts 20 + 54 = 74 px of padding and
        // leaves 1006 px. A fraction of 0.45 then gives 452.7, which the caller casts to 452.
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int padding = com.lantemex.util.Utils.getPixelsFromDPs(10, this) + com.lantemex.util.Utils.getPixelsFromDPs(27, this);
        double currentWidth = screenWidth - padding;
        double bar = currentWidth * per;
        return bar;
    }

    /**
     * Opens a nested post screen for a linked post. The cameFrom value "CHANNEL" sends it down the
     * fetch path. CHANNEL_RESULT_CODE serves as the request code, and onActivityResult handles the
     * tracking it returns.
     */
    public void startActivityForChannelPost(int postId, String url) {
        Intent intent = new Intent(this, ChannelPostNewActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("url", url);
        intent.putExtra("cameFrom", "CHANNEL");
        intent.putExtra("parentPostId", channelbean.getPostId());
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    /**
     * Builds a YouTube watch link from the video code and leaves the system to choose between the
     * app and a browser.
     */
    public void openYoutubeInBrowserorApp(String video) {
        String link = "https://www.youtube.com/watch?v=" + video;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Reloads the image while skipping both Picasso's memory cache and its network cache, then
     * sets the tap handler that opens the zoom viewer for result 9717.
     */
    private void refreshImage() {
        videoborder.setVisibility(View.VISIBLE);
        videobtn.setVisibility(View.GONE);
        videoThumnailView.setVisibility(View.VISIBLE);

        final String finalPhotoPath = channelbean.getDownloadurl().replace(" ", "%20");
        Picasso.with(this).load(finalPhotoPath).memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE).into(videoThumnailView);

        final int articleId = channelbean.getPostId();

        final String fileName = channelbean.getDocumentName();


        videoThumnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                Intent intent = new Intent(ChannelPostNewActivity.this, ZoomInZoomOut.class);
                intent.putExtra("ImageUrl", finalPhotoPath);

                intent.putExtra("fromWhichFragment", "channelFragment");
                intent.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                intent.putExtra("fileName", fileName);
                intent.putExtra("articleId", articleId);
                startActivityForResult(intent, 9717);
            }
        });
    }

    /**
     * Logs a share of the post with object type ESCCHP. Offline, nothing is sent.
     */
    private void netWorkHitForShare(int postid) {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setMethod("channel_hit_for_share");
            json.putOpt("opcode", "logshareinfo");
            json.put("objectid", postid);
            json.put("objecttype", "ESCCHP");
            json.put("sharedon", "");
            json.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", json.toString());
        bean.setActivity(this);
        bean.setJsonRequest(json);

        if (ConnectionStatus.isInternetOn(this)) {

            new NetworkCallForChannelPost(bean, this).execute();
        }
    }

    /**
     * Function for Loading Previous comments
     */
    private void loadStart() {

        // The load-more row calls this, and it simply fetches the next earlier page.
        pullComments();

    }

    /**
     * Get more comments
     * makes Request for retrieving more comments
     * @link CommentsBn
     */
    public void pullComments () {

        // Asks for earlier comments before the cursor commentId, noOfCmnts at a time, without a
        // dialog. Online, the row shows a spinner and loading text. Offline, the row label is
        // restored and a toast explains that all comments need a connection.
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
            jObj.put("postid",channelbean.getPostId());


        } catch (final JSONException e1) {
            e1.printStackTrace();
        }
        reqBean.setActivity(this);
        reqBean.setJsonRequest(jObj);


        if (ConnectionStatus.isInternetOn (this)) {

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
         // The row is re-enabled and the spinner stopped before the status is checked, so a failed
         // page can be requested again.
         rl_morecomments_progress.setEnabled(true);
        progress_more_comment.setVisibility(View.GONE);
        tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
        if (cmnts.getStatus().equalsIgnoreCase("success")) {

            // A remaining count of 0 hides the load-more row.
            if (cmnts.getCommentsRemaining() == 0) {

                rl_morecomments_progress.setVisibility(View.GONE);
            }
            if (cmnts != null) {
                if (cmnts.getCmntList() != null) {

                    cmtEditText.setText("");
                    if (cmnts.getCmntList().size() > 0) {
                        // The batch is reversed and put in front of the loaded comments, and the
                        // cursor becomes the id now at index 0. Example: a batch [9, 8, 7] put
                        // before [10, 11] gives [7, 8, 9, 10, 11] and cursor 7.
                        Collections.reverse(cmnts.getCmntList());
                        channelComment.addAll(0, cmnts.getCmntList());


                        commentId=String.valueOf(channelComment.get(0).getCommentId());

                        loadingMore=true;
                        removeDublicates();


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


    /**
     * Keeps the first occurrence of each comment id and then sorts by id, so [5, 3, 5, 7] becomes
     * [3, 5, 7]. Each item is compared with every item kept so far.
     */
    private void removeDublicates(){


        ArrayList<ChannelCommentBean> channelCommentBean = channelComment;
        final ArrayList<ChannelCommentBean> postNoDublicatesArray = new ArrayList<ChannelCommentBean>();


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



        // channelComment now points to a new list, so later changes no longer reach the list held
        // by channelbean.
        channelComment =postNoDublicatesArray;
        Collections.sort(channelComment,new HashMapComparator2());


    }

    /**
     * Request method for posting Comments
     * on the post
     */
    private void addComments () {

        // Posts the comment with the post id, message id and current total, showing a processing
        // dialog. The send button stays unclickable until showAddedComment runs.
        final RequestBean reqBean = new RequestBean();
        final JSONObject jObj = new JSONObject();


        try {
            reqBean.setMethod("post_channel_comments");
            reqBean.setDialogShow(false);
            jObj.putOpt("opcode", "postCommentChannel");
            jObj.putOpt("msgId",messageId);
            jObj.put("postid",channelbean.getPostId());

            jObj.put("totalcomments", channelbean.getTotalComment());


            jObj.put("appName", "EPMOB1.0");
            // Html.fromHtml turns the "<br />" markers back into line breaks in the value that is
            // sent.
            jObj.putOpt("comment", Html.fromHtml(userCmt));




        } catch (final JSONException e1) {
            e1.printStackTrace();
        }
        reqBean.setActivity(this);
        reqBean.setJsonRequest(jObj);
        reqBean.setDialogShow(true);
        reqBean.setDialogText(""+getResources().getString(R.string.processing_with_dots));

        if (ConnectionStatus.isInternetOn (this)) {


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

        // When comments already exist, the list scrolls to its end 100 ms later so the new row has
        // been laid out.
        if (channelComment.size() > 0) {

            commentList.postDelayed(new Runnable() {
                @Override
                public void run() {

                    commentList.setSelection(commentList.getCount());
                    commentList.smoothScrollToPosition(commentList.getCount());


                }
            }, 100);
        }


        if (comments != null && comments.getCmntList() != null) {

                // On a non-empty result, the comment count is logged, the box and the stored draft
                // are cleared, the new comments are added, and the total goes up by one in the
                // bean and in the table. Example: a total of 4 becomes 5 and the text shows "5"
                // with _comments_.
                if (comments.getCmntList().size() > 0) {

                    (new ChannelPostDataLogging(ChannelPostNewActivity.this)).updateCommentCount(postId, SCREEN);

                    cmtEditText.setText("");

                    new AccessDatabaseTables().updateCommentInChannelFeedTable(this,channelbean.getPostId(),"");
                    for (int i = 0; i < comments.getCmntList().size(); i++) {

                        channelComment.add(comments.getCmntList().get(i));
                    }


                    commentId=String.valueOf(channelComment.get(0).getCommentId());

                    loadingMore=true;


                    removeDublicates();

                    cnlCmntAdprt.update(channelComment);

                    commentList.smoothScrollToPosition(channelComment.size() - 1);

                    int likescount=channelbean.getTotalComment();
                    likescount=likescount+1;

                    channelbean.setTotalComment(likescount);




                    new AccessDatabaseTables().updateCommentCountInChannelFeedTable(this,channelbean.getPostId(),likescount);

                    //for updating comments and shares

                    if(likescount<=1){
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

        // The send button becomes clickable again in every branch.
        postCmtBtn.setClickable(true);


    }
    /**
     * Class for saving the comment in database
     */
    class TestAsyncForSavingComment extends AsyncTask<String,Void,Void>{

        /**
         * Stores the draft text on the post's row in the channel feed table, off the UI thread. It
         * does nothing when no post is loaded.
         */
        @Override
        protected Void doInBackground(final String ... params) {
            final String userCmt = params[0];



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
        // A trbrefid of 0 is sent as -1. The lesson targets are stored first so that
        // responseForLessonFeedPost can use them when the reply comes.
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

        // On success, it looks up the chapter and, when a link target is set, tries to open the
        // lesson. Exceptions there are ignored. On failure, the server message is shown as a
        // toast.
        if (courseBean.response.equalsIgnoreCase("success")) {

            if (openAccordingtochapterId != -1) {

                SubjectTopicFeedBean buySubjectBean = new AccessDatabaseTables().getChapterIfExists(this, openAccordingtochapterId);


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


    /**
     * Runs only when the chapter's module exists locally. It builds the feed structure by calling
     * doInBackground directly on the current thread, then searches every group for a link with the
     * wanted rchrefid. The inner break ends the scan of one group only, so a match in a later
     * group replaces an earlier one. No match with a known chapter and user asks the server to
     * refresh the chapter.
     */
    public void openLessonActivity(int usmrefid,int closeAccordingtochapterId,int openAccordingtotrbrefId,int openAccordingtoRchrefid, final SubjectTopicFeedBean buySubjectBean) {

    if (new AccessDatabaseTables().getModuleIfExists(ChannelPostNewActivity.this, buySubjectBean.getChannelId()) == 1) {

        GetFeedStructureAsyncTask getFeedAsync = new GetFeedStructureAsyncTask(this, openAccordingtotrbrefId, 0, 0, "", "",0,0) ;
            SubjectTopicContainerBean topicBeans = getFeedAsync.doInBackground(buySubjectBean);
            int refIndex = -1;

            int linkIndex = -1;
            if(topicBeans!=null) {
                for (int i = 0; i < topicBeans.classesSubjectBeans.get(0).getGroupList().size(); i++) {
                    if(topicBeans.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist()!=null){
                        for(int j=0;j<topicBeans.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().size();j++){

                            if(topicBeans.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid()==openAccordingtoRchrefid){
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



        // Opens the lesson marked as coming from a notification, with this post as parent. The end
        // date comes from the subject table when trbrefid is not -1, and is otherwise an empty
        // string.
        Intent openLessonPost = new Intent(this, SingleLessonPostActivity.class);
        openLessonPost.putExtra("position",aftclssPstPostion);
        openLessonPost.putExtra("channelSelected", 0);
        openLessonPost.putExtra("selectedTopic", postion);
        openLessonPost.putExtra("beanList", topicBeans);
        openLessonPost.putExtra("fromNotification", true);
        openLessonPost.putExtra("parentPostId", channelbean.getPostId());
        openLessonPost.putExtra("originFrom", "Channel");
        openLessonPost.putExtra("trbrefid", openAccordingtotrbrefId);
        openLessonPost.putExtra("enddate", (openAccordingtotrbrefId!=-1) ? new AccessDatabaseTables().getEndDateFromSubjectTable(this,openAccordingtotrbrefId):"");


        startActivity(openLessonPost);
        openInterlinking =true;


    }
    /**
     * Calling when user tries to press back button.
     * Saves the unsent comment and then goes back.
     */


    @Override
    public void onBackPressed() {

        // Saves the draft first, then returns the tracking result through backPressed, or does a
        // plain back when no valid post is loaded. Finally it asks the home fragment to refresh
        // its feed, ignoring any failure.
        final TestAsyncForSavingComment  testAsyncForSavingComment = new TestAsyncForSavingComment();
        testAsyncForSavingComment.execute(cmtEditText.getText().toString().trim());

        if(channelbean!=null&&channelbean.getPostId()!=-1) backPressed();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }
        if (singleton == null) {
            singleton = Singleton.getReferenceProvider(this);
        }
        if (singleton.getHomeFragment() != null) {
            try {
                singleton.getHomeFragment().updateFeeds();
            }
            catch(Exception e){

            }




        }
    }
    /**
     * Same result bundle as backPressed, but it only calls finish, without the view-time logging
     * or the slide animation. Without a valid post it simply finishes.
     */
    public void onBackPressedFromOut() {

        final TestAsyncForSavingComment  testAsyncForSavingComment = new TestAsyncForSavingComment();
        testAsyncForSavingComment.execute(cmtEditText.getText().toString().trim());
        if(channelbean!=null&&channelbean.getPostId()!=-1) backPressedFromOut();
        else {
            finish();
        }

    }

    /**
     * When the UI is hidden, the open visible interval is closed and added to elapseTime.
     * writeData stops a later onPause from adding it again.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case Activity.TRIM_MEMORY_UI_HIDDEN:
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

        if (emojiconsPopup != null) {
            if (emojiconsPopup.isShowing()) {

                emojiconsPopup.dismiss();
            }
        }
        super.onPause();


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Only closes the interval when the screen is off. Leaving for another screen is counted
        // through onTrimMemory instead.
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

        /**
         * Compares Integer values instead of subtracting ids, so very large or very negative ids
         * cannot overflow. Example with flag false: ids 3 and 7 give a negative result and 3 sorts
         * first.
         */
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


        // On success, the share is logged and the share count goes up by one in the bean and in
        // the table. The branch is chosen by the number of loaded comments, while the text shows
        // the server total.
        if (profileInformationBean.response.equalsIgnoreCase("success")) {

            /**
             * Send Data to Server using Data Logging Class
             */
            ChannelPostDataLogging notiSf       = new ChannelPostDataLogging(this);
            notiSf.updateShareCount(postId, SCREEN);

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

	public void backPressedFromOut() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", listposition);

		// Example: 30,000 ms already counted plus a last interval of 30,000 ms gives 60,000 ms,
		// which becomes 60 seconds.
		stopTimeForCheck = System.currentTimeMillis();
		elapseTime = elapseTime
				+ (stopTimeForCheck - startTimeForCheck);
		// the stored elapsed time is kept in seconds from here on
		elapseTime = elapseTime / 1000;
		bundle.putDouble("elapseTime", elapseTime);
		// The division is done on the long value before it becomes a double, so 12,345 ms is
		// reported as 12.0.
		bundle.putDouble("seenlength", sessionTimeforYouTube / 1000);
		bundle.putInt("seekcount", seekCount);

		bundle.putInt("postId", channelbean.getPostId());
		bundle.putString("startDatetime", startDatetime);
		// The parentPostId key carries this post's own id.
		bundle.putInt("parentPostId", channelbean.getPostId());
		bundle.putString("cameFrom", "CHANNEL");
		bundle.putSerializable("data", channelbean);

		intent.putExtras(bundle);
		setResult(ConstantValues.CHANNEL_RESULT_CODE, intent);
		finish();
	}

	/**
	 * Builds the same result bundle as backPressedFromOut, logs the view time in seconds with
	 * ChannelPostDataLogging, and then lets the system finish the screen with that result and the
	 * slide animation.
	 */
	public void backPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", listposition);

		stopTimeForCheck = System.currentTimeMillis();
		elapseTime = elapseTime
				+ (stopTimeForCheck - startTimeForCheck);
		// the stored elapsed time is kept in seconds from here on
		elapseTime = elapseTime / 1000;
		bundle.putDouble("elapseTime", elapseTime);
		bundle.putDouble("seenlength", sessionTimeforYouTube / 1000);
		bundle.putInt("seekcount", seekCount);

		bundle.putInt("postId", channelbean.getPostId());
		bundle.putString("startDatetime", startDatetime);
		bundle.putInt("parentPostId", channelbean.getPostId());
		bundle.putString("cameFrom", "CHANNEL");
		bundle.putSerializable("data", channelbean);

		intent.putExtras(bundle);
		setResult(ConstantValues.CHANNEL_RESULT_CODE, intent);

		ChannelPostDataLogging channelPostDataLogging = new
				ChannelPostDataLogging(ChannelPostNewActivity.this);
		channelPostDataLogging.updateViewTime(postId,elapseTime,SCREEN);
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}

	/**
	 * Remembers the list position for deleteChnnlCmtsResponse and asks the server to delete the
	 * comment by id. Offline, only the no-internet notice appears.
	 */
	public void deleteCmtChannelPost(int position, int commentId) {
		Log.e("channel post cmmnet", "position "+position+" comment id "+commentId);
		this.listpositionDelete = position;
		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			requestBean.setMethod("delete_channel_comments");
			requestBean.setDialogShow(false);
			json.putOpt("opcode", "deleteCommentChannel");
			json.put("appName", "EPMOB1.0");
			json.putOpt("commentId", commentId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);

		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();

		} else {
			Utils.noInternetConnection(this);
		}
	}

	/**
	 * Any non-null bean is treated as a success. The comment at the stored position is removed,
	 * the total drops by one, the counter text is rebuilt, and the row is deleted from the table
	 * together with the new total.
	 */
	public void deleteChnnlCmtsResponse(DeleteCmtBean deleteCmtBean) {

		if (deleteCmtBean != null) {
			int idComment = channelComment.get(listpositionDelete).getCommentId();
			int postId = channelbean.getPostId();

			channelComment.remove(listpositionDelete);


			removeDublicates();
			cnlCmntAdprt.notifyDataSetChanged();
			commentList.invalidateViews();

			final int totalComment = channelbean.getTotalComment() - 1;
			channelbean.setTotalComment(totalComment);

			cnlCmntAdprt.update(channelComment);
			if (channelbean.getTotalComment() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount() == 0) {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_));
				}else if (channelbean.getSharecount() == 1) {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) +
							"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
				} else {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " +getResources().getString(R.string._shares));
				}
			} else {
				if (channelbean.getTotalComment() == 0) {
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText("");
					}else if (channelbean.getSharecount() == 1) {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));
					}else if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) +
								"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
					} else {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				}
			}

			setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

			new AccessDatabaseTables().deleteCommentInChannelFeedCommentTable(this,idComment,totalComment,postId);


		}
	}



	/**
	 * Updates the screen and tables at once, then tells the server. Example: 4 likes, not yet
	 * liked, becomes 5 with the blue icon and sends likestatus 1. Liked with 4 becomes 3 and sends
	 * -1. profileBean must already be loaded by loadUINormally.
	 */
	public void likeOperation() {

		int postId = channelbean.getPostId();
		boolean temstatus = channelbean.isYouLike();
		int likestatus, count;
		if (!channelbean.isYouLike()) {
			headerlikeImage.setBackgroundResource(R.drawable.like_blue);
			channelbean.setYouLike(true);
			count = channelbean.getLikes() + 1;
			channelbean.setLikes(count);

			if (channelbean.getLikes() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText(channelbean.getLikes() + "");
			} else {
				if (channelbean.getLikes() == 0) {
					likevalue.setText("");
					likevalueIcon.setVisibility(View.GONE);
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					likevalueIcon.setVisibility(View.VISIBLE);
					likevalue.setText(channelbean.getLikes() + "");
				}
			}

			ChannelLikeBean likeBean = new ChannelLikeBean();
			likeBean.setUserid(profileBean.getUsmrefid());
			likeBean.setUsername("You");
			likeBean.setUserpicture(profileBean.getProfilepicture());
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
			s.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			String format = s.format(Calendar.getInstance().getTime());
			likeBean.setActuallikedate(format);
			// The stored like date is the relative text built from the moment just formatted.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE); simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			try {
				likeBean.setLikedate(com.lantemex.util.Utils.timeDifference(simpleDateFormat.parse(format)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (profileBean.getSchoolname() != null) {
				likeBean.setUserSchool(profileBean.getSchoolname());
			}else {
				likeBean.setUserSchool("");
			}


			int postId1 = channelbean.getPostId();
			new AccessDatabaseTables().insertChapterSingleUserLike(this,likeBean,postId1);

			new AccessDatabaseTables().updateIsLikeInChannelFeedTable(this,channelbean.getPostId(),true,count);

		} else if (channelbean.isYouLike()) {

			headerlikeImage.setBackgroundResource(R.drawable.like_post);
			channelbean.setYouLike(false);
			count = channelbean.getLikes() - 1;
			channelbean.setLikes(count);

			if (channelbean.getLikes() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText(channelbean.getLikes() + "");

			} else {
				if (channelbean.getLikes() == 0) {

					likevalue.setText("");
					likevalueIcon.setVisibility(View.GONE);
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					likevalueIcon.setVisibility(View.VISIBLE);
					likevalue.setText(channelbean.getLikes() + "");
				}
			}

			// Removing the like deletes this user's row for this post in the channel like table.
			new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(this,profileBean.getUsmrefid(),channelbean.getPostId());

			new AccessDatabaseTables().updateIsLikeInChannelFeedTable(this,channelbean.getPostId(),false,count);

		}

		likeLayout.setClickable(true);
		boolean status;

		if (temstatus) {
			status = false;
			likestatus = -1;
		} else {
			status = true;
			likestatus = 1;
		}

		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			requestBean.setMethod("set_like_dislike");
			requestBean.setDialogShow(false);
			// The like button stays unclickable until channelLikeResponse. Offline it is
			// re-enabled, and the local change is kept.
			likeLayout.setClickable(false);
			Log.e("clickable", "false");
			json.putOpt("opcode", "likedislike");
			json.putOpt("likedislike", status);
			json.putOpt("appName", "EPMOB1.0");
			json.putOpt("objrefid", postId);
			json.putOpt("objtype", "ESCCHP");
			json.putOpt("likestatus", likestatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ChannelPostDataLogging channelPostDataLogging = new
				ChannelPostDataLogging(ChannelPostNewActivity.this);
		// Logging uses the postId field rather than the local copy read from the bean.
		channelPostDataLogging.updateLikeOrNot(this.postId,status,SCREEN);

		requestBean.setActivity(this);
		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();
		} else {
			likeLayout.setClickable(true);
		}
	}

	/**
	 * Re-enables the like button. The reply's contents are not read.
	 */
	public void channelLikeResponse(LikeDislikeBean likedisLikeBean, int position) {
		likeLayout.setClickable(true);
	}

	/**
	 * Puts the chosen comment's text into the box and enters update mode for the next press of the
	 * post button.
	 */
	public void updateCmtChannelPost(int position, int commentId, String comment) {
		Log.e("channel post cmmnet", "position "+position+" comment id "+commentId+" comment = "+comment);
		cmtEditText.setText(comment);
		checkUpdateEntry = true;
	}

	/**
	 * Sends the pending track entries stored as JSON array text under "channel_track_details". If
	 * parsing throws a JSONException, the request is still sent, without the tracks.
	 */
	private void requestForChannelTrack() {
		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			String tracks = singleton.getSharedPreferences().getString("channel_track_details", null);
			JSONArray jsonArray = new JSONArray(tracks);

			requestBean.setMethod("channel_track_screen");
			json.putOpt("opcode", "track-object");
			json.put("tracks", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestBean.setActivity(this);

		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();
		}
	}

	/**
	 * Clears the pending track entries only after a successful reply, so failed uploads stay
	 * stored.
	 */
	public void reponseForTrackChannel(ChannelCommonBean channelCommonBean) {
		if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
			singleton.getSharedPreferences().edit().putString("channel_track_details", null).commit();
		}
	}

	/**
	 * Adds one forward locally and redraws the counter text.
	 */
	public void updateForwardCount() {
		channelbean.setTotalforwards(channelbean.getTotalforwards() + 1);
		updateshareCommentForwardCountUI();
	}

	/**
	 * Rebuilds the comment and share text from the bean's totals in the same layout as addHeadder,
	 * then appends the forward count.
	 */
	private void updateshareCommentForwardCountUI() {
			if (channelbean.getTotalComment() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount() == 0) {
					commentvalue.setText(channelbean.getTotalComment() +" "+ getResources().getString(R.string._comments_));
				}else if(channelbean.getSharecount() == 1){
					commentvalue.setText(channelbean.getTotalComment() +" "+ getResources().getString(R.string._comments_)+
							"  "+"\u2022"+"  "+channelbean.getSharecount()+" "+getResources().getString(R.string._share));
				} else {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._shares));
				}
			} else {
				if (channelbean.getTotalComment() == 0) {
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText("");
					}else if (channelbean.getSharecount() == 1) {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));
					}else if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) +
								"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
					} else {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				}
			}
		setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

	}

	/**
	 * Shows the load-more row while the server total exceeds the loaded count.
	 */
	public void showLoadMoreCommentsUi() {
		if (channelComment != null) {
			if (channelbean.getTotalComment() > channelComment.size()) {
				rl_morecomments_progress.setVisibility(View.VISIBLE);

			} else {
				rl_morecomments_progress.setVisibility(View.GONE);

			}
		}
	}

	public void callEdit(int position, String txt) {

	}
}
