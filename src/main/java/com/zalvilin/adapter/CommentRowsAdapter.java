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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The comment rows the post screens share: each shows the writer's picture and name, the mentor
 * mark, the school, the time and the comment. Which of "Reply", "Edit" and "Delete" a row offers,
 * and where they lead, is each screen's own (bindActions).
 */
abstract class CommentRowsAdapter extends BaseAdapter {

    /**
     * Protected so each screen's bindActions can reach the host activity and the current list.
     */
    protected Activity activity;
    protected ArrayList<ChannelCommentBean> list;
    private Picasso picasso;

    CommentRowsAdapter(Activity activity, ArrayList<ChannelCommentBean> list) {
        this.activity = activity;
        this.list = list;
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

    /**
     * Static and package-visible so subclasses in this package can take it in bindActions.
     */
    static class ViewHolder {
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
        // The picture is requested on every bind, so a recycled row never keeps the previous
        // writer's picture.
        picasso.load(emptyToNull(bean.getUserpicture())).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.userPic);
        holder.userName.setText(bean.getCommentBy());
        // A null mentor flag counts as not a mentor.
        holder.mentor.setVisibility(bean.getMentor() != null && bean.getMentor() ? View.VISIBLE : View.GONE);
        // A null or empty school hides the line. A whitespace-only school is still shown.
        if (bean.getUserSchool() != null && !bean.getUserSchool().equalsIgnoreCase("")) {
            holder.school.setVisibility(View.VISIBLE);
            holder.school.setText(bean.getUserSchool());
        } else {
            holder.school.setVisibility(View.GONE);
        }
        holder.time.setText(bean.getCommentTime());
        // The comment text is HTML and is rendered, not shown literally.
        holder.comment.setText(Html.fromHtml("" + bean.getComment()));
        // Runs last, so a screen may override anything set above, e.g. the row background.
        bindActions(holder, bean, position, convertView);
        return convertView;
    }

    /**
     * Sets up the row's "Reply", "Edit" and "Delete" (and anything else the screen draws on it)
     * for the comment at position.
     */
    protected abstract void bindActions(ViewHolder holder, ChannelCommentBean bean, int position, View row);

    /**
     * "Reply" shows how many replies the comment already has, e.g. "Reply (3)".
     */
    protected void showReplyCount(TextView reply, ChannelCommentBean bean) {
        // A null reply list counts as zero replies and shows plain "Reply".
        int replies = bean.getRepliesComments() == null ? 0 : bean.getRepliesComments().size();
        if (replies > 0) {
            reply.setText(activity.getResources().getString(R.string.channel_comment_reply) + " (" + replies + ")");
        } else {
            reply.setText(activity.getResources().getString(R.string.channel_comment_reply));
        }
    }

    /**
     * The reply thread of a comment, opened with the keyboard up and no single reply targeted
     * (commentId -1); the screen adds its own extras.
     */
    protected Intent replyThread(Class<?> screen, ChannelCommentBean comment) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("parentCommentId", comment.getCommentId());
        // -1 means no single reply is targeted.
        intent.putExtra("commentId", -1);
        intent.putExtra("commentObj", comment);
        intent.putExtra("showKeyboard", true);
        intent.putExtra("highlightlastcomment", false);
        return intent;
    }

    /**
     * Picasso rejects an empty path, so an empty picture address loads the placeholder instead.
     */
    private String emptyToNull(String url) {
        // A whitespace-only address is treated as empty too.
        if (url == null || url.trim().equalsIgnoreCase(""))
            return null;
        return url;
    }
}
