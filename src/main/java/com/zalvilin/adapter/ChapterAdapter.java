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
import com.zalvilin.fragments.ChapterResourcesFragment;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * Chapters of the selected language, subject and class on the resources tab. A row shows the
 * chapter's number in its book, its name and its completion; tapping it opens the chapter's
 * modules, and the share icon (shown once the chapter is started) shares its progress.
 */
public class ChapterAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ChapterTopicBean> list;
    private ChapterResourcesFragment fragment;

    public ChapterAdapter(Activity activity, ArrayList<ChapterTopicBean> list, ChapterResourcesFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChapterTopicBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not chapter identities.
        return position;
    }

    private class ViewHolder {
        TextView index, name, progressText;
        ProgressBar progress;
        ImageView share;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chapter_adapter, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.chapter_adapter_index);
            holder.name = (TextView) convertView.findViewById(R.id.chapter_adapter_name);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.chapter_adapter_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.chapter_adapter_progress_text);
            holder.share = (ImageView) convertView.findViewById(R.id.chapter_adapter_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChapterTopicBean bean = list.get(position);
        // The label is the "chapter" string, a space and the book index, e.g. "Chapter 3".
        holder.index.setText(activity.getResources().getString(R.string.chapter) + " " + bean.getBookIndex());
        holder.name.setText(bean.getChapterName());
        int progress = bean.getCompletionProgress();
        holder.progress.setProgress(progress);
        // A progress of 0 or less counts as not started, and only a started chapter can be shared.
        if (progress > 0) {
            // The string takes the progress as its only value.
            holder.progressText.setText(String.format(activity.getResources().getString(R.string.chapter_adapter_completed), progress));
            holder.share.setVisibility(View.VISIBLE);
        } else {
            holder.progressText.setText(activity.getResources().getString(R.string.chapter_adapter_not_started));
            // Hidden explicitly since a recycled row may have shown it.
            holder.share.setVisibility(View.GONE);
        }

        // The plain tag holds the ViewHolder, so the position goes under a key.
        convertView.setTag(R.id.chapter_adapter_name, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes list as it is at tap time; update redraws so rows carry
                // current positions.
                int pos = (int) v.getTag(R.id.chapter_adapter_name);
                // openModule gets both the chapter and its row position.
                fragment.openModule(list.get(pos), pos);
            }
        });
        holder.share.setTag(position);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareCompletionFunctionality(list.get((int) v.getTag()));
            }
        });
        return convertView;
    }

    /**
     * Replaces the chapters and redraws.
     */
    public void update(ArrayList<ChapterTopicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
