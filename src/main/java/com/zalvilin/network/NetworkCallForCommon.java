package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserContactsResponseBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.InviteFriendsActivity;

/**
 * Runs the invitation of contacts in the background, stores each contact's invitation status and
 * hands the result to the invite screen, which reloads the contacts from the store.
 */
public class NetworkCallForCommon extends NetworkCallTask {

	public NetworkCallForCommon(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// A request without a method gets null here, and onPostExecute skips null results, so
		// respond never sees a null method.
		if (requestBean.getMethod() == null) {
			return null;
		} else if (requestBean.getMethod().equalsIgnoreCase("invite_friends_for_referal")) {
			// An empty bean on failure still lets the screen enable its button again.
			UserContactsResponseBean userContactsResponseBean = new UserContactsResponseBean();
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			// On a failed call the empty bean goes back as it is and nothing is stored.
			if (!isFailure(feed)) {
				userContactsResponseBean = parser.inviteContactsResponseParsing(feed);
				if (userContactsResponseBean.getStatus() != null && userContactsResponseBean.getStatus().equalsIgnoreCase("success")) {
					// Statuses are stored only when the status is "success" in any case; the bean
					// goes to the screen either way.
					new AccessDatabaseTables().updateUserContactsData(context, userContactsResponseBean.getBeans());
				}
			}
			return userContactsResponseBean;
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		// The method can't be null here: send returned null for it, and null results get no
		// callback.
		if (requestBean.getMethod().equalsIgnoreCase("invite_friends_for_referal")) {
			UserContactsResponseBean bean = (UserContactsResponseBean) result;
			if (activity instanceof InviteFriendsActivity) {
				((InviteFriendsActivity) activity).responseForInviteFriends(bean);
			}
		}
	}

}
