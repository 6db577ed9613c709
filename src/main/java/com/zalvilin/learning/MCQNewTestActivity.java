package com.zalvilin.learning;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

/**
 * The test at the end of a module, whose stored questions are asked one at a time. The module's
 * extras, what counts as answered and how the test is submitted or left are TestQuestionsActivity's.
 */
public class MCQNewTestActivity extends TestQuestionsActivity implements View.OnClickListener {

    /**
     * Index of the shown question. The buttons keep it in range: previous shows only above 0, next
     * only before the last.
     */
    private int current = 0;

    private TextView progress, question, previous, next, submit;
    private ImageView questionImage;
    private RadioGroup choices;
    private View testLayout, errorScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTest(R.layout.activity_mcq_new_test, R.string.mcq_new_test_title);

        progress = (TextView) findViewById(R.id.tv_mcq_new_test_progress);
        question = (TextView) findViewById(R.id.tv_mcq_new_test_question);
        questionImage = (ImageView) findViewById(R.id.iv_mcq_new_test_question);
        choices = (RadioGroup) findViewById(R.id.rg_mcq_new_test_choices);
        previous = (TextView) findViewById(R.id.tv_mcq_new_test_previous);
        next = (TextView) findViewById(R.id.tv_mcq_new_test_next);
        submit = (TextView) findViewById(R.id.tv_mcq_new_test_submit);
        testLayout = findViewById(R.id.ll_mcq_new_test_content);
        errorScreen = findViewById(R.id.error_layout);
        // On this screen's error layout, try again leaves the test.
        errorScreen.findViewById(R.id.try_again).setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        submit.setOnClickListener(this);

        questions = new AccessDatabaseTables().getMcqQuestions(this, linkId);
        // Returning here is required because showQuestion reads index 0 and would fail on an empty
        // list.
        if (questions.size() == 0) {
            testLayout.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, GetString.get(this, R.string.mcq_new_test_no_questions));
            return;
        }
        showQuestion();
    }

    private void showQuestion() {
        final McqQuestionBean bean = questions.get(current);
        progress.setText(String.format(GetString.get(this, R.string.mcq_new_test_progress), current + 1, questions.size()));
        question.setText(Html.fromHtml("" + bean.getQuestion()));
        if (bean.getDownloadurl() != null && !bean.getDownloadurl().trim().equalsIgnoreCase("")) {
            questionImage.setVisibility(View.VISIBLE);
            Singleton.getReferenceProvider(this).getPicasso(this).load(bean.getDownloadurl()).into(questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        // The old listener holds the previous question's bean. Without this detach, removing views
        // or restoring the check below could write this question's choice id into that bean.
        choices.setOnCheckedChangeListener(null);
        choices.removeAllViews();
        for (int i = 0; i < bean.getChoices().size(); i++) {
            McqQuestionChoiceBean choice = bean.getChoices().get(i);
            RadioButton button = new RadioButton(this);
            // The choice id is the button id, so the checked id is the answer to store.
            button.setId(choice.getPomrefid());
            button.setText(Html.fromHtml("" + choice.getChoice()));
            choices.addView(button);
            // A question visited before shows its stored answer again.
            if (bean.getUserCorrectedOn() == choice.getPomrefid()) {
                button.setChecked(true);
            }
        }
        // Attached only after the buttons are built, for this question's bean. Every change is
        // stored at once, so previous and next keep the answers.
        choices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bean.setUserCorrectedOn(checkedId);
            }
        });

        // INVISIBLE keeps previous's space in the layout. Next and submit never show together:
        // with one question, only submit shows.
        previous.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(current < questions.size() - 1 ? View.VISIBLE : View.GONE);
        submit.setVisibility(current == questions.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mcq_new_test_previous) {
            current--;
            showQuestion();
        } else if (id == R.id.tv_mcq_new_test_next) {
            current++;
            showQuestion();
        } else if (id == R.id.tv_mcq_new_test_submit) {
            // Submission and its confirmation belong to TestQuestionsActivity.
            confirmSubmission();
        } else if (id == R.id.try_again) {
            finish();
        }
    }
}
