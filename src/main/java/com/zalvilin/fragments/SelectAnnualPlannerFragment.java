/*
 * Drives a five-step picker for an annual plan: tra, language, subject, class, then a course named
 * by plan and batch. The tra chips come from an unfiltered database query, and each later step's
 * chips come from a query filtered by annualPlannerBean, the bean of the last chip tapped. A chip
 * tap records the choice, rebuilds that row and fills the next one. Tapping a step's header clears
 * that step and every step below it. Progress dots and lines turn gray, blue or green, and choices
 * are saved as a "####"-joined preference that initializeWholeUI reads back.
 */
package com.zalvilin.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.PresetBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment lets the user pick an annual plan step by step
 * (tra, language, subject, class and course) and opens the selected plan
 */
public class SelectAnnualPlannerFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Two parallel sets of step values. The plain names (traName to courseName) hold a value just
     * tapped or restored, and the populate methods blank them. The selected* values are what the
     * chip rows highlight against, what the header guards in onClick test, and what is written to
     * preferences. selectedPresetState starts empty and becomes "L", "LS" or "LSC" on chip taps.
     */
    private String traName = "", language = "", className = "", subjectName = "", courseName = "",selectedtra = "", selectedlanguage = "", selectedclassName = "", selectedsubjectName = "", selectedcourseName = "", selectedPresetState = "";
    /**
     * Reference ids of the chosen course, with -1 meaning none. Before the first course tap, no
     * course chip can match in populateCourses.
     */
    private int selectedcourseTrbrefid = -1, selectedcourseTrnrefid = -1, selectedcourseTrarefid = -1;
    /**
     * The error_layout view is toggled through ErrorMessage.setErrorScreen, and tryAgain is the
     * try_again view inside it.
     */
    private View errorScreen;
    private TextView tryAgain;
    /**
     * Header texts of each step. A tap on one is handled in onClick and reopens that step, and the
     * populate methods rewrite their text and colour to show either a prompt or a selected
     * message.
     */
    @BindView(R.id.tv_class_selection_text)
    TextView selectClass;
    @BindView(R.id.tv_lang_selection_text)
    TextView selectLanguage;
    @BindView(R.id.tv_sub_selection_text)
    TextView selectSubject;
    @BindView(R.id.tv_tra_selection_text)
    TextView selectTra;
    @BindView(R.id.tv_course_selection_text)
    TextView selectCourse;
    /**
     * Chip rows, one per step. Each row is emptied and refilled by its populate method with one
     * inflated text view per database row.
     */
    @BindView(R.id.class_flow_layout)
    FlowLayout classflowLayout;
    @BindView(R.id.sub_flow_layout)
    FlowLayout subflowLayout;
    @BindView(R.id.lang_flow_layout)
    FlowLayout langflowLayout;
    @BindView(R.id.tra_flow_layout)
    FlowLayout traflowLayout;
    @BindView(R.id.course_flow_layout)
    FlowLayout courseflowLayout;
    /**
     * Tra list last read by resinitializeWholeUI, null until that runs. hitForAllPlanner shows the
     * error screen offline only when this list is non-null and empty.
     */
    private ArrayList<APSelectionBean> errorLanBeans;
    /**
     * Colour ints resolved in initializeWholeUI. They stay 0, which is fully transparent as an
     * Android colour, until that method runs.
     */
    private int green = 0, gray = 0, blue = 0;
    private Singleton singleton;

    /**
     * Bean of the most recently tapped chip at any step, null until the first tap. It is the
     * filter passed to each later database query and the source copied in openChapterFragment.
     */
    private APSelectionBean annualPlannerBean;

    /**
     * Circle drawables loaded in initializeWholeUI and reused on every progress dot recolour.
     */
    private Drawable greenCirle = null;
    private Drawable grayCirle = null;
    private Drawable blueCirle = null;
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SelectAnnualPlannerFragment newInstance() {
        Bundle args = new Bundle();
        SelectAnnualPlannerFragment fragment = new SelectAnnualPlannerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Progress bar along the top: each step has a dot (the ProgressIndicator views) and the first
     * four have a line after it. Gray marks a step not yet reached, blue the step being chosen and
     * green a finished one. For example, after a tra tap the tra dot and line are green and the
     * language dot is blue.
     */
    @BindView(R.id.iv_pro_tra_line)
    ImageView traProgressLine;
    @BindView(R.id.iv_pro_lan_line)
    ImageView langProgressLine;
    @BindView(R.id.iv_pro_subj_line)
    ImageView subjProgressLine;
    @BindView(R.id.iv_pro_class_line)
    ImageView classProgressLine;
    /**
     * Small circles beside each section, switched between the blue_circle and gray_circle
     * resources by the populate methods and by the restore path in initializeWholeUI.
     */
    @BindView(R.id.iv_select_tra)
    ImageView traSelectIndicator;
    @BindView(R.id.iv_pro_tra_indi)
    ImageView traProgressIndicator;
    @BindView(R.id.iv_select_language)
    ImageView languageSelectIndicator;
    @BindView(R.id.iv_pro_lan_indi)
    ImageView langProgressIndicator;
    @BindView(R.id.iv_select_subject)
    ImageView subjectSelectIndicator;
    @BindView(R.id.iv_pro_subj_indi)
    ImageView subjProgressIndicator;
    @BindView(R.id.iv_select_class)
    ImageView classSelectIndicator;
    @BindView(R.id.iv_pro_class_indi)
    ImageView classProgressIndicator;
    /**
     * Prompt texts under each section. Each is hidden once its step holds a value and shown again
     * when that step is cleared.
     */
    @BindView(R.id.tv_select_course)
    TextView courseSelect;
    @BindView(R.id.iv_select_course)
    ImageView courseSelectIndicator;
    @BindView(R.id.iv_pro_course_indi)
    ImageView courseProgressIndicator;
    @BindView(R.id.tv_select_tra)
    TextView traSelect;
    @BindView(R.id.tv_select_language)
    TextView langSelect;
    @BindView(R.id.tv_select_subject)
    TextView subSelect;
    @BindView(R.id.tv_select_class)
    TextView classSelect;
    /**
     * Labels that show the chosen value in bold, or the step's default label after a reset.
     */
    @BindView(R.id.tv_tra)
    TextView traSelection;
    @BindView(R.id.tv_subject)
    TextView subjectSelection;
    @BindView(R.id.tv_language)
    TextView languageSelection;
    @BindView(R.id.tv_class)
    TextView classSelection;
    @BindView(R.id.tv_course)
    TextView courseSelection;
    /**
     * Next control. Only populateCourses and the course chip handler make it visible, both when a
     * course is chosen, and every other populate method hides it.
     */
    @BindView(R.id.tv_next)
    TextView nextBtn;
    @BindView(R.id.iv_iv)
    ImageView progress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks; onResume then updates the host's menu
        // titles.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_annual, container, false);
        // Binding must happen before the view is returned, because onViewCreated and
        // initializeWholeUI use the @BindView fields straight away.
        ButterKnife.bind(this, view);
        getArguments();
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with the shared Singleton instance before the UI is built.
        // initializeWholeUI later reads the saved selection through that instance's preferences.
        singleton = Singleton.getReferenceProvider(getActivity());
        singleton.setSelectAnnualPlannerFragment(this);
        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = view.findViewById(R.id.try_again);
        // The error layout's try-again view leaves the screen through the activity's back handling
        // rather than repeating a request.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Rebuilds the whole screen from the saved preference on every view creation.
        initializeWholeUI();
    }

    /**
     * Builds a request with method refresh_class_and_subject_table_planner and opcode
     * cl-get-all-class-subjects-lng-for-ap, flagged fromweb, and sends it through
     * NetworkCallForHomeScreen with a loading dialog. Online, the call starts, dfc.canHit(false)
     * is called and the error layout is hidden. Offline, the outcome depends on errorLanBeans, as
     * described below.
     */
    public void hitForAllPlanner(DirtyFlagClass dfc) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        // put and putOpt can throw JSONException. The exception is only printed, so the request
        // still goes out with whatever fields were set before the failure.
        try {
            requestBean.setMethod("refresh_class_and_subject_table_planner");
            requestBean.setDirtyFlagClass(dfc);
            jsonObject.putOpt("opcode", "cl-get-all-class-subjects-lng-for-ap");
            jsonObject.put("fromweb", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries the activity and this fragment alongside dfc, and asks for a dialog
        // showing the loading_with_dots text.
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().getResources().getString(R.string.loading_with_dots));
        // Connectivity is checked first, and canHit(false) is called only when the request was
        // actually started.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            dfc.canHit(false);
            ErrorMessage.setErrorScreen(errorScreen,false,"");
        } else {
            // Example: an errorLanBeans of size 0 shows the full error layout. A null value,
            // meaning resinitializeWholeUI never ran, or a list of size 3 gives only the
            // no-internet notice.
            if (errorLanBeans != null && errorLanBeans.size() == 0)
                ErrorMessage.setErrorScreen(errorScreen,true,"");
            else
                Utils.noInternetConnection(getActivity());
        }
    }
    /**
     * Re-reads the distinct tra list into errorLanBeans, for later offline checks in
     * hitForAllPlanner. It shows the error layout only when that list is empty; a null or
     * non-empty result hides it. It then rebuilds the whole screen.
     */
    public void resinitializeWholeUI() {
        errorLanBeans = new AccessDatabaseTables().getDistinctTraForAnnualSelection(getActivity());
        if (errorLanBeans != null && errorLanBeans.size() == 0)
            ErrorMessage.setErrorScreen(errorScreen,true,"");
        else
            ErrorMessage.setErrorScreen(errorScreen,false,"");
        initializeWholeUI();
    }

    /**
     * This method is used to initialize the UI elements
     */
    public void initializeWholeUI() {
        // Colours and circle drawables are resolved into fields first. Every populate method and
        // onClick case uses them, so this must run before any of those.
        green = getActivity().getResources().getColor(R.color.green_p);
        gray = getActivity().getResources().getColor(R.color.gray_p);
        blue = getActivity().getResources().getColor(R.color.blue_p);
        greenCirle = getActivity().getResources().getDrawable(R.drawable.green_circle_p);
        blueCirle = getActivity().getResources().getDrawable(R.drawable.blue_circle_p);
        grayCirle = getActivity().getResources().getDrawable(R.drawable.gray_circle_p);

        // Resets the progress bar to its start: the tra dot is blue and every other dot and line
        // is gray. The populate calls below may recolour it.
        courseProgressIndicator.setBackground(grayCirle);
        classProgressIndicator.setBackground(grayCirle);
        subjProgressIndicator.setBackground(grayCirle);
        langProgressIndicator.setBackground(grayCirle);
        traProgressIndicator.setBackground(blueCirle);

        classProgressLine.setBackgroundColor(gray);
        subjProgressLine.setBackgroundColor(gray);
        langProgressLine.setBackgroundColor(gray);
        traProgressLine.setBackgroundColor(gray);
        initilizationForAnimation();

        ((BaseHomeActivity) getActivity()).updateToolbarTitle(getActivity().getResources().getString(R.string.annual_planner_with_single));
        singleton = Singleton.getReferenceProvider(getActivity());
        // The saved selection uses "####" as the separator, with an empty default when nothing was
        // stored. The cast to BaseHomeActivity just above requires the host activity to be of that
        // type.
        String values = singleton.getSharedPreferences().getString("selectionOfAnnual", "");

        // String.split drops trailing empty parts. For example, "A####en########" gives two parts,
        // and "" gives one empty part.
        String[] arrayValues = values.split("####");

        // Labels are restored only when at least four parts exist, read in order as tra, language,
        // subject, class and an optional course. Example: "T1####en####Maths####5" sets traName
        // T1, language en, subjectName Maths and className 5, while courseName keeps its previous
        // value.
        if (!values.equalsIgnoreCase("") && arrayValues.length >= 4) {
            if (arrayValues.length > 0)
                traName = arrayValues[0];
            if (arrayValues.length > 1)
                language = arrayValues[1];
            if (arrayValues.length > 2)
                subjectName = arrayValues[2];
            if (arrayValues.length > 3)
                className = arrayValues[3];
            if (arrayValues.length > 4)
                courseName = arrayValues[4];

            // The codes en and hi are shown through the english and hindi string resources; any
            // other language value is shown as stored.
            if (!language.equalsIgnoreCase("")) {
                if (language.equalsIgnoreCase("en"))
                    languageSelection.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.english) + "</b>"));
                else if (language.equalsIgnoreCase("hi"))
                    languageSelection.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.hindi) + "</b>"));
                else
                    languageSelection.setText(Html.fromHtml("<b>" + language + "</b>"));
                langSelect.setVisibility(View.GONE);
                languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            }

            // Each restored non-empty part hides its prompt, marks its small circle blue and shows
            // the value in bold.
            if (!traName.equalsIgnoreCase("")) {
                traSelect.setVisibility(View.GONE);
                traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                traSelection.setText(Html.fromHtml("<b>" + traName + "</b>"));
            }

            if (!subjectName.equalsIgnoreCase("")) {
                subSelect.setVisibility(View.GONE);
                subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                subjectSelection.setText(Html.fromHtml("<b>" + subjectName + "</b>"));
            }

            if (!className.equalsIgnoreCase("")) {
                classSelect.setVisibility(View.GONE);
                classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                classSelection.setText(Html.fromHtml("<b>" + className + "</b>"));
            }
            if (!courseName.equalsIgnoreCase("")) {
                courseSelect.setVisibility(View.GONE);
                courseSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                courseSelection.setText(Html.fromHtml("<b>" + courseName + "</b>"));
            }
            // All five rows are rebuilt. populateTra blanks the plain name fields again, so only
            // the labels set above keep the restored text. Highlighting follows the selected*
            // fields, which this branch leaves as they are.
            populateTra();
            populateLanguages();
            populateSubjects();
            populateClasses();
            populateCourses();
        } else {

            // Every way into this branch has fewer than four parts, since an empty preference
            // splits to one part. So the tra, language, class and course choices are cleared here
            // and only the tra row is built.
            if (arrayValues.length < 4) {
                selectedtra = "";
                selectedlanguage = "";
                selectedclassName = "";
                selectedcourseName = "";
            }

            populateTra();
        }
        // Header listeners are attached on each rebuild. setOnClickListener replaces any previous
        // listener, so repeated calls do not stack.
        listener();
    }
    @Override
    public void onResume() {
        // Each time the fragment resumes, the host activity's menu is updated with the
        // Notification title.
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
    }
    /**
     * This method is used to listen to events performed on the UI elements
     */
    private void listener() {
        selectTra.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);
        selectClass.setOnClickListener(this);
        selectSubject.setOnClickListener(this);
        selectCourse.setOnClickListener(this);
        // Next shares this fragment's onClick; its case records an event and opens the planner.
        nextBtn.setOnClickListener(this);
    }

    /**
     * This method is used to show showcase coach for language selection
     */
    private void methodForLanguageCoach(View view) {
        // Sizes come from the sp_25 dimension and the AppCompat headline size. The black paint is
        // passed as the content-text paint and the yellow underlined one as the title paint.
        TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        titlePaint.setColor(Color.BLACK);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        textPaint.setUnderlineText(true);
        textPaint.setColor(Color.YELLOW);
        // A custom button replaces the showcase's end button, so its click can hide this showcase
        // and chain to the next one.
        Button nextBtn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.showcase_button, null);

        // Targets the view with id card_select_language in the activity's layout.
        ViewTarget target = new ViewTarget(R.id.card_select_language, getActivity());
        // singleShot(3) gives this step its own shot id in the ShowcaseView library, separate from
        // the id 4 used by the subject step.
        final ShowcaseView sv = new ShowcaseView.Builder(getActivity())
                .withMaterialShowcase()
                .setTarget(target)
                .setContentTextPaint(titlePaint)
                .setContentTitle("")
                .setContentText(getActivity().getResources().getString(R.string.select_lang_here))
                .setContentTitlePaint(textPaint)
                .replaceEndButton(nextBtn)
                .singleShot(3)
                .setStyle(R.style.CustomShowcaseNext)
                .build();

        // The showcase is stored as the button's tag so the click handler can reach it. Hiding it
        // then opens the subject coach, and exceptions from either call are dropped.
        nextBtn.setTag(sv);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((ShowcaseView) v.getTag()).hide();
                    methodForSubjectCoach();
                } catch (Exception e) {
                }
            }
        });

        // Tapping the showcase itself only hides it, ending the chain without opening the later
        // steps.
        sv.setTag(sv);
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowcaseView) v.getTag()).hide();
            }
        });
        // Only a showcase that is actually showing is added to the Singleton's showcase list.
        if (sv.isShowing())
            singleton.getShowcaseViews().add(sv);
        sv.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.forceTextPosition(3);
    }

    /**
     * This method is used to show showcase coach for subject selection
     */
    private void methodForSubjectCoach() {
        TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        titlePaint.setColor(Color.BLACK);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        textPaint.setUnderlineText(true);
        textPaint.setColor(Color.YELLOW);
        Button nextBtn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.showcase_button, null);
        // Same build as the language step, but targeting card_select_subject with shot id 4; its
        // button chains on to the class coach.
        ViewTarget target = new ViewTarget(R.id.card_select_subject, getActivity());
        final ShowcaseView sv = new ShowcaseView.Builder(getActivity())
                .setTarget(target)
                .setContentTextPaint(titlePaint)
                .setContentTitle("")
                .withMaterialShowcase()
                .setContentText(getActivity().getResources().getString(R.string.select_sub_here))
                .setContentTitlePaint(textPaint)
                .replaceEndButton(nextBtn)
                .singleShot(4)
                .setStyle(R.style.CustomShowcaseNext)
                .build();
        // The button's tag again carries this showcase, so the handler can hide it before opening
        // the class step.
        nextBtn.setTag(sv);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((ShowcaseView) v.getTag()).hide();
                    methodForClassCoachImage();
                } catch (Exception e) {
                }
            }
        });
        sv.setTag(sv);
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowcaseView) v.getTag()).hide();
            }
        });
        // As in the language step, the showcase is recorded in the Singleton list only while it is
        // showing.
        if (sv.isShowing())
            singleton.getShowcaseViews().add(sv);
        sv.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.forceTextPosition(3);
    }

    /**
     * This method is used to show showcase coach for class selection
     */
    private void methodForClassCoachImage() {
        TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        titlePaint.setColor(Color.BLACK);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        textPaint.setUnderlineText(true);
        textPaint.setColor(Color.YELLOW);
        ViewTarget target = new ViewTarget(R.id.card_select_class, getActivity());
        // Last step of the chain: it has no replacement button, uses the CustomShowcaseOk style,
        // and hideOnTouchOutside lets a tap outside close it.
        final ShowcaseView sv = new ShowcaseView.Builder(getActivity())
                .setTarget(target)
                .setContentTextPaint(titlePaint)
                .setContentTitle("")
                .withMaterialShowcase()
                .setContentText(getActivity().getResources().getString(R.string.select_class_here))
                .setContentTitlePaint(textPaint)
                .setStyle(R.style.CustomShowcaseOk)
                .hideOnTouchOutside()
                .build();
        sv.setTag(sv);
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowcaseView) v.getTag()).hide();
            }
        });
        if (sv.isShowing())
            singleton.getShowcaseViews().add(sv);
        sv.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        sv.forceTextPosition(3);
    }

    @Override
    public void onClick(View view) {
        // Dispatches header taps and next. A header tap clears that step and every later one,
        // rebuilds rows and rewrites the saved preference to the parts above it. A toast names the
        // first missing earlier step.
        switch (view.getId()) {
            case R.id.tv_tra_selection_text:
                // Tapping the tra header empties every choice, so the toast below always fires.
                selectedtra = "";
                selectedlanguage = "";
                selectedsubjectName = "";
                selectedclassName = "";
                selectedcourseName = "";

                populateTra();
                if (selectedtra.equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_tra), ToastLayout.sDuration);
                }
                // These run after populateTra and override the colours it set. For example,
                // populateTra leaves the tra dot gray when nothing matches, and this makes it
                // blue.
                courseProgressIndicator.setBackground(grayCirle);
                classProgressLine.setBackgroundColor(gray);
                classProgressIndicator.setBackground(grayCirle);
                subjProgressIndicator.setBackground(grayCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(grayCirle);
                langProgressLine.setBackgroundColor(gray);
                traProgressIndicator.setBackground(blueCirle);
                traProgressLine.setBackgroundColor(gray);

                traSelect.setVisibility(View.VISIBLE);
                traSelection.setText(getActivity().getResources().getString(R.string.annual_planner));
                languageSelection.setText(getActivity().getResources().getString(R.string.language));
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                // Clears the saved preference with a synchronous commit, so the next
                // initializeWholeUI sees one empty part and starts fresh.
                singleton.getSharedPreferences().edit().putString("selectionOfAnnual", "").commit();
                break;
            case R.id.tv_lang_selection_text:
                // Keeps the tra choice and clears the rest. Because selectedlanguage is now empty,
                // the toast asks for a tra when none is chosen and for a language otherwise.
                selectedlanguage = "";
                selectedsubjectName = "";
                selectedclassName = "";
                selectedcourseName = "";
                populateLanguages();
                if (selectedtra.equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_tra), ToastLayout.sDuration);
                } else if (selectedlanguage.equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                }
                courseProgressIndicator.setBackground(grayCirle);
                classProgressLine.setBackgroundColor(gray);
                classProgressIndicator.setBackground(grayCirle);
                subjProgressIndicator.setBackground(grayCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(blueCirle);
                langProgressLine.setBackgroundColor(gray);

                langSelect.setVisibility(View.VISIBLE);
                languageSelection.setText(getActivity().getResources().getString(R.string.language));
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                // Saves just the tra value, as one part.
                singleton.getSharedPreferences().edit().putString("selectionOfAnnual", "" + selectedtra).commit();
                break;
            case R.id.tv_class_selection_text:
                // The class row is rebuilt only when both language and subject are chosen.
                // Otherwise the toast names the first missing step, checking tra first. Example:
                // with tra and language set but subject empty, the select-subject toast appears.
                selectedclassName = "";
                selectedcourseName = "";
                classSelect.setVisibility(View.VISIBLE);
                classSelection.setText("Class");
                if (selectedlanguage.equalsIgnoreCase("") || selectedsubjectName.equalsIgnoreCase("")) {
                    if (selectedtra.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_tra), ToastLayout.sDuration);
                    } else if (selectedlanguage.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                    } else if (selectedsubjectName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);
                    } else if (selectedclassName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_class), ToastLayout.sDuration);
                    }
                } else {
                    courseProgressIndicator.setBackground(grayCirle);
                    classProgressLine.setBackgroundColor(gray);
                    classProgressIndicator.setBackground(blueCirle);
                    subjProgressIndicator.setBackground(greenCirle);
                    subjProgressLine.setBackgroundColor(green);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);

                    populateClasses();
                }
                // Written in either branch, as the three parts tra, language and subject.
                singleton.getSharedPreferences().edit().putString("selectionOfAnnual", selectedtra + "####" + selectedlanguage + "####" + selectedsubjectName).commit();
                break;
            case R.id.tv_sub_selection_text:
                // Clears the subject and the steps below it. The subject row is rebuilt only when
                // a language is chosen; otherwise the toast asks for a tra or a language.
                selectedsubjectName = "";
                selectedclassName = "";
                selectedcourseName = "";
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                subSelect.setVisibility(View.VISIBLE);
                if (selectedlanguage.equalsIgnoreCase("")
                        ) {
                    if (selectedtra.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_tra), ToastLayout.sDuration);
                    } else if (selectedlanguage.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                    } else if (selectedsubjectName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);
                    }
                } else {
                    populateSubjects();
                    courseProgressIndicator.setBackground(grayCirle);
                    classProgressLine.setBackgroundColor(gray);
                    subjProgressIndicator.setBackground(blueCirle);
                    subjProgressLine.setBackgroundColor(gray);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);
                }
                // Saved as the two parts tra and language.
                singleton.getSharedPreferences().edit().putString("selectionOfAnnual", selectedtra + "####" + selectedlanguage).commit();
                break;
            case R.id.tv_course_selection_text:
                // Language, subject and class must all be chosen before the course row is rebuilt,
                // with every earlier dot green and the course dot blue.
                selectedcourseName = "";
                courseSelect.setVisibility(View.VISIBLE);
                courseSelection.setText("Annual Plan");
                if (selectedlanguage.equalsIgnoreCase("") || selectedsubjectName.equalsIgnoreCase("") || selectedclassName.equalsIgnoreCase("")) {
                    if (selectedtra.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_tra), ToastLayout.sDuration);
                    } else if (selectedlanguage.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                    } else if (selectedsubjectName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);
                    } else if (selectedclassName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_class), ToastLayout.sDuration);
                    }
                } else {
                    courseProgressIndicator.setBackground(blueCirle);
                    classProgressIndicator.setBackground(greenCirle);
                    classProgressLine.setBackgroundColor(green);
                    subjProgressIndicator.setBackground(greenCirle);
                    subjProgressLine.setBackgroundColor(green);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);

                    populateCourses();
                }
                // Saved as four parts, without a course.
                singleton.getSharedPreferences().edit().putString("selectionOfAnnual", selectedtra + "####" + selectedlanguage + "####" + selectedsubjectName + "####" + selectedclassName).commit();
                break;

            case R.id.tv_next:
                // Records an analytics event before opening the planner.
                EduposseApplication.getInstance().trackEvent("RESOURCE SELECTION", "RESOURCE SELECTION", "NEXT");
                openChapterFragment();
                break;
            default:
                break;
        }

    }
    private void initilizationForAnimation() {
    }
    /**
     * This method saves the selected plan as a preset and opens the planner screen
     */
    private void openChapterFragment() {
        // Does nothing when the inherited mFragmentNavigation is null. Next is shown only after a
        // course tap and hidden by every other rebuild, so annualPlannerBean here is the tapped
        // course's bean.
        if (mFragmentNavigation != null) {
            // The bean's subject, class, plan, tra, language, batch and reference ids are copied
            // into a PresetBean, which insertPreset stores with flag true.
            PresetBean presetBean = new PresetBean();
            presetBean.setSubject(annualPlannerBean.getSubject());
            presetBean.setClasses(annualPlannerBean.getClasse());
            presetBean.setAnnualPlanner(annualPlannerBean.getApname());
            presetBean.setTraName(annualPlannerBean.getTraname());
            presetBean.setLanguage(annualPlannerBean.getLanguage());
            presetBean.setTrbrefid(annualPlannerBean.getTrbrefid());
            presetBean.setTrarefid(annualPlannerBean.getTrarefid());
            presetBean.setAprefid(annualPlannerBean.getAprefid());
            presetBean.setBatchName(annualPlannerBean.getBatchname());
            presetBean.setTrnrefid(annualPlannerBean.getTrnrefid());
            new AccessDatabaseTables().insertPreset(getActivity(), presetBean, true);
            // The same fields are copied into a new AnnualPlannerBean. That bean is handed to
            // APBaseFragment.newInstance, and the result is pushed.
            AnnualPlannerBean annualPlannerBean1 = new AnnualPlannerBean();
            annualPlannerBean1.setSubject(annualPlannerBean.getSubject());
            annualPlannerBean1.setClasse(annualPlannerBean.getClasse());
            annualPlannerBean1.setApname(annualPlannerBean.getApname());
            annualPlannerBean1.setTraname(annualPlannerBean.getTraname());
            annualPlannerBean1.setLanguage(annualPlannerBean.getLanguage());
            annualPlannerBean1.setTrbrefid(annualPlannerBean.getTrbrefid());
            annualPlannerBean1.setTrarefid(annualPlannerBean.getTrarefid());
            annualPlannerBean1.setAprefid(annualPlannerBean.getAprefid());
            annualPlannerBean1.setBatchname(annualPlannerBean.getBatchname());
            annualPlannerBean1.setTrnrefid(annualPlannerBean.getTrnrefid());




            APBaseFragment fragment = APBaseFragment.newInstance(annualPlannerBean1);
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * This method is used to get the selected preset state
     */
    public String getSelectedPresetState() {
        // Returns "" until a chip is tapped. It then returns "L" after a tra or language tap, "LS"
        // after a subject tap, and "LSC" after a class or course tap; nothing in this class resets
        // it.
        return selectedPresetState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * This method is used to populate the tra selection
     */
    private void populateTra() {
        // Every populate method starts by hiding next; only populateCourses can show it again.
        nextBtn.setVisibility(View.GONE);
        if (selectedtra != null && !selectedtra.equalsIgnoreCase("")) {
            traSelect.setVisibility(View.GONE);
            traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            traSelect.setVisibility(View.VISIBLE);
            traSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // With no language chosen, the language row is hidden; populateLanguages shows it again.
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langflowLayout.setVisibility(View.GONE);
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // For subject, class and course, the prompt stays visible and the circle gray either way.
        // Only the row's visibility depends on whether a value was chosen.
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            subflowLayout.setVisibility(View.VISIBLE);

        } else {
            subflowLayout.setVisibility(View.GONE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedclassName != null && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.GONE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedcourseName != null && !selectedcourseName.equalsIgnoreCase("")) {
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            courseflowLayout.setVisibility(View.VISIBLE);
        } else {
            courseflowLayout.setVisibility(View.GONE);
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // Clears every plain name field; a later chip tap sets them again from its bean.
        traName = "";
        language = "";
        className = "";
        subjectName = "";
        courseName = "";

        // The tra list is unfiltered. The row is emptied before refilling, so a rebuild does not
        // double the chips.
        final ArrayList<APSelectionBean> beans = new AccessDatabaseTables().getDistinctTraForAnnualSelection(getActivity());
        traflowLayout.removeAllViews();
        boolean isSelected = false;
        // Exceptions while building chips are caught and dropped. A null list fails here and
        // leaves the row empty, chips added before a failure remain, and the header text below is
        // not updated.
        try {
            for (int i = 0; i < beans.size(); i++) {
                HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(traflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, traflowLayout, false);
                textView.setText(beans.get(i).getTraname());
                // A chip turns green with white text when its trimmed text equals the trimmed
                // selectedtra, ignoring case. For example, selectedtra "Tra A" matches a chip
                // reading "tra a ".
                if (textView.getText().toString().trim().equalsIgnoreCase(selectedtra.trim())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    isSelected = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isSelected)
                        isSelected = false;
                }
                // The bean is kept on the chip, so the handler reads the tapped row's data.
                textView.setTag(beans.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPresetState = "L";
                        APSelectionBean presetBean = ((APSelectionBean) v.getTag());
                        // The tapped bean becomes annualPlannerBean. It filters the language query
                        // in populateLanguages, so it must be set before that call.
                        annualPlannerBean = presetBean;
                        traName = annualPlannerBean.getTraname();
                        traSelection.setText(Html.fromHtml("<b>" + traName + "</b>"));
                        languageSelection.setText(getActivity().getResources().getString(R.string.language));
                        subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                        classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                        courseSelection.setText(getActivity().getResources().getString(R.string.course_text));
                        // selectedtra is read back from the label, so it holds the plain text of
                        // the bolded name without markup. It must be set before populateTra so the
                        // tapped chip is highlighted.
                        selectedtra = traSelection.getText().toString();
                        selectedlanguage = "";
                        selectedsubjectName = "";
                        selectedclassName = "";
                        selectedcourseName = "";

                        traName = presetBean.getTraname();
                        // Rebuilds this row to show the highlight, then the language row. The
                        // colours set below overwrite those chosen by the rebuilds.
                        populateTra();
                        populateLanguages();
                        initilizationForAnimation();

                        courseProgressIndicator.setBackground(grayCirle);
                        classProgressIndicator.setBackground(grayCirle);
                        classProgressLine.setBackgroundColor(gray);
                        subjProgressIndicator.setBackground(grayCirle);
                        subjProgressLine.setBackgroundColor(gray);
                        langProgressIndicator.setBackground(blueCirle);
                        langProgressLine.setBackgroundColor(gray);
                        traProgressIndicator.setBackground(greenCirle);
                        traProgressLine.setBackgroundColor(green);


                        String value = selectedtra;
                        // Saves only the tra value, as a single part.
                        singleton.getSharedPreferences().edit().putString("selectionOfAnnual", value).commit();
                    }
                });
                traflowLayout.addView(textView);
            }
            // isSelected is true when any chip matched. The header then reads as selected in
            // green, and the bar shows tra done and language current. Otherwise the tra header
            // prompts in blue, the other headers show gray prompts, and the tra, class and course
            // dots turn gray.
            if (isSelected) {
                selectTra.setText(getActivity().getResources().getString(R.string.tra_selected));
                selectTra.setTextColor(green);
                courseProgressIndicator.setBackground(grayCirle);
                classProgressIndicator.setBackground(grayCirle);
                classProgressLine.setBackgroundColor(gray);
                subjProgressIndicator.setBackground(grayCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(blueCirle);
                langProgressLine.setBackgroundColor(gray);
                traProgressIndicator.setBackground(greenCirle);
                traProgressLine.setBackgroundColor(green);
            } else {
                selectTra.setText(getActivity().getResources().getString(R.string.pick_your_tra));
                selectTra.setTextColor(blue);
                selectClass.setTextColor(gray);
                selectCourse.setTextColor(gray);
                selectSubject.setTextColor(gray);
                selectLanguage.setTextColor(gray);

                traProgressIndicator.setBackground(grayCirle);
                classProgressIndicator.setBackground(grayCirle);
                courseProgressIndicator.setBackground(grayCirle);


                selectLanguage.setText(getActivity().getResources().getString(R.string.pick_your_lang));
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectSubject.setText(getActivity().getResources().getString(R.string.pick_your_subj));
                selectCourse.setText(getActivity().getResources().getString(R.string.pick_your_course));
            }
        } catch (Exception e) {

        }
    }

    /**
     * This method is used to populate the language selection
     */
    private void populateLanguages() {
        // Same pattern as populateTra, one step down. The language row is always shown here, and
        // the rows below it are hidden unless they hold a choice.
        nextBtn.setVisibility(View.GONE);
        if (selectedtra != null && !selectedtra.equalsIgnoreCase("")) {
            traSelect.setVisibility(View.GONE);
            traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            traSelect.setVisibility(View.VISIBLE);
            traSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            subflowLayout.setVisibility(View.VISIBLE);

        } else {
            subflowLayout.setVisibility(View.GONE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedclassName != null && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.GONE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedcourseName != null && !selectedcourseName.equalsIgnoreCase("")) {
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            courseflowLayout.setVisibility(View.VISIBLE);
        } else {
            courseflowLayout.setVisibility(View.GONE);
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // Clears the language and lower names; traName is left as it is.
        language = "";
        className = "";
        subjectName = "";
        courseName = "";

        // Languages are filtered by annualPlannerBean, which after a tra tap is that tra's bean.
        final ArrayList<APSelectionBean> beans = new AccessDatabaseTables().getDistinctLanguagesForAnnualSelection(getActivity(), annualPlannerBean);
        langflowLayout.removeAllViews();
        boolean isSelected = false;
        try {
            for (int i = 0; i < beans.size(); i++) {
                HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(langflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, langflowLayout, false);
                textView.setText(beans.get(i).getLanguage());
                // The chip text is compared with selectedlanguage, which holds the displayed label
                // text.
                if (textView.getText().toString().trim().equalsIgnoreCase(selectedlanguage.trim())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    isSelected = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isSelected)
                        isSelected = false;
                }
                textView.setTag(beans.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPresetState = "L";
                        APSelectionBean presetBean = ((APSelectionBean) v.getTag());
                        // Language chip: this bean becomes the filter for the subject query, and
                        // selectedlanguage is taken from the bolded label text.
                        annualPlannerBean = presetBean;
                        language = annualPlannerBean.getLanguage();
                        languageSelection.setText(Html.fromHtml("<b>" + language + "</b>"));
                        subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                        classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                        courseSelection.setText(getActivity().getResources().getString(R.string.course_text));
                        selectedlanguage = languageSelection.getText().toString();
                        selectedsubjectName = "";
                        selectedclassName = "";
                        selectedcourseName = "";

                        language = presetBean.getLanguage();
                        // Rebuilds this row to show the highlight, then fills the subject row
                        // using the new filter.
                        populateLanguages();
                        populateSubjects();
                        initilizationForAnimation();

                        courseProgressIndicator.setBackground(grayCirle);
                        classProgressIndicator.setBackground(grayCirle);
                        classProgressLine.setBackgroundColor(gray);
                        subjProgressIndicator.setBackground(blueCirle);
                        subjProgressLine.setBackgroundColor(gray);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);


                        String value = selectedlanguage;
                        // Saves only the language value, as a single part.
                        singleton.getSharedPreferences().edit().putString("selectionOfAnnual", value).commit();
                    }
                });
                langflowLayout.addView(textView);
            }
            // On a match, the bar shows language done and subject current. Otherwise the language
            // header prompts in blue, and the class and course headers return to gray prompts with
            // gray dots.
            if (isSelected) {
                selectLanguage.setText(getActivity().getResources().getString(R.string.lang_selected));
                selectLanguage.setTextColor(green);
                courseProgressIndicator.setBackground(grayCirle);
                classProgressIndicator.setBackground(grayCirle);
                classProgressLine.setBackgroundColor(gray);
                subjProgressIndicator.setBackground(blueCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectLanguage.setText(getActivity().getResources().getString(R.string.pick_your_lang));
                selectLanguage.setTextColor(blue);
                selectClass.setTextColor(gray);
                selectCourse.setTextColor(gray);
                selectSubject.setTextColor(gray);
                classProgressIndicator.setBackground(grayCirle);
                courseProgressIndicator.setBackground(grayCirle);
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectSubject.setText(getActivity().getResources().getString(R.string.pick_your_subj));
                selectCourse.setText(getActivity().getResources().getString(R.string.pick_your_course));
            }
        } catch (Exception e) {

        }
    }

    /**
     * This method is used to populate the subject selection
     */
    private void populateSubjects() {
        // The subject row is always shown here. A chosen class or course turns that step's small
        // circle blue.
        nextBtn.setVisibility(View.GONE);
        if (selectedtra != null && !selectedtra.equalsIgnoreCase("")) {
            traSelect.setVisibility(View.GONE);
            traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            traSelect.setVisibility(View.VISIBLE);
            traSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langflowLayout.setVisibility(View.GONE);
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.GONE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            subflowLayout.setVisibility(View.VISIBLE);

        } else {
            subflowLayout.setVisibility(View.VISIBLE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedclassName != null && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.GONE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedcourseName != null && !selectedcourseName.equalsIgnoreCase("")) {
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            courseflowLayout.setVisibility(View.VISIBLE);
        } else {
            courseflowLayout.setVisibility(View.GONE);
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // Clears the subject, class and course names, which is why the chip handler sets
        // subjectName again after its rebuild.
        subjectName = "";
        className = "";
        courseName = "";

        subflowLayout.removeAllViews();
        final ArrayList<APSelectionBean> beans = new AccessDatabaseTables().getDistinctSubjectsForAnnualSelection(getActivity(), annualPlannerBean);

        boolean isSelected = false;
        try {
            for (int i = 0; i < beans.size(); i++) {
                HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(subflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, subflowLayout, false);
                textView.setText(beans.get(i).getSubject());
                // A match also hides the subject prompt and turns its circle blue, overriding the
                // branch above.
                if (textView.getText().toString().trim().equalsIgnoreCase(selectedsubjectName.trim())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    subSelect.setVisibility(View.GONE);
                    subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    isSelected = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isSelected)
                        isSelected = false;
                }
                textView.setTag(beans.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subject chip: the state becomes "LS", and this bean filters the class
                        // query.
                        selectedPresetState = "LS";
                        APSelectionBean presetBean = ((APSelectionBean) v.getTag());
                        annualPlannerBean = presetBean;
                        subjectName = annualPlannerBean.getSubject();
                        subjectSelection.setText(Html.fromHtml("<b>" + subjectName + "</b>"));
                        // selectedsubjectName must be set before populateSubjects so the tapped
                        // chip is highlighted. The class and course choices are cleared before the
                        // rebuild.
                        selectedsubjectName = subjectSelection.getText().toString();
                        selectedclassName = "";
                        selectedcourseName = "";

                        classSelection.setText("Class");
                        courseSelection.setText("Annual Plan");
                        populateSubjects();
                        // populateSubjects blanks subjectName, so it is set again from the bean
                        // before the class row is built.
                        subjectName = presetBean.getSubject();
                        populateClasses();


                        // Saved as the two parts language and subject.
                        String value = selectedlanguage + "####" + selectedsubjectName;
                        singleton.getSharedPreferences().edit().putString("selectionOfAnnual", value).commit();

                        // These colours are set after both rebuilds, so they take effect: subject
                        // done, with the class and course dots blue.
                        courseProgressIndicator.setBackground(blueCirle);
                        classProgressIndicator.setBackground(blueCirle);
                        classProgressLine.setBackgroundColor(gray);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);

                    }
                });
                subflowLayout.addView(textView);
            }
            // On a match, the class and course dots turn blue. Otherwise the class and course
            // headers drop back to gray prompts.
            if (isSelected) {
                selectSubject.setText(getActivity().getResources().getString(R.string.subj_selected));
                selectSubject.setTextColor(green);
                courseProgressIndicator.setBackground(blueCirle);
                classProgressIndicator.setBackground(blueCirle);
                classProgressLine.setBackgroundColor(gray);
                subjProgressIndicator.setBackground(greenCirle);
                subjProgressLine.setBackgroundColor(green);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectSubject.setText(getActivity().getResources().getString(R.string.pick_your_subj));
                selectSubject.setTextColor(blue);
                selectClass.setTextColor(gray);
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectCourse.setTextColor(gray);
                selectCourse.setText(getActivity().getResources().getString(R.string.pick_your_course));
                classProgressIndicator.setBackground(grayCirle);
                courseProgressIndicator.setBackground(grayCirle);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This method is used to populate the class selection
     */
    private void populateClasses() {
        // The class row is always shown here, and each upper step's prompt hides once it has a
        // value.
        nextBtn.setVisibility(View.GONE);
        if (selectedtra != null && !selectedtra.equalsIgnoreCase("")) {
            traSelect.setVisibility(View.GONE);
            traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            traSelect.setVisibility(View.VISIBLE);
            traSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langflowLayout.setVisibility(View.GONE);
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.GONE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            subflowLayout.setVisibility(View.VISIBLE);

        } else {
            subflowLayout.setVisibility(View.VISIBLE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // A chosen class hides its prompt; next stays hidden at this step either way.
        if (selectedclassName != null && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.VISIBLE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedcourseName != null && !selectedcourseName.equalsIgnoreCase("")) {
            courseSelect.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            courseSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            courseflowLayout.setVisibility(View.VISIBLE);
        } else {
            courseflowLayout.setVisibility(View.GONE);
            courseSelect.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        className = "";
        courseName = "";

        classflowLayout.removeAllViews();
        // Classes are filtered by annualPlannerBean, which after a subject tap is that subject's
        // bean.
        final ArrayList<APSelectionBean> beans = new AccessDatabaseTables().getDistinctClassForAnnualSelection(getActivity(), annualPlannerBean);

        boolean isSelected = false;
        try {
            for (int i = 0; i < beans.size(); i++) {
                HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(classflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, classflowLayout, false);
                textView.setText(beans.get(i).getClasse());
                // Highlights the chip equal to the trimmed selectedclassName and hides the prompt,
                // as in populateSubjects.
                if (textView.getText().toString().trim().equalsIgnoreCase(selectedclassName.trim())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    classSelect.setVisibility(View.GONE);
                    classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    isSelected = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isSelected)
                        isSelected = false;
                }
                textView.setTag(beans.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPresetState = "LSC";
                        APSelectionBean presetBean = ((APSelectionBean) v.getTag());
                        // Class chip: this bean becomes the course filter, and the trimmed class
                        // label is stored in selectedclassName before the rebuild.
                        annualPlannerBean = presetBean;
                        className = annualPlannerBean.getClasse();
                        classSelection.setText(Html.fromHtml("<b>" + className + "</b>"));
                        selectedclassName = classSelection.getText().toString().trim();
                        populateClasses();
                        // The rebuild blanked className, so it is taken again from the bean. The
                        // course choice is then cleared before populateCourses, so no course
                        // starts selected.
                        className = presetBean.getClasse();
                        selectedcourseName = "";
                        nextBtn.setVisibility(View.GONE);
                        populateCourses();

                        // Saved as the three parts language, subject and class.
                        String value = selectedlanguage + "####" + selectedsubjectName + "####" + selectedclassName;
                        singleton.getSharedPreferences().edit().putString("selectionOfAnnual", value).commit();

                        courseProgressIndicator.setBackground(blueCirle);
                        classProgressIndicator.setBackground(greenCirle);
                        classProgressLine.setBackgroundColor(green);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);
                    }
                });
                classflowLayout.addView(textView);
            }
            // On a match, the class step is done and the course step current. Otherwise the class
            // header prompts in blue and the course header in gray.
            if (isSelected) {
                selectClass.setText(getActivity().getResources().getString(R.string.class_selected));
                selectClass.setTextColor(green);
                courseProgressIndicator.setBackground(blueCirle);
                classProgressIndicator.setBackground(greenCirle);
                classProgressLine.setBackgroundColor(green);
                subjProgressIndicator.setBackground(greenCirle);
                subjProgressLine.setBackgroundColor(green);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                courseProgressIndicator.setBackground(grayCirle);
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectClass.setTextColor(blue);
                selectCourse.setText(getActivity().getResources().getString(R.string.pick_your_course));
                selectCourse.setTextColor(gray);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This method is used to populate the course selection
     */
    private void populateCourses() {
        // The course row is always shown here, and next becomes visible only when
        // selectedcourseName is non-empty.
        nextBtn.setVisibility(View.GONE);
        if (selectedtra != null && !selectedtra.equalsIgnoreCase("")) {
            traSelect.setVisibility(View.GONE);
            traSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            traSelect.setVisibility(View.VISIBLE);
            traSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langflowLayout.setVisibility(View.VISIBLE);
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langflowLayout.setVisibility(View.GONE);
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.GONE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            subflowLayout.setVisibility(View.VISIBLE);

        } else {
            subflowLayout.setVisibility(View.VISIBLE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedclassName != null && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.VISIBLE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedcourseName != null && !selectedcourseName.equalsIgnoreCase("")) {
            courseSelect.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            courseSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            courseflowLayout.setVisibility(View.VISIBLE);
        } else {
            courseflowLayout.setVisibility(View.VISIBLE);
            courseSelect.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
            courseSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // Only the course name is blanked at this step.
        courseName = "";

        courseflowLayout.removeAllViews();
        // Courses are filtered by annualPlannerBean, which after a class tap is that class's bean.
        final ArrayList<APSelectionBean> beans = new AccessDatabaseTables().getDistinctCoursesForAnnualSelection(getActivity(), annualPlannerBean);

        boolean isSelected = false;
        try {
            for (int i = 0; i < beans.size(); i++) {
                HelveticaLightTextView textView = (HelveticaLightTextView) LayoutInflater.from(courseflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, courseflowLayout, false);
                // Chip text is the plan name, a newline, then the batch name. For example, plan
                // "Term Plan" with batch "B2" gives "Term Plan\nB2".
                textView.setText(beans.get(i).getApname() + "\n" + beans.get(i).getBatchname());
                // A course chip matches only when all three reference ids and its text equal the
                // stored choice, so two courses with the same text but different ids are told
                // apart. While the ids are still -1, nothing matches.
                if (selectedcourseTrnrefid == beans.get(i).getTrnrefid() && selectedcourseTrarefid == beans.get(i).getTrarefid() &&
                        selectedcourseTrbrefid == beans.get(i).getTrbrefid() && textView.getText().toString().trim().equalsIgnoreCase(selectedcourseName.trim())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    courseSelect.setVisibility(View.GONE);
                    courseSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    isSelected = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isSelected)
                        isSelected = false;
                }
                textView.setTag(beans.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPresetState = "LSC";
                        APSelectionBean presetBean = ((APSelectionBean) v.getTag());
                        // Course chip: the bean is kept as annualPlannerBean for
                        // openChapterFragment. Its three ids are stored so the rebuild can find
                        // this exact chip.
                        annualPlannerBean = presetBean;
                        courseName = annualPlannerBean.getApname() + "\n" + annualPlannerBean.getBatchname();
                        courseSelection.setText(Html.fromHtml("<b>" + courseName + "</b>"));
                        // selectedcourseName uses the same plan, newline and batch form as the
                        // chip text, so the trimmed comparison in the rebuild matches it.
                        selectedcourseName = annualPlannerBean.getApname() + "\n" + annualPlannerBean.getBatchname();
                        selectedcourseTrbrefid = presetBean.getTrbrefid();
                        selectedcourseTrnrefid = presetBean.getTrnrefid();
                        selectedcourseTrarefid = presetBean.getTrarefid();
                        courseName = annualPlannerBean.getApname() + "\n" + annualPlannerBean.getBatchname();
                        populateCourses();
                        // populateCourses has already shown next because a course is now chosen;
                        // here it is set visible again.
                        nextBtn.setVisibility(View.VISIBLE);
                        // Stores five parts: tra, language, subject, class and course.
                        String value = selectedtra + "####" + selectedlanguage + "####" + selectedsubjectName + "####" + selectedclassName + "####" + selectedcourseName;
                        // The course part keeps its newline. Splitting on "####" does not break
                        // it, so initializeWholeUI gets it back as the fifth part.
                        singleton.getSharedPreferences().edit().putString("selectionOfAnnual", value).commit();

                        // The language through course dots and lines turn green; the tra dot and
                        // line are left as they were.
                        courseProgressIndicator.setBackground(greenCirle);
                        classProgressIndicator.setBackground(greenCirle);
                        classProgressLine.setBackgroundColor(green);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);
                    }
                });
                courseflowLayout.addView(textView);
            }
            // On a match, the course header reads as selected in green and the bar is complete.
            // Otherwise the course header prompts in blue.
            if (isSelected) {
                selectCourse.setText(getActivity().getResources().getString(R.string.course_selected));
                selectCourse.setTextColor(green);
                courseProgressIndicator.setBackground(greenCirle);
                classProgressIndicator.setBackground(greenCirle);
                classProgressLine.setBackgroundColor(green);
                subjProgressIndicator.setBackground(greenCirle);
                subjProgressLine.setBackgroundColor(green);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectCourse.setText(getActivity().getResources().getString(R.string.pick_your_course));
                selectCourse.setTextColor(blue);
            }
        } catch (Exception e) {

        }
    }
}
