package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * The test at the end of a module ("linkId", the module's group id; "trbrefid", its training;
 * "pageTitle", the module's end-activity text). The stored questions are asked one at a time. A
 * question counts as answered when its chosen choice id (userCorrectedOn) is above -1.
 *
 * Submitting is confirmed in the shared dialog (sequence 1, whose cancel button submits through
 * updateAnswerForHit); leaving with back asks in sequence 2, whose OK keeps the answers given so far
 * (updateAnswerInLocalDb) and closes. No request task takes test answers, so a submission is kept
 * in the local store, marks the module's test as taken and opens the score screen.
 */
public class MCQNewTestActivity extends BaseActivity implements View.OnClickListener {

    private int linkId, trbrefid;
    private ArrayList<McqQuestionBean> questions = new ArrayList<>();
    private int current = 0;

    private TextView progress, question, previous, next, submit;
    private ImageView questionImage;
    private RadioGroup choices;
    private View testLayout, errorScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_new_test);

        linkId = getIntent().getIntExtra("linkId", 0);
        trbrefid = getIntent().getIntExtra("trbrefid", -1);
        String pageTitle = getIntent().getStringExtra("pageTitle");
        if (pageTitle == null || pageTitle.trim().equalsIgnoreCase("")) {
            pageTitle = GetString.get(this, R.string.mcq_new_test_title);
        }
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, pageTitle, false);

        progress = (TextView) findViewById(R.id.tv_mcq_new_test_progress);
        question = (TextView) findViewById(R.id.tv_mcq_new_test_question);
        questionImage = (ImageView) findViewById(R.id.iv_mcq_new_test_question);
        choices = (RadioGroup) findViewById(R.id.rg_mcq_new_test_choices);
        previous = (TextView) findViewById(R.id.tv_mcq_new_test_previous);
        next = (TextView) findViewById(R.id.tv_mcq_new_test_next);
        submit = (TextView) findViewById(R.id.tv_mcq_new_test_submit);
        testLayout = findViewById(R.id.ll_mcq_new_test_content);
        errorScreen = findViewById(R.id.error_layout);
        errorScreen.findViewById(R.id.try_again).setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        submit.setOnClickListener(this);

        questions = new AccessDatabaseTables().getMcqQuestions(this, linkId);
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

        choices.setOnCheckedChangeListener(null);
        choices.removeAllViews();
        for (int i = 0; i < bean.getChoices().size(); i++) {
            McqQuestionChoiceBean choice = bean.getChoices().get(i);
            RadioButton button = new RadioButton(this);
            // The choice id is the button id, so the checked id is the answer to store.
            button.setId(choice.getPomrefid());
            button.setText(Html.fromHtml("" + choice.getChoice()));
            choices.addView(button);
            if (bean.getUserCorrectedOn() == choice.getPomrefid()) {
                button.setChecked(true);
            }
        }
        choices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bean.setUserCorrectedOn(checkedId);
            }
        });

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
            confirmSubmission();
        } else if (id == R.id.try_again) {
            finish();
        }
    }

    private int unansweredCount() {
        int count = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getUserCorrectedOn() <= -1) {
                count++;
            }
        }
        return count;
    }

    private void confirmSubmission() {
        int unanswered = unansweredCount();
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        if (unanswered > 0) {
            bean.setMainText(String.format(GetString.get(this, R.string.mcq_new_test_unanswered), unanswered));
        } else {
            bean.setMainText(GetString.get(this, R.string.mcq_new_test_submit_confirm));
        }
        // OK goes back to the questions; cancel submits.
        bean.setOkText(GetString.get(this, R.string.mcq_new_test_review));
        bean.setCancelText(GetString.get(this, R.string.mcq_new_test_submit));
        bean.setDialogSequence(1);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (questions.size() == 0) {
            super.onBackPressed();
            return;
        }
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.mcq_new_test_leave_confirm));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        bean.setDialogSequence(2);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Keeps the answers given so far, so the test resumes with them. */
    public void updateAnswerInLocalDb() {
        new AccessDatabaseTables().updateMcqUserAnswers(this, questions);
    }

    /** Submits the test: stores the answers, marks the test taken and shows the score. */
    public void updateAnswerForHit() {
        AccessDatabaseTables tables = new AccessDatabaseTables();
        tables.updateMcqUserAnswers(this, questions);
        tables.updateModuleAssessmentTaken(this, linkId);
        Intent intent = new Intent(this, MCQTestScoreActivity.class);
        intent.putExtra("linkId", linkId);
        intent.putExtra("trbrefid", trbrefid);
        startActivity(intent);
        finish();
    }
}
