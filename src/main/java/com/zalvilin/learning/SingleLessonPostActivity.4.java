package com.zalvilin.learning;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is used for single lesson post.Also you can download the file in this activity
 */
@SuppressWarnings("deprecation")
public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<ChannelCommentBean> responselist = new ArrayList<ChannelCommentBean>();
    private LinksFeedBean bean;
    private int position;
    private int widthOfScreen;
    private DiscreteScrollView carousalPager;
    private View headerOfListView;
    private RelativeLayout carosualLayout;
    private CarsoualPagerAdapter carsoualPagerAdapter;
    private int screenWidth;

    /**
     * Sizes the carousel to the image's aspect ratio at full screen width. Example: a 600x400
     * image on a 1080 px screen gives 400/600*1080 = 720 px. The cast to double keeps the ratio
     * from truncating to 0 or 1 before scaling.
     */
    public void updateHeightOfView(CarsoualBean carsoualBean) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = com.lantemex.util.Utils.getScreenWidthInPx(SingleLessonPostActivity.this);
        // An image width of 0 makes the double division yield Infinity or NaN, and the int cast
        // then turns that into a meaningless height.
        int height = (int) (((double) carsoualBean.getImgHeight() / carsoualBean.getImgWidth()) * screenWidth);
        carosualLayout.getLayoutParams().height = height;
        carosualLayout.requestLayout();
        carousalPager.getLayoutParams().height = height;
        carousalPager.requestLayout();
        // The adapter is refreshed only after both views get their new height, so pages are laid
        // out at the final size.
        carsoualPagerAdapter.update(bean.getCarsoualBeans());
    }

    /**
     * Maps a download status string to a dialog, opens the PDF, or shows the raw status as a
     * toast. Any status not matched below, including unknown ones, falls through to the toast.
     */
    public void fileStatus(String status, File pdfFilePath) {
        boolean showDialog = false;
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(getResources().getString(
                R.string.alert));
        bean.setOkText(getResources().getString(
                R.string.ok));
        bean.setCancelText(getResources().getString(
                R.string.cancel));

        switch (status) {
            case "PAUSED_QUEUED_FOR_WIFI":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(3);
                showDialog = true;
                break;

            case "PAUSED_WAITING_FOR_NETWORK":
                // This case reuses the wifi-queue message text and differs from the wifi case only
                // in the dialog sequence number.
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(4);
                showDialog = true;

                break;

            case "ERROR_INSUFFICIENT_SPACE":
                bean.setMainText(getResources().getString(R.string.error_insufficient_space));
                bean.setDialogSequence(2);
                showDialog = true;
                break;

            case "STATUS_SUCCESSFUL":
                openPdf(pdfFilePath);
                break;
        }

        // The dialog is built on every call but shown only when a case above set showDialog.
        CommonDialog dialog = new CommonDialog(SingleLessonPostActivity.this, bean);
        dialog.setCanceledOnTouchOutside(false);
        if (showDialog) {
            dialog.show();
        } else if (!status.equalsIgnoreCase("STATUS_SUCCESSFUL")) {
            ToastLayout.show(SingleLessonPostActivity.this, status, ToastLayout.sDuration);
        }
    }

    /**
     * Opens the file in any app that handles application/pdf. If none exists, it offers the viewer
     * in the store app, then the store web page.
     */
    private void openPdf(File pdfFilePath) {
        final String appPackageName = "com.google.android.apps.pdfviewer";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(pdfFilePath);
            intent.setDataAndType(uri, "application/pdf");

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SingleLessonPostActivity.this, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
            // Offer the viewer in the store app, falling back to the web store page
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                // If no browser can handle this link either, the ActivityNotFoundException is not
                // caught here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permision.permissionResultForProfileActivity(this, requestCode, permissions, grantResults);
    }

    private long sessionTimeforZoomInZoomOut;
    private int localIdForTrackRecord;
    HashMap<String, Object> paremsMaps;

    /**
     * Copies every entry of paremsMaps into json, overwriting keys that already exist, and returns
     * the same object. A null map or json leaves the input unchanged, and errors are swallowed, so
     * keys put before a failure stay.
     */
    private JSONObject getAllParemsFromURL(JSONObject json) {
        try {
            if (paremsMaps != null && json != null) {
                for (Map.Entry<String, Object> entry : paremsMaps.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
        }
        return json;
    }

    private int openAccordingtotrbrefId;
    private int openAccordingtochapterId;
    private int openAccordingtoRchrefid;
    private RelativeLayout postCommentLayout;

    /**
     * Stores the target ids so responseForLessonFeedPost can reopen the chapter, then requests the
     * chapter feed from the server.
     */
    public void hitForRefreshChapter(int usmrefid, int chapterID, int trbRefid, int rchrefid) {
        openAccordingtoRchrefid = rchrefid;
        openAccordingtochapterId = chapterID;
        openAccordingtotrbrefId = trbRefid;
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();

        try {
            requestBean.setActivity(this);
            requestBean.setMethod("get_feed_for_modules_subject_notification");
            json.putOpt("opcode", "getrecordedchnlfeeds");
            json.put("rcmrefid", chapterID);
            // A trbRefid of 0 is sent as -1. The stored field still holds the value as it was
            // passed in.
            if (trbRefid == 0) {
                trbRefid = -1;
            }
            // Merged before trbrefid, usmrefid, fromweb and initiatedfrom are put, so those four
            // always win over same-named map entries. The opcode and rcmrefid keys can be
            // overwritten by the map.
            json = getAllParemsFromURL(json);
            json.put("trbrefid", trbRefid);
            json.put("usmrefid", usmrefid);
            json.put("fromweb", true);
            json.put("initiatedfrom", "LINK-CHAP-NOT-EXIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clears any earlier error screen before the new request, and shows it again right away if
        // there is no connection.
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        requestBean.setJsonRequest(json);
        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
            NetworkCallForLessonPost networkCall = new NetworkCallForLessonPost(requestBean, this);
            networkCall.execute();
        } else {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
            Utils.noInternetConnection(SingleLessonPostActivity.this);
        }
    }

    /**
     * On success it looks up the chapter locally and tries to open the target lesson, but only
     * when both the chapter id and the rchrefid are not -1. Any other response hides the progress
     * and empty-state views and shows the server message when the response is "fail".
     */
    public void responseForLessonFeedPost(SubjectTopicContainerBean subjectTopicContainerBean) {
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        // The response string is dereferenced here without a null check, unlike the null-checked
        // test in the else branch.
        if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
            if (openAccordingtochapterId != -1) {
                AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                SubjectTopicFeedBean feedBean = accessDatabaseTables.getChapterIfExists(this, openAccordingtochapterId);
                if (openAccordingtoRchrefid != -1) {
                    try {
                        // The user id comes from shared preferences, not the usmrefid passed in
                        // the request, and defaults to -1.
                        int usmrefIDSelected = singleton.getSharedPreferences().getInt("usmrefid", -1);
                        openLessonActivity(usmrefIDSelected, openAccordingtochapterId, openAccordingtotrbrefId, openAccordingtoRchrefid, feedBean);
                    } catch (Exception e) {
                    }
                }
            }

        } else {
            ProgressBar progress_main = (ProgressBar) findViewById(R.id.progressBarForWholeUI);
            progress_main.setVisibility(View.GONE);
            TextView tv_no_recorded_found = (TextView) findViewById(R.id.tv_no_resource_found);
            RelativeLayout rl_resourse_block = (RelativeLayout) findViewById(R.id.no_resource_found);
            if (postCommentLayout != null)
                postCommentLayout.setVisibility(View.GONE);
            rl_resourse_block.setVisibility(View.GONE);

            // The server message may contain HTML, so it is converted to plain text before
            // display.
            if (subjectTopicContainerBean != null && subjectTopicContainerBean.response != null && subjectTopicContainerBean.response.equalsIgnoreCase("fail")) {
                ErrorMessage.setErrorScreen(errorScreen, true, Html.fromHtml(subjectTopicContainerBean.message) + "");
            } else {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            }

        }
    }

    /**
     * Opens the lesson only when the channel's module exists locally with type 1. It finds the
     * group index i and link index j whose rchrefid matches in the first subject. If no match is
     * found, it asks the server for the chapter again.
     */
    public void openLessonActivity(int usmrefIDSelected, int chapterId, int trbrefId, int openAccordingtoRchrefid, SubjectTopicFeedBean subjectTopicFeedBean) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        int channelId = subjectTopicFeedBean.getChannelId();
        int ifExistsModuleType = accessDatabaseTables.getModuleIfExists(SingleLessonPostActivity.this, channelId);
        if (ifExistsModuleType == 1) {
            int selectedPostition = -1;
            int selectedTopic = -1;
            GetFeedStructureAsyncTask mAsyncTask = new GetFeedStructureAsyncTask(this, trbrefId, 0, 0, "", "", 0, 0);
            // doInBackground is called directly, so the feed structure is built on the calling
            // thread.
            SubjectTopicContainerBean subjectContainerBean = mAsyncTask.doInBackground(subjectTopicFeedBean);
            if (subjectContainerBean != null) {
                for (int i = 0; i < subjectContainerBean.classesSubjectBeans.get(0).getGroupList().size(); i++) {
                    if (subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist() != null) {
                        for (int j = 0; j < subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().size(); j++) {
                            if (subjectContainerBean.classesSubjectBeans.get(0).getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid() == openAccordingtoRchrefid) {
                                selectedTopic = i;
                                selectedPostition = j;
                                // This break leaves only the inner loop. The outer loop keeps
                                // scanning, so the last matching group wins.
                                break;
                            }
                        }
                    }
                }
            }

            if (selectedPostition != -1 && selectedTopic != -1) {
                startActivityForLessonPost(selectedPostition, selectedTopic, subjectContainerBean.classesSubjectBeans, trbrefId);
            } else {
                // With valid ids this calls hitForRefreshChapter, whose response can call this
                // method again. The loop ends when a match is found, an id is -1, or the request
                // fails.
                if (chapterId != -1 && usmrefIDSelected != -1) {
                    hitForRefreshChapter(usmrefIDSelected, chapterId, trbrefId, openAccordingtoRchrefid);

                } else {
                    ToastLayout.show(SingleLessonPostActivity.this, getResources().getString(
                            R.string.invalid_refrence), ToastLayout.sDuration);
                }
            }

        }
    }

    /**
     * Writes the lesson selection into the activity's own intent and then re-initializes. The
     * extras are read back from getIntent() during initialization, so no new activity is started.
     */
    public void startActivityForLessonPost(int lessonPostPosition, int selectedTopic, ArrayList<SubjectTopicFeedBean> classesSubjectBeans, int trbRefId) {
        Intent intentForLessonPost = getIntent();
        intentForLessonPost.putExtra("position", lessonPostPosition);
        intentForLessonPost.putExtra("channelSelected", 0);
        intentForLessonPost.putExtra("selectedTopic", selectedTopic);
        intentForLessonPost.putExtra("beanList", classesSubjectBeans);
        intentForLessonPost.putExtra("fromNotification", true);
        intentForLessonPost.putExtra("trbrefid", trbRefId);
        // A trbrefid of -1 clears the end date.
        if (trbRefId == -1) {
            intentForLessonPost.putExtra("enddate", "");
        } else {
            intentForLessonPost.putExtra("enddate", endDate);
        }
        initializationWithoutInterlinking();
    }

    public void showLoadMoreCommentsUi() {
        if (responselist != null) {
            // The load-more row stays visible while the server's total is greater than the number
            // of comments already loaded.
            if (bean.getTotalcomments() > responselist.size()) {
                rl_morecomments_progress.setVisibility(View.VISIBLE);
            } else {
                rl_morecomments_progress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Loads the header image for the post and records in the "refreshImage" preference whether an
     * image was shown. Caching is disabled in both memory and network so that every load fetches a
     * fresh copy.
     */
    private void refreshImage() {
        if (bean.getType().equalsIgnoreCase("video")) {
            singleton.getSharedPreferences().edit().putBoolean("refreshImage", true).commit();
            ImageView Image = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
            String thumbnailImageUrl = bean.getVideoThumbUrl();

            int parentHeight = widthOfScreen;
            // Video thumbnails use a 4:3 box at full width. For example, a 1080 px width gives a
            // height of 1080/4*3 = 810 px.
            int height = (int) (((double) parentHeight) / 4 * 3);
            Image.getLayoutParams().width = widthOfScreen;
            Image.getLayoutParams().height = height;
            Image.requestLayout();
            // A URL that does not start with "http", such as a protocol-relative "//host/x.jpg",
            // gets the "https:" prefix.
            if (!thumbnailImageUrl.startsWith("http")) {
                thumbnailImageUrl = "https:" + thumbnailImageUrl;
            }
            final ProgressBar progressBar = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is hidden only on success. On error the placeholder image is shown
            // and the spinner stays visible.
            Picasso.with(this).load(thumbnailImageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.no_image_found)
                    .into(Image, new Callback() {

                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
            View videoButton = headerOfListView.findViewById(R.id.videobtn);
            // The tag carries the post position so that onClick can tell which post's video was
            // tapped.
            videoButton.setTag(position);
            videoButton.setOnClickListener(SingleLessonPostActivity.this);

        } else {
            singleton.getSharedPreferences().edit().putBoolean("refreshImage", true).commit();
            String imageUrl = bean.getVideoThumbUrl();

            if (imageUrl != null && imageUrl.length() > 0) {
                if (!imageUrl.startsWith("http")) {
                    imageUrl = "https:" + imageUrl;
                }
                ImageView Image = (ImageView) headerOfListView.findViewById(R.id.videoThumbnail);
                final String fileName = bean.getPicName();
                final int articleId = bean.getRchrefid();
                final ProgressBar progressBar = (ProgressBar) headerOfListView.findViewById(R.id.progressBarForImage);
                progressBar.setVisibility(View.VISIBLE);
                Picasso.with(this).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.no_image_found)
                        .into(Image, new Callback() {

                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                headerOfListView.findViewById(R.id.videobtn).setVisibility(View.GONE);
                final String urlFinal = imageUrl;
                Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image posts open full screen in ZoomInZoomOut with request code 2. The
                        // session time and track id are passed on so the viewing time can be
                        // recorded.
                        EduposseApplication.getInstance().trackEvent("SINGLE POST", "SINGLE POST", "IMAGE CLICK");
                        Intent intent = new Intent(SingleLessonPostActivity.this, ZoomInZoomOut.class);
                        intent.putExtra("ImageUrl", urlFinal);
                        intent.putExtra("fromWhichFragment", "lessonFragment");
                        intent.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut);
                        intent.putExtra("localIdForTrackRecord", localIdForTrackRecord);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("articleId", articleId);
                        startActivityForResult(intent, 2);
                    }
                });
            } else {
                // An empty image URL hides the whole image frame and stores false in the
                // preference.
                singleton.getSharedPreferences().edit().putBoolean("refreshImage", false).commit();
                headerOfListView.findViewById(R.id.videoborder).setVisibility(View.GONE);
            }
        }

    }

    private Permision permision;

    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Logs a share of the chapter on the server. The shared-on and shared-info fields are sent
     * empty. When offline the request is skipped silently.
     */
    private void netWorkHitForShare(int chaapterId) {
        RequestBean requestBean = new RequestBean();
        JSONObject json = new JSONObject();

        try {
            requestBean.setMethod("channel_hit_for_share_for_lesson");
            json.putOpt("opcode", "logshareinfo");
            json.put("objectid", chaapterId);
            json.put("objecttype", "CURRCH");
            json.put("sharedon", "");
            json.put("sharedinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Comment json Request", json.toString());
        requestBean.setActivity(this);
        requestBean.setJsonRequest(json);
        if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
            NetworkCallForLessonPost networkCall = new NetworkCallForLessonPost(requestBean, this);
            networkCall.execute();
        }

    }

    /**
     * The comparison result is discarded, so a response is handled the same whether or not it is a
     * success. A null response string throws here.
     */
    public void channelResponseForShare(ProfileInformationBean profileInformationBean) {
        profileInformationBean.response.equalsIgnoreCase("success");
    }

    private Singleton singleton;
    private RelativeLayout rl_morecomments_progress;
    private View errorScreen;
    private String endDate;
}
