package com.zalvilin.database;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.learning.EduposseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

// Writes annual planner rows into the classes-subject name verify OTP table and turns
// start and end date text into formatted timestamps.
public class ClassesSubjectNameVerifyOtpTable
{
    Object lock = new Object();
    private AppDb appDb;

    public void insertAnnualPlanners(Context context,ArrayList<ClassesSubjectBean> annualPlanners)
    {
        ArrayList<String> temp = new ArrayList<String>();
        SQLiteStatement stmt=null;

        // Only one import runs at a time per instance of this class, since the lock object is per
        // instance.
        synchronized (lock)
        {
            try
            {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                for(int i=0;i<annualPlanners.size();i++)
                {
                    for(int j=0;j<annualPlanners.get(i).getTopicList().size();j++)
                    {


                        // The statement has 73 placeholders, one per column in table order, so
                        // binding positions must match the table layout exactly.
                        stmt = db.compileStatement(
                                "INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        // Each topic gets its own transaction, so its row, its designations and
                        // its training instance states are committed together. Topics committed
                        // before a failure stay stored.
                        db.beginTransaction();
                        // Any position not bound below stays NULL for this row. This covers
                        // positions 1 and 37 always, and the optional text columns whose value is
                        // null.
                        stmt.clearBindings();
                        stmt.bindLong(2,annualPlanners.get(i).getTopicList().get(j).getCompletionProgress());
                        stmt.bindLong(3,annualPlanners.get(i).getTopicList().get(j).getCtrid());
                        stmt.bindLong(4,annualPlanners.get(i).getTopicList().get(j).getTeachingDays());
                        stmt.bindLong(5,annualPlanners.get(i).getTopicList().get(j).getBookIndex());
                        stmt.bindString(6,annualPlanners.get(i).getTopicList().get(j).getChapterName());
                        stmt.bindString(7,annualPlanners.get(i).getTopicList().get(j).getCompletionPercentage());
                        stmt.bindString(8,annualPlanners.get(i).getTopicList().get(j).getDimmed().toString());
                        stmt.bindString(9,annualPlanners.get(i).getName());
                        stmt.bindString(10,annualPlanners.get(i).getTopicList().get(j).getTeachingMonth());
                        stmt.bindLong(11,annualPlanners.get(i).getTopicList().get(j).getOngroupIndex());
                        stmt.bindLong(12,annualPlanners.get(i).getTopicList().get(j).getModuleCount());
                        stmt.bindLong(13,annualPlanners.get(i).getTopicList().get(j).getTotalvideos());
                        stmt.bindLong(14,annualPlanners.get(i).getTopicList().get(j).getTotalpics());
                        stmt.bindLong(15,annualPlanners.get(i).getTopicList().get(j).getTotaldocs());
                        stmt.bindLong(16,annualPlanners.get(i).getTopicList().get(j).getRcurefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getBatchName()!=null)
                        {
                            stmt.bindString(17,annualPlanners.get(i).getTopicList().get(j).getBatchName());
                        }
                        stmt.bindLong(18,annualPlanners.get(i).getTopicList().get(j).getTrbrefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getStartDate()!=null)
                        {
                            stmt.bindString(19, annualPlanners.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getForTraining()!=null)
                        {
                            stmt.bindString(20, String.valueOf(annualPlanners.get(i).getTopicList().get(j).getForTraining()));
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getTrainingAgencyName()!=null)
                        {
                            stmt.bindString(21, annualPlanners.get(i).getTopicList().get(j).getTrainingAgencyName());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getEndDate()!=null)
                        {
                            stmt.bindString(22, annualPlanners.get(i).getTopicList().get(j).getEndDate());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRoleInTraining()!=null)
                        {
                            stmt.bindString(23, annualPlanners.get(i).getTopicList().get(j).getRoleInTraining());
                        }
                        stmt.bindLong(24,annualPlanners.get(i).getTopicList().get(j).getNumberOfParticipants());
                        if(annualPlanners.get(i).getTopicList().get(j).getTrainingLogo()!=null)
                        {
                            stmt.bindString(25, annualPlanners.get(i).getTopicList().get(j).getTrainingLogo());
                        }

                        if(annualPlanners.get(i).getTopicList().get(j).getFeedbackformUrl()!=null)
                        {
                            stmt.bindString(26, annualPlanners.get(i).getTopicList().get(j).getFeedbackformUrl());
                        }
                        stmt.bindString(27,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
                        stmt.bindString(28,annualPlanners.get(i).getTopicList().get(j).getTrainingPreUrl());
                        stmt.bindString(29,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasPreUrlFilled()));
                        stmt.bindString(30,annualPlanners.get(i).getTopicList().get(j).getTrainingPostUrl());
                        stmt.bindString(31,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasPostUrlFilled()));
                        stmt.bindString(32,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getForcedOpen()));
                        stmt.bindLong(33,annualPlanners.get(i).getTopicList().get(j).getServerTrainingState());
                        stmt.bindLong(34,annualPlanners.get(i).getTopicList().get(j).getServerTrainingState());
                        stmt.bindLong(35,annualPlanners.get(i).getTopicList().get(j).getLocalCompletionProgress());

                        // A null or empty language code is stored as "en", so column 36 is never
                        // left NULL.
                        if(annualPlanners.get(i).getTopicList().get(j).getLngCode()!=null&&!annualPlanners.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase(""))
                        {
                            stmt.bindString(36,annualPlanners.get(i).getTopicList().get(j).getLngCode());
                        }
                        else
                        {
                            stmt.bindString(36,"en");
                        }
                        // Columns 38 to 44 and 50 and 52 substitute a default for null: "false"
                        // for registration pending and test summary, "true" for has-certificate,
                        // and an empty string for the date, splash and rules text.
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationPending() != null)
                        {
                            stmt.bindString(38,annualPlanners.get(i).getTopicList().get(j).getRegistrationPending().toString());
                        }
                        else
                        {
                            stmt.bindString(38,Boolean.valueOf(false).toString());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationStartDate() != null)
                        {
                            stmt.bindString(39,annualPlanners.get(i).getTopicList().get(j).getRegistrationStartDate());
                        }
                        else
                        {
                            stmt.bindString(39,"");
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationEndDate() != null)
                        {
                            stmt.bindString(40,annualPlanners.get(i).getTopicList().get(j).getRegistrationEndDate());
                        }
                        else
                        {
                            stmt.bindString(40,"");
                        }
                        // Column 41 stores the inverse of the registration-pending flag, so a
                        // pending topic is written as "false" and a non-pending one as "true".
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationPending())
                        {
                            stmt.bindString(41,String.valueOf(false));
                        }
                        else
                        {
                            stmt.bindString(41,String.valueOf(true));
                        }

                        if(annualPlanners.get(i).getTopicList().get(j).getCertificateExpiryDate() != null)
                        {
                            stmt.bindString(42,annualPlanners.get(i).getTopicList().get(j).getCertificateExpiryDate());
                        }
                        else
                        {
                            stmt.bindString(42,"");
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getHasCertificate() != null)
                        {
                            stmt.bindString(43,annualPlanners.get(i).getTopicList().get(j).getHasCertificate().toString());
                        }
                        else
                        {
                            stmt.bindString(43,Boolean.valueOf(true).toString());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getTraSplash() != null)
                        {
                            stmt.bindString(44,annualPlanners.get(i).getTopicList().get(j).getTraSplash().toString());
                        }
                        else
                        {
                            stmt.bindString(44,"");
                        }
                        // The planner name must contain a hyphen: the parts before and after the
                        // first hyphen fill columns 45 and 46, so a name like "Class5-Maths"
                        // yields "Class5" and "Maths". Without a hyphen the index 1 read throws
                        // and the catch below stops the whole import.
                        String[] plannerName = annualPlanners.get(i).getName().split("-");

                        stmt.bindString(45,plannerName[0]);
                        stmt.bindString(46,plannerName[1]);
                        String startDate="",endDate="";
                        // Start and end dates must be non-null here even though columns 19 and 22
                        // tolerate null; an empty string leaves the formatted column as "", any
                        // other text goes through the parse helpers.
                        if(!annualPlanners.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                            startDate = parseStartDate(annualPlanners.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(!annualPlanners.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                            endDate = parseEndDate(annualPlanners.get(i).getTopicList().get(j).getEndDate());
                        }
                        stmt.bindString(47,startDate);
                        stmt.bindString(48,endDate);
                        // Column 49 keeps the topic's position within its planner's list, starting
                        // at 0, so the list order can be rebuilt from the table.
                        stmt.bindLong(49,j);
                        if(annualPlanners.get(i).getTopicList().get(j).getVerifyRules()!=null)
                        {
                            stmt.bindString(50,annualPlanners.get(i).getTopicList().get(j).getVerifyRules());
                        }
                        else
                        {
                            stmt.bindString(50,"");
                        }
                        stmt.bindLong(51,annualPlanners.get(i).getTopicList().get(j).getTrnRefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getShowtestsummary()!=null)
                        {
                            stmt.bindString(52,annualPlanners.get(i).getTopicList().get(j).getShowtestsummary().toString());
                        }
                        else
                        {
                            stmt.bindString(52,String.valueOf(false));
                        }

                        stmt.bindString(53,annualPlanners.get(i).getTopicList().get(j).getTrninfo());
                        stmt.bindString(54,annualPlanners.get(i).getTopicList().get(j).getTrmarks());
                        stmt.bindDouble(55,annualPlanners.get(i).getTopicList().get(j).getPassingPercentage());
                        stmt.bindString(56,annualPlanners.get(i).getTopicList().get(j).getTiprofilebits());
                        stmt.bindString(57,annualPlanners.get(i).getTopicList().get(j).getTicertifbits());
                        stmt.bindString(58,annualPlanners.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                        stmt.bindLong(59,annualPlanners.get(i).getTopicList().get(j).getNumberOfMentors());
                        stmt.bindString(60,annualPlanners.get(i).getTopicList().get(j).getProfileReqBits());
                        stmt.bindString(61,annualPlanners.get(i).getTopicList().get(j).getCertReqBits());
                        stmt.bindLong(62,annualPlanners.get(i).getTopicList().get(j).getAppVersionNumber());
                        stmt.bindString(63,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getAppUpdateRequire()));
                        stmt.bindString(64,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getPaid()));
                        stmt.bindString(65,annualPlanners.get(i).getTopicList().get(j).getPayingDetails());
                        stmt.bindString(66,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasRated()));
                        stmt.bindString(67,annualPlanners.get(i).getTopicList().get(j).getPaymentmode());
                        stmt.bindString(68,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getPasscoderequired()));

                        stmt.bindLong(69,annualPlanners.get(i).getTopicList().get(j).getCostinr());
                        stmt.bindLong(70,annualPlanners.get(i).getTopicList().get(j).getCostusd());
                        stmt.bindLong(71,annualPlanners.get(i).getTopicList().get(j).getTraRefid());
                        stmt.bindLong(72,annualPlanners.get(i).getTopicList().get(j).getTraIndex());
                        stmt.bindString(73,String.valueOf(annualPlanners.get(i).getTopicList().get(j).isShowTraSplash()));
                        stmt.execute();

                        // These two calls take this same database handle so that their writes join
                        // the open transaction instead of opening their own.
                        new AccessDatabaseTables().insertAllDesignationsWithouTransaction(db,context,annualPlanners.get(i).getTopicList().get(j).getDesignationBeans());
                        new AccessDatabaseTables().insertTrainingInstancesStates(context,annualPlanners.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(),db);
                        db.setTransactionSuccessful();
                        db.endTransaction();


                    }

                }
            } catch (Exception e)
            {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            finally
            {
                // The database is closed whether the import finished or stopped early.
                appDb.closeDB();
            }
        }
    }


    /**
     * Turns "dd MMM yy" text into a "yyyy-MM-dd HH:mm:ss" timestamp at the very start of that day,
     * for example "05 Mar 24" becomes "2024-03-05 00:00:00". Returns null when the text cannot be
     * parsed.
     */
    public String parseStartDate(String inputDate)
    {
        SimpleDateFormat sourceFormat=new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        SimpleDateFormat destinationFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // Parsing and formatting share the Asia/Calcutta zone so the day written out is the same
        // day that was read.
        sourceFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        destinationFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String ret=null;
        try {
            Date theDate = sourceFormat.parse(inputDate);
            // The deprecated Date setters work in the device's default zone, not Asia/Calcutta.
            // The time is forced to midnight so the start timestamp covers the whole day.
            theDate.setHours(0);
            theDate.setMinutes(0);
            theDate.setSeconds(0);
            ret=destinationFormat.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same conversion as parseStartDate but lands on the last second of the day, for example "05
     * Mar 24" becomes "2024-03-05 23:59:59", so a range check against it includes the whole end
     * day. Returns null when the text cannot be parsed.
     */
    public String parseEndDate(String endDate)
    {
        SimpleDateFormat sourceFormat=new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        SimpleDateFormat destinationFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        destinationFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String ret=null;
        try {
            Date theDate = sourceFormat.parse(endDate);
            // The time is forced to 23:59:59 here, against midnight for the start date. Like the
            // start date, these setters act in the device's default zone.
            theDate.setHours(23);
            theDate.setMinutes(59);
            theDate.setSeconds(59);
            ret=destinationFormat.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
