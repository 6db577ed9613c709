/*
 * Shows each participant of a training as a list row with avatar, name, school, comment count and
 * a completion bar. The constructor reads the signed-in user id from shared preferences and an
 * image loader from the Singleton. getView recycles row views through a ViewHolder kept in the
 * view tag, then rebinds every widget from the bean at that position. Tapping an avatar opens that
 * participant's dashboard, and update swaps in a new list and redraws.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilin.beans.ParticipantsInTrainingBean;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.R;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ParticipantsInTrainingAdapter extends BaseAdapter {

    private Context ctx;
    private int userId;
    /**
     * Shared across calls and reassigned at the start of each getView, so it only refers to the
     * row being bound during that call.
     */
    ViewHolder holder;
    ArrayList<ParticipantsInTrainingBean> list;
    private Picasso picasso;
    /**
     * Applies to the whole list, so every row shows or hides the mentor icon the same way.
     */
    private Boolean isForMentor = false;


    public ParticipantsInTrainingAdapter(Context context,
                                         ArrayList<ParticipantsInTrainingBean> list1, Boolean isForMentor) {
        super();
        this.list= list1;
        this.ctx = context;
        this.isForMentor = isForMentor;
        Singleton singleton = Singleton.getReferenceProvider(ctx);
        SharedPreferences prefs = singleton.getSharedPreferences();
        // Falls back to 0 when the "usmrefid" key has never been stored.
        userId = prefs.getInt("usmrefid",0);
        picasso = singleton.getPicasso(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ParticipantsInTrainingBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids refer to slots rather than participants and can
        // change after update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.participants_single_item_layout, null);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_chapterName);
            holder.userRole = (TextView) convertView.findViewById(R.id.tv_userLikeDisplayTime);
            holder.userNumberOfComments = (TextView) convertView.findViewById(R.id.tv_number_of_comments);
            holder.schoolName = (TextView) convertView.findViewById(R.id.tv_userSchoolName);
            holder.compeletionProgressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_half_completed);
            holder.halfCompletionProgress = (ImageView) convertView.findViewById(R.id.iv_completion_half_progress);
            holder.userPic = (ImageView) convertView.findViewById(R.id.iv_userPic);
            holder.emptyCompletionProgress = (ImageView) convertView.findViewById(R.id.iv_completion_empty_progress);
            holder.tv_completed_progress_text = (TextView) convertView.findViewById(R.id.tv_completed_progress_text);
            holder.mentorIcon = (ImageView) convertView.findViewById(R.id.mentor_icon);

            convertView.setTag(holder);
        } else {
            holder = (ParticipantsInTrainingAdapter.ViewHolder) convertView
                    .getTag();
        }

        // The no_image drawable shows while loading and on failure; the image is resized to 45x45
        // only when it is larger.
        Picasso.with(ctx).load(list.get(position).getUserpic()).resize(45,45).onlyScaleDown().placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.userPic);

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // binding left.
        if (isForMentor) {
            holder.mentorIcon.setVisibility(View.VISIBLE);
        }else {
            holder.mentorIcon.setVisibility(View.GONE);
        }

        // The tag holds the row's current position, so the click handler opens the participant now
        // shown even after the view is recycled.
        holder.userPic.setTag(position);
        holder.userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                new OpenUserDashBoard(ctx, list.get(position).getUsmrefid(), list.get(position).getUsmname(), "TUL", null).openDashBoardActivity();
            }
        });

        // A count of 0 hides the label, 1 uses the singular string, and any other value uses the
        // plural, e.g. 3 gives "3 " plus the plural text.
        if (list.get(position).getUserComments()==0){
         holder.userNumberOfComments.setVisibility(View.GONE);
        }
        else if(list.get(position).getUserComments()==1){
            holder.userNumberOfComments.setVisibility(View.VISIBLE);
            holder.userNumberOfComments.setText(list.get(position).getUserComments()+" " + ctx.getResources().getString(R.string._comment_));
        }
        else{
            holder.userNumberOfComments.setVisibility(View.VISIBLE);
            holder.userNumberOfComments.setText(list.get(position).getUserComments()+" " + ctx.getResources().getString(R.string._comments_));
        }
        holder.userName.setText(list.get(position).getUsmname());


        // A null or empty school uses INVISIBLE rather than GONE, so the row keeps the space the
        // school line would take.
        if(list.get(position).getUserSchool()!=null && !list.get(position).getUserSchool().equalsIgnoreCase("")){
            holder.schoolName.setVisibility(View.VISIBLE);
            holder.schoolName.setText(list.get(position).getUserSchool());
        }
        else{
            holder.schoolName.setVisibility(View.INVISIBLE);

        }

        // The role text is filled in but the view is always hidden, as is the completion layout.
        holder.userRole.setText(list.get(position).getUserRole());
        holder.userRole.setVisibility(View.GONE);
        holder.compeletionProgressLayout.setVisibility(View.GONE);

        holder.tv_completed_progress_text.setText(list.get(position).getCompletionProgress()+"% COMPLETED");
        // The grey track is fixed at 200dp; at 50% the filled bar gets 0.5 × 200 = 100dp, and at
        // 33% the int cast truncates 66.0 to 66dp.
        holder.emptyCompletionProgress.getLayoutParams().width = Utils.getPixelsFromDPs(200, ctx);
        holder.emptyCompletionProgress.requestLayout();

        // Filled bar width is the completion percentage of the 200dp track
        holder.halfCompletionProgress.getLayoutParams().width = Utils.getPixelsFromDPs((int) ((double)list.get(position).getCompletionProgress() * 0.01 * 200), ctx);
        holder.halfCompletionProgress.requestLayout();

        return convertView;
    }

    /**
     * Replaces the backing list, and notifyDataSetChanged makes the list view ask again for the
     * count and rows.
     */
    public void update(ArrayList<ParticipantsInTrainingBean> list1) {
        list=list1;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views so each binding reuses them instead of searching the view tree.
     */
    private class ViewHolder {
        TextView userName;
        TextView schoolName,userRole,userNumberOfComments,tv_completed_progress_text;
        ImageView userPic,halfCompletionProgress,emptyCompletionProgress, mentorIcon;
        RelativeLayout compeletionProgressLayout;
    }


}
