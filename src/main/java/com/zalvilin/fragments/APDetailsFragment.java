/*
 * Displays one slice of an annual planner as a heading, a period, and a list of books, each
 * followed by its chapters, all built from the slice and planner beans passed as arguments. Before
 * drawing, settingUI counts modules in the local database for each chapter and for the whole
 * slice, only ever raising the stored completion progress, and writes chapter progress back to the
 * database. Chapter rows open the modules screen when the planner has a positive trbrefid, and
 * their gem area opens the competency screen. The enroll button checks the registration deadline
 * and connectivity before enrollment goes through a verification activity or a direct registration
 * request; responseForRegisterTrainingInstances then updates trbrefid and redraws.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.AppUpdateClass;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.RegisterationExtraKeys;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the planner and slice beans from the arguments, the bound views, and the shared Singleton;
 * settingUI and the response handler both read and change the two beans.
 */
public class APDetailsFragment extends BaseFragment
{
    /**
     * Cached root view: onCreateView inflates, binds, and reads arguments only while this is null,
     * so a re-created view hierarchy returns the same instance.
     */
    private View view;
    @BindView(R.id.holder)
    LinearLayout satHolder;
    @BindView(R.id.tv_enroll)
    TextView enroll;
    @BindView(R.id.last_item)
    RelativeLayout lastItem;
    /**
     * The slice being shown; settingUI updates its counts and completion progress in place.
     */
    private AnnualPlannerSliceBean apSliceBean;
    /**
     * Its trbrefid decides whether the enroll button shows and whether chapters open;
     * hideEnrollmntBtn and the registration response both set it.
     */
    private AnnualPlannerBean annualPlannerBean;
    private Singleton singleton;
    @BindView(R.id.tv_sat_heading)
    TextView satHeading;
    @BindView(R.id.tv_sat_month)
    TextView satMonth;
    @BindView(R.id.rl_next_previous_layout)
    RelativeLayout leftRightArrowLayout;
    @BindView(R.id.search_layout)
    View searchLayout;

    public APDetailsFragment()
    {

    }

