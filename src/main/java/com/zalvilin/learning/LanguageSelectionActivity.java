package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.classes.HomeStartRequests;
import com.zalvilin.classes.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First login step: the language of the content. The choice is kept in the preference
 * "language_selected_for_app" ("en" or "hi"; screens read "en" when nothing was chosen). Opened
 * from the splash (extra cameFromSplash=true) it continues to the phone number screen; opened from
 * anywhere else (the drawer home) it saves the choice, tells the server (update_lang_code) and closes.
 */
public class LanguageSelectionActivity extends BaseActivity {

    private TextView englishOption, hindiOption, continueButton;
    private Singleton singleton;
    private String selectedLanguage = "en";
    private boolean cameFromSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_language_selection);
        singleton = Singleton.getReferenceProvider(LanguageSelectionActivity.this);
        cameFromSplash = getIntent().getBooleanExtra("cameFromSplash", false);
        // The stored choice is the starting selection, so the option chosen earlier shows as
        // selected; "en" when nothing was stored.
        selectedLanguage = singleton.getSharedPreferences().getString("language_selected_for_app", "en");

        initialization();
        listener();
        showSelection();
    }

    private void initialization() {
        englishOption = (TextView) findViewById(R.id.language_selection_english);
        hindiOption = (TextView) findViewById(R.id.language_selection_hindi);
        continueButton = (TextView) findViewById(R.id.language_selection_continue);
    }

    private void listener() {
        englishOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = "en";
                showSelection();
            }
        });
        hindiOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = "hi";
                showSelection();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the next screen reading the preference already
                // sees the new language.
                singleton.getSharedPreferences().edit()
                        .putString("language_selected_for_app", selectedLanguage).commit();
                EduposseApplication.getInstance().trackEvent("LANGUAGE SCREEN", "LANGUAGE SELECTED", selectedLanguage);
                // The splash path does not finish this screen, so back from the phone number
                // screen returns here.
                if (cameFromSplash) {
                    startActivity(new Intent(LanguageSelectionActivity.this, RegisterionActivity.class));
                } else {
                    // The server is told only outside the splash path, and the request is sent
                    // before the screen closes.
                    hitForLanguageCode();
                    finish();
                }
            }
        });
    }

    /**
     * Sends the chosen code under "langcode"; a JSONException from put is only logged and the
     * request still goes out.
     */
    private void hitForLanguageCode() {
        JSONObject jsonObject = HomeStartRequests.request("update-lang-code");
        try {
            jsonObject.put("langcode", selectedLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HomeStartRequests.send(this, this, "update_lang_code", jsonObject);
    }

    /**
     * The comparison ignores case; a stored value other than "en" or "hi" leaves neither option
     * selected.
     */
    private void showSelection() {
        englishOption.setSelected(selectedLanguage.equalsIgnoreCase("en"));
        hindiOption.setSelected(selectedLanguage.equalsIgnoreCase("hi"));
    }
}
