package com.zalvilin.learning;

import android.content.Intent;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * What the module test and the post test share: the module ("linkId", the module's group id;
 * "trbrefid", its training; "pageTitle", the module's end-activity text), its stored questions and
 * how the test ends. A question counts as answered when its chosen choice id (userCorrectedOn) is
 * above -1.
 *
 * Submitting is confirmed in the shared dialog (sequence 1, whose cancel button submits through
 * updateAnswerForHit); leaving with back asks in sequence 2, whose OK keeps the answers given so far
 * (updateAnswerInLocalDb) and closes. No request task takes test answers, so a submission is kept
 * in the local store, marks the module's test as taken and opens the score screen.
 */
public abstract class TestQuestionsActivity extends BaseActivity {

    /**
     * The id is 0 when the extra is missing.
     */
    protected int linkId;
    private int trbrefid;
    protected ArrayList<McqQuestionBean> questions = new ArrayList<>();

    /** Shows the layout under the module's title, or defaultTitle when the module has none. */
    protected void showTest(int layout, int defaultTitle) {
        setContentView(layout);

        linkId = getIntent().getIntExtra("linkId", 0);
        // The training is -1 when the extra is absent, and it reaches the score screen unchanged.
        trbrefid = getIntent().getIntExtra("trbrefid", -1);
        String pageTitle = getIntent().getStringExtra("pageTitle");
        if (pageTitle == null || pageTitle.trim().equalsIgnoreCase("")) {
            pageTitle = GetString.get(this, defaultTitle);
        }
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, pageTitle, false);
    }

    private int unansweredCount() {
        int count = 0;
        for (int i = 0; i < questions.size(); i++) {
            // A chosen choice id of -1 or less is unanswered. For example ids {3, -1, -1} give 2.
            if (questions.get(i).getUserCorrectedOn() <= -1) {
                count++;
            }
        }
        return count;
    }

    protected void confirmSubmission() {
        int unanswered = unansweredCount();
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        if (unanswered > 0) {
            // The count fills the string's format placeholder.
            bean.setMainText(String.format(GetString.get(this, R.string.mcq_new_test_unanswered), unanswered));
        } else {
            bean.setMainText(GetString.get(this, R.string.mcq_new_test_submit_confirm));
        }
        // OK goes back to the questions; cancel submits.
        bean.setOkText(GetString.get(this, R.string.mcq_new_test_review));
        bean.setCancelText(GetString.get(this, R.string.mcq_new_test_submit));
        // Sequence 1 is the one whose cancel button calls updateAnswerForHit.
        bean.setDialogSequence(1);
        CommonDialog dialog = new CommonDialog(this, bean);
        // A tap outside doesn't dismiss the dialog, so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With no questions there is nothing to keep, so back leaves without asking.
        if (questions.size() == 0) {
            super.onBackPressed();
            return;
        }
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.mcq_new_test_leave_confirm));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        // Sequence 2 is the one whose OK keeps the answers through updateAnswerInLocalDb and
        // closes.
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
        // The answers are stored before the test is marked taken and the score screen opens, so
        // the score is computed from them.
        tables.updateMcqUserAnswers(this, questions);
        tables.updateModuleAssessmentTaken(this, linkId);
        Intent intent = new Intent(this, MCQTestScoreActivity.class);
        intent.putExtra("linkId", linkId);
        intent.putExtra("trbrefid", trbrefid);
        startActivity(intent);
        // Finishing means back from the score can't return to a test already submitted.
        finish();
    }
}
