package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ChannelFragmentNew;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.WallFeedFragment;
import com.zalvilin.learning.BaseHomeScreen;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the wall-feed requests of the home tabs (feed pages, likes, shares and read tracks) in the
 * background, stores the feed, and hands the result to the fragment that asked for it.
 */
public class NetworkCallForChannelFragment extends NetworkCallTask {

	public NetworkCallForChannelFragment(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// A request without a method sends nothing and yields null.
		if (requestBean.getMethod() == null) {
			return null;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_channel") || requestBean.getMethod().equalsIgnoreCase("wall_feed_posts")) {
			JSONObject jso = requestBean.getJsonRequest();
			ChannelCommonBean channelCommonBean = new ChannelCommonBean();
			String feed = NetworkConnnection.doNetworkHit(jso, context);
			if (isFailure(feed)) {
				// The screen still gets the bean, so it can stop its loaders.
				channelCommonBean.setException(feed);
				return channelCommonBean;
			}
			// Any reply that is not a failure lets the request be made again, even when its status
			// is not success. The hit time is stamped only on success.
			if (requestBean.getDirtyFlagClass() != null)
				requestBean.getDirtyFlagClass().canHit(true);
			channelCommonBean = parser.channelResponseParsing(feed, requestBean.getActivity());
			if (channelCommonBean.getStatus() != null && channelCommonBean.getStatus().equalsIgnoreCase("success")) {
				// The first page of the home feed (no "existingposts") replaces the stored
				// feed; later pages and the categorised wall feeds are added to it.
				if (requestBean.getMethod().equalsIgnoreCase("get_channel")) {
					// A get_channel request must carry "existingposts". getJSONArray throws when
					// the key is absent, and the reply is then neither stored nor returned.
					JSONArray existingPosts = jso.getJSONArray("existingposts");
					if (existingPosts.length() == 0) {
						new AccessDatabaseTables().deleteAllChannelCommonBean(context);
					}
				}
				new AccessDatabaseTables().insertChannelInformation(context, channelCommonBean);
				// The answer also lists the user's classes, which forwarding and posting offer.
				if (channelCommonBean.getGroupCreateBeans() != null)
					new AccessDatabaseTables().insertGroups(context, channelCommonBean.getGroupCreateBeans());
				if (requestBean.getDirtyFlagClass() != null)
					requestBean.getDirtyFlagClass().putCurrentTime();
			}
			return channelCommonBean;
		} else if (requestBean.getMethod().equalsIgnoreCase("set_like_dislike")) {
			return answer(context, new LikeDislikeBean(), parser::likeDislikeParser);
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share")) {
			return answer(context, null, parser::updateProfileInformationParsing);
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_track_screen")) {
			// The tracks stay queued for the next attempt.
			return answer(context, null, parser::trackResponseParsing);
		}
		// Unknown methods send nothing and yield null.
		return null;
	}

	@Override
	protected void respond(Object result) throws Exception {
		// The screen may be null when the home screen has no fragment tagged "FragmentChannels".
		// Then no instanceof check matches and nothing is called.
		Object screen = getCallbackScreen();
		if (requestBean.getMethod().equalsIgnoreCase("get_channel") || requestBean.getMethod().equalsIgnoreCase("wall_feed_posts")) {
			// The casts rely on send returning the matching bean type for each method.
			ChannelCommonBean bean = (ChannelCommonBean) result;
			if (screen instanceof HomeFragment) {
				((HomeFragment) screen).channelResponse(bean);
			} else if (screen instanceof ChannelFragmentNew) {
				((ChannelFragmentNew) screen).channelResponse(bean);
			} else if (screen instanceof WallFeedFragment) {
				((WallFeedFragment) screen).channelResponse(bean);
			} else if (screen instanceof MyClassesBaseFragment) {
				((MyClassesBaseFragment) screen).channelResponse(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("set_like_dislike")) {
			LikeDislikeBean bean = (LikeDislikeBean) result;
			// The request carries no list position; every screen ignores it.
			if (screen instanceof HomeFragment) {
				((HomeFragment) screen).channelLikeResponse(bean, 0);
			} else if (screen instanceof ChannelFragmentNew) {
				((ChannelFragmentNew) screen).channelLikeResponse(bean, 0);
			} else if (screen instanceof WallFeedFragment) {
				((WallFeedFragment) screen).channelLikeResponse(bean, 0);
			} else if (screen instanceof MyClassesBaseFragment) {
				((MyClassesBaseFragment) screen).channelLikeResponse(bean, 0);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share")) {
			ProfileInformationBean bean = (ProfileInformationBean) result;
			if (screen instanceof HomeFragment) {
				((HomeFragment) screen).channelResponseForShare(bean);
			} else if (screen instanceof ChannelFragmentNew) {
				((ChannelFragmentNew) screen).channelResponseForShare(bean);
			} else if (screen instanceof WallFeedFragment) {
				((WallFeedFragment) screen).channelResponseForShare(bean);
			} else if (screen instanceof MyClassesBaseFragment) {
				((MyClassesBaseFragment) screen).channelResponseForShare(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_track_screen")) {
			ChannelCommonBean bean = (ChannelCommonBean) result;
			// Only the channel fragment handles track replies; the other screens get none.
			if (screen instanceof ChannelFragmentNew) {
				((ChannelFragmentNew) screen).reponseForTrackChannel(bean);
			}
		}
	}

	/**
	 * The fragment to call back: the request's own fragment when it names one; otherwise the
	 * channel fragment of the home screen (tag "FragmentChannels") or the home fragment kept in
	 * the Singleton.
	 */
	private Object getCallbackScreen() {
		// A fragment named by the request always wins, even when the activity is the home screen.
		if (requestBean.getClassFragment() != null) {
			return requestBean.getClassFragment();
		}
		if (activity instanceof BaseHomeScreen) {
			// On the home screen, a missing tagged fragment gives null, and the Singleton's home
			// fragment is not tried.
			return ((BaseHomeScreen) activity).getSupportFragmentManager().findFragmentByTag("FragmentChannels");
		}
		return Singleton.getReferenceProvider(activity).getHomeFragment();
	}

}
