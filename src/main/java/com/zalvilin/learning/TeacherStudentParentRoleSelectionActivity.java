package com.zalvilin.learning;

public class TeacherStudentParentRoleSelectionActivity extends BaseActivity {
}
