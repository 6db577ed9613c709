/*
 * Shows a scrolling feed of posts in a RecyclerView, filled first from the local database and
 * refreshed by network requests whose parsed replies come back through public methods such as
 * channelResponse and reponseForTrackChannel. The fields channelBean, START_FROM, TOTALFEEDS and
 * loadingMore are shared state that lifecycle methods, scroll and refresh listeners, the two
 * AsyncTask classes and those reply methods all read and overwrite. Row actions (open, like,
 * share, download, edit) enter through public methods that take a list position and act on the
 * same channelBean list the adapter was given. Viewing data returned from the detail screen is
 * appended to a JSON array in shared preferences, sent as a batch, and removed only when the
 * server reports success. A successful feed reply also compares the server's version code with the
 * installed one and offers an update dialog, at most once per configured number of hours.
 */
package com.zalvilin.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvilin.adapter.ChannelAdapterNewFaceBookRecycler1;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.CustomLayoutManager;
import com.zalvilin.classes.DownloadFiles;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeScreen;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelFragment;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * onCreateView must run before the other methods, because it sets activity, singleton,
 * channelAdapter, mLayoutManager and the view fields that nearly every other method dereferences
 * without a null check.
 */
public class ChannelFragmentNew extends Fragment implements AdapterView.OnItemClickListener {
    private RecyclerView listview;
    private ChannelAdapterNewFaceBookRecycler1 channelAdapter;
    private LinearLayoutManager mLayoutManager;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Self reference handed to the adapter in onCreateView and attached to like requests;
     * saveInstance can replace it for later requests, but the adapter keeps the one it was built
     * with.
     */
    private ChannelFragmentNew channelFragment;
    long millis1, millis2;
    private SwipeRefreshLayout swipeContainer;
    private RelativeLayout toastLayout;
    private TextView toastText;
    /**
     * The list on screen. It is replaced by a fresh database read on each load, mutated in place
     * by likes, edits and detail results, and then passed to adapter.update or followed by
     * notifyDataSetChanged so the adapter redraws it.
     */
    private List<ChannelBean> channelBean;
    private FloatingActionButton actionButton;
    private TextView progressLoadingText;
    Singleton singleton;
    private ImageView likeimageView;

    private LinearLayout likeclickButton;
    private ProfileInformationBean profileBean;

    /**
     * Reset to 0 before every refresh and, after each load, overwritten with the post id of the
     * last row read from the database.
     */
    private int START_FROM = 0;
    private int NOOFCOMMENTS = 2;
    /**
     * Page size sent as "nooffeeds" in hitOnChannelFeed.
     */
    private int NOOFFEEDS = 10;
    /**
     * Total number of posts reported by the server; stays 100 until the first successful reply.
     * Comparing it with the list size decides whether more pages may follow, and getTotalFeedCount
     * exposes it.
     */
    private int TOTALFEEDS = 100;
    private String fileName;
    /**
     * Set false when a feed request is sent and, after a failed reply, once the list has been
     * scrolled; set true when offline, after any non-null reply, and when the stored list is
     * shorter than TOTALFEEDS.
     */
    public boolean loadingMore = false;
    private boolean isPullto = false;
    private String downloadFileUrl;
    /**
     * Installed version code, read once when activity is first set; stays 0 if the lookup fails.
     */
    private int versionCode;
    /**
     * postId, startDatetime, elapseTime and seenlength are copied from the detail screen's result
     * in onActivityResult just before TestAsync starts, and that task reads them on its background
     * thread to build one tracking record.
     */
    private int postId;
    private String startDatetime;
    private double elapseTime = 0.0;
    private double seenlength = 0.0;
    /**
     * Becomes true the first time onScrolled computes a non-zero position; channelResponse uses it
     * to decide whether a null reply shows an error over the existing list.
     */
    private Boolean checkForToast = false;
    /**
     * Direction switch for HashMapComparator2: true sorts comment ids high to low, false low to
     * high.
     */
    boolean flag = true;

