package com.zalvilin.learning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActiveQuestionChoiceBean;
import com.zalvilin.beans.InterActivityAnnotationBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.VideoQuizDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video of a lesson post ("videoCode", from "startTime" seconds) full screen. The
 * post's interactivities ("bean", a LinksFeedBean) stop the video at their tick: a note is shown,
 * a quiz opens in VideoQuizDialog. A quiz must be answered before the video goes past it: a seek
 * beyond it asks to go back (CommonDialog sequence 1, takeTopreviousPoint). After a quiz the score
 * is shown with the offer to see the answers (sequence 2: showAnswerSheet, or initializeNextPoint
 * to go on). The watched time is written to the lesson's track ("localIdForTrackRecord"), which
 * counts as read only once the video has played to its end ("endTime" seconds, or the player's own
 * end), and the session time is returned as "sessionTimeforYouTube" with RESULT_OK.
 */
public class YoutubeVideoPlayerActivity extends BaseWithYoutubeActivity implements OnInitializedListener {

	/**
	 * When the recovery dialog returns, the player is initialized again.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	private YouTubePlayerView youTubeView;
	private YouTubePlayer youtubePlayer;
	private String videoCode = "";
	private int startTime;
	private int endTime;
	private boolean playedToEnd = false;
	private int rchrefid;
	private int localIdForTrackRecord;
	/**
	 * Milliseconds, added to the value passed in and returned on back.
	 */
	private long sessionTimeforYouTube;
	/**
	 * -1 while no span of playing is being counted.
	 */
	private long playStartedAt = -1;
	/**
	 * Whole seconds since the last write to the track.
	 */
	private long seenSeconds = 0;
	private int seekCount = 0;

