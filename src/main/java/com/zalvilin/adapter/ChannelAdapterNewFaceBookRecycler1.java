/*
 * Binds the channel feed list: position 0 is a single header, and every later position shows one
 * ChannelBean post shifted down by one. The header shows an auto-advancing pager of trending posts
 * from the local database, training and class shortcuts, and buttons that reopen the most recently
 * viewed training and chapter. The recent-view lists are built from database rows and the shared
 * Singleton class list, first in the constructor and again in update(). The post rows show likes,
 * comments, shares, cut-down content, video or image previews and an activity line. Their click
 * handlers pass the row position, saved in view tags, to ChannelFragmentNew for likes, sharing,
 * row opening and paging in more feed items.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RecentViewClassBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.FixedSpeedScroller;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ChannelFragmentNew;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.learning.NewLessonActivity;
import com.zalvilin.learning.ProfileDetailActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.NoScrollTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

// This is corresponding to the Channel Page

public class ChannelAdapterNewFaceBookRecycler1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only these two view types exist; getItemViewType returns TYPE_HEADER for position 0 and
     * TYPE_ITEM for every other position, and onCreateViewHolder chooses a layout from these
     * values.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;    // IF the view under inflation and population is header or Item
    /**
     * Feed posts indexed from 0, while adapter positions start at 1 because of the header; the
     * reference is replaced in update() and may be null, which getItemCount treats as an empty
     * feed.
     */
    private List<ChannelBean> channelBeans;
    private Picasso picasso;
    private Activity context;
    /**
     * Scratch value that onBindViewHolder overwrites on each item bind with the bound post's like
     * flag, then uses to pick the like icon.
     */
    private boolean isYoulike;
    private int widthOfScreen, heightOfScreen;
    private ChannelFragmentNew channelFragment;
    private Singleton singleton;
    /**
     * Created only by pageSwitcher and exposed by getTimer so a caller can cancel it; the header
     * binding does not use it.
     */
    Timer timer;
    /**
     * Single shared countdown behind the header pager's auto-advance; each page selection cancels
     * the running one before starting a new one, so at most one is pending at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on the first header bind and reused on later binds, where only its data is swapped
     * through update().
     */
    private TrendingPagerAdapter adapter;
    /**
     * Number of trending pages last loaded; the auto-advance code wraps to page 0 when the current
     * page equals this minus one, and skips advancing below two pages.
     */
    private int customPager = 0;
    /**
     * Starts true and is cleared on the first header bind with two or more pages, so the pager is
     * pushed to page 1 only once for the adapter's lifetime.
     */
    private Boolean pagerTimer = true;

    /**
     * Each list holds recent-view entries in the order the database query returns them; the header
     * only ever reads entry 0 of each.
     */
    private ArrayList<RecentViewClassBean> recentViewClassBeansTrainings;
    private ArrayList<RecentViewClassBean> recentViewClassBeansChapters;


    /**
     * The singleton must be set before the two find methods run, because both read the class list
     * from it; both lists are therefore non-null once construction finishes.
     */
    public ChannelAdapterNewFaceBookRecycler1(Activity context, List<ChannelBean> channelBeans, ChannelFragmentNew channelFragment,
                                              int widthOfScreen, int heightOfScreen) {
        this.channelBeans = channelBeans;
        this.context = context;
        this.channelBeans = channelBeans;
        this.widthOfScreen = widthOfScreen;
        this.heightOfScreen = heightOfScreen;
        this.channelFragment = channelFragment;
        singleton = Singleton.getReferenceProvider(context);
        picasso = singleton.getPicasso(context);

        findAllRecentViewTrainings();
        findAllRecentViewChapters();
    }

    /**
     * Turns recently accessed training rows into RecentViewClassBean entries that carry a class
     * index and topic index into the Singleton class list. The last-viewed-training button uses
     * these indexes to reopen the module screen.
     */
    private void findAllRecentViewTrainings() {
        ArrayList<RecentViewClassBean> recentViewClassBeans = new ArrayList<>();
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ChapterTopicBean> chapterBeans = accessDatabaseTables.getAllChapter(context);
        // The chapter list is only checked for null as a gate; if it is null the result is an
        // empty list and the training button in the header stays disabled.
        if (chapterBeans != null) {
            ArrayList<ClassesSubjectBean> classBeanslist = singleton.getClassSubjectBean();
            ArrayList<SubjectTopicFeedBean> subjectTopicFeedBeanArrayList;
            accessDatabaseTables = new AccessDatabaseTables();
            subjectTopicFeedBeanArrayList = accessDatabaseTables.getLatestAccessTraining(context);
            for (int i = 0; i < subjectTopicFeedBeanArrayList.size(); i++) {
                SubjectTopicFeedBean subjectTopicFeedBean = subjectTopicFeedBeanArrayList.get(i);
                RecentViewClassBean recentViewClassBean = new RecentViewClassBean();

                // The chapter name must contain at least one "-", or reading values[1] throws. For
                // "A-B-C-D" the class name is "A-B" and the loop below rejoins the rest into the
                // topic "C-D"; for "A-B" the topic is empty.
                String[] values = subjectTopicFeedBean.getChapterName().split("-");
                String className = values[0] + "-" + values[1];
                String topicName = "";
                // Rebuilds the topic from the third piece onward, putting back the "-" separators
                // that split removed so that topics containing dashes survive intact.
                for (int j = 2; j < values.length; j++) {
                    if (topicName.equalsIgnoreCase("")) {
                        topicName = topicName + values[j];
                    } else {
                        topicName = topicName + "-" + values[j];
                    }
                }

                recentViewClassBean.setClassName(className);
                recentViewClassBean.setTrbrefid(subjectTopicFeedBean.getTrbRefid());
                recentViewClassBean.setRecentTopic(topicName);
                // Both indexes default to 0, so an entry whose class or topic is not found still
                // points at the first class and first topic rather than failing.
                int position = 0;
                int positionTopic = 0;
                int size = classBeanslist.size();
                for (int i1 = 0; i1 < size; i1++) {
                    // Training entries always look up the class named exactly "SCERT-Trainings"
                    // rather than the class name parsed from the row, and match the topic only by
                    // its trbrefid.
                    if (classBeanslist.get(i1).getName().equals("SCERT-Trainings")) {
                        position = i1;
                        if (classBeanslist.get(i1).getTopicList() != null) {
                            for (int j = 0; j < classBeanslist.get(i1).getTopicList().size(); j++) {
                                if (classBeanslist.get(i1).getTopicList().get(j).getTrbrefid() == subjectTopicFeedBean.getTrbRefid()) {
                                    positionTopic = j;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                recentViewClassBean.setClassIndex(position);
                recentViewClassBean.setTopicIndex(positionTopic);
                recentViewClassBeans.add(recentViewClassBean);

            }
        }
        // The whole list is replaced in one step, so a click handler reading the field sees either
        // the old or the new list.
        this.recentViewClassBeansTrainings = recentViewClassBeans;
    }

    /**
     * Same parsing as the training version, but reads the latest accessed chapters and looks up
     * the class by the parsed class name; the last-viewed-class button reads its result.
     */
    private void findAllRecentViewChapters() {
        ArrayList<RecentViewClassBean> recentViewClassBeans = new ArrayList<>();
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ChapterTopicBean> chapterBeans = accessDatabaseTables.getAllChapter(context);
        if (chapterBeans != null) {
            ArrayList<ClassesSubjectBean> classBeanslist = singleton.getClassSubjectBean();
            ArrayList<SubjectTopicFeedBean> subjectTopicFeedBeanArrayList;
            accessDatabaseTables = new AccessDatabaseTables();
            subjectTopicFeedBeanArrayList = accessDatabaseTables.getLatestAccessChapter(context);
            for (int i = 0; i < subjectTopicFeedBeanArrayList.size(); i++) {
                SubjectTopicFeedBean subjectTopicFeedBean = subjectTopicFeedBeanArrayList.get(i);
                RecentViewClassBean recentViewClassBean = new RecentViewClassBean();

                // As in the training lookup, a name without a "-" throws here; "A-B-C" gives class
                // "A-B" and topic "C".
                String[] values = subjectTopicFeedBean.getChapterName().split("-");
                String className = values[0] + "-" + values[1];
                String topicName = "";
                for (int j = 2; j < values.length; j++) {
                    if (topicName.equalsIgnoreCase("")) {
                        topicName = topicName + values[j];
                    } else {
                        topicName = topicName + "-" + values[j];
                    }
                }

                recentViewClassBean.setClassName(className);
                recentViewClassBean.setTrbrefid(subjectTopicFeedBean.getTrbRefid());
                recentViewClassBean.setRecentTopic(topicName);
                int position = 0;
                int positionTopic = 0;
                int size = classBeanslist.size();
                for (int i1 = 0; i1 < size; i1++) {
                    // The class must match the parsed "X-Y" prefix exactly; with no match the
                    // class index stays 0.
                    if (classBeanslist.get(i1).getName().equals(className)) {
                        position = i1;
                        if (classBeanslist.get(i1).getTopicList() != null) {
                            for (int j = 0; j < classBeanslist.get(i1).getTopicList().size(); j++) {
                                // A topic matches only when both its chapter name and its trbrefid
                                // agree with the row, so two topics that share a name are told
                                // apart by the id.
                                if (classBeanslist.get(i1).getTopicList().get(j).getChapterName().equals(topicName) &&
                                        classBeanslist.get(i1).getTopicList().get(j).getTrbrefid() == subjectTopicFeedBean.getTrbRefid()) {
                                    positionTopic = j;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                recentViewClassBean.setClassIndex(position);
                recentViewClassBean.setTopicIndex(positionTopic);
                recentViewClassBeans.add(recentViewClassBean);
            }
        }
        // Swapped in as a whole, like the training list.
        this.recentViewClassBeansChapters = recentViewClassBeans;
    }

    // This Function handles the when the user scrolled down and the views are offscreen
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Resets the thumbnail that video rows resize, so that a recycled view reused for a
        // non-video post does not keep the enlarged 4:3 box.
        super.onViewRecycled(holder);
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            // These params are changed in place and then re-applied below with setLayoutParams,
            // which makes the view lay out again at its new size.
            ViewGroup.LayoutParams params = holder1.videoThumnailView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Clears every image source the view could hold (drawable, URI and resource), so no
            // old thumbnail shows while the next Picasso load is pending.
            holder1.videoThumnailView.setImageDrawable(null);
            holder1.videoThumnailView.setImageURI(null);
            holder1.videoThumnailView.setImageDrawable(null);
            holder1.videoThumnailView.setImageResource(0);

            holder1.videoThumnailView.setLayoutParams(params);
        }
    }

    // This Function is responsible to inflate the Appropriate Layout based on the viewtype as handled in getItemViewType Function
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Item rows use the feed card layout and the header uses recycler_header; each is wrapped
        // in its matching holder class so onBindViewHolder can branch with instanceof.
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_channel_adapter_facebook, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header, parent, false);
            return new ViewHolderHeader(view);
        }
        // getItemViewType only ever returns the two handled types, so this null is not reached.
        return null;
    }

    // This Function is responsible to populate  the Appropriate Layout based on the viewtype as handled in getItemViewType Function
    // position can hit TYPE_HEADER or TYPE_ITEM as handled by getItemViewType Function.
    // So logic for TYPE_HEADER and TYPE_ITEM will be handled separately
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position1) {
        // Shifts from adapter position to list index because position 0 is the header; for example
        // adapter position 3 binds channelBeans index 2. The header arrives here as -1 but only
        // uses the header branch.
        position1 = position1 - 1;
        // position1_index will be used for executing logics of Item Only
        final int position1_index = position1;


        // Note : for creating GUI for Item. All the logics of the Item should be written under "if(holder1 instanceof MyViewHolder)"
        // Handling of Item Started
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            // Every later use in this branch reads the post again by index instead of using this
            // local.
            ChannelBean channelBean = channelBeans.get(position1);
            isYoulike = channelBeans.get(position1).isYouLike();
            // A post flagged as last acts as the paging trigger: binding it starts the next feed
            // request from the fragment when online, or shows the retry view when offline.
            if (channelBeans.get(position1_index).isLastItem()) {
                if (ConnectionStatus.isInternetOn(context)) {
                    holder.tryAgain.setVisibility(View.GONE);
                    holder.lastItemProgressBar.setVisibility(View.VISIBLE);
                    channelFragment.hitOnChannelFeed();
                } else {
                    holder.lastItemProgressBar.setVisibility(View.GONE);
                    holder.tryAgain.setVisibility(View.VISIBLE);
                }
            } else {
                if (position1_index == (getItemCount() - 1)) {
                    holder.lastItemProgressBar.setVisibility(View.GONE);
                    if (channelFragment.getTotalFeedCount() == getItemCount())
                        holder.tryAgain.setVisibility(View.GONE);
                    else
                        holder.tryAgain.setVisibility(View.VISIBLE);
                } else {
                    holder.lastItemProgressBar.setVisibility(View.GONE);
                    holder.tryAgain.setVisibility(View.GONE);
                }
            }

            // Retry repeats the same online check; offline it also shows the no-connection notice
            // and leaves the retry view visible for another tap.
            holder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionStatus.isInternetOn(context)) {
                        holder.tryAgain.setVisibility(View.GONE);
                        holder.lastItemProgressBar.setVisibility(View.VISIBLE);
                        channelFragment.hitOnChannelFeed();
                    } else {
                        Utils.noInternetConnection(context);
                        holder.lastItemProgressBar.setVisibility(View.GONE);
                        holder.tryAgain.setVisibility(View.VISIBLE);
                    }
                }
            });


            // Tags store the list index on the view and each listener reads it back at click time,
            // so a recycled view always acts on the post it currently shows.
            holder.rl_like_layout_for_activity.setTag(position1);
            holder.rl_like_layout_for_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the liker list with the post id and like total taken from the tagged
                    // post.
                    int position = (int) v.getTag();
                    Intent i = new Intent(context, ChannelLikeUsersActivity.class);
                    i.putExtra("channel_id", channelBeans.get(position).getPostId());
                    i.putExtra("total_likes", channelBeans.get(position).getLikes());
                    context.startActivity(i);

                }
            });


            // Picks one icon when the current user has liked the post and another when not.
            if (isYoulike == true)
                holder.likeimage.setBackgroundResource(R.drawable.provide_feedback);
            else
                holder.likeimage.setBackgroundResource(R.drawable.like);

            // With zero likes both the count text and its icon are hidden; otherwise the count is
            // shown as plain digits.
            if (channelBeans.get(position1_index).getLikes() == 0)
            {
                holder.iv_total_like.setVisibility(View.GONE);
                holder.likevalue.setVisibility(View.GONE);
            }
            else {
                holder.likevalue.setVisibility(View.VISIBLE);
                holder.iv_total_like.setVisibility(View.VISIBLE);
                holder.likevalue.setText("" + channelBeans.get(position1_index).getLikes());
            }
            // The activity line row is hidden when the line is null or empty; otherwise its HTML
            // text, time and picture are filled, each only if present.
            if (channelBeans.get(position1_index).getActivtyLine() != null)
            {
                if (channelBeans.get(position1_index).getActivtyLine().equals(""))
                    holder.rl_activity_line.setVisibility(View.GONE);
                else
                {
                    holder.rl_activity_line.setVisibility(View.VISIBLE);
                    if (channelBeans.get(position1_index).getActivtyLine() != null)
                        holder.tv_activity_line.setText(Html.fromHtml(channelBeans.get(position1_index).getActivtyLine()));
                    if (channelBeans.get(position1_index).getActivityTime() != null)
                        holder.tv_activity_time.setText(Html.fromHtml(channelBeans.get(position1_index).getActivityTime()));
                    if (channelBeans.get(position1_index).getActivityPic() != null)
                    {
                        Picasso.with(context)
                                .load(channelBeans.get(position1_index).getActivityPic())
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image)
                                .into(holder.iv_activity_pic);
                        // The picture click builds profile details from the tagged post when it
                        // runs, not from values captured at bind time.
                        holder.iv_activity_pic.setTag(position1_index);
                        holder.iv_activity_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                // User and school names are trimmed when present and kept as null
                                // when absent, so the checks below can tell a missing value from a
                                // blank one.
                                String userName = channelBeans.get(position).getActivityUserName() == null ? null : channelBeans.get(position).getActivityUserName().trim();
                                String schoolName = channelBeans.get(position).getActivitySchoolName() == null ? null : channelBeans.get(position).getActivitySchoolName().trim();
                                String activityLine = channelBeans.get(position).getActivtyLine().trim();
                                String[] arr = null;

                                // Without activity text there is nothing to fall back on, so the
                                // click does nothing.
                                if (activityLine == null || activityLine.equalsIgnoreCase(""))
                                    return;
                                // With no stored user name, the names come from the activity line:
                                // for "Name @ School</B> liked", the text left of "@" gives "Name"
                                // and the text right of it, cut at "</B>", gives "School".
                                if (userName == null || userName.equalsIgnoreCase("")) {
                                    if (activityLine.contains("@")) {
                                        arr = activityLine.split("@");
                                        userName = arr[0].trim();
                                        schoolName = arr[1].trim();
                                        arr = schoolName.split("</B>");
                                        schoolName = arr[0];
                                    } else {
                                        arr = activityLine.trim().split("");
                                        userName = arr[0];
                                    }
                                } else {
                                    // A missing school name becomes an empty string so the profile
                                    // screen receives a non-null value.
                                    if (schoolName == null || schoolName.equalsIgnoreCase(""))
                                        schoolName = "";
                                }

                                // The profile screen receives the activity picture URL together
                                // with the derived names.
                                Intent i = new Intent(context, ProfileDetailActivity.class);
                                i.putExtra("profileurl", channelBeans.get(position).getActivityPic());
                                i.putExtra("profilename", userName);
                                i.putExtra("profileschoolname", schoolName);
                                context.startActivity(i);

                            }
                        });
                    }
                }
            }
            else
                holder.rl_activity_line.setVisibility(View.GONE);

            // Builds the counts line with singular or plural words. For example, 3 comments and 1
            // share give "3 Comments 1 Share", 1 comment and 2 shares give "1 Comment 2 Shares",
            // and 0 comments and 0 shares give an empty string.
            if (channelBeans.get(position1_index).getTotalComment() > 1) {
                if (channelBeans.get(position1_index).getSharecount() == 0) {
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comments");
                } else if (channelBeans.get(position1_index).getSharecount() == 1)
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comments " + channelBeans.get(position1_index).getSharecount() + " Share");
                else
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comments " + channelBeans.get(position1_index).getSharecount() + " Shares");
            } else if (channelBeans.get(position1_index).getTotalComment() != 0) {
                if (channelBeans.get(position1_index).getSharecount() == 0) {
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comment");
                } else if (channelBeans.get(position1_index).getSharecount() == 1)
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comment " + channelBeans.get(position1_index).getSharecount() + " Share");
                else
                    holder.commentvalue.setText(channelBeans.get(position1_index).getTotalComment() + " Comment " + channelBeans.get(position1_index).getSharecount() + " Shares");
            } else {
                holder.commentvalue.setText("");
                if (channelBeans.get(position1_index).getSharecount() == 0) {
                    holder.commentvalue.setText("");
                } else if (channelBeans.get(position1_index).getSharecount() == 1)
                    holder.commentvalue.setText(channelBeans.get(position1_index).getSharecount() + " Share");
                else
                    holder.commentvalue.setText(channelBeans.get(position1_index).getSharecount() + " Shares");
            }


            // The whole counts row is hidden only when likes, comments and shares are all zero.
            if (channelBeans.get(position1_index).getTotalComment() == 0 && channelBeans.get(position1_index).getLikes() == 0 && channelBeans.get(position1_index).getSharecount() == 0)
                holder.rl_total_likes.setVisibility(View.GONE);
            else
                holder.rl_total_likes.setVisibility(View.VISIBLE);

            // The channelNameTxt view gets the post's topic and topicNameTxt gets its channel
            // name; both are rendered from HTML.
            holder.channelNameTxt.setText(Html.fromHtml(channelBeans.get(position1_index).getTopic()));
            holder.topicNameTxt.setText(Html.fromHtml(channelBeans.get(position1_index).getChannelName()));
            holder.postedDateTxt.setText(channelBeans.get(position1_index).getPostedDate());
            holder.contentTxt.setText(Html.fromHtml(channelBeans.get(position1_index).getContent()));

            // Cut long content at a nearby space and append "See More"
            final int maxChar = 181;
            boolean oneMore = false;
            int space = maxChar;
            // The length check runs on the HTML-rendered text, so tags do not count toward the
            // 181-character limit; the full text set above stays in place when the content is
            // short enough.
            String h = Html.fromHtml(channelBeans.get(position1_index).getContent()).toString();
            // Looks for a space at or after index 181 but gives up at index 196. For example, a
            // space at index 185 cuts the text to 185 characters, while no space in 181..196 sets
            // oneMore and searches backward instead.
            if (h.length() > maxChar) {
                for (int i = maxChar; i < h.length(); i++) {
                    if (h.charAt(i) == ' ') {
                        space = i;
                        break;
                    } else if (i == 180 + 16) {
                        oneMore = true;
                        break;
                    }
                }

                // Searches backward from index 181 for the last earlier space; if there is none,
                // the cut stays at 181.
                if (oneMore) {
                    for (int i = maxChar; i > 0; i--) {
                        if (h.charAt(i) == ' ') {
                            space = i;
                            break;
                        }
                    }
                }

                // When the text ends before index 196 without a space, neither search finds one
                // and the cut falls at 181 characters.
                String h2 = h.substring(0, space);
                holder.contentTxt.setText(Html.fromHtml(h2 + " <font color='#7C7C7C'> ...See More</font>"));

            }

            Log.i("Content", channelBeans.get(position1_index).getContent());
            // The logo URL is trimmed before loading; a failed load shows the no_image_found
            // drawable.
            Picasso.with(context).load(channelBeans.get(position1_index).getChannelLogoUrl().trim()).error(R.drawable.no_image_found).into(holder.logoView);


            if (channelBeans.get(position1_index).getDownloadurl() != null)
                Log.e("download url", "=== " + channelBeans.get(position1_index).getDocumentName());

            if (channelBeans.get(position1_index).getDownloadurl() == null && !channelBeans.get(position1_index).getCanedit().equalsIgnoreCase("1")) {
                holder.options.setVisibility(View.GONE);
            } else {
                holder.options.setVisibility(View.GONE);
            }

            // The options icon passes the post index and the icon view to the fragment's
            // deletePopUp, which can anchor its popup there.
            holder.options.setTag(position1_index);
            holder.options.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    channelFragment.deletePopUp(position, v);
                }
            });
            // Sharing is handed to the fragment with the post index only.
            holder.shareLayout.setTag(position1_index);
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    channelFragment.shareIntent(position);
                }
            });

            Log.e("Alden", "Post Type = " + channelBeans.get(position1_index).getPostType());
            Log.e("Alden", "DOC TYPE = " + channelBeans.get(position1_index).getDoctype());
            // Posts of type 4 show the thumbnail box with a video click action; the play button
            // starts hidden and appears only when the thumbnail loads.
            if (channelBeans.get(position1_index).getPostType() == (4)) {
                holder.videoborder.setVisibility(View.VISIBLE);
                holder.videobtn.setVisibility(View.GONE);
                holder.videobtn.setTag(position1_index);
                holder.videobtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        String url = channelBeans.get(position).getVideoUrl();
                        // YouTube links open the in-app player; any other URL goes to whatever app
                        // handles ACTION_VIEW for it.
                        if (url.contains("www.youtube.com")) {
                            if (ConnectionStatus.isInternetOn(context)) {
                                // The video code is everything after the first "v=": "v=abc" gives
                                // "abc", while "v=abc&t=10" gives "abc&t=10". A YouTube URL
                                // without "v=" throws here.
                                String s = url.split("v=")[1];

                                // The in-app player needs the YouTube app installed; without it, a
                                // dialog is shown instead, carrying the video code as its object
                                // and using dialog sequence 3.
                                if (com.lantemex.util.Utils.isAppInstalled("com.google.android.youtube", context)) {
                                    Intent intent = new Intent(context, YoutubeVideoPlayerForChannelActivity.class);
                                    intent.putExtra("videoCode", s);
                                    intent.putExtra("objectid", channelBeans.get(position).getPostId());
                                    intent.putExtra("hitForTrack", true);
                                    context.startActivity(intent);
                                } else {
                                    // The dialog cannot be dismissed by touching outside it, so
                                    // the user must pick Ok or Cancel.
                                    CommonDialogBean bean = new CommonDialogBean();
                                    bean.setHeaderText("Alert");
                                    bean.setMainText("Download Youtube to continue watching video");
                                    bean.setOkText("Ok");
                                    bean.setCancelText("Cancel");
                                    bean.setDialogSequence(3);
                                    bean.setObject(s);
                                    CommonDialog dialog = new CommonDialog(context, bean);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }

                            } else {
                                Utils.noInternetConnection(context);
                            }
                        } else {
                            // Non-YouTube video URLs skip the internet check and go straight to an
                            // external viewer.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browserIntent);
                        }
                    }
                });
                // The thumbnail is sized to the full screen width with a 4:3 height; a 1080-pixel
                // width gives an 810-pixel height. onViewRecycled undoes this sizing.
                double width = widthOfScreen;
                holder.videoThumnailView.getLayoutParams().width = widthOfScreen;
                holder.videoThumnailView.getLayoutParams().height = (int) (width / 4 * 3);
                holder.videoThumnailView.requestLayout();
                // A tap on the thumbnail runs the same handling as the play button.
                holder.videoThumnailView.setTag(position1_index);
                holder.videoThumnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        String url = channelBeans.get(position).getVideoUrl();
                        if (url.contains("www.youtube.com")) {
                            if (ConnectionStatus.isInternetOn(context)) {
                                String s = url.split("v=")[1];

                                if (com.lantemex.util.Utils.isAppInstalled("com.google.android.youtube", context)) {
                                    Intent intent = new Intent(context, YoutubeVideoPlayerForChannelActivity.class);
                                    intent.putExtra("videoCode", s);
                                    intent.putExtra("objectid", channelBeans.get(position).getPostId());
                                    intent.putExtra("hitForTrack", true);
                                    context.startActivity(intent);
                                } else {
                                    CommonDialogBean bean = new CommonDialogBean();
                                    bean.setHeaderText("Alert");
                                    bean.setMainText("Download Youtube to continue watching video");
                                    bean.setOkText("Ok");
                                    bean.setCancelText("Cancel");
                                    bean.setDialogSequence(3);
                                    bean.setObject(s);
                                    CommonDialog dialog = new CommonDialog(context, bean);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            } else {
                                Utils.noInternetConnection(context);
                            }
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browserIntent);
                        }

                    }
                });

                // The stored thumbnail value gets "https:" put in front of it, so it is expected
                // to start with "//".
                Picasso.with(context).load("https:" + channelBeans.get(position1_index).getVideoThumnail()).error(R.drawable.no_image_found).into(holder.videoThumnailView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The play button is shown only after the thumbnail has loaded; on failure
                        // the error drawable shows with no play button.
                        holder.videobtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });

            } else if (channelBeans.get(position1_index).getPostType() == (1)) {
                // Posts of type 1 show a preview only when their document type, lowercased, is in
                // ConstantValues.imageExtensions; other document types and a missing type hide the
                // preview box.
                if (channelBeans.get(position1_index).getDoctype() != null) {
                    if (Arrays.asList(ConstantValues.imageExtensions).contains(channelBeans.get(position1_index).getDoctype().toLowerCase())) {
                        holder.videoborder.setVisibility(View.VISIBLE);
                        holder.videobtn.setVisibility(View.GONE);
                        holder.videoThumnailView.setVisibility(View.VISIBLE);
                        // Spaces in the download URL are encoded as %20 before loading; this
                        // assumes the download URL is non-null whenever an image doc type is
                        // present.
                        String downloadurl = channelBeans.get(position1_index).getDownloadurl().replace(" ", "%20");
                        Picasso.with(context).load(downloadurl).error(R.drawable.no_image_found).into(holder.videoThumnailView);
                        channelBeans.get(position1_index).getPostId();
                        channelBeans.get(position1_index).getDocumentName();
                        holder.videoThumnailView.setTag(position1_index);
                        // Tapping an image preview opens the row in the same way as tapping the
                        // card, without jumping to comments.
                        holder.videoThumnailView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position1 = (int) v.getTag();
                                channelFragment.rowClicked(position1, false);
                            }
                        });
                    } else {
                        holder.videoborder.setVisibility(View.GONE);
                        holder.videobtn.setVisibility(View.GONE);
                    }
                } else {
                    holder.videoborder.setVisibility(View.GONE);
                    holder.videobtn.setVisibility(View.GONE);
                }
            } else {
                holder.videoborder.setVisibility(View.GONE);
                holder.videobtn.setVisibility(View.GONE);
            }
            // The fragment receives the post, its index and the tapped layout, so it can update
            // the like state; offline taps only show the no-connection notice.
            holder.rl_likeLayout.setTag(position1_index);
            holder.rl_likeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (ConnectionStatus.isInternetOn(context)) {
                        channelFragment.likeOperation(channelBeans.get(position), position, (LinearLayout) v);
                    } else
                        Utils.noInternetConnection(context);
                }
            });
            // A non-shareable post gives the action bar a weight sum of 2 instead of 3.
            if (!channelBeans.get(position1_index).isIssharable()) {
                holder.ll_like_comment_share.setWeightSum(2);
            } else {
                holder.ll_like_comment_share.setWeightSum(3);
            }
            // The card, the comment area and the content text all call rowClicked; only the
            // comment area passes true.
            holder.wholeItem.setTag(position1_index);
            holder.wholeItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    channelFragment.rowClicked(position, false);
                }
            });

            // Passing true asks the fragment to open the post with its comments in focus.
            holder.ll_comment_layout.setTag(position1_index);
            holder.ll_comment_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    channelFragment.rowClicked(position, true);
                }
            });
            // The content text needs its own listener because the text view takes the tap instead
            // of the card behind it.
            holder.contentTxt.setTag(position1_index);
            holder.contentTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    channelFragment.rowClicked(position, false);
                }
            });
        }
        else if (holder1 instanceof ViewHolderHeader) {
            // Handling HEADER Started
            final ViewHolderHeader holderHeader = (ViewHolderHeader) holder1;

            // Trending posts are read from the database on every header bind, so each
            // notifyDataSetChanged reloads them.
            ArrayList<TrendingPostBean> trendingPostBeanArrayList;
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            trendingPostBeanArrayList = accessDatabaseTables.getAllTrendingPosts(context);

            // With no feed posts, the header hides the post label and the pager; the horizontal
            // channel strip is hidden in both cases.
            if (channelBeans != null && channelBeans.size() > 0) {
                holderHeader.channelPostText.setVisibility(View.VISIBLE);  // This is "All recent posts textView, which just appears above Channel Feed"
                holderHeader.rlHorizontalView.setVisibility(View.GONE);  // This is Top Channel horizontal Recycler View
                // The trending pager is shown only when there is at least one trending post.
                if (trendingPostBeanArrayList.size() > 0) {
                    holderHeader.pager.setVisibility(View.VISIBLE);
                    holderHeader.rl_pager.setVisibility(View.VISIBLE);
                } else {
                    holderHeader.pager.setVisibility(View.GONE);
                    holderHeader.rl_pager.setVisibility(View.GONE);
                }
            } else {
                holderHeader.channelPostText.setVisibility(View.GONE);
                holderHeader.rlHorizontalView.setVisibility(View.GONE);
                holderHeader.pager.setVisibility(View.GONE);
                holderHeader.rl_pager.setVisibility(View.GONE);
            }


            // The pager adapter is built once and bound to the pager and indicator; later binds
            // only swap its data and re-attach the indicator so its dots match the new page count.
            if (adapter == null) {
                customPager = trendingPostBeanArrayList.size();
                adapter = new TrendingPagerAdapter(channelFragment.getChildFragmentManager(), context, trendingPostBeanArrayList);
                holderHeader.pager.setAdapter(adapter);
                holderHeader.indicator.setViewPager(holderHeader.pager);
            } else {
                // Failures while updating the trending data are printed and ignored, which leaves
                // the pager showing its previous pages.
                try {
                    customPager = trendingPostBeanArrayList.size();
                    adapter.update(trendingPostBeanArrayList);
                    holderHeader.indicator.setViewPager(holderHeader.pager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Auto-advance is set up only with two or more pages; with one page neither the
            // listener nor the first page move is installed.
            if (customPager >= 2) {
                holderHeader.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Cancelling the previous countdown means only a page selected and then
                        // left alone for 5 seconds triggers an automatic move.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Counts down 5000 ms with unused 1000 ms ticks; when it finishes, the
                        // pager moves one page forward, which fires onPageSelected again and
                        // restarts the cycle.
                        countDownTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Skips the move when the activity is finishing or destroyed, so
                                // no page change is posted to a closing screen.
                                if (customPager > 1 && !context.isFinishing() && !context.isDestroyed()) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (holderHeader.pager != null) {
                                                // On the last page the pager wraps to 0; with 3
                                                // pages, page 2 goes to 0 and page 0 goes to 1.
                                                if (holderHeader.pager.getCurrentItem() == (customPager - 1)) {
                                                    holderHeader.pager.setCurrentItem(0);
                                                } else {
                                                    holderHeader.pager.setCurrentItem(holderHeader.pager.getCurrentItem() + 1);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Moving to page 1 selects a new page, which starts the first countdown; the flag
                // keeps later header binds from pulling the pager back to page 1.
                if (pagerTimer) {
                    pagerTimer = false;
                    holderHeader.pager.setCurrentItem(1);
                }
            }


            AccessDatabaseTables accessDatabaseTables1 = new AccessDatabaseTables();
            ChapterTopicBean chapterTopicBean;
            String trainingLogo = "";
            // The agency logo is used only when there is exactly one distinct training and its
            // logo is non-null; otherwise the bundled training drawable is loaded.
            chapterTopicBean = accessDatabaseTables1.getTrainingAgencyNameInSubjectAnnualPlannerTable(context);
            ArrayList<ChapterTopicBean> distinctTrainings = accessDatabaseTables1.getDistinctTrainings(context);
            if (distinctTrainings.size() == 1) {
                if (chapterTopicBean.getTrainingLogo() != null) {
                    trainingLogo = chapterTopicBean.getTrainingLogo();
                }
            }
            // The training title depends only on whether any distinct training exists.
            if (distinctTrainings.size() > 0) {
                holderHeader.scertTrainings.setText("SCERT OCBP");
            } else {
                holderHeader.scertTrainings.setText("TRAININGS");
            }

            // An empty logo string means no usable logo was found, so the bundled drawable is
            // shown.
            if (trainingLogo.equalsIgnoreCase(""))
                Picasso.with(context).load(R.drawable.training_drawer).into(holderHeader.trainingLogo);
            else
                Picasso.with(context).load(trainingLogo).into(holderHeader.trainingLogo);


            // This listener and the next two are the same: each finds the first class whose name
            // starts with "SCERT" and passes its index and the full class list to the chapters
            // screen.
            holderHeader.allTrainings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton.getClassSubjectBean();
                    boolean found = false;
                    int position = 0;
                    for (int i = 0; i < classesSubjectBeans.size(); i++) {
                        if (classesSubjectBeans.get(i).getName().startsWith("SCERT")) {
                            position = i;
                            found = true;
                            break;
                        }
                    }

                    // If no SCERT class exists, the chapters screen starts without position or
                    // bean extras.
                    Intent intent = new Intent(context, ChaptersNewScertActivity.class);
                    if (found) {
                        intent.putExtra("position", position);
                        ClassBean classBean = new ClassBean();
                        classBean.setBeanlist(classesSubjectBeans);
                        intent.putExtra("bean", classBean);
                    }
                    context.startActivity(intent);
                }
            });

            // Same lookup and launch as the all-trainings link, attached to the title text.
            holderHeader.scertTrainings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton.getClassSubjectBean();
                    boolean found = false;
                    int position = 0;
                    for (int i = 0; i < classesSubjectBeans.size(); i++) {
                        if (classesSubjectBeans.get(i).getName().startsWith("SCERT")) {
                            position = i;
                            found = true;
                            break;
                        }
                    }

                    Intent intent = new Intent(context, ChaptersNewScertActivity.class);
                    if (found) {
                        intent.putExtra("position", position);
                        ClassBean classBean = new ClassBean();
                        classBean.setBeanlist(classesSubjectBeans);
                        intent.putExtra("bean", classBean);
                    }
                    context.startActivity(intent);
                }
            });

            // Same lookup and launch again, attached to the training logo.
            holderHeader.trainingLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton.getClassSubjectBean();
                    boolean found = false;
                    int position = 0;
                    for (int i = 0; i < classesSubjectBeans.size(); i++) {
                        if (classesSubjectBeans.get(i).getName().startsWith("SCERT")) {
                            position = i;
                            found = true;
                            break;
                        }
                    }

                    Intent intent = new Intent(context, ChaptersNewScertActivity.class);
                    if (found) {
                        intent.putExtra("position", position);
                        ClassBean classBean = new ClassBean();
                        classBean.setBeanlist(classesSubjectBeans);
                        intent.putExtra("bean", classBean);
                    }
                    context.startActivity(intent);
                }
            });

            // The class link, the class logo and the class title all open the lesson screen with
            // no extras.
            holderHeader.allClasses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewLessonActivity.class);
                    context.startActivity(intent);
                }
            });

            holderHeader.inClassResourcesLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewLessonActivity.class);
                    context.startActivity(intent);
                }
            });

            holderHeader.inClassResources.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewLessonActivity.class);
                    context.startActivity(intent);
                }
            });

            // Only the first entry of each recent list decides whether its button is active.
            RecentViewClassBean recentViewClass = null;
            if (recentViewClassBeansTrainings.size() > 0) {
                recentViewClass = recentViewClassBeansTrainings.get(0);
            }
            RecentViewClassBean recentViewClassChapter = null;
            if (recentViewClassBeansChapters.size() > 0) {
                recentViewClassChapter = recentViewClassBeansChapters.get(0);
            }

            // The last-viewed-class button is dark and enabled when a recent chapter exists, and
            // grey and disabled otherwise.
            if (recentViewClassChapter != null) {
                holderHeader.lastViewedClass.setTextColor(Color.parseColor("#262626"));
                holderHeader.lastViewedClass.setEnabled(true);
            } else {
                holderHeader.lastViewedClass.setTextColor(Color.parseColor("#d5d5d5"));
                holderHeader.lastViewedClass.setEnabled(false);
            }

            if (recentViewClass != null) {
                holderHeader.lastViewedTraining.setTextColor(Color.parseColor("#262626"));
                holderHeader.lastViewedTraining.setEnabled(true);
            } else {
                holderHeader.lastViewedTraining.setTextColor(Color.parseColor("#d5d5d5"));
                holderHeader.lastViewedTraining.setEnabled(false);
            }

            // The training button reopens the SCERT module screen at the stored class and topic
            // indexes and passes the whole Singleton class list.
            holderHeader.lastViewedTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, so a refresh done by update() after
                    // binding is used.
                    RecentViewClassBean recentViewClass = null;
                    if (recentViewClassBeansTrainings.size() > 0) {
                        recentViewClass = recentViewClassBeansTrainings.get(0);
                    }

                    if (recentViewClass != null) {
                        Intent intent1 = new Intent(context, ModulesScertActivity.class);
                        intent1.putExtra("class_position", recentViewClass.getClassIndex());
                        intent1.putExtra("parentbeanlist", singleton.getClassSubjectBean());
                        intent1.putExtra("position", recentViewClass.getTopicIndex());
                        context.startActivity(intent1);
                    }
                }
            });

            // The class button opens the module screen at the stored indexes only; unlike the
            // training button it passes no class list.
            holderHeader.lastViewedClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentViewClassBean recentViewClass = null;
                    if (recentViewClassBeansChapters.size() > 0) {
                        recentViewClass = recentViewClassBeansChapters.get(0);
                    }

                    if (recentViewClass != null) {
                        // Indexes that were not found earlier arrive as 0, so the module screen
                        // opens at the first class or topic.
                        Intent intent1 = new Intent(context, ModulesActivity.class);
                        intent1.putExtra("position", recentViewClass.getTopicIndex());
                        intent1.putExtra("class_position", recentViewClass.getClassIndex());
                        context.startActivity(intent1);
                    }
                }
            });

        }
    }

    // This Function is responsible to refresh the data of the ChannelFeed RecyclerView
    public void update(List<ChannelBean> data) {
        // The recent lists are rebuilt before the notify so the header rebind that follows reads
        // fresh entries.
        this.channelBeans = data;
        findAllRecentViewChapters();
        findAllRecentViewTrainings();
        // A full refresh rebinds every row including the header, which reloads trending posts and
        // reuses the existing pager adapter.
        notifyDataSetChanged();
    }


    // Return the total count of items
    @Override
    public int getItemCount() {
        // A null list still counts one row, so the header always shows.
        if (channelBeans != null)
            return channelBeans.size() + 1; // + 1 for the header
        else {
            return 1;
        }
    }

    // This Function is responsible to return the View type , It will return if View under inflation is of type Item or Header
    @Override
    public int getItemViewType(int position) {
        // Every position except 0 is an item, and onBindViewHolder maps it to list index position
        // - 1.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    // This Function is responsible to check whether the View to work with is of Header type or Item Type
    private boolean isPositionHeader(int position) {
        // The header is the only row at position 0; no other position returns true.
        return position == 0; // Means the view is called for first object , header will be called only once
    }

    // This is the Defination of The Item (ChannelFeed Layout)
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row views are looked up once in the constructor and reused on every bind; the fields
         * hold no post data.
         */
        private View convertView;
        private TextView channelNameTxt;
        private TextView topicNameTxt;
        private TextView postedDateTxt;
        private TextView contentTxt;
        private ImageView options;
        private ImageView logoView;
        private ImageView videoThumnailView;
        private LinearLayout shareLayout;
        private ProgressBar progressBarForImage, lastItemProgressBar;
        private TextView newClass;
        private TextView likevalue;
        private ImageView likeimage, iv_total_like, iv_activity_pic;
        private LinearLayout rl_likeLayout;
        private RelativeLayout wholeItem, videoborder, rl_total_likes, rl_like_layout_for_activity, rl_activity_line;
        private RelativeLayout tryAgain;
        private TextView commentvalue, tv_activity_line, tv_activity_time;
        private LinearLayout ll_comment_layout, ll_like_comment_share;
        private ImageView videobtn;

        public MyViewHolder(View v) {
            super(v);
            convertView = v;
            shareLayout = convertView.findViewById(R.id.ll_share_layout);
            likevalue = convertView.findViewById(R.id.likevalue);
            likeimage = convertView.findViewById(R.id.likeImage);
            iv_total_like = convertView.findViewById(R.id.iv_total_like_icon);
            iv_activity_pic = convertView.findViewById(R.id.activityIcon);

            rl_like_layout_for_activity = convertView.findViewById(R.id.rl_like_layout_for_activity);
            rl_activity_line = convertView.findViewById(R.id.rl_activity_line);
            commentvalue = convertView.findViewById(R.id.commentvalue);
            tv_activity_line = convertView.findViewById(R.id.tv_activity_line);
            tv_activity_time = convertView.findViewById(R.id.tv_activity_time);

            tryAgain = convertView.findViewById(R.id.tryAgain);
            options = convertView.findViewById(R.id.options);
            channelNameTxt = convertView.findViewById(R.id.channelName);
            topicNameTxt = convertView.findViewById(R.id.topicName);
            postedDateTxt = convertView.findViewById(R.id.postedDate);
            // The content view is found with an id from the emoji library's R class and cast to
            // NoScrollTextView, so the layout must use that type for this id or the cast throws.
            contentTxt = (NoScrollTextView) convertView.findViewById(com.vanniktech.emoji.R.id.content);
            logoView = convertView.findViewById(R.id.logoIcon);
            videoThumnailView = convertView.findViewById(R.id.videoThumbnail);
            ll_like_comment_share = convertView.findViewById(R.id.ll_like_comment_share);
            rl_likeLayout = convertView.findViewById(R.id.likesLayout);
            lastItemProgressBar = convertView.findViewById(R.id.lastItemProgrssBar);
            wholeItem = convertView.findViewById(R.id.wholeItem);
            ll_comment_layout = convertView.findViewById(R.id.ll_comment_layout);
            videoborder = convertView.findViewById(R.id.videoborder);
            videobtn = convertView.findViewById(R.id.videobtn);
            rl_total_likes = convertView.findViewById(R.id.rl_total_like_layout);
            progressBarForImage = convertView.findViewById(R.id.progressBarForImage);

        }

    }


    // This is the Defination of The Header (Top Channel Layout)
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        /**
         * Header views are looked up once here; onBindViewHolder fills them and installs their
         * listeners each time the header binds.
         */
        private View convertView;
        private RelativeLayout channelPostText;
        private GridView gridView;
        private RelativeLayout rlHorizontalView;
        private ViewPager pager;
        private TextView tv_index;
        private CircleIndicator indicator;

        private TextView allTrainings;
        private ImageView trainingLogo, inClassResourcesLogo;
        private TextView scertTrainings;
        private TextView inClassResources;
        private TextView allClasses;
        private TextView lastViewedTraining, lastViewedClass;

        private RelativeLayout rl_pager;


        public ViewHolderHeader(View v1) {
            super(v1);
            convertView = v1;
            channelPostText = (RelativeLayout) convertView.findViewById(R.id.tv_popularChannelText1);
            gridView = (GridView) convertView.findViewById(R.id.gridView1);
            rlHorizontalView = (RelativeLayout) convertView.findViewById(R.id.rlHorizonalScrollView);
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);

            // The pager, its container and its circle indicator must all exist in recycler_header,
            // since the header bind sets their visibility and attaches the indicator without null
            // checks.
            pager = (ViewPager) convertView.findViewById(R.id.pager);
            rl_pager = (RelativeLayout) convertView.findViewById(R.id.rl_pager);
            indicator = (CircleIndicator) convertView.findViewById(R.id.indicator);
            allTrainings = (TextView) convertView.findViewById(R.id.tv_all_trainings);
            trainingLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            scertTrainings = (TextView) convertView.findViewById(R.id.tv_scert_title);


            inClassResources = (TextView) convertView.findViewById(R.id.tv_scert_title1);
            inClassResourcesLogo = (ImageView) convertView.findViewById(R.id.iv_logo1);

            allClasses = (TextView) convertView.findViewById(R.id.tv_all_classes);

            // These two buttons are enabled or disabled on each bind depending on whether a recent
            // training or chapter exists.
            lastViewedTraining = (TextView) convertView.findViewById(R.id.tv_last_training);
            lastViewedClass = (TextView) convertView.findViewById(R.id.tv_last_class);
        }

    }

    // Sets a fixed-speed scroller on the pager and advances it every given number of seconds
    public void pageSwitcher(int seconds, ViewPager pagerFinal) {
        // Swaps in a FixedSpeedScroller with an accelerating interpolator by reflection to control
        // how page changes are animated.
        try {
            Field mScroller;
            // The field is looked up by its private name; if it is missing or cannot be set, the
            // exception is swallowed and the pager keeps its default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            AccelerateInterpolator sInterpolator = new AccelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(pagerFinal.getContext(), sInterpolator);
            mScroller.set(pagerFinal, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // Each call creates a new Timer and stores it in the timer field.
        timer = new Timer();
        // Starts with no delay and repeats every seconds × 1000 ms; 5 seconds gives a 5000 ms
        // period.
        timer.scheduleAtFixedRate(new RemindTask(pagerFinal), 0, seconds * 1000);
    }


    // Moves the pager to the next page, wrapping back to the first one
    class RemindTask extends TimerTask {
        /**
         * Holds the pager this task advances; the page count comes from the adapter's customPager
         * field.
         */
        private ViewPager pager;

        RemindTask(ViewPager pager) {
            this.pager = pager;
        }

        /**
         * TimerTask runs on the Timer's own thread, so the page change is posted to the activity's
         * UI thread.
         */
        @Override
        public void run() {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    if (pager != null) {
                        // Uses the same wrap rule as the header countdown: the last page moves to
                        // page 0, and any other page moves forward by one.
                        if (pager.getCurrentItem() == (customPager - 1)) {
                            pager.setCurrentItem(0);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null until pageSwitcher has run at least once.
     */
    public Timer getTimer() {
        return timer;
    }

}
