package com.zalvilin.learning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.RetryHitDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the screens listing the users who liked a post or voted for a poll option share: the users
 * are fetched a page at a time as the list is scrolled to its end; a failed first page offers a
 * retry through RetryHitDialog, which calls networkHitForMoreLikes(0), and a failed later page only
 * shows the message. Tapping a user opens that user's dashboard. Each screen names its request
 * (request) and the task that sends it (send).
 */
public abstract class PagedUsersActivity extends BaseActivity {

	/** Users asked for per request. */
	static final int LIKES_PER_PAGE = 20;

	private ProgressBar progressBar;
	private TextView emptyText;
	private LikeUsersAdapter adapter;
	/**
	 * The adapter is given this same list rather than a copy, so every change to it must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<ChannelLikeBean> users = new ArrayList<ChannelLikeBean>();
	/** How many users the server has; pages are asked for until that many are shown. */
	protected int total;
	/**
	 * True while a page request is out, so that further scroll events do not ask for the same page
	 * again. It is cleared only when a reply arrives.
	 */
	private boolean loadingMore = false;
	/** The start of the page last asked for, which the reply belongs to. */
	private int requestedFrom = 0;

	/**
	 * Sets up the list of the content view, whose rows open dashboards reported as opened from
	 * initiatedFrom, and asks for the first page.
	 */
	protected void showUsers(String initiatedFrom) {
		ListView usersList = (ListView) findViewById(R.id.lv_like_users);
		progressBar = (ProgressBar) findViewById(R.id.like_users_progress);
		emptyText = (TextView) findViewById(R.id.tv_like_users_empty);
		adapter = new LikeUsersAdapter(this, users, initiatedFrom);
		usersList.setAdapter(adapter);
		usersList.setOnItemClickListener(adapter);
		usersList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is asked for when the last row comes into view and the server
				// has more users than are shown.
				if (!loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& users.size() < total) {
					// Each new page starts where the shown users end. For example, after two pages
					// of 20 the next request starts from 40.
					networkHitForMoreLikes(users.size());
				}
			}
		});
		// Until the first successful reply, total stays 0, so scrolling asks for no more pages.
		networkHitForMoreLikes(0);
	}

	/** Asks for the users from position startFrom on; 0 loads the list again from the start. */
	public void networkHitForMoreLikes(int startFrom) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			// The screen's own fields go in first and the page fields after them. If a
			// JSONException is thrown, the request is still sent with whatever was already put.
			request(requestBean, jsonRequest);
			jsonRequest.put("startfrom", startFrom);
			jsonRequest.put("noofrecords", LIKES_PER_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(false);
		if (ConnectionStatus.isInternetOn(this)) {
			// These are set only when the request really goes out. With no connection, loadingMore
			// stays false, so a later scroll tries again.
			loadingMore = true;
			// Only the last start asked for is remembered. The reply is read against it to choose
			// between replacing the list and appending to it.
			requestedFrom = startFrom;
			if (startFrom == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			send(requestBean);
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** Names the request's method and puts its opcode and ids (the page is added after them). */
	protected abstract void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException;

	/** Starts the task that sends the request and calls responseForLikes back. */
	protected abstract void send(RequestBean requestBean);

	/**
	 * The reply: a successful page is appended (or replaces the list for a first page) and brings
	 * the server's count; a failed first page offers a retry, a failed later page only shows the
	 * message.
	 */
	public void responseForLikes(ChannelLikeBucketBean bucketBean) {
		// This is cleared on failure as well, so the next scroll can ask for the page again.
		loadingMore = false;
		// The bar is hidden on every reply, even though it is shown only for a first page.
		progressBar.setVisibility(View.GONE);
		if (bucketBean != null && bucketBean.getStatus() != null && bucketBean.getStatus().equalsIgnoreCase("success")) {
			// A start of 0 is a reload, so the old rows are dropped before the new ones are added.
			if (requestedFrom == 0) {
				users.clear();
			}
			if (bucketBean.getBeans() != null) {
				users.addAll(bucketBean.getBeans());
			}
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
			// The count is taken from every successful page, so a change on the server moves the
			// point where paging stops.
			total = bucketBean.getTotalNotifications();
		} else if (requestedFrom == 0) {
			CommonDialogBean dialogBean = new CommonDialogBean();
			// A null reply still gets the retry dialog, but without a main text.
			if (bucketBean != null) {
				dialogBean.setMainText(bucketBean.getMessage());
			}
			RetryHitDialog retryHitDialog = new RetryHitDialog(this, dialogBean);
			retryHitDialog.setCanceledOnTouchOutside(false);
			retryHitDialog.show();
		} else if (bucketBean != null && bucketBean.getMessage() != null) {
			ToastLayout.show(this, bucketBean.getMessage(), ToastLayout.sDuration);
		}
	}

	/** "1 Like" or "N Likes". */
	static String likesTitle(Context context, int count) {
		// Only exactly 1 takes the singular. For example, 0 gives "0 Likes".
		if (count == 1) {
			return count + " " + context.getResources().getString(R.string.like_users_like);
		}
		return count + " " + context.getResources().getString(R.string.like_users_likes);
	}

	/**
	 * Rows of users (picture, name, school and when they liked or voted). A tap opens the user's
	 * dashboard, reporting where it was opened from.
	 */
	private static class LikeUsersAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		private final Context context;
		private final ArrayList<ChannelLikeBean> list;
		private final String initiatedFrom;
		private final Picasso picasso;

		LikeUsersAdapter(Context context, ArrayList<ChannelLikeBean> list, String initiatedFrom) {
			this.context = context;
			this.list = list;
			this.initiatedFrom = initiatedFrom;
			this.picasso = Singleton.getReferenceProvider(context).getPicasso(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ChannelLikeBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever rows are cleared or reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_like_users, parent, false);
				holder = new ViewHolder();
				holder.userPic = (ImageView) convertView.findViewById(R.id.iv_like_user_pic);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_like_user_name);
				holder.userSchool = (TextView) convertView.findViewById(R.id.tv_like_user_school);
				holder.likeDate = (TextView) convertView.findViewById(R.id.tv_like_user_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChannelLikeBean bean = list.get(position);
			holder.userName.setText(bean.getUsername() == null ? "" : bean.getUsername());
			// Rows are reused, so the school line must be shown again here after another user's
			// row may have hidden it.
			if (bean.getUserSchool() == null || bean.getUserSchool().trim().equalsIgnoreCase("")) {
				holder.userSchool.setVisibility(View.GONE);
			} else {
				holder.userSchool.setVisibility(View.VISIBLE);
				holder.userSchool.setText(bean.getUserSchool());
			}
			holder.likeDate.setText(bean.getLikedate() == null ? "" : bean.getLikedate());
			if (bean.getUserpicture() != null && !bean.getUserpicture().trim().equalsIgnoreCase("")) {
				picasso.load(bean.getUserpicture()).placeholder(R.drawable.base_home_screen_profile_placeholder)
						.error(R.drawable.base_home_screen_profile_placeholder).into(holder.userPic);
			} else {
				// The placeholder is set directly so that a reused row does not keep the previous
				// user's picture.
				holder.userPic.setImageResource(R.drawable.base_home_screen_profile_placeholder);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ChannelLikeBean bean = list.get(position);
			// initiatedFrom tells the dashboard which screen opened it.
			new OpenUserDashBoard(context, bean.getUserid(), bean.getUsername(), initiatedFrom, null).openDashBoardActivity();
		}

		private static class ViewHolder {
			ImageView userPic;
			TextView userName, userSchool, likeDate;
		}
	}
}
