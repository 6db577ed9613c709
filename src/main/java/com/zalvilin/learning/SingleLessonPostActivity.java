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
import com.zalvilin.beans.GroupFeedBean;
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

public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {
	private  String composeText1= "";
	private boolean isInBackground = true;
	HashMap<String, Object>  paremsMaps= new HashMap<String, Object>();
	private boolean writeData = true;
	private boolean hasReadVideo = false;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private Calendar c;
	private SimpleDateFormat dateformat;
	private ListView commentList;
	private CommentListForSingleLessonAdapter commentListForAdapter;
	private ArrayList<ChannelCommentBean> responselist = new ArrayList<ChannelCommentBean>();
	private ArrayList<LPFeedLikeBean> likesBean = new ArrayList<LPFeedLikeBean>();
	private EmojiEditText composeComment;
	private TextView postCmtBtnCm;

	private ImageView emojiButton;
	private EmojiPopup emojiconsPopup;
	
	private ProgressBar progress_more_comment;
	private RelativeLayout rl_morecomments_progress;
	private TextView tv_load_more_comments_text;

	private Singleton singleton;
	private RelativeLayout rl_like_comment_share_full_layout;
	private LinearLayout postLike;
	private LinearLayout postComment;
	private LinearLayout shareLayout;
	private RelativeLayout rl_like_layout_for_activity;
	private LinearLayout options;
	private ProgressBar mprogressBarForWholeUI;
	private RelativeLayout postCommentLayout;
    @BindView(R.id_2.toolbar)
    Toolbar toolbar;
    @BindView(R.id_2.tv_main_title)
    TextView titleTextView;
    public float rating;


	public void hideAnyKeyboardShown() {
		singleton.hideKeyboard(composeComment, this);
	}

	/**
	 * Records the list position so the adapter row can be removed when the response arrives.
	 * Nothing is sent when offline, and only a no-connection notice is shown.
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
			// The comment's entry id is sent as rccrefid.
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
	private int channelselected;
	private int selectedtopic;
	private String moduleName;

	private View headerOfListView;
	//this is the cursor for deletion of comment
	private int listpositionDelete;
	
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
	private String isHelpful;
	private Boolean isHElpfulFromDb;
	private TextView warringText;
	private RelativeLayout rl_total_like_layout;
	private TextView totalLikesAboveLike;
	private TextView totalCommentsAboveComment;
	private TextView postType;
	private ArrayList<SubjectTopicFeedBean> channelBeans;
	private TextView channelNameTxt;
	private TextView showSource, suggestedTime;
	private TextView textSource;
	private DiscreteScrollView carousalPager;
	private CarsoualPagerAdapter carsoualPagerAdapter;
	private Picasso p;
	private int currentPage;
	private TextView gifButtn;
	/**
	 * the below variable is to know the total number of carousals
	 */
	private int totalCarsouals;
	private int screenWidth;
	private long startTimeForCheck;
	private long stopTimeForCheck;
	private Runnable runnable;
	private Timer timer;
	private int oldScrollY = 0;
	private long seenLength = 0;
	private boolean fromNotification = false;
	private Handler handler;
	private Permision permision;
	private RelativeLayout bookmark;
	private long sessionTimeforYouTube = 0;
	private long sessionTimeforZoomInZoomOut = 0;//for check zoom in and zoom out
	/**
	 * this bean has all the info about the post that we will need it to render the post
	 */
	private LinksFeedBean bean;
	private ProfileInformationBean porfileProfileInformationBean;

	/**
	 * parent post id passed in the intent, -1 when absent
	 */
	private int parentPostId = -1;
	private String originFrom = "Lesson";
	private boolean postIsDeleted = false;
	private int trbrefId = -1;
	private String endDate = "";
	private Boolean canDoAction = true, isForAnnualPlanner = false;
	private int widthOfScreen;
	private Boolean openInterlinking = true;
	private Boolean bookmarkBool = false;
	private int parentCommentId=0;
	private int commentId=0;
	private int moveToComment=0;
	private String messageType="";
	private Boolean interlinking=false;
	private int groupId;
	private int localClosed = 0;
	private boolean update = false;
	private String startDatetime;
	private int position;
	private int localIdForTrackRecord = 0;
	// if the activity is deleted from the trackrecord screen then no need to write in the database
	private boolean canWriteInDatabaseOnBack = true;
	public boolean shownDialog = true;
	public Boolean isPostDeleted = false;
	private Boolean dirtyFlagMarked = false;
	private long elapseTime;
	private boolean openedReplied=false;
	private int lastCommentId;
	private long interval=5000;
	private int openAccordingtochapterId;
	private int openAccordingtotrbrefId;
	private int openAccordingtoRchrefid;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleton = Singleton.getReferenceProvider(this);
		setContentView(R.layout.activity_lesson_single_post_item_new);

		// making the list of the activity and will remove them when the last
		// activity will be back compatible
		EduposseApplication.getInstance().trackScreenView("SINGLE LESSON SCREEN");
		// The list is shared through the Singleton and created on first use. Each instance adds
		// itself, so several lesson screens may be stacked in it.
		if (singleton.getSingleLessonPostActivities() == null) {
			singleton.setSingleLessonPostActivities(new ArrayList<>());
		}
		// adding the current activity to the list
		singleton.getSingleLessonPostActivities().add(this);
		errorScreen = findViewById(R.id_2.error_layout);
		tryAgain = (TextView) findViewById(R.id_2.try_again);

		headerOfListView = getLayoutInflater().inflate(R.layout.header_for_single_lesson_post, commentList, false);
		postType = (TextView) headerOfListView.findViewById(R.id_2.tv_channel);
		gifButtn = (TextView) headerOfListView.findViewById(R.id_2.tv_gif_button);
		pdfViewr = (WebView) headerOfListView.findViewById(R.id_2.pdfWebView);
		pdfViewr.setVisibility(View.GONE);
		notAllowed = (RelativeLayout) findViewById(R.id_2.rl_not_allowed);
		commentList = (ListView) findViewById(R.id_2.listview_comments);
		commentList.setDivider(null);
		commentList.addHeaderView(headerOfListView);

		// -1 means no user id is stored; an empty profile bean is used so later reads do not hit
		// the database.
		int usmrefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
		if (usmrefId != -1) {
			porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(SingleLessonPostActivity.this, usmrefId);
		} else {
			porfileProfileInformationBean = new ProfileInformationBean();
		}


        ButterKnife.bind(this);
        initToolbar();

		try {
			// update defaults to false when the extra is absent.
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
		// A missing or empty link means the post details come from the intent extras.
		if (interlykingurl == null || interlykingurl.equalsIgnoreCase("")) {
			initializationWithoutInterlinking();
		} else {
			initializationWithInterlinking(interlykingurl);
		}

		// this function will set the UI into the updated version
		setUIForpostDeleted();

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

	private void setUIForpostDeleted() {
		// if the post is deleted then set the variable isPostDeleted == true;
		if (bean != null && bean.getPostDeleted() != null) {
			isPostDeleted = bean.getPostDeleted();
		}
		Boolean postDeleted = isPostDeleted;
		if (postDeleted) {
			// Padding is removed because the comment box below the list is hidden.
			commentList.setPadding(0, 0, 0, 0);
			postCommentLayout.setVisibility(View.INVISIBLE);
			postLike.setVisibility(View.INVISIBLE);

			// the below lines will make sure that we are hiding the like and comment icons of the post
			if (headerOfListView != null) {
				headerOfListView.findViewById(R.id_2.likesLayout).setVisibility(View.INVISIBLE);
				headerOfListView.findViewById(R.id_2.likesLayout).setVisibility(View.INVISIBLE);
				headerOfListView.findViewById(R.id_2.ll_comment_layout).setVisibility(View.GONE);
				headerOfListView.findViewById(R.id_2.rl_expire_post).setVisibility(View.VISIBLE);
			}
		}
	}

    private void initToolbar() {
        setSupportActionBar(toolbar);
        updateToolbar();
    }

    private void updateToolbar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
    }

    private void updateToolbarTitle(){
        // The title reads "index. line2" for the selected group of the selected channel. Both
        // indexes come from the intent, with a default of 0.
        moduleName =((GroupFeedBean) channelBeans.get(channelselected).getGroupList().get(selectedtopic)).getGroupIndex() +". "+((GroupFeedBean) channelBeans.get(channelselected).getGroupList().get(selectedtopic)).getGroupLine2();
        titleTextView.setText(moduleName);
        getSupportActionBar().setTitle("");
    }

	@SuppressWarnings("unchecked")
	private void initializationWithInterlinking(String interlykingstring) {
		interlinking=true;
		TextView comment_line = ((TextView) headerOfListView.findViewById(R.id_2.comment_line));
		RelativeLayout postCommentLayout = (RelativeLayout) SingleLessonPostActivity.this.findViewById(R.id_2.postCommentLayout);
		ProgressBar	mprogressBarForWholeUI = (ProgressBar) SingleLessonPostActivity.this.findViewById(R.id_2.progressBarForWholeUI);
		mprogressBarForWholeUI.setVisibility(View.VISIBLE);
		postCommentLayout.setVisibility(View.GONE);
		comment_line.setVisibility(View.GONE);

		// parse url
		if ((interlykingstring.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || interlykingstring.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) && openInterlinking) {
			openInterlinking = false;
			Uri uri = Uri.parse(interlykingstring);
			// post and chapterid must be integers; a missing or non-numeric value throws here and
			// is not caught.
			int postId = Integer.parseInt(uri.getQueryParameter("post"));
			int chapterId = Integer.parseInt(uri.getQueryParameter("chapterid"));
			int trbrefId = 0;
			// trbrefid is optional in the link. It falls back to the annual planner entry for the
			// chapter, and then to -1 when neither gives a value.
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

					// Every query parameter of the link is copied as a string, keeping the last
					// value for each key.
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

			SubjectTopicFeedBean bean = new AccessDatabaseTables().getChapterIfExists(SingleLessonPostActivity.this, chapterId);
			// If the chapter is not stored locally it is fetched from the network first; otherwise
			// the lesson opens straight from the stored chapter.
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

	@SuppressWarnings("unchecked")
	private void initializationWithoutInterlinking() {
		interlinking=false;
		TextView comment_line = ((TextView) headerOfListView.findViewById(R.id_2.comment_line));
		RelativeLayout postCommentLayout = (RelativeLayout) SingleLessonPostActivity.this.findViewById(R.id_2.postCommentLayout);
		ProgressBar	mprogressBarForWholeUI = (ProgressBar) SingleLessonPostActivity.this.findViewById(R.id_2.progressBarForWholeUI);
		mprogressBarForWholeUI.setVisibility(View.GONE);
		postCommentLayout.setVisibility(View.VISIBLE);
		comment_line.setVisibility(View.VISIBLE);

		final ArrayList<ClassesSubjectBean>  classBean=singleton.getClassSubjectBean();
		try {
			parentCommentId = getIntent().getIntExtra("parentcommentid", 0);
			commentId = getIntent().getIntExtra("commentid", 0);
			// When the notification names a parent comment (anything other than 0 or -1), the view
			// scrolls to the parent rather than the reply itself. The reply is reached later
			// through ReplyCommentActivity.
			if (parentCommentId != 0 && parentCommentId != -1) {
				moveToComment = parentCommentId;
			} else {
				moveToComment = commentId;
			}
			messageType = getIntent().getStringExtra("messageType");
		} catch (Exception e) {

		}
		postIsDeleted = false;
		// The refreshImage flag is reset each time a lesson opens without a link.
		singleton.getSharedPreferences().edit().putBoolean("refreshImage", false).commit();
		// this global variable p is for loading the images on the whole screen
		p = singleton.getPicasso(SingleLessonPostActivity.this);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		channelselected = intent.getIntExtra("channelSelected", 0);
		selectedtopic = intent.getIntExtra("selectedTopic", 0);
		// -1 means no trbrefid was passed, which skips the localClosed lookup.
		trbrefId = intent.getIntExtra("trbrefid", -1);
		endDate = intent.getStringExtra("enddate");
		localClosed = 0;
		if (trbrefId != -1) {
			// Looks up the localClosed flag of the chapter whose trbrefid matches. The inner break
			// only leaves the topic loop. The outer loop stops only once a non-zero flag is found,
			// so a match with flag 0 keeps scanning the remaining classes.
			for (int i = 0; i < classBean.size(); i++) {
				for (int j = 0; j < classBean.get(i).getTopicList().size(); j++) {
					if (((ChapterTopicBean) classBean.get(i).getTopicList().get(j)).getTrbrefid() == trbrefId) {
						localClosed = ((ChapterTopicBean) classBean.get(i).getTopicList().get(j)).getLocalClosed();
						break;
					}
				}
				if (localClosed != 0) {
					break;
				}
			}
		}


		// A lesson with an empty end date never expires here, and canDoAction stays true.
		if (!endDate.equalsIgnoreCase("")) {
			try {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
				dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
				dateFormat.format(calendar.getTime());
				Date date = dateFormat.parse(endDate);
				// Parsed end dates fall at midnight, so one day is added to let the whole end day
				// count. For example, "05 Mar 24" in Asia/Calcutta stays open until 06 Mar 00:00
				// in that zone.
				date = new Date(date.getTime() + 24 * 60 * 60 * 1000);
				Date currentTime = new Date();
				// Actions are blocked when the chapter is locally closed (flag 1) or the end date
				// has passed. If parsing fails, canDoAction keeps its default of true.
				if ((localClosed == 1 || currentTime.after(date))) {
					canDoAction = false;
				} else {
					canDoAction = true;
				}
			} catch (Exception e) {

			}
		}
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
			// A null or empty origin is treated as "Lesson".
			if (originFrom != null && originFrom.equalsIgnoreCase("")) {
				originFrom = "Lesson";
			}
		} catch (Exception e) {
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The content width is the screen width less 20 pixels.
		widthOfScreen = displaymetrics.widthPixels - 20;

		initialization();
		rootView = findViewById(R.id_2.rl_root_view);
		emojiButton = (ImageView) findViewById(R.id_2.attachmentBtn);
		emojiconsPopup = EmojiPopup.Builder.fromRootView(rootView).build(composeComment);

		listener();

		BookmarkBean bookmarkBean = new BookmarkBean();
		bookmarkBean.setPostType("LESSON");
		bookmarkBean.setTrbrefid(trbrefId);
		bookmarkBean.setPostid(bean.getRchrefid());
		// The bookmark state is looked up by post type, trbrefid and post id, and sets the filled
		// or outline icon.
		bookmarkBool = new AccessDatabaseTables().getBookmarkStatus(SingleLessonPostActivity.this, bookmarkBean);

		ImageView bookmarkIconn = (ImageView) headerOfListView.findViewById(R.id_2.bookmark);
		if (bookmarkBool) {
			bookmarkIconn.setBackgroundResource(R.drawable.bookmark);
		} else {
			bookmarkIconn.setBackgroundResource(R.drawable.bookmark_outline);
		}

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

		// Once actions are blocked, the compose box is disabled and cleared. The overlay becomes
		// clickable so it can take touches meant for the disabled controls.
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
			// cnt is true only when a comment with the target id was found; otherwise position
			// stays 0 and nothing is highlighted.
			if (responselist.size() > 0 && cnt) {
				try {

					responselist.get(position).setLastCommentBoolForReply(true);
					commentListForAdapter.notifyDataSetChanged();
					final int finalPos = position;
					// Index 0 of the ListView is the header view, so comment o sits at list
					// position o + 1.
					if (position + 1 < responselist.size()) {

						commentList.smoothScrollToPositionFromTop(position + 1, 0, 500);

					} else {
						// Falls back to selecting the last adapter row, header included in the
						// count.
						commentList.clearFocus();
						commentList.setSelection(commentList.getAdapter().getCount() - 1);
					}

					// After about 1.58 s the target is cleared, so later list refreshes do not
					// jump back. The highlight is then handed to the adapter for the row found
					// above.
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

				// openedReplied keeps the reply screen from opening more than once, even if this
				// method runs again after the comments reload.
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
					// Request code 3 identifies the reply screen when its result comes back to
					// this activity.
					startActivityForResult(commentIntent, 3);
				}
			}
		}
	}



}
