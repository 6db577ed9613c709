package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvilin.adapter.PostTestAdapter;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * The post test of a training, a module of type "POSTTEST" ("linkId", "trbrefid", "pageTitle" as
 * for MCQNewTestActivity). All questions are listed at once; the list shows right away whether a
 * picked choice is correct, with its explanation. Submitting and leaving are confirmed as in the
 * module test (sequences 1 and 2 of the shared dialog), and the answers are kept in the local
 * store, as no request task takes them.
 */
public class PostTestActivity extends BaseActivity {

    private int linkId, trbrefid;
    private ArrayList<McqQuestionBean> questions = new ArrayList<>();
    private PostTestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_test);

        linkId = getIntent().getIntExtra("linkId", 0);
        trbrefid = getIntent().getIntExtra("trbrefid", -1);
        String pageTitle = getIntent().getStringExtra("pageTitle");
        if (pageTitle == null || pageTitle.trim().equalsIgnoreCase("")) {
            pageTitle = GetString.get(this, R.string.post_test);
        }
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, pageTitle, false);

        ListView listView = (ListView) findViewById(R.id.lv_post_test_questions);
        View submit = findViewById(R.id.tv_post_test_submit);
        View errorScreen = findViewById(R.id.error_layout);
        errorScreen.findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        questions = new AccessDatabaseTables().getMcqQuestions(this, linkId);
        if (questions.size() == 0) {
            listView.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, GetString.get(this, R.string.mcq_new_test_no_questions));
            return;
        }
        adapter = new PostTestAdapter(this, questions);
        listView.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmission();
            }
        });
    }

    /** A tap on a choice of the question at the given row. */
    public void updateUsercorrectedON(int position, int pomrefid) {
        questions.get(position).setUserCorrectedOn(pomrefid);
        adapter.notifyDataSetChanged();
    }

    private void confirmSubmission() {
        int unanswered = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getUserCorrectedOn() <= -1) {
                unanswered++;
            }
        }
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        if (unanswered > 0) {
            bean.setMainText(String.format(GetString.get(this, R.string.mcq_new_test_unanswered), unanswered));
        } else {
            bean.setMainText(GetString.get(this, R.string.mcq_new_test_submit_confirm));
        }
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

    public void updateAnswerInLocalDb() {
        new AccessDatabaseTables().updateMcqUserAnswers(this, questions);
    }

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
