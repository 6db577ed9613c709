/*
 * Binds a ListView of expandable module cards, one row per group in the group list of the first
 * subject bean in the container. Each row shows the group's completion state, a progress bar with
 * an optional test segment, period and post counts, and a nested list of post rows that is
 * inflated again on every bind. The constructor decides once whether a test may still be taken,
 * from the end date against today and the local-closed flag of the matching topic, and the test
 * click uses that result. Taps on a post open the lesson screen or, for posts marked 2, a dialog.
 * Taps on the card header or either arrow toggle the card and store the open flag both in the bean
 * and in the database; getView reads the bean's flag back on every rebind, and update swaps in new
 * data and redraws.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.MCQTestScoreActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every data access goes through channelBeans.get(0), so whenever channelBeans is non-null it must
 * hold at least one subject bean. The other entries are never read here, though the whole list
 * travels to the lesson screen as an extra.
 */
public class ModuleListAdapter extends BaseAdapter {
    private Picasso picasso;
    /**
     * Reassigned on each getView call to the holder of the row being bound. The click listeners
     * never use it; they look views up again in the row carried in their tag, so they act on their
     * own row even after this field has moved on.
     */
    ViewHolder holder;
    /**
     * Topic reference id for the screen; -1 makes the constructor skip the local-closed lookup. It
     * is passed unchanged as the trbrefid extra to every screen and dialog opened from here.
     */
    private int trbrefId = -1;
    /**
     * Gate for taking a test. It stays true when the end date is null or empty or fails to parse,
     * and becomes false once today is past the end date or the matched topic is locally closed.
     */
    private Boolean canDoAction = true;
    /**
     * Raw end-date text in the dd MMM yy pattern. It is forwarded as the enddate extra and to the
     * dialog, and update replaces it.
     */
    private String endDate;
    /**
     * Held by reference, so the setOpenCard calls made by the toggles change the caller's beans
     * too, and this same list is what the lesson screen receives.
     */
    private ArrayList<SubjectTopicFeedBean> channelBeans;
    /**
     * Typed as an Activity rather than a Context because rows need getLayoutInflater,
     * startActivity with overridePendingTransition, and instanceof checks on the host screen.
     */
    private Activity ctx;
    /**
     * Only its SCERT prefix matters: it switches the period badge between suggested hours and
     * teaching-day periods.
     */
    private String chapterName = "";
    private Singleton singleton;

