/*
 * Shows the chat of a live session and sends text, replies and files into it. On first view
 * creation it reads the session and group beans from the fragment arguments and subscribes to
 * GroupMessage/<sessionId> in Firebase Realtime Database, appending each child as a Message to the
 * list the ChatListAdapter shows. Two value listeners watch the user's mute and block flags and,
 * if the session was on at open, the group's issessionon flag, and switch the composer, the muted
 * banner and the host activity's callbacks. Text is typed into sheets found in the host activity's
 * layout and pushed to the same node, and attachments go picker or camera, then Firebase Storage,
 * then a file message; onDestroy removes every registered listener.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilin.adapter.ChatListAdapter;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.Message;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.OnlineSessionCameraVideoActivity;
import com.zalvilin.learning.R;
import com.zalvilin.widget.FileCameraPickerDialog;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

public class ChatLiveFragment extends Fragment {

    private Singleton singleton;
    private View v;
    /**
     * Defaults to YOUTUBE and is reset from the bean's stream type in onCreateView, where any type
     * other than YOUTUBE (any letter case) becomes CYBER.
     */
    private String whichStreamProvider = "YOUTUBE", YOUTUBE_PROVIDER = "YOUTUBE", CYBER_STREAMING_PROVIDER = "CYBER";
    private ListView listView;
    private LiveStreamInfoBean liveStreamInfoBean;
    private RelativeLayout bottomLayout, mutedLayout;
    private EditText bottomEditText, bottomReplyEditText;
    private Button bottomButton, bottomReplyButton, attachmentBtn;
    private View bottomSheetDialog, bottomSheetReplyDialog;
    private GroupCreateBean groupCreateBean;
    private ChatListAdapter chatListAdapter;
    /**
     * Every received message in arrival order. The adapter is built on this same list object, so
     * row positions equal list indexes, which goToRepliedMessaged relies on when it scrolls.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private ProfileInformationBean profileInformationBean;
    /**
     * False while the user is muted or blocked, as decided in blockListener, and read through
     * getUserCanType.
     */
    private Boolean userCanType = true;
    private FileCameraPickerDialog fileCameraPickerDialog;
    /**
     * The three request codes keep the three kinds of result apart in onActivityResult, which
     * accepts each only with RESULT_OK and non-null data.
     */
    private static final int CAMERA_REQUEST = 1888;
    private int PICK_IMAGE_REQUEST = 1001;
    private int PICKFILE_REQUEST_CODE = 1002;
    FirebaseStorage storage;
    StorageReference storageReference, ref;
    /**
     * Each reference is kept beside the listener added to it, so onDestroy can detach every
     * listener from the node it was added to.
     */
    private DatabaseReference groupMessagesDatabase, groupDetailsDatabase, databaseReference;
    private ChildEventListener groupMessagesListener;
    private ValueEventListener groupDetailsListener, blockValueListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns it unchanged and no
        // Firebase listener is registered twice.
        if (v == null) {
            v = inflater.inflate(R.layout.chat_live_layout, container, false);
            singleton = Singleton.getReferenceProvider(getActivity());
            // Falls back to -1 when no usmrefid is stored; the same key and fallback are read
            // again in addMessage and addFileToFirebaseChat to build message ids.
            int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
            profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmRefId);
            // The blockListener call and the session check after this block run whether or not the
            // key is present, and both read groupCreateBean.
            if (getArguments().containsKey("liveStreamingInfo")) {
                liveStreamInfoBean = (LiveStreamInfoBean) getArguments().getSerializable("liveStreamingInfo");
                groupCreateBean = (GroupCreateBean) getArguments().getSerializable("groupCreateBean");
                // A stream type of "youtube" or "YouTube" selects YOUTUBE; "cyber" or any other
                // text selects CYBER.
                if (liveStreamInfoBean.getStreamtype().equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                    whichStreamProvider = YOUTUBE_PROVIDER;
                } else {
                    whichStreamProvider = CYBER_STREAMING_PROVIDER;
                }

                if (whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                } else if (whichStreamProvider.equalsIgnoreCase(CYBER_STREAMING_PROVIDER)) {
                }
                // inIt has to run before the adapter is set because it binds listView, and after
                // groupCreateBean is read because it uses the session flag to show or hide the
                // composer.
                inIt(v);
                messages = new ArrayList<>();
                chatListAdapter = new ChatListAdapter(getActivity(), messages, groupCreateBean, this);
                listView.setAdapter(chatListAdapter);
                // addMessage and addFileToFirebaseChat push to this same path, so the user's own
                // messages reach the list through onChildAdded and are never added locally.
                groupMessagesDatabase = FirebaseDatabase.getInstance().getReference().child("GroupMessage/" + liveStreamInfoBean.getSessionId());
                // addChildEventListener returns the listener it registered; it is kept for removal
                // in onDestroy.
                groupMessagesListener = groupMessagesDatabase
                        .addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                                // onChildAdded fires once for each child already stored when the
                                // listener is attached and then once for each new child, so
                                // history and live messages take the same path.
                                if (dataSnapshot.getValue() != null) {
                                    // Each field is cast to String; a key that is absent yields
                                    // null, while the optional keys below are replaced with empty
                                    // strings.
                                    HashMap receivedMessages = (HashMap) dataSnapshot.getValue();
                                    Message message = new Message();
                                    message.setChat_message_type((String) receivedMessages.get("chat_message_type"));
                                    message.setMessage((String) receivedMessages.get("message"));
                                    message.setChat_type((String) receivedMessages.get("chat_type"));
                                    message.setStatus((String) receivedMessages.get("status"));
                                    message.setContent_type((String) receivedMessages.get("content_type"));
                                    message.setFile((String) receivedMessages.get("file"));
                                    message.setFontType((String) receivedMessages.get("fontType"));
                                    message.setTimestamp((String) receivedMessages.get("timestamp"));
                                    message.setFrom_id((String) receivedMessages.get("from_id"));
                                    message.setTo_id((String) receivedMessages.get("to_id"));
                                    message.setProfilePicUrl((String) receivedMessages.get("profilePicUrl"));
                                    message.setUser_name((String) receivedMessages.get("user_name"));
                                    // Missing optional keys become "" rather than null, so later
                                    // string calls on them, such as equalsIgnoreCase in
                                    // goToRepliedMessaged, still work.
                                    if (receivedMessages.containsKey("messageId"))
                                        message.setMessageId((String) receivedMessages.get("messageId"));
                                    else
                                        message.setMessageId("");
                                    if (receivedMessages.containsKey("repliedOn"))
                                        message.setRepliedOn((String) receivedMessages.get("repliedOn"));
                                    else
                                        message.setRepliedOn("");
                                    if (receivedMessages.containsKey("repliedOnMessageId"))
                                        message.setRepliedOnMessageId((String) receivedMessages.get("repliedOnMessageId"));
                                    else
                                        message.setRepliedOnMessageId("");
                                    if (receivedMessages.containsKey("repliedOnUsmName"))
                                        message.setRepliedOnUsmName((String) receivedMessages.get("repliedOnUsmName"));
                                    else
                                        message.setRepliedOnUsmName("");
                                    if (receivedMessages.containsKey("fileExtension"))
                                        message.setFileExtension((String) receivedMessages.get("fileExtension"));
                                    else
                                        message.setFileExtension("");
                                    // The message is appended, the adapter is refreshed, and the
                                    // list scrolls to the last index; with five messages the
                                    // scroll goes to position 4.
                                    messages.add(message);
                                    chatListAdapter.update(messages);
                                    listView.smoothScrollToPosition(messages.size() - 1);
                                }
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
            // Runs after inIt because its callback changes bottomLayout, mutedLayout and
            // chatListAdapter, which are set only by then.
            blockListener();
            // The end-of-session watcher is attached only when the group was live at open, so
            // groupDetailsDatabase can stay null, which onDestroy allows for.
            if (groupCreateBean.getIssessionon())
                sessionEndedListener();
            return v;
        } else {
            return v;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Each listener is removed only if both it and its reference were set, since the watchers
        // may never have been attached.
        if (groupMessagesDatabase != null && groupMessagesListener != null)
            groupMessagesDatabase.removeEventListener(groupMessagesListener);
        if (groupDetailsDatabase != null && groupDetailsListener != null)
            groupDetailsDatabase.removeEventListener(groupDetailsListener);
        if (databaseReference != null && blockValueListener != null)
            databaseReference.removeEventListener(blockValueListener);
        super.onDestroy();
    }


    /**
     * Watches GroupDetails/<sessionId> and reacts whenever the issessionon flag there is false,
     * first in the fragment's own views and then in the host activity.
     */
    private void sessionEndedListener() {
        groupDetailsDatabase = FirebaseDatabase.getInstance().getReference().child("GroupDetails/" + liveStreamInfoBean.getSessionId());
        groupDetailsListener = groupDetailsDatabase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            HashMap groupDetailsDatabaseChat = (HashMap) dataSnapshot.getValue();
                            // A missing issessionon key counts as false, so the composer is hidden
                            // just as for a session that ended.
                            Boolean isSessionOn = false;
                            if (groupDetailsDatabaseChat.containsKey("issessionon"))
                                isSessionOn = (Boolean) groupDetailsDatabaseChat.get("issessionon");
                            // An ended session hides the composer, any open sheet (hideBottomSheet
                            // also clears its text) and the muted banner.
                            if (!isSessionOn) {
                                bottomLayout.setVisibility(View.GONE);
                                hideBottomSheet();
                                mutedLayout.setVisibility(View.GONE);
                            }
                            // The ended-session dialog is asked for only when the host is
                            // OnlineSessionCameraVideoActivity, the group was live at open, the
                            // user is not the owner and the flag reads false. A value listener
                            // fires on every change to the node, so each change while the flag is
                            // false asks again.
                            if (getActivity() instanceof OnlineSessionCameraVideoActivity) {
                                if (groupCreateBean.getIssessionon()) {
                                    if (!groupCreateBean.getIsowner()) {
                                        if (!isSessionOn)
                                            ((OnlineSessionCameraVideoActivity) getActivity()).sessionEndedDialog();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }


    public Boolean getUserCanType() {
        return userCanType;
    }

    /**
     * Watches Users/<uid>/Groups/<sessionId> for the current user's mute and block flags and
     * updates the typing permission, the composer, the muted banner and the host activity.
     */
    private void blockListener() {
        String firebaseUid = groupCreateBean.getUsmFireBaseUID();
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Users/" + firebaseUid).child("Groups").child("" + liveStreamInfoBean.getSessionId());
        blockValueListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    HashMap results = (HashMap) dataSnapshot.getValue();
                    // A flag that is absent counts as false.
                    Boolean mute = false, block = false;
                    if (results.containsKey("mute"))
                        mute = (Boolean) results.get("mute");
                    if (results.containsKey("block"))
                        block = (Boolean) results.get("block");
                    // Either flag stops typing; notifyDataSetChanged makes the adapter rebuild its
                    // rows after userCanType changes.
                    if (!mute && !block) {
                        userCanType = true;
                        chatListAdapter.notifyDataSetChanged();
                    } else {
                        userCanType = false;
                        chatListAdapter.notifyDataSetChanged();
                    }
                    // Only mute hides the composer and shows the banner. With block true and mute
                    // false, typing is off but the composer follows the session flag, and block is
                    // reported to the host only through setResultsFromBlocking.
                    if (mute) {
                        bottomLayout.setVisibility(View.GONE);
                        hideBottomSheet();
                        mutedLayout.setVisibility(View.VISIBLE);
                    } else {
                        mutedLayout.setVisibility(View.GONE);
                        // This uses the session flag the group bean held when the fragment opened,
                        // not the live value watched by sessionEndedListener.
                        if (groupCreateBean.getIssessionon())
                            bottomLayout.setVisibility(View.VISIBLE);
                        else
                            bottomLayout.setVisibility(View.GONE);
                    }
                    if (getActivity() instanceof OnlineSessionCameraVideoActivity)
                        ((OnlineSessionCameraVideoActivity) getActivity()).setResultsFromBlocking(block);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Builds a text Message from the given field and pushes it; a null oMessage gives a normal
     * message, a non-null one a reply that carries the original's text, sender name and id.
     */
    private void addMessage(EditText messageBox, Message oMessage) {
        String messageString = messageBox.getText().toString().trim();
        // Text that is empty after trim sends nothing and only shows a toast.
        if (!messageString.equalsIgnoreCase("")) {
            // The timestamp is local time in the pattern yyyy-MM-dd HH:mm:ss, formatted with
            // ConstantValues.LOCALE.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE).format(Calendar.getInstance().getTime());
            int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
            Message message = new Message();
            message.setMessage("" + messageString);
            message.setChat_type("group");
            // The id is the current epoch milliseconds, an underscore and the user ref id, such as
            // <millis>_42, or <millis>_-1 when no ref id is stored; replies copy it into
            // repliedOnMessageId.
            message.setMessageId(Calendar.getInstance().getTimeInMillis() + "_" + usmRefId);
            if (oMessage != null) {
                message.setChat_message_type("reply");
                message.setRepliedOn("" + oMessage.getMessage());
                message.setRepliedOnUsmName("" + oMessage.getUser_name());
                message.setRepliedOnMessageId("" + oMessage.getMessageId());
            } else {
                message.setChat_message_type("normal");
                message.setRepliedOn("");
                message.setRepliedOnUsmName("");
                message.setRepliedOnMessageId("");
            }
            message.setFileExtension("");
            message.setStatus("1");
            message.setContent_type("text");
            message.setFile("");
            message.setFontType("normal");
            message.setTimestamp(timeStamp);
            message.setFrom_id(groupCreateBean.getUsmFireBaseUID());
            message.setProfilePicUrl(profileInformationBean.getProfilepicture());
            message.setUser_name(profileInformationBean.getFirstname());
            message.setTo_id("");
            // Hiding the sheet clears its text, which is safe here because messageString was
            // already read.
            hideAnyKeyboardShown(messageBox);

            // push() makes a new unique child key; the message then comes back through
            // onChildAdded and is shown.
            FirebaseDatabase.getInstance().getReference().child("GroupMessage/" + liveStreamInfoBean.getSessionId())
                    .push().setValue(message);
        } else {
            Toast.makeText(getActivity(), "2131821608", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes a file message whose file field holds the uploaded file's download URL and whose
     * message text is empty. String concatenation turns a null extension into the text "null".
     */
    private void addFileToFirebaseChat(Uri uri, String fileExtension) {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE).format(Calendar.getInstance().getTime());
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
        Message message = new Message();
        message.setMessage("");
        message.setChat_type("group");
        message.setMessageId(Calendar.getInstance().getTimeInMillis() + "_" + usmRefId);
        message.setChat_message_type("normal");
        message.setRepliedOn("");
        message.setRepliedOnUsmName("");
        message.setRepliedOnMessageId("");
        message.setStatus("1");
        message.setContent_type("file");
        message.setFileExtension("" + fileExtension);
        message.setFile("" + uri);
        message.setFontType("normal");
        message.setTimestamp(timeStamp);
        message.setFrom_id(groupCreateBean.getUsmFireBaseUID());
        message.setProfilePicUrl(profileInformationBean.getProfilepicture());
        message.setUser_name(profileInformationBean.getFirstname());
        message.setTo_id("");

        FirebaseDatabase.getInstance().getReference().child("GroupMessage/" + liveStreamInfoBean.getSessionId())
                .push().setValue(message);
    }

    /**
     * Closes any open sheet, clearing its text, before hiding the keyboard through the singleton.
     */
    public void hideAnyKeyboardShown(EditText messageBox) {
        hideBottomSheet();
        singleton.hideKeyboard(messageBox, getActivity());
    }

    /**
     * Binds the fragment's own views. The composer bar follows the session flag, and the muted
     * banner starts hidden until blockListener decides otherwise. A tap on the bar opens the text
     * sheet and the attach button opens the picker dialog.
     */
    public void inIt(View view) {
        listView = (ListView) view.findViewById(R.id.chat_listview);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        mutedLayout = (RelativeLayout) view.findViewById(R.id.rl_muted);
        attachmentBtn = (Button) view.findViewById(R.id.bt_attach_button);
        mutedLayout.setVisibility(View.GONE);
        if (groupCreateBean.getIssessionon())
            bottomLayout.setVisibility(View.VISIBLE);
        else
            bottomLayout.setVisibility(View.GONE);
        attachmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileExplorer();
            }
        });

        view.findViewById(R.id.bottom_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBottomSheet();
            }
        });
    }

    /**
     * Opens the plain text sheet. Nulling both the plain and the reply references first means
     * showKeyBoard and hideBottomSheet act only on the sheet opened here.
     */
    private void addBottomSheet() {
        bottomSheetReplyDialog = null;
        bottomReplyEditText = null;
        bottomReplyButton = null;
        bottomSheetDialog = null;
        bottomEditText = null;
        bottomButton = null;
        // The sheet is looked up in the host activity's layout, not in this fragment's view, so
        // that layout must contain R.id.comment_edittext.
        bottomSheetDialog = getActivity().findViewById(R.id.comment_edittext);
        bottomEditText = (EditText) bottomSheetDialog.findViewById(R.id.edit_text);
        bottomButton = (Button) bottomSheetDialog.findViewById(R.id.bt_add_button);
        Button attachButton = (Button) bottomSheetDialog.findViewById(R.id.bt_attach_button);
        bottomEditText.requestFocus();
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMessage(bottomEditText, null);
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileExplorer();
            }
        });
        bottomSheetDialog.setVisibility(View.VISIBLE);
        bottomEditText.requestFocus();
        bottomEditText.setFocusable(true);
        showKeyBoard();
    }

    /**
     * Opens the reply sheet for the given message, shows the name and text being replied to, and
     * sends the reply with that message attached. It first clears the references of both sheets,
     * as addBottomSheet does.
     */
    public void addBottomForReplySheet(final Message message) {
        bottomEditText = null;
        bottomSheetDialog = null;
        bottomButton = null;
        bottomSheetReplyDialog = null;
        bottomReplyEditText = null;
        bottomReplyButton = null;
        bottomSheetReplyDialog = getActivity().findViewById(R.id.reply_edittext);
        bottomReplyEditText = (EditText) bottomSheetReplyDialog.findViewById(R.id.edit_text);
        bottomReplyButton = (Button) bottomSheetReplyDialog.findViewById(R.id.bt_add_button);
        Button bt_attach_button = (Button) bottomSheetReplyDialog.findViewById(R.id.bt_attach_button);
        TextView repliedUsmName = (TextView) bottomSheetReplyDialog.findViewById(R.id.tv_replied_usmname);
        TextView repliedMessage = (TextView) bottomSheetReplyDialog.findViewById(R.id.tv_replied_message);
        repliedMessage.setText(message.getMessage());
        repliedUsmName.setText(message.getUser_name());
        bottomReplyEditText.requestFocus();
        // The target message rides on the button's tag, and the click handler reads it back from
        // the view it gets.
        bottomReplyButton.setTag(message);
        bottomReplyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message repliedMessage = (Message) v.getTag();
                addMessage(bottomReplyEditText, repliedMessage);
            }
        });
        bottomSheetReplyDialog.setVisibility(View.VISIBLE);
        bt_attach_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileExplorer();
            }
        });
        bottomReplyEditText.requestFocus();
        bottomReplyEditText.setFocusable(true);
        showKeyBoard();
    }

    /**
     * Asks for the soft keyboard with SHOW_IMPLICIT on whichever entry field was set last.
     */
    private void showKeyBoard() {
        if (bottomEditText != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bottomEditText, InputMethodManager.SHOW_IMPLICIT);
        if (bottomReplyEditText != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bottomReplyEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each sheet is cleared and hidden only if it was found earlier and is not already GONE, so
     * calling this before any sheet was opened does nothing.
     */
    private void hideBottomSheet() {
        if (bottomSheetDialog != null) {
            if (bottomSheetDialog.getVisibility() != View.GONE) {
                if (bottomEditText != null)
                    bottomEditText.setText("");
                bottomSheetDialog.setVisibility(View.GONE);
            }
        }
        if (bottomSheetReplyDialog != null) {
            if (bottomSheetReplyDialog.getVisibility() != View.GONE) {
                if (bottomReplyEditText != null)
                    bottomReplyEditText.setText("");
                bottomSheetReplyDialog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans for the first message whose messageId equals this message's repliedOnMessageId,
     * ignoring case. If the replied-to id sits at index 3 the list scrolls to 3; with no match
     * nothing happens. An empty repliedOnMessageId matches the first message whose messageId is
     * also empty.
     */
    public void goToRepliedMessaged(Message message) {
        int arrayPosition = -1;
        for (int x = 0; x < messages.size(); x++) {
            if (message.getRepliedOnMessageId().equalsIgnoreCase(messages.get(x).getMessageId())) {
                arrayPosition = x;
                break;
            }
        }
        if (arrayPosition > -1) {
            listView.smoothScrollToPosition(arrayPosition);
        }
    }

    /**
     * Closes any open sheet, then dismisses any existing picker dialog and shows a new one, so one
     * dialog is live at a time.
     */
    private void openFileExplorer() {
        hideBottomSheet();
        if (fileCameraPickerDialog == null) {
            fileCameraPickerDialog = new FileCameraPickerDialog(getActivity(), this);
            fileCameraPickerDialog.show();
        } else {
            if (fileCameraPickerDialog.isShowing()) {
                fileCameraPickerDialog.dismiss();
            }
            fileCameraPickerDialog = null;
            fileCameraPickerDialog = new FileCameraPickerDialog(getActivity(), this);
            fileCameraPickerDialog.show();
        }
    }

    /**
     * Sent without EXTRA_OUTPUT, so the camera hands back its picture as a bitmap in the "data"
     * extra, which onActivityResult reads under CAMERA_REQUEST.
     */
    public void chooseCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Offers content of any MIME type through a system chooser; the chosen Uri comes back under
     * PICKFILE_REQUEST_CODE.
     */
    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_REQUEST_CODE);
    }

    /**
     * Uploads the Uri to files/<random UUID> in Firebase Storage, so uploads get separate names,
     * then asks for the download URL and posts it as a file message. The progress dialog is
     * dismissed in both the continuation and the completion listener.
     */
    private void uploadFileToFireBaseStorage(Uri filePath) {
        final String fileExtension = getMimeType(getActivity(), filePath);
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        if (filePath != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Uploading...");
            progressDialog.show();
            ref = storageReference.child("files/" + UUID.randomUUID().toString());

            ref.putFile(filePath)
                    .continueWithTask(
                            new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                                @Override
                                public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                                    progressDialog.dismiss();
                                    // Rethrowing makes the chained task fail, so onComplete takes
                                    // its else branch and shows that exception's message.
                                    if (!task.isSuccessful()) {
                                        throw task.getException();
                                    }
                                    // The download-URL task becomes the chain's result, which
                                    // onComplete passes to addFileToFirebaseChat.
                                    return ref.getDownloadUrl();
                                }
                            })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(Task<Uri> task) {
                            progressDialog.dismiss();
                            if (task.isSuccessful()) {
                                Uri downloadUri = task.getResult();
                                addFileToFirebaseChat(downloadUri, fileExtension);
                            } else {
                                Toast.makeText(getActivity(), "upload failed: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Returns a file extension, not a MIME type. For a content Uri it maps the resolver's MIME
     * type, so image/png gives "png". For any other scheme it reads the extension from the path,
     * so /docs/report.pdf gives "pdf". An unknown type gives null.
     */
    public static String getMimeType(Context context, Uri uri) {
        String extension;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * The three checks are separate ifs, so each request code is handled on its own, and every
     * branch needs RESULT_OK and non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri mImageUri = data.getData();
            uploadFileToFireBaseStorage(mImageUri);
        }
        if (requestCode == PICKFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri mImageUri = data.getData();
            uploadFileToFireBaseStorage(mImageUri);
        }
        // With no data Uri the bitmap comes from the "data" extra; with a Uri the whole image is
        // loaded, and an IOException leaves photo null so nothing is uploaded.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap photo = null;
            if (data.getData() == null) {
                photo = (Bitmap) data.getExtras().get("data");
            } else {
                try {
                    photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (photo != null) {
                Uri mImageUri = getImageUri(getActivity(), photo);
                if (mImageUri != null) {
                    uploadFileToFireBaseStorage(mImageUri);
                }
            }
        }
    }


    /**
     * Stores the bitmap in MediaStore with the title "Title" and returns the Uri of the stored
     * image, so the camera result can go through the same upload as a picked file.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        // insertImage returns null when the image could not be stored
        return path != null ? Uri.parse(path) : null;
    }
}
