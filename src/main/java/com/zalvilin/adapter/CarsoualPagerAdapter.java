package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ZoomInZoomOut;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Slides of a carousel post, one image each, for the post screens' carousel scroller. A slide
 * already downloaded (its file set by the screen) is shown from the file, otherwise from its URL.
 * Tapping a slide opens it in the zoom viewer, whose result the screen reads back: request code
 * 9717 on the channel post screen, 2 on the lesson post screen.
 */
public class CarsoualPagerAdapter extends RecyclerView.Adapter<CarsoualPagerAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<CarsoualBean> list;
    private int postId;
    private Picasso picasso;

    public CarsoualPagerAdapter(Activity activity, ArrayList<CarsoualBean> list, int postId) {
        this.activity = activity;
        this.list = list;
        this.postId = postId;
        // One Picasso instance from Singleton's reference provider serves every slide.
        this.picasso = Singleton.getReferenceProvider(activity).getPicasso(activity);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.carsoual_pager_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carsoual_pager_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarsoualBean bean = list.get(position);
        // A file that was set but no longer exists falls back to the URL.
        if (bean.getF() != null && bean.getF().exists()) {
            // The same drawable stands in while loading and on failure.
            picasso.load(bean.getF()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(holder.image);
        } else {
            picasso.load(bean.getImgurl()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(holder.image);
        }
        // The click reads the bean from the tag, so a recycled view opens the slide bound last.
        holder.image.setTag(bean);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsoualBean clicked = (CarsoualBean) v.getTag();
                String imageUrl = clicked.getImgurl();
                // The viewer gets either a local path or a URL under the same "ImageUrl" extra, by
                // the same file test as the image above.
                if (clicked.getF() != null && clicked.getF().exists()) {
                    imageUrl = clicked.getF().getAbsolutePath();
                }
                Intent intent = new Intent(activity, ZoomInZoomOut.class);
                intent.putExtra("ImageUrl", imageUrl);
                intent.putExtra("fileName", clicked.getDocName());
                intent.putExtra("articleId", postId);
                // Every host other than ChannelPostNewActivity is treated as the lesson screen and
                // gets request code 2.
                if (activity instanceof ChannelPostNewActivity) {
                    intent.putExtra("fromWhichFragment", "channelFragment");
                    activity.startActivityForResult(intent, 9717);
                } else {
                    intent.putExtra("fromWhichFragment", "lessonFragment");
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return list.size();
    }

    /**
     * Replaces the slides (the screens call it after resizing the carousel) and redraws.
     */
    public void update(ArrayList<CarsoualBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
