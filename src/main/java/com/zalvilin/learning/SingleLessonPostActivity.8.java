package com.zalvilin.learning;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.vanniktech.emoji.EmojiPopup;
import java.util.ArrayList;

/**
	 * LOADING POST WHICH IS CLICKED FROM THE FEED IN ACTIVITY
	 */

	public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener{
		private Singleton singleton;

	
		
		private ArrayList<SubjectTopicFeedBean> channelBeans;
		private LinksFeedBean bean;
		private ProfileInformationBean porfileProfileInformationBean;
		
		
		
		private View headerOfListView;
		
		private EmojiPopup emojiconsPopup;
		
		private int channelselected;
		
		private boolean update;

		

		private TextView gifButtn;
		
		private int selectedtopic;
		private int position;
		
		private long elapseTime;
		
		private long seenLength;
		
		private boolean postIsDeleted;

		
		private boolean writeData;
		private boolean hasReadVideo;
		

		
		private boolean isInBackground;
		private int localIdForTrackRecord;
		private String composeText1;
		
		private long startTimeForCheck;
		private long stopTimeForCheck;

		
		
		@Override
		protected void onResume() {
			super.onResume();		

			Boolean showNotification = true;	
			int currentScreen = -1;

			InAppSchedularPopUp.inAppNotificationInit(this,showNotification,currentScreen);
	
			// A stored id of -1 means no profile is known, so an empty profile bean is used
			// instead of a database lookup.
			int userRefId=	singleton.getSharedPreferences().getInt("usmrefid", -1);
			if(userRefId!=-1){
				porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(this,userRefId);	
			}else{
				
				porfileProfileInformationBean = new ProfileInformationBean();	
			}
			
			
			if(headerOfListView!=null){
				ImageView videoThumbnail = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
				Drawable drawable= videoThumbnail.getDrawable();
				if(drawable instanceof GifDrawable){
					// Errors while setting up the GIF watcher are swallowed, so a failure here
					// only leaves the GIF button in whatever state it already had.
					try {
						final GifDrawable gifDrawable = (GifDrawable) videoThumbnail.getDrawable();
						// hide the GIF button while the animation runs, show it again once it stops
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										gifButtn.setVisibility(RelativeLayout.GONE);
										
									}
								});
								
								// Busy-waits on this background thread until the GIF stops
								// animating, so the button is only shown again after the animation
								// has finished; the loop holds a CPU core for as long as the GIF
								// runs.
								while(gifDrawable.isRunning()){
								}
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										gifButtn.setVisibility(RelativeLayout.VISIBLE);
										
									}
								});
							}
						});
						thread.start();
					} catch (Exception e) {
					}
					
				}
			}
			
			
			// Restarts the viewing session only when onTrimMemory or onPause closed it, so the
			// start time is not reset on every resume.
			if(isInBackground){
				writeData = true;
				isInBackground = false;
				// Start of the interval that onTrimMemory, onPause and TestAsync turn into elapsed
				// seconds.
				startTimeForCheck = System.currentTimeMillis();

				if(bean!=null){
					new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),showNotification);
				}
			}
		}
		

		
		@Override
		public void onTrimMemory(int level) {
			super.onTrimMemory(level);
			if(level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){

				// writeData marks an open viewing session; clearing it here stops onPause from
				// recording the same session a second time when both run for one backgrounding.
				if(writeData){
	
					writeData = false;
					isInBackground = true;
					if(bean!=null){
						new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),false);
					}
					stopTimeForCheck = System.currentTimeMillis();
					// Integer division truncates to whole seconds: a visit from 10000 ms to 12999
					// ms records 2 seconds.
					long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;
					new AccessDatabaseTables().updateElapseTimeInTrack(this,timeinSeconds,localIdForTrackRecord);
					// Reads back the accumulated totals for this track record so dbHasSeenUpdation
					// writes the stored values, not only this session's seconds.
					FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(this,localIdForTrackRecord);
					elapseTime = obj.getElapsetime();
					seenLength = obj.getSeenlength();
					if(obj.getHasRead()!=null){
						hasReadVideo = obj.getHasRead();
					}
					// Any failure while writing the seen state is swallowed so trimming memory
					// does not crash the activity.
					try {
						dbHasSeenUpdation();
					} catch (Exception e) {
					}

				}

			}
		}
		
		class TestAsync extends AsyncTask<String, String, String>
		{

			@Override
			protected String doInBackground(String... params) {
					
				
				
				stopTimeForCheck = System.currentTimeMillis();
				long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;

				new AccessDatabaseTables().updateElapseTimeInTrack(SingleLessonPostActivity.this,timeinSeconds,localIdForTrackRecord);
				FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(SingleLessonPostActivity.this,localIdForTrackRecord);
				elapseTime = obj.getElapsetime();
				seenLength = obj.getSeenlength();
				if(obj.getHasRead()!=null){
					hasReadVideo = obj.getHasRead();
				}
				// Moves the temporary track record into the permanent tracks; this runs after the
				// elapsed time has been written so the moved record includes it.
				new AccessDatabaseTables().moveToOriginalTracks(SingleLessonPostActivity.this,localIdForTrackRecord);
			
				dbHasSeenUpdation();
				
				// The lesson row is deleted only after the seen state has been written for it.
				if(postIsDeleted){
					new AccessDatabaseTables().deleteFeedLesson(SingleLessonPostActivity.this, bean.getRchrefid());
				}
				
				
				return null;
			}
			
			@Override
			
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// Refreshes whichever module, chapter or training screens the Singleton still
				// holds, so their completion state matches the writes done in doInBackground.
				if(singleton.getModulesLesson() instanceof ModulesActivity){
					ModulesActivity obj = (ModulesActivity) singleton.getModulesLesson();
					if(update){
						obj.updateForCompletition();
					}else{
						obj.updateForCompletition();						
					}
				}
				if(singleton.getModulesScertLesson() instanceof ModulesScertActivity){
					ModulesScertActivity obj = (ModulesScertActivity) singleton.getModulesScertLesson();
					if(update){
						obj.updateForCompletition();
					}else{
						obj.updateForCompletition();						
					}
				}
				
				channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position);
				
				if(singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity){
					ChaptersNewScertActivity obj = (ChaptersNewScertActivity) singleton.getChaptersScertLesson();
					obj.updateAdaper();					
				}
				if(singleton.getModuleFragment() instanceof ModulesResourcesFragment){
					ModulesResourcesFragment obj =(ModulesResourcesFragment) singleton.getModuleFragment();
					obj.updateUI();
				}
				if(singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
					TrainingBaseFragment obj =(TrainingBaseFragment) singleton.getTrainingBaseFragment();

					obj.updateWholeTrainingCards();
				}
			}
		}


		@Override
		protected void onPause() {
			if(emojiconsPopup!=null){
				if (emojiconsPopup.isShowing()) {
					emojiconsPopup.dismiss();
				}

			}
			super.onPause();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean mScreenState = pm.isScreenOn();

	        // Records time only when the screen has turned off; an ordinary pause with the screen
	        // on does not close the session.
	        if(!mScreenState){
	        	if(writeData){
	        		writeData = false;
	        		
	        		isInBackground = true;
		            if(bean!=null){
		            	new AccessDatabaseTables().updateHasseenLoaderinLpFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(),false);
		        	}
		            stopTimeForCheck = System.currentTimeMillis();
					long timeinSeconds = (stopTimeForCheck-startTimeForCheck)/1000;
					new AccessDatabaseTables().updateElapseTimeInTrack(this,timeinSeconds,localIdForTrackRecord);
					FeedPostTrackBean obj = new AccessDatabaseTables().getTrackRecordFromTemporaryTable(this,localIdForTrackRecord);
					elapseTime = obj.getElapsetime();
					seenLength = obj.getSeenlength();
					if(obj.getHasRead()!=null){
						hasReadVideo = obj.getHasRead();
					}
					
					try {
						dbHasSeenUpdation();
					} catch (Exception e) {
					}
	        	}
	        	
	        }

		}

	/**
	 * UPDATING TIME SPENT TABLE
	 */
		public void dbHasSeenUpdation(){


			// Writes the rounded-up elapsed and seen-length totals for the topic's group and this
			// post.
			new AccessDatabaseTables().updateTimeSpentInModuleAndFeedTable(SingleLessonPostActivity.this, channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupId(),bean.getRchrefid(),Math.ceil(elapseTime),Math.ceil(seenLength));

			String commentTextInUpdate = composeText1;
			if(bean!=null){
				// Comment text is stored only for a positive post id.
				if(bean.getRchrefid()>0){
					new AccessDatabaseTables().updateCommentInFeedTable(SingleLessonPostActivity.this, bean.getRchrefid(), commentTextInUpdate);
				}
			}
			// A post not already seen gets state 1 unless it is a video not fully watched, which
			// gets state 2; an already seen post stays at 1.
			if(bean.getHasSeen()!=1){
				if(bean.getType().equalsIgnoreCase("video")){
					LinksFeedBean timeObject = new AccessDatabaseTables().getTimeSpentInPostTable(SingleLessonPostActivity.this,bean.getRchrefid());
					// The stored video time factor defaults to 2 when no value has been saved.
					int variable = singleton.getSharedPreferences().getInt("variable_for_video_time", 2);
					int resourceElapsetime = timeObject.getVideoPostTime();
					int suggestedTime = timeObject.getVideoSuggestedTime();
					if(hasReadVideo){
						updatingHasSeen(bean.getRchrefid(),"1");
						((LinksFeedBean)channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position)).setHasSeen(1);

					}else{
						updatingHasSeen(bean.getRchrefid(),"2");
						((LinksFeedBean)channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position)).setHasSeen(2);

					}
				}else{
					updatingHasSeen(bean.getRchrefid(),"1");
					((LinksFeedBean)channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position)).setHasSeen(1);					
				}
			}else{
				updatingHasSeen(bean.getRchrefid(),"1");
				((LinksFeedBean)channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position)).setHasSeen(1);					
			}

		}

	}
