/*
 * Shows a user's dashboard: profile details, like, comment and share totals, training counts and a
 * three-line monthly activity chart. onCreateView reads userId, initiatedFrom and the encrypted id
 * and hash from the arguments, configures the chart, then sends a details request and a
 * monthly-graph request through NetworkCallForHomeScreen, with this fragment set on each
 * RequestBean. The public methods responseForDashboardDetails and responseForDashboardGraph take
 * the parsed beans for these requests and either fill the views or fall back to JSON cached in
 * shared preferences. Those cached fallbacks apply only when userId is -1, the viewer's own
 * dashboard; for another user a failure shows the error screen instead.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserDashBucketGraphBean;
import com.zalvilin.beans.UserDashDetailBean;
import com.zalvilin.beans.UserDashGraphBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.learning.UserDashBoardActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lantemex.util.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view fields are bound by ButterKnife from fragment_user_other_dashboard. The
 * click and chart-selection listener interfaces it implements have empty handlers.
 */
public class OtherUserDashBoardFragment extends BaseFragment implements View.OnClickListener,OnChartValueSelectedListener {

    @BindView(R.id.iv_profile_image)
    RoundedImageView profileImage;
    @BindView(R.id.iv_view_profile_image)
    RoundedImageView viewprofileImage;
    @BindView(R.id.rl_view_profile_image)
    RelativeLayout rlViewProfileImage;
    @BindView(R.id.tv_activities_last_n_months)
    TextView lastNMonthsText;
    @BindView(R.id.tv_last_seen)
    TextView lastSeen;
    @BindView(R.id.tv_name)
    TextView profileName;
    @BindView(R.id.tv_school_name)
    TextView schoolName;
    @BindView(R.id.tv_percentage)
    TextView participated;
    @BindView(R.id.tv_percentage_new)
    TextView completedTraining;
    @BindView(R.id.tv_user_since)
    TextView userSince;
    @BindView(R.id.tv_about_me)
    TextView profileAboutMe;
    @BindView(R.id.transparent_profile_pic)
    ImageView profileImageWithTransprancy;
    @BindView(R.id.tv_comment)
    TextView commentText;
    @BindView(R.id.tv_comment_count)
    TextView commentCount;
    @BindView(R.id.tv_share)
    TextView shareText;
    @BindView(R.id.tv_share_count)
    TextView shareCOunt;
    @BindView(R.id.tv_like)
    TextView likeText;
    @BindView(R.id.tv_like_count)
    TextView likeCount;
    @BindView(R.id.chart1)
    LineChart mChart;
    @BindView(R.id.half_progress)
    ImageView participatedProgress;
    @BindView(R.id.half_progress_completed)
    ImageView completedProgress;
    @BindView(R.id.empty_progress_completed)
    ImageView completedProgressEmpty;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.no_internet_connection)
    RelativeLayout noInternetConnection;
    @BindView(R.id.tv_network)
    TextView network;
    @BindView(R.id.rl_about_me)
    RelativeLayout aboutMeLayout;
    @BindView(R.id.rl_school)
    RelativeLayout schoolLayout;
    @BindView(R.id.rl_user_since)
    RelativeLayout userSinceLayout;
    @BindView(R.id.rl_activity)
    RelativeLayout activityGraphLayout;
    @BindView(R.id.rl_training_progress_new)
    RelativeLayout trainingProgressLayout;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    private TextView tryAgain;
    private View errorScreen;
    private Activity activity;
    private Singleton singleton;
    /**
     * -1 selects the "my" dashboard and enables the cached fallbacks; any other value is sent as
     * otheruserid and selects the "other" dashboard.
     */
    private int userId = -1;
    /**
     * Sent unchanged as "initiatedfrom" in the details request; it stays empty if the argument is
     * missing or reading it throws.
     */
    private String initiatedFrom = "";
    /**
     * Both encrypted values are URL-encoded as UTF-8 before being put into each request.
     */
    private String encriptedUserid = "";
    private String encriptedHash = "";
    private Picasso picasso;
    /**
     * Month numbers indexed by chart x position, filled in logicForDisplayChart and read by
     * MyValueFormatter to label the x axis; the initial length of 3 is replaced whenever a chart
     * is drawn.
     */
    private int[] monthstoShown = new int[3];


    public OtherUserDashBoardFragment() {
        // Required empty public constructor
    }


    /**
     * Line colours taken by dataset index, so the first dataset drawn gets the first colour.
     */
    private int[] mColors = new int[]{
            Color.parseColor("#049FD9"),
            Color.parseColor("#F7AA47"),
            Color.parseColor("#FF5BB5")};

    /**
     * The arguments bundle is empty, so getArguments is non-null but userId stays -1 and the
     * fragment requests the viewer's own dashboard unless the caller adds "userId" and the other
     * keys.
     */
    public static OtherUserDashBoardFragment newInstance() {
        Bundle args = new Bundle();
        OtherUserDashBoardFragment fragment = new OtherUserDashBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_other_dashboard, container, false);

        // Binding must happen before graphFunctionality and the fetch methods, since all of them
        // use the bound views.
        ButterKnife.bind(this,view);

        Bundle arguments = getArguments();
        // Logs an analytics event each time the view is created, whichever dashboard is shown.
        EduposseApplication.getInstance().trackEvent("DASHBOARD","OTHERS VIEW","OTHERS VIEW");
        if(arguments != null){
            userId = arguments.getInt("userId", -1);
            try {
                initiatedFrom = arguments.getString("initiatedFrom", "");
            } catch (Exception e){}

            encriptedUserid = arguments.getString("encripteduserid","");
            encriptedHash = arguments.getString("encriptedhash","");
        }

        // Keeps an activity set earlier; otherwise takes the host, which graphFunctionality,
        // Singleton and the parsers need.
        if(activity == null)
            activity = getActivity();

        singleton = Singleton.getReferenceProvider(activity);
        picasso = singleton.getPicasso(activity);

        errorScreen = view.findViewById(R.id.error_layout);

        tryAgain = (TextView) view.findViewById(R.id.try_again);
        // Tapping the retry text leaves the screen through the activity's back handling rather
        // than repeating the request.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The chart is configured before any data can be set, and the details request is sent
        // before the graph is drawn from cache or requested.
        graphFunctionality();
        fetchUserDashDetails();
        String userDashBucketGraphDetails = singleton.getSharedPreferences().getString("user_dash_details_graph_pref", "");
        // A cached graph is drawn at once only for the own dashboard; in every other case the
        // graph section is hidden until a successful response shows it.
        if(!userDashBucketGraphDetails.equalsIgnoreCase("") && userId == -1) {
            UserDashBucketGraphBean userDashBucketGraphBean = new EduposseParser().userDashBoardGraphParsing(activity, userDashBucketGraphDetails, new JSONObject());
            if(userDashBucketGraphBean.getData().size() > 0)
                logicForDisplayChart(userDashBucketGraphBean);
        } else {
            activityGraphLayout.setVisibility(View.GONE);
        }
        fetchGraphDetails();
        return view;
    }

    /**
     * Builds the monthly-activity request with opcode "cl-report-user-activity-by-month" under
     * method name "fetch_user_dash_graph".
     */
    private void fetchGraphDetails() {

        RequestBean rb = new RequestBean();
        JSONObject jo = new JSONObject();

        try {
            rb.setActivity(getActivity());
            rb.setMethod("fetch_user_dash_graph");
            jo.putOpt("opcode", "cl-report-user-activity-by-month");
            // The other user's id is added only when one was given; the own dashboard sends no id.
            if(userId != -1){
                jo.put("otheruserid", userId);
            }


            try {
                // Any exception while encoding is swallowed, so the request goes out without the
                // keys not yet added.
                jo.put("encrypteduserid",URLEncoder.encode(encriptedUserid,"UTF-8"));
                jo.put("encryptedhash",URLEncoder.encode(encriptedHash,"UTF-8"));
            }catch(Exception e)
            {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rb.setClassFragment(this);
        rb.setJsonRequest(jo);
        // Offline, nothing is sent and no progress is shown; the graph then stays as set up in
        // onCreateView.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen nc = new NetworkCallForHomeScreen(rb, getActivity());
            nc.execute();
        }

    }

    /**
     * One-time chart setup: touch, drag and pinch zoom on, no grid or description, month labels
     * along the bottom and both y axes starting at zero.
     */
    private void graphFunctionality() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawBorders(false);
        mChart.setTouchEnabled(true);
        // Gives the drawn lines a gray drop shadow through the renderer's paint.
        mChart.getRenderer().getPaintRender().setShadowLayer(5f, 1, 2, activity.getResources().getColor(R.color.gray_p));

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // Turns each x index into a month name through monthstoShown.
        MyValueFormatter xAxisFormatter = new MyValueFormatter();
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per month
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setSpaceMin(0.2f); // add spaces on edges so the data can be seen properly
        xAxis.setSpaceMax(0.2f); // add spaces on edges so the data can be seen properly

        // This formatter returns an empty string, so the right axis shows no labels.
        MyValueFormatterY rAxisFormatter = new MyValueFormatterY();

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rAxis.setDrawAxisLine(false);

        rAxis.setValueFormatter(rAxisFormatter);
        rAxis.setDrawGridLines(false);
        // Anchoring at zero keeps the minimum at zero even when every count is low, instead of
        // fitting the axis to the data.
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
         // The legend is drawn inside the chart area, stacked vertically at the top right.
         l.setDrawInside(true);

    }

    private void listener() {


    }

    /**
     * Draws three lines from the bucket's data list, one point per month in list order, and shows
     * the graph section. A null data list gives three empty lines and a "last 0 months" label.
     */
    private void logicForDisplayChart(UserDashBucketGraphBean userDashBucketGraphBean) {
        activityGraphLayout.setVisibility(View.VISIBLE);
        mChart.resetTracking();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<UserDashGraphBean> dataBean;

        if(userDashBucketGraphBean.getData() != null)
            dataBean = userDashBucketGraphBean.getData();
        else
            dataBean = new ArrayList<>();

        // The month count in the heading is the number of entries received, not a fixed period.
        String nMonths = String.format(""+getResources().getString(R.string.last_n_months),""+dataBean.size());
        lastNMonthsText.setText(nMonths);

        // each entry is "<month>&&&&<count>"
        ArrayList<String> yVals1 = new ArrayList();
        ArrayList<String> yVals2 = new ArrayList();
        ArrayList<String> yVals3 = new ArrayList();
        for(int i=0; i< dataBean.size(); i++){
            yVals1.add(dataBean.get(i).getMonth()+"&&&&"+dataBean.get(i).getTta());
            yVals2.add(dataBean.get(i).getMonth()+"&&&&"+dataBean.get(i).getTra());
            yVals3.add(dataBean.get(i).getMonth()+"&&&&"+dataBean.get(i).getTwa());
        }

        // The array is rebuilt to the new length so every x index has a month.
        monthstoShown = new int[yVals1.size()];
            ArrayList<Entry> values1 = new ArrayList<>();
            for (int i = 0; i < yVals1.size(); i++) {
                String[] data = yVals1.get(i).split("&&&&");
                // X is the list position and y the parsed count; for example, a first bean with
                // month 11 and getTta 5 becomes Entry(0, 5), and monthstoShown[0] becomes 11.
                // Counts and months must parse as integers.
                values1.add(new Entry(i, Integer.parseInt(data[1])));
                monthstoShown[i] = Integer.parseInt(data[0]);
            }

            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < yVals2.size(); i++) {
                String[] data = yVals2.get(i).split("&&&&");
                values2.add(new Entry(i, Integer.parseInt(data[1]),""));
            }

            ArrayList<Entry> values3 = new ArrayList<>();
            for (int i = 0; i < yVals3.size(); i++) {
                String[] data = yVals3.get(i).split("&&&&");
                values3.add(new Entry(i, Integer.parseInt(data[1])));
            }


            // The order fixes the colours: the getTra series is drawn first under the lesson
            // title, the getTta series second under the training title and the getTwa series third
            // under the wall title.
            for (int i = 0; i < 3; i++) {
                ArrayList<Entry> yList = new ArrayList<>();
                String title = "";
                if(i == 0) {
                    yList = values2;
                    title = getResources().getString(R.string.total_lesson_activities);
                }else if(i == 1) {
                    title = getResources().getString(R.string.total_training_activities);
                    yList = values1;
                }else if(i == 2) {
                    title = getResources().getString(R.string.total_wall_activities);
                    yList = values3;
                }

                LineDataSet d = new LineDataSet(yList, title);
                d.setLineWidth(2.5f);
                d.setCircleRadius(4f);
                d.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                // With three datasets and three colours the modulo leaves i unchanged.
                int color = mColors[i % mColors.length];
                d.setColor(color);

                // Point values are not drawn, so MyValueFormatter2 only matters if value drawing
                // is turned on.
                d.setDrawValues(false);
                d.setCircleColor(color);
                dataSets.add(d);
            }



            LineData data = new LineData(dataSets);
            MyValueFormatter2 formatter = new MyValueFormatter2();
            data.setValueFormatter(formatter);
            mChart.setData(data);
            // Forces a redraw so the new data shows without waiting for another layout pass.
            mChart.invalidate();



    }

    /**
     * Requests the profile details for the own or other dashboard, showing the progress bar while
     * online and using the cache or the error screen while offline.
     */
    private void fetchUserDashDetails() {
        // Clears any earlier error screen before a new attempt.
        ErrorMessage.setErrorScreen(errorScreen, false,"");

        RequestBean rb = new RequestBean();
        JSONObject jo = new JSONObject();

        try {
            rb.setActivity(getActivity());
            rb.setMethod("fetch_user_dash_details");
            jo.putOpt("opcode", "fetch-userdash-details");
            if(userId != -1){
                // The server is told which dashboard to build; "other" is always paired with
                // otheruserid.
                jo.put("dashboard", "other");
                jo.put("otheruserid", userId);
            }else{
                jo.put("dashboard", "my");
            }

            jo.put("initiatedfrom",initiatedFrom);

            try {
                jo.put("encrypteduserid",URLEncoder.encode(encriptedUserid,"UTF-8"));
                jo.put("encryptedhash",URLEncoder.encode(encriptedHash,"UTF-8"));
            }catch(Exception e)
            {

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        rb.setClassFragment(this);
        rb.setJsonRequest(jo);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            // The content is hidden behind the progress bar until populatingUpUI shows it again.
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            NetworkCallForHomeScreen nc = new NetworkCallForHomeScreen(rb, getActivity());
            nc.execute();
        }else{
            String userDashDetails = singleton.getSharedPreferences().getString("user_dash_details_pref", "");
            // Offline, cached details are shown only for the own dashboard; the request JSON is
            // passed to the parser along with the cached text.
            if(!userDashDetails.equalsIgnoreCase("") && userId == -1) {
                UserDashDetailBean userDashDetailBean = new EduposseParser().userDashBoardParsing(activity, userDashDetails, rb.getJsonRequest());
                populatingUpUI(userDashDetailBean);
            } else {
                // With nothing to show, the content and progress are hidden, a no-connection
                // notice is given and the error screen is shown with a generic "User" title.
                noInternetConnection.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Utils.noInternetConnection(getActivity());
                ErrorMessage.setErrorScreen(errorScreen, true, "");
                if (getActivity() instanceof UserDashBoardActivity) {
                    ((UserDashBoardActivity) getActivity()).changeTitle("User",false);
                }
            }
        }
    }

    /**
     * Refreshes the host's menu titles on each resume and restores the activity reference if it
     * was lost.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
        }

        if(activity == null)
            activity = getActivity();
    }

    /**
     * Sets the toolbar title once the view exists, but only when hosted by BaseHomeActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.user_dashboard));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Draws the chart when the status is "success" and the data is non-empty. Otherwise it redraws
     * from cache for the own dashboard, and in any other case leaves the chart as it was.
     */
    public void responseForDashboardGraph(UserDashBucketGraphBean userDashBucketGraphBean) {
        if(userDashBucketGraphBean.getStatus().equalsIgnoreCase("success") &&
                userDashBucketGraphBean.getData().size() > 0) {
            logicForDisplayChart(userDashBucketGraphBean);
        }else{
            String userDashBucketGraphDetails = singleton.getSharedPreferences().getString("user_dash_details_graph_pref", "");
            if(!userDashBucketGraphDetails.equalsIgnoreCase("") && userId == -1) {
                UserDashBucketGraphBean userDashBucketGraphBean1 = new EduposseParser().userDashBoardGraphParsing(activity, userDashBucketGraphDetails, new JSONObject());
                if(userDashBucketGraphBean1.getData().size() > 0)
                    logicForDisplayChart(userDashBucketGraphBean1);
            }
        }
    }

    /**
     * Clears the error screen, then shows the fresh details on success.
     */
    public void responseForDashboardDetails(UserDashDetailBean userDashDetailBean, JSONObject jsonObject) {
        ErrorMessage.setErrorScreen(errorScreen, false,"");
        if(userDashDetailBean.getStatus().equalsIgnoreCase("success")){
            populatingUpUI(userDashDetailBean);
        } else {
            // On a non-success status the cached details are used when the cache is non-empty.
            // As in the offline path, this applies only to the user's own dashboard.
            String userDashDetails = singleton.getSharedPreferences().getString("user_dash_details_pref", "");
            if(!userDashDetails.equalsIgnoreCase("") && userId == -1) {
                UserDashDetailBean userDashDetailBean1 = new EduposseParser().userDashBoardParsing(activity, userDashDetails, jsonObject);
                populatingUpUI(userDashDetailBean1);
            }else {
                // When no cache can be used, the server's message is shown both in the network
                // text view and as a toast.
                noInternetConnection.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                network.setText(userDashDetailBean.getMessage());
                progressBar.setVisibility(View.GONE);

                ErrorMessage.setErrorScreen(errorScreen, true, "");
                if (getActivity() instanceof UserDashBoardActivity) {
                    ((UserDashBoardActivity) getActivity()).changeTitle("User",false);
                }
                ToastLayout.show(getActivity(),userDashDetailBean.getMessage(),ToastLayout.sDuration);
            }
        }
    }

    /**
     * Fills every profile view from the bean and ends the loading state by showing the content and
     * hiding the progress bar.
     */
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

        // The last-seen line appears only for a non-blank value, formatted with the last_seen_on
        // string and shown in italics through HTML.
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

        // The host title becomes the user's first name when the host is UserDashBoardActivity.
        if (getActivity() instanceof UserDashBoardActivity) {
            ((UserDashBoardActivity) getActivity()).changeTitle(userDashDetailBean.getUsmFName(), false);
        }

        // Each total adds the three sources; for example, 2 wall likes, 0 of the second source and
        // 1 training like give 3, which is shown with the plural label.
        int likeCount1 = userDashDetailBean.getwLikes()+userDashDetailBean.getrLikes()+userDashDetailBean.getTraLikes();
        int commentCount1 = userDashDetailBean.getwComments()+userDashDetailBean.getrComments()+userDashDetailBean.getTraComments();
        int shareCount = userDashDetailBean.getwShares()+userDashDetailBean.getrShares()+userDashDetailBean.getTraShares();
        likeCount.setText(""+likeCount1);
        commentCount.setText(""+commentCount1);
        shareCOunt.setText(""+shareCount);

        // Counts of zero or one take the singular label, so 0 reads as "like", not "likes".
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

        // The progress images are tinted in code rather than taking their colour from the layout.
        participatedProgress.setColorFilter(Color.parseColor("#F7AA47"));
        completedProgress.setColorFilter(Color.parseColor("#69CC64"));
        completedProgressEmpty.setColorFilter(Color.parseColor("#9F9F9F"));
        // Tapping the small profile picture opens the full-size overlay.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlViewProfileImage.setVisibility(View.VISIBLE);
            }
        });
        rlViewProfileImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlViewProfileImage.setVisibility(View.GONE);
                // Returning false lets the click listener still receive the event, and both of
                // them close the overlay.
                return false;
            }
        });
        rlViewProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlViewProfileImage.setVisibility(View.GONE);
            }
        });

        // The full-size picture is resized to a square as wide as the screen.
        int pic_size = com.lantemex.util.Utils.getScreenWidthInPx(activity);


        // The same picture URL is loaded three times: the round avatar, the translucent background
        // and the full-size overlay.
        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).into(profileImage);
        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).into(profileImageWithTransprancy);
        Picasso.with(activity).load(userDashDetailBean.getUserprofilepicture()).resize(pic_size, pic_size).into(viewprofileImage);

        // Sections with empty text are hidden; a null school, about text or join date here would
        // throw.
        if(userDashDetailBean.getSchoolname().equalsIgnoreCase(""))
            schoolLayout.setVisibility(View.GONE);

        if(userDashDetailBean.getAbouttext().equalsIgnoreCase(""))
            aboutMeLayout.setVisibility(View.GONE);

        if(userDashDetailBean.getUserSince().equalsIgnoreCase(""))
            userSinceLayout.setVisibility(View.GONE);


        // The training progress section appears only when the completed count is non-zero,
        // whatever the participated count.
        if(userDashDetailBean.getTraCompleted() != 0)
            trainingProgressLayout.setVisibility(View.VISIBLE);
        else
            trainingProgressLayout.setVisibility(View.GONE);

    }


    /**
     * Takes the screen width in pixels, subtracts three margins that total 84 dp after conversion
     * by getPixelsFromDPs, and scales what is left by percentage. Percentage is therefore a
     * fraction: 0.5 gives half the remaining width.
     */
    private double getBarWidthOfProgress(double percentage) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int jlCategoryInstitutionContainerMarginLeft = 10;
        int jlSelectTrainingLinearLayoutMarginRight = 32;
        width = width - com.lantemex.util.Utils.getPixelsFromDPs(jlCategoryInstitutionContainerMarginLeft, activity);
        width = width - com.lantemex.util.Utils.getPixelsFromDPs(jlSelectTrainingLinearLayoutMarginRight, activity);
        int jlInstitutionIconMarginRight = 42;
        width = width - com.lantemex.util.Utils.getPixelsFromDPs(jlInstitutionIconMarginRight, activity);

        return (double)width * percentage;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Y-axis formatter that returns an empty label for every value.
     */
    public class MyValueFormatterY implements IAxisValueFormatter {

        private DecimalFormat mFormat;
        HashMap<String, Boolean> exist = new HashMap<String, Boolean>();


        public MyValueFormatterY() {
            mFormat = new DecimalFormat("###,###,###");
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            return "";
        }

    }

    public class MyValueFormatter implements IAxisValueFormatter {

        /**
         * Index 0 is blank so month numbers 1 to 12 index the array directly.
         */
        private String[] months = {"","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        private DecimalFormat mFormat;
        HashMap<String, Boolean> exist = new HashMap<String, Boolean>();


        public MyValueFormatter() {
            for(int i=0;i<months.length;i++)
                exist.put(months[i],false);
            mFormat = new DecimalFormat("###,###,###");
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // The x value is truncated to an index into monthstoShown; with months 11, 12 and 1,
            // the indices 0, 1 and 2 read "Nov", "Dec" and "Jan", padded with two spaces on each
            // side.
            return "  "+months[monthstoShown[(int)value]]+"  ";
        }

    }

    /**
     * Point-value formatter that truncates rather than rounds, so 3.7 is shown as "3".
     */
    public class MyValueFormatter2 implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter2() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            return  ""+(int)value;
        }
    }

}
