/*
 * Shows the chapter list for one language, subject and class, and lets the user change that choice
 * through a three-step picker placed in the list's header. The starting choice comes from the
 * fragment arguments into resourceSelectionBean. Each tapped chip replaces that bean, and the bean
 * then drives the local database query for the next step, the chapter query, the saved preset and
 * the network request for chapters. The picker state is also kept as a "####"-joined string under
 * the shared-preference key "selectionOfClass", which makeChapterSelectionView reads back to
 * redraw the header. onViewCreated must set the singleton before initializeWholeUI runs, and
 * initializeWholeUI must load the colours and circle drawables before addHeader paints the
 * progress indicators. A separate path shares a chapter's progress by downloading a picture,
 * storing it in the media store and opening a share chooser.
 */
package com.zalvilin.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.ChapterAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.PresetBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wefika.flowlayout.FlowLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for displaying the Chapters and the resource selection.
 */
public class ChapterResourcesFragment extends BaseFragment implements OnClickListener {

    /**
     * Provides the shared preferences and the Picasso instance. It is assigned in onViewCreated,
     * so no method that reads it may run before that point.
     */
    private Singleton singleton;
    private Picasso picasso;

    // RelativeLayouts
    private RelativeLayout changeClassBtn, changeClassView;

    // Views and Texts
    private TextView selectLanguage, selectClass, selectSubject, languageSelection;
    private TextView subjectSelection, classSelection,langSelect, subSelect, classSelect, nextBtn;
    private TextView classNameAndSubject;

    // Image Views
    private ImageView languageSelectIndicator,subjectSelectIndicator,classSelectIndicator;
    private ImageView langProgressIndicator,subjProgressIndicator,classProgressIndicator;
    private ImageView langProgressLine, subjProgressLine;

    /**
     * Spinner shown while a share image downloads. shareCompletionFunctionality creates it on
     * first use and reuses it on later calls.
     */
    private ProgressDialog dialog;
    /**
     * Chip rows for the three picker steps. populateLanguages, populateSubjects and
     * populateClasses rebuild them from the local database.
     */
    private FlowLayout langflowLayout, subflowLayout, classflowLayout;
    /**
     * Bound by ButterKnife in onCreateView. Its tag also holds a strong reference to the current
     * share Target.
     */
    @BindView(R.id.listview)ListView chapterListView;
    private ChapterAdapter adapter;
    /**
     * Search area from the layout. onCreateView hides it.
     */
    @BindView(R.id.search_layout)View searchComptencies;
    /**
     * The current list header. It is kept so addHeader can remove it before inflating a new one;
     * otherwise each rebuild would add another header above the chapters.
     */
    private View head;

    /**
     * Values the picker treats as chosen. The populate methods compare trimmed chip text against
     * them, ignoring case, to decide which chip turns green. An empty string means the step is not
     * chosen yet.
     */
    private String selectedlanguage = "";
    private String selectedclassName = "";
    private String selectedsubjectName = "";
    /**
     * Empty until a chip is tapped. A language, subject or class chip sets it to "L", "LS" or
     * "LSC" respectively, and getSelectedPresetState exposes it.
     */
    private String selectedPresetState = "";

    /**
     * Working copies of the selection that feed the header labels. Each populate method clears
     * some of them to empty, so the chip listeners set them again after every repopulate call.
     */
    private String language = "", langCode = "";
    private String className = "";
    private String subjectName  = "";

    /**
     * Resolved colours for the progress lines and step labels. They stay 0 until initializeWholeUI
     * loads them.
     */
    private int green = 0;
    private int gray = 0;
    private int blue = 0;

    /**
     * Circle drawables for the step indicators: gray marks a step not reached, blue the current
     * step, green a finished step. They stay null until initializeWholeUI loads them, and
     * addHeader relies on that having happened.
     */
    private Drawable greenCirle = null;
    private Drawable grayCirle = null;
    private Drawable blueCirle = null;
    /**
     * Error layout that hitForResources and reinitializeWholeUI show or hide.
     */
    private View errorScreen;
    private TextView tryAgain;
    /**
     * Current selection. It starts from the arguments and is replaced by the tag bean of each
     * tapped chip. It is the filter for the subject and class queries, the chapter query and the
     * network request, and the source of the saved preset.
     */
    private ResourceSelectionBean resourceSelectionBean;

    /**
     * Copies the preset's language, subject, class and language code into the argument bundle,
     * under the same keys that onCreate reads back; the keys in both places must stay identical.
     */
    public static ChapterResourcesFragment newInstance(PresetBean p) {
        Bundle args = new Bundle();
        args.putString("language", p.getLanguage());
        args.putString("subject", p.getSubject());
        args.putString("className", p.getClasses());
        args.putString("langCode", p.getLangCode());
        ChapterResourcesFragment fragment = new ChapterResourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);

        // Requires the bundle set by newInstance, because getArguments returns null for a fragment
        // created without one.
        language = getArguments().getString("language");
        subjectName = getArguments().getString("subject");
        className = getArguments().getString("className");
        langCode = getArguments().getString("langCode");

