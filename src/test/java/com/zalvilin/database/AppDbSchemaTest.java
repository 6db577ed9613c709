package com.zalvilin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * The schema AppDb builds: every table of a fresh install, a store left at version 30 carried up
 * to the current version with its rows kept, and one older than 24 rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDbSchemaTest {

    /**
     * Only tables listed here are checked. A table added to AppDb must be added here to be
     * covered.
     */
    private static final String[] ALL_TABLES = {
            "chapter_table", "chapter_group_table", "feeds_table", "lp_feeds_comment_table",
            "classes_name_verify_otp_table", "classes_subject_name_verify_otp_table", "profile_information_table",
            "channel_feed_post_table", "channel_like_table", "channel_comment_table", "notification_table",
            "lp_feeds_like_table", "user_contacts_table", "transaction_reedem_table", "mcq_question_table",
            "mcq_question_choice_table", "school_list_table", "chapter_batch_table", "lp_feeds_number_of_comment_table",
            "notification_inapp_table", "trending_post_table", "notification_inapp_for_showing_table",
            "silent_pull_from_fcm_flag", "training_certificate_detail_table", "cron_tab_timer_table", "bookmark_table",
            "lp_feeds_replies_comment_table", "organization_table", "feed_tracks_table", "feed_post_track_table",
            "feed_post_track_temporary_table", "preset_table", "profile_education_table", "channel_comment_reply_table",
            "search_fts_table", "search_detail_table", "request_log_table", "channel_poll_table",
            "channel_poll_choice_table", "training_instances_table", "group_handle_type_table", "channel_survey_table",
            "animation_table", "partners_table", "interactivity_table", "interactivity_quiz_table",
            "interactivity_quiz_question_table", "interactivity_quiz_question_choice_table",
            "interactivity_annotation_table", "search_query_table", "state_table", "state_district_table",
            "state_district_zone_table", "training_instances_states_info_table", "notification_master_rule",
            "notification_rule_rendering", "notification_rule_auditing", "designation_table",
            "state_district_zone_cluster_table", "channel_carsoual_table", "lp_feed_carsoual_table",
            "channel_scan_feed_table", "annual_planner_table", "annual_slice_table", "annual_slice_book_table",
            "annual_slice_book_chapter_table", "annual_planner_book_compentency_table", "chapter_v2_table",
            "chapter_group_v2_table", "resource_selection_table", "dirty_flag_table", "dirty_flag_time_table",
            "planner_selection_table", "ap_searched_table", "profile_class_and_subject_table", "profile_awards_table",
            "profile_qualification_table", "wall_feeds_channel_category_table", "transaction_pay_table",
            "group_creation_table", "group_participant_table", "dummy_training_templete_table",
            "app_view_templete_table", "channel_session_log_table", "channel_publishers_info_table"};

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
    }

    @Test
    public void freshInstallCreatesEveryTableAtTheCurrentVersion() {
        AppDb appDb = AppDb.getInstance(context);
        SQLiteDatabase db = appDb.getWritableDatabase("test");
        try {
            // 55 is the schema version AppDb builds. Raising it means updating this and the
            // upgrade test.
            assertEquals(55, db.getVersion());
            for (String table : ALL_TABLES) {
                assertTrue(table, appDb.isFieldExist(db, table, firstColumn(db, table)));
                // Every listed table also needs a table object, not just a table in the file.
                assertNotNull(table, appDb.getTableObject(table));
            }
            // Columns the upgrade steps add are part of a fresh layout too.
            assertTrue(appDb.isFieldExist(db, "channel_feed_post_table", "col_channel_has_group_info_rights"));
            assertTrue(appDb.isFieldExist(db, "mcq_question_table", "col_question_weight"));
            assertTrue(appDb.isFieldExist(db, "preset_table", "col_preset_trnrefid"));
            assertTrue(appDb.isFieldExist(db, "user_contacts_table", "col_user_image"));
        } finally {
            appDb.closeDB();
        }
    }

    @Test
    public void storeAtVersion30IsUpgradedAndKeepsItsRows() {
        // The old store is written straight into the file AppDb opens, using the plain framework
        // class.
        File file = context.getDatabasePath(AppDb.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The layouts these tables had before dbVersion31: the later steps add the rest.
        old.execSQL("CREATE TABLE profile_information_table(id INTEGER PRIMARY KEY AUTOINCREMENT,user_ref_id INTEGER,"
                + "first_name text,last_name text,school_name text,email_alternate_id text,gender text,profile_picture text,"
                + "mobile_number text,class_subject text,col_teacher_id text,col_cert_name text,col_salutation text,"
                + "col_user_salutation text,col_about_me text)");
        old.execSQL("INSERT INTO profile_information_table(user_ref_id,first_name,last_name,school_name) VALUES (?,?,?,?)",
                new Object[]{7, "Asha", "Rao", "Hill School"});
        old.execSQL("CREATE TABLE channel_feed_post_table(col_channel_post_id INTEGER PRIMARY KEY,col_channel_id INTEGER,"
                + "col_channel_name text,col_channel_logo_url text,col_channel_topic text,col_channel_posted_date text,"
                + "col_channel_content text,col_channel_share_count INTEGER,col_channel_is_sharable text,"
                + "col_channel_share_url text,col_channel_doc_type text,col_channel_post_type INTEGER,"
                + "col_channel_download_url text,col_channel_document_name text,col_channel_likes INTEGER,"
                + "col_channel_you_like text,col_channel_video_thumbnail text,col_channel_video_url text,"
                + "col_channel_total_comment INTEGER,col_channel_compose_text text,col_channel_last_seek_time INTEGER,"
                + "col_channel_has_poll text,col_channel_activity_line text,col_channel_activity_time text,"
                + "col_channel_activity_user_name text,col_channel_activity_school text,col_channel_activity_pic text)");
        old.execSQL("INSERT INTO channel_feed_post_table(col_channel_post_id,col_channel_topic,col_channel_likes,"
                + "col_channel_compose_text) VALUES (?,?,?,?)", new Object[]{500, "Old post", 3, "half typed"});
        old.execSQL("CREATE TABLE mcq_question_table(col_question_id INTEGER PRIMARY KEY,col_link_id INTEGER,"
                + "col_question text,col_question_downloadurl text,col_question_user_corrected_on INTEGER)");
        old.execSQL("INSERT INTO mcq_question_table(col_question_id,col_link_id) VALUES (?,?)", new Object[]{1, 9});
        // The steps drop these tables, so a store of that age must have them.
        old.execSQL("CREATE TABLE notification_table(notification_id INTEGER)");
        old.execSQL("CREATE TABLE designation_table(designation_id INTEGER)");
        old.execSQL("CREATE TABLE group_creation_table(group_id INTEGER)");
        old.execSQL("CREATE TABLE group_participant_table(group_id INTEGER)");
        // Version 30 makes every upgrade step from 31 to 55 run on this file.
        old.setVersion(30);
        old.close();

        AccessDatabaseTables tables = new AccessDatabaseTables();
        // These reads go through the upgraded store. A step that loses rows or renames columns
        // fails here.
        ProfileInformationBean profile = tables.getProfileInformation(context, 7);
        assertEquals("Asha", profile.getFirstname());
        // The row predates the level and training columns and reads their defaults.
        assertEquals(-2, profile.getL1id());
        assertEquals(-1, profile.getTrnrefid());

        ChannelBean oldPost = tables.getChannelByPostId(context, 500).getChannelBeans().get(0);
        assertEquals("Old post", oldPost.getTopic());
        assertEquals(3, oldPost.getLikes());
        // The category column is added by the upgrade, so the old row reads "".
        assertEquals("", oldPost.getCategory());
        assertEquals("half typed", tables.getComposeTextInChannelTable(context, 500));

        // A refresh of the post works on the upgraded layout and keeps the local text.
        ChannelCommonBean refresh = new ChannelCommonBean();
        ArrayList<ChannelBean> posts = new ArrayList<>();
        ChannelBean post = new ChannelBean();
        post.setPostId(500);
        post.setTopic("Old post, edited");
        post.setCategory("Science");
        post.setChanneleLikeList(new ArrayList<ChannelLikeBean>());
        post.setChanneleCommentList(new ArrayList<ChannelCommentBean>());
        posts.add(post);
        refresh.setChannelBeans(posts);
        tables.insertChannelInformation(context, refresh);
        ChannelBean refreshed = tables.getChannelByPostId(context, 500).getChannelBeans().get(0);
        assertEquals("Science", refreshed.getCategory());
        assertEquals("half typed", tables.getComposeTextInChannelTable(context, 500));

        // The dropped tables come back in the current layout.
        ArrayList<DesignationBean> designations = new ArrayList<>();
        DesignationBean designation = new DesignationBean();
        designation.setDesid(4);
        designation.setDesignation("Head teacher");
        designations.add(designation);
        // designation_table was dropped and recreated by the steps. This insert works only if it
        // came back with col_desid.
        tables.insertAllDesignations(context, designations);

        AppDb appDb = AppDb.getInstance(context);
        SQLiteDatabase db = appDb.getWritableDatabase("test");
        try {
            assertEquals(55, db.getVersion());
            assertEquals(1, count(db, "SELECT COUNT(*) FROM designation_table WHERE col_desid = 4"));
            // The old group_creation_table had only group_id. This column shows the table was
            // rebuilt in the current layout.
            assertTrue(appDb.isFieldExist(db, "group_creation_table", "col_group_lcgqutrefid"));
            // The old question row takes the defaults of the columns added later: index 0 and
            // weight 1.
            assertEquals(1, count(db, "SELECT COUNT(*) FROM mcq_question_table WHERE col_question_id = 1"
                    + " AND col_question_index = 0 AND col_question_weight = 1"));
        } finally {
            appDb.closeDB();
        }
    }

    @Test
    public void storeOlderThanVersion24IsRebuiltAndKeepsWhatIsWrittenAfterwards() {
        File file = context.getDatabasePath(AppDb.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE channel_feed_post_table(col_channel_post_id INTEGER PRIMARY KEY,col_channel_topic text)");
        old.execSQL("INSERT INTO channel_feed_post_table VALUES (?,?)", new Object[]{500, "Old post"});
        // Version 20 is below 24, so the store takes the rebuild path instead of the stepwise
        // upgrade.
        old.setVersion(20);
        old.close();

        // The first write after the upgrade, read back from the file.
        ArrayList<DesignationBean> designations = new ArrayList<>();
        DesignationBean designation = new DesignationBean();
        designation.setDesid(4);
        designation.setDesignation("Head teacher");
        designations.add(designation);
        new AccessDatabaseTables().insertAllDesignations(context, designations);
        AppTestSupport.freshStore();

        AppDb appDb = AppDb.getInstance(context);
        SQLiteDatabase db = appDb.getWritableDatabase("test");
        try {
            assertEquals(1, count(db, "SELECT COUNT(*) FROM designation_table WHERE col_desid = 4"));
            // The rebuild drops the old rows, so post 500 is gone.
            assertEquals(0, count(db, "SELECT COUNT(*) FROM channel_feed_post_table"));
            // The rebuilt table has the current layout, including columns added in later steps.
            assertTrue(appDb.isFieldExist(db, "channel_feed_post_table", "col_channel_has_group_info_rights"));
        } finally {
            appDb.closeDB();
        }
    }

    private static String firstColumn(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(1) : "";
        } finally {
            cursor.close();
        }
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // COUNT(*) always returns exactly one row, so the result of moveToFirst needs no
            // check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
