package com.zalvilin.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.NotificationBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.RetryHitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's notifications, newest first, fetched a page at a time with
 * more_notification_from_service (the task also stores them). A notification about a wall post or
 * its comments opens the post, one about trainings opens the trainings tab; the others are only
 * read. The parser keeps only the types this screen knows (isNotificationTypeExist).
 */
public class NotificationFragment extends BaseFragment {

    /**
     * Page size, also sent as noofrecords. A reply with fewer rows than this marks the list
     * complete.
     */
    private static final int NOTIFICATIONS_PER_PAGE = 20;

    /** Notification types ("target") this screen can show. */
    private static final List<String> NOTIFICATION_TYPES = Arrays.asList(
            "CHANNELPOST-PUSH", "CHANNELCOMMENT-PUSH", "CHANNELREPLY-PUSH", "TRAINING-PUSH", "GENERAL-PUSH");

    private ListView notificationList;
    private ProgressBar progressBar;
    private TextView emptyText;
    private NotificationAdapter adapter;
    private ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();
    /**
     * True while a page request is out. It keeps onScroll, which fires many times, from asking for
     * the same page twice. An offline attempt never sets it, so the next scroll tries again.
     */
    private boolean loadingMore = false;
    private boolean allLoaded = false;
    /**
     * Where the outstanding request started. reponse uses it to choose between replacing the list
     * (0) and appending to it.
     */
    private int requestedFrom = 0;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    /**
     * The type is trimmed and upper-cased first, so " channelpost-push" counts. A null type never
     * counts.
     */
    public static boolean isNotificationTypeExist(String type) {
        return type != null && NOTIFICATION_TYPES.contains(type.trim().toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        EduposseApplication.getInstance().trackScreenView("NOTIFICATION SCREEN");
        notificationList = (ListView) view.findViewById(R.id.lv_notifications);
        progressBar = (ProgressBar) view.findViewById(R.id.notification_progress);
        emptyText = (TextView) view.findViewById(R.id.tv_notification_empty);
        adapter = new NotificationAdapter(getActivity());
        notificationList.setAdapter(adapter);
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openNotification(notifications.get(position));
            }
        });
        notificationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks for the next page only when the last row is visible, no request is out and
                // the server has not sent a short page. totalItemCount > 0 keeps an empty list
                // from paging, because onCreateView starts the first load. The next page starts at
                // the current size, e.g. 40 after two full pages.
                if (!loadingMore && !allLoaded && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    networkHitForMoreNotification(notifications.size(), false);
                }
            }
        });
        // A view rebuilt after back navigation keeps this fragment's list, so only an empty list
        // starts the first load.
        if (notifications.size() == 0) {
            networkHitForMoreNotification(0, true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.notification_title));
        }
    }

    /**
     * Asks for the notifications from position startFrom on; 0 reloads the list. showProgress shows
     * the centre spinner while waiting.
     */
    public void networkHitForMoreNotification(int startFrom, boolean showProgress) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "get-notifications");
            jsonRequest.put("startfrom", startFrom);
            jsonRequest.put("noofrecords", NOTIFICATIONS_PER_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod("more_notification_from_service");
        requestBean.setDialogShow(false);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            loadingMore = true;
            requestedFrom = startFrom;
            if (showProgress || startFrom == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
            // Offline, the empty text appears only if nothing is shown yet. Rows already loaded
            // stay.
            emptyText.setVisibility(notifications.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The reply to more_notification_from_service. */
    public void reponse(NotificationBucketBean bucketBean) {
        // Cleared before the detached check, so a reply that arrives after the fragment has left
        // still unblocks paging.
        loadingMore = false;
        if (getActivity() == null || !isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (bucketBean.getStatus() != null && bucketBean.getStatus().equalsIgnoreCase("success")) {
            // A reload from 0 replaces the rows instead of appending duplicates.
            if (requestedFrom == 0) {
                notifications.clear();
            }
            ArrayList<NotificationBean> beans = bucketBean.getBeans();
            notifications.addAll(beans);
            // A short page means the server has nothing more.
            allLoaded = beans.size() < NOTIFICATIONS_PER_PAGE;
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(notifications.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (requestedFrom == 0) {
            CommonDialogBean dialogBean = new CommonDialogBean();
            dialogBean.setFragment(this);
            RetryHitDialog retryHitDialog = new RetryHitDialog(getActivity(), dialogBean);
            retryHitDialog.setCanceledOnTouchOutside(false);
            retryHitDialog.show();
        }
    }

    private void openNotification(NotificationBean bean) {
        JSONObject payload = payloadOf(bean);
        // Normalised the same way as isNotificationTypeExist. A null type becomes "", which
        // matches no branch, so the row is only marked seen.
        String type = bean.getMessageType() == null ? "" : bean.getMessageType().trim().toUpperCase();
        EduposseApplication.getInstance().trackEvent("NOTIFICATION SCREEN", "CLICK", type);
        // All CHANNEL types open the post. Ids missing from the payload are sent as 0.
        if (type.startsWith("CHANNEL")) {
            Intent intent = new Intent(getActivity(), ChannelPostNewNotificationActivity.class);
            intent.putExtra("postId", payload.optInt("postid", 0));
            intent.putExtra("cameFrom", "NOTIFICATION");
            intent.putExtra("commentId", payload.optInt("commentid", 0));
            intent.putExtra("parentcommentId", payload.optInt("parentcommentid", 0));
            intent.putExtra("sessionscreen", "NOTIFICATION");
            startActivity(intent);
        } else if (type.equalsIgnoreCase("TRAINING-PUSH") && getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).switchTabsMannually(1);
        }
        // Every tapped row is marked seen, even one that opens nothing. The redraw drops its
        // unseen tint.
        bean.setHasseen(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or malformed payload gives an empty object, so the opt lookups fall back to their
     * defaults.
     */
    private static JSONObject payloadOf(NotificationBean bean) {
        try {
            return new JSONObject(bean.getPayload());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private class NotificationAdapter extends BaseAdapter {

        private final Context context;

        NotificationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public NotificationBean getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
            }
            NotificationBean bean = notifications.get(position);
            JSONObject payload = payloadOf(bean);
            TextView title = (TextView) convertView.findViewById(R.id.tv_notification_title);
            TextView message = (TextView) convertView.findViewById(R.id.tv_notification_message);
            TextView time = (TextView) convertView.findViewById(R.id.tv_notification_time);
            title.setText(payload.optString("title", ""));
            // Visibility is set in both cases, so a recycled row never keeps the previous row's
            // hidden title.
            title.setVisibility(title.getText().length() == 0 ? View.GONE : View.VISIBLE);
            message.setText(payload.optString("message", ""));
            time.setText(bean.getStartFrom() == null ? "" : bean.getStartFrom());
            // Unseen notifications keep a tinted background until they are opened.
            convertView.setBackgroundColor(context.getResources().getColor(
                    bean.getHasseen() ? R.color.notification_seen : R.color.notification_unseen));
            return convertView;
        }
    }
}
