/*
 * Shows a feed of channel posts in a RecyclerView, filled first from the local database and then
 * refreshed over the network. Requests are built as a RequestBean carrying a JSON opcode and are
 * run by NetworkCallForChannelFragment or NetworkCallForHomeScreen; the public methods
 * channelResponse, pollsSubmissionResponse and channelResponseForShare take the result beans and
 * update the list. The paging fields START_FROM, PAGE_INDEX, loadingMore and TOTALFEEDS are shared
 * by the request builders and the response handler, and resetting them to zero means a reload from
 * the top. When scrolling stops, a scanner records which posts stay on screen and counts their
 * seconds, then writes the posts that have left to the database and the log. onResume starts a
 * silent pull once a stored interval has passed and checks whether an app update prompt is due.
 */
package com.zalvilin.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.ChannelFeedsAdapter;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.ScannBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HomeStartRequests;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.classes.CustomLayoutManager;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.CreatePostForEventActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SimpleUrlWebViewWithHeaderActivity;
import com.zalvilin.learning.WallFeedsActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelFragment;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.UpdateApplicationDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Extends BaseFragment; its mFragmentNavigation field is used to push the profile image,
 * notification and dashboard fragments on top of this one.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; onResume checks it, clears it and reloads the feed from
     * the top through refreshClassFeeds.
     */
    public static Boolean UPDATE_WHOLE_UI = false;

    private BaseHomeActivity activity;
    private ProfileInformationBean profileBean;
    private RelativeLayout likeclickButton;
    private ChannelFeedsAdapter channelAdapter;
    /**
     * Backs the adapter and is replaced by each database read; setNoFeedsFoundLayout and
     * getAllPostIds turn a null into an empty list so later size checks are safe.
     */
    private List<ChannelBean> channelBean;
    /**
     * Zero means "load from the top": getMoreChannelFeeds then shows the spinner and sends an
     * empty existingposts array. After a database load it holds the post id of the last row,
     * because the loop overwrites it for every row.
     */
    private int START_FROM = 0;
    private int NOOFCOMMENTS = 2;
    private int NOOFFEEDS = 10;
    /**
     * Total feed count reported by the server; a list shorter than this sets loadingMore and keeps
     * the last-item flag on.
     */
    private int TOTALFEEDS = 100;
    public boolean loadingMore = false;
    private Singleton singleton;
    private View errorScreen;
    private Boolean showFloatingBtn = false;
    private ArrayList<Integer> visiblePosts = new ArrayList<>();
    /**
     * The handler and runnable form a one-second timer started by scannerLogicForPost; seenlength
     * counts its ticks since the last scroll stop.
     */
    private Handler handler;
    private Runnable runnable;
    private int seenlength;
    /**
     * True while the two sub-action rows under fab_main are visible; each sub-action click closes
     * them again.
     */
    Boolean isOpen = false;


    private FloatingActionButton fab_main, fab1_wall, fab2_chat;
    private RelativeLayout rl_fab_1, rl_fab_2, rl_sub_menu;
    private TextView fab_text_1, fab_text_2;
    private Animation fab_open, fab_close, fab_clock, fab_anticlock;
    private CustomLayoutManager mLayoutManager;

    @BindView(R.id.iv_overlay_gif)
    ImageView gifOverlay;

    private ImageView floatingImageEvent;
    /**
     * Sent as pageindex with each feed request, increased by one on every successful response and
     * reset to 0 by every refresh path.
     */
    private int PAGE_INDEX = 0;
    private String SCREEN = "HOME";

    /**
     * A new id from ChannelPostDataLogging for each feed request, sent as requestid.
     */
    private String REQUEST_ID = "";
    /**
     * Set in onCreateView; the first pull from hitForSilentPull after that is labelled APP-RESTART
     * and clears it, so later pulls are labelled HOURLY.
     */
    private Boolean AppStarted = false;

    private SimpleDateFormat dateformat;
    private String startDatetime;
    private Calendar currentCalendar;
    private int intervalForRefresh;
    private String endDateTime;

    /**
     * Set before a silent pull starts and cleared in channelResponse.
     */
    private Boolean isFromSilent = false;

    /**
     * Posts currently being tracked on screen, each with its start time and accumulated seconds;
     * scannBeansForDb gathers those that have left the screen in the current pass.
     */
    private ArrayList<ScannBean> scannBeans = new ArrayList<>();
    private ArrayList<ScannBean> scannBeansForDb = new ArrayList<>();
    /**
     * Turned false by the timer once the host is no longer a BaseHomeActivity; the scanner then
     * flushes every tracked post and stops starting new timers.
     */
    private Boolean activityExist = true;
    private Boolean channelFeedsOnResume = false;
    int fragCount;

    @BindView(R.id.channel_feeds_home_list)
    RecyclerView channelFeedsListView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.rl_update_ui)
    RelativeLayout updateUI;

    @BindView(R.id.refreshModules)
    FloatingActionButton actionButton;
    private TextView tryAgain;
    /**
     * Installed version code, reread before each comparison; it stays 0 if the lookup fails, and
     * updateAppCompulsion treats 0 as "do not prompt".
     */
    private int versionCode;

    /**
     * creates  an instance of this fragment
     *
     * @return instance of  HomeFragment
     */
    public static HomeFragment newInstance(int instanceStateCount) {

        // onCreateView reads this count back into fragCount under the same key.
        Bundle args = new Bundle();
        args.putInt("com.f22labs.instalikefragmenttransaction", instanceStateCount);

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);

        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add to the options menu of its activity.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        EduposseApplication.getInstance().trackScreenView("HOME SCREEN");
        // Marks a fresh start so the next silent pull is logged as APP-RESTART.
        AppStarted = true;
        // Binding must happen here, before onViewCreated reads the @BindView fields such as
        // swipeContainer and actionButton.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragCount = bundle.getInt("com.f22labs.instalikefragmenttransaction");
        }

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = (TextView) view.findViewById(R.id.try_again);


        fab_main = (FloatingActionButton) view.findViewById(R.id.main_fab);
        fab1_wall = (FloatingActionButton) view.findViewById(R.id.fab_1);
        fab2_chat = (FloatingActionButton) view.findViewById(R.id.fab_2);
        rl_fab_1 = (RelativeLayout) view.findViewById(R.id.rl_fab_1);
        rl_fab_2 = (RelativeLayout) view.findViewById(R.id.rl_fab_2);

        fab_text_1 = (TextView) view.findViewById(R.id.fab_text_1);
        fab_text_2 = (TextView) view.findViewById(R.id.fab_text_2);

        rl_sub_menu = (RelativeLayout) view.findViewById(R.id.rl_sub_menu);
        floatingImageEvent = (ImageView) view.findViewById(R.id.iv_event_floating_image);

        tryAgain.setText(getActivity().getResources().getString(R.string.try_again));
        PAGE_INDEX = 0;

        // Retry from the error screen: shows the spinner, resets paging and fetches both trending
        // posts and the first feed page.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (swipeContainer != null)
                    swipeContainer.setRefreshing(true);
                PAGE_INDEX = 0;
                loadingMore = false;
                START_FROM = 0;
                netWorkHitForTrendingPost(null);
                getMoreChannelFeeds(null);
            }
        });


        // Runs only the first time a view is created for this instance, so the paging defaults are
        // not reset when the view is rebuilt later.
        if (activity == null) {
            activity = (BaseHomeActivity) getActivity();
            START_FROM = 0;
            NOOFCOMMENTS = 2;
            NOOFFEEDS = 10;
            TOTALFEEDS = 100;
            loadingMore = false;

            try {
                // A failed lookup is ignored and leaves versionCode as it was.
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String version = pInfo.versionName;
                versionCode = pInfo.versionCode;

            } catch (Exception e) {
            }
        }


        // Restores the button state chosen by the scroll listener, since a rebuilt view would
        // otherwise show the default icon.
        if (showFloatingBtn) {
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
            actionButton.setVisibility(View.VISIBLE);
            rl_sub_menu.setVisibility(View.GONE);
        } else {
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
            actionButton.setVisibility(View.GONE);
            rl_sub_menu.setVisibility(View.VISIBLE);

        }


        // The profile row of the signed-in user is used later by likeOperation to build the local
        // "You" like entry.
        singleton = Singleton.getReferenceProvider(activity);
        int refid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        profileBean = new AccessDatabaseTables().getProfileInformation(activity, refid);
        //CODE FOR THE EVENT BUTTON
        int show_floating__button_event = singleton.getSharedPreferences().getInt("show_floating__button_event", 0);
        // The event image is shown only when the flag is 1, the role equals T ignoring case, both
        // times are non-blank, and now lies strictly between them.
        String user_role = singleton.getSharedPreferences().getString("user_role", "T");
        if (show_floating__button_event == 1 && user_role.equalsIgnoreCase("T")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            String start_time = singleton.getSharedPreferences().getString("start_time_for_floating_button_event", "");
            String end_time = singleton.getSharedPreferences().getString("end_time_for_floating_button_event", "");
            if (start_time.trim().equalsIgnoreCase("") || end_time.trim().equalsIgnoreCase("")) {
                floatingImageEvent.setVisibility(View.GONE);
            } else {
                // The three dates default to now. If start_time fails to parse, startdate stays
                // equal to now and after() is false, so the image is hidden; a failed end_time
                // hides it through before(). No time zone is set, so both strings are read in the
                // device zone.
                Calendar c = Calendar.getInstance();
                Date startdate = c.getTime();
                Date enddate = c.getTime();
                Date currentdate = c.getTime();

                try {
                    startdate = dateFormat.parse(start_time);
                    enddate = dateFormat.parse(end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (currentdate.after(startdate) && currentdate.before(enddate)) {
                    floatingImageEvent.setVisibility(View.VISIBLE);
                } else {
                    floatingImageEvent.setVisibility(View.GONE);
                }
            }
        } else {
            floatingImageEvent.setVisibility(View.GONE);
        }

        floatingImageEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreatePostForEventActivity.class));
            }
        });


        // Cached feed from the database, shown before any network reply arrives.
        ChannelCommonBean beanclss = new AccessDatabaseTables().getChannelCommonBean(activity);

        List<ChannelBean> oldLIST = beanclss.getChannelBeans();

        channelBean = beanclss.getChannelBeans();
        if (channelBean != null) {
            int size = channelBean.size();
        }


        // The adapter gets the list held by channelBean at this point; the later reassignment
        // below does not pass the new reference to the adapter.
        channelAdapter = new ChannelFeedsAdapter(getActivity(), this, channelBean);

        mLayoutManager = new CustomLayoutManager(getActivity());
        channelFeedsListView.setLayoutManager(mLayoutManager);
        channelFeedsListView.setAdapter(channelAdapter);

        setNoFeedsFoundLayout();

        // For cached ids 50, 42, 37 the loop leaves START_FROM at 37, so a later page request
        // sends the current ids as existingposts instead of starting over.
        if (oldLIST != null && oldLIST.size() > 0) {

            for (int i = 0; i < oldLIST.size(); i++) {
                START_FROM = oldLIST.get(i).getPostId();
            }
            channelBean = oldLIST;
            // Only the final row keeps the last-item flag, which the adapter reads for that row.
            for (int i = 0; i < channelBean.size(); i++) {
                channelBean.get(i).setLastItem(false);
            }

            if (channelBean.size() > 0) {
                channelBean.get((channelBean.size() - 1)).setLastItem(true);
            }
        }

        // Scroll handling: a stop starts a scanner pass, and every scroll event updates the
        // floating buttons.
        channelFeedsListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sampling only when scrolling has stopped counts posts the user rests on, not
                    // posts that merely pass by.
                    scannerLogicForPost();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = channelFeedsListView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // Position just past the last visible row: first visible 9 with 4 children gives
                // 13, which is over 11, so the scroll-to-top icon replaces the sub-menu; first
                // visible 3 with 4 children gives 7 and restores the chat icon and sub-menu.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem > 11) {
                    showFloatingBtn = true;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
                    actionButton.setVisibility(View.VISIBLE);
                    rl_sub_menu.setVisibility(View.GONE);
                } else {
                    showFloatingBtn = false;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
                    actionButton.setVisibility(View.GONE);
                    rl_sub_menu.setVisibility(View.VISIBLE);

                }
                if (channelBean != null && channelBean.size() > 0) {
                    // Reasserted on each scroll event, because responses and database reloads
                    // change the flags on the list.
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                }

                if (lastItem > 2) {
                    if (channelBean == null) {
                        return;
                    } else if (channelBean != null) {
                        if (channelBean.size() < 2) {
                            return;
                        }
                    }
                }

            }
        });

        // A pull starts a new logging session labelled PULL-TO-REFRESH before the paging reset and
        // the two requests.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "PULL DOWN WALL", "PULL");

                ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());
                channelDataLog.generateSessionId("PULL-TO-REFRESH");

                PAGE_INDEX = 0;
                loadingMore = false;
                START_FROM = 0;
                netWorkHitForTrendingPost(null);
                getMoreChannelFeeds(null);

            }
        });


        // One-shot preference flag: it is committed false before the requests start, so this block
        // runs once per install even if the requests fail.
        if (singleton.getSharedPreferences().getBoolean("app_version_7_4_5", true)) {
            singleton.getSharedPreferences().edit().putBoolean("app_version_7_4_5", false).commit();
            START_FROM = 0;
            DirtyFlagClass dirtyFlagClass = new DirtyFlagClass(getActivity(), DirtyFlagClass.TRENDING_POST);
            // Each request goes out only if its DirtyFlagClass allows it; the request methods then
            // call canHit(false) on it once the call has started.
            if (dirtyFlagClass.hitAllowedOrNot()) {
                netWorkHitForTrendingPost(dirtyFlagClass);
            }
            DirtyFlagClass dirtyFlagClass1 = new DirtyFlagClass(getActivity(), DirtyFlagClass.WALL_FEEDS);
            if (dirtyFlagClass1.hitAllowedOrNot()) {
                getMoreChannelFeeds(dirtyFlagClass1);
            }

        }

        fab_clock = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_rotate_clock);
        fab_anticlock = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_rotate_anticlock);


        // Toggles the two sub-action rows and rotates the main button clockwise when opening and
        // anticlockwise when closing.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOpen) {

                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "MORE-CLOSED");

                    rl_fab_2.setVisibility(View.GONE);
                    rl_fab_1.setVisibility(View.GONE);

                    fab_main.startAnimation(fab_anticlock);
                    isOpen = false;
                } else {
                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "MORE-OPENED");


                    rl_fab_2.setVisibility(View.VISIBLE);
                    rl_fab_1.setVisibility(View.VISIBLE);

                    fab_main.startAnimation(fab_clock);
                    isOpen = true;
                }


            }
        });

        // Both the wall button and its text label open WallFeedsActivity and close the sub-menu
        // the same way.
        fab1_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "PERSONALIZED FEED");

                Intent intent = new Intent(getActivity(), WallFeedsActivity.class);
                startActivity(intent);

                rl_fab_2.setVisibility(View.GONE);
                rl_fab_1.setVisibility(View.GONE);

                fab_main.startAnimation(fab_anticlock);
                isOpen = false;
            }
        });
        // Both the chat button and its text label open AIBotActivity and close the sub-menu.
        fab2_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "CHAT");


                Intent intent = new Intent(getActivity(), AIBotActivity.class);
                startActivity(intent);

                rl_fab_2.setVisibility(View.GONE);
                rl_fab_1.setVisibility(View.GONE);

                fab_main.startAnimation(fab_anticlock);
                isOpen = false;
            }
        });

        fab_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "PERSONALIZED FEED");

                Intent intent = new Intent(getActivity(), WallFeedsActivity.class);
                startActivity(intent);

                rl_fab_2.setVisibility(View.GONE);
                rl_fab_1.setVisibility(View.GONE);

                fab_main.startAnimation(fab_anticlock);
                isOpen = false;
            }
        });

        fab_text_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "CHAT");


                Intent intent = new Intent(getActivity(), AIBotActivity.class);
                startActivity(intent);

                rl_fab_2.setVisibility(View.GONE);
                rl_fab_1.setVisibility(View.GONE);
                fab_main.startAnimation(fab_anticlock);
                isOpen = false;
            }
        });

        // Serves two roles depending on showFloatingBtn: scrolled down it reloads from the top and
        // jumps to row 0; otherwise it opens the chat screen.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (showFloatingBtn) {

                    if (swipeContainer != null)
                        swipeContainer.setRefreshing(true);
                    PAGE_INDEX = 0;
                    loadingMore = false;
                    START_FROM = 0;

                    ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());
                    channelDataLog.generateSessionId("PULL-TO-REFRESH");

                    netWorkHitForTrendingPost(null);
                    getMoreChannelFeeds(null);
                    // Scrolling to position 0 with offset 0 puts the first row flush with the top
                    // while the reload runs.
                    mLayoutManager.scrollToPositionWithOffset(0, 0);

                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "SCROLL UP");

                }
                else {

                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "CHAT");


                    Intent intent = new Intent(getActivity(), AIBotActivity.class);
                    startActivity(intent);
                }


            }
        });


        // The update banner reloads the list from the database and does not start a network
        // request.
        updateUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFeeds();
            }
        });


        // Cleared again so a value left by the requests started above does not block later paging.
        loadingMore = false;

        ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.zalvilin));

        setNoFeedsFoundLayout();
    }

    /**
     * Reloads only the feed from the top; trending posts are not requested here.
     */
    public void refreshWholeWall() {

        PAGE_INDEX = 0;
        loadingMore = false;
        START_FROM = 0;
        getMoreChannelFeeds(null);
    }


    /**
     * With an empty list the RecyclerView is hidden and the error screen shows the fetch-failure
     * text; otherwise the list is shown and the error screen turned off.
     */
    private void setNoFeedsFoundLayout() {
        if (channelBean == null) {
            channelBean = new ArrayList<>();
        }
        String errorMessage = getActivity().getResources().getString(R.string.unable_to_fetch_feeds_for_you_please_try_again);

        if (channelBean.size() <= 0) {
            if (channelFeedsListView != null)
                channelFeedsListView.setVisibility(View.GONE);

            if (errorScreen != null)
                ErrorMessage.setErrorScreen(errorScreen, true, errorMessage);

        } else {
            if (channelFeedsListView != null)
                channelFeedsListView.setVisibility(View.VISIBLE);
            if (errorScreen != null)
                ErrorMessage.setErrorScreen(errorScreen, false, errorMessage);
        }
    }

    /**
     * Parses the HTML, swaps each URLSpan for a ClickableSpan through makeLinkClickable and sets
     * LinkMovementMethod, without which the TextView would not pass taps to the spans.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The new span copies the start, end and flags of the URLSpan, and the URLSpan is then removed
     * so a tap no longer opens the link the default way.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                // Prefixing with "" turns a null URL into the text "null" instead of throwing.
                // Only a link equal, ignoring case, to the fixed address compared here triggers a
                // full reload; any other link does nothing.
                String url_string = "" + span.getURL();
                if (url_string.equalsIgnoreCase("https://google.com")) {


                    if (swipeContainer != null)
                        swipeContainer.setRefreshing(true);
                    PAGE_INDEX = 0;
                    loadingMore = false;
                    START_FROM = 0;
                    netWorkHitForTrendingPost(null);
                    getMoreChannelFeeds(null);
                }

            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);

    }


    /**
     * Decides whether an automatic background pull is due, using the last-pull time that
     * channelResponse stores under channel_feeds_pull_start_date and an interval in minutes that
     * defaults to 60.
     */
    private void hitForSilentPull() {
        intervalForRefresh = singleton.getSharedPreferences().getInt("channel_feed_time_to_pull", 60);
        startDatetime = singleton.getSharedPreferences().getString("channel_feeds_pull_start_date", null);
        String description = "";
        // With no stored time the pull happens at once if the device is online.
        if (startDatetime == null) {

            currentCalendar = Calendar.getInstance();
            dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            startDatetime = dateformat.format(currentCalendar.getTime());
            Boolean result = ConnectionStatus.isInternetOn(getActivity());
            if (result) {
                singleton.getSharedPreferences().edit().putString("planner_pull_start_date", startDatetime).commit();
                ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());

                // Labels the session APP-RESTART after a fresh view creation and HOURLY otherwise,
                // then resets paging and requests trending posts, the feed and chapter sync data.
                if (AppStarted) {
                    AppStarted = false;
                    description = "APP-RESTART";
                } else {
                    description = "HOURLY";
                }
                channelDataLog.generateSessionId(description);
                PAGE_INDEX = 0;
                loadingMore = false;
                START_FROM = 0;
                isFromSilent = true;
                netWorkHitForTrendingPost(null);
                getMoreChannelFeeds(null);
                netWorkHitForChapterSync();
            } else {
                singleton.getSharedPreferences().edit().putString("planner_pull_start_date", null).commit();
            }
        } else {
            try {
                currentCalendar = Calendar.getInstance();
                dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                // Both times are formatted and parsed with the same zone, so the difference is in
                // real elapsed milliseconds.
                dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                endDateTime = dateformat.format(currentCalendar.getTime());
                Date startDate = dateformat.parse(startDatetime);
                Date endDate = dateformat.parse(endDateTime);

                long difference = endDate.getTime() - startDate.getTime();

                boolean result = ConnectionStatus.isInternetOn(getActivity());
                // The minute conversion truncates: stored 10:00:00 and now 11:05:00 give 65, which
                // is over 60 and pulls; 60 minutes 59 seconds gives 60 and does not.
                if (TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS) > intervalForRefresh && result) {

                    ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());


                    if (AppStarted) {
                        AppStarted = false;
                        description = "APP-RESTART";
                    } else {
                        description = "HOURLY";
                    }
                    channelDataLog.generateSessionId(description);
                    PAGE_INDEX = 0;
                    loadingMore = false;
                    START_FROM = 0;
                    isFromSilent = true;
                    netWorkHitForTrendingPost(null);
                    getMoreChannelFeeds(null);
                    netWorkHitForChapterSync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records which posts were on screen at a scroll stop and for how many seconds, by comparing
     * the rows visible now with the posts tracked since the previous stop.
     */
    private void scannerLogicForPost() {
        ArrayList<ScannBean> postIdsInScaners = new ArrayList<>();
        scannBeansForDb = new ArrayList<>();


        int visibleItemCount = 0;
        int firstVisibleItem = 0;
        if (channelFeedsListView != null && mLayoutManager != null) {
            visibleItemCount = channelFeedsListView.getChildCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        }

        // The +1 here and the -1 below cancel out, so row i reads list index firstVisibleItem + i;
        // that row is recorded only while the list has more than firstVisibleItem + i + 1 entries.
        firstVisibleItem = firstVisibleItem + 1;

        for (int i = 0; i < visibleItemCount; i++) {
            if (channelBean != null && channelBean.size() > (firstVisibleItem + i)) {
                int postId = channelBean.get((firstVisibleItem + i) - 1).getPostId();
                ScannBean bean = new ScannBean();
                bean.setPostid(postId);

                Calendar c = Calendar.getInstance();
                // The time stamp uses the same pattern and zone as the other request times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                String formattedDate = dateFormat.format(c.getTime());

                bean.setTime(formattedDate);
                bean.setSeenlength(0);


                // With more than two visible rows, row 1 and the last row are left out: four
                // visible rows keep rows 0 and 2, three keep only row 0, and one or two keep every
                // row.
                if (visibleItemCount > 2) {
                    if (((i - 1) != 0) && (i != (visibleItemCount - 1))) {
                        postIdsInScaners.add(bean);
                    }
                } else {
                    postIdsInScaners.add(bean);
                }

            }
        }

        if (scannBeans != null) {
            // Walks backwards because remove(i) shifts later entries. Each tracked post first gets
            // the seconds counted since the last stop.
            for (int i = scannBeans.size() - 1; i >= 0; i--) {
                int seenLength = scannBeans.get(i).getSeenlength();
                scannBeans.get(i).setSeenlength(seenLength + seenlength);

                Boolean conditionOne = false;
                int deletePosition = 0;
                for (int j = postIdsInScaners.size() - 1; j >= 0; j--) {
                    if (postIdsInScaners.get(j).getPostid() == scannBeans.get(i).getPostid()) {
                        conditionOne = true;
                        deletePosition = j;
                        break;
                    }
                }

                // A post still on screen keeps its tracked entry, so its start time and seconds
                // carry on, and its fresh duplicate is dropped from the candidates.
                if (conditionOne && activityExist) {
                    if (postIdsInScaners.size() > 0) {

                        //Will remove which are already added in the list ....

                        postIdsInScaners.remove(deletePosition);
                    }
                }
                else if (activityExist == false) {
                    postIdsInScaners = new ArrayList<>();
                    scannBeansForDb.add(scannBeans.get(i));
                    scannBeans.remove(i);
                } else {
                    // A tracked post no longer on screen is moved to the batch that is written
                    // out.
                    scannBeansForDb.add(scannBeans.get(i));
                    scannBeans.remove(i);
                }
            }

            // Called even for an empty batch; afterwards the posts newly on screen join the
            // tracked list with zero seconds.
            methodForDbWrite(scannBeansForDb);

            //Will add the post which are not in the List ....

            scannBeans.addAll(postIdsInScaners);


        }

        // The counter restarts at each stop, so the next pass adds only the seconds since this
        // one.
        seenlength = 0;
        try {
            // The old timer is cancelled before a new one starts, so only one one-second timer
            // runs at a time.
            if (handler != null & runnable != null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(null);
            }

            if (activityExist) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable schedules itself again before its checks; when it then
                        // calls the scanner, the scanner cancels that pending run, so the flush
                        // pass leaves no timer running.
                        handler.postDelayed(this, 1000);
                        // Seconds are counted only while the host activity reports the home
                        // fragment as current. A detached fragment has a null activity, which
                        // fails instanceof and sets off the final flush.
                        if (getActivity() instanceof BaseHomeActivity) {
                            if (((BaseHomeActivity) getActivity()).isHomeFragment()) {
                                seenlength = seenlength + 1;
                            }
                        } else {
                            activityExist = false;
                            scannerLogicForPost();

                        }
                    }
                };

                handler = new Handler();
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Passes one shallow copy of the batch to both the database insert and the log update, tagged
     * with this screen's name.
     */
    private void methodForDbWrite(ArrayList<ScannBean> scannBeans) {
        ArrayList<ScannBean> postIdsInScaners = new ArrayList<>();
        postIdsInScaners.addAll(scannBeans);

        AccessDatabaseTables accessDatabase = new AccessDatabaseTables();
        accessDatabase.insertAllScannTrackRecords(getActivity(), postIdsInScaners);
        ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());

        channelDataLog.updateScannRecords(postIdsInScaners, SCREEN);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Appends one line to a text file in the external storage root, creating the file if needed,
     * only when that root is writable; any failure is ignored.
     */
    private void writeDataTofile(String msg) {
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root.canWrite()) {
                File dir = new File(root, "zalvilin_scanner.txt");
                if (dir.exists() == false) {
                    dir.createNewFile();
                }
                OutputStreamWriter gpxwriter = new OutputStreamWriter(new FileOutputStream(dir, true));
                BufferedWriter out = new BufferedWriter(gpxwriter);
                out.write(msg + "\n");
                out.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each time the fragment returns, it resets the menu title, checks for a silent pull, checks
     * for a mandatory update, and honours a pending full reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", this);

        hitForSilentPull();
        updateAppCompulsion(true);
        channelFeedsOnResume = true;
        if (UPDATE_WHOLE_UI) {
            UPDATE_WHOLE_UI = false;
            refreshClassFeeds();
        }


    }


    /**
     * Counts the forward on the first post with a matching id only while the current fragment
     * index is 0; the class feeds flag is raised either way.
     */
    public void updateForwardCount(int postId) {
        if (singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());
        if (singleton.getCurrentFragment() == 0) {
            for (int i = 0; i < channelBean.size(); i++) {
                if (channelBean.get(i).getPostId() == postId) {
                    channelBean.get(i).setTotalforwards(channelBean.get(i).getTotalforwards() + 1);
                    break;
                }
            }

            channelAdapter.update(channelBean);

        }
        MyClassesBaseFragment.UPDATE_WHOLE_UI = true;
    }

    public void refreshClassFeeds() {

        PAGE_INDEX = 0;
        loadingMore = false;
        START_FROM = 0;
        getMoreChannelFeeds(null);
    }

    /**
     * Compares the installed versionCode with the int stored under android_market_app_version:
     * stored 120 and installed 115 means a prompt is due. A value of 0 on either side skips the
     * prompt.
     */
    private void updateAppCompulsion(Boolean resume) {

        if (singleton == null) {
            singleton = Singleton.getReferenceProvider(getActivity());
        }


        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
        }


        int playstore_popup_show_on_days = singleton.getSharedPreferences().getInt("android_market_app_version", 0);

        Boolean android_market_app_version_mandatory = singleton.getSharedPreferences().getBoolean("android_market_app_version_mandatory", false);

        // From onResume only a mandatory prompt is shown; from a feed response the prompt is shown
        // and the mandatory flag decides whether it can be cancelled.
        if (resume) {
            if (playstore_popup_show_on_days != 0 && versionCode != 0 && versionCode < playstore_popup_show_on_days) {
                if (android_market_app_version_mandatory)
                    updateApplication(android_market_app_version_mandatory);
            }
        } else {
            if (playstore_popup_show_on_days != 0 && versionCode != 0 && versionCode < playstore_popup_show_on_days) {
                updateApplication(android_market_app_version_mandatory);
            }
        }
    }

    /**
     * Rereads the feed from the database and hands it to the existing adapter, or builds and
     * attaches one if none exists yet.
     */
    public void updateFeeds() {
        if (activity == null) activity = ((BaseHomeActivity) getActivity());

        AccessDatabaseTables accessDatabase = new AccessDatabaseTables();
        ChannelCommonBean beanclss = accessDatabase.getChannelCommonBean(activity);
        if (beanclss != null) {
            channelBean = beanclss.getChannelBeans();

            if (channelBean != null && channelFeedsListView != null) {
                if (channelAdapter == null) {
                    channelAdapter = new ChannelFeedsAdapter(activity, this, channelBean);
                    channelFeedsListView.setAdapter(channelAdapter);
                } else {
                    channelAdapter.update(channelBean);
                }
            }
        }
        setNoFeedsFoundLayout();

    }

    /**
     * Redraws the current rows without rereading the database, for when only the trending data has
     * changed.
     */
    public void updateOnlyTrendingPost() {
        channelAdapter.notifyDataSetChanged();
        setNoFeedsFoundLayout();
    }


    /**
     * Passes the poll id, choice id and vote count as separate extras along with both beans.
     */
    public void openPollUser(PollBean pollBean, PollChoiceBean pollChoiceBean) {
        Intent intent = new Intent(activity, ChannelPollUsersActivity.class);
        intent.putExtra("pollId", pollBean.getPolrefid());
        intent.putExtra("optionId", pollChoiceBean.getPomrefid());
        intent.putExtra("totalPolls", pollChoiceBean.getVotecount());

        intent.putExtra("pollBean", pollBean);
        intent.putExtra("pollChoiceBean", pollChoiceBean);

        startActivity(intent);

    }

    /**
     * Sends the vote with a progress dialog; offline, only the no-connection notice is shown.
     */
    public void hitForpollSubmission(PollBean pollBean, PollChoiceBean pollChoiceBean) {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            requestBean.setActivity(activity);
            requestBean.setMethod("submission_poll");
            object.putOpt("opcode", "cl-poll-cast-vote");
            object.put("polrefid", pollBean.getPolrefid());
            object.put("optrefid", pollChoiceBean.getPomrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setClassFragment(this);
        requestBean.setJsonRequest(object);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        } else {
            Utils.noInternetConnection(activity);
        }
    }

    public void pollsSubmissionResponse(PollBean pollBean) {
        // The list is reloaded from the database before any error check; a failed status shows the
        // server message, or the slow-connection text when that message is null or empty.
        updateFeeds();
        if (!pollBean.getStatus().equalsIgnoreCase("success")) {

            if (pollBean.getMessage() != null && !pollBean.getMessage().equalsIgnoreCase("")) {
                ToastLayout.show(getActivity(), pollBean.getMessage(), ToastLayout.sDuration);
            } else {
                String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                ToastLayout.show(getActivity(), "" + message, ToastLayout.sDuration);
            }
        }
    }

    /**
     * Asks for the current poll results with a progress dialog; offline, only the no-connection
     * notice is shown.
     */
    public void refreshPoll(PollBean pollBean) {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            requestBean.setActivity(activity);
            requestBean.setMethod("refresh_poll");
            object.putOpt("opcode", "cl-poll-get-result");
            object.put("polrefid", pollBean.getPolrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setClassFragment(this);
        requestBean.setJsonRequest(object);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        } else {
            Utils.noInternetConnection(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Asks for the lessons the user has seen on the server (on any device) in the chapters of the
     * lessons; NetworkCallForHomeScreen stores them as seen in the stored lessons.
     */
    private void netWorkHitForChapterSync() {
        HomeStartRequests.send(activity, activity, "chapter_sync_data", HomeStartRequests.request("cl-get-chapter-sync-data"));
    }

    /**
     * Requests the trending posts; the id -1 is sent as sent here. Offline, nothing happens and no
     * notice is shown, and the dirty flag is marked only when the request actually starts.
     */
    private void netWorkHitForTrendingPost(DirtyFlagClass dirtyFlagClass) {

        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            requestBean.setActivity(activity);
            requestBean.setMethod("get_trending_post");
            requestBean.setDirtyFlagClass(dirtyFlagClass);
            object.putOpt("opcode", "list-trending-posts");
            object.put("nrrrefid", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setJsonRequest(object);

        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
            if (dirtyFlagClass != null) {
                dirtyFlagClass.canHit(false);
            }
        }
    }


    /**
     * Builds the feed page request. On a top reload it sends an empty existingposts array,
     * otherwise the ids of every post already in the list, together with the page size, page
     * index, request time and session data.
     */
    public void getMoreChannelFeeds(DirtyFlagClass dirtyFlagClass) {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            // No null check here, unlike the other spinner calls, so this runs only once the view
            // has been bound.
            if (START_FROM == 0)
                swipeContainer.setRefreshing(true);
            requestBean.setMethod("get_channel");
            requestBean.setDialogShow(false);
            requestBean.setDirtyFlagClass(dirtyFlagClass);
            object.putOpt("opcode", "cl-get-wall-feeds-v1");
            object.putOpt("nooffeeds", NOOFFEEDS);

            if (START_FROM != 0) {
                object.put("existingposts", getAllPostIds());
            } else {
                object.put("existingposts", new JSONArray());
            }
            String requesttime = "";

            try {
                // The request time is formatted in the same zone as the other stored times; if
                // formatting fails, an empty string is sent.
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Calendar c = Calendar.getInstance();
                requesttime = dateformat.format(c.getTime());

            } catch (Exception e) {
            }
            ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());
            REQUEST_ID = channelDataLog.generateRequestId();
            object.putOpt("screen", SCREEN);
            object.putOpt("requestid", REQUEST_ID);
            object.putOpt("pageindex", PAGE_INDEX);
            object.putOpt("requesttime", requesttime);
            object.putOpt("sessionid", channelDataLog.getSessionId());
            object.putOpt("sessiontype", channelDataLog.getSessionType());

            object.put("appName", "EPMOB1.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setActivity(activity);
        requestBean.setJsonRequest(object);

        boolean result = ConnectionStatus.isInternetOn(activity);

        // Online, loadingMore is cleared while the request runs. Offline, the spinner stops, a
        // notice is shown and loadingMore is set true.
        if (result) {
            loadingMore = false;
            new NetworkCallForChannelFragment(requestBean, activity).execute();
            if (dirtyFlagClass != null) {
                dirtyFlagClass.canHit(false);
            }

        } else {
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);

            Utils.noInternetConnection(activity);
            loadingMore = true;

        }

    }

    /**
     * Collects the ids in list order, for example [50, 42, 37].
     */
    private JSONArray getAllPostIds() {
        JSONArray existingIds = new JSONArray();
        if (channelBean == null) channelBean = new ArrayList<>();
        for (int i = 0; i < channelBean.size(); i++) {
            existingIds.put(channelBean.get(i).getPostId());
        }
        return existingIds;
    }

    /**
     * Handles a feed reply in a fixed order: stop the spinner, hide the update banner on a top
     * reload, recheck the event image, warn on an empty status, apply the data, then record the
     * pull time.
     */
    public void channelResponse(ChannelCommonBean channelCommonBean) throws Exception {
        swipeContainer.setRefreshing(false);
        if (START_FROM == 0) {

            updateUI.setVisibility(View.GONE);

        }


        //CODE FOR THE EVENT BUTTON
        int show_floating__button_event = singleton.getSharedPreferences().getInt("show_floating__button_event", 0);
        // Same rule as in onViewCreated.
        if (show_floating__button_event == 1 && singleton.getSharedPreferences().getString("user_role", "T").equalsIgnoreCase("T")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            String start_time = singleton.getSharedPreferences().getString("start_time_for_floating_button_event", "");
            String end_time = singleton.getSharedPreferences().getString("end_time_for_floating_button_event", "");
            if (start_time.trim().equalsIgnoreCase("") || end_time.trim().equalsIgnoreCase("")) {
                floatingImageEvent.setVisibility(View.GONE);
            } else {
                Calendar c = Calendar.getInstance();
                Date startdate = c.getTime();
                Date enddate = c.getTime();
                Date currentdate = c.getTime();

                try {
                    startdate = dateFormat.parse(start_time);
                    enddate = dateFormat.parse(end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (currentdate.after(startdate) && currentdate.before(enddate)) {
                    floatingImageEvent.setVisibility(View.VISIBLE);
                } else {
                    floatingImageEvent.setVisibility(View.GONE);
                }
            }
        } else {
            floatingImageEvent.setVisibility(View.GONE);
        }

        // A null bean or a null or blank status counts as a failed reply: the slow-connection
        // toast is shown and the last row is flagged before the data step.
        if (channelCommonBean == null || channelCommonBean.getStatus() == null || channelCommonBean.getStatus().equalsIgnoreCase("")) {
            String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
            ToastLayout.show(getActivity(), "" + message, ToastLayout.sDuration);

            if (channelBean != null && channelBean.size() > 0) {
                channelBean.get((channelBean.size() - 1)).setLastItem(true);
            }
        }

        updateUIFromResponse(channelCommonBean);

        // After a failed reply the last-row flag is cleared again and the adapter is refreshed.
        if (channelCommonBean == null || channelCommonBean.getStatus() == null || channelCommonBean.getStatus().equalsIgnoreCase("")) {
            if ((channelBean != null && channelBean.size() > 0) && channelAdapter != null) {
                channelBean.get((channelBean.size() - 1)).setLastItem(false);
                channelAdapter.update(channelBean);
            }
        }

        if (isFromSilent == true) {
            isFromSilent = false;
        }


        // The reply time is stored whether or not the reply succeeded; hitForSilentPull measures
        // its interval from this value.
        currentCalendar = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        startDatetime = dateformat.format(currentCalendar.getTime());
        singleton.getSharedPreferences().edit().putString("channel_feeds_pull_start_date", startDatetime).commit();
    }

    /**
     * Slides the update banner 150 pixels down over one second and, two seconds after that ends,
     * slides it back over one second; anim1 is final so the listener can start it.
     */
    private void animationForPullToRefresh() {

        updateUI.setVisibility(View.VISIBLE);
//Animation Start
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateUI, View.TRANSLATION_Y, 0f, 150f);
        animator.setDuration(1000);
        animator.start();


//Animation End
        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(updateUI, View.TRANSLATION_Y, 150f, 0);
        anim1.setDuration(1000);

        animator.addListener(new Animator.AnimatorListener() {
            int count = 0;

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                anim1.setStartDelay(2000);
                anim1.start();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    /**
     * Applies a feed reply: checks for a newer app version first, then, on success, rebuilds the
     * list from the database and sets the paging flags.
     */
    private void updateUIFromResponse(ChannelCommonBean beanclss) {
        if (beanclss != null) {

            //Version Update Detail

            String version = "";
            int versionCodeFromServer = 0;

            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                version = pInfo.versionName;
                versionCode = pInfo.versionCode;

            } catch (Exception e) {
            }
            versionCodeFromServer = beanclss.getVersionCode();

            // Acts only when the server sends a nonzero version code higher than the installed
            // one.
            if (versionCodeFromServer != 0 && versionCode < versionCodeFromServer) {

                Date current_date = new Date();

                if (START_FROM == 0) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", current_date.toString()).commit();
                    updateAppCompulsion(false);
                }
                String status = singleton.getSharedPreferences().getString("update_your_application", null);
                // A mandatory update clears the stored time, so the prompt is not held back by the
                // interval below.
                if (beanclss.getAndroidUpdateMandatory()) status = null;
                Date lastUpdatedTime = status == null ? null : Utils.storedDateOrNow(status, current_date);


                if (status == null) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", current_date.toString()).commit();
                    updateAppCompulsion(false);
                } else {
                    long difference = current_date.getTime() - lastUpdatedTime.getTime();
                    // Otherwise the prompt waits at least UPDATE_TIME_FOR_APPLICATION hours since
                    // the stored time; a value of 24 would mean 86,400,000 ms.
                    if (difference >= (ConstantValues.UPDATE_TIME_FOR_APPLICATION * 60 * 60 * 1000)) {
                        singleton.getSharedPreferences().edit().putString("update_your_application", current_date.toString()).commit();
                        updateAppCompulsion(false);
                    }
                }

            }
            if ("success".equalsIgnoreCase(beanclss.getStatus())) {

                    TOTALFEEDS = beanclss.getTotalfeeds();

                PAGE_INDEX = PAGE_INDEX + 1;

                // The rows shown are read back from the database, not taken from the reply bean.
                AccessDatabaseTables accessDatabase = new AccessDatabaseTables();
                ChannelCommonBean beanclss1 = accessDatabase.getChannelCommonBean(activity);
                List<ChannelBean> oldLIST = beanclss1.getChannelBeans();


                int size = oldLIST.size();
                if (oldLIST.size() > 0) {

                    for (int i = 0; i < oldLIST.size(); i++) {
                        START_FROM = oldLIST.get(i).getPostId();
                    }
                    channelBean = oldLIST;

                    if (channelBean != null) {
                        for (int i = 0; i < channelBean.size(); i++) {
                            // Each post's comment list is reversed in place every time the list is
                            // loaded here.
                            if (channelBean.get(i).getChanneleCommentList() != null)
                                Collections.reverse(channelBean.get(i).getChanneleCommentList());
                        }
                    }
                    for (int i = 0; i < channelBean.size(); i++) {
                        channelBean.get(i).setLastItem(false);
                    }
                    if (channelBean == null)
                        channelBean = new ArrayList<>();

                    if (channelBean.size() > 0) {
                        channelBean.get((channelBean.size() - 1)).setLastItem(true);
                    }
                    // With TOTALFEEDS 100 and 10 rows, more remain, so loadingMore is set and the
                    // last row keeps its flag; with TOTALFEEDS 10 and 10 rows, the flag is
                    // cleared.
                    if (channelBean.size() > 0 && (TOTALFEEDS > channelBean.size())) {
                        loadingMore = true;
                    } else {
                        if (channelBean.size() > 0)
                            channelBean.get((channelBean.size() - 1)).setLastItem(false);
                    }


                    channelAdapter.update(channelBean);
                    setNoFeedsFoundLayout();
                    channelFeedsListView.setVisibility(View.VISIBLE);

                }
                // Repeats the flag logic outside the block so it also applies when the database
                // returned no rows.
                for (int i = 0; i < channelBean.size(); i++) {
                    channelBean.get(i).setLastItem(false);
                }

                if (channelBean.size() > 0) {
                    channelBean.get((channelBean.size() - 1)).setLastItem(true);
                }

                if (channelBean.size() > 0 && (TOTALFEEDS > channelBean.size())) {
                    loadingMore = true;
                } else {
                    if (channelBean.size() > 0)
                        channelBean.get((channelBean.size() - 1)).setLastItem(false);
                }


                channelAdapter.update(channelBean);

                setNoFeedsFoundLayout();
            }

            // Set for every non-null reply, whatever the status.
            loadingMore = true;
        } else {
            // With a null reply, the generic error is shown only when the cache is also empty, so
            // an existing cached feed stays on screen silently.
            AccessDatabaseTables accessDatabase = new AccessDatabaseTables();
            ChannelCommonBean beanclss1 = accessDatabase.getChannelCommonBean(activity);
            List<ChannelBean> oldLIST = beanclss1.getChannelBeans();
            if (oldLIST.size() == 0) {
                Utils.somethingWentWrong(activity);

            }

        }

    }

    public void channelLikeResponse(LikeDislikeBean likeDislikeBean, int position) throws Exception {
    }

    /**
     * Lets the adapter compare the row count with the server total.
     */
    public int getTotalFeedCount() {
        return TOTALFEEDS;
    }

    /**
     * Opens the forward screen for the post at this list position, passing its id as chrefid.
     */
    public void forwardToOtherClass(int position) {
        Boolean has_class_publish_rights = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        int postRefId = channelBean.get(position).getPostId();
        Intent intent = new Intent(getActivity(), ForwardPostActivity.class);
        intent.putExtra("chrefid", postRefId);
        getActivity().startActivity(intent);

    }

    /**
     * Sends the publish-rights request with a progress dialog; offline, only the no-connection
     * notice is shown.
     */
    public void hitForForwardPostRequest() {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {

            requestBean.setActivity(getActivity());
            requestBean.setMethod("forwarding_rights");
            object.put("opcode", "cl-class-publish-rights-request");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(object);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }

    }

    public void responseForForwardingRights(ProfileInformationBean beanclass) {
        beanclass.response.equalsIgnoreCase("success");
    }

    /**
     * Set by shareIntent and read by channelResponseForShare to know which row's share count to
     * raise; -1 means nothing has been shared yet.
     */
    int sharePos = -1;

    public void shareIntent(int pos) {
        String shareUrl = channelBean.get(pos).getShareurl();

        String channelText = channelBean.get(pos).getTopic();
        channelText = Jsoup.parse(channelText).text();

        // The share text is the string resource with the post's share URL filled in.
        String shareBody = String.format("" + getResources().getString(R.string.click_to_see_share_content), shareUrl);

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
        // The share is logged and sent as soon as the chooser opens, whether or not the user picks
        // a target.
        netWorkHitForShare(channelBean.get(pos).getPostId());
        sharePos = pos;
    }

    /**
     * Offline, nothing is logged or sent.
     */
    private void netWorkHitForShare(int postId) {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            requestBean.setMethod("channel_hit_for_share");
            object.putOpt("opcode", "logshareinfo");
            object.put("objectid", postId);
            object.put("objecttype", "ESCCHP");
            object.put("sharedon", "");
            object.put("sharedinfo", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBean.setActivity(activity);
        requestBean.setJsonRequest(object);
        if (ConnectionStatus.isInternetOn(activity)) {
            ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());
            channelDataLog.updateShareCount(postId, SCREEN);
            new NetworkCallForChannelFragment(requestBean, activity).execute();

        }
    }

    /**
     * Raises the share count of the remembered row by one on a success reply and refreshes the
     * adapter.
     */
    public void channelResponseForShare(ProfileInformationBean beanclss) {
        if (beanclss.response.equalsIgnoreCase("success")) {
            if (sharePos != -1) {
                channelBean.get(sharePos).setSharecount(channelBean.get(sharePos).getSharecount() + 1);
                channelAdapter.update(channelBean);
                setNoFeedsFoundLayout();
            }
        }
    }


    /**
     * Updates the like first on screen and in the database, then sends it: an unliked post with 7
     * likes becomes liked with 8, and a liked one becomes unliked with one fewer.
     */
    public void likeOperation(ChannelBean channelBeanObj, int onPos, RelativeLayout clickButton) {
        this.likeclickButton = clickButton;

        likeclickButton = clickButton;
        int postRefId = channelBeanObj.getPostId();
        boolean isLike = false;
        // Liking sends true and 1; unliking sends false and -1.
        int isLikeINT = 1;
        if (channelBeanObj.isYouLike()) {
            isLike = false;
            isLikeINT = -1;
        } else {
            isLike = true;
            isLikeINT = 1;
        }

        if (!channelBeanObj.isYouLike()) {
            channelBean.get(onPos).setYouLike(true);
            int totalLoveCount = channelBean.get(onPos).getLikes() + 1;
            channelBean.get(onPos).setLikes(totalLoveCount);
            // The local like row is shown as "You" with the profile picture and school, so it
            // appears at once without waiting for the server.
            ChannelLikeBean likeBean = new ChannelLikeBean();
            likeBean.setUserid(profileBean.getUsmrefid());
            likeBean.setUsername("You");
            likeBean.setUserpicture(profileBean.getProfilepicture());
            // No locale is given, so the default locale applies; the time is then parsed back to
            // build the relative like date.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String likeDate = dateformat.format(Calendar.getInstance().getTime());
            likeBean.setActuallikedate(likeDate);
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            oldFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            try {
                likeBean.setLikedate(com.lantemex.util.Utils.timeDifference(oldFormat.parse(likeDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (profileBean.getSchoolname() != null)
                likeBean.setUserSchool(profileBean.getSchoolname());
            else
                likeBean.setUserSchool("");
            new AccessDatabaseTables().insertChapterSingleUserLike(activity, likeBean, channelBean.get(onPos).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, channelBean.get(onPos).getPostId(), true, totalLoveCount);
        } else if (channelBeanObj.isYouLike()) {
            channelBean.get(onPos).setYouLike(false);
            int totalLoveCount = channelBean.get(onPos).getLikes() - 1;
            channelBean.get(onPos).setLikes(totalLoveCount);
            // Unliking removes this user's stored like row of this post.
            new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(activity, profileBean.getUsmrefid(), channelBean.get(onPos).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, channelBean.get(onPos).getPostId(), false, totalLoveCount);
        }
        channelAdapter.update(channelBean);
        setNoFeedsFoundLayout();

        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            requestBean.setMethod("set_like_dislike");
            requestBean.setDialogShow(false);
            requestBean.setClassFragment(this);
            object.putOpt("opcode", "likedislike");
            object.putOpt("likedislike", isLike);
            object.putOpt("appName", "EPMOB1.0");
            object.putOpt("objrefid", postRefId);
            object.putOpt("objtype", "ESCCHP");
            object.putOpt("likestatus", isLikeINT);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestBean.setActivity(activity);
        requestBean.setJsonRequest(object);
        // Offline, the local change stays in place and the clicked button is made clickable again.
        boolean result = ConnectionStatus.isInternetOn(activity);
        if (result) {
            ChannelPostDataLogging channelDataLog = new ChannelPostDataLogging(getActivity());
            channelDataLog.updateLikeOrNot(postRefId, isLike, SCREEN);
            new NetworkCallForChannelFragment(requestBean, activity).execute();

        } else {
            this.likeclickButton.setClickable(true);
        }
    }

    /**
     * Takes the mandatory or the optional prompt text from preferences, falling back to the string
     * resource when the stored text is empty.
     */
    private void updateApplication(Boolean compulsory) {
        String business_popup_update_text = "";
        if (compulsory) {
            business_popup_update_text = singleton.getSharedPreferences().getString("playstore_popup_mandotory_update_text", "");
        } else {
            business_popup_update_text = singleton.getSharedPreferences().getString("playstore_popup_update_text", "");
        }

        if (business_popup_update_text.equalsIgnoreCase(""))
            business_popup_update_text = "" + getResources().getString(R.string.your_zalvilin_version_is_old_upgrade_now_to_use_many_interesting_features_of_the_new_release_);

        Boolean show_whatsnew = singleton.getSharedPreferences().getBoolean("playstore_popup_update_whats_new_button", false);
        String mainText = "";
        // When enabled, an HTML link to the what's-new URL is added below the prompt text.
        if (show_whatsnew) {
            String url = singleton.getSharedPreferences().getString("playstore_popup_update_whats_new_url", "");
            String check = " Check <a href='" + url + "'>upcoming new features</a>";
            mainText = business_popup_update_text + "<br><br>" + check;
        } else
            mainText = business_popup_update_text;

        CommonDialogBean dialogClass = new CommonDialogBean();

        dialogClass.setHeaderText(getResources().getString(R.string.update_zalvilin_));
        dialogClass.setMainText(mainText);
        dialogClass.setOkText(getResources().getString(R.string.update));
        String outcomeForEvent = "Pop-Up" + "-With-Cancel";


        // A cancel button is added only for an optional update.
        if (compulsory == false)
            dialogClass.setCancelText(getResources().getString(R.string.cancel));
        else {
            outcomeForEvent = "Pop-Up" + "-Without-Cancel";
        }
        dialogClass.setDialogSequence(1);
        dialogClass.setFragment(this);

        // A mandatory update shows a dialog that cannot be dismissed by a tap outside or by back,
        // and logs the stored and installed version codes.
        if (compulsory) {
            UpdateApplicationDialog applicationDialog = new UpdateApplicationDialog(getActivity(), dialogClass);
            applicationDialog.setCanceledOnTouchOutside(false);
            applicationDialog.setCancelable(false);
            applicationDialog.show();
            int playstore_popup_show_on_days = singleton.getSharedPreferences().getInt("android_market_app_version", 0);
            JSONObject object = new JSONObject();
            try {
                object.put("server_app_version", playstore_popup_show_on_days);
                object.put("app_version", versionCode);
            } catch (JSONException e) {

            }
            Utils.logEventRequest((BaseHomeActivity) getActivity(), "HOME SCREEN", "APP-UPDATE", outcomeForEvent, object);

        }
    }

    /**
     * Does nothing while mFragmentNavigation is null.
     */
    public void openProfileImage(String profilepicture, String userName, String userSchoolName) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(UserProfileImageFragment.newInstance(profilepicture, userName, userSchoolName));
        }
    }

    /**
     * Opens the post screen with the post itself, its list position and whether the comment
     * keyboard should open. The same constant is used as the request code, and onActivityResult
     * checks it as the result code.
     */
    public void rowClicked(int pos, boolean isComment) {
        ChannelBean channelBeanObject = channelBean.get(pos);
        Intent intent = new Intent(activity, ChannelPostNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channeldata", channelBeanObject);
        bundle.putInt("listposition", pos);
        bundle.putBoolean("forCommentKeyBoard", isComment);
        intent.putExtra("sessionscreen", SCREEN);

        intent.putExtras(bundle);

        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /** The post screen returns the view of its post, which is queued for the next request. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to 0, so a reply without a post id queues a record for post 0.
        if (resultCode == ConstantValues.CHANNEL_RESULT_CODE && data != null) {
            new TrackRecordForChannel(data.getStringExtra("startDatetime"), data.getIntExtra("postId", 0),
                    data.getDoubleExtra("elapseTime", 0), data.getDoubleExtra("seenlength", 0), activity,
                    data.getIntExtra("seekcount", 0), "CHANNEL", -1).execute("Check");
        }
    }


    /**
     * Pushed onto the fragment stack; does nothing while mFragmentNavigation is null.
     */
    public void openNotification() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(NotificationFragment.newInstance());
        }
    }

    public void openUserDashBoardFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(UserDashBoardFragment.newInstance());
        }
    }

    /**
     * Posts the hide to the UI thread; it needs the fragment to be attached, since getActivity is
     * used directly.
     */
    private void onGifFinished() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gifOverlay.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Only URLs containing the base address followed by either post path are opened; the post
     * query parameter must be an integer, since Integer.parseInt throws NumberFormatException for
     * a missing or non-numeric value.
     */
    public void openChannelPost(String ulr) {

        if (ulr.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML)
                || ulr.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)) {
            Uri uri = Uri.parse(ulr);
            startActivityForChannelPost(Integer.parseInt(uri.getQueryParameter("post")));
        }
    }

    /**
     * Opens a post by id alone, marked as coming from the trending list, with the same request
     * code as rowClicked.
     */
    public void startActivityForChannelPost(int postId) {
        Intent intent = new Intent(activity, ChannelPostNewActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("cameFrom", "TRENDING");
        intent.putExtra("sessionscreen", SCREEN);
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    public void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Opens the URL inside the app's own web view screen, not in an external browser.
     */
    public void openSimpleWebView(String url){
        Intent i = new Intent(activity, SimpleUrlWebViewWithHeaderActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }
}
