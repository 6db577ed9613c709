package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ReplyCommentActivity;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Comments of a lesson post. Each row shows the writer, the time and the comment, "Reply" (the
 * reply thread, returning under request code 3) and "Delete" when the comment may be deleted and
 * the training period still allows actions (canDoAction). A comment the screen scrolls to is
 * flagged by the screen and drawn highlighted until changeHighlighted clears it.
 */
public class CommentListForSingleLessonAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ChannelCommentBean> list;
    private Boolean canDoAction;
    private int trbrefId, rchrefId;
    private Picasso picasso;

    public CommentListForSingleLessonAdapter(Activity activity, ArrayList<ChannelCommentBean> list, Boolean canDoAction,
                                             int trbrefId, int rchrefId) {
        this.activity = activity;
        this.list = list;
        this.canDoAction = canDoAction;
        this.trbrefId = trbrefId;
        this.rchrefId = rchrefId;
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChannelCommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView userPic;
        TextView userName, mentor, school, time, comment, reply, edit, delete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_channel_comment_adapter, parent, false);
            holder = new ViewHolder();
            holder.userPic = (ImageView) convertView.findViewById(R.id.channel_comment_user_pic);
            holder.userName = (TextView) convertView.findViewById(R.id.channel_comment_user_name);
            holder.mentor = (TextView) convertView.findViewById(R.id.channel_comment_mentor);
            holder.school = (TextView) convertView.findViewById(R.id.channel_comment_school);
            holder.time = (TextView) convertView.findViewById(R.id.channel_comment_time);
            holder.comment = (TextView) convertView.findViewById(R.id.channel_comment_text);
            holder.reply = (TextView) convertView.findViewById(R.id.channel_comment_reply);
            holder.edit = (TextView) convertView.findViewById(R.id.channel_comment_edit);
            holder.delete = (TextView) convertView.findViewById(R.id.channel_comment_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChannelCommentBean bean = list.get(position);
        picasso.load(emptyToNull(bean.getUserpicture())).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.userPic);
        holder.userName.setText(bean.getCommentBy());
        holder.mentor.setVisibility(bean.getMentor() != null && bean.getMentor() ? View.VISIBLE : View.GONE);
        if (bean.getUserSchool() != null && !bean.getUserSchool().equalsIgnoreCase("")) {
            holder.school.setVisibility(View.VISIBLE);
            holder.school.setText(bean.getUserSchool());
        } else {
            holder.school.setVisibility(View.GONE);
        }
        holder.time.setText(bean.getCommentTime());
        holder.comment.setText(Html.fromHtml("" + bean.getComment()));

        // "Reply" shows how many replies the comment already has, e.g. "Reply (3)".
        int replies = bean.getRepliesComments() == null ? 0 : bean.getRepliesComments().size();
        if (replies > 0) {
            holder.reply.setText(activity.getResources().getString(R.string.channel_comment_reply) + " (" + replies + ")");
        } else {
            holder.reply.setText(activity.getResources().getString(R.string.channel_comment_reply));
        }
        // Lesson comments are not edited here.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(bean.getCanDelete() && canDoAction ? View.VISIBLE : View.GONE);
        if (bean.isLastCommentBoolForReply()) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.comment_list_highlight));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        holder.reply.setTag(position);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelCommentBean clicked = list.get((int) v.getTag());
                Intent intent = new Intent(activity, ReplyCommentActivity.class);
                intent.putExtra("parentCommentId", clicked.getCommentId());
                // -1: no single reply is targeted, the thread opens with the keyboard up.
                intent.putExtra("commentId", -1);
                intent.putExtra("trbrefId", trbrefId);
                intent.putExtra("commentObj", clicked);
                intent.putExtra("rchrefId", rchrefId);
                intent.putExtra("canDoAction", canDoAction);
                intent.putExtra("isForAnnualPlanner", activity.getIntent().getBooleanExtra("isForAnnualPlanner", false));
                intent.putExtra("showKeyboard", true);
                intent.putExtra("highlightlastcomment", false);
                activity.startActivityForResult(intent, 3);
            }
        });
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (activity instanceof SingleLessonPostActivity) {
                    ((SingleLessonPostActivity) activity).deleteCmtChannelPost(pos, list.get(pos).getCommentId());
                }
            }
        });
        return convertView;
    }

    /**
     * Picasso rejects an empty path, so an empty picture address loads the placeholder instead.
     */
    private String emptyToNull(String url) {
        if (url == null || url.trim().equalsIgnoreCase(""))
            return null;
        return url;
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
        if (pos >= 0 && pos < list.size()) {
            list.get(pos).setLastCommentBoolForReply(false);
            notifyDataSetChanged();
        }
    }
}
