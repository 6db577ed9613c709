/*
 * Evaluates every stored in-app notification rule once per start request, posts a system
 * notification for each rule that fires, and records the results. onStartCommand builds a list of
 * SCERT chapters from the shared Singleton. It then filters each rule by its date window,
 * occurrence limit and repeat interval, and tests it against learning progress, the installed
 * version code or profile completeness. Each accepted rule is updated in place and logged through
 * addnotificationId into SharedPreferences. showNotifications then posts notifications only when
 * the foreground check reports false, writes the accepted rules back to the database, and calls
 * silentHitToServer, which sends the usage counters and the hit log in one request.
 */
package com.zalvilin.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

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
 * A started-only service: onBind returns null, so clients cannot bind to it. Every start request
 * runs the whole rule pass on the main thread inside onStartCommand.
 */
public class NotificationInAppAlarmService extends Service {
    /**
     * The shared provider for class subjects and SharedPreferences. onStartCommand,
     * addnotificationId and silentHitToServer each fetch it again before use.
     */
    private Singleton singleton;
    /**
     * The application context, assigned on the first start request and reused afterwards.
     * showNotifications, cancelNotification calls and silentHitToServer read it, so onStartCommand
     * must run before them.
     */
    private Context ctx;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * The incoming intent is never read, so every start request does the same full pass over all
     * stored rules. Returning START_NOT_STICKY means a killed process does not bring the service
     * back until another start request arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ctx is set only once, and later start requests keep the context from the first one.
        if(ctx==null)
        {
            ctx=this.getApplicationContext();
        }
        // The subject list fetched here is scanned only for subjects whose names start with
        // "SCERT"; all other subjects are ignored by the training rules.
        singleton=Singleton.getReferenceProvider(ctx);
        ArrayList<ClassesSubjectBean> classSubject=singleton.getClassSubjectBean();
        ArrayList<ChapterTopicBean> chapterArray=new ArrayList<ChapterTopicBean>();
        // index of the last SCERT subject, -1 if there is none
        int scert=-1;
        // Flattens the topics of every SCERT subject into chapterArray. For example, with subjects
        // [A, SCERT-x with 3 topics, SCERT-y with 2 topics], chapterArray ends with 5 topics and
        // scert ends at 2.
        for(int a=0;a<classSubject.size();a++)
        {
            if(classSubject.get(a).getName().startsWith("SCERT"))
            {
                // A SCERT subject with a null topic list adds no chapters but still sets scert, so
                // COURSE rules are still evaluated and simply find no matching chapter.
                if(classSubject.get(a).getTopicList()!=null) {
                    for (int i = 0; i < classSubject.get(a).getTopicList().size(); i++) {
                        // objPosition is the index within the subject's own topic list, not within
                        // chapterArray, so the first topic of a second SCERT subject gets 0 again.
                        // The setter changes the beans held by the Singleton.
                        classSubject.get(a).getTopicList().get(i).setObjPosition(i);
                        chapterArray.add(classSubject.get(a).getTopicList().get(i));
                    }
                }
                scert=a;
            }
        }
        // Rules are reloaded from the database on every start. The write-back in showNotifications
        // is what carries the occurrence count and last-shown time from one run to the next.
        ArrayList<NotificationInAppBean> beans=new AccessDatabaseTables().getAllInAppNotification(ctx);

