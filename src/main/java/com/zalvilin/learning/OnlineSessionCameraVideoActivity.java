package com.zalvilin.learning;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.example.studentstreamlibrary.PlayerFragment;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.fragments.CameraLiveFragment;
import com.zalvilin.fragments.ChatLiveFragment;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

/**
 * A live class of a group. The session ("liveStreamingInfo") and the group ("groupCreateBean")
 * are handed to the fragments unchanged: the group's owner gets the camera that streams the class
 * (CameraLiveFragment) above the class chat (ChatLiveFragment); members get the session's video
 * (PlayerFragment, by its session id) above the chat.
 *
 * The shared dialog's sequences on this screen: 1 the session has ended (OK leaves), 2 leave the
 * class (asked on back), 3 the camera permission prompt of the camera fragment.
 */
public class OnlineSessionCameraVideoActivity extends BaseActivity {

    private GroupCreateBean groupCreateBean;
    private boolean sessionEndedShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_session_camera_video);

        // Either extra may be missing. The title then falls back, the member path is taken, and
        // the player gets a null session id.
        LiveStreamInfoBean liveStreamInfoBean = (LiveStreamInfoBean) getIntent().getSerializableExtra("liveStreamingInfo");
        groupCreateBean = (GroupCreateBean) getIntent().getSerializableExtra("groupCreateBean");
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                groupCreateBean == null || groupCreateBean.getName() == null
                        ? GetString.get(this, R.string.online_session_title) : groupCreateBean.getName(), false);

        // A null owner flag counts as a member.
        boolean isOwner = groupCreateBean != null && groupCreateBean.getIsowner() != null && groupCreateBean.getIsowner();
        // The fragments keep their own state across recreation; they are added only once.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("liveStreamingInfo", liveStreamInfoBean);
            args.putSerializable("groupCreateBean", groupCreateBean);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isOwner) {
                CameraLiveFragment cameraLiveFragment = new CameraLiveFragment();
                cameraLiveFragment.setArguments(args);
                transaction.add(R.id.fl_online_session_camera, cameraLiveFragment);
            } else {
                Bundle playerArgs = new Bundle();
                // The player gets only the session id, under "sessionId".
                playerArgs.putString("sessionId", liveStreamInfoBean == null ? null : liveStreamInfoBean.getSessionId());
                PlayerFragment playerFragment = new PlayerFragment();
                playerFragment.setArguments(playerArgs);
                transaction.add(R.id.fl_online_session_camera, playerFragment);
            }
            ChatLiveFragment chatLiveFragment = new ChatLiveFragment();
            // The chat gets its own copy of the bundle, so it does not share an arguments object
            // with the camera fragment.
            chatLiveFragment.setArguments(new Bundle(args));
            transaction.add(R.id.fl_online_session_chat, chatLiveFragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.online_session_leave_confirm));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        bean.setDialogSequence(2);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Leaves the class. */
    public void backFunctionality() {
        finish();
    }

    /** Tells a member that the owner ended the session; OK leaves (sessionEndedFunctionality). */
    public void sessionEndedDialog() {
        // Shown at most once per screen, however often the end is reported, and never while the
        // screen is finishing.
        if (sessionEndedShown || isFinishing()) {
            return;
        }
        sessionEndedShown = true;
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.online_session_ended));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText("");
        bean.setDialogSequence(1);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so back cannot dismiss it; only OK closes it, and OK leaves the class.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void sessionEndedFunctionality() {
        backFunctionality();
    }

    /** The chat reports the user's block flag on every change; a blocked member has to leave. */
    public void setResultsFromBlocking(Boolean block) {
        // A null or false flag is ignored. Checking isFinishing stops repeated reports from
        // showing the toast and leaving twice.
        if (block != null && block && !isFinishing()) {
            ToastLayout.show(this, GetString.get(this, R.string.online_session_blocked), ToastLayout.lDuration);
            backFunctionality();
        }
    }

    /** Answer to blocking a participant of the session. */
    public void reponseFromBlockUser(LiveStreamInfoBean bean) {
        // Status is compared ignoring case. A server message is shown as it is, and anything else
        // gets the generic error.
        if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
            ToastLayout.show(this, GetString.get(this, R.string.online_session_participant_blocked), ToastLayout.sDuration);
        } else if (bean.getMessage() != null) {
            ToastLayout.show(this, bean.getMessage(), ToastLayout.sDuration);
        } else {
            com.zalvilin.utils.Utils.somethingWentWrong(this);
        }
    }
}
