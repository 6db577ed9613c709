/*
 * Stores training-instance records in one SQLite table and reads them back as beans or as lists of
 * agency names. The column order built in createTable must match the 38 positional values bound in
 * insertTrainingInstances, and each reader looks columns up by name from a SELECT *. Read filters
 * compare the local current time against date text stored in the row, using SQLite datetime().
 * Every data method holds the instance's lock, opens the database through
 * appDb.getWritableDatabase(TABLE_NAME) and calls appDb.closeDB() in finally. Exceptions are
 * reported through trackException and swallowed, so callers get an empty, partial or default
 * result instead of an error.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class TrainingInstancesTable {

	private AppDb appDb;
	/**
	 * Keeps the AppDb for every later call; this class never opens or closes a database on its
	 * own, only through appDb.
	 */
	public TrainingInstancesTable(AppDb appDb){
		this.appDb = appDb;

	}

    /**
     * Also passed to appDb.getWritableDatabase as the argument in each method.
     */
    public static final String TABLE_NAME = "training_instances_table";
	/**
	 * Primary key, so the INSERT OR REPLACE in insertTrainingInstances overwrites any existing row
	 * that has the same id instead of adding a duplicate.
	 */
	public static final String COL_TRNREFID="col_trnrefid";
	public static final String COL_TRNNAME="col_trnname";
	public static final String COL_BATCHCOUNT="col_batchcount";
	/**
	 * The four date columns are text; the queries wrap them in SQLite datetime(), and a value that
	 * datetime() cannot parse yields NULL, which makes the comparison fail and drops that row from
	 * every date-filtered read.
	 */
	public static final String COL_REGSTARTDATE="col_regstartdate";
	public static final String COL_REGENDDATE="col_regenddate";
	public static final String COL_STARTDATE="col_startdate";
	public static final String COL_ENDDATE="col_enddate";
	public static final String COL_COURSENAME="col_coursename";
	public static final String COL_TRNSTATE="col_trnstate";
	public static final String COL_TRAREFID="col_trarefid";
	public static final String COL_TRANAME="col_traname";
	public static final String COL_TRALOGO="col_tralogo";
	public static final String COL_VERIFYRULES="col_verifyrules";
	public static final String COL_PRETESTURL="col_pretesturl";
	public static final String COL_POSTTESTURL="col_posttesturl";
	public static final String COL_FEEBACKURL="col_feebackurl";
	/**
	 * Holds the text of Boolean.toString, so "true" or "false"; readers turn it back with
	 * Boolean.parseBoolean.
	 */
	public static final String COL_HASCERTIFICATE="col_hascertificate";
	public static final String COL_TRN_INFO="col_trn_info";
	public static final String COL_ACCESSCODE_INFO="col_accesscode_info";
	public static final String COL_TI_PROFILE_BITS="col_ti_profile_bits";
	public static final String COL_TI_CERT_BITS="col_ti_cert_bits";
	public static final String COL_TI_PROF_REQUIRED_BITS="col_ti_prof_required_bits";
	public static final String COL_TI_CERT_REQUIRED_BITS="col_ti_cert_required_bits";
	public static final String COL_APP_VERSION="col_app_version";
	public static final String COL_APP_UPDATE_REQUIRED="col_app_update_required";
	/**
	 * Booleans in this and the other flag columns are kept as text; the readers use
	 * Boolean.valueOf, so any text other than "true" in any letter case reads as false.
	 */
	public static final String COL_IS_PAID="col_is_paid";
	public static final String COL_PAYMENT_INFO = "col_payment_info";
	public static final String COL_PAYMENT_MODE = "col_payment_mode";
	public static final String COL_PASSCODE_REQUIRED = "col_passcode_required";
	public static final String COL_COST_INR = "col_cost_inr";
    public static final String COL_COST_USD = "col_cost_usd";
	/**
	 * Written as String.valueOf of a double, for example 499.0 is stored as "499.0", and read back
	 * with Double.parseDouble; text that does not parse throws NumberFormatException, which ends
	 * the read inside the reader's catch.
	 */
	public static final String COL_COST_DISPLAY = "col_cost_display";
	public static final String COL_VOCHAR_T_N_C = "col_vochar_t_n_c";
	public static final String COL_TRAINING_INDEX = "col_training_index";
	public static final String COL_TRAGENCY_INDEX = "col_tragency_index";

	public static final String COL_ENROLLMENT_END_CODE = "col_enrollment_end_code";
	public static final String COL_ENROLLMENT_END_REASON = "col_enrollment_end_reason";
	/**
	 * The default is -1, unlike the other integer columns, which default to 0.
	 */
	public static final String COL_MER_TYPE = "col_mer_type";

    /**
     * The monitor every public data method synchronizes on; it is per instance, so two
     * TrainingInstancesTable objects over the same AppDb do not exclude each other.
     */
    Object lock = new Object();

    /**
     * Called with a database the caller already has open, and does not go through appDb; IF NOT
     * EXISTS makes repeat calls do nothing, so changes to the columns here do not reach an
     * existing table.
     */
    public void createTable(SQLiteDatabase db) {
		// The column order here is the order of the positional VALUES in insertTrainingInstances.
		// That insert supplies all 38 values, so these defaults take effect only for an INSERT
		// that names fewer columns.
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
				+ COL_TRNREFID + " INTEGER PRIMARY KEY,"
				+ COL_TRNNAME + " text,"
				+ COL_BATCHCOUNT + " INTEGER,"
				+ COL_REGSTARTDATE + " text,"
				+ COL_REGENDDATE + " text,"
				+ COL_STARTDATE + " text,"
				+ COL_ENDDATE + " text,"
				+ COL_COURSENAME + " text,"
				+ COL_TRNSTATE + " text,"
				+ COL_TRAREFID + " INTEGER,"
				+ COL_TRANAME + " text,"
				+ COL_TRALOGO + " text,"
				+ COL_VERIFYRULES + " text,"
				+ COL_PRETESTURL + " text,"
				+ COL_POSTTESTURL + " text,"
				+ COL_FEEBACKURL + " text,"
				+ COL_HASCERTIFICATE + " text,"
				+ COL_TRN_INFO + " text,"
				+ COL_ACCESSCODE_INFO + " text,"
                + COL_TI_PROFILE_BITS + " text,"
				+ COL_TI_CERT_BITS + " text,"
				+ COL_TI_PROF_REQUIRED_BITS + " text,"
				+ COL_TI_CERT_REQUIRED_BITS + " text,"
				+ COL_APP_VERSION + " INTEGER,"
				+ COL_APP_UPDATE_REQUIRED + " text,"
				+ COL_IS_PAID + " text default 'false',"
				+ COL_PAYMENT_INFO + " text default '',"
				+ COL_PAYMENT_MODE + " text default 'OFFLINE',"
				+ COL_PASSCODE_REQUIRED + " text default 'true',"
				+ COL_COST_INR + " INTEGER default 0,"
                + COL_COST_USD + " INTEGER default 0,"
				+ COL_COST_DISPLAY + " text default '',"
				+ COL_VOCHAR_T_N_C	+	" text default '',"
				+ COL_TRAINING_INDEX + " INTEGER default 0,"
				+ COL_TRAGENCY_INDEX + " INTEGER default 0,"
                + COL_ENROLLMENT_END_CODE + " INTEGER default 0,"
                + COL_ENROLLMENT_END_REASON + " text default '',"
                + COL_MER_TYPE + " INTEGER default -1"
                + ")";

		db.execSQL(CREATE_TABLE);
	}

    /**
     * Upserts every bean in the list, then hands each bean's designations and states to
     * AccessDatabaseTables, all inside one transaction on one database handle.
     */
    public void insertTrainingInstances(Context context, ArrayList<TrainingInstanceBean> list) {
        synchronized (lock) {
            try {
                // Opened under the lock and closed in the outer finally, so the handle is valid
                // only for the life of this call.
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                // Compiles an SQL statement into a reusable pre-compiled statement object.
                SQLiteStatement statement = newDB.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                // The transaction covers every row and the two child inserts per row. If anything
                // throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
                // batch back, so a failure on the fifth bean also undoes the first four.
                newDB.beginTransaction();
                try {

                // An empty list commits an empty transaction; a null list throws inside the try,
                // which the outer catch absorbs.
                for (int i = 0; i < list.size(); i++) {
                    // Resets the previous row's values, although every one of the 38 slots is
                    // bound again below anyway.
                    statement.clearBindings();
                    statement.bindLong(1, list.get(i).getTrnrefid());
                    // Android's bindString rejects null, so a null from any string getter on any
                    // bean aborts and rolls back the whole batch.
                    statement.bindString(2, list.get(i).getTrnname());
                    statement.bindLong(3, list.get(i).getBatchcount());
                    statement.bindString(4, list.get(i).getRegstartdate());
                    statement.bindString(5, list.get(i).getRegenddate());
                    statement.bindString(6, list.get(i).getStartdate());
                    statement.bindString(7, list.get(i).getEnddate());
                    statement.bindString(8, list.get(i).getCoursename());
                    statement.bindString(9, list.get(i).getTrnstate());
                    statement.bindLong(10, list.get(i).getTrarefid());
                    statement.bindString(11, list.get(i).getTraname());
                    statement.bindString(12, list.get(i).getTralogo());
                    statement.bindString(13, list.get(i).getVerifyrules());
                    statement.bindString(14, list.get(i).getPretesturl());
                    statement.bindString(15, list.get(i).getPosttesturl());
                    statement.bindString(16, list.get(i).getFeedbackurl());
                    // Calls toString on the Boolean object, so a null value throws here and has
                    // the same all-or-nothing effect.
                    statement.bindString(17, list.get(i).getHasCertificate().toString());
                    statement.bindString(18, list.get(i).getTrninfo());
                    statement.bindString(19, list.get(i).getAccescodeinfo());
                    statement.bindString(20, list.get(i).getTiprofilebits());
                    statement.bindString(21, list.get(i).getTicertifbits());
                    statement.bindString(22, list.get(i).getProfileReqBits());
                    statement.bindString(23, list.get(i).getCertReqBits());
                    statement.bindLong(24, list.get(i).getAppVersionNumber());
                    // String.valueOf of a boolean stores "true" or "false", which is the form the
                    // readers parse with Boolean.valueOf.
                    statement.bindString(25, String.valueOf(list.get(i).getAppUpdateRequire()));
                    statement.bindString(26, String.valueOf(list.get(i).getPaid()));
                    statement.bindString(27, list.get(i).getPayingDetails());
                    statement.bindString(28, list.get(i).getPaymentmode());
                    statement.bindString(29, String.valueOf(list.get(i).getPasscoderequired()));
                    statement.bindLong(30, list.get(i).getCostinr());
                    statement.bindLong(31, list.get(i).getCostusd());
                    // Stores the double as decimal text, for example 12.5 becomes "12.5", which
                    // getValues later turns back with Double.parseDouble.
                    statement.bindString(32, String.valueOf(list.get(i).getCostdisplay()));
                    statement.bindString(33, list.get(i).getVouchertandc());
                    statement.bindLong(34, list.get(i).getIndex());
                    statement.bindLong(35, list.get(i).getTraIndex());
                    statement.bindLong(36, list.get(i).getEnrollmentEndCode());
                    statement.bindString(37, list.get(i).getEnrollmentEndReason());
                    statement.bindLong(38, list.get(i).getMerType());
                    // Runs the INSERT OR REPLACE for this bean; a row with the same id is replaced
                    // as a whole.
                    statement.execute();

                    // Both child inserts get the same newDB while the transaction begun above is
                    // still open, and they run once per bean right after that bean's own row.
                    new AccessDatabaseTables().insertAllDesignationsWithouTransaction(newDB, context, list.get(i).getDesignationBeans());
                    new AccessDatabaseTables().insertTrainingInstancesStates(context, list.get(i).getTrainingInstancesStateBeans(), newDB);
                }
                // Reached only when every bean and child insert finished without throwing;
                // endTransaction then commits instead of rolling back.
                newDB.setTransactionSuccessful();
                } finally {
                    newDB.endTransaction();
                }

            } catch (Exception e) {
                // The caller gets no signal that the insert failed; the only traces are the
                // tracked exception and the stack trace.
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, after the inner finally has ended the
                // transaction.
                appDb.closeDB();
            }
        }
	}

	/**
	 * Copies the row the cursor is on into a new TrainingInstanceBean. The cursor must be on a row
	 * and must come from a SELECT * on this table, because each column is found with
	 * getColumnIndex by its name.
	 */
	private TrainingInstanceBean getValues(Cursor cursor){
		TrainingInstanceBean trbean = new TrainingInstanceBean();
		trbean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
		trbean.setTrnname(cursor.getString(cursor.getColumnIndex(COL_TRNNAME)));
		trbean.setBatchcount(cursor.getInt(cursor.getColumnIndex(COL_BATCHCOUNT)));
		trbean.setRegstartdate(cursor.getString(cursor.getColumnIndex(COL_REGSTARTDATE)));
		trbean.setRegenddate(cursor.getString(cursor.getColumnIndex(COL_REGENDDATE)));
		trbean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
		trbean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
		trbean.setCoursename(cursor.getString(cursor.getColumnIndex(COL_COURSENAME)));
		trbean.setTrnstate(cursor.getString(cursor.getColumnIndex(COL_TRNSTATE)));
		trbean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
		trbean.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
		trbean.setTralogo(cursor.getString(cursor.getColumnIndex(COL_TRALOGO)));
		trbean.setVerifyrules(cursor.getString(cursor.getColumnIndex(COL_VERIFYRULES)));
		trbean.setPretesturl(cursor.getString(cursor.getColumnIndex(COL_PRETESTURL)));
		trbean.setPosttesturl(cursor.getString(cursor.getColumnIndex(COL_POSTTESTURL)));
		trbean.setFeedbackurl(cursor.getString(cursor.getColumnIndex(COL_FEEBACKURL)));
        // parseBoolean returns false for null and for any text other than "true" in any letter
        // case, so no input makes this line throw.
        trbean.setHasCertificate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HASCERTIFICATE))));
        trbean.setTrninfo(cursor.getString(cursor.getColumnIndex(COL_TRN_INFO)));
		trbean.setAccescodeinfo(cursor.getString(cursor.getColumnIndex(COL_ACCESSCODE_INFO)));
		trbean.setTiprofilebits(cursor.getString(cursor.getColumnIndex(COL_TI_PROFILE_BITS)));
		trbean.setTicertifbits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_BITS)));
		trbean.setProfileReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
		trbean.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
		trbean.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
		// Boolean.valueOf(String) follows the same rule as parseBoolean: only "true" in any letter
		// case gives true.
		trbean.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));
		trbean.setPaid(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_IS_PAID))));
		trbean.setPayingDetails(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_INFO)));
		trbean.setPaymentmode(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_MODE)));
		trbean.setPasscoderequired(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_PASSCODE_REQUIRED))));
		trbean.setCostinr(cursor.getInt(cursor.getColumnIndex(COL_COST_INR)));
        trbean.setCostusd(cursor.getInt(cursor.getColumnIndex(COL_COST_USD)));
		// Unlike the boolean lines, this can throw when the column holds text that is not a
		// number; the exception leaves getValues and is caught by the calling method.
		trbean.setCostdisplay(Double.parseDouble(cursor.getString(cursor.getColumnIndex(COL_COST_DISPLAY))));
		trbean.setVouchertandc(cursor.getString(cursor.getColumnIndex(COL_VOCHAR_T_N_C)));
		trbean.setIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAINING_INDEX)));
		trbean.setTraIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAGENCY_INDEX)));
        trbean.setEnrollmentEndCode(cursor.getInt(cursor.getColumnIndex(COL_ENROLLMENT_END_CODE)));
        trbean.setEnrollmentEndReason(cursor.getString(cursor.getColumnIndex(COL_ENROLLMENT_END_REASON)));
        trbean.setMerType(cursor.getInt(cursor.getColumnIndex(COL_MER_TYPE)));
		return trbean;

	}

    /**
     * Returns every instance whose end date is still ahead of the current local time, with no
     * regard to the registration window.
     */
    public ArrayList<TrainingInstanceBean> getAllTrainingInstances(Context context) {
        ArrayList<TrainingInstanceBean> list = new ArrayList<TrainingInstanceBean>();
        synchronized (lock) {
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                // The sort is on the state text first, compared as plain strings, then on the
                // training index in ascending order within each state.
                String getQuery = "SELECT  * FROM " + TABLE_NAME + " where datetime('now','localtime') < datetime(" + COL_ENDDATE + ") " +
                        " order by " + COL_TRNSTATE + "," + COL_TRAINING_INDEX + " asc";
                cursor = newDB.rawQuery(getQuery, null);
                // An empty result leaves the list empty; the do-while reads the first row only
                // after moveToFirst has placed the cursor on it.
                if (cursor.moveToFirst()) {
                    do {
                        TrainingInstanceBean trbean = getValues(cursor);
                        list.add(trbean);
                    } while (cursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Closed even when getValues throws partway, and the list returned below then
                // holds only the rows read before the failure.
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return list;
    }

    /**
     * Builds a list grouped by agency: for each distinct agency id with unexpired instances, in
     * agency-index order, it may add one dummy card and then that agency's instances. For example,
     * agencies 7 and 3, each with two live rows and a template only for 7, give [dummy 7, row,
     * row, row, row].
     */
    public ArrayList<TrainingInstanceBean> getAllTrainingInstancesWithDummyCards(Context context) {
        ArrayList<TrainingInstanceBean> list = new ArrayList<TrainingInstanceBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor cursor1 = null;
            Cursor cursor2 = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);

                //get distinct trarefid
                String getQuery = "SELECT  distinct " + COL_TRAREFID + "  FROM " + TABLE_NAME + " where datetime('now','localtime') < datetime(" + COL_ENDDATE + ") " +
                        " order by " + COL_TRAGENCY_INDEX;
                // The ids come from rows that have not ended, so an agency whose instances have
                // all ended never reaches the inner queries.
                cursor1 = newDB.rawQuery(getQuery, null);
                if (cursor1.moveToFirst()) {
                    do {

                        // The id is spliced into the next two SQL strings as a number; only one
                        // column is selected, so this index is 0.
                        int trarefid = cursor1.getInt(cursor1.getColumnIndex(COL_TRAREFID));

                        // The cursor from the previous agency is closed before it is replaced, so
                        // at most one instance cursor is open at a time; the finally closes the
                        // last one.
                        if (cursor != null)
                            cursor.close();
                        // Uses the same end-date filter and sort as getAllTrainingInstances,
                        // limited to one agency.
                        String getQuery2 = "SELECT  * FROM " + TABLE_NAME + " where datetime('now','localtime') < datetime(" + COL_ENDDATE + ")   and " + COL_TRAREFID + " = " + trarefid +
                                " order by " + COL_TRNSTATE + "," + COL_TRAINING_INDEX + " asc";

                        cursor = newDB.rawQuery(getQuery2, null);
                        // The dummy card is looked up only when the agency has at least one row
                        // here, so a card never appears without instances after it.
                        if (cursor.moveToFirst()) {

                            //insert dummy training instance bean
                            if (cursor2 != null)
                                cursor2.close();
                            // Reads another table by literal name; its agency column is named
                            // COL_TRAREFID in the SQL text itself, not through this class's
                            // constant.
                            String getDummyOrgBean = "SELECT * FROM dummy_training_templete_table where COL_TRAREFID = " + trarefid;
                            cursor2 = newDB.rawQuery(getDummyOrgBean, null);

                            // Only the first template row is used; when there is none, the
                            // agency's instances are added with no card in front.
                            if (cursor2.moveToFirst()) {
                                TrainingInstanceBean trbean = new TrainingInstanceBean();
                                // The card carries only the dummy flag, the agency id and the
                                // template data; none of the training fields is set.
                                trbean.setDummyCard(true);
                                trbean.setTrarefid(trarefid);

                                DummyOrganizationBean _dummyBean = new DummyOrganizationBean();
                                _dummyBean.setImageUrl(cursor2.getString(cursor2.getColumnIndex("col_bg_url")));
                                _dummyBean.setText(cursor2.getString(cursor2.getColumnIndex("col_text")));
                                _dummyBean.setImageWidth(cursor2.getInt(cursor2.getColumnIndex("col_bg_width")));
                                _dummyBean.setImageHeight(cursor2.getInt(cursor2.getColumnIndex("col_bg_height")));
                                // Reads the template table's own agency column, which holds the
                                // same id used in the WHERE clause.
                                _dummyBean.setTraRefid(cursor2.getInt(cursor2.getColumnIndex("COL_TRAREFID")));
                                trbean.setDummyOrganizationBean(_dummyBean);


                                list.add(trbean);
                            }

                            // Starts from the row that moveToFirst placed the cursor on, so the
                            // first instance of the agency is not skipped.
                            do {
                                TrainingInstanceBean trbean = getValues(cursor);
                                list.add(trbean);
                            } while (cursor.moveToNext());

                        }

                    } while (cursor1.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                if (cursor1 != null)
                    cursor1.close();
                if (cursor2 != null)
                    cursor2.close();
                appDb.closeDB();
            }
        }
        return list;
    }

    /**
     * Returns instances whose registration window contains the current local time, both ends
     * inclusive, as ChapterTopicBean objects. They are sorted by state text, then by registration
     * end, so within a state the window closing soonest comes first.
     */
    public ArrayList<ChapterTopicBean> getAllUnregisteredTrainingInstances(Context context) {
		ArrayList<ChapterTopicBean> list = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                String getQuery = "SELECT  * FROM " + TABLE_NAME + " where datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ") " +
                        " order by " + COL_TRNSTATE + ", datetime(" + COL_REGENDDATE + ") asc";
                cursor = newDB.rawQuery(getQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        ChapterTopicBean topicBean = new ChapterTopicBean();

                        //Training Instance data
                        topicBean.setTrnRefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                        // Start and end dates are written both to the plain date setters and to
                        // the "actual" setters, so the two pairs hold the same values.
                        topicBean.setRegistrationStartDate(cursor.getString(cursor.getColumnIndex(COL_REGSTARTDATE)));
                        topicBean.setRegistrationEndDate(cursor.getString(cursor.getColumnIndex(COL_REGENDDATE)));
                        topicBean.setStartDate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                        topicBean.setEndDate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                        topicBean.setActualStartDate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                        topicBean.setActualEndDate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                        topicBean.setTrainingAgencyName(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                        topicBean.setTrainingPreUrl(cursor.getString(cursor.getColumnIndex(COL_PRETESTURL)));
                        topicBean.setTrainingPostUrl(cursor.getString(cursor.getColumnIndex(COL_POSTTESTURL)));
                        topicBean.setFeedbackformUrl(cursor.getString(cursor.getColumnIndex(COL_FEEBACKURL)));
                        topicBean.setHasCertificate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HASCERTIFICATE))));
                        topicBean.setTrninfo(cursor.getString(cursor.getColumnIndex(COL_TRN_INFO)));
                        topicBean.setTiprofilebits(cursor.getString(cursor.getColumnIndex(COL_TI_PROFILE_BITS)));
                        topicBean.setTicertifbits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_BITS)));
                        topicBean.setProfileReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
                        topicBean.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
                        topicBean.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
                        topicBean.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));
                        // Every bean built here gets 0 for this field; no column supplies it.
                        topicBean.setTrbrefid(0);
                        topicBean.setPaymentmode(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_MODE)));
                        topicBean.setPasscoderequired(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_PASSCODE_REQUIRED))));
                        topicBean.setCostinr(cursor.getInt(cursor.getColumnIndex(COL_COST_INR)));
                        topicBean.setCostusd(cursor.getInt(cursor.getColumnIndex(COL_COST_USD)));
                        topicBean.setTraRefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                        topicBean.setTraIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAGENCY_INDEX)));
                        // Unlike getValues, this copy does not read the payment info, paid flag,
                        // cost display, voucher terms or enrollment end columns, so those stay at
                        // whatever ChapterTopicBean sets by default.
                        list.add(topicBean);
                    } while (cursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return list;
	}

	/**
	 * Uses the same window filter as getAllUnregisteredTrainingInstances, but it returns only 0 or
	 * 1: 1 when at least one row matches, and 0 when none match or the query fails.
	 */
	public int getAllUnregisteredTrainingInstancesCount(Context context) {
		synchronized (lock) {
			Cursor cursor = null;
			int result = 0;


			try {
				SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
				String getQuery = "SELECT  * FROM " + TABLE_NAME + " where  " +
						" datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ") " +
						" order by " + COL_TRNSTATE + ", datetime(" + COL_REGENDDATE + ") asc";
				cursor = newDB.rawQuery(getQuery, null);
				if (cursor.moveToFirst()) {
					// Only whether a first row exists is checked, so three matching rows still
					// give 1.
					result = 1;

				}

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return result;
		}
	}
	/**
	 * Looks up one id, and returns it only if its registration window contains the current local
	 * time. With no match or an error, it returns a new empty ChapterTopicBean, never null, so
	 * callers cannot tell the two cases apart by the return value.
	 */
	public ChapterTopicBean getUnregisteredTrainingInstances(Context context, int trnrefid) {
        ChapterTopicBean topicBean = new ChapterTopicBean();
        synchronized (lock) {
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                // The id is the primary key, so at most one row matches and the ORDER BY has no
                // effect on which row is read.
                String getQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_TRNREFID + " = " + trnrefid + " and" +
                        " datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ") " +
                        " order by " + COL_TRNSTATE + ", datetime(" + COL_REGENDDATE + ") asc";
                cursor = newDB.rawQuery(getQuery, null);
                if (cursor.moveToFirst()) {
                    //Training Instance data
                    topicBean.setTrnRefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                    topicBean.setRegistrationStartDate(cursor.getString(cursor.getColumnIndex(COL_REGSTARTDATE)));
                    topicBean.setRegistrationEndDate(cursor.getString(cursor.getColumnIndex(COL_REGENDDATE)));
                    topicBean.setStartDate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                    topicBean.setEndDate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                    topicBean.setActualStartDate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                    topicBean.setActualEndDate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                    topicBean.setTrainingAgencyName(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                    topicBean.setTrainingPreUrl(cursor.getString(cursor.getColumnIndex(COL_PRETESTURL)));
                    topicBean.setTrainingPostUrl(cursor.getString(cursor.getColumnIndex(COL_POSTTESTURL)));
                    topicBean.setFeedbackformUrl(cursor.getString(cursor.getColumnIndex(COL_FEEBACKURL)));
                    topicBean.setHasCertificate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HASCERTIFICATE))));
                    topicBean.setTrninfo(cursor.getString(cursor.getColumnIndex(COL_TRN_INFO)));
                    topicBean.setTiprofilebits(cursor.getString(cursor.getColumnIndex(COL_TI_PROFILE_BITS)));
                    topicBean.setTicertifbits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_BITS)));
                    topicBean.setTrbrefid(0);
                    topicBean.setProfileReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
                    topicBean.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
                    topicBean.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
                    topicBean.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));
                    topicBean.setPaymentmode(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_MODE)));
                    topicBean.setPasscoderequired(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_PASSCODE_REQUIRED))));
                    topicBean.setCostinr(cursor.getInt(cursor.getColumnIndex(COL_COST_INR)));
                    topicBean.setCostusd(cursor.getInt(cursor.getColumnIndex(COL_COST_USD)));
                    topicBean.setTraRefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                    topicBean.setTraIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAGENCY_INDEX)));

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return topicBean;
	}

	/**
	 * Looks up one id with no date filter; when no row exists or the read fails, the caller still
	 * gets a new, empty TrainingInstanceBean.
	 */
	public TrainingInstanceBean getTrainingInstancesById(Context context, int trnrefid) {
        TrainingInstanceBean trbean = new TrainingInstanceBean();
        synchronized (lock) {
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                // The ORDER BY uses date() here, where the other queries use datetime(); with a
                // unique id it does not change the result.
                String getQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_TRNREFID + " = " + trnrefid +
                        "  order by " + COL_TRNSTATE + ", date(" + COL_REGENDDATE + ") asc";
                cursor = newDB.rawQuery(getQuery, null);
                if (cursor.moveToFirst()) {
                    // These lines map the same columns as getValues, so a column added to the
                    // table has to be read in both places.
                    trbean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                    trbean.setTrnname(cursor.getString(cursor.getColumnIndex(COL_TRNNAME)));
                    trbean.setBatchcount(cursor.getInt(cursor.getColumnIndex(COL_BATCHCOUNT)));
                    trbean.setRegstartdate(cursor.getString(cursor.getColumnIndex(COL_REGSTARTDATE)));
                    trbean.setRegenddate(cursor.getString(cursor.getColumnIndex(COL_REGENDDATE)));
                    trbean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                    trbean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                    trbean.setCoursename(cursor.getString(cursor.getColumnIndex(COL_COURSENAME)));
                    trbean.setTrnstate(cursor.getString(cursor.getColumnIndex(COL_TRNSTATE)));
                    trbean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                    trbean.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                    trbean.setTralogo(cursor.getString(cursor.getColumnIndex(COL_TRALOGO)));
                    trbean.setVerifyrules(cursor.getString(cursor.getColumnIndex(COL_VERIFYRULES)));
                    trbean.setPretesturl(cursor.getString(cursor.getColumnIndex(COL_PRETESTURL)));
                    trbean.setPosttesturl(cursor.getString(cursor.getColumnIndex(COL_POSTTESTURL)));
                    trbean.setFeedbackurl(cursor.getString(cursor.getColumnIndex(COL_FEEBACKURL)));
                    trbean.setHasCertificate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HASCERTIFICATE))));
                    trbean.setTrninfo(cursor.getString(cursor.getColumnIndex(COL_TRN_INFO)));
                    trbean.setAccescodeinfo(cursor.getString(cursor.getColumnIndex(COL_ACCESSCODE_INFO)));
                    trbean.setTiprofilebits(cursor.getString(cursor.getColumnIndex(COL_TI_PROFILE_BITS)));
                    trbean.setTicertifbits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_BITS)));
                    trbean.setProfileReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
                    trbean.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
                    trbean.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
                    trbean.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));
                    trbean.setPaid(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_IS_PAID))));
                    trbean.setPayingDetails(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_INFO)));
                    trbean.setPaymentmode(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_MODE)));
                    trbean.setPasscoderequired(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_PASSCODE_REQUIRED))));
                    trbean.setCostinr(cursor.getInt(cursor.getColumnIndex(COL_COST_INR)));
                    trbean.setCostusd(cursor.getInt(cursor.getColumnIndex(COL_COST_USD)));
                    trbean.setCostdisplay(Double.parseDouble(cursor.getString(cursor.getColumnIndex(COL_COST_DISPLAY))));
                    trbean.setVouchertandc(cursor.getString(cursor.getColumnIndex(COL_VOCHAR_T_N_C)));
                    trbean.setIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAINING_INDEX)));
                    trbean.setTraIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAGENCY_INDEX)));
                    trbean.setEnrollmentEndCode(cursor.getInt(cursor.getColumnIndex(COL_ENROLLMENT_END_CODE)));
                    trbean.setEnrollmentEndReason(cursor.getString(cursor.getColumnIndex(COL_ENROLLMENT_END_REASON)));
                    trbean.setMerType(cursor.getInt(cursor.getColumnIndex(COL_MER_TYPE)));

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return trbean;

	}

    /**
     * Selects instances by registration phase: addpostion 0 gives open windows (now between start
     * and end, inclusive), 1 gives windows whose end is past, and any other value keeps the
     * unfiltered SELECT * of every row. No ORDER BY is applied, so the row order is whatever
     * SQLite returns.
     */
    public ArrayList<TrainingInstanceBean> getAllTrainingInstancesByStateAndBatches(Context context, int addpostion, String trainingname) {
        synchronized (lock) {
            ArrayList<TrainingInstanceBean> list = new ArrayList<TrainingInstanceBean>();
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                String getQuery = "SELECT  * FROM " + TABLE_NAME;
                if (addpostion == 0) {
                    // An empty name list means no agency filter; a null trainingname throws here,
                    // and the catch turns that into an empty list.
                    if (trainingname.equalsIgnoreCase(""))
                        getQuery = "SELECT  * FROM " + TABLE_NAME + " where  datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ")";
                    else
                        getQuery = "SELECT  * FROM " + TABLE_NAME + " where  datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ") and " + COL_TRANAME + " in(" + trainingname + ")";
                } else if (addpostion == 1) {
                    // The same name rule applies to the closed-registration branch; a window
                    // ending exactly now is in the open set of branch 0, not this one.
                    if (trainingname.equalsIgnoreCase(""))
                        getQuery = "SELECT  * FROM " + TABLE_NAME + " where  datetime('now','localtime') > datetime(" + COL_REGENDDATE + ")";
                    else
                        getQuery = "SELECT  * FROM " + TABLE_NAME + " where  datetime('now','localtime') > datetime(" + COL_REGENDDATE + ")  and " + COL_TRANAME + " in(" + trainingname + ")";
                }
                cursor = newDB.rawQuery(getQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        TrainingInstanceBean trbean = new TrainingInstanceBean();
                        trbean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                        trbean.setTrnname(cursor.getString(cursor.getColumnIndex(COL_TRNNAME)));
                        trbean.setBatchcount(cursor.getInt(cursor.getColumnIndex(COL_BATCHCOUNT)));
                        trbean.setRegstartdate(cursor.getString(cursor.getColumnIndex(COL_REGSTARTDATE)));
                        trbean.setRegenddate(cursor.getString(cursor.getColumnIndex(COL_REGENDDATE)));
                        trbean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                        trbean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                        trbean.setCoursename(cursor.getString(cursor.getColumnIndex(COL_COURSENAME)));
                        trbean.setTrnstate(cursor.getString(cursor.getColumnIndex(COL_TRNSTATE)));
                        trbean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                        trbean.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                        trbean.setTralogo(cursor.getString(cursor.getColumnIndex(COL_TRALOGO)));
                        trbean.setVerifyrules(cursor.getString(cursor.getColumnIndex(COL_VERIFYRULES)));
                        trbean.setPretesturl(cursor.getString(cursor.getColumnIndex(COL_PRETESTURL)));
                        trbean.setPosttesturl(cursor.getString(cursor.getColumnIndex(COL_POSTTESTURL)));
                        trbean.setFeedbackurl(cursor.getString(cursor.getColumnIndex(COL_FEEBACKURL)));
                        trbean.setHasCertificate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HASCERTIFICATE))));
                        trbean.setTrninfo(cursor.getString(cursor.getColumnIndex(COL_TRN_INFO)));
                        trbean.setAccescodeinfo(cursor.getString(cursor.getColumnIndex(COL_ACCESSCODE_INFO)));
                        trbean.setTiprofilebits(cursor.getString(cursor.getColumnIndex(COL_TI_PROFILE_BITS)));
                        trbean.setTicertifbits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_BITS)));
                        trbean.setProfileReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
                        trbean.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
                        trbean.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
                        trbean.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));
                        trbean.setPaid(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_IS_PAID))));
                        trbean.setPayingDetails(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_INFO)));
                        trbean.setPaymentmode(cursor.getString(cursor.getColumnIndex(COL_PAYMENT_MODE)));
                        trbean.setPasscoderequired(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_PASSCODE_REQUIRED))));
                        trbean.setCostinr(cursor.getInt(cursor.getColumnIndex(COL_COST_INR)));
                        trbean.setCostusd(cursor.getInt(cursor.getColumnIndex(COL_COST_USD)));
                        trbean.setCostdisplay(Double.parseDouble(cursor.getString(cursor.getColumnIndex(COL_COST_DISPLAY))));
                        trbean.setVouchertandc(cursor.getString(cursor.getColumnIndex(COL_VOCHAR_T_N_C)));
                        trbean.setIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAINING_INDEX)));
                        trbean.setTraIndex(cursor.getInt(cursor.getColumnIndex(COL_TRAGENCY_INDEX)));
                        trbean.setEnrollmentEndCode(cursor.getInt(cursor.getColumnIndex(COL_ENROLLMENT_END_CODE)));
                        trbean.setEnrollmentEndReason(cursor.getString(cursor.getColumnIndex(COL_ENROLLMENT_END_REASON)));
                        trbean.setMerType(cursor.getInt(cursor.getColumnIndex(COL_MER_TYPE)));
                        list.add(trbean);
                    } while (cursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return list;
        }
	}

	/**
	 * Returns the distinct agency names for open registration windows, or for closed ones when
	 * addpostion is 1. Any value other than 1 gives the open set, whereas
	 * getAllTrainingInstancesByStateAndBatches returns all rows for values other than 0 and 1.
	 */
	public ArrayList<String> getDistinctTrainingsBatch(int addpostion) {
        synchronized (lock) {
            ArrayList<String> list = new ArrayList<String>();
            Cursor cursor = null;

            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                String getQuery = "select distinct " + COL_TRANAME + " from " + TABLE_NAME + " where datetime('now','localtime') >= datetime(" + COL_REGSTARTDATE + ") and datetime('now','localtime') <= datetime(" + COL_REGENDDATE + ");";
                if (addpostion == 1) {
                    getQuery = "select distinct " + COL_TRANAME + " from " + TABLE_NAME + " where datetime('now','localtime')>datetime(" + COL_REGENDDATE + ");";
                }

                cursor = newDB.rawQuery(getQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        // A NULL agency name comes back as a null String and is still added to the
                        // list.
                        String tName = cursor.getString(cursor.getColumnIndex(COL_TRANAME));
                        list.add(tName);
                    } while (cursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return list;
        }
	}


	/**
	 * Deletes every row whose id appears in any topic list of the given subjects; a null list or a
	 * null topic list is skipped.
	 */
	public void deleteInstances(Context context, ArrayList<ClassesSubjectBean> clrSubjectList) {
        synchronized (lock) {
            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                if (clrSubjectList != null) {
                    for (int i = 0; i < clrSubjectList.size(); i++) {
                        if (clrSubjectList.get(i).getTopicList() != null)
                            for (int j = 0; j < clrSubjectList.get(i).getTopicList().size(); j++) {
                                // Each DELETE runs on its own with no transaction around the loop,
                                // so an exception partway leaves the earlier deletes in place; ids
                                // absent from the table delete nothing.
                                newDB.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_TRNREFID
                                        + "=" + clrSubjectList.get(i).getTopicList().get(j).getTrnRefid());
                            }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
	}

	/**
	 * Empties the table but keeps it and its schema; a failure is only tracked and printed.
	 */
	public void deleteAllData(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase newDB = appDb.getWritableDatabase(TABLE_NAME);
                newDB.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
	}
	/**
	 * The body is empty, so a version change makes no change to this table here.
	 */
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}
}
