/*
 * Shows caller-supplied HTML training information in a titleless dialog, with an OK button that
 * dismisses it. The WebView's client takes over every link tap and routes it by URL substring. A
 * URL is sent to the single lesson post screen, the channel post screen, a user dashboard, or the
 * home screen's deep-link handler.
 */
package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvilin.beans.SharingUserDashBoardModel;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.EmptyAllActivitiesFordeepLinking;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;

public class TrainingInfoDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Dialog dialog;
    private String trnInfo;
    private TextView okButton;
    private WebView webView;
    private Context ctx;
    private Singleton singleton;



    /**
     * Only stores the context and HTML here; the Singleton looked up now is what the link fallback
     * later uses to reach the home screen.
     */
    public TrainingInfoDialog(Context context, String trnInfo) {
        super(context);
        this.ctx = context;
        this.trnInfo = trnInfo;
        singleton = Singleton.getReferenceProvider(ctx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must run before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.custom_dialog_training_info);
        okButton = (TextView) findViewById(R.id.tv_ok);

        webView = (WebView) findViewById(R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML string is rendered directly rather than fetched from a URL, with an empty base
        // URL and history URL.
        webView.loadDataWithBaseURL("",this.trnInfo, "text/html",  "UTF-8", "");
        webView.setBackgroundColor(Color.TRANSPARENT);



        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Branches are tried in order (lesson post, channel post, user profile, everything
                // else), and contains() matches the pattern anywhere in the URL, so the first
                // matching branch wins.
                if(url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_LESSON_POST_HTML)
                        || url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_LESSON_POST_JSP)){

                    Intent intent = new Intent(ctx, SingleLessonPostActivity.class);

                    // The full tapped URL is passed on so the lesson screen can resolve the post
                    // itself, with -1 as parentPostId.
                    intent.putExtra("interlinkingurl", url);
                    intent.putExtra("parentPostId", -1);
                    intent.putExtra("originFrom", "Channel");
                    ctx.startActivity(intent);

                } else if(url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_CHANNEL_POST_HTML)
                        || url.toString().contains(ConstantValues.ZALVILIN_URL+ConstantValues.EXTENDED_CHANNEL_POST_JSP)){

                    Uri myUri = Uri.parse(url);
                    // getQueryParameter returns null when "post" is absent, and Integer.parseInt
                    // then throws NumberFormatException, as it does for any non-numeric value.
                    int postId = Integer.parseInt(myUri.getQueryParameter("post"));
                    startActivityForChannelPost(postId);

                } else if (url.toString().contains(ConstantValues.ZALVILIN_URL + "userprofile.html?")) {


                    Uri uri = Uri.parse(url);
                    // String.valueOf turns a missing parameter into the literal text "null" rather
                    // than a null reference, and the same holds for hash below.
                    String userId = String.valueOf(uri.getQueryParameter("userid"));
                    String hash = String.valueOf(uri.getQueryParameter("hash"));

                    SharingUserDashBoardModel sharingUserDashBoardModel = new SharingUserDashBoardModel();
                    sharingUserDashBoardModel.setEncriptedUserId(userId);
                    sharingUserDashBoardModel.setHash(hash);
                    OpenUserDashBoard openUserDashBoard = new OpenUserDashBoard(ctx, -100, "", "WUT", sharingUserDashBoardModel);
                    openUserDashBoard.openDashBoardActivity();



                }else {
                    // Any other URL is handled only when the Singleton exists. Activities are
                    // emptied first, and the deep link is delivered only if the stored home screen
                    // is a BaseHomeActivity.
                    if(singleton != null){
                        EmptyAllActivitiesFordeepLinking.emptyActivities(url, ctx);
                        if (singleton.getHomeScreen() instanceof BaseHomeActivity) {
                            ((BaseHomeActivity) singleton.getHomeScreen()).deepLinking(Uri.parse(url));
                        }

                    }

                }

                // Returning true keeps the WebView from ever navigating itself, so a link that
                // matches no branch, with no Singleton available, does nothing.
                return true;
            }
        });
        okButton.setText(ctx.getResources().getString(R.string.ok));
        okButton.setOnClickListener(this);
    }

    /**
     * Opens the channel post screen for the given id, tagged as coming from a deep link with -1 as
     * parentPostId.
     */
    public void startActivityForChannelPost(int postId) {

        Intent intent = new Intent(ctx, ChannelPostNewActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("cameFrom","DEEP-LINK");
        intent.putExtra("parentPostId", -1);
        ctx.startActivity(intent);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so any click reaching this listener falls through to dismiss().
        switch (v.getId()) {


        }
        dismiss();
    }

}