        // Collects the rules that fire in this run. The same bean object is updated in place just
        // before it is added.
        ArrayList<NotificationInAppBean> beansAccepted=new ArrayList<NotificationInAppBean>();
        // Each rule is handled inside its own try block, so an exception in one rule only skips
        // that rule, and rules accepted earlier stay in beansAccepted.
        for (int i=0;i<beans.size();i++)
        {
            NotificationInAppBean notificationBeans=beans.get(i);
            String startDate=notificationBeans.getStartDate();
            // Despite its name, expiryType holds the expiry timestamp string, parsed below with
            // the same pattern as the start date.
            String expiryType=notificationBeans.getExpirydate();


            try {
                // Every timestamp here, including stored lastShown values, is formatted and parsed
                // with this one pattern and a fixed zone, so comparisons do not depend on the
                // device's zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Calendar cal = Calendar.getInstance();
                // The current time is formatted and then parsed back, so it has the same second
                // precision as the stored dates. The todayDate string is also what each accepted
                // rule saves as lastShown.
                String todayDate = df.format(cal.getTime());
                // A start or expiry string that does not match the pattern throws ParseException
                // here, and the catch skips the rule for this run.
                Date start = df.parse(startDate);
                Date expiry = df.parse(expiryType);
                Date today = df.parse(todayDate);
                // Both ends of the window are inclusive: a rule is already active in the second
                // that equals its start, and still active in the second that equals its expiry.
                Boolean checkingStart = (today).after(start) || today.equals(start);
                Boolean checkingExpiry = ((today).before(expiry))||(today).equals(expiry);

                // Rules outside their window are neither shown nor logged. The branch below is
                // chosen by the trimmed, case-insensitive object type, and a null or unrecognised
                // type passes through with no effect.
                if(checkingStart&&checkingExpiry)
                {
                    // TRAININGBATCH rules are measured against learning progress. The sub-object
                    // type chooses between course progress, module progress and an assessment
                    // flag.
                    if(notificationBeans.getObjtype()!=null&&notificationBeans.getObjtype().toString().trim().equalsIgnoreCase("TRAININGBATCH"))
                    {
                        // With no SCERT subject, continue moves straight to the next rule, so none
                        // of the training sub-types is evaluated.
                        if(scert==-1)
                        continue;

                        // getSubObjectType() is dereferenced without a null check, so a null
                        // sub-type throws and the catch skips the rule.
                        if(notificationBeans.getSubObjectType().equalsIgnoreCase("COURSE")){
                            // Course rules compare each matching chapter's local completion
                            // progress with the integer in getValue(). A value that is not an
                            // integer makes parseInt throw, and the rule is skipped.
                            if (notificationBeans.getOperator().equalsIgnoreCase("<")) {
                                for (int j = 0; j < chapterArray.size(); j++) {
                                    // A chapter matches when its trbrefid equals the rule's objid.
                                    // Several chapters can match, but after the first acceptance
                                    // lastShown equals todayDate. The diff for later matches is
                                    // then 0, and the interval test fails for any non-negative
                                    // interval, so a rule fires at most once per run here.
                                    if (chapterArray.get(j).getTrbrefid() == notificationBeans.getObjid()&&chapterArray.get(j).getLocalCompletionProgress() < Integer.parseInt(notificationBeans.getValue())&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                        // A rule that has never been shown fires as soon as its
                                        // condition and occurrence limit hold, with no interval
                                        // wait.
                                        if(notificationBeans.getLastShown()==null)
                                        {
                                            // Every acceptance does the same steps: set lastShown,
                                            // the target screen and the incremented count, add the
                                            // bean, then log it. addnotificationId reads
                                            // lastShown, so setLastShown must come first.
                                            notificationBeans.setLastShown(todayDate);
                                            notificationBeans.setScreen("TRAININGCARD");
                                            notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                            beansAccepted.add(notificationBeans);
                                            // The logged key value is the chapter progress that
                                            // triggered the rule, turned into text, for example
                                            // "35".
                                            addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                        }
                                        else {
                                            // The stored lastShown is reparsed with the same
                                            // format; a malformed value throws and skips the rule
                                            // for this run.
                                            Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                            // If lastShown lies in the future, for example after
                                            // the clock moves back, diff is negative and the rule
                                            // stays blocked until that time is passed.
                                            long diff = today.getTime() - fullDate.getTime();
                                            long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                            // getInterval() is in minutes. With an interval of 30,
                                            // the gap must exceed 1,800,000 ms, so a rule last
                                            // shown at 10:00:00 fires again at 10:30:01 but not at
                                            // 10:30:00.
                                            if(diff>notificationBeans.getInterval()*60000L) {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("TRAININGCARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                            }
                                        }
                                    }
                                }
                            } else if (notificationBeans.getOperator().equalsIgnoreCase(">")) {
                                for (int j = 0; j < chapterArray.size(); j++) {
                                    // The test is strictly greater-than: with value "50", progress
                                    // 50 does not fire and 51 does.
                                    if (chapterArray.get(j).getTrbrefid() == notificationBeans.getObjid()&&chapterArray.get(j).getLocalCompletionProgress() > Integer.parseInt(notificationBeans.getValue())&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                        if(notificationBeans.getLastShown()==null)
                                        {
                                            notificationBeans.setLastShown(todayDate);
                                            notificationBeans.setScreen("TRAININGCARD");
                                            notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                            beansAccepted.add(notificationBeans);
                                            addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                        }
                                        else {
                                            Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                            long diff = today.getTime() - fullDate.getTime();
                                            long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                            if(diff>notificationBeans.getInterval()*60000L) {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("TRAININGCARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                            }
                                        }
                                    }
                                }
                            } else if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                                for (int j = 0; j < chapterArray.size(); j++) {
                                    // Only an exact match fires: value "50" fires for progress 50
                                    // and not for 49 or 51.
                                    if (chapterArray.get(j).getTrbrefid() == notificationBeans.getObjid()&&chapterArray.get(j).getLocalCompletionProgress() == Integer.parseInt(notificationBeans.getValue())&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                        if(notificationBeans.getLastShown()==null)
                                        {
                                            notificationBeans.setLastShown(todayDate);
                                            notificationBeans.setScreen("TRAININGCARD");
                                            notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                            beansAccepted.add(notificationBeans);
                                            addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                        }
                                        else {
                                            Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                            long diff = today.getTime() - fullDate.getTime();
                                            long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                            if(diff>notificationBeans.getInterval()*60000L) {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("TRAININGCARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                            }
                                        }
                                    }
                                }
                            } else if (notificationBeans.getOperator().equalsIgnoreCase("RANGE")) {
                                for (int j = 0; j < chapterArray.size(); j++) {
                                    // For every matching chapter, the RANGE bounds are parsed
                                    // again from getValue(). The occurrence and interval checks
                                    // after them are the same as for the single-value operators.
                                    if (chapterArray.get(j).getTrbrefid() == notificationBeans.getObjid()) {
                                        String operatorval = notificationBeans.getValue();
                                        String values[] = operatorval.split("-");
                                        // The two bounds may be written in either order. For
                                        // example, "20-80" and "80-20" both match progress 20
                                        // through 80. Any value with no '-' throws
                                        // ArrayIndexOutOfBoundsException, and the catch below
                                        // skips the whole notification.
                                        if (chapterArray.get(j).getLocalCompletionProgress() >= Math.min(Integer.parseInt(values[0]), Integer.parseInt(values[1])) &&
                                                chapterArray.get(j).getLocalCompletionProgress() <= Math.max(Integer.parseInt(values[0]), Integer.parseInt(values[1]))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("TRAININGCARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                    notificationBeans.setScreen("TRAININGCARD");
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+chapterArray.get(j).getLocalCompletionProgress());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else if(notificationBeans.getSubObjectType().equalsIgnoreCase("MODULE"))
                        {
                            /*checking TrainingModule*/
                            if(notificationBeans.getSubObjectId()!=-1) {
                                // When a specific sub-object id is given, the rule is checked
                                // against that one module's stored completion progress. A null
                                // lookup result leaves the rule untouched for this run.
                                GroupFeedBean bean = new AccessDatabaseTables().getModuleIfExistsForInAppNotification(ctx, notificationBeans.getSubObjectId(), -1);
                                if(bean!=null) {
                                    // Module rules test a single progress value, so unlike the
                                    // course branch each rule can be accepted only once per run.
                                    if (notificationBeans.getOperator().equalsIgnoreCase("<")) {
                                        if ((bean.getCompletionprogress() < Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase(">")) {
                                        // A strict test: the module's progress must be above the
                                        // value, so equality does not fire.
                                        if ((bean.getCompletionprogress() > Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                                        // Fires only when the module's stored progress equals the
                                        // value exactly.
                                        if ((bean.getCompletionprogress() == Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase("RANGE")) {
                                        // A value with no '-' gives a one-element array, so
                                        // values[1] throws and the catch skips the rule.
                                        String operatorval = notificationBeans.getValue();
                                        String values[] = operatorval.split("-");
                                        // In the MODULE branch the two numbers of "a-b" may be
                                        // written in either order. For example, "80-20" and
                                        // "20-80" both match progress 20 through 80, the same as
                                        // the COURSE branch.
                                        if (bean.getCompletionprogress() <= Math.max(Integer.parseInt(values[0]), Integer.parseInt(values[1])) &&
                                                bean.getCompletionprogress() >= Math.min(Integer.parseInt(values[0]), Integer.parseInt(values[1]))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+bean.getCompletionprogress());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // With no sub-object id, the module is found through the chapter
                                // list. The ctrid of the last chapter whose trbrefid equals objid
                                // is used, and -1 stays when no chapter matches.
                                int trmrefid=-1;
                                for(int a=0;a<chapterArray.size();a++) {
                                    if (chapterArray.get(a).getTrbrefid() == notificationBeans.getObjid()) {
                                        trmrefid =chapterArray.get(a).getCtrid();
                                    }
                                }
                                // Only a result of 1 lets the rule be evaluated; any other result
                                // leaves the rule untouched for this run.
                                int exist=new AccessDatabaseTables().getModuleIfExists(ctx,trmrefid);
                                double allPer=0;
                                if(exist==1)//Module exists then
                                {
                                    // The two counts are widened to double before dividing, so {3,
                                    // 4} gives 0.75 rather than the 0 that integer division would
                                    // give.
                                    int per[]=new AccessDatabaseTables().getModuleCompletionProgressForNotification(ctx,trmrefid);
                                    double per_sub = per[0];
                                    double per_div = per[1];
                                    // Scales the ratio to a percentage: {3, 4} gives 75.0 and {2,
                                    // 3} gives 66.66…. A zero in per[1] gives NaN or Infinity
                                    // instead of an exception, and NaN fails every comparison
                                    // below.
                                    allPer=((per_sub/per_div))*100;
                                    if (notificationBeans.getOperator().equalsIgnoreCase("<")) {
                                        if ((allPer < Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                // The logged value truncates the percentage, so
                                                // 66.67 is recorded as "66".
                                                addnotificationId(notificationBeans,""+(int) allPer);
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+(int) allPer);
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase(">")) {
                                        if ((allPer > Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                notificationBeans.setScreen("MODULECARD");
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+(int) allPer);
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+(int) allPer);
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                                        // A double is compared with an int here, so only whole
                                        // percentages can match: 75.0 equals value "75", while
                                        // 66.67 equals no integer value.
                                        if ((allPer == Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+(int) allPer);
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+(int) allPer);
                                                }
                                            }
                                        }
                                    } else if (notificationBeans.getOperator().equalsIgnoreCase("RANGE")) {
                                        // The bounds here are used the same way as in the other
                                        // RANGE branches, but applied to the unrounded percentage.
                                        // With "60-70", a ratio of 2/3 (66.67) matches.
                                        String operatorval = notificationBeans.getValue();
                                        String values[] = operatorval.split("-");
                                        if (allPer <= Math.max(Integer.parseInt(values[0]), Integer.parseInt(values[1])) &&
                                                allPer >= Math.min(Integer.parseInt(values[0]), Integer.parseInt(values[1]))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+(int) allPer);
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+(int) allPer);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        else if(notificationBeans.getSubObjectType().equalsIgnoreCase("assignment"))
                        {
                            // Assignment rules need a specific sub-object id; with -1 nothing is
                            // checked and the rule never fires.
                            if(notificationBeans.getSubObjectId()!=-1)
                            {
                                GroupFeedBean bean=new AccessDatabaseTables().getModuleIfExistsForInAppNotification(ctx,notificationBeans.getSubObjectId(),-1);
                                if(bean!=null) {
                                    // The assignment counts as 100 only when hasassessment is 2
                                    // and as 0 otherwise, so rules can only match one of those two
                                    // numbers.
                                    int completionWeightage=0;
                                    if(bean.getHasassessment()==2)
                                    {
                                        completionWeightage=100;
                                    }
                                    // Only "=" is handled for assignments, and any other operator
                                    // leaves the rule untouched. Value "100" fires once the flag
                                    // is 2, and "0" fires while it is not.
                                    if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                                        if ((completionWeightage == Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                            if(notificationBeans.getLastShown()==null)
                                            {
                                                notificationBeans.setLastShown(todayDate);
                                                notificationBeans.setScreen("MODULECARD");
                                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                                beansAccepted.add(notificationBeans);
                                                addnotificationId(notificationBeans,""+completionWeightage);
                                            }
                                            else {
                                                Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                                long diff = today.getTime() - fullDate.getTime();
                                                if(diff>notificationBeans.getInterval()*60000L) {
                                                    notificationBeans.setLastShown(todayDate);
                                                    notificationBeans.setScreen("MODULECARD");
                                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured() + 1);
                                                    beansAccepted.add(notificationBeans);
                                                    addnotificationId(notificationBeans,""+completionWeightage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    else if(notificationBeans.getObjtype()!=null&&notificationBeans.getObjtype().toString().trim().equalsIgnoreCase("APPVERSION"))
                    {
                        /*Checking App Version*/
                        int versionCode=-1;
                        // APPVERSION rules compare the installed versionCode with getValue().
                        // versionNameForCheckInDb is read but plays no part in the comparison.
                        String versionNameForCheckInDb="";
                        // If the package lookup throws, the exception is swallowed and versionCode
                        // stays -1. A "!=" rule naming any real version code then fires, and an
                        // "=" rule does not.
                        try {
                            PackageInfo pinfo = this.ctx.getPackageManager().getPackageInfo(this.ctx.getPackageName(), 0);
                            versionNameForCheckInDb = pinfo.versionName;
                            versionCode = pinfo.versionCode;
                        }
                        catch (Exception e)
                        {

                        }
                        // "!=" targets installs not on the given build, so value "42" fires on 41
                        // and 43. "=" targets exactly that build, and any other operator does
                        // nothing.
                        if (notificationBeans.getOperator().equalsIgnoreCase("!=")) {
                            if ((versionCode != Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    // Version, general and profile rules all send the user to the
                                    // home-screen card, while training rules use the training or
                                    // module card.
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+versionCode);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+versionCode);
                                    }
                                }
                            }
                        } else if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                            if ((versionCode == Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+versionCode);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+versionCode);
                                    }
                                }
                            }
                        }
                    }
                    else if(notificationBeans.getObjtype()!=null&&notificationBeans.getObjtype().toString().trim().equalsIgnoreCase("GENERAL"))
                    {
                        // GENERAL rules have no condition of their own. They fire on the first run
                        // inside their window, then on any later run more than interval minutes
                        // after the last showing, until the maximum count is reached.
                        if((notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured()))
                        {
                            if(notificationBeans.getLastShown()==null)
                            {
                                notificationBeans.setLastShown(todayDate);
                                notificationBeans.setScreen("HOMESCREENCARD");
                                notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                beansAccepted.add(notificationBeans);
                                // The literal "GENERAL" is logged as the key value, since this
                                // rule has no measured number.
                                addnotificationId(notificationBeans,"GENERAL");
                            }
                            else
                            {
                                Date fullDate=df.parse(notificationBeans.getLastShown().toString());
                                long diff=today.getTime()-fullDate.getTime();
                                long diffhours= TimeUnit.HOURS.convert(diff,TimeUnit.MILLISECONDS);
                                if(diff>notificationBeans.getInterval()*60000L)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,"GENERAL");
                                }
                            }
                        }
                    }
                    else if(notificationBeans.getObjtype()!=null&&notificationBeans.getObjtype().toString().trim().equalsIgnoreCase("PROFILE"))
                    {
                        /*Notification related to profile Updation*/
                        ProfileInformationBean bean=new AccessDatabaseTables().getProfileInformation(ctx,singleton.getSharedPreferences().getInt("usmrefid",0));
                        /*emailalternate,profilepicture, firstname, gender, schoolname, teacherId, certname*/
                        boolean hasScert=false;
                        // Profile completeness is scored out of 8. Whether the last two points are
                        // earned depends on any subject name starting with "SCERT", which is found
                        // here by scanning the subject list again.
                        ArrayList<ClassesSubjectBean> classSubjects=singleton.getClassSubjectBean();
                        for(int j=0;j<classSubjects.size();j++)
                        {
                            if(classSubjects.get(j).getName().startsWith("SCERT")) {
                                hasScert=true;
                                break;
                            }
                        }
                        // If getProfileInformation returns null, this line throws, and the catch
                        // skips the rule.
                        String profilPicture=bean.getProfilepicture();
                        String firstName=bean.getFirstname();
                        String gender=bean.getGender();
                        String schoolname=bean.getSchoolname();
                        String classsubjects=bean.getClasssubjects();
                        String emailalternate=bean.getEmailalternate();
                        String teacherId=bean.getTeacherId();
                        String certname=bean.getCertname();
                        float perCent=0;
                        // The picture earns a point only when its path does not contain
                        // "no_image". Each of the other five fields earns one when it is non-null
                        // and non-empty.
                        if(profilPicture!=null)
                        {
                            if(!profilPicture.contains("no_image"))
                                perCent+=1;
                        }
                        if(firstName!=null)
                        {
                            if(!firstName.equalsIgnoreCase(""))
                                perCent+=1;
                        }
                        if(gender!=null)
                        {
                            if(!gender.equalsIgnoreCase(""))
                                perCent+=1;
                        }
                        if(schoolname!=null)
                        {
                            if(!schoolname.equalsIgnoreCase(""))
                                perCent+=1;
                        }
                        if(classsubjects!=null)
                        {
                            if(!classsubjects.equalsIgnoreCase(""))
                                perCent+=1;
                        }
                        if(emailalternate!=null)
                        {
                            if(!emailalternate.equalsIgnoreCase(""))
                                perCent+=1;
                        }
                        // SCERT users earn the last two points from teacherId and certname, and
                        // everyone else gets both points automatically, so a non-SCERT profile can
                        // still reach 100.
                        if(hasScert)
                        {
                            if(teacherId!=null)
                            {
                                if(!teacherId.equalsIgnoreCase(""))
                                    perCent+=1;
                            }
                            if(certname!=null)
                            {
                                if(!certname.equalsIgnoreCase(""))
                                    perCent+=1;
                            }
                        }
                        else
                        {
                            perCent+=2;
                        }
                        // Example: name, gender and school filled in; no picture, subjects or
                        // email; no SCERT subject. The score is 3 + 2 = 5, 5/8 = 0.625, times 100
                        // is 62.5, and it is stored as progress 62.
                        perCent=perCent/8;
                        perCent=perCent*100;
                        // The cast truncates, so the only possible scores are 0, 12, 25, 37, 50,
                        // 62, 75, 87 and 100. An "=" rule with any other value never fires.
                        int progress=(int) perCent;
                        if (notificationBeans.getOperator().equalsIgnoreCase("<")) {
                            if ((progress < Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+progress);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+progress);
                                    }
                                }
                            }
                        } else if (notificationBeans.getOperator().equalsIgnoreCase(">")) {
                            if ((progress > Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+progress);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+progress);
                                    }
                                }
                            }
                        } else if (notificationBeans.getOperator().equalsIgnoreCase("=")) {
                            if ((progress == Integer.parseInt(notificationBeans.getValue()))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+progress);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+progress);
                                    }
                                }
                            }
                        } else if (notificationBeans.getOperator().equalsIgnoreCase("RANGE")) {
                            String operatorval = notificationBeans.getValue();
                            String values[] = operatorval.split("-");
                            // The profile RANGE also accepts the bounds in either order.
                            // For example, "50-0" and "0-50" both match progress 0 through 50.
                            if (progress <= Math.max(Integer.parseInt(values[0]), Integer.parseInt(values[1])) &&
                                    progress >= Math.min(Integer.parseInt(values[0]), Integer.parseInt(values[1]))&&(notificationBeans.getMaxoccurences()>notificationBeans.getNumberOfTimesOccured())) {
                                if(notificationBeans.getLastShown()==null)
                                {
                                    notificationBeans.setLastShown(todayDate);
                                    notificationBeans.setScreen("HOMESCREENCARD");
                                    notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                    beansAccepted.add(notificationBeans);
                                    addnotificationId(notificationBeans,""+progress);
                                }
                                else {
                                    Date fullDate = df.parse(notificationBeans.getLastShown().toString());
                                    long diff = today.getTime() - fullDate.getTime();
                                    long diffHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                    if(diff>notificationBeans.getInterval()*60000L) {
                                        notificationBeans.setLastShown(todayDate);
                                        notificationBeans.setScreen("HOMESCREENCARD");
                                        notificationBeans.setNumberOfTimesOccured(notificationBeans.getNumberOfTimesOccured()+1);
                                        beansAccepted.add(notificationBeans);
                                        addnotificationId(notificationBeans,""+progress);
                                    }
                                }
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // A failing rule is only printed: it is not added to beansAccepted, its bean is
                // left unchanged, and the loop continues with the next rule.
                e.printStackTrace();
            }

        }
        // Posting and saving start only after every rule has been evaluated, so one failing rule
        // does not stop the others from being delivered.
        showNotifications(beansAccepted);
        return Service.START_NOT_STICKY;
    }

    /**
     * Does nothing for an empty list: no foreground check, no database writes and no server
     * request. Otherwise it posts notifications when the check returns false, stores the accepted
     * rules with their updated counters, and then reports usage.
     */
    private void showNotifications(ArrayList<NotificationInAppBean> beansAccepted) {
        if(beansAccepted.size()>0)
        {
            boolean foregroundCorrect=false;
            try {
                // get() blocks until the task finishes, so the start request waits for it. If it
                // throws, foregroundCorrect stays false and the notifications are posted.
                foregroundCorrect = new ForegroundCheckTask().execute(this.getApplicationContext()).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if(beansAccepted.size()>0)
            {
                // When the check returns true, no system notification is posted. The rules are
                // still saved below with their new count and lastShown, so they will not fire
                // again before their interval has passed.
                if (foregroundCorrect == false) {

                    // Each rule uses its nrrrefid as the notification id, so a rule replaces its
                    // own earlier notification instead of stacking a second one.
                    for (int i = 0; i < beansAccepted.size(); i++) {
                        // Cancelling first removes any notification still showing under this id
                        // before the new one is posted.
                        cancelNotification(ctx, beansAccepted.get(i).getNrrrefid());
                        Intent in = null;
                        in = new Intent(this, TransParentActivity.class);

                        // The target activity receives the whole rule bean along with
                        // FromNotification set to false.
                        in.putExtra("FromNotification", false);
                        in.putExtra("NotificationInAppBean", beansAccepted.get(i));
                        // If TransParentActivity is already in the task, the activities above it
                        // are closed and the existing instance receives this intent instead of a
                        // new instance being created.
                        in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int notificationId = beansAccepted.get(i).getNrrrefid();

                        // Using the notification id as the request code keeps one PendingIntent
                        // per rule. CANCEL_CURRENT replaces an older one with this rule's extras,
                        // ONE_SHOT lets it be used once, and IMMUTABLE stops it being altered when
                        // sent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, in,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Uri alarmSound = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder mBuilder = null;

                        // Notification channels exist from API 26. The "in_app" channel is created
                        // before every post, and creating a channel that already exists does not
                        // add a second one.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = new NotificationChannel("in_app",
                                    "Reminders",
                                    NotificationManager.IMPORTANCE_HIGH);
                            mChannel.setDescription("");
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            mNotificationManager.createNotificationChannel(mChannel);
                            mBuilder =
                                    new NotificationCompat.Builder(this, "in_app")
                                            .setChannelId("in_app")
                                            .setSmallIcon(getNotificationIcon())
                                            .setColor(Color.parseColor("#00a1d5"))
                                            .setContentTitle("ZalviLin")
                                            .setContentText(beansAccepted.get(i).getNottext())
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(beansAccepted.get(i).getNottext()))
                                            .setAutoCancel(true)
                                            .setSound(alarmSound)
                                            .setContentIntent(pendingIntent);

                        } else {
                            // Before API 26 the channel id given to the builder is ignored, and
                            // the notification's own defaults and sound apply.
                            mBuilder =
                                    new NotificationCompat.Builder(this, "in_app")
                                            .setSmallIcon(getNotificationIcon())
                                            .setColor(Color.parseColor("#00a1d5"))
                                            .setContentTitle("ZalviLin")
                                            .setContentText(beansAccepted.get(i).getNottext())
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(beansAccepted.get(i).getNottext()))
                                            .setAutoCancel(true)
                                            .setSound(alarmSound)
                                            .setContentIntent(pendingIntent);
                        }


                        // Gets an instance of the NotificationManager service
                        NotificationManager mNotifyMgr =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Builds the notification and issues it.
                        mNotifyMgr.notify(notificationId, mBuilder.build());

                    }
                }
            }
            //Adding in_app notificationreached into DB
            new AccessDatabaseTables().insertInAppNotificationForShowing(ctx,beansAccepted);
            //Updating lastshown and number of occurences for in_app_notification table.
            new AccessDatabaseTables().updateLastShownAndNumberOfOccurenceInAppNotification(ctx,beansAccepted);
            // Runs after the two database writes above, which store the accepted rules with their
            // new last-shown time and count. That write-back makes the occurrence limit and
            // interval hold on the next run. The usage report then goes out with the hit log
            // updated in this run.
            silentHitToServer();

        }
    }
    /**
     * Chooses the status-bar icon by API level. From Lollipop (21) the system draws small icons as
     * white silhouettes, so the dedicated notification drawable is used there, and the mipmap logo
     * is used before.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.zalvilin_notification_2 : R.mipmap.logo_blackboard;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels by id only, with no tag, through the given context's NotificationManager; it has no
     * effect when nothing with that id is showing.
     */
    private void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
    /**
     * Appends one hit record per accepted rule to the JSON array stored under
     * notification_in_app_shown_to_client, which silentHitToServer sends as nrlhits. Every caller
     * sets lastShown first, so generatedon carries this run's timestamp.
     */
    private void addnotificationId(NotificationInAppBean bean,String val) {
        singleton=Singleton.getReferenceProvider(this.getApplicationContext());
        String jsoString=singleton.getSharedPreferences().getString("notification_in_app_shown_to_client",null);
        try{
            // With no stored array a new one is started; otherwise the stored text is parsed and
            // the record is appended. Both branches write a record with the same four keys.
            if(jsoString==null)
            {
                JSONArray array=new JSONArray();
                JSONObject job=new JSONObject();
                // nrlrefid takes the rule's nrrrefid, button is always empty, and keyvalue is the
                // measured value as text, such as "62" or "GENERAL".
                job.put("nrlrefid",bean.getNrrrefid());
                job.put("generatedon",bean.getLastShown());
                job.put("button","");
                job.put("keyvalue",val);
                array.put(job);
                // commit() writes synchronously, so the next acceptance in the same run reads an
                // array that already holds this record.
                singleton.getSharedPreferences().edit().putString("notification_in_app_shown_to_client",array.toString()).commit();
            }
            else
            {
                // If the stored text is not a valid JSON array, this throws, the new record is
                // dropped, and the stored value is left as it was.
                JSONArray array=new JSONArray(jsoString);
                JSONObject job=new JSONObject();
                job.put("nrlrefid",bean.getNrrrefid());
                job.put("generatedon",bean.getLastShown());
                job.put("button","");
                job.put("keyvalue",val);
                array.put(job);
                singleton.getSharedPreferences().edit().putString("notification_in_app_shown_to_client",array.toString()).commit();

            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the data-usage counters and three JSON logs from SharedPreferences and converts bytes
     * to kilobytes. When the device is online, it sends everything as one logappdatausage request
     * through NetworkCallForServices.
     */
    private void silentHitToServer() {
        singleton=Singleton.getReferenceProvider(ctx);
        // The counters are stored as longs in bytes and default to 0. They are widened to double
        // so fractional kilobytes survive the division below.
        Double mobileBytesResponse=(double) singleton.getSharedPreferences().getLong("data_used_in_response_application_mobile",0);
        Double mobileBytesRequest=(double)singleton.getSharedPreferences().getLong("data_used_in_request_application_mobile",0);

        // Divides by 1024 bytes per kilobyte: 5120 bytes gives 5.0, and 1536 gives 1.5.
        Double mobileKBResponse=mobileBytesResponse/1024.0;
        Double mobileKBRequest=mobileBytesRequest/1024.0;

        Double wifibytesResponse=(double)singleton.getSharedPreferences().getLong("data_used_in_response_application_wifi",0);
        Double wifibytesRequest=(double)singleton.getSharedPreferences().getLong("data_used_in_request_application_wifi",0);


        Double wifiKBResponse=wifibytesResponse/1024.0;
        Double wifiKBRequest=wifibytesRequest/1024.0;
        String applcationTimeSpent=singleton.getSharedPreferences().getString("applcationTimeSpent","");
        String notificationReached=singleton.getSharedPreferences().getString("notification_reached_to_client","");
        String notificationhit=singleton.getSharedPreferences().getString("notification_in_app_shown_to_client","");

        // sessionArray stays null when its stored text cannot be parsed as a JSON array, while the
        // two notification arrays fall back to empty arrays.
        JSONArray sessionArray = null;
        JSONArray notificationReachedArray = new JSONArray();
        JSONArray notificationhitArray = new JSONArray();
        try {
            sessionArray = new JSONArray(applcationTimeSpent);
        }
        catch (Exception e)
        {

        }
        try {
            notificationReachedArray = new JSONArray(notificationReached);
        }
        catch (Exception e)
        {

        }
        try {
            notificationhitArray = new JSONArray(notificationhit);
        }
        catch (Exception e)
        {

        }
        // The request is built only when this condition holds and the device reports an internet
        // connection.
        if((mobileKBRequest>0||mobileKBResponse>0||wifiKBRequest>0||wifiKBResponse>0||applcationTimeSpent!=null||!applcationTimeSpent.equalsIgnoreCase("")||notificationhitArray.length()>0))
        {
            /*-------------Code of Hit to the server---------------*/
            if(ConnectionStatus.isInternetOn(this))
            {
                // Connectivity is checked again after the request is built. If it was lost in
                // between, the flag network_hit_boolean_for_application_session is stored instead
                // of sending.
                RequestBean bean=new RequestBean();
                JSONObject job=new JSONObject();
                try {
                    job.put("opcode","logappdatausage");
                    job.put("authtoken","auth_token");
                    job.put("apikey","YOUR_API_KEY");
                    job.put("appName","EPMOB1.0");
                    // The "in" fields come from the response counters and the "out" fields from
                    // the request counters, kept separate for mobile and Wi-Fi.
                    job.put("inkbmobile",mobileKBResponse);
                    job.put("outkbmobile",mobileKBRequest);

                    job.put("inkbwifi",wifiKBResponse);
                    job.put("outkbwifi",wifiKBRequest);
                    // If sessionArray is null, org.json's put removes the key, so sessiondata is
                    // left out of the request body.
                    job.put("sessiondata",sessionArray);
                    job.put("notificationsreached",notificationReachedArray);
                    job.put("nrlhits",notificationhitArray);
                    bean.setJsonRequest(job);
                    bean.setContext(ctx);
                    bean.setMethod("data_used_in_application");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                /*--------------Hit To the Server-------------*/
                if(ConnectionStatus.isInternetOn(this))
                    new NetworkCallForServices(bean,ctx).execute();
                else
                    singleton.getSharedPreferences().edit().putBoolean("network_hit_boolean_for_application_session",true).commit();


            }
        }
    }
}
