/*
 * Plays one channel post's YouTube video in a full-screen embedded player and tracks how long it
 * was watched. onResume reads the intent extras and the local database to choose the start and end
 * positions, and the player's initialization callback then cues the video. The player listeners,
 * onPause and onTrimMemory add each foreground playback stretch to elapseTime, using the
 * isInBackground/writeData pair so that each stretch is opened and closed once. A 50 ms tick
 * pauses the video and shows an end dialog near the post's end time. On back press the activity
 * saves the current position. It then either queues a tracking record in shared preferences and
 * posts the queue to the server, or returns the session time and seek count to the caller.
 */
package com.zalvilin.learning;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.YoutubeViedoEndDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeVideoPlayerForChannelActivity extends
		BaseWithYoutubeActivity implements OnInitializedListener {

	/**
	 * Request code that onActivityResult matches in order to retry player initialization.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	private YouTubePlayerView youTubeView;
	/**
	 * YouTube video id from the "videoCode" extra, used both to cue the player and to build the
	 * external watch URL.
	 */
	private String videoCode = "";
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * When true, back press appends a tracking record and sends it instead of setting an activity
	 * result.
	 */
	private Boolean hitForTrackOnlyList = false;
	private int postId;
	/**
	 * Time passed in by the caller; on back press elapseTime, in milliseconds, is added to it and
	 * returned under the same extra name.
	 */
	private long sessionTimeforYouTube = 0;
	private double seenlengthForTracks = 0;
	/**
	 * Counts every onSeekTo event and is reported as "seekcount" in either the result or the
	 * tracking record.
	 */
	private int seekCount = 0;
	private Singleton singleton;
	private TextView errorMsg, clickHere, youtubeUpdate;
	/**
	 * Total foreground playback in milliseconds, summed from stopTimeForCheck minus
	 * startTimeForCheck per stretch; for example, a start at 10,000 and a stop at 25,500 add
	 * 15,500.
	 */
	private double elapseTime;
	private double startTimeForCheck;
	private double stopTimeForCheck;
	/**
	 * Starts true so that the first onResume or onPlaying opens a stretch; together with writeData
	 * it keeps repeated pause, stop and screen-off events from adding the same interval twice.
	 */
	private boolean isInBackground = true;
	private boolean writeData = true;
	boolean thrownToPreviousPoint = false;
	double vsvET = 0;
	private String startDatetime, endDateTime;
	private Calendar calendar;
	private SimpleDateFormat dateformat;

	/**
	 * All three values are in seconds: startTime is multiplied by 1000 when cued, and endTime is
	 * compared with the player position divided by 1000.
	 */
	private int startTime, endTime, resumeTime;

	private ChannelBean channelBean;

	private YouTubePlayer youtubePlayer;

	/**
	 * A single shared handler lets onDestroy remove the tick runnable that reposts itself every 50
	 * ms.
	 */
	private final Handler tickHandler = new Handler();

	@Override
	public void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);

	};
	
	@Override
	public void onConfigurationChanged(final Configuration configuration) {
		super.onConfigurationChanged(configuration);
		
		// The switch is delayed 500 ms after the change; the handler is created on the UI thread,
		// so the inner runOnUiThread runs fullScreen directly on it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						fullScreen(configuration);
					}
				});
			}
		}, 500);

	};

	/**
	 * Landscape turns player full-screen on and portrait turns it off; other orientations, or a
	 * player that has not yet been initialized, change nothing, and any exception is swallowed.
	 */
	private void fullScreen(Configuration configuration) {
		try {
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (youtubePlayer != null) {
					youtubePlayer.setFullscreen(true);
				}

			} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (youtubePlayer != null) {
					youtubePlayer.setFullscreen(false);
				}

			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.youtube_activity_main);

		EduposseApplication.getInstance().trackScreenView("WALL VIDEO SCREEN");

		// The open time is formatted once, in the Asia/Calcutta zone, and later becomes the
		// "seendate" of the tracking record.
		calendar = Calendar.getInstance();
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				ConstantValues.LOCALE);
		dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		startDatetime = dateformat.format(calendar.getTime());

		singleton = Singleton.getReferenceProvider(YoutubeVideoPlayerForChannelActivity.this);

		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		errorMsg = (TextView) findViewById(R.id.tv_error);
		clickHere = (TextView) findViewById(R.id.tv_click_here);
		youtubeUpdate = (TextView) findViewById(R.id.tv_update_youtube);

		// Reads the installed YouTube app's version name for the update hint; if the lookup
		// throws, the version stays empty and the bold part of the hint is blank.
		String version = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					"com.google.android.youtube", 0);
			int versionCode = pInfo.versionCode;
			version = pInfo.versionName;
		} catch (Exception e) {
		}

		String youTubeUpdateHtmlData = "Your current YouTube version is <b>"
				+ version
				+ "</b>. <a href='https://play.google.com/store/apps/details?id=com.google.android.youtube'>Click here</a> to see, if there's any update available.";
		// setTextViewHTML replaces the text set just before it with clickable spans; both hints
		// stay invisible until onError reports INTERNAL_ERROR.
		youtubeUpdate.setText(Html.fromHtml(youTubeUpdateHtmlData));
		setTextViewHTML(youtubeUpdate, youTubeUpdateHtmlData);
		youtubeUpdate.setVisibility(View.INVISIBLE);
		errorMsg.setText("");
		clickHere
				.setText(Html
						.fromHtml("You can also watch this video by <a href='https://google.com'>Clicking Here.</a>"));
		String externalButton = "You can also watch this video by <a href='https://google.com'>Clicking Here.</a>";
		setTextViewHTML(clickHere, externalButton);

		suggestedTime = (TextView) findViewById(R.id.tv_suggested_time);
		clickHere.setVisibility(View.INVISIBLE);

	}

	/**
	 * Replaces a URLSpan with a ClickableSpan over the same range and with the same flags, so a
	 * tap runs the handlers below instead of following the href. Only two hrefs are recognised, by
	 * case-insensitive comparison, and a tap on any other URL does nothing.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
				// Do something with span.getURL() to handle the link click...
				String url = span.getURL() + "";
				int USMID = Singleton.getReferenceProvider(getApplicationContext())
						.getSharedPreferences().getInt("profile_user_id", 0);
				// Opens the watch URL in an external viewer, logs the user id (0 if none is
				// stored) with the post id, and finishes, so onBackPressed's result and tracking
				// steps do not run on this path.
				if (url.equalsIgnoreCase("https://google.com")) {
					String movieURL = "https://www.youtube.com/watch?v="
							+ videoCode;
					Intent movieIntent = new Intent(Intent.ACTION_VIEW);

					movieIntent.setData(Uri.parse(movieURL));
					startActivity(movieIntent);
					EduposseApplication
							.getInstance()
							.trackEvent(
									"WALL VIDEO SCREEN",
									"EXTERNAL-YOUTUBE-CLICK",
									"USMID : " + USMID + ", CPID : " + postId);
					finish();
				} else if (url
						.equalsIgnoreCase("https://play.google.com/store/apps/details?id=com.google.android.youtube")) {
					// The market: scheme is tried first, and the analytics event is sent only if
					// that start succeeds; when no app handles it, the store's https page is
					// opened instead.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ "com.google.android.youtube")));
						EduposseApplication
								.getInstance()
								.trackEvent(
										"WALL VIDEO SCREEN",
										"YOUTUBE-UPDATE",
										"USMID : " + USMID + ", CPID : "
												+ postId);
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ "com.google.android.youtube")));
					}
				}
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	/**
	 * Parses the HTML into a mutable builder, swaps every URLSpan for a clickable one, and sets
	 * LinkMovementMethod so the spans receive taps.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);
		text.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	protected void onResume() {
		super.onResume();

		InAppSchedularPopUp.inAppNotificationInit(this, true, -1);

		// Initialization is requested on every resume; any IllegalStateException thrown by the
		// view is swallowed.
		try {
			youTubeView.initialize(
					"YOUR_YOUTUBE_API_KEY",
					YoutubeVideoPlayerForChannelActivity.this);
		} catch (IllegalStateException ise) {
		}

		// Opens a new timing stretch only if none is open.
		if (isInBackground) {
			writeData = true;
			isInBackground = false;
			startTimeForCheck = System.currentTimeMillis();
		}

		Intent intent = getIntent();
		videoCode = intent.getStringExtra("videoCode");
		hitForTrackOnlyList = intent.getBooleanExtra("hitForTrack", false);
		postId = intent.getIntExtra("objectid", 0);
		sessionTimeforYouTube = intent.getLongExtra("sessionTimeforYouTube", 0);
		if (!hitForTrackOnlyList) {
			sessionTimeforYouTube = intent.getLongExtra(
					"sessionTimeforYouTube", 0);
		}
		startTime = intent.getIntExtra("startTime", 0);

		// The first ChannelBean stored for postId supplies the suggested time and the end time;
		// the suggested-time label is shown only for values above zero.
		ChannelCommonBean ccb = new AccessDatabaseTables()
				.getChannelByPostId(
						YoutubeVideoPlayerForChannelActivity.this,
						postId);
		if (ccb != null && ccb.getChannelBeans() != null
				&& ccb.getChannelBeans().size() > 0) {

			channelBean = ccb.getChannelBeans().get(0);
			int videoSuggestedTime = channelBean.getVideoSuggestedTime();
			if (videoSuggestedTime > 0) {
				suggestedTime.setVisibility(View.VISIBLE);
			} else {
				suggestedTime.setVisibility(View.GONE);
			}
			suggestedTime.setText(Utils
					.getStringFromId(
							YoutubeVideoPlayerForChannelActivity.this,
							R.string.video_duration)
					+ " "
					+ com.lantemex.util.Utils.secondsToMinute(videoSuggestedTime));

		}

		// The start position is chosen in this order: a stored last seek time above zero, then the
		// post's start time, then the intent's "startTime" extra. For example, a stored 95 cues at
		// 95,000 ms, while a stored 0 with a bean start of 30 cues at 30,000 ms.
		resumeTime = new AccessDatabaseTables()
				.getLastSeekTimeInChannelFeedTable(
						YoutubeVideoPlayerForChannelActivity.this,
						postId);
		if (resumeTime > 0) {
			startTime = resumeTime;
		} else {
		if (channelBean != null) {
			startTime = channelBean.getStartTime();
		}
		}
		// With no bean, endTime keeps its earlier value, which starts at 0, and an endTime of 0
		// disables the end dialog.
		if (channelBean != null) {
			endTime = channelBean.getEndTime();
		}

	}

	/**
	 * The result is not inspected: any failure opens the watch URL externally, logs the event and
	 * finishes.
	 */
	@Override
	public void onInitializationFailure(Provider provider,
			YouTubeInitializationResult result) {

		String movieURL = "https://www.youtube.com/watch?v=" + videoCode;
		Intent movieIntent = new Intent(Intent.ACTION_VIEW);
		movieIntent.setData(Uri.parse(movieURL));
		startActivity(movieIntent);
		int USMID = Singleton.getReferenceProvider(getApplicationContext())
				.getSharedPreferences().getInt("profile_user_id", 0);
		EduposseApplication.getInstance().trackEvent("WALL VIDEO SCREEN",
				"INITIALIZE-ERROR", "USMID : " + USMID + ", CPID : " + postId);
		finish();
	}

	/**
	 * Removing the handler callbacks stops the self-reposting tick, which would otherwise keep
	 * running every 50 ms after destruction.
	 */
	@Override
	protected void onDestroy() {
		if (youtubePlayer != null) {
			youtubePlayer.release();
			youtubePlayer = null;
		}
		tickHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	/**
	 * Walks the view tree recursively and sets each view enabled. Any TextView reading "MORE
	 * VIDEOS", and any view whose trimmed content description is "Watch this video in YouTube", is
	 * disabled and hidden instead; both checks are case-insensitive.
	 */
	public static void enableDisableView(View view, boolean enabled) {
		view.setEnabled(true);

		if (view instanceof TextView) {
			if (((TextView) view).getText().toString()
					.equalsIgnoreCase("MORE VIDEOS")) {
				view.setEnabled(false);
				view.setVisibility(View.GONE);
			}
		}

		if (view.getContentDescription() != null) {
			if (view.getContentDescription().toString().trim()
					.equalsIgnoreCase("Watch this video in YouTube")) {
				view.setEnabled(false);
				view.setVisibility(View.GONE);
			}
		}

		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {
				enableDisableView(group.getChildAt(idx), enabled);
			}
		}
	}

	private PlaybackEventListener playbackEventListener = new PlaybackEventListener() {

		@Override
		public void onBuffering(boolean isBuffering) {
			Log.d("Youtube", "onBuffering");
			if (errorMsg != null) {
				errorMsg.setText("");
			}
		}

		@Override
		public void onPaused() {

			enableDisableView(youTubeView, true);

			Log.d("Youtube", "onPaused");
			if (errorMsg != null) {
				errorMsg.setText("");
			}

			// Closes the open stretch; the flags make a later onStopped or screen-off event skip
			// this step.
			if (writeData) {
				writeData = false;
				isInBackground = true;
				stopTimeForCheck = System.currentTimeMillis();
				elapseTime = elapseTime
						+ (stopTimeForCheck - startTimeForCheck);

			}
			// Stores the position in whole seconds, so 125,800 ms becomes 125; at or past the
			// duration it stores 0, so the next open starts from the post's start time.
			try {
				if (youtubePlayer != null) {

					int currentTime = youtubePlayer.getCurrentTimeMillis() / 1000;

					if (youtubePlayer.getDurationMillis() <= youtubePlayer
							.getCurrentTimeMillis()) {
						currentTime = 0;
					}

					new AccessDatabaseTables()
							.updateLastSeekTimeInChannelFeedTable(
									YoutubeVideoPlayerForChannelActivity.this,
									postId, currentTime);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onPlaying() {
			Log.d("Youtube", "onPlaying");
			if (errorMsg != null) {
				errorMsg.setText("");
			}
			// Opens a new stretch when playback resumes after a close.
			if (isInBackground) {
				writeData = true;
				isInBackground = false;
				startTimeForCheck = System.currentTimeMillis();
			}

		}

		@Override
		public void onSeekTo(int newPositionMillis) {

			seekCount++;

		}

		// Closes the stretch as onPaused does, but it does not save the position.
		@Override
		public void onStopped() {
			Log.d("Youtube", "onStopped");
			if (writeData) {
				writeData = false;
				isInBackground = true;
				stopTimeForCheck = System.currentTimeMillis();
				elapseTime = elapseTime
						+ (stopTimeForCheck - startTimeForCheck);

			}

			enableDisableView(youTubeView, true);
		}
	};

	private PlayerStateChangeListener playerStateChangeListener = new PlayerStateChangeListener() {

		@Override
		public void onVideoStarted() {

			if (errorMsg != null) {
				errorMsg.setText("");
			}
		}

		@Override
		public void onLoading() {
			Log.d("Youtube", "onLoading");

			if (errorMsg != null) {
				errorMsg.setText("");
			}

		}

		@Override
		public void onLoaded(String videoId) {
			Log.d("Youtube", "onLoaded");

			if (errorMsg != null) {
				errorMsg.setText("");
			}

		}

		// Logs every error reason with the user and post ids. Network, internal and unknown errors
		// show a retry message, while the other reasons clear the text.
		@Override
		public void onError(ErrorReason reason) {

			int USMID = Singleton.getReferenceProvider(getApplicationContext())
					.getSharedPreferences()
					.getInt("profile_user_id", 0);
			EduposseApplication
					.getInstance()
					.trackEvent("YOUTUBE-ERROR",
							reason.toString(),
							"USMID : " + USMID + ", CPID : " + postId);

			if (errorMsg != null) {
				errorMsg.setText("");
			}

			if (reason == ErrorReason.EMBEDDING_DISABLED
					|| reason == ErrorReason.BLOCKED_FOR_APP
					|| reason == ErrorReason.NOT_PLAYABLE) {

				// no message for these reasons

			} else if (reason == ErrorReason.NETWORK_ERROR) {

				if (errorMsg != null) {
					errorMsg.setText("Please try again...");
				}

			} else if (reason == ErrorReason.UNAUTHORIZED_OVERLAY
					|| reason == ErrorReason.PLAYER_VIEW_TOO_SMALL
					|| reason == ErrorReason.PLAYER_VIEW_NOT_VISIBLE
					|| reason == ErrorReason.EMPTY_PLAYLIST
					|| reason == ErrorReason.AUTOPLAY_DISABLED
					|| reason == ErrorReason.USER_DECLINED_RESTRICTED_CONTENT
					|| reason == ErrorReason.USER_DECLINED_HIGH_BANDWIDTH
					|| reason == ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {

				// no message for these reasons

			} else if (reason == ErrorReason.INTERNAL_ERROR) {

				if (errorMsg != null) {
					errorMsg.setText("Please try again...");
				}

			} else if (reason == ErrorReason.UNKNOWN) {

				if (errorMsg != null) {
					errorMsg.setText("Please try again...");
				}

			}

			// Only an internal error reveals the external-watch link and the YouTube update hint.
			if (reason == ErrorReason.INTERNAL_ERROR) {
				clickHere.setVisibility(View.VISIBLE);
				youtubeUpdate.setVisibility(View.VISIBLE);

			} else {
				clickHere.setVisibility(View.INVISIBLE);
				youtubeUpdate.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onVideoEnded() {

		}

		@Override
		public void onAdStarted() {

		}
	};

	private TextView suggestedTime;
	/**
	 * Last position read by the tick, in seconds.
	 */
	double curTime;
	private YoutubeViedoEndDialog youtubeViedoEndDialog;
	/**
	 * Set once the end dialog has been shown, which limits it to one showing per activity
	 * instance.
	 */
	private Boolean endDialogShown = false;

	/**
	 * Keeps the player, hides the matched overlay views and attaches both listeners. On a fresh
	 * initialization it cues the video, without playing it, at startTime seconds; if cueVideo
	 * throws, the exception is logged and the tick loop is not started. On a restore it only
	 * starts the tick loop.
	 */
	@Override
	public void onInitializationSuccess(Provider provider,
			YouTubePlayer player, boolean wasRestored) {

		youtubePlayer = player;

		enableDisableView(youTubeView, true);

		youtubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
		youtubePlayer.setPlaybackEventListener(playbackEventListener);

		if (!wasRestored) {

			try {
				player.cueVideo(videoCode, startTime * 1000);
				timerForEveryTick();

			} catch (Exception e) {
				int USMID = Singleton
						.getReferenceProvider(getApplicationContext())
						.getSharedPreferences()
						.getInt("profile_user_id", 0);
				EduposseApplication.getInstance().trackEvent(
						"YOUTUBE-INITIALIZATION-EXCEPTION",
						e.toString(),
						"USMID : " + USMID + ", CPID : " + postId);

			}

		} else {
			timerForEveryTick();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Retries initialization through the same player view, swallowing IllegalStateException as
		// onResume does.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization
			try {
				getYouTubePlayerProvider().initialize(
						"YOUR_YOUTUBE_API_KEY", this);
			} catch (IllegalStateException ise) {
			}

		}
	}

	private Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	public void onTrimMemory(int level) {

		super.onTrimMemory(level);

		// TRIM_MEMORY_UI_HIDDEN means the UI is no longer visible, so the open stretch is closed;
		// other levels leave the timing alone.
		switch (level) {
		case TRIM_MEMORY_UI_HIDDEN:
			if (writeData) {
				writeData = false;
				isInBackground = true;
				stopTimeForCheck = System.currentTimeMillis();
				elapseTime = elapseTime
						+ (stopTimeForCheck - startTimeForCheck);

			}

			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause while the screen is on does not close a stretch here; that is left to the player
		// callbacks or onTrimMemory.
		boolean isScreenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.isScreenOn();
		if (!isScreenOn) {
			if (writeData) {
				writeData = false;
				isInBackground = true;
				stopTimeForCheck = System.currentTimeMillis();
				elapseTime = elapseTime
						+ (stopTimeForCheck - startTimeForCheck);

			}

		}
	}

	@Override
	public void onBackPressed() {
		// Pauses and saves the position under the same rule as onPaused: whole seconds, or 0 once
		// the duration is reached.
		if (youtubePlayer != null) {
			youtubePlayer.pause();

			int currentTime = youtubePlayer.getCurrentTimeMillis() / 1000;

			if (youtubePlayer.getDurationMillis() <= youtubePlayer
					.getCurrentTimeMillis()) {
				currentTime = 0;
			}

			new AccessDatabaseTables().updateLastSeekTimeInChannelFeedTable(
					YoutubeVideoPlayerForChannelActivity.this, postId,
					currentTime);
		}

		// The rest runs 100 ms later, after this call returns, so a stretch closed by onPaused in
		// the meantime is already included in elapseTime when it is read.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d("Youtube", "" + elapseTime);
				if (hitForTrackOnlyList) {
					new TestAsync().execute("Check");
				}
				else {
					// to get actual elapsed time
					sessionTimeforYouTube += elapseTime;
					Intent returnIntent = new Intent();
					returnIntent.putExtra("sessionTimeforYouTube",
							sessionTimeforYouTube);
					returnIntent.putExtra("seekcount", seekCount);
					setResult(RESULT_OK, returnIntent);
				}
				YoutubeVideoPlayerForChannelActivity.super.onBackPressed();
			}
		}, 100);

	}

	/**
	 * Wraps the stored JSON array as {"opcode":"track-object","tracks":[...]} for the
	 * "channel_track_screen" method. If the stored text does not parse, the exception is printed
	 * and the object is sent without "tracks". Nothing is sent when offline, so the queue stays in
	 * preferences.
	 */
	private void requestForChannelTrack() {
		RequestBean requestBean = new RequestBean();

		String deatils;

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = null;
		try {

			deatils = singleton
					.getSharedPreferences().getString(
							"channel_track_details", "");

			jsonArray = new JSONArray(deatils);
			requestBean.setMethod("channel_track_screen");
			jsonObject.putOpt("opcode", "track-object");
			jsonObject.put("tracks", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestBean.setActivity(YoutubeVideoPlayerForChannelActivity.this);
		requestBean.setJsonRequest(jsonObject);
		if (ConnectionStatus
				.isInternetOn(YoutubeVideoPlayerForChannelActivity.this)) {
			new NetworkCallForChannelPost(requestBean,
					YoutubeVideoPlayerForChannelActivity.this).execute();
		}

	}

	public void reponseForTrackChannel(ChannelCommonBean channelCommonBean) {

		// The queue is cleared only on a "success" status; storing null removes the key, so
		// TestAsync starts a new array next time, and after a failure the old entries go out with
		// the next batch.
		if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
			singleton
					.getSharedPreferences()
					.edit()
					.putString("channel_track_details", null)
					.commit();
		}
	}

	/**
	 * Every 50 ms reads the position in seconds and, when it lies strictly within one second of
	 * endTime, pauses the player and shows the end dialog. For example, an endTime of 120 with
	 * curTime 119.3 gives 118.3 < 120 < 120.3, so the dialog is shown.
	 */
	private void timerForEveryTick() {
		try {
			final Handler handler = tickHandler;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Reposting first keeps the loop alive on every tick, including those before
					// the player exists.
					handler.postDelayed(this, 50);
					if (youtubePlayer != null) {
						curTime = (double) youtubePlayer
								.getCurrentTimeMillis() / 1000;

						if (endTime > 0 && (curTime -1 ) < endTime && endTime < ( curTime + 1 )) {
							if (youtubeViedoEndDialog == null
									|| !youtubeViedoEndDialog.isShowing()) {
								if (!endDialogShown) {

									endDialogShown = true;
									youtubeViedoEndDialog = new YoutubeViedoEndDialog(
											YoutubeVideoPlayerForChannelActivity.this);
									youtubePlayer.pause();
									youtubeViedoEndDialog.show();
								}
							} else if (!youtubeViedoEndDialog.isShowing()) {
								youtubeViedoEndDialog = new YoutubeViedoEndDialog(
										YoutubeVideoPlayerForChannelActivity.this);
								youtubePlayer.pause();
								youtubeViedoEndDialog.show();
							}
						}

					}
				}

			}, 50);

		} catch (Exception e) {
		}
	}
	

	/**
	 * Runs off the UI thread to append one record to the queued JSON array in preferences, then
	 * sends the whole queue from onPostExecute on the UI thread.
	 */
	class TestAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			String deatils = singleton.getSharedPreferences().getString(
					"channel_track_details", null);

			try {
				// Converts milliseconds to seconds; both "timespent" and "seenlength" are rounded
				// up, so 15,500 ms becomes 16.0.
				double curTime = elapseTime / 1000;
				// A null value means no queue is stored, so a new array is started; otherwise the
				// record is appended to the parsed array.
				if (deatils == null) {
					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("objectid", postId);
					jsonObject.put("objecttype", "ESCCHP");
					jsonObject.put("timespent", Math.ceil(curTime));
					jsonObject.put("seendate", startDatetime);
					jsonObject.put("seekcount", seekCount);
					jsonObject.put("seenlength", Math.ceil(curTime));
					jsonArray.put(jsonObject);

					singleton
							.getSharedPreferences()
							.edit()
							.putString("channel_track_details",
									jsonArray.toString()).commit();

				} else {
					JSONArray jsonArray = new JSONArray(deatils);

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("objectid", postId);
					jsonObject.put("objecttype", "ESCCHP");
					jsonObject.put("timespent", Math.ceil(curTime));
					jsonObject.put("seendate", startDatetime);
					jsonObject.put("seekcount", seekCount);
					jsonObject.put("seenlength", Math.ceil(curTime));
					jsonArray.put(jsonObject);

					singleton
							.getSharedPreferences()
							.edit()
							.putString("channel_track_details",
									jsonArray.toString()).commit();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			requestForChannelTrack();

		}
	}

	/**
	 * Resumes playback if the player exists; both flag values call play.
	 */
	public void playTheVideo(Boolean flag) {

		if (youtubePlayer != null) {
			if (flag) {
				youtubePlayer.play();
			} else {
				youtubePlayer.play();
			}
		}

	}
	

}
