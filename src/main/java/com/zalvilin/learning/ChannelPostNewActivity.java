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

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {

    public static int REPLY_RESULT = 2323;
    private RelativeLayout bookmark;
    private CardView cardBg;
    private RelativeLayout carosualLayout;
    private DiscreteScrollView carousalPager;
    private CarsoualPagerAdapter carsoualPagerAdapter;
    private String cameFrom;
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
    private boolean checkUpdateEntry;
    private String startDatetime, endDateTime;
    private double elapseTime, startTimeForCheck, stopTimeForCheck;
    private Handler handler;
    private Runnable runnable;
    private ImageView emojiButton;
    private String userCmt;
    private Singleton singleton;
    private View commentLayout;
    private String commentId;
    // these two variables are used for redirection to a comment and its reply from a notification
    private int commentIdNotification = 0,
            parentCommentIdNotification = 0;
    private ProgressBar progressBar;
    private ProgressBar progress_more_comment;
    private ArrayList<ChannelCommentBean> channelComment;
    private ChannelCommentAdapter cnlCmntAdprt;
    private int noOfCmnts = 10;
    private int totalCmnt = 0;
    private boolean loadingMore = true;
    private int listposition = 0;
    private int listpositionDelete = 0;
    private long sessionTimeforYouTube = 0L;
    private int seekCount = 0;
    private long sessionTimeforZoomInZoomOut = 0L;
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
    private Timer timer;
    @BindView(R.id.tv_main_title)
    TextView titleTextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    private int isShared = 0;
    HashMap<String, Object> paremsMaps = new HashMap<>();
    public Boolean isPostDeleted = false;
    private int postId = 0;
    private String SCREEN = "HOME";
    public boolean shownDialog = true;
    private long interval = 5000L;
    private Boolean timeTicking = true;
    private int screenWidth = 0;
    private boolean isInBackground = true;
    private boolean writeData = true;
    boolean flag = false;

    /**
     * this method is to initialization the xml layout with java file
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channel_post);
        ButterKnife.bind(this);
        initToolbar();
        if (getIntent().hasExtra("sessionscreen")) {
            SCREEN = getIntent().getStringExtra("sessionscreen");
        }

        EduposseApplication.getInstance().trackScreenView("SINGLE WALL SCREEN");
        errorScreen = findViewById(R.id.error_layout);
        tryAgain = findViewById(R.id.try_again);
        groupInfo = findViewById(R.id.iv_group_info);
        groupInfo.setVisibility(View.GONE);


        groupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChannelPostNewActivity.this, PostGroupInfoActivity.class);
                intent.putExtra("chapterId", postId);
                startActivity(intent);
                EduposseApplication.getInstance().trackEvent("SINGLE LESSON POST", "CLICK", "GET INFO");
            }
        });
        singleton = Singleton.getReferenceProvider(this);

        // Every open instance registers itself in a shared list held by the Singleton. The list is
        // created lazily on first use.
        if (singleton.getChannelPostNewActivities() == null) {
            singleton.setChannelPostNewActivities(new ArrayList<ChannelPostNewActivity>());
        }
        singleton.getChannelPostNewActivities().add(ChannelPostNewActivity.this);


        // A value of -1 means no user id is stored, so an empty profile bean is used instead of a
        // database lookup.
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usmRefId != -1) {
            porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(ChannelPostNewActivity.this, usmRefId);

        } else {
            porfileProfileInformationBean = new ProfileInformationBean();

        }


        startTimeForCheck = System.currentTimeMillis();
        c = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // Start times are always formatted in Asia/Calcutta, whatever the device time zone, so
        // logged timestamps stay comparable across devices.
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        startDatetime = dateformat.format(c.getTime());
        p = singleton.getPicasso(ChannelPostNewActivity.this);

        /*** here initialization for findviewbyid()***/
        postCmtBtn = findViewById(R.id.postCmtBtnCm);
        rootView = findViewById(R.id.rl_root_view);
        progressBar = findViewById(R.id.progressBar);
        emojiButton = findViewById(R.id.attachmentBtn);
        cmtEditText = findViewById(R.id.commentEditTextChnl);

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
                // Emulates a soft-keyboard delete key press, so backspace in the emoji popup
                // removes text the same way the keyboard would, including whole emoji.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                cmtEditText.dispatchKeyEvent(event);
            }
        });

        // The post button stays hidden until the comment box holds non-blank text.
        postCmtBtn.setVisibility(View.INVISIBLE);
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The profile is re-read on each non-blank keystroke, so a name filled in through
                // the profile dialog takes effect without reopening the screen. The post button
                // appears only when a first name is set.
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
        Bundle bundle = getIntent().getExtras();
        cameFrom = "";
        try {
            cameFrom = getIntent().getStringExtra("cameFrom");
        } catch (Exception e) {

        }
        try {
            parentPostId = getIntent().getIntExtra("parentPostId", -1);
        } catch (Exception e) {

        }

        try {
            commentIdNotification = getIntent().getIntExtra("commentId", 0);
            parentCommentIdNotification = getIntent().getIntExtra("parentcommentId", 0);
        } catch (Exception e) {
        }

        // These sources provide only a post id, not a serialized bean, so the post must be fetched
        // from the network. Every other source is expected to put a ChannelBean under
        // "channeldata"; if it is missing, getPostId below throws.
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
                    // The "share" query parameter must parse as an integer; if it is missing or
                    // not a number, the exception is swallowed and isShared keeps its default of
                    // 0.
                    isShared = Integer.parseInt(Uri.parse(videoURl).getQueryParameter("share"));
                } catch (Exception e) {

                }
            }


            if (videoURl != null && !videoURl.equalsIgnoreCase("")) {
                try {
                    // Every query parameter of the incoming URL is copied into paremsMaps as a
                    // string; getAllParemsFromURL later merges these into a request object. A
                    // malformed URL leaves the map empty or partly filled, and the exception is
                    // swallowed.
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

            // postid and postId hold the same extra; 0 is used when the extra is absent.
            int postid = getIntent().getIntExtra("postId", 0);
            postId = getIntent().getIntExtra("postId", 0);


            networkHitForSinglePost(postid, cameFrom);

        } else {
            listposition = getIntent().getIntExtra("listposition", 0);
            channelbean = (ChannelBean) bundle.getSerializable("channeldata");
            postId = channelbean.getPostId();
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ChannelCommonBean channelCommonBean = accessDatabaseTables.getChannelByPostId(ChannelPostNewActivity.this, channelbean.getPostId());

            // A locally stored copy is preferred over the bean passed in the intent, and the UI is
            // drawn from it immediately. The silent request that follows then refreshes it.
            if (channelCommonBean != null && channelCommonBean.getChannelBeans() != null && channelCommonBean.getChannelBeans().size() > 0) {
                channelbean = (ChannelBean) channelCommonBean.getChannelBeans().get(0);
                loadUINormally();
                networkHitForSinglePostSilent(channelbean.getPostId(), "HOME-WALL");

            } else {

                // With no stored copy, the passed bean is shown only if it has a non-empty topic.
                // Otherwise nothing is loaded on this path.
                if (channelbean != null && channelbean.getTopic() != null && !channelbean.getTopic().equalsIgnoreCase("")) {
                    loadUINormally();
                    networkHitForSinglePostSilent(channelbean.getPostId(), "HOME-WALL");
                }
            }
        }

        // The read count is updated on every open, including the network-fetch path, where postId
        // comes from the intent extra.
        ChannelPostDataLogging obj = new ChannelPostDataLogging(ChannelPostNewActivity.this);
        obj.updateReadCount(postId, SCREEN);


        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        postCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "COMMENT WRITE");
            }
        });

        // Runs after either load path. channelbean may still be null here on the network path, in
        // which case isPostDeleted keeps its current value.
        setUIForpostDeleted();


    }


    public Boolean getIsPostDeleted() {
        return isPostDeleted;
    }

    private void setUIForpostDeleted() {
        // A null deleted flag on the bean leaves the field unchanged, which is false unless it was
        // set elsewhere.
        if (channelbean != null && channelbean.getPostDeleted() != null) {
            isPostDeleted = channelbean.getPostDeleted();
        }
        if (isPostDeleted) {
            // Each view is null-checked because some are only assigned once the post content has
            // been loaded.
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


    private void networkHitForSinglePostSilent(int postId, String initiatedFrom) {

        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(ChannelPostNewActivity.this);
            requestBean.setMethod("get_post_for_singlechannelpost_silent");
            jsonObject.putOpt("opcode", "getchannelfeed");
            jsonObject.put("postid", postId);
            jsonObject.put("initiatedfrom", initiatedFrom);
            // A notification for a reply carries both ids. The parent comment id is sent in that
            // case so the server positions the thread at the top-level comment, and the reply's
            // own id is sent only when there is no parent.
            if (commentIdNotification != 0) {
                jsonObject.put("fromnotification", true);
                if (parentCommentIdNotification != 0) {
                    jsonObject.put("commentid", parentCommentIdNotification);
                } else {
                    jsonObject.put("commentid", commentIdNotification);
                }
            } else {
                // Outside a notification, commentid is still sent, with the value 0, so the
                // request always carries the same keys.
                jsonObject.put("fromnotification", false);
                jsonObject.put("commentid", commentIdNotification);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(jsonObject);
        // Online, the spinner is hidden before the call because this request is silent and the UI
        // may already show the cached post. Offline, the cached copy is used if one exists, and
        // the no-internet message appears only when nothing is cached.
        if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
            progressBar.setVisibility(View.GONE);
            new NetworkCallForChannelPost(requestBean, ChannelPostNewActivity.this).execute();
        } else {
            progressBar.setVisibility(View.GONE);
            ChannelCommonBean channelCommonBean = new AccessDatabaseTables().getChannelByPostId(ChannelPostNewActivity.this, postId);
            if (channelCommonBean != null && channelCommonBean.getChannelBeans() != null && channelCommonBean.getChannelBeans().size() > 0) {
                channelbean = (ChannelBean) channelCommonBean.getChannelBeans().get(0);
                loadUINormally();

            } else {
                Utils.noInternetConnection(this);
            }

        }
    }

    /**
     * Copies the saved URL parameters into the given object, overwriting keys with the same name.
     * The same object is returned. A null argument or a failure while copying returns it with
     * whatever was copied so far.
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

}
