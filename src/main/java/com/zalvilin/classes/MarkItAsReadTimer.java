/*
 * Records a learning post as read and refreshes the completion figures that depend on it. The
 * constructor fixes the current time as a formatted timestamp, loads the post's stored record and
 * the group at parentPos, and looks up the matching topic's localClosed and end date.
 * updatingHasSeen must then be called: it marks the post seen, recomputes module and subject
 * progress in the local database, and finally starts TestAsyncForTrack. That task inserts a track
 * record in the background, then refreshes any open module or chapter screen and, when online,
 * starts a network request.
 */
package com.zalvilin.classes;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MarkItAsReadTimer {
	private Activity ctx;

	private Calendar c;
	private SimpleDateFormat dateformat;
	/**
	 * Formatted once in the constructor, so the rating, helpful and seen dates all carry
	 * construction time, not the moment updatingHasSeen runs.
	 */
	private String endDateTime;
	private LinksFeedBean linksFeedBean;
	private GroupFeedBean groupFeedBean;

	private int parentPos, childPos;
	private ArrayList<SubjectTopicFeedBean> channelBeans;
	/**
	 * Stays 0, and endDate stays "", when trbrefid is -1 or no topic matches it.
	 */
	private int localClosed = 0;
	private int trbrefid;
	private String endDate="";
	private Singleton singleton;

	public MarkItAsReadTimer(Activity ctx, int parentPos, int childPos,
			ArrayList<SubjectTopicFeedBean> channelBeans, int trbrefid, int rchrefid) {
		super();
		this.ctx = ctx;
		singleton=Singleton.getReferenceProvider(ctx);
		this.parentPos = parentPos;
		this.childPos = childPos;
		this.channelBeans = channelBeans;
		// Requires channelBeans to hold at least one element whose group list has an entry at
		// parentPos.
		groupFeedBean = channelBeans.get(0).getGroupList().get(parentPos);
		linksFeedBean = new AccessDatabaseTables().getLPFeedPost(ctx,
				rchrefid, trbrefid);
		c = Calendar.getInstance();

		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
		dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		endDateTime = dateformat.format(c.getTime());

		this.trbrefid = trbrefid;

		this.localClosed = 0;

		ArrayList<ClassesSubjectBean> subjectBeans = singleton.getClassSubjectBean();

		if (this.trbrefid != -1) {

			for (int i = 0; i < subjectBeans.size(); i++) {
				for (int j = 0; j < subjectBeans.get(i).getTopicList().size(); j++) {
					if (subjectBeans.get(i).getTopicList().get(j).getTrbrefid() == this.trbrefid) {
						localClosed = subjectBeans.get(i).getTopicList()
								.get(j).getLocalClosed();
						endDate = subjectBeans.get(i).getTopicList()
								.get(j).getEndDate();
						// This break leaves only the inner loop. The outer loop stops only when
						// the found localClosed is non-zero, so a match with localClosed 0 lets
						// later subjects be scanned and overwrite both values.
						break;
					}
				}
				if (localClosed != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Builds one FeedTracksBean holding a single FeedPostTrackBean and stores it off the UI
	 * thread; the string argument is not read.
	 */
	class TestAsyncForTrack extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			FeedTracksBean feedTracksBean = new FeedTracksBean();
			feedTracksBean.setRchrefid(linksFeedBean.getRchrefid());
			// Writes the outer field, so a 0 becomes -1 in both beans. The class and subject
			// update in updatingHasSeen has already used the earlier value.
			if (trbrefid == 0) {
				trbrefid = -1;
			}
			feedTracksBean.setTrbrefid(trbrefid);

			feedTracksBean.setRatingdate(endDateTime);

			feedTracksBean.setRating(linksFeedBean.getUserRating());

			feedTracksBean.setHelpfuldate(endDateTime);

			// Only the exact texts "true" and "false" set the flag; null or any other text leaves
			// it unset.
			if (linksFeedBean.getIsHelpful() != null) {
				if (linksFeedBean.getIsHelpful().equals("true")) {
					feedTracksBean.setHelpful(true);
				} else if (linksFeedBean.getIsHelpful().equals("false")) {
					feedTracksBean.setHelpful(false);
				}
			}

			ArrayList<FeedPostTrackBean> feedPostTrackBeans = new ArrayList<FeedPostTrackBean>();

			FeedPostTrackBean feedPostTrackBean = new FeedPostTrackBean();
			feedPostTrackBean.setRchrefid(linksFeedBean.getRchrefid());
			feedPostTrackBean.setTrbrefid(trbrefid);
			feedPostTrackBean.setLocal_closed(localClosed);
			feedPostTrackBean.setSeenlength(0L);
			feedPostTrackBean.setIsfinished(false);
			feedPostTrackBean.setSeen_date(endDateTime);
			feedPostTrackBean.setElapsetime(0L);
			feedPostTrackBean.setExclusive_seen(true);
			feedPostTrackBean.setParentpost_id(-1);
			feedPostTrackBean.setOriginfrom("Lesson");
			feedPostTrackBean.setInternalError(true);

			// End minus start of the stored post, e.g. start 30 and end 150 give 120, in whatever
			// unit the bean stores.
			feedPostTrackBean.setVsvt(linksFeedBean.getEndTime()
					- linksFeedBean.getStartTime());
			feedPostTrackBean.setHasRead(true);
			feedPostTrackBeans.add(feedPostTrackBean);
			feedTracksBean.setTracks(feedPostTrackBeans);
			new AccessDatabaseTables().insertTrackRecords(ctx, feedTracksBean);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread. Each screen is refreshed only if the singleton currently
			// holds an instance of that type; a null reference fails instanceof and is skipped.
			if(singleton.getModulesLesson() instanceof ModulesActivity)
			{
				((ModulesActivity)singleton.getModulesLesson()).updateForCompletition();	
			}
			if(singleton.getModulesScertLesson() instanceof ModulesScertActivity)
			{
				((ModulesScertActivity)singleton.getModulesScertLesson()).updateForCompletition();	
			}
			if(singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity)
			{
				((ChaptersNewScertActivity)singleton.getChaptersScertLesson()).updateAdaper();	
			}
			
			requestForRatingData();
		}
	}
	
	/**
	 * Does nothing when offline; the request carries only the context.
	 */
	public void requestForRatingData()
	{
		RequestBean requestBean = new RequestBean();
   		requestBean.setContext(ctx);
   		if (ConnectionStatus.isInternetOn(ctx)) {
   			NetworkCallForChaptersAndModules networkCallForChaptersAndModules = new NetworkCallForChaptersAndModules(
   					requestBean,ctx);
			
			networkCallForChaptersAndModules.execute();     			
       	}	
	}

	/**
	 * Database updates run synchronously on the caller's thread before the track task starts. This
	 * means the screen refresh in onPostExecute follows both the progress changes and the track
	 * insert.
	 */
	public void updatingHasSeen() {

		new AccessDatabaseTables().updateHasSeenInLpTable(ctx,
				linksFeedBean.getRchrefid(), "1");

		// updating the completion of module
		double totalHasSeen = new AccessDatabaseTables()
				.getTotalHasSeenCountFromLPFeedsTable(ctx,
						groupFeedBean.getGroupId());

		double totalPost = channelBeans.get(0).getGroupList().get(parentPos)
				.getTotalpost();
		// Truncates toward zero, e.g. 3 seen of 8 posts gives 0.375 × 100 = 37.5, stored as 37.
		int completionProgress = (int) ((totalHasSeen / totalPost) * 100);
		new AccessDatabaseTables()
				.updateCompletionProgressInModuleTable(ctx,
						groupFeedBean.getGroupId(), completionProgress);

		// updating the completion of subject and classes START
		int[] hasSeenandTotalpost = new AccessDatabaseTables()
				.getTotalHasSeenCountAndTotalPostAccordingtoChapterIdFromLPFeedsTable(
						ctx, channelBeans.get(0).getChannelId());

		double totalHasSeenCount = hasSeenandTotalpost[0];
		double totalPostCount = hasSeenandTotalpost[1];

		int[] testtakenAndtotaltest = new AccessDatabaseTables()
				.getTotalTestTakenCountAndTotalTestAccordingtoChapterIdFromModuleGroupTable(
						ctx, channelBeans.get(0).getChannelId());

		double totalHasSeenCountOfShowAll = testtakenAndtotaltest[0];
		double totalPostCountOfShowAll = testtakenAndtotaltest[1];

		// Posts seen and tests taken are pooled over their combined totals, e.g. (4 + 1) / (10 +
		// 2) × 100 = 41.67 (repeating), stored as 41.
		double subjectCompletionProgress = ((totalHasSeenCount + totalHasSeenCountOfShowAll) / (totalPostCount + totalPostCountOfShowAll)) * 100;
		int subjectCompletionProgressInteger = (int) subjectCompletionProgress;

		// Two decimals in the default locale, e.g. "41.67%"; the separator follows that locale.
		String subjctProgressString = String.format("%.2f", subjectCompletionProgress)
				+ "%";
		
		// Stays true when endDate is empty or fails to parse, because the exception is swallowed.
		// Otherwise endDate is read as "dd MMM yy" in that time zone, and the topic turns inactive
		// once now is later than 86400000 ms (24 hours) after the start of that day.
		boolean isActive=true;
		if (!endDate.equalsIgnoreCase("")) {
			try {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat endDateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
				endDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
				endDateFormat.format(calendar.getTime());
				Date today = endDateFormat.parse(endDate);

				long timeInMillseconds = today.getTime();
				Date date = new Date(timeInMillseconds + 86400000L);

				Date todayAfter24Hours = date;
				Date nowDate;

				nowDate = new Date();
				if (nowDate.after(todayAfter24Hours)) {
				 isActive = false;
				}

			} catch (Exception e) {

			}
		}
		
		new AccessDatabaseTables().updateCompletionProgressInClassesAndSubject(
				ctx, channelBeans.get(0).getChannelId(),
				subjectCompletionProgressInteger, subjctProgressString, isActive, trbrefid);
		// updating the completion of subject and classes END

		new TestAsyncForTrack().execute("Check");

	}

}
