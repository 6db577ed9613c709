package com.zalvilin.learning;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;
import com.vanniktech.emoji.EmojiEditText;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLessonPostActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout carosualLayout, rl_back;
    private DiscreteScrollView carousalPager;
    private Timer timer;
    private LinearLayout options, shareLayout, ll_refreshImage;
    private RelativeLayout rl_source, rl_total_like_layout, ll_refresh_image,
            bookmark, postCommentLayout, rl_like_layout_for_activity, rl_morecomments_progress;
    private ImageView postLikeImage, leftArrow, rightArrow;
    private LinearLayout postComment, postLike;
    private TextView showSource, textSource, totalCommentsAboveComment, totalLikesAboveLike,
            suggestedTime, warringText, channelNameTxt, tv_load_more_comments_text;
    private WebView contentTxt;

    private TextView postCmtBtnCm;
    private EmojiEditText composeComment;
    private LinksFeedBean bean;
    private ArrayList<SubjectTopicFeedBean> channelBeans;
    private Singleton singleton;
    private int channelselected;
    private int selectedtopic;
    private int position;
    private RelativeLayout rl_like_comment_share_full_layout;
    private SimpleDateFormat dateformat;
    private Calendar c;
    private String isHelpful;
    private ProgressBar progress_more_comment;
    private Boolean isHElpfulFromDb, bookmarkBool;
    //Loader
    private ProgressBar mprogressBarForWholeUI;
    private ScrollView scrollView;
    private int currentPage, totalCarsouals;
    private long interval;
    private Handler handler;
    private Runnable runnable;

    private ProfileInformationBean porfileProfileInformationBean;

    public boolean shownDialog;

    private View headerOfListView;

    private String startDatetime;
    //analytics  variables
    private int trbrefId;

    private void networkHitForLikeOperation(int rchrefid, int trbrefid, Boolean isHelpful) {
        // Every path that does not reach the server turns clicking back on itself. The network
        // path turns it back on in responseForLikeOperation.
        postLike.setClickable(false);//making click false before hitting to server so that user can not press multiple times
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setActivity(this);
            requestBean.setMethod("like_operation_for_lesson");
            requestBean.setDialogShow(false);
            jsonObject.putOpt("opcode", "submit-lesson-like");
            jsonObject.put("rchrefid", rchrefid);
            // A trbrefid of 0 is sent as -1, so the server never receives 0 for this field.
            jsonObject.put("trbrefid", trbrefid == 0 ? -1 : trbrefid);
            jsonObject.put("ishelpful", isHelpful);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        if (ConnectionStatus.isInternetOn(this)) {
            int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
            if (usmrefid != -1) {
                porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
            } else
                porfileProfileInformationBean = new ProfileInformationBean();
            // Liking needs a stored profile with a non-empty first name. A missing usmrefid gives
            // an empty bean, which fails this check and opens the profile details screen instead.
            if (porfileProfileInformationBean != null && porfileProfileInformationBean.getFirstname() != null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
                new NetworkCallForLessonPost(requestBean, this).execute();
            } else {
                postLike.setClickable(true);
                new OpenProfileDetail(this, true, false, null).openProfileDetailsFragment();
            }
        } else {
            postLike.setClickable(true);
            Utils.noInternetConnection(this);
        }
    }


    /**
     * On success this flips the local like state and rewrites the shown count. The new count comes
     * from the database total plus or minus one, not from the server. With a stored total of 4, a
     * like shows 5 and an unlike shows 3.
     */
    public void responseForLikeOperation(CommonResponseBean responseBean) {

        // Clicking is turned back on before any checks, so a null or failed response still lets
        // the user try again.
        postLike.setClickable(true);
        if (responseBean != null) {
            if (responseBean.getStatus() != null && responseBean.getStatus().equalsIgnoreCase("success")) {

                // The flip works from isHElpfulFromDb, so that field must hold the state from
                // before the request when this runs.
                if (!isHElpfulFromDb) {
                    isHelpful = "true";
                    isHElpfulFromDb = true;
                    postLikeImage.setBackgroundResource(R.drawable.like_blue);


                } else {
                    isHelpful = "false";
                    isHElpfulFromDb = false;
                    postLikeImage.setBackgroundResource(R.drawable.like_post);
                }


                ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(this, singleton.getSharedPreferences().getInt("usmrefid", 0));
                int total_is_helpful = new AccessDatabaseTables().getTotalIsHelpfulLpTable(this, bean.getRchrefid());
                if (isHElpfulFromDb) {
                    rl_total_like_layout.setVisibility(View.VISIBLE);
                    totalLikesAboveLike.setVisibility(View.VISIBLE);
                    totalLikesAboveLike.setText((total_is_helpful + 1) + " " + getResources().getString(R.string.found_helpful));
                    bean.setTotalhelpful(total_is_helpful + 1);
                    new AccessDatabaseTables().updateIsHelpfulLpTable(this, bean.getRchrefid(), isHElpfulFromDb.toString(), total_is_helpful + 1);
                } else {
                    int value = total_is_helpful - 1;
                    // A count that drops to zero hides the "found helpful" text. A nonzero count
                    // leaves its visibility as it was.
                    if (value == 0) {
                        totalLikesAboveLike.setVisibility(View.GONE);
                    }
                    // Removes the current user's like row from the local feed table, looked up
                    // through the stored usmrefid, with 0 as the default.
                    new AccessDatabaseTables().deleteLPFeedLikeRowByUsmRefId(this, profileInformationBean.getUsmrefid());
                    totalLikesAboveLike.setText(value + " " + getResources().getString(R.string.found_helpful));
                    bean.setTotalhelpful(value);
                    new AccessDatabaseTables().updateIsHelpfulLpTable(this, bean.getRchrefid(), isHElpfulFromDb.toString(), value);
                }


                // The summary row is hidden only when likes, comments and shares are all zero.
                if (bean.getTotalhelpful() == 0 && bean.getTotalcomments() == 0 && bean.getShareCount() == 0) {
                    rl_total_like_layout.setVisibility(View.GONE);
                } else
                    rl_total_like_layout.setVisibility(View.VISIBLE);

                if (bean.getTotalhelpful() == 0)
                    rl_like_layout_for_activity.setVisibility(View.GONE);
                else
                    rl_like_layout_for_activity.setVisibility(View.VISIBLE);

                // isHelpful always holds "true" or "false" here, since both branches above assign
                // it. Any other string would be recorded as false.
                if (isHelpful != null) {
                    Boolean is = false;

                    if (isHelpful.equals("true"))
                        is = true;
                    else if (isHelpful.equals("false"))
                        is = false;

                    c = Calendar.getInstance();
                    dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    // Track timestamps are always written in Asia/Calcutta time, whatever the
                    // device zone is.
                    dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    String time = dateformat.format(c.getTime());


                    FeedTracksBean feedTracksBean = new FeedTracksBean();
                    feedTracksBean.setRchrefid(bean.getRchrefid());
                    // A trbrefId of 0 is stored back as -1 in the field itself, so later calls
                    // reuse -1.
                    if (trbrefId == 0) {
                        trbrefId = -1;
                    }
                    feedTracksBean.setTrbrefid(trbrefId);
                    feedTracksBean.setHelpful(is);
                    feedTracksBean.setHelpfuldate(time);
                    new AccessDatabaseTables().updateHelpfulInTrack(this, feedTracksBean);
                }
            } else if (responseBean.getMessage() != null) {
                ToastLayout.show(SingleLessonPostActivity.this, responseBean.getMessage(), ToastLayout.sDuration);
            }
        }
    }


    /**
     * Only the flag and the database change here. The bookmark icon is not redrawn, unlike in
     * deleteBookMark.
     */
    public void updateBookMark(BookmarkBean bookmarkBean) {
        bookmarkBool = true;
        new AccessDatabaseTables().updateBookmarkHint(this, bookmarkBean);
    }


    public void deleteBookMark(BookmarkBean bookmarkBean) {

        ImageView bookImage = (ImageView) headerOfListView.findViewById(R.id_2.bookmark);
        bookImage.setBackgroundResource(R.drawable.bookmark_outline);
        bookmarkBool = false;

       new AccessDatabaseTables().deleteBookmark(this, bookmarkBean);
    }

    private void initialization() {

        // channelselected, selectedtopic and position must all be valid indices into the loaded
        // lists, or this throws.
        bean = channelBeans.get(channelselected).getGroupList().get(selectedtopic).getLinksBeanlist().get(position);
        updateToolbarTitle();
        isHElpfulFromDb = bean.getIsHelpful();
        postComment = headerOfListView.findViewById(R.id_2.ll_comment_layout);
        rl_morecomments_progress = (RelativeLayout) headerOfListView.findViewById(R.id_2.rl_morecomments_progress);
        progress_more_comment = (ProgressBar) headerOfListView.findViewById(R.id_2.progress_more_comment);
        tv_load_more_comments_text = (TextView) headerOfListView.findViewById(R.id_2.tv_load_more_comments_text);
        shareLayout = headerOfListView.findViewById(R.id_2.ll_share_layout);
        postLikeImage = headerOfListView.findViewById(R.id_2.likeImage);
        postLike = headerOfListView.findViewById(R.id_2.likesLayout);
        warringText = headerOfListView.findViewById(R.id_2.tv_warrning_text);
        suggestedTime = headerOfListView.findViewById(R.id_2.tv_suggestedTime);
        postCmtBtnCm = findViewById(R.id_2.postCmtBtnCm);
        postCommentLayout = findViewById(R.id_2.postCommentLayout);
        rl_like_comment_share_full_layout = headerOfListView.findViewById(R.id_2.rl_like_comment_share_full_layout);
        rl_like_layout_for_activity = headerOfListView.findViewById(R.id_2.rl_like_layout_for_activity);
        rl_total_like_layout = headerOfListView.findViewById(R.id_2.rl_total_like_layout);
        totalCommentsAboveComment = headerOfListView.findViewById(R.id_2.total_comments);
        totalLikesAboveLike = headerOfListView.findViewById(R.id_2.total_like);
        mprogressBarForWholeUI = findViewById(R.id_2.progressBarForWholeUI);
        scrollView = findViewById(R.id_2.scrollview);
        rl_back = findViewById(R.id_2.rl_back);
        composeComment = findViewById(R.id_2.commentEditTextChnl);
        rl_back.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        channelNameTxt = headerOfListView.findViewById(R.id_2.channelName);
        contentTxt = headerOfListView.findViewById(R.id_2.content);
        options = headerOfListView.findViewById(R.id_2.ll_options);
        options.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        showSource = headerOfListView.findViewById(R.id_2.tv_showSource);
        textSource = headerOfListView.findViewById(R.id_2.tv_textSource);
        rl_source = headerOfListView.findViewById(R.id_2.ll_source);
        ll_refresh_image = (RelativeLayout) headerOfListView.findViewById(R.id_2.ll_refresh_image);
        ll_refresh_image.setBackground(com.lantemex.util.Utils.makeSelector(getResources().getColor(R.color.back_selector)));
        textSource.setTypeface(singleton.getTypefaceHeading());
        showSource.setTypeface(singleton.getTypefaceText());
        ll_refreshImage = headerOfListView.findViewById(R.id_2.ll_refreshImage);
        c = Calendar.getInstance();
        dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        // The start time is captured once, when the screen is set up, and later used as the
        // session start for tracking.
        startDatetime = dateformat.format(c.getTime());
        bookmark = (RelativeLayout) headerOfListView.findViewById(R.id_2.rl_bookmark);
        carousalPager = headerOfListView.findViewById(R.id_2.pager);
        carosualLayout = headerOfListView.findViewById(R.id_2.rl_crasoual);
        leftArrow = headerOfListView.findViewById(R.id_2.iv_left_arrow);
        rightArrow = headerOfListView.findViewById(R.id_2.iv_right_arrow);


        // The content stays hidden and the full-screen loader shows until the content has been
        // loaded.
        mprogressBarForWholeUI.setVisibility(View.VISIBLE);
        contentTxt.setVisibility(View.GONE);
        // The post button stays hidden until the comment has non-blank text and the profile has a
        // first name.
        postCmtBtnCm.setVisibility(View.INVISIBLE);

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
                    if (usmrefid != -1) {
                        porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
                    } else
                        porfileProfileInformationBean = new ProfileInformationBean();
                    if (porfileProfileInformationBean != null && porfileProfileInformationBean.getFirstname() != null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
                        postCmtBtnCm.setVisibility(View.VISIBLE);
                    } else {

                        // shownDialog acts as a one-shot gate, so typing does not reopen the
                        // profile screen on every keystroke. Something else must set it to true
                        // again.
                        if (shownDialog) {
                            shownDialog = false;
                            new OpenProfileDetail(SingleLessonPostActivity.this, true, false, null).openProfileDetailsFragment();
                        }
                    }
                } else {
                    postCmtBtnCm.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        composeComment.addTextChangedListener(fieldValidatorTextWatcher);
        createTrackRecord();

    }

    private void setTouchListenerForPager() {

        // Any touch on the carousel stops auto-scrolling for good. Returning false lets the touch
        // still reach the scroll view and its children.
        carosualLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destroyAllCallBacks();
                return false;
            }
        });

        carosualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAllCallBacks();
            }
        });

        carousalPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destroyAllCallBacks();
                return false;
            }
        });

        carousalPager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                hideArrows(adapterPosition);
            }
        });

        // The left arrow stops auto-scrolling and never restarts it. The right arrow restarts it
        // after one interval.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos - 1;
                if (newPos < 0) {
                    carousalPager.smoothScrollToPosition(0);
                } else {
                    carousalPager.smoothScrollToPosition(newPos);
                }

                destroyAllCallBacks();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tota = totalCarsouals;
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos + 1;
                // At the last item this does not scroll, but it still restarts the timer.
                if (newPos < tota) {
                    carousalPager.smoothScrollToPosition(newPos);
                }
                destroyAllCallBacks();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAllCallBacks();
                    }
                }, interval);
            }
        });
    }

    /**
     * With a single item both arrows are hidden, because position 0 is also size - 1.
     */
    public void hideArrows(int adapterPosition) {
        if (adapterPosition == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (adapterPosition == bean.getCarsoualBeans().size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The carousel interval is in seconds. For example, 3 becomes 3000 ms, and 0 or a negative
     * value falls back to 5000 ms.
     */
    private void setPagerTimer() {

        totalCarsouals = bean.getCarsoualBeans().size();
        interval = bean.getCarosualInterval() * 1000;

        if (interval <= 0) {
            interval = 5000;
        }

        // The handler binds to the thread that calls this method. Both runnable and handler are
        // replaced on each call.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // This runs on the handler's thread. The scroll itself is posted to the UI thread
                // below.
                currentPage = carousalPager.getCurrentItem();

                final Boolean cnScroll;
                int totals = totalCarsouals;

                // on the last item the auto-scroll stops instead of wrapping around
                if (currentPage == (totals - 1)) {
                    currentPage = 0;
                    cnScroll = false;
                } else {
                    cnScroll = true;
                }

                // currentPage is the next position to show. In the stop case it is set to 1, but
                // it is not used there.
                currentPage = currentPage + 1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cnScroll) {
                            if (currentPage < totalCarsouals) {
                                carousalPager.smoothScrollToPosition(currentPage);
                            }
                        } else {
                            destroyAllCallBacks();
                        }
                    }
                });
            }
        };
        // Any earlier timer must be cancelled before a new one is scheduled. Otherwise
        // setAllCallBacks would overwrite the reference while the old Timer kept firing.
        destroyAllCallBacks();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAllCallBacks();
            }
        }, interval);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and setAllCallBacks
     * builds a new one.
     */
    private void destroyAllCallBacks() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The first tick comes 500 ms after scheduling, and then one every interval. Ticks run on the
     * Timer thread and only post runnable to handler. This needs setPagerTimer to have run first,
     * or handler is null.
     */
    private void setAllCallBacks() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, interval);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and any pending scroll after the activity is gone. Delayed
        // restarts that are already posted are not removed here.
        destroyAllCallBacks();
    }
}
