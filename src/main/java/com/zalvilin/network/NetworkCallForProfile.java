package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.ProfileDetailsFragment;
import com.zalvilin.learning.ContactListForGroupCreationActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.UpdateProfileActivity;
import com.zalvilin.learning.UserProfileDetailsActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;

/**
 * Runs the profile requests (the profile itself, its sections, the picture, the location,
 * organisation and designation lists, the enrolment form, class groups) in the background and
 * hands the parsed result to the calling screen, which stores what it keeps.
 */
public class NetworkCallForProfile extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Activity activity;
	private EduposseParser parser;
	private ProgressDialog Dialog;

	public NetworkCallForProfile(RequestBean requestBean, Activity activity) {
		super();
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = null;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			// Nothing is sent without a stored auth token.
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			String method = requestBean.getMethod();
			if (method == null) {
				return null;
			} else if (method.equalsIgnoreCase("profile_information")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean profileInformationBean = parser.profileInformationParsing(feed);
				return profileInformationBean;
			} else if (method.equalsIgnoreCase("update_profile")) {
				// An empty bean on failure still lets the form be enabled again.
				ProfileInformationBean profileInformationBean = new ProfileInformationBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					profileInformationBean = parser.updateProfileInformationParsing2(feed);
				}
				return profileInformationBean;
			} else if (method.equalsIgnoreCase("image_upload")) {
				// The request carries only the local path of the picture, which is uploaded as a
				// file; the screen stores the URL the server gives it.
				ImageUploadBean imageUploadBean = new ImageUploadBean();
				String imagePath = requestBean.getJsonRequest().getString("imagePath");
				String feed = NetworkConnnection.imageUploadNetworkHit(imagePath, context);
				if (!isFailure(feed)) {
					imageUploadBean = parser.imageUploadResponse(feed);
				}
				return imageUploadBean;
			} else if (method.equalsIgnoreCase("add_group_from_participants") || method.equalsIgnoreCase("add_group_for_online_classes")) {
				GroupCreateCommonBean groupCreateCommonBean = new GroupCreateCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					groupCreateCommonBean = parser.groupCreationParsing(feed);
				}
				return groupCreateCommonBean;
			} else if (method.equalsIgnoreCase("fetch_location")) {
				LocationCommonBean locationCommonBean = new LocationCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					locationCommonBean = parser.locationParsing(feed);
				}
				return locationCommonBean;
			} else if (method.equalsIgnoreCase("fetch_organization")) {
				LocationCommonBean locationCommonBean = new LocationCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					locationCommonBean = parser.organizationParsing(feed);
				}
				return locationCommonBean;
			} else if (method.equalsIgnoreCase("fetch_designation")) {
				DesignationEnrollCommonBean designationEnrollCommonBean = new DesignationEnrollCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					designationEnrollCommonBean = parser.desginationEnrollParsing(feed);
				}
				return designationEnrollCommonBean;
			} else if (method.equalsIgnoreCase("fetch_user_details")) {
				UserEnrollCommonBean userEnrollCommonBean = new UserEnrollCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					userEnrollCommonBean = parser.enrollUserArray(feed);
				}
				return userEnrollCommonBean;
			} else if (method.equalsIgnoreCase("submit_enrollment") || method.equalsIgnoreCase("update_accomplishment_details") || method.equalsIgnoreCase("update_professional_details") || method.equalsIgnoreCase("update_personal_details")) {
				ConflictCommonBean conflictCommonBean = new ConflictCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					conflictCommonBean = parser.conflictsForEnrollment(feed, context);
				}
				return conflictCommonBean;
			} else if (method.equalsIgnoreCase("delete_qualification_details") || method.equalsIgnoreCase("delete_award_details") || method.equalsIgnoreCase("delete_class_and_subj_details")) {
				// The screen removes the row locally when it sends the request; nothing comes back.
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean profileInformationBean = parser.updateProfileInformationParsing(feed);
				return profileInformationBean;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (Dialog != null && Dialog.isShowing()) {
				Dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPostExecute(result);
		try {
			// A null result, from a missing token, a failed call or an error, gets no callback.
			if (result != null) {
				String method = requestBean.getMethod();
				if (method.equalsIgnoreCase("profile_information")) {
					ProfileInformationBean bean = (ProfileInformationBean) result;
					if (activity instanceof UpdateProfileActivity) {
						((UpdateProfileActivity) activity).hitForProfileInformation(bean);
					}
				} else if (method.equalsIgnoreCase("update_profile")) {
					ProfileInformationBean bean = (ProfileInformationBean) result;
					if (activity instanceof UpdateProfileActivity) {
						((UpdateProfileActivity) activity).responseForUpdateProfileInformation(bean);
					} else if (requestBean.getClassFragment() instanceof ProfileDetailsFragment) {
						((ProfileDetailsFragment) requestBean.getClassFragment()).responseForUpdateProfileInformation(bean);
					}
				} else if (method.equalsIgnoreCase("image_upload")) {
					ImageUploadBean bean = (ImageUploadBean) result;
					if (activity instanceof UpdateProfileActivity) {
						((UpdateProfileActivity) activity).networkResponseForImageUpload(bean);
					} else if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).networkResponseForImageUpload(bean);
					}
				} else if (method.equalsIgnoreCase("add_group_from_participants")) {
					GroupCreateCommonBean bean = (GroupCreateCommonBean) result;
					if (requestBean.getClassFragment() instanceof MyClassesBaseFragment) {
						((MyClassesBaseFragment) requestBean.getClassFragment()).responseForAddGroup(bean);
					}
				} else if (method.equalsIgnoreCase("add_group_for_online_classes")) {
					GroupCreateCommonBean bean = (GroupCreateCommonBean) result;
					if (activity instanceof ContactListForGroupCreationActivity) {
						((ContactListForGroupCreationActivity) activity).responseGroupCreation(bean);
					}
				} else if (method.equalsIgnoreCase("fetch_location")) {
					LocationCommonBean bean = (LocationCommonBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseForLocation(bean);
					} else if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForLocation(bean);
					} else if (activity instanceof VerifyCertificateDetailsActivity) {
						((VerifyCertificateDetailsActivity) activity).responseForLocation(bean);
					}
				} else if (method.equalsIgnoreCase("fetch_organization")) {
					LocationCommonBean bean = (LocationCommonBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseForOrganization(bean);
					} else if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForOrganization(bean);
					} else if (activity instanceof VerifyCertificateDetailsActivity) {
						((VerifyCertificateDetailsActivity) activity).responseForOrganization(bean);
					}
				} else if (method.equalsIgnoreCase("fetch_designation")) {
					DesignationEnrollCommonBean bean = (DesignationEnrollCommonBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseForDesignation(bean);
					} else if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForDesignation(bean);
					} else if (activity instanceof VerifyCertificateDetailsActivity) {
						((VerifyCertificateDetailsActivity) activity).responseForDesignation(bean);
					}
				} else if (method.equalsIgnoreCase("fetch_user_details")) {
					UserEnrollCommonBean bean = (UserEnrollCommonBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseForAllArrays(bean);
					} else if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForAllArrays(bean);
					} else if (activity instanceof VerifyCertificateDetailsActivity) {
						((VerifyCertificateDetailsActivity) activity).responseForAllArrays(bean);
					}
				} else if (method.equalsIgnoreCase("submit_enrollment")) {
					ConflictCommonBean bean = (ConflictCommonBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseForSubmission(bean);
					}
				} else if (method.equalsIgnoreCase("update_accomplishment_details")) {
					ConflictCommonBean bean = (ConflictCommonBean) result;
					if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForAccomplishment(bean);
					}
				} else if (method.equalsIgnoreCase("update_professional_details")) {
					ConflictCommonBean bean = (ConflictCommonBean) result;
					if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForProffessional(bean);
					}
				} else if (method.equalsIgnoreCase("update_personal_details")) {
					ConflictCommonBean bean = (ConflictCommonBean) result;
					if (activity instanceof UserProfileDetailsActivity) {
						((UserProfileDetailsActivity) activity).responseForPersonal(bean);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** True for the failure names the transport returns instead of a body. */
	private boolean isFailure(String feed) {
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity != null) {
			Dialog = new ProgressDialog(activity);
			if (requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
				Dialog.setMessage(requestBean.getDialogText());
			} else {
				Dialog.setMessage("Loading...");
			}
			Dialog.setCancelable(false);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			if (requestBean.isDialogShow()) {
				Dialog.show();
			}
		}
	}
}
