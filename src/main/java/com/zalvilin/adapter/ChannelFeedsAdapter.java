/*
 * Shows a feed of channel posts in a RecyclerView, with one header row at adapter position 0 and
 * each post at position i + 1 for list index i. The header's layout depends on the host fragment:
 * a trending carousel and resume shortcuts for HomeFragment, channel chips for WallFeedFragment,
 * or a profile and create-post bar for MyClassesBaseFragment. The host is kept as a plain
 * Fragment, and every action (paging, likes, shares, forwards, poll votes, poll refresh, opening a
 * post) is sent to it through an instanceof chain over those three types. Beyond the list, the
 * binds share a poll-height cache keyed by poll id, one countdown timer that drives the carousel's
 * auto-advance, and a timestamp used for polls with no refresh date. That timestamp is reset by
 * both update methods before the list is swapped and the view is redrawn.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.AppViewBean;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.StoryViewerDownload;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.WallFeedFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.CreatePostActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.OnlineClassGroupActivity;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.PublisherChannelActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.WallFeedsChannelActivity;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.CommonUtils;
import com.zalvilin.widget.CommonDialog;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lantemex.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wefika.flowlayout.FlowLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own View.OnClickListener only for the four poll option ids handled in onClick. Every
 * other click is wired in onBindViewHolder through anonymous listeners that read the list index
 * back from the clicked view's tag.
 */
