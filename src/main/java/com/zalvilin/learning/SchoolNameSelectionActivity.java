package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the school for a profile or a certificate. The current name comes in "school_name"; the
 * chosen school is returned with "school_name", "school_address" and "school_id" (-1: a name typed
 * by the user, not a listed school). The profile and enrolment screens match the answer on its
 * result code, which is the "request_code" extra (12001 when absent).
 *
 * No request task fetches the schools of a location, so the school is the name the user types;
 * hitForSearch checks it and asks for confirmation, and the confirmation returns it.
 */
public class SchoolNameSelectionActivity extends BaseActivity {

    /**
     * This is also the result code: callers get back the code they passed in "request_code".
     */
    private static final int DEFAULT_RESULT_CODE = 12001;

    private EditText schoolName, schoolAddress;
    private int resultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_name_selection);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.school_name_selection_title), false);

        resultCode = getIntent().getIntExtra("request_code", DEFAULT_RESULT_CODE);

        schoolName = (EditText) findViewById(R.id.et_school_name_selection_name);
        schoolAddress = (EditText) findViewById(R.id.et_school_name_selection_address);
        String current = getIntent().getStringExtra("school_name");
        if (current != null) {
            schoolName.setText(current);
            // Puts the cursor after the prefilled name.
            schoolName.setSelection(current.length());
        }
        schoolName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key submits. Other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hitForSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_school_name_selection_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitForSearch();
            }
        });
    }

    /**
     * Takes the typed school: an empty name is refused, any other is confirmed in the shared dialog
     * (sequence 1), whose OK returns it through setResultToActivity.
     */
    public void hitForSearch() {
        String name = schoolName.getText().toString().trim();
        // Whitespace-only names are refused too.
        if (name.equalsIgnoreCase("")) {
            ToastLayout.show(this, GetString.get(this, R.string.school_name_selection_empty), ToastLayout.sDuration);
            return;
        }
        Singleton.getReferenceProvider(this).hideKeyboard(schoolName, this);
        JSONObject school = new JSONObject();
        try {
            school.put("school_name", name);
            school.put("school_address", schoolAddress.getText().toString().trim());
            // Always -1 here, since the name is typed, never picked from a list.
            school.put("school_id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        // The confirm string takes the name as its single format argument.
        bean.setMainText(String.format(GetString.get(this, R.string.school_name_selection_confirm), name));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        bean.setDialogSequence(1);
        // The dialog carries the school, and OK hands it to setResultToActivity.
        bean.setObject(school);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void setResultToActivity(JSONObject school) {
        Intent data = new Intent();
        // The defaults keep every extra present: empty texts and -1.
        data.putExtra("school_name", school.optString("school_name", ""));
        data.putExtra("school_address", school.optString("school_address", ""));
        data.putExtra("school_id", school.optInt("school_id", -1));
        // The result code is the caller's "request_code" (12001 by default), not RESULT_OK.
        // Callers match on that code.
        setResult(resultCode, data);
        finish();
    }
}