    /**
     * Both beans are stored as Serializable under the keys "bean" and "annualPlannerBean", which
     * are the keys onCreateView reads back.
     */
    public static APDetailsFragment newInstance(AnnualPlannerSliceBean sliceBean, AnnualPlannerBean annualPlannerBean)
    {
        Bundle args = new Bundle();
        args.putSerializable("bean", sliceBean);
        args.putSerializable("annualPlannerBean", annualPlannerBean);
        APDetailsFragment fragment = new APDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host's options menu, whose titles onResume asks the
        // host to update.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_ap_deatils, container, false);
            ButterKnife.bind(APDetailsFragment.this, view);
            // Arguments are read only on this first inflation, so the beans set by later calls
            // survive view re-creation.
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                apSliceBean = (AnnualPlannerSliceBean) bundle.getSerializable("bean");
                annualPlannerBean = (AnnualPlannerBean) bundle.getSerializable("annualPlannerBean");
            }
            // Registers this instance in the shared Singleton so code holding that object can
            // reach the fragment.
            singleton = Singleton.getReferenceProvider(getActivity());
            singleton.setApDetailsFragment(this);
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBean.getApname());
            // settingUI wires the per-row listeners each time it runs, while listener wires the
            // search layout once, since this block runs only once.
            settingUI();
            listener();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBean.getApname());
        // Re-runs settingUI on every resume, so completion figures read from the database are
        // recomputed whenever the fragment becomes visible again, for example after a pushed
        // fragment is popped.
        settingUI();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    private void listener()
    {
        // Opens the competency search for the whole planner rather than for this slice.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APSearchComptenciesFragment apSearchComptenciesFragment = APSearchComptenciesFragment.newInstance(annualPlannerBean);
                mFragmentNavigation.pushFragment(apSearchComptenciesFragment);
            }
        });
    }

    /**
     * Works in two passes: the first pass totals books, chapters, competencies, and module
     * completion from the database and updates progress on the beans; the second pass rebuilds
     * every book and chapter row from scratch.
     */
    private void settingUI()
    {
        // booksCount is the number of books in the slice, chapterCount and compCount sum chapters
        // and competencies across all books, and completed and modulesTotal pool module counts
        // over every chapter.
        int booksCount = apSliceBean.getSliceBookBeans().size();
        int chapterCount = 0;
        int compCount = 0;
        int completed = 0, modulesTotal = 0;
        for (int i = 0; i < apSliceBean.getSliceBookBeans().size(); i++)
        {
            AnnualPlannerSliceBookBean s = apSliceBean.getSliceBookBeans().get(i);
            chapterCount = chapterCount + apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().size();
            for (int j = 0; j < apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().size(); j++)
            {
                compCount = compCount + apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getCompentencyBeans().size();
                // Queries the module groups belonging to one chapter, identified by the planner's
                // trbrefid and aprefid, the slice id, and the chapter's book label, name,
                // bookrefid and rcmrefid.
                SubjectTopicFeedBean subjectTopicFeedBeanVisible = new AccessDatabaseTables().getAllModulesAnnualPlanner(getActivity(),
                        0, annualPlannerBean.getTrbrefid(), annualPlannerBean.getAprefid(), apSliceBean.getSlicerefid(),
                        apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getBookLabel(), apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getName(),
                        apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getBookrefid(), apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getRcmrefid());
                int currentModulesCompleted = 0, currentModuleTotal = 0;
                double compPer = 0;
                // Per group, completed modules come from the seen count in the LP feeds table for
                // that group id, and the total comes from totalpost. Example: totalpost 4 with 3
                // seen gives 4 of 5 when hasassessment is 2, 3 of 5 when it is 1, and 3 of 4 for
                // any other value.
                for (int m = 0; m < subjectTopicFeedBeanVisible.getGroupList().size(); m++)
                {
                    {
                        currentModulesCompleted = currentModulesCompleted + new AccessDatabaseTables().getTotalHasSeenCountFromLPFeedsTable(getActivity(), subjectTopicFeedBeanVisible.
                                getGroupList().
                                get(m).getGroupId());

                        currentModuleTotal = currentModuleTotal + subjectTopicFeedBeanVisible.getGroupList().get(m).getTotalpost();
                        // an assessment counts as one more module, completed when hasassessment is 2
                        if (subjectTopicFeedBeanVisible.getGroupList().get(m).getHasassessment() == 1 || subjectTopicFeedBeanVisible.getGroupList().get(m).getHasassessment() == 2)
                        {
                            currentModuleTotal = currentModuleTotal + 1;
                            if (subjectTopicFeedBeanVisible.getGroupList().get(m).getHasassessment() == 2)
                            {
                                currentModulesCompleted = currentModulesCompleted + 1;
                            }
                        }
                    }
                }

                // The chapter's counts are added to the slice totals before the chapter percentage
                // is taken.
                completed = completed + currentModulesCompleted;
                modulesTotal = modulesTotal + currentModuleTotal;
                // Example: 4 of 5 gives 80.0. A chapter with no modules gives 0/0 in double
                // arithmetic, which is NaN; the comparison below is then false, and the stored
                // progress is kept.
                compPer = (double) currentModulesCompleted / currentModuleTotal * 100.0;
                // Progress only moves up. With 90 stored and 80 computed, the value stays 90. The
                // int cast truncates, so 66.67 becomes 66.
                if (compPer > apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).getCompletionprogress())
                {
                    apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j).setCompletionprogress((int) compPer);
                }
                // Writes the chapter bean to the database for every chapter, whether or not its
                // progress changed.
                new AccessDatabaseTables().updateCompleteionProgressInComptencies(getActivity(), apSliceBean.getSliceBookBeans().get(i).getvChaptersBeans().get(j));
            }
        }

        // The slice figure pools module counts rather than averaging chapter percentages. Chapters
        // at 1 of 2 and 9 of 10 give 10/12, which is 83, where an average would give 70. It is
        // raised only, like the chapter figure.
        double compReletatedPr = (double) completed / modulesTotal * 100.0;
        if (compReletatedPr > apSliceBean.getCompletionprogress())
        {
            apSliceBean.setCompletionprogress((int) compReletatedPr);
        }
        apSliceBean.setBookCount(booksCount);
        apSliceBean.setChapterCount(chapterCount);
        apSliceBean.setCompCount(compCount);
        // The previous/next arrows stay hidden on this screen.
        leftRightArrowLayout.setVisibility(View.GONE);
        if (apSliceBean != null)
        {
            // Needed because settingUI runs from onCreateView, onResume, and the registration
            // response; without clearing, each run would append a second copy of every row.
            satHolder.removeAllViews();
            // Concatenating with an empty string turns the non-String values into text for
            // setText.
            satHeading.setText("" + apSliceBean.getLabel());
            satMonth.setText("" + apSliceBean.getPeriod());
            for (int i = 0; i < apSliceBean.getSliceBookBeans().size(); i++)
            {
                final AnnualPlannerSliceBookBean s = apSliceBean.getSliceBookBeans().get(i);
                View bookView = getLayoutInflater().inflate(R.layout.single_book, null);
                TextView bookName = bookView.findViewById(R.id.tv_book_name);
                bookName.setText("" + s.getBooklabel());
                satHolder.addView(bookView);
                for (int j = 0; j < s.getvChaptersBeans().size(); j++)
                {
                    final AnnualPlannerVChaptersBean annualPlannerVChaptersBean = s.getvChaptersBeans().get(j);
                    View chapterView = getLayoutInflater().inflate(R.layout.single_chapter, null);
                    TextView chapterName = chapterView.findViewById(R.id.tv_chapter_name);
                    RelativeLayout gemLayout = chapterView.findViewById(R.id.rl_gem_layout);
                    View hiddenView = chapterView.findViewById(R.id.last_line);
                    chapterName.setText("" + annualPlannerVChaptersBean.getName());
                    TextView comPerTv = chapterView.findViewById(R.id.tv_pecentage);
                    comPerTv.setText(annualPlannerVChaptersBean.getCompletionprogress() + "%");
                    ImageView imageView = chapterView.findViewById(R.id.iv_error);
                    // A progress of 100 or more selects the complete icon, otherwise the
                    // incomplete one; both the icon and the percentage are then hidden by the next
                    // two lines.
                    if (annualPlannerVChaptersBean.getCompletionprogress() >= 100)
                    {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.complete_icon_taalika));
                    }
                    else
                    {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.incomplete_icon_taalika));
                    }
                    imageView.setVisibility(View.GONE);
                    comPerTv.setVisibility(View.GONE);

                    // Only the last chapter of each book shows the last_line view, marking the end
                    // of that book's group.
                    if (j == s.getvChaptersBeans().size() - 1)
                    {
                        hiddenView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        hiddenView.setVisibility(View.GONE);
                    }

                    // Packs the four beans for this row into the view tag, so the shared click
                    // logic can read back the beans for the tapped row; put stores these objects
                    // as they are, and get returns them.
                    JSONObject tagJson = new JSONObject();
                    try
                    {
                        tagJson.put("annualplanner", annualPlannerBean);
                        tagJson.put("slicebean", apSliceBean);
                        tagJson.put("book", s);
                        tagJson.put("vchapterbean", annualPlannerVChaptersBean);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    chapterName.setTag(tagJson);
                    chapterName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            JSONObject tagView = (JSONObject) view.getTag();
                            AnnualPlannerBean annualPlannerBean = null;
                            AnnualPlannerSliceBean annualPlannerSliceBean = null;
                            AnnualPlannerSliceBookBean s1 = null;
                            AnnualPlannerVChaptersBean v1 = null;
                            try
                            {
                                annualPlannerBean = (AnnualPlannerBean) tagView.get("annualplanner");
                                annualPlannerSliceBean = (AnnualPlannerSliceBean) tagView.get("slicebean");
                                s1 = (AnnualPlannerSliceBookBean) tagView.get("book");
                                v1 = (AnnualPlannerVChaptersBean) tagView.get("vchapterbean");
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            // A positive trbrefid opens the modules screen for this chapter;
                            // otherwise a toast asks the user to enroll first.
                            if (annualPlannerBean.getTrbrefid() > 0)
                            {
                                openModule(annualPlannerBean,annualPlannerSliceBean,s1,v1);
                            }
                            else
                            {
                                ToastLayout.show(getActivity(), "" + getActivity().getResources().getString(R.string.please_enroll_the_chapter_first), ToastLayout.sDuration);
                            }
                        }
                    });
                    // Nine fields joined with "####" in a fixed order: aprefid, slicerefid, book
                    // label, slice label, period, chapter name, completion progress, bookrefid,
                    // rcmrefid. The click handler splits by position, so the order must match and
                    // the text fields must not contain the separator. Example:
                    // "12####3####Book####Term####Q1####Ch1####80####45####67".
                    gemLayout.setTag(annualPlannerBean.getAprefid() + "####" + apSliceBean.getSlicerefid() + "####" + apSliceBean.getSliceBookBeans().get(i).getBooklabel() + "####" +
                            apSliceBean.getLabel() + "####" + apSliceBean.getPeriod() + "####" + annualPlannerVChaptersBean.getName() + "####" + annualPlannerVChaptersBean.getCompletionprogress()
                            + "####" + annualPlannerVChaptersBean.getBookrefid() + "####" + annualPlannerVChaptersBean.getRcmrefid());
                    gemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            String tag = (String) view.getTag();
                            String[] parts=tag.split("####");

                            // Indices 0, 1, 6, 7 and 8 are parsed as ints; a non-numeric value
                            // there throws NumberFormatException.
                            int aprefId = Integer.parseInt(parts[0]), aBookRefId = Integer.parseInt(parts[7]), aRcmRefId = Integer.parseInt(parts[8]);
                            int slicerefId = Integer.parseInt(parts[1]), completionProgress = Integer.parseInt(parts[6]);
                            String booklabel = parts[2], sliceLabel = parts[3], period = parts[4], vchapterChapter = parts[5];

                            openCompentency(aprefId, slicerefId, booklabel, sliceLabel, period, vchapterChapter, completionProgress,
                                    aBookRefId, aRcmRefId);
                        }
                    });
                    satHolder.addView(chapterView);
                }
            }
        }
        // The enroll button and the last item show only while trbrefid is below 1, as chapters
        // open only for a positive trbrefid.
        if (annualPlannerBean.getTrbrefid() < 1)
        {
            enroll.setVisibility(View.VISIBLE);
            lastItem.setVisibility(View.VISIBLE);
        }
        else
        {
            enroll.setVisibility(View.GONE);
            lastItem.setVisibility(View.GONE);
        }
        // The tag carries the planner bean, and the listener replacing the previous one reads it
        // back on click.
        enroll.setTag(annualPlannerBean);
        enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AnnualPlannerBean abean;
                abean = (AnnualPlannerBean) v.getTag();

                String sPreviousDate = abean.getRegedate();
                // regedate is read as "yyyy-MM-dd HH:mm:ss" in the Asia/Calcutta zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date date = Calendar.getInstance().getTime();
                try
                {
                    // If regedate is null or fails to parse, date keeps the time taken just above;
                    // crrDate is taken later, so the before check is false and the
                    // late-registration toast shows.
                    date = formatter.parse(sPreviousDate);
                }
                catch (Exception ignored)
                {

                }
                Date crrDate = Calendar.getInstance().getTime();
                // Enrollment proceeds only while the current time is strictly earlier than
                // regedate; at or after it, the user sees the registration-over toast.
                boolean flagVal = crrDate.before(date);
                if (flagVal)
                {
                    if (ConnectionStatus.isInternetOn(getActivity()))
                    {
                        validateForEnrollment(abean);
                    }
                    else
                    {
                        Utils.noInternetConnection(getActivity());
                    }
                }
                else
                {
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
                }
            }
        });
    }

    /**
     * Builds the registration payload, checks the stored profile against the planner's profile
     * bits, and then either sends the request directly or, for an outdated app version, prompts an
     * update, or else starts EnrollVerifyActivity.
     */
    private void validateForEnrollment(AnnualPlannerBean trainerBean)
    {
        String re = getPayloadForHitForEnrolling(trainerBean);
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);

        Boolean isInvalid = false;
        // Each character position is a requirement when it is '1': position 0 needs state and
        // district ids above 0, position 1 needs zone and cluster ids above -2, position 2 needs a
        // designation id above -2, and position 3 needs a non-blank school name. Positions after 3
        // are ignored. A blank string or a missing profile skips all checks.
        String profileReqBits = trainerBean.getProfilebits();
        if (profileInformationBean != null && profileReqBits.trim().length() > 0)
        {
            for (int i = 0; i < profileReqBits.length(); i++)
            {
                if (i == 0)
                {
                    if (profileReqBits.charAt(0) == '1')
                    {
                        if (profileInformationBean.getStateid() <= 0 || profileInformationBean.getDistrictid() <= 0)
                        {
                            isInvalid = true;
                        }
                    }
                }
                else if (i == 1)
                {
                    if (profileReqBits.charAt(1) == '1')
                    {
                        if (profileInformationBean.getDistrictzoneid() <= -2 || profileInformationBean.getClusterId() <= -2)
                        {
                            isInvalid = true;
                        }
                    }
                }
                else if (i == 2)
                {
                    if (profileReqBits.charAt(2) == '1')
                    {
                        if (profileInformationBean.getDesignationid() <= -2)
                        {
                            isInvalid = true;
                        }
                    }
                }
                else if (i == 3)
                {
                    if (profileReqBits.charAt(3) == '1')
                    {
                        if (profileInformationBean != null && profileInformationBean.getSchoolname() != null && profileInformationBean.getSchoolname().toString().trim().length() == 0)
                            isInvalid = true;
                    }
                }
            }
        }

        // enrollment always goes through the verification screen
        isInvalid = true;
        if (profileInformationBean != null && profileInformationBean.getFirstname() != null && !profileInformationBean.getFirstname().trim().equalsIgnoreCase("") && !isInvalid)
        {
            Intent intent = new Intent();
            // The payload string is passed under "verifyrules", the key hitForEnrolling parses.
            intent.putExtra("verifyrules", re);
            hitForEnrolling(intent);
        }
        else
        {
            int currentversionCode = 0;
            try
            {
                // If the version lookup fails, the code stays 0, which is below any positive
                // required version.
                currentversionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            }
            catch (Exception ignored)
            {

            }
            // The update prompt shows only when the planner requires it, names a non-zero version,
            // and the installed code is lower.
            if (trainerBean.getAppUpdateRequire() && trainerBean.getAppVersionNumber() != 0 && currentversionCode < trainerBean.getAppVersionNumber())
            {
                AppUpdateClass appUpdateClass = new AppUpdateClass(getActivity());
                appUpdateClass.updateApplication(false);
            }
            else
            {
                // The verification screen receives the ids, the payload under "verifyrules", and a
                // SCREEN marker naming this fragment; "certificate" is added only when the planner
                // has one.
                Intent intent = new Intent(getActivity(), EnrollVerifyActivity.class);
                intent.putExtra("bitsForValidation", trainerBean.getProfReqBits());
                intent.putExtra("trnrefid", trainerBean.getTrnrefid());
                intent.putExtra("trbrefid", trainerBean.getTrbrefid());
                intent.putExtra("verifyrules", re);
                intent.putExtra("enroll", true);
                intent.putExtra("SCREEN", "AP_DETAILS_FRAGMENT");
                if (trainerBean.getHasCertificate())
                {
                    intent.putExtra("certificate", true);
                }

                if (ConnectionStatus.isInternetOn(getActivity()))
                {
                    ((BaseHomeActivity) getActivity()).startActivityForResult(intent, 8802);
                }
                else
                {
                    Utils.noInternetConnection(getActivity());
                }
            }
        }
    }

    /**
     * Assembles the register request: opcode, trnrefid, aprefid, access code, the path "AP", and
     * location ids from the enrollment profile for this trnrefid, then RegisterationExtraKeys adds
     * its own fields. Any exception, such as a null profile, leaves the result as an empty string.
     */
    private String getPayloadForHitForEnrolling(AnnualPlannerBean apbean)
    {
        AccessDatabaseTables dbOperation = new AccessDatabaseTables();
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean bean = dbOperation.getProfileInformationForEnrollment(getActivity(), usmRefId, apbean.getTrnrefid());
        String re = "";
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("opcode", "cl-ap-register-user-v3");
            obj.put("trnrefid", apbean.getTrnrefid());
            obj.put("aprefid", apbean.getAprefid());
            obj.put("accesscode", apbean.getAccesscode());
            obj.put("path", "AP");
            obj.put("staterefid", bean.getStateid());
            obj.put("districtRefId", bean.getDistrictid());
            obj.put("zonerefid", bean.getDistrictzoneid());
            JSONObject jsonObject = RegisterationExtraKeys.getJSonForEnrolment(obj, bean);
            re = jsonObject.toString();
        }
        catch (Exception ignored)
        {

        }

        return re;
    }


    /**
     * Hides the enroll button and the last item. It stores trbRefId only while the planner still
     * has a trbrefid below 1, so an existing id is never overwritten. The null check skips
     * everything before the views are bound.
     */
    public void hideEnrollmntBtn(int trbRefId)
    {
        if (enroll != null)
        {
            lastItem.setVisibility(View.GONE);
            enroll.setVisibility(View.GONE);
            if (annualPlannerBean != null && annualPlannerBean.getTrbrefid() < 1)
            {
                annualPlannerBean.setTrbrefid(trbRefId);
            }
        }
    }

    /**
     * Pushes the modules screen for one chapter; it does nothing when mFragmentNavigation is null.
     */
    public void openModule(AnnualPlannerBean apPlannerBean,
                           AnnualPlannerSliceBean apSliceBean, AnnualPlannerSliceBookBean apbean, AnnualPlannerVChaptersBean modules)
    {
        if (mFragmentNavigation != null)
        {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(apPlannerBean, apSliceBean, apbean, modules));
        }
    }


    /**
     * Rebuilds the competency screen from the values parsed out of the gem tag, adding the planner
     * name from this fragment's bean.
     */
    public void openCompentency(int aprefid, int slicerefid, String booklabel, String sliceLabel, String period, String chapterName, int completionPr, int bookrefid, int rcmrefid)
    {
        if (mFragmentNavigation != null)
        {
            mFragmentNavigation.pushFragment(APBookCompentencyFragment.newInstance(aprefid, slicerefid,
                    booklabel, sliceLabel, period, chapterName, completionPr, bookrefid, rcmrefid, annualPlannerBean.getApname()));
        }
    }

    public void openContactUsFragment()
    {
        if (mFragmentNavigation != null)
        {
            // The contact screen receives this fragment.
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }

    /**
     * Parses the payload from "verifyrules", re-reads the enrollment profile for its trnrefid,
     * overwrites the location fields with those values, and lets RegisterationExtraKeys add its
     * fields. On any exception, obj keeps its last assignment: empty if parsing failed, or the
     * partly updated payload if a later step failed.
     */
    public void hitForEnrolling(Intent data)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj = new JSONObject(data.getStringExtra("verifyrules"));
            int trnrefid = obj.getInt("trnrefid");
            AccessDatabaseTables dbOperation = new AccessDatabaseTables();
            int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
            ProfileInformationBean bean = dbOperation.getProfileInformationForEnrollment(getActivity(), usmRefId, trnrefid);
            obj.put("staterefid", bean.getStateid());
            obj.put("districtRefId", bean.getDistrictid());
            obj.put("zonerefid", bean.getDistrictzoneid());
            obj = RegisterationExtraKeys.getJSonForEnrolment(obj, bean);

        }
        catch (Exception ignored)
        {

        }
        // Sends the request as method "register_annual_planner" with a progress dialog and this
        // fragment attached, provided the device is online.
        RequestBean bean = new RequestBean();
        bean.setActivity(getActivity());
        bean.setJsonRequest(obj);
        bean.setMethod("register_annual_planner");
        bean.setDialogShow(true);
        bean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity()))
        {
            new NetworkCallForHomeScreen(bean, getActivity()).execute();
        }
        else
        {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Handles the registration result. On success, it copies trbrefid from the returned planner
     * with the matching aprefid, tells APBaseFragment to hide enrollments, and redraws. It then
     * shows a popup or a toast. On failure, it shows an update dialog, a contact-us dialog, the
     * server message, or a slow-connection message.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean classesSubjectContainerBean)
    {
        // Re-obtains the Singleton in case it is still null, since this method can run when
        // onCreateView has not set it.
        if (singleton == null)
        {
            singleton = Singleton.getReferenceProvider(getActivity());
        }
        if (classesSubjectContainerBean != null)
        {
            Activity activity = getActivity();
            if (classesSubjectContainerBean.getStatus().equalsIgnoreCase("success"))
            {

                if (classesSubjectContainerBean.getAnnualPlannerBeans() != null && classesSubjectContainerBean.getAnnualPlannerBeans().size() > 0)
                {
                    // Stops at the first planner whose aprefid matches; if none matches, trbrefid
                    // is left as it was.
                    for (int i = 0; i < classesSubjectContainerBean.getAnnualPlannerBeans().size(); i++)
                    {
                        if (classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getAprefid() == annualPlannerBean.getAprefid())
                        {
                            annualPlannerBean.setTrbrefid(classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getTrbrefid());
                            break;
                        }
                    }
                }
                if (annualPlannerBean.getTrbrefid() > 0)
                {
                    if (singleton == null)
                    {
                        singleton = Singleton.getReferenceProvider(getActivity());
                    }
                    if (singleton != null)
                    {
                        if (singleton.getApBaseFragment() instanceof APBaseFragment)
                        {
                            ((APBaseFragment) singleton.getApBaseFragment()).hideEnrollments(annualPlannerBean.getTrbrefid());
                        }

                    }
                }
                // Redraws so the enroll button and last item reflect the new trbrefid.
                settingUI();
                if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp())
                {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText("" + activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    commonDialogBean.setOkText("" + activity.getResources().getString(R.string.ok));
                    // This file uses CommonDialog sequence 1 for the success popup, 2 for the
                    // failure popup with contact-us and cancel choices, and 3 for the app-update
                    // message.
                    commonDialogBean.setDialogSequence(1);
                    commonDialogBean.setFragment(APDetailsFragment.this);
                    CommonDialog dialog = new CommonDialog(getActivity(), commonDialogBean);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The training cards are refreshed only on this popup path, not when the toast
                    // is shown.
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                }
                else
                {
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }
            }

            else
            {
                // getNeedAppUpdate and getPopUp are objects that may be null, so each is tested
                // for null before its value is read.
                if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate())
                {
                    // The update dialog shows only for a non-blank update message; otherwise the
                    // server message or a slow-connection text is shown as a toast.
                    if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate()
                            && classesSubjectContainerBean.getAppUpdateMsg() != null && !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase(""))
                    {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText("" + activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                        commonDialogBean.setOkText("" + activity.getResources().getString(R.string.ok));
                        commonDialogBean.setCancelText("");
                        commonDialogBean.setDialogSequence(3);
                        commonDialogBean.setFragment(APDetailsFragment.this);
                        CommonDialog dialog = new CommonDialog(getActivity(), commonDialogBean);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else if (classesSubjectContainerBean.getMessage() != null
                            && !classesSubjectContainerBean.getMessage().equalsIgnoreCase(""))
                    {
                        ToastLayout.show(getActivity(), "" + classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    }
                    else
                    {
                        // Fallback when the server sent neither an update message nor a plain
                        // message.
                        String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), "" + message, ToastLayout.sDuration);
                    }
                }
                else
                {
                    // Without an update flag, a popup request shows a dialog offering contact-us
                    // and cancel; otherwise a toast shows the message, or the slow-connection text
                    // if the message is empty.
                    if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp())
                    {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText("" + activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                        commonDialogBean.setOkText("" + activity.getResources().getString(R.string.contact_us));
                        commonDialogBean.setCancelText("" + activity.getResources().getString(R.string.cancel));
                        commonDialogBean.setDialogSequence(2);
                        commonDialogBean.setFragment(APDetailsFragment.this);
                        CommonDialog dialog = new CommonDialog(getActivity(), commonDialogBean);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase(""))
                    {
                        ToastLayout.show(getActivity(), "" + classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    }
                    else
                    {
                        String message = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), "" + message, ToastLayout.sDuration);
                    }
                }
            }
        }
    }
}
