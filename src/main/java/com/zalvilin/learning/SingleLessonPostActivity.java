/*
 * Shows one lesson post as the header of a ListView whose rows are the post's comments, and lets
 * the user comment, like, share, bookmark, download the attached file or play the post's video,
 * carousel, image, GIF or story PDF. onCreate takes one of two paths. With an interlinking URL it
 * finds the chapter locally or requests it, then rewrites its own intent and runs the direct path.
 * The direct path reads indexes into channelBeans to pick bean. Requests go out through
 * NetworkCallForLessonPost, and public methods such as responseForRefreshPost,
 * responseForCommentsHit and responseForUploadComment apply server results to bean, responselist
 * and the header views. A temporary track record created at start is filled with elapsed time and
 * has-seen state when the screen is hidden, trimmed or left.
 */
package com.zalvilin.learning;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.adapter.CommentListForSingleLessonAdapter;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.notificationhelper.NotificationRenderingDrawer;
import com.zalvilin.widget.LessonRefreshPostDialog;
import java.util.Collections;
import android.os.Build;
import android.text.Html;
import android.webkit.WebViewClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.classes.EmptyAllActivitiesFordeepLinking;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.StoryViewerDownload;
import com.squareup.picasso.Callback;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import java.io.File;
import android.content.ActivityNotFoundException;
import android.util.Log;
import android.widget.Toast;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.widget.CommonDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import java.util.Map;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.widget.BookMarkDialog;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import org.jsoup.Jsoup;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.FeedTracksBean;
import java.util.TimerTask;
import android.provider.Settings;
import android.view.MenuItem;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.classes.UpdateHasSeenInModuleExclusive;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.PowerManager;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingBaseFragment;

/**
 * This activity is used for single lesson post.Also you can download the file in this activity
 * LOADING POST WHICH IS CLICKED FROM THE FEED IN ACTIVITY
 */
