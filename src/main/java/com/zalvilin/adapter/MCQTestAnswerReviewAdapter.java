/*
 * Binds a list of multiple-choice questions into expandable review rows, one row per question, for
 * an Android list view. getView renders each row. It loads the question text, each option and the
 * explanation as HTML into WebViews. It shows an optional question image through Picasso. It works
 * out whether the user's recorded choice matches a correct choice, and sets header and per-option
 * marker images from that. Each inflated row keeps a ViewHolder in its tag, so every bound field
 * is reset on each call. Two click listeners share one JSON tag that carries the row view, and
 * they toggle the row's content section between expanded and collapsed. update swaps the backing
 * list and asks the list view to redraw.
 */
package com.zalvilin.adapter;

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

import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose positions index straight into the backing list; it has no filtering or sorting, so
 * row N always shows the list's N-th question.
 */
public class MCQTestAnswerReviewAdapter extends BaseAdapter {
    private Picasso p;
    /**
     * Backing data for all rows; it is replaced only by update, and getCount, getItem and getView
     * all read it without a null check.
     */
    ArrayList<McqQuestionBean> list;
    private Context ctx;
    /**
     * Shared provider; getView reads the auth token from its shared preferences to build image
     * URLs.
     */
    private Singleton singleton;
    /**
     * Holder of whichever row getView bound most recently; it is reassigned at the start of every
     * getView call.
     */
    ViewHolder holder;

    /**
     * Stores the context and list reference as given, and fetches the shared provider and its
     * Picasso instance once for the adapter's lifetime.
     */
    public MCQTestAnswerReviewAdapter(Context ctx, ArrayList<McqQuestionBean> values) {

        this.list = values;
        this.ctx = ctx;
        singleton = Singleton.getReferenceProvider(ctx);;
        p = Singleton.getReferenceProvider(ctx).getPicasso(ctx);
    }

    @Override
    public int getCount() {
        // One row per question; a null list makes this throw, so callers must pass a non-null
        // list.
        return list.size();
    }