public class ChannelFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Posts shown below the header; index i appears at adapter position i + 1. It may be null, and
     * then getItemCount reports only the header.
     */
    private List<ChannelBean> channelBeens;
    /**
     * View type ids returned by getItemViewType. TYPE_ITEM is used for every position except 0,
     * and the other four pick the header layout for position 0 according to the host fragment.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER_WALL = 2;
    private static final int TYPE_HEADER_WALL_EMPTY = 3;
    private static final int TYPE_HEADER_MY_CLASSES = 4;
    /**
     * One of HomeFragment, WallFeedFragment or MyClassesBaseFragment, set by the matching
     * constructor. Callbacks test the types in that order, and a fragment of any other type would
     * simply receive no callbacks.
     */
    private Fragment homeFragment;
    private Singleton singleton;
    private Picasso picasso;
    private Activity context;
    /**
     * Current user's profile, read from the local database for the stored "usmrefid". It is read
     * again before each like, share or forward, and a missing bean or blank first name sends the
     * user to the profile screen instead of doing the action.
     */
    private ProfileInformationBean porfileProfileInformationBean;
    /**
     * The only pending carousel auto-advance timer. Each path that starts a new timer cancels and
     * clears the old one first, so at most one advance is ever scheduled.
     */
    private CountDownTimer countDownTimer;
    private TrendingPagerAdapter adapter;
    private int customPager = 0;
    /**
     * Created on the first header bind under a HomeFragment, then reused by later binds, which
     * only push fresh trending data into it through update.
     */
    private TrendingCircularPagerAdapter circularPagerAdapter;
    /**
     * True until the first header bind. That bind flips it to false and starts the first
     * auto-advance timer, so the initial timer is created once per adapter.
     */
    private Boolean pagerTimer = true;
    /**
     * Pager height in pixels. Zero means not yet measured, which makes the header bind attach a
     * layout listener; any other value is applied directly on later binds.
     */
    private double trendingPostHeight = 0;
    /**
     * Display width in pixels, taken once in the constructor and used as the base for poll result
     * bar widths.
     */
    private int screenWidth = 0;
    /**
     * Measured poll layout height in pixels, keyed by poll ref id. It outlives view holders, so a
     * recycled holder bound to the same poll can size its overlay and card before a fresh
     * measurement arrives.
     */
    private HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * Formatted "yyyy-MM-dd HH:mm:ss" time of the last constructor or update call. It is written
     * into polls that have no refresh date, so they show how long ago the feed was loaded.
     */
    private String currentTimeforPollRefreshTime = "";
    /**
     * Fallback carousel height used when the measured one is under 100 px. It is (screenWidth -
     * 100) / 2, for example (1080 - 100) / 2 = 490. Only the HomeFragment constructor sets it; the
     * others leave it at 0.
     */
    private int trendingPostHeightMin=0;
    /**
     * True when the "user_role" preference is anything other than "T" (case-insensitive, default
     * "T"). In the home header it hides the training resume and register entries and zeroes their
     * counts.
     */
    private Boolean isStudentApp = false;
    /**
     * Milliseconds each carousel page stays before auto-advancing. It defaults to 5000 and is
     * replaced by the "trending_post_interval" preference in every constructor.
     */
    private long trendingPostInterval = 5000;
    private boolean resumeView4Line = false;
    private String line4 = "";
    private String line4ActionUrl = "";


    /**
     * Builds the adapter for the home screen. It is the only constructor that also derives
     * trendingPostHeightMin and isStudentApp, which only the home header uses. It caches the
     * singleton and Picasso, loads the profile, measures the screen, and reads the poll time,
     * carousel interval and line-4 template.
     */
    public ChannelFeedsAdapter(final Activity context, HomeFragment homeFragment, List<ChannelBean> channelBeens) {
        this.context = context;
        this.channelBeens = channelBeens;
        this.homeFragment = homeFragment;
        map = new HashMap<>();
        singleton = Singleton.getReferenceProvider(context);
        picasso = singleton.getPicasso(context);

        // -1 is the default returned when no user id is stored. In that case an empty bean is used
        // instead of a database lookup, so later first-name checks send the user to the profile
        // screen.
        int usm_ref_id = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usm_ref_id != -1)
            porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
        else
            porfileProfileInformationBean = new ProfileInformationBean();

        // Reads the default display size into a Point; only its width in pixels is kept.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        screenWidth = width;
        trendingPostHeightMin = (screenWidth-100)/2;
        // Any role other than "T" counts as a student, and a missing preference falls back to "T",
        // so an unset role is treated as a teacher.
        if(singleton.getSharedPreferences().getString("user_role", "T").equalsIgnoreCase("T")){
            isStudentApp = false;
        }else{
            isStudentApp = true;
        }
        setCurrentTimeforPollRefreshTime();
        // The default 5000l only applies when the preference has never been written.
        trendingPostInterval = singleton.getSharedPreferences().getLong("trending_post_interval",5000l);
        setMiddleSectionProperties();

    }

    /**
     * Builds the adapter for the my-classes wall. It does the same setup as the home constructor
     * except trendingPostHeightMin and isStudentApp, which keep 0 and false because the my-classes
     * header reads neither.
     */
    public ChannelFeedsAdapter(final Activity context, MyClassesBaseFragment homeFragment, List<ChannelBean> channelBeens) {
        this.context = context;
        this.channelBeens = channelBeens;
        this.homeFragment = homeFragment;
        map = new HashMap<>();
        singleton = Singleton.getReferenceProvider(context);
        picasso = singleton.getPicasso(context);

        int usm_ref_id = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usm_ref_id != -1)
            porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
        else
            porfileProfileInformationBean = new ProfileInformationBean();

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        screenWidth = width;
        setCurrentTimeforPollRefreshTime();
        trendingPostInterval = singleton.getSharedPreferences().getLong("trending_post_interval",5000l);
        setMiddleSectionProperties();

    }

    /**
     * Builds the adapter for a wall or channel feed. The setup matches the my-classes constructor,
     * so trendingPostHeightMin and isStudentApp stay at 0 and false.
     */
    public ChannelFeedsAdapter(final Activity context, WallFeedFragment homeFragment, List<ChannelBean> channelBeens) {
        this.context = context;
        this.channelBeens = channelBeens;
        this.homeFragment = homeFragment;
        map = new HashMap<>();
        singleton = Singleton.getReferenceProvider(context);
        picasso = singleton.getPicasso(context);

        int usm_ref_id = singleton.getSharedPreferences().getInt("usmrefid", -1);
        if (usm_ref_id != -1)
            porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
        else
            porfileProfileInformationBean = new ProfileInformationBean();

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        screenWidth = width;
        setCurrentTimeforPollRefreshTime();
        trendingPostInterval = singleton.getSharedPreferences().getLong("trending_post_interval",5000l);
        setMiddleSectionProperties();

    }

    /**
     * Maps the four poll option view ids to option numbers 1 to 4. Any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_option1:
                functionalityForPollingClick(v, 1);
                break;
            case R.id.rl_option2:
                functionalityForPollingClick(v, 2);
                break;
            case R.id.rl_option3:
                functionalityForPollingClick(v, 3);
                break;
            case R.id.rl_option4:
                functionalityForPollingClick(v, 4);
                break;
        }
    }

    /**
     * Asks the attached host fragment to reload its feeds. The reload is the same whichever option
     * was tapped.
     */
    private void functionalityForPollingClick(View v, int i) {
        if (homeFragment instanceof HomeFragment) {
            ((HomeFragment) homeFragment).updateFeeds();
        } else if (homeFragment instanceof WallFeedFragment) {
            ((WallFeedFragment) homeFragment).updateFeeds();
        } else if(homeFragment instanceof MyClassesBaseFragment){
            ((MyClassesBaseFragment) homeFragment).updateFeeds();
        }
    }

    /**
     * Reads the "HOME-RESUME-LINE4" view template from the local database. Its view properties are
     * JSON holding an optional "text" and an optional "actionurl". The line is shown only when the
     * action URL's "trarefid" parameter does not match a training that checkTrainingsForTraRefId
     * finds. A missing template, bad JSON or any other exception leaves the line hidden with empty
     * text and URL.
     */
    private void setMiddleSectionProperties(){

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        AppViewBean appViewBean = accessDatabaseTables.getViewModelTemplete(context,"HOME-RESUME-LINE4");
        try {
            if(appViewBean != null){
                JSONObject jsonObject = new JSONObject(appViewBean.getViewProp());
                if(jsonObject.has("text")){
                    line4 = jsonObject.getString("text");
                }
                if(jsonObject.has("actionurl")){
                    line4ActionUrl = jsonObject.getString("actionurl");
                    // Splits the action URL's query into a map. A missing "trarefid" gives null,
                    // which is passed to the training check as is.
                    HashMap<String,String> hashMap = CommonUtils.getParamFromURL(line4ActionUrl);
                    String trarefid = hashMap.get("trarefid");
                    resumeView4Line = !accessDatabaseTables.checkTrainingsForTraRefId(context,trarefid);
                    Log.d("Corvin","Corvin");

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Formats the current time with ConstantValues.LOCALE and the device's default time zone. The
     * poll binding later parses this string back with the same pattern.
     */
    public void setCurrentTimeforPollRefreshTime() {
        String currentTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE)
                .format(Calendar.getInstance().getTime());
        currentTimeforPollRefreshTime = currentTimestamp;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof FeedsViewHolder) {
            FeedsViewHolder feedsViewHolder = (FeedsViewHolder) holder;
        }
    }

    /**
     * Inflates one layout per view type and wraps it in the matching holder. getItemViewType only
     * returns these five ids, so the final null return is never reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_channel_feed_item, parent, false);
            return new FeedsViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_feeds_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_HEADER_WALL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_feeds_header, parent, false);
            return new WallHeaderViewHolder(v);
        } else if (viewType == TYPE_HEADER_WALL_EMPTY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_feeds_header_empty, parent, false);
            return new WallEmptyHeaderViewHolder(v);
        } else if (viewType == TYPE_HEADER_MY_CLASSES) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_classes_feeds_header, parent, false);
            return new MyClassesViewHolder(v);
        }
        return null;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "MMM d, yyyy", such as a short month name, day
     * and four-digit year, for poll end dates. A string that does not parse is logged and null is
     * returned.
     */
    public String changeDateStyle(String time) {
        String formattedDate = null;
        SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        SimpleDateFormat writeFormat = new SimpleDateFormat("MMM d, yyyy", ConstantValues.LOCALE);

        Date date = null;
        // Both formatters use the same zone, so only the layout of the date changes, not its
        // calendar day.
        readFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        writeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            date = readFormat.parse(time);
            formattedDate = writeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Converts the adapter position to a list index by subtracting the header row. Only the item
     * branch reads pos; header positions give -1, which is never used to index the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = position - 1;
        if (holder instanceof FeedsViewHolder) {
            final FeedsViewHolder feedsViewHolder = (FeedsViewHolder) holder;
            // The first-run coach marks appear only when the singleton's current fragment index is
            // 0 and the one-shot "showCaseView" flag is true. The flag is committed back to false
            // first, so later item binds skip this block. With trending posts the trending coach
            // runs first and chains to the wall coach; without them the wall coach runs alone. Any
            // exception is swallowed.
            if (singleton.getCurrentFragment() == 0) {
               if( singleton.getSharedPreferences().getBoolean("showCaseView",false)) {
                   singleton.getSharedPreferences().edit().putBoolean("showCaseView", false)
                           .commit();
                   AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                   ArrayList<TrendingPostBean> trendingPostBeens = accessDatabaseTables.getAllTrendingPosts(context);
                   try {
                       if (trendingPostBeens.size() > 0) {
                           methodForCurrentlyTrendingCoach();
                       } else {
                           methodForZalviLinWallCoachImage();
                       }
                   }catch (Exception e){};
               }
            }
            // A post flagged as the last item acts as the paging footer. Binding it while online
            // shows the spinner and asks the host for the next page; while offline it shows the
            // try-again view instead.
            if (channelBeens.get(pos).isLastItem()) {
                if (ConnectionStatus.isInternetOn(context)) {
                    feedsViewHolder.tryAgain.setVisibility(View.GONE);
                    feedsViewHolder.lastItemProgressBar.setVisibility(View.VISIBLE);
                    if (homeFragment instanceof HomeFragment)
                        ((HomeFragment) homeFragment).getMoreChannelFeeds(null);
                    else if (homeFragment instanceof WallFeedFragment)
                        ((WallFeedFragment) homeFragment).getMoreChannelFeeds();
                    else if(homeFragment instanceof MyClassesBaseFragment)
                        ((MyClassesBaseFragment) homeFragment).getMoreChannelFeeds();
                } else {
                    feedsViewHolder.lastItemProgressBar.setVisibility(View.GONE);
                    feedsViewHolder.tryAgain.setVisibility(View.VISIBLE);
                }
            } else {
                if (pos == getItemCount() - 1) {
                    feedsViewHolder.lastItemProgressBar.setVisibility(View.GONE);
                    int count = 0;
                    if (homeFragment instanceof HomeFragment)
                        count = ((HomeFragment) homeFragment).getTotalFeedCount();
                    else if (homeFragment instanceof WallFeedFragment)
                        count = ((WallFeedFragment) homeFragment).getTotalFeedCount();
                    else if(homeFragment instanceof MyClassesBaseFragment)
                        count = ((MyClassesBaseFragment) homeFragment).getTotalFeedCount();

                    if (count == getItemCount())
                        feedsViewHolder.tryAgain.setVisibility(View.GONE);
                    else
                        feedsViewHolder.tryAgain.setVisibility(View.VISIBLE);
                } else {
                    // Ordinary rows hide both footer views, because a recycled holder may still
                    // show them from an earlier last-item binding.
                    feedsViewHolder.lastItemProgressBar.setVisibility(View.GONE);
                    feedsViewHolder.tryAgain.setVisibility(View.GONE);
                }
            }

            // Topic, channel name and category arrive as HTML and are rendered through
            // Html.fromHtml.
            feedsViewHolder.feedTopic.setText(Html.fromHtml(channelBeens.get(pos).getTopic()));

            feedsViewHolder.feedChannelName.setText(Html.fromHtml(channelBeens.get(pos).getChannelName()));
            // A blank category hides the category label here. Further down, the channelClickable
            // check sets the visibility of the channel name and category again, together.
            if (channelBeens.get(pos).getCategory().trim().equalsIgnoreCase(""))
                feedsViewHolder.feedCatogaryName.setVisibility(View.GONE);
            else
                feedsViewHolder.feedCatogaryName.setVisibility(View.VISIBLE);
            // The category is shown in parentheses, for example "(Science)".
            feedsViewHolder.feedCatogaryName.setText(Html.fromHtml("(" + channelBeens.get(pos).getCategory().toString() + ")"));
            // Weight sum 4 leaves room for the forward button next to like, comment and share, and
            // 3 drops that slot. The getCanBeForwarded check further down sets the weight again
            // for each post.
            if (singleton.getSharedPreferences().getString("clt_usm_role", "T").trim().equalsIgnoreCase("T")) {
                feedsViewHolder.likeCommShareForwardLayout.setWeightSum(4);
            } else {
                feedsViewHolder.likeCommShareForwardLayout.setWeightSum(3);
            }
            // Publisher name and icon start hidden on every bind, so a reused holder does not keep
            // the previous post's publisher.
            feedsViewHolder.publisherName.setVisibility(View.GONE);
            feedsViewHolder.publisherIcon.setVisibility(View.GONE);
            // With a publisher name the top block gets a 20dp top margin, leaving room for the
            // publisher line; without one it gets 10dp. The left margin is 8dp in both cases.
            if (channelBeens.get(pos).getPublisherName() != null && !channelBeens.get(pos).getPublisherName().equalsIgnoreCase("")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedsViewHolder.topLayout.getLayoutParams();
                params.setMargins(Utils.getPixelsFromDPs(8, context), Utils.getPixelsFromDPs(20, context), 0, 0);
                feedsViewHolder.topLayout.setLayoutParams(params);
                feedsViewHolder.topLayout.requestLayout();


                feedsViewHolder.publisherName.setVisibility(View.VISIBLE);
                feedsViewHolder.publisherName.setText(Html.fromHtml(channelBeens.get(pos).getPublisherName()));

                // The publisher icon marks a forwarded post and is shown only when a publisher
                // name is also present.
                if(channelBeens.get(pos).getForwarded()){
                    feedsViewHolder.publisherIcon.setVisibility(View.VISIBLE);
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedsViewHolder.topLayout.getLayoutParams();
                params.setMargins(Utils.getPixelsFromDPs(8, context), Utils.getPixelsFromDPs(10, context), 0, 0);
                feedsViewHolder.topLayout.setLayoutParams(params);
                feedsViewHolder.topLayout.requestLayout();
            }
            // Clears the class tags from the previous bind before adding this post's tags, so
            // reused holders do not pile them up.
            feedsViewHolder.horizontalHolder.removeAllViews();
            if (channelBeens.get(pos).getChannelPublishedOnBeans() != null && channelBeens.get(pos).getChannelPublishedOnBeans().size() > 0) {
                for (int top = 0; top < channelBeens.get(pos).getChannelPublishedOnBeans().size(); top++) {
                    View view = LayoutInflater.from(feedsViewHolder.horizontalHolder.getContext()).inflate(R.layout.single_filter_for_tags, feedsViewHolder.horizontalHolder, false);
                    TextView textView = (TextView) view.findViewById(R.id.tv_text);
                    // Colors cycle through ten palette entries. Tag index 0 maps to 10, giving
                    // palette index 9; 1 gives 0; 9 gives 8; 10 gives 9 again. The palette needs
                    // at least ten entries.
                    int pos1 = top % 10;
                    if (pos1 == 0) {
                        pos1 = 10;
                    }

                    int color = Color.parseColor(ConstantValues.POLL_COLOR_CODES[pos1 - 1]);
                    // Each tag gets its own wrapped rounded drawable tinted with the chosen color
                    // before it is set as the background.
                    Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.custom_rounded_layout_class_tag_1);
                    Drawable newDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(newDrawable, color);
                    textView.setBackgroundDrawable(newDrawable);
                    textView.setText(channelBeens.get(pos).getChannelPublishedOnBeans().get(top).getGrpname());
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    feedsViewHolder.horizontalHolder.addView(view);
                    // The tag view carries its group bean, so the click handler reads the group
                    // from the view instead of capturing loop variables.
                    view.setTag(channelBeens.get(pos).getChannelPublishedOnBeans().get(top));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Checks whether the user belongs to the tapped class by comparing
                            // lcgrefid against the groups the user owns or takes part in. A member
                            // is taken to that class: inside PublisherChannelActivity it jumps to
                            // the tag in place, and elsewhere it starts that activity with the
                            // full group list and the selected id. A non-member sees a toast.
                            ChannelPublishedOnBean channelPublishedOnBean = (ChannelPublishedOnBean) view.getTag();
                            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                            ArrayList<UserGroupBean> userGroupBeens = accessDatabaseTables.getParticipantOwnerOfGroups(context);
                            Boolean flag = false;
                            for (int j = 0; j < userGroupBeens.size(); j++) {
                                if (userGroupBeens.get(j).getLcgrefid() == channelPublishedOnBean.getLcgrefid()) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                if (context instanceof PublisherChannelActivity) {
                                    ((PublisherChannelActivity) context).moveToTag(channelPublishedOnBean.getLcgrefid());
                                } else {
                                    Intent intent = new Intent(context, PublisherChannelActivity.class);
                                    intent.putExtra("beans", userGroupBeens);
                                    intent.putExtra("selectedClass", channelPublishedOnBean.getLcgrefid());
                                    context.startActivity(intent);
                                }
                            } else {
                                ToastLayout.show(context, context.getResources().getString(R.string.you_are_not_a_participant_of_this_class), ToastLayout.sDuration);
                            }
                            // The analytics category follows the host: home screen, class feed
                            // inside PublisherChannelActivity, wall category elsewhere, or
                            // my-classes wall. Every tap is logged whether or not the user was a
                            // member.
                            if (homeFragment instanceof HomeFragment) {
                                EduposseApplication.getInstance().trackEvent("HOME SCREEN","CLICK","CLASS TAG");
                            } else if (homeFragment instanceof WallFeedFragment) {
                                if (context instanceof PublisherChannelActivity) {
                                    EduposseApplication.getInstance().trackEvent("CLASS FEED","CLICK","CLASS TAG");
                                } else {
                                    EduposseApplication.getInstance().trackEvent("WALL CATEGORY","CLICK","CLASS TAG");
                                }
                            } else if(homeFragment instanceof MyClassesBaseFragment){
                                EduposseApplication.getInstance().trackEvent("MY CLASSES WALL","CLICK","CLASS TAG");
                            }

                        }
                    });
                }
            }

            // Content that is blank after trimming hides the content view entirely.
            if (channelBeens.get(pos).getContent().trim().equalsIgnoreCase("")) {
                feedsViewHolder.feedContent.setVisibility(View.GONE);
            } else {
                feedsViewHolder.feedContent.setVisibility(View.VISIBLE);
            }

            // The source row is shown only for a non-null, non-empty source string.
            if ((channelBeens.get(pos).getSource() != null)) {
                if (channelBeens.get(pos).getSource().length() > 0) {
                    feedsViewHolder.rl_source.setVisibility(View.VISIBLE);
                    feedsViewHolder.textSource.setText(channelBeens.get(pos).getSource());
                } else {
                    feedsViewHolder.rl_source.setVisibility(View.GONE);
                }
            } else {
                feedsViewHolder.rl_source.setVisibility(View.GONE);
            }

            feedsViewHolder.feedContent.setText(Html.fromHtml(channelBeens.get(pos).getContent()));

            // Plain text of the content with the HTML tags removed. Its length decides whether a
            // preview is cut and where.
            String fulText = Html.fromHtml(channelBeens.get(pos).getContent()).toString();


            if (fulText.length() > 181) {
                int max_length;
                int max_length_new;
                Boolean checkSpaceAvailableConditionalMarker;
                checkSpaceAvailableConditionalMarker = false;
                // Nothing is cut at 181 characters or fewer. For longer text the search below
                // starts at index 181 and gives up forward at index 196.
                max_length = 181;
                max_length_new = 181 + 15;
                // cut at the next space within 15 characters, otherwise at the previous space
                for (int i = max_length; i < fulText.length(); i++) {
                    if (fulText.charAt(i) == ' ') {
                        checkSpaceAvailableConditionalMarker = false;
                        max_length = i;
                        break;
                    } else {
                        if (i == max_length_new) {
                            checkSpaceAvailableConditionalMarker = true;
                            break;
                        }
                    }
                }

                // Reached only when indexes 181 to 196 hold no space. The backward search then
                // starts at 181, not 196, and stops at index 1. Example: the nearest earlier space
                // at 175 cuts the text at 175. If the text ends before index 196 with no space
                // found, or no earlier space exists, the cut stays at 181.
                if (checkSpaceAvailableConditionalMarker) {
                    for (int k = max_length; k > 0; k--) {
                        if (fulText.charAt(k) == ' ') {
                            max_length = k;
                            break;
                        }
                    }
                }
                // The preview is built from the plain text, so formatting from the original HTML
                // is not kept. The grey "see more" suffix is added as a font tag and parsed
                // together with the text.
                String partialText = fulText.substring(0, max_length);
                feedsViewHolder.feedContent.setText(Html.fromHtml(partialText + " <font color='#7C7C7C'>" + context.getResources().getString(R.string._see_more) + "</font>"));
            }

            // Shows the like and share totals joined by a bullet, each followed by its localized
            // label.
            feedsViewHolder.feedTotalLikesShare.setText(channelBeens.get(pos).getLikes() + " " + context.getResources().getString(R.string._likes) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._shares));
            feedsViewHolder.feedTime.setText("" + channelBeens.get(pos).getPostedDate());
            // The like icon shows whether the current user has liked the post.
            if (channelBeens.get(pos).isYouLike()) {
                feedsViewHolder.feedYouLike.setBackgroundResource(R.drawable.like_blue);
            } else {
                feedsViewHolder.feedYouLike.setBackgroundResource(R.drawable.like_post);
            }

            // Builds the counts line from the comment and share totals, using plural labels above
            // 1 and singular labels at exactly 1. For example, 3 comments and 1 share gives "3
            // comments  •  1 share". Each branch then calls setForwardedCount, which may add the
            // forward total.
            if (channelBeens.get(pos).getTotalComment() > 1) {
                feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                if (channelBeens.get(pos).getSharecount() == 0) {
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comments_));
                } else if(channelBeens.get(pos).getSharecount() == 1) {
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comments_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._share));
                } else {
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comments_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._shares));
                }
                setForwardedCount(feedsViewHolder.rl_total_like,feedsViewHolder.commentvalue,channelBeens.get(pos).getTotalforwards());

            } else if (channelBeens.get(pos).getTotalComment() == 1) {
                if(channelBeens.get(pos).getSharecount() == 0) {
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + " ");
                }else if(channelBeens.get(pos).getSharecount() == 1){
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._share));
                }else {
                    feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._shares));
                }
                feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                setForwardedCount(feedsViewHolder.rl_total_like,feedsViewHolder.commentvalue,channelBeens.get(pos).getTotalforwards());
            } else {
                // With no comments, a zero share count leaves the text empty and does not change
                // the row's visibility. One or more shares shows the row with only the share
                // count.
                if (channelBeens.get(pos).getTotalComment() == 0) {
                    if (channelBeens.get(pos).getSharecount() == 0) {
                        feedsViewHolder.commentvalue.setText("");
                    } else if(channelBeens.get(pos).getSharecount() == 1){
                        feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                        feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._share));
                    }else{
                        feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                        feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._shares));
                    }

                    setForwardedCount(feedsViewHolder.rl_total_like,feedsViewHolder.commentvalue,channelBeens.get(pos).getTotalforwards());
                } else {
                    feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                    if(channelBeens.get(pos).getSharecount() == 0)
                        feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + " ");
                    else if(channelBeens.get(pos).getSharecount() == 1)
                        feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._share));
                    else
                        feedsViewHolder.commentvalue.setText(channelBeens.get(pos).getTotalComment() + " " + context.getResources().getString(R.string._comment_) + "  •  " + channelBeens.get(pos).getSharecount() + " " + context.getResources().getString(R.string._shares));
                    setForwardedCount(feedsViewHolder.rl_total_like,feedsViewHolder.commentvalue,channelBeens.get(pos).getTotalforwards());

                }
            }

            // Runs on every item bind. It stores the splash logo URL for later use: when exactly
            // one training is allowed and the agency record has a logo, its splash URL is stored
            // (or empty if it has none). Otherwise an empty string is committed, which clears any
            // earlier value.
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ArrayList<ChapterTopicBean> trainings = accessDatabaseTables.getDistinctTrainingsIfAllowed(context);

            String traSplash = "";
            ChapterTopicBean agencyNameInSubjectAnnualPlannerTable = accessDatabaseTables.getTrainingAgencyNameInSubjectAnnualPlannerTable(context);
            if (trainings.size() == 1 && agencyNameInSubjectAnnualPlannerTable.getTrainingLogo() != null) {
                if (agencyNameInSubjectAnnualPlannerTable.getTraSplash() != null) {
                    traSplash = agencyNameInSubjectAnnualPlannerTable.getTraSplash();
                }
            }
            singleton.getSharedPreferences().edit().putString("splash_screen_dynamic_logo_url", traSplash).commit();

            // Any nonzero like count shows the count and its icon, and makes the counts row
            // visible. Zero clears the number and hides the icon but leaves the row visibility as
            // the comment block set it.
            if (channelBeens.get(pos).getLikes() > 1) {
                feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                feedsViewHolder.likevalueIcon.setVisibility(View.VISIBLE);
                feedsViewHolder.likevalue.setText("" + channelBeens.get(pos).getLikes());
            } else if (channelBeens.get(pos).getLikes() != 0){
                feedsViewHolder.rl_total_like.setVisibility(View.VISIBLE);
                feedsViewHolder.likevalueIcon.setVisibility(View.VISIBLE);
                feedsViewHolder.likevalue.setText("" + channelBeens.get(pos).getLikes());
            }else {
                feedsViewHolder.likevalue.setText("");
                feedsViewHolder.likevalueIcon.setVisibility(View.GONE);
            }

            // The GIF badge starts hidden and is turned on again only for GIF image posts below.
            feedsViewHolder.gifButton.setVisibility(View.GONE);
            // Post type 4 shows a video thumbnail. The stored thumbnail value is added after
            // "https:" unchanged. The play icon appears only after the thumbnail loads; if loading
            // fails, just the spinner is hidden.
            if (channelBeens.get(pos).getPostType() == 4) { //Video
                feedsViewHolder.pollLayout.setVisibility(View.GONE);
                feedsViewHolder.feedImageCard.setVisibility(View.VISIBLE);
                feedsViewHolder.imageLoader.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.GONE);
                Picasso.with(context).load("https:" + channelBeens.get(pos).getVideoThumnail()).error(R.drawable.no_image_found).placeholder(R.drawable.no_image_found).into(feedsViewHolder.feedContentImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        feedsViewHolder.feedVideoBtn.setVisibility(View.VISIBLE);
                        feedsViewHolder.feedVideoBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.play_button));
                        feedsViewHolder.imageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        feedsViewHolder.imageLoader.setVisibility(View.GONE);
                    }
                });
            } else if (channelBeens.get(pos).getPostType() == 1 && channelBeens.get(pos).getDoctype() != null && Arrays.asList(ConstantValues.imageExtensions).contains(channelBeens.get(pos).getDoctype().toLowerCase())) {  //Image
                feedsViewHolder.pollLayout.setVisibility(View.GONE);
                feedsViewHolder.feedImageCard.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.GONE);
                feedsViewHolder.imageLoader.setVisibility(View.VISIBLE);
                // Spaces in the download URL are percent-encoded as "%20" before the URL goes to
                // Picasso.
                String url = channelBeens.get(pos).getDownloadurl().replace(" ", "%20");
                if (channelBeens.get(pos).getDoctype() != null && channelBeens.get(pos).getDoctype().toString().toLowerCase().trim().equalsIgnoreCase("gif")) {
                    feedsViewHolder.gifButton.setVisibility(View.VISIBLE);
                }
                Picasso.with(context).load(url).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(feedsViewHolder.feedContentImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        feedsViewHolder.imageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        feedsViewHolder.imageLoader.setVisibility(View.GONE);
                    }
                });
            } else if (channelBeens.get(pos).getPostType() == 5) {  //poll
                feedsViewHolder.imageLoader.setVisibility(View.GONE);
                feedsViewHolder.pollLayout.setVisibility(View.VISIBLE);
                feedsViewHolder.feedImageCard.setVisibility(View.GONE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.GONE);
                if (channelBeens.get(pos).getSurveyBean() != null) {
                    SurveyBean surveyBean = channelBeens.get(pos).getSurveyBean();
                    PollBean pollBean = null;
                    if(surveyBean.getPolls().size()>0)
                        pollBean = surveyBean.getPolls().get(0);
                    if (pollBean != null) {
                        // Removes the option rows from the previous bind before new rows are added
                        // for this poll.
                        feedsViewHolder.llHolder.removeAllViews();
                        feedsViewHolder.pollQuestion.setText(Html.fromHtml(pollBean.getPoltext()));
                        feedsViewHolder.voteCount.setText(" " + pollBean.getTotalVotes());
                        feedsViewHolder.submitVoteCount.setText(" " + pollBean.getTotalVotes());
                        feedsViewHolder.thankYouText.setText(Html.fromHtml(pollBean.getSubmissionmessage()));
                        // A non-empty background URL is loaded into the poll background; otherwise
                        // the rounded polling drawable is used.
                        if (pollBean.getPollBg() != null && !pollBean.getPollBg().equalsIgnoreCase("")) {
                            Picasso.with(context).load(pollBean.getPollBg()).placeholder(R.drawable.rounded_corners_for_polling).error(R.drawable.rounded_corners_for_polling).into(feedsViewHolder.pollBg);
                        } else {
                            feedsViewHolder.pollBg.setBackgroundResource(R.drawable.rounded_corners_for_polling);
                        }
                        // A poll without a refresh date gets the adapter's load timestamp written
                        // into its bean, so later binds of the same bean show the same age. The
                        // date is parsed as Asia/Calcutta time and turned into relative text. A
                        // parse failure is logged and leaves the previous text in the view.
                        try {
                            if(pollBean.getRefreshDate() == null || pollBean.getRefreshDate().trim().equalsIgnoreCase(""))
                                pollBean.setRefreshDate(currentTimeforPollRefreshTime);
                            String pollRefreshDate = pollBean.getRefreshDate();
                            SimpleDateFormat pollDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                            pollDateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                            Date pollDate = pollDateFormatter.parse(pollRefreshDate);
                            String timeString = Utils.timeDifference(pollDate);
                            feedsViewHolder.pollRefreshDateView.setText(" "+timeString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The end date appears bold inside the "poll ends on" string resource and
                        // plain in the end-date view. The expired branch below swaps in the "poll
                        // ended on" wording.
                        String date = changeDateStyle(pollBean.getPolexpirydate());
                        String submitText = String.format(context.getResources().getString(R.string.poll_ends_on_),"<b>"+date+"</b>");
                        feedsViewHolder.submitText.setText(Html.fromHtml(submitText));

                        feedsViewHolder.pollEndDate.setText(" "+date);
                        feedsViewHolder.pollQuestion.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BELMCB.TTF"));
                        LayoutInflater layoutInflater = context.getLayoutInflater();

                        // Resets the poll card to its default, non-expired look before the option
                        // loop. The overlay is collapsed to height 0 and the card height is
                        // zeroed; the option loop then restores both from the height cache when a
                        // height is known.
                        feedsViewHolder.refreshPoll.setVisibility(View.VISIBLE);
                        feedsViewHolder.transparencyLayer.setVisibility(View.GONE);
                        feedsViewHolder.transparencyLayer.getLayoutParams().height = 0;
                        feedsViewHolder.transparencyLayer.requestLayout();

                        feedsViewHolder.cardBg.getLayoutParams().height = 0;
                        feedsViewHolder.cardBg.requestLayout();
                        feedsViewHolder.submitTotalVotesView.setVisibility(View.VISIBLE);
                        feedsViewHolder.submitBackgroundView.setBackground(context.getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_green));


                        // The post id is copied into a final local so the option and refresh
                        // listeners can send it to the wall and my-classes hosts.
                        final int sp = channelBeens.get(pos).getPostId();
                        // Each option is inflated without a parent and added to llHolder once it
                        // is filled in. The poll-wide views are set in every pass; because every
                        // pass reads the same poll bean, they all end in the same state.
                        for (int j = 0; j < pollBean.getOptions().size(); j++) {
                            PollChoiceBean pollChoiceBean = pollBean.getOptions().get(j);
                            View view = layoutInflater.inflate(R.layout.custom_single_poll, null);
                            TextView choice = (TextView) view.findViewById(R.id.tv_choice);
                            TextView tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
                            View maxProgress = view.findViewById(R.id.empty_progress);
                            ImageView halfRelativeLayout = (ImageView) view.findViewById(R.id.half_progress);
                            ImageView radioSelectBtn = (ImageView) view.findViewById(R.id.iv_select_option);
                            // The filled radio icon marks the option the current user voted for.
                            if (pollChoiceBean.getIsuservote()) {
                                radioSelectBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_glw));
                            } else {
                                radioSelectBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_gry));
                            }
                            choice.setText(Html.fromHtml(pollChoiceBean.getPomtext()));
                            // The result bar width is the vote share times the screen width minus
                            // 37dp. For example, 40% on a 1080 px screen at density 3 gives 0.4 ×
                            // (1080 - 111) = 387.6, drawn as 387 px.
                            double v = pollChoiceBean.getVotepercentage();
                            double barLength = getBarWidthOfProgress(v / 100, maxProgress);
                            halfRelativeLayout.getLayoutParams().width = (int) barLength;
                            halfRelativeLayout.requestLayout();

                            // Option colors come from the same ten-entry palette as the class
                            // tags, chosen by the option's sequence number: sequence 3 gives index
                            // 2, and sequence 10 gives index 9.
                            int pos1 = pollChoiceBean.getPomsequence() % 10;
                            if (pos1 == 0)
                                pos1 = 10;
                            String pollColor = ConstantValues.POLL_COLOR_CODES[pos1 - 1];
                            int color = Color.parseColor(pollColor);
                            halfRelativeLayout.setColorFilter(color);
                            tv_percentage.setTextColor(Color.parseColor(pollColor));
                            tv_percentage.setVisibility(View.VISIBLE);
                            feedsViewHolder.pollClosed.setVisibility(View.GONE);
                            feedsViewHolder.submitText.setGravity(Gravity.CENTER);
                            feedsViewHolder.submitText.requestLayout();

                            // The poll is drawn in one of four states. An expired poll shows
                            // percentages, a red footer and the closed badge. A poll that can
                            // still be voted on hides the results. A poll that already has the
                            // user's vote and shows results on submission shows percentages and
                            // the refresh row. Otherwise the results stay hidden behind the
                            // overlay with a thank-you message.
                            if (pollBean.getHasexpired()) {

                                feedsViewHolder.transparencyLayer.setVisibility(View.GONE);
                                feedsViewHolder.submitTotalVotesView.setVisibility(View.VISIBLE);
                                feedsViewHolder.submitBackgroundView.setBackground(context.getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_red));
                                feedsViewHolder.thankyouLayout.setVisibility(View.GONE);
                                feedsViewHolder.submitLayout.setVisibility(View.VISIBLE);
                                halfRelativeLayout.setVisibility(View.VISIBLE);
                                feedsViewHolder.refreshPoll.setVisibility(View.GONE);
                                String submitedText = String.format(context.getResources().getString(R.string.poll_ended_on_),"<b>"+date+"</b>");
                                feedsViewHolder.pollClosed.setVisibility(View.VISIBLE);
                                feedsViewHolder.submitText.setText(Html.fromHtml(submitedText));
                                feedsViewHolder.submitText.setGravity(Gravity.CENTER_VERTICAL);
                                // In the expired state the footer text is aligned to the vertical
                                // center and padded 127dp on the right.
                                feedsViewHolder.submitText.setPadding(0,0,Utils.getPixelsFromDPs(127,context),0);
                                feedsViewHolder.submitText.requestLayout();
                                tv_percentage.setText((pollChoiceBean.getVotepercentage()) + "%");
                                feedsViewHolder.refreshLayout.setVisibility(View.GONE);
                                TextView textView = (TextView)feedsViewHolder.submitTotalVotesView.findViewById(R.id.tv_vote_text_1);
                                textView.setText(context.getResources().getString(R.string.total_votes));
                            } else {
                                TextView textView = (TextView)feedsViewHolder.submitTotalVotesView.findViewById(R.id.tv_vote_text_1);
                                textView.setText(context.getResources().getString(R.string.total_votes_so_far));
                                if (pollBean.getCanvote()) {
                                    halfRelativeLayout.setVisibility(View.GONE);
                                    tv_percentage.setText("");
                                    feedsViewHolder.transparencyLayer.setVisibility(View.GONE);
                                    feedsViewHolder.thankyouLayout.setVisibility(View.GONE);
                                    feedsViewHolder.refreshLayout.setVisibility(View.GONE);
                                    feedsViewHolder.submitLayout.setVisibility(View.VISIBLE);
                                } else if (pollBean.getShowresultonsubmission()) {
                                    feedsViewHolder.transparencyLayer.setVisibility(View.GONE);
                                    feedsViewHolder.submitLayout.setVisibility(View.GONE);
                                    halfRelativeLayout.setVisibility(View.VISIBLE);
                                    tv_percentage.setText((pollChoiceBean.getVotepercentage()) + "%");
                                    feedsViewHolder.thankyouLayout.setVisibility(View.GONE);
                                    feedsViewHolder.refreshLayout.setVisibility(View.VISIBLE);

                                } else {
                                    halfRelativeLayout.setVisibility(View.GONE);
                                    feedsViewHolder.transparencyLayer.setVisibility(View.VISIBLE);
                                    tv_percentage.setText("");
                                    feedsViewHolder.refreshLayout.setVisibility(View.GONE);
                                    feedsViewHolder.submitLayout.setVisibility(View.VISIBLE);
                                    feedsViewHolder.thankyouLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            feedsViewHolder.llHolder.addView(view);
                            // In the hidden-results state the overlay takes the cached card height
                            // when one exists. A recycled holder is then covered at the right size
                            // before the delayed measurement below runs.
                            if (!(pollBean.getHasexpired() || pollBean.getCanvote() || pollBean.getShowresultonsubmission())) {
                                if ((map.get(pollBean.getPolrefid()) != null) && (map.get(pollBean.getPolrefid()) > 0)) {
                                    feedsViewHolder.transparencyLayer.getLayoutParams().height = map.get(pollBean.getPolrefid());
                                    feedsViewHolder.transparencyLayer.requestLayout();
                                }
                                feedsViewHolder.transparencyLayer.setVisibility(View.VISIBLE);
                            }

                            // In every state a cached height is applied to the background card, so
                            // its size matches the poll's last measured layout.
                            if ((map.get(pollBean.getPolrefid()) != null) && (map.get(pollBean.getPolrefid()) > 0)) {
                                feedsViewHolder.cardBg.getLayoutParams().height = map.get(pollBean.getPolrefid());
                                feedsViewHolder.cardBg.requestLayout();
                            }

                            // Stores views and the poll bean in an org.json object that is used
                            // only as a holder for the pollLayout tag. The delayed runnable reads
                            // the tag back instead of capturing this bind's locals. Failures while
                            // storing are ignored.
                            final JSONObject transLayer = new JSONObject();
                            try {
                                transLayer.put("pollLayout", feedsViewHolder.pollLayout);
                                transLayer.put("transparencyLayer", feedsViewHolder.transparencyLayer);
                                transLayer.put("cardBg", feedsViewHolder.cardBg);
                                transLayer.put("pollBean", pollBean);
                            } catch (Exception e) {
                            }
                            feedsViewHolder.pollLayout.setTag(transLayer);
                            // Runs 50 ms later, after the poll has been laid out. It reads
                            // whatever the holder's tag holds at that moment, which is the latest
                            // bind's if the holder was reused in between. In the hidden-results
                            // state with no cached height, it stretches the overlay and card to
                            // the measured height. In every state it then resizes the card and
                            // updates the cache whenever the height is missing or has changed. One
                            // runnable is posted per option; after the first one caches the
                            // height, the rest do nothing unless the height changed.
                            feedsViewHolder.pollLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject transLayer = (JSONObject) feedsViewHolder.pollLayout.getTag();
                                    View pollLayout = null;
                                    View transLayout = null;
                                    PollBean pollBean = null;
                                    View c = null;
                                    try {
                                        pollLayout = (View) transLayer.get("pollLayout");
                                        transLayout = (View) transLayer.get("transparencyLayer");
                                        pollBean = (PollBean) transLayer.get("pollBean");
                                        c = (View) transLayer.get("cardBg");
                                    } catch (Exception e) {
                                    }

                                    if ((!(pollBean.getHasexpired() || pollBean.getCanvote() || pollBean.getShowresultonsubmission()))) {
                                        if ((map.get(pollBean.getPolrefid()) == null) || (map.get(pollBean.getPolrefid()) <= 0)) {
                                            int height = pollLayout.getHeight();
                                            transLayout.getLayoutParams().height = height;
                                            transLayout.requestLayout();

                                            c.getLayoutParams().height = height;
                                            c.requestLayout();
                                            map.put(pollBean.getPolrefid(), height);
                                        }
                                    }

                                    int height = pollLayout.getHeight();
                                    if ((map.get(pollBean.getPolrefid()) == null) || (map.get(pollBean.getPolrefid()) <= 0) || (!(map.get(pollBean.getPolrefid()) == height ? true : false))) {
                                        c.getLayoutParams().height = height;
                                        c.requestLayout();
                                        map.put(pollBean.getPolrefid(), height);
                                    }
                                }
                            }, 50);

                            // Tag payload shared by the percentage label and the option row: the
                            // option, the poll, the list index and the post id.
                            JSONObject data = new JSONObject();
                            try {
                                data.put("choice", pollChoiceBean);
                                data.put("poll", pollBean);
                                data.put("position", pos);
                                data.put("channelPostId", sp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tv_percentage.setTag(data);
                            // Tapping a percentage opens the voter list through the host, but only
                            // when the poll's getShowUsers is true. If the tag cannot be read,
                            // empty beans are used, and these report whatever their defaults are.
                            tv_percentage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = (JSONObject) v.getTag();
                                    PollBean poll = new PollBean();
                                    PollChoiceBean choice = new PollChoiceBean();
                                    try {
                                        choice = (PollChoiceBean) jsonObject.get("choice");
                                        poll = (PollBean) jsonObject.get("poll");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if(poll.getShowUsers()){
                                        if (homeFragment instanceof HomeFragment)
                                            ((HomeFragment) homeFragment).openPollUser(poll,choice);
                                        else if (homeFragment instanceof WallFeedFragment)
                                            ((WallFeedFragment) homeFragment).openPollUser(poll,choice);
                                        else if(homeFragment instanceof MyClassesBaseFragment)
                                            ((MyClassesBaseFragment) homeFragment).openPollUser(poll,choice);
                                    }
                                }
                            });
                            view.setTag(data);
                            // A tap on an option row submits the vote when voting is open. The
                            // wall and my-classes hosts are first given the post id through
                            // setPostIdForPoll; the home host is not. When voting is closed, the
                            // tap opens the post itself through rowClicked with the list index.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = (JSONObject) v.getTag();
                                    int poisition = 0;
                                    PollBean poll = new PollBean();
                                    PollChoiceBean choice = new PollChoiceBean();
                                    int postId = -1;
                                    try {
                                        poisition = jsonObject.getInt("position");
                                        choice = (PollChoiceBean) jsonObject.get("choice");
                                        poll = (PollBean) jsonObject.get("poll");
                                        postId = jsonObject.getInt("channelPostId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (poll.getCanvote()) {
                                        if (homeFragment instanceof HomeFragment)
                                            ((HomeFragment) homeFragment).hitForpollSubmission(poll, choice);
                                        else if (homeFragment instanceof WallFeedFragment){
                                            ((WallFeedFragment) homeFragment).setPostIdForPoll(postId);
                                            ((WallFeedFragment) homeFragment).hitForpollSubmission(poll, choice);
                                        }
                                        else if(homeFragment instanceof MyClassesBaseFragment){
                                            ((MyClassesBaseFragment) homeFragment).setPostIdForPoll(postId);
                                            ((MyClassesBaseFragment) homeFragment).hitForpollSubmission(poll, choice);
                                        }
                                    } else {

                                        if (homeFragment instanceof HomeFragment)
                                            ((HomeFragment) homeFragment).rowClicked(poisition, false);
                                        else if (homeFragment instanceof WallFeedFragment)
                                            ((WallFeedFragment) homeFragment).rowClicked(poisition, false);
                                        else if(homeFragment instanceof MyClassesBaseFragment)
                                            ((MyClassesBaseFragment) homeFragment).rowClicked(poisition, false);
                                    }
                                }
                            });
                        }
                        // Tag for the refresh button, holding the poll and its post id.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("pollBean", pollBean);
                            data.put("channelPostId",sp);
                        } catch (Exception e) {

                        }
                        feedsViewHolder.refreshPoll.setTag(data);
                        // Refresh follows the same dispatch as voting: the wall and my-classes
                        // hosts get the post id first. If the tag cannot be read, the poll passed
                        // on is null.
                        feedsViewHolder.refreshPoll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject data = (JSONObject) v.getTag();
                                PollBean pollBean = null;
                                int postId = -1;
                                try {
                                    pollBean = (PollBean) data.get("pollBean");
                                    postId = data.getInt("channelPostId");
                                } catch (Exception e) {
                                }

                                if (homeFragment instanceof HomeFragment)
                                    ((HomeFragment) homeFragment).refreshPoll(pollBean);
                                else if (homeFragment instanceof WallFeedFragment){
                                    ((WallFeedFragment) homeFragment).setPostIdForPoll(postId);
                                    ((WallFeedFragment) homeFragment).refreshPoll(pollBean);
                                }
                                else if(homeFragment instanceof MyClassesBaseFragment){
                                    ((MyClassesBaseFragment) homeFragment).setPostIdForPoll(postId);
                                    ((MyClassesBaseFragment) homeFragment).refreshPoll(pollBean);
                                }
                            }
                        });

                    }
                }
            } else if (channelBeens.get(pos).getPostType() == 6) { //CarSoul
                feedsViewHolder.pollLayout.setVisibility(View.GONE);
                feedsViewHolder.feedImageCard.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.VISIBLE);
                feedsViewHolder.imageLoader.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.carousel));
                CarsoualBean carsoualBean = null;
                if(channelBeens.get(pos).getCarsoualBeans().size()>0)
                    carsoualBean = channelBeens.get(pos).getCarsoualBeans().get(0);
                if (carsoualBean != null) {
                    try {
                        String url = carsoualBean.getImgurl();
                        if (carsoualBean.getF() != null) {
                            Picasso.with(context).load(carsoualBean.getF()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(feedsViewHolder.feedContentImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            Picasso.with(context).load(url).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(feedsViewHolder.feedContentImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (channelBeens.get(pos).getPostType() == 7) { //StoryViewr

                feedsViewHolder.pollLayout.setVisibility(View.GONE);
                feedsViewHolder.feedImageCard.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.VISIBLE);
                feedsViewHolder.imageLoader.setVisibility(View.VISIBLE);
                feedsViewHolder.feedVideoBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
                if (channelBeens.get(pos).getSwImageUrl() != null && !channelBeens.get(pos).getSwImageUrl().equalsIgnoreCase("")) {
                    try {
                        String url = channelBeens.get(pos).getSwImageUrl();

                            Picasso.with(context).load(url).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(feedsViewHolder.feedContentImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    feedsViewHolder.imageLoader.setVisibility(View.GONE);
                                }
                            });

                    } catch (Exception e) {
                    }
                }

            }else {
                feedsViewHolder.pollLayout.setVisibility(View.GONE);
                feedsViewHolder.feedImageCard.setVisibility(View.GONE);
                feedsViewHolder.imageLoader.setVisibility(View.GONE);
                feedsViewHolder.feedVideoBtn.setVisibility(View.GONE);
            }

            // The channel logo URL is trimmed before loading, and a failed load shows the "no
            // image found" drawable.
            Picasso.with(context).load(channelBeens.get(pos).getChannelLogoUrl().trim()).error(R.drawable.no_image_found).into(feedsViewHolder.feedChannelLogo);

            // A null or empty activity line hides the activity row and its divider. Otherwise the
            // row shows the line, its time, the mentor badge when flagged, and the actor picture
            // when its URL is not blank.
            if (channelBeens.get(pos).getActivtyLine() != null) {
                if (channelBeens.get(pos).getActivtyLine().equals("")) {
                    feedsViewHolder.activityWholeLayout.setVisibility(View.GONE);
                    feedsViewHolder.dividerOfActivityLine.setVisibility(View.GONE);
                } else {
                    feedsViewHolder.activityWholeLayout.setVisibility(View.VISIBLE);
                    feedsViewHolder.dividerOfActivityLine.setVisibility(View.VISIBLE);
                    if(channelBeens.get(pos).getActivtyMentor()){
                        feedsViewHolder.mentor.setVisibility(View.VISIBLE);
                    }else{
                        feedsViewHolder.mentor.setVisibility(View.GONE);
                    }
                    if(channelBeens.get(pos).getActivtyLine() != null)
                        feedsViewHolder.activityLine.setText(Html.fromHtml(channelBeens.get(pos).getActivtyLine()));
                    if(channelBeens.get(pos).getActivityTime() != null)
                        feedsViewHolder.activityTime.setText(Html.fromHtml(channelBeens.get(pos).getActivityTime()));
                    if (channelBeens.get(pos).getActivityPic() != null && !channelBeens.get(pos).getActivityPic().toString().trim().equalsIgnoreCase(""))
                        Picasso.with(context).load(channelBeens.get(pos).getActivityPic()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(feedsViewHolder.activityIcon);
                }
            } else {
                feedsViewHolder.activityWholeLayout.setVisibility(View.GONE);
                feedsViewHolder.dividerOfActivityLine.setVisibility(View.GONE);
            }
            // Only a WallFeedFragment can make channels not clickable. When they are not, the
            // channel name and category are hidden, which replaces the blank-category rule above;
            // when they are, both are shown.
            Boolean channelClickable = true;
            if (homeFragment instanceof WallFeedFragment) {
                channelClickable = ((WallFeedFragment) homeFragment).getChannelClickable();
            }
            if (channelClickable) {
                feedsViewHolder.feedChannelName.setVisibility(View.VISIBLE);
                feedsViewHolder.feedCatogaryName.setVisibility(View.VISIBLE);
            } else {
                feedsViewHolder.feedChannelName.setVisibility(View.GONE);
                feedsViewHolder.feedCatogaryName.setVisibility(View.GONE);
            }
            // The channel and category names are kept on both labels' tags, so either tap opens
            // the same channel screen.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel", channelBeens.get(pos).getChannelName());
                jsonObject.put("catogary", channelBeens.get(pos).getCategory());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            feedsViewHolder.feedChannelName.setTag(jsonObject);
            // Opens the channel feed screen with startActivityForResult and CHANNEL_RESULT_CODE,
            // so the calling activity receives the result. If the tag cannot be read, empty names
            // are sent.
            feedsViewHolder.feedChannelName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = (JSONObject) v.getTag();
                    String catogary = "";
                    String channel = "";
                    try {
                        channel = jsonObject.getString("channel");
                        catogary = jsonObject.getString("catogary");
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(context, WallFeedsChannelActivity.class);
                    intent.putExtra("catogary", catogary);
                    intent.putExtra("channel", channel);
                    context.startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
                }
            });
            feedsViewHolder.feedCatogaryName.setTag(jsonObject);
            feedsViewHolder.feedCatogaryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = (JSONObject) v.getTag();
                    String catogary = "";
                    String channel = "";
                    try {
                        channel = jsonObject.getString("channel");
                        catogary = jsonObject.getString("catogary");
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(context, WallFeedsChannelActivity.class);
                    intent.putExtra("catogary", catogary);
                    intent.putExtra("channel", channel);
                    context.startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
                }
            });

            // Opens the list of users who liked the post. The analytics event is sent on every
            // tap, but the screen opens only when the post has at least one like and the device is
            // online.
            feedsViewHolder.rl_like_layout_for_activity.setTag(pos);
            feedsViewHolder.rl_like_layout_for_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST","LIKE LIST VIEW");
                    if (channelBeens.get(position).getLikes() > 0) {
                        Intent intent = new Intent(context, ChannelLikeUsersActivity.class);
                        intent.putExtra("channel_id", channelBeens.get(position).getPostId());
                        intent.putExtra("total_likes", channelBeens.get(position).getLikes());
                        if (ConnectionStatus.isInternetOn(context)) {
                            context.startActivity(intent);
                        } else {
                            com.zalvilin.utils.Utils.noInternetConnection(context);
                        }
                    }
                }
            });
            // A like needs a connection and a completed profile (non-blank first name). Otherwise
            // the user sees the no-connection notice or the profile screen. After handing the like
            // to the host, it sets the static UPDATE_WHOLE_UI flags on both HomeFragment and
            // MyClassesBaseFragment.
            feedsViewHolder.likeLayout.setTag(pos);
            feedsViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();

                    if (ConnectionStatus.isInternetOn(context)) {
                        int usm_ref_id = Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", -1);
                        if (usm_ref_id != -1)
                            porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
                        else
                            porfileProfileInformationBean = new ProfileInformationBean();

                        if (porfileProfileInformationBean == null || porfileProfileInformationBean.getFirstname() == null ||
                                (porfileProfileInformationBean.getFirstname() != null && porfileProfileInformationBean.getFirstname().equalsIgnoreCase(""))) {
                            new OpenProfileDetail(context, true, false, null).openProfileDetailsFragment();
                        } else {
                            if (homeFragment instanceof HomeFragment)
                                ((HomeFragment) homeFragment).likeOperation(channelBeens.get(position), position, (RelativeLayout) v);
                            else if (homeFragment instanceof WallFeedFragment)
                                ((WallFeedFragment) homeFragment).likeOperation(channelBeens.get(position), position, (RelativeLayout) v);
                            else if(homeFragment instanceof MyClassesBaseFragment)
                                ((MyClassesBaseFragment) homeFragment).likeOperation(channelBeens.get(position), position, (RelativeLayout) v);
                            HomeFragment.UPDATE_WHOLE_UI = true;
                            MyClassesBaseFragment.UPDATE_WHOLE_UI = true;

                        }
                    } else {
                        com.zalvilin.utils.Utils.noInternetConnection(context);
                    }

                }

            });
            // Share uses the same profile check as like but does not check the connection first.
            // The host builds the share from the list index.
            feedsViewHolder.shareLayout.setTag(pos);
            feedsViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    int usm_ref_id = Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", -1);
                    if (usm_ref_id != -1)
                        porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
                    else
                        porfileProfileInformationBean = new ProfileInformationBean();
                    if (porfileProfileInformationBean == null || porfileProfileInformationBean.getFirstname() == null ||
                            (porfileProfileInformationBean.getFirstname() != null && porfileProfileInformationBean.getFirstname().equalsIgnoreCase(""))) {
                        new OpenProfileDetail(context, true, false, null).openProfileDetailsFragment();
                    } else {
                        if (homeFragment instanceof HomeFragment)
                            ((HomeFragment) homeFragment).shareIntent(position);
                        else if (homeFragment instanceof WallFeedFragment)
                            ((WallFeedFragment) homeFragment).shareIntent(position);
                        else if(homeFragment instanceof MyClassesBaseFragment)
                            ((MyClassesBaseFragment) homeFragment).shareIntent(position);
                    }

                }

            });
            // The forward button and the fourth weight slot depend on whether this post can be
            // forwarded. This replaces the role-based weight set earlier in the bind.
            if (channelBeens.get(pos).getCanBeForwarded()) {
                feedsViewHolder.forwardBtn.setVisibility(View.VISIBLE);
                feedsViewHolder.likeCommShareForwardLayout.setWeightSum(4);
            } else {
                feedsViewHolder.forwardBtn.setVisibility(View.GONE);
                feedsViewHolder.likeCommShareForwardLayout.setWeightSum(3);
            }
            feedsViewHolder.forwardBtn.setTag(pos);
            // Forwarding needs a completed profile. The analytics label follows the same host and
            // activity rules as the class-tag click.
            feedsViewHolder.forwardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();

                    int usm_ref_id = Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", -1);
                    if (usm_ref_id != -1)
                        porfileProfileInformationBean = (new AccessDatabaseTables()).getProfileInformation(context, usm_ref_id);
                    else
                        porfileProfileInformationBean = new ProfileInformationBean();
                    if (porfileProfileInformationBean == null || porfileProfileInformationBean.getFirstname() == null ||
                            (porfileProfileInformationBean.getFirstname() != null && porfileProfileInformationBean.getFirstname().equalsIgnoreCase(""))) {
                        new OpenProfileDetail(context, true, false, null).openProfileDetailsFragment();
                    } else {
                        if (homeFragment instanceof HomeFragment){
                            ((HomeFragment) homeFragment).forwardToOtherClass(position);
                            EduposseApplication.getInstance().trackEvent("HOME SCREEN","CLICK","SEND TO CLASS");
                        }
                        else if (homeFragment instanceof WallFeedFragment){
                            ((WallFeedFragment) homeFragment).forwardToOtherClass(position);
                            if (context instanceof PublisherChannelActivity) {
                                EduposseApplication.getInstance().trackEvent("CLASS FEED","CLICK","SEND TO CLASS");
                            } else {
                                EduposseApplication.getInstance().trackEvent("WALL CATEGORY","CLICK","SEND TO CLASS");
                            }
                        }
                        else if(homeFragment instanceof MyClassesBaseFragment){
                            ((MyClassesBaseFragment) homeFragment).forwardToOtherClass(position);
                            EduposseApplication.getInstance().trackEvent("MY CLASSES WALL","CLICK","SEND TO CLASS");
                        }
                    }
                }

            });


            // Resolves who performed the activity: first from the bean's user and school names,
            // otherwise by parsing the activity line. A line like "Name @ School</B> posted" gives
            // "Name" and "School". A positive activity user id opens that user's dashboard with
            // source "WPLA"; otherwise the host shows the profile image with the resolved names.
            feedsViewHolder.activityIcon.setTag(pos);
            feedsViewHolder.activityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    String userName = channelBeens.get(position).getActivityUserName() == null ? null : channelBeens.get(position).getActivityUserName().trim();
                    String userSchoolName = channelBeens.get(position).getActivitySchoolName() == null ? null : channelBeens.get(position).getActivitySchoolName().trim();
                    String text = channelBeens.get(position).getActivtyLine().trim();
                    int usmrefid = channelBeens.get(position).getActivityUsmRefid();
                    if (text != null && !text.equalsIgnoreCase("")) {
                        if (userName == null || userName.equalsIgnoreCase("")) {
                            if(text.contains("@")){
                                String[] split = text.split("@");
                                userName = split[0].trim();
                                userSchoolName = split[1].trim().split("</B>")[0];
                            }else{
                                String[] split = text.trim().split("");
                                userName = split[0];
                            }
                        }else if (userSchoolName == null || userSchoolName.equalsIgnoreCase("")) {
                            userSchoolName = "";
                        }
                        if (usmrefid > 0) {
                            new OpenUserDashBoard(context, usmrefid, userName, "WPLA", null).openDashBoardActivity();
                        } else if (homeFragment instanceof HomeFragment)
                            ((HomeFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                        else if (homeFragment instanceof WallFeedFragment)
                            ((WallFeedFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                        else if(homeFragment instanceof MyClassesBaseFragment)
                            ((MyClassesBaseFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                    }
                }
            });
            // The activity text uses the same name resolution and navigation as the activity icon,
            // so tapping either one behaves identically.
            feedsViewHolder.activityLine.setTag(pos);
            feedsViewHolder.activityLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    String userName = channelBeens.get(position).getActivityUserName() == null ? null : channelBeens.get(position).getActivityUserName().trim();
                    String userSchoolName = channelBeens.get(position).getActivitySchoolName() == null ? null : channelBeens.get(position).getActivitySchoolName().trim();
                    String text = channelBeens.get(position).getActivtyLine().trim();
                    int usmrefid = channelBeens.get(position).getActivityUsmRefid();
                    if (text != null && !text.equalsIgnoreCase("")) {
                        if (userName == null || userName.equalsIgnoreCase("")) {
                            if(text.contains("@")){
                                String[] split = text.split("@");
                                userName = split[0].trim();
                                userSchoolName = split[1].trim().split("</B>")[0];
                            }else{
                                String[] split = text.trim().split("");
                                userName = split[0];
                            }
                        }else if (userSchoolName == null || userSchoolName.equalsIgnoreCase("")) {
                            userSchoolName = "";
                        }
                        if (usmrefid > 0) {
                            new OpenUserDashBoard(context, usmrefid, userName, "WPLA", null).openDashBoardActivity();
                        } else if (homeFragment instanceof HomeFragment)
                            ((HomeFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                        else if (homeFragment instanceof WallFeedFragment)
                            ((WallFeedFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                        else if(homeFragment instanceof MyClassesBaseFragment)
                            ((MyClassesBaseFragment) homeFragment).openProfileImage(channelBeens.get(position).getActivityPic(), userName, userSchoolName);
                    }

                }
            });
            // Retries paging. While online it swaps the try-again view for the spinner and asks
            // the host for more feeds; offline it shows the no-connection notice and keeps the
            // try-again view visible.
            feedsViewHolder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionStatus.isInternetOn(context)) {
                        feedsViewHolder.tryAgain.setVisibility(View.GONE);
                        feedsViewHolder.lastItemProgressBar.setVisibility(View.VISIBLE);
                        if (homeFragment instanceof HomeFragment)
                            ((HomeFragment) homeFragment).getMoreChannelFeeds(null);
                        else if (homeFragment instanceof WallFeedFragment)
                            ((WallFeedFragment) homeFragment).getMoreChannelFeeds();
                        else if(homeFragment instanceof MyClassesBaseFragment)
                            ((MyClassesBaseFragment) homeFragment).getMoreChannelFeeds();
                    } else {
                        com.zalvilin.utils.Utils.noInternetConnection(context);
                        feedsViewHolder.lastItemProgressBar.setVisibility(View.GONE);
                        feedsViewHolder.tryAgain.setVisibility(View.VISIBLE);
                    }
                }
            });
            feedsViewHolder.feedVideoBtn.setTag(pos);
            feedsViewHolder.feedVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    String tag = channelBeens.get(pos).getVideoUrl();
                    if(channelBeens.get(pos).getPostType()<6) {
                        if (tag.contains("www.youtube.com")) {
                            if (ConnectionStatus.isInternetOn(context)) {
                                String[] split = tag.split("v=");
                                if (Utils.isAppInstalled("com.google.android.youtube", context)) {
                                    Intent intent = new Intent(context, YoutubeVideoPlayerForChannelActivity.class);
                                    intent.putExtra("videoCode", split[1]);
                                    intent.putExtra("objectid", channelBeens.get(pos).getPostId());
                                    intent.putExtra("hitForTrack", true);
                                    context.startActivity(intent);
                                } else {
                                    CommonDialogBean dialogBean = new CommonDialogBean();
                                    dialogBean.setHeaderText(context.getResources().getString(R.string.alert));
                                    dialogBean.setMainText(context.getResources().getString(R.string.download_youtube_to_continue_watching_video));
                                    dialogBean.setOkText(context.getResources().getString(R.string.ok));
                                    dialogBean.setCancelText(context.getResources().getString(R.string.cancel));
                                    dialogBean.setDialogSequence(3);
                                    dialogBean.setObject(split[1]);
                                    CommonDialog commonDialog = new CommonDialog(context, dialogBean);
                                    commonDialog.setCanceledOnTouchOutside(false);
                                    commonDialog.show();
                                }
                            } else {
                                com.zalvilin.utils.Utils.noInternetConnection(context);
                            }

                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(tag));
                            context.startActivity(intent);
                        }
                    } else if(channelBeens.get(pos).getPostType() == 7){                                     //storyViewer
                        // Opening a document needs the profile-activity permission; without it the
                        // permission is requested and nothing opens. On API 21 and above the
                        // in-app PDF renderer is started with the post id, file name, document id
                        // and URL as strings. Below 21 the file is downloaded under the key
                        // "SW-<postId>-<fileName>" and opened only when the download returns a
                        // file and the context is a BaseHomeActivity.
                        Permision permision = new Permision(context);
                        if (permision.checkPermissionIsEnabledForProfileActivity()) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                Intent intent = new Intent(context, PdfRenderActivity.class);
                                intent.putExtra("postid",""+channelBeens.get(pos).getPostId());
                                intent.putExtra("docName",""+channelBeens.get(pos).getSwFileName());
                                intent.putExtra("swid",""+channelBeens.get(pos).getSwId());
                                intent.putExtra("swurl",""+channelBeens.get(pos).getSwUrl());
                                intent.putExtra("whichFragment","channelFragment");
                                intent.putExtra("fromWhere", "CHANNEL-LIST");
                                context.startActivity(intent);
                            } else {
                                String key = "SW-"+channelBeens.get(pos).getPostId() + "-" + channelBeens.get(pos).getSwFileName();
                                File file = null;
                                StoryViewerDownload storyViewerDownload = new StoryViewerDownload(context);
                                String url = channelBeens.get(pos).getSwUrl();
                                if (ConnectionStatus.isInternetOn(context)) {
                                    file = storyViewerDownload.downloadPdf(key, url,"channelFragment");
                                    if (file != null) {
                                        if(context instanceof BaseHomeActivity)
                                            ((BaseHomeActivity)context).openPdf(file);
                                    }
                                }
                            }
                        } else {
                            permision.grantPermissionForProfileActivity();
                        }
                    } else {
                        if (homeFragment instanceof HomeFragment)
                            ((HomeFragment) homeFragment).rowClicked(pos, false);
                        else if (homeFragment instanceof WallFeedFragment)
                            ((WallFeedFragment) homeFragment).rowClicked(pos, false);
                        else if(homeFragment instanceof MyClassesBaseFragment)
                            ((MyClassesBaseFragment) homeFragment).rowClicked(pos, false);
                    }
                }
            });

            // Tapping anywhere else on the card opens the post through the host, using the list
            // index from the tag.
            feedsViewHolder.itemWholeLayout.setTag(pos);
            feedsViewHolder.itemWholeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (homeFragment instanceof HomeFragment)
                        ((HomeFragment) homeFragment).rowClicked(pos, false);
                    else if (homeFragment instanceof WallFeedFragment)
                        ((WallFeedFragment) homeFragment).rowClicked(pos, false);
                    else if(homeFragment instanceof MyClassesBaseFragment)
                        ((MyClassesBaseFragment) homeFragment).rowClicked(pos, false);
                }

            });
        } else if (holder instanceof HeaderViewHolder) {
            // The carousel height is measured once. After the pager's first layout it takes (pager
            // width - 60dp) / 2, for example (1080 - 180) / 2 = 450 px at density 3. A result
            // under 100 px falls back to trendingPostHeightMin. The listener removes itself, and
            // later binds reuse the stored height.
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (trendingPostHeight == 0) {
                ViewTreeObserver vto = headerViewHolder.pager.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            headerViewHolder.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            double width = headerViewHolder.pager.getWidth() - Utils.getPixelsFromDPs(60,context);
                            double height = headerViewHolder.pager.getHeight();
                            trendingPostHeight = width/2;

                            if(trendingPostHeight<100){
                                trendingPostHeight = trendingPostHeightMin;

                            }

                            headerViewHolder.pager.getLayoutParams().height = (int) trendingPostHeight;
                            headerViewHolder.pager.requestLayout();
                        }
                    });
                }
            } else {
                headerViewHolder.pager.getLayoutParams().height = (int) trendingPostHeight;
                headerViewHolder.pager.requestLayout();
            }

            // Shows or hides the line-4 row, its text and its separator from the state read in the
            // constructor.
            if(resumeView4Line){
                headerViewHolder.line4View.setVisibility(View.VISIBLE);
                headerViewHolder.line4Text.setVisibility(View.VISIBLE);
                headerViewHolder.seperateLine4.setVisibility(View.VISIBLE);
                headerViewHolder.line4Text.setText(""+line4);
            }else{
                headerViewHolder.line4View.setVisibility(View.GONE);
                headerViewHolder.line4Text.setVisibility(View.GONE);
                headerViewHolder.seperateLine4.setVisibility(View.GONE);
                headerViewHolder.line4Text.setText("");
            }

            // Reads the trending posts from the database on every header bind and hides the
            // carousel section when there are none.
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ArrayList<TrendingPostBean> trendingPostBeens = accessDatabaseTables.getAllTrendingPosts(context);
            if (trendingPostBeens.size() > 0) {
                headerViewHolder.trendingLayout.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.trendingLayout.setVisibility(View.GONE);
            }
            // The carousel adapter is created once per pager, and only under a HomeFragment. It is
            // wrapped in InfiniteScrollAdapter so paging wraps around, with a 150 ms transition.
            // The scale transformer uses 1 for both minimum and maximum, so pages do not change
            // size. A pager that already has an adapter only gets new data.
            if (headerViewHolder.pager.getAdapter() == null) {
                if (homeFragment instanceof HomeFragment) {
                    circularPagerAdapter = new TrendingCircularPagerAdapter(context, trendingPostBeens, (HomeFragment) homeFragment);
                    InfiniteScrollAdapter wrapper = InfiniteScrollAdapter.wrap(circularPagerAdapter);
                    headerViewHolder.pager.setAdapter(wrapper);
                    headerViewHolder.pager.setItemTransitionTimeMillis(150);
                    headerViewHolder.pager.setItemTransformer(new ScaleTransformer.Builder()
                            .setMaxScale(1f)
                            .setMinScale(1f)
                            .setPivotX(Pivot.X.CENTER)
                            .setPivotY(Pivot.Y.CENTER)
                            .build());
                }

            } else {
                circularPagerAdapter.update(trendingPostBeens);
            }

            // Each arrow moves the carousel by one page when it has more than one item; errors are
            // swallowed. The analytics event is sent even when no scroll happens.
            headerViewHolder.leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if( headerViewHolder.pager.getAdapter().getItemCount()>1){
                            int item = headerViewHolder.pager.getCurrentItem();
                            headerViewHolder.pager.smoothScrollToPosition(item-1);
                        }
                    }catch (Exception e){}

                    EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION TRENDING","PREVIOUS ARROW");
                }
            });
            headerViewHolder.rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if( headerViewHolder.pager.getAdapter().getItemCount()>1){
                            int item = headerViewHolder.pager.getCurrentItem();
                            headerViewHolder.pager.smoothScrollToPosition(item+1);
                        }
                    }catch (Exception e){}


                    EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION TRENDING","NEXT ARROW");
                }
            });

            // Whenever a scroll settles, manual or automatic, the shared timer is cancelled and
            // restarted. The next automatic advance then comes one full interval after the last
            // settle. Because that advance settles again, the carousel keeps rotating on its own.
            headerViewHolder.pager.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
                @Override
                public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                }

                @Override
                public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(trendingPostInterval, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (headerViewHolder.pager != null) {
                                        try{
                                            if( headerViewHolder.pager.getAdapter().getItemCount()>1){
                                                int item = headerViewHolder.pager.getCurrentItem();
                                                headerViewHolder.pager.smoothScrollToPosition(item+1);
                                            }
                                        }catch (Exception e){}
                                    }
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onScroll(float currentPosition, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {

                }
            });

            // Starts the very first timer when more than one trending post exists. After that, the
            // onScrollEnd chain above keeps scheduling advances.
            if (pagerTimer) {
                pagerTimer = false;
                // somehow start the autoscroll
                if (trendingPostBeens.size() > 1) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(trendingPostInterval, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (headerViewHolder.pager != null){
                                        try{
                                            if( headerViewHolder.pager.getAdapter().getItemCount()>1) {
                                                int item = headerViewHolder.pager.getCurrentItem();
                                                headerViewHolder.pager.smoothScrollToPosition(item+1);
                                            }
                                        }catch (Exception e){}
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }


            // The last opened chapter's name is split on "-". The first two parts are shown
            // directly and the rest are joined back with "-". For example "A-B-C-D" shows as the
            // class label, then "A, B: C-D".
            ArrayList<SubjectTopicFeedBean> lastAccessChapter = accessDatabaseTables.getLatestAccessChapter(context);
            if (lastAccessChapter.size() > 0) {
                headerViewHolder.lastResourcesView.setVisibility(View.VISIBLE);
                String[] split = lastAccessChapter.get(0).getChapterName().split("-");
                String boardClass = "";
                for(int i=2;i<split.length;i++){
                    if(boardClass.equalsIgnoreCase(""))
                        boardClass=""+split[i];
                    else{
                        boardClass=boardClass+"-"+split[i];
                    }
                }
                headerViewHolder.lastResourceText.setText(context.getResources().getString(R.string.class_)+"  "+split[0]+", "+split[1]+": "+boardClass);
                headerViewHolder.lastResourcesView.setTag(lastAccessChapter.get(0));
                // Switches the home activity to tab 3, then opens the chapter through the in-class
                // resources fragment if the singleton holds one.
                headerViewHolder.lastResourcesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubjectTopicFeedBean subjectTopicFeedBean = (SubjectTopicFeedBean) v.getTag();
                        if(singleton==null)
                            singleton = Singleton.getReferenceProvider(context);
                        ((BaseHomeActivity) context).switchTabsMannually(3);
                        if(subjectTopicFeedBean != null){
                            if(singleton != null) {
                                if (singleton.getInClassResourcesBaseFragment() != null) {
                                    singleton.getInClassResourcesBaseFragment().openModule(subjectTopicFeedBean);
                                }
                            }
                        }
                        EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION RESUME","CHAPTER");
                    }
                });

            } else {
                headerViewHolder.lastResourcesView.setVisibility(View.GONE);
            }
            // Shows the count of ongoing and upcoming trainings with the singular string for
            // exactly one and the plural string otherwise. The row is hidden when the count is
            // zero.
            headerViewHolder.lastTrainingsView.setVisibility(View.VISIBLE);
            int buckets = accessDatabaseTables.getTotalOngoingAndUpcomingTrainings(context);

            if (buckets == 0) {
                headerViewHolder.lastTrainingsView.setVisibility(View.GONE);
            } else {
                if(buckets == 1){
                    String trainings = String.format(context.getResources().getString(R.string.you_are_doing_n_training),""+buckets);
                    headerViewHolder.lastTrainingText.setText(trainings);
                }else{
                    String trainings = String.format(context.getResources().getString(R.string.you_are_doing_n_trainings),""+buckets);
                    headerViewHolder.lastTrainingText.setText(trainings);
                }
                headerViewHolder.lastTrainingsView.setVisibility(View.VISIBLE);
            }

            // Opens the training area at the most recently accessed training, or id 0 when none
            // exists. It switches to tab 1, shows the training home, then asks both the training
            // home fragment and the training base fragment to navigate. Each of these steps logs
            // the same event when its fragment exists.
            headerViewHolder.lastTrainingsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    ArrayList<SubjectTopicFeedBean> trainings = accessDatabaseTables.getLatestAccessTraining(context);
                    int number = 0;
                    if (trainings.size() > 0) {
                        number = trainings.get(0).getTrbRefid();

                    }
                    ((BaseHomeActivity) context).switchTabsMannually(1);
                    ((BaseHomeActivity) context).showTrainingHome();
                    if (singleton.getTrainingHomeFragment() != null){
                        singleton.getTrainingHomeFragment().openTabFunctionality();
                        EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION RESUME","TRAINING");
                    }

                    if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                        singleton.getTrainingBaseFragment().navigateToParticularTraining(1, number);
                        EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION RESUME","TRAINING");
                    }

                }
            });

            // Sends the line-4 action URL to the home screen's deep-link handler, but only when
            // the singleton's home screen is a BaseHomeActivity.
            headerViewHolder.line4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(singleton == null){
                        singleton = Singleton.getReferenceProvider(context);
                    }
                    if(singleton != null){
                        if(singleton.getHomeScreen() instanceof BaseHomeActivity){
                            ((BaseHomeActivity)singleton.getHomeScreen()).deepLinking(Uri.parse(line4ActionUrl));
                        }
                    }
                }
            });

            // For students the training and register rows are hidden and both counts are set to 0.
            // Whether the resume section shows then depends only on the last opened chapter.
            AccessDatabaseTables accessDatabaseTables1 = new AccessDatabaseTables();
            int unregisteredTrainings = accessDatabaseTables1.getAllUnregisteredTrainingInstancesCount(context);
            if(isStudentApp){
                headerViewHolder.lastTrainingsView.setVisibility(View.GONE);
                headerViewHolder.clickHereToRegister.setVisibility(View.GONE);
                buckets = 0;
                unregisteredTrainings = 0;
            }
            // The resume section is hidden only when there is no training, no recent chapter and
            // no pending registration.
            if(buckets ==0 && lastAccessChapter.size()==0 && unregisteredTrainings == 0){
                headerViewHolder.lastResumeView.setVisibility(View.GONE);
            }else {
                headerViewHolder.lastResumeView.setVisibility(View.VISIBLE);
            }

            // Goes to the training tab's pending registrations, dismisses the registration dialog
            // of the upcoming and ongoing trainings fragment if it is showing, and navigates the
            // training base fragment with (0, 0).
            headerViewHolder.clickHereToRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseHomeActivity) context).switchTabsMannually(1);
                    ((BaseHomeActivity) context).showTrainingHome();
                    if (singleton.getTrainingHomeFragment() != null) {
                        singleton.getTrainingHomeFragment().pendingRegistrationFunctionality();
                        if (singleton.getUpAndOnGoiningTraFragment() != null) {
                            if (singleton.getUpAndOnGoiningTraFragment().getRdialog() != null) {
                                CommonDialog commonDialog = singleton.getUpAndOnGoiningTraFragment().getRdialog();
                                if (commonDialog.isShowing()) {
                                    commonDialog.dismiss();

                                }
                            }
                        }
                    }
                    if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                        singleton.getTrainingBaseFragment().navigateToParticularTraining(0, 0);
                        EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION RESUME","TRAINING");
                    }

                    EduposseApplication.getInstance().trackEvent("HOME SCREEN","HOME ACTION RESUME","REGISTER");
                }
            });
        } else if (holder instanceof WallHeaderViewHolder) {
            // Builds the channel chips for the wall fragment's category. With more than five
            // channels a toggle appears: in the collapsed filter state only the first five chips
            // are shown with "view all", and in the expanded state all chips are shown with "view
            // less".
            WallHeaderViewHolder wallHeaderViewHolder = (WallHeaderViewHolder) holder;
            wallHeaderViewHolder.flowLayout.removeAllViews();
            ArrayList<String> strings = new ArrayList<>();
            String catogaryOfFragment = "";
            if (homeFragment instanceof WallFeedFragment)
                catogaryOfFragment = ((WallFeedFragment) homeFragment).getCatogaryOfFragment();
            Boolean state = true;
            if (homeFragment instanceof WallFeedFragment)
                state = ((WallFeedFragment) homeFragment).getFilterState();
            else if(homeFragment instanceof MyClassesBaseFragment)
                state = ((MyClassesBaseFragment) homeFragment).getFilterState();
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            ArrayList<String> channels = accessDatabaseTables.getWallFeedsChannelsAccordingToCatogary(context, catogaryOfFragment, 0);
            if (channels.size() > 5) {
                wallHeaderViewHolder.viewMoreCahnnel.setVisibility(View.VISIBLE);
                if (state) {
                    channels = accessDatabaseTables.getWallFeedsChannelsAccordingToCatogary(context, catogaryOfFragment, 5);
                    wallHeaderViewHolder.viewMoreCahnnel.setText(context.getResources().getString(R.string.view_all));
                } else {
                    wallHeaderViewHolder.viewMoreCahnnel.setText(context.getResources().getString(R.string.view_less));
                }
            } else {
                wallHeaderViewHolder.viewMoreCahnnel.setVisibility(View.GONE);
            }
            try {
                for (int i = 0; i < channels.size(); i++) {
                    HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(wallHeaderViewHolder.flowLayout.getContext()).inflate(R.layout.single_textview_selection, wallHeaderViewHolder.flowLayout, false);
                    textView.setText(channels.get(i));
                    textView.setTag(channels.get(i));
                    // Each chip opens the channel screen for its own name, reading the category
                    // from the fragment at tap time rather than at bind time.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String channel = (String) v.getTag();
                            String catogaryOfFragment = "";
                            if (homeFragment instanceof WallFeedFragment)
                                catogaryOfFragment = ((WallFeedFragment) homeFragment).getCatogaryOfFragment();

                            Intent intent = new Intent(context, WallFeedsChannelActivity.class);
                            intent.putExtra("catogary", catogaryOfFragment);
                            intent.putExtra("channel", channel);
                            context.startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
                        }
                    });
                    wallHeaderViewHolder.flowLayout.addView(textView);
                }
            } catch (Exception e) {
            }


            // The toggle only asks the host to flip its filter state. The chip count follows from
            // that state the next time the header is bound.
            wallHeaderViewHolder.viewMoreCahnnel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeFragment instanceof WallFeedFragment)
                        ((WallFeedFragment) homeFragment).changeFilterState();
                    else if(homeFragment instanceof MyClassesBaseFragment)
                        ((MyClassesBaseFragment) homeFragment).changeFilterState();
                }
            });
        } else if (holder instanceof MyClassesViewHolder) {
            // The profile picture loads only when the profile has a non-blank picture URL. The
            // teacher section follows the "clt_usm_role" preference.
            MyClassesViewHolder myClassesViewHolder = (MyClassesViewHolder) holder;

            String url = "";
            if(porfileProfileInformationBean!=null && porfileProfileInformationBean.getProfilepicture()!=null)
             url = porfileProfileInformationBean.getProfilepicture();
            if (!url.trim().equalsIgnoreCase("")) {
                Picasso.with(context).load(porfileProfileInformationBean.getProfilepicture()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into((myClassesViewHolder.profilePic));
            }
            if(singleton.getSharedPreferences().getString("clt_usm_role", "T").trim().equalsIgnoreCase("T")){
                myClassesViewHolder.teacherClassLayout.setVisibility(View.VISIBLE);
                myClassesViewHolder.line2.setVisibility(View.VISIBLE);
            }else{
                myClassesViewHolder.teacherClassLayout.setVisibility(View.GONE);
                myClassesViewHolder.line2.setVisibility(View.GONE);
            }

            // When there are posts, the class board label and its divider are shown. With no posts
            // they are hidden, and under MyClassesBaseFragment the teacher section is shown only
            // when the fragment has at least one audience set, which replaces the role-based
            // choice.
            if (channelBeens != null && channelBeens.size() >= 1) {
                myClassesViewHolder.line3.setVisibility(View.VISIBLE);
                myClassesViewHolder.tv_class_board.setVisibility(View.VISIBLE);

            }else{

                if(homeFragment instanceof MyClassesBaseFragment) {
                    if (((MyClassesBaseFragment) homeFragment).getAudsets().size() > 0) {
                        myClassesViewHolder.teacherClassLayout.setVisibility(View.VISIBLE);
                        myClassesViewHolder.line2.setVisibility(View.VISIBLE);
                    } else {
                        myClassesViewHolder.teacherClassLayout.setVisibility(View.GONE);
                        myClassesViewHolder.line2.setVisibility(View.GONE);
                    }
                }
                myClassesViewHolder.line3.setVisibility(View.GONE);
                myClassesViewHolder.tv_class_board.setVisibility(View.GONE);
            }

            myClassesViewHolder.myClasses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, OnlineClassGroupActivity.class));
                    EduposseApplication.getInstance().trackEvent("MY CLASSES WALL","HEADER","VISIT YOUR CLASS");
                }
            });
            myClassesViewHolder.createPostBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CreatePostActivity.class));
                    EduposseApplication.getInstance().trackEvent("MY CLASSES WALL","HEADER","CREATE POST ");
                }
            });

        }
    }

    /**
     * Adds the forward total to a counts text, but only when "user_role" is "T" and the total is
     * nonzero. An empty text gets just "3 forward"; a filled one gets a bullet first, for example
     * "2 comments  •  3 forward". The counts row is also made visible.
     */
    private void setForwardedCount(RelativeLayout rl_total_like, TextView textView, int total) {
        String role = singleton.getSharedPreferences().getString("user_role", "T");
        if(role.trim().equalsIgnoreCase("T")) {
            if (total != 0) {
                rl_total_like.setVisibility(View.VISIBLE);
                if (textView.getText().toString().trim().equalsIgnoreCase("")) {
                    textView.setText(textView.getText() + "" + total + " "+context.getResources().getString(R.string._forward));
                } else {
                    textView.setText(textView.getText() + "  •  " + total + " "+context.getResources().getString(R.string._forward));
                }
            }
        }
    }

    /**
     * Turns a 0 to 1 fraction into pixels of the screen width minus 37dp of side padding (10dp
     * plus 27dp). For example 0.5 on 1080 px at density 3 gives 0.5 × 969 = 484.5.
     */
    private double getBarWidthOfProgress(double totalProgress, View view) {
        int sidePadding = 0;
        sidePadding += Utils.getPixelsFromDPs(10, context);
        sidePadding += Utils.getPixelsFromDPs(27, context);
        double barLength = screenWidth - sidePadding;
        return (barLength * totalProgress);
    }

    /**
     * Shows the coach mark over the "currently trending" view, with custom text paints and a
     * replaced end button. singleShot(1) hands ShowcaseView a shot id, so the library itself can
     * skip the mark once it has been shown. The end button hides the mark and continues to the
     * wall coach; tapping the mark itself only hides it. A mark that is showing is added to the
     * singleton's list, and its text is forced below the target.
     */
    private void methodForCurrentlyTrendingCoach() {
        String text = context.getResources().getString(R.string.most_popular_and_importants_news_with_respect);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(context.getResources().getDimension(R.dimen.sp_25));

        paint.setColor(Color.BLACK);

        TextPaint paint2 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint2.setTextSize(context.getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        paint2.setUnderlineText(true);
        paint2.setColor(Color.YELLOW);
        Button myView = (Button) LayoutInflater.from(context).inflate(R.layout.showcase_button, null);

        ShowcaseView sv = new ShowcaseView.Builder(context)
                .withMaterialShowcase()
                .setTarget(new ViewTarget(R.id.tv_currently_trending, context))
                .setContentTextPaint(paint)
                .setContentTitle("")
                .setContentText(text)
                .setContentTitlePaint(paint2)
                .replaceEndButton(myView)
                .singleShot(1)
                .setStyle(R.style.CustomShowcaseNext)
                .build();

        myView.setTag(sv);
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseView showcaseView = (ShowcaseView) v.getTag();
                showcaseView.hide();
                methodForZalviLinWallCoachImage();
            }
        });

        sv.setTag(sv);
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseView showcaseView = (ShowcaseView) v.getTag();
                showcaseView.hide();

            }
        });

        if(sv.isShowing()){
            singleton.getShowcaseViews().add(sv);
        }

        sv.forceTextPosition(ShowcaseView.BELOW_SHOWCASE);

    }

    /**
     * Starts the home activity's wall animation, casting the singleton's home screen to
     * BaseHomeActivity.
     */
    private void methodForZalviLinWallCoachImage() {
        ((BaseHomeActivity)singleton.getHomeScreen()).showAnimationHome();
    }

    /**
     * Resets the poll fallback time, takes the caller's list as is (later changes to it show up on
     * the next redraw), and redraws every row.
     */
    public void update(List<ChannelBean> channelBeens) {
        setCurrentTimeforPollRefreshTime();

        this.channelBeens = channelBeens;
        notifyDataSetChanged();
    }

    /**
     * Resets the poll fallback time before swapping lists. When the adapter already had a list, it
     * copies the new items into a fresh ArrayList, so later changes to the caller's list are not
     * seen. When it had none, it keeps the caller's list directly.
     */
    public void updateListFromWallFragment(List<ChannelBean> channelBeens) {
        setCurrentTimeforPollRefreshTime();

        if (this.channelBeens != null) {
            this.channelBeens = new ArrayList<ChannelBean>();
            this.channelBeens.addAll(channelBeens);
        } else {
            this.channelBeens = channelBeens;
        }

        notifyDataSetChanged();
    }

    /**
     * Position 0 is always a header. Under a WallFeedFragment it is the channel-chip header when
     * the fragment has no channel filter, or the empty header when it has one.
     * MyClassesBaseFragment gets its own header, and any other host gets the home header.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            if (homeFragment instanceof WallFeedFragment) {
                String channelsOfFragment = ((WallFeedFragment) homeFragment).getChannelsOfFragment();
                if (channelsOfFragment == null || channelsOfFragment.equalsIgnoreCase(""))
                    return TYPE_HEADER_WALL;
                else
                    return TYPE_HEADER_WALL_EMPTY;
            }else if(homeFragment instanceof MyClassesBaseFragment){
                return TYPE_HEADER_MY_CLASSES;
            }
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * One extra row for the header. A null list still reports 1, so the header is drawn with no
     * posts.
     */
    @Override
    public int getItemCount() {
        if (channelBeens != null)
            return channelBeens.size() + 1;
        else
            return 1;
    }

    private boolean isPositionHeader(int pos) {
        return pos == 0;
    }

    /**
     * Looks up every view of a post card once when the holder is created. The constructor also
     * applies the singleton's heading and text typefaces to the source labels, so the singleton
     * must already be set when holders are created, as every constructor does.
     */
    public class FeedsViewHolder extends RecyclerView.ViewHolder {
        private TextView feedTopic, feedChannelName, feedTime, feedContent, feedCatogaryName;
        private ImageView feedContentImage, feedYouLike, feedVideoBtn, feedChannelLogo;
        private TextView feedTotalLikesShare;
        private RelativeLayout itemWholeLayout, tryAgain;
        private ProgressBar lastItemProgressBar, imageLoader;

        private RelativeLayout activityWholeLayout;
        private ImageView activityIcon;
        private TextView activityLine, activityTime;
        private View dividerOfActivityLine;


        // Like ,comment ,share widget
        private RelativeLayout likeLayout;
        private RelativeLayout shareLayout;
        private RelativeLayout commentLayout;
        private TextView commentvalue;
        private RelativeLayout rl_total_like;
        private TextView likevalue;
        private ImageView likevalueIcon;
        private RelativeLayout rl_like_layout_for_activity;


        private RelativeLayout pollLayout;
        private TextView pollQuestion;
        private LinearLayout llHolder;
        private TextView voteCount;
        private TextView pollRefreshDateView;
        private TextView refreshPoll;
        private RelativeLayout refreshLayout;

        private RelativeLayout submitLayout;
        private TextView submitText;
        private ImageView pollBg;
        private TextView thankYouText;
        private RelativeLayout thankyouLayout;
        private View transparencyLayer;
        private TextView pollEndDate;
        private TextView submitVoteCount;
        private RelativeLayout submitTotalVotesView;
        private RelativeLayout submitBackgroundView;
        private CardView feedImageCard, cardBg;
        private TextView gifButton;
        private ImageView pollClosed;

        private LinearLayout likeCommShareForwardLayout;
        private RelativeLayout topLayout;
        private TextView publisherName, showSource, textSource;
        private ImageView publisherIcon;
        private RelativeLayout rl_source;
        private LinearLayout horizontalHolder;
        private RelativeLayout forwardBtn;
        private ImageView mentor;


        public FeedsViewHolder(View itemView) {
            super(itemView);
            forwardBtn = (RelativeLayout) itemView.findViewById(R.id.rl_forward_layout);
            publisherName = (TextView) itemView.findViewById(R.id.tv_publisher);
            publisherIcon = (ImageView) itemView.findViewById(R.id.iv_publisher_icon);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_first_layout);
            horizontalHolder = (LinearLayout) itemView.findViewById(R.id.holder12);
            likeCommShareForwardLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);

            feedTopic = (TextView) itemView.findViewById(R.id.tv_channel_topic);
            feedChannelName = (TextView) itemView.findViewById(R.id.tv_feed_channel_name);
            feedCatogaryName=(TextView) itemView.findViewById(R.id.tv_feed_catogry_name);
            feedTime = (TextView) itemView.findViewById(R.id.tv_feed_post_time);
            feedContent = (TextView) itemView.findViewById(R.id.tv_content);
            imageLoader = (ProgressBar) itemView.findViewById(R.id.image_loader);
            feedContentImage = (ImageView) itemView.findViewById(R.id.iv_feed_image);
            feedChannelLogo = (ImageView) itemView.findViewById(R.id.iv_channel_logo);
            feedVideoBtn = (ImageView) itemView.findViewById(R.id.iv_video_btn);
            feedImageCard = (CardView) itemView.findViewById(R.id.card_feed_image);
            feedTotalLikesShare = (TextView) itemView.findViewById(R.id.tv_total_likes_comment_shares);
            feedYouLike = (ImageView) itemView.findViewById(R.id.iv_like_icon);
            itemWholeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_whole_item);
            tryAgain = (RelativeLayout) itemView.findViewById(R.id.tryAgain);
            lastItemProgressBar = (ProgressBar) itemView.findViewById(R.id.lastItemProgrssBar);

            activityWholeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_activity_line);
            activityIcon = (ImageView) itemView.findViewById(R.id.activityIcon);
            activityLine = (TextView) itemView.findViewById(R.id.tv_activity_line);
            activityTime = (TextView) itemView.findViewById(R.id.tv_activity_time);
            dividerOfActivityLine = itemView.findViewById(R.id.view_divider_of_activity_layout);


            // Like ,comment ,share widget
            likeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_like_layout);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_share_layout);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_comment_layout);
            commentvalue = (TextView) itemView.findViewById(R.id.commentvalue);
            rl_total_like = (RelativeLayout) itemView.findViewById(R.id.rl_second_layout);
            likevalue = (TextView) itemView.findViewById(R.id.likevalue);
            likevalueIcon = (ImageView) itemView.findViewById(R.id.iv_total_like_icon);
            rl_like_layout_for_activity = (RelativeLayout) itemView.findViewById(R.id.rl_like_layout_for_activity);


            pollLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poll_layout);
            cardBg = (CardView) itemView.findViewById(R.id.crd_bg);
            pollQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            llHolder = (LinearLayout) itemView.findViewById(R.id.holder);
            voteCount = (TextView) itemView.findViewById(R.id.tv_vote_count);
            pollRefreshDateView = (TextView) itemView.findViewById(R.id.tv_view_date);
            refreshPoll = (TextView) itemView.findViewById(R.id.tv_refresh_poll);
            refreshLayout = (RelativeLayout) itemView.findViewById(R.id.rl_refreshui);

            submitLayout = (RelativeLayout) itemView.findViewById(R.id.rl_submit_bottomview);
            submitText = (TextView) itemView.findViewById(R.id.tv_submit_text);
            pollBg = (ImageView) itemView.findViewById(R.id.iv_poll_bg);
            thankYouText = (TextView) itemView.findViewById(R.id.tv_submission_text);
            thankyouLayout = (RelativeLayout) itemView.findViewById(R.id.rl_thankyou);
            transparencyLayer = itemView.findViewById(R.id.transparent_view);
            pollEndDate = (TextView) itemView.findViewById(R.id.tv_poll_end_date);
            submitVoteCount = (TextView) itemView.findViewById(R.id.tv_vote_count_1);
            submitTotalVotesView = (RelativeLayout) itemView.findViewById(R.id.rl_submit_total_votes);
            submitBackgroundView = (RelativeLayout) itemView.findViewById(R.id.rl_submit_background);
            gifButton = (TextView) itemView.findViewById(R.id.tv_gif_button);
            pollClosed = (ImageView) itemView.findViewById(R.id.poll_closed);

            showSource = (TextView) itemView.findViewById(R.id.tv_showSource);
            textSource = (TextView) itemView.findViewById(R.id.tv_textSource);
            rl_source = (RelativeLayout) itemView.findViewById(R.id.ll_source);
            mentor = (ImageView) itemView.findViewById(R.id.mentor);

            textSource.setTypeface(singleton.getTypefaceHeading());
            showSource.setTypeface(singleton.getTypefaceText());
        }
    }

    /**
     * Holds the home header's carousel, arrows, resume rows and line-4 row. It is bound only
     * through the HeaderViewHolder branch of onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_pager;
        private DiscreteScrollView pager;
        private CircleIndicator indicator;
        private RelativeLayout lastResourcesView;
        private RelativeLayout lastTrainingsView;
        private RelativeLayout clickHereToRegister;
        private TextView lastResourceText, lastTrainingText;
        private RelativeLayout lastResumeView, leftArrow, rightArrow, trendingLayout;
        private View seperateLine4;
        private RelativeLayout line4View;
        private TextView line4Text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pager = (DiscreteScrollView) itemView.findViewById(R.id.pager_trending_feeds);
            indicator = (CircleIndicator)itemView.findViewById(R.id.indicator_trending_feeds);


            lastResourcesView = (RelativeLayout) itemView.findViewById(R.id.rl_last_access_resources);
            lastTrainingsView = (RelativeLayout) itemView.findViewById(R.id.rl_last_access_training);
            clickHereToRegister = (RelativeLayout) itemView.findViewById(R.id.rl_click_to_register);
            lastResourceText = (TextView) itemView.findViewById(R.id.tv_last_resource_text);
            lastTrainingText = (TextView) itemView.findViewById(R.id.tv_last_training_text);

            lastResumeView = (RelativeLayout) itemView.findViewById(R.id.rl_last_activity);
            leftArrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow_left);
            rightArrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow_right);

            trendingLayout = (RelativeLayout) itemView.findViewById(R.id.rl_trending_feeds_pager);
            seperateLine4 = itemView.findViewById(R.id.line2);
            line4View = (RelativeLayout) itemView.findViewById(R.id.rl_line_4);
            line4Text = (TextView) itemView.findViewById(R.id.tv_last_resource_text_4);


        }
    }

    /**
     * Holds the wall header's chip container and the view-all or view-less toggle.
     */
    public class WallHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView viewMoreCahnnel;
        private FlowLayout flowLayout;

        public WallHeaderViewHolder(View itemView) {
            super(itemView);
            viewMoreCahnnel = (TextView) itemView.findViewById(R.id.tv_filter_submit);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
        }
    }

    /**
     * Holds the my-classes header's profile picture, class and create-post buttons, teacher
     * section and dividers.
     */
    public class MyClassesViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout myClasses;
        private TextView createPostBtn,tv_class_board;
        private ImageView profilePic;
        private RelativeLayout teacherClassLayout;
        private View line1, line2, line3;

        public MyClassesViewHolder(View itemView) {
            super(itemView);
            profilePic = (ImageView) itemView.findViewById(R.id.iv_image_view1);
            myClasses = (RelativeLayout) itemView.findViewById(R.id.rl_my_classes_btn);
            createPostBtn = (TextView) itemView.findViewById(R.id.tv_create_post_btn);
            teacherClassLayout = (RelativeLayout) itemView.findViewById(R.id.rl_teacher_class);
            tv_class_board = (TextView) itemView.findViewById(R.id.tv_class_board);


            line1 = itemView.findViewById(R.id.v1);
            line2 = itemView.findViewById(R.id.v2);
            line3 = itemView.findViewById(R.id.v3);
        }
    }

    /**
     * Header used when a wall fragment already filters by channel. It has no views to bind, and
     * onBindViewHolder has no branch for it.
     */
    public class WallEmptyHeaderViewHolder extends RecyclerView.ViewHolder {

        public WallEmptyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds a layout listener that, on every layout pass, copies the pollLayout height onto the
     * overlay. Both views are read from the JSON tag on the given view, set up the way the poll
     * binding does it. The listener never removes itself, so it runs for as long as the view tree
     * is alive.
     */
    public static void addOnGlobalLayoutListener(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                JSONObject transLayer = (JSONObject) view.getTag();

                View pollLayout = null;
                View transLayout = null;
                try {
                    pollLayout = (View) transLayer.get("pollLayout");
                    transLayout = (View) transLayer.get("transparencyLayer");
                } catch (Exception e) {
                }
                int height = pollLayout.getHeight();
                transLayout.getLayoutParams().height = height;
                transLayout.requestLayout();
            }
        });
    }

}
