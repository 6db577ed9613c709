package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvilin.adapter.PostTestAdapter;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

/**
 * The post test of a training, a module of type "POSTTEST" ("linkId", "trbrefid", "pageTitle" as
 * for MCQNewTestActivity). All questions are listed at once; the list shows right away whether a
 * picked choice is correct, with its explanation. Submitting and leaving are
 * TestQuestionsActivity's, as for the module test.
 */
public class PostTestActivity extends TestQuestionsActivity {

    private PostTestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the lookups below, which find views in the layout passed here.
        showTest(R.layout.activity_post_test, R.string.post_test);

        ListView listView = (ListView) findViewById(R.id.lv_post_test_questions);
        View submit = findViewById(R.id.tv_post_test_submit);
        View errorScreen = findViewById(R.id.error_layout);
        // "Try again" on the error screen closes the screen rather than loading again.
        errorScreen.findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The questions come from the local database by linkId. When there are none, the adapter
        // is never created.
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
        // This is reached only from the adapter's rows, which exist only when there are questions.
        // The position indexes questions.
        questions.get(position).setUserCorrectedOn(pomrefid);
        // Redrawing lets the row show whether the picked choice is right, along with its
        // explanation.
        adapter.notifyDataSetChanged();
    }
}
