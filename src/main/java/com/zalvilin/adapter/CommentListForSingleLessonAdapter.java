package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ReplyCommentActivity;
import com.zalvilin.learning.SingleLessonPostActivity;

import java.util.ArrayList;

/**
 * Comments of a lesson post. Each row shows the writer, the time and the comment, "Reply" (the
 * reply thread, returning under request code 3) and "Delete" when the comment may be deleted and
 * the training period still allows actions (canDoAction). A comment the screen scrolls to is
 * flagged by the screen and drawn highlighted until changeHighlighted clears it.
 */
public class CommentListForSingleLessonAdapter extends CommentRowsAdapter {

    /**
     * Unboxed whenever a row is drawn, so it must not be null.
     */
    private Boolean canDoAction;
    private int trbrefId, rchrefId;

    public CommentListForSingleLessonAdapter(Activity activity, ArrayList<ChannelCommentBean> list, Boolean canDoAction,
                                             int trbrefId, int rchrefId) {
        super(activity, list);
        this.canDoAction = canDoAction;
        this.trbrefId = trbrefId;
        this.rchrefId = rchrefId;
    }

    @Override
    protected void bindActions(ViewHolder holder, ChannelCommentBean bean, int position, View row) {
        showReplyCount(holder.reply, bean);
        // Lesson comments are not edited here.
        holder.edit.setVisibility(View.GONE);
        // Delete needs both the comment's own permission and the post still allowing actions.
        holder.delete.setVisibility(bean.getCanDelete() && canDoAction ? View.VISIBLE : View.GONE);
        // Both branches set the background, because a recycled row keeps the colour it was last
        // given.
        if (bean.isLastCommentBoolForReply()) {
            row.setBackgroundColor(activity.getResources().getColor(R.color.comment_list_highlight));
        } else {
            row.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        // The comment is looked up by position at click time, so the click follows the list
        // installed by update.
        holder.reply.setTag(position);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = replyThread(ReplyCommentActivity.class, list.get((int) v.getTag()));
                intent.putExtra("trbrefId", trbrefId);
                intent.putExtra("rchrefId", rchrefId);
                intent.putExtra("canDoAction", canDoAction);
                // Passed on from this screen's own intent, false when absent.
                intent.putExtra("isForAnnualPlanner", activity.getIntent().getBooleanExtra("isForAnnualPlanner", false));
                // The screen handles the thread's result under request code 3.
                activity.startActivityForResult(intent, 3);
            }
        });
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Delete does nothing when the adapter is hosted by any other activity.
                if (activity instanceof SingleLessonPostActivity) {
                    ((SingleLessonPostActivity) activity).deleteCmtChannelPost(pos, list.get(pos).getCommentId());
                }
            }
        });
    }

    /**
     * Replaces the list and the post's settings (the screen passes the current ones on every
     * refresh) and redraws.
     */
    public void update(ArrayList<ChannelCommentBean> list, Boolean canDoAction, int trbrefId, int rchrefId) {
        this.list = list;
        this.canDoAction = canDoAction;
        this.trbrefId = trbrefId;
        this.rchrefId = rchrefId;
        notifyDataSetChanged();
    }

    /**
     * Ends the highlight of the comment at pos once the screen has scrolled to it.
     */
    public void changeHighlighted(int pos) {
        // Out-of-range positions, such as -1 when nothing was highlighted, are ignored without a
        // redraw.
        if (pos >= 0 && pos < list.size()) {
            list.get(pos).setLastCommentBoolForReply(false);
            notifyDataSetChanged();
        }
    }
}
