/*
 * Turns a list of ChapterTopicBean training records into RecyclerView cards, using an image-only
 * layout for beans flagged as dummy and a full training card for the rest. For a full card,
 * onBindViewHolder fills in names, counters, dates and the action label. It then calls
 * setTrainingStatus, which resets the six-step progress strip through initializeStatus, colours it
 * through statesInitialization from the code returned by TrainingStatus.funcationality(), and
 * removes steps the training lacks through hideViews. listenerStates then wires the step icons to
 * snack bar messages. The click handlers read their bean from the clicked view's tag. fragmentName
 * ("ongoing_training" or "closed_training") and the shared trainingPhases map decide which
 * messages and dialogs appear.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingStatus;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.widget.TestSummaryDialog;
import com.zalvilin.widget.TrainingInfoDialog;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class TrainingCardsPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns one of these two values, and onCreateViewHolder
     * inflates the matching layout.
     */
    private static final int MAIN_CARD = 1;
    private static final int DUMMY_CARD = 0;
    private Activity activity;
    private ArrayList<ChapterTopicBean> beans;
    private TrainingFragment trainingFrag;
    private Picasso picasso;
    private Singleton singleton;
    private String fragmentName;
    /**
     * Stage codes passed to checkIfNextStatesIsThereOrNot to say which step the user tapped; any
     * other value makes that method return false.
     */
    private int TRAINING = 0, POSTTEST = 1, FEEDBACK = 2;
    /**
     * Passed through unchanged to Utils.showSnackBar and to TrainingStatus's interlink dialog;
     * this adapter never reads or changes it.
     */
    private Map<String, Object> trainingPhases;


    /**
     * Stores the collaborators used later while binding; the Singleton reference also supplies the
     * shared preferences that the certificate checks read.
     */
    public TrainingCardsPagerAdapter(Activity activity, ArrayList<ChapterTopicBean> beans, TrainingFragment changeTrainingFragmentListener, String fragmentName, Map<String, Object> trainingPhases) {
        this.activity = activity;
        this.beans = beans;
        this.trainingFrag = changeTrainingFragmentListener;
        singleton = Singleton.getReferenceProvider(activity);
        picasso = singleton.getPicasso(activity);
        this.fragmentName = fragmentName;
        this.trainingPhases = trainingPhases;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next rebind; notifyDataSetChanged rebinds every visible card.
     */
    public void update(ArrayList<ChapterTopicBean> beanArrayList) {
        this.beans = beanArrayList;
        notifyDataSetChanged();
    }

    /**
     * Adds nothing beyond the default, so views keep their tags, listeners and visibility until
     * the next onBindViewHolder overwrites them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        super.onViewRecycled(holder);
    }

    /**
     * Inflates the dummy or full layout from the type chosen in getItemViewType; any other type
     * yields null, which getItemViewType never produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        if (viewType == DUMMY_CARD) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_training_card_dummy, parent, false);
            DummyCardViewHolder holder = new DummyCardViewHolder(itemView);
            return holder;
        } else if (viewType == MAIN_CARD) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_training_card_new, parent, false);
            FeedsViewHolder holder = new FeedsViewHolder(itemView);
            return holder;
        } else
            return null;
    }

    /**
     * A bean's dummy flag alone picks the layout, so changing that flag needs a notify call for
     * the card to switch layouts.
     */
    @Override
    public int getItemViewType(int position) {

        return beans.get(position).getDummyCard() ? DUMMY_CARD : MAIN_CARD;
    }

    /**
     * Binds one card; the dummy branch only sizes its background image, while the full branch sets
     * text, dates, marks, the progress strip and every click listener.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChapterTopicBean bean = beans.get(position);


        if (holder instanceof DummyCardViewHolder) {
            final DummyCardViewHolder itemHolder = (DummyCardViewHolder) holder;

            // The image is loaded only when an organization bean is present and its URL is not
            // blank after trimming; if not, the dummy card is left untouched.
            if (bean.getDummyOrganizationBean() != null && !bean.getDummyOrganizationBean().getImageUrl().trim().equalsIgnoreCase("")) {
                Picasso.with(activity).load(bean.getDummyOrganizationBean().getImageUrl().trim()).placeholder(R.drawable.no_image_found).into(itemHolder.bgImage);

                // The JSONObject is used only as a holder for the image view, card view and bean,
                // stored as the image's tag so the delayed task can read them back.
                final JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("image", itemHolder.bgImage);
                    jsonObject.put("card", itemHolder.dummyCard);
                    jsonObject.put("dummy", bean.getDummyOrganizationBean());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemHolder.bgImage.setTag(jsonObject);
                // The 50 ms delay gives the card time to be laid out, so getWidth returns its
                // measured width rather than zero.
                itemHolder.bgImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject1 = (JSONObject) itemHolder.bgImage.getTag();

                        View imageView = null;
                        View cardView = null;
                        DummyOrganizationBean organizationBean = null;
                        try {
                            imageView = (View) jsonObject1.get("image");
                            cardView = (View) jsonObject1.get("card");
                            organizationBean = (DummyOrganizationBean) jsonObject1.get("dummy");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The height and width come from the organization bean, not from the
                        // downloaded bitmap, so the size is known before Picasso finishes loading.
                        double bitmapHeight = organizationBean.getImageHeight();
                        double bitmapWidth = organizationBean.getImageWidth();
                        double cardWidth = cardView.getWidth();

                        // Keeps the stored aspect ratio at the card's width: for an image 600 high
                        // and 1200 wide, the ratio is 0.5, so a card 720 px wide gives an image
                        // 720 by 360.
                        double ratio = bitmapHeight / bitmapWidth;

                        double ratioHeight = cardWidth * ratio;

                        // Changing the layout params does not resize the view until requestLayout
                        // runs.
                        imageView.getLayoutParams().width = (int) cardWidth;
                        imageView.getLayoutParams().height = (int) ratioHeight;
                        imageView.requestLayout();
                    }
                }, 50);

            }


        } else if (holder instanceof FeedsViewHolder) {
            final FeedsViewHolder itemHolder = (FeedsViewHolder) holder;
            // The logo load is inside a try block so an exception thrown while starting the load
            // is only logged and the rest of the card still binds.
            try {
                String url = bean.getTrainingLogo();
                Picasso.with(activity).load(url).placeholder(R.drawable.no_image_found).into(itemHolder.trainingLogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemHolder.courseName.setText("" + bean.getChapterName());
            // The agency line joins the localized prefix string and the agency name with a space.
            itemHolder.traName.setText(activity.getResources().getString(R.string.by_collens) + " " + bean.getTrainingAgencyName());
            itemHolder.batchName.setText("" + bean.getBatchName());
            // Each count is wrapped in HTML so it renders bold and black next to its plain label;
            // both participant views show the same number because either one may be on screen.
            itemHolder.participantCount.setText(Html.fromHtml("<span><b><font color='black'>" + bean.getNumberOfParticipants() + "</font></b></span>"));
            itemHolder.participantCount2.setText(Html.fromHtml("<span><b><font color='black'>" + bean.getNumberOfParticipants() + "</font></b></span>"));
            itemHolder.mentorCount.setText(Html.fromHtml("<span><b><font color='black'>" + bean.getNumberOfMentors() + "</font></b></span>"));

            // With no mentors, the compact participant layout is shown alone; otherwise the
            // combined participants-and-mentors block replaces it.
            if (bean.getNumberOfMentors() == 0) {
                itemHolder.ll_whole_participant.setVisibility(View.GONE);
                itemHolder.rl_participant_layout.setVisibility(View.VISIBLE);

            } else {
                itemHolder.rl_participant_layout.setVisibility(View.GONE);
                itemHolder.ll_whole_participant.setVisibility(View.VISIBLE);
            }

            // setBackground exists from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable. Unpaid cards get their background cleared so a recycled
            // holder does not keep the paid background.
            int sdk = Build.VERSION.SDK_INT;
            if (bean.getPaid()) {
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.wholeCard.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.training_paid_bg));
                } else {
                    itemHolder.wholeCard.setBackground(activity.getResources().getDrawable(R.drawable.training_paid_bg));
                }
            } else {
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.wholeCard.setBackgroundDrawable(null);
                } else {
                    itemHolder.wholeCard.setBackground(null);
                }
            }

            // sdf reads dates stored as "dd MMM yy" and sdf2 prints them with a four-digit year,
            // both in the fixed Asia/Calcutta zone; for example "05 Mar 24" is shown as "05 Mar
            // 2024".
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", ConstantValues.LOCALE);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            sdf2.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            // If the end date fails to parse, endDate keeps the current moment and endDateString
            // stays empty, so the date row is blank.
            Date endDate = Calendar.getInstance().getTime();

            Calendar c = Calendar.getInstance();

            String endDateString = "";
            try {
                endDate = sdf.parse(bean.getEndDate());
                c.setTime(endDate);
                // Moves the end to 23:59:59 of its day so the training counts as running for the
                // whole final day in the after/before checks below.
                c.set(Calendar.HOUR, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                endDate = c.getTime();
                endDateString = sdf2.format(endDate);
            } catch (Exception e) {

            }

            // Puts back the label captured from the layout when the holder was built, because an
            // upcoming training later swaps it for the start-date label and the holder may be
            // reused.
            itemHolder.dateText.setText(itemHolder.endDateLabel);
            itemHolder.date.setText(Html.fromHtml("<span><b><font color='black'>" + endDateString + "</font></b></span>"));

            //Date row is hidden for closed trainings
            if (fragmentName.equalsIgnoreCase("closed_training")) {
                // Closed trainings hide the date row and its divider; the else branch shows them
                // again for holders recycled from a closed card.
                itemHolder.line2.setVisibility(View.GONE);
                itemHolder.trainingDateLayout.setVisibility(View.GONE);
            } else {
                itemHolder.line2.setVisibility(View.VISIBLE);
                itemHolder.trainingDateLayout.setVisibility(View.VISIBLE);

            }

            // Label follows local progress: 0 or below shows start, exactly 100 shows view,
            // anything between shows continue. The end-date check below can still change it to
            // view.
            if (bean.getLocalCompletionProgress() <= 0) {
                itemHolder.continueBtn.setText("" + activity.getResources().getString(R.string.start));
            } else if (bean.getLocalCompletionProgress() == 100) {
                itemHolder.continueBtn.setText("" + activity.getResources().getString(R.string.view));
            } else {
                itemHolder.continueBtn.setText("" + activity.getResources().getString(R.string._continue));
            }
            Date currentDate = Calendar.getInstance().getTime();

            // Once the end has passed, the countdown line reads as ended and the button offers
            // view whatever the progress.
            if (currentDate.after(endDate)) {

                itemHolder.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.training_ended_on) + " <br><span><b><font color='black'>" + Utils.timeDifferenceForCards(endDate) + "</font></b></span>"));
                itemHolder.continueBtn.setText("" + activity.getResources().getString(R.string.view));
            } else {
                itemHolder.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.training_ends_in) + " <br><span><b><font color='black'>" + Utils.timeDifferenceForCards(endDate) + "</font></b></span>"));
            }

            // startDate and startDateString are worked out the same way as the end date, with the
            // time set to 00:00:01 of the start day.
            Date startDate = Calendar.getInstance().getTime();

            String startDateString = "";
            try {
                // The same Calendar c is reused; setTime replaces its value, so nothing carries
                // over from the end-date step.
                startDate = sdf.parse(bean.getStartDate());
                c.setTime(startDate);
                c.set(Calendar.HOUR, 00);
                c.set(Calendar.MINUTE, 00);
                c.set(Calendar.SECOND, 01);
                startDate = c.getTime();
                startDateString = sdf2.format(startDate);
            } catch (Exception e) {

            }

            // Runs after the end-date text is set, so for an upcoming training the countdown and
            // date row are replaced with the start countdown, the start-date label and the start
            // date.
            if (currentDate.before(startDate)) {

                itemHolder.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.training_begins_in) + " <br><span><b><font color='black'>" + Utils.timeDifferenceForCards(startDate) + "</font></b></span>"));
                itemHolder.dateText.setText("" + activity.getResources().getString(R.string.training_start_date));
                itemHolder.date.setText(Html.fromHtml("<span><b><font color='black'>" + startDateString + "</font></b></span>"));

            }

            // A training inside its date window that has not been started gets the begins-now
            // prompt.
            if (currentDate.after(startDate) && currentDate.before(endDate) && bean.getLocalCompletionProgress() <= 0) {

                itemHolder.linkInformation.setVisibility(View.VISIBLE);

                itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.begins_training_now));

            }

            // Compares calendar day, month and year through Date's old getters, which work in the
            // device's default time zone rather than the formatters' zone.
            if (currentDate.getDate() == endDate.getDate() && currentDate.getMonth() == endDate.getMonth() && currentDate.getYear() == endDate.getYear()) {
                //ending today display
                itemHolder.linkInformation.setVisibility(View.VISIBLE);
                itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.final_day_of_training));

            }

            // The mentor badge shows only when the role, trimmed, equals MENTOR ignoring case; a
            // null role hides it.
            if (bean.getRoleInTraining() != null && bean.getRoleInTraining().toString().trim().equalsIgnoreCase("MENTOR"))
                itemHolder.mentor.setVisibility(View.VISIBLE);
            else
                itemHolder.mentor.setVisibility(View.GONE);

            // Asks the database whether this chapter has been opened; the result gates the marks
            // summary below.
            Boolean yesNo = new AccessDatabaseTables().getChapterHitHappened(activity, bean.getCtrid(), bean.getTrbrefid(), -1, -1,
                    "", "", 0, 0);

            // The marks row appears only when the bean allows a test summary, the chapter has been
            // opened and at least one module summary exists; each other path hides it so a
            // recycled holder does not show old marks.
            if (bean.getShowtestsummary()) {
                if (yesNo) {
                    ArrayList<GroupFeedBean> groupFeedBeanArrayList = new AccessDatabaseTables().getAllModulesTestSummary(activity, bean.getCtrid());
                    if (groupFeedBeanArrayList.size() > 0) {
                        double weightage = 0;
                        for (int gflPos = 0; gflPos < groupFeedBeanArrayList.size(); gflPos++) {
                            // Each module adds (userMarks / totalMarks) × testweight. Example:
                            // 8/10 with weight 50 gives 40, and 15/20 with weight 50 gives 37.5,
                            // so the total is 77.5, which the int cast shows as "77/100".
                            double temp = (((double) groupFeedBeanArrayList.get(gflPos).getUserMarks()) / ((double) groupFeedBeanArrayList.get(gflPos).getTotalMarks())) * groupFeedBeanArrayList.get(gflPos).getTestweight();
                            weightage += temp;
                        }

                        itemHolder.marksLayout.setVisibility(View.VISIBLE);
                        itemHolder.marksScore.setText((int) weightage + "/" + 100);
                    } else {
                        itemHolder.marksLayout.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.marksLayout.setVisibility(View.GONE);
                }
            } else {
                itemHolder.marksLayout.setVisibility(View.GONE);
            }

            // setTrainingStatus starts by making the link invisible and then sets its own text and
            // visibility, so the link settings made above are replaced here.
            setTrainingStatus(bean, itemHolder, currentDate, endDate);

            listenerStates(bean, itemHolder);

            // The bean is stored as the card's tag so the shared listener reads the bean bound
            // most recently. TrainingStatus then picks the action from the bean's state.
            itemHolder.card.setTag(bean);
            itemHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean bean1 = (ChapterTopicBean) view.getTag();

                    TrainingStatus s = new TrainingStatus(activity, bean1, trainingFrag);
                    int funcationality = s.funcationality();
                    s.openDialogFromStateFromContinueForNewUi(funcationality, fragmentName);
                }
            });

            // Both participant areas open the participant page in non-mentor mode (false); only
            // one of them is visible at a time.
            itemHolder.rl_participant_layout.setTag(bean);
            itemHolder.rl_participant_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean mBean = (ChapterTopicBean) view.getTag();
                    trainingFrag.openParticipantPage(mBean, false);
                }
            });

            itemHolder.participantsLayout.setTag(bean);
            itemHolder.participantsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean mBean = (ChapterTopicBean) view.getTag();
                    trainingFrag.openParticipantPage(mBean, false);
                }
            });

            // Tapping the mentor area opens the page in mentor mode only when the bean has at
            // least one mentor.
            itemHolder.mentorsLayout.setTag(bean);
            itemHolder.mentorsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean mBean = (ChapterTopicBean) view.getTag();

                    if (mBean.getNumberOfMentors() > 0) {
                        trainingFrag.openParticipantPage(mBean, true);
                    }

                }
            });

            // The dialog opens only if the bean still allows a test summary, but the tap is
            // tracked as an analytics event either way.
            itemHolder.marksLayout.setTag(bean);
            itemHolder.marksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean tempBean = (ChapterTopicBean) view.getTag();
                    if (tempBean.getShowtestsummary()) {
                        TestSummaryDialog testSummaryFragment = new TestSummaryDialog(activity, tempBean);
                        testSummaryFragment.show();
                    }
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "MARKS SUMMARY", "CLICK");
                }
            });

            // An empty or null training info falls back to a localized "not available" message in
            // the same dialog.
            itemHolder.moreInfo.setTag(bean);
            itemHolder.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean bean1 = (ChapterTopicBean) view.getTag();

                    if (bean1.getTrninfo() != null && !bean1.getTrninfo().equalsIgnoreCase("")) {
                        TrainingInfoDialog trainingInfoDialog = new TrainingInfoDialog(activity, bean1.getTrninfo());
                        trainingInfoDialog.show();
                    } else {
                        TrainingInfoDialog trainingInfoDialog = new TrainingInfoDialog(activity, activity.getResources().getString(R.string.training_information_not_available));
                        trainingInfoDialog.show();
                    }
                }
            });

            // Unlike the card tap, the link opens its dialog through the interlink path, which
            // also receives trainingPhases.
            itemHolder.linkInformation.setTag(bean);
            itemHolder.linkInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterTopicBean bean1 = (ChapterTopicBean) view.getTag();
                    TrainingStatus s = new TrainingStatus(activity, bean1, trainingFrag);
                    int funcationality = s.funcationality();
                    s.openDialogFromStateFromInterLinkForNewUI(funcationality, trainingPhases, fragmentName);
                }
            });

        }

    }

    /**
     * Holds the two views of the dummy layout: the background image that the delayed task resizes
     * and the container whose width it reads.
     */
    public class DummyCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgImage;
        private RelativeLayout dummyCard;

        public DummyCardViewHolder(View v) {
            super(v);
            bgImage = (ImageView) v.findViewById(R.id.bg_image);
            dummyCard = (RelativeLayout) v.findViewById(R.id.rl_whole_layout_for_dummy);

        }

    }

    /**
     * Caches every view of the full card. The progress strip has six steps (registration, pretest,
     * training, posttest, feedback, certificate), and each step has a container, a circle, an icon
     * and left and right connector lines.
     */
    public class FeedsViewHolder extends RecyclerView.ViewHolder {

        private ImageView mentor, trainingLogo;
        private TextView moreInfo;
        private RelativeLayout marksLayout, participantsLayout, mentorsLayout;
        private CardView card;
        private TextView marksScore, courseName, traName, batchName, endsIn, time, date, participantCount, participantCount2, mentorCount, continueBtn;
        private TextView linkInformation;
        private RelativeLayout trainingDateLayout;
        private LinearLayout line;
        private View line2;
        private RelativeLayout regLL, preLL, traLL, postLL, feedLL, certLL;
        private ImageView regLLine, regRLine, preLLine, preRLine, traLLine, traRLine;
        private ImageView posRLine, posLLine, feedRLine, feedLLine, certRLine, certLLine;
        private RelativeLayout regRL, preRL, traRL, postRL, feedRL, certRL;
        private LinearLayout allStatusPhases;
        private ImageView regImage, preImage, traImage, postImage, feedImage, certImage;
        private TextView dateText;
        /**
         * The date label text as inflated, used by onBindViewHolder to reset the label on each
         * bind.
         */
        private CharSequence endDateLabel;
        private LinearLayout ll_whole_participant;
        private RelativeLayout rl_participant_layout;
        private ImageView wholeCard;
        private TrainingFragment trainingFragment;

        public FeedsViewHolder(View v) {
            super(v);

            mentor = (ImageView) v.findViewById(R.id.iv_mentor);
            trainingLogo = (ImageView) v.findViewById(R.id.logo);
            moreInfo = (TextView) v.findViewById(R.id.tv_more_info);

            marksLayout = (RelativeLayout) v.findViewById(R.id.rl_marks_layout);
            participantsLayout = (RelativeLayout) v.findViewById(R.id.ll_participant_layout);
            mentorsLayout = (RelativeLayout) v.findViewById(R.id.rl_mentor_participants);
            card = (CardView) v.findViewById(R.id.cardView);

            marksScore = (TextView) v.findViewById(R.id.tv_marks);
            courseName = (TextView) v.findViewById(R.id.tv_course_name);
            traName = (TextView) v.findViewById(R.id.tv_agency_name);
            batchName = (TextView) v.findViewById(R.id.tv_batch_name);
            endsIn = (TextView) v.findViewById(R.id.tv_training_ends_in);
            time = (TextView) v.findViewById(R.id.tv_time);
            date = (TextView) v.findViewById(R.id.tv_date);
            participantCount = (TextView) v.findViewById(R.id.tv_participant_count);
            participantCount2 = (TextView) v.findViewById(R.id.tv_participant_count_2);
            mentorCount = (TextView) v.findViewById(R.id.tv_mentor_participant_count);
            continueBtn = (TextView) v.findViewById(R.id.tv_continue);
            linkInformation = (TextView) v.findViewById(R.id.tv_link);

            trainingDateLayout = (RelativeLayout) v.findViewById(R.id.ll_training_date_layout);
            line2 = v.findViewById(R.id.line2);

            preLL = (RelativeLayout) v.findViewById(R.id.ll_pretest);
            postLL = (RelativeLayout) v.findViewById(R.id.ll_posttest);
            feedLL = (RelativeLayout) v.findViewById(R.id.ll_feedback);
            certLL = (RelativeLayout) v.findViewById(R.id.ll_certificate);
            regLL = (RelativeLayout) v.findViewById(R.id.ll_registration);
            traLL = (RelativeLayout) v.findViewById(R.id.ll_training);

            regRLine = (ImageView) v.findViewById(R.id.iv_right_line_rg);
            preRLine = (ImageView) v.findViewById(R.id.iv_right_line_pre);
            traRLine = (ImageView) v.findViewById(R.id.iv_right_line_tra);
            posRLine = (ImageView) v.findViewById(R.id.iv_right_line_pos);
            feedRLine = (ImageView) v.findViewById(R.id.iv_right_line_feed);
            certRLine = (ImageView) v.findViewById(R.id.iv_right_line_cert);

            regLLine = (ImageView) v.findViewById(R.id.iv_left_line_rg);
            preLLine = (ImageView) v.findViewById(R.id.iv_left_line_pre);
            traLLine = (ImageView) v.findViewById(R.id.iv_left_line_tra);
            posLLine = (ImageView) v.findViewById(R.id.iv_left_line_pos);
            feedLLine = (ImageView) v.findViewById(R.id.iv_left_line_feed);
            certLLine = (ImageView) v.findViewById(R.id.iv_left_line_cert);

            regRL = (RelativeLayout) v.findViewById(R.id.rl_registration);
            preRL = (RelativeLayout) v.findViewById(R.id.rl_pretest);
            traRL = (RelativeLayout) v.findViewById(R.id.rl_training);
            postRL = (RelativeLayout) v.findViewById(R.id.rl_posttest);
            feedRL = (RelativeLayout) v.findViewById(R.id.rl_feedback);
            certRL = (RelativeLayout) v.findViewById(R.id.rl_certificate);

            allStatusPhases = (LinearLayout) v.findViewById(R.id.ll_status);

            regImage = (ImageView) v.findViewById(R.id.iv_registration);
            preImage = (ImageView) v.findViewById(R.id.iv_pretest);
            traImage = (ImageView) v.findViewById(R.id.iv_training);
            postImage = (ImageView) v.findViewById(R.id.iv_posttest);
            feedImage = (ImageView) v.findViewById(R.id.iv_feedback);
            certImage = (ImageView) v.findViewById(R.id.iv_certificate);

            dateText = (TextView) v.findViewById(R.id.tv_training_end_date);
            // Read before any bind changes the label, so it holds the layout's default text.
            endDateLabel = dateText.getText();

            ll_whole_participant = (LinearLayout) v.findViewById(R.id.ll_whole_participant);

            rl_participant_layout = (RelativeLayout) v.findViewById(R.id.rl_participant_layout);

            wholeCard = (ImageView) v.findViewById(R.id.whole_card);

        }
    }

    /**
     * Alternates step captions between top and bottom across visible steps only: the first visible
     * step shows its bottom caption, the next its top, and so on. Example: with pretest, posttest
     * and feedback gone, registration gets bottom, training gets top and certificate gets bottom.
     */
    private void updateStatesTopAndBottom(FeedsViewHolder holder) {
        // True means the next visible step gets the bottom caption; hidden steps leave it
        // unchanged, so spacing follows what is actually on screen.
        Boolean oneTurnTopVisibleNext = true;

        if (holder.regLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {
                holder.regLL.findViewById(R.id.tv_top_registration).setVisibility(View.INVISIBLE);
                holder.regLL.findViewById(R.id.tv_bottom_registration).setVisibility(View.VISIBLE);
                oneTurnTopVisibleNext = false;
            } else {
                holder.regLL.findViewById(R.id.tv_top_registration).setVisibility(View.VISIBLE);
                holder.regLL.findViewById(R.id.tv_bottom_registration).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }

        }

        if (holder.preLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {
                holder.preLL.findViewById(R.id.tv_top_pretest).setVisibility(View.INVISIBLE);
                holder.preLL.findViewById(R.id.tv_bottom_pretest).setVisibility(View.VISIBLE);
                oneTurnTopVisibleNext = false;
            } else {
                holder.preLL.findViewById(R.id.tv_top_pretest).setVisibility(View.VISIBLE);
                holder.preLL.findViewById(R.id.tv_bottom_pretest).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }
        }

        if (holder.traLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {
                holder.traLL.findViewById(R.id.tv_top_training).setVisibility(View.INVISIBLE);
                holder.traLL.findViewById(R.id.tv_bottom_training).setVisibility(View.VISIBLE);
                oneTurnTopVisibleNext = false;
            } else {
                holder.traLL.findViewById(R.id.tv_top_training).setVisibility(View.VISIBLE);
                holder.traLL.findViewById(R.id.tv_bottom_training).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }

        }

        if (holder.postLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {
                holder.postLL.findViewById(R.id.tv_top_posttest).setVisibility(View.INVISIBLE);
                holder.postLL.findViewById(R.id.tv_bottom_posttest).setVisibility(View.VISIBLE);
                oneTurnTopVisibleNext = false;
            } else {
                holder.postLL.findViewById(R.id.tv_top_posttest).setVisibility(View.VISIBLE);
                holder.postLL.findViewById(R.id.tv_bottom_posttest).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }

        }

        if (holder.feedLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {

                holder.feedLL.findViewById(R.id.tv_top_feedback).setVisibility(View.INVISIBLE);
                holder.feedLL.findViewById(R.id.tv_bottom_feedback).setVisibility(View.VISIBLE);

                oneTurnTopVisibleNext = false;

            } else {
                holder.feedLL.findViewById(R.id.tv_top_feedback).setVisibility(View.VISIBLE);
                holder.feedLL.findViewById(R.id.tv_bottom_feedback).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }

        }

        if (holder.certLL.getVisibility() == View.VISIBLE) {

            if (oneTurnTopVisibleNext) {
                holder.certLL.findViewById(R.id.tv_top_certificate).setVisibility(View.INVISIBLE);
                holder.certLL.findViewById(R.id.tv_bottom_certificate).setVisibility(View.VISIBLE);
                oneTurnTopVisibleNext = false;
            } else {
                holder.certLL.findViewById(R.id.tv_top_certificate).setVisibility(View.VISIBLE);
                holder.certLL.findViewById(R.id.tv_bottom_certificate).setVisibility(View.INVISIBLE);
                oneTurnTopVisibleNext = true;
            }

        }


    }

    /**
     * The count comes from the current list; every position must map to a bean, since both
     * getItemViewType and onBindViewHolder index into it.
     */
    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Forwards a state id together with the shared trainingPhases map to the utility, which shows
     * the message tied to that id.
     */
    public void showSnackBar(int stateId) {

        Utils.showSnackBar(activity, stateId, trainingPhases);

    }

    /**
     * Gives each step container its bean as a tag and a click listener. Each listener builds a
     * fresh TrainingStatus at tap time, so the message reflects the bean's current state rather
     * than its state at bind time.
     */
    private void listenerStates(final ChapterTopicBean bean, final FeedsViewHolder itemHolder) {

        itemHolder.regLL.setTag(bean);
        // The registration listener creates a TrainingStatus but shows no message.
        itemHolder.regLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
            }
        });

        itemHolder.preLL.setTag(bean);
        itemHolder.preLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
                int funcationality = s.funcationality();

                // A pretest tap shows state 21 only when the pending action is the pretest dialog;
                // in every other state nothing is shown.
                if (funcationality == TrainingStatus.DIALOG_FOR_PRETEST) {
                    showSnackBar(21);
                }
            }
        });

        itemHolder.traLL.setTag(bean);
        itemHolder.traLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
                int funcationality = s.funcationality();
                // An upcoming training gives state 22; when the module page would open, the
                // message depends on the final day, the progress and the fragment.
                if (funcationality == TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING) {
                    showSnackBar(22);
                } else if (funcationality == TrainingStatus.OPEN_MODULE_PAGE) {

                    // Recomputes the end date exactly as onBindViewHolder does, at 23:59:59 in the
                    // Asia/Calcutta zone, with the current moment as the fallback.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);

                    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    Date endDate = Calendar.getInstance().getTime();

                    Calendar c = Calendar.getInstance();
                    try {
                        endDate = sdf.parse(bean.getEndDate());
                        c.setTime(endDate);
                        c.set(Calendar.HOUR, 23);
                        c.set(Calendar.MINUTE, 59);
                        c.set(Calendar.SECOND, 59);
                        endDate = c.getTime();

                    } catch (Exception e) {
                    }

                    Date today = Calendar.getInstance().getTime();

                    // The final-day check comes first, so on the last day progress is not
                    // consulted: ongoing cards get 34 and others 37.
                    if (today.getDate() == endDate.getDate() && today.getMonth() == endDate.getMonth() && today.getYear() == endDate.getYear()) {
                        if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                            showSnackBar(34);
                        } else
                            showSnackBar(37);
                    } else if (bean.getLocalCompletionProgress() == 0) {
                        if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                            showSnackBar(32);
                        } else
                            showSnackBar(36);
                    } else if (bean.getLocalCompletionProgress() > 0 && bean.getLocalCompletionProgress() < 100) {

                        if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                            showSnackBar(33);
                        } else
                            showSnackBar(37);
                    } else if (bean.getLocalCompletionProgress() == 100) {
                        if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                            showSnackBar(35);
                        } else
                            showSnackBar(38);
                    }

                } else if (funcationality > 2) {

                    boolean isNextPhasesThere = checkIfNextStatesIsThereOrNot(bean, TRAINING);

                    if (!isNextPhasesThere) {

                        if (bean.getLocalCompletionProgress() == 0) {
                            showSnackBar(36);
                        } else if (bean.getLocalCompletionProgress() > 0 && bean.getLocalCompletionProgress() < 100) {
                            showSnackBar(37);
                        } else if (bean.getLocalCompletionProgress() == 100) {
                            if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                                showSnackBar(35);
                            } else
                                showSnackBar(38);
                        }
                    }
                }
            }
        });

        itemHolder.postLL.setTag(bean);
        itemHolder.postLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
                int funcationality = s.funcationality();

                // A pending posttest shows 61. Otherwise, after full progress, the ongoing and
                // other lists show 63 and 62, and only when neither feedback nor a certificate
                // comes next.
                if (funcationality == TrainingStatus.DIALOG_FOR_POSTTEST) {
                    showSnackBar(61);
                } else if (bean.getLocalCompletionProgress() >= 100) {
                    if (fragmentName.equalsIgnoreCase("ongoing_training")) {
                        boolean isNextPhasesThere = checkIfNextStatesIsThereOrNot(bean, POSTTEST);

                        if (!isNextPhasesThere) {
                            showSnackBar(63);
                        }
                    } else {
                        boolean isNextPhasesThere = checkIfNextStatesIsThereOrNot(bean, POSTTEST);
                        if (!isNextPhasesThere) {
                            showSnackBar(62);
                        }
                    }
                }
            }
        });

        itemHolder.feedLL.setTag(bean);
        itemHolder.feedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
                int funcationality = s.funcationality();
                // A pending feedback form shows 41. After full progress, ongoing cards show 43
                // without looking at later steps, while other lists show 42 only when no
                // certificate follows.
                if (funcationality == TrainingStatus.DIALOG_FOR_FEEDBACK) {
                    showSnackBar(41);
                } else if (bean.getLocalCompletionProgress() >= 100) {
                    if (fragmentName.equalsIgnoreCase("ongoing_training")) {

                        showSnackBar(43);

                    } else {
                        boolean isNextPhasesThere = checkIfNextStatesIsThereOrNot(bean, FEEDBACK);
                        if (!isNextPhasesThere) {
                            showSnackBar(42);
                        }
                    }
                }
            }
        });

        itemHolder.certLL.setTag(bean);
        itemHolder.certLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterTopicBean bean = (ChapterTopicBean) view.getTag();
                TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
                int funcationality = s.funcationality();
                // Certificate taps give messages only in the closed list, one state id per
                // certificate functionality; other functionality codes show nothing.
                if (fragmentName.equalsIgnoreCase("closed_training")) {
                    if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
                        showSnackBar(51);
                    } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET) {
                        showSnackBar(52);
                    } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED) {
                        showSnackBar(56);
                    } else if (funcationality == TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE) {
                        showSnackBar(55);
                    } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE) {
                        showSnackBar(53);
                    }
                }
            }
        });
    }


    /**
     * Tells whether some step comes after the given stage. After TRAINING: a posttest URL or a
     * feedback URL, or a certificate when the list is not the ongoing one. After POSTTEST: a
     * feedback URL or any certificate. After FEEDBACK: a certificate.
     */
    private boolean checkIfNextStatesIsThereOrNot(ChapterTopicBean bean, int stage) {

        if (stage == TRAINING) {
            // The first two alternatives together reduce to "either URL is non-empty". Example: an
            // empty post URL, a feedback URL set and no certificate gives true.
            if ((bean.getTrainingPostUrl().equalsIgnoreCase("") && !bean.getFeedbackformUrl().equalsIgnoreCase("")) || (!bean.getTrainingPostUrl().equalsIgnoreCase("")) || (bean.getHasCertificate() && !fragmentName.equalsIgnoreCase("ongoing_training")))
                return true;
            else
                return false;
        } else if (stage == POSTTEST) {
            if ((!bean.getFeedbackformUrl().equalsIgnoreCase("") || bean.getHasCertificate()))
                return true;
            else
                return false;
        } else if (stage == FEEDBACK) {
            if (bean.getHasCertificate())
                return true;
            else
                return false;
        }

        return false;
    }

    /**
     * Compares the certificate fields saved in shared preferences, under keys ending in trbRefId,
     * with the enrollment profile from the database, and returns true if any field flagged in
     * certReqBits differs ignoring case.
     */
    private boolean methodForAnyChangeInFields(int trbRefId, String certReqBits, int trnRefId) {

        // Starts false and is only ever set to true, so one mismatch is enough for the result.
        boolean changedValue = false;

        // Preference keys are built per training batch by appending trbRefId, so each batch keeps
        // its own saved certificate details.
        final String salutation = "cert_salutation_1_" + trbRefId;
        final String certName = "cert_cert_name_1_" + trbRefId;
        final String schoolName = "cert_school_name_1_" + trbRefId;
        final String l1 = "cert_l1_bean_key_1_" + trbRefId;
        final String l2 = "cert_l2_bean_key_1_" + trbRefId;
        final String l3 = "cert_l3_bean_key_1_" + trbRefId;
        final String l4 = "cert_l4_bean_key_1_" + trbRefId;
        final String l5 = "cert_l5_bean_key_1_" + trbRefId;
        final String org = "cert_organization_key_1_" + trbRefId;
        final String desg = "cert_designation_key_1_" + trbRefId;


        // The user id comes from the usmrefid preference, defaulting to 0, and the profile is
        // looked up for this training id.
        ProfileInformationBean db = new AccessDatabaseTables().getProfileInformationForEnrollment(activity, singleton.getSharedPreferences().getInt("usmrefid", 0), trnRefId);

        String saluta = singleton.getSharedPreferences().getString(salutation, "");

        // "None" and "Not Applicable" salutations are treated as empty before the comparison.
        if (saluta.trim().equalsIgnoreCase("None") || saluta.trim().equalsIgnoreCase("Not Applicable")) {
            saluta = "";
        }

        // Each '1' in certReqBits marks a certificate field to compare with the enrollment profile
        if (certReqBits.length() > 0) {

            // Bit positions used here: 0 salutation, 1 certificate name, 2 to 6 the l1 to l5
            // values, 7 designation and organization, 8 school name. Example: "110000000" checks
            // only the salutation and the certificate name.
            if (certReqBits.charAt(0) == '1') {
                if (!saluta.equalsIgnoreCase(db.getSalutation())) {
                    changedValue = true;
                }

            }

            if (certReqBits.charAt(1) == '1') {

                String cert = singleton.getSharedPreferences().getString(certName, "");

                if (!cert.equalsIgnoreCase(db.getCertname())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(8) == '1') {
                String schoolNameString = singleton.getSharedPreferences().getString(schoolName, "");

                if (!schoolNameString.equalsIgnoreCase(db.getSchoolname())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(2) == '1') {

                String l1String = singleton.getSharedPreferences().getString(l1, "");

                if (!l1String.equalsIgnoreCase(db.getL1value())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(3) == '1') {

                String l2String = singleton.getSharedPreferences().getString(l2, "");

                if (!l2String.equalsIgnoreCase(db.getL2value())) {
                    changedValue = true;
                }
            }
            if (certReqBits.charAt(4) == '1') {

                String l3String = singleton.getSharedPreferences().getString(l3, "");

                if (!l3String.equalsIgnoreCase(db.getL3value())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(5) == '1') {

                String l4String = singleton.getSharedPreferences().getString(l4, "");

                if (!l4String.equalsIgnoreCase(db.getL4value())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(6) == '1') {

                String l5String = singleton.getSharedPreferences().getString(l5, "");

                if (!l5String.equalsIgnoreCase(db.getL5value())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(7) == '1') {

                String descgString = singleton.getSharedPreferences().getString(desg, "");

                if (!descgString.equalsIgnoreCase(db.getDesvalue())) {
                    changedValue = true;
                }
            }

            if (certReqBits.charAt(7) == '1') {

                String orgString = singleton.getSharedPreferences().getString(org, "");

                if (!orgString.equalsIgnoreCase(db.getOrgvalue())) {
                    changedValue = true;
                }
            }

        }

        return changedValue;
    }

    /**
     * Resets the strip, maps TrainingStatus's functionality code to a state code for each step,
     * sets the link prompt where needed, and finally hides steps the training does not have.
     */
    public void setTrainingStatus(ChapterTopicBean bean, FeedsViewHolder itemHolder, Date currentDate, Date endDate) {

        // The link starts invisible; only the branches that set text make it visible again, so
        // cards without a prompt show none.
        itemHolder.linkInformation.setVisibility(View.INVISIBLE);
        // Clears colours and lines left by a previous bind of a recycled holder before the new
        // states are applied.
        initializeStatus(itemHolder);

        TrainingStatus s = new TrainingStatus(activity, bean, trainingFrag);
        int funcationality = s.funcationality();

        // For an openable certificate, closed cards use its approval status from the database,
        // while other lists mark the first five steps green and leave the certificate step white.
        if (funcationality == TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE) {
            if (fragmentName.equalsIgnoreCase("closed_training")) {

                String state = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(activity, bean.getTrbrefid()).getCertApprovedStatus();

                // While approval is pending, the certificate step is red and the link asks the
                // user to verify details if any saved field differs from the profile; otherwise it
                // offers to view the certificate.
                if (state.equalsIgnoreCase("APPROVAL PENDING")) {
                    statesInitialization(1, 1, 1, 1, 1, 2, itemHolder);
                    itemHolder.linkInformation.setVisibility(View.VISIBLE);
                    final int trbRefId = bean.getTrbrefid();

                    final String salutation = "cert_salutation_1_" + trbRefId;
                    final String certName = "cert_cert_name_1_" + trbRefId;
                    final String schoolName = "cert_school_name_1_" + trbRefId;

                    String salutationString = singleton.getSharedPreferences().getString(salutation, "");
                    String certNameString = singleton.getSharedPreferences().getString(certName, "");
                    String schoolNameString = singleton.getSharedPreferences().getString(schoolName, "");

                    if (salutationString.equalsIgnoreCase("") || certNameString.equalsIgnoreCase("") || schoolNameString.equalsIgnoreCase("")) {


                    }

                    Boolean valueChanged = methodForAnyChangeInFields(trbRefId, bean.getCertReqBits(), bean.getTrnRefid());

                    if (valueChanged) {
                        itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.verify_certificate_details));
                    } else {
                        itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.view_certificate));
                    }
                } else {
                    // Any other approval status turns every step green and offers the certificate
                    // download.
                    statesInitialization(1, 1, 1, 1, 1, 1, itemHolder);
                    itemHolder.linkInformation.setVisibility(View.VISIBLE);
                    itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.download_cert));
                }
            } else {
                //open training
                statesInitialization(1, 1, 1, 1, 1, 0, itemHolder);

                // statesInitialization made the right line of the green steps solid; this restores
                // a dotted line on the last step present before the certificate (feedback, else
                // posttest, else training) to show the certificate is still ahead.
                if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                    itemHolder.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                } else if (!bean.getTrainingPostUrl().equalsIgnoreCase("")) {
                    itemHolder.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                } else {
                    itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                }
            }
        } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET || funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED || funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE || funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
            if (fragmentName.equalsIgnoreCase("closed_training")) {

                // Sets the default red certificate step; the branches below may redraw it. The
                // no-longer-available state keeps this red step with no link.
                statesInitialization(1, 1, 1, 1, 1, 2, itemHolder);

                if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET) {
                    itemHolder.linkInformation.setVisibility(View.VISIBLE);
                    itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.certificate_coming_soon));
                    // Not-ready-yet redraws the certificate step yellow (3); the earlier steps are
                    // set green again with the same result.
                    statesInitialization(1, 1, 1, 1, 1, 3, itemHolder);
                } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED) {
                    itemHolder.linkInformation.setVisibility(View.VISIBLE);
                    itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.certificate_correction_requested));
                } else if (funcationality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
                    // Not eligible shows the cross icon (4) on a green circle and no link.
                    statesInitialization(1, 1, 1, 1, 1, 4, itemHolder);
                }


            } else {

                statesInitialization(1, 1, 1, 1, 1, 0, itemHolder);

                if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                    itemHolder.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                } else if (!bean.getTrainingPostUrl().equalsIgnoreCase("")) {
                    itemHolder.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                } else {
                    itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
                }
            }
        } else if (funcationality == TrainingStatus.DIALOG_FOR_FEEDBACK) {
            // Pending feedback: steps up to the posttest are green, feedback is red and the link
            // prompts for the form.
            statesInitialization(1, 1, 1, 1, 2, 0, itemHolder);
            itemHolder.linkInformation.setVisibility(View.VISIBLE);
            itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.fill_feedback_form));
        } else if (funcationality == TrainingStatus.DIALOG_FOR_POSTTEST) {
            // Pending posttest: steps up to training are green, posttest is red and the link
            // prompts for it.
            statesInitialization(1, 1, 1, 2, 0, 0, itemHolder);
            itemHolder.linkInformation.setVisibility(View.VISIBLE);
            itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.take_post_test));
        } else if (funcationality == TrainingStatus.NOTHING_TO_DO || funcationality == TrainingStatus.OPEN_MODULE_PAGE) {
            // With full progress, the first unfinished later step is red. Example: a posttest URL
            // that has been filled and a feedback URL that has not gives (1,1,1,1,2,0); if neither
            // URL exists, only the first three steps are green.
            if (bean.getLocalCompletionProgress() == 100) {

                if (!bean.getTrainingPostUrl().equalsIgnoreCase("")) {
                    if (bean.getHasPostUrlFilled()) {
                        if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                            if (bean.getHasFilledFeedbackForm()) {
                                statesInitialization(1, 1, 1, 1, 1, 2, itemHolder);
                            } else {
                                statesInitialization(1, 1, 1, 1, 2, 0, itemHolder);
                            }
                        } else {
                            statesInitialization(1, 1, 1, 1, 2, 0, itemHolder);
                        }
                    } else {
                        statesInitialization(1, 1, 1, 2, 0, 0, itemHolder);
                    }
                } else if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                    if (bean.getHasFilledFeedbackForm()) {
                        statesInitialization(1, 1, 1, 1, 1, 2, itemHolder);
                    } else {
                        statesInitialization(1, 1, 1, 1, 2, 0, itemHolder);
                    }
                } else {
                    statesInitialization(1, 1, 1, 0, 0, 0, itemHolder);
                }
            } else if (currentDate.getDate() == endDate.getDate() && currentDate.getMonth() == endDate.getMonth() && currentDate.getYear() == endDate.getYear()) {
                statesInitialization(1, 1, 2, 0, 0, 0, itemHolder);
                itemHolder.linkInformation.setVisibility(View.VISIBLE);
                itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.final_day_of_training));

            } else if (bean.getLocalCompletionProgress() > 0 && bean.getLocalCompletionProgress() < 100) {
                // Partial progress shows a red training step once the end has passed and a yellow
                // one while time remains.
                if (currentDate.after(endDate)) {
                    statesInitialization(1, 1, 2, 0, 0, 0, itemHolder);
                } else {
                    statesInitialization(1, 1, 3, 0, 0, 0, itemHolder);
                }
            } else {
                // Progress at 0 or below (or above 100) falls here: a red training step with the
                // begins-now prompt.
                statesInitialization(1, 1, 2, 0, 0, 0, itemHolder);
                itemHolder.linkInformation.setVisibility(View.VISIBLE);
                itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.begins_training_now));
            }

        } else if (funcationality == TrainingStatus.DIALOG_FOR_PREREGISTRATION) {
            // Before registration only the registration step is marked, in red; the rest stay
            // white.
            statesInitialization(2, 0, 0, 0, 0, 0, itemHolder);
        } else if (funcationality == TrainingStatus.DIALOG_FOR_CLOSED_TRAINING) {
            statesInitialization(1, 1, 1, 1, 1, 1, itemHolder);
        } else if (funcationality == TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING) {
            // Upcoming trainings show the training step yellow with no link.
            statesInitialization(1, 1, 3, 0, 0, 0, itemHolder);

            if (bean.getTrainingPreUrl().equalsIgnoreCase("")) {

            }

        } else if (funcationality == TrainingStatus.DIALOG_FOR_PRETEST) {
            // A pending pretest turns the pretest step red and prompts for it.
            statesInitialization(1, 2, 0, 0, 0, 0, itemHolder);
            itemHolder.linkInformation.setVisibility(View.VISIBLE);
            itemHolder.linkInformation.setText("" + activity.getResources().getString(R.string.take_pre_test));
        }

        // Runs last so hidden steps are removed after colouring and the right line of the last
        // visible step is cleared.
        hideViews(bean, itemHolder);

    }

    /**
     * Returns the strip to its neutral look: white circles, blank icons and dotted connectors,
     * with no left line on registration and no right line on the certificate. The four optional
     * steps are made visible again because hideViews may have hidden them on an earlier bind;
     * registration and training are never hidden.
     */
    public void initializeStatus(FeedsViewHolder itemHolder) {

        itemHolder.preLL.setVisibility(View.VISIBLE);
        itemHolder.postLL.setVisibility(View.VISIBLE);
        itemHolder.feedLL.setVisibility(View.VISIBLE);
        itemHolder.certLL.setVisibility(View.VISIBLE);
        itemHolder.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        itemHolder.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        itemHolder.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        itemHolder.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        itemHolder.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        itemHolder.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));

        itemHolder.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));

        itemHolder.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));

        itemHolder.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        itemHolder.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));

        itemHolder.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        itemHolder.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));

        itemHolder.regLLine.setImageDrawable(null);

        itemHolder.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        itemHolder.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        itemHolder.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));

        itemHolder.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        itemHolder.certRLine.setImageDrawable(null);


    }


    /**
     * Each code sets a step's circle background and icon and its connectors. Green makes the lines
     * around it solid, while red and yellow keep the right line dotted to show the next step is
     * pending. Registration has no left line and the certificate has no right line, so those steps
     * touch only one side.
     */
    public void statesInitialization(int register, int pre, int tra, int post, int feed, int cert, FeedsViewHolder itemHolder) {
        //1 = green tick, 2 = red exclamation, 3 = yellow exclamation, 4 = cross mark; other values leave the phase as initialized

        if (register == 1) {
            // Codes that a step does not handle (0, and 3 or 4 for most steps) leave that step as
            // initializeStatus set it.
            itemHolder.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (register == 2) {
            itemHolder.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (pre == 1) {
            itemHolder.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (pre == 2) {
            itemHolder.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (tra == 1) {
            itemHolder.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (tra == 2) {
            itemHolder.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (tra == 3) {
            itemHolder.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_yellow));
            itemHolder.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (post == 1) {
            itemHolder.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (post == 2) {
            itemHolder.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (feed == 1) {
            itemHolder.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (feed == 2) {
            itemHolder.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            itemHolder.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (cert == 1) {
            itemHolder.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));
            itemHolder.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (cert == 2) {
            itemHolder.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            itemHolder.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (cert == 3) {
            itemHolder.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_yellow));
            itemHolder.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));
            itemHolder.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (cert == 4) {
            itemHolder.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            itemHolder.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));
            itemHolder.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        }
    }

    /**
     * Removes the containers of steps the training lacks: pretest, posttest and feedback when
     * their URL is empty, and the certificate when the bean has none.
     */
    private void hideViews(ChapterTopicBean bean, FeedsViewHolder itemHolder) {
        // Set only when the certificate step is hidden, which makes another step the end of the
        // strip.
        boolean lastState = false;
        if (bean.getTrainingPreUrl().equalsIgnoreCase("")) {
            itemHolder.preLL.setVisibility(View.GONE);
        }

        if (bean.getTrainingPostUrl().equalsIgnoreCase("")) {
            itemHolder.postLL.setVisibility(View.GONE);
        }

        if (bean.getFeedbackformUrl().equalsIgnoreCase("")) {
            itemHolder.feedLL.setVisibility(View.GONE);
        }

        if (!bean.getHasCertificate()) {
            itemHolder.certLL.setVisibility(View.GONE);
            lastState = true;
        }

        // Without a certificate, clear the right line of the last visible phase
        if (lastState) {
            // Example: with no certificate, a posttest URL and no feedback URL, the posttest right
            // line is cleared; with neither URL, the training right line is cleared instead.
            if (bean.getTrainingPostUrl().equalsIgnoreCase("") && bean.getFeedbackformUrl().equalsIgnoreCase(""))
                itemHolder.traRLine.setImageDrawable(null);
            else if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                itemHolder.feedRLine.setImageDrawable(null);
            } else if (!bean.getTrainingPostUrl().equalsIgnoreCase("") && bean.getFeedbackformUrl().equalsIgnoreCase("")) {

                itemHolder.posRLine.setImageDrawable(null);
            }
        }
    }

}
