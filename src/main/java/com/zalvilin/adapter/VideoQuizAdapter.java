/*
 * Shows a list of interactive quiz questions for a VideoQuizDialog, one row per
 * InterActiveQuestionBean, and passes each option tap back to that dialog. getView inflates a row
 * or reuses a recycled one, renders the numbered question and up to four choices as HTML in
 * WebViews, and loads an optional question image through Picasso with the stored auth token. It
 * then marks the choice whose pomrefid equals the question's getUserCorrectedOn. Tapping an option
 * row calls dialog.updateUsercorrectedON with the row position and that choice's pomrefid. update
 * swaps in a new list and calls notifyDataSetChanged, so visible rows are rebuilt by getView with
 * fresh marks.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActiveQuestionChoiceBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.widget.VideoQuizDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter whose item order is exactly the order of list, so the row at position i is labelled as
 * question number i + 1.
 */
public class VideoQuizAdapter extends BaseAdapter {

    /**
     * Backing data, package-private and replaced whole by update; getCount, getItem and the click
     * handlers all read it when they run, so a tap resolves its position against whichever list is
     * current at that moment.
     */
    ArrayList<InterActiveQuestionBean> list;
    private Context ctx;
    private Singleton singleton;
    private Picasso p;
    /**
     * Receives every option tap. The adapter itself never changes a bean's selection, so a new
     * mark only appears once the bean data changes and getView runs again for that row.
     */
    private VideoQuizDialog dialog;


    /**
     * list must be non-null because getCount calls size on it directly. ctx is used to inflate
     * rows, resolve strings, load images and start activities from question links.
     */
    public VideoQuizAdapter(Context ctx,
                            ArrayList<InterActiveQuestionBean> list,VideoQuizDialog dialog) {
        this.list = list;
        this.ctx = ctx;
        // Kept for its shared preferences, which supply the auth_token appended to question image
        // URLs.
        singleton = Singleton.getReferenceProvider(ctx);
        this.dialog=dialog;
        this.p = Singleton.getReferenceProvider(ctx).getPicasso(ctx);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InterActiveQuestionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item keeps no id of its own once update replaces or
        // reorders the list.
        return position;
    }

