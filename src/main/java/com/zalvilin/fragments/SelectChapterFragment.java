/*
 * Guides the user through a three-step picker: first language, then subject, then class. Each step
 * is a set of tappable tags rebuilt from local database queries. A tag tap stores its bean in
 * resourceSelectionBean, clears the later steps and fills the next step using that bean as the
 * filter. It also recolours the progress dots and writes the partial choice to shared preferences
 * as language####subject####class. initializeWholeUI runs from onViewCreated and again from
 * onResume, and reads that string back to restore a finished choice. Once a class is picked, the
 * next button saves a preset and opens the chapter resources screen, while hitForAllResources
 * refreshes the tables over the network.
 */
package com.zalvilin.fragments;

import android.graphics.Color;
import android.graphics.Paint;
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

import com.zalvilin.beans.PresetBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.ResourceSelectionBean;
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
 * Handles clicks on the three step status texts and on the next button. Tapping a status text
 * resets its own step and every later step. Tag taps do not come here; they use their own
 * listeners, created in the populate methods.
 */
public class SelectChapterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the class tags and is emptied and refilled by populateClasses. The language and
     * subject refreshes hide it unless a class is already committed.
     */
    @BindView(R.id.class_flow_layout)
    FlowLayout classflowLayout;

    /**
     * Holds the language tags, rebuilt by populateLanguages from the distinct languages in the
     * local tables.
     */
    @BindView(R.id.lang_flow_layout)
    FlowLayout langflowLayout;

    /**
     * Holds the subject tags. populateLanguages hides it unless a subject is committed, while
     * populateSubjects and populateClasses always show it.
     */
    @BindView(R.id.sub_flow_layout)
    FlowLayout subflowLayout;

    /**
     * Prompt inside the language card. It is hidden once selectedlanguage is non-empty and shown
     * again when the language header resets the step.
     */
    @BindView(R.id.tv_select_language)
    TextView langSelect;

    @BindView(R.id.tv_select_subject)
    TextView subSelect;

    @BindView(R.id.tv_select_class)
    TextView classSelect;

    /**
     * Card headers show the chosen name in bold via Html.fromHtml, or a placeholder string after a
     * reset. Tag handlers read the committed value back from this text, so the bold markup never
     * ends up in the saved string.
     */
    @BindView(R.id.tv_language)
    TextView languageSelection;
    @BindView(R.id.tv_subject)
    TextView subjectSelection;
    @BindView(R.id.tv_class)
    TextView classSelection;

    /**
     * Step dots on the cards, switched by the populate methods between blue_circle for a step with
     * a value and gray_circle for an open one.
     */
    @BindView(R.id.iv_select_language)
    ImageView languageSelectIndicator;
    @BindView(R.id.iv_select_subject)
    ImageView subjectSelectIndicator;
    @BindView(R.id.iv_select_class)
    ImageView classSelectIndicator;
    /**
     * Every populate method hides this button first. Only populateClasses with a committed class,
     * or a class tag tap, shows it again, so it appears only after a class is chosen.
     */
    @BindView(R.id.tv_next)
    TextView nextBtn;

    /**
     * Status lines of the three steps, showing pick or selected text in blue, green or gray.
     * Tapping one clears that step and the steps after it through onClick.
     */
    @BindView(R.id.tv_class_selection_text)
    TextView selectClass;
    @BindView(R.id.tv_lang_selection_text)
    TextView selectLanguage;
    @BindView(R.id.tv_sub_selection_text)
    TextView selectSubject;

    /**
     * Working values of the three steps. Each populate method blanks the value for its own step
     * and every later step, so tag handlers reassign them right after refreshing a list.
     */
    private String language = "";
    private String className = "";
    private String subjectName = "";
    /**
     * Committed choices that drive tag highlighting, indicator colours and the string saved to
     * shared preferences. An empty string means the step is still open; tags match them by trimmed
     * text, ignoring case.
     */
    private String selectedlanguage = "";
    private String selectedclassName = "";
    private String selectedsubjectName = "";
    /**
     * The most recently tapped or restored bean from any step. It is the filter passed to the
     * subject and class queries, and the source of the preset built in openChapterFragment. It
     * stays null until a tag is tapped or a saved selection is restored.
     */
    private ResourceSelectionBean resourceSelectionBean;
    /**
     * Progress strip of dots and connecting lines: a finished step is green, the current step blue
     * and a later step gray. For example, after a subject tap the language and subject dots and
     * lines turn green and the class dot turns blue.
     */
    @BindView(R.id.iv_pro_lan_indi)
    ImageView langProgressIndicator;
    @BindView(R.id.iv_pro_lan_line)
    ImageView langProgressLine;
    @BindView(R.id.iv_pro_subj_indi)
    ImageView subjProgressIndicator;
    @BindView(R.id.iv_pro_subj_line)
    ImageView subjProgressLine;
    @BindView(R.id.iv_pro_class_indi)
    ImageView classProgressIndicator;
    /**
     * Colours and circle drawables loaded in initializeWholeUI; until then they are 0 or null.
     * Tags and header listeners are only created after that loading in the same method, so their
     * handlers always see loaded values.
     */
    private int green = 0;
    private int gray = 0;
    private int blue = 0;
    private Singleton singleton;
    private Drawable greenCirle = null;
    private Drawable grayCirle = null;
    private Drawable blueCirle = null;
    /**
     * Step of the last tag tapped in this instance: "L", "LS" or "LSC". It is not restored from
     * preferences, header resets leave it alone, and it stays empty until the first tap.
     */
    private String selectedPresetState = "";
    /**
     * Languages present in the local tables. An empty list means there is nothing to pick, which
     * turns on the error screen in resinitializeWholeUI and, when offline, in hitForAllResources.
     */
    private ArrayList<ResourceSelectionBean> errorLanBeans;
    private View errorScreen;
    private TextView tryAgain;

    /**
     * The bundle is empty and onCreateView reads nothing from it, so every instance starts from
     * the selection saved in shared preferences.
     */
    public static SelectChapterFragment newInstance() {
        Bundle args = new Bundle();

        SelectChapterFragment fragment = new SelectChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts into the host's options menu, whose titles onResume updates through
        // BaseHomeActivity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflator, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflator.inflate(R.layout.fragment_select_chapter, container, false);
        // Binding has to come before any bound field is touched, because onViewCreated and every
        // populate method use these views.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();

        return view;
    }

    private View view;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores this instance in the shared singleton so other code holding that reference can
        // reach it.
        singleton = Singleton.getReferenceProvider(getActivity());
        singleton.setSelectInClassFragment(this);
        this.view = view;
        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = view.findViewById(R.id.try_again);
        // The error screen's button goes back through the activity's back handling.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Loaded before the UI is built, so that hitForAllResources can tell an empty database
        // apart from a device that is only offline.
        errorLanBeans = new AccessDatabaseTables().getDistinctLanguagesForResourceSelection(getActivity());
        // onResume follows onViewCreated, so the first display runs initializeWholeUI twice. The
        // coach marks are built after the cards they point at have been filled.
        initializeWholeUI();
        initilizationForAnimation();
        methodForLanguageCoach(view);
    }

    /**
     * Asks the server to refresh the class and subject tables. The request carries the dirty flag
     * and this fragment and shows a loading dialog. When online it runs the network call, calls
     * canHit(false) on the flag and hides the error screen. When offline, an empty language list
     * brings up the error screen; otherwise a no-internet notice appears and the current lists
     * stay.
     */
    public void hitForAllResources(DirtyFlagClass dfc){
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        // Only the JSON puts can throw here. A failure is printed, and the request is still sent
        // with whatever keys were added before it.
        try {
            requestBean.setMethod("refresh_class_and_subject_table_resources");
            requestBean.setDirtyFlagClass(dfc);
            jsonObject.putOpt("opcode", "cl-get-all-class-subjects");
            jsonObject.put("fromweb", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().getResources().getString(R.string.loading_with_dots));

        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen networkCall = new NetworkCallForHomeScreen(requestBean, getActivity());
            networkCall.execute();
            dfc.canHit(false);
            ErrorMessage.setErrorScreen(errorScreen, false, "");
        } else {
            // With no languages stored nothing can be shown, so the full error screen replaces the
            // picker. With data already stored, the user keeps working offline.
            if(errorLanBeans.size() == 0){
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }else {
                Utils.noInternetConnection(getActivity());
            }
        }
    }

    /**
     * Reloads the language list, shows the error screen exactly when that list is empty, then
     * rebuilds every step.
     */
    public void resinitializeWholeUI(){
        errorLanBeans = new AccessDatabaseTables().getDistinctLanguagesForResourceSelection(getActivity());
        if(errorLanBeans.size() == 0){
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        }else {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
        }
        initializeWholeUI();
    }

    /**
     * Resets the progress strip to the language step, restores the saved selection by filling each
     * step in order, and finally attaches the header and next listeners.
     */
    public void initializeWholeUI() {
        green = getActivity().getResources().getColor(R.color.green_p);
        gray = getActivity().getResources().getColor(R.color.gray_p);
        blue = getActivity().getResources().getColor(R.color.blue_p);

        greenCirle = getActivity().getResources().getDrawable(R.drawable.green_circle_p);
        blueCirle = getActivity().getResources().getDrawable(R.drawable.blue_circle_p);
        grayCirle = getActivity().getResources().getDrawable(R.drawable.gray_circle_p);

        // Default strip: language is current (blue) and everything else is gray. The populate
        // calls below repaint it when a saved choice matches a tag.
        classProgressIndicator.setBackground(grayCirle);
        subjProgressIndicator.setBackground(grayCirle);
        subjProgressLine.setBackgroundColor(gray);
        langProgressIndicator.setBackground(blueCirle);
        langProgressLine.setBackgroundColor(gray);
        ((BaseHomeActivity)getActivity()).updateToolbarTitle(getActivity().getResources().getString(R.string.resources));
        singleton = Singleton.getReferenceProvider(getActivity());
        // Saved selection is stored as language####subject####class
        String value = singleton.getSharedPreferences().getString("selectionOfClass", "");
        // For example, "English####Maths####6" splits into three parts and restores all steps.
        // "English####Maths" or "English" give fewer than three parts, so the committed values are
        // cleared and only the language list is filled. The default empty value splits into one
        // empty part and takes the same path.
        String[] arr = value.split("####");
        if (value.equalsIgnoreCase("") || arr.length < 3) {
            if (arr.length < 3) {
                selectedlanguage = "";
                selectedclassName = "";
                selectedsubjectName = "";
            }
            populateLanguages();
        } else {
            if (arr.length > 0) {
                language = arr[0];
                selectedlanguage = language;
            }
            if (arr.length > 1) {
                subjectName = arr[1];
                selectedsubjectName = subjectName;
            }
            if (arr.length > 2) {
                className = arr[2];
                selectedclassName = className;
            }
            // Headers are filled only for non-empty parts, with the matching prompt hidden and the
            // card dot turned blue.
            if (!language.equalsIgnoreCase("")) {
                languageSelection.setText(Html.fromHtml("<b>" + language + "</b>"));
                langSelect.setVisibility(View.GONE);
                languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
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
            // Order matters. Each populate call stores the matching bean in resourceSelectionBean,
            // and the next call uses it as its filter, so subjects are queried with the restored
            // language bean and classes with the restored subject bean.
            populateLanguages();
            populateSubjects();
            populateClasses();
        }

        singleton.getSharedPreferences().getBoolean("help_in_class_resouces_2", true);
        // Written as false on every build, with commit, which writes synchronously.
        singleton.getSharedPreferences().edit().putBoolean("help_in_class_resouces_2", false).commit();

        // setOnClickListener replaces any earlier listener, so repeating this on every rebuild
        // does not stack handlers.
        listener();
    }

    /**
     * Rebuilds the whole picker each time the screen returns to the foreground, so it reflects the
     * current tables and the saved selection string.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity)getActivity()).updateMenuTitles(true, "Notification", null);
        resinitializeWholeUI();
    }

    private void listener() {
        selectLanguage.setOnClickListener(this);
        selectClass.setOnClickListener(this);
        selectSubject.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * Starts a chain of coach marks: language card, then subject card, then class card. Each mark
     * is built with a single-shot id, which the showcase library records once shown so later
     * visits skip it. Only a mark that is still showing after build is added to the singleton's
     * showcase list.
     */
    private void methodForLanguageCoach(View view) {
        TextPaint paint1 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        paint1.setColor(Color.BLACK);
        TextPaint title = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        title.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        title.setUnderlineText(true);
        title.setColor(Color.YELLOW);

        // A custom end button replaces the default one. Its tag holds the showcase so the click
        // handler can hide it and then open the next coach mark.
        Button nextButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.showcase_button, null);

        final ShowcaseView showCaseLangFragment = new ShowcaseView.Builder(getActivity())
                .withMaterialShowcase()
                .setTarget(new ViewTarget(R.id.card_select_language, getActivity()))
                .setContentTextPaint(paint1)
                .setContentTitle("")
                .setContentText(getActivity().getResources().getString(R.string.select_lang_here))
                .setContentTitlePaint(title)
                .replaceEndButton(nextButton)
                .singleShot(3)
                .setStyle(R.style.CustomShowcaseNext)
                .build();
        nextButton.setTag(showCaseLangFragment);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while hiding or chaining is swallowed, so such a failure just ends
                // the tour.
                try {
                    ShowcaseView tag = (ShowcaseView) v.getTag();
                    tag.hide();
                    methodForSubjectCoach();
                } catch (Exception e) {
                }
            }
        });

        showCaseLangFragment.setTag(showCaseLangFragment);
        // Tapping the showcase itself only hides it and does not continue the chain.
        showCaseLangFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseView tag = (ShowcaseView) v.getTag();
                tag.hide();
            }
        });
        if (showCaseLangFragment.isShowing()) {
            singleton.getShowcaseViews().add(showCaseLangFragment);
        }
        showCaseLangFragment.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseLangFragment.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseLangFragment.forceTextPosition(3);
    }

    /**
     * Second coach mark, on the subject card, opened only from the language mark's next button;
     * its own next button opens the class mark.
     */
    private void methodForSubjectCoach() {
        TextPaint paint1 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        paint1.setColor(Color.BLACK);
        TextPaint title = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        title.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        title.setUnderlineText(true);
        title.setColor(Color.YELLOW);

        Button nextButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.showcase_button, null);

        final ShowcaseView showCaseSubFragment = new ShowcaseView.Builder(getActivity())
                .setTarget(new ViewTarget(R.id.card_select_subject, getActivity()))
                .setContentTextPaint(paint1)
                .setContentTitle("")
                .withMaterialShowcase()
                .setContentText(getActivity().getResources().getString(R.string.select_sub_here))
                .setContentTitlePaint(title)
                .replaceEndButton(nextButton)
                .singleShot(4)
                .setStyle(R.style.CustomShowcaseNext)
                .build();
        nextButton.setTag(showCaseSubFragment);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShowcaseView tag = (ShowcaseView) v.getTag();
                    tag.hide();
                    methodForClassCoachImage();
                } catch (Exception e) {
                }
            }
        });

        showCaseSubFragment.setTag(showCaseSubFragment);
        showCaseSubFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseView tag = (ShowcaseView) v.getTag();
                tag.hide();
            }
        });
        if (showCaseSubFragment.isShowing()) {
            singleton.getShowcaseViews().add(showCaseSubFragment);
        }
        showCaseSubFragment.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseSubFragment.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseSubFragment.forceTextPosition(3);
    }

    /**
     * Last coach mark, on the class card. It has no custom button, uses the OK style, and also
     * hides on a touch outside it.
     */
    private void methodForClassCoachImage() {
        TextPaint paint1 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_25));
        paint1.setColor(Color.BLACK);
        TextPaint title = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        title.setTextSize(getActivity().getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_headline_material));
        title.setUnderlineText(true);
        title.setColor(Color.YELLOW);

        final ShowcaseView showCaseClassFragment = new ShowcaseView.Builder(getActivity())
                .setTarget(new ViewTarget(R.id.card_select_class, getActivity()))
                .setContentTextPaint(paint1)
                .setContentTitle("")
                .withMaterialShowcase()
                .setContentText(getActivity().getResources().getString(R.string.select_class_here))
                .setContentTitlePaint(title)
                .setStyle(R.style.CustomShowcaseOk)
                .hideOnTouchOutside()
                .build();
        showCaseClassFragment.setTag(showCaseClassFragment);
        showCaseClassFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseView tag = (ShowcaseView) v.getTag();
                tag.hide();
            }
        });
        if (showCaseClassFragment.isShowing()) {
            singleton.getShowcaseViews().add(showCaseClassFragment);
        }
        showCaseClassFragment.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseClassFragment.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
        showCaseClassFragment.forceTextPosition(3);
    }


    /**
     * Refreshes the language step. It sets prompt and dot visibility from the committed values,
     * blanks the working values, and rebuilds one tag per distinct language. The tag matching
     * selectedlanguage is highlighted and its bean stored in resourceSelectionBean, then the
     * status line and progress strip show the selected or the pick state.
     */
    private void populateLanguages() {
        nextBtn.setVisibility(View.GONE);
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        // In this step the subject and class prompts stay visible with gray dots even when a value
        // is committed; only the visibility of their tag lists depends on it.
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
        language = "";
        className = "";
        subjectName = "";
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ResourceSelectionBean> resourceSelectionBeans = accessDatabaseTables.getDistinctLanguagesForResourceSelection(getActivity());
        langflowLayout.removeAllViews();
        boolean isAnyLanguageSelected = false;
        // The loop and the status update share one try block. An exception stops both without
        // notice, and any tags already added stay in the layout.
        try {
            for (int i = 0; i < resourceSelectionBeans.size(); i++) {
                HelveticaLightTextView tagTextView = (HelveticaLightTextView) LayoutInflater.from(langflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, langflowLayout, false);
                tagTextView.setText(resourceSelectionBeans.get(i).getLanguage());
                // The tag text is trimmed and compared ignoring case, so a tag reading "english "
                // matches a committed "English". If several tags match, each is highlighted and
                // the last one's bean is kept.
                if (tagTextView.getText().toString().trim().equalsIgnoreCase(selectedlanguage)) {
                    resourceSelectionBean = resourceSelectionBeans.get(i);
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    tagTextView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    isAnyLanguageSelected = true;
                } else {
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    tagTextView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isAnyLanguageSelected) {
                        isAnyLanguageSelected = false;
                    }
                }

                // The bean rides on the tag view so the shared handler knows which language was
                // tapped.
                tagTextView.setTag(resourceSelectionBeans.get(i));
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a language commits it, clears subject and class, refreshes the
                        // language list and fills the subject list for it. It saves only the
                        // language, a one-part value that initializeWholeUI will not restore
                        // because it needs three parts.
                        selectedPresetState = "L";

                        ResourceSelectionBean lanBean = (ResourceSelectionBean) view
                                .getTag();
                        resourceSelectionBean = lanBean;
                        language = lanBean.getLanguage();
                        languageSelection.setText(Html.fromHtml("<b>" + lanBean.getLanguage() + "</b>"));
                        subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                        classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                        selectedlanguage = languageSelection.getText().toString();
                        selectedsubjectName = "";
                        selectedclassName = "";
                        // populateLanguages blanks language and picks the matching bean again from
                        // the refreshed list. That is why language is reassigned afterwards, and
                        // why the subject query receives that language bean.
                        populateLanguages();
                        language = lanBean.getLanguage();
                        populateSubjects();
                        initilizationForAnimation();
                        classProgressIndicator.setBackground(grayCirle);
                        subjProgressIndicator.setBackground(blueCirle);
                        subjProgressLine.setBackgroundColor(gray);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);

                        String value = selectedlanguage;
                        singleton.getSharedPreferences().edit().putString("selectionOfClass", value).commit();
                    }
                });

                langflowLayout.addView(tagTextView);
            }

            // Selected: the language dot and line turn green and the subject dot turns blue.
            // Otherwise the subject and class status lines go gray and show their pick prompts,
            // and the strip is left as it was.
            if (isAnyLanguageSelected) {
                selectLanguage.setText(getActivity().getResources().getString(R.string.lang_selected));
                selectLanguage.setTextColor(green);
                classProgressIndicator.setBackground(grayCirle);
                subjProgressIndicator.setBackground(blueCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectLanguage.setText(getActivity().getResources().getString(R.string.pick_your_lang));
                selectLanguage.setTextColor(blue);
                selectClass.setTextColor(gray);
                selectSubject.setTextColor(gray);
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectSubject.setText(getActivity().getResources().getString(R.string.pick_your_subj));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the subject step the same way as populateLanguages. It queries subjects with
     * resourceSelectionBean, keeps a match highlighted and blanks the subject and class working
     * values.
     */
    private void populateSubjects() {
        nextBtn.setVisibility(View.GONE);
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.GONE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            subflowLayout.setVisibility(View.VISIBLE);
        } else {
            // Unlike the language refresh, this step always shows the subject list, since it is
            // the list being filled.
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
        subjectName = "";
        className = "";
        subflowLayout.removeAllViews();

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // Filtered by the last tapped bean. With no tap or restored selection yet, the bean is
        // null and this query receives null.
        ArrayList<ResourceSelectionBean> resourceSelectionBeans = accessDatabaseTables.getDistinctSubjectsForResourceSelection(getActivity(), resourceSelectionBean);
        boolean isAnySubjectSelected = false;
        try {
            for (int i = 0; i < resourceSelectionBeans.size(); i++) {
                HelveticaLightTextView tagTextView = (HelveticaLightTextView) LayoutInflater.from(subflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, subflowLayout, false);
                tagTextView.setText(resourceSelectionBeans.get(i).getSubject());
                // A match also hides the subject prompt and turns its dot blue. Its bean replaces
                // the language bean in resourceSelectionBean and becomes the filter for
                // populateClasses.
                if (tagTextView.getText().toString().trim().equalsIgnoreCase(selectedsubjectName)) {
                    resourceSelectionBean = resourceSelectionBeans.get(i);
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    tagTextView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    subSelect.setVisibility(View.GONE);
                    subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    isAnySubjectSelected = true;
                } else {
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    tagTextView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isAnySubjectSelected) {
                        isAnySubjectSelected = false;
                    }
                }

                tagTextView.setTag(resourceSelectionBeans.get(i));
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a subject commits it, clears the class, refreshes subjects and
                        // fills classes filtered by the re-picked subject bean. It then saves
                        // language####subject, for example "English####Maths".
                        selectedPresetState = "LS";

                        ResourceSelectionBean lanBean = (ResourceSelectionBean) view
                                .getTag();
                        resourceSelectionBean = lanBean;
                        subjectName = lanBean.getSubject();
                        subjectSelection.setText(Html.fromHtml("<b>" + lanBean.getSubject() + "</b>"));
                        selectedsubjectName = subjectSelection.getText().toString();
                        selectedclassName = "";
                        classSelection.setText("Class");
                        populateSubjects();
                        subjectName = lanBean.getSubject();
                        populateClasses();
                        String value = selectedlanguage + "####" + selectedsubjectName;
                        singleton.getSharedPreferences().edit().putString("selectionOfClass", value).commit();
                        classProgressIndicator.setBackground(blueCirle);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);
                    }
                });

                subflowLayout.addView(tagTextView);
            }

            // Selected: language and subject turn green and the class dot turns blue. Otherwise
            // the class status goes gray with its pick prompt.
            if (isAnySubjectSelected) {
                selectSubject.setText(getActivity().getResources().getString(R.string.subj_selected));
                selectSubject.setTextColor(green);
                classProgressIndicator.setBackground(blueCirle);
                subjProgressIndicator.setBackground(greenCirle);
                subjProgressLine.setBackgroundColor(green);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectSubject.setText(getActivity().getResources().getString(R.string.pick_your_subj));
                selectSubject.setTextColor(blue);
                selectClass.setTextColor(gray);
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the class step, querying classes with resourceSelectionBean as the filter. A
     * committed class hides its prompt and shows the next button.
     */
    private void populateClasses() {
        nextBtn.setVisibility(View.GONE);
        if (selectedlanguage != null && !selectedlanguage.equalsIgnoreCase("")) {
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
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
            nextBtn.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.VISIBLE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        className = "";
        classflowLayout.removeAllViews();

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ResourceSelectionBean> resourceSelectionBeans = accessDatabaseTables.getDistinctClassesForResourceSelection(getActivity(), resourceSelectionBean);
        boolean isAnyClassSelected = false;
        try {
            for (int i = 0; i < resourceSelectionBeans.size(); i++) {
                HelveticaLightTextView tagTextView = (HelveticaLightTextView) LayoutInflater.from(classflowLayout.getContext())
                        .inflate(R.layout.single_textview_selection, classflowLayout, false);
                tagTextView.setText(resourceSelectionBeans.get(i).getClasse());
                // The matching class bean becomes resourceSelectionBean, which openChapterFragment
                // reads when next is pressed.
                if (tagTextView.getText().toString().trim().equalsIgnoreCase(selectedclassName)) {
                    resourceSelectionBean = resourceSelectionBeans.get(i);
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    tagTextView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
                    classSelect.setVisibility(View.GONE);
                    classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    isAnyClassSelected = true;
                } else {
                    tagTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    tagTextView.setTextColor(getResources().getColor(R.color._049FD9));
                    if (!isAnyClassSelected) {
                        isAnyClassSelected = false;
                    }
                }

                tagTextView.setTag(resourceSelectionBeans.get(i));
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a class commits the name, refreshes the class list, shows next
                        // and saves all three parts, for example "English####Maths####6". This is
                        // the only form initializeWholeUI restores.
                        selectedPresetState = "LSC";

                        ResourceSelectionBean lanBean = (ResourceSelectionBean) view
                                .getTag();
                        resourceSelectionBean = lanBean;
                        className = lanBean.getClasse();
                        classSelection.setText(Html.fromHtml("<b>" + lanBean.getClasse() + "</b>"));
                        // Trimmed here, unlike the language and subject names, before it is
                        // compared with tag text and saved.
                        selectedclassName = classSelection.getText().toString().trim();
                        populateClasses();
                        className = lanBean.getClasse();
                        nextBtn.setVisibility(View.VISIBLE);
                        String value = selectedlanguage + "####" + selectedsubjectName + "####" + selectedclassName;
                        singleton.getSharedPreferences().edit().putString("selectionOfClass", value).commit();
                        classProgressIndicator.setBackground(greenCirle);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);
                    }
                });

                classflowLayout.addView(tagTextView);
            }

            // Selected: the whole strip turns green. Otherwise the class status shows its pick
            // prompt in blue.
            if (isAnyClassSelected) {
                selectClass.setText(getActivity().getResources().getString(R.string.class_selected));
                selectClass.setTextColor(green);
                classProgressIndicator.setBackground(greenCirle);
                subjProgressIndicator.setBackground(greenCirle);
                subjProgressLine.setBackgroundColor(green);
                langProgressIndicator.setBackground(greenCirle);
                langProgressLine.setBackgroundColor(green);
            } else {
                selectClass.setText(getActivity().getResources().getString(R.string.pick_your_class));
                selectClass.setTextColor(blue);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a preset from the subject, class, language and language code of
     * resourceSelectionBean, the most recent matching or tapped bean. It inserts the preset
     * through the database helper and pushes the chapter resources fragment with it. Nothing
     * happens when no navigation host is attached.
     */
    private void openChapterFragment() {
        if (mFragmentNavigation != null) {
            PresetBean selectedBean = new PresetBean();
            selectedBean.setSubject(resourceSelectionBean.getSubject());
            selectedBean.setClasses(resourceSelectionBean.getClasse());
            selectedBean.setLanguage(resourceSelectionBean.getLanguage());
            selectedBean.setLangCode(resourceSelectionBean.getLanguageCode());
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            accessDatabaseTables.insertPreset(getActivity(), selectedBean, false);
            mFragmentNavigation.pushFragment(ChapterResourcesFragment.newInstance(selectedBean));
        }
    }

    /**
     * Returns "", "L", "LS" or "LSC", following the step of the last tag tapped in this instance.
     */
    public String getSelectedPresetState() {
        return selectedPresetState;
    }

    /**
     * Each header case rewrites the saved string to match the choices that remain. The next case
     * records an analytics event before opening the chapter screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Class header: clears the class. With language and subject committed, it returns the
            // strip to the class step and refreshes classes; otherwise a toast names the first
            // missing step. language####subject is saved either way, for example
            // "English####Maths", which is not restored on its own.
            case R.id.tv_class_selection_text:
                selectedclassName = "";
                classSelect.setVisibility(View.VISIBLE);
                classSelection.setText("Class");
                if (!selectedlanguage.equalsIgnoreCase("") && !selectedsubjectName.equalsIgnoreCase("")) {
                    classProgressIndicator.setBackground(blueCirle);
                    subjProgressIndicator.setBackground(greenCirle);
                    subjProgressLine.setBackgroundColor(green);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);
                    populateClasses();
                } else {
                    if (selectedlanguage.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                    } else if (selectedsubjectName.equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);
                    }

                }
                String value = selectedlanguage + "####" + selectedsubjectName;
                singleton.getSharedPreferences().edit().putString("selectionOfClass", value).commit();
                break;
            // Language header: clears all three choices, refreshes languages, resets the strip and
            // the card headers, and saves an empty string.
            case R.id.tv_lang_selection_text:
                selectedlanguage = "";
                selectedsubjectName = "";
                selectedclassName = "";
                populateLanguages();
                ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                classProgressIndicator.setBackground(grayCirle);
                subjProgressIndicator.setBackground(grayCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(blueCirle);
                langProgressLine.setBackgroundColor(gray);
                langSelect.setVisibility(View.VISIBLE);
                languageSelection.setText(getActivity().getResources().getString(R.string.language));
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                singleton.getSharedPreferences().edit().putString("selectionOfClass", "").commit();
                break;
            // Subject header: clears subject and class. With a language committed, it refreshes
            // subjects using resourceSelectionBean as last stored (after a class tap, that is the
            // class bean) and returns the strip to the subject step. Otherwise it asks for a
            // language. Only the language is saved.
            case R.id.tv_sub_selection_text:
                selectedsubjectName = "";
                selectedclassName = "";
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));
                subSelect.setVisibility(View.VISIBLE);
                if (!selectedlanguage.equalsIgnoreCase("")) {
                    populateSubjects();
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);

                    classProgressIndicator.setBackground(grayCirle);
                    subjProgressIndicator.setBackground(blueCirle);
                    subjProgressLine.setBackgroundColor(gray);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);
                } else {
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang), ToastLayout.sDuration);
                }
                String val = selectedlanguage;
                singleton.getSharedPreferences().edit().putString("selectionOfClass", val).commit();
                break;
            case R.id.tv_next:
                EduposseApplication.getInstance().trackEvent("RESOURCE SELECTION", "RESOURCE SELECTION", "NEXT");
                openChapterFragment();
                break;
        }
    }


    private void initilizationForAnimation() {
    }
}
