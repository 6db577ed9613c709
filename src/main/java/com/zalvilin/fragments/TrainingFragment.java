/*
 * Shows one tab of training cards in a horizontal card pager and routes each card's actions to
 * screens, dialogs and network calls. The position argument picks the tab: registration, ongoing
 * or closed. Each instance registers itself in the shared Singleton under its tab, loads its cards
 * from the local database in setWholeUI, and restores the focused card from the last card recorded
 * on the TrainingBaseFragment or from a pager position saved in shared preferences. Registration
 * and payment-status requests go out through NetworkCallForHomeScreen with this fragment attached,
 * and the public response methods turn each reply into a dialog, toast, payment flow or app-update
 * prompt. The tab index in CURRENT_FRAGMENT decides which card list, counter and preference key
 * every method uses.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.TrainingCardsPagerAdapter;
import com.zalvilin.adapter.TrainingCardsRegPagerAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.PaymentCallBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.TraRegOnCloseBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.classes.AppUpdateClass;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.PaymentGateWay;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RequestCallBackActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.notificationhelper.NotificationRenderingDrawer;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;
import com.zalvilin.widget.TrainingInfoDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragment, whose mFragmentNavigation pushes the module, participant and contact
 * screens; each push is skipped when that field is null.
 */
public class TrainingFragment extends BaseFragment {

    /**
     * Host activity, cached on the first onCreateView. Later methods use it for database reads,
     * resources and the UI thread, so they expect the view to have been created at least once.
     */
    private Activity activity;

    private static final String ARG_POSITION = "position";

    /**
     * Stores the tab index under ARG_POSITION: 0 registration, 1 ongoing, 2 closed. onCreateView
     * reads the arguments without a null check, so instances need to be created through this
     * factory.
     */
    public static TrainingFragment newInstance(int position) {
        TrainingFragment f = new TrainingFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Card pager with centred, scaled items. Its current item drives the arrows, the counter and
     * the saved positions.
     */
    @BindView(R.id.pager)
    DiscreteScrollView pager;

    @BindView(R.id.iv_right_arrow)
    ImageView rightArrow;

    @BindView(R.id.iv_left_arrow)
    ImageView leftArrow;

    /**
     * Counter label showing the centred card's place among the tab's real cards, filled by
     * updateTrainingCount.
     */
    @BindView(R.id.tv_training_count)
    TextView trainingCount;


    private TrainingCardsPagerAdapter trainingAdapter;
    private TrainingCardsRegPagerAdapter regAdapter;

    /**
     * Tab indices compared against CURRENT_FRAGMENT. They match the values passed to newInstance
     * and the state argument of openParticularTraining and openParticularSection.
     */
    private int REGISTRATION_FRAGMENT = 0;
    private int ONGOING_FRAGMENT = 1;
    private int CLOSED_FRAGMENT = 2;

    /**
     * Tab this instance shows, read from the arguments in onCreateView. It is registration (0)
     * until then.
     */
    private int CURRENT_FRAGMENT = 0;

    /**
     * Number of non-dummy cards in each tab, recounted in setWholeUI. updateTrainingCount uses
     * these as the total in the counter label, so dummy cards never add to it.
     */
    int realEnrollTrainings = 0;
    int realOngoingTrainings = 0;
    int realClosedTrainings = 0;

    @BindView(R.id.tv_no_training)
    TextView noTrainings;

    /**
     * Clickable row that opens the AI bot for registering a missing training.
     */
    @BindView(R.id.rl_missing_trainings)
    RelativeLayout missingTrainings;

    /**
     * Tap-to-refresh row. It is disabled while a refresh request runs and enabled again when the
     * response arrives.
     */
    @BindView(R.id.rl_tap_to_refresh)
    RelativeLayout loadingLayout;

    @BindView(R.id.refresh_loader)
    ProgressBar loader;

    @BindView(R.id.tv_loading_text)
    TextView loadingText;

    /**
     * Chat button. It opens the same bot screen as the missing-training row.
     */
    @BindView(R.id.action)
    FloatingActionButton floatingButton;

    /**
     * Root view kept across onCreateView calls so the layout is inflated, bound and loaded only
     * once. setViewNull clears it to force a fresh build.
     */
    private View view;

    /**
     * Cards shown in the pager, loaded from the database
     */
    private ArrayList<ChapterTopicBean> beans = new ArrayList<>();
    /**
     * Cards of the registration tab. This list stays empty in the other tabs, just as beans stays
     * empty in the registration tab.
     */
    ArrayList<TrainingInstanceBean> trainingInstanceBeans = new ArrayList<>();

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Kept after openRegistrationPage so that openDialogAgain can show the same dialog again.
     */
    private RegistrationTrainingInstanceDialog registrationTrainingInstanceDialog;

    /**
     * Size of the loaded list, dummy cards included. hideArrows hides the right arrow at index
     * listCount - 1.
     */
    private int listCount = 0;

    private String path = "";

    private Singleton singleton;

    /**
     * Phase messages for the selected language, keyed as map_<code>. parseTrainingPhase fills this
     * map and it is handed to both adapter types.
     */
    private Map<String, Object> trainingPhases = new HashMap<>();

    /**
     * Mode strings given to TrainingCardsPagerAdapter so one adapter class can serve both the
     * ongoing and the closed tab.
     */
    public static final String ONGOING_TRAINING = "ongoing_training";
    public static final String CLOSED_TRAINING = "closed_training";

    /**
     * Last focused card of each tab, used to restore the pager position
     */
    public TrainingInstanceBean lastETI = null;
    public ChapterTopicBean lastOTI = null;
    public ChapterTopicBean lastCTI = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a cached view, a returning fragment does not inflate again, rebind listeners or
        // register itself with the Singleton again.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.fragment_training, container, false);
            ButterKnife.bind(this, view);
            if (activity == null) {
                activity = getActivity();
            }

            // getArguments() returns null for a fragment built without newInstance, and this line
            // would then throw.
            CURRENT_FRAGMENT = getArguments().getInt(ARG_POSITION);

            // Singleton shared across the app. It holds the per-tab fragments, the
            // TrainingBaseFragment, the home screen and the shared preferences used throughout
            // this class.
            singleton = Singleton.getReferenceProvider(activity);

            int currentFragment = CURRENT_FRAGMENT;

            // Registers this instance as the fragment for its tab. openParticularTraining and
            // openParticularSection reach the right pager this way, whichever instance they are
            // called on.
            if (currentFragment == 0) {
                singleton.setRegistrationFragment(TrainingFragment.this);
            } else if (currentFragment == 1) {
                singleton.setOngoingFragment(TrainingFragment.this);

            } else if (currentFragment == 2) {
                singleton.setClosedFragment(TrainingFragment.this);

            }

            // Runs before updateUI so the phase map is already filled when setWholeUI builds the
            // adapters with it.
            parseTrainingPhase();

            /**
             * show Training Missing
             */

            TextView textView = (TextView) view
                    .findViewById(R.id.tv_missing_trainings);
            // Html.fromHtml turns the resource's markup into styled text. Joining it to an empty
            // string keeps only the plain characters, so any styling is lost before setText.
            String missingTrainings = ""
                    + Html.fromHtml(getResources().getString(
                    R.string.missing_trainings_tap_here_to_register));

            textView.setText(missingTrainings);

            // Must run after ButterKnife.bind, because every view it wires comes from the bound
            // fields.
            listener();

            // On the main thread runOnUiThread runs setWholeUI at once, so the card lists are
            // already loaded when the check below reads their sizes.
            updateUI();

            // Both branches set the same tap-to-refresh text, so the loading row reads the same
            // whether or not the tab has cards.
            Boolean loadingLayoutThere = true;
            if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                if (trainingInstanceBeans.size() == 0) {
                    loadingLayoutThere = false;
                }
            } else {
                if (beans.size() == 0) {
                    loadingLayoutThere = false;
                }
            }