    /**
     * Points at the holder of the row being bound; getView assigns it in both branches before any
     * use, so nothing from an earlier row leaks through it.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means there is no recycled row to reuse: inflate a new one and cache
        // its child views in a ViewHolder set as the view's tag, so later reuse skips the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // Uses the answer-review row layout; the review-only parts of it are hidden again on
            // every bind below.
            view = inflater.inflate(R.layout.mcq_test_answer_review_list_layout, null);

            holder.tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
            holder.tv_solution = (TextView) view.findViewById(R.id.tv_solution);
            holder.tv_explanation = (WebView) view.findViewById(R.id.tv_explanation);
            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_open_arrow);
            holder.optionLayout = (RelativeLayout) view.findViewById(R.id.rl_all_questions);
            holder.line = view.findViewById(R.id.gap);
            holder.tv_question = (WebView) view.findViewById(R.id.tv_question);
            holder.tv_option1 = (WebView) view.findViewById(R.id.tv_option1);
            holder.tv_option2 = (WebView) view.findViewById(R.id.tv_option2);
            holder.tv_option3 = (WebView) view.findViewById(R.id.tv_option3);
            holder.tv_option4 = (WebView) view.findViewById(R.id.tv_option4);
            holder.rl_question1 = (RelativeLayout) view.findViewById(R.id.rl_option1);
            holder.rl_question2 = (RelativeLayout) view.findViewById(R.id.rl_option2);
            holder.rl_question3 = (RelativeLayout) view.findViewById(R.id.rl_option3);
            holder.rl_question4 = (RelativeLayout) view.findViewById(R.id.rl_option4);
            holder.iv_option1_correct = (ImageView) view.findViewById(R.id.iv_option1_correct);
            holder.iv_option2_correct = (ImageView) view.findViewById(R.id.iv_option2_correct);
            holder.iv_option3_correct = (ImageView) view.findViewById(R.id.iv_option3_correct);
            holder.iv_option4_correct = (ImageView) view.findViewById(R.id.iv_option4_correct);
            holder.iv_questionImage = (ImageView) view.findViewById(R.id.iv_questionImage);
            holder.iv_completed_tick = (ImageView) view.findViewById(R.id.iv_completed_tick);
            holder.downArrowOnTop = (LinearLayout) view.findViewById(R.id.down_arrow_of_open);
            holder.tv_module_completed_or_not_text = (TextView) view.findViewById(R.id.tv_module_completed_or_not_text);
            holder.tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            holder.parentRelative = (RelativeLayout) view.findViewById(R.id.parentRelative);

            view.setTag(holder);
        } else {
            // A recycled row may have shown any other position before, which is why everything
            // below sets visibility and content from scratch instead of trusting the recycled
            // state.
            holder = (ViewHolder) convertView.getTag();
        }

        // The solution, explanation, completion text, bottom bar and divider are hidden on every
        // bind and the option block is always shown, so rows recycled from anywhere end up in the
        // same base state.
        holder.tv_solution.setVisibility(View.GONE);
        holder.tv_explanation.setVisibility(View.GONE);
        holder.tv_module_completed_or_not_text.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.optionLayout.setVisibility(View.VISIBLE);

        // For position 2 the title reads the question string plus " 3". The WebView body repeats
        // that label followed by ". " and the question HTML, so a question "<b>x</b>" at position
        // 2 loads as the label, " 3. " and then "<b>x</b>".
        holder.tv_question_title.setText(ctx.getResources().getString(R.string.question) + " " + (position + 1));
        String text = ctx.getResources().getString(R.string.question) + " " + (position + 1) + ". " + list.get(position).getQuestion();
        // JavaScript is on, the HTML loads with an empty base URL, and the transparent background
        // with a software layer lets the WebView blend into the row.
        holder.tv_question.getSettings().setJavaScriptEnabled(true);
        holder.tv_question.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
        holder.tv_question.setBackgroundColor(Color.TRANSPARENT);
        holder.tv_question.setLayerType(holder.tv_question.LAYER_TYPE_SOFTWARE, null);
        // A new client is attached on every bind; it only matters for link taps inside the
        // question text, handled below.
        holder.tv_question.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Lesson post links open inside the app, everything else goes to an external viewer
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only URLs that start with ZALVILIN_URL followed by one of the two lesson-post
                // suffixes open SingleLessonPostActivity. Every other link is handed to
                // ACTION_VIEW. Returning true in both branches means the question WebView itself
                // never navigates away from the question.
                if (url.toString().startsWith(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML)
                        || url.toString().startsWith(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) {

                    // The full tapped URL travels as interlinkingurl, with fromNotification set to
                    // true, for SingleLessonPostActivity to read.
                    Intent i = new Intent(ctx, SingleLessonPostActivity.class);
                    i.putExtra("interlinkingurl", url);
                    i.putExtra("fromNotification", true);
                    ctx.startActivity(i);

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(i);

                }

                return true;
            }

        });

        // The image shows only when downloadurl is non-null and non-empty. The token is joined
        // with "&authtoken=", so the URL is only well formed when downloadurl already has a query
        // string. With no stored token the parameter gets an empty value. A failed load shows
        // no_image_found.
        if (list.get(position).getDownloadurl() != null && !list.get(position).getDownloadurl().equalsIgnoreCase("")) {
            holder.iv_questionImage.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(list.get(position).getDownloadurl() + "&authtoken=" + singleton.getSharedPreferences().getString("auth_token", ""))
                    .error(R.drawable.no_image_found).into(holder.iv_questionImage);
        } else {
            holder.iv_questionImage.setVisibility(View.GONE);
        }

        // j, the number of choices, decides which of the four fixed option rows stay visible;
        // choices past the fourth are never shown.
        int j = list.get(position).getChoices().size();


        holder.tv_weight.setVisibility(View.GONE);

        ArrayList<InterActiveQuestionChoiceBean> choices = list.get(position).getChoices();

        if (list.get(position).getUserCorrectedOn() > -1) {

            for (int i = 0; i < choices.size(); i++) {

                if (choices.get(i).getIscorrect()) {
                    choices.get(i).getExplanation().toString().trim();
                    choices.get(i).getExplanation().toString().trim();
                    if (list.get(position).getUserCorrectedOn() == choices.get(i).getPomrefid()) {
                        break;
                    }
                }

            }

        }

        // All four option rows are made visible and all four marks reset to rectangle_8 first, so
        // each count branch only has to hide the rows this question lacks.
        holder.rl_question1.setVisibility(View.VISIBLE);
        holder.rl_question2.setVisibility(View.VISIBLE);
        holder.rl_question3.setVisibility(View.VISIBLE);
        holder.rl_question4.setVisibility(View.VISIBLE);

        holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);

        // Branch by choice count. For example, with j = 2 rows 3 and 4 are hidden and choices 0
        // and 1 load into option WebViews 1 and 2. With j >= 4 all rows stay visible and only
        // indices 0 to 3 are read. WebViews in hidden rows keep their last HTML but are not seen.
        if (j == 1) {
            holder.rl_question2.setVisibility(View.GONE);
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);


            // Each option WebView gets the question's setup: JavaScript on, choice HTML loaded
            // with an empty base URL, transparent background and software layer. Their clients
            // only call super, so a link inside an option loads within that option's WebView
            // rather than being routed like question links.
            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(holder.tv_option1.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });


        } else if (j == 2) {
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);


            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(holder.tv_option1.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(holder.tv_option2.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

        } else if (j == 3) {
            holder.rl_question4.setVisibility(View.GONE);

            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(holder.tv_option1.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(holder.tv_option2.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option3.getSettings().setJavaScriptEnabled(true);
            holder.tv_option3.loadDataWithBaseURL("", choices.get(2).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option3.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option3.setLayerType(holder.tv_option3.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option3.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

        } else if (j >= 4) {

            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(holder.tv_option1.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(holder.tv_option2.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option3.getSettings().setJavaScriptEnabled(true);
            holder.tv_option3.loadDataWithBaseURL("", choices.get(2).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option3.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option3.setLayerType(holder.tv_option3.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option3.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option4.getSettings().setJavaScriptEnabled(true);
            holder.tv_option4.loadDataWithBaseURL("", choices.get(3).getChoice(), "text/html",
                    "UTF-8", "");
            holder.tv_option4.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option4.setLayerType(holder.tv_option4.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option4.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } else if (j == 0) {
            holder.rl_question1.setVisibility(View.GONE);
            holder.rl_question2.setVisibility(View.GONE);
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);
        }
        // Final so it can be read consistently below; the click handlers still look the bean up
        // again by tag at tap time.
        final InterActiveQuestionBean q = list.get(position);


        // Marks are reset once more so the selection step starts clean regardless of what ran
        // above.
        holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);

        // Choices are tested in order 0 to 3, and the first whose pomrefid equals
        // getUserCorrectedOn gets group_7 while the rest get rectangle_8. The size guards prevent
        // index errors: with 2 choices and a match on choice 1, the second test succeeds, and the
        // third and fourth are never tested. With no match all marks stay rectangle_8.
        if (q.getChoices().size() > 0 && q.getUserCorrectedOn() == q.getChoices().get(0).getPomrefid()) {
            holder.iv_option1_correct.setImageResource(R.drawable.group_7);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        } else if (q.getChoices().size() > 1 && q.getUserCorrectedOn() == q.getChoices().get(1).getPomrefid()) {
            holder.iv_option2_correct.setImageResource(R.drawable.group_7);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        } else if (q.getChoices().size() > 2 && q.getUserCorrectedOn() == q.getChoices().get(2).getPomrefid()) {
            holder.iv_option3_correct.setImageResource(R.drawable.group_7);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        } else if (q.getChoices().size() > 3 && q.getUserCorrectedOn() == q.getChoices().get(3).getPomrefid()) {
            holder.iv_option4_correct.setImageResource(R.drawable.group_7);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
        }
        // The row is re-tagged with the current position on each bind, so a recycled row's click
        // reads the position it now shows, not the one it was created for.
        holder.rl_question1.setTag(position);
        holder.rl_question1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Sends the first choice's pomrefid for the tapped question; the row is only
                // clickable when it is visible, which requires at least one choice.
                dialog.updateUsercorrectedON(pos,list.get(pos).getChoices().get(0).getPomrefid());
            }
        });
        holder.rl_question2.setTag(position);
        holder.rl_question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Reachable only when the second row is visible, which the count branches allow
                // just for two or more choices.
                dialog.updateUsercorrectedON(pos,list.get(pos).getChoices().get(1).getPomrefid());
            }
        });
        holder.rl_question3.setTag(position);
        holder.rl_question3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Reachable only with three or more choices, since row 3 is hidden otherwise.
                dialog.updateUsercorrectedON(pos,list.get(pos).getChoices().get(2).getPomrefid());
            }
        });
        holder.rl_question4.setTag(position);
        holder.rl_question4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Reachable only with four or more choices; with more than four, the extra choices
                // can never be chosen from this row set.
                dialog.updateUsercorrectedON(pos,list.get(pos).getChoices().get(3).getPomrefid());

            }
        });

        // Re-sets the tag on every bind; for a recycled row it is already this same holder.
        view.setTag(holder);
        return view;
    }

    /**
     * Cache of one row's child views, filled once when that row is inflated and read on every
     * later bind of the recycled view.
     */
    private class ViewHolder {

        TextView tv_question_title,
                tv_weight,
                tv_module_completed_or_not_text,
                tv_solution;
        WebView tv_explanation,
                tv_question,

                tv_option1,
                tv_option2,
                tv_option3,
                tv_option4;
        RelativeLayout bottomLayout,
                optionLayout,
                rl_question1,
                rl_question2,
                rl_question3,
                rl_question4,
                parentRelative;

        ImageView iv_option1_correct,
                iv_option2_correct,
                iv_option3_correct,
                iv_option4_correct,
                iv_questionImage,
                iv_completed_tick;
        LinearLayout
                downArrowOnTop;

        View line;

        CardView cardView;


    }

    /**
     * Keeps the given list itself rather than copying it, so later changes the caller makes to it
     * show up on the next getView. notifyDataSetChanged makes the list view call getCount and
     * getView again for visible rows. A null list makes the next getCount throw.
     */
    public void update(ArrayList<InterActiveQuestionBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }


}
