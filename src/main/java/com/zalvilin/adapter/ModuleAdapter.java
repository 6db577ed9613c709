package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.learning.MCQTestScoreActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.widget.LessonOrangeTickDialog;
import com.lantemex.util.RoundedCornerImageView;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Modules of one chapter or training on the modules screen. Each row is a module card: its
 * number and name, post count and periods, completion, and its posts (the card header folds them
 * away). A post opens in the lesson post screen, or first in the orange-tick prompt when it was
 * not read long enough; a restricted module shows its restriction message instead. Below the last
 * post of a module with a test sits "Take A Test" (only inside the training period and with every
 * post seen) or "Check Test Score".
 */
public class ModuleAdapter extends BaseAdapter {

    private Activity activity;
    private SubjectTopicFeedBean subjectTopicFeedBean;
    private ModulesResourcesFragment fragment;
    private ChapterTopicBean chapterTopicBean;
    private Picasso picasso;
    private int trbrefId;
    /**
     * Stays "" for resources. It is also passed on to the post screen and the orange-tick prompt.
     */
    private String endDate = "";
    /**
     * Stays true when there is no end date or it fails to parse, unless the chapter is closed
     * locally.
     */
    private boolean canDoAction = true;

    public ModuleAdapter(Activity activity, SubjectTopicFeedBean subjectTopicFeedBean, ModulesResourcesFragment fragment,
                         ChapterTopicBean chapterTopicBean) {
        this.activity = activity;
        this.subjectTopicFeedBean = subjectTopicFeedBean;
        this.fragment = fragment;
        this.chapterTopicBean = chapterTopicBean;
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
        // -1 marks resources (a chapter); any other value is a training. Counts, periods and the
        // end date all branch on it.
        this.trbrefId = chapterTopicBean.getTrbrefid();
        // Posts of a training get its end date, which decides whether they can still be acted
        // on; resources (trbrefid -1) get an empty one.
        if (trbrefId != -1 && chapterTopicBean.getEndDate() != null) {
            endDate = chapterTopicBean.getEndDate();
        }
        if (!endDate.equalsIgnoreCase("")) {
            try {
                // Day against day in the fixed zone, so the end date itself is still open.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                // End date and today are both read in this one zone, so the device's own zone does
                // not move the day boundary.
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date end = sdf.parse(endDate);
                // Formatting today and parsing it back drops the time of day. An end date equal to
                // today compares 0 and still allows actions; the next day it compares below 0.
                Date today = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                // A parse failure leaves canDoAction as it was, true.
                canDoAction = end.compareTo(today) >= 0;
            } catch (Exception e) {
            }
        }
        // A locally closed chapter blocks actions whatever the end date says.
        if (chapterTopicBean.getLocalClosed() == 1) {
            canDoAction = false;
        }
    }

    @Override
    public int getCount() {
        // Returning 0 here keeps getView and getItem from being asked for modules of a missing
        // list.
        if (subjectTopicFeedBean == null || subjectTopicFeedBean.getGroupList() == null)
            return 0;
        return subjectTopicFeedBean.getGroupList().size();
    }

