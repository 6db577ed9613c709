/*
 * Runs the trainings home screen: a three-page pager whose pages, by their analytics labels, show
 * trainings open for registration (0), ongoing ones (1) and closed ones (2), each page being a
 * TrainingFragment reached through the shared Singleton. On each resume it asks DirtyFlagClass
 * whether each of three refresh requests is due and sends the due ones, switching the matching
 * tabs into a fetching state. The public response methods take parsed result beans, clear that
 * state, rebuild the pager with a new adapter, and compare local database rows with the lists the
 * tabs showed before, to decide whether to raise an update dialog. It also builds registration
 * requests, starts the payment gateway for paid trainings, and answers registration replies with
 * dialogs, toasts and a local notification.
 */
package com.zalvilin.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvilin.adapter.TrainingBasePagerAdapter;
import com.zalvilin.beans.CertDetailsCommonBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.PaymentCallBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.beans.TraRegOnCloseBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.classes.CustomViewPager;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.PaymentGateWay;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.notificationhelper.NotificationRenderingDrawer;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;
import com.lantemex.util.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingBaseFragment extends BaseFragment {

	/**
	 * Inflated once and then kept, so later onCreateView calls return the same view tree and skip
	 * the whole setup block.
	 */
	private View view;
	/**
	 * Replaced rather than updated whenever the pages must reload: updateWholeTrainingCards and
	 * reIntinializeUI each build a new adapter for the same pager.
	 */
	private TrainingBasePagerAdapter adapter;
	/**
	 * Bound by ButterKnife in onCreateView, so it is null until the first view has been created.
	 */
	@BindView(R.id.tabs)
	PagerSlidingTabStrip tabs;
	@BindView(R.id.pager)
	CustomViewPager pager;
	/**
	 * Cast from getActivity on the first view creation; the response methods read the database and
	 * resources through it, so they depend on onCreateView having run.
	 */
	private BaseHomeActivity activity;
	/**
	 * Shared holder through which this fragment reaches the three tab fragments, the saved pager
	 * position, the current fragment index and the home activity.
	 */
	private Singleton singleton;
	private Boolean onlyOneTimeUiUpdateFromNetwork = true;
	/**
	 * Holds the update dialog opened by the two refresh responses, so a second one is not opened
	 * while the first is still showing; the registration replies use local dialogs instead.
	 */
	private CommonDialog commonDialog;

	public TrainingInstanceBean lastETI = null;
	public ChapterTopicBean lastOTI = null;
	public ChapterTopicBean lastCTI = null;
	/**
	 * Keeps the last registration dialog created by showDialog.
	 */
	private RegistrationTrainingInstanceDialog registrationTrainingInstanceDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Does all setup only on the first call, while view is still null; every later call returns
	 * the cached view unchanged.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_training_home, container,
					false);
			if (activity == null) {
				activity = (BaseHomeActivity) getActivity();
			}
			// Registering this instance lets other code reach it through getTrainingBaseFragment,
			// as the registration replies in this class do.
			singleton = Singleton.getReferenceProvider(activity);
			singleton.setTrainingBaseFragment(this);
			EduposseApplication.getInstance().trackScreenView("TRAINING HOME SCREEN");
			// Binding has to follow inflation and come before tabs and pager are used, because
			// both fields stay null until it runs.
			ButterKnife.bind(this, view);

			activity.updateToolbarTitle(getResources().getString(
					R.string.trainings));
			tabs.setTextColor(activity.getResources()
					.getColor(R.color._049FD9));
			tabs.setTextSize(Utils.getPixelsFromDPs(14, activity));
			tabs.setIndicatorColor(activity.getResources().getColor(
					R.color._049FD9));

			// A first adapter is created for the child fragment manager; an adapter that already
			// exists is attached to the pager again and told to refresh instead of being rebuilt.
			if (adapter == null) {
				adapter = new TrainingBasePagerAdapter(getChildFragmentManager(),
						getActivity());

				pager.setAdapter(adapter);
				tabs.setViewPager(pager);

			} else {
				pager.setAdapter(adapter);
				tabs.setViewPager(pager);
				adapter.notifyDataSetChanged();
			}

			// Each selected page is saved in the Singleton so reIntinializeUI can return to the
			// same tab after swapping adapters, and is logged under that tab's label.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					singleton.setCurrentPagerPosForTrainings(position);
					if (position == 0) {
						EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "TRAINING HOME", "REGISTER");
					} else if (position == 1) {
						EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "TRAINING HOME", "ONGOING");
					} else if (position == 2) {
						EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "TRAINING HOME", "CLOSED");
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});


			// Chooses the opening tab from local data: ongoing when it has rows, else
			// registration, else closed, else ongoing anyway. For example 0 ongoing, 3 open and 5
			// closed rows open page 0.
			ArrayList<TrainingInstanceBean> tr=new AccessDatabaseTables().getAllTrainingInstances(activity);
			ArrayList<ChapterTopicBean> oT=new AccessDatabaseTables().getOnGoingAndUpComingTraings(activity,"");
			ArrayList<ChapterTopicBean> cT=new AccessDatabaseTables().getClosedTraings(activity,"");
			if(oT.size()>0){
				pager.setCurrentItem(1);
			}else if(tr.size()>0){
				pager.setCurrentItem(0);
			}else if(cT.size()>0){
				pager.setCurrentItem(2);
			}else{
				pager.setCurrentItem(1);
			}

			// Give the child tabs time to be created before setting their loading text
			new Thread() {
				public void run() {
					try {
						sleep(500);
						// Views may only be changed on the main thread, so the text update is
						// handed back there; if the fragment has been detached by then,
						// getActivity returns null and the empty catch absorbs the exception.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								if (singleton != null) {
									// instanceof is also false for null, so a tab fragment that
									// has not been created yet is simply skipped.
									if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
										singleton
												.getRegistrationFragment()
												.setLoadingText(
														getActivity()
																.getResources()
																.getString(
																		R.string.training_updated_missing_something_tap_to_refresh));
									}
									if (singleton.getOngoingFragment() instanceof TrainingFragment) {
										singleton
												.getOngoingFragment()
												.setLoadingText(
														getActivity()
																.getResources()
																.getString(
																		R.string.training_updated_missing_something_tap_to_refresh));
									}
									if (singleton.getClosedFragment() instanceof TrainingFragment) {
										singleton
												.getClosedFragment()
												.setLoadingText(
														getActivity()
																.getResources()
																.getString(
																		R.string.training_updated_missing_something_tap_to_refresh));
									}
								}

							}
						});
					} catch (Exception ignored) {
					}
				};
			}.start();

		}

		return view;
	}

	/**
	 * Makes every tab rebuild: the pager is detached, given a fresh adapter and returned to the
	 * page it showed, and then setViewNull is called on each tab fragment present in the
	 * Singleton.
	 */
	public void updateWholeTrainingCards() {
		// Read before the adapter swap so the new adapter can be shown on the same page.
		int currentPager = pager.getCurrentItem();
		adapter.notifyDataSetChanged();
		// Detaching first makes the pager drop the pages of the old adapter before the new one is
		// attached.
		pager.setAdapter(null);
		try {
			adapter = new TrainingBasePagerAdapter(
					getChildFragmentManager(), getActivity());
			pager.setAdapter(adapter);
			pager.setCurrentItem(currentPager);
		} catch (Exception ignored) {

		}

		if (singleton != null) {
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				singleton.getOngoingFragment().setViewNull();
			}

			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				singleton.getClosedFragment().setViewNull();
			}

			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				singleton.getRegistrationFragment().setViewNull();
			}
		}

	}

	/**
	 * Switches to the given tab when it lies in 0 to 2, then asks the adapter's item at that
	 * position to open the training with trnRefId. The item is cast to TrainingFragment, so the
	 * adapter must return that type for the position passed.
	 */
	public void navigateToParticularTraining(int position, int trnRefId) {
		if (position >= 0 && position <= 2) {
			if (pager != null) {
				pager.setCurrentItem(position);
			}
		}
		if (adapter != null) {
			((TrainingFragment) adapter.getItem(position))
					.openParticularTraining(position, trnRefId);
		}
	}

	/**
	 * Same page switch and cast as navigateToParticularTraining, but the tab fragment is asked to
	 * open a section for the given id.
	 */
	public void navigateToSection(int position, int trnRefId) {
		if (position >= 0 && position <= 2) {
			if (pager != null) {
				pager.setCurrentItem(position);
			}
		}
		if (adapter != null) {
			((TrainingFragment) adapter.getItem(position))
					.openParticularSection(position, trnRefId);
		}
	}

	/**
	 * Pushes the module and resources screen for the given bean; nothing happens when no
	 * navigation host is attached.
	 */
	public void openModuleFromDeepLink(ChapterTopicBean pChapterTopicBean){
		if (mFragmentNavigation != null) {
			mFragmentNavigation.pushFragment(ModulesResourcesFragment
					.newInstance(pChapterTopicBean, -100));
		}
	}

	/**
	 * Requests the certificate list for the signed-in user, whose usmrefid falls back to 0 when
	 * none has been stored. The request is sent, and canHit(false) called on the flag, only when a
	 * connection is available; offline the method returns without any message.
	 */
	private void hitNetworkForGetCertificateDetails(DirtyFlagClass dfc) {

		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		int usmrefid = Singleton.getReferenceProvider(activity)
				.getSharedPreferences().getInt("usmrefid", 0);

		// Every put sits in one try, so a JSONException leaves the request with only the fields
		// set before it.
		try {
			requestBean.setActivity(activity);
			requestBean.setDirtyFlagClass(dfc);
			requestBean.setMethod("get_certificate_details_of_trainings");
			jsonRequest.putOpt("opcode", "list-certificates-client");
			jsonRequest.put("usmrefid", usmrefid);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		requestBean.setJsonRequest(jsonRequest);

		requestBean.setClassFragment(this);
		if (ConnectionStatus.isInternetOn(activity)) {
			new NetworkCallForChaptersAndModules(requestBean, activity)
					.execute();
			dfc.canHit(false);
		}

	}

	/**
	 * Sends the trainings metadata request and, once it is sent, marks the flag as hit and puts
	 * the ongoing and closed tabs into their fetching state, which responseForTrainings later
	 * clears.
	 */
	public void hitForPlannerForUpdatingPlanner(DirtyFlagClass dfc) {

		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();

		try {
			requestBean.setMethod("refresh_class_and_subject_table_silent");
			requestBean.setDirtyFlagClass(dfc);
			jsonRequest.putOpt("opcode", "metadata");
			jsonRequest.put("option", "RC-METADATA-TRAININGS");
			jsonRequest.put("initiatedfrom", "HOME-SCREEN");
			jsonRequest.put("appName", "EPMOB1.0");
			jsonRequest.put("apikey", "YOUR_API_KEY");
			jsonRequest.put("version", 0);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestBean.setActivity(getActivity());
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setClassFragment(this);
		if (ConnectionStatus.isInternetOn(getActivity())) {
			new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
			dfc.canHit(false);

			// Only the ongoing and closed tabs are changed here; the registration tab's fetching
			// state belongs to hitForTrainingInstances.
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				singleton
						.getOngoingFragment()
						.setLoadingText(
								getResources()
										.getString(
												R.string.fetching_training_updates_with_dots));
				singleton.getOngoingFragment().loadingFetchingTrainings(true);
				singleton.getOngoingFragment().showLoadingLayout();
			}

			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				singleton
						.getClosedFragment()
						.setLoadingText(
								getResources()
										.getString(
												R.string.fetching_training_updates_with_dots));
				singleton.getClosedFragment().loadingFetchingTrainings(true);
				singleton.getClosedFragment().showLoadingLayout();
			}

		} else {
			// Offline, only the no-connection message is shown and canHit is not called on the
			// flag.
			com.zalvilin.utils.Utils.noInternetConnection(getActivity());
		}
	}

	/**
	 * Ends the fetching state on the ongoing and closed tabs; on success it snapshots the lists
	 * those tabs showed, rebuilds the pager, updates each tab's hint from the database and decides
	 * whether to show the update dialog for the visible tab.
	 */
	public void responseForTrainings(ClassesSubjectContainerBean bean) {

		if (singleton.getOngoingFragment() instanceof TrainingFragment) {
			singleton.getOngoingFragment().loadingFetchingTrainings(false);
			singleton.getOngoingFragment().setLoadingText("");
			// A tab with no trainings hides its loading layout; a tab with trainings keeps it with
			// empty text until the branches below set a message.
			if (singleton.getOngoingFragment().getTrainingCount() == 0) {
				singleton.getOngoingFragment().hideLoadingLayout();
			}
		}
		if (singleton.getClosedFragment() instanceof TrainingFragment) {
			singleton.getClosedFragment().loadingFetchingTrainings(false);
			singleton.getClosedFragment().setLoadingText("");
			if (singleton.getClosedFragment().getTrainingCount() == 0) {
				singleton.getClosedFragment().hideLoadingLayout();
			}

		}

		// status is compared ignoring case; any other value takes the failure branch at the end.
		if (bean.getStatus().equalsIgnoreCase("success")) {
			// The snapshot is taken before reIntinializeUI replaces the adapter, so it holds what
			// the tabs showed before this response arrived.
			TraRegOnCloseBean traBean = new TraRegOnCloseBean();
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				traBean.setOnGoingTrainings(singleton.getOngoingFragment()
						.getTrainingArray().getOnGoingTrainings());
			}

			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				traBean.setClosedTrainings(singleton.getClosedFragment()
						.getTrainingArray().getClosedTrainings());
			}

			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				traBean.setTrainingInstanceBeans(singleton
						.getRegistrationFragment().getTrainingArray()
						.getTrainingInstanceBeans());
			}
			// Rebuilds the pager with a new adapter and returns it to the tab saved in the
			// Singleton.
			reIntinializeUI();

			// With ongoing rows now in the database the tab keeps its layout and gets the
			// tap-to-refresh hint; with none the layout is hidden.
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
						.getOnGoingAndUpComingTraings(activity, "");

				if (chapterTopicBeans.size() > 0) {
					singleton.getOngoingFragment().showLoadingLayout();
					singleton
							.getOngoingFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.training_updated_missing_something_tap_to_refresh));
				} else {
					singleton.getOngoingFragment().hideLoadingLayout();
				}
			}

			// Same rule as for the ongoing tab, applied to closed rows.
			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
						.getClosedTraings(activity, "");

				if (chapterTopicBeans.size() > 0) {
					singleton.getClosedFragment().showLoadingLayout();
					singleton
							.getClosedFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.training_updated_missing_something_tap_to_refresh));
				} else {
					singleton.getClosedFragment().hideLoadingLayout();
				}
			}

			// alert starts true with the generic updates-available text and update-now label; the
			// branch for the visible tab may swap in its none-available text with an OK label, or
			// clear alert when nothing changed.
			Boolean alert = true;
			String mainText = getResources().getString(
					R.string.trainings_updates_available);
			String tickText = getResources().getString(R.string.update_now);

			// The dialog is considered only while the Singleton's current fragment index is 1.
			if (singleton.getCurrentFragment() == 1) {
				if (pager.getCurrentItem() == 0) {
					ArrayList<TrainingInstanceBean> trainingInstanceBeans = new AccessDatabaseTables()
							.getAllTrainingInstances(activity);
					if(trainingInstanceBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_enroll_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					// When both the database list and the snapshot are empty the comparison is
					// skipped and alert is cleared, so an empty registration tab raises no dialog.
					if (!(trainingInstanceBeans.size() == 0 && traBean
							.getTrainingInstanceBeans().size() == 0)) {
						// Removes pairs that share a trnrefid, one from each list per match; both
						// loops run backward so removals never shift an index still to be visited.
						// Example: database ids [4, 7, 9] and snapshot ids [7, 9, 12] end as [4]
						// and [12], so alert stays true.
						for (int i = trainingInstanceBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getTrainingInstanceBeans()
									.size() - 1; j >= 0; j--) {
								if (trainingInstanceBeans.get(i).getTrnrefid() == traBean
										.getTrainingInstanceBeans().get(j)
										.getTrnrefid()) {
									trainingInstanceBeans.remove(i);
									traBean.getTrainingInstanceBeans().remove(j);
									break;
								}
							}
						}

						// alert stays true when either list still holds an id the other lacks;
						// identical lists end empty and clear it.
						if (trainingInstanceBeans.size() > 0
								|| traBean.getTrainingInstanceBeans().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}

					} else {
						alert = false;
					}
				} else if (pager.getCurrentItem() == 1) {

					// Same pairing as the registration branch, but ongoing rows are matched on
					// trbrefid.
					ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
							.getOnGoingAndUpComingTraings(activity, "");
					if(chapterTopicBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_ongoing_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					if (!(chapterTopicBeans.size() == 0 && traBean
							.getOnGoingTrainings().size() == 0)) {
						for (int i = chapterTopicBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getOnGoingTrainings().size() - 1; j >= 0; j--) {
								if (chapterTopicBeans.get(i).getTrbrefid() == traBean
										.getOnGoingTrainings().get(j)
										.getTrbrefid()) {

									chapterTopicBeans.remove(i);
									traBean.getOnGoingTrainings().remove(j);
									break;
								}
							}
						}

						if (chapterTopicBeans.size() > 0
								|| traBean.getOnGoingTrainings().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}

					} else {
						alert = false;
					}
				} else if (pager.getCurrentItem() == 2) {

					// Same pairing again for the closed tab, matched on trbrefid.
					ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
							.getClosedTraings(activity, "");

					if(chapterTopicBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_closed_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					if (!(chapterTopicBeans.size() == 0 && traBean
							.getClosedTrainings().size() == 0)) {
						for (int i = chapterTopicBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getClosedTrainings().size() - 1; j >= 0; j--) {
								if (chapterTopicBeans.get(i).getTrbrefid() == traBean
										.getClosedTrainings().get(j)
										.getTrbrefid()) {

									chapterTopicBeans.remove(i);
									traBean.getClosedTrainings().remove(j);
									break;
								}
							}
						}
						if (chapterTopicBeans.size() > 0
								|| traBean.getClosedTrainings().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}
					} else {
						alert = false;
					}
				} else {
					// Any other page index keeps alert true with the generic text.
					alert = true;
				}
				// The dialog bean is filled in every case; only the show step below depends on
				// alert.
				CommonDialogBean commonDialogBean = new CommonDialogBean();
				commonDialogBean.setHeaderText(activity
						.getResources().getString(
								R.string.alert));
				commonDialogBean.setMainText(mainText);
				commonDialogBean.setOkText(tickText);
				commonDialogBean.setDialogSequence(4);
				commonDialogBean.setFragment(this);
				if (alert) {
					// A new dialog is opened only when none is showing, so two quick responses
					// cannot stack two update dialogs.
					if (commonDialog == null || !commonDialog.isShowing()) {
						commonDialog = new CommonDialog(getActivity(),
								(commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();
					}
				}
			}

		} else {
			// On failure each of the two tabs shows its layout with a retry hint only when it has
			// local rows; a tab without rows stays as the ending state above left it.
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
				if(accessDatabaseTables.getOnGoingAndUpComingTraings(activity, "").size()>0){
					singleton.getOngoingFragment().showLoadingLayout();
					singleton

							.getOngoingFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.unable_to_fetch_training_updates_tap_to_retry));
				}
			}

			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
				if(accessDatabaseTables.getClosedTraings(activity, "").size()>0){
					singleton.getClosedFragment().showLoadingLayout();
					singleton

							.getClosedFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.unable_to_fetch_training_updates_tap_to_retry));
				}
			}
		}
	}

	/**
	 * Requests the trainings open for registration without a progress dialog, although the dialog
	 * text is still set on the request. Once sent, the flag is marked as hit and the registration
	 * tab enters its fetching state, cleared by responseForTrainingInstances.
	 */
	public void hitForTrainingInstances(DirtyFlagClass dfc) {

		RequestBean requestBean = new RequestBean();

		JSONObject jsonRequest = new JSONObject();
		try {

			jsonRequest.put("opcode", "cl-list-trn-for-client-v1");

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		requestBean.setActivity(getActivity());
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDirtyFlagClass(dfc);
		requestBean

				.setMethod("get_all_training_instances");
		requestBean.setDialogShow(false);
		requestBean

				.setDialogText(com.zalvilin.utils.Utils
						.getStringFromId(
								getActivity(),
								R.string.fetching_training_which_are_open_for_registration));
		requestBean.setClassFragment(this);
		// Offline, only the no-connection message is shown and the flag is left as it was.
		if (ConnectionStatus.isInternetOn(getActivity())) {
			new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
			dfc.canHit(false);
			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				singleton
						.getRegistrationFragment()
						.setLoadingText(
								getResources()
										.getString(
												R.string.fetching_training_updates_with_dots));
				singleton.getRegistrationFragment().loadingFetchingTrainings(
						true);
				singleton.getRegistrationFragment().showLoadingLayout();
			}
		} else {

			com.zalvilin.utils.Utils.noInternetConnection(getActivity());
		}

	}

	/**
	 * Counterpart of responseForTrainings for the registration tab: the same snapshot, rebuild and
	 * comparison steps and the same dialog rules for whichever tab is visible, but only the
	 * registration tab's loading state and hint are changed.
	 */
	public void responseForTrainingInstances(TrainingInstanceBucketBean bean) {

		if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
			singleton.getRegistrationFragment().loadingFetchingTrainings(false);
			singleton.getRegistrationFragment().setLoadingText("");
			if (singleton.getRegistrationFragment().getTrainingCount() == 0) {
				singleton.getRegistrationFragment().hideLoadingLayout();
			}
		}
		if (bean.getStatus().equalsIgnoreCase("success")) {
			// Snapshot of all three tabs taken before the rebuild, for the comparison below.
			TraRegOnCloseBean traBean = new TraRegOnCloseBean();
			if (singleton.getOngoingFragment() instanceof TrainingFragment) {
				traBean.setOnGoingTrainings(singleton.getOngoingFragment()
						.getTrainingArray().getOnGoingTrainings());
			}

			if (singleton.getClosedFragment() instanceof TrainingFragment) {
				traBean.setClosedTrainings(singleton.getClosedFragment()
						.getTrainingArray().getClosedTrainings());
			}

			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				traBean.setTrainingInstanceBeans(singleton
						.getRegistrationFragment().getTrainingArray()
						.getTrainingInstanceBeans());
			}
			reIntinializeUI();

			// Shows the tap-to-refresh hint on the registration tab when the database holds open
			// trainings, and hides the layout otherwise.
			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				ArrayList<TrainingInstanceBean> chapterTopicBeans = new AccessDatabaseTables()
						.getAllTrainingInstances(activity);
				if (chapterTopicBeans.size() > 0) {
					singleton.getRegistrationFragment().showLoadingLayout();
					singleton
							.getRegistrationFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.training_updated_missing_something_tap_to_refresh));
				} else {
					singleton.getRegistrationFragment().hideLoadingLayout();
				}
			}

			Boolean alert = true;
			String mainText = getResources().getString(
					R.string.trainings_updates_available);
			String tickText = getResources().getString(R.string.update_now);

			// Same decision as in responseForTrainings; see the worked example there.
			if (singleton.getCurrentFragment() == 1) {
				if (pager.getCurrentItem() == 0) {
					ArrayList<TrainingInstanceBean> trainingInstanceBeans = new AccessDatabaseTables()
							.getAllTrainingInstances(activity);
					if(trainingInstanceBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_enroll_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					if (!(trainingInstanceBeans.size() == 0 && traBean
							.getTrainingInstanceBeans().size() == 0)) {
						// Backward paired removal on trnrefid, so that a removal never skips an
						// element still to be checked.
						for (int i = trainingInstanceBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getTrainingInstanceBeans()
									.size() - 1; j >= 0; j--) {
								if (trainingInstanceBeans.get(i).getTrnrefid() == traBean
										.getTrainingInstanceBeans().get(j)
										.getTrnrefid()) {
									trainingInstanceBeans.remove(i);
									traBean.getTrainingInstanceBeans().remove(j);
									break;
								}
							}
						}

						if (trainingInstanceBeans.size() > 0
								|| traBean.getTrainingInstanceBeans().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}

					} else {
						alert = false;
					}
				} else if (pager.getCurrentItem() == 1) {

					ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
							.getOnGoingAndUpComingTraings(activity, "");
					if(chapterTopicBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_ongoing_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					if (!(chapterTopicBeans.size() == 0 && traBean
							.getOnGoingTrainings().size() == 0)) {
						// Ongoing rows paired on trbrefid, backward for the same reason.
						for (int i = chapterTopicBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getOnGoingTrainings().size() - 1; j >= 0; j--) {
								if (chapterTopicBeans.get(i).getTrbrefid() == traBean
										.getOnGoingTrainings().get(j)
										.getTrbrefid()) {

									chapterTopicBeans.remove(i);
									traBean.getOnGoingTrainings().remove(j);
									break;
								}
							}
						}

						if (chapterTopicBeans.size() > 0
								|| traBean.getOnGoingTrainings().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}

					} else {
						alert = false;
					}
				} else if (pager.getCurrentItem() == 2) {

					ArrayList<ChapterTopicBean> chapterTopicBeans = new AccessDatabaseTables()
							.getClosedTraings(activity, "");
					if(chapterTopicBeans.size()==0){
						mainText= getResources().getString(
								R.string.no_closed_training_available);
						tickText=getResources().getString(R.string.ok);
					}
					if (!(chapterTopicBeans.size() == 0 && traBean
							.getClosedTrainings().size() == 0)) {
						// Closed rows paired on trbrefid, backward for the same reason.
						for (int i = chapterTopicBeans.size() - 1; i >= 0; i--) {
							for (int j = traBean.getClosedTrainings().size() - 1; j >= 0; j--) {
								if (chapterTopicBeans.get(i).getTrbrefid() == traBean
										.getClosedTrainings().get(j)
										.getTrbrefid()) {

									chapterTopicBeans.remove(i);
									traBean.getClosedTrainings().remove(j);
									break;
								}
							}
						}
						if (chapterTopicBeans.size() > 0
								|| traBean.getClosedTrainings().size() > 0) {
							alert = true;
						} else {
							alert = false;
						}
					} else {
						alert = false;
					}
				} else {
					alert = true;
				}
				CommonDialogBean commonDialogBean = new CommonDialogBean();
				commonDialogBean.setHeaderText(activity
						.getResources().getString(
								R.string.alert));
				commonDialogBean.setMainText(mainText);
				commonDialogBean.setOkText(tickText);
				commonDialogBean.setDialogSequence(4);
				commonDialogBean.setFragment(this);
				if (alert) {
					// Opens the dialog only when no earlier one is still showing.
					if (commonDialog == null || !commonDialog.isShowing()) {
						commonDialog = new CommonDialog(getActivity(),
								(commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();
					}
				}
			}

		} else {
			// On failure only the text changes, and only when open trainings exist locally; unlike
			// responseForTrainings the layout is not shown again here.
			if (singleton.getRegistrationFragment() instanceof TrainingFragment) {
				AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
				if(accessDatabaseTables.getAllTrainingInstances(activity).size()>0){
					singleton

							.getRegistrationFragment()
							.setLoadingText(
									getResources()
											.getString(
													R.string.unable_to_fetch_training_updates_tap_to_retry));
				}
			}
		}
	}

	/**
	 * Every resume refreshes the menu title and training count, then checks three separate dirty
	 * flags, so registration instances, certificates and metadata are each requested only when
	 * their own flag allows it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseHomeActivity) getActivity()).updateMenuTitles(true,
				"Notification", this);
		((BaseHomeActivity) getActivity()).updateTrainingCount();

		DirtyFlagClass dfcTrainingInstances = new DirtyFlagClass(
				getActivity(), DirtyFlagClass.TRAINING_INSTANCES);
		// The flag object is handed to the request method, which calls canHit(false) on it once
		// the call has been sent.
		if (dfcTrainingInstances.hitAllowedOrNot()) {
			hitForTrainingInstances(dfcTrainingInstances);
		}
		DirtyFlagClass dfcTrainingCertificate = new DirtyFlagClass(
				getActivity(), DirtyFlagClass.TRAINING_CERTIFICATES);
		if (dfcTrainingCertificate.hitAllowedOrNot()) {
			hitNetworkForGetCertificateDetails(dfcTrainingCertificate);
		}
		DirtyFlagClass dfcTrainingMetaData = new DirtyFlagClass(
				getActivity(), DirtyFlagClass.TRAINING_META_DATA);
		if(dfcTrainingMetaData.hitAllowedOrNot()){
			hitForPlannerForUpdatingPlanner(dfcTrainingMetaData);
		}
	}

	/**
	 * A successful certificate reply only rebuilds the pager; any other status leaves the screen
	 * as it is.
	 */
	public void responseFromCertificateDetails(CertDetailsCommonBean bean) {
		if (bean.getStatus().equalsIgnoreCase("success")) {
			reIntinializeUI();
		}
	}

	/**
	 * Runs its body through runOnUiThread, which runs it at once when already on the main thread
	 * and posts it otherwise, so response code may call it from any thread.
	 */
	public void reIntinializeUI() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The adapter is replaced before the null checks, so it is rebuilt even when the
				// views are gone; when they exist it is attached and the pager moved to the tab
				// saved by the page listener.
				adapter = new TrainingBasePagerAdapter(
						getChildFragmentManager(), getActivity());
				if (pager != null && tabs != null && adapter != null
						&& singleton != null) {
					pager.setAdapter(adapter);
					tabs.setViewPager(pager);
					adapter.notifyDataSetChanged();

					pager.setCurrentItem(singleton
							.getCurrentPagerPosForTrainings());
				}
			}
		});
	}

	/**
	 * Pushes the user dashboard when a navigation host is attached.
	 */
	public void openUserDashBoardFragment() {
		if (mFragmentNavigation != null) {
			mFragmentNavigation.pushFragment(UserDashBoardFragment
					.newInstance());
		}
	}

	/**
	 * Builds the paid registration request body: payer details, hash and transaction id from the
	 * profile, amount and ids from the training, one key/value object per rule map, a profile
	 * record and voucher details. trbrefid is always -1 and path empty. All puts share one try, so
	 * a JSONException returns the partly filled object.
	 */
	private JSONObject getJsonObject(
			ArrayList<Map> verifyruleArrayList,
			ProfileInformationBean profileInformationBean,
			TrainingInstanceBean trainingInstanceBean) {
		JSONObject subject = new JSONObject();
		try {
			subject.put("opcode", "cl-trn-register-client-v3");
			subject.put("txnid", profileInformationBean.getTxnid());
			subject.put("firstname", profileInformationBean.getFirstname());
			subject.put("mobile", profileInformationBean.getMobilenumber());
			subject.put("email", profileInformationBean.getEmailalternate());
			subject.put("hash", profileInformationBean.getPayuHash());
			// The product name is the fixed prefix followed by the trnrefid, for example
			// TRAINING_42 for trnrefid 42.
			subject.put("productname", "TRAINING_" + trainingInstanceBean.getTrnrefid());
			subject.put("amount", trainingInstanceBean.getCostinr());
			subject.put("trnrefid", trainingInstanceBean.getTrnrefid());
			subject.put("trbrefid", -1);
			subject.put("path", "");

			JSONArray verifyrule = new JSONArray();
			// Each map contributes its akey and aval entries as one object; the empty list that
			// showDialog passes gives an empty verifyrule array.
			for (int i = 0; i < verifyruleArrayList.size(); i++) {
				Map map = verifyruleArrayList.get(i);
				JSONObject os = new JSONObject();
				os.put("key", map.get("akey"));
				os.put("value", map.get("aval"));
				verifyrule.put(os);
			}
			subject.put("verifyrule", verifyrule);

			JSONObject trnuserprofilerec = new JSONObject();
			// Joining with an empty string turns a null field into the text null, where
			// JSONObject.put with a null value would remove the key instead.
			trnuserprofilerec.put("certname", "" + profileInformationBean.getCertname());
			trnuserprofilerec.put("salutation", "" + profileInformationBean.getSalutation());
			trnuserprofilerec.put("certsalutation", "" + profileInformationBean.getSalutation());
			trnuserprofilerec.put("l1refid", profileInformationBean.getL1id());
			trnuserprofilerec.put("l2refid", profileInformationBean.getL2id());
			trnuserprofilerec.put("l3refid", profileInformationBean.getL3id());
			trnuserprofilerec.put("l4refid", profileInformationBean.getL4id());
			trnuserprofilerec.put("l5refid", profileInformationBean.getL5id());
			trnuserprofilerec.put("l1value", "" + profileInformationBean.getL1value());
			trnuserprofilerec.put("l2value", "" + profileInformationBean.getL2value());
			trnuserprofilerec.put("l3value", "" + profileInformationBean.getL3value());
			trnuserprofilerec.put("l4value", "" + profileInformationBean.getL4value());
			trnuserprofilerec.put("l5value", "" + profileInformationBean.getL5value());
			trnuserprofilerec.put("orgrefid", profileInformationBean.getOrgid());
			trnuserprofilerec.put("orgvalue", "" + profileInformationBean.getOrgvalue());
			trnuserprofilerec.put("desgrefid", profileInformationBean.getDesid());
			trnuserprofilerec.put("desgvalue", "" + profileInformationBean.getDesvalue());
			trnuserprofilerec.put("isschoolbased", "" + profileInformationBean.getDesSchoolBased());
			trnuserprofilerec.put("schoolname", "" + profileInformationBean.getSchoolname());
			trnuserprofilerec.put("schoolrefid", "" + profileInformationBean.getSchoolRefid());
			trnuserprofilerec.put("schooladdress", "" + profileInformationBean.getSchoolAddress());

			// firstname and email are put again as strings, replacing the earlier values; mobileno
			// is a key separate from mobile.
			subject.put("firstname", "" + profileInformationBean.getFirstname());
			subject.put("email", "" + profileInformationBean.getEmailalternate());
			subject.put("mobileno","" + profileInformationBean.getMobilenumber().toString());
			// Missing or empty voucher details give an empty object. Other text must be valid
			// JSON, otherwise the JSONException skips the remaining puts, and the object is
			// returned without voucherdetails and trnuserprofilerec.
			JSONObject voucherdetailsobj=new JSONObject();
			if(profileInformationBean.getVoucharDetails()!=null
					&& !profileInformationBean.getVoucharDetails().trim().isEmpty()) {
				voucherdetailsobj=new JSONObject(profileInformationBean.getVoucharDetails());
			}
			// A voucher amount replaces the training cost put earlier; when it cannot be read as a
			// number the catch keeps the cost. Example: cost 500 with voucher text {"amount": 0}
			// sends amount 0.
			if(voucherdetailsobj.has("amount")) {
				try {
					subject.put("amount", voucherdetailsobj.getDouble("amount"));
				} catch (Exception ignored) {
				}
			}
			// Always present in the request, as an empty object when there are no voucher details.
			subject.put("voucherdetails", voucherdetailsobj);
			subject.put("trnuserprofilerec", trnuserprofilerec);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subject;
	}


	/**
	 * Starts registration for the training named by the intent's trnrefid extra, 0 when absent. A
	 * paid training that needs no passcode goes straight to the payment gateway; any other goes to
	 * the registration dialog, built on the activity, else on the application context, else
	 * replaced by a delayed tab switch on the home activity.
	 */
	public void showDialog(Intent intent) {
		int trnrefid=intent.getIntExtra("trnrefid", 0);
		String objectValueString=intent.getStringExtra("verifyrules");
		String pathForProfilePage=intent.getStringExtra("path");
		TrainingInstanceBean trainingInstanceBean=new AccessDatabaseTables().getTrainingInstancesById(getActivity(), trnrefid);

		if(!trainingInstanceBean.getPasscoderequired() && trainingInstanceBean.getPaid()){

			new AccessDatabaseTables()
					.getTransactionByObjidForPending(getActivity(), trainingInstanceBean.getTrnrefid());
			// The stored user id falls back to -1 here, not 0 as in the certificate request.
			int  usmrefid= Singleton
					.getReferenceProvider(getActivity())
					.getSharedPreferences().getInt("usmrefid", -1);

			ProfileInformationBean profileInformationBean=new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, trnrefid);

			PaymentCallBean paymentCallBean = new PaymentCallBean();
			paymentCallBean.setEmail(profileInformationBean.getEmailalternate().trim());
			paymentCallBean.setMobileNumber(profileInformationBean.getMobilenumber().trim());
			paymentCallBean.setFirstName(profileInformationBean.getFirstname().trim());
			paymentCallBean.setHash(profileInformationBean.getPayuHash().trim());
			paymentCallBean.setTransId(profileInformationBean.getTxnid().trim());

			paymentCallBean.setAmount(trainingInstanceBean.getCostinr());
			paymentCallBean.setObjId(trainingInstanceBean.getTrnrefid());


			// An empty rule list is passed, so this request carries an empty verifyrule array.
			JSONObject jsonRequest = getJsonObject(new ArrayList<Map>(), profileInformationBean, trainingInstanceBean);

			// getJsonObject may have swapped in a voucher amount; reading it back keeps the
			// gateway amount equal to the amount in the request.
			if(jsonRequest.has("amount")){
				try{
					paymentCallBean.setAmount(jsonRequest.getDouble("amount"));
				}catch (Exception ignored){

				}
			}
			paymentCallBean.setRequest(jsonRequest.toString());
			new PaymentGateWay(getActivity(), paymentCallBean).launchPayUMoneyFlow();

		}else{
			if(getActivity()!=null){
				registrationTrainingInstanceDialog=new RegistrationTrainingInstanceDialog(getActivity()
						, trnrefid, objectValueString, this,-1,pathForProfilePage);
				registrationTrainingInstanceDialog.show();

			} else if(getContext()!=null && getContext().getApplicationContext()!=null ){
				registrationTrainingInstanceDialog=new RegistrationTrainingInstanceDialog(getContext().
						getApplicationContext(), trnrefid, objectValueString, this,-1,pathForProfilePage);
				registrationTrainingInstanceDialog.show();

			}else{

				// With no context to build a dialog on, after 200 ms the home activity is asked to
				// switch to tab index 1, provided the stored activity and Singleton are still set.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(activity!=null && singleton!=null){
							singleton = Singleton.getReferenceProvider(activity);
							if(singleton.getHomeScreen() instanceof BaseHomeActivity) {
								((BaseHomeActivity) singleton.getHomeScreen()).switchTabsMannually(1);
							}
						}
					}
				}, 200);
			}
		}
	}

	/**
	 * Sends the registration request passed in from the payment step, with a progress dialog.
	 * Offline it shows the no-connection message and stores the same request text, with its
	 * servlet and method names, as a row in the request log table.
	 */
	public void submitFormfromPaymentGateway(JSONObject jsonRequest) {

		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(getActivity());

		requestBean.setJsonRequest(jsonRequest);
		requestBean.setMethod("register_training_instance_from_payment");
		requestBean.setDialogShow(true);
		requestBean.setClassFragment(this);
		if (ConnectionStatus.isInternetOn(getActivity())) {
			new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
		} else {
			com.zalvilin.utils.Utils.noInternetConnection(getActivity());
			ArrayList<RequestLogBean> requestLogBeans = new ArrayList<RequestLogBean>();
			RequestLogBean requestLogBean = new RequestLogBean();
			requestLogBean.setRequest(jsonRequest.toString());
			requestLogBean.setServlet("request_mobile_servlet");
			requestLogBean.setMethod("register_training_instance_from_payment");
			requestLogBeans.add(requestLogBean);
			new AccessDatabaseTables().insertRequestLogs(getActivity(),
					requestLogBeans);
		}
	}

	/**
	 * Updates the training count, then handles the reply only when the request's opcode is the
	 * paid registration one. The default equals that opcode, so a request whose opcode cannot be
	 * read is still handled.
	 */
	public void responseForRegisterTrainingInstancesFromPayment(
			ClassesSubjectContainerBean bean, RequestBean requestBean) {
		((BaseHomeActivity) getActivity()).updateTrainingCount();

		String opcode= "cl-paid-trn-register-client";
		try {
			opcode = requestBean.getJsonRequest().getString("opcode");
		}catch (Exception e){

		}


		if (bean != null && opcode.trim().equalsIgnoreCase("cl-paid-trn-register-client")) {
			if (bean.getStatus().equalsIgnoreCase("success")) {
				// Success with popUp shows an OK dialog and rebuilds every tab; success without
				// popUp shows only a toast with the server message.
				if (bean.getPopUp() != null && bean.getPopUp()) {
					CommonDialogBean commonDialogBean = new CommonDialogBean();
					commonDialogBean.setHeaderText(activity
							.getResources().getString(
									R.string.alert));
					commonDialogBean.setMainText(bean.getMessage());
					commonDialogBean.setOkText(activity
							.getResources().getString(
									R.string.ok));
					commonDialogBean.setDialogSequence(1);
					commonDialogBean.setFragment(this);
					// The first topic's trbrefid is attached to the dialog and used for a local
					// notification only when every level of the nested list exists and the id is
					// non-zero.
					if (bean != null
							&& bean.getClassesSubjectBeans() != null
							&& bean.getClassesSubjectBeans().size() > 0
							&& bean.getClassesSubjectBeans().get(0)
							.getTopicList() != null
							&& bean.getClassesSubjectBeans().get(0)
							.getTopicList().size() > 0
							&& bean.getClassesSubjectBeans().get(0)
							.getTopicList().get(0).getTrbrefid() != 0) {
						commonDialogBean.setObject(bean
								.getClassesSubjectBeans().get(0)
								.getTopicList().get(0).getTrbrefid());
						new NotificationRenderingDrawer(getActivity())
								.showLocalNotificationThroughEvents(bean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid(), "TRN-REG");
					}
					CommonDialog commonDialog = new CommonDialog(getActivity(),
							(commonDialogBean));
					commonDialog.setCanceledOnTouchOutside(false);
					commonDialog.show();
					// Goes through the instance registered in the Singleton, which onCreateView
					// set to this fragment.
					singleton.getTrainingBaseFragment()
							.updateWholeTrainingCards();
				} else {
					ToastLayout.show(getActivity(), bean.getMessage(),
							ToastLayout.sDuration);
				}
			} else {
				// On failure, needAppUpdate true shows the update message in an OK-only dialog, or
				// a toast with the general message when that text is blank; otherwise popUp
				// chooses between a contact-us dialog with a cancel button and a toast.
				if (bean.getNeedAppUpdate() != null
						&& bean.getNeedAppUpdate() == true) {
					if (bean.getNeedAppUpdate() != null
							&& bean.getNeedAppUpdate()
							&& bean.getAppUpdateMsg() != null
							&& !bean.getAppUpdateMsg().toString().trim()
							.equalsIgnoreCase("")) {
						CommonDialogBean commonDialogBean = new CommonDialogBean();
						commonDialogBean.setHeaderText(activity
								.getResources().getString(
										R.string.alert));
						commonDialogBean.setMainText(bean.getAppUpdateMsg());
						commonDialogBean.setOkText(activity
								.getResources().getString(
										R.string.ok));
						commonDialogBean.setCancelText("");
						commonDialogBean.setDialogSequence(3);
						commonDialogBean.setFragment(this);
						CommonDialog commonDialog = new CommonDialog(
								getActivity(), (commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();
					} else {
						ToastLayout.show(getActivity(), bean.getMessage(),
								ToastLayout.sDuration);
					}
				} else {
					if (bean.getPopUp() != null && bean.getPopUp()) {
						CommonDialogBean commonDialogBean = new CommonDialogBean();
						commonDialogBean.setHeaderText(activity
								.getResources().getString(
										R.string.alert));
						commonDialogBean.setMainText(bean.getMessage());
						commonDialogBean.setOkText(activity
								.getResources().getString(
										R.string.contact_us));
						commonDialogBean.setCancelText(activity
								.getResources().getString(
										R.string.cancel));
						commonDialogBean.setDialogSequence(2);
						commonDialogBean.setFragment(this);
						CommonDialog commonDialog = new CommonDialog(
								getActivity(), (commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();

					} else {
						ToastLayout.show(getActivity(), bean.getMessage(),
								ToastLayout.sDuration);
					}
				}
			}
		}
	}


	/**
	 * Sends a registration request with a progress dialog; offline it shows the no-connection
	 * message and, unlike submitFormfromPaymentGateway, stores nothing.
	 */
	public void submitForm(JSONObject jsonRequest) {

		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(getActivity());

		requestBean.setJsonRequest(jsonRequest);
		requestBean.setMethod("register_training_instance");
		requestBean.setDialogShow(true);
		requestBean.setClassFragment(this);
		if (ConnectionStatus.isInternetOn(getActivity())) {
			new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
		} else {
			com.zalvilin.utils.Utils.noInternetConnection(getActivity());
		}
	}



	/**
	 * On success reads trnrefid back from the sent request, -1 when missing, and looks the
	 * training up. A paid training with a start date and ONLINE payment mode goes on to the
	 * payment gateway; any other gets the same dialog or toast handling as the paid registration
	 * reply.
	 */
	public void responseForRegisterTrainingInstances(
			ClassesSubjectContainerBean bean, RequestBean requestBean) {
		((BaseHomeActivity) getActivity()).updateTrainingCount();
		if (bean != null) {
			if (bean.getStatus().equalsIgnoreCase("success")) {
				int trnrefid=-1;

				try {
					trnrefid=requestBean.getJsonRequest().getInt("trnrefid");
				}catch (Exception ignored){

				}
				TrainingInstanceBean trainingInstanceBean=new AccessDatabaseTables().getTrainingInstancesById(getActivity(),trnrefid);
				//opening payment
				if (trainingInstanceBean!=null)
					new AccessDatabaseTables()
							.getTransactionByObjidForPending(getActivity(), trainingInstanceBean.getTrnrefid());
				if (trainingInstanceBean!=null && trainingInstanceBean.getStartdate()!=null && trainingInstanceBean.getPaid()
						&& trainingInstanceBean.getPaymentmode().toString().trim().equalsIgnoreCase("ONLINE")){
					// The stored user id falls back to -1 when none has been saved.
					int  usmrefid= Singleton
							.getReferenceProvider(getActivity())
							.getSharedPreferences().getInt("usmrefid", -1);

					ProfileInformationBean profileInformationBean=new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, trnrefid);

					PaymentCallBean paymentCallBean = new PaymentCallBean();
					paymentCallBean.setEmail(profileInformationBean.getEmailalternate().trim());
					paymentCallBean.setMobileNumber(profileInformationBean.getMobilenumber().trim());
					paymentCallBean.setFirstName(profileInformationBean.getFirstname().trim());
					paymentCallBean.setHash(profileInformationBean.getPayuHash().trim());
					paymentCallBean.setTransId(profileInformationBean.getTxnid().trim());

					paymentCallBean.setAmount(trainingInstanceBean.getCostinr());
					JSONObject jsonRequest = requestBean.getJsonRequest();
					// An amount in the sent request replaces the training cost; a value that
					// cannot be read as a number leaves the cost in place.
					if(jsonRequest.has("amount")){
						try {
							paymentCallBean.setAmount(jsonRequest.getDouble("amount"));
						}catch (Exception e){

						}
					}
					// The request that registered the training is passed on unchanged as the
					// gateway's request text.
					paymentCallBean.setRequest(jsonRequest.toString());

					paymentCallBean.setObjId(trainingInstanceBean.getTrnrefid());

					new PaymentGateWay(getActivity(), paymentCallBean).launchPayUMoneyFlow();





				}
				else {
					// Same popUp handling as the paid registration reply: an OK dialog with an
					// optional trbrefid and notification, then a rebuild of every tab.
					if (bean.getPopUp() != null && bean.getPopUp()) {
						CommonDialogBean commonDialogBean = new CommonDialogBean();
						commonDialogBean.setHeaderText(activity
								.getResources().getString(
										R.string.alert));
						commonDialogBean.setMainText(bean.getMessage());
						commonDialogBean.setOkText(activity
								.getResources().getString(
										R.string.ok));
						commonDialogBean.setDialogSequence(1);
						commonDialogBean.setFragment(this);
						if (bean != null
								&& bean.getClassesSubjectBeans() != null
								&& bean.getClassesSubjectBeans().size() > 0
								&& bean.getClassesSubjectBeans().get(0)
								.getTopicList() != null
								&& bean.getClassesSubjectBeans().get(0)
								.getTopicList().size() > 0
								&& bean.getClassesSubjectBeans().get(0)
								.getTopicList().get(0).getTrbrefid() != 0) {
							commonDialogBean.setObject(bean
									.getClassesSubjectBeans().get(0)
									.getTopicList().get(0).getTrbrefid());
							new NotificationRenderingDrawer(getActivity())
									.showLocalNotificationThroughEvents(bean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid(), "TRN-REG");
						}
						CommonDialog commonDialog = new CommonDialog(getActivity(),
								(commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();
						singleton.getTrainingBaseFragment()
								.updateWholeTrainingCards();
					} else {
						ToastLayout.show(getActivity(), bean.getMessage(),
								ToastLayout.sDuration);
					}
				}

			} else {
				// Failure handling matches the paid registration reply: an update dialog, a
				// contact-us dialog or a toast.
				if (bean.getNeedAppUpdate() != null
						&& bean.getNeedAppUpdate() == true) {
					if (bean.getNeedAppUpdate() != null
							&& bean.getNeedAppUpdate()
							&& bean.getAppUpdateMsg() != null
							&& !bean.getAppUpdateMsg().toString().trim()
							.equalsIgnoreCase("")) {
						CommonDialogBean commonDialogBean = new CommonDialogBean();
						commonDialogBean.setHeaderText(activity
								.getResources().getString(
										R.string.alert));
						commonDialogBean.setMainText(bean.getAppUpdateMsg());
						commonDialogBean.setOkText(activity
								.getResources().getString(
										R.string.ok));
						commonDialogBean.setCancelText("");
						commonDialogBean.setDialogSequence(3);
						commonDialogBean.setFragment(this);
						CommonDialog commonDialog = new CommonDialog(
								getActivity(), (commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();
					} else {
						ToastLayout.show(getActivity(), bean.getMessage(),
								ToastLayout.sDuration);
					}
				} else {
					if (bean.getPopUp() != null && bean.getPopUp()) {
						CommonDialogBean commonDialogBean = new CommonDialogBean();
						commonDialogBean.setHeaderText(activity
								.getResources().getString(
										R.string.alert));
						commonDialogBean.setMainText(bean.getMessage());
						commonDialogBean.setOkText(activity
								.getResources().getString(
										R.string.contact_us));
						commonDialogBean.setCancelText(activity
								.getResources().getString(
										R.string.cancel));
						commonDialogBean.setDialogSequence(2);
						commonDialogBean.setFragment(this);
						CommonDialog commonDialog = new CommonDialog(
								getActivity(), (commonDialogBean));
						commonDialog.setCanceledOnTouchOutside(false);
						commonDialog.show();

					} else {
						ToastLayout.show(getActivity(), bean.getMessage(),
								ToastLayout.sDuration);
					}
				}
			}
		}
	}

	/**
	 * Pushes the contact screen with this fragment passed to it, when a navigation host is
	 * attached.
	 */
	public void openContactUsFragment() {
		if (mFragmentNavigation != null) {
			mFragmentNavigation.pushFragment(ContactUsFragment
					.newInstance(this));
		}
	}

	/**
	 * An Integer object is taken as a training id and opened on tab index 1 through
	 * navigateToParticularTraining; the home activity's registration animation runs whether or not
	 * an id was given.
	 */
	public void navigateToTrainingHomePage(Object object) {
		if(object!=null && object instanceof Integer){
			singleton.getTrainingBaseFragment().navigateToParticularTraining(1, (Integer) object);
		}
		((BaseHomeActivity) singleton.getHomeScreen())
				.showAnimationForRegistration();
	}

	/**
	 * Pushes the notification screen when a navigation host is attached.
	 */
	public void openNotification() {
		if (mFragmentNavigation != null) {
			mFragmentNavigation.pushFragment(NotificationFragment
					.newInstance());
		}
	}
}
