package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.BookMarkDialog;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import java.util.ArrayList;
import org.jsoup.Jsoup;

public class SingleLessonPostActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout ll_refresh_image;
    private LinearLayout shareLayout;
    private LinearLayout postComment;
    private LinearLayout postLike;
    private RelativeLayout postCommentLayout;
    private ListView commentList;
    private RelativeLayout rl_total_like_layout,bookmark;
    private RelativeLayout rl_like_layout_for_activity;
    private TextView totalCommentsAboveComment;
    private RelativeLayout rl_morecomments_progress;
    private RelativeLayout rl_back, notAllowed;
    private TextView postCmtBtnCm;
    private int channelselected;

    private EmojiEditText composeComment;

    private EmojiPopup emojiconsPopup;


    private View rootView;

    private ArrayList<SubjectTopicFeedBean> channelBeans;
    private int selectedtopic;

    private View headerOfListView;
    private Boolean bookmarkBool;
    private int oldScrollY;
    private ImageView emojiButton;
    private Boolean isHElpfulFromDb,isForAnnualPlanner;
    private Boolean canDoAction;

    private ScrollView scrollView;
    private LinksFeedBean bean;

    private int trbrefId;

    private ProfileInformationBean porfileProfileInformationBean;

    /**
     * Wires every click, scroll and emoji listener for the post screen. The bookmark and comment
     * listeners read bean, channelBeans, channelselected and selectedtopic when tapped, so those
     * must be set before the views can be tapped.
     */
    private void listener() {

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bookmark record is rebuilt on every tap from the current post, so the stored
                // entry always matches the post and channel/topic selection at tap time.
                BookmarkBean bean1=new BookmarkBean();
                bean1.setPostType("LESSON");
                bean1.setTrbrefid(trbrefId);
                bean1.setBookmarkText(SingleLessonPostActivity.this.bean.getTitle());
                bean1.setDescription("");
                bean1.setPostid(SingleLessonPostActivity.this.bean.getRchrefid());
                String channelName=SingleLessonPostActivity.this.bean.getChannelName();
                // The post link combines the post id with the channel id of the selected channel,
                // for example post=42 and channel 7 give "post.html?post=42&chapterid=7" after
                // ZALVILIN_URL.
                bean1.setPostUrl(ConstantValues.ZALVILIN_URL+"post.html?post="+SingleLessonPostActivity.this.bean.getRchrefid()+"&chapterid="+channelBeans.get(channelselected).getChannelId());
                // The label reads as "Channel  >>  topic line" and indexes channelBeans by
                // channelselected and that channel's group list by selectedtopic, so both indexes
                // must be in range.
                bean1.setChannelName(SingleLessonPostActivity.this.bean.getChannelName()+"  >>  "+channelBeans.get(channelselected).getGroupList().get(selectedtopic).getGroupLine2());
                if(bookmarkBool) bookmarkBool=false; else bookmarkBool=true;
                // The bookmark state is flipped before the icon and storage are updated, so
                // everything below acts on the new state.
                ImageView imageView=(ImageView) headerOfListView.findViewById(R.id.bookmark);
                // Only a newly added bookmark opens the dialog. Removing one just resets the icon.
                if(bookmarkBool){
                    imageView.setBackgroundResource(R.drawable.bookmark);
                    BookMarkDialog dialog=new BookMarkDialog(SingleLessonPostActivity.this,bean1);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    imageView.setBackgroundResource(R.drawable.bookmark_outline);
                }

                // Storage follows the toggled flag: set means insert, cleared means delete of the
                // same post's record.
                if(bookmarkBool)
                    new AccessDatabaseTables().insertBookmark(SingleLessonPostActivity.this,bean1);
                else
                    new AccessDatabaseTables().deleteBookmark(SingleLessonPostActivity.this,bean1);

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rl_morecomments_progress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loader is disabled before loading more comments so repeated taps cannot
                // start overlapping loads.
                rl_morecomments_progress.setEnabled(false);
                moreCommentsUI();
            }
        });

        postCommentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT WRITE");
                // Users who are allowed to act get nothing from this tap. Only the two refusal
                // messages are shown here.
                if (canDoAction) {

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                }  else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }
            }
        });

        notAllowed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT WRITE");
                if (canDoAction) {

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                } else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }
            }
        });


        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A stored user reference of -1 means no signed-in profile, so an empty profile
                // bean is used and the share falls through to opening profile details.
                int usmRefId = Singleton
                        .getReferenceProvider(getApplicationContext())
                        .getSharedPreferences().getInt("usmrefid", -1);

                if (usmRefId != -1) {
                    porfileProfileInformationBean = new AccessDatabaseTables()
                            .getProfileInformation(getApplicationContext(),
                                    usmRefId);

                } else {

                    porfileProfileInformationBean = new ProfileInformationBean();
                }

                // Sharing needs a profile with a non-empty first name. Otherwise the user is sent
                // to complete their profile instead.
                if (porfileProfileInformationBean != null
                        && porfileProfileInformationBean.getFirstname() != null
                        && !porfileProfileInformationBean.getFirstname()
                        .equalsIgnoreCase("")) {

                    String bodyMsg = bean.getNotes();
                    String urlMsg = bean.getShareUrl();

                    // The share reference is appended only when the link does not already carry
                    // it, so repeated shares never duplicate the parameter. For example
                    // "...?post=5" becomes "...?post=5&trbrefid=12".
                    if (!urlMsg.equalsIgnoreCase("")) {
                        if (!urlMsg.contains("&trbrefid")) {

                            urlMsg += "&trbrefid=" + trbrefId;
                        }

                    }

                    String titleMsg = Jsoup
                            .parse(bean.getTitle()).text();

                    bodyMsg = bodyMsg.replaceAll("<br>", "\n");

                    // This local value shadows the field and is read back from the link built
                    // above, so the channel name depends on what the link actually carries.
                    int trbrefId = Integer
                            .parseInt(Uri.parse(urlMsg)
                                    .getQueryParameter("trbrefid"));
                    String channelname = "";
                    if (trbrefId != -1) {
                        channelname = bean.getChannelName();
                    }

                    // The shared text is just the formatted link message. The title and notes
                    // computed above are not included.
                    String shareContent = String
                            .format(getResources()
                                    .getString(
                                            R.string.click_to_see_share_content),
                                    urlMsg);

                    String fullshareMessage =  shareContent;

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent
                            .addFlags((Intent.FLAG_ACTIVITY_NEW_DOCUMENT));

                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            fullshareMessage);

                    startActivity(Intent.createChooser(sendIntent,
                            "Share via"));

                    // The share is reported to the server, counted in the local feed table and
                    // reflected in the bean, so the counter updates without a reload.
                    netWorkHitForShare(bean.getRchrefid());

                    new AccessDatabaseTables()
                            .updateShareCountinLpFeedsTable(SingleLessonPostActivity.this,
                                    bean.getRchrefid());

                    int totalShareCommentInteger = bean.getShareCount();
                    // The local counter is raised by one after sharing, so the label below always
                    // sees at least the previous count plus one.
                    totalShareCommentInteger++;

                    bean.setShareCount(totalShareCommentInteger);

                    totalCommentsAboveComment.setVisibility(View.VISIBLE);

                    rl_total_like_layout.setVisibility(View.VISIBLE);

                    // The label uses the singular share string for exactly one share and the
                    // plural string for more. The comment count appears only when it is above
                    // zero, e.g. 3 comments and 2 shares give "3 comments 2 shares" in the
                    // resource wording.
                    if (bean.getShareCount() == 0) {

                        if (bean.getTotalcomments() > 0) {
                            totalCommentsAboveComment
                                    .setText(bean.getTotalcomments()
                                            + getResources().getString(
                                            R.string._comments_));
                        }

                    } else if (bean.getShareCount() >= 1) {

                        if (bean.getShareCount() == 1) {
                            if (bean.getTotalcomments() > 0) {
                                totalCommentsAboveComment.setText(bean
                                        .getTotalcomments()
                                        + " "
                                        + getResources().getString(
                                        R.string._comments_)
                                        + " "
                                        + bean.getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._share));
                            } else {
                                totalCommentsAboveComment.setText(bean
                                        .getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._share));
                            }
                        } else {
                            if (bean.getTotalcomments() > 0) {
                                totalCommentsAboveComment.setText(bean
                                        .getTotalcomments()
                                        + " "
                                        + getResources().getString(
                                        R.string._comments_)
                                        + " "
                                        + bean.getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._shares));
                            } else {
                                totalCommentsAboveComment.setText(bean
                                        .getShareCount()
                                        + " "
                                        + getResources().getString(
                                        R.string._shares));
                            }
                        }


                    }

                } else {
                    OpenProfileDetail openProfileDetail  = new OpenProfileDetail(SingleLessonPostActivity.this,true,false,null);
                    openProfileDetail.openProfileDetailsFragment();
                }
            }
        });


        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the popup is closed, a tap opens it. If it still is not showing, focus and
                // the soft keyboard are requested instead. When it is open, a tap closes it and
                // restores the emoji icon.
                if(!emojiconsPopup.isShowing()){
                    emojiconsPopup.toggle();
                    if (emojiconsPopup.isShowing()) changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    else {
                        composeComment.setFocusableInTouchMode(true);
                        composeComment.requestFocus();
                        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(composeComment, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_keyboard_grey600_36dp);
                    }
                } else{
                    changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
                    emojiconsPopup.dismiss();
                }
            }
        });

        // Dismissing the popup by any route resets the button to the emoji icon so the icon
        // matches the popup state.
        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_emoticon_happy_grey600_36dp);
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                // Closing the soft keyboard also closes the emoji popup, which is laid out over
                // the keyboard area.
                if (emojiconsPopup.isShowing()) emojiconsPopup.dismiss();
            }
        });

        EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
                // The popup's backspace sends a synthetic DEL key marked as a soft-keyboard event
                // to the comment field, so it deletes like the keyboard key, including whole
                // emoji.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, android.view.KeyEvent.FLAG_SOFT_KEYBOARD | android.view.KeyEvent.FLAG_KEEP_TOUCH_MODE);
                composeComment.dispatchKeyEvent(event);
            }
        });

        ll_refresh_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshing the image needs a connection. Offline taps only show the
                // no-connection notice.
                if (ConnectionStatus.isInternetOn(SingleLessonPostActivity.this)) {
                    refreshImage();
                } else {
                    Utils.noInternetConnection(SingleLessonPostActivity.this);
                }

            }
        });

        rl_like_layout_for_activity
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EduposseApplication.getInstance().trackEvent("SINGLE POST",
                                "SINGLE POST", "LIKE LIST VIEW");
                        // The likers list opens only when the post has at least one like and the
                        // device is online. The post id, like total and share reference are passed
                        // along.
                        if (bean.getTotalhelpful() > 0) {
                            Intent likeIntent = new Intent(
                                    SingleLessonPostActivity.this,
                                    LessonLikeUsersActivity.class);
                            likeIntent.putExtra("channel_id",
                                    bean.getRchrefid());
                            likeIntent.putExtra("total_likes",
                                    bean.getTotalhelpful());
                            likeIntent.putExtra("trbrefid",trbrefId);
                            boolean isInternetAvailable = ConnectionStatus
                                    .isInternetOn(SingleLessonPostActivity.this);
                            if (isInternetAvailable) {
                                startActivity(likeIntent);
                            } else {
                                Utils.noInternetConnection(SingleLessonPostActivity.this);

                            }

                        }

                    }
                });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Only the latest vertical offset is kept in oldScrollY.
                int scrollY = scrollView.getScrollY(); //for verticalScrollView
                oldScrollY = scrollY;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });

        postComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EduposseApplication.getInstance().trackEvent("SINGLE POST",
                        "SINGLE POST", "COMMENT CLICK");
                if (canDoAction) {
                    composeComment.requestFocus();
                    // The list jumps to its last row only when the adapter exists and holds more
                    // than one row, so the newest comment sits next to the input.
                    if(commentList.getAdapter()!=null)
                        if(commentList.getAdapter().getCount()>1)
                            commentList.setSelection(commentList.getAdapter().getCount()-1);
                    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(composeComment, InputMethodManager.SHOW_IMPLICIT);

                } else if(isForAnnualPlanner) {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment_after_ap_period),
                            ToastLayout.sDuration);

                } else {
                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_comment),
                            ToastLayout.sDuration);
                }

            }
        });


        postCmtBtnCm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input is rejected with a prompt. A non-empty comment disables the send
                // button until the network call re-enables it, so one comment cannot be sent twice
                // by fast taps.
                if (composeComment.getText().toString().equals("")) {

                    ToastLayout.show(SingleLessonPostActivity.this,
                            getResources().getString(R.string.please_write_something),
                            ToastLayout.sDuration);

                } else {

                    postCmtBtnCm.setClickable(false);
                    networkHitFromComposeMessage(composeComment.getText()
                            .toString());
                }

            }
        });

        postLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canDoAction) {
                    Boolean isLikeAction = false;
                    // The action is the opposite of the stored helpful state: a post not yet
                    // marked helpful is liked, and an already marked one is unliked.
                    if (!isHElpfulFromDb) {
                        isLikeAction = true;
                    } else {
                        isLikeAction = false;

                    }

                    networkHitForLikeOperation(bean.getRchrefid(), trbrefId ,
                            isLikeAction);
                } else  if(isForAnnualPlanner) {

                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            getResources().getString(
                                    R.string.you_are_not_allowed_to_like_after_ap_period),
                            ToastLayout.sDuration);
                } else {

                    ToastLayout.show(
                            SingleLessonPostActivity.this,
                            Utils.getStringFromId(SingleLessonPostActivity.this, R.string.you_are_not_like_unlike),
                            ToastLayout.sDuration);
                }
            }
        });


    }

}
