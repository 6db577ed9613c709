/*
 * Shows a paged wall of class posts in a RecyclerView, fetching pages from the server and merging
 * them into the channelBean list that the adapter draws. Loads start in getMoreChannelFeeds, whose
 * result comes back through channelResponse; that method resets or extends the list and hands off
 * to updateUIFromResponse, which updates the paging counters, last-item flags and empty-state
 * views. setNoFeedsFoundLayout picks the empty-state text and what the begin button does from
 * class counts in the local database and the stored role. Likes, shares, polls and forwards change
 * the in-memory list first and then notify the server. Each time scrolling stops, a one-second
 * timer restarts that measures how long each visible post stays on screen.
 */
package com.zalvilin.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.zalvilin.adapter.ChannelFeedsAdapter;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.ScannBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.CustomLayoutManager;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.CreatePostActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.GroupCreationActivity;
import com.zalvilin.learning.OnlineClassGroupActivity;
import com.zalvilin.learning.PublisherChannelActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SimpleUrlWebViewWithHeaderActivity;
import com.zalvilin.learning.WallFeedsActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelFragment;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.ContactUsMyClassDialog;
import com.zalvilin.widget.GroupInvitationDialog;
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

public class MyClassesBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static flag read and cleared by onResume; when it is true on resume, the wall reloads from
     * the first page.
     */
    public static Boolean UPDATE_WHOLE_UI = false;

    private static final String ARG_POSITION = "position";
    private BaseHomeActivity activity;
    private Handler handler;
    /**
     * Seconds counted by the timer runnable since the last scroll stop. scannerLogicForPost adds
     * it to every tracked post and then resets it to 0.
     */
    private int seenlength;
    private Runnable runnable;

    /**
     * 0 means the next request is for the first page. After a successful response it holds the
     * post id of the last item in the list, and any non-zero value makes the request send the ids
     * already loaded.
     */
    private int START_FROM = 0;
    private int NOOFCOMMENTS = 2;
    /**
     * Page size sent as nooffeeds on each request.
     */
    private int NOOFFEEDS = 10;
    /**
     * Server's total feed count from the last successful response, compared with the list size to
     * decide whether more pages exist.
     */
    private int TOTALFEEDS = 100;
    /**
     * Set false just before a request goes out, and true after any non-null response or when the
     * device is offline.
     */
    public boolean loadingMore = false;
    private TextView tryAgain;
    private Boolean showFloatingBtn = false;
    private ArrayList<Integer> visiblePosts = new ArrayList<>();
    private Boolean channelClickable = true;
    private RelativeLayout wholeLayoutProgess;

    int fragCount;
    /**
     * Incremented once per successful page and reset to 0 by every refresh path; sent as
     * pageindex.
     */
    private int PAGE_INDEX = 0;
    /**
     * Sent with requests and logging; onViewCreated switches it to "CHANNEL" when the
     * chnl_clickable argument is false or absent.
     */
    private String SCREEN = "CATEGORY";
    private String REQUEST_ID = "";
    /**
     * Guards hitForChannelFeedsForFirstTime so the automatic first load happens once per fragment
     * instance, even if the view is rebuilt.
     */
    private Boolean hitForFirstTime = true;
    /**
     * Keeps the full-screen loader up only until the first response arrives; a rebuilt view after
     * that skips it.
     */
    private Boolean hitForFirstTimeForLoader = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;
    @BindView(net.midezo.yasea.demo.R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.channel_feeds_home_list)
    RecyclerView channelFeedsListView;

    @BindView(R.id.tv_no_resource_found)
    TextView noFeedsFound;
    @BindView(R.id.no_resource_found)
    RelativeLayout noFeedsFoundLayout;
    @BindView(R.id.rl_oops_smiley)
    RelativeLayout oppsSmiley;
    @BindView(R.id.iv_overlay_gif)
    ImageView gifOverlay;

    @BindView(R.id.rl_update_ui)
    RelativeLayout updateUI;

    private RelativeLayout likeclickButton;
    private List<ChannelBean> channelBean;
    private RelativeLayout wholeLayout;
    private RelativeLayout rl_gif_view;
    private TextView tv_join_a_class;
    private CustomLayoutManager mLayoutManager;
    private TextView tv_begin;
    private ImageView iv_gif;

    private RelativeLayout createOrJoinFabLayout;
    private FloatingActionButton createOrJoinFab;

    private RelativeLayout createFabLayout;
    private RelativeLayout joinFabLayout;
    private TextView createAClassText;
    private TextView joinAClassText;
    private TextView createOrJoinHelpText;

    private FloatingActionButton createFab;
    private FloatingActionButton joinFab;

    private ChannelFeedsAdapter channelAdapter;
    private ProfileInformationBean profileBean;
    private int versionCode;

    @BindView(R.id.refreshModules)
    FloatingActionButton actionButton;

    private FloatingActionButton filterBtn;
    private Singleton singleton;
    /**
     * Chosen in setNoFeedsFoundLayout and read when tv_begin is clicked; values 0 to 3 pick which
     * screen opens.
     */
    private int beginButtonFuncCase = 0;
    private Calendar c;
    private SimpleDateFormat dateformat;
    private String startDatetime;
    private CountDownTimer countDownTimer;
    private int intervalForRefresh;
    /**
     * Posts currently being timed, each with its first-seen time and accumulated seconds.
     */
    private ArrayList<ScannBean> scannBeans = new ArrayList<>();
    /**
     * Timing records finished in the current pass; replaced by a new list at the start of each
     * pass and written by methodForDbWrite.
     */
    private ArrayList<ScannBean> scannBeansForDb = new ArrayList<>();
    /**
     * Turns false once the timer finds the host is no longer a BaseHomeActivity; the final pass
     * then flushes every tracked post and starts no new timer.
     */
    private Boolean activityExist = true;
    private Boolean channelFeedsOnResume = false;
    /**
     * Post whose poll is being voted on; -1 means none. pollsSubmissionResponse matches against it
     * and then resets it to -1.
     */
    private int postId = -1;
    /**
     * Replaced by the group list of each non-null response; the filter button's visibility depends
     * on its size.
     */
    private ArrayList<UserGroupBean> userGroupBeans = new ArrayList<>();
    private View view;

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    private void listener() {

    }

    /**
     * Stores the position under the key that onViewCreated reads into fragCount. The
     * chnl_clickable flag is not put here, so getBoolean returns false for it and instances made
     * this way use SCREEN "CHANNEL".
     */
    public static MyClassesBaseFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("com.f22labs.instalikefragmenttransaction", position);
        MyClassesBaseFragment fragment = new MyClassesBaseFragment();
        fragment.setArguments(arguments);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Enables the options menu so the host activity can update menu titles for this fragment in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        EduposseApplication.getInstance().trackScreenView("RESOURCES HOME SCREEN");
        singleton = Singleton.getReferenceProvider(getActivity());
        singleton.setMyClassesBaseFragment(this);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Looks up the remaining views, restores button state and wires every listener. It then starts
     * the first load through hitForChannelFeedsForFirstTime, so the adapter and layout manager
     * must be set before that call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(getActivity().getResources().getString(R.string.resources));
        singleton = Singleton.getReferenceProvider(getActivity());
        Bundle args = getArguments();
        // A missing chnl_clickable key reads as false, which flips SCREEN to "CHANNEL" below.
        if (args != null) {
            fragCount = args.getInt("com.f22labs.instalikefragmenttransaction");
            channelClickable = args.getBoolean("chnl_clickable");
        }
        if (!channelClickable) {
            SCREEN = "CHANNEL";
        }
        rl_gif_view = (RelativeLayout) view.findViewById(R.id.rl_gif_view);
        tv_join_a_class = (TextView) view.findViewById(R.id.tv_join_a_class);
        wholeLayoutProgess = (RelativeLayout) view.findViewById(R.id.wholeLayoutProgess);
        tv_begin = (TextView) view.findViewById(R.id.tv_begin);
        iv_gif = (ImageView) view.findViewById(R.id.iv_gif);

        createOrJoinFabLayout = (RelativeLayout) view.findViewById(R.id.rl_classes_menu);
        createFabLayout = (RelativeLayout) view.findViewById(R.id.rl_class_fab_2);
        joinFabLayout = (RelativeLayout) view.findViewById(R.id.rl_class_fab_1);
        createOrJoinFab = (FloatingActionButton) view.findViewById(R.id.main_classes_fab);
        createFab = (FloatingActionButton) view.findViewById(R.id.class_fab_2);
        joinFab = (FloatingActionButton) view.findViewById(R.id.class_fab_1);
        createOrJoinHelpText = (TextView) view.findViewById(R.id.tv_help_text);
        joinAClassText = (TextView) view.findViewById(R.id.class_fab_text_1);
        createAClassText = (TextView) view.findViewById(R.id.class_fab_text_2);

        setFabLayoutFunctionality();

        // Only before the first response; channelResponse clears this flag and hides the loader.
        if (hitForFirstTimeForLoader) {
            wholeLayoutProgess.setVisibility(View.VISIBLE);
        }
        tryAgain = (TextView) view.findViewById(R.id.try_again);
        tryAgain.setText(getActivity().getResources().getString(R.string.try_again));
        PAGE_INDEX = 0;
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
                PAGE_INDEX = 0;
                loadingMore = false;
                START_FROM = 0;
                getMoreChannelFeeds();

            }
        });

        wholeLayout = (RelativeLayout) view.findViewById(R.id.rl_parent_layout);
        filterBtn = (FloatingActionButton) view.findViewById(R.id.filteer_for_my_classes);
        filterBtn.setVisibility(View.GONE);
        // userGroupBeans only has entries here when an earlier response filled it, as on a rebuilt
        // view. The create-post button is then offered to role "T" unless the scroll-to-top button
        // is showing.
        if (userGroupBeans.size() > 0) {
            if (actionButton.getVisibility() == View.VISIBLE) {
                filterBtn.setVisibility(View.GONE);
            } else {
                String userRole = singleton.getSharedPreferences().getString("user_role", "T");
                if (userRole.trim().equalsIgnoreCase("T")) {
                    filterBtn.setVisibility(View.VISIBLE);
                }
            }
        }
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CreatePostActivity.class);
                startActivity(in);
                EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "FAB", "CREATE POST ");
            }
        });

        // Runs only while activity is still null, so the paging defaults reset just the first
        // time. If the package lookup throws, versionCode stays 0 and the update checks that
        // compare against it never prompt.
        if (activity == null) {
            activity = (BaseHomeActivity) singleton.getHomeScreen();
            START_FROM = 0;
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
        // showFloatingBtn outlives the view, so a rebuilt view gets back the chevron or chatbot
        // state that the last scroll left.
        if (showFloatingBtn) {
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
            actionButton.setVisibility(View.GONE);
        }

        // profileBean supplies the user's id, picture and school to likeOperation.
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        profileBean = new AccessDatabaseTables().getProfileInformation(activity, usmRefId);
        if (channelBean != null)
            channelBean.size();
        // The adapter receives this fragment as well as the list; channelBean can still be null at
        // this point.
        channelAdapter = new ChannelFeedsAdapter(getActivity(), this, channelBean);
        mLayoutManager = new CustomLayoutManager(getActivity());
        channelFeedsListView.setLayoutManager(mLayoutManager);
        channelFeedsListView.setAdapter(channelAdapter);
        setNoFeedsFoundLayout();

        channelFeedsListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = channelFeedsListView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // The sum is one past the last visible position. For example, first visible 13
                // with 3 children gives 16, which is over 15, so the button turns into
                // scroll-to-top and the filter button hides. At 15 or below the button hides, and
                // the filter button returns for role "T" when posts are loaded.
                if ((visibleItemCount + firstVisibleItemPosition) > 15) {
                    showFloatingBtn = true;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_chevron_double_up_white_48dp));
                    actionButton.setVisibility(View.VISIBLE);
                    filterBtn.setVisibility(View.GONE);
                } else {
                    showFloatingBtn = false;
                    actionButton.setIconDrawable(getResources().getDrawable(R.drawable.chatbot_icon));
                    actionButton.setVisibility(View.GONE);
                    if (channelBean != null && channelBean.size() > 0) {
                        String userRole = singleton.getSharedPreferences().getString("user_role", "T");
                        if (userRole.trim().equalsIgnoreCase("T")) {
                            filterBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Re-marks the last post on every scroll event, since later appends clear the flag
                // on earlier items.
                if (channelBean != null && channelBean.size() > 0)
                    channelBean.get(channelBean.size() - 1).setLastItem(true);

                if ((visibleItemCount + firstVisibleItemPosition) <= 2) {
                    if (channelBean != null) {
                        int cnt = channelBean.size();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state, so a timing pass runs each time scrolling
                // stops.
                if (newState == 0) {
                    scannerLogicForPost();
                }
            }
        });
        // Pull-to-refresh resets paging to the first page, so channelResponse replaces the list
        // instead of appending.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "PULL DOWN WALL", "PULL");
                ChannelPostDataLogging cd = new ChannelPostDataLogging(getActivity());
                PAGE_INDEX = 0;
                loadingMore = false;
                START_FROM = 0;
                getMoreChannelFeeds();
            }
        });
        hitForChannelFeedsForFirstTime();
        // The same button either reloads and jumps to the top, or opens the chat bot, depending on
        // the state the scroll listener last set.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showFloatingBtn) {
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(true);
                    }
                    PAGE_INDEX = 0;
                    loadingMore = false;
                    START_FROM = 0;
                    getMoreChannelFeeds();
                    // Scrolls at once; the reloaded list arrives later through channelResponse.
                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "SCROLL UP");
                } else {
                    EduposseApplication.getInstance().trackEvent("HOME SCREEN", "HOME ACTION CHAT", "CHAT");
                    Intent startIntent = new Intent(getActivity(), AIBotActivity.class);
                    startActivity(startIntent);
                }

            }
        });
        updateUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFeeds();
            }
        });
        loadingMore = false;
        // Replaces the toolbar title set at the top of this method whenever the home screen is a
        // BaseHomeActivity.
        if (singleton != null && singleton.getHomeScreen() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) singleton.getHomeScreen()).updateToolbarTitle(getResources().getString(R.string.zalvilin));
        }
        setNoFeedsFoundLayout();
    }

    /**
     * Reloads the wall from the first page; called after a successful group join and from onResume
     * when UPDATE_WHOLE_UI is set.
     */
    public void refreshClassFeeds() {
        PAGE_INDEX = 0;
        loadingMore = false;
        START_FROM = 0;
        getMoreChannelFeeds();
    }

    public ArrayList<UserGroupBean> getAudsets() {
        return userGroupBeans;
    }

    /**
     * Clears the flag before loading, so later view rebuilds rely on refresh actions instead of
     * reloading on their own.
     */
    public void hitForChannelFeedsForFirstTime() {
        if (hitForFirstTime) {
            hitForFirstTime = false;
            PAGE_INDEX = 0;
            START_FROM = 0;
            getMoreChannelFeeds();
        }
    }

    /**
     * Builds the join request from the group code and message; a JSONException is only printed,
     * and the request is sent with whatever fields were added.
     */
    public void networkHitForGroupAdd(String groupCode, String messageForGroup) {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            json.put("opcode", "cl-lc-group-user-add-request");
            json.put("groupcode", groupCode);
            json.put("requestmessage", messageForGroup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setActivity(getActivity());
        bean.setJsonRequest(json);
        bean.setClassFragment(MyClassesBaseFragment.this);
        bean.setMethod("add_group_from_participants");
        // When offline, only the no-internet notice appears; the request is not kept for later.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForProfile(bean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Shows any server message as a toast. On success it reloads this wall and raises
     * HomeFragment's UPDATE_WHOLE_UI flag.
     */
    public void responseForAddGroup(GroupCreateCommonBean groupCreateCommonBean) {
        if (groupCreateCommonBean != null && groupCreateCommonBean.getMessage() != null) {
            String mas = groupCreateCommonBean.getMessage();
            ToastLayout.show(getActivity(), "" + mas, ToastLayout.sDuration);
        }
        if (groupCreateCommonBean != null && groupCreateCommonBean.getStatus().equalsIgnoreCase("success")) {
            refreshClassFeeds();
            HomeFragment.UPDATE_WHOLE_UI = true;
        }
    }

    /**
     * Opens the join dialog only when the stored profile has a non-empty first name; otherwise it
     * opens profile details first.
     */
    private void joinAClass() {
        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "FAB", "JOIN CLASS");
        ProfileInformationBean beanProfile;
        // A missing usmrefid gives -1 and a blank profile bean. Its null first name then leads to
        // the profile-details path.
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usmrefid != -1) {
            beanProfile = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);
        } else {
            beanProfile = new ProfileInformationBean();
        }
        if (beanProfile != null && beanProfile.getFirstname() != null && !beanProfile.getFirstname().equalsIgnoreCase("")) {
            GroupInvitationDialog groupInvitationDialog = new GroupInvitationDialog(getActivity(), this);
            groupInvitationDialog.setCanceledOnTouchOutside(false);
            groupInvitationDialog.show();
        } else {

            OpenProfileDetail openProfileDetail = new OpenProfileDetail(getActivity(), true, false, null, 1);
            openProfileDetail.openProfileDetailsFragment();
        }
    }

    /**
     * Users without the has_class_publish_rights preference get the contact dialog. Those with it
     * and a first name open class creation with request code 1001; those without a first name go
     * to profile details.
     */
    private void createAClass() {
        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "FAB", "CREATE CLASS");
        ProfileInformationBean beanProfile;
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usmrefid != -1) {
            beanProfile = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);
        } else {
            beanProfile = new ProfileInformationBean();
        }
        boolean isCreateClassesEnabled = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        if (isCreateClassesEnabled) {
            if (beanProfile != null && beanProfile.getFirstname() != null && !beanProfile.getFirstname().equalsIgnoreCase("")) {
                Intent in = new Intent(getActivity(), GroupCreationActivity.class);
                in.putExtra("openManageActivity", true);
                startActivityForResult(in, 1001);
            } else {
                OpenProfileDetail openProfileDetail = new OpenProfileDetail(getActivity(), true, false, null, 1);
                openProfileDetail.openProfileDetailsFragment();
            }
        } else {
            openContactUsDialog();
        }
    }

    /**
     * Role comes from clt_usm_role here and in setNoFeedsFoundLayout, while the filter and
     * begin-button checks read user_role, so the two keys can disagree.
     */
    private void setFabLayoutFunctionality() {
        String userRole = singleton.getSharedPreferences().getString("clt_usm_role", "T");
        if (userRole.trim().equalsIgnoreCase("T")) {
            createOrJoinHelpText.setText("" + getActivity().getResources().getString(R.string.create_or_join_your_first_class));
        } else {
            createOrJoinHelpText.setText("" + getActivity().getResources().getString(R.string.join_your_first_class));
        }
        // Role "T" toggles the create and join sub-buttons; any other role goes straight to
        // joining.
        createOrJoinFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userRole = singleton.getSharedPreferences().getString("clt_usm_role", "T");
                if (userRole.trim().equalsIgnoreCase("T")) {
                    // Both sub-buttons show only when both are hidden; if either is visible, both
                    // are hidden.
                    if (createFabLayout.getVisibility() != View.VISIBLE && joinFabLayout.getVisibility() != View.VISIBLE) {
                        createFabLayout.setVisibility(View.VISIBLE);
                        joinFabLayout.setVisibility(View.VISIBLE);
                    } else {
                        createFabLayout.setVisibility(View.GONE);
                        joinFabLayout.setVisibility(View.GONE);
                    }
                } else {
                    joinAClass();
                }
            }
        });
        // Each sub-action and its label run the same action and then collapse the menu.
        createFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAClass();
                createFabLayout.setVisibility(View.GONE);
                joinFabLayout.setVisibility(View.GONE);
            }
        });
        joinFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinAClass();
                createFabLayout.setVisibility(View.GONE);
                joinFabLayout.setVisibility(View.GONE);
            }
        });
        createAClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAClass();
                createFabLayout.setVisibility(View.GONE);
                joinFabLayout.setVisibility(View.GONE);
            }
        });
        joinAClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinAClass();
                createFabLayout.setVisibility(View.GONE);
                joinFabLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes sure the list exists and colors the background grey with posts or white without; the
     * list view stays visible in both cases. It then chooses the empty-state message and
     * begin-button case from database counts and role, and swaps the GIF.
     */
    private void setNoFeedsFoundLayout() {
        if (channelBean == null) {
            channelBean = new ArrayList<>();
        }
        String justNowMessage = getActivity().getResources().getString(R.string.unable_to_fetch_feeds_for_you_please_try_again);
        // Any later method that reads channelBean.size() depends on this lazy creation when no
        // response has arrived yet.
        if (channelBean.size() > 0) {
            wholeLayout.setBackgroundColor(Color.parseColor("#B6B6B7"));
            if (channelFeedsListView != null) {
                channelFeedsListView.setVisibility(View.VISIBLE);
            }
        } else {
            wholeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            if (channelFeedsListView != null) {
                channelFeedsListView.setVisibility(View.VISIBLE);
            }
        }
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int count = accessDatabaseTables.getParticipantCountInGroups(getActivity());
        int waitlistCount = accessDatabaseTables.getWaitlistedCountInGroups(getActivity());
        Boolean isOwner = new AccessDatabaseTables().isAOwnerOfAnyGroup(getActivity());
        // The create-or-join menu shows only for a user who is in no class and owns none.
        createOrJoinFabLayout.setVisibility(View.GONE);
        if (count == 0 && isOwner == false) {
            createOrJoinFabLayout.setVisibility(View.VISIBLE);
        } else {
            // This branch runs when the user is in a class or owns one. For role "T", begin opens
            // OnlineClassGroupActivity for case 0, CreatePostActivity for case 1, and the same
            // class activity on tab 1 for cases 2 and 3.
            String userRole = singleton.getSharedPreferences().getString("clt_usm_role", "T");
            if (userRole.trim().equalsIgnoreCase("T")) {
                boolean isCreateClassesEnabled = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
                if (isCreateClassesEnabled) {
                    if (count > 0 || isOwner == true) {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.currently_there_is_no_message_in_your_class));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._begin));
                        beginButtonFuncCase = 1;
                    } else {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.begin_by_creating_or_joing));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._begin));
                        beginButtonFuncCase = 0;
                    }
                } else {
                    if (count > 0 || isOwner == true) {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.currently_there_is_no_message_in_your_class));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._begin));
                        beginButtonFuncCase = 1;
                    } else if (waitlistCount > 0) {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.your_request_to_join_class_isnot_accepted_yet_please_wait_and_visit));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._check_status));
                        beginButtonFuncCase = 3;
                    } else {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.begin_by__joing));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._begin));
                        beginButtonFuncCase = 2;
                    }
                }
            } else {
                // With no classes and no waitlisted requests, beginButtonFuncCase is not assigned
                // here, so it keeps its previous value, which starts at 0.
                if (count + waitlistCount == 0) {
                    tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.begin_by__joing));
                    tv_begin.setText("" + getActivity().getResources().getString(R.string._begin));
                } else {
                    if (count > 0) {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.currently_there_is_no_message_from_teacher_in_your_class_click_to_join_another_class));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._join_class));
                        beginButtonFuncCase = 1;
                    } else if (waitlistCount > 0) {
                        tv_join_a_class.setText("" + getActivity().getResources().getString(R.string.your_request_to_join_class_isnot_accepted_yet_please_wait_and_visit));
                        tv_begin.setText("" + getActivity().getResources().getString(R.string._check_status));
                        beginButtonFuncCase = 2;
                    }
                }
            }
        }
        // The animated GIF is loaded only for an empty list; otherwise the placeholder image is
        // loaded into the same view.
        if (channelBean == null || channelBean.size() < 1) {
            rl_gif_view.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .asGif()
                    .load(R.drawable.gif_for_no_teacher_feeds)
                    .placeholder(R.drawable.no_image)
                    .into(iv_gif);
        } else {
            rl_gif_view.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(iv_gif);
        }
        // The listener is set again on every call, but it reads beginButtonFuncCase only at click
        // time, so it follows the latest choice.
        tv_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This role check reads user_role; the message above was chosen from clt_usm_role.
                if (singleton.getSharedPreferences().getString("user_role", "T").equalsIgnoreCase("T")) {
                    if (beginButtonFuncCase == 0) {
                        getActivity().startActivity(new Intent(getActivity(), OnlineClassGroupActivity.class));
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "BEGIN");
                    } else if (beginButtonFuncCase == 1) {
                        getActivity().startActivity(new Intent(getActivity(), CreatePostActivity.class));
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "BEGIN");
                    } else if (beginButtonFuncCase == 2) {
                        Intent in = new Intent(getActivity(), OnlineClassGroupActivity.class);
                        in.putExtra("tab", 1);
                        getActivity().startActivity(in);
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "BEGIN");
                    } else if (beginButtonFuncCase == 3) {
                        Intent in = new Intent(getActivity(), OnlineClassGroupActivity.class);
                        in.putExtra("tab", 1);
                        getActivity().startActivity(in);
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "CHECK STATUS");
                    }
                } else {
                    if (beginButtonFuncCase == 0) {
                        getActivity().startActivity(new Intent(getActivity(), OnlineClassGroupActivity.class));
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "BEGIN");
                    } else if (beginButtonFuncCase == 1) {
                        getActivity().startActivity(new Intent(getActivity(), OnlineClassGroupActivity.class));
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "JOIN CLASS");
                    } else if (beginButtonFuncCase == 2) {
                        getActivity().startActivity(new Intent(getActivity(), OnlineClassGroupActivity.class));
                        EduposseApplication.getInstance().trackEvent("MY CLASSES WALL", "CLICK", "CHECK STATUS");
                    }
                }
            }
        });
    }

    /**
     * Hands this fragment to the dialog, so the dialog can call openContactUsActivity.
     */
    private void openContactUsDialog() {
        ContactUsMyClassDialog contactUsMyClassDialog = new ContactUsMyClassDialog(getActivity(), this);
        contactUsMyClassDialog.setCanceledOnTouchOutside(false);
        contactUsMyClassDialog.show();
    }

    /**
     * Opens the stored contact URL, which falls back to an empty string, and also sends the
     * publish-rights request whose reply reaches responseForForwardingRights.
     */
    public void openContactUsActivity() {
        if (singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());
        String contactUsUrl = singleton.getSharedPreferences().getString("contact_us_web_url", "");
        openSimpleWebView(contactUsUrl);
        hitForForwardPostRequest();
    }

    /**
     * Parses the HTML, turns each URLSpan into a ClickableSpan through makeLinkClickable, and sets
     * LinkMovementMethod so the spans receive taps.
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
     * Puts the new span on the same range with the same flags, then removes the URLSpan, so a link
     * does nothing on tap unless the check below matches.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                {
                    // Prefixing with "" turns a null URL into the text "null", so equalsIgnoreCase
                    // cannot throw. A match reloads the wall from the first page.
                    if (("" + span.getURL()).equalsIgnoreCase("https://google.com")) {
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(true);
                        }
                        PAGE_INDEX = 0;
                        loadingMore = false;
                        START_FROM = 0;
                        getMoreChannelFeeds();
                    }
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    // Tracks how long the visible posts stay on screen and writes finished records to the database.
    private void scannerLogicForPost() {
        // Three phases: collect the visible posts as new candidates, merge them with the tracked
        // list while adding the elapsed seconds, then restart the one-second timer.
        int totalChildItems = 0;
        int first = 0;
        int last = 0;
        ArrayList<ScannBean> localBeans = new ArrayList<>();
        scannBeansForDb = new ArrayList<>();
        // If the list or layout manager is missing, the child count stays 0 and no candidates are
        // collected.
        if (channelFeedsListView != null && mLayoutManager != null) {
            totalChildItems = channelFeedsListView.getChildCount();
            first = mLayoutManager.findFirstVisibleItemPosition();
        }
        // Post at index last + i - 1, which is first + i, is used only when the list is larger
        // than first + i + 1. For example, first 4 with 3 children takes indices 4, 5 and 6 when
        // the list has at least 8 posts, so the final list item is never collected.
        last = first + 1;
        for (int i = 0; i < totalChildItems; i++) {
            if ((channelBean != null) && (channelBean.size() > (last + i))) {
                int post_id = channelBean.get(last + i - 1).getPostId();
                ScannBean scannerBean = new ScannBean();
                scannerBean.setPostid(post_id);
                c = Calendar.getInstance();
                dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                startDatetime = dateformat.format(c.getTime());
                scannerBean.setTime(startDatetime);
                scannerBean.setSeenlength(0);
                // With more than two children, i == 1 and the last child are skipped. Four
                // children keep i = 0 and i = 2. One or two children keep all entries.
                if (totalChildItems > 2) {
                    if (i - 1 != 0 && i != totalChildItems - 1) {
                        localBeans.add(scannerBean);
                    }
                } else {
                    localBeans.add(scannerBean);
                }

            }
        }
        // Walks the tracked list backwards so remove(i) does not shift entries still to be
        // visited.
        if (scannBeans != null) {


            // Each tracked post gains the seconds counted since the last pass. For example, 2
            // stored plus 3 counted gives 5.
            for (int i = scannBeans.size() - 1; i >= 0; i--) {

                int length = scannBeans.get(i).getSeenlength();
                scannBeans.get(i).setSeenlength(length + seenlength);
                Boolean isPostAlreadyInList = false;
                int p = 0;
                for (p = localBeans.size() - 1; p >= 0; p--) {
                    if (localBeans.get(p).getPostid() == scannBeans.get(i).getPostid()) {
                        isPostAlreadyInList = true;
                        break;
                    }
                }
                // A post still visible stays tracked with its first-seen time, and its new
                // duplicate is dropped from the candidates. A post no longer visible, or any post
                // once activityExist is false, moves to the write list.
                if (isPostAlreadyInList && activityExist) {
                    if (localBeans.size() > 0)

                        localBeans.remove(p);
                } else {
                    // With the host gone, the candidates are cleared so nothing new is tracked
                    // after the final flush.
                    if (!activityExist) {
                        localBeans = new ArrayList<>();
                    }
                    scannBeansForDb.add(scannBeans.get(i));
                    scannBeans.remove(i);
                }
            }
            // Finished records are written before the remaining new candidates join the tracked
            // list.
            methodForDbWrite(scannBeansForDb);
            scannBeans.addAll(localBeans);
        }
        // The new interval starts at 0 seconds; any older runnable is cancelled first, so only one
        // timer counts.
        seenlength = 0;
        try {
            if (handler != null & runnable != null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(null);
            }
            if (activityExist) {
                // Reschedules itself every second. It counts a second only while the home screen
                // reports its home fragment. When getActivity() is no longer a BaseHomeActivity,
                // including when it is null, it runs the final pass, which starts no new timer.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        handler.postDelayed(this, 1000);
                        if (getActivity() instanceof BaseHomeActivity) {
                            if (((BaseHomeActivity) singleton.getHomeScreen()).isHomeFragment()) {
                                seenlength++;
                            }
                        } else {
                            activityExist = false;
                            scannerLogicForPost();
                        }
                    }
                };
                // The Handler uses the looper of the calling thread, here the main thread where
                // scroll callbacks run.
                handler = new Handler();
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the finished records into a fresh list and passes that same copy to the database
     * insert and to the scan logging, tagged with SCREEN.
     */
    private void methodForDbWrite(ArrayList<ScannBean> scannBeans) {
        ArrayList<ScannBean> data = new ArrayList<>();
        data.addAll(scannBeans);
        new AccessDatabaseTables().insertAllScannTrackRecords(getActivity(), data);
        ChannelPostDataLogging pd = new ChannelPostDataLogging(getActivity());
        pd.updateScannRecords(data, SCREEN);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Appends one line to a text file at the external storage root when that directory is
     * writable; every exception is swallowed.
     */
    private void writeDataTofile(String content) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.canWrite()) {
                File gpxfile = new File(sdCard, "zalvilin" + "_" + ("scanner") + ".txt");
                if (!gpxfile.exists()) {
                    gpxfile.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(gpxfile, true);
                OutputStreamWriter out = new OutputStreamWriter(fout);
                BufferedWriter bout = new BufferedWriter(out);
                bout.write(content + "\n");
                bout.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * On each resume, updates the home screen's menu titles and checks only for mandatory updates.
     * It reloads the wall when UPDATE_WHOLE_UI was raised, clearing the flag first so the reload
     * happens once.
     */
    @Override
    public void onResume() {
        super.onResume();

        BaseHomeActivity homeScreen = ((BaseHomeActivity) singleton.getHomeScreen());
        homeScreen.updateMenuTitles(true, "Notification", this);
        Boolean forResume = true;
        updateAppCompulsion(forResume);
        channelFeedsOnResume = true;

        if (UPDATE_WHOLE_UI) {
            UPDATE_WHOLE_UI = false;
            refreshClassFeeds();
        }
    }

    /**
     * Raises the forward count of the matching post only when the current fragment index is 2.
     * HomeFragment's reload flag is raised in every case.
     */
    public void updateForwardCount(int pId) {
        if (singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());
        if (singleton.getCurrentFragment() == 2) {
            for (int i = 0; i < channelBean.size(); i++) {
                if (channelBean.get(i).getPostId() == pId) {
                    channelBean.get(i).setTotalforwards(channelBean.get(i).getTotalforwards() + 1);
                    break;
                }
            }
            channelAdapter.update(channelBean);
        }
        HomeFragment.UPDATE_WHOLE_UI = true;
    }

    /**
     * A stored server version of 0 disables the prompt. From resume, the prompt appears only for
     * mandatory updates; from a feed response, any newer version prompts. For example, local 40
     * and server 42, not mandatory: resume stays silent, a response prompts.
     */
    private void updateAppCompulsion(Boolean isFromResume) {
        if (singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());
        int versionCodeServer = singleton.getSharedPreferences().getInt("android_market_app_version", 0);
        Boolean mandatory = singleton.getSharedPreferences().getBoolean("android_market_app_version_mandatory", false);
        if (isFromResume) {
            if (versionCodeServer != 0 && versionCode < versionCodeServer && mandatory) {
                updateApplication(mandatory);
            }
        } else {
            if (versionCodeServer != 0 && versionCode < versionCodeServer) {
                updateApplication(mandatory);
            }
        }
    }

    /**
     * Creates and attaches the adapter if none exists, otherwise pushes the current list to it;
     * then refreshes the empty-state views.
     */
    public void updateFeeds() {
        if (activity == null)
            activity = (BaseHomeActivity) singleton.getHomeScreen();
        if (channelBean != null && channelFeedsListView != null) {
            if (channelAdapter == null) {
                channelAdapter = new ChannelFeedsAdapter(activity, this, channelBean);
                channelFeedsListView.setAdapter(channelAdapter);
            } else {
                channelAdapter.update(channelBean);
            }
        }
        setNoFeedsFoundLayout();
    }


    /**
     * Redraws the adapter's existing data without handing it a new list.
     */
    public void updateOnlyTrendingPost() {
        channelAdapter.notifyDataSetChanged();
        setNoFeedsFoundLayout();
    }

    /**
     * Passes both ids, the vote count and the two beans themselves to the voter list screen.
     */
    public void openPollUser(PollBean pollBean, PollChoiceBean pollChoiceBean) {
        Intent pollUserIntent = new Intent(activity, ChannelPollUsersActivity.class);
        pollUserIntent.putExtra("pollId", pollBean.getPolrefid());
        pollUserIntent.putExtra("optionId", pollChoiceBean.getPomrefid());
        pollUserIntent.putExtra("totalPolls", pollChoiceBean.getVotecount());
        pollUserIntent.putExtra("pollBean", pollBean);
        pollUserIntent.putExtra("pollChoiceBean", pollChoiceBean);
        startActivity(pollUserIntent);
    }

    /**
     * setPostIdForPoll must be called first, because pollsSubmissionResponse finds the post
     * through postId and finds nothing while it is -1.
     */
    public void hitForpollSubmission(PollBean pollBean, PollChoiceBean pollChoiceBean) {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setActivity(getActivity());
            bean.setMethod("submission_poll");
            json.putOpt("opcode", "cl-poll-cast-vote");
            json.put("polrefid", pollBean.getPolrefid());
            json.put("optrefid", pollChoiceBean.getPomrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setClassFragment(MyClassesBaseFragment.this);
        bean.setJsonRequest(json);
        bean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(bean, activity).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    public void setPostIdForPoll(int postIdForPoll) {
        postId = postIdForPoll;
    }

    /**
     * On success, merges the server's poll result into the first poll of the post matching postId.
     * Options are matched by pomrefid and their count, percentage, sequence and vote mark are
     * copied. On failure, shows the server message or a slow-connection notice. postId returns to
     * -1 in both cases.
     */
    public void pollsSubmissionResponse(PollBean bean) {
        updateFeeds();
        if (bean.getStatus().equalsIgnoreCase("success")) {
            for (int i = 0; i < channelBean.size(); i++) {
                if (channelBean.get(i).getPostId() == postId) {
                    // Only the first poll of the survey is compared with the returned poll id.
                    if (channelBean.get(i).getSurveyBean().getPolls().size() > 0) {
                        PollBean bean1 = channelBean.get(i).getSurveyBean().getPolls().get(0);
                        if (bean1.getPolrefid() == bean.getPolrefid()) {
                            if (bean.getCanvote() != null)
                                bean1.setCanvote(bean.getCanvote());
                            if (bean.getPolexpirydate() != null)
                                bean1.setPolexpirydate(bean.getPolexpirydate());
                            bean1.setRefreshDate(getCurrentDate());
                            bean1.setHasexpired(bean.getHasexpired());
                            bean1.setTotalVotes(bean.getTotalVotes());
                            // Local options without a matching server id keep their old values.
                            for (int j = 0; j < bean1.getOptions().size(); j++) {
                                for (int k = 0; k < bean.getOptions().size(); k++) {
                                    PollChoiceBean localOption = bean1.getOptions().get(j);
                                    PollChoiceBean serverOption = bean.getOptions().get(k);
                                    if (localOption.getPomrefid() == serverOption.getPomrefid()) {
                                        localOption.setVotecount(serverOption.getVotecount());
                                        localOption.setVotepercentage(serverOption.getVotepercentage());
                                        localOption.setPomsequence(serverOption.getPomsequence());
                                        localOption.setIsuservote(serverOption.getIsuservote());

                                        break;
                                    }
                                }
                            }
                            // Removes and re-adds the same updated object, which moves it to the
                            // end of the poll list; with one poll its position is unchanged.
                            channelBean.get(i).getSurveyBean().getPolls().remove(0);
                            channelBean.get(i).getSurveyBean().getPolls().add(bean1);
                            updateFeeds();

                        }
                    }
                }
            }
        } else {
            if (bean.getMessage() != null && !bean.getMessage().equalsIgnoreCase("")) {
                ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
            } else {
                String netWorkString = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                ToastLayout.show(getActivity(), "" + netWorkString, ToastLayout.sDuration);
            }
        }
        postId = -1;
    }

    /**
     * Same pattern and fixed Asia/Calcutta zone as the request times, so refresh dates and request
     * times compare in one zone.
     */
    public String getCurrentDate() {
        SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateOnly.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Calendar cal = Calendar.getInstance();
        return dateOnly.format(cal.getTime());
    }


    /**
     * Asks for the latest result of one poll, with the dialog flag set on the request.
     */
    public void refreshPoll(PollBean bean) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setActivity(getActivity());
            requestBean.setMethod("refresh_poll");
            json.putOpt("opcode", "cl-poll-get-result");
            json.put("polrefid", bean.getPolrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setClassFragment(this);
        requestBean.setJsonRequest(json);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the wall request from the paging fields. When START_FROM is 0, it sends an empty
     * existingposts array and shows the progress bar; otherwise it sends every loaded post id. A
     * new request id is made on each call.
     */
    public void getMoreChannelFeeds() {
        progressBar.setVisibility(View.GONE);
        if (getActivity() instanceof WallFeedsActivity) {
            ((WallFeedsActivity) getActivity()).getTabTitle();
        }
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setMethod("wall_feed_posts");
            bean.setDialogShow(false);
            bean.setClassFragment(this);
            json.putOpt("opcode", "cl-get-wall-feeds-v1");
            json.putOpt("nooffeeds", NOOFFEEDS);
            // After the first successful page START_FROM holds a post id, so later calls send the
            // ids already shown.
            if (START_FROM != 0) {
                json.put("existingposts", getAllPostIds());
            } else {
                progressBar.setVisibility(View.VISIBLE);
                json.put("existingposts", new JSONArray());
            }

            json.put("isfromteacherwf", true);
            String requestTime = "";
            try {
                SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                dateOnly.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Calendar cal = Calendar.getInstance();
                requestTime = dateOnly.format(cal.getTime());
            } catch (Exception e) {

            }
            ChannelPostDataLogging pd = new ChannelPostDataLogging(getActivity());
            // REQUEST_ID is overwritten on each call, so it always names the latest request.
            REQUEST_ID = pd.generateRequestId();

            json.putOpt("screen", SCREEN);
            json.putOpt("requestid", REQUEST_ID);
            json.putOpt("pageindex", PAGE_INDEX);
            json.putOpt("requesttime", requestTime);

            json.putOpt("sessionid", pd.getSessionId());
            json.putOpt("sessiontype", pd.getSessionType());
            json.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setActivity(activity);
        bean.setJsonRequest(json);
        // loadingMore is false while a request is in flight and becomes true again in
        // updateUIFromResponse.
        if (ConnectionStatus.isInternetOn(activity)) {
            loadingMore = false;
            new NetworkCallForChannelFragment(bean, activity).execute();
        } else {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            Utils.noInternetConnection(activity);
            progressBar.setVisibility(View.GONE);
            wholeLayoutProgess.setVisibility(View.GONE);
            // Offline, the spinners stop and loadingMore becomes true at once, since no response
            // will arrive.
            loadingMore = true;
        }
    }

    /**
     * Creates the list if it is null, so the result is at worst an empty array, in list order.
     */
    private JSONArray getAllPostIds() {
        JSONArray postIdList = new JSONArray();
        if (channelBean == null) {
            channelBean = new ArrayList<>();
        }
        for (int i = 0; i < channelBean.size(); i++) {
            postIdList.put(channelBean.get(i).getPostId());
        }
        return postIdList;
    }

    public ArrayList<UserGroupBean> getUserGroupBeans() {
        return userGroupBeans;
    }

    public void openAllClassesByFilter() {
        ArrayList<UserGroupBean> beans = getUserGroupBeans();
        Intent in = new Intent(getActivity(), PublisherChannelActivity.class);
        in.putExtra("beans", beans);
        getActivity().startActivity(in);
    }

    private boolean showViewAll = true;

    /**
     * Hides the loaders and stops the refresh spinner. On a successful first page it starts a new
     * list, so a failed refresh keeps the old posts on screen. It then passes the bean, null or
     * not, to updateUIFromResponse.
     */
    public void channelResponse(ChannelCommonBean bean) throws Exception {
        hitForFirstTimeForLoader = false;
        wholeLayoutProgess.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // A null bean leaves the previous group list in place.
        if (bean != null)
            userGroupBeans = bean.getUserGroupBeans();
        // The filter button hides only for a first page with no groups; otherwise role "T" sees
        // it.
        if (START_FROM == 0 && userGroupBeans.size() < 1) {
            filterBtn.setVisibility(View.GONE);
        } else {
            String userRole = singleton.getSharedPreferences().getString("user_role", "T");
            if (userRole.trim().equalsIgnoreCase("T")) {
                filterBtn.setVisibility(View.VISIBLE);
            }
        }

        swipeContainer.setRefreshing(false);
        // START_FROM is still 0 here on a refresh, because updateUIFromResponse has not yet set
        // it.
        if (START_FROM == 0) {
            updateUI.setVisibility(View.GONE);
            if (bean != null && "success".equalsIgnoreCase(bean.getStatus())) {
                channelBean = new ArrayList<>();
            }
        }
        // A missing or empty status shows a slow-connection toast and re-marks the last post, then
        // processing continues.
        if (bean == null || bean.getStatus() == null || bean.getStatus().equalsIgnoreCase("")) {
            String netWorkString = getActivity().getResources().getString(R.string.internet_connection_is_slow);
            ToastLayout.show(getActivity(), "" + netWorkString, ToastLayout.sDuration);
            if (channelBean != null && channelBean.size() > 0) {
                channelBean.get(channelBean.size() - 1).setLastItem(true);
            }
        }
        updateUIFromResponse(bean);

    }

    /**
     * Slides the banner down and, when that ends, sets the slide-up animation whose end hides the
     * banner again.
     */
    private void animationForPullToRefresh() {
        final Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_for_pull);
        final Animation animSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_for_pull);
        updateUI.setVisibility(View.VISIBLE);
        updateUI.startAnimation(animSlideDown);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateUI.setAnimation(animSlideUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animSlideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateUI.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * For a null bean, only the error notice is shown. Otherwise the update prompt is throttled
     * and, on success, the page is appended, START_FROM advances, comment lists are reversed,
     * last-item flags are set and the empty-state views change.
     */
    private void updateUIFromResponse(ChannelCommonBean bean) {
        if (bean != null) {
            // Runs only when the server reports a version newer than the installed one.
            if (bean.getVersionCode() != 0 && versionCode < bean.getVersionCode()) {
                Date currentDate = new Date();
                // On a first page, the current time is stored and the update check runs.
                if (START_FROM == 0) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", currentDate.toString()).commit();
                    Boolean forResume = false;
                    updateAppCompulsion(forResume);
                }
                String strDate = singleton.getSharedPreferences().getString("update_your_application", null);
                Date dateSaved = null;
                // A mandatory update discards the stored time, so the branch below stores a new
                // time and checks again on every response.
                if (bean.getAndroidUpdateMandatory()) {
                    strDate = null;
                }
                if (strDate != null) {
                    // The value is read back with new Date(String), which parses the
                    // Date.toString() text stored above. Text it cannot read, as with many time
                    // zone names, counts as stored now.
                    dateSaved = Utils.storedDateOrNow(strDate, currentDate);
                }

                // Without a stored time, stores the current one and runs the check.
                if (strDate == null) {
                    singleton.getSharedPreferences().edit().putString("update_your_application", currentDate.toString()).commit();
                    Boolean forResume = false;
                    updateAppCompulsion(forResume);
                } else {
                    // Checks again once the gap reaches UPDATE_TIME_FOR_APPLICATION hours,
                    // converted to milliseconds. For example, a value of 24 gives 86,400,000 ms.
                    long diffDates = currentDate.getTime() - dateSaved.getTime();
                    if (diffDates >= (ConstantValues.UPDATE_TIME_FOR_APPLICATION * 60 * 60 * 1000)) {
                        singleton.getSharedPreferences().edit().putString("update_your_application", currentDate.toString()).commit();
                        Boolean forResume = false;
                        updateAppCompulsion(forResume);
                    }
                }

            }
            // Pages with any other status still set loadingMore to true below, without changing
            // the list.
            if ("success".equalsIgnoreCase(bean.getStatus())) {

                TOTALFEEDS = bean.getTotalfeeds();
                // A successful page with no posts still advances PAGE_INDEX.
                PAGE_INDEX++;

                if (channelBean != null) {
                    channelBean.addAll(bean.getChannelBeans());
                } else {
                    channelBean = bean.getChannelBeans();
                }

                // The loop leaves START_FROM at the post id of the final list entry.
                if (channelBean.size() > 0) {
                    // For example, ids 90, 85 and 80 leave START_FROM at 80.
                    for (int i = 0; i < channelBean.size(); i++) {
                        START_FROM = channelBean.get(i).getPostId();
                    }
                    if (channelBean != null) {
                        List<ChannelBean> newBeans = bean.getChannelBeans();
                        for (int k = 0; k < newBeans.size(); k++) {
                            if (newBeans.get(k).getChanneleCommentList() != null) {
                                // The comment list is reversed in place only for the posts of
                                // this page, so posts loaded earlier keep their order.
                                Collections.reverse(newBeans.get(k).getChanneleCommentList());
                            }
                        }
                    }

                    if (channelBean == null) {
                        channelBean = new ArrayList<>();
                    }
                    // Only the last post carries the flag, and only while TOTALFEEDS is above the
                    // list size. For example, TOTALFEEDS 25 with 20 loaded keeps the flag; with 25
                    // loaded it is cleared.
                    for (int j = 0; j < channelBean.size(); j++) {
                        channelBean.get(j).setLastItem(false);
                    }
                    if (channelBean.size() > 0) {
                        channelBean.get(channelBean.size() - 1).setLastItem(true);
                    }

                    // loadingMore here marks that more feeds remain on the server; the line at the
                    // end sets it true in any case.
                    if (channelBean.size() > 0 && TOTALFEEDS > channelBean.size()) {
                        loadingMore = true;
                    } else if (channelBean.size() > 0) {
                        channelBean.get(channelBean.size() - 1).setLastItem(false);
                    }
                    channelAdapter.update(channelBean);
                    setNoFeedsFoundLayout();
                    channelFeedsListView.setVisibility(View.VISIBLE);
                }
                // Repeats the flag rules outside the non-empty check, so an empty list also
                // reaches the adapter update and the views below.
                for (int j = 0; j < channelBean.size(); j++) {
                    channelBean.get(j).setLastItem(false);
                }
                if (channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                }

                if (channelBean.size() > 0 && TOTALFEEDS > channelBean.size()) {
                    loadingMore = true;
                } else if (channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(false);
                }
                channelAdapter.update(channelBean);
                setNoFeedsFoundLayout();
                // For an empty list, the no-feeds layout shows while the list view ends up
                // visible.
                if (channelBean.size() == 0) {

                    channelFeedsListView.setVisibility(View.GONE);
                    noFeedsFoundLayout.setVisibility(View.VISIBLE);
                    oppsSmiley.setVisibility(View.GONE);
                    if (channelFeedsListView != null) {
                        channelFeedsListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    channelFeedsListView.setVisibility(View.VISIBLE);
                    noFeedsFoundLayout.setVisibility(View.GONE);
                    oppsSmiley.setVisibility(View.GONE);
                    noFeedsFound.setText("");
                    noFeedsFound.setVisibility(View.GONE);
                }
            }
            // Set after every non-null response, successful or not.
            loadingMore = true;
        } else {
            // A null bean, which covers a failed network call reaching channelResponse, only shows
            // the generic error.
            Utils.somethingWentWrong(activity);
        }
    }

    /**
     * postPosition indexes channelBean directly; the post id is passed as chrefid.
     */
    public void forwardToOtherClass(int postPosition) {
        boolean isCreateClassesEnabled = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        int chrefid = channelBean.get(postPosition).getPostId();
        Intent intent = new Intent(getActivity(), ForwardPostActivity.class);
        intent.putExtra("chrefid", chrefid);
        getActivity().startActivity(intent);
    }

    /**
     * Asks the server for class publishing rights; the reply goes to responseForForwardingRights.
     */
    public void hitForForwardPostRequest() {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setActivity(getActivity());
            bean.setMethod("forwarding_rights");
            json.put("opcode", "cl-class-publish-rights-request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setJsonRequest(json);
        bean.setDialogShow(true);
        bean.setClassFragment(MyClassesBaseFragment.this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(bean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Only a success reply shows its message; other replies are silent.
     */
    public void responseForForwardingRights(ProfileInformationBean informationBean) {
        if (informationBean.response.equalsIgnoreCase("success")) {

            ToastLayout.show(getActivity(), "" + informationBean.message, ToastLayout.sDuration);
        }
    }

    public int getTotalFeedCount() {
        return TOTALFEEDS;
    }

    /**
     * Position of the post most recently shared; -1 means no share yet.
     */
    int sharePos = -1;

    /**
     * Puts the post's share URL into the share text resource through String.format, opens the
     * chooser, then logs the share. It records the position so channelResponseForShare can raise
     * that post's count.
     */
    public void shareIntent(int pos) {
        String imageUrl = channelBean.get(pos).getShareurl();
        // Jsoup strips the HTML tags from the topic, leaving plain text.
        String topic = Jsoup.parse(channelBean.get(pos).getTopic()).text();
        String shareContent = "" + getResources().getString(R.string.click_to_see_share_content);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String shareBody = String.format(shareContent, imageUrl);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share via"));

        // Logging starts right after the chooser opens, whether or not the user picks a target.
        netWorkHitForShare(channelBean.get(pos).getPostId());
        sharePos = pos;
    }

    /**
     * Sends empty sharedon and sharedinfo fields. Offline, it neither logs locally nor contacts
     * the server.
     */
    private void netWorkHitForShare(int postId) {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setMethod("channel_hit_for_share");
            json.putOpt("opcode", "logshareinfo");
            json.put("objectid", postId);
            json.put("objecttype", "ESCCHP");
            json.put("sharedon", "");
            json.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setClassFragment(this);
        bean.setActivity(activity);
        bean.setJsonRequest(json);
        // The local share count is logged only when the request is actually sent.
        if (ConnectionStatus.isInternetOn(activity)) {
            ChannelPostDataLogging pd = new ChannelPostDataLogging(getActivity());
            pd.updateShareCount(postId, SCREEN);
            new NetworkCallForChannelFragment(bean, activity).execute();
        }
    }

    /**
     * Adds 1 to the share count at sharePos after a success reply and redraws the list.
     */
    public void channelResponseForShare(ProfileInformationBean bean) {
        if (bean.response.equalsIgnoreCase("success")) {
            if (sharePos != -1) {
                channelBean.get(sharePos).setSharecount(channelBean.get(sharePos).getSharecount() + 1);
                channelAdapter.update(channelBean);
                setNoFeedsFoundLayout();
            }
        }
    }

    /**
     * Toggles the like at once in memory and in the local tables, redraws, then tells the server.
     * bean and channelBean.get(position) must be the same post, because the state is read from one
     * and written to the other.
     */
    public void likeOperation(ChannelBean bean, int position, RelativeLayout likeclickButton) {
        this.likeclickButton = likeclickButton;
        this.likeclickButton = likeclickButton;
        int postId = bean.getPostId();
        int isLiked = -1;
        boolean likedislike = false;
        // The values are -1 and false for unliking, 1 and true for liking, sent as likestatus and
        // likedislike.
        if (bean.isYouLike()) {
            isLiked = -1;
            likedislike = false;
        } else {
            isLiked = 1;
            likedislike = true;
        }
        // Liking adds 1 to the count and stores a "You" like row for this user. For example, 4
        // likes become 5, and 5 is written to the feed table.
        if (!bean.isYouLike()) {
            channelBean.get(position).setYouLike(true);
            int likeCount = channelBean.get(position).getLikes();
            likeCount = likeCount + 1;
            channelBean.get(position).setLikes(likeCount);
            ChannelLikeBean myLikeBean = new ChannelLikeBean();
            myLikeBean.setUserid(profileBean.getUsmrefid());
            myLikeBean.setUsername("You");
            myLikeBean.setUserpicture(profileBean.getProfilepicture());


            SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateOnly.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Calendar cal = Calendar.getInstance();
            String createdTime1 = dateOnly.format(cal.getTime());
            myLikeBean.setActuallikedate(createdTime1);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            try {
                String createdTime = com.lantemex.util.Utils.timeDifference(formatter.parse(createdTime1));
                myLikeBean.setLikedate(createdTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (profileBean.getSchoolname() != null)
                myLikeBean.setUserSchool(profileBean.getSchoolname());
            else
                myLikeBean.setUserSchool("");
            AccessDatabaseTables databaseTables = new AccessDatabaseTables();
            // The like row holds the formatted time and its relative text; a ParseException leaves
            // the relative text unset.
            databaseTables.insertChapterSingleUserLike(activity, myLikeBean, channelBean.get(position).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, channelBean.get(position).getPostId(), true, likeCount);
        } else if (bean.isYouLike()) {
            channelBean.get(position).setYouLike(false);
            int likeCount = channelBean.get(position).getLikes();
            likeCount = likeCount - 1;
            channelBean.get(position).setLikes(likeCount);
            // Unliking deletes the like row stored for this user id on this post.
            new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(activity, profileBean.getUsmrefid(), channelBean.get(position).getPostId());
            new AccessDatabaseTables().updateIsLikeInChannelFeedTable(activity, channelBean.get(position).getPostId(), false, likeCount);

        }
        // The list is redrawn before the request goes out, so the toggle shows even if the request
        // fails.
        channelAdapter.update(channelBean);
        setNoFeedsFoundLayout();
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setMethod("set_like_dislike");
            requestBean.setDialogShow(false);
            requestBean.setClassFragment(MyClassesBaseFragment.this);
            json.putOpt("opcode", "likedislike");
            json.putOpt("likedislike", likedislike);
            json.putOpt("appName", "EPMOB1.0");
            json.putOpt("objrefid", postId);
            json.putOpt("objtype", "ESCCHP");
            json.putOpt("likestatus", isLiked);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(json);
        // Offline, the local change stays, the server is not told, and the like button becomes
        // clickable again.
        if (ConnectionStatus.isInternetOn(activity)) {
            ChannelPostDataLogging pd = new ChannelPostDataLogging(getActivity());
            pd.updateLikeOrNot(postId, likedislike, SCREEN);
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        } else {
            this.likeclickButton.setClickable(true);
        }
    }

    public void channelLikeResponse(LikeDislikeBean likeDislikeBean, int position) throws Exception {

    }

    /**
     * Fills a dialog bean with the update text and fragment; the cancel text is added only when
     * the update is optional.
     */
    private void updateApplication(Boolean isMandatory) {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(getResources().getString(R.string.update_zalvilin_));
        bean.setMainText(getResources().getString(R.string.your_zalvilin_version_is_old_upgrade_now_to_use_many_interesting_features_of_the_new_release_));
        bean.setOkText(getResources().getString(R.string.update));
        if (!isMandatory)
            bean.setCancelText(getResources().getString(R.string.cancel));
        bean.setDialogSequence(1);
        bean.setFragment(MyClassesBaseFragment.this);
    }

    /**
     * mFragmentNavigation comes from BaseFragment; when it is null, nothing opens.
     */
    public void openProfileImage(String imageUrl, String userRole, String userName) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(UserProfileImageFragment.newInstance(imageUrl, userRole, userName));
        }
    }

    /**
     * Sends the whole post as a serializable extra, with its list position, the keyboard flag and
     * SCREEN, and waits for a result under CHANNEL_RESULT_CODE.
     */
    public void rowClicked(int channelClickedPos, boolean openKeyBoard) {
        ChannelBean openBean = channelBean.get(channelClickedPos);
        Intent i = new Intent(activity, ChannelPostNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channeldata", openBean);
        bundle.putInt("listposition", channelClickedPos);
        bundle.putBoolean("forCommentKeyBoard", openKeyBoard);
        i.putExtra("sessionscreen", SCREEN);
        i.putExtras(bundle);
        startActivityForResult(i, ConstantValues.CHANNEL_RESULT_CODE);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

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
     * Hides the overlay on the UI thread, so it can be called from any thread while the fragment
     * has an activity.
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
     * Acts only on URLs containing the app base URL followed by one of the two post paths; other
     * URLs are ignored.
     */
    public void openChannelPost(String url) {
        if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML)
                || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)) {
            String id = Uri.parse(url).getQueryParameter("post");
            // Integer.parseInt throws NumberFormatException when the post parameter is missing or
            // not a number.
            int channelPostId = Integer.parseInt(id);
            startActivityForChannelPost(channelPostId);
        }
    }

    /**
     * Opens a post by id alone, marked as coming from TRENDING, and waits for a result under
     * CHANNEL_RESULT_CODE.
     */
    public void startActivityForChannelPost(int channelPostId) {
        Intent intent = new Intent(activity, ChannelPostNewActivity.class);
        intent.putExtra("postId", channelPostId);
        intent.putExtra("cameFrom", "TRENDING");
        intent.putExtra("sessionscreen", SCREEN);

        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    public void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openUrlIntent);
    }

    /**
     * Opens the URL in the in-app web view; an empty string is passed through unchanged.
     */
    public void openSimpleWebView(String url) {
        Intent intent = new Intent(activity, SimpleUrlWebViewWithHeaderActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public Boolean getChannelClickable() {
        return channelClickable;
    }

    /**
     * Flips showViewAll after logging the event for the current state, then hands the unchanged
     * list back to the adapter.
     */
    public void changeFilterState() {
        if (showViewAll) {
            EduposseApplication.getInstance().trackEvent("WALL FEED PERSONALISED", "CHANNEL VIEW", "VIEW ALL");
            showViewAll = false;
        } else {
            EduposseApplication.getInstance().trackEvent("WALL FEED PERSONALISED", "CHANNEL VIEW", "VIEW LESS");
            showViewAll = true;
        }
        channelAdapter.update(channelBean);
    }

    public boolean getFilterState() {
        return showViewAll;
    }

    /**
     * Only post type 5 is handled: the entry with the same post id is replaced and the adapter
     * receives the list. Other types change nothing.
     */
    public void updateList(ChannelBean bean, int position) {
        if (bean.getPostType() == 5) {
            for (int i = 0; i < channelBean.size(); i++) {
                if (channelBean.get(i).getPostId() == bean.getPostId()) {
                    channelBean.set(i, bean);
                    break;
                }
            }
            channelAdapter.updateListFromWallFragment(channelBean);
        }
    }
}