    /**
     * Builds the adapter and fixes canDoAction for the adapter's lifetime. It first finds the
     * local-closed flag of the topic whose trbrefid equals selectedChannelId, then compares the
     * end date with today.
     */
    public ModuleListAdapter(Activity ctx, int selectedChannelId, SubjectTopicContainerBean subjectTopicContainerBean, String chapterName, String enddate) {

        this.ctx = ctx;
        // Only the container's subject list is kept, and only its first entry is read.
        this.channelBeans = subjectTopicContainerBean.classesSubjectBeans;
        this.singleton = Singleton.getReferenceProvider(this.ctx);
        this.picasso = singleton.getPicasso(ctx);
        this.trbrefId = selectedChannelId;
        this.chapterName = chapterName;
        this.endDate = enddate;
        ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton.getClassSubjectBean();
        int trefLocalClosed = 0;
        if (selectedChannelId != -1) {
            // The inner break leaves only the topic loop, and the outer loop stops only when the
            // flag found is non-zero. If the first matching topic has flag 0, the search goes on
            // through later subjects, and a later match with the same id can still set the flag.
            for (int i = 0; i < classesSubjectBeans.size(); i++) {
                for (int j = 0; j < classesSubjectBeans.get(i).getTopicList().size(); j++)
                    if (classesSubjectBeans.get(i).getTopicList().get(j).getTrbrefid() == selectedChannelId) {
                        trefLocalClosed = classesSubjectBeans.get(i).getTopicList().get(j).getLocalClosed();
                        break;
                    }
                if (trefLocalClosed != 0)
                    break;
            }
        }

        // Without an end date the whole check is skipped, so canDoAction stays true and the
        // local-closed flag is ignored as well.
        if (enddate != null && !enddate.equalsIgnoreCase("")) {
            try {
                Calendar cal = Calendar.getInstance();
                // Today is formatted with the same day-level pattern and parsed back, which drops
                // the time of day. Both dates then compare as midnight in the same zone, so the
                // end day itself still counts as open: compareTo gives 0 there, not a negative
                // value.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                // A fixed zone makes today and the parsed end date agree, whatever zone the device
                // is set to.
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                String currentDate = sdf.format(cal.getTime());

                // If this parse throws, the empty catch below leaves canDoAction at its default
                // true and the local-closed override is never reached.
                Date date1 = sdf.parse(enddate);
                Date date2 = sdf.parse(currentDate);
                if (date1.compareTo(date2) < 0) {
                    canDoAction = false;
                } else {
                    canDoAction = true;
                }
                // A locally closed topic blocks the test even while the end date is still ahead.
                if (trefLocalClosed == 1)
                    canDoAction = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caches the views of one inflated row and is stored on the row as its tag, so recycled rows
     * skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView topic, test, postsNumber, postsName, periodsNumber, periodsName;
        CardView cardView;
        LinearLayout list;
        LinearLayout down_arrow_of_open1;
        LinearLayout downArrowOnTop;
        RelativeLayout completedModule, completionProgress, downSpace, parentRelative;

        ImageView emptyCompletionProgress, emptyCompletionProgressForTest, halfCompletionProgressForTest, halfCompletionProgress, completedImage, arrow;
        TextView completedText, completedProgressText, showless1, showless2, moduleSeenTime;
    }

    @Override
    public int getCount() {
        // One row per group of the first subject bean. A null list gives 0 rows, so the list never
        // binds rows in that state.
        if (channelBeans != null)
            return channelBeans.get(0).getGroupList().size();
        else
            return 0;
    }

    @Override
    public GroupFeedBean getItem(int position) {
        // The empty-bean fallback only covers the null case, which the list does not ask for since
        // getCount is then 0.
        if (channelBeans != null)
            return channelBeans.get(0).getGroupList().get(position);
        else
            return new GroupFeedBean();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across update.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has nothing to recycle. Inflating with a null
        // parent means the root layout attributes of the row layout are not applied.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.module_single_list_layout, null);
            holder.topic = (TextView) convertView.findViewById(R.id.topic);
            holder.topic.setTypeface(Singleton.getReferenceProvider(ctx).getTypefaceText());
            holder.cardView = (CardView) convertView.findViewById(R.id.cardView);
            holder.list = (LinearLayout) convertView.findViewById(R.id.holder);
            holder.periodsNumber = (TextView) convertView.findViewById(R.id.tv_periods_number);
            holder.periodsName = (TextView) convertView.findViewById(R.id.tv_periods_name);
            holder.postsNumber = (TextView) convertView.findViewById(R.id.tv_post_number);
            holder.postsName = (TextView) convertView.findViewById(R.id.tv_post_name);
            holder.parentRelative = (RelativeLayout) convertView.findViewById(R.id.parentRelative);
            holder.downArrowOnTop = (LinearLayout) convertView.findViewById(R.id.down_arrow_of_open);
            holder.down_arrow_of_open1 = (LinearLayout) convertView.findViewById(R.id.down_arrow_of_open1);

            holder.moduleSeenTime = (TextView) convertView.findViewById(R.id.tv_actual_time);


            holder.completedModule = (RelativeLayout) convertView.findViewById(R.id.rl_completed);
            holder.completedImage = (ImageView) convertView.findViewById(R.id.iv_completed_tick);
            holder.completedText = (TextView) convertView.findViewById(R.id.tv_module_completed_or_not_text);
            holder.completionProgress = (RelativeLayout) convertView.findViewById(R.id.rl_half_completed);
            holder.halfCompletionProgress = (ImageView) convertView.findViewById(R.id.iv_completion_half_progress);
            holder.completedProgressText = (TextView) convertView.findViewById(R.id.tv_completed_progress_text);
            holder.emptyCompletionProgress = (ImageView) convertView.findViewById(R.id.iv_completion_empty_progress);
            holder.emptyCompletionProgressForTest = (ImageView) convertView.findViewById(R.id.iv_completion_empty_progress_for_test);
            holder.halfCompletionProgressForTest = (ImageView) convertView.findViewById(R.id.iv_completion_half_progress_for_test);
            holder.test = (TextView) convertView.findViewById(R.id.test);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.showless1 = (TextView) convertView.findViewById(R.id.tv_show_less1);
            holder.showless2 = (TextView) convertView.findViewById(R.id.tv_show_less2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the post rows of the group it showed before, so they are
        // cleared before this group's posts are added further down.
        holder.list.removeAllViews();
        GroupFeedBean groupFeedBean = channelBeans.get(0).getGroupList().get(position);
        // This value drives all test UI. 0 hides the test row; 1 shows Take A Test and an empty
        // test segment; 2 shows Check Test Score, a full segment and the Test Taken suffix.
        final int hasAssessment = groupFeedBean.getHasassessment();
        // && binds tighter than ||, so the summary branch takes a finished module without a
        // pending test, or an unstarted one. A module at 100 with hasassessment 1 falls through to
        // the progress branch, where its text is replaced further down.
        if (groupFeedBean.getCompletionprogress() == 100 && hasAssessment != 1 || groupFeedBean.getCompletionprogress() == 0) {
            holder.completionProgress.setVisibility(View.GONE);
            holder.completedModule.setVisibility(View.VISIBLE);
            // Here progress is either 100 or 0. The tick image and the time text mark the first
            // case; a different image and the not-begun text mark the second.
            if (groupFeedBean.getCompletionprogress() == 100) {
                holder.completedImage.setImageResource(R.drawable.group_7);
                // The time is appended only when it is positive and Utils formats it to non-empty
                // text.
                if (groupFeedBean.getActualTime() > 0) {
                    String completedModuleString = Utils.getDurationStringInHMS(groupFeedBean.getActualTime());
                    if (!completedModuleString.equalsIgnoreCase(""))
                        holder.completedText.setText("MODULE COMPLETED in " + completedModuleString);
                    else
                        holder.completedText.setText("MODULE COMPLETED");
                } else
                    holder.completedText.setText("MODULE COMPLETED");
            } else {
                holder.completedImage.setImageResource(R.drawable.group_9);
                holder.completedText.setText("MODULE YET TO BEGIN");

            }
        } else {

            holder.completedModule.setVisibility(View.GONE);
            holder.completionProgress.setVisibility(View.VISIBLE);

            // The track is 200 dp wide and the filled part scales with progress. The dp value is
            // truncated to an int before conversion; for example, 50 percent gives 100 dp and 25
            // percent gives 50 dp.
            int emptyBarPixels = Utils.getPixelsFromDPs(200, ctx);
            holder.emptyCompletionProgress.getLayoutParams().width = emptyBarPixels;
            holder.emptyCompletionProgress.requestLayout();

            int filledBarPixel = (int) (groupFeedBean.getCompletionprogress() * 0.01 * 200);
            int filledBarPixels = Utils.getPixelsFromDPs(filledBarPixel, ctx);
            holder.halfCompletionProgress.getLayoutParams().width = filledBarPixels;
            holder.halfCompletionProgress.requestLayout();

            // The test segment has a fixed 25 dp track. hasassessment 2 fills it completely, 1
            // shows it with a filled width of 0, and any other value hides it together with its
            // label.
            int emptyTestBarPixels = Utils.getPixelsFromDPs(25, ctx);
            holder.emptyCompletionProgressForTest.getLayoutParams().width = emptyTestBarPixels;
            holder.emptyCompletionProgressForTest.requestLayout();

            if (hasAssessment == 2) {

                holder.emptyCompletionProgressForTest.setVisibility(View.VISIBLE);
                holder.halfCompletionProgressForTest.setVisibility(View.VISIBLE);
                holder.test.setVisibility(View.VISIBLE);
                int filledHalfTestBarPixel = Utils.getPixelsFromDPs(25, ctx);
                holder.halfCompletionProgressForTest.getLayoutParams().width = filledHalfTestBarPixel;
                holder.halfCompletionProgressForTest.requestLayout();
            } else if (hasAssessment == 1) {
                holder.emptyCompletionProgressForTest.setVisibility(View.VISIBLE);
                holder.halfCompletionProgressForTest.setVisibility(View.VISIBLE);

                int filledHalfTestBarPixel = Utils.getPixelsFromDPs(0, ctx);
                holder.halfCompletionProgressForTest.getLayoutParams().width = filledHalfTestBarPixel;
                holder.halfCompletionProgressForTest.requestLayout();
                holder.test.setVisibility(View.VISIBLE);
            } else {
                holder.test.setVisibility(View.GONE);
                holder.emptyCompletionProgressForTest.setVisibility(View.GONE);
                holder.halfCompletionProgressForTest.setVisibility(View.GONE);
            }

            // Counts only links with hasSeen 1, so links marked 2 are left out here. The test
            // click does not use this count; it reads its own from the database.
            int totalPost = 0;
            if (groupFeedBean.getLinksBeanlist() != null) {
                for (int i = 0; i < groupFeedBean.getLinksBeanlist().size(); i++) {
                    if (groupFeedBean.getLinksBeanlist().get(i).getHasSeen() == 1) {
                        totalPost = totalPost + 1;
                    }
                }
            }
            // More than one read post takes the plural wording, while 0 and 1 take the singular.
            // Time read is appended when positive and Test Taken when hasassessment is 2, for
            // example 60% DONE | 3 POSTS READ | Test Taken.
            if (totalPost > 1) {
                if (groupFeedBean.getActualTime() > 0) {
                    String completedModuleString = Utils.getDurationStringInHMS(groupFeedBean.getActualTime());
                    if (hasAssessment == 2)
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POSTS READ in " + completedModuleString + " | Test Taken");
                    else
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POSTS READ in " + completedModuleString);

                } else {
                    if (hasAssessment == 2)
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POSTS READ | Test Taken");
                    else
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POSTS READ");
                }
            } else {
                if (groupFeedBean.getActualTime() > 0) {
                    String completedModuleString = Utils.getDurationStringInHMS(groupFeedBean.getActualTime());
                    if (hasAssessment == 2)
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POST READ in " + completedModuleString + " | Test Taken");
                    else
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POST READ in " + completedModuleString);

                } else {
                    if (hasAssessment == 2)
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POST READ | Test Taken");
                    else
                        holder.completedProgressText.setText(groupFeedBean.getCompletionprogress() + "% DONE | " + totalPost + " POST READ");
                }
            }
            // Replaces the text built above for a finished module whose test is still pending; the
            // branch condition above sends exactly this case here.
            if (groupFeedBean.getCompletionprogress() == 100 && hasAssessment == 1)
                holder.completedProgressText.setText("All Posts Read | Test Remaining");
        }

        final Animation slide_down = AnimationUtils.loadAnimation(ctx.getApplicationContext(),
                R.anim.slide_down_new);
        final Animation slideup = AnimationUtils.loadAnimation(ctx.getApplicationContext(),
                net.midezo.yasea.demo.R.anim.slide_up);

        // One sub-row is inflated per link on every bind and added to the cleared holder list. A
        // null link list leaves the card with no post rows and no test row.
        if (channelBeans.get(0).getGroupList().get(position).getLinksBeanlist() != null) {
            GroupFeedBean channelBean = channelBeans.get(0).getGroupList().get(position);
            ArrayList<LinksFeedBean> feedBeans = channelBean.getLinksBeanlist();

            for (int i = 0; i < feedBeans.size(); i++) {


                LayoutInflater li = ctx.getLayoutInflater();
                final View v = li.inflate(R.layout.sub_list_of_module, null);

                TextView tvLinkDate = (TextView) v.findViewById(R.id.tv_chapterName);
                // The label is the group index, a dot and the link index, then the title; for
                // example, group 3 link 2 gives 3.2 before the title. Html.fromHtml lets markup in
                // the title render as formatting.
                String linkDateFeed = channelBean.getGroupIndex() + "." + feedBeans.get(i).getIndex();
                tvLinkDate.setText(Html.fromHtml(linkDateFeed + " " + feedBeans.get(i).getTitle()));
                TextView sourceFeed = (TextView) v.findViewById(R.id.tv_source);
                sourceFeed.setText(feedBeans.get(i).getSource().toUpperCase());

                // An empty source is replaced by a fixed label; otherwise the uppercased source
                // set above stays.
                if (feedBeans.get(i).getSource().equals(""))
                    sourceFeed.setText("ZALVILIN");
                else
                    sourceFeed.setVisibility(View.VISIBLE);

                ImageView seenVideo = (ImageView) v.findViewById(R.id.ic_video);

                RelativeLayout selectedVideo = (RelativeLayout) v.findViewById(R.id.rl_video);
                // Links marked 2 get a selector built on the back_selector colour so they stand
                // out. Others get a selector built on colour 0, which is fully transparent.
                if (feedBeans.get(i).getHasSeen() == 2) {
                    selectedVideo.setBackground(Utils.makeSelector(ctx.getResources().getColor(R.color.back_selector)));
                } else {
                    selectedVideo.setBackground(Utils.makeSelector(0));
                }
                String ivUrl = feedBeans.get(i).getVideoThumbUrl();
                RoundedCornerImageView itemImage = (RoundedCornerImageView) v.findViewById(R.id.iv_imageThumbnail);
                ImageView imageNoImage = (ImageView) v.findViewById(R.id.iv_imageNoImageThumbnail);
                ImageView imageactionplay = (ImageView) v.findViewById(R.id.iv_imageActionThumbnail);
                ImageView imageDoc = (ImageView) v.findViewById(R.id.iv_imageDocThumbnail);
                itemImage.setVisibility(View.VISIBLE);
                // A null or empty thumbnail URL shows the placeholder icon and no play overlay.
                // Otherwise the image is loaded, and the play overlay appears only for links of
                // type video.
                if (ivUrl != null) {
                    if (ivUrl.equals("")) {
                        imageactionplay.setVisibility(View.GONE);
                        imageNoImage.setVisibility(View.VISIBLE);
                        itemImage.setVisibility(View.VISIBLE);
                    } else {
                        if (feedBeans.get(i).getType().equalsIgnoreCase("video")) {
                            // Video thumbnails may arrive scheme-relative, so any URL not starting
                            // with http gains the https: prefix before loading.
                            if (!ivUrl.startsWith("http")) {
                                ivUrl = "https:" + ivUrl;
                            }
                            imageNoImage.setVisibility(View.GONE);
                            imageactionplay.setVisibility(View.VISIBLE);
                        } else {
                            imageNoImage.setVisibility(View.GONE);
                            imageactionplay.setVisibility(View.GONE);
                        }
                        boolean refreshImage = singleton.getSharedPreferences().getBoolean("refreshImage", false);
                        if (refreshImage) {
                            // Loads through Picasso into the thumbnail, resized to 51 by 51 only
                            // when the image is larger (onlyScaleDown). The same drawable serves
                            // as placeholder while loading and as the error image.
                            Picasso.with(ctx)
                                    .load(ivUrl)
                                    .resize(51, 51)
                                    .onlyScaleDown()
                                    .placeholder(R.drawable.no_image_found)
                                    .error(R.drawable.no_image_found)
                                    .into(itemImage);
                        } else {
                            Picasso.with(ctx)
                                    .load(ivUrl)
                                    .resize(51, 51)
                                    .onlyScaleDown()
                                    .placeholder(R.drawable.no_image_found)
                                    .error(R.drawable.no_image_found)
                                    .into(itemImage);
                        }
                    }
                } else {
                    imageactionplay.setVisibility(View.GONE);
                    imageNoImage.setVisibility(View.VISIBLE);
                    itemImage.setVisibility(View.VISIBLE);
                }
                // The document badge follows the link's hasDoc flag.
                if (feedBeans.get(i).getHasDoc()) {
                    imageDoc.setVisibility(View.VISIBLE);
                } else {
                    imageDoc.setVisibility(View.GONE);
                }

                // Seen marker. 0 and unknown values use INVISIBLE rather than GONE, which keeps
                // the marker's space so titles line up. 1 and 2 each show their own drawable, and
                // 1 uses the same one as a finished module.
                if (feedBeans.get(i).getHasSeen() == 0) {
                    seenVideo.setVisibility(View.INVISIBLE);

                } else if (feedBeans.get(i).getHasSeen() == 1) {
                    seenVideo.setImageResource(R.drawable.group_7);
                    seenVideo.setVisibility(View.VISIBLE);

                } else if (feedBeans.get(i).getHasSeen() == 2) {

                    seenVideo.setImageResource(R.drawable.orange_tick);
                    seenVideo.setVisibility(View.VISIBLE);

                } else {
                    seenVideo.setVisibility(View.INVISIBLE);
                }
                // Every sub-row has a test row in its layout; the checks below decide which one
                // shows it.
                RelativeLayout takeTest = (RelativeLayout) v.findViewById(R.id.topic_list_element1);
                TextView testText = (TextView) v.findViewById(R.id.tv_take_a_test);

                // The test row appears only under the last link of a group, and only for
                // hasassessment 1 or 2; for example, with 4 links it shows only when i is 3. Its
                // label switches between taking the test and checking the score.
                if (channelBeans.get(0).getGroupList().get(position).getHasassessment() == 0) {
                    takeTest.setVisibility(View.GONE);
                } else if (channelBeans.get(0).getGroupList().get(position).getHasassessment() == 1 && i == feedBeans.size() - 1) {
                    takeTest.setVisibility(View.VISIBLE);
                    testText.setText("Take A Test");
                    if (canDoAction) {
                        takeTest.setVisibility(View.VISIBLE);
                    } else {
                        takeTest.setVisibility(View.VISIBLE);
                    }
                } else if (channelBeans.get(0).getGroupList().get(position).getHasassessment() == 2 && i == feedBeans.size() - 1) {
                    takeTest.setVisibility(View.VISIBLE);
                    testText.setText("Check Test Score");
                } else {
                    takeTest.setVisibility(View.GONE);
                }
                // The tag encodes the group position and the link index, separated by ####. The
                // listener reads the group back from the first part.
                takeTest.setTag(position + "####" + i);
                takeTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] tag = ((String) view.getTag()).split("####");
                        int clickedPosition = Integer.parseInt(tag[0]);
                        GroupFeedBean groupFeedBean = channelBeans.get(0).getGroupList().get(clickedPosition);
                        int groupId = groupFeedBean.getGroupId();
                        int completedIn = groupFeedBean.getActualTime();
                        int suggestedTime = groupFeedBean.getSuggestedTime();
                        // For a pending test the gate is checked first. Then the number of seen
                        // posts counted in the database must equal the group's total post count,
                        // and only then does the host screen open its dialog or MCQ flow. A host
                        // that is neither module screen gives no reaction.
                        if (groupFeedBean.getHasassessment() == 1) {
                            if (canDoAction) {
                                int totalPost = groupFeedBean.getTotalpost();
                                AccessDatabaseTables dbTable = new AccessDatabaseTables();
                                int totalPostSeen = dbTable.getTotalOrangeAndGreenHasSeenCountFromLPFeedsTable(ctx, groupFeedBean.getGroupId());
                                if (totalPostSeen == totalPost) {
                                    if (ctx instanceof ModulesActivity)
                                        ((ModulesActivity) ctx).openDialogOrMCQActivity(groupId, suggestedTime, completedIn, trbrefId);
                                    else if (ctx instanceof ModulesScertActivity)
                                        ((ModulesScertActivity) ctx).openDialogOrMCQActivity(groupId, suggestedTime, completedIn, trbrefId);

                                } else {
                                    ToastLayout.show(ctx, "Please complete the module to take the test.", ToastLayout.sDuration);
                                }
                            } else {
                                ToastLayout.show(ctx, "You are not allowed to take the test after the training period", ToastLayout.sDuration);
                            }
                        } else if (groupFeedBean.getHasassessment() == 2) {
                            // A taken test opens the score screen, passing the group id under the
                            // linkId key.
                            Intent myIntent = new Intent(ctx, MCQTestScoreActivity.class);
                            myIntent.putExtra("linkId", groupId);
                            myIntent.putExtra("trbrefid", trbrefId);
                            ctx.startActivity(myIntent);
                            ctx.overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }

                });
                // The loader reflects the link's local flag at bind time. The row click below
                // shows it at once and stores the flag for that link in the database.
                View postLoader = v.findViewById(R.id.post_loader);
                if (groupFeedBean.getLinksBeanlist().get(i).isShowHasseenLoaderLocal())
                    postLoader.setVisibility(View.VISIBLE);
                else
                    postLoader.setVisibility(View.GONE);
                v.setTag(position + "####" + i);
                holder.list.addView(v);
                // Tapping the row always opens the lesson screen at this group and link. The video
                // area below is different: it first checks for hasSeen 2.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tvLinkDate = (TextView) view.findViewById(R.id.tv_chapterName);
                        View postLoader = view.findViewById(R.id.post_loader);
                        postLoader.setVisibility(View.VISIBLE);

                        // Group and link index come back from the tag, so the click opens the link
                        // this sub-row was built for.
                        String[] parts = ((String) view.getTag()).split("####");
                        int topicpostion = Integer.parseInt(parts[0]);
                        int linkpostion = Integer.parseInt(parts[1]);
                        GroupFeedBean groupFeedBean = channelBeans.get(0).getGroupList().get(topicpostion);
                        int rchrefid = groupFeedBean.getLinksBeanlist().get(linkpostion).getRchrefid();
                        AccessDatabaseTables dbTable = new AccessDatabaseTables();
                        // Records the loader flag in the feed table, keyed by rchrefid, before the
                        // lesson screen starts.
                        dbTable.updateHasseenLoaderinLpFeedTable(ctx, rchrefid, true);
                        Intent singleLesson = new Intent(ctx, SingleLessonPostActivity.class);
                        // ArrayList resolves to the Serializable overload of putExtra, so every
                        // bean reachable from the list must be serializable. channelSelected is 0
                        // to match the fixed index used throughout this adapter.
                        singleLesson.putExtra("beanList", channelBeans);
                        singleLesson.putExtra("update", true);
                        singleLesson.putExtra("selectedTopic", topicpostion);
                        singleLesson.putExtra("position", linkpostion);
                        singleLesson.putExtra("channelSelected", 0);
                        singleLesson.putExtra("trbrefid", trbrefId);
                        singleLesson.putExtra("enddate", endDate);
                        ctx.startActivity(singleLesson);
                        ctx.overridePendingTransition(R.anim.enter, R.anim.exit);

                    }
                });
                selectedVideo.setTag(position + "####" + i);
                // The video area shows a dialog for links marked 2 and otherwise opens the lesson
                // screen with the same extras as the row click.
                selectedVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        String[] parts = ((String) v1.getTag()).split("####");
                        int index1 = Integer.parseInt(parts[0]);
                        int index = Integer.parseInt(parts[1]);
                        // hasSeen is read from the bean when the tap happens, not when the row was
                        // bound.
                        if ((channelBeans.get(0).getGroupList().get(index1).getLinksBeanlist().get(index).getHasSeen() == 2)) {
                            new LessonOrangeTickDialog(ctx, channelBeans, index1, index, trbrefId, endDate).show();
                        } else {
                            Intent singleLesson = new Intent(ctx, SingleLessonPostActivity.class);
                            singleLesson.putExtra("beanList", channelBeans);
                            singleLesson.putExtra("selectedTopic", index1);
                            singleLesson.putExtra("update", true);
                            singleLesson.putExtra("position", index);
                            singleLesson.putExtra("channelSelected", 0);
                            singleLesson.putExtra("trbrefid", trbrefId);
                            singleLesson.putExtra("enddate", endDate);
                            ctx.startActivity(singleLesson);
                            ctx.overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }

                });

            }
        }
        int selectedPosition;
        // SCERT chapters show the suggested time, formatted by Utils, labelled HOURS. Other
        // chapters show teaching days, labelled PERIOD for 1 and PERIODS above that. A zero value
        // hides both views.
        if (chapterName.startsWith("SCERT")) {
            if (channelBeans.get(0).getGroupList().get(position).getSuggestedTime() == 0) {
                holder.periodsNumber.setVisibility(View.GONE);
                holder.periodsName.setVisibility(View.GONE);
            } else {
                holder.periodsNumber.setVisibility(View.VISIBLE);
                holder.periodsName.setVisibility(View.VISIBLE);
                selectedPosition = channelBeans.get(0).getGroupList().get(position).getSuggestedTime();

                holder.periodsNumber.setText("" + Utils.getDurationStringForModules(selectedPosition));
                holder.periodsName.setText("HOURS");
            }
        } else {
            if (channelBeans.get(0).getGroupList().get(position).getTeachingDays() == 0) {
                holder.periodsNumber.setVisibility(View.GONE);
                holder.periodsName.setVisibility(View.GONE);
            } else if (channelBeans.get(0).getGroupList().get(position).getTeachingDays() == 1) {
                holder.periodsNumber.setVisibility(View.VISIBLE);
                holder.periodsName.setVisibility(View.VISIBLE);
                selectedPosition = channelBeans.get(0).getGroupList().get(position).getTeachingDays();

                holder.periodsNumber.setText("" + selectedPosition);
                holder.periodsName.setText("PERIOD");
            } else {
                holder.periodsNumber.setVisibility(View.VISIBLE);
                holder.periodsName.setVisibility(View.VISIBLE);
                selectedPosition = channelBeans.get(0).getGroupList().get(position).getTeachingDays();

                holder.periodsNumber.setText("" + selectedPosition);
                holder.periodsName.setText("PERIODS");
            }
        }

        // The post count is the link list size, or 0 when the list is null. 0 hides the badge, and
        // 1 takes the singular label.
        int totalPostSize;
        if (channelBeans.get(0).getGroupList().get(position).getLinksBeanlist() == null)
            totalPostSize = 0;
        else
            totalPostSize = channelBeans.get(0).getGroupList().get(position).getLinksBeanlist().size();
        if (totalPostSize == 0) {
            holder.postsNumber.setVisibility(View.GONE);
            holder.postsName.setVisibility(View.GONE);
        } else if (totalPostSize == 1) {
            holder.postsNumber.setVisibility(View.VISIBLE);
            holder.postsName.setVisibility(View.VISIBLE);
            holder.postsNumber.setText("" + Utils.addZeroInString(totalPostSize));
            holder.postsName.setText("POST");
        } else {
            holder.postsNumber.setVisibility(View.VISIBLE);
            holder.postsName.setVisibility(View.VISIBLE);
            holder.postsNumber.setText("" + Utils.addZeroInString(totalPostSize));
            holder.postsName.setText("POSTS");
        }

        // The header is the group index, a dot and a space, then the second line of the group
        // text.
        holder.topic.setText(channelBeans.get(0).getGroupList().get(position).getGroupIndex() + ". " + channelBeans.get(0).getGroupList().get(position).getGroupLine2());
        // A JSONObject serves as a tag container for the row view and its position: org.json
        // stores the View as a plain object, and get returns it for casting. The same instance is
        // set on all three toggle targets.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("view", convertView);
            jsonObject.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.down_arrow_of_open1.setTag(jsonObject);
        // Bottom arrow toggle. If the post list is visible it collapses: the bean's open flag
        // becomes false and is saved by group id through updateCardOpenBoolean, the show-less
        // labels and this arrow hide, side margins become 10 dp and the header arrow points down.
        // Otherwise it expands with the mirror steps.
        holder.down_arrow_of_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject1 = (JSONObject) v.getTag();
                View row1 = null;
                int position1 = 0;
                try {
                    row1 = (View) jsonObject1.get("view");
                    position1 = jsonObject1.getInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RelativeLayout mParentRL = (RelativeLayout) row1.findViewById(R.id.parentRelative);
                CardView cardView = (CardView) row1.findViewById(R.id.cardView);
                TextView showless1 = (TextView) row1.findViewById(R.id.tv_show_less1);
                TextView showless2 = (TextView) row1.findViewById(R.id.tv_show_less2);
                LinearLayout down_arrow_of_open1 = (LinearLayout) row1.findViewById(R.id.down_arrow_of_open1);
                View holder1 = row1.findViewById(R.id.holder);
                ImageView arrow = (ImageView) row1.findViewById(R.id.iv_arrow);

                int numberOfLinks = holder1.getVisibility();

                if (holder1.getVisibility() == View.VISIBLE) {
                    // The bean flag must change along with the view, because getView reapplies
                    // card state from isOpenCard on every rebind; without it, a recycled row would
                    // snap back.
                    channelBeans.get(0).getGroupList().get(position1).setOpenCard(false);
                    int tabId = channelBeans.get(0).getGroupList().get(position1).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, false);
                    holder1.setVisibility(View.GONE);
                    Utils.collapse(holder1);
                    showless1.setVisibility(View.GONE);
                    showless2.setVisibility(View.GONE);
                    down_arrow_of_open1.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    params.setMargins(getPixelsFromDPs(10), 0, getPixelsFromDPs(10), 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    channelBeans.get(0).getGroupList().get(position1).setOpenCard(true);
                    int tabId = channelBeans.get(0).getGroupList().get(position1).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, true);
                    holder1.setVisibility(View.VISIBLE);
                    Utils.expand(holder1);
                    showless1.setVisibility(View.VISIBLE);
                    showless2.setVisibility(View.VISIBLE);
                    down_arrow_of_open1.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    // The expanded margins are raw pixels with no dp conversion, unlike the 10 dp
                    // used when collapsed.
                    params.setMargins(-7, 0, -7, 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });
        // The top arrow runs the same toggle and reads the same shared tag.
        holder.downArrowOnTop.setTag(jsonObject);
        holder.downArrowOnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = (JSONObject) v.getTag();
                View row = null;
                int position = 0;
                try {
                    row = (View) jsonObject.get("view");
                    position = jsonObject.getInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RelativeLayout mParentRL = (RelativeLayout) row.findViewById(R.id.parentRelative);
                CardView cardView = (CardView) row.findViewById(R.id.cardView);
                TextView showless1 = (TextView) row.findViewById(R.id.tv_show_less1);
                TextView showless2 = (TextView) row.findViewById(R.id.tv_show_less2);
                LinearLayout down_arrow_of_open1 = (LinearLayout) row.findViewById(R.id.down_arrow_of_open1);
                View holder = row.findViewById(R.id.holder);
                ImageView arrow = (ImageView) row.findViewById(R.id.iv_arrow);


                int i = holder.getVisibility();

                // Visibility of the post list is the only record of open state read here; the bean
                // flag follows it.
                if ((holder.getVisibility() == View.VISIBLE)) {
                    channelBeans.get(0).getGroupList().get(position).setOpenCard(false);
                    int tabId = channelBeans.get(0).getGroupList().get(position).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, false);
                    holder.setVisibility(View.GONE);
                    Utils.collapse(holder);
                    showless1.setVisibility(View.GONE);
                    showless2.setVisibility(View.GONE);
                    down_arrow_of_open1.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    params.setMargins(getPixelsFromDPs(10), 0, getPixelsFromDPs(10), 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    channelBeans.get(0).getGroupList().get(position).setOpenCard(true);
                    int tabId = channelBeans.get(0).getGroupList().get(position).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, true);
                    holder.setVisibility(View.VISIBLE);
                    Utils.expand(holder);
                    down_arrow_of_open1.setVisibility(View.VISIBLE);
                    showless1.setVisibility(View.VISIBLE);
                    showless2.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    params.setMargins(-7, 0, -7, 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }

            }
        });

        // Tapping the card header runs the same toggle too, so all three targets must be changed
        // together if the toggle steps change.
        holder.parentRelative.setTag(jsonObject);
        holder.parentRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = (JSONObject) v.getTag();
                View row = null;
                int position = 0;
                try {
                    row = (View) jsonObject.get("view");
                    position = jsonObject.getInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RelativeLayout mParentRL = (RelativeLayout) row.findViewById(R.id.parentRelative);
                CardView cardView = (CardView) row.findViewById(R.id.cardView);
                TextView showless1 = (TextView) row.findViewById(R.id.tv_show_less1);
                TextView showless2 = (TextView) row.findViewById(R.id.tv_show_less2);
                View holder = row.findViewById(R.id.holder);
                ImageView arrow = (ImageView) row.findViewById(R.id.iv_arrow);
                LinearLayout down_arrow_of_open1 = (LinearLayout) row.findViewById(R.id.down_arrow_of_open1);

                int i = holder.getVisibility();

                // Same decision as the arrow toggles; the header never checks the arrow image.
                if ((holder.getVisibility() == View.VISIBLE)) {
                    channelBeans.get(0).getGroupList().get(position).setOpenCard(false);
                    int tabId = channelBeans.get(0).getGroupList().get(position).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, false);
                    holder.setVisibility(View.GONE);
                    Utils.collapse(holder);
                    showless1.setVisibility(View.GONE);
                    showless2.setVisibility(View.GONE);
                    down_arrow_of_open1.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    params.setMargins(getPixelsFromDPs(10), 0, getPixelsFromDPs(10), 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    channelBeans.get(0).getGroupList().get(position).setOpenCard(true);
                    int tabId = channelBeans.get(0).getGroupList().get(position).getGroupId();
                    AccessDatabaseTables openCardTable = new AccessDatabaseTables();
                    openCardTable.updateCardOpenBoolean(ctx, tabId, true);
                    holder.setVisibility(View.VISIBLE);
                    Utils.expand(holder);
                    showless1.setVisibility(View.VISIBLE);
                    showless2.setVisibility(View.VISIBLE);
                    down_arrow_of_open1.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentRL.getLayoutParams();
                    params.setMargins(-7, 0, -7, 0);
                    mParentRL.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }

            }
        });
        // Recycled rows carry the state of the last card bound to them, so every view the toggles
        // touch is reset here from isOpenCard.
        if (!channelBeans.get(0).getGroupList().get(position).isOpenCard()) {
            holder.list.setVisibility(View.GONE);
            holder.showless1.setVisibility(View.GONE);
            holder.showless2.setVisibility(View.GONE);
            holder.down_arrow_of_open1.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.parentRelative.getLayoutParams();
            params.setMargins(getPixelsFromDPs(10), 0, getPixelsFromDPs(10), 0);
            holder.parentRelative.setLayoutParams(params);
            holder.arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

        } else {
            holder.list.setVisibility(View.VISIBLE);
            holder.showless1.setVisibility(View.VISIBLE);
            holder.showless2.setVisibility(View.VISIBLE);
            holder.down_arrow_of_open1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.parentRelative.getLayoutParams();
            params.setMargins(-7, 0, -7, 0);
            holder.parentRelative.setLayoutParams(params);
            holder.arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        }


        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 10 dp
     * is 20 px at density 2.0 and 15 px at 1.5.
     */
    protected int getPixelsFromDPs(int dps) {
        Resources r = ctx.getResources();
        int pxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
        return pxs;
    }

    /**
     * Draws a ring progress indicator into a new 300 by 300 bitmap and sets it on the view. It
     * paints a full circle of radius 140 with stroke 18, then an arc in another colour on the oval
     * inset 10 from each edge.
     */
    private void circularImageBar(ImageView imageView, int percentage) {
        // Create the bitmap
        Bitmap output = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Create the canvas to draw on
        Canvas canvas = new Canvas(output);
        // Create the paint
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#898989"));
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(150f, 150f, 140f, paint);
        paint.setColor(Color.parseColor("#4A4A4A"));
        paint.setStrokeWidth(18);
        paint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF();
        paint.setStyle(Paint.Style.STROKE);
        // the oval defines the shape and size of the arc drawn
        oval.set(10, 10, 290, 290);

        // The arc starts at 270 degrees, the top, and sweeps clockwise by integer maths; for
        // example, 25 percent gives 90 degrees and 33 percent gives 118, since 11880 / 100
        // truncates.
        canvas.drawArc(oval, 270, (percentage * 360) / 100, false, paint);
        paint.setStrokeWidth(0);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#8E8E93"));
        paint.setTextSize(140);
        canvas.drawText("", 150f, 150f + paint.getTextSize() / 3, paint);
        imageView.setImageBitmap(output);
    }

    /**
     * Same ring layout with a thinner outline of stroke 12 and a wider arc of stroke 22 in a third
     * colour, also starting at the top; it draws no text.
     */
    private void circularImageBar1(ImageView imageView, int percentage) {
        // Create the bitmap
        Bitmap output = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Create the canvas to draw on
        Canvas canvas = new Canvas(output);
        // Create the paint
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#898989"));


        paint.setStrokeWidth(12);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(150f, 150f, 140f, paint);

        paint.setColor(Color.parseColor("#7ED320"));
        paint.setStrokeWidth(22);
        paint.setStyle(Paint.Style.FILL);
        RectF oval1 = new RectF();
        paint.setStyle(Paint.Style.STROKE);
        // the oval defines the shape and size of the arc drawn
        oval1.set(10, 10, 290, 290);

        // The sweep uses the same integer formula, so 50 percent is 180 degrees.
        canvas.drawArc(oval1, 270, (percentage * 360) / 100, false, paint);


        imageView.setImageBitmap(output);
    }

    /**
     * Swaps in a new container, topic id and end date, then redraws. canDoAction keeps the value
     * worked out in the constructor, so the new end date reaches only the extras passed to later
     * screens.
     */
    public void update(SubjectTopicContainerBean subjectTopicContainerBean, int trbrefid, String enddate) {
        trbrefId = trbrefid;
        endDate = enddate;
        channelBeans = subjectTopicContainerBean.classesSubjectBeans;
        notifyDataSetChanged();
    }
}
