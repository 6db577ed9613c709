package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ReplyChannelCommentActivity;

import java.util.ArrayList;

/**
 * Comments of a wall post on the channel post screen. Each row shows the writer, the time and the
 * comment, and offers "Reply" (the reply thread, whose replies come back under REPLY_RESULT),
 * "Edit" when the comment may be edited and "Delete" when it may be deleted; edit and delete go
 * through the screen (updateCmtChannelPost / deleteCmtChannelPost) with the row's position.
 */
public class ChannelCommentAdapter extends CommentRowsAdapter {

    private ChannelBean channelBean;

    public ChannelCommentAdapter(Activity activity, ArrayList<ChannelCommentBean> list, ChannelBean channelBean) {
        super(activity, list);
        this.channelBean = channelBean;
    }

    @Override
    protected void bindActions(ViewHolder holder, ChannelCommentBean bean, int position, View row) {
        showReplyCount(holder.reply, bean);
        holder.edit.setVisibility(bean.isCanEdit() ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(bean.getCanDelete() ? View.VISIBLE : View.GONE);

        // Positions are looked up in list when tapped, so after the list changes each row must be
        // redrawn to carry its new position; update does that.
        holder.reply.setTag(position);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = replyThread(ReplyChannelCommentActivity.class, list.get((int) v.getTag()));
                // The reply thread gets the same "sessionscreen" value this screen was opened
                // with.
                intent.putExtra("sessionscreen", activity.getIntent().getStringExtra("sessionscreen"));
                intent.putExtra("postId", channelBean.getPostId());
                // REPLY_RESULT is the code the screen matches to read the replies back.
                activity.startActivityForResult(intent, ChannelPostNewActivity.REPLY_RESULT);
            }
        });
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // From any other host activity Edit does nothing.
                if (activity instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) activity).updateCmtChannelPost(pos, list.get(pos).getCommentId(), list.get(pos).getComment());
                }
            }
        });
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // From any other host activity Delete does nothing too.
                if (activity instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) activity).deleteCmtChannelPost(pos, list.get(pos).getCommentId());
                }
            }
        });
    }

    /**
     * Replaces the list (the screen hands in a new list after removing duplicates) and redraws.
     */
    public void update(ArrayList<ChannelCommentBean> list) {
        // list is the base class's field, which the listeners read at tap time.
        this.list = list;
        notifyDataSetChanged();
    }
}
