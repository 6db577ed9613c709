package com.zalvilin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.database.AccessDatabaseTables;

import java.util.ArrayList;

/**
 * The repeating alarm InviteFriendsActivity sets once contacts are imported: it clears the
 * invited marks of the stored contacts, so they can be invited again.
 */
public class AlarmReceiverForInvitedDB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ArrayList<UserContactsBean> contacts = accessDatabaseTables.getAllUserContactsData(context);
        // A status of false is the not-invited mark. With no stored contacts, the loop does
        // nothing.
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).setStatus(false);
        }
        // The whole reset list goes back through one insertUserContactsData call.
        accessDatabaseTables.insertUserContactsData(context, contacts);
    }
}
