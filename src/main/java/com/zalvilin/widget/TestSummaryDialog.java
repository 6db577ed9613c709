/*
 * Shows a chapter's test summary: one row per module with its score, weight and weighted marks,
 * plus a total out of 100. The constructor registers the dialog with the Singleton. onCreate then
 * reads the locally stored chapter and its module summaries. When the chapter is not stored, or it
 * has no modules, the training-access view is shown instead of the scroll view. Clicks routed to
 * onClick just close the dialog.
 */
package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

public class TestSummaryDialog extends Dialog implements View.OnClickListener
{
      private Context ctx;
      private LinearLayout holder;
      private RelativeLayout trainingAccess;
      private ScrollView scrollView;
      private TextView obtainedMarks;
      private ChapterTopicBean chapterTopicBean;
      private Singleton singleton;

      public TestSummaryDialog(Context context, ChapterTopicBean ctb)
      {
            super(context);
            ctx = context;
            chapterTopicBean = ctb;
            singleton = Singleton.getReferenceProvider(context);
            // The Singleton keeps a reference to this dialog from construction, before it is
            // shown.
            singleton.setTestSummaryDialog(this);
      }

      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_test_summary);
            holder = (LinearLayout) findViewById(R.id.ll_holder);
            trainingAccess = (RelativeLayout) findViewById(R.id.training_access);
            scrollView = (ScrollView) findViewById(R.id.scrollview);
            obtainedMarks = (TextView) findViewById(R.id.tv_obtained_marks);

            // Show the summary only if the chapter is stored locally
            if (new AccessDatabaseTables().getChapterIfExists(ctx, chapterTopicBean.getCtrid()) != null)
            {
                  trainingAccess.setVisibility(View.GONE);
                  scrollView.setVisibility(View.VISIBLE);
                  ArrayList<GroupFeedBean> dataMCQGroup = new AccessDatabaseTables().getAllModulesTestSummary(ctx, chapterTopicBean.getCtrid());

                  // Check if test is existing
                  if (dataMCQGroup.size() > 0)
                  {
                        // Old rows are removed first, so rebuilding never duplicates modules.
                        holder.removeAllViews();
                        // Running sum of each module's weighted contribution, shown against 100
                        // once the loop ends.
                        double obtainedMarksTotal = 0.0;
                        for (int k = 0; k < dataMCQGroup.size(); k++)
                        {
                              // The context must be an Activity here, because the inflater is
                              // taken from it.
                              View item = ((Activity)ctx).getLayoutInflater().inflate(R.layout.single_item_for_test_summary, null);
                              TextView module = (TextView) item.findViewById(R.id.tv_module);
                              TextView score = (TextView) item.findViewById(R.id.tv_score);
                              TextView weight = (TextView) item.findViewById(R.id.tv_weight);
                              TextView marks = (TextView) item.findViewById(R.id.tv_marks);
                              module.setText("" + dataMCQGroup.get(k).getGroupIndex());

                              // A score is shown only when the module has a test (value 2)
                              if (dataMCQGroup.get(k).getHasassessment() == 2)
                              {
                                    score.setText(dataMCQGroup.get(k).getUserMarks()+ "/"+dataMCQGroup.get(k).getTotalMarks());
                              }
                              else
                              {
                                    // Modules without a test show the "not applicable" text
                                    // instead of a score.
                                    score.setText("" + Utils.getStringFromId(ctx, R.string.not_applicable));
                              }

                              try
                              {
                                    // The weight's text is split at the decimal point so a zero
                                    // fraction is dropped: 25.0 shows as "25" and 12.5 as "12.5".
                                    String[] value = String.valueOf(dataMCQGroup.get(k).getTestweight()).split("\\.");
                                    int[] valueInt = new int[2];
                                    valueInt[0] = Integer.parseInt(value[0]);
                                    valueInt[1] = Integer.parseInt(value[1]);
                                    String data = valueInt[0] + "";
                                    if (valueInt[1] > 0)
                                          data += "."+valueInt[1]+"";
                                    weight.setText(""+data);
                              }
                              catch (Exception e)
                              {
                                    // If the text has no fractional part, or either part is not a
                                    // plain integer, the raw weight is shown instead.
                                    weight.setText(""+dataMCQGroup.get(k).getTestweight());
                              }

                              // Each module's contribution is (marks / total) * weight, for
                              // example 8/10 * 25 = 20. When total marks is 0, the contribution
                              // is taken as 0.
                              double calculate = dataMCQGroup.get(k).getTotalMarks() == 0 ? 0 : ((double)dataMCQGroup.get(k).getUserMarks() / (double)dataMCQGroup.get(k).getTotalMarks()) * dataMCQGroup.get(k).getTestweight();
                              obtainedMarksTotal = obtainedMarksTotal + calculate;
                              // A zero contribution prints as "0" rather than "0.00". Other values
                              // use two decimals in the default locale.
                              if (calculate == 0)
                                    marks.setText(""+0);
                              else
                                    marks.setText(""+String.format("%.2f", calculate)+"");
                              holder.addView(item);
                        }

                        // The total follows the same rule; three modules contributing 20, 15 and 0
                        // show "35.00/100".
                        if (obtainedMarksTotal == 0)
                              obtainedMarks.setText("" + 0 + "/100");
                        else
                              obtainedMarks.setText("" + String.format("%.2f", obtainedMarksTotal)+"/100");
                  }
                  else
                  {
                        scrollView.setVisibility(View.GONE);
                        trainingAccess.setVisibility(View.VISIBLE);
                  }
            }
            else
            {
                  scrollView.setVisibility(View.GONE);
                  trainingAccess.setVisibility(View.VISIBLE);
            }

      }

      @Override
      public void onBackPressed()
      {
            // Back behaves as for any dialog and closes it.
            super.onBackPressed();
      }

      @Override
      public void onClick(View v)
      {
            switch (v.getId())
            {
                  default:
                        break;
            }
            // Any click routed here closes the dialog; the switch has no specific cases.
            dismiss();
      }
}
