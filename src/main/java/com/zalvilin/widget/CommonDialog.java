/*
 * Shows a two-button confirmation dialog whose texts come from a CommonDialogBean, and sends the
 * user's choice back to the screen that opened it. The action is picked when a button is tapped,
 * from three inputs: the runtime class of the context passed in, the bean's dialog sequence
 * number, and, for some screens, the fragment or object the bean carries. A branch may call a
 * method on that activity or fragment, write shared-preference flags, record an in-app
 * notification response, or start another activity or a store page. After the tapped button's
 * branch runs, the dialog dismisses itself. The back key has its own routing for a few hosts.
 */
package com.zalvilin.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.APBaseFragment;
import com.zalvilin.fragments.APDetailsFragment;
import com.zalvilin.fragments.APMainFragment;
import com.zalvilin.fragments.APSearchComptenciesFragment;
import com.zalvilin.fragments.APWebviewFragment;
import com.zalvilin.fragments.AnnualPlannerFragment;
import com.zalvilin.fragments.CameraLiveFragment;
import com.zalvilin.fragments.ClosedTraFragment;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.OnGoingTraRegistrationFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.fragments.TrainingHomeFragment;
import com.zalvilin.fragments.TrainingRegistrationHomeFragment;
import com.zalvilin.fragments.UpAndOnGoiningTraFragment;
import com.zalvilin.fragments.VerifiyTrainingsFragment;
import com.zalvilin.fragments.WallFeedFragment;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.BaseHomeScreen;
import com.zalvilin.learning.CertificateCorrectionActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.EditGroupCreationActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.MCQNewTestActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.learning.OnlineClassGroupActivity;
import com.zalvilin.learning.OnlineSessionCameraVideoActivity;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.PostTestActivity;
import com.zalvilin.learning.ProfileDetailsActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RegisterionActivity;
import com.zalvilin.learning.ReplyChannelCommentActivity;
import com.zalvilin.learning.ReplyCommentActivity;
import com.zalvilin.learning.SchoolNameSelectionActivity;
import com.zalvilin.learning.SettingActivity;
import com.zalvilin.learning.SimpleUrlWebViewActivity;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.learning.UserProfileFullDetailsActivity;
import com.zalvilin.learning.VerifyOTPActivity;
import com.zalvilin.learning.VerifyProfileActivity;
import com.zalvilin.learning.ViewCertificateActivity;
import com.zalvilin.learning.WallFeedsActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.learning.YoutubeVideoPlayerActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForServices;
import com.lantemex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons share this one listener, and onClick tells them apart by view id. The dialog keeps
 * no result of its own, because every outcome is a side effect on the host context. A caller whose
 * context type has no branch below gets a dialog that only closes when tapped.
 */
