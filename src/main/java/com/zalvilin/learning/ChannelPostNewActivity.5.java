package com.zalvilin.learning;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView pollQuestion;
    private RelativeLayout pollLayout;
    private LinearLayout llHolder;
    private RelativeLayout submitLayout, submitBackgroundView;
    private TextView submitText, pollRefreshDateView;
    private TextView voteCount;
    private TextView submitVoteCount;
    private ImageView pollBg;
    private RelativeLayout submitTotalVotesView;
    private TextView pollEndDate;
    private ImageView pollClosed;
    private RelativeLayout thankyouLayout, ll_refreshImage;
    private TextView thankYouText;
    private TextView refreshPoll;
    private RelativeLayout refreshLayout;
    private RelativeLayout videoborder;
    private View transparencyLayer;

    private CardView cardBg;
    private ImageView videobtn;
    private ImageView videoThumnailView;
    private String cameFrom;
    private ChannelBean channelbean;


    private long sessionTimeforZoomInZoomOut;
    private Singleton singleton;
    private int screenWidth;


    private void setPollUi() {
        SurveyBean surveyBean = null;
        // Only these entry points can carry a SurveyBean already attached to the post. For other
        // sources, or when none is attached, the survey is loaded from the local database by post
        // id.
        if (null != cameFrom && (cameFrom.equalsIgnoreCase("NOTIFICATION") || cameFrom.equalsIgnoreCase("NOTIFICATION-V2") ||
                cameFrom.equalsIgnoreCase("DEEP-LINK") || cameFrom.equalsIgnoreCase("SEARCH") || cameFrom.equalsIgnoreCase("TRENDING")
                || cameFrom.equalsIgnoreCase("Qr Scanner") || cameFrom.equalsIgnoreCase("LESSON") || cameFrom.equalsIgnoreCase("CHANNEL"))) {
            if (channelbean != null && channelbean.getSurveyBean() != null) {
                surveyBean = channelbean.getSurveyBean();
            }
        }
        // The database result is stored back on channelbean, so later reads use the same survey,
        // including pollsSubmissionResponse's fallback path. A null result still leaves surveyBean
        // null and the poll section empty.
        if (surveyBean == null) {
            AccessDatabaseTables tables = new AccessDatabaseTables();
            surveyBean = tables.getSurveyByPostId(this, channelbean.getPostId());
            channelbean.setSurveyBean(surveyBean);
        }

        videoborder.setVisibility(View.GONE);
        ll_refreshImage.setVisibility(View.GONE);
        pollLayout.setVisibility(View.VISIBLE);

        transparencyLayer.setVisibility(View.GONE);
        if (surveyBean != null) {
            PollBean pollBean = null;
            // Only the first poll of the survey is shown; an empty poll list leaves the poll area
            // visible but unfilled.
            if (surveyBean.getPolls().size() > 0) {
                pollBean = surveyBean.getPolls().get(0);
            }


            if (pollBean != null) {


                // Choice rows are rebuilt from scratch on every call, because setPollUi runs again
                // after each vote response.
                llHolder.removeAllViews();
                pollQuestion.setText(Html.fromHtml(pollBean.getPoltext()));

                voteCount.setText("" + pollBean.getTotalVotes());
                submitVoteCount.setText("" + pollBean.getTotalVotes());

                thankYouText.setText(Html.fromHtml(pollBean.getSubmissionmessage()));

                if (pollBean.getPollBg() != null && !pollBean.getPollBg().equalsIgnoreCase("")) {
                    Picasso.with(this).load(pollBean.getPollBg())
                            .placeholder(R.drawable.rounded_corners_for_polling)
                            .error(R.drawable.rounded_corners_for_polling).into(pollBg);
                } else {
                    pollBg.setBackgroundResource(R.drawable.rounded_corners_for_polling);
                }


                try {
                    // With no refresh date the "last refreshed" label is measured from now.
                    // Otherwise the server time is parsed as Asia/Calcutta local time; a parse
                    // failure leaves the label unchanged.
                    if (pollBean.getRefreshDate() == null) {
                        String timedfiffrence = com.lantemex.util.Utils.timeDifference(Calendar.getInstance().getTime());
                        pollRefreshDateView.setText(timedfiffrence);

                    } else {
                        String instantDatestring = pollBean.getRefreshDate();
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                        Date date = dateformat.parse(instantDatestring);
                        String timedfiffrence = com.lantemex.util.Utils.timeDifference(date);
                        pollRefreshDateView.setText(timedfiffrence);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // changeDateStyle returns null when the expiry date doesn't parse, so the footer
                // would then show the text "null".
                String endDate = changeDateStyle(pollBean.getPolexpirydate());
                String endson = String.format(getResources().getString(R.string.poll_ends_on_) + "", "<b>" + endDate + "</b>");
                submitText.setText(Html.fromHtml(endson));
                pollEndDate.setText(endDate);
                pollQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELMCB.TTF"));
                LayoutInflater inflater = getLayoutInflater();

                // Show the transparency layer when the poll is open, the user can't vote and results aren't shown on submission
                transparencyLayer.setVisibility(View.GONE);

                // Height 0 hides the layer's area until the layout listener copies pollLayout's
                // height onto it; setting visibility alone would not resize it.
                transparencyLayer.getLayoutParams().height = 0;
                if (!pollBean.getHasexpired()) {
                    if (!pollBean.getCanvote()) {
                        if (!pollBean.getShowresultonsubmission()) {

                            transparencyLayer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A JSONObject is used only as a bag of view references attached to the tag, so
                // the global layout listener can reach these views from a static method. The views
                // are stored as plain objects and are never serialized.
                JSONObject transparencyLayerAndCardViewHeight = new JSONObject();
                try {
                    transparencyLayerAndCardViewHeight.put("pollLayout", pollLayout);
                    transparencyLayerAndCardViewHeight.put("transparencyLayer", transparencyLayer);
                    transparencyLayerAndCardViewHeight.put("cardBg", cardBg);
                } catch (Exception e) {
                }
                pollLayout.setTag(transparencyLayerAndCardViewHeight);
                // Heights are only known after layout, so the transparency layer and card
                // background are sized to pollLayout's measured height in the first global layout
                // pass.
                addOnGlobalLayoutListener(pollLayout);


                submitTotalVotesView.setVisibility(View.VISIBLE);
                submitBackgroundView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_green));

                for (int i = 0; i < pollBean.getOptions().size(); i++) {

                    double widthOfProgress = 0;
                    final PollChoiceBean bean = pollBean.getOptions().get(i);
                    View tv = inflater.inflate(R.layout.custom_single_poll, null);
                    TextView tv_choice = (TextView) tv.findViewById(R.id.tv_choice);
                    TextView tv_percentage = (TextView) tv.findViewById(R.id.tv_percentage);
                    View emptyBar = tv.findViewById(R.id.empty_progress);
                    ImageView halfProgress = (ImageView) tv.findViewById(R.id.half_progress);

                    ImageView selected_option = (ImageView) tv.findViewById(R.id.iv_select_option);

                    if (bean.getIsuservote()) {
                        selected_option.setImageDrawable(getResources().getDrawable(R.drawable.radio_glw));
                    } else {
                        selected_option.setImageDrawable(getResources().getDrawable(R.drawable.radio_gry));
                    }
                    tv_choice.setText(Html.fromHtml(bean.getPomtext()));

                    // Votepercentage is read as 0–100 and scaled to a 0–1 fraction before it
                    // becomes a pixel width, so 40% on a 1080px screen with 37dp of padding at
                    // density 3 (111px) gives (1080 - 111) * 0.4 = 387px.
                    widthOfProgress = bean.getVotepercentage();
                    widthOfProgress = widthOfProgress / 100.0;
                    widthOfProgress = getBarWidthOfProgress(widthOfProgress, emptyBar);
                    halfProgress.getLayoutParams().width = (int) widthOfProgress;
                    halfProgress.requestLayout();

                    // Choice colours cycle through ten entries of POLL_COLOR_CODES by sequence:
                    // sequence 3 uses index 2, sequences 10 and 20 both map to 10 and use index 9.
                    // Mapping a remainder of 0 to 10 keeps the index at or above 0; a negative
                    // sequence would still give a negative index.
                    int colorValue = bean.getPomsequence() % 10;
                    if (colorValue == 0) {
                        colorValue = 10;
                    }


                    String colorValueforTextView = ConstantValues.POLL_COLOR_CODES[colorValue - 1];
                    halfProgress.setColorFilter(Color.parseColor(colorValueforTextView));
                    tv_percentage.setTextColor(Color.parseColor(colorValueforTextView));
                    tv_percentage.setVisibility(View.VISIBLE);

                    refreshPoll.setVisibility(View.VISIBLE);
                    submitText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    submitText.requestLayout();

                    // Footer and overlay states are decided in this order: expired, then can vote,
                    // then results shown after submitting, then waiting. Later checks apply only
                    // when earlier ones fail, so an expired poll shows results even if canvote is
                    // still set. These layout-wide settings are repeated for each choice and end
                    // up the same for all of them.
                    if (pollBean.getHasexpired()) {
                        // Poll has ended: show the results and the end date in the footer
                        transparencyLayer.setVisibility(View.GONE);
                        thankyouLayout.setVisibility(View.GONE);
                        submitTotalVotesView.setVisibility(View.VISIBLE);
                        submitBackgroundView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_polling_bottom_red));
                        String text = String.format(getResources().getString(R.string.poll_ended_on_) + "", "<b>" + endDate + "</b>");
                        pollClosed.setVisibility(View.VISIBLE);
                        submitText.setText(Html.fromHtml(text));
                        submitText.setGravity(Gravity.CENTER_VERTICAL);
                        // The 127dp right padding keeps the "ended on" text clear of the
                        // pollClosed image shown in the footer.
                        submitText.setPadding(0, 0, com.lantemex.util.Utils.getPixelsFromDPs(127, this), 0);
                        submitText.requestLayout();
                        submitLayout.setVisibility(View.VISIBLE);
                        halfProgress.setVisibility(View.VISIBLE);
                        tv_percentage.setText(bean.getVotepercentage() + "%");
                        refreshPoll.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (pollBean.getCanvote()) {
                        // User can still vote: hide the results
                        transparencyLayer.setVisibility(View.GONE);
                        halfProgress.setVisibility(View.GONE);
                        tv_percentage.setText("");
                        thankyouLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                    } else if (pollBean.getShowresultonsubmission()) {
                        transparencyLayer.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.GONE);
                        halfProgress.setVisibility(View.VISIBLE);
                        tv_percentage.setText(bean.getVotepercentage() + "%");
                        thankyouLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        transparencyLayer.setVisibility(View.VISIBLE);
                        halfProgress.setVisibility(View.GONE);
                        tv_percentage.setText("");
                        refreshLayout.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                        thankyouLayout.setVisibility(View.VISIBLE);
                    }

                    llHolder.addView(tv);

                    // Each row carries both the choice and the poll in its tag, so the shared
                    // listener code knows which option was tapped without capturing loop state.
                    JSONObject bean1 = new JSONObject();
                    try {
                        bean1.put("choice", bean);
                        bean1.put("poll", pollBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    tv_percentage.setTag(bean1);
                    tv_percentage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject mainJson = (JSONObject) v.getTag();
                            PollBean pollBean1 = new PollBean();
                            PollChoiceBean pollChoiceBean1 = new PollChoiceBean();
                            try {
                                // If the tag lookup fails, the fresh empty beans stay in use, and
                                // their getters may not return usable values.
                                pollChoiceBean1 = (PollChoiceBean) mainJson.get("choice");
                                pollBean1 = (PollBean) mainJson.get("poll");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Tapping the percentage opens the voter list only when the poll
                            // allows showing users; tapping the row casts a vote only while
                            // canvote is true.
                            if (pollBean1.getShowUsers()) {
                                openPollUser(pollBean1, pollChoiceBean1);
                            }
                        }
                    });

                    tv.setTag(bean1);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject mainJson = (JSONObject) v.getTag();
                            PollBean pollBean = new PollBean();
                            PollChoiceBean pollChoiceBean = new PollChoiceBean();
                            try {
                                pollChoiceBean = (PollChoiceBean) mainJson.get("choice");
                                pollBean = (PollBean) mainJson.get("poll");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (pollBean.getCanvote()) {
                                hitForpollSubmission(pollBean, pollChoiceBean);
                            }
                        }
                    });
                }
                // Refresh uses the poll bean from this build. After setPollUi runs again the tag
                // is replaced, so a later refresh sends the current poll's id.
                refreshPoll.setTag(pollBean);
                refreshPoll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PollBean pollBean = (PollBean) v.getTag();
                        refreshPoll(pollBean);
                    }
                });
            }

        }
    }


    public static void addOnGlobalLayoutListener(final View view) {

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                JSONObject data = (JSONObject) view.getTag();
                View layout = null;
                View tranparencyLayer = null;
                View cardBgView = null;
                try {

                    layout = (View) data.get("pollLayout");
                    tranparencyLayer = (View) data.get("transparencyLayer");
                    cardBgView = (View) data.get("cardBg");

                } catch (Exception e) {
                }

                // If the tag is missing or lacks a key, the catch leaves these views null and this
                // line throws, so every caller must set the tag before registering the listener.
                int height = layout.getHeight();
                tranparencyLayer.getLayoutParams().height = height;
                tranparencyLayer.requestLayout();

                cardBgView.getLayoutParams().height = height;
                cardBgView.requestLayout();

                // removeGlobalOnLayoutListener is the only removal method before API 16. Removing
                // the listener after the first pass makes the heights get copied once, not on
                // every later layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    public void openPollUser(PollBean pollBean, PollChoiceBean pollChoicebean) {
        Intent intent = new Intent(this, ChannelPollUsersActivity.class);
        intent.putExtra("pollId", pollBean.getPolrefid());
        intent.putExtra("optionId", pollChoicebean.getPomrefid());
        intent.putExtra("totalPolls", pollChoicebean.getVotecount());
        intent.putExtra("pollBean", pollBean);
        intent.putExtra("pollChoiceBean", pollChoicebean);
        startActivity(intent);
    }

    /**
     * Casts a vote for one option. The response is handled elsewhere and is expected to reach
     * pollsSubmissionResponse. When offline, nothing is sent and a no-connection notice is shown.
     */
    public void hitForpollSubmission(PollBean bean, PollChoiceBean bean1) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("submission_poll");
            json.putOpt("opcode", "cl-poll-cast-vote");
            json.put("polrefid", bean.getPolrefid());
            json.put("optrefid", bean1.getPomrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(json);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Called with the server's result of a vote or refresh. It refreshes the home feed, then
     * updates the local poll and redraws before any error toast, so the screen reflects the latest
     * known state even on failure.
     */
    public void pollsSubmissionResponse(PollBean pollBean) {

        singleton.getHomeFragment().updateFeeds();
        // Reload the post from the database, or else copy the response's counts and choices into the cached poll
        if (channelbean != null) {
            AccessDatabaseTables tables = new AccessDatabaseTables();
            ChannelCommonBean commonBean = tables.getChannelByPostId(this, channelbean.getPostId());
            if (commonBean != null && commonBean.getChannelBeans() != null && commonBean.getChannelBeans().size() > 0) {
                channelbean = commonBean.getChannelBeans().get(0);
            } else {
                // This fallback assumes the post still has the SurveyBean set during setPollUi.
                // Options are matched by pomrefid; response options with no local match are
                // ignored.
                if (channelbean.getSurveyBean().getPolls().size() > 0) {
                    if (pollBean.getCanvote() != null) {
                        channelbean.getSurveyBean().getPolls().get(0).setCanvote(pollBean.getCanvote());
                    }
                    if (pollBean.getPolexpirydate() != null) {
                        channelbean.getSurveyBean().getPolls().get(0).setPolexpirydate(pollBean.getPolexpirydate());
                    }
                    channelbean.getSurveyBean().getPolls().get(0).setHasexpired(pollBean.getHasexpired());
                    channelbean.getSurveyBean().getPolls().get(0).setTotalVotes(pollBean.getTotalVotes());
                    channelbean.getSurveyBean().getPolls().get(0).setCanvote(pollBean.getCanvote());
                    for (int i = 0; i < pollBean.getOptions().size(); i++) {
                        PollChoiceBean choiceBean = pollBean.getOptions().get(i);
                        for (int j = 0; j < channelbean.getSurveyBean().getPolls().get(0).getOptions().size(); j++) {
                            // The ids are compared with ==, which compares values only if pomrefid
                            // is a primitive type.
                            if (choiceBean.getPomrefid() == channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).getPomrefid()) {
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setVotecount(choiceBean.getVotecount());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setVotepercentage(choiceBean.getVotepercentage());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setPomsequence(choiceBean.getPomsequence());
                                channelbean.getSurveyBean().getPolls().get(0).getOptions().get(j).setIsuservote(choiceBean.getIsuservote());
                            }
                        }

                    }
                }
            }
            setPollUi();
        }

        // A null status throws here, so the response must always carry one. An empty message falls
        // back to the slow-connection text.
        if (!pollBean.getStatus().equalsIgnoreCase("success") ) {
            if(pollBean.getMessage() != null && !pollBean.getMessage().equalsIgnoreCase("")) {
                ToastLayout.show(this, pollBean.getMessage(),ToastLayout.sDuration );
            }else{
                ToastLayout.show(this,getResources().getString(R.string.internet_connection_is_slow),ToastLayout.sDuration);
            }
        }
    }

    /**
     * Asks the server for the latest results of this poll. Like voting, it shows a progress dialog
     * and sends nothing when offline.
     */
    public void refreshPoll(PollBean bean) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("refresh_poll");
            json.putOpt("opcode", "cl-poll-get-result");
            json.put("polrefid", bean.getPolrefid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(json);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Converts a server timestamp such as "2020-03-05 14:00:00" into "Mar 5, 2020". Both formats
     * use Asia/Calcutta so the day does not shift, and it returns null if parsing fails.
     */
    public String changeDateStyle(String dateInString) {
        String date = null;
        SimpleDateFormat sdf_one = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        SimpleDateFormat sdf_two = new SimpleDateFormat("MMM d, yyyy", ConstantValues.LOCALE);
        sdf_one.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        sdf_two.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            Date date1 = sdf_one.parse(dateInString);
            date = sdf_two.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //for bar width of poll left
    private double getBarWidthOfProgress(double per, View view) {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // This writes the screenWidth field on every call, so the field holds the width from the
        // most recent bar drawn.
        screenWidth = size.x;
        // The 37dp subtracted from the screen width is the horizontal space the bar cannot use;
        // the view argument is not read, so the width depends only on the screen, not on the bar's
        // own measured size.
        int padding = com.lantemex.util.Utils.getPixelsFromDPs(10, this) + com.lantemex.util.Utils.getPixelsFromDPs(27, this);
        double currentWidth = screenWidth - padding;
        double bar = currentWidth * per;
        return bar;
    }

    /**
     * The current post's id goes along as parentPostId so the child screen can refer back. The
     * result comes back under CHANNEL_RESULT_CODE.
     */
    public void startActivityForChannelPost(int postId, String url) {
        Intent intent = new Intent(this, ChannelPostNewActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("url", url);
        intent.putExtra("cameFrom", "CHANNEL");
        intent.putExtra("parentPostId", channelbean.getPostId());
        startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
    }

    public void openYoutubeInBrowserorApp(String video) {
        String link = "https://www.youtube.com/watch?v=" + video;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    private void refreshImage() {
        videoborder.setVisibility(View.VISIBLE);
        videobtn.setVisibility(View.GONE);
        videoThumnailView.setVisibility(View.VISIBLE);

        // Spaces are encoded as %20 so the URL loads; other unsafe characters are left as they
        // are. Both caches are bypassed so a replaced image at the same URL is fetched again.
        final String finalPhotoPath = channelbean.getDownloadurl().replace(" ", "%20");
        Picasso.with(this).load(finalPhotoPath).memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE).into(videoThumnailView);

        final int articleId = channelbean.getPostId();

        final String fileName = channelbean.getDocumentName();


        videoThumnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                Intent intent = new Intent(ChannelPostNewActivity.this, ZoomInZoomOut.class);
                intent.putExtra("ImageUrl", finalPhotoPath);

                intent.putExtra("fromWhichFragment", "channelFragment");
                intent.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                intent.putExtra("fileName", fileName);
                intent.putExtra("articleId", articleId);
                // The request code 9717 identifies the zoom screen's result when it comes back to
                // this activity.
                startActivityForResult(intent, 9717);
            }
        });
    }

    /**
     * Logs a share of this post. The request is sent only when online; when offline it is dropped
     * with no notice, unlike voting.
     */
    private void netWorkHitForShare(int postid) {
        RequestBean bean = new RequestBean();
        JSONObject json = new JSONObject();
        try {
            bean.setMethod("channel_hit_for_share");
            json.putOpt("opcode", "logshareinfo");
            json.put("objectid", postid);
            json.put("objecttype", "ESCCHP");
            json.put("sharedon", "");
            json.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", json.toString());
        bean.setActivity(this);
        bean.setJsonRequest(json);

        if (ConnectionStatus.isInternetOn(this)) {

            new NetworkCallForChannelPost(bean, this).execute();
        }
    }



}
