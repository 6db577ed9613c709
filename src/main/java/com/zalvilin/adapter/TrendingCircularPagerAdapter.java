package com.zalvilin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.learning.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cards of the "currently trending" carousel on the home wall, for the carousel scroller (which
 * wraps this adapter to scroll without end). A card shows the post's channel, title, picture and
 * counts; tapping it opens the post through the home fragment.
 */
public class TrendingCircularPagerAdapter extends RecyclerView.Adapter<TrendingCircularPagerAdapter.ViewHolder> {

    private Context ctx;
    private ArrayList<TrendingPostBean> list;
    private HomeFragment homeFragment;
    private Picasso picasso;

    public TrendingCircularPagerAdapter(Context ctx, ArrayList<TrendingPostBean> list, HomeFragment homeFragment) {
        this.ctx = ctx;
        this.list = list;
        this.homeFragment = homeFragment;
        this.picasso = Singleton.getReferenceProvider(ctx).getPicasso(ctx);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo, image;
        TextView channel, title, counts;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.trending_logo);
            image = (ImageView) itemView.findViewById(R.id.trending_image);
            channel = (TextView) itemView.findViewById(R.id.trending_channel);
            title = (TextView) itemView.findViewById(R.id.trending_title);
            counts = (TextView) itemView.findViewById(R.id.trending_counts);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_pager_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrendingPostBean bean = list.get(position);
        bindTrendingCard(ctx, picasso, holder.itemView, bean.getChannelLogo(), bean.getChannelname(), bean.getTitle(),
                pictureOf(bean), bean.getNumberofLikes(), bean.getNumberofOfComments());
        holder.itemView.setTag(bean.getPostid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.startActivityForChannelPost((int) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The display picture, or the thumbnail when the post has none.
     */
    static String pictureOf(TrendingPostBean bean) {
        if (bean.getImageUrl() != null && !bean.getImageUrl().trim().equalsIgnoreCase(""))
            return bean.getImageUrl();
        return bean.getThumbnail();
    }

    /**
     * Fills one trending card (item_trending_pager_adapter); shared with TrendingPagerAdapter's
     * pages. Empty picture addresses hide the picture and show the placeholder logo.
     */
    static void bindTrendingCard(Context ctx, Picasso picasso, View card, String logoUrl, String channel, String title,
                                 String pictureUrl, int likes, int comments) {
        ImageView logo = (ImageView) card.findViewById(R.id.trending_logo);
        ImageView image = (ImageView) card.findViewById(R.id.trending_image);
        if (logoUrl != null && !logoUrl.trim().equalsIgnoreCase("")) {
            picasso.load(logoUrl).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(logo);
        } else {
            logo.setImageResource(R.drawable.no_image);
        }
        if (pictureUrl != null && !pictureUrl.trim().equalsIgnoreCase("")) {
            image.setVisibility(View.VISIBLE);
            picasso.load(pictureUrl).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) card.findViewById(R.id.trending_channel)).setText(channel);
        ((TextView) card.findViewById(R.id.trending_title)).setText(Html.fromHtml("" + title));
        ((TextView) card.findViewById(R.id.trending_counts)).setText(
                String.format(ctx.getResources().getString(R.string.trending_counts), likes, comments));
    }

    /**
     * Replaces the trending posts and redraws.
     */
    public void update(ArrayList<TrendingPostBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
