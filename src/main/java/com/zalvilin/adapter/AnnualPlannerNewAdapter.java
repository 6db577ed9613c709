package com.zalvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.fragments.APMainFragment;
import com.zalvilin.learning.R;

/**
 * One row per slice (period) of an annual planner: its label and period, the book, chapter and
 * competency counts APMainFragment adds up before handing the planner over, and the completion
 * progress. Tapping a row opens the slice's details; "Competencies" opens its competency view.
 */
public class AnnualPlannerNewAdapter extends BaseAdapter {

    private Context ctx;
    private AnnualPlannerBean annualPlannerBean;
    private APMainFragment fragment;

    public AnnualPlannerNewAdapter(Context ctx, AnnualPlannerBean annualPlannerBean, APMainFragment fragment) {
        this.ctx = ctx;
        this.annualPlannerBean = annualPlannerBean;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The planner's slice list must not be null.
        return annualPlannerBean.getSliceBeans().size();
    }

    @Override
    public AnnualPlannerSliceBean getItem(int position) {
        return annualPlannerBean.getSliceBeans().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning after update.
        return position;
    }

    private class ViewHolder {
        TextView label, period, counts, progressText, competencies;
        ProgressBar progress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_annual_planner_new_adapter, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.annual_planner_new_label);
            holder.period = (TextView) convertView.findViewById(R.id.annual_planner_new_period);
            holder.counts = (TextView) convertView.findViewById(R.id.annual_planner_new_counts);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.annual_planner_new_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.annual_planner_new_progress_text);
            holder.competencies = (TextView) convertView.findViewById(R.id.annual_planner_new_competencies);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AnnualPlannerSliceBean slice = getItem(position);
        holder.label.setText(slice.getLabel());
        // The period name comes first when there is one, then the date range, e.g.
        // "Term 1 | 01 Jun 24 - 30 Sep 24".
        String period = slice.getFrom() + " - " + slice.getTo();
        // Only a null or empty period is left out; a blank one still gets the prefix.
        if (slice.getPeriod() != null && !slice.getPeriod().equalsIgnoreCase("")) {
            period = slice.getPeriod() + " | " + period;
        }
        holder.period.setText(period);
        // The string takes three values in this order: books, chapters, competencies.
        holder.counts.setText(String.format(ctx.getResources().getString(R.string.annual_planner_new_counts),
                slice.getBookCount(), slice.getChapterCount(), slice.getCompCount()));
        holder.progress.setProgress(slice.getCompletionprogress());
        // The text shows the raw number even where the bar stops at its maximum.
        holder.progressText.setText(slice.getCompletionprogress() + "%");

        // The plain tag holds the ViewHolder, so the slice goes under a key. Listeners read the
        // slice from the tag, so a recycled row opens the slice it shows now.
        convertView.setTag(R.id.annual_planner_new_label, slice);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openApDetailsFragment((AnnualPlannerSliceBean) v.getTag(R.id.annual_planner_new_label), annualPlannerBean);
            }
        });
        // The competencies view has no holder on it, so its plain tag is free.
        holder.competencies.setTag(slice);
        holder.competencies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openApCompFragment((AnnualPlannerSliceBean) v.getTag(), annualPlannerBean);
            }
        });
        return convertView;
    }

    /**
     * Replaces the planner (the fragment recomputes its slices on every load) and redraws.
     */
    public void update(AnnualPlannerBean annualPlannerBean) {
        // getCount and getItem read the new planner from here on.
        this.annualPlannerBean = annualPlannerBean;
        notifyDataSetChanged();
    }
}
