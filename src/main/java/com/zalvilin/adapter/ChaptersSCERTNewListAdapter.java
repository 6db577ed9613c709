package com.zalvilin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.fragments.ScertTrainingFragment;
import com.zalvilin.learning.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Trainings of one tab of the training list (pagerPos 0 closed, 1 ongoing, 2 upcoming): the
 * topics of the entry at position in the bean list. A row shows the training's logo, name,
 * agency, dates and completion; the fragment handles the taps (onItemClick).
 */
public class ChaptersSCERTNewListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ClassesSubjectBean> beanlist;
    /**
     * position picks one entry of beanlist and never changes, so any list given to update must
     * have an entry at that index. pagerPos is fixed too.
     */
    private int position, pagerPos;
    private Picasso picasso;

    public ChaptersSCERTNewListAdapter(Activity activity, ArrayList<ClassesSubjectBean> beanlist, int position,
                                       int pagerPos, ScertTrainingFragment fragment) {
        this.activity = activity;
        this.beanlist = beanlist;
        this.position = position;
        this.pagerPos = pagerPos;
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
    }

    @Override
    public int getCount() {
        // That entry's topic list must not be null.
        return beanlist.get(position).getTopicList().size();
    }

    @Override
    public ChapterTopicBean getItem(int row) {
        return beanlist.get(position).getTopicList().get(row);
    }

    @Override
    public long getItemId(int row) {
        // Rows are numbered within that one entry's topics.
        return row;
    }

    private class ViewHolder {
        ImageView logo;
        TextView name, agency, dates, progressText;
        ProgressBar progress;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chapters_scert_new_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.chapters_scert_logo);
            holder.name = (TextView) convertView.findViewById(R.id.chapters_scert_name);
            holder.agency = (TextView) convertView.findViewById(R.id.chapters_scert_agency);
            holder.dates = (TextView) convertView.findViewById(R.id.chapters_scert_dates);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.chapters_scert_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.chapters_scert_progress_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChapterTopicBean bean = getItem(row);
        // Null, empty or blank logos skip Picasso and show the placeholder directly.
        if (bean.getTrainingLogo() != null && !bean.getTrainingLogo().trim().equalsIgnoreCase("")) {
            picasso.load(bean.getTrainingLogo()).placeholder(R.drawable.no_image_found)
                    .error(R.drawable.no_image_found).into(holder.logo);
        } else {
            holder.logo.setImageResource(R.drawable.no_image_found);
        }
        holder.name.setText(bean.getChapterName());
        holder.agency.setText(bean.getTrainingAgencyName());
        holder.dates.setText(bean.getStartDate() + " - " + bean.getEndDate());

        // The local completion value is the one shown, not getCompletionProgress.
        int progress = bean.getLocalCompletionProgress();
        holder.progress.setProgress(progress);
        // Upcoming trainings have not begun, so their progress is not shown.
        if (pagerPos == 2) {
            // Visibility is set in both branches because rows are recycled.
            holder.progress.setVisibility(View.GONE);
            holder.progressText.setText(activity.getResources().getString(R.string.chapters_scert_upcoming));
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            // The string takes the progress as its only value.
            holder.progressText.setText(String.format(activity.getResources().getString(R.string.chapters_scert_completed), progress));
        }
        return convertView;
    }

    /**
     * Replaces the bean list (a copy filtered by agency, or the list after dimmed trainings were
     * removed) and redraws the same entry.
     */
    public void update(ArrayList<ClassesSubjectBean> beanlist) {
        // The new list is read through the same position, e.g. position 1 still shows the second
        // entry's topics.
        this.beanlist = beanlist;
        notifyDataSetChanged();
    }
}
