/*
 * Evaluates locally stored in-app notification rules each time the scheduler starts this job, then
 * posts, records and reports the rules that fire. execution() first gathers the chapters of
 * subjects whose names start with SCERT and reads every stored rule. For each rule inside its
 * start/expiry window, it tests a condition chosen by object type against the rule's operator and
 * value: course or module progress, assignment state, app version, profile completeness, or no
 * condition at all for GENERAL. A passing rule must also be under its show cap and, after its
 * first showing, past its interval; it is then stamped, counted, tagged with a screen name, logged
 * to shared preferences and collected into a list. showNotifications() posts system notifications
 * for that list only when the foreground check returns false, writes the list back to the
 * database, and ends with silentHitToServer(), which sends usage counters and the logged entries
 * in one request.
 */
package com.zalvilin.jobservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.ForegroundCheckTask;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.R;
import com.zalvilin.learning.TransParentActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JobService whose only work is execution(), run to completion inside onStartJob. The two fields
 * cache the context and the Singleton for the helper methods further down.
 */
public class NotificationInAppJobAlarmService extends JobService {
    /**
     * Application context, filled on the first run and kept for later runs. showNotifications,
     * cancelNotification and silentHitToServer read it, so they work only after execution() has
     * set it.
     */
    private Context ctx;
    /**
     * Reassigned at the start of every run. The PROFILE branch reads shared preferences and the
     * subject list through it.
     */
    private Singleton m_Singleton;
    @Override
    public boolean onStartJob(JobParameters params) {

        // Rule evaluation, notification posting, database writes and the usage request all run
        // here, on the thread that delivers onStartJob. For a JobService that thread is the main
        // thread.
        execution();
        // Returning false tells the scheduler that the job is already finished, because all work
        // completed in the call above. No later jobFinished call is needed or made.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule if it stops the job. Since onStartJob
        // has already returned false, no work from this class is still running when this is
        // called.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds the list of rules to show. Every condition reads the same "now" string s, so all
     * rules fired in one run carry an identical lastShown stamp. Changes made to each bean
     * (lastShown, count, screen) live only in memory until showNotifications persists the list.
     */
    private void execution(){
        // The context is fetched only once. Later runs on the same service instance reuse it.
        if(ctx == null) {
            ctx = getApplicationContext();
        }
        m_Singleton = Singleton.getReferenceProvider(ctx);
        // The subject list drives two things: the chapter list used by COURSE and MODULE rules,
        // and the SCERT check used by PROFILE rules.
        ArrayList<ClassesSubjectBean> classSubject = m_Singleton.getClassSubjectBean();
        ArrayList<ChapterTopicBean> chapters = new ArrayList<>();
        // Holds the index of the last subject whose name starts with SCERT. It is only compared
        // with -1 later, as an "any SCERT subject found" flag.
        int position=-1;
        for  (int s =0;s<classSubject.size();s++) {
            // startsWith is case-sensitive, so a name starting "Scert" is not collected.
            if(classSubject.get(s).getName().startsWith("SCERT")) {
                position=s;
                if (classSubject.get(s).getTopicList() != null) {
                    for (int k = 0; k < classSubject.get(s).getTopicList().size(); k++) {
                        // Stores each topic's index within its own subject's topic list. With two
                        // SCERT subjects, both sets of chapters get positions starting at 0, so
                        // the position is not unique in the flat list.
                        classSubject.get(s).getTopicList().get(k).setObjPosition(k);

                        // The flat list holds the same topic objects as the singleton's subject
                        // list, so the objPosition set above is visible through both.
                        chapters.add(classSubject.get(s).getTopicList().get(k));
                    }
                }
            }
        }
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // Every stored rule is read fresh on each run. The lastShown and occurrence count seen
        // here are whatever showNotifications last wrote back.
        ArrayList<NotificationInAppBean> bean = accessDatabaseTables.getAllInAppNotification(ctx);
        // Rules are appended in stored order, and notifications are later posted in that order.
        ArrayList<NotificationInAppBean> finalList = new ArrayList<>();
        for(int i =0;i<bean.size();i++){
            // The try wraps one rule. A bad date, a non-numeric value or a null field abandons
            // only that rule. Any bean changes and preference entries already made for it stay in
            // place.
            try {
                NotificationInAppBean inAppNOP = bean.get(i);
                String startDate = inAppNOP.getStartDate();
                String expiryDate = inAppNOP.getExpirydate();
                Calendar cal = Calendar.getInstance();

                // A new formatter is created per rule. Its pattern must match the stored
                // startDate, expiryDate and lastShown strings exactly, or parse throws and the
                // rule is skipped.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",ConstantValues.LOCALE);
                // A fixed zone makes the "now" string and the stored dates read in the same zone,
                // whatever the device's zone is.
                format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                // s is the current time as text. It becomes the rule's lastShown and the
                // generatedon value logged by addnotificationId.
                String s = format.format(cal.getTime());
                Date start = format.parse(startDate);
                Date end = format.parse(expiryDate);
                // Formatting then parsing drops milliseconds, so every comparison below works at
                // whole-second precision. For example, 09:00:00.400 becomes 09:00:00 and can equal
                // a start of 09:00:00.
                Date current = format.parse(s);

                // Both ends of the window are inclusive: a rule whose expiry equals the current
                // second still qualifies. Outside the window the rule is passed over untouched.
                if((current.after(start)||current.equals(start))  &&   (current.before(end)||current.equals(end))) {

                    // objtype is compared trimmed and case-insensitively. A null objtype, or one
                    // matching none of TRAININGBATCH, APPVERSION, GENERAL or PROFILE, does
                    // nothing.
                    if (inAppNOP.getObjtype() != null && inAppNOP.getObjtype().toString().trim().equalsIgnoreCase("TRAININGBATCH")) {
                        // The SCERT check comes first, so no training-batch rule is evaluated on a
                        // device without such a subject, even MODULE rules with an explicit
                        // subObjectId.
                        if (position == -1) {
                            // no SCERT subject, nothing to evaluate
                        } else if (inAppNOP.getSubObjectType().equalsIgnoreCase("COURSE")) {
                            // COURSE rules compare the local completion progress of each chapter
                            // whose trbrefid equals the rule's objid. An operator other than <, >,
                            // = or RANGE matches nothing.
                            if (inAppNOP.getOperator().equalsIgnoreCase("<")) {
                                // If several chapters share the trbrefid, the first match stamps
                                // lastShown with "now". A later match in the same run then sees a
                                // difference of 0 ms, which fails the strict interval test for any
                                // non-negative interval.
                                for (int k = 0; k < chapters.size(); k++) {
                                    // Because && short-circuits, the rule's value is parsed only
                                    // when an id matches. A non-numeric value throws only in that
                                    // case, skipping the rest of the rule.
                                    if (chapters.get(k).getTrbrefid() == inAppNOP.getObjid()
                                            && chapters.get(k).getLocalCompletionProgress() < Integer.parseInt(inAppNOP.getValue())) {
                                        int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                        int maxtimes = inAppNOP.getMaxoccurences();
                                        // The cap is strict. With a maximum of 3 and a count of 2,
                                        // the rule fires and the count becomes 3; on the next run
                                        // 3 > 3 fails, and the rule never fires again.
                                        if (maxtimes > numberOfTimes) {
                                            // The first showing needs no interval check; only
                                            // later showings are throttled.
                                            if (inAppNOP.getLastShown() == null) {
                                                // lastShown is set before addnotificationId runs, so
                                                // the logged generatedon equals this run's time
                                                // string.
                                                inAppNOP.setLastShown(s);
                                                inAppNOP.setScreen("TRAININGCARD");
                                                inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                finalList.add(inAppNOP);
                                                // The chapter's progress is logged as text, for
                                                // example "45", under keyvalue.
                                                addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                            } else {
                                                // The stored lastShown must use the same pattern as
                                                // s. Any other shape throws and skips the rule.
                                                Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                long lastShownTimeInMills = lastShownTime.getTime();
                                                long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                // The interval is stored in minutes and converted to
                                                // milliseconds, for example 30 → 1,800,000.
                                                long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                                // The test is strictly greater. With a 30-minute
                                                // interval, last shown at 10:00:00 and now 10:30:00,
                                                // the difference equals 1,800,000 and the rule
                                                // waits; at 10:30:01 it fires.
                                                if (differenceMinutes > intervalInMills) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("TRAININGCARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (inAppNOP.getOperator().equalsIgnoreCase(">")) {
                                // Same flow as the "<" case, with a strict greater-than: progress
                                // 50 against value "50" does not fire.
                                for (int k = 0; k < chapters.size(); k++) {
                                    if (chapters.get(k).getTrbrefid() == inAppNOP.getObjid()
                                            && chapters.get(k).getLocalCompletionProgress() > Integer.parseInt(inAppNOP.getValue())) {
                                        int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                        int maxtimes = inAppNOP.getMaxoccurences();
                                        if (maxtimes > numberOfTimes) {
                                            if (inAppNOP.getLastShown() == null) {
                                                inAppNOP.setLastShown(s);
                                                inAppNOP.setScreen("TRAININGCARD");
                                                inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                finalList.add(inAppNOP);
                                                addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                            } else {
                                                Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                long lastShownTimeInMills = lastShownTime.getTime();
                                                long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                                if (differenceMinutes > intervalInMills) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("TRAININGCARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (inAppNOP.getOperator().equalsIgnoreCase("=")) {
                                // Exact integer equality: progress 49 does not match "50", so this
                                // fires only on runs where progress sits at exactly that number.
                                for (int k = 0; k < chapters.size(); k++) {
                                    if (chapters.get(k).getTrbrefid() == inAppNOP.getObjid()
                                            && chapters.get(k).getLocalCompletionProgress() == Integer.parseInt(inAppNOP.getValue())) {
                                        int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                        int maxtimes = inAppNOP.getMaxoccurences();
                                        if (maxtimes > numberOfTimes) {
                                            if (inAppNOP.getLastShown() == null) {
                                                inAppNOP.setLastShown(s);
                                                inAppNOP.setScreen("TRAININGCARD");
                                                inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                finalList.add(inAppNOP);
                                                addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                            } else {
                                                Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                long lastShownTimeInMills = lastShownTime.getTime();
                                                long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                                if (differenceMinutes > intervalInMills) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("TRAININGCARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (inAppNOP.getOperator().equalsIgnoreCase("RANGE")) {
                                // The RANGE value is split and parsed only for chapters whose
                                // trbrefid matches, so a malformed range skips the rule only when
                                // a matching chapter exists.
                                for (int k = 0; k < chapters.size(); k++) {
                                    if (chapters.get(k).getTrbrefid() == inAppNOP.getObjid()) {
                                        String values = inAppNOP.getValue();
                                        // RANGE values have the form "low-high", for example
                                        // "20-80", and match progress from 20 to 80 inclusive;
                                        // "80-20" matches the same.
                                        // Because the split is on '-', negative bounds cannot be
                                        // written, and a value without '-' throws, which skips the
                                        // rule.
                                        String a[] = values.split("-");
                                        // Only the first two pieces of the split are used:
                                        // "10-20-30" tests 10 through 20. A single piece leaves
                                        // a[1] out of bounds, and the exception ends the rule.
                                        if (chapters.get(k).getLocalCompletionProgress() >= Math.min(Integer.parseInt(a[0]), Integer.parseInt(a[1]))
                                                && chapters.get(k).getLocalCompletionProgress() <= Math.max(Integer.parseInt(a[0]), Integer.parseInt(a[1]))) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("TRAININGCARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    // As in the other branches, a strict interval check
                                                    // decides repeat showings. The screen name and count
                                                    // are set again on every showing, not only the
                                                    // first.
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        inAppNOP.setScreen("TRAININGCARD");
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, chapters.get(k).getLocalCompletionProgress() + "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (inAppNOP.getSubObjectType().equalsIgnoreCase("MODULE")) {
                            // With an explicit subObjectId, the module is looked up directly and
                            // the chapter list is not consulted. -1 selects the branch further
                            // down that derives the module from the chapters.
                            if (inAppNOP.getSubObjectId() != -1) {
                                // A null result means no module was found, and the rule does
                                // nothing this run.
                                GroupFeedBean groupFeedBean = new AccessDatabaseTables().getModuleIfExistsForInAppNotification(ctx, inAppNOP.getSubObjectId(), -1);
                                if (groupFeedBean != null) {
                                    if (inAppNOP.getOperator().equalsIgnoreCase("<")) {
                                        // The comparison uses the module's stored completion
                                        // progress as an integer against the rule's value.
                                        if (groupFeedBean.getCompletionprogress() < Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    // Module rules are tagged MODULECARD. The tag
                                                    // travels with the bean in the notification intent
                                                    // and in the database insert.
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase(">")) {
                                        // A strict greater-than, as in the course case: progress
                                        // 80 against "80" does not fire.
                                        if (groupFeedBean.getCompletionprogress() > Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase("=")) {
                                        // An exact match: this fires only while the module's
                                        // progress equals the number.
                                        if (groupFeedBean.getCompletionprogress() == Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase("RANGE")) {
                                        // The same "low-high" parsing as the course RANGE. Here
                                        // the two bounds are checked in nested ifs, which behaves
                                        // the same as the combined test.
                                        String values = inAppNOP.getValue();
                                        String a[] = values.split("-");
                                        // The lower bound is min(a[0], a[1]), so "80-20" and
                                        // "20-80" both admit progress 20 through 80.
                                        if (groupFeedBean.getCompletionprogress() >= Math.min(Integer.parseInt(a[0]), Integer.parseInt(a[1]))) {
                                            if (groupFeedBean.getCompletionprogress() <= Math.max(Integer.parseInt(a[0]), Integer.parseInt(a[1]))) {
                                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                                int maxtimes = inAppNOP.getMaxoccurences();
                                                if (maxtimes > numberOfTimes) {
                                                    if (inAppNOP.getLastShown() == null) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                    } else {
                                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                        long lastShownTimeInMills = lastShownTime.getTime();
                                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                        if (differenceMinutes > intervalInMills) {
                                                            inAppNOP.setLastShown(s);
                                                            inAppNOP.setScreen("MODULECARD");
                                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                            finalList.add(inAppNOP);
                                                            addnotificationId(inAppNOP, groupFeedBean.getCompletionprogress() + "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without a subObjectId, the module is found by way of the
                                // training batch: the chapter whose trbrefid equals objid supplies
                                // its ctrid.
                                int reference_trbr_object_id = -1;

                                for (int k = 0; k < chapters.size(); k++) {
                                    // The loop does not break, so the last matching chapter wins.
                                    // With no match, the id stays -1 and is still passed to the
                                    // lookups below.
                                    if (chapters.get(k).getTrbrefid() == inAppNOP.getObjid()) {
                                        reference_trbr_object_id = chapters.get(k).getCtrid();
                                    }
                                }
                                // Only a flag of exactly 1 continues. Any other value, including
                                // for the -1 id, leaves the rule unshown this run.
                                int completeFlag = new AccessDatabaseTables().getModuleIfExists(ctx, reference_trbr_object_id);
                                if (completeFlag != 1) {

                                } else {
                                    // The code reads index 0 as completed units and index 1 as
                                    // total units.
                                    final int[] moduleCompletionProgressForNotification = new AccessDatabaseTables().getModuleCompletionProgressForNotification(ctx, reference_trbr_object_id);
                                    double extractedProgress = moduleCompletionProgressForNotification[0];
                                    int extractedTotal = moduleCompletionProgressForNotification[1];
                                    double totalNumberOfUnits = extractedTotal;
                                    // The result is a double percentage: 3 of 8 gives 37.5. A
                                    // total of 0 gives Infinity, or NaN when progress is also 0.
                                    // Infinity passes ">" and fails "<", and NaN fails every
                                    // comparison below.
                                    double progress = ((extractedProgress) / totalNumberOfUnits) * 100;
                                    if (inAppNOP.getOperator().equalsIgnoreCase("<")) {
                                        // The comparison is made on the unrounded double: 37.5 <
                                        // 40 is true, while 37.5 < 37 is false.
                                        if (progress < Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    // The cast truncates, so 37.5 is logged as "37".
                                                    addnotificationId(inAppNOP, (int) progress + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, (int) progress + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase(">")) {
                                        // Again on the double: 37.5 > 37 is true, even though the
                                        // logged keyvalue will read "37".
                                        if (progress > Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, (int) progress + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, (int) progress + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase("=")) {
                                        // Equality needs a whole percentage: 2 of 8 gives 25.0,
                                        // which matches "25", but 3 of 8 gives 37.5, which equals
                                        // neither 37 nor 38.
                                        if (progress == Integer.parseInt(inAppNOP.getValue())) {
                                            int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                            int maxtimes = inAppNOP.getMaxoccurences();
                                            if (maxtimes > numberOfTimes) {
                                                if (inAppNOP.getLastShown() == null) {
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, (int) progress + "");
                                                } else {
                                                    Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                    long lastShownTimeInMills = lastShownTime.getTime();
                                                    long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                    long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                    if (differenceMinutes > intervalInMills) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, (int) progress + "");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (inAppNOP.getOperator().equalsIgnoreCase("RANGE")) {
                                        // RANGE on the double: 37.5 against "30-37" fails the
                                        // upper bound, because 37.5 <= 37 is false.
                                        String values = inAppNOP.getValue();
                                        String a[] = values.split("-");
                                        if (progress >= Math.min(Integer.parseInt(a[0]), Integer.parseInt(a[1]))) {
                                            if ((progress <= Math.max(Integer.parseInt(a[0]), Integer.parseInt(a[1])))) {
                                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                                int maxtimes = inAppNOP.getMaxoccurences();
                                                if (maxtimes > numberOfTimes) {
                                                    if (inAppNOP.getLastShown() == null) {
                                                        inAppNOP.setLastShown(s);
                                                        inAppNOP.setScreen("MODULECARD");
                                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                        finalList.add(inAppNOP);
                                                        addnotificationId(inAppNOP, (int) progress + "");
                                                    } else {
                                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                        long lastShownTimeInMills = lastShownTime.getTime();
                                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                        if (differenceMinutes > intervalInMills) {
                                                            inAppNOP.setLastShown(s);
                                                            inAppNOP.setScreen("MODULECARD");
                                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                            finalList.add(inAppNOP);
                                                            addnotificationId(inAppNOP, (int) progress + "");
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                        }else if(inAppNOP.getSubObjectType().equalsIgnoreCase("assignment")){
                            // The subtype match ignores case, so "ASSIGNMENT" also lands here. A
                            // subObjectId of -1 does nothing for this subtype.
                            if(inAppNOP.getSubObjectId()!=-1){
                                GroupFeedBean groupFeedBean = new AccessDatabaseTables().getModuleIfExistsForInAppNotification(ctx, inAppNOP.getSubObjectId(), -1);
                                if(groupFeedBean!=null){
                                    int hasassessment = groupFeedBean.getHasassessment();
                                    // The assessment state is reduced to two values: 2 counts as
                                    // 100, and anything else counts as 0.
                                    int a=hasassessment==2?100:0;
                                    // Only "=" is supported, and the value is parsed only when the
                                    // operator is "=". Value "100" fires when hasassessment is 2,
                                    // and "0" fires otherwise.
                                    if(inAppNOP.getOperator().equalsIgnoreCase("=") && a==Integer.parseInt(inAppNOP.getValue())){
                                        int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                        int maxtimes = inAppNOP.getMaxoccurences();
                                        if(maxtimes>numberOfTimes){
                                            if(inAppNOP.getLastShown()==null){
                                                inAppNOP.setLastShown(s);
                                                inAppNOP.setScreen("MODULECARD");
                                                inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                                finalList.add(inAppNOP);
                                                // The logged keyvalue is the reduced 100 or 0, not
                                                // the raw hasassessment.
                                                addnotificationId(inAppNOP, a+"");
                                            }else{
                                                Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                                long lastShownTimeInMills = lastShownTime.getTime();
                                                long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                                long intervalInMills = inAppNOP.getInterval() * 60000L;
                                                if(differenceMinutes>intervalInMills){
                                                    inAppNOP.setLastShown(s);
                                                    inAppNOP.setScreen("MODULECARD");
                                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                                    finalList.add(inAppNOP);
                                                    addnotificationId(inAppNOP, a+"");
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }else if (inAppNOP.getObjtype() != null && inAppNOP.getObjtype().toString().trim().equalsIgnoreCase("APPVERSION")) {
                        // The version stays -1 when the package lookup throws, and -1 is then
                        // compared like any installed version.
                        int version = -1;
                        try {
                            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                            String versionCode = pInfo.versionName;
                             // The integer versionCode is what the rules compare, not the version
                             // name read on the line above.
                             version = pInfo.versionCode;
                        } catch (Exception e) {

                        }
                        // Example: installed code 41 with value "42" fires. After a failed lookup,
                        // -1 differs from any non-negative value, so "!=" rules fire.
                        if (inAppNOP.getOperator().equalsIgnoreCase("!=")) {
                            // Only "!=" and "=" are handled for app versions. Other operators
                            // match nothing.
                            if (version != Integer.parseInt(inAppNOP.getValue())) {

                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                int maxtimes = inAppNOP.getMaxoccurences();
                                if (maxtimes > numberOfTimes) {
                                    if (inAppNOP.getLastShown() == null) {
                                        inAppNOP.setLastShown(s);
                                        inAppNOP.setScreen("HOMESCREENCARD");
                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                        finalList.add(inAppNOP);
                                        addnotificationId(inAppNOP, version+"");
                                    } else {
                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                        long lastShownTimeInMills = lastShownTime.getTime();
                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                        if (differenceMinutes > intervalInMills) {
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP, version+"");
                                        }
                                    }
                                }
                            }
                        } else if (inAppNOP.getOperator().equalsIgnoreCase("=")) {
                            // The value is parsed before the comparison, so a non-numeric value
                            // throws and skips the rule even though nothing matched.
                            int value = Integer.parseInt(inAppNOP.getValue());
                            if (value == version) {
                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                int maxtimes = inAppNOP.getMaxoccurences();
                                if (maxtimes > numberOfTimes) {
                                    if (inAppNOP.getLastShown() == null) {
                                        inAppNOP.setLastShown(s);
                                        inAppNOP.setScreen("HOMESCREENCARD");
                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                        finalList.add(inAppNOP);
                                        addnotificationId(inAppNOP, version+"");
                                    } else {
                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                        long lastShownTimeInMills = lastShownTime.getTime();
                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                        if (differenceMinutes > intervalInMills) {
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP, version+"");
                                        }
                                    }
                                }
                            }
                        }
                    }else if(inAppNOP.getObjtype() != null && inAppNOP.getObjtype().toString().trim().equalsIgnoreCase("GENERAL")){

                        // GENERAL rules have no condition beyond the date window, the cap and the
                        // interval. Their logged keyvalue is the literal "GENERAL".
                        int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                        int maxtimes = inAppNOP.getMaxoccurences();
                        if (maxtimes > numberOfTimes) {
                            if (inAppNOP.getLastShown() == null) {
                                inAppNOP.setLastShown(s);
                                inAppNOP.setScreen("HOMESCREENCARD");
                                inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                finalList.add(inAppNOP);
                                addnotificationId(inAppNOP, "GENERAL");
                            } else {
                                Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                long lastShownTimeInMills = lastShownTime.getTime();
                                long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                long intervalInMills = inAppNOP.getInterval() * 60000L;
                                long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                if (differenceMinutes > intervalInMills) {
                                    inAppNOP.setLastShown(s);
                                    inAppNOP.setScreen("HOMESCREENCARD");
                                    inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                    finalList.add(inAppNOP);
                                    addnotificationId(inAppNOP, "GENERAL");
                                }
                            }
                        }
                    }else if(inAppNOP.getObjtype()!=null && inAppNOP.getObjtype().toString().trim().equalsIgnoreCase("PROFILE")){
                        // The profile is loaded for the user id stored under usmrefid, or for 0 if
                        // none is stored. A null profile throws at the first getter and skips the
                        // rule.
                        ProfileInformationBean profileInfo = new AccessDatabaseTables().getProfileInformation(ctx, m_Singleton.getSharedPreferences().getInt("usmrefid", 0));
                        // The SCERT test repeats the one at the top of execution() and decides
                        // which fields count toward completeness.
                        ArrayList<ClassesSubjectBean> mClassSubject = m_Singleton.getClassSubjectBean();
                        boolean isScert = false;
                        for(int i1 = 0;i1<mClassSubject.size();i1++){
                            if(mClassSubject.get(i1).getName().startsWith("SCERT")){
                                isScert = true;
                                break;
                            }
                        }
                        String profilepicture = profileInfo.getProfilepicture();
                        String firstname = profileInfo.getFirstname();
                        String gender = profileInfo.getGender();
                        String schoolname = profileInfo.getSchoolname();
                        String classsubjects = profileInfo.getClasssubjects();
                        String emailalternate = profileInfo.getEmailalternate();
                        String teacherid = profileInfo.getTeacherId();
                        String certname = profileInfo.getCertname();
                        double total = 0;
                        // The picture earns a point unless its value contains "no_image". A null
                        // picture earns nothing.
                        if(profilepicture!=null){if(!profilepicture.contains("no_image")){total++;}}
                        // Each text field earns a point when it is non-null and not empty. A
                        // string of spaces still counts.
                        if(firstname!=null){if(!firstname.equalsIgnoreCase("")){total++;}}
                        if(gender!=null){if(!gender.equalsIgnoreCase("")){total++;}}
                        if(schoolname!=null){if(!schoolname.equalsIgnoreCase("")){total++;}}
                        if(classsubjects!=null){if(!classsubjects.equalsIgnoreCase("")){total++;}}
                        if(emailalternate!=null){if(!emailalternate.equalsIgnoreCase("")){total++;}}
                        // SCERT users must fill teacher id and certificate name to earn the last
                        // two points.
                        if(isScert){
                            if(teacherid!=null){if(!teacherid.equalsIgnoreCase("")){total++;}}
                            if(certname!=null){if(!certname.equalsIgnoreCase("")){total++;}}
                        }else{
                            // Non-SCERT users receive both points outright, so their score ranges
                            // from 2 to 8 of 8.
                            total++;total++;
                        }
                        // There are eight slots: six common fields plus the two SCERT-only fields.
                        double totalNUmOfInputs = 8;
                        double percentage = (total/totalNUmOfInputs)*100;
                        // The percentage is truncated to an int. A SCERT user with 5 filled gets
                        // 5/8 = 62.5, so 62. A non-SCERT user with 4 filled gets 6/8 = 75.
                        int percentageInInt = (int)percentage;
                        // The profile operators compare the truncated percentage, so "=" can match
                        // values such as 62 or 75.
                        if(inAppNOP.getOperator().equalsIgnoreCase("<")){
                            if(percentageInInt < Integer.parseInt(inAppNOP.getValue())){
                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                int maxtimes = inAppNOP.getMaxoccurences();
                                if(maxtimes>numberOfTimes){
                                    if(inAppNOP.getLastShown()==null){
                                        inAppNOP.setLastShown(s);
                                        inAppNOP.setScreen("HOMESCREENCARD");
                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                        finalList.add(inAppNOP);
                                        addnotificationId(inAppNOP, percentageInInt+"");
                                    }else{
                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                        long lastShownTimeInMills = lastShownTime.getTime();
                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                        long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                        if(differenceMinutes>intervalInMills){
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP,percentageInInt+"");
                                        }
                                    }
                                }
                            }
                        }else if(inAppNOP.getOperator().equalsIgnoreCase(">")){
                            // A strict greater-than on the integer percentage: 75 against "75"
                            // does not fire.
                            if(percentageInInt > Integer.parseInt(inAppNOP.getValue())){
                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                int maxtimes = inAppNOP.getMaxoccurences();
                                if(maxtimes>numberOfTimes){
                                    if(inAppNOP.getLastShown()==null){
                                        inAppNOP.setLastShown(s);
                                        inAppNOP.setScreen("HOMESCREENCARD");
                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                        finalList.add(inAppNOP);
                                        addnotificationId(inAppNOP,percentageInInt+"");
                                    }else{
                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                        long lastShownTimeInMills = lastShownTime.getTime();
                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                        long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                        if(differenceMinutes>intervalInMills){
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP,percentageInInt+"");
                                        }
                                    }
                                }
                            }
                        }else if(inAppNOP.getOperator().equalsIgnoreCase("=")){
                            // Only multiples of 12.5, truncated (0, 12, 25, 37, 50, 62, 75, 87,
                            // 100), can ever match here.
                            if(percentageInInt == Integer.parseInt(inAppNOP.getValue())){
                                int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                int maxtimes = inAppNOP.getMaxoccurences();
                                if(maxtimes>numberOfTimes){
                                    if(inAppNOP.getLastShown()==null){
                                        inAppNOP.setLastShown(s);
                                        inAppNOP.setScreen("HOMESCREENCARD");
                                        inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                        finalList.add(inAppNOP);
                                        addnotificationId(inAppNOP,percentageInInt+"");
                                    }else{
                                        Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                        long lastShownTimeInMills = lastShownTime.getTime();
                                        long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                        long intervalInMills = inAppNOP.getInterval() * 60000L;
                                        long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                        if(differenceMinutes>intervalInMills){
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes+1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP,percentageInInt+"");
                                        }
                                    }
                                }
                            }
                        }else if(inAppNOP.getOperator().equalsIgnoreCase("RANGE")){
                            // The range is inclusive, so "50-75" admits 50, 62 and 75 from the
                            // possible scores.
                            String values = inAppNOP.getValue();
                            String a[] = values.split("-");
                            if(percentageInInt >= Math.min(Integer.parseInt(a[0]), Integer.parseInt(a[1]))) {
                                if((percentageInInt <= Math.max(Integer.parseInt(a[0]), Integer.parseInt(a[1])))) {
                                    int numberOfTimes = inAppNOP.getNumberOfTimesOccured();
                                    int maxtimes = inAppNOP.getMaxoccurences();
                                    if (maxtimes > numberOfTimes) {
                                        if (inAppNOP.getLastShown() == null) {
                                            inAppNOP.setLastShown(s);
                                            inAppNOP.setScreen("HOMESCREENCARD");
                                            inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                            finalList.add(inAppNOP);
                                            addnotificationId(inAppNOP, percentageInInt + "");
                                        } else {
                                            Date lastShownTime = format.parse(inAppNOP.getLastShown().toString());
                                            long lastShownTimeInMills = lastShownTime.getTime();
                                            long differenceMinutes = (current.getTime() - lastShownTimeInMills);
                                            long intervalInMills = inAppNOP.getInterval() * 60000L;
                                            long hours = TimeUnit.HOURS.convert(differenceMinutes, TimeUnit.MILLISECONDS);

                                            if (differenceMinutes > intervalInMills) {
                                                inAppNOP.setLastShown(s);
                                                inAppNOP.setScreen("HOMESCREENCARD");
                                                inAppNOP.setNumberOfTimesOccured(numberOfTimes + 1);
                                                finalList.add(inAppNOP);
                                                addnotificationId(inAppNOP, percentageInInt + "");
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed and the loop moves on to the next rule. A rule
                // already added to finalList before the exception stays in it.
                e.printStackTrace();
            }
        }

        // This is called even when nothing fired. showNotifications then does nothing, and no
        // database write or usage request is made.
        showNotifications(finalList);
    }

    /**
     * Persists and reports the fired rules, and posts system notifications for them only when the
     * app is not judged to be in the foreground. An empty list skips every step.
     */
    private void showNotifications(ArrayList<NotificationInAppBean> finalList){
        if(finalList.size()>0){

            boolean aBoolean = false;
            try {
                // get() blocks this thread until the check returns. Any exception leaves aBoolean
                // false, so notifications are posted.
                aBoolean = new ForegroundCheckTask().execute(getApplicationContext()).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(finalList.size()>0) {
                // When the check returns true, no system notification is shown. The database
                // writes and the request below still happen.
                if(!aBoolean) {
                    for(int i = 0;i<finalList.size();i++) {
                        // Any notification already posted for this rule id is removed before the
                        // new one is posted.
                        cancelNotification(ctx, finalList.get(i).getNrrrefid());
                        Intent intent = new Intent(this, TransParentActivity.class);
                        // The two extras carry the fired rule, including the screen tag set during
                        // evaluation, to TransParentActivity. putExtra accepts the bean only
                        // because its type is Parcelable or Serializable.
                        intent.putExtra("FromNotification", false);
                        intent.putExtra("NotificationInAppBean", finalList.get(i));
                        // CLEAR_TOP with SINGLE_TOP lets an existing instance of the activity at
                        // the top receive the new intent instead of a second copy being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The rule id is used as the request code, giving each rule its own
                        // PendingIntent. CANCEL_CURRENT replaces a stale one with the same code,
                        // ONE_SHOT allows a single use, and IMMUTABLE stops callers from altering
                        // the intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, finalList.get(i).getNrrrefid(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = null;
                        // Notification channels exist only on Android 8.0 and later, and there a
                        // notification must name one to be shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            String ExpId = "in_app";
                            CharSequence name = "Reminders";
                            String Description = "";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            // Creating the channel on every loop pass is harmless: for an existing
                            // id the system keeps the current importance, lights and user choices,
                            // and updates only the name and description.
                            NotificationChannel mChannel = new NotificationChannel(ExpId, name, importance);
                            mChannel.setDescription(Description);
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            // Until the user changes the channel, high importance lets these
                            // reminders appear as heads-up notifications.
                            mNotificationManager.createNotificationChannel(mChannel);
                            // The notification uses the rule's text both as the collapsed line and
                            // as the expanded big-text body. It dismisses itself when tapped.
                            notificationBuilder = new NotificationCompat.Builder(this, ExpId).setChannelId(ExpId)
                                    .setSmallIcon(getNotificationIcon())
                                    .setColor(Color.parseColor("#00a1d5"))
                                    .setContentTitle("ZalviLin")
                                    .setContentText(finalList.get(i).getNottext())
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(finalList.get(i).getNottext()))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                        } else {
                            // Before Android 8.0, the channel id given to the builder is ignored.
                            // The defaults and sound set here control alerting instead.
                            notificationBuilder = new NotificationCompat.Builder(this, "in_app").setSmallIcon(getNotificationIcon())
                                    .setColor(Color.parseColor("#00a1d5"))
                                    .setContentTitle("ZalviLin")
                                    .setContentText(finalList.get(i).getNottext())
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(finalList.get(i).getNottext()))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                        }
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Posting under the rule id means that firing the same rule again replaces
                        // its earlier notification rather than stacking a second one.
                        notificationManager.notify(finalList.get(i).getNrrrefid(), notificationBuilder.build());
                    }

                }
            }


            // The fired rules are stored whether or not a system notification was posted.
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            accessDatabaseTables.insertInAppNotificationForShowing(ctx, finalList);
            AccessDatabaseTables databaseTables = new AccessDatabaseTables();
            // Writing back lastShown and the occurrence count is what makes the cap and interval
            // checks work on the next run. Without it, every run would see the old values and fire
            // again.
            databaseTables.updateLastShownAndNumberOfOccurenceInAppNotification(ctx, finalList);
            // The report is sent after the database writes, so it also runs when the app was in
            // the foreground.
            silentHitToServer();

        }
    }

    private int getNotificationIcon() {
        // From Lollipop on, small icons are drawn as a single-colour silhouette, so the separate
        // notification drawable is chosen there. Older versions use the launcher-style mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.zalvilin_notification_2 : R.mipmap.logo_blackboard;
    }

    private void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        // Cancelling an id that has no posted notification does nothing.
        nMgr.cancel(notifyId);

    }

    /**
     * Appends one record per fired rule to a JSON array kept in shared preferences under
     * notification_in_app_shown_to_client. silentHitToServer later sends that array as nrlhits.
     */
    private void addnotificationId(NotificationInAppBean bean,String value){
        Singleton instance = Singleton.getReferenceProvider(getApplicationContext());
        // A missing key returns null, which takes the branch that starts a new array.
        String jsonArray = instance.getSharedPreferences().getString("notification_in_app_shown_to_client", null);
        try {
            // The two branches differ only in whether the array starts empty or is parsed from the
            // stored text.
            if(jsonArray==null){
                JSONArray arr = new JSONArray();
                JSONObject obj = new JSONObject();
                // The record stores the rule id, the just-set lastShown time, an empty button
                // field, and the condition value that fired, for example "37".
                obj.put("nrlrefid", bean.getNrrrefid());
                obj.put("generatedon", bean.getLastShown());
                obj.put("button", "");
                obj.put("keyvalue", value);
                arr.put(obj);
                // commit() writes synchronously, so the entry is on disk before the next rule is
                // evaluated.
                instance.getSharedPreferences().edit().putString("notification_in_app_shown_to_client", arr.toString()).commit();
            }else{
                // Stored text that is not a valid JSON array throws here. The new entry is then
                // dropped, and the stored value is left unchanged.
                JSONArray jsonArray1 = new JSONArray(jsonArray);
                JSONObject obj = new JSONObject();
                obj.put("nrlrefid", bean.getNrrrefid());
                obj.put("generatedon", bean.getLastShown());
                obj.put("button", "");
                obj.put("keyvalue", value);
                jsonArray1.put(obj);
                instance.getSharedPreferences().edit().putString("notification_in_app_shown_to_client", jsonArray1.toString()).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one logappdatausage request built from counters and JSON arrays that other code stores
     * in shared preferences, together with the in-app records appended by addnotificationId.
     */
    private void silentHitToServer(){
        Singleton reference = Singleton.getReferenceProvider(ctx);

        // The counters are stored as byte totals in longs and default to 0 when absent.
        Double incomingkbmobile = (double) reference.getSharedPreferences().getLong(
                "data_used_in_response_application_mobile", 0);
        Double outgoingkbmobile = (double) reference.getSharedPreferences().getLong(
                "data_used_in_request_application_mobile", 0);
        // converting into Kb from Bytes
        incomingkbmobile = incomingkbmobile / 1024;
        // The values are divided by 1024 as doubles, so 5,120 bytes become 5.0 and 1,500 bytes
        // become about 1.46.
        outgoingkbmobile = outgoingkbmobile / 1024;

        Double incomingkbwifi = (double) reference.getSharedPreferences().getLong(
                "data_used_in_response_application_wifi", 0);
        Double outgoingkbwifi = (double) reference.getSharedPreferences().getLong(
                "data_used_in_request_application_wifi", 0);
        // converting into Kb from Bytes
        incomingkbwifi = incomingkbwifi / 1024;
        outgoingkbwifi = outgoingkbwifi / 1024;

        // Both strings default to "" when absent, which fails JSON parsing below, so the defaults
        // stay in place.
        String stringExtra = reference.getSharedPreferences().getString("applcationTimeSpent", "");
        String notificationId =  reference.getSharedPreferences().getString("notification_reached_to_client", "");

        JSONArray notificationsreached = new JSONArray();
        // Session data stays null unless the stored string parses. The two notification arrays
        // instead fall back to empty arrays.
        JSONArray applcationtimeSpent = null;

        String nrlhits = reference.getSharedPreferences().getString("notification_in_app_shown_to_client", "");
        JSONArray nrrHits = new JSONArray();

        // Each parse is attempted separately, so one malformed value does not stop the other two
        // from being read.
        try{applcationtimeSpent = new JSONArray(stringExtra);}catch (Exception e){}
        try{notificationsreached = new JSONArray(notificationId);}catch (Exception e){}
        try{nrrHits = new JSONArray(nrlhits);}catch (Exception e){}


        // The request goes ahead when any counter is above zero, when the session-string clause
        // holds, or when at least one in-app record is stored.
        if (outgoingkbmobile > 0 || incomingkbmobile > 0
                || outgoingkbwifi > 0 || incomingkbwifi > 0
                || (stringExtra != null || !stringExtra.equalsIgnoreCase(""))||nrrHits.length()>0) {
            // With no connection, nothing is sent and no flag is set.
            if (ConnectionStatus.isInternetOn(this)) {

                final RequestBean beanTtype = new RequestBean();

                JSONObject requestTtype;
                requestTtype = new JSONObject();

                try {
                    requestTtype.put("opcode", "logappdatausage");
                    requestTtype.put("authtoken", "auth_token");
                    requestTtype.put("apikey", "YOUR_API_KEY");
                    requestTtype.put("appName", "EPMOB1.0");
                    requestTtype.put("inkbmobile", incomingkbmobile);
                    requestTtype.put("outkbmobile", outgoingkbmobile);
                    requestTtype.put("inkbwifi", incomingkbwifi);
                    requestTtype.put("outkbwifi", outgoingkbwifi);
                    // org.json's put with a null value removes the key, so a session string that
                    // failed to parse leaves sessiondata out of the request.
                    requestTtype.put("sessiondata", applcationtimeSpent);
                    requestTtype.put("notificationsreached", notificationsreached);
                    requestTtype.put("nrlhits", nrrHits);


                    beanTtype.setJsonRequest(requestTtype);
                    beanTtype.setContext(ctx);
                    // The method name identifies this request to NetworkCallForServices, which
                    // receives the bean and the context.
                    beanTtype.setMethod("data_used_in_application");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Connectivity is checked again just before sending. The else branch runs only if
                // the connection dropped between the two checks.
                if (ConnectionStatus.isInternetOn(this)) {
                    new NetworkCallForServices(beanTtype, ctx).execute();
                }else {
                    // This flag records that the usage request was not sent because the connection
                    // was lost before sending.
                    reference.getSharedPreferences().edit().putBoolean("network_hit_boolean_for_application_session",true).commit();
                }

            }

        }

    }

}
