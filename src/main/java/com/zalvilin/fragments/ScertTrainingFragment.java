/*
 * Shows one tab of a training list (closed, ongoing or upcoming, chosen by pagerPos) for the
 * subject at index position of a ChaptersScertTrainingBean passed in the fragment arguments.
 * onCreateView puts the matching planner list into beanlist. It then either binds that list to a
 * ChaptersSCERTNewListAdapter, which it also registers on the Singleton for its tab, or fills the
 * empty-state views with HTML help text. setTextViewHTML and makeLinkClickable turn that text's
 * links into in-app actions. Later, updateAdapter reloads the list from the Singleton and prunes
 * entries, while updateAdapterAcordingToSpinner shows a copy filtered by agency name and keeps it
 * in shownBeanlist. onItemClick reads shownBeanlist first, falling back to beanlist, so a tapped
 * row maps to the topic actually on screen.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvilin.adapter.ChaptersSCERTNewListAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ChaptersScertTrainingBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingUserIntraction;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeScreen;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RequestCallBackActivity;
import com.zalvilin.learning.VerifyProfileActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnItemClickListener itself, and the same instance is passed to the adapter in
 * onCreateView, so row taps land in onItemClick.
 */
public class ScertTrainingFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ListView moduleList;
    private TextView noChapterAvailable,noChapterAvailable1,noChapterAvailable2;
    private RelativeLayout noChapterAvailableLayout;
    private ScrollView scrollView;
    private ImageView scertLogo;
    /**
     * position is the subject's index inside each planner list, with -1 meaning there is none.
     * pagerPos picks the tab: 0 closed, 1 ongoing, anything else upcoming. Only 1 and 2 add the
     * footer and only 0, 1 and 2 register an adapter.
     */
    private int position, pagerPos;
    /**
     * Host activity, cached on the first onCreateView and used by the click handlers, dialogs and
     * intents.
     */
    private Activity activity;
    private Picasso picasso;
    private static final String ARG_POSITION = "position";
    /**
     * beanlist is the current tab's planner list and is replaced by updateAdapter and
     * updateBeanList. parentBeanlist is taken from the bean and passed into every dialog bean and
     * the module screen intent.
     */
    private ArrayList<ClassesSubjectBean> beanlist, parentBeanlist;
    /**
     * Filtered copy set by updateAdapterAcordingToSpinner, or null when the adapter shows
     * beanlist; onItemClick relies on it to index the same rows the user sees.
     */
    private ArrayList<ClassesSubjectBean> shownBeanlist;
    private ChaptersSCERTNewListAdapter adapter;
    /**
     * Registration link read from shared preferences under tra_reg_url; it is embedded in the help
     * HTML and later matched against tapped links in makeLinkClickable.
     */
    private String traRegUrl="";
    /**
     * Agency name and logo row read from the database, used for the logo and the welcome text when
     * exactly one distinct training exists.
     */
    private ChapterTopicBean chapterTopicBean;
    private Singleton singleton;
    /**
     * Stores the arguments in a Bundle rather than in fields, so onCreateView can read them again
     * after the fragment is recreated; the bean must be Serializable for putSerializable.
     */
    public static ScertTrainingFragment newInstance(int position,
                                                    ChaptersScertTrainingBean bean, int pagerPos) {
        ScertTrainingFragment f = new ScertTrainingFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt("pagerPos", pagerPos);
        b.putSerializable("bean", bean);
        f.setArguments(b);
        return f;
    }



    /**
     * Precondition: when position is not -1 it must be a valid index into the chosen planner list.
     * For pagerPos 1 it must also be valid for the upcoming planner, since that list is read too.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.activity_chapters, container, false);

        // Only a null activity field is replaced, so a value cached from an earlier view creation
        // is kept.
        if (activity == null) {
            activity = getActivity();
        }
        singleton = Singleton.getReferenceProvider(activity);
        picasso = singleton.getPicasso(activity);
        // Views must be looked up here, before any visibility or text change below and before
        // addFooterInList touches the list.
        initialization(view);
        position = getArguments().getInt(ARG_POSITION, 0);
        pagerPos = getArguments().getInt("pagerPos", 0);
        chapterTopicBean = new AccessDatabaseTables().getTrainingAgencyNameInSubjectAnnualPlannerTable(getActivity());
        traRegUrl = singleton.getSharedPreferences().getString("tra_reg_url", "");
        ArrayList<ChapterTopicBean> agencyList=new AccessDatabaseTables().getDistinctTrainings(activity);
        // With exactly one distinct training the agency's own logo is loaded; zero or several
        // trainings fall back to the bundled drawable.
        if(agencyList.size()==1){
            Picasso.with(activity).load(chapterTopicBean.getTrainingLogo()).into(scertLogo);
        }else {
            Picasso.with(activity).load(R.drawable.training_drawer).into(scertLogo);
        }
        // The footer is added only for the ongoing and upcoming tabs, and before the adapter is
        // set further down.
        if (pagerPos == 1 || pagerPos == 2) {
            addFooterInList();
        }
        ChaptersScertTrainingBean bean = (ChaptersScertTrainingBean) getArguments()
                .getSerializable("bean");
        parentBeanlist = bean.getParentPlanner();
        // Closed tab: the help texts and logo are hidden, so at most the short "No Closed
        // Trainings" line shows.
        if (pagerPos == 0) {
            beanlist = bean.getPreviousPlanner();
            if (position != -1) {
                bean.getPreviousPlanner().get(bean.getMainPosition()).getTopicList();
                if (bean.getPreviousPlanner().get(position).getTopicList().size() > 0) {
                    noChapterAvailable.setVisibility(View.GONE);
                } else {
                    noChapterAvailable.setVisibility(View.VISIBLE);
                }
                noChapterAvailable1.setVisibility(View.GONE);
                noChapterAvailable2.setVisibility(View.GONE);
                scertLogo.setVisibility(View.GONE);
                noChapterAvailable.setText("No Closed Trainings");
            }
        } else if (pagerPos == 1) {
            beanlist = bean.getOnGoingPlanner();
            if (position != -1) {
                if (bean.getUpComingPlanner().get(position).getTopicList().size() > 0) {
                    noChapterAvailable1.setVisibility(View.GONE);
                    noChapterAvailable2.setVisibility(View.GONE);
                    scertLogo.setVisibility(View.GONE);
                    if (bean.getOnGoingPlanner().get(position).getTopicList().size() > 0) {
                        noChapterAvailable.setVisibility(View.GONE);
                    } else {
                        noChapterAvailable.setVisibility(View.GONE);
                    }
                } else {
                    noChapterAvailable.setVisibility(View.GONE);
                }
                noChapterAvailable.setText("No Ongoing Trainings");
                String text="";
                // Agency-specific welcome and help text when one training source exists, generic
                // text otherwise. The href values are markers that makeLinkClickable recognises
                // and turns into in-app actions.
                if (agencyList.size() == 1) {
                    noChapterAvailable1.setText("Welcome to "+chapterTopicBean.getTrainingAgencyName()+" OCBP");
                     text="If you are a "+chapterTopicBean.getTrainingAgencyName()+" Govt Teacher selected for " +
                        ""+chapterTopicBean.getTrainingAgencyName()+" OCBP and are not seeing any trainings, please ensure you have done the following:<br><br>" +
                        "1. Filled up the OCBP registration form by <a href='" + traRegUrl + "'>clicking here.</a><br><br>" +
                        "2. Used the same mobile number to login into ZalviLin, which you provided in the OCBP form.<br><br>" +
                        "3. In case, you have ensured 1 and 2 above, please refresh this page by " +
                        "<a href='www.clickhere.com'>clicking here</a><br>" +
                        "<br>If you still do not see the training, please <a href='www.contactus.com'>Contact Us</a><br><br>" +
                        "<br>In case, you are NOT a "+chapterTopicBean.getTrainingAgencyName()+" Govt Teacher and want to access trainings, please email us at" +
                        " <a href='www.reachus.com'>contact@support.example</a>";
                } else {
                    noChapterAvailable1.setText("No trainings available!!!");
                     text="In case, you are invited for training by your organisation and are not seeing any trainings, please follow below steps:<br><br>" +
                            "1. Fill up the registration form by <a href='" + traRegUrl + "'>clicking here.</a>.<br><br>" +
                            "2. Ensure that you use the same mobile number to login into ZalviLin, which you provided in the above form.<br><br>" +
                            "3. In case, you have ensured 1 and 2 above, please refresh this page by <a href='www.clickhere.com'>clicking here</a><br><br>" +
                            "4. If you still do not see the training, please " +
                            "<a href='www.contactus.com'>Contact Us</a><br><br>" +
                            "<br>In case, you are NOT invited by any organisation for doing training and want to access trainings, please email us at" +
                            " <a href='www.reachus.com'>contact@support.example</a>";
                }

                // Converts the HTML into spans and swaps each link for an in-app action.
                setTextViewHTML(noChapterAvailable2, text);
            }
        } else {
            beanlist = bean.getUpComingPlanner();
            if (position != -1) {
                noChapterAvailable.setText("No Upcoming Trainings");
                noChapterAvailable.setVisibility(View.GONE);
                String text = "";
                if (agencyList.size() == 1) {
                    noChapterAvailable1.setText("Welcome to " + chapterTopicBean.getTrainingAgencyName() + " OCBP");
                    text = "If you are a " + chapterTopicBean.getTrainingAgencyName() + " Govt Teacher selected for " +
                            "" + chapterTopicBean.getTrainingAgencyName() + " OCBP and are not seeing any trainings, please ensure you have done the following:<br><br>" +
                            "1. Filled up the OCBP registration form by <a href='" + traRegUrl + "'>clicking here.</a><br><br>" +
                            "2. Used the same mobile number to login into ZalviLin, which you provided in the OCBP form.<br><br>" +
                            "3. In case, you have ensured 1 and 2 above, please refresh this page by " +
                            "<a href='www.clickhere.com'>clicking here</a><br>" +
                            "<br>If you still do not see the training, please <a href='www.contactus.com'>Contact Us</a><br><br>" +
                            "<br>In case, you are NOT a " + chapterTopicBean.getTrainingAgencyName() + " Govt Teacher and want to access trainings, please contact us at" +
                            " <a href='www.reachus.com'>contact@support.example</a>";

                } else {
                    noChapterAvailable1.setText("No trainings available!!!");
                    text = "In case, you are invited for training by your organisation and are not seeing any trainings, please follow below steps:<br><br>" +
                            "1. Fill up the registration form by <a href='" + traRegUrl + "'>clicking here.</a>.<br><br>" +
                            "2. Ensure that you use the same mobile number to login into ZalviLin, which you provided in the above form.<br><br>" +
                            "3. In case, you have ensured 1 and 2 above, please refresh this page by <a href='www.clickhere.com'>clicking here</a><br><br>" +
                            "4. If you still do not see the training, please " +
                            "<a href='www.contactus.com'>Contact Us</a><br><br>" +
                            "<br>In case, you are NOT invited by any organisation for doing training and want to access trainings, please email us at" +
                            " <a href='www.reachus.com'>contact@support.example</a>";
                }
                setTextViewHTML(noChapterAvailable2, text);
            }
        }
        // Only a non-empty topic list binds the adapter and hides the empty-state views. With an
        // empty list the list gets no adapter and those views keep their inflated state; with
        // position -1 the else branch shows generic help.
        if (position != -1) {
            if (beanlist.get(position).getTopicList().size() > 0) {
                scrollView.setVisibility(View.GONE);
                noChapterAvailableLayout.setVisibility(View.GONE);
                adapter = new ChaptersSCERTNewListAdapter(
                        activity, beanlist, position, pagerPos, this);
                moduleList.setAdapter(adapter);
                moduleList.setOnItemClickListener(this);
                // The adapter is registered on the Singleton under its own tab; pagerPos values
                // other than 0, 1 and 2 register nothing.
                if (pagerPos == 0) {
                    singleton.setPrevTrainingsAdapter(adapter);
                } else if (pagerPos == 1) {
                    singleton.setOnGoingTrainingsAdapter(adapter);
                } else if (pagerPos == 2) {
                    singleton.setUpComingTrainingsAdapter(adapter);
                }
            }
        }else {
            noChapterAvailable1.setText("No trainings available!!!");
            String text="In case, you are invited for training by your organisation and are not seeing any trainings, please follow below steps:<br><br>" +
                    "1. Fill up the registration form by <a href='" + traRegUrl + "'>clicking here.</a>.<br><br>" +
                    "2. Ensure that you use the same mobile number to login into ZalviLin, which you provided in the above form.<br><br>" +
                    "3. In case, you have ensured 1 and 2 above, please refresh this page by <a href='www.clickhere.com'>clicking here</a><br><br>" +
                    "4. If you still do not see the training, please " +
                    "<a href='www.contactus.com'>Contact Us</a><br><br>" +
                    "<br>In case, you are NOT invited by any organisation for doing training and want to access trainings, please email us at" +
                    " <a href='www.reachus.com'>contact@support.example</a>";
            setTextViewHTML(noChapterAvailable2, text);
            if (pagerPos == 0) {
                noChapterAvailable.setText("No Closed Trainings");
                noChapterAvailable.setVisibility(View.VISIBLE);
                noChapterAvailable1.setVisibility(View.GONE);
                noChapterAvailable2.setVisibility(View.GONE);
                scertLogo.setVisibility(View.GONE);
            } else if (pagerPos == 1) {
                noChapterAvailable.setVisibility(View.GONE);
            } else if (pagerPos == 2) {
                noChapterAvailable.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * The footer is added as not selectable, so tapping it does not reach onItemClick. Its own
     * listener starts profile verification through the activity with request code 7070, so the
     * result is delivered to the activity rather than to this fragment.
     */
    private void addFooterInList(){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footerview_training_card, null, false);
        moduleList.addFooterView(footerView, null, false);
        moduleList.setAdapter(null);
        RelativeLayout missingTrainings = (RelativeLayout) footerView.findViewById(R.id.rl_missing_trainings);
        missingTrainings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotoProfile=new Intent(activity, VerifyProfileActivity.class);
                activity.startActivityForResult(gotoProfile,7070);
            }
        });

    }
    /**
     * Builds a new outer list with one makeAcopy entry per beanlist entry, then adds per-topic
     * copies to each new entry's topic list, so the removals below act on lists built here. Only
     * the subject at position is filtered; other subjects keep all their copied topics.
     */
    public void updateAdapterAcordingToSpinner(String trainingAgencyName){
        ArrayList<ClassesSubjectBean> classesSubjectBeans=new ArrayList<>();
        for (int i = 0; i < beanlist.size(); i++) {
            ClassesSubjectBean cln = new ClassesSubjectBean();
            classesSubjectBeans.add(cln.makeAcopy(beanlist.get(i)));
            ArrayList<ChapterTopicBean> topicList = beanlist.get(i).getTopicList();
            for (int j = 0; j < topicList.size(); j++) {
                ChapterTopicBean ctb = new ChapterTopicBean();
                classesSubjectBeans.get(i).getTopicList().add(ctb.makeAcopy(beanlist.get(i).getTopicList().get(j)));
            }
        }
        // Filtering runs only when the subject has topics. Walking backwards keeps the indices of
        // unvisited entries valid while entries are removed. Matching ignores case: topics with
        // agencies A, B and a, filtered by a, keep the first and third.
        if (classesSubjectBeans.get(position).getTopicList().size() > 0) {
            for (int i = classesSubjectBeans.get(position).getTopicList().size()-1; i >=0 ; i--) {
                ChapterTopicBean chapterTopicBean = classesSubjectBeans.get(position).getTopicList().get(i);
                if(!chapterTopicBean.getTrainingAgencyName().equalsIgnoreCase(trainingAgencyName)){
                    classesSubjectBeans.get(position).getTopicList().remove(i);
                }

            }
            // The adapter switches to the copy and shownBeanlist is set so onItemClick indexes the
            // same rows. This happens even if every topic was removed.
            adapter.update(classesSubjectBeans);
            shownBeanlist = classesSubjectBeans;
        }

        // The empty-state views are hidden once filtering leaves topics; nothing here shows them
        // again when the result is empty.
        if (classesSubjectBeans.get(position).getTopicList().size() > 0) {
            scrollView.setVisibility(View.GONE);
            noChapterAvailableLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, then removes the
     * original so a tap runs only the in-app handler. The handler compares the URL, ignoring case,
     * first with the three fixed marker hrefs and only then with traRegUrl trimmed.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Concatenation turns a null URL into the text "null", so the comparisons below
                // cannot throw on it.
                String url= span.getURL()+"";
                if(url.equalsIgnoreCase("www.contactus.com")){
                    Intent intent = new Intent(getActivity(), RequestCallBackActivity.class);
                    startActivity(intent);
                }else if(url.equalsIgnoreCase("www.reachus.com")){
                    // Opens an app chooser for sending an email, with the support address
                    // prefilled as the recipient.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    email.putExtra(Intent.EXTRA_EMAIL,new String[]{"contact@support.example"});
                    getActivity().startActivity(Intent.createChooser(email, "Send mail..."));

                }else if(url.equalsIgnoreCase("www.clickhere.com")){
                    ((ChaptersNewScertActivity)getActivity()).hitForRefreshUI();
                    // The refresh marker first casts the host to ChaptersNewScertActivity, so the
                    // fragment must be hosted there. After that, the channels fragment is told to
                    // update its trending posts, but only when the home screen is a BaseHomeScreen
                    // and the fragment is found by its tag.
                    if (singleton.getHomeScreen() instanceof BaseHomeScreen) {
                        ChannelFragmentNew fragment = (ChannelFragmentNew) ((BaseHomeScreen) singleton.getHomeScreen()).getSupportFragmentManager().
                                findFragmentByTag("FragmentChannels");
                        if (fragment != null) {
                            fragment.updateTrendingPost();
                        }
                    }

                } else if(url.equalsIgnoreCase(traRegUrl.toString().trim())){
                    // The registration form opens in the in-app web view only when the device is
                    // online; otherwise the no-connection message is shown instead.
                    if(ConnectionStatus.isInternetOn(activity)) {
                        Intent i = new Intent(activity, WebViewFormSubmitActivity.class);
                        i.putExtra("feedbackurl", traRegUrl.toString());
                        i.putExtra("trbrefid", -1);
                        i.putExtra("title", "Registration Form");
                        activity.startActivity(i);
                    }else{
                        Utils.noInternetConnection(getActivity());
                    }
                }
            }
        };
        // Reusing the original flags keeps the new span's behaviour at its range edges the same as
        // the link it replaces.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Html.fromHtml turns each anchor into a URLSpan, and every one of them is rewritten through
     * makeLinkClickable before the text is set. LinkMovementMethod is what routes taps on the
     * TextView to the ClickableSpans; without it the links would show but not respond.
     */
    protected void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are collected into an array before the loop because makeLinkClickable adds and
        // removes spans on the same builder.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Replaces beanlist with the Singleton's list and prunes the topic list at position in place.
     * Walking backwards, each topic first records its current index as objPosition and is then
     * removed if dimmed or flagged below. Because only later indices have been visited, the
     * recorded values are indices in the unpruned list, which openScertTraining maps back to.
     */
    public void updateAdapter() {
        beanlist = singleton.getClassSubjectBean();
        for (int i = beanlist.get(position).getTopicList().size()-1; i >-1 ; i--) {
            Boolean disApper = false;
            if (beanlist.get(position).getTopicList().get(i).getRegistrationPending()) {
                ChapterTopicBean topicBean = beanlist.get(position).getTopicList().get(i);
                // If the end date fails to parse, curCheckingDate keeps the current time, so the
                // difference below is just under zero, totalDays is 1 and the topic is kept.
                Calendar curCheckingDate = Calendar.getInstance();
                // End dates use the dd MMM yy pattern in the Asia/Calcutta zone, so the parsed
                // value is midnight in that zone at the start of the end day.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                dateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date endingDate = new Date();
                try {
                    endingDate = dateFormatter.parse(topicBean.getEndDate());
                    curCheckingDate.setTime(endingDate);
                } catch (Exception e) {
                }
                Calendar startCal = Calendar.getInstance();
                // Integer division truncates toward zero. An end-date midnight 30 hours before now
                // gives -1.25 days, truncated to -1, so totalDays is 0; any difference strictly
                // between one day before and one day after now gives 1.
                long totalDays = (curCheckingDate.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1;
                // hide a self-registration training that ends today and has not been started
                if (totalDays == 0) {
                    if (topicBean.getSelfRegistrationPending() && topicBean.getLocalCompletionProgress() == 0) {
                        disApper = true;
                    }
                }
            }
            beanlist.get(position).getTopicList().get(i).setObjPosition(i);
            if (beanlist.get(position).getTopicList().get(i).getDimmed() || disApper) {
                beanlist.get(position).getTopicList().remove(i);
            }
        }
        // shownBeanlist is cleared so that onItemClick indexes beanlist, which the adapter now
        // shows.
        adapter.update(beanlist);
        shownBeanlist = null;

    }

    /**
     * Looks up every view the fragment changes later; onCreateView calls it before any visibility
     * or text update.
     */
    private void initialization(View view) {
        moduleList = (ListView) view.findViewById(R.id.lv_modules_list);
        noChapterAvailable = (TextView) view.findViewById(R.id.tv_no_chapterAvailable);
        noChapterAvailable1 = (TextView) view.findViewById(R.id.tv_no_chapterAvailable1);
        noChapterAvailable2 = (TextView) view.findViewById(R.id.tv_no_chapterAvailable2);
        noChapterAvailableLayout = (RelativeLayout) view.findViewById(R.id.rl_no_chapterLayout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        scertLogo = (ImageView) view.findViewById(R.id.iv_alert_for_no_chapter);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the module screen with the raw row index, unlike openScertTraining, which first maps
     * the row through objPosition.
     */
    private void openTraining(int class_position, int position) {
        Intent i = new Intent(activity, ModulesScertActivity.class);
        i.putExtra("class_position", class_position);
        i.putExtra("position", position);
        startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * The position argument is the tapped row within the subject, while this.position is the
     * subject index. The topic is taken from the filtered copy when one is shown, otherwise from
     * beanlist.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        ArrayList<ClassesSubjectBean> listShown = shownBeanlist != null ? shownBeanlist : beanlist;
        ChapterTopicBean lPlannerBean =listShown.get(this.position).getTopicList().get(position);
        // The chosen topic goes to TrainingUserIntraction with both indices and four fixed boolean
        // flags, and funcationality then runs the action for the tap.
        TrainingUserIntraction trainingUserIntraction= new TrainingUserIntraction(getActivity(),lPlannerBean,this.position,position,false
                ,true,true,false);
        trainingUserIntraction.funcationality();

    }


    /**
     * Chooses a dialog from the topic's stage URLs and progress. A non-empty pre URL not yet
     * filled gives the welcome dialog, sequence 3. Otherwise, progress below 100 gives the
     * read-only alert. At 100 or more, a non-empty post URL not yet filled gives sequence 4, then
     * a non-empty feedback URL not yet filled gives sequence 5, and anything else gives the
     * read-only alert.
     */
    private void closedFunctionality(int position) {
        if (beanlist.get(this.position).getTopicList().get(position).getTrainingPreUrl().equalsIgnoreCase("")) {
            // The sequence 4 and 5 dialogs and the alert carry this.position, the topic's
            // objPosition rather than its row index, and parentBeanlist.
            if (beanlist.get(this.position).getTopicList().get(position).getLocalCompletionProgress() >= 100) {
                if (beanlist.get(this.position).getTopicList().get(position).getTrainingPostUrl().equalsIgnoreCase("")) {
                    if (beanlist.get(this.position).getTopicList().get(position).getFeedbackformUrl().equalsIgnoreCase("")) {
                        openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                    } else if (beanlist.get(this.position).getTopicList().get(position).getHasFilledFeedbackForm()) {
                        openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                    } else {
                        CommonDialogBean bean = new CommonDialogBean();
                        bean.setHeaderText("Congratulations!!");
                        bean.setMainText("You have finished your training, Please fill the Feedback form");
                        bean.setDialogSequence(5);
                        bean.setClass_pos(this.position);
                        bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        bean.setParentbeanlist(parentBeanlist);
                        bean.setOkText("Ok");
                        bean.setCancelText("Later");
                        bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                        final CommonDialog dialog = new CommonDialog(activity, bean);
                        // Touches outside the dialog do not dismiss it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    // Example: empty pre URL, progress 100, post URL set but not yet filled, so
                    // the sequence 4 "Well done!" dialog shows.
                    if (beanlist.get(this.position).getTopicList().get(position).getHasPostUrlFilled()) {
                        if (beanlist.get(this.position).getTopicList().get(position).getFeedbackformUrl().equalsIgnoreCase("")) {
                            openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        } else if (beanlist.get(this.position).getTopicList().get(position).getHasFilledFeedbackForm()) {
                            openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        } else {
                            CommonDialogBean bean = new CommonDialogBean();
                            bean.setHeaderText("Congratulations!!");
                            bean.setMainText("You have finished your training, Please fill the Feedback form");
                            bean.setDialogSequence(5);
                            bean.setClass_pos(this.position);
                            bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                            bean.setParentbeanlist(parentBeanlist);
                            bean.setOkText("Ok");
                            bean.setCancelText("Later");
                            bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                            final CommonDialog dialog = new CommonDialog(activity, bean);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else {
                        CommonDialogBean bean = new CommonDialogBean();
                        bean.setHeaderText("Well done!");
                        bean.setMainText("You have reached 100% mark on your training. Know your skill lader now.");
                        bean.setDialogSequence(4);
                        bean.setClass_pos(this.position);
                        bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        bean.setParentbeanlist(parentBeanlist);
                        bean.setOkText("Ok");
                        bean.setCancelText("Later");
                        bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                        final CommonDialog dialog = new CommonDialog(activity, bean);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            } else {
                // Reached only when the progress check above already failed, so this path ends in
                // the read-only alert.
                if (beanlist.get(this.position).getTopicList().get(position).getLocalCompletionProgress() >= 100) {
                    if (beanlist.get(this.position).getTopicList().get(position).getFeedbackformUrl().equalsIgnoreCase("")) {
                        openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                    } else if (beanlist.get(this.position).getTopicList().get(position).getHasFilledFeedbackForm()) {
                        openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                    } else {
                        CommonDialogBean bean = new CommonDialogBean();
                        bean.setHeaderText("Congratulations!!");
                        bean.setMainText("You have finished your training, Please fill the Feedback form");
                        bean.setDialogSequence(5);
                        bean.setClass_pos(this.position);
                        bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        bean.setParentbeanlist(parentBeanlist);
                        bean.setOkText("Ok");
                        bean.setCancelText("Later");
                        bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                        final CommonDialog dialog = new CommonDialog(activity, bean);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                }
            }
        } else {
            if (beanlist.get(this.position).getTopicList().get(position).getHasPreUrlFilled()) {
                if (beanlist.get(this.position).getTopicList().get(position).getLocalCompletionProgress() >= 100) {
                    if (beanlist.get(this.position).getTopicList().get(position).getTrainingPostUrl().equalsIgnoreCase("")) {
                        if (beanlist.get(this.position).getTopicList().get(position).getFeedbackformUrl().equalsIgnoreCase("")) {
                            openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        } else if (beanlist.get(this.position).getTopicList().get(position).getHasFilledFeedbackForm()) {
                            openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                        } else {
                            CommonDialogBean bean = new CommonDialogBean();
                            bean.setHeaderText("Congratulations!!");
                            bean.setMainText("You have finished your training, Please fill the Feedback form");
                            bean.setDialogSequence(5);
                            bean.setClass_pos(this.position);
                            bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                            bean.setParentbeanlist(parentBeanlist);
                            bean.setOkText("Ok");
                            bean.setCancelText("Later");
                            bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                            final CommonDialog dialog = new CommonDialog(activity, bean);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else {
                        if (beanlist.get(this.position).getTopicList().get(position).getHasPostUrlFilled()) {
                            if (beanlist.get(this.position).getTopicList().get(position).getFeedbackformUrl().equalsIgnoreCase("")) {
                                openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                            } else if (beanlist.get(this.position).getTopicList().get(position).getHasFilledFeedbackForm()) {
                                openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                            } else {
                                CommonDialogBean bean = new CommonDialogBean();
                                bean.setHeaderText("Congratulations!!");
                                bean.setMainText("You have finished your training, Please fill the Feedback form");
                                bean.setDialogSequence(5);
                                bean.setClass_pos(this.position);
                                bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                                bean.setParentbeanlist(parentBeanlist);
                                bean.setOkText("Ok");
                                bean.setCancelText("Later");
                                bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                                final CommonDialog dialog = new CommonDialog(activity, bean);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            CommonDialogBean bean = new CommonDialogBean();
                            bean.setHeaderText("Well done!");
                            bean.setMainText("You have reached 100% mark on your training. Know your skill lader now.");
                            bean.setDialogSequence(4);
                            bean.setClass_pos(this.position);
                            bean.setPosition(beanlist.get(this.position).getTopicList().get(position).getObjPosition());
                            bean.setParentbeanlist(parentBeanlist);
                            bean.setOkText("Ok");
                            bean.setCancelText("Later");
                            bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                            final CommonDialog dialog = new CommonDialog(activity, bean);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }

                    }

                } else {
                    openClosedPopup(this.position, beanlist.get(this.position).getTopicList().get(position).getObjPosition());

                }

            } else {
                // Unlike the other dialogs, the sequence 3 bean has an empty cancel label and sets
                // no class or row index.
                CommonDialogBean bean = new CommonDialogBean();
                bean.setHeaderText("Welcome");
                bean.setMainText("Know your skill ladder and begin your training");
                bean.setOkText("Get Started");
                bean.setCancelText("");
                bean.setDialogSequence(3);
                bean.setObject(beanlist.get(this.position).getTopicList().get(position));;
                final CommonDialog dialog = new CommonDialog(activity, bean);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
        }
    }

    /**
     * Builds the read-only alert, dialog sequence 1, and hands the subject index, the topic's
     * original index and parentBeanlist to CommonDialog.
     */
    private void openClosedPopup(int class_pos, int position) {
        CommonDialogBean bean = new CommonDialogBean();

        bean.setHeaderText("Alert");
        bean.setMainText("Your training is expired. Do you want to open it in read only mode?");
        bean.setOkText("Continue");
        bean.setCancelText("Cancel");
        bean.setDialogSequence(1);
        bean.setClass_pos(class_pos);
        bean.setPosition(position);
        bean.setParentbeanlist(parentBeanlist);

        final CommonDialog dialog = new CommonDialog(activity, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * position is a row in the current beanlist. It is translated through objPosition to the index
     * updateAdapter recorded before pruning, and the module screen receives that index with
     * class_position and parentObjList.
     */
    public void openScertTraining(int class_position, int position, ArrayList<ClassesSubjectBean> parentObjList){
        Intent i = new Intent(activity, ModulesScertActivity.class);
        i.putExtra("class_position", class_position);
        // The list goes into the intent as a Serializable extra, so its elements must be
        // serializable too.
        i.putExtra("parentbeanlist", parentObjList);
        i.putExtra("position", beanlist.get(class_position).getTopicList().get(position).getObjPosition());
        startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);

    }


    /**
     * Swaps only the reference: the adapter is not updated and shownBeanlist is not cleared, so
     * onItemClick keeps using a filtered copy while one is set.
     */
    public void updateBeanList(ArrayList<ClassesSubjectBean> beanlist) {
        this.beanlist=beanlist;
    }
}
