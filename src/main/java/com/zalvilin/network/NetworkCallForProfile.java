package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.ProfileDetailsFragment;
import com.zalvilin.learning.ContactListForGroupCreationActivity;
import com.zalvilin.learning.EditGroupCreationActivity;
import com.zalvilin.learning.GroupCreationActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.UpdateProfileActivity;
import com.zalvilin.learning.UserProfileDetailsActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;

/**
 * Runs the profile requests (the profile itself, its sections, the picture, the location,
 * organisation and designation lists, the enrolment form, class groups: joining, creating, editing
 * and adding members) in the background and
 * hands the parsed result to the calling screen, which stores what it keeps.
 */
public class NetworkCallForProfile extends NetworkCallTask {

	public NetworkCallForProfile(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// A null method returns null, so respond never sees it and can read the method unchecked.
		String method = requestBean.getMethod();
		if (method == null) {
			return null;
		} else if (method.equalsIgnoreCase("profile_information")) {
			// A failed call returns null, so the profile screen gets no callback.
			return answer(context, null, parser::profileInformationParsing);
		} else if (method.equalsIgnoreCase("update_profile")) {
			// An empty bean on failure still lets the form be enabled again.
			return answer(context, new ProfileInformationBean(), parser::updateProfileInformationParsing2);
		} else if (method.equalsIgnoreCase("image_upload")) {
			// The request carries only the local path of the picture, which is uploaded as a
			// file; the screen stores the URL the server gives it.
			ImageUploadBean imageUploadBean = new ImageUploadBean();
			// A request without "imagePath" throws here; doInBackground catches it and the screen
			// gets no callback.
			String imagePath = requestBean.getJsonRequest().getString("imagePath");
			String feed = NetworkConnnection.imageUploadNetworkHit(imagePath, context);
			// On failure the empty ImageUploadBean still reaches the screen.
			if (!isFailure(feed)) {
				imageUploadBean = parser.imageUploadResponse(feed);
			}
			return imageUploadBean;
		} else if (method.equalsIgnoreCase("add_group_from_participants") || method.equalsIgnoreCase("add_group_for_online_classes")
				|| method.equalsIgnoreCase("create_group_for_online_classes") || method.equalsIgnoreCase("edit_group_for_online_classes")) {
			// The four group methods share one parser and an empty bean on failure; respond routes
			// each to its own screen.
			return answer(context, new GroupCreateCommonBean(), parser::groupCreationParsing);
		} else if (method.equalsIgnoreCase("fetch_location")) {
			return answer(context, new LocationCommonBean(), parser::locationParsing);
		} else if (method.equalsIgnoreCase("fetch_organization")) {
			return answer(context, new LocationCommonBean(), parser::organizationParsing);
		} else if (method.equalsIgnoreCase("fetch_designation")) {
			return answer(context, new DesignationEnrollCommonBean(), parser::desginationEnrollParsing);
		} else if (method.equalsIgnoreCase("fetch_user_details")) {
			return answer(context, new UserEnrollCommonBean(), parser::enrollUserArray);
		} else if (method.equalsIgnoreCase("submit_enrollment") || method.equalsIgnoreCase("update_accomplishment_details") || method.equalsIgnoreCase("update_professional_details") || method.equalsIgnoreCase("update_personal_details")) {
			// The lambda captures the context for the parser; on failure an empty
			// ConflictCommonBean goes back.
			return answer(context, new ConflictCommonBean(), feed -> parser.conflictsForEnrollment(feed, context));
		} else if (method.equalsIgnoreCase("delete_qualification_details") || method.equalsIgnoreCase("delete_award_details") || method.equalsIgnoreCase("delete_class_and_subj_details")) {
			// The screen removes the row locally when it sends the request; nothing comes back.
			return answer(context, null, parser::updateProfileInformationParsing);
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		String method = requestBean.getMethod();
		// The method is non-null here, because a null method never produced a result.
		if (method.equalsIgnoreCase("profile_information")) {
			ProfileInformationBean bean = (ProfileInformationBean) result;
			if (activity instanceof UpdateProfileActivity) {
				((UpdateProfileActivity) activity).hitForProfileInformation(bean);
			}
		} else if (method.equalsIgnoreCase("update_profile")) {
			ProfileInformationBean bean = (ProfileInformationBean) result;
			// The activity is tried first; the request's fragment only when the activity is not
			// the update screen.
			if (activity instanceof UpdateProfileActivity) {
				((UpdateProfileActivity) activity).responseForUpdateProfileInformation(bean);
			} else if (requestBean.getClassFragment() instanceof ProfileDetailsFragment) {
				((ProfileDetailsFragment) requestBean.getClassFragment()).responseForUpdateProfileInformation(bean);
			}
		} else if (method.equalsIgnoreCase("image_upload")) {
			ImageUploadBean bean = (ImageUploadBean) result;
			// Both picture screens use the same handler name; any other activity drops the result.
			if (activity instanceof UpdateProfileActivity) {
				((UpdateProfileActivity) activity).networkResponseForImageUpload(bean);
			} else if (activity instanceof UserProfileDetailsActivity) {
				((UserProfileDetailsActivity) activity).networkResponseForImageUpload(bean);
			}
		} else if (method.equalsIgnoreCase("add_group_from_participants")) {
			GroupCreateCommonBean bean = (GroupCreateCommonBean) result;
			// This answer goes to the fragment carried by the request, not to the activity;
			// without that fragment it is dropped.
			if (requestBean.getClassFragment() instanceof MyClassesBaseFragment) {
				((MyClassesBaseFragment) requestBean.getClassFragment()).responseForAddGroup(bean);
			}
		} else if (method.equalsIgnoreCase("add_group_for_online_classes")) {
			GroupCreateCommonBean bean = (GroupCreateCommonBean) result;
			if (activity instanceof ContactListForGroupCreationActivity) {
				((ContactListForGroupCreationActivity) activity).responseGroupCreation(bean);
			}
		} else if (method.equalsIgnoreCase("create_group_for_online_classes")) {
			if (activity instanceof GroupCreationActivity) {
				((GroupCreationActivity) activity).responseGroupCreation((GroupCreateCommonBean) result);
			}
		} else if (method.equalsIgnoreCase("edit_group_for_online_classes")) {
			if (activity instanceof EditGroupCreationActivity) {
				((EditGroupCreationActivity) activity).responseForEditGroup((GroupCreateCommonBean) result);
			}
		} else if (method.equalsIgnoreCase("fetch_location")) {
			// The three list lookups go to whichever of the enrolment, profile details or
			// certificate screens asked; any other screen drops the result.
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
			// Each conflict method reaches exactly one screen; started from another screen, the
			// result is dropped.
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

}
