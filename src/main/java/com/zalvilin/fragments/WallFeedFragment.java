/*
 * Shows a paged wall feed of posts in a RecyclerView. Pages are fetched from the server by
 * category, with an optional channel and an optional audience, and each successful page is merged
 * into the channelBean list that the adapter renders. Pull-to-refresh, the try-again text, the
 * floating button and one in-text link all reset PAGE_INDEX, START_FROM and loadingMore before
 * calling getMoreChannelFeeds; channelResponse then merges the result, sets the last-item flag and
 * switches the empty-state views. When scrolling stops, a one-second Handler tick adds up how long
 * the visible posts stay on screen and writes finished viewing records to the local database and
 * the post-data logger. Requests register this fragment with setClassFragment, and the public
 * response methods here update the list, likes, polls and share counts.
 */
package com.zalvilin.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.ProgressBar;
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
import com.zalvilin.classes.CustomLayoutManager;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SimpleUrlWebViewWithHeaderActivity;
import com.zalvilin.learning.WallFeedsActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelFragment;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class WallFeedFragment extends  BaseFragment{

    private static final String ARG_POSITION = "position";
    /**
     * Zero means the next feed request is a first page: it sends an empty existingposts array and
     * shows the progress bar. After a successful page it holds the post id of the last entry in
     * channelBean, so any nonzero value makes the next request send every loaded post id instead.
     */
    private int START_FROM=0;
    private int NOOFCOMMENTS = 2;
    /**
     * Page size, sent as nooffeeds in every feed request.
     */
    private int NOOFFEEDS = 10;
    /**
     * Total count reported by the last successful response. It is compared with the loaded list
     * size to set the last-item flag: with 100 reported and 30 loaded, the last row is flagged;
     * with 100 of 100 loaded, the flag is cleared.
     */
    private int TOTALFEEDS = 100;
    /**
     * Set false just before a feed request is sent. It is set true when there is no connection and
     * after any non-null response, whatever its status.
     */
    public boolean loadingMore = false;
    /**
     * Chooses the floating button's role: true means scroll-to-top, false means open the chat
     * screen. The field outlives the view, so onViewCreated uses it to restore the button after
     * the view is re-created.
     */
    private  Boolean showFloatingBtn=false;
    private String endDateTime;
    /**
     * Seconds counted by the scanner tick since the last scroll stop. The whole count is added to
     * every tracked post, then reset to zero.
     */
    private int seenlength;
    /**
     * Host activity, taken from the singleton on first view creation and reused for most requests
     * and intents.
     */
    private  BaseHomeActivity activity;
    /**
     * The feed list shared with the adapter. setNoFeedsFoundLayout replaces null with an empty
     * list, and a successful first-page response replaces it with a fresh list before merging.
     */
    private List<ChannelBean> channelBean;
    private CustomLayoutManager mLayoutManager;
    private ChannelFeedsAdapter channelAdapter;
    @BindView(R.id.channel_feeds_home_list)
    RecyclerView channelFeedsListView;
    private ArrayList<Integer> visiblePosts = new ArrayList<>();
    private  int versionCode;
    /**
     * False marks a single-channel screen; onViewCreated then switches SCREEN to "CHANNEL" for
     * requests and logging.
     */
    private  Boolean channelClickable =true;
    /**
     * Reset to zero whenever the feed is restarted, incremented once per successful response, and
     * sent as pageindex.
     */
    private  int PAGE_INDEX = 0;
    /**
     * Screen label sent in feed requests and passed to every post-data logging call.
     */
    private String SCREEN="CATEGORY";
    /**
     * Replaced with a freshly generated id on each feed request.
     */
    private String REQUEST_ID="";
    private String catogary="";
    private String channel="";
    /**
     * A positive value adds the audience to the request and switches the feed opcode.
     */
    private  int audienceId=0;
    /**
     * One-shot guard, so the initial fetch happens once per fragment instance and not on every
     * view re-creation.
     */
    private  Boolean hitForFirstTime = true;
    private RelativeLayout likeclickButton;
    private Singleton singleton;
    private Handler handler;
    private Runnable runnable;
    /**
     * Posts currently being timed by the scanner, each with its accumulated seen seconds.
     */
    private ArrayList<ScannBean> scannBeans = new ArrayList<>();
    /**
     * Rebuilt on every scanner pass; holds the records that leave the screen and are written out.
     */
    private ArrayList<ScannBean> scannBeansForDb = new ArrayList<>();
    /**
     * Set false once the tick finds the host is no longer a BaseHomeActivity. After that the
     * scanner flushes every tracked post and stops scheduling ticks.
     */
    private Boolean activityExist=true;
    private Boolean channelFeedsOnResume=false;
    private SimpleDateFormat dateformat;
    private Calendar calendar;
    private CountDownTimer countDownTimer;
    private int intervalForRefresh;
    /**
     * Post whose poll vote is in flight, set through setPostIdForPoll. pollsSubmissionResponse
     * matches on it and resets it to -1.
     */
    private  int postId=-1;

    @BindView(R.id.iv_overlay_gif)
    ImageView gifOverlay;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_no_resource_found)
    TextView  noFeedsFound;

    @BindView(R.id.no_resource_found)
    RelativeLayout  noFeedsFoundLayout;

    @BindView(R.id.rl_oops_smiley)
    RelativeLayout  oppsSmiley;

    private  ProfileInformationBean profileBean;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.refreshModules)
    FloatingActionButton actionButton;

    @BindView(R.id.rl_update_ui)
    RelativeLayout updateUI;

    private  TextView tryAgain;

    private View view;

    private String startDatetime;

    int fragCount;
    /**
     * Index of the post most recently shared, read by channelResponseForShare to bump its share
     * count; -1 means no share yet.
     */
    int sharePos=-1;
    /**
     * Toggled by changeFilterState and exposed through getFilterState.
     */
    private boolean showViewAll = true;


    /**
     * Packs the arguments that onViewCreated reads back. The audience id is stored as a long and
     * cast back to int when it is read.
     */
    public static WallFeedFragment newInstance(int position, String catogary, String channel,Boolean channelClickable, int audienceid) {
        Bundle arguments = new Bundle();
        arguments.putInt("com.f22labs.instalikefragmenttransaction", position);
        WallFeedFragment fragment = new WallFeedFragment();
        arguments.putString("catogary", catogary);
        arguments.putString("channel", channel);
        arguments.putLong("audienceId",audienceid);
        arguments.putBoolean("chnl_clickable", channelClickable);
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Reports a screen view to the application's analytics on every view creation.
        EduposseApplication.getInstance().trackScreenView("HOME SCREEN");
        singleton = Singleton.getReferenceProvider(getActivity());
        // Fills every @BindView field from the inflated layout; those fields are null until this
        // runs.
        ButterKnife.bind(this, view);
        getArguments();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read again on each view creation, so the filters always match what
        // newInstance stored. Keys that are missing keep the fields' defaults.
        if(getArguments()!=null) {
            fragCount = getArguments().getInt("com.f22labs.instalikefragmenttransaction");
            catogary = getArguments().getString("catogary");
            channel = getArguments().getString("channel");
            audienceId = (int) getArguments().getLong("audienceId");
            channelClickable = getArguments().getBoolean("chnl_clickable");
        }

        // SCREEN is switched here and never switched back, so a channel-only fragment logs as
        // "CHANNEL" for its whole life.
        if(!channelClickable)
            SCREEN="CHANNEL";
        // The try-again text is not bound by ButterKnife, so it is looked up directly in the view.
        tryAgain = (TextView) view.findViewById(R.id.try_again);
        tryAgain.setText(getActivity().getResources().getString(R.string.try_again));
        PAGE_INDEX = 0;
        // Restarts the feed from the first page. The list is not cleared here; it is replaced only
        // when a successful response arrives.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(swipeContainer!=null)
                    swipeContainer.setRefreshing(true);
                PAGE_INDEX = 0;
                loadingMore= false;
                START_FROM=0;
                getMoreChannelFeeds();
            }
        });

        // Runs only while activity is null, so the paging defaults and the version code are set
        // once per instance. If the package lookup throws, versionCode stays 0, so any nonzero
        // server version counts as newer.
        if(activity == null) {
            activity = (BaseHomeActivity) singleton.getHomeScreen();
            START_FROM=0;
            NOOFCOMMENTS = 2;
            NOOFFEEDS = 10;
            TOTALFEEDS = 100;
            loadingMore = false;
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String version = pInfo.versionName;
                versionCode = pInfo.versionCode;

            } catch (Exception e) {

            }
        }
        // Restores the button's icon and visibility from showFloatingBtn, which keeps its value
        // across view re-creation.
        if(showFloatingBtn) {
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
            actionButton.setVisibility(View.VISIBLE);
        }
        else{
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
            actionButton.setVisibility(View.GONE);
        }
        // The profile is loaded from the local database by the stored user id, default 0.
        // likeOperation uses it for the user id, picture and school.
        int usmrefid= singleton.getSharedPreferences().getInt("usmrefid",0);
         profileBean = new AccessDatabaseTables().getProfileInformation(activity, usmrefid);
        int sizeChannel =0;
        if(channelBean!=null)
        { sizeChannel=channelBean.size();}

        // The adapter gets the current list instance. channelBean can later point to a new list,
        // so later changes always go through adapter.update(channelBean).
        channelAdapter = new ChannelFeedsAdapter(getActivity(), WallFeedFragment.this,channelBean);
        mLayoutManager =new CustomLayoutManager(getActivity());
        channelFeedsListView.setLayoutManager(mLayoutManager);
        channelFeedsListView.setAdapter(channelAdapter);
        // Besides setting visibility, this turns a null channelBean into an empty list, so code
        // after this point can read its size.
        setNoFeedsFoundLayout();

        channelFeedsListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Viewing time is measured only when scrolling comes to rest; each idle state
                // restarts the scanner.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scannerLogicForPost();

                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This local count of attached children hides the field of the same name. For
                // example, first visible position 9 plus 3 children gives 12, which is over 11, so
                // the button switches to scroll-to-top; 4 plus 3 gives 7, so it shows the chat
                // icon and is hidden.
                int visiblePosts = channelFeedsListView.getChildCount();
                int totalChannel = mLayoutManager.getItemCount();
                int pastViewableVisitmes = mLayoutManager.findFirstVisibleItemPosition();
                if(pastViewableVisitmes+visiblePosts>11) {
                    showFloatingBtn = true;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
                    actionButton.setVisibility(View.VISIBLE);
                }
                else {
                    showFloatingBtn = false;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
                    actionButton.setVisibility(View.GONE);
                    }
                // Every scroll event marks the final loaded post as the last item.
                if (channelBean != null && channelBean.size()>0)
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                if (pastViewableVisitmes + visiblePosts <= 2) {
                    if (channelBean != null) {
                        int channelsCount = channelBean.size();
                    }
                }
            }
        });

        // Pull-to-refresh resets the paging counters so the request is a first page. Old posts
        // stay on screen until the response arrives.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EduposseApplication.getInstance().trackEvent("HOME SCREEN","PULL DOWN WALL","PULL");
                ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(getActivity());
                PAGE_INDEX = 0;
                loadingMore= false;
                START_FROM=0;
                getMoreChannelFeeds();
            }
        });

        // Does nothing after the first view of this instance, because of the hitForFirstTime
        // guard.
        hitForChannelFeedsForFirstTime();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In scroll-to-top mode a tap reloads the first page and jumps the list to the top
                // at once, before the response arrives; in the other mode it opens the chat
                // screen.
                if(showFloatingBtn) {
                    if(swipeContainer!=null)
                        swipeContainer.setRefreshing(true);
                    PAGE_INDEX = 0;
                    loadingMore= false;
                    START_FROM=0;
                    getMoreChannelFeeds();
                    mLayoutManager.scrollToPositionWithOffset(0,0);
                    EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION CHAT","SCROLL UP");
                }
                else{
                    EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION CHAT","CHAT");
                    Intent appNotification = new Intent(getActivity(),AIBotActivity.class);
                    startActivity(appNotification);
                }
            }
        });
        // The update banner redraws from the list already in memory; no request is sent.
        updateUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFeeds();
            }
        });
        loadingMore = false;

        // The toolbar title is set only when the singleton's home screen is a BaseHomeActivity.
        if(singleton!=null && singleton.getHomeScreen() instanceof BaseHomeActivity)
            ((BaseHomeActivity)singleton.getHomeScreen()).updateToolbarTitle(getResources().getString(R.string.zalvilin));
        setNoFeedsFoundLayout();

    }

    /**
     * Public entry for the first fetch. The flag is cleared before the request, so a second call
     * does nothing even if that request fails.
     */
    public void hitForChannelFeedsForFirstTime(){
        if(hitForFirstTime){
            hitForFirstTime = false;
            PAGE_INDEX = 0;
            START_FROM=0;
            getMoreChannelFeeds();
        }
    }

    /**
     * Makes sure channelBean is non-null and keeps the list visible whether or not it has items.
     * The empty-state views themselves are switched in updateUIFromResponse.
     */
    private void setNoFeedsFoundLayout() {

        if (channelBean == null) {
            channelBean =  new ArrayList<ChannelBean>();
        }
        String errorMessage = getActivity().getResources().getString(R.string.unable_to_fetch_feeds_for_you_please_try_again);
        if (channelBean != null) {
            if (channelBean.size() <= 0) {
                if (channelFeedsListView != null)
                    channelFeedsListView.setVisibility(View.VISIBLE);
            }
            else {
                if (channelFeedsListView != null)
                    channelFeedsListView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Converts HTML into spans and swaps each URLSpan for a ClickableSpan. LinkMovementMethod is
     * needed for taps on those spans to reach onClick.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the URLSpan's start, end and flags so the new span covers exactly the same text.
     * Removing the URLSpan means tapping a link no longer opens a browser: only a tap on the one
     * fixed URL, compared without case, reloads the first page, and every other link does nothing.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Concatenating with "" turns a null URL into the string "null", so
                // equalsIgnoreCase never sees null.
                String spanURL = "" + span.getURL();
                if(spanURL.equalsIgnoreCase("https://google.com")){
                    if(swipeContainer!=null)
                        swipeContainer.setRefreshing(true);
                    PAGE_INDEX = 0;
                    loadingMore = false;
                    START_FROM = 0;
                    getMoreChannelFeeds();
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }




    /**
     * Builds a list of the posts now on screen, merges it with the posts already being timed, and
     * writes out the posts that have left the screen. Then it restarts a one-second tick that
     * counts seen seconds into this.seenlength.
     */
    private void scannerLogicForPost(){
        int currentvis =0;
        int postId =0;
        int postPos=0;
        int visible = 0;
        ArrayList<ScannBean>  tempScannBean = new ArrayList<ScannBean>();
        scannBeansForDb = new ArrayList<ScannBean>();
        if( channelFeedsListView !=null && mLayoutManager!= null) {
            visible = channelFeedsListView.getChildCount();
            currentvis = mLayoutManager.findFirstVisibleItemPosition();
        }
        // postPos is one-based, and the loop reads index postPos+i-1, which is the first visible
        // position plus i. Example: first visible 4, 3 children, list size 8: i=0 checks 8>5 and
        // reads index 4; i=2 checks 8>7 and reads index 6. Because the bound is strict, a child at
        // the list's final index is not read.
        postPos = currentvis+1;
        /*********
         ** Below code for set scanbean  with visible view
         ***********/
        for( int i=0 ; i <visible ;i++){

            if(channelBean!=null && channelBean.size()>postPos+i) {
                postId = channelBean.get((postPos+i)-1).getPostId();
                ScannBean scannBean  = new ScannBean();
                scannBean.setPostid(postId);
                Calendar c =Calendar.getInstance();
                // Timestamps are written as yyyy-MM-dd HH:mm:ss in the Asia/Calcutta zone,
                // matching the other timestamps made in this fragment.
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",ConstantValues.LOCALE);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                scannBean.setTime(sdf.format(c.getTime()));
                scannBean.setSeenlength(0);
                // When more than two children are attached, entries at i==1 (i-1 != 0 fails) and
                // at the last index are left out. With 4 children, i=0 and i=2 are kept, i=1 and
                // i=3 are left out. With two or fewer children, all are kept.
                if(visible>2) {
                    if (i-1 != 0 && i != visible - 1) {
                        tempScannBean.add(scannBean);
                    }
                }
                else {
                    tempScannBean.add(scannBean);
                }
            }
        }

        /*********
         ** Below code adds the elapsed seen time to the tracked posts; posts still visible stay tracked,
         ** the others are moved to the list written to the db
         ***********/
        if(scannBeans!=null) {
            // Walks backwards so scannBeans.remove(i) does not shift entries that have not been
            // visited yet.
            for (int i = scannBeans.size() - 1; i >= 0; i--) {
                int seenlength = scannBeans.get(i).getSeenlength();
                // Every tracked post gets the full elapsed count, whether or not it is still
                // visible, before the visibility check.
                scannBeans.get(i).setSeenlength(seenlength + this.seenlength);
                Boolean found = false;
                int count = 0;
                // count ends at the index of the match. If there is no match it ends at 0, but
                // then found is false and count is not used.
                for (int j = tempScannBean.size() - 1; j >= 0; j--) {
                    count = j;
                    if (tempScannBean.get(j).getPostid() == scannBeans.get(i).getPostid()) {
                        found = true;
                        break;
                    }
                }

                // A post still on screen stays tracked, and its entry is dropped from the new list
                // so it is not added twice. A post that is gone, or any post once the host has
                // changed, moves to the write-out list.
                if (found && activityExist) {
                    if (tempScannBean.size() > 0)
                        tempScannBean.remove(count);
                } else {
                    if (!activityExist) {
                        // Emptying the new list here means that once the host has changed, no post
                        // starts being tracked again, and every later tracked post also falls into
                        // this branch and is flushed.
                        tempScannBean = new ArrayList<ScannBean>();
                    }
                    scannBeansForDb.add(scannBeans.get(i));
                    scannBeans.remove(i);
                }
            }

            // Finished records are written first; then newly visible posts start being tracked
            // with zero seconds.
            methodForDbWrite(scannBeansForDb);
            scannBeans.addAll(tempScannBean);
        }
       this.seenlength=0;
        try {
            // Cancels the previous tick so only one runnable counts seconds at a time.
            if(handler!=null & runnable!=null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(null);
            }
            if (activityExist) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable schedules itself again before doing its work. When the host
                        // has changed, the nested scannerLogicForPost call removes that new post
                        // again and, with activityExist false, schedules nothing more.
                        handler.postDelayed(this, 1000);
                        if (getActivity() instanceof BaseHomeActivity) {
                            // Seconds are counted only while the home activity reports the home
                            // fragment as current, so time on other tabs is not added.
                            if (((BaseHomeActivity) singleton.getHomeScreen()).isHomeFragment())
                                seenlength = seenlength + 1;
                        } else {
                            activityExist = false;
                            scannerLogicForPost();
                        }
                    }
                };
                // Handler() binds to the looper of the calling thread, which is the main thread
                // when called from the scroll listener.
                handler = new Handler();
                handler.postDelayed(runnable, 1000);
            }

        }
        catch (Exception e){

        }
    }

    /**
     * Works on a copy of the list, and the same copy goes to the database insert and to the logger
     * together with the screen label.
     */
    private void methodForDbWrite(ArrayList<ScannBean> scannBeansForDb) {
        ArrayList<ScannBean> scannBeans = new ArrayList<>();
        scannBeans.addAll(scannBeansForDb);
        AccessDatabaseTables tables= new AccessDatabaseTables();
        tables.insertAllScannTrackRecords(getActivity(),scannBeans);
        ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(getActivity());
        channelPostDataLogging.updateScannRecords(scannBeans,SCREEN);
    }

    @Override
    public void onPause(){

        super.onPause();
    }

    /**
     * Appends one line to a file in the external storage root, creating the file if needed.
     * Nothing is written when the root is not writable, and any exception is ignored.
     */
    private void writeDataTofile(String scannBeans) {
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root.canWrite()){
                File gpxfile = new File(root, "zalvilin_scanner.txt");
                if(!gpxfile.exists())
                {
                    gpxfile.createNewFile();
                }
                OutputStreamWriter gpxwriter = new OutputStreamWriter(new FileOutputStream(gpxfile,true));
                BufferedWriter out = new BufferedWriter(gpxwriter);
                out.write(scannBeans+"" +
                        "\n");
                out.close();
            }
        } catch(Exception e){

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity)singleton.getHomeScreen()).updateMenuTitles(true,"Notification",this);
        // On resume only a mandatory update triggers the prompt.
        updateAppCompulsion(true);
        channelFeedsOnResume =true;
    }

    /**
     * Compares the installed versionCode with the server version stored in shared preferences,
     * where 0 means no version is known and nothing happens. From onResume it prompts only for a
     * mandatory update; from a feed response it prompts whenever the installed version is older.
     */
    private void updateAppCompulsion(Boolean isFromOnResume) {
        if(singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());
        int appversionFromWeb = singleton.getSharedPreferences().getInt("android_market_app_version", 0);
        Boolean appMandotory = singleton.getSharedPreferences().getBoolean("android_market_app_version_mandatory", false);

        if(isFromOnResume){
            if(appversionFromWeb!=0 && versionCode < appversionFromWeb){
                if(appMandotory)
                    updateApplication(appMandotory);
            }

        }
        else {
            if (appversionFromWeb != 0 && versionCode < appversionFromWeb)
                updateApplication(appMandotory);
        }
    }

    /**
     * Creates the adapter if it is missing, otherwise passes it the current list; in both cases
     * nothing happens while channelBean or the RecyclerView is null.
     */
    public void updateFeeds() {
        if (activity == null)
            activity = (BaseHomeActivity) singleton.getHomeScreen();
        if (channelBean != null && channelFeedsListView != null) {
            if(channelAdapter == null) {
                channelAdapter = new ChannelFeedsAdapter(activity, this,channelBean);
                channelFeedsListView.setAdapter(channelAdapter);
            }
            else {
                channelAdapter.update(channelBean);
            }
        }
        setNoFeedsFoundLayout();
    }

    /**
     * Redraws without passing a new list, so it relies on the adapter already built in
     * onViewCreated.
     */
    public void updateOnlyTrendingPost() {
        channelAdapter.notifyDataSetChanged();
        setNoFeedsFoundLayout();
    }

    /**
     * Opens the voters screen for one poll option, passing the ids, the option's vote count and
     * both beans.
     */
    public void openPollUser( PollBean pollBean,PollChoiceBean pollChoiceBean){

        Intent intent = new Intent(activity, ChannelPollUsersActivity.class);
        intent.putExtra("pollId", pollBean.getPolrefid());
        intent.putExtra("optionId", pollChoiceBean.getPomrefid());
        intent.putExtra("totalPolls", pollChoiceBean.getVotecount());
        intent.putExtra("pollBean", pollBean);
        intent.putExtra("pollChoiceBean", pollChoiceBean);
        startActivity(intent);
    }

    /**
     * Sends a vote for the chosen option with a progress dialog. pollsSubmissionResponse finds the
     * post through the postId field, so setPostIdForPoll must be called before the response
     * arrives.
     */
    public void hitForpollSubmission( PollBean pollBean, PollChoiceBean pollChoiceBean){
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setActivity(getActivity());
            requestBean.setMethod("submission_poll");
            jsonRequest.putOpt("opcode", "cl-poll-cast-vote");
            jsonRequest.put("polrefid", pollBean.getPolrefid());
            jsonRequest.put("optrefid", pollChoiceBean.getPomrefid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setClassFragment(WallFeedFragment.this);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(getActivity()))
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        else
            Utils.noInternetConnection(getActivity());
    }

    public void setPostIdForPoll(int postId){
        this.postId = postId;
    }

    /**
     * The current time as yyyy-MM-dd HH:mm:ss in the Asia/Calcutta zone, stored as a poll's
     * refresh date.
     */
    public String getCurrentDate(){
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",ConstantValues.LOCALE);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * On success, finds the post whose id equals the pending postId and compares only its first
     * poll with the response by polrefid. It copies the expiry flags, totals and each option's
     * counts, percentages, order and user vote, matched by pomrefid. Then it removes index 0 and
     * appends the updated poll, which keeps the order when the post has one poll and moves it to
     * the end when there are several.
     */
    public void pollsSubmissionResponse(PollBean pollBean) {

        updateFeeds();
        if (pollBean.getStatus().equalsIgnoreCase("success")) {
            for (int i = 0; i < channelBean.size(); i++) {
                if (channelBean.get(i).getPostId() == postId) {
                    if (channelBean.get(i).getSurveyBean().getPolls().size() > 0) {
                        PollBean getPollBean = channelBean.get(i).getSurveyBean().getPolls().get(0);
                        if (getPollBean.getPolrefid() == pollBean.getPolrefid()) {
                            if (pollBean.getCanvote() != null)
                                getPollBean.setCanvote(pollBean.getCanvote());
                            if (pollBean.getPolexpirydate() != null)
                                getPollBean.setPolexpirydate(pollBean.getPolexpirydate());
                            getPollBean.setRefreshDate(getCurrentDate());
                            getPollBean.setHasexpired(pollBean.getHasexpired());
                            getPollBean.setTotalVotes(pollBean.getTotalVotes());
                            for (int j = 0; j < getPollBean.getOptions().size(); j++) {
                                for (int k = 0; k < pollBean.getOptions().size(); k++) {
                                    if (getPollBean.getOptions().get(j).getPomrefid() == pollBean.getOptions().get(k).getPomrefid()) {
                                        getPollBean.getOptions().get(j).setVotecount(pollBean.getOptions().get(k).getVotecount());
                                        getPollBean.getOptions().get(j).setVotepercentage(pollBean.getOptions().get(k).getVotepercentage());
                                        getPollBean.getOptions().get(j).setPomsequence(pollBean.getOptions().get(k).getPomsequence());
                                        getPollBean.getOptions().get(j).setIsuservote(pollBean.getOptions().get(k).getIsuservote());
                                        break;
                                    }
                                }
                            }
                            channelBean.get(i).getSurveyBean().getPolls().remove(0);
                            channelBean.get(i).getSurveyBean().getPolls().add(getPollBean);
                            updateFeeds();
                        }
                    }
                }
            }
        }
        else{
            // Shows the server's message when it is non-empty, otherwise a slow-connection
            // message.
            if (pollBean.getMessage() != null && !pollBean.getMessage().equalsIgnoreCase(""))
                ToastLayout.show(getActivity(),pollBean.getMessage(), ToastLayout.sDuration);
            else {
                String message  = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                ToastLayout.show(getActivity(),""+message, ToastLayout.sDuration);
            }
        }
        // Cleared in every case, so a second response without a new setPostIdForPoll matches no
        // post.
        postId = -1;
    }

    /**
     * Requests the latest result of one poll with a progress dialog; only the poll id is sent.
     */
    public void refreshPoll( PollBean pollBean){
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setActivity(getActivity());
            requestBean.setMethod("refresh_poll");
            jsonRequest.putOpt("opcode", "cl-poll-get-result");
            jsonRequest.put("polrefid", pollBean.getPolrefid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setClassFragment(WallFeedFragment.this);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(getActivity()))
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        else
            Utils.noInternetConnection(getActivity());
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * Builds and sends one feed page request. The progress bar shows only for a first page. Later
     * pages send every loaded post id as existingposts. The outcome arrives in channelResponse.
     */
    public void getMoreChannelFeeds() {
        progressBar.setVisibility(View.GONE);
        String currentTab = "";
        // currentTab stays empty unless the host is a WallFeedsActivity.
        if( getActivity() instanceof WallFeedsActivity)
         currentTab = ((WallFeedsActivity) getActivity()).getTabTitle();
        RequestBean requestBean = new RequestBean();
        String requestTime =  "";
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setMethod("wall_feed_posts");
            requestBean.setDialogShow(false);
            requestBean.setClassFragment(WallFeedFragment.this);
            jsonRequest.putOpt("opcode", "cl-categorized-wall-feeds");
            jsonRequest.putOpt("nooffeeds", NOOFFEEDS);
            if (START_FROM != 0) {
                jsonRequest.put("existingposts", getAllPostIds());
            } else {
                progressBar.setVisibility(View.VISIBLE);
                jsonRequest.put("existingposts", new JSONArray());
            }

            jsonRequest.put("currentTab", currentTab);
            jsonRequest.put("fetchcategory",catogary);
            // The channel filter is a one-element array, or an empty array when no channel is set.
            if(channel!=null && !channel.equalsIgnoreCase("")) {
                JSONArray channelsArr = new JSONArray();
                channelsArr.put(channel);
                jsonRequest.put("fetchforchannels", channelsArr);
            }
            else
                jsonRequest.put("fetchforchannels", new JSONArray());

            JSONArray audiencesArr = new JSONArray();
            // A positive audience id replaces the opcode set above, since putOpt overwrites the
            // key, and marks the request as coming from the teacher wall feed.
            if(audienceId > 0) {
                audiencesArr.put(audienceId);
                jsonRequest.putOpt("opcode", "cl-get-wall-feeds-v1");
                jsonRequest.put("isfromteacherwf", true);
            }

            jsonRequest.put("audsetarr", audiencesArr);
            // If formatting throws, requesttime is sent as an empty string.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",ConstantValues.LOCALE);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                requestTime = "" + sdf.format(Calendar.getInstance().getTime());
            }catch (Exception e){

            }
            ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(getActivity());
            REQUEST_ID = channelPostDataLogging.generateRequestId();
            jsonRequest.putOpt("screen",SCREEN);
            jsonRequest.putOpt("requestid",REQUEST_ID);
            jsonRequest.putOpt("pageindex",PAGE_INDEX);
            jsonRequest.putOpt("requesttime",requestTime);
            // Session id and type come from the post-data logger, so the request can be tied to
            // the logged scanner and like records.
            jsonRequest.putOpt("sessionid",channelPostDataLogging.getSessionId());
            jsonRequest.putOpt("sessiontype",channelPostDataLogging.getSessionType());

            jsonRequest.put("appName", "EPMOB1.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonRequest);

        // Offline, no request is sent: the refresh spinner and progress bar stop, and loadingMore
        // is set true again.
        if (ConnectionStatus.isInternetOn(activity)) {
            loadingMore = false;
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        } else {
            if(swipeContainer!=null)
                swipeContainer.setRefreshing(false);
            Utils.noInternetConnection(activity);
            progressBar.setVisibility(View.GONE);
            loadingMore = true;
        }
    }

    /**
     * Post ids in list order; an empty or null list gives an empty array, and a null list is
     * replaced with an empty one on the way.
     */
    private JSONArray getAllPostIds() {
        JSONArray postIds = new JSONArray();
        if(channelBean== null )
            channelBean = new ArrayList<ChannelBean>();
        for (int i = 0; i < channelBean.size(); i++) {
            postIds.put(channelBean.get(i).getPostId());
        }
        return postIds;
    }

    /**
     * Stops both spinners, then decides what to do with the list. A successful first page replaces
     * the list with a fresh one before merging, so a failed refresh keeps the old posts on screen.
     * A null or blank status shows the slow-connection message and flags the final post as the
     * last item.
     */
    public void channelResponse(ChannelCommonBean channelCommonBean) throws Exception {
        progressBar.setVisibility(View.GONE);
        swipeContainer.setRefreshing(false);
        if(START_FROM==0) {
            updateUI.setVisibility(View.GONE);
            if (channelCommonBean != null && "success".equalsIgnoreCase(channelCommonBean.getStatus()))
                channelBean = new ArrayList<ChannelBean>();
        }
        if(channelCommonBean == null || channelCommonBean.getStatus() == null || channelCommonBean.getStatus().equalsIgnoreCase("")) {
            String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
            ToastLayout.show(getActivity(),""+message, ToastLayout.sDuration);
            if(channelBean!=null && channelBean.size()>0)
                channelBean.get(channelBean.size() - 1).setLastItem(true);

        }
        updateUIFromResponse(channelCommonBean);
    }

    /**
     * Shows the update banner and slides it down. When that ends it attaches the slide-up
     * animation, whose end hides the banner again.
     */
    private void animationForPullToRefresh() {
        final Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_for_pull);
        Animation animSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_for_pull);
        updateUI.setVisibility(View.VISIBLE);
        updateUI.startAnimation(animSlideDown);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                updateUI.setAnimation(animSlideUp);
            }
        });

        animSlideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                updateUI.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles the app version first, then merges a successful page. A null response only shows the
     * something-went-wrong message.
     */
    private void updateUIFromResponse(ChannelCommonBean channelCommonBean) {
        if (channelCommonBean != null) {
            // The version block runs only when the server reports a version newer than the
            // installed one.
            if (channelCommonBean.getVersionCode() != 0 && versionCode < channelCommonBean.getVersionCode()) {
                Date date = new Date();
                // A first page stores the current time as the last prompt time and runs the update
                // check at once.
                if(START_FROM==0) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", date.toString()).commit();
                    updateAppCompulsion(false);
                }
                String lastAppDate = singleton.getSharedPreferences().getString("update_your_application", null);
                // A mandatory update clears lastAppDate, so the time is stored again and the check
                // runs on every response.
                Boolean update = channelCommonBean.getAndroidUpdateMandatory();
                if (update)
                    lastAppDate = null;
                // The stored value is Date.toString() and is read back through the deprecated
                // Date(String) parser, so any change to the write format must also keep this parse
                // working. Text it cannot read, as with many time zone names, counts as stored now.
                Date lastDate = lastAppDate == null ? null : Utils.storedDateOrNow(lastAppDate, date);
                if (lastAppDate == null) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", date.toString()).commit();
                    updateAppCompulsion(false);
                } else if ((date.getTime() - lastDate.getTime()) >= ConstantValues.UPDATE_TIME_FOR_APPLICATION * 60 * 60 * 1000) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", date.toString()).commit();
                    updateAppCompulsion(false);
                }
            }
            // Only a success status changes the paging state. The page's posts are appended to the
            // list, or become the list when it is null.
            if ("success".equalsIgnoreCase(channelCommonBean.getStatus())) {
                TOTALFEEDS = channelCommonBean.getTotalfeeds();
                PAGE_INDEX++;
                if (channelBean != null ) {
                    channelBean.addAll(channelCommonBean.getChannelBeans());
                }
                else {
                    channelBean = channelCommonBean.getChannelBeans();
                }
                if(channelBean.size()>0) {
                    // The loop keeps only the last assignment, so START_FROM ends as the id of the
                    // final post in the list.
                    for (int i = 0; i < channelBean.size(); i++) {
                        START_FROM = channelBean.get(i).getPostId();
                    }

                    if (channelBean != null) {
                        List<ChannelBean> newBeans = channelCommonBean.getChannelBeans();
                        for (int i = 0; i < newBeans.size(); i++) {
                            // Comment lists are reversed in place only for the posts that arrived
                            // with this page, so posts loaded earlier keep their order.
                            if (newBeans.get(i).getChanneleCommentList() != null)
                                Collections.reverse(newBeans.get(i).getChanneleCommentList());
                        }
                    }
                    if(channelBean== null )
                        channelBean = new ArrayList<ChannelBean>();
                    // All flags are cleared so only one row, the final one, can carry the
                    // last-item flag.
                    for (int i = 0; i < channelBean.size(); i++) {
                        channelBean.get(i).setLastItem(false);
                    }
                    if (channelBean.size() > 0)
                        channelBean.get(channelBean.size() - 1).setLastItem(true);
                    if (channelBean.size() > 0 && TOTALFEEDS > channelBean.size())
                        loadingMore =true;
                    else if (channelBean.size() > 0)
                        channelBean.get(channelBean.size() - 1).setLastItem(false);

                    channelAdapter.update(channelBean);
                    setNoFeedsFoundLayout();
                    channelFeedsListView.setVisibility(View.VISIBLE);
                }
                // These steps also run when the list is empty, so an empty result still reaches
                // the adapter and the empty-state branch below.
                for (int i = 0; i < channelBean.size(); i++) {
                    channelBean.get(i).setLastItem(false);
                }
                if (channelBean.size() > 0)
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                if (channelBean.size() > 0 && TOTALFEEDS > channelBean.size())
                    loadingMore =true;
                else if (channelBean.size() > 0)
                    channelBean.get(channelBean.size() - 1).setLastItem(false);

                channelAdapter.update(channelBean);
                setNoFeedsFoundLayout();
                // An empty list shows the server's message in the empty-state layout;
                // concatenating with "" shows "null" when the message is missing.
                if(channelBean.size()==0) {
                    channelFeedsListView.setVisibility(View.GONE);
                    noFeedsFoundLayout.setVisibility(View.VISIBLE);
                    oppsSmiley.setVisibility(View.GONE);
                    noFeedsFound.setText(""+channelCommonBean.getMessage());
                    noFeedsFound.setVisibility(View.VISIBLE);
                }
                else {
                    channelFeedsListView.setVisibility(View.VISIBLE);
                    noFeedsFoundLayout.setVisibility(View.GONE);
                    oppsSmiley.setVisibility(View.GONE);
                    noFeedsFound.setText("");
                    noFeedsFound.setVisibility(View.GONE);
                }
            }
            // Set for any non-null response, including one whose status is not success.
            loadingMore = true;
        }
        else
            Utils.somethingWentWrong(activity);
    }

    /**
     * Opens the forward screen for the post at the given list position, passing its id as chrefid.
     */
    public void forwardToOtherClass(int position) {
        Boolean hasClassPublishRights = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        int postId = channelBean.get(position).getPostId();
        Intent forwardPostActivity = new Intent(getActivity(), ForwardPostActivity.class);
        forwardPostActivity.putExtra("chrefid", postId);
        getActivity().startActivity(forwardPostActivity);
    }

    /**
     * Asks the server for class publish rights, with a progress dialog.
     */
    public void hitForForwardPostRequest() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setActivity(getActivity());
            requestBean.setMethod("forwarding_rights");
            jsonRequest.put("opcode", "cl-class-publish-rights-request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(WallFeedFragment.this);
        if (ConnectionStatus.isInternetOn(getActivity()))
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        else
            Utils.noInternetConnection(getActivity());
    }

    /**
     * Only a success response shows the server's message; other results show nothing.
     */
    public void responseForForwardingRights(ProfileInformationBean profileInformationBean) {
        if (profileInformationBean.response.equalsIgnoreCase("success")) {
            ToastLayout.show(getActivity(),""+profileInformationBean.message, ToastLayout.sDuration);
        }
    }



    public int getTotalFeedCount(){
        return TOTALFEEDS;
    }

    /**
     * Builds share text by formatting the post's share URL into a string resource, then opens the
     * system chooser. The share is logged and reported to the server, and sharePos is set so
     * channelResponseForShare can bump the right post.
     */
    public void shareIntent(int pos) {
        String shareUrl = channelBean.get(pos).getShareurl();
        String content = Jsoup.parse(channelBean.get(pos).getTopic()).text();
        String shareContent = String.format("" +getResources().getString(R.string.click_to_see_share_content), shareUrl);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
        netWorkHitForShare(channelBean.get(pos).getPostId());
        sharePos = pos;
    }

    /**
     * Offline, nothing happens at all: neither the local share log nor the request. Online, the
     * share is logged locally before the request is sent.
     */
    private void netWorkHitForShare(int postId) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setMethod("channel_hit_for_share");
            jsonRequest.putOpt("opcode", "logshareinfo");
            jsonRequest.put("objectid", postId);
            jsonRequest.put("objecttype", "ESCCHP");
            jsonRequest.put("sharedon", "");
            jsonRequest.put("sharedinfo", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonRequest);
        if (ConnectionStatus.isInternetOn(activity)) {
            ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(getActivity());
            channelPostDataLogging.updateShareCount(postId,SCREEN);
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        }
    }

    /**
     * On success adds one to the cached share count of the post at sharePos and redraws.
     */
    public void channelResponseForShare( ProfileInformationBean profileInformationBean){
        if (profileInformationBean.response.equalsIgnoreCase("success")) {
            if(sharePos!=-1) {
                channelBean.get(sharePos).setSharecount(channelBean.get(sharePos).getSharecount() + 1);
                channelAdapter.update(channelBean);
                setNoFeedsFoundLayout();
            }
        }
    }

    /**
     * Toggles the like on the post at position and updates the list and the local database before
     * the request is sent, so the change shows at once. The passed bean decides the direction,
     * while writes go to this.channelBean at the same position, so both must be the same post.
     * Liking sends likestatus 1 and true; unliking sends -1 and false.
     */
    public void likeOperation( ChannelBean channelBean ,int position,RelativeLayout clickButton) {
        likeclickButton = clickButton;
        likeclickButton = clickButton;
        int postId = channelBean.getPostId();
        boolean isLike = false;
        int likeStatus = 1;
        if (channelBean.isYouLike()) {
            likeStatus = -1;
            isLike = false;
        } else {
            isLike = true;
        }

        if (!channelBean.isYouLike()) {
            this.channelBean.get(position).setYouLike(true);
            // A like adds one to the count and stores a like row named "You" with the profile's
            // id, picture and school. Its time is formatted in the Asia/Calcutta zone and parsed
            // back to build the relative like date.
            int likes = this.channelBean.get(position).getLikes();
            likes = likes + 1;
            this.channelBean.get(position).setLikes(likes);
            ChannelLikeBean channelLikeBean = new ChannelLikeBean();
            channelLikeBean.setUserid(profileBean.getUsmrefid());
            channelLikeBean.setUsername("You");
            channelLikeBean.setUserpicture(profileBean.getProfilepicture());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String currentdate=sdf.format(Calendar.getInstance().getTime());
            channelLikeBean.setActuallikedate(currentdate);
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date;
            try {
                date = format.parse(currentdate);
                channelLikeBean.setLikedate(com.lantemex.util.Utils.timeDifference(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A missing school name is stored as an empty string.
            if (profileBean.getSchoolname() != null)
                channelLikeBean.setUserSchool("" + profileBean.getSchoolname());

            else
                channelLikeBean.setUserSchool("");

            new AccessDatabaseTables().insertChapterSingleUserLike(activity, channelLikeBean, this.channelBean.get(position).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, this.channelBean.get(position).getPostId(), true, likes);

        } else if (channelBean.isYouLike()) {
            this.channelBean.get(position).setYouLike(false);
            int likes = this.channelBean.get(position).getLikes();
            likes = likes - 1;
            this.channelBean.get(position).setLikes(likes);
            // Unliking deletes the like row stored for this user id on this post.
            new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(activity, profileBean.getUsmrefid(), this.channelBean.get(position).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, this.channelBean.get(position).getPostId(), false, likes);
        }
        // The adapter is updated here, before the request, so the list already shows the new
        // state.
        channelAdapter.update(this.channelBean);
        setNoFeedsFoundLayout();

        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {

            requestBean.setMethod("set_like_dislike");
            requestBean.setDialogShow(false);
            requestBean.setClassFragment(WallFeedFragment.this);
            jsonRequest.putOpt("opcode", "likedislike");
            jsonRequest.putOpt("likedislike", isLike);
            jsonRequest.putOpt("appName", "EPMOB1.0");
            jsonRequest.putOpt("objrefid", postId);
            jsonRequest.putOpt("objtype", "ESCCHP");
            jsonRequest.putOpt("likestatus", likeStatus);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonRequest);

        // Online, the like is logged with the screen label and sent. Offline, the local change
        // stays and the clicked button is made clickable again.
        if (ConnectionStatus.isInternetOn(activity)) {
            ChannelPostDataLogging channelPostDataLogging = new ChannelPostDataLogging(getActivity());
            channelPostDataLogging.updateLikeOrNot(postId,isLike,SCREEN);
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        } else
            likeclickButton.setClickable(true);

    }

    public void channelLikeResponse( LikeDislikeBean loadMoreLikeBean,int position) throws Exception {
    }

    /**
     * Builds the update dialog's texts with sequence 1 and this fragment attached. A cancel label
     * is set only when the update is optional, so a mandatory prompt offers only the update
     * action.
     */
    private void updateApplication(Boolean appMandotory) {
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText(""+getResources().getString(R.string.update_zalvilin_));
        commonDialogBean.setMainText(""+getResources().getString(R.string.your_zalvilin_version_is_old_upgrade_now_to_use_many_interesting_features_of_the_new_release_));
        commonDialogBean.setOkText(""+getResources().getString(R.string.update));
        if (!appMandotory) {
            commonDialogBean.setCancelText(""+getResources().getString(R.string.cancel));
        }
        commonDialogBean.setDialogSequence(1);
        commonDialogBean.setFragment(WallFeedFragment.this);
    }

    /**
     * Navigation calls here and below do nothing when mFragmentNavigation is null.
     */
    public void openProfileImage(String userImage, String userName, String spot) {
        if(mFragmentNavigation!=null)
            mFragmentNavigation.pushFragment(UserProfileImageFragment.newInstance(userImage,userName,spot));
    }
    /**
     * Opens the post screen with the serialized post, its list position, and whether to open the
     * comment keyboard. CHANNEL_RESULT_CODE is used as the request code.
     */
    public void rowClicked(int pos1, boolean isComment) {
        int pos = pos1;
        ChannelBean channelBeans = channelBean.get(pos);
        Intent getChanPost = new Intent(activity, ChannelPostNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channeldata", channelBeans);
        bundle.putInt("listposition", pos);
        bundle.putBoolean("forCommentKeyBoard", isComment);
        getChanPost.putExtra("sessionscreen",SCREEN);
        getChanPost.putExtras(bundle);
        startActivityForResult(getChanPost, ConstantValues.CHANNEL_RESULT_CODE);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void openNotification(){
        if(mFragmentNavigation!=null)
            mFragmentNavigation.pushFragment(NotificationFragment.newInstance());

    }

    public void openUserDashBoardFragment(){
        if(mFragmentNavigation!=null)
            mFragmentNavigation.pushFragment(UserDashBoardFragment.newInstance());
    }


    private void onGifFinished() {
        // The overlay is hidden through runOnUiThread, so this can be called from a thread other
        // than the main one.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gifOverlay.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Only URLs containing one of the two post page paths are handled. The post query parameter is
     * parsed as an int, so a missing or non-numeric value throws NumberFormatException; other URLs
     * are ignored.
     */
    public void openChannelPost(String url) {
        int postId = 0;
        if(url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_CHANNEL_POST_HTML)
                || url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_CHANNEL_POST_JSP)){
            postId = Integer.parseInt(Uri.parse(url).getQueryParameter("post"));
            startActivityForChannelPost(postId);
        }
    }

    /**
     * Opens a post by id alone, marked as coming from trending, with the current screen label.
     */
    public void startActivityForChannelPost(int postId){
        Intent channelPostIntent = new Intent(activity, ChannelPostNewActivity.class);
        channelPostIntent.putExtra("postId", postId);
        channelPostIntent.putExtra("cameFrom", "TRENDING");
        channelPostIntent.putExtra("sessionscreen",SCREEN);
        startActivityForResult(channelPostIntent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    public void openUrl(final String urlToOpen){

        String url = urlToOpen;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openUrl);
    }

    public void openSimpleWebView(final String urlToOpen){
        Intent openUrl = new Intent(activity, SimpleUrlWebViewWithHeaderActivity.class);
        openUrl.putExtra("url", urlToOpen);
        startActivity(openUrl);
    }

    public Boolean getChannelClickable(){
        return channelClickable;
    }

    public String getCatogaryOfFragment(){
        return catogary;
    }

    /**
     * Flips showViewAll, records an analytics event for the new state, and sends the list to the
     * adapter again after the flip.
     */
    public void changeFilterState() {


        if(showViewAll){
            EduposseApplication.getInstance().trackEvent("WALL FEED PERSONALISED","CHANNEL VIEW","VIEW ALL");
            showViewAll = false;
        }
        else{
            EduposseApplication.getInstance().trackEvent("WALL FEED PERSONALISED","CHANNEL VIEW","VIEW LESS");
            showViewAll = true;
        }
        channelAdapter.update(channelBean);
    }

    public boolean getFilterState(){
        return showViewAll;
    }

    public String getChannelsOfFragment(){
        return channel;
    }

    /**
     * Only posts of type 5 are handled: the first list entry with the same post id is replaced by
     * the given bean and the adapter is refreshed. Other types change nothing.
     */
    public void updateList(ChannelBean pollingChannelBean, int type){
        if(pollingChannelBean.getPostType()==5){
            for(int i =0;i<channelBean.size();i++){
                if(channelBean.get(i).getPostId()==pollingChannelBean.getPostId()){
                    channelBean.set(i,pollingChannelBean);
                    break;
                }
            }
            channelAdapter.updateListFromWallFragment(channelBean);
            return;
        }
    }




}
