package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.beans.ResourceSelectionContainerBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The resource chapters the user can choose from, one row per language, subject and class. The
 * selection screen narrows them down in that order.
 */
public class ResourceSelectionTable {

    public static final String TABLE_NAME = "resource_selection_table";
    public static final String COL_ID = "id";
    public static final String COL_LANGUAGE = "col_language";
    public static final String COL_LANGUAGE_CODE = "col_language_code";
    public static final String COL_SUBJECT = "col_subject";
    public static final String COL_CLASSE = "col_classe";

    private AppDb appDb;
    Object lock = new Object();

    public ResourceSelectionTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_LANGUAGE + " text,"
                + COL_LANGUAGE_CODE + " text,"
                + COL_SUBJECT + " text,"
                + COL_CLASSE + " text)");
    }

    /**
     * Replaces the stored choices with the ones in the container, in one transaction.
     */
    public void insertResources(Context context, ResourceSelectionContainerBean containerBean) {
        // A null container throws here, outside the try, so unlike the errors below it reaches the
        // caller.
        ArrayList<ResourceSelectionBean> beans = containerBean.getResourceSelectionBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // The clearing runs inside the same transaction, so a failed insert rolls the
                // delete back too and the previous choices stay in place.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_LANGUAGE, beans.get(i).getLanguage());
                    values.put(COL_LANGUAGE_CODE, beans.get(i).getLanguageCode());
                    values.put(COL_SUBJECT, beans.get(i).getSubject());
                    values.put(COL_CLASSE, beans.get(i).getClasse());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * One bean per value of the grouped column among the matching rows, in the order the values
     * were first stored.
     */
    private ArrayList<ResourceSelectionBean> getDistinct(String selection, String[] selectionArgs, String groupBy) {
        ArrayList<ResourceSelectionBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Grouping gives one row per value of groupBy, and the other columns come from one
                // row of that group. Ordering by the group's smallest id lists the values in the
                // order their first row was inserted. Because insertResources reinserts
                // everything, that order is the order of the container's list.
                cursor = db.query(TABLE_NAME, null, selection, selectionArgs, groupBy, null, "MIN(" + COL_ID + ") asc");
                if (cursor.moveToFirst()) {
                    do {
                        ResourceSelectionBean bean = new ResourceSelectionBean();
                        bean.setLanguage(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE)));
                        bean.setLanguageCode(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE)));
                        bean.setSubject(cursor.getString(cursor.getColumnIndex(COL_SUBJECT)));
                        bean.setClasse(cursor.getString(cursor.getColumnIndex(COL_CLASSE)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        // Empty, never null, when nothing matches or the read fails.
        return beans;
    }

    public ArrayList<ResourceSelectionBean> getDistinctLanguages(Context context) {
        // Grouped by code, not by name, so two names that share a code give a single entry.
        return getDistinct(null, null, COL_LANGUAGE_CODE);
    }

    /**
     * One bean per subject offered in the language of the given selection.
     */
    public ArrayList<ResourceSelectionBean> getDistinctSubjects(Context context, ResourceSelectionBean selected) {
        // Only the language code narrows the rows; the other fields of selected are ignored.
        return getDistinct(COL_LANGUAGE_CODE + " = ?", new String[]{selected.getLanguageCode()}, COL_SUBJECT);
    }

    /**
     * One bean per class offered in the language and subject of the given selection.
     */
    public ArrayList<ResourceSelectionBean> getDistinctClasses(Context context, ResourceSelectionBean selected) {
        // Code and subject together keep classes of other languages or subjects out; the class in
        // selected is not used.
        return getDistinct(COL_LANGUAGE_CODE + " = ? and " + COL_SUBJECT + " = ?",
                new String[]{selected.getLanguageCode(), selected.getSubject()}, COL_CLASSE);
    }
}