	/** The interactive points of the video, by tick, and the one the video waits for next. */
	private ArrayList<InterActivityBean> points = new ArrayList<InterActivityBean>();
	private int nextPoint = 0;
	private InterActivityQuizBean answeredQuiz;
	/**
	 * While true, checkPoints does nothing, so a paused point is not shown twice.
	 * initializeNextPoint and takeTopreviousPoint clear it.
	 */
	private boolean waitingAtPoint = false;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Rescheduled first, so the check runs once a second until onDestroy removes it.
			handler.postDelayed(this, 1000);
			// endTime 0 means no end was given; then only the player's onVideoEnded marks the
			// video as played to its end.
			if (endTime > 0 && youtubePlayer != null && youtubePlayer.getCurrentTimeMillis() / 1000 >= endTime) {
				playedToEnd = true;
			}
			checkPoints();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_youtube_video_player);
		EduposseApplication.getInstance().trackScreenView("LESSON VIDEO SCREEN");

		Intent intent = getIntent();
		videoCode = intent.getStringExtra("videoCode");
		startTime = intent.getIntExtra("startTime", 0);
		endTime = intent.getIntExtra("endTime", 0);
		rchrefid = intent.getIntExtra("rchrefid", 0);
		localIdForTrackRecord = intent.getIntExtra("localIdForTrackRecord", 0);
		sessionTimeforYouTube = intent.getLongExtra("sessionTimeforYouTube", 0);
		LinksFeedBean bean = (LinksFeedBean) intent.getSerializableExtra("bean");
		if (bean != null && bean.getInterActivityBeans() != null) {
			for (InterActivityBean point : bean.getInterActivityBeans()) {
				// Hidden points never stop the video.
				if (!point.getHide()) {
					points.add(point);
				}
			}
			Collections.sort(points, new Comparator<InterActivityBean>() {
				@Override
				public int compare(InterActivityBean first, InterActivityBean second) {
					// Ascending by tick in seconds, e.g. 30, 90, 240. nextPoint walks this order.
					return first.getTick() - second.getTick();
				}
			});
		}
		// Points before the start were met on an earlier visit.
		while (nextPoint < points.size() && points.get(nextPoint).getTick() < startTime) {
			nextPoint++;
		}
		youTubeView = (YouTubePlayerView) findViewById(R.id.yt_lesson_player);
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (youtubePlayer != null) {
			youtubePlayer.setFullscreen(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		youtubePlayer = player;
		player.setPlaybackEventListener(playbackEventListener);
		player.setPlayerStateChangeListener(playerStateChangeListener);
		// A restored player keeps its own position; the video is only cued on a fresh start.
		if (!wasRestored) {
			player.cueVideo(videoCode, startTime * 1000);
			player.play();
		}
		// The tick starts only once a player exists to read the position from.
		handler.postDelayed(tick, 1000);
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		// Without the in-app player the video is handed to an outside viewer.
		Intent movieIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoCode));
		startActivity(movieIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	private final YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
		@Override
		public void onPlaying() {
			// onPlaying also comes after buffering or a seek. The open span is kept, not
			// restarted.
			if (playStartedAt < 0) {
				playStartedAt = System.currentTimeMillis();
			}
		}

		@Override
		public void onPaused() {
			stopCounting();
		}

		@Override
		public void onStopped() {
			stopCounting();
		}

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onSeekTo(int newPositionMillis) {
			seekCount++;
		}
	};

	private final YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded(String videoId) {
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
		}

		@Override
		public void onVideoEnded() {
			playedToEnd = true;
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
		}
	};

	/** Adds the span just played to the watched time. */
	private void stopCounting() {
		if (playStartedAt >= 0) {
			// Example: a span of 65 400 ms adds 65 400 ms to the session time and 65 to
			// seenSeconds. Each span's leftover part of a second is dropped.
			long played = System.currentTimeMillis() - playStartedAt;
			sessionTimeforYouTube += played;
			seenSeconds += played / 1000;
			playStartedAt = -1;
		}
	}

	/** Stops the video at the next point once it is reached; a seek past a quiz asks to go back. */
	private void checkPoints() {
		if (youtubePlayer == null || waitingAtPoint || nextPoint >= points.size()) {
			return;
		}
		int position = youtubePlayer.getCurrentTimeMillis() / 1000;
		InterActivityBean point = points.get(nextPoint);
		if (position < point.getTick()) {
			return;
		}
		// Set before pausing so the following ticks skip this point while its dialog is open.
		waitingAtPoint = true;
		youtubePlayer.pause();
		boolean isQuiz = point.getInterActivityQuizBeans() != null && point.getInterActivityQuizBeans().size() > 0;
		// More than two seconds past the tick means the user jumped over it.
		if (isQuiz && position > point.getTick() + 2 && !quizGiven(point)) {
			CommonDialogBean dialogBean = new CommonDialogBean();
			dialogBean.setHeaderText(getResources().getString(R.string.alert));
			dialogBean.setMainText(getResources().getString(R.string.youtube_video_player_quiz_skipped));
			dialogBean.setOkText(getResources().getString(R.string.ok));
			// No cancel button: the only way on is back to the skipped quiz.
			dialogBean.setCancelText("");
			dialogBean.setDialogSequence(1);
			showCommonDialog(dialogBean);
		} else {
			showPoint(point);
		}
	}

	private boolean quizGiven(InterActivityBean point) {
		InterActivityQuizBean quiz = point.getInterActivityQuizBeans().get(0);
		// A given quiz counts only when it does not allow multiple attempts. A quiz with multiple
		// attempts is offered again on every pass.
		return quiz.getHasgiven() != null && quiz.getHasgiven() && (quiz.getMultipleattempts() == null || !quiz.getMultipleattempts());
	}

	private void showPoint(InterActivityBean point) {
		// A given quiz falls through to the point's note, or the video goes on. Only the first
		// quiz or note of a point is used.
		if (point.getInterActivityQuizBeans() != null && point.getInterActivityQuizBeans().size() > 0 && !quizGiven(point)) {
			VideoQuizDialog quizDialog = new VideoQuizDialog(this, point.getInterActivityQuizBeans().get(0));
			quizDialog.show();
		} else if (point.getInterActivityAnnotationBeans() != null && point.getInterActivityAnnotationBeans().size() > 0) {
			InterActivityAnnotationBean note = point.getInterActivityAnnotationBeans().get(0);
			new AlertDialog.Builder(this)
					.setTitle(Html.fromHtml("" + note.getAntitle()))
					.setMessage(Html.fromHtml("" + note.getAndescription()))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.youtube_video_player_continue), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							initializeNextPoint();
						}
					}).show();
		} else {
			initializeNextPoint();
		}
	}

	/** Goes back to the point that was skipped, where the video stops again. */
	public void takeTopreviousPoint() {
		// nextPoint is not advanced, so the next tick meets the same point at its exact tick and
		// shows it.
		waitingAtPoint = false;
		if (youtubePlayer != null && nextPoint < points.size()) {
			youtubePlayer.cueVideo(videoCode, points.get(nextPoint).getTick() * 1000);
			youtubePlayer.play();
		}
	}

	/** Leaves the current point and goes on playing. */
	public void initializeNextPoint() {
		// Leaves the point for good; its tick is not checked again.
		nextPoint++;
		waitingAtPoint = false;
		answeredQuiz = null;
		if (youtubePlayer != null) {
			youtubePlayer.play();
		}
	}

	/**
	 * Called by VideoQuizDialog with the answered quiz: the answers are sent, the score is worked
	 * out from the correct choices and shown with the offer to see the answers.
	 */
	public void submitQuizAnswers(InterActivityQuizBean quizBean) {
		answeredQuiz = quizBean;
		// Marked given at once, so a later pass does not offer it again unless it allows multiple
		// attempts.
		quizBean.setHasgiven(true);
		int marks = 0;
		int total = 0;
		JSONArray answers = new JSONArray();
		for (InterActiveQuestionBean question : quizBean.getInterActiveQuestionBeans()) {
			// Every question counts toward the total, while marks come only from a correct chosen
			// choice. Example: three 2-mark questions with two right give 4 of 6.
			total += question.getQuestionMarks();
			InterActiveQuestionChoiceBean chosen = chosenChoice(question);
			if (chosen != null && chosen.getIscorrect() != null && chosen.getIscorrect()) {
				marks += question.getQuestionMarks();
			}
			// Only answered questions are sent. The chosen choice's id goes out as pomrefid.
			if (question.getIsanswered() != null && question.getIsanswered()) {
				try {
					JSONObject answer = new JSONObject();
					answer.put("porrefid", question.getPorrefid());
					answer.put("pomrefid", question.getUserCorrectedOn());
					answer.put("dateofsubmission", question.getDateOfSubmission());
					answers.put(answer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Sent without waiting for the answer, and the score shows at once. Offline, the answers
		// are not sent at all.
		sendAnswers(quizBean, answers);

		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.setHeaderText(getResources().getString(R.string.zalvilin));
		dialogBean.setMainText(String.format(getResources().getString(R.string.youtube_video_player_score), marks, total));
		dialogBean.setOkText(getResources().getString(R.string.youtube_video_player_see_answers));
		dialogBean.setCancelText(getResources().getString(R.string.youtube_video_player_continue));
		dialogBean.setDialogSequence(2);
		showCommonDialog(dialogBean);
	}

	private void sendAnswers(InterActivityQuizBean quizBean, JSONArray answers) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("opcode", "submit-interactive-quiz");
			jsonRequest.put("rchrefid", rchrefid);
			jsonRequest.put("qzid", quizBean.getQzid());
			jsonRequest.put("inaid", quizBean.getInaid());
			jsonRequest.put("answers", answers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setMethod("submit_video_quiz");
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(false);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForLessonPost(requestBean, this).execute();
		}
	}

	private InterActiveQuestionChoiceBean chosenChoice(InterActiveQuestionBean question) {
		if (question.getChoices() == null) {
			return null;
		}
		for (InterActiveQuestionChoiceBean choice : question.getChoices()) {
			if (choice.getPomrefid() == question.getUserCorrectedOn()) {
				return choice;
			}
		}
		return null;
	}

	/** Lists each question with the user's answer and the correct one, then goes on. */
	public void showAnswerSheet() {
		// Without an answered quiz there is no sheet, and the video simply goes on.
		if (answeredQuiz == null) {
			initializeNextPoint();
			return;
		}
		StringBuilder sheet = new StringBuilder();
		int number = 1;
		for (InterActiveQuestionBean question : answeredQuiz.getInterActiveQuestionBeans()) {
			sheet.append("<b>").append(number++).append(". ").append(question.getQuestion()).append("</b><br>");
			InterActiveQuestionChoiceBean chosen = chosenChoice(question);
			sheet.append(getResources().getString(R.string.youtube_video_player_your_answer)).append(" ")
					.append(chosen == null ? "-" : chosen.getChoice()).append("<br>");
			if (question.getChoices() != null) {
				for (InterActiveQuestionChoiceBean choice : question.getChoices()) {
					if (choice.getIscorrect() != null && choice.getIscorrect()) {
						sheet.append(getResources().getString(R.string.youtube_video_player_correct_answer)).append(" ")
								.append(choice.getChoice()).append("<br>");
						if (choice.getExplanation() != null && !choice.getExplanation().equalsIgnoreCase("")) {
							sheet.append("<i>").append(choice.getExplanation()).append("</i><br>");
						}
					}
				}
			}
			sheet.append("<br>");
		}
		new AlertDialog.Builder(this)
				.setTitle(Html.fromHtml("" + answeredQuiz.getQztitle()))
				.setMessage(Html.fromHtml(sheet.toString()))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.youtube_video_player_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						initializeNextPoint();
					}
				}).show();
	}

	private void showCommonDialog(CommonDialogBean dialogBean) {
		CommonDialog commonDialog = new CommonDialog(this, dialogBean);
		commonDialog.setCanceledOnTouchOutside(false);
		// Neither touch outside nor back can close it, since only its buttons leave the point.
		// Otherwise the video would stay paused with waitingAtPoint true and no further point
		// would be checked.
		commonDialog.setCancelable(false);
		commonDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped before writing so the span just played is in seenSeconds.
		stopCounting();
		writeTrack();
	}

	/**
	 * Stores the watched seconds, whether the video was played to its end, and the position to
	 * resume from on the lesson's track.
	 */
	private void writeTrack() {
		int position = 0;
		// At or past the end the stored position stays 0, so the next visit starts from the
		// beginning.
		if (youtubePlayer != null && youtubePlayer.getCurrentTimeMillis() < youtubePlayer.getDurationMillis()) {
			position = youtubePlayer.getCurrentTimeMillis() / 1000;
		}
		new AccessDatabaseTables().updateSeenLengthInTrack(this, seenSeconds, localIdForTrackRecord, seekCount, playedToEnd, position, rchrefid, true);
		// Reset so the same seconds are not written again on the next pause.
		seenSeconds = 0;
	}

	@Override
	public void onBackPressed() {
		// Back comes before onPause, so the last span is added here to be in the result. The later
		// stopCounting in onPause then finds playStartedAt at -1 and adds nothing.
		stopCounting();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("sessionTimeforYouTube", sessionTimeforYouTube);
		returnIntent.putExtra("seekcount", seekCount);
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// No more ticks after this, so nothing reads the player being released.
		handler.removeCallbacks(tick);
		if (youtubePlayer != null) {
			youtubePlayer.release();
			youtubePlayer = null;
		}
		super.onDestroy();
	}
}
