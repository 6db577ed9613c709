package com.zalvilin.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.squareup.picasso.Picasso;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.InClassResourcesBaseFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.fragments.TrainingHomeFragment;
import com.zalvilin.fragments.UpAndOnGoiningTraFragment;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.SingleLessonPostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide shared state: the preferences, the image loader and the references that the screens
 * register for each other.
 */
public class Singleton {

    public static final String PREFERENCES_NAME = "EdupossePreferences";
    /**
     * One instance per process, replaced only when getReferenceProvider sees a different
     * application context.
     */
    private static Singleton singleton;

    /**
     * Always the application context, so the instance does not hold a screen.
     */
    private final Context context;
    private final SharedPreferences sharedPreferences;

    /** Objects recorded by name for the screens, e.g. the last channel feed. */
    public RecordStore storage = new RecordStore();

    /**
     * The same list is returned to every caller, who add and remove on it directly.
     */
    private final List<ShowcaseView> showcaseViews = new ArrayList<ShowcaseView>();

    // Home screen and its tabs. currentFragment is the selected tab: 0 home, 1 trainings,
    // 2 my classes, 3 in-class resources.
    private Activity homeScreen;
    private HomeFragment homeFragment;
    private int currentFragment;

    // Trainings tab.
    private TrainingBaseFragment trainingBaseFragment;
    private TrainingFragment registrationFragment;
    private TrainingFragment ongoingFragment;
    private TrainingFragment closedFragment;
    private int currentPagerPosForTrainings;
    private TrainingHomeFragment trainingHomeFragment;
    private UpAndOnGoiningTraFragment upAndOnGoiningTraFragment;
    private ListAdapter prevTrainingsAdapter;
    private ListAdapter onGoingTrainingsAdapter;
    private ListAdapter upComingTrainingsAdapter;
    private Dialog testSummaryDialog;
    private PaymentGateWay paymentGateWay;

    // Resources, classes and annual planner.
    private InClassResourcesBaseFragment inClassResourcesBaseFragment;
    private Fragment moduleFragment;
    private Fragment moduleTraFragment;
    private Fragment myClassesBaseFragment;
    private Fragment selectAnnualPlannerFragment;
    private Fragment selectInClassFragment;
    private Fragment apBaseFragment;
    private Fragment apMainFragment;
    private Fragment apDetailsFragment;
    private Fragment apSearchCompFragment;
    private Fragment apWebviewFragment;

    // Post and lesson screens.
    private ArrayList<ChannelPostNewActivity> channelPostNewActivities;
    private ArrayList<SingleLessonPostActivity> singleLessonPostActivities;
    private Activity chaptersScertLesson;
    private Activity modulesLesson;
    private Activity modulesScertLesson;

    private Singleton(Context context) {
        this.context = context;
        // Private to the app under PREFERENCES_NAME. The whole app reads and writes this one file.
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The instance for this application; made anew when the application itself is new. */
    public static synchronized Singleton getReferenceProvider(Context context) {
        Context application = context.getApplicationContext();
        // The contexts are compared by identity. A different application context replaces the
        // instance, and with it the record store, the showcase list and every registered
        // reference.
        if (singleton == null || singleton.context != application) {
            singleton = new Singleton(application);
        }
        return singleton;
    }

    /**
     * Null until getReferenceProvider has been called once.
     */
    public static synchronized Singleton getSingleton() {
        return singleton;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }

    /** The classes and subjects with their chapters, read from the local store at each call. */
    public ArrayList<ClassesSubjectBean> getClassSubjectBean() {
        // A fresh list from the database on each call; changes to it do not reach the store.
        return new AccessDatabaseTables().getAllClassesName(context);
    }

    /** Typeface of headings; the system family, as the app ships no font files. */
    public Typeface getTypefaceHeading() {
        // A new Typeface on each call, from the system family.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** Typeface of body text. */
    public Typeface getTypefaceText() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /** Hides the soft keyboard opened for the given view. */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0: the keyboard is hidden regardless of how it was opened.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the soft keyboard of whichever view of the activity has the focus. */
    public void hideKeyboardAnyKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, a new View that is not attached is used; its window token is
            // null.
            view = new View(activity);
        }
        hideKeyboard(view, activity);
    }

    /** The showcase hints currently shown, so they can be closed together. */
    public List<ShowcaseView> getShowcaseViews() {
        return showcaseViews;
    }

    public Activity getHomeScreen() {
        return homeScreen;
    }

    /**
     * Null until a screen sets it.
     */
    public void setHomeScreen(Activity homeScreen) {
        this.homeScreen = homeScreen;
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int currentFragment) {
        // Expected range 0 to 3, as listed above; the value is not checked.
        this.currentFragment = currentFragment;
    }

    public TrainingBaseFragment getTrainingBaseFragment() {
        return trainingBaseFragment;
    }

    public void setTrainingBaseFragment(TrainingBaseFragment trainingBaseFragment) {
        this.trainingBaseFragment = trainingBaseFragment;
    }

    public TrainingFragment getRegistrationFragment() {
        return registrationFragment;
    }

    public void setRegistrationFragment(TrainingFragment registrationFragment) {
        this.registrationFragment = registrationFragment;
    }

    public TrainingFragment getOngoingFragment() {
        return ongoingFragment;
    }

    public void setOngoingFragment(TrainingFragment ongoingFragment) {
        this.ongoingFragment = ongoingFragment;
    }

    public TrainingFragment getClosedFragment() {
        return closedFragment;
    }

