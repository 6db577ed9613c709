/*
 * Shows the modules of one chapter or training in a list, above a status card that reports
 * progress, the next step (pre-test, post-test, feedback or certificate) and a share button. Two
 * factories cover a regular chapter or training and an annual-planner chapter. For the planner
 * case, onViewCreated builds a ChapterTopicBean from the planner beans, so the rest of the class
 * works from that one bean. Module data comes from the local database when an earlier fetch was
 * stored, and otherwise from a network request whose result is handled by responseForFeeds.
 * onResume and updateUI rebuild both the list and the card; the card's click handlers hand the
 * stored bean and this fragment to TrainingStatus, and the public open* methods launch the
 * matching test, feedback and certificate screens.
 */
package com.zalvilin.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.ModuleAdapter;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingStatus;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.MCQNewTestActivity;
import com.zalvilin.learning.PostTestActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is passed as a reference to ModuleAdapter, TrainingStatus, CommonDialogBean and
 * RequestBean, so its public methods form its interface to those objects: renaming or changing
 * their signatures affects code outside this class.
 */
public class ModulesResourcesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreateView. It receives its ModuleAdapter only in onViewCreated,
     * so the list stays empty until then.
     */
    @BindView(R.id.listview)
    ListView moduleListView;

    /**
     * Shown only for a real training that is not an annual-planner chapter, that is when trbrefid
     * is not -1 and the planner's aprefid is below 1.
     */
    @BindView(R.id.cardView1)
    CardView cardView;
    /**
     * Hidden by onGifFinished. Nothing else in this class changes its visibility.
     */
    @BindView(R.id.iv_overlay_gif)
    ImageView gifOverlay;
    /**
     * Holds the "closed at N%" line. Every card refresh hides it first, and only the
     * closed-training branches make it visible again.
     */
    @BindView(R.id.tv_tr_closed)
    TextView trainingClosedPercentage;
    /**
     * Shown while module data is available. It is hidden when the server answers with an error
     * message, and errorLayout is hidden in the opposite case.
     */
    @BindView(R.id.module_layout)
    RelativeLayout moduleLayout;
    @BindView(R.id.rl_errorLayout)
    RelativeLayout errorLayout;
    /**
     * Bound under the id of an error text view but typed as a WebView. The local String named
     * errorMessage in openDialogOrMCQActivity shadows this field.
     */
    @BindView(R.id.tv_error_layout)
    WebView errorMessage;

    /**
     * Main label of the status card. Its tag always holds the latest database bean, and a click
     * passes that bean to TrainingStatus to choose and open a dialog.
     */
    @BindView(R.id.tv_training_status)
    TextView trainingStatus;

    @BindView(R.id.tv_sub_heading)
    TextView trainingSubHeading;
    /**
     * Secondary status text. Its colour marks the state (green when complete, red or dark grey
     * otherwise), and the open-module branch overwrites it with a countdown.
     */
    @BindView(R.id.tv_sub_state)
    TextView trainingSubState;

    /**
     * Looked up by id rather than bound. It is passed to ErrorMessage.setErrorScreen to show or
     * hide the network error state.
     */
    private View errorScreen;
    private TextView tryAgain;
    /**
     * Working bean for the whole fragment. Every database lookup, network request and share action
     * reads its ids, so it must be set before getModulesStructure or setViewOfCardView runs.
     */
    private ChapterTopicBean chapterTopicBean;
    /**
     * Created once over an empty group list. Later loads call update on it instead of creating a
     * new adapter.
     */
    private ModuleAdapter adapter;
    private Picasso picasso;
    /**
     * Progress dialog shared by both share flows. It is shown on a share tap and dismissed on
     * every exit path: image loaded, image failed, empty URL or no connection.
     */
    private ProgressDialog dialog;

    /**
     * Share icon. Its tag holds the bean the share text is built from, which is set again on each
     * card refresh.
     */
    @BindView(R.id.iv_share_icon)
    ImageView share;

    /**
     * Shown during a feed request. It also keeps the current Picasso Target as its tag, because
     * Picasso holds targets only weakly and an otherwise unreferenced callback could be collected
     * before the image arrives.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Application-wide provider of preferences, Picasso and the home activity. It is fetched in
     * onViewCreated and fetched again lazily if it is found null.
     */
    private Singleton singleton;
    private ProfileInformationBean profileInformationBean;

    /**
     * True only when the fragment was created by the annual-planner factory. It is exposed through
     * getIsForAnnualPlanner.
     */
    private Boolean isForAnnualPlanner = false;
    /**
     * Replaced by an empty bean after argument parsing when absent, so the aprefid check that
     * decides card visibility never sees null.
     */
    private AnnualPlannerBean annualPlannerBean;
    private AnnualPlannerSliceBean sliceBean;
    private AnnualPlannerSliceBookBean bookBean;
    private AnnualPlannerVChaptersBean vChaptersBean;
    /**
     * Current module groups shown by the adapter. It starts with an empty list and is replaced by
     * the first container entry each time the structure is built.
     */
    private SubjectTopicFeedBean subjectTopicFeedBeanOfGroups;
    /**
     * Colours are hex strings for Color.parseColor: orange for the default status, green for
     * completed, red for incomplete and dark grey for neutral labels.
     */
    private String takeATestHeading = "", orange = "#FFBB33", green = "#99CC00", red = "#FF4444", darkGrey = "#292929";

    /**
     * Factory for a regular chapter or training. The position only shapes the toolbar title:
     * onViewCreated adds one, and any result of 0 or more uses the "Chapter N : name" form, so
     * passing 0 gives 1 and the chapter form.
     */
    public static ModulesResourcesFragment newInstance(ChapterTopicBean chapterTopicBean, int position) {
        Bundle args = new Bundle();
        args.putSerializable("chapterTopicBean", chapterTopicBean);
        args.putInt("position", position);
        ModulesResourcesFragment fragment = new ModulesResourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for an annual-planner chapter. All four beans must be non-null, because
     * onViewCreated reads fields from the slice, book and vchapter beans without checks.
     */
    public static ModulesResourcesFragment newInstance(AnnualPlannerBean chapterTopicBean, AnnualPlannerSliceBean sliceBean, AnnualPlannerSliceBookBean bookBean, AnnualPlannerVChaptersBean vChaptersBean) {
        Bundle args = new Bundle();
        args.putSerializable("annualPlannerBean", chapterTopicBean);
        args.putSerializable("slice", sliceBean);
        args.putSerializable("book", bookBean);
        args.putSerializable("vchapter", vChaptersBean);
        ModulesResourcesFragment fragment = new ModulesResourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host activity's options menu. The menu titles
        // themselves are set from onResume.
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the layout and binds the annotated views. The bound fields are usable only after
     * this returns, which is why all data work waits for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_module_resources, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = (TextView) view.findViewById(R.id.try_again);

        // The try-again control on the error screen leaves the fragment through the activity's
        // back handling; it does not retry the request. retryHit does the retry.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with the Singleton before anything else so other components can
        // find it while it loads.
        singleton = Singleton.getReferenceProvider(getActivity());
        singleton.setModuleFragment(this);
        // Both factories always set arguments, so getArguments is not null here. Each key is read
        // only when present because the two factories store different keys.
        if (getArguments().containsKey("chapterTopicBean")) {
            chapterTopicBean = (ChapterTopicBean) getArguments().getSerializable("chapterTopicBean");
        }
        if (getArguments().containsKey("annualPlannerBean")) {
            annualPlannerBean = (AnnualPlannerBean) getArguments().getSerializable("annualPlannerBean");
            isForAnnualPlanner = true;
        }
        if (getArguments().containsKey("slice")) {
            sliceBean = (AnnualPlannerSliceBean) getArguments().getSerializable("slice");
        }
        if (getArguments().containsKey("book")) {
            bookBean = (AnnualPlannerSliceBookBean) getArguments().getSerializable("book");
        }
        if (getArguments().containsKey("vchapter")) {
            vChaptersBean = (AnnualPlannerVChaptersBean) getArguments().getSerializable("vchapter");
        }
        picasso = singleton.getPicasso(getActivity());
        // Stays -1 when no position argument exists, as with the planner factory; otherwise it
        // becomes the stored value plus one.
        int position = -1;
        if (getArguments().containsKey("position")) {
            position = getArguments().getInt("position");
            position = position + 1;
        }
        if (chapterTopicBean != null) {
            // A negative position also registers this fragment as the module training fragment;
            // with the regular factory this branch is reached only when -2 or lower was passed.
            if (position < 0) {
                singleton.setModuleTraFragment(this);
                ((BaseHomeActivity) getActivity()).updateToolbarTitle(chapterTopicBean.getChapterName());
            } else {
                // The title number comes from the bean's book index, not from the list position.
                int tempPosition = chapterTopicBean.getBookIndex();
                ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.chapter) + " "
                        + tempPosition + " : " + chapterTopicBean.getChapterName());
            }
        } else {
            // Planner mode: builds the working bean from the planner beans. Start and end dates
            // are reformatted to the "dd MMM yy" form through parseStartDate, while the actual
            // dates keep the raw server text.
            chapterTopicBean = new ChapterTopicBean();
            chapterTopicBean.setTrbrefid(annualPlannerBean.getTrbrefid());
            chapterTopicBean.setTicertifbits(annualPlannerBean.getCertbits());
            chapterTopicBean.setTiprofilebits(annualPlannerBean.getProfilebits());
            chapterTopicBean.setRegistrationStartDate(annualPlannerBean.getRegsdate());
            chapterTopicBean.setRegistrationEndDate(annualPlannerBean.getRegedate());
            chapterTopicBean.setStartDate(parseStartDate(annualPlannerBean.getStartdate()));
            chapterTopicBean.setEndDate(parseStartDate(annualPlannerBean.getEnddate()));
            chapterTopicBean.setActualStartDate(annualPlannerBean.getStartdate());
            chapterTopicBean.setActualEndDate(annualPlannerBean.getEnddate());
            chapterTopicBean.setHasCertificate(annualPlannerBean.getHasCertificate());
            chapterTopicBean.setAprefid(annualPlannerBean.getAprefid());
            chapterTopicBean.setSlicerefid(sliceBean.getSlicerefid());
            chapterTopicBean.setAnnualVchapter(vChaptersBean.getName());
            chapterTopicBean.setAnnualBook(bookBean.getBooklabel());
            chapterTopicBean.setAnnualVchapterID(vChaptersBean.getRcmrefid());
            chapterTopicBean.setAnnualBookID(bookBean.getBookrefid());
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(vChaptersBean.getName());
        }
        // Ensures a bean exists so the aprefid check below works in the regular-chapter case.
        if (annualPlannerBean == null) {
            annualPlannerBean = new AnnualPlannerBean();
        }
        int trbrefId = chapterTopicBean.getTrbrefid();

        // Example: a training with trbrefid 42 opened through the regular factory gets an empty
        // planner bean whose aprefid is taken as below 1, so the card shows; any planner chapter
        // with a real aprefid hides it.
        if (chapterTopicBean.getTrbrefid() != -1 && annualPlannerBean.getAprefid() < 1) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
        setViewOfCardView();
        listener();

        // The adapter starts over an empty group list so the list view has an adapter before
        // onResume triggers the real load.
        this.subjectTopicFeedBeanOfGroups = new SubjectTopicFeedBean();
        this.subjectTopicFeedBeanOfGroups.setGroupList(new ArrayList<>());
        adapter = new ModuleAdapter(getActivity(), subjectTopicFeedBeanOfGroups, this, chapterTopicBean);
        moduleListView.setAdapter(adapter);

        // Stores whether local progress has reached 100 under a key built from the training id, so
        // for trbrefid 42 the key is "animationForTRNCompleted42_100". commit writes the value
        // synchronously.
        if (chapterTopicBean.getLocalCompletionProgress() < 100) {
            singleton.getSharedPreferences().edit().putBoolean("animationForTRNCompleted" + chapterTopicBean.getTrbrefid() + "_" + 100, false).commit();
        } else {
            singleton.getSharedPreferences().edit().putBoolean("animationForTRNCompleted" + chapterTopicBean.getTrbrefid() + "_" + 100, true).commit();
        }

    }

    public Boolean getIsForAnnualPlanner() {
        return isForAnnualPlanner;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to the "dd MMM yy" display form. Both formatters use the
     * same fixed time zone so the day does not shift between parsing and formatting. The method
     * returns null when the text does not match the input pattern.
     */
    public String parseStartDate(String date) {
        SimpleDateFormat examStartFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        SimpleDateFormat startDateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        examStartFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        startDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Date startDate;
        String strDate = null;
        try {
            startDate = examStartFormat.parse(date);
            // Clears the time of day. Only the date part survives in the output pattern anyway.
            startDate.setHours(0);
            startDate.setMinutes(0);
            startDate.setSeconds(0);
            strDate = startDateFormat.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Forwards a back press to the activity only when the fragment is attached to a
     * BaseHomeActivity, so a detached fragment ignores the call.
     */
    public void backpressed() {
        if (getActivity() != null && getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * Rebuilds the status card from the database row for this training rather than from the
     * argument bean, so progress changed elsewhere shows on every refresh. A locally closed row,
     * with localClosed equal to 1, goes to the closed renderer and any other value goes to the
     * ongoing one. Both paths then tag the label with that row and route clicks through
     * TrainingStatus.
     */
    private void setViewOfCardView() {

        int trbrefid = chapterTopicBean.getTrbrefid();

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // The lookup is expected to return a bean, because getLocalClosed is called on the result
        // without a null check.
        ChapterTopicBean bean = accessDatabaseTables.getSingleTrainingFromTrbRefid(getActivity(), chapterTopicBean.getTrbrefid());


        if (bean.getLocalClosed() == 1) {

            // Any exception while rendering a closed training is swallowed. The card may then be
            // half updated, but the click handler below is still attached.
            try {
                setCompletionForClosed(bean);
            } catch (Exception e) {

            }
            trainingStatus.setTag(bean);
            trainingStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean from the tag so a click always uses the row from the latest
                    // refresh, not the one captured when the listener was created.
                    ChapterTopicBean chapterTopicBean = (ChapterTopicBean) v.getTag();
                    TrainingStatus trainingStatus = new TrainingStatus(getActivity(), chapterTopicBean, ModulesResourcesFragment.this);
                    int funcationality = trainingStatus.funcationality();
                    trainingStatus.openDialogFromStateFromInterLink(funcationality);
                }
            });
        } else {
            setCompletionForOnGoingAndUpcoming(bean);
            trainingStatus.setTag(bean);
            trainingStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChapterTopicBean chapterTopicBean = (ChapterTopicBean) v.getTag();
                    TrainingStatus trainingStatus = new TrainingStatus(getActivity(), chapterTopicBean, ModulesResourcesFragment.this);
                    int funcationality = trainingStatus.funcationality();
                    trainingStatus.openDialogFromStateFromInterLink(funcationality);
                }
            });
        }
    }


    /**
     * Renders the card for a training that is not locally closed. It first sets progress-based
     * text and colours, then sets up the share icon, then lets the TrainingStatus functionality
     * code overwrite the label. That order matters: for most codes the final label replaces the
     * progress text written first.
     */
    private void setCompletionForOnGoingAndUpcoming(ChapterTopicBean bean) {

        // Dismisses any dialog left from a previous refresh before a new one replaces the field,
        // so an old dialog is not left on screen with no reference to it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        try {


            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        } catch (Exception e) {

        }


        trainingStatus.setVisibility(View.VISIBLE);
        trainingClosedPercentage.setVisibility(View.GONE);
        trainingStatus.setTextColor(Color.parseColor(orange));

        trainingSubHeading.setVisibility(View.GONE);
        // Example: at 100 local progress the sub state reads "100% completed" in green. At 40 the
        // main label reads "40% completion" in dark grey and the sub state turns red.
        if (bean.getLocalCompletionProgress() == 100) {
            trainingSubHeading.setVisibility(View.VISIBLE);
            trainingSubState.setTextColor(Color.parseColor(green));
            trainingSubState.setText(bean.getLocalCompletionProgress() + "% " + Utils.getStringFromId(getActivity(), R.string.completed));
        } else {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(bean.getLocalCompletionProgress() + "% " + Utils.getStringFromId(getActivity(), R.string.completion));
            trainingSubState.setTextColor(Color.parseColor(red));
        }
        // Share visibility and drawable follow local progress, but the click handler below chooses
        // its message from getCompletionProgress, a separate value on the same bean.
        if (bean.getLocalCompletionProgress() >= 100) {
            // The share icon shows only on API levels above JELLY_BEAN_MR2 and stays hidden on
            // older devices whatever the progress.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            share.setImageDrawable(((BaseHomeActivity) singleton.getHomeScreen()).getResources().getDrawable(R.drawable.share_gif));
        } else if (bean.getLocalCompletionProgress() > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            share.setImageDrawable(((BaseHomeActivity) singleton.getHomeScreen()).getResources().getDrawable(R.drawable.share_gif_g));
        } else {
            share.setVisibility(View.GONE);
            share.setImageDrawable(((BaseHomeActivity) singleton.getHomeScreen()).getResources().getDrawable(R.drawable.share_gif_g));
        }
        // A missing or placeholder training id, zero or below, always hides sharing, even after
        // the progress rules above made the icon visible.
        if (bean.getTrbrefid() <= 0) {
            share.setVisibility(View.GONE);
        }
        share.setTag(bean);
        // On tap: if the permission check fails, the handler only requests the permission, and the
        // user must tap again after granting it.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Permision permision = new Permision(getActivity());

                if (permision.checkPermissionIsEnabledForProfileActivity()) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    final ChapterTopicBean chapterTopicBean = (ChapterTopicBean) v.getTag();

                    // Store links come from preferences and default to empty text, so the share
                    // message is still built when they were never saved.
                    final String androidLink = singleton.getSharedPreferences().getString("android_app_url", "");
                    final String iosLink = singleton.getSharedPreferences().getString("ios_app_url", "");

                    // Completed trainings share the completed-training image with the completion
                    // message. Progress between 1 and 99 shares the ongoing image with a message
                    // that also names the training agency.
                    if (chapterTopicBean.getCompletionProgress() >= 100) {
                        Calendar cal = Calendar.getInstance();

                        long timeLong = cal.getTimeInMillis();

                        String imageUrl = ConstantValues.COMPLETED_TRAINING_IMAGE_URL;
                        Target callBack = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The bitmap is stored in the device image gallery to get a
                                // content URI. When that fails the dialog is still dismissed, but
                                // no share sheet opens.
                                Uri bmpUri = getImageUri(getActivity(), bitmap);


                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                if (bmpUri != null) {
                                    String trainingName = chapterTopicBean.getChapterName();
                                    String format = getResources().getString(R.string.i_have_succesfully_completed_training);

                                    // The completion template is filled in order with the training
                                    // name, the Android link and the iOS link, so its placeholders
                                    // must follow that order.
                                    String output = String.format("" + format, trainingName, androidLink, iosLink);

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    // The image goes in as a stream with read permission granted
                                    // to the receiving app, and the text as EXTRA_TEXT. A chooser
                                    // titled "Share via" lets the user pick the target.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                                    shareIntent.setType("image/jpeg");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, output);

                                    // After the chooser starts, the host activity is notified with
                                    // the training id and the code "CLTTRN".
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                    ((BaseHomeActivity) getActivity()).netWorkHitForShare(chapterTopicBean.getTrbrefid(), "CLTTRN");
                                }

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        // The connection is checked before loading. When offline, the dialog is
                        // dismissed before the no-internet notice so the two do not overlap.
                        if (ConnectionStatus.isInternetOn(getActivity())) {

                            // An empty configured URL skips the load and dismisses the dialog.
                            if (!imageUrl.trim().equalsIgnoreCase("")) {
                                picasso.with(getActivity())
                                        .load(imageUrl.trim())
                                        .into(callBack);
                                // Keeps the Target reachable until Picasso delivers the bitmap;
                                // see the progressBar field.
                                progressBar.setTag(callBack);

                            } else {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }


                        } else {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            Utils.noInternetConnection(getActivity());
                        }
                    } else if (chapterTopicBean.getCompletionProgress() > 0) {

                        // The ongoing share uses its own image constant. The rest of the flow
                        // mirrors the completed branch.
                        String imageUrl = ConstantValues.ONGOING_TRAINING_IMAGE_URL;

                        Target callBack = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Uri bmpUri = getImageUri(getActivity(), bitmap);


                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                if (bmpUri != null) {
                                    String trainingName = chapterTopicBean.getChapterName();
                                    String format = getResources().getString(R.string.hi_i_am_doing_training);

                                    // The ongoing template takes four values in order: the agency
                                    // name, the training name, the Android link and the iOS link.
                                    String output = String.format("" + format, chapterTopicBean.getTrainingAgencyName(),
                                            trainingName, androidLink, iosLink);

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    shareIntent.setType("image/jpeg");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, output);

                                    // The ongoing share reports the same "CLTTRN" code to the
                                    // activity as the completed share.
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                    ((BaseHomeActivity) getActivity()).netWorkHitForShare(chapterTopicBean.getTrbrefid(), "CLTTRN");
                                }


                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        if (ConnectionStatus.isInternetOn(getActivity())) {

                            if (!imageUrl.trim().equalsIgnoreCase("")) {

                                picasso.with(getActivity())
                                        .load(imageUrl.trim())
                                        .into(callBack);

                                progressBar.setTag(callBack);

                            } else {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }


                        } else {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            Utils.noInternetConnection(getActivity());
                        }


                    }

                } else {
                    // Asks for the permission; sharing restarts only on the next tap.
                    permision.grantPermissionForProfileActivity();
                }

            }
        });
        // The functionality code is computed last so its label wins over the progress text set
        // above. Codes not listed fall through to an empty label.
        int functionality = new TrainingStatus(getActivity(), bean, this).funcationality();

        if (functionality == TrainingStatus.DIALOG_FOR_PRETEST) {
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.take_pre_test));
        } else if (functionality == TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING) {
            // Upcoming trainings and pre-registration show no label.
            trainingStatus.setText("");
        } else if (functionality == TrainingStatus.DIALOG_FOR_POSTTEST) {
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.take_post_test));
        } else if (functionality == TrainingStatus.DIALOG_FOR_FEEDBACK) {
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.fill_feedback_form));
        } else if (functionality == TrainingStatus.DIALOG_FOR_CLOSED_TRAINING) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            if (bean.getCompletionProgress() == 100) {

                trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.training_completed));
            } else {
                trainingClosedPercentage.setVisibility(View.VISIBLE);
                String tempAppender = Utils.getStringFromId(getActivity(), R.string.training_closed_at);
                String output = String.format("" + tempAppender, "" + bean.getCompletionProgress() + "%");
                trainingClosedPercentage.setText(output);
                trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.training_closed));
            }
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.not_eligible_for_cert));
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.cert_correction_req_pend));
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.cert_will_be_issued_soon));
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.cert_no_longer_avail));
        } else if (functionality == TrainingStatus.DIALOG_FOR_PREREGISTRATION) {
            trainingStatus.setText("");
        } else if (functionality == TrainingStatus.OPEN_MODULE_PAGE) {
            // Open training: computes the days left until the end date. The end date is in the
            // display form produced by parseStartDate and is pushed to 23:59:59 so the last day
            // counts in full. If parsing fails, the calendar stays at the current time and the
            // result below is 1.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat enddateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
            enddateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = new Date();
            try {
                date = enddateFormat.parse(bean.getEndDate());
                date.setHours(23);
                date.setMinutes(59);
                date.setSeconds(59);
                calendar.setTime(date);
            } catch (Exception e) {

            }

            Calendar calendar1 = Calendar.getInstance();

            // Whole days left until the end of the training's last day, counting today
            long days = (calendar.getTimeInMillis() - calendar1.getTimeInMillis()) / (24 * 60 * 60 * 1000);

            // Example: an end of today gives a difference under one day, so 0 becomes 1 and the
            // text reads "ends midnight today". An end of tomorrow seen at noon gives 1.5 days,
            // truncated to 1, which becomes 2 and the text "ends in 2 days".
            days++;
            // A finished open training shows "training completed" and no countdown text.
            if (bean.getLocalCompletionProgress() == 100) {
                trainingStatus.setTextColor(Color.parseColor(darkGrey));
                trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.training_completed));
            } else {
                if (days == 1) {
                    trainingSubState.setText(Utils.getStringFromId(getActivity(), R.string.ends_midnight_today));
                } else {
                    String tempAppender = Utils.getStringFromId(getActivity(), R.string.ends_in_n_days);
                    String output = String.format("" + tempAppender, "" + days);
                    trainingSubState.setText(output);
                }
            }

        } else if (functionality == TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE) {
            // Certificate ready: this renderer always offers the download label. The closed
            // renderer also checks the approval status first.
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.download_cert));
        } else if (functionality == TrainingStatus.NOTHING_TO_DO) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            trainingStatus.setText(Utils.getStringFromId(getActivity(), R.string.training_completed));
        } else {
            trainingStatus.setText("");
        }

    }


    /**
     * Compresses the bitmap to full-quality JPEG, then inserts it into MediaStore images with the
     * title "Title" and returns the content URI it reports. The method returns null when the
     * insert gives no path, and callers then skip sharing.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        if (inImage != null) {
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            if (path != null) {
                Uri temp = Uri.parse(path);
                if (temp != null) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Renders the card for a locally closed training. The main differences from the ongoing
     * renderer: the sub heading always shows, the progress dialog is reused, share visibility
     * follows getCompletionProgress rather than local progress, the open-module and nothing-to-do
     * codes show closed or completed labels instead of a countdown, and the certificate label
     * depends on approval status and saved details.
     */
    private void setCompletionForClosed(ChapterTopicBean bean) {


        trainingStatus.setVisibility(View.VISIBLE);
        trainingClosedPercentage.setVisibility(View.GONE);
        // An eight-digit value is read as alpha then RGB, so this is the same orange as the orange
        // field, fully opaque.
        trainingStatus.setTextColor(Color.parseColor("#FFFFBB33"));
        trainingSubHeading.setVisibility(View.VISIBLE);

        // Example: 100 local progress gives a green "100% completed". Any other value gives a dark
        // grey "N% completion".
        if (bean.getLocalCompletionProgress() == 100) {
            trainingSubState.setTextColor(Color.parseColor(green));
            trainingSubState.setText(bean.getLocalCompletionProgress() + "% " + getResources().getString(R.string.completed));
        } else {
            trainingSubState.setTextColor(Color.parseColor(darkGrey));
            trainingSubState.setText(bean.getLocalCompletionProgress() + "% " + getResources().getString(R.string.completion));
        }

        // Unlike the ongoing renderer, an existing dialog is kept and reused here, not replaced.
        if (dialog == null) {
            try {
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Loading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
            } catch (Exception e) {

            }

        }

        // With completion progress at 0, the icon is hidden and its drawable is left as it was.
        if (bean.getCompletionProgress() >= 100) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }

            share.setImageDrawable(((BaseHomeActivity) singleton.getHomeScreen()).getResources().getDrawable(R.drawable.share_gif));
        } else if (bean.getCompletionProgress() > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            share.setImageDrawable(((BaseHomeActivity) singleton.getHomeScreen()).getResources().getDrawable(R.drawable.share_gif_g));
        } else {
            share.setVisibility(View.GONE);
        }
        // Zero or negative training ids hide sharing, as in the ongoing renderer.
        if (bean.getTrbrefid() <= 0) {
            share.setVisibility(View.GONE);
        }
        share.setTag(bean);
        // Same share flow as the ongoing renderer: permission check, image load into a retained
        // Target, gallery insert, then the share chooser. The message is chosen by
        // getCompletionProgress.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Permision permision = new Permision(getActivity());

                if (permision.checkPermissionIsEnabledForProfileActivity()) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    final ChapterTopicBean chapterTopicBean = (ChapterTopicBean) v.getTag();

                    final String androidLink = singleton.getSharedPreferences().getString("android_app_url", "");
                    final String iosLink = singleton.getSharedPreferences().getString("ios_app_url", "");

                    // At 100 or above, the completed image and completion text are used. At 1 to
                    // 99, the ongoing image and agency text are used. At 0, the tap only shows the
                    // dialog.
                    if (chapterTopicBean.getCompletionProgress() >= 100) {
                        Calendar cal = Calendar.getInstance();

                        long timeLong = cal.getTimeInMillis();

                        String imageUrl = ConstantValues.COMPLETED_TRAINING_IMAGE_URL;
                        Target callBack = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Uri bmpUri = getImageUri(getActivity(), bitmap);


                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                if (bmpUri != null) {
                                    String trainingName = chapterTopicBean.getChapterName();
                                    String format = getResources().getString(R.string.i_have_succesfully_completed_training);

                                    // Placeholder order matches the ongoing renderer: training
                                    // name, Android link, iOS link.
                                    String output = String.format("" + format, trainingName, androidLink, iosLink);


                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                                    shareIntent.setType("image/jpeg");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, output);

                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                    ((BaseHomeActivity) getActivity()).netWorkHitForShare(chapterTopicBean.getTrbrefid(), "CLTTRN");
                                }

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        if (ConnectionStatus.isInternetOn(getActivity())) {

                            if (!imageUrl.trim().equalsIgnoreCase("")) {
                                picasso.with(getActivity())
                                        .load(imageUrl.trim())
                                        .into(callBack);

                                // Retains the Target through the progress bar's tag so the weakly
                                // held callback survives until the load ends.
                                progressBar.setTag(callBack);
                            } else {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }


                        } else {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            Utils.noInternetConnection(getActivity());
                        }
                    } else if (chapterTopicBean.getCompletionProgress() > 0) {

                        String imageUrl = ConstantValues.ONGOING_TRAINING_IMAGE_URL;


                        Target callBack = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Uri bmpUri = getImageUri(getActivity(), bitmap);


                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                if (bmpUri != null) {
                                    String trainingName = chapterTopicBean.getChapterName();
                                    String format = getResources().getString(R.string.hi_i_am_doing_training);

                                    // Placeholder order: agency name, training name, Android link,
                                    // iOS link.
                                    String output = String.format("" + format, chapterTopicBean.getTrainingAgencyName(), trainingName, androidLink, iosLink);

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    shareIntent.setType("image/jpeg");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, output);

                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                    ((BaseHomeActivity) getActivity()).netWorkHitForShare(chapterTopicBean.getTrbrefid(), "CLTTRN");
                                }

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        if (ConnectionStatus.isInternetOn(getActivity())) {
                            if (!imageUrl.trim().equalsIgnoreCase("")) {
                                picasso.with(getActivity())
                                        .load(imageUrl.trim())
                                        .into(callBack);

                                progressBar.setTag(callBack);

                            } else {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }


                        } else {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            Utils.noInternetConnection(getActivity());
                        }
                    }

                } else {
                    // Requests the permission; the share flow runs on a later tap.
                    permision.grantPermissionForProfileActivity();
                }

            }
        });

        // Evaluated after the share setup so the functionality label replaces the progress text
        // written at the top.
        int functionality = new TrainingStatus(getActivity(), bean, this).funcationality();

        if (functionality == TrainingStatus.DIALOG_FOR_PRETEST) {
            String tempText = getResources().getString(R.string.take_pre_test);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING) {
            String tempText = "";
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_POSTTEST) {
            String tempText = getResources().getString(R.string.take_post_test);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_FEEDBACK) {

            String tempText = getResources().getString(R.string.fill_feedback_form);
            trainingStatus.setText(tempText);

        } else if (functionality == TrainingStatus.DIALOG_FOR_CLOSED_TRAINING) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));

            if (bean.getCompletionProgress() == 100) {
                trainingStatus.setText(getResources().getString(R.string.training_completed));
            } else {
                trainingClosedPercentage.setVisibility(View.VISIBLE);
                String tempAppender = Utils.getStringFromId(getActivity(), R.string.training_closed_at);
                String output = String.format("" + tempAppender, "" + bean.getCompletionProgress() + "%");
                trainingClosedPercentage.setText(output);
                trainingStatus.setText(getResources().getString(R.string.training_closed));
            }

        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            String tempText = getResources().getString(R.string.not_eligible_for_cert);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            String tempText = getResources().getString(R.string.cert_correction_req_pend);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            String tempText = getResources().getString(R.string.cert_will_be_issued_soon);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            String tempText = getResources().getString(R.string.cert_no_longer_avail);
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.DIALOG_FOR_PREREGISTRATION) {
            String tempText = "";
            trainingStatus.setText(tempText);
        } else if (functionality == TrainingStatus.OPEN_MODULE_PAGE) {
            // A training that TrainingStatus still reports as open but that is locally closed is
            // shown as closed or completed, with no countdown.
            trainingStatus.setTextColor(Color.parseColor(darkGrey));
            if (bean.getCompletionProgress() == 100) {
                trainingStatus.setText(getResources().getString(R.string.training_completed));
            } else {
                // Example: completion 60 gives the "closed at 60%" line plus the "training closed"
                // label.
                trainingClosedPercentage.setVisibility(View.VISIBLE);
                String tempAppender = Utils.getStringFromId(getActivity(), R.string.training_closed_at);
                String output = String.format("" + tempAppender, "" + bean.getCompletionProgress() + "%");
                trainingClosedPercentage.setText(output);
                trainingStatus.setText(getResources().getString(R.string.training_closed));
            }
        } else if (functionality == TrainingStatus.DIALOG_FOR_OPEN_CERTIFICATE) {
            // While the certificate awaits approval, the label asks the user to verify details
            // until all three saved fields exist and match the profile. Once approval is no longer
            // pending, it offers the download. The status comparison ignores case.
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            if (accessDatabaseTables.getCertificateDetailFromTrbRefid(getActivity(), chapterTopicBean.getTrbrefid())
                    .getCertApprovedStatus().equalsIgnoreCase("APPROVAL PENDING")) {
                String tempText = "" + getActivity().getResources().getString(R.string.view_certificate);
                trainingStatus.setText(tempText);
                int trbRefid = chapterTopicBean.getTrbrefid();
                // Read if the user already puts data intially
                String verSalutation = "ver_salutation_" + trbRefid;
                // The saved verification fields are keyed per training; for trbRefid 42 the
                // salutation key is "ver_salutation_42".
                String verCertName = "ver_cert_name_" + trbRefid;
                String verSchoolName = "ver_school_name_" + trbRefid;

                // Fetches the singleton again if it is missing, because this path can run before
                // onViewCreated has stored it.
                if (singleton == null) {
                    singleton = Singleton.getReferenceProvider(getActivity());
                }
                String salutation = singleton.getSharedPreferences().getString(verSalutation, "");
                String certName = singleton.getSharedPreferences().getString(verCertName, "");
                String schoolName = singleton.getSharedPreferences().getString(verSchoolName, "");

                // Any blank saved field means verification has not been completed, so the verify
                // label is shown.
                if (salutation.equalsIgnoreCase("") || certName.equalsIgnoreCase("") || schoolName.equalsIgnoreCase("")) {
                    tempText = "" + getActivity().getResources().getString(R.string.verify_certificate_details);
                    trainingStatus.setText(tempText);
                } else {
                    // Example: a saved salutation "None" with an empty profile salutation counts
                    // as unchanged, because the salutation is treated as empty before comparing.
                    // If the name and school also match, the label is "view certificate".
                    Boolean isChangedAnyValue = methodForAnyChangeInFields(salutation, certName, schoolName);
                    if (isChangedAnyValue) {
                        tempText = "" + getActivity().getResources().getString(R.string.verify_certificate_details);
                        trainingStatus.setText(tempText);
                    } else {

                        tempText = "" + getActivity().getResources().getString(R.string.view_certificate);
                        trainingStatus.setText(tempText);

                    }
                }

            } else {
                String tempText = "" + getActivity().getResources().getString(R.string.download_cert);
                trainingStatus.setText(tempText);
            }

        } else if (functionality == TrainingStatus.NOTHING_TO_DO) {
            trainingStatus.setTextColor(Color.parseColor(darkGrey));

            // Nothing left to do: shows completed at exactly 100, and otherwise the closed label
            // with its percentage line.
            if (bean.getCompletionProgress() == 100) {
                trainingStatus.setText(getResources().getString(R.string.training_completed));
            } else {
                trainingClosedPercentage.setVisibility(View.VISIBLE);
                String tempAppender = Utils.getStringFromId(getActivity(), R.string.training_closed_at);
                String output = String.format("" + tempAppender, "" + bean.getCompletionProgress() + "%");
                trainingClosedPercentage.setText(output);
                trainingStatus.setText(getResources().getString(R.string.training_closed));
            }

        } else {
            trainingStatus.setText("");
        }


    }

    /**
     * Compares saved certificate details with the stored profile of the current user, read by the
     * "usmrefid" preference with default 0. All comparisons ignore case, and the salutations
     * "None" and "Not Applicable" count as empty. The result is true if any of the three differs;
     * a null profile field never equals a value, so it counts as a change. The profile lookup must
     * return a bean.
     */
    private boolean methodForAnyChangeInFields(String salutation, String certName, String schoolName) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = accessDatabaseTables.getProfileInformation(getActivity(), usmRefId);

        Boolean isChanged = false;
        String salutationVal = salutation.trim().equalsIgnoreCase("None") || salutation.trim().equalsIgnoreCase("Not Applicable") ? "" : salutation;
        if (!salutationVal.equalsIgnoreCase(profileInformationBean.getSalutation())) {
            isChanged = true;
        }
        // The name and school are compared as saved, without trimming, so a trailing space counts
        // as a change unless the profile has the same space.
        if (!certName.equalsIgnoreCase(profileInformationBean.getCertname())) {
            isChanged = true;
        }
        if (!schoolName.equalsIgnoreCase(profileInformationBean.getSchoolname())) {
            isChanged = true;
        }

        return isChanged;
    }

    /**
     * Pre-test, post-test and feedback all open WebViewFormSubmitActivity with the form URL under
     * the same "feedbackurl" key. Only the title differs. Each requires a connection and otherwise
     * shows the no-internet notice.
     */
    public void openPretest(ChapterTopicBean bean) {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", bean.getTrainingPreUrl());
            intent.putExtra("trbrefid", bean.getTrbrefid());
            intent.putExtra("title", "Pre Test");
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }

    }

    /**
     * Opens certificate verification without a connection check. It passes the display-form end
     * date, the training id and the chapter id as "chapterid".
     */
    public void openCerti(ChapterTopicBean chapterTopicBean) {
        Intent intent = new Intent(getActivity(), VerifyCertificateDetailsActivity.class);
        intent.putExtra("endDate", chapterTopicBean.getEndDate());
        intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
        intent.putExtra("chapterid", chapterTopicBean.getCtrid());
        getActivity().startActivity(intent);

    }

    public void openPosttest(ChapterTopicBean bean) {

        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", bean.getTrainingPostUrl());
            intent.putExtra("trbrefid", bean.getTrbrefid());
            intent.putExtra("title", "Post Test");

            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }


    }

    public void openFeedback(ChapterTopicBean bean) {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", bean.getFeedbackformUrl());
            intent.putExtra("trbrefid", bean.getTrbrefid());
            // The feedback title comes from resources. The two test titles are fixed English text.
            intent.putExtra("title", getResources().getString(R.string.feedback));
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Reloads only the module list; the status card is left as it is.
     */
    public void updateFilter() {
        getModulesStructure();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
        // Each resume hides the progress bar, then reloads modules and the card, so progress made
        // in a launched test or form shows on return.
        progressBar.setVisibility(View.GONE);
        getModulesStructure();
        setViewOfCardView();
        try {
            // The rating prompt is offered only for trainings outside the annual planner with a
            // positive id. Any exception in this block, including one from the certificate check,
            // is swallowed.
            if (chapterTopicBean.getForTraining() && !chapterTopicBean.getIfForAnnualPlanner() && chapterTopicBean.getTrbrefid() > 0) {
                ((BaseHomeActivity) singleton.getHomeScreen()).showRatingDialogForTrainingCOmpletion(chapterTopicBean.getTrbrefid(), chapterTopicBean.getCtrid());
            }

            // The certificate-name check runs only for real trainings.
            if (chapterTopicBean.getTrbrefid() != -1)
                checkIfCertNameNotExist();


        } catch (Exception e) {
        }
    }

    /**
     * Posts the hide to the UI thread so this can be called from a non-UI thread.
     */
    private void onGifFinished() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gifOverlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same refresh as onResume without the menu, rating and certificate steps.
     */
    public void updateUI() {
        progressBar.setVisibility(View.GONE);
        getModulesStructure();
        setViewOfCardView();
    }

    /**
     * Decides whether to prompt for missing certificate profile fields. certReqBits is read by
     * position: 0 salutation, 1 certificate name, 2 to 6 the five level ids, 7 designation, 8
     * school name. A '1' marks the field as required. A required field counts as missing when its
     * text is blank or its id is -2. A non-blank bits string must have at least nine characters,
     * or charAt throws.
     */
    private void checkIfCertNameNotExist() {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ChapterTopicBean singleObjectFromTrbRefid = accessDatabaseTables.getSingleObjectFromTrbRefidAndChapterId(getActivity(), chapterTopicBean.getTrbrefid(), chapterTopicBean.getCtrid());

        // Reads the enrollment profile for the user from the "usmrefid" preference, with default
        // -1, and the training's trnRefid.
        profileInformationBean = accessDatabaseTables.getProfileInformationForEnrollment(getActivity(), singleton.getSharedPreferences().getInt("usmrefid", -1), singleObjectFromTrbRefid.getTrnRefid());


        Boolean isMatched = false;

        String certReqBits = singleObjectFromTrbRefid.getCertReqBits();

        if (certReqBits.trim().length() > 0) {

            // A null salutation or certificate name does not count as missing; only non-null blank
            // text does.
            if (certReqBits.charAt(0) == '1' && profileInformationBean.getSalutation() != null && profileInformationBean.getSalutation().toString().trim().equalsIgnoreCase("")) {
                isMatched = true;
            }
            if (certReqBits.charAt(1) == '1' && profileInformationBean.getCertname() != null && profileInformationBean.getCertname().toString().trim().equalsIgnoreCase("")) {
                isMatched = true;
            }
            if (certReqBits.charAt(2) == '1' && profileInformationBean.getL1id() == -2) {
                isMatched = true;
            }
            if (certReqBits.charAt(3) == '1' && profileInformationBean.getL2id() == -2) {
                isMatched = true;
            }
            if (certReqBits.charAt(4) == '1' && profileInformationBean.getL3id() == -2) {
                isMatched = true;
            }
            if (certReqBits.charAt(5) == '1' && profileInformationBean.getL4id() == -2) {
                isMatched = true;
            }
            if (certReqBits.charAt(6) == '1' && profileInformationBean.getL5id() == -2) {
                isMatched = true;
            }
            if (certReqBits.charAt(7) == '1' && profileInformationBean.getDesid() == -2) {
                isMatched = true;
            }
            // A required blank school is missing when the designation is unknown or another field
            // is already missing. Otherwise it is missing only when the known designation is
            // school based.
            if (certReqBits.charAt(8) == '1' && profileInformationBean.getSchoolname().equalsIgnoreCase("")) {

                if (certReqBits.charAt(8) == '1' && profileInformationBean.getDesid() != -2 && !isMatched) {
                    if (profileInformationBean.getDesSchoolBased()) {
                        isMatched = true;

                    }

                } else {
                    isMatched = true;
                }
            }

        } else {
            isMatched = false;
        }


        Boolean matchCert = false;
        // A training without a certificate never prompts, even when fields are missing.
        if (isMatched && !singleObjectFromTrbRefid.getHasCertificate()) {
            matchCert = false;
        } else {
            matchCert = isMatched;
        }

        // For open trainings, prompts are spaced by local progress. Each band from 50 to 89
        // prompts once, guarded by a preference flag. From 90 through 100 the prompt appears on
        // every check.
        if (singleObjectFromTrbRefid.getLocalClosed() != 1 && matchCert) {
            if (singleObjectFromTrbRefid.getLocalCompletionProgress() >= 50 && singleObjectFromTrbRefid.getLocalCompletionProgress() < 60) {

                // Example: trbrefid 42 at 65 percent uses the key
                // "dialogforcertificateintraining42_60". The first check sets the flag and opens
                // the dialog, and later checks stay silent until progress reaches 70.
                if (!singleton.getSharedPreferences().getBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 50, false)) {
                    singleton.getSharedPreferences().edit().putBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 50, true).commit();
                    openDialogForCertificateName(singleObjectFromTrbRefid, false);
                }
            } else if (singleObjectFromTrbRefid.getLocalCompletionProgress() >= 60 && singleObjectFromTrbRefid.getLocalCompletionProgress() < 70) {

                if (!singleton.getSharedPreferences().getBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 60, false)) {
                    singleton.getSharedPreferences().edit().putBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 60, true).commit();
                    openDialogForCertificateName(singleObjectFromTrbRefid, false);
                }
            } else if (singleObjectFromTrbRefid.getLocalCompletionProgress() >= 70 && singleObjectFromTrbRefid.getLocalCompletionProgress() < 80) {

                if (!singleton.getSharedPreferences().getBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 70, false)) {
                    singleton.getSharedPreferences().edit().putBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 70, true).commit();
                    openDialogForCertificateName(singleObjectFromTrbRefid, false);
                }


            } else if (singleObjectFromTrbRefid.getLocalCompletionProgress() >= 80 && singleObjectFromTrbRefid.getLocalCompletionProgress() < 90) {

                if (!singleton.getSharedPreferences().getBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 80, false)) {
                    singleton.getSharedPreferences().edit().putBoolean("dialogforcertificateintraining" + singleObjectFromTrbRefid.getTrbrefid() + "_" + 80, true).commit();
                    openDialogForCertificateName(singleObjectFromTrbRefid, false);
                }

            } else if (singleObjectFromTrbRefid.getLocalCompletionProgress() >= 90 && singleObjectFromTrbRefid.getLocalCompletionProgress() <= 100) {

                // The 90 to 100 band has no flag, so the prompt repeats on every resume, and it
                // passes true for the outside-touch argument.
                openDialogForCertificateName(singleObjectFromTrbRefid, true);
            }

        }
    }

    private void openDialogForCertificateName(ChapterTopicBean chapterTopicBean, Boolean shouldCloseOnOutsideTouch) {
        // OpenProfileDetail receives the negation of the argument, so the 90-percent prompt passes
        // false and the lower bands pass true.
        OpenProfileDetail openProfileDetail = new OpenProfileDetail(getActivity(), !shouldCloseOnOutsideTouch, true, chapterTopicBean);
        openProfileDetail.openProfileDetailsFragment();
    }

    /**
     * Sends a "mob-update-profile" request built from the profile. The text fields are trimmed, so
     * the first name, last name, school, alternate email, certificate name and teacher id must be
     * non-null. The referral code comes from preferences. The local database is updated only when
     * online, just before the request; when offline, nothing is saved.
     */
    public void hitForProfileUpdate(ProfileInformationBean profileInformationBean) {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            object.put("opcode", "mob-update-profile");
            object.put("firstname", profileInformationBean.getFirstname().toString().trim());
            object.put("lastname", profileInformationBean.getLastname().toString().trim());
            object.put("schoolname", profileInformationBean.getSchoolname().toString().trim());
            object.put("classsubjects", profileInformationBean.getClasssubjects());
            object.put("emailalternate", profileInformationBean.getEmailalternate().toString().trim());
            object.put("salutation", profileInformationBean.getSalutation());
            object.put("gender", profileInformationBean.getGender());
            String referralCode = singleton.getSharedPreferences().getString("referal_code_for_signup", "");
            object.put("referralcode", referralCode);
            object.put("certname", profileInformationBean.getCertname().toString().trim());
            object.put("teacherid", profileInformationBean.getTeacherId().toString().trim());


            requestBean.setJsonRequest(object);
            requestBean.setActivity(getActivity());
            requestBean.setMethod("update_profile");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new AccessDatabaseTables().updateProfileInformation(getActivity(), profileInformationBean);
            new NetworkCallForProfile(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Clears only the module training registration. The module fragment reference stored in
        // onViewCreated is not reset here.
        singleton.setModuleTraFragment(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Before a test, counts the feed rows for the channel that the database reports through
     * getTotalOrangeHasSeenCountFromLPFeedsTable. Zero opens the test directly. Any other count
     * shows a confirmation dialog that warns about video time and asks whether to continue.
     */
    public void openDialogOrMCQActivity(int forSeenChannelId, int feedRefId, int linkFeedRefId, int class_position) {
        Boolean showDialog = false;
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int orangeHasNotSeenCount = accessDatabaseTables.getTotalOrangeHasSeenCountFromLPFeedsTable(getActivity(), forSeenChannelId);
        String errorMessage = "";
        if (orangeHasNotSeenCount > 0) {
            showDialog = true;
            errorMessage = "" + getResources().getString(R.string.you_have_not_spent_enough_time_on_some_of_the_videos);
        }

        if (!showDialog) {
            openMCQActivity(forSeenChannelId, class_position);
        } else {
            CommonDialogBean bean = new CommonDialogBean();
            bean.setHeaderText(getResources().getString(R.string.alert));
            // The warning and the question are separated by a blank line in the dialog body.
            errorMessage += "\n\n" + getResources().getString(R.string.are_you_sure_you_want_to_continue_with_test);
            bean.setMainText(errorMessage);
            bean.setOkText(getResources().getString(R.string.CONTINUE));
            bean.setCancelText(getResources().getString(R.string.cancel));
            // The dialog bean carries dialog sequence 3 together with the channel id and class
            // position, the two values openMCQActivity takes.
            bean.setDialogSequence(3);
            bean.setPosition(forSeenChannelId);
            bean.setClass_pos(class_position);
            bean.setFragment(this);

            CommonDialog dialog = new CommonDialog(getActivity(), bean);
            dialog.show();
            // The dialog cannot be dismissed by touching outside it, so the user must choose
            // continue or cancel.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Opens PostTestActivity when the module type, upper-cased and trimmed, equals "POSTTEST"; "
     * posttest " also matches. Every other case opens MCQNewTestActivity, including a null bean or
     * type, with an empty page title when the bean is null. The class position is sent under the
     * "trbrefid" extra.
     */
    public void openMCQActivity(int forModuleRefId, int class_position) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        GroupFeedBean groupFeedBean = accessDatabaseTables.getCardOpenBoolean(getActivity(), forModuleRefId);
        if (groupFeedBean != null && groupFeedBean.getModuletype() != null && groupFeedBean.getModuletype().toUpperCase().toString().trim().equalsIgnoreCase("POSTTEST")) {
            Intent intent = new Intent(getContext(), PostTestActivity.class);
            intent.putExtra("linkId", forModuleRefId);
            intent.putExtra("trbrefid", class_position);
            intent.putExtra("pageTitle", groupFeedBean.getModuleEndActivityText());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), MCQNewTestActivity.class);
            intent.putExtra("linkId", forModuleRefId);
            intent.putExtra("trbrefid", class_position);
            intent.putExtra("pageTitle", groupFeedBean != null ? groupFeedBean.getModuleEndActivityText() : "");
            startActivity(intent);
        }
    }

    public void takeToTop(int groupFeedRowId){

    }

    /**
     * Chooses where module groups come from. If a fetch is recorded and both the chapter row and
     * its module exist locally, groups are built from the database on this thread. If the chapter
     * or module is missing, a network fetch runs when online, and otherwise the no-internet notice
     * shows. If no fetch was ever recorded, the network path is taken directly, and it handles
     * being offline itself.
     */
    private void getModulesStructure() {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        boolean hitHappenedFrom = accessDatabaseTables.getChapterHitHappened(getActivity(), chapterTopicBean.getCtrid(), chapterTopicBean.getTrbrefid(),
                chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(),
                chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
        if (hitHappenedFrom) {
            SubjectTopicFeedBean subjectTopicFeedBean = accessDatabaseTables.getChapterIfExists(getActivity(), chapterTopicBean.getCtrid(), chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(),
                    chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(),
                    chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());

            if (subjectTopicFeedBean != null) {
                errorLayout.setVisibility(View.GONE);
                moduleLayout.setVisibility(View.VISIBLE);
                SubjectTopicContainerBean returnData;

                int channelBean = accessDatabaseTables.getModuleIfExists(getActivity(), subjectTopicFeedBean.getChannelId());
                if (channelBean == 1) {
                    GetFeedStructureAsyncTask getFeedStructureAsyncTask = new GetFeedStructureAsyncTask(getActivity(),
                            chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(),
                            chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(),
                            chapterTopicBean.getAnnualVchapterID());
                    // doInBackground is called directly, so the structure is built synchronously
                    // on the calling thread. The first container entry must exist.
                    returnData = getFeedStructureAsyncTask.doInBackground(subjectTopicFeedBean);

                    subjectTopicFeedBeanOfGroups = returnData.classesSubjectBeans.get(0);
                    adapter.update(subjectTopicFeedBeanOfGroups);
                } else {
                    if (ConnectionStatus.isInternetOn(getActivity())) {
                        networkHitForFeeds(chapterTopicBean.getCtrid(), chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(),
                                chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(),
                                chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
                    } else {
                        Utils.noInternetConnection(getActivity());
                    }
                }
            } else {
                if (ConnectionStatus.isInternetOn(getActivity())) {
                    networkHitForFeeds(chapterTopicBean.getCtrid(), chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(),
                            chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(),
                            chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
                } else {
                    Utils.noInternetConnection(getActivity());
                }
            }
        } else {
            // No connection check here; networkHitForFeeds shows the error screen when offline.
            networkHitForFeeds(chapterTopicBean.getCtrid(), chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(),
                    chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(),
                    chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
        }
    }

    /**
     * Always goes to the network and skips the local structure. It shows the notice when offline.
     */
    public void retryHit() {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            networkHitForFeeds(chapterTopicBean.getCtrid(), chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(),
                    chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(),
                    chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Builds the feed request. A non-zero channel id sends "getrecordedchnlfeeds" with that id as
     * rcmrefid. A zero channel id sends the planner fields with the vchapter id as rcmrefid and
     * "cl-fetch-chapter-content" as the opcode. A trbrefid of 0 is sent as -1, the same value the
     * card logic treats as "no training".
     */
    public void networkHitForFeeds(int channelId, int trbrefid, int aprefid, int slicenumber, String annualBook,
                                   String annualVchapter, int annualBookID, int annualVchapterID) {
        RequestBean webServiceBaseBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            webServiceBaseBean.setActivity(getActivity());
            webServiceBaseBean.setMethod("getFeedForModulesSubject");
            object.putOpt("opcode", "getrecordedchnlfeeds");
            if (channelId != 0) {
                object.put("rcmrefid", channelId);
            } else {
                object.put("aprefid", aprefid);
                object.put("slicerefid", slicenumber);
                object.put("book", annualBook);
                object.put("vchaptername", annualVchapter);
                object.put("bookrefid", annualBookID);
                object.put("rcmrefid", annualVchapterID);
                // put replaces the opcode set above, so planner requests always carry the
                // chapter-content opcode.
                object.putOpt("opcode", "cl-fetch-chapter-content");
            }
            object.put("trbrefid", trbrefid == 0 ? -1 : trbrefid);
            object.put("initiatedfrom", "MOB-CHAP-CARD");

            object.put("fromweb", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request bean carries this fragment, the activity and the JSON to
        // NetworkCallForChaptersAndModules.
        webServiceBaseBean.setClassFragment(this);
        webServiceBaseBean.setActivity(getActivity());
        webServiceBaseBean.setJsonRequest(object);
        // Online: shows the progress bar, hides the error screen and starts the request. Offline:
        // hides the bar and shows the error screen with an empty message.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            new NetworkCallForChaptersAndModules(webServiceBaseBean, getActivity()).execute();
        } else {
            progressBar.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        }
    }

    /**
     * Handles a feed response. It first restores the module layout and hides progress. On
     * "success" (any case), it rebuilds groups from the database the same way as the local path;
     * if the chapter or module is still missing, the list keeps its previous content. A server
     * message is shown on the error screen, and a null response opens a retry dialog.
     */
    public void responseForFeeds(SubjectTopicContainerBean subjectTopicFeedContainerBean) {
        moduleLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (subjectTopicFeedContainerBean.response != null) {
            if (subjectTopicFeedContainerBean.response.equalsIgnoreCase("success")) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                SubjectTopicFeedBean subjectTopicFeedBean = accessDatabaseTables.getChapterIfExists(getActivity(), chapterTopicBean.getCtrid(), chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(),
                        chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());

                if (subjectTopicFeedBean != null) {
                    errorLayout.setVisibility(View.GONE);
                    moduleLayout.setVisibility(View.VISIBLE);
                    int channelBean = accessDatabaseTables.getModuleIfExists(getActivity(), subjectTopicFeedBean.getChannelId());
                    if (channelBean == 1) {
                        SubjectTopicContainerBean returnData;
                        GetFeedStructureAsyncTask getFeedStructureAsyncTask = new GetFeedStructureAsyncTask(getActivity(),
                                chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(),
                                chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(),
                                chapterTopicBean.getAnnualVchapterID());
                        returnData = getFeedStructureAsyncTask.doInBackground(subjectTopicFeedBean);


                        subjectTopicFeedBeanOfGroups = returnData.classesSubjectBeans.get(0);
                        adapter.update(subjectTopicFeedBeanOfGroups);
                    }
                }
            } else if (subjectTopicFeedContainerBean.message != null) {
                moduleLayout.setVisibility(View.GONE);
                // Wraps the server message, used unescaped, in an HTML page whose style loads a
                // font bundled in the app's assets. Share is hidden while this error shows.
                String output = "<html><head>" +
                        "<style>@font-face {" +
                        "font-family: 'HelveticaNeue-Light';" +
                        "src: url('file:///android_asset/fonts/HelveticaNeue-Light.otf');" +
                        "}" +
                        "body {" +
                        "font-family: 'HelveticaNeue-Light';" +
                        "}" +
                        "</style>" +
                        "</head><body>"
                        + subjectTopicFeedContainerBean.message +
                        "</body></html>";
                getResources();
                share.setVisibility(View.GONE);
                ErrorMessage.setErrorScreen(errorScreen, true, output);
            } else {
                // With neither a success nor a message, only the error screen is shown, with an
                // empty message.
                CommonDialogBean bean = new CommonDialogBean();
                bean.setHeaderText(getResources().getString(R.string.network_connection_error));
                bean.setMainText(getResources().getString(R.string.internet_connection_is_too_slow));
                bean.setOkText(getResources().getString(R.string.retry));
                bean.setCancelText(getResources().getString(R.string.back));
                bean.setDialogSequence(1);
                bean.setFragment(this);

                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }
        } else {
            // A null response opens a network-error dialog with retry and back options. It cannot
            // be dismissed by touching outside it.
            CommonDialogBean bean = new CommonDialogBean();
            bean.setHeaderText(getResources().getString(R.string.network_connection_error));
            bean.setMainText(getResources().getString(R.string.internet_connection_is_too_slow));
            bean.setOkText(getResources().getString(R.string.retry));
            bean.setCancelText(getResources().getString(R.string.back));
            bean.setDialogSequence(1);
            bean.setFragment(this);

            CommonDialog dialog = new CommonDialog(getActivity(), bean);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);

        }
    }

    private void listener() {

    }
}