        // Seeds the selection bean from the arguments. From here on every step reads the selection
        // from this bean, not from the bundle.
        resourceSelectionBean = new ResourceSelectionBean();
        resourceSelectionBean.setLanguage(language);
        resourceSelectionBean.setClasse(className);
        resourceSelectionBean.setSubject(subjectName);
        resourceSelectionBean.setLanguageCode(langCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_chapter_resources, container, false);
        // Binds chapterListView and searchComptencies, which onViewCreated and everything after it
        // depend on.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // The search area stays hidden on this screen.
        searchComptencies.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a BaseHomeActivity, because the next line casts to it to set the
        // toolbar title.
        super.onViewCreated(view, savedInstanceState);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(getActivity().getResources().getString(R.string.resources));

        // errorScreen must be looked up before hitForResources below, which shows or hides it.
        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = (TextView) errorScreen.findViewById(R.id.try_again);
        // Tapping try-again goes back through the activity's back handling rather than repeating
        // the request.
        tryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Builds the GSL_SELECTION dirty flag with class, subject and language code from the
        // starting bean. The chapter request for that selection is sent only when hitAllowedOrNot
        // allows it.
        DirtyFlagClass d = new DirtyFlagClass(getActivity(), DirtyFlagClass.GSL_SELECTION);
        d.setAttributesLocal(new String[] {
                resourceSelectionBean.getClasse(),
                resourceSelectionBean.getSubject(),
                resourceSelectionBean.getLanguageCode()
        });
        if (d.hitAllowedOrNot()) hitForResources(d);

        // Must be assigned before initializeWholeUI, which writes to its shared preferences and
        // takes Picasso from it.
        singleton = Singleton.getReferenceProvider(getActivity());

