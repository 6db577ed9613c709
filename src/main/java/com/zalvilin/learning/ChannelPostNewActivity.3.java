package com.zalvilin.learning;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.adapter.ChannelCommentAdapter;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.EmptyAllActivitiesFordeepLinking;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.StoryViewerDownload;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiEditText;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {


	private ChannelBean channelbean;
	private View head;
	private ImageView videoThumnailView;
	private WebView contentTxt;
	private Singleton singleton;
	private TextView likevalue;
	private ImageView likevalueIcon;
	private TextView commentvalue;
	private EmojiEditText cmtEditText;
	private View commentLayout;
	private LinearLayout likeLayout;
	private LinearLayout shareLayout;
	private RelativeLayout submitLayout;
	private ListView commentList;
	private ChannelCommentAdapter cnlCmntAdprt;
	private ArrayList<ChannelCommentBean> channelComment;
	private RelativeLayout rl_total_like;
	private RelativeLayout rl_like_layout_for_activity;
	private TextView tv_load_more_comments_text;
	private ProgressBar progress_more_comment;
	private RelativeLayout rl_morecomments_progress;
	private RelativeLayout videoborder;
	private ImageView videobtn;
	private RelativeLayout pollLayout;
	private TextView pollQuestion;
	private LinearLayout llHolder;
	private TextView voteCount;
	private TextView pollRefreshDateView;
	private TextView refreshPoll;
	private ImageView pollBg;
	private RelativeLayout refreshLayout;
	private TextView thankYouText;
	private RelativeLayout thankyouLayout;
	private TextView submitText;
	private View transparencyLayer;
	private TextView pollEndDate;
	private TextView submitVoteCount;
	private RelativeLayout submitTotalVotesView;
	private RelativeLayout submitBackgroundView;
	private ImageView headerlikeImage;
	private ImageView pollClosed;
	private RelativeLayout rl_source;
	private TextView showSource;
	private TextView textSource;
	private TextView suggestedTime;
	private RelativeLayout bookmark;
	private ProfileInformationBean porfileProfileInformationBean;
	private long sessionTimeforYouTube;
	private RelativeLayout forwardBtn;
	private TextView gifButtn;
    private TextView publisherName;
    private ImageView publisherIcon;
    private LinearLayout horizontalHolder;
    private RelativeLayout expiredPost;
    private CardView cardBg;
	private RelativeLayout carosualLayout;
	private DiscreteScrollView carousalPager;
	private CarsoualPagerAdapter carsoualPagerAdapter;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private RelativeLayout ll_refresh_image,ll_refreshImage;
	private long sessionTimeforZoomInZoomOut;

	/**
	 * Cleans post HTML before it is put into the page body; returns null for null input.
	 */
	private static String sanitizeContentHtml(String content) {
		if (content == null) {
			return null;
		}
		// Keeps tags and attributes from Jsoup's relaxed allow-list plus inline "style" on every
		// element, so post formatting survives while other markup, including script, is dropped. A
		// null body stays null, so the page built from it carries the text "null".
		return Jsoup.clean(content, Whitelist.relaxed().addAttributes(":all", "style"));
	}

	/**
	 * Builds the list header for the current post and binds every header view, listener and count
	 * from channelbean. It may be called again: an earlier header is removed first so the list
	 * never holds two copies.
	 */
	private void addHeadder() {
		if(head!=null){
			// Without this removal a second call would stack a new header above the old one.
			commentList.removeHeaderView(head);
		}
		head = getLayoutInflater().inflate(R.layout.channelheader_facebook,
				commentList, false);
		commentList.addHeaderView(head);
		// Looked up on the activity, not on the header, so this button has to be in the activity
		// layout.
		gifButtn = (TextView) findViewById(R.id.tv_gif_button);
		bookmark = (RelativeLayout) head.findViewById(R.id.rl_bookmark);
		expiredPost = (RelativeLayout) head.findViewById(R.id.rl_expire_post);
		rl_morecomments_progress = (RelativeLayout) head.findViewById(R.id.rl_morecomments_progress);
		progress_more_comment = (ProgressBar) head.findViewById(R.id.progress_more_comment);
		tv_load_more_comments_text = (TextView) head.findViewById(R.id.tv_load_more_comments_text);
		TextView channelName = (TextView) head.findViewById(R.id.channelNameActivity);
		TextView topicname = (TextView) head.findViewById(R.id.topicNameActivity);
		TextView postedDate = (TextView) head.findViewById(R.id.postedDateActivity);
		contentTxt = (WebView) head.findViewById(R.id.contentActivity);


		carousalPager = (DiscreteScrollView) head.findViewById(R.id.pager);

		carosualLayout = (RelativeLayout) head.findViewById(R.id.rl_crasoual);
		leftArrow = (ImageView) head.findViewById(R.id.iv_left_arrow);
		rightArrow = (ImageView) head.findViewById(R.id.iv_right_arrow);
		// Taken from the activity layout like gifButtn; the other header views come from head.
		ll_refresh_image = (RelativeLayout) findViewById(R.id.ll_refresh_image);
		ll_refresh_image.setBackground(com.lantemex.util.Utils
				.makeSelector(getResources().getColor(R.color.back_selector)));
		ll_refreshImage = (RelativeLayout) findViewById(R.id.ll_refreshImage);
		ImageView logoIcon = (ImageView) head.findViewById(R.id.logoIconActivity);
		videoThumnailView = (ImageView) head.findViewById(R.id.videoThumbnail);
		headerlikeImage = (ImageView) head.findViewById(R.id.likeImage);
		likevalue = (TextView) head.findViewById(R.id.likevalue);
		commentLayout = (LinearLayout) head .findViewById(R.id.ll_comment_layout);
		shareLayout = (LinearLayout) head.findViewById(R.id.ll_share_layout);

		rl_total_like = (RelativeLayout) this.head.findViewById(R.id.rl_total_like_layout);
		likevalueIcon=(ImageView)head.findViewById(R.id.iv_total_like_icon);
		commentvalue = (TextView) head.findViewById(R.id.commentvalue);
		pollLayout = (RelativeLayout) head.findViewById(R.id.rl_poll_layout);
		cardBg = (CardView) head.findViewById(R.id.crd_bg);
		pollQuestion = (TextView) head.findViewById(R.id.tv_question);
		llHolder = (LinearLayout) head.findViewById(R.id.holder);
		voteCount = (TextView) head.findViewById(R.id.tv_vote_count);
		pollRefreshDateView = (TextView) head.findViewById(R.id.tv_view_date);
		refreshPoll = (TextView) head.findViewById(R.id.tv_refresh_poll);
		refreshLayout = (RelativeLayout) head.findViewById(R.id.rl_refreshui);
		submitLayout = (RelativeLayout) head.findViewById(R.id.rl_submit_bottomview);
		submitText = (TextView) head.findViewById(R.id.tv_submit_text);
		pollBg = (ImageView) head.findViewById(R.id.iv_poll_bg);
		thankYouText = (TextView) head.findViewById(R.id.tv_submission_text);
		thankyouLayout = (RelativeLayout) head.findViewById(R.id.rl_thankyou);
		transparencyLayer = head.findViewById(R.id.transparent_view);
		pollEndDate = (TextView) head.findViewById(R.id.tv_poll_end_date);
		submitVoteCount = (TextView) head.findViewById(R.id.tv_vote_count_1);
		submitTotalVotesView = (RelativeLayout) head.findViewById(R.id.rl_submit_total_votes);
		submitBackgroundView = (RelativeLayout) head.findViewById(R.id.rl_submit_background);
		pollClosed = (ImageView) head.findViewById(R.id.poll_closed);
		pollClosed.setVisibility(View.GONE);
		likeLayout = (LinearLayout) head.findViewById(R.id.likesLayout);
		showSource = (TextView) head.findViewById(R.id.tv_showSource);
		textSource = (TextView) head.findViewById(R.id.tv_textSource);
		rl_source = (RelativeLayout) head.findViewById(R.id.ll_source);
		suggestedTime = (TextView) head.findViewById(R.id.tv_suggestedTime);
		forwardBtn = (RelativeLayout) head.findViewById(R.id.rl_forward_layout);
		publisherName = (TextView) head.findViewById(R.id.tv_publisher);
		horizontalHolder = (LinearLayout) head.findViewById(R.id.holder12);
		publisherIcon = (ImageView) head.findViewById(R.id.iv_publisher_icon);
		textSource.setTypeface(singleton.getTypefaceHeading());
		showSource.setTypeface(singleton.getTypefaceText());

		LinearLayout llForAddingLike = (LinearLayout) head.findViewById(R.id.ll_like_comment_share);
		// The weight sum sets how many equal slots the like/comment/share row splits into. It is
		// assigned again further down from getCanBeForwarded, and that later value wins.
		if (!channelbean.isIssharable()) {
			llForAddingLike.setWeightSum(2);
		} else {
			// With no stored role the default "T" is used, so a user without a role gets the
			// four-slot layout.
			if (singleton.getSharedPreferences().getString(
					"clt_usm_role", "T")
					.trim().equalsIgnoreCase("T")) {
				llForAddingLike.setWeightSum(4);
			} else {
				llForAddingLike.setWeightSum(3);
			}

		}
		forwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProfileInformationBean porfileProfileInformationBean = new ProfileInformationBean();
				// -1 means no user id is stored; the bean then stays an empty
				// ProfileInformationBean with no first name, so the profile screen opens instead
				// of forwarding.
				int usmrefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
				if (usmrefId != -1) {
					porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(ChannelPostNewActivity.this, usmrefId);
				}
				// Forwarding needs a non-empty first name; anyone without one is sent to complete
				// their profile.
				if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
					EduposseApplication.getInstance().trackEvent("SINGLE POST","CLICK","SEND TO CLASS");
					forwardToOtherClass();
				}else {
					new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
				}

			}
		});
		publisherName.setVisibility(View.GONE);
		publisherIcon.setVisibility(View.GONE);
		if (channelbean.getPublisherName() != null && !channelbean.getPublisherName().equalsIgnoreCase("")) {
			publisherName.setVisibility(View.VISIBLE);
			publisherName.setText(Html.fromHtml(channelbean.getPublisherName()));
			if (channelbean.getForwarded()) {
				publisherIcon.setVisibility(View.VISIBLE);
			}
		}
		// This assignment replaces the weight sum chosen above: 4 when the forward button shows, 3
		// when it does not.
		if (channelbean.getCanBeForwarded()) {
			forwardBtn.setVisibility(View.VISIBLE);
			llForAddingLike.setWeightSum(4);
		} else {
			forwardBtn.setVisibility(View.GONE);
			llForAddingLike.setWeightSum(3);
		}
		if (channelbean.getChannelPublishedOnBeans() != null && channelbean.getChannelPublishedOnBeans().size() > 0) {
			// Cleared first so a repeated header build does not duplicate the class tags.
			horizontalHolder.removeAllViews();
			for (int i = 0; i < channelbean.getChannelPublishedOnBeans().size(); i++) {
				LayoutInflater inflater =
						(LayoutInflater) LayoutInflater.from(horizontalHolder.getContext());
				View view = inflater.inflate(R.layout.single_filter_for_tags, horizontalHolder,
						false);
				TextView textView = (TextView) view.findViewById(R.id.tv_text);
				// Tag colours cycle through the ten poll colour codes
				int color  =  (i%10 == 0) ? 10 : i%10;
				int selectedColor = Color.parseColor(ConstantValues.POLL_COLOR_CODES[color - 1]);
				Drawable unwrappedDrawable = AppCompatResources.getDrawable(this, R.drawable.custom_rounded_layout_class_tag_1);
				Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
				DrawableCompat.setTint(wrappedDrawable, selectedColor);
				// The tint is applied through the wrapped drawable, but the unwrapped one is the
				// drawable set as background.
				textView.setBackgroundDrawable(unwrappedDrawable);
				textView.setText(channelbean.getChannelPublishedOnBeans().get(i).getGrpname());
				textView.setTextColor(Color.parseColor("#ffffff"));
				horizontalHolder.addView(view);
				// The bound bean rides on the view so the shared click handler can tell which
				// class was tapped.
				view.setTag(channelbean.getChannelPublishedOnBeans().get(i));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ChannelPublishedOnBean channelPublishedOnBean = (ChannelPublishedOnBean)view.getTag();
						ArrayList<UserGroupBean> userGroupBeans = new AccessDatabaseTables().getParticipantOwnerOfGroups(ChannelPostNewActivity.this);
						Boolean isParticipantInThatGroup = false;
						// Opening a class needs the user to be a participant or owner; lcgrefid is
						// compared with ==, so both sides are read as primitive ids.
						for (int i = 0; i <userGroupBeans.size() ; i++) {
							if (userGroupBeans.get(i).getLcgrefid() == channelPublishedOnBean.getLcgrefid()) {
								isParticipantInThatGroup = true;
								break;
							}
						}
						if (isParticipantInThatGroup) {
							Intent intent = new Intent(ChannelPostNewActivity.this,
									PublisherChannelActivity.class);
							intent.putExtra("beans", userGroupBeans);
							intent.putExtra("selectedClass", channelPublishedOnBean.getLcgrefid());
							startActivity(intent);
						}else {
							ToastLayout.show(ChannelPostNewActivity.this,getResources().getString(R.string.you_are_not_a_participant_of_this_class),ToastLayout.sDuration);
						}
						EduposseApplication.getInstance().trackEvent("SINGLE POST","CLICK","CLASS TAG");
					}
				});
			}
		}

		// A source that is null or only whitespace hides the source row.
		if (channelbean.getSource() != null) {
			if (channelbean.getSource().trim().length()>0) {
				rl_source.setVisibility(View.VISIBLE);
				textSource.setText(channelbean.getSource());
			}else {
				rl_source.setVisibility(View.GONE);
			}
		}else {
			rl_source.setVisibility(View.GONE);
		}

		// Post type 4 is a video. The duration row only applies to YouTube links, and it only
		// becomes visible when a suggested time is above zero; the text is set either way.
		if(channelbean.getPostType() == 4
				&& channelbean.getVideoUrl().contains("www.youtube.com")){
			if (channelbean.getVideoSuggestedTime()>0) {
				suggestedTime.setVisibility(View.VISIBLE);
			}
			suggestedTime.setText(Utils.getStringFromId(this,R.string.video_duration)+" "+com.lantemex.util.Utils.secondsToMinute(channelbean.getVideoSuggestedTime()));
		}else {
			suggestedTime.setVisibility(View.GONE);
		}

		rl_like_layout_for_activity = (RelativeLayout) head.findViewById(R.id.rl_like_layout_for_activity);
		rl_like_layout_for_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				int total_likes = 0;
				EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "LIKE LIST VIEW");
				total_likes=channelbean.getLikes();
				// The likers list opens only when there is at least one like and the device is
				// online.
				if (total_likes>0) {
					Intent likeIntent= new Intent(ChannelPostNewActivity.this,ChannelLikeUsersActivity.class);
					likeIntent.putExtra("channel_id", channelbean.getPostId());
					likeIntent.putExtra("total_likes", channelbean.getLikes());
					if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
						startActivity(likeIntent);
					}
					else
					{
						Utils.noInternetConnection(ChannelPostNewActivity.this);
					}
				}

			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a profile with a first name; a missing user id (-1) counts as
				// having no profile.
				int usmrefid = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
				if (usmrefid != -1) {
					porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefid);
				} else {
					porfileProfileInformationBean = new ProfileInformationBean();
				}

				if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
					String content = channelbean.getContent();
					String shareUrl = channelbean.getShareurl();
					String topic = channelbean.getTopic();
					String titleHtml = "";
					// Jsoup.parse throws on a null topic and replaceAll fails on a null content,
					// so both must be non-null here even though only shareUrl reaches the shared
					// text.
					titleHtml = Jsoup.parse(topic).text();
					content = content.replaceAll("<br>", "\n");
					String formattedtext = getResources().getString(R.string.click_to_see_share_content);
					// The shared text is the localized template with the share URL put in through
					// String.format, so the template must hold a matching format specifier.
					String body = String.format("" + formattedtext, shareUrl);

					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							body);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					// The share is reported when the chooser opens, whether or not the user
					// completes it.
					netWorkHitForShare(channelbean.getPostId());

				} else {
					new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
				}
			}
		});
		this.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "COMMENT CLICK");

				cmtEditText.requestFocus();
				// Scrolls to the last row so the comment box is in view when the keyboard opens.
				commentList.setSelection(commentList.getAdapter().getCount()-1);
				InputMethodManager imm = (InputMethodManager) getSystemService(ChannelPostNewActivity.INPUT_METHOD_SERVICE);
				imm.showSoftInput(cmtEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// The stats row hides only when likes, comments and shares are all zero; the branches
		// below make it visible again whenever any count is non-zero.
		if (channelbean.getLikes() == 0 && channelbean.getTotalComment() == 0
				&& channelbean.getSharecount() == 0) {
			rl_total_like.setVisibility(View.GONE);
		}
		// Builds text such as "1 comment  •  2 shares"; singular or plural strings are chosen for
		// comments (1 vs more) and shares (1 vs more), and a zero count leaves that part out.
		if (channelbean.getTotalComment()<=1){
			if (channelbean.getTotalComment()==0){
				if (channelbean.getSharecount()==0){
					commentvalue.setText("");
				}
				else {
					if (channelbean.getSharecount() == 1) {

						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " "
								+ getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " "
								+ getResources().getString(R.string._shares));
					}
				}

			}
			else {

				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount()==0){
					commentvalue.setText(channelbean.getTotalComment()
							+ " " + getResources().getString(R.string._comment_));
				}
				else {
					if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean
								.getTotalComment()
								+ " "
								+ getResources().getString(R.string._comment_)
								+ "  •  "
								+ channelbean.getSharecount()
								+ " "
								+ getResources().getString(
								R.string._share));
					} else {
						commentvalue.setText(channelbean
								.getTotalComment()
								+ " "
								+ getResources().getString(R.string._comment_)
								+ "  •  "
								+ channelbean.getSharecount()
								+ " "
								+ getResources().getString(
								R.string._shares));
					}

				}

			}
		} else {
			rl_total_like.setVisibility(View.VISIBLE);
			if (channelbean.getSharecount()==0){
				commentvalue.setText(channelbean.getTotalComment() + " "
						+ getResources().getString(R.string._comments_)
						+ " ");
			}
			else {
				if (channelbean.getSharecount()==1) {
					commentvalue.setText(channelbean
							.getTotalComment()
							+ " "
							+ getResources().getString(R.string._comments_)
							+ "  •  "
							+ channelbean.getSharecount()
							+ " "
							+ getResources().getString(
							R.string._share));
				}
				else {
					commentvalue.setText(channelbean.getTotalComment() + " "
							+ getResources().getString(R.string._comments_)
							+ "  •  "+ channelbean.getSharecount()
							+ " "+ getResources().getString(
							R.string._shares));
				}
			}
		}
		// Runs after the comment and share text is set, so the forward count works on the finished
		// row.
		setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

		if(channelbean.isYouLike())
		{
			headerlikeImage.setBackgroundResource(R.drawable.like_blue);
		}
		else {
			headerlikeImage.setBackgroundResource(R.drawable.like_post);
		}
		// Zero likes clear the count and hide the icon; any positive count shows the number and
		// forces the stats row visible.
		if (channelbean.getLikes()<=1)
		{
			if (channelbean.getLikes()==0)
			{
				likevalue.setText("");
				likevalueIcon.setVisibility(View.GONE);

			} else {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText("" + channelbean.getLikes());
			}
		} else{
			rl_total_like.setVisibility(View.VISIBLE);
			likevalueIcon.setVisibility(View.VISIBLE);
			likevalue.setText("" + channelbean.getLikes());
		}

		likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Liking needs connectivity first and then a profile with a first name, in that
				// order.
				if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
					int usmrefId = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("usmrefid", -1);
					if (usmrefId != -1) {
						porfileProfileInformationBean = new AccessDatabaseTables().getProfileInformation(getApplicationContext(), usmrefId);
					} else {
						porfileProfileInformationBean = new ProfileInformationBean();
					}
					if (porfileProfileInformationBean!=null && porfileProfileInformationBean.getFirstname()!=null && !porfileProfileInformationBean.getFirstname().equalsIgnoreCase("")) {
						likeOperation();
					}else {
						new OpenProfileDetail(ChannelPostNewActivity.this,true,false,null).openProfileDetailsFragment();
					}
				}else {
					Utils.noInternetConnection(ChannelPostNewActivity.this);
				}
			}
		});

		videoborder = (RelativeLayout) head.findViewById(R.id.videoborder);
		videobtn = (ImageView) head.findViewById(R.id.videobtn);

		if (channelbean.getPostType() == 4) {
			pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.VISIBLE);
			videoThumnailView.setVisibility(View.VISIBLE);
			

			// Sizes the thumbnail from the full screen width; height is unused.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			// Thumbnail keeps a 4:3 aspect ratio
			double val = (width) / 4.0 * 3.0;
			videoThumnailView.getLayoutParams().width = width;
			videoThumnailView.getLayoutParams().height = (int) val;
			videobtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					final String videoUrl = channelbean.getVideoUrl();
					if (videoUrl.contains("www.youtube.com")) {
						if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {

							// The video id is whatever follows the first "v="; with a YouTube URL
							// that lacks "v=", url[1] throws ArrayIndexOutOfBoundsException.
							String[] url = videoUrl.split("v=");
							final String youtubeAppId = "com.google.android.youtube";
							if (com.lantemex.util.Utils.isAppInstalled(youtubeAppId,ChannelPostNewActivity.this)) {

								Intent intent = new Intent(ChannelPostNewActivity.this, YoutubeVideoPlayerForChannelActivity.class);
								intent.putExtra("videoCode",url[1]);
								intent.putExtra("objectid", channelbean.getPostId());
								intent.putExtra("hitForTrack", false);
								intent.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
								// Request code 9716 is also used when the PDF viewer is started
								// below.
								startActivityForResult(intent,
										9716);
							}else{

								CommonDialogBean commonDialogBean = new CommonDialogBean();
								commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
								commonDialogBean.setMainText(getResources().getString(R.string.download_youtube_to_continue_watching_video));
								commonDialogBean.setOkText(getResources().getString(R.string.ok));
								commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
								// Dialog sequence 1 is passed with the video id as its object so
								// the dialog can act on that video.
								commonDialogBean.setDialogSequence(1);
								commonDialogBean.setObject(url[1]);
								CommonDialog commonDialog = new CommonDialog(ChannelPostNewActivity.this,commonDialogBean);
								commonDialog.setCanceledOnTouchOutside(false);
								commonDialog.show();
							}
						}
						else
						{
							Utils.noInternetConnection(ChannelPostNewActivity.this);
						}
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(videoUrl));
						startActivity(intent);
					}
				
				}
			});
			videoThumnailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String videoUrl = channelbean.getVideoUrl();
					if (videoUrl.contains("www.youtube.com")) {
						if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {

							
							final String youtubeAppID = "com.google.android.youtube";
							if (com.lantemex.util.Utils.isAppInstalled(youtubeAppID,ChannelPostNewActivity.this)) {
								String[] url = videoUrl.split("v=");
								Intent intent = new Intent(ChannelPostNewActivity.this, YoutubeVideoPlayerForChannelActivity.class);
								intent.putExtra("videoCode",url[1]);
								intent.putExtra("objectid", channelbean.getPostId());
								intent.putExtra("hitForTrack", false);
								intent.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
								startActivityForResult(intent,9716);
							}else{
								// Unlike the play-button path, this dialog is built with no video
								// id object.
								CommonDialogBean commonDialogBean = new CommonDialogBean();
								commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
								commonDialogBean.setMainText(getResources().getString(R.string.download_youtube_to_continue_watching_video));
								commonDialogBean.setOkText(getResources().getString(R.string.ok));
								commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
								commonDialogBean.setDialogSequence(1);
								CommonDialog commonDialog = new CommonDialog(ChannelPostNewActivity.this,commonDialogBean);
								commonDialog.setCanceledOnTouchOutside(false);
								commonDialog.show();
							}
						}
						else
						{
							Utils.noInternetConnection(ChannelPostNewActivity.this);
						}
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(videoUrl));
						startActivity(intent);
					}
				}
			});

			// These Glide options are never applied; the thumbnail is loaded with Picasso.
			RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found);
			Picasso.with(this)
					.load("https:"+channelbean.getVideoThumnail())
					.placeholder(R.drawable.no_image_found)
					.error(R.drawable.no_image_found)
					.into(videoThumnailView);
		}
		else if (channelbean.getPostType() == 1 && channelbean.getDoctype()!=null && Arrays.asList(ConstantValues.imageExtensions).contains(channelbean.getDoctype().toLowerCase())) {
			pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.VISIBLE);
			videobtn.setVisibility(View.GONE);
			videoThumnailView.setVisibility(View.VISIBLE);
			gifButtn.setVisibility(View.GONE);
			// Spaces are escaped so the URL loads; only spaces are encoded.
			final String finalPhotoPath = channelbean.getDownloadurl().replace(" ", "%20");
			if(channelbean.getDoctype()!=null && channelbean.getDoctype().toString().toLowerCase().trim().equalsIgnoreCase("gif")) {
		        RequestOptions options = new RequestOptions();
				options.placeholder(R.drawable.no_image_found);
				options.error(R.drawable.no_image_found);
				Glide.with(ChannelPostNewActivity.this).setDefaultRequestOptions(options)
						.asGif().load(finalPhotoPath)
						.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
						.listener(new RequestListener<GifDrawable>() {

							@Override
							public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
								// The GIF plays twice and then stops, which lets the replay button
								// come back.
								resource.setLoopCount(2);
								// Hide the replay button while the GIF plays, show it again once it stops
								new Thread(new Runnable() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.GONE);
											}
										});
										// Busy-waits on a background thread until playback ends,
										// then shows the replay button again on the UI thread.
										while(resource.isRunning()){

										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.VISIBLE);
											}
										});
									}
								}).start();

								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
								return false;
							}
						})
						.into(videoThumnailView);
				// The image view is kept on the button so the click handler can reach its current
				// drawable.
				gifButtn.setTag(videoThumnailView);
				gifButtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageView imageView = (ImageView)view.getTag();
						// Replays only when the loaded drawable really is a GIF; a placeholder or
						// error image is ignored.
						if(imageView.getDrawable() instanceof GifDrawable){
							try {
								final GifDrawable resource = (GifDrawable) imageView.getDrawable();
								resource.startFromFirstFrame();
								new Thread(new Runnable() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.GONE);
											}
										});
										while(resource.isRunning()){

										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gifButtn.setVisibility(View.VISIBLE);
											}
										});
									}
								}).start();

							}catch (Exception e){

							}
						}
					}
				});
			}else {
				Picasso.with(this)
		                            .load(finalPhotoPath)
		                            .placeholder(R.drawable.no_image_found)
		                            .error(R.drawable.no_image_found)
		                            .into(videoThumnailView);
		                    final int postId = channelbean.getPostId();
		                    final String finalTitle = channelbean.getDocumentName();
		                    videoThumnailView.setOnClickListener(new View.OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
		                            EduposseApplication.getInstance().trackEvent("SINGLE POST","SINGLE POST", "IMAGE CLICK");
		                            Intent singleViewIntent = new Intent(ChannelPostNewActivity.this, ZoomInZoomOut.class);
		                            singleViewIntent.putExtra("ImageUrl", finalPhotoPath);
		                            singleViewIntent.putExtra("fromWhichFragment", "channelFragment");
									singleViewIntent.putExtra("sessionTimeforZoomInZoomOut",sessionTimeforZoomInZoomOut);
									singleViewIntent.putExtra("fileName", finalTitle);
		                            singleViewIntent.putExtra("articleId", postId);
		                            // Request code 9717 marks the return from the zoom viewer.
		                            startActivityForResult(singleViewIntent, 9717);
		                        }
		                    });
			}
		}
			else if (channelbean.getPostType() == 5) {
				if (channelbean != null) {
					setPollUi();
				}
			}
			else if (channelbean.getPostType() == 6) {
				pollLayout.setVisibility(View.GONE);
				videoborder.setVisibility(View.GONE);
				ll_refreshImage.setVisibility(View.GONE);
				// Post type 6 is a carousel. getCarsoualBeans() must not be null, and an empty
				// list shows nothing.
				if (channelbean.getCarsoualBeans().size() > 0) {
					carosualLayout.setVisibility(View.VISIBLE);
					// With storage permission, each slide uses a local cached file when there is
					// one and otherwise starts a download when online. The cache name is "CARS-" +
					// carousel id + document name.
					if (new Permision(ChannelPostNewActivity.this).checkPermissionIsEnabledForProfileActivity()) {
						for (int i = 0; i < channelbean.getCarsoualBeans().size(); i++) {
							String name = "CARS-" + channelbean.getCarsoualBeans().get(i).getCarouselid() + channelbean.getCarsoualBeans().get(i).getDocName();
							StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
							String url = channelbean.getCarsoualBeans().get(i).getImgurl();
							File file = storyViewerDownload.isFileExist(name, url, "channelFragment");
							if (file == null) {
								if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
									storyViewerDownload.downloadPdf(name, url, "channelFragment");
								}
							} else {
								channelbean.getCarsoualBeans().get(i).setF(file);
							}
						}
					}


					carsoualPagerAdapter = new CarsoualPagerAdapter(ChannelPostNewActivity.this,channelbean.getCarsoualBeans(),channelbean.getPostId());
					carousalPager.setAdapter(carsoualPagerAdapter);
					carousalPager.setItemTransitionTimeMillis(150);
					carousalPager.setItemTransformer(
							new ScaleTransformer.Builder()
									.setMaxScale(1.0f)
									.setMinScale(0.9f)
									.setPivotX(Pivot.X.CENTER)
									.setPivotY(Pivot.Y.CENTER)
									.build());
					// On the first slide the arrows are updated to match the start position.
					if (carousalPager.getCurrentItem() == 0) {
						hideArrows(0);
					}
					setPagerTimer();
					setTouchListenerForPager();
					if (channelbean.getCarsoualBeans().size() > 0) {
						// The carousel height follows the first slide.
						updateHeightOfView(channelbean.getCarsoualBeans().get(0));
					}

				}
			}

			else if (channelbean.getPostType() == 7) {
				pollLayout.setVisibility(View.GONE);
				videoborder.setVisibility(View.VISIBLE);
				videobtn.setVisibility(View.VISIBLE);
				videoThumnailView.setVisibility(View.VISIBLE);
				ll_refreshImage.setVisibility(View.GONE);

				videobtn.setImageDrawable(getResources().getDrawable(R.drawable.pdf));

				if (channelbean.getSwImageUrl() != null && !channelbean.getSwImageUrl().equalsIgnoreCase("")) {
					String photoPath = channelbean.getSwImageUrl().replace(" ", "%20");
					Picasso.with(ChannelPostNewActivity.this)
							.load(photoPath)
							.placeholder(R.drawable.no_image_found)
							.error(R.drawable.no_image_found)
							.into(videoThumnailView);

					videobtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (channelbean.getPostType() == 7) {
								Permision permision = new Permision(ChannelPostNewActivity.this);
								if (permision.checkPermissionIsEnabledForProfileActivity()) {
									// From Lollipop on the PDF renders in-app; on older devices it
									// is downloaded as "SW-" + postId + "-" + file name and opened
									// externally.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										Intent i = new Intent(ChannelPostNewActivity.this, PdfRenderActivity.class);
										i.putExtra("postid", "" + channelbean.getPostId());
										i.putExtra("docName", "" + channelbean.getSwFileName());
										i.putExtra("swid", "" + channelbean.getSwId());
										i.putExtra("swurl", "" + channelbean.getSwUrl());
										i.putExtra("whichFragment", "channelFragment");
										i.putExtra("fromWhere", "CHANNEL");

										i.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
										startActivityForResult(i, 9716);
									} else {
										String name = "SW-" + channelbean.getPostId() + "-" + channelbean.getSwFileName();
										StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
										String url = channelbean.getSwUrl();
										if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
											File f = storyViewerDownload.downloadPdf(name, url, "channelFragment");
											if (f != null) {
												openPdf(f);
											}
										}
									}
								} else {
									// Without storage permission the click only asks for it; the
									// user has to tap again afterwards.
									permision.grantPermissionForProfileActivity();
								}


							}
						}
					});
					videoThumnailView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (channelbean.getPostType() == 7) {
								Permision permision = new Permision(ChannelPostNewActivity.this);
								if (permision.checkPermissionIsEnabledForProfileActivity()) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										Intent i = new Intent(ChannelPostNewActivity.this, PdfRenderActivity.class);
										i.putExtra("postid", "" + channelbean.getPostId());
										i.putExtra("docName", "" + channelbean.getSwFileName());
										i.putExtra("swid", "" + channelbean.getSwId());
										i.putExtra("swurl", "" + channelbean.getSwUrl());
										i.putExtra("whichFragment", "channelFragment");
										i.putExtra("fromWhere", "CHANNEL");

										i.putExtra("sessionTimeforYouTube",sessionTimeforYouTube);
										startActivityForResult(i, 9716);
									} else {
										String name = "SW-" + channelbean.getPostId() + "-" + channelbean.getSwFileName();
										StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
										String url = channelbean.getSwUrl();
										if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
											File f = storyViewerDownload.downloadPdf(name, url, "channelFragment");
											if (f != null) {
												openPdf(f);
											}
										}
									}
								} else {
									permision.grantPermissionForProfileActivity();
								}
							}
						}
					});

				}

			}
		else {
	    	pollLayout.setVisibility(View.GONE);
			videoborder.setVisibility(View.GONE);
			ll_refreshImage.setVisibility(View.GONE);
		}

		// For any post that is not a PDF, the first cached file whose name contains "SW-<postId>"
		// is deleted. The match is a substring, so post 12 can also match a file for post 123.
		if (channelbean.getPostType() != 7) {
			String id = "" + channelbean.getPostId();

			StoryViewerDownload storyViewerDownload = new StoryViewerDownload(ChannelPostNewActivity.this);
			File[] files = storyViewerDownload.getAllFiles("channelFragment");
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					if (f.getName().contains("SW-" + id)) {
						f.delete();
						break;
					}
				}
			}
		}

		// The channel name view shows the topic and the topic view shows the channel name; the
		// topic view is then hidden.
		channelName.setText(Html.fromHtml(channelbean.getTopic()));
		topicname.setText(Html.fromHtml(channelbean.getChannelName()));
		topicname.setVisibility(View.GONE);
		postedDate.setText(""+channelbean.getPostedDate());

		final String mime = "text/html";
		final String encoding = "UTF-8";
		// Wraps the cleaned body in a page that loads the bundled Roboto font from the assets
		// folder.
		String html = "<html><head>"
				+ "<style>"
				+ "@font-face {"
				+ "font-family: 'Roboto-Regular';"
				+ "src: url('file:///android_asset/fonts/Roboto-Regular.ttf');"
				+ "}"
				+ "body {"
				+ "font-family: 'Roboto-Regular';"
				+ "}"
				+ "</style>"
				+ "</head>"
				+ "<body>"
				+ sanitizeContentHtml(channelbean.getContent())
				+ "</body></html>";

		// fontSize is computed but never used.
		int fontSize = (int) getResources().getDimension(R.dimen.sp_14);

		// JavaScript is on, so only the Jsoup cleaning above keeps scripts out of the post body.
		contentTxt.getSettings().setJavaScriptEnabled(true);
		contentTxt.loadDataWithBaseURL("", html, mime, encoding, "");
		contentTxt.setBackgroundColor(Color.TRANSPARENT);

		contentTxt.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (channelbean != null) {
							// Both branches hide the refresh row, so the doctype check has no
							// effect.
							if (channelbean.getDoctype()!=null && (channelbean.getDoctype().equalsIgnoreCase("jpg") || channelbean.getDoctype().equalsIgnoreCase("png") || channelbean.getDoctype().equalsIgnoreCase("gif") || channelbean.getDoctype().equalsIgnoreCase("jpeg"))) {
								ll_refreshImage.setVisibility(View.GONE);
							}else {
								ll_refreshImage.setVisibility(View.GONE);
							}
						}
					}
				};
				handler.postDelayed(r, 100);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is handled here and the method returns true, so the WebView itself
				// never navigates. Links to lesson or channel posts on the app's own site open
				// inside the app.
				if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) {

					Intent singleViewIntent = new Intent(ChannelPostNewActivity.this, SingleLessonPostActivity.class);
					singleViewIntent.putExtra("interlinkingurl", url);
					singleViewIntent.putExtra("parentPostId", channelbean.getPostId());
					singleViewIntent.putExtra("originFrom", "Channel");
					ChannelPostNewActivity.this.startActivity(singleViewIntent);
				}
				else if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_CHANNEL_POST_JSP)) {
					Uri uri = Uri.parse(url);
					String postId = uri.getQueryParameter("post");
					// Integer.parseInt throws NumberFormatException when the "post" parameter is
					// missing or not a number.
					int post_id = Integer.parseInt(postId);
					startActivityForChannelPost(post_id, url);
				}
				else if (url.toString().contains(ConstantValues.ZALVILIN_URL + "userprofile.html?")) {
					Uri uri = Uri.parse(url);
					// String.valueOf turns a missing parameter into the text "null" rather than a
					// null value.
					String encriptedId = String.valueOf(uri.getQueryParameter("userid"));
					String hash =  String.valueOf(uri.getQueryParameter("hash"));
					SharingUserDashBoardModel beans = new SharingUserDashBoardModel();
					beans.setEncriptedUserId(encriptedId);
					beans.setHash(hash);
					new OpenUserDashBoard(ChannelPostNewActivity.this,-100,"","WUT",beans).openDashBoardActivity();
				}
				else
				{
					// Any other URL goes to deep linking, which only happens while a home screen
					// is registered in the singleton.
					if (singleton!=null){
						EmptyAllActivitiesFordeepLinking.emptyActivities(url,ChannelPostNewActivity.this);
						if (singleton.getHomeScreen() instanceof BaseHomeActivity) {
							((BaseHomeActivity) singleton.getHomeScreen()).deepLinking(Uri.parse(url));
						}
					}
				}
				return true;
			}
		});

		ll_refresh_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionStatus.isInternetOn(ChannelPostNewActivity.this)) {
					refreshImage();
				} else {
					Utils.noInternetConnection(ChannelPostNewActivity.this);
				}
			}
		});


		// getChannelLogoUrl() must not be null, because trim() is called on it.
		Picasso.with(this)
				.load(channelbean.getChannelLogoUrl().trim())
				.error(R.drawable.no_image_found)
				.into(logoIcon);

		if(channelComment!=null){
			// The load-more row shows while the server total is larger than the comments held so
			// far.
			if (channelbean.getTotalComment()>channelComment.size()){
				rl_morecomments_progress.setVisibility(View.VISIBLE);
			}else{
				rl_morecomments_progress.setVisibility(View.GONE);
			}
			// Duplicates are removed before the adapter gets the list; a fresh adapter is made on
			// each header build.
			removeDublicates();
			cnlCmntAdprt = new ChannelCommentAdapter(ChannelPostNewActivity.this, channelComment, channelbean);
			commentList.setAdapter(cnlCmntAdprt);
		}
		else{
			channelComment = new ArrayList<>();
			removeDublicates();
			cnlCmntAdprt = new ChannelCommentAdapter(ChannelPostNewActivity.this, channelComment, channelbean);
			commentList.setAdapter(cnlCmntAdprt);
		}
	}
}