    /**
     * Inflates the feed layout, shows any cached posts at once, wires the scroll, refresh and
     * button listeners, and always ends by sending a fresh feed request whose parsed reply is
     * handled by channelResponse. Calling it again for the same instance keeps activity and the
     * paging values set the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        singleton = Singleton.getSingleton();
        loadingMore = false;
        // Clears the lesson flag synchronously with commit, so onResume does not rerun its adapter
        // update because of a flag left over from an earlier screen.
        singleton.getSharedPreferences().edit()
                .putBoolean("cameFromLesson", false).commit();
        // activity is assigned only here, so this block runs only on the first view creation of
        // this instance; later recreations keep the stored paging values and versionCode.
        if (activity == null) {
            this.activity = getActivity();
            START_FROM = 0;
            NOOFCOMMENTS = 2;
            NOOFFEEDS = 10;
            TOTALFEEDS = 100;
            loadingMore = false;
            isPullto = true;

            PackageInfo pinfo = null;
            // Any failure is swallowed and versionCode stays 0, so a later reply with any positive
            // version code counts as newer and can trigger the update dialog.
            try {
                pinfo = activity.getPackageManager().getPackageInfo(
                        activity.getPackageName(), 0);
                final String versionName = pinfo.versionName;
                versionCode = pinfo.versionCode;
            } catch (Exception e) {
            }
        }

        final View view = inflater.inflate(R.layout.fragment_channel_new,
                container, false);
        toastLayout = (RelativeLayout) view.findViewById(R.id.toastLayout);
        listview = (RecyclerView) view.findViewById(R.id.channelList);
        swipeContainer = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        actionButton = (FloatingActionButton) view
                .findViewById(R.id.refreshModules);
        progressBar = (ProgressBar) view.findViewById(R.id.progress1);
        progressLoadingText = (TextView) view
                .findViewById(R.id.tv_progressLoading);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.newPostLayout);
        // Everything starts hidden; the branch below picks list or spinner depending on whether
        // cached posts exist.
        actionButton.setVisibility(View.GONE);
        progressLoadingText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        channelFragment = this;
        // value.getChannelBeans() is read into two variables; the cached rows are used both for
        // the adapter and for the visibility branch below.
        ChannelCommonBean value = new AccessDatabaseTables()
                .getChannelCommonBean(activity);
        List<ChannelBean> channelBeans = value.getChannelBeans();
        channelBean = value.getChannelBeans();

        if (channelBean != null && channelBean.size() < 0) {
            hitOnChannelFeed();
        }

        // Screen width and height in pixels are passed to the adapter's constructor.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        channelAdapter = new ChannelAdapterNewFaceBookRecycler1(activity,
                channelBean, channelFragment, width, height);
        // CustomLayoutManager is assigned to a LinearLayoutManager field, so
        // findFirstVisibleItemPosition and scrollToPositionWithOffset are available on it in the
        // listeners below.
        mLayoutManager = new CustomLayoutManager(getActivity());
        listview.setLayoutManager(mLayoutManager);
        listview.setAdapter(channelAdapter);

        // With cached rows the list and the toast bar are shown straight away; with none, or a
        // null list, the spinner and loading text stay until channelResponse hides them.
        if (channelBeans != null) {
            if (channelBeans.size() > 0) {
                // START_FROM ends up holding the id of the last stored post
                for (int i = 0; i < channelBeans.size(); i++) {
                    START_FROM = channelBeans.get(i).getPostId();
                }

                this.channelBean = channelBeans;

                // Clearing every row and then setting only the final one leaves at most one row
                // flagged as the last item.
                for (int i = 0; i < channelBean.size(); i++) {
                    channelBean.get(i).setLastItem(false);
                }
                if (channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                }

                progressBar.setVisibility(View.GONE);
                progressLoadingText.setVisibility(View.GONE);
                toastLayout.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
            } else {
                toastLayout.setVisibility(View.GONE);
                progressLoadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            toastLayout.setVisibility(View.GONE);
            progressLoadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // Profile for the stored usmrefid (0 when absent); likeOperation reads its id, picture and
        // school name to build the local like record, so it must not be null by then.
        int usmrefid = singleton.getSharedPreferences().getInt(
                "usmrefid", 0);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        profileBean = accessDatabaseTables
                .getProfileInformation(activity, usmrefid);

        // Recomputes button and toast bar visibility on every scroll step from an estimate of the
        // last visible position.
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = listview.getChildCount();
                int total = mLayoutManager.getItemCount();
                int first = mLayoutManager.findFirstVisibleItemPosition();
                // Child count plus first visible position estimates one past the last visible row.
                // Example: first visible 9 with 4 attached children gives 13, which is above 11
                // and shows the scroll-to-top button; first 0 with 2 children gives 2, which shows
                // the toast bar if the list has rows.
                int lastInScreen = count + first;
                if (lastInScreen != 0) {
                    checkForToast = true;
                }
                if (lastInScreen > 11) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }

                // Re-marks the final row on every scroll, even where channelResponse had cleared
                // that flag.
                if (channelBean != null && channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                }

                if (lastInScreen <= 2) {
                    if (channelBean != null && channelBean.size() > 0) {
                        toastLayout.setVisibility(View.VISIBLE);
                    } else {
                        toastLayout.setVisibility(View.GONE);
                    }
                } else
                    toastLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the toast bar scrolls the list smoothly down to position 2.
        toastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listview.smoothScrollToPosition(2);
            }
        });

        // Pull to refresh resets paging and requests both trending posts and the first feed page;
        // the spinner is stopped by channelResponse, or at once by hitOnChannelFeed when offline.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                START_FROM = 0;
                netWorkHitForTrendingPost();
                hitOnChannelFeed();
            }
        });
        // The button becomes visible only past the scroll threshold above; pressing it shows the
        // refresh spinner, requests fresh data and jumps straight to the top without animation.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
                loadingMore = false;
                START_FROM = 0;
                netWorkHitForTrendingPost();
                hitOnChannelFeed();
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });


        // Sent on every view creation, even when cached rows are already shown, so the screen is
        // refreshed from the server each time it is built.
        loadingMore = false;
        START_FROM = 0;
        hitOnChannelFeed();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Same payload as netWorkHitForTrendingPost but a different method tag, so the network layer
     * can tell a resume request from a manual refresh; nothing is sent, and nothing is shown, when
     * offline.
     */
    private void netWorkHitForTrendingPostForResume() {
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("get_trending_post_for_resume");
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(activity);
            jsonObject.putOpt("opcode", "list-trending-posts");
            jsonObject.put("nrrrefid", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        }
    }