            if (loadingLayoutThere) {
                loadingText.setText(getResources().getString(
                        R.string.training_updated_missing_something_tap_to_refresh));

            } else {
                loadingText.setText(getResources().getString(
                        R.string.training_updated_missing_something_tap_to_refresh));
            }
        }
        return view;
    }



    /**
     * Drops the cached layout. The next onCreateView then inflates, binds, registers and loads
     * again.
     */
    public void setViewNull(){
        view = null;
    }

    /**
     * Expects a JSON array of objects, each with a lngocde language code and a messages array of
     * code, name, title and description entries. Only entries whose code matches the app language
     * are used; the language defaults to en and is compared trimmed and case-insensitively. Any
     * parse error stops the loop silently and keeps the messages already added.
     */
    private void parseTrainingPhase() {
        String jsonTrainingPhase = singleton.getSharedPreferences().getString("training_phases_info", "");

        String lngcode = singleton.getSharedPreferences().getString("language_selected_for_app", "en");

        // An empty stored string means no phases are saved yet, so the map stays empty.
        if (!jsonTrainingPhase.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonTrainingPhase);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries without the lngocde key are skipped. The key is spelled as the
                    // stored JSON uses it.
                    if (jsonObject.has("lngocde")) {
                        if (jsonObject.getString("lngocde").trim().equalsIgnoreCase(lngcode.trim())) {
                            if (jsonObject.has("messages")) {

                                JSONArray array = jsonObject.getJSONArray("messages");

                                for (int j = 0; j < array.length(); j++) {

                                    JSONObject object = array.getJSONObject(j);

                                    // Each message gets its own map. A message with code 3 is
                                    // stored under map_3, and a later message with the same code
                                    // replaces the earlier one.
                                    Map<String, Object> temp = new HashMap<>();
                                    temp.put("code", object.getInt("code"));
                                    temp.put("name", object.getString("name"));
                                    temp.put("title", object.getString("title"));
                                    temp.put("description", object.getString("description"));

                                    trainingPhases.put("map_" + object.getInt("code"), temp);

                                }

                            }
                        }
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a silent metadata refresh request and attaches this fragment as classFragment, so the
     * reply can reach responseForTrainingHit. When offline it only hides the loader and shows the
     * tap-to-refresh text, and the dirty flag is left untouched.
     */
    private void hitForUpdatingPlannerFromTrainingFragment(DirtyFlagClass dideClass) {

        RequestBean requestBean = new RequestBean();


        JSONObject jsonObject = new JSONObject();

        try {
            requestBean.setMethod("refresh_class_and_subject_table_silent");
            requestBean.setDirtyFlagClass(dideClass);

            // Request body: metadata opcode, the trainings option, the screen the call comes from,
            // and the app name and key fields the server reads.
            jsonObject.putOpt("opcode", "metadata");
            jsonObject.put("option", "RC-METADATA-TRAININGS");
            jsonObject.put("initiatedfrom", "HOME-SCREEN");
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("version", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setClassFragment(TrainingFragment.this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            // Disabling the row blocks repeated taps while the call runs; the response handler
            // enables it again.
            loadingLayout.setEnabled(false);
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            // The dirty flag is told not to allow another hit only after the call has actually
            // started.
            dideClass.canHit(false);
            loader.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(R.string.fetching_training_updates_with_dots));
        } else {
            loader.setVisibility(View.GONE);
            loadingText.setText(getResources().getString(R.string.training_updated_missing_something_tap_to_refresh));
        }
    }

    /**
     * Handles the metadata refresh reply. Every outcome clears the loader and enables the row
     * again. Only a status of success, in any case, rebuilds the training screen and opens the
     * alert. Anything else, including a null bean or a null status, shows the retry text.
     */
    public void responseForTrainingHit(ClassesSubjectContainerBean classesSubjectContainerBean) {
        loadingLayout.setEnabled(true);
        loader.setVisibility(View.GONE);

        if (classesSubjectContainerBean != null && classesSubjectContainerBean.getStatus() != null &&
                classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {
            loadingText.setText(getResources().getString(R.string.training_updated_missing_something_tap_to_refresh));
            // instanceof also acts as a null check, so nothing is rebuilt when no
            // TrainingBaseFragment is registered.
            if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                singleton.getTrainingBaseFragment().reIntinializeUI();
            }
            String maintext = getResources().getString(R.string.trainings_updates_available);
            String okText = getResources().getString(R.string.update_now);

            // Picks the alert text from this tab's list. An empty list gives the tab's
            // no-trainings message with an OK button; otherwise the alert says updates are
            // available and offers update now. For example, an ongoing tab with zero cards gets
            // no_ongoing_training_available.
            if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                if (trainingInstanceBeans.size() == 0) {
                    maintext = getResources().getString(R.string.no_enroll_training_available);
                    okText = getResources().getString(R.string.ok);

                }

            } else {
                if (beans.size() == 0) {
                    if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                        maintext = getResources().getString(R.string.no_ongoing_training_available);
                    } else {
                        maintext = getResources().getString(R.string.no_closed_training_available);

                    }
                    okText = getResources().getString(R.string.ok);

                }
            }

            CommonDialogBean commonDialogBean = new CommonDialogBean();
            commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
            commonDialogBean.setMainText(maintext);
            commonDialogBean.setOkText(okText);
            // Sequence 4 is also used by responseForTrainingInstances. The fragment reference goes
            // to CommonDialog together with it.
            commonDialogBean.setDialogSequence(4);
            commonDialogBean.setFragment(TrainingFragment.this);
            CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
            // Touches outside the dialog do not close it, so it has to be dismissed with its
            // button.
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();

        } else {
            loadingText.setText(getResources().getString(R.string.unable_to_fetch_training_updates_tap_to_retry));

        }
    }

    /**
     * Requests the client's training instances. The online check, loader and dirty-flag handling
     * match the metadata request, but the request's own dialog is turned off.
     */
    private void hitForTrainingInstances(DirtyFlagClass dideClass) {
        RequestBean requestBean = new RequestBean();


        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("opcode", "cl-list-trn-for-client-v1");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDirtyFlagClass(dideClass);
        requestBean.setMethod("get_all_training_instances");
        requestBean.setDialogShow(false);
        requestBean.setClassFragment(TrainingFragment.this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            loadingLayout.setEnabled(false);
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            dideClass.canHit(false);
            loader.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(R.string.fetching_training_updates_with_dots));
        } else {
            loader.setVisibility(View.GONE);
            loadingText.setText(getResources().getString(R.string.training_updated_missing_something_tap_to_refresh));

        }
    }

    /**
     * Same pattern as responseForTrainingHit for the instances request: the same success test,
     * rebuild call and dialog choice.
     */
    public void responseForTrainingInstances(TrainingInstanceBucketBean trainingInstanceBucketBean) {
        loadingLayout.setEnabled(true);
        loader.setVisibility(View.GONE);

        if (trainingInstanceBucketBean != null && trainingInstanceBucketBean.getStatus() != null &&
                trainingInstanceBucketBean.getStatus().equalsIgnoreCase("success")) {
            loadingText.setText(getResources().getString(R.string.training_updated_missing_something_tap_to_refresh));
            if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                singleton.getTrainingBaseFragment().reIntinializeUI();
            }
            String maintext = getResources().getString(R.string.trainings_updates_available);
            String okText = getResources().getString(R.string.update_now);

            // Same empty-list rule as the metadata reply. Registration checks the instance list;
            // ongoing and closed check beans and pick their own message.
            if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                if (trainingInstanceBeans.size() == 0) {
                    maintext = getResources().getString(R.string.no_enroll_training_available);
                    okText = getResources().getString(R.string.ok);

                }

            } else {
                if (beans.size() == 0) {
                    if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                        maintext = getResources().getString(R.string.no_ongoing_training_available);
                    } else {
                        maintext = getResources().getString(R.string.no_closed_training_available);

                    }
                    okText = getResources().getString(R.string.ok);


                }
            }

            CommonDialogBean commonDialogBean = new CommonDialogBean();
            commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
            commonDialogBean.setMainText(maintext);
            commonDialogBean.setOkText(okText);
            commonDialogBean.setDialogSequence(4);
            commonDialogBean.setFragment(TrainingFragment.this);
            CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();

        } else {
            loadingText.setText(getResources().getString(R.string.unable_to_fetch_training_updates_tap_to_retry));

        }


    }

    /**
     * Lets other classes replace the status text of the loading row.
     */
    public void setLoadingText(String s) {
        loadingText.setText(s);
    }

    /**
     * Counts every card in this tab's list, dummy cards included, unlike the real* counters.
     * Returns 0 when the list is null.
     */
    public int getTrainingCount() {
        int ret = 0;
        if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
            if (trainingInstanceBeans != null) {
                ret = trainingInstanceBeans.size();

            }
        } else {
            if (beans != null) {
                ret = beans.size();
            }
        }
        return ret;
    }

    /**
     * Fills only the field that matches this tab: instance beans for registration, and ongoing or
     * closed topic beans otherwise. A tab index outside 0 to 2 returns an empty bean.
     */
    public TraRegOnCloseBean getTrainingArray() {

        TraRegOnCloseBean traRegOnCloseBean =
                new TraRegOnCloseBean();

        if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
            if (trainingInstanceBeans != null) {
                traRegOnCloseBean.setTrainingInstanceBeans(trainingInstanceBeans);

            }
        } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
            if (beans != null) {
                traRegOnCloseBean.setOnGoingTrainings(beans);

            }
        } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
            if (beans != null) {
                traRegOnCloseBean.setClosedTrainings(beans);

            }
        }
        return traRegOnCloseBean;
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles only the spinner. The row's text and enabled state are left unchanged.
     */
    public void loadingFetchingTrainings(Boolean aBoolean) {
        if (aBoolean) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    public void hideLoadingLayout() {
    }


    /**
     * Wires the refresh row, the missing-training row, the chat button, both arrows and the
     * pager's item-changed listener.
     */
    private void listener() {


        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The registration tab refreshes training instances and the other tabs refresh
                // training metadata. Each builds a DirtyFlagClass of the matching type, calls
                // hitAllowedOrNot on it, and hands it to the TrainingBaseFragment, which sends the
                // request.
                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                    int size = trainingInstanceBeans.size();
                    DirtyFlagClass didecluass = new DirtyFlagClass(getActivity(),
                            DirtyFlagClass.TRAINING_INSTANCES);
                    didecluass.hitAllowedOrNot();

                    if(singleton != null && singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
                        singleton.getTrainingBaseFragment().hitForTrainingInstances(didecluass);
                    }
                } else {
                    int size = beans.size();
                    DirtyFlagClass didecluass = new DirtyFlagClass(getActivity(),
                            DirtyFlagClass.TRAINING_META_DATA);
                    didecluass.hitAllowedOrNot();
                    if(singleton != null && singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
                        singleton.getTrainingBaseFragment().hitForPlannerForUpdatingPlanner(didecluass);
                    }
                }
            }
        });

        // Opens the AI bot with the register-for-training extra, then logs an analytics event
        // whose action names the current tab.
        missingTrainings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AIBotActivity.class);
                i.putExtra("fromWhichIntent", "Register for a training");
                startActivity(i);
                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD",
                            "MISSING TRAINING MESSAGE");
                } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "ONGOING CARD",
                            "MISSING TRAINING MESSAGE");

                } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "CLOSED CARD",
                            "MISSING TRAINING MESSAGE");

                }
            }
        });

        // Opens the same bot screen as the missing-training row; only the event label, CHAT,
        // differs.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AIBotActivity.class);
                i.putExtra("fromWhichIntent", "Register for a training");
                startActivity(i);
                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD", "CHAT");
                } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "ONGOING CARD", "CHAT");

                } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "CLOSED CARD", "CHAT");

                }
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves one card back, clamped at 0. From card 0 it scrolls to 0 again instead of
                // going negative.
                int position = pager.getCurrentItem();
                position--;
                if (position < 0) {
                    pager.smoothScrollToPosition(0);

                } else {
                    pager.smoothScrollToPosition(position);

                }

            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the size of this tab's list, dummy cards included. On the last card nothing
                // happens: with 3 cards and current item 2, the next index 3 fails the check.
                // Scroll errors are ignored.
                int size = 0;

                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                    size = trainingInstanceBeans.size();
                } else {
                    size = beans.size();
                }

                int position = pager.getCurrentItem();
                position++;
                if (position < size) {
                    try {
                        pager.smoothScrollToPosition(position);

                    } catch (Exception e) {

                    }
                }

            }
        });

        /**
         * As part of event tracking, whenever the swipe event is triggered, the below cases are handled
         */
        pager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            // Runs whenever the centred card changes. It updates the arrows, records the centred
            // card on the TrainingBaseFragment so a rebuilt tab can return to it, logs a swipe
            // event, and saves the position under the tab's own preference key. The save uses
            // commit, which writes synchronously.
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

                hideArrows(adapterPosition);

                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {

                    if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                        // Stored as lastETI on the base fragment. setWholeUI copies it back into
                        // this fragment before moveToLastCard uses it.
                        if (trainingInstanceBeans != null && trainingInstanceBeans.size() > 0) {
                            singleton.getTrainingBaseFragment().lastETI = trainingInstanceBeans.get(adapterPosition);
                        }
                    }

                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD", "SWIPE");

                    // setWholeUI reads back only the ongoing and closed keys. The registration tab
                    // starts at 0 and relies on lastETI instead.
                    singleton.getSharedPreferences().edit().putInt("training_registration_pager_pos", adapterPosition).commit();

                } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                    if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                        if (beans != null && beans.size() > 0) {
                            singleton.getTrainingBaseFragment().lastOTI = beans.get(adapterPosition);
                        }
                    }
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "ONGOING CARD", "SWIPE");

                    singleton.getSharedPreferences().edit().putInt("training_ongoing_pager_pos", adapterPosition).commit();

                } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {

                    if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                        if (beans != null && beans.size() > 0) {
                            singleton.getTrainingBaseFragment().lastCTI = beans.get(adapterPosition);
                        }
                    }
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "CLOSED CARD", "SWIPE");

                    singleton.getSharedPreferences().edit().putInt("training_closed_pager_pos", adapterPosition).commit();

                }


                /*
              The training count shown for the current card is the number of
              real (non-dummy) cards up to and including the current position.
               */

                if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                    // Walks cards 0 to adapterPosition, counting real cards and calling
                    // updateTrainingCount at each step; the last call decides the label. For
                    // [real, dummy, real], position 2 ends at count 2 with the label visible.
                    // Position 1 ends at count 1 with the label invisible, because the centred
                    // card is a dummy. Any exception stops the walk.
                    int plannerItemCount = 0;
                    for (int i = 0; i <= adapterPosition; i++) {
                        try {
                            if (trainingInstanceBeans.get(i).getDummyCard()) {
                                updateTrainingCount(plannerItemCount, trainingInstanceBeans.size(), false);

                            } else {
                                plannerItemCount++;
                                updateTrainingCount(plannerItemCount, trainingInstanceBeans.size(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } else {
                    // Same counting walk over the topic cards of the ongoing or closed tab.
                    int plannerItemCount = 0;
                    for (int i = 0; i <= adapterPosition; i++) {
                        try {
                            if (beans.get(i).getDummyCard()) {
                                updateTrainingCount(plannerItemCount, beans.size(), false);

                            } else {
                                plannerItemCount++;
                                updateTrainingCount(plannerItemCount, beans.size(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the left arrow only on card 0 and the right arrow only on card listCount - 1. With a
     * single card both are hidden. With listCount 0 the right arrow is compared against -1 and
     * stays visible.
     */
    public void hideArrows(int position) {
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (position == (listCount - 1)) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the card with the given id in a fresh database read for the tab named by state. State
     * 0 matches trnrefid; states 1 and 2 match trbrefid. The position falls back to 0 when nothing
     * matches or state is unknown. The scroll then happens 100 ms later on the home screen's UI
     * thread, through whichever fragment the Singleton holds for that tab.
     */
    public void openParticularTraining(final int state, int id) {
        int position = 0;
        if (state == 0) {
            ArrayList<TrainingInstanceBean> trainingInstanceBeans
                    = new ArrayList<>();
            // Reads the list again instead of using this fragment's fields, so the lookup works
            // when called on another tab's instance.
            trainingInstanceBeans = new AccessDatabaseTables().getAllTrainingInstances(activity);
            for (int i = 0; i < trainingInstanceBeans.size(); i++) {
                if (id == trainingInstanceBeans.get(i).getTrnrefid()) {
                    position = i;
                    break;
                }
            }

        } else {
            ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<>();
            if (state == 1) {
                chapterTopicBeans = new AccessDatabaseTables().getOnGoingAndUpComingTraings(activity, "");

            } else if (state == 2) {
                chapterTopicBeans = new AccessDatabaseTables().getClosedTraings(activity, "");

            }
            for (int i = 0; i < chapterTopicBeans.size(); i++) {
                if (id == chapterTopicBeans.get(i).getTrbrefid()) {
                    position = i;
                    break;
                }

            }
        }
        // Copied into a final local so the posted Runnable can read it.
        final int positionVal = position;


        // Move the pager to the position after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity comes from the Singleton's home screen when the Runnable runs; the
                // cast fails if that screen is not a BaseHomeActivity.
                Activity activity = (BaseHomeActivity) Singleton.getReferenceProvider(getContext()).getHomeScreen();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Singleton singleton = Singleton.getReferenceProvider(activity);
                        if (state == 0) {
                            // instanceof skips the scroll when no fragment is registered for the
                            // tab yet.
                            if (singleton.getRegistrationFragment() instanceof TrainingFragment) {

                                singleton.getRegistrationFragment().setCurrentItem(positionVal);
                            }
                        } else if (state == 1) {
                            if (singleton.getOngoingFragment() instanceof TrainingFragment) {
                                singleton.getOngoingFragment().setCurrentItem(positionVal);
                            }
                        } else if (state == 2) {
                            if (singleton.getClosedFragment() instanceof TrainingFragment) {
                                singleton.getClosedFragment().setCurrentItem(positionVal);
                            }
                        }
                    }
                });
            }
        }, 100);
    }


    /**
     * Works like openParticularTraining, but matches cards by their trarefid field: getTrarefid on
     * instances and getTraRefid on topics.
     */
    public void openParticularSection(int state, int id) {
        int position = 0;
        if (state == 0) {
            ArrayList<TrainingInstanceBean> trainingInstanceBeans
                    = new ArrayList<>();
            trainingInstanceBeans = new AccessDatabaseTables().getAllTrainingInstances(activity);
            for (int i = 0; i < trainingInstanceBeans.size(); i++) {
                if (id == trainingInstanceBeans.get(i).getTrarefid()) {
                    position = i;
                    break;
                }
            }

        } else {
            ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<>();
            if (state == 1) {
                chapterTopicBeans = new AccessDatabaseTables().getOnGoingAndUpComingTraings(activity, "");

            } else if (state == 2) {
                chapterTopicBeans = new AccessDatabaseTables().getClosedTraings(activity, "");

            }
            for (int i = 0; i < chapterTopicBeans.size(); i++) {
                if (id == chapterTopicBeans.get(i).getTraRefid()) {
                    position = i;
                    break;
                }

            }
        }

        final int positionVal = position;

        // Move the pager to the position after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = (BaseHomeActivity) Singleton.getReferenceProvider(getContext()).getHomeScreen();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Singleton singleton = Singleton.getReferenceProvider(activity);
                        if (state == 0) {
                            if (singleton.getRegistrationFragment() instanceof TrainingFragment) {

                                singleton.getRegistrationFragment().setCurrentItem(positionVal);
                            }
                        } else if (state == 1) {
                            if (singleton.getOngoingFragment() instanceof TrainingFragment) {
                                singleton.getOngoingFragment().setCurrentItem(positionVal);
                            }
                        } else if (state == 2) {
                            if (singleton.getClosedFragment() instanceof TrainingFragment) {
                                singleton.getClosedFragment().setCurrentItem(positionVal);
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * The null check allows calls before binding. Scroll failures, such as an out-of-range
     * position, are swallowed.
     */
    public void setCurrentItem(int position) {
        if (pager != null) {
            try {
                pager.smoothScrollToPosition(position);
            } catch (Exception ex) {

            }

        }
    }


    /**
     * Builds the x-of-n counter. The total n is the tab's real-card count, not planerSize, which
     * is used only when the tab index is none of the three. For an ongoing tab with 4 real cards
     * and plannerCount 2, the plural resource is formatted with 2 and 4. With at most 1 real card,
     * the singular resource takes only plannerCount. When visible is false the label is INVISIBLE,
     * so it keeps its space in the layout.
     */
    public void updateTrainingCount(int plannerCount, int planerSize, boolean visible) {
        int count = planerSize;
        if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
            count = realEnrollTrainings;
        } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
            count = realOngoingTrainings;
        } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
            count = realClosedTrainings;
        }

        try {
            String style = String.format("" + getResources()
                    .getString(R.string.one_of_n_trainings), plannerCount, count);
            if (count <= 1) {
                style = String.format("" + getResources()
                        .getString(R.string.one_of_n_training), plannerCount);

            }
            trainingCount.setText(style);
            // The text is updated even when the label is hidden, so the next visible call shows a
            // current value.
            if (visible) {
                trainingCount.setVisibility(View.VISIBLE);
            } else {
                trainingCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes the module screen for the card. The -100 is passed through unchanged.
     */
    public void openModule(ChapterTopicBean chapterTopicBean) {
        if (mFragmentNavigation != null) {
            ModulesResourcesFragment modulesResourcesFragment = ModulesResourcesFragment.newInstance(chapterTopicBean, -100);
            mFragmentNavigation.pushFragment(modulesResourcesFragment);
        }
    }

    /**
     * Opens the registration dialog for a topic card. The H_T_P preference selects the HTP mode
     * string, and the default is TP. The dialog receives the card's trnrefid, verify rules,
     * trbrefid and this fragment.
     */
    public void openRegistrationPage(ChapterTopicBean chapterTopicBean) {
        Boolean thcpair = singleton.getSharedPreferences().getBoolean("H_T_P", false);
        Boolean tcp = singleton.getSharedPreferences().getBoolean("T_P", false);

        String rdofhtp = "";
        if (thcpair) {
            rdofhtp = "HTP";
        } else {
            rdofhtp = "TP";
        }
        registrationTrainingInstanceDialog = new RegistrationTrainingInstanceDialog(getActivity(), chapterTopicBean.getTrnRefid(),
                chapterTopicBean.getVerifyRules(), TrainingFragment.this, chapterTopicBean.getTrbrefid(),
                rdofhtp);
        registrationTrainingInstanceDialog.show();
    }

    /**
     * Pre-test, post-test and feedback each open WebViewFormSubmitActivity with a form URL from
     * the card, its trbrefid and a localised title. When offline they only show the no-internet
     * message.
     */
    public void openPretest(ChapterTopicBean chapterTopicBean) {

        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", chapterTopicBean.getTrainingPreUrl());
            intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
            intent.putExtra("title", getResources().getString(R.string.pre_test));
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    public void openPosttest(ChapterTopicBean chapterTopicBean) {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", chapterTopicBean.getTrainingPostUrl());
            intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
            intent.putExtra("title", getResources().getString(R.string.post_test));
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    public void openFeedback(ChapterTopicBean chapterTopicBean) {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", chapterTopicBean.getFeedbackformUrl());
            intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
            intent.putExtra("title", getResources().getString(R.string.feedback));
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Opens the callback request screen with no extras.
     */
    public void openReissueCerti() {
        Intent intent = new Intent(getActivity(), RequestCallBackActivity.class);
        startActivity(intent);
    }

    /**
     * Opens certificate verification with the card's end date, trbrefid, and its ctrid as
     * chapterid. There is no connectivity check here.
     */
    public void openCerti(ChapterTopicBean chapterTopicBean) {
        Intent intent = new Intent(getActivity(), VerifyCertificateDetailsActivity.class);
        intent.putExtra("endDate", chapterTopicBean.getEndDate());
        intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
        intent.putExtra("chapterid", chapterTopicBean.getCtrid());
        getActivity().startActivity(intent);
    }


    /**
     * Entry point for a card whose payment is still pending. It checks the transaction status with
     * the server before anything else is shown.
     */
    public void openPaymentIsinProcess(TrainingInstanceBean trainingInstanceBean, TransactionBean transactionBean) {
        networkHitForTransactionStatus(trainingInstanceBean, transactionBean);
    }

    /**
     * The instance bean is attached to the request as its object, so the status reply can restart
     * registration for it. A JSON error leaves a partly filled request that is still sent.
     */
    private void networkHitForTransactionStatus(TrainingInstanceBean trainingInstanceBean, TransactionBean transactionBean) {

        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);

        /**
         * JSON
         */
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the instance id and the pending transaction id.
            jsonObject.put("opcode", "cl-paid-trn-check-txn-status");
            jsonObject.put("trnrefid", trainingInstanceBean.getTrnrefid());
            jsonObject.put("txnid", transactionBean.getTxnid());
        } catch (Exception ex) {

        }
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("register_training_instance_for_status_change");
        requestBean.setDialogShow(true);
        requestBean.setObject(trainingInstanceBean);
        requestBean.setClassFragment(TrainingFragment.this);

        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Handles the transaction status reply. The home activity's training count is refreshed first,
     * whatever the reply says. The order of checks matters: success first, then a non-empty
     * txnStatus, then the app-update flag, then the popup flag, and finally a toast with the
     * server message.
     */
    public void responseForRegisterTrainingInstancesFromStatusChange(ClassesSubjectContainerBean classesSubjectContainerBean
            , RequestBean requestBean) {
        ((BaseHomeActivity) getActivity()).updateTrainingCount();
        if (classesSubjectContainerBean != null) {


            if (classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {


                CommonDialogBean commonDialogBean = new CommonDialogBean();
                commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                commonDialogBean.setDialogSequence(1);
                commonDialogBean.setFragment(TrainingFragment.this);

                // Attaches the first topic's trbrefid to the dialog and raises a local TRN-REG
                // notification. This happens only when the response has at least one class, that
                // class has at least one topic, and the topic's trbrefid is non-zero.
                if (classesSubjectContainerBean != null && classesSubjectContainerBean.getClassesSubjectBeans() != null && classesSubjectContainerBean.getClassesSubjectBeans().size() > 0 &&
                        classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList() != null && classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().size() > 0 &&
                        classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid() != 0) {

                    commonDialogBean.setObject(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid());

                    NotificationRenderingDrawer notificationRenderingDrawer = new NotificationRenderingDrawer(getActivity());

                    notificationRenderingDrawer.showLocalNotificationThroughEvents(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid(), "TRN-REG");

                }


                CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();
                // Asks the base fragment to refresh the training cards after the success alert is
                // opened.
                singleton.getTrainingBaseFragment().updateWholeTrainingCards();

            } else if (classesSubjectContainerBean != null && classesSubjectContainerBean.getTxnStatus() != null &&
                    !classesSubjectContainerBean.getTxnStatus().equalsIgnoreCase("")) {

                // Any status other than inprogress, compared case-insensitively, restarts
                // registration with the bean stored on the request. A status of inprogress shows
                // the server message in a sequence-6 alert.
                if (!classesSubjectContainerBean.getTxnStatus().equalsIgnoreCase("inprogress")) {
                    // Transaction is no longer in progress, open the registration again
                    TrainingInstanceBean instanceBean = (TrainingInstanceBean) requestBean.getObject();
                    openRegistrationDialog(instanceBean);
                } else {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    commonDialogBean.setDialogSequence(6);
                    commonDialogBean.setFragment(TrainingFragment.this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                }

            } else if (classesSubjectContainerBean.getNeedAppUpdate() != null &&
                    classesSubjectContainerBean.getNeedAppUpdate() == true) {
                // The outer test already checked the flag; this one adds that the update message
                // must not be blank. A blank message falls back to a toast of the general message.
                if (classesSubjectContainerBean.getNeedAppUpdate() != null &&
                        classesSubjectContainerBean.getNeedAppUpdate() == true &&
                        classesSubjectContainerBean.getAppUpdateMsg() != null &&
                        !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    // An empty cancel text leaves the update alert with a single OK button text.
                    commonDialogBean.setCancelText("");
                    commonDialogBean.setDialogSequence(3);
                    commonDialogBean.setFragment(TrainingFragment.this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();

                } else {
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }
            } else if (classesSubjectContainerBean.getPopUp() != null &&
                    classesSubjectContainerBean.getPopUp() == true) {
                // Popup replies get a contact-us and cancel alert with sequence 2.
                CommonDialogBean commonDialogBean = new CommonDialogBean();
                commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                commonDialogBean.setOkText(activity.getResources().getString(R.string.contact_us));
                commonDialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                commonDialogBean.setDialogSequence(2);
                commonDialogBean.setFragment(TrainingFragment.this);
                CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();

            } else {
                ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
            }
        }

    }

    /**
     * Decides how to start enrolment for an instance. The profile is checked against
     * profileReqBits: a '1' at index i requires profile field i. Index 0 is salutation, 1
     * certificate name, 2 to 6 the levels L1 to L5, 7 designation and organisation, and 8 school
     * name. A field counts as missing if its text is empty or its id is -2. For example, bits
     * 101000001 check salutation, L1 and school name.
     */
    public void openRegistrationDialog(TrainingInstanceBean trainingInstanceBeanOrginal) {
        int usmrefid = singleton.getSharedPreferences().
                getInt("usmrefid", 0);

        ProfileInformationBean informationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);

        Boolean fillingProfile = false;
        // Null or blank bits skip the profile check, and so does a missing profile row.
        String bitsforValidation = trainingInstanceBeanOrginal.getProfileReqBits();

        if (informationBean != null && bitsforValidation != null && bitsforValidation.trim().length() > 0) {
            // Characters past index 8 are ignored, and a string shorter than 9 checks only the
            // positions it has.
            for (int i = 0; i < bitsforValidation.length(); i++) {
                if (i == 0) {
                    if (bitsforValidation.charAt(0) == '1') {
                        if (informationBean.getSalutation().equalsIgnoreCase("")) {
                            fillingProfile = true;
                        }
                    }

                } else if (i == 1) {
                    if (bitsforValidation.charAt(1) == '1') {
                        if (informationBean.getCertname() == null || informationBean.getCertname().equalsIgnoreCase("")) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 2) {
                    if (bitsforValidation.charAt(2) == '1') {
                        if (informationBean.getL1id() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 3) {
                    if (bitsforValidation.charAt(3) == '1') {
                        if (informationBean.getL2id() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 4) {
                    if (bitsforValidation.charAt(4) == '1') {
                        if (informationBean.getL3id() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 5) {
                    if (bitsforValidation.charAt(5) == '1') {
                        if (informationBean.getL4id() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 6) {
                    if (bitsforValidation.charAt(6) == '1') {
                        if (informationBean.getL5id() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 7) {
                    if (bitsforValidation.charAt(7) == '1') {
                        // Either a missing designation or a missing organisation marks the profile
                        // as incomplete.
                        if (informationBean.getDesignationid() == -2 ||
                                informationBean.getOrgid() == -2) {
                            fillingProfile = true;
                        }
                    }
                } else if (i == 8) {
                    if (bitsforValidation.charAt(8) == '1') {
                        if (informationBean.getSchoolname().
                                equalsIgnoreCase("")) {
                            fillingProfile = true;
                        }
                    }
                }

            }
        }

        // canProceed is true, so the block below runs on every call whatever the profile check
        // found.
        Boolean canProceed = true;
        if (informationBean == null || canProceed) {
            TrainingInstanceBean trainingInstanceBean = trainingInstanceBeanOrginal;

            // Installed version code. It stays 0 if the lookup fails, which makes any positive
            // required version look newer.
            int versionCode = 0;
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (Exception e) {

            }

            // Three outcomes. An update prompt appears when the instance requires an update and
            // its non-zero required version is above the installed one; for example, installed 40
            // and required 42 prompts. A paid instance whose payment mode is not ONLINE gets the
            // payment info dialog. Every other instance goes to enrolment verification.
            if (trainingInstanceBean.getAppUpdateRequire() &&
                    trainingInstanceBean.getAppVersionNumber() != 0 && versionCode < trainingInstanceBean.getAppVersionNumber()) {
                AppUpdateClass appUpdateClass = new AppUpdateClass(getActivity());
                appUpdateClass.updateApplication(false);
            } else if (trainingInstanceBean.getPaid() && (!trainingInstanceBean.getPaid()
                    || !(trainingInstanceBean.getPaymentmode().equalsIgnoreCase("ONLINE")))) {
                TrainingInfoDialog trainingInfoDialog = new TrainingInfoDialog(activity, trainingInstanceBean.getPayingDetails());
                trainingInfoDialog.show();
            } else {
                // The extras carry the profile bits, the instance id, the verify rules and the
                // caller tag, with trbrefid fixed at -1. The certificate extra is added only when
                // the instance has a certificate.
                Intent intent = new Intent(activity, EnrollVerifyActivity.class);
                intent.putExtra("bitsForValidation", bitsforValidation);
                intent.putExtra("trnrefid", trainingInstanceBean.getTrnrefid());
                intent.putExtra("trbrefid", -1);
                intent.putExtra("verifyrules", trainingInstanceBean.getVerifyrules());
                intent.putExtra("enroll", true);
                intent.putExtra("SCREEN", "TRAINING_FRAGMENT");
                if (trainingInstanceBean.getHasCertificate()) {
                    intent.putExtra("certificate", true);
                }
                // Started through the home activity with request code 8802, so the result goes to
                // that activity's onActivityResult, not to this fragment.
                if (ConnectionStatus.isInternetOn(getActivity())) {
                    ((BaseHomeActivity)activity).startActivityForResult(intent, 8802);
                } else {
                    Utils.noInternetConnection(getActivity());
                }
            }
        }
    }

    /**
     * Shows the last registration dialog again. Does nothing before openRegistrationPage has run.
     */
    public void openDialogAgain() {
        if (registrationTrainingInstanceDialog != null) {
            registrationTrainingInstanceDialog.show();
        }
    }

    /**
     * Sends the registration form JSON as a register_training_instance request with a progress
     * dialog. When offline only the no-internet message appears.
     * responseForRegisterTrainingInstances later reads trnrefid and an optional amount from the
     * request JSON it receives.
     */
    public void submitForm(JSONObject anInt) {
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(anInt);
        requestBean.setMethod("register_training_instance");
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(TrainingFragment.this);

        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }


    /**
     * Handles the registration reply. The home activity's count is refreshed first. On success, a
     * paid ONLINE instance with a start date launches payment; otherwise a popup flag brings the
     * success alert, and a plain success brings a toast. Failures are checked as app update, then
     * popup, then the server message, and finally a slow-connection toast.
     */
    public void responseForRegisterTrainingInstances(
            ClassesSubjectContainerBean classesSubjectContainerBean, RequestBean requestBean) {
        ((BaseHomeActivity) this.getActivity()).updateTrainingCount();
        if (classesSubjectContainerBean != null) {
            if (classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {


                // Stays -1 when the request JSON has no trnrefid, and the database lookup then
                // runs with -1.
                int trnrefid = -1;
                try {
                    trnrefid = requestBean.getJsonRequest().getInt("trnrefid");
                } catch (Exception e) {

                }
                TrainingInstanceBean trainingInstanceBean =
                        new AccessDatabaseTables().getTrainingInstancesById(getActivity(), trnrefid);
                TransactionBean transactionBean = trainingInstanceBean == null ? null : new AccessDatabaseTables().getTransactionByObjidForPending(
                        getActivity(), trainingInstanceBean.getTrnrefid());

                // Only a found instance that has a start date, is marked paid and has payment mode
                // ONLINE after trimming goes to the gateway.
                if (trainingInstanceBean != null && trainingInstanceBean.getStartdate() != null
                        && (trainingInstanceBean.getPaid() && (trainingInstanceBean.getPaymentmode().toString().trim().equalsIgnoreCase("ONLINE")))) {
                    int usmrefid = Singleton.getReferenceProvider(getActivity()).getSharedPreferences().getInt("usmrefid", -1);
                    ProfileInformationBean informationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, trnrefid);


                    // Payment details come from the enrolment profile for this user and instance:
                    // alternate email, mobile, first name, hash and transaction id, each trimmed.
                    // The amount starts as the instance's costinr.
                    PaymentCallBean paymentCallBean = new PaymentCallBean();
                    paymentCallBean.setEmail(informationBean.getEmailalternate().trim());
                    paymentCallBean.setMobileNumber(informationBean.getMobilenumber().trim());
                    paymentCallBean.setFirstName(informationBean.getFirstname().trim());

                    paymentCallBean.setHash(informationBean.getPayuHash().trim());
                    paymentCallBean.setAmount(trainingInstanceBean.getCostinr());
                    paymentCallBean.setTransId(informationBean.getTxnid().trim());
                    JSONObject jsonObject = requestBean.getJsonRequest();
                    // A request amount, when present and readable as a double, replaces costinr.
                    // With costinr 500 and amount 450, the call carries 450.
                    if (jsonObject.has("amount")) {
                        try {
                            paymentCallBean.setAmount(jsonObject.getDouble("amount"));
                        } catch (Exception e) {

                        }
                    }

                    // The original request JSON and the instance id go with the payment call.
                    paymentCallBean.setRequest(jsonObject.toString());
                    paymentCallBean.setObjId(trainingInstanceBean.getTrnrefid());
                    PaymentGateWay paymentGateWay = new PaymentGateWay(getActivity(), paymentCallBean);
                    paymentGateWay.launchPayUMoneyFlow();

                } else if (classesSubjectContainerBean.getPopUp() != null &&
                        classesSubjectContainerBean.getPopUp() == true) {


                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    commonDialogBean.setDialogSequence(1);
                    commonDialogBean.setFragment(TrainingFragment.this);

                    // Same trbrefid and notification rule as in the status-change success branch.
                    if (classesSubjectContainerBean != null && classesSubjectContainerBean.getClassesSubjectBeans() != null && classesSubjectContainerBean.getClassesSubjectBeans().size() > 0 &&
                            classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList() != null && classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().size() > 0 &&
                            classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid() != 0) {

                        commonDialogBean.setObject(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid());

                        NotificationRenderingDrawer notificationRenderingDrawer = new NotificationRenderingDrawer(getActivity());

                        notificationRenderingDrawer.showLocalNotificationThroughEvents(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(0).getTrbrefid(), "TRN-REG");

                    }
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                } else {
                    // A success without payment and without a popup flag only shows the server
                    // message.
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }
            } else if (classesSubjectContainerBean.getNeedAppUpdate() != null &&
                    classesSubjectContainerBean.getNeedAppUpdate() == true) {
                // Same app-update handling as in the status-change reply: an alert when the
                // message is non-blank, otherwise a toast.
                if (classesSubjectContainerBean.getNeedAppUpdate() != null &&
                        classesSubjectContainerBean.getNeedAppUpdate() == true &&
                        classesSubjectContainerBean.getAppUpdateMsg() != null &&
                        !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    commonDialogBean.setCancelText("");
                    commonDialogBean.setDialogSequence(3);
                    commonDialogBean.setFragment(TrainingFragment.this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();

                } else {
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }
            } else if (classesSubjectContainerBean.getPopUp() != null &&
                    classesSubjectContainerBean.getPopUp() == true) {
                CommonDialogBean commonDialogBean = new CommonDialogBean();
                commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                commonDialogBean.setOkText(activity.getResources().getString(R.string.contact_us));
                commonDialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                commonDialogBean.setDialogSequence(2);
                commonDialogBean.setFragment(TrainingFragment.this);
                CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();

            } else if (classesSubjectContainerBean.getMessage() != null) {
                // A failure that carries a message shows it as a toast.
                ToastLayout.show(getActivity(),
                        classesSubjectContainerBean.getMessage(),
                        ToastLayout.sDuration);
            } else {

                // Used only when the failure has no message at all.
                String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                ToastLayout.show(getActivity(), message, ToastLayout.sDuration);
            }
        }
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            // Pushes the contact screen with this fragment passed in.
            ContactUsFragment contactUsFragment = ContactUsFragment.newInstance(TrainingFragment.this);
            mFragmentNavigation.pushFragment(contactUsFragment);
        }
    }

    /**
     * An Integer id sends the base fragment to that training on the ongoing tab, state 1; any
     * other value skips that step. The registration animation on the home screen plays in every
     * case.
     */
    public void navigateToTrainingHomePage(Object o) {
        if (o != null && o instanceof Integer) {
            if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                singleton.getTrainingBaseFragment().navigateToParticularTraining(1, (Integer) o);
            }
        }
        ((BaseHomeActivity) singleton.getHomeScreen()).showAnimationForRegistration();
    }


    /**
     * Pushes the participants list for the card's trbrefid, passing fromTrainingScreen through.
     */
    public void openParticipantPage(ChapterTopicBean chapterTopicBean, Boolean fromTrainingScreen) {

        if (mFragmentNavigation != null) {
            ParticipantsInTrainingFragment participantsInTrainingFragment = ParticipantsInTrainingFragment.newInstance(chapterTopicBean.getTrbrefid(), fromTrainingScreen);
            mFragmentNavigation.pushFragment(participantsInTrainingFragment);
        }
    }

    /**
     * Runs setWholeUI on the activity's UI thread, because it touches views, so callers on any
     * thread can trigger a reload.
     */
    public void updateUI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setWholeUI();
            }
        });
    }

    /**
     * Reloads this tab's cards from the database and rebuilds the pager state. It copies the last
     * focused cards from the TrainingBaseFragment, then loads the list and counts real cards. It
     * creates the adapter once or updates it, styles the pager, shows or hides the content, and
     * sets the counter and arrows for the first card. Finally it restores a saved position and
     * lets moveToLastCard override it. Any exception ends the pass silently.
     */
    private void setWholeUI() {

        try {

            if (singleton.getTrainingBaseFragment()
                    instanceof TrainingBaseFragment) {
                 // Copied first so that moveToLastCard, at the end, uses the latest cards recorded
                 // by the swipe listener.
                 lastETI = singleton.getTrainingBaseFragment().lastETI;
                 lastOTI = singleton.getTrainingBaseFragment().lastOTI;
                 lastCTI = singleton.getTrainingBaseFragment().lastCTI;
            }

            if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                // A new list replaces the old one each pass, so the swipe listener and the arrows
                // read the reloaded data.
                trainingInstanceBeans = accessDatabaseTables.getAllTrainingInstances(activity);
                realEnrollTrainings = 0;
                for (TrainingInstanceBean trainingInstanceBean : trainingInstanceBeans) {
                    if (!trainingInstanceBean.getDummyCard()) {
                        realEnrollTrainings++;
                    }
                }
                // The adapter is built once, with the first list; later passes give it the new
                // list through update.
                if (regAdapter == null) {
                    regAdapter = new TrainingCardsRegPagerAdapter(activity, trainingInstanceBeans, TrainingFragment.this, trainingPhases);
                }
                // listCount includes dummy cards, unlike realEnrollTrainings.
                listCount = trainingInstanceBeans.size();
                noTrainings.setText("" + getResources().getString(R.string.no_enrollment_trainings_text));
            } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                // The empty string is passed through unchanged to the database query, here and for
                // the closed tab.
                beans = accessDatabaseTables.getOnGoingAndUpComingTraings(activity, "");
                realOngoingTrainings = 0;
                for (ChapterTopicBean classesTopicBean : beans) {
                    if (!classesTopicBean.getDummyCard()) {
                        realOngoingTrainings++;
                    }
                }
                if (trainingAdapter == null) {
                    trainingAdapter = new TrainingCardsPagerAdapter(activity, beans, TrainingFragment.this, ONGOING_TRAINING, trainingPhases);
                }
                listCount = beans.size();
                // Empty-state text made of three resources joined by spaces.
                noTrainings.setText(getResources().getString(R.string.no) + " " + getResources().getString(R.string.ongoing) + " " + getResources().getString(R.string.trainings));
            } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                beans = accessDatabaseTables.getClosedTraings(activity, "");
                realClosedTrainings = 0;
                for (ChapterTopicBean classesTopicBean : beans) {
                    if (!classesTopicBean.getDummyCard()) {
                        realClosedTrainings++;
                    }
                }
                if (trainingAdapter == null) {
                    trainingAdapter = new TrainingCardsPagerAdapter(activity, beans, TrainingFragment.this, CLOSED_TRAINING, trainingPhases);
                }
                listCount = beans.size();
                noTrainings.setText(getResources().getString(R.string.no) + " " + getResources()
                        .getString(R.string.closed) + " " + getResources().getString(R.string.trainings));
            }


            // Each instance builds only its own tab's adapter, so only one is non-null here. The
            // first pass attaches it to the pager and later passes only update it.
            if (regAdapter != null) {
                if (pager.getAdapter() == null) {
                    pager.setAdapter(regAdapter);
                } else {
                    regAdapter.update(trainingInstanceBeans);
                }
            } else if (trainingAdapter != null) {
                if (pager.getAdapter() == null) {
                    pager.setAdapter(trainingAdapter);
                } else {
                    trainingAdapter.update(beans);

                }
            }

            // Transitions take 150 ms. The centred card is scaled up to 1.05 and the others down
            // to 0.9, around the card centre.
            pager.setItemTransitionTimeMillis(150);
            pager.setItemTransformer(new ScaleTransformer.Builder()
                    .setMaxScale(1.05f)
                    .setMinScale(0.9f)
                    .setPivotX(Pivot.X.CENTER) // CENTER is a default one
                    .setPivotY(Pivot.Y.CENTER) // CENTER is a default one
                    .build());

            // An empty tab hides the scroll view, and with it the pager.
            if (listCount == 0) {
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);

                // A single card needs no arrows and shows as card 1.
                if (listCount == 1) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    updateTrainingCount(1, listCount, true);
                }
                // beans is checked first. It stays empty in the registration tab, so the instance
                // list is used there. A dummy first card hides the counter.
                if (pager.getCurrentItem() == 0) {
                    hideArrows(0);
                    if (beans.size() > 0) {

                        ChapterTopicBean chapterTopicBean = beans.get(0);
                        if (chapterTopicBean != null) {
                            if (chapterTopicBean.getDummyCard()) {
                                updateTrainingCount(1, beans.size(), false);

                            } else {
                                updateTrainingCount(1, beans.size(), true);
                            }
                        }


                    } else if (trainingInstanceBeans.size() > 0) {
                        TrainingInstanceBean trainingInstanceBean = trainingInstanceBeans.get(0);
                        if (trainingInstanceBean != null) {
                            if (trainingInstanceBean.getDummyCard()) {
                                updateTrainingCount(1, trainingInstanceBeans.size(), false);
                            } else {
                                updateTrainingCount(1, trainingInstanceBeans.size(), true);
                            }
                        }
                    }
                }
            }


            // The ongoing and closed tabs restore the saved position, falling back to 0 when it is
            // past the end: a saved 5 with 3 cards gives 0. Registration always starts at 0 here.
            // An empty list causes no scroll.
            Boolean canScroll = false;
            int position = 0;
            if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
                if (trainingInstanceBeans.size() > 0) {
                    canScroll = true;
                }
            } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {
                int temp = singleton.getSharedPreferences().
                        getInt("training_ongoing_pager_pos", 0);
                if (beans.size() > 0) {
                    canScroll = true;
                    if (temp < beans.size()) {
                        position = temp;
                    } else {
                        position = 0;
                    }
                } else {
                    position = temp;
                }
            } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
                int temp = singleton.getSharedPreferences().
                        getInt("training_closed_pager_pos", 0);
                if (beans.size() > 0) {
                    canScroll = true;
                    if (temp < beans.size()) {
                        position = temp;
                    } else {
                        position = 0;
                    }

                } else {
                    position = temp;
                }
            }

            if (pager != null && canScroll) {
                // scrollToPosition jumps without animation, unlike the smooth scroll used by the
                // arrow buttons.
                pager.scrollToPosition(position);
            }
            // Runs last, so a remembered card takes priority over the preference position.
            moveToLastCard();
        }catch (Exception e){

        }
    }

    /**
     * Scrolls to wherever the last focused card now sits. Dummy cards match dummy cards by their
     * trarefid field; other cards match by trnrefid on the registration tab and by trbrefid on the
     * others. With no match the pager goes to 0, replacing the position restored before. Without a
     * remembered card nothing changes.
     */
    private void moveToLastCard() {
        if (CURRENT_FRAGMENT == REGISTRATION_FRAGMENT) {
            int scrollPosition = 0;
            /**
             * Scroll back to the last focused card
             */
            if (pager != null && lastETI != null) {

                for (int i = 0; i < trainingInstanceBeans.size(); i++) {

                    // Both cards must be dummies for trarefid to be compared; in every other case
                    // trnrefid is compared.
                    if (lastETI.getDummyCard() && trainingInstanceBeans.get(i).getDummyCard()) {
                        if (lastETI.getTrarefid() == trainingInstanceBeans.get(i).getTrarefid()) {
                            scrollPosition = i;
                            break;
                        }
                    } else {
                        if (lastETI.getTrnrefid() == trainingInstanceBeans.get(i).getTrnrefid()) {
                            scrollPosition = i;
                            break;
                        }
                    }
                }
                pager.scrollToPosition(scrollPosition);
                return;

            }
        } else if (CURRENT_FRAGMENT == ONGOING_FRAGMENT) {

            int scrollPosition = 0;
            /**
             * Scroll back to the last focused card
             */
            if (pager != null && lastOTI != null) {

                for (int i = 0; i < beans.size(); i++) {

                    // Same rule as the registration tab, using getTraRefid for dummy cards and
                    // trbrefid for the rest.
                    if (lastOTI.getDummyCard() && beans.get(i).getDummyCard()) {
                        if (lastOTI.getTraRefid() == beans.get(i).getTraRefid()) {
                            scrollPosition = i;
                            break;
                        }
                    } else {
                        if (lastOTI.getTrbrefid() == beans.get(i).getTrbrefid()) {
                            scrollPosition = i;
                            break;
                        }
                    }
                }

                pager.scrollToPosition(scrollPosition);
                return;

            }
        } else if (CURRENT_FRAGMENT == CLOSED_FRAGMENT) {
            int scrollPosition = 0;
            /**
             * Scroll back to the last focused card
             */
            if (pager != null && lastCTI != null) {

                for (int i = 0; i < beans.size(); i++) {

                    // Same dummy and real matching as the ongoing tab, applied to the closed list.
                    if (lastCTI.getDummyCard() && beans.get(i).getDummyCard()) {
                        if (lastCTI.getTraRefid() == beans.get(i).getTraRefid()) {
                            scrollPosition = i;
                            break;
                        }
                    } else {
                        if (lastCTI.getTrbrefid() == beans.get(i).getTrbrefid()) {
                            scrollPosition = i;
                            break;
                        }
                    }
                }
                pager.scrollToPosition(scrollPosition);
                return;

            }
        }
    }

}
