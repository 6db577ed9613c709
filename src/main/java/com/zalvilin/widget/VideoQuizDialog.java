package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.adapter.VideoQuizAdapter;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.learning.R;
import com.zalvilin.learning.YoutubeVideoPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Quiz that interrupts a video. The questions are listed by VideoQuizAdapter, which reports each
 * tapped choice through updateUsercorrectedON. "Submit" with unanswered questions first asks in a
 * CommonDialog (sequence 3, this dialog as its object), whose second button comes back to
 * submitQuiz; with every question answered it submits at once. The player cannot be used while
 * the quiz is open, so back does not close it.
 */
public class VideoQuizDialog extends Dialog implements View.OnClickListener {

    private Context ctx;
    private InterActivityQuizBean quizBean;
    private ArrayList<InterActiveQuestionBean> questions;
    private VideoQuizAdapter adapter;

    public VideoQuizDialog(Context context, InterActivityQuizBean quizBean) {
        super(context);
        this.ctx = context;
        this.quizBean = quizBean;
        this.questions = quizBean.getInterActiveQuestionBeans();
        // A null question list becomes empty. Submit then finds zero unanswered and submits at
        // once.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_quiz);
        // The questions take the whole screen, so the list gets room to scroll.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Neither back nor a touch outside closes the quiz. Submitting is the only path that
        // dismisses it.
        setCancelable(false);
        TextView title = (TextView) findViewById(R.id.video_quiz_title);
        TextView description = (TextView) findViewById(R.id.video_quiz_description);
        ListView questionList = (ListView) findViewById(R.id.video_quiz_list);
        TextView submit = (TextView) findViewById(R.id.video_quiz_submit);

        title.setText(Html.fromHtml("" + quizBean.getQztitle()));
        // A null or empty description hides the view instead of showing a blank line.
        if (quizBean.getQzdescription() != null && !quizBean.getQzdescription().equalsIgnoreCase("")) {
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(quizBean.getQzdescription()));
        } else {
            description.setVisibility(View.GONE);
        }
        adapter = new VideoQuizAdapter(ctx, questions, this);
        questionList.setAdapter(adapter);
        submit.setOnClickListener(this);
    }

    /**
     * Records the choice tapped for the question at pos and redraws the list so the tick moves.
     */
    public void updateUsercorrectedON(int pos, int pomrefid) {
        // pos must be a valid index into questions, otherwise this throws. pomrefid is stored as
        // the chosen answer.
        questions.get(pos).setUserCorrectedOn(pomrefid);
        questions.get(pos).setIsanswered(true);
        adapter.update(questions);
    }

    @Override
    public void onClick(View v) {
        // Counted again on every tap. A null answered flag counts as unanswered, so 5 questions
        // with 3 answered gives 2.
        int unanswered = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getIsanswered() == null || !questions.get(i).getIsanswered()) {
                unanswered++;
            }
        }
        if (unanswered > 0) {
            CommonDialogBean bean = new CommonDialogBean();
            bean.setHeaderText(ctx.getResources().getString(R.string.alert));
            // The unanswered count fills the string's placeholder.
            bean.setMainText(String.format(ctx.getResources().getString(R.string.video_quiz_unanswered), unanswered));
            // OK keeps the quiz open; the second button submits (CommonDialog calls submitQuiz).
            bean.setOkText(ctx.getResources().getString(R.string.video_quiz_answer_them));
            bean.setCancelText(ctx.getResources().getString(R.string.video_quiz_submit_anyway));
            // Sequence 3 with this dialog as the object is how CommonDialog finds submitQuiz for
            // its second button.
            bean.setDialogSequence(3);
            bean.setObject(this);
            CommonDialog dialog = new CommonDialog(ctx, bean);
            // A touch outside must not close the prompt, because the quiz underneath cannot be
            // closed either.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            submitQuiz();
        }
    }

    /**
     * Stamps every answered question with the submission time, closes the quiz and hands the
     * answered quiz to the player, which stores and sends it.
     */
    public void submitQuiz() {
        // One timestamp is taken per submission, so every answered question gets the same time.
        // The format is 24-hour with seconds.
        String dateOfSubmission = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE).format(Calendar.getInstance().getTime());
        for (int i = 0; i < questions.size(); i++) {
            // Unanswered questions get no submission time.
            if (questions.get(i).getIsanswered() != null && questions.get(i).getIsanswered()) {
                questions.get(i).setDateOfSubmission(dateOfSubmission);
            }
        }
        // The quiz is closed before the player takes over.
        dismiss();
        // With any other context the answers are stamped but never sent.
        if (ctx instanceof YoutubeVideoPlayerActivity) {
            ((YoutubeVideoPlayerActivity) ctx).submitQuizAnswers(quizBean);
        }
    }
}