public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The host screen. Its concrete class chooses the branch in onClick and onBackPressed, and it
	 * is the context used for every intent, preference and database access here.
	 */
	private Context ctx;
	private TextView okBtn, cancelBtn,heading,mainTitle;
	private Dialog d;
	private String mainText,headerText,okText,cancelText;
	/**
	 * Held whole so that the sequence number, position, class_pos, object, fragment and JSON are
	 * read when a button is tapped, not when the dialog is built.
	 */
	private CommonDialogBean bean;
	/**
	 * -1000 marks that no gravity was passed. The two-argument constructor leaves it at this
	 * value.
	 */
	private int gravity = -1000;
	/**
	 * The texts are copied out of the bean here, so changing the bean's texts after construction
	 * does not change what is shown. okText and cancelText are also reused later as the button
	 * label stored by addnotificationId.
	 */
	public CommonDialog(Context context, CommonDialogBean bean) {
		super(context);
		this.ctx = context;
		this.bean=bean;
		this.mainText=bean.getMainText();
		this.headerText=bean.getHeaderText();
		this.okText=bean.getOkText();
		this.cancelText=bean.getCancelText();
	}
	/**
	 * Same as the two-argument constructor, but also keeps a Gravity value for the main message
	 * text.
	 */
	public CommonDialog(Context context, CommonDialogBean bean,int gravity) {
		super(context);
		this.ctx = context;
		this.bean=bean;
		this.mainText=bean.getMainText();
		this.headerText=bean.getHeaderText();
		this.okText=bean.getOkText();
		this.cancelText=bean.getCancelText();
		this.gravity = gravity;
	}
	/**
	 * Builds the view in a fixed order: window feature first, then the layout, then the view
	 * lookups, then the texts, and last the click listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_common);
		// The views are looked up before settingUI fills them and before the listeners are
		// attached. The other order would use the view fields while they are still null.
		initilization();
		settingUI();
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	private void settingUI() {
		// Html.fromHtml lets the message carry simple markup such as bold tags, instead of showing
		// it as literal text.
		mainTitle.setText(Html.fromHtml(mainText));

		if(gravity != -1000) {
			mainTitle.setGravity(gravity);
		}
		mainTitle.setGravity(gravity);
		heading.setText(headerText);
		okBtn.setText(okText);
		// A null or empty cancel text gives a single-button dialog. A string of spaces is not
		// empty, so it would still show the cancel button with blank text.
		if(cancelText != null && !cancelText.equalsIgnoreCase("")){
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancelText);
		}else{
			cancelBtn.setVisibility(View.GONE);
		}
	}

	private void initilization() {
		// The ids come from the custom_dialog_common layout. Each cast assumes that view is a
		// TextView or a subclass of it.
		okBtn = (TextView) findViewById(R.id.tv_ok_button);
		cancelBtn = (TextView) findViewById(R.id.tv_cancel_button);
		heading=(TextView)findViewById(R.id.tv_heading);
		mainTitle=(TextView)findViewById(R.id.tv_main_title);
	}
	/**
	 * For a ForwardPostActivity host on sequences 1 to 3, the back key goes to the activity's own
	 * backFunctionality and Dialog's default handling is skipped. For other sequences there, and
	 * for every other host, the default handling runs first, and two hosts then get a follow-up
	 * step.
	 */
	@Override
	public void onBackPressed() {
		
		if(this.ctx instanceof ForwardPostActivity){
			if(bean.getDialogSequence()==1 || bean.getDialogSequence()==2 || bean.getDialogSequence()==3){
			((ForwardPostActivity)this.ctx).backFunctionality();
			}
			else{
				super.onBackPressed();
			}
		}
		else{
			// Dialog's default back handling cancels the dialog if it is cancelable. It runs
			// before the host-specific steps below, so those steps run after the cancel.
			super.onBackPressed();
			if(this.ctx instanceof BaseHomeScreen){

			}
			else if(this.ctx instanceof ModulesScertActivity){
				// Back on sequence 4 clears only the feedback flag, keyed by the bean's position;
				// position 12 writes false to CongratsForTrainingForFeedback12. The OK and cancel
				// paths for ChaptersNewScertActivity instead clear both flags, keyed by trbrefid.
				if(bean.getDialogSequence()==4) {
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback" + bean.getPosition(), false).commit();
				}
			}
			else if(this.ctx instanceof OnlineSessionCameraVideoActivity){
				// On sequence 3 with a CameraLiveFragment, back is treated like the cancel button:
				// both end in the host's backFunctionality.
				if(bean.getDialogSequence()==3){
					if (bean.getNormalFragment() instanceof CameraLiveFragment) {
						((OnlineSessionCameraVideoActivity)this.ctx).backFunctionality();
					}
				}

			}

		}

	}
	/**
	 * Runs the action for the tapped button, then dismisses in every case. Only the OK and cancel
	 * views are given this listener in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok_button:

			// Within each host, the sequence number chosen by the caller selects the action. A
			// number with no branch, or with an empty branch, just closes the dialog.
			if(this.ctx instanceof ChaptersNewScertActivity){
				if(bean.getDialogSequence()==1){
					((ChaptersNewScertActivity)this.ctx).openScertTraining(bean.getClass_pos(),bean.getPosition(),bean.getParentbeanlist());
				}
				else if(bean.getDialogSequence()==2){

				}
				else if(bean.getDialogSequence()==3){
					((ChaptersNewScertActivity)this.ctx).openPreTest((ChapterTopicBean) bean.getObject());
				}
				else if(bean.getDialogSequence()==4){
					// Sequences 4 and 5 both reset the post-test and feedback flags, keyed by the
					// topic's trbrefid, before opening the next step. With trbrefid 42 the keys
					// are CongratsForTrainingForPostTest42 and CongratsForTrainingForFeedback42.
					// The bean's object must be a ChapterTopicBean or the cast throws.
					int rref =((ChapterTopicBean) bean.getObject()).getTrbrefid();
					// commit writes synchronously, so both flags are stored before openPostTest is
					// called.
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForPostTest"+rref,false).commit();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback"+rref,false).commit();
					((ChaptersNewScertActivity)this.ctx).openPostTest((ChapterTopicBean) bean.getObject());
				}
				else if(bean.getDialogSequence()==5){
					int rref = ((ChapterTopicBean) bean.getObject()).getTrbrefid();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForPostTest"+rref,false).commit();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback"+rref,false).commit();
					((ChaptersNewScertActivity)this.ctx).openFeedback((ChapterTopicBean) bean.getObject());
				}
				else if(bean.getDialogSequence()==6){

					((ChaptersNewScertActivity)this.ctx).refreshUI(false);
				}
				else if(bean.getDialogSequence()==7){
					((ChaptersNewScertActivity)this.ctx).openScertTrainingForPreTest(bean.getClass_pos(),bean.getPosition());
				}
				else{

				}
			}

			else if(this.ctx instanceof CertificateCorrectionActivity){

				// Sequences 1 and 2 both resubmit through the same hitToNetwork call.
				if(bean.getDialogSequence()==1){
					((CertificateCorrectionActivity)this.ctx).hitToNetwork();
				}else if(bean.getDialogSequence()==2){

					((CertificateCorrectionActivity)this.ctx).hitToNetwork();
				}else{

				}

			}

			else{
				// A context not matched by the two hosts above is tested against this long chain
				// of host types. The first instanceof that matches wins, so the order decides the
				// branch if one host class extends another.
				if(this.ctx instanceof OnlineClassGroupActivity){
					String trnrname = "";
					String trnrpicurl = "";
					// An OpenProfileDetail object takes priority over the sequence number and
					// opens UserProfileFullDetailsActivity.
					if(bean.getObject() instanceof OpenProfileDetail){
						boolean certificateMandatory = false;
						try {
							if (bean.getJsonObject() != null) {
								JSONObject json = bean.getJsonObject();
								// The keys are read in order, and the first missing or mistyped
								// key throws, which leaves every later value at its default. For
								// example, without certificateMandory the name and picture stay
								// empty strings even when present. The JSON key is spelled
								// certificateMandory, but the extra is sent as
								// certificateMandatory.
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
							}
						}catch (Exception e){
							//do nothing
						}
						// The profile screen receives cameFromVerifyOtp as false, plus the values
						// read above, or their defaults when reading stopped early.
						Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
						intent.putExtra("cameFromVerifyOtp", false);
						intent.putExtra("certificateMandatory",certificateMandatory);
						intent.putExtra("firstLine", trnrname);
						intent.putExtra("secondLine", trnrpicurl);
						ctx.startActivity(intent);
					}
					else {
						// Both sequences pass the bean's JSON unchanged to the host's network
						// call: 1 changes status and 2 deletes the group.
						if (bean.getDialogSequence() == 1) {
							((OnlineClassGroupActivity) this.ctx).networkHitForStatusChange(bean.getJsonObject());
						} else if (bean.getDialogSequence() == 2) {

							((OnlineClassGroupActivity) this.ctx).networkHitForDeleteGroup(bean.getJsonObject());
						}
					}
				}
				else if(this.ctx instanceof EditGroupCreationActivity){
					// Sequences 1 and 2 end in the same networkHitForEditGroup call. Cancel on
					// sequence 1 calls onBackPressedOverride instead.
					if(bean.getDialogSequence()==1){
						((EditGroupCreationActivity) this.ctx).networkHitForEditGroup();
					}
					else if(bean.getDialogSequence()==2){

						((EditGroupCreationActivity) this.ctx).networkHitForEditGroup();
					}
				}
				else if(this.ctx instanceof OnlineSessionCameraVideoActivity){
					// Sequence 1 ends the session. Sequence 2 logs YES for the exit prompt and
					// then leaves through backFunctionality; cancel on sequence 2 logs NO and
					// stays.
					if(bean.getDialogSequence()==1){
						((OnlineSessionCameraVideoActivity)this.ctx).sessionEndedFunctionality();
					}else if(bean.getDialogSequence()==2){
						EduposseApplication.getInstance().trackEvent("LC GROUP","LIVE EXIT POP UP","YES");
						((OnlineSessionCameraVideoActivity)this.ctx).backFunctionality();

					}
					else if(bean.getDialogSequence()==3){

						// On sequence 3, OK asks the camera fragment to request permission again,
						// while cancel or back on the same sequence leave through
						// backFunctionality.
						if (bean.getNormalFragment() instanceof CameraLiveFragment) {
							((CameraLiveFragment)bean.getNormalFragment()).requestPermission();
						}
					}
				}

				else if(this.ctx instanceof SchoolNameSelectionActivity){
					// The object is cast to JSONObject and handed to setResultToActivity. Any
					// other type throws.
					if(bean.getDialogSequence()==1){
						((SchoolNameSelectionActivity)this.ctx).setResultToActivity((JSONObject) bean.getObject());
					}
				}
				else if(this.ctx instanceof PdfRenderActivity){
					// Sequences 1, 2 and 3 open the storage, Wi-Fi and network settings through
					// the imported Utils helper. The same three screens are numbered 2 to 4 for
					// SingleLessonPostActivity, ChannelPostNewActivity and the BaseHomeActivity
					// object case.
					if(bean.getDialogSequence()==1){
						Utils.openStorageSettings(ctx);
					}
					else if(bean.getDialogSequence()==2){
						Utils.openWifiSettings(ctx);
					}
					else if(bean.getDialogSequence()==3){
						Utils.openNetworkSettings(ctx);
					}
				}
				else if(this.ctx instanceof RegisterionActivity){
					if(bean.getDialogSequence()==1){
						// The object is unboxed as an Integer server index, so a null object
						// throws here. The index is saved under choose_server before changeServer
						// applies it. Index 3 also opens LocalServerDialog, which has no import
						// because it sits in this class's package, and touches outside it are
						// ignored.
						int position = (int) bean.getObject();
						Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putInt("choose_server",position).commit();
						ConstantValues.changeServer(position, ctx);
						if(position==3){
							LocalServerDialog dialog = new LocalServerDialog(ctx);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					}
				}

				else if(this.ctx instanceof ModulesActivity){
					// Sequence 1 retries the load, and cancel on sequence 1 leaves the screen
					// through onBackPressed. Sequence 2 passes position, then class_pos, to
					// openMCQActivity.
					if(bean.getDialogSequence()==1){
						((ModulesActivity)this.ctx).retryHit();
					}

					else if(bean.getDialogSequence()==2){
						((ModulesActivity)this.ctx).openMCQActivity(bean.getPosition(),bean.getClass_pos());
					}
				}
				else if(this.ctx instanceof ViewCertificateActivity){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){
						((ViewCertificateActivity) this.ctx).netWorkHitForActionCode1();

					}
				}
				else if(this.ctx instanceof ModulesScertActivity){
					if(bean.getDialogSequence()==1){
						((ModulesScertActivity)this.ctx).retryHit();
					}

					else if(bean.getDialogSequence()==2){
						((ModulesScertActivity)this.ctx).openMCQActivity(bean.getPosition(),bean.getClass_pos());
					}else if(bean.getDialogSequence() == 3){
						// Here the bean's position carries the trbrefid passed to the database
						// lookup, not a list index. Position 42 looks up the feedback URL stored
						// for 42 and sends 42 on as the trbrefid extra.
						int rref = bean.getPosition();
						String url = new AccessDatabaseTables().getFeedbackNameFromSubjectTable(ctx,rref);
						// An empty URL means the tap only closes the dialog. Without a connection,
						// the no-internet notice is shown instead of opening the form.
						if(!url.equalsIgnoreCase("")){
							if(ConnectionStatus.isInternetOn(ctx)){
								Intent intent = new Intent(ctx, WebViewFormSubmitActivity.class);
								intent.putExtra("feedbackurl",url);
								intent.putExtra("trbrefid",rref);
								intent.putExtra("title","Feedback");
								ctx.startActivity(intent);
							}
							else{
								// Fully qualified because the short name Utils already refers to
								// the imported helper from another package.
								com.zalvilin.utils.Utils.noInternetConnection(ctx);
							}
						}
					}
					else if(bean.getDialogSequence()==4){
						int rref = bean.getPosition();
						// Same flow as sequence 3, but with the post-test form URL, the title Post
						// Test and an extra putGlobalVariableforFeedback set to true.
						String url =  new AccessDatabaseTables().getPOSTFormUrlFromSubjectTable(ctx,rref);
						if(!url.equalsIgnoreCase("")){
							if(ConnectionStatus.isInternetOn(ctx)){
								Intent intent = new Intent(ctx, WebViewFormSubmitActivity.class);
								intent.putExtra("feedbackurl",url);
								intent.putExtra("trbrefid",rref);
								intent.putExtra("title","Post Test");
								intent.putExtra("putGlobalVariableforFeedback",true);
								ctx.startActivity(intent);
							}
							else{
								com.zalvilin.utils.Utils.noInternetConnection(ctx);
							}
						}
					}
				}


				else if(this.ctx instanceof BaseHomeScreen){
					if(bean.getDialogSequence()==1){
						// The target string names its action by prefix. api- sends a background
						// request, webview- opens SimpleUrlWebViewActivity, and url- hands the
						// address to any app for ACTION_VIEW. Each prefix is cut off by its
						// length, so api-abc and webview-abc both yield abc. An unknown prefix, or
						// an empty target, does nothing here.
						if(bean.getTargetForNotificationApi()!=null && !bean.getTargetForNotificationApi().equalsIgnoreCase("")){
							// Trimmed first so that leading spaces do not defeat the prefix tests.
							String target = bean.getTargetForNotificationApi().trim();
							if(target.startsWith("api-")){
								String url = target.substring(4);
								silentHitForNotificationInAppUrl(url);
							}else if(target.startsWith("webview-")){
								String url = target.substring(8);
								Intent i = new Intent(ctx, SimpleUrlWebViewActivity.class);
								i.putExtra("url", url);
								ctx.startActivity(i);
							}else if(target.startsWith("url-")){
								String url = target.substring(4);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								ctx.startActivity(intent);
							}
						}

						// Runs whether or not a target was present. It updates the occurrence
						// count of the in-app notification identified by position and class_pos.
						new AccessDatabaseTables().updateNumberOfTimesOccurenceInAppNotification(ctx, bean.getPosition(),bean.getClass_pos());
					}

					else if(bean.getDialogSequence()==2){

						// Sequence 2 handles an in-app notification popup. The host opens the
						// linked screen, the notification is removed through
						// deleteInAppNotificationForShowing, and the tap is logged with the OK
						// text as the button.
						NotificationInAppBean notificationInAppBean = (NotificationInAppBean) bean.getObject();
						((BaseHomeScreen)this.ctx).callActivityFromInAppPopup(notificationInAppBean);

						// The delete call takes a list, so the single id is wrapped in a
						// one-element list.
						ArrayList<Integer> nrrrefids = new ArrayList<>();
						nrrrefids.add(((NotificationInAppBean) bean.getObject()).getNrrrefid());
						new AccessDatabaseTables().deleteInAppNotificationForShowing(ctx,nrrrefids);

						addnotificationId(notificationInAppBean,okText);
					}
					else if(bean.getDialogSequence()==3){
						try {
							// The market scheme opens the store app on the YouTube listing. When
							// no activity handles that scheme, the catch opens the same listing on
							// the web store page. The same fallback pattern recurs below.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
							this.ctx.startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
							this.ctx.startActivity(intent);
						}
					}

				}
				else if(this.ctx instanceof SettingActivity){
					((SettingActivity)this.ctx).clearData();
				}
				else if(this.ctx instanceof MCQNewTestActivity) {
					// OK on sequence 2 calls finish before updateAnswerInLocalDb. finish only asks
					// the activity to close, so the update still runs on the live instance. Cancel
					// on sequence 1 calls updateAnswerForHit, while OK on sequence 1 does nothing.
					if(bean.getDialogSequence()==1){

					}

					else if(bean.getDialogSequence()==2) {
						((MCQNewTestActivity) ctx).finish();
						((MCQNewTestActivity) ctx).updateAnswerInLocalDb();
					}
				}
				else if(this.ctx instanceof PostTestActivity) {
					// Mirrors MCQNewTestActivity: OK on sequence 2 finishes and then saves the
					// answers locally, and cancel on sequence 1 calls updateAnswerForHit.
					if(bean.getDialogSequence()==1){

					}

					else if(bean.getDialogSequence()==2) {
						((PostTestActivity) ctx).finish();
						((PostTestActivity) ctx).updateAnswerInLocalDb();
					}


				}
				else if(this.ctx instanceof SingleLessonPostActivity){
					String trnrname="";
					String trnrpicurl = "";
					// shownDialog is set on the host before the profile screen opens. Cancel on
					// the same prompt sets the same flag.
					if(bean.getObject() instanceof OpenProfileDetail){
						((SingleLessonPostActivity) ctx).shownDialog = true;
						String bitsForVal="";
						int trnrefid = -1;
						boolean certificateMandatory = false;
						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
								// trnrefid is read only when bitsForView exists. If bitsForView is
								// present but trnrefid is missing, the throw comes after
								// bitsForVal is set, so the intent carries bitsForView with
								// trnrefid -1.
								if(json.has("bitsForView")){
									bitsForVal = json.getString("bitsForView");
									trnrefid = json.getInt("trnrefid");
								}
							}
						}catch (Exception e){
							//do nothing
						}
						Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
						intent.putExtra("cameFromVerifyOtp", false);
						intent.putExtra("certificateMandatory",certificateMandatory);
						intent.putExtra("firstLine", trnrname);
						intent.putExtra("secondLine", trnrpicurl);
						// Without bitsForView, neither extra is sent.
						if(!bitsForVal.equalsIgnoreCase("")){
							intent.putExtra("bitsForView",bitsForVal);
							intent.putExtra("trnrefid",trnrefid);
						}
						ctx.startActivity(intent);
					}
					else{
						// With no profile object, sequence 1 opens the YouTube store listing and
						// sequences 2 to 4 open the storage, Wi-Fi and network settings. Cancel on
						// sequence 1 opens the video itself through openYoutubeInBrowserorApp.
						if(bean.getDialogSequence()==1){
							try{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
								this.ctx.startActivity(intent);
							}catch (ActivityNotFoundException ex){
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
								this.ctx.startActivity(intent);
							}
						}
						else if(bean.getDialogSequence()==2){
							Utils.openStorageSettings(ctx);
						}
						else if(bean.getDialogSequence()==3){
							Utils.openWifiSettings(ctx);
						}
						else if(bean.getDialogSequence()==4){
							Utils.openNetworkSettings(ctx);
						}
					}
				}

				else if(this.ctx instanceof ChannelPostNewActivity){
					String trnrname="";
					String trnrpicurl = "";
					if(bean.getObject() instanceof OpenProfileDetail){
						((ChannelPostNewActivity) ctx).shownDialog = true;
						boolean certificateMandatory = false;

						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
							}
						}catch (Exception e){
							//do nothing
						}
						Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
						intent.putExtra("cameFromVerifyOtp", false);
						intent.putExtra("certificateMandatory",certificateMandatory);
						intent.putExtra("firstLine", trnrname);
						intent.putExtra("secondLine", trnrpicurl);
						ctx.startActivity(intent);
					}
					else{
						// Same numbering as SingleLessonPostActivity, plus sequence 5, which sends
						// the forward-post request through the host.
						if(bean.getDialogSequence()==1){
							try{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
								this.ctx.startActivity(intent);
							}catch (ActivityNotFoundException ex){
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
								this.ctx.startActivity(intent);
							}
						}
						else if(bean.getDialogSequence()==2){
							Utils.openStorageSettings(ctx);
						}
						else if(bean.getDialogSequence()==3){
							Utils.openWifiSettings(ctx);
						}
						else if(bean.getDialogSequence()==4){
							Utils.openNetworkSettings(ctx);
						}
						else if(bean.getDialogSequence()==5){
							((ChannelPostNewActivity)ctx).hitForForwardPostRequest();
						}
					}
				}
				else if(this.ctx instanceof ReplyChannelCommentActivity){

					// Only the profile case acts for this host. Any other object just closes the
					// dialog, on either button.
					String trnrname="";
					String trnrpicurl = "";
					if(bean.getObject() instanceof OpenProfileDetail){
						((ReplyChannelCommentActivity) ctx).shownDialog = true;
						boolean certificateMandatory = false;

						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
							}
						}catch (Exception e){
							//do nothing
						}
						Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
						intent.putExtra("cameFromVerifyOtp", false);
						intent.putExtra("certificateMandatory",certificateMandatory);
						intent.putExtra("firstLine", trnrname);
						intent.putExtra("secondLine", trnrpicurl);
						ctx.startActivity(intent);
					}
				}
				else if(this.ctx instanceof ReplyCommentActivity){

					String trnrname="";
					String trnrpicurl = "";
					if(bean.getObject() instanceof OpenProfileDetail){
						((ReplyCommentActivity) ctx).shownDialog = true;
						boolean certificateMandatory = false;

						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
							}
						}catch (Exception e){
							//do nothing
						}
						Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
						intent.putExtra("cameFromVerifyOtp", false);
						intent.putExtra("certificateMandatory",certificateMandatory);
						intent.putExtra("firstLine", trnrname);
						intent.putExtra("secondLine", trnrpicurl);
						ctx.startActivity(intent);
					}
				}
				else if(this.ctx instanceof ChannelPostNewNotificationActivity){
				// Only sequence 1 acts here: OK opens the YouTube store listing, while cancel on
				// the same sequence opens the video whose id is the bean's object.
				if(bean.getDialogSequence()==1){
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
						this.ctx.startActivity(intent);
					}catch (ActivityNotFoundException ex){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
						this.ctx.startActivity(intent);
					}
				}
			}
				else if(this.ctx instanceof ForwardPostActivity){
					// Sequences 2 and 3 both open OnlineClassGroupActivity, with sequence 3 adding
					// tab 1, and then leave the forwarding screen through its onBackPressed. The
					// new activity is started before that back call.
					if(bean.getDialogSequence()==1){
						((ForwardPostActivity)this.ctx).onBackPressed();
					}
					else if(bean.getDialogSequence()==2){
						Intent intent = new Intent(ctx, OnlineClassGroupActivity.class);
						ctx.startActivity(intent);
						((ForwardPostActivity)this.ctx).onBackPressed();
					}
					else if(bean.getDialogSequence()==3){
						Intent intent = new Intent(ctx, OnlineClassGroupActivity.class);
						intent.putExtra("tab",1);
						ctx.startActivity(intent);
						((ForwardPostActivity)this.ctx).onBackPressed();
					}
		}
				else if(this.ctx instanceof VerifyProfileActivity){
					// Sequences 3 and 6 go back, 2 submits the form and 5 sends the edited fields.
					// Cancel on sequences 1 and 2 also goes back.
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){
						((VerifyProfileActivity)this.ctx).submitForm();
					}
					else if(bean.getDialogSequence()==3){
						((VerifyProfileActivity)this.ctx).backpressed();
					}
					else if(bean.getDialogSequence()==4){

					}
					else if(bean.getDialogSequence()==5){
						((VerifyProfileActivity)this.ctx).hitForUpdatingFields();
					}
					else if(bean.getDialogSequence()==6){
						((VerifyProfileActivity)this.ctx).backpressed();
					}
					else if(bean.getDialogSequence()==7){

					}else{

					}
				}
				else if(this.ctx instanceof VerifyOTPActivity){
					if(bean.getDialogSequence()==1){
						((VerifyOTPActivity)this.ctx).backPressed();
					}
				}
				else if(this.ctx instanceof BaseHomeActivity){
					// For this host, the bean's fragment or object picks the branch, tested in
					// order. A ModulesResourcesFragment is matched before the profile object is
					// looked at, and the object case for BaseHomeActivity comes last.
					if(bean.getFragment() instanceof ModulesResourcesFragment){
						if(bean.getDialogSequence()==1){
							((ModulesResourcesFragment)bean.getFragment()).retryHit();
						}
						else if(bean.getDialogSequence()==2){
						}
						else if(bean.getDialogSequence()==3){
							((ModulesResourcesFragment)bean.getFragment()).openMCQActivity(bean.getPosition(),bean.getClass_pos());
						}
					}
					else if(bean.getObject() instanceof OpenProfileDetail){
						String trnrname="";
						String trnrpicurl = "";
						String bitsForVal="";
						int trbrefid = -1;
						int trnrefid = -1;
						boolean certificateMandatory = false;

						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
								if(json.has("bitsForView")){
									bitsForVal = json.getString("bitsForView");
									trnrefid = json.getInt("trnrefid");
									trbrefid = json.getInt("trbrefid");
								}
							}
						}catch (Exception e){
							//do nothing
						}
						// When a certificate is mandatory, the user goes to EnrollVerifyActivity
						// instead of the profile screen. bitsForView is passed on there under the
						// different key bitsForValidation, together with both ids. This path needs
						// a connection; otherwise only the no-internet notice is shown.
						if(certificateMandatory == true){
							Intent intent = new Intent(ctx,EnrollVerifyActivity.class);
							if(!bitsForVal.equalsIgnoreCase("")){
								intent.putExtra("bitsForValidation",bitsForVal);
								intent.putExtra("trnrefid",trnrefid);
								intent.putExtra("trbrefid",trbrefid);
							}
							// These four extras are set on this path whatever was read from the
							// JSON.
							intent.putExtra("verifyrules","");
							intent.putExtra("enroll",true);
							intent.putExtra("certificate",true);
							intent.putExtra("forcertificate",true);
							if (ConnectionStatus.isInternetOn(ctx)) {
								((BaseHomeActivity) ctx).startActivity(intent);
							}else{
								com.zalvilin.utils.Utils.noInternetConnection(ctx);
							}
						}
						else{
							Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
							intent.putExtra("cameFromVerifyOtp", false);
							intent.putExtra("certificateMandatory",certificateMandatory);
							intent.putExtra("firstLine", trnrname);
							intent.putExtra("secondLine", trnrpicurl);
							if(!bitsForVal.equalsIgnoreCase("")){
								intent.putExtra("bitsForView",bitsForVal);
								intent.putExtra("trnrefid",trnrefid);
							}
							ctx.startActivity(intent);
						}
					}
					else if(bean.getFragment() instanceof ClosedTraFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((ClosedTraFragment)bean.getFragment()).openVerifyTrainingFragment();
						}
						else if(bean.getDialogSequence()==3){
							((ClosedTraFragment)bean.getFragment()).navigateToTrainingHomePage(bean.getObject());
						}
						else if(bean.getDialogSequence()==4){
							((ClosedTraFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==5){
						}
						else{
						}
					}
					
					else if(bean.getFragment() instanceof UpAndOnGoiningTraFragment){
						// Sequence 2 opens verification, 3 goes to the training home with the
						// bean's object, 4 opens contact-us, 5 opens registration with the string
						// TDR, and 6 opens this app's store page. Cancel opens contact-us on
						// sequences 2 and 6.
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((UpAndOnGoiningTraFragment)bean.getFragment()).openVerifyTrainingFragment();
						}
						else if(bean.getDialogSequence()==3){
							((UpAndOnGoiningTraFragment)bean.getFragment()).navigateToTrainingHomePage(bean.getObject());
						}
						else if(bean.getDialogSequence()==4){
							((UpAndOnGoiningTraFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==5){
							((UpAndOnGoiningTraFragment)bean.getFragment()).openRegistrationTrainingFragment("TDR");
						}
						else if(bean.getDialogSequence()==6){
							// Opens the store page for this app's own package name, falling back
							// to the web store page when no app handles the market scheme. The
							// same block repeats for several fragments below.
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
						else{

						}
					}
					else if(bean.getFragment() instanceof TrainingHomeFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((TrainingHomeFragment)bean.getFragment()).openVerifyTrainingFragment();
						}
						else{

						}
					}
					else if(bean.getFragment() instanceof VerifiyTrainingsFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((VerifiyTrainingsFragment)bean.getFragment()).submitForm();
						}
						else if(bean.getDialogSequence()==3){
							((VerifiyTrainingsFragment)bean.getFragment()).backPressed();
						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){
							((VerifiyTrainingsFragment)bean.getFragment()).hitForUpdatingFields();
						}
						else if(bean.getDialogSequence()==6){
							((VerifiyTrainingsFragment)bean.getFragment()).backPressed();
						}
						else{

						}
					}
					else if(bean.getFragment() instanceof OnGoingTraRegistrationFragment){
						if(bean.getDialogSequence()==1){
							((OnGoingTraRegistrationFragment)bean.getFragment()).navigateToTrainingHomePage(bean.getObject());
						}
						else if(bean.getDialogSequence()==2){
							((OnGoingTraRegistrationFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
						else{

						}
					}

					else if(bean.getFragment() instanceof TrainingFragment){
						if(bean.getDialogSequence()==1){
							((TrainingFragment)bean.getFragment()).navigateToTrainingHomePage(bean.getObject());
						}
						else if(bean.getDialogSequence()==2){
							((TrainingFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}

					else if(bean.getFragment() instanceof AnnualPlannerFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((AnnualPlannerFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}
					else if(bean.getFragment() instanceof APBaseFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((APBaseFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}

					else if(bean.getFragment() instanceof APMainFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((APMainFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}
					else if(bean.getFragment() instanceof APDetailsFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((APDetailsFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}
					else if(bean.getFragment() instanceof APWebviewFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((APWebviewFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}
					else if(bean.getFragment() instanceof APSearchComptenciesFragment){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							((APSearchComptenciesFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}


						}
						else if(bean.getDialogSequence()==4){

						}
						else if(bean.getDialogSequence()==5){

						}
						else{

						}
					}
					else if(bean.getFragment() instanceof TrainingBaseFragment){
						if(bean.getDialogSequence()==1){
							((TrainingBaseFragment)bean.getFragment()).navigateToTrainingHomePage(bean.getObject());
						}
						else if(bean.getDialogSequence()==2){

							((TrainingBaseFragment)bean.getFragment()).openContactUsFragment();
						}
						else if(bean.getDialogSequence()==3){
							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
						else{

						}
					}
					else if(bean.getFragment() instanceof TrainingRegistrationHomeFragment){
						if(bean.getDialogSequence()==1){

						}
						else if (bean.getDialogSequence()==2){

						}
					}
					else if(bean.getFragment() instanceof HomeFragment){
						// Sequence 1 opens the app's store page and then logs the choice, together
						// with the installed and server version codes.
						if(bean.getDialogSequence()==1){

							final String appPackageName = this.ctx.getPackageName();
							try {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								this.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}

							String version = "";
							int verCode = 0;

							try {
								// If the package lookup fails, verCode stays 0 and is logged as 0.
								PackageInfo pInfo = ((BaseHomeActivity)this.ctx).getPackageManager().getPackageInfo(((BaseHomeActivity)this.ctx).getPackageName(), 0);
								version = pInfo.versionName;
								verCode = pInfo.versionCode;
							} catch (Exception e) {
								// do nothing.
							}

							// The version last stored under android_market_app_version, or 0 if
							// none was stored. It is logged beside the installed versionCode, for
							// example 57 against 52.
							int server_verCode = Singleton.getReferenceProvider(ctx).getSharedPreferences().getInt("android_market_app_version", 0);
							JSONObject params = new JSONObject();
							try {
								params.put("server_app_version",server_verCode);
								params.put("app_version",verCode);
							} catch (JSONException e) {
								//do nothing.
							}
							// The choice is logged both through logEventRequest and through
							// trackEvent. The cancel path logs Cancel with an empty parameter
							// object.
							com.zalvilin.utils.Utils.logEventRequest((BaseHomeActivity)ctx,"HOME SCREEN","APP-UPDATE","Update",params);
							EduposseApplication.getInstance().trackEvent("HOME SCREEN","APP UPDATE","UPDATE");

						}
						else if(bean.getDialogSequence()==2){
							((HomeFragment)bean.getFragment()).hitForForwardPostRequest();
						}
					}
					else if(bean.getFragment() instanceof MyClassesBaseFragment){
						if(bean.getDialogSequence()==1){
							((MyClassesBaseFragment)bean.getFragment()).hitForForwardPostRequest();
						}
					}
					else if(bean.getObject() instanceof BaseHomeActivity){
						if(bean.getDialogSequence()==1){

						}
						else if(bean.getDialogSequence()==2){
							Utils.openStorageSettings(ctx);
						}
						else if(bean.getDialogSequence()==3){
							Utils.openWifiSettings(ctx);
						}
						else if(bean.getDialogSequence()==4){
							Utils.openNetworkSettings(ctx);
						}
					}
				}
				else if(this.ctx instanceof WallFeedsActivity){
					// Same profile handling as the BaseHomeActivity branch: a mandatory
					// certificate leads to EnrollVerifyActivity when online, and otherwise the
					// profile screen opens.
					String trnrname="";
					String trnrpicurl = "";
					if(bean.getObject() instanceof OpenProfileDetail){
						String bitsForVal="";
						int trnrefid = -1;
						int trbrefid = -1;
						boolean certificateMandatory = false;

						try{
							if(bean.getJsonObject()!=null){
								JSONObject json = bean.getJsonObject();
								certificateMandatory = json.getBoolean("certificateMandory");
								trnrname = json.getString("firstLine");
								trnrpicurl = json.getString("secondLine");
								if(json.has("bitsForView")){
									bitsForVal = json.getString("bitsForView");
									trnrefid = json.getInt("trnrefid");
									trbrefid = json.getInt("trbrefid");
								}
							}
						}catch (Exception e){
							//do nothing
						}
						if(certificateMandatory == true){
							Intent intent = new Intent(ctx,EnrollVerifyActivity.class);
							if(!bitsForVal.equalsIgnoreCase("")){
								intent.putExtra("bitsForValidation",bitsForVal);
								intent.putExtra("trnrefid",trnrefid);
								intent.putExtra("trbrefid",trbrefid);
							}
							intent.putExtra("verifyrules","");
							intent.putExtra("enroll",true);
							intent.putExtra("certificate",true);
							intent.putExtra("forcertificate",true);
							if (ConnectionStatus.isInternetOn(ctx)) {
								ctx.startActivity(intent);
							}else{
								com.zalvilin.utils.Utils.noInternetConnection(ctx);
							}
						}
						else{
							Intent intent = new Intent(ctx, UserProfileFullDetailsActivity.class);
							intent.putExtra("cameFromVerifyOtp", false);
							intent.putExtra("certificateMandatory",certificateMandatory);
							intent.putExtra("firstLine", trnrname);
							intent.putExtra("secondLine", trnrpicurl);
							if(!bitsForVal.equalsIgnoreCase("")){
								intent.putExtra("bitsForView",bitsForVal);
								intent.putExtra("trnrefid",trnrefid);
							}
							ctx.startActivity(intent);
						}
					}
					// A separate if rather than else if. With a WallFeedFragment on sequence 1,
					// the forward request is sent even when the profile branch above has already
					// run.
					if(bean.getFragment() instanceof WallFeedFragment){
						if(bean.getDialogSequence()==1){
							((WallFeedFragment) bean.getFragment()).hitForForwardPostRequest();
						}
					}
				}
				else if(this.ctx instanceof ProfileDetailsActivity){
					// OK on sequence 1 submits the details, and cancel on the same sequence goes
					// back through goBack.
					if(bean.getDialogSequence() == 1){
						((ProfileDetailsActivity)this.ctx).submitDetails();
					}
				}else if(this.ctx instanceof YoutubeVideoPlayerActivity){
					// Sequence 1 returns to the previous point and 2 shows the answer sheet.
					// Cancel on 2 moves to the next point instead, and cancel on 3 submits the
					// quiz held in the bean.
					if(bean.getDialogSequence() == 1){
						((YoutubeVideoPlayerActivity) this.ctx).takeTopreviousPoint();
					}
					else if(bean.getDialogSequence()==2){
						((YoutubeVideoPlayerActivity) this.ctx).showAnswerSheet();
					}
					else {

					}
				}
				else if(this.ctx instanceof AIBotActivity){
					if(bean.getDialogSequence()==1){
						((AIBotActivity)this.ctx).backPressed();
					}
				}
			}
			// Without this break, the OK button would also run the cancel branch below.
			break;
		case R.id.tv_cancel_button:
			// Cancel is routed by its own host chain, which is not the same order as the OK chain;
			// many branches are empty, so the dialog simply closes.
			if(this.ctx instanceof ChaptersNewScertActivity){
				if(bean.getDialogSequence()==1){

				}
				else if(bean.getDialogSequence()==2){

				}
				else if(bean.getDialogSequence()==3){

				}
				else if(bean.getDialogSequence()==4){
					// Cancel on sequences 4 and 5 resets the same two flags as OK, but reopens the
					// training instead of opening the post test or the feedback.
					int rref =((ChapterTopicBean) bean.getObject()).getTrbrefid();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForPostTest"+rref,false).commit();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback"+rref,false).commit();
					((ChaptersNewScertActivity)this.ctx).openScertTraining(bean.getClass_pos(),bean.getPosition(),bean.getParentbeanlist());
				}
				else if(bean.getDialogSequence()==5){
					int rref = ((ChapterTopicBean) bean.getObject()).getTrbrefid();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForPostTest"+rref,false).commit();
					Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback"+rref,false).commit();
					((ChaptersNewScertActivity)this.ctx).openScertTraining(bean.getClass_pos(),bean.getPosition(),bean.getParentbeanlist());
				}
				else if(bean.getDialogSequence()==6){

				}
				else if(bean.getDialogSequence()==7){

				}
				else{

				}
			}

			else if(this.ctx instanceof ModulesActivity){
				// Cancel on sequence 1 leaves the host through onBackPressed, while OK on the same
				// sequence retries.
				if(bean.getDialogSequence()==1){
					((ModulesActivity)this.ctx).onBackPressed();
				}
				else{

				}
			}
			else if (this.ctx instanceof ForwardPostActivity){
				// Cancel on sequences 2 and 3 leaves the forwarding screen without opening the
				// group list.
				if(bean.getDialogSequence() == 1){

				}else if(bean.getDialogSequence() == 2){
					((ForwardPostActivity) this.ctx).onBackPressed();
				}
				else if(bean.getDialogSequence() == 3){
					((ForwardPostActivity) this.ctx).onBackPressed();
				}

			}else if(this.ctx instanceof OnlineSessionCameraVideoActivity){
				if(bean.getDialogSequence()==1){

				}else if(bean.getDialogSequence()==2){

					EduposseApplication.getInstance().trackEvent("LC GROUP","LIVE EXIT POP UP","NO");
				}
				else if(bean.getDialogSequence()==3){
					if (bean.getNormalFragment() instanceof CameraLiveFragment) {
						((OnlineSessionCameraVideoActivity)this.ctx).backFunctionality();
					}
				}
			}
			else if(this.ctx instanceof EditGroupCreationActivity){

				// Sequence 1 leaves through the host's onBackPressedOverride.
				if(bean.getDialogSequence()==1){
					((EditGroupCreationActivity) this.ctx).onBackPressedOverride();
				}
				else{

				}
			}

			else if(this.ctx instanceof SchoolNameSelectionActivity){

				if(bean.getDialogSequence()==1){

				}
				else{

				}
			}
			else if(this.ctx instanceof PdfRenderActivity){
				if(bean.getDialogSequence()==1){

				}
				else if(bean.getDialogSequence()==2){

				}
				else if(bean.getDialogSequence()==3){

				}
				else{

				}
			}
			else if(this.ctx instanceof ViewCertificateActivity){
				if(bean.getDialogSequence()==1){

				}
				else{

				}
			}
			else if(this.ctx instanceof RegisterionActivity){
				if(bean.getDialogSequence()==1){
					// Declining the current server reopens ChooseServeDialog so that a server can
					// be picked again. Touches outside it are ignored.
					ChooseServeDialog dialog = new ChooseServeDialog(ctx);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			else if(this.ctx instanceof ModulesScertActivity){
				if(bean.getDialogSequence()==1){
					((ModulesScertActivity)this.ctx).onBackPressed();
				}

				else if(bean.getDialogSequence()==2){

				}

				else if(bean.getDialogSequence()==3){

				}
				else{

				}
			}

			else if(this.ctx instanceof BaseHomeScreen){
				// On sequence 2, cancel asks the host to show the popup at position + 1, so
				// position 0 leads to 1. It then removes this notification and logs it with the
				// cancel text as the button.
				if(bean.getDialogSequence()==1){ }

				else if(bean.getDialogSequence()==2){
					((BaseHomeScreen) this.ctx).showPopUp(bean.getPosition()+1);
					ArrayList<Integer> nrrrefids = new ArrayList<>();
					nrrrefids.add(((NotificationInAppBean) bean.getObject()).getNrrrefid());
					new AccessDatabaseTables().deleteInAppNotificationForShowing(ctx,nrrrefids);

					addnotificationId(((NotificationInAppBean) bean.getObject()),cancelText);
				}
				// A plain if rather than else if. The sequence cannot be 2 and 3 at once, so the
				// result is the same. The object is taken as a YouTube video id and appended to
				// the watch address.
				if(bean.getDialogSequence()==3){
					String url=  "https://www.youtube.com/watch?v=" + (String) bean.getObject();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					this.ctx.startActivity(intent);
				}

			}

			else if(this.ctx instanceof SettingActivity){}
			else if(this.ctx instanceof MCQNewTestActivity) {
				// Cancel on sequence 1 calls updateAnswerForHit. On sequence 2, cancel does
				// nothing and OK closes the test.
				if(bean.getDialogSequence()==1){
					((MCQNewTestActivity)ctx).updateAnswerForHit();
				}

				else if(bean.getDialogSequence()==2) {

				}
				else{

				}
			}

			else if(this.ctx instanceof PostTestActivity) {
				if(bean.getDialogSequence()==1){
					((PostTestActivity)ctx).updateAnswerForHit();
				}

				else if(bean.getDialogSequence()==2) {

				}
				else{

				}
			}

			else if(this.ctx instanceof SingleLessonPostActivity){
				// For the profile prompt, cancel marks shownDialog on the host and dismisses
				// before the common dismiss after the switch.
				if(bean.getObject() instanceof OpenProfileDetail){
					((SingleLessonPostActivity) ctx).shownDialog = true;
					dismiss();
				}
				else{
					if(bean.getDialogSequence()==1){
						// Here the object must be the video id string. Opening the video is the
						// cancel action, and the store listing is the OK action.
						String videoId = (String) bean.getObject();
						((SingleLessonPostActivity)this.ctx).openYoutubeInBrowserorApp(videoId);
					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

					}
					else{

					}
				}
			}
			else if(this.ctx instanceof ChannelPostNewActivity){
				if(bean.getObject() instanceof OpenProfileDetail){
					((ChannelPostNewActivity) ctx).shownDialog = true;
					dismiss();
				}
				else{
					if(bean.getDialogSequence()==1){
						String videoId = (String) bean.getObject();
						((ChannelPostNewActivity)this.ctx).openYoutubeInBrowserorApp(videoId);
					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

					}
					else{

					}
				}
			}

			else if(this.ctx instanceof ReplyChannelCommentActivity){

				if(bean.getObject() instanceof OpenProfileDetail){
					((ReplyChannelCommentActivity) ctx).shownDialog = true;
					dismiss();
				}
				else{ }
			}

			else if(this.ctx instanceof ReplyCommentActivity){
				if(bean.getObject() instanceof OpenProfileDetail){
					((ReplyCommentActivity) ctx).shownDialog = true;
					dismiss();
				}
				else{ } }

			else if(this.ctx instanceof ChannelPostNewNotificationActivity){
				if(bean.getDialogSequence()==1){
					String videoId = (String) bean.getObject();
					((ChannelPostNewNotificationActivity)this.ctx).openYoutubeInBrowserorApp(videoId);
				}
			}
			else if(this.ctx instanceof VerifyProfileActivity){
				// Cancel on sequences 1 and 2 both go back through backpressed.
				if(bean.getDialogSequence()==1){
					((VerifyProfileActivity)this.ctx).backpressed();
				}
				else if(bean.getDialogSequence()==2){
					((VerifyProfileActivity)this.ctx).backpressed();
				}
				else if(bean.getDialogSequence()==3){

				}
				else if(bean.getDialogSequence()==4){

				}
				else if(bean.getDialogSequence()==5){

				}
				else if(bean.getDialogSequence()==6){

				}
				else if(bean.getDialogSequence()==7){

				}else{

				}
			}
			else if(this.ctx instanceof VerifyOTPActivity){
				if(bean.getDialogSequence()==1){

				}
				else if(bean.getDialogSequence()==2){

				}
			}
			else if(this.ctx instanceof BaseHomeActivity){
				// Cancel on sequence 1 backs out of the host activity, while OK on the same
				// sequence retries through the fragment.
				if(bean.getFragment() instanceof ModulesResourcesFragment){
					if(bean.getDialogSequence()==1){
						((BaseHomeActivity) ctx).onBackPressed();
					}
					else if(bean.getDialogSequence()==2){

					}
					else{

					}
				}
				else if(bean.getObject() instanceof OpenProfileDetail){
					dismiss();
				}
				else if(bean.getFragment() instanceof ClosedTraFragment){
					// For ClosedTraFragment, cancel opens contact-us on sequences 2 and 5.
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){
						((ClosedTraFragment)bean.getFragment()).openContactUsFragment();
					}
					else if(bean.getDialogSequence()==3){

					}
					else if(bean.getDialogSequence()==4){

					}
					else if(bean.getDialogSequence()==5){
						((ClosedTraFragment)bean.getFragment()).openContactUsFragment();
					}
					else{

					}
				}
				
				
				else if(bean.getFragment() instanceof UpAndOnGoiningTraFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){
						((UpAndOnGoiningTraFragment)bean.getFragment()).openContactUsFragment();
					}
					else if(bean.getDialogSequence()==3){

					}
					else if(bean.getDialogSequence()==4){

					}
					else if(bean.getDialogSequence()==5){

					}
					else if(bean.getDialogSequence()==6){
						((UpAndOnGoiningTraFragment)bean.getFragment()).openContactUsFragment();
					}
					else{

					}
				}
				
				else if(bean.getFragment() instanceof TrainingHomeFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){
						((TrainingHomeFragment)bean.getFragment()).openContactUsFragment();
					}
					else{

					}
				}
				else if(bean.getFragment() instanceof VerifiyTrainingsFragment){
					if(bean.getDialogSequence()==1){
						((VerifiyTrainingsFragment)bean.getFragment()).backPressed();
					}
					else if(bean.getDialogSequence()==2){
						((VerifiyTrainingsFragment)bean.getFragment()).backPressed();
					}
					else if(bean.getDialogSequence()==3){

					}
					else if(bean.getDialogSequence()==4){

					}
					else if(bean.getDialogSequence()==5){

					}
					else if(bean.getDialogSequence()==6){

					}
					else{

					}
				}
				else if(bean.getFragment() instanceof OnGoingTraRegistrationFragment){
					// For this fragment and most below, cancel opens contact-us on sequence 3, the
					// same number on which OK opens the store page.
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((OnGoingTraRegistrationFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof TrainingFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((TrainingFragment)bean.getFragment()).openContactUsFragment();
					}
					else if(bean.getDialogSequence()==4){

					}
					else if(bean.getDialogSequence()==5){

					}
					else{

					}
				}

				else if(bean.getFragment() instanceof AnnualPlannerFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((AnnualPlannerFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof APBaseFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((APBaseFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof APMainFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((APMainFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof APDetailsFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((APDetailsFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof APWebviewFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((APWebviewFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof APSearchComptenciesFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

						((APSearchComptenciesFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof TrainingBaseFragment){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){
						((TrainingBaseFragment)bean.getFragment()).openContactUsFragment();
					}

					else{

					}
				}
				else if(bean.getFragment() instanceof TrainingRegistrationHomeFragment){
					if(bean.getDialogSequence()==1){

					}
					else if (bean.getDialogSequence()==2){

					}
				}
				else if(bean.getFragment() instanceof HomeFragment){

					// Logs the Cancel choice for the update prompt. Unlike OK, it sends no version
					// parameters.
					if(bean.getDialogSequence()==1){

						com.zalvilin.utils.Utils.logEventRequest((BaseHomeActivity)ctx,"HOME SCREEN","APP-UPDATE","Cancel",new JSONObject());
						EduposseApplication.getInstance().trackEvent("HOME SCREEN","APP UPDATE","CANCEL");
					}
					else if(bean.getDialogSequence()==2){

					}
				}
				else if(bean.getObject() instanceof BaseHomeActivity){
					if(bean.getDialogSequence()==1){

					}
					else if(bean.getDialogSequence()==2){

					}
					else if(bean.getDialogSequence()==3){

					}
					else if(bean.getDialogSequence()==4){

					}
					else{

					}
				}
			}
			else if(this.ctx instanceof ProfileDetailsActivity){

				if(bean.getDialogSequence() == 1){
					((ProfileDetailsActivity)this.ctx).goBack();
				}
			}
			else if(this.ctx instanceof YoutubeVideoPlayerActivity){
				// Sequence 3 casts the object to VideoQuizDialog, which needs no import because it
				// sits in this package. Any other object type throws.
				if(bean.getDialogSequence() == 1){

				}
				else if(bean.getDialogSequence()==2){
					((YoutubeVideoPlayerActivity) this.ctx).initializeNextPoint();
				}
				else if(bean.getDialogSequence()==3){
					((VideoQuizDialog) bean.getObject()).submitQuiz();
				}
			}
			else if(this.ctx instanceof AIBotActivity){

				if(bean.getDialogSequence()==1){

				}
			}
			break;
		}
		// Runs after either button's branch, so every tap closes the dialog, including branches
		// that did nothing or already called dismiss.
		dismiss();
	}
	/**
	 * Sends a background request to the URL taken from an api- target, tagged
	 * notification_in_app_api_hit for NetworkCallForServices. The local bean hides the dialog's
	 * field of the same name inside this method. When offline, the request is dropped, not queued.
	 */
	private void silentHitForNotificationInAppUrl(String url) {
		RequestBean bean = new RequestBean();
		bean.setContext(this.ctx);
		bean.setMethod("notification_in_app_api_hit");
		bean.setUrl(url);
		if(ConnectionStatus.isInternetOn(ctx)){
			new NetworkCallForServices(bean,this.ctx).execute();
		}
	}
	/**
	 * Appends one record of a popup response to a JSON array string kept in shared preferences
	 * under notification_in_app_shown_to_client, creating the array on first use. Each record
	 * holds the notification id under nrlrefid, the tap time, the button label and an empty
	 * keyvalue. This code only ever adds records.
	 */
	private void addnotificationId(NotificationInAppBean bean, String button) {
		Singleton sing = Singleton.getReferenceProvider(ctx);
		String previous_notification = sing.getSharedPreferences().getString("notification_in_app_shown_to_client", null);

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
		// The time is formatted with the pattern yyyy-MM-dd HH:mm:ss in the Asia/Calcutta zone,
		// whatever the device's own zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		String genrated_on = sdf.format(cal.getTime());

		try {
			if(previous_notification == null){
				JSONArray array = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("nrlrefid",bean.getNrrrefid());
				obj.put("generatedon",genrated_on);
				obj.put("button",button);
				obj.put("keyvalue","");
				array.put(obj);
				// The whole array is serialised and replaces the stored string.
				sing.getSharedPreferences().edit().putString("notification_in_app_shown_to_client", array.toString()).commit();
			}
			else{
				// An existing value must parse as a JSON array. If it does not, the JSONException
				// skips the write, the new record is not saved and the old value stays.
				JSONArray array = new JSONArray(previous_notification);
				JSONObject obj = new JSONObject();
				obj.put("nrlrefid",bean.getNrrrefid());
				obj.put("generatedon",genrated_on);
				obj.put("button",button);
				obj.put("keyvalue","");
				array.put(obj);
				sing.getSharedPreferences().edit().putString("notification_in_app_shown_to_client", array.toString()).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
