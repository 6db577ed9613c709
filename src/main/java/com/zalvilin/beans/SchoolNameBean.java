package com.zalvilin.beans;

/**
 * One school of a training.
 */
public class SchoolNameBean {

    private int schoolId;
    private String schoolName;
    /**
     * An int rather than a boolean. It defaults to 0 when never set.
     */
    private int checked;

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