    @Override
    public GroupFeedBean getItem(int position) {
        return subjectTopicFeedBean.getGroupList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView topic, postsNumber, postsName, periodsNumber, periodsName, actualTime, completedText,
                completedProgressText, test, showLess1, showLess2;
        LinearLayout list, downArrowOnTop, downArrowOfOpen1;
        RelativeLayout completedModule, completionProgress;
        ImageView completedImage, emptyProgress, halfProgress, emptyProgressForTest, halfProgressForTest, arrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.module_single_list_layout, parent, false);
            holder = new ViewHolder();
            holder.topic = (TextView) convertView.findViewById(R.id.topic);
            holder.postsNumber = (TextView) convertView.findViewById(R.id.tv_post_number);
            holder.postsName = (TextView) convertView.findViewById(R.id.tv_post_name);
            holder.periodsNumber = (TextView) convertView.findViewById(R.id.tv_periods_number);
            holder.periodsName = (TextView) convertView.findViewById(R.id.tv_periods_name);
            holder.actualTime = (TextView) convertView.findViewById(R.id.tv_actual_time);
            holder.completedModule = (RelativeLayout) convertView.findViewById(R.id.rl_completed);
            holder.completedImage = (ImageView) convertView.findViewById(R.id.iv_completed_tick);
            holder.completedText = (TextView) convertView.findViewById(R.id.tv_module_completed_or_not_text);
            holder.completionProgress = (RelativeLayout) convertView.findViewById(R.id.rl_half_completed);
            holder.emptyProgress = (ImageView) convertView.findViewById(R.id.iv_completion_empty_progress);
            holder.halfProgress = (ImageView) convertView.findViewById(R.id.iv_completion_half_progress);
            holder.completedProgressText = (TextView) convertView.findViewById(R.id.tv_completed_progress_text);
            holder.emptyProgressForTest = (ImageView) convertView.findViewById(R.id.iv_completion_empty_progress_for_test);
            holder.halfProgressForTest = (ImageView) convertView.findViewById(R.id.iv_completion_half_progress_for_test);
            holder.test = (TextView) convertView.findViewById(R.id.test);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.downArrowOnTop = (LinearLayout) convertView.findViewById(R.id.down_arrow_of_open);
            holder.showLess1 = (TextView) convertView.findViewById(R.id.tv_show_less1);
            holder.list = (LinearLayout) convertView.findViewById(R.id.holder);
            holder.downArrowOfOpen1 = (LinearLayout) convertView.findViewById(R.id.down_arrow_of_open1);
            holder.showLess2 = (TextView) convertView.findViewById(R.id.tv_show_less2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only reached when getCount found a non-null group list.
        GroupFeedBean group = subjectTopicFeedBean.getGroupList().get(position);
        // Rendered as HTML, e.g. index 3 gives "3. " followed by the module name.
        holder.topic.setText(Html.fromHtml(group.getGroupIndex() + ". " + group.getGroupLine2()));
        bindCounts(holder, group);
        bindCompletion(holder, group);
        bindPosts(holder, group, position);

        // The card header folds the posts away and opens them again; the state is kept on the
        // module and in the database, so the card reopens as it was left.
        holder.list.setVisibility(group.isOpenCard() ? View.VISIBLE : View.GONE);
        // Both "show less" labels follow the same open state as the post list.
        holder.showLess1.setVisibility(group.isOpenCard() ? View.VISIBLE : View.GONE);
        holder.showLess2.setVisibility(group.isOpenCard() ? View.VISIBLE : View.GONE);
        holder.arrow.setRotation(group.isOpenCard() ? 180 : 0);
        // The module is looked up by the position on the tag, so a recycled header toggles the
        // module it now shows. The new state is stored before the redraw.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupFeedBean clicked = subjectTopicFeedBean.getGroupList().get((int) v.getTag());
                clicked.setOpenCard(!clicked.isOpenCard());
                new AccessDatabaseTables().updateCardOpenBoolean(activity, clicked.getGroupId(), clicked.isOpenCard());
                notifyDataSetChanged();
            }
        };
        holder.downArrowOnTop.setTag(position);
        holder.downArrowOnTop.setOnClickListener(toggle);
        holder.downArrowOfOpen1.setTag(position);
        holder.downArrowOfOpen1.setOnClickListener(toggle);
        return convertView;
    }

    /**
     * Post count and periods; the periods are the suggested hours for a training and the
     * teaching days for a chapter. A zero hides the figure.
     */
    private void bindCounts(ViewHolder holder, GroupFeedBean group) {
        // A null post list counts as zero posts and hides the figure.
        int totalPosts = group.getLinksBeanlist() == null ? 0 : group.getLinksBeanlist().size();
        if (totalPosts == 0) {
            holder.postsNumber.setVisibility(View.GONE);
            holder.postsName.setVisibility(View.GONE);
        } else {
            holder.postsNumber.setVisibility(View.VISIBLE);
            holder.postsName.setVisibility(View.VISIBLE);
            holder.postsNumber.setText(Utils.addZeroInString(totalPosts));
            holder.postsName.setText(totalPosts == 1 ? "POST" : "POSTS");
        }

        // Trainings show suggested time labelled HOURS; chapters show teaching days as PERIOD or
        // PERIODS.
        if (trbrefId != -1) {
            if (group.getSuggestedTime() == 0) {
                holder.periodsNumber.setVisibility(View.GONE);
                holder.periodsName.setVisibility(View.GONE);
            } else {
                holder.periodsNumber.setVisibility(View.VISIBLE);
                holder.periodsName.setVisibility(View.VISIBLE);
                holder.periodsNumber.setText(Utils.getDurationStringForModules(group.getSuggestedTime()));
                holder.periodsName.setText("HOURS");
            }
        } else {
            if (group.getTeachingDays() == 0) {
                holder.periodsNumber.setVisibility(View.GONE);
                holder.periodsName.setVisibility(View.GONE);
            } else {
                holder.periodsNumber.setVisibility(View.VISIBLE);
                holder.periodsName.setVisibility(View.VISIBLE);
                holder.periodsNumber.setText("" + group.getTeachingDays());
                holder.periodsName.setText(group.getTeachingDays() == 1 ? "PERIOD" : "PERIODS");
            }
        }
        // Time actually spent shows only when positive.
        if (group.getActualTime() > 0) {
            holder.actualTime.setVisibility(View.VISIBLE);
            holder.actualTime.setText(Utils.getDurationStringInHMS(group.getActualTime()));
        } else {
            holder.actualTime.setVisibility(View.GONE);
        }
    }

    /**
     * A finished module (100% with no test pending) or an untouched one (0%) shows a status line;
     * anything in between shows the 200dp bar with a 25dp test segment when there is a test
     * (filled once the test is taken, hasassessment 2).
     */
    private void bindCompletion(ViewHolder holder, GroupFeedBean group) {
        int progress = group.getCompletionprogress();
        int hasAssessment = group.getHasassessment();
        // Progress 100 with a test still pending (hasassessment 1) falls through to the bar, not
        // the completed line.
        if ((progress == 100 && hasAssessment != 1) || progress == 0) {
            holder.completionProgress.setVisibility(View.GONE);
            holder.completedModule.setVisibility(View.VISIBLE);
            if (progress == 100) {
                holder.completedImage.setImageResource(R.drawable.group_7);
                holder.completedText.setText("MODULE COMPLETED");
            } else {
                holder.completedImage.setImageResource(R.drawable.group_9);
                holder.completedText.setText("MODULE YET TO BEGIN");
            }
            return;
        }
        holder.completedModule.setVisibility(View.GONE);
        holder.completionProgress.setVisibility(View.VISIBLE);
        // The track is always 200dp, reset on each bind, because recycled rows keep old widths.
        holder.emptyProgress.getLayoutParams().width = Utils.getPixelsFromDPs(200, activity);
        holder.emptyProgress.requestLayout();
        // The fill is progress percent of 200dp, truncated to whole dp, e.g. 45% gives 90dp.
        holder.halfProgress.getLayoutParams().width = Utils.getPixelsFromDPs((int) (progress * 0.01 * 200), activity);
        holder.halfProgress.requestLayout();
        // hasassessment 0 means no test, 1 a pending test, 2 a taken test.
        if (hasAssessment == 0) {
            holder.test.setVisibility(View.GONE);
            holder.emptyProgressForTest.setVisibility(View.GONE);
            holder.halfProgressForTest.setVisibility(View.GONE);
        } else {
            holder.test.setVisibility(View.VISIBLE);
            holder.emptyProgressForTest.setVisibility(View.VISIBLE);
            holder.halfProgressForTest.setVisibility(View.VISIBLE);
            holder.emptyProgressForTest.getLayoutParams().width = Utils.getPixelsFromDPs(25, activity);
            holder.emptyProgressForTest.requestLayout();
            // A pending test keeps the 25dp segment visible but empty by giving its fill zero
            // width.
            holder.halfProgressForTest.getLayoutParams().width = Utils.getPixelsFromDPs(hasAssessment == 2 ? 25 : 0, activity);
            holder.halfProgressForTest.requestLayout();
        }
        // E.g. 45 with a taken test reads "45% DONE | Test Taken".
        if (progress == 100 && hasAssessment == 1) {
            holder.completedProgressText.setText("All Posts Read | Test Remaining");
        } else {
            holder.completedProgressText.setText(progress + "% DONE" + (hasAssessment == 2 ? " | Test Taken" : ""));
        }
    }

    private void bindPosts(ViewHolder holder, GroupFeedBean group, int position) {
        // Post views are inflated fresh on every bind, so a recycled card loses its old posts.
        holder.list.removeAllViews();
        ArrayList<LinksFeedBean> posts = group.getLinksBeanlist();
        // A module with no post list is left with an empty card.
        if (posts == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < posts.size(); i++) {
            LinksFeedBean post = posts.get(i);
            View v = inflater.inflate(R.layout.sub_list_of_module, holder.list, false);
            TextView title = (TextView) v.findViewById(R.id.tv_chapterName);
            // Numbered as module index, a dot, then post index, e.g. "3.2 Title".
            title.setText(Html.fromHtml(group.getGroupIndex() + "." + post.getIndex() + " " + post.getTitle()));
            TextView source = (TextView) v.findViewById(R.id.tv_source);
            source.setText(post.getSource() == null ? "" : post.getSource().toUpperCase());

            RoundedCornerImageView thumbnail = (RoundedCornerImageView) v.findViewById(R.id.iv_imageThumbnail);
            ImageView noImage = (ImageView) v.findViewById(R.id.iv_imageNoImageThumbnail);
            ImageView play = (ImageView) v.findViewById(R.id.iv_imageActionThumbnail);
            ImageView doc = (ImageView) v.findViewById(R.id.iv_imageDocThumbnail);
            String thumbUrl = post.getVideoThumbUrl();
            if (thumbUrl == null || thumbUrl.equalsIgnoreCase("")) {
                noImage.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
            } else {
                noImage.setVisibility(View.GONE);
                boolean video = "video".equalsIgnoreCase(post.getType());
                // Protocol-relative video thumbnails ("//host/x.jpg") need a scheme.
                if (video && !thumbUrl.startsWith("http")) {
                    // Only video thumbnails are given a scheme. Other addresses go to Picasso as
                    // they are.
                    thumbUrl = "https:" + thumbUrl;
                }
                play.setVisibility(video ? View.VISIBLE : View.GONE);
                // Decoded at most 51 by 51 pixels. Smaller pictures keep their size.
                picasso.load(thumbUrl).resize(51, 51).onlyScaleDown().placeholder(R.drawable.no_image_found)
                        .error(R.drawable.no_image_found).into(thumbnail);
            }
            doc.setVisibility(post.getHasDoc() != null && post.getHasDoc() ? View.VISIBLE : View.GONE);

            // hasSeen: 1 green tick, 2 orange tick, anything else no tick.
            ImageView seen = (ImageView) v.findViewById(R.id.ic_video);
            // INVISIBLE, not GONE, for other values, so the tick's space stays and rows line up.
            if (post.getHasSeen() == 1) {
                seen.setImageResource(R.drawable.group_7);
                seen.setVisibility(View.VISIBLE);
            } else if (post.getHasSeen() == 2) {
                seen.setImageResource(R.drawable.orange_tick);
                seen.setVisibility(View.VISIBLE);
            } else {
                seen.setVisibility(View.INVISIBLE);
            }
            // Shown while an opened post's seen state is pending. openPost sets it on the view and
            // in the database.
            v.findViewById(R.id.post_loader).setVisibility(post.isShowHasseenLoaderLocal() ? View.VISIBLE : View.GONE);

            RelativeLayout takeTest = (RelativeLayout) v.findViewById(R.id.topic_list_element1);
            TextView testText = (TextView) v.findViewById(R.id.tv_take_a_test);
            // The test row only appears under a module's last post.
            if (i == posts.size() - 1 && group.getHasassessment() == 1) {
                takeTest.setVisibility(View.VISIBLE);
                testText.setText("Take A Test");
            } else if (i == posts.size() - 1 && group.getHasassessment() == 2) {
                takeTest.setVisibility(View.VISIBLE);
                testText.setText("Check Test Score");
            } else {
                takeTest.setVisibility(View.GONE);
            }
            // Tagged with the module's position so the click reads the module from the current
            // list.
            takeTest.setTag(position);
            takeTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTest(subjectTopicFeedBean.getGroupList().get((int) view.getTag()));
                }
            });

            // Tagged as "module####post", e.g. "2####0", and split back into both positions on
            // click.
            v.findViewById(R.id.rl_video).setTag(position + "####" + i);
            v.findViewById(R.id.rl_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] parts = ((String) view.getTag()).split("####");
                    openPost(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), view);
                }
            });
            holder.list.addView(v);
        }
    }

    private void openPost(int groupPosition, int postPosition, View postView) {
        GroupFeedBean group = subjectTopicFeedBean.getGroupList().get(groupPosition);
        // A restricted module cannot be opened yet; its message says why.
        if (group.isIsrestricted() != null && group.isIsrestricted()
                && (group.isCanopenmodule() == null || !group.isCanopenmodule())) {
            // Blocked when restricted unless canopenmodule is true. A null canopenmodule blocks as
            // well.
            ToastLayout.show(activity, "" + group.getModulerestrictionmessage(), ToastLayout.lDuration);
            return;
        }
        // Both the prompt and the post screen get a one-chapter list.
        ArrayList<SubjectTopicFeedBean> beanList = new ArrayList<>();
        beanList.add(subjectTopicFeedBean);
        LinksFeedBean post = group.getLinksBeanlist().get(postPosition);
        // An orange tick (2) opens the prompt instead of the post.
        if (post.getHasSeen() == 2) {
            new LessonOrangeTickDialog(activity, beanList, groupPosition, postPosition, trbrefId, endDate).show();
            return;
        }
        // The loader shows at once on the tapped view and is stored, so a redraw before the post
        // screen opens keeps it.
        postView.findViewById(R.id.post_loader).setVisibility(View.VISIBLE);
        new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(activity, post.getRchrefid(), true);
        Intent singleLesson = new Intent(activity, SingleLessonPostActivity.class);
        singleLesson.putExtra("beanList", beanList);
        singleLesson.putExtra("update", true);
        singleLesson.putExtra("selectedTopic", groupPosition);
        singleLesson.putExtra("position", postPosition);
        // The post screen gets a list with this chapter only, so the channel index is 0.
        singleLesson.putExtra("channelSelected", 0);
        singleLesson.putExtra("trbrefid", trbrefId);
        singleLesson.putExtra("enddate", endDate);
        singleLesson.putExtra("isForAnnualPlanner", fragment.getIsForAnnualPlanner());
        activity.startActivity(singleLesson);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * A pending test opens only inside the training period and once every post of the module is
     * seen (green or orange); a taken test opens its score.
     */
    private void openTest(GroupFeedBean group) {
        // canDoAction is checked first, so an ended period reports that even when posts are still
        // unseen.
        if (group.getHasassessment() == 1) {
            if (!canDoAction) {
                ToastLayout.show(activity, activity.getResources().getString(R.string.module_adapter_test_period_over), ToastLayout.sDuration);
                return;
            }
            int totalPostSeen = new AccessDatabaseTables().getTotalOrangeAndGreenHasSeenCountFromLPFeedsTable(activity, group.getGroupId());
            // The count of green and orange posts in the database must equal the module's
            // totalpost, not the size of its loaded post list.
            if (totalPostSeen == group.getTotalpost()) {
                fragment.openDialogOrMCQActivity(group.getGroupId(), group.getSuggestedTime(), group.getActualTime(), trbrefId);
            } else {
                ToastLayout.show(activity, activity.getResources().getString(R.string.module_adapter_complete_module), ToastLayout.sDuration);
            }
        } else if (group.getHasassessment() == 2) {
            // A taken test opens its score. Any other hasassessment value does nothing.
            Intent intent = new Intent(activity, MCQTestScoreActivity.class);
            intent.putExtra("linkId", group.getGroupId());
            intent.putExtra("trbrefid", trbrefId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    /**
     * Replaces the chapter's modules (after a fetch or a filter) and redraws.
     */
    public void update(SubjectTopicFeedBean subjectTopicFeedBean) {
        // canDoAction and endDate are kept from the constructor, not recomputed here.
        this.subjectTopicFeedBean = subjectTopicFeedBean;
        notifyDataSetChanged();
    }
}
