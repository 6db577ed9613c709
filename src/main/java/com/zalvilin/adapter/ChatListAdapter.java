package com.zalvilin.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.Message;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.fragments.ChatLiveFragment;
import com.zalvilin.learning.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Messages of a live class chat, oldest first. The user's own messages (sent from the group's
 * chat id) sit on the right, the others' on the left with the sender's name. A reply shows the
 * message it answers above its text; tapping that quote scrolls to the original. A file message
 * shows the picture, or a link that opens the file. "Reply" opens the reply sheet, and is hidden
 * while the user may not type (muted or blocked).
 */
public class ChatListAdapter extends BaseAdapter {

    /**
     * Matched case-insensitively against the trimmed extension, so "JPG" or " png" count as
     * pictures. Any other extension gets the open-file link instead.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    private Activity activity;
    private ArrayList<Message> messages;
    private GroupCreateBean groupCreateBean;
    private ChatLiveFragment fragment;
    private Picasso picasso;

    public ChatListAdapter(Activity activity, ArrayList<Message> messages, GroupCreateBean groupCreateBean, ChatLiveFragment fragment) {
        this.activity = activity;
        this.messages = messages;
        this.groupCreateBean = groupCreateBean;
        this.fragment = fragment;
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a message once update replaces the
        // list.
        return position;
    }

    /**
     * Filled once per inflated row and kept in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout root, bubble, replyQuote;
        TextView userName, repliedName, repliedText, message, file, time, reply;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.chat_list_root);
            holder.bubble = (LinearLayout) convertView.findViewById(R.id.chat_list_bubble);
            holder.userName = (TextView) convertView.findViewById(R.id.chat_list_user_name);
            holder.replyQuote = (LinearLayout) convertView.findViewById(R.id.chat_list_reply_quote);
            holder.repliedName = (TextView) convertView.findViewById(R.id.chat_list_replied_name);
            holder.repliedText = (TextView) convertView.findViewById(R.id.chat_list_replied_text);
            holder.message = (TextView) convertView.findViewById(R.id.chat_list_message);
            holder.image = (ImageView) convertView.findViewById(R.id.chat_list_image);
            holder.file = (TextView) convertView.findViewById(R.id.chat_list_file);
            holder.time = (TextView) convertView.findViewById(R.id.chat_list_time);
            holder.reply = (TextView) convertView.findViewById(R.id.chat_list_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = messages.get(position);
        // A message is the user's own only when from_id equals the group's getUsmFireBaseUID. A
        // null from_id is always drawn as someone else's.
        boolean own = message.getFrom_id() != null && message.getFrom_id().equals(groupCreateBean.getUsmFireBaseUID());
        // Both branches set gravity, background and name visibility, because a recycled row may
        // last have drawn the other side.
        if (own) {
            holder.root.setGravity(Gravity.END);
            holder.bubble.setBackgroundResource(R.drawable.chat_list_bubble_own);
            holder.userName.setVisibility(View.GONE);
        } else {
            holder.root.setGravity(Gravity.START);
            holder.bubble.setBackgroundResource(R.drawable.chat_list_bubble_other);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(message.getUser_name());
        }

        // Only a chat_message_type of "reply", in any case, shows the quote.
        if ("reply".equalsIgnoreCase(message.getChat_message_type())) {
            holder.replyQuote.setVisibility(View.VISIBLE);
            holder.repliedName.setText(message.getRepliedOnUsmName());
            holder.repliedText.setText(message.getRepliedOn());
            // The click reads the message back from the tag, so it always acts on the message this
            // row currently shows.
            holder.replyQuote.setTag(message);
            holder.replyQuote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.goToRepliedMessaged((Message) v.getTag());
                }
            });
        } else {
            holder.replyQuote.setVisibility(View.GONE);
            // A recycled row that last drew a reply would otherwise keep that reply's
            // jump-to-original listener.
            holder.replyQuote.setOnClickListener(null);
        }

        // A content_type of "file", in any case, replaces the text body with a picture or a link.
        if ("file".equalsIgnoreCase(message.getContent_type())) {
            holder.message.setVisibility(View.GONE);
            // The file address sits on both views' tags and is read at click time by the shared
            // listener below.
            holder.file.setTag(message.getFile());
            holder.image.setTag(message.getFile());
            if (isImage(message.getFileExtension())) {
                holder.file.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                picasso.load(message.getFile()).placeholder(R.drawable.no_image_found)
                        .error(R.drawable.no_image_found).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.file.setVisibility(View.VISIBLE);
                // The extension fills the string's placeholder in upper case, e.g. "pdf" becomes
                // "PDF". A null extension fills it with "".
                holder.file.setText(String.format(activity.getResources().getString(R.string.chat_list_open_file),
                        message.getFileExtension() == null ? "" : message.getFileExtension().toUpperCase()));
            }
            View.OnClickListener openFile = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With no app able to view the address, ActivityNotFoundException is
                        // caught and a toast is shown instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
                    } catch (ActivityNotFoundException e) {
                        ToastLayout.show(activity, activity.getResources().getString(R.string.chat_list_no_app), ToastLayout.sDuration);
                    }
                }
            };
            holder.file.setOnClickListener(openFile);
            holder.image.setOnClickListener(openFile);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.file.setVisibility(View.GONE);
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(message.getMessage());
        }

        holder.time.setText(displayTime(message.getTimestamp()));

        // Checked on each bind, so a change in whether the user may type shows only after the list
        // redraws.
        if (fragment.getUserCanType()) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setTag(message);
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.addBottomForReplySheet((Message) v.getTag());
                }
            });
        } else {
            // Only the visibility changes here. The listener from an earlier bind stays on the
            // hidden view.
            holder.reply.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null extension never counts as a picture.
     */
    private boolean isImage(String extension) {
        if (extension == null)
            return false;
        for (String imageExtension : IMAGE_EXTENSIONS) {
            if (imageExtension.equalsIgnoreCase(extension.trim()))
                return true;
        }
        return false;
    }

    /**
     * Messages carry local wall-clock time as "yyyy-MM-dd HH:mm:ss"; it is shown as e.g.
     * "05 Mar, 02:07 PM". Anything else is shown unchanged.
     */
    private String displayTime(String timestamp) {
        if (timestamp == null)
            return "";
        try {
            // parse reads from the start of the string and ignores trailing text. A string that
            // does not start with the pattern throws and is shown as is.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE).parse(timestamp);
            return new SimpleDateFormat("dd MMM, hh:mm a", ConstantValues.LOCALE).format(date);
        } catch (Exception e) {
            // Any failure falls back to the raw timestamp, so a row always gets some time text.
            return timestamp;
        }
    }

    /**
     * Replaces the messages and redraws.
     */
    public void update(ArrayList<Message> messages) {
        // The caller's list is kept by reference, so later changes to it show on the next redraw.
        this.messages = messages;
        notifyDataSetChanged();
    }
}
