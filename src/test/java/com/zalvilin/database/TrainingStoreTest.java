package com.zalvilin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TrainingInstancesStateBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Trainings as the training screens store and read them: the instances open for registration
 * with their state texts and designations, the user's trainings sorted into running and closed,
 * and a payment still in progress.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingStoreTest {

    private Context context;
    private AccessDatabaseTables tables;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
        tables = new AccessDatabaseTables();
    }

    /**
     * The server always sends these fields; the table binds them without null checks, so every
     * text and flag of the bean starts out empty or false.
     */
    private static <T> T filled(T bean) throws Exception {
        // Only single-argument setters taking String or Boolean are called, so numeric fields keep
        // their defaults. Callers set their own values after filled() returns, or they would be
        // overwritten.
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (type == String.class) {
                    method.invoke(bean, "");
                } else if (type == Boolean.class || type == boolean.class) {
                    method.invoke(bean, false);
                }
            }
        }
        return bean;
    }

    /**
     * The description is derived from the title, e.g. "Open" gives "Open text".
     */
    private static TrainingInstancesStateBean state(int trnrefid, int trbrefid, int state, String title) {
        TrainingInstancesStateBean bean = new TrainingInstancesStateBean();
        bean.setTrnrefid(trnrefid);
        bean.setTrbrefid(trbrefid);
        bean.setState(state);
        bean.setTitle(title);
        bean.setDescription(title + " text");
        return bean;
    }

    /**
     * Counts rows with raw SQL on the table names. The cursor and the database are closed even if
     * the read throws.
     */
    private static int count(String sql) {
        AppDb appDb = AppDb.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = appDb.getWritableDatabase("test");
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
            appDb.closeDB();
        }
    }

    @Test
    public void openInstancesKeepTheirStatesAndDesignations() throws Exception {
        TrainingInstanceBean instance = filled(new TrainingInstanceBean());
        instance.setTrnrefid(301);
        instance.setTrnname("Fractions refresher");
        instance.setTrarefid(12);
        // Only instances whose end date is still ahead are listed.
        instance.setEnddate("2040-12-31 23:59:59");
        ArrayList<TrainingInstancesStateBean> states = new ArrayList<>();
        // There are two state rows for instance 301, both with batch 0.
        states.add(state(301, 0, 1, "Open"));
        states.add(state(301, 0, 2, "Closing soon"));
        instance.setTrainingInstancesStateBeans(states);
        ArrayList<DesignationBean> designations = new ArrayList<>();
        DesignationBean designation = new DesignationBean();
        designation.setDesid(9);
        designation.setDesignation("Teacher");
        designation.setTrnrefid(301);
        designations.add(designation);
        instance.setDesignationBeans(designations);
        ArrayList<TrainingInstanceBean> instances = new ArrayList<>();
        instances.add(instance);
        TrainingInstanceBucketBean bucket = new TrainingInstanceBucketBean();
        bucket.setBeans(instances);

        tables.insertTrainingInstances(context, bucket);
        // Storing the same instances again replaces their state and designation rows.
        tables.insertTrainingInstances(context, bucket);

        // After storing twice there is still one instance, two state rows and one designation row.
        assertEquals(1, tables.getAllTrainingInstances(context).size());
        assertEquals("Fractions refresher", tables.getTrainingInstancesById(context, 301).getTrnname());
        assertEquals(2, count("SELECT COUNT(*) FROM training_instances_states_info_table WHERE col_trnrefid = 301"));
        assertEquals(1, count("SELECT COUNT(*) FROM designation_table WHERE col_trnrefid = 301 AND col_desid = 9"));
    }

    /**
     * The ctrid is derived from the batch id, e.g. 77 gives 770. These dates are day, short month
     * and two-digit year, unlike the instance end date.
     */
    private static ChapterTopicBean training(int trbrefid, int trnrefid, String endDate) throws Exception {
        ChapterTopicBean topic = filled(new ChapterTopicBean());
        topic.setTrbrefid(trbrefid);
        topic.setTrnRefid(trnrefid);
        topic.setCtrid(trbrefid * 10);
        topic.setChapterName("Training " + trbrefid);
        topic.setTrainingAgencyName("Agency A");
        topic.setForTraining(true);
        topic.setStartDate("01 Jan 20");
        topic.setEndDate(endDate);
        topic.setDesignationBeans(new ArrayList<DesignationBean>());
        ArrayList<TrainingInstancesStateBean> states = new ArrayList<>();
        states.add(state(trnrefid, trbrefid, 3, "Running"));
        topic.setTrainingInstancesStateBeans(states);
        return topic;
    }

    @Test
    public void registeredTrainingsAreSortedByStateUnderTheirClass() throws Exception {
        ClassesSubjectBean classBean = new ClassesSubjectBean();
        classBean.setName("Class 6-Maths");
        ArrayList<ChapterTopicBean> topics = new ArrayList<>();
        // Both trainings have state 3 and differ only in ids, name and end date. The
        // running/closed split therefore follows from the end date: 77's date is still ahead and
        // 78's has passed.
        topics.add(training(77, 301, "31 Dec 40"));
        topics.add(training(78, 302, "01 Jan 21"));
        classBean.setTopicList(topics);
        ArrayList<ClassesSubjectBean> classes = new ArrayList<>();
        classes.add(classBean);

        tables.insertCLassesAndTopicData(context, classes, new ClassesSubjectContainerBean(), false);

        ArrayList<ChapterTopicBean> running = tables.getOnGoingTraings(context, "");
        assertEquals(1, running.size());
        assertEquals(77, running.get(0).getTrbrefid());
        ArrayList<ChapterTopicBean> closed = tables.getClosedTraings(context, "");
        assertEquals(1, closed.size());
        assertEquals(78, closed.get(0).getTrbrefid());
        assertEquals(302, tables.getSingleTrainingFromTrbRefid(context, 78).getTrnRefid());
        // The state row is stored under the batch id of its training.
        assertEquals(1, count("SELECT COUNT(*) FROM training_instances_states_info_table WHERE col_trbrefid = 77"));

        ArrayList<ClassesSubjectBean> stored = tables.getAllClassesName(context);
        assertEquals(1, stored.size());
        assertEquals("Class 6-Maths", stored.get(0).getName());
        // Both trainings are listed under their one class.
        assertEquals(2, stored.get(0).getTopicList().size());
    }

    @Test
    public void onlyAPaymentInProgressIsPending() {
        ArrayList<TransactionBean> transactions = new ArrayList<>();
        // Only "InProgress" counts as pending. 301 yields T1 though T0 succeeded, and 302, with
        // only a failed payment, yields null.
        transactions.add(transaction("T0", 301, "success"));
        transactions.add(transaction("T1", 301, "InProgress"));
        transactions.add(transaction("T2", 302, "failed"));
        tables.insertTransactions(context, transactions);

        assertEquals("T1", tables.getTransactionByObjidForPending(context, 301).getTxnid());
        assertNull(tables.getTransactionByObjidForPending(context, 302));
    }

    private static TransactionBean transaction(String txnid, int objid, String status) {
        TransactionBean bean = new TransactionBean();
        bean.setTxnid(txnid);
        bean.setObjid(objid);
        bean.setTxnStatus(status);
        return bean;
    }
}
