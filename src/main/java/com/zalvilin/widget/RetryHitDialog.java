/*
 * Offers to retry a failed network request, or to leave the screen. The message is the bean's main
 * text when it holds something other than empty or "null", otherwise the slow-connection string,
 * and it is rendered as HTML. Yes dispatches on the hosting activity's runtime type to that
 * screen's own retry method, No calls the activity's onBackPressed, and any click then closes the
 * dialog.
 */
package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.fragments.NotificationFragment;
import com.zalvilin.fragments.ProfileDetailsFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.LessonLikeUsersActivity;
import com.zalvilin.learning.MCQNewTestActivity;
import com.zalvilin.learning.ProfileDetailsActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RegisterionActivity;
import com.zalvilin.learning.SchoolNameSelectionActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.ViewCertificateActivity;

public class RetryHitDialog extends Dialog implements View.OnClickListener
{
      private Activity activity;
      private Dialog d;
      private TextView submit, cancel, mainTxt;
      private EditText composeMessage;
      private CommonDialogBean bean;


      /**
       * The activity is both the host and the target of the retry calls. The bean supplies the
       * message and, for some screens, the fragment to retry.
       */
      public RetryHitDialog(Activity a, CommonDialogBean bean)
      {
            super(a);
            this.bean = bean;
            this.activity = a;
      }


      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_request_callback);
            submit = (TextView) findViewById(R.id.btn_yes);
            cancel = (TextView) findViewById(R.id.btn_no);
            mainTxt = (TextView) findViewById(R.id.tv_main_text);

            String defaultText = activity.getResources().getString(R.string.internet_connection_is_slow);
            // The literal text "null" is treated like a missing message, so it falls back to the
            // default string.
            if (bean != null && bean.getMainText() != null
                    && !bean.getMainText().equalsIgnoreCase("")
                    && !bean.getMainText().equalsIgnoreCase("null"))
            {
                  defaultText = bean.getMainText();
            }

            // Html.fromHtml lets the message carry simple markup such as bold text or line breaks.
            mainTxt.setText(Html.fromHtml("" + defaultText));

            submit.setOnClickListener(this);
            cancel.setOnClickListener(this);
      }


      @Override
      public void onClick(View v)
      {
            switch (v.getId())
            {
                  case R.id.btn_yes:
                        // The first matching activity type wins. An activity of none of the listed
                        // types gets no retry, and the dialog only closes.
                        if (activity instanceof ChannelLikeUsersActivity)
                        {
                              ((ChannelLikeUsersActivity) activity).networkHitForMoreLikes(0);
                        }
                        else if (activity instanceof ChannelPollUsersActivity)
                        {
                              ((ChannelPollUsersActivity) activity).networkHitForMoreLikes(0);
                        }
                        else if (activity instanceof LessonLikeUsersActivity)
                        {
                              ((LessonLikeUsersActivity) activity).networkHitForMoreLikes(0);
                        }
                        else if (activity instanceof BaseHomeActivity)
                        {
                              // On the home screen, the retry goes to the fragment stored in the
                              // bean, and only when it is a NotificationFragment. It reloads from
                              // offset 0.
                              if (bean.getFragment() instanceof NotificationFragment)
                                    ((NotificationFragment)bean.getFragment()).networkHitForMoreNotification(0, false);
                        }
                        else if (activity instanceof RegisterionActivity)
                        {
                              ((RegisterionActivity)activity).hitForOtp();
                        }
                        else if (activity instanceof ProfileDetailsActivity)
                        {
                              // The profile screen retries through its fragment, and only when the
                              // bean holds a ProfileDetailsFragment.
                              if (bean.getFragment() instanceof ProfileDetailsFragment)
                                    ((ProfileDetailsFragment)bean.getFragment()).submittingDetails();
                        }
                        else if (activity instanceof SchoolNameSelectionActivity)
                        {
                              ((SchoolNameSelectionActivity)activity).hitForSearch();
                        }
                        else if (activity instanceof VerifyCertificateDetailsActivity)
                        {
                              ((VerifyCertificateDetailsActivity)activity).submitForm();
                        }
                        else if (activity instanceof ViewCertificateActivity)
                        {
                              ((ViewCertificateActivity)activity).netWorkHitForActionCode1();
                        }
                        else if (activity instanceof MCQNewTestActivity)
                        {
                              ((MCQNewTestActivity)activity).updateAnswerForHit();
                        }
                        break;

                  case R.id.btn_no:
                        // No leaves the screen through the activity's back handling, not just the
                        // dialog.
                        activity.onBackPressed();
                        break;

                  default:
                        break;
            }
            // Every click, including Yes and No, closes the dialog after its action.
            dismiss();
      }
}