        // Builds the header and the picker, then loads the chapters again now that the list
        // carries its header.
        initializeWholeUI();
        initializeChapters();
    }

    /**
     * Initialize the header and fire the listener for chapter list, header click listener handled
     * in here too.
     */
    public void initializeWholeUI() {
        // Fills the list for the current bean. A query that returns no chapters leaves any
        // existing adapter in place.
        updateChapters();

        // Colours and drawables are loaded before addHeader, which paints the progress indicators
        // with them.
        green = getActivity().getResources().getColor(R.color.green_p);
        gray = getActivity().getResources().getColor(R.color.gray_p);
        blue = getActivity().getResources().getColor(R.color.blue_p);

        greenCirle = getActivity().getResources().getDrawable(R.drawable.green_circle_p);
        blueCirle = getActivity().getResources().getDrawable(R.drawable.blue_circle_p);
        grayCirle = getActivity().getResources().getDrawable(R.drawable.gray_circle_p);

        // Marks the current bean's values as chosen, so the matching chips come out green when the
        // rows are built.
        selectedlanguage = resourceSelectionBean.getLanguage();
        selectedclassName = resourceSelectionBean.getClasse();
        selectedsubjectName = resourceSelectionBean.getSubject();

        // Working copies are taken from the same bean and then written out together in the stored
        // selection below.
        language = resourceSelectionBean.getLanguage();
        subjectName = resourceSelectionBean.getSubject();
        className = resourceSelectionBean.getClasse();

        // Stores language, subject and class joined by "####", for example
        // "English####Science####7". makeChapterSelectionView reads this string straight back to
        // set the labels.
        singleton.getSharedPreferences().edit().putString("selectionOfClass", language + "####" +
                subjectName + "####" + className).commit();

        picasso = singleton.getPicasso(getActivity());
        // Replaces any earlier header, so initializeWholeUI can safely run more than once on the
        // same list.
        addHeader();

        // Title line: the chapter label followed by class and subject, e.g. the label plus " 7
        // Science" for class 7 and subject Science.
        classNameAndSubject.setText(getActivity().getResources().getString(R.string.chapter) + " " +
                className + " " + subjectName);

        // Apply the stored selection to the header of chapter list.
        makeChapterSelectionView();

        // Apply listeners
        listener();
    }

    private void addHeader() {
        // A header left from an earlier build is detached first; without this, every rebuild would
        // stack one more header onto the list.
        if (head != null) {
            chapterListView.removeHeaderView(head);
            head = null;
        }

        // Inflated against the list only to get layout parameters; addHeaderView does the
        // attaching.
        head = getLayoutInflater().inflate(R.layout.header_of_chapter_list, chapterListView, false);
        chapterListView.addHeaderView(head);

        langflowLayout = (FlowLayout) head.findViewById(R.id.lang_flow_layout);
        subflowLayout = (FlowLayout) head.findViewById(R.id.sub_flow_layout);
        classflowLayout = (FlowLayout) head.findViewById(R.id.class_flow_layout);

        selectLanguage = (TextView) head.findViewById(R.id.tv_lang_selection_text);
        selectClass = (TextView) head.findViewById(R.id.tv_class_selection_text);
        selectSubject = (TextView) head.findViewById(R.id.tv_sub_selection_text);

        languageSelection = (TextView) head.findViewById(R.id.tv_language);
        subjectSelection = (TextView) head.findViewById(R.id.tv_subject);
        classSelection = (TextView) head.findViewById(R.id.tv_class);

        langSelect = (TextView) head.findViewById(R.id.tv_select_language);
        subSelect = (TextView) head.findViewById(R.id.tv_select_subject);
        classSelect = (TextView) head.findViewById(R.id.tv_select_class);

        languageSelectIndicator = (ImageView) head.findViewById(R.id.iv_select_language);
        subjectSelectIndicator = (ImageView) head.findViewById(R.id.iv_select_subject);
        classSelectIndicator = (ImageView) head.findViewById(R.id.iv_select_class);
        nextBtn = (TextView) head.findViewById(R.id.tv_next);
        changeClassView = (RelativeLayout) head.findViewById(R.id.rl_change_class);
        changeClassBtn = (RelativeLayout) head.findViewById(R.id.rl_change_class_button);

        classNameAndSubject = (TextView) head.findViewById(R.id.tv_class_and_subject);

        langProgressIndicator = (ImageView) head.findViewById(R.id.iv_pro_lan_indi);
        subjProgressIndicator = (ImageView) head.findViewById(R.id.iv_pro_subj_indi);
        classProgressIndicator = (ImageView) head.findViewById(R.id.iv_pro_class_indi);

        langProgressLine = (ImageView) head.findViewById(R.id.iv_pro_lan_line);
        subjProgressLine = (ImageView) head.findViewById(R.id.iv_pro_subj_line);

        // Starting indicator state: the language step is blue, the subject and class steps are
        // gray, and both connecting lines are gray.
        classProgressIndicator.setBackground(grayCirle);
        subjProgressIndicator.setBackground(grayCirle);
        subjProgressLine.setBackgroundColor(gray);
        langProgressIndicator.setBackground(blueCirle);
        langProgressLine.setBackgroundColor(gray);
    }

    @Override
    public void onResume() {
        // On every resume, the host activity is asked to update its menu titles with
        // "Notification".
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true,
                "Notification", null);
    }

    /**
     * Listener for all interactions.
     */
    private void listener() {
        // All five views route to onClick, which tells them apart by id. This must run after
        // addHeader has created them.
        nextBtn.setOnClickListener(this);

        selectLanguage.setOnClickListener(this);
        selectClass.setOnClickListener(this);
        selectSubject.setOnClickListener(this);

        changeClassBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each picker label resets its own step and the ones after it,
        // repopulates the matching chip row, and rewrites the saved selection string so it holds
        // only the steps still chosen.
        switch (view.getId()) {
            // Toggles the picker panel with the Utils expand or collapse animation, depending on
            // whether it is visible now, then records an analytics event.
            case R.id.rl_change_class_button:
                if (changeClassView.getVisibility() == View.VISIBLE) {
                    Utils.collapse(changeClassView);
                } else {
                    Utils.expand(changeClassView);
                }
                // Analytics event for opening or closing the picker, recorded through the
                // application instance.
                EduposseApplication.getInstance().trackEvent("CHAPTER LIST", "RESOURCE CHANGE", "CHANGE");
                break;

            // Restarts the picker from the first step. All three chosen values are cleared before
            // populateLanguages, so that method hides the subject and class rows and puts the step
            // labels back to their pick prompts.
            case R.id.tv_lang_selection_text:
                // RESET THE OLD VALUES
                selectedlanguage = "";
                selectedsubjectName = "";
                selectedclassName = "";

                // ON CLICK OF THE BUTTON ALL LISTS ARE RELOADED TO THEIR INITIAL VIEW
                populateLanguages();
                langSelect.setVisibility(View.VISIBLE);
                ToastLayout.show(getActivity(), getActivity().getResources().getString(
                        R.string.please_select_the_lang), ToastLayout.sDuration);

                // Progress goes back to step one: the language indicator is blue and everything
                // after it is gray.
                classProgressIndicator.setBackground(grayCirle);
                subjProgressIndicator.setBackground(grayCirle);
                subjProgressLine.setBackgroundColor(gray);
                langProgressIndicator.setBackground(blueCirle);
                langProgressLine.setBackgroundColor(gray);


                languageSelection.setText(getActivity().getResources().getString(R.string.language));
                subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                classSelection.setText(getActivity().getResources().getString(R.string.class_text));

                // An empty string makes makeChapterSelectionView take its language-only branch on
                // the next rebuild.
                singleton.getSharedPreferences().edit().putString("selectionOfClass", "").commit();
                break;

            // Clears subject and class but keeps the language. The subject row is rebuilt only
            // when a language is already chosen; otherwise a toast asks for the language first.
            case R.id.tv_sub_selection_text:
                // RESET THE CHANGED VALUES FOR CLASS AND SUBJECT ONLY
                if (true) {
                    selectedsubjectName = "";
                    selectedclassName = "";

                    subjectSelection.setText(getActivity().getResources()
                            .getString(R.string.subject));
                    classSelection.setText(getActivity().getResources()
                            .getString(R.string.class_text));

                    subSelect.setVisibility(View.VISIBLE);
                    if (!selectedlanguage.equalsIgnoreCase("")) {
                        populateSubjects();

                        ToastLayout.show(getActivity(), getActivity().getResources().getString(
                                R.string.please_select_the_subj), ToastLayout.sDuration);

                        // Language step done in green, subject step now current in blue, class
                        // still gray.
                        classProgressIndicator.setBackground(grayCirle);
                        subjProgressIndicator.setBackground(blueCirle);
                        subjProgressLine.setBackgroundColor(gray);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);


                    } else {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.please_select_the_lang)
                                , ToastLayout.sDuration);
                    }
                    // The saved string now holds only the language, which may be empty.
                    singleton.getSharedPreferences().edit().putString("selectionOfClass", selectedlanguage).commit();
                    break;
                }

            // Clears only the class. The class row is rebuilt only when both language and subject
            // are chosen; otherwise the toast names the first missing step, checking language
            // before subject.
            case R.id.tv_class_selection_text:
                selectedclassName = "";

                classSelect.setVisibility(View.VISIBLE);
                classSelection.setText("Class");
                if (!selectedlanguage.equalsIgnoreCase("") && !selectedsubjectName.equalsIgnoreCase("")) {
                    populateClasses();

                    ToastLayout.show(getActivity(),
                            getActivity().getResources().getString(R.string.please_select_the_class),
                            ToastLayout.sDuration);

                    // Language and subject done in green, class now current in blue.
                    classProgressIndicator.setBackground(blueCirle);
                    subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                    langProgressIndicator.setBackground(greenCirle);
                    langProgressLine.setBackgroundColor(green);

                } else if (selectedlanguage.equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(),
                            getActivity().getResources().getString(R.string.please_select_the_lang)
                            , ToastLayout.sDuration);
                } else if (selectedsubjectName.equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(),
                            getActivity().getResources().getString(R.string.please_select_the_subj), ToastLayout.sDuration);
                }
                // The saved string keeps language and subject, e.g. "English####Science", and
                // drops the class.
                singleton.getSharedPreferences().edit().putString("selectionOfClass", selectedlanguage
                        + "####" + selectedsubjectName).commit();
                break;

            // Applies the picker's choice to the chapter list and records the confirm event.
            case R.id.tv_next:
                EduposseApplication.getInstance().trackEvent("CHAPTER LIST", "RESOURCE CHANGE", "OK");
                changeChapterList();
                break;
        }
    }

    /**
     * This is an access point of other fragments, where chapter summary is to be opened in Modules
     * tab.
     *
     * @param topicBean The chapter bean.
     */
    public void openModule(ChapterTopicBean topicBean, int type) {
        // Does nothing when no fragment navigation is attached; otherwise it pushes the module
        // screen built from the given chapter and type.
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.
                    newInstance(topicBean, type));
        }
    }

    /**
     * Make selection to the top of the list and match the preset with the one selected.
     */
    private void makeChapterSelectionView() {
        // Reads back the "####"-joined selection. When nothing is stored, only the language row is
        // built.
        String classLanguage = singleton.getSharedPreferences().
                getString("selectionOfClass", "");
        if (!classLanguage.equalsIgnoreCase("")) {
            // Split example: "English####Science" gives two parts, so language and subject are
            // taken while className keeps the value it had before.
            String[] splitAllThree = classLanguage.split("####");
            if (splitAllThree.length > 0) language = splitAllThree[0];
            if (splitAllThree.length > 1) subjectName = splitAllThree[1];
            if (splitAllThree.length > 2) className = splitAllThree[2];

            // Each non-empty part is shown in bold in its label, hides its select prompt and turns
            // its indicator blue.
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

            // All three rows are built here. populateLanguages runs first and clears language,
            // className and subjectName, so the labels above must be set before these calls.
            populateLanguages();
            populateSubjects();
            populateClasses();
        } else {
            populateLanguages();
        }
        // The picker panel starts collapsed; the change-class button expands it.
        changeClassView.setVisibility(View.GONE);
    }

    /**
     * Populates the language list in the changed class view.
     */
    private void populateLanguages() {
        // Next stays hidden at the language step. In the code shown, only populateClasses with a
        // chosen class, or a class chip tap, makes it visible again.
        nextBtn.setVisibility(View.GONE);

        // Refreshes the three step markers from the chosen values. A chosen subject or class keeps
        // its row visible and an unchosen one hides it; in both cases the subject and class
        // prompts stay visible with gray indicators.
        if (selectedlanguage != null
                && !selectedlanguage.equalsIgnoreCase("")) {
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedsubjectName != null
                && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            subflowLayout.setVisibility(View.VISIBLE);
        } else {
            subflowLayout.setVisibility(View.GONE);
            subSelect.setVisibility(View.VISIBLE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }
        if (selectedclassName != null
                && !selectedclassName.equalsIgnoreCase("")) {
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
            classflowLayout.setVisibility(View.VISIBLE);
        } else {
            classflowLayout.setVisibility(View.GONE);
            classSelect.setVisibility(View.VISIBLE);
            classSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }

        // Clears the working values. The language chip listener sets language again after calling
        // this method.
        language = "";
        className = "";
        subjectName = "";

        // Loads the distinct languages from the local database and rebuilds the language row from
        // scratch.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ResourceSelectionBean> allLanguages = accessDatabaseTables.
                getDistinctLanguagesForResourceSelection(getActivity());

        langflowLayout.removeAllViews();

        // Set when some chip's trimmed text equals selectedlanguage, ignoring case. It decides
        // whether the language label reads as done in green or prompts in blue. Any exception
        // while building the row is caught and ignored, so the row keeps only the chips added
        // before it.
        boolean gotBeanInLang = false;
        try {
            int count = allLanguages.size();
            for (int i = 0; i < count; i++) {
                LayoutInflater inflater = LayoutInflater.from(langflowLayout.getContext());
                final HelveticaLightTextView textView = (HelveticaLightTextView) inflater.
                        inflate(R.layout.single_textview_selection, langflowLayout, false);
                textView.setText(allLanguages.get(i).getLanguage());

                // The chosen chip is drawn green with white text; every other chip gets the
                // selection outline and blue text.
                if (textView
                        .getText().toString().trim().equalsIgnoreCase(selectedlanguage)) {
                    textView.setBackground(getResources().getDrawable(R.drawable.
                            rounded_corners_for_selected_green));
                    textView.setTextColor(getResources().getColor(R.color.white));
                    gotBeanInLang = true;
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.
                            rounded_corners_for_selection));
                    textView.setTextColor(getResources().getColor(R.color._049FD9));
                }
                // Each chip carries its database bean, which becomes resourceSelectionBean when
                // the chip is tapped.
                textView.setTag(allLanguages.get(i));

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a language replaces the whole selection bean with this chip's
                        // bean and clears subject and class. It then redraws the language row so
                        // this chip turns green, and builds the subject row filtered by the new
                        // bean.
                        selectedPresetState = "L";
                        ResourceSelectionBean resourceSelectionB = (ResourceSelectionBean) v.getTag();
                        resourceSelectionBean = resourceSelectionB;

                        language = resourceSelectionB.getLanguage();

                        languageSelection.setText(Html.fromHtml("<b>" + resourceSelectionB.getLanguage() + "</b>"));
                        subjectSelection.setText(getActivity().getResources().getString(R.string.subject));
                        classSelection.setText(getActivity().getResources().getString(R.string.class_text));

                        // Reads the plain text back from the label. Converting the Spanned result
                        // of fromHtml to a string drops the bold markup, so selectedlanguage holds
                        // only the language name.
                        selectedlanguage = languageSelection.getText().toString();
                        selectedsubjectName = "";
                        selectedclassName = "";

                        populateLanguages();
                        // populateLanguages has just cleared language, so it is set again before
                        // the subjects are built.
                        language = resourceSelectionB.getLanguage();
                        populateSubjects();

                        classProgressIndicator.setBackground(grayCirle);
                        subjProgressIndicator.setBackground(blueCirle);
                        subjProgressLine.setBackgroundColor(gray);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);

                        // The saved string becomes the language alone, without subject or class.
                        singleton.getSharedPreferences().edit().putString("selectionOfClass",
                                selectedlanguage).commit();
                    }
                });
                langflowLayout.addView(textView);

            }
            // With a matching chip, the language step shows as done and the subject step becomes
            // current. Without one, all three labels go back to their pick prompts, with the
            // language prompt in blue and the other two in gray.
            if (gotBeanInLang) {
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
     * Populates the subjects in the changed class view.
     */
    private void populateSubjects() {
        // Same pattern as populateLanguages, one step further on: the markers refresh, subjectName
        // and className are cleared, and the subject row is rebuilt from the distinct subjects for
        // resourceSelectionBean.
        nextBtn.setVisibility(View.GONE);

        if (selectedlanguage != null
                && !selectedlanguage.equalsIgnoreCase("")) {
            langSelect.setVisibility(View.GONE);
            languageSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        } else {
            langSelect.setVisibility(View.VISIBLE);
            languageSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        }

        if (selectedsubjectName != null
                && !selectedsubjectName.equalsIgnoreCase("")) {
            subSelect.setVisibility(View.GONE);
            subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
            subflowLayout.setVisibility(View.VISIBLE);
        } else {
            // The subject row stays visible whether or not a subject is chosen, because this
            // method is what offers the subjects for picking.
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

        // Cleared here; the subject chip listener sets subjectName again after it calls this
        // method.
        subjectName = "";
        className = "";
        subflowLayout.removeAllViews();

        // The query is filtered by the current bean, which after a language tap is that language
        // chip's bean. Exceptions inside the loop below are swallowed just as in the language row.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ResourceSelectionBean> allLanguages =
                accessDatabaseTables.getDistinctSubjectsForResourceSelection(
                        getActivity(), resourceSelectionBean);

        boolean gotBeansInSubj = false;

        try {
            for (int i = 0; i < allLanguages.size(); i++) {
                LayoutInflater inflater =
                        LayoutInflater.from(subflowLayout.getContext());
                final HelveticaLightTextView subjTextView =
                        (HelveticaLightTextView) inflater.
                        inflate(R.layout.single_textview_selection, subflowLayout, false);
                subjTextView.setText(allLanguages.get(i).getSubject());

                // A matching chip also hides the subject prompt and turns the subject indicator
                // blue.
                if (subjTextView.
                        getText().toString().trim().equalsIgnoreCase(selectedsubjectName)) {
                    subjTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    subjTextView.setTextColor(getResources().getColor(R.color.white));
                    subSelect.setVisibility(View.GONE);
                    subjectSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    gotBeansInSubj = true;
                } else {
                    subjTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    subjTextView.setTextColor(getResources().getColor(R.color._049FD9));
                }
                subjTextView.setTag(allLanguages.get(i));

                subjTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a subject replaces the bean with this chip's bean and clears the
                        // class. It then redraws the subject row so this chip turns green, and
                        // builds the class row filtered by the new bean.
                        selectedPresetState = "LS";
                        ResourceSelectionBean resourceSelectionB = (ResourceSelectionBean) v.getTag();
                        resourceSelectionBean = resourceSelectionB;

                        subjectName = resourceSelectionB.getSubject();

                        subjectSelection.setText(Html.fromHtml("<b>" + resourceSelectionB.getSubject() + "</b>"));
                        // Plain text of the bold label, so selectedsubjectName holds the subject
                        // without markup.
                        selectedsubjectName = subjectSelection.getText().toString();
                        selectedclassName = "";
                        classSelection.setText("Class");

                        populateSubjects();

                        // Set again because populateSubjects just cleared it.
                        subjectName = resourceSelectionB.getSubject();
                        populateClasses();

                        // The saved string holds language and subject, e.g. "English####Science".
                        singleton.getSharedPreferences().edit().putString(
                                "selectionOfClass", selectedlanguage + "####" +
                                selectedsubjectName).commit();

                        // Language and subject are done in green; the class step is current in
                        // blue.
                        classProgressIndicator.setBackground(blueCirle);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);

                    }
                });
                subflowLayout.addView(subjTextView);
            }
            // A matched subject marks the subject step done and makes the class step current. With
            // no match, the subject and class prompts revert and the language label is left as it
            // is.
            if (gotBeansInSubj) {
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
     * Populates classes to the changed class view.
     */
    private void populateClasses() {
        // Next is hidden first; further down it reappears only when a class is already chosen.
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

        // A chosen class hides its prompt and shows Next, so the user can apply the selection.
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

        // Cleared here; the class chip listener sets className again after calling this method.
        className = "";
        classflowLayout.removeAllViews();
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // Distinct classes for the current bean, which after a subject tap is that subject chip's
        // bean.
        ArrayList<ResourceSelectionBean> allLanguages = accessDatabaseTables.getDistinctClassesForResourceSelection(getActivity(), resourceSelectionBean);

        boolean gotBeansInClass = false;
        try {

            int size = allLanguages.size();
            for (int i = 0; i < size; i++) {
                LayoutInflater inflater = LayoutInflater.from(classflowLayout.getContext());
                final HelveticaLightTextView classTextView = (HelveticaLightTextView) inflater.inflate(R.layout.single_textview_selection, classflowLayout, false);
                classTextView.setText(allLanguages.get(i).getClasse());

                // Chip text is trimmed before the case-insensitive match. The class listener also
                // trims selectedclassName when it stores it.
                if (classTextView.getText().toString().trim().equalsIgnoreCase(selectedclassName)) {
                    classTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected_green));
                    classTextView.setTextColor(getResources().getColor(R.color.white));
                    classSelect.setVisibility(View.GONE);
                    classSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                    gotBeansInClass = true;
                } else {
                    classTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    classTextView.setTextColor(getResources().getColor(R.color._049FD9));
                }
                classTextView.setTag(allLanguages.get(i));

                classTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a class replaces the bean with this chip's bean, turns all three
                        // steps green and shows Next. The selection reaches the chapter list only
                        // when Next is tapped.
                        selectedPresetState = "LSC";
                        ResourceSelectionBean resourceSelectionB = (ResourceSelectionBean) v.getTag();
                        resourceSelectionBean = resourceSelectionB;

                        className = resourceSelectionB.getClasse();

                        classSelection.setText(Html.fromHtml("<b>" + resourceSelectionB.getClasse() + "</b>"));
                        // selectedclassName is set before the redraw, so populateClasses marks
                        // this chip green and shows Next.
                        selectedclassName = classSelection.getText().toString().trim();
                        populateClasses();

                        // Set again because populateClasses just cleared it.
                        className = resourceSelectionB.getClasse();
                        nextBtn.setVisibility(View.VISIBLE);

                        // Full selection string, e.g. "English####Science####7".
                        singleton.getSharedPreferences().edit().putString("selectionOfClass", selectedlanguage + "####" + selectedsubjectName + "####" + selectedclassName).commit();

                        classProgressIndicator.setBackground(greenCirle);
                        subjProgressIndicator.setBackground(greenCirle);
                        subjProgressLine.setBackgroundColor(green);
                        langProgressIndicator.setBackground(greenCirle);
                        langProgressLine.setBackgroundColor(green);
                    }
                });
                classflowLayout.addView(classTextView);

            }
            // A matched class turns all three steps green. With no match, only the class prompt
            // goes back to blue.
            if (gotBeansInClass) {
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

    /**
     * Changes the list of chapters as per the changes, i.e. class, subject, etc.
     */
    private void changeChapterList() {
        // Builds the preset from resourceSelectionBean, which holds the last tapped chip's bean
        // or, if no chip was tapped, the values from the arguments. Language, language code,
        // subject and class therefore all come from that one bean.
        PresetBean presetBean = new PresetBean();
        presetBean.setSubject(resourceSelectionBean.getSubject());
        presetBean.setClasses(resourceSelectionBean.getClasse());
        presetBean.setLanguage(resourceSelectionBean.getLanguage());
        presetBean.setLangCode(resourceSelectionBean.getLanguageCode());

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // Saves the chosen combination as a preset in the local database.
        accessDatabaseTables.insertPreset(getActivity(), presetBean, false);

        // Rewrites the arguments so that onCreate, if it runs again for this fragment, starts from
        // the new selection rather than the old one.
        getArguments().putString("language", presetBean.getLanguage());
        getArguments().putString("subject", presetBean.getSubject());
        getArguments().putString("className", presetBean.getClasses());
        getArguments().putString("langCode", presetBean.getLangCode());

        // The saved string now matches the applied preset.
        singleton.getSharedPreferences().edit().putString("selectionOfClass", presetBean.getLanguage()
                + "####" + presetBean.getSubject() + "####" +
                presetBean.getClasses()).commit();

        AccessDatabaseTables a = new AccessDatabaseTables();
        // Asks the server only when no chapters for this selection are stored locally and the
        // GSL_SELECTION flag allows a hit.
        if (!a.getChapterIfExistsForResources(getActivity(), resourceSelectionBean)) {
            DirtyFlagClass d = new DirtyFlagClass(getActivity(), DirtyFlagClass.GSL_SELECTION);
            d.setAttributesLocal(new String[] {
                    resourceSelectionBean.getClasse(),
                    resourceSelectionBean.getSubject(),
                    resourceSelectionBean.getLanguageCode()
            });
            if (d.hitAllowedOrNot()) hitForResources(d);
        }

        // Reloads the list for the current bean. If the local query returns nothing, the list
        // keeps showing the previous chapters.
        initializeChapters();
        // Collapses the picker and updates the title line, e.g. the chapter label plus " 7
        // Science".
        changeClassView.setVisibility(View.GONE);
        classNameAndSubject.setText(getActivity().getResources().getString(R.string.chapter) + " " +
        presetBean.getClasses() + " " + presetBean.getSubject());
    }

    /**
     * Initialize the list of chapters.
     */
    public void initializeChapters() {
        updateChapters();
    }

    /**
     * Populates the list view with chapter names.
     */
    public void updateChapters() {
        // Chapters are looked up by the current bean's language code, subject and class.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<ChapterTopicBean> chapterTopicBeans = accessDatabaseTables.
                getAllChaptersAfterSelection(getActivity(),
                        resourceSelectionBean.getLanguageCode(),
                        resourceSelectionBean.getSubject(),
                        resourceSelectionBean.getClasse());

        // A non-empty result is set on the list through a newly built ChapterAdapter that also
        // receives this fragment; an empty result changes nothing.
        if (chapterTopicBeans.size() > 0) {
            if (adapter != null) adapter = null;

            if (adapter == null) {
                adapter = new ChapterAdapter(getActivity(), chapterTopicBeans, this);
                chapterListView.setAdapter(adapter);
            } else {
                adapter.update(chapterTopicBeans);
            }
        }
    }

    /**
     * Fetches Chapters according to current selected preference.
     */
    public void hitForResources(DirtyFlagClass d) {
        // Builds a request for the chapters of the current bean and sends it only when the device
        // is online.
        RequestBean requestBean = new RequestBean();

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed; the request still goes out with the fields
            // that were put before the failure.
            requestBean.setMethod("refresh_class_and_subject_table_single_resources");

            jsonObject.putOpt("opcode", "cl-get-chapters-by-class-subjects");
            jsonObject.put("fromweb", true);
            jsonObject.put("subjectname", resourceSelectionBean.getSubject());
            // The language code, not the display name, is sent under the key "languagename".
            jsonObject.put("languagename", resourceSelectionBean.getLanguageCode());
            jsonObject.put("classname", resourceSelectionBean.getClasse());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The activity, dirty flag, dialog text and this fragment travel with the request, so the
        // network call can show its progress dialog and refer back to them.
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDirtyFlagClass(d);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().
                getResources().getString(R.string.loading_with_dots));

        // Online, the error screen is hidden and the request starts. Offline, the error screen
        // appears only when no chapters for this selection are stored locally, so cached chapters
        // stay usable.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            // Records on the dirty flag that a hit has now been made.
            d.canHit(false);
        } else {
            AccessDatabaseTables a = new AccessDatabaseTables();
            if (!a.getChapterIfExistsForResources(getActivity(), resourceSelectionBean)) {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }
        }
    }

    /**
     * Shares an image and a message about the chapter's progress.
     * @param chapterTopicBean Topic bean.
     */
    public void shareCompletionFunctionality(final ChapterTopicBean chapterTopicBean) {
        // Dismisses a dialog still showing from an earlier share before starting a new one.
        if (!(dialog == null || !dialog.isShowing())) {
            dialog.dismiss();
        }

        // The dialog is created once and reused. An exception while building it is ignored, and
        // the later null checks cover that case.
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
        // Without the permission, the method only requests it and returns, so the share must be
        // started again after the permission is granted.
        Permision p = new Permision(getActivity());
        if (p.checkPermissionIsEnabledForProfileActivity()) {
            if (dialog != null) {
                dialog.show();
            }

            singleton.getSharedPreferences().getString("android_app_url", "");
            singleton.getSharedPreferences().getString("ios_app_url", "");

            // The image URL and message depend on completion progress. Exactly 0 uses the ongoing
            // image with the i_found_a_very_useful_class text; above 0 and below 100 uses the
            // ongoing image with i_am_reading_a_very_useful_class; 100 or more uses the completed
            // image with i_am_completed_1_from_2. For example, progress 40 takes the middle
            // branch.
            Target mTarget = null;

            if (chapterTopicBean.getCompletionProgress() == 0)
            {
                String resid = ConstantValues.ONGOING_CHAPTER_IMAGE_URL;

                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        // Runs when Picasso delivers the bitmap. The image is saved to the media
                        // store and the dialog closes; the share chooser opens only if the saved
                        // image's Uri is not null.
                        Uri uri = getImageUri(getActivity(), bitmap);
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }

                        if (uri != null) {
                            String chapterName = chapterTopicBean.getChapterName();
                            String className = chapterTopicBean.getClassName();
                            // The class name must contain '-', because the part before the first
                            // hyphen fills the first placeholder and the part after it fills the
                            // second; for example, "7-A" gives "7" and "A".
                            String classValue = className.split("-")[0];
                            String classType = className.split("-")[1];
                            String appLink = ConstantValues.INAPP_RESOURCE_LINK;
                            // The format string takes four values in order: class value, class
                            // type, chapter name and the in-app link.
                            String message = String.format(""+getResources().getString(R.string.i_found_a_very_useful_class), classValue,
                                    classType, chapterName, appLink);

                            // The image is sent as EXTRA_STREAM with JPEG type and a read grant,
                            // so the receiving app can open the media-store Uri; the message is
                            // sent as EXTRA_TEXT.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("image/jpeg");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            share.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(share, "Share via"));

                            ((BaseHomeActivity) getActivity()).
                                    netWorkHitForShare(chapterTopicBean.getCtrid(), "CURRCM");
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                // Offline, the dialog closes and a no-connection notice is shown instead of
                // loading. An empty URL also just closes the dialog.
                if (ConnectionStatus.isInternetOn(getActivity())) {
                    if (!resid.trim().equalsIgnoreCase("")) {
                        Picasso.with(getActivity()).load(resid.trim()).into(mTarget);
                        // Picasso holds a Target only by weak reference, so storing it in the
                        // list's tag keeps it alive until the bitmap arrives.
                        chapterListView.setTag(mTarget);
                    } else {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!(dialog == null || !dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    com.zalvilin.utils.Utils.noInternetConnection(getActivity());
                }
            } else if (chapterTopicBean.getCompletionProgress() > 0 &&
                    chapterTopicBean.getCompletionProgress() < 100) {
                long now = Calendar.getInstance().getTimeInMillis();

                // Same flow as the zero-progress branch, with the same image but the
                // i_am_reading_a_very_useful_class message.
                String resid = ConstantValues.ONGOING_CHAPTER_IMAGE_URL;
                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        Uri uri = getImageUri(getActivity(), bitmap);
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }

                        if (uri != null) {
                            String chapterName = chapterTopicBean.getChapterName();
                            String className = chapterTopicBean.getClassName();
                            String classValue = className.split("-")[0];
                            String classType = className.split("-")[1];
                            String appLink = ConstantValues.INAPP_RESOURCE_LINK;
                            String message = String.format(""+getResources().getString(R.string.i_am_reading_a_very_useful_class), classValue,
                                    classType, chapterName, appLink);

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("image/jpeg");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            share.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(share, "Share via"));

                            ((BaseHomeActivity) getActivity()).
                                    netWorkHitForShare(chapterTopicBean.getCtrid(), "CURRCM");
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                if (ConnectionStatus.isInternetOn(getActivity())) {
                    if (!resid.trim().equalsIgnoreCase("")) {
                        // As above, the list's tag keeps this Target reachable while Picasso loads
                        // the image.
                        Picasso.with(getActivity()).load(resid.trim()).into(mTarget);
                        chapterListView.setTag(mTarget);
                    } else {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!(dialog == null || !dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    com.zalvilin.utils.Utils.noInternetConnection(getActivity());
                }
            } else if (chapterTopicBean.getCompletionProgress() >= 100) {
                // Same flow with the completed-chapter image and the i_am_completed_1_from_2
                // message.
                String resid = ConstantValues.COMPLETED_CHAPTER_IMAGE_URL;

                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        Uri uri = getImageUri(getActivity(), bitmap);
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }

                        if (uri != null) {
                            String chapterName = chapterTopicBean.getChapterName();
                            String className = chapterTopicBean.getClassName();
                            String classValue = className.split("-")[0];
                            String classType = className.split("-")[1];
                            String appLink = ConstantValues.INAPP_RESOURCE_LINK;
                            String message = String.format(""+getResources().getString(R.string.i_am_completed_1_from_2), classValue,
                                    classType, chapterName, appLink);

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("image/jpeg");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            share.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(share, "Share via"));

                            ((BaseHomeActivity) getActivity()).
                                    netWorkHitForShare(chapterTopicBean.getCtrid(), "CURRCM");
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                if (ConnectionStatus.isInternetOn(getActivity())) {
                    if (!resid.trim().equalsIgnoreCase("")) {
                        Picasso.with(getActivity()).load(resid.trim()).into(mTarget);
                        // As above, the list's tag keeps this Target reachable while Picasso loads
                        // the image.
                        chapterListView.setTag(mTarget);
                    } else {
                        if (!(dialog == null || !dialog.isShowing())) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!(dialog == null || !dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    com.zalvilin.utils.Utils.noInternetConnection(getActivity());
                }
            }
        } else p.grantPermissionForProfileActivity();

    }

    /**
     * Stores the image in the media store and gets its URI.
     * @param inContext Context object.
     * @param inImage The image to store.
     * @return URI, or null if the image could not be stored.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap under the title "Title" and returns the new entry's URI as
        // a string, or null when the insert fails. In that case this method returns null and the
        // caller skips the share.
        String path = MediaStore.Images.Media.insertImage(inContext.
                getContentResolver(), inImage, "Title", null);
        return path != null ? Uri.parse(path) : null;
    }

    /**
     * Returns "" before any chip tap; otherwise "L", "LS" or "LSC" for the last step tapped.
     */
    public String getSelectedPresetState() {
        return selectedPresetState;
    }

    /**
     * Shows the error screen when no chapters for the current bean are stored locally and hides it
     * otherwise, then rebuilds the list, header and picker.
     */
    public void reinitializeWholeUI() {
        AccessDatabaseTables a = new AccessDatabaseTables();
        if (!a.getChapterIfExistsForResources(getActivity(), resourceSelectionBean)) {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        } else {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
        }
        // initializeWholeUI replaces the header through addHeader, so repeated calls do not stack
        // headers. It also resets the chosen values from the current bean.
        initializeWholeUI();
    }
}