    @Override
    public McqQuestionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids shift when update supplies a list in a
        // different order.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recyclable row exists, so the layout is inflated and its
        // child views are looked up once and cached in a new ViewHolder.
        if (convertView == null) {

            // Inflate the layout for this list row
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null root means the row's root layout attributes are not resolved
            // against the parent list.
            convertView = inflater.inflate(R.layout.mcq_test_answer_review_list_layout, null);

            holder.tv_question_title = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.tv_solution = (TextView) convertView.findViewById(R.id.tv_solution);
            holder.tv_explanation = (WebView) convertView.findViewById(R.id.tv_explanation);
            holder.tv_question = (WebView) convertView.findViewById(R.id.tv_question);
            holder.tv_option1 = (WebView) convertView.findViewById(R.id.tv_option1);
            holder.tv_option2 = (WebView) convertView.findViewById(R.id.tv_option2);
            holder.tv_option3 = (WebView) convertView.findViewById(R.id.tv_option3);
            holder.tv_option4 = (WebView) convertView.findViewById(R.id.tv_option4);

            holder.rl_question1 = (RelativeLayout) convertView.findViewById(R.id.rl_option1);
            holder.rl_question2 = (RelativeLayout) convertView.findViewById(R.id.rl_option2);
            holder.rl_question3 = (RelativeLayout) convertView.findViewById(R.id.rl_option3);
            holder.rl_question4 = (RelativeLayout) convertView.findViewById(R.id.rl_option4);

            holder.iv_option1_correct = (ImageView) convertView.findViewById(R.id.iv_option1_correct);
            holder.iv_option2_correct = (ImageView) convertView.findViewById(R.id.iv_option2_correct);
            holder.iv_option3_correct = (ImageView) convertView.findViewById(R.id.iv_option3_correct);
            holder.iv_option4_correct = (ImageView) convertView.findViewById(R.id.iv_option4_correct);

            holder.iv_questionImage = (ImageView) convertView.findViewById(R.id.iv_questionImage);
            holder.iv_completed_tick = (ImageView) convertView.findViewById(R.id.iv_completed_tick);
            holder.downArrowOnTop = (LinearLayout) convertView.findViewById(R.id.down_arrow_of_open);
            holder.tv_module_completed_or_not_text = (TextView) convertView.findViewById(R.id.tv_module_completed_or_not_text);
            holder.parentRelative = (RelativeLayout) convertView.findViewById(R.id.parentRelative);

            // The holder travels with the row view so that later recycles can skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Header text is the question string resource, a space, and the one-based index; position
        // 0 shows as the resource text followed by " 1".
        holder.tv_question_title.setText(ctx.getResources().getString(R.string.question)+" "+ (position+1));

        // The same one-based label is prefixed to the question's HTML, so position 4 with question
        // "<p>x</p>" loads the resource text, then " 5. <p>x</p>".
        String myHtmlString = ctx.getResources().getString(R.string.question)+" "+ (position+1) +". "+list.get(position).getQuestion();

        holder.tv_question.getSettings().setJavaScriptEnabled(true);
        // With an empty base URL, the HTML is rendered as given, with UTF-8 text and the text/html
        // MIME type.
        holder.tv_question.loadDataWithBaseURL("", myHtmlString, "text/html", "UTF-8", "");
        holder.tv_question.setBackgroundColor(Color.TRANSPARENT);
        // Software layering is applied to every WebView in the row, together with the transparent
        // background set just before.
        holder.tv_question.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // Links tapped inside the question HTML are routed by this client instead of loading
        // inside the small row WebView.
        holder.tv_question.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            // URLs containing either constant prefix plus lesson-post path open
            // SingleLessonPostActivity, with the URL under "interlinkingurl" and
            // "fromNotification" set to true. Any other URL goes to ACTION_VIEW. Returning true in
            // both cases keeps the WebView itself from navigating.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_HTML) || url.toString().contains(ConstantValues.ZALVILIN_URL + ConstantValues.EXTENDED_LESSON_POST_JSP)) {

                    Intent notifyIndent = new Intent(ctx, SingleLessonPostActivity.class);
                    notifyIndent.putExtra("interlinkingurl", url);
                    notifyIndent.putExtra("fromNotification", true);
                    ctx.startActivity(notifyIndent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(intent);
                }

                return true;
            }
        });
        // The image view is shown only when the download URL is both non-null and non-empty. Any
        // other value hides it, so a recycled row never keeps the previous question's picture.
        if(list.get(position).getDownloadurl()!=null && !list.get(position).getDownloadurl().equalsIgnoreCase("")){
            holder.iv_questionImage.setVisibility(View.VISIBLE);

            // The token is joined with "&", so the download URL is expected to already carry a
            // query string. A missing preference yields "&authtoken=" with an empty value. A
            // failed load shows the no_image_found drawable.
            Picasso.with(ctx)
                    .load(list.get(position).getDownloadurl()+"&authtoken="+singleton.getSharedPreferences().getString("auth_token", ""))
                    .error(R.drawable.no_image_found)
                    .into(holder.iv_questionImage);
        }else{
            holder.iv_questionImage.setVisibility(View.GONE);
        }
        // Number of choices; it decides below how many of the four option rows are shown.
        int choicesSize = list.get(position).getChoices().size();

        // Full HTML document for the explanation WebView; it stays empty unless a correct choice
        // is found for an attempted question.
        String explanationWebview = "";

        // Raw trimmed explanation; it is used only as the test that decides whether the
        // explanation section is shown.
        String solution = "";
        // Set to true only when the user's recorded value equals the pomrefid of a choice flagged
        // correct.
        boolean correctCorrected = false;


        ArrayList<McqQuestionChoiceBean> choices = list.get(position).getChoices();
        // A value above -1 counts as attempted; -1 or anything lower takes the unattempted branch
        // and leaves solution empty, so unattempted questions never show an explanation.
        if(list.get(position).getUserCorrectedOn()>-1){
            // Each choice flagged correct overwrites the explanation and then tests for a match,
            // stopping at the first matching one. For example, with pomrefids 11, 12 and 13, where
            // only 12 is correct, a recorded 12 gives 12's explanation and true. A recorded 13
            // still gives 12's explanation, but false.
            for(int i=0;i<choices.size();i++){
                if(choices.get(i).getIscorrect()){
                    {
                        // The explanation is wrapped in a full HTML page whose inline CSS sets the
                        // body text and background colours for the explanation view.
                        explanationWebview = "<html><head><style type=\"text/css\">" +
                                "body{color: #4c4c4c; background-color: #fff;}" +
                                "</style></head>" +
                                "<body>" + choices.get(i).getExplanation().toString().trim() + "</body></html>";
                        solution = choices.get(i).getExplanation().toString().trim();
                    }
                    // When several choices are flagged correct and none matches, the last correct
                    // choice's explanation and a false flag remain.
                    if(list.get(position).getUserCorrectedOn() == choices.get(i).getPomrefid()){
                        correctCorrected = true;
                        break;
                    }else{
                        correctCorrected = false;
                    }
                }
            }
            // The header uses group_7 with the correct-answer text, or group_6 with the
            // wrong-answer text; the option markers below reuse these same two drawables.
            if(correctCorrected){
                holder.iv_completed_tick.setImageResource(R.drawable.group_7);
                holder.tv_module_completed_or_not_text.setText(ctx.getResources().getString(R.string.correct_answer));
            }else{
                holder.iv_completed_tick.setImageResource(R.drawable.group_6);
                holder.tv_module_completed_or_not_text.setText(ctx.getResources().getString(R.string.wrong_answer));
            }
        }else{
            // Unattempted questions get group_9 and the unattempted text, and skip the choice loop
            // entirely.
            holder.iv_completed_tick.setImageResource(R.drawable.group_9);
            holder.tv_module_completed_or_not_text.setText(ctx.getResources().getString(R.string.unattempted_questions));
        }
        // The solution label and explanation WebView are shown together or hidden together, so
        // recycled rows cannot show a stale explanation.
        if(!solution.equalsIgnoreCase("")){
            holder.tv_solution.setVisibility(View.VISIBLE);
            holder.tv_explanation.setVisibility(View.VISIBLE);
            holder.tv_explanation.getSettings().setJavaScriptEnabled(true);
            holder.tv_explanation.loadDataWithBaseURL("", explanationWebview, "text/html", "UTF-8", "");
            holder.tv_explanation.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_explanation.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_explanation.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else{
            holder.tv_solution.setVisibility(View.GONE);
            holder.tv_explanation.setVisibility(View.GONE);
        }

        // All four option rows are made visible first, so the size checks below only need to hide
        // the unused ones, whatever the recycled row had hidden.
        holder.rl_question1.setVisibility(View.VISIBLE);
        holder.rl_question2.setVisibility(View.VISIBLE);
        holder.rl_question3.setVisibility(View.VISIBLE);
        holder.rl_question4.setVisibility(View.VISIBLE);

        // Every marker starts at rectangle_8; a marker keeps it unless the passes after the option
        // loading change it.
        holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
        holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);

        // The number of visible option rows equals the choice count capped at four; for example,
        // three choices load options one to three and hide row four.
        if(choicesSize==1){
            holder.rl_question2.setVisibility(View.GONE);
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);

            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else if(choicesSize==2){
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);

            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else if(choicesSize==3){
            holder.rl_question4.setVisibility(View.GONE);
            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option3.getSettings().setJavaScriptEnabled(true);
            holder.tv_option3.loadDataWithBaseURL("", choices.get(2).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option3.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option3.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option3.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else if(choicesSize>=4){
            // With five or more choices, only the first four are loaded, and the rest are never
            // shown.
            holder.tv_option1.getSettings().setJavaScriptEnabled(true);
            holder.tv_option1.loadDataWithBaseURL("", choices.get(0).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option1.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option1.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option2.getSettings().setJavaScriptEnabled(true);
            holder.tv_option2.loadDataWithBaseURL("", choices.get(1).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option2.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option2.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option3.getSettings().setJavaScriptEnabled(true);
            holder.tv_option3.loadDataWithBaseURL("", choices.get(2).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option3.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option3.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option3.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            holder.tv_option4.getSettings().setJavaScriptEnabled(true);
            holder.tv_option4.loadDataWithBaseURL("", choices.get(3).getChoice(), "text/html", "UTF-8", "");
            holder.tv_option4.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_option4.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            holder.tv_option4.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else if(choicesSize==0){
            // No choices hides every option row. Both marker passes below then skip, because each
            // checks the list size first.
            holder.rl_question1.setVisibility(View.GONE);
            holder.rl_question2.setVisibility(View.GONE);
            holder.rl_question3.setVisibility(View.GONE);
            holder.rl_question4.setVisibility(View.GONE);
        }

        // The first pass marks the option the user picked. The second pass marks the first option
        // flagged correct. Order matters because the second pass overwrites the first on the same
        // option.
        McqQuestionBean bean = list.get(position);
        // Only the first option whose pomrefid equals the recorded value gets group_6, and the
        // other three are reset. If nothing matches, including the unattempted -1 case, the
        // earlier reset stands.
        if(bean.getChoices().size()>0 && bean.getUserCorrectedOn()==bean.getChoices().get(0).getPomrefid()){
            holder.iv_option1_correct.setImageResource(R.drawable.group_6);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        }else if(bean.getChoices().size()>1 && bean.getUserCorrectedOn()==bean.getChoices().get(1).getPomrefid()){
            holder.iv_option2_correct.setImageResource(R.drawable.group_6);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        }else if(bean.getChoices().size()>2 && bean.getUserCorrectedOn()==bean.getChoices().get(2).getPomrefid()){
            holder.iv_option3_correct.setImageResource(R.drawable.group_6);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
        }else if(bean.getChoices().size()>3 && bean.getUserCorrectedOn()==bean.getChoices().get(3).getPomrefid()){
            holder.iv_option4_correct.setImageResource(R.drawable.group_6);
            holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
            holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
        }

        // Only the first correct option among the four gets group_7. When the user picked that
        // same option, group_7 replaces its group_6, so picking option 2 when option 2 is correct
        // shows just group_7. Picking 3 when 1 is correct shows group_6 on 3 and group_7 on 1.
        if(bean.getChoices().size()>0 && bean.getChoices().get(0).getIscorrect()){
            holder.iv_option1_correct.setImageResource(R.drawable.group_7);
        }else if(bean.getChoices().size()>1 && bean.getChoices().get(1).getIscorrect()){
            holder.iv_option2_correct.setImageResource(R.drawable.group_7);
        }else if(bean.getChoices().size()>2 && bean.getChoices().get(2).getIscorrect()){
            holder.iv_option3_correct.setImageResource(R.drawable.group_7);
        }else if(bean.getChoices().size()>3 && bean.getChoices().get(3).getIscorrect()){
            holder.iv_option4_correct.setImageResource(R.drawable.group_7);
        }

        // Packs the row view and its position into one object, which is stored as the tag of both
        // clickable areas so each listener can find the row it belongs to.
        JSONObject obj = new JSONObject();
        try {
            obj.put("view", convertView);
            obj.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.downArrowOnTop.setTag(obj);

        // Tapping the arrow strip toggles the row's content section; the parent card below runs
        // the same toggle.
        holder.downArrowOnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row view comes from the tag rather than from the listener's closure, since
                // the listener is replaced on every bind.
                JSONObject jsonObject = (JSONObject) view.getTag();

                View v = null;
                try {
                    v = (View) jsonObject.get("view");
                    jsonObject.getInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The content section and arrow image are looked up on each click by id, as the
                // holder does not cache them.
                RelativeLayout parentRelative = (RelativeLayout) v.findViewById(R.id.parentRelative);
                View contentView = v.findViewById(R.id.rl_all_questions);
                ImageView arrow = (ImageView) v.findViewById(R.id.iv_arrow);

                // Visible content is hidden and collapsed, with left and right margins from
                // Utils.getPixelsFromDPs applied to 10 and a down arrow. Hidden content is shown
                // and expanded, with margins of -7 and an up arrow.
                int visibility = contentView.getVisibility();
                if( visibility == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    Utils.collapse(contentView);
                    // The parent's existing layout params are edited in place and then set again,
                    // so the new margins are applied to the layout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentRelative.getLayoutParams();
                    params.setMargins(Utils.getPixelsFromDPs(10,ctx),0,Utils.getPixelsFromDPs(10,ctx),0);
                    parentRelative.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    Utils.expand(contentView);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentRelative.getLayoutParams();
                    // These -7 values are passed straight through as margins, unlike the collapsed
                    // branch, which converts its value first.
                    params.setMargins(-7,0,-7,0);
                    parentRelative.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });

        holder.parentRelative.setTag(obj);
        // The whole card carries the same tag and toggle, so a tap on the card or on the arrow
        // strip flips the same state. getView never resets this state, so a recycled row keeps the
        // expanded or collapsed look it last had.
        holder.parentRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = (JSONObject) view.getTag();

                View v = null;
                try {
                    v = (View) jsonObject.get("view");
                    jsonObject.getInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RelativeLayout parentRelative = (RelativeLayout) v.findViewById(R.id.parentRelative);
                View contentView = v.findViewById(R.id.rl_all_questions);
                ImageView arrow = (ImageView) v.findViewById(R.id.iv_arrow);

                int visibility = contentView.getVisibility();
                if( visibility == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    Utils.collapse(contentView);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentRelative.getLayoutParams();
                    params.setMargins(Utils.getPixelsFromDPs(10,ctx),0,Utils.getPixelsFromDPs(10,ctx),0);
                    parentRelative.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    Utils.expand(contentView);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentRelative.getLayoutParams();
                    params.setMargins(-7,0,-7,0);
                    parentRelative.setLayoutParams(params);
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });


        // The row is tagged again with the holder bound in this call, which is the same object
        // whether the row was inflated or recycled.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Replaces the backing list reference instead of copying it, then notifies the list view so
     * every visible row is rebound against the new data.
     */
    public void update(ArrayList<McqQuestionBean> results){
        list = results;
        notifyDataSetChanged();
    }

    /**
     * Views cached once per inflated row, so binding repeats only setter calls and never repeats
     * lookups.
     */
    private class ViewHolder {
        TextView tv_question_title, tv_solution, tv_module_completed_or_not_text;
        WebView tv_question, tv_option1, tv_option2, tv_option3, tv_option4, tv_explanation;
        ImageView iv_questionImage, iv_completed_tick, iv_option1_correct, iv_option2_correct, iv_option3_correct, iv_option4_correct;
        LinearLayout downArrowOnTop;
        RelativeLayout parentRelative, rl_question1, rl_question2, rl_question3, rl_question4;
        CardView cardView;
    }


}
