package com.zalvilin.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserDashBucketGraphBean;
import com.zalvilin.beans.UserDashDetailBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own dashboard, opened from the home screens' menu: profile summary,
 * training progress, totals of likes, comments and shares, and a monthly activity chart. The last
 * answers are kept by the parser in preferences, so the dashboard still shows offline.
 *
 * It is another user's dashboard (OtherUserDashBoardFragment) without another user: the views,
 * the lifecycle, the chart formatters and the drawing of the chart come from there. What differs
 * stays here: it sits in the home screens rather than in UserDashBoardActivity, so it sets no
 * activity title; its requests carry no encrypted user id; and it is tracked as "MY VIEW".
 */
public class UserDashBoardFragment extends OtherUserDashBoardFragment {

    private View errorScreen;
    private Activity activity;
    private Singleton singleton;

    public static UserDashBoardFragment newInstance() {
        Bundle args = new Bundle();
        UserDashBoardFragment fragment = new UserDashBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_other_dashboard, container, false);

        ButterKnife.bind(this,view);

        EduposseApplication.getInstance().trackEvent("DASHBOARD","MY VIEW","MY VIEW");
        if(activity == null)
            activity = getActivity();

        // activity is resolved before the Singleton and Picasso lookups and before
        // graphFunctionality, which reads resources through it.
        singleton = Singleton.getReferenceProvider(activity);
        singleton.getPicasso(activity);

        errorScreen = view.findViewById(R.id.error_layout);

