package com.zalvilin.learning;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.adapter.CommentListForSingleLessonAdapter;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.EmptyAllActivitiesFordeepLinking;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.StoryViewerDownload;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.File;
import java.util.ArrayList;

public class SingleLessonPostActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView channelNameTxt;
    private ProgressBar mprogressBarForWholeUI;
    private WebView contentTxt;
    private TextView textSource;
    private LinearLayout options;
    private RelativeLayout rl_source;
    private Singleton singleton;
    private Permision permision;
    private String moduleName;
    private ListView commentList;
    private View headerOfListView;
    private ImageView postLikeImage;
    private LinksFeedBean bean;
    private TextView gifButtn;
    private RelativeLayout rl_like_comment_share_full_layout;
    private RelativeLayout rl_total_like_layout;
    private TextView totalLikesAboveLike;
    private TextView totalCommentsAboveComment;
    private RelativeLayout rl_like_layout_for_activity,rl_morecomments_progress;
    private int position;
    private TextView suggestedTime;
    private ArrayList<LPFeedLikeBean> likesBean=new ArrayList<>();
    private ArrayList<ChannelCommentBean> responselist=new ArrayList<>();
    private RelativeLayout postCommentLayout;
    private CarsoualPagerAdapter carsoualPagerAdapter;
    private DiscreteScrollView carousalPager;
    private RelativeLayout carosualLayout;
    private TextView warringText;
    private int widthOfScreen;
    private int localIdForTrackRecord;

    private int trbrefId;
    private String isHelpful;
    private Boolean canDoAction;
    private ArrayList<SubjectTopicFeedBean> channelBeans;
    private int channelselected, selectedtopic;
    private CommentListForSingleLessonAdapter commentListForAdapter;
    private LinearLayout ll_refreshImage;
    private long sessionTimeforZoomInZoomOut;
    private boolean update;

    private void setNewUI() {
        postCommentLayout.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.GONE);
        if(bean.getHasSeen()==2){
            warringText.setVisibility(View.VISIBLE);
        }else{
            warringText.setVisibility(View.GONE);
        }
        if(bean.getType().equalsIgnoreCase("video")) {
            suggestedTime.setVisibility(View.GONE);
            suggestedTime.setText(Utils.getStringFromId(this, R.string.video_duration)+" "+ com.lantemex.util.Utils.secondsToMinute(bean.getVideoSuggestedTime()));
        }else{
            suggestedTime.setVisibility(View.GONE);
        }
        if(bean.getTotalhelpful()==0&&bean.getTotalcomments()==0 && bean.getShareCount()==0){
            rl_total_like_layout.setVisibility(View.GONE);
        }else{
            rl_total_like_layout.setVisibility(View.VISIBLE);
        }
        if(bean.getTotalhelpful() == 0){
            rl_like_layout_for_activity.setVisibility(View.GONE);
        }else{
            rl_like_layout_for_activity.setVisibility(View.VISIBLE);
        }
        likesBean = bean.getLikeBeans();
        if(likesBean!= null) {
            if (likesBean.size() == 5) {
                LPFeedLikeBean bean = new LPFeedLikeBean();
                likesBean.add(bean);
            }
        }
        isHelpful = bean.getIsHelpful().toString();


        if (bean.getIsHelpful()) {
            postLikeImage.setBackgroundResource(R.drawable.like_blue);
        } else {
            postLikeImage.setBackgroundResource(R.drawable.like_post);
        }
        bean.getChannelName().toString().trim().split("-");
        channelNameTxt.setText(Html.fromHtml(channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupIndex() + "." + bean.getIndex() + " " + bean.getTitle()));

        if (bean.getTotalcomments() == 0 || bean.getTotalcomments() == 1) {
            if (bean.getTotalcomments() == 0) {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setVisibility(View.GONE);
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            } else {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_));
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comment_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            }
        } else {
            if (bean.getTotalcomments() != 0) {
                if (bean.getShareCount() == 0) {
                    totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_));
                } else {
                    if (bean.getShareCount() >= 1) {
                        if (bean.getShareCount() == 1) {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._share));
                        } else {
                            totalCommentsAboveComment.setText(bean.getTotalcomments() + " " + getResources().getString(R.string._comments_) + " " + bean.getShareCount() + " " + getResources().getString(R.string._shares));
                        }
                    }
                }
            }
        }

        if(bean.getTotalhelpful() == 0){
            totalLikesAboveLike.setVisibility(View.GONE);
        }else{
            rl_total_like_layout.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setVisibility(View.VISIBLE);
            totalLikesAboveLike.setText(bean.getTotalhelpful() + " " + getResources().getString(R.string.found_helpful));
        }
        if(bean.getSource()!=null) {
            if (bean.getSource().length() > 0) {
                rl_source.setVisibility(View.GONE);
                textSource.setText(bean.getSource());
            } else {
                rl_source.setVisibility(View.GONE);
            }
        }else{
            rl_source.setVisibility(View.GONE);
        }

        String mimeType = "text/html";
        String encoding = "UTF-8";
        String style = "<html><head><style>@font-face {font-family: 'Roboto-Regular';" +
                "src: url('file:///android_asset/fonts/Roboto-Regular.ttf');}" +
                "@font-face {font-family: 'Kruti_Dev_010';src: url('file:///android_asset/fonts/Kruti_Dev_010.ttf');}"+
                "body {font-family: 'Roboto-Regular';}" +
                "</style></head>" +
                "<body>";
        String notes=style+bean.getNotes()+"</body></html>";
        mprogressBarForWholeUI.setVisibility(View.VISIBLE);
        getResources().getDimension(R.dimen.sp_8);
        contentTxt.getSettings().setJavaScriptEnabled(true);
        contentTxt.loadDataWithBaseURL("", notes, mimeType, encoding, "");
        contentTxt.setBackgroundColor(0);
        contentTxt.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(final WebView view, String url)
            {
                super.onPageFinished(view, url);
                mprogressBarForWholeUI.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = bean.getVideoThumbUrl();
                        if (imageUrl != null && imageUrl.length() > 0) {
                            if (bean.getType().equalsIgnoreCase("video")) {
                                ll_refreshImage.setVisibility(View.GONE);
                                suggestedTime.setVisibility(View.VISIBLE);
                            } else {
                                suggestedTime.setVisibility(View.GONE);
                                ll_refreshImage.setVisibility(View.GONE);
                            }
                            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.VISIBLE);
                        }

                        if(bean.getSource()!=null) {
                            if (bean.getSource().length() > 0) {
                                rl_source.setVisibility(View.VISIBLE);
                            } else {
                                rl_source.setVisibility(View.GONE);
                            }
                        }else{
                            rl_source.setVisibility(View.GONE);
                        }
                        rl_like_comment_share_full_layout.setVisibility(View.VISIBLE);
                        commentList.setVisibility(View.VISIBLE);
                        responselist.clear();

                        if(bean.getCommentBeans()!=null) {
                            responselist.addAll(bean.getCommentBeans());
                            removeDublicates();
                            if (bean.getTotalcomments() > bean.getCommentBeans().size()) {
                                rl_morecomments_progress.setVisibility(View.VISIBLE);
                            }else{
                                rl_morecomments_progress.setVisibility(View.GONE);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (commentListForAdapter != null){
                                    commentListForAdapter.update(responselist, canDoAction, trbrefId, bean.getRchrefid());
                                }else {
                                    commentListForAdapter = new CommentListForSingleLessonAdapter(SingleLessonPostActivity.this,
                                            responselist, canDoAction, trbrefId, bean.getRchrefid());
                                    commentList.setAdapter(commentListForAdapter);
                                }
                                takeToCommentPos();
                            }
                        });

                    }
                },100);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) ||
                        url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)){
                    Intent intent = new Intent(SingleLessonPostActivity.this,SingleLessonPostActivity.class);
                    intent.putExtra("interlinkingurl",url);
                    intent.putExtra("parentPostId",bean.getRchrefid());
                    intent.putExtra("originFrom","Lesson");
                    startActivity(intent);
                }
                else if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML) ||
                        url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)){
                    int postID = Integer.parseInt(Uri.parse(url).getQueryParameter("post"));
                    startActivityForChannelPost(postID,url);
                }
                else if(url.toString().contains(ConstantValues.ZALVILIN_URL + "userprofile.html?")){
                    Uri uri = Uri.parse(url);
                    String encriptedUserId = String.valueOf(uri.getQueryParameter("userid"));
                    String hashcode = String.valueOf(uri.getQueryParameter("hash"));

                    SharingUserDashBoardModel modal = new SharingUserDashBoardModel();
                    modal.setEncriptedUserId(encriptedUserId);
                    modal.setHash(hashcode);

                    String uType = "RUT";
                    if (trbrefId != -1) {
                        uType = "TUT";
                    }
                    new OpenUserDashBoard(SingleLessonPostActivity.this, -100, "", uType,modal).openDashBoardActivity();
                }
                else if(singleton!=null){
                    EmptyAllActivitiesFordeepLinking.emptyActivities(url,SingleLessonPostActivity.this);
                    if( singleton.getHomeScreen() instanceof BaseHomeActivity)
                    {
                        ((BaseHomeActivity)singleton.getHomeScreen()).deepLinking(Uri.parse(url));
                    }
                }

                return true;
            }
        });
        if (bean.getFileDownloadUrl().equals("")) {
            options.setVisibility(View.GONE);
        } else {
            permision = new Permision(SingleLessonPostActivity.this);
            permision.checkPermissionIsEnabledForProfileActivity();
            options.setVisibility(View.VISIBLE);
            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String file_url = bean.getFileDownloadUrl();
                    if(file_url.contains(ConstantValues.ZALVILIN_URL)){
                        file_url += "&trackdl=1" + "&fromwhere=MOBILE"+"&authtoken="+singleton.getSharedPreferences().getString("auth_token","");
                        file_url += "&rchrefid="+ bean.getRchrefid();
                    }
                    if(permision.checkPermissionIsEnabledForProfileActivity()){
                        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                            Intent intent = new Intent(SingleLessonPostActivity.this, PdfViewerActivity.class);
                            intent.putExtra("url", file_url);
                            intent.putExtra("docName", bean.getDocName());
                            intent.putExtra("whichFragment", "lessonFragment");
                            intent.putExtra("postTile",bean.getTitle());
                            intent.putExtra("moduleName",moduleName);
                            startActivity(intent);
                        } else {
                            Utils.noInternetConnection(SingleLessonPostActivity.this);
                        }
                    }else{
                        permision.grantPermissionForProfileActivity();
                    }

                }
            });
        }
        if(bean.getType().equalsIgnoreCase("video")){
            final ImageView videoThumbnail = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
            String imgPath = bean.getVideoThumbUrl();
            double h = widthOfScreen / 4.0;
            h = h * 3;
            videoThumbnail.getLayoutParams().width = widthOfScreen;
            videoThumbnail.getLayoutParams().height = (int)h;
            videoThumbnail.requestLayout();
            if (!imgPath.startsWith("http")) {
                imgPath = "https:" + imgPath;
            }
            final ProgressBar progressBarForImage = (ProgressBar)headerOfListView.findViewById(R.id.progressBarForImage);
            progressBarForImage.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(imgPath)
                    .error(R.drawable.no_image_found)
                    .into(videoThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarForImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            View videoBtn = headerOfListView.findViewById(R.id.videobtn);
            videoBtn.setTag(position);
            videoBtn.setOnClickListener(this);
        }else if(bean.getType().equalsIgnoreCase("carousel")){
            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            if(bean.getCarsoualBeans()!=null && bean.getCarsoualBeans().size()>0){
                carosualLayout.setVisibility(View.VISIBLE);
                if(new Permision(SingleLessonPostActivity.this).checkPermissionIsEnabledForProfileActivity()){

                    for(int i=0;i<bean.getCarsoualBeans().size();i++){
                        String swName ="CARS-"+bean.getCarsoualBeans().get(i).getCarouselid()+bean.getCarsoualBeans().get(i).getDocName();
                        StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                        String swUlr = bean.getCarsoualBeans().get(i).getImgurl();
                        File fileExist = storyViewerDownload.isFileExist(swName, swUlr, "lessonFragment");
                        if(fileExist==null){
                            if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                            }
                        }else{
                            bean.getCarsoualBeans().get(i).setF(fileExist);
                        }
                    }
                }
                carsoualPagerAdapter = new CarsoualPagerAdapter(this,bean.getCarsoualBeans(),bean.getRchrefid());
                carousalPager.setAdapter(carsoualPagerAdapter);
                carousalPager.setItemTransitionTimeMillis(150);
                carousalPager.setItemTransformer(new ScaleTransformer.Builder()
                        .setMaxScale(1.0f)
                        .setMinScale(0.9f)
                        .setPivotX(Pivot.X.CENTER)
                        .setPivotY(Pivot.Y.CENTER)
                        .build());
                if( carousalPager.getCurrentItem()==0){
                    hideArrows(0);
                }
                setPagerTimer();
                setTouchListenerForPager();
                if (bean.getCarsoualBeans().size()>0){
                    updateHeightOfView(bean.getCarsoualBeans().get(0));
                }
            }


        }else if(bean.getType().equalsIgnoreCase("storyweaver")){

            headerOfListView.findViewById(R.id.videoborder).setVisibility(View.VISIBLE);
            final ImageView videoThumbnail = (ImageView)headerOfListView.findViewById(R.id.videoThumbnail);
            gifButtn.setVisibility(View.GONE);
            ImageView videoBtn = (ImageView)headerOfListView.findViewById(R.id.videobtn);
            videoBtn.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
            videoThumbnail.setVisibility(View.VISIBLE);
            videoBtn.setVisibility(View.VISIBLE);
            if(bean.getSwImageUrl()!=null && !bean.getSwImageUrl().equalsIgnoreCase("")) {
                final ProgressBar progressBarForImage = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
                progressBarForImage.setVisibility(View.VISIBLE);
                String imagePath = bean.getSwImageUrl();
                Picasso.with(this)
                        .load(imagePath)
                        .error(R.drawable.no_image_found)
                        .into(videoThumbnail, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBarForImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });

                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bean.getType().equalsIgnoreCase("storyweaver")){
                            Permision permision =new Permision(SingleLessonPostActivity.this);
                            if(permision.checkPermissionIsEnabledForProfileActivity()){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Intent intent = new Intent(SingleLessonPostActivity.this,PdfRenderActivity.class);
                                    intent.putExtra("postid",""+bean.getRchrefid());
                                    intent.putExtra("docName",""+bean.getSwFileName());
                                    intent.putExtra("swid",""+bean.getSwId());
                                    intent.putExtra("swurl",""+bean.getSwUrl());
                                    intent.putExtra("whichFragment","lessonFragment");
                                    intent.putExtra("rchrefid",bean.getRchrefid());
                                    intent.putExtra("fromWhere","LESSON");
                                    intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                                    startActivity(intent);
                                } else {
                                    String swName ="SW-"+bean.getRchrefid()+"-"+bean.getSwFileName();
                                    StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                                    String swUlr = bean.getSwUrl();
                                    if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                        File mainPath = storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                                        if ( mainPath!= null) {
                                            openPdf(mainPath);
                                        }
                                    }
                                }

                            }else{
                                permision.grantPermissionForProfileActivity();
                            }

                        }

                    }
                });

                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bean.getType().equalsIgnoreCase("storyweaver")){
                            Permision permision =new Permision(SingleLessonPostActivity.this);
                            if(permision.checkPermissionIsEnabledForProfileActivity()){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Intent intent = new Intent(SingleLessonPostActivity.this,PdfRenderActivity.class);
                                    intent.putExtra("postid",""+bean.getRchrefid());
                                    intent.putExtra("docName",""+bean.getSwFileName());
                                    intent.putExtra("swid",""+bean.getSwId());
                                    intent.putExtra("swurl",""+bean.getSwUrl());
                                    intent.putExtra("whichFragment","lessonFragment");
                                    intent.putExtra("rchrefid",bean.getRchrefid());
                                    intent.putExtra("fromWhere","LESSON");
                                    intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                                    startActivity(intent);
                                } else {
                                    String swName ="SW-"+bean.getRchrefid()+"-"+bean.getSwFileName();
                                    StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
                                    String swUlr = bean.getSwUrl();
                                    if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                                        File mainPath = storyViewerDownload.downloadPdf(swName, swUlr, "lessonFragment");
                                        if ( mainPath!= null) {
                                            openPdf(mainPath);
                                        }
                                    }
                                }

                            }else{
                                permision.grantPermissionForProfileActivity();
                            }

                        }

                    }
                });
            }


        }else{

            String imgPath = bean.getVideoThumbUrl();
            if (imgPath != null && imgPath.length() > 0) {
                if (!imgPath.startsWith("http")) {
                    imgPath = "https:" + imgPath;
                }
                final ImageView imageViewImage = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
                gifButtn.setVisibility(View.GONE);
                if (bean.getPicName().endsWith(".gif") || imgPath.endsWith(".gif")) {
                    headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.no_image_found);
                    options.error(R.drawable.no_image_found);
                    Glide.with(this).setDefaultRequestOptions(options).asGif().load(imgPath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            resource.setLoopCount(2);
                            // Hide the replay button while the GIF plays, show it again once it stops
                            Thread th  = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gifButtn.setVisibility(View.GONE);
                                        }
                                    });
                                    while (true) {
                                        if (!resource.isRunning()) {
                                            break;
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gifButtn.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                            th.start();
                            return false;
                        }
                    }).into(imageViewImage);
                    gifButtn.setTag(imageViewImage);
                    gifButtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final ImageView imageView= (ImageView) view.getTag();
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                try {
                                    final GifDrawable resource = (GifDrawable) imageView.getDrawable();
                                    resource.startFromFirstFrame();
                                    Thread th  = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gifButtn.setVisibility(View.GONE);
                                                }
                                            });
                                            while (true) {
                                                if (!resource.isRunning()) {
                                                    break;
                                                }
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gifButtn.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    });
                                    th.start();
                                }catch(Exception e){}
                            }
                        }
                    });
                } else {
                    final String fileName = bean.getPicName();
                    final int articleId = bean.getRchrefid();
                    final String urlFinal = imgPath;
                    final ProgressBar progressBarForImage = (ProgressBar)headerOfListView.findViewById(R.id.progressBarForImage);
                    progressBarForImage.setVisibility(View.VISIBLE);
                    Picasso.with(this)
                            .load(imgPath)
                            .error(R.drawable.no_image_found)
                            .into(imageViewImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBarForImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                }
                            });

                    headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                    imageViewImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                            Intent intent = new Intent(SingleLessonPostActivity.this, ZoomInZoomOut.class);
                            intent.putExtra("ImageUrl", urlFinal);
                            intent.putExtra("fromWhichFragment","lessonFragment");
                            intent.putExtra("sessionTimeforZoomInZoomOut",sessionTimeforZoomInZoomOut);
                            intent.putExtra("localIdForTrackRecord",localIdForTrackRecord);
                            intent.putExtra("fileName",fileName);
                            intent.putExtra("articleId",articleId);
                            startActivityForResult(intent, 2);

                        }
                    });

                }
            } else {
                ll_refreshImage.setVisibility(View.GONE);
                headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            }
            TextView tv = (TextView) headerOfListView.findViewById(R.id.link);
            tv.setVisibility(View.VISIBLE);

            tv.setOnClickListener(this);
            tv.setText(bean.getVideoUrl());
            tv.setTag(position);
            tv.setOnClickListener(this);

        }

        // For posts other than StoryWeaver, delete a leftover StoryWeaver file of this post
        if (!bean.getType().equalsIgnoreCase("storyweaver")){
            String postId = bean.getRchrefid()+"";
            File files[]=null;
            StoryViewerDownload storyViewerDownload = new StoryViewerDownload(SingleLessonPostActivity.this);
            files = storyViewerDownload.getAllFiles("lessonFragment");
            if(files!=null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if(f.getName().contains("SW-"+postId)){
                        f.delete();
                        break;
                    }
                }
            }
        }
    }
}