    public void setClosedFragment(TrainingFragment closedFragment) {
        this.closedFragment = closedFragment;
    }

    public int getCurrentPagerPosForTrainings() {
        return currentPagerPosForTrainings;
    }

    public void setCurrentPagerPosForTrainings(int currentPagerPosForTrainings) {
        this.currentPagerPosForTrainings = currentPagerPosForTrainings;
    }

    public TrainingHomeFragment getTrainingHomeFragment() {
        return trainingHomeFragment;
    }

    public void setTrainingHomeFragment(TrainingHomeFragment trainingHomeFragment) {
        this.trainingHomeFragment = trainingHomeFragment;
    }

    public UpAndOnGoiningTraFragment getUpAndOnGoiningTraFragment() {
        return upAndOnGoiningTraFragment;
    }

    public void setUpAndOnGoiningTraFragment(UpAndOnGoiningTraFragment upAndOnGoiningTraFragment) {
        this.upAndOnGoiningTraFragment = upAndOnGoiningTraFragment;
    }

    public void setPrevTrainingsAdapter(ListAdapter prevTrainingsAdapter) {
        this.prevTrainingsAdapter = prevTrainingsAdapter;
    }

    public void setOnGoingTrainingsAdapter(ListAdapter onGoingTrainingsAdapter) {
        this.onGoingTrainingsAdapter = onGoingTrainingsAdapter;
    }

    public void setUpComingTrainingsAdapter(ListAdapter upComingTrainingsAdapter) {
        this.upComingTrainingsAdapter = upComingTrainingsAdapter;
    }

    public void setTestSummaryDialog(Dialog testSummaryDialog) {
        this.testSummaryDialog = testSummaryDialog;
    }

    public PaymentGateWay getPaymentGateWay() {
        return paymentGateWay;
    }

    public void setPaymentGateWay(PaymentGateWay paymentGateWay) {
        this.paymentGateWay = paymentGateWay;
    }

    public InClassResourcesBaseFragment getInClassResourcesBaseFragment() {
        return inClassResourcesBaseFragment;
    }

    public void setInClassResourcesBaseFragment(InClassResourcesBaseFragment inClassResourcesBaseFragment) {
        this.inClassResourcesBaseFragment = inClassResourcesBaseFragment;
    }

    public Fragment getModuleFragment() {
        return moduleFragment;
    }

    public void setModuleFragment(Fragment moduleFragment) {
        this.moduleFragment = moduleFragment;
    }

    public void setModuleTraFragment(Fragment moduleTraFragment) {
        this.moduleTraFragment = moduleTraFragment;
    }

    public void setMyClassesBaseFragment(Fragment myClassesBaseFragment) {
        this.myClassesBaseFragment = myClassesBaseFragment;
    }

    public void setSelectAnnualPlannerFragment(Fragment selectAnnualPlannerFragment) {
        this.selectAnnualPlannerFragment = selectAnnualPlannerFragment;
    }

    public void setSelectInClassFragment(Fragment selectInClassFragment) {
        this.selectInClassFragment = selectInClassFragment;
    }

    public Fragment getApBaseFragment() {
        return apBaseFragment;
    }

    public void setApBaseFragment(Fragment apBaseFragment) {
        this.apBaseFragment = apBaseFragment;
    }

    public Fragment getApMainFragment() {
        return apMainFragment;
    }

    public void setApMainFragment(Fragment apMainFragment) {
        this.apMainFragment = apMainFragment;
    }

    public Fragment getApDetailsFragment() {
        return apDetailsFragment;
    }

    public void setApDetailsFragment(Fragment apDetailsFragment) {
        this.apDetailsFragment = apDetailsFragment;
    }

    public Fragment getApSearchCompFragment() {
        return apSearchCompFragment;
    }

    public void setApSearchCompFragment(Fragment apSearchCompFragment) {
        this.apSearchCompFragment = apSearchCompFragment;
    }

    public Fragment getApWebviewFragment() {
        return apWebviewFragment;
    }

    public void setApWebviewFragment(Fragment apWebviewFragment) {
        this.apWebviewFragment = apWebviewFragment;
    }

    public ArrayList<ChannelPostNewActivity> getChannelPostNewActivities() {
        return channelPostNewActivities;
    }

    public void setChannelPostNewActivities(ArrayList<ChannelPostNewActivity> channelPostNewActivities) {
        // The list is kept by reference, so callers changing it change what the getter returns.
        this.channelPostNewActivities = channelPostNewActivities;
    }

    public ArrayList<SingleLessonPostActivity> getSingleLessonPostActivities() {
        return singleLessonPostActivities;
    }

    public void setSingleLessonPostActivities(ArrayList<SingleLessonPostActivity> singleLessonPostActivities) {
        this.singleLessonPostActivities = singleLessonPostActivities;
    }

    public Activity getChaptersScertLesson() {
        return chaptersScertLesson;
    }

    public void setChaptersScertLesson(Activity chaptersScertLesson) {
        this.chaptersScertLesson = chaptersScertLesson;
    }

    public Activity getModulesLesson() {
        return modulesLesson;
    }

    public void setModulesLesson(Activity modulesLesson) {
        this.modulesLesson = modulesLesson;
    }

    public Activity getModulesScertLesson() {
        return modulesScertLesson;
    }

    public void setModulesScertLesson(Activity modulesScertLesson) {
        this.modulesScertLesson = modulesScertLesson;
    }
}