        TextView tryAgain = (TextView) view.findViewById(R.id.try_again);
        // "Try again" leaves the screen through back navigation rather than retrying the requests.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        graphFunctionality();
        fetchUserDashDetails();
        // The cached graph is shown at once and replaced when the server answers.
        if(!showCachedGraph()) {
            activityGraphLayout.setVisibility(View.GONE);
        }
        // There is no offline branch in fetchGraphDetails, so without a connection only the cached
        // graph, if any, is shown.
        fetchGraphDetails();
        return view;
    }

    private void fetchGraphDetails() {

        RequestBean rb = new RequestBean();
        JSONObject jo = new JSONObject();

        try {
            rb.setActivity(getActivity());
            rb.setMethod("fetch_user_dash_graph");
            jo.putOpt("opcode", "cl-report-user-activity-by-month");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rb.setClassFragment(this);
        rb.setJsonRequest(jo);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen nc = new NetworkCallForHomeScreen(rb, getActivity());
            nc.execute();
        }

    }

    private void graphFunctionality() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawBorders(false);
        mChart.setTouchEnabled(true);
        // A grey shadow is drawn under the rendered lines.
        mChart.getRenderer().getPaintRender().setShadowLayer(5f, 1, 2, activity.getResources().getColor(R.color.gray_p));

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        MyValueFormatter xAxisFormatter = new MyValueFormatter();
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps one label per bucket index, so the formatter receives only whole
        // indices.
        xAxis.setGranularity(1f); // one label per month
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setSpaceMin(0.2f); // add spaces on edges so the data can be seen properly
        xAxis.setSpaceMax(0.2f); // add spaces on edges so the data can be seen properly

        MyValueFormatterY rAxisFormatter = new MyValueFormatterY();

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rAxis.setDrawAxisLine(false);

        rAxis.setValueFormatter(rAxisFormatter);
        rAxis.setDrawGridLines(false);
        // Both y-axes start at 0, so counts of zero sit on the baseline.
        rAxis.setAxisMinimum(0f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
       leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(0f);

        Legend l = mChart.getLegend();

         l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
         l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
         l.setOrientation(Legend.LegendOrientation.VERTICAL);
         l.setDrawInside(true);

    }

    private void fetchUserDashDetails() {
        ErrorMessage.setErrorScreen(errorScreen, false,"");

        RequestBean rb = new RequestBean();
        JSONObject jo = new JSONObject();

        try {
            rb.setActivity(getActivity());
            rb.setMethod("fetch_user_dash_details");
            jo.putOpt("opcode", "fetch-userdash-details");
            jo.put("dashboard", "my");
            jo.put("initiatedfrom", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        rb.setClassFragment(this);
        rb.setJsonRequest(jo);
        // When online, the content is hidden behind the progress bar until
        // responseForDashboardDetails or populatingUpUI shows it again.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            NetworkCallForHomeScreen nc = new NetworkCallForHomeScreen(rb, getActivity());
            nc.execute();
        }else{
            // Offline the cached details are shown; with none the error screen is.
            String userDashDetails = singleton.getSharedPreferences().getString("user_dash_details_pref", "");
            if(!userDashDetails.equalsIgnoreCase("")) {
                UserDashDetailBean userDashDetailBean = new EduposseParser().userDashBoardParsing(activity, userDashDetails, rb.getJsonRequest());
                populatingUpUI(userDashDetailBean);
            } else {
                noInternetConnection.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Utils.noInternetConnection(getActivity());
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }
        }
    }

    /**
     * The chart is drawn only for a success status with at least one bucket. Otherwise the cached
     * graph is tried.
     */
    @Override
    public void responseForDashboardGraph(UserDashBucketGraphBean userDashBucketGraphBean) {
        if(userDashBucketGraphBean.getStatus().equalsIgnoreCase("success") &&
                userDashBucketGraphBean.getData().size() > 0) {
            super.responseForDashboardGraph(userDashBucketGraphBean);
        }else{
            showCachedGraph();
        }
    }

    /**
     * Draws the graph of the last answer the parser kept, when it has a month; false when none is
     * kept. The parser keeps only successful answers, so the drawing of another user's dashboard
     * takes it as it takes a fresh one.
     */
    private boolean showCachedGraph() {
        String userDashBucketGraphDetails = singleton.getSharedPreferences().getString("user_dash_details_graph_pref", "");
        if(userDashBucketGraphDetails.equalsIgnoreCase(""))
            return false;
        UserDashBucketGraphBean userDashBucketGraphBean = new EduposseParser().userDashBoardGraphParsing(activity, userDashBucketGraphDetails, new JSONObject());
        if(userDashBucketGraphBean.getData().size() > 0)
            super.responseForDashboardGraph(userDashBucketGraphBean);
        return true;
    }

    @Override
    public void responseForDashboardDetails(UserDashDetailBean userDashDetailBean, JSONObject jsonObject) {
        ErrorMessage.setErrorScreen(errorScreen, false,"");
        if(userDashDetailBean.getStatus().equalsIgnoreCase("success")){
            populatingUpUI(userDashDetailBean);
        } else {
            // On a non-success status the cached details are used whenever there are some.
            String userDashDetails = singleton.getSharedPreferences().getString("user_dash_details_pref", "");
            if(!userDashDetails.equalsIgnoreCase("")) {
                UserDashDetailBean userDashDetailBean1 = new EduposseParser().userDashBoardParsing(activity, userDashDetails, jsonObject);
                populatingUpUI(userDashDetailBean1);
            }else {
                noInternetConnection.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                // The server message is shown in the network text and also as a toast, because the
                // error screen is given an empty message.
                network.setText(userDashDetailBean.getMessage());
                progressBar.setVisibility(View.GONE);

                ErrorMessage.setErrorScreen(errorScreen, true, "");
                ToastLayout.show(getActivity(),userDashDetailBean.getMessage(),ToastLayout.sDuration);
            }
        }
    }

    private void populatingUpUI(UserDashDetailBean userDashDetailBean) {
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        profileName.setText(""+userDashDetailBean.getUsmname());
        schoolName.setText(""+userDashDetailBean.getSchoolname());
        String userSinceText = getResources().getString(R.string.user_since)+" "
                +userDashDetailBean.getUserSince();
        userSince.setText(userSinceText);
        profileAboutMe.setText(""+userDashDetailBean.getAbouttext());
        participated.setText(""+userDashDetailBean.getTraParticipated());
        completedTraining.setText(""+userDashDetailBean.getTraCompleted());

        // The value is wrapped in italic HTML and parsed by Html.fromHtml, so markup in the
        // last-online value is interpreted as HTML.
        if(userDashDetailBean.getLastOnline() != null && !userDashDetailBean.getLastOnline().toString().trim().equalsIgnoreCase("")){
            lastSeen.setVisibility(View.VISIBLE);
            String lastSeenDate = String.format("" + getResources().getString(R.string.last_seen_on),
                            userDashDetailBean.getLastOnline());
            lastSeen.setText(Html.fromHtml("<html><body><i>" +
                    lastSeenDate
                    + "</i></body></html>"));
        } else{
            lastSeen.setVisibility(View.GONE);
        }


        // Totals add wall, resource and training counts. Each label is chosen by its own total, so
        // 0 and 1 both take the singular form, e.g. "0 like", "1 like", "2 likes".
        int likeCount1 = userDashDetailBean.getwLikes()+userDashDetailBean.getrLikes()+userDashDetailBean.getTraLikes();
        int commentCount1 = userDashDetailBean.getwComments()+userDashDetailBean.getrComments()+userDashDetailBean.getTraComments();
        int shareCount = userDashDetailBean.getwShares()+userDashDetailBean.getrShares()+userDashDetailBean.getTraShares();
        likeCount.setText(""+likeCount1);
        commentCount.setText(""+commentCount1);
        shareCOunt.setText(""+shareCount);

        if(likeCount1 <= 1)
            likeText.setText(""+Utils.getStringFromId(getActivity(), R.string._like));
        else
            likeText.setText(""+Utils.getStringFromId(getActivity(), R.string.likes));

        if(commentCount1 <= 1)
            commentText.setText(""+Utils.getStringFromId(getActivity(), R.string._comment_));
        else
            commentText.setText(""+Utils.getStringFromId(getActivity(), R.string._comments_));

        if(shareCount <= 1)
            shareText.setText(""+Utils.getStringFromId(getActivity(), R.string._share));
        else
            shareText.setText(""+Utils.getStringFromId(getActivity(), R.string._shares));

        participatedProgress.setColorFilter(Color.parseColor("#F7AA47"));
        completedProgress.setColorFilter(Color.parseColor("#69CC64"));
        completedProgressEmpty.setColorFilter(Color.parseColor("#9F9F9F"));
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlViewProfileImage.setVisibility(View.VISIBLE);
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener below can also run.
        // Either path hides the full-size picture.
        rlViewProfileImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlViewProfileImage.setVisibility(View.GONE);
                return false;
            }
        });
        rlViewProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlViewProfileImage.setVisibility(View.GONE);
            }
        });

        // The full-size picture is resized to a square whose side is the screen width in pixels.
        int pic_size = com.lantemex.util.Utils.getScreenWidthInPx(activity);


        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).into(profileImage);
        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).into(profileImageWithTransprancy);
        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).resize(pic_size, pic_size).into(viewprofileImage);

        // These sections are only ever hidden here and are never set back to visible. If the view
        // is reused for different data, they stay hidden. A null school, about text or user-since
        // value would throw here.
        if(userDashDetailBean.getSchoolname().equalsIgnoreCase(""))
            schoolLayout.setVisibility(View.GONE);

        if(userDashDetailBean.getAbouttext().equalsIgnoreCase(""))
            aboutMeLayout.setVisibility(View.GONE);

        if(userDashDetailBean.getUserSince().equalsIgnoreCase(""))
            userSinceLayout.setVisibility(View.GONE);


        // The training progress block is shown only when at least one training was completed.
        if(userDashDetailBean.getTraCompleted() != 0)
            trainingProgressLayout.setVisibility(View.VISIBLE);
        else
            trainingProgressLayout.setVisibility(View.GONE);

    }

}
