/*
 * Binds an expandable list of trainings: each UpComingAndOngoingBean is a group header showing a
 * count, and its ChapterTopicBean entries are the child cards. The RecyclerView asks the count and
 * item methods for the layout, creates holders, and then calls the bind methods.
 * onBindChildViewHolder fills each card from its bean, from local database lookups and from a
 * TrainingStatus, which picks the status text and, on click, the dialog to open. update swaps the
 * shared list and redraws all rows. The fragment receives participant clicks and is passed to
 * every TrainingStatus.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.UpComingAndOngoingBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.ExpandableRecyclerView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingStatus;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.UpAndOnGoiningTraFragment;
import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.TestSummaryDialog;
import com.lantemex.util.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UpAndOnGoiningAdapter2 extends ExpandableRecyclerView.Adapter<UpAndOnGoiningAdapter2.ChildViewHolder, ExpandableRecyclerView.SimpleTrainingGroupViewHolder, String, String>
{
	private Picasso picasso;
	private Singleton singleton;
	private ArrayList<UpComingAndOngoingBean> list;
	private Context context;
	private String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private UpAndOnGoiningTraFragment fragment;

	/**
	 * The context must be an Activity, because each child bind and click casts it to one when
	 * building a TrainingStatus.
	 */
	public UpAndOnGoiningAdapter2(Context context, ArrayList<UpComingAndOngoingBean> list,UpAndOnGoiningTraFragment fragment)
	{
		this.list = list;
		this.context = context;
		this.fragment=fragment;
		singleton = Singleton.getReferenceProvider(context);
		picasso = singleton.getPicasso(context);
	}

	@Override
	public int getGroupItemCount()
	{
		// Every entry is a group: pending, upcoming and ongoing.
		return list.size();
	}

	/**
	 * Replaces the list read by every count, item and bind method, then redraws all groups and
	 * children.
	 */
	public void update(ArrayList<UpComingAndOngoingBean> list)
	{
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getChildItemCount(int groupPosition)
	{
		// The child count is the size of the group's ChapterTopicBean list, so a group whose list
		// is empty shows no child row at all, not even the empty-training message.
		return list.get(groupPosition).getChapterTopicBeen().size();
	}

	@Override
	public UpComingAndOngoingBean getGroupItem(int position)
	{
		return list.get(position);
	}

	@Override
	public ChapterTopicBean getChildItem(int groupPosition, int position)
	{
		return list.get(groupPosition).getChapterTopicBeen().get(position);
	}

	@Override
	protected ExpandableRecyclerView.SimpleTrainingGroupViewHolder onCreateGroupViewHolder(ViewGroup parent)
	{
		// The header holder receives the list as it is at creation time; onBindGroupViewHolder
		// refreshes it afterwards.
		return new ExpandableRecyclerView.SimpleTrainingGroupViewHolder(parent.getContext(), list);
	}

	@Override
	protected ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
	{
		// Every child uses this one layout, because getChildItemViewType always returns 1 and
		// viewType is ignored here.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_on_going_child_item, parent, false);
		return new ChildViewHolder(view);
	}

	@Override
	public void onBindGroupViewHolder(ExpandableRecyclerView.SimpleTrainingGroupViewHolder holder, int groupPosition)
	{
		super.onBindGroupViewHolder(holder, groupPosition);
		// Passes the current list again, because update may have replaced the one given when this
		// holder was created.
		holder.updateList(list);
		holder.groupName.setText(list.get(groupPosition).getHeader());
		holder.rlTraCount.setVisibility(View.VISIBLE);
		holder.traCount.setText(""+list.get(groupPosition).getTraCount());
	}

	@Override
	public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition)
	{
		super.onBindChildViewHolder(holder, groupPosition, childPosition);
		// Read before the count check, so a group with a zero count still needs at least one child
		// entry for its empty message to appear.
		ChapterTopicBean childItem = getChildItem(groupPosition, childPosition);
		if(list.get(groupPosition).getTraCount()==0)
		{
			// Holders are recycled between empty and filled groups, so each branch sets the
			// visibility of both the alert and main layouts.
			holder.mainLayout.setVisibility(View.GONE);
			holder.alertLayout.setVisibility(View.VISIBLE);
			holder.roleIntraining.setVisibility(View.GONE);
			// Group positions map to fixed sections: 0 is the identified trainings to register
			// for, 1 is upcoming, and 2 is ongoing.
			if(groupPosition == 0)
			{
				holder.noTraining.setText("No identified trainings. Please click on Missing Trainings link given below to register for new training.");
			}
			else if(groupPosition==1)
				holder.noTraining.setText("No Upcoming Training");
			else if(groupPosition==2)
				holder.noTraining.setText("No Ongoing Training");
			else 
				holder.noTraining.setText("");
		}
		else
		{
			holder.alertLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
			if(childItem.getRoleInTraining() != null && childItem.getRoleInTraining().toString().trim().equalsIgnoreCase("MENTOR"))
			{
				holder.roleIntraining.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.roleIntraining.setVisibility(View.GONE);
			}
			// Chooses the button label: with zero server progress, an upcoming card shows
			// "continue" if local progress is non-zero and "start" otherwise; any other card shows
			// "start"; non-zero progress shows "continue". Group 0 is then overridden to
			// "register".
			if(childItem.getCompletionProgress()==0)
			{
				if(groupPosition==1)
				{//upcoming training
					if(childItem.getLocalCompletionProgress()==0)
					{
						holder.trainingContinue.setText(context.getResources().getString(R.string.start));
					}
					else
					{
						holder.trainingContinue.setText(context.getResources().getString(R.string.CONTINUE));
					}
				}
				else
				{
					holder.trainingContinue.setText(context.getResources().getString(R.string.start));
				}
			}
			else
			{
				holder.trainingContinue.setText(context.getResources().getString(R.string.CONTINUE));
			}
			if(groupPosition==0)
				holder.trainingContinue.setText(context.getResources().getString(R.string.register));
			AccessDatabaseTables dbTables=new AccessDatabaseTables();
			// Looks up in the local database whether this chapter and batch has been opened; the
			// summary is shown only when that is true and the bean allows a test summary.
			Boolean isStartedChapter=dbTables.getChapterHitHappened(context, childItem.getCtrid(), childItem.getTrbrefid(), -1, -1, "", "", 0, 0);
			if(childItem.getShowtestsummary() && isStartedChapter)
			{
				holder.testSummary.setVisibility(View.VISIBLE);
				ArrayList<GroupFeedBean> allModulesTestSummary = new AccessDatabaseTables().getAllModulesTestSummary(context,childItem.getCtrid());
				// When there are no module results, the view is hidden.
				if(allModulesTestSummary.size() > 0)
				{
					double scoredPercentage=0;
					// Sums each module's score as a fraction of its total marks, weighted by the
					// test weight. For example, 8/10 at weight 50 gives 40 and 15/20 at weight 50
					// gives 37.5, so the text shows 77.50%.
					for(int cmpCount=0;cmpCount<allModulesTestSummary.size();cmpCount++)
					{
						double part = (double)allModulesTestSummary.get(cmpCount).getUserMarks();
						double whole = (double)allModulesTestSummary.get(cmpCount).getTotalMarks();
						double percentage=(part/whole)*allModulesTestSummary.get(cmpCount).getTestweight();
						scoredPercentage=scoredPercentage+percentage;
					}
					holder.testSummary.setText(Utils.getStringFromId(context, R.string.test_summary)+" "+String.format("%.2f", scoredPercentage)+"%");
				}
				else
				{
					holder.testSummary.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.testSummary.setVisibility(View.GONE);
			}
			holder.trainingName.setText(childItem.getChapterName());
			holder.trainingBatchName.setText(childItem.getBatchName());
			holder.trainingBatchName.setVisibility(View.VISIBLE);
			// Reformats the dates, for example "05 Mar 24" into "05 Mar:2024", and then the colon
			// is replaced with a space. Both formatters use the same fixed zone, so the day does
			// not shift.
			SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yy",ConstantValues.LOCALE);
			SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM:yyyy",ConstantValues.LOCALE);
			inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			String date11 = "";
			String convertedDate11 ="";
			Calendar cal = Calendar.getInstance();
			Date todayDate = cal.getTime();
			try
			{
				String startDate = childItem.getStartDate();
				String date22 = childItem.getEndDate();
				Date date1 = inputFormat.parse(startDate);
				Date date2 = inputFormat.parse(date22);
				date11 = outputFormat.format(date1);
				convertedDate11=outputFormat.format(date2);
			}
			catch (Exception pe) {}
			String[] sd_nd = { date11, convertedDate11 };
			sd_nd[0]=sd_nd[0].replaceAll(":", " ");
			sd_nd[1]=sd_nd[1].replaceAll(":", " ");
			holder.traningStartEndDate.setText(sd_nd[0] + " - " + sd_nd[1]);
			int numberOfParticipants = childItem.getNumberOfParticipants();
			holder.participantsLayout.setVisibility(View.VISIBLE);
			// No participants hides the participants row; exactly one uses the singular string and
			// any other count uses the plural.
			if(numberOfParticipants==0)
			{
				holder.numberOfParticipants.setText(numberOfParticipants+" "+context.getResources().getString(R.string.participant));
				holder.participantsLayout.setVisibility(View.GONE);
			}
			else if(numberOfParticipants==1)
			{
				holder.numberOfParticipants.setText(numberOfParticipants+" "+context.getResources().getString(R.string.participant));
			}
			else
			{
				holder.numberOfParticipants.setText(numberOfParticipants+" "+context.getResources().getString(R.string.participants));
			}
			Picasso.with(context).load(childItem.getTrainingLogo()).error(R.drawable.no_image_found).into(holder.tarinigLogo);
			// Reset to orange on every bind, because the closed and module-page branches switch a
			// recycled holder to the dark colour.
			holder.trainingStatus.setTextColor(context.getResources().getColor(R.color.orange));
			// The functionality code decides the status line below; clicks build a new
			// TrainingStatus so they act on the bean's state at click time.
			TrainingStatus trainingStatusCheck=new TrainingStatus((Activity) context, childItem,fragment);
			int funcationality = trainingStatusCheck.funcationality();
			if(funcationality==TrainingStatus.DIALOG_FOR_PRETEST)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.take_pre_test));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING)
			{
				Calendar currentDate1=Calendar.getInstance();
				inputFormat=new SimpleDateFormat("dd MMM yy",ConstantValues.LOCALE);
				inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
				Calendar cal1 = Calendar.getInstance();
				Date todayDate1 = cal1.getTime();
				try
				{
					date11 = childItem.getStartDate();
					// The start date parses as midnight. If parsing fails, currentDate1 stays at
					// the moment it was created, slightly before futureDate.
					Date date1 = inputFormat.parse(date11);
					currentDate1.setTime(date1);
				}
				catch (Exception pe) {}
				Calendar futureDate=Calendar.getInstance();
				// Long division truncates, and one is then added. A start 2.5 days ahead gives 2,
				// then 3, so the text says "begins in 3 days". A start less than a day ahead, or a
				// failed parse, gives 0, then 1, which picks the singular string.
				long diff = (currentDate1.getTimeInMillis() - futureDate.getTimeInMillis())/(1000 * 60 * 60 * 24);
				diff++;
				if(diff==1)
				{
					String message = String.format(""+context.getResources().getString(R.string.begins_in_n_day), ""+diff);
					holder.trainingStatus.setText(message);
				}
				else
				{
					String message = String.format(""+context.getResources().getString(R.string.begins_in_n_days), ""+diff);
					holder.trainingStatus.setText(message);
				}
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_POSTTEST)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.take_post_test));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_FEEDBACK)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.fill_feedback_form));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_CLOSED_TRAINING)
			{
				holder.trainingStatus.setTextColor(context.getResources().getColor(R.color._292929));
				holder.trainingStatus.setText(context.getResources().getString(R.string.training_closed));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.not_eligible_for_cert));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.cert_correction_req_pend));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.cert_will_be_issued_soon));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.cert_no_longer_avail));
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_PREREGISTRATION)
			{
				// For pre-registration, the button label is recomputed with "register" in place of
				// "start", overriding the label chosen above, and the status text is cleared.
				if(groupPosition==0)
				{
					holder.trainingContinue.setText(context.getResources().getString(R.string.register));
				}
				else
				{
					if(childItem.getCompletionProgress()==0)
					{
						if(groupPosition==1)
						{//upcoming training
							if(childItem.getLocalCompletionProgress()==0)
							{
								holder.trainingContinue.setText(context.getResources().getString(R.string.register));
							}
							else
							{
								holder.trainingContinue.setText(context.getResources().getString(R.string.CONTINUE));
							}
						}
						else
						{
							holder.trainingContinue.setText(context.getResources().getString(R.string.register));
						}
					}
					else
					{
						holder.trainingContinue.setText(context.getResources().getString(R.string.CONTINUE));
					}
				}
				holder.trainingStatus.setText("");

			}
			else if(funcationality==TrainingStatus.OPEN_MODULE_PAGE)
			{
				holder.trainingStatus.setTextColor(context.getResources().getColor(R.color._292929));
				Calendar currentDate1=Calendar.getInstance();
				inputFormat=new SimpleDateFormat("dd MMM yy",ConstantValues.LOCALE);
				inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
				Calendar cal1 = Calendar.getInstance();
				Date todayDate1 = cal1.getTime();
				try
				{
					date11 = childItem.getEndDate();
					Date date1 = inputFormat.parse(date11);
					// Moves the end to the last second of that day, in the device's default zone,
					// so a training ending today still counts as open until midnight.
					date1.setHours(23);
					date1.setMinutes(59);
					date1.setSeconds(59);
					currentDate1.setTime(date1);
				}
				catch (Exception pe) {}
				Calendar futureDate=Calendar.getInstance();
				// Same rounding as the upcoming case. An end later today gives 0, then 1, shown as
				// "ends midnight today". An end 30 hours away gives 1, then 2 days.
				long diff = (currentDate1.getTimeInMillis() - futureDate.getTimeInMillis())/(1000 * 60 * 60 * 24);
				diff++;
				if(diff==1)
				{
					holder.trainingStatus.setText(context.getResources().getString(R.string.ends_midnight_today));
				}
				else
				{
					String message = String.format(""+context.getResources().getString(R.string.ends_in_n_days), ""+diff);
					holder.trainingStatus.setText(message);
				}
			}
			else if(funcationality==TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE)
			{
				holder.trainingStatus.setText(context.getResources().getString(R.string.download_cert));
			}
			else if(funcationality==TrainingStatus.NOTHING_TO_DO)
			{
				holder.trainingStatus.setText("");
			}
			else
			{
				holder.trainingStatus.setText("");
			}
			// Every clickable view is tagged with the bean bound last, so a recycled holder's
			// listeners act on its current card and not on an earlier one.
			holder.testSummary.setTag(childItem);
			holder.testSummary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					ChapterTopicBean bean = (ChapterTopicBean) v.getTag();
					// Checked again at click time, because the tag may hold a bean whose summary
					// flag is off while the view is still visible from an earlier bind.
					if(bean.getShowtestsummary())
					{
						TestSummaryDialog summaryDialog = new TestSummaryDialog(context, bean);
						summaryDialog.show();
					}
				}
			});
			holder.trainingContinue.setTag(childItem);
			holder.trainingContinue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					ChapterTopicBean bean=(ChapterTopicBean) v.getTag();
					TrainingStatus trainingStatusPassing=new TrainingStatus((Activity) context, bean,fragment);
					// The button and the whole card share one path, opening the dialog through the
					// continue flow. The status text uses the interlink flow instead.
					trainingStatusPassing.openDialogFromStateFromContinue(trainingStatusPassing.funcationality());
				}
			});
			holder.wholeLayout.setTag(childItem);
			holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					ChapterTopicBean bean=(ChapterTopicBean) v.getTag();
					TrainingStatus trainingStatusPassing=new TrainingStatus((Activity) context, bean,fragment);
					trainingStatusPassing.openDialogFromStateFromContinue(trainingStatusPassing.funcationality());
				}
			});
			holder.trainingStatus.setTag(childItem);
			holder.trainingStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					ChapterTopicBean bean=(ChapterTopicBean) v.getTag();
					TrainingStatus trainingStatusPassing=new TrainingStatus((Activity) context, bean,fragment);
					trainingStatusPassing.openDialogFromStateFromInterLink(trainingStatusPassing.funcationality());
				}
			});
			holder.participantsLayout.setTag(childItem);
			holder.participantsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					ChapterTopicBean bean=(ChapterTopicBean) v.getTag();
					// Participant clicks go to the fragment with the tagged bean; this row is
					// hidden when the count is zero.
					fragment.openParticipantPage(bean);
				}
			});
		}
	}

	@Override
	public int getChildItemViewType(int groupPosition, int childPosition)
	{
		return 1;
	}

	/**
	 * Holds the views of one training card, looked up once when the row is inflated so binding
	 * does not search the view tree again.
	 */
	public class ChildViewHolder extends RecyclerView.ViewHolder
	{
		private TextView noTraining;
		private TextView trainingName;
		private TextView trainingBatchName;
		private TextView traningStartEndDate;
		private TextView numberOfParticipants;
		private TextView trainingContinue;
		private TextView trainingStatus;
		private TextView testSummary;
		private RoundedCornerImageView tarinigLogo;
		private RelativeLayout participantsLayout;
		private RelativeLayout alertLayout,mainLayout;
		private ImageView roleIntraining;
		private CardView wholeLayout;

		public ChildViewHolder(View itemView)
		{
			super(itemView);
			trainingName=(TextView) itemView.findViewById(R.id.tv_training_name);
			roleIntraining=(ImageView) itemView.findViewById(R.id.iv_role_in_training);
			trainingBatchName=(TextView) itemView.findViewById(R.id.tv_training_batch_name);
			wholeLayout=(CardView) itemView.findViewById(R.id.cardView1);
			traningStartEndDate=(TextView) itemView.findViewById(R.id.tv_training_date);
			numberOfParticipants=(TextView) itemView.findViewById(R.id.tv_number_of_participants);
			trainingContinue=(TextView) itemView.findViewById(R.id.tv_continue);
			trainingStatus=(TextView) itemView.findViewById(R.id.tv_training_status);
			tarinigLogo=(RoundedCornerImageView) itemView.findViewById(R.id.iv_training_logo);
			participantsLayout=(RelativeLayout) itemView.findViewById(R.id.rl_participants);
			alertLayout=(RelativeLayout) itemView.findViewById(R.id.rl_alert_layout);
			mainLayout=(RelativeLayout) itemView.findViewById(R.id.rl_main_layout);
			noTraining=(TextView) itemView.findViewById(R.id.tv_alert_no_training);
			testSummary=(TextView) itemView.findViewById(R.id.tv_test_summary);
		}
	}
}
