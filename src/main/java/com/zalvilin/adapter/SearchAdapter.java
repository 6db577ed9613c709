package com.zalvilin.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SearchListBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SearchActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Search results, one group per section (wall, resources, trainings), always expanded. A wall
 * result opens the wall post; a resource or training result opens the lesson post, and its
 * chapter line opens the chapter's modules. A section with more results on the server ends with
 * a "See more" row that asks for the next page of that section only.
 */
public class SearchAdapter extends BaseExpandableListAdapter {

    private SearchActivity activity;
    private ArrayList<SearchListBean> list;
    private Picasso picasso;

    public SearchAdapter(SearchActivity activity, ArrayList<SearchListBean> list) {
        this.activity = activity;
        this.list = list;
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * The "See more" row, when shown, comes after the section's results.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = list.get(groupPosition).getSearchDeatilBeans().size();
        if (list.get(groupPosition).isSeeMore())
            count++;
        return count;
    }

    @Override
    public SearchListBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public SearchDeatilBean getChild(int groupPosition, int childPosition) {
        ArrayList<SearchDeatilBean> details = list.get(groupPosition).getSearchDeatilBeans();
        if (childPosition < details.size())
            return details.get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_adapter_header, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.search_adapter_header);
        header.setText(list.get(groupPosition).getHeader());
        // Sections stay open: the list shows every section's results at once.
        if (!isExpanded) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_adapter, parent, false);
        }
        View result = convertView.findViewById(R.id.search_adapter_result);
        TextView seeMore = (TextView) convertView.findViewById(R.id.search_adapter_see_more);
        SearchDeatilBean detail = getChild(groupPosition, childPosition);
        if (detail == null) {
            result.setVisibility(View.GONE);
            seeMore.setVisibility(View.VISIBLE);
            seeMore.setTag(groupPosition);
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore((int) v.getTag());
                }
            });
            return convertView;
        }
        seeMore.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);

        ImageView logo = (ImageView) convertView.findViewById(R.id.search_adapter_logo);
        TextView title = (TextView) convertView.findViewById(R.id.search_adapter_title);
        TextView subTitle = (TextView) convertView.findViewById(R.id.search_adapter_sub_title);
        TextView description = (TextView) convertView.findViewById(R.id.search_adapter_description);
        if (detail.getLogo() != null && !detail.getLogo().trim().equalsIgnoreCase("")) {
            picasso.load(detail.getLogo()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(logo);
        } else {
            logo.setImageResource(R.drawable.no_image_found);
        }

        if (activity.WALL.equalsIgnoreCase(detail.getType())) {
            title.setText(Html.fromHtml("" + detail.getChannelWallPostTitle()));
            subTitle.setText(detail.getChannelWallPostSource());
            description.setText(Html.fromHtml("" + detail.getChannelWallPostDescription()));
            subTitle.setOnClickListener(null);
            subTitle.setClickable(false);
        } else {
            title.setText(Html.fromHtml("" + detail.getPostTitle()));
            // "Chapter > Module | Class-Subject"; tapping it opens the chapter's modules.
            subTitle.setText(detail.getChapterTitle() + " > " + detail.getModuleTitle() + " | " + detail.getClassAndSubject());
            description.setText(Html.fromHtml("" + detail.getPostDescription()));
            subTitle.setTag(detail);
            subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openModulePage((SearchDeatilBean) v.getTag());
                }
            });
        }
        result.setTag(detail);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult((SearchDeatilBean) v.getTag());
            }
        });
        return convertView;
    }

    private void openResult(SearchDeatilBean detail) {
        if (activity.WALL.equalsIgnoreCase(detail.getType())) {
            Intent intent = new Intent(activity, ChannelPostNewActivity.class);
            intent.putExtra("cameFrom", "SEARCH");
            intent.putExtra("postId", detail.getChannelWallPostId());
            intent.putExtra("url", ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML + "post=" + detail.getChannelWallPostId());
            // The post screen's tracking result comes back under CHANNEL_RESULT_CODE.
            activity.startActivityForResult(intent, ConstantValues.CHANNEL_RESULT_CODE);
        } else {
            activity.openLessonPost(detail.getRchrefId(), detail.getChapterId(), detail.getTrbrefId());
        }
    }

    /**
     * Asks for the next page of one section: the options name only that section, and the offset is
     * the number of its results already shown.
     */
    private void loadMore(int groupPosition) {
        ArrayList<SearchDeatilBean> details = list.get(groupPosition).getSearchDeatilBeans();
        String type = details.size() > 0 ? details.get(0).getType() : "";
        JSONObject searchingOptions = new JSONObject();
        try {
            searchingOptions.put("cl_wall", activity.WALL.equalsIgnoreCase(type) ? 1 : 0);
            searchingOptions.put("cl_resources", activity.RESOURCES.equalsIgnoreCase(type) ? 1 : 0);
            searchingOptions.put("cl_trainings", activity.TRAININGS.equalsIgnoreCase(type) ? 1 : 0);
        } catch (JSONException e) {
        }
        activity.networkHitForSearch(searchingOptions, activity.searchText, false, details.size());
    }

    /**
     * Replaces the sections and redraws.
     */
    public void update(ArrayList<SearchListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
