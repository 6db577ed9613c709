package com.zalvilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * Pages of the trending strip on the channel wall, one card per trending post. Tapping a card
 * opens the post as a trending post.
 */
public class TrendingPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TrendingPostBean> list;

    public TrendingPagerAdapter(FragmentManager fm, Context ctx, ArrayList<TrendingPostBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return TrendingPageFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The posts may have changed on update, so no page is kept.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Replaces the trending posts and rebuilds the pages.
     */
    public void update(ArrayList<TrendingPostBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * One trending card. The post's fields travel in the arguments, so the page survives being
     * recreated by the pager.
     */
    public static class TrendingPageFragment extends Fragment {

        static TrendingPageFragment newInstance(TrendingPostBean bean) {
            Bundle args = new Bundle();
            args.putInt("postid", bean.getPostid());
            args.putString("logo", bean.getChannelLogo());
            args.putString("channel", bean.getChannelname());
            args.putString("title", bean.getTitle());
            args.putString("picture", TrendingCircularPagerAdapter.pictureOf(bean));
            args.putInt("likes", bean.getNumberofLikes());
            args.putInt("comments", bean.getNumberofOfComments());
            TrendingPageFragment fragment = new TrendingPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View card = inflater.inflate(R.layout.item_trending_pager_adapter, container, false);
            final Bundle args = getArguments();
            TrendingCircularPagerAdapter.bindTrendingCard(getActivity(), Singleton.getReferenceProvider(getActivity()).getPicasso(getActivity()),
                    card, args.getString("logo"), args.getString("channel"), args.getString("title"),
                    args.getString("picture"), args.getInt("likes"), args.getInt("comments"));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChannelPostNewActivity.class);
                    intent.putExtra("postId", args.getInt("postid"));
                    intent.putExtra("cameFrom", "TRENDING");
                    startActivity(intent);
                }
            });
            return card;
        }
    }
}
