package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.learning.UserDashBoardActivity;

/**
 * Opens another user's dashboard (UserDashBoardActivity, which shows OtherUserDashBoardFragment).
 * The user is given either by id (usmrefid > 0, from a feed or a participant list) or, for a shared
 * profile link, by the encrypted id and hash of the link (usmrefid -100 and a
 * SharingUserDashBoardModel). initiatedFrom tells the server where the dashboard was opened from
 * ("WPLA" wall post like list, "TUL" training participant list, "WUT"/"RUT"/"TUT" a profile link in
 * a wall post, a resource or a training).
 *
 * The intent extras use the fragment's argument names, so the activity can hand its extras to the
 * fragment unchanged: "userId" (int, only for a real id), "userName", "initiatedFrom",
 * "encripteduserid" and "encriptedhash".
 */
public class OpenUserDashBoard {

    private final Context context;
    private final int usmrefid;
    private final String userName;
    private final String initiatedFrom;
    private final SharingUserDashBoardModel sharingModel;

    public OpenUserDashBoard(Context context, int usmrefid, String userName, String initiatedFrom,
                             SharingUserDashBoardModel sharingModel) {
        this.context = context;
        this.usmrefid = usmrefid;
        this.userName = userName;
        this.initiatedFrom = initiatedFrom;
        this.sharingModel = sharingModel;
    }

    public void openDashBoardActivity() {
        Intent intent = new Intent(context, UserDashBoardActivity.class);
        // userId is added only for a positive id. For a shared link (-100) the extra is absent,
        // and the user comes from the encrypted id and hash.
        if (usmrefid > 0) {
            intent.putExtra("userId", usmrefid);
        }
        intent.putExtra("userName", userName);
        intent.putExtra("initiatedFrom", initiatedFrom);
        // The link extras are added whenever a model is given, including alongside a real id.
        if (sharingModel != null) {
            intent.putExtra("encripteduserid", sharingModel.getEncriptedUserId());
            intent.putExtra("encriptedhash", sharingModel.getHash());
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
