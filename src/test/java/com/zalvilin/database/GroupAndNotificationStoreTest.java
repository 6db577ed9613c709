package com.zalvilin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The user's groups as the class screens count them, and the in-app notification rules as the
 * alarm services and the home screen queue, show and retire them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAndNotificationStoreTest {

    private Context context;
    private AccessDatabaseTables tables;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
        tables = new AccessDatabaseTables();
    }

    /**
     * Every text field gets a value, so no field is null when the group row is written.
     */
    private static GroupCreateBean group(long id, String name, boolean owner, String status) {
        GroupCreateBean bean = new GroupCreateBean();
        bean.setId(id);
        bean.setName(name);
        bean.setIsowner(owner);
        bean.setGroupStatus(status);
        bean.setGroupIcon("");
        bean.setSessionid("");
        bean.setIssessionon(false);
        bean.setStreamtype("");
        bean.setYtstreamId("");
        bean.setYtBroadcastId("");
        bean.setYtRTMPUrl("");
        bean.setSessionstartdate("");
        bean.setSessionenddate("");
        bean.setUsmName("");
        bean.setUsmFireBaseUID("");
        bean.setBlockedFromSession(false);
        bean.setGroupCode("");
        bean.setGroupDescription("");
        bean.setMuteNotification(false);
        return bean;
    }

    @Test
    public void groupsAreCountedByOwnershipAndStatus() {
        // With no groups stored there is no owned group.
        assertFalse(tables.isAOwnerOfAnyGroup(context));
        ArrayList<GroupCreateBean> groups = new ArrayList<>();
        groups.add(group(1, "Own class", true, "accepted"));
        groups.add(group(2, "Joined class", false, "accepted"));
        groups.add(group(3, "Asked to join", false, "requested"));
        // The group list arrives from the server; the app stores it through the group table.
        ((GroupCreationTable) AppDb.getInstance(context).getTableObject("group_creation_table")).insertTransactions(context, groups);

        // Only group 1 is owned. Only group 2 is accepted without ownership, so the participant
        // count is 1. Only group 3 is "requested", so the waitlist count is 1.
        assertTrue(tables.isAOwnerOfAnyGroup(context));
        assertEquals(1, tables.getParticipantCountInGroups(context));
        assertEquals(1, tables.getWaitlistedCountInGroups(context));
        // The requested group is left out; the accepted groups come back as 2 then 1.
        ArrayList<UserGroupBean> postable = tables.getParticipantOwnerOfGroups(context);
        assertEquals(2, postable.size());
        assertEquals(2, postable.get(0).getLcgrefid());
        assertEquals(1, postable.get(1).getLcgrefid());
    }

    /**
     * All rules share one object type and id, so only the id and text tell them apart.
     */
    private static NotificationInAppBean rule(int nrrrefid, String text) {
        NotificationInAppBean bean = new NotificationInAppBean();
        bean.setNrrrefid(nrrrefid);
        bean.setObjtype("TRAININGBATCH");
        bean.setObjid(77);
        bean.setNottext(text);
        bean.setUnit("DAY");
        bean.setValue("1");
        bean.setOperator("GT");
        bean.setTarget("url-http://127.0.0.1/");
        bean.setInterval(1);
        bean.setMaxoccurences(3);
        bean.setExpirydate("2030-01-01 00:00:00");
        bean.setSubObjectType("");
        bean.setPriority("1");
        bean.setDialogType("POPUP");
        return bean;
    }

    @Test
    public void rulesAreStoredCountedQueuedAndRetired() {
        ArrayList<NotificationInAppBean> rules = new ArrayList<>();
        rules.add(rule(61, "Finish your module"));
        rules.add(rule(62, "Take the test"));
        tables.insertInAppNotification(context, rules);
        // A resync updates a rule's text but keeps how often it was shown.
        tables.updateNumberOfTimesOccurenceInAppNotification(context, 2, 61);
        ArrayList<NotificationInAppBean> resync = new ArrayList<>();
        resync.add(rule(61, "Finish module 1"));
        tables.insertInAppNotification(context, resync);

        ArrayList<NotificationInAppBean> stored = tables.getAllInAppNotification(context);
        assertEquals(2, stored.size());
        // The read order of rules is not fixed, so rule 61 is picked by id.
        NotificationInAppBean first = stored.get(0).getNrrrefid() == 61 ? stored.get(0) : stored.get(1);
        assertEquals("Finish module 1", first.getNottext());
        assertEquals(2, first.getNumberOfTimesOccured());

        ArrayList<NotificationInAppBean> fired = new ArrayList<>();
        fired.add(first);
        // The showing queue is kept apart from the rules. Emptying the queue leaves rule 61 stored
        // until deleteInAppNotification removes it, which leaves only 62.
        tables.insertInAppNotificationForShowing(context, fired);
        ArrayList<NotificationInAppBean> queued = tables.getAllInAppNotificationForShowing(context);
        assertEquals(1, queued.size());
        assertEquals("url-http://127.0.0.1/", queued.get(0).getTarget());
        ArrayList<Integer> shown = new ArrayList<>();
        shown.add(61);
        tables.deleteInAppNotificationForShowing(context, shown);
        assertEquals(0, tables.getAllInAppNotificationForShowing(context).size());

        tables.deleteInAppNotification(context, shown);
        assertEquals(1, tables.getAllInAppNotification(context).size());
    }
}
