/*
 * Binds a list of ChapterTopicBean rows to recycled card views for closed trainings. Each card
 * shows the name, batch, date range, participant count, a mentor badge, a weighted test score and
 * a status label. getView reuses a ViewHolder kept in the row's tag, resets visibility and colors
 * on every bind, then fills each field from the bean at that position. The status label comes from
 * TrainingStatus.funcationality(). Clicks on the card, continue text, status label, score and
 * participants area read the bean back from the clicked view's tag and pass it to TrainingStatus,
 * TestSummaryDialog or the owning ClosedTraFragment; update swaps in a new list and rebinds.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingStatus;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ClosedTraFragment;
import com.zalvilin.learning.R;
import com.zalvilin.widget.TestSummaryDialog;
import com.lantemex.util.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ClosedTrainingListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Holder of the row being bound; it is reassigned on every getView call, so it only refers to
     * the current row within one call and the click listeners never use it.
     */
    ViewHolder holder;
    private Singleton singleton;
    private Picasso picasso;
    /**
     * Backing data, kept as the caller's list reference; getCount and getItem read it directly and
     * update replaces it.
     */
    ArrayList<ChapterTopicBean> list;
    private ClosedTraFragment fragment;

    public ClosedTrainingListAdapter(Context ctx, ArrayList<ChapterTopicBean> list, ClosedTraFragment fragment) {
        this.list = list;
        singleton = Singleton.getReferenceProvider(ctx);
        picasso = singleton.getPicasso(ctx);
        this.ctx = ctx;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChapterTopicBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different bean after update
        // supplies a reordered list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.up_on_going_child_item, null);

            holder.trainingName = (TextView) rowView.findViewById(R.id.tv_training_name);
            holder.roleInTraining = (ImageView) rowView.findViewById(R.id.iv_role_in_training);

            holder.trainingBatchName = (TextView) rowView.findViewById(R.id.tv_training_batch_name);
            holder.traningStartEndDate = (TextView) rowView.findViewById(R.id.tv_training_date);
            holder.numberOfParticipants = (TextView) rowView.findViewById(R.id.tv_number_of_participants);
            holder.trainingContinue = (TextView) rowView.findViewById(R.id.tv_continue);
            holder.trainingStatus = (TextView) rowView.findViewById(R.id.tv_training_status);
            holder.trainingLogo = (RoundedCornerImageView) rowView.findViewById(R.id.iv_training_logo);
            holder.participantsLayout = (RelativeLayout) rowView.findViewById(R.id.rl_participants);
            holder.wholeLayout = (CardView) rowView.findViewById(R.id.cardView1);
            holder.alertLayout = (RelativeLayout) rowView.findViewById(R.id.rl_alert_layout);
            holder.mainLayout = (RelativeLayout) rowView.findViewById(R.id.rl_main_layout);
            holder.testSummary = (TextView) rowView.findViewById(R.id.tv_test_summary);


            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Rows are recycled, so every visibility that a branch below may change is reset here
        // first; in this adapter the alert layout is always hidden.
        holder.alertLayout.setVisibility(View.GONE);
        holder.mainLayout.setVisibility(View.VISIBLE);


        holder.trainingName.setText(list.get(position).getChapterName());
        holder.trainingBatchName.setText(list.get(position).getBatchName());
        holder.trainingBatchName.setVisibility(View.VISIBLE);

        // Dates arrive as "dd MMM yy" and are shown with a four-digit year. For example, "05 Mar
        // 24" parses to 05 Mar 2024, formats as "05 Mar:2024", and becomes "05 Mar 2024" once the
        // colon is replaced. Both formats use the same fixed zone, so the day does not shift.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM:yyyy", ConstantValues.LOCALE);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        Calendar.getInstance().getTime();
        Calendar.getInstance().getTime();
        Date sDate = null;
        Date eDate = null;
        String formatStartDate = "";
        String formatEndDate = "";
        // Formatting runs only after both parses succeed, so if either date fails to parse, both
        // strings stay empty and the row shows " - ".
        try {
            String startDate = list.get(position).getStartDate();
            String endDate = list.get(position).getEndDate();

            sDate = sdf.parse(startDate);
            eDate = sdf.parse(endDate);


            formatStartDate = sdf1.format(sDate);
            formatEndDate = sdf1.format(eDate);

        } catch (Exception pe) {

        }
        formatStartDate = formatStartDate.replaceAll(":", " ");
        formatEndDate = formatEndDate.replaceAll(":", " ");
        holder.traningStartEndDate.setText(formatStartDate + " - " + formatEndDate);

        int participatns = list.get(position).getNumberOfParticipants();

        // The participants area is made visible before the count check because a recycled row may
        // have hidden it for a zero count.
        holder.participantsLayout.setVisibility(View.VISIBLE);

        // A count of 0 sets the singular text but hides the area, 1 uses the singular string, and
        // any other value, including a negative one, uses the plural.
        if (participatns == 0) {
            holder.numberOfParticipants.setText(participatns + " "+ctx.getResources().getString(R.string.participant));
            holder.participantsLayout.setVisibility(View.GONE);
        } else if (participatns == 1) {
            holder.numberOfParticipants.setText(participatns + " "+ctx.getResources().getString(R.string.participant));
        } else {
            holder.numberOfParticipants.setText(participatns + " "+ctx.getResources().getString(R.string.participants));
        }

        // The mentor icon is shown only when the role, trimmed and compared without case, equals
        // "MENTOR"; a null role hides it.
        if (list.get(position).getRoleInTraining() != null && list.get(position).getRoleInTraining().toString().trim().equalsIgnoreCase("MENTOR")) {
            holder.roleInTraining.setVisibility(View.VISIBLE);
        } else {
            holder.roleInTraining.setVisibility(View.GONE);
        }


        AccessDatabaseTables rec = new AccessDatabaseTables();

        // The score line is shown only when the database check for this ctrid and trbrefid returns
        // true and the bean's show-test-summary flag is set. Otherwise it is hidden, which also
        // clears a score left by a recycled row.
        if(rec.getChapterHitHappened(ctx,list.get(position).getCtrid(),list.get(position).getTrbrefid(),-1,-1,"","",0,0) && list.get(position).getShowtestsummary() && list.get(position) != null){
            holder.testSummary.setVisibility(View.VISIBLE);
            holder.testSummary.setText("");
            ArrayList<GroupFeedBean> postSummaray = rec.getAllModulesTestSummary(ctx, list.get(position).getCtrid());
            if(postSummaray.size()>0) {
                double finalGrade = 0;

                // weighted sum of each module's score ratio
                for(int j = 0; j < postSummaray.size(); j++) {

                    // Each module adds its mark ratio times its weight. For example, 40/50 with
                    // weight 60 gives 48, and 15/20 with weight 40 gives 30. The total of 78 is
                    // displayed as "Marks: 78.00%".
                    finalGrade = finalGrade + (((double)postSummaray.get(j).getUserMarks()/(double)postSummaray.get(j).getTotalMarks()) * postSummaray.get(j).getTestweight());

                }



                // The text is only set when at least one module row exists; a row with an
                // empty summary shows the cleared text.
                holder.testSummary.setText("Marks: "+String.format("%.2f", finalGrade) + "%");
            }
        } else {
            holder.testSummary.setVisibility(View.GONE);
        }



        // The logo is loaded asynchronously into the recycled image view, and no_image_found is
        // shown if the load fails.
        Picasso.with(ctx)
                .load(list.get(position).getTrainingLogo())
                .error(R.drawable.no_image_found)
                .into(holder.trainingLogo);




        if (list.get(position).getCompletionProgress() == 0) {
            holder.trainingContinue.setText(" "+ctx.getResources().getString(R.string.view)+" ");
        } else {
            holder.trainingContinue.setText(" "+ctx.getResources().getString(R.string.view)+" ");
        }

        // The default status color is set on every bind because the closed-training branches below
        // switch to a different color, and a recycled row would otherwise keep it.
        holder.trainingStatus.setTextColor(ctx.getResources().getColor(com.payumoney.core.R.color.orange));


        // The context must be an Activity because it is cast here on every bind and again inside
        // each click listener.
        TrainingStatus trainingStatusCheck = new TrainingStatus((Activity) ctx, list.get(position), fragment);

        int funcaitonality = trainingStatusCheck.funcationality();


        // Each funcationality code maps to one status string, and the closed states also change
        // the color. Preregistration, nothing-to-do and any unknown code all blank the label.
        if(funcaitonality == TrainingStatus.DIALOG_FOR_PRETEST) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.take_post_test));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING) {
            Calendar c1 = Calendar.getInstance();

            sdf = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Calendar.getInstance().getTime();
            Date d = null;
            try {
                d = sdf.parse(list.get(position).getStartDate());
                c1.setTime(d);
            } catch (Exception p) {

            }


            Calendar c2 = Calendar.getInstance();

            // The start date parses to midnight in the fixed zone. Whole days are truncated and
            // then one is added. A start 2.5 days away gives 2 + 1 = 3, which selects "begins in n
            // days", and a start 10 hours away gives 0 + 1 = 1, which selects the singular string.
            // If the parse fails, c1 stays at the current time, so the label reads 1 day.
            long msDiff = (c1.getTimeInMillis() - c2.getTimeInMillis());
            long daysDiff = ((msDiff / (1000 * 60 * 60 * 24)) + 1);
            String message = "";

            if (daysDiff == 1) {
                message = String.format("" + ctx.getResources().getString(R.string.begins_in_n_day), "" + daysDiff);
                holder.trainingStatus.setText(message);
            } else {
                message = String.format("" + ctx.getResources().getString(R.string.begins_in_n_days), "" + daysDiff);
                holder.trainingStatus.setText(message);
            }


        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_POSTTEST) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.take_post_test));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_FEEDBACK) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.fill_feedback_form));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_CLOSED_TRAINING) {
            holder.trainingStatus.setTextColor(ctx.getResources().getColor(R.color._292929));
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.training_closed));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.not_eligible_for_cert));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.cert_correction_req_pend));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.cert_will_be_issued_soon));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.cert_no_longer_avail));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_PREREGISTRATION) {
            holder.trainingStatus.setText("");
        } else if(funcaitonality == TrainingStatus.OPEN_MODULE_PAGE) {
            holder.trainingStatus.setTextColor(ctx.getResources().getColor(R.color._292929));
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.training_closed));
        } else if(funcaitonality == TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE) {
            holder.trainingStatus.setText(ctx.getResources().getString(R.string.download_cert));
        } else if(funcaitonality == TrainingStatus.NOTHING_TO_DO) {
            holder.trainingStatus.setText("");
        } else {
            holder.trainingStatus.setText("");
        }

        // Each clickable view is tagged with its current bean so that the listener reads the row's
        // bean at click time rather than capturing a position that recycling could make stale.
        holder.testSummary.setTag(list.get(position));
        holder.testSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterTopicBean topicBean = (ChapterTopicBean) v.getTag();

                // The show-test-summary flag is checked again at click time, so a hidden or stale
                // score view never opens the dialog for a bean without the flag.
                if(topicBean.getShowtestsummary()) {
                    TestSummaryDialog summary = new TestSummaryDialog(ctx, topicBean);
                    summary.show();
                }

            }
        });


        holder.trainingContinue.setTag(list.get(position));
        holder.trainingContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterTopicBean topicBean = (ChapterTopicBean) v.getTag();
                // A fresh TrainingStatus is built on each click, so the action follows the bean's
                // state at that moment rather than at bind time.
                TrainingStatus tStatus = new TrainingStatus((Activity) ctx, topicBean, fragment);
                tStatus.openDialogFromStateFromContinue(tStatus.funcationality());
            }
        });
        holder.mainLayout.setTag(list.get(position));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the whole-card click is guarded; any exception from building the status or
                // opening the dialog is printed and the click is otherwise ignored.
                try {
                    ChapterTopicBean topicBean = (ChapterTopicBean) v.getTag();
                    TrainingStatus tStatus = new TrainingStatus((Activity) ctx, topicBean, fragment);
                    tStatus.openDialogFromStateFromContinue(tStatus.funcationality());
                } catch (Exception p) {
                    p.printStackTrace();
                }
            }
        });

        holder.trainingStatus.setTag(list.get(position));
        holder.trainingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterTopicBean topicBean = (ChapterTopicBean) v.getTag();
                TrainingStatus tStatus = new TrainingStatus((Activity) ctx, topicBean, fragment);
                // The status label uses the interlink entry point, while the card and the continue
                // text use the continue entry point with the same funcationality code.
                tStatus.openDialogFromStateFromInterLink(tStatus.funcationality());
            }
        });

        holder.participantsLayout.setTag(list.get(position));
        holder.participantsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterTopicBean topicBean = (ChapterTopicBean) v.getTag();
                // Participant navigation is delegated to the owning fragment together with the
                // tapped bean.
                fragment.openParticipantPage(topicBean);
            }
        });

        rowView.setTag(holder);


        return rowView;
    }

    /**
     * Caches the child views of one inflated row; each instance lives in its row's tag for the
     * life of that recycled view.
     */
    private class ViewHolder {
        TextView trainingName, trainingBatchName, traningStartEndDate,
                numberOfParticipants, trainingContinue, trainingStatus, testSummary;
        RoundedCornerImageView trainingLogo;
        ImageView roleInTraining;
        RelativeLayout participantsLayout, alertLayout, mainLayout;
        CardView wholeLayout;
    }

    /**
     * Replaces the backing list reference and notifies the list view, so visible rows are rebound
     * through getView against the new data.
     */
    public void update(ArrayList<ChapterTopicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
