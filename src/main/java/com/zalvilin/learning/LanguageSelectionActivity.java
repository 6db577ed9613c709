package com.zalvilin.learning;

public class LanguageSelectionActivity extends BaseActivity {
}