    /**
     * Redraws all rows from the current list without replacing it, for callers that have already
     * changed trending data elsewhere.
     */
    public void updateOnlyTrendingPost() {
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Trending request sent on pull to refresh and on the scroll-to-top button; "nrrrefid" is
     * fixed at -1.
     */
    private void netWorkHitForTrendingPost() {
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("get_trending_post");
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(activity);
            jsonObject.putOpt("opcode", "list-trending-posts");
            jsonObject.put("nrrrefid", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        }
    }

    public void saveInstance(ChannelFragmentNew fragment) {
        this.channelFragment = fragment;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    /**
     * Orders ChannelCommentBean objects by comment id, in the direction set by flag. Example with
     * flag true: compare(id 3, id 7) returns 7 compared to 3, a positive value, so 7 is placed
     * before 3. The raw Comparator casts both arguments, so any other element type throws
     * ClassCastException.
     */
    public class HashMapComparator2 implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            if (!flag) {
                Integer a = new Integer(((ChannelCommentBean) arg0).getCommentId());
                Integer b = new Integer(((ChannelCommentBean) arg1).getCommentId());
                return a.compareTo(b);
            } else {
                Integer a = new Integer(((ChannelCommentBean) arg0).getCommentId());
                Integer b = new Integer(((ChannelCommentBean) arg1).getCommentId());
                return b.compareTo(a);
            }
        }
    }

