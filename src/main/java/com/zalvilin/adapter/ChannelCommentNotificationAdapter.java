package com.zalvilin.adapter;

import android.app.Activity;
import android.view.View;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;

import java.util.ArrayList;

/**
 * Comments of a wall post opened from a notification. Each row shows the writer, the time and the
 * comment, with "Edit" when the comment may be edited and "Delete" when it may be deleted; both go
 * through the screen (updateCmtChannelPost / deleteCmtChannelPost) with the row's position. The
 * screen adds and sorts comments in the list it handed over and then only redraws.
 */
public class ChannelCommentNotificationAdapter extends CommentRowsAdapter {

    public ChannelCommentNotificationAdapter(Activity activity, ArrayList<ChannelCommentBean> list) {
        super(activity, list);
    }

    @Override
    protected void bindActions(ViewHolder holder, ChannelCommentBean bean, int position, View row) {
        // Replies are not opened from this screen.
        holder.reply.setVisibility(View.GONE);
        // Rows are recycled, so both buttons get their visibility set on every bind.
        holder.edit.setVisibility(bean.isCanEdit() ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(bean.getCanDelete() ? View.VISIBLE : View.GONE);

        // Tags hold positions. Because the screen changes the same list and then redraws, every
        // bind resets them to the current rows.
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes list as it stands at tap time.
                int pos = (int) v.getTag();
                // From any other host activity Edit does nothing.
                if (activity instanceof ChannelPostNewNotificationActivity) {
                    ((ChannelPostNewNotificationActivity) activity).updateCmtChannelPost(pos, list.get(pos).getCommentId(), list.get(pos).getComment());
                }
            }
        });
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // The same holds for Delete.
                if (activity instanceof ChannelPostNewNotificationActivity) {
                    ((ChannelPostNewNotificationActivity) activity).deleteCmtChannelPost(pos, list.get(pos).getCommentId());
                }
            }
        });
    }
}
