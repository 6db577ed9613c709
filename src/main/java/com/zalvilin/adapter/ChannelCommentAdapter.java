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

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ReplyChannelCommentActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Comments of a wall post on the channel post screen. Each row shows the writer, the time and the
 * comment, and offers "Reply" (the reply thread, whose replies come back under REPLY_RESULT),
 * "Edit" when the comment may be edited and "Delete" when it may be deleted; edit and delete go
 * through the screen (updateCmtChannelPost / deleteCmtChannelPost) with the row's position.
 */
public class ChannelCommentAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ChannelCommentBean> list;
    private ChannelBean channelBean;
    private Picasso picasso;

    public ChannelCommentAdapter(Activity activity, ArrayList<ChannelCommentBean> list, ChannelBean channelBean) {
        this.activity = activity;
        this.list = list;
        this.channelBean = channelBean;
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
        holder.edit.setVisibility(bean.isCanEdit() ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(bean.getCanDelete() ? View.VISIBLE : View.GONE);

        holder.reply.setTag(position);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelCommentBean clicked = list.get((int) v.getTag());
                Intent intent = new Intent(activity, ReplyChannelCommentActivity.class);
                intent.putExtra("parentCommentId", clicked.getCommentId());
                // -1: no single reply is targeted, the thread opens with the keyboard up.
                intent.putExtra("commentId", -1);
                intent.putExtra("sessionscreen", activity.getIntent().getStringExtra("sessionscreen"));
                intent.putExtra("commentObj", clicked);
                intent.putExtra("postId", channelBean.getPostId());
                intent.putExtra("showKeyboard", true);
                intent.putExtra("highlightlastcomment", false);
                activity.startActivityForResult(intent, ChannelPostNewActivity.REPLY_RESULT);
            }
        });
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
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
                if (activity instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) activity).deleteCmtChannelPost(pos, list.get(pos).getCommentId());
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
     * Replaces the list (the screen hands in a new list after removing duplicates) and redraws.
     */
    public void update(ArrayList<ChannelCommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