@SuppressWarnings("deprecation")
public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Trimmed draft comment, captured in writeDataToPrefs just before TestAsync starts;
	 * dbHasSeenUpdation stores it in the feed table so the unfinished comment is restored by
	 * loadUI next time the post opens.
	 */
	private  String composeText1= "";
	/**
	 * Starts true so the first onResume starts the elapsed-time clock. onPause (screen off) and
	 * onTrimMemory set it true again after they record time, so the next onResume restarts timing
	 * from zero.
	 */
	private boolean isInBackground = true;
	/**
	 * Query parameters of the interlinking URL, keyed by name with string values;
	 * getAllParemsFromURL copies them into the chapter refresh request.
	 */
	HashMap<String, Object>  paremsMaps= new HashMap<String, Object>();
	/**
	 * Guards the background time write so onPause and onTrimMemory record elapsed time only once
	 * per foreground span; onResume sets it back to true.
	 */
	private boolean writeData = true;
	/**
	 * Read back from the temporary track record; for video posts dbHasSeenUpdation writes has-seen
	 * 1 when this is true and 2 when it is false.
	 */
	private boolean hasReadVideo = false;
	private ImageView leftArrow;
	private ImageView rightArrow;
	/**
	 * Shared calendar and formatter for "yyyy-MM-dd HH:mm:ss" timestamps in the Asia/Calcutta
	 * zone, reused by initialization and responseForLikeOperation.
	 */
	private Calendar c;
	private SimpleDateFormat dateformat;
	private ListView commentList;
	private CommentListForSingleLessonAdapter commentListForAdapter;
	/**
	 * Comment rows shown under the header. responseForRefreshPost and responseForCommentsHit
	 * reverse server lists before inserting them, and uploads are appended, so earlier comments
	 * sit at the start; index 0 is the anchor id sent when loading earlier comments.
	 * removeDublicates replaces this object, so adapters must be handed the new list through
	 * update.
	 */
	private ArrayList<ChannelCommentBean> responselist = new ArrayList<ChannelCommentBean>();
	/**
	 * Likers of the post taken from bean in setNewUI; when it holds exactly five entries one empty
	 * LPFeedLikeBean is appended.
	 */
	private ArrayList<LPFeedLikeBean> likesBean = new ArrayList<LPFeedLikeBean>();
	private EmojiEditText composeComment;
	private TextView postCmtBtnCm;

	private ImageView emojiButton;
	/**
	 * Emoji panel bound to composeComment and rootView; built after initialization because
	 * composeComment is only assigned there.
	 */
	private EmojiPopup emojiconsPopup;
	
	/**
	 * Spinner and label inside the "load earlier comments" row; the label switches between loading
	 * and load-previous text while a request is pending.
	 */
	private ProgressBar progress_more_comment;
	private RelativeLayout rl_morecomments_progress;
	private TextView tv_load_more_comments_text;

	/**
	 * Shared app-wide holder that gives preferences, Picasso, typefaces and references to other
	 * open screens that this activity refreshes.
	 */
	private Singleton singleton;
	private RelativeLayout rl_like_comment_share_full_layout;
	private LinearLayout postLike;
	private LinearLayout postComment;
	private LinearLayout shareLayout;
	private RelativeLayout rl_like_layout_for_activity;
	private LinearLayout options;
	/**
	 * Full-screen loader; shown while the post HTML loads or a refresh is pending, hidden in
	 * onPageFinished, loadUI and the refresh responses.
	 */
	private ProgressBar mprogressBarForWholeUI;
	private RelativeLayout postCommentLayout;
    /**
     * Injected by ButterKnife.bind in onCreate; initToolbar reads it right after, so the bind call
     * has to come before initToolbar.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_main_title)
    TextView titleTextView;
    public float rating;


	/**
	 * Hides the soft keyboard for the comment field through the shared holder, for callers outside
	 * this activity.
	 */
	public void hideAnyKeyboardShown() {
		singleton.hideKeyboard(composeComment, this);
	}

	/**
	 * Remembers the row index in listpositionDelete and sends the comment id as rccrefid with no
	 * progress dialog. deleteChnnlCmtsResponse removes responselist at that stored index, so the
	 * list must keep the same order until the reply arrives. Without internet nothing is sent and
	 * the no-connection message is shown.
	 */
	public void deleteCmtChannelPost(int listPos, int postEntryId) {
		listpositionDelete = listPos;
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			requestBean.setMethod("delete_lesson_comments");
			requestBean.setDialogShow(false);
			jsonRequest.putOpt("opcode", "delete-lessoncomment");
			jsonRequest.put("appName", "EPMOB1.0");
			jsonRequest.put("rccrefid", postEntryId);		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(SingleLessonPostActivity.this);
		requestBean.setJsonRequest(jsonRequest);
		if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)){
			new NetworkCallForLessonPost(requestBean, SingleLessonPostActivity.this).execute(new String[0]);
		} else {
			Utils.noInternetConnection(SingleLessonPostActivity.this);
		}
	}

	private ImageView postLikeImage;
	private ScrollView scrollView;
	/**
	 * channelselected, selectedtopic and position index channelBeans, then its group list, then
	 * that group's links list; initialization reads bean from that path and dbHasSeenUpdation
	 * writes has-seen back through it.
	 */
	private int channelselected;
	private int selectedtopic;
	/**
	 * Title "groupIndex. groupLine2" built in updateToolbarTitle, later passed to
	 * PdfViewerActivity as the module name.
	 */
	private String moduleName;

	/**
	 * Inflated header view holding most post widgets; nearly every post view is looked up inside
	 * it rather than in the activity layout.
	 */
	private View headerOfListView;
	//this is the cursor for deletion of comment
	private int listpositionDelete;
	
	/**
	 * Error panel toggled by ErrorMessage.setErrorScreen while a chapter is fetched for an
	 * interlinking URL; its try-again button closes the screen.
	 */
	private View errorScreen;
	private TextView tryAgain;
	private WebView contentTxt;
	private WebView pdfViewr;
	private View rootView;
	private RelativeLayout notAllowed;
	private LinearLayout ll_refreshImage;
	private RelativeLayout ll_refresh_image;
	private RelativeLayout carosualLayout;
	private RelativeLayout rl_source;
	private RelativeLayout rl_back;
	/**
	 * String form of the like state ("true" or "false"), written into the helpful track record
	 * after a like change.
	 */
	private String isHelpful;
	/**
	 * Current like state used to decide the next action: a tap sends the opposite value, and
	 * responseForLikeOperation flips it after a successful reply.
	 */
	private Boolean isHElpfulFromDb;
	private TextView warringText;
	private RelativeLayout rl_total_like_layout;
	private TextView totalLikesAboveLike;
	private TextView totalCommentsAboveComment;
	private TextView postType;
	/**
	 * Subject list from the intent extra "beanList", or from GetFeedStructureAsyncTask when the
	 * post is reached through an interlinking URL.
	 */
	private ArrayList<SubjectTopicFeedBean> channelBeans;
	private TextView channelNameTxt;
	private TextView showSource, suggestedTime;
	private TextView textSource;
	private DiscreteScrollView carousalPager;
	private CarsoualPagerAdapter carsoualPagerAdapter;
	private Picasso p;
	/**
	 * Working index for the carousel auto-scroll runnable; set from the pager's current item on
	 * each tick.
	 */
	private int currentPage;
	private TextView gifButtn;
	/**
	 * the below variable is to know the total number of carousals
	 */
	private int totalCarsouals;
	private int screenWidth;
	/**
	 * Wall-clock milliseconds; elapsed seconds are (stop - start) / 1000 with integer division, so
	 * 125900 ms records 125 seconds.
	 */
	private long startTimeForCheck;
	private long stopTimeForCheck;
	/**
	 * Carousel auto-scroll step; the Timer posts it to handler every interval milliseconds until
	 * destroyAllCallBacks cancels it.
	 */
	private Runnable runnable;
	private Timer timer;
	/**
	 * Set in onDestroy so a delayed setAllCallBacks that runs afterwards starts no new Timer.
	 */
	private boolean screenDestroyed = false;
	/**
	 * Last vertical scroll offset of scrollView, updated by the scroll listener.
	 */
	private int oldScrollY = 0;
	/**
	 * Seen length read back from the temporary track record; passed into the track record and
	 * rounded up in dbHasSeenUpdation.
	 */
	private long seenLength = 0;
	/**
	 * True when opened from a notification; the direct path then renders only if the post already
	 * exists in the local feed table and otherwise requests it.
	 */
	private boolean fromNotification = false;
	private Handler handler;
	/**
	 * Created when the post has a download URL and reused in onRequestPermissionsResult so the
	 * result goes to the same object that asked.
	 */
	private Permision permision;
	private RelativeLayout bookmark;
	/**
	 * Session times handed back by the YouTube player (request 1) and the zoom screen (request 2)
	 * and sent again the next time those screens open.
	 */
	private long sessionTimeforYouTube = 0;
	private long sessionTimeforZoomInZoomOut = 0;//for check zoom in and zoom out
	/**
	 * this bean has all the info about the post that we will need it to render the post
	 */
	private LinksFeedBean bean;
	/**
	 * Current user's profile; reloaded on resume, share, like and typing. An empty first name
	 * sends the user to profile details instead of sharing, liking or showing the send button.
	 */
	private ProfileInformationBean porfileProfileInformationBean;

	/**
	 * parent post id passed in the intent, -1 when absent
	 */
	private int parentPostId = -1;
	/**
	 * Origin tag stored in the track record; a missing or empty intent value falls back to
	 * "Lesson".
	 */
	private String originFrom = "Lesson";
	/**
	 * Set when a refresh reply carries "Deleted Post"; TestAsync then deletes the local lesson row
	 * when the screen is left.
	 */
	private boolean postIsDeleted = false;
	/**
	 * Training id; -1 means no training. Several request builders turn 0 into -1 on this field
	 * before sending.
	 */
	private int trbrefId = -1;
	/**
	 * Training end date in "dd MMM yy" form; an empty string means no end date, so actions stay
	 * allowed.
	 */
	private String endDate = "";
	/**
	 * canDoAction is false when the training is closed locally or the end date plus one day has
	 * passed; it disables commenting and liking. isForAnnualPlanner only changes which refusal
	 * message is shown.
	 */
	private Boolean canDoAction = true, isForAnnualPlanner = false;
	/**
	 * Display width minus 20 px; used as the width of 4:3 video thumbnails.
	 */
	private int widthOfScreen;
	/**
	 * Allows the interlinking URL to be parsed once; cleared as soon as a matching URL is handled.
	 */
	private Boolean openInterlinking = true;
	private Boolean bookmarkBool = false;
	/**
	 * parentCommentId and commentId come from a comment notification; moveToComment is the one to
	 * scroll to and highlight, and 0 or -1 means none.
	 */
	private int parentCommentId=0;
	private int commentId=0;
	private int moveToComment=0;
	/**
	 * Notification type; "LESSONREPLY-PUSH" makes takeToCommentPos also open the reply screen for
	 * the target comment.
	 */
	private String messageType="";
	/**
	 * True while on the interlinking path; onBackPressed and onBackPressedFromOut skip all
	 * database writes when it is set.
	 */
	private Boolean interlinking=false;
	private int groupId;
	/**
	 * 1 when the matching training topic is closed locally; found in
	 * initializationWithoutInterlinking and stored in the track record.
	 */
	private int localClosed = 0;
	/**
	 * Intent flag read in onCreate; TestAsync checks it before refreshing the modules screens.
	 */
	private boolean update = false;
	/**
	 * Time the post was opened, in the shared timestamp format; used as the rating, helpful and
	 * seen dates of the new track record.
	 */
	private String startDatetime;
	private int position;
	/**
	 * Row id returned by insertSingleTrackRecord; every later elapsed-time update, read-back and
	 * moveToOriginalTracks call addresses this row, and player and zoom screens receive it too.
	 */
	private int localIdForTrackRecord = 0;
	// if the activity is deleted from the trackrecord screen then no need to write in the database
	private boolean canWriteInDatabaseOnBack = true;
	/**
	 * Lets typing open the profile-details prompt only once per screen when the profile has no
	 * first name.
	 */
	public boolean shownDialog = true;
	public Boolean isPostDeleted = false;
	/**
	 * Set when the dirty flag allows a hit; responseForRefreshPostForDB then forces the first
	 * reply to be treated as a changed post once.
	 */
	private Boolean dirtyFlagMarked = false;
	private long elapseTime;
	/**
	 * Makes takeToCommentPos open the reply screen at most once, even though it runs after every
	 * comment reload.
	 */
	private boolean openedReplied=false;
	/**
	 * Id of the first loaded comment saved before a delete, used as the fallback anchor for
	 * loading earlier comments when the list has become empty.
	 */
	private int lastCommentId;
	/**
	 * Carousel auto-scroll period in milliseconds; setPagerTimer derives it from the post and
	 * falls back to 5000.
	 */
	private long interval=5000;
	/**
	 * Chapter, training and post ids of the last chapter request, kept so
	 * responseForLessonFeedPost can open the post and so openLessonActivity can tell a repeated
	 * request.
	 */
	private int openAccordingtochapterId;
	private int openAccordingtotrbrefId;
	private int openAccordingtoRchrefid;

	/**
	 * Sets up the screen: registers this instance in the shared list, inflates the header, loads
	 * the profile, binds the toolbar, then chooses the interlinking or the direct path from the
	 * intent.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleton = Singleton.getReferenceProvider(this);
		setContentView(R.layout.activity_lesson_single_post_item_new);

		// making the list of the activity and will remove them when the last
		// activity will be back compatible
		EduposseApplication.getInstance().trackScreenView("SINGLE LESSON SCREEN");
		// Every open instance of this screen is appended to a shared list, created on first use.
		if (singleton.getSingleLessonPostActivities() == null) {
			singleton.setSingleLessonPostActivities(new ArrayList<>());
		}
		// adding the current activity to the list
		singleton.getSingleLessonPostActivities().add(this);
		errorScreen = findViewById(R.id.error_layout);
		tryAgain = (TextView) findViewById(R.id.try_again);

		// Header is inflated before the ListView is looked up, with no parent and attachToRoot
		// false, and added as a header below.
		headerOfListView = getLayoutInflater().inflate(R.layout.header_for_single_lesson_post, commentList, false);
		postType = (TextView) headerOfListView.findViewById(R.id.tv_channel);
		gifButtn = (TextView) headerOfListView.findViewById(R.id.tv_gif_button);
		pdfViewr = (WebView) headerOfListView.findViewById(R.id.pdfWebView);
		pdfViewr.setVisibility(View.GONE);
		notAllowed = (RelativeLayout) findViewById(R.id.rl_not_allowed);
		commentList = (ListView) findViewById(R.id.listview_comments);
		commentList.setDivider(null);
		// The header is added before any adapter is set; adapters are only attached later in the
		// refresh and page-finished code.
		commentList.addHeaderView(headerOfListView);

		int usmrefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
		if (usmrefId != -1) {
			porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(SingleLessonPostActivity.this, usmrefId);
		} else {
			porfileProfileInformationBean = new ProfileInformationBean();
		}


        // Must run before initToolbar, which reads the injected toolbar.
        ButterKnife.bind(this);
        initToolbar();

		// Missing extras fall back to defaults; exceptions are swallowed so a malformed intent
		// still reaches the initialization below.
		try {
			update = getIntent().getBooleanExtra("update", false);
		} catch (Exception e) {
		}

		if (getIntent().hasExtra("isForAnnualPlanner")) {
			isForAnnualPlanner = getIntent().getBooleanExtra("isForAnnualPlanner", false);
		}

		String interlykingurl = "";
		try {
			interlykingurl = getIntent().getStringExtra("interlinkingurl");
		} catch (Exception e) {
		}
		// A non-empty "interlinkingurl" extra selects the URL path; null or empty selects the
		// direct path that reads indexes from the intent.
		if (interlykingurl == null || interlykingurl.equalsIgnoreCase("")) {
			initializationWithoutInterlinking();
		} else {
			initializationWithInterlinking(interlykingurl);
		}

		// this function will set the UI into the updated version
		setUIForpostDeleted();

		// Try-again on the error panel simply closes the screen through onBackPressed.
		tryAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	public Boolean getIsPostDeleted() {
		return isPostDeleted;
	}
	public Boolean getIsForAnnualPlanner() {
		return isForAnnualPlanner;
	}

	/**
	 * Reads the deleted flag from bean when both exist, otherwise keeps the current value. For a
	 * deleted post it removes list padding, hides the compose bar and like control, hides the
	 * header's like and comment controls and shows the expired banner. Nothing here shows them
	 * again once hidden.
	 */
	private void setUIForpostDeleted() {
		// if the post is deleted then set the variable isPostDeleted == true;
		if (bean != null && bean.getPostDeleted() != null) {
			isPostDeleted = bean.getPostDeleted();
		}
		Boolean postDeleted = isPostDeleted;
		if (postDeleted) {
			commentList.setPadding(0, 0, 0, 0);
			postCommentLayout.setVisibility(View.INVISIBLE);
			postLike.setVisibility(View.INVISIBLE);

			// the below lines will make sure that we are hiding the like and comment icons of the post
			if (headerOfListView != null) {
				headerOfListView.findViewById(R.id.likesLayout).setVisibility(View.INVISIBLE);
				headerOfListView.findViewById(R.id.likesLayout).setVisibility(View.INVISIBLE);
				headerOfListView.findViewById(R.id.ll_comment_layout).setVisibility(View.GONE);
				headerOfListView.findViewById(R.id.rl_expire_post).setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * The bound toolbar becomes the action bar before updateToolbar configures it.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        updateToolbar();
    }

    /**
     * Shows the back arrow and clears the action bar title because the separate titleTextView
     * carries the module name.
     */
    private void updateToolbar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
    }

    /**
     * Builds the title from the selected group, for example group index 3 and line two "Fractions"
     * give "3. Fractions"; throws if channelBeans or the two indexes do not match.
     */
    private void updateToolbarTitle(){
        moduleName =channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupIndex() +". "+channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupLine2();
        titleTextView.setText(moduleName);
        getSupportActionBar().setTitle("");
    }

	/**
	 * Handles a lesson link: shows the loader, hides the compose bar, then either opens the post
	 * from a locally stored chapter or requests the chapter first. Only URLs that contain
	 * ZALVILIN_URL followed by the lesson post html or jsp path are handled, and only once.
	 */
	@SuppressWarnings("unchecked")
	private void initializationWithInterlinking(String interlykingstring) {
		interlinking=true;
		TextView comment_line = ((TextView) headerOfListView.findViewById(R.id.comment_line));
		RelativeLayout postCommentLayout = (RelativeLayout) SingleLessonPostActivity.this.findViewById(R.id.postCommentLayout);
		ProgressBar	mprogressBarForWholeUI = (ProgressBar) SingleLessonPostActivity.this.findViewById(R.id.progressBarForWholeUI);
		mprogressBarForWholeUI.setVisibility(View.VISIBLE);
		postCommentLayout.setVisibility(View.GONE);
		comment_line.setVisibility(View.GONE);

		// parse url
		if ((interlykingstring.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || interlykingstring.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) && openInterlinking) {
			openInterlinking = false;
			Uri uri = Uri.parse(interlykingstring);
			// The URL must carry numeric post and chapterid parameters; Integer.parseInt throws on
			// a missing or non-numeric value.
			int postId = Integer.parseInt(uri.getQueryParameter("post"));
			int chapterId = Integer.parseInt(uri.getQueryParameter("chapterid"));
			// trbrefid is optional: missing or unreadable leaves 0, then the annual planner table
			// is asked for the chapter's training, and a still-zero result becomes -1.
			int trbrefId = 0;
			try {
				trbrefId = Integer.parseInt(uri.getQueryParameter("trbrefid"));
			} catch (Exception e) {

			}
			if (trbrefId == 0) {
				trbrefId = new AccessDatabaseTables().getTrbRefidAccordingToChapterIdFromAnnualPLanner(SingleLessonPostActivity.this, chapterId);
			}
			if (trbrefId == 0) {
				trbrefId = -1;
			}
			if (interlykingstring != null && !interlykingstring.equalsIgnoreCase("") && uri != null) {
				try {

					// Copies every query parameter as a string, for example "?post=42&chapterid=7"
					// gives post "42" and chapterid "7"; failures leave an empty map.
					paremsMaps = new HashMap<String, Object>();
					List uriList = Arrays.asList(uri.getQueryParameterNames().toArray());
					for (int w = 0; w < uriList.size(); w++) {
						String key = uriList.get(w).toString();
						String val = uri.getQueryParameter(key);
						paremsMaps.put(key, val);
					}
				} catch (Exception e) {

				}
			}

			// A local bean shadows the field. A chapter missing from the database is requested
			// with hitForRefreshChapter, whose reply opens the post; otherwise the post is opened
			// right away.
			SubjectTopicFeedBean bean = new AccessDatabaseTables().getChapterIfExists(SingleLessonPostActivity.this, chapterId);
			if (bean == null) {
				hitForRefreshChapter(singleton.getSharedPreferences().getInt("usmrefid", 0), chapterId, trbrefId, postId);
			} else {
				try {
					openLessonActivity(singleton.getSharedPreferences().getInt("usmrefid", -1), chapterId, trbrefId, postId, bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Renders a post chosen by indexes in the intent: reads comment-notification ids, the selected
	 * indexes, training id and end date, decides canDoAction, finds the views, wires listeners and
	 * bookmark state, loads the UI and starts the refresh request. Also re-entered by
	 * startActivityForLessonPost after it rewrites the intent.
	 */
	@SuppressWarnings("unchecked")
	private void initializationWithoutInterlinking() {
		interlinking=false;
		TextView comment_line = ((TextView) headerOfListView.findViewById(R.id.comment_line));
		RelativeLayout postCommentLayout = (RelativeLayout) SingleLessonPostActivity.this.findViewById(R.id.postCommentLayout);
		ProgressBar	mprogressBarForWholeUI = (ProgressBar) SingleLessonPostActivity.this.findViewById(R.id.progressBarForWholeUI);
		mprogressBarForWholeUI.setVisibility(View.GONE);
		postCommentLayout.setVisibility(View.VISIBLE);
		comment_line.setVisibility(View.VISIBLE);

		final ArrayList<ClassesSubjectBean>  classBean=singleton.getClassSubjectBean();
		try {
			// The parent id wins unless it is 0 or -1, so for a reply the parent comment is the
			// one highlighted: parent 12 and comment 55 give 12, parent 0 and comment 55 give 55.
			parentCommentId = getIntent().getIntExtra("parentcommentid", 0);
			commentId = getIntent().getIntExtra("commentid", 0);
			if (parentCommentId != 0 && parentCommentId != -1) {
				moveToComment = parentCommentId;
			} else {
				moveToComment = commentId;
			}
			messageType = getIntent().getStringExtra("messageType");
		} catch (Exception e) {

		}
		postIsDeleted = false;
		// Resets the refresh-image preference each time a post is rendered; refreshImage sets it
		// true again.
		singleton.getSharedPreferences().edit().putBoolean("refreshImage", false).commit();
		// this global variable p is for loading the images on the whole screen
		p = singleton.getPicasso(SingleLessonPostActivity.this);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		channelselected = intent.getIntExtra("channelSelected", 0);
		selectedtopic = intent.getIntExtra("selectedTopic", 0);
		// With no training id the closed-topic search and its localClosed value are skipped.
		trbrefId = intent.getIntExtra("trbrefid", -1);
		endDate = intent.getStringExtra("enddate");
		localClosed = 0;
		// Searches every class's topics for this training to read localClosed. The inner break
		// leaves only the topic loop; the outer loop stops only when the value found is not 0, so
		// a match with 0 keeps scanning later classes.
		if (trbrefId != -1) {
			for (int i = 0; i < classBean.size(); i++) {
				for (int j = 0; j < classBean.get(i).getTopicList().size(); j++) {
					if (classBean.get(i).getTopicList().get(j).getTrbrefid() == trbrefId) {
						localClosed = classBean.get(i).getTopicList().get(j).getLocalClosed();
						break;
					}
				}
				if (localClosed != 0) {
					break;
				}
			}
		}


		// The end date is parsed at midnight in Asia/Calcutta and one day is added, so the whole
		// end day still counts; once the current time passes that moment, or the topic is closed
		// locally, actions are blocked. A parse failure leaves canDoAction true.
		if (!endDate.equalsIgnoreCase("")) {
			try {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
				dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
				dateFormat.format(calendar.getTime());
				Date date = dateFormat.parse(endDate);
				date = new Date(date.getTime() + 24 * 60 * 60 * 1000);
				Date currentTime = new Date();
				if ((localClosed == 1 || currentTime.after(date))) {
					canDoAction = false;
				} else {
					canDoAction = true;
				}
			} catch (Exception e) {

			}
		}
		// Unchecked cast of the serialized subject list; the indexes read above must point inside
		// it.
		channelBeans = (ArrayList<SubjectTopicFeedBean>) intent.getSerializableExtra("beanList");
		try {
			fromNotification = intent.getBooleanExtra("fromNotification", false);
		} catch (Exception e) {
		}
		try {
			parentPostId = intent.getIntExtra("parentPostId", -1);
		} catch (Exception e) {
		}
		try {
			originFrom = intent.getStringExtra("originFrom");
			if (originFrom == null) {
				originFrom = "Lesson";
			}
			if (originFrom != null && originFrom.equalsIgnoreCase("")) {
				originFrom = "Lesson";
			}
		} catch (Exception e) {
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Leaves 20 px of margin, for example a 1080 px display gives 1060 px for thumbnails.
		widthOfScreen = displaymetrics.widthPixels - 20;

		// Must run before the emoji popup and listener because it assigns bean, composeComment,
		// rootView-dependent views and the other fields they use.
		initialization();
		rootView = findViewById(R.id.rl_root_view);
		emojiButton = (ImageView) findViewById(R.id.attachmentBtn);
		emojiconsPopup = EmojiPopup.Builder.fromRootView(rootView).build(composeComment);

		listener();

		// Bookmark state is looked up by post type "LESSON", training id and post id, and the
		// header icon is set filled or outlined from it.
		BookmarkBean bookmarkBean = new BookmarkBean();
		bookmarkBean.setPostType("LESSON");
		bookmarkBean.setTrbrefid(trbrefId);
		bookmarkBean.setPostid(bean.getRchrefid());
		bookmarkBool = new AccessDatabaseTables().getBookmarkStatus(SingleLessonPostActivity.this, bookmarkBean);

		ImageView bookmarkIconn = (ImageView) headerOfListView.findViewById(R.id.bookmark);
		if (bookmarkBool) {
			bookmarkIconn.setBackgroundResource(R.drawable.bookmark);
		} else {
			bookmarkIconn.setBackgroundResource(R.drawable.bookmark_outline);
		}

		// Keeps the keyboard closed when the screen opens even though the comment field can take
		// focus.
		SingleLessonPostActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		groupId = this.bean.getGroupId();
		// if this activity has been triggered from the notification activity
		// then to download the post
		if (fromNotification) {
			AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
			Boolean isPresent = accessDatabaseTables.getLPFeedPostExist(SingleLessonPostActivity.this, this.bean.getRchrefid());
			if (isPresent) {
				loadUI();
				// if post is not present in the database then hit for
				// refreshing the post
			} else {
				netWorkHitForRefreshPost();
			}
		} else {
			loadUI();
		}
		// hit for refreshing the post for the comment and the like
		netWorkHitForRefreshPostForSinglePost();

		// Blocks or enables the send button, emoji button and comment field together; the
		// not-allowed overlay takes clicks only when blocked so a tap can explain why.
		if (!canDoAction) {
			postCmtBtnCm.setEnabled(false);
			postCmtBtnCm.setClickable(false);
			emojiButton.setEnabled(false);
			emojiButton.setClickable(false);
			composeComment.setEnabled(false);
			composeComment.setClickable(false);
			composeComment.setText("");
			notAllowed.setClickable(true);

		} else {
			notAllowed.setClickable(false);
			postCmtBtnCm.setEnabled(true);
			postCmtBtnCm.setClickable(true);
			emojiButton.setEnabled(true);
			emojiButton.setClickable(true);
			composeComment.setEnabled(true);
			composeComment.setClickable(true);
		}
	}
	
	// highlight the target comment and, for a reply notification, open the reply screen
	private void takeToCommentPos() {
		// Looks for the target comment id in responselist; 0 and -1 mean there is no target, and a
		// missing id does nothing.
		int position=0;
		Boolean cnt = false;
		if (moveToComment != 0 && moveToComment != -1) {
			for(int o = 0; o< responselist.size(); o++){
				if(responselist.get(o).getCommentId() == moveToComment){
					cnt = true;
					position = o;
					break;
				}
			}
			if (responselist.size() > 0 && cnt) {
				try {

					// Marks the target row for highlighting, then scrolls: ListView row 0 is the
					// header, so comment index o sits at row o + 1, for example index 2 is row 3.
					// For the last comment the list jumps to its final row instead.
					responselist.get(position).setLastCommentBoolForReply(true);
					commentListForAdapter.notifyDataSetChanged();
					final int finalPos = position;
					if (position + 1 < responselist.size()) {

						commentList.smoothScrollToPositionFromTop(position + 1, 0, 500);

					} else {
						commentList.clearFocus();
						commentList.setSelection(commentList.getAdapter().getCount() - 1);
					}

					// After about 1.58 s the target is cleared, so later reloads do not scroll
					// again, and the adapter is told which row to highlight.
					new CountDownTimer(1580, 1) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							moveToComment = 0;
							commentListForAdapter.changeHighlighted(finalPos);

						}
					}.start();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// For a reply notification the reply screen opens once, with the target comment,
				// training id and permissions; its result (request 3) is merged in
				// onActivityResult.
				if (messageType.equalsIgnoreCase("LESSONREPLY-PUSH") && !openedReplied) {
					openedReplied=true;
					Intent commentIntent = new Intent(SingleLessonPostActivity.this, ReplyCommentActivity.class);
					commentIntent.putExtra("parentCommentId", parentCommentId);
					commentIntent.putExtra("commentId", commentId);
					commentIntent.putExtra("trbrefId", trbrefId);
					commentIntent.putExtra("commentObj", responselist.get(position));
					commentIntent.putExtra("rchrefId", bean.getRchrefid());
					commentIntent.putExtra("canDoAction", canDoAction);
					commentIntent.putExtra("isForAnnualPlanner", isForAnnualPlanner);
					commentIntent.putExtra("showKeyboard", false);
					commentIntent.putExtra("highlightlastcomment", true);
					startActivityForResult(commentIntent, 3);
				}
			}
		}
	}

    /**
     * Scrolls a ScrollView so that a nested view's top is reached, using the offset summed by
     * getDeepChildOffset.
     */
    private void scrollToView(final ScrollView scrollView, final View view) {

        final Point childOffset = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);

    }

    /**
     * Adds the child's left and top, then recurses with its parent as the new child until the
     * parent is mainParent. For a view at top 40 inside a layout at top 300 in the scroll view, y
     * ends at 340. The view must sit inside mainParent, since each parent is cast to ViewGroup.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();

        if (parentGroup.equals(mainParent)) {
            return;
        }

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }


    /**
     * On "success" removes the comment at the row stored by deleteCmtChannelPost, drops
     * duplicates, lowers the post's comment total by one, rewrites the count label, updates the
     * adapter and deletes the row locally with the new total. Any other status shows the server
     * message.
     */
    public void deleteChnnlCmtsResponse(DeleteCmtBean bean) {
        if (bean.getStatus().equalsIgnoreCase("success")) {

            // Saves the id at index 0 before removal, so moreCommentsUI still has an anchor if
            // this delete empties the list.
            if (responselist.size() > 0) {
                lastCommentId = responselist.get(0).getCommentId();
            }

            int commentId = responselist.get(listpositionDelete).getCommentId();
            int postId = this.bean.getRchrefid();


            responselist.remove(listpositionDelete);
            removeDublicates();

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



    /**
     * The dirty flag is keyed by this post id; when it allows a hit, the next refresh reply is
     * forced to count as a changed post. The request is sent either way.
     */
    private void netWorkHitForRefreshPostForSinglePost() {

        DirtyFlagClass dirtyflagClass = new DirtyFlagClass(this, DirtyFlagClass.SINGLE_LESSON_POST);
        dirtyflagClass.setAttributesLocal(new String[]{"" + bean.getRchrefid()});

        if (dirtyflagClass.hitAllowedOrNot()) {
            dirtyFlagMarked = true;
        }
        netWorkHitForSingleLessonPOst(dirtyflagClass);
    }
    /**
     * Builds the single-post refresh request: post id, training id with 0 changed to -1, group and
     * chapter ids from the selected indexes, and for comment notifications "fromnotification" y
     * with the parent id when set, else the comment id. Comment 55 with parent 12 sends 12.
     * Offline nothing is sent.
     */
    private void netWorkHitForSingleLessonPOst(DirtyFlagClass dirtyflagClass) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setDirtyFlagClass(dirtyflagClass);
            requestBean.setMethod("get_refresh_post_for_singlepost2");
            jsonObject.putOpt("opcode", "getrcpost");
            jsonObject.put("rchrefid", bean.getRchrefid());

            if (this.trbrefId == 0) {
                trbrefId = -1;
            }

            jsonObject.put("trbrefid", trbrefId);
            jsonObject.put("groupId", channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId());
            jsonObject.put("channelId", channelBeans.get(channelselected).getChannelId());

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

    /**
     * Requests a notification's post that is missing locally; offline it hides the loader and
     * renders what bean already holds.
     */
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

    /**
     * Renders from bean: applies the deleted-post state, restores the saved draft comment for this
     * post, labels the post type with a default when empty, then builds the body with setNewUI.
     */
    private void loadUI() {

        setUIForpostDeleted();

        //Loader stopping
        mprogressBarForWholeUI.setVisibility(View.GONE);
        //Saved comment text
        AccessDatabaseTables adt = new AccessDatabaseTables();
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

    /**
     * Chooses the anchor for loading earlier comments in this order: first loaded comment,
     * lastCommentId kept from a delete, parentCommentId, commentId. With no anchor the row is
     * re-enabled and hidden. Nothing happens when bean has no comment list.
     */
    private void moreCommentsUI() {
        if (bean.getCommentBeans() != null) {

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
    /**
     * On "success" with at least one post: a pending dirty flag marks the post as changed once; a
     * changed post goes through LessonRefreshPostDialog, which cannot be dismissed by tapping
     * outside, and an unchanged one is applied directly. A failure whose message is "Deleted Post"
     * marks the post for local deletion.
     */
    public void responseForRefreshPostForDB(SubjectPostContainerBean subjectContainerBean) {
        if (subjectContainerBean.response.equalsIgnoreCase("success")) {
            if (subjectContainerBean.linksFeedBeans.size() > 0) {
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
            if ((subjectContainerBean.message).equalsIgnoreCase("Deleted Post")) {
                postIsDeleted = true;
            }
        }
    }

    /**
     * Public entry that applies a refresh result through responseForRefreshPost.
     */
    public void refreshUI(SubjectPostContainerBean subjectContainerBean) {
        responseForRefreshPost(subjectContainerBean);
    }

    /**
     * Replaces bean with the first returned post on "success". A changed post is rebuilt with
     * setNewUI; otherwise the returned comments are reversed, replace responselist, are
     * de-duplicated, fed to the adapter (created on first use) and scrolled to any target. The
     * like icon and the comment, share and like labels are then refreshed from bean.
     */
    public void responseForRefreshPost(SubjectPostContainerBean subjectPostContainerBean) {
        //Loader stopping
        mprogressBarForWholeUI.setVisibility(View.GONE);
        if (subjectPostContainerBean != null && subjectPostContainerBean.response != null && subjectPostContainerBean.response.equalsIgnoreCase("success")) {
            bean = subjectPostContainerBean.linksFeedBeans.get(0);
        }

        if (subjectPostContainerBean.linksFeedBeans.get(0).getHaspostchanged()) {
            setNewUI();
        } else {

            responselist.clear();
            if (subjectPostContainerBean.linksFeedBeans.get(0).getCommentBeans() != null) {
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
        // Like icon and next like action follow the server's helpful flag.
        isHElpfulFromDb = bean.getIsHelpful();
        if (bean.getIsHelpful()) {
            postLikeImage.setBackgroundResource(R.drawable.like_blue);
        } else {
            postLikeImage.setBackgroundResource(R.drawable.like_post);

        }
        // Comment and share label: counts are joined with text labels, for example 3 comments and
        // 1 share give "3 <comments> 1 <share>"; 0 comments and 0 shares hide the label; the
        // singular comment label is used only for exactly 1.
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
        // With no likes the like count and the likers row are hidden; otherwise they show "<count>
        // <found helpful>".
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

    /**
     * Asks for 10 comments older than the given comment id in this training, using the stored
     * "profile_user_id". The row shows a spinner and loading text while pending; offline the text
     * is restored and a toast explains that comments need a connection.
     */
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
    /**
     * Resets the load-earlier row in every case. On "success" the row is hidden when none remain,
     * and the reversed batch goes to the front: list [c20, c21] and reply [c19, c18] become [c18,
     * c19, c20, c21]. Then duplicates are dropped, the adapter updated and any target comment
     * scrolled to. Failure shows a slow-connection toast.
     */
    public void responseForCommentsHit(UploadCommentBean bean) {
        rl_morecomments_progress.setEnabled(true);
        progress_more_comment.setVisibility(View.GONE);
        tv_load_more_comments_text.setText(getResources().getString(R.string.load_previous_comments));
        int count = 0;
        if (bean.response.equalsIgnoreCase("success")) {
            ArrayList<ChannelCommentBean> responseChnlCmtBeans = bean.commentDataBeans;
            if (bean.getCommentsRemaining() == 0)
                rl_morecomments_progress.setVisibility(View.GONE);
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
    /**
     * Writes the has-seen value for this post, then recomputes module and chapter completion and
     * refreshes open training screens.
     */
    private void updatingHasSeen(int postId, String s) {
        AccessDatabaseTables adt = new AccessDatabaseTables();
        adt.updateHasSeenInLpTable(this, this.bean.getRchrefid(), s);

        //code for completion progress
        double result = adt.getTotalHasSeenCountFromLPFeedsTable(this, this.groupId);

        //calculating completion progress
        double totalPost = (channelBeans.get(channelselected).getGroupList().get(selectedtopic).getTotalpost());
        // Module progress is seen posts in the group over the group's total posts, truncated to a
        // percent: 3 of 8 gives 37.
        int completionProgress = (int) ((result / totalPost) * 100);

        //updating here
        adt.updateCompletionProgressInModuleTable(this, channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId(), completionProgress);
        //done, now updating in bean
        channelBeans.get(channelselected).getGroupList().get(selectedtopic).setCompletionprogress(completionProgress);

        //Calculate local completion progress
        int chapterId = channelBeans.get(channelselected).getChannelId();

        // Chapter progress counts seen posts and taken quizzes together: 5 seen of 9 posts and 1
        // quiz of 3 give 6 / 12 = 50, stored as 50 and as the text "50.00%".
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
        double completionValueLocal = (totalCountOfHasSeen / totalCountOfPost) * 100;
        int finalCompletionProgress = (int) completionValueLocal;
        String digits = String.format("%.2f", completionValueLocal);
        digits = digits+"%";

        boolean isClassActive = true;

        // Same end-date rule as canDoAction: the class stays active until one day after the end
        // date in Asia/Calcutta; a parse failure keeps it active.
        if (!endDate.equalsIgnoreCase("")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                Calendar c = Calendar.getInstance();
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                sdf.format(c.getTime());
                Date date = sdf.parse(endDate);
                long epoch = date.getTime();
                epoch += 24 * 60 * 60 * 1000;
                date = new Date(epoch);
                Date date2 = new Date();
               isClassActive = !date2.after(date);

            } catch (Exception e) {

            }

        }
        //getting local completion progress
        ChapterTopicBean chapterBeanLocal = adt.getSingleObjectFromTrbRefidAndChapterId(this, trbrefId, chapterId);

        // The previous local progress is read before this update so the comparison below sees the
        // old value; a rise triggers a "TRN-COMP" local notification for this training.
        adt.updateCompletionProgressInClassesAndSubject(this, chapterId, finalCompletionProgress, digits, isClassActive, trbrefId);
        if (chapterBeanLocal != null) {
            int preCompletionProgress = chapterBeanLocal.getLocalCompletionProgress();
            if (preCompletionProgress < finalCompletionProgress) {
                NotificationRenderingDrawer notificationRenderingDrawer = new NotificationRenderingDrawer(this);
                notificationRenderingDrawer.showLocalNotificationThroughEvents(trbrefId, "TRN-COMP");
            }
        }

        // Ongoing and closed training fragments are refreshed on the main thread, since this
        // method also runs from TestAsync's background thread.
        if (singleton != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (singleton.getOngoingFragment() instanceof TrainingFragment) {
                        singleton.getOngoingFragment().updateUI();
                    }


                    if (singleton.getClosedFragment() instanceof TrainingFragment) {
                        singleton.getClosedFragment().updateUI();
                    }
                }
            });
        }


    }
    /**
     * Opens a linked channel post with this lesson as parent; onActivityResult picks up its
     * tracking data when the result code equals CHANNEL_RESULT_CODE.
     */
    public void startActivityForChannelPost(int rrefId, String headerName) {

        Intent intent = new Intent(this, ChannelPostNewActivity.class);
        intent.putExtra("postId", rrefId);
        intent.putExtra("cameFrom", "LESSON");
        intent.putExtra("url", headerName);
        intent.putExtra("parentPostId", bean.getRchrefid());
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    /**
     * Builds the header from bean: labels and counters, the notes as HTML in a WebView, the
     * download option, then the media block chosen by post type (video, carousel, storyweaver or
     * image/GIF). The comment list stays hidden until the HTML finishes loading.
     */
    private void setNewUI() {
        postCommentLayout.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.GONE);
        // Has-seen 2 is the value written for a video that was not fully watched, and it shows the
        // warning text.
        if(bean.getHasSeen()==2){
            warringText.setVisibility(View.VISIBLE);
        }else{
            warringText.setVisibility(View.GONE);
        }
        // The duration text is prepared here but stays hidden until the page has loaded and a
        // thumbnail exists.
        if(bean.getType().equalsIgnoreCase("video")) {
            suggestedTime.setVisibility(View.GONE);
            suggestedTime.setText(Utils.getStringFromId(this, R.string.video_duration)+" "+ com.lantemex.util.Utils.secondsToMinute(bean.getVideoSuggestedTime()));
        }else{
            suggestedTime.setVisibility(View.GONE);
        }
        // The counters row is hidden only when likes, comments and shares are all zero.
        if(bean.getTotalhelpful()==0&&bean.getTotalcomments()==0 && bean.getShareCount()==0){
            rl_total_like_layout.setVisibility(View.GONE);
        }else{
            rl_total_like_layout.setVisibility(View.VISIBLE);
        }
        if(bean.getTotalhelpful() == 0){
            rl_like_layout_for_activity.setVisibility(View.GONE);
        }else{
            rl_like_layout_for_activity.setVisibility(View.VISIBLE);
        }
        likesBean = bean.getLikeBeans();
        if(likesBean!= null) {
            if (likesBean.size() == 5) {
                LPFeedLikeBean bean = new LPFeedLikeBean();
                likesBean.add(bean);
            }
        }
        isHelpful = bean.getIsHelpful().toString();


        if (bean.getIsHelpful()) {
            postLikeImage.setBackgroundResource(R.drawable.like_blue);
        } else {
            postLikeImage.setBackgroundResource(R.drawable.like_post);
        }
        bean.getChannelName().toString().trim().split("-");
        // Title joins group index, post index and post title, for example 3, 2 and "Area" give
        // "3.2 Area"; the text is parsed as HTML.
        channelNameTxt.setText(Html.fromHtml(channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupIndex() + "." + bean.getIndex() + " " + bean.getTitle()));

        if (bean.getTotalcomments() == 0 || bean.getTotalcomments() == 1) {
            if (bean.getTotalcomments() == 0) {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setVisibility(View.GONE);
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            } else {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_));
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            }
        } else {
            if (bean.getTotalcomments() != 0) {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_));
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            }
        }

        if(bean.getTotalhelpful() == 0){
            totalLikesAboveLike.setVisibility(View.GONE);
        }else{
            rl_total_like_layout.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setText(bean.getTotalhelpful() + " " + getResources().getString(R.string.found_helpful));
        }
        // The source row stays hidden here; onPageFinished shows it when the source text is
        // non-empty.
        if(bean.getSource()!=null) {
            if (bean.getSource().length() > 0) {
                rl_source.setVisibility(View.GONE);
                textSource.setText(bean.getSource());
            } else {
                rl_source.setVisibility(View.GONE);
            }
        }else{
            rl_source.setVisibility(View.GONE);
        }

        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The wrapper declares two fonts from the app's assets and sets the body font before the
        // notes are inserted into the body.
        String style = "<html><head><style>@font-face {font-family: 'Roboto-Regular';" +
                "src: url('file:///android_asset/fonts/Roboto-Regular.ttf');}" +
                "@font-face {font-family: 'Kruti_Dev_010';src: url('file:///android_asset/fonts/Kruti_Dev_010.ttf');}"+
                "body {font-family: 'Roboto-Regular';}" +
                "</style></head>" +
                "<body>";
        String notes=style+bean.getNotes()+"</body></html>";
        mprogressBarForWholeUI.setVisibility(View.VISIBLE);
        getResources().getDimension(R.dimen.sp_8);
        // JavaScript runs in the notes; the page is loaded with an empty base URL and a
        // transparent background.
        contentTxt.getSettings().setJavaScriptEnabled(true);
        contentTxt.loadDataWithBaseURL("", notes, mimeType, encoding, "");
        contentTxt.setBackgroundColor(0);
        contentTxt.setWebViewClient(new WebViewClient(){

            // Hides the loader and shows the page, then after 100 ms reveals the thumbnail border
            // and duration, the source row, the like bar and the comment list, and loads bean's
            // comments. The earlier-comments row appears when the total exceeds the loaded count,
            // for example 14 against 10.
            @Override
            public void onPageFinished(final WebView view, String url)
            {
                super.onPageFinished(view, url);
                mprogressBarForWholeUI.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = bean.getVideoThumbUrl();
                        if (imageUrl != null && imageUrl.length() > 0) {
                            if (bean.getType().equalsIgnoreCase("video")) {
                                ll_refreshImage.setVisibility(View.GONE);
                                suggestedTime.setVisibility(View.VISIBLE);
                            } else {
                                suggestedTime.setVisibility(View.GONE);
                                ll_refreshImage.setVisibility(View.GONE);
                            }
                            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.VISIBLE);
                        }

                        if(bean.getSource()!=null) {
                            if (bean.getSource().length() > 0) {
                                rl_source.setVisibility(View.VISIBLE);
                            } else {
                                rl_source.setVisibility(View.GONE);
                            }
                        }else{
                            rl_source.setVisibility(View.GONE);
                        }
                        rl_like_comment_share_full_layout.setVisibility(View.VISIBLE);
                        commentList.setVisibility(View.VISIBLE);
                        responselist.clear();

                        if(bean.getCommentBeans()!=null) {
                            responselist.addAll(bean.getCommentBeans());
                            removeDublicates();
                            if (bean.getTotalcomments() > bean.getCommentBeans().size()) {
                                rl_morecomments_progress.setVisibility(View.VISIBLE);
                            }else{
                                rl_morecomments_progress.setVisibility(View.GONE);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is created once and later only updated, so the
                                // header added earlier stays in place.
                                if (commentListForAdapter != null){
                                    commentListForAdapter.update(responselist, canDoAction, trbrefId, bean.getRchrefid());
                                }else {
                                    commentListForAdapter = new CommentListForSingleLessonAdapter(SingleLessonPostActivity.this,
                                            responselist, canDoAction, trbrefId, bean.getRchrefid());
                                    commentList.setAdapter(commentListForAdapter);
                                }
                                takeToCommentPos();
                            }
                        });

                    }
                },100);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) ||
                        url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)){
                    Intent intent = new Intent(SingleLessonPostActivity.this,SingleLessonPostActivity.class);
                    intent.putExtra("interlinkingurl",url);
                    intent.putExtra("parentPostId",bean.getRchrefid());
                    intent.putExtra("originFrom","Lesson");
                    startActivity(intent);
                }
                else if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML) ||
                        url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)){
                    int postID = Integer.parseInt(Uri.parse(url).getQueryParameter("post"));
                    startActivityForChannelPost(postID,url);
                }
                else if(url.toString().contains(ConstantValues.ZALVILIN_URL + "userprofile.html?")){
                    Uri uri = Uri.parse(url);
                    String encriptedUserId = String.valueOf(uri.getQueryParameter("userid"));
                    String hashcode = String.valueOf(uri.getQueryParameter("hash"));

                    SharingUserDashBoardModel modal = new SharingUserDashBoardModel();
                    modal.setEncriptedUserId(encriptedUserId);
                    modal.setHash(hashcode);

                    String uType = "RUT";
                    if (trbrefId != -1) {
                        uType = "TUT";
                    }
                    new OpenUserDashBoard(SingleLessonPostActivity.this, -100, "", uType,modal).openDashBoardActivity();
                }
                else if(singleton!=null){
                    EmptyAllActivitiesFordeepLinking.emptyActivities(url,SingleLessonPostActivity.this);
                    if( singleton.getHomeScreen() instanceof BaseHomeActivity)
                    {
                        ((BaseHomeActivity)singleton.getHomeScreen()).deepLinking(Uri.parse(url));
                    }
                }

                return true;
            }
        });
        // An empty download URL hides the option. Otherwise a tap adds tracking, source, auth
        // token and post id parameters to service URLs and opens PdfViewerActivity when storage
        // permission is granted and the device is online; without permission it asks for it.
        if (bean.getFileDownloadUrl().equals("")) {
            options.setVisibility(View.GONE);
        } else {
            permision = new Permision(SingleLessonPostActivity.this);
            permision.checkPermissionIsEnabledForProfileActivity();
            options.setVisibility(View.VISIBLE);
            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String file_url = bean.getFileDownloadUrl();
                    if(ConstantValues.isServiceUrl(file_url)){
                        file_url += "&trackdl=1" + "&fromwhere=MOBILE"+"&authtoken="+singleton.getSharedPreferences().getString("auth_token","");
                        file_url += "&rchrefid="+ bean.getRchrefid();
                    }
                    if(permision.checkPermissionIsEnabledForProfileActivity()){
                        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                            Intent intent = new Intent(SingleLessonPostActivity.this, PdfViewerActivity.class);
                            intent.putExtra("url", file_url);
                            intent.putExtra("docName", bean.getDocName());
                            intent.putExtra("whichFragment", "lessonFragment");
                            intent.putExtra("postTile",bean.getTitle());
                            intent.putExtra("moduleName",moduleName);
                            startActivity(intent);
                        } else {
                            Utils.noInternetConnection(SingleLessonPostActivity.this);
                        }
                    }else{
                        permision.grantPermissionForProfileActivity();
                    }

                }
            });
        }
        // Video thumbnails are sized 4:3 to the usable width, for example 1060 px wide gives 795
        // px high; a URL without "http" gets "https:" in front. The play button carries position,
        // which onClick reads.
        if(bean.getType().equalsIgnoreCase("video")){
            final ImageView videoThumbnail = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
            String imgPath = bean.getVideoThumbUrl();
            double h = widthOfScreen / 4.0;
            h = h * 3;
            videoThumbnail.getLayoutParams().width = widthOfScreen;
            videoThumbnail.getLayoutParams().height = (int)h;
            videoThumbnail.requestLayout();
            if (!imgPath.startsWith("http")) {
                imgPath = "https:" + imgPath;
            }
            final ProgressBar progressBarForImage = (ProgressBar)headerOfListView.findViewById(R.id.progressBarForImage);
            progressBarForImage.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(imgPath)
                    .error(R.drawable.no_image_found)
                    .into(videoThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarForImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            View videoBtn = headerOfListView.findViewById(R.id.videobtn);
            videoBtn.setTag(position);
            videoBtn.setOnClickListener(this);
        }else if(bean.getType().equalsIgnoreCase("carousel")){
            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            if(bean.getCarsoualBeans()!=null && bean.getCarsoualBeans().size()>0){
                carosualLayout.setVisibility(View.VISIBLE);
                if(new Permision(SingleLessonPostActivity.this).checkPermissionIsEnabledForProfileActivity()){

                    for(int i=0;i<bean.getCarsoualBeans().size();i++){
                        String swName ="CARS-"+bean.getCarsoualBeans().get(i).getCarouselid()+bean.getCarsoualBeans().get(i).getDocName();
                        StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                        String swUlr = bean.getCarsoualBeans().get(i).getImgurl();
                        File fileExist = storyViewerDownload.isFileExist(swName, swUlr, "lessonFragment");
                        if(fileExist==null){
                            if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                            }
                        }else{
                            bean.getCarsoualBeans().get(i).setF(fileExist);
                        }
                    }
                }
                carsoualPagerAdapter = new CarsoualPagerAdapter(this,bean.getCarsoualBeans(),bean.getRchrefid());
                carousalPager.setAdapter(carsoualPagerAdapter);
                carousalPager.setItemTransitionTimeMillis(150);
                carousalPager.setItemTransformer(new ScaleTransformer.Builder()
                        .setMaxScale(1.0f)
                        .setMinScale(0.9f)
                        .setPivotX(Pivot.X.CENTER)
                        .setPivotY(Pivot.Y.CENTER)
                        .build());
                if( carousalPager.getCurrentItem()==0){
                    hideArrows(0);
                }
                setPagerTimer();
                setTouchListenerForPager();
                if (bean.getCarsoualBeans().size()>0){
                    updateHeightOfView(bean.getCarsoualBeans().get(0));
                }
            }


        }else if(bean.getType().equalsIgnoreCase("storyweaver")){

            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.VISIBLE);
            final ImageView videoThumbnail = (ImageView)headerOfListView.findViewById(R.id.videoThumbnail);
            gifButtn.setVisibility(View.GONE);
            ImageView videoBtn = (ImageView)headerOfListView.findViewById(R.id.videobtn);
            videoBtn.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
            videoThumbnail.setVisibility(View.VISIBLE);
            videoBtn.setVisibility(View.VISIBLE);
            if(bean.getSwImageUrl()!=null && !bean.getSwImageUrl().equalsIgnoreCase("")) {
                final ProgressBar progressBarForImage = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
                progressBarForImage.setVisibility(View.VISIBLE);
                String imagePath = bean.getSwImageUrl();
                Picasso.with(this)
                        .load(imagePath)
                        .error(R.drawable.no_image_found)
                        .into(videoThumbnail, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBarForImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });

                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bean.getType().equalsIgnoreCase("storyweaver")){
                            Permision permision =new Permision(SingleLessonPostActivity.this);
                            if(permision.checkPermissionIsEnabledForProfileActivity()){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Intent intent = new Intent(SingleLessonPostActivity.this,PdfRenderActivity.class);
                                    intent.putExtra("postid",""+bean.getRchrefid());
                                    intent.putExtra("docName",""+bean.getSwFileName());
                                    intent.putExtra("swid",""+bean.getSwId());
                                    intent.putExtra("swurl",""+bean.getSwUrl());
                                    intent.putExtra("whichFragment","lessonFragment");
                                    intent.putExtra("rchrefid",bean.getRchrefid());
                                    intent.putExtra("fromWhere","LESSON");
                                    intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                                    startActivity(intent);
                                } else {
                                    String swName ="SW-"+bean.getRchrefid()+"-"+bean.getSwFileName();
                                    StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                                    String swUlr = bean.getSwUrl();
                                    if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                        File mainPath = storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                                        if ( mainPath!= null) {
                                            openPdf(mainPath);
                                        }
                                    }
                                }

                            }else{
                                permision.grantPermissionForProfileActivity();
                            }

                        }

                    }
                });

                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bean.getType().equalsIgnoreCase("storyweaver")){
                            Permision permision =new Permision(SingleLessonPostActivity.this);
                            if(permision.checkPermissionIsEnabledForProfileActivity()){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Intent intent = new Intent(SingleLessonPostActivity.this,PdfRenderActivity.class);
                                    intent.putExtra("postid",""+bean.getRchrefid());
                                    intent.putExtra("docName",""+bean.getSwFileName());
                                    intent.putExtra("swid",""+bean.getSwId());
                                    intent.putExtra("swurl",""+bean.getSwUrl());
                                    intent.putExtra("whichFragment","lessonFragment");
                                    intent.putExtra("rchrefid",bean.getRchrefid());
                                    intent.putExtra("fromWhere","LESSON");
                                    intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                                    startActivity(intent);
                                } else {
                                    String swName ="SW-"+bean.getRchrefid()+"-"+bean.getSwFileName();
                                    StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                                    String swUlr = bean.getSwUrl();
                                    if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                        File mainPath = storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                                        if ( mainPath!= null) {
                                            openPdf(mainPath);
                                        }
                                    }
                                }

                            }else{
                                permision.grantPermissionForProfileActivity();
                            }

                        }

                    }
                });
            }


        }else{

            // Other posts show the image. A picture name or URL ending in ".gif" is loaded as a
            // GIF with Glide, cached on disk and looped twice; any other image loads with Picasso
            // and opens the zoom screen when tapped.
            String imgPath = bean.getVideoThumbUrl();
            if (imgPath != null && imgPath.length() > 0) {
                if (!imgPath.startsWith("http")) {
                    imgPath = "https:" + imgPath;
                }
                final ImageView imageViewImage = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
                gifButtn.setVisibility(View.GONE);
                if (bean.getPicName().endsWith(".gif") || imgPath.endsWith(".gif")) {
                    headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.no_image_found);
                    options.error(R.drawable.no_image_found);
                    Glide.with(this).setDefaultRequestOptions(options).asGif().load(imgPath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Each load starts a thread that hides the replay button, polls until
                            // the GIF stops running, then shows the button again.
                            resource.setLoopCount(2);
                            // Hide the replay button while the GIF plays, show it again once it stops
                            Thread th  = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gifButtn.setVisibility(View.GONE);
                                        }
                                    });
                                    while (true) {
                                        if (!resource.isRunning()) {
                                            break;
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gifButtn.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                            th.start();
                            return false;
                        }
                    }).into(imageViewImage);
                    gifButtn.setTag(imageViewImage);
                    // The replay button's tag holds the image view; a tap restarts the GIF from
                    // its first frame and runs the same hide-and-show watcher.
                    gifButtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final ImageView imageView= (ImageView) view.getTag();
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                try {
                                    final GifDrawable resource = (GifDrawable) imageView.getDrawable();
                                    resource.startFromFirstFrame();
                                    Thread th  = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gifButtn.setVisibility(View.GONE);
                                                }
                                            });
                                            while (true) {
                                                if (!resource.isRunning()) {
                                                    break;
                                                }
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gifButtn.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    });
                                    th.start();
                                }catch(Exception e){}
                            }
                        }
                    });
                } else {
                    final String fileName = bean.getPicName();
                    final int articleId = bean.getRchrefid();
                    final String urlFinal = imgPath;
                    final ProgressBar progressBarForImage = (ProgressBar)headerOfListView.findViewById(R.id.progressBarForImage);
                    progressBarForImage.setVisibility(View.VISIBLE);
                    Picasso.with(this)
                            .load(imgPath)
                            .error(R.drawable.no_image_found)
                            .into(imageViewImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBarForImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                }
                            });

                    headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                    imageViewImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                            Intent intent = new Intent(SingleLessonPostActivity.this, ZoomInZoomOut.class);
                            intent.putExtra("ImageUrl", urlFinal);
                            intent.putExtra("fromWhichFragment","lessonFragment");
                            intent.putExtra("sessionTimeforZoomInZoomOut",sessionTimeforZoomInZoomOut);
                            intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                            intent.putExtra("fileName",fileName);
                            intent.putExtra("articleId",articleId);
                            // Request code 2 brings the zoom session time back through
                            // onActivityResult.
                            startActivityForResult(intent, 2);

                        }
                    });

                }
            } else {
                ll_refreshImage.setVisibility(View.GONE);
                headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            }
            // The link text shows the video URL and carries position; onClick opens the actual URL
            // in another app.
            TextView tv = (TextView) headerOfListView.findViewById(R.id.link);
            tv.setVisibility(View.VISIBLE);

            tv.setOnClickListener(this);
            tv.setText(bean.getVideoUrl());
            tv.setTag(position);
            tv.setOnClickListener(this);

        }

        // For posts other than StoryWeaver, delete a leftover StoryWeaver file of this post
        if (!bean.getType().equalsIgnoreCase("storyweaver")){
            // Only the first file whose name contains "SW-" plus this post id is deleted.
            String postId = bean.getRchrefid()+"";
            File files[]=null;
            StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
            files = storyViewerDownload.getAllFiles("lessonFragment");
            if(files!=null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if(f.getName().contains("SW-"+postId)){
                        f.delete();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The height keeps the first slide's aspect ratio at screen width: 600 over 800 at 1080 px
     * gives 810 px. Both the layout and the pager take it, then the adapter is refreshed with the
     * slides.
     */
    public void updateHeightOfView(CarsoualBean carsoualBean) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = com.lantemex.util.Utils.getScreenWidthInPx(SingleLessonPostActivity.this);
        int height = (int) (((double) carsoualBean.getImgHeight() / carsoualBean.getImgWidth()) * screenWidth);
        carosualLayout.getLayoutParams().height = height;
        carosualLayout.requestLayout();
        carousalPager.getLayoutParams().height = height;
        carousalPager.requestLayout();
        carsoualPagerAdapter.update(bean.getCarsoualBeans());
    }

    /**
     * Maps download states to messages: queued-for-wifi and waiting-for-network share one text
     * with dialog sequences 3 and 4, insufficient space uses 2, and success opens the PDF. Any
     * other status string is shown as a toast.
     */
    public void fileStatus(String status, File pdfFilePath) {
        boolean showDialog = false;
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(getResources().getString(
                R.string.alert));
        bean.setOkText(getResources().getString(
                R.string.ok));
        bean.setCancelText(getResources().getString(
                R.string.cancel));

        switch (status) {
            case "PAUSED_QUEUED_FOR_WIFI":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(3);
                showDialog = true;
                break;

            case "PAUSED_WAITING_FOR_NETWORK":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(4);
                showDialog = true;

                break;

            case "ERROR_INSUFFICIENT_SPACE":
                bean.setMainText(getResources().getString(R.string.error_insufficient_space));
                bean.setDialogSequence(2);
                showDialog = true;
                break;

            case "STATUS_SUCCESSFUL":
                openPdf(pdfFilePath);
                break;
        }

        CommonDialog dialog = new CommonDialog(SingleLessonPostActivity.this, bean);
        dialog.setCanceledOnTouchOutside(false);
        if (showDialog) {
            dialog.show();
        } else if (!status.equalsIgnoreCase("STATUS_SUCCESSFUL")) {
            ToastLayout.show(SingleLessonPostActivity.this, status, ToastLayout.sDuration);
        }
    }

    /**
     * Opens the file in any app that handles "application/pdf". With none installed a toast
     * appears and the store listing of a PDF viewer package opens, falling back to the web store
     * page.
     */
    private void openPdf(File pdfFilePath) {
        final String appPackageName = "com.google.android.apps.pdfviewer";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(pdfFilePath);
            intent.setDataAndType(uri, "application/pdf");

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SingleLessonPostActivity.this, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
            // Offer the viewer in the store app, falling back to the web store page
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
    }

    /**
     * Permission results go to the same Permision object that asked, or to a new one when none was
     * created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permision resultPermision = permision != null ? permision : new Permision(this);
        resultPermision.permissionResultForProfileActivity(this, requestCode, permissions, grantResults);
    }

    /**
     * Copies every URL parameter into the request. The caller adds trbrefid, usmrefid and the
     * flags after this copy, so those values replace URL parameters with the same names.
     */
    private JSONObject getAllParemsFromURL(JSONObject json) {
        try {
            if (paremsMaps != null && json != null) {
                for (Map.Entry<String, Object> entry : paremsMaps.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Stores the three ids so responseForLessonFeedPost can open the post, then requests the
     * chapter's feed. A training id of 0 is sent as -1 without changing the stored value. The
     * error panel is cleared before sending and shown when offline.
     */
    public void hitForRefreshChapter(int usmrefid, int chapterID, int trbRefid, int rchrefid) {
        openAccordingtoRchrefid = rchrefid;
        openAccordingtochapterId = chapterID;
        openAccordingtotrbrefId = trbRefid;
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();

        try {
            requestBean.setActivity(this);
            requestBean.setMethod("get_feed_for_modules_subject_notification");
            json.putOpt("opcode", "getrecordedchnlfeeds");
            json.put("rcmrefid", chapterID);
            if (trbRefid == 0) {
                trbRefid = -1;
            }
            json = getAllParemsFromURL(json);
            json.put("trbrefid", trbRefid);
            json.put("usmrefid", usmrefid);
            json.put("fromweb", true);
            json.put("initiatedfrom", "LINK-CHAP-NOT-EXIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        requestBean.setJsonRequest(json);
        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
            NetworkCallForLessonPost networkCall = new NetworkCallForLessonPost(requestBean, this);
            networkCall.execute();
        } else {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
            Utils.noInternetConnection(SingleLessonPostActivity.this);
        }
    }

    /**
     * On "success" reads the chapter from the database and opens the stored post through
     * openLessonActivity, ignoring failures. Otherwise it hides the loaders and compose bar and
     * shows the error panel with the server's message for a "fail" reply, or with empty text.
     */
    public void responseForLessonFeedPost(SubjectTopicContainerBean subjectTopicContainerBean) {
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
            if (openAccordingtochapterId != -1) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                SubjectTopicFeedBean feedBean = accessDatabaseTables.getChapterIfExists(this, openAccordingtochapterId);
                if (openAccordingtoRchrefid != -1) {
                    try {
                        int usmrefIDSelected = singleton.getSharedPreferences().getInt("usmrefid", -1);
                        openLessonActivity(usmrefIDSelected, openAccordingtochapterId, openAccordingtotrbrefId, openAccordingtoRchrefid, feedBean);
                    } catch (Exception e) {
                    }
                }
            }

        } else {
            ProgressBar progress_main = (ProgressBar) findViewById(R.id.progressBarForWholeUI);
            progress_main.setVisibility(View.GONE);
            TextView tv_no_recorded_found = (TextView) findViewById(R.id.tv_no_resource_found);
            RelativeLayout rl_resourse_block = (RelativeLayout) findViewById(R.id.no_resource_found);
            if (postCommentLayout != null)
                postCommentLayout.setVisibility(View.GONE);
            rl_resourse_block.setVisibility(View.GONE);

            if (subjectTopicContainerBean != null && subjectTopicContainerBean.response != null && subjectTopicContainerBean.response.equalsIgnoreCase("fail")) {
                ErrorMessage.setErrorScreen(errorScreen, true, Html.fromHtml(subjectTopicContainerBean.message) + "");
            } else {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }

        }
    }

    /**
     * Opens the lesson only when the channel's module exists locally with type 1. It finds the
     * group index i and link index j whose rchrefid matches in the first subject. If no match is
     * found, it asks the server for the chapter again, at most once.
     */
    public void openLessonActivity(int usmrefIDSelected, int chapterId, int trbrefId, int openAccordingtoRchrefid, SubjectTopicFeedBean subjectTopicFeedBean) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int channelId = subjectTopicFeedBean.getChannelId();
        // Only a module type of 1 is handled; other types leave the screen unchanged.
        int ifExistsModuleType = accessDatabaseTables.getModuleIfExists(SingleLessonPostActivity.this, channelId);
        if (ifExistsModuleType == 1) {
            int selectedPostition = -1;
            int selectedTopic = -1;
            GetFeedStructureAsyncTask mAsyncTask = new GetFeedStructureAsyncTask(this, trbrefId, 0, 0, "", "", 0, 0);
            // doInBackground is called directly, so the feed structure is built on the current
            // thread before the search.
            SubjectTopicContainerBean subjectContainerBean = mAsyncTask.doInBackground(subjectTopicFeedBean);
            if (subjectContainerBean != null) {
                // Searches the first subject's groups for the post id. The break leaves only the
                // inner loop, so a later group with the same id replaces the earlier match.
                for (int i = 0; i < subjectContainerBean.classesSubjectBeans.get(0).getGroupList().size(); i++) {
                    if (subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist() != null) {
                        for (int j = 0; j < subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().size(); j++) {
                            if (subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid() == openAccordingtoRchrefid) {
                                selectedTopic = i;
                                selectedPostition = j;
                                break;
                            }
                        }
                    }
                }
            }

            if (selectedPostition != -1 && selectedTopic != -1) {
                startActivityForLessonPost(selectedPostition, selectedTopic, subjectContainerBean.classesSubjectBeans, trbrefId);
            } else {
                // With valid ids this calls hitForRefreshChapter, whose response can call this
                // method again. A chapter and post that were already requested are not requested
                // again, so the refetch happens at most once.
                if (chapterId != -1 && usmrefIDSelected != -1
                        && !(chapterId == openAccordingtochapterId && openAccordingtoRchrefid == this.openAccordingtoRchrefid)) {
                    hitForRefreshChapter(usmrefIDSelected, chapterId, trbrefId, openAccordingtoRchrefid);

                } else {
                    ToastLayout.show(SingleLessonPostActivity.this, getResources().getString(
                            R.string.invalid_refrence), ToastLayout.sDuration);
                }
            }

        }
    }

    /**
     * Starts no new activity: it rewrites this activity's own intent with the found indexes,
     * subject list and training, sets fromNotification, then reruns
     * initializationWithoutInterlinking, which reads those extras. The end date is sent empty when
     * there is no training.
     */
    public void startActivityForLessonPost(int lessonPostPosition, int selectedTopic, ArrayList<SubjectTopicFeedBean> classesSubjectBeans, int trbRefId) {
        Intent intentForLessonPost = getIntent();
        intentForLessonPost.putExtra("position", lessonPostPosition);
        intentForLessonPost.putExtra("channelSelected", 0);
        intentForLessonPost.putExtra("selectedTopic", selectedTopic);
        intentForLessonPost.putExtra("beanList", classesSubjectBeans);
        intentForLessonPost.putExtra("fromNotification", true);
        intentForLessonPost.putExtra("trbrefid", trbRefId);
        if (trbRefId == -1) {
            intentForLessonPost.putExtra("enddate", "");
        } else {
            intentForLessonPost.putExtra("enddate", endDate);
        }
        initializationWithoutInterlinking();
    }

    /**
     * Shows the earlier-comments row while the post's total exceeds the loaded comments, for
     * example 14 against 10.
     */
    public void showLoadMoreCommentsUi() {
        if (responselist != null) {
            if (bean.getTotalcomments() > responselist.size()) {
                rl_morecomments_progress.setVisibility(View.VISIBLE);
            } else {
                rl_morecomments_progress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reloads the thumbnail with Picasso's memory and network caches skipped, so a changed image
     * is fetched again. Video thumbnails keep the 4:3 size and play button; other images keep the
     * zoom tap. With no image URL the flag is reset and the border hidden.
     */
    private void refreshImage() {
        if (bean.getType().equalsIgnoreCase("video")) {
            singleton.getSharedPreferences().edit().putBoolean("refreshImage", true).commit();
            ImageView Image = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
            String thumbnailImageUrl = bean.getVideoThumbUrl();

            int parentHeight = widthOfScreen;
            int height = (int) (((double) parentHeight) / 4 * 3);
            Image.getLayoutParams().width = widthOfScreen;
            Image.getLayoutParams().height = height;
            Image.requestLayout();
            if (!thumbnailImageUrl.startsWith("http")) {
                thumbnailImageUrl = "https:" + thumbnailImageUrl;
            }
            final ProgressBar progressBar = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(this).load(thumbnailImageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.no_image_found)
                    .into(Image, new Callback() {

                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
            View videoButton = headerOfListView.findViewById(R.id.videobtn);
            videoButton.setTag(position);
            videoButton.setOnClickListener(SingleLessonPostActivity.this);

        } else {
            singleton.getSharedPreferences().edit().putBoolean("refreshImage", true).commit();
            String imageUrl = bean.getVideoThumbUrl();

            if (imageUrl != null && imageUrl.length() > 0) {
                if (!imageUrl.startsWith("http")) {
                    imageUrl = "https:" + imageUrl;
                }
                ImageView Image = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
                final String fileName = bean.getPicName();
                final int articleId = bean.getRchrefid();
                final ProgressBar progressBar = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
                progressBar.setVisibility(View.VISIBLE);
                Picasso.with(this).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.no_image_found)
                        .into(Image, new Callback() {

                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                final String urlFinal = imageUrl;
                Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                        Intent intent = new Intent(SingleLessonPostActivity.this, ZoomInZoomOut.class);
                        intent.putExtra("ImageUrl", urlFinal);
                        intent.putExtra("fromWhichFragment", "lessonFragment");
                        intent.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                        intent.putExtra("localIdForTrackRecord", localIdForTrackRecord);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("articleId", articleId);
                        startActivityForResult(intent, 2);
                    }
                });
            } else {
                singleton.getSharedPreferences().edit().putBoolean("refreshImage", false).commit();
                headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            }
        }

    }

    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Logs a share with object type "CURRCH" and empty share target and info; the only shown
     * caller passes the post id. Offline nothing is sent.
     */
    private void netWorkHitForShare(int chaapterId) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();

        try {
            requestBean.setMethod("channel_hit_for_share_for_lesson");
            json.putOpt("opcode", "logshareinfo");
            json.put("objectid", chaapterId);
            json.put("objecttype", "CURRCH");
            json.put("sharedon", "");
            json.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", json.toString());
        requestBean.setActivity(this);
        requestBean.setJsonRequest(json);
        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
            NetworkCallForLessonPost networkCall = new NetworkCallForLessonPost(requestBean, this);
            networkCall.execute();
        }

    }

    /**
     * Receives the share log reply; the screen does not change.
     */
    public void channelResponseForShare(ProfileInformationBean profileInformationBean) {
        profileInformationBean.response.equalsIgnoreCase("success");
    }

    /**
     * Wires every click, touch and emoji handler; it needs the views and bean assigned in
     * initialization.
     */
    private void listener() {

        // Each tap flips the bookmark. Turning it on fills the icon, opens BookMarkDialog and
        // inserts the row; turning it off shows the outline and deletes the row.
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookmarkBean bean1=new BookmarkBean();
                bean1.setPostType("LESSON");
                bean1.setTrbrefid(trbrefId);
                bean1.setBookmarkText(SingleLessonPostActivity.this.bean.getTitle());
                bean1.setDescription("");
                bean1.setPostid(SingleLessonPostActivity.this.bean.getRchrefid());
                String channelName=SingleLessonPostActivity.this.bean.getChannelName();
                // The post link combines the post id with the channel id of the selected channel,
                // for example post=42 and channel 7 give "post.html?post=42&chapterid=7" after
                // ZALVILIN_URL.
                bean1.setPostUrl(ConstantValues.ZALVILIN_URL+"post.html?post="+SingleLessonPostActivity.this.bean.getRchrefid()+"&chapterid="+channelBeans.get(channelselected).getChannelId());
                // Bookmark label joins the channel name and the group's line two with "  >>  ".
                bean1.setChannelName(SingleLessonPostActivity.this.bean.getChannelName()+"  >>  "+channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupLine2());
                if(bookmarkBool) bookmarkBool=false; else bookmarkBool=true;
                ImageView imageView=(ImageView) headerOfListView.findViewById(R.id.bookmark);
                if(bookmarkBool){
                    imageView.setBackgroundResource(R.drawable.bookmark);
                    BookMarkDialog dialog=new BookMarkDialog(SingleLessonPostActivity.this,bean1);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    imageView.setBackgroundResource(R.drawable.bookmark_outline);
                }

                if(bookmarkBool)
                    new AccessDatabaseTables().insertBookmark(SingleLessonPostActivity.this,bean1);
                else
                    new AccessDatabaseTables().deleteBookmark(SingleLessonPostActivity.this,bean1);

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The row is disabled while a request is pending so repeated taps send nothing; the
        // comment reply or moreCommentsUI enables it again.
        rl_morecomments_progress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_morecomments_progress.setEnabled(false);
                moreCommentsUI();
            }
        });

        // When actions are allowed a tap only logs the event; otherwise the annual planner or the
        // general refusal toast is shown. The overlay below behaves the same.
        postCommentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT WRITE");
                if (canDoAction) {

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                }  else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }
            }
        });

        notAllowed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT WRITE");
                if (canDoAction) {

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                } else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }
            }
        });


        // Sharing needs a profile first name, otherwise profile details open. The share URL gets
        // "&trbrefid=<id>" when it lacks one and only the formatted link message is sent. The
        // share is then logged, counted locally and on bean, and the labels are rewritten.
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int usmRefId = Singleton
                        .getReferenceProvider(getApplicationContext())
                        .getSharedPreferences().getInt("usmrefid", -1);

                if (usmRefId != -1) {
                    porfileProfileInformationBean = new AccessDatabaseTables()
                            .getProfileInformation(getApplicationContext(),
                                    usmRefId);

                } else {

                    porfileProfileInformationBean = new ProfileInformationBean();
                }

                if (porfileProfileInformationBean != null
                        && porfileProfileInformationBean.getFirstname() != null
                        && !porfileProfileInformationBean.getFirstname()
                        .equalsIgnoreCase("")) {

                    String bodyMsg = bean.getNotes();
                    String urlMsg = bean.getShareUrl();

                    if (!urlMsg.equalsIgnoreCase("")) {
                        if (!urlMsg.contains("&trbrefid")) {

                            urlMsg += "&trbrefid=" + trbrefId;
                        }

                    }

                    String titleMsg = Jsoup
                            .parse(bean.getTitle()).text();

                    // replaceAll treats "<br>" as a regular expression, which here matches the
                    // plain tag text.
                    bodyMsg = bodyMsg.replaceAll("<br>", "\n");

                    // This local value shadows the field and is read back from the link built
                    // above, falling back to the field when the link carries no such parameter.
                    String trbrefParam = Uri.parse(urlMsg)
                            .getQueryParameter("trbrefid");
                    int trbrefId = trbrefParam != null ? Integer
                            .parseInt(trbrefParam) : SingleLessonPostActivity.this.trbrefId;
                    String channelname = "";
                    if (trbrefId != -1) {
                        channelname = bean.getChannelName();
                    }

                    String shareContent = String
                            .format(getResources()
                                    .getString(
                                            R.string.click_to_see_share_content),
                                    urlMsg);

                    String fullshareMessage =  shareContent;

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent
                            .addFlags((Intent.FLAG_ACTIVITY_NEW_DOCUMENT));

                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            fullshareMessage);

                    startActivity(Intent.createChooser(sendIntent,
                            "Share via"));

                    netWorkHitForShare(bean.getRchrefid());

                    new AccessDatabaseTables()
                            .updateShareCountinLpFeedsTable(SingleLessonPostActivity.this,
                                    bean.getRchrefid());

                    int totalShareCommentInteger = bean.getShareCount();
                    totalShareCommentInteger++;

                    bean.setShareCount(totalShareCommentInteger);

                    totalCommentsAboveComment.setVisibility(View.VISIBLE);

                    rl_total_like_layout.setVisibility(View.VISIBLE);

                    if (bean.getShareCount() == 0) {

                        if (bean.getTotalcomments() > 0) {
                            totalCommentsAboveComment
                                    .setText(bean.getTotalcomments()
                                            + getResources().getString(
                                            R.string._comments_));
                        }

                    } else if (bean.getShareCount() >= 1) {

                        if (bean.getShareCount() == 1) {
                            if (bean.getTotalcomments() > 0) {
                                totalCommentsAboveComment.setText(bean
                                        .getTotalcomments()
                                        + " "
                                        + getResources().getString(
                                        R.string._comments_)
                                        + " "
                                        + bean.getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._share));
                            } else {
                                totalCommentsAboveComment.setText(bean
                                        .getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._share));
                            }
                        } else {
                            if (bean.getTotalcomments() > 0) {
                                totalCommentsAboveComment.setText(bean
                                        .getTotalcomments()
                                        + " "
                                        + getResources().getString(
                                        R.string._comments_)
                                        + " "
                                        + bean.getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._shares));
                            } else {
                                totalCommentsAboveComment.setText(bean
                                        .getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._shares));
                            }
                        }


                    }

                } else {
                    OpenProfileDetail openProfileDetail  = new OpenProfileDetail(SingleLessonPostActivity.this,true,false,null);
                    openProfileDetail.openProfileDetailsFragment();
                }
            }
        });


        // Toggles the emoji panel; the icon shows a keyboard while the panel is open and a smiley
        // after it is dismissed.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!emojiconsPopup.isShowing()){
                    emojiconsPopup.toggle();
                    if (emojiconsPopup.isShowing()) changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    else {
                        composeComment.setFocusableInTouchMode(true);
                        composeComment.requestFocus();
                        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(composeComment, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    }
                } else{
                    changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
                    emojiconsPopup.dismiss();
                }
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                if (emojiconsPopup.isShowing()) emojiconsPopup.dismiss();
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
                // A synthetic delete key event sent to the comment field removes one character, as
                // the keyboard's backspace would.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, android.view.KeyEvent.FLAG_SOFT_KEYBOARD | android.view.KeyEvent.FLAG_KEEP_TOUCH_MODE);
                composeComment.dispatchKeyEvent(event);
            }
        });

        // Reloading the image needs a connection; offline the no-connection message is shown.
        ll_refresh_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                    refreshImage();
                } else {
                    Utils.noInternetConnection(SingleLessonPostActivity.this);
                }

            }
        });

        // The likers screen opens only when the post has likes and the device is online.
        rl_like_layout_for_activity
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EduposseApplication.getInstance().trackEvent("SINGLE POST",
                                "SINGLE POST", "LIKE LIST VIEW");
                        if (bean.getTotalhelpful() > 0) {
                            Intent likeIntent = new Intent(
                                    SingleLessonPostActivity.this,
                                    LessonLikeUsersActivity.class);
                            likeIntent.putExtra("channel_id",
                                    bean.getRchrefid());
                            likeIntent.putExtra("total_likes",
                                    bean.getTotalhelpful());
                            likeIntent.putExtra("trbrefid",trbrefId);
                            boolean isInternetAvailable = ConnectionStatus
                                    .isInternetOn(SingleLessonPostActivity.this);
                            if (isInternetAvailable) {
                                startActivity(likeIntent);
                            } else {
                                Utils.noInternetConnection(SingleLessonPostActivity.this);

                            }

                        }

                    }
                });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY(); //for verticalScrollView
                oldScrollY = scrollY;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // When allowed, focuses the comment field, jumps to the last row when the list holds more
        // than the header, and asks for the keyboard.
        postComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT CLICK");
                if (canDoAction) {
                    composeComment.requestFocus();
                    if(commentList.getAdapter()!=null)
                        if(commentList.getAdapter().getCount()>1)
                            commentList.setSelection(commentList.getAdapter().getCount()-1);
                    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(composeComment, InputMethodManager.SHOW_IMPLICIT);

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                } else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }

            }
        });


        postCmtBtnCm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only an exactly empty field is refused here; whitespace-only text never shows
                // the send button because the text watcher trims. The button stays unclickable
                // until the upload reply or the offline path enables it.
                if (composeComment.getText().toString().equals("")) {

                    ToastLayout.show(SingleLessonPostActivity.this,
                            getResources().getString(R.string.please_write_something),
                            ToastLayout.sDuration);

                } else {

                    postCmtBtnCm.setClickable(false);
                    networkHitFromComposeMessage(composeComment.getText()
                            .toString());
                }

            }
        });

        postLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the opposite of the current like state; blocked users get the annual
                // planner or general refusal toast.
                if (canDoAction) {
                    Boolean isLikeAction = false;
                    if (!isHElpfulFromDb) {
                        isLikeAction = true;
                    } else {
                        isLikeAction = false;

                    }

                    networkHitForLikeOperation(bean.getRchrefid(), trbrefId ,
                            isLikeAction);
                } else  if(isForAnnualPlanner) {

                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_like_after_ap_period),
                            ToastLayout.sDuration);
                } else {

                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            Utils.getStringFromId(SingleLessonPostActivity.this, R.string.you_are_not_like_unlike),
                            ToastLayout.sDuration);
                }
            }
        });


    }

    /**
     * Disables the like control, then sends post, training (0 sent as -1) and the new helpful
     * value without a dialog. The request goes out only online and with a profile first name; each
     * other path enables the control again, and a missing name opens profile details.
     */
    private void networkHitForLikeOperation(int rchrefid, int trbrefid, Boolean isHelpful) {
        postLike.setClickable(false);//making click false before hitting to server so that user can not press multiple times
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("like_operation_for_lesson");
            requestBean.setDialogShow(false);
            jsonObject.putOpt("opcode", "submit-lesson-like");
            jsonObject.put("rchrefid", rchrefid);
            jsonObject.put("trbrefid", trbrefid == 0 ? -1 : trbrefid);
            jsonObject.put("ishelpful", isHelpful);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
            if (usmrefid != -1) {
                porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
            } else
                porfileProfileInformationBean = new ProfileInformationBean();
            if (porfileProfileInformationBean != null && porfileProfileInformationBean.getFirstname() != null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
                new NetworkCallForLessonPost(requestBean, this).execute();
            } else {
                postLike.setClickable(true);
                new OpenProfileDetail(this, true, false, null).openProfileDetailsFragment();
            }
        } else {
            postLike.setClickable(true);
            Utils.noInternetConnection(this);
        }
    }


    /**
     * On "success" flips the like state and icon, then sets the count from the local table: 4
     * stored becomes 5 on a like or 3 on an unlike, hiding the count at 0 and removing the user's
     * like row. The rows are shown or hidden and a helpful track entry is stamped. Other replies
     * show their message.
     */
    public void responseForLikeOperation(CommonResponseBean responseBean) {

        postLike.setClickable(true);
        if (responseBean != null) {
            if (responseBean.getStatus() != null && responseBean.getStatus().equalsIgnoreCase("success")) {

                if (!isHElpfulFromDb) {
                    isHelpful = "true";
                    isHElpfulFromDb = true;
                    postLikeImage.setBackgroundResource(R.drawable.like_blue);


                } else {
                    isHelpful = "false";
                    isHElpfulFromDb = false;
                    postLikeImage.setBackgroundResource(R.drawable.like_post);
                }


                ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(this, singleton.getSharedPreferences().getInt("usmrefid", 0));
                int total_is_helpful = new AccessDatabaseTables().getTotalIsHelpfulLpTable(this, bean.getRchrefid());
                if (isHElpfulFromDb) {
                    rl_total_like_layout.setVisibility(View.VISIBLE);
                    totalLikesAboveLike.setVisibility(View.VISIBLE);
                    totalLikesAboveLike.setText((total_is_helpful + 1) + " " + getResources().getString(R.string.found_helpful));
                    bean.setTotalhelpful(total_is_helpful + 1);
                    new AccessDatabaseTables().updateIsHelpfulLpTable(this, bean.getRchrefid(), isHElpfulFromDb.toString(), total_is_helpful + 1);
                } else {
                    int value = total_is_helpful - 1;
                    if (value == 0) {
                        totalLikesAboveLike.setVisibility(View.GONE);
                    }
                    new AccessDatabaseTables().deleteLPFeedLikeRowByUsmRefId(this, profileInformationBean.getUsmrefid());
                    totalLikesAboveLike.setText(value + " " + getResources().getString(R.string.found_helpful));
                    bean.setTotalhelpful(value);
                    new AccessDatabaseTables().updateIsHelpfulLpTable(this, bean.getRchrefid(), isHElpfulFromDb.toString(), value);
                }


                if (bean.getTotalhelpful() == 0 && bean.getTotalcomments() == 0 && bean.getShareCount() == 0) {
                    rl_total_like_layout.setVisibility(View.GONE);
                } else
                    rl_total_like_layout.setVisibility(View.VISIBLE);

                if (bean.getTotalhelpful() == 0)
                    rl_like_layout_for_activity.setVisibility(View.GONE);
                else
                    rl_like_layout_for_activity.setVisibility(View.VISIBLE);

                if (isHelpful != null) {
                    Boolean is = false;

                    if (isHelpful.equals("true"))
                        is = true;
                    else if (isHelpful.equals("false"))
                        is = false;

                    c = Calendar.getInstance();
                    dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    String time = dateformat.format(c.getTime());


                    FeedTracksBean feedTracksBean = new FeedTracksBean();
                    feedTracksBean.setRchrefid(bean.getRchrefid());
                    if (trbrefId == 0) {
                        trbrefId = -1;
                    }
                    feedTracksBean.setTrbrefid(trbrefId);
                    feedTracksBean.setHelpful(is);
                    feedTracksBean.setHelpfuldate(time);
                    new AccessDatabaseTables().updateHelpfulInTrack(this, feedTracksBean);
                }
            } else if (responseBean.getMessage() != null) {
                ToastLayout.show(SingleLessonPostActivity.this, responseBean.getMessage(), ToastLayout.sDuration);
            }
        }
    }


    /**
     * Marks the post bookmarked and saves the bookmark's hint text.
     */
    public void updateBookMark(BookmarkBean bookmarkBean) {
        bookmarkBool = true;
        new AccessDatabaseTables().updateBookmarkHint(this, bookmarkBean);
    }


    /**
     * Shows the outline icon, clears the flag and deletes the bookmark row.
     */
    public void deleteBookMark(BookmarkBean bookmarkBean) {

        ImageView bookImage = (ImageView) headerOfListView.findViewById(R.id.bookmark);
        bookImage.setBackgroundResource(R.drawable.bookmark_outline);
        bookmarkBool = false;

       new AccessDatabaseTables().deleteBookmark(this, bookmarkBean);
    }

    /**
     * Picks bean from channelBeans by channelselected, selectedtopic and position, which throws if
     * the intent indexes do not fit. Then it finds the header and activity views, starts with the
     * loader on, body hidden and send button invisible, adds the text watcher and creates the
     * track record.
     */
    private void initialization() {

        bean = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position);
        updateToolbarTitle();
        isHElpfulFromDb = bean.getIsHelpful();
        postComment = headerOfListView.findViewById(R.id.ll_comment_layout);
        rl_morecomments_progress = (RelativeLayout) headerOfListView.findViewById(R.id.rl_morecomments_progress);
        progress_more_comment = (ProgressBar) headerOfListView.findViewById(R.id.progress_more_comment);
        tv_load_more_comments_text = (TextView) headerOfListView.findViewById(R.id.tv_load_more_comments_text);
        shareLayout = headerOfListView.findViewById(R.id.ll_share_layout);
        postLikeImage = headerOfListView.findViewById(R.id.likeImage);
        postLike = headerOfListView.findViewById(R.id.likesLayout);
        warringText = headerOfListView.findViewById(R.id.tv_warrning_text);
        suggestedTime = headerOfListView.findViewById(R.id.tv_suggestedTime);
        postCmtBtnCm = findViewById(R.id.postCmtBtnCm);
        postCommentLayout = findViewById(R.id.postCommentLayout);
        rl_like_comment_share_full_layout = headerOfListView.findViewById(R.id.rl_like_comment_share_full_layout);
        rl_like_layout_for_activity = headerOfListView.findViewById(R.id.rl_like_layout_for_activity);
        rl_total_like_layout = headerOfListView.findViewById(R.id.rl_total_like_layout);
        totalCommentsAboveComment = headerOfListView.findViewById(R.id.total_comments);
        totalLikesAboveLike = headerOfListView.findViewById(R.id.total_like);
        mprogressBarForWholeUI = findViewById(R.id.progressBarForWholeUI);
        scrollView = findViewById(R.id.scrollview);
        rl_back = findViewById(R.id.rl_back);
        composeComment = findViewById(R.id.commentEditTextChnl);
        rl_back.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        channelNameTxt = headerOfListView.findViewById(R.id.channelName);
        contentTxt = headerOfListView.findViewById(R.id.content);
        options = headerOfListView.findViewById(R.id.ll_options);
        options.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        showSource = headerOfListView.findViewById(R.id.tv_showSource);
        textSource = headerOfListView.findViewById(R.id.tv_textSource);
        rl_source = headerOfListView.findViewById(R.id.ll_source);
        ll_refresh_image = (RelativeLayout) headerOfListView.findViewById(R.id.ll_refresh_image);
        ll_refresh_image.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        textSource.setTypeface(singleton.getTypefaceHeading());
        showSource.setTypeface(singleton.getTypefaceText());
        ll_refreshImage = headerOfListView.findViewById(R.id.ll_refreshImage);
        // The open time is fixed here, before createTrackRecord uses it as the record's dates.
        c = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        startDatetime = dateformat.format(c.getTime());
        bookmark = (RelativeLayout) headerOfListView.findViewById(R.id.rl_bookmark);
        carousalPager = headerOfListView.findViewById(R.id.pager);
        carosualLayout = headerOfListView.findViewById(R.id.rl_crasoual);
        leftArrow = headerOfListView.findViewById(R.id.iv_left_arrow);
        rightArrow = headerOfListView.findViewById(R.id.iv_right_arrow);


        mprogressBarForWholeUI.setVisibility(View.VISIBLE);
        contentTxt.setVisibility(View.GONE);
        postCmtBtnCm.setVisibility(View.INVISIBLE);

        // Non-blank text shows the send button when the profile has a first name; without one the
        // profile-details prompt opens once. Blank text hides the button.
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
                    if (usmrefid != -1) {
                        porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
                    } else
                        porfileProfileInformationBean = new ProfileInformationBean();
                    if (porfileProfileInformationBean != null && porfileProfileInformationBean.getFirstname() != null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
                        postCmtBtnCm.setVisibility(View.VISIBLE);
                    } else {

                        if (shownDialog) {
                            shownDialog = false;
                            new OpenProfileDetail(SingleLessonPostActivity.this, true, false, null).openProfileDetailsFragment();
                        }
                    }
                } else {
                    postCmtBtnCm.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        composeComment.addTextChangedListener(fieldValidatorTextWatcher);
        createTrackRecord();

    }

    /**
     * Any touch or tap on the carousel stops auto-scroll; the touch listeners return false so the
     * pager still scrolls. The left arrow stops at slide 0. The right arrow moves only while the
     * next slide exists and restarts auto-scroll one interval later.
     */
    private void setTouchListenerForPager() {

        carosualLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destroyAllCallBacks();
                return false;
            }
        });

        carosualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAllCallBacks();
            }
        });

        carousalPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destroyAllCallBacks();
                return false;
            }
        });

        carousalPager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                hideArrows(adapterPosition);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos - 1;
                if (newPos < 0) {
                    carousalPager.smoothScrollToPosition(0);
                } else {
                    carousalPager.smoothScrollToPosition(newPos);
                }

                destroyAllCallBacks();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos + 1;
                if (newPos < totalCarsouals) {
                    carousalPager.smoothScrollToPosition(newPos);
                }
                destroyAllCallBacks();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAllCallBacks();
                    }
                }, interval);
            }
        });
    }

    /**
     * Hides the left arrow on the first slide and the right arrow on the last; with three slides,
     * 0 hides left, 2 hides right, and a single slide hides both.
     */
    public void hideArrows(int adapterPosition) {
        if (adapterPosition == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (adapterPosition == bean.getCarsoualBeans().size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The period is the post's interval in seconds times 1000, for example 4 gives 4000 ms, with
     * 5000 when that is 0 or less. Each tick scrolls to the next slide; on the last slide it stops
     * the timer instead of wrapping. Auto-scroll begins one interval after setup.
     */
    private void setPagerTimer() {

        totalCarsouals = bean.getCarsoualBeans().size();
        interval = bean.getCarosualInterval() * 1000;

        if (interval <= 0) {
            interval = 5000;
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                currentPage = carousalPager.getCurrentItem();

                final Boolean cnScroll;
                int totals = totalCarsouals;

                // on the last item the auto-scroll stops instead of wrapping around
                if (currentPage == (totals - 1)) {
                    // With three slides on slide 1 the next target is 2; on slide 2 the index is
                    // reset, no scroll happens and the timer is cancelled.
                    currentPage = 0;
                    cnScroll = false;
                } else {
                    cnScroll = true;
                }

                currentPage = currentPage + 1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cnScroll) {
                            if (currentPage < totalCarsouals) {
                                carousalPager.smoothScrollToPosition(currentPage);
                            }
                        } else {
                            destroyAllCallBacks();
                        }
                    }
                });
            }
        };
        destroyAllCallBacks();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAllCallBacks();
            }
        }, interval);
    }

    /**
     * Removes any queued scroll and cancels the Timer, setting it to null so setAllCallBacks can
     * start a fresh one.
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
     * Replaces any running Timer; after onDestroy it returns without starting one. The Timer
     * thread posts the scroll runnable to handler after 500 ms and then every interval.
     */
    private void setAllCallBacks() {
        if (timer != null) {
            timer.cancel();
        }
        if (screenDestroyed) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, interval);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and any pending scroll after the activity is gone. Delayed
        // restarts that are already posted find screenDestroyed set and start no Timer.
        screenDestroyed = true;
        destroyAllCallBacks();
    }

    /***
     * This method inserts the TrackRecord for this post
     */
    private void createTrackRecord() {
        // Builds the rating and helpful entry and the post track entry from bean and the open
        // time, then inserts both and keeps the returned row id.
        FeedTracksBean tRec = new FeedTracksBean();
        tRec.setRchrefid(bean.getRchrefid());
        if (trbrefId == 0) {
            trbrefId = -1;
        }
        tRec.setTrbrefid(trbrefId);
        tRec.setRatingdate(startDatetime);
        tRec.setRating(bean.getUserRating());
        tRec.setHelpfuldate(startDatetime);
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
        // Non-video posts count as read at once, also in the local feed table; a video counts as
        // read only when its furthest point reached the end time or it was read before.
        if (!bean.getType().equalsIgnoreCase("video")) {
            feedPostTracks.setHasRead(true);
            AccessDatabaseTables access = new AccessDatabaseTables();
            access.updateHasReadinlpfeed(this, true, bean.getRchrefid());
        } else {
            if (bean.getvMaxPoint() < bean.getEndTime() && !bean.isHasRead()) {
                feedPostTracks.setHasRead(false);
            } else {
                feedPostTracks.setHasRead(true);
            }
        }

        int vsvt;
        // Watched span: furthest point minus start while unread, else end minus start, never below
        // 0, and never less than the stored value. Start 10, end 130, furthest 70 and unread give
        // 60; a stored 80 keeps 80.
        if (bean.getvMaxPoint() < bean.getEndTime() && !bean.isHasRead()) {
            vsvt = bean.getvMaxPoint() - bean.getStartTime();
        } else {
            vsvt = bean.getEndTime() - bean.getStartTime();
        }
        if (vsvt < 0) {
            vsvt = 0;
        }
        int temp = bean.getVsVt();
        if (temp > vsvt) {
            vsvt = temp;
        }

        feedPostTracks.setVsvt(vsvt);
        feedPostTracks.setElapsetime(elapseTime);
        AccessDatabaseTables access = new AccessDatabaseTables();
        localIdForTrackRecord = access.insertSingleTrackRecord(this, tRec, feedPostTracks);
    }

    /**
     * Request 1 returns the YouTube session time, request 2 the zoom session time, and request 3
     * the replies of a comment. A CHANNEL_RESULT_CODE result carries the linked channel post's
     * tracking data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK) {
            sessionTimeforYouTube = data.getLongExtra("sessionTimeforYouTube", 0);
        }

        if (resultCode == ConstantValues.CHANNEL_RESULT_CODE && data != null) {
            // The channel post's start time, elapsed time, seen length and seek count are recorded
            // with origin "LESSON" and this post as parent.
            int postId = data.getIntExtra("postId", 0);
            String startDatetime = data.getStringExtra("startDatetime");
            double elapseTime = data.getDoubleExtra("elapseTime", 0);
            double seenlength = data.getDoubleExtra("seenlength", 0);
            int seekcount = data.getIntExtra("seekcount", 0);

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

            // The reply screen's comment replaces the replies of the row with the same id; the
            // list is then de-duplicated and the adapter updated.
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

            removeDublicates();
            runOnUiThread(new Runnable() {
                public void run() {
                    commentListForAdapter.update(responselist, canDoAction, trbrefId, bean.getRchrefid());

                }
            });
        }
    }
    /**
     * Keeps the first occurrence of each comment id in order, so ids [5, 6, 5, 7] become [5, 6,
     * 7]. It builds a new list and assigns it to responselist, so every caller hands the result to
     * the adapter afterwards.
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
        responselist = noDuplicates;
    }

    /**
     * The play button's tag indexes the links list. YouTube posts need a connection and the
     * YouTube app, which opens YoutubeVideoPlayerActivity with request 1 and the latest local copy
     * of the post; without the app a download dialog appears. Vimeo opens VimeoVideoActivity;
     * other providers do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videobtn) {
            int position1 = (Integer) v.getTag();
            String provider_name = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getVideoProvider();

            if (provider_name.equalsIgnoreCase("YOUTUBE")) {
                if (ConnectionStatus.isInternetOn(this)) {
                    String videoCode = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getVideoCodeForYoutube();
                    int startTime = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getStartTime();
                    int endTime = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position1).getEndTime();

                    boolean installed = com.lantemex.util.Utils.isAppInstalled("com.google.android.youtube", this);
                    if (installed) {

                        AccessDatabaseTables table = new AccessDatabaseTables();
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
                        youtubePlayer.putExtra("localIdForTrackRecord", localIdForTrackRecord);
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
        else if (v.getId() == R.id.link) {
            // The link's tag indexes the links list; its actual video URL opens in any app that
            // handles it, and failures are ignored.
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

    /**
     * Opens the YouTube watch page for the code, marks the post as exclusively seen and records
     * its full span as watched.
     */
    public void openYoutubeInBrowserorApp(String videoCodeForYoutube) {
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

    private void updatevsVtTroughExclusive() {
        // Here total Content watched i.e vsvt will be difference of endtime and starttime
        int vsvt = bean.getEndTime() - bean.getStartTime();

        //Updating in vsVt HasExclusive column to be true and isExclusive Column in Post Track
        // record as true
        AccessDatabaseTables access = new AccessDatabaseTables();
        // Writes the full span, for example start 10 and end 130 give 120, to this screen's track
        // record with the exclusive flags set.
        access.updateSeenLengthInTrack(this, 0, localIdForTrackRecord, 0,
                true, vsvt, bean.getRchrefid(), true);
    }

    /**
     * The toolbar home arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After the default back handling and the slide transition, a non-interlinking screen flags
     * the module screen for a rebuild, clears the changed flag, resets the YouTube view total and
     * writes its tracking data once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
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
    }

    /**
     * Same writes as onBackPressed for a non-interlinking screen, then finish without the default
     * back handling or transition.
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

    /**
     * The draft is captured before TestAsync starts because that task reads it on a background
     * thread; the rating request follows.
     */
    public void writeDataToPrefs() {
        composeText1 = composeComment.getText().toString().trim();

        new TestAsync().execute(null, null, null);
        requestForRatingData();
    }

    /**
     * Sends the request for rating data when the internet is available
     */
    public void requestForRatingData() {
        // Sent only when online, with this activity as both requester and target.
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
        // A successful reply clears the saved rating details; open module screens refresh their
        // completion either way.
        if (response.response.equals("success")) {
            singleton.getSharedPreferences().edit().putString("feeds_rating_details", null).commit();

        }

        if (singleton.getModulesScertLesson() instanceof ModulesScertActivity) {
            ModulesScertActivity sct = (ModulesScertActivity) singleton.getModulesScertLesson();
            sct.updateForCompletition();
        }
        if (singleton.getModulesLesson() instanceof ModulesActivity) {
            ModulesActivity module= (ModulesActivity) singleton.getModulesLesson();
            module.updateForCompletition();
        }
    }

    /**
     * Uploads the typed text as a comment on the current post.
     */
    public void networkHitFromComposeMessage(String composeText) {
        networkHitForUploadingComments(bean.getRchrefid(),composeText);

    }
    /**
     * Sends post id, training id (0 changed to -1 on the field) and the text, with a processing
     * dialog. Offline the send button is enabled again and the no-connection message is shown.
     */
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
            postCmtBtnCm.setClickable(true);
            Utils.noInternetConnection(this);
        }

    }

    /**
     * Hides the keyboard. On "success" it clears the draft on screen and in the feed table, stores
     * the returned comment, raises the count (4 becomes 5) in bean and the table, appends the
     * comment at the end, scrolls to the bottom and rewrites the labels. The send button is
     * enabled again on every path.
     */
    public void responseForUploadComment(UploadCommentBean bean1) {

        hideKeyboard();
        if (bean1.response != null) {
            if (bean1.response.equalsIgnoreCase("success"))
            {
                composeComment.setText("");

                //removing comment from feed db
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                accessDatabaseTables.updateCommentInFeedTable(this, this.bean.getRchrefid(), "");

                AccessDatabaseTables dt = new AccessDatabaseTables();
                dt.updateWholeRowInLpCommentTableFromSinglePost(this, bean1,
                        this.bean.getGroupId(), this.bean.getChannelId(), this.bean.getRchrefid(), trbrefId);

                int singleCommentsCount = this.bean.getTotalcomments();
                this.bean.setTotalcomments(++singleCommentsCount);
                AccessDatabaseTables table = new AccessDatabaseTables();
                table.updateCommentValueLpTable(this, this.bean.getRchrefid(), singleCommentsCount, trbrefId);

                ChannelCommentBean arr = new ChannelCommentBean();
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
                        if (commentListForAdapter != null) {
                            commentListForAdapter.update(responselist,canDoAction,trbrefId,SingleLessonPostActivity.this.bean.getRchrefid());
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

        postCmtBtnCm.setClickable(true);
    }

    /**
     * Plural label above one comment, singular for exactly one; with no comments and no shares the
     * label is hidden, and the counters row too when there are no likes. For example 1 comment and
     * 2 shares give "1 <comment> 2 <shares>".
     */
    private void setValuesOfTotalComments() {

        totalCommentsAboveComment.setVisibility(View.VISIBLE);
        rl_total_like_layout.setVisibility(View.VISIBLE);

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

    /**
     * Closes the keyboard for whichever view has focus; with no focused view nothing happens.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

		/**
		 * On each resume shows any scheduled in-app popup and reloads the profile. If the
		 * thumbnail holds a GIF, the replay-button watcher runs again. After a recorded pause, or
		 * on first resume, it restarts the elapsed-time clock and sets the post's has-seen loader
		 * flag.
		 */
		@Override
		protected void onResume() {
			super.onResume();		

			Boolean showNotification = true;	
			int currentScreen = -1;

			InAppSchedularPopUp.inAppNotificationInit(this,showNotification,currentScreen);
	
			int userRefId=	singleton.getSharedPreferences().getInt("usmrefid", -1);
			if(userRefId!=-1){
				porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(this,userRefId);	
			}else{
				
				porfileProfileInformationBean = new ProfileInformationBean();	
			}
			
			
			if(headerOfListView!=null){
				ImageView videoThumbnail = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
				Drawable drawable= videoThumbnail.getDrawable();
				if(drawable instanceof GifDrawable){
					try {
						final GifDrawable gifDrawable = (GifDrawable) videoThumbnail.getDrawable();
						// hide the GIF button while the animation runs, show it again once it stops
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										gifButtn.setVisibility(RelativeLayout.GONE);
										
									}
								});
								
								// Polls until the GIF stops running, then shows the replay button
								// on the main thread.
								while(gifDrawable.isRunning()){
								}
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										gifButtn.setVisibility(RelativeLayout.VISIBLE);
										
									}
								});
							}
						});
						thread.start();
					} catch (Exception e) {
					}
					
				}
			}
			
			
			if(isInBackground){
				writeData = true;
				isInBackground = false;
				startTimeForCheck = System.currentTimeMillis();

				if(bean!=null){
					new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),showNotification);
				}
			}
		}
		

		
		/**
		 * UI_HIDDEN means the app's interface went to the background; the elapsed time is then
		 * recorded once, the track totals are read back and has-seen is written. Exceptions from
		 * the has-seen update are ignored.
		 */
		@Override
		public void onTrimMemory(int level) {
			super.onTrimMemory(level);
			if(level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){

				if(writeData){
	
					writeData = false;
					isInBackground = true;
					if(bean!=null){
						new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),false);
					}
					stopTimeForCheck = System.currentTimeMillis();
					long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;
					new AccessDatabaseTables().updateElapseTimeInTrack(this,timeinSeconds,localIdForTrackRecord);
					FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(this,localIdForTrackRecord);
					elapseTime = obj.getElapsetime();
					seenLength = obj.getSeenlength();
					if(obj.getHasRead()!=null){
						hasReadVideo = obj.getHasRead();
					}
					try {
						dbHasSeenUpdation();
					} catch (Exception e) {
					}

				}

			}
		}
		
		/**
		 * Runs the leaving-screen writes off the main thread, then refreshes the other open
		 * screens on the main thread.
		 */
		class TestAsync extends AsyncTask<String, String, String>
		{

			/**
			 * Records elapsed seconds, reads the track totals back, moves the temporary track row
			 * into the main tracks table, writes has-seen and, for a deleted post, removes it
			 * locally.
			 */
			@Override
			protected String doInBackground(String... params) {
					
				
				
				stopTimeForCheck = System.currentTimeMillis();
				long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;

				new AccessDatabaseTables().updateElapseTimeInTrack(SingleLessonPostActivity.this,timeinSeconds,localIdForTrackRecord);
				FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(SingleLessonPostActivity.this,localIdForTrackRecord);
				elapseTime = obj.getElapsetime();
				seenLength = obj.getSeenlength();
				if(obj.getHasRead()!=null){
					hasReadVideo = obj.getHasRead();
				}
				new AccessDatabaseTables().moveToOriginalTracks(SingleLessonPostActivity.this,localIdForTrackRecord);
			
				dbHasSeenUpdation();
				
				if(postIsDeleted){
					new AccessDatabaseTables().deleteFeedLesson(SingleLessonPostActivity.this, bean.getRchrefid());
				}
				
				
				return null;
			}
			
			/**
			 * Refreshes each registered modules, chapters, resources and training screen that is
			 * open so they show the new progress.
			 */
			@Override
			
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				if(singleton.getModulesLesson() instanceof ModulesActivity){
					ModulesActivity obj = (ModulesActivity) singleton.getModulesLesson();
					if(update){
						obj.updateForCompletition();
					}else{
						obj.updateForCompletition();						
					}
				}
				if(singleton.getModulesScertLesson() instanceof ModulesScertActivity){
					ModulesScertActivity obj = (ModulesScertActivity) singleton.getModulesScertLesson();
					if(update){
						obj.updateForCompletition();
					}else{
						obj.updateForCompletition();						
					}
				}
				
				channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position);
				
				if(singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity){
					ChaptersNewScertActivity obj = (ChaptersNewScertActivity) singleton.getChaptersScertLesson();
					obj.updateAdaper();					
				}
				if(singleton.getModuleFragment() instanceof ModulesResourcesFragment){
					ModulesResourcesFragment obj =(ModulesResourcesFragment) singleton.getModuleFragment();
					obj.updateUI();
				}
				if(singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
					TrainingBaseFragment obj =singleton.getTrainingBaseFragment();

					obj.updateWholeTrainingCards();
				}
			}
		}


		/**
		 * The emoji panel is dismissed before pausing. Time is recorded here only when the screen
		 * is off; leaving the screen is handled by back and onTrimMemory.
		 */
		@Override
		protected void onPause() {
			if(emojiconsPopup!=null){
				if (emojiconsPopup.isShowing()) {
					emojiconsPopup.dismiss();
				}

			}
			super.onPause();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean mScreenState = pm.isScreenOn();

	        if(!mScreenState){
	        	if(writeData){
	        		writeData = false;
	        		
	        		isInBackground = true;
		            if(bean!=null){
		            	new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),false);
		        	}
		            stopTimeForCheck = System.currentTimeMillis();
					long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;
					new AccessDatabaseTables().updateElapseTimeInTrack(this,timeinSeconds,localIdForTrackRecord);
					FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(this,localIdForTrackRecord);
					elapseTime = obj.getElapsetime();
					seenLength = obj.getSeenlength();
					if(obj.getHasRead()!=null){
						hasReadVideo = obj.getHasRead();
					}
					
					try {
						dbHasSeenUpdation();
					} catch (Exception e) {
					}
	        	}
	        	
	        }

		}

	/**
	 * UPDATING TIME SPENT TABLE
	 */
		public void dbHasSeenUpdation(){


			// Elapsed time and seen length are rounded up before being added to the module and
			// feed time tables.
			new AccessDatabaseTables().updateTimeSpentInModuleAndFeedTable(SingleLessonPostActivity.this, channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId(),bean.getRchrefid(),Math.ceil(elapseTime),Math.ceil(seenLength));

			// Saves the captured draft for a post with a positive id so loadUI can restore it.
			String commentTextInUpdate = composeText1;
			if(bean!=null){
				if(bean.getRchrefid()>0){
					new AccessDatabaseTables().updateCommentInFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(), commentTextInUpdate);
				}
			}
			// A post already at has-seen 1 stays 1, and non-video posts become 1. A video becomes
			// 1 when read and 2 when only partly watched, which shows the warning next time. The
			// in-memory list is updated too so list screens match the table.
			if(bean.getHasSeen()!=1){
				if(bean.getType().equalsIgnoreCase("video")){
					LinksFeedBean timeObject = new AccessDatabaseTables().getTimeSpentInPostTable(SingleLessonPostActivity.this,bean.getRchrefid());
					int variable = singleton.getSharedPreferences().getInt("variable_for_video_time", 2);
					int resourceElapsetime = timeObject.getVideoPostTime();
					int suggestedTime = timeObject.getVideoSuggestedTime();
					if(hasReadVideo){
						updatingHasSeen(bean.getRchrefid(),"1");
						channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position).setHasSeen(1);

					}else{
						updatingHasSeen(bean.getRchrefid(),"2");
						channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position).setHasSeen(2);

					}
				}else{
					updatingHasSeen(bean.getRchrefid(),"1");
					channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position).setHasSeen(1);					
				}
			}else{
				updatingHasSeen(bean.getRchrefid(),"1");
				channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position).setHasSeen(1);					
			}

		}
}