    ;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Builds the first-page feed request: page size NOOFFEEDS, an empty "existingposts" array and
     * no progress dialog. Offline, it stops the refresh spinner, shows the no-connection notice
     * and sets loadingMore true instead of sending anything.
     */
    public void hitOnChannelFeed() {// ChannelFeed

        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("get_channel");
        requestBean.setDialogShow(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("opcode", "cl-get-wall-feeds-v1");
            jsonObject.putOpt("nooffeeds", NOOFFEEDS);
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("existingposts", jsonArray);
            jsonObject.put("appName", "EPMOB1.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(activity)) {
            loadingMore = false;
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        } else {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            Utils.noInternetConnection(getActivity());
            loadingMore = true;
        }
    }

    public int getTotalFeedCount() {
        return TOTALFEEDS;
    }

    /**
     * Despite the name, this only re-reads the stored feed on a background thread and hands it to
     * the adapter; it does not contact the server.
     */
    public void updateTrendingPost() {
        TestAsync2 testAsync2 = new TestAsync2();
        testAsync2.execute("Check");
    }

    /**
     * Checks three one-shot flags in shared preferences, clearing each with commit before acting
     * so it fires once, and then always sends a trending request.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After a notification update, the feed is reloaded from the database in the background.
        if (singleton.getSharedPreferences().getBoolean(
                "cameForUpdationFromNotification", false)) {
            singleton.getSharedPreferences().edit()
                    .putBoolean("cameForUpdationFromNotification", false)
                    .commit();
            TestAsync2 testAsync2 = new TestAsync2();
            testAsync2.execute("Check");
        }
        // After a profile change, the profile is re-read for likeOperation and the first feed page
        // is requested again; offline, the list is only made visible.
        if (singleton.getSharedPreferences().getBoolean(
                "cameFromProfileUpdation", false)) {
            singleton.getSharedPreferences().edit()
                    .putBoolean("cameFromProfileUpdation", false).commit();
            int usmrefid = singleton.getSharedPreferences().getInt(
                    "usmrefid", 0);
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            profileBean = accessDatabaseTables.getProfileInformation(activity, usmrefid);
            if (ConnectionStatus.isInternetOn(getActivity())) {
                START_FROM = 0;
                hitOnChannelFeed();
            } else {
                listview.setVisibility(View.VISIBLE);
            }

        }
        // Returning from a lesson redraws the adapter with the current list without any network
        // call.
        if (singleton.getSharedPreferences().getBoolean("cameFromLesson",
                false)) {
            singleton.getSharedPreferences().edit()
                    .putBoolean("cameFromLesson", false).commit();

            channelAdapter.update(channelBean);

        }
        netWorkHitForTrendingPostForResume();

    }

    public void updateRecentViewChapters() {
    }

    /**
     * Handles a parsed feed reply; it touches views, so it has to run on the main thread. It stops
     * every spinner, may offer an update, and on success reloads rows from the database, sets
     * last-item flags and paging state, redraws and persists the list. A null bean means the
     * request failed.
     */
    public void channelResponse(ChannelCommonBean bean) throws Exception {
        // The drawer of the home screen is refreshed only when it is a BaseHomeScreen.
        if (singleton.getHomeScreen() instanceof BaseHomeScreen) {
            ((BaseHomeScreen) singleton.getHomeScreen()).updateDrawer();
        }
        swipeContainer.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        progressLoadingText.setVisibility(View.GONE);

        if (bean != null) {
            // A version code of 0 is treated as "no version information". The last prompt time is
            // stored as Date.toString() text and parsed back with the Date(String) constructor;
            // text it cannot parse is treated as if no prompt had been shown yet.
            if (bean.getVersionCode() != 0) {
                if (versionCode < bean.getVersionCode()) {
                    Date date = new Date();

                    Date pastDate = null;
                    String stringvalue = singleton.getSharedPreferences()
                            .getString("update_your_application", null);
                    if (stringvalue != null) {
                        try {
                            pastDate = new Date(stringvalue);
                        } catch (IllegalArgumentException e) {
                            stringvalue = null;
                        }
                    }

                    if (stringvalue == null) {
                        singleton
                                .getSharedPreferences()
                                .edit()
                                .putString("update_your_application",
                                        date.toString()).commit();
                        updateApplication();
                    } else {
                        // Hours converted to milliseconds: with a setting of 24 the threshold is
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the dialog appears again only a
                        // full day after the stored time.
                        if ((date.getTime() - pastDate.getTime()) >= (ConstantValues.UPDATE_TIME_FOR_APPLICATION * 60 * 60 * 1000)) {
                            singleton
                                    .getSharedPreferences()
                                    .edit()
                                    .putString("update_your_application",
                                            date.toString()).commit();
                            updateApplication();
                        }
                    }
                }
            }
            // On success the rows shown are re-read from the database, not taken from bean's own
            // list; only the total feed count comes from the reply.
            if (bean.getStatus().equalsIgnoreCase("success")) {


                TOTALFEEDS = bean.getTotalfeeds();

                AccessDatabaseTables adt = new AccessDatabaseTables();
                ChannelCommonBean value = adt.getChannelCommonBean(activity);

                List<ChannelBean> channelBeans = value.getChannelBeans();
                int len = channelBeans.size();
                if (channelBeans.size() > 0) {
                    for (int i = 0; i < channelBeans.size(); i++) {
                        START_FROM = channelBeans.get(i).getPostId();
                    }
                    this.channelBean = channelBeans;
                    if (channelBean != null) {
                        for (int i = 0; i < channelBean.size(); i++) {
                            // Reverses each post's comment list in place, once per load.
                            if (channelBean.get(i).getChanneleCommentList() != null) {
                                Collections.reverse(channelBean.get(i).getChanneleCommentList());
                            }
                        }
                    }
                    for (int i = 0; i < channelBean.size(); i++) {
                        channelBean.get(i).setLastItem(false);
                    }
                    if (channelBean.size() > 0) {
                        channelBean.get(channelBean.size() - 1).setLastItem(true);
                    }

                    // More pages exist only when the server total exceeds the rows held. Example:
                    // 100 total with 10 rows sets loadingMore and keeps row 9 flagged; 10 total
                    // with 10 rows clears that flag.
                    if (channelBean.size() > 0
                            && TOTALFEEDS > channelBean.size()) {
                        loadingMore = true;
                    } else {
                        if (channelBean.size() > 0) {
                            channelBean.get(channelBean.size() - 1).setLastItem(false);
                        }
                    }
                    channelAdapter.update(channelBean);
                    listview.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressLoadingText.setVisibility(View.GONE);
                }

                // Runs even when the database read returned no rows, applying the same flag and
                // paging rules to whatever list is already held.
                for (int i = 0; i < channelBean.size(); i++) {
                    channelBean.get(i).setLastItem(false);
                }
                if (channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(true);
                }

                if (channelBean.size() > 0
                        && TOTALFEEDS > channelBean.size()) {
                    loadingMore = true;
                } else {
                    if (channelBean.size() > 0) {
                        channelBean.get(channelBean.size() - 1).setLastItem(false);
                    }
                }

                channelAdapter.update(channelBean);

                // Persists the current list under "channel_feed_storage" through
                // singleton.storage.
                singleton.storage.addRecordStore("channel_feed_storage",
                        channelBean);
            }
            // Every non-null reply, whatever its status, ends with loadingMore set true.
            loadingMore = true;

        } else {
            // A null reply shows an error when nothing is stored locally; if the list has also
            // been scrolled once, the last-row flag is cleared, the list is redrawn and the error
            // shown again, and loadingMore goes false.
            if (new AccessDatabaseTables().getChannelCommonBean(activity).getChannelBeans().size() == 0) {
                Utils.somethingWentWrong(getActivity());
            }
            if (checkForToast) {
                if (channelBean.size() > 0) {
                    channelBean.get(channelBean.size() - 1).setLastItem(false);
                }
                channelAdapter.update(channelBean);
                listview.setVisibility(View.VISIBLE);
                Utils.somethingWentWrong(getActivity());
                loadingMore = false;
            } else {
                loadingMore = true;
            }
        }
    }

    /**
     * Builds and shows a two-button dialog; the positive button opens the store page for this
     * package.
     */
    private void updateApplication() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        // Setting Dialog Title
        alertDialog.setTitle(Utils.getStringFromId(activity, R.string.update_zalvilin_));
        // Setting Dialog Message
        alertDialog.setMessage(Utils.getStringFromId(activity, R.string.your_zalvilin_version_is_old_upgrade_now_to_use_many_interesting_features_of_the_new_release_));
        // Open the store page, falling back to the web page without a market app
        alertDialog.setPositiveButton(Utils.getStringFromId(activity, R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = activity.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(Utils.getStringFromId(activity, R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * On a background thread, appends one viewing record built from the fields set in
     * onActivityResult to the JSON array stored under "channel_track_details"; then, back on the
     * main thread, sends the whole array through requestForChannelTrack. Records pile up until
     * reponseForTrackChannel removes them on a successful reply.
     */
    class TestAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String data = singleton.getSharedPreferences().getString(
                    "channel_track_details", null);
            try {
                // The first record starts a new array; later ones extend the parsed stored array.
                // If the stored text is not a valid JSON array, the exception is caught and this
                // record is lost, but onPostExecute still runs the send.
                if (data == null) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("objectid", postId);
                    jsonObject.put("objecttype", "ESCCHP");
                    jsonObject.put("timespent", elapseTime);
                    jsonObject.put("seendate", startDatetime);
                    jsonObject.put("seenlength", seenlength);
                    jsonArray.put(jsonObject);
                    singleton
                            .getSharedPreferences()
                            .edit()
                            .putString("channel_track_details",
                                    jsonArray.toString()).commit();
                } else {
                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("objectid", postId);
                    jsonObject.put("objecttype", "ESCCHP");
                    jsonObject.put("timespent", elapseTime);
                    jsonObject.put("seendate", startDatetime);
                    jsonObject.put("seenlength", seenlength);
                    jsonArray.put(jsonObject);
                    singleton
                            .getSharedPreferences()
                            .edit()
                            .putString("channel_track_details",
                                    jsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            requestForChannelTrack();
        }
    }

    /**
     * Reloads the stored feed on a background thread, reversing comment lists and updating
     * channelBean, START_FROM and loadingMore from that thread; the adapter and views are touched
     * only afterwards on the main thread.
     */
    class TestAsync2 extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            AccessDatabaseTables adt = new AccessDatabaseTables();
            ChannelCommonBean value = adt.getChannelCommonBean(activity);

            List<ChannelBean> channelBeans = value.getChannelBeans();
            if (channelBeans != null) {
                if (channelBeans.size() > 0) {
                    for (int i = 0; i < channelBeans.size(); i++) {
                        START_FROM = channelBeans.get(i).getPostId();
                    }
                    channelBean = channelBeans;
                    if (channelBean != null) {
                        for (int i = 0; i < channelBean.size(); i++) {
                            if (channelBean.get(i).getChanneleCommentList() != null) {
                                Collections.reverse(channelBean.get(i)
                                        .getChanneleCommentList());
                            }
                        }
                    }

                    if (channelBean.size() > 0
                            && TOTALFEEDS > channelBean.size()) {
                        loadingMore = true;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips all view work when the fragment is no longer attached by the time the database
            // read finishes.
            if (isAdded()) {
                channelAdapter.update(channelBean);
                progressBar.setVisibility(View.GONE);
                progressLoadingText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached from the popup's edit item with the post id and its current content.
     */
    public void callEdit(int position, String content) {

    }

    /**
     * Cancels the adapter's timer, if it has one, whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (channelAdapter.getTimer() != null) {
            channelAdapter.getTimer().cancel();
        }
    }

    /**
     * Opens the detail screen with the serialized post, its list position and whether the comment
     * keyboard should open; its result comes back to onActivityResult under CHANNEL_RESULT_CODE.
     * The position must be a valid index into channelBean.
     */
    public void rowClicked(int position, boolean forCommentKeyBoard) {
        ChannelBean cb = channelBean.get(position);
        Intent intent = new Intent(activity, ChannelPostNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channeldata", cb);
        bundle.putInt("listposition", position);
        bundle.putBoolean("forCommentKeyBoard", forCommentKeyBoard);
        intent.putExtras(bundle);
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);

        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A null result skips the row update and tracking; updateheader still runs.
        if (requestCode == ConstantValues.CHANNEL_RESULT_CODE) {
            if (data != null) {
                // A missing "position" extra defaults to 0, so the first row would be replaced.
                int position = data.getIntExtra("position", 0);
                ChannelBean cb = (ChannelBean) data.getSerializableExtra("data");
                // Keep only the two most recent comments for the feed row
                if (cb.getChanneleCommentList() != null && cb.getChanneleCommentList().size() > 2) {
                    // Example: with five comments, indices 3 and 4 are kept in their original
                    // order, index 3 first.
                    ChannelCommentBean commentBean1 = cb.getChanneleCommentList().get(cb.getChanneleCommentList().size() - 1);
                    ChannelCommentBean commentBean2 = cb.getChanneleCommentList().get(cb.getChanneleCommentList().size() - 2);
                    ArrayList<ChannelCommentBean> tempCommentBeans = new ArrayList<ChannelCommentBean>();
                    tempCommentBeans.add(commentBean2);
                    tempCommentBeans.add(commentBean1);
                    cb.setChanneleCommentList(tempCommentBeans);
                }

                // Remove then add at the same index replaces the row without shifting any other
                // row.
                channelBean.remove(position);
                channelBean.add(position, cb);
                // The viewing values must be stored in fields before TestAsync starts, because the
                // task reads them from these fields and not from arguments.
                postId = data.getIntExtra("postId", 0);
                startDatetime = data.getStringExtra("startDatetime");
                elapseTime = data.getDoubleExtra("elapseTime", 0.0);
                seenlength = data.getDoubleExtra("seenlength", 0.0);
                TestAsync testAsync = new TestAsync();
                testAsync.execute("Check");
                channelAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == ConstantValues.EDIT_CHANNEL_FRAGMENT) {
            // An edit result updates only the first post whose id matches, persists the list and
            // redraws; no match changes nothing. A RESULT_OK with null data would throw here.
            if (resultCode == Activity.RESULT_OK) {
                int id = data.getExtras().getInt("id");
                String content = data.getExtras().getString("content");
                for (int i = 0; i < channelBean.size(); i++) {
                    if (id == channelBean.get(i).getPostId()) {
                        channelBean.get(i).setContent(content);
                        singleton.storage.addRecordStore(
                                "channel_feed_storage", channelBean);
                        channelAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        updateheader();
    }

    public void updateheader() {
    }

    /**
     * Builds the per-row menu: download shows only when the post has a download URL, edit only
     * when getCanedit() equals "1" ignoring case, and delete is always hidden.
     */
    public void deletePopUp(final int position, View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(R.menu.pop_up_menu);
        Menu menuOpts = popup.getMenu();

        if (channelBean.get(position).getDownloadurl() == null) {
            menuOpts.findItem(R.id.item_download).setVisible(false);
        } else {
            menuOpts.findItem(R.id.item_download).setVisible(true);
        }
        Log.e("cb",channelBean.get(position).getCanedit()+"");
        if (channelBean.get(position).getCanedit().equalsIgnoreCase("1")) {
            menuOpts.findItem(R.id.item_edit).setVisible(true);
        } else {
            menuOpts.findItem(R.id.item_edit).setVisible(false);
        }

        menuOpts.findItem(R.id.item_delete).setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_edit:
                        // Edit hands the post id, not the list position, to callEdit.
                        int postID = channelBean.get(position).getPostId();
                        String content = channelBean.get(position).getContent();
                        callEdit(postID, content);
                        break;

                    case R.id.item_download:
                        downloadFileUrl = channelBean.get(position)
                                .getDownloadurl();
                        fileName = channelBean.get(position).getDocumentName();
                        String downloadFilewithAth = downloadFileUrl;
                        // Tracking parameters and the stored auth token are added only for URLs on
                        // ConstantValues.ZALVILIN_URL; other links are downloaded as they are.
                        if (ConstantValues.isServiceUrl(downloadFileUrl)) {
                            downloadFilewithAth = downloadFileUrl
                                    + "&trackdl=1&fromwhere=MOBILE&authtoken="
                                    + singleton.getSharedPreferences()
                                    .getString(
                                            "auth_token",
                                            "") + "&chprefid="
                                    + channelBean.get(position).getPostId();
                        }
                        // The document name from the post is passed as the file name, and
                        // "channelFragment" identifies the caller to DownloadFiles.
                        new DownloadFiles(activity,
                                downloadFilewithAth,
                                fileName, "channelFragment");
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Toggles the current user's like on one row optimistically: the in-memory row, the local like
     * tables, the stored list and the adapter are all updated before the request is sent. Example:
     * a post with 4 likes not yet liked becomes 5 with likestatus 1 and likedislike true; liked,
     * it becomes 3 with -1 and false. Offline, the button is made clickable again here.
     */
    public void likeOperation(ChannelBean cb, final int position,
                              LinearLayout likeclickButton) {
        this.likeclickButton = likeclickButton;
        boolean like;
        int likestatus;
        boolean isYouLike = cb.isYouLike();
        this.likeclickButton = likeclickButton;

        int likes;

        int objectId = cb.getPostId();
        if (isYouLike) {
            likes = channelBean.get(position).getLikes();
            isYouLike = false;
            likestatus = -1;
            like = false;

        } else {
            likes = channelBean.get(position).getLikes();
            isYouLike = true;
            likestatus = 1;
            like = true;
        }

        // Branches on cb's original state, because the local isYouLike has already been flipped
        // above.
        if (!cb.isYouLike()) {// like
            channelBean.get(position).setYouLike(true);
            likes++;
            channelBean.get(position).setLikes(likes);
            ChannelLikeBean channelLikeBean = new ChannelLikeBean();
            channelLikeBean.setUserid(profileBean.getUsmrefid());
            channelLikeBean.setUsername("You");
            channelLikeBean.setUserpicture(profileBean.getProfilepicture());
            // The current time is formatted in a fixed time zone and then parsed back, so
            // timeDifference receives a Date built from that same formatted text.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String likeActualCommentTime = sdf.format(Calendar.getInstance()
                    .getTime());
            channelLikeBean.setActuallikedate(likeActualCommentTime);
            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = null;
            try {
                date = sdf1.parse(likeActualCommentTime);
                String likeTime = com.lantemex.util.Utils.timeDifference(date);
                channelLikeBean.setLikedate(likeTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (profileBean.getSchoolname() != null) {
                channelLikeBean.setUserSchool(profileBean.getSchoolname());
            } else {
                channelLikeBean.setUserSchool("");
            }
            AccessDatabaseTables adt = new AccessDatabaseTables();
            adt.insertChapterSingleUserLike(activity, channelLikeBean,
                    channelBean.get(position).getPostId());
            // isYouLike now holds the new state, so the feed table stores the flipped value
            // together with the new like count.
            adt.updateIsLikeInChannelFeedTable(activity, channelBean.get(position)
                    .getPostId(), isYouLike, likes);

            singleton.storage.addRecordStore("channel_feed_storage",
                    channelBean);

        } else if (cb.isYouLike()) {// UnLike
            channelBean.get(position).setYouLike(false);
            likes--;
            channelBean.get(position).setLikes(likes);
            AccessDatabaseTables adt = new AccessDatabaseTables();
            adt.deleteAllDataByUserIdInChannelLikeTable(activity,
                    profileBean.getUsmrefid(), channelBean.get(position).getPostId());
            adt.updateIsLikeInChannelFeedTable(activity, channelBean.get(position)
                    .getPostId(), isYouLike, likes);

            singleton.storage.addRecordStore("channel_feed_storage",
                    channelBean);

        }
        channelAdapter.update(channelBean);
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("set_like_dislike");
        requestBean.setDialogShow(false);
        // The request carries channelFragment, which may have been replaced through saveInstance.
        requestBean.setClassFragment(channelFragment);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.putOpt("opcode", "likedislike");
            Log.e("clickable", "false2");
            jsonObject.putOpt("likedislike", like);
            jsonObject.putOpt("appName", "EPMOB1.0");
            jsonObject.putOpt("objrefid", objectId);
            jsonObject.putOpt("objtype", "ESCCHP");
            jsonObject.putOpt("likestatus", likestatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForChannelFragment(requestBean, activity).execute();
        } else {
            this.likeclickButton.setClickable(true);
        }
    }

    /**
     * Takes a like reply and leaves the list as likeOperation already set it; the optimistic
     * update stands.
     */
    public void channelLikeResponse(LikeDislikeBean likeDislikeBean,
                                    int position) throws Exception {
    }

    /**
     * Shares the post's topic, with HTML tags removed by Jsoup, and its share URL as plain text
     * through the system chooser.
     */
    public void shareIntent(int position) {
        String content = channelBean.get(position).getContent();
        String shareUrlString = channelBean.get(position).getShareurl();
        String topic = Jsoup.parse(channelBean.get(position).getTopic()).text();
        content = content.replaceAll("<br>", "\n");
        String shareBody = "Found this interesting post about " + topic
                + " in ZalviLin App.\n\n" + shareUrlString
                + "\n\nZalviLin App wall is a great place to get updates from Education world along with puzzles and interesting stories. \n\n  \n\nDownload the app from https://goo.gl/xR8wNz";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Opens the chooser as a separate document task in the recent apps list.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, topic
                + " : Very interesting @ZalviLin App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
        // Logged as soon as the chooser opens, because startActivity returns immediately, whether
        // or not the user completes a share.
        netWorkHitForShare(channelBean.get(position).getPostId());
    }

    /**
     * Records a share of this post with empty "sharedon" and "sharedinfo" values; nothing is sent
     * when offline.
     */
    private void netWorkHitForShare(int postId) {
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("channel_hit_for_share");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("opcode", "logshareinfo");
            jsonObject.put("objectid", postId);
            jsonObject.put("objecttype", "ESCCHP");
            jsonObject.put("sharedon", "");
            jsonObject.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", jsonObject.toString());

        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForChannelFragment(requestBean, activity)
                    .execute();
        }
    }

    public void channelResponseForShare(ProfileInformationBean bean) {
        bean.response.equalsIgnoreCase("success");
    }

    /**
     * Shows the new-post banner with the count, e.g. 3 gives "3 New Post". The layout is found
     * through the activity, so it must be on screen; it fades in over 2 seconds and then out over
     * 2 seconds, ending fully transparent while still VISIBLE.
     */
    public void showNewPostPopup(int newpostsize) {
        final LinearLayout layout = (LinearLayout) activity
                .findViewById(R.id.newPostLayout);
        layout.setVisibility(View.VISIBLE);
        TextView newPostText = (TextView) activity
                .findViewById(R.id.newPostTextView);
        newPostText.setText(newpostsize + " New Post");

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layout, "alpha",
                1f, 0f);
        fadeOut.setDuration(2000L);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layout, "alpha", 0f,
                1f);
        fadeIn.setDuration(2000L);

        final AnimatorSet mAnimationSet = new AnimatorSet();
        // after(fadeIn) makes the fade-in run first, followed by the fade-out.
        mAnimationSet.play(fadeOut).after(fadeIn);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                super.onAnimationEnd(anim);
            }
        });
        mAnimationSet.start();

    }

    /**
     * Sends every stored viewing record in one "track-object" request under "tracks"; if nothing
     * is stored, or the device is offline, nothing is sent and the records stay for the next try.
     */
    private void requestForChannelTrack() {
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("channel_track_screen");
        JSONObject jsonObject = new JSONObject();
        try {
            String experienceTrack = singleton.getSharedPreferences().getString(
                    "channel_track_details", null);

            if (experienceTrack != null) {
                JSONArray experienceTrackJSONArray = new JSONArray(
                        experienceTrack);

                jsonObject.putOpt("opcode", "track-object");
                jsonObject.put("tracks", experienceTrackJSONArray);

                requestBean.setActivity(activity);
                requestBean.setJsonRequest(jsonObject);
                if (ConnectionStatus.isInternetOn(activity)) {
                    new NetworkCallForChannelFragment(requestBean, activity).execute();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a success status removes the stored records; putting null through the editor removes
     * the key, so the next TestAsync starts a new array. Any other status keeps them for the next
     * batch.
     */
    public void reponseForTrackChannel(ChannelCommonBean bean) {
        if (bean.getStatus().equalsIgnoreCase("success")) {
            singleton.getSharedPreferences().edit()
                    .putString("channel_track_details", null).commit();
        }
    }
}
