/*
 * Marks one lesson post as seen for the current user and refreshes everything that depends on it.
 * The constructor loads the post row for the given post type and trbrefid, stamps the current
 * time, and looks up the topic's localClosed flag from the Singleton's subject list.
 * updatingHasSeen writes the seen flags and the module's completion percentage, then starts an
 * AsyncTask that inserts a track record off the UI thread. When that task finishes, it refreshes
 * any registered module or chapter screens and, if the device is online, asks the server for fresh
 * chapter and module data.
 */
package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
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
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class UpdateHasSeenInModuleExclusive {

	private Context ctx;
	private Activity activity;
	private int parentPos;
	private int childPos;
	private GroupFeedBean groupFeedBean;
	private LinksFeedBean linksFeedBean;
	private Calendar calendar;
	private SimpleDateFormat dateformat;
	private String endDateTime;
	private int trbrefid;
	private String endDate;
	private Singleton singleton;
	private int localClosed = 0;
	private ArrayList<SubjectTopicFeedBean> channelBeans;

	public UpdateHasSeenInModuleExclusive(Context context,
			ArrayList<SubjectTopicFeedBean> channelBeans, int parentpos,
			int childPos, int trbrefid, String endDate, int CLSpostType) {
		// The context must be an Activity, because requestForRatingData passes it on as both the
		// request context and the class fragment.
		activity = (Activity) context;
		this.singleton = Singleton.getReferenceProvider(context);
		this.ctx = context;
		this.parentPos = parentpos;
		this.childPos = childPos;
		this.channelBeans = channelBeans;
		// The group is always taken from the first channel bean, indexed by parentPos;
		// updatingHasSeen later reads its group id and the link at childPos.
		this.groupFeedBean = channelBeans.get(0).getGroupList().get(this.parentPos);
		linksFeedBean = (new AccessDatabaseTables()).getLPFeedPost(ctx, CLSpostType, trbrefid);
		calendar = Calendar.getInstance();
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
		dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		// The timestamp is taken once, at construction, in Asia/Calcutta time. Every date field of
		// the track record reuses it, e.g. "2024-01-05 14:30:00".
		this.endDateTime = dateformat.format(calendar.getTime());
		this.trbrefid = trbrefid;
		this.endDate = endDate;
		localClosed = 0;
		ArrayList<ClassesSubjectBean> cBeans = singleton
				.getClassSubjectBean();
		// The inner break only leaves the topic loop. The outer loop stops only if the matched
		// topic's localClosed is non-zero, so a match with 0 keeps scanning later subjects.
		if(trbrefid!=-1){
			for(int k =0;k<cBeans.size();k++){
				for(int j=0;j<cBeans.get(k).getTopicList().size();j++){
					if(cBeans.get(k).getTopicList().get(j).getTrbrefid()==
							trbrefid){
						localClosed = cBeans.get(k).getTopicList().get(j).getLocalClosed();
						break;
					}
				}
				if(localClosed!=0){
					break;
				}
			}
		}
	}

	public void updatingHasSeen() {
		// The stored watch length is the post's end time minus its start time, e.g. 300 - 60 =
		// 240.
		int vsvt = linksFeedBean.getEndTime() - linksFeedBean.getStartTime();
		(new AccessDatabaseTables()).updateHasReadinlpfeed(ctx , true, linksFeedBean.getRchrefid());
		(new AccessDatabaseTables()).updateMaxValForVideoPost(
				ctx,
				vsvt,
				linksFeedBean
						.getRchrefid());
		(new AccessDatabaseTables()).updateHasSeenInLpTable(
				ctx,
				groupFeedBean.getLinksBeanlist()
						.get(childPos).getRchrefid(),
				"1");
		double doneCount = (new AccessDatabaseTables()).getTotalHasSeenCountFromLPFeedsTable(
				ctx, groupFeedBean.getGroupId());
		double totalcount = channelBeans.get(0).getGroupList().get(parentPos)
				.getTotalpost();
		// Both counts are doubles, so the ratio is not truncated before scaling. For example, 3
		// seen of 8 posts gives 37.5, which the int cast cuts to 37.
		int progress = (int) ((doneCount / totalcount) * 100);
		(new AccessDatabaseTables()).updateCompletionProgressInModuleTable(
				ctx, groupFeedBean.getGroupId(), progress);
		// The track insert runs in the background only after all the synchronous table updates
		// above have been written.
		TestAsyncForTrack asyncForTrack = new TestAsyncForTrack();
		asyncForTrack.execute("Check");
	}

	class TestAsyncForTrack extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			FeedTracksBean feedTracksBean = new FeedTracksBean();
			feedTracksBean.setRchrefid(linksFeedBean.getRchrefid());
			// A trbrefid of 0 is rewritten to -1 on the outer field itself, so the feed and track
			// beans carry the same value.
			if(trbrefid == 0)
				trbrefid = -1;
			feedTracksBean.setTrbrefid(trbrefid);
			feedTracksBean.setRatingdate(endDateTime);
			feedTracksBean.setRating(linksFeedBean.getUserRating());
			feedTracksBean.setHelpfuldate(endDateTime);
			// Only the exact strings "true" and "false" set the helpful flag; any other value, or
			// null, leaves it unset.
			if(linksFeedBean.getIsHelpful()!=null){
				if(linksFeedBean.getIsHelpful().equals("true"))
					feedTracksBean.setHelpful(Boolean.TRUE);
				else if(linksFeedBean.getIsHelpful().equals("false"))
					feedTracksBean.setHelpful(Boolean.FALSE);
			}
			ArrayList<FeedPostTrackBean> arrayList = new ArrayList<FeedPostTrackBean>();
			FeedPostTrackBean trackBean = new FeedPostTrackBean();
			trackBean.setRchrefid(linksFeedBean.getRchrefid());
			trackBean.setTrbrefid(trbrefid);
			trackBean.setLocal_closed(localClosed);
			trackBean.setSeenlength(0);
			trackBean.setIsfinished(false);
			trackBean.setSeen_date(endDateTime);
			trackBean.setElapsetime(0);
			trackBean.setExclusive_seen(true);
			trackBean.setParentpost_id(-1);
			trackBean.setOriginfrom("Lesson");
			trackBean.setInternalError(false);
			int val = linksFeedBean.getEndTime()
					- linksFeedBean.getStartTime();
			trackBean.setHasRead(true);
			trackBean.setVsvt(val);
			arrayList.add(trackBean);
			feedTracksBean.setTracks(arrayList);
			(new AccessDatabaseTables()).insertTrackRecords(
					ctx, feedTracksBean);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(singleton.getModulesLesson() instanceof ModulesActivity){
				((ModulesActivity) singleton
						.getModulesLesson()).updateForCompletition();
			}
			if(singleton.getModulesScertLesson() instanceof ModulesScertActivity){
				((ModulesScertActivity)singleton.getModulesScertLesson()).updateForCompletition();
			}
			if(singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity){
				((ChaptersNewScertActivity) singleton
						.getChaptersScertLesson()).updateAdaper();
			}
			if(singleton.getModuleFragment() instanceof ModulesResourcesFragment){
				((ModulesResourcesFragment)singleton.getModuleFragment()).updateUI();
			}
			requestForRatingData();
		}
	}

	public void requestForRatingData() {
		RequestBean rb = new RequestBean();
		rb.setContext(activity);
		rb.setClassFragment(activity);
		// With no connection, nothing is requested; the local updates already made stay in place.
		if (ConnectionStatus.isInternetOn(activity)) {
			NetworkCallForChaptersAndModules networkCall = new NetworkCallForChaptersAndModules(
					rb, activity);
			networkCall.execute();
		}
	}

}
