package com.zalvilin.learning;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.adapter.MCQTestAnswerReviewAdapter;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

import java.util.ArrayList;

/**
 * The score of a module's test ("linkId", the module's group id) and the review of every question
 * with the user's answer and the correct one. Each question counts its weight; a question without
 * a stored weight counts 1.
 */
public class MCQTestScoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_test_score);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.mcq_test_score_title), false);

        // A missing "linkId" reads as 0.
        int linkId = getIntent().getIntExtra("linkId", 0);
        ArrayList<McqQuestionBean> questions = new AccessDatabaseTables().getMcqQuestions(this, linkId);

        // With no stored questions the score is 0 of 0.
        int scored = 0, total = 0;
        for (int i = 0; i < questions.size(); i++) {
            McqQuestionBean question = questions.get(i);
            // A weight of 0, a negative weight or a missing weight counts 1. Example: weights 2,
            // 0, 3 give a total of 6.
            int weight = question.getWeight() > 0 ? question.getWeight() : 1;
            total += weight;
            for (int j = 0; j < question.getChoices().size(); j++) {
                McqQuestionChoiceBean choice = question.getChoices().get(j);
                // The user's stored choice id earns the weight only when it is a correct choice.
                // With the weights above, answering the first and third questions right scores 5
                // of 6.
                if (choice.getIscorrect() && choice.getPomrefid() == question.getUserCorrectedOn()) {
                    scored += weight;
                }
            }
        }
        ((TextView) findViewById(R.id.tv_mcq_test_score)).setText(
                String.format(GetString.get(this, R.string.mcq_test_score_result), scored, total));

        ListView review = (ListView) findViewById(R.id.lv_mcq_test_score_review);
        review.setAdapter(new MCQTestAnswerReviewAdapter(this, questions));
    }
}
